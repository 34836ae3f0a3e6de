/*
 * Callbacks for connection outcomes; CspTask runs its request only from onSuccess with status code
 * 0.
 */
package com.zenrivio.csp.common.interfaces;

import com.zenrivio.csp.common.api.ApiResult2;

public interface ConnectionListener {
    void onFailure(ApiResult2 apiResult);

    void onStop(ApiResult2 apiResult);

    void onSuccess(ApiResult2 apiResult);
}
