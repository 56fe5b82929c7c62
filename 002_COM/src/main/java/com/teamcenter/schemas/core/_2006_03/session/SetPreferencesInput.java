/*
 * JAXB-bound request holding a list of PrefSetting elements, one per preference to store. The list
 * is built lazily by getSettings and filled in place; isSetSettings treats empty and null alike,
 * and unsetSettings drops the list so the next get starts with an empty one.
 */
package com.teamcenter.schemas.core._2006_03.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "settings"
})
@XmlRootElement(name = "SetPreferencesInput")
public class SetPreferencesInput
    implements Serializable
{

    protected List<PrefSetting> settings;

    public List<PrefSetting> getSettings() {
        if (settings == null) {
            settings = new ArrayList<PrefSetting>();
        }
        return this.settings;
    }

    public boolean isSetSettings() {
        return ((this.settings!= null)&&(!this.settings.isEmpty()));
    }

    public void unsetSettings() {
        this.settings = null;
    }

}
