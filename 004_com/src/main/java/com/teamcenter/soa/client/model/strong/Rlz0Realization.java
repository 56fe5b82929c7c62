package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0Realization' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- POM_application_object
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0Realization extends POM_application_object
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0Realization(Type type, String uid)
    {
        // Adds no state of its own; type and uid are handed to POM_application_object.
        super(type, uid);
    }

    public  POM_object get_rlz0target_model() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("rlz0target_model").getModelObjectValue();
    }

    public  RevisionRule get_rlz0revision_rule() throws NotLoadedException
    {
        return (RevisionRule)getPropertyObject("rlz0revision_rule").getModelObjectValue();
    }

    public  String[] get_rlz0revrule_strings() throws NotLoadedException
    {
        // Unlike the VariantRule list in Rlz0ModelRealization, this needs no copy, since
        // getStringArrayValue already returns a String[].
        return getPropertyObject("rlz0revrule_strings").getStringArrayValue();
    }

    /**
     * The three sync flags are separate primitive booleans, each read independently, and each can
     * throw NotLoadedException on its own.
     */
    public  boolean get_rlz0sync_variant_exprs() throws NotLoadedException
    {
        return getPropertyObject("rlz0sync_variant_exprs").getBoolValue();
    }

    public  boolean get_rlz0sync_effectivity_exprs() throws NotLoadedException
    {
        return getPropertyObject("rlz0sync_effectivity_exprs").getBoolValue();
    }

    public  boolean get_rlz0sync_source_object_attr() throws NotLoadedException
    {
        return getPropertyObject("rlz0sync_source_object_attr").getBoolValue();
    }

}
