/*
 * Static helpers for the React Native side. They copy the packed bundle out of assets and unzip it
 * into RnConfig.filesRootDir, turn a page's JSON request into a Bundle or a string map, and build
 * the JSON answer sent back to pages. ensureBundleReady expects copyAssetFile to have placed
 * rn_bundle.zip in that folder first, and both need filesRootDir to be set. I/O failures are
 * logged and swallowed, and parse failures return null.
 */
package optional.reactnative;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import timber.log.Timber;

public class RnUtils {
    /**
     * ensureBundleReady looks for this name in filesRootDir, so the asset has to be copied under
     * the same name.
     */
    private static final String BUNDLE_ZIP = "rn_bundle.zip";
    private static final Gson GSON = new Gson();

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Makes dir if it is missing and writes the asset under its own name, replacing any earlier
     * copy; an I/O failure is only logged.
     */
    public static void copyAssetFile(Context context, String assetName, String dir) {
        new File(dir).mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, assetName))) {
            copy(in, out);
        } catch (IOException e) {
            Timber.e(e, "copy asset %s failed", assetName);
        }
    }

    /**
     * Unpacks the copied rn_bundle.zip in RnConfig.filesRootDir, where RnHost loads the bundle.
     */
    public static void ensureBundleReady() {
        // A missing zip ends up in the catch below, and the zip stream is closed on every path.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(RnConfig.filesRootDir, BUNDLE_ZIP)))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(RnConfig.filesRootDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may list a file before its folder, or list no folders at all, so the
                // parents are created here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream signals end of stream at the end of the current entry, so
                    // copy writes exactly this entry's bytes; the inner stream closes each file
                    // before the next entry is read.
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            Timber.e(e, "unpack %s failed", BUNDLE_ZIP);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; only the n bytes just
        // read are written, because the last chunk is usually partial.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * A page's JSON request as a Bundle (a nested object as a nested Bundle), or null for bad JSON.
     */
    public static Bundle jsonToBundle(String json) {
        // Any failure, including an empty string, is caught and turned into null.
        try {
            return toBundle(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Recursive: each nested JSONObject becomes a nested Bundle under the same key.
     */
    private static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else {
                // Everything else is stored as text: strings, longs, arrays as their JSON text,
                // and JSON null as "null".
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    /**
     * A JSON object's values as strings (a nested object as its JSON text), or null for bad JSON.
     */
    public static Map<String, String> jsonToMap(String json) {
        // getString turns every value into text. For example, {"a":1,"b":{"c":2}} gives a to "1"
        // and b to {"c":2} as JSON text. Key order is lost in the HashMap.
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives {"code":0,"message":"success"} with no data field.
     */
    public static String successJson() {
        return successJson(null);
    }

    public static String successJson(Object data) {
        return envelope(0, "success", data);
    }

    public static String errorJson() {
        return errorJson("error");
    }

    public static String errorJson(String message) {
        return envelope(-1, message, null);
    }

    /**
     * The one answer pages get: {"code":0,"message":"success","data":...} or {"code":-1,"message":...}.
     */
    private static String envelope(int code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            // toJsonTree makes a String a JSON string and a bean an object of its fields.
            json.add("data", GSON.toJsonTree(data));
        }
        return json.toString();
    }
}
