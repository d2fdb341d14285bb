package com.renn.rennsdk;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the sign-in SDK's answer: a JSON array.
 */
public class RennResponse {
    private final String body;

    public RennResponse(String body) {
        this.body = body;
    }

    public JSONArray getResponseArray() throws JSONException {
        return new JSONArray(body);
    }
}
