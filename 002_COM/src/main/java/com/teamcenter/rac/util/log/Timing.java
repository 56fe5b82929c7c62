package com.teamcenter.rac.util.log;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class allows you to selectively insert timing code into the client. This set of methods allow you to turn timing on and off for certain
 * modules.
 * 
 */
public class Timing
{
    private static final Logger logger = Logger.getLogger( Timing.class );

    private static final Set onModules = new HashSet();

    private static boolean anyOn = false;

    /**
     * The specified modules will be turned on. To turn on module "foo", you say Timing.on("foo"). You can specify a list of modules separated by
     * commas. Example: Timing.on("foo,bar,blah").
     * 
     * @param modules
     *            comma-separated module names
     */
    public static void on( String modules )
    {
        // Tokens are kept verbatim, so "foo, bar" turns on "foo" and " bar". An empty string or
        // only commas leaves anyOn unchanged.
        StringTokenizer stok = new StringTokenizer( modules, "," );
        while ( stok.hasMoreTokens() )
        {
            String mod = stok.nextToken();
            onModules.add( mod );
            anyOn = true;
        }
    }

    /**
     * The specified modules will be turned off.
     * 
     * @param modules
     *            comma-separated module names
     */
    public static void off( String modules )
    {
        StringTokenizer stok = new StringTokenizer( modules, "," );
        while ( stok.hasMoreTokens() )
        {
            String mod = stok.nextToken();
            // Tokens are not trimmed. "foo, bar" removes "foo" and " bar", not "bar".
            onModules.remove( mod );
        }
        // Recomputed from the set, so turning off every enabled module makes isOn false for all.
        anyOn = onModules.size() > 0;
    }

    /**
     * Check to see if this module is turned on.
     * 
     * @param module
     *            module name
     * @return enabled?
     */
    public static boolean isOn( String module )
    {
        if ( anyOn && onModules.contains( module ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Start the timing for a module. DO NOT CALL THIS METHOD IF YOU HAVE NOT FIRST VERIFIED THAT THE CALLER ISN'T BLOCKING YOUR CPU FOR NO
     * USEFUL REASON. Failure to do so will render the whole point of this pointless.
     * 
     * @param module
     * @return the time (System.currentTimeMillis()) or 0 if that module isn't instrumented.
     */
    public static long start( String module )
    {
        if ( isOn( module ) )
        {
            return System.currentTimeMillis();
        }
        // 0 is the sentinel that report and stop treat as "not timed".
        return 0;
    }

    /**
     * Report how long a module section took. DO NOT CALL THIS METHOD IF YOU HAVE NOT FIRST VERIFIED THAT THE CALLER ISN'T BLOCKING YOUR CPU FOR NO
     * USEFUL REASON. Failure to do so will render the whole point of this pointless.
     * 
     * @param time
     *            - the value obtained from start()
     * @param module
     *            - the name of the module, must match that passed to start()
     * @param message
     *            - the message to accompany the timing
     * 
     */
    public static void report( long time, String module, String message )
    {
        // The module is not rechecked. A module turned off after start still reports.
        if ( time != 0 )
        {
            long now = System.currentTimeMillis();
            // Wall-clock difference. With start returning 1000 and now 1250, this logs "Timing:
            // foo: load took 250ms."
            long elapsed = now - time;
            logger.info( new StringBuilder( "Timing: " ).append( module ).append( ": " ).append( message ).append( " took " ).append( elapsed )
                    .append( "ms." ).toString() );
        }
    }

    /**
     * Convenience method to do both report and calculate elapsed time.
     * 
     * @param time
     * @param module
     * @param message
     */
    public static void stop( long time, String module, String message )
    {
        // report already checks for 0, so stop behaves the same as report.
        if ( time != 0 )
        {
            report( time, module, message );
        }
    }
}
