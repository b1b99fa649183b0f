/*
 * Stand-in for the payroll platform's constants: the database route key.
 */
package kd.swc.hsbp.common.constants;

public class SWCConstants {

    public static final String SWC_ROUETE = "swc";
}
