/*
 * Holds a failure as three parallel arrays of messages, codes and severities, where index i of
 * each describes one entry of an error stack. One constructor maps a wrapped exception into these
 * arrays according to its type. The others build them from caller arrays and fill in code 0 and
 * severity 3 when none are given. Readers take the first entry as the single code and severity, or
 * scan every entry, turning registry keys prefixed "EXCEPTION." into codes. Each constructor also
 * creates a property bean that carries extra data set by the caller.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.ICCTException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.omg.CORBA.SystemException;

public class TCException extends Exception implements InterfaceExceptionStack
{
	private static final Logger logger = Logger.getLogger(TCException.class);
    /**
     * Number of stack entries. It comes from the message array's length or the wrapped source's
     * count, and the loops below trust it to match the lengths of the other arrays.
     */
    public final int errorCodeCount;
    public int[] errorSeverities;
    public final int[] errorCodes;
    private static final String EXCEPTION = "EXCEPTION.";
    public final String[] errorStrings;
    /**
     * Holds named extra values for this exception only; each constructor creates a fresh bean.
     */
    private AIFDataBean m_otherInfoBean;

    static
    {
       if(!logger.isDebugEnabled()) 
       {
           if (logger.isDebugEnabled())
           {
               logger.setLevel(Level.DEBUG);
           }
       }
    }
    
    /**
     * Picks the first matching source type in order. ICCTException comes first, then any
     * error-stack source (TCException itself included), then FMSException, then ServiceException,
     * and finally any other exception as a single entry.
     */
    public TCException(Exception e)
    {
        super(e.getMessage(), e);
        m_otherInfoBean = new AIFDataBean();
        
        if (logger.isDebugEnabled())
        {
            if (e instanceof TCException)
            {
                logger.debug(
                    "No need to wrap TCException in TCException",
                    e);
            }
        }
        
        if(e instanceof ICCTException)
        {
            ICCTException ss = (ICCTException)e;
            // The wrapped object's arrays are assigned directly rather than rebuilt, so both
            // exceptions refer to the same arrays.
            errorCodeCount = ss.errorCodeCount;
            errorStrings = ss.errorStrings;
            errorCodes = ss.errorCodes;
            errorSeverities = ss.errorSeverities;
        } else
        if(e instanceof InterfaceExceptionStack)
        {
            InterfaceExceptionStack ss = (InterfaceExceptionStack)e;
            errorSeverities = ss.getErrorSeverities();
            errorCodes = ss.getErrorCodes();
            errorStrings = ss.getErrorStack();
            // The count follows the message array, so the codes and severities must be at least as
            // long as the messages.
            errorCodeCount = errorStrings.length;
        } else
        if(e instanceof FMSException)
        {
            FMSException fms = (FMSException)e;
            errorCodeCount = 1;
            errorCodes = new int[1];
            errorStrings = new String[1];
            // If the message is null, the single entry's text stays null, and its code defaults to
            // 0.
            if(e.getMessage() != null) {
                errorStrings[0] = fms.getLocalizedMessage();
            }
            errorSeverities = (new int[] {
                3
            });
        } else
        if(e instanceof ServiceException)
        {
            ServiceException ee = (ServiceException)e;
            List<String> messages = new ArrayList<>();
            // Produces one entry per service error, in the same order. Zero errors leaves empty
            // arrays, and then the first-entry readers below fail.
            errorCodeCount = ee.getErrors().length;
            errorCodes = new int[errorCodeCount];
            errorSeverities = new int[errorCodeCount];
            int i = 0;
            for(com.teamcenter.schemas.soa._2006_03.exceptions.Error err : ee.getErrors()){
            	messages.add(err.message);
            	errorCodes[i] = err.code;
                errorSeverities[i++] = err.level;
            }
            errorStrings = messages.toArray(new String[messages.size()]);
        } else
        {
            errorStrings = new String[1];
            if(e.getMessage() != null)
            {
                errorStrings[0] = e.getMessage();
            } else
            {
                // Only consulted when the wrapped exception has no message; the registry text is
                // chosen by exception type.
                Registry registry = Registry.getRegistry(this);
                if(e instanceof SystemException)
                {
                    errorStrings[0] = registry.getString("fatalCommunicationException");
                } else
                if(e instanceof IOException)
                {
                    errorStrings[0] = registry.getString("ioException");
                } else
                {
                    errorStrings[0] = registry.getString("exception", "General TCException.");
                }
            }
            errorCodeCount = 1;
            errorCodes = new int[1];
            errorSeverities = (new int[] {
                3
            });
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(
                e.getClass().getName(),
                e);
        }
    }

    public TCException(String s)
    {
        this(new String[] {
            s
        });
        if (logger.isDebugEnabled())
        {
            logger.debug(
                "\n==> Constructed TCException(String ["
                    + s
                    + ']',
                this);
        }
    }

    public TCException(String[] as)
    {
        // The first string becomes the base message, so an empty array fails here before any field
        // is set.
        super(as[0]);
        m_otherInfoBean = new AIFDataBean();
        
        errorCodeCount = as.length;
        errorStrings = new String[errorCodeCount];
        errorCodes = new int[errorCodeCount];
        errorSeverities = new int[errorCodeCount];
        for(int i = 0; i < errorCodeCount; i++)
        {
            errorStrings[i] = as[i];
            errorCodes[i] = 0;
            // With no codes or severities supplied, every entry gets code 0 and severity 3.
            errorSeverities[i] = 3;
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder();
            builder.append("==> Constructed TCException(String[] ");
            for(int i = 0; i < errorCodeCount; i++)
            {
                if(i > 0) {
                    builder.append(',');
                }
                builder.append('[')
                    .append(as[i]).append(']');
            }
            builder.append(')');
            logger.debug(builder, this);
        }
    }

    public TCException(int[] aErrorCodes, String[] as)
    {
        // aErrorCodes must have at least as.length elements, or the copy loop throws.
        super(as[0]);
        m_otherInfoBean = new AIFDataBean();
        
        errorCodeCount = as.length;
        errorStrings = new String[errorCodeCount];
        errorCodes = new int[errorCodeCount];
        errorSeverities = new int[errorCodeCount];
        for(int i = 0; i < errorCodeCount; i++)
        {
            errorStrings[i] = as[i];
            errorCodes[i] = aErrorCodes[i];
            errorSeverities[i] = 3;
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder stringbuffer = new StringBuilder();
            stringbuffer.append("==> Constructed TCException(String[] ");
            for(int i = 0; i < errorCodeCount; i++)
            {
                if(i > 0) {
                    stringbuffer.append(',');
                }
                stringbuffer.append('[').append(as[i]).append(']');
            }
            stringbuffer.append(')');
            logger.debug(stringbuffer, this);
        }
    }

    public TCException(int[] aErrorSeverities, int[] aErrorCodes, String[] as)
    {
        // Both int arrays must be at least as long as as; every value is copied element by
        // element.
        super(as[0]);
        m_otherInfoBean = new AIFDataBean();
        
        errorCodeCount = as.length;
        errorStrings = new String[errorCodeCount];
        errorCodes = new int[errorCodeCount];
        errorSeverities = new int[errorCodeCount];
        for(int i = 0; i < errorCodeCount; i++)
        {
            errorStrings[i] = as[i];
            errorCodes[i] = aErrorCodes[i];
            errorSeverities[i] = aErrorSeverities[i];
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder stringbuffer = new StringBuilder();
            stringbuffer.append("==> Constructed TCException(String[] ");
            for(int i = 0; i < errorCodeCount; i++)
            {
                if(i > 0) {
                    stringbuffer.append(',');
                }
                stringbuffer.append('[').append(as[i]).append(']');
            }
            stringbuffer.append(')');
            logger.debug(stringbuffer, this);
        }
    }

    /**
     * Joins the messages with newlines, adding a separator only after some text has been written.
     * For example, {"", "b"} yields "b", while getDetailsMessage yields "\nb". A null entry is
     * appended as "null".
     */
    public String toString()
    {
        StringBuilder s = new StringBuilder();
        String[] s1 = errorStrings;
        String as[] = s1;
        int i = as.length;
        for(int j = 0; j < i; j++)
        {
            String s2 = as[j];
            if(s.length() > 0) {
                s.append('\n');
            }
            s.append(s2);
        }

        return s.toString();
    }

    public String getError()
    {
        return toString();
    }

    /**
     * @deprecated Method getError is deprecated
     */
    @Deprecated
    public String getError(String s)
    {
        return getError();
    }

    /**
     * Reads entry 0 only; it throws if the stack is empty.
     */
    public int getErrorCode()
    {
        return errorCodes[0];
    }

    public int getSeverity()
    {
        return errorSeverities[0];
    }

    /**
     * An unknown key falls back to 0, which matches the code 0 set by the string-only
     * constructors.
     */
    public boolean isErrorCode(String s)
    {
        Registry registry = Registry.getRegistry(this);
        if(errorCodes[0] == registry.getInt("EXCEPTION." + s, 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same key lookup as isErrorCode, but true if any entry carries the code.
     */
    public boolean hasErrorCode(String s)
    {
        Registry registry = Registry.getRegistry(this);
        int i = registry.getInt("EXCEPTION." + s, 0);
        for(short j = 0; j < errorCodeCount; j++) {
            if(errorCodes[j] == i) {
                return true;
            }
        }

        return false;
    }

    /**
     * Non-numeric input is treated as code 0. Returns the text of the first entry with that code,
     * or null if none has it.
     */
    public String askErrorString(String s)
    {
    	int i;
        try
        {
            i = Integer.parseInt(s);
        }
        catch(Exception _ex)
        {
            i=0;
        }

        for(short j = 0; j < errorCodeCount; j++) {
            if(errorCodes[j] == i) {
                return errorStrings[j];
            }
        }

        return null;
    }

    /**
     * Returns the internal array itself, so callers that edit it change this exception's messages.
     */
    public String[] getErrorStack()
    {
        return errorStrings;
    }

    public int[] getErrorCodes()
    {
        return errorCodes;
    }

    public int[] getErrorSeverities()
    {
        return errorSeverities;
    }

    public String getDetailsMessage()
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < errorStrings.length; i++)
        {
            sb.append(errorStrings[i]);
            if(i != errorStrings.length - 1)
            {
                sb.append('\n');
            }
        }

        return sb.toString();
    }

    public void dump()
    {
     
        // Logs one error-level line per entry as [index][severity][code][text].
        for(int i = 0; i < errorCodeCount; i++)
        {
            logger.error(
                "TCException [" + i + "][" + errorSeverities[i] + "][" +
                errorCodes[i] + "][" + errorStrings[i] + ']');
        }

    }

    public boolean isInvalidTag()
    {
        // True only when the first entry's code is one of these two values.
        if(getErrorCode() != 214409 && getErrorCode() != 515024)
            return false;
        else
            return true;
    }

    public void setInformation(String s, Object obj)
    {
        m_otherInfoBean.setProperty(s, obj);
    }

    public Object getInformation(String s)
    {
        return m_otherInfoBean.getProperty(s);
    }
}
