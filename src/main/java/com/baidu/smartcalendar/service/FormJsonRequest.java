/*
 * A Volley request that sends its parameters as a URL-encoded form body and parses the reply as a
 * JSON object.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.utils.ParamMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FormJsonRequest extends JsonObjectRequest {

    // Sends the parameters as a form-encoded body, or no body when there are none
    @Override
	public byte[] getBody() {
		// getParamsEncoding is Volley's parameter charset, which is UTF-8 unless it is overridden.
		return body!=null && body.size()>0 ? body.toEncodedBytes(getParamsEncoding()):null;
	}

    @Override
	public Map<String, String> getHeaders() {
		// A new map is returned, so Content-Type is the only header this request adds.
		Map<String, String> params = new HashMap<String, String>();  
        params.put("Content-Type","application/x-www-form-urlencoded");
        return params;
	}
	
	FormJsonRequest(SmartCalendarService service, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,ParamMap body) {
		// jsonRequest still goes to the superclass, but because getBody is overridden it is never
		// sent as the body.
		super(method, url, jsonRequest, listener, errorListener);
		this.service = service;
		this.body = body;
	}

	final ParamMap body;
	final SmartCalendarService service;
}
