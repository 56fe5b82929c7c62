package com.teamcenter.rac.commands.newobjectlink;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentWolfObjectType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class creates the new ObjectLink and sets its attributes. It will also
 * handle any updating the UI if the operation was successful or not.
 * 
 * 
 */

public class NewObjectLinkOperation extends AbstractAIFOperation {
    // this is used to store a reference to desktop to use for diaglogs
    private AIFDesktop desktop = null;
    // this stores the data set for linking to the object
    private String app_guid = null;
    private String obj_id = null;
    private String obj_url = null;
    private String obj_name = null;
    private String obj_desc = null;
    private String obj_icon_url = null;
    private String ext_app_type = null;
    private InterfaceAIFComponent[] pasteTargets = null;

    // we use this flag to indicate if the operation passed or failed to the
    // class that called this operation
    private boolean successFlag = true;

    // this stores a reference to the newly created FND object that is generated
    // after the action
    private TCComponent newObjectLink = null;

    public NewObjectLinkOperation(AIFDesktop desktop, String app_guid, String obj_id, String obj_url,
            String obj_name, String obj_desc, String obj_icon_url, String ext_app_type, boolean openAfterCreation,
            InterfaceAIFComponent[] pasteTargets) {
        super(Registry.getRegistry(NewObjectLinkOperation.class).getString("createLink"));
        this.desktop = desktop;
        this.app_guid = app_guid;
        this.obj_id = obj_id;
        this.obj_url = obj_url;
        this.obj_name = obj_name;
        this.obj_desc = obj_desc;
        this.obj_icon_url = obj_icon_url;
        this.ext_app_type = ext_app_type;
        this.pasteTargets = pasteTargets;
    }

    /**
     * this method will return the new Object that was created
     * 
     * @return TCComponent
     */
    public TCComponent getNewObjectLink() {
        // Null until executeOperation creates the object; it stays set even if a later step in the
        // same run fails.
        return newObjectLink;
    }

    /**
     * this method will indicate if the operation was successful or not
     * 
     * @return boolean
     */
    public boolean getSuccessFlag() {
        // Starts true and is only cleared in the catch block, so it also reads true before the
        // operation has run.
        return successFlag;
    }

    /**
     * This is an overriden method of AIF OPeration class. In this method the
     * new FND object link is created if no error. During creation if there are
     * any error that means this operation failed in that case that exception is
     * handled by in this class by display an error message.
     */
    public void executeOperation() throws Exception {
        // Only TCException is handled here; any other exception passes through with no message box
        // and leaves successFlag true.
        try {
            // create the class with the required data
            newObjectLink = ((TCComponentWolfObjectType) ((TCSession) getSession()).getTypeService()
                    .getTypeComponent("WolfObject")).create(app_guid, obj_id, obj_name, obj_desc, obj_icon_url,
                    ext_app_type);
            // set the internal URL
            newObjectLink.setProperty("ext_obj_url", obj_url);

            String msg = null;

            // paste to the target
            for (int i = 0; i < pasteTargets.length; i++) {
                ((TCComponent) pasteTargets[i]).add("IMAN_external_object_link", newObjectLink);
            }

        } catch (TCException e) {
            // failed create link, throw error for why it failed
            Registry registry = Registry.getRegistry(NewObjectLinkOperation.class);
            String msg = registry.getString("failToCreate") + " - " + e.toString();
            // A message box needs a desktop to attach to; without one the failure is only printed
            // as a stack trace.
            if (desktop != null) {

                new MessageBox(desktop, msg, null, registry.getString("error.TITLE"), 1, true)
                        .setVisible(true);
            }

            else {
                e.printStackTrace();

            }
            successFlag = false;
            // The exception is rethrown after successFlag is cleared, so a caller can react to
            // either the flag or the exception.
            throw e;
        }
    }
}
