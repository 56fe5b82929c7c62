/*
 * Handles the master-form step for new signals. It loads the form related by IMAN_master_form to
 * the signal item, or to the revision's item, and builds an AutomaticTCForm in which every
 * property is editable. Required flags and default values come from propRule, and the finished
 * form is added to propPanel. isPerformable then checks that each required field has a value and,
 * when the wizard is on its master-form step, enables Next to match.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public class PSSignalMasterFormPanel extends ItemMasterFormPanel {


	public PSSignalMasterFormPanel(Frame frame, TCSession session, NewPSSignalPanel controlWizard) {
		super(frame, session, controlWizard);		
	}
	
	// load form panel method
	public void loadFormPanel(){
		// The form is built only once; later calls return at once while itemMasterForm is set, so
		// the user's entries survive.
		if(itemMasterForm != null )
			return;
		
		if (Debug.isOn("NewItem"))
			System.out.println("ItemMasterFormPanel::loadFormPanel()");

		propPanel.removeAll();
		NewPSSignalPanel t = (NewPSSignalPanel) controlWizardPanel;
		
		Registry registry = Registry.getRegistry(this);
		try
		{
			// A revision goes through its item, so both paths reach the same item's form; any
			// other component type leaves the form null and leads to the error below.
			if (t.newComponent instanceof TCComponentItem)
				itemMasterForm = (TCComponentForm)((TCComponentPSSignal)t.newComponent).getRelatedComponent("IMAN_master_form");
			else if (t.newComponent instanceof TCComponentItemRevision)
				itemMasterForm = (TCComponentForm)((TCComponentPSSignalRev)t.newComponent).getItem().getRelatedComponent("IMAN_master_form");
			
			if(itemMasterForm == null)
			{
				MessageBox.post(parentFrame, registry.getString("failFindItemMaster"), registry.getString("error.TITLE"), 4);
				return;
			}
			TCProperty[] a = itemMasterForm.getFormTCProperties();
			requiredArray = propRule.getRequired(itemMasterForm, a);
			// Get default value from property rules in TC itemMaster
			String[] defaultValue = propRule.getDefaultValues(itemMasterForm, a);


			// set editable or non-editable.
			boolean[] canBeEdit = new boolean[a.length];
			for (int i = 0; i < a.length; i++)
				canBeEdit[i] = true;

			formPanel = new AutomaticTCForm(itemMasterForm, requiredArray, canBeEdit);
			PropertyRendererComponent[] propertys = ((AutomaticTCForm)formPanel).getPropertyPanelRenderer().getPropertyRendererArray();
			// Defaults are applied by index only when the two arrays have the same length;
			// otherwise the renderers keep the values the form already has.
			if (propertys != null && propertys.length == defaultValue.length)
			{
				for (int i = 0; i < propertys.length; i++)
				{	
					propertys[i].setUIFValue(defaultValue[i]);
				}
			}
			propPanel.add("unbound.bind", formPanel);	
		}		
		catch (InvocationTargetException e) {
			MessageBox.post(parentFrame, e.getTargetException().toString(), registry.getString("error.TITLE"), 1);
		} catch (Exception e) {
			MessageBox.post(parentFrame,e);
		}

	}
	
	/**
	 * Returns true when the step has no required input. It returns false when input is required
	 * but there is no form or no required flags. Otherwise it returns false at the first required
	 * renderer whose value is null or empty; for example, a blank required name gives false, and
	 * on the master-form step Next is disabled.
	 */
	public boolean isPerformable() 
	{
			
			boolean isPerformable = true;

			// if property is not required, so, it maybe isPerformble.
			if (!isRequired()) 
			{
				isPerformable = true;
			} 
			else if (formPanel == null
					|| requiredArray == null
					|| requiredArray.length == 0)
			{
				isPerformable = false;
			} 
			else
			{ 	
				PropertyRendererComponent[] propertys = ((AutomaticTCForm)formPanel).getPropertyPanelRenderer().getPropertyRendererArray();
				if(propertys != null && propertys.length > 0){

					for (int i = 0; i < propertys.length; i++){
						if(propertys[i].isPropertyRequired()){
							Object col = propertys[i].getEditableValue(false);
							if (col == null || col.toString().length() == 0) {
								isPerformable = false;
								break;
							}
						}
					}
				}
			}
			//for disabling next button
			int MasterIndex=-1;
			// MasterIndex stays -1 for any other wizard type, and Next is changed only when the
			// current step equals MasterIndex.
			if(controlWizardPanel instanceof NewPSSignalPanel)
				MasterIndex=((NewPSSignalPanel)controlWizardPanel).getItemMasterFormStep();
				
			if (controlWizardPanel.step == MasterIndex) {
				controlWizardPanel.getNextButton().setEnabled(isPerformable);
			}

		return isPerformable;
	}




}
