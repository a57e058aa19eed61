/*
 * Shared base for presenters: it owns a Handler on the main looper and a released flag, and
 * subclasses read both. post wraps a runnable so that the flag is checked on the main thread when
 * the runnable runs. release sets the flag and clears the handler's queue.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * @ClassName: BasePresenter
 * @Description: 子线程请求、主线程回调；release 之后不再回调
 */
public class BasePresenter {

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean released;

    protected void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check happens at run time, not at post time, so a result posted before
                // release but run after it is still dropped.
                if (!released) {
                    runnable.run();
                }
            }
        });
    }

    public void release() {
        released = true;
        // Queued runnables are removed and never run; the flag covers any runnable posted later
        // from a worker thread.
        handler.removeCallbacksAndMessages(null);
    }
}
