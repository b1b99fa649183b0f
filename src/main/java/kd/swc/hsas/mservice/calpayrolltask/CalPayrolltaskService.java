/*
 * Exposes the payroll-calculation-task microservice operations: creating tasks with their
 * calculation lists and calculating them, creating tasks that add persons automatically, adding
 * persons to existing tasks, and creating tasks, adding persons and deleting list entries for
 * settlement. The three batch methods share one pattern: type-check each raw map, turn the valid
 * ones into request beans, run the value checks in TaskService, move failures into the result list
 * and drop them from the working list, then call TaskService for the survivors. Every method
 * returns a map with "success", "message" and "data" keys, where "data" is usually a list of
 * per-request result maps produced by convertToMap.
 */
package kd.swc.hsas.mservice.calpayrolltask;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.calpayrolltask.TaskService;
import kd.swc.hsas.business.calpayrolltask.entity.AddPersonRequest;
import kd.swc.hsas.business.calpayrolltask.entity.AddPersonResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateAndCalResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskAddPersonRequest;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskAddPersonResult;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskRequest;
import kd.swc.hsas.business.calpayrolltask.entity.CreateTaskResult;
import kd.swc.hsas.mservice.api.calpayrolltask.ICalPayrolltaskService;
import kd.swc.hsbp.business.calperson.CalPersonHelper;
import kd.swc.hsbp.business.log.SWCOpLogServiceHelper;
import kd.swc.hsbp.common.enums.CalPersonOperationEnum;
import kd.swc.hsbp.common.util.SWCJSONUtils;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCMServiceUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.jetbrains.annotations.NotNull;

public class CalPayrolltaskService implements ICalPayrolltaskService {

    private static final Log logger = LogFactory.getLog(CalPayrolltaskService.class);

    /**
     * Resource project name passed to ResManager and MultiLangEnumBridge with each message key, so
     * localized texts resolve from this service's resources.
     */
    private static final String SWC_HSAS_MSERVICE = "swc-hsas-mservice";

    /**
     * App identifier passed to SWCOpLogServiceHelper when writing the save operation log, and to
     * TaskService.deleteCalPerson.
     */
    private static final String APP_ID = "/UHMBBGZQ65X";

    /**
     * 批量创建核算任务并添加核算名单后进行核算
     *
     * @param params 入参
     * @return map
     */
    @Override
    public Map<String, Object> createTask(List<Map<String, Object>> params) {
        logger.info("begin createTask,params:{}", params);
        // The top-level "success" stays true here on every path, including creation failure; the
        // outcome of each request is reported only in its own entry in "data".
        Map<String, Object> result = initResultMap();

        TaskService taskService = new TaskService();
        List<CreateTaskRequest> paramList = new ArrayList<>(params.size());
        // Each result carries the unionId, payroll group, scene and period of its request, plus a
        // success flag and a message.
        List<CreateAndCalResult> resultList = new ArrayList<>(paramList.size());

        // 1.入参类型检查
        for(Map<String, Object> param : params){
            // checkCreateParamType receives resultList, so it can record a failure for a malformed
            // map; a false return only skips the map here, and no request bean is built for it.
            boolean boolCheck = taskService.checkCreateParamType(param, resultList);
            if(!boolCheck){
                continue;
            }
            CreateTaskRequest request = SWCJSONUtils.map2Bean(param, CreateTaskRequest.class);
            paramList.add(request);
        }
        // Placeholder so "data" exists even before later stages run; every return path below
        // replaces it with the converted map list.
        result.put("data", resultList);

        // 查找通用类型（taskType为"0"）并隐藏的任务列表
        Set<String> commonHideTaskUnionIdSet = paramList.stream()
                .filter(single -> SWCStringUtils.equals("0", single.getTaskType()) && single.getHide())
                .map(CreateTaskRequest::getUnionId).collect(Collectors.toSet());

        // 2.创建任务入参检查
        Map<String, String> checkMsgMap = taskService.checkCreateTaskParams(paramList);
        // On a duplicate unionId the merge function keeps the first request, so later duplicates
        // can never be looked up by code. The map is built before failures are removed, so error
        // results can still find their request.
        Map<String, CreateTaskRequest> paramMap = paramList.stream().collect(Collectors.toMap(CreateTaskRequest::getUnionId, Function.identity(), (v1, v2)->v1));
        if (checkMsgMap.size() > 0) {
            // 检查未通过的数据记录错误结果，检查通过的数据继续往下走
            genErrResult(paramList, resultList, paramMap, checkMsgMap);
            // Return early only when every request failed; otherwise the failed entries are
            // already in resultList and the loop below appends results for the rest.
            if (paramList.size() == 0) {
                result.put("data", convertToMap(resultList));
                return result;
            }
        }
        logger.info("check params finish, msg:{}", checkMsgMap.toString());

        List<CreateTaskResult> taskPersonResult;
        try {
            // 3.批量创建核算任务及核算名单
            taskPersonResult = taskService.createTaskAndAddPerson(paramList);
        } catch (Exception exception) {
            logger.error("createTask_error", exception);
            // Every request that reached this call gets a failure entry with the exception text,
            // as in createAndAutoAddPerson. A failed save operation log is written instead of the
            // success log.
            for (CreateTaskRequest req : paramList) {
                resultList.add(new CreateAndCalResult(req.getUnionId(), req.getPayrollGroupId(), req.getPayrollSceneId(), req.getPeriodId(), Boolean.FALSE, exception.getMessage()));
            }
            result.put("data", convertToMap(resultList));
            MultiLangEnumBridge opDescBridge = new MultiLangEnumBridge("保存失败。", "CalPayrolltaskService_5", SWC_HSAS_MSERVICE);
            MultiLangEnumBridge opNameBridge = new MultiLangEnumBridge("保存", "CalPayrolltaskService_3", SWC_HSAS_MSERVICE);
            SWCOpLogServiceHelper.addOpLog(APP_ID, "hsas_calpayrolltask", "save", opNameBridge, null, opDescBridge);
            return result;
        }
        logger.debug("taskPersonResult:{}", JSONObject.toJSONString(taskPersonResult));

        // 4.批量核算
        Set<Long> waitDelTaskIdSet = new HashSet<>(16);
        for (CreateTaskResult param : taskPersonResult) {
            String uniqueCode = param.getUniqueCode();
            // The lookup relies on TaskService returning as unique code the unionId it was given;
            // a code not in paramMap would make request null on the next line.
            CreateTaskRequest request = paramMap.get(uniqueCode);

            CreateAndCalResult ret = new CreateAndCalResult(uniqueCode, request.getPayrollGroupId(), request.getPayrollSceneId(), request.getPeriodId());
            Long taskId = param.getTaskId();
            List<Long> personIdList = param.getPersonIdList();
            // A task ID of 0 or an empty person list means creation or list building failed, so no
            // calculation runs. A hidden common task is still queued for deletion so the failed
            // task is not left behind.
            if (taskId == 0L || personIdList.size() == 0) {
                ret.setSuccess(false);
                ret.setMessage(ResManager.loadKDString("创建任务或薪资档案添加核算名单失败。", "CalPayrolltaskService_0", SWC_HSAS_MSERVICE));
                if (commonHideTaskUnionIdSet.contains(uniqueCode)) {
                    waitDelTaskIdSet.add(taskId);
                }
            } else {
                try {
                    String calType = request.getCalType();
                    // Any type except the three known ones falls back to pre-tax calculation:
                    // null, "" or "abc" become "preTaxCal", while "cal" and "afterTaxCal" are
                    // kept. Operator precedence makes this read as isEmpty OR (none of the three).
                    if (SWCStringUtils.isEmpty(calType) || !"afterTaxCal".equals(calType)
                            && !"preTaxCal".equals(calType)
                            && !"cal".equals(calType)) {
                        calType = "preTaxCal";
                    }
                    // Calls the hscs application service remotely once per task with the task ID,
                    // its person IDs and the calculation type; the returned list of maps is stored
                    // unchanged as this request's result.
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> responseList = (List<Map<String, Object>>) SWCMServiceUtils.invokeSWCService("hscs", "IHSCSService", "salaryCalPreTax", new Object[]{taskId, personIdList, calType});
                    ret.setResult(responseList);
                    ret.setSuccess(Boolean.TRUE);
                    // Hidden common tasks are deleted only after a successful calculation or a
                    // failed creation; when the calculation throws, the task is not queued and
                    // remains in place.
                    if (commonHideTaskUnionIdSet.contains(uniqueCode)) {
                        waitDelTaskIdSet.add(taskId);
                    }
                } catch (Exception e) {
                    // The exception message becomes this request's message; the loop goes on, so
                    // one failing calculation does not stop the others.
                    ret.setSuccess(false);
                    ret.setMessage(e.getMessage());
                }
            }
            resultList.add(ret);
        }

        // 设置返回结果集
        result.put("data", convertToMap(resultList));

        // 删除隐藏的通用任务
        if (waitDelTaskIdSet.size() > 0) {
            // Deletion runs after the results are assembled, so the calculation results returned
            // to the caller still cite task IDs that no longer exist.
            taskService.delHideCommonTask(waitDelTaskIdSet);
        }

        // The success save log is written whenever creation did not throw, even if individual
        // calculations failed.
        MultiLangEnumBridge opDescBridge = new MultiLangEnumBridge("保存成功。", "CalPayrolltaskService_4", SWC_HSAS_MSERVICE);
        MultiLangEnumBridge opNameBridge = new MultiLangEnumBridge("保存", "CalPayrolltaskService_3", SWC_HSAS_MSERVICE);
        SWCOpLogServiceHelper.addOpLog(APP_ID, "hsas_calpayrolltask", "save", opNameBridge, null, opDescBridge);
        return result;
    }

    // 创建任务、自动添加人员
    @Override
    public Map<String, Object> createAndAutoAddPerson(List<Map<String, Object>> params) {
        // Follows the same check, filter and create stages as createTask, but without calculation;
        // the creation result objects themselves become the per-request results.
        logger.info("begin createAndAutoAddPerson,params:{}", params);
        Map<String, Object> result = initResultMap();

        TaskService taskService = new TaskService();
        List<CreateTaskAddPersonRequest> paramList = new ArrayList<>(params.size());
        List<CreateTaskAddPersonResult> resultList = new ArrayList<>(paramList.size());

        // 1.参数类型检查
        for(Map<String, Object> param : params){
            // checkParamType also receives resultList, so it can record failures for malformed
            // maps; they are skipped here.
            boolean boolCheck = taskService.checkParamType(param, resultList);
            if(!boolCheck){
                continue;
            }
            CreateTaskAddPersonRequest request = SWCJSONUtils.map2Bean(param, CreateTaskAddPersonRequest.class);
            paramList.add(request);
        }
        result.put("data", resultList);
        // Unlike createTask, this returns at once when no map passed the type check, before any
        // value checks run.
        if(paramList.size() == 0){
            result.put("data", convertToMap(resultList));
            return result;
        }

        // 2.参数取值检查
        Map<String, String> checkMsgMap = taskService.checkCreateTaskAndPersonParams(paramList);
        // First occurrence wins on a duplicate unionId, as in createTask.
        Map<String, CreateTaskAddPersonRequest> paramMap = paramList.stream().collect(Collectors.toMap(CreateTaskAddPersonRequest::getUnionId, Function.identity(), (v1, v2)->v1));
        if (checkMsgMap.size() > 0) {
            // 检查未通过的数据记录错误结果，检查通过的数据继续往下走
            genErrResultForAddPerson(paramList, resultList, paramMap, checkMsgMap);
            if (paramList.size() == 0) {
                result.put("data", convertToMap(resultList));
                return result;
            }
        }
        logger.info("check params finish, msg:{}", checkMsgMap.toString());

        List<CreateTaskAddPersonResult> taskPersonResult;
        try {
            // 3.创建任务并自动添加人员
            taskPersonResult = taskService.createTaskAndAddPersonAuto(paramList);
        } catch (Exception exception) {
            logger.error("createAndAutoAddPerson error", exception);
            // Every request still in paramList gets a failure entry with the exception text, so
            // each survivor has exactly one result; failures found by the checks are already in
            // resultList.
            for(CreateTaskAddPersonRequest req: paramList){
                CreateTaskAddPersonResult errResult = new CreateTaskAddPersonResult(req.getUnionId(), null, exception.getMessage());
                resultList.add(errResult);
            }
            result.put("data", convertToMap(resultList));
            return result;
        }
        logger.debug("taskPersonResult:{}", JSONObject.toJSONString(taskPersonResult));

        // 4.返回结果
        resultList.addAll(taskPersonResult);

        // 设置返回结果集
        result.put("data", convertToMap(resultList));
        return result;
    }

    /**
     * 给存在得核算任务添加核算人员
     *
     * @param params 入参 List，每组包含unionId及salaryFiles（薪资档案ID列表）
     * @return 返回结果
     */
    @Override
    public Map<String, Object> addPerson(List<Map<String, Object>> params) {
        // Unlike the create methods, a failure thrown by TaskService.addPerson sets the top-level
        // "success" to false and copies the exception message to "message".
        logger.info("begin addPerson,params:{}", params);
        Map<String, Object> result = initResultMap();

        TaskService taskService = new TaskService();
        List<AddPersonRequest> paramList = new ArrayList<>(params.size());
        List<AddPersonResult> resultList = new ArrayList<>(paramList.size());
        // Passed to both checkPersonParams and TaskService.addPerson along with invalidFileIdMap,
        // so both stages work with the same map objects.
        Map<Long, Integer> taskPersonCountMap = new HashMap<>(params.size());

        // 1.参数入参检查
        assembleParamBean(params, paramList, resultList);
        result.put("data", resultList);
        // An empty paramList covers both an empty input and the more-than-10-groups case, where
        // assembleParamBean records one error and adds no requests.
        if (paramList.size() == 0) {
            result.put("data", convertToMap(resultList));
            return result;
        }

        Map<String, List<Long>> invalidFileIdMap = new HashMap<>(16);
        Map<String, String> checkMsgMap = taskService.checkPersonParams(paramList, taskPersonCountMap, invalidFileIdMap);

        // Each unionId maps to its first request. Only paramList is trimmed by the error step;
        // this map keeps every entry, so the call below takes only the entries still in paramList.
        Map<String, AddPersonRequest> paramMap = paramList.stream().collect(Collectors.toMap(AddPersonRequest::getUnionId, Function.identity(), (v1, v2)->v1));
        if (checkMsgMap.size() > 0) {
            // 检查通过的数据继续往下走
            genAddPersonErrResult(paramList, resultList, paramMap, checkMsgMap);
            if (paramList.size() == 0) {
                result.put("data", convertToMap(resultList));
                return result;
            }
        }
        logger.info("check params finish, msg:{}", checkMsgMap.toString());

        List<AddPersonResult> addPersonResult;
        try {
            // 3.给存在得核算任务添加核算人员
            addPersonResult = taskService.addPerson(paramMap.values().stream().filter(paramList::contains).collect(Collectors.toList()), taskPersonCountMap, invalidFileIdMap);
        } catch (Exception exception) {
            logger.error("addPerson error", exception);
            // "data" then holds only the failures recorded before this call.
            result.put("data", convertToMap(resultList));
            result.put("message", exception.getMessage());
            result.put("success", false);
            return result;
        }
        logger.debug("addPersonResult:{}", JSONObject.toJSONString(addPersonResult));

        // 4.结果返回
        resultList.addAll(addPersonResult);

        // 设置返回结果集
        result.put("data", convertToMap(resultList));
        return result;
    }

    /**
     * 组装入参检查实体
     */
    private void assembleParamBean(List<Map<String, Object>> params, List<AddPersonRequest> paramList, List<AddPersonResult> resultList) {
        // Running total of salary file IDs over the accepted groups only; a rejected group adds
        // nothing.
        int count = 0;
        // More than 10 groups rejects the whole input with one unkeyed result (empty unionId), and
        // no group is checked.
        if (params.size() > 10) {
            AddPersonResult ret = new AddPersonResult("", ResManager.loadKDString("非法入参：最多同时发起10组核算任务共5000人的添加。", "CalPayrolltaskService_2", SWC_HSAS_MSERVICE));
            resultList.add(ret);
            return;
        }
        for (Map<String, Object> param : params) {
            AddPersonRequest request = SWCJSONUtils.map2Bean(param, AddPersonRequest.class);
            List<Long> salaryFiles = request.getSalaryFiles();
            // More than 500 files rejects that group only, keyed by its raw "unionId" value turned
            // into a string ("null" if the key is absent). For example, groups of 501 and 20 files
            // keep only the second group, with count 20.
            if (!SWCListUtils.isEmpty(salaryFiles) && salaryFiles.size() > 500) {
                AddPersonResult ret = new AddPersonResult(param.get("unionId") + "", ResManager.loadKDString("非法入参：单组档案数量不能超过500个。", "CalPayrolltaskService_1", SWC_HSAS_MSERVICE));
                resultList.add(ret);
                continue;
            }
            paramList.add(request);
            // A group with a null file list is still accepted and counts as 0.
            if (salaryFiles != null) {
                count += salaryFiles.size();
            }
        }
        // The 5000 check runs after the loop and only appends an unkeyed error; it does not clear
        // paramList, so the accepted groups are still processed. Ten groups of 500 give exactly
        // 5000 and pass.
        if (count > 5000) {
            AddPersonResult ret = new AddPersonResult("", ResManager.loadKDString("非法入参：最多同时发起10组核算任务共5000人的添加。", "CalPayrolltaskService_2", SWC_HSAS_MSERVICE));
            resultList.add(ret);
        }
    }

    /**
     * Starts every batch response with success true and an empty message; the caller adds "data".
     * Capacity 3 matches the three keys.
     */
    private Map<String, Object> initResultMap() {
        Map<String, Object> result = new HashMap<>(3);
        result.put("success", true);
        result.put("message", "");
        return result;
    }

    /**
     * 参数错误信息返回
     */
    @NotNull
    private StringBuilder genErrResult(List<CreateTaskRequest> paramList, List<CreateAndCalResult> resultList, Map<String, CreateTaskRequest> paramMap, Map<String, String> checkMsgMap) {
        // Concatenates every error message with no separator.
        StringBuilder errMsgSb = new StringBuilder();

        // Each checkMsgMap key must be a unionId present in paramMap, or errRequest is null and
        // the next line throws.
        for (Map.Entry<String, String> msgEntry : checkMsgMap.entrySet()) {
            String uniqueCode = msgEntry.getKey();
            String errMsg = msgEntry.getValue();
            errMsgSb.append(errMsg);
            CreateTaskRequest errRequest = paramMap.get(uniqueCode);
            CreateAndCalResult errResult = new CreateAndCalResult(uniqueCode, errRequest.getPayrollGroupId(), errRequest.getPayrollSceneId(), errRequest.getPeriodId(), Boolean.FALSE, errMsg);
            resultList.add(errResult);
            // List.remove(Object) removes only the first equal element, so a duplicate request
            // with the same unionId would stay in paramList.
            paramList.remove(errRequest);
        }
        return errMsgSb;
    }

    /**
     * 自动添加人员参数错误信息返回
     */
    private StringBuilder genErrResultForAddPerson(List<CreateTaskAddPersonRequest> paramList, List<CreateTaskAddPersonResult> resultList, Map<String, CreateTaskAddPersonRequest> paramMap, Map<String, String> checkMsgMap) {
        // Same removal step as genErrResult for auto-add requests; the failure result carries a
        // null second argument and the check message.
        StringBuilder errMsgSb = new StringBuilder();

        for (Map.Entry<String, String> msgEntry : checkMsgMap.entrySet()) {
            String uniqueCode = msgEntry.getKey();
            String errMsg = msgEntry.getValue();
            errMsgSb.append(errMsg);
            CreateTaskAddPersonRequest errRequest = paramMap.get(uniqueCode);
            CreateTaskAddPersonResult errResult = new CreateTaskAddPersonResult(uniqueCode, null, errMsg);
            resultList.add(errResult);
            paramList.remove(errRequest);
        }
        return errMsgSb;
    }

    /**
     * 添加人员参数错误信息返回
     */
    private StringBuilder genAddPersonErrResult(List<AddPersonRequest> paramList, List<AddPersonResult> resultList, Map<String, AddPersonRequest> paramMap, Map<String, String> checkMsgMap) {
        // Same removal step for add-person requests; the failure result holds only the unionId and
        // message.
        StringBuilder errMsgSb = new StringBuilder();

        for (Map.Entry<String, String> msgEntry : checkMsgMap.entrySet()) {
            String uniqueCode = msgEntry.getKey();
            String errMsg = msgEntry.getValue();
            errMsgSb.append(errMsg);
            AddPersonRequest errRequest = paramMap.get(uniqueCode);
            AddPersonResult errResult = new AddPersonResult(uniqueCode, errMsg);
            resultList.add(errResult);
            paramList.remove(errRequest);
        }
        return errMsgSb;
    }

    // 对象转map
    private <T> List<Map<String, Object>> convertToMap(List<T> resultList) {
        // Converts each result bean to a map with SWCJSONUtils. The first failure aborts the whole
        // conversion, and the full stack trace text becomes the KDBizException message, which
        // reaches the caller instead of a response map.
        List<Map<String, Object>> list = new ArrayList<>(resultList.size());
        try {
            for (T result : resultList) {
                list.add(SWCJSONUtils.convertObjectToMap(result));
            }
        } catch (Exception exception) {
            logger.error("convertToMap error", exception);
            throw new KDBizException(ExceptionUtils.getFullStackTrace(exception));
        }
        return list;
    }


    /**
     * 离职结算获取或者创建核算任务
     *
     * @param createTaskParamMap 创建核算任务接口参数信息（多个核算任务）
     * @param opType            操作类型
     * @return map
     */
    @Override
    public Map<String, Object> batchCreateCalTaskForSettlement(Map<String, Map<String, Object>> createTaskParamMap, String opType) {
        logger.info("batchCreateCalTaskForSettlement start,opType = {}", opType);
        // Builds its response directly rather than through initResultMap, and reports failure
        // through "success" and "message" with null "data" instead of per-request entries.
        Map<String, Object> resultMap = new HashMap<>(16);

        if (createTaskParamMap == null || createTaskParamMap.size() == 0) {
            logger.info("createTaskParamMap is empty");
            resultMap.put("success", Boolean.FALSE);
            resultMap.put("message", ResManager.loadKDString("创建核算任务接口参数为空。", "CalPayrolltaskService_6", SWC_HSAS_MSERVICE));
            resultMap.put("data", null);
            return resultMap;
        }
        logger.info("createTaskParamMap :{}", createTaskParamMap);

        TaskService taskService = new TaskService();
        try{
            // Any exception from the task service is caught and returned as a failed response, so
            // this method does not throw on its own; on success "data" is the String-to-Long map
            // returned.
            Map<String, Long> calTaskMap =  taskService.batchCreateCalTaskForSettlement(createTaskParamMap, opType);
            logger.info("calTaskMap :{}", calTaskMap);
            resultMap.put("success", Boolean.TRUE);
            resultMap.put("message", null);
            resultMap.put("data", calTaskMap);
        }catch (Exception ex){
            logger.error("batchCreateCalTaskForSettlement error", ex);
            resultMap.put("success", Boolean.FALSE);
            resultMap.put("message", ex.getMessage());
            resultMap.put("data", null);
        }

        logger.info("batchCreateCalTaskForSettlement end,opType = {}", opType);
        return resultMap;
    }

    /**
     * 离职结算给核算任务添加核算人员
     *
     * @param calTaskId        核算任务ID
     * @param salaryFileIdList 薪资档案ID列表
     */
    @Override
    public Map<String, Object> addCalPersonForSettlement(Long calTaskId, List<Long> salaryFileIdList) {
        logger.info("addCalPersonForSettlement start");
        Map<String, Object> resultMap = new HashMap<>(16);

        // A null task ID or a null or empty file list is rejected before TaskService is created.
        if (calTaskId == null || SWCListUtils.isEmpty(salaryFileIdList)) {
            logger.info("calTaskId or salaryFileIdList is empty");
            resultMap.put("success", Boolean.FALSE);
            resultMap.put("message", ResManager.loadKDString("添加核算名单接口参数为空。", "CalPayrolltaskService_7", SWC_HSAS_MSERVICE));
            resultMap.put("data", null);
            return resultMap;
        }

        logger.info("calTaskId = {},salaryFileIdList = {}", calTaskId, salaryFileIdList);

        TaskService taskService = new TaskService();
        try{
            // On success "data" is the Long-to-Long map from TaskService; any exception becomes a
            // failure response carrying its message.
            Map<Long, Long> calPersonRelMap = taskService.addCalPersonForSettlement(calTaskId, salaryFileIdList);
            logger.info("calPersonRelMap : {}", calPersonRelMap);
            resultMap.put("success", Boolean.TRUE );
            resultMap.put("message", null);
            resultMap.put("data", calPersonRelMap);
        }catch (Exception ex){
            logger.error("addCalPersonForSettlement error", ex);
            resultMap.put("success", Boolean.FALSE);
            resultMap.put("message", ex.getMessage());
            resultMap.put("data", null);
        }

        logger.info("addCalPersonForSettlement end");
        return resultMap;
    }

    /**
     * 删除核算名单
     */
    @Override
    public Map<String, Object> deleteCalPerson(Map<String, Object> params) {
        logger.info("deleteCalPerson start");

        Map<String, Object> resultMap = new HashMap<>(16);

        if (params == null || params.size() == 0) {
            logger.info("deleteCalPerson.params is empty");
            return assembleResultMap(Boolean.FALSE, ResManager.loadKDString("删除核算名单接口参数为空。", "CalPayrolltaskService_8", SWC_HSAS_MSERVICE), null);
        }

        logger.info("deleteCalPerson.params : {}", params);

        // Both values start null so the empty check below covers missing keys as well as absent
        // values.
        Long calTaskId = null;
        List<Long> salaryFileIdList = null;
        try{
            // Casts need exact Long values: an Integer such as 5 under "calTaskId" or in the list
            // throws ClassCastException and yields the type-error response.
            calTaskId = (Long)params.get("calTaskId");

            @SuppressWarnings("unchecked")
            List<Object> tempList = (List<Object>)params.get("salaryFileIdList");
            // A missing or null "salaryFileIdList" leaves the list null, which the check below
            // reports as empty input.
            if(tempList != null){
                salaryFileIdList = new ArrayList<>(tempList.size());
                for(Object obj : tempList){
                    salaryFileIdList.add((Long)obj);
                }
            }
        }catch (Exception ex){
            logger.error("params type error.", ex);
            return assembleResultMap(Boolean.FALSE, ResManager.loadKDString("接口参数类型错误。", "CalPayrolltaskService_10", SWC_HSAS_MSERVICE), null);
        }

        if (calTaskId == null || salaryFileIdList == null || salaryFileIdList.isEmpty()) {
            logger.info("deleteCalPerson.params has empty");
            return assembleResultMap(Boolean.FALSE, ResManager.loadKDString("删除核算名单接口参数为空。", "CalPayrolltaskService_8", SWC_HSAS_MSERVICE), null);
        }

        // At most 5000 IDs per call; 5000 passes, 5001 is rejected before TaskService is created.
        if (salaryFileIdList.size() > 5000) {
            return assembleResultMap(Boolean.FALSE, ResManager.loadKDString("入参字段“薪资档案ID”值非法，数量上限为5000。", "CalPayrolltaskService_9", SWC_HSAS_MSERVICE), null);
        }

        TaskService taskService = new TaskService();
        try {
            // The map from TaskService is returned unchanged. The lock for the delete-person
            // operation on this task is released on both the success and exception paths, so a
            // later delete is not blocked; the early validation returns never release it.
            resultMap = taskService.deleteCalPerson(calTaskId, salaryFileIdList, APP_ID);
            CalPersonHelper.releaseLock(calTaskId, CalPersonOperationEnum.OP_DELCALPERSON.getOperationKey());
        } catch (Exception ex) {
            logger.error("deleteCalPerson error", ex);
            CalPersonHelper.releaseLock(calTaskId, CalPersonOperationEnum.OP_DELCALPERSON.getOperationKey());
            return assembleResultMap(Boolean.FALSE, ex.getMessage(), null);
        }
        logger.info("deleteCalPerson.result : {}", resultMap);

        return resultMap;
    }

    /**
     * Builds a three-key response map; used by deleteCalPerson for every response it produces
     * itself.
     */
    public Map<String, Object> assembleResultMap(Boolean success, String msg, Object data) {
        Map<String, Object> resultMap = new HashMap<>(16);
        resultMap.put("success", success);
        resultMap.put("message", msg);
        resultMap.put("data", data);
        return resultMap;
    }
}
