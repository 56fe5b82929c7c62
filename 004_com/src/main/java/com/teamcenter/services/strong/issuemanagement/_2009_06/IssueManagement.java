package com.teamcenter.services.strong.issuemanagement._2009_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ChangeItem;
import com.teamcenter.soa.client.model.strong.ChangeItemRevision;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.PSBOMViewRevision;
import com.teamcenter.soa.client.model.strong.User;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Provides creation, modification and review of Issue objects, which can have an
 * associated snapshot view.
 */
@XMLNamespace("http://teamcenter.com/Schemas/IssueManagement/2009-06/IssueManagement")
public interface IssueManagement
{
    /**
     *  Holds the attribute values for an additional attribute on an issue. 
     */
    public class ExtendedAttribute
    { 
        /**
         * attribute name value 
         */
        public String name                                                                      = ""; 
        /**
         * possible values for the attribute 
         */
        public String[] values                                                                  = new String[0];
    }

    /** 
     * Information overriding a dataset's properties: tool, type, name and description.
     */
    public class DatasetInfo
    { 
        /**
         * dataset tool override
         */
        public String tool                                                                      = ""; 
        /**
         * type of dataset 
         */
        public String type                                                                      = ""; 
        /**
         *  dataset name
         */
        public String name                                                                      = ""; 
        /**
         * dataset description 
         */
        public String description                                                               = ""; 
    }

    /** 
     * Represents one dataset input 
     */
    public class DatasetInput
    { 
        /**
         * information to override specified dataset properties 
         */
        public DatasetInfo dsInfo                                                               = new DatasetInfo(); 
        /**
         * reference name and file 
         */
        public NamedReferenceAndFile fileInfo                                                   = new NamedReferenceAndFile(); 
        /**
         * an existing dataset to change/modify
         */
        public Dataset existingDS                                                             = null; 
        /**
         * relation by which the dataset is attached to its container 
         */
        public String relationToContainer                                                       = ""; 
    }

    /** 
     * Represents one issue input 
     */
    public class CreateIssueInfo
    { 
        /**
         * This string is used to correlate an input with an output object. The string must be unique. 
         */
        public String clientId                                                                  = ""; 
        /**
         * The Teamcenter ID of the issue 
         */
        public String id                                                                        = ""; 
        /**
         * The type of issue item 
         */
        public String type                                                                      = ""; 
        /**
         * The title of the issue 
         */
        public String title                                                                     = ""; 
        /**
         * revision id of the issue 
         */
        public String revId                                                                     = ""; 
        /**
         * description for the issue 
         */
        public String desc                                                                      = ""; 
        /**
         * extended attributes of the issue 
         */
        public ExtendedAttribute[] attributes                                                   = new ExtendedAttribute[0]; 
        /**
         * relations and objects to be attached to or removed from the issue 
         */
        public RelationshipData[] relationData                                                  = new RelationshipData[0]; 
        /**
         * snapshot view settings for the issue 
         */
        public SnapshotViewInfo reviewSetting                                                 = new SnapshotViewInfo(); 
        /**
         * any additional datasets 
         */
        public DatasetInput[] generalDatasets                                                   = new DatasetInput[0]; 
        /**
         * name for captured image file
         */
        public String capturedImageFile                                                         = ""; 
        /**
         * ticket for the captured image file 
         */
        public String capturedImageFileTicket                                                   = ""; 
    }

    /** 
     * Represents one issue output 
     */
    public class IssueItemsOutput
    { 
        /**
         * This string is used to correlate an input with an output object 
         */
        public String clientId                                                                  = ""; 
        /**
         * created change item 
         */
        public ChangeItem changeItem                                                            = null; 
        /**
         * created change item revision 
         */
        public ChangeItemRevision itemRev                                                       = null; 
        /**
         * snapshot view dataset 
         */
        public Dataset viewDataset                                                            = null; 
        /**
         * any additional datasets 
         */
        public Dataset[] generalDatasets                                                        = new Dataset[0]; 
    }

    /**
    * Response to the list of issue inputs of the create operation. 
    */
    public class CreateIssueItemsResponse
    { 
        /**
         *  List of issue outputs. 
         */
        public IssueItemsOutput[] output                                                        = new IssueItemsOutput[0]; 
        /**
         * Service data.
         */
        public ServiceData serviceData;
    }

    /** 
     * Container for the issue attributes to be updated 
     */
    public class UpdateIssueInfo
    { 
        /**
         * This string is used to correlate an input with an output object. 
         */
        public String clientId                                                                  = ""; 
        /**
         * issue revision to be updated 
         */
        public ChangeItemRevision existingIssueRev                                              = null; 
        /**
         * extended attributes of the issue 
         */
        public ExtendedAttribute[] attributes                                                   = new ExtendedAttribute[0]; 
        /**
         * relations and objects to be attached to or removed from the issue 
         */
        public RelationshipData[] relationData                                                  = new RelationshipData[0]; 
        /**
         * snapshot view settings for the issue 
         */
        public SnapshotViewInfo reviewSetting                                                 = new SnapshotViewInfo(); 
        /**
         * any additional datasets 
         */
        public DatasetInput[] generalDatasets                                                   = new DatasetInput[0]; 
        /**
         * name of the fixed image file
         */
        public String fixedImageFile                                                            = ""; 
        /**
         * ticket for the fixed image file 
         */
        public String fixedImageFileTicket                                                      = ""; 
    }

    /** 
     * Represents one output 
     */
    public class UpdateRevisionOutput
    { 
        /**
         * This string is used to correlate an input with an output object 
         */
        public String clientId                                                                  = ""; 
        /**
         * updated change item revision 
         */
        public ChangeItemRevision itemRev                                                       = null; 
        /**
         * snapshot view dataset 
         */
        public Dataset viewDataset                                                            = null; 
        /**
         * any additional datasets 
         */
        public Dataset[] generalDatasets                                                        = new Dataset[0]; 
    }

    /**
    * Response to the list of update outputs. 
    */
    public class UpdateIssueRevsResponse
    { 
        /**
         *  List of update outputs. 
         */
        public UpdateRevisionOutput[] output                                                    = new UpdateRevisionOutput[0]; 
        /**
         * Service data.
         */
        public ServiceData serviceData;
    }

    /** 
     * Container for the snapshot view (config context, scene name, dataset for file)
     */
    public class SnapshotViewInfo
    { 
        /**
         * relation name to attach the snapshot to the issue 
         */
        public String relationToIssue                                                           = ""; 
        /**
         * an existing snapshot dataset to change/modify 
         */
        public Dataset existingSnapshot                                                       = null; 
        /**
         * scene name for the snapshot 
         */
        public String sceneName                                                                 = ""; 
        /**
         * the configuration context for the snapshot 
         */
        public ConfigurationContext configContext                                           = null; 
        /**
         * top node BOM view revision of the snapshot 
         */
        public PSBOMViewRevision topNodeBVR                                                 = null; 
        /**
         * any additional files 
         */
        public NamedReferenceAndFile[] refAndFiles                                              = new NamedReferenceAndFile[0]; 
    }

    /**
    * Represents one relation data unit for attaching and removing relations between objects 
    */ 
    public class RelationshipData
    {
    	/**
        * relation name
        */ 
    	public String relationName														 = "";
        /**
         * object references
         */
        public ModelObject[] tags                                                                 = new ModelObject[0]; 
        
        /**
         *  operation to perform with the relation
         */ 
        public String operation															 = "";
    }

    /**
    * Representation of one input file with reference name
    */ 
    public class NamedReferenceAndFile
    {
        /**
         * reference name
         */
        public String refName                                                                   = ""; 
        /**
         * file ticket
         */
        public String fileTicket                                                                = ""; 
        /**
         * file name
         */ 
        public String fileName															 = "";
        /**
         * file type
         */
        public String fileType															 = "";
    }

    /**
     *  Represents one review issue information
     */
    public class ReviewIssueInput
    {
        /**
         * This string is used to correlate an input with an output object. The string must be unique.
         */
        public String clientId 				  								  = "";
        /**
         * The target issue to be reviewed
         */
        public ModelObject theIssue 					  				  = null;
        /**
         * review decision on the issue
         */
        public String reviewIssueDecision 				  				  = "";
        /**
         * signoff decision
         */
        public String performSignoffDecision 				  				  = "";
        /**
         * user the issue is assigned to
         */
        public User assignedUser                           = null;
        /**
         *  comment for the review
         */
        public String comment 				  							  = "";
    }
    
    /**
     *  Represents result of issue review action
     */
    public class ReviewIssueOutput
    {
        /**
         * This string is used to correlate an input with an output object. The string must be unique. 
         */
        public String clientId 				  								  = "";
        /**
         * The target issue revision after the operation 
         */
        public ChangeItemRevision theIssue 					  				  = null;
    }
    /**
     * Response to the list of review outputs. 
     */
    public class ReviewIssueResp {
        /**
         *  List of review outputs. 
         */
        public ReviewIssueOutput[] resp 	                           	                      = new ReviewIssueOutput[0];
        /**
         * Service data.
         */
        public ServiceData serviceData;
    }
    
    /**
     * Creates issue items from the given inputs.
     */
    @InputParam(names = "inputs")
    public CreateIssueItemsResponse createIssueItems(CreateIssueInfo[] inputs);

    /**
     * Reviews the given issues.
     */
    @Deprecated
    @InputParam(names = "inputs")
    public ReviewIssueResp reviewIssues(ReviewIssueInput[] inputs);

    /**
     * Updates existing issue revisions from the given inputs.
     */
    @InputParam(names = "inputs")
    public UpdateIssueRevsResponse updateIssueItems(UpdateIssueInfo[] inputs);

}
