/*
 * Provides the per-object view of an ID generator. Each method casts its type component to
 * TCComponentTcIdType and delegates, passing itself as the target, so all remote work and
 * exception conversion happen in that type class.
 */
package com.teamcenter.rac.kernel;

public class TCComponentTcId extends TCComponent
{
	/**
	 * Counter type codes compared against TCComponentTcIdType.askType results.
	 */
	public static final int RUNNING = 1;
	public static final int STATIC = 2;

	public void addSequence(String digSeq, String startValue, int counterType)
		throws TCException
	{
		((TCComponentTcIdType)getTypeComponent()).addSequence(this, digSeq, startValue, counterType);
	}

	public int numberOfSequences()
		throws TCException
	{
		return ((TCComponentTcIdType)getTypeComponent()).numberOfSequences(this);
	}

	public String getNextValue()
		throws TCException
	{
		return ((TCComponentTcIdType)getTypeComponent()).getNextValue(this);
	}

	public String getNextValue(String inputValue)
		throws TCException
	{
		return ((TCComponentTcIdType)getTypeComponent()).getNextValue(this, inputValue);
	}

	public String getInitialValue()
		throws TCException
	{
		return ((TCComponentTcIdType)getTypeComponent()).getInitialValue(this);
	}

	public String askDigSeq(int seqCount)
		throws TCException
	{
		return ((TCComponentTcIdType)getTypeComponent()).askDigSeq(this, seqCount);
	}

	public String askStartValue(int seqCount)
		throws TCException
	{
		return ((TCComponentTcIdType)getTypeComponent()).askStartValue(this, seqCount);
	}

	/**
	 * Any code other than RUNNING, including an unknown one, is reported as "Static".
	 */
	public String askType(int seqCount)
		throws TCException
	{
		if(((TCComponentTcIdType)getTypeComponent()).askType(this, seqCount) == RUNNING)
			return "Running";
		else
			return "Static";
	}

	public void clearAll()
		throws TCException
	{
		((TCComponentTcIdType)getTypeComponent()).clearAll(this);
	}

	public void setDig(int dig)
		throws TCException
	{
		((TCComponentTcIdType)getTypeComponent()).setDig(this, dig);
	}
}
