/*
 * Background task that drains the work queue of a JobEngine. It repeatedly dequeues a work item
 * under the engine lock, calls the service's a method, then completes the item under the same
 * lock. It ends when no item is returned, including after the engine has cleared its params.
 */
package jobs;

import app.state.DocumentFile;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

public final class CommandProcessorTask extends AsyncTask {
    public final JobIntentService service;

    public CommandProcessorTask(JobIntentService service) {
        this.service = service;
    }

    @Override
    public final Object doInBackground(Object[] x/* unused */) {
        while (true) {
            this.service.b.getClass();
            JobEngine engine = this.service.b;
            // dequeue the next work item while holding the engine lock
            JobWorkItem item = null;
            // The lock keeps the dequeue from racing with onStopJob setting params to null.
            synchronized (engine.lock) {
                JobParameters currentParams = engine.params;
                if (currentParams != null) {
                    item = currentParams.dequeueWork();
                }
            }
            DocumentFile workItem = null;
            if (item != null) {
                // Extras are unparceled with the service's class loader so the app's own
                // Parcelable classes can be found.
                item.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                workItem = new DocumentFile(engine, item);
            }
            if (workItem == null) {
                return null;
            }

            ((JobWorkItem) workItem.value).getIntent();
            this.service.a();
            Object lock = ((JobEngine) workItem.owner).lock;
            synchronized (lock) {
                JobParameters rawParams = ((JobEngine) workItem.owner).params;
                // onStopJob may have cleared params in the meantime; in that case the item is not
                // completed.
                if (rawParams != null) {
                    rawParams.completeWork((JobWorkItem) workItem.value);
                }
            }
        }
    }

    @Override
    public final void onCancelled(Object x/* unused */) {
        this.service.getClass();
    }

    @Override
    public final void onPostExecute(Object x/* unused */) {
        this.service.getClass();
    }
}
