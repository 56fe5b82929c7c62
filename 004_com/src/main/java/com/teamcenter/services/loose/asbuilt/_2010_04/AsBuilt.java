/*
 * Declares three as-built operations, rebuilding structures, searching installable physical parts
 * and setting a window top line, each taking an array of info structs and returning a matching
 * response type; none of the six nested types declares fields.
 */
package com.teamcenter.services.loose.asbuilt._2010_04;

public interface AsBuilt
{
    public AsBuilt.RebuildAsBuiltStructureResponse rebuildAsBuiltStructure(AsBuilt.RebuildAsBuiltStructureInfo[] rebuildAsBuiltStructureInfos);

    public AsBuilt.SearchInstallablePhysPartResponse searchInstallablePhysPart(AsBuilt.SearchInstallablePhysPartInputInfo[] searchInstallablePhysPartInputInfos);

    public AsBuilt.SetMroWindowTopLineResponse setMroWindowTopLine(AsBuilt.SetMroWindowTopLineInfo[] setMroWindowTopLineInfos);

    public class RebuildAsBuiltStructureInfo
    {
    }

    public class RebuildAsBuiltStructureResponse
    {
    }

    public class SearchInstallablePhysPartInputInfo
    {
    }

    public class SearchInstallablePhysPartResponse
    {
    }

    public class SetMroWindowTopLineInfo
    {
    }

    public class SetMroWindowTopLineResponse
    {
    }
}
