/*
 * Coordinates employee tax data (hrpi_employeetaxcn) for the same employee coordination scene,
 * handing the work to EmployeeTaxCNCoordHelper. All matching goes through matchExistBizObjectProp,
 * and matchExistBizObject only wraps its entity list into a map whose field lists are null. When
 * the caller asks to keep the old "taxunit" field, the bill's taxunit_r91 is replaced by the tax
 * unit found in existing tax data before the matcher is built, so matching uses that unit. Saving
 * picks revoke or save from the bill's group code and turns exceptions into error maps, and
 * DefaultTaxCNOldMatcher is supplied as the default matcher.
 */
package kd.swc.hsas.mservice.coordination;

import com.google.common.collect.Maps;

import java.util.ArrayList;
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
import kd.swc.hsas.business.coordination.DefaultTaxCNOldMatcher;
import kd.swc.hsas.business.coordination.EmployeeTaxCNCoordHelper;
import kd.swc.hsas.business.coordination.EmployeeUniqueConflictHandler;

import org.apache.commons.lang3.Validate;

public class HsasEmployeeTaxCNCoordBizService implements EmployeeCoordBizService {

    private static final Log LOGGER = LogFactory.getLog(HsasEmployeeTaxCNCoordBizService.class);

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
        return "hrpi_employeetaxcn";
    }

    @Override
    public String sceneNumber() {
        return "hpdi_empcoordination";
    }

    @Override
    public Map<String, Object> beforeGenerate(List<DynamicObject> chgRecords) {
        CoordBizBeforeGenerateHandler handler = this.newBeforeGenerateHandler();
        return handler.beforeGenerate(chgRecords);
    }
    
    @Deprecated
    @Override
    public Map<String, Object> revokeValidate(Long chgRecordId) {
        return EmployeeTaxCNCoordHelper.success(null);
    }

    @Override
    public Map<String, List<DynamicObject>> matchExistBizObjectProp(DynamicObject verifBill,
        Map<String, List<String>> keepOldFieldMap) {

        // A null bill throws here, before any of the id reads below.
        Validate.notNull(verifBill, ResManager.loadKDString("核定单信息不能为空。",
                "HsasEmployeeCoordBizService_1", "swc-hsas-mservice"));
        final long verifBillId = verifBill.getLong("id");
        final long employeeId = verifBill.getLong("employeev.boid");
        final long assignmentId = verifBill.getLong("assignment.id");
        final long taxunitId = verifBill.getLong("taxunit_r91.id");
        LOGGER.info("[coord][verifBillId={}] matchExistBizObject begin, assignmentId={}, taxunitId={}",
                verifBillId, assignmentId, taxunitId);
        // keepOldFieldMap must not be null; a missing key or a null list, which is what
        // matchExistBizObject passes in, skips the tax-unit replacement.
        List<String> keepOldFields = keepOldFieldMap.get("hrpi_employeetaxcn");

        // The tax unit is replaced only when "taxunit" is among the fields to keep for
        // hrpi_employeetaxcn.
        if(keepOldFields != null && keepOldFields.contains("taxunit")){
            //以已存在的纳税数据中的纳税组织作为后续查询条件的纳税组织
            DynamicObject taxunitObject = EmployeeTaxCNCoordHelper.getTaxunitFromExistsTaxData(assignmentId,employeeId);
            // If no existing tax data gives a tax unit, the bill keeps its own taxunit_r91.
            if(taxunitObject != null) {
                LOGGER.info("[coord][verifBillId={}] matchExistBizObject begin, assignmentId={}, taxunitId={}, newTaxunitId={}",
                        verifBillId, assignmentId, taxunitId, taxunitObject.getLong("id"));
                // This changes the caller's bill object. It happens before the matcher is built
                // and the helper is called, so both receive the replaced tax unit, and any later
                // use of the same object sees it too.
                verifBill.set("taxunit_r91", taxunitObject);

            }
        }
        CoordBizOldMatcher matcher = this.newMatcher(verifBill);
        // Only the map's keys reach the helper, as the entity list; the keep-old field lists go no
        // further than the tax-unit check above.
        Map<String, List<DynamicObject>> result = EmployeeTaxCNCoordHelper.matchExistBizObject(verifBill, new ArrayList<>
                (keepOldFieldMap.keySet()), matcher);

        //打印日志
        Map<String, List<Long>> logResult = new HashMap<>(16);
        // Logs only ids per entity and skips empty lists; the returned map is left unchanged.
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
    public Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList) {
        // Each entity maps to null, so no fields are kept and the tax-unit replacement never runs
        // on this path. Duplicate entity numbers collapse to one key, and a null list throws at
        // size().
        final Map<String, List<String>> propsOfEntity = Maps.newHashMapWithExpectedSize(entityList.size());
        for (final String entityNumber : entityList) {
            propsOfEntity.put(entityNumber, null);
        }
        return this.matchExistBizObjectProp(verifBill, propsOfEntity);
    }

    @Override
    public Map<String, Object> saveBizObject(DynamicObject verifBill) {
        // Returns an error map instead of throwing, matching the salary-file service's behavior.
        if (verifBill == null) {
            return EmployeeTaxCNCoordHelper.error(null, ResManager.loadKDString("核定单信息不能为空。",
                "HsasEmployeeCoordBizService_0", "swc-hsas-mservice"));
        }
        long verifBillId = verifBill.getLong("id");
        LOGGER.info("[coord][verifBillId={}] start saveBizObject。 ", verifBillId);

        CoordBizContext context = this.newBizContext(verifBill);
        Map<String, Object> result = null;
        try {
            // The literal "9990_S" sends the bill to revokeBizObject, and any other group, null
            // included, goes to saveBizObject.
            if("9990_S".equals(verifBill.getString("group"))){
                LOGGER.info("[coord][verifBillId={}] 9990_S.equals(verifBill.getString(group))。 ", verifBillId);
                result = EmployeeTaxCNCoordHelper.revokeBizObject(verifBill, context);
            }else{
                LOGGER.info("[coord][verifBillId={}] 9990_S.not_equals(verifBill.getString(group))。 ", verifBillId);
                result = EmployeeTaxCNCoordHelper.saveBizObject(verifBill, context);
            }
        } catch (Exception ex) {
            LOGGER.error("[coord][verifBillId={}] saveBizObject error", verifBillId, ex);
            return EmployeeTaxCNCoordHelper.error(null, ex.getMessage());
        }
        LOGGER.info("[coord][verifBillId={}] start saveBizObject, result={}", verifBillId, result);
        return result;
    }

    @Override
    public CoordBizContext defaultBizContext(DynamicObject verifBill) {
        CoordBizContext coordBizContext = new CoordBizContext();
        // Registers EmployeeUniqueConflictHandler for the BEGIN_OPERATE stage of every context
        // built here.
        coordBizContext.registerHandlers(CoordBizContext.CoordBizStage.BEGIN_OPERATE,
            new CoordBizSaveHandler[] {new EmployeeUniqueConflictHandler()});
        return coordBizContext;
    }

    @Override
    public Map<String, List<QFilter>> matchFilesForField(List<String> fullFieldKeys, Long orgId, String ctrlStrategy) {
        CoordBizFieldFilterGenerator generator = this.newFieldFilterGenerator();
        String appId = "/UHMBBGZQ65X";
        return EmployeeTaxCNCoordHelper.matchFilesForField(fullFieldKeys, orgId, ctrlStrategy, generator, appId);
    }

    @Override
    public CoordBizOldMatcher defaultMatcher() {
        // Replaces the interface's default matcher with the tax-specific one.
        return new DefaultTaxCNOldMatcher();
    }
}
