/*
 * Declares one clone operation from an empty info holder to an empty response holder, and callers
 * must handle the checked ServiceException it declares.
 */
package com.galrizo.services.loose.modelcore._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface DataManagement
{
    public DataManagement.CloneModelContentResponse cloneModelContent(DataManagement.CloneModelContentInfo cloneModelContentInfo) throws ServiceException;

    public class CloneModelContentInfo
    {
    }

    public class CloneModelContentResponse
    {
    }
}
