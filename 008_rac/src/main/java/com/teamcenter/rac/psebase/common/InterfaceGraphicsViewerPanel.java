/*
 * Lets a viewer panel report whether its graphics viewer is visible.
 */
package com.teamcenter.rac.psebase.common;

public interface InterfaceGraphicsViewerPanel
{
    boolean isGraphicsViewerVisible();
}
