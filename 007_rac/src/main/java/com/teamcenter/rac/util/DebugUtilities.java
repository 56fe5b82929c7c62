package com.teamcenter.rac.util;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Convenience methods useful for debugging.
 */
public class DebugUtilities {

    private static final Logger logger =  Logger.getLogger(DebugUtilities.class);
    
    /**
     * Prints to the logger the time elapsed since the
     * specified start time.
     * @param action the name of an action.
     * @param start the start time.
     */
    public static void printTimeInterval(String action, long start) {
        long duration = System.currentTimeMillis() - start;
        // The action text is joined to the time with no separator, so callers should end it with a
        // space or colon.
        logger.info(action + getFormatedTime(duration));
    }

    /**
     * Returns a formatted string of the time duration.
     * @param milliseconds the duration of the time.
     */
    public static String getFormatedTime(long milliseconds) {
    	
    	long seconds = milliseconds/1000;
    	
    	StringBuilder sb = new StringBuilder();
    	
    	// Hours are not reduced modulo 24, so 90000 s shows as 25 hours.
    	long temp_var = seconds/3600;
    	if (temp_var > 0) {
    		sb.append(temp_var).append(" hours ");
    	}
    	
    	// Minutes wrap at 60 because whole hours are already shown.
    	temp_var = (seconds/60)%60;
    	if (temp_var > 0) {
    		sb.append(temp_var).append(" minutes ");
    	}
    	
    	sb.append(seconds%60).append('.');
    	
    	// Millisecond remainder in 0–999, zero-padded below to three digits so "3.5" cannot stand
    	// for 3.005 s.
    	temp_var = milliseconds - seconds*1000;
    	
    	if (temp_var < 10) {
    		sb.append("00");
    	} else if (temp_var < 100) {
    		sb.append('0');
    	}
    	sb.append(temp_var).append(" seconds");
    	
        return sb.toString();
    }

    /**
     * Performs the specified method on the specified object with the specified parameters
     * and prints the amount of time that it took to perform the call.  The object passed in
     * must implement a method that has the same name and takes the same parameters as the
     * method specified.
     * @param obj the object that implements the method.
     * @param methodName the name of the method.
     * @param parameters the parameters to pass to the method.
     * @return the return value of the method.  Returns the null
     *          handle if the method has no return value, or if there
     *          was an error performing the method call.
     */
    public Object recordMethodTime(Object obj, String methodName, Object[] parameters) {
        Object o = null;
        try {
            // Only the reflective call is timed, not the logging.
            long start = System.currentTimeMillis(); // note the starttime    
            o = Utilities.invokeMethod(obj, methodName, parameters);
            long duration = System.currentTimeMillis() - start;
            logger.info(methodName + " :" + getFormatedTime(duration) + '.');
        } catch (Exception ex) {
            logger.error(ex.getClass().getName(), ex);
        }
        return o;
    }

    /**
     * Performs the specified method on the specified object with the specified parameters
     * and prints the amount of time that it took to perform the call.
     * @param obj the object that implements the method.
     * @param methodName the name of the method.
     * @param argumentTypes the types of the arguments in the method's parameter list.
     * @param parameters the parameters to pass to the method.
     * @return the return value of the method.  Returns the null
     *          handle if the method has no return value, or if there
     *          was an error performing the method call.
     */
    public Object recordMethodTime(Object obj,String methodName,Class[] argumentTypes,Object[]  parameters) {
        Object o = null;
        try {
            long start = System.currentTimeMillis(); // note the starttime    
            // Passing the argument types picks an overload that runtime parameter classes alone
            // cannot distinguish.
            o = Utilities.invokeMethod(obj, methodName, argumentTypes, parameters);
            long duration = System.currentTimeMillis() - start;
            logger.info(methodName + " :" + getFormatedTime(duration) + '.');
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        return o;
    }


    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     */
    public static void printArray(String header, int[] value){
        printArray(header, value, true);
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     */
    public static void printArray(String header, double[] value){
        printArray(header, value, true);
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     */
    public static void printArray(String header, char[] value){
        printArray(header, value, true);
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     */
    public static void printArray(String header, boolean[] value){
        printArray(header, value, true);
    }

    /**
     * Prints the values in the specified array along with the header
     * string.  The call to <code>toString</code> is made on each
     * value in the array.
     * @param header the header to print
     * @param value the array whose values will be printed.
     */
    public static void printArray(String header, Object[] value){
        printArray(header, value, true);
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     * @param oneLine if true, print the values with spaces between
     *                  them on one line.  If false, print each
     *                  value with an index on its own line.
     */
    public static void printArray(String header, int[] value, boolean oneLine){
        // A null or empty array logs a fixed message and leaves out the header.
        if (value == null || value.length == 0){
            logger.info("There's no values in array.");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            if (oneLine) {
                sb.append(": ");
            }
            int len = value.length;
            for (int i=0; i < len; i++){
                if (!oneLine) {
                	// Multi-line form: header, then one "\n\tElement i is: value" entry per
                	// element.
                	sb.append("\n\tElement ").append(i).append(" is: ");
                }
                sb.append(value[i]);
                if (oneLine) {
                	sb.append((i != len-1)?", ":" ");
                }
            }
            if (oneLine) {
            	// The one-line form ends with a newline inside the logged message.
            	sb.append('\n');
            }
            logger.info(sb.toString());
        }
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     * @param oneLine if true, print the values with spaces between
     *                  them on one line.  If false, print each
     *                  value with an index on its own line.
     */
    public static void printArray(String header, double[] value, boolean oneLine){
        if (value == null || value.length == 0){
            logger.info("There's no values in array.");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            if (oneLine) {
                sb.append(": ");
            }
            int len = value.length;
            for (int i=0; i < len; i++){
                if (!oneLine){
                	sb.append("\n\tElement ").append(i).append(" is: ");
                }
                sb.append(value[i]);
                if (oneLine) {
                	sb.append((i != len-1)?", ":" ");
                }
            }
            if (oneLine) {
            	sb.append('\n');
            }
            logger.info(sb.toString());
        }
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     * @param oneLine if true, print the values with spaces between
     *                  them on one line.  If false, print each
     *                  value with an index on its own line.
     */
    public static void printArray(String header, char[] value, boolean oneLine){
        if (value == null || value.length == 0){
            logger.info("There's no values in array.");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            if (oneLine) {
                sb.append(": ");
            }
            int len = value.length;
            for (int i=0; i < len; i++){
                if (!oneLine){
                	sb.append("\n\tElement ").append(i).append(" is: ");
                }
                sb.append(value[i]);
                if (oneLine) {
                	sb.append((i != len-1)?", ":" ");
                }
            }
            if (oneLine) {
            	sb.append('\n');
            }
            logger.info(sb.toString());
        }
    }

    /**
     * Prints the values in the specified array along with the header
     * string.
     * @param header the header to print
     * @param value the array whose values will be printed.
     * @param oneLine if true, print the values with spaces between
     *                  them on one line.  If false, print each
     *                  value with an index on its own line.
     */
    public static void printArray(String header, boolean[] value, boolean oneLine){
        if (value == null || value.length == 0){
            logger.info("There's no values in array.");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            if (oneLine) {
                sb.append(": ");
            }
            int len = value.length;
            for (int i=0; i < len; i++){
                if (!oneLine){
                	sb.append("\n\tElement ").append(i).append(" is: ");
                }
                sb.append(value[i]);
                if (oneLine) {
                	sb.append((i != len-1)?", ":" ");
                }
            }
            if (oneLine) {
            	sb.append('\n');
            }
            logger.info(sb.toString());
        }
    }

    /**
     * Prints the values in the specified array along with the header
     * string.  The call to <code>toString</code> is made on each
     * value in the array.
     * @param header the header to print
     * @param value the array whose values will be printed.
     * @param oneLine if true, print the values with spaces between
     *                  them on one line.  If false, print each
     *                  value with an index on its own line.
     */
    public static void printArray(String header, Object[] value, boolean oneLine){
        if (value == null || value.length == 0){
            logger.info("There's no values in array.");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            if (oneLine) {
                sb.append(": ");
            }
            int len = value.length;
            for (int i=0; i < len; i++){
                if (!oneLine){
                	sb.append("\n\tElement ").append(i).append(" is: ");
                }
                // Appending goes through String.valueOf, so null elements print as "null".
                sb.append(value[i]);
                if (oneLine) {
                	sb.append((i != len-1)?", ":" ");
                }
            }
            if (oneLine) {
            	sb.append('\n');
            }
            logger.info(sb.toString());
        }
    }

    /**
     * Prints the values in the specified collection along with the header
     * string.  The call to <code>toString</code> is made on each
     * value in the array.
     * @param header the header to print
     * @param value the collection whose values will be printed.
     * @param oneLine if true, print the values with spaces between
     *                  them on one line.  If false, print each
     *                  value with an index on its own line.
     */
    public static void printCollection(String header, Collection value, boolean oneLine) {
        // The empty-case message says "array" for collections too.
        if (value == null || value.isEmpty()) {
            logger.info("There's no values in array.");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            if (oneLine) {
            	sb.append(": ");
            }
            // The index follows the collection's iteration order, which has no fixed meaning for
            // unordered collections.
            int elementCount = 0;
            Iterator iterator = value.iterator();
            while (iterator.hasNext()) {
                if (!oneLine) {
                	sb.append("\n\tElement ").append(elementCount).append(" is: ");
                }
                sb.append(iterator.next());
                if (oneLine) {
                	// hasNext is checked before the next element is fetched, so the last element
                	// gets a space, not a comma.
                	sb.append(iterator.hasNext()?", ":" ");
                }
                elementCount++;
            }
            if (oneLine) {
            	sb.append('\n');
            }
            logger.info(sb.toString());
        }
    }

    /**
     * Prints out a stack trace.
     */
    public static void printTrace() {
        printTrace(null);
    }   

    /**
     * Prints out a stack trace.
     */
    public static void printTrace(String header) {
        // A null or blank header falls back to a fixed default.
        if ( header == null || header.trim().length() == 0 ) {
            header = "Code calling trace ............... ";
        }
        // The Throwable is created only to carry the current stack trace into the log; nothing is
        // thrown.
        logger.info(header, new Throwable("Stack trace"));
    }
}
