/*
 * A Swing button that opens a localization dialog for one property of a loaded TCComponent, and
 * later hands back the localized values entered there. Loading a new component queues an
 * L10NAccessCheck on the session. That check reads a localization display preference and a
 * TRANSLATION privilege, and its endOperation shows or hides the button on the Swing thread.
 * Whether the button is enabled depends on the bound text inputs and on admin-only rules in
 * enableL10NButtonAllowed. A click builds a G4MLocalizePopupDialog on the SWT display thread and
 * keeps it in m_dlg, which getNameValueLocaleStruct reads until a different component is loaded.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVContext;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Button that opens the localization dialog for a property.
 */
public class G4MLocalizeButton extends JButton implements ActionListener
{
    private String                  m_propertyName  = null;
    private String                  m_propertyValue = null;
    private TCComponent             m_comp          = null;
    /**
     * Last dialog built by a click; it is the only source of localized values for the getters, and
     * it is dropped when a different component is loaded.
     */
    private G4MLocalizePopupDialog  m_dlg           = null;
    private AbstractG4MContext      m_context       = null;
    private ICAdminContext          m_adminContext  = null;
    /**
     * One of the G4MLocalizePopupDialog type constants; in actionPerformed it is checked before
     * the widget fields to choose the dialog constructor.
     */
    private int                     m_objectType;
    private JTextField              m_textField     = null;
    private JTextField[]            m_textFieldVLA  = null;
    private JTextArea               m_textArea      = null;
    private JLabel                  m_textLabel     = null;
    /**
     * Index of the entry within a variable-length value; the two-argument load resets it to 0,
     * while the three-argument load sets it from its caller.
     */
    private int                     m_vlaIndex;
    /**
     * Stays 0 unless a constructor or setMaximumLength sets it; 0 selects the dialog constructor
     * that takes no length.
     */
    private int                     m_maxLength;
    private boolean                 m_isModifiable  = true;
    /**
     * Written by L10NAccessCheck.executeOperation on the operation's thread and read on the Swing
     * thread; if either this flag or m_userPref is true, the button is shown.
     */
    private boolean                 m_userPrivileged= false;
    private boolean                 m_userPref      = false;
    private boolean                 m_isString      = false;
    private boolean                 m_isValueInherited = false;

    private static final Logger     logger          = Logger
                                                            .getLogger(G4MLocalizeButton.class);

    /**
     * Raises this class's logger to DEBUG when the "G4M" debug flag is on and debug output is not
     * already enabled.
     */
    static
    {
        if (Debug.isOn("G4M") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * constructor
     * 
     * @param modelDefContext context
     * @param type the type of the data to display
     */
    public G4MLocalizeButton(AbstractG4MContext modelDefContext, int type)
    {
        // This variant has no admin context and no widget, so a click builds a dialog only for the
        // ADMIN_CLASSATTR, ADMIN_VIEWATTR or KEYLOV types unless setTextField supplies a field
        // first.
        this.m_context = modelDefContext;
        this.m_objectType = type;

        init();
    }

    /**
     * constructor
     * 
     * @param adminContext ICAdminContext
     * @param type the type of the data to display
     * @param textField the JTextField display in the panel
     */
    public G4MLocalizeButton(ICAdminContext adminContext, int type, JTextField textField)
    {
        this.m_adminContext = adminContext;
        // The admin context must be non-null, because its model context is read right away.
        this.m_context = adminContext.getContext();
        this.m_objectType = type;
        this.m_textField = textField;

        init();
    }

    /**
     * constructor
     * 
     * @param adminContext ICAdminContext
     * @param type the type of the data to display
     * @param textField the JTextField display in the panel
     * @param maxLength maximum allowed length of the value
     */
    public G4MLocalizeButton(ICAdminContext adminContext, int type, JTextField textField,
            int maxLength)
    {
        this.m_adminContext = adminContext;
        this.m_context = adminContext.getContext();
        this.m_objectType = type;
        this.m_textField = textField;
        this.m_maxLength = maxLength;

        init();
    }

    /**
     * constructor
     * 
     * @param adminContext ICAdminContext
     * @param type the type of the data to display
     * @param textArea the JTextArea display in the panel
     */
    public G4MLocalizeButton(ICAdminContext adminContext, int type, JTextArea textArea)
    {
        this.m_adminContext = adminContext;
        this.m_context = adminContext.getContext();
        this.m_objectType = type;
        this.m_textArea = textArea;

        init();
    }

    /**
     * constructor
     * 
     * @param adminContext ICAdminContext
     * @param type the type of the data to display
     * @param textLabel the JLabel display in the panel
     */
    public G4MLocalizeButton(ICAdminContext adminContext, int type, JLabel textLabel)
    {
        this.m_adminContext = adminContext;
        this.m_context = adminContext.getContext();
        this.m_objectType = type;
        this.m_textLabel = textLabel;

        init();
    }

    /**
     * initialize the button
     */
    private void init()
    {
        m_vlaIndex = 0;
        Registry registry = Registry.getRegistry(this);
        ImageIcon icon = registry.getImageIcon("LocalizationButton.ICON");
        String tooltip = registry.getString("LocalizationButton.TOOLTIP");

        this.setToolTipText(tooltip);
        this.setIcon(icon);
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setOpaque(false);
        // The button starts hidden and disabled; only load or a finished L10NAccessCheck makes it
        // visible and enabled.
        this.setEnabled(false);
        this.addActionListener(this);
        this.setVisible(false);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            boolean buttonIsActive = true;
            // In the key-LOV admin panel, pending commands are reset, and for the "value" and
            // "name" properties the panel's inputs must pass its translation check; otherwise no
            // dialog opens.
            if ((m_adminContext != null)
                    && (m_adminContext.getActiveSubContext() instanceof ICAKeyLOVContext))
            {
                ((ICAKeyLOVContext) m_adminContext.getActiveSubContext()).getICAKeyLOVPanel()
                        .resetCommands();

                if ((m_propertyName != null) && m_propertyName.equals("value"))
                {
                    buttonIsActive = ((ICAKeyLOVContext) m_adminContext.getActiveSubContext())
                            .getICAKeyLOVPanel().entryInputsAreValidForTranslation();
                }
                else
                {
                    if ((m_propertyName != null) && m_propertyName.equals("name"))
                    {
                        buttonIsActive = ((ICAKeyLOVContext) m_adminContext.getActiveSubContext())
                                .getICAKeyLOVPanel().keyLOVNameIsValidForTranslation();
                    }
                }
            }

            if (buttonIsActive)
            {
                // The dialog needs an SWT Shell, so it is created later on the SWT display thread;
                // this handler returns before the dialog exists.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        Shell shell = Display.getCurrent().getActiveShell();

                        m_dlg = null;

                        // The branches are tried in order: the type-based admin cases win, then a
                        // text area with an admin context, then a text field, then a label; if
                        // none applies, m_dlg stays null and nothing opens.
                        if (((m_objectType == G4MLocalizePopupDialog.ADMIN_CLASSATTR)
                                || (m_objectType == G4MLocalizePopupDialog.ADMIN_VIEWATTR)
                                || (m_objectType == G4MLocalizePopupDialog.KEYLOV) || ((m_objectType == G4MLocalizePopupDialog.DICT_ATTR) && (m_adminContext != null))))
                        {
                            m_dlg = new G4MLocalizePopupDialog(shell, m_propertyName, m_textField,
                                    m_comp, m_adminContext, m_objectType, m_vlaIndex);
                        }
                        else if ((m_textArea != null) && (m_adminContext != null))
                        {
                            m_dlg = new G4MLocalizePopupDialog(shell, m_propertyName, m_textArea,
                                    m_comp, m_adminContext, m_objectType);
                        }
                        else if (m_textField != null)
                        {
                            if (m_maxLength != 0)
                            {
                                m_dlg = new G4MLocalizePopupDialog(shell, m_propertyName,
                                        m_textField, m_comp, m_context,
                                        m_objectType, m_vlaIndex, m_maxLength);
                            }
                            else
                            {
                                m_dlg = new G4MLocalizePopupDialog(shell, m_propertyName, m_textField,
                                        m_comp, m_context, m_objectType, m_vlaIndex);
                            }
                        }
                        else if (m_textLabel != null)
                        {
                            m_dlg = new G4MLocalizePopupDialog(shell, m_propertyName, m_textLabel, 
                                    m_comp, m_context, m_objectType);
                        }

                        // Whichever constructor was used, the current component, name, value,
                        // mode, index and length are pushed again, so the dialog always reflects
                        // the latest state of the button.
                        if (m_dlg != null)
                        {
                            m_dlg.setTCComponent(m_comp);
                            m_dlg.setPropertyName(m_propertyName);
                            m_dlg.setPropertyValue(m_propertyValue);
                            m_dlg.setModifiable(m_isModifiable);
                            m_dlg.setVLAIndex(m_vlaIndex);
                            m_dlg.setMaximumLength(m_maxLength);

                            m_dlg.open();
                        }

                    }
                });
            }

        }
        catch (Exception exception)
        {
            if (m_dlg != null)
            {
                m_dlg.close();
            }

            exception.printStackTrace();
        }

    }

    /**
     * For types other than ADMIN_CLASSATTR and ADMIN_VIEWATTR, switching to another component
     * discards the old dialog and its localized values; for those two admin types the dialog is
     * kept.
     */
    public void load(TCComponent comp, String propertyName)
    {
        if ((m_objectType != G4MLocalizePopupDialog.ADMIN_CLASSATTR)
                && (m_objectType != G4MLocalizePopupDialog.ADMIN_VIEWATTR)
                && (m_comp != comp))
        {
            m_dlg = null;
        }

        // A new non-null component triggers a fresh access check, but only when the context
        // enables localization display. Reloading the same component, or passing null, reuses the
        // flags cached from the last check. Example: load(A,"name") followed by load(A,"desc")
        // takes the else branch and only changes the property name.
        if ((comp != null) && (m_comp != comp))
        {
            m_comp = comp;
            m_propertyName = propertyName;
            m_vlaIndex = 0;

            if (m_context != null && m_context.islocalizationDisplayEnabled())
            {
                updateLButton();
            }
        }
        else
        {
            m_comp = comp;
            m_propertyName = propertyName;
            m_vlaIndex = 0;

            if (m_userPrivileged || m_userPref)
            {
                this.setVisible(true);
                setLButtonEnabled(true);
            }
            else
            {
                this.setVisible(false);
                this.setEnabled(false);
            }
        }
    }

    /**
     * Set mode in which dialog box is to show.
     * 
     * @param mode -
     *            mode which is to set.
     */
    public void setMode(int mode)
    {
        // Modes 1 and 2 make the dialog read-only, and 4 and 8 make it editable; any other value
        // leaves the previous setting unchanged.
        switch (mode)
        {
        case 1:
            m_isModifiable = false;
            break;
        case 2:
            m_isModifiable = false;
            break;
        case 4:
            m_isModifiable = true;
            break;
        case 8:
            m_isModifiable = true;
            break;
        }
    }

    public DataManagement.NameValueLocaleStruct[] getNameValueLocaleStruct()
    {
        // Returns an empty array rather than null when no dialog has been opened for the current
        // component.
        if (m_dlg != null)
        {
            return m_dlg.getNameValueLocaleStruct();
        }
        return new DataManagement.NameValueLocaleStruct[0];
    }

    public DataManagement.LocalizedPropertyValuesInfo getLocalizedPropertyValueInfo()
    {
        DataManagement.LocalizedPropertyValuesInfo localPropertyValueInfo = null;
        // Returns null when there is no dialog or it produced no values; otherwise the values are
        // paired with m_comp. The getter is called up to three times, and each call asks the
        // dialog again.
        if ((getNameValueLocaleStruct() != null)
                && (getNameValueLocaleStruct().length > 0))
        {
            localPropertyValueInfo = new DataManagement.LocalizedPropertyValuesInfo();

            localPropertyValueInfo.object = m_comp;
            localPropertyValueInfo.propertyValues = getNameValueLocaleStruct();

            return localPropertyValueInfo;
        }
        return localPropertyValueInfo;
    }

    /**
     * Unlike the two-argument load, any change of component discards the dialog whatever the type.
     * The cached flags are not applied, so visibility changes only through the queued access
     * check.
     */
    public void load(TCComponent comp, String propertyName, int index)
    {
        if (m_comp != comp)
        {
            m_dlg = null;
        }

        m_comp = comp;
        m_propertyName = propertyName;
        m_vlaIndex = index;

        if (m_context != null && m_context.islocalizationDisplayEnabled())
        {
            updateLButton();
        }

    }

    /**
     * enable/disable the button depending on the entered values
     * 
     * @param tempEnable
     */
    public void setLButtonEnabled(final boolean tempEnable)
    {
        boolean enable = tempEnable;
        // A single bound text field that is blank forces the button off, even when the caller
        // asked to enable it.
        if ((m_textField != null)
                && ((m_textField.getText() == null) || ((m_textField.getText() != null) && m_textField
                        .getText().trim().equals(""))))
        {
            enable = false;
        }

        // With more than one variable-length field, any non-blank entry forces enable back on,
        // even over tempEnable false. Example: tempEnable false with fields "" and "x" gives true
        // before the admin rules below apply.
        if ((m_textFieldVLA != null) && (m_textFieldVLA.length > 1))
        {
            for (JTextField textField : m_textFieldVLA)
            {
                if ((textField.getText() != null) && !textField.getText().trim().equals(""))
                {
                    enable = true;
                    break;
                }
            }
        }

        final boolean finalEnable = enableL10NButtonAllowed(enable);

        // The enabled state is applied later through Utilities.invokeLater, after the admin rules
        // have been evaluated on the calling thread.
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setEnabled(finalEnable);
            }
        });

    }

    /**
     * Applies only when an admin context and a property name are present; otherwise the requested
     * state passes through. A non-string defaultValue or defaultValue2 is always refused. Any
     * other property, string defaults included, is refused when its value is inherited.
     */
    private boolean enableL10NButtonAllowed(boolean enable)
    {
        if ((m_adminContext != null) && !m_isString
                && (m_propertyName != null)
                && (m_propertyName.equals("defaultValue") || m_propertyName.equals("defaultValue2")))
        {
            return false;
        }
        if ((m_adminContext != null) && m_isString
                && (m_propertyName != null)
                && (m_propertyName.equals("defaultValue") || m_propertyName.equals("defaultValue2"))
                && m_isValueInherited)
        {
            return false;
        }
        else if ((m_adminContext != null) && (m_propertyName != null)
                && !m_propertyName.equals("defaultValue")
                && !m_propertyName.equals("defaultValue2") && m_isValueInherited)
        {
            return false;
        }
        return enable;
    }

    /**
     * @param textField The textField to set.
     */
    public void setTextField(JTextField textField)
    {
        this.m_textField = textField;
    }

    /**
     * @param textField The textField (VLA) to set.
     */
    public void setVLATextField(JTextField[] textField)
    {
        this.m_textFieldVLA = textField;
    }

    /**
     * Set property value.
     * 
     * @param propertyValue
     */
    public void setPropertyValue(String propertyValue)
    {
        this.m_propertyValue = propertyValue;
    }

    /**
     * Get the property name.
     * 
     * @return propertyName - property name.
     */
    public String getPropertyName()
    {
        return m_propertyName;
    }

    /**
     * Set maximum allowed length for textbox/textfield.
     * 
     * @param length - maximum length
     */
    public void setMaximumLength(int length)
    {
        m_maxLength = length;
    }

    /**
     * Checks only queue the operation; its result is applied later in
     * L10NAccessCheck.endOperation, so the button's visibility changes after this returns.
     */
    private void updateLButton()
    {
        if (m_context != null)
        {
            L10NAccessCheck check = new L10NAccessCheck(this);
            m_context.getSession().queueOperation(check);
        }
    }

    /**
     * set if the property is of type "string"
     * 
     * @param m_isstring
     */
    public void setIsString(boolean m_isstring)
    {
        this.m_isString = m_isstring;

    }

    /**
     * sets if the value has been inherited
     * 
     * @param valueInherited
     */
    public void setValueIsInherited(boolean valueInherited)
    {
        m_isValueInherited = valueInherited;
    }

    /**
     * Session operation that refreshes the two permission flags of the enclosing button and then
     * updates its visibility; it registers itself as its own execution listener so it receives its
     * own end and exception callbacks.
     */
    private class L10NAccessCheck extends AbstractAIFOperation implements InterfaceAIFOperationExecutionListener
    {
        private G4MLocalizeButton m_locButton;

        L10NAccessCheck(G4MLocalizeButton locButton)
        {
            this.m_locButton = locButton;
            addOperationListener(this);
        }

        public void executeOperation() throws Exception
        {
            // m_comp is read when the operation runs, so if load is called again before then, the
            // privilege is checked against the newer component.
            TCAccessControlService service = m_context.getSession().getTCAccessControlService();
            TCPreferenceService preferenceService = m_context.getSession().getPreferenceService();
            // The display preference and the TRANSLATION privilege are stored separately; later
            // code shows the button if either one is true.
            m_userPref = preferenceService.isTrue(1, "TC_language_localization_display");
            m_userPrivileged    = service.checkPrivilege(m_comp, "TRANSLATION");
        }

        public void startOperation(String commandId)
        {
        }

        public void endOperation()
        {
            // Visibility and enabling are Swing calls, so they are posted to the event thread;
            // setLButtonEnabled then applies the text and admin rules on top of the flags.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (m_userPrivileged || m_userPref)
                    {
                        m_locButton.setVisible(true);
                        setLButtonEnabled(true);
                    }
                    else
                    {
                        m_locButton.setVisible(false);
                        m_locButton.setEnabled(false);
                    }
                }
            });
        }

        /**
         * A failed check is only logged; the flags keep their previous values and the button's
         * visibility is not changed.
         */
        public void exceptionThrown(Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }

    }

}
