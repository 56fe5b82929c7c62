package com.teamcenter.services.internal.strong.cae._2013_05;

public interface StructureManagement
{
    public class GetCAEPropertyComparisonDetailsResponse
    {
    }
}
