/*
 * The pay-detail upgrade Runnables run their SQL on H2 against the schema.
 */
package kd.swc.hsas.mservice.update.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.swc.hsbp.common.util.SWCDateTimeUtils;
import kd.swc.hsbp.common.util.SWCDbUtil;

/**
 * Runs the pay-detail upgrade Runnables directly on the database reached through SWCDbUtil, wiping
 * and reseeding the tables before each test. Calc tables 11 and 12 are on task 901 and table 13 is
 * on task 902. Pay details 1 to 3 have mixed dates and rates. Table A has only id 3, and table B
 * has only id 2, with offer status 2. Each Runnable gets the latch and a list of ids, and the
 * tests read the tables back as Rows.
 */
class PayDetailUpgradeTest {

    /**
     * JUnit creates a new test instance per test by default, so every test starts with a fresh
     * latch of count one.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    @BeforeEach
    void load() throws Exception {
        try (Connection connection = SWCDbUtil.openConnection()) {
            // Deletes come before inserts so each test starts from the same rows whatever an
            // earlier test wrote.
            SWCDbUtil.runScript(connection, "DELETE FROM T_HSAS_CALTABLE;\nDELETE FROM T_HSAS_PAYDETAIL;\n"
                    + "DELETE FROM T_HSAS_PAYDETAIL_A;\nDELETE FROM T_HSAS_PAYDETAIL_B;\n"
                    + "INSERT INTO T_HSAS_CALTABLE(FID, FCALTASKID) VALUES (11, 901), (12, 901), (13, 902);\n"
                    + "INSERT INTO T_HSAS_PAYDETAIL(FID, FCALTASKID, FCALTABLEID, FPAYROLLDATE, FENTRYDATE, FEXRATE) VALUES "
                    + "(1, 901, 11, NULL, '2020-03-01', 6.5), (2, 902, 13, NULL, NULL, NULL), (3, 901, 12, '2026-11-25', NULL, NULL);\n"
                    + "INSERT INTO T_HSAS_PAYDETAIL_A(FID) VALUES (3);\nINSERT INTO T_HSAS_PAYDETAIL_B(FID, FBANKOFFERSTATUS) VALUES (2, '2');\n");
        }
    }

    /**
     * Reads every row of the query into a list, and the try closes the DataSet afterwards.
     */
    private static List<Row> rows(String sql) {
        List<Row> rows = new ArrayList<>();
        try (DataSet dataSet = SWCDbUtil.queryDataSet("test", "swc", sql, new Object[0])) {
            dataSet.forEachRemaining(rows::add);
        }
        return rows;
    }

    @Test
    void bankOfferAddsMissingIdsWithStatusOne() {
        // Ids 1 and 3 have no B row, so they are added with status 1, while id 2 keeps status 2.
        new PaydetailBankOfferService(latch, Arrays.asList(1L, 2L, 3L)).run();
        List<Row> rows = rows("SELECT FID, FBANKOFFERSTATUS FROM T_HSAS_PAYDETAIL_B ORDER BY FID");
        assertEquals(3, rows.size());
        assertEquals("1", rows.get(0).getString("FBANKOFFERSTATUS"));
        assertEquals("2", rows.get(1).getString("FBANKOFFERSTATUS"));
        // Run counted the latch down to zero.
        assertEquals(0, latch.getCount());
    }

    @Test
    void updateBySqlCopiesTaskOfCalTable() {
        // Task ids are cleared first so only the copy from the calc tables can set them.
        SWCDbUtil.update("swc", "UPDATE T_HSAS_PAYDETAIL SET FCALTASKID = NULL", new Object[0]);
        // Details 1 and 2, on tables 11 and 13, get tasks 901 and 902. Detail 3 is on table 12,
        // which is not in the list, so its task stays null.
        new PayDetailUpdateBySqlService(latch, Arrays.asList(11L, 13L)).run();
        List<Row> rows = rows("SELECT FID, FCALTASKID FROM T_HSAS_PAYDETAIL ORDER BY FID");
        assertEquals(901L, rows.get(0).getLong("FCALTASKID"));
        assertEquals(902L, rows.get(1).getLong("FCALTASKID"));
        assertNull(rows.get(2).get("FCALTASKID"));
    }

    @Test
    void payrollDateFromTaskElse1900AndMissingRowsOfA() throws Exception {
        Date taskDate = SWCDateTimeUtils.parseDate("2026-11-28");
        // Task 901 maps to 2026-11-28, so detail 1 takes it. Detail 2's task 902 has no date, so
        // it gets 1900-01-01. Detail 3 already had 2026-11-25 and keeps it.
        new PaydetailPayrollDateUpdateService(latch, Arrays.asList(1L, 2L, 3L), Collections.singletonMap(901L, taskDate)).run();
        List<Row> details = rows("SELECT FPAYROLLDATE FROM T_HSAS_PAYDETAIL ORDER BY FID");
        assertEquals(taskDate, details.get(0).getDate("FPAYROLLDATE"));
        assertEquals(SWCDateTimeUtils.parseDate("1900-01-01"), details.get(1).getDate("FPAYROLLDATE"));
        assertEquals(SWCDateTimeUtils.parseDate("2026-11-25"), details.get(2).getDate("FPAYROLLDATE"));
        // Ids 1 and 2 gain A rows, and detail 1's entry date and rate 6.5 are carried over.
        List<Row> rowsOfA = rows("SELECT FID, FENTRYDATE, FEXRATE FROM T_HSAS_PAYDETAIL_A ORDER BY FID");
        assertEquals(3, rowsOfA.size());
        assertEquals(SWCDateTimeUtils.parseDate("2020-03-01"), rowsOfA.get(0).getDate("FENTRYDATE"));
        // compareTo ignores scale, so 6.5 matches whatever scale the column returns.
        assertEquals(0, rowsOfA.get(0).getBigDecimal("FEXRATE").compareTo(new java.math.BigDecimal("6.5")));
    }
}
