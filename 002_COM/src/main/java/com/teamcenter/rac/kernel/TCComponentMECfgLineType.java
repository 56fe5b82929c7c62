/*
 * Sends configuration-line edits to the server through the ICCTMECfgLine stub, identifying lines
 * and components by UID. add turns the two returned holders into a line with getTCComponent, and
 * it wraps failures itself, logging code 26022 instead of throwing. The other calls return nothing
 * and convert any exception with TCComponent.handleException. Since a call on a null argument
 * happens inside try, the NullPointerException it raises is converted the same way.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMECfgLine;
import com.teamcenter.soaictstubs.StringHolder;

import org.apache.log4j.Logger;

public class TCComponentMECfgLineType extends TCComponentType {

	private static final Logger logger = Logger.getLogger(TCComponentMECfgLineType.class);
	
	public TCComponentMECfgLineType() {
	}

	public TCComponentMECfgLine add(TCComponentMECfgLine paramTCComponentMECfgLine, TCComponent paramTCComponent, String paramString) throws TCException {
		TCComponentMECfgLine localTCComponentMECfgLine = null;

		try {
			// The stub fills these two holders, and getTCComponent then resolves them into the new
			// line.
			StringHolder localStringHolder1 = new StringHolder();
			StringHolder localStringHolder2 = new StringHolder();

			// When a parent line is given, a null or empty relation is replaced with its default paste relation.
			if ((paramTCComponentMECfgLine != null) && ((paramString == null) || (paramString.length() == 0))){
				paramString = paramTCComponentMECfgLine.getDefaultPasteRelation();
			}

			// A null parent or component is sent as a null UID rather than rejected.
			String str1 = paramTCComponentMECfgLine == null ? null : paramTCComponentMECfgLine.getUid();
			String str2 = paramTCComponent == null ? null : paramTCComponent.getUid();

			ICCTMECfgLine iCCTMECfgLine = (ICCTMECfgLine) getStub();
			iCCTMECfgLine.add(str1, str2, paramString, localStringHolder1, localStringHolder2);
			localTCComponentMECfgLine = (TCComponentMECfgLine) getTCComponent(localStringHolder1, localStringHolder2);

		} catch (Exception localException) {
			TCException localTCException = new TCException(localException);

			// With code 26022 the error is only logged and null is returned; any other code is
			// rethrown wrapped in a further TCException.
			if (localTCException.getErrorCodes()[0] == 26022){
				logger.error(localTCException.getClass().getName(), localTCException);
			}else{
				throw new TCException(localTCException);
			}
		}

		return localTCComponentMECfgLine;
	}

	void remove(TCComponentMECfgLine paramTCComponentMECfgLine1, TCComponentMECfgLine paramTCComponentMECfgLine2) throws TCException {
		try {
			ICCTMECfgLine localICCTMECfgLine = (ICCTMECfgLine) getStub();
			localICCTMECfgLine.remove(paramTCComponentMECfgLine1.getUid(), paramTCComponentMECfgLine2.getUid());
		} catch (Exception localException) {
			throw TCComponent.handleException(localException);
		}
	}

	void reparent(TCComponentMECfgLine paramTCComponentMECfgLine1,TCComponentMECfgLine paramTCComponentMECfgLine2) throws TCException {
		try {
			ICCTMECfgLine localICCTMECfgLine = (ICCTMECfgLine) getStub();
			localICCTMECfgLine.reparent(paramTCComponentMECfgLine1.getUid(), paramTCComponentMECfgLine2.getUid());
		} catch (Exception localException) {
			throw TCComponent.handleException(localException);
		}
	}

	void refreshChildren(TCComponentMECfgLine paramTCComponentMECfgLine) throws TCException {
		try {
			ICCTMECfgLine localICCTMECfgLine = (ICCTMECfgLine) getStub();
			localICCTMECfgLine.refreshChildren(paramTCComponentMECfgLine.getUid());
		} catch (Exception localException) {
			throw TCComponent.handleException(localException);
		}
	}

	/**
	 * Unlike its siblings this is public; the stop lines are converted to a UID array before the
	 * call.
	 */
	public void bomCompareSetStopLines(TCComponentMECfgLine paramTCComponentMECfgLine, TCComponentMECfgLine[] paramArrayOfTCComponentMECfgLine) throws TCException {
		try {
			String[] arrayOfString2 = componentToUids(paramArrayOfTCComponentMECfgLine);
			ICCTMECfgLine localICCTMECfgLine = (ICCTMECfgLine) getStub();
			localICCTMECfgLine.bomCompareSetStopLines(paramTCComponentMECfgLine.getUid(), arrayOfString2);
		} catch (Exception localException) {
			throw TCComponent.handleException(localException);
		}
	}

	void removeIncrementalChanges(TCComponentMECfgLine paramTCComponentMECfgLine,
			TCComponentIncrementalChangeElement[] paramArrayOfTCComponentIncrementalChangeElement) throws TCException {
		// A null or empty change list returns without any server call.
		if ((paramArrayOfTCComponentIncrementalChangeElement == null) || (paramArrayOfTCComponentIncrementalChangeElement.length == 0)) {
			return;
		}

		try {
			String[] arrayOfString = componentToUids(paramArrayOfTCComponentIncrementalChangeElement);
			ICCTMECfgLine localICCTMECfgLine = (ICCTMECfgLine) getStub();
			localICCTMECfgLine.removeMECfgLineIncrementalChanges(paramTCComponentMECfgLine.getUid(), arrayOfString);
		} catch (Exception localException) {
			throw TCComponent.handleException(localException);
		}
	}
}
