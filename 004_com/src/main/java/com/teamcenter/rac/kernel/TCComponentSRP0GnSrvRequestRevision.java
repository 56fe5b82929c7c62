/*
 * Subclass of TCComponentChangeItemRevision that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0GnSrvRequestRevision extends TCComponentChangeItemRevision
{

    public TCComponentSRP0GnSrvRequestRevision()
    {
    }

}
