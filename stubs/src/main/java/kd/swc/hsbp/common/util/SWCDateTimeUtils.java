/*
 * Stand-in for the payroll platform's date utilities.
 */
package kd.swc.hsbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SWCDateTimeUtils {

    /**
     * 按yyyy-MM-dd解析日期
     */
    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }
}
