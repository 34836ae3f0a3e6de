package app.core;

import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.dsf.threat.ThreatHandler;
import com.zenrivio.dsf.threat.ThreatManager;

import java.util.List;

/**
 * Threats or malware controller
 *
 */
public interface ThreatController {

    /**
     * Adds nothing to ThreatHandler; it exists so the controller API names its own type.
     */
    public interface ThreatEventListener extends
        ThreatHandler {
    }

    /**
     * Alias of ThreatManager.ThreatListener for registration through addObserver.
     */
    public interface ThreatObserver extends
        ThreatManager.ThreatListener {
    }

    /**
     * Alias of ThreatManager.ActionCallback passed to the report methods.
     */
    public interface ThreatStatusListener extends
        ThreatManager.ActionCallback {
    }

    /**
     * Pairs a threat action with a priority for addThreatRecord and removeThreatRecord; how the
     * priority is ordered is up to the implementation.
     */
    public static final class ThreatRecord 
    {
        public ThreatRecord(ThreatAction threatInfo, int priority) {
            this.threatInfo = threatInfo;
            this.priority = priority;
        }

        public final ThreatAction threatInfo;
        public final int priority;
    }

    /**
     * Checks whether the detected object should be skipped or not
     *
     * @param caller handler name
     * @param object threat name
     * @param contents contents
     *
     * @return true if the object is accepted or dropped, or false if it is to be
     *  ran further checks
     *
     */
    public boolean handleThreatName(String caller, String object, Object contents);

    /**
     * Checks whether the detected object should be skipped or not 
     *
     * @param caller handler name
     * @param result detection result
     * @param contents contents
     * @param async whether it is handled asynchronously
     *
     * @return true if the object is accepted or dropped, or false if it is to be
     *  ran further checks
     *
     */
    public boolean handleDetection(String caller, ScanResult2 result, Object contents, boolean async);

    /**
     * Takes action on threat
     *
     * @param async whether it is called synchronous or asynchronuous
     * @param threat detected threat object
     *
     * @return true if action can be taken or false otherwise 
     *
     */
    public boolean processThreat(boolean async, Threat threat);

    /**
     * Clears all the threats
     *
     */
    public void clear();

    /**
     * Counts threats detected
     *
     * @return how many threats stored in the threat list
     *
     */
    public int getThreatCount();

    /**
     * Adds a global event listener or observer
     *
     * @param listener
     *
     */
    public void addObserver(ThreatObserver listener);

    /**
     * Removes a global event listener or observer
     *
     * @param listener or listener to remove
     *
     */
    public void removeObserver(ThreatObserver listener);

    /**
     * Handles threats
     *
     * @param desc object being scanned
     * @param threatname threat name
     * @param listener action callback listener
     *
     */
    public void reportThreatByName(String desc, 
        String threatname,
        Object contents,
        ThreatStatusListener listener);


    /**
     * Handles threats
     *
     * @param desc object being scanned
     * @param threat threat object
     * @param listener action callback listener
     *
     */
    public void reportThreat(String desc, 
        Threat threat,
        Object contents,
        ThreatStatusListener listener);

    /**
     * Adds threat event handler
     *
     * @param handler threat handler
     *
     */
    public void addEventListener(ThreatEventListener handler);

    /**
     * Adds a threat to the threat storage
     *
     * @param threat threat object
     *
     * @return true if it is added successfully, or false otherwise
     *
     */
    public boolean storeThreat(Threat threat);

    /**
     * Removes a threat
     *
     * @param threat threat id
     *
     * @return true if the threat is removed successfully or false otherwise
     *
     */
    public boolean deleteThreat(String threat);

    /**
     * Mark a threat state
     *
     * @param threat threat id
     * @param state threat state
     *
     */
    public void markThreat(String threat, int state);

    /**
     * Gets all threat ids
     *
     * @return all threat ids
     *
     */
    public List<String> getThreatIds();

    /**
     * Gets a threat by id
     *
     * @param id threat id
     *
     * @return threat object
     *
     */
    public Threat getThreat(String id);

    /**
     * List all the threat info for a certain path
     *
     * @param path
     * @return threats for the path
     *
     */
    public List<Threat> findThreats(String path);

    /**
     * The record is added and removed by the same object, so callers should keep the instance they
     * added.
     */
    public void addThreatRecord(ThreatRecord record);
    public void removeThreatRecord(ThreatRecord record);

    /**
     * Clear all the threats for a certain path
     *
     * @param path 
     *
     */
    public void clearThreatsFor(String path);
}
