/*
 * Subclass of TCComponentSRP0SrvRequest that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0PrSrvRequest extends TCComponentSRP0SrvRequest
{

    public TCComponentSRP0PrSrvRequest()
    {
    }

}
