/*
 * Creates attachment windows through the ICCTCfgAttachmentWindow stub. Either the revision rule or
 * the BOM window may be null and is then sent as a null UID. The three-argument overload creates
 * the window first and then sets up its configuration from the BOM window and the
 * locked-release-status flag.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCfgAttachmentWindow;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCfgAttachmentWindowType extends TCComponentMECfgWindowType {
   
    
    /**
     * Creates an attachment window.
     * 
     * @param ruleCon The revision rule (optional)
     * @param ruleBOM The BOM window (optional)
     * @return  the requested attachment window
     * @throws TCException if the server call fails
     */
    public TCComponentCfgAttachmentWindow createAttachmentWindow(
                        TCComponentRevisionRule ruleCon,
                        TCComponentBOMWindow    ruleBOM) throws TCException
    {
        try
        {
            StringHolder puidHolder = new StringHolder();
            StringHolder clnameHolder = new StringHolder();

            // A null rule or BOM window is sent as a null UID rather than causing an exception.
            String ruleConUid = ruleCon == null ? null : ruleCon.getUid();
            String ruleBOMUid = ruleBOM == null ? null : ruleBOM.getUid();

            ICCTCfgAttachmentWindow stub = (ICCTCfgAttachmentWindow) getStub();
            stub.createAttachmentWindow(ruleConUid, ruleBOMUid, puidHolder, clnameHolder);

            // The stub fills the puid and class-name holders, and the cast assumes the server
            // returns an attachment window.
            return (TCComponentCfgAttachmentWindow) getTCComponent( puidHolder, clnameHolder);

        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

	public TCComponentCfgAttachmentWindow createAttachmentWindow( 
			            TCComponentRevisionRule ruleCon, 
			            TCComponentBOMWindow ruleBOM,
			            boolean updateIsLockedReleStatus) throws TCException 
    {
		TCComponentCfgAttachmentWindow window = createAttachmentWindow(ruleCon, ruleBOM);
		
		// Configuration runs only after creation succeeds, and it receives the same ruleBOM, which
		// may be null.
		window.initConfigurationSettings( ruleBOM, updateIsLockedReleStatus );
		
		return window;
    }
}
