/*
 * JAXB-bound request listing TransientFileInfo entries, each describing a file by name, binary
 * flag and delete flag, for which upload tickets are requested. The list is created on the first
 * getTransientFileInfos call and filled in place.
 */
package com.teamcenter.schemas.core._2007_01.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transientFileInfos"
})
@XmlRootElement(name = "GetTransientFileTicketsForUploadInput")
public class GetTransientFileTicketsForUploadInput
    implements Serializable
{

    protected List<TransientFileInfo> transientFileInfos;

    public List<TransientFileInfo> getTransientFileInfos() {
        if (transientFileInfos == null) {
            transientFileInfos = new ArrayList<TransientFileInfo>();
        }
        return this.transientFileInfos;
    }

    public boolean isSetTransientFileInfos() {
        return ((this.transientFileInfos!= null)&&(!this.transientFileInfos.isEmpty()));
    }

    // Setting the field to null rather than clearing it leaves any list a caller already holds
    // unchanged; the next get builds a new empty one.
    public void unsetTransientFileInfos() {
        this.transientFileInfos = null;
    }

}
