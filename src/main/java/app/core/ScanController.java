package app.core;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanProgress;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.ScanTask2;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Scan controller
 */
public interface ScanController {

    /**
     * Observes scan events
     *
     */
    public interface ScanObserver2
    {
        /**
         * Called when a scan starts
         *
         */
        public void onStart();

        /**
         * Called to notify scan progress
         *
         * @param affected objects found
         * @param results contains scan results
         *
         */
        public void onBatch(int affected, List<ScanResult2> results);

        /**
         * Called to notify a scan object found
         *
         * @param object scan object
         * @param contents content id
         *
         */
        public void onObjectScanned(ScanObj object, int contents);

        /**
         * Called to notify a scan event
         *
         * @param result detection result
         *
         */
        public void onEvent(ScanResult2 result);

        /**
         * Called to notify the scan is paused
         *
         */
        public void onPause();

        /**
         * Called to notify the scan is done
         *
         */
        public void onComplete();
    }

    /**
     * Represents a request of scan
     *
     */
    public static class ScanRequest
    {
        /**
         * Creates a instance of {@link ScanRequest}
         *
         * @param types scan types
         * @param scanners scanner tasks
         * @param contents scan object providers
         *
         */
        public ScanRequest(List<ScanExecutor> types, 
            List<ScanTask2> scanners, 
            List<ContentEnumerator> contents) {
            // Only types may be null; it becomes an empty immutable list. The lists are copied, so
            // later caller changes are not seen.
            if (scanners == null || contents == null) {
                throw new IllegalArgumentException(
                    "type, scanners and contents can not be null.");
            }

            //	types can be null
            if (types != null) {
                this.types = new LinkedList<ScanExecutor>(types);
            } else {
                // Collections.emptyList() is immutable, so callers must not add to types when none
                // were given.
                this.types = Collections.emptyList();
            }
            // Each list is copied into a new LinkedList.
            this.scanners = new LinkedList<ScanTask2>(scanners);
            this.contents = new LinkedList<ContentEnumerator>(contents);

        }

        /**
         * Scan types
         *
         */
        public final List<ScanExecutor>     types;

        /**
         * Scanner tasks
         *
         */
        public final List<ScanTask2>        scanners;

        /**
         * Scan object providers
         *
         */
        public final List<ContentEnumerator> contents;
    }

    /**
     * Refers to a scan task
     *
     */
    public interface ScanSession
    {
        /**
         * Gets the scan request
         *
         * @return the scan request
         *
         */
        public ScanRequest getRequest();

        /**
         * Gets the result of the scan so far
         *
         * @return scan result
         *
         */
        public ScanProgress getResult();

        /**
         * Cancels the scan.
         *
         */
        public void cancel();
    }

    /**
     * Used by getTasks and cancelMatching to select sessions; isRunning tells whether the session
     * is active or still queued.
     */
    public interface ScanTaskFilter
    {
        /**
         * Filters scan tasks
         *
         * @param task scan task
         * @param isRunning whether the task is running or not
         *
         * @return true if the task accepted or false otherwise
         *
         */
        public boolean accepts(ScanSession task, boolean isRunning);
    }

    /**
     * Checks whether there is any scan running
     *
     * @return true if a scan is running or false otherwise
     *
     */
    public boolean isRunning();

    /**
     * Adds an observer to listen to scan events
     *
     * @param observer scan observer
     *
     */
    public void addObserver(ScanObserver2 observer);

    /**
     * Removes an observer
     *
     * @param observer scan observer
     *
     */
    public void removeObserver(ScanObserver2 observer);

    /**
     * Starts a scan
     *
     * @param request scan request
     * @param observer scan observer
     *
     * @return a scan task handle to refer to the scan
     *
     */
    public ScanSession startScan(ScanRequest request, ScanObserver2 observer);

    /**
     * Starts a scan asynchronously
     *
     * @param request scan request
     * @param observer scan observer
     *
     * @return a scan task handle to refer to the scan
     *
     */
    public ScanSession startScanAsync(ScanRequest request, ScanObserver2 observer);

    /**
     * Gets all existing scan tasks
     *
     * @param filter a filter to filter out tasks
     *
     * @return all scan tasks
     *
     */
    public Collection<ScanSession>
    getTasks(ScanTaskFilter filter);

    /**
     * Cancels the scans accepted by a filter
     *
     * @param filter a filter selecting the scans to cancel
     * @param isAsync whether cancel is async or not
     *
     */
    public void cancelMatching(ScanTaskFilter filter, boolean isAsync);
}
