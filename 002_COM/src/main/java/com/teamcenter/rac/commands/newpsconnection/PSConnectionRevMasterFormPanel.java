/*
 * Builds the item-revision master-form step for a new connection. loadFormPanel reads the form
 * related through "IMAN_master_form_rev", taken from the connection's latest revision or directly
 * from a connection revision. It wraps that form in an AutomaticTCForm with propRule's required
 * flags and defaults, and places it in propPanel. isPerformable requires a non-empty value in
 * every required property and drives the wizard's Next button when this is the current step.
 * itemRevMasterForm serves as a build-once marker: set after a successful load, and reset to null
 * on any failure so a later call can retry.
 */
package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.kernel.TCComponentForm;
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
public class PSConnectionRevMasterFormPanel extends ItemRevMasterFormPanel
{
    public PSConnectionRevMasterFormPanel(Frame parent, TCSession tcSession, NewPSConnectionPanel nIPPanel)
    {
        super(parent, tcSession, nIPPanel);
    }

    @Override
    public void loadFormPanel()
    {
        // An existing form, with whatever the user typed into it, is reused rather than rebuilt.
        if( itemRevMasterForm != null )
            return;

        propPanel.removeAll();

        // Cast outside the try, so a wizard that is not a NewPSConnectionPanel throws
        // ClassCastException to the caller.
        NewPSConnectionPanel itemPanel = (NewPSConnectionPanel) controlWizardPanel;

        Registry reg = Registry.getRegistry(this);
        try
        {

            // A connection supplies the form of its latest revision; a revision supplies its own;
            // any other newComponent leaves the form null.
            if( itemPanel.newComponent instanceof TCComponentPSConnection )
            {
                TCComponentPSConnection connection = (TCComponentPSConnection) itemPanel.newComponent;
                itemRevMasterForm = (TCComponentForm) connection.getLatestItemRevision()
                        .getRelatedComponent("IMAN_master_form_rev");

            }
            else if( itemPanel.newComponent instanceof TCComponentPSConnectionRev )
            {
                TCComponentItemRevision connection = (TCComponentPSConnectionRev) itemPanel.newComponent;
                itemRevMasterForm = (TCComponentForm) connection.getRelatedComponent("IMAN_master_form_rev");

            }

            // A null form posts failFindPSConnectionRevMaster and leaves propPanel empty.
            if( itemRevMasterForm != null )
            {
                TCProperty[] properties = itemRevMasterForm.getFormTCProperties();
                // Required flags and default values line up with properties by index.
                requiredArray = propRule.getRequired(itemRevMasterForm, properties);
                String[] defaultValues = propRule.getDefaultValues(itemRevMasterForm, properties);
                boolean[] modifiableArray = new boolean[properties.length];

                // special case: Allow modification of all properties on a newly
                // created item rev.
                for( int i = 0; i < properties.length; i++ )
                {

                    // All properties are made editable, whatever the form's own modifiability.
                    modifiableArray[i] = true;
                }
                formPanel = new AutomaticTCForm(itemRevMasterForm, requiredArray, modifiableArray);
                // Defaults are applied by index only when counts match: 3 renderers and 3 defaults
                // set renderer i from defaults[i], while 3 renderers and 2 defaults set none.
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
                MessageBox.post(parentFrame, reg.getString("failFindPSConnectionRevMaster"),
                        reg.getString("error.TITLE"), 4);
            }
        }
        catch( InvocationTargetException e )
        {
            // Shows the wrapped target exception's text; both handlers clear the form so the next
            // call starts over.
            itemRevMasterForm = null;
            MessageBox.post(parentFrame, e.getTargetException().toString(), reg.getString("error.TITLE"),
                    1);

        }
        catch( Exception ex )
        {
            itemRevMasterForm = null;
            MessageBox.post(parentFrame, ex);
        }
    }

    /**
     * A step that is not required always passes. A required one fails without a form, with a null
     * or empty requiredArray, or as soon as any required renderer's editable value is null or
     * converts to an empty string.
     */
    @Override
    public boolean isPerformable()
    {
        boolean perform = true;
        if( isRequired() )
        {
            if( (formPanel == null) || (requiredArray == null) || (requiredArray.length == 0) )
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
                            if( (value == null) || (value.toString().length() == 0) )
                            {
                                perform = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Next is enabled or disabled only while the wizard's current step is its revision
        // master-form step; in every other case the result is only returned.
        int itemRevMasterFormStep = -1;

        if( controlWizardPanel instanceof NewPSConnectionPanel )
            itemRevMasterFormStep = ((NewPSConnectionPanel) controlWizardPanel).getItemRevMasterFormStep();

        if( controlWizardPanel.step == itemRevMasterFormStep )

            controlWizardPanel.getNextButton().setEnabled(perform);
        return perform;
    }
}
