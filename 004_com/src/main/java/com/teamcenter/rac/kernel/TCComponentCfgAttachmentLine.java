/*
 * Represents a configured attachment line and mostly works through the object reached by the
 * "al_object" relation. Classification attachments are the exception: they resolve to the parent
 * line's first classification object. Delete, change, record-change and previous-edit go to the
 * server through the TCComponentCfgAttachmentLineType stub, and each one fires a window change
 * event afterwards. Both paste paths add the pasted object under a relation and process any
 * pending cut. The array form collects each failure in a map keyed by UID, and when a delayed cut
 * fails to paste it re-adds the object to the window's root line.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

public class TCComponentCfgAttachmentLine extends TCComponentMECfgLine {

    /**
     * One logger shared by every instance; errors are logged here instead of being thrown.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentCfgAttachmentLine.class);

    // Indicates the relation of underlying object
    private static final String UNDERLYING_REL_NAME = "al_object";
    
    @Override
    public boolean isCheckedOut() 
    {
        try
        {
            // Types that do not define "me_cl_checked_out" always report false, and no server call
            // is made.
            if (!isValidPropertyName( "me_cl_checked_out" ))
            {
                return false;
            }
            
            // Display.getCurrent() is non-null only on an SWT UI thread. If the value is not
            // cached there, the method answers false rather than block the UI with a server fetch.
            if (!hasPropertyCached( "me_cl_checked_out" ) && Display.getCurrent() != null)
            {
                m_tcLogger.info("Attempting to call server from UI thread. Assuming not checked out.");
                return false;
            }
    
            String prop = getProperty( "me_cl_checked_out" );
            // Any non-blank value means checked out. For example, "  " trims to empty and gives
            // false, while any user string gives true.
            if (prop != null && !prop.trim().isEmpty())
            {
                return true;
            }
            return false;
        }
        catch (TCException tcExc)
        {
            // Property errors are logged and reported as not checked out, so callers never see a
            // TCException from this method.
            m_tcLogger.error(tcExc.getLocalizedMessage(), tcExc);
            return false;
        }
    }
    
    
    
    /**
     * Gets the relation for paste operation for display on UI.
     */
    @Override
    public String getDefaultPasteRelation() throws TCException {
        // With no attached object there is no relation to offer, and the UI gets null.
        TCComponent underlying = getRelatedComponent( UNDERLYING_REL_NAME );
        
        return underlying != null ? underlying.getDefaultPasteRelation() : null;
    }

    /**
     * For the supplied paste source component, returns the relation that should be
     * default selected in the UI.
     */
    @Override
    public String getPreferredPasteRelation( InterfaceAIFComponent source ) throws TCException
    {
        String rval = null;
        // Only TCComponent sources are passed to the attached object; any other source falls back
        // to getDefaultPasteRelation, which also asks the attached object.
        if( source instanceof TCComponent )
        {
            TCComponent underlying = getRelatedComponent( UNDERLYING_REL_NAME );
            rval = underlying != null ? underlying.getPreferredPasteRelation(source) : null;
        }
        else
        {
            rval = getDefaultPasteRelation();
        }
        return rval;
    }

    @Override
    public String[] getPreferredPasteRelation( InterfaceAIFComponent[] sources ) throws TCException
    {
        // The whole array is passed on as it is; with no attached object the result is null, not
        // an array of nulls.
        TCComponent underlying = getRelatedComponent( UNDERLYING_REL_NAME );
        return underlying != null ? underlying.getPreferredPasteRelation(sources) : null;
    }

    /**
     * Accepts either a child attachment line or the attached object itself, then resolves both the
     * line and its object before the server delete.
     */
    public void deleteChild( TCComponent obj, String relation ) throws TCException
    {
        TCComponentCfgAttachmentLine    targetLine      = null;
        TCComponent                     underlyingObj   = null;
        if( !(obj instanceof TCComponentCfgAttachmentLine) )
        {
            // Finds the child line whose attached object is this very instance (== identity, not
            // equals) and whose al_context matches the relation. The first match wins.
            TCComponent[] lines = getRelatedComponents( "me_cl_child_lines" );
            for( TCComponent line : lines )
            {
                if( ((TCComponentCfgAttachmentLine) line).getUnderlyingComponent() == obj &&
                    line.getStringProperty( "al_context" ).equals( relation ) )
                {
                    targetLine = (TCComponentCfgAttachmentLine) line;
                    underlyingObj = obj;
                    break;
                }
            }
            // No matching child line means nothing to delete, so the method throws a localized
            // error that names the object.
            if( targetLine == null )
            {
                throw TCComponent.handleException( 
                        Registry.getRegistry(this).getString( "errorCannotFindLine" ) +
                        " " + obj.toString() );
            }
        }
        else
        {
            // When a line is passed directly, the relation argument is ignored and the attached
            // object comes from the line.
            targetLine = (TCComponentCfgAttachmentLine) obj;
            underlyingObj = targetLine.getUnderlyingComponent();
        }

        ((TCComponentCfgAttachmentLineType)getTypeComponent()).deleteChild( this, targetLine );
        // The window change event always fires, and it fires before any delete event for the
        // attached object.
        window().fireComponentChangeEvent();
        // The attached object's delete event is skipped when the BOM window has a cached
        // incremental change revision, because the delete then happens in a change context.
        if( window().getBomWindow() == null || 
            window().getBomWindow().getCachedIncrementalChangeRev() == null)
        {
            // Only fire delete event of underlying component if not a change context delete
            if( underlyingObj != null )
                underlyingObj.getComponentManager().fireAIFComponentDeleteEvent(underlyingObj);
        }
    }

    /**
     * Returns the attached object. For classification attachments this is the first
     * classification object of the parent line's underlying component.
     * 
     * @see TCComponentMECfgLine#getUnderlyingComponent()
     */
    @Override
    public TCComponent getUnderlyingComponent() throws TCException 
    {
        // Deleted lines never resolve an attached object.
        if (isDeleted)
        {
            return null;
        }
        
        String contextType = getSubType();
        if( contextType != null && contextType.equals( "IMAN_classification") )
        {
            // Classification lines store no object of their own. They take the first ICO of the
            // parent's attached object, or null when there is no parent or the ICO array is null
            // or empty.
            TCComponentMECfgLine parent = parent();
            if (parent != null)
            {
                TCComponentICO[] classificationObjs = parent.getUnderlyingComponent().getClassificationObjects();
                if ((classificationObjs != null) && (classificationObjs.length > 0))
                {
                    return classificationObjs[0];
                }
            }
            return null;
        }
        return getRelatedComponent( UNDERLYING_REL_NAME );
    }

    
    /**
     * Drops the cached al_object value so later reads do not reuse the old value. change and
     * recordChange call it after the server update.
     */
    public void clearUnderlyingComponent()
    {
        this.clearCache( UNDERLYING_REL_NAME );
    }
    
    public TCComponent change() throws TCException
    {
        // The server returns the object through puid and class-name holders, and the type turns
        // them into a component.
        TCComponent returnedChangeContext = null;
        
        // The line is passed to the type, which sends its UID to the server; the cache is cleared
        // only after the call succeeds.
        returnedChangeContext = ((TCComponentCfgAttachmentLineType)getTypeComponent()).change( this );
        clearUnderlyingComponent();
        window().fireComponentChangeEvent();
        
        return returnedChangeContext;
    }
    
    public void recordChange( TCComponent changeContext ) throws TCException
    {
        ((TCComponentCfgAttachmentLineType)getTypeComponent()).recordChange( this, changeContext );
        // Same order as change: server call, then the cache is cleared, then the window event
        // fires.
        clearUnderlyingComponent();
        window().fireComponentChangeEvent();
    }
    
    public TCComponent previousEditByCurrentIc() throws TCException
    {
        TCComponent returnedChangeContext = null;
        
        // Unlike change and recordChange, this leaves the cached attached object in place and only
        // fires the window event.
        returnedChangeContext = ((TCComponentCfgAttachmentLineType)getTypeComponent()).previousEditByCurrentIc( this );
        window().fireComponentChangeEvent();
        
        return returnedChangeContext;
    }

    /**
     * For attachment lines, this returns the attachment context when it is set,
     * otherwise the default subtype.
     */
    @Override
    public String getSubType() throws TCException 
    {
        // A non-empty al_context takes priority. A null or empty value falls back to the inherited
        // subtype.
        String targetType = getStringProperty("al_context");
        if (targetType != null && !targetType.isEmpty())
        {
            return targetType;
        }
        return super.getSubType();
    }

    
    @Override
    public AIFComponentContext pasteOperation( AIFComponentContext context ) throws TCException
    {
        TCComponent     pasteObj        = (TCComponent) context.getComponent();
        TCComponent     pasteTarget     = (TCComponent) context.getParentComponent();
        String          pasteRelation   = (String) context.getContext();
        TCComponent     pasteObjChild  = null;

        // The single-target check runs only when debugging is on; otherwise the object is added to
        // this line whatever parent the context names.
        if( Debug.isOn() && pasteTarget != this )
        {
            throw TCComponent.handleException( "Attempt to paste objects to multiple targets" );
        }

        // A BOM line is replaced by its item here, while the array form uses the item revision or
        // another object instead.
        if( pasteObj instanceof TCComponentBOMLine )
            pasteObjChild = ((TCComponentBOMLine) pasteObj).getItem();
        else
            pasteObjChild = pasteObj;

        // The add happens before the pending cut, so a failed add throws and leaves the source in
        // place.
        add( pasteRelation, pasteObjChild );

        // Always let the pasted object process a pending cut; it knows whether
        // the paste was part of a cut/paste or a copy/paste.
        pasteObj.processPendingCut();

        // The caller gets back the same context it passed in.
        return context;
    }

    
    /**
     * Pastes each of the given contexts and returns a map of source UIDs to
     * the exceptions of the pastes that failed.
     */
    @Override
    public Object pasteOperation( AIFComponentContext[] contexts ) throws TCException
    {
        TCComponent targetObj = null;
        TCComponent sourceObj = null;
        TCComponent underlyingSourceObject = null;
        // The relation is read from the first context and used for every add. An empty array fails
        // at this index.
        String pasteRelation = (String) contexts[0].getContext();
        Map<String,Exception> failures = new HashMap<>();

        // Loop through each input context and process each one individually
        for( AIFComponentContext pasteObjContext: contexts )
        {
            sourceObj = (TCComponent) pasteObjContext.getComponent();

            // Reset on each pass so a cut flag or a source line from an earlier context cannot
            // carry over.
            underlyingSourceObject = null;
            if (sourceObj instanceof TCComponentMECfgLine)
            {
                // The variable named underlyingSourceObject actually holds the pasted line, and
                // sourceObj becomes its attached object. A line with no attachment is recorded
                // under the line's UID and skipped.
                underlyingSourceObject = sourceObj;
                sourceObj = ((TCComponent) pasteObjContext.getComponent())
                                                .getUnderlyingComponent();
                if (sourceObj == null)
                {
                    failures.put(underlyingSourceObject.getUid(), new TCException(
                            Registry.getRegistry( TCComponent.class ).getString( "noAttachmentError.MESSAGE" ) ));
                    continue;
                }
            }
            
            TCComponent pasteObjParent = (TCComponent) pasteObjContext.getParentComponent();
            String context = (String) pasteObjContext.getContext();

            if( Debug.isOn() )
            {
                if( pasteObjParent != this )
                    throw TCComponent.handleException( "Attempt to paste objects to multiple targets" );
    
                if( (pasteRelation != null) && !pasteRelation.equals( context ) )
                    throw TCComponent.handleException( "Attempt to paste objects via multiple relations" );
            }

            // Replace a BOMLine with the object it represents.
            targetObj = null;
            // The BOM line is mapped to what gets added. Under a structure-context attachment
            // parent it becomes bl_bomview_rev, or the item revision when that is null. A GDE line
            // becomes its GDE, and any other BOM line becomes its item revision.
            if (sourceObj instanceof TCComponentBOMLine)
            {

                if (pasteObjParent instanceof TCComponentCfgAttachmentLine &&
                    ((TCComponentCfgAttachmentLine) pasteObjParent).getUnderlyingComponent() instanceof TCComponentStructureContext)
                {                       
                    TCComponent        bomView        = ((TCComponentBOMLine) sourceObj).getRelatedComponent( "bl_bomview_rev");
                    if (bomView != null)
                    {
                        targetObj = bomView;
                    } else {
                        targetObj = ((TCComponentBOMLine) sourceObj).getItemRevision();
                    }
                } else if (sourceObj instanceof TCComponentGDELine)
                {
                    targetObj = ((TCComponentGDELine)sourceObj).getGDE();
                }
                else
                {
                    targetObj = ((TCComponentBOMLine)sourceObj).getItemRevision();
                }
            }
            else 
            {
                targetObj = sourceObj;
            }

            // By default, failures are keyed by the source UID, and a restore would use the paste
            // relation.
            String pasteSourceRelation = pasteRelation;
            String pasteSourceUID = sourceObj.getUid();
            boolean isCut = false;
            
            if( underlyingSourceObject != null && underlyingSourceObject instanceof TCComponentMECfgLine)
            {
                // A delayed cut is carried out before the add, so the source line is already gone
                // from its old parent by the time the add runs.
                isCut = ((TCComponentMECfgLine) underlyingSourceObject).isCutDelayed();
                if (isCut)
                {
                    // store off the delayed cut child
                    pasteSourceUID = underlyingSourceObject.getUid();

                    // For a cut, the failure key becomes the line's UID, and the restore relation
                    // becomes the line's own al_context.
                    pasteSourceRelation = underlyingSourceObject.getStringProperty( "al_context" );

                    //  process the delayed cut  
                    underlyingSourceObject.processPendingCut();

                    // immediately reset the delay cut flag to false (we know it was true from the isCutDelayed check above)
                    ((TCComponentMECfgLine) underlyingSourceObject).delayCut(false);                    
                    
                    // clear the variable as the cut has been processed
                    underlyingSourceObject = null;
                }
            }
            
            // A failed add is recorded and the loop goes on, so one bad context does not stop the
            // others.
            try 
            {
                add( pasteRelation, targetObj );    
            }
            catch (TCException e)
            {                    
                failures.put(pasteSourceUID, e);
                
                // Nothing else to restore if this was not a cut
                if (!isCut)
                {
                    continue;             
                }
                
                //  attempt to push back the cut in which it was removed in the first place
                TCComponentMECfgLine parentLine =  parent();
                // The parent line is climbed through parent() up to its root, and the object is
                // re-added there under its old relation, not under its original parent.
                if (parentLine != null)
                {
                    // find the root of the window line
                    while (parentLine.parent() != null)
                    {
                        parentLine = parentLine.parent();
                    }
                    
                    if (parentLine != null)
                    {
                        parentLine.add( pasteSourceRelation, targetObj );
                    }
                }
            }
        }
        
        // Maps each failed source UID to its exception; the map is empty when every paste
        // succeeded.
        return failures;
    }

    /**
     * Process delayed cut by removing component from parent.  Called by
     * paste context.
     */
    @Override
    public void processPendingCut()
    {
        try
        {
            // The window is read before the removal and then used for the change event afterwards.
            TCComponentMECfgWindow win = window();
            parent().remove( this );
            win.fireComponentChangeEvent();
        }
        catch( TCException e )
        {
        	// A failed removal is only logged, so the paste that called this still goes ahead.
        	m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }

    
    
    @Override
    protected InterfaceAIFComponent getPersistentTargetForReservationBasedOnParent(
            InterfaceAIFComponent parent) throws TCException {
        
        // Reservation always targets the attached object and ignores the given parent; a line
        // without one fails with the no-attachment message.
        TCComponent underlyingComponent = getUnderlyingComponent();
        if ( underlyingComponent == null )
        {
            throw new TCException( Registry.getRegistry( TCComponent.class ).getString( "noAttachmentError.MESSAGE" ) );
        }
        
        return underlyingComponent;
    }
}
