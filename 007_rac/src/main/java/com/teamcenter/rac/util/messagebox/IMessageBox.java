package com.teamcenter.rac.util.messagebox;

/**
 * Defines a message display mechanism.  Typically implemented by a wrapper class for either a Swing
 * or SWT message dialog.
 * @see SwingMessageBox
 * @see SWTMessageBox
 */
public interface IMessageBox
{
    /**
     * Toggles whether this dialog is visible or hidden.
     * @param visible True to display the message box; false to dismiss it.
     */
    abstract void setVisible( boolean visible );

    /**
     * Toggles whether this dialog is modal.
     * @param modal Set to true to have a modal dialog; false otherwise.
     */
    void setModal(final boolean modal);
    
    /**
     * Gets whether or not this dialog is currently displayed for the user.
     * @return Returns true if this dialog is currently displayed; returns false otherwise.
     */
    boolean isShowing();
    
    /**
     * Gets whether or not this dialog is currently visible.
     * @return Returns true if this dialog is currently visible; otherwise returns false.
     */
    boolean isVisible();

    /**
     * Moves the dialog box to a new location based upon the given X and Y positions.
     * @param screenX The X or horizontal position on the screen.
     * @param screenY The Y or vertical position on the screen.
     */
    void setLocation( int screenX, int screenY );

    /**
     * Returns the message *without* any tags describing this particular kind of message.
     * @return Returns the message displayed in this dialog, without any special tags or markers.
     *         If no message is currently displayed, returns null.
     */
    String getMessage();

    /**
     * Sets the message being displayed.  The message should not be <em>prefixed</em> with
     * anything, such as "Information: " or "Error: ".
     * @param msg The message in which to display in the main body of the message box.
     */
    void setMessage( String msg );

    /**
     * Sets the details for the current message, providing an additional stream of data relevant to
     * the issue at hand.  This method says "set", not "append", so it's up to the calling
     * application to 1) track the details thusfar and 2) append its additional details to the
     * details provided by the message being displayed.
     * @param details The fully formed details, issue of which is to be displayed by this dialog.
     */
    void setDetails( String details );
}
