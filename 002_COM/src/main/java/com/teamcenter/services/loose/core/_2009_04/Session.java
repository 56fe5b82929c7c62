package com.teamcenter.services.loose.core._2009_04;

/**
 * The Session service framework provides operations for performing session management.
 */

public interface Session
{
    /**
     * This operation will start an operation and return its ID.
     */
    public String startOperation();

    /**
     * This operation will stop an operation started via startOperation.
     */
    public boolean stopOperation(String opId);

}
