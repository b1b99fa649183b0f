/*
 * Runs as one worker task that makes sure every given pay-detail id has a row in
 * T_HSAS_PAYDETAIL_B. It reads which ids already exist there and collects the missing ones with
 * bank-offer status "1". It then inserts them in one batch inside a required transaction. The
 * shared latch is counted down in finally, after logging, whether the task succeeded or failed.
 */
package kd.swc.hsas.mservice.update.thread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.swc.hsbp.common.constants.SWCConstants;
import kd.swc.hsbp.common.util.SWCDbUtil;

import org.apache.commons.lang.exception.ExceptionUtils;

public class PaydetailBankOfferService implements Runnable {

    private static final Log LOGGER = LogFactory.getLog(PaydetailBankOfferService.class);

    private CountDownLatch countDownLatch;

    private List<Long> idList;

    public PaydetailBankOfferService(CountDownLatch countDownLatch, List<Long> idList) {
        this.countDownLatch = countDownLatch;
        this.idList = idList;
    }


    @Override
    public void run() {
        try {

            HashSet<Long> set = queryPayDetailBIds();

            List<Object[]> insertList = new ArrayList<>(10);

            // Ids already present in B are skipped, so a second run with the same ids finds them
            // all and inserts nothing. For example, ids [1,2,3] with B holding {2} inserts rows
            // for 1 and 3.
            for (Long id : idList) {

                // 查B表是否有数据,没有则插入一条数据

                if (set.isEmpty() || !set.contains(id)) {
                    Object[] insertData = {id, "1"};
                    insertList.add(insertData);
                }
            }

            // The insert runs under a required transaction handle, marked for rollback when the
            // insert throws and closed in finally so it is released either way.
            TXHandle txHandle = TX.required();
            try {
                insertData(insertList);
            } catch (Exception e) {
                txHandle.markRollback();
                LOGGER.error("error:", e);
                throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
            }finally {
                txHandle.close();
            }
        } catch (Exception e) {
            LOGGER.error("error:", e);
            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
        } finally {
            LOGGER.info("update success{}", Thread.currentThread().getName());
            countDownLatch.countDown();
        }
    }


    /**
     * Builds an IN list with one placeholder per id and closes the parenthesis after the last one.
     * idList must be non-empty, or the statement is never closed.
     */
    private HashSet<Long> queryPayDetailBIds() {
        int paramSize = idList.size();
        HashSet<Long> set = new HashSet<>(16);
        StringBuilder selectSql = new StringBuilder();
        selectSql.append("SELECT FID FROM T_HSAS_PAYDETAIL_B").append(" where FID in (");
        for (int i = 0; i < paramSize; i++) {
            if (i != paramSize - 1) {
                selectSql.append('?').append(',');
            } else {
                selectSql.append('?');
                selectSql.append(')');
            }

        }
        try (DataSet dataSet = SWCDbUtil.queryDataSet("payDetailAService", SWCConstants.SWC_ROUETE, selectSql.toString(), idList.toArray(new Object[0]))) {

            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                set.add(row.getLong("FID"));
            }
        }
        return set;
    }

    private void insertData(List<Object[]> params) {
        // An empty list skips the database call entirely, for example when every id already exists
        // in B.
        if (CollectionUtils.isEmpty(params)) {
            return;
        }
        // 批量插入payDateB表数据
        String insertSql = "INSERT INTO T_HSAS_PAYDETAIL_B(FID,FBANKOFFERSTATUS) VALUES (?,?)";
        SWCDbUtil.executeBatch(SWCConstants.SWC_ROUETE, insertSql, params);
    }


}
