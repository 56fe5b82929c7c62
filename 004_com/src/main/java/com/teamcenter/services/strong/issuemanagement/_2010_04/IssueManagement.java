package com.teamcenter.services.strong.issuemanagement._2010_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ChangeItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Configures issue lists and retrieves their contents.
 */
@XMLNamespace("http://teamcenter.com/Schemas/IssueManagement/2010-04/IssueManagement")
public interface IssueManagement
{
    /**
     *  Represents one issue list configuration information. 
     */
    public class IssueListConfigData
    {
        /** 
         * name of the issue list 
         */
        public String name 				       	      = ""; 
        /** 
         * indicates whether the list is visible 
         */
        public boolean visible 							  = false; 
        /** 
         * name of query to use 
         */
        public String queryName 				  		  = ""; 
        /** 
         * name of saved search to use 
         */
        public String savedSearchName 				  	  = ""; 
        /** 
         * criteria names 
         */
        public String[] queryCriteria			              = new String[0]; 
        /** 
         * criteria values to use 
         */
        public String[] queryValues				              = new String[0]; 
        /** 
         * whether the folder is at site level 
         */
        public boolean isFolderSiteLevel 						  = false; 
        /** 
         * preference name 
         */
        public String prefName 						  		      = ""; 
        /** 
         * operation flag 
         */
        public boolean operation 						  	      = false; 
    }

    /** 
     * Configures the given issue lists.
     */
    @InputParam(names = "inputs")
    public ConfigIssueListsResp configureIssueLists(IssueListConfigData[] input);

    /** 
     * Gets the given issue lists and optionally their contents.
     */
    @InputParam(names = "inputs")
    public GetIssueListsResp getExpandIssueLists(GetIssueListInput[] inputs);
    /**
     * This is the response of configureIssueLists. It reuses the input type IssueListConfigData,
     * so each returned entry has the same fields a caller sends: name, visibility, query or saved
     * search name, criteria names and values, folder level, preference name and operation flag.
     * configData starts as an empty array, so an empty response can be looped over without a null
     * check. serviceData has no initializer and stays null until it is assigned. Like every class
     * declared inside an interface, this one is implicitly public and static. It is created with
     * new IssueManagement.ConfigIssueListsResp() and needs no enclosing instance.
     */
    public class ConfigIssueListsResp
   {
       /** 
        * resulting configuration data.
        */
       public IssueListConfigData[] configData                    = new IssueListConfigData[0];
       /** 
        * Service data.
        */
       public ServiceData serviceData;
   }
    /**
     * Represents one issue list with its configuration and contents.
     */
    public class GetIssueListOutput
    {
        /** 
         * This string is used to correlate an input with an output object. 
         */
        public String clientId                                   = ""; 
        /** 
         * the list configuration data 
         */
        public IssueListConfigData configData                    = new IssueListConfigData();
        /** 
         * list of objects returned by the query 
         */
        public ChangeItemRevision[] results					     = new ChangeItemRevision[0]; 
    }
    /** 
     * Response containing a list of issue list outputs.
     */
    public class GetIssueListsResp
    {        
        /** 
         * List of issue list outputs.
         */
        public GetIssueListOutput[] outputStru = new GetIssueListOutput[0];
        
        /** 
         * Service data.
         */
        public ServiceData serviceData;    
    }
    /** 
     * Represents one issue list or folder.
     */
    public class GetIssueListInput
    {
        /** 
         * This string is used to correlate an input with an output object. The string must be unique.
         */
        public String clientId 				                     = "";
        /** 
         * name of the issue list or folder 
         */
        public String name 								         = "";  
        /** 
         * site level  
         */
        public String siteLevel 			    			      = "";
        /** 
         * user level 
         */
        public String userLevel							      = "";
        /** 
         * whether to expand the list into its contents
         */
        public boolean expandList							      = false;
    }
}
