/*
 * Decides whether the digital-signature signing action applies to the current workbench selection.
 * When the TC_show_digital_signature_icon preference is on, it flattens the active page's
 * selection and keeps the components that define Fnd0DigitalSignatureRel. It returns true unless
 * one of them holds a related signature whose fnd0State is 2 and whose owning_user matches the
 * logged-in user. Before reading those relations it queues one session operation that loads the
 * relation for components where it is not loaded yet.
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

public class IsSignDSApplicableTester extends PropertyTester{
	private static final String TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF = "TC_show_digital_signature_icon";
	/**
	 * Looked up once when the class is initialized and shared by every instance of the tester.
	 */
	private static TCPreferenceService m_preferenceService = (TCPreferenceService) OSGIUtil.getService(Activator.getDefault(), IPreferenceService.class);
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean result = false;
		// With the preference off the method returns false without looking at the selection.
		boolean  LV_showDigitalSignatureFlag = m_preferenceService.getLogicalValue(TC_SHOW_DIGITAL_SIGNATURE_ICON_PREF);
		if(LV_showDigitalSignatureFlag){
			// The receiver argument is ignored; the selection always comes from the active page of
			// the active workbench window.
			ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getSelection();
			if(selection != null) {
				ArrayList<Object> selectList =new ArrayList<Object>();
				populateSelectionsInlIst(selection, selectList);
				List<TCComponent> componentList = new ArrayList<>();
				populateSelectedComponentList(selectList,componentList);
				// An empty component list leaves the result false.
				if(componentList.size()>0){
					try {
						TCSession localSession =(TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
						String loggedUser = localSession.getUser().toString();
						// Queues the load for components whose relation is not loaded, then
						// continues straight to reading the relations below.
						fetchDigitalSignatureForComponents(componentList,localSession);
						for(TCComponent component : componentList){
							// Set to true for each component and cleared only by a matching
							// signature. For example, with two components where only the second
							// has a state-2 signature owned by the user, the result is true after
							// the first and false after the second.
							result=true;
							TCComponent references[]=component.getTCProperty("Fnd0DigitalSignatureRel").getReferenceValueArray();
							for (TCComponent tcComponent : references) {
								int state=tcComponent.getIntProperty("fnd0State");
								if(state == 2){
									// The user's string form is compared with the owning_user
									// property text of the signature.
									if(loggedUser.equals(tcComponent.getProperty("owning_user"))){
										result=false;
										break;

									}
								}
							}
							if(!result){
								// One component already signed by the current user is enough to disable
								break;
							}
						}
					} catch (Exception e) {
						// Logged only at debug level. The method returns false when a component
						// could not be checked.
						result=false;
						Logger.getLogger(IsSignDSApplicableTester.class).debug(e.getLocalizedMessage(), e);
					}
				}
			}
		}
		return result;
	}
	/**
	 * flattens the selection in to list
	 *
	 * @param selection
	 * @param LA_SelectionList
	 */
	private void populateSelectionsInlIst(ISelection selection,ArrayList<Object> LA_SelectionList){
		// A tree selection is expanded into its elements; any other selection is added as one
		// object and goes to the adapter step as is.
		if(selection instanceof TreeSelection){
			TreeSelection treeSelection = (TreeSelection)selection;
			LA_SelectionList.addAll(treeSelection.toList());
		}else{
			LA_SelectionList.add(selection);
		}
	}

	/**
	 * fetches digital signature for the components
	 *
	 * @param componentList
	 * @param localSession
	 */
	private void fetchDigitalSignatureForComponents(List<TCComponent> componentList,TCSession localSession) {
		List<TCComponent> componentWithOutSignature = new ArrayList<>();
		// A component counts as unloaded when reading the relation throws NotLoadedException.
		for(TCComponent component : componentList){
			boolean dataLoaded = true;
			try {
				component.getPropertyObject("Fnd0DigitalSignatureRel");
			} catch (NotLoadedException e) {
				dataLoaded = false;
			}
			if(!dataLoaded){
				componentWithOutSignature.add(component);
			}
		}
		if(componentWithOutSignature.size()>0){
			// All unloaded components go into a single operation, so the server gets one request.
			IC_FetchDigitalSignaturePropertyJob fetchSignatureJob = new IC_FetchDigitalSignaturePropertyJob(componentWithOutSignature,localSession);
			localSession.queueOperation(fetchSignatureJob);
		}
	}
	/**
	 *
	 * @param selectList
	 * @param componentList
	 */
	private void populateSelectedComponentList(List<Object> selectList, List<TCComponent> componentList) {
		for(Object object : selectList)
		{
			TCComponent TComp = AdapterUtil.getAdapter(object, TCComponent.class);
			if(TComp != null)
			{
				// Components whose type lacks the relation property are dropped and never affect
				// the result.
				if(TComp.isValidPropertyName("Fnd0DigitalSignatureRel")){
					componentList.add(TComp);
				}
			}
		}
	}

	/**
	 * Session operation that loads Fnd0DigitalSignatureRel for the given components in one
	 * DataManagement getProperties call; the response is not read here.
	 */
	class IC_FetchDigitalSignaturePropertyJob extends AbstractAIFOperation {
		private List<TCComponent> componentWithOutSignature;
		private TCSession localSession;

		public IC_FetchDigitalSignaturePropertyJob(List<TCComponent> componentWithOutSignature,TCSession LA_Session ) {
			this.componentWithOutSignature = componentWithOutSignature;
			this.localSession = LA_Session;
		}
		@Override
		public void executeOperation() throws Exception {
			DataManagement dmService = (DataManagement)DataManagementService.getService(localSession);
			dmService.getProperties(componentWithOutSignature.toArray(new TCComponent[componentWithOutSignature.size()]),new String[]{"Fnd0DigitalSignatureRel"});
		}
	}
}
