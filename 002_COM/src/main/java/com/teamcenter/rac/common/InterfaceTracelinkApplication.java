package com.teamcenter.rac.common;

/**
 * Marks an application that supports trace links: the popup menus of its objects offer to start
 * and end a trace link on the application's target components.
 */
public interface InterfaceTracelinkApplication
{
}
