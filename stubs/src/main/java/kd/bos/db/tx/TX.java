/*
 * Stand-in for the platform's transaction entry: required() opens a transaction bound to the
 * thread, or joins the one already open.
 */
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.exception.KDBizException;
import kd.swc.hsbp.common.util.SWCDbUtil;

public final class TX {

    private static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();

    private TX() {
    }

    public static TXHandle required() {
        TXHandle current = CURRENT.get();
        if (current != null) {
            return new TXHandle(current.getConnection(), false);
        }
        try {
            Connection connection = SWCDbUtil.openConnection();
            connection.setAutoCommit(false);
            TXHandle handle = new TXHandle(connection, true);
            CURRENT.set(handle);
            return handle;
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }

    /**
     * 当前线程的事务，无则为null
     */
    public static TXHandle current() {
        return CURRENT.get();
    }

    static void unbind() {
        CURRENT.remove();
    }
}
