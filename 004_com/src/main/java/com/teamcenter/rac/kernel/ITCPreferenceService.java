/*
 * Adds typed setters to the preference service it extends: for double, integer, logical and string
 * values there is a setter for one value and a setter for an array, each keyed by preference name
 * and declared to throw TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.IPreferenceService;

public interface ITCPreferenceService extends IPreferenceService {
    void setDoubleValue(String name, Double value) throws TCException;

    void setDoubleValues(String name, Double[] values) throws TCException;

    void setIntegerValue(String name, Integer value) throws TCException;

    void setIntegerValues(String name, Integer[] values) throws TCException;

    /**
     * Only the logical setters take the primitive boolean, so unlike the wrapper-typed setters
     * they cannot be passed null.
     */
    void setLogicalValue(String name, boolean value) throws TCException;

    void setLogicalValues(String name, boolean[] values) throws TCException;

    void setStringValue(String name, String value) throws TCException;

    void setStringValues(String name, String[] values) throws TCException;
}
