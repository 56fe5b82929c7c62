package com.teamcenter.soa.common;

/**
 * The severity of an error stack.
 */
public enum Severity
{
    /**
     * Represents a severity level: "None".
     */
    None,

    /**
     * Represents a severity level: "Information".
     */
    Information,

    /**
     * Represents a severity level: "Warning".
     */
    Warning,

    /**
     * Represents a severity level: "Error".
     */
    Error,

    /**
     * Represents a severity level: "User Error".
     */
    UserError;
}
