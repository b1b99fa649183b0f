/*
 * Serves as the microservice entry point for payroll accounting. Salary-to-tax-file relation calls
 * go to SalaryTaxFileRelServiceHelper, salary-file matching to SalaryFileServiceHelper, and
 * pay-node times to PayNodeHelper. Item, function and grade lists come from
 * SalaryItemQueryService, and tax API tasks are created through TaxApiTaskService. The list
 * queries share one pattern: read optional ids from the map as strings and parse them, run the
 * query, and wrap the list with BaseResult.packageResult as success, or turn any exception into an
 * error result carrying its message. The delete methods first check and parse a JSON id array,
 * while queryPayNodeTime throws on missing parameters instead of returning an error.
 */
package kd.swc.hsas.mservice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sdk.swc.hsas.common.enums.TaxApiTaskTypeEnum;
import kd.swc.hsas.business.cntax.apitask.TaxApiTaskService;
import kd.swc.hsas.business.paynode.PayNodeHelper;
import kd.swc.hsas.business.salaryfile.SalaryFileServiceHelper;
import kd.swc.hsas.business.salaryfile.SalaryTaxFileRelServiceHelper;
import kd.swc.hsas.business.salaryitem.SalaryItemQueryService;
import kd.swc.hsas.common.enums.ResultStatusEnum;
import kd.swc.hsas.common.utils.BaseResult;
import kd.swc.hsas.mservice.api.IHSASService;
import kd.swc.hsbp.common.util.SWCJSONUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

public class HSASService implements IHSASService {
    /**
     * Shared static logger. Every query logs its incoming parameters before doing any work.
     */
    private static Log log = LogFactory.getLog(HSASService.class);

    /**
     * 解密字段，当前未实现，始终返回null
     *
     * @param encryptType - 加密类型
     * @param personId - 人员id
     * @param salaryfileId - 薪资档案id
     * @param encryptedValue - 待解密数据
     * @return null
     */
    @Override
    public String decode(String encryptType, long personId, long salaryfileId, String encryptedValue) {
        return null;
    }

    /**
     * 保存或更新薪资-税务档案关系
     *
     * @param cond 保存条件
     */
    @Override
    public Map<String, Object> saveOrUpdateSalaryTaxFileRel(Map<String, Object> cond) {
        // The helper is called with a fixed true as its second argument, and its result map is
        // returned unchanged.
        return SalaryTaxFileRelServiceHelper.saveOrUpdateSalaryTaxFileRel(cond, true);
    }

    /**
     * 批量关联薪资-税务档案关系
     *
     * @param cond 关联条件
     */
    @Override
    public Map<String, Object> batchRelateSalaryTaxFile(Map<String, Object> cond) {
        // The condition map goes straight to the helper, and the helper's map is the response.
        return SalaryTaxFileRelServiceHelper.batchRelateSalaryTaxFile(cond);
    }

    /**
     * 根据税务档案匹配薪资档案
     *
     * @param cond 匹配条件
     */
    @Override
    public Map<String, Object> matchSalaryFileByTaxFile(Map<String, Object> cond) {
        return SalaryTaxFileRelServiceHelper.matchSalaryFileByTaxFile(cond);
    }

    /**
     * 匹配薪资档案
     */
    @Override
    public List<Map<String, Object>> matchSalaryFile(List<Map<String, Object>> params) {
        // A new helper per call, so nothing is shared between requests.
        SalaryFileServiceHelper serviceHelper = new SalaryFileServiceHelper();

        return serviceHelper.matchSalaryFile(params);
    }

    /**
     * <p> 删除薪资-税务档案关系，通过薪资档案判断
     *
     * @param ids 待删除薪资档案的ID集合（JSON数组）
     * @return 参数为空或不符合规范时返回错误结果
     */
    @Override
    public Map<String, Object> deleteSalaryTaxFileRel(String ids) {
        // Checked before parsing, so a null or empty string gets the localized "empty parameter"
        // error rather than a parse failure.
        if (SWCStringUtils.isEmpty(ids)) {
            String msg = ResManager.loadKDString("参数为空。", "HSASService_01", "swc-hsas-mservice");
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), msg, null);
        }

        try {
            // Parses the JSON array into Long ids, so "[101,102]" becomes [101, 102]. An
            // IOException from parsing is mapped to the "invalid parameter" error below.
            List<Long> idList = SWCJSONUtils.cast(ids, ArrayList.class, Long.class);
            // The helper returns a result object, and toMap(false) turns it into the response map.
            return SalaryTaxFileRelServiceHelper.deleteSalaryTaxFileRel(idList).toMap(false);
        } catch (IOException ex) {
            log.error("kd.swc.hsas.mservice.HSASService.deleteSalaryTaxFileRel.Exception.", ex);
            // The stack trace goes only to the log. The caller sees just the localized message
            // with the ERROR code.
            String msg = ResManager.loadKDString("参数不符合规范。", "HSASService_02", "swc-hsas-mservice");
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), msg, null);
        }
    }

    /**
     * 删除薪资-税务档案关系，通过税务档案判断
     *
     * @param taxFileIds 待删除的税务档案的ID集合（JSON数组）
     * @return 参数为空或不符合规范时返回错误结果
     */
    @Override
    public Map<String, Object> deleteSalaryTaxFileRelByTax(String taxFileIds) {
        if (SWCStringUtils.isEmpty(taxFileIds)) {
            String msg = ResManager.loadKDString("参数为空。", "HSASService_01", "swc-hsas-mservice");
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), msg, null);
        }

        try {
            // Same parsing and error mapping as deleteSalaryTaxFileRel, but these are tax-file ids
            // and go to the delete by tax file.
            List<Long> taxFileIdList = SWCJSONUtils.cast(taxFileIds, ArrayList.class, Long.class);
            return SalaryTaxFileRelServiceHelper.deleteSalaryTaxFileRelByTax(taxFileIdList).toMap(false);
        } catch (IOException ex) {
            log.error("kd.swc.hsas.mservice.HSASService.deleteSalaryTaxFileRelByTax.Exception.", ex);
            String msg = ResManager.loadKDString("参数不符合规范。", "HSASService_02", "swc-hsas-mservice");
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), msg, null);
        }
    }

    /**
     * 查询发放节点时间
     *
     * @param params
     *            bizitemgroupid - 薪酬项目组ID
     *            id - 薪资核算组织ID
     *            periodnumber - 期间编号，例如2018101
     * @throws KDBizException bizitemgroupid或periodnumber为空时
     */
    @Override
    public Map<String, Object> queryPayNodeTime(Map<String, Object> params) {
        // The whole params map is logged before any check. A null map throws NullPointerException
        // in the reads below, outside any try.
        log.info("kd.swc.hsas.mservice.HSASService.queryPayNodeTime：{}", params);
        // 薪资核算组织ID
        Object orgId = params.get("id");
        // 薪酬项目组ID
        Object itemgrpId = params.get("bizitemgroupid");
        // 期间代码,例如2018101
        Object periodNum = params.get("periodnumber");

        // Only the item group id and the period number are required. The organization id is read
        // but is not part of this check.
        if (!Objects.isNull(itemgrpId) && !Objects.isNull(periodNum)) {
            return PayNodeHelper.queryPayNodeTime(params);
        } else {
            // Unlike the other methods, a missing parameter is thrown as KDBizException rather
            // than returned as an error map.
            throw new KDBizException("params is unexpect");
        }
    }

    /**
     * 批量查询多个组织的发放节点时间
     *
     * @param params
     *            bizitemgroupid - 薪酬项目组ID
     *            id - 薪资核算组织ID
     *            periodnumber - 期间编号，例如2018101
     */
    @Override
    public Map<String, Object> queryPayNodeTimes(List<Map<String, Object>> params) {
        log.info("kd.swc.hsas.mservice.HSASService.queryPayNodeTimes：{}", params);

        // Starts as null only so it is definitely assigned after the try. The catch returns, so a
        // null list never reaches the success result.
        List<Map<String, Object>> resultList = null;
        try {
            // Any exception from the batch query is caught, and its message becomes the error text
            // of the result.
            resultList = PayNodeHelper.queryPayNodeTimeBatch(params);
        } catch (Exception ex) {
            log.error("kd.swc.hsas.mservice.HSASService.queryPayNodeTimes.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }

        // On success, the list from the batch query is wrapped as data with the INFO code and the
        // message "success".
        return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", resultList);
    }

    @Override
    public Map<String, Object> querySalaryItemList(Map<String, Object> params) {
        log.info("HSASService.querySalaryItemList params: {}", params);
        try {
            // A missing orgId defaults to 0, while a missing countryId or calBlock stays null, so
            // the query gets 0L, not null, for a missing organization.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                // Values are parsed from toString(), so both 100 and "100" give 100L. A value like
                // "abc" throws NumberFormatException, which is caught below and becomes an error
                // result.
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }
            String calBlock = null;
            if (params.get("calBlock") != null) {
                // calBlock is passed on as its toString() form with no further checks.
                calBlock = params.get("calBlock").toString();
            }

            List<Map<String, Object>> data = SalaryItemQueryService.querySalaryItemList(orgId, countryId, calBlock);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            // Failures are logged at info level and reach the caller only through the error
            // result. A null params map also ends here, through NullPointerException.
            log.info("HSASService.querySalaryItemList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryFetchItemList(Map<String, Object> params) {
        log.info("HSASService.queryFetchItemList params: {}", params);
        try {
            // Only the country narrows this query; no organization id is read.
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            // A missing countryId reaches the query as null.
            List<Map<String, Object>> data = SalaryItemQueryService.queryFetchItemList(countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryFetchItemList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryBizItemList(Map<String, Object> params) {
        log.info("HSASService.queryBizItemList params: {}", params);
        try {
            // Same parsing as querySalaryItemList: orgId defaults to 0, countryId to null, and
            // non-numeric values become an error result.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            List<Map<String, Object>> data = SalaryItemQueryService.queryBizItemList(orgId, countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryBizItemList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryAttBizItemList(Map<String, Object> params) {
        log.info("HSASService.queryAttBizItemList params: {}", params);
        try {
            // Organization and country are parsed the same way; only the target query differs.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            List<Map<String, Object>> data = SalaryItemQueryService.queryAttBizItemList(orgId, countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryAttBizItemList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> querySupportItemList(Map<String, Object> params) {
        log.info("HSASService.querySupportItemList params: {}", params);
        try {
            // Defaults and parsing match the other item-list queries.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            List<Map<String, Object>> data = SalaryItemQueryService.querySupportItemList(orgId, countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.querySupportItemList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryAccumulatorList(Map<String, Object> params) {
        log.info("HSASService.queryAccumulatorList params: {}", params);
        try {
            // Same orgId and countryId handling; the accumulator list is returned as the result
            // data.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            List<Map<String, Object>> data = SalaryItemQueryService.queryAccumulatorList(orgId, countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryAccumulatorList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryFuncList(Map<String, Object> params) {
        log.info("HSASService.queryFuncList params: {}", params);
        try {
            String name = null;
            if (params.get("name") != null) {
                name = params.get("name").toString();
            }
            // Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
            // leave the flag false, the same as when it is absent.
            boolean isProrationFormula = false;
            if (params.get("isProrationFormula") != null) {
                isProrationFormula = Boolean.parseBoolean(params.get("isProrationFormula").toString());
            }

            // The proration flag comes before the name filter in this call, the reverse of the
            // order in which they are read.
            List<Map<String, Object>> data = SalaryItemQueryService.queryFuncListForApi(isProrationFormula, name);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryFuncList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryDataGradeList(Map<String, Object> params) {
        log.info("HSASService.queryDataGradeList params: {}", params);
        try {
            // Same orgId and countryId defaults; the grade list comes from the API-specific query.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            List<Map<String, Object>> data = SalaryItemQueryService.queryDataGradeListForApi(orgId, countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryDataGradeList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryStandardItemList(Map<String, Object> params) {
        log.info("HSASService.queryStandardItemList params: {}", params);
        try {
            // Same parsing and defaults as the other item-list queries.
            Long orgId = 0L;
            if (params.get("orgId") != null) {
                orgId = Long.parseLong(params.get("orgId").toString());
            }
            Long countryId = null;
            if (params.get("countryId") != null) {
                countryId = Long.parseLong(params.get("countryId").toString());
            }

            List<Map<String, Object>> data = SalaryItemQueryService.queryStandardItemList(orgId, countryId);
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryStandardItemList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> queryAdjPropertyList(Map<String, Object> params) {
        log.info("HSASService.queryAdjPropertyList params: {}", params);
        try {
            // Takes no filters: params is only logged, and the full adjustment property list is
            // returned.
            List<Map<String, Object>> data = SalaryItemQueryService.queryAdjPropertyList();
            return BaseResult.packageResult(true, ResultStatusEnum.INFO.getCode(), "success", data);
        } catch (Exception ex) {
            log.info("HSASService.queryAdjPropertyList.Exception.", ex);
            return BaseResult.packageResult(false, ResultStatusEnum.ERROR.getCode(), ex.getMessage(), null);
        }
    }

    @Override
    public Map<String, Object> createTaxApiTask(String taskTypeEnumStr, List<DynamicObject> bizData, Map<String, Object> param) {
        // The task type code is mapped with getByCode and passed on as is. Nothing here catches
        // exceptions, so failures from task creation reach the caller directly.
        TaxApiTaskTypeEnum taxApiTaskTypeEnum = TaxApiTaskTypeEnum.getByCode(taskTypeEnumStr);
        TaxApiTaskService taxApiTaskService = new TaxApiTaskService();

        return taxApiTaskService.createTaskApiTask(taxApiTaskTypeEnum, bizData, param);
    }
}
