/*
 * Runs as one worker task that copies each pay-detail row's calculation task id from its
 * calculation table. It first reads t_hsas_caltable for the given table ids and groups the table
 * ids by fcaltaskid. It then issues one UPDATE per task, setting t_hsas_paydetail.fcaltaskid for
 * all rows of that task's tables. The latch passed in is counted down on every outcome, so a
 * thread waiting on it is released even when the task fails.
 */
package kd.swc.hsas.mservice.update.thread;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;

import kd.bos.db.ResultSetHandler;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsbp.common.constants.SWCConstants;
import kd.swc.hsbp.common.util.SWCDbUtil;

import org.apache.commons.lang.exception.ExceptionUtils;

public class PayDetailUpdateBySqlService implements Runnable {

    private static final Log LOGGER = LogFactory.getLog(PayDetailUpdateBySqlService.class);

    private CountDownLatch countDownLatch;

    private List<Long> calTableIds;


    public PayDetailUpdateBySqlService(CountDownLatch countDownLatch, List<Long> calTabIdList) {
        this.countDownLatch = countDownLatch;
        this.calTableIds = calTabIdList;
    }


    @Override
    public void run() {
        try {

            // One placeholder is built per table id, so calTableIds must be non-empty; zero ids
            // would give an empty IN list.
            String caltaskSql = "select fid,fcaltaskid from t_hsas_caltable where fid in (" + getParamIndex(calTableIds.size()) + ")";
            // 按核算任务id分组查询核算表的fid
            Map<Long, Set<Long>> calTaskAndTabMap = SWCDbUtil.query(SWCConstants.SWC_ROUETE, caltaskSql, calTableIds.toArray(), new ResultSetHandler<Map<Long, Set<Long>>>() {
                @Override
                public Map<Long, Set<Long>> handle(ResultSet rs) throws Exception {
                    Map<Long, Set<Long>> resMap = new HashMap<>(16);
                    while (rs.next()) {
                        long fcaltaskid = rs.getLong("fcaltaskid");
                        Set<Long> set = resMap.get(fcaltaskid);
                        // The set is created the first time a task id is seen. Putting it back on
                        // every row only re-stores the same set object.
                        if (set == null) {
                            set = new HashSet<>(16);
                        }
                        set.add(rs.getLong("fid"));
                        resMap.put(fcaltaskid, set);
                    }
                    return resMap;
                }
            });

            for (Map.Entry<Long, Set<Long>> calTaskAndTabEntry : calTaskAndTabMap.entrySet()) {
                Long calTaskId = calTaskAndTabEntry.getKey();
                Set<Long> calTabIds = calTaskAndTabEntry.getValue();

                String updateSql = "update t_hsas_paydetail set fcaltaskid = ? where fcaltableid in("+ getParamIndex(calTabIds.size()) + ")";

                // The parameter order follows the SQL: the task id fills the SET placeholder
                // first, then the table ids fill the IN list. For example, task 7 with tables
                // {3,4} gives [7,3,4].
                List<Long> params = new ArrayList<>(calTabIds.size()+1);
                params.add(calTaskId);
                params.addAll(calTabIds);

                 SWCDbUtil.update(SWCConstants.SWC_ROUETE, updateSql, params.toArray());
            }


        } catch (Exception e) {
            // Only the message is logged here; the full stack trace is carried by the rethrown
            // KDBizException.
            LOGGER.error(e.getMessage());
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            countDownLatch.countDown();
        }
    }

    /**
     * 拼接指定数量的参数占位符
     * @param size size
     * @return String
     */
    private String getParamIndex(int size) {
        StringJoiner sj = new StringJoiner(",");
        for (int i = 0; i < size; i++) {
            sj.add("?");
        }
        return sj.toString();
    }



}
