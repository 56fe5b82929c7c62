/*
 * Holds the project UI's shared constants: team status codes and their labels, two resource
 * registries, and the labels, tooltips and SWT images for the find, team and project menu actions.
 * Every value is computed once when the class is first loaded. Text comes from the registries, and
 * images are made either from files in the common plugin's bundle or from icon keys in the project
 * registry.
 */
package com.teamcenter.rac.project.common;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Project constants class.
 * 
 */
public class ProjectConstants {

    // properties
    public static final String PROJECT = "tc_Project";
    
    // Project team status
    public static int UNPRIVILEGED = 0;
    /**
     * Team status codes run upward from 0, and the first three also index
     * PROJECT_TEAM_STATUS_TEXT, so PRIVILEGED (1) maps to "Privileged" and TEAMADMIN (2) maps to
     * "Team Administrator".
     */
    public static int PRIVILEGED = 1;
    public static int TEAMADMIN = 2;
    public static int PROJECT_ADMINISTRATOR = 3;
    /**
     * The labels must stay in the same order as the status code values, since position in this
     * array is the only link between a code and its text.
     */
    public static final String[] PROJECT_TEAM_STATUS_TEXT = 
        new String[] { "Non-privileged","Privileged","Team Administrator" };
    
    //Constants Table
    public static final int STATUS = 100;
    
    /** The project registry. */
    public static Registry projectReg =
        Registry.getRegistry("com.teamcenter.rac.project.project");
    /**
     * Both registries must stay declared above every field that reads them, because static fields
     * are initialized in textual order and a lookup placed earlier would see null.
     */
    public static Registry orgReg =
            Registry.getRegistry("com.teamcenter.rac.common.organization.organization");
    
    // Org methods
    public static String USER = "User";
    /**
     * Each image here is created once and shared by every user of the class, so callers should not
     * dispose it.
     */
    public static Image CLEAR_BUTTON_IMAGE = AbstractUIPlugin.
            imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(),"icons/clear_16.png").createImage();
    public static final String CLEAR_BUTTON_TEXT = 
        projectReg.getString("clearProjectButton.LABEL", "Clear");
    /**
     * Unlike the two-argument lookups around it, this lookup and the other one-argument lookups
     * below carry no fallback text.
     */
    public static final String OPTIONS_TEXT = projectReg.getString("preferencesAction.TIP");
    public static final int TOOL_TIP_SIZE = 50;
    
    public static final String FIND_USER_BUTTON_TIP =  orgReg.getString("userButton.TIP", 
            "Enter a name to do Find in Display");
    
    public static final String FIND_ROLE_BUTTON_TIP =  orgReg.getString("roleButton.TIP", 
            "Enter a name to do Find in Display");
    
    public static final String FIND_GROUP_BUTTON_TIP =  orgReg.getString("groupButton.TIP", 
            "Enter a name to do Find in Display");
    
    public static Image USER_BUTTON_IMAGE = AbstractUIPlugin.
            imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(),"icons/user_16.png").createImage();
    
    /**
     * Unlike the other bundle images, this one is loaded from a package-style folder path inside
     * the same bundle.
     */
    public static Image ROLE_BUTTON_IMAGE = AbstractUIPlugin.
            imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(),"com/teamcenter/rac/common/images/role_16.png").createImage();
    
    public static String FIND_TEXT_TIP = projectReg.getString(
            "findText.TIP", "Enter a name to do Find in Display");

    public static String FIND_BUTTON_TIP = projectReg.getString(
            "findButton.TIP", "Perform Find in Display");
    
    /**
     * Registry icons take two steps: the registry resolves the key to an icon, and ImageUtilities
     * turns that icon into a descriptor from which the SWT image is made.
     */
    public static Image FIND_BUTTON_ICON = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("findButton.ICON")).createImage();

    // Intermediate icons
    public static Image GROUP_BUTTON_IMAGE = AbstractUIPlugin.
            imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(),
                    "icons/group_16.png").createImage();
    
    public static Image ADD_TEAM_BUTTON_IMAGE = 
            ImageUtilities.getImageDescriptor(projectReg.
                    getImageIcon("addMemberButton.ICON")).createImage();
    public static Image REMOVE_TEAM_BUTTON_IMAGE = 
            ImageUtilities.getImageDescriptor(projectReg.
                    getImageIcon("removeMemberButton.ICON")).createImage();    
    
    public static Image REFRESH_BUTTON_IMAGE = AbstractUIPlugin.
            imageDescriptorFromPlugin(Activator.getDefault().getBundleSymbolicName(),
                    "icons/refresh_16.png").createImage();
    
    public static String REFRESH_TEXT = projectReg.getString("refreshAction.NAME");
    
    // top node's icon 
    public static Image PROJECT_IMAGE = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("projectDefinitionTab.ICON")).createImage();
    
    // Project team member icon
    public static Image PROJECT_TEAM_ICON = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("groupMember.ICON")).createImage();
    
    // Project Menu Actions
    // Create
    public static Image CREATE_ICON = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("create.ICON")).createImage();
    /**
     * Each menu action pairs an icon and a label read from matching project registry keys.
     */
    public static String CREATE_TEXT = projectReg.getString("createProjectButton.LABEL");
    
    // Modify
    public static Image MODIFY_ICON = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("modify.ICON")).createImage();
    public static String MODIFY_TEXT = projectReg.getString("modifyProjectButton.LABEL");
    
    // Copy
    public static Image COPY_ICON = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("copy.ICON")).createImage();
    public static String COPY_TEXT = projectReg.getString("copyProjectButton.LABEL");
    
    // Delete
    public static Image DELETE_ICON = 
        ImageUtilities.getImageDescriptor(
            projectReg.getImageIcon("delete.ICON")).createImage(); 
    public static String DELETE_TEXT = projectReg.getString("deleteProjectButton.LABEL");
    
    
    // Create Constants
    public static String CREATE_MESSAGE = projectReg.getString("createProject.MESSAGE", "Creating Project");
}
