/*
 * Item revision subclass for route locations that adds nothing beyond its no-argument constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentRouteLocationRev extends TCComponentItemRevision
{
    public TCComponentRouteLocationRev()
    {
    }
}
