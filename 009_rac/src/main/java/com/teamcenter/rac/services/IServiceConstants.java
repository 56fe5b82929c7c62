/*
 * Property names and LDAP-style filter templates for perspective and view ids.
 */
package com.teamcenter.rac.services;

public interface IServiceConstants
{

    public static final String PERSPECTIVE = "perspectiveId";
    /**
     * The {0} placeholder takes an id. EclipseEventService publishes "perspectiveId" on
     * perspective events, matching this filter.
     */
    public static final String PERSPECTIVE_LDAP_FILTER = "(perspectiveId={0})";
    public static final String VIEW = "viewId";
    public static final String VIEW_LDAP_FILTER = "(viewId={0})";

}
