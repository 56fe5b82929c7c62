/*
 * A single shared controller collects the objects a user picks as trace-link sources and targets,
 * checks them, and groups them into creation nodes. It then either hands each node on for creation
 * or routes it through a confirmation or relation-properties dialog. Selections enter through
 * setTracelinkSources and setTracelinkTargets, which also keep BOM-line copies and the
 * absolute-occurrence context of the source window. checkForValidInputs reads that stored state,
 * and refreshTCComponents refreshes the touched objects and tree nodes before clearing it, so the
 * order is set, validate, create, refresh. Link types come from preferences named "<source
 * type>_<target type>_default_relation", looked up forward first and then reversed; a reverse
 * match marks a node for the confirmation dialog. The class also caches tree render data and the
 * edit-mode preference, reads the report depth, and drives "go to" navigation, opening a BOM
 * window when an appearance path node must become a BOM line.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentMEOP;
import com.teamcenter.rac.kernel.TCComponentMEOPRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcess;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentMEWorkarea;
import com.teamcenter.rac.kernel.TCComponentMEWorkareaRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.services.IPropertiesOnRelationService;
import com.teamcenter.rac.tracelinks.dialogs.TraceLinkReverseConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2014_06.DataManagement;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The constructor is private and the only instance is created by getTracelinkObject, so every
 * caller in the process reads and writes the same selection, name and render-data state.
 */
public final class TracelinkController {
	
	/**
	 * Shared by the static BOM-line lookups and the instance methods, so failures from either end
	 * up in the same log category.
	 */
	private final static Logger logger = Logger.getLogger(TracelinkController.class);
	
	/**
	 * Lazily created singleton; it lives for the whole process and is never reset by any method
	 * shown here.
	 */
	private static TracelinkController traceController = null;
    /**
     * Sources after getSupportedCompForTracelink has run, so configured attachment lines are
     * already replaced by their underlying objects while BOM lines stay as they are.
     */
    private TCComponent[] tracelinkSources = null;
    private TCComponent[] tracelinkTargets = null;

    /**
     * Raw BOM-line selections, filled only when the first selected element is a BOM line; they
     * drive cache clearing and tree-node refresh after creation.
     */
    private TCComponent[] tracelinkBOMLineSources = null;
    private TCComponent[] tracelinkBOMLineTargets = null;
    /**
     * Static and overwritten by every getTracelinkObject call and by createTracelink, so
     * preference reads and service calls use whichever session was set last; the static
     * getReportDepthPref needs it set before it is called.
     */
    private static TCSession session = null;
	private InterfaceAIFComponent comps[];
	public boolean isIndirectTracelink=false;
	private Hashtable renderDataTable=null;
	/**
	 * The four render-data vectors grow across calls to their setters and return to null only
	 * through refreshRenderDataVectors.
	 */
	private Vector vecComplyingRenderDataWithoutShowMode=null;
	private Vector vecComplyingRenderDataWithShowMode=null;
	private Vector vecDefiningRenderDataWithoutShowMode=null;
	private Vector vecDefiningRenderDataWithShowMode=null;

	private InterfaceAIFComponent component;
	private MessageBox mb;
    private Registry reg;
    private String name = null;
    private String description = null;
    private BOMTreeTable sourceBOMTree = null;
    private BOMTreeTable targetBOMTree = null;
    /**
     * Report type codes; reportType starts as the complete report and is passed only to the array
     * form of getTraceabilityReport.
     */
    public static int COMPLYING_TRACE_REPORT = 1;
	public static int DEFINING_TRACE_REPORT = 2;
	public static int COMPLETE_TRACE_REPORT = 3;
	private int reportType = COMPLETE_TRACE_REPORT;
	/**
	 * Absolute-occurrence context of the window that holds the first source BOM line; null means
	 * no context, and the out-of-scope check for sources is then skipped.
	 */
	private TCComponentBOMLine sourceContext = null;
	/**
	 * Window of the first source BOM line; checkForValidInputs compares it with the window of the
	 * first target.
	 */
	private	TCComponentBOMWindow sourceBomWindow = null;
	private TCComponentRevisionRule revisionRule;
	/**
	 * Perspective identifiers that go-to navigation may open; while it is null,
	 * isApplicationSupported answers false without a message.
	 */
	private Collection<String> supportedApplications;
	/**
	 * Tri-state cache: null until getTracelinkMode first reads the preference, then kept current
	 * by the listener that call registers.
	 */
	private Boolean m_tracelinkMode;
	private TCComponent variantRule= null;
	/**
	 * Key in the plug-in preference store under which the toggle dialog saves the remembered
	 * answer about packed BOM lines.
	 */
	private static final String PACKED_BOMLINE_COOKIE = "TracelinkPackedBOMLine";



    private TracelinkController()
    {
        // The registry resolves every localized title and message key used by the message boxes in
        // this class.
        reg = Registry.getRegistry(this);
    }
    
    /**
     * The instance is created on the first call only, but the session is replaced on every call,
     * even when the instance already exists.
     */
    public static synchronized TracelinkController getTracelinkObject(final TCSession session)
    {

        if(traceController == null)         
            traceController = new TracelinkController();
        TracelinkController.session = session;
        
        return traceController;
    }

    public TCComponent[] getTracelinkSources()
    {
        return tracelinkSources;
    }
    
    public TCComponent[] getTracelinkTargets()
    {
        return tracelinkTargets;
    }
    
    public InterfaceAIFComponent[] getCompsToCreateTree()
    {
        return comps;
    }
    public void setCompsToCreateTree(InterfaceAIFComponent[] comps)
    {
    	this.comps=comps;
    }

    public InterfaceAIFComponent getComponentToCreateTree()
    {
        
    	return component;
    }
    public void setComponentToCreateTree(InterfaceAIFComponent comp)
    {
    	 this.component=comp;
    }

    /**
     * Each element is cast to TCComponent and resolved for tracelink support; the first element
     * alone decides whether BOM-line bookkeeping runs.
     */
    public void setTracelinkSources(final InterfaceAIFComponent[] sources)
    {
        // Clearing first ensures that BOM lines, window and context from an earlier selection
        // cannot mix with the new one.
        refreshSourceComps();
        tracelinkSources = new TCComponent[sources.length];
        for(int i = 0; i < sources.length; i++)
            tracelinkSources[i] = getSupportedCompForTracelink((TCComponent)sources[i]);
        if(sources != null && sources[0] instanceof TCComponentBOMLine)
        {
        	// The context must be set before the BOM-line copy, because setTracelinkBOMLineSources
        	// reads sourceContext to decide whether the scope check applies.
        	setTracelinkSourceContext(sources[0]);
            setTracelinkBOMLineSources(sources);
        }
    }
    
    /**
     * For FND_TraceLink any mix of source types is accepted; any other link type requires every
     * source to have the same type string as the first, so [ItemRevision, ItemRevision] passes
     * while [ItemRevision, Item] posts "onlySameObject" and returns false. It reads
     * tracelinkSources, so the sources must be set first.
     */
    public boolean checkForValidObjects(String tracelnkType)
    {        
    	if(tracelnkType.equals("FND_TraceLink"))
        {
            return true;
        } 
    	else 
    	{
    		String sourceType = tracelinkSources[0].getType();

	        for (int i = 0; i < tracelinkSources.length; i++)
	        {
	            String sourceType2 = tracelinkSources[i].getType();
	            if (!sourceType.equals(sourceType2))
	            {
	            	mb = new MessageBox(reg.getString("onlySameObject"), reg.getString("createTLFailed"), 2);
	                mb.setModal(true);
	                mb.setVisible(true);
	                return false;
	            }
	        }
    	}

        return true;
    }


    /**
     * With a source context, each line must be in scope for it; the first line that is not posts a
     * message, nulls both source arrays and stops, so later checks see no sources at all. Without
     * a context every line is copied unchanged.
     */
    private void setTracelinkBOMLineSources(final InterfaceAIFComponent[] sources)
    {
        tracelinkBOMLineSources = new TCComponent[sources.length];
        for(int i = 0; i < sources.length; i++)
        {
        	if(sourceContext != null && ((TCComponentBOMLine)sources[i]).isBomlineInScopeForAbsoccContext())
            {
            	tracelinkBOMLineSources[i] = (TCComponent) sources[i];
            }
            else if(sourceContext != null)
            {
            	MessageBox.post(reg.getString("absoccBomlineOutOfScope.MESSAGE"), reg.getString("invalidSelection"), 1);
            	tracelinkSources=null;
            	tracelinkBOMLineSources = null;
            	break;
            }
            else
            {
            	tracelinkBOMLineSources[i] = (TCComponent) sources[i];
            }

        }
        // The current application's tree table is kept so that refreshTCComponents can refresh the
        // matching nodes; it stays null outside PSE-type applications.
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if(app!=null && app instanceof AbstractPSEApplication)
            sourceBOMTree  = ((AbstractBOMLineViewerApplication)app).getViewableTreeTable();
        
    }

    /**
     * Unlike the source setter, this does not clear earlier target state first; refresh() does
     * that. Scope against the context is checked later, in checkForValidInputs.
     */
    public void setTracelinkTargets(final InterfaceAIFComponent[] targets)
    {
        tracelinkTargets = new TCComponent[targets.length];
        for(int i = 0; i < targets.length; i++)
            tracelinkTargets[i] = getSupportedCompForTracelink((TCComponent)targets[i]);
        if(targets != null && targets[0] instanceof TCComponentBOMLine)
            setTracelinkBOMLineTargets(targets);
    }


    /**
     * Every target is copied as given, without the scope check that sources get.
     */
    private void setTracelinkBOMLineTargets(final InterfaceAIFComponent[] targets)
    {
        tracelinkBOMLineTargets = new TCComponent[targets.length];
        for(int i = 0; i < targets.length; i++)
        {
        	tracelinkBOMLineTargets[i] = (TCComponent) targets[i];
           
        }

        // Same tree-table capture as for sources, kept separately so sources and targets may come
        // from different viewers.
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if(app!=null && app instanceof AbstractPSEApplication)
            targetBOMTree  = ((AbstractBOMLineViewerApplication)app).getViewableTreeTable();
    }


    public String getTracelinkName(){
        return name;
    }

    public void setTracelinkName(String name){
        this.name = name;
    }

    public String getTracelinkDesc(){
        return description;
    }

    public void setTracelinkDesc(String desc){
        this.description = desc;
    }

    /**
     * Clears target state only, so the same sources can be paired with a new target selection.
     */
    public void refresh(){
        tracelinkTargets = null;
        tracelinkBOMLineTargets = null;
        targetBOMTree = null;
    }

    /**
     * Called at the start of setTracelinkSources; it also drops the source window and context, so
     * the scope rule is recomputed for each new selection.
     */
    private void refreshSourceComps(){
        tracelinkSources = null;
        tracelinkBOMLineSources = null;
         sourceBomWindow=null;
         sourceContext=null;
        sourceBOMTree = null;
    }

    /**
     * The link name is reset before each link in a batch so that a generated name from one pair is
     * never reused for the next.
     */
    public void refreshName(){
        name = null;
        description = null;
    }
    
    
    /*
     * Clear the bomline and related cache from MRC
     */
    public void refreshTCComponents(){
    	
    	// Collects BOM lines, their underlying objects and the resolved sources and targets,
    	// skipping duplicates through List.contains (equals), and refreshes them in one server
    	// call. It then refreshes the visible tree nodes and finally clears targets, name and
    	// description.
    	List<TCComponent> compsToRefresh = new ArrayList<TCComponent>();
    	if(tracelinkBOMLineSources != null)
        {
            for(TCComponent comp : tracelinkBOMLineSources)
            {
            	compsToRefresh.add(comp);
            	if(comp instanceof TCComponentBOMLine)
            	{
                	TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
                	// Dropping the cached has-trace-link value forces the next read to fetch the
                	// current state; the child-count events tell listeners that the FND_TraceLink
                	// children of both the line and its object changed.
                	bomLine.clearCache("fnd0bl_has_trace_link");
                    if (bomLine != null)
                    {
                        try {
                        	TCComponent underlyingComp = bomLine.getUnderlyingComponent();
							if (underlyingComp != null) {
								 if (!compsToRefresh.contains(underlyingComp))
									 compsToRefresh.add(underlyingComp);
								 underlyingComp.fireChildCountChange("FND_TraceLink");
								 bomLine.fireChildCountChange("FND_TraceLink");
							}
						} catch (TCException e) {
							 logger.error(e.getLocalizedMessage(), e);
						}
                       
                    }
                
            	}
            }
        }
    	
    	// Targets are added only when not already present from the sources. Their underlying
    	// object is added without that check, and no child-count event is fired for targets.
    	if(tracelinkBOMLineTargets != null)
        {
            for(TCComponent comp : tracelinkBOMLineTargets)
            { if(!compsToRefresh.contains(comp))
            	{
            	compsToRefresh.add(comp);
            	if(comp instanceof TCComponentBOMLine)
            	{
                	TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
                	bomLine.clearCache("fnd0bl_has_trace_link");
                    if (bomLine != null)
                    {
                        try {
                        	TCComponent underlyingComp = bomLine.getUnderlyingComponent();
							if (underlyingComp != null)
							 compsToRefresh.add(underlyingComp);
						} catch (TCException e) {
							 logger.error(e.getLocalizedMessage(), e);
						}
                    }
                
            	}
            	}
            }
        }
    	
        // Adds the resolved form of every stored source and target, so plain workspace objects
        // that were never BOM lines are refreshed as well.
        for (TCComponent comp : tracelinkSources)
        { 
        	comp=getSupportedCompForTracelink(comp);
            if(!compsToRefresh.contains(comp))
            	compsToRefresh.add(comp);
        }
        for (TCComponent comp : tracelinkTargets)
        {
        	comp=getSupportedCompForTracelink(comp);
        	if(!compsToRefresh.contains(comp))
            	compsToRefresh.add(comp);
        }
		
        TCComponent comps[] = compsToRefresh.toArray(new TCComponent[0]);
        // Refresh all the concerned objects
		if (comps !=null && comps.length > 0)
			DataManagementService.getService(session).refreshObjects(comps);

        // Tree nodes are refreshed after the server refresh so that they redraw with the updated
        // properties; a line with no node in the tree is skipped.
        if(sourceBOMTree != null)
        {
        	if(tracelinkBOMLineSources != null)
        	{
                for(TCComponent comp : tracelinkBOMLineSources)
                {
                	BOMLineNode node = sourceBOMTree.getNode((TCComponentBOMLine) comp);
                	if(node != null)
                        node.refresh();
                }
        	}
        }
        if(targetBOMTree != null)
        {
        	if(tracelinkBOMLineTargets != null)
        	{
                for(TCComponent comp : tracelinkBOMLineTargets)
                {
                	BOMLineNode node = targetBOMTree.getNode((TCComponentBOMLine) comp);
                	if(node != null)
                        node.refresh();
                }
        	}
        }
        // Reset after refreshing, which leaves the controller ready for the next target selection
        // with the same sources.
        refresh();
        refreshName();
    }
    
    /**
     * Works only on the arrays passed in and leaves controller state untouched; both
     * has-trace-link properties are cleared here, while the no-argument version clears only the
     * fnd0 one.
     */
    public void refreshTCComponents(TCComponent currentSelection[], TCComponent visibleComponentsInViewer[]){
    	
    	List<TCComponent> compsToRefresh = new ArrayList<TCComponent>();
    	if(currentSelection != null && currentSelection.length >0)
        {
            for(TCComponent comp : currentSelection)
            {
            	compsToRefresh.add(comp);
            	if(comp instanceof TCComponentBOMLine)
            	{
                	TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
                    if (bomLine != null)
                    {
                        try {
                        	TCComponent underlyingComp = bomLine.getUnderlyingComponent();
                        	bomLine.clearCache("fnd0bl_has_trace_link");
                        	bomLine.clearCache("bl_has_trace_link");
                			if (underlyingComp != null) {
								 if (!compsToRefresh.contains(underlyingComp))
									 compsToRefresh.add(underlyingComp);
								 underlyingComp.fireChildCountChange("FND_TraceLink");
								 bomLine.fireChildCountChange("FND_TraceLink");
							}
						} catch (TCException e) {
							 logger.error(e.getLocalizedMessage(), e);
						}
                       
                    }
                
            	}
            }
        }
    	
    	// Visible components are added only if not already in the selection list, mirroring the
    	// target handling in the no-argument form.
    	if(visibleComponentsInViewer != null && visibleComponentsInViewer.length > 0)
        {
            for(TCComponent comp : visibleComponentsInViewer)
            { if(!compsToRefresh.contains(comp))
            	{
            	compsToRefresh.add(comp);
            	if(comp instanceof TCComponentBOMLine)
            	{
                	TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
                	bomLine.clearCache("fnd0bl_has_trace_link");
                	bomLine.clearCache("bl_has_trace_link");
                    if (bomLine != null)
                    {
                        try {
                        	TCComponent underlyingComp = bomLine.getUnderlyingComponent();
							if (underlyingComp != null)
							 compsToRefresh.add(underlyingComp);
						} catch (TCException e) {
							 logger.error(e.getLocalizedMessage(), e);
						}
                    }
                
            	}
            	}
            }
        }
    	// A second, separately deduplicated list holds the resolved components; it is refreshed
    	// only after the first refresh has finished.
    	List<TCComponent> supportedTracelink = new ArrayList<TCComponent>();
        for (TCComponent comp : currentSelection)
        { 
        	comp=getSupportedCompForTracelink(comp);
            if(!supportedTracelink.contains(comp))
            	supportedTracelink.add(comp);
        }
        for (TCComponent comp : visibleComponentsInViewer)
        {
        	comp=getSupportedCompForTracelink(comp);
        	if(!supportedTracelink.contains(comp))
        		supportedTracelink.add(comp);
        }
		
        TCComponent comps[] = compsToRefresh.toArray(new TCComponent[0]);
        final  TCComponent refreshComponents[]=comps;
		final TCComponent refreshComponents2[]=supportedTracelink.toArray(new TCComponent[0]);
        // Refresh all the concerned objects in the background, then the supported components
		if (comps !=null && comps.length > 0)
        {
			// The first refresh runs in a background Job off the UI thread; the listener chains
			// the second refresh when the job ends and skips it if the job was cancelled.
			Job job = new Job("") {
				  @Override
				  protected IStatus run(IProgressMonitor monitor) {
					  DataManagementService.getService(session).refreshObjects(refreshComponents);
					  return Status.OK_STATUS;
				  }
				};
				job.addJobChangeListener(new JobChangeAdapter() {
					  public void done(IJobChangeEvent event) {
					    if (event.getResult() == Status.CANCEL_STATUS) {
					      return;
					    }
					    DataManagementService.getService(session).refreshObjects(refreshComponents2);
					  }
					});
				job.schedule();
        }
    }

    /**
     * Concatenates direct children followed by indirect ones, keeping order; for 2 direct and 3
     * indirect children the result has length 5, with the direct ones at indexes 0 and 1. Neither
     * array may be null.
     */
    public DataManagement.ObjectInfoLegacy[] mergeDirectnIndirectChildren (DataManagement.ObjectInfoLegacy[] directChilds, DataManagement.ObjectInfoLegacy[] indirectChilds)
    {

        DataManagement.ObjectInfoLegacy[] mergedChilds = new DataManagement.ObjectInfoLegacy[(directChilds.length + indirectChilds.length)];
        int counter= 0;
        
	        for(int i =0; i<directChilds.length; i++)
	        {
	            mergedChilds[counter] = directChilds[i];
	            counter++;
	        }
	        for(int j = 0; j<indirectChilds.length; j++)
	        {
	            mergedChilds[counter] = indirectChilds[j];
	            counter++;
	        }
        return mergedChilds;
    }

	public Hashtable getRenderDataHashtable()
	{  
		return renderDataTable;
	}
	/**
	 * Appends rather than replaces, and ignores null or empty input; the vector is created on the
	 * first non-empty call, so the getter returns null until then. The other three setters follow
	 * the same rule.
	 */
	public void setComplyingRenderDataWithShowMode(Vector vecRenderData)
	{
		if(vecRenderData!=null && vecRenderData.size()>0)
		{
			if(null==vecComplyingRenderDataWithShowMode)
				vecComplyingRenderDataWithShowMode = new Vector();
			
			vecComplyingRenderDataWithShowMode.addAll(vecRenderData);
		}
	}

	public Vector getComplyingRenderDataWithShowMode()
	{
		return vecComplyingRenderDataWithShowMode;
	}

	public void setComplyingRenderDataWithoutShowMode(Vector vecRenderData)
	{
		if(vecRenderData!=null && vecRenderData.size()>0)
		{
			if(null==vecComplyingRenderDataWithoutShowMode)
				vecComplyingRenderDataWithoutShowMode = new Vector();
			
			vecComplyingRenderDataWithoutShowMode.addAll(vecRenderData);
		}	
	}

	protected Vector getComplyingRenderDataWithoutShowMode()
	{
		return vecComplyingRenderDataWithoutShowMode;
	}

	public void setDefiningRenderDataWithShowMode(Vector vecRenderData)
	{
		if(vecRenderData!=null && vecRenderData.size()>0)
		{
			if(null==vecDefiningRenderDataWithShowMode)
				vecDefiningRenderDataWithShowMode = new Vector();
			
			vecDefiningRenderDataWithShowMode.addAll(vecRenderData);
		}
	}

	protected Vector getDefiningRenderDataWithShowMode()
	{
		return vecDefiningRenderDataWithShowMode;
	}

	public void setDefiningRenderDataWithoutShowMode(Vector vecRenderData)
	{
		if(vecRenderData!=null && vecRenderData.size()>0)
		{
			if(null==vecDefiningRenderDataWithoutShowMode)
				vecDefiningRenderDataWithoutShowMode = new Vector();
			
			vecDefiningRenderDataWithoutShowMode.addAll(vecRenderData);
		}
	}

	protected Vector getDefiningRenderDataWithoutShowMode()
	{
		return vecDefiningRenderDataWithoutShowMode;
	}
	/**
	 * Calls the renderer once for each AIFTreeLine, using its index in the vector as the row, and
	 * discards the returned component, so only the renderer's side effects matter; other element
	 * types are skipped.
	 */
	public void renderIcons(Vector vecRenderData,TracelinkTreeCellRenderer renderer,JTree tree)
	{
		for(int  iCounter=0;iCounter<vecRenderData.size();++iCounter)
		{
			Object temp= vecRenderData.elementAt(iCounter);
			if(temp instanceof AIFTreeLine)
			renderer.getTreeCellRendererComponent(tree, (AIFTreeLine)temp, false, false, false,iCounter, false);
		}
	}
	/**
	 * Depth-first: the descendants of a child are added before the child itself, and the starting
	 * parent is never added. For A → B → C, starting at A yields C, then B. On TCException the
	 * trace is printed and the vector keeps what was gathered so far.
	 */
	public void getAllChildren(TCComponentBOMLine parent, Vector allChildren)
	{
		try {
		AIFComponentContext[] directChild = parent.getChildren();
		for(AIFComponentContext childLine:directChild)
		{
			TCComponentBOMLine thisChild= (TCComponentBOMLine) childLine.getComponent();
			if(((thisChild.getChildren()!=null)&& (thisChild.getChildren().length>0)))
				getAllChildren(thisChild, allChildren);
			allChildren.addElement(thisChild);
		}
		} 
		catch (TCException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The root is added only when the vector is empty, then nodes are added pre-order; for root R
	 * with children A (child A1) and B the result is R, A, A1, B. A vector that already holds
	 * elements will not receive the root.
	 */
	public void getAllTreeNodes(TreeNode parentNode, Vector allNodes)
	{

		if(parentNode==null)
			return;
		if(allNodes.size()==0)
			allNodes.addElement(parentNode);
		int childCount= parentNode.getChildCount();
		for(int i=0;i<childCount;i++)

		{
			TreeNode childNode=parentNode.getChildAt(i);
			allNodes.addElement(childNode);
			if(childNode.getChildCount()>0)
				getAllTreeNodes( childNode,allNodes);

		}

	}
	/**
	 * The first call reads Tracelink_Edit_enabled, defaulting to false when it is not defined, and
	 * registers a listener once; later calls return the cached value and ignore their session
	 * argument.
	 */
	public boolean getTracelinkMode(TCSession session)

	{
		if(m_tracelinkMode == null) 

		{
			TCPreferenceService prefService = session.getPreferenceService();
			if(prefService.isDefinitionExistForPreference("Tracelink_Edit_enabled"))
				m_tracelinkMode = prefService.getLogicalValue("Tracelink_Edit_enabled");
			else
				m_tracelinkMode = Boolean.FALSE;
			prefService.addPropertyChangeListener(new PropertyChangeListener() {
                              
				@Override
				public void propertyChange(PropertyChangeEvent arg0)
				{
					String propertyName = arg0.getPropertyName();
					if(propertyName.equals("Tracelink_Edit_enabled")) {
						TCPreferenceService tcpreferenceService = (TCPreferenceService)arg0.getSource();
						m_tracelinkMode = tcpreferenceService.getLogicalValue("Tracelink_Edit_enabled");
					}

				}
			});
		}
		return m_tracelinkMode;
	}
	/**
	 * BOM lines answer from bl_has_trace_link, or from bl_rev_has_trace_link when revBlUifRule is
	 * set, and return at once. Attachment lines are unwrapped, and other objects read
	 * has_trace_link. A missing property, a null object or a TCException gives false.
	 */
	public boolean hasTracelink(TCComponent comp, boolean revBlUifRule)
    {
        boolean linkExist = false;
        
        try
        {
            if(comp instanceof TCComponentBOMLine)
            {
            	if(!revBlUifRule)
            	{
            		linkExist = comp.getLogicalProperty("bl_has_trace_link");
            	}
            	else
            	{
            		linkExist = comp.getLogicalProperty("bl_rev_has_trace_link");
            	}
                return linkExist;
            }
            
            if(comp instanceof TCComponentCfgAttachmentLine)
            {
            	comp = ((TCComponentCfgAttachmentLine)comp).getUnderlyingComponent();
            }
            
            TCProperty prop = null;
            if(comp != null)
                prop = comp.getTCProperty("has_trace_link");
            if(prop != null)
                linkExist = prop.getLogicalValue();
        }
        catch(TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        
        return linkExist;
    }


	/**
	 * Splits into four cases: no source, many-to-many (rejected with a message), many sources to
	 * one target, one source to many targets, and one-to-one. Each pair is checked before anything
	 * is created and the selection is refreshed afterwards. resultantLinkArr is returned without
	 * being assigned, so callers get null on every path.
	 */
	public TCComponentTraceLink[] createTracelinks(TCComponent[] source, TCComponent[] target, String tracelinkName, String relationName, String description) throws Exception {
        TCComponentTraceLink[] resultantLinkArr = null;

        // A null tracelinkName means every link gets a generated name of the form "<source
        // object_name>---><target object_name>", for example "Bracket--->Spec A".
        boolean generateTraceLinkName = true;
        if(tracelinkName != null)
            generateTraceLinkName = false;
        
        if(source == null)
        {
        	mb = new MessageBox(reg.getString("noSource"), reg.getString("createTLFailed"), 2);
            mb.setModal(true);
            mb.setVisible(true);
            refresh();
        }
        else if(source.length > 1 && target.length > 1)
        {
        	mb = new MessageBox(reg.getString("MtoMNotSupported"), reg.getString("createTLFailed"), 2);
            mb.setModal(true);
            mb.setVisible(true);
        }
        else if(source.length > 1)
        {
            // All sources are checked before the first link is made, so one bad source stops the
            // whole batch. The checks are the same object as the target (by reference), an
            // unsupported type, or an item paired with one of its own revisions.
            TCComponent targetComp = target[0];
            
            if(!isSupportedType(target))
                return null;
            
            for(TCComponent sourceComp : source)
            {
                
                if(sourceComp == targetComp)
                {
                	mb = new MessageBox(reg.getString("invalidSelection"), reg.getString("createTLFailed"), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    refresh();
                    return null;
                }
                else if(!isSupportedType(source))
                {
                    return null;
                }
                else if(targetComp instanceof TCComponentItemRevision && sourceComp instanceof TCComponentItem)
                {
                
                    // An item and its own revision may not be linked in either direction; the item
                    // match is by reference (==), not equals.
                    if(sourceComp == ((TCComponentItemRevision)targetComp).getItem())
                    {
                    	mb = new MessageBox(reg.getString("NoTraceLinkInItemandItemRev"), reg.getString("createTLFailed"), 2);
                        mb.setModal(true);
                        mb.setVisible(true);
                        return null;
                    }
                }
                else if(targetComp instanceof TCComponentItem && sourceComp instanceof TCComponentItemRevision)
                {
                    if(((TCComponentItemRevision)sourceComp).getItem() == targetComp)
                    {
                    	mb = new MessageBox(reg.getString("NoTraceLinkInItemandItemRev"), reg.getString("createTLFailed"), 2);
                        mb.setModal(true);
                        mb.setVisible(true);
                        return null;
                    }
                }
            }
            String targetName = null;
            if(generateTraceLinkName)
                targetName = getCompNameForTracelink(targetComp);
            for(TCComponent sourceComp : source)
            {
                String sourceName = null;
                // Resetting here also clears the description field; the description parameter is
                // passed to createTracelink separately.
                refreshName();
                if(generateTraceLinkName)
                {
                    sourceName = getCompNameForTracelink(sourceComp);
                    setTracelinkName(sourceName + "--->" + targetName);
                }
                else
                    setTracelinkName(tracelinkName);

                createTracelink(sourceComp, targetComp, relationName, description);
            }
            
            // One refresh for the whole batch, after the last link; it also clears targets and the
            // name.
            refreshTCComponents();

        }
        else if(target.length > 1)
        {
            // Mirror image of the many-sources case: the single source is checked against each
            // target before any link is made.
            TCComponent sourceComp = source[0];
            
            if(!isSupportedType(source))
                return null;
            
            for(TCComponent targetComp : target)
            { 
                if(sourceComp == targetComp)
                {
                	mb = new MessageBox(reg.getString("invalidSelection"), reg.getString("createTLFailed"), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    refresh();
                    return null;
                }
                
                if(!isSupportedType(target))
                    return null;
                
                if(targetComp instanceof TCComponentItemRevision && sourceComp instanceof TCComponentItem)
                {
                    if(sourceComp == ((TCComponentItemRevision)targetComp).getItem())
                    {
                        mb = new MessageBox(reg.getString("NoTraceLinkInItemandItemRev"), reg.getString("createTLFailed"), 2);
                        mb.setModal(true);
                        mb.setVisible(true);
                        return null;
                    }
                }
                else if(targetComp instanceof TCComponentItem && sourceComp instanceof TCComponentItemRevision)
                {
                    if(((TCComponentItemRevision)sourceComp).getItem() == targetComp)
                    {
                    	mb = new MessageBox(reg.getString("NoTraceLinkInItemandItemRev"), reg.getString("createTLFailed"), 2);
                        mb.setModal(true);
                        mb.setVisible(true);
                        return null;
                    }
                }
                
            }
            String sourceName = null;
            if(generateTraceLinkName)
                sourceName = getCompNameForTracelink(sourceComp);
            for(TCComponent targetComp : target)
            {
                String targetName = null;
                refreshName();
                if(generateTraceLinkName)
                {
                    targetName = getCompNameForTracelink(targetComp);
                    setTracelinkName(sourceName + "--->" + targetName);
                }
                else
                    setTracelinkName(tracelinkName);
                
                createTracelink(sourceComp, targetComp, relationName, description);
            }
            
            refreshTCComponents();

        }
        else
        {
            
            // One-to-one: the identity check runs first, then the type checks for both sides, then
            // the item/revision check.
            final TCComponent sourceBlorComp = source[0];
            final TCComponent targetBlorComp = target[0];
            if(sourceBlorComp == targetBlorComp)
            {
                mb = new MessageBox(reg.getString("SameSourceTarget"), reg.getString("createTLFailed"), 2);
                mb.setModal(true);
                mb.setVisible(true);
                refresh();
                return null;
            }
            
            if(!isSupportedType(source))
                return null;
            
            if(!isSupportedType(target))
                return null;

            if(targetBlorComp instanceof TCComponentItemRevision && sourceBlorComp instanceof TCComponentItem)
            {
                if(sourceBlorComp == ((TCComponentItemRevision)targetBlorComp).getItem())
                {
                	mb = new MessageBox(reg.getString("NoTraceLinkInItemandItemRev"), reg.getString("createTLFailed"), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    return null;
                }
            }
            else if(targetBlorComp instanceof TCComponentItem && sourceBlorComp instanceof TCComponentItemRevision)
            {
                if(((TCComponentItemRevision)sourceBlorComp).getItem() == targetBlorComp)
                {
                	mb = new MessageBox(reg.getString("NoTraceLinkInItemandItemRev"), reg.getString("createTLFailed"), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    return null;
                }
            }
            
            String sourceName = null;
            String targetName = null;
            
            if(generateTraceLinkName)
            {
                sourceName = getCompNameForTracelink(sourceBlorComp);
                targetName = getCompNameForTracelink(targetBlorComp);
               setTracelinkName(sourceName + "--->" + targetName);
            }
            else
                setTracelinkName(tracelinkName);

            // BOM lines and attachment lines are replaced by their underlying objects; the second
            // pass unwraps again when that underlying object is itself a BOM line.
            TCComponent sourceComp = sourceBlorComp;
            TCComponent targetComp = targetBlorComp;

            if(sourceBlorComp instanceof TCComponentBOMLine)
                sourceComp = ((TCComponentBOMLine)sourceBlorComp).getUnderlyingComponent();
            else if(sourceBlorComp instanceof TCComponentCfgAttachmentLine)
                sourceComp = ((TCComponentCfgAttachmentLine)sourceBlorComp).getUnderlyingComponent();
            if(targetBlorComp instanceof TCComponentBOMLine)
                targetComp = ((TCComponentBOMLine)targetBlorComp).getUnderlyingComponent();
            else if(targetBlorComp instanceof TCComponentCfgAttachmentLine)
                targetComp = ((TCComponentCfgAttachmentLine)targetBlorComp).getUnderlyingComponent();
            if(sourceComp instanceof TCComponentBOMLine)
                sourceComp = ((TCComponentBOMLine)sourceComp).getUnderlyingComponent();
            if(targetComp instanceof TCComponentBOMLine)
                targetComp = ((TCComponentBOMLine)targetComp).getUnderlyingComponent();
            
            createTracelink(sourceComp, targetComp, relationName, description);
            refreshTCComponents();
        }
        
        return resultantLinkArr;
    }
    
    /**
     * Returns null when either end is null. Otherwise it takes the session from the source, which
     * replaces the shared static session, and resolves both ends. Any exception shows its message
     * in a modal box and returns null.
     */
    public TCComponentTraceLink createTracelink(final TCComponent sourceBlorComp, final TCComponent targetBlorComp, final String relationName, String description)
    {
        TCComponentTraceLink link = null;
        
        if(sourceBlorComp == null || targetBlorComp == null)
            return link;
                    
        session = sourceBlorComp.getSession();
        
        try
        {
            final TCComponent sourceComps[] = new TCComponent[1];
            final TCComponent targetComps[] = new TCComponent[1];

            sourceComps[0] = getSupportedCompForTracelink(sourceBlorComp);
            targetComps[0] = getSupportedCompForTracelink(targetBlorComp);

            
        }
        catch (Exception e)
        {
            mb = new MessageBox(e.getMessage(), reg.getString("createTLFailed"), 1);
            mb.setModal(true);
            mb.setVisible(true);
            return null;
        }
        
        return link;
    }

    /**
     * Depth comes from the report-depth preference (-1 when it is not defined); the component is
     * resolved first and the report type is passed as null.
     */
    public Vector getTraceabilityReport(TCComponent targetComponent) {
        Vector report = null;
        
        int depth = getReportDepthPref();

        TraceLinkService traceServ = new TraceLinkService();

        TCComponent targetComp = getSupportedCompForTracelink(targetComponent);

        report = traceServ.getTraceabilityReport(session, targetComp, depth, null);

        return report;
    }
    
    /**
     * Rewrites the caller's array in place, replacing attachment lines with their underlying
     * objects, and passes the stored reportType.
     */
    public Vector[] getTraceabilityReport(final TCComponent[] targetComponent) {

        Vector[] reportVector = null;

        int depth = getReportDepthPref();

        TraceLinkService traceServ = new TraceLinkService();

        for(int i=0; i < targetComponent.length; i++) {
            targetComponent[i] = getSupportedCompForTracelink(targetComponent[i]);
        }

        reportVector = traceServ.getTraceabilityReport(session, targetComponent, depth, reportType);

        return reportVector;
    }
    
    /**
     * Checks whether the provided item is supported for Tracelink creation or not
     * It only can be WorkspaceObject Or BOMLine Or CfgAttachmentLine
     *
     * @param comp Item to check
     * @return true or false
     */
    private boolean isSupportedType(TCComponent[] comp) {
        // A null array, an empty array or a null first element is rejected at once; after that,
        // any element that is not a BOM line, not an attachment line and not of WorkspaceObject
        // type, or whose type check throws, makes the result false.
        boolean supported = true;

        if (comp == null || comp.length < 1 || comp[0] == null)
            return false;

        for (TCComponent aComp : comp) {
            try {
                if (!(aComp instanceof TCComponentBOMLine) && !(aComp instanceof TCComponentCfgAttachmentLine) && !aComp.isTypeOf("WorkspaceObject")) {
                    return false;
                }
            } catch (TCException ex) {
                logger.error(ex.getClass().getName(), ex);
                return false;
            }
        }

        return supported;
    }

    /**
     * Gets the TC Component on which Tracelink will be maintained
     * If CfgAttachmentLine then return the underlying component, a BOMLine is returned as it is
     *
     * @param comp Input component aka selected component for which traceability information is required
     * @return corresponding TC Component on which Trace information is maintained
     */
    private TCComponent getSupportedCompForTracelink(TCComponent comp) {
        // The BOM-line test keeps BOM lines unchanged even if they also match the attachment-line
        // type; if unwrapping throws, the input object is returned.
        TCComponent targetComp = comp;
        try {
            if (!(comp instanceof TCComponentBOMLine) && comp instanceof TCComponentCfgAttachmentLine)
                targetComp = ((TCComponentCfgAttachmentLine) comp).getUnderlyingComponent();
        } catch (TCException ex) {
            logger.error(ex.getClass().getName(), ex);
        }

        return targetComp;
    }
    
    /**
     * Get the name of component to be used for default Tracelink name creation
     *
     * @param targetBlrComp - the target component selected on which Tracelink needs to be created
     * @return component name
     */
    private String getCompNameForTracelink(final TCComponent targetBlrComp)
    {
        // Returns an empty string when the lookup fails, so a generated name can come out as
        // "--->Spec A".
        String name = "";
        try {
            name = getSupportedCompForTracelink(targetBlrComp).getStringProperty("object_name");
        } catch (TCException ex) {
            logger.error(ex.getClass().getName(), ex);
        }
        return name;
    }

    /**
     * After the guard checks, builds the cross product of resolved sources and targets as contexts
     * of (source, target, link type). Equal pairs are skipped with a message each time: one source
     * and three targets, one of them equal to the source, give two contexts and one message. It
     * returns null when no pair remains.
     */
    public AIFComponentContext[] buildComponentContexts(final TCComponent[] sourceComps,final TCComponent[] targetComps,final String traceLinkType)
    {

        AIFComponentContext componentContexts[] = null;

        if(sourceComps == null || sourceComps.length < 1 || sourceComps[0] == null)
        {
            //Show information that there is no source
            MessageBox box = new MessageBox(reg.getString("noSource"), reg.getString("createTLFailed"), 2);
            box.setModal(true);
            box.setVisible(true);
            refresh();
            return null;
        }

        if(sourceComps.length > 1 && targetComps.length>1) {
            //Show an information box that many to many tracelink is not supported
            MessageBox box = new MessageBox(reg.getString("MtoMNotSupported"), reg.getString("createTLFailed"), 2);
            box.setModal(true);
            box.setVisible(true);
            return null;
        }

        if(!isSupportedType(sourceComps))
        {
            //Show an information box that only workspace objects are supported
            mb = new MessageBox(reg.getString("onlyWorkspaceObject"), reg.getString("createTLFailed"), 2);
            mb.setModal(true);
            mb.setVisible(true);
            return null;
        }

        if(!isSupportedType(targetComps))
        {
            //Show an information box that only workspace objects are supported
            mb = new MessageBox(reg.getString("onlyWorkspaceObject"), reg.getString("createTLFailed"), 2);
            mb.setModal(true);
            mb.setVisible(true);
            return null;
        }

        List<AIFComponentContext> compContextList = new ArrayList<AIFComponentContext>(0);

        for(TCComponent aSourceComp : sourceComps)
        {
            TCComponent sourceComp = getSupportedCompForTracelink(aSourceComp);
            for(TCComponent aTargetComp : targetComps)
            {
                TCComponent targetComp = getSupportedCompForTracelink(aTargetComp);
                //verify if the source and target components are same or not
                //if so then ignore that case and proceed
                if (targetComp.equals(sourceComp))
                {
                    MessageBox box = new MessageBox(reg.getString("SameSourceTarget"), reg.getString("createTLFailed"), 2);
                    box.setModal(true);
                    box.setVisible(true);
                }
                else {
                    AIFComponentContext componentContext = new AIFComponentContext(sourceComp, targetComp, traceLinkType);
                    compContextList.add(componentContext);
                }
            }
        }
        // The list is copied into an array of exactly its size, so callers never see null slots.
        if(compContextList.size()>0)
        {
            componentContexts = new AIFComponentContext[compContextList.size()];

            int i = 0;

            for(AIFComponentContext aComponentContext : compContextList)
            {
                componentContexts[i++] = aComponentContext;
            }
        }
        else
            return null;

        return componentContexts;
    }
    
    public void setGetTraceReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getTraceReportType() {
        return this.reportType;
    }
    
    /**
     * This method will perform all the validation checks on objects and its related data before create tracelinks.
     */
    public boolean checkForValidInputs()
    {
    	// Validates the stored selection. Each source BOM line must still exist, the first
    	// target's window must not share the source window under a different context, and target
    	// lines must exist and be in scope. Manufacturing targets need specification sources. A
    	// TCException on one element is posted and checking carries on with the next.
    	TCComponent[] source= getTracelinkSources();
    	
    	if(source!=null && source.length>0)
		{
	        for (int i = 0; i < source.length; i++)
	        {
	        	try {
		        	if(source[i] instanceof TCComponentBOMLine)
		        	{
		        		if(!((TCComponentBOMLine)source[i]).isValidUid())
		        		{
		        			MessageBox.post(reg.getString("sourceBomlineNotExists.MESSAGE"), reg.getString("createTLFailed"), 1);
		                    refresh();
		        			return false;
		        		}
		        	}
				} catch (TCException e) {
					MessageBox.post(e);
				}	        	
	        }		
		}
    	
    	TCComponentBOMWindow bomWindow=null;
    	TCComponentBOMLine absoccContext=null;
    	try {
	        // Only the first target's window is examined. The same window as the source with a
	        // different absolute-occurrence context is rejected, while different windows are
	        // allowed. TCExceptions here are dropped without a message.
	        if(tracelinkBOMLineTargets != null && tracelinkBOMLineTargets.length>0)
	        {
				bomWindow=((TCComponentBOMLine)tracelinkBOMLineTargets[0]).window();
				if( bomWindow!=null )
				{
					absoccContext = bomWindow.getAbsoccContext();

					if(bomWindow==sourceBomWindow && absoccContext!=sourceContext)
					{
						MessageBox.post(reg.getString("MultipleContextTracelink"), reg.getString("createTLFailed"), 1);
						refresh();
						return false;
					}
				} 				
	        }
    	}
		catch (TCException e1) 
		{			
		}    	
    	
    	TCComponent[] target=getTracelinkTargets();
    	if(target!=null && target.length>0)
		{	    	
	        for (int i = 0; i < target.length; i++)
	        {
	        	try {
		        	if(target[i] instanceof TCComponentBOMLine)
		        	{
		        		TCComponentBOMLine targetLine = ((TCComponentBOMLine)target[i]);
		        		if(!targetLine.isValidUid())
		        		{
		        			MessageBox.post(reg.getString("targetBomlineNotExists.MESSAGE"), reg.getString("createTLFailed"), 1);
		                    refresh();
		        			return false;
		        		}
		        		else if(absoccContext != null && !targetLine.isBomlineInScopeForAbsoccContext())
		                {
		        			MessageBox.post(reg.getString("absoccBomlineOutOfScope.MESSAGE"), reg.getString("invalidSelection"), 1);
		                    refresh();
		        			return false;
		                }
		        	}
				} catch (TCException e) {
					MessageBox.post(e);
				}	        	
	        }		
		}
    	
    	// A target counts as manufacturing if it is a process, operation or work area, or a
    	// revision of one, or is of one of the listed resource, weld, datum or fastener types; one
    	// match is enough and stops the loop.
    	boolean isProcess=false;
    	
    	if(target!=null && target.length>0)
		{
	        for (int i = 0; i < target.length; i++)
	        {
	        	try {
		        	TCComponent targetUnderlyingComp= target[i];
		        	if(target[i] instanceof TCComponentBOMLine)
		        	{
		        		targetUnderlyingComp = ((TCComponentBOMLine)target[i]).getUnderlyingComponent(); 
		        	}
		        	
		        	if(targetUnderlyingComp instanceof TCComponentMEProcess || targetUnderlyingComp instanceof TCComponentMEProcessRevision ||
					   targetUnderlyingComp instanceof TCComponentMEOP || targetUnderlyingComp instanceof TCComponentMEOPRevision || 
					   targetUnderlyingComp instanceof TCComponentMEWorkarea || targetUnderlyingComp instanceof TCComponentMEWorkareaRevision ||
					   targetUnderlyingComp.isTypeOf(new String[]{"Mfg0MEResource", "Mfg0MEResourceRevision", 
		   					   "ArcWeld", "ArcWeldRevision", "DatumPoint", "DatumPointRevision", "WeldPoint", "WeldPointRevision",
		   					   "Fnd0Fastener", "Fnd0FastenerRevision", "Fnd0FasnGroup", "Fnd0FasnGroupRevision"}))
		        	{
		        		isProcess=true;
		        		break;
		        	}
				} catch (TCException e) {
					MessageBox.post(e);
				}	        	
	        }		
		}
    	
    	// With a manufacturing target, every source (after unwrapping BOM lines) must be
    	// SpecElement or SpecElementRevision; the first that is not posts "MfgObjectTracelink" and
    	// returns false.
    	if(isProcess )
    	{
    		if(source!=null && source.length>0)
    		{
    	        for (int i = 0; i < source.length; i++)
    	        {
    	        	try {
    		        	TCComponent sourceUnderlyingComp= source[i];
    		        	if(source[i] instanceof TCComponentBOMLine)
    		        	{
    		        		sourceUnderlyingComp = ((TCComponentBOMLine)source[i]).getUnderlyingComponent();
    		        	}
    		        	
    		        	if(!sourceUnderlyingComp.isTypeOf("SpecElement") && !sourceUnderlyingComp.isTypeOf("SpecElementRevision"))
    		        	{
    		        		MessageBox.post(reg.getString("MfgObjectTracelink"), reg.getString("createTLFailed"), 1);
                            refresh();
    		    	        return false;
    		        		
    		        	}
    				} catch (TCException e) {
    					MessageBox.post(e);
    				}	        	
    	        }    			
    		} 		
		}
    	
    	return true;
    }
    
    /**
     * Same checks as the stored-state version, but on the given arrays and window/context, and
     * only after checkForValidObjects passes. It adds a packed-line rule: with a context, each
     * packed source line needs shouldAllowPackedBOMLine to say yes, and a no returns false without
     * a further message.
     */
    public boolean checkForValidInputs(TCComponent [] source,TCComponent [] target,TCComponent [] currentTargetComps,TCComponentBOMWindow bomWindow,TCComponentBOMLine absocContext)
    {
        if(!checkForValidObjects(source, target)) {
            return false;
        }

    	TCComponentBOMWindow newBomWindow = null;
    	TCComponentBOMLine newAbsoccContext = null;
    	boolean doAllowPackedBomLine = false;
    	if(source!=null && source.length>0)
		{
	        for (int i = 0; i < source.length; i++)
	        {
	        	try {
		        	if(source[i] instanceof TCComponentBOMLine)
		        	{
		        		TCComponentBOMLine bomLine = ((TCComponentBOMLine)source[i]);
		        		if(!bomLine.isValidUid())
		        		{
		        			MessageBox.post(reg.getString("sourceBomlineNotExists.MESSAGE"), reg.getString("createTLFailed"), 1);
		                    refresh();
		        			return false;
		        		}
		        		else if(absocContext != null && bomLine.isPacked())
		        		{
		        			if(shouldAllowPackedBOMLine())
		        			{
		        				// Once a packed source line has been allowed, the packed-target
		        				// check below is skipped, which avoids asking a second time about
		        				// target lines.
		        				doAllowPackedBomLine = true;
		        			}
		        			else
		        			{
		        				return false;
		        			}
		        		}
		        	}
				} catch (TCException e) {
					MessageBox.post(e);
				}	        	
	        }		
		}

    	try {
	        if(currentTargetComps != null && currentTargetComps.length>0)
	        {
				// The first current target is cast to a BOM line, so currentTargetComps must hold
				// BOM lines whenever it is non-empty.
				newBomWindow=((TCComponentBOMLine)currentTargetComps[0]).window();
				if( newBomWindow!=null )
				{
					newAbsoccContext = newBomWindow.getAbsoccContext();

					if(newBomWindow==bomWindow && newAbsoccContext!=absocContext)
					{
						MessageBox.post(reg.getString("MultipleContextTracelink"), reg.getString("createTLFailed"), 1);
						refresh();
						return false;
					}
				} 
	        
				// When the target window has a context and no packed source was allowed, each
				// packed target line asks again (unless a choice was remembered), and a refusal
				// returns false.
				if(newAbsoccContext != null && !doAllowPackedBomLine )
				{
					for(TCComponent targetComp : currentTargetComps)
					{
						TCComponentBOMLine bomline = (TCComponentBOMLine)targetComp;
						if(bomline.isPacked())
						{
							if(!shouldAllowPackedBOMLine())
			        		{
			        			return false;
			        		}
						}
			        		
					}
				}
	        
	        }
    	}
		catch (TCException e1) 
		{			
		}    	
    	
    	if(target!=null && target.length>0)
		{	    	
	        for (int i = 0; i < target.length; i++)
	        {
	        	try {
		        	if(target[i] instanceof TCComponentBOMLine)
		        	{
		        		TCComponentBOMLine bomLine = ((TCComponentBOMLine)target[i]);
		        		if(!bomLine.isValidUid())
		        		{
		        			MessageBox.post(reg.getString("targetBomlineNotExists.MESSAGE"), reg.getString("createTLFailed"), 1);
		                    refresh();
		        			return false;
		        		}
		        		else if(newAbsoccContext != null && !bomLine.isBomlineInScopeForAbsoccContext())
		                {
		        			MessageBox.post(reg.getString("absoccBomlineOutOfScope.MESSAGE"), reg.getString("invalidSelection"), 1);
		                    refresh();
		        			return false;
		                }
		        	}
				} catch (TCException e) {
					MessageBox.post(e);
				}	        	
	        }		
		}
    	
    	boolean isProcess=false;
    	
    	if(target!=null && target.length>0)
		{
	        for (int i = 0; i < target.length; i++)
	        {
	        	try {
		        	TCComponent targetUnderlyingComp= target[i];
		        	if(target[i] instanceof TCComponentBOMLine)
		        	{
		        		targetUnderlyingComp = ((TCComponentBOMLine)target[i]).getUnderlyingComponent(); 
		        	}
		        	
		        	if(targetUnderlyingComp instanceof TCComponentMEProcess || targetUnderlyingComp instanceof TCComponentMEProcessRevision ||
					   targetUnderlyingComp instanceof TCComponentMEOP || targetUnderlyingComp instanceof TCComponentMEOPRevision || 
					   targetUnderlyingComp instanceof TCComponentMEWorkarea || targetUnderlyingComp instanceof TCComponentMEWorkareaRevision ||
					   targetUnderlyingComp.isTypeOf(new String[]{"Mfg0MEResource", "Mfg0MEResourceRevision", 
		   					   "ArcWeld", "ArcWeldRevision", "DatumPoint", "DatumPointRevision", "WeldPoint", "WeldPointRevision",
		   					   "Fnd0Fastener", "Fnd0FastenerRevision", "Fnd0FasnGroup", "Fnd0FasnGroupRevision"}))
		        	{
		        		isProcess=true;
		        		break;
		        	}
				} catch (TCException e) {
					MessageBox.post(e);
				}	        	
	        }		
		}
    	
    	if(isProcess )
    	{
    		if(source!=null && source.length>0)
    		{
    	        for (int i = 0; i < source.length; i++)
    	        {
    	        	try {
    		        	TCComponent sourceUnderlyingComp= source[i];
    		        	if(source[i] instanceof TCComponentBOMLine)
    		        	{
    		        		sourceUnderlyingComp = ((TCComponentBOMLine)source[i]).getUnderlyingComponent();
    		        	}
    		        	
    		        	if(!sourceUnderlyingComp.isTypeOf("SpecElement") && !sourceUnderlyingComp.isTypeOf("SpecElementRevision"))
    		        	{
    		        		MessageBox.post(reg.getString("MfgObjectTracelink"), reg.getString("createTLFailed"), 1);
    			        	refresh();
    		    	        return false;
    		        		
    		        	}
    				} catch (TCException e) {
    					MessageBox.post(e);
    				}	        	
    	        }    			
    		} 		
		}
    	
    	return true;
    }
    
	/**
	 * Opens a new BOM window on the view using the session's default revision rule and resolves
	 * the path node in the first BOMWindow returned. Any exception, including none being returned,
	 * is logged and gives null.
	 */
	public static TCComponentBOMLine getBOMLine(TCComponentBOMView bomview,TCComponentMEAppearancePathNode node)
	{
		TCComponentBOMWindow topBOMWindow = null;
		TCComponentBOMLine topBOMLine = null;
		try
		{

			if(bomview != null)
			{
				TCComponentRevisionRule traceability_rule = RevisionRuleManager.instance(bomview.getSession()).getDefault();
				TCComponent[] returnedObjects = TcBOMService.openBOMWindow(bomview.getSession(),  null, null, bomview, null,  traceability_rule, null, null).getReturnedObjects();
				for (TCComponent tcComponent : returnedObjects) {
					if(tcComponent instanceof TCComponentBOMWindow)
					{
						topBOMWindow =  (TCComponentBOMWindow) tcComponent;
						break;
					}
				}
				topBOMLine = topBOMWindow.getBOMLineFromAppearancePathNode(node, null);
			}
		}
		
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		 
		return topBOMLine;
	}
	
	/**
	 * Accepts a BOM view or a BOM view revision; any other type leaves both null when the window
	 * is opened. The context argument is passed to the window opening, and executeGoto supplies
	 * the variant rule there.
	 */
	public static TCComponentBOMLine getBOMLine(TCComponent toBerevision,TCComponentMEAppearancePathNode node,TCComponent context)
	{
		TCComponentBOMWindow topBOMWindow = null;
		TCComponentBOMLine topBOMLine = null;
		TCComponentBOMView bomview = null;
		TCComponentBOMViewRevision bomviewRevision= null;
		try
		{

			if(toBerevision != null)
			{
				if(toBerevision instanceof TCComponentBOMView)
				{
					bomview =(TCComponentBOMView) toBerevision;
				}
				else if(toBerevision instanceof TCComponentBOMViewRevision)
				{
					bomviewRevision = (TCComponentBOMViewRevision) toBerevision;
				}
				TCComponentRevisionRule traceability_rule = RevisionRuleManager.instance(toBerevision.getSession()).getDefault();
				TCComponent[] returnedObjects = TcBOMService.openBOMWindow(toBerevision.getSession(),  null, null, bomview, bomviewRevision,  traceability_rule, context, null).getReturnedObjects();
				for (TCComponent tcComponent : returnedObjects) {
					if(tcComponent instanceof TCComponentBOMWindow)
					{
						topBOMWindow =  (TCComponentBOMWindow) tcComponent;
						break;
					}
				}
				topBOMLine = topBOMWindow.getBOMLineFromAppearancePathNode(node, null);
			}
		}
		
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		 
		return topBOMLine;
	}
	
	/**
	 * Records the window and its absolute-occurrence context for the first source line; a
	 * TCException leaves both as refreshSourceComps left them, which is null.
	 */
	private void setTracelinkSourceContext(final InterfaceAIFComponent source)
	{
		try {
			if(source !=null && source instanceof TCComponentBOMLine)
			{
				sourceBomWindow=((TCComponentBOMLine) source).window();
				sourceContext=sourceBomWindow.getAbsoccContext();
			}
		} catch (TCException e) {
		}
	}

    /**
     * The only way to drop accumulated render data, since the setters always append.
     */
    public void refreshRenderDataVectors()
    {
    	vecComplyingRenderDataWithoutShowMode=null;
    	vecComplyingRenderDataWithShowMode=null;
    	vecDefiningRenderDataWithoutShowMode=null;
    	vecDefiningRenderDataWithShowMode=null;
    }
    /**
     * Takes the object from the tree line's info and, for appearance path nodes only, its BOM
     * view. It forwards the controller's stored variant rule, while the revision rule comes from
     * the argument.
     */
    public void executeGoto(TracelinkTreeLine source, String gotoPerspectiveToLaunch, GoToHelper gotoHelper , TCComponentRevisionRule revisionRule)
    {
    	TracelinkTreeLine tlTreeSrc	=	source;
		TCComponent	component	=	tlTreeSrc.getObjectInfo().object;
		TCComponent bomView = null;	
		if(component instanceof TCComponentMEAppearancePathNode)
			bomView = tlTreeSrc.getObjectInfo().bomView;
		executeGoto(component, bomView, gotoPerspectiveToLaunch, gotoHelper , revisionRule ,variantRule);	
    }
	/**
	 * Dispatches on the object type. A path node opens its item in My Teamcenter when that
	 * perspective is asked for; otherwise it is resolved to a BOM line in a new window and opened.
	 * A trace link always goes to My Teamcenter, with a warning first if another perspective was
	 * requested. Anything else opens only if the perspective is supported.
	 */
	public void executeGoto(TCComponent component, TCComponent bomView, String gotoPerspectiveToLaunch, GoToHelper gotoHelper , TCComponentRevisionRule revisionRule, TCComponent variantRule)
	{
		InterfaceAIFComponent[] comps = null;
		Registry reg = Registry.getRegistry(this);
        
		if(component instanceof TCComponentMEAppearancePathNode)
        {
            if(gotoPerspectiveToLaunch.equalsIgnoreCase(GoToHelper.MyTCPerspective)) {
                TCComponentMEAppearancePathNode appPathNode = (TCComponentMEAppearancePathNode) component;
                TCComponentItem pathNodeItem = null;
                try {
                    // If the item lookup fails it stays null, and the navigation call still
                    // receives a one-element array holding null.
                    pathNodeItem = appPathNode.getPathNodeItem(null);
                } catch (TCException ex) {
                    Logger.getLogger(TracelinkController.class).error(ex.getLocalizedMessage(), ex);
                }
                comps = new InterfaceAIFComponent[]{pathNodeItem};
                gotoHelper.gotoMyTC(comps);
                return;
            }
            
            TCComponentMEAppearancePathNode pathNode = (TCComponentMEAppearancePathNode) component;
    		TCComponent selectedNode = bomView; 
    		// isApplicationSupported posts its own message for an unsupported perspective, so
    		// nothing is shown here when it fails.
    		if ((pathNode != null) && isApplicationSupported(gotoPerspectiveToLaunch)) {
	    		TCComponentBOMLine bomline = getBOMLine(selectedNode, pathNode, variantRule);
	    		
	    		if (bomline == null) {
	    			MessageBox.post(reg.getString("bomLineNotFound.Mesg"), reg.getString("objectNotFound.TITLE"), null, 2);
	    			return;
	    		}
	    		try {
	    			// The rule is set on the window before the window is handed on, so the opened
	    			// view shows the requested configuration; setting the origin ties the window
	    			// back to the chosen BOM view.
	    			if (revisionRule != null) {
	    				bomline.window().setRevisionRule(revisionRule);
	    			}
					comps = new InterfaceAIFComponent[]{ bomline.window()};
					
					bomline.window().setOrigin(selectedNode);
				} catch (TCException ex) {
					Logger.getLogger(TracelinkController.class).error(ex.getClass().getName(), ex);
				}
	    		gotoHelper.openSelectedObject(comps, gotoPerspectiveToLaunch, pathNode, bomline);
    		}
        }
		else if(component instanceof TCComponentTraceLink)
		{
			if (!gotoPerspectiveToLaunch.equals(GoToHelper.MyTCPerspective)) {
                String sMessage = reg.getString("goToObjectNotSuppportedError.MESSAGE");
                String sError = reg.getString("goToObjectNotSuppportedError");
                MessageBox.post(sMessage, sError, 2);
            }
            comps = new InterfaceAIFComponent[]{component};
            gotoHelper.gotoMyTC(comps);
		}
		else 
		{
			if(isApplicationSupported(gotoPerspectiveToLaunch))
			{
				comps = new InterfaceAIFComponent[]{component};
				gotoHelper.openSelectedObject(comps, gotoPerspectiveToLaunch);	
			}	
		}
	}

    /**
     * @param revisionRule the revisionRule to set
     */
    public void setRevisionRule(TCComponentRevisionRule revisionRule) {
        this.revisionRule = revisionRule;
    }

    /**
     * @return the revisionRule
     */
    public TCComponentRevisionRule getRevisionRule() {
        return revisionRule;
    }

    /**
     * @param supportedApplications the supportedApplications to set
     */
    public void setSupportedApplications(Collection<String> supportedApplications) {
        this.supportedApplications = supportedApplications;
    }

    /**
     * A null collection gives false without a message; a non-null collection that lacks the name
     * posts a message and gives false.
     */
    public boolean isApplicationSupported(String application) {
    	Registry reg = Registry.getRegistry(this);
    	boolean isSupported = false;
    	if(supportedApplications != null) {
	    	if(supportedApplications.contains(application)) {
	    		isSupported = true;
	    	} else {
	    		String sMessage = reg.getString("goToObjectNotSuppportedInApplication.MESSAGE");
	    		String sError = reg.getString("goToObjectNotSuppportedError");
	    		MessageBox.post(sMessage, sError, 2);
	    	}
    	}
    	return isSupported;
    }

    /**
     * @param variantRule the variantRule to set
     */
    public void setVariantRule(TCComponent variantRule) {
        this.variantRule = variantRule;
    }

    /**
     * @return the variantRule
     */
    public TCComponent getVariantRule() {
        return variantRule;
    }
    
	/**
	 * Builds a name such as "SpecElementRevision_ItemRevision_default_relation" from the two type
	 * names and returns its string value. Returns an empty string if either type is empty or the
	 * preference is not defined; null type arguments would throw.
	 */
	public String getPreferenceExists(String sSourceType, String sTargetType)
	{
		String sProperty = ""; 
		if(!sSourceType.isEmpty() && !sTargetType.isEmpty())
		{
			final String preferenceName = sSourceType + "_" + sTargetType + "_default_relation";
			TCPreferenceService prefService = session.getPreferenceService();
			if(prefService.isDefinitionExistForPreference(preferenceName))
				sProperty = prefService.getStringValue(preferenceName);
		}
		
		return sProperty;
	}
	
	/**
	 * Falls back to user scope when either type is empty or the preference is not defined.
	 */
	public TCPreferenceService.TCPreferenceProtectionScope getPreferenceScope(String sSourceType, String sTargetType)
	{
		TCPreferenceService.TCPreferenceProtectionScope scope = TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE; 
		if(!sSourceType.isEmpty() && !sTargetType.isEmpty())
		{
			final String preferenceName = sSourceType + "_" + sTargetType + "_default_relation";
			TCPreferenceService prefService = session.getPreferenceService();
			if(prefService.isDefinitionExistForPreference(preferenceName))
				scope = prefService.getProtectionScope(preferenceName);
		}
		
		return scope;
	}
	
	/**
	 * Unwraps one level for BOM lines, GDE lines and configured attachment lines; any other
	 * object, or a failed unwrap, returns the argument.
	 */
	public TCComponent getUnderlyingComponent(TCComponent component)
	{
		try 
		{
			if(component instanceof TCComponentBOMLine)
			{
				component = ((TCComponentBOMLine)component).getUnderlyingComponent();
			}
			else if(component instanceof TCComponentGDELine)
			{
				 component = ((TCComponentGDELine)component).getUnderlyingComponent();
			}
			else if(component instanceof TCComponentCfgAttachmentLine)
				component = ((TCComponentCfgAttachmentLine)component).getUnderlyingComponent();
			
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		
		return component;
	}

    /**
     * Each map entry pairs one defining object with its complying objects; entries with a null
     * key, null value or empty value are skipped. Within an entry complying objects are grouped by
     * underlying type, each type becomes one node, and all nodes go under one parent creation
     * object.
     */
    public void createTraceLinks(Map<TCComponent, TCComponent[]> populatedMap, String iDefaultTraceLinkType)
	{

		List<ITraceLinkCreationNode> listOfCreationNode = new ArrayList<ITraceLinkCreationNode>(0);
		ITraceLinkCreationNode currentCreationNode;

		List<TCComponent> definingComps = new ArrayList<TCComponent>(0);
		List<TCComponent> complyingComps = new ArrayList<TCComponent>(0);
		boolean isContext = false;
			
        for (Map.Entry<TCComponent, TCComponent[]> entry : populatedMap.entrySet())
        {
            TCComponent definingComp = entry.getKey();
            TCComponent complyingObjects[] = entry.getValue();
            
    		List<TCComponent> source = null;
    		List<TCComponent> target = null;
            currentCreationNode = null;
    		List<String> componentTypes = new ArrayList<String>();
    		Map<String, List<TCComponent>> tempMap = new HashMap<String, List<TCComponent>>();
    		Map<String, String> typePrefMap = new HashMap<String, String>(); // map of complying type to defined tracelink type
    		Map<String, String> revTypePrefMap = new HashMap<String, String>(); // map of defining type to tracelink type defined in reverse direction
    		
    		if(definingComp == null || complyingObjects == null || complyingObjects.length < 1)
    			continue;

			// isContext latches: once any BOM line is found in a window in absolute-occurrence
			// edit mode, it stays true for the rest of the map, and later complying objects are no
			// longer grouped by type.
			if(!isContext)
				isContext = isBOMLineWindowInContext(definingComp);
			if(!definingComps.contains(definingComp))
				definingComps.add(definingComp);
    		
    		String definingType = getUnderlyingComponent(definingComp).getType();

			for (TCComponent tcComponent : complyingObjects) 
			{
				if(!complyingComps.contains(tcComponent))
    				complyingComps.add(tcComponent);

				if(!isContext)
					isContext = isBOMLineWindowInContext(tcComponent);
				
				if(isContext)
					continue;
				
				String complyingType = getUnderlyingComponent(tcComponent).getType();
				
				if(!componentTypes.contains(complyingType))
					componentTypes.add(complyingType);
				if(tempMap.get(complyingType) == null)
				{
					List<TCComponent> temp = new ArrayList<TCComponent>();
					temp.add(tcComponent);
					tempMap.put(complyingType, temp);
				}
				else
				{
					List<TCComponent> temp = tempMap.get(complyingType);
					temp.add(tcComponent);
				}
			}
        
			// Per complying type, a forward preference (defining to complying) gives a forward
			// node; otherwise a reverse preference gives a node flagged for reversal; otherwise
			// the default type. For defining type T with complying types A and B, a value X under
			// "T_A_default_relation" and nothing for B gives node (X, forward) over the A objects
			// and node (default) over the B objects.
			if(!definingType.isEmpty() && !componentTypes.isEmpty())
			{
				for(String type : componentTypes)
				{
					String sTempTLType = getPreferenceExists(definingType, type);
					if(sTempTLType == null || sTempTLType.isEmpty())
					{
						sTempTLType = getPreferenceExists(type, definingType);
						if(sTempTLType != null && !sTempTLType.isEmpty())
						{
							revTypePrefMap.put(type, sTempTLType);
						}
					}
					else
						typePrefMap.put(type, sTempTLType);
					
					if(typePrefMap.get(type) != null && !typePrefMap.get(type).isEmpty())
					{
						source = new ArrayList<TCComponent>(0);
						source.add(definingComp);
			
						target = new ArrayList<TCComponent>();
						target.addAll(tempMap.get(type));
			
						currentCreationNode = new TraceLinkCreationNodeData(source, target, typePrefMap.get(type), false);
					}
					else if(revTypePrefMap.get(type) != null && !revTypePrefMap.get(type).isEmpty())
					{
						source = new ArrayList<TCComponent>(0);
						source.add(definingComp);
			
						target = new ArrayList<TCComponent>();
						target.addAll(tempMap.get(type));
			
						currentCreationNode = new TraceLinkCreationNodeData(source, target, sTempTLType, true);
					}
					else
					{
						source = new ArrayList<TCComponent>(0);
						source.add(definingComp);
			
						target = new ArrayList<TCComponent>();
						target.addAll(tempMap.get(type));
						
						currentCreationNode = new TraceLinkCreationNodeData(source, target, iDefaultTraceLinkType, false);
					}
					
					if(currentCreationNode != null)
						listOfCreationNode.add(currentCreationNode);
				}
			}
			else
			{
				// Reached in context mode when no complying object of the entry was grouped by
				// type: one node with the default type covers all the entry's complying objects.
				if(isContext)
				{
					source = new ArrayList<TCComponent>(0);
					source.add(definingComp);
			
					target = new ArrayList<TCComponent>();
					for(TCComponent complyingObj : complyingObjects)
					{
						target.add(complyingObj);
					}
			
					currentCreationNode = new TraceLinkCreationNodeData(source, target, iDefaultTraceLinkType, false);
					if(currentCreationNode != null)
						listOfCreationNode.add(currentCreationNode);
				}
			}
		}
        	
		// Every distinct defining and complying object becomes the parent's sources and targets,
		// with no property map, no replicate flag and no occurrence sorting.
		if(!listOfCreationNode.isEmpty())
		{
			TCComponent sources[] = new TCComponent[definingComps.size()];
			TCComponent targets[] = new TCComponent[complyingComps.size()];
			
			definingComps.toArray(sources);
			complyingComps.toArray(targets);
			
			boolean reverseIsInProgress = false;
			
			ITraceLinkCreate node = new TraceLinkCreate(sources, targets, session, null, reverseIsInProgress, iDefaultTraceLinkType, false);
			
			for(ITraceLinkCreationNode aNode : listOfCreationNode)
				node.addToNodeList(aNode);
				
			processLinkCreation(node);
		}
	}
    
	/**
	 * Groups sources and targets by underlying type, picks a link type per group from the
	 * direction preferences, and adds one node per group to a single parent before processing.
	 * Many-to-many input is expected to have been rejected earlier.
	 */
	public void createTraceLinks(final TCComponent sources[], final TCComponent targets[], boolean isReplicate, Map<String, String> propertyMap, String iDefaultTraceLinkType, boolean sortByOccurrence)
	{

		ITraceLinkCreate node = new TraceLinkCreate(sources, targets, session, propertyMap, isReplicate, iDefaultTraceLinkType, sortByOccurrence);


		String sourceType = "";
		String targetType = "";
		List<String> sourceCompTypes = new ArrayList<String>();
		List<String> targetCompTypes = new ArrayList<String>();
		Map<String, List<TCComponent>> souceTypeMap = new HashMap<String, List<TCComponent>>();
		Map<String, List<TCComponent>> targetTypeMap = new HashMap<String, List<TCComponent>>();
		Map<String, String> typePrefMap = new HashMap<String, String>();
		Map<String, String> revTypePrefMap = new HashMap<String, String>();
		
		for(TCComponent sourceComp : sources)
		{
			String type = getUnderlyingComponent(sourceComp).getType();
			
			if(!sourceCompTypes.contains(type))
				sourceCompTypes.add(type);
			if(souceTypeMap.get(type) == null)
			{
				List<TCComponent> temp = new ArrayList<TCComponent>();
				temp.add(sourceComp);
				souceTypeMap.put(type, temp);
			}
			else
			{
				List<TCComponent> temp = souceTypeMap.get(type);
				temp.add(sourceComp);
			}
		}
		
		for(TCComponent targetComp : targets)
		{
			String type = getUnderlyingComponent(targetComp).getType();

			if(!targetCompTypes.contains(type))
				targetCompTypes.add(type);
			if(targetTypeMap.get(type) == null)
			{
				List<TCComponent> temp = new ArrayList<TCComponent>();
				temp.add(targetComp);
				targetTypeMap.put(type, temp);
			}
			else
			{
				List<TCComponent> temp = targetTypeMap.get(type);
				temp.add(targetComp);
			}
		}
		
		// One-to-one: the forward preference wins. A reverse preference is used, flagged for
		// reversal, when it equals the default and sortByOccurrence is set, or differs from the
		// default and it is not set; otherwise the default type is used going forward. With
		// default FND_TraceLink, reverse value X and sortByOccurrence false, the node is (X,
		// reverse).
		if(sources.length == 1 && targets.length == 1)
		{
			sourceType = sourceCompTypes.get(0);
			targetType = targetCompTypes.get(0);
			String sTempTLType =  iDefaultTraceLinkType;
			boolean sReverseTLCreation = false;
			
			sTempTLType = getPreferenceExists(sourceType, targetType);
			if(null == sTempTLType || sTempTLType.isEmpty())
			{
				sTempTLType = getPreferenceExists(targetType, sourceType);
				if(sTempTLType != null && !sTempTLType.isEmpty())
				{
					if((sTempTLType.equals(iDefaultTraceLinkType) && sortByOccurrence) || (!sTempTLType.equals(iDefaultTraceLinkType) && !sortByOccurrence))
						sReverseTLCreation = true;
					else
						sTempTLType = iDefaultTraceLinkType; 
				}
			}
			if(null == sTempTLType || sTempTLType.isEmpty())
				sTempTLType = iDefaultTraceLinkType;
			
			List<TCComponent> srcComp = souceTypeMap.get(sourceType);
			List<TCComponent> trgComp = new ArrayList<TCComponent>();
			trgComp.add(targets[0]);
			
			node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, sTempTLType, sReverseTLCreation));
		}
		else if(sourceCompTypes.isEmpty() || targetCompTypes.isEmpty())
		{
		}
		else
		{

			// Several sources with one target: lookups use only the first target type, and each
			// source-type node carries targets[0] alone.
			if(sources.length > 1)
			{
				for(String type : sourceCompTypes)
				{
					String sTempTLType =  iDefaultTraceLinkType;
					typePrefMap.put(type, getPreferenceExists(type, targetCompTypes.get(0)));
					
					sTempTLType = getPreferenceExists(targetCompTypes.get(0), type);
					if(sTempTLType != null && !sTempTLType.isEmpty())
					{
						revTypePrefMap.put(type, sTempTLType);
					}
				}
				
				for(String type : sourceCompTypes)
				{
					if(typePrefMap.get(type) != null && !typePrefMap.get(type).isEmpty())
					{
						String sTempTLType =  typePrefMap.get(type);
						
						List<TCComponent> srcComp = souceTypeMap.get(type);
						List<TCComponent> trgComp = new ArrayList<TCComponent>();
						trgComp.add(targets[0]);
						
						node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, sTempTLType, false));
					}
					else if(revTypePrefMap.get(type) != null && !revTypePrefMap.get(type).isEmpty() && ((!sortByOccurrence) || (sortByOccurrence && revTypePrefMap.get(type).equals(iDefaultTraceLinkType))))
					{

                        List<TCComponent> srcComp = souceTypeMap.get(type);
						List<TCComponent> trgComp = new ArrayList<TCComponent>();
						trgComp.add(targets[0]);
						
						node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, revTypePrefMap.get(type), true));
					}
					else
					{
						String sTempTLType =  iDefaultTraceLinkType;
						
						List<TCComponent> srcComp = souceTypeMap.get(type);
						List<TCComponent> trgComp = new ArrayList<TCComponent>();
						trgComp.add(targets[0]);
						
						node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, sTempTLType, false));
					}
				}
			}
			else
			{
				// One source with several targets: each target type is looked up in both
				// directions, and every node pairs sources[0] with all targets of that type.
				String type = sourceCompTypes.get(0);
				for(String comp : targetCompTypes)
				{
					String sTempTLType =  iDefaultTraceLinkType;
					
					sTempTLType = getPreferenceExists(type, comp);
					if(null != sTempTLType && !sTempTLType.isEmpty())
					{
						typePrefMap.put(comp, sTempTLType);
					}
					else
					{
						sTempTLType = getPreferenceExists(comp, type);
						if(sTempTLType != null && !sTempTLType.isEmpty())
						{
							revTypePrefMap.put(type, sTempTLType);
						}
					}

					if(null == sTempTLType || sTempTLType.isEmpty())
						sTempTLType = iDefaultTraceLinkType;
					
					if(typePrefMap.get(type) != null && !typePrefMap.get(type).isEmpty())
					{
						List<TCComponent> srcComp = new ArrayList<TCComponent>(0);
						srcComp.add(sources[0]);
						
						List<TCComponent> trgComp = new ArrayList<TCComponent>();
						trgComp.addAll(targetTypeMap.get(comp));
						
						node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, sTempTLType, false));

						// The map is cleared after use so that a match found for one target type
						// cannot steer the node built for the next type.
						typePrefMap.clear();
					}
					else if(revTypePrefMap.get(type) != null && !revTypePrefMap.get(type).isEmpty() && ((!sortByOccurrence) || (sortByOccurrence && revTypePrefMap.get(type).equals(iDefaultTraceLinkType))))
					{
						List<TCComponent> srcComp = new ArrayList<TCComponent>(0);
						srcComp.add(sources[0]);
						
						List<TCComponent> trgComp = new ArrayList<TCComponent>(0);
						trgComp.addAll(targetTypeMap.get(comp));
						
						node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, sTempTLType, true));

						revTypePrefMap.clear();
					}
					else
					{
						List<TCComponent> srcComp = new ArrayList<TCComponent>(0);
						srcComp.add(sources[0]);
						
						List<TCComponent> trgComp = new ArrayList<TCComponent>();
						trgComp.addAll(targetTypeMap.get(comp));
						
						node.addToNodeList(new TraceLinkCreationNodeData(srcComp, trgComp, typePrefMap.containsKey(comp) ? sTempTLType : iDefaultTraceLinkType, false));
					}
						
				}
			}
		}
		
		// Runs even when nothing was added; processLinkCreation returns at once for an empty node
		// list.
		processLinkCreation(node);
	}
	
	private boolean isContextSetForOccurrenceLink(TCComponent sources[], TCComponent targets[])
	{
		boolean isContext = false;
		
		if(sources != null && sources[0] != null)
		{
			if(sources[0] instanceof TCComponentBOMLine)
				isContext = isBOMLineWindowInContext(sources[0]);
		}
		
		if(!isContext && targets != null && targets[0] != null)
		{
			if(targets[0] instanceof TCComponentBOMLine)
				isContext = isBOMLineWindowInContext(targets[0]);
		}
		
		return isContext;
	}
	
	/**
	 * True only for a BOM line whose window is in absolute-occurrence edit mode; other objects, a
	 * null argument or a failed window lookup give false.
	 */
	private boolean isBOMLineWindowInContext(TCComponent component)
	{
		TCComponentBOMWindow bltwindow = null;
		if(component != null)
		{
			if(component instanceof TCComponentBOMLine)
			{
				try {
					bltwindow = ((TCComponentBOMLine)component).window();
				} catch (TCException ex) {
					Logger.getLogger(TracelinkController.class).error(ex.getLocalizedMessage(), ex);
				}
				if(bltwindow != null && bltwindow.getAbsoccEditMode())
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The node list is copied to an array first, because proceedToLinkCreation may remove nodes
	 * from the parent's list while the loop runs. Nodes flagged for reversal are handed to the
	 * confirmation dialog, opened later on the UI thread; the others are processed directly.
	 */
	private void processLinkCreation(ITraceLinkCreate parentNode)
	{

		List<ITraceLinkCreationNode> listOfNodesToCreate = parentNode.getNodeList();

		if(listOfNodesToCreate.isEmpty())
			return;
		
		ITraceLinkCreationNode[] nodes = new ITraceLinkCreationNode[listOfNodesToCreate.size()];
		
		listOfNodesToCreate.toArray(nodes);

		for(final ITraceLinkCreationNode node : nodes)
		{
			if(node.getReverseDirectionFlag())
			{
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						TraceLinkReverseConfirmationDialog tlReverseConfirmation = new TraceLinkReverseConfirmationDialog(PlatformHelper.getCurrentShell(), node, parentNode);
						int returnCode = tlReverseConfirmation.open();

						// 256 is the cancel return code
						if(returnCode == 256)
							return;
					}
				});
			}
			else
				proceedToLinkCreation(node, parentNode);
		}
	}
	/**
	 * For a reversed node the defining and complying roles are swapped; for a forward node the
	 * parent's default type replaces the node's type when the parent ends with a subtype. A type
	 * whose relation has visible attributes is removed from the parent list and goes through the
	 * properties dialog; otherwise the pair is queued on the parent for creation.
	 */
	public void proceedToLinkCreation(ITraceLinkCreationNode node, ITraceLinkCreate parentNode)
	{

		TCComponent definingTCComps[] = null;
		TCComponent complyingTCComps[] = null;

		if(!node.getReverseDirectionFlag())
		{
			definingTCComps = node.getDefiningObjects();
			complyingTCComps = node.getComplyingObjects();
			if(parentNode.isEndWithSubtype())
				node.setTraceLinkTypeName(parentNode.getDefaultLinkType());
		}
		else
		{
			definingTCComps = node.getComplyingObjects();
			complyingTCComps = node.getDefiningObjects();

		}

		boolean isVisibleProperty = hasVisibleAttributesOnRelation(node.getTraceLinkTypeName());

		if(isVisibleProperty)
		{
			AIFComponentContext contextArray[] = buildComponentContexts(definingTCComps, complyingTCComps, node.getTraceLinkTypeName());
			Frame frame=AIFUtility.getActiveDesktop().getFrame();
			parentNode.removeFromNodeList(node);
			createTLwithProperties(contextArray,frame);
		}
		else
			parentNode.addToCreateInputList(definingTCComps,complyingTCComps, node);
	}

	/**
	 * Looks up the relation-properties OSGi service each call; a null name, a missing service or
	 * any exception gives false.
	 */
	public boolean hasVisibleAttributesOnRelation(String relationName )
	{
		boolean rValue = false;
		IPropertiesOnRelationService propRelationService = null;

		if(relationName != null){
			try {
				propRelationService= (IPropertiesOnRelationService) OSGIUtil.getService(Activator.getDefault(), IPropertiesOnRelationService.class.getName());

				if (propRelationService != null) {
					rValue = propRelationService.containsVisibleAttributes(relationName);
				}
			}
			catch(Exception exe)
			{
				exe.printStackTrace();
			}
		}
		return rValue;

	}

	/**
	 * Does nothing if there are no contexts or no frame. The dialog runnable runs right away on
	 * the display thread, or otherwise is queued with asyncExec, which returns before the dialog
	 * opens.
	 */
	private void createTLwithProperties(AIFComponentContext contextArray[],Frame frame)
	{
		if(null==contextArray || null==frame)
			return ;

		Shell shell=AIFUtility.getActiveDesktop().getShell();

		if(null!=shell&&UIUtilities.isDisplayThread(shell))
			(new IC_InvokePropertiesOnRelationRunnable(contextArray)).run();
		else
		{
			shell.getDisplay().asyncExec(new IC_InvokePropertiesOnRelationRunnable(contextArray));
		}
	}
	
	/**
	 * Opens the relation-properties dialog for a batch of contexts built by
	 * buildComponentContexts.
	 */
	private class IC_InvokePropertiesOnRelationRunnable implements Runnable
	{
		private IPropertiesOnRelationService iPropOnRelService	= null;
		private AIFComponentContext contextArray[]	= null;

		public IC_InvokePropertiesOnRelationRunnable(AIFComponentContext newContextArray[])
		{		
			contextArray	= newContextArray;
		}

		/**
		 * Session and relation name come from the first context, which works because
		 * buildComponentContexts gives every context the same link type. Parents are sources and
		 * children are targets, kept in matching index order.
		 */
		public void run()
		{
			iPropOnRelService =(IPropertiesOnRelationService)OSGIUtil.getService(Activator.getDefault(),IPropertiesOnRelationService.class.getName());

			TCSession  traceSession	= (TCSession)contextArray[0].getComponent().getSession();

			String relationName = (String)contextArray[0].getContext();

			InterfaceAIFComponent [] parentArray = new InterfaceAIFComponent[contextArray.length];
			InterfaceAIFComponent [] childArray = new InterfaceAIFComponent[contextArray.length];
			for(int i=0;i<contextArray.length;i++)
			{
				parentArray[i] = contextArray[i].getParentComponent();
				childArray[i] = contextArray[i].getComponent();
			}
			if(null!=iPropOnRelService)
				iPropOnRelService.renderPropertiesOnRelation(AIFUtility.getActiveDesktop(), traceSession, parentArray, childArray,relationName);
		}
	}
	
    /**
     * Returns the configured default type, or "FND_TraceLink" when the preference is undefined or
     * empty.
     */
    public String getDefaultTraceLinkType()
    {
    	String defaultTLType = "FND_TraceLink";
    	final String tlDefaultPrefName = ITraceLinkConstants.TraceReport_Default_TraceLink_Type;
    	
		TCPreferenceService prefService = session.getPreferenceService();
		String s = "";
		if(prefService.isDefinitionExistForPreference(tlDefaultPrefName))
		{
			s = prefService.getStringValue(tlDefaultPrefName);
		}
		
		if(!s.isEmpty())
			defaultTLType = s;
		
		return defaultTLType;
    }


	public TCComponent[] getTracelinkBOMLineSources() {
		return tracelinkBOMLineSources;
	}
	
	public TCComponent[] getTracelinkBOMLineTargets() {
		return tracelinkBOMLineTargets;
	}

	public TCComponentBOMWindow getSourceBomWindow() {
		return sourceBomWindow;
	}

	public TCComponentBOMLine getSourceContext() {
		return sourceContext;
	}
	
	/**
	 * Checks run in order: a missing source (message and target clear), many-to-many, source
	 * types, target types, then every resolved source–target pair; the first pair that is equal
	 * stops with "SameSourceTarget". Unlike buildComponentContexts, one equal pair fails the whole
	 * check.
	 */
	public boolean checkForValidObjects(TCComponent [] source,TCComponent [] target)
    {
    			
    	if(source!=null && source.length>0 && source[0] != null)
    	{
	    	if(source.length > 1 && target.length>1)
			{
				MessageBox box = new MessageBox(reg.getString("MtoMNotSupported"), reg.getString("createTLFailed"), 2);
		        box.setModal(true);
		        box.setVisible(true);
		    	return false;
			}
    	
			if(!isSupportedType(source))
			{
		        //Show an information box that only workspace objects are supported
		        mb = new MessageBox(reg.getString("onlyWorkspaceObject"), reg.getString("createTLFailed"), 2);
		        mb.setModal(true);
		        mb.setVisible(true);
		        return false;
		    }
		    if(!isSupportedType(target))
		    {
		        //Show an information box that only workspace objects are supported
		        mb = new MessageBox(reg.getString("onlyWorkspaceObject"), reg.getString("createTLFailed"), 2);
		        mb.setModal(true);
		        mb.setVisible(true);
		        return false;
		    }

		    // Source and target must not be the same component
		    if(source!=null && source.length>0)
		    {
		    	for(TCComponent sourceComp : source)
		    	{
		    		sourceComp = getSupportedCompForTracelink(sourceComp);
		    		if(target!=null && target.length>0)
		    		{
		    			for(TCComponent targetComp : target) 
		    			{
		    				targetComp = getSupportedCompForTracelink(targetComp);

		    				if (targetComp.equals(sourceComp))
		    				{
		    					MessageBox box = new MessageBox(reg.getString("SameSourceTarget"), reg.getString("createTLFailed"), 2);
		    					box.setModal(true);
		    					box.setVisible(true);
		    					return false;
		    				}
		    			}
		    		}
		    	}	
			}

	    	return true;

		   
    	}
    	else
    	{
			MessageBox box = new MessageBox(reg.getString("noSource"), reg.getString("createTLFailed"), 2);
            box.setModal(true);
            box.setVisible(true);
            refresh();
            return false;
		}
    	
    }
    
    /**
     * Returns -1 when the depth preference is not defined; it relies on the static session having
     * been set earlier.
     */
    public static int getReportDepthPref() {
        int depth = -1;
        TCPreferenceService prefService = session.getPreferenceService();
        if(prefService.isDefinitionExistForPreference(ITraceLinkConstants.TRACEREPORT_DEPTH_PREF)) {
        	depth = prefService.getIntegerValue(ITraceLinkConstants.TRACEREPORT_DEPTH_PREF);
        }           
        return depth;
    }
	
	/**
	 * A remembered ALWAYS gives true without asking, and any other remembered value gives false
	 * without asking. Otherwise a yes/no/cancel dialog with a remember toggle is shown and only
	 * Yes gives true. When the toggle is ticked, the dialog saves the answer in the store under
	 * PACKED_BOMLINE_COOKIE.
	 */
	private boolean shouldAllowPackedBOMLine()
	{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String preferenceValue = store.getString(PACKED_BOMLINE_COOKIE);
		
		boolean shouldAdd = false;
		//If no choice was remembered, ask for the user confirmation.
		if(preferenceValue != null && !preferenceValue.isEmpty())
		{
			if(preferenceValue.equals(MessageDialogWithToggle.ALWAYS))
				shouldAdd = true;
		}
		else
		{
			Shell shell = PlatformHelper.getCurrentShell();
			// The dialog must run on the display thread; from any other thread syncExec blocks
			// until it closes, and the dialog object is passed back through the one-element list
			// so its return code can be read here.
			if(Thread.currentThread() == shell.getDisplay().getThread())
			{
				MessageDialogWithToggle dialog =  MessageDialogWithToggle.openYesNoCancelQuestion(null, reg.getString("createTL.TITLE"), reg.getString("packedLineConfirmationText"), reg.getString("rememberChoiceMsg"), false, store, PACKED_BOMLINE_COOKIE);
				if(dialog.getReturnCode() == IDialogConstants.YES_ID)
					shouldAdd = true;
			}
			else
			{
				final List dialogResult = new ArrayList<MessageDialogWithToggle>(1);
				shell.getDisplay().syncExec(new Runnable() {
					
					@Override
					public void run() {
						MessageDialogWithToggle dialog =  MessageDialogWithToggle.openYesNoCancelQuestion(null, reg.getString("createTL.TITLE"), reg.getString("packedLineConfirmationText"), reg.getString("rememberChoiceMsg"), false, store, PACKED_BOMLINE_COOKIE);
						dialogResult.add(dialog);
					}
				});
				MessageDialogWithToggle dialog =  (MessageDialogWithToggle) dialogResult.get(0);
				if(dialog.getReturnCode() == IDialogConstants.YES_ID)
					shouldAdd = true;
				
			}
		}
		
		return shouldAdd;
	}

}
