package com.teamcenter.schemas.soa._2006_09.clientcontext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of a request. An optional header comes first and a required body follows, in the
 * order fixed by propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "header",
    "body"
}) 
@XmlRootElement(name = "RequestEnvelope") 
public class RequestEnvelope implements java.io.Serializable
{ 

// With no XmlElement annotation the header is optional. A null header is omitted when marshalled,
// while the body is always expected.
protected RequestHeader header; 

@XmlElement(required = true) 
protected RequestBody body; 

/**
 * Gets the value of the header property.
 * 
 * @return
 *     possible object is
 *     {@link RequestHeader }
 *     
 */
public RequestHeader getHeader() {
    return header;
}

/**
 * Sets the value of the header property.
 * 
 * @param value
 *     allowed object is
 *     {@link RequestHeader }
 *     
 */
public void setHeader(RequestHeader value) {
    this.header = value;
}


public boolean isSetHeader() {
    return (this.header!= null);
}

/**
 * Gets the value of the body property.
 * 
 * @return
 *     possible object is
 *     {@link RequestBody }
 *     
 */
public RequestBody getBody() {
    return body;
}

/**
 * Sets the value of the body property.
 * 
 * @param value
 *     allowed object is
 *     {@link RequestBody }
 *     
 */
public void setBody(RequestBody value) {
    this.body = value;
}


public boolean isSetBody() {
    return (this.body!= null);
}


}
