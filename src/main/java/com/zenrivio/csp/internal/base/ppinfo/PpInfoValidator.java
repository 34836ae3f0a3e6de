/*
 * Accepts a JSON string only when it loads and every key and value is non-null and at most 256
 * characters; any exception during loading or iteration yields false.
 */
package com.zenrivio.csp.internal.base.ppinfo;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.json.JsonExtractor;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class PpInfoValidator  {
    private HashMap<String, String> ppVersionMap;

    public final boolean validate(String ppVersionMapJson) {
        JsonExtractor jf = new JsonExtractor();
        try {
        jf.load(ppVersionMapJson, false);
        ppVersionMap = jf.getAllStrings();

        for (HashMap.Entry<String, String> entry : ppVersionMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A 256-character value passes, while a single 257-character key or value rejects the
            // whole map.
            if(key == null || value == null ||  key.length() > 256 ||value.length() > 256){
                return false;
            }
          }
        }catch (Exception e){
            Tracer2.error("CspPPInfoSerializer","Exception in load :"+e.getMessage());
            return false;
        }
        return true;
    }

}
