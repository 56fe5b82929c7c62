/*
 * Declares two issue-list operations, configuring lists and getting expanded lists, each over an
 * array of its own input type; all four nested types declare no fields.
 */
package com.teamcenter.services.loose.issuemanagement._2010_04;

public interface IssueManagement
{
    public IssueManagement.ConfigIssueListsResp configureIssueLists(IssueManagement.IssueListConfigData[] issueListConfigDatas);

    public IssueManagement.GetIssueListsResp getExpandIssueLists(IssueManagement.GetIssueListInput[] getIssueListInputs);

    public class ConfigIssueListsResp
    {
    }

    public class GetIssueListInput
    {
    }

    public class GetIssueListsResp
    {
    }

    public class IssueListConfigData
    {
    }
}
