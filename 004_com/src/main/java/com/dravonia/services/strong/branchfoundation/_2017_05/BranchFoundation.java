package com.dravonia.services.strong.branchfoundation._2017_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0Branch;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * BranchFoundation service interface for creating branches and adding content to them.
 */
@XMLNamespace(value = "http://dravonia.com/Schemas/BranchFoundation/2017-05/BranchFoundation")
public interface BranchFoundation {

    /**
     * Input structure for 'addContentToBranch' operation when calling 'addContentToBranch'.
     */
    public static class AddContentToBranchInfo {

        /**
         * Fields default to empty values rather than null, so an untouched instance holds no nulls
         * except parentBranch.
         */
        public String clientID = "";
        public Fnd0Branch parentBranch = null;
        public BranchContentInfo[] branchContent = new BranchContentInfo[0];

    }


    /**
     * Input structure for BranchContentInfo when calling 'addContentToBranch'
     */
    public static class BranchContentInfo {

        public WorkspaceObject versionObject = null;
        /**
         * Each instance gets its own map, and every property name maps to an array so one property
         * can carry several values.
         */
        public Map<String,String[]> propMap = new HashMap<String,String[]>();

    }


    /**
     * Input type for input to 'createBranches' operation.
     */
    public static class BranchCreateInput {

        public String clientID = "";
        public String parentClientID = "";
        public Fnd0Branch parentBranch = null;
        public BranchContentInfo[] branchContents = new BranchContentInfo[0];
        /**
         * branchObj and branchComment each get a separate instance, so filling one's propMap
         * leaves the other unchanged.
         */
        public BranchRelatedCreateInput branchObj = new BranchRelatedCreateInput();
        public BranchRelatedCreateInput branchComment = new BranchRelatedCreateInput();

    }


    /**
     * Input structure for the 'branchObj' and 'branchComment' of the branch creation.
     */
    public static class BranchRelatedCreateInput {

        public String boName = "";
        public Map<String,String[]> propMap = new HashMap<String,String[]>();

    }


    /**
     * Output structure for return to 'createBranches' operation.
     */
    public static class CreateBranchResponse {

        /**
         * Has no default and stays null until assigned.
         */
        public ServiceData serviceData;
        /**
         * Starts empty rather than null, so it can be read before anything is added.
         */
        public Map<String, Fnd0Branch> outputMap = new HashMap<String,Fnd0Branch>();

    }


    /**
     * Creates new Fnd0Branch objects.
     *
     * @param  inputs  {@link BranchCreateInput}[] Input to create new branch objects.
     *
     * @return  {@link CreateBranchResponse}
     */
    @InputParam(names = "inputs")
    public CreateBranchResponse createBranches(BranchCreateInput[] inputs);


    /**
     * Add content objects to the parent branch.
     *
     * @param  inputs  {@link AddContentToBranchInfo}[] Parent branches and the content to add to them.
     *
     * @return  {@link ServiceData}
     */
    @InputParam(names = "inputs")
    public ServiceData addContentToBranch(AddContentToBranchInfo[] inputs);


}
