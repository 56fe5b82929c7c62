/*
 * Declares one operation that takes two arrays of ModelObject and returns a ServiceData;
 * implementing classes supply the behaviour.
 */
package com.velsatec.services.internal.loose.cbaext._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2012-02/AlignmentManagement")
public abstract interface AlignmentManagement
{
  /**
   * The names listed repeat the parameter names in order, so renaming or reordering a parameter
   * needs the same change here.
   */
  @InputParam(names={"bomLines", "actLines"})
  public abstract ServiceData linkDesignOccToACTLine(ModelObject[] bomLines, ModelObject[] actLines);
}
