package com.renn.rennsdk;

/**
 * Stand-in for the sign-in SDK's executor; only its answer callback is used.
 */
public class RennExecutor {
    public interface CallBack {
        void onSuccess(RennResponse response);

        void onFailed(String errorCode, String errorMessage);
    }
}
