/*
 * Shows a dataset's model file in an embedded JT viewer panel and saves 3D markup layers, 2D
 * markups and captured images back to the server as new datasets. setInput queues a download
 * operation that picks the first viewable named-reference file that reached local disk. When that
 * operation ends, a worker thread hands the file to the viewer and, for DirectModel3DMarkup
 * datasets, loads its layers into the layer tree. Toolbar presses, markup-dialog property changes
 * and viewer layer events drive the save paths: dirty layers are written locally, counted as
 * LAYER_SAVED events arrive, then uploaded with write tickets and turned into a dataset by the
 * viewer service. Instance fields carry the current dataset, the base-file arrays and the pending
 * save between these callbacks and background operations, and server property-change events reload
 * the viewer when the shown file's modification date changes.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.common.tcviewer.commands.savelayer.SaveLayerDialog;
import com.teamcenter.rac.common.tcviewer.commands.viewjtassy.ViewJTAssyConfirmDialog;
import com.teamcenter.rac.common.tcviewer.multiplenamedrefs.MultipleNamedReferencesComboBox;
import com.teamcenter.rac.common.tcviewer.multiplenamedrefs.MultipleNamedReferencesControlContribution;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerToolBar;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.ugs.plmvis.components.ExportImageEvent;
import com.ugs.plmvis.components.ExportImageListener;
import com.ugs.plmvis.components.Layer3DChangeEvent;
import com.ugs.plmvis.components.Layer3DChangeListener;
import com.ugs.plmvis.components.OutlineSavedEvent;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.ugs.plmvis.components.ToolbarButtonPressListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISaveablePart2;

/**
 * One instance is registered as a listener in several places: with the viewer for toolbar and
 * layer events, with the session for component events, and with each markup dialog for property
 * changes. The viewer and session registrations are made in the constructor, and closeSignaled
 * removes the session one.
 */
public class DirectModelViewer extends AbstractViewPanel implements PropertyChangeListener, ToolbarButtonPressListener,
        InterfaceSignalOnClose, Layer3DChangeListener, INamedReferenceViewer, InterfaceAIFComponentEventListener,
        ISaveablePart2, IPartActivationListener {
    /**
     * Created once in the constructor and not reassigned, so the null checks in closeSignaled and
     * elsewhere only guard calls made before construction finished.
     */
    protected JTViewer jtViewer;
    /**
     * Dataset currently shown; set from the viewer input in setInput and set to null by
     * closeSignal, after which updateToolBar and updateDataPane add no named-reference controls.
     */
    protected TCComponentDataset iComp;
    /**
     * Adapter of the object passed to setInput; supplies the viewable named-reference types and
     * the multiple-named-reference prompt preference.
     */
    private TCComponentDatasetViewerInput m_viewerInput;
    private TCComponent markupComp;
    private NewMarkupDialog newMarkupDlg;
    /**
     * The populate thread passes partFile straight to the viewer when this is 1; any other value
     * makes it read ajtFile as an assembly listing and download its piece parts first. The
     * download operation sets it to 1 whenever it finds a file.
     */
    private int assyOrSinglePart = 1;
    /**
     * These property names are the values compared in propertyChange and in
     * ThreeDViewerSaveDialog.propertyChange, where they appear as string literals rather than
     * through these constants.
     */
    public static final String TC_NEW_DATASET_OK = "TC NEWDATASET OK OPERATION";
    private static final String HLR_PREF_OK = "HIDDEN LINE REMOVAL PREFERENCE OK OPERATION";
    public static final String TC_SAVE_LAYER_OK = "TC SAVE LAYER OK OPERATION";
    public static final String MARKUP3D = "3DMarkup";
    private static final String DIRECT_MODEL = "DirectModel";
    private static final String IMAGE = "Image";
    private static final String MARKUP2D = "Markup";
    private static final String DIRECT_MODEL_3D_MARKUP = "DirectModel3DMarkup";
    public static final String MODEL_3D = "3DModel";
    private ExportImageListener exportImageListener;
    private OutlineSavedListener outlineSavedListener;
    /**
     * Markup dataset returned by the last layer upload; while set, saveAllLayers saves into it as
     * a new revision instead of asking for a name. setInput and updateViewerInternal clear it so a
     * new input starts fresh.
     */
    private TCComponentDataset threeDMarkupDataset;
    /**
     * Guard shared by the export and outline listeners so one capture produces at most one image
     * dataset; the capture and hidden-line operations reset it to false before they start.
     */
    private boolean isImageCapDataSetReady = false;
    /**
     * Set by process2DMarkup so that createCaptureImageDataSet, after uploading the image, goes on
     * to create the Markup dataset; cleared when that step is queued or when any step fails.
     */
    private boolean m_processing2DMarkup = false;
    /**
     * Static, so it is shared by all instances: once any instance with toolbars is built at
     * licence level above 2 it stays true for later instances, and it decides whether
     * NewMarkupDialog is built with outline support.
     */
    private static boolean addOutline;
    /**
     * Set to true in propertyChange before each dialog-driven operation; processImageCapture and
     * process2DMarkup dispose the dialog and drop the reference only while it is true.
     */
    private boolean closeNewMarkupDlg = true;
    private String imageFileName;
    /**
     * Command passed to jtViewer.captureImage, derived from the dialog's file-type index by
     * getFileTypeCmdFromIndex or fixed at 4 for 2D markup.
     */
    private int imageCapCmdIndex;
    private String imageDataSetName;
    private String imageDataSetDesc;
    private final TCSession m_session;
    /**
     * PV module level from TCPVViewerService; it picks the viewer constructor, enables outline
     * support above 2, shows the save and capture buttons above 1 and lets the download operation
     * run at all only above 0.
     */
    private int licLevel;
    private String fileExt;
    private String imageDefaultName;
    private String markup2dDefaultName;
    /**
     * Dataset types for which new 3D and 2D markups may be created, read from the VMU_Datasets
     * preference and defaulting to DirectModel; matched case-insensitively through searchString.
     */
    private String[] mkupEnbldDsets;
    private boolean enableCreateMarkupLayerButton = false;
    /**
     * Export directory plus the TcNavigatorDMV folder; downloaded piece parts, cache markers,
     * captured images and locally saved layer files are all written here.
     */
    private String workingDirPath;
    private TCEngineering tcEngToolbar = null;
    private String dsName;
    private String dsDescription;
    private boolean m_promptMultipleNamedRefPref = false;
    private TCComponent markupParent;
    /**
     * Written by DatasetComponentDownloadOperation and read by the populate thread after the
     * operation's endOperation, which decides between loading the viewer and queuing
     * NoViewDataFound.
     */
    private boolean dsetFileFound;
    private File partFile;
    private File ajtFile;
    private boolean isMarkupDataSet;
    private Thread viewerPopulateThread;
    /**
     * This and the following fields up to savedLayerCount hold one pending layer save:
     * saveAllDirtyLayers fills them with one entry per layer to save, and Layer3DChanged copies
     * them into the upload operation once enough LAYER_SAVED events have arrived.
     */
    private String[] layerName;
    private TCComponentTcFile[] mogsFile;
    private TCComponent currentParent;
    private TCComponent currentMarkup;
    private String currentName;
    private String currentDescription;
    private int currentVersion;
    private String[] osMarkupFileNames;
    /**
     * Number of LAYER_SAVED events to wait for; savedLayerCount is reset to 0 by
     * saveAllDirtyLayers and counts up in Layer3DChanged until it reaches this value.
     */
    private int maxDirtyLayerCount;
    private int savedLayerCount;
    /**
     * Parallel to allBaseFilesString: entry i of the string array is the original_file_name of
     * file i. Both are refilled by the download operation, saveAllLayers and
     * updateMarkupBaseFiles, and getLayerInfo maps layer names to files through them.
     */
    private TCComponentTcFile[] allBaseFiles;
    public String[] allBaseFilesString;
    /**
     * last_mod_date of the shown file, compared in processComponentEvents to decide whether a
     * changed file needs to be reloaded.
     */
    private String lastModifiedDate;
    /**
     * Set in the AWT runnable started by doSave and polled by its SWT event loop, which is why it
     * is volatile; doSave resets it to false afterwards.
     */
    private volatile boolean m_doneSaving = false;
    /**
     * True only after the populate thread has handed a file to the viewer; isDirty reports false
     * until then so a half-loaded input is never offered for saving.
     */
    private volatile boolean m_isInputSet = false;
    /**
     * Raised by LAYER_DIRTY events and recomputed from the viewer once a save's layers are all
     * written; cleared on new input, on close and when the user declines to save.
     */
    private volatile boolean m_isDirty = false;
    /**
     * File shown in the viewer; passed as the base file of new 3D markup datasets and matched by
     * UID when the dataset changes on the server.
     */
    private TCComponentTcFile m_tcFile;
    /**
     * Named-reference type the shown file was taken from, used in processComponentEvents to find
     * the current files of that type.
     */
    private String m_tcFileViewRef;
    /**
     * Last toolbar manager given to updateToolBar, kept so the named-reference control can be
     * rebuilt after a reload or close.
     */
    private IToolBarManager m_toolBarManager;
    private static final String TcNavigatorDMV = "TcNavigatorDMV";
    private static final Logger logger = Logger.getLogger(DirectModelViewer.class);

    static {
        // Raises this class's logger to DEBUG when the DirectModelViewer debug switch is on,
        // leaving it unchanged when debug logging is already enabled.
        if (!logger.isDebugEnabled() && Debug.isOn("DirectModelViewer")) {
            logger.setLevel(Level.DEBUG);
        }
        addOutline = false;
    }

    public DirectModelViewer() {
        // The active application's session is cast to TCSession, so the viewer can only be built
        // while a Teamcenter application is current.
        m_session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        // A registry bound to this class is preferred for messages; the session registry is the
        // fallback when none is found.
        registry = Registry.getRegistry(this);
        if (registry == null) {
            registry = m_session.getRegistry();
        }
        workingDirPath = new StringBuilder(String.valueOf(FileUtility.getExportDir())).append(File.separator)
                .append("TcNavigatorDMV").toString();
        // Assert.isTrue throws an assertion failure with the localized invalid-path message and
        // the path when the folder path is rejected, so construction stops before any file is
        // written there.
        Assert.isTrue(FileUtility.isValidPathString(workingDirPath),
                new StringBuilder(String.valueOf(Registry.getRegistry(FileUtility.class)
                        .getString(FileUtility.getInvalidPathMessage()))).append(" - ").append(workingDirPath).toString());

        File workingDir = new File(workingDirPath);
        if (!workingDir.exists()) {
            workingDir.mkdir();
        }
        // The JVM can delete this directory at exit only if it is empty by then; the files inside
        // are marked for deletion separately.
        workingDir.deleteOnExit();

        // Registry flags: viewJTToolbars picks between the bare viewer and the full toolbar
        // viewer, and markupLayerTreeVisible sets the initial tree panel visibility.
        boolean viewJTToolbars = getRegistry().getBoolean("viewJTToolbars", true);
        boolean markupLayerTreeVisible = getRegistry().getBoolean("markupLayerTreeVisible", false);

        TCPVViewerService viewerService = OSGIUtil.getService(Activator.getDefault(),
                TCPVViewerService.class);
        licLevel = viewerService.getPVModuleLevel();

        // Set before either JTViewer constructor runs, as a static setting of JTViewer.
        JTViewer.isNavigatorViewer(true);
        if (!viewJTToolbars) {
            // Without toolbars the viewer is built with -1 and no export or outline listeners are
            // added, so captured images never trigger createCaptureImageDataSet in this mode.
            jtViewer = new JTViewer(-1, false);
        } else {
            jtViewer = new JTViewer(licLevel, true, markupLayerTreeVisible, true, null);
            // Licence level 3 or more switches outline support on for this and all later instances
            // through the static flag.
            if (licLevel > 2) {
                addOutline = true;
            }

            // Both this listener and the outline listener below test and set
            // isImageCapDataSetReady, so whichever fires first for a capture creates the image
            // dataset and later events for that capture do nothing.
            exportImageListener = new ExportImageListener() {
                @Override
                public void exportedImage(ExportImageEvent event) {
                    if (!isImageCapDataSetReady) {
                        isImageCapDataSetReady = true;
                        createCaptureImageDataSet();
                    }
                }
            };

            jtViewer.addListener(JTViewer.ListenerType.ExportImageListener, exportImageListener);
            if (addOutline) {
                outlineSavedListener = new OutlineSavedListener() {
                    @Override
                    public void OutlineSaved(OutlineSavedEvent event) {
                        if (!isImageCapDataSetReady) {
                            isImageCapDataSetReady = true;
                            createCaptureImageDataSet();
                        }
                    }
                };
                jtViewer.addListener(JTViewer.ListenerType.OutlineSavedListener, outlineSavedListener);
            }
        }

        // Motion is disabled here and again in setInput for every new input.
        jtViewer.setMotionEnabled(false);
        setViewerToolbarListeners();
        setMarkupListeners();
        // Registers for server component events so processComponentEvents can reload the viewer
        // when the dataset's file changes; closeSignaled removes this registration.
        m_session.addAIFComponentEventListener(this);

        try {
            TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
            mkupEnbldDsets = preferenceService.getStringValues("VMU_Datasets");
            // A missing or empty preference falls back to a single DirectModel entry, so the
            // markup-enabled list is never empty when the preference lookup succeeds.
            if (mkupEnbldDsets == null || mkupEnbldDsets.length <= 0) {
                mkupEnbldDsets = new String[1];
                mkupEnbldDsets[0] = "DirectModel";
            }
        } catch (Exception e) {
            // A failed preference lookup is only shown to the user; construction continues and the
            // panel is still built.
            MessageBox.post(e);
        }

        // The viewer fills the whole panel through the centre of a BorderLayout.
        setLayout(new BorderLayout());
        add("Center", this.jtViewer);
        validate();
    }

    private void setMarkupListeners() {
        // Registers this instance for Layer3DChanged, which tracks dirty layers and starts the
        // upload once a save's layers are written.
        jtViewer.addListener(JTViewer.ListenerType.Layer3DChangeListener, this);
    }

    @Override
    public void setInput(Object obj) {
        // Both flags are cleared first so isDirty reports false while the new input is still
        // downloading.
        m_isDirty = false;
        m_isInputSet = false;
        m_viewerInput = AdapterUtil.getAdapter(obj,
                TCComponentDatasetViewerInput.class);

        // When the object cannot be adapted to a dataset viewer input, a NoViewDataFound event is
        // queued and the current dataset is left as it was.
        if (m_viewerInput != null) {
            iComp = (TCComponentDataset) m_viewerInput.getViewableObj();
            // Forgets a 3D markup created for the previous input so saveAllLayers does not save
            // into it.
            threeDMarkupDataset = null;
            if (registry == null) {
                registry = iComp.getSession().getRegistry();
            }
            m_promptMultipleNamedRefPref = m_viewerInput.promptForMultipleNamedReferences();
            // The download is only queued here; the rest of setInput runs before the file is
            // found, and the viewer is loaded later from the populate thread.
            startDatasetComponentDownload(iComp);
            jtViewer.setMotionEnabled(false);
            jtViewer.setConstraintTreeEnabled(false);
            try {
                // Records the first file's last_mod_date; with no files the previous value is
                // kept, and a server error is only logged.
                TCComponentTcFile[] tcFiles = iComp.getTcFiles();
                if (tcFiles.length > 0 && tcFiles[0] != null) {
                    lastModifiedDate = tcFiles[0].getProperty("last_mod_date");
                }
            } catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        } else {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    private void startDatasetComponentDownload(TCComponentDataset component) {
        // The operation picks the file and fills partFile, m_tcFile and dsetFileFound; the
        // listener below starts a separate thread that reads them once the operation ends.
        DatasetComponentDownloadOperation operation = new DatasetComponentDownloadOperation(component);
        operation.addOperationListener(new InterfaceAIFOperationListener() {
            @Override
            public void startOperation(String op) {
            }

            @Override
            public void endOperation() {
                viewerPopulateThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // dsetFileFound was written by the download operation just finished;
                            // it stays false when no named reference yielded a local file or the
                            // licence level is 0.
                            if (dsetFileFound) {
                                if (assyOrSinglePart == 1) {
                                    jtViewer.setInput(partFile);
                                } else {
                                    // Assembly path: counts the quoted part names after File
                                    // keywords in ajtFile and asks the user whether to download
                                    // them before viewing; 0 from getOkOrApply means go ahead,
                                    // anything else queues a PleaseUsePSEApplication event.
                                    int totParts = getPiecePartNames(ajtFile).size();
                                    ViewJTAssyConfirmDialog dialog = new ViewJTAssyConfirmDialog(totParts);
                                    dialog.setVisible(true);
                                    if (dialog.getOkOrApply() == 0) {
                                        downLoadPieceParts(ajtFile);
                                        jtViewer.setInput(partFile);
                                        jtViewer.repaint();
                                    } else {
                                        new ViewerEvent(DirectModelViewer.this,
                                                "com/teamcenter/rac/util/viewer/PleaseUsePSEApplication")
                                                .queueEvent();
                                    }
                                }
                                // Shows the layer tree only for DirectModel3DMarkup datasets and
                                // then updates toolbar buttons for the dataset type.
                                updateViewerPanel(isMarkupDataSet);
                                if (isMarkupDataSet) {
                                    // Loads every file of the 3DMarkup named reference as a layer;
                                    // updateViewerTreeView does nothing for other dataset types.
                                    updateViewerTreeView("3DMarkup");
                                }
                                new ViewerEvent(DirectModelViewer.this, "com/teamcenter/rac/util/viewer/ReloadView")
                                        .queueEvent();
                                // Set only on the success path, so isDirty keeps reporting false
                                // when no file was found or loading threw.
                                m_isInputSet = true;
                            }

                            if (!dsetFileFound) {
                                new ViewerEvent(DirectModelViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
                                        .queueEvent();
                            }

                            if (partFile != null) {
                                partFile.deleteOnExit();
                            }
                        } catch (Exception e) {
                            // Any failure while loading shows the error and reports
                            // NoViewDataFound, leaving m_isInputSet false.
                            MessageBox.post(e);
                            new ViewerEvent(DirectModelViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
                                    .queueEvent();
                        }
                    }
                });
                viewerPopulateThread.start();
            }
        });
        // The download runs through the platform operation service rather than on this thread.
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class)
                .queueOperation(operation);
    }

    private void downLoadPieceParts(File ajtFile2) {
        // performOperation runs the piece-part download on the session before the populate thread
        // continues to jtViewer.setInput; any failure is shown and loading goes on with partFile
        // as it is.
        PiecePartsDownloadOperation operation = new PiecePartsDownloadOperation(ajtFile2);
        try {
            iComp.getSession().performOperation(operation);
        } catch (Exception e) {
            MessageBox.post(e);
        }
    }

    // The cache file holds the dataset tag followed by the last modified date of its first file.
    private boolean getCachedFiles(TCComponentDataset component, String fileName) {
        // Returns true only when the marker file exists and its text equals the expected string
        // built from the dataset's first file. For example, with an object string starting with
        // ABCDEFGHIJKLMN and an OS last-modified value of 12345, the marker must read
        // ABCDEFGHIJKLMN12345.
        boolean filesExist = false;

        try {
            String cacheDirPath = new StringBuilder(String.valueOf(workingDirPath)).append(File.separator)
                    .append(fileName).toString();
            Assert.isTrue(FileUtility.isValidPathString(cacheDirPath),
                    new StringBuilder(String.valueOf(Registry.getRegistry(FileUtility.class)
                            .getString(FileUtility.getInvalidPathMessage()))).append(" - ").append(cacheDirPath)
                            .toString());

            File cacheFile = new File(cacheDirPath);
            // The marker is removed at JVM exit, so the cache only saves downloads within one
            // session.
            cacheFile.deleteOnExit();
            if (cacheFile.exists()) {
                TCComponentTcFile[] tcfiles = component.getTcFiles();
                // substring(0, 14) throws when the object string is shorter than 14 characters;
                // that and any other failure is caught below, queues NoViewDataFound and returns
                // false.
                String filestring = new StringBuilder(String.valueOf(tcfiles[0].getObjectString().substring(0, 14)))
                        .append(tcfiles[0].getOSLastModifiedDate()).toString();
                int length = filestring.length();
                char[] data = new char[length];
                FileReader fileReader = null;
                try {
                    fileReader = new FileReader(cacheFile);
                    // A single read of at most the expected length; a shorter marker gives a
                    // shorter string that cannot match, and an empty file returns -1, which makes
                    // copyValueOf throw into the catch below.
                    String val = String.copyValueOf(data, 0, fileReader.read(data, 0, length));
                    if (filestring.equals(val)) {
                        filesExist = true;
                    }
                } finally {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                }
            }
        } catch (Exception e) {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }

        return filesExist;
    }

    private void downLoadFiles(List list) {
        try {
            // Each list entry is either a bare UID or a file name and UID separated by '/'. For
            // example, part.jt/ABCDEFGHIJKLMNOPQ gives the file name part.jt and the UID
            // ABCDEFGHIJKLMNOPQ.
            Object imanNamedRefObject = null;
            int num = 0;
            while (num < list.size()) {
                String datasetTag = (String) list.get(num++);
                // Shows progress as the registry text followed by the 1-based position and the
                // total, such as 3 / 10.
                iComp.getSession().setStatus(new StringBuilder(
                        String.valueOf(Registry.getRegistry(this).getString("downloadingUpdate"))).append(" ")
                        .append(num).append(" / ").append(list.size()).toString());
                String uid = "";
                String filename = "";
                StringTokenizer st = new StringTokenizer(datasetTag, "/");
                String part1 = st.nextToken();
                Object part2 = null;
                // StringTokenizer returns the whole string as its first token when it holds no
                // '/', which is how a bare UID is recognised.
                if (part1.equals(datasetTag)) {
                    uid = part1;
                    filename = "";
                } else {
                    filename = part1;
                    uid = st.nextToken();
                }

                String strtempobj = null;
                // Only UIDs longer than 15 characters give a lookup tag, made of their first 14
                // characters; a shorter UID ends the whole method, so the remaining entries are
                // not downloaded.
                if (uid.length() > 15) {
                    strtempobj = uid.substring(0, 14);
                }
                if (strtempobj == null) {
                    return;
                }

                try {
                    TCComponentDataset dataSet = (TCComponentDataset) iComp.getSession()
                            .stringToComponent(strtempobj);
                    int fileInList = 0;
                    // The marker file is the target path with an f appended; an up-to-date marker
                    // skips the download of this entry.
                    boolean exists = getCachedFiles(dataSet,
                            new StringBuilder(String.valueOf(uid)).append("f").toString());
                    if (!exists) {
                        String fullname = new StringBuilder(String.valueOf(workingDirPath)).append(File.separator)
                                .append(uid).toString();
                        Assert.isTrue(FileUtility.isValidPathString(fullname), new StringBuilder(
                                String.valueOf(Registry.getRegistry(FileUtility.class)
                                        .getString(FileUtility.getInvalidPathMessage()))).append(" - ").append(fullname)
                                .toString());

                        File cacheFile = new File(new StringBuilder(String.valueOf(fullname)).append("f").toString());
                        File targetTemp = new File(fullname);

                        // Downloads the JTPART files into the working folder; when there are
                        // several, the first whose name does not start with TopOfAssembly is used,
                        // otherwise index 0.
                        File[] files = dataSet.getFiles("JTPART", workingDirPath);
                        if (files != null) {
                            if (files.length > 1) {
                                for (int i = 0; i < files.length; i++) {
                                    if (!files[i].getName().startsWith("TopOfAssembly")) {
                                        fileInList = i;
                                        break;
                                    }
                                }
                            }
                            // An older copy at the target path is removed first, because renameTo
                            // fails when the destination exists on some platforms; failures are
                            // only logged.
                            if (targetTemp.exists()) {
                                if (!targetTemp.delete()) {
                                    logger.error(new StringBuilder("Failed to delete ")
                                            .append(targetTemp.getAbsolutePath()).toString());
                                }
                            }
                            if (!files[fileInList].renameTo(targetTemp)) {
                                logger.error(new StringBuilder("Failed to rename ").append(files[fileInList])
                                        .append(" to ").append(targetTemp.getAbsolutePath()).toString());
                            }
                        }

                        TCComponentTcFile[] tcFiles = dataSet.getTcFiles();
                        // The marker is written only when the dataset has a file at the chosen
                        // index, in the same 14-character-prefix plus OS-last-modified format that
                        // getCachedFiles compares.
                        if (tcFiles != null && tcFiles.length >= fileInList + 1 && tcFiles[fileInList] != null) {
                            FileWriter fileWriter = null;
                            try {
                                fileWriter = new FileWriter(cacheFile);
                                fileWriter.write(tcFiles[fileInList].getObjectString().substring(0, 14));
                                fileWriter.write(String.valueOf(tcFiles[fileInList].getOSLastModifiedDate()));
                                fileWriter.flush();
                                boolean written = true;
                            } finally {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                            }
                        }
                    }
                } catch (TCException e) {
                    logger.error("Unusable Dataset tag", e);
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        } catch (Exception e) {
            // Any other failure, including an invalid target path, stops the remaining downloads
            // and is shown to the user.
            MessageBox.post(e);
        }
    }

    @Override
    public void closeSignaled() {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("DirectModelViewer: closeSignaled: ").append(this).toString());
        }

        // Nothing to save or unregister when the viewer was never created.
        if (jtViewer == null) {
            return;
        }

        // The unsaved-layer prompt and any save it starts come before enableAllListeners(false),
        // because saving relies on LAYER_SAVED events from the viewer reaching Layer3DChanged.
        checkForUnSaveMarkupLayer();
        jtViewer.enableAllListeners(false);
        m_session.removeAIFComponentEventListener(this);
    }

    private List getPiecePartNames(File ajtFile2) {
        // Collects the quoted string after each File word in the assembly file; for example File
        // "wheel.jt" adds wheel.jt. A missing or unreadable file gives the names read so far,
        // possibly none.
        List partList = new ArrayList();

        try {
            FileReader fileReader = new FileReader(ajtFile2);
            BufferedReader bufferReader = new BufferedReader(fileReader);
            StreamTokenizer tokenizer = new StreamTokenizer(bufferReader);

            int ttype;
            // -1 is StreamTokenizer.TT_EOF and -3 is TT_WORD, so only unquoted words equal to File
            // start a lookup.
            while ((ttype = tokenizer.nextToken()) != -1) {
                if (ttype == -3 && tokenizer.sval != null && tokenizer.sval.equals("File")) {
                    getPartAndFile(tokenizer, partList);
                }
            }
            bufferReader.close();
            fileReader.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        return partList;
    }

    private void getPartAndFile(StreamTokenizer tokenizer, List partList) {
        try {
            int ttype;
            do {
                // Skips tokens until a double-quoted string (token type 34, the '"' character) and
                // adds its text; reaching end of file first adds nothing.
                if ((ttype = tokenizer.nextToken()) == -1) {
                    return;
                }
            } while (ttype != 34);

            String item = tokenizer.sval;
            partList.add(item);
        } catch (IOException e) {
            MessageBox.post(e);
        }

    }

    private void updateViewerPanel(boolean isMKDataSet) {
        // Runs on the UI thread because it changes the viewer's panels and the toolbar button
        // visibility.
        Utilities.invokeLater(new Runnable() {
            public void run() {
                if (jtViewer != null) {
                    jtViewer.setTreePanelVisible(isMKDataSet);
                    setViewerVariables();
                    doLayout();
                    validate();
                    repaint();
                }
            }
        });
    }

    private synchronized void createCaptureImageDataSet() {
        try {
            TCPVViewerService markupService = OSGIUtil.getService(Activator.getDefault(),
                    TCPVViewerService.class);
            // The image dataset is created against the viewed dataset and its first file.
            TCComponentTcFile mogsFile = iComp.getTcFiles()[0];
            TCComponentTcFile[] tmpMOGS = null;
            WriteTicketInfo[] ticketInfos = new WriteTicketInfo[1];
            File imageCapFile = new File(imageFileName);
            imageCapFile.deleteOnExit();
            // The upload name is the file name part of imageFileName; its extension is what
            // follows the last '.', or dat when there is no dot or it is the last character. For
            // example, Img_A.png gives png.
            int idx = imageFileName.lastIndexOf(File.separator);
            String viewFileName = imageFileName.substring(idx + 1);
            String[] filePaths = new String[] { imageFileName };
            int index = viewFileName.lastIndexOf(46);
            String ext = null;
            if (index != -1 && index != viewFileName.length() - 1) {
                ext = viewFileName.substring(index + 1);
            } else {
                ext = "dat";
            }

            ticketInfos[0] = new WriteTicketInfo(TicketFileType.BINARY, viewFileName, imageDataSetName, "Image",
                    ext);
            String[] tickets;

            try {
                // Gets one write ticket for an Image file, registers it with the FMS client cache
                // and uploads the local file before the dataset is created; any failure becomes a
                // TCException handled below.
                tickets = TCComponentTcFileType.getWriteFileTickets(m_session, "Image", 1, ticketInfos);
                String[] registeredTickets = FmsFileCacheProxy.RegisterTickets(tickets);
                FmsFileCacheProxy.uploadFilesToPlm(registeredTickets, null, null, filePaths);
            } catch (Exception e) {
                throw new TCException(e);
            }

            String[] files = new String[] { viewFileName };
            // The created dataset is kept in markupComp, where create2dMarkupLayer reads its Image
            // files when a 2D markup follows.
            markupComp = markupService.pvCreateDataset("Image", null, iComp, mogsFile, tmpMOGS, files, imageDataSetName,
                    imageDataSetDesc, tickets);
        } catch (TCException tce) {
            // On failure the 2D markup step is cancelled and the error shown; the dialog buttons
            // are still re-enabled below.
            m_processing2DMarkup = false;
            MessageBox.post(tce);
        }

        // enableNewMarkupDialog does nothing when the dialog has already been disposed.
        enableNewMarkupDialog(true);
        // For a 2D markup the Markup dataset is created in a separate queued operation; otherwise
        // the viewed dataset's children are fetched and the result discarded.
        if (m_processing2DMarkup) {
            m_processing2DMarkup = false;
            OSGIUtil.getService(Activator.getDefault(), IOperationService.class)
                    .queueOperation(new AbstractAIFOperation() {
                        public void executeOperation() throws Exception {
                            create2dMarkupLayer();
                        }
                    });
        } else {
            try {
                iComp.getChildren();
            } catch (TCException e) {
                Logger.getLogger(DirectModelViewer.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    private boolean checkForDirty() {
        // Returns true only when the viewer reports dirty layers and the user answers yes (0); in
        // that case the save is run before returning.
        boolean isDirty = false;
        if (this.isDirty()) {
            int value = this.promptToSaveOnClose();
            if (value == 0) {
                isDirty = true;
                this.doSave(new NullProgressMonitor());
            }
        }

        return isDirty;
    }

    private void create2dMarkupLayer() {
        // This local variable holds the new Markup dataset, while this.markupComp is the image
        // dataset created by createCaptureImageDataSet, whose image file is attached and under
        // which the new dataset is inserted.
        TCComponent markupComp = null;
        String markupType = null;
        registry = Registry.getRegistry(this);
        String datasetName = this.iComp.toString();
        // Replaces ten characters not allowed in file names with underscores; for example A/B:C
        // becomes A_B_C before the registry prefix is added and TCUtilities.createMarkupName
        // adjusts the name.
        datasetName = datasetName.replace('/', '_');
        datasetName = datasetName.replace('\\', '_');
        datasetName = datasetName.replace(':', '_');
        datasetName = datasetName.replace('*', '_');
        datasetName = datasetName.replace('?', '_');
        datasetName = datasetName.replace('"', '_');
        datasetName = datasetName.replace('<', '_');
        datasetName = datasetName.replace('>', '_');
        datasetName = datasetName.replace('|', '_');
        datasetName = datasetName.replace(';', '_');
        String defaultNewDatasetName = this.registry.getString("DirectModelViewer.markupPrefix") + datasetName;
        defaultNewDatasetName = TCUtilities.createMarkupName(this.m_session, defaultNewDatasetName);
        String dsetDescription = null;
        markupType = "Image";
        TCComponentDatasetType dsetType = null;

        try {
            String datasetTypeName = "Markup";
            TCTypeService ts = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
            dsetType = (TCComponentDatasetType) ts.getTypeComponent(datasetTypeName);
            // Creates a Markup dataset with no description, then downloads the image dataset's
            // Image files to the working folder and attaches the first one.
            markupComp = dsetType.create(defaultNewDatasetName, dsetDescription, datasetTypeName);
            File[] imageFiles = ((TCComponentDataset) this.markupComp).getFiles(markupType, this.workingDirPath);
            File targetImage = imageFiles[0];
            String[] filePaths = new String[] { targetImage.getPath() };
            String[] refList = new String[] { markupComp.getType() };
            String[] imageCapture = new String[] { "Image" };
            String[] valueList = new String[] { "Plain" };
            ((TCComponentDataset) markupComp).setFiles(filePaths, refList, valueList, imageCapture);
        } catch (TCException e) {
            MessageBox.post(e);
        }

        // The new markup is inserted under the image dataset with the DMI_markup relation at
        // position 0; when creation failed a NoViewDataFound event is queued instead.
        if (markupComp != null) {
            List children = new ArrayList(1);
            children.add(markupComp);

            try {
                this.markupComp.insertRelated("DMI_markup", children, 0);

                try {
                    this.iComp.getChildren();
                } catch (TCException e) {
                    Logger.getLogger(DirectModelViewer.class).error(e.getLocalizedMessage(), e);
                }
            } catch (Exception e) {
                MessageBox.post(e);
            }
        } else {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }

    }

    protected void processImageCapture(ActionEvent e) {
        // Reads the dialog's file-type index and maps it to an extension and capture command; for
        // example index 5 gives .png and command 8, so name Img_A is captured to the working
        // folder as Img_A.png.
        try {
            String fileExtension = null;
            int dsetFileTypeIndex = this.newMarkupDlg.getDatasetFileTypeIndex();
            fileExtension = this.getFileTypeNameFromIndex(dsetFileTypeIndex);
            this.imageCapCmdIndex = this.getFileTypeCmdFromIndex(dsetFileTypeIndex);
            this.imageDataSetName = this.newMarkupDlg.getDatasetName();
            this.imageFileName = new StringBuilder(String.valueOf(this.workingDirPath)).append(File.separator)
                    .append(this.imageDataSetName).append(fileExtension).toString();
            Assert.isTrue(FileUtility.isValidPathString(this.imageFileName), new StringBuilder(String
                    .valueOf(Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())))
                            .append(" - ").append(this.imageFileName).toString());
            this.imageDataSetDesc = this.newMarkupDlg.getDatasetDescription();
            // Dialog buttons stay disabled while the capture runs and are re-enabled by
            // createCaptureImageDataSet or by the failure handler here.
            this.enableNewMarkupDialog(false);
            // The CGM index goes through hidden line removal instead of a raster capture, so
            // imageCapCmdIndex is not used for it.
            if (dsetFileTypeIndex == NewMarkupDialog.CGM_TYPE_INDEX) {
                this.fireHideLineRemovalOperation();
            } else {
                this.fireImageCapureOperation();
            }
        } catch (Exception ex) {
            MessageBox.post(ex);
            this.enableNewMarkupDialog(true);
        }

        // The dialog is disposed as soon as the operation is queued, before the capture has
        // finished.
        if (this.closeNewMarkupDlg) {
            this.newMarkupDlg.disposeDialog();
            this.newMarkupDlg = null;
        }

    }

    private void fireHideLineRemovalOperation() {
        // Queues hidden line removal to imageFileName; the image dataset is not created here but
        // from the export or outline listener after the flag has been cleared.
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class)
                .queueOperation(new AbstractAIFOperation(
                        Registry.getRegistry(this).getString("BOMLineViewer.OutlineTitle")) {
                    public void executeOperation() throws TCException {
                        try {
                            isImageCapDataSetReady = false;
                            jtViewer.performHiddenLineRemoval(imageFileName, 0);
                        } catch (Exception e) {
                            throw new TCException(e);
                        }

                    }
                });
    }

    private void fireImageCapureOperation() {
        // Queues the capture; isImageCapDataSetReady is cleared first so the export listener will
        // create the dataset for this capture, and any failure is rethrown as a TCException.
        AbstractAIFOperation aifoperation = new AbstractAIFOperation(
                Registry.getRegistry(this).getString("BOMLineViewer.ImageCaptureTitle")) {
            public void executeOperation() throws TCException {
                try {
                    isImageCapDataSetReady = false;
                    jtViewer.captureImage(imageFileName, imageCapCmdIndex);
                    if (iComp != null) {
                        iComp.getChildren();
                    }
                } catch (Exception e) {
                    throw new TCException(e);
                }

            }
        };
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class)
                .queueOperation(aifoperation);
    }

    private synchronized void performJTViewerToolbarAction() {
        if (this.jtViewer == null) {
            return;
        }

        // With no unsaved layer only a warning is shown; otherwise the save of the viewed
        // dataset's layers runs on the UI thread.
        if (!this.jtViewer.isAnyUnSavedLayer()) {
            MessageBox.post(this.registry.getString("DirectModelViewer.noLayerToSave"),
                    this.registry.getString("DirectModelViewer.warning"), 4);
        } else {
            Utilities.invokeLater(new Runnable() {
                public void run() {
                    saveAllLayers(iComp);
                }
            });
        }

    }

    private void enableNewMarkupDialog(boolean enable) {
        // Safe to call after the dialog has been disposed and cleared.
        if (this.newMarkupDlg != null) {
            this.newMarkupDlg.enableDialogButtons(enable);
        }

    }

    public void setViewerToolbarListeners() {
        // Registers this instance for toolbarButtonPress.
        this.jtViewer.addListener(JTViewer.ListenerType.ToolbarButtonPressListener, this);
    }

    public void toolbarButtonPress(ToolbarButtonPressEvent tbe) {
        int buttonID = tbe.getCommandID();
        String toolbarName = tbe.getEnglishToolbarName();
        TCEngineering tcEng = this.jtViewer.getTcEngToolbar();
        String myToolbarName = null;
        boolean found3dOutline = false;
        if (tcEng != null) {
            myToolbarName = tcEng.getToolbarName();
        }

        // Only presses on the viewer's own Teamcenter toolbar are routed, matched by English name;
        // the three handled button IDs lead to the 3D layer save, the 2D markup dialog and the
        // image capture dialog, and any other ID is ignored.
        if (toolbarName.equals(myToolbarName)) {
            if (buttonID == 9336) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Second button pressed for 3d markup");
                }

                this.performJTViewerToolbarAction();
            } else if (buttonID == 9329) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Third button pressed for 2d markup");
                }

                this.create2dMarkup();
            } else if (buttonID == 9330) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Fourth button pressed for image capture");
                }

                this.createImageCaptureDlg();
            }
        } else {
            // On the 3D markup toolbar one button also opens the layer tree panel when it is
            // hidden; a null own-toolbar name always lands in this branch.
            found3dOutline = toolbarName.equals(ToolbarBase.ID_3D_Markup) && buttonID == 9732;
            if (found3dOutline && !this.jtViewer.getTreePanelVisible()) {
                this.jtViewer.setTreePanelVisible(true);
            }
        }

    }

    private void create2dMarkup() {
        // Opens the dialog for a 2D markup; the user's choice returns through propertyChange as TC
        // NEWDATASET OK OPERATION with MARKUP_2D_TYPE.
        this.newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.MARKUP_2D_TYPE, addOutline,
                AIFDesktop.getActiveDesktop());
        this.newMarkupDlg.setTitle(this.registry.getString("DirectModelViewer.Create2DMarkupTitle"));
        String datasetName = this.iComp.toString();
        datasetName = datasetName.replace('/', '_');
        datasetName = datasetName.replace('\\', '_');
        datasetName = datasetName.replace(':', '_');
        datasetName = datasetName.replace('*', '_');
        datasetName = datasetName.replace('?', '_');
        datasetName = datasetName.replace('"', '_');
        datasetName = datasetName.replace('<', '_');
        datasetName = datasetName.replace('>', '_');
        datasetName = datasetName.replace('|', '_');
        datasetName = datasetName.replace(';', '_');
        // The default name is the registry prefix plus the sanitized dataset name, cut to its
        // first 32 characters; for example a 40-character result keeps characters 0 to 31.
        this.imageDataSetName = this.registry.getString("DirectModelViewer.imagePrefix") + datasetName;
        if (this.imageDataSetName.length() > 32) {
            this.imageDataSetName = this.imageDataSetName.substring(0, 32);
        }

        this.newMarkupDlg.displayDatasetName(this.imageDataSetName);
        this.newMarkupDlg.enableDialogButtons(true);
        this.newMarkupDlg.addPropertyChangeListener(this);
        this.newMarkupDlg.enableFileTypeListEdit(false);
    }

    private void createImageCaptureDlg() {
        // Same flow as create2dMarkup but for an image capture, with the default name kept in
        // imageDefaultName; OK leads to processImageCapture.
        this.newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.IMAGE_CAPTURE_TYPE, addOutline,
                AIFDesktop.getActiveDesktop());
        this.newMarkupDlg.setTitle(this.registry.getString("BOMLineViewer.ImageCaptureTitle"));
        String datasetName = this.iComp.toString();
        datasetName = datasetName.replace('/', '_');
        datasetName = datasetName.replace('\\', '_');
        datasetName = datasetName.replace(':', '_');
        datasetName = datasetName.replace('*', '_');
        datasetName = datasetName.replace('?', '_');
        datasetName = datasetName.replace('"', '_');
        datasetName = datasetName.replace('<', '_');
        datasetName = datasetName.replace('>', '_');
        datasetName = datasetName.replace('|', '_');
        datasetName = datasetName.replace(';', '_');
        this.imageDefaultName = this.registry.getString("DirectModelViewer.imagePrefix") + datasetName;
        if (this.imageDefaultName.length() > 32) {
            this.imageDefaultName = this.imageDefaultName.substring(0, 32);
        }

        this.newMarkupDlg.displayDatasetName(this.imageDefaultName);
        this.newMarkupDlg.enableDialogButtons(true);
        this.newMarkupDlg.addPropertyChangeListener(this);
        this.newMarkupDlg.enableFileTypeListEdit(false);
    }

    private String getFileTypeNameFromIndex(int index) {
        // Maps the dialog's file-type index to the extension of the captured file; indexes outside
        // 0 to 10 fall back to .jpg.
        switch (index) {
        case 0:
        case 1:
        case 2:
            return ".bmp";
        case 3:
            return ".jpg";
        case 4:
        case 5:
        case 6:
            return ".png";
        case 7:
        case 8:
        case 9:
            return ".tif";
        case 10:
            return ".cgm";
        default:
            return ".jpg";
        }
    }

    private int getFileTypeCmdFromIndex(int index) {
        // Maps the same index to the capture command passed to captureImage; 10 and any other
        // index outside 0 to 9 give 4, the same as index 3.
        switch (index) {
        case 0:
            return 1;
        case 1:
            return 2;
        case 2:
            return 3;
        case 3:
            return 4;
        case 4:
            return 7;
        case 5:
            return 8;
        case 6:
            return 9;
        case 7:
            return 12;
        case 8:
            return 13;
        case 9:
            return 14;
        default:
            return 4;
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Without an enabled FMS client cache no upload can be made, so the event is ignored after
        // an error message.
        if (!FmsFileCacheProxy.isFccEnabled()) {
            MessageBox.post(this.registry.getString("Fms.NotEnabled"), this.registry.getString("Fms.Error"), 64);
        } else {
            String propName = evt.getPropertyName();
            if (propName.equals("TC NEWDATASET OK OPERATION")) {
                // The new value is the dialog type, which selects image capture, 2D markup or a
                // new 3D markup dataset.
                int fileTypeIdx = ((Integer) evt.getNewValue()).intValue();
                this.closeNewMarkupDlg = true;
                if (fileTypeIdx == NewMarkupDialog.IMAGE_CAPTURE_TYPE) {
                    this.processImageCapture(null);
                } else if (fileTypeIdx == NewMarkupDialog.MARKUP_2D_TYPE) {
                    this.process2DMarkup();
                } else if (fileTypeIdx == NewMarkupDialog.MARKUP_3D_TYPE) {
                    // For a new 3D markup the name and description come from the dialog, and the
                    // dirty layers are saved under markupParent with no existing markup, as
                    // version 1.
                    this.dsName = this.newMarkupDlg.getDatasetName();
                    this.dsDescription = this.newMarkupDlg.getDatasetDescription();
                    this.newMarkupDlg.disposeDialog();
                    this.saveAllDirtyLayers(this.markupParent, null, this.dsName, this.dsDescription, 1);
                }
            } else if (propName.equals("HIDDEN LINE REMOVAL PREFERENCE OK OPERATION")) {
                // The hidden-line-removal preference event only opens the viewer's preference
                // window.
                this.jtViewer.launchHiddenLineRemovalPrefs();
            }
        }

    }

    private void process2DMarkup() {
        try {
            // A 2D markup always captures a JPEG with command 4, the same pair as file-type index
            // 3, and sets the flag that makes createCaptureImageDataSet create the Markup dataset
            // afterwards.
            String fileExtension = ".jpg";
            this.imageCapCmdIndex = 4;
            this.m_processing2DMarkup = true;
            this.imageDataSetName = this.newMarkupDlg.getDatasetName();
            this.imageFileName = new StringBuilder(String.valueOf(this.workingDirPath)).append(File.separator)
                    .append(this.imageDataSetName).append(fileExtension).toString();
            Assert.isTrue(FileUtility.isValidPathString(this.imageFileName), new StringBuilder(String
                    .valueOf(Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())))
                            .append(" - ").append(this.imageFileName).toString());
            this.imageDataSetDesc = this.newMarkupDlg.getDatasetDescription();
            this.enableNewMarkupDialog(false);
            this.fireImageCapureOperation();
        } catch (Exception e) {
            this.m_processing2DMarkup = false;
            MessageBox.post(e);
            this.enableNewMarkupDialog(true);
        }

        if (this.closeNewMarkupDlg) {
            this.newMarkupDlg.disposeDialog();
            this.newMarkupDlg = null;
        }

    }

    private void updateMarkupBaseFiles(TCComponent markup) {
        try {
            // Only a dataset refreshes the arrays; with a null markup, as for a new 3D markup,
            // they keep the files loaded earlier from the parent.
            if (markup instanceof TCComponentDataset) {
                this.allBaseFiles = ((TCComponentDataset) markup).getTcFiles();
                this.allBaseFilesString = new String[this.allBaseFiles.length];

                for (int i = 0; i < this.allBaseFilesString.length; ++i) {
                    this.allBaseFilesString[i] = this.allBaseFiles[i].getProperty("original_file_name");
                }
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }

    }

    public void saveAllLayers(TCComponent markupParent) {
        try {
            // Loads the parent's files and original names, which getLayerInfo uses to tell
            // existing layers from new ones; an error is only logged.
            this.allBaseFiles = ((TCComponentDataset) markupParent).getTcFiles();
            this.allBaseFilesString = new String[this.allBaseFiles.length];

            for (int i = 0; i < this.allBaseFiles.length; ++i) {
                this.allBaseFilesString[i] = this.allBaseFiles[i].getProperty("original_file_name");
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }

        this.markupParent = markupParent;
        // A DirectModel3DMarkup parent, or a 3D markup created earlier for this input, is saved
        // into directly as a new revision without asking for a name.
        boolean showViewerSaveDlg = markupParent.getType().equals("DirectModel3DMarkup");
        if (!showViewerSaveDlg && this.threeDMarkupDataset != null) {
            markupParent = this.threeDMarkupDataset;
            showViewerSaveDlg = true;
        }

        // Any other parent must be one of the markup-enabled types, otherwise an error is shown
        // and nothing is saved.
        boolean reqdTypeMatchesParentType = this.searchString(this.mkupEnbldDsets, markupParent.getType());
        if (!showViewerSaveDlg && !reqdTypeMatchesParentType) {
            MessageBox.post(this.registry.getString("DirectModelViewer.saveToolbarButtonErrorMsg"),
                    this.registry.getString("DirectModelViewer.errorTitle"), 64);
        } else {
            String markupName = null;
            TCComponent markup = null;
            String markupDesc = null;
            int markupRevNum = 1;
            String markupPrefix;
            if (showViewerSaveDlg) {
                markup = markupParent;
                markupName = markupParent.toString();

                try {
                    markupDesc = markupParent.getStringProperty("current_desc");
                    // The new version is one above the highest revision; for example highest
                    // revision 3 saves as 4.
                    markupRevNum = ((TCComponentDataset) markupParent).getHighestRevision();
                    this.saveAllDirtyLayers(markupParent, markup, markupName, markupDesc, markupRevNum + 1);
                } catch (Exception e) {
                    MessageBox.post(e);
                }
            } else if (reqdTypeMatchesParentType) {
                // For a first markup the dialog collects a name; saving continues in
                // propertyChange when it reports MARKUP_3D_TYPE, using the markupParent field set
                // above.
                this.newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.MARKUP_3D_TYPE);
                this.newMarkupDlg.setTitle(this.registry.getString("DirectModelViewer.CreateMarkupTitle"));
                markupName = markupParent.toString();
                markupName = markupName.replace('/', '_');
                markupName = markupName.replace('\\', '_');
                markupName = markupName.replace(':', '_');
                markupName = markupName.replace('*', '_');
                markupName = markupName.replace('?', '_');
                markupName = markupName.replace('"', '_');
                markupName = markupName.replace('<', '_');
                markupName = markupName.replace('>', '_');
                markupName = markupName.replace('|', '_');
                markupName = markupName.replace(';', '_');
                markupPrefix = this.registry.getString("DirectModelViewer.markupPrefix");
                this.markup2dDefaultName = markupPrefix + markupName;
                this.markup2dDefaultName = TCUtilities.createMarkupName(this.m_session, this.markup2dDefaultName);
                this.newMarkupDlg.addPropertyChangeListener(this);
                this.newMarkupDlg.displayDatasetName(this.markup2dDefaultName);
            }
        }

    }

    private List<LayerInfo> getLayerInfo() {
        // Builds one entry per viewer layer with its index, name and dirty state; a layer whose
        // name matches a base file gets that file's index and file, otherwise index -1 and no
        // file.
        List<LayerInfo> layerInfoList = new ArrayList();
        int numLayers = this.jtViewer.getNumberOfLayers();

        for (int i = 0; i < numLayers; ++i) {
            LayerInfo layerInfo = new LayerInfo();
            layerInfo.layerIndex = i;
            layerInfo.layerName = this.jtViewer.getLayerName(i);
            layerInfo.isDirty = this.jtViewer.getDirtyLayer(i);
            layerInfo.baseFileIndex = this.getBaseFileIndex(layerInfo.layerName);
            if (layerInfo.baseFileIndex >= 0) {
                layerInfo.baseFile = this.allBaseFiles[layerInfo.baseFileIndex];
            }

            layerInfoList.add(layerInfo);
        }

        return layerInfoList;
    }

    private int getBaseFileIndex(String layerName) {
        if (layerName != null) {
            // The search starts at index 1, so the first base file never matches a layer; the
            // layer name is normalized with modifyFileNameExt on every pass, and null or no match
            // returns -1.
            for (int i = 1; i < this.allBaseFiles.length; ++i) {
                layerName = JTViewer.modifyFileNameExt(layerName);
                if (layerName.equals(this.allBaseFilesString[i])) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    private void saveAllDirtyLayers(TCComponent parent, TCComponent markup, String name, String desc, int version) {
        this.updateMarkupBaseFiles(markup);
        List<LayerInfo> layerInfoList = this.getLayerInfo();
        List<LayerInfo> dirtyLayerList = new ArrayList();

        for (LayerInfo layerToProcess : layerInfoList) {
            if (!layerToProcess.isDirty) {
                continue;
            }

            // Each dirty layer gets its own save dialog; 1 as the dispose result adds the layer to
            // the save list, and other results skip it.
            ThreeDViewerSaveDialog saveDLg = new ThreeDViewerSaveDialog(layerToProcess, layerInfoList);
            int disposeReason = saveDLg.open();
            if (disposeReason == 1) {
                dirtyLayerList.add(layerToProcess);
                layerToProcess.layerName = JTViewer.modifyFileNameExt(layerToProcess.layerName);
                String newName = saveDLg.getLayerName();
                newName = JTViewer.modifyFileNameExt(newName);
                boolean nameChanged = !layerToProcess.layerName.equals(newName);
                // A renamed existing layer is saved as a new file: its old file is removed from
                // the markup and its base file cleared.
                if (nameChanged) {
                    layerToProcess.layerName = newName;
                    if (layerToProcess.isExistingLayer()) {
                        this.removeBaseFile(layerToProcess.baseFileIndex, markup);
                        layerToProcess.baseFile = null;
                    }
                } else if (layerToProcess.isExistingLayer()) {
                    // Keeping the name of an existing layer asks for overwrite confirmation,
                    // naming the part before the first '.', such as Layer1 for Layer1.vpl; any
                    // answer other than 2 takes the layer off the list.
                    StringTokenizer st = new StringTokenizer(layerToProcess.layerName, ".");
                    String dsetName = st.nextToken();
                    String dlgTitle = this.registry.getString("DirectModelViewer.confirmOperation");
                    String dlgMsg = this.registry.getString("DirectModelViewer.overwriteExistingLayers") + " "
                            + dsetName;
                    int userAction = ConfirmationDialog.post(dlgTitle, dlgMsg);
                    if (userAction != 2) {
                        dirtyLayerList.remove(layerToProcess);
                    }
                }
            }
        }

        // With nothing to save the method ends here and the previous pending-save fields are left
        // untouched.
        int dirtyLayerCount = dirtyLayerList.size();
        if (dirtyLayerCount > 0) {
            this.currentParent = parent;
            this.currentMarkup = markup;
            this.currentName = name;
            this.currentDescription = desc;
            this.currentVersion = version;
            // The counter is reset before any saveLayer call because each LAYER_SAVED event from
            // the viewer increments it.
            this.savedLayerCount = 0;
            this.maxDirtyLayerCount = dirtyLayerCount;
            this.mogsFile = new TCComponentTcFile[dirtyLayerCount];
            this.osMarkupFileNames = new String[dirtyLayerCount];
            this.layerName = new String[dirtyLayerCount];

            for (int i = 0; i < dirtyLayerCount; ++i) {
                LayerInfo dirtyLayer = dirtyLayerList.get(i);
                String fileName = dirtyLayer.layerName;
                String markupFileName = new StringBuilder(String.valueOf(this.workingDirPath))
                        .append(File.separator).append(fileName).toString();
                this.mogsFile[i] = dirtyLayer.baseFile;
                this.osMarkupFileNames[i] = markupFileName;
                this.layerName[i] = fileName;
                // Writes the layer to the working folder under its name; the upload is started
                // later by Layer3DChanged once every listed layer has reported LAYER_SAVED.
                this.jtViewer.saveLayer(dirtyLayer.layerIndex, markupFileName);
            }
        }
    }

    public void removeBaseFile(int baseFileIndex, TCComponent markup) {
        // Removes the file by its original name from the 3DMarkup named reference and re-reads the
        // base-file arrays; anything but a dataset is ignored and a server error is only logged.
        if (markup instanceof TCComponentDataset) {
            String[] refNames = new String[] { "3DMarkup" };
            String[] fileNames = new String[] { this.allBaseFilesString[baseFileIndex] };

            try {
                ((TCComponentDataset) markup).removeFiles(fileNames, refNames);
            } catch (TCException e) {
                Logger.getLogger(DirectModelViewer.class).error(e.getLocalizedMessage(), e);
            }

            this.updateMarkupBaseFiles(markup);
        }

    }

    private String[] removeNullValues(String[] fileNames) {
        // Keeps the non-null entries in their order; for example a, null, b becomes a, b.
        List<String> newList = new ArrayList();

        for (int i = 0; i < fileNames.length; ++i) {
            if (fileNames[i] != null) {
                newList.add(fileNames[i]);
            }
        }

        String[] newFileNames = new String[newList.size()];
        newList.toArray(newFileNames);
        return newFileNames;
    }

    public TCComponentDataset saveLayer(TCComponent parent, TCComponent markup, String name, String desc, int version,
            String[] layerNames, String[] vplFiles, TCComponentTcFile[] mogsFile) {
        TCComponentDataset dataset = null;

        try {
            TCPVViewerService markupService = OSGIUtil.getService(Activator.getDefault(),
                    TCPVViewerService.class);
            // The file currently shown is the base file of the new markup, and mogsFile carries
            // each layer's existing file or null.
            TCComponentTcFile tmpMOGS = this.m_tcFile;
            WriteTicketInfo[] ticketInfos = new WriteTicketInfo[layerNames.length];
            String[] vplFilesNoNull = this.removeNullValues(vplFiles);
            // The upload extension is what follows the last '.' of the first non-null file path,
            // or vpl when there is none; for example /work/L1.vpl gives vpl.
            int index = vplFilesNoNull[0].lastIndexOf(46);
            String ext = null;
            if (index != -1 && index != vplFilesNoNull[0].length() - 1) {
                ext = vplFilesNoNull[0].substring(index + 1);
            } else {
                ext = "vpl";
            }

            String parentName = parent.toString();

            // One write ticket per layer, each named by the layer name and carrying the parent's
            // display name as dataset name.
            for (int i = 0; i < layerNames.length; ++i) {
                ticketInfos[i] = new WriteTicketInfo(TicketFileType.BINARY, layerNames[i], parentName, "3DMarkup",
                        ext);
            }

            String[] tickets;
            try {
                // Tickets are requested for DirectModel3DMarkup at the given version, registered
                // with the FMS client cache and used to upload the local layer files.
                tickets = TCComponentTcFileType.getWriteFileTickets(m_session, DIRECT_MODEL_3D_MARKUP, version,
                        ticketInfos);
                String[] registeredTickets = FmsFileCacheProxy.RegisterTickets(tickets);
                FmsFileCacheProxy.uploadFilesToPlm(registeredTickets, null, null, vplFilesNoNull);
            } catch (Exception e) {
                throw new TCException(e);
            }

            // The viewer service builds the Markup3D dataset from the uploaded files, into the
            // existing markup when one is given; on failure the error is shown and null is
            // returned.
            dataset = markupService.pvCreateDataset("Markup3D", (TCComponentDataset) markup,
                    (TCComponentDataset) parent, tmpMOGS, mogsFile, layerNames, name, desc, tickets);
        } catch (TCException e) {
            MessageBox.post(e);
        }

        return dataset;
    }

    public void setViewerVariables() {
        boolean hasMarkupDataSet = false;
        boolean hasMarkup3DDataset = false;
        // Starts true, so with no dataset, or one whose type is not markup-enabled, only the image
        // capture button is offered.
        boolean hasImageDataSet = true;
        if (this.iComp != null) {
            String dsType = this.iComp.getType();
            // A 3D markup dataset offers only the layer save; a markup-enabled type offers both
            // the layer save and the 2D markup button.
            if (dsType.equals("DirectModel3DMarkup")) {
                hasMarkupDataSet = false;
                hasMarkup3DDataset = true;
                hasImageDataSet = false;
            } else if (this.searchString(this.mkupEnbldDsets, dsType)) {
                hasMarkupDataSet = true;
                hasMarkup3DDataset = true;
            }
        }

        this.tcEngToolbar = this.jtViewer.getTcEngToolbar();
        if (this.tcEngToolbar != null) {
            // Above licence level 1 the three routed buttons follow the flags; at level 1 or below
            // only the 2D markup button can show; several other buttons are always hidden.
            if (this.licLevel > 1) {
                this.tcEngToolbar.setButtonVisibleByID(9335, false);
                this.tcEngToolbar.setButtonVisibleByID(9336, hasMarkup3DDataset);
                this.tcEngToolbar.setButtonVisibleByID(9329, hasMarkupDataSet);
                this.tcEngToolbar.setButtonVisibleByID(9330, hasImageDataSet);
                this.tcEngToolbar.setButtonVisibleByID(9339, false);
                this.tcEngToolbar.setButtonVisibleByID(9332, false);
            } else {
                this.tcEngToolbar.setButtonVisibleByID(9335, false);
                this.tcEngToolbar.setButtonVisibleByID(9336, false);
                this.tcEngToolbar.setButtonVisibleByID(9329, hasMarkupDataSet);
                this.tcEngToolbar.setButtonVisibleByID(9330, false);
                this.tcEngToolbar.setButtonVisibleByID(9339, false);
                this.tcEngToolbar.setButtonVisibleByID(9332, false);
            }

            this.tcEngToolbar.setButtonVisibleByID(9343, false);
        }

        JTViewerToolBar jtvToolbar = this.jtViewer.getJtViewerToolBar();
        if (jtvToolbar != null) {
            // The viewer's own save handling is left to it and the createMarkup3DTB entry enabled
            // whenever any markup or image action is available.
            if (this.enableCreateMarkupLayerButton || hasMarkupDataSet || hasMarkup3DDataset || hasImageDataSet) {
                jtvToolbar.interceptSaveCookie(false);
                jtvToolbar.setVisToolbarMenuEnable(true, "createMarkup3DTB");
            } else {
                jtvToolbar.interceptSaveCookie(true);
                jtvToolbar.setVisToolbarMenuEnable(false, "createMarkup3DTB");
                jtvToolbar.showHideVisToolbarAndMenuItem(false, "createMarkup3DTB");
            }
        }

    }

    public boolean searchString(String[] str, String find) {
        // Case-insensitive linear search; an empty array gives false.
        for (int i = 0; i < str.length; ++i) {
            if (str[i].equalsIgnoreCase(find)) {
                return true;
            }
        }

        return false;
    }

    private void checkForUnSaveMarkupLayer() {
        if (this.jtViewer.isAnyUnSavedLayer()) {
            String dlgTitle = this.registry.getString("DirectModelViewer.confirmOperation");
            String dlgMsg = this.registry.getString("DirectModelViewer.saveModifiedLayers");
            int userAction = ConfirmationDialog.post(dlgTitle, dlgMsg);
            // A confirmation answer of 2 saves the layers of the viewed dataset; layer persistence
            // is switched off whatever the answer.
            if (userAction == 2) {
                this.saveAllLayers(this.iComp);
            }
        }

        this.jtViewer.setPersistLayers(false);
    }

    public synchronized void updateViewerTreeView(String markupRef) {
        // Only DirectModel3DMarkup datasets have layer files to load; each file of the given
        // reference is downloaded to a per-dataset folder and loaded as a 3D layer.
        String dsType = this.iComp.getType();
        if (dsType != null && dsType.equals("DirectModel3DMarkup")) {
            try {
                String[] fileNames = this.iComp.getFileNames(markupRef);
                if (fileNames != null && fileNames.length > 0) {
                    String markupFilePath = JTViewer.creatMarkupFileWorkingDir(this.workingDirPath, this.iComp);
                    File[] files = this.iComp.getFiles(markupRef, markupFilePath);
                    int fileCount = files.length;

                    for (int i = 0; i < fileCount; ++i) {
                        File file = files[i];
                        file.deleteOnExit();
                        String fileName = file.getAbsoluteFile().getAbsolutePath();
                        this.jtViewer.loadLayerFile3D(fileName);
                        if (logger.isDebugEnabled()) {
                            int numLayers = this.jtViewer.getNumberOfLayers();
                            logger.debug(new StringBuilder("Number of layer load: ").append(numLayers).toString());
                        }
                    }
                }
            } catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }

        }
    }

    public void updateToolBar(IToolBarManager toolBarManager) {
        // A null manager does nothing and keeps the stored one; otherwise the work runs
        // asynchronously on the SWT thread.
        if (toolBarManager != null) {
            m_toolBarManager = toolBarManager;
            SWTUIUtilities.asyncExec(new Runnable() {
                public void run() {
                    // The old named-reference control is removed before a new one is added, so
                    // repeated calls never leave two; with no dataset or no prompt preference the
                    // control is only removed.
                    if (toolBarManager.find("DirectModelNamedReferences") != null) {
                        toolBarManager.remove("DirectModelNamedReferences");
                        toolBarManager.update(true);
                    }

                    if (iComp != null && m_promptMultipleNamedRefPref) {
                        MultipleNamedReferencesControlContribution.createAndAddControlContribution(iComp,
                                DirectModelViewer.this, "DirectModelNamedReferences", toolBarManager);
                    }

                }
            });
        }

    }

    public void updateDataPane(JPanel dataPane) {
        // Adds the named-reference combo box only when there is a dataset and the prompt
        // preference is set.
        if (this.iComp != null && this.m_promptMultipleNamedRefPref) {
            MultipleNamedReferencesComboBox.createAndAddComboBox(this.iComp, this, dataPane);
        }

    }

    public void updateDataPane(TCDataPaneManager datapanemanager, String s) {
        if (this.iComp != null && this.m_promptMultipleNamedRefPref) {
            MultipleNamedReferencesComboBox.createAndAddComboBox(this.iComp, this, datapanemanager, s);
        }

    }

    private void updateViewerInternal(final TCComponentTcFile tcfile) {
        try {
            // Switches the shown file without going through setInput: unsaved layers are dropped
            // and any 3D markup created for the previous file is forgotten.
            m_isDirty = false;
            jtViewer.setPersistLayers(false);
            threeDMarkupDataset = null;
            // The file is fetched on the calling thread and recorded as partFile and m_tcFile
            // before the viewer loads it on the UI thread; any failure is only logged.
            final File file = tcfile.getFile(null);
            file.deleteOnExit();
            partFile = file;
            m_tcFile = tcfile;
            lastModifiedDate = tcfile.getProperty("last_mod_date");
            Utilities.invokeLater(new Runnable() {
                public void run() {
                    jtViewer.setInput(file);
                    setViewerVariables();
                }
            });
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        }

    }

    public void updateViewer(final TCComponentTcFile tcfile) {
        // The dirty check comes first so the user can save the current layers before they are
        // replaced by the new file.
        Runnable runnable = new Runnable() {
            public void run() {
                checkForDirty();
                updateViewerInternal(tcfile);
            }
        };
        // Runs the switch on the SWT thread: posted asynchronously from other threads, run
        // directly when already on a display thread.
        if (Display.getCurrent() == null) {
            Display.getDefault().asyncExec(runnable);
        } else {
            runnable.run();
        }

    }

    public void Layer3DChanged(Layer3DChangeEvent event) {
        String eventType = event.getEventType();
        // LAYER_DIRTY raises the dirty flag; LAYER_SAVED counts a layer written for the pending
        // save; other event types are ignored.
        if (eventType.equalsIgnoreCase("LAYER_DIRTY")) {
            this.m_isDirty = true;
        } else if (eventType.equalsIgnoreCase("LAYER_SAVED")) {
            ++this.savedLayerCount;
            // Upload once every dirty layer has been written to disk.
            if (this.savedLayerCount >= this.maxDirtyLayerCount) {
                // Dirty is recomputed from the viewer, since layers marked dirty after the save
                // began still need saving.
                this.m_isDirty = this.jtViewer.isAnyUnSavedLayer();
                // Captured now because a later save can replace these fields before the queued
                // operation runs.
                final String[] markupFileNames = this.osMarkupFileNames;
                final String[] savedLayerNames = this.layerName;
                final TCComponentTcFile[] savedMogsFile = this.mogsFile;
                final TCComponent savedParent = this.currentParent;
                final TCComponent savedMarkup = this.currentMarkup;
                final String savedName = this.currentName;
                final String savedDescription = this.currentDescription;
                final int savedVersion = this.currentVersion;
                AbstractAIFOperation saveOperation = new AbstractAIFOperation() {
                    public void executeOperation() {
                        // Marks each local layer file for deletion at JVM exit; the files are
                        // still needed by the upload below.
                        int fileCount = markupFileNames.length;

                        for (int i = 0; i < fileCount; ++i) {
                            String fileName = markupFileNames[i];
                            File tempFile = new File(fileName);
                            tempFile.deleteOnExit();
                        }

                        // Remembering the created markup makes later saves of this input go into
                        // it as new revisions.
                        threeDMarkupDataset = saveLayer(savedParent, savedMarkup, savedName, savedDescription,
                                savedVersion, savedLayerNames, markupFileNames, savedMogsFile);

                        try {
                            // The markup is refreshed and the parent's children fetched after the
                            // upload; errors here are only logged.
                            if (savedMarkup != null) {
                                savedMarkup.refresh();
                            }

                            if (savedParent != null) {
                                savedParent.getChildren();
                            }
                        } catch (TCException e) {
                            Logger.getLogger(DirectModelViewer.class).error(e.getLocalizedMessage(), e);
                        }

                    }
                };
                saveOperation.addOperationListener(new InterfaceAIFOperationListener() {
                    public void startOperation(String op) {
                    }

                    // Clears the pending markup, name, description and version once the upload
                    // ends; the parent and layer arrays are kept until the next save replaces
                    // them.
                    public void endOperation() {
                        currentMarkup = null;
                        currentName = null;
                        currentDescription = null;
                        currentVersion = 0;
                    }
                });
                OSGIUtil.getService(Activator.getDefault(), IOperationService.class)
                        .queueOperation(saveOperation);
            }
        }

    }

    public void processComponentEvents(AIFComponentEvent[] events) {
        if (this.iComp != null) {
            int i = 0;

            while (i < events.length) {
                // Only property-change events for the shown dataset are handled; others are
                // skipped.
                if (events[i] instanceof AIFComponentPropertyChangeEvent
                        && events[i].getComponent() == this.iComp) {
                    TCComponentDataset dataset = this.iComp;

                    try {
                        TCComponent[] namedRefComponents = dataset.getNamedRefComponents(m_tcFileViewRef);
                        // No files under the reference that was shown ends event processing for
                        // this whole batch.
                        if (namedRefComponents.length == 0) {
                            return;
                        }

                        boolean processedEvent = false;
                        String[] changedProps = ((AIFComponentPropertyChangeEvent) events[i]).getChangedProperties();

                        for (int j = 0; j < changedProps.length; ++j) {
                            String property = changedProps[j];
                            if (property.equals("last_mod_date")) {
                                Object fromDate = ((AIFComponentPropertyChangeEvent) events[i])
                                        .getFromValue("last_mod_date");
                                Object toDate = ((AIFComponentPropertyChangeEvent) events[i])
                                        .getToValue("last_mod_date");
                                // Only a last_mod_date change with both old and new values present
                                // and different triggers a reload.
                                if (fromDate != null && toDate != null && !Utilities.isEqual(fromDate, toDate)) {
                                    boolean isCurrentFile = false;

                                    // Looks for the shown file by UID among the leading file
                                    // components; the loop stops at the first component that is
                                    // not a file.
                                    for (int k = 0; k < namedRefComponents.length
                                            && namedRefComponents[k] instanceof TCComponentTcFile; ++k) {
                                        TCComponentTcFile tcfile = (TCComponentTcFile) namedRefComponents[k];
                                        if (this.m_tcFile != null && tcfile.getUid().equals(this.m_tcFile.getUid())) {
                                            this.m_tcFile = tcfile;
                                            isCurrentFile = true;
                                            break;
                                        }
                                    }

                                    // When the shown file is gone the first file of that reference
                                    // is loaded; when it is still present it is reloaded only if
                                    // its date differs from the one last recorded.
                                    if (!isCurrentFile) {
                                        this.updateViewerInternal((TCComponentTcFile) namedRefComponents[0]);
                                    } else if (!this.m_tcFile.getProperty("last_mod_date")
                                            .equals(this.lastModifiedDate)) {
                                        this.updateViewerInternal(this.m_tcFile);
                                    }

                                    // The prompt preference is re-read and the toolbar control
                                    // rebuilt, and the first handled event ends processing of the
                                    // batch.
                                    this.m_promptMultipleNamedRefPref = this.m_viewerInput != null
                                            ? this.m_viewerInput.promptForMultipleNamedReferences() : false;
                                    this.updateToolBar(this.m_toolBarManager);
                                    processedEvent = true;
                                    break;
                                }
                            }
                        }

                        if (processedEvent) {
                            return;
                        }
                    } catch (TCException e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

                ++i;
            }
        }

    }

    public void closeSignal() {
        // Drops unsaved layers and the shown dataset; updateToolBar then removes the
        // named-reference control and adds none.
        this.m_isDirty = false;
        this.jtViewer.setPersistLayers(false);
        this.iComp = null;
        this.m_promptMultipleNamedRefPref = false;
        this.updateToolBar(this.m_toolBarManager);
    }

    public void doSave(IProgressMonitor monitor) {
        // The save runs on the AWT thread; m_doneSaving is set when saveAllLayers returns, which
        // can be before the upload queued by Layer3DChanged has run.
        Utilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    saveAllLayers(iComp);
                    jtViewer.setPersistLayers(false);
                } finally {
                    m_doneSaving = true;
                }

            }
        });
        // Keep the SWT event loop running until the save has finished.
        Display display = Display.getDefault();
        while (!m_doneSaving) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        // Reset so the next doSave call waits again.
        m_doneSaving = false;
    }

    public void doSaveAs() {
    }

    public boolean isDirty() {
        // False until the input has loaded and the viewer is ready, whatever the dirty flag says.
        return this.m_isInputSet && this.jtViewer.isViewerReady() ? this.m_isDirty : false;
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    public boolean isSaveOnCloseNeeded() {
        // The close prompt follows the same readiness and dirty rules as isDirty.
        return this.isDirty();
    }

    public int promptToSaveOnClose() {
        // Returns 0 when the user agrees to save and 1 otherwise, the YES and NO values of
        // ISaveablePart2; declining also drops the unsaved layers and clears the dirty flag.
        int i = 1;
        boolean hasUserAgreedOnLayersSave = MessageDialog.openQuestion(null,
                this.registry.getString("DirectModelViewer.confirmOperation"),
                this.registry.getString("DirectModelViewer.saveModifiedLayers"));
        if (hasUserAgreedOnLayersSave) {
            i = 0;
        } else {
            this.jtViewer.setPersistLayers(false);
            this.m_isDirty = false;
        }

        return i;
    }

    public void parentActivated() {
        if (this.jtViewer != null) {
            this.jtViewer.setViewInFocus();
        }

    }

    public void parentDeactivated() {
        if (this.jtViewer != null) {
            this.jtViewer.deActivateViewInFocus();
        }

    }

    public TCComponentTcFile getFileFromViewer() {
        // Null before a file has been picked and after a download in which no named reference
        // offered a file.
        return this.m_tcFile;
    }

    public class DatasetComponentDownloadOperation extends AbstractAIFOperation {
        private TCComponentDataset component;
        private final String[] DEFAULT_TRAILING_IMAGE_PROPERTIES = new String[] { "release_status_list",
                "process_stage_list" };

        public DatasetComponentDownloadOperation(TCComponentDataset component) {
            this.component = component;
            // Set as soon as the operation is built, so the populate thread knows whether to load
            // markup layers.
            DirectModelViewer.this.isMarkupDataSet = component.getType().equals("DirectModel3DMarkup");
        }

        public void executeOperation() {
            // Cleared first so a failed or skipped search leads to NoViewDataFound; at licence
            // level 0 nothing is searched at all.
            DirectModelViewer.this.dsetFileFound = false;
            Registry registry = Registry.getRegistry(this);
            this.component.getSession().setStatus(registry.getString("downloadingViewData"));
            if (DirectModelViewer.this.licLevel > 0) {
                try {
                    String[] namedRefs = DirectModelViewer.this.m_viewerInput.getViewableNamedRefTypes();

                    try {
                        // Loads all files with their original names; the two release and
                        // process-stage properties of the dataset are fetched in the same step.
                        DirectModelViewer.this.allBaseFiles = this.component.getTcFiles();
                        DataManagementService dmService = DataManagementService
                                .getService(this.component.getSession());
                        dmService.getProperties(new TCComponent[] { this.component },
                                this.DEFAULT_TRAILING_IMAGE_PROPERTIES);
                        DirectModelViewer.this.allBaseFilesString = new String[DirectModelViewer.this.allBaseFiles.length];

                        for (int i = 0; i < DirectModelViewer.this.allBaseFiles.length; ++i) {
                            DirectModelViewer.this.allBaseFilesString[i] = DirectModelViewer.this.allBaseFiles[i]
                                    .getProperty("original_file_name");
                        }

                        TCComponentTcFile mogsFile = DirectModelViewer.this.allBaseFiles[0];
                        // The extension is taken from the first file's original name, including
                        // the '.'; for example part.jt gives .jt. A .plmxml first file is reported
                        // as NoViewDataFound and nothing is loaded.
                        int fileExtIndex = mogsFile.getProperty("original_file_name").lastIndexOf(46);
                        DirectModelViewer.this.fileExt = new StringBuilder(".").append(mogsFile
                                .getProperty("original_file_name").substring(fileExtIndex + 1)).toString();
                        if (DirectModelViewer.this.fileExt.equals(".plmxml")) {
                            new ViewerEvent(DirectModelViewer.this,
                                    "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
                            return;
                        }
                    } catch (TCException | ArrayIndexOutOfBoundsException e) {
                        // With no files or a server error the extension defaults to .jt and the
                        // search continues.
                        DirectModelViewer.this.fileExt = ".jt";
                    }

                    // Viewable named-reference types are tried in order; the first whose first
                    // file component downloads to an existing local file wins.
                    for (int i = 0; i < namedRefs.length; ++i) {
                        DirectModelViewer.this.ajtFile = null;
                        DirectModelViewer.this.m_tcFile = null;
                        String[] fileNames = this.component.getFileNames(namedRefs[i]);
                        if (fileNames != null && fileNames.length > 0) {
                            // Here the extension includes the '.' because substring starts at the
                            // dot itself.
                            int index = fileNames[0].lastIndexOf(46);
                            if (index != -1) {
                                DirectModelViewer.this.fileExt = fileNames[0].substring(index);
                            }

                            File file = null;
                            TCComponent[] namedRefComponents = this.component
                                    .getNamedRefComponents(namedRefs[i]);
                            if (namedRefComponents != null && namedRefComponents.length > 0) {
                                for (int j = 0; j < namedRefComponents.length; ++j) {
                                    if (namedRefComponents[j] instanceof TCComponentTcFile) {
                                        String origFileName = ((TCComponentTcFile) namedRefComponents[j])
                                                .getProperty("original_file_name");
                                        file = ((TCComponentTcFile) namedRefComponents[j]).getFmsFile();
                                        // m_tcFile is recorded even when the downloaded file does
                                        // not exist, and is cleared again at the start of the next
                                        // type.
                                        DirectModelViewer.this.m_tcFile = (TCComponentTcFile) namedRefComponents[j];
                                        break;
                                    }
                                }

                                if (file != null && file.exists()) {
                                    // Records the winning file, reference type and single-part
                                    // mode for the populate thread.
                                    DirectModelViewer.this.partFile = file;
                                    DirectModelViewer.this.assyOrSinglePart = 1;
                                    DirectModelViewer.this.m_tcFileViewRef = namedRefs[i];
                                    DirectModelViewer.this.dsetFileFound = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (TCException e) {
                    new ViewerEvent(DirectModelViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
                            .queueEvent();
                } catch (UnsatisfiedLinkError e) {
                    // A missing native library is shown as an error message instead of ending the
                    // operation.
                    MessageBox.post(e.getMessage(), DirectModelViewer.this.registry.getString("ERROR", "Error"), 1);
                }
            }

            // Clears the status line set at the start.
            this.component.getSession().setStatus(null);
        }
    }

    public class PiecePartsDownloadOperation extends AbstractAIFOperation {
        private File file;
        /**
         * Keeps the piece parts from being downloaded twice if the same operation instance runs
         * again.
         */
        boolean been_here = false;

        public PiecePartsDownloadOperation(File file) {
            this.file = file;
        }

        public void executeOperation() {
            // Downloads the parts named in the assembly file only when it exists; the status line
            // is cleared either way.
            if (this.file.exists() && !this.been_here) {
                DirectModelViewer.this.downLoadFiles(DirectModelViewer.this.getPiecePartNames(this.file));
                this.been_here = true;
            }

            DirectModelViewer.this.iComp.getSession().setStatus(null);
        }
    }

    static class ThreeDViewerSaveDialog extends SaveLayerDialog {
        private DirectModelViewer.LayerInfo dirtyLayer;
        private List<DirectModelViewer.LayerInfo> allLayers;

        public ThreeDViewerSaveDialog(DirectModelViewer.LayerInfo dirtyLayer,
                List<DirectModelViewer.LayerInfo> allLayers) {
            // The dialog starts with the layer's index and current name; saveAllDirtyLayers reads
            // the chosen name through getLayerName.
            super(dirtyLayer.layerIndex, dirtyLayer.layerName);
            this.dirtyLayer = dirtyLayer;
            this.allLayers = allLayers;
        }

        public void propertyChange(PropertyChangeEvent event) {
            String propName = event.getPropertyName();
            // Closes the dialog when it reports its own OK property.
            if (propName.equals("TC SAVE LAYER OK OPERATION")) {
                super.disposeDialog();
            }

        }

        protected boolean isUniqueLayerName() {
            // Names are compared after JTViewer.modifyFileNameExt on both sides. Keeping the
            // layer's own name counts as unique; otherwise the name is unique only if no other
            // layer with a name has the same normalized name.
            String myName = this.getLayerName();
            String myTrimmmedName = JTViewer.modifyFileNameExt(myName);
            if (myTrimmmedName.equals(JTViewer.modifyFileNameExt(this.dirtyLayer.layerName))) {
                return true;
            } else {
                Iterator layerIterator = this.allLayers.iterator();

                LayerInfo layerInfo;
                do {
                    if (!layerIterator.hasNext()) {
                        return true;
                    }

                    layerInfo = (LayerInfo) layerIterator.next();
                } while (layerInfo == this.dirtyLayer || layerInfo.layerName == null
                        || !myTrimmmedName.equals(JTViewer.modifyFileNameExt(layerInfo.layerName)));

                return false;
            }
        }
    }

    private static class LayerInfo {
        /**
         * layerName can be replaced by the name chosen in the save dialog, and baseFile cleared
         * when a renamed existing layer's old file is removed.
         */
        String layerName;
        int layerIndex;
        TCComponentTcFile baseFile;
        int baseFileIndex;
        boolean isDirty;

        public boolean isExistingLayer() {
            // True when the layer name matched one of the markup's base files in getBaseFileIndex.
            return this.baseFileIndex >= 0;
        }
    }
}
