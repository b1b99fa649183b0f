/*
 * Exposes the employee extension-field sync as a service method: the whole parameter map goes to a
 * newly built PersonServiceHelper, and its result map comes back unchanged, so that helper sets
 * all checks and the success and message fields.
 */
package kd.swc.hsas.mservice.person;

import java.util.Map;

import kd.swc.hsas.business.personhr.PersonServiceHelper;
import kd.swc.hsas.mservice.api.person.IPersonService;

/**
 * 人员相关接口
 */
public class PersonService implements IPersonService {

    /**
     * 同步员工人员信息中的扩展字段
     * @param param 接口参数
     *  员工内码：employeeId, 扩展字段：param[key：扩展字段编码，value：扩展字段值]
     * @return 返回字段：success（true：接口调用成功；false：接口调用失败）,message（失败原因，根据文案拼接生成）
     */
    @Override
    public Map<String, Object> syncEmployeeExtField(Map<String, Object> param) {
        PersonServiceHelper personServiceHelper = new PersonServiceHelper();
        return personServiceHelper.syncEmployeeExtField(param);
    }
}
