/*
 * Holds the JAXB factory methods for the client-context request types: envelope, header, body and
 * the string, boolean and integer name/value entries. Each method returns a new, empty instance.
 */
package com.teamcenter.schemas.soa._2006_09.clientcontext;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry 
public class ObjectFactory 
{ 


public ObjectFactory() { // default constructor 
}

public RequestEnvelope createRequestEnvelope()
{ 
return new RequestEnvelope(); 
}

public RequestHeader createRequestHeader()
{ 
return new RequestHeader(); 
}

public RequestBody createRequestBody()
{ 
return new RequestBody(); 
}

public NameStringValue createNameStringValue()
{ 
return new NameStringValue(); 
}

public NameBooleanValue createNameBooleanValue()
{ 
return new NameBooleanValue(); 
}

public NameIntegerValue createNameIntegerValue()
{ 
return new NameIntegerValue(); 
}




}
