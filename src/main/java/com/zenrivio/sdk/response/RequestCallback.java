package com.zenrivio.sdk.response;

/**
 * Request receives call back on action success and failure. Implements following callback methods to handle request
 * successful and failure action.
 */
public interface RequestCallback {

    //onSuccess callback
    void onSuccess(Object responseObject,String apiUrl);

    //onFailure
    void onFailure(int errorResponseCode, String apiUrl);

}
