package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;

/**
 * This interface defines methods that must be used in a dialog when managing
 * the content of each task pane section.
 */
public interface ISectionDialog
{
    /**
     * Creates all controls in the dialog.
     * 
     * @param parent
     */
    public void createPartControl(ITaskPaneSection parent);

    /**
     * This method opens the constructed dialog
     * @return result
     */
    public int open();

    /**
     * This method moves the selected content(s).
     */
    public void moveAction(int increment);

    /**
     * This method removes the selected content(s).
     */
    public void removeAction();

    /**
     * This method renames the selected section content(s).
     */
    public void renameAction();

    /**
     * This method performs the dialog's okay action.
     */
    public void performAction();

    /**
     * This method paste all target components.
     * @param targets
     */
    public void pasteAction(InterfaceAIFComponent[] targets);

    /**
     * This method returns title of this dialog.
     */
    public String getTitle();

    /**
     * This method returns the header message in this dialog.
     */
    public String getHeaderMessage();
}
