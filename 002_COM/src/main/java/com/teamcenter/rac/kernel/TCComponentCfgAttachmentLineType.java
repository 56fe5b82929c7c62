package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCfgAttachmentLine;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Class TCComponentCfgAttachmentLineType provides methods for special actions on attachment configuration lines.
 */

public class TCComponentCfgAttachmentLineType extends TCComponentMECfgLineType

{
    
    /**
     * Delete <code>childObject> from <code>parentObject<code>.
     * 
     * @param parentObject   the <code>TCComponentCfgAttachmentLine<code> to delete <code>childObject> from.
     * @param childObject    the <code>TCComponentCfgAttachmentLine<code> to be deleted.
     *
     * @exception TCException
     *			  if you have a problem deleting the child from the parent object.
     */
    void deleteChild( TCComponentCfgAttachmentLine parentObject, TCComponentCfgAttachmentLine childObject )
        throws TCException
    {
        // The stub is fetched inside the try block, so failures there also pass through
        // handleException.
        try
        {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine)getStub();
            // Only the server-side deletion happens here. Firing events is left to the caller.
            stub.deleteChild(parentObject.getUid(), childObject.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }



    /**
     * Set the <code>workingComponent</code> as the object attached to this configuration line. previous attached object is also recorded as previous
     * version. Upon save, the <code>workingComponent</code> becomes the shared object while the old object is detached.
     *
     * @return  The new <code>workingComponent<code> to use in place of old object.
     *
     * @exception TCException
     *			  if you have a problem taking control over the line when trying to change or save it.
     */
    public TCComponent change( TCComponentCfgAttachmentLine object )
        throws TCException
    {
        StringHolder hnewComponent = new StringHolder();
        StringHolder hnewComponentType = new StringHolder();

        try
        {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine)getStub();
            // The stub fills the new component and its type. The caller must clear the line's
            // cached al_object relation, as TCComponentCfgAttachmentLine.change does.
            stub.change(object.getUid(), hnewComponent, hnewComponentType);
            return getTCComponent(hnewComponent, hnewComponentType);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }



    /**
     * Set up info about previous version of object attached to this line and sets the change mgmt object (ICO, IC, RFx).<br>
     * When saved, <code>workingComponent</code> will supersede the object that this line is currently pointing to.
     * <code>workingCompoent</code> is assumed to be an immediate descendant of the previous object it replaces or a branch of that object.
     *
     * @exception TCException
     *			  if you have a problem taking control over the line when trying to change or save it.
     */
    public void recordChange( TCComponentCfgAttachmentLine object, TCComponent newObject )
        throws TCException
    {
        try
        {
			ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine)getStub();
			// newObject must be non-null, since its UID is read. This method clears no cache and
			// fires no event.
			stub.recordChange(object.getUid(), newObject.getUid());
        }
        catch(Exception exception)
        {
			throw TCComponent.handleException(exception);
        }
    }



    /**
     * Returns the previous object edited by the current change object for this line.
     *
     * @return  The previously edited object if exists otherwise returns the same object as the on held by this line object.
     *
     * @exception TCException
     *			  if you have a problem fetching the object.
     */
    public TCComponent previousEditByCurrentIc( TCComponentCfgAttachmentLine object )
        throws TCException
    {
        StringHolder hpreviousComp = new StringHolder();
        StringHolder hpreviousCompType = new StringHolder();

        try
        {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine)getStub();
            // The result is resolved from the two holders the stub fills. Firing the window event
            // is left to the caller.
            stub.previousEditByCurrentIc(object.getUid(), hpreviousComp, hpreviousCompType);

            TCComponent component = getTCComponent(hpreviousComp, hpreviousCompType);
            return component;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

}
