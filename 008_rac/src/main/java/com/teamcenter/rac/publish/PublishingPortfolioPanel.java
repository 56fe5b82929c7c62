/*
 * Hosts an embedded portfolio viewer inside a Swing panel, ties it to a portfolio dataset, and
 * keeps the dataset's page children and the viewer's page list in step. A load starts from
 * setPortfolioDataset, or from viewer readiness and hierarchy events, and runs through
 * loadThePortfolio into the viewer. The viewer's fileLoaded callback then queues
 * syncDatasetToViewer, and session component events either re-run that sync or hide everything
 * when the dataset is deleted. Page launches from the viewer open detached editing windows,
 * tracked in two parallel vectors whose indexes must stay matched. closureSyncObject serializes
 * dataset switching, operation-enabled checks and closeSignaled, and after closeSignaled the
 * viewer reference is null.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;
import com.teamcenter.rac.publish.commandmgt.common.VisViewerUIUpdateTask;
import com.teamcenter.rac.publish.common.ComponentDisplayWindow;
import com.teamcenter.rac.publish.dialogs.SavePortfolioChangesDialog;
import com.teamcenter.rac.publish.dialogs.SwtSavePortfolioChangesDialog;
import com.teamcenter.rac.publish.operations.AbstractDatasetFileDownloadOperation;
import com.teamcenter.rac.publish.operations.LoadPortfolioFileOperation;
import com.teamcenter.rac.publish.operations.SavePortfolioOperation;
import com.teamcenter.rac.publish.viscomponents.FocusManagingPortfolioViewer;
import com.teamcenter.rac.publish.viscomponents.InterfaceFocusableVisViewer;
import com.teamcenter.rac.publish.viscomponents.InterfaceVisViewerReadyListener;
import com.teamcenter.rac.publish.viscomponents.VisFocusManager;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.ugs.plmvis.components.EmbeddedPageLaunchEvent;
import com.ugs.plmvis.components.EmbeddedPageLaunchListener;
import com.ugs.plmvis.components.EventBase;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.PageLaunchEvent;
import com.ugs.plmvis.components.PageLaunchListener;
import com.ugs.plmvis.components.PutFileEvent;
import com.ugs.plmvis.components.PutFileListener;
import com.ugs.plmvis.components.ViewerBaseBean;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.PlatformUI;

/**
 * One object receives viewer readiness, file-load, page-launch, put-file, Swing hierarchy and
 * session component events. It also acts as the command target handed to the command manager and
 * as the Eclipse saveable part, so all of these callbacks share the fields declared at the end of
 * the class.
 */
public class PublishingPortfolioPanel extends JPanel implements InterfaceSignalOnClose, InterfaceVisPublishCommandManagee, PageLaunchListener, EmbeddedPageLaunchListener, InterfaceVisViewerReadyListener, FileLoadListener, HierarchyListener, PutFileListener, InterfaceAIFComponentEventListener,
        ISaveablePart2 {
    /**
     * Queued by pageLaunched on the session operation queue, so the thread it blocks while waiting
     * for the page to load is the operation thread, not the thread delivering viewer events.
     */
    private class LaunchPageWindowOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            try
            {
                // appID is resolved as a component UID and cast to a dataset; anything thrown here
                // or below ends in the outer catch, which prints and posts the exception.
                TCComponentDataset myComponent = (TCComponentDataset)PublishingPortfolioPanel.this.session.stringToComponent(appID);
                // Only TCPublishingPage datasets are launched; any other type returns without
                // opening a window or calling docOpened.
                if(myComponent.getType().equals("TCPublishingPage"))
                {
                    // The page panel is built and given its dataset on this thread; only the
                    // window itself is created later on the SWT display thread.
                    final PortfolioLaunchPublishingPagePanel content = new PortfolioLaunchPublishingPagePanel(PublishingPortfolioPanel.this.session, portfolioPanel, false);
                    content.initializePanel();
                    content.setPageDataset(myComponent);
                    final TCComponent component = myComponent;
                    // The first workbench window's shell is both the parent of the new window and
                    // the source of the Display used for asyncExec.
                    final Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
                    // Set by the display-thread runnable when the window cannot be built, so the
                    // polling loop below stops instead of waiting for a file load that will never
                    // happen; AtomicBoolean makes the write visible across threads.
                    final AtomicBoolean launchFailed = new AtomicBoolean(false);
                    // asyncExec returns at once, so this thread reaches the polling loop before
                    // the window necessarily exists.
                    shell.getDisplay().asyncExec(new Runnable() {

                        public void run()
                        {
                            try
                            {
                                String frameTitle = (new StringBuilder()).append(reg.getString("page.editing")).append(" ").append(component.getStringProperty("object_name")).toString();
                                ComponentDisplayWindow launchWindow = new ComponentDisplayWindow(frameTitle, content, shell, PublishingPortfolioPanel.this.session, component, "", false, false);
                                // The panel and the window are appended together, so index i in
                                // both vectors refers to the same launch; pageEditComplete and
                                // embeddedPageEditComplete remove both entries at one index.
                                launchedPagePanelVector.add(content);
                                launchedPageWindowVector.add(launchWindow);
                                launchWindow.open();
                            }
                            catch(Throwable e)
                            {
                                // Throwable is caught, so errors as well as exceptions end the
                                // wait in the loop below.
                                launchFailed.set(true);
                                logger.error(e.getClass().getName(), e);
                            }
                        }

                    }
);
                    // Polls every 25 ms until the page file is loaded or the window could not be
                    // created. docOpened is called only after the page file is loaded. The
                    // embedded launch passes 0 here, where this path passes 1.
                    while(!content.isFileLoadComplete() && !launchFailed.get()) 
                        Thread.sleep(25L);
                    if(!launchFailed.get())
                        vpViewer.docOpened(appID, 1);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        /**
         * Owner passed to the launched page panel; pageLaunched supplies the outer instance.
         */
        private PublishingPortfolioPanel portfolioPanel;
        /**
         * UID string from the launch event, resolved to the page dataset and passed back to the
         * viewer in docOpened.
         */
        private String appID;

        public LaunchPageWindowOperation(PublishingPortfolioPanel portfolioPanel, String appID)
        {
            this.portfolioPanel = portfolioPanel;
            this.appID = appID;
        }
    }


    /**
     * Field defaults are set before initialize, because initialize reads session and may build the
     * viewer and register listeners.
     */
    public PublishingPortfolioPanel(TCSession session)
    {
        publishOverrideOK = false;
        launchedPageWindowVector = new Vector();
        launchedPagePanelVector = new Vector();
        viewerClosed = false;
        portfolioDeleted = false;
        closureSyncObject = new Object();
        newFileCreated = false;
        this.session = session;
        initialize();
    }

    /**
     * Takes the session from the current application instead of a parameter; otherwise the same as
     * the session constructor.
     */
    public PublishingPortfolioPanel()
    {
        publishOverrideOK = false;
        launchedPageWindowVector = new Vector();
        launchedPagePanelVector = new Vector();
        viewerClosed = false;
        portfolioDeleted = false;
        closureSyncObject = new Object();
        newFileCreated = false;
        session = (TCSession)AIFUtility.getCurrentApplication().getSession();
        initialize();
    }

    /**
     * Builds the viewer only when isPanelValid passes; otherwise vpViewer stays null and
     * setPortfolioDataset and closeSignaled return early on licenseAndOSOK.
     */
    private void initialize()
    {
        // The registry must exist before isPanelValid, which reads the bad-OS message from it.
        reg = Registry.getRegistry(this);
        setLayout(new BorderLayout());
        licenseAndOSOK = isPanelValid();
        if(!licenseAndOSOK)
        {
            return;
        } else
        {
            portfolioDeleted = false;
            JTViewer.addViewerDefaultFeatures();
            // Anonymous viewer: once added to a Swing hierarchy it registers the UI update task
            // with the focus manager, and it reports this panel as its containing panel.
            vpViewer = new FocusManagingPortfolioViewer() {

                public void addNotify()
                {
                    super.addNotify();
                    VisFocusManager.getInstance().addVisViewFocusListener(VisViewerUIUpdateTask.getInstance());
                }

                public JPanel getContainingPanel()
                {
                    return PublishingPortfolioPanel.this;
                }

            }
;
            // Only the readiness, file-load and hierarchy listeners are registered here;
            // page-launch and put-file listeners are attached in visViewerReady and re-attached
            // around each load.
            vpViewer.addViewerReadyListener(this);
            vpViewer.addFileLoadListener(this);
            vpViewer.addHierarchyListener(this);
            // A null session skips component-event registration, so no dataset change or delete
            // events reach this panel.
            if(session != null)
                session.addAIFComponentEventListener(this);
            // Uses the PortalViewer_Cache registry value, with the JVM temp directory as the
            // default; savePortfolio reads the same key for its fallback file.
            currentPublishDir = reg.getString("PortalViewer_Cache", System.getProperty("java.io.tmpdir"));
            insertPageType = 0;
            return;
        }
    }

    /**
     * initializePanel runs first and only once. Passing the current dataset again does nothing.
     * The open document is closed before switching. A null dataset creates a new empty portfolio,
     * but only when the viewer is initialized, and with nothing to save it into it is not saved.
     */
    public void setPortfolioDataset(TCComponentDataset dataset)
    {
        // The lock keeps a switch from interleaving with closeSignaled or isOperationEnabled;
        // queued load work runs after the lock is released.
        synchronized(closureSyncObject)
        {
            initializePanel();
            // Reset before the early returns, so a panel that does not switch no longer reports a
            // load in progress; a new load sets the flag again through loadPortfolioFile.
            beanLoadingAPortfolio = false;
            if(!licenseAndOSOK)
                return;
            // Reference comparison, so only the identical dataset object is skipped.
            if(dataset == portfolioDataset)
                return;
            if(vpViewer == null)
                return;
            // The old document is closed before portfolioDataset changes, so callbacks during the
            // close still see the old dataset.
            if(vpViewer.isViewerInitialized())
                vpViewer.closeDoc();
            portfolioDataset = dataset;
            if(portfolioDataset == null)
            {
                if(vpViewer.isViewerInitialized())
                    loadPortfolioFile(null, null);
            } else
            {
                // Cleared so that loadThePortfolio opens the path this load supplies instead of
                // skipping it after an earlier new-portfolio creation.
                newFileCreated = false;
                // Runs inline when this is already the session operation thread, and queued
                // otherwise.
                executeTCEOperation(new LoadPortfolioFileOperation(this, portfolioDataset), session);
            }
        }
    }

    public TCComponentDataset getPortfolioDataset()
    {
        return portfolioDataset;
    }

    public boolean getPortfolioDeleted()
    {
        return portfolioDeleted;
    }

    @Deprecated
    public void checkToSavePortfolio()
    {
        // Closes detached page windows from index 0; the loop ends only as entries leave
        // launchedPageWindowVector, which pageEditComplete and embeddedPageEditComplete do.
        for(; launchedPageWindowVector.size() > 0; ((ComponentDisplayWindow)launchedPageWindowVector.elementAt(0)).closeAndDispose());
        // isDirty returns true in every case, so the save dialog is shown whenever this method
        // runs.
        if(isDirty())
        {
            (new SavePortfolioChangesDialog(portfolioDataset, this)).run();
            // Cleared after the dialog, so a later setPortfolioDataset with the same dataset is
            // not skipped as a repeat.
            portfolioDataset = null;
        }
    }

    public void closePortfolio()
    {
    }

    /**
     * Returns false when there is no viewer, and otherwise the viewer's modified flag; an
     * exception from the viewer is posted and also yields false.
     */
    protected boolean portfolioModified()
    {
        boolean returnValue = false;
        try
        {
            if(vpViewer == null)
                returnValue = false;
            else
            if(vpViewer != null && vpViewer.isModified())
                returnValue = true;
            else
                returnValue = false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
        return returnValue;
    }

    /**
     * Tears down at most once: viewerClosed stops a second signal from reaching the nulled viewer.
     * Windows close first, then every listener is detached, then the command manager closes, and
     * only then is the document closed and the viewer shut down.
     */
    public void closeSignaled()
    {
        synchronized(closureSyncObject)
        {
            if(licenseAndOSOK && !viewerClosed)
            {
                // Windows are closed while the viewer still exists, because their completion
                // callbacks call into vpViewer.
                for(; launchedPageWindowVector.size() > 0; ((ComponentDisplayWindow)launchedPageWindowVector.elementAt(0)).closeAndDispose());
                session.removeAIFComponentEventListener(this);
                vpViewer.unregisterEmbeddedPageLaunchListener(this);
                vpViewer.unregisterPageLaunchListener(this);
                vpViewer.unregisterPutFile(this);
                vpViewer.removeViewerReadyListener(this);
                vpViewer.removeFileLoadListener(this);
                vpViewer.removeHierarchyListener(this);
                // commandManager is created only in initializePanel, so this path requires that
                // initializePanel ran with a viewer.
                commandManager.close();
                vpViewer.closeDoc();
                vpViewer.shutdown();
                vpViewer = null;
                viewerClosed = true;
                // Cleared so that a later setPortfolioDataset call does not treat its dataset as
                // already loaded.
                portfolioDataset = null;
            }
        }
    }

    public TCSession getSession()
    {
        return session;
    }

    /**
     * Returns the live vector, so changes made by a caller affect the index pairing with
     * launchedPagePanelVector.
     */
    public Vector launchedPageWindowVector()
    {
        return launchedPageWindowVector;
    }

    public Vector getLaunchedPagePanelVector()
    {
        return launchedPagePanelVector;
    }

    /**
     * Picks the target: the given path; otherwise the loaded file, which the viewer saves in place
     * when given null; otherwise a new .vtp file in the cache directory named after the dataset,
     * so that "Wing A/B v1.2" becomes "Wing A_B v1_2.vtp". The chosen path becomes the loaded file
     * and is attached to the dataset under the PORTFOLIO reference.
     */
    public void savePortfolio(String saveFile)
    {
        try
        {
            String reopenFile = saveFile;
            if(reopenFile == null)
            {
                if(getLoadedFile() != null)
                {
                    vpViewer.savePortfolio(null);
                    reopenFile = getLoadedFile();
                } else
                {
                    String cacheDir = reg.getString("PortalViewer_Cache", System.getProperty("java.io.tmpdir"));
                    // Requires a non-null portfolioDataset; the queued step in loadThePortfolio
                    // calls this only when one is set.
                    File savedFile = new File((new StringBuilder()).append(cacheDir).append(File.separator).append(getValidNamedRefName(portfolioDataset.getProperty("object_name"))).append(".vtp").toString());
                    reopenFile = savedFile.getPath();
                    vpViewer.savePortfolio(reopenFile);
                }
            } else
            {
                vpViewer.savePortfolio(reopenFile);
            }
            setLoadedFile(reopenFile);
            String newFiles[] = {
                reopenFile
            };
            String newRefFile[] = {
                "PORTFOLIO"
            };
            // setFiles runs only after the viewer has written the file, so the attached file holds
            // the current content.
            portfolioDataset.setFiles(newFiles, newRefFile);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Replaces each listed punctuation character with an underscore and keeps letters, digits,
     * spaces and anything unlisted; "Plan: v2.0" becomes "Plan_ v2_0". Because '.' is replaced,
     * the ".vtp" appended by savePortfolio is the only dot in the name.
     */
    private String getValidNamedRefName(String fileName)
    {
        char invalidChars[] = {
            '/', '-', '!', '~', '`', '@', '#', '%', ':', ';', 
            '&', '<', '>', '\'', '"', '?', '*', '[', ']', '{', 
            '}', '|', '\\', '(', ')', '+', '=', '.', '^'
        };
        char achar[] = invalidChars;
        int i = achar.length;
        for(int j = 0; j < i; j++)
        {
            char invalid = achar[j];
            fileName = fileName.replace(invalid, '_');
        }

        return fileName;
    }

    public void publishPortfolio(String url)
    {
        vpViewer.publishPortfolio(url);
    }

    public void publishPortfolioToPDF(String url)
    {
        vpViewer.publishPortfolioToPDF(url);
    }

    /**
     * Marks a load in progress, so isOperationEnabled and isOperationPressed return false until
     * fileLoaded, with a dataset set, or setPortfolioDataset clears the flag.
     */
    public void loadPortfolioFile(String url, TCComponentDataset dataset)
    {
        beanLoadingAPortfolio = true;
        loadThePortfolio(url);
    }

    /**
     * Loads only when the viewer is initialized and the panel is showing; otherwise it parks the
     * path in initialFileToLoad, with null stored as an empty string, and visViewerReady or
     * hierarchyChanged retries it. Page-launch and put-file listeners are detached while the
     * viewer opens or creates a document, and attached again afterwards.
     */
    private void loadThePortfolio(String fileString)
    {
        try
        {
            if(vpViewer == null)
                return;
            if(vpViewer.isViewerInitialized() && isShowing())
            {
                // Cleared so that hierarchyChanged, which runs on each hierarchy change, does not
                // start this load a second time.
                initialFileToLoad = null;
                vpViewer.unregisterEmbeddedPageLaunchListener(this);
                vpViewer.unregisterPageLaunchListener(this);
                vpViewer.unregisterPutFile(this);
                // Null or empty creates a new portfolio. With a dataset set, the queued step saves
                // it to the cache directory and parks the saved path as the next file to load.
                // Once newFileCreated is set, later non-empty paths are not opened until another
                // dataset is set, so that parked path does not reopen the new portfolio.
                if(fileString == null || fileString != null && fileString.equals(""))
                {
                    setLoadedFile(null);
                    vpViewer.createNewPortfolio();
                    // Runs after this method returns, on the session operation thread, once the
                    // new portfolio exists in the viewer.
                    AbstractAIFOperation operation = new AbstractAIFOperation() {

                        public void executeOperation()
                        {
                            if(portfolioDataset != null)
                                savePortfolio(null);
                            initialFileToLoad = getLoadedFile();
                            newFileCreated = true;
                        }

                    }
;
                    session.queueOperation(operation);
                } else
                if(!newFileCreated)
                {
                    setLoadedFile(fileString);
                    vpViewer.openPortfolio(getLoadedFile());
                }
                vpViewer.registerEmbeddedPageLaunchListener(this);
                vpViewer.registerPageLaunchListener(this);
                vpViewer.registerPutFile(this);
            } else
            if(fileString == null)
                initialFileToLoad = "";
            else
                initialFileToLoad = fileString;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    /**
     * On any OS other than win32 the error label becomes the panel's centre content and the viewer
     * is never built.
     */
    private boolean isPanelValid()
    {
        if(!Platform.getOS().equals("win32"))
        {
            add("Center", new JLabel(reg.getString("badOperatingSystem")));
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Builds the command manager, menu bar and toolbar only on the first call, and only with a viewer.
     */
    protected void initializePanel()
    {
        // The flag is set before the viewer check, so a panel without a viewer never builds menus,
        // even if this is called again after the viewer exists.
        if(panelInitialized)
            return;
        panelInitialized = true;
        if(vpViewer == null) return;
        // Must come after the viewer exists: the menu bar takes vpViewer directly, and the
        // toolbar's menus are merged into the menu bar.
        commandManager = new VisPublishCommandManager(this, this, AIFUtility.getCurrentApplication());
        menuBar = new PortfolioPanelMenuBar(commandManager, this, vpViewer);
        toolBar = new PortfolioPanelToolBarPanel(commandManager);
        menuBar.addToolBarMenu(toolBar.getMenuBarMenus());
        JPanel toolbarAndPortfolioPanel = new JPanel(new BorderLayout());
        toolbarAndPortfolioPanel.add("North", toolBar);
        toolbarAndPortfolioPanel.add("Center", vpViewer);
        add("North", menuBar);
        add("Center", toolbarAndPortfolioPanel);
    }

    /**
     * On the session operation thread the operation runs inline and has finished on return, with
     * failures posted here; from any other thread it is queued and this returns before it runs.
     */
    private void executeTCEOperation(AbstractAIFOperation operation, AbstractAIFSession session)
    {
        if(session.isOperationThread(Thread.currentThread()))
            try
            {
                operation.executeOperation();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                MessageBox.post(ex);
            }
        else
            session.queueOperation(operation);
    }

    /**
     * Synchronized so that two calls cannot overwrite the shared loadAnyFileOperationResult
     * between the download and the return. Null is returned when the UID is not a dataset, when an
     * exception occurs, or when the download itself yields null.
     */
    public synchronized String loadFile(String uid, String fileName)
    {
        loadAnyFileOperationResult = null;
        try
        {
            TCComponent component = session.stringToComponent(uid);
            if(!(component instanceof TCComponentDataset))
            {
                MessageBox.post(reg.getString("cannotFindReferencedDataset.ERROR"), reg.getString("cannotFindReferencedDataset.TITLE"), 1);
                return null;
            }
            TCComponentDataset dataset = (TCComponentDataset)component;
            AbstractDatasetFileDownloadOperation downloadOperation = new AbstractDatasetFileDownloadOperation(dataset, fileName) {

                public void executeOperation()
                    throws Exception
                {
                    loadAnyFileOperationResult = downloadFile();
                    // Resets the session status once the download finishes.
                    PublishingPortfolioPanel.this.session.setReadyStatus();
                }

            }
;
            session.performOperation(downloadOperation);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
        return loadAnyFileOperationResult;
    }

    public void invokeOperation(int operationId)
    {
        vpViewer.invokeOperation(operationId);
    }

    /**
     * Under the closure lock. Returns false while the viewer is uninitialized or loading; negative
     * ids count as enabled without asking the viewer, so -3 gives true; other ids go to the
     * viewer.
     */
    public boolean isOperationEnabled(int operationId)
    {
        synchronized(closureSyncObject)
        {
            if(!vpViewer.isViewerInitialized() || beanLoadingAPortfolio)
                return false;
            if(operationId < 0)
                return true;
            else
                return vpViewer.isOperationEnabled(operationId);
        }
    }

    /**
     * Same gating as isOperationEnabled but without the lock, and negative ids are never pressed.
     */
    public boolean isOperationPressed(int operationId)
    {
        if(!vpViewer.isViewerInitialized() || beanLoadingAPortfolio)
            return false;
        if(operationId < 0)
            return false;
        else
            return vpViewer.isOperationPressed(operationId);
    }

    /**
     * Matches against the print-preview and print ids from the registry, with -999 as the default
     * for a missing key; any other id returns false and is left to the caller.
     */
    public boolean performCustomCommand(int commandId)
    {
        boolean commandExecuted = true;
        if(commandId == reg.getInt("printPreview.COMMAND_ID", -999))
            vpViewer.printPreview();
        else
        if(commandId == reg.getInt("print.COMMAND_ID", -999))
            vpViewer.print();
        else
            commandExecuted = false;
        return commandExecuted;
    }

    /**
     * Pushes the viewer's modified flag to the menu bar and toolbar, which are null until
     * initializePanel builds them.
     */
    public void updateNonVisMenus()
    {
        boolean portfolioChanged = portfolioModified();
        if(menuBar != null)
            menuBar.updateMenus(portfolioChanged);
        if(toolBar != null)
            toolBar.updateMenus(portfolioChanged);
    }

    public InterfaceFocusableVisViewer getViewer()
    {
        return vpViewer;
    }

    /**
     * The status line is set and reset for any viewer, but only readiness of this panel's own
     * viewer attaches the launch and put-file listeners and loads the parked path. When nothing
     * was parked the path is null, and loadThePortfolio then creates a new portfolio.
     */
    public void visViewerReady(ViewerBaseBean viewerBase)
    {
        session.setStatus("Primary viewer ready. Loading portfolio ...");
        if(viewerBase == vpViewer)
        {
            vpViewer.registerEmbeddedPageLaunchListener(this);
            vpViewer.registerPageLaunchListener(this);
            vpViewer.registerPutFile(this);
            loadThePortfolio(initialFileToLoad);
        }
        session.setReadyStatus();
    }

    /**
     * Ignored for other viewers and when no dataset is set. The loading flag is cleared at once,
     * and the child comparison is queued to run on the session operation thread.
     */
    public void fileLoaded(FileLoadEvent event)
    {
        if(event.getSource() == vpViewer && portfolioDataset != null)
        {
            beanLoadingAPortfolio = false;
            AbstractAIFOperation operation = new AbstractAIFOperation() {

                public void executeOperation()
                {
                    syncDatasetToViewer(portfolioDataset);
                }

            }
;
            session.queueOperation(operation);
        }
    }

    /**
     * Retries a parked load once the panel is showing; initialFileToLoad null means nothing is
     * pending.
     */
    public void hierarchyChanged(HierarchyEvent e)
    {
        if(vpViewer.isViewerInitialized() && isShowing() && initialFileToLoad != null)
            loadThePortfolio(initialFileToLoad);
    }

    /**
     * Reports the edit result to the viewer, then removes the panel and its window at the same
     * index from both vectors, matching by identity and stopping at the first match.
     */
    public void embeddedPageEditComplete(String fileName, boolean keepChanges, PublishingPagePanel embeddedPagePanel)
    {
        vpViewer.embeddedPageEditDone(fileName, keepChanges);
        for(int i = 0; i < launchedPagePanelVector.size(); i++)
            if(launchedPagePanelVector.elementAt(i) == embeddedPagePanel)
            {
                launchedPagePanelVector.removeElementAt(i);
                launchedPageWindowVector.removeElementAt(i);
                break;
            }

    }

    public void embeddedPageEditSave(String fileName)
    {
        vpViewer.embeddedPageEditSave(fileName);
    }

    /**
     * Tells the viewer that the appID reference is closed, then removes the matching panel and
     * window pair in the same way as embedded edits.
     */
    public void pageEditComplete(String appID, PublishingPagePanel portalPagePanel)
    {
        vpViewer.AppIDRefClose(appID);
        for(int i = 0; i < launchedPagePanelVector.size(); i++)
            if(launchedPagePanelVector.elementAt(i) == portalPagePanel)
            {
                launchedPagePanelVector.removeElementAt(i);
                launchedPageWindowVector.removeElementAt(i);
                break;
            }

    }

    /**
     * Blocks the thread delivering the viewer event, polling every 25 ms, until the page file is
     * loaded or the window fails. The title uses the file name without its directory or extension,
     * so C:\pages\intro.vtp gives intro.
     */
    public void embeddedPageLaunched(EmbeddedPageLaunchEvent event)
    {
        if(!isSameViewer(event))
            return;
        String fileName = event.getFile();
        try
        {
            PortfolioLaunchPublishingPagePanel embeddedPagePanel = new PortfolioLaunchPublishingPagePanel(session, this, true);
            embeddedPagePanel.initializePanel();
            embeddedPagePanel.setStateFileName(fileName);
            String pageName = getFilePrefix(fileName);
            final String detachedTitle = (new StringBuilder()).append(reg.getString("page.editing")).append(" ").append(pageName).toString();
            final Shell curShell = PlatformHelper.getCurrentShell();
            final PublishingPagePanel content = embeddedPagePanel;
            final AtomicBoolean launchFailed = new AtomicBoolean(false);
            curShell.getDisplay().asyncExec(new Runnable() {

                public void run()
                {
                    try
                    {
                        // The window is tied to portfolioDataset, because an embedded page has a
                        // file name but no dataset of its own.
                        ComponentDisplayWindow launchWindow = new ComponentDisplayWindow(detachedTitle, content, curShell, session, portfolioDataset, "", false, false);
                        launchedPagePanelVector.add(content);
                        launchedPageWindowVector.add(launchWindow);
                        launchWindow.open();
                    }
                    catch(Throwable e)
                    {
                        launchFailed.set(true);
                        logger.error(e.getClass().getName(), e);
                    }
                }

            }
);
            while(!embeddedPagePanel.isFileLoadComplete() && !launchFailed.get()) 
                Thread.sleep(25L);
            if(!launchFailed.get())
                vpViewer.docOpened(fileName, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    /**
     * The launch is queued on the session operation thread, so this event handler returns without
     * waiting for the window, unlike embedded launches.
     */
    public void pageLaunched(PageLaunchEvent event)
    {
        if(!isSameViewer(event))
        {
            return;
        } else
        {
            String appID = event.getAppID();
            LaunchPageWindowOperation operation = new LaunchPageWindowOperation(this, appID);
            session.queueOperation(operation);
            return;
        }
    }

    /**
     * Drops spaces and turns ':', '/' and '\' into '_', so "C:/My Docs" becomes "C__MyDocs".
     */
    public String stripSpaceInString(String str)
    {
        String newStr = new String("");
        for(int i = 0; i < str.length(); i++)
            if(str.charAt(i) != ' ')
                if(str.charAt(i) == ':' || str.charAt(i) == '/' || str.charAt(i) == '\\')
                    newStr = (new StringBuilder()).append(newStr).append('_').toString();
                else
                    newStr = (new StringBuilder()).append(newStr).append(str.charAt(i)).toString();

        return newStr;
    }

    /**
     * Returns the index of the last File.separator character, or -1 when there is none; a
     * separator found only at index 0 also gives -1, since 0 serves as the not-found value. On
     * Windows "a\b\c.txt" gives 3.
     */
    public int getLastFileSeparatorIndex(String fileName)
    {
        int seperatorIndex = 0;
        for(int i = 0; i < fileName.length(); i++)
            if(fileName.charAt(i) == File.separator.charAt(0))
                seperatorIndex = i;

        if(seperatorIndex == 0)
            seperatorIndex = -1;
        return seperatorIndex;
    }

    /**
     * Returns the index of the last '.', or the string length when there is no dot or the only dot
     * is at index 0, so it can serve as an end bound; "a.b.txt" gives 3 and "readme" gives 6.
     */
    public int getLastDotIndex(String fileName)
    {
        int dotIndex = 0;
        for(int i = 0; i < fileName.length(); i++)
            if(fileName.charAt(i) == '.')
                dotIndex = i;

        if(dotIndex == 0)
            dotIndex = fileName.length();
        return dotIndex;
    }

    /**
     * Copies the characters up to and including the last separator, so "C:\x\y.vtp" gives "C:\x\";
     * with no separator the bound is -1 and the result is empty.
     */
    public String getDirFromPath(String fileName)
    {
        String temp = new String("");
        for(int i = 0; i <= getLastFileSeparatorIndex(fileName); i++)
            temp = (new StringBuilder()).append(temp).append(fileName.charAt(i)).toString();

        return temp;
    }

    /**
     * Takes the characters between the last separator and the last dot; with neither present, the
     * whole string is returned.
     */
    public String getFilePrefix(String fileName)
    {
        String temp = new String("");
        int start = getLastFileSeparatorIndex(fileName) + 1;
        int end = getLastDotIndex(fileName);
        for(int i = start; i < end; i++)
            temp = (new StringBuilder()).append(temp).append(fileName.charAt(i)).toString();

        return temp;
    }

    /**
     * Returns everything from the last dot, including the dot, so "a\b.vtp" gives ".vtp"; with no
     * dot the result is empty.
     */
    public String getFileSuffix(String fileName)
    {
        String temp = new String("");
        int start = getLastDotIndex(fileName);
        for(int i = start; i < fileName.length(); i++)
            temp = (new StringBuilder()).append(temp).append(fileName.charAt(i)).toString();

        return temp;
    }

    /**
     * Returns the suffix without its leading dot, so "com.x.Panel" gives "Panel" and a name
     * without a dot gives an empty string.
     */
    public String getClassNameWithoutPath(String fileName)
    {
        String temp = new String("");
        String tempSuffix = getFileSuffix(fileName);
        for(int i = 0; i < tempSuffix.length() - 1; i++)
            temp = (new StringBuilder()).append(temp).append(tempSuffix.charAt(i + 1)).toString();

        return temp;
    }

    /**
     * Streams fileIn to fileOut in BUFFER_SIZE chunks; fileOut is created or overwritten.
     * Exceptions are printed and not rethrown.
     */
    public void copyFile(File fileIn, File fileOut)
    {
        try
        {
            FileInputStream FIS = new FileInputStream(fileIn);
            BufferedInputStream BIS = new BufferedInputStream(FIS, BUFFER_SIZE);
            FileOutputStream FOS = new FileOutputStream(fileOut);
            BufferedOutputStream BOS = new BufferedOutputStream(FOS, BUFFER_SIZE);
            int count = 0;
            byte buffer[] = new byte[BUFFER_SIZE];
            while((count = BIS.read(buffer, 0, BUFFER_SIZE)) != -1) 
                BOS.write(buffer, 0, count);
            // Flushed explicitly because FOS is closed before BOS below, and buffered bytes must
            // reach the file first.
            BOS.flush();
            FIS.close();
            BIS.close();
            FOS.close();
            BOS.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles a viewer request for a dataset file at a local path. The queued operation fetches
     * the named reference of the dataset named by appID into the path's directory and copies the
     * first file to the exact path. This thread polls gotFile every 100 ms until the operation
     * listener's endOperation sets it.
     */
    public void PutFile(PutFileEvent event)
    {
        if(!isSameViewer(event))
            return;
        final String appID = event.getAppID();
        final String filePath = event.getFile();
        final String namedRef = event.getNamedRef();
        final String ext = event.getExt();
        AbstractAIFOperation operation = new AbstractAIFOperation() {

            public void executeOperation()
            {
                try
                {
                    TCComponentDataset dataset = (TCComponentDataset)PublishingPortfolioPanel.this.session.stringToComponent(appID);
                    if(dataset != null)
                    {
                        // TCPublishingPage datasets always qualify; other types qualify only when
                        // both ext and namedRef are present.
                        if(dataset.getType().equals("TCPublishingPage") || ext != null && namedRef != null)
                        {
                            File files[] = dataset.getFiles(namedRef, getDirFromPath(filePath));
                            File localFile = new File(filePath);
                            // Only the first returned file is copied to the requested path.
                            if(files != null)
                                copyFile(files[0], localFile);
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(e);
                }
            }

        }
;
        operation.addOperationListener(new InterfaceAIFOperationListener() {

            public void startOperation(String name)
            {
            }

            public void endOperation()
            {
                gotFile = true;
            }

        }
);
        // Reset before queueing, so that a true left from an earlier request does not end this
        // wait at once.
        gotFile = false;
        session.queueOperation(operation);
        // block until the queued copy operation has ended
        try
        {
            for(; !gotFile; Thread.sleep(100L));
        }
        catch(InterruptedException ie)
        {
            ie.printStackTrace();
        }
    }

    /**
     * Passes insertPageType as the viewer's first argument, the slot where syncDatasetToViewer
     * passes 0; a null dataset adds nothing.
     */
    public void insertTIPage(TCComponentDataset dataset)
    {
        try
        {
            if(dataset != null)
                vpViewer.addPage(getInsertPageType(), dataset.getProperty("object_name"), dataset.getObjectString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    /**
     * Runs two passes so that the portfolio relations match the viewer. The first removes
     * TCPublishingPage children whose object string is missing from the viewer's page list. The
     * second takes each viewer page with no matching dataset child, resolves the page string as a
     * UID, and adds it under IMAN_PortfolioPage. Page strings therefore act both as match keys
     * against getObjectString and as UIDs.
     */
    public void syncViewerToDataset()
    {
        try
        {
            AIFComponentContext portPages[] = portfolioDataset.getChildren();
            String viewPages[] = vpViewer.getPages();
            int i = 0;
            do
            {
                if(i >= portPages.length)
                    break;
                if(portPages[i].getComponent() instanceof TCComponentDataset)
                {
                    TCComponentDataset dataset = (TCComponentDataset)portPages[i].getComponent();
                    if(dataset.getType().equals("TCPublishingPage"))
                    {
                        boolean found = false;
                        int j = 0;
                        do
                        {
                            if(viewPages == null || j >= viewPages.length)
                                break;
                            if(dataset.getObjectString().equals(viewPages[j]))
                            {
                                found = true;
                                break;
                            }
                            j++;
                        } while(true);
                        // The child is removed under the relation name it was found with.
                        if(!found)
                            portfolioDataset.remove(portPages[i].getContext().toString(), dataset);
                    }
                }
                i++;
            } while(true);
            i = 0;
            do
            {
                if(viewPages == null || i >= viewPages.length)
                    break;
                boolean found = false;
                TCComponentDataset dataset = null;
                int j = 0;
                do
                {
                    if(j >= portPages.length)
                        break;
                    if((portPages[j].getComponent() instanceof TCComponentDataset) && ((TCComponentDataset)portPages[j].getComponent()).getObjectString().equals(viewPages[i]))
                    {
                        found = true;
                        break;
                    }
                    j++;
                } while(true);
                if(!found)
                {
                    // A page string that resolves to null adds nothing.
                    TCComponent newDataset = session.stringToComponent(viewPages[i]);
                    if(newDataset != null)
                        portfolioDataset.add("IMAN_PortfolioPage", newDataset);
                }
                i++;
            } while(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    /**
     * Children that are not datasets are skipped. Pages are added at position 0. viewPages is
     * read before any add, so pages added here are not candidates for the delete pass at the end.
     */
    public void syncDatasetToViewer(TCComponentDataset dataset)
    {
        try
        {
            String viewPages[] = vpViewer.getPages();
            AIFComponentContext portPages[] = dataset.getChildren();
            // Parallel to portPages; children that are not datasets leave null slots, which the
            // later loops skip.
            TCComponentDataset datasets[] = new TCComponentDataset[portPages.length];
            for(int i = 0; i < portPages.length; i++)
                if(portPages[i].getComponent() instanceof TCComponentDataset)
                    datasets[i] = (TCComponentDataset)portPages[i].getComponent();

            TCComponentAppInterface techPortfolio = null;
            // The first primary object of type IDCTechnicalPortfolio decides which page list is
            // used; without one, the dataset's own children are used.
            AIFComponentContext primaryContexts[] = dataset.getPrimary();
            for(int i = 0; i < primaryContexts.length; i++)
            {
                if(!primaryContexts[i].getComponent().getType().equals("IDCTechnicalPortfolio"))
                    continue;
                techPortfolio = (TCComponentAppInterface)primaryContexts[i].getComponent();
                break;
            }

            if(techPortfolio != null)
            {
                // With a technical portfolio, each page it reports is added only if it is also a
                // direct child, matched by reference, and of type TCPublishingPage.
                TCComponentDataset pages[] = techPortfolio.getPortfolioChildPages(dataset);
                for(int i = 0; i < pages.length; i++)
                {
                    if(pages[i] == null)
                        continue;
                    boolean memberFound = false;
                    TCComponentDataset archivedPage = pages[i];
                    for(int j = 0; j < datasets.length; j++)
                    {
                        if(archivedPage != datasets[j])
                            continue;
                        memberFound = true;
                        break;
                    }

                    if(!memberFound || !archivedPage.getType().equals("TCPublishingPage"))
                        continue;
                    boolean inViewer = false;
                    int j = 0;
                    do
                    {
                        if(viewPages == null || j >= viewPages.length)
                            break;
                        if(archivedPage.getObjectString().equals(viewPages[j]))
                        {
                            inViewer = true;
                            break;
                        }
                        j++;
                    } while(true);
                    if(!inViewer)
                        vpViewer.addPage(0, archivedPage.getProperty("object_name"), archivedPage.getObjectString());
                }

            } else
            {
                // Without a technical portfolio, every TCPublishingPage child that is not already
                // in the viewer is added.
                for(int i = 0; i < datasets.length; i++)
                {
                    if(datasets[i] == null)
                        continue;
                    TCComponentDataset archivedPage = datasets[i];
                    if(!archivedPage.getType().equals("TCPublishingPage"))
                        continue;
                    boolean inViewer = false;
                    int j = 0;
                    do
                    {
                        if(viewPages == null || j >= viewPages.length)
                            break;
                        if(archivedPage.getObjectString().equals(viewPages[j]))
                        {
                            inViewer = true;
                            break;
                        }
                        j++;
                    } while(true);
                    if(!inViewer)
                        vpViewer.addPage(0, archivedPage.getProperty("object_name"), archivedPage.getObjectString());
                }

            }
            // Deletes every viewer page whose string matches no dataset child of any type. For
            // example, with viewer pages [A, B] and child pages [A, C], C is added at 0 and B is
            // deleted.
            for(int i = 0; viewPages != null && i < viewPages.length; i++)
            {
                boolean isInPortfolio = false;
                int j = 0;
                do
                {
                    if(j >= datasets.length)
                        break;
                    if(datasets[j] != null && datasets[j].getObjectString().equals(viewPages[i]))
                    {
                        isInPortfolio = true;
                        break;
                    }
                    j++;
                } while(true);
                if(!isInPortfolio)
                    vpViewer.deletePage(viewPages[i]);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    /**
     * Acts only on events about the current portfolio dataset. A child-count change re-syncs the
     * viewer when the dataset type is TCPublishingTechnicalPortfolio. A delete hides and disposes
     * every page window and hides the viewer, and portfolioDeleted reads true only while that
     * teardown runs.
     */
    public void processComponentEvents(AIFComponentEvent events[])
    {
        try
        {
            for(int i = 0; i < events.length; i++)
            {
                InterfaceAIFComponent component = events[i].getComponent();
                if(component == portfolioDataset && ((Object)events[i] instanceof AIFComponentChildCountChangeEvent))
                {
                    TCComponentDataset dataset = (TCComponentDataset)component;
                    if(dataset.getType().equals("TCPublishingTechnicalPortfolio"))
                        syncDatasetToViewer(dataset);
                    continue;
                }
                if(((Object)events[i] instanceof AIFComponentDeleteEvent) && component == portfolioDataset)
                {
                    portfolioDeleted = true;
                    // Hides and then disposes the window at index 0; the loop ends only as
                    // disposal leads to removal from launchedPageWindowVector.
                    for(; launchedPageWindowVector.size() > 0; ((ComponentDisplayWindow)launchedPageWindowVector.elementAt(0)).dispose())
                        ((ComponentDisplayWindow)launchedPageWindowVector.elementAt(0)).setVisible(false);

                    vpViewer.setVisible(false);
                    portfolioDeleted = false;
                }
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    public String getLoadedFile()
    {
        return loadedFile;
    }

    public void setLoadedFile(String loadedFile)
    {
        this.loadedFile = loadedFile;
    }

    public String getCurrentPublishDir()
    {
        return currentPublishDir;
    }

    public void setCurrentPublishDir(String currentPublishDir)
    {
        this.currentPublishDir = currentPublishDir;
    }

    public int getInsertPageType()
    {
        return insertPageType;
    }

    public void setInsertPageType(int insertPageType)
    {
        this.insertPageType = insertPageType;
    }

    public boolean getPublishOverride()
    {
        return publishOverrideOK;
    }

    public void setPublishOverride(boolean value)
    {
        publishOverrideOK = value;
    }

    /**
     * Compares the native view handle of the event's source with this panel's viewer, so launch
     * and put-file events from any other viewer are ignored.
     */
    private boolean isSameViewer(EventBase event)
    {
        return event.getIViewerBase().getViewHandle() == vpViewer.getViewerBase().getViewHandle();
    }

    /**
     * Returns true in every case, so the workbench treats the part as needing a save;
     * promptToSaveOnClose decides from the viewer's actual modified flag.
     */
    public boolean isDirty()
    {
        return true;
    }

    /**
     * Runs the save operation directly on the calling thread instead of queueing it; failures are
     * posted.
     */
    public void doSave(IProgressMonitor monitor)
    {
        SavePortfolioOperation operation = new SavePortfolioOperation(this);
        try
        {
            operation.executeOperation();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            MessageBox.post(e);
        }
    }

    public void doSaveAs()
    {
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public boolean isSaveOnCloseNeeded()
    {
        return true;
    }

    /**
     * Shows the save dialog and returns its result only when the viewer reports changes; otherwise
     * it returns 1, which is ISaveablePart2.NO, so no save runs.
     */
    public int promptToSaveOnClose()
    {
        if(portfolioModified())
        {
            Shell shell = AIFUtility.getActiveDesktop().getShell();
            TCSession session = getSession();
            TCComponentDataset dataset = getPortfolioDataset();
            SwtSavePortfolioChangesDialog dialog = new SwtSavePortfolioChangesDialog(shell, session, dataset);
            return dialog.open();
        } else
        {
            return 1;
        }
    }

    protected PortfolioPanelMenuBar menuBar;
    protected PortfolioPanelToolBarPanel toolBar;
    protected TCComponentDataset portfolioDataset;
    protected TCSession session;
    protected Registry reg;
    protected VisPublishCommandManager commandManager;
    private boolean licenseAndOSOK;
    /**
     * Null on other operating systems and after closeSignaled; methods that call it directly
     * require a live viewer.
     */
    private FocusManagingPortfolioViewer vpViewer = null;
    /**
     * A path parked until the viewer is ready and showing: null means nothing is pending, and an
     * empty string means a new portfolio should be created.
     */
    private String initialFileToLoad;
    private boolean panelInitialized = false;
    /**
     * True from loadPortfolioFile until fileLoaded or setPortfolioDataset; while it is true,
     * operations report disabled and not pressed.
     */
    private boolean beanLoadingAPortfolio = false;
    private String loadedFile = null;
    /**
     * Written by the download operation in loadFile and returned from there.
     */
    String loadAnyFileOperationResult;
    public static final String EXTENSION_NAME = ".vtp";
    public String currentPublishDir;
    public int insertPageType;
    public boolean publishOverrideOK;
    /**
     * Chunk size for both the buffered streams and the read buffer in copyFile.
     */
    private final int BUFFER_SIZE = 512;
    /**
     * Paired with launchedPagePanelVector by index: each launch appends to both, and each
     * completion removes both at the same index.
     */
    private Vector launchedPageWindowVector;
    private Vector launchedPagePanelVector;
    private boolean viewerClosed;
    private boolean portfolioDeleted;
    /**
     * Shared lock for setPortfolioDataset, isOperationEnabled and closeSignaled.
     */
    private Object closureSyncObject;
    private static final String NAMED_REFERENCE_NAME = "PORTFOLIO";
    /**
     * Set by the operation listener in PutFile and polled there from another thread.
     */
    boolean gotFile;
    boolean newFileCreated;
    static final Logger logger = Logger.getLogger(com.teamcenter.rac.publish.PublishingPortfolioPanel.class);



}
