/*
 * Carries a task and its arguments inside a Message, for InternalHandler to unpack on its thread.
 */
package com.baidu.smartcalendar.utils;

class AsyncTaskMessage {
    @SuppressWarnings("rawtypes")
    AsyncTask task;
    Object[] params;
}
