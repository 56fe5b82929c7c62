/*
 * Lists the kinds of compared parameter an item can hold, as chosen from the type of its
 * component.
 */
package com.teamcenter.rac.imm.compare.data;

/**
 * Type of the parameter
 * 
 */
public enum MDSCompareMaterialsParameterType {
    Double, SmartTable, SmartCurve, String, Substance;

    /**
     * True when this constant appears in the array, compared by identity; an empty array gives
     * false.
     */
    public boolean contains( MDSCompareMaterialsParameterType[] parameterTypes ) {
        for ( MDSCompareMaterialsParameterType parameterTypeToCompare : parameterTypes ) {
            if ( this == parameterTypeToCompare ) {
                return true;
            }
        }

        return false;
    }
}
