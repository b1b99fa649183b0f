/*
 * Rolls the calculation of persons of one payroll calculation task back.
 */
package kd.swc.hsas.business.cal.service;

import java.util.List;
import java.util.Map;

public class CalRollBackService {

    private final Long calTaskId;

    private final List<Long> calPersonIds;

    public CalRollBackService(Long calTaskId, List<Long> calPersonIds) {
        this.calTaskId = calTaskId;
        this.calPersonIds = calPersonIds;
    }

    /**
     * 同步回滚，每个核算名单返回一条结果
     */
    public List<Map<String, Object>> syncCalRollBack(String opKey, String batchNum, Long calRecordId) {
        throw new UnsupportedOperationException("area C");
    }
}
