/*
 * Wraps a publication stub. Each method turns its site and component arguments into a site ID and
 * UID strings, then calls the stub. Any exception from the stub call is passed through
 * handleException and the result is thrown. The single-object overloads and the overloads without
 * a site all pass their work on to the array form that takes a site. Lookups get their answer
 * through two StringHolder out-parameters, a UID and a type name, which getTCComponent turns into
 * a component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPublicationService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;

public class TCPublicationService extends AbstractTCService 
{

	@Override
	protected ICCTPublicationService fetchStub() 
	{
		// The stub is built on the SOA connection of this service's session.
		return new ICCTPublicationService(getSession().getSoaConnection());
	}

	@Override
	protected ICCTPublicationService getStub() 
	{
		// Narrows the inherited stub to the publication stub type; any other stub type would raise
		// ClassCastException here.
		return (ICCTPublicationService)super.getStub();
	}
	
	public TCComponent getPublicationRecord(TCComponent buildObj) throws TCException
	{
		return getPublicationRecord(null,buildObj);
	} 
	public TCComponent getPublicationRecord(TCComponentSite targetSite,
			TCComponent buildObj) throws TCException
	{
		// The stub writes the record's UID and type into these holders instead of returning a
		// value.
		StringHolder pubObjUid = new StringHolder();
		StringHolder pubObjType = new StringHolder();
		// A null target site is sent as site ID 0.
		int targetSiteID = 0;
		if ( targetSite != null ) 
		{
			targetSiteID = targetSite.getSiteID();
		}
		
		try 
		{
			getStub().getPublicationRecord(targetSiteID, buildObj.getUid(), pubObjUid, pubObjType );
		} 
		catch ( Exception e) 
		{
			throw handleException(e);
		}
		
		return getTCComponent(pubObjUid, pubObjType);
	}
	
	public void publish(TCComponent itemRev) throws TCException
	{
		publish(null,itemRev);
	}
	public void publish(TCComponentSite targetSite, 
			                    TCComponent itemRev) throws TCException
	{
		// Wraps the single revision in a one-element array so that every publish overload ends in
		// the same array call.
		TCComponent[] itemRevs = new TCComponent[1];
		itemRevs[0] = itemRev;
		publish(targetSite,itemRevs);
	}
	public void publish(TCComponent[] itemRev) throws TCException
	{
		publish(null,itemRev);
	}
	public void publish(TCComponentSite targetSite, 
				            TCComponent[] itemRevs) throws TCException
	{
		int targetSiteID = 0;
		if ( targetSite != null ) 
		{
			targetSiteID = targetSite.getSiteID();
		}
		// UIDs keep the input order and are read outside the try block, so a null element raises
		// NullPointerException directly rather than through handleException.
		String[] itemRevUidList = new String[itemRevs.length];
		for ( int i = 0; i < itemRevs.length; i++ ) 
		{
			itemRevUidList[i] = itemRevs[i].getUid();
		}
		
		try 
		{
			getStub().publish(targetSiteID, itemRevUidList);
		} 
		catch ( Exception e ) 
		{
			throw handleException(e);
		}
	}
	
	public void unPublish(TCComponent publicationRecord) throws TCException
	{
		TCComponent[] pubRecArray = new TCComponent[1];
		pubRecArray[0] = publicationRecord;
		
		// A null site here ends up as site ID 0 in the array overload.
		unPublish(null,pubRecArray);
	}
	public void unPublish(TCComponentSite targetSite, 
                              TCComponent publicationRec) throws TCException
	{
		TCComponent[] pubRecArray = new TCComponent[1];
		pubRecArray[0] = publicationRec;
		
		unPublish(targetSite,pubRecArray);
	}
	public void unPublish(TCComponent[] publicationRecords) throws TCException
	{
		unPublish(null,publicationRecords);
	}
	public void unPublish(TCComponentSite targetSite, 
                              TCComponent[] publicationRecs) throws TCException
	{
		int targetSiteID = 0;
		if ( targetSite != null ) 
		{
			targetSiteID = targetSite.getSiteID();
		}
		// As in publish, a null record raises NullPointerException here, before the stub is
		// called.
		String[] publicationRecUidList = new String[publicationRecs.length];
		for ( int i = 0; i < publicationRecs.length; i++ ) 
		{
			publicationRecUidList[i] = publicationRecs[i].getUid();
		}
		
		try 
		{
			getStub().unpublish(targetSiteID, publicationRecUidList);
		} 
		catch ( Exception e ) 
		{
			throw handleException(e);
		}
	}

	public void registerItemId ( String[] itemIDs ) throws TCException
	{
		stringSeqValue_u itemIDsSeqVal = new stringSeqValue_u();
		
		// The sequence is only set when at least one ID is given; for null or empty input the
		// union is sent with no value set.
		if ( itemIDs != null && itemIDs.length > 0 ) 
		{
			itemIDsSeqVal.seqValue(itemIDs);
		}
		
		try 
		{
			getStub().registerItemId(itemIDsSeqVal );
		} 
		catch ( Exception e ) 
		{
			throw handleException(e);
		}
	}
	
	public void unregisterItemId ( String[] itemIDs ) throws TCException
	{
		stringSeqValue_u itemIDsSeqVal = new stringSeqValue_u();
		
		if ( itemIDs != null && itemIDs.length > 0 ) 
		{
			itemIDsSeqVal.seqValue(itemIDs);
		}
		
		try 
		{
			getStub().unregisterItemId(itemIDsSeqVal );
		} 
		catch ( Exception e ) 
		{
			throw handleException(e);
		}
	}
	
	public TCComponent getUnpublished(TCComponent itemRev) throws TCException
	{
		StringHolder unpubObjUid = new StringHolder();
		StringHolder unpubObjType = new StringHolder();
		
		try 
		{
			getStub().getUnpublished(itemRev.getUid(), unpubObjUid, unpubObjType );
		} 
		catch ( Exception e) 
		{
			throw handleException(e);
		}
		
		// The holders filled by the stub are turned into a component by getTCComponent.
		return getTCComponent(unpubObjUid, unpubObjType);
	}
}
