/*
 * Flattens a flat JSON object into key=value pairs sorted by key and joined with the given
 * separator, e.g. {"b":"2","a":"1"} with "&" gives "a=1&b=2". Values are written as they are,
 * without URL encoding.
 */
package com.ixrenix.jiyansdk.request;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class QueryBuilder {
    public static String toQueryString(String json, String tag) {
        StringBuffer buffer = new StringBuffer();
        try {
            // The TreeMap supplies the key ordering. If the JSON cannot be parsed, either here or
            // inside parseJsonToMap, the exception is swallowed and an empty string is returned.
            TreeMap<String, String> map = parseJsonToMap(new JSONObject(json).toString());
            boolean first = true;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buffer.append(first ? "" : tag);
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(entry.getValue() == null ? "" : entry.getValue());
                first = false;
            }
        } catch (Exception ignored) {
        }
        return buffer.toString();
    }

    private static TreeMap<String, String> parseJsonToMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            TreeMap<String, String> map = new TreeMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Any exception while reading a value makes the whole map null rather than
                // partial.
                map.put(k, jsonObject.getString(k));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
