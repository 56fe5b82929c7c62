/*
 * Type-level server calls for attachment lines. Each method casts the stub to
 * ICCTCfgAttachmentLine, passes component UIDs, and converts any failure through
 * TCComponent.handleException. change and previousEditByCurrentIc build their result from the puid
 * and class-name holders that the stub fills. TCComponentCfgAttachmentLine calls these methods and
 * then handles cache clearing and window events itself.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCfgAttachmentLine;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCfgAttachmentLineType extends TCComponentMECfgLineType {

    /**
     * Package-private; only the parent and child UIDs reach the server, and the caller has already
     * resolved which child line to delete.
     */
    void deleteChild( TCComponentCfgAttachmentLine parent, TCComponentCfgAttachmentLine child)
                            throws TCException
    {
        try {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine)getStub();
            stub.deleteChild( parent.getUid(), child.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException( exception );
        }
    }
    
    public TCComponent change( TCComponentCfgAttachmentLine attachmentLine) 
            throws TCException
    {
        StringHolder    puidHolder = new StringHolder();
        StringHolder    clNameHolder = new StringHolder();

        try 
        {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine) getStub();
            // The stub fills both holders; getTCComponent turns the pair into a client component.
            stub.change(attachmentLine.getUid(), puidHolder, clNameHolder);
            return getTCComponent( puidHolder, clNameHolder);
        } 
        catch (Exception e) 
        {
            throw TCComponent.handleException(e);
        }
    }
    
    public void recordChange( TCComponentCfgAttachmentLine attachmentLine, TCComponent changeContext) 
            throws TCException
    {
        try 
        {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine) getStub();
            // changeContext must be non-null, since its UID is read before the stub call.
            stub.recordChange(attachmentLine.getUid(), changeContext.getUid());
        } 
        catch (Exception e) 
        {
            throw TCComponent.handleException(e);
        }
    }
    
    public TCComponent previousEditByCurrentIc( TCComponentCfgAttachmentLine attachmentLine) 
            throws TCException
    {
        StringHolder    puidHolder = new StringHolder();
        StringHolder    clNameHolder = new StringHolder();

        try 
        {
            ICCTCfgAttachmentLine stub = (ICCTCfgAttachmentLine) getStub();
            // Same holder pattern as change, but it asks for the object tied to the previous edit.
            stub.previousEditByCurrentIc(attachmentLine.getUid(), puidHolder, clNameHolder);
            return getTCComponent( puidHolder, clNameHolder);
        } 
        catch (Exception e) 
        {
            throw TCComponent.handleException(e);
        }
    }
    

}
