/*
 * Ownership, privilege and removability checks an active object answers.
 */
package com.teamcenter.rac.kernel.ics;

public interface InterfaceActiveObject
{

    public abstract boolean isLocallyOwned();

    public abstract boolean isPrivileged(int i);

    public abstract boolean canRemove();
}
