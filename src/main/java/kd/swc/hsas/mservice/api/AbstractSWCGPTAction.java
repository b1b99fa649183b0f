/*
 * Base of the GPT actions of this app: the platform hands an operation key and its text
 * parameters to invokeAction and takes back a text map.
 */
package kd.swc.hsas.mservice.api;

import java.util.Map;

public abstract class AbstractSWCGPTAction {

    /** 执行GPT动作 */
    public abstract Map<String, String> invokeAction(String operationKey, Map<String, String> params);
}
