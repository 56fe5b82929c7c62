package com.teamcenter.services.strong.issuemanagement._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Provides access to issue scene files.
 */
@XMLNamespace("http://teamcenter.com/Schemas/IssueManagement/2013-05/IssueManagement")
public interface IssueManagement
{
    
    /**
     * Gets the issue scene file and the additional files for each given dataset.
     */
    @InputParam(names = "inputs")
    public GetIssueSceneFileResp getIssueSceneFiles(GetIssueSceneFileInput[] inputs);

    /**
     * Each input names one dataset. clientId must be unique so that the matching
     * GetIssueSceneFileOutput can be found. pvDataset defaults to null and additionalFiles to an
     * empty array, so an untouched instance names no dataset and asks for no extra files.
     */
    public class GetIssueSceneFileInput
    {
        /**
        * This string is used to correlate an input with an output object. The string must be unique.
        */
        public String clientId                             = "";
        /**
        * The dataset which contains the issue scene file and the additional files
        */
        public ModelObject pvDataset                       = null;
        /**
        * The additional files requested from the dataset
        */
        public String[] additionalFiles                    = new String[0];
    }

    /**
     * Files come back as tickets and names, not as contents. files starts as an empty array, never
     * null.
     */
    public class GetIssueSceneFileOutput
    {
        /**
        * This string is used to correlate an input with an output object. The string must be unique.
        */
        public String clientId                             = "";
        /**
        * The file ticket of the issue scene file for the Dataset
        */
        public String     issuesceneFileTicket             = "";
        /**
        * The name of the issue scene file for the Dataset
        */
        public String     issuesceneFileName               = "";
        /**
        * The additional files of the Dataset
        */
        public AdditionalFiles[] files                     = new AdditionalFiles[0];
    }

/**
 * This is one entry of GetIssueSceneFileOutput.files. It is still a member of the interface
 * despite its indentation, so it is implicitly public and static.
 */
public class AdditionalFiles
    {
        /**
        * The file ticket of the additional file for the Dataset
        */
        public String fileTicket                             = "";
        /**
        * The name of the file for the Dataset
        */
        public String fileName                               = "";
        /**
        * The file type of the file for the Dataset
        */
        public String fileType                               = "";
    }

    /**
    * Response to the list of issue scene file inputs. 
    */
    public class GetIssueSceneFileResp 
    { 
        /**
        * List of outputs.
        */
        public GetIssueSceneFileOutput[] outputs = new GetIssueSceneFileOutput[0]; 
        /**
        * Service data.
        */
        public ServiceData serviceData;
    }

}
