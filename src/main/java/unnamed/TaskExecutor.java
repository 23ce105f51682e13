/*
 * Runs every background task on one shared pool of two threads, so at most two run at once and the
 * rest wait in its queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程
 */
public class TaskExecutor {


    private static ExecutorService queue = Executors.newFixedThreadPool(2);

    public static void execute(Runnable task) {
        queue.execute(task);
    }
}
