/*
 * Declares five requirements operations, each taking an array of request objects, returning one
 * response object and declaring ServiceException. The request and response types are nested
 * classes of the interface, which makes them implicitly static, and none of them declares a field
 * here, so as written they carry no data. The 2008_06 interface in this family returns this file's
 * GetRichContentResponse rather than declaring its own.
 */
package com.teamcenter.services.loose.requirementsmanagement._2007_01;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface RequirementsManagement
{
    /**
     * Inputs come as arrays, so one call can carry several entries.
     */
    public RequirementsManagement.CreateOrUpdateResponse createOrUpdate(RequirementsManagement.PartInfo[] partInfos) throws ServiceException;

    public RequirementsManagement.ExportToApplicationResponse exportToApplication(RequirementsManagement.ExportToApplicationInputData[] exportToApplicationInputDatas) throws ServiceException;

    public RequirementsManagement.GetRichContentResponse getRichContent(RequirementsManagement.GetContentInput[] getContentInputs) throws ServiceException;

    public RequirementsManagement.ImportFromApplicationResponse importFromApplication(RequirementsManagement.ImportFromApplicationInputData[] importFromApplicationInputDatas) throws ServiceException;

    public RequirementsManagement.SetRichContentResponse setRichContent(RequirementsManagement.SetContentInput[] setContentInputs) throws ServiceException;

    public class CreateOrUpdateResponse
    {
    }

    public class ExportToApplicationInputData
    {
    }

    public class ExportToApplicationResponse
    {
    }

    public class GetContentInput
    {
    }

    public class GetRichContentResponse
    {
    }

    public class ImportFromApplicationInputData
    {
    }

    public class ImportFromApplicationResponse
    {
    }

    public class MoveLineInfo
    {
    }

    public class PartInfo
    {
    }

    public class SetContentInput
    {
    }

    public class SetRichContentResponse
    {
    }

    public class SetStdNoteDetails
    {
    }

    public class StdNoteInput
    {
    }
}
