/*
 * Declares two publish operations, each taking an array of small input records and returning a
 * ServiceData; every record pairs one ModelObject with a clientId string.
 */
package com.velsatec.services.internal.loose.cbaext._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2013-05/PublishManagement")
public abstract interface PublishManagement
{
  @InputParam(names={"publishInfo"})
  public abstract ServiceData publishCadOccurrences(CADOccPublishInfo[] publishInfo);
  
  @InputParam(names={"publishInfo"})
  public abstract ServiceData publishItems(PublishManagement.ItemRevPublishInfo[] publishInfo);
  
  /**
   * Classes nested in an interface are implicitly static, so records are built with a plain new;
   * bomLine starts null and clientId empty until the caller sets them.
   */
  public class CADOccPublishInfo
  {
    public ModelObject bomLine = null;
    public String clientId = "";
    
    public CADOccPublishInfo() {}
  }
  
  public class ItemRevPublishInfo
  {
    public ModelObject itemRev = null;
    public String clientId = "";
    
    public ItemRevPublishInfo() {}
  }
}
