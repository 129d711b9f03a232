// Stand-in for the SDK's router: links of the configured scheme open the activity registered for
// their host; any other url opens an ACTION_VIEW intent.
package com.ttgame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmartRouter {
    private static final SmartRouter INSTANCE = new SmartRouter();
    private final Map<String, Class<?>> routes = new ConcurrentHashMap<>();
    private String scheme;

    public static SmartRouter configRouter(String scheme) {
        INSTANCE.scheme = scheme;
        return INSTANCE;
    }

    public SmartRouter withSupportRoute(String host, Class<?> target) {
        routes.put(host, target);
        return this;
    }

    public static Route buildRoute(Context context, String url) {
        return new Route(context, Uri.parse(url));
    }

    public static class Route {
        private final Context context;
        private final Uri uri;

        Route(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        public void open() {
            Class<?> target = uri.getScheme() != null && uri.getScheme().equals(INSTANCE.scheme)
                    ? INSTANCE.routes.get(uri.getHost()) : null;
            Intent intent = target != null ? new Intent(context, target).setData(uri) : new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
