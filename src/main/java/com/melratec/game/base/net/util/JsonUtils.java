package com.melratec.game.base.net.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.melratec.game.base.net.model.ApiResponse;

/**
 * Parses a whole JSON string as one object (never an envelope) and wraps it in an ApiResponse.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Null or empty input, or a JSON null, gives null. Malformed JSON, or JSON that is not an
     * object, throws JsonSyntaxException; callers such as GameResultUtil rely on the throw.
     */
    public static <T> ApiResponse<T> parse(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonObject()) {
            throw new JsonSyntaxException("not a JSON object: " + json);
        }
        T data = GSON.fromJson(element, cls);
        if (data == null) {
            return null;
        }
        return new ApiResponse<>(data);
    }

    /**
     * The same as parse, but any failure gives null instead of an exception.
     */
    public static <T> ApiResponse<T> fromJson(String json, Class<T> cls) {
        try {
            return parse(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
