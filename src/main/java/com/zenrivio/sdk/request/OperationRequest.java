package com.zenrivio.sdk.request;

import android.os.Bundle;

public class OperationRequest extends Request {

    private static final String OPERATION = "operation";
    private static final String COMPONENT = "component";

    /**
     * get request bundle for the component
     */
    public static OperationRequest getRequestForComponent(String component) {
        // Passing null leaves the operation key out of the bundle, so getOperation returns null
        // for requests built this way.
        return new OperationRequest(null, component);
    }

    public OperationRequest(String operation) {
        setOperation(operation);
    }

    /**
     * add component name to bundle to cater backward compatibility
     */
    public OperationRequest(String operation, String component) {
        this(operation);
        mRequestData.putString(COMPONENT, component);
    }

    /**
     * set and get operation for the request
     */
    public String getOperation() {
        return mRequestData.getString(OPERATION);
    }

    public void setOperation(String operation) {

        // A null operation is ignored rather than stored, so any value already present is kept.
        if (operation != null) {
            mRequestData.putString(OPERATION, operation);
        }

    }

    /**
     * get component name
     */
    public String getComponent() {
        return mRequestData.getString(COMPONENT);
    }

    /**
     * Checks if the key is internal to the SDK i.e its not to be sent
     * to component as part of the request bundle
     */
    public static boolean isKeyInternal(String key) {
        // The comparison ignores case, so keys such as "Operation" or "COMPONENT" also count as
        // internal.
        return (OPERATION.equalsIgnoreCase(key) || COMPONENT.equalsIgnoreCase(key));
    }

    /**
     * get a clone of the bundle with all the data, flag to take care of 
     * internal stuff
     */
    public Bundle cloneRequestData(boolean cleanUpInternalData) {
        // This copies the top-level mappings into a new Bundle, so the removals below leave this
        // request's own data intact.
        Bundle fullBundle = new Bundle(super.getRequestData());
        if (cleanUpInternalData) {
            fullBundle.remove(COMPONENT);
            fullBundle.remove(OPERATION);
        }

        return fullBundle;
    }

}
