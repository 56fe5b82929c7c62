/*
 * Empty class with no fields or methods.
 */
package com.teamcenter.rac.imm.compare;

public class MDSCompareMaterialsParameterView {}
