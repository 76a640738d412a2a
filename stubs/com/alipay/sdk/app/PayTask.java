/*
 * A plain stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here; the real SDK
 * reaches Alipay's hosts). It never pays: payV2 answers resultStatus "6001" (the user cancelled)
 * with an empty result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
