/*
 * Declares the request and response types of a diagramming service with five operations: create,
 * open and save diagrams, create or update a template, and list diagram members. Four of the
 * operations take an array of input records and return a response that holds a ServiceData plus an
 * output array, so several inputs travel in one call; the template operation takes a single
 * record. The nested classes are plain data holders whose constructors set strings to empty,
 * arrays to zero length and maps to empty HashMaps, and leave object references null.
 * DiagramMembers and RelationsOnDiagram are shared by the create, open and get-members outputs.
 */
package com.ralmeno.services.loose.diagramming._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://ralmeno.com/Schemas/Diagramming/2011-06/DiagramManagement")
public interface DiagramManagement
{
    /**
     * The names list holds one entry per method parameter, in order, so each operation here binds
     * its single argument to the name inputData.
     */
    @InputParam(names = { "inputData" })
    public CreateDiagramResponse createDiagram(CreateDiagramInputInfo[] inputs);

    @InputParam(names = { "inputData" })
    public OpenDiagramResponse openDiagram(OpenDiagramInputInfo[] inputs);

    @InputParam(names = { "inputData" })
    public SaveDiagramResponse saveDiagram(SaveDiagramInputInfo[] inputs);

    /**
     * Unlike the other operations, this one takes one input record rather than an array, yet its
     * response still carries an array of outputs.
     */
    @Deprecated
    @InputParam(names = { "inputData" })
    public CreateOrUpdateTemplateResponse createOrUpdateTemplate(CreateOrUpdateTemplateInputInfo input);

    @InputParam(names = { "inputData" })
    public GetDiagramMembersResponse getDiagramMembers(GetDiagramMembersInputInfo[] inputs);

    /**
     * The constructor does not set openDiagram, so it starts false unless the caller sets it.
     */
    public class CreateDiagramInputInfo
    {
        public ModelObject selectedObject;
        public Map<String, String> propNamevsValueMap;

        public boolean openDiagram;

        public CreateDiagramInputInfo()
        {
            this.selectedObject = null;

            // An empty map rather than null lets callers put property entries straight away.
            this.propNamevsValueMap = new HashMap<String, String>();
        }
    }

    public class OpenDiagramInputInfo
    {
        public ModelObject selectedObject;
        public ModelObject diagramRevision;

        public OpenDiagramInputInfo()
        {
            this.selectedObject = null;
            this.diagramRevision = null;
        }
    }

    /**
     * Both file-ticket strings default to empty rather than null, and both object references start
     * null until the caller fills them.
     */
    public class SaveDiagramInputInfo
    {
        public ModelObject selectedObject;
        public String diagFileTicket;
        public String diagImageFileTicket;
        public ModelObject diagramRevision;

        public SaveDiagramInputInfo()
        {
            this.selectedObject = null;
            this.diagFileTicket = "";
            this.diagImageFileTicket = "";
            this.diagramRevision = null;
        }
    }

    /**
     * The constructor does not set available, so it starts false; the stencil ticket and relation
     * rule arrays start with zero length.
     */
    public class CreateOrUpdateTemplateInputInfo
    {
        public String[] tmplStencilFileTickets;
        public String tmplMappingFileTicket;
        public ModelObject membershipRule;
        public String[] relationRule;
        public ModelObject diagramTmplRev;
        public boolean available;
        public Map<String, String> propNamevsPropValueMap;

        public CreateOrUpdateTemplateInputInfo()
        {
            this.tmplStencilFileTickets = new String[0];
            this.tmplMappingFileTicket = "";
            this.membershipRule = null;
            this.relationRule = new String[0];
            this.diagramTmplRev = null;
            this.propNamevsPropValueMap = new HashMap<String, String>();
        }
    }

    /**
     * The class name is spelled as shown, and CreateOrUpdateTemplateResponse.outputs is typed on
     * it, so a rename must change both places.
     */
    public class CreateOrUpdateTemplateOuput
    {
        public ModelObject diagramTmplRev;

        public CreateOrUpdateTemplateOuput()
        {
            this.diagramTmplRev = null;
        }
    }

    public class GetDiagramMembersInputInfo
    {
        public ModelObject diagramRevision;
        public ModelObject selectedObject;
        /**
         * The constructor does not set membershipType, so it starts at 0.
         */
        public int membershipType;

        public GetDiagramMembersInputInfo()
        {
            this.diagramRevision = null;
            this.selectedObject = null;
        }
    }

    /**
     * Compared with OpenDiagramOutput, this output has diagramRev but lacks diagramFileTicket,
     * startObject and the objectUIDvsShapeID map.
     */
    public class CreateDiagramOutput
    {
        public String[] diagramTmplFileTickets;
        public String diagMappingFileTicket;
        public ModelObject diagramRev;
        public RelationsOnDiagram[] relationsOnDiagram;
        public DiagramMembers[] diagramMembers;
        public String appDomain;

        public CreateDiagramOutput()
        {
            this.diagramTmplFileTickets = new String[0];
            this.diagMappingFileTicket = "";
            this.diagramRev = null;
            this.diagramMembers = new DiagramMembers[0];
            this.relationsOnDiagram = new RelationsOnDiagram[0];
            this.appDomain = "";
        }
    }

    /**
     * Every array, string and map starts empty, so code that reads an output the service did not
     * fill sees zero members and relations instead of null.
     */
    public class OpenDiagramOutput
    {
        public String[] diagramTmplFileTickets;
        public String diagMappingFileTicket;
        public String diagramFileTicket;
        public RelationsOnDiagram[] relationsOnDiagram;
        public DiagramMembers[] diagramMembers;
        public ModelObject startObject;
        public String appDomain;
        /**
         * Keys are strings and values are BigInteger, so a value is not limited to the range of
         * long; the map starts empty.
         */
        public Map<String, BigInteger> objectUIDvsShapeID;

        public OpenDiagramOutput()
        {
            this.diagramTmplFileTickets = new String[0];
            this.diagMappingFileTicket = "";
            this.diagramFileTicket = "";
            this.diagramMembers = new DiagramMembers[0];
            this.relationsOnDiagram = new RelationsOnDiagram[0];
            this.objectUIDvsShapeID = new HashMap<String, BigInteger>();
            this.appDomain = "";
            this.startObject = null;
        }
    }

    public class SaveDiagramOutput
    {
        public ModelObject[] resultObjects;

        public SaveDiagramOutput()
        {
            this.resultObjects = new ModelObject[0];
        }
    }

    public class GetDiagramMembersOutput
    {
        public DiagramMembers[] diagramMembers;
        public RelationsOnDiagram[] relationsOnDiagram;

        public GetDiagramMembersOutput()
        {
            this.diagramMembers = new DiagramMembers[0];
            this.relationsOnDiagram = new RelationsOnDiagram[0];
        }
    }

    /**
     * The constructor does not set isRelationMemberOmitted, so it starts false, and relationType
     * starts as an empty string.
     */
    public class RelationsOnDiagram
    {
        public ModelObject relation;
        public String relationType;
        public ModelObject primaryObject;
        public ModelObject secondaryObject;
        public boolean isRelationMemberOmitted;
        public ModelObject shapeRelation;

        public RelationsOnDiagram()
        {
            this.relation = null;
            this.shapeRelation = null;
            this.primaryObject = null;
            this.secondaryObject = null;
            this.relationType = "";
        }
    }

    /**
     * The constructor does not set isMemberOmitted, so it starts false, and objectTCTypeName
     * starts as an empty string.
     */
    public class DiagramMembers
    {
        public ModelObject primaryObject;
        public boolean isMemberOmitted;
        public String objectTCTypeName;
        public ModelObject shapeRelation;
        public ModelObject persistentObject;

        public DiagramMembers()
        {
            this.primaryObject = null;
            this.shapeRelation = null;
            this.persistentObject = null;
            this.objectTCTypeName = "";
        }
    }

    /**
     * The constructor does not set serviceData, so it stays null until the response is filled;
     * only the output array gets an empty default, which holds for every response class below.
     */
    public class CreateDiagramResponse
    {
        public ServiceData serviceData;
        public CreateDiagramOutput[] createDiagOutput;

        public CreateDiagramResponse()
        {
            this.createDiagOutput = new CreateDiagramOutput[0];
        }
    }

    public class OpenDiagramResponse
    {
        public ServiceData serviceData;
        public OpenDiagramOutput[] openDiagOutput;

        public OpenDiagramResponse()
        {
            this.openDiagOutput = new OpenDiagramOutput[0];
        }
    }

    public class SaveDiagramResponse
    {
        public ServiceData serviceData;
        public SaveDiagramOutput[] saveDiagOutput;

        public SaveDiagramResponse()
        {
            this.saveDiagOutput = new SaveDiagramOutput[0];
        }
    }

    public class CreateOrUpdateTemplateResponse
    {
        public ServiceData serviceData;
        public CreateOrUpdateTemplateOuput[] outputs;

        public CreateOrUpdateTemplateResponse()
        {
            this.outputs = new CreateOrUpdateTemplateOuput[0];
        }
    }

    public class GetDiagramMembersResponse
    {
        public ServiceData serviceData;
        public GetDiagramMembersOutput[] outputs;

        public GetDiagramMembersResponse()
        {
            this.outputs = new GetDiagramMembersOutput[0];
        }
    }
}
