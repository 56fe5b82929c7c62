/*
 * Turns a SchedulingException into a log entry and a modal message box. The text comes from
 * getMessageAndTitle: the exception key is looked up in the registry of the exception's class,
 * falling back to the key itself, and its placeholders are then filled from the additional info
 * after preProcess has turned those entries into strings. The two-argument handler also collects
 * messages from the first ServiceException found. For the transform key it may show those messages
 * in place of the formatted text. It posts through Display.syncExec so that the box is built on
 * the SWT UI thread.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.awt.Window;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * This class logs scheduling exceptions and presents them to the user in message boxes.
 */
public class SchedulingExceptionHandler
{
	/**
	 * Receives the exception with its stack trace from the two-argument handler before any box is
	 * built; the three-argument variant logs nothing.
	 */
	private static final Logger logger = Logger.getLogger( SchedulingExceptionHandler.class );

	/**
	 * Both arguments are registry keys, not text: the first resolves the message, the second the
	 * title.
	 */
	public static void guiErrorHandler( String messageid, String messageid1, Registry registry )
	{
		MessageBox.post( registry.getString(messageid), registry.getString(messageid1), 1 );
	}

	public static void handleScheduleException( final SchedulingException se )
	{
		handleScheduleException( se, null );
	}

	public static final void handleScheduleException( final SchedulingException se, final Window window )
	{
		// getAdditionalInfo may be null here. Only the first ServiceException among the
		// entries is used.
		final Object[] infoObjs = se.getAdditionalInfo();
		final String errorTitleKey = se.getTitleKey();
		ServiceException serviceException = null;

		for ( int ix = 0; infoObjs != null && ix < infoObjs.length; ix++ )
		{
			if ( infoObjs[ix] instanceof ServiceException )
			{
				serviceException = ( ServiceException )infoObjs[ix];
				break;
			}
		}

		// Determine contents of error message strings

		boolean infoMsgOnly = false;
		StringBuffer serviceErrMsgs;

		if ( serviceException != null )
		{
			final com.teamcenter.schemas.soa._2006_03.exceptions.Error[] err = serviceException.getErrors();

			if ( err != null )
			{
				serviceErrMsgs = new StringBuffer();
				// Errors are filtered by code, so codes A, B, A yield the text "msgA\nmsgB".
				final Set<Object> uniqueErrCodeSet = new HashSet<Object>();
				boolean firstErr = true;

				for ( int i = 0; i < err.length; i++ )
				{
					// Only print unique error messages based on code
					if ( !uniqueErrCodeSet.contains( err[i].code ) )
					{
						uniqueErrCodeSet.add( err[i].code );

						// Add a line break for all but the first msg
						if ( !firstErr )
						{
							serviceErrMsgs.append( "\n" );
							infoMsgOnly = false;
						}
						else
						{
							// The flag ends true only when exactly one distinct code exists and
							// its level is 1; for example, a level-1 error followed by an error
							// with a new code sets it back to false.
							infoMsgOnly = ( err[i].level == 1 );
							firstErr = false;
						}

						serviceErrMsgs.append( err[i].message );
					}
				}
			}
			else
			{
				serviceErrMsgs = null;
			}
		}
		else
		{
			// A null buffer means there is no service text, so later branches fall back to the
			// formatted message.
			serviceErrMsgs = null;
		}

		//	print the error message to the log

		logger.error( "SchedulingException", se );

		// Index 0 holds the formatted message and index 1 the title, which is null if the title
		// key is missing.
		final String[] messageAndTitle = getMessageAndTitle( se );

		// A blank message shows no box at all, although the exception has already been logged.
		if ( messageAndTitle[0].trim().length() > 0 )
		{
			if ( se.getKey().equals( "SERVER_INTERFACE_ERR_GET_TRANSFORM" ) )
			{
				final Registry registry = Registry.getRegistry( "com.teamcenter.rac.schedule.project.scheduling.scheduling" );
				final boolean infoMsgOnly_ = infoMsgOnly;
				final String message = messageAndTitle[0];
				final StringTokenizer st = new StringTokenizer( message, ":" );
				String errHeading = registry.getString( "WRITE_ACCESS_DENIED" );

				if ( st.hasMoreTokens() )
				{
					try
					{
						// The heading is the third colon-separated part of the message
						st.nextToken();
						st.nextToken();
						// For "a: b: Heading: rest" the heading is "Heading"; a message with fewer
						// than three parts throws NoSuchElementException and the registry default
						// is kept.
						errHeading = st.nextToken().trim();

						if ( serviceErrMsgs != null )
						{
							// Drops the service text when it only repeats the heading, so the box
							// then shows the formatted message.
							if ( errHeading.equalsIgnoreCase( serviceErrMsgs.toString() ) )
							{
								serviceErrMsgs = null;
							}
						}
					}
					catch ( NoSuchElementException nsee )
					{
						errHeading = registry.getString( "WRITE_ACCESS_DENIED" );
					}
				}

				// These final copies exist because the anonymous Runnable can capture only final
				// locals, and serviceErrMsgs is reassigned above.
				final StringBuffer serviceErrMsgs_ = serviceErrMsgs;
				final String infoTitle = registry.getString( errorTitleKey );
				final String[] msg = messageAndTitle;
				final String errHeading_ = errHeading;

				// syncExec runs the box code on the UI thread and holds the calling thread until
				// run returns.
				Display.getDefault().syncExec( new Runnable()
				{
					public void run()
					{
						MessageBox messageBox = null;

						// The checks run in order: info-only uses the registry title text with
						// style 2, then the service messages are tried, then the formatted
						// message.
						if ( infoMsgOnly_ )
						{
							messageBox = new MessageBox( AIFUtility.getActiveDesktop().getShell(), errHeading_, infoTitle, 2 );
						}
						else if ( serviceErrMsgs_ != null )
						{
							messageBox = new MessageBox( AIFUtility.getActiveDesktop().getShell(), errHeading_, serviceErrMsgs_.toString(), msg[1], 1 );
						}
						else
						{
							messageBox = new MessageBox( AIFUtility.getActiveDesktop().getShell(), errHeading_, msg[0], msg[1], 1 );
						}

						messageBox.setModal( true );

						messageBox.setVisible( true );

					}
				} );

			}
			else
			{
				Display.getDefault().syncExec( new Runnable()
				{
					public void run()
					{
						MessageBox messageBox = null;

						// For other keys, the formatted message and the registry title are passed
						// directly.
						messageBox = new MessageBox( AIFUtility.getActiveDesktop().getShell(), messageAndTitle[0], messageAndTitle[1], 1 );

						messageBox.setModal( true );

						messageBox.setVisible( true );

					}
				} );
			}
		}
	}

	/**
	 * This variant skips logging, service-error collection and syncExec, and creates the box on
	 * the calling thread with the caller's style.
	 */
	public static final void handleScheduleException( final SchedulingException se, final Window window, int msgBoxSytle )
	{
		String[] messageAndTitle = getMessageAndTitle( se );
		MessageBox messageBox = null;

		if ( messageAndTitle[0].trim().length() > 0 )
		{
			//	construct the message box and post it to the user
			messageBox = new MessageBox( messageAndTitle[0], messageAndTitle[1], msgBoxSytle );

			messageBox.setModal( true );

			messageBox.setVisible( true );
		}
	}

	/**
	 * Convenience method for extracting an error message from a schedule exception.
	 *
	 * @param se SchedulingException
	 * @return String
	 */
	public static String getErrorMessage( SchedulingException se )
	{
		Registry registry = Registry.getRegistry( se.getClass() );
		String errorCode = se.getKey();

		String value = registry.getString( errorCode );

		//	if the pk is not found in the property resources, we will return the PK
		if ( value == null )
		{
			// A missing resource shows the raw key instead of failing.
			value = errorCode;
		}

		Object[] additionalInfoObjs = se.getAdditionalInfo();

		if ( additionalInfoObjs != null )
		{
			// preProcess rewrites the entries of the array it receives, so the formatting below
			// sees only strings.
			preProcess( additionalInfoObjs );

			// "Task {0} due {1}" with "T1" and a Calendar becomes "Task T1 due " followed by a
			// medium-style date.
			value = MessageFormat.format( value, additionalInfoObjs );
		}

		return value;
	}

	private static String[] getMessageAndTitle( SchedulingException se )
	{
		Registry defaultRegistry = Registry.getRegistry( se.getClass() );
		String messagePK = se.getKey();
		String value = defaultRegistry.getString( messagePK );

		//	if the pk is not found in the property resources, we will return the PK
		if ( value == null )
		{
			value = messagePK;
		}

		Object[] additionalInfoObjs = se.getAdditionalInfo();

		// This will replace the place holders {0}, {1}, {2}...
		// with the specific information

		if ( additionalInfoObjs != null )
		{
			preProcess( additionalInfoObjs );

			value = MessageFormat.format( value, additionalInfoObjs );
		}

		// The title is looked up separately and may be null when no resource exists.
		String messageTitle = defaultRegistry.getString( se.getTitleKey() );
		String[] results = new String[]
			{ value, messageTitle };

		return results;
	}

	private static void preProcess( Object[] objects )
	{
		if ( objects != null )
		{
			int count = objects.length;
			// Uses the default locale's MEDIUM date style for every Calendar and Date entry.
			DateFormat format = DateFormat.getDateInstance( DateFormat.MEDIUM );

			for ( int i = 0; i < count; i++ )
			{
				Object obj = objects[i];

				if ( obj == null )
				{
					// A null entry is printed as the literal text "null".
					obj = "null";
				}
				else if ( obj instanceof Calendar )
				{
					Calendar cal = ( Calendar )obj;

					obj = format.format( cal.getTime() );
				}
				else if ( obj instanceof Date )
				{
					obj = format.format( ( Date )obj );
				}
				else if ( obj != null )
				{
					// Converting other values to strings stops MessageFormat from applying its own
					// number formatting, which would render 1234 as "1,234" in some locales.
					obj = obj.toString();
				}

				// Each converted value is written back into the caller's array.
				objects[i] = obj;
			}
		}
	}
}
