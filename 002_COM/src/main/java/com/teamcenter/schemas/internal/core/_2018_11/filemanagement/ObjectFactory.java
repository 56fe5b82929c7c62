package com.teamcenter.schemas.internal.core._2018_11.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.teamcenter.schemas.internal.core._2018_11.filemanagement package. 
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
  * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.internal.core._2018_11.filemanagement
  * 
  */
  public ObjectFactory() 
  {
  }


  /**
  * Create a new GetTransientTicketsDownloadResponse object.
  * 
  */
  public GetTransientTicketsDownloadResponse createGetTransientTicketsDownloadResponse() 
  {
    // The new response has both fields null, and the ticket list appears on first access.
    return new GetTransientTicketsDownloadResponse();
  }

  /**
  * Create a new GetTransientFileTicketsForDownloadInput object.
  * 
  */
  public GetTransientFileTicketsForDownloadInput createGetTransientFileTicketsForDownloadInput() 
  {
    // The new input has tickets null until getTickets is called.
    return new GetTransientFileTicketsForDownloadInput();
  }

  /**
  * Create a new GetTransientTicketsDownloadInput object.
  * 
  */
  public GetTransientTicketsDownloadInput createGetTransientTicketsDownloadInput() 
  {
    // The new entry has a null ticket and deleteFlag false, because the field is a primitive.
    return new GetTransientTicketsDownloadInput();
  }

}
