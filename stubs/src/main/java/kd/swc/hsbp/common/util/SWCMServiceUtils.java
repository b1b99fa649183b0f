/*
 * Stand-in for the payroll platform's call to another payroll app's microservice, through the
 * platform dispatcher and its service registry.
 */
package kd.swc.hsbp.common.util;

import kd.bos.servicehelper.DispatchServiceHelper;

public final class SWCMServiceUtils {

    private SWCMServiceUtils() {
    }

    public static Object invokeSWCService(String appId, String serviceName, String methodName, Object[] args) {
        return DispatchServiceHelper.invokeBizService("swc", appId, serviceName, methodName, args);
    }
}
