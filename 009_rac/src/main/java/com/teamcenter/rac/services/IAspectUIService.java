/*
 * Gives access to an application's Swing UI pieces (main panel, menu bar, tool bar and named menu
 * buttons), along with its Eclipse view and task panes, plus a hook to perform a named action.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFUIApplicationHeader;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.eclipse.ui.part.ViewPart;

public interface IAspectUIService
{

    @Deprecated
    public abstract AIFUIApplicationHeader getApplicationHeader();

    public abstract AbstractButton getMenuButton(String buttonName);

    public abstract JPanel getMainPanel();

    public abstract JMenuBar getApplicationMenuBar();

    public abstract JToolBar getApplicationToolBar();

    public abstract ViewPart getApplicationView();

    public abstract ITaskPane getTaskPane();

    /**
     * Overload that returns the task pane for the given left-hand navigation pane.
     */
    public abstract ITaskPane getTaskPane(LeftHandNavigationPane leftHandNavigationPane);

    public abstract void performAction(String action);
}
