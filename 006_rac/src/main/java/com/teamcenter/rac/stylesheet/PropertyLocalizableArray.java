/*
 * Wraps a PropertyArray editor so that an array-valued string property gets a localization button,
 * which opens a translation dialog. getPropertyComponent lazily builds the inner editor. Its load
 * shows or hides the inherited localizationButton from the user's translation privilege, a logical
 * preference and nonCustomValueExists, then rebinds the button's listener to the loaded property.
 * getPropertyToSave compares the editor's current values with its original values and, when they
 * differ, writes the new array into the TCProperty. save pushes that property to its owning
 * component, while saveProperty only returns it. Listener registration and modification checks are
 * forwarded to the inner editor, so getPropertyComponent must have run before them.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Array property editing with Localized Button 
 *
 */
public class PropertyLocalizableArray
    extends AbstractPropertyComponent
    implements InterfaceLegacyPropertyComponent
{

    /**
     * Created on the first getPropertyComponent call and reused after that; every delegate method
     * below reads it.
     */
    protected PropertyArray propertyArray;
    protected final Registry reg;


    public PropertyLocalizableArray()
    {
        reg = Registry.getRegistry(this);

    }

    JComponent getPropertyComponent()
    {
        if(propertyArray == null)
            propertyArray = new PropertyArray()
            {

                // Holds the listener added by the last load, so the next load can remove it before
                // binding a new one.
                private ActionListener localizationListener;

                public void load(TCProperty tcproperty)
                    throws Exception
                {
                    // The name is stored before the null check, so a nameless property returns
                    // here and leaves the editor unloaded and the button untouched.
                    property = tcproperty.getPropertyName();
                    if(property == null)
                        return;
                    // Taken before super.load; its session supplies the access-control and
                    // preference services used below.
                    final TCComponent tcComponent = tcproperty.getTCComponent();
                    super.load(tcproperty);
                    final TCSession session = tcComponent.getSession();
                    if(Utilities.getCurrentWindow() == null)
                        AIFUtility.getActiveDesktop();
                    boolean hasTranslationPrivilege = false;
                    TCAccessControlService tcaccesscontrolservice = session.getTCAccessControlService();
                    // Null when the preference is unset; the visibility test treats null as off.
                    Boolean preferencevalue = session.getPreferenceService().getLogicalValue("TC_language_localization_display");
                    // A failed privilege check is only printed and leaves hasTranslationPrivilege
                    // false, so the button can still appear through the preference.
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
                    boolean nonCustomValue = nonCustomValueExists(tcproperty);
                    // The button shows when the user may translate or the preference is on, and
                    // either nonCustomValueExists is false or there is no LOV. For example, a
                    // non-localizable property with values and a ListOfValuesString LOV of usage 1
                    // makes nonCustomValueExists true, and the LOV is non-null, so the button
                    // stays hidden even for a translator.
                    if((hasTranslationPrivilege || preferencevalue != null && preferencevalue.booleanValue()) && (!nonCustomValue || tcproperty.getLOV() == null))
                    {
                        PropertyLocalizableArray.this.localizationButton.setVisible(true);
                        PropertyLocalizableArray.this.localizationButton.setEnabled(true);
                    } else
                    {
                        PropertyLocalizableArray.this.localizationButton.setVisible(false);
                        PropertyLocalizableArray.this.localizationButton.setEnabled(false);
                    }
                    // Without this removal, every reload would add another listener, and one click
                    // would open dialogs for earlier properties too.
                    if(localizationListener != null)
                        PropertyLocalizableArray.this.localizationButton.removeActionListener(localizationListener);
                    PropertyLocalizableArray.this.localizationButton.addActionListener(localizationListener = new ActionListener()
                    {

                        public void actionPerformed(ActionEvent ae)
                        {
                            // Flag read by the queued SWT runnable, which clears it once a dialog
                            // has been created.
                            m_LDlgNotOpen = true;
                            // The click arrives on the AWT event thread, so the dialog work is
                            // queued to run on the SWT display thread.
                            Display.getDefault().asyncExec(new Runnable()
                            {

                                public void run()
                                {
                                    if(m_LDlgNotOpen)
                                    {
                                        Display display = Display.getDefault();
                                        Shell shell1 = new Shell(display, 65536);
                                        LocalizePopupDialog dlg = new LocalizePopupDialog(shell1, tcproperty, component, 1);
                                        if(dlg != null)
                                        {
                                            m_LDlgNotOpen = false;
                                            dlg.open();
                                        }
                                        // Nested event loop that dispatches pending SWT events and
                                        // sleeps when none are queued; run returns only after
                                        // shell1 is disposed.
                                        while(!shell1.isDisposed()) 
                                            if(!display.readAndDispatch())
                                                display.sleep();
                                    }
                                }

                            });
                        }

                    });



                }

            };
        return propertyArray;
    }


    /**
     * Returns false for a localizable property. For a non-localizable one it returns true when the
     * value array is null or empty, or when the LOV is of type ListOfValuesString with usage 1 or
     * 2. It returns false for no LOV, other LOV types, other usages, or when reading the LOV
     * throws. Example: a non-localizable property with values and no LOV gives false, so load can
     * show the button.
     */
    private boolean nonCustomValueExists(TCProperty property)
    {
        if(property.isLocalizable())
        return false;
// get original array
        String values[];
        values = property.getStringValueArray();
        // An empty array counts as a non-custom value, which hides the button in load only when
        // the property also has an LOV.
        if(values == null || values.length == 0)
            return true;
        try
        {
            TCComponentListOfValues lov = property.getLOV();
            if(lov == null || lov.getType() == null || !lov.getType().equalsIgnoreCase("ListOfValuesString"))
                return false;
            if(lov.getListOfValuesUsage() == 2 || lov.getListOfValuesUsage() == 1)
                return true;
        }
        catch(TCException tcexception)
        {
            // The failure is printed, and the method falls through to false.
            tcexception.printStackTrace();
        }

        return false;
    }

    String[] getCurValues()
    {
        return propertyArray.getValues();
    }

    /**
     * Baseline that getPropertyToSave compares against getCurValues.
     */
    String[] getOldValues()
    {
        return propertyArray.getOrigValues();
    }

    /**
     * Clears savable first. With equal lengths, savable becomes true at the first differing
     * element; for example, [a, b] against [a, c] stops at index 1. With different lengths, the
     * new array is written, savable becomes true and the property is returned, so both save()
     * and saveProperty() handle it.
     */
    TCProperty getPropertyToSave(TCProperty property)
    {
        savable = false;
        if(property != null)
        {
            int propertyType = property.getPropertyType();
//get updated Values
            String curValues[] = getCurValues();
            String oldValues[] = getOldValues();

            if(curValues.length == oldValues.length)
            {
                for(int j = 0; j < curValues.length; j++)
                {
                    // Each pass overwrites savable rather than OR-ing into it, so the break is
                    // what stops a later equal pair from resetting it to false.
                    savable = !curValues[j].equals(oldValues[j]);
                    if(savable)
                        break;
                }

            } else
            if(curValues.length != oldValues.length)
            {
                savable = true;
                property.setStringValueArrayData(curValues);
                return property;
            } else
            if(propertyType == 8 || propertyType == 12)
                savable = LocalizePopupDialog.isMasterValueChanged(property, curValues);
            if(savable)
            {
                // The passed property is mutated and returned, so callers get back the same object
                // they supplied.
                property.setStringValueArrayData(curValues);
                return property;
            }
        }
        return null;
    }

    /**
     * Returns the changed property for a caller to persist, or null when nothing changed; unlike
     * save, it makes no setTCProperty call.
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
     * Writes through the owning component only when getPropertyToSave found a change and has
     * already placed the new values into property.
     */
    public void save(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(savable && propertyToSave != null)
            propertyToSave.getTCComponent().setTCProperty(property);
    }

    /**
     * Registers on both the wrapper and the inner editor, so the listener hears events from
     * either; propertyArray must already exist.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener propertychangelistener)
    {
        super.addPropertyChangeListener(propertyName, propertychangelistener);
        propertyArray.addPropertyChangeListener(propertyName, propertychangelistener);
    }

    public Object getEditableValue()
    {
        return propertyArray.getEditableValue();
    }

    /**
     * Mirrors addPropertyChangeListener by removing from both sides.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener propertychangelistener)
    {
        super.removePropertyChangeListener(propertyName, propertychangelistener);
        propertyArray.removePropertyChangeListener(propertyName, propertychangelistener);
    }

    /**
     * Modification checks are answered by the inner editor alone.
     */
    public boolean isPropertyModified(TCComponent tccomponent, boolean flag)
        throws Exception
    {
        return propertyArray.isPropertyModified(tccomponent, flag);
    }

    public boolean isPropertyModified(TCProperty tcproperty, boolean flag)
        throws Exception
    {
        return propertyArray.isPropertyModified(tcproperty, flag);
    }
}
