/*
 * Stand-in for the platform's transaction handle: a thread-bound JDBC connection that close()
 * commits, or rolls back after markRollback(). A nested handle joins the outer one.
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.exception.KDBizException;

public class TXHandle implements AutoCloseable {

    private final Connection connection;

    private final boolean outer;

    private boolean rollback;

    TXHandle(Connection connection, boolean outer) {
        this.connection = connection;
        this.outer = outer;
    }

    public Connection getConnection() {
        return connection;
    }

    public void markRollback() {
        rollback = true;
        if (!outer) {
            TX.current().markRollback();
        }
    }

    @Override
    public void close() {
        if (!outer) {
            return;
        }
        try {
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.close();
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        } finally {
            TX.unbind();
        }
    }
}
