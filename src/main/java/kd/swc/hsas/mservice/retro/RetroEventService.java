/*
 * Accepts retro-event creation and abandonment requests as maps, validates them, converts them to
 * request beans and passes them to a RetroCalService created per call. Creation checks each map
 * for required fields and lets the checker record failures in a shared result list. It then fills
 * defaults on the maps that pass and hands those requests, plus that list, to one batch call whose
 * map becomes the response. Abandonment validates a single map, converts it and reports success or
 * a localized failure message in a map seeded by initResultMap.
 */
package kd.swc.hsas.mservice.retro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsas.business.cal.entity.AbandonRetroEventRequest;
import kd.swc.hsas.business.cal.entity.CreateRetroEventRequest;
import kd.swc.hsas.business.cal.entity.CreateRetroEventResult;
import kd.swc.hsas.business.cal.service.RetroCalService;
import kd.swc.hsas.mservice.api.retro.IRetroEventService;
import kd.swc.hsbp.common.util.SWCJSONUtils;
import kd.swc.hsbp.common.util.SWCListUtils;
import kd.swc.hsbp.common.util.SWCStringUtils;

/**
 * @Description 回溯事项
 */
public class RetroEventService implements IRetroEventService {
    private static final Log logger = LogFactory.getLog(RetroEventService.class);

    @Override
    public Map<String, Object> createRetroEvent(List<Map<String, Object>> params) {
        logger.info("begin createRetroEvent,params:{}", params);
        Map<String, Object> result = initResultMap();
        List<CreateRetroEventRequest> requestList = new ArrayList<>(params.size());
        List<CreateRetroEventResult> resultList = new ArrayList<>(params.size());
        RetroCalService retroCalService = new RetroCalService();
        for (Map<String, Object> param : params) {
            // A map that fails the check is skipped; resultList is passed in, so failure entries
            // the check records share one list with the creation results added later by
            // checkAndCreateRetroEvent.
            boolean check = retroCalService.checkCreateRetroEventParamEmpty(param, resultList);
            if (!check) {
                continue;
            }
            CreateRetroEventRequest request = SWCJSONUtils.map2Bean(param, CreateRetroEventRequest.class);
            // 接口创建的事项，业务项目ID置为0
            request.setBizItemId(0L);
            if (SWCStringUtils.isEmpty(request.getConsumeTaskType())) {
                // 接口未传则取默认值
                request.setConsumeTaskType("1");
            }
            requestList.add(request);
        }
        result.put("data", resultList);
        // If every map failed the check, the method returns early with success still true and data
        // holding only the check results, so the batch service is never called with an empty list.
        if (SWCListUtils.isEmpty(requestList)) {
            return result;
        }
        // The caller receives the service's own map here, so the initial result map and its data
        // entry are dropped on this path.
        return retroCalService.checkAndCreateRetroEvent(requestList, resultList, "3", false, 0L);
    }

    @Override
    public Map<String, Object> abandonRetroEvent(Map<String, Object> param) {
        logger.info("begin abandonRetroEvent,param:{}", param);
        Map<String, Object> result = initResultMap();
        RetroCalService retroCalService = new RetroCalService();
        // 校验是否传入必传项参数
        String checkMsg = retroCalService.checkAbandonRetroEventParamEmpty(param);
        if (SWCStringUtils.isNotEmpty(checkMsg)) {
            result.put("message", ResManager.loadKDString("参数校验失败：{0}", "RetroEventService_0", "swc-hsas-mservice", checkMsg));
            result.put("success", false);
            return result;
        }
        AbandonRetroEventRequest request = SWCJSONUtils.map2Bean(param, AbandonRetroEventRequest.class);
        try {
            // A null bean from map2Bean is reported as a conversion failure rather than passed on
            // to the service.
            if (request != null) {
                retroCalService.abandonRetroEvent(request);
                result.put("message", ResManager.loadKDString("操作成功。", "RetroEventService_1", "swc-hsas-mservice"));
                result.put("success", true);
            } else {
                result.put("message", ResManager.loadKDString("参数转换失败，请检查入参值是否正确。", "RetroEventService_3", "swc-hsas-mservice"));
                result.put("success", false);
            }
        } catch (Exception exception) {
            // 失败异常
            logger.error("retroCalService.abandonRetroEvent error", exception);
            result.put("message", ResManager.loadKDString("操作失败：{0}", "RetroEventService_2", "swc-hsas-mservice", exception.getMessage()));
            result.put("success", false);
        }
        return result;
    }

    /**
     * Seeds success as true and message as empty, so callers overwrite them only on failure;
     * capacity 3 leaves room for the data key.
     */
    private Map<String, Object> initResultMap() {
        Map<String, Object> result = new HashMap<>(3);
        result.put("success", true);
        result.put("message", "");
        return result;
    }
}
