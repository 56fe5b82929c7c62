/*
 * Item revision subtype with no members of its own; all behaviour is inherited from
 * TCComponentItemRevision.
 */
package com.teamcenter.rac.kernel;

public class TCComponentMEWorkareaRevision extends TCComponentItemRevision
{

    public TCComponentMEWorkareaRevision()
    {
    }
}
