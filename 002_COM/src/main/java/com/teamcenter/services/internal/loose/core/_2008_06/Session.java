package com.teamcenter.services.internal.loose.core._2008_06;

/**
 * Only a boolean comes back, so no ServiceData carries partial errors for this operation.
 */
@SuppressWarnings("unused")
public interface Session
{
    /**
     * Cancels the operation identified by the input cancellation key.
     * Returns true - if the request to cancel is successful. 
     */
    public boolean cancelOperation(String operationName);

}
