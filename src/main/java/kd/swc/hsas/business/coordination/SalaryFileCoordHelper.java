/*
 * Salary files in the employee coordination scene: matches a verification bill to existing
 * salary files, saves or revokes them from the bill, gives field filters, and builds the answer
 * maps (success, message, data).
 */
package kd.swc.hsas.business.coordination;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;

public class SalaryFileCoordHelper {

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
     * 按核定单匹配各实体已存在的数据
     */
    public static Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList,
            CoordBizOldMatcher matcher) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 按核定单保存薪资档案
     */
    public static Map<String, Object> saveBizObject(DynamicObject verifBill, CoordBizContext context) {
        throw new UnsupportedOperationException("area I");
    }

    /**
     * 按核定单撤销薪资档案（9990_S）
     */
    public static Map<String, Object> revokeSalaryFile(DynamicObject verifBill, CoordBizContext context) {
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
