package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * The TCComponentCfgAttachmentLine class is used to reference the object attached to a configuration line.
 */
public class TCComponentCfgAttachmentLine extends TCComponentMECfgLine
{
	/**
	 * Relation from this line to its attached object. It is used for the paste-relation delegation
	 * and for getUnderlyingComponent.
	 */
	private final static String UNDERLYING_REL_NAME = "al_object";

	private final static Logger logger = Logger.getLogger(TCComponentCfgAttachmentLine.class);
	
	/**
	 * Constructor is not to be used. Creation is performed by {@link TCSession#getTypeComponent}.
	 * 
	 * @see TCSession#getTypeComponent
	 */
	public TCComponentCfgAttachmentLine()
	{
		super();
	}

    @Override
	public boolean isCheckedOut()
    {
        try
        {
            if (!isValidPropertyName("me_cl_checked_out"))
                return false;
            
    		// Reading an uncached property would call the server. On the SWT UI thread this
    		// returns false instead, even if the line is checked out.
    		if (!hasPropertyCached("me_cl_checked_out") && Display.getCurrent() != null) {
    			logger.info("Attempting to call server from UI thread. Assuming not checked out.");
    			return false;
    		}

            String checkedOut = getProperty("me_cl_checked_out");
            
            // Any non-blank value counts as checked out.
            if (checkedOut != null && !checkedOut.trim().isEmpty())
                return true;
        }
        catch (TCException e)
        {
			// An error is logged and reported as not checked out.
			logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }
    
    @Override
    public String getDefaultPasteRelation() throws TCException
    {
        // Paste relations are taken from the attached object. The result is null when nothing is
        // attached.
        TCComponent comp = getRelatedComponent(UNDERLYING_REL_NAME);

        if (comp != null) {
            return comp.getDefaultPasteRelation();
        }

        return null;
    }
    
    @Override
    public String getPreferredPasteRelation(InterfaceAIFComponent object)
        throws TCException
    {
        // Objects that are not TCComponents fall back to the default paste relation.
        if( object instanceof TCComponent )
        {
            TCComponent comp = getRelatedComponent(UNDERLYING_REL_NAME);

            if (comp != null) {
                return comp.getPreferredPasteRelation(object);
            }

            return null;
        }
        else
            return getDefaultPasteRelation();
    }

    @Override
    public String[] getPreferredPasteRelation(InterfaceAIFComponent objects[])
        throws TCException
    {
        TCComponent comp = getRelatedComponent(UNDERLYING_REL_NAME);

        if (comp != null) {
            return comp.getPreferredPasteRelation(objects);
        }

        return null;
    }

    /**
     * Delete <code>child</code> from this object.
     * 
     * @param object
     *            The underlying object of the <code>child</code> line or the <code>TCComponentCfgLine</code> itself.
     * @throws TCException
     */
    public void deleteChild(TCComponent object, String id)
        throws TCException
    {
        TCComponentCfgAttachmentLine cfgLine = null;
        TCComponent underlyingObject = null;

        if(object instanceof TCComponentCfgAttachmentLine) 
        {
        	cfgLine = (TCComponentCfgAttachmentLine)object;
        	underlyingObject = cfgLine.getUnderlyingComponent();
        } 
        else 
        {
            underlyingObject = object;

    		// Every child line is cast to TCComponentCfgAttachmentLine. A child matches when it
    		// holds the very same object instance (==) and its al_context equals id.
    		TCComponent[] nestedChildren = getRelatedComponents("me_cl_child_lines");

            for(TCComponent childComponent : nestedChildren)
            {
            	TCComponentCfgAttachmentLine childLine = (TCComponentCfgAttachmentLine)childComponent;
            	
    			if(childLine.getUnderlyingComponent() == underlyingObject && childLine.getStringProperty("al_context").equals(id))
    			{
    				cfgLine = childLine;
    				break;
    			}
            }
            
            if(cfgLine == null)
            {
                throw handleException(Registry.getRegistry(this).getString("errorCannotFindLine") + " " + object.toString());
            }
        }
        
        ((TCComponentCfgAttachmentLineType)getTypeComponent()).deleteChild(this, cfgLine);
        // The line is removed on the server first. The window's change event is always fired. The
        // delete event for the attached object fires only when there is no BOM window or that
        // window has no cached incremental change revision.
        TCComponentMECfgWindow bomWin = window();
        bomWin.fireComponentChangeEvent();
     	if (bomWin.getBomWindow() == null || bomWin.getBomWindow().getCachedIncrementalChangeRev() == null) 
        {
        	if (underlyingObject != null)
        		underlyingObject.getComponentManager().fireAIFComponentDeleteEvent(underlyingObject);
        }
    }

    /**
	 * Get the underlying object attached to this configuration line.
     * 
     * @return The attached <code>TCComponent</code> object or null if the line has been deleted.
     * 
     * @throws TCException
     */
    @Override
    public TCComponent getUnderlyingComponent()
        throws TCException
    {
        if (isDeleted)
            return null;

        final String subType = getSubType();
        // For this subtype the attached object is the first classification object of the parent
        // line's underlying component, not the al_object relation. The result is null when there
        // is no parent or no classification object.
        if (subType != null && subType.equals("IMAN_classification")) {
            TCComponentMECfgLine pLine = parent();
            if (pLine != null) {
                TCComponentICO[] classficationObj = pLine.getUnderlyingComponent().getClassificationObjects();
                if (classficationObj != null && classficationObj.length > 0) {
                    return classficationObj[0];
                }
            }
            return null;
        }
        return getRelatedComponent(UNDERLYING_REL_NAME);
    }
    
	/**
	 * Clears the cached underlying component. The #UNDERLYING_REL_NAME relation is fetched again the next time
	 * getUnderlyingComponent() is called.
	 */
	public void clearUnderlyingComponent() {
		// Drops the cached al_object relation, so the next getUnderlyingComponent call fetches it
		// again.
		clearCache(UNDERLYING_REL_NAME);
	}

    /**
     * Set the <code>workingComponent</code> as the object attached to this configuration line. The previous attached object is also recorded as previous
     * version. Upon save, the <code>workingComponent</code> becomes the shared object while the old object is detached.
     * 
     * @return The new <code>workingComponent</code> to use in place of the old object.
     * 
     * @exception TCException
     *                if you have a problem taking control over the line when trying to change or save it.
     */
    public TCComponent change()
        throws TCException
    {
		TCComponent component = null;
		// The cache is cleared after the server change so that getUnderlyingComponent returns the
		// new object. Only then is the window notified.
		component = ((TCComponentCfgAttachmentLineType)getTypeComponent()).change(this);
	
		// clear the underlying component reference
		clearUnderlyingComponent();
		
		// fire the change event.
		window().fireComponentChangeEvent();
		return component;
    }

    /**
     * Sets up information about the previous version of the object attached to this line and sets the change management object (ICO, IC, RFx).<br>
     * When saved, <code>workingComponent</code> will supersede the object that this line is currently pointing to.
     * <code>workingCompoent</code> is assumed to be an immediate descendant of the previous object it replaces or a branch of that object.
     * 
     * @exception TCException
     *                if you have a problem taking control over the line when trying to change or save it.
     */
    public void recordChange(TCComponent working)
        throws TCException
    {
		((TCComponentCfgAttachmentLineType)getTypeComponent()).recordChange(this, working);
		// Same order as in change: first the server, then clearing the cache, then the event.
		clearUnderlyingComponent();
		window().fireComponentChangeEvent();
    }

    /**
     * Returns the previous object edited by the current change object for this line.
     * 
     * @return The previously edited object if it exists or this line's attached object.
     * 
     * @exception TCException
     *                if you have a problem while fetching the object.
     */
    public TCComponent previousEditByCurrentIc()
        throws TCException
    {
		TCComponent component = ((TCComponentCfgAttachmentLineType)getTypeComponent()).previousEditByCurrentIc(this);
		
		window().fireComponentChangeEvent();
		return component;
    }
 	 
	@Override
	public String getSubType() throws TCException 
	{
		// A non-empty al_context overrides the superclass subtype. getUnderlyingComponent relies
		// on this to detect "IMAN_classification".
		String context = getStringProperty("al_context");
		
		if(context != null && !context.isEmpty())
		{
			return context;
		}
		
		return super.getSubType();
	}
	
    /**
     * Paste the filtered item in the context that was supplied at the time of {@link #pasteOperation(com.teamcenter.rac.aif.kernel.AIFComponentContext[])} or
     * {@link #pasteOperation(com.teamcenter.rac.aif.kernel.AIFComponentContext)}.
     * 
     * @param context
     *            The paste context.
     * 
     * @return The AIFComponentContext provided as input.
     * 
     * @throws TCException
     */
    @Override
	public  AIFComponentContext pasteOperation( AIFComponentContext context )
            throws TCException
    {
    	TCComponent childComp = (TCComponent)context.getComponent();   	
    	TCComponent parentComp = (TCComponent)context.getParentComponent();
    	String relation = (String) context.getContext();

        if( Debug.isOn() && parentComp != this )
            throw handleException("Attempt to paste objects to multiple targets");

    	TCComponent childCompRef=null;
        // This single-context paste references a BOM line by its item. The array form references
        // the item revision, the BOM view revision or the GDE instead.
        if(childComp instanceof TCComponentBOMLine)
        {
        	childCompRef = ((TCComponentBOMLine)childComp).getItem();
        }
        else
        {
            childCompRef=childComp;
        }
        add(relation,childCompRef);//use item as the reference of bomline
        // The cut is completed only after add returns. If add throws, the source stays in place.
        childComp.processPendingCut();	// Do the deferred cut for clipboard "cut"
        return context;
    }

    /**
     * Paste one or several components via the relation of the first context.
     * 
     * @param contexts
     *            an array of AIFComponentContext objects to paste.
     * @return Map of ids associated with the TCException of the first failure, or the input array of AIFComponentContext
     * @throws TCException
     */
    @Override
	public Object pasteOperation( AIFComponentContext[] contexts )
            throws TCException
    {
        // contexts must be non-null and non-empty. The first entry's relation is passed to add for
        // every entry.
        String context = (String)contexts[0].getContext();

        for ( AIFComponentContext componentContext : contexts)
        {
        	TCComponent childComp = (TCComponent)componentContext.getComponent();
        	TCComponent cutLine = null;
            // For a cut configuration line, its attached object is pasted, and the line itself is
            // kept for the delayed-cut handling below.
            if(childComp instanceof TCComponentMECfgLine)
            { // a configuration line was cut and is now pasted: use its underlying object
            	childComp = ((TCComponent)componentContext.getComponent()).getUnderlyingComponent();
            	cutLine = (TCComponent)componentContext.getComponent();
            	if (childComp == null)
            	{
            		Map<String, TCException> failureMap = new HashMap<String, TCException>();
            		failureMap.put(cutLine.getUid(), new TCException(Registry.getRegistry(TCComponent.class).getString("noAttachmentError.MESSAGE")));
            		return failureMap;
            	}
            }
        	
        	TCComponent parentComp = (TCComponent)componentContext.getParentComponent();
            String contextStr	= (String)componentContext.getContext();

            if (Debug.isOn() && parentComp != this)
                throw handleException("Attempt to paste objects to multiple targets");

            if (Debug.isOn() && context != null && !context.equals(contextStr))
                throw handleException("Attempt to paste objects via multiple relations");

        	TCComponent childCompRef=null;
            if(childComp instanceof TCComponentBOMLine)
            {
            	// Under a structure context, the BOM view revision is preferred, with the item
            	// revision as fallback.
            	if(parentComp instanceof TCComponentCfgAttachmentLine && ((TCComponentCfgAttachmentLine)parentComp).getUnderlyingComponent() instanceof TCComponentStructureContext)
            	{
            		TCComponent strconfref=((TCComponentBOMLine)childComp).getRelatedComponent("bl_bomview_rev");
            		if( strconfref != null)
            		{
            			childCompRef=strconfref;
            		}
            		else
            		{
            			childCompRef = ((TCComponentBOMLine)childComp).getItemRevision();
            		}
            	}
            	else if(childComp instanceof TCComponentGDELine)
            	{
            		childCompRef = ((TCComponentGDELine)childComp).getGDE();
            	}
            	else
            	{
            		childCompRef = ((TCComponentBOMLine)childComp).getItemRevision();
            	}
            }
            else
            {
                childCompRef=childComp;
            }
            
            String pasRelation = context;
            String compUid = childComp.getUid();
            boolean isDelayed = false;

            // A delayed cut is completed before the add. The cut line's UID and al_context are
            // kept so a failure can be reported and the object re-attached.
            if (cutLine != null && cutLine instanceof TCComponentMECfgLine)
            {
            	isDelayed =  ((TCComponentMECfgLine)cutLine).isCutDelayed();
            	
            	if (isDelayed) 
            	{
                    compUid = cutLine.getUid();
                    pasRelation = cutLine.getStringProperty("al_context");
                    
            		cutLine.processPendingCut();//Do the deferred cut for clipboard "cut"
                	 ((TCComponentMECfgLine)cutLine).delayCut(false);
                	 cutLine = null;
            	}
            }
              
            try {
            	// add always uses the first entry's relation. pasRelation is used only to
            	// re-attach after a failure.
            	add(context,childCompRef);//use item as the reference of bomline
            } catch (TCException e) {
            	// The first failure stops the loop. Entries already pasted stay pasted, and the
            	// returned map holds one entry keyed by compUid.
            	Map<String, TCException> failureMap = new HashMap<String, TCException>(); 
            	failureMap.put(compUid, e);
	            if (!failureMap.isEmpty() && isDelayed) 
	            {
	                TCComponentMECfgLine pLine = parent();
	                if (pLine != null)
	                {
	                    // Climbs to the top line of this line's structure.
	                    while( pLine.parent() != null )
	                        pLine = pLine.parent();
	            		
	                    if( pLine != null ) { 
	                        // The cut has already been done, so re-attach the object under the top line.
	                        pLine.add(pasRelation, childCompRef);
	                    }
	                }
	            }
	            return failureMap;
            }
        }
        
    	return contexts;
	}
    
    /**
     * Completes a pending cut and sends the corresponding events
     */
    @Override
	public void processPendingCut()
    {
    	// Removes this line from its parent and refreshes the window. A failure is only logged,
    	// because the method declares no exception.
    	try {
		  	TCComponentMECfgWindow cfgWin = window();
		   	// Delete "this" from its parent
    	    parent().remove(this);
    	    // And tell the window it needs to refresh
    	    cfgWin.fireComponentChangeEvent();
    	} catch (TCException e) {
			Logger.getLogger(TCComponentCfgAttachmentLine.class).error(e.getLocalizedMessage(), e);
    	}
    }

	@Override
	protected InterfaceAIFComponent getPersistentTargetForReservationBasedOnParent(InterfaceAIFComponent parent) throws TCException {
		
		// A reservation targets the attached object, so a line with nothing attached is rejected.
		TCComponent attachment = getUnderlyingComponent();
		if (attachment == null) {
			throw new TCException(Registry.getRegistry(TCComponent.class).getString("noAttachmentError.MESSAGE"));
		}
		return attachment;
	}
}
