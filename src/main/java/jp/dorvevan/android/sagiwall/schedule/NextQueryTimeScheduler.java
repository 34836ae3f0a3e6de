/*
 * Schedules a one-shot broadcast to NextQueryTimeReceiver at
 * AppController.appControlInfo.NextQueryTime through AlarmManager. It uses an exact alarm when the
 * app may set one and an inexact one otherwise. The active scheduler is kept in
 * AppController.nextQueryTimeScheduler, and the parent context in a static field shared by every
 * instance.
 */
package jp.dorvevan.android.sagiwall.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Date;

import jp.dorvevan.android.sagiwall.AppController;
import jp.dorvevan.android.sagiwall.util.commontools.CTDate;
import jp.dorvevan.android.sagiwall.util.commontools.CTLog;

public class NextQueryTimeScheduler extends AppScheduler {
    protected static final String LOG_TAG = "NextQueryTimeScheduler";

    /**
     * Static, so the last setParent call on any instance sets the parent for all of them.
     */
    private static Context mParent = null;

    public NextQueryTimeScheduler(Context parent) {
        super(parent);
    }

    @Override
    protected PendingIntent getPendingIntent(Context parent) {
        final int flags;
        // Request code 0 with the same receiver intent yields the same PendingIntent each time, so
        // a new alarm replaces the pending one instead of adding a second.
        flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        Intent intent = new Intent(parent.getApplicationContext(), NextQueryTimeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(parent, 0, intent, flags);
        return pendingIntent;
    }

    @Override
    protected void startScheduler(Context context) {
        Date nextQueryDate = AppController.appControlInfo.NextQueryTime;
        if (nextQueryDate == null) {
            return;
        }

        long nextQueryTime = nextQueryDate.getTime();

        long currentTime = System.currentTimeMillis();
        // A time more than 10 minutes overdue is moved to one minute from now, for example now
        // minus 15 minutes becomes now plus 1 minute. A time overdue by 10 minutes or less, such
        // as now minus 5 minutes, is set to now by the next check and fires at once.
        if (currentTime - (10 * 60 * 1000) > nextQueryTime) {
            nextQueryTime = currentTime + (60 * 1000); // 1分後に起動
        }
        if (currentTime >= nextQueryTime) {
            nextQueryTime = currentTime; // 即起動
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        boolean isExact = true;
        // canScheduleExactAlarms only exists from API 31. Without that permission the code falls
        // back to set(), which the system may deliver later than requested.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!alarmManager.canScheduleExactAlarms()) {
                isExact = false;
            }
        }
        if (isExact == false) {
            alarmManager.set(AlarmManager.RTC, nextQueryTime, getPendingIntent(context));
            CTLog.d(LOG_TAG, String.format("NextQueryTimeScheduler.startScheduler(), AlarmManager.set(): %s (current:%s)", CTDate.getDateStringFromLong(nextQueryTime), CTDate.getDateStringFromLong(currentTime)));
        } else {
            alarmManager.setExact(AlarmManager.RTC, nextQueryTime, getPendingIntent(context));
            CTLog.d(LOG_TAG, String.format("NextQueryTimeScheduler.startScheduler(), AlarmManager.setExact(): %s (current:%s)", CTDate.getDateStringFromLong(nextQueryTime), CTDate.getDateStringFromLong(currentTime)));
        }
    }

    @Override
    protected void setOwn(AppScheduler scheduler) {
        // Cancels this instance's alarm before storing the given scheduler as the one
        // AppController holds.
        this.cancel();
        AppController.nextQueryTimeScheduler = (NextQueryTimeScheduler) scheduler;
    }

    @Override
    protected AppScheduler getOwn() {
        return AppController.nextQueryTimeScheduler;
    }

    @Override
    protected void setParent(Context context) {
        mParent = context;
    }

    @Override
    protected Context getParent() {
        return mParent;
    }

    public void cancelScheduler() {
        // instanceof is false when the field is null, so calling this with no registered scheduler
        // does nothing.
        if (!(AppController.nextQueryTimeScheduler instanceof NextQueryTimeScheduler)) {
            return;
        }

        AppController.nextQueryTimeScheduler.cancel();
    }
}
