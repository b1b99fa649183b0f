/*
 * Stand-in for the platform's log factory: gives a Log that writes through slf4j.
 */
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        final Logger logger = LoggerFactory.getLogger(clazz);
        return new Log() {
            @Override
            public void info(String msg, Object... args) {
                logger.info(msg, args);
            }

            @Override
            public void debug(String msg, Object... args) {
                logger.debug(msg, args);
            }

            @Override
            public void warn(String msg, Object... args) {
                logger.warn(msg, args);
            }

            @Override
            public void error(String msg, Object... args) {
                logger.error(msg, args);
            }
        };
    }
}
