package com.velsatec.services.internal.strong.cbaext._2013_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ACTLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service is used for unaligning the aligned design occs with the given actLines.
 * The input is an array of design Occ and an array of ACTLines.<br>
 */
@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2013-05/AlignmentManagement")
public interface AlignmentManagement {
    /**
     * Names follow parameter order, so bomLines and actLines must stay in the same order as the
     * two array parameters.
     */
    @InputParam(names={"bomLines","actLines"})
    ServiceData unalignDesignOccsToACTLines(final BOMLine[] bomLines,
                                            final ACTLine[] actLines);
}
