package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newpart.NewPartCommand;

import java.awt.Frame;

/**
 * Command that opens the new ADS/VM part wizard; construction is delegated to NewPartCommand.
 */
public class NewADSVMPartCommand extends NewPartCommand {

    /**
     * Constructor
     * 
     * @param cmdInstance
     * @param app
     */
    public NewADSVMPartCommand(Frame cmdInstance, AbstractAIFApplication app) {
        super(cmdInstance, app);
    }

    /**
     * Constructor
     * 
     * @param cmdInstance
     * @param targets
     */
    public NewADSVMPartCommand(Frame cmdInstance, InterfaceAIFComponent[] targets) {
        super(cmdInstance, targets);
    }

    /**
     * Constructor
     * 
     * @param cmdInstance
     * @param app
     * @param severConfigID
     * @param displayName
     * @param isNewItemOnly
     */
    public NewADSVMPartCommand(Frame cmdInstance, AbstractAIFApplication app, String severConfigID,
            String displayName, boolean isNewItemOnly) {
        super(cmdInstance, app, severConfigID, displayName, isNewItemOnly);
    }

    /**
     * Constructor
     * 
     * @param cmdInstance
     * @param app
     * @param severConfigID
     * @param displayName
     * @param isNewItemOnly
     * @param targets
     */
    public NewADSVMPartCommand(Frame cmdInstance, AbstractAIFApplication app, String severConfigID,
            String displayName, boolean isNewItemOnly, InterfaceAIFComponent[] targets) {
        // Passes isNewItemOnly and the targets to the superclass unchanged.
        super(cmdInstance, app, severConfigID, displayName, isNewItemOnly, targets);
    }


}
