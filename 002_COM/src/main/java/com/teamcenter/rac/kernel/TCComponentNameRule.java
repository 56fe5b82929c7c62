package com.teamcenter.rac.kernel;

/**
 * Client-side handle for a naming rule. Every read and write goes through TCComponentNameRuleType.
 * The rule name, init, max and pattern values are cached in the fields below.
 */
public class TCComponentNameRule extends TCComponent
{
	private String ruleName = null;
	private String initValue = null;
	private String maxValue = null;
	private String[] patternValues = null;
	/**
	 * Starts true, so the first getPatterns call always fetches. insert, remove and modify set it
	 * again, so the next read refetches after an edit.
	 */
	private boolean patterListMofified = true;
	private boolean autogen = false;
		
	public String getRuleName() throws TCException
	{
		if(ruleName == null)
		try{
			ruleName = ((TCComponentNameRuleType)getTypeComponent()).getRuleName(this);
		}catch(TCException tce){
			throw handleException(tce);
		}
		return ruleName;
			
	}
	/** check if the rule is auto generated rule
     */
	public boolean getAutogen() throws TCException
	{
		try{
			// Not cached: the flag is fetched from the server on every call.
			autogen = ((TCComponentNameRuleType)getTypeComponent()).getAutogen(this);
		}catch(TCException tce){
			throw handleException(tce);
		}
		return autogen;
			
	}
	/** returns pattern array
     */
	public String[] getPatterns() throws TCException
	{
		// The cached array is never edited locally. It is replaced wholesale when it was never
		// loaded or after a pattern edit.
		if(patternValues == null || patterListMofified)
		try{
			patternValues = ((TCComponentNameRuleType)getTypeComponent()).getPatterns(this);
			patterListMofified = false;
		}catch(TCException tce){
			throw handleException(tce);	
		}
		return patternValues;		
	}
	/** delete a rule from the database
     */
	public void deleteRule() throws TCException
	{
		try{
			((TCComponentNameRuleType)getTypeComponent()).deleteRule(this);
		}catch(TCException tce){
			throw handleException(tce);	
		}   		 		
    }
	/** insert a pattern in the pattern list
     */
	public void insertPattern(int index, String pat) throws TCException
	{
		((TCComponentNameRuleType)getTypeComponent()).insertPattern(this,index,pat);
		patterListMofified = true;   		
    }
	/** remove a pattern in the pattern list
     */
	public void removePattern(String pat) throws TCException
	{
		((TCComponentNameRuleType)getTypeComponent()).removePattern(this,pat);
		patterListMofified = true;   		
    }
	/** change a pattern in the pattern list
     */
	public void modifyPattern(String oldPattern,String newPattern) throws TCException
	{
		((TCComponentNameRuleType)getTypeComponent()).modifyPattern(this,oldPattern,newPattern);
		patterListMofified = true;   		
    }
	/** change it to autogen rule or not
     */
	public void setAutogen(boolean flag) throws TCException
	{
		((TCComponentNameRuleType)getTypeComponent()).setAutogen(this,flag);  		
    }
	/** get the initial value 
     */
	public String getInit() throws TCException
	{
		// A null result is not remembered as loaded, so a rule with no init value asks the server
		// on every call.
		if(initValue == null)
		try{
			initValue = ((TCComponentNameRuleType)getTypeComponent()).getInit(this);
		}catch(TCException tce){
			throw handleException(tce);
		}
		return initValue;
	}
	/** get the maximum value of the sequence for this rule
     */
	public String getMax() throws TCException
	{
		if(maxValue == null)
		try{
			maxValue = ((TCComponentNameRuleType)getTypeComponent()).getMax(this);
		}catch(TCException tce){
			throw handleException(tce);
		}
		return maxValue;
	}
	/** set the initial value for this rule
     */
	public void setInit(String initialValue) throws TCException
	{
		((TCComponentNameRuleType)getTypeComponent()).setInit(this,initialValue);
		// The cache is written only after the server call returns, so a rejected value leaves the
		// old one in place.
		initValue = initialValue;
	}
	/** set the maximum value for this rule
     */
	public void setMax(String maximumValue) throws TCException
	{
		((TCComponentNameRuleType)getTypeComponent()).setMax(this,maximumValue);
		maxValue = maximumValue;
	}
}
