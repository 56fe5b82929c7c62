package com.teamcenter.rac.kernel;

/**
 * Receives a back pointer to the owning session.
 */
public interface ITCSessionBackpointer
{
    /**
     * Called with the session that owns the implementing object, so it can reach back to it.
     */
    public void setSessionBackpointer(TCSession session);
}
