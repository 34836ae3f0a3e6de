/*
 * Plain holder for the credentials, last enrollment time and status string that DeviceInfoStore
 * loads and stores.
 */
package com.zenrivio.csp.internal.base.enrollment;

public class EnrollmentInfo {

    private static final  String TAG =  EnrollmentInfo.class.getSimpleName();

    public EnrollmentParser credentials;
    public long lastEnrollmentTime;
    public String enrollStatus;
}
