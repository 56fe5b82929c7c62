package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'Rlz0RealizedItem' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- Mdl0ConditionalElement
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class Rlz0RealizedItem extends Mdl0ConditionalElement
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public Rlz0RealizedItem(Type type, String uid)
    {
        super(type, uid);
    }

    public  String get_rlz0Category() throws NotLoadedException
    {
        return getPropertyObject("rlz0Category").getStringValue();
    }

    public  String get_rlz0ElementId() throws NotLoadedException
    {
        return getPropertyObject("rlz0ElementId").getStringValue();
    }

    /**
     * Primitive boolean, so there is no null case.
     */
    public  boolean get_rlz0IsLeaf() throws NotLoadedException
    {
        return getPropertyObject("rlz0IsLeaf").getBoolValue();
    }

    /**
     * rlz0PresentedParent and rlz0ReuseElement are cast to this same class, so a referenced object
     * of any other type raises ClassCastException; null passes the cast.
     */
    public  Rlz0RealizedItem get_rlz0PresentedParent() throws NotLoadedException
    {
        return (Rlz0RealizedItem)getPropertyObject("rlz0PresentedParent").getModelObjectValue();
    }

    public  ItemRevision get_rlz0SourceObject() throws NotLoadedException
    {
        // Cast to ItemRevision, narrower than the POM_object used for source references in
        // Rlz0ModelRealizationMap.
        return (ItemRevision)getPropertyObject("rlz0SourceObject").getModelObjectValue();
    }

    public  String get_rlz0ThreadInParentSource() throws NotLoadedException
    {
        return getPropertyObject("rlz0ThreadInParentSource").getStringValue();
    }

    public  Rlz0RealizedItem get_rlz0ReuseElement() throws NotLoadedException
    {
        return (Rlz0RealizedItem)getPropertyObject("rlz0ReuseElement").getModelObjectValue();
    }

    public  String get_rlz0IdInParent() throws NotLoadedException
    {
        return getPropertyObject("rlz0IdInParent").getStringValue();
    }

    public  ModelObject[] get_rlz0SourceSpecification() throws NotLoadedException
    {
        // Returned uncast as ModelObject[]; unlike the list-backed getters elsewhere, no element
        // type is checked.
        return getPropertyObject("rlz0SourceSpecification").getModelObjectArrayValue();
    }

}
