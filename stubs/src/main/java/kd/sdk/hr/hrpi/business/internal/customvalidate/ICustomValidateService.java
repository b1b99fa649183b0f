/*
 * Stand-in for the HR person-info custom validate extension point.
 */
package kd.sdk.hr.hrpi.business.internal.customvalidate;

import kd.sdk.hr.hrpi.common.entity.CustomValidateRuleParam;
import kd.sdk.hr.hrpi.common.entity.CustomValidateRuleResult;

public interface ICustomValidateService {

    CustomValidateRuleResult validate(CustomValidateRuleParam validateRuleParam);
}
