/*
 * Declares the 2008-06 visualization structure-management operations together with their request,
 * preference and response classes, all of which are empty here. Each operation takes an array of
 * info records. expandPSFromOccurrenceList also takes a single preference object alongside that
 * array.
 */
package com.teamcenter.services.internal.strong.visualization._2008_06;

public interface StructureManagement
{
    public StructureManagement.AreRecipesMergableResponse areRecipesMergable(StructureManagement.AreRecipesMergableInfo[] areRecipesMergableInfos);

    public StructureManagement.CreateBOMsFromRecipesResponse createBOMsFromRecipes(StructureManagement.CreateBOMsFromRecipesInfo[] createBOMsFromRecipesInfos);

    public StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMs(StructureManagement.CreateVisSCsFromBOMsInfo[] createVisSCsFromBOMsInfos);

    /**
     * The preference argument is one object, not an array, so one set of preferences goes with
     * every info record in the batch.
     */
    public StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(StructureManagement.ExpandPSFromOccurrenceListInfo[] expandPSFromOccurrenceListInfos, StructureManagement.ExpandPSFromOccurrenceListPref expandPSFromOccurrenceListPref);

    /**
     * Classes nested in an interface are implicitly public and static. Callers create them with
     * new StructureManagement.AdditionalInfo() and need no outer instance.
     */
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

    /**
     * The _2010_09 package declares its own CreateVisSCInfo. The two are unrelated types, so one
     * cannot be passed where the other is expected.
     */
    public class CreateVisSCInfo
    {
    }

    public class CreateVisSCsFromBOMsInfo
    {
    }

    public class CreateVisSCsFromBOMsResponse
    {
    }

    /**
     * This type is distinct from the _2011_12 class of the same name, which is the one
     * expandPSFromOccurrenceList2 takes.
     */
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
