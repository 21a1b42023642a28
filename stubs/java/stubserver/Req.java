package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Lenient readers of request fields: numbers may come as "3" or 3, strings as numbers. */
public final class Req {

    private Req() {
    }

    public static boolean has(JsonObject req, String key) {
        return req.has(key) && !req.get(key).isJsonNull();
    }

    /** The field as text, trimmed; "" when absent or null. Arrays and objects give their JSON. */
    public static String str(JsonObject req, String key) {
        if (!has(req, key)) {
            return "";
        }
        JsonElement e = req.get(key);
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The field as an int; 0 when absent or empty; Fail when it is not a number. */
    public static int num(JsonObject req, String key) {
        String s = str(req, key);
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("bad " + key + ": " + s);
        }
    }

    /** The field as text; Fail with msg when it is empty. */
    public static String required(JsonObject req, String key, String msg) {
        String s = str(req, key);
        if (s.isEmpty()) {
            throw new Fail(msg);
        }
        return s;
    }
}
