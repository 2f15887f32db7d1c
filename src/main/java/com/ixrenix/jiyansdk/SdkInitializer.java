package com.ixrenix.jiyansdk;

import android.content.Context;

import com.ixrenix.jiyansdk.e.AppInfoLoader;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;

/**
 * The SDK's init: asks the app registry for the app's keys and keeps the state LoginActivity reads.
 */
public class SdkInitializer {
    private static SdkState state = SdkState.UNINIT;
    private static StateListener stateListener;

    public interface StateListener {
        void onStateChanged(SdkState state);
    }

    public static SdkState getState() {
        return state;
    }

    public static void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * Answers the handler on the main thread, after the state has moved to SUCCESSED or FAILED.
     */
    public static void init(Context context, final ResultHandler handler) {
        AppContext.context = context.getApplicationContext();
        SdkException.ensureInitialized();
        state = SdkState.INITING;
        AppInfoLoader.init("DEFAULT_APP_INFO", "DEFAULT_APP_INFO", "DEFAULT_APP_INFO", new ResultHandler() {
            @Override
            public <T> void onResult(T data, SdkException exception) {
                state = exception == null ? SdkState.SUCCESSED : SdkState.FAILED;
                state.message = exception == null ? "" : exception.getErrorMessage();
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
                handler.onResult(data, exception);
            }
        });
    }
}
