/*
 * Adjusts the new part dialog according to the active desktop application. getTargets stores its
 * result in pasteTargets. The paste targets come from the preference when the application ID
 * contains MPPApplication and the panel is making a new root or open-on-create is set; otherwise
 * they come from the superclass. initUI runs the superclass setup first, then sets close-on-finish
 * for a new root in the MPP, PMP, CC and PSE applications.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newpart.NewPartDialog;
import com.teamcenter.rac.commands.paste.PasteCommand;

import java.awt.Frame;

public class NewADSVMPartDialog extends NewPartDialog {

    /**
     * Constructor
     * 
     * @param frame
     * @param modal
     */
    public NewADSVMPartDialog(Frame frame, boolean modal) {
        super(frame, modal);
    }

    /**
     * Constructor
     * 
     * @param operation
     */
    public NewADSVMPartDialog(NewADSVMPartCommand operation) {
        super(operation);
    }
    
    /** 
     * In the MPP application, when a new root is created or open on create is set,
     * the 'pasteTargets' are the parents taken from the preference.
     * @return
     */
    @Override
    public InterfaceAIFComponent[] getTargets() throws Exception
    {
        String appID = "";
        AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
        if (app != null)
        {
            appID = app.getApplicationId();
        }
        // indexOf > 0 requires the name to appear after the first character. For example,
        // "x.MPPApplication" matches, but an ID that starts with "MPPApplication" does not.
        if (appID != null && appID.indexOf("MPPApplication") > 0 &&
            (this.getDialogPanel().isNewRoot() ||
            getOpenOnCreateFlag())) {
        	pasteTargets = PasteCommand.getParentsFromPreference(null, getSession());
        } else 
        {
        	pasteTargets = super.getTargets();
        }

       return pasteTargets;
    }
    
    
    public void initUI()
    {
        super.initUI();
        
        String appID = "";
        AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
        if (app != null)
        {
            appID = app.getApplicationId();
        }
        if (appID != null && (appID.indexOf("MPPApplication") > 0
        		|| appID.indexOf("PMPApplication") > 0
                || appID.indexOf("CCApplication") > 0
                || appID.indexOf("PSEApplication") > 0)
             && getDialogPanel().isNewRoot())
        {
            // With close-on-finish set, the dialog closes once the new root has been created.
            getDialogPanel().setCloseOnFinish(true);
        }
         
    }

}
