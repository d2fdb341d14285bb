/*
 * Runs service work on the Looper given at construction and maps each message code to one
 * SmartCalendarService method. Codes 2, 9 and 12 pass the whole Message so the service can read
 * its fields. Code 11 passes arg1, and the other codes call a method with no arguments. Codes
 * outside 1 to 13 are ignored.
 */
package com.baidu.smartcalendar.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ServiceHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {
        // handleMessage runs on the looper's single thread, so these service calls never overlap
        // one another.
        switch (msg.what) {
            case 1: {
                service.resetAllAlarms();
                break;
            }
            case 2: {
                service.handleSceventAlarm(msg);
                break;
            }
            case 3: {
                service.checkSyncOnConnect();
                break;
            }
            case 4: {
                service.onTimeSet();
                break;
            }
            case 5: {
                service.onBackgroundPoll();
                break;
            }
            case 6: {
                service.onNetworkAvailable();
                break;
            }
            case 7: {
                service.onDayTimeUp();
                break;
            }
            case 8: {
                service.onLocationChanged();
                break;
            }
            case 9: {
                service.handleExchangeEventAlarm(msg);
                break;
            }
            case 10: {
                service.checkConstellation();
                break;
            }
            case 11: {
                // Only a positive arg1 starts a channel sync, and zero or negative values drop the
                // message. For example, arg1 = 3 calls requestChannelSync(3).
                if (msg.arg1 > 0)
                    service.requestChannelSync(msg.arg1);
                break;
            }
            case 12: {
                service.handleAnniversaryAlarm(msg);
                break;
            }
            case 13:{
                service.restoreAlerts();
                break;
            }
        }
    }

    ServiceHandler(SmartCalendarService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    final SmartCalendarService service;
}
