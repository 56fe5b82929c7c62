/*
 * Binds one presentation style entry to XML attributes: a required integer index, a required
 * colour value string and an optional pattern path. Getters and setters read and write the fields
 * directly.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentationStyle")
public class PresentationStyle {

    @XmlAttribute(name = "Index", required = true)
    protected int index;
    @XmlAttribute(name = "ColorValues", required = true)
    protected String colorValues;
    @XmlAttribute(name = "PatternPath")
    protected String patternPath;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    /**
     * The index is a primitive int, so it can never be absent and this always reports true. An
     * index that was never set is written as 0.
     */
    public boolean isSetIndex() {
        return true;
    }

    public String getColorValues() {
        return colorValues;
    }

    public void setColorValues(String value) {
        colorValues = value;
    }

    public boolean isSetColorValues() {
        return colorValues != null;
    }

    public String getPatternPath() {
        return patternPath;
    }

    public void setPatternPath(String value) {
        patternPath = value;
    }

    public boolean isSetPatternPath() {
        return patternPath != null;
    }

}
