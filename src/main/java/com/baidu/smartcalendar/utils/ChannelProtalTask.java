/*
 * Runnable posted by ChannelResponseListener: it parses the channel config JSON through
 * NetProtocol.parseChannelConfig with the listener's context, and the returned flag only selects
 * which info line is logged.
 */
package com.baidu.smartcalendar.utils;

import org.json.JSONObject;

class ChannelProtalTask implements Runnable {

	final ChannelResponseListener listener;
	
	final JSONObject response;
	
	ChannelProtalTask(ChannelResponseListener listener, JSONObject response) {
		this.listener = listener;
		this.response = response;
	}
	
	@Override
	public void run() {
		boolean isUpdated = NetProtocol.parseChannelConfig(response, listener.context);
		if (isUpdated) {
			LogUtil.logInfo("NetProtocol", "has new channel protal");
		} else {
			LogUtil.logInfo("NetProtocol", "no new channel protal");
		}
    }
	
}
