package com.teamcenter.rac.pse.variants.sosvi;

/**
 * A value that an option does not allow (not one of its values, outside its ranges, not a number
 * for a numeric option...).
 */
public class InvalidValueException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InvalidValueException(String message)
    {
        super(message);
    }

    public InvalidValueException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
