package com.teamcenter.services.internal.loose.changemanagement._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The date segment of this namespace matches the _2020_01 package. The two types here are bound to
 * this schema, so the URI and the package have to change together.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/ChangeManagement/2020-01/MassUpdate")
public interface MassUpdate
{
    /**
     * This operation checks whether active markups are associated with the given change object
     * (\u201cchangeObject\u201d).
     */
    @InputParam(names = "changeObject")
    HasActiveMarkupAssociatedOut hasActiveMarkupAssociated(ModelObject changeObject);

    /**
     * This operation saves the properties changed for the impacted assemblies of the given change object.
     */
    @InputParam(names={"changeObject", "impactedObjectsInfo"})
    ServiceData saveImpactedAssemblies(ModelObject changeObject, SaveImpactedAssembliesIn[] impactedObjectsInfo);

    // @see MassUpdate#hasActiveMarkupAssociated()
    public static class HasActiveMarkupAssociatedOut {
        /**
         * This is a Java boolean with no initializer, so it reads false when the response does not
         * set it.
         */
        public boolean hasActiveMarkup;


        /**
         * This has no initializer and stays null until a response fills it. Check it before
         * reading partial results.
         */
        public ServiceData serviceData;


    }

    // @see MassUpdate#MassUpdate//SaveImpactedAssembliesIn
    public static class MassUpdateChange {
        /**
         * Name of changed property for impacted assembly
         */
        public String propName = "";

        /**
         * Changed value of property for impacted assembly
         */
        public String propValue = "";

    }

    // @see MassUpdate#saveImpactedAssemblies()
    public static class SaveImpactedAssembliesIn {
        /**
         * Impacted assembly.
         */
        public com.teamcenter.soa.client.model.ModelObject impactedObject = null;

        /**
         * Changes to properties for impacted assembly
         */
        public MassUpdateChange[]
                massUpdateChanges = new MassUpdateChange[0];


    }

}
