/*
 * Checks, creates and abandons retro events.
 */
package kd.swc.hsas.business.cal.service;

import java.util.List;
import java.util.Map;

import kd.swc.hsas.business.cal.entity.AbandonRetroEventRequest;
import kd.swc.hsas.business.cal.entity.CreateRetroEventRequest;
import kd.swc.hsas.business.cal.entity.CreateRetroEventResult;

public class RetroCalService {

    /**
     * 创建回溯事项必填项检查，不通过时记录失败结果并返回false
     */
    public boolean checkCreateRetroEventParamEmpty(Map<String, Object> param, List<CreateRetroEventResult> resultList) {
        throw new UnsupportedOperationException("area C");
    }

    /**
     * 校验并创建回溯事项，返回 success、message、data
     *
     * @param source     事项来源，"3"为接口
     * @param isCalCreate 是否由核算创建
     * @param calTaskId  创建事项的核算任务ID，非核算创建时为0
     */
    public Map<String, Object> checkAndCreateRetroEvent(List<CreateRetroEventRequest> requestList, List<CreateRetroEventResult> resultList, String source, boolean isCalCreate, Long calTaskId) {
        throw new UnsupportedOperationException("area C");
    }

    /**
     * 废弃回溯事项必填项检查，返回缺少的字段信息，通过时为空
     */
    public String checkAbandonRetroEventParamEmpty(Map<String, Object> param) {
        throw new UnsupportedOperationException("area C");
    }

    /**
     * 废弃回溯事项，事项不存在或已消费时抛出异常
     */
    public void abandonRetroEvent(AbandonRetroEventRequest request) {
        throw new UnsupportedOperationException("area C");
    }
}
