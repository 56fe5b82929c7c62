/*
 * Works out the revision IDs to offer when an item revision is revised, starting from the
 * next-revision options that RevisionNamingRuleHelper loads for the item's naming rule. The
 * options are narrowed by matching the source revision's current ID against the rule's format
 * codes (checkRevisionFormat), then by picking entries with fillRevisionIdBasedOnFormatValues, and
 * finally trimmed. A null result tells the caller to fall back to its default handling.
 */
package com.teamcenter.rac.viewer.utils;

import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.beans.AutoAssignRevIDPropertyBean;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class RevisionNamingRuleUtils 
{
	public String[] fetchRevIdForReviseOperation(TCSession session, TCPropertyDescriptor targetPropertyDesc, String itemType, TCComponentItemRevision source) 
    {
		TCTypeService typeService = session.getTypeService();
		try
		{
	        // If no naming rules are attached directly return null, to pass on to OOtB ENSpecifyRevID handler
	        if(typeService.getTypeComponent(itemType).getRevisionNamingRule() == null)
	        	return null;
	        RevisionNamingRuleHelper revNamingHelper = RevisionNamingRuleHelper.getInstance();
	        TCComponentItem sameItem = source.getItem();
	        revNamingHelper.loadRevNamingRuleDetails(session, itemType, sameItem);
	        String[] sugRevIdArray= revNamingHelper.getAvailableNextRevOtions();	
	        // This step must run after loadRevNamingRuleDetails, because the format codes it uses
	        // come from the helper's getInstance() and not from the arguments passed in.
	        sugRevIdArray = processRevRuleBasedOnFormats(sugRevIdArray, revNamingHelper, source.getProperty("item_revision_id"), sameItem);
	        sugRevIdArray = processRevIdForSpecialChars(sugRevIdArray);
	        
	        // An empty or null list is returned as null, the same result as "no naming rule".
	        if(sugRevIdArray == null || sugRevIdArray.length <= 0)
	        	return null;
	        return sugRevIdArray;
		
		}
		catch(TCException e)
        {
            // A TCException is logged under the AutoAssignRevIDPropertyBean logger category, and
            // the method returns null.
            Logger.getLogger(AutoAssignRevIDPropertyBean.class).error(e.getLocalizedMessage(), e);
        }

		return null;
	}

	private String[] processRevRuleBasedOnFormats(String []frmtStr,RevisionNamingRuleHelper revNamingHelper ,String currRevId, TCComponentItem sameItem)
	{
		int [] formats =  RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats();
		int currRevFormat = this.checkRevisionFormat(currRevId);
		frmtStr = fillRevisionIdBasedOnFormatValues(frmtStr, formats , currRevFormat);	

		return frmtStr;
	}

	public String[] fillRevisionIdBasedOnFormatValues(String[] frmtStr,int[] revFormats, int currRevFormat)
	{
		ArrayList<String> tempArray= new ArrayList<String>();

		// The chosen branch picks at most two of the suggestions. For example, with currRevFormat
		// 1, revFormats {2,1,0} and frmtStr {"C","3",""}, the first test fails because frmtStr[1]
		// is not empty, and the second test yields {"C","3"}. The branches index both arrays up to
		// position 2.
		if(currRevFormat == 1 && (revFormats[1] == 0 || "".equals(frmtStr[1])) && (revFormats[2] == 0 || "".equals(frmtStr[2])))
			tempArray.add(frmtStr[0]);
		else if(currRevFormat == 1 && revFormats[1] != 0)
		{
			tempArray.add(0, frmtStr[0]);
			tempArray.add(1,frmtStr[1]);
		}
		else if(currRevFormat == 1 && revFormats[1] == 0 && revFormats[2] != 0)
		{
			tempArray.add(0, frmtStr[0]);
			tempArray.add(1, frmtStr[2]);
		}
		else if(currRevFormat == 2 && revFormats[2] == 0)
			tempArray.add(frmtStr[1]);
		else if(currRevFormat == 2 && revFormats[1] != 0)
		{
			tempArray.add(0, frmtStr[1]);
			tempArray.add(1, frmtStr[2]);
		}
		else if(currRevFormat == 3 && revFormats[1] != 0)
		{
			tempArray.add(0, frmtStr[1]);
			tempArray.add(1, frmtStr[2]);
		}
		else if(currRevFormat == 3 && revFormats[1] == 0)
		{
			tempArray.add(0, frmtStr[0]);
			tempArray.add(1, frmtStr[2]);
		}
		else
		{
			tempArray.add(0,frmtStr[0]);
			tempArray.add(1, frmtStr[1]);
		}

		// The result holds one entry for the single-choice branches and two for all the others. It
		// is a new array; the input array is not changed.
		frmtStr = tempArray.toArray(new String[tempArray.size()]);
		return frmtStr;
	}

	private int checkRevisionFormat(String currRevId)
	{
		RevisionNamingRuleHelper revNamingHelper = RevisionNamingRuleHelper.getInstance();
		int[] revFormats =  revNamingHelper.getRevisionNamingRuleFormats();
		return checkRevisionFormat(currRevId, revFormats);

	}

	/** Checks which of the naming rule formats the given current revision matches. Returns 1 = first format, 2 = second format, 3 = a third format is defined, 0 = none */
	public Integer checkRevisionFormat(String currentRevId, int [] revFormats)
	{
		// The default is 0 ("matches no format"), which is also returned when any exception is
		// caught below.
		Integer intRevFormat = 0;
		try
		{
			int numCnt = 0;
			int alphaCnt = 0;

			// A leading "-" is counted as a letter. It is neither a letter nor a digit, so this
			// keeps the length check below satisfied, and "-" on its own is treated as an
			// all-letter ID.
			if(String.valueOf(currentRevId.charAt(0)).equals("-"))
				alphaCnt++;
			// checks characters in the Revision string and computes alphabets and number count.
			for(int i=0; i<currentRevId.length(); i++)
			{
				if(Character.isLetter(currentRevId.charAt(i)))
					alphaCnt++;
				else if(Character.isDigit(currentRevId.charAt(i)))
					numCnt++;
			}

			boolean isValid = validateMixedFormat(currentRevId);
			// The ID must contain only letters and digits, apart from the leading "-", and must
			// have no digit directly followed by a letter. Otherwise the result stays 0.
			if(isValid == true && numCnt + alphaCnt == currentRevId.length())
			{
				// Codes 1, 2 and 3 mean numeric, alphabetic and mixed. For example, "B" with
				// revFormats {2,1,0} matches the first format and gives 1, while "12" with the
				// same codes fails the first test, matches the numeric second format and gives 2.
				if(((numCnt == currentRevId.length() && revFormats[0] == 1) || (alphaCnt == currentRevId.length() && revFormats[0] == 2) || (numCnt != 0 && alphaCnt != 0 && numCnt + alphaCnt == currentRevId.length() && revFormats[0] == 3)))
					//revFormats[0] = numeric or alphabet or mixed format = 1 or 2 or 3
					intRevFormat = 1;
				else if((revFormats[1] != 0 && numCnt == currentRevId.length() && revFormats[1] == 1) || (alphaCnt == currentRevId.length() && revFormats[1] == 2) ||(numCnt != 0 && alphaCnt != 0 && numCnt + alphaCnt == currentRevId.length() && revFormats[1] == 3))
					//revFormats[1] = numeric or alphabet or mixed format = 1 or 2 or 3
					intRevFormat = 2;
				else if(revFormats[2] != 0)
					intRevFormat = 3;
			}					
		}
		catch(Exception e)
		{
			// An empty string fails at charAt(0) and a null fails with an exception; both end here
			// and return 0.
			if(Debug.isOn("NewItem"))
				e.printStackTrace();
		}			

		return intRevFormat;	

	}

	public boolean validateMixedFormat(String currentRevId)
	{
		boolean isValid = true;
		for(int i=0; i<currentRevId.length(); i++)
		{
			// For example, "A1" stays valid, but "1A" is rejected at index 0 because a digit is
			// followed by a letter.
			if(Character.isDigit(currentRevId.charAt(i)) && (i+1 < currentRevId.length()) && Character.isLetter(currentRevId.charAt(i+1)))
			{
				isValid = false;
				break;
			}
		}
		return isValid;
	}
	
	public String[] processRevIdForSpecialChars(String[] sugRevIdArray)
	{
		String revIdArray[] = new String[sugRevIdArray.length]; 
		for(int itr=0;itr<sugRevIdArray.length;itr++)
		{
			// Each suggestion is copied trimmed into a new array of the same length.
			revIdArray[itr]=sugRevIdArray[itr].trim().replaceAll("", "");
		}
		
		return revIdArray;
	}
}
