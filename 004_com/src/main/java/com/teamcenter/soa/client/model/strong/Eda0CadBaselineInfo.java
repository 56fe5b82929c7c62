package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Eda0CadBaselineInfo object.
 *
 */
public class Eda0CadBaselineInfo extends POM_object
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Eda0CadBaselineInfo(Type type, String uid)
    {
        // The type and uid pass to POM_object unchanged, and the class keeps no state of its own.
        super(type, uid);
    }

    /**
     * Gets the eda0BaselineName property.
     *
     * @return The eda0BaselineName property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_eda0BaselineName() throws NotLoadedException
    {
        return getPropertyObject("eda0BaselineName").getStringValue();
    }

    /**
     * Gets the eda0BaselineDate property.
     *
     * @return The eda0BaselineDate property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_eda0BaselineDate() throws NotLoadedException
    {
        // The date comes back as a raw String and is not parsed here. Any parsing or comparison is
        // up to the caller.
        return getPropertyObject("eda0BaselineDate").getStringValue();
    }

    /**
     * Gets the eda0OwningDesignInfo property.
     *
     * @return The eda0OwningDesignInfo property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public Eda0MentorDesignInfo get_eda0OwningDesignInfo() throws NotLoadedException
    {
        // Null passes this cast. An object that is not an Eda0MentorDesignInfo throws
        // ClassCastException.
        return (Eda0MentorDesignInfo)getPropertyObject("eda0OwningDesignInfo").getModelObjectValue();
    }
    
}
