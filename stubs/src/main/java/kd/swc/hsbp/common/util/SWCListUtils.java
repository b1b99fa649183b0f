/*
 * Stand-in for the payroll platform's list utilities.
 */
package kd.swc.hsbp.common.util;

import java.util.Collection;

public class SWCListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
