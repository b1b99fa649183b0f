/*
 * Salary-file upkeep after employee changes: refreshes the file names and the administrative
 * organisation versions of the salary files of the given employees.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.Set;

public class SalaryFileHelper {

    /**
     * 按员工刷新薪资档案名称
     */
    public static void refreshFileName(Set<Long> employeeIds) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 按员工刷新薪资档案的行政组织版本
     */
    public static void refreshAdminorgVid(Set<Long> employeeIds) {
        throw new UnsupportedOperationException("area E");
    }
}
