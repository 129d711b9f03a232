// Stand-in for the SDK framework's service marker: what ServiceManager hands out.
package com.bytedance.ttgame.framework.module.spi;

public interface IService {
}
