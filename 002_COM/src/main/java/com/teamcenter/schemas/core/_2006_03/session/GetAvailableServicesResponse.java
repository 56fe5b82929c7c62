/*
 * JAXB-bound response message holding a list of service names, each string passed through Adapter1
 * when marshalled or unmarshalled. The list is created lazily by its getter, so callers add names
 * to the returned live list rather than setting a new one.
 */
package com.teamcenter.schemas.core._2006_03.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "serviceNames"
})
@XmlRootElement(name = "GetAvailableServicesResponse")
public class GetAvailableServicesResponse
    implements Serializable
{

    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> serviceNames;

    public List<String> getServiceNames() {
        // Creating the list on first access means this getter never returns null, even on a
        // message that carried no names.
        if (serviceNames == null) {
            serviceNames = new ArrayList<String>();
        }
        return this.serviceNames;
    }

    public boolean isSetServiceNames() {
        // An empty list counts as unset, the same as a null one.
        return ((this.serviceNames!= null)&&(!this.serviceNames.isEmpty()));
    }

    public void unsetServiceNames() {
        this.serviceNames = null;
    }

}
