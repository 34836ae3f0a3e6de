package app.core;

/**
 * Register the SDK managers
 *
 */
public interface ManagerRegistry {
    /**
     * Called before the service managers are registered
     *
     */
    public void beginRegistration();

    /**
     * Registers a service manager
     *
     * @param name
     * @param manager the service manager
     *
     */
    public void register(String name, Object manager);
}
