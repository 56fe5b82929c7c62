/*
 * Represents an activity object built on a folder type. Its location string is read and written
 * directly, while predecessor, successor, tool and reference-tool calls are passed to
 * TCComponentMEActivityType, which talks to the server. Child listings are reordered so
 * sub-activities come last, and pastes use that order to chain each pasted activity after the
 * previous last one. askParent finds the owning activity or operation revision by where-referenced
 * lookups; delete and refreshParentProperties build on it. Changes to timing or predecessors clear
 * cached calculated times and fire events up the parent chain and along successor links.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Logger;

public class TCComponentMEActivity extends TCComponentFolder {
	private static final Logger logger = Logger.getLogger(TCComponentMEActivity.class);
	
    /**
     * Failures are logged and swallowed, so a caller cannot tell whether the location was stored.
     */
    public void setLocation(String location) {
    	try
    	{
    		setStringProperty("act_location", location);
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::setLocation", ex);
    	}
    }

    /**
     * If reading the property throws, the error is logged and the fixed text "0, 0" is returned
     * instead of propagating.
     */
    public String getLocation() {
    	try
    	{
    		return getStringProperty("act_location");    		
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::getLocation", ex);
    		return "0, 0";
    	}	
    }

    public void addPredecessor(TCComponentMEActivity tcmeactivity) throws TCException {
        ((TCComponentMEActivityType)getTypeComponent()).addPredecessor(this, tcmeactivity);
        // The cached "pred_list" is dropped before the event fires so listeners that reread it
        // fetch the new list.
        clearCache("pred_list");
        firePropertyChangeEvent("pred_list");
    }

    public void removePredecessor(TCComponentMEActivity tcmeactivity) throws TCException {
        ((TCComponentMEActivityType)getTypeComponent()).removePredecessor(this, tcmeactivity);
        clearCache("pred_list");
        firePropertyChangeEvent("pred_list");
        
        // Unlike addPredecessor, removal also refreshes "time", which clears the cached calculated
        // start time, calculated time and minimum start time before firing.
        refreshComponentProperty("time");
    }

    /**
     * This and the other one-line methods pass this activity to the type component, which calls
     * the server stub with UIDs and rebuilds the returned components.
     */
    public TCComponentMEActivity[] listPredecessors() throws TCException {
        return ((TCComponentMEActivityType)getTypeComponent()).listPredecessors(this);
    }

    public TCComponentMEActivity[] listAllActivities() throws TCException {
        return ((TCComponentMEActivityType)getTypeComponent()).listAllActivities(this);
    }

    public String[] getToolList() throws TCException {
        return ((TCComponentMEActivityType)getTypeComponent()).getToolList(this);
    }

    public String[] getReferenceToolList(TCComponentBOMLine tcmelvcfgline) throws TCException {
        return ((TCComponentMEActivityType)getTypeComponent()).getReferenceToolList(this, tcmelvcfgline);
    }

    public TCComponentBOMLine[] getReferenceTools(TCComponentBOMLine tcmelvcfgline) throws TCException {
        return ((TCComponentMEActivityType)getTypeComponent()).getReferenceTools(this, tcmelvcfgline);
    }

    public void addReferenceTools(TCComponentBOMLine tcmelvcfgline, TCComponentBOMLine atccomponentbomline[]) throws TCException {
        ((TCComponentMEActivityType)getTypeComponent()).addReferenceTools(this, tcmelvcfgline, atccomponentbomline);
    }

    public void removeReferenceTools(TCComponentBOMLine tcmelvcfgline, TCComponentBOMLine atccomponentbomline[]) throws TCException {
        ((TCComponentMEActivityType)getTypeComponent()).removeReferenceTools(this, atccomponentbomline);
    }

    /**
     * A parent activity must first drop this activity from its "contents" relation. Any other
     * parent, such as an operation revision, makes deletion fail with the registry's
     * "errorDeleteRootActivity" message. With no parent, deletion goes straight to the superclass.
     */
    public void delete() throws TCException {
        TCComponent parent = askParent();
        if(parent != null)
            if(parent instanceof TCComponentMEActivity)
                parent.remove("contents", this);
            else
                throw TCComponent.handleException(getSession().getRegistry().getString("errorDeleteRootActivity")); 
        super.delete();
    }

    /**
     * Walking backwards, sub-activities are packed from the end and other children from the front,
     * so activities keep their order and the rest are reversed. Example: [X, A1, Y] becomes [Y, X,
     * A1].
     */
    public AIFComponentContext[] getChildren() throws TCException {
        AIFComponentContext children[] = super.getChildren();
        if(children.length < 2)
            return children;
        AIFComponentContext ordered[] = new AIFComponentContext[children.length];
        int i = 0;
        int j = children.length - 1;
        for(int k = children.length - 1; k >= 0; k--)
            if(children[k].getComponent() instanceof TCComponentMEActivity)
                ordered[j--] = children[k];
            else
                ordered[i++] = children[k];

        return ordered;
    }

    /**
     * A null window gives a null revision rule; the rule's static type selects the TCComponent
     * overload below.
     */
    public AIFComponentContext[] getValidChildren(TCComponentBOMWindow bomWindow) throws TCException {
        TCComponentRevisionRule revisionRule = null;
        if(bomWindow != null)
            revisionRule = (TCComponentRevisionRule)bomWindow.getTCProperty("revision_rule").getReferenceValue();
        return getValidChildren(revisionRule);
    }

    /**
     * Same split as getChildren: activities keep their order, and non-activities come out
     * reversed. Example: [A1, X, A2, Y] becomes [Y, X, A1, A2]. Zero or one child is returned
     * unchanged.
     */
    public AIFComponentContext[] getValidChildren(TCComponent tccomponent) throws TCException {
        AIFComponentContext children[] = super.getValidChildren(tccomponent);
        if(children.length < 2)
            return children;
        AIFComponentContext ordered[] = new AIFComponentContext[children.length];
        int i = children.length - 1;
        int j = 0;
        for(int i1 = children.length - 1; i1 >= 0; i1--)
            if(children[i1].getComponent() instanceof TCComponentMEActivity)
                ordered[i--] = children[i1];
            else
                ordered[j++] = children[i1];

        return ordered;
    }

    /**
     * Dropping the three calculated timing values first means listeners reacting to the event read
     * recomputed values, not stale cached ones.
     */
    public void fireMEActivityPropertyChangeEvent(String propertyName) {
        clearCache("calc_start_time");
        clearCache("calc_time");
        clearCache("min_start_time");
        firePropertyChangeEvent(propertyName);
    }

    public void fireMEActivityChangeEvent() {
        fireComponentChangeEvent();
    }

    /**
     * Returns the first referencer that is either an activity listing this one among its children
     * or an operation revision; an activity that references it without listing it is skipped. Any
     * exception, including a failed cast, is logged and yields null, as does finding no match.
     */
    public TCComponent askParent() {
    	try
    	{
    		TCComponent referencer = null;
    		AIFComponentContext references[] = whereReferenced();
    		
    		for (AIFComponentContext reference : references) 
    		{
    			referencer = (TCComponent)reference.getComponent();
    			if (referencer instanceof TCComponentMEActivity)
    			{
    				AIFComponentContext children[] = referencer.getChildren();
    				for (AIFComponentContext child : children) 
    				{
    					if (child.getComponent() == this)
    					{
    						return referencer;
    					}
    				}
    			}
    			else if (referencer instanceof TCComponentMEOPRevision)
    			{
    				return referencer;
    			}
    		}
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::askParent", ex);
    	}
    	
    	return null;
    }

    public TCComponentMEActivity[] listSuccessors() throws TCException {
    	TCComponentMEActivityType activityType = (TCComponentMEActivityType)getTypeComponent();
    	TCComponentMEActivity successors[] = activityType.listSuccessors(this);
    	return successors;
    }

    public void addTool(String s, TCComponentBOMLine tcmelvcfgline, TCComponentBOMLine tccomponentbomline) throws TCException {
        ((TCComponentMEActivityType)getTypeComponent()).addTool(this, s, tcmelvcfgline, tccomponentbomline);
    }

    public void removeTool(String s) throws TCException {
        ((TCComponentMEActivityType)getTypeComponent()).removeTool(this, s);
    }

    /**
     * Recurses up first, so the topmost activity is refreshed before lower ones; for "time" and
     * "pred_list" each parent also refreshes its successors before itself. The walk stops when
     * askParent returns a non-activity or null, and this activity itself is not refreshed. Errors
     * are logged.
     */
    public void refreshParentProperties(String sPropName)
    {
    	try
    	{
    		TCComponent com = askParent();
    		if (com instanceof TCComponentMEActivity)
    		{
    			TCComponentMEActivity activity = (TCComponentMEActivity)com;
    			activity.refreshParentProperties(sPropName);
    			
    			if ((sPropName.compareTo("time") == 0) || (sPropName.compareTo("pred_list") == 0))
    			{
    				activity.refreshSuccessorProperties(sPropName);
    			}
    			
    			activity.refreshComponentProperty(sPropName);
    		}    		
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::updateParentPropertyEvent", ex);
    	}
    }
    
    /**
     * Depth-first: each successor refreshes its own successors before itself, and an activity
     * reachable by two paths is refreshed once per path. Errors are logged and end the loop at
     * that level.
     */
    public void refreshSuccessorProperties(String sPropName)
    {
    	try
    	{
    		TCComponentMEActivity m_srcChildActivities[] = listSuccessors();
    		for (TCComponentMEActivity m_childActivity : m_srcChildActivities)
    		{
    			m_childActivity.refreshSuccessorProperties(sPropName);
    			m_childActivity.refreshComponentProperty(sPropName);
    		}
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::refreshSuccessorProperties", ex);
    	}
    }
    
    public void refreshComponentProperty(String sPropName)
    {
    	try
    	{
    		fireMEActivityPropertyChangeEvent(sPropName);
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::refreshComponentNode", ex);
    	}
    }
    
    /**
     * In debug mode a target other than this activity is rejected. A BOM window in the client data
     * decides which children count as valid when finding the last activity. processPendingCut runs
     * only after the add succeeds, and the context then points at the target's last child
     * activity, if any.
     */
    public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException 
    {
        TCComponent pasted = (TCComponent)context.getComponent();
        TCComponent target = (TCComponent)context.getParentComponent();
        String relation = (String)context.getContext();
        if(Debug.isOn() && target != this)
            throw TCComponent.handleException("Attempt to paste objects to multiple targets");
        Object clientData = context.getClientData();
        TCComponentBOMWindow bomWindow = null;
        if(clientData instanceof TCComponentBOMWindow)
            bomWindow = (TCComponentBOMWindow)clientData;
        TCComponentMEActivity childActivity = addToActivity((TCComponentMEActivity)target, relation, pasted, bomWindow);
        pasted.processPendingCut();
        if(childActivity != null)
            context.setComponent(childActivity);
        return context;
    }

    /**
     * Contexts are handled in array order as in the single version; a failure partway leaves
     * earlier pastes in place. The same array is returned with components possibly replaced.
     */
    public Object pasteOperation(AIFComponentContext acontext[]) throws TCException 
    {
        AIFComponentContext contexts[] = acontext;
        int contextCount = contexts.length;
        
        for(int j = 0; j < contextCount; j++)
        {
            AIFComponentContext context = contexts[j];
            TCComponent pasted = (TCComponent)context.getComponent();
            TCComponent target = (TCComponent)context.getParentComponent();
            String relation = (String)context.getContext();
            Object clientData = context.getClientData();
            TCComponentBOMWindow bomWindow = null;
            if(clientData instanceof TCComponentBOMWindow)
                bomWindow = (TCComponentBOMWindow)clientData;
            if(Debug.isOn() && target != this)
                throw TCComponent.handleException("Attempt to paste objects to multiple targets");
            TCComponentMEActivity childActivity = addToActivity((TCComponentMEActivity)target, relation, pasted, bomWindow);
            pasted.processPendingCut();
            if(childActivity != null)
                context.setComponent(childActivity);
        }

        return acontext;
    }

    /**
     * For a pasted activity, the target's last child activity before the add becomes the
     * predecessor of the last one after it. Example: target activities [A1, A2] receive A3; before
     * the add the last is A2, after it A3, so A3 gets A2 as predecessor. Non-activity pastes and
     * targets without a prior activity add no link.
     */
    private TCComponentMEActivity addToActivity(TCComponentMEActivity tccomponentme, String s, TCComponent tccomponent, TCComponentBOMWindow tccomponentbomwindow) throws TCException {
        TCComponentMEActivity tccomponentme1 = null;
        if(tccomponent instanceof TCComponentMEActivity)
            tccomponentme1 = getLastChildActivity(tccomponentme, tccomponentbomwindow);
        tccomponentme.add(s, tccomponent);
        
        TCComponentMEActivity tccomponentme2 = getLastChildActivity(tccomponentme, tccomponentbomwindow);
        if(tccomponentme1 != null)
            tccomponentme2.addPredecessor(tccomponentme1);
        return tccomponentme2;
    }

    /**
     * Relies on getValidChildren putting activities last and scans backwards for the first one.
     * Returns null for no children, no activity or an exception, which is logged rather than
     * thrown.
     */
    private TCComponentMEActivity getLastChildActivity(TCComponentMEActivity tccomponentme, TCComponentBOMWindow tccomponentbomwindow) throws TCException {
    	try
    	{
    		AIFComponentContext aaifcomponentcontext[] = tccomponentme.getValidChildren(tccomponentbomwindow);
    		if(aaifcomponentcontext != null)
    		{
    			for(int i = aaifcomponentcontext.length - 1; i >= 0; i--)
    			{
    				InterfaceAIFComponent iaifcomponent = aaifcomponentcontext[i].getComponent();
    				if(iaifcomponent instanceof TCComponentMEActivity)
    					return (TCComponentMEActivity)iaifcomponent;
    			}

    			return null;
    		}
    	}
    	catch (Exception ex)
    	{
    		logger.error("Exception in TCComponentMEActivity::getLastChildActivity", ex);
    		return null;
    	}
        
        return null;
    }

    /**
     * An operation revision cannot be removed and destroyed through an activity; the error is
     * thrown directly as a TCException, not through handleException.
     */
    public void removeAndDestroy(String s, TCComponent tccomponent) throws TCException {
        if(tccomponent instanceof TCComponentMEOPRevision)
            throw new TCException(getSession().getRegistry().getString("errorDeleteRootActivity"));
        super.removeAndDestroy(s, tccomponent);
    }   
}
