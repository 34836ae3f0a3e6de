package com.zenrivio.stp;

import java.util.Map;

/**
 * Interface to apply single policy to their corresponding components 
 *
 */
public interface PolicyPref {

    /**
     * Work as Observer Entry point, logic to apply policy to respective components
     * 
     * @param policyAttrs the policy attributes to apply
     *  
     */
	public void process(Map<String, Object> policyAttrs);

}
