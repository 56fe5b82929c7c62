/*
 * Declares the 2017-05 revision of the multi-disciplinary data service, covering the following
 * operations. It links design instances and carries links forward from an original design instance
 * or artifact to a target. It queries and marks links that need validation, updates domain
 * relevancy and searches with relevancy filters. Several operations reuse input and response types
 * from the 2014_10 and 2015_07 interfaces by fully qualified name, because each version's
 * interface has the same simple name. As in the other version, each operation takes an array of
 * inputs and returns a response whose ServiceData starts null. Constructors give strings empty
 * text, arrays zero length and nested structures fresh instances, while references start null and
 * booleans false.
 */
package com.dramelix.services.strong.mdomanagement._2017_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2017-05/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt
{
    /**
     * The carry-forward input names an original and a target design instance; the result reuses
     * the 2014_10 SearchForLinkedInstancesResponse rather than a 2017_05 type.
     */
    @InputParam(names="inputs")
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesResponse carryForwardMDInstanceAssociation(MDInstanceLinkCarryFwdInput[] inputs);

    /**
     * Artifact-level counterpart of the instance carry-forward above; it takes WorkspaceObject
     * artifacts and returns the 2014_10 SearchMDOResponse.
     */
    @InputParam(names="inputs")
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse carryForwardMDThreadAssociation(MDThreadLinkCarryFwdInput[] inputs);

    /**
     * Each input wraps 2014_10 DesignInstancesData with an mdoObject and context; each output
     * reports an isSuccess flag and the MDI/MDO pairs involved.
     */
    @InputParam(names="inputs")
    public InstancesToLinkResponse2 linkDesignInstances2(DesignInstancesInput2[] inputs);

    /**
     * This method will allow to query links which need to be validated.
     */
    @InputParam(names="queryInput")
    public NeedsValidationLinkResponse queryNeedsValidationLink(NeedsValidationLinkInput[] queryInput);

    /**
     * Shares SearchMDO3Response with searchMDO3, whose outputs are an array of MDOSearchOutput3
     * each carrying its own clientId.
     */
    @InputParam(names="inputs")
    public SearchMDO3Response searchForArtifactsUsingInstances3(SearchForDesignArtifactInput3[] inputs);

    /**
     * Takes the 2014_10 input type unchanged but answers with the 2017_05 response, which adds
     * validation flags and domain lists per instance.
     */
    @InputParam(names="inputs")
    public SearchForLinkedInstances2Response searchForLinkedDesignInstances2(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesInput[] inputs);

    /**
     * The annotation names the input "searchInputs3", which differs from the Java parameter name
     * searchInputs.
     */
    @InputParam(names="searchInputs3")
    public SearchMDO3Response searchMDO3(SearchInput3[] searchInputs);

    /**
     * Each input carries an artifact plus separate add and remove RelevancyInformation; each
     * output reports the artifact's resulting domainRelevancy.
     */
    @InputParam(names="inputs")
    public UpdateDomainRelevancyResponse updateDomainRelevancy(DomainRelevancyInput[] inputs);

    /**
     * This method will allow to validate the links.
     */
    @InputParam(names="inputs")
    public UpdateLinksToValidatedResponse updateLinksToValidated(UpdateLinkStatusToValidatedInput[] inputs);

    /**
     * Each input lists MDO objects to add and to remove for one mdiObject; both lists start empty,
     * so a caller can fill only one of them.
     */
    @InputParam(names="inputs")
    public UpdateMDInstanceToMDThreadResponse updateMDInstanceToMDThreadLink(MDInstanceToMDThreadInput[] inputs);

    /**
     * needsValidation and isValidated are separate booleans, both false by default, so each state
     * is read on its own rather than one implying the other.
     */
    public static class DesignArtifactInfo2
    {
        public WorkspaceObject designArtifact;
        public boolean needsValidation;
        public boolean isValidated;
        public String[] relevantDomains;
        public String[] irrelevantDomains;
        public DesignArtifactInfo2()
        {
            this.designArtifact = null;
            this.relevantDomains = new String[0];
            this.irrelevantDomains = new String[0];
        }
    }

    /**
     * The 2014_10 DesignInstancesData array is named in full because the simple name here resolves
     * to this interface.
     */
    public static class DesignInstancesInput2
    {
        public String clientId;
        public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignInstancesData[] designInstancesData;
        public WorkspaceObject mdoObject;
        public POM_object context;
        public DesignInstancesInput2()
        {
            this.clientId = "";
            this.designInstancesData = new com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignInstancesData[0];
            this.mdoObject = null;
            this.context = null;
        }
    }

    /**
     * Both RelevancyInformation holders are constructed, giving four lists in all: relevant and
     * irrelevant domains under addInformation and under removeInformation, each empty by default.
     */
    public static class DomainRelevancyInput
    {
        public String clientId;
        public WorkspaceObject designArtifact;
        public RelevancyInformation addInformation;
        public RelevancyInformation removeInformation;
        public DomainRelevancyInput()
        {
            this.clientId = "";
            this.designArtifact = null;
            this.addInformation = new RelevancyInformation();
            this.removeInformation = new RelevancyInformation();
        }
    }

    /**
     * domainRelevancy is created non-null, so its two domain arrays can be read directly.
     */
    public static class DomainRelevancyOutput
    {
        public String clientId;
        public WorkspaceObject designArtifact;
        public RelevancyInformation domainRelevancy;
        public DomainRelevancyOutput()
        {
            this.clientId = "";
            this.designArtifact = null;
            this.domainRelevancy = new RelevancyInformation();
        }
    }

    /**
     * isFilterForRelevantDomain defaults to false and domain to empty; both search inputs that
     * embed this filter create one by default.
     */
    public static class FilterForDomainRelevancy
    {
        public boolean isFilterForRelevantDomain;
        public String domain;
        public FilterForDomainRelevancy()
        {
            this.domain = "";
        }
    }

    /**
     * Has the same validation flags and domain lists as DesignArtifactInfo2, but for a design
     * instance instead of an artifact.
     */
    public static class ImpactedDesignInstanceInfo2
    {
        public POM_object designInstance;
        public boolean needsValidation;
        public boolean isValidated;
        public String[] relevantDomains;
        public String[] irrelevantDomains;
        public ImpactedDesignInstanceInfo2()
        {
            this.designInstance = null;
            this.relevantDomains = new String[0];
            this.irrelevantDomains = new String[0];
        }
    }

    /**
     * Pairs one MDI object with one MDO object; both start null.
     */
    public static class InstanceLinkingObjectData
    {
        public POM_object mdiObject;
        public WorkspaceObject mdoObject;
        public InstanceLinkingObjectData()
        {
            this.mdiObject = null;
            this.mdoObject = null;
        }
    }

    /**
     * isSuccess is a primitive left unassigned, so it reads false until set.
     */
    public static class InstancesToLinkOutput2
    {
        public String clientId;
        public boolean isSuccess;
        public InstanceLinkingObjectData[] instanceLinkingObjectData;
        public InstancesToLinkOutput2()
        {
            this.clientId = "";
            this.instanceLinkingObjectData = new InstanceLinkingObjectData[0];
        }
    }

    public static class InstancesToLinkResponse2
    {
        public InstancesToLinkOutput2[] output;
        public ServiceData serviceData;
        public InstancesToLinkResponse2()
        {
            this.output = new InstancesToLinkOutput2[0];
        }
    }

    /**
     * Groups one MDI object with the MDO objects linked to it and per-instance validation details,
     * within a context.
     */
    public static class LinkedInstances2
    {
        public POM_object context;
        public POM_object mdiObject;
        public WorkspaceObject[] mdoObjectsLinkedToMDI;
        public ImpactedDesignInstanceInfo2[] instancesInfo;
        public LinkedInstances2()
        {
            this.context = null;
            this.mdiObject = null;
            this.mdoObjectsLinkedToMDI = new WorkspaceObject[0];
            this.instancesInfo = new ImpactedDesignInstanceInfo2[0];
        }
    }

    /**
     * The class name is spelled as it stands and must match wherever it is referenced.
     */
    public static class LinkedInstancesOuput2
    {
        public String clientId;
        public LinkedInstances2[] linkedInstances;
        public LinkedInstancesOuput2()
        {
            this.clientId = "";
            this.linkedInstances = new LinkedInstances2[0];
        }
    }

    /**
     * This is information about the multi discipline data object (MDO) linked to a
     * multi discipline instance (MDI) object.
     */
    public static class MDIToMDOLinkOutput
    {
        public String clientId;
        /**
         * Starts empty, so a link output with no MDO objects has a zero-length array rather than
         * null.
         */
        public WorkspaceObject[] linkedMDOObjects;
        public MDIToMDOLinkOutput()
        {
            this.clientId = "";
            this.linkedMDOObjects = new WorkspaceObject[0];
        }
    }

    /**
     * One MDI object with its instances. The same type appears in
     * NeedsValidationLinkOutput.mdiLinkOutput and
     * UpdateLinkStatusToValidatedInput.mdiDataForUpdate, so a query entry already has the shape
     * the update takes.
     */
    public static class MDInstanceData
    {
        public POM_object mdiObject;
        public POM_object[] instances;
        public MDInstanceData()
        {
            this.mdiObject = null;
            this.instances = new POM_object[0];
        }
    }

    /**
     * setValidationRequired is not assigned by the constructor and stays false unless set.
     */
    public static class MDInstanceLinkCarryFwdInput
    {
        public String clientId;
        public POM_object originalDesignInstance;
        public POM_object targetDesignInstance;
        public boolean setValidationRequired;
        public MDInstanceLinkCarryFwdInput()
        {
            this.clientId = "";
            this.originalDesignInstance = null;
            this.targetDesignInstance = null;
        }
    }

    public static class MDInstanceToMDThreadInput
    {
        public String clientId;
        public POM_object mdiObject;
        public WorkspaceObject[] addMDOObjects;
        public WorkspaceObject[] removeMDOObjects;
        public MDInstanceToMDThreadInput()
        {
            this.clientId = "";
            this.mdiObject = null;
            this.addMDOObjects = new WorkspaceObject[0];
            this.removeMDOObjects = new WorkspaceObject[0];
        }
    }

    /**
     * Carries no clientId; that lives on the enclosing MDOSearchOutput3.
     */
    public static class MDOOutput3
    {
        public WorkspaceObject mdoObject;
        public DesignArtifactInfo2[] associatedDesignArtifact;
        public MDOOutput3()
        {
            this.mdoObject = null;
            this.associatedDesignArtifact = new DesignArtifactInfo2[0];
        }
    }

    public static class MDOSearchOutput3
    {
        public String clientId;
        public MDOOutput3[] mdoOutput;
        public MDOSearchOutput3()
        {
            this.clientId = "";
            this.mdoOutput = new MDOOutput3[0];
        }
    }

    /**
     * Mirrors MDInstanceLinkCarryFwdInput with WorkspaceObject artifacts instead of POM_object
     * instances.
     */
    public static class MDThreadLinkCarryFwdInput
    {
        public String clientId;
        public WorkspaceObject originalDesignArtifact;
        public WorkspaceObject targetDesignArtifact;
        public boolean setValidationRequired;
        public MDThreadLinkCarryFwdInput()
        {
            this.clientId = "";
            this.originalDesignArtifact = null;
            this.targetDesignArtifact = null;
        }
    }

    /**
     * Three optional references start null, and both query-all flags start false.
     */
    public static class NeedsValidationLinkInput
    {
        public String clientId;
        public WorkspaceObject inputMDO;
        public WorkspaceObject inputDesignArtifact;
        public POM_object inputDesignInstance;
        public boolean queryAllMDOLinks;
        public boolean queryAllMDILinks;
        public NeedsValidationLinkInput()
        {
            this.clientId = "";
            this.inputMDO = null;
            this.inputDesignArtifact = null;
            this.inputDesignInstance = null;
        }
    }

    /**
     * mdoLinkOutput uses the 2014_10 MDOOutput type, the same type as
     * UpdateLinkStatusToValidatedInput.mdoDataForUpdate.
     */
    public static class NeedsValidationLinkOutput
    {
        public String clientId;
        public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput[] mdoLinkOutput;
        public MDInstanceData[] mdiLinkOutput;
        public NeedsValidationLinkOutput()
        {
            this.clientId = "";
            this.mdoLinkOutput = new com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput[0];
            this.mdiLinkOutput = new MDInstanceData[0];
        }
    }

    public static class NeedsValidationLinkResponse
    {
        public ServiceData serviceData;
        public NeedsValidationLinkOutput[] linkQueryOutput;
        public NeedsValidationLinkResponse()
        {
            this.linkQueryOutput = new NeedsValidationLinkOutput[0];
        }
    }

    /**
     * Two independent domain lists, both empty by default; it is embedded in domain relevancy
     * inputs and outputs.
     */
    public static class RelevancyInformation
    {
        public String[] relevantDomain;
        public String[] irrelevantDomain;
        public RelevancyInformation()
        {
            this.relevantDomain = new String[0];
            this.irrelevantDomain = new String[0];
        }
    }

    /**
     * Replaces the plain filterByDomain string of the 2015_07 input with a
     * FilterForDomainRelevancy, created by default.
     */
    public static class SearchForDesignArtifactInput3
    {
        public String clientId;
        public POM_object[] designInstances;
        public FilterForDomainRelevancy filterForDomainRelevancy;
        public SearchForDesignArtifactInput3()
        {
            this.clientId = "";
            this.designInstances = new POM_object[0];
            this.filterForDomainRelevancy = new FilterForDomainRelevancy();
        }
    }

    public static class SearchForLinkedInstances2Response
    {
        public LinkedInstancesOuput2[] output;
        public ServiceData serviceData;
        public SearchForLinkedInstances2Response()
        {
            this.output = new LinkedInstancesOuput2[0];
        }
    }

    /**
     * Same fields as the 2015_07 SearchInput2 plus a relevancy filter; all nested inputs are
     * constructed.
     */
    public static class SearchInput3
    {
        public String clientId;
        public Map<String, String[]> mdoCriteria;
        public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch designArtifactInputs;
        public com.dramelix.services.strong.mdomanagement._2015_07.MultiDisciplinaryDataMgt.FilterForSearch filterCriteria;
        public FilterForDomainRelevancy filterForDomainRelevancy;
        public SearchInput3()
        {
            this.clientId = "";
            this.mdoCriteria = new HashMap<String, String[]>();
            this.designArtifactInputs = new com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch();
            this.filterCriteria = new com.dramelix.services.strong.mdomanagement._2015_07.MultiDisciplinaryDataMgt.FilterForSearch();
            this.filterForDomainRelevancy = new FilterForDomainRelevancy();
        }
    }

    /**
     * Holds an array of outputs, where the 2015_07 SearchMDO2Response held a single one.
     */
    public static class SearchMDO3Response
    {
        public MDOSearchOutput3[] mdoSearchOutput;
        public ServiceData serviceData;
        public SearchMDO3Response()
        {
            this.mdoSearchOutput = new MDOSearchOutput3[0];
        }
    }

    public static class UpdateDomainRelevancyResponse
    {
        public DomainRelevancyOutput[] output;
        public ServiceData serviceData;
        public UpdateDomainRelevancyResponse()
        {
            this.output = new DomainRelevancyOutput[0];
        }
    }

    /**
     * Both the MDI part and the MDO part are constructed, so a caller fills in only the side being
     * validated.
     */
    public static class UpdateLinkStatusToValidatedInput
    {
        public String clientId;
        public MDInstanceData mdiDataForUpdate;
        public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput mdoDataForUpdate;
        public UpdateLinkStatusToValidatedInput()
        {
            this.clientId = "";
            this.mdiDataForUpdate = new MDInstanceData();
            this.mdoDataForUpdate = new com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOOutput();
        }
    }

    public static class UpdateLinksToValidatedResponse
    {
        public UpdatedLinksOutput[] output;
        public ServiceData serviceData;
        public UpdateLinksToValidatedResponse()
        {
            this.output = new UpdatedLinksOutput[0];
        }
    }

    public static class UpdateMDInstanceToMDThreadResponse
    {
        public MDIToMDOLinkOutput[] linkOutput;
        public ServiceData serviceData;
        public UpdateMDInstanceToMDThreadResponse()
        {
            this.linkOutput = new MDIToMDOLinkOutput[0];
        }
    }

    /**
     * Reports one MDI and one MDO per output; both start null.
     */
    public static class UpdatedLinksOutput
    {
        public String clientId;
        public POM_object mdiObject;
        public WorkspaceObject mdoObject;
        public UpdatedLinksOutput()
        {
            this.clientId = "";
            this.mdiObject = null;
            this.mdoObject = null;
        }
    }
}
