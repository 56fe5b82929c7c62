/*
 * An unchecked exception, so callers need not declare it. The single-string constructor passes its
 * text to RuntimeException, so getMessage returns it.
 */
package com.teamcenter.fms.config;

public class DuplicateConfigurationElementException extends RuntimeException
{
    public DuplicateConfigurationElementException(String string, String string1, String string2, Object object)
    {
    }

    public DuplicateConfigurationElementException()
    {
    }

    public DuplicateConfigurationElementException(String string)
    {
        super(string);
    }
}
