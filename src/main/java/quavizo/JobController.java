/*
 * Runs SingleMatchingJob tasks on a fixed 32-thread pool; queue returns a Future per job, and
 * requestStop refuses further jobs.
 */
package quavizo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class JobController {

    private ExecutorService service = Executors.newFixedThreadPool(32);

    public Future<Void> queue(SingleMatchingJob job) {
        return service.submit(job);
    }

    public void requestStop() {
        service.shutdown();
    }
}
