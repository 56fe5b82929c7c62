/*
 * Declares the briefcase packaging contract. Packaging takes an info holder and unpacking takes a
 * single string. Both may throw ServiceException, and all three holder classes are empty.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface Briefcase
{
    public Briefcase.PackageBriefcaseContentsResponse packageBriefcaseContents(Briefcase.PackageBriefcaseContentsInfo packageBriefcaseContentsInfo) throws ServiceException;

    public Briefcase.UnpackBriefcaseContentsResponse unpackBriefcaseContents(String string) throws ServiceException;

    public class PackageBriefcaseContentsInfo
    {
    }

    public class PackageBriefcaseContentsResponse
    {
    }

    public class UnpackBriefcaseContentsResponse
    {
    }
}
