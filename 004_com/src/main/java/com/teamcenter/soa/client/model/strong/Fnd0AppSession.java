package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Fnd0AppSession object.
 *
 */
public class Fnd0AppSession extends WorkspaceObject
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Fnd0AppSession(Type type, String uid)
    {
        // Adds share settings and two reference lists to those of WorkspaceObject.
        super(type, uid);
    }

    /**
     * Gets the fnd0ShareLevel property.
     *
     * @return The fnd0ShareLevel property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_fnd0ShareLevel() throws NotLoadedException
    {
        // The share level is a String, while read and write sharing are separate booleans. Nothing
        // here checks that they agree.
        return getPropertyObject("fnd0ShareLevel").getStringValue();
    }

    /**
     * Gets the fnd0Roots property.
     *
     * @return The fnd0Roots property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public ModelObject[] get_fnd0Roots() throws NotLoadedException
    {
        // The elements are typed only as ModelObject, so callers must check each one before
        // casting it.
        return getPropertyObject("fnd0Roots").getModelObjectArrayValue();
    }

    /**
     * Gets the fnd0AllowReadShare property.
     *
     * @return The fnd0AllowReadShare property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public boolean get_fnd0AllowReadShare() throws NotLoadedException
    {
        return getPropertyObject("fnd0AllowReadShare").getBoolValue();
    }

    /**
     * Gets the fnd0AllowWriteShare property.
     *
     * @return The fnd0AllowWriteShare property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public boolean get_fnd0AllowWriteShare() throws NotLoadedException
    {
        // With a primitive boolean return, an unset flag cannot be told apart from false.
        return getPropertyObject("fnd0AllowWriteShare").getBoolValue();
    }

    /**
     * Gets the Fnd0ISessionCADData property.
     *
     * @return The Fnd0ISessionCADData property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public ModelObject[] get_Fnd0ISessionCADData() throws NotLoadedException
    {
        // Unlike the other names here, this property name starts with a capital letter. Keep the
        // literal exactly as written.
        return getPropertyObject("Fnd0ISessionCADData").getModelObjectArrayValue();
    }
    
}
