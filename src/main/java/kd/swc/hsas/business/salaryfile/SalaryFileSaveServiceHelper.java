/*
 * Saves salary files from rows of plain maps and answers a result map.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.EntityStore;
import kd.swc.hsas.common.utils.RefUtils;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * Saves each row on its own: a failed row is counted and reported but does not stop the rows after
 * it.
 */
public class SalaryFileSaveServiceHelper {

    /**
     * 保存薪资档案：无id的行新建（生成编号），有id的行更新；员工须存在
     */
    public Map<String, Object> saveSalaryFile(List<Map<String, Object>> params) {
        SWCDataServiceHelper fileHelper = new SWCDataServiceHelper("hsas_salaryfile");
        SWCDataServiceHelper empHelper = new SWCDataServiceHelper("hrpi_employee");
        List<Map<String, Object>> data = new ArrayList<>(params.size());
        int failCount = 0;
        for (Map<String, Object> row : params) {
            // A row without id, or with an id MapUtils cannot read as a number, gives 0 and is
            // taken as a new file.
            long id = MapUtils.getLongValue(row, "id");
            // For an existing id, queryOne may answer null, and the row is then reported as a
            // missing file.
            DynamicObject file = id == 0L ? fileHelper.generateEmptyDynamicObject() : fileHelper.queryOne(id);
            DynamicObject employee = null;
            if (file != null) {
                // The row's values are copied onto the file first, so the employee checked below
                // is the one the file holds after the row is applied.
                EntityStore.toDynamicObject("hsas_salaryfile", row).getValues().forEach(file::set);
                employee = empHelper.queryOne(file.getLong("employee"));
            }
            Map<String, Object> result;
            if (employee == null) {
                failCount++;
                // A missing file comes first in the message, and a failed row carries only success
                // and message, with no id or number.
                result = SalaryFileServiceHelper.result(false, file == null
                        ? ResManager.loadKDString("薪资档案不存在：{0}。", "SalaryFileSaveServiceHelper_0", "swc-hsas-business", String.valueOf(id))
                        : ResManager.loadKDString("员工不存在。", "SalaryFileSaveServiceHelper_1", "swc-hsas-business"));
            } else {
                DynamicObject ref = RefUtils.ref("hrpi_employee", employee.getLong("id"));
                ref.set("number", employee.getString("number"));
                ref.set("name", employee.getString("name"));
                file.set("employee", ref);
                if (id == 0L) {
                    file.set("name", employee.getString("name"));
                    // A new file gets the employee's name and a number made of SF- plus what the
                    // first saveOne answers, so it is saved twice: once to get that value, then
                    // below with the number set.
                    file.set("number", "SF-" + fileHelper.saveOne(file));
                }
                fileHelper.saveOne(file);
                result = SalaryFileServiceHelper.result(true, null);
                result.put("id", file.getLong("id"));
                result.put("number", file.getString("number"));
            }
            data.add(result);
        }
        // Success is true only when no row failed; with 3 rows and 1 failure the message reports 2
        // saved and 1 failed, and data keeps one result per row in input order.
        Map<String, Object> result = SalaryFileServiceHelper.result(failCount == 0, ResManager.loadKDString(
                "保存成功{0}条，失败{1}条。", "SalaryFileSaveServiceHelper_2", "swc-hsas-business", params.size() - failCount, failCount));
        result.put("data", data);
        return result;
    }
}
