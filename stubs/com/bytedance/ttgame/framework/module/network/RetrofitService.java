// Stand-in for the SDK framework's network service: it turns the request annotations of an API
// interface into real HTTP requests through okhttp and calls back on the main thread. The system
// property gsdk.server (e.g. http://127.0.0.1:8080) points every request at a server on this
// machine, whatever host the caller names.
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.Gson;
import com.ss.android.common.applog.NetUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.POST;

public class RetrofitService implements IRetrofitService {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> api) {
                return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                        (proxy, method, args) -> new OkCall<>(request(HttpUrl.get(baseUrl), method, args),
                                ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0])));
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Request request(HttpUrl base, Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        String path = get != null ? get.value() : post.value();
        Map<String, Object> query = new HashMap<>();
        Map<String, Object> fields = new HashMap<>();
        Request.Builder request = new Request.Builder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) arg;
                } else if (annotation instanceof Path) {
                    path = path.replace("{" + ((Path) annotation).value() + "}", String.valueOf(arg));
                } else if (annotation instanceof QueryMap && arg != null) {
                    query.putAll((Map<String, Object>) arg);
                } else if (annotation instanceof FieldMap && arg != null) {
                    fields.putAll((Map<String, Object>) arg);
                } else if (annotation instanceof HeaderList && arg != null) {
                    for (Header header : (List<Header>) arg) {
                        request.addHeader(header.getName(), header.getValue());
                    }
                } else if (annotation instanceof AddCommonParam && (Boolean) arg) {
                    Map<String, String> common = new HashMap<>();
                    NetUtil.putCommonParams(common, false);
                    query.putAll(common);
                }
            }
        }
        HttpUrl.Builder url = base.resolve(path).newBuilder();
        String server = System.getProperty("gsdk.server");
        if (server != null) {
            HttpUrl local = HttpUrl.get(server);
            url.scheme(local.scheme()).host(local.host()).port(local.port());
        }
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        request.url(url.build());
        if (post == null) {
            return request.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return request.post(form.build()).build();
    }

    private static class OkCall<T> implements Call<T> {
        private final Request request;
        private final Type type;

        OkCall(Request request, Type type) {
            this.request = request;
            this.type = type;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    main.post(() -> callback.onFailure(OkCall.this, e));
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResponse(okhttp3.Call call, Response response) {
                    try {
                        String text = response.body().string();
                        T body = type == String.class ? (T) text : GSON.fromJson(text, type);
                        main.post(() -> callback.onResponse(OkCall.this, new SsResponse<>(body)));
                    } catch (IOException | RuntimeException e) {
                        main.post(() -> callback.onFailure(OkCall.this, e));
                    }
                }
            });
        }
    }
}
