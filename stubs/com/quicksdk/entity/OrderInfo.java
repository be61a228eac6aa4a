/* Stand-in for the channel SDK com.quicksdk: the members GameSdkActivity1 calls. */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** An order as the game places it; toString lists what was set, for the SDK's log. */
public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public String toString() {
        return values.toString();
    }

    public void setCpOrderID(String value) {
        values.put("cpOrderID", value);
    }

    public void setGoodsName(String value) {
        values.put("goodsName", value);
    }

    public void setCount(int value) {
        values.put("count", value);
    }

    public void setAmount(int value) {
        values.put("amount", value);
    }

    public void setGoodsID(String value) {
        values.put("goodsID", value);
    }

    public void setGoodsDesc(String value) {
        values.put("goodsDesc", value);
    }

    public void setExtrasParams(String value) {
        values.put("extrasParams", value);
    }
}
