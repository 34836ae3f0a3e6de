/*
 * Lists operation outcomes, such as those returned by activate; isSuccess treats SUCCESS and
 * ALREADY_ACTIVATED alike as success.
 */
package com.zenrivio.sdk.enablers;

public enum  STATUS {
    
    INVALID_PARAM,
    IN_PROGRESS,
    ALREADY_ACTIVATED,
    SUCCESS,        
    FAILED;

    public final boolean isSuccess() {
        return this == SUCCESS || isAlreadyActivated() ;
    }
    public final boolean isAlreadyActivated() {
        return this == ALREADY_ACTIVATED ;
    }
    
    }
