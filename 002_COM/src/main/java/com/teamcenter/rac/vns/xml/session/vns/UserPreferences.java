/*
 * Groups the user's presentation choices into three required child elements, written in this
 * order: the styles to cycle through, the available colours and the available patterns. Colours
 * and patterns share the PresentationValueList type and differ only by element name.
 */
package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPreferences", propOrder = {
	"cycleStyles",
	"availableColors",
	"availablePatterns"
})
public class UserPreferences {

    // Unlike the list wrappers, these references are not created on demand. A getter returns null
    // until a setter or the unmarshaller fills it, so check the matching isSet method or test for
    // null before use.
    @XmlElement(name = "CycleStyles", required = true)
    protected PresentationStyleList cycleStyles;
    @XmlElement(name = "AvailableColors", required = true)
    protected PresentationValueList availableColors;
    @XmlElement(name = "AvailablePatterns", required = true)
    protected PresentationValueList availablePatterns;

    public PresentationStyleList getCycleStyles() {
        return cycleStyles;
    }

    public void setCycleStyles(PresentationStyleList value) {
        cycleStyles = value;
    }

    public boolean isSetCycleStyles() {
        return cycleStyles != null;
    }

    public PresentationValueList getAvailableColors() {
        return availableColors;
    }

    public void setAvailableColors(PresentationValueList value) {
        availableColors = value;
    }

    public boolean isSetAvailableColors() {
        return availableColors != null;
    }

    public PresentationValueList getAvailablePatterns() {
        return availablePatterns;
    }

    public void setAvailablePatterns(PresentationValueList value) {
        availablePatterns = value;
    }

    public boolean isSetAvailablePatterns() {
        return availablePatterns != null;
    }

}
