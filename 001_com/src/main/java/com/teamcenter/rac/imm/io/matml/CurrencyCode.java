package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The currency of a Unit, as its three-letter ISO 4217 code (e.g. EUR, USD).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CurrencyCode", propOrder = { "value" })
public class CurrencyCode {

    @XmlValue
    protected String value;

}
