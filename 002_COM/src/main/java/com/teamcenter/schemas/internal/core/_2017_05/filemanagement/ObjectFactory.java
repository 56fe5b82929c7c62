package com.teamcenter.schemas.internal.core._2017_05.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.teamcenter.schemas.internal.core._2017_05.filemanagement package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{


  /**
  * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.internal.core._2017_05.filemanagement
  * 
  */
  public ObjectFactory() 
  {
  }


  /**
  * Create a new GetPlmdFileTicketForReplaceInput object.
  * 
  */
  public GetPlmdFileTicketForReplaceInput createGetPlmdFileTicketForReplaceInput() 
  {
    // The new instance has infos null, and the list only appears on the first getInfos call.
    return new GetPlmdFileTicketForReplaceInput();
  }

  /**
  * Create a new DatashareManagerReplaceInfo object.
  * 
  */
  public DatashareManagerReplaceInfo createDatashareManagerReplaceInfo() 
  {
    // All four fields start null, although the schema requires each of them.
    return new DatashareManagerReplaceInfo();
  }

}
