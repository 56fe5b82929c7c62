/*
 * Server access for classification objects. Each fetch method casts the type's stub to ICCTICO,
 * passes the ICO's UID and a holder that the stub call fills, and converts the filled sequence
 * into client ICS properties or descriptors through ICSApplicationHelper. Any failure is rethrown
 * as a TCException through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSApplicationHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTICO;
import com.teamcenter.soaictstubs.icspropSeqHolder;
import com.teamcenter.soaictstubs.icsviewattrSeqHolder;

public class TCComponentICOType extends TCComponentType {

	public static String TYPE_NAME = "icm0";

	public TCComponentICOType() {
		super();

	}

	@Override
	void initialize(ICCT icct, TCComponentManager tcsession, String s) {
		super.initialize(icct, tcsession, s);

		// Runs after super.initialize; the returned service is discarded.
		getSession().getClassificationService();

	}

	@SuppressWarnings("unchecked")
	public ICSProperty[] getICSProperties(TCComponentICO ico) throws TCException {
		try {
			icspropSeqHolder propHolder = new icspropSeqHolder();
			ICCTICO stub = (ICCTICO) getStub();
			stub.askICSProperties(ico.getUid(), propHolder);
			return ICSApplicationHelper.ICCSProperties2ICSProperties(propHolder.value);
		}

		catch (Exception e) {
			// Any exception, including one from the conversion, reaches the caller as a
			// TCException.
			throw TCComponent.handleException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public ICSPropertyDescription[] getICSPropertyDescriptors(TCComponentICO ico) throws TCException {
		ICSPropertyDescription[] descriptorSet = null;

		icsviewattrSeqHolder holder = new icsviewattrSeqHolder();
		try {
			ICCTICO stub = (ICCTICO) getStub();
			stub.askICSPropertyDescriptors(ico.getUid(), holder);
			descriptorSet = ICSApplicationHelper.icsViewAttributes2ICSPropertyDescriptions(getSession(), holder.value);
		} catch (Exception e) {
			// The exception is printed to the ICO debug channel before it is converted and
			// rethrown.
			Debug.println("ICO", "TCComponentICOType.getICSPropertyDescriptors throws  " + e);
			throw TCComponent.handleException(e);
		}

		return descriptorSet;
	}

	@Override
	public boolean isRuntimeType() throws TCException {
		// Reports every ICO type as a runtime type.
		return true;
	}
}
