package com.teamcenter.rac.publish.commandmgt;

import com.teamcenter.rac.publish.viscomponents.InterfaceFocusableVisViewer;

/**
 * A publishing panel whose menus and toolbars the command manager runs: viewer commands (by command ID)
 * go to invokeOperation unless the panel performs them itself.
 */
public interface InterfaceVisPublishCommandManagee
{
    void invokeOperation(int cmdID);

    boolean isOperationEnabled(int cmdID);

    boolean isOperationPressed(int cmdID);

    /** @return false when the panel leaves the command to the viewer */
    boolean performCustomCommand(int cmdID);

    /** Updates the menus that are not viewer commands. */
    void updateNonVisMenus();

    InterfaceFocusableVisViewer getViewer();
}
