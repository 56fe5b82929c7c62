package com.dravonia.services.strong.branchfoundation._2019_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0Branch;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * BranchFoundation service interface for getting branch candidates.
 */
@XMLNamespace(value = "http://dravonia.com/Schemas/BranchFoundation/2019-06/BranchFoundation")
public interface BranchFoundation {

    /**
     * Input structure for 'getBranchCandidatesInfo' service.
     */
    public static class GetBranchCandidateInput {

        /**
         * Only branch is left null by default; the arrays start empty, never null.
         */
        public String clientID = "";
        public Fnd0Branch branch = null;
        public WorkspaceObject[] branchContents = new WorkspaceObject[0];
        /**
         * An empty array by default, meaning no criteria are given.
         */
        public String[] inputCriteria = new String[0];

    }


    /**
     * Output structure that contains the clientID and the map of branch candidates for a set of given input data.
     */
    public static class GetBranchCandidatesOutput {

        public String clientID = "";
        /**
         * Each String key maps to an array of objects, so one key can hold several candidates;
         * starts empty, never null.
         */
        public Map<String, WorkspaceObject[]> branchMap = new HashMap<String, WorkspaceObject[]>();

    }


    /**
     * Return structure for 'getBranchCandidatesInfo' operation.
     */
    public static class GetBranchCandidatesResponse {

        /**
         * Has no default and stays null until assigned, unlike branchCandidates, which starts as
         * an empty array.
         */
        public ServiceData serviceData;
        public GetBranchCandidatesOutput[] branchCandidates = new GetBranchCandidatesOutput[0];

    }


    /**
     * Returns the branch candidates for the provided branches and their contents.
     *
     * @param  inputs  {@link GetBranchCandidateInput}[] Array of input structures where each structure contains a
     *                 branch object, the workspace objects on that branch and the criteria to consider.
     *
     * @return  {@link GetBranchCandidatesResponse}
     */
    @InputParam(names = "inputs")
    public GetBranchCandidatesResponse getBranchCandidatesInfo(GetBranchCandidateInput[] inputs);


}
