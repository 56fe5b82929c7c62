/*
 * Wraps the ICCTNameRule stub so that name rule components can be created, found, deleted, read
 * and changed. Each method fetches the stub, passes it the rule's UID or the create and find
 * inputs, and rethrows any exception through TCComponent.handleException as a TCException. Reads
 * come back through holder objects that the stub fills in. Writes fire a change event on the rule
 * only after the stub call returns normally, so listeners hear only of changes the stub accepted.
 * create and find turn the returned UID and class holders into a component through getTCComponent.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTNameRule;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentNameRuleType extends TCComponentType
{

	public TCComponentNameRuleType()
	{
	}
	
	/**
	 * Creates the rule through the stub and resolves the uid_out and c_out holders into a
	 * component. Any exception thrown in the try is converted by handleException, including one
	 * from the follow-up removePattern call or from the cast.
	 */
	public TCComponentNameRule create(String name_in, String[] patterns_in, boolean autogen_in, String init_in, String max_in) throws TCException
	{
		StringHolder uid_out = new StringHolder();
		StringHolder c_out   = new StringHolder();
		
		try
		{
			ICCTNameRule iccttype = (ICCTNameRule)getStub();
			iccttype.create(name_in,patterns_in,autogen_in,init_in,max_in,uid_out,c_out);
			TCComponentNameRule tccomponent   = (TCComponentNameRule)getTCComponent(uid_out, c_out);
			// When no pattern array was given, removePattern is called on the new rule with a null
			// pattern before listeners are told of the creation.
			if(tccomponent!= null && patterns_in == null)
				removePattern(tccomponent,null);
			// The create event is fired only when getTCComponent resolved a component; a null
			// result is returned to the caller as it is.
			if(tccomponent != null)
				tccomponent.fireComponentCreateEvent();
			return tccomponent;
			
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}
	}
	
	/**
	 * Only the stub's find call sits inside the try, so whatever getStub or getTCComponent throws
	 * is not passed through handleException here.
	 */
	public TCComponentNameRule find(String name_in) throws TCException
	{
		StringHolder uid_out = new StringHolder();
		StringHolder c_out = new StringHolder();
		ICCTNameRule iccttype = (ICCTNameRule)getStub();
		try{
			iccttype.find(name_in,uid_out,c_out);		
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}		

		TCComponentNameRule tccomponent=(TCComponentNameRule)getTCComponent(uid_out,c_out);

        return tccomponent;
	}
	
	/**
	 * The delete event fires only after the stub's deleteRule returns normally; a failure is
	 * converted and no event is sent.
	 */
	public void deleteRule(TCComponentNameRule tccomponentnamerule) throws TCException
	{
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.deleteRule(tccomponentnamerule.getUid());		
			tccomponentnamerule.fireComponentDeleteEvent();
		}catch(Exception up){
			throw TCComponent.handleException(up);
		}   		 		
    }

	/**
	 * Package-private reader that TCComponentNameRule.getRuleName calls once and then caches; each
	 * call here goes to the stub.
	 */
	String getRuleName(TCComponentNameRule tccomponentnamerule) throws TCException
	{
		StringHolder val=new StringHolder();
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.getRuleName(tccomponentnamerule.getUid(),val);		
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}
		return val.value;				
	}

	/**
	 * The stub fills both the count holder and the sequence holder, but the returned array is
	 * taken from the sequence alone.
	 */
	String[] getPatterns(TCComponentNameRule tccomponentnamerule) throws TCException
	{
		IntHolder num=new IntHolder();
		stringSeqValue_uHolder val=new stringSeqValue_uHolder();
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.getPatterns(tccomponentnamerule.getUid(),num,val);		
			// seqValue() of the filled holder supplies the pattern strings, in the order the stub
			// produced them.
			String[] strval=val.value.seqValue();	
			return strval;
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}
	}
	/**
	 * num is the insert position passed straight to the stub; its range is checked there, not
	 * here.
	 */
	public void insertPattern(TCComponentNameRule tccomponentnamerule, int num, String pat) throws TCException
	{ 
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.insertPattern(tccomponentnamerule.getUid(),num,pat);		
			tccomponentnamerule.fireComponentChangeEvent();
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}   		 		
    }
	/**
	 * A null pat is passed to the stub as it is, which is how create clears the patterns of a rule
	 * made without any.
	 */
	public void removePattern(TCComponentNameRule tccomponentnamerule, String pat) throws TCException
	{ 
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.removePattern(tccomponentnamerule.getUid(),pat);		
			tccomponentnamerule.fireComponentChangeEvent();
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}   		 		
    }
	public void modifyPattern(TCComponentNameRule tccomponentnamerule, String old_pat, String new_pat) throws TCException
	{ 
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.modifyPattern(tccomponentnamerule.getUid(),old_pat,new_pat);		
			tccomponentnamerule.fireComponentChangeEvent();
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}   		 		
    }
	/**
	 * The change event lets listeners reread the flag; TCComponentNameRule.getAutogen does not
	 * cache it and always asks again.
	 */
	public void setAutogen(TCComponentNameRule tccomponentnamerule, boolean flag) throws TCException
	{ 
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.setAutogen(tccomponentnamerule.getUid(),flag);		
			tccomponentnamerule.fireComponentChangeEvent();
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}   		 		
    }

	/**
	 * Package-private reader behind TCComponentNameRule.getInit, which caches the result until
	 * setInit replaces it.
	 */
	String getInit(TCComponentNameRule tccomponentnamerule) throws TCException
	{
		StringHolder val=new StringHolder();
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.getInit(tccomponentnamerule.getUid(),val);		
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}
		return val.value;				
	}

	/**
	 * The value comes from a BooleanHolder the stub fills; a call that throws yields no value at
	 * all, never a default false.
	 */
	boolean getAutogen(TCComponentNameRule tccomponentnamerule) throws TCException
	{
		BooleanHolder val=new BooleanHolder();
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.getAutogen(tccomponentnamerule.getUid(),val);		
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}
		return val.value;				
	}
	
	/**
	 * Package-private reader behind TCComponentNameRule.getMax, which caches the result until
	 * setMax replaces it.
	 */
	String getMax(TCComponentNameRule tccomponentnamerule) throws TCException
	{
		StringHolder val=new StringHolder();
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.getMax(tccomponentnamerule.getUid(),val);		
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}
		return val.value;				
	}
	/**
	 * The value goes to the stub first; TCComponentNameRule updates its own cached copy only after
	 * this returns without an exception.
	 */
	public void setInit(TCComponentNameRule tccomponentnamerule, String val) throws TCException
	{ 
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.setInit(tccomponentnamerule.getUid(),val);		
			tccomponentnamerule.fireComponentChangeEvent();
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}   		 		
    }

	/**
	 * Works like setInit but for the sequence's upper bound; the change event fires only after the
	 * stub accepts the value.
	 */
	public void setMax(TCComponentNameRule tccomponentnamerule, String val) throws TCException
	{ 
		ICCTNameRule iccttype = (ICCTNameRule)getStub();

		try{
			iccttype.setMax(tccomponentnamerule.getUid(),val);		
			tccomponentnamerule.fireComponentChangeEvent();
		}
		catch(Exception up)
		{
			throw TCComponent.handleException(up);
		}   		 		
    }
	
}
