package com.teamcenter.schemas.core._2008_06.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * 
 *         Input structure containing parameters required to login into
 *         Teamcenter via the Security Services
 *  
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="username" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="ssoCredentials" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="group" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="role" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="locale" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="sessionDiscriminator" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LoginSSOInput")
public class LoginSSOInput implements Serializable
{

    /**
     * Three attributes are marked required: username, ssoCredentials and sessionDiscriminator. The
     * setters do not check this, and a null value leaves the attribute out of the written XML.
     * Every attribute here is read and written through Adapter1.
     */
    @XmlAttribute(name = "username", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String username;
    /**
     * This holds the single sign-on credential as a plain String. The field is not transient, so
     * Java serialization of this object includes it.
     */
    @XmlAttribute(name = "ssoCredentials", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String ssoCredentials;
    /**
     * group, role and locale are optional. A null value omits the attribute from the XML.
     */
    @XmlAttribute(name = "group")
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String group;
    @XmlAttribute(name = "role")
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String role;
    @XmlAttribute(name = "locale")
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String locale;
    /**
     * This attribute is required along with username and ssoCredentials, but it is still null
     * until it is set or unmarshalled.
     */
    @XmlAttribute(name = "sessionDiscriminator", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sessionDiscriminator;

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        // No check is made here. Passing null clears the value and makes isSetUsername report
        // false.
        this.username = value;
    }

    /**
     * Gets whether or not the username property is set.
     * 
     * @return
     *     true if and only if the username property has been set.
     */
    public boolean isSetUsername() {
        // Only null counts as unset, so any non-null value reports true.
        return (this.username!= null);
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
        // The value is stored as given, with no check on content or null.
        this.ssoCredentials = value;
    }

    /**
     * Gets whether or not the ssoCredentials property is set.
     * 
     * @return
     *     true if and only if the ssoCredentials property has been set.
     */
    public boolean isSetSsoCredentials() {
        return (this.ssoCredentials!= null);
    }

    /**
     * Gets the value of the group property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroup() {
        return group;
    }

    /**
     * Sets the value of the group property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroup(String value) {
        this.group = value;
    }

    /**
     * Gets whether or not the group property is set.
     * 
     * @return
     *     true if and only if the group property has been set.
     */
    public boolean isSetGroup() {
        // False means the group attribute was absent from the input or was never set.
        return (this.group!= null);
    }

    /**
     * Gets the value of the role property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets whether or not the role property is set.
     * 
     * @return
     *     true if and only if the role property has been set.
     */
    public boolean isSetRole() {
        return (this.role!= null);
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
     * Gets whether or not the locale property is set.
     * 
     * @return
     *     true if and only if the locale property has been set.
     */
    public boolean isSetLocale() {
        // False means no locale was given, because the attribute is optional.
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
     * Gets whether or not the sessionDiscriminator property is set.
     * 
     * @return
     *     true if and only if the sessionDiscriminator property has been set.
     */
    public boolean isSetSessionDiscriminator() {
        // Only null counts as unset, even though the schema requires this attribute.
        return (this.sessionDiscriminator!= null);
    }

}
