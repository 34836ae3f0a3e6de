package com.zenrivio.sdk.enablers.activation;

/**
* 
* Activation Manager Interface
* 
*/
public interface SdkActivationManager extends SdkActivation {
}
