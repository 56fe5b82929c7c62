/*
 * Brings the navigator's viewer tab to the front and loads a file into that viewer. The file is
 * loaded on a background thread, and a second thread waits two seconds and then selects the viewer
 * tab again on the event thread. Both threads acquire one static LoadSessionLock shared by every
 * instance and release it on the event thread.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.LoadSessionLock;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VisNamedReferencesOperation extends AbstractAIFOperation {
    private AbstractAIFUIApplication application;

    private TCComponentTcFile        file;

    /**
     * Shared by all instances: the first constructor creates it, and each later one calls release
     * on it before its own threads start.
     */
    private static LoadSessionLock   readyLock = null;

    public VisNamedReferencesOperation(AbstractAIFUIApplication app, TCComponentDataset tcdataset,
            TCComponentTcFile tcfile) {
        application = app;
        file = tcfile;
        if (readyLock == null)
            readyLock = new LoadSessionLock();
        else
            readyLock.release();
    }

    public void executeOperation() throws Exception {
        JPanel applicationpanel = application.getApplicationPanel();
        NavigatorPanel navigatorPanel = null;
        try {
            // The visible navigator panel is fetched by reflection; if that call fails, the trace
            // is printed and nothing is loaded.
            navigatorPanel = (NavigatorPanel) Utilities.invokeMethod(applicationpanel,
                    "getVisiblePanel", new Object[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        final NavigatorPanel ourPanel = navigatorPanel;
        TCDataPaneManager panemanager = ourPanel.getDataPaneManager();
        // The viewer tab is selected now only if it is not already the selected tab.
        int i = panemanager.indexOfComponent((JPanel) ourPanel.getViewerPanel());
        if (i != panemanager.getSelectedIndex())
            panemanager.setSelectedIndex(i);
        final TCComponentTcFile ourFile = file;
        // Loads the file off the event thread while holding the lock. Load errors are shown to the
        // user, and the release still happens, always on the event thread.
        new Thread() {
            public void run() {
                readyLock.acquire();
                try {
                    ourPanel.getViewerPanel().setInput(ourFile.getFile(null));
                } catch (final Exception exception) {
                    exception.printStackTrace();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageBox.post(exception);
                        }
                    });
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        readyLock.release();
                    }
                });
            }
        }.start();
        // After two seconds it reselects the viewer tab on the event thread, and then releases the
        // lock there as well.
        new Thread() {
            public void run() {
                readyLock.acquire();
                try {
                    Thread.sleep(2000L);
                } catch (Exception exception) {}
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        TCDataPaneManager panemanager = ourPanel.getDataPaneManager();
                        panemanager.setSelectedIndex(panemanager.indexOfComponent((JPanel) ourPanel.getViewerPanel()));
                        readyLock.release();
                    }
                });
            }
        }.start();
    }
}
