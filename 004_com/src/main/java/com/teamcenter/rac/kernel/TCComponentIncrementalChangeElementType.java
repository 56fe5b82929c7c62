/*
 * Type-level calls for incremental change elements. Each call passes component UIDs to the
 * ICCTIncrementalChangeElement stub and turns the holders it fills back into components. Creation
 * also fires an event so listeners of the affected assembly are notified. Every stub failure is
 * rethrown through TCComponent.handleException, as is any failure while collecting UIDs inside the
 * try blocks.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.soaictstubs.ICCTIncrementalChangeElement;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.List;

public class TCComponentIncrementalChangeElementType extends TCComponentType
{
    /**
     * Null arguments are sent to the stub as null UIDs. The position and operation are passed
     * through unchanged and reused for the change event.
     */
    public TCComponentIncrementalChangeElement create(TCComponent parent, TCComponent itemAssy,
            TCComponent target, String operation, int iposition)
            throws TCException
    {
        // The stub fills these two holders, and getTCComponent then resolves them into the new
        // element.
        StringHolder rIdt = new StringHolder();
        StringHolder rUids = new StringHolder();
        try
        {
            String parentUid = (parent == null) ? null : parent.getUid();
            String itemAssyUid = (itemAssy == null) ? null : itemAssy.getUid();
            String targetUid = (target == null) ? null : target.getUid();
            ((ICCTIncrementalChangeElement) (Object) getStub()).create(parentUid, itemAssyUid, targetUid, operation, iposition, rIdt, rUids);
        } 
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The element is resolved only after the stub call has succeeded; an exception skips both
        // resolution and event firing.
        TCComponentIncrementalChangeElement changeElement = (TCComponentIncrementalChangeElement) getTCComponent(rIdt, rUids);
        // For a BOM line, the change event goes to its window rather than to the line itself.
        if (itemAssy instanceof TCComponentBOMLine)
        {
            ((TCComponentBOMLine) itemAssy).window().fireComponentChangeEvent();
        }
        else if (itemAssy != null)
        {
            // Any other non-null assembly gets an incremental change event carrying the target,
            // operation and position; a null assembly fires no event.
            itemAssy.fireComponentIncrementalChangeEvent(target, operation, iposition);
        }
        
        return changeElement;
    }
    
    /**
     * irObject must be non-null. Its getUid call happens inside the try, so a null fails there and
     * surfaces through handleException like a stub error.
     */
    public TCComponentIncrementalChangeElement[] find(TCComponent irObject)
    throws TCException
    {
       uidSeqValue_uHolder rUids = new uidSeqValue_uHolder();
       uidSeqValue_uHolder rpvUids = new uidSeqValue_uHolder();
       try
       {
          ((ICCTIncrementalChangeElement) (Object) getStub()).find(irObject.getUid(), rUids, rpvUids);
       }
       catch(Exception e)
       {
          throw TCComponent.handleException(e);
       }
       // componentVector builds components from the two UID holders the stub filled, and the list
       // is copied into a typed array.
       List v = componentVector(rUids, rpvUids);
       return (TCComponentIncrementalChangeElement[])v.toArray(new TCComponentIncrementalChangeElement[v.size()]);
    }
    
    
    /**
     * changeObject must be non-null. The stub returns UID, type and relation name, and these are
     * combined into one parent-child context.
     */
    public AIFComponentContext getParentAndChildComponents( TCComponent changeObject ) throws TCException
    {
        StringHolder    rParentUID      = new StringHolder ();
        StringHolder    rChildUID       = new StringHolder ();
        StringHolder    rParentType     = new StringHolder ();
        StringHolder    rChildType      = new StringHolder ();    
        StringHolder    rRelationName   = new StringHolder ();    
        try
        {
            ((ICCTIncrementalChangeElement) (Object) getStub()).getParentAndChildComponents( changeObject.getUid(), rParentUID, rChildUID,
                                                   rParentType, rChildType, rRelationName );
        }
        catch( Exception ex )
        {
            throw TCComponent.handleException(ex);
        }
        
        // Parent and child are each resolved from a UID holder paired with its type holder.
        TCComponent   parent   = getTCComponent( rParentUID, rParentType );
        TCComponent   child    = getTCComponent( rChildUID, rChildType );
        
        return new AIFComponentContext( parent, child, rRelationName.value );
    }
    
    
    /**
     * The array of targets and the single target are both converted to UIDs inside the try, so a
     * null there also surfaces through handleException.
     */
    public void splitIncrementalChange ( TCComponent irOrReference, TCComponent[] targets, TCComponent target )
            throws TCException 
    {
        try
        {
            String [] targetUIDs = componentToUids ( targets );
            ((ICCTIncrementalChangeElement) (Object) getStub ()).splitIncrementalChange ( irOrReference.getUid (), targetUIDs, target.getUid () );
        } catch ( Exception e ) { throw TCComponent.handleException ( e );  }    
    }
}
