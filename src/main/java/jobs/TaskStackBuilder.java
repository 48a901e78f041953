/*
 * Collects intents into a back stack, placing each intent's declared parent activities before it,
 * and starts them together as a new task. Iterating it walks the same live list.
 */
package jobs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.core.app.NavUtils;

public final class TaskStackBuilder implements Iterable {
    public final Context context;
    public final ArrayList intents = new ArrayList();

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    public final void addNextIntentWithParentStack(Intent intent) {
        ComponentName compName = intent.getComponent();
        if (compName == null) {
            // Without an explicit component the intent is resolved; if that also fails, no parents
            // are added and the intent alone is appended.
            compName = intent.resolveActivity(this.context.getPackageManager());
        }
        if (compName != null) {
            // Each parent is inserted at the same index, so farther ancestors land before nearer
            // ones: for C with parent B whose parent is A, inserting B then A at pos gives [A, B],
            // then C follows.
            int pos = this.intents.size();
            try {
                Context ctx = this.context;
                ComponentName candidate = compName;
                while (true) {
                    Intent parentIntent = NavUtils.getParentActivityIntent(ctx, candidate);
                    if (parentIntent == null) {
                        break;
                    }
                    this.intents.add(pos, parentIntent);
                    candidate = parentIntent.getComponent();
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(ex);
            }
        }
        this.intents.add(intent);
    }


    public final void startActivities() {
        if (this.intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }

        Intent[] intentArray = (Intent[]) this.intents.toArray(new Intent[0]);
        // Only a copy of the first intent gets the new-task, clear-task and task-on-home flags, so
        // the stored intent is unchanged.
        intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        this.context.startActivities(intentArray, null);
    }

    @Override
    public final Iterator iterator() {
        return this.intents.iterator();
    }
}
