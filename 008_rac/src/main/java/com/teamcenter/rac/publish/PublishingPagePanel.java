/*
 * Hosts a Vis viewer for authoring one page dataset and ties the sheet's shapes to Teamcenter
 * components through slash-joined UIDs and alias data kept as viewer properties. Construction sets
 * the process-wide license level once and builds the viewer. initializePanel must then create the
 * command manager, menu bar and toolbar that later methods use. setPageDataset fetches a sheet,
 * which loadTheSheet loads on a worker thread once the viewer is ready, after which the sheet's
 * alias files are applied. Saving writes the alias list into the sheet first, and closing waits
 * for running viewer calls.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.publish.IPublishingPagePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.publish.actions.LaunchAssetAction;
import com.teamcenter.rac.publish.actions.LaunchLinkFileAssetAction;
import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;
import com.teamcenter.rac.publish.commandmgt.common.VisViewerUIUpdateTask;
import com.teamcenter.rac.publish.common.ExclusiveDatasetAuthoringManager;
import com.teamcenter.rac.publish.common.InterfaceDatasetAuthoringListener;
import com.teamcenter.rac.publish.common.InterfaceFilesLoadedListener;
import com.teamcenter.rac.publish.dialogs.SwtSavePageChangesDialog;
import com.teamcenter.rac.publish.operations.AbstractDatasetFileDownloadOperation;
import com.teamcenter.rac.publish.operations.LoadAliasFileOperation;
import com.teamcenter.rac.publish.operations.LoadDefaultPageFileOperation;
import com.teamcenter.rac.publish.operations.LoadPageFileOperation;
import com.teamcenter.rac.publish.viscomponents.FocusManagingTIViewer;
import com.teamcenter.rac.publish.viscomponents.InterfaceFocusableVisViewer;
import com.teamcenter.rac.publish.viscomponents.InterfaceVisViewerReadyListener;
import com.teamcenter.rac.publish.viscomponents.VisFocusManager;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.InvalidFilenameException;
import com.ugs.plmvis.components.Launch2DAssetEvent;
import com.ugs.plmvis.components.Launch2DAssetListener;
import com.ugs.plmvis.components.LaunchGeometryAssetEvent;
import com.ugs.plmvis.components.LaunchGeometryAssetListener;
import com.ugs.plmvis.components.LaunchLinkAssetEvent;
import com.ugs.plmvis.components.LaunchLinkAssetListener;
import com.ugs.plmvis.components.ShapeSelectedEvent;
import com.ugs.plmvis.components.ViewerBaseBean;
import com.ugs.plmvis.components.VisView;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Serves several listener roles at once: the session calls processComponentEvents and the
 * exclusive authoring manager calls datasetAuthoringChanged, both registered in initialize and
 * removed in closeSignaled.
 */
public class PublishingPagePanel extends JPanel  implements InterfaceSignalOnClose, InterfaceVisPublishPageManagee, InterfaceAIFComponentEventListener, InterfaceDatasetAuthoringListener, IPublishingPagePanel
{

    /**
     * Static, so the license level is chosen by the first panel constructed and later panels skip
     * licenseCheck's switch; this class only ever sets it to true.
     */
    static boolean licensed = false;
    private static final Logger logger = Logger.getLogger(PublishingPagePanel.class);

    // The registry from which resource strings are loaded.
    protected Registry reg;
    // Connection to the server for session related operations
    protected TCSession session;
    protected AbstractTCApplication parentApp;


   

    // This panel maintains a reference to the page dataset it is editing. It
    // loads and edits the first file with reference name "PAGE".
    protected TCComponentDataset pageDataset;

    // The command manager sets up the menus and toolbar, listens for actions
    // to be performed, and in turn calls the appropriate actions when action
    // events happen from the menu and toolbar.
    protected VisPublishCommandManager commandManager;
    protected PagePanelMenuBar menuBar;
    protected PagePanelToolBarPanel toolBar;
   
    /**
     * False when the OS check fails; the viewer is then never built, and setPageDataset and
     * closeSignaled return at once.
     */
    private boolean licenseAndOSOK;
    /**
     * Makes initializePanel run its body at most once, even when there is no viewer.
     */
    private boolean panelInitialized;
    /**
     * Set by the first closeSignaled so a second close signal neither prompts to save nor shuts
     * the viewer down again.
     */
    private boolean alreadyClosed;
    /**
     * Cleared at the start of each sheet load and set after it succeeds; getSelectedAssets returns
     * null while it is false, and isFileLoadComplete reports it.
     */
    private boolean pageLoadedInBean;
    
    /**
     * Set once by visViewerReady under initialFileLoadMutex; until then loadTheSheet only records
     * the requested file instead of loading it.
     */
    protected boolean visViewerReadyCalled;

    /**
     * A load requested before the viewer was ready, with "" standing for a null request so that
     * null can mean nothing is pending; visViewerReady takes and clears it.
     */
    private String initialFileToLoad;
    /**
     * Guards visViewerReadyCalled and initialFileToLoad together so a load request cannot fall
     * between the ready check and the flag being set.
     */
    private Object initialFileLoadMutex = new Object();
    /**
     * Serialises sheet loading, shape-menu population and stencil queries so these viewer calls
     * never interleave.
     */
    private Object initializeMenusMutex = new Object();
    
    // Holds the viewer component and listens for important feedback from the
    // viewer.
    private ClosureSyncedTIViewer vpViewer;
    /**
     * One object receives the viewer-ready, asset-launch and hierarchy callbacks; closeSignaled
     * removes it from each.
     */
    private ViewerListener vpListener;

    // Used to display a panel indicating that authoring isn't possible instead
    // of the panel interface if the current page is already being authored.
    protected boolean componentAuthorable = true;
    protected JPanel noAuthoringPanel;
    /**
     * Holds the toolbar and the viewer; the menu bar and the no-authoring notice go at the panel's
     * own top instead.
     */
    protected JPanel southPanel;
    
    // This vector holds TCComponent objects created from paste or clone of
    // assets but not yet saved to the database. These components must be
    // saved if the page is saved.
    private Vector unsavedAssetComponents;
    
    /**
     * Alias datasets currently applied to the viewer, in load order; getLoadedAliasesProperty
     * joins their UIDs to compare with, and write to, the sheet's alias property.
     */
    private Vector loadedAliases;
    /**
     * Written by the download operation inside loadFile and read back as that method's return
     * value.
     */
    private String loadAnyFileOperationResult;
    
    // Holds a reference to the page dataset after it is deleted in order to
    // check deleted components against the page to make sure if it was deleted
    // or not.
    protected TCComponentDataset deletedDataset;

    // Holds a reference to the default alias file specified in Preferences.
    private TCComponentDataset defaultAliasFile;
    { defaultAliasFile = null; }

    // String containing the locale of the TCServer needed for error
    // messages from the Visdb mapping dll. It is initialized at the time
    // it is needed to avoid constantly checking for it.
    private static String mappingDllErrorFileLocalizationDir = null;

    public final static String EXTENSION_NAME = ".vsd";
    
    /**
     * Preference holding the name of the default alias dataset; LoadAliasesFromPropertyOperation
     * reads the same name from a local literal of equal text.
     */
    public static final String ALIAS_DEFAULT_PREF_KEY = "TCPublishing_Default_Alias_File";
    
    /**
     * Page property key for the slash-joined alias dataset UIDs; the alias code uses the literal
     * "aliasFiles", which has the same text, so both must stay equal.
     */
    private static final String PROPERTY_ALIASES = "aliasFiles";
    
    /**
     * The name used in named references associated with page datasets.
     */
    
    protected static final String NAMED_REFERENCE_NAME = "PAGE";
    
    // Manages the association of asset components to page.
    private EndObjectManager endObjectManager;
    /**
     * pageModified overwrites this from the viewer on every call, and checkToSavePage clears it
     * after prompting.
     */
    protected boolean m_isDirty;
    /**
     * Public constructor that instantiates a Publishing Page VIS publishing page VIS viewer.
     * @param session The TCSession referenced by the publishing page panel.
     */
    
    public PublishingPagePanel(TCSession session)
    {
    	this.m_isDirty = false;
        this.session = session;
        // parentApp is set only when the current application is an AbstractTCApplication;
        // otherwise it stays null and the asset launch actions receive null.
        if(AIFUtility.getCurrentApplication() instanceof AbstractTCApplication)
        	parentApp = (AbstractTCApplication) AIFUtility.getCurrentApplication();
        licenseCheck();
        initialize();
    }
    
    /**
     * Default constructor that sets the session to the current application's default
     * session.
     */
    
    public PublishingPagePanel()
    {
    	this.m_isDirty = false;
        // The current application's session must be a TCSession, or this cast fails.
        session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        if(AIFUtility.getCurrentApplication() instanceof AbstractTCApplication)
        	parentApp = (AbstractTCApplication) AIFUtility.getCurrentApplication();
        licenseCheck();
        initialize();
    }

    /**
     * Maps the session's PV module level to a viewer license level the first time any panel is
     * built; for example level 4 selects Pro, while an unlisted level such as 3 falls back to
     * Base.
     */
    private void licenseCheck()
    {
        if(!licensed){

            switch(session.getPVViewerService().getPVModuleLevel())
            {
            case 1: // '\001'
                VisView.setLicenseLevelToBase();
                break;

            case 2: // '\002'
                VisView.setLicenseLevelToStandard();
                break;

            case 4: // '\004'
                VisView.setLicenseLevelToPro();
                break;

            case 8: // '\b'
                VisView.setLicenseLevelToMockup();
                break;

            default:
                VisView.setLicenseLevelToBase();
                break;
            }
            licensed = true;
        }

    }

    /**
     * Builds the layout, then the viewer only if the OS check passes; the early return on a failed
     * check also leaves endObjectManager null.
     */
    private void initialize()
    {
        reg = Registry.getRegistry(this);
        setLayout(new BorderLayout());
        southPanel = new JPanel(new BorderLayout());
        // southPanel fills the centre; initializePanel later adds the toolbar and the viewer
        // inside it.
        add("Center", southPanel);
        try
        {
            // isPanelValid adds its own message label to southPanel, so southPanel has to exist
            // before this call.
            licenseAndOSOK = isPanelValid();
            if(!licenseAndOSOK)
                return;
            // The anonymous subclass points the viewer back at this panel and, when added to a
            // displayable hierarchy, registers the shared UI update task as a focus listener; any
            // failure there is swallowed, so addNotify does not throw.
            vpViewer = new ClosureSyncedTIViewer() {

                public JPanel getContainingPanel()
                {
                    return PublishingPagePanel.this;
                }

                public void addNotify()
                {
                    try
                    {
                        super.addNotify();
                        VisFocusManager.getInstance().addVisViewFocusListener(VisViewerUIUpdateTask.getInstance());
                    }
                    catch (Throwable t) { }
                }

            };
            vpListener = new ViewerListener();
            vpViewer.addViewerReadyListener(vpListener);
            // From here until closeSignaled the panel receives session component events.
            session.addAIFComponentEventListener(this);
            ExclusiveDatasetAuthoringManager.getInstance().addAuthoringListener(this);
        }
        catch(Exception e)
        {
            // Exceptions are posted to the user and replaced by a text label; other throwables,
            // such as errors, get the label without a dialog.
            MessageBox.post(e);
            southPanel.add("Center", new JLabel(reg.getString("unableToLoadViewer")));
        }
        catch(Throwable t)
        {
            southPanel.add("Center", new JLabel(reg.getString("unableToLoadViewer")));
        }
        // Reached when viewer creation failed inside the catch blocks, but not after the OS
        // check's early return.
        endObjectManager = new EndObjectManager(this);
    }

 
    
  
    /**
     * Switches the panel to a dataset, or to a default page when dataset is null, offering to save
     * pending changes first; a non-null localFileToLoad is loaded directly instead of downloading
     * files. menuBar exists only after initializePanel, so that must have run first.
     */
    public void setPageDataset(TCComponentDataset dataset, String localFileToLoad)
    {
        
        if(!licenseAndOSOK || vpViewer == null) return;
        // Example: calling twice with the same dataset and a null file returns here the second
        // time; a null dataset never matches, so the default page is loaded again each time.
        if(dataset!= null && dataset == pageDataset && localFileToLoad == null)
            return;
        
        // The save check needs a running viewer, since pageModified asks the viewer whether the
        // sheet changed.
        if (vpViewer.isViewerInitialized())
        {
        	m_isDirty = true;
            checkToSavePage();
        }
                
    	// Disabled while loading; the files-loaded callback below re-enables it only when there is
    	// no dataset or no files came back.
    	menuBar.setAttachPageFileMenuEnabled(false);
        
        pageDataset = dataset;

        endObjectManager.setPageDataset(pageDataset);
        // The boolean the authoring manager returns decides whether the menus or the no-authoring
        // notice are shown.
        setComponentAuthorable(ExclusiveDatasetAuthoringManager.getInstance().setAuthored(this, dataset));

        if(localFileToLoad == null)
        {
            // Both operation types share AbstractDatasetFileDownloadOperation, which the cast
            // below relies on.
            Object operation = null;
            if(pageDataset == null)
                operation = new LoadDefaultPageFileOperation(this);
            else
                operation = new LoadPageFileOperation(this, dataset);
            ((AbstractDatasetFileDownloadOperation)operation).addFilesLoadedListener(new InterfaceFilesLoadedListener() {

                public void filesLoaded(File localFiles[])
                {
                    // Example: with a dataset set and a non-null file array this gives false, so
                    // attaching stays disabled; a null array enables it.
                    menuBar.setAttachPageFileMenuEnabled(pageDataset==null || localFiles == null);
                }

            });
            executeTCEOperation(((AbstractAIFOperation) (operation)), session);
        } else
        {
            loadPageFile(localFileToLoad);
        }
    }

    public void setPageDataset(TCComponentDataset dataset)
    {
        setPageDataset(dataset, null);
    }

    public TCComponentDataset getPageDataset()
    {
        return pageDataset;
    }

    /**
     * Reloads the sheet from the first file of the dataset's PAGE reference, or an empty sheet
     * when there is none, and enables attaching a page file only in that empty case. With no page
     * dataset the call fails inside the try and the error is posted.
     */
    public void refreshPage()
    {
        try
        {
            File localFiles[] = pageDataset.getFiles("PAGE");
            File localFile = null;
            if(localFiles != null)
                localFile = localFiles[0];
            if(localFile == null)
                loadPageFile(null);
            else
                loadPageFile(localFile.getPath());
            menuBar.setAttachPageFileMenuEnabled(localFile == null);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * After the prompt the panel forgets its dataset and clears the dirty flag whatever happened
     * in the dialog; without a prompt nothing changes.
     */
    public void checkToSavePage()
    {

        if(isPromptOnCloseNeeded())
        {
            displaySavePrompt();
            pageDataset = null;
            m_isDirty = false;
        }
    }
    
    protected void setIsDirty(boolean isDirty)
    {
    	m_isDirty = isDirty;
    }

    public boolean getIsDirty()
    {
    	return m_isDirty;
    }

    /**
     * Display.syncExec runs the dialog on the SWT user-interface thread and blocks the caller
     * until its run method returns.
     */
    public void displaySavePrompt()
    {
    	Shell shell  = AIFUtility.getActiveDesktop().getShell();
    	TCSession tcSession = getSession();
    	TCComponentDataset tcDataset = getPageDataset();
    	SwtSavePageChangesDialog saveDlg = new SwtSavePageChangesDialog(shell, tcSession, tcDataset, this);
    	Display.getDefault().syncExec(saveDlg);
    }

    /**
     * A prompt is needed only when a dataset is set, it has not been deleted in the session, and
     * the viewer reports the sheet changed.
     */
    public boolean isPromptOnCloseNeeded()
    {
        if(pageDataset == null)
            return false;
        if(isPageDatasetDeleted())
            return false;
        if(pageModified())
            return true;
        return false;
    }

    /**
     * Recomputes m_isDirty from the viewer on each call, so a value set through setIsDirty lasts
     * only until the next call; with no viewer, or once the viewer is closing, it reports
     * unmodified.
     */
    public boolean pageModified()
    {
        if(vpViewer == null) {
        	m_isDirty = false;
            }
        else 
        {
            if (vpViewer.isSheetModified() == true)
            {
            	m_isDirty = true;
            }
            else
            {
            	m_isDirty = false;
            }
        }
        return m_isDirty;
    }

    /**
     * Order matters: the save prompt runs while the viewer can still answer isSheetModified, then
     * waitToClose stops new viewer calls and waits for running ones before listeners are removed
     * and the viewer shuts down. The authoring manager is handed null in place of this panel's
     * dataset.
     */
    public void closeSignaled()
    {
        if(!licenseAndOSOK)
            return;
        if(alreadyClosed)
            return;
        alreadyClosed = true;
        if(vpViewer != null)
        {
            checkToSavePage();
            vpViewer.waitToClose();
        }
        session.removeAIFComponentEventListener(this);
        ExclusiveDatasetAuthoringManager instance = ExclusiveDatasetAuthoringManager.getInstance();
        instance.removeAuthoringListener(this);
        instance.setAuthored(this, null);
        if(vpViewer == null)
            return;
        if(commandManager != null)
            commandManager.close();
        vpViewer.unregisterShapeSelectionListener(menuBar);
        vpViewer.removeViewerReadyListener(vpListener);
        vpViewer.unregisterLaunchGeometryAssetListener(vpListener);
        vpViewer.unregisterLaunch2DAssetListener(vpListener);
        vpViewer.unregisterLaunchLinkAssetListener(vpListener);
        vpViewer.removeHierarchyListener(vpListener);
        vpViewer.shutdown();
    }

    /**
     * Records only a deletion of the very page dataset object (identity, not equality), after
     * which isPageDatasetDeleted suppresses the save prompt; events before the viewer is
     * initialised are ignored.
     */
    public void processComponentEvents(AIFComponentEvent aaifcomponentevent[])
    {
        if(pageDataset == null || !vpViewer.isViewerInitialized())
            return;
        if(aaifcomponentevent == null)
            return;
        for(int i = 0; i < aaifcomponentevent.length; i++)
            if(aaifcomponentevent[i].getComponent() == pageDataset && (aaifcomponentevent[i] instanceof AIFComponentDeleteEvent))
                deletedDataset = pageDataset;

    }

    /**
     * Reacts only when another source changes authoring of the current page dataset: when it
     * starts authoring, this panel turns read-only; when it stops, this panel becomes authorable
     * and registers itself as the author.
     */
    public void datasetAuthoringChanged(Object source, TCComponentDataset dataset, boolean isAuthoring)
    {
        if(dataset == pageDataset && source != this)
        {
            setComponentAuthorable(!isAuthoring);
            if(!isAuthoring)
                ExclusiveDatasetAuthoringManager.getInstance().setAuthored(this, dataset);
        }
    }

    /**
     * Only a real change of the flag schedules work; the flag changes at once but the component
     * swap runs later on the Swing event thread. Example: going from true to false removes the
     * menu bar and toolbar and shows a notice that is built on first use.
     */
    public void setComponentAuthorable(boolean myAuthorable)
    {
        if(myAuthorable == componentAuthorable)
            return;
        componentAuthorable = myAuthorable;
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                try
                {
                    if(myAuthorable)
                    {
                        PublishingPagePanel.this.remove(noAuthoringPanel);
                        southPanel.add("North", toolBar);
                        PublishingPagePanel.this.add("North", menuBar);
                    } else
                    {
                        if(noAuthoringPanel == null)
                        {
                            noAuthoringPanel = new JPanel(new HorizontalLayout());
                            noAuthoringPanel.add("left.nobind.center.center", new JLabel(reg.getString("alreadyAuthoringPage")));
                        }
                        PublishingPagePanel.this.remove(menuBar);
                        southPanel.remove(toolBar);
                        PublishingPagePanel.this.add("North", noAuthoringPanel);
                    }
                    validate();
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
            }

        });
    }

    /**
     * Returns the viewer's closure rule text for the shape.
     */
    public String getShapeTransferMode(long shapeID)
    {
        return vpViewer.getClosureRule(shapeID);
    }

    /**
     * Binds the shape and lets the viewer write an out file at a path it derives from outfileName.
     * Returns false only when no path comes back; otherwise it copies the file's alias data onto
     * the shape and returns true.
     */
    public boolean populateAsset(long shapeID, String outfileName)
    {
        boolean value = true;
        String realOutfileName = vpViewer.bindToObjectGenerateFilepath(shapeID, outfileName);
        if(realOutfileName == null)
        	return false;
        setAssetProperties(shapeID, realOutfileName);
        return value;
    }

    /**
     * Parses the out file into a map in which the registry text
     * "bindOutfileAliasPropertiesKeys.TEXT" keys a Vector of alias names, and each alias name keys
     * a Vector of members. Each alias is written as a type 1 asset property after clearing the old
     * value, and the name list itself is stored last under that key. A parse or cast failure
     * prints a message and returns false; an empty path returns true unchanged.
     */
    private boolean setAssetProperties(long shapeID, String realOutfileName)
    {
        boolean value = true;
        if(realOutfileName != null && realOutfileName.length() > 0)
        {
            BindOutfileParser outfileParser = new BindOutfileParser();
            HashMap aliasPropertiesHash;
            try
            {
                aliasPropertiesHash = outfileParser.parse(realOutfileName);
                if(aliasPropertiesHash != null)
                {
                    String aliasesKeys = reg.getString("bindOutfileAliasPropertiesKeys.TEXT");
                    Vector myAliasVector = (Vector)aliasPropertiesHash.get(aliasesKeys);
                    for(int i = 0; i < myAliasVector.size(); i++)
                    {
                        String myAliasName = (String)myAliasVector.get(i);
                        Vector myAliasMembers = (Vector)aliasPropertiesHash.get(myAliasName);
                        // removeAssetProperty swallows its own failures, so a clearing error does
                        // not stop the loop.
                        removeAssetProperty(shapeID, 1, myAliasName);
                        vpViewer.setAssetProperty(shapeID, 1, myAliasName, myAliasMembers);
                    }

                    vpViewer.setAssetProperty(shapeID, 1, aliasesKeys, myAliasVector);
                }
            }
            catch(Exception e)
            {
                String parserErrMsg = reg.getString("bindOutfileParse.ERROR");
                System.out.println(parserErrMsg + realOutfileName);
                value = false;
            }
        }
        return value;
    }

    /**
     * Clears by setting the property to null; any error is ignored.
     */
    private void removeAssetProperty(long shapeID, int whatType, String aliasName)
    {
        try
        {
            vpViewer.setAssetProperty(shapeID, whatType, aliasName, null);
        }
        catch(Exception e) { }
    }

    /**
     * Components stay here until saveSheetToDBFile clears the list; duplicates are kept.
     */
    public void assetComponentCreated(TCComponent component)
    {
        if(unsavedAssetComponents == null)
            unsavedAssetComponents = new Vector();
        unsavedAssetComponents.add(component);
    }

    /**
     * Returns null rather than an empty array when nothing is pending. Every stored component is
     * cast to TCComponentStructureContext, so only that type may be passed to
     * assetComponentCreated.
     */
    public TCComponent[] getUnsavedAssetComponents()
    {
        if(unsavedAssetComponents == null || unsavedAssetComponents.isEmpty())
            return null;
        TCComponentStructureContext unsavedComponentsArray[] = new TCComponentStructureContext[unsavedAssetComponents.size()];
        for(int i = 0; i < unsavedComponentsArray.length; i++)
            unsavedComponentsArray[i] = (TCComponentStructureContext)unsavedAssetComponents.elementAt(i);
        return unsavedComponentsArray;
    }

    /**
     * Stores the components' UIDs on the shape as one slash-joined string built by
     * getComponentUIDs.
     */
    public void setShapeComponentUIDs(long shapeID, TCComponent components[])
    {
        vpViewer.setTCEComponentID(shapeID, getComponentUIDs(components));
    }

    public void setShapeComponentUIDs(long shapeID, String UIDs)
    {
        vpViewer.setTCEComponentID(shapeID, UIDs);
    }

    /**
     * An empty stored value is reported as null, so callers see a single "no components" case.
     */
    public String getShapeComponentCombinedUIDs(long shapeID)
    {
        String combinedKey = vpViewer.getTCEComponentID(shapeID);
        if(combinedKey == null || combinedKey.length() < 1)
            return null;
        else 
            return combinedKey;
    }

    /**
     * Example: a stored "U1/U2" comes back as {"U1", "U2"}; nothing stored gives null.
     */
    public String[] getShapeComponentUIDs(long shapeID)
    {
        String combinedKey = vpViewer.getTCEComponentID(shapeID);
        if(combinedKey == null || combinedKey.length() < 1)
            return null;
        else
            return getUidsFromProperty(combinedKey);
    }

    /**
     * For an uncommitted shape both data versions may carry components, so this returns the shown
     * version's UIDs followed by the other version's. The viewer is switched to the other version
     * to read its IDs and switched back on both return paths. Example: "A" shown and "B" behind
     * gives {"A", "B"}; an empty other side gives {"A"}. Duplicates are not removed.
     */
    public String[] getShapeComponentUIDsForSync(long shapeID)
    {
        String UIDs[] = null;
        // Read before any switch, because it decides both which way to switch and which way to
        // switch back.
        int shapeAssetState = vpViewer.getAssetState(shapeID);
        String combinedKey = vpViewer.getTCEComponentID(shapeID);
        if(combinedKey == null || combinedKey.length() < 1)
            return null;
        UIDs = getUidsFromProperty(combinedKey);
        if(isShapeUncommitted(shapeID))
        {
            // Temporarily switch to the other data state to collect its UIDs as well
            if(shapeAssetState == 3)
                vpViewer.displayOriginalData(shapeID);
            else
                vpViewer.displayNewData(shapeID);
            String oppositeCombinedKey = vpViewer.getTCEComponentID(shapeID);
            if(oppositeCombinedKey == null || oppositeCombinedKey.length() < 1)
            {
                if(shapeAssetState == 3)
                    vpViewer.displayNewData(shapeID);
                else
                    vpViewer.displayOriginalData(shapeID);
                return UIDs;
            }
            String oppositeUIDs[] = getUidsFromProperty(oppositeCombinedKey);
            List allUIDsList = new ArrayList(Arrays.asList(UIDs));
            allUIDsList.addAll(Arrays.asList(oppositeUIDs));
            String allUIDs[] = new String[allUIDsList.size()];
            for(int i = 0; i < allUIDs.length; i++)
                allUIDs[i] = allUIDsList.get(i).toString();

            if(shapeAssetState == 3)
                vpViewer.displayNewData(shapeID);
            else
                vpViewer.displayOriginalData(shapeID);
            return allUIDs;
        } else
        {
            return UIDs;
        }
    }

    /**
     * Joins with "/" and no leading separator; for example two components give "A/B", while null
     * or empty input gives "".
     */
    public String getComponentUIDs(TCComponent components[])
    {
        String componentUIDs = "";
        if(components != null)
        {
            for(int i = 0; i < components.length; i++)
            {
                if(i > 0)
                    componentUIDs = componentUIDs + "/";
                componentUIDs = componentUIDs + components[i].getUid();
            }

            return componentUIDs;
        } else
        {
            return componentUIDs;
        }
    }

    public String[] getSeparateUIDs(String componentUIDs)
    {
        return getUidsFromProperty(componentUIDs);
    }

    public TCSession getSession()
    {
        return session;
    }

    /**
     * The alias property is written into the sheet before saveSheet, so the saved file lists the
     * applied alias datasets; asset relations are synchronised afterwards and the pending
     * component list is cleared.
     */
    public void saveSheetToDBFile(String sheetFile)
    {
        saveAliasesProperty();
        vpViewer.saveSheet(sheetFile);
        endObjectManager.synchronizeAssetRelations();
        unsavedAssetComponents = null;
    }

    /**
     * Saves the sheet locally first, then replaces the dataset's files with it under the "PAGE"
     * named reference; a setFiles failure reaches the caller after the local save has already
     * happened.
     */
    public void saveSheetToDB(String sheetFile, TCComponentDataset pageDataset)
    throws Exception
    {
        saveSheetToDBFile(sheetFile);
        pageDataset.setFiles(new String[] {
                sheetFile
        }, new String[] {
                "PAGE"
        });
    }

    public long[] getAllAssets()
    {
        return vpViewer.getAllShapes();
    }

    /**
     * Applies one alias file and tracks its dataset. Without append both the tracked list and the
     * viewer's aliases are replaced, because the viewer receives !append; a null file name is
     * passed as "". The server locale directory is looked up while the static field is still null
     * and then reused by every panel. saveToProperties also writes the new list into the sheet.
     */
    public void loadAliasFile(TCComponentDataset dataset, String localFileName, boolean append, boolean saveToProperties)
    {
        if(loadedAliases == null)
            loadedAliases = new Vector();
        if(!append)
            loadedAliases.clear();
        if(mappingDllErrorFileLocalizationDir == null)
            executeTCEOperation(new AbstractAIFOperation() {
                public void executeOperation()
                throws Exception
                {
                    String localeString = PublishingPagePanel.this.session.getTcServerLocale();
                    mappingDllErrorFileLocalizationDir = PublishCommon.getPublishCommon().convertLocaleToW3C(localeString);
                }
            }, session);
        if(vpViewer != null)
        {
            String loadAppend = localFileName != null ? localFileName : "";
            vpViewer.loadAliasFile(loadAppend, !append, mappingDllErrorFileLocalizationDir);
        }
        if(dataset != null)
            loadedAliases.add(dataset);
        if(saveToProperties)
            saveAliasesProperty();
    }

    /**
     * Returns a copy, so callers cannot change the tracked list.
     */
    public Vector getLoadedAliasDatasets()
    {
        if(loadedAliases == null)
            loadedAliases = new Vector();
        return new Vector(loadedAliases);
    }

    public void loadPageFile(String localFileToLoad)
    {
        loadTheSheet(localFileToLoad);
    }

    /**
     * Before the viewer is ready the request is only stored, the latest one winning, and
     * visViewerReady replays it. Afterwards a new thread loads under initializeMenusMutex: it
     * detaches the menu bar and link listener, marks the command manager not ready, loads the
     * sheet (null becomes ""), runs or queues reading the sheet's alias property, then reattaches
     * everything.
     */
    protected void loadTheSheet(String fileName)
    {
        synchronized(initialFileLoadMutex)
        {
            if(!visViewerReadyCalled)
            {
                if(fileName == null)
                    initialFileToLoad = "";
                else
                    initialFileToLoad = fileName;
                return;
            }
        }
        final String localFileName = fileName;
        Runnable loadThread = new Runnable() {
            public void run()
            {
            	synchronized(initializeMenusMutex)
                {
            		vpViewer.unregisterShapeSelectionListener(menuBar);
                	vpViewer.unregisterLaunchLinkAssetListener(vpListener);
                    pageLoadedInBean = false;
                    commandManager.setViewerReady(false);
                    
                    try
                    {
                        if (vpViewer != null)
                        {
                            if(localFileName == null)
                                vpViewer.loadSheet("");
                            else
                                vpViewer.loadSheet(localFileName);
                        }
                    }
                	catch(Exception e)
                    {
                        e.printStackTrace();
                		// On failure the command manager is marked ready again and the thread ends
                		// here, leaving pageLoadedInBean false.
                		MessageBox.post(e);
                        commandManager.setViewerReady(true);   
                		return;
                    }
                    
                    if(session != null)
                    {
                    	// Runs inline only on the session's operation thread; otherwise it is
                    	// queued and can finish after this load is marked complete.
                    	LoadAliasesFromPropertyOperation theTask = new LoadAliasesFromPropertyOperation();
                    	executeTCEOperation(theTask, session);
                    }

                    commandManager.setViewerReady(true);
                    vpViewer.registerShapeSelectionListener(menuBar);
                    vpViewer.registerLaunchLinkAssetListener(vpListener);
                    pageLoadedInBean = true;
                }
            }
        };
        Thread t = new Thread(loadThread, "Load VisPub Sheet " + localFileName);
        t.start();
    }

    public String getRoleRelation()
    {
    	return null;
    }
   

    /**
     * Accepts only the Eclipse "win32" OS value; on any other it leaves a message in southPanel.
     */
    private boolean isPanelValid()
    {
        if(!Platform.getOS().equals("win32"))
        {
            southPanel.add("South", new JLabel(reg.getString("badOperatingSystem")));
            return false;
        } else
        {
         
            return true;
        }
    }
    
    /**
     * Must run before setPageDataset or any sheet load, since it creates the command manager, menu
     * bar and toolbar those paths use. The components are added on the Swing event thread,
     * directly when already there and otherwise through invokeAndWait; a failure there is logged.
     */
    public void initializePanel()
    {
        if(panelInitialized) return;
        panelInitialized = true;
        if(vpViewer == null) return;
        commandManager = new VisPublishCommandManager(this, this, AIFUtility.getCurrentApplication());
        commandManager.setViewerReady(false);
        createMenuBarAndToolBar(commandManager);
        menuBar.addToolBarMenu(toolBar.getMenuBarMenus());
        Runnable r = new Runnable() {
            public void run()
            {
                try
                {
                    southPanel.add("North", toolBar);
                    southPanel.add("Center", vpViewer);
                    PublishingPagePanel.this.add("North", menuBar);
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
            }
        };
        if(SwingUtilities.isEventDispatchThread())
            r.run();
        else
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch(Exception exception) {
            	logger.error("Exception",exception);
            }
    }

    /**
     * initializePanel passes commandManager itself, so the menu bar and toolbar share one manager.
     */
    protected void createMenuBarAndToolBar(VisPublishCommandManager manager)
    {
        menuBar = new PagePanelMenuBar(manager, this);
        menuBar.createMenuBar();
        toolBar = new PagePanelToolBarPanel(commandManager);
    }

    /**
     * True only when the page dataset is the same object that processComponentEvents recorded as
     * deleted.
     */
    protected boolean isPageDatasetDeleted()
    {
        if(deletedDataset != null && pageDataset != null)
            if(deletedDataset == pageDataset)
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Runs the operation inline when already on the session's operation thread and posts any
     * exception; otherwise it is queued, runs later, and its exceptions are not handled here.
     */
    private void executeTCEOperation(AbstractAIFOperation theOperation, AbstractAIFSession session)
    {
        if(session.isOperationThread(Thread.currentThread()))
            try
            {
                theOperation.executeOperation();
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
        else
            session.queueOperation(theOperation);
    }

    /**
     * Applies the alias datasets listed in the sheet's alias property. With no list it falls back
     * to the default alias dataset named by preference, searched for once and cached for this
     * panel; with still none, all aliases are cleared. A list equal to the one already loaded is
     * skipped; otherwise each UID is loaded in order.
     */
    private class LoadAliasesFromPropertyOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        throws Exception
        {
            if(vpViewer == null)
                return;
            String aliasesProperty = vpViewer.getPageProperty("aliasFiles");
            // If the viewer closed meanwhile, nothing more is done.
            if(vpViewer.viewerClosed())
                return;
            if(aliasesProperty == null || aliasesProperty.length() < 1)
            {
                if(defaultAliasFile == null)
                {
                    TCPreferenceService preferenceService = session.getPreferenceService();
                    TCTextService textService = session.getTextService();
                    try
                    {
                        String myAliasDefaultPreferenceKey = "TCPublishing_Default_Alias_File";
                        String aliasDefaultName = preferenceService.getString(0, myAliasDefaultPreferenceKey);
                        TCComponentQueryType queryType = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
                        // Finds the saved query by name; without it an error is shown and no alias
                        // is loaded.
                        TCComponentQuery dsQuery = (TCComponentQuery)queryType.find("__NX_STD_ANY_DS_QUERY");
                        if(dsQuery == null)
                        {
                            MessageBox.post(reg.getString("noQuery.MESSAGE"), MessageFormat.format(reg.getString("noQuery.TITLE"), new Object[] {
                                " __NX_STD_ANY_DS_QUERY"
                            }), MessageBox.ERROR);
                            return;
                        }
                        // Criteria names come from the text service; the query runs with dataset
                        // type "TCPublishingAliases" and the preference value as the name.
                        String textCriteria[] = textService.getTextValues(new String[] {
                                "DatasetType", "Name"
                        });
                        String searchValues[] = {
                                "TCPublishingAliases", aliasDefaultName
                        };
                        AIFComponentContextListIterator iter = dsQuery.getExecuteResultsList(textCriteria, searchValues).getIterator();
                        int listCount = iter.getListCount();
                        AIFComponentContext remVect[] = iter.getRemainings();
                        // Several results can match; the first whose getVersion0() is the result
                        // itself becomes the default, and results that fail the cast or the call
                        // are skipped.
                        for(int i = 0; i < listCount; i++)
                            try
                            {
                                TCComponentDataset aComp = (TCComponentDataset)remVect[i].getComponent();
                                if(aComp.getVersion0() == aComp)
                                {
                                    defaultAliasFile = aComp;
                                    break;
                                }
                            }
                            catch(Exception e) { }

                        if(defaultAliasFile == null)
                            MessageBox.post(reg.getString("noDefaultAlias.MESSAGE"), reg.getString("noDefaultAlias.TITLE"), MessageBox.WARNING);
                    }
                    catch(Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
                if(defaultAliasFile != null)
                    aliasesProperty = defaultAliasFile.getUid();
            }
            if(aliasesProperty == null || aliasesProperty.length() < 1)
            {
                loadAliasFile(null, null, false, false);
                return;
            }
            // Example: a sheet listing "U1/U2" while loadedAliases already holds U1 then U2
            // returns here without reloading.
            if(aliasesProperty.equals(getLoadedAliasesProperty()))
                return;
            boolean append = false;
            // Each dataset loads synchronously on this thread; append becomes true after the first
            // resolved dataset, so only that one replaces the viewer's aliases. A UID that cannot
            // be resolved is reported and skipped.
            String myAliasUids[] = getUidsFromProperty(aliasesProperty);
            for(int i = 0; i < myAliasUids.length; i++)
            {
                String aliasUid = myAliasUids[i];
                if(aliasUid == null || aliasUid.length() <= 0)
                    continue;
                TCComponentDataset dataset = null;
                try
                {
                    dataset = (TCComponentDataset)session.stringToComponent(aliasUid);
                }
                catch(TCException e)
                {
                    MessageBox.post(reg.getString("cannotFindReferencedAlias.ERROR"), reg.getString("cannotFindReferencedAlias.TITLE"), MessageBox.ERROR);
                }
                if(dataset != null)
                    try
                    {
                        LoadAliasFileOperation operation = new LoadAliasFileOperation(PublishingPagePanel.this, dataset, append, false);
                        append = true;
                        operation.executeOperation();
                    }
                    catch(Exception e)
                    {
                    	logger.error("Exception",e);
                    }
            }

        }
    }
    /**
     * Receives viewer readiness, asset launch requests and hierarchy changes for this panel's
     * viewer.
     */
    private class ViewerListener implements InterfaceVisViewerReadyListener, LaunchGeometryAssetListener, Launch2DAssetListener, LaunchLinkAssetListener, HierarchyListener
    {

        /**
         * When this panel's viewer becomes ready, registers the launch and hierarchy listeners,
         * marks readiness and replays any load stored by loadTheSheet; the pending file is taken
         * and cleared under the mutex so it loads once. The shape menus are filled for every ready
         * event received.
         */
        public void visViewerReady(ViewerBaseBean viewerbasebean)
        {
            if(viewerbasebean == vpViewer)
            {
                vpViewer.registerLaunchGeometryAssetListener(this);
                vpViewer.registerLaunch2DAssetListener(this);
                vpViewer.addHierarchyListener(this);
                String localFileToLoad = null;
                synchronized(initialFileLoadMutex)
                {
                    visViewerReadyCalled = true;
                    localFileToLoad = initialFileToLoad;
                    initialFileToLoad = null;
                }
                if(localFileToLoad != null)
                    loadTheSheet(localFileToLoad);
            }
            synchronized(initializeMenusMutex)
            {
            	menuBar.populateShapeMenus();
                toolBar.populateShapeMenus(menuBar);
            }
        }

        public void launchGeometryAsset(LaunchGeometryAssetEvent event)
        {
            new LaunchAssetAction(parentApp, reg, "launchAssetAction", PublishingPagePanel.this).run();
        }

        public void Launch2DAsset(Launch2DAssetEvent event)
        {
            new LaunchAssetAction(parentApp, reg, "launchAssetAction", PublishingPagePanel.this).run();
        }   

        /**
         * The event's UID, named reference and extension fields are parallel slash-joined lists.
         * An entry that resolves to a dataset and has a reference and extension at the same
         * position opens that file; any other entry runs the generic launch action. Example: UIDs
         * "D1/I2" with "PAGE" and "vsd" give a file launch for D1, if it is a dataset, and a
         * generic launch for I2.
         */
        public void launchLinkAsset(LaunchLinkAssetEvent event)
        {
            String uid = event.getUID();
            String namedReference = event.getNamedReference();
            String extension = event.getExtension();
            String uids[] = null;
            uids = getSeparateUIDs(uid);
            String namedReferences[] = getSeparateUIDs(namedReference);
            String extentions[] = getSeparateUIDs(extension);
            for(int i = 0; i < uids.length; i++)
            {
                String componentUid = uids[i];
                TCComponent target = null;
                try
                {
                    target = session.stringToComponent(componentUid);
                }
                catch(TCException e) { }
                if((target instanceof TCComponentDataset) && namedReferences.length > i && namedReferences[i] != null && extentions.length > i && extentions[i] != null)
                {
                    String namedRef = namedReferences[i];
                    String ext = extentions[i];
                    new LaunchLinkFileAssetAction(parentApp, reg, "launchLinkFileAssetAction", PublishingPagePanel.this, (TCComponentDataset)target, namedRef, ext).run();
                } else
                {
                    new LaunchAssetAction(parentApp, reg, "launchAssetAction", PublishingPagePanel.this).run();
                }
            }

        }

        /**
         * Mask 6 covers HierarchyEvent.DISPLAYABILITY_CHANGED and SHOWING_CHANGED, so the viewer
         * is shown or hidden with the panel. Once the viewer is initialised and the panel is
         * showing, a still-pending load request is started.
         */
        public void hierarchyChanged(HierarchyEvent event)
        {
        	
        	if((event.getChangeFlags() & 6L) != 0L && vpViewer != null)
            {
                boolean showing = PublishingPagePanel.this.isShowing();
                vpViewer.setVisible(showing);
            }
        	
            if(!vpViewer.isViewerInitialized() || !isShowing())
                return;
            if(initialFileToLoad != null)
                loadTheSheet(initialFileToLoad);
        }

    }

    // Viewer that blocks shutdown while calls into the native viewer are in progress.
    private abstract class ClosureSyncedTIViewer extends FocusManagingTIViewer
    {

        /**
         * Counts an in-flight call and returns true, or returns false once closing has begun;
         * every true must be paired with enableViewerClosure, which the wrappers below do in
         * finally blocks.
         */
        public boolean preventViewerClosure()
        {
            synchronized(closureSyncObject)
            {
                if(viewerClosed)
                    return false;
                else
                    closurePreventionCounter++;
            }
            return true;
        }

        public void enableViewerClosure()
        {
            synchronized(closureSyncObject)
            {
                closurePreventionCounter--;
            }
        }

        /**
         * Blocks new calls by setting the closed flag under the lock, then polls every 100 ms
         * until the in-flight count reaches zero; interrupts are ignored.
         */
        public void waitToClose()
        {
            synchronized(closureSyncObject)
            {
                viewerClosed = true;
            }
            while(closurePreventionCounter > 0)
                try
                {
                    Thread.sleep(100L);
                }
                catch(InterruptedException interruptedexception) { }
        }

        public boolean viewerClosed()
        {
            return viewerClosed;
        }

        /**
         * Each wrapper below follows one pattern: after closing, skip the call and return false,
         * null or nothing; otherwise call the base viewer while closure is held off.
         */
        public boolean isSheetModified()
        {
            if(preventViewerClosure() == true)
                try
                {
                    return super.isSheetModified();
                }
                finally
                {
                    enableViewerClosure();
                }
            else
                return false;
        }

        public void loadAliasFile(String pathName, boolean replaceAllAliases, String localizationDir)
        {
            if(preventViewerClosure() == true)
                try
                {
                    super.loadAliasFile(pathName, replaceAllAliases, localizationDir);
                }
                finally
                {
                    enableViewerClosure();
                }
        }

        /**
         * Unlike the other wrappers, failures are shown to the user here and not rethrown, so
         * callers see a normal return.
         */
        public void loadSheet(String localFileToLoad) throws InvalidFileFormatException, FileNotFoundException, InvalidFilenameException
         {
            if(preventViewerClosure() == true)
                try
                {
                    super.loadSheet(localFileToLoad);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(e);
                }
                finally
                {
                    enableViewerClosure();
                }
        }
        
        public long[] getAllShapes()
        {
            if(preventViewerClosure() == true)
                try
                {
                    return super.getAllShapes();
                }
                finally
                {
                    enableViewerClosure();
                }
            else
                return null;
        }
        
        public boolean isOperationEnabled(int cmdID)
        {
            if(preventViewerClosure() == true)
                try
                {
                    return super.isOperationEnabled(cmdID);
                }
                finally
                {
                    enableViewerClosure();
                }
            else
                return false;
        }
        
        public boolean isOperationPressed(int cmdID)
        {
            if(preventViewerClosure() == true)
                try
                {
                    return super.isOperationPressed(cmdID);
                }
                finally
                {
                    enableViewerClosure();
                }
            else
                return false;
        }

        public void queryStencils(int cmdID, Vector childCmdIDs, Vector childMenuNames)
        {
            if(preventViewerClosure() == true)
                try
                {
                    super.queryStencils(cmdID, childCmdIDs, childMenuNames);
                }
                finally
                {
                    enableViewerClosure();
                }
        }

        public String getPageProperty(String key)
        {
            if(preventViewerClosure() == true)
                try
                {
                    return super.getPageProperty(key);
                }
                finally
                {
                    enableViewerClosure();
                }
            else
                return null;
        }

        private Object closureSyncObject;
        /**
         * Number of viewer calls now running; volatile because waitToClose polls it without the
         * lock.
         */
        private volatile int closurePreventionCounter;
        private boolean viewerClosed;
     {
        closureSyncObject = new Object();
        closurePreventionCounter = 0;
        viewerClosed = false;
     }
    }


    /**
     * Returns null before any alias tracking has begun and "" for an empty list; for example
     * datasets with UIDs A and B give "A/B".
     */
    private String getLoadedAliasesProperty()
    {
        if(loadedAliases == null)
            return null;
        String aliasUids = new String();
        for(int i = 0; i < loadedAliases.size(); i++)
        {
            TCComponentDataset aliasDataset = (TCComponentDataset)loadedAliases.get(i);
            String dsUid = aliasDataset.getUid();
            if(aliasUids.length() > 0)
                aliasUids = aliasUids + "/";
            aliasUids = aliasUids + dsUid;
        }

        return aliasUids;
    }
    
    /**
     * Writes the tracked alias list into the sheet so the next load can restore it; a null list is
     * written as null.
     */
    private void saveAliasesProperty()
    {
        String aliasUids = getLoadedAliasesProperty();
        vpViewer.getPageProperty("aliasFiles");
        vpViewer.setPageProperty("aliasFiles", aliasUids);
    }


    /**
     * Synchronised so concurrent calls cannot overwrite the shared result field before it is
     * returned. Returns null when the UID is not a dataset or a step fails; otherwise whatever
     * downloadFile produced in the operation run by performOperation after a loading-display
     * event.
     */
    public synchronized String loadFile(final String datasetUid, final String namedRef)
    {
        loadAnyFileOperationResult = null;
        try
        {
            TCComponent component = session.stringToComponent(datasetUid);
            if(!(component instanceof TCComponentDataset))
            {
                MessageBox.post(reg.getString("cannotFindReferencedDataset.ERROR"), reg.getString("cannotFindReferencedDataset.TITLE"), MessageBox.ERROR);
                return null;
            }
            TCComponentDataset dataset = (TCComponentDataset)component;
            AbstractDatasetFileDownloadOperation theOperation = new AbstractDatasetFileDownloadOperation(dataset, namedRef) {

                public void executeOperation()
                throws Exception
                {
                    ViewerEvent viewerEvent = new ViewerEvent(PublishingPagePanel.this, "com/teamcenter/rac/util/viewer/LoadingDisplay");
                    viewerEvent.queueEvent();
                    loadAnyFileOperationResult = downloadFile();
                    session.setReadyStatus();
                }

            }
            ;
            session.performOperation(theOperation);
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        return loadAnyFileOperationResult;
    }


    public void invokeOperation(int cmdID)
    {
        vpViewer.invokeOperation(cmdID);
    }

    /**
     * Negative IDs are this panel's own commands: the four data-toggle commands are enabled only
     * while getAllShapes returns an array, which it does not once the viewer is closing, and other
     * negative IDs are always enabled. Non-negative IDs are asked of the viewer.
     */
    public boolean isOperationEnabled(int cmdID)
    {
    	if (vpViewer == null)
    		return false;
    	
        if(cmdID < 0)
        {
             // The second argument of reg.getInt is the value used when the registry has no such
             // key.
             if(cmdID == reg.getInt("showNewData.COMMAND_ID", 0xfffffc19) ||
                     (cmdID == reg.getInt("showOriginalData.COMMAND_ID", 0xfffffc19) ||
                     cmdID == reg.getInt("acceptNewData.COMMAND_ID", 0xfffffc19)) ||
                     cmdID == reg.getInt("acceptOriginalData.COMMAND_ID", 0xfffffc19))
             {
                long allShapes[] = vpViewer.getAllShapes();
                if(allShapes == null)
                    return false;
                else
                    return true;
             } else
             {
                 return true;
             }
         } else
         {
             return vpViewer.isOperationEnabled(cmdID);
                 
         }
    }
    
    /**
     * Negative (custom) commands never show as pressed.
     */
    public boolean isOperationPressed(int cmdID)
    {
    	if (vpViewer != null && cmdID >= 0)
    		return vpViewer.isOperationPressed(cmdID);
    	return false;
    }

    /**
     * Fills the caller's vectors on a new thread, so they may still be empty when this method
     * returns; the viewer call holds initializeMenusMutex so it never runs during a sheet load or
     * menu population.
     */
    public void queryStencils(final int cmdID, final Vector childCmdIDs, final Vector childMenuNames)
    {
        Runnable queryTask = new Runnable() {
            public void run()
            {
                Vector myIDVector = new Vector();
                Vector myItemVector = new Vector();
                if(vpViewer != null)
                	synchronized(initializeMenusMutex)
                    {
                		vpViewer.queryStencils(cmdID, myIDVector, myItemVector);
                    }
                if(!myIDVector.isEmpty())
                    for(int i = 0; i < myIDVector.size(); i++)
                        childCmdIDs.add(myIDVector.get(i));

                if(!myItemVector.isEmpty())
                    for(int i = 0; i < myItemVector.size(); i++)
                        childMenuNames.add(myItemVector.get(i));
            }
        };
        Thread t = new Thread(queryTask, "Query Stencils ...");
        t.start();
    }

    /**
     * Null until a sheet load finishes, so selection is never read from a sheet still loading.
     */
    public long[] getSelectedAssets()
    {
        if(!pageLoadedInBean)
            return null;
        return vpViewer.getSelectedShapes();
    }

    /**
     * Releases the shape only when it carries at least one alias.
     */
    public void releaseShapeID(long shapeID)
    {
        String mySelectedShapeAliases[] = vpViewer.getAliases(shapeID);
        if(mySelectedShapeAliases == null || mySelectedShapeAliases.length == 0)
        {
            return;
        } else
        {
            vpViewer.releaseShape(shapeID);
            return;
        }
    }
    
    
    /**
     * The argument must be a ShapeSelectedEvent; it matches when its viewer base has the same view
     * handle as this panel's viewer.
     */
    public boolean isSameViewer(Object shapeSelectedEvent)
    {
        if(((ShapeSelectedEvent)shapeSelectedEvent).getIViewerBase().getViewHandle() == vpViewer.getViewerBase().getViewHandle())
            return true;
        else
            return false;
    }
    

    /**
     * States 1 and 2 count as ready to populate here, only 2 as ready to update, and 3 and 4 as
     * uncommitted.
     */
    public boolean isShapeReadyForPopulate(long shapeID)
    {
        if(vpViewer.getAssetState(shapeID) == 1 || vpViewer.getAssetState(shapeID) == 2)
            return true;

        return false;
	}
    
    public boolean isShapeReadyForUpdate(long shapeID)
    {
        if(vpViewer.getAssetState(shapeID) == 2)
            return true;

        return false;
	}
    
    public boolean isShapeUncommitted(long shapeID)
    {
        if(vpViewer.getAssetState(shapeID) == 3 || vpViewer.getAssetState(shapeID) == 4)
            return true;

        return false;
	}
    
    /**
     * Shape type 1 counts as 3D here and type 2 as 2D.
     */
    public boolean isShapeType3D(long shapeID)
    {
        if(vpViewer.getShapeType(shapeID) == 1)
            return true;

        return false;
	}
    
    
    public boolean isShapeType2D(long shapeID)
    {
        if(vpViewer.getShapeType(shapeID) == 2)
            return true;

        return false;
	}
    
    /**
     * Needs a session and a parent application that is a BOM line viewer with an abstract viewer
     * present, plus a 3D shape ready to populate.
     */
    public boolean isShapeReadyForApply3D(long shapeID)
    {
        if (session == null)
            return false;
        if (parentApp instanceof InterfaceBOMLineViewerApplication)
        {
        	if (((InterfaceBOMLineViewerApplication) parentApp).getAbstractViewer() != null && isShapeType3D(shapeID) && isShapeReadyForPopulate(shapeID))
        		return true;
            else
            	return false;
        }
        else    
        	return false;
    }
    
    /**
     * Returns false only for IDs it does not recognise. Printing and placeholder creation go
     * straight to the viewer, each new-asset command passing its own placeholder kind. The four
     * data-toggle commands act on every shape that permits it and warn when none did.
     */
    public boolean performCustomCommand(int cmdID)
    {
        boolean myResult = true;
        if(cmdID == reg.getInt("printPreview.COMMAND_ID", 0xfffffc19))
        {        	
            vpViewer.printPreview();
        } else
        if(cmdID == reg.getInt("print.COMMAND_ID", 0xfffffc19))
        {
            vpViewer.printCurrentView();
        } else
        if(cmdID == reg.getInt("newTextAsset.COMMAND_ID", 0xfffffc19))
        {
            vpViewer.createPlaceholderAsset(3);
        } else
        if(cmdID == reg.getInt("newTableAsset.COMMAND_ID", 0xfffffc19))
        {
            vpViewer.createPlaceholderAsset(4);
        } else
        if(cmdID == reg.getInt("newLinkAsset.COMMAND_ID", 0xfffffc19))
        {
            vpViewer.createPlaceholderAsset(5);
        } else
        if(cmdID == reg.getInt("new2DAsset.COMMAND_ID", 0xfffffc19))
        {
            vpViewer.createPlaceholderAsset(2);
        } else
        if(cmdID == reg.getInt("new3DAsset.COMMAND_ID", 0xfffffc19))
        {
            vpViewer.createPlaceholderAsset(1);
        } else
        if(cmdID == reg.getInt("showNewData.COMMAND_ID", 0xfffffc19) || cmdID == reg.getInt("showOriginalData.COMMAND_ID", 0xfffffc19) || cmdID == reg.getInt("acceptNewData.COMMAND_ID", 0xfffffc19) || cmdID == reg.getInt("acceptOriginalData.COMMAND_ID", 0xfffffc19))
        {
            int successfulToggleCount = 0;
            long allShapes[] = vpViewer.getAllShapes();
            if(allShapes != null)
            {
                // Only shapes for which IsOperationPermissible with 1 holds are changed, and
                // successfulToggleCount counts them.
                for(int j = 0; j < allShapes.length; j++)
                    if(vpViewer.IsOperationPermissible(allShapes[j], 1))
                    {
                        if(cmdID == reg.getInt("showNewData.COMMAND_ID", 0xfffffc19))
                            vpViewer.displayNewData(allShapes[j]);
                        else
                        if(cmdID == reg.getInt("showOriginalData.COMMAND_ID", 0xfffffc19))
                            vpViewer.displayOriginalData(allShapes[j]);
                        else
                        if(cmdID == reg.getInt("acceptNewData.COMMAND_ID", 0xfffffc19))
                            vpViewer.commitNewData(allShapes[j]);
                        else
                            vpViewer.commitOriginalData(allShapes[j]);
                        successfulToggleCount++;
                    }

            }
            if(successfulToggleCount == 0)
                MessageBox.post(reg.getString("noToggleableAssets.MESSAGE"), reg.getString("noToggleableAssets.DETAILS"), reg.getString("noToggleableAssets.TITLE"), MessageBox.WARNING);
        } else
        {
            myResult = false;
        }
        return myResult;
    }

    public void updateNonVisMenus()
    {
    }

    public InterfaceFocusableVisViewer getViewer()
    {
        return vpViewer;
    }
    
    
    
    /**
     * Splits on "/" and drops empty parts. Each round takes the text before the next separator and
     * advances past it; with no separator left, the rest is the last UID and the key is emptied,
     * ending the loop. Example: "a//b" yields "a", then "" (skipped), then "b", giving {"a", "b"};
     * "" gives an empty array, not null.
     */
    private String[] getUidsFromProperty(String combinedKey)
    {
        String UIDs[] = null;
        Vector uidArrayList = new Vector();
        for(; combinedKey.length() > 0; combinedKey = combinedKey.substring(combinedKey.indexOf("/") + 1))
        {
            String uid;
            int separatorIndex = combinedKey.indexOf("/");
            if(separatorIndex < 0)
            {
                uid = combinedKey;
                combinedKey = "";
            } else
            {
                uid = combinedKey.substring(0, separatorIndex);
            }
            if(uid != null && uid.length() > 0)
                uidArrayList.add(uid);
        }

        UIDs = new String[uidArrayList.size()];
        uidArrayList.toArray(UIDs);
        return UIDs;
    }


	public boolean isViewerReady() 
	{
		return vpViewer.isViewerInitialized();
	}


	public boolean isFileLoadComplete()
	{
		return pageLoadedInBean;
	}
    /**
     * Uses only the first selected asset: its first alias name, then the first member stored under
     * that alias, resolved as a component UID. Returns null with nothing selected; other failures
     * propagate to the caller.
     */
    public InterfaceAIFComponent[] getEndObjects() throws Exception
    {
        try
        {
            long[] selectedAssets = this.getSelectedAssets();
            if ((selectedAssets == null) || selectedAssets.length < 1)
            {
                return null;
            }
            
            String ALIAS_PREF_KEY = reg.getString("bindOutfileAliasPropertiesKeys.TEXT");
            Vector aliasesFromShape = vpViewer.getAssetProperty(selectedAssets[0], 1, ALIAS_PREF_KEY);
            String nameOfAlias = (String)aliasesFromShape.get(0);
            
            Vector selectedEndObjects = vpViewer.getAssetProperty(selectedAssets[0], 1, nameOfAlias);
            String uid = (String) selectedEndObjects.get(0);
            TCComponent component = getSession().stringToComponent(uid);
            InterfaceAIFComponent tcComponents[] = new InterfaceAIFComponent[1];
            tcComponents[0] = component;
            
            return tcComponents;
        }
        catch (Exception e)
        {
        	throw e;
        }
    }

    /**
     * Resolves the first component UID stored on the first selected asset; splitting that UID
     * again leaves an already split UID unchanged. Returns null with nothing selected.
     */
    public InterfaceAIFComponent[] getPopulatedObjects() throws Exception
    {
        try
        {
        	long[] selectedAssets = this.getSelectedAssets();
            if ((selectedAssets == null) || selectedAssets.length < 1)
            {
                return null;
            }
            String[] compUids = this.getShapeComponentUIDs(selectedAssets[0]);
            
            if (compUids != null && compUids.length > 0)
            {
            	String[] seperateComuids = this.getSeparateUIDs(compUids[0]);
            	compUids = seperateComuids;
            }
           
            TCComponent component = getSession().stringToComponent(compUids[0]);
            InterfaceAIFComponent tcComponents[] = new InterfaceAIFComponent[1];
            tcComponents[0] = component;
            return tcComponents;
        }
        catch (Exception e)
        {
        	throw e;
        }
    }
    
    

}
