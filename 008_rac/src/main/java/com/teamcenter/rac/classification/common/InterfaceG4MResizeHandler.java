/*
 * A handler that is asked either to maximize a given component or to reset it.
 */
package com.teamcenter.rac.classification.common;

import javax.swing.JComponent;

public interface InterfaceG4MResizeHandler
{
    void maximizeComponent(JComponent component);
    void resetComponent(JComponent component);
}
