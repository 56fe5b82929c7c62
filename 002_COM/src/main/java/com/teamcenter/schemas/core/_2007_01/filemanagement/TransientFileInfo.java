/*
 * JAXB-bound type describing one transient file through three required attributes: a file name
 * passed through Adapter1 and two boolean flags. Upload requests list these, and each ticket entry
 * in a response holds one.
 */
package com.teamcenter.schemas.core._2007_01.filemanagement;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransientFileInfo")
public class TransientFileInfo
    implements Serializable
{

    @XmlAttribute(name = "fileName", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String fileName;
    /**
     * An unset flag reads and marshals as false, since a primitive boolean cannot be null.
     */
    @XmlAttribute(name = "isBinary", required = true)
    protected boolean isBinary;
    @XmlAttribute(name = "deleteFlag", required = true)
    protected boolean deleteFlag;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public boolean isSetFileName() {
        return (this.fileName!= null);
    }

    public boolean isIsBinary() {
        return isBinary;
    }

    public void setIsBinary(boolean value) {
        this.isBinary = value;
    }

    /**
     * A primitive boolean always holds a value, false by default, so this check always returns
     * true; the same holds for isSetDeleteFlag.
     */
    public boolean isSetIsBinary() {
        return true;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean value) {
        this.deleteFlag = value;
    }

    public boolean isSetDeleteFlag() {
        return true;
    }

}
