/*
 * Declares three as-built structure operations, each taking an array of input structs and
 * returning its own response type; the nested input and response classes declare no fields, so
 * instances can be built and passed but carry nothing set on them.
 */
package com.teamcenter.services.loose.asbuilt._2008_06;

public interface AsBuilt
{
    public AsBuilt.GenerateAsBuiltStructureResponse generateAsBuiltStructure(AsBuilt.GenerateAsBuiltStructInput[] generateAsBuiltStructInputs);

    public AsBuilt.InstallPhysicalPartResponse installPhysicalPart(AsBuilt.InstallPhysicalPrtInput[] installPhysicalPrtInputs);

    public AsBuilt.UnInstallPhysicalPartResponse unInstallPhysicalPart(AsBuilt.RemoveLineInput[] removeLineInputs);

    public class GenerateAsBuiltStructInput
    {
    }

    public class GenerateAsBuiltStructureResponse
    {
    }

    public class InstallPhysicalPartResponse
    {
    }

    public class InstallPhysicalPrtInput
    {
    }

    public class RemoveLineInput
    {
    }

    public class UnInstallPhysicalPartResponse
    {
    }
}
