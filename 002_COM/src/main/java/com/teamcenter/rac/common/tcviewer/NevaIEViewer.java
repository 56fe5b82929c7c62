/*
 * Shows a dataset's named-reference file in an embedded COM-backed viewer panel and can save edits
 * back to the dataset. setInput adapts the input to a TCComponentDatasetViewerInput and pushes the
 * viewable dataset onto a stack. When that dataset is the only entry, setInput resets the
 * per-dataset state and queues a DatasetComponentDownloadOperation. That operation calls
 * getFileFromServer, uses the reservation owner to decide whether the toolbar is enabled, and then
 * calls loadFile on the Swing thread, which builds the panel on first use. Saving goes through the
 * panel's save override, which queues an ImportNamedReferencesOperation that replaces the
 * dataset's files when the current user holds the reservation. On a JVM that is not 32-bit no
 * panel is built; the view shows a message and a Launch button instead.
 */
package com.teamcenter.rac.common.tcviewer;

import com.neva.COMClassObject;
import com.neva.COMIRunningObjectTable;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.namedreferences.ImportFilesFileChooser;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.table.YesNoRenderer;
import com.teamcenter.rac.common.tcviewer.multiplenamedrefs.MultipleNamedReferencesComboBox;
import com.teamcenter.rac.common.tcviewer.multiplenamedrefs.MultipleNamedReferencesControlContribution;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISaveablePart;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

@Deprecated
public class NevaIEViewer extends AbstractViewPanel implements InterfaceSignalOnClose, INevaViewerCallbackListener,
        InterfaceAIFComponentEventListener, INamedReferenceViewer, ISaveablePart, EventHandler {
    /**
     * Created lazily by initializeViewerPanel on the first loadFile. It stays null when the JVM is
     * not 32-bit, because constructIEPanel then returns null, so every use checks for null first.
     */
    protected NevaIEPanel ieViewer = null;
    /**
     * When true, the save override asks the user for a file through getImportFileOptions and
     * imports it as a new named reference. It is reset to false after each queued save.
     */
    private boolean newFile = false;
    private Frame parentFrame = null;
    private TCSession session = null;
    /**
     * Fetched once in the constructor. Used by isObjectCheckedOut and by the reservation-owner
     * checks in both queued operations.
     */
    protected TCReservationService reservationService = null;
    /**
     * Set together with file and fileType, either by getFileFromServer after a download or by the
     * save override from the chooser result. startImportFilesOperation reads all three.
     */
    private String datasetReferenceName = null;
    protected File file = null;
    private String fileType = null;
    /**
     * Dataset currently shown. setComponentInternal assigns it just before queuing the download,
     * and the import, cleanup and reload logic all act on it.
     */
    protected TCComponentDataset comp = null;
    /**
     * Records the selected object of the latest viewer input in setInput.
     */
    protected Object sourceComponent = null;
    private Registry registry = null;
    /**
     * Handle for the pre-shutdown subscription made in the constructor. closeSignaled removes it
     * and sets it to null.
     */
    private ServiceRegistration m_eventRegistration;
    /**
     * Guards addListeners so the shared component listener is attached only once. removeListeners
     * does not reset it.
     */
    private boolean listenersAdded = false;
    /**
     * Set by getFileFromServer when the chosen named reference holds more than one file. It then
     * makes the download fetch every file of that reference and makes the save replace them all.
     */
    private boolean m_containsMultipleFiles = false;
    /**
     * All files downloaded for the chosen reference when it holds several, kept so
     * startImportFilesOperation can upload the whole set again.
     */
    private File[] m_filesForSameRefName = null;
    /**
     * Reset to true for each new dataset, and cleared when another user holds the reservation or
     * the reservation lookup fails. isToolBarEnabledForComponent only ANDs into it, so once false
     * it stays false until the next setComponentInternal.
     */
    private boolean m_isToolbarEnabled = true;
    /**
     * Taken from the viewer input in setComponentInternal. Both updateDataPane and updateToolBar
     * add the named-reference chooser only when it is true.
     */
    private boolean m_promptMultipleNamedRefPref = false;
    /**
     * Maps a dataset uid to the temporary download folders used for it.
     * addTemporaryLocationForCleanup fills it and cleanTemporaryLocation drains it.
     */
    private Hashtable<String, List<String>> m_uidToTempLocationTable = new Hashtable(0);
    /**
     * The last dataset handed to a download operation. The running-application check runs only
     * while this is still null, that is, for the first download made by this viewer.
     */
    private TCComponentDataset prevComponent = null;
    private static final Logger logger = Logger.getLogger(NevaIEViewer.class);
    /**
     * Latest adapted viewer input. getFileFromServer reads its viewable reference types and
     * setComponentInternal reads its prompt preference, so it must be set before a download is
     * queued.
     */
    private TCComponentDatasetViewerInput m_viewerInput;
    /**
     * On a JVM that is not 32-bit, the object the Launch button opens: the viewable object if
     * there is one, otherwise the selected object.
     */
    private Object m_savedInput;
    /**
     * True only when the JVM reports a 32-bit data model. Every embedded-viewer path depends on
     * it.
     */
    private boolean m_OS32Bit;

    // Shows or hides the embedded viewer along with this panel and its parents
    ComponentAdapter componentEventHandler = new ComponentAdapter() {

        @Override
        public void componentShown(ComponentEvent e) {
            // The listener is attached to ancestors as well, so showing any of them runs this. The
            // viewer is shown only if the direct parent is also showing, and it is hidden if that
            // check throws.
            if (ieViewer != null) {
                try {
                    if (getParent() != null && getParent().isShowing()) {
                        ieViewer.showMode(true);
                    } else {
                        ieViewer.showMode(false);
                    }
                } catch (Exception ex) {
                    logException(ex);
                    ieViewer.showMode(false);
                }
            }
        }

        @Override
        public void componentHidden(ComponentEvent e) {
            if (ieViewer != null) {
                ieViewer.showMode(false);
            }
        }
    };

    /**
     * Loaded into the panel to blank the current document before another dataset is opened or
     * before navigation.
     */
    public static final String ABOUT_BLANK = "about:blank";

    public static final String PDF_FILE_EXT = ".pdf";
    public static final String PDF_FILE_EXT2 = ".PDF";

    /**
     * The three edits updateStack can make to the pending-object stack.
     */
    private enum MODE {
        ADD, REMOVE, CLEAR
    }

    public NevaIEViewer() {
        // The sun.arch.data.model property reports "32" or "64". Only the "32" case gets an
        // embedded panel.
        m_OS32Bit = System.getProperty("sun.arch.data.model").equals("32");
        session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        parentFrame = Utilities.getCurrentFrame();
        registry = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
        // Registers this viewer for session component events so processComponentEvents can reload
        // after check-in or reference changes.
        session.addAIFComponentEventListener(this);
        // This branch replaces the embedded viewer with a message label and a Launch button that
        // opens m_savedInput outside this panel.
        if (!m_OS32Bit) {
            add(new JLabel(registry.getString("nevaViewer.notSupported64Bit.MSG")));
            JButton btn = new JButton("Launch");
            btn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The work runs on the SWT display thread because it may create an SWT Shell.
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            // Datasets of type "MSPowerPoint", "MSPowerPointX" or "PDF" are opened
                            // with the session's open command instead of a new viewer shell.
                            if (isStandAloneFile(m_savedInput)) {
                                openFileStandAlone(m_savedInput);
                                return;
                            }
                            Display display = Display.getDefault();
                            // Any other input gets its own top-level shell, which the IViewerVP
                            // service fills before the shell is opened.
                            Shell shell = new Shell(display, SWT.SHELL_TRIM);
                            IViewerVP viewerVP = OSGIUtil.getService(Activator.getDefault(), IViewerVP.class);
                            viewerVP.create(shell, m_savedInput);
                            shell.open();
                        }

                        private boolean isStandAloneFile(Object object) {
                            if (object instanceof TCComponentDataset) {
                                String dType = ((TCComponentDataset) object).getType();
                                if (dType.equals("MSPowerPoint") || dType.equals("MSPowerPointX") || dType.equals("PDF"))
                                    return true;
                            }
                            return false;
                        }

                        // Adapts the input to an InterfaceAIFComponent and does nothing if that
                        // fails. It then asks the session for an open command for the active
                        // desktop and runs it modeless on the Swing thread; any failure is only
                        // logged.
                        private void openFileStandAlone(final Object object) {
                            final InterfaceAIFComponent comp =
                                    AdapterUtil.getAdapter(object, InterfaceAIFComponent.class);
                            if (comp == null)
                                return;

                            final InterfaceAIFComponent[] targets = new InterfaceAIFComponent[] { comp };
                            Utilities.invokeLater(new Runnable() {

                                public void run() {
                                    try {
                                        AIFDesktop desktop = AIFUtility.getActiveDesktop();

                                        AbstractAIFCommand openCommand =
                                                session.getOpenCommand(new Object[] { desktop, targets });

                                        if (openCommand != null)
                                            openCommand.executeModeless();
                                    } catch (Exception ex) {
                                        logger.error(ex.getLocalizedMessage(), ex);
                                    }
                                }
                            });
                        }

                    });

                }
            });
            add(btn);
        } else {
            // The 32-bit branch: a horizontal layout holds the panel, and the licence properties
            // must be set before the first panel is constructed.
            setLayout(new HorizontalLayout());
            try {
                getNevaLicenseFiles();
            } catch (IOException e) {
                Logger.getLogger(NevaIEViewer.class).error("Could not obtain Neva Licences", e);
            }
        }
        try {
            // If this throws, the failure is logged and the field stays null.
            reservationService = session.getReservationService();
        } catch (Exception ex) {
            logException(ex);
        }
        // Subscribes to workbench pre-shutdown so handleEvent can call closeSignaled before the
        // application exits.
        m_eventRegistration = ClientEventDispatcher.addEventHandler(this,
                new String[] { "org/eclipse/ui/Workbench/PreShutdown" });
    }

    protected File getFile() {
        return file;
    }

    @Override
    public void handleEvent(Event event) {
        // Only the pre-shutdown topic is handled; every other topic is ignored.
        if (event.getTopic().equals("org/eclipse/ui/Workbench/PreShutdown")) {
            closeSignaled();
        }
    }

    @Override
    public void setInput(Object obj) {
        // A plain File is loaded directly. This skips the dataset download and leaves comp and the
        // cached reference details unchanged.
        if (obj instanceof File) {
            loadFile((File) obj);
            return;
        }
        m_viewerInput =
                AdapterUtil.getAdapter(obj, TCComponentDatasetViewerInput.class);
        // Without a 32-bit JVM nothing is downloaded. The input is stored for the Launch button
        // and ReloadView is queued so the host panel refreshes, or NoViewDataFound is queued if
        // the input could not be adapted.
        if (!m_OS32Bit) {
            if (m_viewerInput != null) {
                m_savedInput =
                        m_viewerInput.getViewableObj() != null ? m_viewerInput.getViewableObj() : m_viewerInput.getSelectedObj();
                ViewerEvent viewerevent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ReloadView");
                viewerevent.queueEvent();
            } else {
                ViewerEvent viewerevent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                viewerevent.queueEvent();
            }
            return;
        }
        if (m_viewerInput != null) {
            // While busy, processComponentEvents ignores incoming events, so the viewer does not
            // reload itself mid-switch.
            setBusy(true);
            sourceComponent = m_viewerInput.getSelectedObj();
            try {
                // The current document is replaced with a blank page and the thread waits one
                // second before the next dataset is handled.
                if (ieViewer != null) {
                    ieViewer.openFile(ABOUT_BLANK);
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                logException(e);
            }
            if (m_viewerInput.getViewableObj() instanceof TCComponentDataset) {
                // The dataset is pushed to the front of the stack, and a download starts only if
                // nothing else is pending. Example: while A is still loading, B arrives; the stack
                // becomes [B, A] with size 2, so no download is started here for B.
                updateStack(m_viewerInput.getViewableObj(), MODE.ADD);
                if (m_objectsToProcessStack.size() == 1) {
                    setComponentInternal(m_viewerInput.getViewableObj());
                }
            } else {
                ViewerEvent viewerevent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                viewerevent.queueEvent();
            }
            // Cleared as soon as the download is queued; the download itself runs later on the
            // session queue.
            setBusy(false);
        } else {
            ViewerEvent viewerevent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
            viewerevent.queueEvent();
        }
    }

    /**
     * Hands the download to the session's operation queue rather than running it on the caller's
     * thread.
     */
    protected void startDownloadOperation(TCComponentDataset comp) {
        DatasetComponentDownloadOperation op = new DatasetComponentDownloadOperation(comp);
        comp.getSession().queueOperation(op);
    }

    protected TCSession getSession() {
        return session;
    }

    /**
     * Hook for subclasses. When it returns false, the download operation skips fetching and calls
     * handleEmbeddedEditingNotSupported on the Swing thread.
     */
    protected boolean embeddedEditingSupported() {
        return true;
    }

    protected void handleEmbeddedEditingNotSupported() {
        ViewerEvent evt = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
        evt.queueEvent();
    }

    /**
     * The viewable types are tried in the viewer input's order, and the first one that the dataset
     * definition declares and that holds files wins. Example: with types [A, B], if A is declared
     * but has no files, the inner loop breaks with fileFound still null, so B is tried; if B holds
     * two files, the multiple-files flag is set and B's first file name is the one shown.
     */
    protected File getFileFromServer(TCComponentDataset component) {

        File file = null;
        try {
            String[] referenceTypes = m_viewerInput.getViewableNamedRefTypes();

            String fileFound = null, referenceFound = null, fileFormatFound = null;

            NamedReferenceContext[] referenceContext =
                    component.getDatasetDefinitionComponent().getNamedReferenceContexts();
            String[] fileNameArray;
            for (int i = 0; i < referenceTypes.length; i++) {
                for (int j = 0; j < referenceContext.length; j++) {
                    if (referenceTypes[i].equals(referenceContext[j].getNamedReference())) {

                        fileNameArray = component.getFileNames(referenceContext[j].getNamedReference());
                        if (fileNameArray.length > 0) {
                            setContainsMultipleFiles(fileNameArray.length > 1);
                            referenceFound = referenceContext[j].getNamedReference();
                            fileFound = fileNameArray[0];
                            fileFormatFound = referenceContext[j].getFileFormat();
                        }
                        // Stops at the first matching context even when it has no files, so a
                        // reference type is never matched twice.
                        break;
                    }
                }
                if ((fileFound != null))
                    break;

            }

            if (referenceFound != null) {
                logMessage("Reference : " + referenceFound + ", File : " + fileFound);
                // Datasets of type "Text" use the shared export directory; other datasets use
                // their own working directory.
                String tmpLocation = getTemporaryLocation(component);
                try {
                    // With several files, every file of the reference is downloaded and kept for
                    // saving, and the file shown is the one whose name equals the first listed
                    // name.
                    if (containsMultipleFiles()) {
                        m_filesForSameRefName = component.getFiles(referenceFound, tmpLocation);

                        if (m_filesForSameRefName != null && m_filesForSameRefName.length > 0) {
                            for (File file_for_ref : m_filesForSameRefName) {
                                if (null != file_for_ref && file_for_ref.getName().equals(fileFound)) {
                                    file = file_for_ref;
                                    break;
                                }
                            }
                        }
                    } else
                        file = component.getFile(referenceFound, fileFound, tmpLocation);
                } catch (TCException tce) {
                    // handled by the lookup in the temporary location below
                }
                // The folder is recorded before success is checked, so a failed download's folder
                // is still cleaned up later. The shared export directory is never recorded.
                addTemporaryLocationForCleanup(component, tmpLocation);

                if (file == null) {
                    // Neither getFile() nor getFiles() returned the file;
                    // check whether it is still in the temporary location.
                    File possibleFile = new File(tmpLocation + File.separator + fileFound);
                    if (possibleFile.exists())
                        file = possibleFile;
                }

                // On success the reference name, file and format are cached for the save path.
                // deleteOnExit asks the JVM to remove the file when it exits.
                if (file != null) {
                    file.deleteOnExit();
                    datasetReferenceName = referenceFound;
                    this.file = file;
                    fileType = fileFormatFound;
                    return file;
                }
            }
        } catch (Exception ex) {
            // Any other failure is reported to the user and null is returned, which loadFile turns
            // into NoViewDataFound.
            MessageBox.post(null, registry.getString("nevaViewer.downloadFileError.MSG"), ex, false,
                    registry.getString("nevaViewer.downloadFileError.TITLE"), 1);
            file = null;
        }

        return file;
    }

    /**
     * Synchronized because it is reached both from setInput and updateViewer on the caller's
     * thread and from the download operation's Swing runnable. The file field is overwritten even
     * with null. The first call builds the panel; later calls refresh the panel's toolbar state
     * and source object before opening the file path.
     */
    protected synchronized void loadFile(File fileToLoad) {
        file = fileToLoad;
        if (fileToLoad != null) {
            try {
                if (ieViewer == null) {
                    logMessage("ieViewer is null. Delegating to initializeViewerPanel for initialization");
                    initializeViewerPanel(fileToLoad);
                } else {
                    logMessage("ieViewer is present. Opening the file : " + fileToLoad.getAbsolutePath());
                    ieViewer.setToolbarEnabled(isToolBarEnabledForComponent(comp));
                    ieViewer.setSourceObject(comp);
                    ieViewer.openFile(fileToLoad.getAbsolutePath());
                }
                if (ieViewer != null) {
                    logMessage("Turning on the ieViewer");
                    ieViewer.showMode(true);
                }
            } catch (Exception ex) {

                // Ordinary exceptions show the download error message. Native-link and
                // missing-class errors from the COM layer are only logged. Every failure path
                // queues NoViewDataFound so the host shows its empty state.
                MessageBox.post(null, registry.getString("nevaViewer.downloadFileError.MSG"), ex, false,
                        registry.getString("nevaViewer.downloadFileError.TITLE"), 1);
                ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                event.queueEvent();
            }  catch (UnsatisfiedLinkError e) {
                logException(e);
                ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                event.queueEvent();
            } catch (NoClassDefFoundError e) {
                logException(e);
                ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                event.queueEvent();
            }
        } else {
            logMessage("No file to load");            
            ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
            event.queueEvent();
        }
    }

    public NevaIEPanel getPanel() {
        return ieViewer;
    }

    /**
     * Hides and detaches the panel before closing it, then drops the pre-shutdown subscription and
     * deletes the current dataset's temporary folders. It is reached both from the host's close
     * signal and from handleEvent.
     */
    @Override
    public void closeSignaled() {
        if (ieViewer != null) {
            ieViewer.showMode(false);
            removeListeners();
            ieViewer.close(true);
            ieViewer.removeNevaCallbackListener(this);
        }
        ClientEventDispatcher.removeEventHandler(m_eventRegistration);
        m_eventRegistration = null;
        cleanTemporaryLocation(comp);
    }

    /**
     * Holds the panel's monitor while closing it and loading a blank page, which leaves the panel
     * in place and empty for reuse.
     */
    public void close() {
        if (ieViewer != null) {
            try {
                synchronized (ieViewer) {
                    ieViewer.close();
                    ieViewer.openFile(ABOUT_BLANK);
                }
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        resizeViewer();
        addListeners();
    }

    @Override
    public void removeNotify() {
        // Hides the embedded viewer before the Swing peer goes away.
        if (ieViewer != null) {
            ieViewer.showMode(false);
        }
        super.removeNotify();
    }

    /**
     * Copies this panel's preferred size to the embedded viewer and shows the viewer only if the
     * parent is visible. It is called from addNotify, where a parent exists.
     */
    private void resizeViewer() {
        if (ieViewer != null) {
            ieViewer.setPreferredSize(getPreferredSize());
            if (getParent().isShowing()) {
                ieViewer.showMode(true);
            } else {
                ieViewer.showMode(false);
            }
        }
    }

    /**
     * Attaches the listener to this panel and to every ancestor present at the first addNotify, so
     * hiding any of them, such as a containing tab, also hides the viewer.
     */
    private void addListeners() {
        if (listenersAdded == false) {
            addComponentListener(componentEventHandler);
            Container parent = getParent();
            while (parent != null) {
                parent.addComponentListener(componentEventHandler);
                parent = parent.getParent();
            }
            listenersAdded = true;
        }
    }

    /**
     * Walks the current parent chain, so it detaches only from the ancestors present now.
     */
    private void removeListeners() {
        Container parent = getParent();
        if (parent != null) {
            removeComponentListener(componentEventHandler);
            while (parent != null) {
                parent.removeComponentListener(componentEventHandler);
                parent = parent.getParent();
            }
        }
    }

    /**
     * Returns null unless the JVM is 32-bit. The anonymous subclass routes every save through the
     * import operation below and always allows closing before navigation.
     */
    protected NevaIEPanel constructIEPanel(File fileToLoad) {
        if (m_OS32Bit) {
            String fileToOpen = (fileToLoad != null) ? fileToLoad.getAbsolutePath() : "";
            boolean toolbarEnabled = isToolBarEnabledForComponent(comp);
            return new NevaIEPanel(comp, fileToOpen, toolbarEnabled, this) {
                @Override
                public void save(InterfaceAIFOperationListener l) {
                    // When there is no existing file of the supported
                    // types, let the user choose a file to import.
                    NevaIEViewer.this.setBusy(true);
                    super.save(l);
                    if (NevaIEViewer.this.newFile) {
                        Vector importOptions = NevaIEViewer.this.getImportFileOptions();
                        if (importOptions.size() > 0) {
                            NevaIEViewer.this.file = (File) importOptions.elementAt(0);
                            NevaIEViewer.this.fileType = (String) importOptions.elementAt(1);
                            NevaIEViewer.this.datasetReferenceName = (String) importOptions.elementAt(2);
                        } else {
                            NevaIEViewer.this.setBusy(false);
                            return;
                        }
                    }
                    // The caller's listener is added first, then one that clears busy when the
                    // import ends, so busy stays set for the whole queued upload.
                    AbstractAIFOperation op = new ImportNamedReferencesOperation(NevaIEViewer.this.newFile);
                    if (l != null) {
                        op.addOperationListener(l);
                    }
                    op.addOperationListener(new InterfaceAIFOperationListener() {

                        @Override
                        public void startOperation(String name) {}

                        @Override
                        public void endOperation() {
                            NevaIEViewer.this.setBusy(false);
                        }
                    });
                    NevaIEViewer.this.session.queueOperation(op);
                    // Reset right after queuing; the operation keeps its own copy of the flag.
                    NevaIEViewer.this.newFile = false;
                }

                @Override
                protected boolean closeExistingBeforeNavigation() {
                    return true;
                }
                
                @Override
                public void save() {
                    this.save(null);
                }
            };
        } else {
            return null;
        }
    }

    private boolean containsMultipleFiles() {
        return m_containsMultipleFiles;
    }

    private void setContainsMultipleFiles(boolean aContainsMultipleFiles) {
        m_containsMultipleFiles = aContainsMultipleFiles;
    }

    /**
     * Points the two licence system properties at licence files inside the bundle, and only when a
     * property is not already set. FileLocator.toFileURL extracts the entry to disk and returns a
     * file URL whose path looks like "/C:/dir/coroutine.license"; substring(1) turns that into
     * "C:/dir/coroutine.license".
     */
    private void getNevaLicenseFiles() throws IOException {
        Bundle nevaBundle = Platform.getBundle("com.teamcenter.rac.neva");
        if (System.getProperty("user.license.Coroutine") == null) {

            String neva_file = null;
            URL neva_url = FileLocator.toFileURL(nevaBundle.getEntry("coroutine.license"));
            neva_file = neva_url.getFile();
            // remove leading slash
            neva_file = neva_file.substring(1);
            System.setProperty("user.license.Coroutine", neva_file);

        }
        if (System.getProperty("user.license.Java2COM") == null) {

            String neva_file = null;
            URL neva_url = FileLocator.toFileURL(nevaBundle.getEntry("java2com.license"));
            neva_file = neva_url.getFile();
            neva_file = neva_file.substring(1);
            System.setProperty("user.license.Java2COM", neva_file);
        }
    }

    /**
     * Builds the panel for the first file and adds it with a centred, unbounded layout constraint.
     * On a JVM that is not 32-bit the panel is null and nothing is added.
     */
    private void initializeViewerPanel(File fileToLoad) throws Exception {
        logMessage("Inside initializeViewerPanel");
        ieViewer = constructIEPanel(fileToLoad);
        if (ieViewer != null) {
            add("unbound.bind.center.center", ieViewer);
        }
    }

    /**
     * A new component gets a single file with its type, format "Plain" and reference name.
     * Otherwise the edited file or files are uploaded under datasetReferenceName.
     */
    private void startImportFilesOperation(boolean isNewComponent) throws Exception {
        if (isNewComponent) {
            String[] s_file = new String[] { file.getAbsolutePath() };
            String[] s_fileType = new String[] { fileType };
            String[] s_fileFormat = new String[] { "Plain" };
            String[] s_refName = new String[] { datasetReferenceName };
            comp.setFiles(s_file, s_fileType, s_fileFormat, s_refName);
        } else {
            if (containsMultipleFiles()) {
                // Maintain multiple file functionality
                if (m_filesForSameRefName != null && m_filesForSameRefName.length > 0) {
                    String[] s_file = new String[m_filesForSameRefName.length];
                    String[] s_fileName = new String[m_filesForSameRefName.length];
                    String[] s_refName = new String[m_filesForSameRefName.length];
                    for (int counter = 0; counter < m_filesForSameRefName.length; counter++) {
                        s_file[counter] = m_filesForSameRefName[counter].getAbsolutePath();
                        s_fileName[counter] = m_filesForSameRefName[counter].getName();
                        s_refName[counter] = datasetReferenceName;
                    }
                    // Replace the previous files of this reference
                    // name with the edited ones.
                    comp.removeFiles(s_fileName, s_refName);
                    comp.setFiles(s_file, s_refName);
                } else {
                    String[] s_file = new String[] { file.getAbsolutePath() };
                    String[] s_refName = new String[] { datasetReferenceName };
                    comp.setFiles(s_file, s_refName);
                }
            } else {
                String[] s_file = new String[] { file.getAbsolutePath() };
                String[] s_refName = new String[] { datasetReferenceName };
                comp.setFiles(s_file, s_refName);
            }
        }
    }

    /**
     * Queued by the save override. The upload runs only when the dataset is reserved and the
     * reservation's user id equals the session user's; otherwise nothing is uploaded and no
     * message is shown.
     */
    private class ImportNamedReferencesOperation extends AbstractAIFOperation {

        private boolean isNewFile = false;

        public ImportNamedReferencesOperation(boolean isNewComponent) {
            this.isNewFile = isNewComponent;
        }

        @Override
        public void executeOperation() {
            try {
                NevaIEViewer.this.session.setStatus(registry.getString("importingFiles") + " " + file.toString());
                if (isObjectCheckedOut(comp)) {
                    TCComponentUser resOwner = (TCComponentUser) reservationService.getReservation(comp)
                            .getRelatedComponent("user_object");
                    boolean isObjectReservedByUser =
                            NevaIEViewer.this.session.getUser().getUserId().equals(resOwner.getUserId());
                    if (isObjectReservedByUser) {
                        startImportFilesOperation(isNewFile);
                    }
                }
            } catch (final Exception ex) {
                logException(ex);
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {

                        @Override
                        public void run() {
                            MessageBox.post(Utilities.getCurrentFrame(), ex);
                        }
                    });
                } catch (Exception ex2) {
                    logException(ex2);
                }
            }
            NevaIEViewer.this.session.setReadyStatus();
        }
    }

    /**
     * Returns either an empty vector or exactly three elements: file, file format and reference
     * type. It is empty when the definition has no named-reference contexts, when the user does
     * not approve the chooser, or when no file is selected. A lookup failure posts its error and
     * then the warning as well.
     */
    private Vector getImportFileOptions() {
        Vector v = new Vector();
        TCComponentDatasetDefinition datasetDefinition = null;
        NamedReferenceContext[] contexts = null;
        try {
            datasetDefinition = comp.getDatasetDefinitionComponent();
            contexts = datasetDefinition.getNamedReferenceContexts();
        } catch (Exception ex) {
            MessageBox.post(parentFrame, ex);
        }
        if (contexts == null || contexts.length == 0) {
            MessageBox.post(parentFrame, registry.getString("noRefTypeFound"), registry.getString("warning.TITLE"),
                    4);
            return v;
        }
        ImportFilesFileChooser importFilesFileChooser = new ImportFilesFileChooser(datasetDefinition, parentFrame);
        importFilesFileChooser.setSelectedFile(file);
        int chooserOptionSelected = importFilesFileChooser.showDialog(parentFrame, (String) null);
        if (chooserOptionSelected == JFileChooser.APPROVE_OPTION) {
            File file = importFilesFileChooser.getSelectedFile();
            String tmpFileFormat = importFilesFileChooser.getType();
            String refType = importFilesFileChooser.getReferenceType();
            if (file != null) {
                v.addElement(file);
                v.addElement(tmpFileFormat);
                v.addElement(refType);
            }
        }
        return v;
    }

    /**
     * Callback from the panel when a document has loaded. It clears busy, removes the loaded
     * object, takes the newest pending object (index 0, since ADD inserts at the front) and clears
     * the rest. Example: with [B, A], finishing A leaves [B]; B is taken and the stack becomes
     * empty.
     */
    @Override
    public void loadComplete(Object obj) {
        setBusy(false);
        updateStack(obj, MODE.REMOVE);
        Object objectToProcess = null;
        if (m_objectsToProcessStack.size() > 0) {
            objectToProcess = m_objectsToProcessStack.get(0);
            updateStack(null, MODE.CLEAR);
        }
        if (objectToProcess != null) {
            AbstractAIFOperation op = new AbstractAIFOperation() {

                @Override
                public void executeOperation() {}
            };
            getSession().queueOperation(op);
        }
    }

    @Override
    public void unloadComplete(Object obj) {}

    /**
     * The shared export directory is never recorded, so it is never deleted. A location recorded
     * twice for the same uid appears twice in the list.
     */
    protected void addTemporaryLocationForCleanup(TCComponentDataset component, String location) {
        if (location.equals(FileUtility.getExportDir()))
            return;
        String uid = component.getUid();
        List<String> list = m_uidToTempLocationTable.get(uid);
        if (list == null)
            list = new ArrayList<String>(0);
        list.add(location);
        m_uidToTempLocationTable.put(uid, list);
    }

    /**
     * Calls removeWorkingDir for every recorded folder of the dataset. The uid entry is dropped
     * only when every removal succeeds, so a later call retries all of them.
     */
    protected void cleanTemporaryLocation(TCComponentDataset component) {
        if (component == null || m_uidToTempLocationTable.isEmpty())
            return;
        String uid = component.getUid();
        if (uid != null && uid.length() > 0) {
            List<String> list = m_uidToTempLocationTable.get(uid);
            if (list == null || list.isEmpty())
                return;
            boolean isCleanSuccessful = true;
            for (String location : list) {
                try {
                    component.removeWorkingDir(location);
                } catch (TCException e) {
                    isCleanSuccessful = false;
                    logException(e);
                }
            }
            if (isCleanSuccessful)
                m_uidToTempLocationTable.remove(uid);
        }
    }

    /**
     * A null dataset or one of type "Text" gets the export directory. Other datasets get their
     * working directory, falling back to the export directory if that lookup fails.
     */
    protected String getTemporaryLocation(TCComponentDataset component) {
        String tmpLocation = FileUtility.getExportDir();
        if (component != null && !component.getType().equals("Text")) {
            try {
                tmpLocation = component.getWorkingDir();
            } catch (TCException e) {
                logException(e);
                tmpLocation = FileUtility.getExportDir();
            }
        }
        return tmpLocation;
    }

    /**
     * Resets every per-dataset flag and cached file detail before the new download so nothing
     * leaks from the previous dataset. It requires m_viewerInput to be set, and the cast requires
     * a dataset, which setInput checks first.
     */
    private void setComponentInternal(Object obj) {
        m_isToolbarEnabled = true;
        m_filesForSameRefName = null;
        m_containsMultipleFiles = false;
        datasetReferenceName = null;
        fileType = null;
        file = null;
        comp = (TCComponentDataset) obj;
        m_promptMultipleNamedRefPref = m_viewerInput.promptForMultipleNamedReferences();
        startDownloadOperation(comp);
    }

    /**
     * ADD inserts at index 0, so element 0 is always the newest object; REMOVE deletes the first
     * equal entry; CLEAR empties the stack.
     */
    private void updateStack(Object obj, MODE mode) {
        if (mode == MODE.ADD) {
            logMessage("Adding object : " + obj + " to the stack");
            m_objectsToProcessStack.add(0, obj);
        } else if (mode == MODE.REMOVE) {
            logMessage("Removing object : " + obj + " from the stack");
            m_objectsToProcessStack.remove(obj);
        } else if (mode == MODE.CLEAR) {
            logMessage("Clearing all objects from the stack");
            m_objectsToProcessStack.clear();
        }
    }

    /**
     * A Vector, so each single call is synchronized; it is touched from the Swing thread and from
     * panel callbacks.
     */
    private List<Object> m_objectsToProcessStack = new Vector<Object>(0);

    /**
     * Runs on the session operation queue. It downloads the file, decides the toolbar state and
     * then hands loading to the Swing thread.
     */
    public class DatasetComponentDownloadOperation extends AbstractAIFOperation {

        public TCComponentDataset component = null;

        public DatasetComponentDownloadOperation(TCComponentDataset component) {
            this.component = component;
        }

        @Override
        public void executeOperation() {
            // On the first download of "MSExcel" or "MSExcelX" data, warns the user if
            // isExcelRunning finds an instance in the COM running object table.
            checkExternalExcelApplication(component, prevComponent);
            prevComponent = component;
            getSession().setStatus(registry.getString("downloadingViewData"));
            File downloadedFile = null;
            // Reservation and audit handling applies only to a downloaded file whose dataset
            // supports the toolbar, meaning it is not "Text" or "PDF". A reservation held by
            // another user disables the toolbar and warns that changes will not take effect; a
            // lookup failure disables it silently.
            if (embeddedEditingSupported()) {
                downloadedFile = getFileFromServer(component);
                try {
                    if (downloadedFile != null && isToolBarSupportedForComponent(component)) {
                        if (isObjectCheckedOut(component)) {
                            TCComponentUser owner = (TCComponentUser) reservationService.getReservation(component)
                                    .getRelatedComponent("user_object");
                            String resOwner = owner.getUserId();
                            boolean isOwner = NevaIEViewer.this.session.getUser().getUserId().equals(resOwner);
                            m_isToolbarEnabled = isOwner;
                            if (!isOwner) {
                                MessageBox.post("Object has been checked out by " + resOwner
                                        + ", your changes will not take effect.", "Object Read-only", 4);
                            }
                        }
                        postDatasetEvent(component);
                    }
                } catch (TCException e) {
                    m_isToolbarEnabled = false;
                    logException(e);
                }
            }
            // Copied into a final local so the Swing runnable can use the result.
            final File fileFromServer = downloadedFile;
            // Loading runs on the Swing thread, and ReloadView is queued afterwards in both
            // branches so the host refreshes.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    if (!embeddedEditingSupported()) {
                        logMessage("Embedded editing not supported");
                        handleEmbeddedEditingNotSupported();
                    } else {
                        logMessage("Delegating to loadFile");
                        loadFile(fileFromServer);
                    }
                    ViewerEvent event = new ViewerEvent(NevaIEViewer.this, "com/teamcenter/rac/util/viewer/ReloadView");
                    event.queueEvent();
                }
            });
            // Cleared right after scheduling, before the Swing-thread load has finished.
            getSession().setStatus(null);
        }

        /**
         * Reads the TC_audit_manager preference at scope 4, and any failure counts as "OFF". Only
         * a case-insensitive "ON" posts an "__Open" event for the dataset with zero properties.
         * Partial-error messages and each nonzero ifail code with its client id are joined into
         * one message, which is shown if anything was collected. A ServiceException is only
         * logged.
         */
        private void postDatasetEvent(TCComponentDataset tcComponentDataset) {
            String defaultAuditMgrVal = "OFF";
            String auditMgrVal;
            try {
                auditMgrVal =
                        NevaIEViewer.this.session.getPreferenceService().getString(4, "TC_audit_manager");
            } catch (Exception ex) {
                auditMgrVal = defaultAuditMgrVal;
            }
            if (auditMgrVal.equalsIgnoreCase("ON")) {
                DataManagementService dmService = DataManagementService.getService(NevaIEViewer.this.session);
                int count = 0;
                String[] propertyNames = new String[count];
                String[] propertyValues = new String[count];
                DataManagement.PostEventObjectProperties[] postEventObjectProperties =
                        new DataManagement.PostEventObjectProperties[1];
                postEventObjectProperties[0] = new DataManagement.PostEventObjectProperties();
                postEventObjectProperties[0].primaryObject = tcComponentDataset;
                postEventObjectProperties[0].secondaryObject = null;
                postEventObjectProperties[0].propertyCount = count;
                postEventObjectProperties[0].propertyNames = propertyNames;
                postEventObjectProperties[0].propertyValues = propertyValues;
                postEventObjectProperties[0].errorCode = 0;
                postEventObjectProperties[0].errorMessage = new String();
                postEventObjectProperties[0].clientId = new String("postDatasetEvent");
                DataManagement.PostEventResponse response = null;
                try {
                    response = dmService.postEvent(postEventObjectProperties, "__Open");
                    if (response != null && response.output != null) {
                        int pError = response.serviceData.sizeOfPartialErrors();
                        StringBuilder errMsg = new StringBuilder();
                        boolean displayMessge = false;
                        for (int ii = 0; ii < pError; ii++) {
                            String[] msgIss = response.serviceData.getPartialError(ii).getMessages();
                            for (String msgIs : msgIss)
                                errMsg.append(msgIs);
                        }
                        for (int inx = 0; inx < response.output.length; inx++) {
                            if (response.output[inx].ifailError != 0) {
                                errMsg.append(response.output[inx].ifailError);
                                errMsg.append(response.output[inx].clientId);
                                displayMessge = true;
                            }
                        }
                        if (pError > 0 || displayMessge == true) {
                            MessageBox.post(errMsg.toString(), "", 1);
                        }
                    }
                } catch (ServiceException ex) {
                    logger.error(ex.getLocalizedMessage(), ex);
                }
            }
        }
    }

    @Override
    public void processComponentEvents(AIFComponentEvent[] event) {
        if (isBusy())
            return;
        if (isReloadRequired(comp, event) == true) {
            final AbstractAIFOperation reloadOp = new AbstractAIFOperation() {

                @Override
                public void executeOperation() {
                    if (isShowing() == true) {
                        final Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                List refs = UIUtilities.getViewReferences("com.teamcenter.rac.ui.views.ViewerView", true);
                                if (refs == null || refs.isEmpty())
                                    return;
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        setInput(comp);
                                    }
                                });
                            }
                        };
                        Display.getDefault().asyncExec(runnable);
                    }
                }
            };
            comp.getSession().queueOperation(reloadOp);
        }
    }

    @Override
    public boolean isDirty() {
        boolean isDirty = false;
        if (ieViewer != null && ieViewer.ie != null) {
            isDirty = ieViewer.isDocumentModified();
        }
        return isDirty;
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        if (ieViewer != null) {
            setBusy(true);
            ieViewer.save(new InterfaceAIFOperationListener() {

                @Override
                public void startOperation(String name) {}

                @Override
                public void endOperation() {
                    setBusy(false);
                }
            });
        }
    }

    @Override
    public void doSaveAs() {
        // Do nothing
    }

    @Override
    public boolean isSaveAsAllowed() {
        // Save As is never offered, matching the empty doSaveAs.
        return false;
    }

    @Override
    public boolean isSaveOnCloseNeeded() {
        return isToolBarEnabledForComponent(comp);
    }

    /**
     * True only for components of type "MSExcel" or "MSExcelX".
     */
    private boolean closeBeforeNavigationSupportedForObject(Object obj) {
        boolean isSupported = false;
        if (obj instanceof TCComponent) {
            String type = ((TCComponent) obj).getType();
            if (type != null && (type.equals("MSExcel") || type.equals("MSExcelX"))) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    /**
     * Info messages are written only while the "nevaieviewer" debug flag is on.
     */
    private void logMessage(String msg) {
        if (Debug.isOn("nevaieviewer"))
            logger.info(msg);
    }

    private void logException(Throwable e) {
        logger.error(e.getLocalizedMessage(), e);
    }

    /**
     * Arrays.sort reorders the caller's event array in place. A reload is needed in two cases. One
     * is a child-count change on this dataset that lists "ref_list". The other is a "checked_out"
     * change from a checked-out value ("Y", "Y/E", the checked-export value, or the logical Y or
     * Y/E display value) to " " or the logical No display value. Both values must be non-null.
     * Property changes on any other dataset are ignored.
     */
    protected boolean isReloadRequired(TCComponentDataset component, AIFComponentEvent[] events) {
        boolean isReloadRequired = false;
        if (events != null && events.length > 0) {
            Arrays.sort(events);
            for (AIFComponentEvent event : events) {
                if (event instanceof AIFComponentChildCountChangeEvent) {
                    InterfaceAIFComponent comp = event.getComponent();
                    if (comp != null && Utilities.isEqual(comp, component)) {
                        String[] eventStrngs = event.getEventStrings();
                        if (eventStrngs != null && eventStrngs.length > 0) {
                            for (String str : eventStrngs) {
                                if (str != null && str.equals("ref_list")) {
                                    isReloadRequired = true;
                                    break;
                                }
                            }
                        }
                    }
                } else if (event instanceof AIFComponentPropertyChangeEvent) {
                    InterfaceAIFComponent comp = event.getComponent();
                    if (comp instanceof TCComponentDataset && Utilities.isEqual(comp, component)) {
                        String[] changedProperties = ((AIFComponentPropertyChangeEvent) event).getChangedProperties();
                        for (String property : changedProperties) {
                            if (property.equals("checked_out") == true) {
                                // Reload when the dataset has been checked in
                                String newValue = (String) ((AIFComponentPropertyChangeEvent) event).getToValue(property);
                                String oldValue = (String) ((AIFComponentPropertyChangeEvent) event).getFromValue(property);
                                String checkedExportValue =
                                        Registry.getRegistry(YesNoRenderer.class).getString("checkedExport.VALUE");
                                TCTextService textService =
                                        OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                                textService.getTrueStringValues();
                                textService.getFalseStringValues();
                                String logicalYValue = TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE;
                                String logicalYEValue = TCTextService.TEXTSRV_LOGICAL_YE_DSP_VALUE;
                                String logicalNoValue = TCTextService.TEXTSRV_LOGICAL_NO_DSP_VALUE;
                                // Example: a change from "Y" to " " sets the result; a change from
                                // "Y" to "Y/E" does not, because the new value is neither blank
                                // nor the logical No value.
                                if (oldValue != null && newValue != null && (newValue.equals(" ") || newValue.equalsIgnoreCase(logicalNoValue))
                                        && (oldValue.equals("Y") || oldValue.equals("Y/E") || oldValue.equals(checkedExportValue)
                                                || oldValue.equalsIgnoreCase(logicalYValue) || oldValue.equalsIgnoreCase(logicalYEValue))) {
                                    isReloadRequired = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isReloadRequired;
    }

    /**
     * Blanks the panel only when it exists, agrees to close before navigation, and the target is
     * of type "MSExcel" or "MSExcelX". A failure is only logged.
     */
    protected void closeBeforeNavigationIfSupported(Object obj) {
        if (ieViewer != null && ieViewer.closeExistingBeforeNavigation()
                && closeBeforeNavigationSupportedForObject(obj)) {
            try {
                ieViewer.openFile(ABOUT_BLANK);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Has a side effect: ANDs the per-type support into m_isToolbarEnabled and returns the stored
     * result.
     */
    private boolean isToolBarEnabledForComponent(TCComponentDataset component) {
        boolean isSupportedForComp = isToolBarSupportedForComponent(component);
        m_isToolbarEnabled = m_isToolbarEnabled && isSupportedForComp;
        return m_isToolbarEnabled;
    }

    /**
     * A null dataset and types "Text" and "PDF" give false; every other type gives true.
     */
    private boolean isToolBarSupportedForComponent(TCComponentDataset component) {
        boolean isSupportedForComp = (component != null);
        if (component != null) {
            final String compType = component.getType();
            if (compType.equals("Text") || compType.equals("PDF"))
                isSupportedForComp = false;
        }
        return isSupportedForComp;
    }

    /**
     * Does anything only while _previousComponent is null. The warning is posted later on the
     * Swing thread because this is called from the operation thread.
     */
    private void checkExternalExcelApplication(TCComponentDataset _sourceComponent, TCComponentDataset _previousComponent) {
        if (_previousComponent == null) {
            String compType = _sourceComponent.getType();
            if (compType.equals("MSExcel") || compType.equals("MSExcelX")) {
                boolean isExcelRunning = isExcelRunning();
                if (isExcelRunning) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            MessageBox.post(registry.getString("excelAlreadyRunning"),
                                    registry.getString("excelAlreadyRunning.TITLE"), 4);
                        }
                    });
                }
            }
        }
    }

    /**
     * Initializes COM on the current thread and asks the running object table for the object
     * registered under the given moniker. A successful lookup means an instance exists, and both
     * references are released. Any Throwable gives false, releasing the table if it was obtained.
     */
    private boolean isExcelRunning() {
        COMClassObject.CoInitialize();
        COMIRunningObjectTable roTbl = null;
        try {
            roTbl = COMIRunningObjectTable.GetRunningObjectTable();
            roTbl.GetObject("!", "{00024500-0000-0000-C000-000000000046}").Release();
            roTbl.Release();
        } catch (Throwable e) {
            if (roTbl != null) {
                roTbl.Release();
                return false;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A TCException during the reservation query is logged and counts as not checked out.
     */
    public boolean isObjectCheckedOut(TCComponent component) {
        boolean isCheckedOut = false;
        try {
            isCheckedOut = reservationService.isReserved(component);
        } catch (TCException ex) {
            logException(ex);
        }
        return isCheckedOut;
    }

    @Override
    public void updateDataPane(JPanel paneToUpdate) {
    }

    @Override
    public void updateDataPane(TCDataPaneManager manager, String viewId) {
        if (comp != null && m_promptMultipleNamedRefPref) {
            MultipleNamedReferencesComboBox.createAndAddComboBox(comp, this, manager, viewId);
        }
    }

    @Override
    public void updateToolBar(final IToolBarManager toolBarManager) {
        SWTUIUtilities.asyncExec(new Runnable() {

            @Override
            public void run() {
                if (toolBarManager.find("NevaIENamedReferences") != null) {
                    toolBarManager.remove("NevaIENamedReferences");
                    toolBarManager.update(true);
                }
                if (comp != null && m_promptMultipleNamedRefPref) {
                    MultipleNamedReferencesControlContribution.createAndAddControlContribution(comp, NevaIEViewer.this,
                            "NevaIENamedReferences", toolBarManager);
                }
            }
        });
    }

    @Override
    public void updateViewer(TCComponentTcFile file) {
        try {
            File file1 = file.getFile(null);
            file1.deleteOnExit();
            loadFile(file1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public TCComponentTcFile getFileFromViewer() {
        return null;
    }
}
