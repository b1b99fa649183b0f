/*
 * OpenAPI response row for changing the payroll group of one recurring business data.
 */
package kd.swc.hsas.business.openapi.bizdata.model.response;

public class RecurUpdatePayRollGrpResponseModel extends BizDataCommonResponseModel {
}
