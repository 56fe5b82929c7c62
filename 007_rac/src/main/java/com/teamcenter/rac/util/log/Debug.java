package com.teamcenter.rac.util.log;

import com.teamcenter.rac.util.InterfaceExceptionStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The Debug class is a global class used to provide easy debugging. All access
 * is done through its static methods, with the class name placed first,
 * a period following, and then the method name.
 * <p>
 * The Debug class contains functions which manipulate the debugger, or print debugging 
 * information. Whenever debugging is on, all objects should call the appropriate print 
 * functions with appropriate messages to show information regarding the state of the
 * function.
 * <p>
 * A few notes on module debugging:<br>
 * In order to set a module to be debugged -- Debug.on( { moduleName } );<br>
 *    To remove -- Debug.off( {moduleName} );<br>
 *    Entering "*" into the module string means all modules.
 */



public final class Debug
{
	private static final Logger logger = Logger.getLogger( Debug.class );
	public static final String CORE_TC_MODULE		= "iman";
	public static final String LOGIN_MODULE 		= "login";
	public static final String GATEWAY_MODULE 		= "gateway";
	public static final String MULTISITE_MODULE 	= "multisite";

	/**
	 * This is the global switch. Every print path checks it first, whatever modules are enabled.
	 */
	private static boolean debug = false;
	private static boolean initialized = false;
	private static boolean packageInfo = false;
	/**
	 * Stack-location prefixes default to the method name only.
	 */
	private static boolean methodOnly = true;
	private static boolean fileInfo = false;
	private static String theMessage;
	private final static boolean debugDebug = false;
	private static boolean unconditional = false;

	/**
	 * This list stays null until the first on() call. Entries survive off() and on() cycles.
	 */
	private static List<String> loadedUids;	// uids reported through addToLoadedUids

	/**
	 * Module names are stored lowercased, and lookups lowercase their input.
	 */
	private static final Set<String> vEnabledDebugModules = new HashSet<String>();
	/**
	 * This flag is false after a print() continuation, so the next line is not given a location
	 * prefix.
	 */
	private static boolean startNewLine = true;

	// Uid versus Type
	private static final Map<String, String> zMap_Uid2Type = new HashMap<String, String>();
	private static final String delimiter = ".";
	private static final String ug = "com.teamcenter.rac.";
	private static final String md = ",";
	private static final String wildChar = "*";

	/*
	 *	@compulsory - No
	 */
	private Debug()
	{
		// Not instantiable.
	}

	/**
	 * Enables the debugging message throw applications.
	 * 
	 * @compulsory - No
	 */
	public static void on()
	{
		// The flag is set even when already initialized, so on() after off() re-enables debugging
		// without repeating setup.
		debug = true;

		if( initialized )
			return;

		TcLogger.enableDebug();		
		loadedUids = new ArrayList<String>();
		
		listModules("on() -- initialization" );
		
		logger.debug(System.getProperties());
		
		//Register this class to System.runtime system properties.
		System.getProperties().put("___debug.use", Debug.class.getName());

		initialized = true;
	}

	/**
	 * Disables logging of debugging messages, without clearing the list of 
	 * enabled modules.
	 * 
	 * @compulsory - No
	 */
	public static void off()
	{
		debug = false;
	}

	/**
	 * Turns on debugging for one module.  This will allow a user to view or modify a 
	 * select module without viewing output from all modules.
	 * <p>
	 * If the user enters "*" as the module name, then all modules will be turned on.
	 * <p>
	 * If the user enters "**" as the module name, then all modules will be turned on and all extra
	 * information about debugging lines will be displayed (fileInfo, packageInfo).
	 * 
	 * @param moduleString A module name such as "iman"
	 * 
	 * @compulsory - No
	 */

	public static void on( String moduleString )
	{
		if( moduleString == null || moduleString.length() == 0 )
		{
			return;
		}

		// The names are comma separated and case-insensitive; for example, "Login,*" yields
		// "login" and then "*".
		StringTokenizer st = new StringTokenizer( moduleString.toLowerCase(), Debug.md );
		while( st.hasMoreTokens() )
		{
			String moduleName = st.nextToken();
			if( moduleName.length() == 0 )
			{
				continue;
			}
			if( moduleName.equals( Debug.wildChar ) )
			{
				// turn on all modules
				TcLogger.enable(Level.DEBUG);
				// With this flag set, isOn(module) is true for any module while debugging is on.
				Debug.unconditional = true;
				Debug.on();
			}
			else if( moduleName.equals( Debug.wildChar + Debug.wildChar ) )
			{
				// turn on all modules and all extra information
				TcLogger.enable(Level.DEBUG);

				Debug.packageInfoOn();
				Debug.fileInfoOn();

				Debug.unconditional = true;
				Debug.on();
			}
			else
			{
				// Enabling a single module also turns on global debugging; see onModule.
				onModule(moduleName);
			}
		}
	}

	/**
	 * Turns off debugging for one module that was previously turned on. This will 
	 * remove the module from the enabled list but will still allow other modules to 
	 * be debugged. 
	 * <p>
	 * If the user enters "*" as the module name, then all modules will be turned off.
	 * <p>
	 * If the user enters "**" as the module name, then all modules will be turned 
	 * off and all extra	information about debugging lines will be removed 
	 * (fileInfo, packageInfo).
	 * 
	 * @param moduleString
	 * 
	 * @compulsory - No
	 */
	public static void off( String moduleString )
	{
		if( moduleString == null || moduleString.length() == 0 )
		{
			return;
		}

		StringTokenizer st = new StringTokenizer( moduleString.toLowerCase(), Debug.md );
		while( st.hasMoreTokens() )
		{
			String moduleName = st.nextToken();
			if( moduleName.length() == 0 )
			{
				continue;
			}
			if( moduleName.equals( Debug.wildChar ) )
			{
				// turn off all modules
				Debug.unconditional = false;
				// The wildcard clears all modules and the unconditional flag. The file and package
				// options stay as they were.
				Debug.off();
				Debug.vEnabledDebugModules.clear();
			}
			else if( moduleName.equals( Debug.wildChar + Debug.wildChar ) )
			{
				// turn off all modules and all extra information
				Debug.unconditional = false;

				Debug.packageInfoOff();
				Debug.fileInfoOff();

				Debug.off();
				Debug.vEnabledDebugModules.clear();
			}
			else
			{
				// Removing the last module does not turn global debugging off.
				offModule(moduleName);
			}
		}
	}

	/**
	 * Causes the classes which have debugging enabled and which are currently being
	 * monitored to be listed. This list cannot contain duplicates.
	 * 
	 * @compulsory - No
	 */
	public static void listModules()
	{
		final StringBuilder sb = new StringBuilder();
		
	    sb.append( "Number of debugged modules is " ).append( vEnabledDebugModules.size() ).append( '\n' );

		for( String token : vEnabledDebugModules )
	    {
	        sb.append( "  [" ).append( token ).append( "] debug is ON" ).append( "---------------\n" );
	    }
		
		logger.info( sb );
	}

	/**
	 * Return whether debugging is off.
	 * 
	 * @return boolean isOff	debugging is off.
	 * 
	 * @compulsory - No
	 */
	public static boolean isOff()
	{
		return !debug;
	}

	/**
	 * Return whether debugging is on.
	 * 
	 * @return boolean isOn	debugging is on.
	 * 
	 * @compulsory - No
	 */
	public static boolean isOn()
	{
		return debug;
	}

	/**
	 * isOff
	 * Returns true when is off.
     * 
	 * @param debuggedModules
     * 
	 * @return boolean isOff	debugging is off.
     * 
	 * @compulsory - No
	 */
	public static boolean isOff( String debuggedModules )
	{
		return !isOn( debuggedModules );
	}

	/**
	 * isOn
	 * Returns true is debugging is on.
     * 
	 * @param debuggedModules
     * 
	 * @return boolean isOn		debugging is on.
     * 
	 * @compulsory - No
	 */
	public static boolean isOn( String debuggedModules )
	{
		// The order matters here. The global flag comes first, then the unconditional flag. A null
		// or empty module list means global debugging only, and only then are module names
		// compared.
		if( !debug )
		{
			return false;
		}
		if( unconditional == true )
		{
			return true;
		}
		else if( debuggedModules == null || debuggedModules.isEmpty() )
		{
			return debug;
		}
		debuggedModules = debuggedModules.toLowerCase();
		listModules("isOn(String debuggedModule)" );
		StringTokenizer st = new StringTokenizer( debuggedModules, Debug.md );
		while( st.hasMoreTokens() )
		{
			boolean foundMatch = false;
			String debuggedModule = st.nextToken();
			// A token containing "*" is matched as a pattern against each enabled module; for
			// example, "log*" matches "login". Any other token must equal an enabled name.
			if( debuggedModule.indexOf(wildChar) > -1 )
			{
				for( String token : vEnabledDebugModules )
				{
					foundMatch = matchedPattern( debuggedModule, token );
					if( foundMatch )
					{
						return true;
					}
				}
			}
			else if( vEnabledDebugModules.contains( debuggedModule ) )
			{
				return true;
			}
		}
		return false;
	}

	// Stack trace debugging
	private static void packageInfoOn()
	{
		packageInfo = true;
	}

	private static void packageInfoOff()
	{
		packageInfo = false;
	}

	private static void methodOnlyOn()
	{
		methodOnly = true;
	}

	private static void methodOnlyOff()
	{
		methodOnly = false;
	}

	/**
	 * Turns on file information displays for the stack trace.
     * 
	 * @compulsory - no
	 */
	public static void fileInfoOn()
	{
		fileInfo = true;
	}

	/**
	 * Turns off file information displays for the stack trace.
     * 
	 * @compulsory - no
	 */
	public static void fileInfoOff()
	{
		fileInfo = false;
	}

	/**
	 * Any call to this function will print a stack trace whether debugging is 
	 * enabled or disabled.  This helps when tracing errors, but should be taken 
	 * out after the code is corrected.
     * 
	 * @compulsory - no
	 */
	public static void printStackTrace()
	{
		logger.info( "DEBUG(not an exception): PRINT STACK TRACE:", 
                            new Throwable( "Stack trace" ) );
	}

	/**
	 * Used specifically to print stack traces information from one statement,
	 * rather than the whole subroutine.
     * 
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void printStackTrace( String message )
	{
		String msgText;
		if( message == null || message.length() == 0 )
		{
			msgText = "DEBUG(not an exception): PRINT STACK TRACE:";
		}
		else
		{
			msgText = "DEBUG(not an exception): " + message;
		}

		logger.info( msgText, new Throwable( "Stack trace" ) );
	}

	/**
	 * Prints a stack trace with the message when debugging is on for the module.
	 * This function will not print anything if the debug is not turned on.
     * 
	 * @param module
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void printStackTrace( String module, String message )
	{
		if( debug == true && isOn(module) == true )
		{
			printStackTrace( message );
		}
	}

	/**
	 * Prints exception stack-ed error messages
     * 
	 * @param error
     * 
	 * @compulsory - no
	 */
	private static void printErrorStack( InterfaceExceptionStack error )
	{
		final StringBuilder sb = new StringBuilder();

		String[] errorStack = error.getErrorStack();
		int[] errorCodes = error.getErrorCodes();
		int[] errorSeverities = error.getErrorSeverities();

		// The code and severity arrays are indexed as far as the message array, so they must be at
		// least as long.
		int count = errorStack.length;
		int i;
		for( i = 0; i < count; i++ )
		{
			String sevName;
			// Unknown severity codes are shown as "???".
			sevName = errorSeverities[i] == 1 ? "Information" : 
					  errorSeverities[i] == 2 ? "Warning" : 
					  errorSeverities[i] == 3 ? "Error" : 
					  errorSeverities[i] == 4 ? "User-Error" : 
					  errorSeverities[i] == 100 ? "(protect-mark)" : "???";

			sb.append( "--> Error code [" ).append(errorCodes[i]).append( "], severity [" )
			  .append(errorSeverities[i]).append( '-').append( sevName )
			  .append( "]\n      error message [" ).append(errorStack[i]).append( "]\n" );
		}
		
		logger.info( sb );
	}

	/**
	 * Logs the exception when debugging is on, together with its error stack
	 * if it carries one.
     * 
	 * @param e
     * 
	 * @compulsory - no
	 */
	public static void printStackTrace( final Exception e )
	{
		if( e != null && debug == true )
		{
			// This overload ignores modules and checks only the global switch.
			logger.info( "??? EXCEPTION THROWN:", e );

			if( e instanceof InterfaceExceptionStack )
			{
				printErrorStack( (InterfaceExceptionStack) e );
			}
		}
	}

	/**
	 * Logs the exception when debugging is on for the module.
	 * This function will not print anything if the debug is not turned on.
     * 
	 * @param module
	 * @param exe
     * 
	 * @compulsory - no
	 */
	public static void printStackTrace( String module, Exception exe )
	{
		if( exe != null && debug == true && isOn(module) == true )
		{
			printStackTrace( exe );
		}
	}

	/**
	 * Print a string.
     * 
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String message )
	{
		if( debug )
		{
			log( message );
		}
	}

	/**
	 * Print an Object.
     * 
	 * @param object
     * 
	 * @compulsory - no
	 */
	public static void println( Object object )
	{
		if( debug )
		{
			log( object.toString() );
		}
	}

	/**
	 * Print the int value of one integer.
     * 
	 * @param number
     * 
	 * @compulsory - no
	 */
	public static void println( int number )
	{
		if( debug )
		{
			log( Integer.toString( number ) );
		}
	}

	/**
	 * Print the long value of one long.
     * 
	 * @param number
     * 
	 * @compulsory - no
	 */
	public static void println( long number )
	{
		if( debug )
		{
			log( String.valueOf( number ) );
		}
	}

	/**
	 * Print the boolean value of one boolean.
     * 
	 * @param truth
     * 
	 * @compulsory - no
	 */
	public static void println( boolean truth )
	{
		if( debug )
		{
			log( Boolean.toString( truth ) );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, Object message )
	{
		// Only the global switch is checked here. Module filtering happens in log() through
		// isOn(moduleName).
		if( debug == true )
		{
			log( moduleName, message.toString() );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, int message )
	{
		if( debug == true )
		{
			log( moduleName, Integer.toString( message ) );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, char message )
	{
		if( debug == true )
		{
			log( moduleName, String.valueOf( message ) );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, char[] message )
	{
		if( debug == true )
		{
			log( moduleName, String.valueOf( message ) );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, boolean message )
	{
		if( debug == true )
		{
			log( moduleName, String.valueOf( message ) );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, long message )
	{
		if( debug == true )
		{
			log( moduleName, String.valueOf( message ) );
		}
	}

	/**
	 * Prints the message when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( String moduleName, float message )
	{
		if( debug == true )
		{
			log( moduleName, String.valueOf( message ) );
		}
	}

	/**
	 * Print the statement one level up.  This allows for a direct call to print
	 * the statement.
     * 
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void printlnUp( String message )
	{
		if( debug )
		{
			logUp( message );
		}
	}

	/**
	 * Prints the message one level up when debugging is on for the module.
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void printlnUp( String moduleName, String message )
	{
		if( debug )
		{
			logUp( moduleName, message );
		}
	}

	/**
	 * Writes a message without ending the line.
     * 
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void print( String message )
	{
		if( debug )
		{
			logPrint( message );
		}
	}

	/**
	 * Print out depending on module name.      
     * 
	 * @param moduleName
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void print( String moduleName, String message )
	{
		if( debug == true )
		{
			logPrint( moduleName, message );
		}
	}

	/**
	 * Allows the user to specify the depth to a class and method name.
     * 
	 * @param depth
	 * @param message
     * 
	 * @compulsory - no
	 */
	public static void println( int depth, String message )
	{
		if( debug )
		{
			// The depth is the number of extra stack frames to skip above the caller when building
			// the location prefix.
			log( null, message, depth, false );
		}
	}

	// This method causes the message to be logged with the method name
	private static void log( String message )
	{
		if( debug )
		{
			log( null, message, 0, false );
		}
	}

	// This method causes the message to be logged with the method name
	// Does not change to a new line
	private static void logPrint( String message )
	{
		if( debug )
		{
			log( null, message, 0, true );
		}
	}

	// This method causes the message to be logged with the method name.
	private static void logUp( String message )
	{
		if( debug )
		{
			log( null, message, 1, false );
		}
	}

	// This method causes the message to be logged with the method name
	private static void log( String moduleName, String message )
	{
		if( debug == true )
		{
			log( moduleName, message, 0, false );
		}
	}

	// This method causes the message to be logged with the method name.
	// Does not change to new line
	private static void logPrint( String moduleName, String message )
	{
		if( debug == true )
		{
			log( moduleName, message, 0, true );
		}
	}

	// This method causes the message to be logged with the method name.
	private static void logUp( String moduleName, String message )
	{
		if( debug == true )
		{
			log( moduleName, message, 1, false );
		}

	}

	// This method is used by all log message methods, and formats the information 
	// that is shown on a debugging line.  When package or file information is on,
	// the message is prefixed with the calling frame found after Debug's own
	// frames, skipping 'depth' further frames up the stack.
	private static void log( String moduleName, final String message, final int depth, final boolean isContinuation )
	{
		if( debug == true && isOn(moduleName) == true )
		{
			// A continuation, or the first call after one, uses the message as is, with no
			// location prefix.
			if( isContinuation == false && startNewLine == true )
			{
				if( !packageInfo && !fileInfo )
				{
					Debug.theMessage = message;
				}
				else
				{
					// Generate stack trace.
					final StringWriter sw = new StringWriter();
					new Throwable().printStackTrace( new PrintWriter( sw ) );
					BufferedReader br = new BufferedReader( new StringReader( sw.toString() ) );

					Object unused = null;
					String line = null;

					try
					{
						br.readLine();
						search:
						while( true )
						{
							line = br.readLine();
							if( line == null )
							{
								// When no matching frame is found, the prefix is the empty "[]".
								// printMessage removes it again.
								Debug.theMessage = "[] " + message;
								break;
							}
							if( line.indexOf( Debug.class.getName() ) == -1 )
							{
								continue;
							}

							// found Debug in stack trace, skip over its remaining frames
							do
							{
								line = br.readLine();
								if( line == null )
								{
									Debug.theMessage = "[] " + message;
									break search;
								}
							}
							while( line.indexOf( Debug.class.getName() ) > -1 );

							boolean bFound = false;

							// -- [depth] skips further frames up the stack
							for( int iZ = 0; iZ < depth; iZ++ )
							{
								line = br.readLine();
								if( line == null )
								{
									// end of stack, cannot find "depth" use default value
									final int iLF = 1;
									Debug.theMessage = "[] " + message;
									break;
								}

								if( bFound )
									break;
							}

							int iLU = ug.length(); // number used by package string
							int iI = line.indexOf( ug );
							if( iI == -1 )
							{
								// no package info
								iI = line.indexOf( "at " );
								iLU = 3;
							}

							// define the messages
							if( packageInfo && fileInfo )
							{
								line = line.substring( iI + iLU );
								if( methodOnly && depth == 0 )
								{
									// keep the owning class and the method
									line = line.substring( line.substring( 0, line.lastIndexOf( "." ) )
										.lastIndexOf( "." ) + 1 );
								}
							}
							else if( packageInfo )
							{
								line = line.substring( iI + iLU, line.indexOf( "(" ) );
								if( methodOnly && depth == 0 )
								{
									line = line.substring( line.lastIndexOf( "." ) + 1 );
								}
							}
							else if( fileInfo )
							{
								line = line.substring( line.indexOf( "(" ) + 1, line.indexOf( ")" ) );
							}

							int iC = line.indexOf( "(Compiled Code)" );
							if( iC > -1 )
							{
								line = line.substring( 0, iC );
							}

							Debug.theMessage = "[" + line + "] " + message;

							break;
						} // while
					}
					catch( IOException ioe )
					{
						Debug.theMessage = "[] " + message;
					}
				}
			}
			else
				Debug.theMessage = message;

			// The startNewLine flag records whether this output ended a line. It decides the
			// prefix for the next call.
			if( isContinuation )
			{
				printMessage( Debug.theMessage, false );
				startNewLine = false;
			}
			else
			{
				printMessage( Debug.theMessage, true );
				startNewLine = true;
			}
		}
	}

	// Does nothing.
	private static void listModules(String moduleName)
	{
	}

	// Add module to DebugModules, turning on general debugging as well.
	private static void onModule( String moduleName )
	{
		if( moduleName == null || moduleName.length() == 0 )
		{
			return;
		}

		// Adding any module turns global debugging on and, the first time, runs the setup.
		Debug.on();
		String temp = moduleName.toLowerCase();
		// "fileinfo", "packageinfo" and "methodonly" are switches, not modules, so they are never
		// added to the set.
		if( Debug.isDebugOption( temp, true ) )
		{
			return;
		}
		Debug.vEnabledDebugModules.add( temp );
		listModules("on(" + temp + ")" );
	}

	// Process other options besides specific modules which are being debugged. (special codes).
	private static boolean isDebugOption( String option, boolean add )
	{
		if( add )
		{
			if( option.equals( "fileinfo" ) )
			{
				logger.info( "fileinfo is on" );
				fileInfoOn();
			}
			else if( option.equals( "packageinfo" ) )
			{
				Debug.packageInfoOn();
			}
			else if( option.equals( "methodonly" ) )
			{
				Debug.methodOnlyOn();
			}
			else
			{
				return false;
			}
		}
		else
		{
			if( option.equals( "fileinfo" ) )
			{
				Debug.fileInfoOff();
			}
			else if( option.equals( "packageinfo" ) )
			{
				Debug.packageInfoOff();
			}
			else if( option.equals( "methodonly" ) )
			{
				Debug.methodOnlyOff();
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	// Remove module from DebugModules, or turn off a special option.
	private static void offModule( String moduleName )
	{
		if( moduleName == null || moduleName.length() == 0 )
		{
			return;
		}

		String temp = moduleName.toLowerCase();
		if( Debug.isDebugOption( temp, false ) )
		{
			return;
		}
		// Other modules, the unconditional flag and the global switch stay unchanged.
		Debug.vEnabledDebugModules.remove( temp );
		listModules("off(" + temp + ")" );
	}

	// pattern is search string, which may or may not be partial
	// object is the module name compared against
	//   A pattern with a trailing wild card will search by front part of script.
	//   A pattern with a leading wild card will search by suffix part of script.
	//   A pattern with both wild cards will search by search item.
	
	private static boolean matchedPattern( final String pattern, final String object )
	{
		String suffix;
		int iZ = -1;
		if( pattern == null || object == null )
		{
			return false;
		}
		// perform specified string comparison
		iZ = pattern.indexOf( wildChar );
		// complete index sought result = object  
		if( iZ == -1 )
		{
			// A pattern without "*" must match the name exactly.
			return pattern.equals( object );
		}
		if( pattern.startsWith( Debug.wildChar ) ) // * exists
		{
			if( pattern.endsWith( Debug.wildChar ) ) // index wild = object
			{
				// A pattern with "*" at both ends matches any name containing its middle; for
				// example, "*gi*" matches "login". A lone "*" matches any name.
				return pattern.length() == 1 || object.indexOf( pattern.substring( 1, pattern.length() - 1 ) ) > -1 ? true : false;
			}
			else // leading wild = [... pattern]
			{
				suffix = pattern.substring( 1 );
				// A leading "*" matches names ending with the rest; for example, "*in" against
				// "login" gives offset 3, and "in" equals the suffix.
				final int lastOffset = object.lastIndexOf( suffix );
				if( lastOffset > -1 )
				{
					return object.substring( lastOffset ).equals( suffix ) ? true : false;
				}
				return false;
			}
		}
		else if( pattern.endsWith( Debug.wildChar ) ) // trailing wild = (pattern ...]
		{
			// A trailing "*" matches names starting with the rest; for example, "log*" matches
			// "login".
			return object.startsWith( pattern.substring( 0, pattern.length() - 1 ) ) ? true : false;
		}
		else // no leading or trailing wild (pattern ...)
		{
			// A "*" only inside the pattern is compared literally, so "lo*in" does not match
			// "login".
			return pattern.equals( object );
		}
	}

	private static void printTheMessage( String theLine )
	{
		printMessage( theLine, true );
	}

	// Logs the message; with package or file information on, the leading
	// bracketed designation is dropped.
	private static void printMessage( String message, boolean newLine )
	{
		int iZ;
		// Whether designation should appear
		if( Debug.packageInfo || Debug.fileInfo )
		{
			// With package or file info on, the "[...] " designation is removed; for example, "[]
			// msg" becomes "msg". A message with nothing after the "]" is logged whole.
			iZ = message.indexOf( "]" );

			// verify there is something after the designation
			if( message.startsWith( "[" ) && iZ > -1 && message.length() > iZ + 2 )
			{
				message = message.substring( iZ + 2 );
			}
		}
		logger.info( message );
	}

	public static void addToLoadedUids( String uid )
	{
		if( debug == true && uid != null )
		{
			// A UID seen before is reported instead of being added again.
			if( loadedUids.contains( uid ) )
			{
				printTheMessage( "Caution: Uid " + uid + " has been loaded" );
			}
			else
				loadedUids.add( uid );
		}
	}

	public static void addToDeletedUids( String uid, String type )
	{
		if( debug == true && uid != null )
		{
			String theType;
			// A null type is recorded with a placeholder, so it still counts as a deletion.
			theType = type == null ? "[--not specified--]" : type;
			// Uid versus Type
			// ------------------------
			String theTypes = zMap_Uid2Type.get( uid );
			// Types pile up joined by ":"; for example, "A" then "B" gives "A:B", two tokens,
			// which triggers the note.
			theTypes = theTypes == null ? theType : theTypes + ":" + theType;
			zMap_Uid2Type.put( uid, theTypes );

			StringTokenizer st = new StringTokenizer( theTypes, ":" );
			if( st.countTokens() > 1 )
				printTheMessage( "NOTE: Uid [" + uid + "] has been deleted [" + st.countTokens()
				+ "] times, type names are [" + theTypes + "]" );
		}
	}

}
