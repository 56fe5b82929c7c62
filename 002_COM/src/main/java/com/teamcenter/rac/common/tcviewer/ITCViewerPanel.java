package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.viewer.IViewerPanel;

import java.awt.Frame;

import org.eclipse.jface.action.IToolBarManager;

/**
 * A viewer panel of an application: it views an input, contributes to the tool bar and the data
 * pane of its view, gives its target contexts, and may print what it shows.
 */
public interface ITCViewerPanel extends IViewerPanel
{
    void setInput(Object input);

    AIFComponentContext[] getTargetContexts();

    TCSession getSession();

    IToolBarManager getViewToolBarManager();

    void setViewToolBarManager(IToolBarManager toolBarManager);

    TCDataPaneManager getViewDataPaneManager();

    void setViewDataPaneManager(TCDataPaneManager dataPaneManager, String dataPaneTitle);

    String getViewDataPaneTitle();

    boolean isPrintSupported();

    void print(boolean showDialog, Frame owner);
}
