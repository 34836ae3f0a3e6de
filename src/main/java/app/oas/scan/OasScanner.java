package app.oas.scan;

import android.content.Context;

import app.core.RealtimeScanner;

/**
 * Abstract scanner class of OAS scan subsystem.
 */
public abstract class OasScanner {
    /**
     * The context object.
     */
    protected Context context = null;

    /**
     * The scanner enabled flag.
     */
    protected boolean enabled = false;

    /**
     * The scan manager instance.
     */
    protected RealtimeScanner scanManager = null;

    /**
     * Instantiates a new oAS scanner object.
     *
     * @param context the context
     * @param scanManager the scanManager object
     */
    public OasScanner(Context context, RealtimeScanner scanManager) {
        // Keeps the application context, so the scanner does not hold on to an Activity's context.
        this.context = context.getApplicationContext();
        this.scanManager = scanManager;
    }

    /**
     * Returns the label used when the scanner passes work to scanPath.
     */
    public abstract String getScanName();

    /**
     * Start scanner.
     */
    public abstract void start();

    /**
     * Stop scanner.
     */
    public abstract void stop();


}
