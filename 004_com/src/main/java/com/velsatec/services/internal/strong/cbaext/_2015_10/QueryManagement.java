/*
 * Declares one call that finds aligned ACT lines for design BOM lines, reusing the response type
 * from the 2014_12 QueryManagement. PreciseEffectivityDetails passes the date, the point and the
 * query stream all as strings, each empty by default.
 */
package com.velsatec.services.internal.strong.cbaext._2015_10;

import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2015-10/QueryManagement")
public interface QueryManagement
{
    @InputParam(names={"bomlines","preciseEffectivityDetails"})
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(BOMLine[] designRevLines, PreciseEffectivityDetails effectivityDetails);

    public static class PreciseEffectivityDetails
    {
        public String preciseEffectivityDate = "";
        public String preciseEffectivityPoint = "";
        public String dbEQueryStream = "";
    }
}
