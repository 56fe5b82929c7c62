/*
 * Declares a later versioned service contract: ten operations and their data structures, bound to
 * its own dated XML namespace. It builds on the earlier contracts rather than standing alone. Two
 * operations return 2014_10 response types and one takes a 2014_10 input type, and several
 * structures embed 2014_10 or 2015_07 types, so those packages must remain compatible. The inputs
 * declared here each hold a clientId, and the responses declared here pair ServiceData with
 * results. Several structures express domain relevancy as paired relevant and irrelevant string
 * arrays, and validation state as needsValidation and isValidated flags.
 */
package com.dramelix.services.loose.mdomanagement._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2017-05/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt
{
    /**
     * Returns the 2014_10 search response type rather than a type from this version; each input
     * names an original and a target design artifact.
     */
    @InputParam(names="inputs")
    public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse carryForwardMDThreadAssociation(
            MDThreadLinkCarryFwdInput[] inputs);

    /**
     * Here the annotated name queryInput matches the Java parameter name, unlike searchMDO3 below.
     */
    @InputParam(names="queryInput")
    public NeedsValidationLinkResponse queryNeedsValidationLink(
            NeedsValidationLinkInput[] queryInput);

    @InputParam(names="inputs")
    public InstancesToLinkResponse2 linkDesignInstances2(
            DesignInstancesInput2[] inputs);

    @InputParam(names="inputs")
    public UpdateLinksToValidatedResponse updateLinksToValidated(
            UpdateLinkStatusToValidatedInput[] inputs);

    /**
     * Like the thread carry-forward, this reuses a 2014_10 response type, here taking original and
     * target design instances.
     */
    @InputParam(names="inputs")
    public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesResponse carryForwardMDInstanceAssociation(
            MDInstanceLinkCarryFwdInput[] inputs);

    @InputParam(names="inputs")
    public SearchMDO3Response searchForArtifactsUsingInstances3(
            SearchForDesignArtifactInput3[] inputs);

    /**
     * The annotated name searchInputs3 differs from the Java parameter name searchInputs, so the
     * two must be edited independently.
     */
    @InputParam(names="searchInputs3")
    public SearchMDO3Response searchMDO3(
            SearchInput3[] searchInputs);

    /**
     * The only operation here whose input type comes from the 2014_10 contract rather than this
     * one.
     */
    @InputParam(names="inputs")
    public SearchForLinkedInstances2Response searchForLinkedDesignInstances2(
            com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesInput[] inputs);

    @InputParam(names="inputs")
    public UpdateDomainRelevancyResponse updateDomainRelevancy(
            DomainRelevancyInput[] inputs);

    @InputParam(names="inputs")
    public UpdateMDInstanceToMDThreadResponse updateMDInstanceToMDThreadLink(
            MDInstanceToMDThreadInput[] inputs);

    /**
     * Embeds an array of the 2014_10 DesignInstancesData structure alongside a single mdoObject
     * and a context.
     */
    public static class DesignInstancesInput2
    {
        public String clientId =  "";
        public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignInstancesData[] designInstancesData =  new com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignInstancesData[0];
        public ModelObject mdoObject =  null;
        public ModelObject context =  null;
    }

    public static class InstanceLinkingObjectData
    {
        public ModelObject mdiObject =  null;
        public ModelObject mdoObject =  null;
    }

    public static class InstancesToLinkOutput2
    {
        public String clientId =  "";
        /**
         * A primitive flag, so an output never read from a response still reports false.
         */
        public boolean isSuccess;
        public InstanceLinkingObjectData[] instanceLinkingObjectData =  new InstanceLinkingObjectData[0];
    }

    public static class InstancesToLinkResponse2
    {
        public ServiceData serviceData;
        public InstancesToLinkOutput2[] output =  new InstancesToLinkOutput2[0];
    }

    /**
     * Used three ways: as the additions and the removals in DomainRelevancyInput, and as the
     * resulting state in DomainRelevancyOutput.
     */
    public static class RelevancyInformation
    {
        public String[] relevantDomain =  new String[0];
        public String[] irrelevantDomain =  new String[0];
    }

    public static class DomainRelevancyInput
    {
        public String clientId =  "";
        public ModelObject designArtifact =  null;
        /**
         * Both sets are created empty, so a request can carry only additions, only removals, or
         * both.
         */
        public RelevancyInformation addInformation =  new RelevancyInformation();
        public RelevancyInformation removeInformation =  new RelevancyInformation();
    }

    public static class DomainRelevancyOutput
    {
        public String clientId =  "";
        public ModelObject designArtifact =  null;
        public RelevancyInformation domainRelevancy =  new RelevancyInformation();
    }

    public static class UpdateDomainRelevancyResponse
    {
        public ServiceData serviceData;
        public DomainRelevancyOutput[] output =  new DomainRelevancyOutput[0];
    }

    public static class UpdateLinkStatusToValidatedInput
    {
        public String clientId =  "";
        /**
         * Mixes a 2014_10 MDOOutput with this version's MDInstanceData, and both are created
         * non-null.
         */
        public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput mdoDataForUpdate =  new com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput();
        public MDInstanceData mdiDataForUpdate =  new MDInstanceData();
    }

    public static class UpdatedLinksOutput
    {
        public String clientId =  "";
        public ModelObject mdiObject =  null;
        public ModelObject mdoObject =  null;
    }

    /**
     * Shared by the validated-update input and the needs-validation query output.
     */
    public static class MDInstanceData
    {
        public ModelObject mdiObject =  null;
        public ModelObject[] instances =  new ModelObject[0];
    }

    public static class UpdateLinksToValidatedResponse
    {
        public ServiceData serviceData;
        public UpdatedLinksOutput[] output =  new UpdatedLinksOutput[0];
    }

    public static class MDInstanceToMDThreadInput
    {
        public String clientId =  "";
        public ModelObject mdiObject =  null;
        /**
         * Additions and removals start as empty arrays and can both be set in one input.
         */
        public ModelObject[] addMDOObjects =  new ModelObject[0];
        public ModelObject[] removeMDOObjects =  new ModelObject[0];
    }

    public static class MDIToMDOLinkOutput
    {
        public String clientId =  "";
        public ModelObject[] linkedMDOObjects =  new ModelObject[0];
    }

    public static class UpdateMDInstanceToMDThreadResponse
    {
        public ServiceData serviceData;
        /**
         * Named linkOutput rather than output, unlike most responses in this contract.
         */
        public MDIToMDOLinkOutput[] linkOutput =  new MDIToMDOLinkOutput[0];
    }

    public static class FilterForDomainRelevancy
    {
        /**
         * Defaults to false when not set, since it is a primitive boolean.
         */
        public boolean isFilterForRelevantDomain;
        public String domain =  "";
    }

    public static class SearchForDesignArtifactInput3
    {
        public String clientId =  "";
        public ModelObject[] designInstances =  new ModelObject[0];
        public FilterForDomainRelevancy filterForDomainRelevancy =  new FilterForDomainRelevancy();
    }

    /**
     * Carries the same fields as the 2015_07 SearchInput2, with the 2015_07 FilterForSearch type
     * reused for filterCriteria, plus a domain relevancy filter.
     */
    public static class SearchInput3
    {
        public String clientId =  "";
        public Map<String, String[]> mdoCriteria =  new HashMap<>();
        public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch designArtifactInputs =  new com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch();
        public com.dramelix.services.loose.mdomanagement._2015_07.MultiDisciplinaryDataMgt.FilterForSearch filterCriteria = new com.dramelix.services.loose.mdomanagement._2015_07.MultiDisciplinaryDataMgt.FilterForSearch();
        public FilterForDomainRelevancy filterForDomainRelevancy =  new FilterForDomainRelevancy();
    }

    /**
     * Replaces the single domain string of the 2015_07 DesignArtifactInfo with relevancy arrays
     * and two validation flags.
     */
    public static class DesignArtifactInfo2
    {
        public ModelObject designArtifact =  null;
        public boolean needsValidation;
        public boolean isValidated;
        public String[] relevantDomains =  new String[0];
        public String[] irrelevantDomains =  new String[0];
    }

    /**
     * Carries no clientId of its own; the clientId moves up to MDOSearchOutput3, which groups the
     * objects for one input.
     */
    public static class MDOOutput3
    {
        public ModelObject mdoObject =  null;
        public DesignArtifactInfo2[] associatedDesignArtifact =  new DesignArtifactInfo2[0];
    }

    public static class MDOSearchOutput3
    {
        public String clientId =  "";
        public MDOOutput3[] mdoOutput =  new MDOOutput3[0];
    }

    public static class SearchMDO3Response
    {
        public ServiceData serviceData;
        /**
         * An array here, whereas the 2015_07 search response held a single wrapper object.
         */
        public MDOSearchOutput3[] mdoSearchOutput =  new MDOSearchOutput3[0];
    }

    public static class SearchForLinkedInstances2Response
    {
        public ServiceData serviceData;
        public LinkedInstancesOuput2[] output =  new LinkedInstancesOuput2[0];
    }

    public static class LinkedInstancesOuput2
    {
        public String clientId =  "";
        public LinkedInstances2[] linkedInstances =  new LinkedInstances2[0];
    }

    /**
     * Pairs an mdiObject with its linked mdoObjects and per-instance details, within an optional
     * context.
     */
    public static class LinkedInstances2
    {
        public ModelObject context =  null;
        public ModelObject mdiObject =  null;
        public ModelObject[] mdoObjectsLinkedToMDI =  new ModelObject[0];
        public ImpactedDesignInstanceInfo2[] instancesInfo =  new ImpactedDesignInstanceInfo2[0];
    }

    /**
     * Has the same flags and domain arrays as DesignArtifactInfo2, but keyed by a design instance
     * rather than a design artifact.
     */
    public static class ImpactedDesignInstanceInfo2
    {
        public ModelObject designInstance =  null;
        public boolean needsValidation;
        public boolean isValidated;
        public String[] relevantDomains =  new String[0];
        public String[] irrelevantDomains =  new String[0];
    }

    /**
     * Its setValidationRequired flag is a primitive, so it is false unless set.
     */
    public static class MDThreadLinkCarryFwdInput
    {
        public String clientId =  "";
        public ModelObject originalDesignArtifact =  null;
        public ModelObject targetDesignArtifact =  null;
        public boolean setValidationRequired;
    }

    public static class MDInstanceLinkCarryFwdInput
    {
        public String clientId =  "";
        public ModelObject originalDesignInstance =  null;
        public ModelObject targetDesignInstance =  null;
        public boolean setValidationRequired;
    }

    /**
     * The three object references start null and both query-all flags start false, so a fresh
     * input selects no object and requests no full listing.
     */
    public static class NeedsValidationLinkInput
    {
        public String clientId =  "";
        public ModelObject inputMDO =  null;
        public ModelObject inputDesignArtifact =  null;
        public ModelObject inputDesignInstance =  null;
        public boolean queryAllMDOLinks;
        public boolean queryAllMDILinks;
    }

    public static class NeedsValidationLinkOutput
    {
        public String clientId =  "";
        /**
         * Returns links in two arrays: 2014_10 MDOOutput entries and this version's MDInstanceData
         * entries.
         */
        public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput[] mdoLinkOutput =  new com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput[0];
        public MDInstanceData[] mdiLinkOutput =  new MDInstanceData[0];
    }

    public static class NeedsValidationLinkResponse
    {
        public ServiceData serviceData;
        /**
         * Named linkQueryOutput rather than output; the array starts empty and serviceData starts
         * null.
         */
        public NeedsValidationLinkOutput[] linkQueryOutput =  new NeedsValidationLinkOutput[0];
    }
}
