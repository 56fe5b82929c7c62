/*
 * Declares the 2011-06 operation that casts review decisions on issues; it takes an array of
 * decision inputs and returns one response object.
 */
package com.teamcenter.services.loose.issuemanagement._2011_06;

public interface IssueManagement
{
    public IssueManagement.CastReviewDecisionResp castReviewDecisionOnIssues(IssueManagement.CastDecisionInput[] castDecisionInputs);

    public class CastDecisionInput
    {
    }

    public class CastReviewDecisionResp
    {
    }
}
