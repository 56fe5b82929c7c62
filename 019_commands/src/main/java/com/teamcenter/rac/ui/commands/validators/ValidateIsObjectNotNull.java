package com.teamcenter.rac.ui.commands.validators;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Ensure a non-null object exists.
 * If the validation fails, the message text
 * is the default "required field" message.
 */
@SuppressWarnings("deprecation")
public class ValidateIsObjectNotNull
    implements IValidator
{
    private final String m_messageText;


    /**
     * The message text displayed if the object does not have a value.
     */
    public ValidateIsObjectNotNull()
    {
        m_messageText = Messages.generic_requiredFieldIsEmpty;
    }


    /**
     * The message text displayed if the object does not have a value.
     * @param messageText the message text displayed if the object does not have a value.
     */
    public ValidateIsObjectNotNull( String messageText )
    {
        // Null is accepted here; validate() then falls back to the default required-field text.
        m_messageText = messageText;
    }


    /**
     * Given an object.
     * If the value is not null, return a valid status.
     * Otherwise return a warning status.
     * @param value an object.
     * @return a valid status for the object not being null.
     */
    @Override
    public IStatus validate( Object value )
    {
        IStatus status;

        // check for an object
        if( value != null )
        {
            // Any non-null value passes, including an empty String or Boolean false.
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
