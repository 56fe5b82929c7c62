/*
 * Declares a memory layout or block query and a write of table SED properties that returns
 * ServiceData. The query takes one model object, an info array and two flags. All nested classes
 * are empty.
 */
package com.teamcenter.services.strong.parametermanagement._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface Parameter
{
    public Parameter.GetMemoryInfoResponse getMemoryLayoutOrBlockInfo(ModelObject modelObject, Parameter.MemLayoutOrBlockInfo[] memLayoutOrBlockInfos, boolean boolean2, boolean boolean3);

    public ServiceData setTableSEDProperties(Parameter.TableSEDInfo[] tableSEDInfos);

    public class GetMemoryInfoResponse
    {
    }

    public class MemLayoutOrBlockInfo
    {
    }

    public class TableSEDInfo
    {
    }
}
