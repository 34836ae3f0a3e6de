package app.core;

import java.util.List;

/**
 * Stores trusted paths.
 *
 */
public interface TrustedPathStore {

    /**
     * Model class represents the scan paths
     *
     */
    public static final class ScanPath2
    {
        /**
         * Plain mutable holder; nothing here validates path or label.
         */
        public ScanPath2(String path, String label) {
            this.path = path;
            this.label = label;
        }

        public String path;
        public String label;
    }

    /**
     * Observes trusted path changes
     *
     *
     */
    public interface PathListener {
        /**
         * Called to notify the paths have been changed
         *
         */
        public void onPathsChanged();
    }

    /**
     * Gets paths to scan
     *
     * @return scan paths
     *
     */
    public List<ScanPath2> getPaths();

    /**
     * Adds a scan path
     *
     * @param info scan path with label
     *
     * @return true if the path is added successfully, otherwise false
     *
     */
    public boolean addPath(ScanPath2 info);

    /**
     * Checks whether the path is stored in the paths or not
     *
     * @param path path
     *
     * @return true if the path exists in the paths, otherwise false
     *
     */
    public boolean containsPath(String path);

    /**
     * Removes a scan path
     *
     * @param path path
     *
     * @return true if the path is removed successfully, otherwise false
     *
     */
    public boolean removePath(String path);

    /**
     * Clears all the scan paths
     *
     */
    public void clear();

    /**
     * Adds a path change listener
     *
     * @param listener
     */
    public void addListener(PathListener listener);

    /**
     * Removes a change listener
     *
     * @param listener
     */
    public void removeListener(PathListener listener);
}
