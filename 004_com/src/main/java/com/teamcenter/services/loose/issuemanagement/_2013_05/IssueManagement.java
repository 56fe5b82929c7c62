/*
 * Declares the 2013-05 operation that fetches issue scene files; it takes an array of inputs and
 * returns one response object.
 */
package com.teamcenter.services.loose.issuemanagement._2013_05;

public interface IssueManagement
{
    public IssueManagement.GetIssueSceneFileResp getIssueSceneFiles(IssueManagement.GetIssueSceneFileInput[] getIssueSceneFileInputs);

    public class GetIssueSceneFileInput
    {
    }

    public class GetIssueSceneFileResp
    {
    }
}
