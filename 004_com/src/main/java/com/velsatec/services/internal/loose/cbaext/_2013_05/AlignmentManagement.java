/*
 * Declares one operation that takes an array of BOM-line objects and an array of ACT-line objects
 * and returns a ServiceData; an implementing class performs the work.
 */
package com.velsatec.services.internal.loose.cbaext._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2013-05/AlignmentManagement")
public abstract interface AlignmentManagement
{
  @InputParam(names={"bomLines", "actLines"})
  public abstract ServiceData unalignDesignOccsToACTLines(ModelObject[] bomLines, ModelObject[] actLines);
}
