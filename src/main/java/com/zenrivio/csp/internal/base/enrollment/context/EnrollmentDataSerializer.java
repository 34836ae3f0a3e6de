/*
 * Parses an enrollment JSON string into a flat map of lower-cased string keys, moving the nested
 * user_info entry into a UserInfo2.
 */
package com.zenrivio.csp.internal.base.enrollment.context;

import com.zenrivio.csp.internal.base.json.JsonExtractor;
import com.zenrivio.csp.internal.base.logging.Tracer2;

import java.util.HashMap;

public final class EnrollmentDataSerializer {

    HashMap<String, String> values = new HashMap<String, String>();
    private UserInfo2 userInfo;

    public final UserInfo2 getUserInfo() {
        // Before a successful load this returns a new empty UserInfo2 that is not kept.
        return userInfo != null ? userInfo : new UserInfo2();
    }

    public final boolean load(String jsonStr) {
        JsonExtractor jsonExtractor = new JsonExtractor();

        try {
            jsonExtractor.load(jsonStr, false);
            values = jsonExtractor.getAllStringsLowerKeys();
            userInfo = new UserInfo2();

            String userInfoStr = values.get("user_info");
            if (userInfoStr != null && !userInfoStr.isEmpty()) {
                // user_info is removed from values and parsed as its own JSON, so it is found only
                // through userInfo.
                values.remove("user_info");
                JsonExtractor userInfoExtractor = new JsonExtractor();
                userInfoExtractor.load(userInfoStr, false);
                userInfo.info = userInfoExtractor.getAllStringsLowerKeys();
            }
            return true;
        } catch (Exception e) {
            Tracer2.error("CspEnrollmentDataSerializer", "Exception in load :" + e.getMessage());
        }
        return false;
    }
}
