package com.teamcenter.services.internal.strong.structuremanagement._2018_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RuntimeBusinessObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Requests for these operations are bound to this schema namespace; the year and month in it match
 * the package's version.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/StructureManagement/2018-11/MassUpdate")
public interface MassUpdate
{
    /**
     * This operation allows a user to push changes made to the change object to all the impacted
     * assemblies.
     * 
     * @param changeObject -
     *        Input change object
     * @param impactedObjectsInfo -
     *        Objects which are impacted by changes in the change object
     * 
     * @return Result status of the operation.
     */
    @Deprecated
    @InputParam(names =
    { "changeObject", "impactedObjectsInfo" })
    public ServiceData saveImpactedAssemblies(ItemRevision changeObject,
            SaveImpactedAssembliesIn[] impactedObjectsInfo);

    /**
     * This operation allows a user to check if the change object has any active markup associated.
     * 
     * @param changeObject -
     *        Input change object
     * 
     * @return "true", if any active markup is associated to given change objects.
     * "false", if any active markup is not associated to given change objects
     */
    @Deprecated
    @InputParam(names = "changeObject")
    public HasActiveMarkupAssociatedOut hasActiveMarkupAssociated(ItemRevision changeObject);

    /**
     * This structure stores Mass Update Change Objects
     */
    public static class MassUpdateChange
    {
        /**
         * A change names one property and its new value; both travel as strings, whatever the
         * property's type.
         */
        public String propName = "";
        public String propValue = "";
    }

    /**
     * This structure stores Assembly Line of the Impacted assembly.
     */
    public static class SaveImpactedAssembliesIn
    {
        /**
         * Defaults to null and must be set by the caller; an entry left at its defaults also
         * carries no changes.
         */
        public RuntimeBusinessObject impactedObject = null;
        public MassUpdateChange[] massUpdateChanges = new MassUpdateChange[0];
    }

    /**
     * Result of the hasActiveMarkupAssociated operation, with its service data.
     */
    public static class HasActiveMarkupAssociatedOut
    {
        public boolean hasActiveMarkup = false;
        /**
         * Null until filled from a response; hasActiveMarkup reads false by default.
         */
        public ServiceData serviceData = null;
    }
}
