package app.core;

import com.zenrivio.dsf.threat.quarantine.AppInfo;
import com.zenrivio.utils.ChangeListener;

import java.util.List;

/**
 * Quarantined items are addressed by task id for delete and restore, but quarantine takes a path.
 */
public interface QuarantineManager {
    
    /**
     * Add a change listener
     *
     * @param listener
     */
    public void addListener(ChangeListener listener);

    /**
     * Gets quarantined apps
     *
     * @return quarantined apps
     *
     */
    public List<AppInfo> getItems();
    
    /**
     * Quarantine a file
     *
     * @param path path of the threat
     * @return true:Operation Success or false:Operation Fail
     *
     */
    public boolean quarantine(String path);
    
    /**
     * Delete the quarantined file by its taskid.
     *
     * @param taskId
     * @return true:Operation Success or false:Operation Fail
     *
     */
    public boolean delete(String taskId);

    /**
     * Checks whether an app is quarantined
     *
     * @param path package name of the app
     * @return true if it is quarantined
     *
     */
    public boolean isQuarantined(String path);
    
    /**
     * Restore the quarantined file by its taskid.
     *
     * @param taskId
     * @return true:Operation Success or false:Operation Fail
     *
     */
    public boolean restore(String taskId);
    
    /**
     * Clear all the quarantined files.
     *
     */
    public void clear();
    
    /**
     * Get the number of quarantined files.
     *
     * @return number of quarantined files
     *
     */
    public int getCount();
	
	/**
     * Removes a change listener
     *
     * @param listener
     */
    public void removeListener(ChangeListener listener);
	
	/**
     * Checks whether the quarantine manager is ready
     *
     * @return true if it is ready or false if it is not ready
     *
     */
    public boolean isReady();
	
}
