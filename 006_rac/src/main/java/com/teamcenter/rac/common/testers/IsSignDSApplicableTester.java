/*
 * Decides whether a digital-signature action applies to the current workbench selection; the
 * receiver, property and arguments are not read. It returns true when the show-icon preference is
 * on, at least one selected object has the digital-signature relation, and no signature in state 2
 * owned by the logged-in user is found on those objects. Before the check, the relation is fetched
 * in one queued service call for any selected object on which it is not yet loaded, so the later
 * property reads see loaded data.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.PlatformUI;

public class IsSignDSApplicableTester extends PropertyTester {

	private static final String TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF = "TC_show_digital_signature_icon";

	/**
	 * Resolved once when the class loads and shared by all instances.
	 */
	private static TCPreferenceService m_preferenceService = (TCPreferenceService) OSGIUtil
			.getService(Activator.getDefault(),IPreferenceService.class);

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean enableMenuAction = false;
		// With the preference off, the tester returns false without looking at the selection.
		boolean isShowDigSignIcon = m_preferenceService
				.getLogicalValue(TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF);

		if (isShowDigSignIcon) {
			// Reads the active page's selection directly, which requires an active window and
			// page.
			ISelection selection = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage().getSelection();
			// Raw list, because a non-tree selection is added as one element rather than being
			// expanded.
			List list = new ArrayList<Object>();
			populateSelectionsInlIst(selection, list);

			// Keeps only selected objects that adapt to TCComponent and define the signature
			// relation. If none do, the result stays false.
			List<TCComponent> listSelectedObjects = new ArrayList<TCComponent>();
			populateSelectedComponentList(list, listSelectedObjects);

			if (listSelectedObjects.size() > 0) {
				try {
					TCSession tcsession = (TCSession) Activator
							.getDefault().getSessionService()
							.getSession(TCSession.class.getName());
					// String form of the session user, compared later with each signature's
					// owning_user value.
					String loggedinUser = tcsession.getUser().toString();
					// Must run before the loop: it fetches the relation for components where it is
					// not loaded, so that getTCProperty below reads loaded values.
					fetchDigitalSignatureForComponents(listSelectedObjects,
							tcsession);

					for (TCComponent selectedComp : listSelectedObjects) {

						// Each object starts as applicable. One matching signature turns the
						// result off and stops the whole scan, so two selected objects, the second
						// with a state-2 signature owned by this user, return false.
						enableMenuAction = true;
						TCComponent listApplicableSignatureTypes[] = selectedComp
								.getTCProperty("Fnd0DigitalSignatureRel")
								.getReferenceValueArray();

						for (TCComponent comp : listApplicableSignatureTypes) {

							// State 2 is compared as a literal; signatures in any other state are
							// ignored.
							int state = comp.getIntProperty("fnd0State");

							if (state == 2) {
								String signedBy = comp.getProperty("owning_user");
								if (loggedinUser.equals(signedBy)) {
									enableMenuAction = false;
									break;
								}
							}
						}
						// Carries the inner break out of the outer loop.
						if (!enableMenuAction) {
							break;
						}
					}
				} catch (Exception e) {
					// Logged at debug level only. The result is whatever enableMenuAction held
					// when the exception occurred.
					Logger.getLogger(IsSignDSApplicableTester.class).debug(
							e.getLocalizedMessage(), e);
				}
			}
		}
		return enableMenuAction;

	}

	/**
	 * Tree selections are flattened into their elements. Any other selection is added as the
	 * single selection object itself.
	 */
	private void populateSelectionsInlIst(ISelection selection, List list) {
		if (selection instanceof TreeSelection) {
			list.addAll(((TreeSelection) selection).toList());
		} else {
			list.add(selection);
		}
	}

	/**
	 * Probes each component by reading the relation, and NotLoadedException marks it as needing a
	 * fetch. Components that are already loaded are skipped, and when none need fetching no
	 * operation is queued.
	 */
	private void fetchDigitalSignatureForComponents(
			List<TCComponent> componentWithoutSignature, TCSession tcSession) {
		List<TCComponent> componentsDS = new ArrayList<TCComponent>();
		for (TCComponent comp : componentWithoutSignature) {

			boolean isLoadedDigitalSign = true;
			try {
				comp.getPropertyObject("Fnd0DigitalSignatureRel");
			} catch (NotLoadedException nle) {
				isLoadedDigitalSign = false;
			}

			if (!isLoadedDigitalSign) {
				componentsDS.add(comp);
			}
		}
		if (componentsDS.size() > 0) {
			tcSession.queueOperationAndWait(new IC_FetchDigitalSignaturePropertyJob(
							componentsDS, tcSession));
		}
	}

	/**
	 * Operation that, on the session queue, loads the digital-signature relation for the given
	 * components in one getProperties request.
	 */
	class IC_FetchDigitalSignaturePropertyJob extends AbstractAIFOperation {

		private java.util.List<TCComponent> componentWithOutSignature;
		private TCSession session;

		public IC_FetchDigitalSignaturePropertyJob(
				List<TCComponent> componentWithOutSignature, TCSession session) {
			this.componentWithOutSignature = componentWithOutSignature;
			this.session = session;

		}

		@Override
		public void executeOperation() throws Exception {

			DataManagement dmService = (DataManagement) DataManagementService
					.getService(session);

			// Converts the list to an array because the service takes arrays of objects and
			// property names.
			TCComponent propsToLoad[] = componentWithOutSignature
					.toArray(new TCComponent[componentWithOutSignature.size()]);
			String signatureRelProp[] = { "Fnd0DigitalSignatureRel" };
			dmService.getProperties(propsToLoad, signatureRelProp);

		}
	}

	/**
	 * Adapts each selection element, dropping null adapters and components that lack the signature
	 * relation.
	 */
	private void populateSelectedComponentList(List list,
			List<TCComponent> listSelectedObjects) {
		for (Object selectedObj : list) {
			TCComponent selectedComp = (TCComponent) AdapterUtil.getAdapter(
					selectedObj, TCComponent.class);

			if (selectedComp != null
					&& selectedComp.isValidPropertyName("Fnd0DigitalSignatureRel")) {
				listSelectedObjects.add(selectedComp);
			}
		}
	}
}
