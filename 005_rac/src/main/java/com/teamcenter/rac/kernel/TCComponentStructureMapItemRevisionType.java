/*
 * Gives typed access to a structure map revision's server-side domain, last validation date, rule
 * names and schema version, plus a validation call. Each method encodes the map's UID with the
 * server encoding name and calls the stub. The result is converted with SequenceHelper. Any
 * exception is rewrapped through TCComponent.handleException, so callers only see TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.BooleanHolder;
import com.teamcenter.tc.kernel.icctstubs.ICCTStructureMapItemRevision;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.stringSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_uHolder;

public class TCComponentStructureMapItemRevisionType extends TCComponentCAEItemRevisionType
{
	/**
	 * Narrows the inherited stub. It must be an ICCTStructureMapItemRevision for the calls below
	 * to work.
	 */
	protected ICCTStructureMapItemRevision getStub()
	{
		return (ICCTStructureMapItemRevision)super.getStub();
	}
	
	public String getDomain(TCComponentStructureMapItemRevision map) throws TCException
	{
		// The holder receives the value as bytes, which SequenceHelper decodes after the call
		// returns.
		byteSeq_tHolder holder = new byteSeq_tHolder();
		try
		{
			getStub().getDomain(map.getUid().getBytes(getServerEncodingName()), holder);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
		
		return SequenceHelper.toString(holder.value);
	}
	
	public void setDomain(String domain, TCComponentStructureMapItemRevision map) throws TCException
	{
		try
		{
			// Conversion happens inside the try, so a bad value surfaces as a TCException like a
			// server error.
			stringValue_u pDomain = SequenceHelper.toStringValue(domain);
			
			getStub().setDomain(map.getUid().getBytes(getServerEncodingName()), pDomain);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
	}
	
	public String getLastValidationDate(TCComponentStructureMapItemRevision map) throws TCException
	{
		byteSeq_tHolder holder = new byteSeq_tHolder();
		try
		{
			getStub().getLastValidationDate(map.getUid().getBytes(getServerEncodingName()), holder);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
		
		return SequenceHelper.toString(holder.value);
	}
	
	public void setLastValidationDate(TCComponentStructureMapItemRevision map) throws TCException
	{
		try
		{
			// No value is passed, only the map's UID, so the date stored is whatever the server
			// call sets.
			getStub().setLastValidationDate(map.getUid().getBytes(getServerEncodingName()));
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
	}
	
	public String[] getRuleNames(TCComponentStructureMapItemRevision map) throws TCException
	{
		// Filled by the stub, then turned into a String array by SequenceHelper.
		stringSeq_tHolder names = new stringSeq_tHolder();
		try
		{
			getStub().getRuleNames(map.getUid().getBytes(getServerEncodingName()), names);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
		
		return SequenceHelper.toStringArray(names);
	}
	
	public void setRuleNames(String names[], TCComponentStructureMapItemRevision map) throws TCException
	{
		try
		{
			// The count goes with the encoded sequence. A null names array fails here and is
			// rewrapped by the catch below.
			int siz = names.length;
			getStub().setRuleNames(map.getUid().getBytes(getServerEncodingName()), siz, SequenceHelper.toByteSequenceArray(names));
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
	}
	
	public String getSchemaVersion(TCComponentStructureMapItemRevision map) throws TCException
	{
		byteSeq_tHolder holder = new byteSeq_tHolder();
		try
		{
			getStub().getSchemaVersion(map.getUid().getBytes(getServerEncodingName()), holder);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
		
		return SequenceHelper.toString(holder.value);
	}
	
	public void setSchemaVersion(String version, TCComponentStructureMapItemRevision map) throws TCException
	{
		try
		{
			stringValue_u pVersion = SequenceHelper.toStringValue(version);
			
			getStub().setSchemaVersion(map.getUid().getBytes(getServerEncodingName()), pVersion);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
	}
	
	/**
	 * isValid is an out parameter that the caller creates and reads after return. The returned
	 * string is the server's validation message.
	 */
	public String validateStructureMap(TCComponentStructureMapItemRevision map, BooleanHolder isValid) throws TCException
	{
		stringValue_uHolder message = new stringValue_uHolder();
		try
		{
			getStub().validateStructureMap(map.getUid().getBytes(getServerEncodingName()), message, isValid);
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}
		
		return SequenceHelper.toString(message);
	}
}
