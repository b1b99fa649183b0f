/*
 * Creates payroll calculation tasks with their calculation lists, adds and deletes calculation
 * persons, and checks the requests of the calculation-task microservice.
 */
package kd.swc.hsas.business.calpayrolltask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.bizdata.service.BizDataNewServiceHelper;
import kd.swc.hsas.business.calpayrolltask.entity.AddPersonRequest;
import kd.swc.hsas.business.calpayrolltask.entity.AddPersonResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateAndCalResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskAddPersonRequest;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskAddPersonResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskRequest;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskResult;
import kd.swc.hsbp.business.log.SWCOpLogServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.enums.CalPersonOperationEnum;
import kd.swc.hsbp.common.util.SWCJSONUtils;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hsbp.common.vo.CalPayRollTask;

/**
 * Each public check or create method pairs with one request type. The check methods return errors
 * keyed by unionId, and the create and add methods act on the requests that passed. All database
 * access goes through the shared static helpers below.
 */
public class TaskService {

    private static final String PROJECT = "swc-hsas-business";

    private static final SWCDataServiceHelper TASK_HELPER = new SWCDataServiceHelper("hsas_calpayrolltask");

    private static final SWCDataServiceHelper PERSON_HELPER = new SWCDataServiceHelper("hsas_calperson");

    /**
     * Salary files are read through this helper to validate ids, to find files by payroll group
     * and period, and to copy the employee onto new persons.
     */
    private static final SWCDataServiceHelper FILE_HELPER = new SWCDataServiceHelper("hsas_salaryfile");

    // 核算组、核算场景、期间
    private static final String[] REF_ENTITIES = {"hsas_payrollgrp", "hsas_payrollscene", "hsbs_calperiod"};

    /**
     * Index-aligned with REF_ENTITIES and with the id array in checkTask. Entry i names entity i
     * in error messages, so the three must keep the same order.
     */
    private static final String[] REF_NAMES = {"薪资核算组", "薪资核算场景", "期间"};

    /**
     * 创建任务入参类型检查，不通过时记录失败结果并返回false
     */
    public boolean checkCreateParamType(Map<String, Object> param, List<CreateAndCalResult> resultList) {
        String msg = checkType(param);
        if (msg != null) {
            // A missing unionId is stringified by String.valueOf, so the failed result carries the
            // text "null".
            resultList.add(new CreateAndCalResult(String.valueOf(param.get("unionId")), null, null, null, Boolean.FALSE, msg));
        }
        return msg == null;
    }

    /**
     * 创建任务并自动添加人员入参类型检查，不通过时记录失败结果并返回false
     */
    public boolean checkParamType(Map<String, Object> param, List<CreateTaskAddPersonResult> resultList) {
        String msg = checkType(param);
        if (msg != null) {
            resultList.add(new CreateTaskAddPersonResult(String.valueOf(param.get("unionId")), null, msg));
        }
        return msg == null;
    }

    /**
     * unionId须为文本，各ID为数字，salaryFiles为数字列表，hide为布尔；返回类型错误信息，无错误时为null
     */
    private static String checkType(Map<String, Object> param) {
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are skipped here; whether a required value is present is checked later,
            // in checkTask.
            if (value == null) {
                continue;
            }
            boolean valid = true;
            // "unionId" also ends with "Id", so it must be tested before the generic Id rule or it
            // would be required to be a Number.
            if ("unionId".equals(key)) {
                valid = value instanceof String;
            } else if (key.endsWith("Id")) {
                valid = value instanceof Number;
            } else if ("hide".equals(key)) {
                valid = value instanceof Boolean;
            } else if ("salaryFiles".equals(key)) {
                // An empty list passes, because allMatch is true on an empty stream. Any
                // non-numeric element fails the whole field.
                valid = value instanceof List && ((List<?>) value).stream().allMatch(id -> id instanceof Number);
            }
            if (!valid) {
                // Stops at the first bad entry in the map's iteration order. For example,
                // {"payrollGroupId": "12"} reports payrollGroupId, because a String is not a
                // Number. Keys not covered by these rules are not checked.
                return ResManager.loadKDString("非法入参：字段“{0}”类型错误。", "TaskService_0", PROJECT, key);
            }
        }
        return null;
    }

    /**
     * 创建任务入参检查，返回 unionId -> 错误信息
     */
    public Map<String, String> checkCreateTaskParams(List<CreateTaskRequest> paramList) {
        return checkTasks(paramList);
    }

    /**
     * 创建任务并自动添加人员入参检查，返回 unionId -> 错误信息
     */
    public Map<String, String> checkCreateTaskAndPersonParams(List<CreateTaskAddPersonRequest> paramList) {
        return checkTasks(paramList);
    }

    /**
     * 检查创建任务的请求，CreateTaskRequest还须有薪资档案且都属于该核算组
     */
    private static Map<String, String> checkTasks(List<? extends CreateTaskAddPersonRequest> paramList) {
        // The LinkedHashMap keeps request order. A repeated unionId keeps only the last failing
        // request's message.
        Map<String, String> msgMap = new LinkedHashMap<>(16);
        for (CreateTaskAddPersonRequest request : paramList) {
            String msg = checkTask(request);
            // The salary-file checks run only after the task fields pass. For a CreateTaskRequest
            // an empty or null file list fails, and so does any file that does not belong to the
            // payroll group.
            if (msg == null && request instanceof CreateTaskRequest) {
                List<Long> fileIds = ((CreateTaskRequest) request).getSalaryFiles();
                if (SWCListUtils.isEmpty(fileIds)) {
                    msg = ResManager.loadKDString("薪资档案不能为空。", "TaskService_1", PROJECT);
                } else {
                    List<Long> invalidIds = invalidFiles(request.getPayrollGroupId(), fileIds);
                    if (!invalidIds.isEmpty()) {
                        msg = ResManager.loadKDString("薪资档案不存在或不属于该薪资核算组：{0}", "TaskService_2", PROJECT, invalidIds.toString());
                    }
                }
            }
            if (msg != null) {
                msgMap.put(request.getUnionId(), msg);
            }
        }
        return msgMap;
    }

    /**
     * unionId及核算组、核算场景、期间须有值且存在；返回错误信息，通过时为null
     */
    private static String checkTask(CreateTaskAddPersonRequest request) {
        // The array order (group, scene, period) matches REF_ENTITIES and REF_NAMES. Each
        // reference costs one existence query, and the first missing or unknown reference ends the
        // check.
        Long[] refIds = {request.getPayrollGroupId(), request.getPayrollSceneId(), request.getPeriodId()};
        if (SWCStringUtils.isEmpty(request.getUnionId())) {
            return ResManager.loadKDString("unionId不能为空。", "TaskService_3", PROJECT);
        }
        for (int i = 0; i < REF_ENTITIES.length; i++) {
            if (refIds[i] == null) {
                return ResManager.loadKDString("{0}不能为空。", "TaskService_4", PROJECT, REF_NAMES[i]);
            }
            if (!new SWCDataServiceHelper(REF_ENTITIES[i]).isExists(filter("id", refIds[i]))) {
                return ResManager.loadKDString("{0}不存在：{1}", "TaskService_5", PROJECT, REF_NAMES[i], refIds[i].toString());
            }
        }
        return null;
    }

    /**
     * 不存在或不属于核算组的薪资档案ID
     */
    private static List<Long> invalidFiles(Long payrollGroupId, List<Long> fileIds) {
        // One query returns the ids that exist and belong to the group. Everything else is
        // invalid, deduplicated and kept in input order: for fileIds [5, 7, 7, 9] with only 5
        // valid, the result is [7, 9].
        List<Long> validIds = queryFileIds(new QFilter("id", "in", fileIds).and(new QFilter("payrollgroup.id", "=", payrollGroupId)));
        return fileIds.stream().filter(id -> !validIds.contains(id)).distinct().collect(Collectors.toList());
    }

    /**
     * 批量创建核算任务及核算名单
     */
    public List<CreateTaskResult> createTaskAndAddPerson(List<CreateTaskRequest> paramList) {
        List<CreateTaskResult> resultList = new ArrayList<>(paramList.size());
        for (CreateTaskRequest request : paramList) {
            // Does no validation itself; the checks live in checkCreateTaskParams. Files that
            // cannot be found are skipped by addPersons, so the person list can be shorter than
            // getSalaryFiles().
            DynamicObject task = newTask(request);
            Map<Long, Long> personMap = addPersons(task, request.getSalaryFiles(), null);
            resultList.add(new CreateTaskResult(request.getUnionId(), task.getLong("id"), new ArrayList<>(personMap.values())));
        }
        return resultList;
    }

    /**
     * 创建核算任务并添加核算组内期间有效的薪资档案
     */
    public List<CreateTaskAddPersonResult> createTaskAndAddPersonAuto(List<CreateTaskAddPersonRequest> paramList) {
        List<CreateTaskAddPersonResult> resultList = new ArrayList<>(paramList.size());
        for (CreateTaskAddPersonRequest request : paramList) {
            DynamicObject task = newTask(request);
            DynamicObject period = new SWCDataServiceHelper("hsbs_calperiod").queryOne(request.getPeriodId());
            // Selects files of the group whose validity overlaps the period: they start on or
            // before the period end, and end on or after the period start or have no end date. The
            // or applies only to the end-date filter before it is and-ed in.
            QFilter filter = new QFilter("payrollgroup.id", "=", request.getPayrollGroupId())
                    .and(new QFilter("startdate", "<=", period.getDate("enddate")))
                    .and(new QFilter("enddate", ">=", period.getDate("startdate")).or(new QFilter("enddate", "=", null)));
            // The task was just created, so it has no persons yet and the count equals the number
            // of files the filter found.
            int count = addPersons(task, queryFileIds(filter), null).size();
            resultList.add(new CreateTaskAddPersonResult(request.getUnionId(), task.getLong("id"),
                    ResManager.loadKDString("创建核算任务{0}成功，添加核算人员{1}人。", "TaskService_6", PROJECT, task.getString("number"), count)));
        }
        return resultList;
    }

    /**
     * 新建核算任务，编号为前缀加任务ID
     */
    private static DynamicObject newTask(CreateTaskAddPersonRequest request) {
        DynamicObject task = TASK_HELPER.generateEmptyDynamicObject();
        task.set("tasktype", request.getTaskType());
        task.set("hide", request.getHide());
        task.set("payrollgroup", ref("hsas_payrollgrp", request.getPayrollGroupId(), null));
        task.set("payrollscene", ref("hsas_payrollscene", request.getPayrollSceneId(), null));
        // Only the period reference carries a number, read by a separate period lookup. The group
        // and scene references carry just their id.
        task.set("period", ref("hsbs_calperiod", request.getPeriodId(), new SWCDataServiceHelper("hsbs_calperiod").queryOne(request.getPeriodId()).getString("number")));
        // The number is built from the value returned by the first save, for example "CALTASK-"
        // followed by that value. The second save then stores the number, so the two saves must
        // stay in this order.
        task.set("number", "CALTASK-" + TASK_HELPER.saveOne(task));
        TASK_HELPER.saveOne(task);
        return task;
    }

    private static DynamicObject ref(String entity, Long id, String number) {
        // Builds a bare object of the named entity holding only id and optionally number, which is
        // used as the value of a reference field.
        DynamicObject ref = new DynamicObject(entity);
        ref.set("id", id);
        if (number != null) {
            ref.set("number", number);
        }
        return ref;
    }

    private static QFilter[] filter(String property, Object value) {
        // Chooses "in" for a Collection and "=" for anything else: filter("caltask.id", taskIds)
        // with a Set yields an in-filter, and filter("id", 5L) an equality filter.
        return new QFilter[] {new QFilter(property, value instanceof Collection ? "in" : "=", value)};
    }

    private static List<Long> queryFileIds(QFilter filter) {
        return Arrays.stream(FILE_HELPER.queryOriginalArray("id", filter.toArray())).map(file -> file.getLong("id")).collect(Collectors.toList());
    }

    /**
     * 给核算任务添加未核算的核算人员，已在任务上的档案沿用原核算人员，不存在的档案略过
     *
     * @param added 不为null时记录新加的薪资档案ID
     * @return 薪资档案ID -> 核算名单ID
     */
    private static Map<Long, Long> addPersons(DynamicObject task, List<Long> fileIds, List<Long> added) {
        Map<Long, Long> existMap = new HashMap<>(16);
        // Maps each salary file already on the task to its person, so a repeated file reuses the
        // existing person instead of getting a second one.
        for (DynamicObject person : PERSON_HELPER.queryOriginalArray("id,salaryfile", filter("caltask.id", task.getLong("id")))) {
            existMap.put(person.getLong("salaryfile.id"), person.getLong("id"));
        }
        Map<Long, Long> personMap = new LinkedHashMap<>(16);
        // Only files found by the query are visited, so unknown ids are skipped and repeated ids
        // appear once. The result follows the query's order, not the input order.
        for (DynamicObject file : FILE_HELPER.queryOriginalArray("id,employee", filter("id", fileIds))) {
            Long personId = existMap.get(file.getLong("id"));
            if (personId == null) {
                DynamicObject person = PERSON_HELPER.generateEmptyDynamicObject();
                person.set("caltask", ref("hsas_calpayrolltask", task.getLong("id"), task.getString("number")));
                person.set("salaryfile", ref("hsas_salaryfile", file.getLong("id"), null));
                person.set("employee", ref("hrpi_employee", file.getLong("employee.id"), null));
                // New persons start as "unCal", the state deleteCalPerson requires before it
                // deletes a person.
                person.set("calstatus", "unCal");
                personId = PERSON_HELPER.saveOne(person);
                // Only newly created persons are recorded. For a task with person 300 on file 10
                // and fileIds [10, 11], the result is 10→300 and 11→the new id, and added is [11].
                if (added != null) {
                    added.add(file.getLong("id"));
                }
            }
            personMap.put(file.getLong("id"), personId);
        }
        return personMap;
    }

    /**
     * 删除隐藏的通用任务及其核算名单、核算结果，以及业务数据上这些任务的使用记录
     */
    public void delHideCommonTask(Set<Long> taskIds) {
        // The salary-file ids must be read before the persons are deleted, because the persons
        // hold the only link from these tasks to their files.
        List<Long> fileIds = Arrays.stream(PERSON_HELPER.queryOriginalArray("salaryfile", filter("caltask.id", taskIds)))
                .map(person -> person.getLong("salaryfile.id")).collect(Collectors.toList());
        new BizDataNewServiceHelper().removeUsage(fileIds, taskIds);
        // Deletes in order: calculation results, then persons, then the tasks themselves.
        new SWCDataServiceHelper("hsas_caltable").deleteByFilter(filter("caltask.id", taskIds));
        PERSON_HELPER.deleteByFilter(filter("caltask.id", taskIds));
        TASK_HELPER.deleteByFilter(filter("id", taskIds));
    }

    /**
     * 添加人员入参检查，返回 unionId -> 错误信息
     *
     * @param taskPersonCountMap 核算任务ID -> 现有核算名单人数
     * @param invalidFileIdMap   unionId -> 不存在或不属于任务核算组的薪资档案ID
     */
    public Map<String, String> checkPersonParams(List<AddPersonRequest> paramList, Map<Long, Integer> taskPersonCountMap, Map<String, List<Long>> invalidFileIdMap) {
        Map<String, String> msgMap = new LinkedHashMap<>(16);
        for (AddPersonRequest request : paramList) {
            DynamicObject task = request.getCalTaskId() == null ? null : CalPayrollTaskHelper.queryTaskInfoById(request.getCalTaskId());
            if (task == null) {
                msgMap.put(request.getUnionId(), taskNotFound(request.getCalTaskId()));
                continue;
            }
            // The person count is queried once per task. Later requests on the same task reuse the
            // cached number, which addPerson then increases.
            taskPersonCountMap.computeIfAbsent(task.getLong("id"), id -> PERSON_HELPER.queryOriginalArray("id", filter("caltask.id", id)).length);
            List<Long> invalidIds = invalidFiles(task.getLong("payrollgroup.id"), fileIds(request));
            if (!invalidIds.isEmpty()) {
                // Invalid files do not fail the request. They are passed through invalidFileIdMap
                // so that addPerson can skip them and report them, and only a missing task adds an
                // error to msgMap.
                invalidFileIdMap.put(request.getUnionId(), invalidIds);
            }
        }
        return msgMap;
    }

    private static List<Long> fileIds(AddPersonRequest request) {
        return request.getSalaryFiles() == null ? Collections.emptyList() : request.getSalaryFiles();
    }

    private static String taskNotFound(Long calTaskId) {
        return ResManager.loadKDString("核算任务不存在：{0}", "TaskService_7", PROJECT, String.valueOf(calTaskId));
    }

    /**
     * 给存在的核算任务添加核算人员（只含通过检查的请求）
     */
    public List<AddPersonResult> addPerson(List<AddPersonRequest> paramList, Map<Long, Integer> taskPersonCountMap, Map<String, List<Long>> invalidFileIdMap) {
        List<AddPersonResult> resultList = new ArrayList<>(paramList.size());
        for (AddPersonRequest request : paramList) {
            Long taskId = request.getCalTaskId();
            List<Long> invalidIds = invalidFileIdMap.getOrDefault(request.getUnionId(), Collections.emptyList());
            List<Long> added = new ArrayList<>(16);
            // The task is loaded again here, because checkPersonParams does not pass it on.
            addPersons(CalPayrollTaskHelper.queryTaskInfoById(taskId),
                    fileIds(request).stream().filter(id -> !invalidIds.contains(id)).collect(Collectors.toList()), added);
            // merge adds the new persons to the running count. A task with 10 persons that gains 3
            // shows 13, and a later request adding 2 to the same task shows 15.
            int count = taskPersonCountMap.merge(taskId, added.size(), Integer::sum);
            String msg = ResManager.loadKDString("添加核算人员{0}人：{1}，核算名单现有{2}人。", "TaskService_8", PROJECT, added.size(), added.toString(), count);
            if (!invalidIds.isEmpty()) {
                msg += ResManager.loadKDString("无效的薪资档案ID：{0}", "TaskService_9", PROJECT, invalidIds.toString());
            }
            resultList.add(new AddPersonResult(request.getUnionId(), msg));
        }
        return resultList;
    }

    /**
     * 离职结算获取或者创建核算任务（同核算组、场景、期间的任务沿用），返回 key -> 核算任务ID
     */
    public Map<String, Long> batchCreateCalTaskForSettlement(Map<String, Map<String, Object>> createTaskParamMap, String opType) {
        Map<String, Long> taskMap = new LinkedHashMap<>(16);
        for (Map.Entry<String, Map<String, Object>> entry : createTaskParamMap.entrySet()) {
            CreateTaskRequest request = SWCJSONUtils.map2Bean(entry.getValue(), CreateTaskRequest.class);
            // The map key becomes the unionId, so checkTask's unionId rule rejects only an empty
            // key.
            request.setUnionId(entry.getKey());
            String msg = checkTask(request);
            if (msg != null) {
                // The first invalid entry aborts the whole batch with an exception. Tasks already
                // created for earlier keys are not removed here.
                throw new KDBizException(entry.getKey() + ": " + msg);
            }
            QFilter filter = new QFilter("payrollgroup.id", "=", request.getPayrollGroupId())
                    .and(new QFilter("payrollscene.id", "=", request.getPayrollSceneId()))
                    .and(new QFilter("period.id", "=", request.getPeriodId()));
            // An existing task with the same group, scene and period is reused; a new one is
            // created only when none is found.
            DynamicObject task = TASK_HELPER.queryOne("id", filter.toArray());
            if (task == null) {
                task = newTask(request);
            }
            taskMap.put(entry.getKey(), task.getLong("id"));
        }
        return taskMap;
    }

    /**
     * 离职结算添加核算人员，返回 薪资档案ID -> 核算名单ID
     */
    public Map<Long, Long> addCalPersonForSettlement(Long calTaskId, List<Long> salaryFileIdList) {
        DynamicObject task = CalPayrollTaskHelper.queryTaskInfoById(calTaskId);
        if (task == null) {
            throw new KDBizException(taskNotFound(calTaskId));
        }
        // Files that do not exist are skipped, so the returned map can have fewer entries than
        // salaryFileIdList.
        return addPersons(task, salaryFileIdList, null);
    }

    /**
     * 删除核算名单：加删除核算名单锁（由调用方释放），删除未核算的人员，其余报告原因，记录操作日志；返回 success、message、data
     */
    public Map<String, Object> deleteCalPerson(Long calTaskId, List<Long> salaryFileIdList, String appId) {
        Map<String, Object> resultMap = new HashMap<>(4);
        DynamicObject task = CalPayrollTaskHelper.queryTaskInfoById(calTaskId);
        CalPayRollTask lockTask = new CalPayRollTask();
        lockTask.setCalPayRollTaskId(calTaskId);
        // 加删除核算名单锁，被其他操作占用时返回互斥信息
        String msg = task == null ? taskNotFound(calTaskId) : CalPayrollTaskHelper.checkCalPayRollTaskIsMutex(lockTask, CalPersonOperationEnum.OP_DELCALPERSON);
        resultMap.put("success", msg == null);
        resultMap.put("message", msg);
        resultMap.put("data", null);
        if (msg != null) {
            return resultMap;
        }
        QFilter filter = new QFilter("caltask.id", "=", calTaskId).and(new QFilter("salaryfile.id", "in", salaryFileIdList));
        // 未删除的薪资档案ID -> 原因
        Map<String, String> failed = new LinkedHashMap<>(16);
        // Every requested id starts as "not in the list". Persons that are found then either clear
        // their entry when deleted or overwrite it with "already calculated". Repeated ids
        // collapse into a single entry.
        salaryFileIdList.forEach(id -> failed.put(id.toString(), ResManager.loadKDString("薪资档案不在核算名单中。", "TaskService_10", PROJECT)));
        List<Long> deleteIds = new ArrayList<>(16);
        for (DynamicObject person : PERSON_HELPER.queryOriginalArray("id,salaryfile,calstatus", filter.toArray())) {
            // Only persons still in "unCal" are deleted. For ids [1, 2, 3], where 1 is unCal, 2 is
            // calculated and 3 has no person, one person is deleted and the data map holds 2 and 3
            // with their reasons.
            if ("unCal".equals(person.getString("calstatus"))) {
                deleteIds.add(person.getLong("id"));
                failed.remove(person.getString("salaryfile.id"));
            } else {
                failed.put(person.getString("salaryfile.id"), ResManager.loadKDString("核算人员已核算，不能删除。", "TaskService_11", PROJECT));
            }
        }
        PERSON_HELPER.deleteByFilter(filter("id", deleteIds));
        msg = ResManager.loadKDString("删除核算名单成功{0}人，失败{1}人。", "TaskService_12", PROJECT, deleteIds.size(), failed.size());
        // The log entry names the task by its number and records the summary message. It is
        // written after the delete, whatever the counts.
        SWCOpLogServiceHelper.addOpLog(appId, "hsas_calperson", CalPersonOperationEnum.OP_DELCALPERSON.getOperationKey(),
                new MultiLangEnumBridge("删除核算名单", "TaskService_13", PROJECT), task.getString("number"), new MultiLangEnumBridge(msg, "TaskService_12", PROJECT));
        // Success is reported only when no requested file is left in the failed map.
        resultMap.put("success", failed.isEmpty());
        resultMap.put("message", msg);
        resultMap.put("data", failed);
        return resultMap;
    }
}
