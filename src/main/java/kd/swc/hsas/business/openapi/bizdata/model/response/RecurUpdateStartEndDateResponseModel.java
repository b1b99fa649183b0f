/*
 * OpenAPI response row for changing the start and end dates of one recurring business data.
 */
package kd.swc.hsas.business.openapi.bizdata.model.response;

public class RecurUpdateStartEndDateResponseModel extends BizDataCommonResponseModel {
}
