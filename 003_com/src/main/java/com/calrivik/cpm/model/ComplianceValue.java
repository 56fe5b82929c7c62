package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Enumeration der möglichen Attribute "Compliance Value" und
 * "AuthorizedComplianceValue" mit der Ausnahme des Wertes "null".
 * 
 * <p>Java class for ComplianceValue.
 *
 */
@XmlType(name = "ComplianceValue")
@XmlEnum
public enum ComplianceValue {

    /**
     * Without XmlEnumValue, the XML text is the constant name, so renaming a constant changes the
     * document format.
     */
    UNKNOWN,
    INVALID,
    NO_DATA,
    FAIL,
    APPROVED_FAIL,
    UNAPPROVED_FAIL,
    UNAPPROVED_PASS,
    APPROVED_PASS,
    PASS;

    public String value() {
        return name();
    }

    public static ComplianceValue fromValue(String v) {
        // valueOf throws IllegalArgumentException for unknown text and NullPointerException for
        // null.
        return valueOf(v);
    }

}
