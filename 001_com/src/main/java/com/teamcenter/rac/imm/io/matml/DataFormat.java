package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How the text of a Data element is read: numbers, strings, or numbers and strings mixed.
 */
@XmlType(name = "DataFormat")
@XmlEnum
public enum DataFormat {

    @XmlEnumValue("exponential")
    EXPONENTIAL,
    @XmlEnumValue("float")
    FLOAT,
    @XmlEnumValue("integer")
    INTEGER,
    @XmlEnumValue("mixed")
    MIXED,
    @XmlEnumValue("string")
    STRING;

}
