/*
 * Stand-in for the Eclipse 3.x workbench's ISelfUpdatingAction (outside code: a 3.x internal that the
 * 4.x platform this program builds against does not have). An action of a view stack's system menu
 * that updates itself and says whether it is shown.
 */
package org.eclipse.ui.internal.presentations;

import org.eclipse.jface.action.IAction;

public interface ISelfUpdatingAction extends IAction
{
    void update();

    boolean shouldBeVisible();
}
