/*
 * Embeds a 2D visualization bean in a Swing panel, loads the file named by a FileViewerInput into
 * it, and manages its markup layers: removing them, saving them to local files or uploading them
 * into a markup dataset. setInput records the path and queues a UI-thread task that creates the
 * inner EAIViewer if needed and opens the file. Constructing EAIViewer is what assigns viewer2d.
 * The volatile m_setComponentInProgress flag is shared by setInput, removeAllMarkupLayers and
 * HierarchyHandler so that a load and a layer removal do not overlap. The static isPartViewer and
 * remove2DSnpshtTbar flags carry a toolbar filter from isNavigatorViewer into the next
 * EAIViewer.init and then into the next finished load. The ISaveablePart calls are forwarded to
 * the listener registered through addCheckForSaveListener.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.HeavyViewerManager;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.ToolbarDockLayout;
import com.teamcenter.rac.util.viewer.TwoDViewerToolBar;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.Layer2DChangeListener;
import com.ugs.plmvis.components.TC2DSnapshots;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.Viewer2DBean;
import com.ugs.plmvis.components.ViewerFocusListener;
import com.ugs.plmvis.components.VisView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart;

public class TwoDViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, ISaveablePart, IFocusable
{

    /**
     * Every debug message in this class is guarded by isDebugEnabled, so the static block below
     * decides whether any of them is emitted.
     */
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.common.tcviewer.TwoDViewer.class);
    /**
     * Raises the logger to DEBUG only when it is not already at that level and the "TwoDViewer"
     * debug switch is on; otherwise the configured level is kept.
     */
    static
    {
        if (!com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
        {
            if (Debug.isOn("TwoDViewer"))
            {
                com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.setLevel(Level.DEBUG);
            }
        }
    }
    // viewer
    private Viewer2DBean viewer2d = null;

    // 2d
    private EAIViewer viewer = null;

    // file name to load
    private String m_pathName = null;

    // setComponent in progress
    private volatile boolean m_setComponentInProgress = false;

    /**
     * The value -1 makes EAIViewer.init hide the bean's toolbar region. The no-arg constructor
     * always stores -1, and the other constructor stores its toolVis argument.
     */
    public int toolbarVisible = -1;

    // has license been set once
    public boolean isLicenseSet = false;

    // is tree panel visible
    public boolean treePanelVisible = true;

    /**
     * Static, so it is shared by all instances. isNavigatorViewer sets it, and the next
     * EAIViewer.init from any instance reads it and resets it to false.
     */
    private static boolean isPartViewer = false;

    /**
     * One-shot flag set in EAIViewer.init in part-viewer mode. The next completed load in setInput
     * reads it and clears it, and setTcSnapshotToolbarVisible(true) also clears it.
     */
    private static boolean remove2DSnpshtTbar = false;

    /**
     * Layout of EAIViewer's visPanel; each EAIViewer construction replaces it with a new instance.
     */
    protected ToolbarDockLayout toolbarLayout = null;

    /**
     * Appended by modifyFileNameExt and by saveMarkups to build markup layer file names.
     */
    public static final String MARKUP2D_FILE_EXT = ".cgm";

    public static final String MARKUP2D = "Markup";

    public static final String SUBTYPE = "Plain";

    // The type of the markup dataset
    public static final String MARKUP = "Markup";

    public static final String toolbarCookieFile = "EmbeddedViewer2DToolbar";

    protected Cookie toolbarCookie = null;

    /**
     * Only the latest non-null listener passed to addCheckForSaveListener is kept. The save
     * methods forward to it only when it also implements ISaveablePart.
     */
    private ISubViewer abstractViewer = null;
    /**
     * Holds the module level read in setLicense and returned by getLicenseLevel; it stays 0 when
     * no session is available.
     */
    private int licenseLevel = 0;
    /**
     * Set to true only after openFile returns normally in the queued load. It is cleared at the
     * start of setInput, on any failed input and in unloadAll.
     */
    private boolean m_isViewerReady = false;

    /**
     * Queues creation of the EAIViewer with m_pathName still null. The viewer panel therefore
     * exists before any setInput call, and the first load only opens the file.
     */
    public TwoDViewer(final int toolVis, final boolean viewTree)
    {
        // Once the shared mismatch flag is set, the panel is left without a layout or a viewer,
        // and setInput returns at once as well.
        if (AbstractVisViewPanel.isSEVMismatch())
        {
            return;
        }

        if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
            com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                    .debug("TwoDViewer::TwoDViewer(ViewerPanel v, int toolVis, boolean viewTree)");
        if (!isLicenseSet)
        {
            setLicense();
        }
        this.setLayout(new java.awt.BorderLayout());
        this.toolbarVisible = toolVis;
        this.treePanelVisible = viewTree;
            // The viewer == null check stops a second EAIViewer from being added when a queued
            // setInput task has already created one.
            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (viewer == null)
                    {
                        if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                            com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                                    .debug("TwoDViewer::TwoDViewer->EAIViewer constructed.");
                        try
                        {
                            viewer = new EAIViewer(m_pathName);
                            TwoDViewer.this.add("Center", viewer);
                        }
                        catch (UnsatisfiedLinkError ule) {
                        	// An UnsatisfiedLinkError from the native-backed bean is turned into
                        	// the shared mismatch flag instead of propagating off the UI thread.
                        	setIsSEVMismatch(true);		
                        }
                    }
                }
            });
    }

    /**
     * Creates no EAIViewer; the first setInput task builds it lazily. Because toolbarVisible is
     * -1, that viewer will hide its toolbar region.
     */
    public TwoDViewer()
    {
    	if (AbstractVisViewPanel.isSEVMismatch())
        {
            return;
        }
        if (!isLicenseSet)
        {
            setLicense();
        }
        this.setLayout(new java.awt.BorderLayout());
        this.toolbarVisible = -1;
    }

    /**
     * Maps the module level read from the default session onto the class-level VisView license
     * setters: 1 gives base, 2 standard, 4 pro and 8 mockup, and any other value falls back to
     * base. For example, a level of 4 calls setLicenseLevelToPro. Without a session nothing
     * changes. On any exception, including a failed cast, the stack trace is printed and
     * isLicenseSet stays false.
     */
    private void setLicense()
    {
        AbstractAIFSession session = null;

        session = Activator.getDefault().getSessionService().getDefaultSession();
        if (session != null)
        {
            licenseLevel = 0;
            try
            {
                // Casts the default session to TCSession; a session of another type throws
                // ClassCastException, which the generic catch below handles.
                licenseLevel = ((TCSession) session).getPVViewerService().getPVModuleLevel();

                switch (licenseLevel)
                {
                case 1:
                    VisView.setLicenseLevelToBase();
                    break;
                case 2:
                    VisView.setLicenseLevelToStandard();
                    break;
                case 4:
                    VisView.setLicenseLevelToPro();
                    break;
                case 8:
                    VisView.setLicenseLevelToMockup();
                    break;
                default:
                    VisView.setLicenseLevelToBase();
                    break;

                }
                isLicenseSet = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no bean exists yet, so a listener added before the first load is not kept.
     */
    public void addViewerFocusListener(ViewerFocusListener lis)
    {
        if (viewer2d != null)
        {
            viewer2d.addViewerFocusListener(lis);
        }
    }

    /**
     * Removes every ViewerFocusListener registered on the bean, including any added by code
     * outside this class.
     */
    public void removeViewerFocusListeners()
    {
        if (viewer2d != null)
        {
            ViewerFocusListener[] lis = viewer2d
                    .getListeners(com.ugs.plmvis.components.ViewerFocusListener.class);
            for (int j = 0; j < lis.length; j++)
            {
                viewer2d.removeViewerFocusListener(lis[j]);
            }
        }
    }

    /**
     * Tears the viewer down on the UI thread. The order matters: the bean is shut down, then
     * removeViewerFocusListeners runs while viewer2d is still set (it checks for null), then the
     * panel's children are removed. Last, both references are nulled, so the null-guarded methods
     * of this class become no-ops afterwards.
     */
    @Override
    public void closeSignaled()
    {
        if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
            com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("TwoDViewer: closeSignaled: " + viewer2d);

        if (viewer2d == null)
        {
            return;
        }
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                viewer2d.shutdown();
                removeViewerFocusListeners();
                if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                    com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("Viewer3d shutdown");
                removeAll();
                viewer.shutdown();
                viewer2d = null;
                viewer = null;
            }
        });
    }

    /**
     * A null listener is ignored and keeps the previous one; a non-null listener replaces it.
     */
    public void addCheckForSaveListener(ISubViewer listener)
    {
        if (listener != null)
        {
            abstractViewer = listener;
        }
    }
    
    /**
     * Does nothing, which matches isSaveAsAllowed returning false.
     */
    @Override
    public void doSaveAs()
    {
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    // returns false unless the registered saveable viewer needs a save on close
    @Override
    public boolean isSaveOnCloseNeeded()
    {
        boolean retValue = false;
        if (abstractViewer != null && abstractViewer instanceof ISaveablePart)
        {
            retValue = ((ISaveablePart) abstractViewer).isSaveOnCloseNeeded();
        }
        return retValue;
    }

    // returns false unless the registered saveable viewer is dirty
    @Override
    public boolean isDirty()
    {
        boolean retValue = false;
        if (abstractViewer != null && abstractViewer instanceof ISaveablePart)
        {
            retValue = ((ISaveablePart) abstractViewer).isDirty();
        }
        return retValue;
    }

    /**
     * Without a registered ISaveablePart listener nothing is saved and the monitor is not used.
     */
    @Override
    public void doSave(IProgressMonitor monitor)
    {
        if (abstractViewer != null && abstractViewer instanceof ISaveablePart)
        {
            ((ISaveablePart) abstractViewer).doSave(monitor);
        }
    }
    
    /**
     * Loads a file in two stages. On the calling thread it records the path and claims the
     * in-progress flag. On the UI thread it creates the viewer if needed, opens the file and
     * adjusts the toolbars. Any failure found on the calling thread queues a
     * CheckPortalViewerVersion event.
     */
    @Override
    public void setInput(Object inputObj)
    {
        // ok becomes true only once the load task has been queued, and the ready flag stays false
        // until that task opens the file.
        boolean ok = false;
        m_isViewerReady = false;
        if(AbstractVisViewPanel.isSEVMismatch())
        	return;

        try
        {
            // Input that cannot be adapted queues NoViewDataFound. Because ok stays false, it then
            // also queues CheckPortalViewerVersion, so such an input yields two events.
            FileViewerInput fileViewerInput = AdapterUtil.getAdapter(inputObj, FileViewerInput.class);
            if (fileViewerInput != null)
            {
                // A viewable object that is not a File throws ClassCastException here, and the
                // generic catch clears viewer and reports failure.
                final File fileData = (File) fileViewerInput.getViewableObj();

                if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                    com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("TwoDViewer: setComponent: " + fileData);

                try
                {
                    // Off the UI thread, waits in 25 ms steps, with no upper limit, until the
                    // previous load clears the flag. The flag is cleared by the queued load task, by the
                    // unsatisfied-link path below, or by HierarchyHandler when the panel is
                    // hidden. An interrupt simply ends the wait.
                    while (m_setComponentInProgress && !SwingUtilities.isEventDispatchThread())
                    {
                        Thread.sleep(25);
                    }
                }
                catch (Exception e1)
                {
                }
                // Claims the flag before the path changes, so removeAllMarkupLayers, and setInput
                // calls made off the UI thread, wait until this load's task clears it.
                m_setComponentInProgress = true;

                // m_pathName is updated at once on the calling thread, so getBaseFile and
                // saveMarkups see the new path before the file is opened. tmp_pathName fixes this
                // call's path for the check inside the task.
                m_pathName = fileData.getPath();
                final String tmp_pathName = m_pathName;
                Utilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // A later setInput made on the UI thread did not wait for this task and
                        // has opened its own file already, so this older file is not opened.
                        if (!tmp_pathName.equals(m_pathName))
                        {
                            return;
                        }
                        try
                        {
                            // Needed after the no-arg constructor, where no EAIViewer exists yet.
                            // Building one also assigns viewer2d, which openFile uses next.
                            if (viewer == null)
                            {
                                if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                                    com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                                            .debug("TwoDViewer:setComponent->EAIViewer constructed.");
                                viewer = new EAIViewer(m_pathName);
                                TwoDViewer.this.add("Center", viewer);
                            }
                            // start loading
                            viewer2d.openFile(tmp_pathName);

                            // Reached only when openFile returns without throwing; both catches
                            // below leave the ready flag false.
                            m_isViewerReady = true;

                        }
                        catch (UnsatisfiedLinkError ule) {
                        	setIsSEVMismatch(true);		
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Runs after both success and a caught failure, so waiters in setInput and
                        // removeAllMarkupLayers are released either way.
                        m_setComponentInProgress = false;
                        // When no bean exists (for example, its creation failed), the styling and
                        // toolbar steps below are skipped.
                        if (viewer2d == null)
                        {
                            return;
                        }
                        // Applies the same foreground and background colors as EAIViewer.init,
                        // again after the file has been opened.
                        viewer2d.setForeground(new java.awt.Color(0x00000000));
                        viewer2d.setBackground(new java.awt.Color(0xff427d7b));
                        // Hides nine buttons of the engineering toolbar, chosen by numeric ID. The
                        // toolbar is null when no bean exists.
                        TCEngineering tcTb = getTcEngToolbar();
                        if (tcTb != null)
                        {
                            tcTb.setButtonVisibleByID(9335, false);
                            tcTb.setButtonVisibleByID(9336, false);
                            tcTb.setButtonVisibleByID(9329, false);
                            tcTb.setButtonVisibleByID(9330, false);
                            tcTb.setButtonVisibleByID(9339, false);
                            tcTb.setButtonVisibleByID(9332, false);
                            tcTb.setButtonVisibleByID(9337, false);
                            tcTb.setButtonVisibleByID(9342, false);
                            tcTb.setButtonVisibleByID(9343, false);
                        }
                        // Applies only to the first load after a part-viewer EAIViewer was built.
                        // If none of the six listed toolbars is visible, the 2D viewing toolbar is
                        // turned on so at least one shows. The snapshot and compare toolbars are
                        // then hidden and removed from the context menu, and the flag is reset so
                        // later loads skip this step.
                        if (com.teamcenter.rac.common.tcviewer.TwoDViewer.remove2DSnpshtTbar)
                        {
                            if (viewer2d != null)
                            {
                                if (!viewer2d.getToolbarVisibility(ToolbarBase.ID_Printing)
                                        && !viewer2d.getToolbarVisibility(ToolbarBase.ID_2D_Multipage)
                                        && !viewer2d.getToolbarVisibility(ToolbarBase.ID_2D_Viewing)
                                        && !viewer2d.getToolbarVisibility(ToolbarBase.ID_2D_Measurement)
                                        && !viewer2d.getToolbarVisibility(ToolbarBase.ID_2D_GDT_Markup)
                                        && !viewer2d.getToolbarVisibility(ToolbarBase.ID_2D_Markup))
                                {
                                    viewer2d.setToolbarVisibility(ToolbarBase.ID_2D_Viewing, true);
                                }
                                viewer2d.setToolbarVisibility(ToolbarBase.ID_TC2DSnapshots, false);
                                viewer2d.removeToolbarFromContextMenu(ToolbarBase.ID_TC2DSnapshots);
                                viewer2d.setToolbarVisibility(ToolbarBase.ID_2D_Compare, false);
                                viewer2d.removeToolbarFromContextMenu(ToolbarBase.ID_2D_Compare);
                            }
                            com.teamcenter.rac.common.tcviewer.TwoDViewer.remove2DSnpshtTbar = false;
                        }
                    }
                });
                // Runs on the calling thread right after queuing, before the load task, so it
                // reaches only an EAIViewer that already exists; one created by the queued task
                // keeps its default flag.
                this.setSaveLayerFlag(false);
                ok = true;
            }
            else
            {
                new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
        }
        catch (NullPointerException npe)
        {
            ok = false;
            viewer = null;
        }
        catch (UnsatisfiedLinkError ule) {
        	setIsSEVMismatch(true);		
            ok = false;
            viewer = null;
            m_setComponentInProgress = false;
        }
        catch (Exception e)
        {
            ok = false;
            viewer = null;
        }

        // Every failure path, including input that cannot be adapted, ends in this version-check
        // event.
        if (!ok)
        {
            m_isViewerReady = false;
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/CheckPortalViewerVersion").queueEvent();
        }

    }

    /** The 2D viewer component of the loaded document, or null before one is loaded. */
    public Viewer2DBean getViewer2DBean()
    {
        return viewer2d;
    }

    /**
     * Returns the path of the latest setInput even when its load task has not run yet. The path
     * must pass FileUtility's validity check, or Assert throws with the registry message.
     */
    public File getBaseFile()
    {
        Assert.isTrue(FileUtility.isValidPathString(m_pathName), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + m_pathName);

        return new File(m_pathName);
    }

    /**
     * Ignored when no bean exists yet.
     */
    public void addToolbarButtonPressListener(ToolbarButtonPressListener listener)
    {
        if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
            com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                    .debug("TwoDViewer::addToolbarButtonPressListener");
        if (viewer2d != null)
        {
            viewer2d.addToolbarButtonPressListener(listener);
        }
    }

    /**
     * Ignored when no bean exists yet.
     */
    public void addLayer2DChangeListener(final Layer2DChangeListener listener)
    {
        if (viewer2d != null)
        {
            viewer2d.addLayer2DChangeListener(listener);
        }
    }

    /**
     * Calls the bean directly, so it needs a loaded bean and throws NullPointerException while
     * viewer2d is null.
     */
    public void removeLay2DChangeListener(final Layer2DChangeListener listener)
    {
        viewer2d.removeLayer2DChangeListener(listener);
    }

    /**
     * Forwards to EAIViewer.setAllVisible, which changes the bean's visibility later on the UI
     * thread.
     */
    public void updateViewer(boolean visible)
    {
        if (viewer != null)
            viewer.setAllVisible(visible);

    }

    /**
     * Returns null in both branches, because EAIViewer.getTwoDViewerToolbar returns null.
     */
    public TwoDViewerToolBar getTwoDViewerToolbar()
    {
        if (viewer != null)
            return viewer.getTwoDViewerToolbar();
        return null;
    }

    /**
     * Requires an EAIViewer; with viewer null this throws NullPointerException.
     */
    void setToDefaultMode()
    {
        viewer.pressPANButton();
    }

    /**
     * This method and the two layer accessors below call the bean directly and need a loaded bean.
     */
    public int getNumberOfLayers()
    {
        return viewer2d.getNumberOfLayers();
    }

    public boolean getDirtyLayer(int layerIndex)
    {
        return viewer2d.getDirtyLayer(layerIndex);
    }

    public String getLayerName(int layerIndex)
    {
        return viewer2d.getLayerName(layerIndex);
    }

    public void performActionCommand(String actionCommand)
    {
    }

    /**
     * Saves synchronously on the calling thread, with the busy indicator set around the call.
     */
    public void saveAllLayers()
    {
        setBusy(true);
        viewer2d.saveLayersAll();
        setBusy(false);
    }

    /**
     * The directory is the dataset's own subdirectory of workingDir, the same one
     * creatMarkupFileWorkingDir creates.
     */
    public void removeAllMarkupLayerFromViewer(String workingDir, TCComponentDataset aMarkupDS)
    {
        String dirName = creatMarkupFileWorkingDir(workingDir, aMarkupDS);
        removeAllMarkupLayers(dirName);
    }

    /**
     * Builds baseWorkingDir plus separator plus the dataset's object string, creates that single
     * level with mkdir and returns it with a trailing separator. For example, "/tmp" and a dataset
     * shown as "MK1" give "/tmp/MK1/". A failed creation is only logged at debug level, and the
     * path is returned anyway.
     */
    public static String creatMarkupFileWorkingDir(String baseWorkingDir, TCComponentDataset markupDS)
    {
        String baseDir = baseWorkingDir + File.separator + markupDS.getObjectString();
        Assert.isTrue(FileUtility.isValidPathString(baseDir), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + baseDir);

        File baseDirFile = new File(baseDir);
        if (!baseDirFile.exists())
        {
            baseDirFile.mkdir();
            // deleteOnExit can only remove the directory at JVM exit if it is empty by then.
            baseDirFile.deleteOnExit();
        }
        if (!baseDirFile.isDirectory())
        {
            if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                        .debug(" Can not create a subDirector for " + baseDir);
        }
        String dirName = baseDir + File.separator;
        return dirName;
    }

    /**
     * Strips every layer above index 0 from the bean and deletes each one's .cgm file in dirName.
     * It first waits for a pending load, for at most 1000 polls of 25 ms (about 25 s), and then
     * proceeds anyway. It holds the in-progress flag while removing; the finally block releases it
     * even when the bean throws. Exceptions are only logged.
     */
    public void removeAllMarkupLayers(String dirName)
    {
        int wait = 0;
        final int MAX_WAITING_TIMES = 1000;

        try
        {
            while (m_setComponentInProgress)
            {
                Thread.sleep(25);
                wait++;
                if (wait > MAX_WAITING_TIMES)
                {
                    // abort
                    if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                        com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("Viewer is not showing");
                    break;
                }
                else
                {
                    if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                        com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                                .debug("removeLayer(int): Waiting for viewer ready: " + wait);
                }
            }

            // Layer 0 is treated as the base layer. It is made active before the upper layers are
            // removed and is never removed itself.
            int numLayers = viewer2d.getNumberOfLayers();
            m_setComponentInProgress = true;
            String baseLayerName = viewer2d.getLayerName(0);
            viewer2d.setActiveLayer(baseLayerName);
            // Removes from the highest index down and re-reads the count from the bean each pass.
            // For example, layers [base, "red.cgm", "notes"] remove "notes" (deleting notes.cgm)
            // and then "red.cgm" (deleting red.cgm).
            while (numLayers > 1)
            {
                int index = numLayers - 1;
                String layerName2 = viewer2d.getLayerName(index);
                String layerFileName = modifyFileNameExt(layerName2);
                Assert.isTrue(FileUtility.isValidPathString(layerFileName), Registry.getRegistry(FileUtility.class)
                        .getString(FileUtility.getInvalidPathMessage())
                        + " - " + layerFileName);
                // The layer is removed from the bean before its file is deleted; a file that does
                // not exist is simply skipped.
                viewer2d.removeLayer(index);
                File markeupFile = new File(dirName + File.separator + layerFileName);
                if (markeupFile.exists())
                {
                    markeupFile.delete();
                    if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                        com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                                .debug("Deleting :" + markeupFile.getPath());
                    markeupFile = null;
                }

                numLayers = viewer2d.getNumberOfLayers();
                if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                    com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("successful unloaded Layer: " + numLayers);
            }

            m_setComponentInProgress = false;

        }
        catch (Exception e1)
        {
            com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.error(e1.getLocalizedMessage());
        }
        finally
        {
            m_setComponentInProgress = false;
        }
    }

    /**
     * Keeps the text before the first '.' and appends ".cgm". For example, "sheet.v2.cgm" gives
     * "sheet.cgm", "a" gives "a.cgm" and ".hidden" gives "hidden.cgm". A name with no tokens, such
     * as "" or "...", is kept whole, giving ".cgm" or "....cgm"; a null name throws
     * NullPointerException in StringTokenizer.
     */
    public static String modifyFileNameExt(String name)
    {
        String filename = null;
        StringTokenizer strToken = new StringTokenizer(name, ".");
        if (strToken.hasMoreTokens())
        {
            filename = strToken.nextToken();
        }
        else
        {
            filename = name;
        }
        filename += com.teamcenter.rac.common.tcviewer.TwoDViewer.MARKUP2D_FILE_EXT;
        return filename;
    }

    /**
     * Passes each dirty layer's .cgm name as both deleteTarget and createTarget, so the file of
     * that name in the dataset is replaced. dir is passed on as baseDir, which
     * saveLayerToMarkupDataSet replaces with a path under the export directory.
     */
    public void saveAllModifiedMarkupLayers(String dir, TCComponentDataset parentMarkupDS)
    {
        int i = 0;
        int numLayers = getNumberOfLayers();

        for (i = 0; i < numLayers; i++)
        {
            boolean dirty = getDirtyLayer(i);
            if (dirty)
            {
                String fileName = this.getLayerName(i);
                String fileNameNew = this.modifyFileNameExt(fileName);
                saveLayerToMarkupDataSet(i, dir, fileNameNew, fileNameNew, parentMarkupDS);
            }
        }
    }

    /**
     * Synchronized on the panel, so saves of different layers run one at a time. The steps are:
     * read the description and the next revision, remove deleteTarget from the dataset, write the
     * layer to the export directory, wait for the file, upload it with a write ticket, and create
     * the Markup2D dataset through the viewer service. Failures of the TC calls are shown in a
     * MessageBox.
     */
    public synchronized void saveLayerToMarkupDataSet(int layerIndex, String baseDir, String deleteTarget,
            String createTarget, TCComponentDataset parentMarkupDS)
    {
        TCSession session = null;
        TCComponentDataset markupDS = null;
        String targetName = null;
        String markupName = null;
        String markupDesc = null;
        int markupRevNumber = 0;
        session = parentMarkupDS.getSession();
        markupDS = parentMarkupDS;
        targetName = null;
        markupDesc = null;
        markupRevNumber = 0;

        targetName = parentMarkupDS.toString();
        try
        {
            // If either read fails, the error is shown and the save goes on with a null
            // description and revision 0; otherwise the revision is the highest plus one.
            markupDesc = parentMarkupDS.getStringProperty("current_desc");
            markupRevNumber = parentMarkupDS.getHighestRevision() + 1;
        }
        catch (TCException e2)
        {
            MessageBox.post(e2);
        }

        String[] filePaths = new String[1];
        filePaths[0] = createTarget;
        Registry reg = parentMarkupDS.getSession().getRegistry();

        String tmp_baseDir = FileUtility.getExportDir() + File.separator;

        markupName = parentMarkupDS.toString();
        if (deleteTarget != null)
        {
            // Removes the named file with the Markup reference type; a failure is only printed,
            // and the new file is still written.
            String[] types = { MARKUP };
            String[] sourceFiles = { deleteTarget };

            // remove the old layer file from the dataset
            try
            {
                parentMarkupDS.removeFiles(sourceFiles, types);
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }

        }
        // The layer file goes into the export directory under createTarget; the incoming baseDir
        // value is discarded.
        baseDir = tmp_baseDir + File.separator + createTarget;
        Assert.isTrue(FileUtility.isValidPathString(baseDir), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + baseDir);

        File file = new File(baseDir);

        // Goes through the outer saveLayer, which does nothing without an EAIViewer; in that case
        // the wait below times out.
        saveLayer(layerIndex, baseDir);

        String filePath = baseDir;
        boolean bwaiting = false;
        long startTime = 0, endTime = 0;
        long MaxWaitingtime = 6000;// millisecondes
        startTime = System.currentTimeMillis();
        endTime = startTime;
        // Skips the wait when the file is already non-empty. Otherwise it polls without sleeping
        // for up to 6000 ms for a file of at least one byte, and on timeout it shows the registry
        // message and returns before any upload.
        if (filePath != null && file != null && file.length() >= 1)
        {
            bwaiting = true;
        }
        while (!bwaiting)
        {
            if (file.exists() && (file.length() >= 1))
            {
                bwaiting = true;
                break;
            }
            // Max Waiting time :6 second
            if (System.currentTimeMillis() - startTime > MaxWaitingtime)
            {
                break;
            }
        }
        if (!bwaiting)
        {

            MessageBox.post(reg.getString("BOMLineViewer.timeOutForImageCapture"), reg
                    .getString("BOMLineViewer.errorTitle"), 64);
            return;
        }
        final String baseDirFile = file.getName();

        String[] file1 = new String[1];
        file1[0] = file.toString();
        final TCPVViewerService svc;

        try
        {

            svc = session.getPVViewerService();

            TCComponentTcFile[] tcFiles = parentMarkupDS.getTcFiles();

            // The first TcFile becomes the target passed to pvCreateDataset, so the dataset needs
            // at least one file; an empty array throws ArrayIndexOutOfBoundsException, which the
            // TCException catch does not handle.
            TCComponentTcFile tcfTrgt = tcFiles[0];
            TCComponentTcFile[] tcf = null;
            // Finds the file whose original_file_name equals createTarget; tcf stays null when no
            // file matches.
            for (int i = 0; i < tcFiles.length; i++)
            {
                TCComponentTcFile tf = tcFiles[i];
                String val = tf.getProperty("original_file_name");
                String tgStr = filePaths[0];
                if (val.equals(tgStr))
                {

                    tcf = new TCComponentTcFile[1];
                    tcf[0] = tf;
                    break;
                }
            }

            String[] tickets = new String[1];
            final WriteTicketInfo[] wtis = new WriteTicketInfo[1];

            String fileName = baseDirFile;
            String extension = null;

            // Takes the extension after the last '.', defaulting to "cgm" when there is no dot or
            // the dot is the last character. For example, "red.cgm" gives "cgm", "red." gives
            // "cgm" and "red.png" gives "png".
            int fileSplitIndex = fileName.lastIndexOf('.');
            String relationType = null;
            if (fileSplitIndex == -1 || fileSplitIndex == fileName.length() - 1)
            {
                extension = "cgm";
            }
            else
            {
                extension = fileName.substring(fileSplitIndex + 1);
            }
            relationType = MARKUP;
            wtis[0] = new WriteTicketInfo(TicketFileType.BINARY, fileName, markupName, relationType, extension);

            try
            {

                // Requests one write ticket for the Markup type at the computed revision, then
                // registers it and uploads the local file with it.
                tickets = TCComponentTcFileType.getWriteFileTickets(session, MARKUP, markupRevNumber, wtis);
                String[] registeredTickets = FmsFileCacheProxy.RegisterTickets(tickets);
                FmsFileCacheProxy.uploadFilesToPlm(file1, null, null, registeredTickets);

                file.deleteOnExit();
            }
            catch (Exception e1)
            {
                throw new TCException(e1);
            }

            // Creates the Markup2D dataset from the uploaded ticket and the target and replaced
            // files found above, then refreshes it.
            TCComponentDataset ds = svc.pvCreateDataset("Markup2D", parentMarkupDS, markupDS, tcfTrgt, tcf,
                    filePaths, targetName, markupDesc, tickets);
            ds.refresh();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }

    }

    /**
     * Returns true when the index is at or past the bean's layer count, when it is negative, or
     * when the bean has no layers. For example, with 3 layers, index 2 gives false, while 3 and -1
     * give true.
     */
    public boolean isNewLayer(int newLayerIndex)
    {
        int numLayers = viewer2d.getNumberOfLayers();
        if (numLayers >= 1 && newLayerIndex >= 0)
        {
            if (newLayerIndex < numLayers)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return true;
        }
    }

    /**
     * Sets busy on the calling thread and clears it on the UI thread after the import. Import
     * exceptions are printed inside EAIViewer, so that clearing still runs.
     */
    public void importFileIntoViewer(final String importFile)
    {
        setBusy(true);
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                viewer.importFileIntoViewer(importFile);
                setBusy(false);
            }
        });
    }

    /**
     * This setter and the two below store the value on the EAIViewer and do nothing while none
     * exists.
     */
    public void setMarkupFlag(boolean flag)
    {
        if (viewer != null)
        {
            viewer.setMarkupFlag(flag);
        }

    }

    public void setCreateMarkupLayerFlag(boolean flag)
    {
        if (viewer != null)
        {
            viewer.setCreateMarkupLayerFlag(flag);
        }
    }

    public void setSaveLayerFlag(boolean flag)
    {
        if (viewer != null)
        {
            viewer.setSaveLayerFlag(flag);
        }
    }

    /**
     * Keeps the non-null entries in their order; for example, {"a", null, "b"} gives {"a", "b"}. A
     * null array throws NullPointerException.
     */
    public static String[] removeNullValues(String[] inStrings)
    {
        List<String> newlist = new ArrayList<String>();
        for (int i = 0; i < inStrings.length; i++)
        {
            if (inStrings[i] != null)
            {
                newlist.add(inStrings[i]);
            }
        }
        String outStrings[] = new String[newlist.size()];
        newlist.toArray(outStrings);
        return outStrings;
    }

    /**
     * Panel that holds the bean. Building it assigns the outer viewer2d and toolbarLayout, so only
     * the most recently built EAIViewer's bean can be reached from the outer class.
     */
    class EAIViewer extends JPanel
    {

        JSplitPane splitPane = null;

        String fileName = null;

        JPanel visPanel = null;

        boolean treeVisible = false;

        boolean enableMarkupButton = false;

        boolean enableCreateMarkupLayerButton = false;

        boolean enableSaveLayerButton = false;

        public EAIViewer() throws UnsatisfiedLinkError
        {
            this(null);
        }

        /**
         * An UnsatisfiedLinkError sets the shared mismatch flag and is rethrown to the caller's
         * catch. Any other exception is printed, and construction finishes with whatever init had
         * set up.
         */
        public EAIViewer(String fName) throws UnsatisfiedLinkError
        {
            if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("TwoDViewer::EAIViewer (file).");
            fileName = fName;
            try
            {
                toolbarLayout = new ToolbarDockLayout();
                visPanel = new JPanel(toolbarLayout);
                this.init();
            }
            catch (UnsatisfiedLinkError ule)
            {
				setIsSEVMismatch(true);
				throw ule;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Queued on the UI thread; viewer2d is read when the task runs, so it may by then be null
         * after closeSignaled.
         */
        public void setAllVisible(final boolean visibility2)
        {
            try
            {
                Utilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (viewer2d != null)
                            viewer2d.setVisible(visibility2);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // invalidates the viewer bean and its panels
        public void invalidateAll()
        {
            // Each field is null-checked because the task may run before init has finished or
            // after closeSignaled.
            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (viewer2d != null)
                    {
                        viewer2d.invalidate();
                    }
                    if (visPanel != null)
                    {
                        visPanel.invalidate();
                    }
                    if (splitPane != null)
                    {
                        splitPane.invalidate();
                    }
                }
            });
        }

        /**
         * Order matters: the engineering toolbars and any part-viewer toolbar filter are set on
         * VisView before the bean is created below. isPartViewer is reset at once, so only this
         * viewer gets the filter, and remove2DSnpshtTbar hands the follow-up toolbar cleanup to
         * the next finished load.
         */
        void init() throws UnsatisfiedLinkError
        {
            if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("TwoDViewer::EAIViewer init");
            setLayout(new BorderLayout());
            setBackground(new Color(0x00ffffff));

            com.ugs.plmvis.components.VisView.useTCEngineeringToolbars();
            if (isPartViewer)
            {
                Vector<String> ids = get2DToolbarsPartViewer();
                isPartViewer = false;
                com.ugs.plmvis.components.VisView.setToolbarFilterGroup(ids);
                remove2DSnpshtTbar = true;

            }

            if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                        .debug("TwoDViewer::EAIViewer create Viewer2DBean.");
            // The overrides only call super; the anonymous subclass adds no behavior of its own.
            viewer2d = new Viewer2DBean()
            {

                @Override
                public void addNotify()
                {

                    super.addNotify();

                }

                @Override
                public void removeNotify()
                {

                    super.removeNotify();
                }

            };
            if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                com.teamcenter.rac.common.tcviewer.TwoDViewer.logger
                        .debug("TwoDViewer::EAIViewer Viewer2DBean created.");
            // The colors are queued so they are applied on the UI thread; setInput applies them
            // again after each load.
            Utilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    viewer2d.setForeground(new java.awt.Color(0x00000000));
                    viewer2d.setBackground(new java.awt.Color(0xff427d7b));

                }
            });

            // Only a resize does any work, making the bean lay itself out and repaint to the new
            // size.
            addComponentListener(new ComponentListener()
            {

                @Override
                public void componentResized(final ComponentEvent e)
                {

                    viewer2d.revalidate();
                    viewer2d.repaint();
                }

                @Override
                public void componentMoved(final ComponentEvent e)
                {

                }

                @Override
                public void componentShown(final ComponentEvent e)
                {

                }

                @Override
                public void componentHidden(final ComponentEvent e)
                {

                }

            });

            this.add(viewer2d, "Center");

            viewer2d.resizeToContainer();
            // Called only when hiding, so a viewer that shows the tree does not queue any tree
            // calls.
            if (!treePanelVisible)
            {
                setTreePanelVisible(treePanelVisible);
            }
            // Hides the toolbar region for the -1 setting used by the no-arg constructor.
            if (toolbarVisible == -1)
            {
                viewer2d.showToolbarRegion(false);
            }
            // The listener keeps the bean's visibility, the in-progress flag and
            // HeavyViewerManager's count in step with whether this panel is showing.
            this.addHierarchyListener(new HierarchyHandler());
        }

        /**
         * The last showing state reported to HeavyViewerManager, so each change is counted once.
         */
        private boolean visibility = false;

        /**
         * Adds 1 when the panel becomes showing and subtracts 1 when it stops, keeping the count
         * balanced. For example, hidden to shown adds 1, shown to shown makes no call, and shown
         * to hidden subtracts 1.
         */
        private void updateVisibility()
        {
            boolean isShowing = isShowing();
            if (isShowing != visibility)
            {
                HeavyViewerManager.adjustCount(this, isShowing ? 1 : -1);
                visibility = isShowing;
            }
        }

        /**
         * Saves synchronously and needs an existing bean.
         */
        public void saveLayer(final int layerIndex, final String targetFile)
        {
            viewer2d.saveLayer(layerIndex, targetFile);
        }

        /**
         * Queued on the UI thread and skipped when the bean is null by then.
         */
        public void unloadAll()
        {
            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (viewer2d != null)
                        viewer2d.unloadAll();
                }
            });
        }

        public TwoDViewerToolBar getTwoDViewerToolbar()
        {
            return null;
        }

        public void pressPANButton()
        {
        }

        public void setMarkupFlag(boolean enabled)
        {
            this.enableMarkupButton = enabled;

        }

        public void setCreateMarkupLayerFlag(boolean enabled)
        {
            this.enableCreateMarkupLayerButton = enabled;
        }

        public void setSaveLayerFlag(boolean enabled)
        {
            this.enableSaveLayerButton = enabled;
        }

        /**
         * Queued; shows or hides the tree panels with IDs 1, 2 and 12 together, and records
         * treeVisible only when a bean exists.
         */
        public void setTreePanelVisible(final boolean visible)
        {

            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (viewer2d != null)
                    {
                        treeVisible = visible;
                        viewer2d.showTree(1, visible);
                        viewer2d.showTree(2, visible);
                        viewer2d.showTree(12, visible);
                    }
                }
            });

        }

        /**
         * Exceptions are printed rather than thrown, so the outer importFileIntoViewer still
         * clears the busy state.
         */
        public void importFileIntoViewer(final String file)
        {
            try
            {
                viewer2d.importFile(file);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        public void shutdown()
        {
        }

        private class HierarchyHandler implements HierarchyListener
        {

            /**
             * When showing changes, the bean's visibility is synced and the panels are
             * invalidated. Hiding also clears the in-progress flag, which releases any setInput or
             * removeAllMarkupLayers waiting on it. updateVisibility runs after every hierarchy
             * event.
             */
            @Override
            public void hierarchyChanged(final HierarchyEvent e)
            {

                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
                {
                    boolean showing = isShowing();
                    if (com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.isDebugEnabled())
                        com.teamcenter.rac.common.tcviewer.TwoDViewer.logger.debug("TwoDViewer: "
                                + (showing ? "Showing: " : "Hiding: ") + viewer2d);

                    if (viewer != null)
                    {
                        viewer.setAllVisible(showing);
                        viewer.invalidateAll();
                    }
                    if (!showing)
                    {
                        m_setComponentInProgress = false;
                    }
                }
                else if (!e.getComponent().isDisplayable())
                {
                    // For other changes while the component is not displayable, only the changed
                    // component is validated.
                    Component changed = e.getChanged();
                    if (changed != null)
                        changed.validate();
                }
                updateVisibility();
            }
        }

    }

    /**
     * Does nothing without an EAIViewer, so callers waiting for the written file see no file.
     */
    public void saveLayer(int layerIndex, String targetFile)
    {
        if (viewer != null)
            viewer.saveLayer(layerIndex, targetFile);
    }

    /**
     * Clears the ready flag in every case. The unload itself is skipped when no viewer exists or
     * when the lowercased os.name property contains the tested substring. Busy is set on the
     * calling thread and cleared in the queued task.
     */
    public void unloadAll()
    {
        m_isViewerReady = false;
        if (viewer != null && (System.getProperty("os.name").toLowerCase().indexOf("vista") == -1))
        {
            setBusy(true);
            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (viewer != null)
                        viewer.unloadAll();
                    setBusy(false);
                }
            });

        }
    }

    /**
     * Calls the bean directly and needs a loaded bean.
     */
    public String exportImage(String name)
    {
        return viewer2d.exportImage(name);
    }

    /**
     * Stops at the first dirty layer; returns false when no bean exists or the bean has no layers.
     */
    public boolean isAnyUnSavedLayer2d()
    {
        boolean ret = false;
        if (viewer2d == null)
        {
            return ret;
        }
        int count = viewer2d.getNumberOfLayers();
        for (int i = 0; i < count; i++)
        {
            ret = viewer2d.getDirtyLayer(i);
            if (ret)
            {
                break;
            }
        }
        return ret;
    }

    /**
     * Writes a snapshot through the bean and returns a File for the path without checking that the
     * file exists. It throws TCException when no bean exists.
     */
    public File saveView(String fileName) throws TCException
    {
        File thumbFile = null;

        Assert.isTrue(FileUtility.isValidPathString(fileName), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + fileName);
        if (viewer2d == null)
        {
            throw new TCException(new Exception("No Viewer Bean"));
        }
        {
            viewer2d.CreateSnapshot(fileName);
            thumbFile = new File(fileName);
        }
        return thumbFile;
    }

    /**
     * Applies the snapshot file by its absolute path; a null file throws NullPointerException.
     */
    public void applyView(File thumbFile) throws TCException
    {
        if (viewer2d == null)
        {
            throw new TCException(new Exception("No Viewer Bean"));
        }
        viewer2d.ApplySnapshot(thumbFile.getAbsolutePath());
    }

    /**
     * Exports a fixed-size image through the bean and returns a File for the path without checking
     * that it was written.
     */
    public File saveThumbnail(String fileName) throws TCException
    {
        File thumbFile = null;

        Assert.isTrue(FileUtility.isValidPathString(fileName), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + fileName);
        if (viewer2d == null)
        {
            throw new TCException(new Exception("No Viewer Bean"));
        }
        else
        {
            viewer2d.ExportScaleImage(fileName, 34, 0, false, 64, 64);
            thumbFile = new File(fileName);
        }

        return thumbFile;
    }

    /**
     * Runs only when the bean has more than one layer, and skips base layers. It also skips any
     * layer whose file already sits beside the loaded file. The others get a .cgm name, are
     * written to baseDir only when dirty, and are collected when their file exists, whether just
     * written or left from earlier. For example, with "/w/a.tif" loaded and layers [base, dirty
     * "n1", clean "n2.cgm" where /w/n2.cgm exists], only baseDir/n1.cgm is returned. The method
     * returns null rather than an empty array when nothing is collected.
     */
    public File[] saveMarkups(String baseDir) throws TCException
    {
        Assert.isTrue(FileUtility.isValidPathString(baseDir), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + baseDir);
        File[] markupFiles = null;
        List<File> mkpFiles = new ArrayList<File>();

        if (viewer2d == null)
        {
            throw new TCException(new Exception("No Viewer Bean"));
        }
        else
        {
            int layerCount = viewer2d.getNumberOfLayers();
            if (layerCount > 1)
            {
                // The directory of the loaded file, taken from the latest setInput path.
                String dirStr = new File(this.m_pathName).getParent();
                for (int i = 0; i < layerCount; i++)
                {
                    if (!viewer2d.isLayerBase(i))
                    {
                        String fileName = viewer2d.getLayerName(i);
                        Assert.isTrue(FileUtility.isValidPathString(fileName), Registry.getRegistry(
                                FileUtility.class).getString(FileUtility.getInvalidPathMessage())
                                + " - " + fileName);
                        String fileNameInPartDir = dirStr + File.separator + fileName;
                        if (new File(fileNameInPartDir).exists())
                        {
                            continue;
                        }
                        if (!fileName.endsWith(com.teamcenter.rac.common.tcviewer.TwoDViewer.MARKUP2D_FILE_EXT))
                        {
                            fileName += com.teamcenter.rac.common.tcviewer.TwoDViewer.MARKUP2D_FILE_EXT;
                        }

                        String filePath = baseDir + File.separator + fileName;

                        if (viewer2d.getDirtyLayer(i))
                        {
                            viewer2d.saveLayer(i, filePath);
                        }

                        File aMarkupFile = new File(filePath);
                        if (aMarkupFile.exists())
                        {
                            mkpFiles.add(aMarkupFile);
                        }
                    }

                }
            }
            if (mkpFiles.size() > 0)
            {
                markupFiles = mkpFiles.toArray(new File[0]);
            }
        }

        return markupFiles;
    }

    public File saveImage(String fileName, double scalefactor) throws TCException
    {
        File targetFile = null;

        Assert.isTrue(FileUtility.isValidPathString(fileName), Registry.getRegistry(FileUtility.class).getString(
                FileUtility.getInvalidPathMessage()) + " - " + fileName);
        if (viewer2d == null)
        {
            throw new TCException(new Exception("No Viewer Bean"));
        }
        // The format is chosen by a plain suffix test with no dot, so "x.png" and "xpng" both
        // match. A name ending in neither suffix writes nothing and returns null.
        if (fileName.endsWith("png"))
        {
            viewer2d.ExportScaleImagePercent(fileName, 37, 0, false, scalefactor);
            targetFile = new File(fileName);
        }
        else if (fileName.endsWith("cgm"))
        {
            viewer2d.ExportScaleImagePercent(fileName, 17, 0, false, scalefactor);
            targetFile = new File(fileName);
        }

        return targetFile;
    }

    /**
     * Returns the bean's current page and throws TCException when no bean exists.
     */
    public int getPageNumber() throws TCException
    {
        int pageNumber = -1;
        if (viewer2d == null)
        {
            throw new TCException(new Exception("No Viewer Bean"));
        }
        else
        {
            pageNumber = viewer2d.getPage();
        }

        return pageNumber;
    }

    public int getLicenseLevel()
    {
        return licenseLevel;
    }

    public void setMarkup2DVisible(boolean flag)
    {

    }

    public void setMeasure2DVisible(boolean flag)
    {

    }

   
    public void setCompare2DVisible(boolean flag)
    {

    }

    /**
     * Passing true also cancels the pending one-shot toolbar removal from part-viewer mode, even
     * when no bean exists yet, and removes the integration toolbar from the context menu. With a
     * bean, both the snapshot and compare toolbars are set to the given visibility.
     */
    public void setTcSnapshotToolbarVisible(boolean flag)
    {

        if (flag)
        {
            com.teamcenter.rac.common.tcviewer.TwoDViewer.remove2DSnpshtTbar = false;
            if (viewer2d != null)
            {
                viewer2d.removeToolbarFromContextMenu(ToolbarBase.ID_TCIntegration);
            }
        }
        
        if (viewer2d != null)
        {
        	viewer2d.setToolbarVisibility(ToolbarBase.ID_TC2DSnapshots, flag);
        	viewer2d.setToolbarVisibility(ToolbarBase.ID_2D_Compare, flag);
        }
    }

    /**
     * False while a load is queued or after a failure or unloadAll; true once the last load opened
     * its file.
     */
    public boolean isViewerReady()
    {
        return m_isViewerReady;
    }

    public void measVisiblity(boolean isMeas2D)
    {
        setMeasure2DVisible(isMeas2D);
        repaint();

    }
    /**
     * Returns the 2DViewerPart toolbars. 
     * 
     * @return ids - Vector of toolbar names
     */
    private static Vector<String> get2DToolbarsPartViewer()
	{
		// These eight IDs become the VisView toolbar filter group in EAIViewer.init when
		// part-viewer mode is set.
		Vector<String> ids = new Vector<String>();
		ids.add(ToolbarBase.ID_Printing);
		ids.add(ToolbarBase.ID_2D_Multipage);
		ids.add(ToolbarBase.ID_2D_Viewing);
		ids.add(ToolbarBase.ID_2D_Markup);
		ids.add(ToolbarBase.ID_2D_Measurement);
		ids.add(ToolbarBase.ID_2D_GDT_Markup);
		ids.add(ToolbarBase.ID_2D_Compare);
		ids.add(ToolbarBase.ID_TC2DSnapshots);
		
		return ids;
	}

	/**
	 * Redraws through the bean directly and needs a loaded bean.
	 */
	public void refresh()
	{
		viewer2d.draw(true);
	}

    /**
     * Static: it sets the shared flag for the next EAIViewer built by any instance and returns the
     * value it was given.
     */
    public static boolean isNavigatorViewer(boolean isNavigatorVisible)
    {
        isPartViewer = isNavigatorVisible;
       
        return isPartViewer;
    }

    /**
     * Returns null when no bean exists; setInput relies on this before hiding toolbar buttons.
     */
    public TCEngineering getTcEngToolbar()
    {
    	 if (viewer2d != null)
         {
    		 return viewer2d.getTCEngineering();
         }
    	 return null;
    	
    }
    

    /**
     * Returns null when no bean exists.
     */
    public TC2DSnapshots getTcSnapshotToolbar()
    {
    	 if (viewer2d != null)
         {
    		 return viewer2d.getTC2DSnapshots();
         }
    	 return null;
    	
    }
	/**
	 * Requests focus only when a bean exists, does not already own focus and is showing; the
	 * request itself runs later on the UI thread.
	 */
	@Override
	public void setViewInFocus()
	{
		if (viewer2d != null && !viewer2d.isFocusOwner()&& viewer2d.isShowing())
		{
			Utilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					viewer2d.setViewInFocus();
				}
			});
		}
	}

	/**
	 * Queued whenever a bean exists, with no focus or showing check.
	 */
	@Override
	public void deActivateViewInFocus()
	{
		if (viewer2d != null )
		{
			Utilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					viewer2d.DeactivateViewInFocus();
				}
			});
		}

	}
	/**
	 * Clears the dirty marks without saving anything, so isAnyUnSavedLayer2d returns false
	 * afterwards and saveAllModifiedMarkupLayers finds nothing to save.
	 */
	public void unSetDirtyLayers()
	{
		if (viewer2d != null )
		{
			int count = viewer2d.getNumberOfLayers();
	        for (int i=0;i<count;i++)
	        {
	        	if (viewer2d.getDirtyLayer(i))
	        	{
	        		viewer2d.setDirtyLayer(i,false);
	        	}
	        }
		}
	}

}
