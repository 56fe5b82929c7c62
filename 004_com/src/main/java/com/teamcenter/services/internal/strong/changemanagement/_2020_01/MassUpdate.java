package com.teamcenter.services.internal.strong.changemanagement._2020_01;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RuntimeBusinessObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * MassUpdate wsdl Service Interface
 * 
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/ChangeManagement/2020-01/MassUpdate")
public interface MassUpdate
{
    /**
     * This service checks if the change object has active markups associated.
     * 
     */
    @InputParam(names={"changeObject"})
    public HasActiveMarkupAssociatedOut hasActiveMarkupAssociated( ItemRevision changeObject );

    /**
     * This service is used for Save the impacted objects and changes in mass update.
     * 
     */
    @InputParam(names={"changeObject", "impactedObjectsInfo"})
    public ServiceData saveImpactedAssemblies( ItemRevision changeObject, SaveImpactedAssembliesIn[] impactedObjectsInfo );


    public static class HasActiveMarkupAssociatedOut
    {
        /**
         *     This variable will hold all the partial errors which will occur for all objects passed to this
         *     service operation.
         * 
         */
        public ServiceData serviceData;
        /**
         * This is false unless the response sets it.
         */
        public boolean hasActiveMarkup;
    }

    /**
     * Both the property name and the value are plain strings, so every value is sent as text
     * whatever the property's type.
     */
    public static class MassUpdateChange
    {
        public String propName="";
        public String propValue="";
    }

    public static class SaveImpactedAssembliesIn
    {
        /**
         * impactedObject defaults to null, while massUpdateChanges defaults to an empty array.
         */
        public RuntimeBusinessObject impactedObject=null;
        public MassUpdate.MassUpdateChange[] massUpdateChanges=new MassUpdate.MassUpdateChange[0];
    }

}
