/*
 * Holds the system NotificationManager, looked up from the given context when constructed.
 */
package jobs;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public static final Object placeholderA;
    public static final Object placeholderB;

    public final NotificationManager notificationManager;

    static {
        new HashSet();
        placeholderA = null;
        placeholderB = null;
    }

    public NotificationHelper(Context context) {
        // The cast assumes getSystemService returns a NotificationManager; a null return is stored
        // as is.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
