/*
 * Declares a lookup of product structure ids from recipes: an array of inputs in, one response
 * record out.
 */
package com.teamcenter.services.internal.loose.visualization._2018_11;

public interface StructureManagement
{
    public StructureManagement.GetProductStructureIdResponse getStructureIdFromRecipe(StructureManagement.ProductStructureIdInput[] productStructureIdInputs);

    public class GetProductStructureIdResponse
    {
    }

    public class ProductStructureIdInput
    {
    }
}
