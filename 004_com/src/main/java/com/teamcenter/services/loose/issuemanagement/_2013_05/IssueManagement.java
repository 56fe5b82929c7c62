package com.teamcenter.services.loose.issuemanagement._2013_05;

public interface IssueManagement
{
    public class GetIssueSceneFileResp
    {
    }
}
