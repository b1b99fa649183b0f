/*
 * Stand-in for the payroll platform's SQL helper: runs JDBC on H2. The URL is the system property
 * kd.db.url (default an in-memory database); the app's tables are created from the schema file
 * hsas_schema.sql on the classpath when missing. Inside TX.required() the thread's connection is
 * used, otherwise each call opens and commits its own.
 */
package kd.swc.hsbp.common.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;

public final class SWCDbUtil {

    private static final String DEFAULT_URL = "jdbc:h2:mem:hsas;DB_CLOSE_DELAY=-1";

    private static boolean schemaReady = false;

    private SWCDbUtil() {
    }

    public static synchronized Connection openConnection() throws SQLException {
        Connection connection = DriverManager.getConnection(System.getProperty("kd.db.url", DEFAULT_URL));
        if (!schemaReady) {
            runScript(connection, readResource("hsas_schema.sql"));
            schemaReady = true;
        }
        return connection;
    }

    /**
     * 执行脚本，语句以分号结尾
     */
    public static void runScript(Connection connection, String script) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
        }
    }

    private static String readResource(String name) {
        try (InputStream in = SWCDbUtil.class.getClassLoader().getResourceAsStream(name);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new KDBizException("cannot read " + name + ": " + e.getMessage());
        }
    }

    /**
     * route is ignored in this stub, so every route reads and writes the one H2 database, whereas
     * the platform uses the route key to choose the database.
     */
    public static <T> T query(String route, String sql, Object[] params, ResultSetHandler<T> handler) {
        return execute(connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params);
                 ResultSet rs = statement.executeQuery()) {
                return handler.handle(rs);
            }
        });
    }

    /**
     * algoKey and route are ignored in this stub, and all rows are read into memory with column
     * labels upper-cased.
     */
    public static DataSet queryDataSet(String algoKey, String route, String sql, Object[] params) {
        return query(route, sql, params, rs -> {
            List<Row> rows = new ArrayList<>(16);
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> values = new LinkedHashMap<>(16);
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    values.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(new Row(values));
            }
            return new DataSet(rows);
        });
    }

    public static int update(String route, String sql, Object[] params) {
        return execute(connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params)) {
                return statement.executeUpdate();
            }
        });
    }

    public static int[] executeBatch(String route, String sql, List<Object[]> paramsList) {
        return execute(connection -> {
            try (PreparedStatement statement = prepare(connection, sql, null)) {
                for (Object[] params : paramsList) {
                    bind(statement, params);
                    statement.addBatch();
                }
                return statement.executeBatch();
            }
        });
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        bind(statement, params);
        return statement;
    }

    private static void bind(PreparedStatement statement, Object[] params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            Object value = params[i];
            statement.setObject(i + 1, value instanceof Date && !(value instanceof java.sql.Date)
                    ? new Timestamp(((Date) value).getTime()) : value);
        }
    }

    private interface Work<T> {
        T run(Connection connection) throws Exception;
    }

    private static <T> T execute(Work<T> work) {
        TXHandle tx = TX.current();
        try {
            if (tx != null) {
                return work.run(tx.getConnection());
            }
            try (Connection connection = openConnection()) {
                return work.run(connection);
            }
        } catch (KDBizException e) {
            throw e;
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        }
    }
}
