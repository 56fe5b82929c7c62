/*
 * Exception that records a registry failure as four strings: calling method, error number,
 * description and stack trace text. Its four constructors fill these from a formatted message, a
 * numeric code, a throwable, or a code with an exception. toString writes them as
 * "[ApplicationRegistryException, methodName=..., errorNum=..., errorDesc=..., stackTrace=...]",
 * and the String constructor parses that form back out of a message. Text not in that form goes to
 * recordOtherErrorIfKnown, which maps known failure phrases or a numeric string to a code and its
 * message from ApplicationRegistryConstants.
 */
package COM.dorrozo.services.integration.applicationRegistry.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

//ApplicationRegistryException class
public class ApplicationRegistryException extends Exception 
{
//  methodName, error number, error description, and stack trace
   private String arMethodName;        
   /**
    * The error number is kept as text, for example "103", and setFaultString can put any string
    * here.
    */
   private String arErrorNumber;
   private String arErrorDescription;
   private String arStackTrace;
   /**
    * Marker that toString writes first and that the String constructor searches for.
    */
   private static final String CLASS = "ApplicationRegistryException";

//   constructor    
   public ApplicationRegistryException(String methodName_i, String errorMsg_i)
   {
      arMethodName = methodName_i;
      // Becomes true once any part of the message has been used, which stops the later fallbacks.
      boolean been_set = false;

      // check if the not-much-info errorMsg_i has embedded 
      // ApplicationRegistryException contents              
      if (errorMsg_i != null) 
      {
         // the embedded contents follow the class name as key=value pairs separated by ',' and closed by ']'
         int pos = errorMsg_i.indexOf(CLASS);
         if (pos >= 0)
         {
            // This is the text after the marker, for example ", methodName=m, errorNum=103,
            // errorDesc=Could not find ContactInfo, stackTrace=null]".
            String temp = errorMsg_i.substring(pos + CLASS.length());
            // get other errmsg params
            StringTokenizer tokenizer = new StringTokenizer(temp, ",]");
            // Splitting on ',' and ']' yields tokens such as " errorNum=103". Any token at all
            // marks the message as used, and a value holding a comma is cut at that comma.
            while (tokenizer.hasMoreTokens())
            {
                been_set = true;
                String token = tokenizer.nextToken();
                int pos1 = token.indexOf('=');
                // pos1 > 0 skips tokens with no '=' and tokens with an empty key.
                if (pos1 > 0 && pos1 < token.length()+1) 
                {
                    String key = token.substring(0, pos1).trim();
                    String value = token.substring(pos1+1).trim();
                    // methodName is not read back, because the method name comes from the
                    // argument. A stackTrace of "null" is stored as that text.
                    if ("errorNum".equals(key)) 
                       arErrorNumber = value;
                    else if ("errorDesc".equals(key)) 
                       arErrorDescription = value;
                    else if ("stackTrace".equals(key)) 
                       arStackTrace = value;
                }
            }
         }
        
         // nothing enclosed is found; think of possible cases. 
         if (!been_set) 
         {
            // Reached when there is no marker, or nothing follows it.
            been_set = recordOtherErrorIfKnown(errorMsg_i);
         }
      }
        
      if (!been_set)
      {
         // Reached only for a null message or a number with no table entry. For example "42"
         // becomes the description and the error number stays null.
         arErrorDescription = errorMsg_i;
      }
   }
    
    
 //	constructor 
   public ApplicationRegistryException(String methodName_i, int errorNumber_i)
   {
      // The exception message is the code itself, for example "103".
      super(String.valueOf(errorNumber_i));
      arErrorNumber = String.valueOf(errorNumber_i);
      arMethodName = methodName_i;
      // A code outside 100..125 leaves the description null.
      arErrorDescription = msgNumToDescription(errorNumber_i);
   }
   

   //	constructor 
   public ApplicationRegistryException(String methodName_i, Throwable th_i)
   {
      arMethodName = methodName_i;
      StringWriter st = new StringWriter();
      PrintWriter p = new PrintWriter(st);
      // th_i must not be null, because its stack trace is printed here. The stack trace is kept
      // whatever code is chosen below.
      th_i.printStackTrace(p);
      arStackTrace = st.toString();
      try
      {
         // Closing a StringWriter has no effect; the catch only satisfies its declared
         // IOException.
         st.close();
      }
      catch(IOException ioEx)
      {
      }

      boolean been_set = false;
      if (th_i != null) 
      {
    	   String msg = th_i.getMessage();
    	   // For example, a message "Connection refused: connect" gives code 123, and any other
    	   // non-numeric, unmatched message gives code 125.
    	   been_set = recordOtherErrorIfKnown(msg);
      }
      
      // Only a null message, or a number without a table entry, falls back to 100, "System error".
      if (!been_set) 
      {
         arErrorNumber = String.valueOf(ApplicationRegistryConstants.ERROR_SYSTEM);
         arErrorDescription = msgNumToDescription(ApplicationRegistryConstants.ERROR_SYSTEM);
      }
   }
   
   //	constructor 
   public ApplicationRegistryException(String methodName_i, int errorNumber_i, Exception exception_i)
   {
      // The message reads, for example, "100: java.io.IOException: disk full".
      super(String.valueOf(errorNumber_i) + ": " + exception_i);
      arMethodName = methodName_i;

      boolean been_set = false;      
      // Only the generic ERROR_SYSTEM code is refined from the exception's text; any other code is
      // kept as given.
      if (errorNumber_i == ApplicationRegistryConstants.ERROR_SYSTEM && exception_i != null) 
      {
    	   String msg = exception_i.getMessage();
    	   been_set = recordOtherErrorIfKnown(msg);
      }
      
      // When the text was matched, no stack trace is recorded.
      if (!been_set)
      {
         arErrorNumber = String.valueOf(errorNumber_i);
         arMethodName = methodName_i;
         arErrorDescription = msgNumToDescription(errorNumber_i);
         StringWriter st = new StringWriter();
         PrintWriter p = new PrintWriter(st);
         // exception_i must not be null on this path.
         exception_i.printStackTrace(p);
         arStackTrace = st.toString();
         try
         {
            st.close();
         }
         catch(IOException ioEx)
         {
         }
      }
      
   }

   
   //Access method getArMethodName 
   public String getArMethodName()
   {
	  return arMethodName;
   }

    //modifier method setArMethodName
   public void setArMethodName(String methodName_i)
   {
    arMethodName = methodName_i;
   }


  //  access method getArErrorDescription
    public String getArErrorDescription()
    {
        return arErrorDescription;
    }

        
        
    //modifier method setArErrorDescription  
    public void setArErrorDescription(String errorDescription_i)
    {
        arErrorDescription = errorDescription_i;
    }

        
    //access method getArStackTrace
    public String getArStackTrace()
    {
        return arStackTrace;
    }

        
        
    //modifier method setArStackTrace  
    public void setArStackTrace(String stackTrace_i)
    {
        arStackTrace = stackTrace_i;
    }
    
   	public String getArErrorNumber()
	{
		return arErrorNumber;
	}
	
	/**
	 * Replaces the error number, not any description text. versionIsNotCompatible and toString
	 * then read the new value.
	 */
	public void setFaultString(String error_i)
	{
		arErrorNumber = error_i;
	}

	
	//=============================================================================
	public boolean versionIsNotCompatible()
	{
		boolean res = false;
		String res_str = getArErrorNumber();
		// The comparison is on strings, so only exactly "124" or "121" count. For example, an
		// exception built from the text "No Deserializer found" returns true.
		if (String.valueOf(ApplicationRegistryConstants.ERROR_NO_DESERIALIZER).equals(res_str) || 
			 String.valueOf(ApplicationRegistryConstants.ERROR_METHOD_NOT_SUPPORTED).equals(res_str))
		{
			res = true;
		}
		return res;
	}

	
    /**
     * Produces the format that the String constructor parses; null fields print as "null".
     */
    public String toString()
	{
      StringBuffer sb = new StringBuffer();
        
      sb.append("[" + CLASS);     
      sb.append(", methodName=" + getArMethodName());

      sb.append(", errorNum=" + getArErrorNumber());

      sb.append(", errorDesc=" + getArErrorDescription());

      sb.append(", stackTrace=" + getArStackTrace());

      sb.append("]");
      return sb.toString();
	}

    /**
     * Converts an error number into an error description.
     * Returns null if msgnum_i is not valid.
     */
    private String msgNumToDescription(int msgnum_i) 
    {
        String error_desc = null;
        // For example, 103 gives index 3, "Could not find ContactInfo", while 99 gives -1 and 126
        // gives 26, and both of those return null.
        int mnx = msgnum_i - ApplicationRegistryConstants.STARTING_ERROR_CODE;
        if (mnx >= 0 && mnx < ApplicationRegistryConstants.errmsgs.length) 
        {
            error_desc = ApplicationRegistryConstants.errmsgs[mnx];
        }
        
        return error_desc;
   }
    
    /**
     * Tries the phrases below in order and keeps the first match, then falls back to reading msg
     * as a code, and returns whether any fields were set. A non-null msg returns false only when
     * it is a number with no table entry.
     */
    private boolean recordOtherErrorIfKnown(String msg) 
    {
        // possible cases:
        //            Method ... is not supported
        //            Internal Server Error; nested exception is: java.net.SocketTimeoutException: Read timed out
        //            Internal Server Error; nested exception is: java.net.ConnectException: Connection refused: connect
        //            No Deserializer found
      boolean been_set = false;     
      if (msg == null)
      {
         return been_set;
      }
      // Both parts must appear; for example "Method foo is not supported" gives 121.
      if (msg.indexOf("Method") >= 0 && msg.indexOf("is not supported") >= 0) 
      {
		    arErrorNumber = String.valueOf(ApplicationRegistryConstants.ERROR_METHOD_NOT_SUPPORTED);
         arErrorDescription = msgNumToDescription(ApplicationRegistryConstants.ERROR_METHOD_NOT_SUPPORTED);
		    been_set = true;
	   }
      if (!been_set && msg.indexOf("Read timed out") >= 0) {
		    arErrorNumber = String.valueOf(ApplicationRegistryConstants.ERROR_READ_TIMED_OUT);
         arErrorDescription = msgNumToDescription(ApplicationRegistryConstants.ERROR_READ_TIMED_OUT);
		    been_set = true;
	   }

      if (!been_set && msg.indexOf("Connection refused") >= 0) 
      {
		     arErrorNumber = String.valueOf(ApplicationRegistryConstants.ERROR_CONNECTION_REFUSED);
         arErrorDescription = msgNumToDescription(ApplicationRegistryConstants.ERROR_CONNECTION_REFUSED);
		     been_set = true;
	   }
      if (!been_set && msg.indexOf("No Deserializer found") >= 0) 
      {
		     arErrorNumber = String.valueOf(ApplicationRegistryConstants.ERROR_NO_DESERIALIZER);
         arErrorDescription = msgNumToDescription(ApplicationRegistryConstants.ERROR_NO_DESERIALIZER);
		     been_set = true;
      }
      if (!been_set) 
      {
          int error_num = -1;
          try 
          {
              // For example, "103" sets code 103 and its message, while "42" parses but has no
              // message, so nothing is set. Surrounding spaces make parsing fail.
              error_num = Integer.parseInt(msg);
              String error_desc = msgNumToDescription(error_num);
              if (error_desc != null) 
              {
            	  this.arErrorNumber = String.valueOf(error_num);
            	  this.arErrorDescription = error_desc;
                  been_set = true;
              }
          } 
          catch(NumberFormatException ne) 
          {
        	  // Any text that is not a plain integer lands here and is recorded as 125, with the
        	  // original text after a newline in the description.
        	  this.arErrorNumber = String.valueOf(ApplicationRegistryConstants.NUMBER_FORMAT_EXCEPTION);
        	  this.arErrorDescription = msgNumToDescription(ApplicationRegistryConstants.NUMBER_FORMAT_EXCEPTION) + "\n" + msg;
              been_set = true;
          }
      }
	     return been_set;

    }
	
}
