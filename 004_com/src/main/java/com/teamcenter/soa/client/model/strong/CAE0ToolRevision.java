package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A tool revision that refers to one configuration object per area and holds one boolean per area.
 * Each getter reads a single property by its exact name.
 */
public class CAE0ToolRevision extends CAEItemRevision {
    /**
     * Constructs a CAE0ToolRevision object of the specified type and unique id.
     * @param type The type of the CAE0ToolRevision.
     * @param uid The uid of the CAE0ToolRevision.
     */
    public CAE0ToolRevision(Type type, String uid)
    {
        // Type and uid go to the base class unchanged. No state is kept here.
        super(type, uid);
    }

    /**
     * Gets the cae0GeneralConfig property object.
     */
    public CAE0ToolGeneralConfig get_cae0GeneralConfig()
            throws NotLoadedException
    {
        // Each configuration getter casts the stored reference to a concrete class. A reference to
        // any other class throws ClassCastException, and a null reference comes back as null, so
        // callers check it before use.
        Property prop = getPropertyObject("cae0GeneralConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolGeneralConfig)obj;
    }

    /**
     * Gets the cae0LaunchParamConfig property object.
     */
    public CAE0ToolLaunchParameters get_cae0LaunchParamConfig()
            throws NotLoadedException
    {
        // The returned object's getters read that object's own properties, not this revision's.
        // Those properties must be loaded on it as well.
        Property prop = getPropertyObject("cae0LaunchParamConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolLaunchParameters)obj;
    }

    /**
     * Gets the cae0InputConfig property object.
     */
    public CAE0ToolInputConfig get_cae0InputConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0InputConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolInputConfig)obj;
    }

    /**
     * Gets the cae0OutputConfig property object.
     */
    public CAE0ToolOutputConfig get_cae0OutputConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0OutputConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolOutputConfig)obj;
    }

    /**
     * Gets the cae0FeedbackConfig property object.
     */
    public CAE0ToolFeedbackConfig get_cae0FeedbackConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0FeedbackConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolFeedbackConfig)obj;
    }

    /**
     * Gets the cae0AccessConfig property object.
     */
    public CAE0ToolAccessControl get_cae0AccessConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0AccessConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolAccessControl)obj;
    }

    /**
     * Gets the cae0AttributeTransferConfig property object.
     */
    public CAE0ToolAttributeConfig get_cae0AttributeTransferConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0AttributeTransferConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolAttributeConfig)obj;
    }

    /**
     * Gets the cae0InputParameterConfig property object.
     */
    public CAE0ToolInputParameters get_cae0InputParameterConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0InputParameterConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolInputParameters)obj;
    }

    /**
     * Gets the cae0EnvVariablesConfig property object.
     */
    public CAE0ToolEnvVariables get_cae0EnvVariablesConfig()
            throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0EnvVariablesConfig");
        ModelObject obj = prop.getModelObjectValue();
        return (CAE0ToolEnvVariables)obj;
    }

    /**
     * Gets the cae0isGeneralInherited property value.
     */
    public boolean get_cae0isGeneralInherited() throws NotLoadedException
    {
        // The boolean flags are read on their own. Nothing here links a flag to its configuration
        // reference or checks that the two agree.
        Property prop = getPropertyObject("cae0isGeneralInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isLaunchParamInherited property value.
     */
    public boolean get_cae0isLaunchParamInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isLaunchParamInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isEnvVarInherited property value.
     */
    public boolean get_cae0isEnvVarInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isEnvVarInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isInputConfigInherited property value.
     */
    public boolean get_cae0isInputConfigInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isInputConfigInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isOutputConfigInherited property value.
     */
    public boolean get_cae0isOutputConfigInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isOutputConfigInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isInputParamInherited property value.
     */
    public boolean get_cae0isInputParamInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isInputParamInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isAttribConfigInherited property value.
     */
    public boolean get_cae0isAttribConfigInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isAttribConfigInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isAccesControlInherited property value.
     */
    public boolean get_cae0isAccesControlInherited() throws NotLoadedException
    {
        // The key must match the property name character for character, so keep its spelling
        // exactly as written when editing.
        Property prop = getPropertyObject("cae0isAccesControlInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0isFeedbackInherited property value.
     */
    public boolean get_cae0isFeedbackInherited() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0isFeedbackInherited");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0IsSeparator property value.
     */
    public boolean get_cae0IsSeparator() throws NotLoadedException
    {
        // cae0IsSeparator uses a capital "Is", unlike the other flags. The key is case-sensitive
        // and must stay as written.
        Property prop = getPropertyObject("cae0IsSeparator");
        return prop.getBoolValue();
    }

}
