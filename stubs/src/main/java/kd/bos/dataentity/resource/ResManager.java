/*
 * Stand-in for the platform's multi-language resource manager: returns the given text, formatted
 * with MessageFormat only when arguments are given.
 */
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
