/*
 * Adds typed getters to a BOM line for properties keyed on a part usage, its part, the design line
 * and the part occurrence. Each getter reads one property by exact key via getPropertyObject and
 * converts it with a typed accessor, casting references where the return type is narrower than
 * ModelObject. No getter keeps state, and each declares NotLoadedException, so every read must be
 * guarded by the caller.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

public class Bom0PULine extends BOMLine
{
    public Bom0PULine(Type t, String uid) {
        super(t, uid);
    }
    /**
     * The reference getters from here through bom0PartOccurrence return untyped ModelObject
     * values, leaving any cast to the caller.
     */
    public ModelObject get_bom0PartUsage() throws NotLoadedException {
        return getPropertyObject("bom0PartUsage").getModelObjectValue();
    }
    public ModelObject get_bom0Part() throws NotLoadedException {
        return getPropertyObject("bom0Part").getModelObjectValue();
    }
    public ModelObject get_bom0DesignLine() throws NotLoadedException {
        return getPropertyObject("bom0DesignLine").getModelObjectValue();
    }
    public ModelObject get_bom0PartOccurrence() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrence").getModelObjectValue();
    }
    public String get_bom0PartDescription() throws NotLoadedException {
        return getPropertyObject("bom0PartDescription").getStringValue();
    }
    /**
     * The key is spelled bom0PartId here, while the alignment and breakdown-line classes pass
     * bom0PartID. The string given to getPropertyObject is exactly what gets looked up, and the
     * same holds for the Id-suffixed revision and usage keys below.
     */
    public String get_bom0PartId() throws NotLoadedException {
        return getPropertyObject("bom0PartId").getStringValue();
    }
    public String get_bom0PartName() throws NotLoadedException {
        return getPropertyObject("bom0PartName").getStringValue();
    }
    public String get_bom0PartOccurrenceID() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrenceID").getStringValue();
    }
    public String get_bom0PartRevisionId() throws NotLoadedException {
        return getPropertyObject("bom0PartRevisionId").getStringValue();
    }
    /**
     * Converts the status list into a ReleaseStatus array of equal length, so an empty list gives
     * a zero-length array; an element of another class makes toArray throw ArrayStoreException.
     * The usage status getter does the same.
     */
    public ReleaseStatus[] get_bom0PartStatus() throws NotLoadedException {
        List<ModelObject> list = getPropertyObject("bom0PartStatus").getModelObjectListValue();
        return list.toArray(new ReleaseStatus[list.size()]);
    }
    public String get_bom0PartType() throws NotLoadedException {
        return getPropertyObject("bom0PartType").getStringValue();
    }
    public String get_bom0PartUsageDescription() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageDescription").getStringValue();
    }
    /**
     * Group, owner and last-modifying user are cast only to POM_system_class, so callers narrow
     * further if they need a specific class.
     */
    public POM_system_class get_bom0PartUsageGroupID() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartUsageGroupID").getModelObjectValue();
    }
    public String get_bom0PartUsageId() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageId").getStringValue();
    }
    public String get_bom0PartUsageName() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageName").getStringValue();
    }
    public POM_system_class get_bom0PartUsageOwner() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartUsageOwner").getModelObjectValue();
    }
    /**
     * Returns a primitive double, so no null quantity reaches the caller.
     */
    public double get_bom0PartUsageQuantity() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageQuantity").getDoubleValue();
    }
    public String get_bom0PartUsageRevisionId() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageRevisionId").getStringValue();
    }
    public ReleaseStatus[] get_bom0PartUsageStatus() throws NotLoadedException {
        List<ModelObject> list = getPropertyObject("bom0PartUsageStatus").getModelObjectListValue();
        return list.toArray(new ReleaseStatus[list.size()]);
    }
    public String get_bom0PartUsageType() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageType").getStringValue();
    }
    public UnitOfMeasure get_bom0PartUsageUOM() throws NotLoadedException {
        return (UnitOfMeasure) getPropertyObject("bom0PartUsageUOM").getModelObjectValue();
    }
    /**
     * The checked-out user comes back untyped, unlike the POM_system_class casts used for owner
     * and modifier.
     */
    public ModelObject get_bom0PUCheckedOutUser() throws NotLoadedException {
        return getPropertyObject("bom0PUCheckedOutUser").getModelObjectValue();
    }
    /**
     * Effectivity and variant formulas are returned as raw strings; nothing in this class parses
     * them.
     */
    public String get_bom0PUEffectivityFormula() throws NotLoadedException {
        return getPropertyObject("bom0PUEffectivityFormula").getStringValue();
    }
    public Calendar get_bom0PULastModifiedDate() throws NotLoadedException {
        return getPropertyObject("bom0PULastModifiedDate").getCalendarValue();
    }
    public POM_system_class get_bom0PULastModifiedUser() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PULastModifiedUser").getModelObjectValue();
    }
    public String get_bom0PUVariantFormula() throws NotLoadedException {
        return getPropertyObject("bom0PUVariantFormula").getStringValue();
    }
}
