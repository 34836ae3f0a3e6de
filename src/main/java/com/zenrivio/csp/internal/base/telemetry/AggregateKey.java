/*
 * Identifies one aggregate by day bucket, event name, and the origin's app, module and component,
 * for use as a map and cache key; the origin location plays no part.
 */
package com.zenrivio.csp.internal.base.telemetry;

public final class AggregateKey {
    String bucketId;
    String name;
    Origin origin;

    @Override
    public final boolean equals(Object that) {
        if (that == this) return true;
        // Two distinct keys match only when both have an origin and all five fields are non-null
        // and equal. A key with any null field therefore equals only the same instance.
        if (!(that != null && that.getClass() == this.getClass())) return false;
        AggregateKey other = (AggregateKey) that;
        if (origin == null || other.origin == null)
            return false;
        boolean isBucketIdSame = false;
        if (bucketId != null && bucketId.equals(other.bucketId)) {
            isBucketIdSame = true;
        }
        boolean isNameSame = false;
        if (name != null && name.equals(other.name)) {
            isNameSame = true;
        }
        boolean isModuleSame = false;
        if (origin.module != null && other.origin.module != null && origin.module.equals(other.origin.module)) {
            isModuleSame = true;
        }
        boolean isAppSame = false;
        if (origin.appId != null && other.origin.appId != null && origin.appId.equals(other.origin.appId)) {
            isAppSame = true;
        }
        boolean isComponentSame = false;
        if (origin.component != null && other.origin.component != null && origin.component.equals(other.origin.component)) {
            isComponentSame = true;
        }
        return isBucketIdSame && isNameSame && isModuleSame && isAppSame && isComponentSame;
    }

    @Override
    public final int hashCode() {
        // Joins bucketId, appId, module, component and name with dashes, as in
        // b-app-mod-comp-name, and hashes that text. Keys that are equal share all these fields,
        // so their hashes agree.
        StringBuilder sb = new StringBuilder();
        sb.append(bucketId + "-");
        if (origin != null) {
            sb.append(origin.appId + "-");
            sb.append(origin.module + "-");
            sb.append(origin.component + "-");
        }
        sb.append(name);
        return sb.toString().hashCode();
    }
}
