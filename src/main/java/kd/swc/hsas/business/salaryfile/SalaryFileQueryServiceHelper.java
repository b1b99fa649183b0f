/*
 * Queries the salary files of employees and answers them as a result map.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SalaryFileQueryServiceHelper {

    /**
     * 按员工查询薪资档案
     * @param param employeeIds
     */
    public static Map<String, Object> querySalaryFileBoByEmp(Map<String, Object> param) {
        Map<String, Object> result = SalaryFileServiceHelper.result(true, null);
        result.put("data", Arrays.stream(new SWCDataServiceHelper("hsas_salaryfile").queryOriginalArray("",
                new QFilter("employee.id", "in", param.get("employeeIds")).toArray())).map(EntityStore::toPlain).collect(Collectors.toList()));
        return result;
    }
}
