/*
 * Declares the 2014-10 strong-model contract for creating or updating MDO objects, for linking and
 * unlinking design instances, and for searching MDOs, design artifacts and linked instances. Each
 * of the six operations takes an array of input records under its annotated parameter name and
 * returns a response that pairs an output array with ServiceData. MDOInput nests a CreateInput and
 * a DesignArtifactInput. SearchInput nests DesignArtifactInputsForSearch, whose SearchAttribute
 * entries pair an ImanType with attribute values. Linking and unlinking share the
 * DesignInstancesInput record, which SearchForLinkedInstancesInput also wraps.
 */
package com.dramelix.services.strong.mdomanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.ImanType;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2014-10/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt {
    @InputParam(names = "mdoInputs")
    CreateOrUpdateMDOResponse createOrUpdateMDO(
            MDOInput[] mdoInputs);

    @InputParam(names = "inputs")
    InstancesToLinkResponse linkDesignInstances(
            DesignInstancesInput[] inputs);

    /**
     * searchForArtifactsUsingInstances and searchMDO both return SearchMDOResponse, so results
     * from either search are read the same way.
     */
    @InputParam(names = "searchInputs")
    SearchMDOResponse searchForArtifactsUsingInstances(
            SearchForDesignArtifactInput[] searchInputs);

    @InputParam(names = "inputs")
    SearchForLinkedInstancesResponse searchForLinkedDesignInstances(
            SearchForLinkedInstancesInput[] inputs);

    @InputParam(names = "searchInputs")
    SearchMDOResponse searchMDO(
            SearchInput[] searchInputs);

    /**
     * This method takes the same DesignInstancesInput as linkDesignInstances, but each output
     * entry holds a single instanceLinkingObject, where linking yields an array.
     */
    @InputParam(names = "inputs")
    InstancesToUnlinkResponse unlinkDesignInstances(
            DesignInstancesInput[] inputs);

    /**
     * CreateInput groups property values by type, with one map for each scalar kind and each array
     * kind, every map keyed by a String. compoundCreateInput nests further CreateInput arrays
     * under a key, so one request can describe a tree of objects to create.
     */
    class CreateInput {
        public String boName = "";
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
        public Map<String, Double> doubleProps = new HashMap<String, Double>();
        public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
        public Map<String, Float> floatProps = new HashMap<String, Float>();
        public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
        /**
         * Scalar integers use BigInteger while intArrayProps uses int[], so single values are not
         * bounded by the int range but array elements are.
         */
        public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
        public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
        public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
        public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
        public Map<String, ModelObject> tagProps = new HashMap<String, ModelObject>();
        public Map<String, ModelObject[]> tagArrayProps = new HashMap<String, ModelObject[]>();
        public Map<String, CreateInput[]> compoundCreateInput = new HashMap<String, CreateInput[]>();
    }

    class CreateOrUpdateMDOResponse {
        public MDOOutput[] mdoOutput = new MDOOutput[0];
        public ServiceData serviceData;
    }

    class DesignArtifactInput {
        public WorkspaceObject[] addDesignArtifact = new WorkspaceObject[0];
        public WorkspaceObject[] removeDesignArtifact = new WorkspaceObject[0];
    }

    class DesignArtifactInputsForSearch {
        public WorkspaceObject[] designArtifactsObjects = new WorkspaceObject[0];
        public SearchAttribute[] designArtifactCriteria = new SearchAttribute[0];
    }

    class DesignInstancesData {
        public POM_object designInstance = null;
        /**
         * isPreciseLink is a primitive, so an entry built without setting it carries false.
         */
        public boolean isPreciseLink;
    }

    class DesignInstancesInput {
        public String clientId = "";
        public DesignInstancesData[] designInstancesData = new DesignInstancesData[0];
        public POM_object context = null;
    }

    class InstanceToUnlinkOutput {
        public String clientId = "";
        public boolean isSuccess;
        public POM_object instanceLinkingObject = null;
    }

    class InstancesToLinkOutput {
        public String clientId = "";
        public boolean isSuccess;
        public POM_object[] instanceLinkingObject = new POM_object[0];
    }

    class InstancesToLinkResponse {
        public InstancesToLinkOutput[] output = new InstancesToLinkOutput[0];
        public ServiceData serviceData;
    }

    class InstancesToUnlinkResponse {
        public InstanceToUnlinkOutput[] output = new InstanceToUnlinkOutput[0];
        public ServiceData serviceData;
    }

    class LinkedInstances {
        public POM_object context = null;
        public POM_object[] instances = new POM_object[0];
    }

    class LinkedInstancesOutput {
        public String clientId = "";
        public LinkedInstances[] linkedInstances = new LinkedInstances[0];
    }

    /**
     * MDOInput holds a CreateInput as well as an mdoObject reference, which is null by default. It
     * also holds the add and remove artifact arrays of artifactInput, which start empty.
     */
    class MDOInput {
        public String clientId = "";
        public CreateInput mdoCreInput = new CreateInput();
        public Map<String, String[]> attributeValues = new HashMap<String, String[]>();
        public DesignArtifactInput artifactInput = new DesignArtifactInput();
        public WorkspaceObject mdoObject = null;
    }

    class MDOOutput {
        public String clientId = "";
        public WorkspaceObject mdoObject = null;
        public WorkspaceObject[] associatedDesignArtifact = new WorkspaceObject[0];
    }

    class MDOSearchOutput {
        public MDOOutput[] mdoOutputs = new MDOOutput[0];
    }

    class SearchAttribute {
        public ImanType typeObj = null;
        public Map<String, String[]> attributeValues = new HashMap<String, String[]>();
    }

    class SearchForDesignArtifactInput {
        public String clientId = "";
        public POM_object[] designInstances = new POM_object[0];
    }

    class SearchForLinkedInstancesInput {
        public String clientId = "";
        public DesignInstancesInput designInstanceInput = new DesignInstancesInput();
        /**
         * configurationDetails is a HashMap keyed by POM_object, so lookups depend on POM_object
         * equality, and a repeated key keeps only the last ConfigurationContext put.
         */
        public Map<POM_object, ConfigurationContext> configurationDetails = new HashMap<POM_object, ConfigurationContext>();
        public POM_object context = null;
    }

    class SearchForLinkedInstancesResponse {
        public LinkedInstancesOutput[] output = new LinkedInstancesOutput[0];
        public ServiceData serviceData;
    }

    class SearchInput {
        public String clientId = "";
        public Map<String, String[]> mdoCriteria = new HashMap<String, String[]>();
        /**
         * designArtifactInputs starts as an empty DesignArtifactInputsForSearch, so its object and
         * criteria arrays are empty rather than null until they are filled.
         */
        public DesignArtifactInputsForSearch designArtifactInputs = new DesignArtifactInputsForSearch();
    }

    class SearchMDOResponse {
        /**
         * mdoSearchOutput is an array of MDOSearchOutput, each holding its own MDOOutput array, so
         * search results are read two array levels deep.
         */
        public MDOSearchOutput[] mdoSearchOutput = new MDOSearchOutput[0];
        public ServiceData serviceData;
    }

}
