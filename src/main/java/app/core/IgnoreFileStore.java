package app.core;

import com.zenrivio.dsf.scan.core.Threat;

import java.util.List;

/**
 * Interface which is used to get all files from the ignore list, add
 * and remove files from this list
 *
 */
public interface IgnoreFileStore {

    /**
     * Indicate whether there is a change in the ignore file list
     *
     */
    public interface IgnoreListener {

	/**
	 * Also fires when add or remove fails, because IgnoreFileManager notifies from a finally
	 * block.
	 */
	public void onChanged(IgnoreEntry entry);
    }

    /**
     * Fields default to "" rather than null; notes is never set from a Threat.
     */
    public final class IgnoreEntry {

	public IgnoreEntry(Threat threat) {
	    // The Threat fields are mapped crosswise: name goes to detail, variant goes to threatName
	    // and detail goes to label.
	    path = threat.location;
	    detail = threat.name;
	    threatName = threat.variant;
	    typeName = threat.type.mTypeName;
	    label = threat.detail;
	}

	public IgnoreEntry() {

	}

	public String path = "";
	public String label = "";
	public String detail = "";
	public String typeName = "";
	public String threatName = "";
	public String notes = "";
    }

    /**
     * Get all files from the ignore list
     *
     * @return all files in the ignore list
     */
    public List<IgnoreEntry> getFiles();

    /**
     * Add a file to the ignore list
     *
     * @param entry
     * @return true if the file is successfully added to the ignore list,
     * otherwise false.
     */
    public boolean addFile(IgnoreEntry entry);

    /**
     * Remove a file from the ignore list
     *
     * @param entry
     * @return true if the file is successfully removed from the ignore list,
     * otherwise false
     */
    public boolean removeFile(IgnoreEntry entry);

    /**
     * Clears all ignore files
     *
     */
    public void clear();

    /**
     * Add a listener to listen to the file ignore list change
     *
     * @param listener
     */
    public void addListener(IgnoreListener listener);

    /**
     * Removes a change listener
     *
     * @param listener
     */
    public void removeListener(IgnoreListener listener);

    /**
     * Checks whether the path is in the ignore list or not
     * @param path
     * @return true if the path is in the ignore list otherwise false
     */
    public boolean isIgnored(String path);
}
