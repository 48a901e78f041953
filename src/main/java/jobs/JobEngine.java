/*
 * Job service engine that records the current JobParameters and starts one CommandProcessorTask
 * for the service, then cancels it when the job is stopped.
 */
package jobs;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

public final class JobEngine extends JobServiceEngine {
    public final Object lock;
    public final JobIntentService service;
    public JobParameters params;

    public JobEngine(JobIntentService service) {
        super(service);
        this.lock = new Object();
        this.service = service;
    }

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        this.params = parameters;
        JobIntentService service = this.service;
        if (service.c == null) {
            service.c = new CommandProcessorTask(service);
            service.c.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        // Returning true keeps the job running after onStartJob returns, while the task does the
        // work.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters parameters) {
        AsyncTask task = this.service.c;
        if (task != null) {
            // cancel(false) does not interrupt a running doInBackground; clearing params under the
            // lock is what makes the next dequeue find no work.
            task.cancel(false);
        }
        synchronized (this.lock) {
            this.params = null;
        }
        return true;
    }
}
