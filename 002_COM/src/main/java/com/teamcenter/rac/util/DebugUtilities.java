package com.teamcenter.rac.util;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Class(utility) to help users to debug during production
 * <p>
 * 
 * 1. printTimeInterval: to format time with proper time unit. See
 * {@link #printTimeInterval(String, long)}
 * 
 * 2. record method running time : see {@link #recordMethodTime(Object, String,
 * Object[])}
 * 
 * 3. printArray to print values of an array (primitive type)
 * 
 * 4. printTrace
 * 
 */
public class DebugUtilities
{
    private static final Logger logger = Logger.getLogger(DebugUtilities.class);

    /**
     * Method to print the time elapsed since the given start time with unit,
     * basically, it adds "hours", "minutes" and "seconds"
     * 
     * @param prefix
     * @param timeInterval
     */
    @SuppressWarnings("javadoc")
    public static void printTimeInterval(String prefix, long timeInterval)
    {
        // The argument is a start time in milliseconds, not an interval, because the elapsed time
        // is measured from it to now.
        long time = System.currentTimeMillis() - timeInterval;
        logger.info(prefix + getFormatedTime(time));
    }

    /**
     * @param time
     * @return information of time interval
     */
    @SuppressWarnings("javadoc")
    public static String getFormatedTime(long time)
    {
        // Whole seconds are computed first and every field is taken from them. Example: 3723456 ms
        // gives 3723 s, which is "1 hours 2 minutes 3.456 seconds".
        long tempInt = time / 1000;
        StringBuilder sb = new StringBuilder();

        // hours, minutes, seconds, milliseconds
        long peroid = (tempInt / 60) / 60;
        if (peroid > 0)
        {
            sb.append(peroid).append(" hours ");
        }
        peroid = (tempInt / 60) % 60;
        if (peroid > 0)
        {
            sb.append(peroid).append(" minutes ");
        }
        // The seconds are always printed, even when zero, and the hours and minutes only when they
        // are positive.
        peroid = tempInt % 60;
        sb.append(peroid).append('.');
        peroid = time - tempInt * 1000;
        // The milliseconds are padded to three digits, so 5 ms prints as ".005" and 45 ms as
        // ".045".
        if (peroid < 10)
        {
            sb.append("00");
        }
        else if (peroid < 100)
        {
            sb.append('0');
        }
        sb.append(peroid).append(" seconds");

        return sb.toString();
    }

    /**
     * Method to record the method's running time (in seconds)
     * <p>
     * Note: common case, developer only want to know how much time takes to run
     * the methods. Their focus concern is around minutes. So, this method uses
     * second as time unit.
     * 
     * @param obj
     *            - to object which invoke the method
     * @param method
     *            - any method name and in format of <code>methodName(Class[] c,
     *            Object[] p)</code> or <code>methodName()</code>
     * @param params
     *            - method's param. It presents the method's signature when
     *            present to the user.
     */
    public Object recordMethodTime(Object obj, String method, Object[] params)
    {
        // Any failure from the invoked method is logged and null is returned, so a null result
        // cannot tell a failure apart from a method that returned null.
        Object retObj = null;
        try
        {
            // Only the reflective call itself is timed; formatting and logging come after the end
            // time is taken.
            long startTime = System.currentTimeMillis();
            retObj = Utilities.invokeMethod(obj, method, params);
            long endTime = System.currentTimeMillis();
            logger.info(method + " :" + getFormatedTime(endTime - startTime) + '.');
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
        return retObj;
    }

    /**
     * Method to record the method's running time (in seconds)
     * <p>
     * Note: common case, developer only want to know how much time takes to run
     * the methods. Their focus concern is around minutes. So, this method uses
     * second as time unit.
     * 
     * @param obj
     *            - to object which invoke the method
     * @param method
     *            - any method name and in format of <code>methodName(Class[] c,
     *            Object[] p)</code> or <code>methodName()</code>
     * @param paramType
     *            - method's parameter type
     * @param params
     *            - method's param
     */
    public Object recordMethodTime(Object obj, String method, Class[] paramType, Object[] params)
    {
        Object retObj = null;
        try
        {
            long startTime = System.currentTimeMillis();
            // This is the same as the overload above, but the explicit parameter types pick the
            // method instead of the argument values.
            retObj = Utilities.invokeMethod(obj, method, paramType, params);
            long endTime = System.currentTimeMillis();
            logger.info(method + " :" + getFormatedTime(endTime - startTime) + '.');
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
        return retObj;
    }

    /**
     * Helper method to print an array with default method print: one line
     * 
     * @param prefixMessage
     *            message (String) to give user some help what array values are
     * @param array
     *            a primitive type of array
     */
    public static void printArray(String prefixMessage, int[] array)
    {
        // The single-argument overloads always print on one line.
        printArray(prefixMessage, array, true);
    }

    /**
     * {@link #printArray(String, int[])}
     * 
     * @param prefixMessage
     * @param array
     */
    public static void printArray(String prefixMessage, double[] array)
    {
        printArray(prefixMessage, array, true);
    }

    /**
     * {@link #printArray(String, int[])}
     * 
     * @param prefixMessage
     * @param array
     */
    public static void printArray(String prefixMessage, char[] array)
    {
        printArray(prefixMessage, array, true);
    }

    /**
     * {@link #printArray(String, int[])}
     * 
     * @param prefixMessage
     * @param array
     */
    public static void printArray(String prefixMessage, boolean[] array)
    {
        printArray(prefixMessage, array, true);
    }

    /**
     * {@link #printArray(String, int[])}
     * 
     * @param prefixMessage
     * @param array
     */
    public static void printArray(String prefixMessage, Object[] array)
    {
        printArray(prefixMessage, array, true);
    }

    /**
     * Helper method to print an array
     * <p>
     * It may be more helpful to use <code>List</code>, <code>Vector</code> or
     * <code>ArrayList</code> etc. They are more "javable" and easy handle.
     * However, most of small, coded array who want to printed easily out for
     * debugging. We're making the method for array.
     * 
     * @param prefixMessage
     *            message (String) to give user some help what array values are
     * @param array
     *            a primitive type of array
     * @param bAllOnOneLine
     *            - bAllOnOneLine <code>true</code> to show array value in one
     *            line </br> bAllOnOneLine <code>false</code> to show each value
     *            in each line
     */
    @SuppressWarnings("javadoc")
    public static void printArray(String prefixMessage, int[] array, boolean bAllOnOneLine)
    {
        // Null and empty arrays log the same fixed message, and the prefix is dropped.
        if (array == null || array.length == 0)
        {
            logger.info("There's no values in array.");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefixMessage);
        if (bAllOnOneLine)
        {
            sb.append(": ");
        }
        int size = array.length;
        for (int i = 0; i < size; i++)
        {
            if (!bAllOnOneLine)
            {
                // In multi-line mode each value goes on its own tab-indented line labelled with
                // its index, and no separators are added.
                sb.append("\n\tElement ").append(i).append(" is: ");
            }
            sb.append(array[i]);
            if (bAllOnOneLine)
            {
                if (i != size - 1)
                {
                    sb.append(", ");
                }
                else
                {
                    sb.append(' ');
                }
            }
        }
        if (bAllOnOneLine)
        {
            sb.append('\n');
        }
        logger.info(sb.toString());
    }

    /**
     * {@link #printArray(String, int[], boolean)}
     * */
    public static void printArray(String prefixMessage, double[] array, boolean bAllOnOneLine)
    {
        if (array == null || array.length == 0)
        {
            logger.info("There's no values in array.");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefixMessage);
        if (bAllOnOneLine)
        {
            sb.append(": ");
        }
        int size = array.length;
        for (int i = 0; i < size; i++)
        {
            if (!bAllOnOneLine)
            {
                sb.append("\n\tElement ").append(i).append(" is: ");
            }
            sb.append(array[i]);
            if (bAllOnOneLine)
            {
                if (i != size - 1)
                {
                    sb.append(", ");
                }
                else
                {
                    sb.append(' ');
                }
            }
        }
        if (bAllOnOneLine)
        {
            sb.append('\n');
        }
        logger.info(sb.toString());
    }

    /**
     * {@link #printArray(String, int[], boolean)}
     * */
    public static void printArray(String prefixMessage, char[] array, boolean bAllOnOneLine)
    {
        if (array == null || array.length == 0)
        {
            logger.info("There's no values in array.");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(prefixMessage);
        if (bAllOnOneLine)
        {
            sb.append(": ");
        }
        int size = array.length;
        for (int i = 0; i < size; i++)
        {
            if (!bAllOnOneLine)
            {
                sb.append("\n\tElement ").append(i).append(" is: ");
            }
            sb.append(array[i]);
            if (bAllOnOneLine)
            {
                if (i != size - 1)
                {
                    sb.append(", ");
                }
                else
                {
                    sb.append(' ');
                }
            }
        }
        if (bAllOnOneLine)
        {
            sb.append('\n');
        }
        logger.info(sb.toString());
    }

    /**
     * {@link #printArray(String, int[], boolean)}
     * */
    public static void printArray(String prefixMessage, boolean[] array, boolean bAllOnOneLine)
    {
        if (array == null || array.length == 0)
        {
            logger.info("There's no values in array.");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(prefixMessage);
        if (bAllOnOneLine)
        {
            sb.append(": ");
        }
        int size = array.length;
        for (int i = 0; i < size; i++)
        {
            if (!bAllOnOneLine)
            {
                sb.append("\n\tElement ").append(i).append(" is: ");
            }
            sb.append(array[i]);
            if (bAllOnOneLine)
            {
                if (i != size - 1)
                {
                    sb.append(", ");
                }
                else
                {
                    sb.append(' ');
                }
            }
        }
        if (bAllOnOneLine)
        {
            sb.append('\n');
        }
        logger.info(sb.toString());
    }

    /**
     * {@link #printArray(String, int[], boolean)}
     * */
    public static void printArray(String prefixMessage, Object[] array, boolean bAllOnOneLine)
    {
        if (array == null || array.length == 0)
        {
            logger.info("There's no values in array.");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefixMessage);
        if (bAllOnOneLine)
        {
            sb.append(": ");
        }
        int size = array.length;
        for (int i = 0; i < size; i++)
        {
            if (!bAllOnOneLine)
            {
                sb.append("\n\tElement ").append(i).append(" is: ");
            }
            sb.append(array[i]);
            if (bAllOnOneLine)
            {
                if (i != size - 1)
                {
                    sb.append(", ");
                }
                else
                {
                    sb.append(' ');
                }
            }
        }
        if (bAllOnOneLine)
        {
            sb.append('\n');
        }
        logger.info(sb.toString());
    }

    /**
     * Helper method to print value in the <code>Collection</code> array
     * 
     * @param prefixMessage
     *            message (String) to give user some help what array values are
     * @param col
     *            <code>Collection</code>
     * @param bAllOnOneLine
     *            - bAllOnOneLine <code>true</code> to show array value in one
     *            line </br> bAllOnOneLine <code>false</code> to show each value
     *            in each line
     * @see #printArray(String, int[], boolean)
     * @see #printTrace(String)
     * @see #recordMethodTime(Object, String, Class[], Object[])
     * @see #recordMethodTime(Object, String, Object[])
     */
    public static void printCollection(String prefixMessage, Collection col, boolean bAllOnOneLine)
    {
        // Null and empty collections are handled like empty arrays, and the message still says
        // "array".
        if (col == null || col.isEmpty())
        {
            logger.info("There's no values in array.");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefixMessage);
        if (bAllOnOneLine)
        {
            sb.append(": ");
        }

        // The index is counted by hand because the collection is walked with an iterator.
        int i = 0;
        for (Iterator it = col.iterator(); it.hasNext();)
        {
            if (!bAllOnOneLine)
            {
                sb.append("\n\tElement ").append(i).append(" is: ");
            }
            Object obj = it.next();
            sb.append(obj);
            if (bAllOnOneLine)
            {
                if (it.hasNext())
                {
                    sb.append(", ");
                }
                else
                {
                    sb.append(' ');
                }
            }
            i++;
        }
        if (bAllOnOneLine)
        {
            sb.append('\n');
        }
        logger.info(sb.toString());
    }

    /**
     * To help user to debug where the method is called
     * <p>
     * 
     * @see #printTimeInterval(String, long)
     * @see #recordMethodTime(Object, String, Class[], Object[])
     * @see #recordMethodTime(Object, String, Object[])
     * @see #printArray(String, int[], boolean)
     * @see #printCollection(String, Collection, boolean)
     * @see #printTrace(String)
     */
    public static void printTrace()
    {
        // This delegates with null so the default label is used.
        printTrace(null);
    }

    /**
     * To help user to debug where the method is called, you can use this method
     * to help to find some where user's current method is called
     * <p>
     * As default, in the class header, you may see there're some static
     * "printXXXX" with different arguments.
     * <p>
     * 
     * @param prefixMessage
     *
     * @see #printTimeInterval(String, long)
     * @see #recordMethodTime(Object, String, Class[], Object[])
     * @see #recordMethodTime(Object, String, Object[])
     * @see #printArray(String, int[], boolean)
     * @see #printCollection(String, Collection, boolean)
     * @see #printTrace()
     */
    public static void printTrace(String prefixMessage)
    {
        // A null or blank prefix is replaced with a fixed label, so the log line is never empty.
        if (prefixMessage == null || prefixMessage.trim().length() == 0)
        {
            prefixMessage = "Code calling trace ............... ";
        }
        // The Throwable is created only to carry the current call stack to the logger. It is never
        // thrown.
        logger.info(prefixMessage, new Throwable("Stack trace"));
    }

}
