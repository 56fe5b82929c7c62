/*
 * Adds typed getters to a BOM line for properties keyed on a part breakdown element, the part it
 * holds, the parent part and related design data. Each getter looks up one property by exact key
 * through getPropertyObject and converts it with a typed accessor. It casts when the return type
 * is narrower than ModelObject. The keys fall into groups by prefix: bom0PartBrkdwn for the
 * element, bom0Part for the part, bom0ParentPart for the parent, and bom0Design for design links.
 * No getter keeps state; all reads go through the inherited store, and each declares
 * NotLoadedException for callers to handle.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * As a BOMLine subclass, an instance can be passed wherever a BOMLine is expected, and the getters
 * below are available alongside the inherited ones.
 */
public class Bom0PBELine extends BOMLine
{
    /**
     * Forwards the type descriptor and uid unchanged to BOMLine with no validation.
     */
    public Bom0PBELine(Type t, String uid) {
        super(t, uid);
    }
    /**
     * Returns an untyped ModelObject, as do the other reference getters through
     * bom0ContextDesignRevision, so the caller decides any cast.
     */
    public ModelObject get_bom0PartBreakdownElement() throws NotLoadedException {
        return getPropertyObject("bom0PartBreakdownElement").getModelObjectValue();
    }
    public ModelObject get_bom0Part() throws NotLoadedException {
        return getPropertyObject("bom0Part").getModelObjectValue();
    }
    public ModelObject get_bom0PartOccurrence() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrence").getModelObjectValue();
    }
    public ModelObject get_bom0PartOccurrencePath() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrencePath").getModelObjectValue();
    }
    public ModelObject get_bom0DesignAbsOcc() throws NotLoadedException {
        return getPropertyObject("bom0DesignAbsOcc").getModelObjectValue();
    }
    public ModelObject get_bom0DesignContext() throws NotLoadedException {
        return getPropertyObject("bom0DesignContext").getModelObjectValue();
    }
    public ModelObject get_bom0DesignLine() throws NotLoadedException {
        return getPropertyObject("bom0DesignLine").getModelObjectValue();
    }
    public ModelObject get_bom0PartOccAlignment() throws NotLoadedException {
        return getPropertyObject("bom0PartOccAlignment").getModelObjectValue();
    }
    public ModelObject get_bom0DesignElement() throws NotLoadedException {
        return getPropertyObject("bom0DesignElement").getModelObjectValue();
    }
    public ModelObject get_bom0ContextDesignRevision() throws NotLoadedException {
        return getPropertyObject("bom0ContextDesignRevision").getModelObjectValue();
    }
    /**
     * Unlike the getters above, this one narrows to Bom0OccDesignator: another class raises
     * ClassCastException, and null passes through.
     */
    public Bom0OccDesignator get_bom0OccDesignator() throws NotLoadedException {
        return (Bom0OccDesignator) getPropertyObject("bom0OccDesignator").getModelObjectValue();
    }
    public String get_bom0ParentPartDescription() throws NotLoadedException {
        return getPropertyObject("bom0ParentPartDescription").getStringValue();
    }
    public String get_bom0ParentPartID() throws NotLoadedException {
        return getPropertyObject("bom0ParentPartID").getStringValue();
    }
    public String get_bom0ParentPartName() throws NotLoadedException {
        return getPropertyObject("bom0ParentPartName").getStringValue();
    }
    public String get_bom0ParentPartRevision() throws NotLoadedException {
        return getPropertyObject("bom0ParentPartRevision").getStringValue();
    }
    public String get_bom0ParentPartType() throws NotLoadedException {
        return getPropertyObject("bom0ParentPartType").getStringValue();
    }
    /**
     * Effectivity is returned as a plain string; this class does no parsing of it.
     */
    public String get_bom0PartBrkdnElmEffectivity() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdnElmEffectivity").getStringValue();
    }
    public String get_bom0PartBrkdwnElemDesc() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElemDesc").getStringValue();
    }
    public String get_bom0PartBrkdwnElemID() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElemID").getStringValue();
    }
    public String get_bom0PartBrkdwnElemName() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElemName").getStringValue();
    }
    /**
     * Owner, owning group and last-modifying user are cast only to POM_system_class, so any finer
     * narrowing is left to the caller.
     */
    public POM_system_class get_bom0PartBrkdwnElemOwner() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartBrkdwnElemOwner").getModelObjectValue();
    }
    public POM_system_class get_bom0PartBrkdwnElemOwningGrp() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartBrkdwnElemOwningGrp").getModelObjectValue();
    }
    public String get_bom0PartBrkdwnElemRevision() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElemRevision").getStringValue();
    }
    public String get_bom0PartBrkdwnElemType() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElemType").getStringValue();
    }
    /**
     * The checked-out-by value is returned untyped, in contrast to the POM_system_class casts on
     * the owner getters.
     */
    public ModelObject get_bom0PartBrkdwnElmCheckOutBy() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElmCheckOutBy").getModelObjectValue();
    }
    public POM_system_class get_bom0PartBrkdwnElmLastModUsr() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartBrkdwnElmLastModUsr").getModelObjectValue();
    }
    public Calendar get_bom0PartBrkdwnElmLstModDate() throws NotLoadedException {
        return getPropertyObject("bom0PartBrkdwnElmLstModDate").getCalendarValue();
    }
    /**
     * Builds a ReleaseStatus array sized to the list, giving a zero-length array for an empty
     * list; any element that is not a ReleaseStatus makes toArray throw ArrayStoreException.
     */
    public ReleaseStatus[] get_bom0PartBrkdwnElmStatusList() throws NotLoadedException {
        List<ModelObject> list = getPropertyObject("bom0PartBrkdwnElmStatusList").getModelObjectListValue();
        return list.toArray(new ReleaseStatus[list.size()]);
    }
    public ModelObject get_bom0PartCheckedOutBy() throws NotLoadedException {
        return getPropertyObject("bom0PartCheckedOutBy").getModelObjectValue();
    }
    public String get_bom0PartDescription() throws NotLoadedException {
        return getPropertyObject("bom0PartDescription").getStringValue();
    }
    public String get_bom0PartID() throws NotLoadedException {
        return getPropertyObject("bom0PartID").getStringValue();
    }
    public Calendar get_bom0PartLastModifiedDate() throws NotLoadedException {
        return getPropertyObject("bom0PartLastModifiedDate").getCalendarValue();
    }
    public POM_system_class get_bom0PartLastModifiedUser() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartLastModifiedUser").getModelObjectValue();
    }
    public String get_bom0PartName() throws NotLoadedException {
        return getPropertyObject("bom0PartName").getStringValue();
    }
    public POM_system_class get_bom0PartOwner() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartOwner").getModelObjectValue();
    }
    public POM_system_class get_bom0PartOwningGroup() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartOwningGroup").getModelObjectValue();
    }
    public String get_bom0PartRevision() throws NotLoadedException {
        return getPropertyObject("bom0PartRevision").getStringValue();
    }
    /**
     * Same list-to-array conversion as the element status getter, here for the part's own statuses
     * under key bom0PartStatusList.
     */
    public ReleaseStatus[] get_bom0PartStatusList() throws NotLoadedException {
        List<ModelObject> list = getPropertyObject("bom0PartStatusList").getModelObjectListValue();
        return list.toArray(new ReleaseStatus[list.size()]);
    }
    public String get_bom0PartType() throws NotLoadedException {
        return getPropertyObject("bom0PartType").getStringValue();
    }
    /**
     * Quantity returns a primitive double, and the sequence below returns a primitive int, so
     * neither can be null.
     */
    public double get_bom0Quantity() throws NotLoadedException {
        return getPropertyObject("bom0Quantity").getDoubleValue();
    }
    public int get_bom0Sequence() throws NotLoadedException {
        return getPropertyObject("bom0Sequence").getIntValue();
    }
    /**
     * Narrows the unit of measure to UnitOfMeasure; a null value passes the cast unchanged.
     */
    public UnitOfMeasure get_bom0UOM() throws NotLoadedException {
        return (UnitOfMeasure) getPropertyObject("bom0UOM").getModelObjectValue();
    }
}
