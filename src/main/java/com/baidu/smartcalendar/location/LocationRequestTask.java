/*
 * Runnable that optionally sleeps, then asks the manager's location client for a fix. It stamps
 * the manager's last request time and clears its requesting flag. It clears the pending flag only
 * when the request call returns nonzero.
 */
package com.baidu.smartcalendar.location;

class LocationRequestTask implements Runnable {
	final LocationManager manager;
	final long delayMillis;

	LocationRequestTask(LocationManager manager, long delayMillis) {
		this.manager = manager;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		if (delayMillis > 0) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged; execution falls through and the request is
				// still made right away.
				e.printStackTrace();
			}
		}

		manager.lastRequestTime = System.currentTimeMillis();
		// A return value of 0 is treated as success; any other value resets pending below.
		boolean success = manager.locationClient.requestLocation() == 0;
		manager.requesting = false;
		if (!success) {
			manager.pending = false;
		}
	}
}
