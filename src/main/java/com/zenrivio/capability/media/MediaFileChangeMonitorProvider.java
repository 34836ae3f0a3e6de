/*
 * Turns MediaStore changes into file-change callbacks. The first addWatch posts StartObserverTask,
 * which records the highest media row id and registers a ContentObserver. Each burst of change
 * notifications collapses into one delayed scan. That scan queries rows with a higher id and
 * passes each file path to every observer whose watched prefix matches. Storage mount broadcasts
 * hold scans back while a volume is being mounted. removeAllWatch clears the observers and posts
 * StopObserverTask to unregister.
 */
package com.zenrivio.capability.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.collections.HandlerProvider;
import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TracedRunnable;
import com.zenrivio.capability.filechange.FileChangeMonitorCapability;
import com.zenrivio.vsm.sdk.receiver.SdcardBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaFileChangeMonitorProvider
    implements SdcardBroadcastReceiver.SdcardListener, FileChangeMonitorCapability {
  private static final String TAG = "MediaFileChangeMonitorProvider";

  final Context context;

  /**
   * lock guards observersByPath, observerLock guards contentObserver, scanLock serialises scans
   * that read and advance maxId, counterLock guards changeCounter, and mountLock guards the mount
   * state below.
   */
  private final Object lock = new Object();
  final Object observerLock = new Object();
  final Object scanLock = new Object();
  final Object counterLock = new Object();

  /**
   * Sequence number of the latest change notification. The delayed scan that wins resets it to
   * zero.
   */
  int changeCounter = 0;
  MediaContentObserver contentObserver = null;
  /**
   * Highest MediaStore file id already handled; only rows above it are reported.
   */
  int maxId = 0;
  /**
   * Data strings of volumes announced as mounted and not yet settled. While this set is non-empty,
   * scans report nothing.
   */
  final Set<String> mountedPaths = new HashSet<String>();
  /**
   * Starts true, so until a mount event has settled, scans also wait for the two-minute uptime
   * threshold.
   */
  final AtomicBoolean mountPending = new AtomicBoolean(true);
  final Object mountLock = new Object();
  /**
   * Files table URI, set by StartObserverTask and queried by each scan.
   */
  Uri mediaUri = null;

  /**
   * File Observers for the given path, key = path, value = list of observers
   */
  private final HashMap<String, ArrayList<FileChangeObserver>> observersByPath =
      new HashMap<String, ArrayList<FileChangeObserver>>();

  public MediaFileChangeMonitorProvider(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  public boolean isEnabled() {
    // Enabled only on API 11 (Honeycomb) or later.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
  }

  @Override
  public final void removeAllWatch() {
    // Clearing under lock stops matching at once. Unregistering is posted to the same shared
    // handler that runs StartObserverTask.
    synchronized (lock) {
      observersByPath.clear();
      handler.post(new StopObserverTask(this));
    }
  }

  final class MediaContentObserver extends ContentObserver {
    public MediaContentObserver() {
      // No Handler is given, so onChange runs on whatever thread delivers the notification.
      super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
      if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
        DebugLog2.verbose(TAG, "MediaContentObserver.onChange(" + selfChange + ")");
      }

      synchronized (counterLock) {
        // Debounce: each notification gets a new id and schedules a scan one second later, and
        // that scan gives up if a newer notification arrived. For example, three changes within a
        // second get ids 1, 2 and 3. Scans 1 and 2 return, and scan 3 resets the counter and runs
        // once.
        final int id = ++changeCounter;
        HandlerProvider.getHandler().postDelayed(new TracedRunnable("VSM", "media_scan") {
          @Override
          public final void run() {
            synchronized (counterLock) {
              if (id < changeCounter) {
                return;
              }

              // Resetting to zero makes the next notification start again at id 1.
              changeCounter = 0;
            }

            Cursor cursor = null;

            synchronized (scanLock) {
              // Current highest file id, compared with maxId to see whether rows were added.
              int newId = getMaxId2(mediaUri, MediaStore.Files.FileColumns._ID);
              boolean ongoing;
              boolean pending;

              synchronized (mountLock) {
                ongoing = !mountedPaths.isEmpty();
              }

              if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "old max ID is " + maxId + ", new max ID is " + newId
                    + ", is media scanning ? " + ongoing + ", elapsed time since boot ? "
                    + SystemClock.elapsedRealtime());
              }

              // A scan reports only when new rows exist and no volume is mid-mount. If a mount is
              // still pending, uptime must also be at least 120000 ms. For example, newId 50,
              // maxId 40, no mounted paths, pending true and uptime 90000 ms report nothing.
              if (newId > maxId && !ongoing) {
                synchronized (mountLock) {
                  pending = mountPending.get();
                }

                if (pending) {
                  pending = SystemClock.elapsedRealtime() >= 2 * 60 * 1000;
                } else {
                  pending = true;
                }
              } else {
                pending = false;
              }

              if (pending) {
                // Selects the paths of rows newer than maxId that end in .apk or have a MIME type.
                cursor = context.getContentResolver()
                    .query(mediaUri, new String[] {MediaStore.Files.FileColumns.DATA},
                        MediaStore.Files.FileColumns._ID + ">? and (" + MediaStore.Files.FileColumns.DATA + " like '%.apk'"
                            + " or " + MediaStore.Files.FileColumns.MIME_TYPE + " is not null)",
                        new String[] {String.valueOf(maxId)}, null);
              } else {
                DebugLog2.verbose(TAG, "Ignore new event!");
              }

              // maxId advances even when reporting was skipped, so rows added during a mount or
              // early boot are never reported later.
              maxId = newId;
            }

            if (cursor != null) {
              if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "Number of changed files : " + cursor.getCount());
              }

              // Callbacks run after scanLock is released. An exception from any of them ends the
              // loop and is logged, and the cursor is still closed.
              try {
                while (cursor.moveToNext()) {
                  notifyObservers(cursor.getString(
                      cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                }
              } catch (Exception e) {
                DebugLog2.verbose(TAG, "", e);
              } finally {
                cursor.close();
              }
            }
          }
        }, 1000);
      }
    }
  }

  /**
   * Notify the file observers which watch the file changes.
   *
   * @param changedPath The path of the file that has changed.
   */
  final void notifyObservers(String changedPath) {
    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
      DebugLog2.verbose(TAG, "notifyObservers changed file is  " + changedPath);
    }

    // Works on a snapshot list, so a callback that changes the watches does not alter the list
    // being iterated.
    ArrayList<FileChangeObserver> matchedList = getMatchedObservers(changedPath);
    if (matchedList != null && matchedList.size() > 0) {
      for (FileChangeObserver observer : matchedList) {
        // Every change, new files included, is reported through onFileChanged.
        observer.onFileChanged(changedPath);
      }
    } else {
      DebugLog2.verbose(TAG, "No registered file observers");
    }
  }

  /** Get the matched observer list */
  private ArrayList<FileChangeObserver> getMatchedObservers(String changedPath) {
    // Null or empty paths match nothing.
    if (TextUtils.isEmpty(changedPath)) {
      return null;
    }

    synchronized (lock) {
      final int size = observersByPath.size();

      if (size > 0) {
        ArrayList<FileChangeObserver> list = new ArrayList<FileChangeObserver>(size);

        for (Map.Entry<String, ArrayList<FileChangeObserver>> listEntry : observersByPath.entrySet()) {
          String path = listEntry.getKey();

          // Matching is a plain string prefix test, so a key of /sdcard also matches /sdcard2/x.
          // With every watch stored under "/", any absolute path matches.
          if (changedPath.startsWith(path)) {
            ArrayList<FileChangeObserver> value = observersByPath.get(path);
            if (value != null) {
              list.addAll(value);
            }
          }
        }

        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
          DebugLog2.verbose(TAG, "getMatchedObservers size: " + list.size());
        }

        // Returns a fresh list, which may be empty if no key matched; null only when no watches
        // exist.
        return list;
      } else {
        return null;
      }
    }
  }

  @Override
  public final void addWatch(String path, FileChangeObserver changeObserver) {
    // A null observer is ignored.
    if (changeObserver == null) {
      return;
    }

    // Every watch is registered on the root path.
    path = "/";
    if (Build.VERSION.SDK_INT >= 17 && !TextUtils.isEmpty(path)) {
      Environment.getExternalStorageDirectory();
    }

    // Below API 11 the observer is not stored at all.
    if (!isEnabled()) {
      DebugLog2.warning(TAG, "Fail to startUp when addWatch.");
      return;
    }

    synchronized (lock) {
      ArrayList<FileChangeObserver> observers = observersByPath.get(path);
      // Read before inserting, so only the first watch into an empty map starts the content
      // observer. Later watches reuse it.
      boolean needStart = observersByPath.size() == 0;

      if (DebugLog2.isLoggable(TAG, Log.ERROR)) {
        DebugLog2.warning(TAG, "Watch path : " + path);
      }

      if (observers == null) {
        observers = new ArrayList<FileChangeObserver>(1);

        observers.add(changeObserver);
        observersByPath.put(path, observers);
      } else {
        // Adding the same observer twice keeps a single entry.
        if (!observers.contains(changeObserver)) {
          observers.add(changeObserver);
        }
      }

      if (needStart && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        handler.post(new StartObserverTask(this));
      }
    }
  }

  /**
   * Returns the largest value of the column by querying max(column). It returns 0 when the cursor
   * is null, has no row, or reading fails. If the baseline read yields 0, the first scan treats
   * every qualifying row as new.
   */
  final int getMaxId2(Uri uri, String column) {
    ContentResolver resolver = context.getContentResolver();
    String[] projection = {"max(" + column + ")"};
    int id = 0;

    Cursor cursor = resolver.query(uri, projection, null, null, null);

    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          id = cursor.getInt(cursor.getColumnIndex("max(" + column + ")"));
        }
      } catch (Exception e) {
        DebugLog2.verbose(TAG, "getMaxId()", e);
      } finally {
        cursor.close();
      }
    }

    return id;
  }

  /**
   * Shared handler that runs StartObserverTask and StopObserverTask in the order they were posted.
   */
  private final Handler handler = HandlerProvider.getHandler();

  /**
   * Runs on the handler. It fixes mediaUri and records the baseline maxId before observing, so
   * existing files are not reported. It then registers the ContentObserver through TaskExecutor
   * and starts listening for storage broadcasts.
   */
  final class StartObserverTask implements Runnable {
    final MediaFileChangeMonitorProvider provider;

    StartObserverTask(MediaFileChangeMonitorProvider provider) {
      this.provider = provider;
    }

    final class RegisterObserverTask implements Runnable {
      final StartObserverTask startTask;
      final Uri uri;

      RegisterObserverTask(StartObserverTask startTask, Uri uri) {
        this.startTask = startTask;
        this.uri = uri;
      }

      public final void run() {
        synchronized (startTask.provider.observerLock) {
          // Created and registered under observerLock, so StopObserverTask sees either no observer
          // or one that is already registered.
          startTask.provider.contentObserver = startTask.provider.new MediaContentObserver();
          startTask.provider.context.getContentResolver()
              .registerContentObserver(uri, true, startTask.provider.contentObserver);
        }

        DebugLog2.verbose(TAG, "Media OAS enabled");
      }
    }

    public final void run() {
      MediaFileChangeMonitorProvider provider = this.provider;

      provider.mediaUri = MediaStore.Files.getContentUri("external");

      Uri uri;

      // From API 24 the observer watches the whole external media path rather than the files
      // table. Scans still query mediaUri.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        uri = Uri.parse("content://media/external");
      } else {
        uri = MediaStore.Files.getContentUri("external");
      }

      provider.maxId = provider.getMaxId2(provider.mediaUri, MediaStore.Files.FileColumns._ID);

      TaskExecutor.execute(new RegisterObserverTask(this, uri));

      SdcardBroadcastReceiver.addListener(provider);
    }
  }

  final class StopObserverTask implements Runnable {
    final MediaFileChangeMonitorProvider provider;

    StopObserverTask(MediaFileChangeMonitorProvider provider) {
      this.provider = provider;
    }

    /**
     * Unregisters only when an observer exists, then nulls it, so a repeated stop only removes the
     * listener again.
     */
    public final void run() {
      synchronized (provider.observerLock) {
        if (provider.contentObserver != null) {
          provider.context.getContentResolver().unregisterContentObserver(provider.contentObserver);
          provider.contentObserver = null;
        }
      }

      SdcardBroadcastReceiver.removeListener(provider);

      DebugLog2.verbose(TAG, "Media OAS disabled");
    }
  }

  @Override
  public final void onSdcardEvent(Intent intent) {
    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
      DebugLog2.verbose(TAG, "action : " + intent.getAction());
      DebugLog2.verbose(TAG, "data is " + intent.getDataString());
    }

    // The intent's data string identifies the volume and serves as the key in mountedPaths.
    final String path = intent.getDataString();

    if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && !TextUtils.isEmpty(path)) {
      synchronized (mountLock) {
        // The added path blocks scans until the task submitted below removes it and clears
        // mountPending.
        mountedPaths.add(path);
        mountPending.set(true);
      }

      TaskExecutor.submit(new Runnable() {
        @Override
        public final void run() {
          synchronized (mountLock) {
            mountedPaths.remove(path);
            mountPending.set(false);
          }
        }
      });
    } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())
        || Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())
        || Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
        || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(intent.getAction())) {
      // Unmount-type events drop the path without changing mountPending.
      if (!TextUtils.isEmpty(path)) {
        synchronized (mountLock) {
          mountedPaths.remove(path);
        }
      }
    }
  }

  @Override
  public final String getName3() {
    // Identifier returned for this capability.
    return "MediaFileChangeMonitorProvider";
  }
}
