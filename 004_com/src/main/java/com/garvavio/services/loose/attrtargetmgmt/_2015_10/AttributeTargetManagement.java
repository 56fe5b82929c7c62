/*
 * Declares one delete operation for measurable attributes, which takes one input per parent object
 * and answers with a ServiceData plus a map of attributes that were not deleted. Constructors
 * default strings and arrays to empty and parentObj to null, so a caller must set parentObj
 * itself.
 */
package com.garvavio.services.loose.attrtargetmgmt._2015_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2015-10/AttributeTargetManagement")
public interface  AttributeTargetManagement

{
	public static class DeleteMeasurableAttributeInput
    {
        public  String clientID;
        public  ModelObject parentObj;
        public  ModelObject[] measurableAttributes;

        public DeleteMeasurableAttributeInput( )
        {
            this.clientID = "";
            this.parentObj = null;
            measurableAttributes = new ModelObject[0];
        }
    };

    /**
     * failedToDeleteAttrTagMap starts empty rather than null, so readers can iterate it without a
     * null check.
     */
    public static class DeleteMeasurableAttributesResponse
    {
        public  ServiceData serviceData;
        public  Map<String, ModelObject[]> failedToDeleteAttrTagMap;

        public DeleteMeasurableAttributesResponse()
        {
            this.failedToDeleteAttrTagMap = new HashMap<String, ModelObject[]>();
        }
    }

    @InputParam(names={"inputs"})
    DeleteMeasurableAttributesResponse  deleteMeasurableAttributes(DeleteMeasurableAttributeInput[] inputs);
}
