/*
 * Adds a getRichContent taking its own GetContentInput1 type but answering with the 2007_01
 * GetRichContentResponse, so both versions share one response class.
 */
package com.teamcenter.services.loose.requirementsmanagement._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface RequirementsManagement
{
    public com.teamcenter.services.loose.requirementsmanagement._2007_01.RequirementsManagement.GetRichContentResponse getRichContent(RequirementsManagement.GetContentInput1[] getContentInput1s) throws ServiceException;

    public class GetContentInput1
    {
    }
}
