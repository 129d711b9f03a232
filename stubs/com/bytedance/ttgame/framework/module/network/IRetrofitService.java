// Stand-in for the SDK framework's network service.
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IRetrofitService extends IService {
    IRetrofit createNewRetrofit(String baseUrl);
}
