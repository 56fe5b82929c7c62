/*
 * Handles the alternate-ID step of a new-signal wizard. The signal item is taken from the wizard's
 * newComponent, either the item itself or, for a revision, its item, and the IdContextRule type is
 * asked for the allowed contexts and identifier types. loadContexts fills the context box and
 * returns whether any context exists. loadTypes then fills the type box for whichever context is
 * selected, so it relies on loadContexts having run first.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;

@Deprecated
public class NewPSSignalAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel {
	
	public NewPSSignalPanel newItemPanel;

	public NewPSSignalAlternateIdInfoPanel(Frame frame, TCSession session, NewPSSignalPanel controlWizard) {
		super(frame, session, controlWizard);
		
		this.newItemPanel = controlWizard;
	}
	
	public boolean loadContexts()
	{
		contextComboBox.removeAllItems();		
		try {
			TCComponentPSSignal itemComponent = null;
			// Any newComponent that is neither a signal nor a signal revision fails the cast with
			// a ClassCastException, which the TCException handler below doesn't catch.
			if(newItemPanel.newComponent instanceof TCComponentPSSignal )
				itemComponent = (TCComponentPSSignal)newItemPanel.newComponent;
			else
				itemComponent = (TCComponentPSSignal) ((TCComponentPSSignalRev)newItemPanel.newComponent).getItem();

			TCComponentIdContextRuleType contextRuleType = (TCComponentIdContextRuleType)session.getTypeComponent("IdContextRule");
			
			TCComponentIdContext contexts[] = contextRuleType.getAlternateContexts(itemComponent.getTypeComponent());
			// A null or empty result leaves the context box empty, shows an error built from two
			// registry strings, and returns false.
			if (contexts != null && contexts.length > 0)
			{
				for (int i=0; i < contexts.length; i++)
				{					
					contextComboBox.addItem(contexts[i]);		
				}
				return true;
			}
			else 
			{				
				Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.newalternateid.newalternateid");
				Registry registry2 = Registry.getRegistry(this);
				String s = registry.getString("noRule.MSG");
				s = s + " " + registry.getString("alternateID");
				MessageBox.post(parentFrame, s, registry2.getString("error.TITLE"), 2);				
				return false;
			}		

		} catch (TCException tcexception) {
			MessageBox.post(parentFrame, tcexception);
			if (Debug.isOn("NewItem"))
				tcexception.printStackTrace();
		}
		return false;		
	}
	
	public void loadTypes()
	{
		typeComboBox.removeAllItems();
	
		TCComponentIdContext tccomponentidcontext = (TCComponentIdContext)contextComboBox.getSelectedItem();
		// With no selected context, for example after loadContexts found none, the type box is
		// left empty.
		if (tccomponentidcontext == null)
			return;

		try {
			TCComponentPSSignal itemComponent = null;
			if(newItemPanel.newComponent instanceof TCComponentPSSignal )
				itemComponent = (TCComponentPSSignal)newItemPanel.newComponent;
			else
				itemComponent = (TCComponentPSSignal) ((TCComponentPSSignalRev)newItemPanel.newComponent).getItem();

			TCComponentIdContextRuleType contextRuleType = (TCComponentIdContextRuleType)session.getTypeService().getTypeComponent("IdContextRule");
			TCComponentIdentifierType types[] = contextRuleType.getAlternateTypes(itemComponent.getTypeComponent(), tccomponentidcontext);
			// A null result leaves the type box empty without any message.
			if(types != null)
			{
				for(int i = 0; i < types.length; i++)				
					typeComboBox.addItem(types[i]);				

				return;
			}
		} catch (TCException tcexception) {
		if(Debug.isOn("NewItem"))			
				tcexception.printStackTrace();
			MessageBox.post(parentFrame, tcexception);
		}	
		
	}

}
