/*
 * Subclass of TCComponentChangeItem that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0GnSrvRequest extends TCComponentChangeItem
{

    public TCComponentSRP0GnSrvRequest()
    {
    }

}
