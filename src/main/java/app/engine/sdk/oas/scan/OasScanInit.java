package app.engine.sdk.oas.scan;

/**
 * Marks the start of loading the on-access scanners; VsmComponent creates one before it builds them.
 */
public final class OasScanInit {

    public OasScanInit() {
    }
}
