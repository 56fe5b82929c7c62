package com.teamcenter.services.strong.issuemanagement._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ChangeItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Casts review decisions on issue revisions.
 */
@XMLNamespace("http://teamcenter.com/Schemas/IssueManagement/2011-06/IssueManagement")
public interface IssueManagement
{
    /** 
     * Represents one issue to be evaluated
     */
    public class CastDecisionInput
    {
        /**
         * This string is used to correlate an input with an output object. The string must be unique. 
         */
        public String clientId 				                      = "";
        /**
         * the issue revision to be evaluated. 
         */
        public ChangeItemRevision targetIssue 				      = null;
        /**
         * the decision cast on this issue. 
         */
        public String theDecision 				  				  = "";
        /**
         * comment for this decision, if any. 
         */
        public String theComment				  				  = "";
    }
    /** 
     * Represents the issue after the review decision was cast.
     */
    public class CastReviewDecisionOutput
    {
        /**
         * This string is used to correlate an input with an output object. The string must be unique. 
         */
        public String clientId 				  					  = "";
        /**
         * This is the Issue Item after the review decision
         */
        public ChangeItemRevision theIssueObject 				  = null;
    }
    
    /**
     * Response object containing casted decisions for issue review.
     */
    public class CastReviewDecisionResp
    {
        /** 
         * Service data.
         */
        public ServiceData theServiceData;
        /**
         * List of Issue Reviews.
         */
        public CastReviewDecisionOutput[] resp    = new CastReviewDecisionOutput[0];
    }    
    /** 
     * Casts a review decision on each of the given issue revisions.
     */
    @InputParam(names = "inputs")
    public CastReviewDecisionResp castReviewDecisionOnIssues(CastDecisionInput[] theInputrevs);
}
