/*
 * Salary-file upkeep after employee changes: refreshes the file names and the administrative
 * organisation versions of the salary files of the given employees.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SalaryFileHelper {

    /**
     * 按员工刷新薪资档案名称
     */
    public static void refreshFileName(Set<Long> employeeIds) {
        refresh(employeeIds, "name");
    }

    /**
     * 按员工刷新薪资档案的行政组织版本
     */
    public static void refreshAdminorgVid(Set<Long> employeeIds) {
        refresh(employeeIds, "adminorgvid");
    }

    /**
     * 员工的薪资档案取员工当前的同名字段值
     */
    private static void refresh(Set<Long> employeeIds, String field) {
        // A null or empty set returns without querying.
        if (CollectionUtils.isEmpty(employeeIds)) {
            return;
        }
        // Keyed by employee id; ids that match no employee drop out here, so their salary files
        // are left as they are.
        Map<Long, DynamicObject> employees = Arrays.stream(new SWCDataServiceHelper("hrpi_employee")
                .queryOriginalArray("id," + field, new QFilter("id", "in", employeeIds).toArray()))
                .collect(Collectors.toMap(emp -> emp.getLong("id"), Function.identity()));
        SWCDataServiceHelper fileHelper = new SWCDataServiceHelper("hsas_salaryfile");
        // Only files of the found employees are loaded, with just the fields needed to match and
        // update them.
        DynamicObject[] files = fileHelper.queryOriginalArray("id,employee," + field,
                new QFilter("employee.id", "in", employees.keySet()).toArray());
        for (DynamicObject file : files) {
            // E.g. after employee 7 is renamed, every salary file of employee 7 takes the new
            // name.
            file.set(field, employees.get(file.getLong("employee.id")).get(field));
        }
        // All changed files are saved in one call.
        fileHelper.save(files);
    }
}
