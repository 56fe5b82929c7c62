/*
 * Holds graphics viewer panels added or removed singly, and sets a graphics menu's visibility.
 */
package com.teamcenter.rac.psebase.common;

public interface InterfaceHasGraphicsViewerPanelCollection
{
    void addGraphicsViewerPanel(InterfaceGraphicsViewerPanel graphicsViewerPanel);
    void removeGraphicsViewerPanel(InterfaceGraphicsViewerPanel graphicsViewerPanel);
    void setGraphicsMenuVisibility();
}
