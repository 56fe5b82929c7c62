/*
 * Checks a candidate item name and returns a status whose severity and formatted message describe
 * the first rule it breaks. The checks run in a fixed order (empty, leading space, trailing space,
 * too long, then a character scan), so a name with several faults reports only the earliest. The
 * constructor builds a shared argument array that every message pattern receives, and only the
 * invalid-character case uses a copy with its own values.
 */
package com.teamcenter.rac.ui.commands.validators;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import java.text.MessageFormat;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Ensure that an item name is not empty, has no leading or trailing space,
 * does not exceed the maximum length and contains no invalid characters.
 */
@SuppressWarnings("deprecation")
public class ValidateItemName
    implements IValidator
{
    /**
     * Index 0 is the target type, 1 the maximum length, and 2 a slot left null except in the
     * invalid-character copy.
     */
    private final Object[] m_messageArguments;
    private final int m_maxNameLength;


    public ValidateItemName( String otTargetType, int maxNameLength )
    {
        m_messageArguments = new Object[3];
        m_messageArguments[0] = otTargetType;
        m_messageArguments[1] = maxNameLength;
        m_maxNameLength = maxNameLength;
    }


    @Override
    public IStatus validate( Object value )
    {
        IStatus status;
        if( value instanceof String )
        {
            String name = (String) value;
            // An empty but non-null name gives a warning, while a non-String or null value falls
            // to the INFO branch at the end.
            if( name.length() == 0 )
            {
                String messageText = MessageFormat.format( Messages.formated_nameIsEmptyAndRequired, m_messageArguments );
                status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), messageText );
            }
            else if( name.startsWith( " " ) )
            {
                String messageText = MessageFormat.format( Messages.formated_nameStartsWithSpace, m_messageArguments );
                status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), messageText );
            }
            else if( name.endsWith( " " ) )
            {
                String messageText = MessageFormat.format( Messages.formated_nameEndsWithSpace, m_messageArguments );
                status = new Status( IStatus.WARNING, RACUICommandsActivator.getBundleID(), messageText );
            }
            else if( name.length() > m_maxNameLength )
            {
                // Length is counted in UTF-16 chars; for a maxNameLength of 32, a 33-char name
                // reaches here and yields ERROR, unlike the WARNING cases above.
                String messageText = MessageFormat.format( Messages.formated_nameExceedsSpecifiedLength, m_messageArguments );
                status = new Status( IStatus.ERROR, RACUICommandsActivator.getBundleID(), messageText );
            }
            else
            {
                // check for invalid characters
                String errorCharacter = null;
                int errPosition = 0;
                for( int lc1 = 0; lc1 < name.length(); lc1 += 1 )
                {
                    String testCharacter = name.substring( lc1, lc1 + 1 );
                    // Each one-char substring is looked up in the localized invalid-character
                    // list, so the set of rejected characters comes from the bundle.
                    if( Messages.data_invalidCharacters.contains( testCharacter ) )
                    {
                        // The position is one-based: an invalid character at index 4 reports
                        // position 5.
                        errPosition = lc1 + 1;
                        errorCharacter = testCharacter;
                        break;
                    }
                }

                if( errorCharacter == null )
                {
                    status = Status.OK_STATUS;
                }
                else
                {
                    // copy so the maximum length argument stays intact for later validations
                    Object[] invalidCharacterArguments = m_messageArguments.clone();
                    // Slot 1 here holds the offending character instead of the maximum length.
                    invalidCharacterArguments[1] = errorCharacter;
                    invalidCharacterArguments[2] = errPosition;
                    String messageText = MessageFormat.format( Messages.formated_nameContainsSomeInvalidCharacters, invalidCharacterArguments );
                    status = new Status( IStatus.ERROR, RACUICommandsActivator.getBundleID(), messageText );
                }
            }
        }
        else
        {
            // Non-String input, null included, gives an informational status rather than a
            // warning.
            String messageText = MessageFormat.format( Messages.formated_nameIsEmpty, m_messageArguments );
            status = new Status( IStatus.INFO, RACUICommandsActivator.getBundleID(), messageText );
        }
        return status;
    }
}
