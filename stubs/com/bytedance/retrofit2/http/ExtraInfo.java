// Stand-in for the SDK network library's @ExtraInfo annotation, read by the network stand-in.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraInfo {
}
