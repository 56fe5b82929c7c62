package com.ralmeno.services.strong.diagramming._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0DiagramRevision;
import com.teamcenter.soa.client.model.strong.Fnd0DiagramTmplRevision;
import com.teamcenter.soa.client.model.strong.Fnd0ShapeRelation;
import com.teamcenter.soa.client.model.strong.ImanRelation;
import com.teamcenter.soa.client.model.strong.TransferMode;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * The XMLNamespace value binds this interface and its nested structures to one schema, so the
 * operation names here are part of that contract.
 */
@XMLNamespace(value="http://ralmeno.com/Schemas/Diagramming/2011-06/DiagramManagement")
public interface DiagramManagement
{
    /**
     * Takes an array so several diagrams can be created in one call, with one CreateDiagramOutput
     * per created diagram in the response.
     */
    @InputParam(names="inputData")
	CreateDiagramResponse createDiagram(CreateDiagramInputInfo[] inputData);

    /**
     * Deprecated, and unlike the other operations it takes a single input structure rather than an
     * array.
     */
    @Deprecated
    @InputParam(names="inputData")
	CreateOrUpdateTemplateResponse createOrUpdateTemplate(CreateOrUpdateTemplateInputInfo inputData);

    /**
     * The InputParam name "inputData" is the wire name for the argument, so it must stay as it is
     * even if the Java parameter is renamed.
     */
    @InputParam(names="inputData")
	GetDiagramMembersResponse getDiagramMembers(GetDiagramMembersInputInfo[] inputData);

    /**
     * Batch call: each input names the selected object and the diagram revision to open.
     */
    @InputParam(names="inputData")
	OpenDiagramResponse openDiagram(OpenDiagramInputInfo[] inputData);

    /**
     * Batch call: each input carries the diagram file and image file tickets to save against one
     * diagram revision.
     */
    @InputParam(names="inputData")
	SaveDiagramResponse saveDiagram(SaveDiagramInputInfo[] inputData);

    /**
     * The structure holds create diagram input
     */
    static class CreateDiagramInputInfo
    {
    	/**
    	 * Involved ModelObject whose diagram to be created.
    	 * Type - Item or ItemRevision
    	 */
        public ModelObject selectedObject = null;

        /**
         * Flag to indicate,if created diagram is to be opened or not at client.
         * If 'true', then the newly created diagram will be opened at client
         */
        public boolean openDiagram;

        /**
         * Input map of property names vs values.
         */
        public Map<String,String> propNamevsValueMap = new HashMap<String,String>();
    }

    /**
     * The structure holds create diagram output
     */
    static class CreateDiagramOutput
    {
        /**
         * This vector holds ticket of all the tempate stencil file represented by current diagram.
         */
        public String[] diagramTmplFileTickets = new String[0];

        /**
         * This holds ticket of template mapping file used for mapping template.
         */
        public String diagMappingFileTicket = "";

        /**
         * Fnd0DiagramRevision object representing created diagram revision.
         * Type - Fnd0DiagramRevision
         */
        public Fnd0DiagramRevision diagramRev = null;

        /**
         * This vector holds ShapeID and secondary object under <code>Diagram</code> mapping BO.
         */
        public DiagramMembers[] diagramMembers = new DiagramMembers[0];

        /**
         * This vector holds all the relations found on the current diagram object.
         */
        public RelationsOnDiagram[] relationsOnDiagram = new RelationsOnDiagram[0];

        /**
         * Indicates what application diagram is associated with
         */
        public String appDomain = "";
    }

    /**
     * The structure holds create diagram response information.
     */
    static class CreateDiagramResponse
    {
        /**
         * This will hold all the output information of create diagram service such as
         * ticket of all the tempate stencil files represented by view template and transient file ticket of
         * manage stencil file.
         */
        public CreateDiagramOutput[] createDiagOutput = new CreateDiagramOutput[0];

        /**
         * partial errors occurred during the operation.
         */
        public ServiceData serviceData;
    }

    /**
     * The structure holds create or update template input
     */
    static class CreateOrUpdateTemplateInputInfo
    {
        /**
         * This vector holds ticket of all the tempate stencil file which to poplualte on <code>Fnd0DiagramTmplRevision</code> DS.
         */
        public String[] tmplStencilFileTickets = new String[0];

        /**
         * This holds ticket of template mapping file which to poplualte on <code>Fnd0DiagramTmplRevision</code> DS.
         */
        public String tmplMappingFileTicket = "";

        /**
         * This holds <code> TransferMode</code> object which repersent membership rule.
         * Type- TransferMode
         */
        public TransferMode membershipRule = null;

        /**
         * This holds relation type which need to be populated on <code>ImanTypedRelation</code> between <code>Fnd0DiagramTmplRevision</code> and <code>Tc0TransferMode</code>
         */
        public String[] relationRule = new String[0];

        /**
         * This represents <code>Fnd0DiagramTmplRevision</code> object being updated.
         * If created, then this will be null.
         */
        public Fnd0DiagramTmplRevision diagramTmplRev = null;

        /**
         * This contains property values on  <code>Fnd0DiagramTmplRevision</code> which needs to be set after creating template from create template wizard,
         * like, file transient ticket to be saved on the template.
         */
        public Map<String,String> propNamevsPropValueMap = new HashMap<String,String>();

        /**
         * Indicates whether code is called from Create or Update  diagram template utility.
         * If true - update call, and if false create call.
         */
        public boolean available;
    }


    /**
     * The structure holds create or update template response information.
     */
    static class CreateOrUpdateTemplateResponse
    {
        /**
         * This will hold output information of the create/update template service,
         * like - <code>Fnd0DiagramTmplRevision</code>
         */
        public CreateOrUpdateTemplateOuput[] outputs = new CreateOrUpdateTemplateOuput[0];

        /**
         * partial errors occurred during the operation.
         */
        public ServiceData serviceData;
    }

    /**
     * The structure holds create or update template output information.
     */
    static class CreateOrUpdateTemplateOuput
    {
        /**
         * This will hold the <code>Fnd0DiagramTmplRevision</code> output
         * of the create/update template service.
         */
        public Fnd0DiagramTmplRevision diagramTmplRev = null;
    }

    /**
     * One diagram member, shared by the create, open and get-members outputs so all three return
     * members in the same shape.
     */
    static class DiagramMembers
    {
	    /**
	     * Object references default to null and the type name to an empty string, so an unfilled
	     * entry holds nulls rather than throwing on read.
	     */
	    public ModelObject primaryObject = null;
	    public Fnd0ShapeRelation shapeRelation = null;
	    public ModelObject persistentObject = null;
	    public String objectTCTypeName = "";
	    /**
	     * Primitive boolean, so it is false unless set.
	     */
	    public boolean isMemberOmitted;
    }

    /**
     * One relation shown on a diagram, shared by the create, open and get-members outputs.
     */
    static class RelationsOnDiagram
    {
    	public ImanRelation relation = null;
    	public Fnd0ShapeRelation shapeRelation = null;
    	public ModelObject primaryObject = null;
    	public ModelObject secondaryObject = null;
    	public String relationType = "";
    	/**
    	 * The explicit false is the same as the default for a boolean field.
    	 */
    	public boolean isRelationMemberOmitted = false;
    }

   /**
    * This structure holds get diagram members input.
    */
    static class GetDiagramMembersInputInfo
    {
	    /**
	     * Plain int with no allowed values declared in this interface.
	     */
	    public int membershipType;
	    public Fnd0DiagramRevision diagramRevision = null;
	    public ModelObject selectedObject = null;
    }

    /**
     * Holds members and relations in two separate arrays, each defaulting to empty rather than
     * null.
     */
    static class GetDiagramMembersOutput
    {
    	public DiagramMembers[] diagramMembers = new DiagramMembers[0];
    	public RelationsOnDiagram[] relationsOnDiagram = new RelationsOnDiagram[0];
    }

    static class GetDiagramMembersResponse
    {
    	/**
    	 * Defaults to an empty array, so code that reads a response before it is filled loops zero
    	 * times instead of failing on null.
    	 */
    	public GetDiagramMembersOutput[] outputs = new GetDiagramMembersOutput[0];
        public ServiceData serviceData;
    }

    static class OpenDiagramInputInfo
    {
    	public ModelObject selectedObject = null;
    	public Fnd0DiagramRevision diagramRevision = null;
    }

    static class OpenDiagramOutput
    {
    	public String[] diagramTmplFileTickets = new String[0];
    	public String diagMappingFileTicket = "";
    	public String diagramFileTicket = "";
    	public DiagramMembers[] diagramMembers = new DiagramMembers[0];
    	public RelationsOnDiagram[] relationsOnDiagram = new RelationsOnDiagram[0];
    	/**
    	 * Keys are object UID strings. BigInteger holds shape IDs of any size without the overflow
    	 * a long would have.
    	 */
    	public Map<String,BigInteger> objectUIDvsShapeID = new HashMap<String,BigInteger>();
    	public String appDomain = "";
    	/**
    	 * Null unless set.
    	 */
    	public ModelObject startObject = null;
    }

    static class OpenDiagramResponse
    {
        public OpenDiagramOutput[] openDiagOutput = new OpenDiagramOutput[0];
        public ServiceData serviceData;
    }

    static class SaveDiagramInputInfo
    {
    	/**
    	 * Both tickets default to empty strings, never null.
    	 */
    	public String diagFileTicket = "";
    	public String diagImageFileTicket = "";
    	public Fnd0DiagramRevision diagramRevision = null;
    	public ModelObject selectedObject = null;
    }

    static class SaveDiagramOutput
    {
    	/**
    	 * Defaults to an empty array.
    	 */
    	public ModelObject[] resultObjects = new ModelObject[0];
    }

    static class SaveDiagramResponse
    {
        public SaveDiagramOutput[] saveDiagOutput = new SaveDiagramOutput[0];
        public ServiceData serviceData;

    }
}
