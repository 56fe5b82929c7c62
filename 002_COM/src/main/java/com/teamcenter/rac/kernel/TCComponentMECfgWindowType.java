/*
 * Client-side type object that forwards configuration-window operations to the ICCTMECfgWindow
 * stub, passing windows and components by UID and turning the UIDs it returns back into
 * components. Each operation converts its window or component argument to a UID, with null sent as
 * a null UID, and then calls the stub. Any exception raised inside a try block is rethrown through
 * TCComponent.handleException as a TCException. Results come back through holder objects and are
 * resolved by getTCComponent or by the component manager. The MECfgLine type UID is looked up once
 * and then cached in a field.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMECfgWindow;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Date;

public class TCComponentMECfgWindowType extends TCComponentType {

	/**
	 * Cached UID of the MECfgLine type component; it stays null until getMECfgLineType first runs.
	 */
	private String meCfgLineType;

	/**
	 * Asks the server to create the top line of the given window for the given component; the stub
	 * fills the UID and type holders, which are then resolved into a line component.
	 */
	public TCComponentMECfgLine createTopLine(TCComponentMECfgWindow tcComponentMECfgWindow1, TCComponent tcComponent)
			throws TCException {
		try {
			StringHolder uid = new StringHolder();
			StringHolder type = new StringHolder();

			String s = tcComponentMECfgWindow1 == null ? null : tcComponentMECfgWindow1.getUid();
			String s1 = tcComponent == null ? null : tcComponent.getUid();

			((ICCTMECfgWindow) getStub()).createTopLine(s, s1, uid, type);
			// If the server returns something that is not an MECfgLine, the ClassCastException is
			// caught below and wrapped like a server error.
			return (TCComponentMECfgLine)getTCComponent(uid, type);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Packs all lines of the window on the server side.
	 */
	public void packAll(TCComponentMECfgWindow tcComponentMECfgWindow) throws TCException {
		try {
			String s = tcComponentMECfgWindow == null ? null : tcComponentMECfgWindow.getUid();
			((ICCTMECfgWindow) getStub()).packAll(s);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Reverses packAll for the window on the server side.
	 */
	public void unpackAll(TCComponentMECfgWindow tcComponentMECfgWindow) throws TCException {
		try {
			String s = tcComponentMECfgWindow == null ? null : tcComponentMECfgWindow.getUid();
			((ICCTMECfgWindow) getStub()).unpackAll(s);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Loads one component into the window and returns the configuration line the server creates
	 * for it, resolved from the returned UID and type.
	 */
	public TCComponentMECfgLine loadObjectToWindow(TCComponentMECfgWindow tcComponentMECfgWindow1, TCComponent tcComponent)
			throws TCException {
		try {
			StringHolder uid = new StringHolder();
			StringHolder type = new StringHolder();

			String s = tcComponentMECfgWindow1 == null ? null : tcComponentMECfgWindow1.getUid();
			String s1 = tcComponent == null ? null : tcComponent.getUid();

			((ICCTMECfgWindow) getStub()).loadObjectToWindow(s, s1, uid, type);
			return (TCComponentMECfgLine)getTCComponent(uid, type);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Loads the component and everything under it into the window, returning one line per UID the
	 * server reports, in server order; an empty sequence gives an empty array.
	 */
	public TCComponentMECfgLine[] loadAllObjectsToWindow(TCComponentMECfgWindow tcComponentMECfgWindow1, TCComponent tcComponent)
			throws TCException {
		uidSeq_tHolder uidHolder = new uidSeq_tHolder();
		uidSeq_tHolder typeHolder = new uidSeq_tHolder();

		try {
			String s = tcComponentMECfgWindow1 == null ? null : tcComponentMECfgWindow1.getUid();
			String s1 = tcComponent == null ? null : tcComponent.getUid();
			((ICCTMECfgWindow) getStub()).loadAllObjectsToWindow(s, s1, uidHolder, typeHolder);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
		// Resolution runs outside the try, so a lookup failure or bad cast here propagates as
		// thrown rather than through handleException.
		TCComponentManager componentManager = getComponentManager();
		TCComponentMECfgLine lines[] = new TCComponentMECfgLine[uidHolder.value.length];
		for (int i = 0; i < uidHolder.value.length; i++)
			lines[i] = (TCComponentMECfgLine)componentManager.getTCComponent(uidHolder.value[i]);

		return lines;
	}

	/**
	 * The date is encoded to a string with TCDateEncoder before the stub call; i and the item's
	 * UID are passed through unchanged.
	 */
	public void setEffectivity(TCComponentMECfgWindow tcComponentMECfgWindow, Date date, int i, TCComponentItem tcComponentItem)
			throws TCException {
		try {
			String dateString = TCDateEncoder.getDateString(date);
			String s = tcComponentMECfgWindow == null ? null : tcComponentMECfgWindow.getUid();
			String s1 = tcComponentItem == null ? null : tcComponentItem.getUid();
			((ICCTMECfgWindow) getStub()).setEffectivity(s, dateString, i, s1);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Builds events from three parallel sequences, so event k pairs eventTypes[k], lines[k] and
	 * relatedLines[k]; with two lines returned, two events are made. The count follows the line
	 * sequence, and a shorter type or related-line array raises an index error that the catch
	 * wraps.
	 */
	MEEvent[] getBulletinBoardEvents() throws TCException {
		longSeq_tHolder eventTypeHolder = new longSeq_tHolder();
		uidSeq_tHolder lineHolder = new uidSeq_tHolder();
		uidSeq_tHolder relatedLineHolder = new uidSeq_tHolder();

		try {
			((ICCTMECfgWindow) getStub()).getBulletinBoardEvents(eventTypeHolder, lineHolder, relatedLineHolder);
			int eventTypes[] = eventTypeHolder.value;
			TCComponent relatedLines[] = getTCComponents(relatedLineHolder);

			TCComponent lines[] = getTCComponents(lineHolder);
			MEEvent events[] = new MEEvent[lines.length];

			for (int i = 0; i < lines.length; i++)
				events[i] = MEEvent.createEvent(eventTypes[i], (TCComponentMECfgLine)lines[i],
						(TCComponentMECfgLine)relatedLines[i]);

			return events;
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * The first call queries the session for the MECfgLine type, and later calls return the cached
	 * UID without a round trip.
	 */
	protected String getMECfgLineType() throws TCException {
		if (meCfgLineType == null)
			meCfgLineType = getSession().getTypeComponent("MECfgLine").getUid();
		return meCfgLineType;
	}

	/**
	 * Closes the window on the server; a null window is sent as a null UID.
	 */
	public void closeWindow(TCComponentMECfgWindow tcComponentMECfgWindow) throws TCException {
		try {
			String s = tcComponentMECfgWindow == null ? null : tcComponentMECfgWindow.getUid();
			((ICCTMECfgWindow) getStub()).closeWindow(s);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Unlike the other methods, the window is dereferenced directly, so a null window raises a
	 * NullPointerException, which the catch turns into a TCException.
	 */
	public void showUnconfiguredChanges(TCComponentMECfgWindow tcComponentMECfgWindow, boolean flag) throws TCException {
		try {
			((ICCTMECfgWindow) getStub()).showUnconfiguredChanges(tcComponentMECfgWindow.getUid(), flag);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
	}
}
