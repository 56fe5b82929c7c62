/*
 * Declares four CAE structure calls on BOM lines and revisions. Three of them return the 2011_06
 * ExecuteRuleResponse, while executeMarkUpToDate returns ServiceData.
 */
package com.teamcenter.services.internal.strong.cae._2012_09;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.CAEItemRevision;
import com.teamcenter.soa.client.model.strong.ItemRevision;

public interface StructureManagement
{
    /**
     * Takes three BOM lines of the same type in a row, so swapped arguments still compile.
     */
    public com.teamcenter.services.internal.strong.cae._2011_06.StructureManagement.ExecuteRuleResponse createNewModelByDM(BOMLine bOMLine, BOMLine bOMLine1, BOMLine bOMLine2, String string);

    public com.teamcenter.services.internal.strong.cae._2011_06.StructureManagement.ExecuteRuleResponse executeDatamap(BOMLine bOMLine, String string);

    public ServiceData executeMarkUpToDate(CAEItemRevision[] cAEItemRevisions);

    /**
     * Has seven positional arguments, including three BOM lines and two adjacent booleans, so a
     * misordered call compiles without error.
     */
    public com.teamcenter.services.internal.strong.cae._2011_06.StructureManagement.ExecuteRuleResponse updateModelAttsByDM(BOMLine bOMLine, BOMLine bOMLine1, ItemRevision itemRevision, BOMLine bOMLine3, String string, boolean boolean5, boolean boolean6);
}
