/*
 * Gathers the users whose tasks could not take a placeholder assignment and turns them into one
 * warning text. Callers add each failed user with addInvalidTask, then call getWarnings once to
 * format the placeholder name and the joined user names into a registry message.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaceHolderResourceLoadErrorHandler 
{	
	private Registry textRegistry;
	/**
	 * Each user name is kept once, in the order it was first added.
	 */
	private List<String> usernames = null;
	private String placeHolderName = null;
	
	public PlaceHolderResourceLoadErrorHandler()
	{			
		textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
		usernames = new ArrayList<String>();
		placeHolderName = "";
	}
	/** Add invalid tasks when changes to placeHolder assignment are being done
     @param internalUser User name 
     @param assignedPlaceHolderName Name of the placeholder assignment
     */
    public void addInvalidTask(String internalUser, String assignedPlaceHolderName)
    {  
		if(!usernames.contains(internalUser))
		{
			usernames.add(internalUser);
		}				  
		// Only the most recent placeholder name is kept; each call replaces the previous one.
		placeHolderName = assignedPlaceHolderName;
					    	
    } 
	
	/** Returns Warning Message with description for Insufficient level of placeHolder assignment.
     */  
	public String getWarnings()
	{
		String warning =  "";
		StringBuffer nameString = new StringBuffer();
		StringBuffer placeHolderStr = new StringBuffer();
		StringBuffer warningStr = new StringBuffer();
				
		String messageText = textRegistry.getString("AssignmentAddButtonListener.InSufficientResLoad.Warning.TEXT");		
		
		// Names are joined with a comma and space, so ["ann", "bob"] becomes "ann, bob"; with no
		// users the joined text is empty but a message is still produced.
		for(int i=0; i<usernames.size(); i++)
		{
			String userName = usernames.get(i);
			if(i>0)
				nameString.append(", ");
			
			nameString.append(userName);
		}				
		
		placeHolderStr.append(placeHolderName);		
		// The placeholder name is format argument 0 and the user list is argument 1; a platform
		// line separator ends the warning.
		warningStr.append( MessageFormat.format(messageText, new Object[] { placeHolderStr.toString(), nameString.toString()}) );
		warningStr.append(System.getProperty("line.separator"));
			
		warning = warningStr.toString();
		
		return warning;
	}
}
