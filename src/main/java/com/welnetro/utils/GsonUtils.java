/*
 * Builds one shared Gson instance whose number and string deserializers accept loosely typed JSON.
 * For numbers, the text "" or "null" becomes zero instead of failing to parse. For strings,
 * non-primitive values become their raw JSON text. getGson returns the instance, which the nested
 * holder creates on first use, and serializeNulls makes null fields appear in output instead of
 * being left out.
 */
package com.welnetro.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final JsonDeserializer<String> stringAdapter = (json, type, context) -> {
        return readString(json, type, context);
    };
    private static final JsonDeserializer<Integer> integerAdapter = (json, type, context) -> {
        return readInteger(json, type, context);
    };
    private static final JsonDeserializer<Float> floatAdapter = (json, type, context) -> {
        return readFloat(json, type, context);
    };
    private static final JsonDeserializer<Double> doubleAdapter = (json, type, context) -> {
        return readDouble(json, type, context);
    };
    private static final JsonDeserializer<Long> longAdapter = (json, type, context) -> {
        return readLong(json, type, context);
    };

    public static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * Reads the element as text; any element whose getAsString throws, such as an object or array,
     * counts as not empty, so the caller's numeric read then decides whether it fails.
     */
    private static boolean isNullOrEmptyJson(JsonElement json) {
        boolean isNullOrEmpty;
        try {
            String text = json.getAsString();
            isNullOrEmpty = "".equals(text) || "null".equals(text);
        } catch (Exception ignored) {
            isNullOrEmpty = false;
        }
        return isNullOrEmpty;
    }

    private static String readString(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // A primitive yields its text, so the number 5 gives "5"; an object such as {"a":1} yields
        // its JSON text, {"a":1}.
        if (json instanceof JsonPrimitive) {
            return json.getAsString();
        }
        return json.toString();
    }

    private static Integer readInteger(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // For example, "" and "null" give 0, while "12" or 12 gives 12.
        return isNullOrEmptyJson(json) ? 0 : json.getAsInt();
    }

    private static Float readFloat(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return isNullOrEmptyJson(json) ? 0f : json.getAsFloat();
    }

    private static Double readDouble(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return isNullOrEmptyJson(json) ? 0d : json.getAsDouble();
    }

    private static Long readLong(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return isNullOrEmptyJson(json) ? 0L : json.getAsLong();
    }

    private static Gson buildGson() {
        // Each adapter is registered for both the primitive and the boxed class, because Gson
        // looks adapters up by exact type and treats int and Integer fields separately.
        return new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(String.class, stringAdapter)
                .registerTypeAdapter(int.class, integerAdapter).registerTypeAdapter(Integer.class, integerAdapter)
                .registerTypeAdapter(float.class, floatAdapter).registerTypeAdapter(Float.class, floatAdapter)
                .registerTypeAdapter(double.class, doubleAdapter).registerTypeAdapter(Double.class, doubleAdapter)
                .registerTypeAdapter(long.class, longAdapter).registerTypeAdapter(Long.class, longAdapter)
                .create();
    }

    private static final class GsonHolder {
        static final Gson gson = buildGson();
    }
}
