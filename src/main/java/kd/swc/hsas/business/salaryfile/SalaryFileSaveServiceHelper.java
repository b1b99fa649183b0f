/*
 * Saves salary files from rows of plain maps and answers a result map.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.List;
import java.util.Map;

public class SalaryFileSaveServiceHelper {

    /**
     * 保存薪资档案
     */
    public Map<String, Object> saveSalaryFile(List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area E");
    }
}
