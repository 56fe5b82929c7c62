package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Accessors for a tool's optional input entry. Each value is read by exact property name from the
 * loaded object.
 */
public class CAE0ToolOptionalInputDetail extends POM_object {
    /**
     * Constructs a CAE0ToolOptionalInputDetail object of the specified type and unique id.
     * @param type The type of the CAE0ToolOptionalInputDetail.
     * @param uid The uid of the CAE0ToolOptionalInputDetail.
     */
    public CAE0ToolOptionalInputDetail(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the cae0InputObjectType property value.
     */
    public String get_cae0InputObjectType() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0InputObjectType");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0InputDescription property value.
     */
    public String get_cae0InputDescription() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0InputDescription");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0InputExportDirectory property value.
     */
    public String get_cae0InputExportDirectory() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0InputExportDirectory");
        return prop.getStringValue();
    }

    /**
     * Gets the cae0InputVisible property value.
     */
    public boolean get_cae0InputVisible() throws NotLoadedException
    {
        Property prop = getPropertyObject("cae0InputVisible");
        return prop.getBoolValue();
    }

    /**
     * Gets the cae0InputDefaultValue property object.
     */
    public ItemRevision get_cae0InputDefaultValue()
            throws NotLoadedException
    {
        // The reference is cast to ItemRevision, so a referenced object of another class throws
        // ClassCastException. If getModelObjectValue returns null, the cast passes the null
        // through to the caller.
        Property prop = getPropertyObject("cae0InputDefaultValue");
        ModelObject obj = prop.getModelObjectValue();
        return (ItemRevision)obj;
    }

}
