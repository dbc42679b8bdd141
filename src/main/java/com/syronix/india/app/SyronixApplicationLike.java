package com.syronix.india.app;

import android.app.Application;
import android.content.Context;

import com.syronix.india.call.WorkerThread;

/**
 * Static accessor of the running application, for code that has no Context at hand, and
 * holder of the call engine's owner.
 */
public class SyronixApplicationLike {

    private static SyronixApplicationLike instance;

    private final Application application;

    private WorkerThread workerThread;

    private SyronixApplicationLike(Application application) {
        this.application = application;
    }

    static void attach(Application application) {
        instance = new SyronixApplicationLike(application);
    }

    public static SyronixApplicationLike get() {
        return instance;
    }

    /** The owner of the call engine, made on first use. */
    public synchronized WorkerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(application);
        }
        return workerThread;
    }

    public static Context getAppContext() {
        return instance.application.getApplicationContext();
    }
}
