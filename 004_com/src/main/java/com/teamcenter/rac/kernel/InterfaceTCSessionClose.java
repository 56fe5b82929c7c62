package com.teamcenter.rac.kernel;

/**
 * Work that must be done when the session logs out; registered with
 * TCSession.registerCloseOnLogout.
 */
public interface InterfaceTCSessionClose
{
    /**
     * Called while the session logs out, before it is gone.
     */
    public void sessionClose() throws Exception;
}
