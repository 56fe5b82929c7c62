/*
 * Runs a registry-properties editor on top of the application framework: SWT file dialogs pick the
 * file, and the panel does the actual open, save and save-as work. The last used directory is kept
 * in the "RegistryEditor.DIR" cookie, which seeds the Swing chooser and is updated by save and
 * saveAs but not by openFile. Panel changes reach fireDirtyChange through the inner listener. That
 * method sets the dirty flag from the panel, notifies the static listener list and then queues a
 * refresh of the active window's commands.
 */
package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.Registry;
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
    private RegistryFileFilter m_fFilter;
    private JFileChooser       m_fChooser;
    /**
     * Static, so it is shared by every instance: a listener added through one editor is also
     * called for changes in any other editor. Being a list, it keeps duplicates, and each remove
     * drops one occurrence.
     */
    private static List<ChangeListener> modifyListeners = new ArrayList<ChangeListener>();
    protected RegistryEditorApplicationPanel regAppPanel;

    public RegistryEditorApplication() throws Exception {
        finishInit();

    }

    public RegistryEditorApplication(String appName, String appDesc) throws Exception {
        super(appName, appDesc);
        finishInit();

    }

    /**
     * Both constructors call this after the superclass constructor has run. The chooser opens in
     * the directory stored in the cookie, and the properties filter is both added and preselected.
     */
    private void finishInit() {
        setCustomApplication(false);
        Registry localRegistry = Registry.getRegistry(this);
        m_fFilter = new RegistryFileFilter(new String[] { "properties" },
                localRegistry.getString("RegistryFiles"));
        m_fChooser = new JFileChooser(Utilities.getCookie("filechooser",
                "RegistryEditor.DIR", true));
        m_fChooser.addChoosableFileFilter(m_fFilter);
        m_fChooser.setFileFilter(m_fFilter);
        // The cast throws ClassCastException if the framework supplies a panel of another type.
        // When regAppPanel is still null, getApplicationPanel also fills it in.
        regAppPanel = (RegistryEditorApplicationPanel) getApplicationPanel();
        regAppPanel.setModifyListener(new IC_ModificationListener());

    }

    public void save() {
        RegistryEditorApplicationPanel localRegistryEditorApplicationPanel = (RegistryEditorApplicationPanel) getApplicationPanel();
        localRegistryEditorApplicationPanel.save();
        // The location is only remembered once the panel has a current file; here the file's
        // parent directory is stored.
        if (localRegistryEditorApplicationPanel.getCurrentFile() != null)
            Utilities.setCookie("filechooser", true, "RegistryEditor.DIR",
                    localRegistryEditorApplicationPanel.getCurrentFile()
                            .getAbsoluteFile().getParent());
    }

    /**
     * Cancelling the dialog changes nothing. Otherwise the cookie stores the chosen file's parent
     * directory, so picking C:\cfg\x.properties records C:\cfg.
     */
    public void saveAs() {
        RegistryEditorApplicationPanel localRegistryEditorApplicationPanel = (RegistryEditorApplicationPanel) getApplicationPanel();
        Registry registry = Registry.getRegistry(this);

        Shell shell =  PlatformUI.getWorkbench().getDisplay().getActiveShell();

        FileDialog dialog = new FileDialog(shell, SWT.SAVE);

        String [] filterNames  = {  registry.getString("RegistryFiles") };
        String [] filterExtensions =  { "*.properties" };

        dialog.setFilterNames(filterNames);
        dialog.setFilterExtensions(filterExtensions);
        dialog.setText(registry.getString("saveAs.TITLE"));

        // FileDialog.open returns null when the user cancels.
        String selected = dialog.open();
        if (selected != null) {
            File f = new File(selected);
            localRegistryEditorApplicationPanel.saveAs(f);
            Utilities.setCookie("filechooser", true, "RegistryEditor.DIR", f.getParent());
        }
    }

    public void openFile() {
        RegistryEditorApplicationPanel localRegistryEditorApplicationPanel = regAppPanel;
        Registry registry = Registry.getRegistry(this);
        Shell shell =  PlatformUI.getWorkbench().getDisplay().getActiveShell();
        FileDialog dialog = new FileDialog(shell, SWT.OPEN);
        String [] filterNames  = {  registry.getString("RegistryFiles") };
        String [] filterExtensions =  { "*.properties" };
        dialog.setFilterNames(filterNames);
        dialog.setFilterExtensions(filterExtensions);
        dialog.setText(Registry.getRegistry(this).getString("open.TITLE"));
        String selected = dialog.open();
        if (selected != null) {
            File f = new File(selected);
            localRegistryEditorApplicationPanel.open(f);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.teamcenter.rac.aif.AbstractAIFUIApplication#close()
     */
    public boolean close() throws Exception {
        // Reports the application as closable without any condition.
        return true;
    }

    /**
     * The two work units are split around the save, so the monitor shows half done before
     * panel.save runs. The monitor must not be null. Unlike save, this path leaves the directory
     * cookie untouched.
     */
    public void doSave(IProgressMonitor monitor) {

        // Save the resource to the file system.
        monitor.beginTask(getTitle(),
                2);

        monitor.worked(1);

        regAppPanel.save();
        monitor.worked(1);

        monitor.done();
    }

    public void doSaveAs() {
        super.doSaveAs();
    }

    public boolean isSaveAsAllowed() {
        return true;
    }

    public void addModifyListener(ChangeListener modiyListener) {
        modifyListeners.add(modiyListener);
    }

    public void removeModifyListener(ChangeListener modiyListener) {
        modifyListeners.remove(modiyListener);
    }


    /**
     * The view's dirty property is fired first, and only then is the flag stored through
     * setIsDirty. This happens only when the view is an AbstractRACView.
     */
    protected void setDirty(boolean isDirty) {
        ViewPart viewPart=getApplicationView();
        if(viewPart instanceof AbstractRACView) {
            ((AbstractRACView)viewPart).fireDirtyProperty();
        }
        setIsDirty(isDirty);
    }

    /**
     * The dirty flag comes from the panel's isModified rather than from the event. Listeners run
     * synchronously on the caller's thread, in the order they were registered, before the command
     * refresh is queued.
     */
    private void fireDirtyChange(final ChangeEvent modEvent) {
        setDirty(regAppPanel.isModified());
        Iterator<ChangeListener> it = modifyListeners.iterator();
        while (it.hasNext()) {
            ChangeListener cl = it.next();
            cl.stateChanged(modEvent);
        }

        // Refresh all command elements of the active window so their state follows the dirty flag
        AIFUtility.getPortal().getDisplay().asyncExec(new Runnable()
        {
            public void run(){
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // With no active workbench window there is nothing to refresh, so the queued task
                // ends quietly.
                if (window == null) {
                    return;
                }

                Map<String, IWorkbenchWindow> parameters = new HashMap<String, IWorkbenchWindow>();

                // The map key is the interface name IWorkbenchWindow, so refreshElements applies
                // only to elements for this window.
                parameters.put("org.eclipse.ui.IWorkbenchWindow", window);
                ICommandService service = window
                .getService(ICommandService.class);

                Command[] cmds = service.getDefinedCommands();

                // Every defined command is refreshed, not just those that depend on the dirty
                // state.
                for (Command c : cmds) {
                    service.refreshElements(c.getId(), parameters);
                }
            }
        });
   }


    @Override
    public JPanel getApplicationPanel() {
        // Fetches the panel from the superclass once, records it with setApplicationPanel and
        // attaches a modification listener. Later calls return the cached panel, and if the
        // superclass yields null the lookup is retried on the next call.
        if(regAppPanel==null)
        {
            regAppPanel=(RegistryEditorApplicationPanel)super.getApplicationPanel();
            if(regAppPanel!=null){
               setApplicationPanel(regAppPanel);
               regAppPanel.setModifyListener(new IC_ModificationListener());
            }
        }
        return regAppPanel;
    }
    /**
     * Forwards each panel change event to fireDirtyChange of the enclosing instance.
     */
    private class IC_ModificationListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {
            fireDirtyChange(event);
        }

    }


}
