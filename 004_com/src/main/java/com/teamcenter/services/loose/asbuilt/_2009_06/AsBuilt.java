/*
 * Declares one operation that replaces as-built parts from an array of input infos; both nested
 * types declare no fields.
 */
package com.teamcenter.services.loose.asbuilt._2009_06;

public interface AsBuilt
{
    public AsBuilt.ReplaceAsBuiltPartResponse replaceAsBuiltPart(AsBuilt.ReplaceAsBuiltPartInputInfo[] replaceAsBuiltPartInputInfos);

    public class ReplaceAsBuiltPartInputInfo
    {
    }

    public class ReplaceAsBuiltPartResponse
    {
    }
}
