/*
 * Stand-in for the platform's logger interface; a Throwable as the last argument is logged with
 * its stack trace.
 */
package kd.bos.logging;

public interface Log {

    void info(String msg, Object... args);

    void debug(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);
}
