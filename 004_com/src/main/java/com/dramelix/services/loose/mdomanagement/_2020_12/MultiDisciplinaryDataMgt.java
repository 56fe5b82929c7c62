/*
 * Declares a client-side contract for linking, unlinking and querying links between 4G design
 * instances and BVR design instances. Each operation takes an array of input records under the
 * parameter name 'inputs'. A BVR instance is described by an occurrence thread path, a configured
 * object and a BVRAssemblyDetails holding topline and config data. A 4G instance is a single
 * ModelObject with an isPreciseLink flag. Linking returns the 2017_05 InstancesToLinkResponse2,
 * while unlinking and both lookups return types declared here; the two lookups share one response
 * shape.
 */
package com.dramelix.services.loose.mdomanagement._2020_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2020-12/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt {
    /**
     * This method's result type comes from the 2017_05 contract, so a change to that class also
     * changes what this method returns.
     */
    @InputParam(names = "inputs")
    com.dramelix.services.loose.mdomanagement._2017_05.MultiDisciplinaryDataMgt.InstancesToLinkResponse2 link4GAndBVRDesignInstances(BVRAnd4GDesignInstancesInput[] inputs);
    @InputParam(names = "inputs")
    InstancesToUnlinkResponse2 unlink4GAndBVRDesignInstances(BVRAnd4GDesignInstancesUnlinkInput[] inputs);
    @InputParam(names = "inputs")
    GetLinked4GAndBVRInstancesResponse getLinkedInstancesFor4G(GetLinkedInstancesInputFor4G[] inputs);
    @InputParam(names = "inputs")
    GetLinked4GAndBVRInstancesResponse getLinkedInstancesForBVR(GetLinkedInstancesInputForBVR[] inputs);

    class BVRAssemblyDetails {
        public ModelObject toplineObject = null;
        public ModelObject configData = null;

    }

    class BVRInstanceData {
        public String instanceOccThreadPath = "";
        public ModelObject configuredObject = null;
        public BVRAssemblyDetails assemblyDetails = new BVRAssemblyDetails();
    }

    class InstanceDataFor4G {
        public ModelObject designInstanceFor4G = null;
        public boolean isPreciseLink;
    }

    class BVRAnd4GDesignInstancesInput {
        public String clientId = "";
        public InstanceDataFor4G[] designInstancesFor4G = new InstanceDataFor4G[0];
        public BVRInstanceData[] bvrDesignInstances = new BVRInstanceData[0];
        public ModelObject mdoObject = null;
        public ModelObject context = null;
    }

    class InstancesToUnlinkOutput2 {
        public String clientId = "";
        public ModelObject[] instanceLinkingObject = new ModelObject[0];
    }

    class InstancesToUnlinkResponse2 {
        public InstancesToUnlinkOutput2[] output = new InstancesToUnlinkOutput2[0];
        public ServiceData serviceData;
    }

    class BVRAnd4GDesignInstancesUnlinkInput {
        public String clientId = "";
        public InstanceDataFor4G[] designInstancesFor4G = new InstanceDataFor4G[0];
        public BVRInstanceData[] bvrDesignInstances = new BVRInstanceData[0];
        public ModelObject context = null;
        /**
         * unlinkAllAssociatedDesignInstances is a primitive boolean, so it is false unless set
         * explicitly.
         */
        public boolean unlinkAllAssociatedDesignInstances;
    }

    class GetLinkedInstancesInputFor4G {
        public String clientId = "";
        public InstanceDataFor4G input4GDesignInstance = new InstanceDataFor4G();
        public ModelObject context = null;
        /**
         * Both config maps are HashMaps keyed by ModelObject, so lookups depend on ModelObject's
         * equals and hashCode, and putting a duplicate key replaces the earlier value.
         */
        public Map<ModelObject, ModelObject> configForOtherSide4GData = new HashMap<>();
        public BVRAssemblyDetails[] configForOtherSideBVRData = new BVRAssemblyDetails[0];
    }

    class GetLinkedInstancesInputForBVR {
        public String clientId = "";
        public BVRInstanceData inputBVRDesignInstance = new BVRInstanceData();
        public ModelObject context = null;
        public Map<ModelObject, ModelObject> configForOtherSide4GData = new HashMap<>();
        public BVRAssemblyDetails[] configForOtherSideBVRData = new BVRAssemblyDetails[0];
    }

    /**
     * Each impacted entry carries both a 4G object and BVR data, plus two validation flags and
     * lists of relevant and irrelevant domain names; the lists default to empty arrays, not null.
     */
    class Impacted4GAndBVRInstanceInfo {
        public ModelObject designInstanceFor4G = null;
        public BVRInstanceData bvrInstanceData = new BVRInstanceData();
        public boolean needsValidation;
        public boolean isValidated;
        public String[] relevantDomains = new String[0];
        public String[] irrelevantDomains = new String[0];
    }

    class Linked4GAndBVRInstances {
        public ModelObject context = null;
        public ModelObject mdiObject = null;
        public ModelObject[] mdoObjectsLinkedToMDI = new ModelObject[0];
        public Impacted4GAndBVRInstanceInfo[] instancesInfo = new Impacted4GAndBVRInstanceInfo[0];
    }

    class Linked4GAndBVRInstancesOuput {
        public String clientId = "";
        /**
         * hasLinkedInstance is kept apart from linkedInstances; an output built without setting it
         * reads false even if the array has entries.
         */
        public boolean hasLinkedInstance;
        public Linked4GAndBVRInstances[] linkedInstances = new Linked4GAndBVRInstances[0];
    }

    class GetLinked4GAndBVRInstancesResponse {
        public Linked4GAndBVRInstancesOuput[] output = new Linked4GAndBVRInstancesOuput[0];
        public ServiceData serviceData;
    }
}
