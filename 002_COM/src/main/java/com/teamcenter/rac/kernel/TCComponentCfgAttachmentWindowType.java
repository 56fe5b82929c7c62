package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCfgAttachmentWindow;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Class TCComponentCfgAttachmentWindowType provides methods for special actions on attachment configuration windows.
 *
 * @see com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow
 */

public class TCComponentCfgAttachmentWindowType extends TCComponentMECfgWindowType

{
    /**
	 * Create a new attachment configuration window.
	 *
	 * @param revisionRule
     *            The revision rule, may be null.
	 * @param bomWindow
     *            The BOM window, may be null.
     *        
	 * @return  A new attachment configuration window.
	 *
	 * @exception TCException
	 *                 if the window cannot be created.
	 */
	public com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow createAttachmentWindow(com.teamcenter.rac.kernel.TCComponentRevisionRule revisionRule, com.teamcenter.rac.kernel.TCComponentBOMWindow bomWindow)
        throws com.teamcenter.rac.kernel.TCException
	{
			try
			{
					StringHolder hComponent = new StringHolder();
					StringHolder hComponentType = new StringHolder();
					
					// Either argument may be null, in which case a null UID is sent to the server.
					String revisionRuleUid = revisionRule == null ? null : revisionRule.getUid();
					String bomWindowUid = bomWindow == null ? null : bomWindow.getUid();
					
					ICCTCfgAttachmentWindow stub = (ICCTCfgAttachmentWindow) getStub();
					stub.createAttachmentWindow(revisionRuleUid, bomWindowUid, hComponent, hComponentType);
					
					// The cast assumes the server returns an attachment window for these holders.
					TCComponentCfgAttachmentWindow configwindow = (TCComponentCfgAttachmentWindow) getTCComponent(hComponent, hComponentType);
					return configwindow;
			}
			catch (Exception exception)
			{
					throw TCComponent.handleException(exception);
			}
	}


    /**
	 * Create a new attachment configuration window and initialise its configuration settings from the BOM window.
	 *
     * @param revisionRule
     *            The revision rule, may be null.
     * @param bomWindow
     *            The BOM window, may be null.
     * @param asDefault
     *            Whether to use it as an initial configuration for this window.     
	 * 
	 * @return  A new attachment configuration window.
	 *
	 * @exception TCException
	 *                 if the window cannot be created.
	 */
	public com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow createAttachmentWindow( com.teamcenter.rac.kernel.TCComponentRevisionRule revisionRule, com.teamcenter.rac.kernel.TCComponentBOMWindow bomWindow, boolean asDefault)
        throws com.teamcenter.rac.kernel.TCException
	{
		// A window creation failure surfaces here, before any configuration setting is applied.
		TCComponentCfgAttachmentWindow newWin = createAttachmentWindow(revisionRule, bomWindow);
	    
        // Initialised from the same bomWindow used for creation, which may be null. If this call
        // throws, the new window is not returned.
        newWin.initConfigurationSettings( bomWindow, asDefault );
		
        return newWin;
	}


}
