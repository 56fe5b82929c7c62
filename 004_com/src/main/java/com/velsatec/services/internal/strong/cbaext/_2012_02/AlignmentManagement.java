/*
 * Declares one remote operation that sends an array of BOM lines and an array of ACT lines
 * together and returns a ServiceData result, tied to a dated XML schema namespace.
 */
package com.velsatec.services.internal.strong.cbaext._2012_02;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ACTLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service links the given Design occurrences to the given ACT Line objects.<br>
 */
@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2012-02/AlignmentManagement")
public interface AlignmentManagement {
    /**
     * The names are given in parameter order, so the second Java parameter is sent under the name
     * actLines even though it is called clientDefinedACTLines here.
     */
    @InputParam(names={"bomLines","actLines"})
    ServiceData linkDesignOccToACTLine(final BOMLine[] bomLines, final ACTLine[] clientDefinedACTLines);
}
