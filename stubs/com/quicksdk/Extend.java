/* Stand-in for the channel SDK com.quicksdk: the members GameSdkActivity1 calls. */
package com.quicksdk;

/** No extras config (null) and channel type 0. */
public class Extend {
    private static Extend instance;

    public static Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public String getExtrasConfig(String key) {
        return null;
    }

    public int getChannelType() {
        return 0;
    }
}
