package com.dalrario.services.loose.svcautoscheduling;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class SvcAutoSchedulingRestBindingStub
														extends
														com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingService
{
	/**
	 * Taken from the connection once, at construction; every call on this stub goes through this
	 * one sender.
	 */
	private Sender				restSender;
	private Connection			localConnection;
	/**
	 * Every operation in this stub targets this port and passes the 2014-06 interface to invoke3.
	 */
	static final String			SVCAUTOSCHEDULING_201406_PORT_NAME	= "SvcAutoScheduling-2014-06-SvcAutoScheduling";

	public SvcAutoSchedulingRestBindingStub(Connection connection)
	{
		localConnection = connection;
		restSender = connection.getSender();
	}

	/**
	 * This is the implementation of the public interface defined in the
	 * SvcAutoScheduling interface. It is called by the client and routes the requests
	 * internally to the server. To the client the call is essentially synchronous and local.
	 */
	@Override
	public RelatedDiscrepancies identifyDiscrepancies(ModelObject primaryObject)
	{
		try
		{
			// Pushed inside the try so the finally always pops it, even when invoke3 throws; each
			// push is paired with exactly one pop.
			restSender.pushRequestId();
			// markEnd is reached only when the call returns normally; an exception leaves this
			// start mark with no matching end.
			Monitor.markStart("com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingRestBindingStub.identifyDiscrepancies");

			// Slot order must match the operation's parameter order.
			Object[] args = new Object[1];
			args[0] = primaryObject;

			RelatedDiscrepancies serviceResult = (RelatedDiscrepancies) restSender.invoke3(
					SVCAUTOSCHEDULING_201406_PORT_NAME, "identifyDiscrepancies", args,
					com.dalrario.services.loose.svcautoscheduling._2014_06.SvcAutoScheduling.class);

			// Only the exact string "true" keeps cached objects. Any other value empties the whole
			// client data model after each call, not just the objects from this call.
			// serviceResult is already held, so it is still returned.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
				localConnection.getClientDataModel().removeAllObjects();

			Monitor.markEnd("com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingRestBindingStub.identifyDiscrepancies");

			return serviceResult;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	/**
	 * This is the implementation of the public interface defined in the
	 * SvcAutoScheduling interface. It is called by the client and routes the requests
	 * internally to the server. To the client the call is essentially synchronous and local.
	 */
	@Override
	public RelatedServicePlans identifyServicePlans(ModelObject primaryObject)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingRestBindingStub.identifyServicePlans");

			Object[] args = new Object[1];
			args[0] = primaryObject;

			RelatedServicePlans serviceResult = (RelatedServicePlans) restSender.invoke3(
					SVCAUTOSCHEDULING_201406_PORT_NAME, "identifyServicePlans", args,
					com.dalrario.services.loose.svcautoscheduling._2014_06.SvcAutoScheduling.class);

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
				localConnection.getClientDataModel().removeAllObjects();

			Monitor.markEnd("com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingRestBindingStub.identifyServicePlans");

			return serviceResult;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	/**
	 * This is the implementation of the public interface defined in the
	 * SvcAutoScheduling interface. It is called by the client and routes the requests
	 * internally to the server. To the client the call is essentially synchronous and local.
	 */
	@Override
	public ServiceData populateServiceSchedule(RequirementInformation[] otherPartObjects, ModelObject[] discrepancyObjects,
			ModelObject[] servicePlanObjects, ModelObject serviceScheduleObject, ModelObject uomObject,
			ModelObject refScheduleObject, boolean displayBordersFlag, boolean allFlags)
	{
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingRestBindingStub.populateServiceSchedule");

			// Eight slots in parameter order; the two boolean flags are boxed to Boolean.
			Object[] args = new Object[8];
			args[0] = otherPartObjects;
			args[1] = discrepancyObjects;
			args[2] = servicePlanObjects;
			args[3] = serviceScheduleObject;
			args[4] = uomObject;
			args[5] = refScheduleObject;
			args[6] = displayBordersFlag;
			args[7] = allFlags;

			ServiceData serviceResult = (ServiceData) restSender.invoke3(SVCAUTOSCHEDULING_201406_PORT_NAME, "populateServiceSchedule",
					args, com.dalrario.services.loose.svcautoscheduling._2014_06.SvcAutoScheduling.class);

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
				localConnection.getClientDataModel().removeAllObjects();

			Monitor.markEnd("com.dalrario.services.loose.svcautoscheduling.SvcAutoSchedulingRestBindingStub.populateServiceSchedule");

			return serviceResult;
		}
		finally
		{
			restSender.popRequestId();
		}
	}
}
