package app.core;

/**
 * Toggle for a feature to run
 *
 */
public abstract class FeatureToggle {
    /**
     * Checks whether the feature is enabled or not
     *
     * @return true if the feature is enabled otherwise false
     *
     */
    public static boolean isEnabled() {
        // Static: one flag is shared by every FeatureToggle subclass, so enabling any manager
        // enables all of them.
        return enabled;
    }

    /**
     * Sets the feature to be enabled or disabled
     *
     */
    protected final void setEnabled(boolean enabled) {
        FeatureToggle.enabled = enabled;

        //  Notify the subclass when it is disabled
        if (!enabled) {
            // onDisabled runs on every disable call, even when the flag was already off.
            onDisabled();
        }
    }

    protected abstract void onDisabled();

    protected static boolean enabled = false;
}
