package com.teamcenter.rac.common.health;

/**
 * Thrown when the platform refuses a second SWT display, which the health indicator needs for its
 * system tray icon; the client then runs without the icon.
 */
public class MultiDisplayNotAvailableException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MultiDisplayNotAvailableException()
    {
        super("A second display for the system tray is not available on this platform");
    }

    public MultiDisplayNotAvailableException(String message)
    {
        super(message);
    }

    public MultiDisplayNotAvailableException(Throwable cause)
    {
        super("A second display for the system tray is not available on this platform", cause);
    }
}
