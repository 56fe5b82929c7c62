package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Read-only accessors for a tool's launch settings. Each getter looks up one property on this
 * object by its exact name and converts it to the declared Java type.
 */
public class CAE0ToolLaunchParameters extends POM_object {
    /**
     * Constructs a CAE0ToolLaunchParameters object of the specified type and unique id.
     * @param type The type of the CAE0ToolLaunchParameters.
     * @param uid The uid of the CAE0ToolLaunchParameters.
     */
    public CAE0ToolLaunchParameters(Type type, String uid)
    {
        // Type and uid go to the base class unchanged. This class keeps no state of its own, so
        // every value comes from properties loaded on the object.
        super(type, uid);
    }

    /**
     * Gets the cae0LocalLaunch property value.
     */
    public boolean get_cae0LocalLaunch() throws NotLoadedException
    {
        // getPropertyObject can throw NotLoadedException, which every getter here passes on. A
        // property must be fetched with the object before its getter is called.
        Property prop = getPropertyObject("cae0LocalLaunch");
        // The result is a primitive boolean, so this getter never hands a null to the caller.
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0RemoteLaunch property value.
     */
    public boolean get_cae0RemoteLaunch() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0RemoteLaunch");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0LocalDetachedLaunch property value.
     */
    public boolean get_cae0LocalDetachedLaunch() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0LocalDetachedLaunch");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0ServerLaunch property value.
     */
    public boolean get_cae0ServerLaunch() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ServerLaunch");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0ScriptFilePath property value.
     */
    public boolean get_cae0ScriptFilePath() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptFilePath");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0ScriptIRDSPath property value.
     */
    public boolean get_cae0ScriptIRDSPath() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptIRDSPath");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0UnixTempLocation property value.
     */
    public String get_cae0UnixTempLocation() throws NotLoadedException
    {
        // Location values come back as plain strings, with no separator or existence check. The
        // Unix and Windows variants are separate properties, and neither is derived from the
        // other.
        Property prop = getPropertyObject("cae0UnixTempLocation");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0WindowsTempLocation property value.
     */
    public String get_cae0WindowsTempLocation() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0WindowsTempLocation");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0UseParamFile property value.
     */
    public boolean get_cae0UseParamFile() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0UseParamFile");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0ScriptFileUnixPath property value.
     */
    public String get_cae0ScriptFileUnixPath() throws NotLoadedException
    {
        // The Unix and Windows script paths, IR and DS values, and file names are each separate
        // keys. Changing a key string breaks only that one getter.
        Property prop = getPropertyObject("cae0ScriptFileUnixPath");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0ScriptFileWindowsPath property value.
     */
    public String get_cae0ScriptFileWindowsPath() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptFileWindowsPath");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0ScriptFileUnixIR property value.
     */
    public String get_cae0ScriptFileUnixIR() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptFileUnixIR");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0ScriptFileWinIR property value.
     */
    public String get_cae0ScriptFileWinIR() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptFileWinIR");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0ScriptFileUnixDS property value.
     */
    public String get_cae0ScriptFileUnixDS() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptFileUnixDS");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0ScriptFileWinDS property value.
     */
    public String get_cae0ScriptFileWinDS() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0ScriptFileWinDS");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0UnixScriptFileName property value.
     */
    public String get_cae0UnixScriptFileName() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0UnixScriptFileName");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0WinScriptFileName property value.
     */
    public String get_cae0WinScriptFileName() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0WinScriptFileName");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0UseStagingDirectory property value.
     */
    public boolean get_cae0UseStagingDirectory() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0UseStagingDirectory");
        return prop.getBoolValue();
    }

}
