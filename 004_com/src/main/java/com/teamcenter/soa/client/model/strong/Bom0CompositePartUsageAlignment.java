/*
 * Exposes an alignment between a part usage and its design data as typed Java getters. Each getter
 * reads one named property from the inherited property store and converts it. Every getter takes
 * the same path: getPropertyObject looks up the property by its exact key string, then a typed
 * accessor returns the value as a model object, string, double, double array, calendar or object
 * list. A cast is added where a narrower class is declared. No getter holds state of its own, and
 * each declares NotLoadedException, so callers must handle it on every read.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * Declares no fields of its own; everything returned below is read by key from the property store
 * of RuntimeBusinessObject and its ancestors.
 */
public class Bom0CompositePartUsageAlignment extends RuntimeBusinessObject
{
    /**
     * Passes the type descriptor and uid straight to the superclass with no checks, so any
     * handling of null arguments is left entirely to the superclass.
     */
    public Bom0CompositePartUsageAlignment(Type t, String uid) {
        super(t, uid);
    }
    /**
     * Returns an untyped ModelObject, as do the other plain reference getters, so any cast to a
     * concrete class happens at the caller, where a wrong cast would fail.
     */
    public ModelObject get_bom0Part() throws NotLoadedException {
        return getPropertyObject("bom0Part").getModelObjectValue();
    }
    public ModelObject get_bom0PartUsage() throws NotLoadedException {
        return getPropertyObject("bom0PartUsage").getModelObjectValue();
    }
    public ModelObject get_bom0PartUsageAlignment() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageAlignment").getModelObjectValue();
    }
    public ModelObject get_bom0AlignmentMember() throws NotLoadedException {
        return getPropertyObject("bom0AlignmentMember").getModelObjectValue();
    }
    public ModelObject get_bom0DesignElement() throws NotLoadedException {
        return getPropertyObject("bom0DesignElement").getModelObjectValue();
    }
    public ModelObject get_bom0ImmediateAlignedPU() throws NotLoadedException {
        return getPropertyObject("bom0ImmediateAlignedPU").getModelObjectValue();
    }
    public ModelObject get_bom0PartOccurrence() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrence").getModelObjectValue();
    }
    /**
     * Returns the check-out value as a string, unlike the reference getters around it; the user
     * who checked out is a separate property under key bom0CheckedOutUser.
     */
    public String get_bom0CheckedOut() throws NotLoadedException {
        return getPropertyObject("bom0CheckedOut").getStringValue();
    }
    public ModelObject get_bom0CheckedOutUser() throws NotLoadedException {
        return getPropertyObject("bom0CheckedOutUser").getModelObjectValue();
    }
    /**
     * Returns whatever double array getDoubleArrayValue yields; the key is spelled
     * bom0DEAbsoluteTransfrom, and that exact string is what gets looked up.
     */
    public double[] get_bom0DEAbsoluteTransfrom() throws NotLoadedException {
        return getPropertyObject("bom0DEAbsoluteTransfrom").getDoubleArrayValue();
    }
    public String get_bom0DesignEffDisplay() throws NotLoadedException {
        return getPropertyObject("bom0DesignEffDisplay").getStringValue();
    }
    public String get_bom0DesignEffFormula() throws NotLoadedException {
        return getPropertyObject("bom0DesignEffFormula").getStringValue();
    }
    public String get_bom0DesignElementIDInParent() throws NotLoadedException {
        return getPropertyObject("bom0DesignElementIDInParent").getStringValue();
    }
    public String get_bom0DesignElementRevisionID() throws NotLoadedException {
        return getPropertyObject("bom0DesignElementRevisionID").getStringValue();
    }
    /**
     * The cast narrows to ItemRevision: a value of another class raises ClassCastException here,
     * while a null value passes the cast and comes back as null.
     */
    public ItemRevision get_bom0DesignItemRev() throws NotLoadedException {
        return (ItemRevision) getPropertyObject("bom0DesignItemRev").getModelObjectValue();
    }
    public String get_bom0DesignItemRevDesc() throws NotLoadedException {
        return getPropertyObject("bom0DesignItemRevDesc").getStringValue();
    }
    public String get_bom0DesignItemRevID() throws NotLoadedException {
        return getPropertyObject("bom0DesignItemRevID").getStringValue();
    }
    public String get_bom0DesignItemRevName() throws NotLoadedException {
        return getPropertyObject("bom0DesignItemRevName").getStringValue();
    }
    /**
     * Copies the object list into a ReleaseStatus array sized to the list, so an empty property
     * gives a zero-length array; toArray throws ArrayStoreException if any element is not a
     * ReleaseStatus. The part and part-usage status getters use the same conversion.
     */
    public ReleaseStatus[] get_bom0DesignItemRevStatus() throws NotLoadedException {
        List<ModelObject> list = getPropertyObject("bom0DesignItemRevStatus").getModelObjectListValue();
        return list.toArray(new ReleaseStatus[list.size()]);
    }
    public String get_bom0DesignItemRevType() throws NotLoadedException {
        return getPropertyObject("bom0DesignItemRevType").getStringValue();
    }
    public String get_bom0DesignVariantFormula() throws NotLoadedException {
        return getPropertyObject("bom0DesignVariantFormula").getStringValue();
    }
    public String get_bom0PartDescription() throws NotLoadedException {
        return getPropertyObject("bom0PartDescription").getStringValue();
    }
    public String get_bom0PartID() throws NotLoadedException {
        return getPropertyObject("bom0PartID").getStringValue();
    }
    public String get_bom0PartName() throws NotLoadedException {
        return getPropertyObject("bom0PartName").getStringValue();
    }
    public String get_bom0PartOccurrenceID() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrenceID").getStringValue();
    }
    public String get_bom0PartRevisionID() throws NotLoadedException {
        return getPropertyObject("bom0PartRevisionID").getStringValue();
    }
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
     * Group, owner and last-modifying user are cast only to POM_system_class, which accepts any
     * subclass, so a caller needing a specific class must narrow further itself.
     */
    public POM_system_class get_bom0PartUsageGroupID() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartUsageGroupID").getModelObjectValue();
    }
    public String get_bom0PartUsageID() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageID").getStringValue();
    }
    public String get_bom0PartUsageName() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageName").getStringValue();
    }
    public POM_system_class get_bom0PartUsageOwner() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PartUsageOwner").getModelObjectValue();
    }
    /**
     * Returns a primitive double, so no null quantity can reach the caller through this getter.
     */
    public double get_bom0PartUsageQuantity() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageQuantity").getDoubleValue();
    }
    public String get_bom0PartUsageRevisionID() throws NotLoadedException {
        return getPropertyObject("bom0PartUsageRevisionID").getStringValue();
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
     * The last-modified date comes back as a Calendar, while the matching user is a separate key
     * read by the next getter.
     */
    public Calendar get_bom0PULastModDate() throws NotLoadedException {
        return getPropertyObject("bom0PULastModDate").getCalendarValue();
    }
    public POM_system_class get_bom0PULastModUser() throws NotLoadedException {
        return (POM_system_class) getPropertyObject("bom0PULastModUser").getModelObjectValue();
    }
    public String get_bom0UsageEffectivityDisplay() throws NotLoadedException {
        return getPropertyObject("bom0UsageEffectivityDisplay").getStringValue();
    }
    public String get_bom0UsageEffectivityFormula() throws NotLoadedException {
        return getPropertyObject("bom0UsageEffectivityFormula").getStringValue();
    }
    public String get_bom0UsageVariantFormula() throws NotLoadedException {
        return getPropertyObject("bom0UsageVariantFormula").getStringValue();
    }
}
