/*
 * Joins key/value pairs into a query or form string. With UTF-8, the pair a and "b c" becomes
 * "a=b+c", because URLEncoder writes a space as '+'.
 */
package optional.reactnative;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlParams {
    /**
     * The pairs as key=value joined by '&', each part URL-encoded in the given encoding.
     */
    public static String buildQuery(List<Pair> params, String encoding) {
        StringBuilder query = new StringBuilder();
        try {
            for (Pair pair : params) {
                // The separator goes only between pairs, so an empty list yields "".
                if (query.length() > 0) {
                    query.append('&');
                }
                // String.valueOf turns a null key or value into the text "null" instead of
                // failing.
                query.append(URLEncoder.encode(String.valueOf(pair.first), encoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.second), encoding));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return query.toString();
    }
}
