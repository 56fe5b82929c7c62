package com.teamcenter.schemas.core._2015_10.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * All data travels as XML attributes rather than child elements, so no propOrder is given. The
 * schema requires sponsoringUser, password, sponsoredUser and sessionDiscriminator, but nothing
 * here checks them. A null value is simply not written on marshal unless schema validation is
 * enabled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SponsoredLoginInput")
public class SponsoredLoginInput
    implements Serializable
{

    /**
     * Every String attribute in this class is converted through Adapter1 both when unmarshalled
     * and when marshalled.
     */
    @XmlAttribute(name = "sponsoringUser", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sponsoringUser;
    /**
     * Held as a plain String and written as an attribute on marshal. The field is not transient,
     * so it is also part of the Java serialized form.
     */
    @XmlAttribute(name = "password", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String password;
    @XmlAttribute(name = "sponsoredUser", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sponsoredUser;
    /**
     * sponsoredGroup, sponsoredRole and locale are optional, and leaving them null omits the
     * attribute.
     */
    @XmlAttribute(name = "sponsoredGroup")
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sponsoredGroup;
    @XmlAttribute(name = "sponsoredRole")
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sponsoredRole;
    @XmlAttribute(name = "locale")
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String locale;
    /**
     * Required like the user fields. isSetSessionDiscriminator only tests for null, so an empty
     * string counts as set.
     */
    @XmlAttribute(name = "sessionDiscriminator", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sessionDiscriminator;

    /**
     * Gets the value of the sponsoringUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSponsoringUser() {
        return sponsoringUser;
    }

    /**
     * Sets the value of the sponsoringUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSponsoringUser(String value) {
        // No checks are made, so any string, including an empty one, is stored as given.
        this.sponsoringUser = value;
    }

    /**
     * Returns true if sponsoringUser is set.
     * 
     */
    public boolean isSetSponsoringUser() {
        // Null is the only unset state. Passing null to the setter clears the attribute, which is
        // why there is no unset method.
        return (this.sponsoringUser!= null);
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Returns true if password is set.
     * 
     */
    public boolean isSetPassword() {
        return (this.password!= null);
    }

    /**
     * Gets the value of the sponsoredUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSponsoredUser() {
        return sponsoredUser;
    }

    /**
     * Sets the value of the sponsoredUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSponsoredUser(String value) {
        this.sponsoredUser = value;
    }

    /**
     * Returns true if sponsoredUser is set.
     * 
     */
    public boolean isSetSponsoredUser() {
        return (this.sponsoredUser!= null);
    }

    /**
     * Gets the value of the sponsoredGroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSponsoredGroup() {
        return sponsoredGroup;
    }

    /**
     * Sets the value of the sponsoredGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSponsoredGroup(String value) {
        this.sponsoredGroup = value;
    }

    /**
     * Returns true if sponsoredGroup is set.
     * 
     */
    public boolean isSetSponsoredGroup() {
        return (this.sponsoredGroup!= null);
    }

    /**
     * Gets the value of the sponsoredRole property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSponsoredRole() {
        return sponsoredRole;
    }

    /**
     * Sets the value of the sponsoredRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSponsoredRole(String value) {
        this.sponsoredRole = value;
    }

    /**
     * Returns true if sponsoredRole is set.
     * 
     */
    public boolean isSetSponsoredRole() {
        return (this.sponsoredRole!= null);
    }

    /**
     * Gets the value of the locale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * Returns true if locale is set.
     * 
     */
    public boolean isSetLocale() {
        return (this.locale!= null);
    }

    /**
     * Gets the value of the sessionDiscriminator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionDiscriminator() {
        return sessionDiscriminator;
    }

    /**
     * Sets the value of the sessionDiscriminator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionDiscriminator(String value) {
        this.sessionDiscriminator = value;
    }

    /**
     * Returns true if sessionDiscriminator is set.
     * 
     */
    public boolean isSetSessionDiscriminator() {
        return (this.sessionDiscriminator!= null);
    }

}
