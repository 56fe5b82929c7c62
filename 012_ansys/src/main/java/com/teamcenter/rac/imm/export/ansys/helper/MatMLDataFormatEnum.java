package com.teamcenter.rac.imm.export.ansys.helper;

/**
 * Value format of an element. The definitions in this package use only STRING and FLOAT.
 */
public enum MatMLDataFormatEnum {
	STRING, EXPONENTIAL, FLOAT;
}
