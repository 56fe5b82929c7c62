/*
 * Builds the item master-form step for a new connection. loadFormPanel fetches the form related
 * through "IMAN_master_form" to the connection, or to the item of a connection revision. It wraps
 * that form in an AutomaticTCForm with required flags and default values from propRule, then
 * places it in propPanel. isPerformable checks that every required property has a non-empty value
 * and, when this is the wizard's current step, enables or disables Next to match. The form is
 * built once: a loaded itemMasterForm makes later calls return early, and any failure resets it to
 * null so a later call tries again.
 */
package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCComponentPSConnectionRev;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public class NewPSConnectionMasterFormPanel extends ItemMasterFormPanel
{
    public NewPSConnectionMasterFormPanel(Frame parent, TCSession tcSession, NewPSConnectionPanel nIPPanel)
    {
        super(parent, tcSession, nIPPanel);
    }

    @Override
    public void loadFormPanel()
    {

        // An already-loaded form is kept, together with any values the user has entered into it.
        if( itemMasterForm != null )
            return;

        propPanel.removeAll();

        // This cast sits outside the try, so a wizard of another type throws ClassCastException to
        // the caller rather than showing a message.
        NewPSConnectionPanel itemPanel = (NewPSConnectionPanel) controlWizardPanel;

        Registry reg = Registry.getRegistry(this);
        try
        {
            // A connection is read through its own master-form relation, while a revision is first
            // resolved to its item.
            if( itemPanel.newComponent instanceof TCComponentItem )
            {
                TCComponentPSConnection connection = (TCComponentPSConnection) itemPanel.newComponent;
                itemMasterForm = (TCComponentForm) connection.getRelatedComponent("IMAN_master_form");

            }
            else if( itemPanel.newComponent instanceof TCComponentItemRevision )
            {
                TCComponentPSConnectionRev connectionRev = (TCComponentPSConnectionRev) itemPanel.newComponent;
                TCComponentItem connection = connectionRev.getItem();
                itemMasterForm = (TCComponentForm) connection.getRelatedComponent("IMAN_master_form");
            }

            // The form is null when newComponent is neither an item nor a revision, or when no
            // related form exists; both cases post failFindPSConnectionMaster.
            if( itemMasterForm != null )
            {

                // requiredArray and defaultValues are produced per property, in the same order as
                // properties.
                TCProperty[] properties = itemMasterForm.getFormTCProperties();
                requiredArray = propRule.getRequired(itemMasterForm, properties);
                String[] defaultValues = propRule.getDefaultValues(itemMasterForm, properties);
                boolean[] modifiableArray = new boolean[properties.length];

                // special case: Allow modification of all properties on a newly
                // created item.
                for( int i = 0; i < properties.length; i++ )
                {

                    // Every property is made editable, whatever the form's own rules say.
                    modifiableArray[i] = true;
                }

                formPanel = new AutomaticTCForm(itemMasterForm, requiredArray, modifiableArray);
                // Defaults are applied by position only when the renderer count equals the default
                // count: with 5 renderers and 5 defaults, renderer i gets defaults[i], but with 4
                // renderers and 5 defaults none are applied.
                PropertyRendererComponent[] comps = ((AutomaticTCForm) formPanel).getPropertyPanelRenderer()
                        .getPropertyRendererArray();

                // Set default values if exist
                if( (comps != null) && (comps.length == defaultValues.length) )
                {
                    for( int i = 0; i < comps.length; i++ )
                    {
                        comps[i].setUIFValue(defaultValues[i]);
                    }
                }
                propPanel.add("unbound.bind", formPanel);
            }
            else
            {
                MessageBox.post(parentFrame, reg.getString("failFindPSConnectionMaster"),
                        reg.getString("error.TITLE"), 4);
            }
        }
        catch( InvocationTargetException e )
        {
            // For reflective failures the wrapped target exception's text is shown; in both
            // handlers the form is cleared so the next call retries.
            itemMasterForm = null;
            MessageBox.post(parentFrame, e.getTargetException().toString(), reg.getString("error.TITLE"),
                    1);

        }
        catch( Exception ex )
        {
            itemMasterForm = null;
            MessageBox.post(parentFrame, ex);
        }
    }

    /**
     * Returns true when the step is not required. When it is required, the result is false if
     * there is no form, requiredArray is null or empty, or any required renderer has a null or
     * empty-string value; for example, one required field left blank gives false.
     */
    @Override
    public boolean isPerformable()
    {
        boolean perform = true;
        if( isRequired() )
        {
            if( formPanel == null || requiredArray == null || requiredArray.length == 0 )
            {
                perform = false;
            }
            else
            {
                PropertyRendererComponent[] comps = ((AutomaticTCForm) formPanel).getPropertyPanelRenderer()
                        .getPropertyRendererArray();
                if( (comps != null) && (comps.length > 0) )
                {

                    for( PropertyRendererComponent aComp : comps )
                    {
                        if( aComp.isPropertyRequired() )
                        {
                            Object value = aComp.getEditableValue(false);
                            if( value == null || value.toString().length() == 0 )
                            {
                                perform = false;
                                break;
                            }

                        }
                    }
                }
            }
        }

        // Next is changed only when the wizard is a NewPSConnectionPanel whose current step equals
        // its master-form step; otherwise the result is only returned.
        int itemMasterFormStep = -1;

        if( controlWizardPanel instanceof NewPSConnectionPanel )
            itemMasterFormStep = ((NewPSConnectionPanel) controlWizardPanel).getItemMasterFormStep();

        if( controlWizardPanel.step == itemMasterFormStep )

            controlWizardPanel.getNextButton().setEnabled(perform);
        return perform;
    }
}
