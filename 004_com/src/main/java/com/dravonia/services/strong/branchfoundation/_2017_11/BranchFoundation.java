package com.dravonia.services.strong.branchfoundation._2017_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0Branch;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * BranchFoundation service interface for finding branches that revisions can be promoted to.
 */
@XMLNamespace(value = "http://dravonia.com/Schemas/BranchFoundation/2017-11/BranchFoundation")
public interface BranchFoundation {

    /**
     * Input structure for 'getPromoteBranchCandidates' service.
     */
    public static class GetPromoteBranchCandidatesInfo {

        /**
         * clientID defaults to an empty string; sourceBranchObject is left null and versionObjects
         * starts as an empty array.
         */
        public String clientID = "";
        public Fnd0Branch sourceBranchObject = null;
        public WorkspaceObject[] versionObjects = new WorkspaceObject[0];

    }


    /**
     * Output structure that contains the clientID and the candidate branches that revisions can be promoted to
     * for a set of given input data.
     */
    public static class GetPromoteBranchCandidatesOutput {

        /**
         * Per this structure's description, the clientID is carried with the candidates so each
         * output can be matched to the input data it was found for.
         */
        public String clientID = "";
        public Fnd0Branch[] parentBranches = new Fnd0Branch[0];

    }


    /**
     * Return structure for 'getPromoteBranchCandidates' operation.
     */
    public static class GetPromoteBranchCandidatesResponse {

        /**
         * Starts as an empty array, never null, until results are assigned.
         */
        public GetPromoteBranchCandidatesOutput[] results = new GetPromoteBranchCandidatesOutput[0];
        /**
         * Has no default and stays null until assigned.
         */
        public ServiceData serviceData;

    }


    /**
     * Return the candidate branches that the given versions can be promoted to.
     *
     * @param  inputs  {@link GetPromoteBranchCandidatesInfo}[] Array of input structures that is used to determine
     *                 the possible candidates for doing branch promotion.
     *
     * @return  {@link GetPromoteBranchCandidatesResponse}
     */
    @InputParam(names = "inputs")
    public GetPromoteBranchCandidatesResponse getPromoteBranchCandidates(GetPromoteBranchCandidatesInfo[] inputs);


}
