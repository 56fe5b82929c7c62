/*
 * Wraps the ICCTExternalDataSource stub to create and find external data sources and to manage
 * their proxy accounts and the group members allowed to use them. Methods pass strings or the UIDs
 * of the given components to the stub and convert any stub exception into a TCException through
 * TCComponent.handleException. Methods that change a data source fire a component-change event on
 * it only after the stub call returns, so a failed call notifies no listener. Array results are
 * built with componentVector from two UID holders.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTExternalDataSource;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentExternalDataSourceType extends TCComponentType
{

	public TCComponentExternalDataSourceType()
	{
	}

	public TCComponentExternalDataSource create(String extDataSrcName,
			String extDataSrcTypeName, String protocolName, String URLString) throws TCException
	{
		// A null or empty protocol defaults to "url" before the call, so create("A", "T", "", u)
		// sends "url" as the protocol.
		if (protocolName == null || protocolName.equals(""))
			protocolName = "url";
		// The trace message, for example "Creating TCComponentExternalDataSource(A, T, url, u)",
		// is built only when the EINT debug flag is on.
		if (Debug.isOn("EINT"))
		{
			StringBuilder msg = 
			new StringBuilder("Creating TCComponentExternalDataSource(").append(extDataSrcName).append(", ").append(
									extDataSrcTypeName).append(", ").append(protocolName).append(", ").append(URLString)
									.append(")");
			String message = msg.toString();
			 Debug.println(message);
		}
		StringHolder sh1 = new StringHolder();
		StringHolder sh2 = new StringHolder();
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.create(extDataSrcName, extDataSrcTypeName, protocolName,
							URLString, sh1, sh2);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		TCComponentExternalDataSource dataSource = 
			(TCComponentExternalDataSource) getTCComponent(sh1, sh2);
		// Listeners learn of the new data source only after both the stub and getTCComponent have
		// succeeded.
		dataSource.fireComponentCreateEvent();
		return dataSource;
	}

	public TCComponentExternalDataSource[] find(String s1) throws TCException
	{
		uidSeqValue_uHolder sh1 = new uidSeqValue_uHolder();
		uidSeqValue_uHolder sh2 = new uidSeqValue_uHolder();
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.find(s1, sh1, sh2);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// componentVector builds components from the two UID sequences the stub filled, and the
		// list is copied into a typed array of the same size.
		List list = componentVector(sh1, sh2);
		return (TCComponentExternalDataSource[]) list
				.toArray(new TCComponentExternalDataSource[list.size()]);
	}

	public TCComponent findProxyAccount(TCComponentExternalDataSource dataSource,
			String accountName) throws TCException
	{
		StringHolder sh1 = new StringHolder();
		StringHolder sh2 = new StringHolder();

		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.findProxyAccount(dataSource.getUid(),
					accountName, sh1, sh2);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		TCComponent account = getTCComponent(sh1, sh2);
		// Unlike find, this lookup fires a component-create event on the account it returns.
		account.fireComponentCreateEvent();
		return account;
	}

	public void addProxyAccount(TCComponentExternalDataSource dataSource,
			String accountName, String accountId, int i1) throws TCException
	{
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.addProxyAccount(dataSource.getUid(),
					accountName, accountId, i1);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// The change event is fired on the data source, not on the account, and only when the stub
		// call succeeded.
		dataSource.fireComponentChangeEvent();
	}

	public void removeProxyAccount(TCComponentExternalDataSource dataSource,
			String s1) throws TCException
	{
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.removeProxyAccount(dataSource.getUid(), s1);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		dataSource.fireComponentChangeEvent();
	}

	public void setProxyAccount(TCComponentExternalDataSource dataSource,
			TCComponent component, String s1, String s2, int i1) throws TCException
	{
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.setProxyAccount(dataSource.getUid(),
					component.getUid(), s1, s2, i1);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		dataSource.fireComponentChangeEvent();
	}

	public List getProxyAccount(TCComponentExternalDataSource dataSource,
			TCComponent component) throws TCException
	{
		StringHolder sh1 = new StringHolder();
		StringHolder sh2 = new StringHolder();
		IntHolder ih = new IntHolder();
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.getProxyAccount(dataSource.getUid(),
					component.getUid(), sh1, sh2, ih);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// The result has three entries in fixed order: the first string holder's value, the second
		// string holder's value, then the int holder's value boxed as an Integer. Callers must
		// read it by position.
		ArrayList arraylist = new ArrayList(3);
		arraylist.add(sh1.value);
		arraylist.add(sh2.value);
		arraylist.add(ih.value);
		return arraylist;
	}

	public List getGroupMemberProxyAccount(
			TCComponentExternalDataSource dataSource,
			TCComponent component) throws TCException
	{
		StringHolder sh1 = new StringHolder();
		StringHolder sh2 = new StringHolder();
		IntHolder ih = new IntHolder();
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.getGroupMemberProxyAccount(dataSource
					.getUid(), component.getUid(), sh1, sh2, ih);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// Uses the same three-entry layout as getProxyAccount, so both results can be read the
		// same way by index.
		ArrayList arraylist = new ArrayList();
		arraylist.add(sh1.value);
		arraylist.add(sh2.value);
		arraylist.add(ih.value);
		return arraylist;
	}

	public void addProxyAccountAccessors(
			TCComponentExternalDataSource dataSource,
			TCComponent component, TCComponentGroupMember members[])
			throws TCException
	{
		// A null member array returns without any server call or change event; an empty array
		// still reaches the stub.
		if (members == null)
			return;
		// Members are sent to the server as UIDs built by componentToUids.
		String uids[] = componentToUids(members);
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.addProxyAccountAccessors(dataSource.getUid(),
					component.getUid(), uids);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		dataSource.fireComponentChangeEvent();
	}

	public void removeProxyAccountAccessors(
			TCComponentExternalDataSource dataSource,
			TCComponent component, TCComponentGroupMember members[])
			throws TCException
	{
		// As in addProxyAccountAccessors, a null array returns at once with no call and no event.
		if (members == null)
			return;
		String uids[] = componentToUids(members);
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.removeProxyAccountAccessors(dataSource
					.getUid(), component.getUid(), uids);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		dataSource.fireComponentChangeEvent();
	}

	public TCComponentGroupMember[] listProxyAccountAccessors(
			TCComponentExternalDataSource dataSource,
			TCComponent component) throws TCException
	{
		uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
		uidSeqValue_uHolder uids1 = new uidSeqValue_uHolder();
		ICCTExternalDataSource stub = (ICCTExternalDataSource) getStub();
		try
		{
			stub.listProxyAccountAccessors(dataSource.getUid(), component
					.getUid(), uids, uids1);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// The two UID sequences become components, which are copied into a TCComponentGroupMember
		// array. If a built component is not a group member, toArray throws ArrayStoreException.
		List list = componentVector(uids, uids1);
		return (TCComponentGroupMember[]) list
				.toArray(new TCComponentGroupMember[list.size()]);
	}

	public void clearProxyAccountAccessors(
			TCComponentExternalDataSource dataSource,
			TCComponent component) throws TCException
	{
		ICCTExternalDataSource tcctexternaldatasource = (ICCTExternalDataSource) getStub();
		try
		{
			tcctexternaldatasource.clearProxyAccountAccessors(dataSource
					.getUid(), component.getUid());
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// Clearing also fires the change event on the data source after the stub returns.
		dataSource.fireComponentChangeEvent();
	}
}
