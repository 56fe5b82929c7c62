/*
 * JAXB-bound request carrying preference names as child elements plus a required prefScope
 * attribute, both strings passed through Adapter1. Names are added in place to the lazily created
 * list that getPrefNames returns. A second list of ScopedPreferenceNames is marked XmlTransient,
 * so it lives only in memory and is never written to or read from XML.
 */
package com.teamcenter.schemas.core._2006_03.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "prefNames"
})
@XmlRootElement(name = "GetPreferencesInput")
public class GetPreferencesInput
    implements Serializable
{

    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> prefNames;
    // Required only as a schema rule: the setter accepts null, and isSetPrefScope then reports
    // false.
    @XmlAttribute(name = "prefScope", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String prefScope;

    public List<String> getPrefNames() {
        if (prefNames == null) {
            prefNames = new ArrayList<String>();
        }
        return this.prefNames;
    }

    public boolean isSetPrefNames() {
        return ((this.prefNames!= null)&&(!this.prefNames.isEmpty()));
    }

    public void unsetPrefNames() {
        this.prefNames = null;
    }

    public String getPrefScope() {
        return prefScope;
    }

    public void setPrefScope(String value) {
        this.prefScope = value;
    }

    public boolean isSetPrefScope() {
        return (this.prefScope!= null);
    }

    // Created on the first getRequestedPrefs call and returned live, so callers fill it in place.
    @XmlTransient
    protected java.util.List<com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames> requestedPrefs;

    public java.util.List<com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames> getRequestedPrefs()
    {
        if (requestedPrefs == null)
            requestedPrefs = new java.util.ArrayList<>();
        return requestedPrefs;
    }
}
