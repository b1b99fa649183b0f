/*
 * Stand-in for the payroll platform's calculation task helper: frees a task lock.
 */
package kd.swc.hsbp.business.cal.helper;

import kd.swc.hsbp.business.lock.SWCMutexHelper;

public class PayrollTaskHelper {

    public static void release(String entity, String id, String opKey) {
        SWCMutexHelper.release(entity, id, opKey);
    }
}
