package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The units of an Amount: a mass in kilograms or grams, or a share in parts per million or
 * percent.
 */
@XmlType(name = "Unit")
@XmlEnum
public enum Unit {

    KG,
    G,
    PPM,
    PERCENT;

}
