package app.core;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.ScanTask2;

import java.util.List;

/**
 * Realtime scanner provider
 *
 */
public interface RealtimeScanner {

    /**
     * Provides realtime scan objects
     *
     */
    public interface ScanInfo
    {
        /**
         * Gets enabled scan types for realtime scan
         *
         * @return enabled scan types
         *
         */
        public List<ScanExecutor> getTypes();

        /**
         * Gets the scan tasks
         *
         * @param id scan object provider type
         *
         * @return scan tasks
         *
         */
        public List<ScanTask2>
        getContents(String id);
    }

    /**
     * Receives realtime scan callbacks
     *
     */
    public interface ScanCallback
    {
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
         * Called to notify a path
         *
         * @param path scan object path
         *
         */
        public void onPath(String path);

        /**
         * Called to notify a scan is done
         *
         * @param path the path of the file being scanned
         * @param folder the path containing the file being scanned
         * @param ids scan results
         *
         */
        public void onScanComplete(String path, String folder, List<ScanResult2> ids);
    }

    /**
     * Sets the scan info
     *
     * @param info the scan info provider
     *
     */
    public void setInfo(ScanInfo info);

    /**
     * Gets the scan info provider
     *
     * @return the scan info provider
     *
     */
    public ScanInfo getInfo();

    /**
     * Adds a callback to handle scan events
     *
     * @param callback
     *
     */
    public void addCallback(ScanCallback callback);

    /**
     * Removes a callback
     *
     * @param callback
     */
    public void removeCallback(ScanCallback callback);

    /**
     * Adds a scan object to the realtime scan queue
     *
     * @param object scan object parameters
     *
     */
    public void scanObject(ScanObj object);

    /**
     * Adds a path to do realtime scan
     *
     * @param path file path to scan
     * @param contents which content type(s) to scan
     *
     */
    public void scanPath(String path, ContentEnumerator contents);
}
