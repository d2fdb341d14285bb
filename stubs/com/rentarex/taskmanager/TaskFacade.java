package com.rentarex.taskmanager;

import android.content.Context;

/**
 * Stand-in for the download library's entry point. The first call needs a context; later calls
 * (the task passes null) get the same instance.
 */
public class TaskFacade {
    private static TaskFacade instance;

    private final BinaryTaskMng binaryTaskMng;

    private TaskFacade(Context context) {
        binaryTaskMng = new BinaryTaskMng(context);
    }

    public static synchronized TaskFacade getInstance(Context context) {
        if (instance == null) {
            instance = new TaskFacade(context.getApplicationContext());
        }
        return instance;
    }

    public BinaryTaskMng getBinaryTaskMng() {
        return binaryTaskMng;
    }
}
