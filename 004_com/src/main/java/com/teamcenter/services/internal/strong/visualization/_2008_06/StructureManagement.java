package com.teamcenter.services.internal.strong.visualization._2008_06;

public interface StructureManagement
{
    public class AdditionalInfo
    {
    }

    public class AreRecipesMergableInfo
    {
    }

    public class AreRecipesMergableResponse
    {
    }

    public class CreateBOMsFromRecipesInfo
    {
    }

    public class CreateBOMsFromRecipesResponse
    {
    }

    public class CreateVisSCInfo
    {
    }

    public class CreateVisSCsFromBOMsInfo
    {
    }

    public class CreateVisSCsFromBOMsResponse
    {
    }

    public class ExpandPSFromOccurrenceListInfo
    {
    }

    public class ExpandPSFromOccurrenceListPref
    {
    }

    public class ExpandPSFromOccurrenceListResponse
    {
    }

    public class ProductStructureIdInput
    {
    }
}
