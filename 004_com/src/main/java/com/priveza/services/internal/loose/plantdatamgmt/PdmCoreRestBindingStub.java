/*
 * Sends each plant data service call over REST by packing its arguments into an Object array. It
 * passes that array to Sender.invoke3 together with a port name and the interface class of the
 * release that declares the operation. Every method runs the same sequence: push a request id,
 * mark the monitor start, invoke, empty the client data model unless caching is switched on, mark
 * the end and return. The request id is popped in finally. The Connection and Sender are fixed at
 * construction and shared by all six methods.
 */
package com.priveza.services.internal.loose.plantdatamgmt;

import com.priveza.services.internal.loose.plantdatamgmt._2018_06.PdmCore;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Calendar;

public class PdmCoreRestBindingStub extends PdmCoreService
{
	/**
	 * Taken once from the connection in the constructor and used for every request id push, invoke
	 * and pop.
	 */
	private Sender restSender;
	/**
	 * Kept so each method can read the caching option and reach the client data model after the
	 * call.
	 */
	private Connection localConnection;

	/**
	 * Each port name belongs to one release, and every method passes the constant whose release
	 * matches the interface class it hands to invoke3, for example 2018-06 with the _2018_06
	 * PdmCore.
	 */
	static final String PDMCORE_201806_PORT_NAME = "Internal-PlantDataMgmt-2018-06-PdmCore";
	static final String PDMCORE_201906_PORT_NAME = "Internal-PlantDataMgmt-2019-06-PdmCore";
	static final String PDMCORE_202012_PORT_NAME = "Internal-PlantDataMgmt-2020-12-PdmCore";

	public PdmCoreRestBindingStub(Connection connection)
	{
		localConnection = connection;
		this.restSender = connection.getSender();
	}

	@Override
	public FindCondElementsAndRltdObjsResponse findCondlMdlElementsAndRltdWSObjs(ModelObject wsObject, ModelObject filterCriteria)
	{
		try
		{
			// Because the request id is pushed inside try, the finally block pops it whether
			// invoke3 returns or throws, which keeps pushes and pops paired.
			restSender.pushRequestId();
			Monitor.markStart("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".findCondlMdlElementsAndRltdWSObjs");
			// The array order follows the method's parameter order, here wsObject then
			// filterCriteria.
			Object parms[] =
			{ wsObject, filterCriteria };
			FindCondElementsAndRltdObjsResponse ret =
					(FindCondElementsAndRltdObjsResponse) restSender.invoke3(PDMCORE_201806_PORT_NAME, "findCondlMdlElementsAndRltdWSObjs", parms,
							PdmCore.class);
			// Must remove all Model objects from local cache
			if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{}
			else
			{
				// Reached for any option value other than the exact, case-sensitive string "true",
				// so both "TRUE" and "false" empty the whole client data model after the response
				// has arrived and before it is returned.
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".findCondlMdlElementsAndRltdWSObjs");
			return ret;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	@Override
	public ServiceData setReleaseStatusInBulk(ModelObject[] wsObjects, String openReleaseStatus, Calendar releaseDate, boolean updateOldOpenReleaseStatusInput, String[] pieReleaseStatusInput, String closeReleaseStatus)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".setReleaseStatusInBulk");
			Object parms[] =
			{ wsObjects, openReleaseStatus, releaseDate, updateOldOpenReleaseStatusInput, pieReleaseStatusInput, closeReleaseStatus };
			// The boolean updateOldOpenReleaseStatusInput is autoboxed into the Object array, and
			// the six values keep the parameter order.
			ServiceData ret = (ServiceData) restSender.invoke3(PDMCORE_201806_PORT_NAME, "setReleaseStatusInBulk", parms, PdmCore.class);
			// Must remove all Model objects from local cache
			if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{}
			else
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".setReleaseStatusInBulk");
			return ret;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	@Override
	public IsMilestoneActivityInProgressRes isMilestoneActivityInProgress(ModelObject[] mileStoneObjects)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".isMilestoneActivityInProgress");
			Object parms[] =
			{ mileStoneObjects };
			// Uses the 2019-06 port together with the _2019_06 PdmCore class, and it is the only
			// method here on that release.
			IsMilestoneActivityInProgressRes ret = (IsMilestoneActivityInProgressRes) restSender.invoke3(PDMCORE_201906_PORT_NAME, "isMilestoneActivityInProgress", parms,
					com.priveza.services.internal.loose.plantdatamgmt._2019_06.PdmCore.class);
			// Must remove all Model objects from local cache
			if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{}
			else
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".isMilestoneActivityInProgress");
			return ret;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	@Override
	public ChangesetResponse createChangesetAndUpdateIModelData(ModelObject object, String sessionKey, String isPrecomputed, String revisionRule, String targetDateTime)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".createChangesetAndUpdateIModelData");
			Object parms[] =
			{ object, sessionKey, isPrecomputed, revisionRule, targetDateTime };
			// This method and the two after it use the 2020-12 port and the _2020_12 PdmCore
			// class.
			ChangesetResponse ret =
					(ChangesetResponse) restSender.invoke3(PDMCORE_202012_PORT_NAME, "createChangesetAndUpdateIModelData", parms,
							com.priveza.services.internal.loose.plantdatamgmt._2020_12.PdmCore.class);
			// Must remove all Model objects from local cache
			if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{}
			else
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".createChangesetAndUpdateIModelData");
			return ret;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	@Override
	public IModelData getIModelData(String sessionKey, String containerKey)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".getIModelData");
			Object parms[] =
			{ sessionKey, containerKey };
			IModelData ret = (IModelData) restSender.invoke3(PDMCORE_202012_PORT_NAME, "getIModelData", parms,
					com.priveza.services.internal.loose.plantdatamgmt._2020_12.PdmCore.class);
			// Must remove all Model objects from local cache
			if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{}
			else
			{
				// The cache is emptied here as well, even though this call passes only strings and
				// no ModelObject.
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".getIModelData");
			return ret;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	@Override
	public IncrementalUpdateResponse getIncrementalUpdates(ModelObject rootObject, String[] transferModeNames)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".getIncrementalUpdates");
			Object parms[] =
			{ rootObject, transferModeNames };
			IncrementalUpdateResponse ret =
					(IncrementalUpdateResponse) restSender.invoke3(PDMCORE_202012_PORT_NAME, "getIncrementalUpdates", parms,
							com.priveza.services.internal.loose.plantdatamgmt._2020_12.PdmCore.class);
			// Must remove all Model objects from local cache
			if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{}
			else
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.priveza.services.internal.loose.plantdatamgmt.PdmCoreRestBindingStub" + ".getIncrementalUpdates");
			return ret;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

}
