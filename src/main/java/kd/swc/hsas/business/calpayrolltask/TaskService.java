/*
 * Creates payroll calculation tasks with their calculation lists, adds and deletes calculation
 * persons, and checks the requests of the calculation-task microservice.
 */
package kd.swc.hsas.business.calpayrolltask;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.swc.hsas.business.calpayrolltask.entity.AddPersonRequest;
import kd.swc.hsas.business.calpayrolltask.entity.AddPersonResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateAndCalResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskAddPersonRequest;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskAddPersonResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskRequest;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskResult;

public class TaskService {

    /**
     * 创建任务入参类型检查，不通过时记录失败结果并返回false
     */
    public boolean checkCreateParamType(Map<String, Object> param, List<CreateAndCalResult> resultList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 创建任务并自动添加人员入参类型检查，不通过时记录失败结果并返回false
     */
    public boolean checkParamType(Map<String, Object> param, List<CreateTaskAddPersonResult> resultList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 创建任务入参检查，返回 unionId -> 错误信息
     */
    public Map<String, String> checkCreateTaskParams(List<CreateTaskRequest> paramList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 创建任务并自动添加人员入参检查，返回 unionId -> 错误信息
     */
    public Map<String, String> checkCreateTaskAndPersonParams(List<CreateTaskAddPersonRequest> paramList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 批量创建核算任务及核算名单
     */
    public List<CreateTaskResult> createTaskAndAddPerson(List<CreateTaskRequest> paramList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 创建核算任务并添加核算组内期间有效的薪资档案
     */
    public List<CreateTaskAddPersonResult> createTaskAndAddPersonAuto(List<CreateTaskAddPersonRequest> paramList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 删除隐藏的通用任务及其核算名单
     */
    public void delHideCommonTask(Set<Long> taskIds) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 添加人员入参检查，返回 unionId -> 错误信息
     *
     * @param taskPersonCountMap 核算任务ID -> 现有核算名单人数
     * @param invalidFileIdMap   unionId -> 无效的薪资档案ID
     */
    public Map<String, String> checkPersonParams(List<AddPersonRequest> paramList, Map<Long, Integer> taskPersonCountMap, Map<String, List<Long>> invalidFileIdMap) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 给存在的核算任务添加核算人员
     */
    public List<AddPersonResult> addPerson(List<AddPersonRequest> paramList, Map<Long, Integer> taskPersonCountMap, Map<String, List<Long>> invalidFileIdMap) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 离职结算获取或者创建核算任务，返回 key -> 核算任务ID
     */
    public Map<String, Long> batchCreateCalTaskForSettlement(Map<String, Map<String, Object>> creatTaskParamMap, String opType) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 离职结算添加核算人员，返回 薪资档案ID -> 核算名单ID
     */
    public Map<Long, Long> addCalPersonForSettlement(Long calTaskId, List<Long> salaryFileIdList) {
        throw new UnsupportedOperationException("area B");
    }

    /**
     * 删除核算名单，返回 success、message、data
     */
    public Map<String, Object> deleteCalPerson(Long calTaskId, List<Long> salaryFileIdList, String appId) {
        throw new UnsupportedOperationException("area B");
    }
}
