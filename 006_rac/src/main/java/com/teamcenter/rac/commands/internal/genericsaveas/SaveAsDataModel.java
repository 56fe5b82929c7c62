package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData.DEEP_COPY_OPTION;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Holds the state of one Save As: the source component, a flat list of contexts whose parent
 * components define the copy tree, and one SaveInfo per component.
 */
public class SaveAsDataModel
{

	public enum PRODUCT_STRUCT_NODE {
		ROOT_NODE,
		INNER_NODE,
		LEAF_NODE
	}

	private List<AIFComponentContext> m_SaveAsModel;
	/**
	 * Keyed by component, so a component reached along several paths or relations shares one
	 * SaveInfo.
	 */
	private Map<TCComponent, SaveInfo> m_SaveAsInfo;
	private TCComponent m_SaveAsComponent;
	private boolean m_bRelate;
	private TCComponent m_pasteTarget;
	private String m_relationName;

	public SaveAsDataModel(TCComponent source)
	{
		m_SaveAsModel = new ArrayList<AIFComponentContext>();
		m_SaveAsInfo = new HashMap<TCComponent, SaveInfo>();
		m_SaveAsComponent = source;
		
	}

	public List<AIFComponentContext> getSaveAsModel()
	{
		return this.m_SaveAsModel;
	}

	public void setSaveAsModel(List<AIFComponentContext> m_SaveAsModel)
	{
		this.m_SaveAsModel = m_SaveAsModel;

	}

	public Map<TCComponent, SaveInfo> getSaveAsInfo()
	{
		return this.m_SaveAsInfo;
	}

	public void setSaveAsInfo(Map<TCComponent, SaveInfo> m_SaveAsInfo)
	{
		this.m_SaveAsInfo = m_SaveAsInfo;
	}

	public TCComponent getSaveAsComponent()
	{
		return this.m_SaveAsComponent;
	}

	public void setSaveAsComponent(TCComponent m_SaveAsComponent)
	{
		this.m_SaveAsComponent = m_SaveAsComponent;
	}
	
	public boolean isRelate() {
		return m_bRelate;
	}

	public void setRelate(boolean r) {
		this.m_bRelate = r;
	}

	public TCComponent getPasteTarget() {
		return this.m_pasteTarget;
	}

	public void setPasteTarget(TCComponent target) {
		this.m_pasteTarget = target;
	}

	public String getRelationName() {
		return this.m_relationName;
	}

	public void setRelationName(String relationName) {
		this.m_relationName = relationName;
	}

	/**
	 * Runs on the session's operation queue, not on the calling thread. Callers learn the outcome
	 * only through the deepcopymodelchange or modelgenerationfailed event.
	 */
	public void populateChildObject(final AIFComponentContext rootContext)
	{
		AbstractAIFOperation operation = new AbstractAIFOperation()
		{
			public void executeOperation() throws Exception
			{

				try
				{
					// The fields are read when the operation runs, not when it is queued. A
					// setSaveAsModel or setSaveAsInfo call made before then changes which
					// collections get filled.
					new SaveInfoFactory(m_SaveAsComponent).prepareSeconderySaveAs((m_SaveAsModel), (m_SaveAsInfo));
					ClientEventDispatcher.fireEventNow(rootContext, "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange",	new Object[0]);
				}
				catch (Exception e)
				{
					// The exception is turned into an event and not rethrown, so the queued
					// operation itself ends normally.
					ClientEventDispatcher.fireEventNow(e, "com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed", new Object[0]);
				}

			}
		};
		m_SaveAsComponent.getSession().queueOperation(operation);
	}

	void filterSaveAsModel(DEEP_COPY_OPTION deepCopyLovEntry, List<SaveInfo> filteredSaveInfo)
    {

        if(filteredSaveInfo == null)
        {
            // incorrect input
            throw new IllegalArgumentException("input filteredSaveInfo cannot be null");
        }

        filterSaveAsModel(m_SaveAsComponent, deepCopyLovEntry, filteredSaveInfo);
    }

	/**
	 * Traverse the tree structure of SaveAsModel and find all the children of a node that user can specify the deep copy option for.
	 * We will add these children to filteredSaveInfo based on the deep copy option the user specifies.
	 * 
	 * @param rootComp
	 * @param deepCopyLovEntry
	 * @param filteredSaveInfo
     */
    private void filterSaveAsModel(TCComponent rootComp, DEEP_COPY_OPTION deepCopyLovEntry, List<SaveInfo> filteredSaveInfo)
    {
        // Children with no SaveInfo entry are skipped together with their whole subtree.
        Assert.isNotNull(rootComp);
        Assert.isNotNull(filteredSaveInfo);

        // the source object itself is not added to the list
        final TCComponent saveAsComponent = m_SaveAsComponent;

        // traverse all the children of this node
        final List<AIFComponentContext> children = getChildren(rootComp);
        for(AIFComponentContext aSaveInfoContext : children)
        {
            SaveInfo currentItemRevSI = null;
            if( aSaveInfoContext.getComponent() != null && aSaveInfoContext.getContext() != null)
            {
               currentItemRevSI = m_SaveAsInfo.get(aSaveInfoContext.getComponent());
            }

            if(currentItemRevSI != null)
            {

                final TCDeepCopyData currentItemRevDeepCopyData = (TCDeepCopyData)aSaveInfoContext.getContext();
                final TCComponent currentItemRev = (TCComponent)aSaveInfoContext.getComponent();

                // Copy actions are compared by their string form. A node whose action differs
                // stops the descent, so its descendants are not collected even if their own action
                // matches.
                if( currentItemRev != null && currentItemRevDeepCopyData != null &&
                     currentItemRevDeepCopyData.getCopyAction().toString().compareTo(deepCopyLovEntry.toString()) == 0 )
                {

                    // The source component is never added, even if it reappears deeper in the
                    // tree. contains() keeps a SaveInfo shared by several contexts to one entry.
                    if(!filteredSaveInfo.contains(currentItemRevSI) &&
                       !currentItemRev.equals(saveAsComponent))
                    {
                        filteredSaveInfo.add(currentItemRevSI);
                    }

                    // Only client data equal to LEAF_NODE stops recursion. Any other value,
                    // including null, descends further.
                    if(!PRODUCT_STRUCT_NODE.LEAF_NODE.equals(aSaveInfoContext.getClientData()))
                    {

                    // recurse in filterSaveAsModel
                    filterSaveAsModel(currentItemRev, deepCopyLovEntry, filteredSaveInfo);

                    }

                }

            } // end if(currentItemRevSI != null)

        } // end for(AIFComponentContext aSaveInfoContext : children)

    }

	/**
	 * Get all children of the node indicated by rootComp in SaveAsModel.
	 * 
	 * @param rootComp
	 * @return
     */
	public List<AIFComponentContext> getChildren(TCComponent rootComp)
    {

        List<AIFComponentContext> children = new ArrayList();
        for(AIFComponentContext aContext : m_SaveAsModel)
        {

            // check if the current node's parent is the rootComp
            if(aContext.getParentComponent() != null &&
               aContext.getParentComponent().equals(rootComp) &&
               aContext.getComponent() != null)
            {

                // check if children already has this context or not
                boolean bFound = false;
                for(AIFComponentContext childContext : children)
                {
                    // This assumes every context under rootComp carries a TCDeepCopyData with a
                    // non-null relation name.
                    if(childContext.getParentComponent().equals(aContext.getParentComponent()) &&
                       childContext.getComponent().equals(aContext.getComponent()) &&
                       ((TCDeepCopyData)childContext.getContext()).getRelationName().equals(((TCDeepCopyData)aContext.getContext()).getRelationName()))
                    {
                        //found match
                        bFound = true;
                        break;
                    }
                }
                // A component under the same parent with a different relation name counts as a
                // separate child.
                if(bFound == false)
                {
                    // even if the item is specified multiple times under the same parent
                    // and relation, we only add it to the list of children one time. 
                    children.add(aContext);
                }

            } // end if(aContext.getParentComponent().equals(rootComp))

        }

        return children;

    }

	/**
	 * Get all children nodes as child context of the node indicated by rootContext in SaveAsModel.
	 * a node is included if user can specify a deep copy option for it or it has at least one property descriptor 
	 * visible. We don't need to filter out here for correct SaveInfo that we created based on the deep copy
	 * option that user has specified, we will do that in filterSaveAsModel by passing the correct LOV as option
	 * 
	 * @param rootContext
	 * @return
     */
	public List<AIFComponentContext> getChildContexts(AIFComponentContext rootContext)
    {

        List<AIFComponentContext> children = new ArrayList();
        for(AIFComponentContext aContext : m_SaveAsModel)
        {

            // check if the current node's parent is the rootContext
            if(aContext.getParentComponent() != null &&
               aContext.getComponent() != null &&
               rootContext.getComponent() != null &&
               rootContext.getComponent().equals(aContext.getParentComponent()) )
            {
            	SaveInfo info = this.m_SaveAsInfo.get(aContext.getComponent());
            	TCDeepCopyData deepCopyData = (TCDeepCopyData)aContext.getContext();
            	// && binds tighter than ||, so this reads (deepCopyData != null && overridable) ||
            	// visible. When the first part is false, hasVisibleProperty runs and asserts that
            	// info is non-null.
            	if(deepCopyData != null && deepCopyData.canUserOverrideDeepCopyOption() || hasVisibleProperty(info) ) {
            		children.add(aContext);
            	}
            	
                    // if there are more than one same children node under the same parent node, that's okay
            }

        }

        return children;

    }

	/**
	 * Whether saveInfo contains at least one visible property.
	 * 
	 * @param saveInfo
	 * @return 	true, if there is at least one visible property.
	 * 			false, otherwise.
     */
	public boolean hasVisibleProperty(final SaveInfo saveInfo)
	{
		Assert.isNotNull(saveInfo);
		// An empty descriptor array yields false.
		boolean bVisibleProp = false;
		TCPropertyDescriptor[] pds = saveInfo.getPropertyDescriptors();
		for(TCPropertyDescriptor pd : pds)
		{
			if(pd.isDisplayable())
			{
				bVisibleProp = true;
				break;
			}
		}
		return bVisibleProp;
	}

}
