/*
 * Declares one data transform operation taking two string arrays and an array of NamesAndValues
 * from another package. It returns an empty response and may throw ServiceException.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2017_05;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface ImportExport
{
    public ImportExport.TransformDataResponse transformData(String[] strings, String[] strings1, com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess) throws ServiceException;

    public class TransformDataResponse
    {
    }
}
