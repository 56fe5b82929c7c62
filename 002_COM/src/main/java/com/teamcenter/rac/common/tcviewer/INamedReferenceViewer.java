package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponentTcFile;

import javax.swing.JPanel;

import org.eclipse.jface.action.IToolBarManager;

/**
 * A viewer of a dataset with several viewable named references: it shows one file of them, lets
 * the user switch to another from its tool bar or data pane, and tells which file it shows.
 */
public interface INamedReferenceViewer
{
    void updateViewer(TCComponentTcFile file);

    TCComponentTcFile getFileFromViewer();

    void updateToolBar(IToolBarManager toolBarManager);

    void updateDataPane(JPanel dataPanel);

    void updateDataPane(TCDataPaneManager dataPaneManager, String pageName);
}
