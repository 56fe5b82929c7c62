/*
 * Subclass of TCComponentSRP0SrvRequestRevision that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0PrSrvRequestRevision extends TCComponentSRP0SrvRequestRevision
{

    public TCComponentSRP0PrSrvRequestRevision()
    {
    }

}
