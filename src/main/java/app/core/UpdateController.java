package app.core;

import android.text.TextUtils;

import com.zenrivio.mcs.McsUpdate;
import com.zenrivio.mcs.engine.McsEnv;

/**
 * Updates controller.
 * 
 * Once updates starts, it can be in following states:
 * 
 * <li>1. Ready</li>
 * <li>2. Connecting</li>
 * <li>3. Downloading</li>
 * <li>4. Installing</li>
 * <li>5. Canceling</li>
 * <li>6. Canceled</li>
 * <li>7. Failed</li>
 * <li>8. Succeeded</li>
 *
 */
public interface UpdateController {

    /**
     * Represents a update request.
     *
     */
    public static class UpdateRequest
    {
        /**
         * Creates a {@link UpdateRequest} instance to update from remote paths.
         * Type 1 (local) is always rejected since no local path can be given, and
         * type 2 (remote) needs at least one non-empty path.
         *
         * @param type
         * @param primaryPath
         * @param secondaryPath
         * @param fallbackPath
         * @param proxy
         * @param allowUpdatesOnMobile
         * @param retryCount
         *
         */
        public UpdateRequest(int type, String primaryPath, String secondaryPath,
            String fallbackPath, McsEnv.McsProxy proxy, boolean allowUpdatesOnMobile, 
            int retryCount) {
            // && binds tighter than ||: type 1 always throws, and type 2 throws when all three
            // paths are empty. TextUtils.isEmpty(null) is always true.
            if (type == 1 || type == 2 &&
                    TextUtils.isEmpty(null) &&
                    TextUtils.isEmpty(primaryPath) &&
                    TextUtils.isEmpty(secondaryPath) &&
                    TextUtils.isEmpty(fallbackPath)) {
                throw new IllegalArgumentException("Please make sure you have passed valid update request.");
            }

            // localPath and tertiaryPath are always null with this constructor.
            this.localPath = null;
            this.primaryPath = primaryPath;
            this.secondaryPath = secondaryPath;
            this.tertiaryPath = null;
            this.fallbackPath = fallbackPath;
            this.type = type;
            this.proxy = proxy;
            this.allowMetered = allowUpdatesOnMobile;
            this.retryCount = retryCount;
        }

        /**
         * proxy, allowMetered and retryCount are ignored; for types other than 1 and 2, only the
         * type is compared.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof UpdateRequest)) {
                return false;
            } else if (type != ((UpdateRequest)o).type) {
                return false;
            } else if (type == 1) {
                if (!TextUtils.equals(localPath, ((UpdateRequest)o).localPath)) {
                    return false;
                }
            } else if (type == 2 &&
                       (!TextUtils.equals(primaryPath, ((UpdateRequest)o).primaryPath) ||
                       !TextUtils.equals(secondaryPath, ((UpdateRequest)o).secondaryPath) ||
                       !TextUtils.equals(tertiaryPath, ((UpdateRequest)o).tertiaryPath) ||
                       !TextUtils.equals(fallbackPath, ((UpdateRequest)o).fallbackPath))) {
                       return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // The paths are concatenated without separators, so ("ab","c") and ("a","bc") hash
            // alike, which is allowed because equal requests still get equal hashes.
            String hash = Integer.toString(type);
            if (localPath != null) hash += localPath;
            if (primaryPath != null) hash += primaryPath;
            if (secondaryPath != null) hash += secondaryPath;
            if (tertiaryPath != null) hash += tertiaryPath;
            if (fallbackPath != null) hash += fallbackPath;
            return hash.hashCode();
        }

        public final int type;
        public final String localPath;
        public final String primaryPath;
        public final String secondaryPath;
        public final String tertiaryPath;
        public final String fallbackPath;
        public final McsEnv.McsProxy proxy;
        public final boolean allowMetered;
        public final int retryCount;
    }

    /**
     * Refers to a task and state of an update
     *
     *
     */
    public interface UpdateTask2 {

        /**
         * Gets the request of the task
         *
         * @return update request
         *
         */
        public UpdateRequest getRequest();

        /**
         * Gets task state info
         *
         * @return current state
         *
         */
        public UpdateState2 getState();

        /**
         * Checks whether the task is done or not
         *
         * @return true if the task is done or false otherwise
         *
         */
        public boolean isFinished();

        /**
         * Gets update progress
         *
         * @return update progress
         *
         */
        public float getProgress();

        /**
         * Cancels the update.
         *
         */
        public void cancel();
    }

    /**
     * Canceled, Failed and Succeeded are the end states; Canceling is the transition between a
     * running state and Canceled.
     */
    public enum UpdateState2 {

        /**
         * The update is just set up and ready yet.
         *
         */
        Ready,

        /**
         * Trying to connect to remote server to fetch info
         *
         */
        Connecting,

        /**
         * Downloading tasks
         *
         */
        Downloading,

        /**
         * Installing tasks
         *
         */
        Installing,

        /**
         * The task is cancelling
         *
         */
        Canceling,

        /**
         * The task is canceled
         *
         */
        Canceled,

        /**
         * Tasks failed
         *
         */
        Failed,

        /**
         * Tasks succeeded
         *
         */
        Succeeded,
    }

    /**
     * Observes state update changes
     *
     */
    public interface UpdateListener
    {
        /**
         * Called to notify the update is started
         *
         */
        public void onStart();

        /**
         * Called to notify task updating progress
         *
         * @param task the update task
         * @param result update result so far
         *
         */
        public void onTaskProgress(UpdateTask2 task, McsUpdate.UpdateResult2 result);

        /**
         * Called to notify update state is changed
         *
         * @param state update state
         *
         */
        public void onStatusChanged(McsUpdate.Status state);

        /**
         * Called to notify update task is changed
         *
         * @param task the update task
         *
         */
        public void onTaskChanged(UpdateTask2 task);
    }

    /**
     * Gets the update server url
     *
     * @return update server url
     *
     */
    public String getUrl();

    /**
     * Gets database update language locale
     *
     * @return locale string
     *
     */
    public String getLocale();

    /**
     * Gets current virus database (definitions) version
     *
     * @return current virus database version
     *
     */
    public String getVersion();

    /**
     * Adds an observer to observe update state changes
     *
     * @param listener update observer
     *
     */
    public void addListener(UpdateListener listener);

    /**
     * Removes an update state observer
     *
     * @param listener
     *
     */
    public void removeListener(UpdateListener listener);

    /**
     * Gets the running update task
     * 
     * @return the task or null if there is no running task
     *
     */
    public UpdateTask2 getCurrentTask();

    /**
     * Starts an update
     *
     * @param request update request
     *
     * @return a task handle of the created task 
     *
     */
    public UpdateTask2 startUpdate(UpdateRequest request, UpdateListener listener);

    /**
     * Cancels all update tasks if any
     *
     */
    public void cancelAll();
}
