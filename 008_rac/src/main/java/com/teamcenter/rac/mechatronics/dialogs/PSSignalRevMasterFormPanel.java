/*
 * Builds and validates the revision master form step of the PSSignal creation wizard.
 * loadFormPanel finds the revision of the component the wizard just created, fetches its master
 * form and wraps it in an editable AutomaticTCForm that is pre-filled with rule-supplied defaults.
 * isPerformable then checks the required fields of that form and turns the wizard's Next button on
 * or off while this step is showing. Both methods share itemRevMasterForm, formPanel and
 * requiredArray, so loadFormPanel must run before isPerformable can report true for a required
 * form.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.kernel.TCComponentForm;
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

/**
 * ItemRevMasterFormPanel lists the properties of item rev master form
 * and let the user provides the input.
 */
@Deprecated
public class PSSignalRevMasterFormPanel extends ItemRevMasterFormPanel
{

    public PSSignalRevMasterFormPanel( Frame parentFrame,
                            TCSession session, NewPSSignalPanel controlWizardPanel)
    {
        super( parentFrame, session, controlWizardPanel);
    }

    public void loadFormPanel()
    {
        // A non-null form means the panel was already built, so repeat calls keep the existing
        // fields and any values typed into them.
        if(itemRevMasterForm != null)
            return;
        if(Debug.isOn("NewItem"))
            System.out.println("ItemRevMasterFormPanel::loadFormPanel()");
        propPanel.removeAll();
        NewPSSignalPanel newItemPanel = (NewPSSignalPanel)controlWizardPanel;
        Registry registry = Registry.getRegistry( this );
        try
        {
            TCComponentItemRevision itemRev = null;
            // For a new PSSignal item, the form comes from its latest revision; for a new
            // PSSignalRev, it comes from the revision itself. For any other component, the form
            // stays null and the warning below is posted.
            if((Object)newItemPanel.newComponent instanceof TCComponentPSSignal)
            {
                TCComponentPSSignal item = (TCComponentPSSignal)(Object)newItemPanel.newComponent;
                itemRev = item.getLatestItemRevision();
                itemRevMasterForm = (TCComponentForm)itemRev.getRelatedComponent("IMAN_master_form_rev");
            }else if((Object)newItemPanel.newComponent instanceof  TCComponentPSSignalRev)
            {
                itemRev = (TCComponentItemRevision) newItemPanel.newComponent;
                itemRevMasterForm = (TCComponentForm)itemRev.getRelatedComponent("IMAN_master_form_rev");
            }
           if(itemRevMasterForm == null)
            {
                MessageBox.post(parentFrame, registry.getString("failFindItemRevMaster"), registry.getString("error.TITLE"), MessageBox.WARNING);
                // The form is still null here, so a later call tries the lookup again.
                return;
            }
            TCProperty formProps[] = itemRevMasterForm.getFormTCProperties();
            requiredArray = propRule.getRequired(itemRevMasterForm, formProps);
            String defaultValueArray[] = propRule.getDefaultValues(itemRevMasterForm, formProps);
            // Every property is made editable, whatever its state on the form.
            boolean editableArray[] = new boolean[formProps.length];
            for(int i = 0; i < formProps.length; i++)
                editableArray[i] = true;

            formPanel = new AutomaticTCForm(itemRevMasterForm, requiredArray, editableArray);
            PropertyRendererComponent propRenderers[] = ((AutomaticTCForm)formPanel).getPropertyPanelRenderer().getPropertyRendererArray();
            // Defaults are applied by position, so they are set only when there is exactly one
            // default per renderer; otherwise the fields stay blank.
            if(propRenderers != null && propRenderers.length == defaultValueArray.length)
            {
                for(int i = 0; i < propRenderers.length; i++)
                    propRenderers[i].setUIFValue(defaultValueArray[i]);

            }
            propPanel.add("unbound.bind", formPanel);
            return;
        }
        catch(InvocationTargetException e)
        {
            // Shows the wrapped cause rather than the reflection wrapper.
            MessageBox.post(parentFrame, e.getTargetException().toString(), registry.getString("error.TITLE"), MessageBox.ERROR);
        }
        catch(Exception e)
        {
            MessageBox.post(parentFrame, e);
        }
        return;
    }
    
    public boolean isPerformable()
    {
        boolean performable = true;
        // A step that is not required can always proceed, even if the form never loaded.
        if(!isRequired())
            performable = true;
        else
        if(formPanel == null || requiredArray == null || requiredArray.length == 0)
        {
            performable = false;
        } else
        {
            PropertyRendererComponent propRenderers[] = ((AutomaticTCForm)formPanel).getPropertyPanelRenderer().getPropertyRendererArray();
            if(propRenderers != null && propRenderers.length > 0)
            {
                for(int i = 0; i < propRenderers.length; i++)
                {
                    // Only required fields are checked. For example, with renderers [optional
                    // blank, required ""] the second gives an empty string, so performable becomes
                    // false and the loop stops.
                    if(!propRenderers[i].isPropertyRequired())
                        continue;
                    Object _data = propRenderers[i].getEditableValue(false);
                    if(_data == null || _data.toString().length() == 0)
                    {
                        performable = false;
                        break;
                    }
                }

            }
        }
        // -1 is used when the wizard is not a NewPSSignalPanel, so the button is toggled only when
        // the current step matches a real master-form step index.
        int masterFormStep = -1;
        if(controlWizardPanel instanceof NewPSSignalPanel)
            masterFormStep = ((NewPSSignalPanel)controlWizardPanel).getItemRevMasterFormStep();
        if(controlWizardPanel.step == masterFormStep)
            controlWizardPanel.getNextButton().setEnabled(performable);
        return performable;
    }
}
