package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class stores the configuration information for an
 * integration.
 */
public class CAE0ToolGeneralConfig extends POM_object
{
    /**
     * The constructor should only be called by the core framework.
     */
    public CAE0ToolGeneralConfig(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * This property contains the path of the icon file for the integration
     */   
    public String get_cae0IconFile() throws NotLoadedException
    {
        // The icon is stored as a path string here and also as a dataset through
        // get_cae0IconFileDataset. The two are read independently, and nothing keeps them
        // consistent.
        return getPropertyObject("cae0IconFile").getStringValue();
    }

    /** 
     * This property contains the path of the file displayed in the launch dialog
     */  
    public String get_cae0LaunchDlgDisplayFile() throws NotLoadedException
    {
        // The launch dialog file is likewise stored both as a path here and as a dataset through
        // get_cae0LaunchDlgFileDataset.
        return getPropertyObject("cae0LaunchDlgDisplayFile").getStringValue();
    }
  
    /** 
     * This property controls whether a progress monitor dialog will be displayed while
     * launching the tool.
     */
    public boolean get_cae0DisplayProgressMonitor() throws NotLoadedException
    {
        // The progress-monitor flag and the launch-dialog flag are independent booleans. Each
        // getter reads only its own property.
        return getPropertyObject("cae0DisplayProgressMonitor").getBoolValue();
    }

    /** 
     * This property controls whether a launch dialog is shown before launching the integration.
     */       
    public boolean get_cae0ShowLaunchDialog() throws NotLoadedException
    {
        return getPropertyObject("cae0ShowLaunchDialog").getBoolValue();
    }

    /** 
     * This property controls whether the user may select from multiple views
     * to receive analysis context from at launch time.
     */   
    public boolean get_cae0SelectFromMultipleViews() throws NotLoadedException
    {
        // A primitive boolean, so this getter never yields null. It controls only whether the user
        // chooses among views, not which views exist.
        return getPropertyObject("cae0SelectFromMultipleViews").getBoolValue();
    }

    /** 
     * Brief description of the integration.
     */   
    public String get_cae0BriefDescription() throws NotLoadedException
    {
        return getPropertyObject("cae0BriefDescription").getStringValue();
    }

    /** 
     * Returns the detail description text dataset for the integration
     */    
    public Dataset get_cae0DetailDescDataset() throws NotLoadedException
    {
        // The detail description is available only as a dataset. No string form is read, unlike
        // the brief description above.
        return (Dataset) getPropertyObject("cae0DetailDescDataset").getModelObjectValue();
    }

    /** 
     * Returns the icon dataset for the integration.
     */    
    public Dataset get_cae0IconFileDataset() throws NotLoadedException
    {
        return (Dataset) getPropertyObject("cae0IconFileDataset").getModelObjectValue();
    }

    /** 
     * Returns the launch dialog dataset for the integration
     */     
    public Dataset get_cae0LaunchDlgFileDataset() throws NotLoadedException
    {
        return (Dataset) getPropertyObject("cae0LaunchDlgFileDataset").getModelObjectValue();
    }

    /** 
     * Returns whether the user credentials will be sent
     */
    public boolean get_cae0SendUserCredentials() throws NotLoadedException
    {
        // Only a flag is read here. This class stores and returns no credentials itself.
        return getPropertyObject("cae0SendUserCredentials").getBoolValue();
    }
}
