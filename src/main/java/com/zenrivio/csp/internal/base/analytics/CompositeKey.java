/*
 * Two-string key meant for hash maps, where equality needs both parts to match.
 */
package com.zenrivio.csp.internal.base.analytics;

public final class CompositeKey {
    public String first;
    public String second;

    @Override
    public final boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        // safe cast
        CompositeKey key = (CompositeKey)obj;
        if (key == null)
            return false;
        
        if(key.first == null || key.second == null)
            return false;
            
        boolean firstMatched = false, secondMatched = false;

        if(this.first != null && this.first.equals(key.first))
            firstMatched = true;

        if(this.second != null && this.second.equals(key.second))
            secondMatched = true;

        return (firstMatched && secondMatched);

    }

    @Override
    public final int hashCode() {
        String v = this.first + "-";
        v += this.second;

        return v.hashCode();
    }
}
