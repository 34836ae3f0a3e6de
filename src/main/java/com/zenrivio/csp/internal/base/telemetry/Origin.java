/*
 * Where an event came from; appId, module and component form part of aggregate keys.
 */
package com.zenrivio.csp.internal.base.telemetry;

public final class Origin {
    public String location;
    public String appId;
    public String component;
    public String module;
}
