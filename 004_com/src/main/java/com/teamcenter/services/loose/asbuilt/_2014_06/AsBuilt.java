/*
 * Declares another generateAsBuiltStructure that takes its own input type but returns the response
 * type of the other AsBuilt interface.
 */
package com.teamcenter.services.loose.asbuilt._2014_06;

public interface AsBuilt
{
    public com.teamcenter.services.loose.asbuilt._2008_06.AsBuilt.GenerateAsBuiltStructureResponse generateAsBuiltStructure(AsBuilt.GenerateAsBuiltStructInput1[] generateAsBuiltStructInput1s);

    public class GenerateAsBuiltStructInput1
    {
    }
}
