/*
 * Employee tax data (hrpi_employeetaxcn) in the employee coordination scene: matches, saves or
 * revokes it from a verification bill, finds the tax unit of existing tax data, gives field
 * filters, and builds the answer maps (success, message, data). The routines common to both
 * entities are SalaryFileCoordHelper's.
 */
package kd.swc.hsas.business.coordination;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;
import kd.hr.hbp.business.coordination.model.CoordBizContext;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class EmployeeTaxCNCoordHelper {

    private static final String TAXCN = "hrpi_employeetaxcn";

    /**
     * 纳税数据字段 - 核定单字段
     */
    private static final String[][] TAX_FIELDS = {{"assignment", "assignment"}, {"taxunit", "taxunit_r91"}};

    /**
     * {success:true, data}
     */
    public static Map<String, Object> success(Object data) {
        return SalaryFileCoordHelper.success(data);
    }

    /**
     * {success:false, message, data}
     */
    public static Map<String, Object> error(Object data, String message) {
        return SalaryFileCoordHelper.error(data, message);
    }

    /**
     * 已存在的纳税数据中的纳税组织，没有时返回 null
     */
    public static DynamicObject getTaxunitFromExistsTaxData(long assignmentId, long employeeId) {
        DynamicObject taxData = new SWCDataServiceHelper(TAXCN).queryOne("taxunit",
            new QFilter("assignment.id", "=", assignmentId).and(new QFilter("employee.id", "=", employeeId)).toArray());
        return taxData == null ? null : taxData.getDynamicObject("taxunit");
    }

    /**
     * 按核定单匹配各实体已存在的数据
     */
    public static Map<String, List<DynamicObject>> matchExistBizObject(DynamicObject verifBill, List<String> entityList,
            CoordBizOldMatcher matcher) {
        return SalaryFileCoordHelper.matchExistBizObject(verifBill, entityList, matcher);
    }

    /**
     * 按核定单保存纳税数据
     */
    public static Map<String, Object> saveBizObject(DynamicObject verifBill, CoordBizContext context) {
        return SalaryFileCoordHelper.saveRecord(verifBill, context, TAXCN, new DefaultTaxCNOldMatcher(), TAX_FIELDS);
    }

    /**
     * 按核定单撤销纳税数据（9990_S）
     */
    public static Map<String, Object> revokeBizObject(DynamicObject verifBill, CoordBizContext context) {
        return SalaryFileCoordHelper.revokeRecords(verifBill, TAXCN, new DefaultTaxCNOldMatcher());
    }

    /**
     * 各字段的数据过滤条件
     */
    public static Map<String, List<QFilter>> matchFilesForField(List<String> fullFieldKeys, Long orgId,
            String ctrlStrategy, CoordBizFieldFilterGenerator generator, String appId) {
        return SalaryFileCoordHelper.matchFilesForField(fullFieldKeys, orgId, ctrlStrategy, generator, appId);
    }
}
