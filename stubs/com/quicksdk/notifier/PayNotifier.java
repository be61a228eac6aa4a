/* Stand-in for the channel SDK com.quicksdk: the members GameSdkActivity1 calls. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderid, String productCode, String extrasParams);

    void onCancel(String orderid);

    void onFailed(String orderid, String code, String msg);
}
