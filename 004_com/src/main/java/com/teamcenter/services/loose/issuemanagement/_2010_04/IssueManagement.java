package com.teamcenter.services.loose.issuemanagement._2010_04;

public interface IssueManagement
{
    public class ConfigIssueListsResp
    {
    }

    public class GetIssueListsResp
    {
    }
}
