package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The super class which is the root of the hierarchy.
 * 
 */
public class Qc0MasterCharSpec extends Qc0MasterQualityObject
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Qc0MasterCharSpec(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "qc0Criticality" property object.
     * The property setup to determine whether a characteristic is a "Critical", "Major" or "Minor" to
     * safety or product functionality.
     *
     */
    public String get_qc0Criticality() throws NotLoadedException
    {
        // Returned as a raw string; the listed criticality values are not validated here.
        String ret = getPropertyObject("qc0Criticality").getStringValue();
        return ret;
    }

    /**
     * Gets the "qc0Context" property object.
     * The property represents the context for the qc0MasterCharSpec characteristics specification
     * template.
     *
     */
    public String get_qc0Context() throws NotLoadedException
    {
        String ret = getPropertyObject("qc0Context").getStringValue();
        return ret;
    }

    /**
     * Gets the "qc0GroupReference" property object.
     * This property represents groupings that have characteristics as members. This grouping can be by
     * process, part, feature, etc.
     *
     */
    public Qc0CharacteristicsGroup get_qc0GroupReference() throws NotLoadedException
    {
        // Cast target is Qc0CharacteristicsGroup; any other referenced type throws
        // ClassCastException.
        Qc0CharacteristicsGroup obj = (Qc0CharacteristicsGroup)getPropertyObject("qc0GroupReference").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "Qc0HasActions" property object.
     * List of related Actions
     *
     */
    public ModelObject[] get_Qc0HasActions() throws NotLoadedException
    {
        // Same property and getter name as Qc0Failure.get_Qc0HasActions. It is declared separately
        // because Qc0Failure does not extend this class.
        ModelObject[] ret = getPropertyObject("Qc0HasActions").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "Qc0HasFailures" property object.
     * List of related Failures or dispositions.
     *
     */
    public ModelObject[] get_Qc0HasFailures() throws NotLoadedException
    {
        // The element type is not fixed by this getter, so check each element before casting.
        ModelObject[] ret = getPropertyObject("Qc0HasFailures").getModelObjectArrayValue();
        return ret;
    }
}
