/*
 * Employee change plans: generates them from request maps, abandons them by plan id or by the
 * business data they were linked to. One shared instance.
 */
package kd.swc.hsas.business.personchange;

import java.util.List;
import java.util.Map;

public class PersonChangeServiceHelper {

    private static final PersonChangeServiceHelper INSTANCE = new PersonChangeServiceHelper();

    private PersonChangeServiceHelper() {
    }

    public static PersonChangeServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 生成员工变更单方案（saveOption 0:保存;1:提交）
     */
    public Map<String, Object> genPersonChangeIF(List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 按变更单id放弃变更单
     */
    public Map<String, Object> abandonPersonChangeIF(List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area F");
    }

    /**
     * 放弃变更单；type "2" 表示按关联的业务数据id（bizDataIds）放弃
     */
    public Map<String, Object> abandonPersonChange(String type, List<Map<String, Object>> params) {
        throw new UnsupportedOperationException("area F");
    }
}
