package com.baidu.smartcalendar;

/**
 * Start-up work posted by MainApplication to the background thread: loads the holiday map.
 */
class AppInitRunnable implements Runnable {
    final MainApplication application;

    AppInitRunnable(MainApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.loadHolidays();
    }
}
