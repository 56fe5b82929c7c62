/*
 * Declares four operations over arrays of strings: adding and removing MarkOT entries for the
 * current user, querying them, and reading lock information. Each returns its own empty response
 * class.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2020_01;

public interface Briefcase
{
    public Briefcase.AddMarkOTResponse addMarkOTForCurrentUser(String[] strings, int int1, String string);

    public Briefcase.GetObjectsLockInfoResponse getObjectsLockInfo(String[] strings);

    public Briefcase.QueryMarkOTResponse queryMarkOT(String[] strings, String string, int int2, boolean boolean3, String string4);

    public Briefcase.RemoveMarkOTResponse removeMarkOTForCurrentUser(String[] strings, String string);

    public class AddMarkOTResponse
    {
    }

    public class GetObjectsLockInfoResponse
    {
    }

    public class QueryMarkOTResponse
    {
    }

    public class RemoveMarkOTResponse
    {
    }
}
