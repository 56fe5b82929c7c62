/*
 * Declares two operations, each taking an input array and a boolean and returning a response
 * nested in the public _2008_06 DataManagement; DataManagementService implements it.
 */
package com.teamcenter.services.internal.loose.core._2008_06;

public interface DataManagement
{
    public com.teamcenter.services.loose.core._2008_06.DataManagement.ReviseResponse2 reviseObject(com.teamcenter.services.loose.core._2008_06.DataManagement.ReviseInfo[] reviseInfos, boolean boolean1);

    public com.teamcenter.services.loose.core._2008_06.DataManagement.SaveAsNewItemResponse2 saveAsNewItemObject(com.teamcenter.services.loose.core._2008_06.DataManagement.SaveAsNewItemInfo[] saveAsNewItemInfos, boolean boolean1);
}
