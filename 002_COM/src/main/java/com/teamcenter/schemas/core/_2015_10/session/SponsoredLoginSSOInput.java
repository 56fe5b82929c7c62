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
 * Same attribute layout as SponsoredLoginInput, with ssoCredentials in place of password. The
 * schema requires sponsoringUser, ssoCredentials, sponsoredUser and sessionDiscriminator, but none
 * of these are checked here. A null one is left out of the XML unless validation is on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SponsoredLoginSSOInput")
public class SponsoredLoginSSOInput
    implements Serializable
{

    /**
     * Each attribute goes through Adapter1 on the way into and out of XML.
     */
    @XmlAttribute(name = "sponsoringUser", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sponsoringUser;
    /**
     * Kept as a plain String and written out as an attribute. The field is not transient, so it is
     * also part of the Java serialized form.
     */
    @XmlAttribute(name = "ssoCredentials", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String ssoCredentials;
    @XmlAttribute(name = "sponsoredUser", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sponsoredUser;
    /**
     * sponsoredGroup, sponsoredRole and locale may stay null, and in that case no attribute is
     * emitted.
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
     * Required by the schema. The isSet check only tests for null, so an empty value passes as
     * set.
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
        // The setter does no validation and stores empty strings as given.
        this.sponsoringUser = value;
    }

    /**
     * Returns true if sponsoringUser is set.
     * 
     */
    public boolean isSetSponsoringUser() {
        // Null means unset. Assigning null through the setter is the way to clear a value, since
        // there is no unset method.
        return (this.sponsoringUser!= null);
    }

    /**
     * Gets the value of the ssoCredentials property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSsoCredentials() {
        return ssoCredentials;
    }

    /**
     * Sets the value of the ssoCredentials property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSsoCredentials(String value) {
        this.ssoCredentials = value;
    }

    /**
     * Returns true if ssoCredentials is set.
     * 
     */
    public boolean isSetSsoCredentials() {
        return (this.ssoCredentials!= null);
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
