/*
 * Matches salary files to the given conditions and synchronises their extension fields.
 */
package kd.swc.hsas.business.salaryfile;

import java.util.List;
import java.util.Map;

public class SalaryFileServiceHelper {

    /**
     * 匹配薪资档案，每组条件返回一条结果
     */
    public List<Map<String, Object>> matchSalaryFile(List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 匹配薪资档案并校验
     */
    public List<Map<String, Object>> matchSalaryFileAndValidate(List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 同步薪资档案扩展字段
     */
    public static Map<String, Object> syncSalaryFileExtField(Map<String, Object> param) {
        throw new UnsupportedOperationException("area E");
    }

    /**
     * 同步扩展字段到待处理协作
     */
    public static Map<String, Object> syncExtFieldToDealColla(Map<String, Object> param) {
        throw new UnsupportedOperationException("area E");
    }
}
