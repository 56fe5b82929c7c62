/*
 * Performs the remote operations for ID generator objects through the ICCTTcId stub. Each method
 * passes the generator's UID, converts any failure with TCComponent.handleException, and returns
 * the value from the holder that the stub fills. Sequence queries address a sequence by an index
 * argument, and their results sit in StringHolder or IntHolder objects that are read only after
 * the call returns.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTcId;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentTcIdType extends TCComponentType
{

	/**
	 * The holders are read after the try block ends, which is safe because a failure always throws
	 * from the catch.
	 */
	public TCComponentTcId create(int i)
		throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		StringHolder typeHolder = new StringHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.create(i, uidHolder, typeHolder);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return (TCComponentTcId)getTCComponent(uidHolder, typeHolder);
	}

	public void addSequence(TCComponentTcId id, String dig_seq, String start_value, int counter_type)
		throws TCException
	{
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.addSequence(id.getUid(), dig_seq, start_value, counter_type);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	public int numberOfSequences(TCComponentTcId id)
		throws TCException
	{
		IntHolder seq_count = new IntHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.numberOfSequences(id.getUid(), seq_count);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return seq_count.value;
	}

	public String getNextValue(TCComponentTcId id)
		throws TCException
	{
		StringHolder value = new StringHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.getNextValue(id.getUid(), value);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return value.value;
	}

	/**
	 * Passes input_value to the stub's getSucceedingValue, not getNextValue, so the result follows
	 * that given value.
	 */
	public String getNextValue(TCComponentTcId id, String input_value)
		throws TCException
	{
		StringHolder value = new StringHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.getSucceedingValue(id.getUid(), input_value, value);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return value.value;
	}

	public String getInitialValue(TCComponentTcId id)
		throws TCException
	{
		StringHolder value = new StringHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.getInitialValue(id.getUid(), value);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return value.value;
	}

	/**
	 * askDigSeq, askStartValue and askType each make their own askSequence call and keep one of
	 * its three outputs. Reading all three fields of one sequence therefore costs three remote
	 * calls.
	 */
	public String askDigSeq(TCComponentTcId id, int seq_count)
		throws TCException
	{
		StringHolder dig_seq = new StringHolder();
		StringHolder start_value = new StringHolder();
		IntHolder counter_type = new IntHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.askSequence(id.getUid(), seq_count, dig_seq, start_value, counter_type);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return dig_seq.value;
	}

	public String askStartValue(TCComponentTcId id, int seq_count)
		throws TCException
	{
		StringHolder dig_seq = new StringHolder();
		StringHolder start_value = new StringHolder();
		IntHolder counter_type = new IntHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.askSequence(id.getUid(), seq_count, dig_seq, start_value, counter_type);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return start_value.value;
	}

	public int askType(TCComponentTcId id, int seq_count)
		throws TCException
	{
		StringHolder dig_seq = new StringHolder();
		StringHolder start_value = new StringHolder();
		IntHolder counter_type = new IntHolder();
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.askSequence(id.getUid(), seq_count, dig_seq, start_value, counter_type);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return counter_type.value;
	}

	public void clearAll(TCComponentTcId id)
		throws TCException
	{
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.clearAll(id.getUid());
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	public void setDig(TCComponentTcId id, int dig)
		throws TCException
	{
		ICCTTcId iccttcid = (ICCTTcId)getStub();
		try
		{
			iccttcid.setDig(id.getUid(), dig);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}
}
