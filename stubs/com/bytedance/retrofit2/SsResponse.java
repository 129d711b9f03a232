// Stand-in for the SDK network library's response: the decoded body.
package com.bytedance.retrofit2;

public class SsResponse<T> {
    private final T body;

    public SsResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
