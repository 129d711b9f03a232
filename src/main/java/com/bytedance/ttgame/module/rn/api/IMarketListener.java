package com.bytedance.ttgame.module.rn.api;

public interface IMarketListener {
    /**
     * The activity's url, or "" when it is not known.
     */
    void onMarketListGet(String url);
}
