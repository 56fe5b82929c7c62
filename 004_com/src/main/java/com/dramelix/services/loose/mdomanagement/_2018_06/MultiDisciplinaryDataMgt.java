/*
 * Declares a client-side contract with three batch operations. Each takes an array of input
 * records and returns a response that pairs an output array with a ServiceData. The nested classes
 * are plain field holders whose defaults (empty strings, empty arrays, null object references)
 * mean a freshly built record never holds a null string or array. Every input and output record
 * carries a clientId string.
 */
package com.dramelix.services.loose.mdomanagement._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace annotation binds these operations to the 2018-06 schema, separate from the 2017_05
 * contract whose RelevancyInformation type is reused below.
 */
@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2018-06/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt {
    /**
     * InputParam supplies the name 'inputs' for the array argument, because Java does not keep
     * parameter names at runtime by default.
     */
    @InputParam(names = "inputs")
    GetDomainRelevancyOfAnObjectResp getDomainRelevancyOfAnObject(
            GetDomainRelevancyInput[] inputs);

    @InputParam(names = "inputs")
    SplitDesignArtifactsResponse splitDesignArtifactsOfMDThread(
            SplitDesignArtifactInput[] inputs);

    @InputParam(names = "inputs")
    SplitDesignInstancesResponse splitDesignInstancesOfMDInstance(
            SplitDesignInstanceInput[] inputs);

    class GetDomainRelevancyInput {
        public String clientId="";
        public ModelObject inputObject =null;
        public String domain="";
    }

    class GetDomainRelevancyOfAnObjectOutput {
        public String clientId="";
        public String relevancyValue="";
        public boolean isDesignArtifactBased;
        /**
         * domainRelevancy starts as a new 2017_05 RelevancyInformation, so it can be read without
         * a null check before it is filled.
         */
        public com.dramelix.services.loose.mdomanagement._2017_05.MultiDisciplinaryDataMgt.RelevancyInformation domainRelevancy= new com.dramelix.services.loose.mdomanagement._2017_05.MultiDisciplinaryDataMgt.RelevancyInformation() ;
    }

    class GetDomainRelevancyOfAnObjectResp {
        /**
         * A response built without data has a zero-length output, so looping over it does nothing
         * instead of throwing a NullPointerException.
         */
        public GetDomainRelevancyOfAnObjectOutput[] output = new GetDomainRelevancyOfAnObjectOutput[0];
        public ServiceData serviceData;
    }

    class SplitDesignArtifactInput {
        public String clientId="";
        public ModelObject[] designArtifacts = new ModelObject[0];
        public boolean setValidationRequired;
    }

    class SplitDesignArtifactsOutput {
        public String clientId="";
        public boolean isSuccess;
        public ModelObject newMDTObject=null;
        public ModelObject updatedMDTObjects[] =new ModelObject[0];
    }

    class SplitDesignArtifactsResponse {
        public SplitDesignArtifactsOutput[] output=new SplitDesignArtifactsOutput[0];
        public ServiceData serviceData;
    }

    class SplitDesignInstanceInput {
        public String clientId="";
        public ModelObject[] designInstances = new ModelObject[0];
        /**
         * Unlike SplitDesignArtifactInput, this record also takes a context object, which is null
         * unless set.
         */
        public ModelObject context = null;
        public boolean setValidationRequired;
    }

    class SplitDesignInstancesOutput {
        public String clientId="";
        public boolean isSuccess;
        public ModelObject newMDIObject=null;
        public ModelObject updatedMDIObjects[]=new ModelObject[0];
    }

    class SplitDesignInstancesResponse {
        public SplitDesignInstancesOutput[] output=new SplitDesignInstancesOutput[0];
        public ServiceData serviceData;
    }

}
