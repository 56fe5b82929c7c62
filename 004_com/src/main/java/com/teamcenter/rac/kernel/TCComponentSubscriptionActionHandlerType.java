/*
 * Gives client code typed access to subscription action handler objects on the server. Each method
 * fetches this type's stub, casts it to ICCTSubscriptionActionHandler and forwards the call,
 * naming the handler by its UID. Results come back through holder objects whose value field is
 * read after the call. Any exception from a stub call goes through TCComponent.handleException and
 * is rethrown as TCException. Dates travel as strings: TCDateEncoder.getDateString encodes them on
 * the way out and TCDateEncoder.getDate decodes them on the way in.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTSubscriptionActionHandler;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;

import java.util.Date;

public class TCComponentSubscriptionActionHandlerType extends TCComponentType {
	/**
	 * Both pairs of codes reuse 0 and 1. Nothing in this class checks which pair an int came from,
	 * so passing one where the other is meant still compiles and reaches the server unchanged.
	 */
	public static final int HANDLER_is_library_function = 0;
	public static final int HANDLER_is_standalone_executable = 1;
	public static final int HANDLER_execute_in_process = 0;
	public static final int HANDLER_execute_in_separate_process = 1;

	/**
	 * Creates a handler on the server in one call with all of its settings. The stub writes the
	 * new object's UID and type name into the two holders, and those are then turned into a client
	 * component.
	 */
	public TCComponent create(String name, String description,
			int functionType, int executionMode, String functionName,
			String[] staticArgs, int retryCount, boolean overrideFlag,
			Date executionTime, int retryInterval) throws TCException {
		StringHolder aUid = new StringHolder();
		StringHolder type = new StringHolder();
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			// executionTime is encoded into the date string format before the call, the same way
			// setExecutionTime does it.
			aueSoa
					.create(name, description, functionType, executionMode,
							functionName, staticArgs, retryCount, overrideFlag,
							TCDateEncoder.getDateString(executionTime),
							retryInterval, aUid, type);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		// NULLUID means the server gave back no object, so null is returned instead of looking up
		// a component.
		if (TCComponent.NULLUID.equals(aUid.value))
			return null;
		return getTCComponent(aUid, type);
	}

	/**
	 * The target handler is named only by comp.getUid(). That call sits inside the try, so a null
	 * comp fails there and goes through handleException like a server error.
	 */
	public void setHandlerId(TCComponentSubscriptionActionHandler comp,
			String handlerId) throws TCException {
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.setHandlerId(comp.getUid(), handlerId);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Returns whatever string askHandlerId writes into the holder, unchanged, despite the holder's
	 * name.
	 */
	public String askHandlerId(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			StringHolder aUid = new StringHolder();
			aueSoa.askHandlerId(comp.getUid(), aUid);

			return aUid.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void setHandlerStaticArgs(TCComponentSubscriptionActionHandler comp,
			String[] handlerStaticArgs) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			aueSoa.setHandlerStaticArgs(comp.getUid(), handlerStaticArgs);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * The value of the sequence holder is returned directly as the array of arguments.
	 */
	public String[] askHandlerStaticArgs(
			TCComponentSubscriptionActionHandler comp) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			stringValueSeq_tHolder aUid = new stringValueSeq_tHolder();
			aueSoa.askHandlerStaticArgs(comp.getUid(), aUid);

			return aUid.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void setHandlerDescription(TCComponentSubscriptionActionHandler comp,
			String description) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			aueSoa.setHandlerDescription(comp.getUid(), description);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public String askHandlerDescription(
			TCComponentSubscriptionActionHandler comp) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			StringHolder aUid = new StringHolder();
			aueSoa.askHandlerDescription(comp.getUid(), aUid);

			return aUid.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * This method and the five after it are package-private, unlike the public methods around
	 * them. Only classes in com.teamcenter.rac.kernel can set or read retry count, function type
	 * or execution mode through this type.
	 */
	void setRetryCount(TCComponentSubscriptionActionHandler comp,
			int retryCount) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			aueSoa.setRetryCount(comp.getUid(), retryCount);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	void setFunctionType(TCComponentSubscriptionActionHandler comp,
			int functionType) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			aueSoa.setFunctionType(comp.getUid(), functionType);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	void setHandlerExecutionMode(TCComponentSubscriptionActionHandler comp,
			int executionMode) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			aueSoa.setHandlerExecutionMode(comp.getUid(), executionMode);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * The initial 0 is never returned after a failure, because the catch always rethrows; the
	 * value returned is the one the server wrote into the holder.
	 */
	int askRetryCount(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		int pRetryCount = 0;
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			IntHolder aId = new IntHolder();
			aueSoa.askRetryCount(comp.getUid(), aId);

			pRetryCount = aId.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return pRetryCount;
	}

	/**
	 * Despite the get prefix, it asks the server through askFunctionType on every call. Nothing is
	 * cached in this class.
	 */
	int getFunctionType(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		IntHolder functionType = new IntHolder();
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.askFunctionType(comp.getUid(), functionType);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return functionType.value;
	}

	/**
	 * The holder named functionType receives the execution mode written by
	 * askHandlerExecutionMode.
	 */
	int getHandlerExecutionMode(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		IntHolder functionType = new IntHolder();
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.askHandlerExecutionMode(comp.getUid(), functionType);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return functionType.value;
	}

	/**
	 * The Date is converted with TCDateEncoder.getDateString before it reaches the server,
	 * matching the encoding create uses.
	 */
	public void setExecutionTime(TCComponentSubscriptionActionHandler comp,
			Date executionTime) throws TCException {
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.setExecutionTime(comp.getUid(), TCDateEncoder
					.getDateString(executionTime));
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void setRetryInterval(TCComponentSubscriptionActionHandler comp,
			int retryInterval) throws TCException {
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.setRetryInterval(comp.getUid(), retryInterval);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Reverses setExecutionTime: the string the server returns is parsed back into a Date by
	 * TCDateEncoder.getDate. Any parse failure is caught and rethrown through handleException.
	 */
	public Date askExecutionTime(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		Date pExecutionTime = null;
		String aDate = "";
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			StringHolder id = new StringHolder();
			aueSoa.askExecutionTime(comp.getUid(), id);

			aDate = id.value;
			pExecutionTime = TCDateEncoder.getDate(aDate);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return pExecutionTime;
	}

	public int askRetryInterval(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		int pAskRetryInterval = 0;
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			IntHolder id = new IntHolder();
			aueSoa.askRetryInterval(comp.getUid(), id);

			pAskRetryInterval = id.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return pAskRetryInterval;
	}

	public void setFunctionName(TCComponentSubscriptionActionHandler comp,
			String functionName) throws TCException {
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();

			aueSoa.setFunctionName(comp.getUid(), functionName);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public String askFunctionName(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		String pAskFunctionName = "";
		try {
			ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
			StringHolder id = new StringHolder();
			aueSoa.askFunctionName(comp.getUid(), id);

			pAskFunctionName = id.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return pAskFunctionName;
	}

	/**
	 * The flag is sent as given; create sets the same value at creation time.
	 */
	public void setOverrideFlag(TCComponentSubscriptionActionHandler comp,
			boolean overrideFlag) throws TCException {
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.setOverrideFlag(comp.getUid(), overrideFlag);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Reads the flag through a BooleanHolder and returns its value from inside the try.
	 */
	public boolean askOverrideFlag(TCComponentSubscriptionActionHandler comp)
			throws TCException {
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			BooleanHolder pAskOverrideFlag = new BooleanHolder();

			aueSoa.askOverrideFlag(comp.getUid(), pAskOverrideFlag);
			return pAskOverrideFlag.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Looks a handler up by name. Unlike create, the returned UID goes to getTCComponent without a
	 * NULLUID check, so for an unknown name the result is whatever getTCComponent gives for that
	 * UID.
	 */
	public TCComponent find(String handlerName) throws TCException {
		StringHolder aUid = new StringHolder();
		StringHolder type = new StringHolder();
		ICCTSubscriptionActionHandler aueSoa = (ICCTSubscriptionActionHandler) getStub();
		try {
			aueSoa.find(handlerName, aUid, type);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		return getTCComponent(aUid, type);
	}
}
