/*
 * Declares a client-side service contract with two operations. One takes measurable-attribute
 * candidates for each parent object plus one shared preference. The other takes search criteria.
 * Both answer with a ServiceData and a map from string keys to object arrays. The nested classes
 * are plain field holders whose constructors set strings and arrays to empty values, so callers
 * set only what they need. The namespace annotation ties the types to one XML schema namespace,
 * and each @InputParam lists names that match the method's arguments in order.
 */
package com.garvavio.services.loose.attrtargetmgmt._2015_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2015-03/AttributeTargetManagement")
public interface  AttributeTargetManagement
{
     /**
      * One preference object applies to every input in the same synchronize call; direction is a
      * free string, and no values are checked here.
      */
     public static class SyncMeasurableAttributePref
    {
        public  String[] inputRelations;
        public  String[] outputRelations;
        public  String  direction;

        public SyncMeasurableAttributePref( )
        {
             inputRelations = new String[0];
             outputRelations = new String[0];
            this.direction = "";
        }

    }

    public static class SyncMeasurableAttributeInput
    {
        public  String clientID ;
        public  ModelObject parentObj; 
        public  ModelObject[] attrCandidates; 

        public SyncMeasurableAttributeInput( )
        {
            this.clientID = "";
            this.parentObj = null;
            attrCandidates = new ModelObject[0];
        }
    }

    /**
     * serviceData is left null by default, while outputMap starts as an empty map rather than
     * null.
     */
    public static class SyncMeasurableAttributeResponse
    {
        public  ServiceData serviceData;

        public  Map<String, ModelObject[]> outputMap;

        public SyncMeasurableAttributeResponse ()
        {
            this.outputMap = new HashMap<String, ModelObject[]>();
        }
    }

    public static class DefinitionsResponse
    {
        public  ServiceData serviceData;

        public  Map<String, ModelObject[]> outputMap;

        public DefinitionsResponse ()
        {
            this.outputMap = new HashMap<String, ModelObject[]>();
        }
    }

    public static class DefinitionCriteria
    {
        public  String clientID;
        public  String itemOrRevType;
        public  String objectName;
        public  String[] enabledStatus;
        public  String[] disabledStatus;

        public DefinitionCriteria()
        {
            this.clientID = "";
            this.itemOrRevType = "";
            this.objectName = "";
            this.enabledStatus = new String[0];
            this.disabledStatus = new String[0];
        }
    }

	
    @InputParam(names={"inputs","pref"})
    SyncMeasurableAttributeResponse  synchronizeMeasuableAttributes(SyncMeasurableAttributeInput[] inputs,SyncMeasurableAttributePref pref);

    @InputParam(names={"inputs"})
   DefinitionsResponse getLatestDefinitions(DefinitionCriteria[] inputs);
}
