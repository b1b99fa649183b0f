/*
 * Stand-in for the HR platform's employee coordination service: what an app implements so that an
 * employee's verification bill can be matched with, applied to and revoked from its records. The
 * default methods hand on to the plain default matcher, handler, filter generator and context.
 */
package kd.hr.hbp.business.coordination.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizBeforeGenerateHandler;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.api.ext.impl.DefaultCoordBizBeforeGenerateHandler;
import kd.hr.hbp.business.coordination.api.ext.impl.DefaultCoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.impl.DefaultCoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;

public interface EmployeeCoordBizService {

    String coordCloudId();

    String coordAppId();

    String bizObjectNumber();

    String sceneNumber();

    Map<String, Object> beforeGenerate(List<DynamicObject> chgRecords);

    Map<String, Object> revokeValidate(Long chgRecordId);

    Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList);

    Map<String, Object> saveBizObject(DynamicObject verifBill);

    CoordBizContext defaultBizContext(DynamicObject verifBill);

    Map<String, List<QFilter>> matchFilesForField(List<String> fullFieldKeys, Long orgId, String ctrlStrategy);

    /**
     * 按实体匹配已有数据，保留旧值的字段不用，只取实体
     */
    default Map<String, List<DynamicObject>> matchExistBizObjectProp(DynamicObject verifBill,
        Map<String, List<String>> keepOldFieldMap) {
        return matchExistBizObject(verifBill, new ArrayList<>(keepOldFieldMap.keySet()));
    }

    default CoordBizOldMatcher defaultMatcher() {
        return new DefaultCoordBizOldMatcher();
    }

    /**
     * 匹配器在匹配时接收核定单，此处取默认匹配器
     */
    default CoordBizOldMatcher newMatcher(DynamicObject verifBill) {
        return defaultMatcher();
    }

    default CoordBizContext newBizContext(DynamicObject verifBill) {
        return defaultBizContext(verifBill);
    }

    default CoordBizBeforeGenerateHandler newBeforeGenerateHandler() {
        return new DefaultCoordBizBeforeGenerateHandler();
    }

    default CoordBizFieldFilterGenerator newFieldFilterGenerator() {
        return new DefaultCoordBizFieldFilterGenerator();
    }
}
