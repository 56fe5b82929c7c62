/*
 * Declares the 2010-09 createVisSC operation, which takes an array of CreateVisSCInfo records and
 * returns one CreateVisSCResponse.
 */
package com.teamcenter.services.internal.strong.visualization._2010_09;

public interface StructureManagement
{
    public StructureManagement.CreateVisSCResponse createVisSC(StructureManagement.CreateVisSCInfo[] createVisSCInfos);

    public class CreateVisSCInfo
    {
    }

    public class CreateVisSCResponse
    {
    }
}
