/*
 * Declares data map and structure map execution on a BOM line. Both return ExecuteRuleResponse,
 * which the 2012_09 interface reuses.
 */
package com.teamcenter.services.internal.strong.cae._2011_06;

import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.StructureMapRevision;

public interface StructureManagement
{
    public StructureManagement.ExecuteRuleResponse executeDatamap(BOMLine bOMLine);

    public StructureManagement.ExecuteRuleResponse executeStructureMap(BOMLine bOMLine, StructureMapRevision structureMapRevision);

    public class ExecuteRuleResponse
    {
    }
}
