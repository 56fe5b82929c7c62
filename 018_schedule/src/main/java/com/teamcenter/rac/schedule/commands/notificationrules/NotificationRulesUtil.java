/*
 * Builds the multi-line text shown for a schedule notification rule from a rule container. The
 * text has three parts: a description looked up in the registry under the prefix plus the rule
 * type, an optional condition line, and a recipient line. The public entry point unpacks the
 * container and turns the recipient array into a list. The private helpers then format the
 * condition and the sorted, comma-separated recipients. All lookups go through the one Registry
 * reached via reg_inst.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The Class NotificationRulesUtil.
 */
public class NotificationRulesUtil 
{
    
    /**
     * Instance kept only so the static methods have an object to pass to Registry.getRegistry.
     */
    private static final NotificationRulesUtil reg_inst = new NotificationRulesUtil();
    
    public static final String TASK_TYPE     = "Task";
    public static final String SCHEDULE_TYPE = "Schedule";
    
    
    /**
     * Gets the recipient desc.
     * 
     * @param recipientList the recipient list
     * @param additionalEmails the additional emails
     * @return the recipient desc
     */
    private static String getRecipientDesc( List< Object > recipientList, String additionalEmails )
    {
	// Collects each recipient's text, sorts it, and joins it with ", ", adding the additional
	// emails last; with nothing to show it returns an empty string instead of the Recipient_List
	// text.
	Registry  reg = Registry.getRegistry(reg_inst);
        StringBuilder  sb = new StringBuilder("");
        String  recipientDetails = "";
	List<String> list = new ArrayList< String >();

	Iterator<Object> itr = recipientList.iterator();
	while( itr.hasNext() ) 
	{
	    Object user = itr.next();
	     // A schedule recipient is shown as the registry's all.TYPE_COMPONENT text; every other
	     // recipient uses its toString().
	     if (user instanceof TCComponentSchedule)
		 list.add(reg.getString("all.TYPE_COMPONENT"));
	     else
		 list.add(user.toString());
	 }

	// Sorting runs after that substitution, so the schedule text sorts among the names; for
	// example bob and Alice become "Alice, bob".
	Collections.sort( list, String.CASE_INSENSITIVE_ORDER );
	Iterator<String> sortedItr = list.iterator();
	while( sortedItr.hasNext() ) 
	{	    
            String user = sortedItr.next();
            
            if( sb.length() > 0 )
            {
                sb.append( ", " );
            }
            
            sb.append( user );
	}
        
	// Additional emails are skipped when empty or equal to the registry's AdditionalEmails text;
	// the value must not be null because equals is called on it.
	if( ! additionalEmails.equals("") && ! additionalEmails.equals( reg.getString("AdditionalEmails") ) )
	{
	    if( sb.length() > 0 )
		{
		sb.append( ", " );
		}
	    sb.append( additionalEmails );
	}

	// The joined text is the only format argument to the Recipient_List pattern.
	if( ! sb.toString().equals("") )
	{
	    recipientDetails = MessageFormat.format( reg.getString("Recipient_List"), sb.toString() );
      
	}
	
	return recipientDetails;
    }
    
    /**
     * Creates the full rule description.
     * 
     * @param ruleList the rule list
     * @param prefix the prefix
     * @return the string
     */
    public static String createFullRuleDescription( final ScheduleManagement.NotificationRuleContainer ruleList, final String prefix )
    {
        // A null container gives an empty description.
        if( ruleList != null )
        {
            return createFullRuleDescription( prefix, ruleList.ruleType, ruleList.notificationCondition, ruleList.recipient, ruleList.additionalEmails );
        }

        return "";
    }

    /**
     * Creates the full rule description.
     * 
     * @param prefix the prefix
     * @param ruleType the rule type
     * @param notificationCondition the notification condition
     * @param recipient the recipient
     * @param additionalEmails the additional emails
     * @return the string
     */
    private static String createFullRuleDescription( final String prefix, final String ruleType, final String notificationCondition, final Object[] recipient, final String additionalEmails )
    {
        // Converts the recipient array to a list for the list overload; a null array becomes an
        // empty list.
        return createFullRuleDescription( prefix, ruleType, notificationCondition, NotificationRulesUtil.getList( recipient ), additionalEmails );
    }

    /**
     * Creates the full rule description.
     * 
     * @param prefix the prefix
     * @param ruleType the rule type
     * @param notificationCondition the notification condition
     * @param recipientList the recipient list
     * @param additionalEmails the additional emails
     * @return the string
     */
    private static String createFullRuleDescription(final String prefix, final String ruleType, final String notificationCondition, final List recipientList, final String additionalEmails )
    {
        // The description key is prefix plus ruleType, so prefix P and rule type __Near_Due read
        // the key P__Near_Due.
        final Registry reg                   = Registry.getRegistry( reg_inst );
        final String   description           = reg.getString( prefix + ruleType );
        final String   recipient_details     = NotificationRulesUtil.getRecipientDesc( recipientList, additionalEmails );
        String         conditionDescription  = description;

        // A blank or null condition adds no line, and neither does a condition for which
        // getConditionString returns null.
        if( notificationCondition != null && notificationCondition.trim().length() > 0)
        {
            final String rule_condition_desc = NotificationRulesUtil.getConditionString( ruleType, notificationCondition );

            if( rule_condition_desc != null )
            {
                conditionDescription = conditionDescription + "\n" + rule_condition_desc;
            }
        }

        // The recipient line is appended after a newline even when empty, leaving a trailing
        // newline.
        return conditionDescription + "\n" + recipient_details;
    }
    
    /**
     * Gets the condition string.
     * 
     * @param selection the selection
     * @param notifyCondition the notification condition
     * @return the condition string
     */
    private static String getConditionString( String selection, String notifyCondition )
    {
    	// Only __Near_Due and __Work_Ready rules get a condition text; other types return null.
    	// The condition is "code,offsetDays" or just a code, which leaves offsetDays at 0. A
    	// non-numeric part makes Integer.parseInt throw NumberFormatException, and nothing here
    	// catches it.
    	Registry reg 	  = Registry.getRegistry(reg_inst);
    	int notCondition  = 0;
    	int offsetDays 	  = 0;
    	String nearDueStr = null;
    	String [] arr     = null;
        
    	boolean bNearDueCondition  = selection.equals( "__Near_Due" );
    	boolean bWorkReadyCondition = selection.equals( "__Work_Ready" );
        
        if( bNearDueCondition || bWorkReadyCondition )
        {

            arr = notifyCondition.split(",");
            if (arr.length == 2 )
            {
                notCondition = Integer.parseInt(arr[0]);
                offsetDays   = Integer.parseInt(arr[1]);
            }
            else
            {
                notCondition = Integer.parseInt(notifyCondition);
            }
        }
            
        // For work-ready rules the code picks the pattern: "2,3" gives code 2 and offset 3, so
        // Task_Work_Ready_Both is formatted with 3. Code 1 uses PredComplete without the offset,
        // and codes outside 0 to 3 return null.
        if( bWorkReadyCondition )
    	{
            switch( notCondition )
            {
            case 0:
                nearDueStr = MessageFormat.format( reg.getString("Task_Work_Ready_Schedule_start_date"), Integer.valueOf( offsetDays ) ); // 0
                break;
            case 1:
                nearDueStr = reg.getString("PredComplete"); // 1
                break;
            case 2:
                nearDueStr = MessageFormat.format( reg.getString("Task_Work_Ready_Both"), Integer.valueOf( offsetDays ) );// 2
                break;
            case 3:
                nearDueStr = MessageFormat.format( reg.getString("Task_Work_Ready_Either"), Integer.valueOf( offsetDays ) );// 3
                break;
            default:
                break;
            }
    	}
        // Near-due rules use only the offset: "0,5" formats Days_Before_Due_Date with 5, while
        // offset 0 returns null.
        if( bNearDueCondition )
        {
            if ( offsetDays != 0 )
            {
                nearDueStr = MessageFormat.format(reg.getString("Days_Before_Due_Date"), offsetDays);
            }
        }
    	return nearDueStr;
    }
    
    /**
     * Gets the list.
     * 
     * @param arry the arry
     * @return the list
     */
    private static ArrayList getList(Object[] arry)
    {
        // Copies the elements in order into a new raw ArrayList; a null array gives an empty list.
        ArrayList aList = new ArrayList();
        
       	if(arry != null)
       	{
	        for (int i = 0; i < arry.length; i++)
	            aList.add(arry[i]);
       	}
       	
        return aList;
    }
}
