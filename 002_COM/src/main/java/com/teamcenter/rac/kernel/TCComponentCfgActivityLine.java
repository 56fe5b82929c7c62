package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;

/**
 * Activity configuration line. Pasted BOM lines and item revisions become reference tools of the
 * activity instead of attachments.
 */
public class TCComponentCfgActivityLine extends TCComponentCfgAttachmentLine
{

    /**
     * Pastes the component of the given context. BOM lines and item revisions are assigned to the activity,
     * anything else is handled by the superclass.
     * @param context
     * @return
     * @throws TCException
     */
	@Override
	public AIFComponentContext pasteOperation( AIFComponentContext context ) 
    	throws TCException
    {
        // If the component being pasted is a BOM line or an item revision set the assignment
		TCComponent pasteComp = (TCComponent) context.getComponent();
		// Only these two kinds are assigned. Any other component goes through the attachment-line
		// paste.
		if (pasteComp instanceof TCComponentBOMLine || pasteComp instanceof TCComponentItemRevision)
		{
			assign(pasteComp);
		}
		else
		{
			return super.pasteOperation(context);
		}
		
		return context;
	}

	/**
	 * assign an item revision or bomLine to the OperationLine.
	 * 
	 * When an item revision is supplied then we actually try and assign the sub line in a resource structure
	 * of the resource with that same item revision
	 * 
	 * @param pasteComp
	 * @throws TCException
	 */
	private void assign(TCComponent pasteComp) throws TCException
	{
		TCComponentMEActivity op = (TCComponentMEActivity) getUnderlyingComponent();
		
		// operation BOM line
		TCComponentBOMLine operationLine = (TCComponentBOMLine) getReferenceProperty("al_activity_oper_bl");
		// If the activity has no operation BOM line, the paste silently does nothing.
		if(operationLine != null)
		{
			TCComponentItemRevision itemRev = null;
			TCComponentBOMLine resourceLine = null;

			// get the item revision
			if (pasteComp instanceof TCComponentBOMLine)
				pasteComp = ((TCComponentBOMLine) pasteComp).getItemRevision();
			
			// A pasted BOM line has already been replaced by its item revision, so both kinds of
			// input follow this path.
			if (pasteComp instanceof TCComponentItemRevision)
			{
				itemRev = (TCComponentItemRevision) pasteComp;
				resourceLine = getResourceLineFromRevision(operationLine, itemRev);
				
				// Raised when no child line of the operation carries the same item revision.
				if(resourceLine == null)
					throw TCComponent.handleException(Messages.getString("TCComponentCfgActivityLine.Assignment.Failed"));

				// add the object to the configuration object
				op.addReferenceTools(operationLine, new com.teamcenter.rac.kernel.TCComponentBOMLine[]{resourceLine});
			}
		}

	}

	/**
	 * Paste one or several components. Failures are stored as the context of the corresponding entry.
	 * 
	 * @param contexts
	 * @return
	 * @throws TCException
	 */
	@Override
	public Object pasteOperation( AIFComponentContext[] contexts )
			throws TCException
	{		
		if( contexts == null || contexts.length == 0 ) return null;
		
		// The relation of the first context is the reference. The checks against it run only when
		// debug is on.
		String context = (String) contexts[0].getContext();

		for (AIFComponentContext componentContext : contexts)
		{
			if( Debug.isOn() )
			{
				TCComponent targetComp	= (TCComponent)componentContext.getParentComponent();
				String		contextStr	= (String)componentContext.getContext();

				if( targetComp	!= this )
					throw TCComponent.handleException( "Attempt to paste objects to multiple targets" );
				if( context != null && ! context.equals(contextStr) )
					throw TCComponent.handleException( "Attempt to paste objects via multiple relations" );
			}
		}
		
		// Each entry is pasted on its own. A failure is stored as that entry's context and later
		// entries are still pasted, so callers must inspect every returned context.
		for (final AIFComponentContext componentContext : contexts)
			try
			{
				pasteOperation(componentContext);
			}
			catch (Exception e)
			{
				componentContext.setContext(e);
			}

		return contexts;		
	}

	private TCComponentBOMLine getResourceLineFromRevision(TCComponentBOMLine operation, TCComponentItemRevision rev) throws TCException
	{
		/*
		 * get all the lines under the @param operation
		 * search through the lines to find a bomLine whose item revision
		 * is the same as the @param rev
		 */
		for (AIFComponentContext childLine : operation.getChildren()) 
		{
			 InterfaceAIFComponent comp = childLine.getComponent();
			 // The first child line whose item revision equals rev is returned.
			 if(comp instanceof TCComponentBOMLine && ((TCComponentBOMLine)comp).getItemRevision().equals(rev))
			 {
				 return (TCComponentBOMLine) comp;
			 }
		}
		
		return null;
	}
}
