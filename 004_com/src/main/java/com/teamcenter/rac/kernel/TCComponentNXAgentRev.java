/*
 * Blocks client-side validation for this agent revision: running it on the client always throws an
 * exception whose message is looked up in a registry.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

/**
 * Represents the NXAgent Rev custom server component in Teamcenter.
 */
public class TCComponentNXAgentRev extends TCComponentValToolAgentRev
{
	@Override
    public void runValidationOnClient(TCComponent[] primaryObjects, TCComponent[] secondaryObjects,
            TCComponent[] criteriaObjects) throws TCException
    {
        // All three argument arrays are ignored; the message text comes from the
        // VALIDATIONRunClient key of the registry obtained for this object.
        throw handleException(Registry.getRegistry(this).getString("VALIDATIONRunClient"));
    }
}
