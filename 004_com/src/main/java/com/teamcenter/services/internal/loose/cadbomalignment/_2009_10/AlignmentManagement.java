package com.teamcenter.services.internal.loose.cadbomalignment._2009_10;

public interface AlignmentManagement
{
    public class ActLineInput
    {
    }

    public class FindAlignedCadResponse
    {
    }
}
