package app.scan.infection;

/**
 * Entry in a watch configuration list
 */
public final class WatchEntry {
    /**
     * Both fields are public and mutable; parseConfig fills them from the "path" and "isWatched"
     * JSON keys.
     */
    public String path;
    public boolean watched;

    public WatchEntry(String path, boolean watched) {
        this.path = path;
        this.watched = watched;
    }
}
