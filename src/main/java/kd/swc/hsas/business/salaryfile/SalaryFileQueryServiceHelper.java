/*
 * Queries the salary files of employees and answers them as a result map.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.Map;

public class SalaryFileQueryServiceHelper {

    /**
     * 按员工查询薪资档案
     */
    public static Map<String, Object> querySalaryFileBoByEmp(Map<String, Object> param) {
        throw new UnsupportedOperationException("area E");
    }
}
