package com.teamcenter.fms.util;

/**
 * A utility class (cannot be instantiated) that helps in the
 * discovery of root cause exceptions and describing exceptions to users.
 */
public final class ExceptionCauseFinder {

	/**
	 * Cannot instatiate.
	 * @throws Error
	 */
	private ExceptionCauseFinder() {
		throw new Error("Cannot instatiate ExceptionCauseFinder() because it is a final class.");
	}
	
	/** 
	 * Returns the last non-null cause found, 
	 * if the input was null, it returns null.
	 * 
	 * You should always have a 'trail of breadcrumbs'.
	 * So if you catch an exception (and have the ability to post an error to the client),
	 * pass that piece of the 'crumble' to the client
	 * as a localizable message, and to the log-file.
	 */
	public static Throwable findCause(Throwable t) {
		Throwable last = t;
		
		if (t == null)
			System.out.println("\nExceptionCauseFinder.findCause: Null throwable");
		
		// Walks down the cause chain and stops at the first null cause or a self-referencing
		// cause, returning the deepest throwable reached.
		while (last != null) {
			synchronized (last) {
				final Throwable next = last.getCause();
				if ((next == null) || (next == last))
					break;
				last = next;
			}
		}

		return last;
	}

	/** Provides a description of the Throwable */
	public static String describeThrowable(Throwable t) {
		if (t == null) {
			System.out.println("\nExceptionCauseFinder.describeThrowable: Throwable = null!");
			return "Null Throwable";
		}
		
    	final String message = t.getMessage();
    	if (message == null)
    		return t.getClass().getName();

    	// With a message, this uses the simple class name, e.g. "IOException: disk full". Without
    	// one, it uses the fully qualified name, e.g. "java.io.IOException".
    	return t.getClass().getSimpleName()+": "+message;    	
	}
	
	/** Provides a description of the Throwable */
	public static String describeLocalizableThrowable(Throwable t) {
		if (t == null) {
			System.out.println("\nExceptionCauseFinder.describeThrowable: Throwable = null!");
			return "Null Throwable";
		}
		
    	final String message = t.getMessage();
    	if (message == null)
    		return t.getClass().getName();

    	// Unlike describeThrowable, the message is returned without the class name, so it can be
    	// shown to users as it stands.
    	return message;    	
	}
	
	/** Describes the cause of this Throwable, or the Throwable if there is no cause. */
	public static String describeCause(Throwable t) {
		if (t == null) {
			System.out.println("\nExceptionCauseFinder.describeCause: Null throwable");
		}

		final Throwable cause = findCause(t);
		if ((cause != null) && (cause != t))
			return t.getClass().getSimpleName() + " caused by " + describeThrowable(cause);			
	
		if (cause == null) {
			System.out.println("\nExceptionCauseFinder.describeCause: Null cause");
		}
		
		return describeThrowable(t);
	}
	
	/** Returns an output that resembles the StackTraceElement output of printStackTrace */
	public static String getStackTraceAsString(Throwable t) {
		final StackTraceElement[] traceElements;
		StackTraceElement element;
		
		if (t == null)
			return "\nExceptionCauseFinder.describeCause: Null throwable (no stack trace).";
			
		final StringBuilder sb = new StringBuilder(describeCause(t));
		
		traceElements = t.getStackTrace();
		// Starts at index 0, so the innermost frame is listed first.
		for (int i = 0; i < traceElements.length; i++) { 	
		    element = traceElements[i]; 
		    
		    sb.append("\n    at ");
		    sb.append(element.getClassName());
		    sb.append(".");
		    sb.append(element.getMethodName());
		    sb.append("(");
		    sb.append(element.getFileName());
		    sb.append(":");
		    sb.append(element.getLineNumber());
		    sb.append(")");
		}

		sb.append("\n");
		return sb.toString();
	}
}
