/*
 * Implements the salary-file service interface by handing each call to a salary-file helper class
 * and returning the helper's map. Two methods add logic of their own. The single-employee
 * matchSalaryFile wraps its arguments into a one-element list for the list version and reduces the
 * reply to an isSalaryExist flag. relateSalaryWithTaxFile derives a success flag from the helper's
 * failRows count.
 */
package kd.swc.hsas.mservice.salaryfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.swc.hsas.business.salaryfile.SalaryFileHelper;
import kd.swc.hsas.business.salaryfile.SalaryFileQueryServiceHelper;
import kd.swc.hsas.business.salaryfile.SalaryFileSaveServiceHelper;
import kd.swc.hsas.business.salaryfile.SalaryFileServiceHelper;
import kd.swc.hsas.business.salaryfile.SalaryTaxFileRelServiceHelper;
import kd.swc.hsas.mservice.api.salaryfile.ISalaryFileService;

import org.apache.commons.collections.MapUtils;

public class SalaryFileService implements ISalaryFileService {

    @Override
    public void refreshFileName(Set<Long> employeeIds) {
        SalaryFileHelper.refreshFileName(employeeIds);
    }

    @Override
    public void refreshAdminorgVid(Set<Long> employeeIds) {
        SalaryFileHelper.refreshAdminorgVid(employeeIds);
    }

    @Override
    public List<Map<String, Object>> matchSalaryFile(List<Map<String, Object>> params) {
        // A new helper is created on every call, and this class keeps no fields, so no state
        // carries over between requests.
        SalaryFileServiceHelper helper = new SalaryFileServiceHelper();
        return helper.matchSalaryFile(params);
    }

    @Override
    public List<Map<String, Object>> matchSalaryFileAndValidate(List<Map<String, Object>> params) {
        SalaryFileServiceHelper helper = new SalaryFileServiceHelper();
        return helper.matchSalaryFileAndValidate(params);
    }

    @Override
    public Map<String, Object> matchSalaryFile(long depEmpId, Date effectTime) {
        // Builds the parameter shape that the list version expects: one map with the keys endDate
        // and depEmpId.
        List<Map<String, Object>> params = new ArrayList<>(10);
        Map<String, Object> param = new HashMap<>(16);
        param.put("endDate", effectTime);
        param.put("depEmpId", depEmpId);
        params.add(param);
        List<Map<String, Object>> maps = matchSalaryFile(params);
        Map<String, Object> result = new HashMap<>(16);
        // Defaults to false, so a null or empty reply, or a count of zero, reports that no salary
        // file exists.
        result.put("isSalaryExist", Boolean.FALSE);
        if (maps != null && !maps.isEmpty()) {
            Map<String, Object> firstRow = maps.get(0);
            // Only the first row's queryRowCount is read. It must be an Integer, and a missing
            // value fails when unboxed. For example, a first row with queryRowCount 2 gives
            // isSalaryExist true.
            int queryRowCount = (Integer) firstRow.get("queryRowCount");
            if (queryRowCount >= 1) {
                result.put("isSalaryExist", Boolean.TRUE);
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> saveSalaryFile(List<Map<String, Object>> params) {
        SalaryFileSaveServiceHelper helper = new SalaryFileSaveServiceHelper();
        return helper.saveSalaryFile(params);
    }

    @Override
    public Map<String, Object> relateSalaryWithTaxFile(Map<String, Object> params) {
        // The helper's map is modified in place below, so it must be non-null and mutable.
        Map<String, Object> result = SalaryTaxFileRelServiceHelper.relateSalaryWithTaxFile(params);
        // success is true only when failRows is present and 0; any positive count gives false.
        Integer failRows = MapUtils.getInteger(result, "failRows");
        if (failRows != null) {
            if (failRows > 0) {
                result.put("success", Boolean.FALSE);
            } else {
                result.put("success", Boolean.TRUE);
            }
        } else {
            // When the helper gives no failRows, every submitted row in params' data list counts
            // as failed. For example, a data list of 5 gives failRows 5, successRows 0 and
            // waitDealRows 0. Without a data list, only success false is added.
            result.put("success", Boolean.FALSE);
            List<Map<String, Object>> data = (List<Map<String, Object>>) params.get("data");
            if (data != null) {
                result.put("failRows", data.size());
                result.put("successRows", 0);
                result.put("waitDealRows", 0);
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> querySalaryFileBoByEmp(Map<String, Object> param) {
        return SalaryFileQueryServiceHelper.querySalaryFileBoByEmp(param);
    }

    @Override
    public Map<String, Object> syncSalaryFileExtField(Map<String, Object> param) {
        return SalaryFileServiceHelper.syncSalaryFileExtField(param);
    }

    @Override
    public Map<String, Object> syncExtFieldToDealColla(Map<String, Object> param) {
        return SalaryFileServiceHelper.syncExtFieldToDealColla(param);
    }

}
