/*
 * JAXB-bound login request whose username, SSO credentials, group, role and session discriminator
 * are all required XML attributes, each string passed through Adapter1. Each attribute has a
 * getter, a setter and an isSet check that tests only for null, so an empty string counts as set.
 * A Credentials object can also be stored through setCredentials, but no getter for it exists in
 * this class.
 */
package com.teamcenter.schemas.core._2006_03.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LoginSSOInput")
public class LoginSSOInput
    implements Serializable
{

    @XmlAttribute(name = "username", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String username;
    /**
     * Held as a plain String like the other attributes; its isSet check tests only for null.
     */
    @XmlAttribute(name = "ssoCredentials", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String ssoCredentials;
    @XmlAttribute(name = "group", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String group;
    @XmlAttribute(name = "role", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String role;
    /**
     * Required by the schema, yet the setter does not enforce it, so a request built without
     * calling it keeps a null value and isSetSessionDiscriminator returns false.
     */
    @XmlAttribute(name = "sessionDiscriminator", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String sessionDiscriminator;

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public boolean isSetUsername() {
        return (this.username!= null);
    }

    public String getSsoCredentials() {
        return ssoCredentials;
    }

    public void setSsoCredentials(String value) {
        this.ssoCredentials = value;
    }

    public boolean isSetSsoCredentials() {
        return (this.ssoCredentials!= null);
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String value) {
        this.group = value;
    }

    public boolean isSetGroup() {
        return (this.group!= null);
    }

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public boolean isSetRole() {
        return (this.role!= null);
    }

    public String getSessionDiscriminator() {
        return sessionDiscriminator;
    }

    public void setSessionDiscriminator(String value) {
        this.sessionDiscriminator = value;
    }

    public boolean isSetSessionDiscriminator() {
        return (this.sessionDiscriminator!= null);
    }

    /**
     * Carries no XML annotation, but under field access JAXB binds non-transient fields by
     * default, so it is mapped as well; in this class it is only written, through setCredentials,
     * and never read.
     */
    protected com.teamcenter.schemas.core._2011_06.session.Credentials credentials;

    public void setCredentials(com.teamcenter.schemas.core._2011_06.session.Credentials credentials)
    {
        this.credentials = credentials;
    }
}
