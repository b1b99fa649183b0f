/*
 * Result of a SKY pay-result write-back: one data row per param.
 */
package kd.swc.hsas.business.agencypay.skywriteback.vo;

import java.util.ArrayList;
import java.util.List;

public class SKYWriteBackResult {

    private final List<SKYWriteBackResultData> data = new ArrayList<>(10);

    public List<SKYWriteBackResultData> getData() {
        return data;
    }

    public void addData(SKYWriteBackResultData resultData) {
        data.add(resultData);
    }
}
