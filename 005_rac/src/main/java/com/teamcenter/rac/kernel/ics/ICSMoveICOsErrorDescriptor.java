/*
 * Unpacks the parallel error sequences of a move response into arrays indexed together, so that
 * index i gives the code, message and uid of one failed move.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import org.omg.CORBA.BAD_OPERATION;

public class ICSMoveICOsErrorDescriptor
{
	private int[]     m_errorCodes;
	private String[]  m_errorMessages;
	private String[]  m_errorICOUids;
	private int       m_errorCount;

	public ICSMoveICOsErrorDescriptor()
	{
	}

	/**
	 * create ErrorDescriptor from Errorsequences in SOA method response
	 */
	public ICSMoveICOsErrorDescriptor(longSeqValue_u errorCodes, stringSeqValue_u errorMessages,
									  uidSeqValue_u errorICOUids)
	{
		try
		{
			// Only the uid union decides what is read. When it holds no sequence, the count is 0
			// and the arrays stay null. When it does, the count comes from the uids, and the codes
			// and messages must be at least that long for the getters to work.
			if (errorICOUids.is_seqValue())
			{
				m_errorICOUids   = errorICOUids.seqValue();
				m_errorCodes     = errorCodes.seqValue();
				m_errorMessages  = errorMessages.seqValue();
				m_errorCount     = m_errorICOUids.length;
			}
			else
				m_errorCount   = 0;
		}
		catch (BAD_OPERATION e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The index must be below getErrorCount. Otherwise an array index exception is thrown, or a
	 * NullPointerException when no sequence was read.
	 */
	public int getErrorCode(int index)
	{
		return m_errorCodes[index];
	}

	public String getErrorMessage(int index)
	{
		return m_errorMessages[index];
	}

	public String getErrorICOUid(int index)
	{
		return m_errorICOUids[index];
	}

	public String[] getErrorICOUids()
	{
		return m_errorICOUids;
	}

	public int getErrorCount()
	{
		return m_errorCount;
	}
	
}
