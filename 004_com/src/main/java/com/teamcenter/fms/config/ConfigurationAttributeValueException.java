/*
 * An unchecked exception: methods may throw it without declaring it, and callers need not catch
 * it. Its constructors take different mixes of strings and objects. The single-string constructor
 * passes its text to RuntimeException, so getMessage returns that text.
 */
package com.teamcenter.fms.config;

public class ConfigurationAttributeValueException extends RuntimeException
{
    public ConfigurationAttributeValueException(String string, String string1, Object object)
    {
    }

    public ConfigurationAttributeValueException(String string, String string1, String string2, Object object)
    {
    }

    public ConfigurationAttributeValueException(String string, String string1, String string2, String string3)
    {
    }

    public ConfigurationAttributeValueException(Object object, String string, String string2, Object object3)
    {
    }

    public ConfigurationAttributeValueException()
    {
    }

    public ConfigurationAttributeValueException(String string)
    {
        super(string);
    }
}
