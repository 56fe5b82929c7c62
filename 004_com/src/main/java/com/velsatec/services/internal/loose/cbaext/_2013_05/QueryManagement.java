/*
 * Declares one query that takes an array of BOM lines plus a single window object and returns its
 * result in FindAlignedACTResponse.
 */
package com.velsatec.services.internal.loose.cbaext._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2013-05/QueryManagement")
public abstract interface QueryManagement
{
  @InputParam(names={"bomLines", "actBomWindow"})
  public abstract FindAlignedACTResponse findAlignedACTForCAD(ModelObject[] bomLines, ModelObject actBomWindow);
  
  public class FindAlignedACTResponse
  {
    /**
     * actLines starts as an empty array rather than null, while serviceData stays null until an
     * implementation assigns it.
     */
    public ModelObject[] actLines = new ModelObject[0];
    public ServiceData serviceData;
    
    public FindAlignedACTResponse() {}
  }
}
