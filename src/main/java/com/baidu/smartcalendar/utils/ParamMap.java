/*
 * Multi-valued form parameter map that keeps every value added under a key, duplicates included,
 * and serialises them as a URL-encoded request body.
 */
package com.baidu.smartcalendar.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParamMap extends HashMap<String, List<String>> {
	public void addValue(String key, String value) {
		if (containsKey(key)) {
			get(key).add(value);
		} else {
			List<String> values = new ArrayList<String>();
			values.add(value);
			put(key, values);
		}
	}

	/**
	 * Each key gets "[]" appended before encoding, so key idvers with values a and b yields
	 * idvers%5B%5D=a&idvers%5B%5D=b& with a trailing '&'; key order follows HashMap iteration and
	 * is unspecified. An empty map gives an empty array, and an unknown charset is rethrown as
	 * RuntimeException.
	 */
	public byte[] toEncodedBytes(String charset) {

		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Entry<String, List<String>> entry : entrySet()) {
				String encodedKey = URLEncoder
						.encode(entry.getKey() + "[]", charset);
				for (String value : entry.getValue()) {
					encodedParams.append(encodedKey);
					encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(value, charset));
					encodedParams.append('&');
				}
			}
			LogUtil.logInfo("TAG", encodedParams.toString());
			return encodedParams.toString().getBytes(charset);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + charset,
					uee);
		}
	}
}
