/*
 * Employee tax data (hrpi_employeetaxcn) in the employee coordination scene: matches, saves or
 * revokes it from a verification bill, finds the tax unit of existing tax data, gives field
 * filters, and builds the answer maps (success, message, data).
 */
package kd.swc.hsas.business.coordination;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;

public class EmployeeTaxCNCoordHelper {

    /**
     * {success:true, data}
     */
    public static Map<String, Object> success(Object data) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * {success:false, message, data}
     */
    public static Map<String, Object> error(Object data, String message) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 已存在的纳税数据中的纳税组织，没有时返回 null
     */
    public static DynamicObject getTaxunitFromExistsTaxData(long assignmentId, long employeeId) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 按核定单匹配各实体已存在的数据
     */
    public static Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList,
            CoordBizOldMatcher matcher) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 按核定单保存纳税数据
     */
    public static Map<String, Object> saveBizObject(DynamicObject verifBill, CoordBizContext context) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 按核定单撤销纳税数据（9990_S）
     */
    public static Map<String, Object> revokeBizObject(DynamicObject verifBill, CoordBizContext context) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 各字段的数据过滤条件
     */
    public static Map<String, List<QFilter>> matchFilesForField(List<String> fullFiledKeys, Long orgId,
            String ctrlStrategy, CoordBizFieldFilterGenerator generator, String appId) {
        throw new UnsupportedOperationException("area I");
    }
}
