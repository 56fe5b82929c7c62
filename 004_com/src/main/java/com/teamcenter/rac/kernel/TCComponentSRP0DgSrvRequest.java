/*
 * Subclass of TCComponentSRP0SrvRequest that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0DgSrvRequest extends TCComponentSRP0SrvRequest
{

    public TCComponentSRP0DgSrvRequest()
    {
    }

}
