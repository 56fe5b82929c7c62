package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesInput;
import com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipInput;
import com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2006_03.session.LoginInput;
import com.teamcenter.schemas.core._2006_03.session.LoginSSOInput;
import com.teamcenter.schemas.core._2006_03.session.LogoutInput;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2006_03.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding for the Core-2006-03-Session operations. Every method follows the same sequence:
 * push a request ID, build the wire input, call invoke2, lock the model, rethrow a declared fault,
 * convert the response, optionally clear the client data model, and finally pop the ID and unlock.
 */
public class SessionRestBindingStub extends SessionService {
	/**
	 * One static factory is shared by all instances. It only creates empty wire input objects for
	 * the 2006_03 session schema.
	 */
	static com.teamcenter.schemas.core._2006_03.session.ObjectFactory Session_200603Factory = new com.teamcenter.schemas.core._2006_03.session.ObjectFactory();
	/**
	 * These three fields are dereferenced in every method with no null check, so all of them must
	 * be set before any operation is called.
	 */
	private Sender restSender = null;
	private PopulateModel modelManager = null;
	private Connection localConnection = null;

	/**
	 * This operation declares no checked fault. Whatever invoke2 returns is cast straight to the
	 * response type, so any other object type ends in a ClassCastException.
	 */
	@Override
	public Session.GetAvailableServicesResponse getAvailableServices() {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices");
			GetAvailableServicesInput localInput = null;
			Monitor.markStart(
					"com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.localToWire");
			localInput = Session_200603Factory.createGetAvailableServicesInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.localToWire");
			// The two colon-separated package lists are identical. Each covers the session schema
			// packages from 2006_03 through 2015_10 plus the soa 2006_03 base package. The same
			// lists are repeated in every method of this class.
			wireResponse = restSender
					.invoke2("Core-2006-03-Session", "getAvailableServices", localInput,
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.GetAvailableServicesResponse localResponse = null;
			// The lock is taken before the fault check and the conversion. This means a fault
			// thrown after this point still leaves through the finally block that unlocks.
			modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.wireToLocal");
			localResponse = toLocal(
					(com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse) wireResponse,
					modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				// Only the exact, case-sensitive string "true" keeps cached objects. Any other
				// option value, such as "TRUE" or "false", clears the model. The clear runs after
				// conversion and while the model is still locked.
				localConnection.getClientDataModel().removeAllObjects();
			}

			// The end marks are reached only on a normal return. If invoke2, the fault check or
			// the conversion throws, the matching markStart calls are left without an end.
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices");
			return localResponse;
		} finally {
			// This runs on every exit, including rethrown faults, so each pushRequestId is paired
			// with exactly one pop. unlockModel also runs when invoke2 throws before lockModel was
			// reached.
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	@Override
	public Session.GetGroupMembershipResponse getGroupMembership() throws ServiceException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership");
			GetGroupMembershipInput localInput = null;
			Monitor.markStart(
					"com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.localToWire");
			localInput = Session_200603Factory.createGetGroupMembershipInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.localToWire");
			wireResponse = restSender
					.invoke2("Core-2006-03-Session", "getGroupMembership", localInput,
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.GetGroupMembershipResponse localResponse = null;
			modelManager.lockModel();
			// The server's fault comes back as the return value of invoke2, not as a thrown
			// exception. It is rethrown here under the declared ServiceException type. Any other
			// non-response object fails the cast below.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.wireToLocal");
			// The cast assumes any non-fault reply is a GetGroupMembershipResponse. Conversion
			// runs under the model lock taken above.
			localResponse = toLocal((com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipResponse) wireResponse,
					modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	@Override
	public Session.GetSessionGroupMemberResponse getSessionGroupMember() throws ServiceException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember");
			GetSessionGroupMemberInput localInput = null;
			Monitor.markStart(
					"com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.localToWire");
			localInput = Session_200603Factory.createGetSessionGroupMemberInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.localToWire");
			wireResponse = restSender
					.invoke2("Core-2006-03-Session", "getSessionGroupMember", localInput,
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.GetSessionGroupMemberResponse localResponse = null;
			modelManager.lockModel();
			// This uses the same fault handling as getGroupMembership. A ServiceException returned
			// by invoke2 is rethrown before any conversion starts.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.wireToLocal");
			localResponse = toLocal(
					(com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberResponse) wireResponse,
					modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	/**
	 * Credentials are copied into the wire input field by field, exactly as given, with no checks
	 * at this layer.
	 */
	@Deprecated
	@Override
	public Session.LoginResponse login(String username, String password, String group, String role, String sessionDiscriminator)
			throws InvalidCredentialsException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
			LoginInput localInput = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");
			localInput = Session_200603Factory.createLoginInput();
			localInput.setUsername(username);
			localInput.setPassword(password);
			localInput.setGroup(group);
			localInput.setRole(role);
			localInput.setSessionDiscriminator(sessionDiscriminator);
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");
			wireResponse = restSender.invoke2("Core-2006-03-Session",
					"login", localInput,
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.LoginResponse localResponse = null;
			modelManager.lockModel();
			// Only InvalidCredentialsException is recognised as a fault here. A returned
			// ServiceException is not rethrown; it reaches the LoginResponse cast and fails there.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
			// The model is cleared after login when caching is off, just as for every other
			// operation.
			localResponse = toLocal((com.teamcenter.schemas.core._2006_03.session.LoginResponse) wireResponse, modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	@Deprecated
	@Override
	public Session.LoginResponse loginSSO(String username, String ssoCredentials, String group, String role,
			String sessionDiscriminator) throws InvalidCredentialsException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
			LoginSSOInput localInput = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");
			localInput = Session_200603Factory.createLoginSSOInput();
			localInput.setUsername(username);
			// SSO credentials take the place of the password. All other input fields match login.
			localInput.setSsoCredentials(ssoCredentials);
			localInput.setGroup(group);
			localInput.setRole(role);
			localInput.setSessionDiscriminator(sessionDiscriminator);
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");
			wireResponse = restSender.invoke2("Core-2006-03-Session",
					"loginSSO", localInput,
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.LoginResponse localResponse = null;
			modelManager.lockModel();
			// This uses the same rule as login: only InvalidCredentialsException is rethrown from
			// the returned object.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
			localResponse = toLocal((com.teamcenter.schemas.core._2006_03.session.LoginResponse) wireResponse, modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	@Override
	public ServiceData logout() throws ServiceException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.logout");
			LogoutInput localInput = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.localToWire");
			localInput = Session_200603Factory.createLogoutInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.localToWire");
			wireResponse = restSender.invoke2("Core-2006-03-Session", "logout", localInput,
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			ServiceData localResponse = null;
			modelManager.lockModel();
			// This refers to the same ServiceException type that is named in full in the other
			// methods. It is used here through the import.
			if (wireResponse instanceof ServiceException) {
				throw (ServiceException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.wireToLocal");
			// Logout returns a plain ServiceData instead of a typed response. The reply is
			// therefore loaded directly through the model manager, not through toLocal.
			localResponse = modelManager.loadServiceData((com.teamcenter.schemas.soa._2006_03.base.ServiceData) wireResponse);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				// Because clearing happens after loadServiceData, objects loaded from the logout
				// reply are removed again when caching is off.
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.logout");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

}
