package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * A panel that shows incremental changes (a structure or attachments panel) and registers with
 * the effectivity change control of its application: it is told the active change and the level
 * of change icons, and is asked to save its edits before the active change moves on.
 */
public interface InterfaceIncrementalChangePanel
{
    /**
     * Makes the change (an incremental change revision, or null for none) the active change of
     * the panel.
     *
     * @return false when the panel cannot take the change
     */
    boolean setActiveChangeOrder(TCComponent changeOrder);

    /**
     * Redraws the change icons at the level kept by the control.
     *
     * @param refresh true when the objects shown must also be read again from the server
     */
    void refreshIncrementalChangeIcons(boolean refresh);

    /**
     * @return true when the panel holds edits not saved yet
     */
    boolean isSaveNeeded() throws TCException;

    /**
     * Asks the user to save the panel's edits and saves them.
     *
     * @return false when the edits stay unsaved
     */
    boolean confirmSaved();
}
