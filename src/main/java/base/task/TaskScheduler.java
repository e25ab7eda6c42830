/*
 * Delays a task onto the main thread from any calling thread, through a new Handler bound to the
 * main looper.
 */
package base.task;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {

    /**
     * Posts the task to the main looper after delay milliseconds.
     */
    public static void scheduleTaskOnUiThread(long delay, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }
}
