package com.melrevo.utils;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * The parsed object, or null when the text is null or not a JSON object.
     */
    public static JSONObject string2JSON(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
