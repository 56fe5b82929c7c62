package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The element stores the information on the mapping
 * between the source model definition Item elements to an Item realized in the realization.
 * 
 */
public class Rlz0ItemRealizationMap extends Rlz0RealizationMap
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Rlz0ItemRealizationMap(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "rlz0source_occ_id" property object.
     * This is the id of the source item used to derive this element.
     *
     */
    public String get_rlz0source_occ_id() throws NotLoadedException
    {
        // The id and its flag rlz0is_source_occ_id_fnv are read separately; read both to interpret
        // the id.
        String ret = getPropertyObject("rlz0source_occ_id").getStringValue();
        return ret;
    }

    /**
     * Gets the "rlz0is_source_occ_id_fnv" property object.
     * Boolean tag indicating whether source item id is FNV or not.
     *
     */
    public boolean get_rlz0is_source_occ_id_fnv() throws NotLoadedException
    {
        // Primitive boolean, never null.
        boolean ret = getPropertyObject("rlz0is_source_occ_id_fnv").getBoolValue();
        return ret;
    }

    /**
     * Gets the "rlz0SourceCSID" property object.
     * Points to the CSID map under the Rlz0ModelAnalysis item revision.
     *
     */
    public String get_rlz0SourceCSID() throws NotLoadedException
    {
        // A String here, while rlz0CSIDInParent below is an object reference.
        String ret = getPropertyObject("rlz0SourceCSID").getStringValue();
        return ret;
    }

    /**
     * Gets the "rlz0CSIDInParent" property object.
     * Points to the CSID map residing one level above thread.
     *
     */
    public Rlz0RealizationMap get_rlz0CSIDInParent() throws NotLoadedException
    {
        // Casts to the base type Rlz0RealizationMap, so any subclass, including
        // Rlz0ItemRealizationMap, is accepted.
        Rlz0RealizationMap obj = (Rlz0RealizationMap)getPropertyObject("rlz0CSIDInParent").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0SourceObject" property object.
     * This property contains the source part from where data has been populated on current object
     *
     */
    public POM_object get_rlz0SourceObject() throws NotLoadedException
    {
        // Cast target is POM_object, so any subclass of POM_object passes the cast.
        POM_object obj = (POM_object)getPropertyObject("rlz0SourceObject").getModelObjectValue();
        return obj;
    }
}
