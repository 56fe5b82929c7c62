package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.MultiTargetDataBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;

/**
 * Delete command bean. It substitutes tasks and BOM lines before deleting, groups targets by
 * parent, and splits each group into chunks sized by the "deleteChunkNumber" preference.
 */
public final class DeleteDataBean extends MultiTargetDataBean
{  
	private boolean m_deleteAllSequences = false;
	private boolean m_recursiveDelete = false;
	private AIFComponentContext[] m_publishedTargets = null;
	private String systemDeleteMsg = "systemObjectDelete.MESSAGE";
	private String systemDeleteTitle = "systemObjectDelete.TITLE";

	public DeleteDataBean(AbstractAIFSession session, ISelection selection)
	{
		super(session, selection);
		// if the target is a task change the target to contain its 
        // parent process.
		try
		{
			// Tasks must become their processes and BOM lines their item revisions before the
			// published targets are computed, so that lookup sees the substituted objects. If
			// substitution throws, the error is only logged and construction goes on.
			setTargetContexts(processTargetContexts());
		}
		catch (TCException exp)
		{
			Logger.getLogger(DeleteDataBean.class).error(exp.getLocalizedMessage(), exp);
		}
		m_publishedTargets = DeleteUtils.getPublishedTargets(getTargetContexts());		
	}
    
	/**
     * Get all operations for the command. 
     * @return AbstractAIFOperation[] An array of operations. 
     */
	@Override
	protected AbstractAIFOperation[] getOperations()
    {	    
        AIFComponentContext[] contexts = this.getTargetContexts();
        List<AbstractAIFOperation> opList = new ArrayList<AbstractAIFOperation>();
        
        Map<TCComponent, List<AIFComponentContext>> whereReferenced = processWhereReferenced();
        
		// Distinct parents keep their first-seen order, so operations are grouped by parent in
		// selection order.
		List<InterfaceAIFComponent> processedParents = new ArrayList<InterfaceAIFComponent>();

		for (AIFComponentContext singleContext : contexts)
		{
			InterfaceAIFComponent parent = singleContext.getParentComponent();
			if (!processedParents.contains(parent))
				processedParents.add(parent);
		}
		for (InterfaceAIFComponent parent : processedParents)
		{
			List<AIFComponentContext> cList = new ArrayList<AIFComponentContext>();
			for (AIFComponentContext singleContext : contexts)
			{
				InterfaceAIFComponent pc = singleContext.getParentComponent();
				// Parents are matched by equals, the same way processedParents groups them.
				if (pc == parent || (pc != null && pc.equals(parent)))
					cList.add(singleContext);
			}
			
			TCPreferenceService pservice = OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
			String chunkSizeStr = pservice.getStringValue("deleteChunkNumber");
			
			int chunkSize = -1;
			if (chunkSizeStr != null && !chunkSizeStr.trim().isEmpty())
				chunkSize = Integer.parseInt(chunkSizeStr);
			
			// A missing, blank, zero or negative preference means one context per chunk.
			chunkSize = chunkSize <= 0 ? 1 : chunkSize;
			
			int max = cList.size();
			// Example: 5 contexts with a chunk size of 2 give chunks [0,1], [2,3] and [4]; the
			// last chunk may be short.
			for (int i = 0; i < max; i = i + chunkSize)
			{
				List<AIFComponentContext> chunkList = new ArrayList<AIFComponentContext>();
				for (int j = i; j < i + chunkSize; ++j)
					if (j < max)
						chunkList.add(cList.get(j));

				// Attachment-line children are always deleted one per operation against their
				// parent, without the where-referenced map.
				if (parent instanceof TCComponentCfgAttachmentLine)
				{
					for (AIFComponentContext ac : chunkList)
					{
						DeleteOperation deleteOperation = new DeleteOperation((TCComponent) parent, ac);
						deleteOperation.setDeleteAllSequencesFlag(m_deleteAllSequences);
						opList.add(deleteOperation);
					}
				}
				else if ((chunkSize == 1 && !chunkList.isEmpty()) || contexts.length == 1 || m_recursiveDelete == true)
				{
					for (AIFComponentContext ac : chunkList)
					{
						DeleteOperation deleteOperation = new DeleteOperation(ac, whereReferenced);
						deleteOperation.setDeleteAllSequencesFlag(m_deleteAllSequences);
						opList.add(deleteOperation);
					}
				}
				else
				{

					if (!chunkList.isEmpty())
					{
						AIFComponentContext[] chunkContexts = chunkList.toArray(new AIFComponentContext[chunkList.size()]);
						DeleteOperation deleteOperation = new DeleteOperation(
								(TCComponent) parent, 
								DeleteUtils.getComponentMap(chunkContexts), 
								whereReferenced);
						deleteOperation.setTargetContexts(chunkContexts);
						deleteOperation.setDeleteAllSequencesFlag(m_deleteAllSequences);		
						opList.add(deleteOperation);
					}
				}
			}
		}
        return opList.toArray(new AbstractAIFOperation[opList.size()]);
    }
    /**
     * Gets the command title to display in the command.
     * @return String containing the title.
     */
    @Override
    public String getCommandTitle()
    {
    	AIFComponentContext[] selectedObjs = this.getTargetContexts();
    	try
    	{
    		for(AIFComponentContext selectedObj: selectedObjs)
    		{
    			// Any target that is not a WorkspaceObject switches the title to the system-object
    			// title. If the type check throws, the default title is used.
    			if(!((TCComponent)selectedObj.getComponent()).isTypeOf("WorkspaceObject"))//delete System object
    			{
    				return m_registry.getString(systemDeleteTitle);
    			}
    		}
    	}
    	catch(TCException e)
    	{
    		Logger.getLogger(DeleteDataBean.class).error(e.getLocalizedMessage(), e);
    	}
    	
        return m_registry.getString("command.TITLE");
    }
    /**
     * Gets the command message to display.
     * @return The message.
     */
    @Override
    public String getCommandMessage()
    {
    	AIFComponentContext[] selectedObjs = this.getTargetContexts();
    	try
    	{
    		for(AIFComponentContext selectedObj: selectedObjs)
    		{
    			// Same test as the title. The result is null when every target is a
    			// WorkspaceObject or the check throws.
    			if(!((TCComponent)selectedObj.getComponent()).isTypeOf("WorkspaceObject"))//delete system object
    			{
    				return m_registry.getString(systemDeleteMsg);
    			}
    		}
    	}
    	catch(TCException e)
    	{
    		Logger.getLogger(DeleteDataBean.class).error(e.getLocalizedMessage(), e);
    	}
        return null;
    }
    /**
     * Get the image to display 
     * @return Image
     */ 
    @Override
    public Image getCommandIconImage()
	{
		return m_registry.getImage("delete.ICON");
	}
	
    /**
     * Get the tooltip for the operation.
     * @return The tooltip.
     **/ 
    @Override
    public String getCommandToolTip()
    {
        // Stays empty when there are neither published nor item-revision targets.
        String result = "";
        // check to see if we have published targets.  If yes get the tool tip.
        if (hasPublishedTargets())
        {
           result += m_registry.getString("confirmPublishDelSWTText") + "\n\n";
        }
        // check to see if we have item revisions, if yes get ToolTip.
        if (hasItemRevisionTargets())
        {
           result += m_registry.getString("deleteAllSequencesSWTToolTipText");
        }
        return result;
    }
    /**
     * Do we have item revision targets?
     * @return true if we have item revisions.
     **/
    boolean hasItemRevisionTargets() 
    {
    	AIFComponentContext[] contexts = this.getTargetContexts();
        for (AIFComponentContext singleContext : contexts)
        {
        	if(singleContext.getComponent() instanceof TCComponentItemRevision)
        		return true;
        }
        return false;
    }
    /**
     * Do we have published targets?
     * @return true if we have published targets.
     **/
    boolean hasPublishedTargets() 
    { 
    	if(m_publishedTargets != null && m_publishedTargets.length > 0)
            return true;
        return false; 
    }
    /**
     * Sets the deleteAllSequences Flag.
     * @param flag. The flag indicating whether all sequences of an item revision should be deleted.
     */
	public void setDeleteAllSequences(boolean flag)
	{
        m_deleteAllSequences = flag;
    }
	/**
     * Gets the deleteAllSequences Flag.
     * @return The flag indicating whether all sequences of an item revision should be deleted.
     */
    public boolean getDeleteAllSequences()
    {
        return m_deleteAllSequences;
    }
    /**
     * Sets the recursiveDelete Flag.
     * @param flag. The flag indicating whether the delete should be recursive.
     */
    public void setRecursiveDelete(boolean flag)
    {
    	m_recursiveDelete = flag;
    }
    /**
     * Gets the recursiveDelete Flag.
     * @return The flag indicating whether the delete should be recursive.
     */
    public boolean getRecursiveDelete()
    {
    	return m_recursiveDelete;
    }
    /**
     * Find where each target is referenced.
     */
	public Map<TCComponent, List<AIFComponentContext>> processWhereReferenced()
	{
	    Map<TCComponent, List<AIFComponentContext>> whereReferencedMap = new HashMap<TCComponent, List<AIFComponentContext>>();
	   	                 
	    List<TCComponent> targets = new ArrayList<TCComponent>();
	    for (int index = 0; index < this.getTargetContexts().length; index++)
	    {
	        InterfaceAIFComponent parentComponent = this.getTargetContexts()[index].getParentComponent();
            Object context = this.getTargetContexts()[index].getContext();
            // Attachment-line children, "ERROR: " contexts, BOM-window "window" contexts and
            // pseudo-folder "view" contexts are left out of the where-referenced query.
            if (!(parentComponent instanceof TCComponentCfgAttachmentLine) &&
			            (context == null 
			            		|| !context.toString().startsWith("ERROR: ") 
						        && !(context.toString().equals("window") && parentComponent instanceof TCComponentBOMWindow) 
						        && !(context.toString().equals("view") && parentComponent instanceof TCComponentPseudoFolder)))
			    {
		        	targets.add((TCComponent)this.getTargetContexts()[index].getComponent());
			    }
		}
	    
	    TCComponent[] targetArray = targets.toArray(new TCComponent[targets.size()]);
	    // With no eligible targets the service is not called and an empty map is returned.
	    if (targetArray.length > 0)
		{
			DataManagementService tcService = DataManagementService.getService(getTCSession());
	        DataManagement.WhereReferencedOutput[] results = tcService.whereReferenced(targetArray, 1).output;
            for (DataManagement.WhereReferencedOutput result : results)
			{
                List<AIFComponentContext> referencers = new ArrayList<AIFComponentContext>();
                for (DataManagement.WhereReferencedInfo info : result.info)
				{
                    // Null referencers are dropped, so a target can map to an empty list. The map
                    // is keyed by the returned inputObject.
                    if (info.referencer != null)
					{
						AIFComponentContext dep = new AIFComponentContext(result.inputObject, info.referencer, info.relation, info.relation);
						referencers.add(dep);
					}
				}
				whereReferencedMap.put(result.inputObject, referencers);
			}
			return whereReferencedMap;
		}
	    return whereReferencedMap;		
	}   
	/**
	 * Update the published targets.
     * @param addPublished flag to indicate if we need to add published targets.  
	 **/
	public void updatePublishedContexts(boolean addPublished)
	{
		List<AIFComponentContext> newTargets = new ArrayList<AIFComponentContext>();
	    List<AIFComponentContext> publishedTargetList = Arrays.asList(m_publishedTargets);
			
		for (AIFComponentContext target : getTargetContexts())
		{
			// Matching uses equals on the contexts.
			if (!publishedTargetList.contains(target))
			{
				newTargets.add(target);
			}
		}		
		if (!addPublished)
		{
			setTargetContexts(newTargets.toArray(new AIFComponentContext[newTargets.size()]));
		}
		else
		{
			// Published targets are appended after the others, so re-adding them moves them to the
			// end of the target order.
			newTargets.addAll(publishedTargetList);
            setTargetContexts(newTargets.toArray(new AIFComponentContext[newTargets.size()]));
		}
	}
	/**
	* Get an array of published targets
	*/
	public AIFComponentContext[] getPublishedTargets()
	{
		return m_publishedTargets;
	}
	/**
     * Substitutes task components with process components and BOM lines
     * with their item revisions in the BOM window.
     * @throws TCException
     */
	private AIFComponentContext[] processTargetContexts() throws TCException
	{
		AIFComponentContext[] targets = getTargetContexts();
		if (targets == null || targets.length <= 0)
			return targets;
		for (int index = 0; index < targets.length; index++)
		{
			InterfaceAIFComponent component = targets[index].getComponent();
			if (component instanceof TCComponentTask)
			{
				AIFComponentContext[] relatedProc = null;
				try
				{
					relatedProc = ((TCComponentTask) component).getRelated(new String[]
					{ "parent_process" });
				}
				catch (TCException tcexception)
				{
				}
				// A task with no parent process, or whose lookup failed, stays a task.
				if (relatedProc != null && relatedProc.length > 0)
					targets[index] = relatedProc[0];
			}
			// The check uses the original component, so a task already replaced by its process is
			// not tested again. A BOM line becomes its item revision under the BOM window with
			// context "window"; processWhereReferenced relies on that marker to skip it.
			if (component instanceof TCComponent && component instanceof TCComponentBOMLine)
			{
				targets[index].setComponent(((TCComponentBOMLine) component).getItemRevision());
				TCComponentBOMWindow window = ((TCComponentBOMLine) component).window();
				targets[index].setParentComponent(window);
				targets[index].setContext("window");
			}
		}
		return targets;
	}}
