package com.teamcenter.rac.ui.commands.validators;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Ensure a string is a URL.
 * If the validation fails, the message text describes why the URL is invalid (if possible).
 */
@SuppressWarnings("deprecation")
public class ValidateIsURL
    implements IValidator
{
    /**
     * Failure text for null, non-String or blank input; never reassigned.
     */
    private String m_messageText = Messages.generic_requiredFieldIsEmpty;


    /**
     * Given an string.
     * If the value can be converted to a URI object successfully then it is a valid status.
     * Otherwise return a warning status.
     * @param value an string.
     * @return a valid status if the string can be converted to a URI object.
     */
    @Override
    public IStatus validate( Object value )
    {
        IStatus status = null;
        // message for this validation only, so an earlier invalid URL does not leak into later results
        String messageText = m_messageText;

        // The trim only rejects blank input; the untrimmed value is parsed, so surrounding spaces
        // fail as an invalid URL.
        if( value instanceof String && ((String) value).trim().length() > 0  )
        {
            URI fmsPrefURI;
            try
            {
                // URI accepts relative references, so text without a scheme, such as "abc", still
                // passes.
                fmsPrefURI = new URI( (String) value );
                // A constructor never returns null, so parsing without an exception always gives
                // OK.
                if( fmsPrefURI != null )
                {
                    status = Status.OK_STATUS;
                }
            }
            catch( URISyntaxException e )
            {
                // A syntax error replaces the required-field text with the invalid-URL text.
                messageText = Messages.formated_invalidURL;
            }
        }

        // Status is still null on every failure path.
        if( status == null )
        {
            if( messageText != null )
            {
                status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), messageText );
            }
            else
            {
                status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), Messages.generic_requiredFieldIsEmpty );
            }
        }

        return status;
    }
}
