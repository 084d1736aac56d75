/*
 * Each execute call submits one job to ThreadManager's shared pool. The value from onParse, null
 * included, is passed to onPost through a Handler on the main looper, so onPost always runs after
 * onParse has returned.
 */
package com.eric.xlee.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onParse on a background thread, then hands its result to onPost on the main thread.
 */
public class HttpWorkTask<T> {
    private final ParseCallBack<T> mParseCallBack;
    private final PostCallBack<T> mPostCallBack;

    public HttpWorkTask(ParseCallBack<T> parseCallBack, PostCallBack<T> postCallBack) {
        mParseCallBack = parseCallBack;
        mPostCallBack = postCallBack;
    }

    public void execute() {
        // Bound to the main looper whatever thread calls execute, so execute may be called from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // If onParse throws, the pool job ends and onPost is never posted.
                final T result = mParseCallBack.onParse();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPostCallBack.onPost(result);
                    }
                });
            }
        });
    }

    public interface ParseCallBack<T> {
        T onParse();
    }

    public interface PostCallBack<T> {
        void onPost(T result);
    }
}
