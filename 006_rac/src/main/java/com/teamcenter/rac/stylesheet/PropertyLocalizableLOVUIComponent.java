/*
 * Wraps a PropertyLOVUIComponent so that a single-valued LOV property gets a localization button.
 * The button is usable only when the selected value is a custom entry rather than one of the LOV's
 * listed display values. The inner editor's load sets the button's visibility from the translation
 * privilege, the display preference and isCustomSelected, then binds a fresh listener. A click
 * rechecks the selection, posts a message if it is not custom, and otherwise opens the
 * localization dialog on the SWT display thread. getPropertyToSave wraps the current value into a
 * one-element array and asks LocalizePopupDialog whether the master value changed. save writes the
 * property through its component, while saveProperty only returns it.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

@Deprecated
public class PropertyLocalizableLOVUIComponent extends AbstractPropertyComponent
{

    /**
     * Built lazily by getPropertyComponent; isCustomSelected and getCurValue read it, so they need
     * that call first.
     */
    protected PropertyLOVUIComponent propertyLOVUIComponent;
    public PropertyLocalizableLOVUIComponent()
    {
    }

    JComponent getPropertyComponent()
    {
        if(propertyLOVUIComponent == null)
            propertyLOVUIComponent = new PropertyLOVUIComponent()
            {
                // Holds the listener added by the last load, so a later load can remove it before
                // binding one for the new property.
                private ActionListener localizationListener;

                public void load(TCProperty tcproperty)
                    throws Exception
                {
                    final TCComponent tcComponent = tcproperty.getTCComponent();
                    property = tcproperty.getPropertyName();
                    if(property == null)
                        return;
                    super.load(tcproperty);
                    final TCSession session = tcComponent.getSession();
                    // Captured once per load; the click handler rechecks the selection against
                    // this same LOV object.
                    final TCComponentListOfValues lov = tcproperty.getLOV();
                    if(Utilities.getCurrentWindow() == null)
                        AIFUtility.getActiveDesktop();
                    boolean hasTranslationPrivilege = false;
                    TCAccessControlService tcaccesscontrolservice = session.getTCAccessControlService();
                    // Null when the preference is unset, which counts as off.
                    Boolean preferencevalue = session.getPreferenceService().getLogicalValue("TC_language_localization_display");
                    try
                    {
                              //If the property not declared on the BOMLine, the property must be the 
                              // inner Item property. 
                        // Then we need first get the underlying-component of the BOMLine.
                        if(tcComponent instanceof TCComponentBOMLine)
                            hasTranslationPrivilege = tcaccesscontrolservice.checkPrivilege(tcComponent.getUnderlyingComponent(), "TRANSLATION");
                        else
                            hasTranslationPrivilege = tcaccesscontrolservice.checkPrivilege(tcComponent, "TRANSLATION");
                    }
                    catch(TCException tcexception)
                    {
                        tcexception.printStackTrace();
                    }
                    // Evaluated right after super.load, so the button reflects the value shown at
                    // load time; the click handler repeats the check because the selection can
                    // change afterwards.
                    boolean customSelected = isCustomSelected(lov);
                    // The button is visible only with the privilege or the preference and a custom
                    // selection; an empty selection or a listed value hides it.
                    if((hasTranslationPrivilege || preferencevalue != null && preferencevalue.booleanValue()) && customSelected)
                    {
                        PropertyLocalizableLOVUIComponent.this.localizationButton.setVisible(true);
                        PropertyLocalizableLOVUIComponent.this.localizationButton.setEnabled(true);
                    } else
                    {
                        PropertyLocalizableLOVUIComponent.this.localizationButton.setVisible(false);
                        PropertyLocalizableLOVUIComponent.this.localizationButton.setEnabled(false);
                    }
                    if(localizationListener != null)
                        PropertyLocalizableLOVUIComponent.this.localizationButton.removeActionListener(localizationListener);
                    localizationListener = new ActionListener()
                    {

                        public void actionPerformed(ActionEvent ae)
                        {
                            // Re-evaluated at click time against the current selection, not the
                            // one seen at load.
                            if(!isCustomSelected(lov))
                            {

                                // A non-custom selection gets a message and no dialog.
                                MessageBox.post(reg.getString("LocalizationNonCustom.MESSAGE"), reg.getString("Localization.MESSAGE.TITLE"), 1);
                                return;
                            } else
                            {
                                Display.getDefault().asyncExec(new Runnable()
                                {

                                    public void run()
                                    {
                                        // The dialog's parent is the display's current active
                                        // shell; no shell is created here, unlike in the array
                                        // wrapper.
                                        Shell shell1 = Display.getCurrent().getActiveShell();
                                        LocalizePopupDialog dlg = new LocalizePopupDialog(shell1, tcproperty, component);
                                        if(dlg != null)
                                            dlg.open();
                                    }

                                });
                                return;
                            }
                        }

                    };
                    PropertyLocalizableLOVUIComponent.this.localizationButton.addActionListener(localizationListener);
                }

            };
        return propertyLOVUIComponent;
    }


    /**
     * Returns false for an empty or absent selection, for an LOV whose name contains "user ids",
     * "user names", "group ids" or "group names", when the LOV values cannot be read, and when the
     * selection equals any display value; otherwise it returns true. Example: display values
     * [Steel, Iron] with "Copper" selected gives true, and with "Iron" selected gives false.
     */
    private boolean isCustomSelected(TCComponentListOfValues tclov)
    {
        String selected = "";
        if(propertyLOVUIComponent.getSelectedObject() != null)
            selected = propertyLOVUIComponent.getSelectedObject().toString();
        if(selected.equals(""))
            return false;
        String lovName = tclov.toString().toLowerCase();
        // The name is lowercased first, so these substring matches ignore case.
        if(lovName.indexOf("user ids") >= 0 || lovName.indexOf("user names") >= 0 || lovName.indexOf("group ids") >= 0 || lovName.indexOf("group names") >= 0)
        {
            return false;
        } else
        {
            ListOfValuesInfo listofvaluesinfo = null;
            try
            {
                listofvaluesinfo = tclov.getListOfValues(true);
            }
            catch(TCException tcexception)
            {
                tcexception.printStackTrace();
                return false;
            }
            String displayValues[] = listofvaluesinfo.getLOVDisplayValues();
            String valuesToCheck[] = displayValues;
            int count = valuesToCheck.length;
            for(int j = 0; j < count; j++)
            {
                Object displayValue = valuesToCheck[j];
                // Matches are exact and case-sensitive, and they are made against display values
                // only.
                if(displayValue != null && displayValue.toString().equals(selected))
                    return false;
            }

            return true;
        }
    }

    /**
     * The selected value in string form, which getPropertyToSave compares and stores.
     */
    String getCurValue()
    {
        return propertyLOVUIComponent.getValue().toString();
    }

    TCProperty getPropertyToSave(TCProperty property)
    {
        savable = false;
        String value = "";
        if(property != null)
        {
            int propertyType = property.getPropertyType();
            String curValue = getCurValue();
            String values[] = new String[1];
            values[0] = curValue;
            // savable stays false for any other property type, so only these two types can ever be
            // returned for saving; the value goes in a one-element array because
            // isMasterValueChanged takes an array.
            if(propertyType == 8 || propertyType == 12)
                savable = LocalizePopupDialog.isMasterValueChanged(property, values);
            if(savable)
            {
                property.setStringValueData(curValue);
                return property;
            }
        }
        return null;
    }

    /**
     * Returns the changed property or null; it makes no setTCProperty call.
     */
    public TCProperty saveProperty(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(propertyToSave != null)
            return propertyToSave;
        return null;
    }

    /**
     * Persists only when getPropertyToSave found a change and stored curValue into property.
     */
    public void save(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(savable && propertyToSave != null)
            propertyToSave.getTCComponent().setTCProperty(property);
    }
}
