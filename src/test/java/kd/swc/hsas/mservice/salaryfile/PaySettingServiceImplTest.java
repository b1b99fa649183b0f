/*
 * The pay-setting update from a param map: onlyUnset keeps existing settings; empty ids fail.
 */
package kd.swc.hsas.mservice.salaryfile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.orm.EntityStore;

/**
 * Checks synUpdateEmployeePaySetting with onlyUnset true. Employee 1's current card updates only
 * salary file 22, because file 21 already has a pay setting, while employee 3 has no current card
 * and adds a failure to the message. A request without employeeIds fails at once.
 */
class PaySettingServiceImplTest {

    @Test
    void onlyUnsetKeepsExistingAndEmptyIdsFail() {
        EntityStore.clear();
        // Here iscurrent is the string '1', not a Boolean.
        EntityStore.load("{'hsas_perbankcard':[{'id':31,'employee':{'id':1},'iscurrent':'1'}],'hsas_salaryfile':[{'id':21,'employee':{'id':1}},"
                + "{'id':22,'employee':{'id':1}}],'hsas_paysetting':[{'salaryfile':{'id':21}}]}");
        PaySettingServiceImpl service = new PaySettingServiceImpl();
        Map<String, Object> result = service.synUpdateEmployeePaySetting(JSON.parseObject("{'employeeIds':[1,3],'onlyUnset':true}"));
        assertEquals("更新发薪设置失败：员工3没有当前银行卡。[22]", result.get("message")
                + JSON.toJSONString(JSON.parseObject(JSON.toJSONString(result.get("data"))).get("successSalaryFileIds")));
        assertEquals("更新发薪设置失败：员工id不能为空。", service.synUpdateEmployeePaySetting(JSON.parseObject("{}")).get("message"));
    }
}
