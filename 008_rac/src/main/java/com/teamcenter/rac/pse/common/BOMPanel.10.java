package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TypesLoader;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentSnapshot;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.psebase.productview.PVDeleteUponApplyHandler;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Timing;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.ui.ISourceProviderListener;

public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener
{
    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    private final Registry reg = Registry.getRegistry(this);
    protected AbstractPSEApplication pseApp;
    protected AbstractPSEApplicationPanel pseAppPan;
    /**
     * The BOM Window for the current structure
     */
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentRevisionRule currentRevisionRule;
    
    // Flag to indicate that the loaded BOMLine is a RemoteBOMLine
    private boolean isRemoteBOMLine = false;
    private RevisionRuleManager ruleManager;
    private long startTime;
    private boolean icmFlag;
    private boolean redliningMode = false;
    private int restructureLevel = 2;
    private boolean isDefaultRevRule = false;
    
    /**
     * Implementation of Runnable interface to set the root of context in the UI
     * thread
     */
    private final class SetRoot implements Runnable
    {
        private final AIFComponentContext root;
        private final TCComponentBOMWindow bomWin;
        
        private SetRoot(AIFComponentContext root, TCComponentBOMWindow bomWin)
        {
            this.root = root;
            this.bomWin = bomWin;
        }

        public void run()
        {
            try
            {
            	// bomWindow is assigned here on the event thread, so the root and the window field
            	// change together.
            	bomWindow = bomWin;
                setRoot(root);
                updateRuleName();
                updateSearchAvailable();
            }
            catch (Exception e)
            {
                // Errors are only logged, and the open event below still fires when a root exists.
                logger.error(e.getLocalizedMessage(), e);
            }
            
            if (root != null)
            {
            	pseAppPan.fireApplicationOpen((TCComponent)root.getComponent());
            }
        }
    }

    /**
     * Operation that opens a BOM window
     */
    private final class BOMOpenOp extends AbstractAIFOperation
    {
        private String sessionCLIString;
        private String sessionVariantRule;
        private String[] occUidPaths;
        private String[] apprUids;
        private TCComponent componentToOpen;
        private TCComponentRevisionRule revisionRule;
        private TCComponent variantRule;
        private boolean inMarkupMode;
        private TCComponentBOMViewRevision bomViewRvision;
        public Set m_occType;
        private boolean m_isEndItemEnabledForPSE = false;
        
        public void executeOperation() throws Exception
        {
            startTime = Timing.start("ECM");
            TCComponentItem item = null;
            TCComponentItemRevision revision = null;
            TCComponent bomView = null;
            TCComponent bomViewRvision = this.bomViewRvision;
            TCComponentAssemblyArrangement activeArrangement = null;
            TCComponent snapShot = null;
            TCComponentDataset tmpPvDs = null;
            
            // Revision rule fallback order: the rule passed in, then getRevisionRule(), then the
            // rule manager's default. When isDefaultRevRule is true, the passed rule is kept even
            // if it is null.
            if(isDefaultRevRule ==false)
            {
	            if (revisionRule == null)
	            {
	            	revisionRule = getRevisionRule();
	            	if (revisionRule == null)
	            	{            		
	            		revisionRule = ruleManager.getDefault();
	            	}                		
	            }
            }
            
            // Close any existing BOM window 
            if (componentToOpen != null)
            {
            	long startTime = Timing.start("ECM");
                closeBOMWindow();
                Timing.stop(startTime, "ECM", "BOMPanel->BOMOpenOp()->Closing BOM Window");
            }
            
            // Setup the context to open the BOM for 
            if (componentToOpen instanceof TCComponentPseudoFolder)
            {
            	// The pseudo folder is swapped for its owning component before the type checks, so
            	// the owner goes through the same dispatch below.
            	componentToOpen = ((TCComponentPseudoFolder) componentToOpen).getOwningComponent();
            }
            if (componentToOpen instanceof TCComponentItemRevision)
            {
            	// Drawing revisions are rejected with an error naming their subtype; the same
            	// applies to Drawing items below.
            	if (componentToOpen.isTypeOf("Drawing Revision"))
            	{
            		String subType = componentToOpen.getSubType();
            		showError(subType);
            		return;
            	}
            	else
            	{
            		revision = (TCComponentItemRevision) componentToOpen;
            	}
            	
            }
            else if (componentToOpen instanceof TCComponentItem)
            {
            	if (componentToOpen.isTypeOf("Drawing"))
            	{
            		String subType = componentToOpen.getSubType();
            		showError(subType);
            		return;
            	}
            	else
            	{
            		item = (TCComponentItem) componentToOpen;
            	}
            	
            }
            else if (componentToOpen instanceof TCComponentBOMLine)
            {
            	// A remote line gets no new window. It becomes the root against the current
            	// bomWindow field, and the operation returns early. Change tracking, filters,
            	// timing and the window-open toggle are all skipped.
            	if (componentToOpen instanceof TCComponentRemoteBOMLine )
            	{
            		isRemoteBOMLine = true;
            		// We are opening a remote BOM line
            		AIFComponentContext root = new AIFComponentContext(bomWindow, componentToOpen, "top_line");
            		SwingUtilities.invokeLater(new SetRoot(root, bomWindow));
            		return;
            	}
            	else
            	{
            		TCComponentBOMLine topLine = (TCComponentBOMLine)componentToOpen;
            		// A top line the user cannot read stops the open before any window is created.
            		if(topLine.loadState() == TCComponentBOMLine.LoadState.NO_READ_ACCESS)
            		{
            			MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
            					reg.getString("openUnreadableItem.MESSAGE"),
            					reg.getString("error.TITLE"), 1);
            			return;
            		}
	                
	                // pass in the RR of the loaded line
	                revision = topLine.getItemRevision();
	                item = topLine.getItem();
	                bomView = topLine.getReferenceProperty("bl_bomview");
	                // Reuses the rule of the source line's own window, so the new window is
	                // configured like the line it was opened from. currentRevisionRule is kept in
	                // step with it.
	                revisionRule = (TCComponentRevisionRule)topLine.window().getReferenceProperty("revision_rule");
	                currentRevisionRule = revisionRule;
            	}
            }
            else if(componentToOpen instanceof TCComponentBOMView)
            {
            	bomView = componentToOpen;
            }
            else if(componentToOpen instanceof TCComponentBOMViewRevision)
            {
            	bomViewRvision = componentToOpen;
            }
            else if (componentToOpen != null)
            {   
            	TCClass tcComponentClass = null; 
            	try
            	{
	            	tcComponentClass = componentToOpen.getTCClass();
            	}
            	catch(TCException ex)
            	{
            		MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
                            pseApp.getRegistry().getString("unsupportedType.MESSAGE1") + " \"" + 
                            ex.getDetailsMessage() + "\" " +
                            pseApp.getRegistry().getString("unsupportedType.MESSAGE2"), 
                            pseApp.getRegistry().getString("unsupportedType.TITLE"), 
                            1);
            		return;
            	}
            	
            	// Components that are none of the Java types above are matched by server class
            	// name. Anything unmatched falls back to its underlying component.
            	if (tcComponentClass != null && tcComponentClass.getClassName().equals("PSBOMView"))
            	{
               		bomView = componentToOpen;
            	}
            	else if (tcComponentClass != null && tcComponentClass.getClassName().equals("PSBOMViewRevision"))
            	{
               		bomViewRvision = componentToOpen;
            	}
            	else if (tcComponentClass != null && tcComponentClass.getClassName().equals("AssemblyArrangement"))
            	{
            		activeArrangement = (TCComponentAssemblyArrangement) componentToOpen;
            		try
            		{
            			//Get the parent BOM View Revision for the arrangement
            			bomViewRvision = activeArrangement.getParentBomViewRevision();
            			if(bomViewRvision == null)
            			{
            				MessageBox.post(Utilities.getParentFrame(BOMPanel.this), 
        	            			reg.getString("InvalidComponent.MSG"), 
        	            			reg.getString("InvalidComponent.TITLE"), 
        	            			4);
            				return;
            			}
            			
            		}
            		catch(TCException ex)
            		{
            			logger.error(ex.getLocalizedMessage(), ex);
            			return;
            		}
            	}
            	else if(tcComponentClass!= null && tcComponentClass.getClassName().equals("Snapshot"))
            	{
            		snapShot = componentToOpen;
            	}
            	else if(tcComponentClass!= null && tcComponentClass.getClassName().equals("Dataset") 
                    && componentToOpen.getType().equals("SnapShotViewData"))
                {
                    tmpPvDs = (TCComponentDataset) componentToOpen;
                }
            	else
            	{
                    TCComponent underlyingComponent = componentToOpen.getUnderlyingComponent();
                    if (underlyingComponent instanceof TCComponentItem)
                    {
                        item = (TCComponentItem) underlyingComponent;
                    }
                    else if (underlyingComponent instanceof TCComponentItemRevision)
                    {
                        revision = (TCComponentItemRevision) underlyingComponent;
                    }
                    else if(underlyingComponent instanceof TCComponentSnapshot)
                    {
                    	snapShot = underlyingComponent;
                    }
                    else 
                    {
                        MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
                                pseApp.getRegistry().getString("unsupportedType.MESSAGE1") + " \"" + 
                                componentToOpen.getDisplayType() + "\" " +
                                pseApp.getRegistry().getString("unsupportedType.MESSAGE2"), 
                                pseApp.getRegistry().getString("unsupportedType.TITLE"), 
                                1);
                        return;
                    }
            	}
            }
            
            TCSession session = getTCSession();

            try
            {
                TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                TCComponentBOMWindow newWindow = null;
                TCComponentBOMLine newTopLine = null;
                // Open the BOM window from a snapshot
                if(snapShot != null)
                {
                	newWindow = bomWindowType.create(snapShot);
                	bomWindow = newWindow;
                	
                	if(isEndItemPreferenceSetForPSE())
                	{
                		newWindow.setProperty("fnd0bw_is_mono_mode", String.valueOf(true));
                	}
                	
                	newTopLine = newWindow.getTopBOMLine();
                	// For snapshot and session windows, the rule is read back from the window
                	// rather than taken from the rule passed in.
                	currentRevisionRule = (TCComponentRevisionRule)newWindow.getRelatedComponent("revision_rule");
                    updateTitle();
                }
                // Load a saved PSE session
                else if(sessionCLIString != null)
                {
                	 try
                     {
                     newWindow = session.getPVViewerService().loadPSESession(sessionCLIString, revisionRule,
                             sessionVariantRule, occUidPaths, apprUids, null);
                     if(newWindow != null)
                     {
                     	bomWindow = newWindow;
                     	
                     	if(isEndItemPreferenceSetForPSE())
                     	{
                     		newWindow.setProperty("fnd0bw_is_mono_mode", String.valueOf(true));
                     	}
                     	
                     	newTopLine = newWindow.getTopBOMLine();
                     	currentRevisionRule = (TCComponentRevisionRule)newWindow.getRelatedComponent("revision_rule");
                         updateTitle();
                     }                        
                 }
                 catch (TCException ex)
                 {
                     MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg
                             .getString("openSession.UnableToOpen"), ex.toString(), reg.getString("openSession.TITLE"),
                             1);
                     return;
                 }
                }
                else
                {
                if(tmpPvDs == null)
                {
                	long start = Timing.start("ECM");
                	
                    m_isEndItemEnabledForPSE = isEndItemPreferenceSetForPSE();
                    // The end-item preference is set before TcBOMService.openBOMWindow so the
                    // server call sees it. The other paths instead set fnd0bw_is_mono_mode on the
                    // window after it is created.
                    if(m_isEndItemEnabledForPSE)
                    {
                        	((TCPreferenceService)OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(),
                        			TCPreferenceService.class)).setLogicalValue("TCEnableEndItem", true);
                    }
                    // Open the BOM window through the BOM service
                    TCComponent[] returnedObjects = TcBOMService.openBOMWindow(session, item, revision, bomView, bomViewRvision, revisionRule, variantRule, activeArrangement).getReturnedObjects();
                    // Only the first BOM window among the returned objects is used; any others are
                    // ignored.
                    for (TCComponent component : returnedObjects)
                    {
                        if (component instanceof TCComponentBOMWindow)
                        {
                            newWindow = (TCComponentBOMWindow) component;
                            bomWindow = newWindow;
                            
                            break;
                        }
                    }
                    
                    // Code 12345 marks this exception so the catch at the end rethrows it rather
                    // than showing a generic error.
                    if (newWindow == null)
                    {
                        // No BOM window was returned, end this operation
                        TCException wrappedException = new TCException(new int [] {12345}, new int [] {3}, new String[] { reg.getString("openBOMWindowFailed.MSG") });
                        throw wrappedException;
                    }
                	newTopLine = newWindow.getTopBOMLine();
                    Timing.stop(start, "ECM", "BOMPanel->BOMOpenOp()->Set Window Top Line"+ newTopLine.toString());
                }            
                else
                {
                    // Attach Active ProductView Dataset
                	try {
                    // A temporary product view dataset is marked for deletion before it is read.
                    PVDeleteUponApplyHandler.getInstance(session).markPVForDeletionIfTemp(tmpPvDs);
                    TCComponent rootContext = ProductViewDatasetHelper.getNamedRefComponent(tmpPvDs,
                        "RootContext");
                    
                    if(rootContext == null)
                    {
                        MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("Warning1.MSG"),
                                reg.getString("warning.TITLE"), 4);
                        return;
                    }
                    
                    // Only root context line types 1 and 3 are supported
                    int linetype = ProductViewDatasetHelper.getRootContextLineType(rootContext);
                    
                    // Any other root context line type ends the open with a warning.
                    if((linetype != 3) && 
                	   (linetype != 1))
                    {
                        MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("Warning2.MSG"),
                                reg.getString("warning.TITLE"), 4);
                        return;
                    }
                    
                        TCComponentConfigurationContext variantConfigContext;
                        if(rootContext instanceof TCComponentVisStructureContext)
                        {
                            variantConfigContext = (TCComponentConfigurationContext)rootContext
                                .getReferenceProperty("configuration_context");
                            TCComponent localVisStruct[] = ((TCComponentVisStructureContext)rootContext).getContents();
                            // Only the first content of the structure context is used, and only
                            // when it is a BOM view revision. Otherwise the BOM view revision
                            // passed in is kept.
                            if((localVisStruct != null) && (localVisStruct[0] instanceof TCComponentBOMViewRevision))
                            {
                                bomViewRvision = localVisStruct[0];
                            }
                        }
                        else
                        {
                            variantConfigContext = (TCComponentConfigurationContext)rootContext;
                        }
                        
                        TCComponent top_line = ProductViewDatasetHelper.getTopLevelRefComponent(tmpPvDs, null);
                        
                        // Top-level references other than a BOM view, item revision or appearance
                        // group leave bomView and revision unchanged.
                        if(top_line instanceof TCComponentBOMView)
                        {
                            bomView = top_line;
                        }
                        else if(top_line instanceof TCComponentItemRevision)
                        {
                            revision = (TCComponentItemRevision) top_line;
                        }
                        else if (top_line instanceof TCComponentAppearanceGroup)
                        {
                        	MessageBox.post(Utilities.getParentFrame(BOMPanel.this), reg.getString("Warning3.MSG"),
                                    reg.getString("warning.TITLE"), 4);
                            return;
                        }
                        
                        currentRevisionRule = (TCComponentRevisionRule)variantConfigContext
                            .getReferenceProperty("revision_rule");
                        
                        // Order matters here. The window is created with the context's rule, then
                        // its top line is set, and the root context is applied only after a top
                        // line exists.
                        newWindow = bomWindowType.create(currentRevisionRule);
                        bomWindow = newWindow;
                        
                        if(isEndItemPreferenceSetForPSE())
                        {
                        	newWindow.setProperty("fnd0bw_is_mono_mode", String.valueOf(true));
                        }
                        
                        newTopLine = newWindow.setWindowTopLine(item, revision, bomView, bomViewRvision);
                        
                        ProductViewDatasetHelper.applyProductViewRootContext(variantConfigContext, newTopLine, bomWindow);
                        setTabPanelShownWithViewer(true);
                    	} catch (Exception e) {
                    		logger.error(e.getLocalizedMessage(), e);
                    	}
                }
                
                // pseApp or pseAppPan going null means the application was closed while this
                // operation ran. Code 12345 lets that exception propagate.
                if (bomWindow == null || pseApp == null || pseAppPan == null)
                {
                	throw new TCException(new int [] {12345}, new int [] {3}, new String[] { "Structure Manager application closed during Open operation" });
                }
                
                // The change object is looked up on the revision that was opened, or failing that
                // on the revision configured at the top line.
                TCComponentItemRevision changeIR = null;
                if (revision != null)
                {
                	changeIR = revision;
                }
                else 
                {
                	changeIR = newTopLine.getItemRevision();
                }
                
                boolean sentFromECM = false;
                boolean sentFromCM = false;
                TCComponentEngineeringChange ecObj = null;
                TCComponentChangeItemRevision cmObj = null;
                
                TCComponentEngineeringChangeType changeType = (TCComponentEngineeringChangeType) session.
                	getTypeComponent("EngineeringChange");
                
                if (changeIR != null && changeType.bomChangeTrackingEnabled())
                {
                   	ecObj = changeType.findAssociatedEC(changeIR);
                	
                	if (ecObj != null)
                	{
                		sentFromECM = true;
                	}
                }
              
                if (changeIR != null && TCComponentChangeItemRevision.bomChangeTrackingEnabled(getTCSession()))
                {
                	cmObj = TCComponentChangeItemRevision.findAssociatedChange(changeIR);
                	
                	if (cmObj != null)
                	{
                		sentFromCM = true;
                	}
                }
              
                if (sentFromECM && sentFromCM)
                {
                	TCPreferenceService service = getApp().getSession().getPreferenceService();                	
                	String isClassicChange = service.getStringValue("CM_use_classic_change");
                }
                else if (sentFromECM)
                {                    	
                   	newWindow.setECObject(ecObj.getIR());
           			newWindow.setECFlag(true);
           			
           			Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE",
                        true, this);
                }            
                else if (sentFromCM)
                {                    	
                   	newWindow.setCMObject(cmObj);
           			newWindow.setCMFlag(true);
           			
           			Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE",
                            true, this);
                }
                else
                {
                	// Resetting to false keeps a previous open's change state from carrying over
                	// to this window.
                	Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE", false,
                            this);
                }
                }
                
                configureBomWindowFromStructureContext(session, newWindow);
                
                if(newWindow != null)
                {
                    // One preference drives both the window and the active tab panel, so they show
                    // the same unconfigured changes.
                    boolean showUnconfiguredFlag = getTCSession().getPreferenceService().isTrue(0,"ShowUnconfiguredByChangeEffectivity");
                    newWindow.showUnconfiguredChanges(showUnconfiguredFlag);
                    
                    // Update tab panel.
                    IC_attachmentsPanel tabPanel = getActiveTabPanel();
                    if(tabPanel != null)
                    {
                        tabPanel.showUnconfiguredChanges(showUnconfiguredFlag);
                    }
                    
                    newWindow.setMarkupMode(inMarkupMode);
                    
                }
                // Architecture Table Filters: Part Solutions
                if(newWindow != null && newWindow.getTopBOMLine() != null && (newWindow.getTopBOMLine().getItem() instanceof TCComponentArchitecture))
                {

                	int printFilterFlag =0;
                	//Code to check Part Solution checkbox based on preference.
	               	boolean isFilterOn = getTCSession().getPreferenceService().isTrue(1, "PDShowHidePartSolutions"); 
	               	// The occurrence type set is built only once: all loaded occurrence types plus
	               	// "NULL". Later opens reuse it and only toggle ArchPartUsages. Example: with
	               	// loaded types A and B, the filter is {A, B, NULL, ArchPartUsages} when the
	               	// preference is on and {A, B, NULL} when it is off.
	               	if ( m_occType == null || m_occType.isEmpty())
	               	{
	               		m_occType = new HashSet();
		               	DisplayTypeInfo filters[] = TypesLoader.loadOccurrenceTypes((TCSession) getSession(), null);
		               	for( DisplayTypeInfo typeInfo : filters)
		               	{
		               		this.m_occType.add(typeInfo.getTypeName());
		               	}
	               		this.m_occType.add("NULL");  
	               	}
	               	
	               		String occTypes[]= null;
	               		if(isFilterOn)
	               		{
	               			// The set ignores duplicates, so adding ArchPartUsages on every open
	               			// does not grow the filter.
	               			m_occType.add("ArchPartUsages");
	               			occTypes = new String[m_occType.size()];
	                   		m_occType.toArray(occTypes);
	                 		newWindow.setOccTypeFilters(occTypes,true);
	               		}
	               		else
	               		{
	               			m_occType.remove("ArchPartUsages");
	               			occTypes = new String[m_occType.size()];
	                   		m_occType.toArray(occTypes);
	                 		newWindow.setOccTypeFilters(occTypes,true);
	               		}
               	}
                
                // Clearing the cached property before firing the event makes listeners read the
                // newly active arrangement.
                if (activeArrangement != null)
                {
                	newWindow.clearCache("active_arrangement");
        			newWindow.fireBOMWindowPropertyChangeEvent("active_arrangement");
                }
                
                // The panel registers for incremental changes only when icmFlag is set and the
                // application has an effectivity change control.
                if (icmFlag )
                {
                    if (pseApp.getEffectivityChangeControl() != null)
                    {
                        pseApp.getEffectivityChangeControl().registerIncrementalChangePanel(BOMPanel.this);
                    }
                }
                // A top line with no configured revision is not shown. The window is closed and no
                // root is set.
                if (newTopLine != null && newTopLine.getItemRevision() == null)
                {
                    MessageBox.post(Utilities.getParentFrame(BOMPanel.this),
                            reg.getString("noConfigured.MESSAGE"), reg.getString("noConfigured.TITLE"), 
                            4);
                    
                    closeBOMWindow();
                    
                    return;
                }
                
                // After the new BOM window is opened, set the root in the UI thread
                AIFComponentContext root = new AIFComponentContext(bomWindow, newTopLine, "top_line");
                SwingUtilities.invokeLater(new SetRoot(root, newWindow));
                
                // tmpPvDs is reassigned earlier, so a final copy is needed to capture it in the
                // anonymous Runnable.
                final TCComponentDataset tmpPvDs1 = tmpPvDs;
                // The Swing event queue runs tasks in order, so this runs after the SetRoot posted
                // just above. The product view opens, and BOM_PANEL_OPENED_READY fires, only once
                // the root has been set.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (tmpPvDs1 != null)
                        {
                            ProductViewDatasetHelper.openProductView_AWT(pseApp, tmpPvDs1);
                        }
                        
                        if (sessionCLIString != null)
                        {
                            firePropertyChangeEvent("BOM_PANEL_OPENED_READY", new Object(),
                                    new Object());
                        }
                    }
                });
                if(redliningMode == true)
                {
                	newWindow.setRedliningMode(true);
                    Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE", true, this);
                }
                else
                {
                	newWindow.setRedliningMode(false);
                	Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE", false, this);
                }
                // Applied on every successful open. The field starts at 2.
                newWindow.setRestructureLevel(restructureLevel);
            }
            catch (InvocationTargetException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            catch (InterruptedException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            catch (TCException e)
            {
                // Exceptions built with the single error code 12345 (no BOM window returned, or
                // the application closed mid-open) are rethrown to the caller instead of being
                // posted. In that case the timing stop and the PSE_BOM_WINDOW_OPEN toggle after
                // the try block are skipped, though the finally block still runs.
                if (e.errorCodeCount == 1 && e.errorCodes[0] == 12345)
                    throw e;
                    
                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);
            }
            catch (Exception e)
            {
                MessageBox.post(Utilities.getParentFrame(BOMPanel.this), e);	            	
            }
            finally 
            {
                // Undoes the user-level TCEnableEndItem value set before the service call. The
                // flag is only set on the service-open path, so snapshot, session and product view
                // opens never remove the preference here.
                if(m_isEndItemEnabledForPSE)
                {
                    	((TCPreferenceService)OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(),
                    	      	 TCPreferenceService.class)).removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                    	      			"TCEnableEndItem");
                }
            }
            
            // Reached after a successful open and after errors that were posted to the user. Early
            // returns skip it.
            Timing.stop(startTime, "ECM", "BOMPanel->BOMOpenOp()->Opening an assembly in PSE");
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_BOM_WINDOW_OPEN", true, this);
           
        }
    }

    
}
