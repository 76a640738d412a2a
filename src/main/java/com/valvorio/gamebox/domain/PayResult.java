/*
 * Copies three keys from a payment result map into fields when the object is constructed.
 */
package com.valvorio.gamebox.domain;

import java.util.Map;

/**
 * Alipay's result map: resultStatus "9000" = paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Any missing key leaves its field null, since Map.get returns null for an absent key. A null
     * map throws NullPointerException here.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
}
