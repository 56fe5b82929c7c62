package com.teamcenter.rac.ui.commands.validators;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Ensure that a Boolean parameter has the value "false".
 * The Boolean parameter is valid
 * if it never had its value changed (is undefined)
 * or if it the value does change, but the value is "false".
 * If the validation fails, the message text
 * is the default "required field" message.
 */
@SuppressWarnings("deprecation")
public class ValidateBooleanIsFalse
    implements IValidator
{
    /**
     * Holds the default text after the no-argument constructor; may be null when passed in, which
     * validate() handles.
     */
    private final String m_messageText;


    /**
     * The message text displayed if the Boolean parameter value is "true".
     */
    public ValidateBooleanIsFalse()
    {
        m_messageText = Messages.generic_requiredFieldIsEmpty;
    }


    /**
     * The message text displayed if the Boolean parameter value is "true".
     * @param messageText the message text displayed if the Boolean parameter value is "true".
     */
    public ValidateBooleanIsFalse( String messageText )
    {
        // Null is accepted here; validate() then falls back to the default required-field text.
        m_messageText = messageText;
    }


    /**
     * Given an object whose value may possibly be a Boolean.
     * If the value is a Boolean containing the value "false", return a valid status.
     * Otherwise return a warning status.
     * @param value an object whose value may possibly be a Boolean.
     * @return a valid status for a Boolean having the value "false".
     */
    @Override
    public IStatus validate( Object value )
    {
        IStatus status;

        // check the value
        if( value instanceof Boolean && !(Boolean) value )
        {
            // Only Boolean false passes here; null also passes below, but any other value, even
            // the String "false", gets a warning.
            status = Status.OK_STATUS;
        }
        else if( value == null )
        {
            // This could mean we have an unloaded custom property.
            // We should not throw an error.
            status = Status.OK_STATUS;
        }
        else if( m_messageText != null )
        {
            // Every failure is reported with WARNING severity.
            status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), m_messageText );
        }
        else
        {
            // Reached only when a null message was passed to the constructor.
            status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), Messages.generic_requiredFieldIsEmpty );
        }

        return status;
    }
}
