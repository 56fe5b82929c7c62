package com.teamcenter.rac.ui.commands.validators;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Ensure a string is not empty.
 * If the validation fails, the message text
 * is the default "required field" message.
 */
@SuppressWarnings("deprecation")
public class ValidateIsStringNotEmpty
    implements IValidator
{
    private final String m_messageText;


    /**
     * The message text displayed if the object does not have a value.
     */
    public ValidateIsStringNotEmpty()
    {
        m_messageText = Messages.generic_requiredFieldIsEmpty;
    }


    /**
     * The message text displayed if the object does not have a value.
     * @param messageText the message text displayed if the object does not have a value.
     */
    public ValidateIsStringNotEmpty( String messageText )
    {
        // Null is accepted here; validate() then falls back to the default required-field text.
        m_messageText = messageText;
    }


    /**
     * Given an string.
     * If the value is not null and not empty, return a valid status.
     * Otherwise return a warning status.
     * @param value an string.
     * @return a valid status for the string not being null and not being empty.
     */
    @Override
    public IStatus validate( Object value )
    {
        IStatus status;
        
        // trim() makes a blank string such as "   " count as empty; null and any non-String value
        // fail.
        if( value instanceof String && ((String) value).trim().length() > 0 )
        {
            status = Status.OK_STATUS;
        }
        else if( m_messageText != null )
        {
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
