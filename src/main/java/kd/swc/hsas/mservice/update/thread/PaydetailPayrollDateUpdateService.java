/*
 * Runs as one worker task that fills in payroll dates and extension rows for a batch of pay-detail
 * ids. It reads each T_HSAS_PAYDETAIL row into a positional array and also reads the ids already
 * present in T_HSAS_PAYDETAIL_A. From these it builds two batches: date updates for rows whose
 * FPAYROLLDATE is null, and inserts of the entry, regular, quit and exchange-rate fields for rows
 * missing from A. Both batches run in one required transaction, which is marked for rollback if
 * either fails. The shared latch is counted down in finally whatever the outcome.
 */
package kd.swc.hsas.mservice.update.thread;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import kd.swc.hsbp.common.util.SWCDateTimeUtils;
import kd.swc.hsbp.common.util.SWCDbUtil;

import org.apache.commons.lang.exception.ExceptionUtils;

public class PaydetailPayrollDateUpdateService implements Runnable {

    private static final Log LOGGER = LogFactory.getLog(PaydetailPayrollDateUpdateService.class);

    private CountDownLatch countDownLatch;

    private List<Long> idList;

    /**
     * Keyed by calculation task id; gives the payroll date to use for the details of that task.
     */
    private Map<Long, Date> payrollDateMap;

    public PaydetailPayrollDateUpdateService(CountDownLatch countDownLatch, List<Long> idList, Map<Long, Date> payrollDateMap) {
        this.countDownLatch = countDownLatch;
        this.idList = idList;
        this.payrollDateMap = payrollDateMap;
    }


    @Override
    public void run() {
        try {

            Map<Long, Object[]> payDetailMap = queryPayDetail();
            // 查询A表中已存在的核算明细id
            HashSet<Long> set = queryPayDetailAIds();

            List<Object[]> updateList = new ArrayList<>(10);
            List<Object[]> insertList = new ArrayList<>(10);

            for (Map.Entry<Long, Object[]> entry : payDetailMap.entrySet()) {
                Long key = entry.getKey();
                Object[] value = entry.getValue();

                // 明细表的计薪日期为空时，按核算任务取计薪日期，取不到则用1900-01-01

                Long calTaskId = (Long) value[getCalTaskIdIndex()];
                if (value[0] == null) {
                    Date payrolldate = payrollDateMap.get(calTaskId);
                    // When the task has no date, the fixed 1900-01-01 fallback is queued instead,
                    // so every row read with a null FPAYROLLDATE gets a value.
                    if (payrolldate == null) {
                        try {
                            payrolldate = SWCDateTimeUtils.parseDate("1900-01-01");
                            Object[] updateData = {payrolldate, key};
                            updateList.add(updateData);
                        } catch (Exception e) {
                            LOGGER.error("error:", e);
                            throw new KDBizException(ExceptionUtils.getFullStackTrace(e));
                        }
                    } else {
                        Object[] updateData = {payrolldate, key};
                        updateList.add(updateData);
                    }
                }


                // 查A表是否有数据,没有则插入一条数据

                if (set.isEmpty() || !set.contains(key)) {
                    // 插入汇率等信息(去除前两位)
                    Object[] insertData = Arrays.copyOfRange(value, 2, value.length);
                    // Dropping positions 0 and 1 (payroll date and task id) leaves FID first,
                    // followed by the seven columns in the INSERT's order. The eight values then
                    // line up with its eight placeholders.
                    insertList.add(insertData);
                }


            }


            // The date update and the A-table insert share one transaction. A failure in either
            // marks it for rollback before the exception is rethrown, and the handle is closed in
            // finally.
            TXHandle txHandle = TX.required();
            try {

                updateData(updateList);
                insertData(insertList);


            } catch (Exception e) {
                LOGGER.error("error:", e);
                txHandle.markRollback();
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
     * Each array is laid out as [payroll date, task id, id, entry date, regular date, quit date,
     * rate, rate table id, rate id, rate date]. run and the insert depend on these positions.
     */
    private Map<Long, Object[]> queryPayDetail() {
        int paramSize = idList.size();
        Map<Long, Object[]> map = new HashMap<>(16);
        StringBuilder selectSql = new StringBuilder();
        selectSql.append("SELECT FPAYROLLDATE,FID,FCALTASKID,FENTRYDATE,FREGULARDATE,FQUITDATE,FEXRATE,FEXRATETABLEID,FEXRATEID")
                .append(",FEXRATEDATE FROM T_HSAS_PAYDETAIL").append(" where FID in (");
        for (int i = 0; i < paramSize; i++) {
            if (i != paramSize - 1) {
                selectSql.append('?').append(',');
            } else {
                selectSql.append('?');
                selectSql.append(')');
            }

        }
        try (DataSet dataSet = SWCDbUtil.queryDataSet("payDetailUpgradeService", SWCConstants.SWC_ROUETE, selectSql.toString(), idList.toArray(new Object[0]))) {

            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                Date fpayrolldate = row.getDate("FPAYROLLDATE");
                long fid = row.getLong("FID");
                long fcaltaskid = row.getLong("FCALTASKID");
                Date fentrydate = row.getDate("FENTRYDATE");
                Date fregulardate = row.getDate("FREGULARDATE");
                Date fquitdate = row.getDate("FQUITDATE");
                BigDecimal fexrate = row.getBigDecimal("FEXRATE");
                long fexratetableid = row.getLong("FEXRATETABLEID");
                long fexrateid = row.getLong("FEXRATEID");
                Date fexratedate = row.getDate("FEXRATEDATE");
                Object[] rowData = {fpayrolldate, fcaltaskid, fid, fentrydate, fregulardate, fquitdate, fexrate,
                        fexratetableid, fexrateid, fexratedate};
                // Keyed by FID, so run can use the key both as the WHERE FID value of the update
                // and as the id checked against table A.
                map.put(fid, rowData);
            }
        }
        return map;
    }

    /**
     * Builds its placeholders the same way as queryPayDetail, so idList must be non-empty for both
     * statements to be complete SQL.
     */
    private HashSet<Long> queryPayDetailAIds() {
        int paramSize = idList.size();
        HashSet<Long> set = new HashSet<>(16);
        StringBuilder selectSql = new StringBuilder();
        selectSql.append("SELECT FID FROM T_HSAS_PAYDETAIL_A").append(" where FID in (");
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

    private void updateData(List<Object[]> params) {
        if (CollectionUtils.isEmpty(params)) {
            return;
        }
        // 批量更新 payDate 表数据
        String updateSql = "UPDATE T_HSAS_PAYDETAIL SET FPAYROLLDATE = ? WHERE FID = ?;";
        SWCDbUtil.executeBatch(SWCConstants.SWC_ROUETE, updateSql, params);

    }

    private void insertData(List<Object[]> params) {
        if (CollectionUtils.isEmpty(params)) {
            return;
        }
        // 批量插入payDateA数据
        String insertSql = "INSERT INTO T_HSAS_PAYDETAIL_A(FID,FENTRYDATE,FREGULARDATE,FQUITDATE,FEXRATE,FEXRATETABLEID,FEXRATEID,FEXRATEDATE) VALUES (?,?,?,?,?,?,?,?)";
        SWCDbUtil.executeBatch(SWCConstants.SWC_ROUETE, insertSql, params);

    }

    /**
     * Returns the fixed position of FCALTASKID within the row arrays built by queryPayDetail.
     */
    private int getCalTaskIdIndex() {
        return 1;
    }


}
