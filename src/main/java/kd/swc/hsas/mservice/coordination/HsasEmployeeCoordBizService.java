/*
 * Connects salary files to the employee coordination scene: a verification bill is matched against
 * existing salary files, then applied or revoked. The four identity getters fix the cloud, app,
 * business object and scene this service answers for. Matching and saving hand off to
 * SalaryFileCoordHelper, along with a matcher from newMatcher or a context from newBizContext.
 * Matching lets a null bill throw, while saving turns a null bill or any exception into an error
 * map.
 */
package kd.swc.hsas.mservice.coordination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.coordination.api.EmployeeCoordBizService;
import kd.hr.hbp.business.coordination.api.ext.CoordBizBeforeGenerateHandler;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.api.ext.CoordBizSaveHandler;
import kd.hr.hbp.business.coordination.model.CoordBizContext;
import kd.swc.hsas.business.coordination.EmployeeUniqueConflictHandler;
import kd.swc.hsas.business.coordination.SalaryFileCoordHelper;

import org.apache.commons.lang3.Validate;

public class HsasEmployeeCoordBizService implements EmployeeCoordBizService {

    private static final Log LOGGER = LogFactory.getLog(HsasEmployeeCoordBizService.class);

    @Override
    public String coordCloudId() {
        return "swc";
    }
    
    @Override
    public String coordAppId() {
        return "hpdi";
    }

    @Override
    public String bizObjectNumber() {
        return "hsas_salaryfile";
    }

    @Override
    public String sceneNumber() {
        return "hpdi_empcoordination";
    }

    @Override
    public Map<String, Object> beforeGenerate(List<DynamicObject> chgRecords) {
        // The handler comes from the interface's newBeforeGenerateHandler, and its result map is
        // returned unchanged.
        CoordBizBeforeGenerateHandler handler = this.newBeforeGenerateHandler();
        return handler.beforeGenerate(chgRecords);
    }
    
    @Deprecated
    @Override
    public Map<String, Object> revokeValidate(Long chgRecordId) {
        // Ignores the record id and always returns the helper's success result with a null
        // payload.
        return SalaryFileCoordHelper.success(null);
    }
    
    @Override
    public Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList) {
        // A null bill throws here with the localized message, whereas saveBizObject returns an
        // error map for the same case.
        Validate.notNull(verifBill, ResManager.loadKDString("核定单信息不能为空。",
            "HsasEmployeeCoordBizService_1", "swc-hsas-mservice"));
        final long verifBillId = verifBill.getLong("id");
        LOGGER.info("[coord][verifBillId={}] matchExistBizObject begin", verifBillId);
        CoordBizOldMatcher matcher = this.newMatcher(verifBill);
        Map<String, List<DynamicObject>> result = SalaryFileCoordHelper.matchExistBizObject(verifBill, entityList, matcher);

        //打印日志
        Map<String, List<Long>> logResult = new HashMap<>(16);
        // The log copy keeps only entity ids and drops null or empty lists, so {a=[o1,o2], b=[]}
        // logs as {a=[id1,id2]}; the returned map itself is not changed.
        result.forEach((key, dataList) -> {
            if (CollectionUtils.isEmpty(dataList)) {
                return;
            }
            logResult.put(key, dataList.stream().map(item -> item.getLong("id")).collect(Collectors.toList()));
        });
        LOGGER.info("[coord][verifBillId={}] matchExistBizObject result = {}", verifBillId, logResult);
        return result;
    }

    @Override
    public Map<String, Object> saveBizObject(DynamicObject verifBill) {
        // Returns an error map rather than throwing, so callers always get a result map.
        if (verifBill == null) {
            return SalaryFileCoordHelper.error(null, ResManager.loadKDString("核定单信息不能为空。",
                "HsasEmployeeCoordBizService_0", "swc-hsas-mservice"));
        }
        long verifBillId = verifBill.getLong("id");
        LOGGER.info("[coord][verifBillId={}] start saveBizObject。 ", verifBillId);
        CoordBizContext context = this.newBizContext(verifBill);
        Map<String, Object> result = null;
        try {
            // A group equal to "9990_S" takes the revoke path and any other value, including null,
            // takes the save path; calling equals on the literal avoids a NullPointerException
            // when group is null.
            if("9990_S".equals(verifBill.getString("group"))){
                LOGGER.info("[coord][verifBillId={}] 9990_S.equals(verifBill.getString(group))。 ", verifBillId);
                result = SalaryFileCoordHelper.revokeSalaryFile(verifBill, context);
            }else{
                LOGGER.info("[coord][verifBillId={}] 9990_S.not_equals(verifBill.getString(group))。 ", verifBillId);
                result = SalaryFileCoordHelper.saveBizObject(verifBill, context);
            }
        } catch (Exception ex) {
            LOGGER.error("[coord][verifBillId={}] saveBizObject error", verifBillId, ex);
            return SalaryFileCoordHelper.error(null, ex.getMessage());
        }
        LOGGER.info("[coord][verifBillId={}] start saveBizObject, result={}", verifBillId, result);
        return result;
    }

    @Override
    public CoordBizContext defaultBizContext(DynamicObject verifBill) {
        CoordBizContext coordBizContext = new CoordBizContext();
        // Every context built here runs EmployeeUniqueConflictHandler at the BEGIN_OPERATE stage.
        coordBizContext.registerHandlers(CoordBizContext.CoordBizStage.BEGIN_OPERATE,
            new CoordBizSaveHandler[] {new EmployeeUniqueConflictHandler()});
        return coordBizContext;
    }

    @Override
    public Map<String, List<QFilter>> matchFilesForField(List<String> fullFieldKeys, Long orgId, String ctrlStrategy) {
        CoordBizFieldFilterGenerator generator = this.newFieldFilterGenerator();
        // This fixed app id is passed through to the helper along with the generator.
        String appId = "/UHMBBGZQ65X";
        return SalaryFileCoordHelper.matchFilesForField(fullFieldKeys, orgId, ctrlStrategy, generator, appId);
    }
}
