package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0Subset' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Mdl0ModelArtifact
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0Subset extends Mdl0ModelArtifact
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0Subset(Type type, String uid)
    {
        super(type, uid);
    }

    public  POM_object get_rlz0OwningObject() throws NotLoadedException
    {
        // Typed POM_object here, while Rlz0SubsetInstance reads the same property name typed as
        // Rlz0Subset. The two are separate methods, not an override.
        return (POM_object)getPropertyObject("rlz0OwningObject").getModelObjectValue();
    }

    public  double[] get_rlz0Transform() throws NotLoadedException
    {
        // Returns the double array as given; this class applies no length or layout check.
        return getPropertyObject("rlz0Transform").getDoubleArrayValue();
    }

    /**
     * rlz0CSId differs in case and spelling from rlz0cs_id in Rlz0RealizationMap. Names are
     * matched exactly, so keep both as written.
     */
    public  String get_rlz0CSId() throws NotLoadedException
    {
        return getPropertyObject("rlz0CSId").getStringValue();
    }

    public  ModelObject get_rlz0SubsetInstance() throws NotLoadedException
    {
        // No cast, so any referenced type comes back as a plain ModelObject.
        return getPropertyObject("rlz0SubsetInstance").getModelObjectValue();
    }

    public  String get_rlz0Purpose() throws NotLoadedException
    {
        return getPropertyObject("rlz0Purpose").getStringValue();
    }

    public  String get_rlz0SourceObjectId() throws NotLoadedException
    {
        return getPropertyObject("rlz0SourceObjectId").getStringValue();
    }

    public  String get_rlz0SourceObjectName() throws NotLoadedException
    {
        return getPropertyObject("rlz0SourceObjectName").getStringValue();
    }

    public  String get_rlz0SourceObjectType() throws NotLoadedException
    {
        return getPropertyObject("rlz0SourceObjectType").getStringValue();
    }

}
