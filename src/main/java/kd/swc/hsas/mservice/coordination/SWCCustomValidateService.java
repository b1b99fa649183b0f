/*
 * Flags employees who still appear in salary calculation person records (hsas_calperson), so an HR
 * change can report them as errors. Records are looked up by employee id, their task numbers are
 * grouped per employee, and one error per employee is built that lists that employee's distinct
 * task numbers. An empty employee list, or one with no matching records, returns a fresh result
 * with nothing set. Assignment and employee-position ids are only logged.
 */
package kd.swc.hsas.mservice.coordination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.sdk.hr.hrpi.business.internal.customvalidate.ICustomValidateService;
import kd.sdk.hr.hrpi.common.entity.CustomValidateErrorResult;
import kd.sdk.hr.hrpi.common.entity.CustomValidateRuleParam;
import kd.sdk.hr.hrpi.common.entity.CustomValidateRuleResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SWCCustomValidateService implements ICustomValidateService {

    private static final Log LOGGER = LogFactory.getLog(SWCCustomValidateService.class);
    @Override
    public CustomValidateRuleResult validate(CustomValidateRuleParam validateRuleParam) {
        // 人员id列表
        List<Long> employeeIdList = validateRuleParam.getEmployeeIdList();
        // 任职经历id列表
        List<Long> assignmentIdList = validateRuleParam.getAssignmentIdList();
        // 员工任职id列表
        List<Long> empPosOrgRelIdList = validateRuleParam.getEmpPosOrgRelIdList();
        LOGGER.info("SWCCustomValidateService validate,assignmentIdList = {}, employeeIdList = {}, empPosOrgRelIdList ={}",
                assignmentIdList, employeeIdList, empPosOrgRelIdList);

        CustomValidateRuleResult result = new CustomValidateRuleResult();
        // 核算人员为空，无需校验，直接返回
        if (CollectionUtils.isEmpty(employeeIdList)) {
            // Null or empty employee ids return the fresh result without any query.
            return result;
        }
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hsas_calperson");
        QFilter filter = new QFilter("employee.id","in",employeeIdList);

        // Only the record id, employee id and task number are loaded, which is all the grouping
        // below needs.
        DynamicObject[] existFiles = helper.queryOriginalArray("id,employee.id,caltask.number",new QFilter[]{filter});
        if(existFiles == null || existFiles.length == 0){
            return result;
        }
        // Groups task numbers by employee id, keeping duplicates: rows (e1,T1), (e1,T1), (e2,T2)
        // give {e1=[T1,T1], e2=[T2]}.
        Map<Long, List<String>> groupByData = Arrays.stream(existFiles).collect(Collectors.groupingBy(item -> item.getLong("employee.id"),
                Collectors.mapping(item -> item.getString("caltask.number"),Collectors.toList())));

        // Failure is set only once at least one matching record exists.
        result.setSuccess(false);
        List<CustomValidateErrorResult> errorList = new ArrayList<>(10);
        groupByData.forEach((employeeId,taskNoList) -> {
            CustomValidateErrorResult tempResult = new CustomValidateErrorResult();
            tempResult.setErrorLevel(ErrorLevel.Error);
            tempResult.setPkValue(employeeId);
            // Duplicates are removed before joining with "、", so [T1,T1,T3] fills the placeholder
            // as "T1、T3".
            tempResult.setErrorMsgList(Collections.singletonList(ResManager.loadKDString(
                    "该员工已在薪资核算任务处理中（{0}），请及时通知用户处理薪酬相关的业务数据和任务。",
                    "SWCCustomValidateService_1", "swc-hsas-mservice",
                    taskNoList.stream().distinct().collect(Collectors.joining("、")))));
            errorList.add(tempResult);
        });
        // Whenever this line is reached, existFiles was non-empty, so every employee found has an
        // entry here.
        if(!CollectionUtils.isEmpty(errorList)) {
            result.setEmployeeErrorInfoList(errorList);
        }
        return result;
    }
}
