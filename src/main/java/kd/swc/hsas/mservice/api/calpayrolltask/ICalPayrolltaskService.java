/*
 * Microservice interface for payroll calculation tasks and their calculation lists.
 */
package kd.swc.hsas.mservice.api.calpayrolltask;

import java.util.List;
import java.util.Map;

/**
 * Most methods take a list of parameter maps and answer a single result map; the settlement
 * methods instead take a map of task parameters keyed by String together with an opType, or a
 * calTaskId with the salary file ids to add.
 */
public interface ICalPayrolltaskService {

    /** 批量创建核算任务并添加核算名单后进行核算 */
    Map<String, Object> createTask(List<Map<String, Object>> params);

    /** 创建任务、自动添加人员 */
    Map<String, Object> createAndAutoAddPerson(List<Map<String, Object>> params);

    /** 给存在的核算任务添加核算人员 */
    Map<String, Object> addPerson(List<Map<String, Object>> params);

    /** 离职结算获取或者创建核算任务 */
    Map<String, Object> batchCreateCalTaskForSettlement(Map<String, Map<String, Object>> createTaskParamMap, String opType);

    /** 离职结算给核算任务添加核算人员 */
    Map<String, Object> addCalPersonForSettlement(Long calTaskId, List<Long> salaryFileIdList);

    /** 删除核算名单 */
    Map<String, Object> deleteCalPerson(Map<String, Object> params);
}
