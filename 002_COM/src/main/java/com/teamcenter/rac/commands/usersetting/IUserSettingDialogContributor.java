package com.teamcenter.rac.commands.usersetting;

import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Adds settings to the user settings dialog; contributed through the dialog's extension point.
 * The dialog builds the tabs, loads the values, collects them when the user applies and then
 * commits them.
 */
public interface IUserSettingDialogContributor
{
    /**
     * Adds the contributor's own tab to the dialog.
     */
    public void createTab(TabFolder tabFolder);

    /**
     * Adds the contributor's rows to the session tab.
     */
    public void createSessionTab(Composite composite, TCSession session);

    /**
     * Fills the widgets with the current values.
     */
    public void loadData(TCSession session);

    /**
     * Takes the values from the widgets.
     */
    public void collectFromUI();

    /**
     * Stores the collected values.
     */
    public void commitData(TCSession session) throws Exception;
}
