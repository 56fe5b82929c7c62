/*
 * Component class that only defines the subject, message and properties property names as
 * constants.
 */
package com.teamcenter.rac.kernel;

public class TCComponentNotification extends TCComponent
{
    public static final String PROP_SUBJECT = "subject";
    public static final String PROP_MESSAGE = "message";
    public static final String PROP_PROPERTIES = "properties";
}
