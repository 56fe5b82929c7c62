package com.teamcenter.rac.ui.commands.validators;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Ensure that a Boolean parameter has the value "true".
 * The Boolean parameter is valid
 * if it the value does change and the value is "true".
 * If the validation fails, the message text
 * is the default "required field" message.
 */
@SuppressWarnings("deprecation")
public class ValidateBooleanIsTrue
    implements IValidator
{
    private final String m_messageText;


    /**
     * The message text displayed if the Boolean parameter value is "false".
     */
    public ValidateBooleanIsTrue()
    {
        m_messageText = Messages.generic_requiredFieldIsEmpty;
    }


    /**
     * The message text displayed if the Boolean parameter value is "false".
     * @param messageText the message text displayed if the Boolean parameter value is "false".
     */
    public ValidateBooleanIsTrue( String messageText )
    {
        // Null is accepted here; validate() then falls back to the default required-field text.
        m_messageText = messageText;
    }


    /**
     * Given an object whose value is possibly a Boolean parameter whose value can be "true" or "false".
     * If the value is a Boolean containing the value "true", return a valid status.
     * Otherwise return a warning status.
     * @param value an object whose value may possibly be a Boolean.
     * @return a valid status for a Boolean having the value "true".
     */
    @Override
    public IStatus validate( Object value )
    {
        IStatus status;

        // check the value
        if( value instanceof Boolean && (Boolean) value )
        {
            // Only Boolean true passes; unlike ValidateBooleanIsFalse, a null value fails here, so
            // an unset parameter is reported.
            status = Status.OK_STATUS;
        }
        else if( m_messageText != null )
        {
            // Any other value, including the String "true", gets a warning.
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
