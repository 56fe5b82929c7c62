/*
 * Subclass of TCComponentSRP0GnSrvRequest that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0RqstActivity extends TCComponentSRP0GnSrvRequest
{

    public TCComponentSRP0RqstActivity()
    {
    }

}
