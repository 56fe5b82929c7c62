package com.teamcenter.services.loose.issuemanagement._2011_06;

public interface IssueManagement
{
    public class CastReviewDecisionResp
    {
    }
}
