package com.teamcenter.schemas.internal.core._2014_11.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.teamcenter.schemas.internal.core._2014_11.session package. 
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
  * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.internal.core._2014_11.session
  * 
  */
  public ObjectFactory() 
  {
  }


  /**
  * Create a new GetSecurityTokenOutput object.
  * 
  */
  public GetSecurityTokenOutput createGetSecurityTokenOutput() 
  {
    // Each call returns a new instance with out null. JAXB reads this @XmlRegistry class when a
    // context is built from the package name.
    return new GetSecurityTokenOutput();
  }

  /**
  * Create a new GetSecurityTokenInput object.
  * 
  */
  public GetSecurityTokenInput createGetSecurityTokenInput() 
  {
    // The new instance has duration null, so isSetDuration is false until setDuration is called.
    return new GetSecurityTokenInput();
  }

}
