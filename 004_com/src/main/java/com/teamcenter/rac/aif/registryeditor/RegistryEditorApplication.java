/*
 * Hosts a registry editor that opens and saves properties files through a panel obtained from the
 * base application and cached in regAppPanel. Open and Save As show an SWT file dialog filtered to
 * *.properties and pass the chosen File to the panel, and save locations are remembered in the
 * "RegistryEditor.DIR" cookie. The panel reports edits through an inner listener, which routes
 * them to fireDirtyChange. That method syncs the dirty flag with the panel's modified state,
 * notifies the listeners registered here, and then refreshes workbench commands on the UI thread.
 */
package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.views.AbstractRACView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.core.commands.Command;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.part.ViewPart;

public class RegistryEditorApplication extends AbstractAIFUIApplication {
    private RegistryFileFilter           r_fileFilter;
    private JFileChooser                 r_fileChooser;
    /**
     * Static, so one list is shared by every instance: a listener added through one editor is
     * notified of changes in any editor, and stays until it is removed.
     */
    private static List<ChangeListener>  s_modifyListeners = new ArrayList<ChangeListener>();
    protected RegistryEditorApplicationPanel regAppPanel;

    public RegistryEditorApplication() throws Exception {
        super();
        finishInit();
    }

    public RegistryEditorApplication(String appName, String appId) throws Exception {
        super(appName, appId);
        finishInit();
    }

    /**
     * Shared by both constructors and runs after the superclass constructor. The chooser starts in
     * the directory stored in the "RegistryEditor.DIR" cookie. Fetching the panel goes through the
     * overridden getApplicationPanel, which caches it before the modification listener is
     * attached.
     */
    private void finishInit() {
        setCustomApplication(false);

        Registry reg = Registry.getRegistry(this);
        r_fileFilter = new RegistryFileFilter(new String[] { "properties" },
                reg.getString("RegistryFiles"));

        r_fileChooser = new JFileChooser(Utilities.getCookie("filechooser", "RegistryEditor.DIR", true));
        r_fileChooser.addChoosableFileFilter(r_fileFilter);
        r_fileChooser.setFileFilter(r_fileFilter);
        regAppPanel = (RegistryEditorApplicationPanel) getApplicationPanel();
        regAppPanel.setModifyListener(new IC_ModificationListener());
       
    }

    public void save() {
        RegistryEditorApplicationPanel pnl = (RegistryEditorApplicationPanel) getApplicationPanel();
        pnl.save();
        // Only when the panel has a current file is its absolute path stored in the cookie, so
        // saving without a file leaves the cookie unchanged.
        if (pnl.getCurrentFile() != null) {
            Utilities.setCookie("filechooser", true, "RegistryEditor.DIR", pnl.getCurrentFile().getAbsolutePath());
        }
    }

    public void saveAs() {
        RegistryEditorApplicationPanel pnl = (RegistryEditorApplicationPanel) getApplicationPanel();

        Registry reg = Registry.getRegistry(this);
        Shell shell0 = PlatformUI.getWorkbench().getDisplay().getActiveShell();
        FileDialog fd = new FileDialog(shell0, SWT.SAVE);
        fd.setFilterNames(new String[] { reg.getString("RegistryFiles") });
        fd.setFilterExtensions(new String[] { "*.properties" }); //$NON-NLS-1$
        fd.setText(reg.getString("saveAs.TITLE"));
        String filename = fd.open();

        // A null name means the dialog was cancelled, so nothing is written and the cookie is
        // kept. Otherwise the parent directory of the chosen file is stored.
        if (filename != null) {
            File saveFile = new File(filename);
            pnl.saveAs(saveFile);
            Utilities.setCookie("filechooser", true, "RegistryEditor.DIR", saveFile.getParent());
        }
    }

    public void openFile() {
        RegistryEditorApplicationPanel pnl = this.regAppPanel;

        Registry reg = Registry.getRegistry(this);
        Shell shell0 = PlatformUI.getWorkbench().getDisplay().getActiveShell();
        FileDialog fd = new FileDialog(shell0, SWT.OPEN);
        fd.setFilterNames(new String[] { reg.getString("RegistryFiles") });
        fd.setFilterExtensions(new String[] { "*.properties" }); //$NON-NLS-1$
        fd.setText(Registry.getRegistry(this).getString("open.TITLE"));
        String filename = fd.open();
        
        // Cancelling the dialog yields null and leaves the current document open.
        if (filename != null) {
            File newfileFile = new File(filename);
            pnl.open(newfileFile);
        }
    }


    /**
     * Returns true unconditionally, so this application never vetoes a close.
     */
    public boolean close() throws Exception {
        return true;
    }

    public void doSave(IProgressMonitor paramIProgressMonitor) {
        // The task has two units: one is reported before the panel saves and one after, so the
        // monitor shows half progress while the save runs.
        paramIProgressMonitor.beginTask(getTitle(), 2);
        paramIProgressMonitor.worked(1);

        regAppPanel.save();
        paramIProgressMonitor.worked(1);
        paramIProgressMonitor.done();
    }

    public void doSaveAs() {
        super.doSaveAs();
    }

    public boolean isSaveAsAllowed() {
        return true;
    }


    public void addModifyListener( ChangeListener l ) {
        s_modifyListeners.add(l);
    }

    public void removeModifyListener( ChangeListener l ) {
        s_modifyListeners.remove(l);
    }

    protected void setDirty(boolean flag) {
        ViewPart localViewPart = getApplicationView();
        // Only a view that is an AbstractRACView is told to fire its dirty property. Any other
        // view just has the flag set on this application.
        if ((Object) localViewPart instanceof AbstractRACView) {
            ((AbstractRACView) (Object) localViewPart).fireDirtyProperty();
        }
        setIsDirty(flag);
    }

    private void fireDirtyChange( ChangeEvent evt ) {
        // The dirty flag follows the panel's isModified result, not anything carried in the event.
        setDirty(regAppPanel.isModified());
        Iterator<ChangeListener> it = s_modifyListeners.iterator();
        // Listeners are called in registration order on the caller's thread, before the command
        // refresh below is queued.
        while (it.hasNext()) {
            it.next().stateChanged(evt);
        }
        // Queued to run later on the UI thread. It refreshes the UI elements of every defined
        // command, passing the active workbench window under the key
        // "org.eclipse.ui.IWorkbenchWindow". If no window is active, it returns without doing
        // anything.
        SWTUIUtilities.asyncExec(new Runnable() {
            public void run() {
            	IWorkbenchWindow wb = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            	if (wb == null) {
            		return;
            	}
                // Now reevaluate the command
            	Map map = new HashMap();
            	map.put("org.eclipse.ui.IWorkbenchWindow", wb);
                ICommandService commandService = (ICommandService) wb.getService(ICommandService.class);
                Command[] commands = commandService.getDefinedCommands();
                for (Command command: commands) {
                	commandService.refreshElements(command.getId(), map);
                }
            }
        });
    }

    public JPanel getApplicationPanel() {
        // Fetches the panel from the base class on the first call. A null result is not cached, so
        // the next call asks again. Once a panel is found, it is registered as the application
        // panel and given the modification listener.
        if (regAppPanel == null) {
            regAppPanel = (RegistryEditorApplicationPanel) super.getApplicationPanel();
            if (regAppPanel != null) {
                this.setApplicationPanel(regAppPanel);
                regAppPanel.setModifyListener(new IC_ModificationListener());
            }
        }
        
        return regAppPanel;
    }


    private class IC_ModificationListener implements ChangeListener {
        public IC_ModificationListener() {
        }

        /**
         * Forwards each change event from the panel to fireDirtyChange.
         */
        public void stateChanged( ChangeEvent evt ) {
            fireDirtyChange(evt);
        }
    }


}
