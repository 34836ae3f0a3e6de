package com.zenrivio.csp.core.response;

import com.zenrivio.csp.common.api.base.BaseResult;

/**This is a data holder class to carry response for register event data back to caller.
 * 
 *
 */
public final class RegisterEventResponse extends BaseResult{
}
