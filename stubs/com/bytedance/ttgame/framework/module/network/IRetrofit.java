// Stand-in for the SDK framework's API factory bound to one base URL.
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofit {
    <T> T create(Class<T> api);
}
