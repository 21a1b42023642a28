package stubserver;

import com.google.gson.JsonObject;

/**
 * One API route. The returned object is the reply's "data": a model object, a list,
 * a JsonElement, or null for "". Throw {@link Fail} to answer result 0.
 */
public interface Route {

    Object handle(JsonObject req);
}
