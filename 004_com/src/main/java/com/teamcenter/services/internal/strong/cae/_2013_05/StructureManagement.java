/*
 * Declares a CAE property comparison for one BOM line, returning its own response record.
 */
package com.teamcenter.services.internal.strong.cae._2013_05;

import com.teamcenter.soa.client.model.strong.BOMLine;

public interface StructureManagement
{
    public StructureManagement.GetCAEPropertyComparisonDetailsResponse getCAEPropertyComparisonDetails(BOMLine bOMLine);

    public class GetCAEPropertyComparisonDetailsResponse
    {
    }
}
