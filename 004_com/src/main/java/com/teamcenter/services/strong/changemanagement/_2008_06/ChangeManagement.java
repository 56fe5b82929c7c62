package com.teamcenter.services.strong.changemanagement._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * ChangeManagement operations exposed as SOA methods.
 * 
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/ChangeManagement/2008-06/ChangeManagement")
public interface ChangeManagement
{
    /**
     * The findContextData method returns the context data objects for the input ChangeItemRevision objects
     * 
     * @param findcontextRequest the find context inputs
     * 
     * @return FindContextDataResponse
     * 
     */
    @InputParam(names = { "findcontextRequest" })
    public FindContextDataResponse findContextData(FindContextDataInputs[] findcontextRequest);

    /**
     * The createBOMEdits method creates BOMEdits for input ChangeItemRevision objects based on BOMWindows that are provided.
     * 
     * @param bomEditRequest  CreateBOMEditInput[] object.
     * 
     * @return CreateBOMEditResponse
     * 
     */
    @InputParam(names = { "bomEditRequest" })
    public CreateBOMEditResponse createBOMEdits(CreateBOMEditInput[] bomEditRequest);


    /**
     * The createChangeItem method creates ChangeItems and ChangeItemRevisions of the specified types.
     * 
     * @param changeItemProps The changeItemProps CreateChangeItemInputs[]
     * 
     * @return CreateChangeItemsResponse
     * 
     */
    @Deprecated
    @InputParam(names = { "changeItemProps" })
    public CreateChangeItemsResponse createChangeItems(com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.CreateChangeItemInputs[] changeItemProps);

    
    /**
     * The createSupercedures method creates one or more supercedure objects.
     * 
     * @param supercedureProperties The supercedureProperties CreateSupercedureInput[]
     * 
     * @return CreateSupercedureResponse
     * 
     */
    @InputParam(names = { "supercedureProperties" })
    public CreateSupercedureResponse createSupercedures(CreateSupercedureInput[] supercedureProperties);

    
    /**
     * The updateChangeItem method updates the existing Change Items which is passed as ChangeItemRevision.
     * 
     * @param updateProps The updateProps UpdateChangeProperties[]
     * 
     * @return ServiceData
     * 
     */
    @Deprecated
    @InputParam(names = { "updateProps" })
    public ServiceData updateChangeItems(UpdateChangeProperties[] updateProps);


    /**
     * Configures the change searches.
     * 
     * @param input the change search configurations
     * 
     * @return ServiceData
     * 
     */
    @InputParam(names = { "input" })
    public ServiceData configureChangeSearches(ConfigureChangeSearchData[] input);

    /**
	 * The updateSupercedures method updates the given supercedure objects.
	 * 
	 * @param supercedureTobeUpdated
	 *            The supercedureTobeUpdated of UpdateSupercedureData[] records
	 * 
	 * @return ServiceData
	 * 
	 */
    @InputParam(names = { "supercedureTobeUpdated" })
    public ServiceData updateSupercedures( UpdateSupercedureData[] supercedureTobeUpdated );
    
    /**
     * The deleteSupercedures method takes an input of Supercedure ModelObjects and deletes them.
     * 
     * @param supercedureToBeDeleted The supercedureTobeDeleted of ModelObject[] records
     * 
     * @return ServiceData
     * 
     */
    @InputParam(names = { "supercedureTobeDeleted" })
    public ServiceData deleteSupercedures( ModelObject[] supercedureToBeDeleted );

    /**
	 * The getBOMEdits method takes an input of ChangeItemRevision Object, Affected BVR Object, BOMEDit Type. Its job is
	 * to find the BOMEdits of the given type for the ChangeItemRevision and BVR Object.
	 * 
	 * @param bomeditRequest
	 *            The bomeditRequest of GetBOMEditInput[] records
	 * 
	 * @return GetBOMEditResponse
	 * 
	 */
    @InputParam(names = { "bomeditRequest" })
    public GetBOMEditResponse getBOMEdits( GetBOMEditInput[] bomeditRequest );

    /**
     * The findSupersedure method takes an input of  BOMEdit Objects. Its job is
     * to find if any Supercedures exist for the give list of BOMEdit objects.
     * 
     * @param bomedit The bomedit of BOMEdit[] records
     * 
     * @return the output FindSupersedureResponse record
     * 
     */
    @InputParam(names = { "bomedit" })
    public FindSupersedureResponse findSupersedure( com.teamcenter.soa.client.model.strong.BOMEdit[] bomedit );

    /**
     * The getAllChangeHomeFolders returns all the change home folders.
     * 
     * @return the output GetAllChangeHomeFolderResponse record
     * 
     */
    @InputParam(names = { })
    public GetAllChangeHomeFolderResponse getAllChangeHomeFolders();
    
    /**
     * This structure contains an extended attribute for a change business object.
     * 
     */
    public static class ExtendedAttributes {
	    /**
		 * An attribute name.
		 */
	    public java.lang.String attributeName = "";
	 
	    /**
		 * An array of attribute values.
		 */
	    public java.lang.String[] values = new java.lang.String[0];
    }
    
    /**
     * Defines attached relationship data.
     * 
     */
    public static class RelationshipData {
    
	    /**
	     * An array of model objects.
	     */
	    public com.teamcenter.soa.client.model.ModelObject[] tags = new com.teamcenter.soa.client.model.ModelObject[0];
	 
	    /**
	     * A relationship type name.
	     */
	    public java.lang.String relTypeName = "";
	 
	    /**
	     * The operation to apply with the tags.
	     */
	    public java.lang.String operation = "";
    }
    
    /**
	 * This structure contains all the input parameters for createChangeItems operation.
	 * 
	 */
	public static class CreateChangeItemInputs {
	    
	    /**
	     * clientID used to correlate the output with each given input
	     */
	    public java.lang.String clientID = "";
	 
	    /**
	     * Specifies the change Item ID to be assigned when the Change Item is Created.
	     */
	    public java.lang.String iD = "";
	 
	    /**
	     * Specifies the change Item Revision ID to be assigned when the Change Revision Item is Created.
	     */
	    public java.lang.String revisionID = "";
	 
	    /**
	     * The Name to be assigned when the Change Item is Created.
	     */
	    public java.lang.String name = "";
	 
	    /**
	     * The description to be assigned when the Change Item is Created.
	     */
	    public java.lang.String description = "";
	 
	    /**
	     * Specifies ChangeItem Type Name.
	     */
	    public java.lang.String type = "";
	 
	    /**
	     * Attributes relationship data
	     */
	    public com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.RelationshipData[] relationshipData = new com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.RelationshipData[0];
	 
	    /**
	     * Attributes extended atributes data.
	     */
	    public com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.ExtendedAttributes[] extendedData = new com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.ExtendedAttributes[0];
	    
	}
	
	 /**
     * This structure contains context outputs. It comprises:
     * the ChangeItemRevision, array of context objects, array of BOMEdit counts.
     * 
     */
    public static class FindContextDataOutput {
    
	    /**
	     * Referenced ChangeItemRevision.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeRev = null;
	 
	    /**
	     * Tag of context objects.
	     */
	    public com.teamcenter.soa.client.model.ModelObject[] contextOutputData = new com.teamcenter.soa.client.model.ModelObject[0];
	 
	    /**
	     * The BOMEdit counts.
	     */
	    public int[] vBomEditCount = new int[0];
    }

	/**
	 * This structure contains all the output results for findContextData operation.
	 * 
	 */
	public static class FindContextDataResponse {
	    /**
	     * An array of FindContextDataOutput structures.
	     */
	    public FindContextDataOutput[] output = new FindContextDataOutput[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.            
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
	
	/**
	 * This structure contains all the input parameters for findContextData operation. 
	 * 
	 */
	public static class FindContextDataInputs {
    
	    /**
	     * Specifies the ChangeItemRevision that should be searched on.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeRev = null;
	 
	    /**
	     * Specifies the primary context to be used for search.
	     */
	    public com.teamcenter.soa.client.model.ModelObject primaryContextInputData = null;
	 
	    /**
	     * Specifies the optional secondaryContextInput to be used for search.
	     */
	    public com.teamcenter.soa.client.model.ModelObject secondaryContextInputData = null;
	 
	    /**
	     * Optional additional relationship type to search the context.
	     */
	    public java.lang.String contextRelName = "";
	}

	/**
	 * This structure contains all the output results for createBOMEdit operation. 
	 * 
	 */
	public static class CreateBOMEditResponse {
	    /**
	     * An array of created BOMEdits.
	     */
	    public com.teamcenter.soa.client.model.strong.BOMEdit[] output = new com.teamcenter.soa.client.model.strong.BOMEdit[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.            
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
	
	/**
	 * This structure contains all the input parameters for createBOMEdit operation. 
	 * 
	 */
	public static class CreateBOMEditInput {
    
	    /**
	     * Change Item Revision where BOMEdit gets created.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeRev = null;
	 
	    /**
	     * The first BOMWindow input to this operation.
	     */
	    public com.teamcenter.soa.client.model.strong.BOMWindow firstWindow = null;
	 
	    /**
	     * The second BOMWindow input to this operation.
	     */
	    public com.teamcenter.soa.client.model.strong.BOMWindow secondWindow = null;
	}
	
	/**
	 * This structure contains input parameters for getBOMEDit operation. 
	 * 
	 */
	public static class GetBOMEditInput {
    
	    /**
	     * Specifies the ChangeItemRevision that should be searched on.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeRev = null;
	 
	    /**
	     * PSBOMViewRevision in which BOMEdit should be retrieved.
	     */
	    public com.teamcenter.soa.client.model.strong.PSBOMViewRevision affectedBvr = null;
	 
	    /**
	     * The BOM edit type.
	     */
	    public int bomEditType;
    }
    
    /**
     * This structure contains bomEdits Output. It comprises:bomEdits, ChangeItemRevision.
     * 
     */
    public static class GetBOMEditOutput {
    
	    /**
	     * Array of BOMEdits.
	     */
	    public com.teamcenter.soa.client.model.strong.BOMEdit[] bomEdits = new com.teamcenter.soa.client.model.strong.BOMEdit[0];
	 
	    /**
	     * ChangeItemRevision in which BOMEdit should be retrieved.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeRev = null;
    }

	/**
	 * This structure contains all the output results for getBOMEdits operation. 
	 * 
	 */
	public static class GetBOMEditResponse {
	    /**
	     * An array of output structures.
	     */
	    public GetBOMEditOutput[] bomEditOutput = new GetBOMEditOutput[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.            
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
	
	/**
     * This structure contains supersedure output. It comprises: array of Supersedure objects, the BOMEdit.
     * 
     */
    public static class FindSupersedureOutput {
    
	    /**
	     * Array of Supersedures found for the BOMEdit.
	     */
	    public com.teamcenter.soa.client.model.strong.BOMSupersedure[] findsupercedure = new com.teamcenter.soa.client.model.strong.BOMSupersedure[0];
	 
	    /**
	     * BOMEdit for which supersedure need to be found.
	     */
	    public com.teamcenter.soa.client.model.strong.BOMEdit bomedit = null;
    }

	/**
	 * This structure contains all the output results for findSupersedure operation which is array of FindSupersedureOutput objects. 
	 * 
	 */
	public static class FindSupersedureResponse {
	    /**
	     * An array of output structures.
	     */
	    public FindSupersedureOutput[] supersedureOutput = new FindSupersedureOutput[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.            
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
	
	/**
	 * This structure contains all the input parameters for createSupercedure operation. 
	 * 
	 */
	public static class CreateSupercedureInput {
    
	    /**
	     * clientID used to correlate the output with each given input
	     */
	    public java.lang.String clientID = "";
	 
	    /**
	     * Solution  PSBOMViewRevision objects.
	     */
	    public com.teamcenter.soa.client.model.strong.PSBOMViewRevision solutionBvr = null;
	 
	    /**
	     * Defines whether it is transferred.
	     */
	    public boolean isTransferred;
	 
	    /**
	     * Added BOM lines.
	     */
	    public com.teamcenter.soa.client.model.ModelObject[] bomAdds = new com.teamcenter.soa.client.model.ModelObject[0];
	 
	    /**
	     * Cancelled BOM lines.
	     */
	    public com.teamcenter.soa.client.model.ModelObject[] bomCancels = new com.teamcenter.soa.client.model.ModelObject[0];
	 
	    /**
	     * Attributes extended atributes data.
	     */
	    public com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.ExtendedAttributes extendedAttributes = new com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.ExtendedAttributes();
    }
    
    /**
     * This structure contains supercedure output. It comprises: client id, supercedure objects.
     * 
     */
    public static class CreateSupercedureOutput {
    
	    /**
	     * ClientID for a given input
	     */
	    public java.lang.String clientId = "";
	 
	    /**
	     * Created supercedure objects.
	     */
	    public com.teamcenter.soa.client.model.ModelObject[] supercedure = new com.teamcenter.soa.client.model.ModelObject[0];
    }
    
    /**
	 * This structure contains all the output results for createSupercedure operation. 
	 * 
	 */
	public static class CreateSupercedureResponse {
	    /**
	     * An array of createSupercedureOutput structures.
	     */
	    public CreateSupercedureOutput[] output = new CreateSupercedureOutput[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
	/**
	 * This structure contains all the input parameters for updateChangeItems operation. 
	 * 
	 */
	public static class UpdateChangeProperties {
    
	    /**
	     *   Change Item Revision  that needs to be updated.
	    **/
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision chgRev = null;
	 
	    /***
	     * New values of the properties to be changed for the Change Item Revision.
	     */
	    public com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.ExtendedAttributes[] newPropertyValues = new com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.ExtendedAttributes[0];
	 
	    /***
	     * Relationship data to be attached to the Change Item Revision.
	     */
	    public com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.RelationshipData[] newRelationshipData = new com.teamcenter.services.strong.changemanagement._2008_06.ChangeManagement.RelationshipData[0];
    }
    
    /**
     * This structure contains creation output. It comprises:identifier of the mapped input, ChangeItem and ChangeItemRevision.
     * 
     */
    public static class CreateChangeItemsOutput {
    
	    /**
	     * Unique identifier of the mapped input.
	     */
	    public java.lang.String clientId = "";
	 
	    /**
	     * Created ChangeItem.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItem changeItem = null;
	 
	    /**
	     * Created ChangeItemRevision.
	     */
	    public com.teamcenter.soa.client.model.strong.ChangeItemRevision itemRev = null;
    }

	/**
	 * This structure contains all the output results for createChangeItems operation. 
	 * 
	 */
	public static class CreateChangeItemsResponse {
	    /**
	     * An array of output structures.
	     */
	    public CreateChangeItemsOutput[] output = new CreateChangeItemsOutput[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
	
	/**
	 * This structure contains supercedure input to updateSupercedure.
     * 
     */
    public static class UpdateSupercedureData {
    
	    /**
	     * Used to identify the type of operation done.
	     */
	    public java.lang.String bomAddOrCancleFlag = "";
	 
	    /**
	     * The operation to apply with the tags.
	     */
	    public java.lang.String operation = "";
	 
	    /**
	     * List of objects for the Supersedure object.
	     */
	    public com.teamcenter.soa.client.model.ModelObject[] tags = new com.teamcenter.soa.client.model.ModelObject[0];
	 
	    /**
	     * The Supersedure object.
	     */
	    public com.teamcenter.soa.client.model.ModelObject supTag = null;
    }
    
    /**
     * This structure contains the configuration of a change search.
     * 
     */
    public static class ConfigureChangeSearchData {
    
	    /**
	     * The name of the search.
	     */
	    public java.lang.String name = "";
	 
	    /**
	     * A flag to indicate the visibility. 
	     */
	    public boolean visible;
	 
	    /**
	     * The query name.
	     */
	    public java.lang.String queryName = "";
	 
	    /**
	     * The saved search name.
	     */
	    public java.lang.String savedSearchName = "";
	 
	    /**
	     * The array of query criteria.
	     */
	    public java.lang.String[] queryCriteria = new java.lang.String[0];
	 
	    /**
	     * The array of query values.
	     */
	    public java.lang.String[] queryValues = new java.lang.String[0];
	 
	    /**
	     * A flag to indicate if the folder is site level.
	     */
	    public boolean isFolderSiteLevel;
	 
	    /**
	     * The operation parameter defines the operation.
	     */
	    public java.lang.String operation = "";
    }

	/**
	 * This structure contains all the results for getAllChangeHomeFolders operation.
	 * 
	 */
	public static class GetAllChangeHomeFolderResponse {
	    /**
	     * An array of output structures.
	     */
	    public ConfigureChangeSearchData[] output = new ConfigureChangeSearchData[0];
	 
	    /**
	     * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.            
	     */
	    public com.teamcenter.soa.client.model.ServiceData serviceData;
	}
}
