/*
 * Assignment list component whose modify, detail and template calls delegate to
 * TCComponentAssignmentListType and log a TCException before rethrowing it. The name, description
 * and shared-flag readers read properties directly; they log and swallow any exception and return
 * a default.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentAssignmentList extends TCComponent
{
    private static final Logger logger = Logger.getLogger(TCComponentAssignmentList.class);
    public static final String PROP_ASSIGNMENTLIST_NAME = "list_name";
    
    /**
     * The whole update is delegated to the type component with this list as target; failures are
     * logged and rethrown unchanged, so callers still see the original exception.
     */
    public void modify(String listName, String[] listDescription, TCComponentTaskTemplate template, ResourceMember args[], boolean logicalValue)
        throws TCException
    {
        try
        {
            ((TCComponentAssignmentListType)getTypeComponent()).modify(this, listName, listDescription, template, args, logicalValue);
        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getLocalizedMessage(), tcexception);
        	throw tcexception;
        }
    }
    
    /**
     * Delegates to the type component and rethrows a TCException after logging it.
     */
    public ResourceMember[] getDetails() throws TCException
    {
        try
        {
            return ((TCComponentAssignmentListType)getTypeComponent()).getDetails(this);
        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getLocalizedMessage(), tcexception);
        	throw tcexception;
        }
    }
    
    /**
     * Delegates to the type component; a TCException is logged and rethrown, so this method never
     * returns null because of a failure.
     */
    public TCComponentTaskTemplate getProcessTemplate() throws TCException
    {
        TCComponentTaskTemplate tctasktemplate = null;
        try
        {
            return ((TCComponentAssignmentListType)getTypeComponent()).getProcessTemplate(this);
        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getLocalizedMessage(), tcexception);
        	throw tcexception;
        }
    }
    
    /**
     * Joins every element of the list_desc string array with no separator, so ["ab", "cd"] becomes
     * "abcd". A missing property gives an empty string; if reading fails partway, the exception is
     * logged and the text appended so far is returned.
     */
    public String getDescription()
    {
        StringBuilder stringbuffer = new StringBuilder();
        try
        {
            TCProperty tcproperty = getTCProperty("list_desc");
            if(tcproperty != null)
            {
                String as[] = null;
                as = tcproperty.getStringValueArray();
                String as1[] = as;
                int i = as.length;
                for(int j = 0; j < i; j++)
                {
                    String s = as1[j];
                    stringbuffer.append(s);
                }

            }
        }
        catch(Exception exception)
        {
        	logger.error(exception.getLocalizedMessage(), exception);
        }
        return stringbuffer.toString();
    }
    
    /**
     * Returns null both when the list_name property is absent and when reading it throws.
     */
    public String getName()
    {
        String s = null;
        try
        {
            TCProperty tcproperty = null;
            tcproperty = getTCProperty("list_name");
            if(tcproperty != null)
                s = tcproperty.getStringValue();
        }
        catch(Exception exception)
        {
        	logger.error(exception.getLocalizedMessage(), exception);
        }
        return s;
    }
    
    /**
     * Defaults to false when the shared property is absent or cannot be read.
     */
    public boolean isShared()
    {
        boolean flag = false;
        try
        {
            TCProperty tcproperty = getTCProperty("shared");
            if(tcproperty != null)
                flag = tcproperty.getLogicalValue();
        }
        catch(Exception exception)
        {
        	logger.error(exception.getLocalizedMessage(), exception);
        }
        return flag;
    }
}
