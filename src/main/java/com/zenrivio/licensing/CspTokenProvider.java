/*
 * Contract for turning a CspRequest into a map from security token names to token values.
 */
package com.zenrivio.licensing;

import java.util.HashMap;

public interface CspTokenProvider {
    HashMap<String, String> getSecurityTokens(CspRequest request);
}
