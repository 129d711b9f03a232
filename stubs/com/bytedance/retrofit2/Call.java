// Stand-in for the SDK network library's call: one request, sent by enqueue.
package com.bytedance.retrofit2;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}
