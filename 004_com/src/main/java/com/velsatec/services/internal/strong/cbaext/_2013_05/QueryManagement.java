package com.velsatec.services.internal.strong.cbaext._2013_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ACTLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service allows the user to get the ACT lines aligned with the input Design occurrences.<br>
 * Input arguments : <br>
 * bomLines: array of BOM lines representing Design occurrences<br>
 * actBomWindow: bom window for the ACT lines<br><br>
 * Output : <br>
 * actLines: Array of ACT lines aligned with the input design occurrences.<br>
 * serviceData : service data of the call.<br>
 */
@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2013-05/QueryManagement")
public interface QueryManagement {
    public static class FindAlignedACTResponse
    {
        public ServiceData serviceData;
        /**
         * Starts as an empty array, so an unset result has length zero. serviceData has no default
         * and starts null.
         */
        public ACTLine[] actLines = new ACTLine[0];
    }

    /**
     * Input names follow parameter order. bomLines uses C-style array brackets and is still a
     * BOMLine[].
     */
    @InputParam(names={"bomLines","actBomWindow"})
    FindAlignedACTResponse findAlignedACTForCAD(final BOMLine bomLines[], final BOMWindow actBomWindow);
}
