/*
 * Shows one preference's definition and value in a Swing form and lets the user create a
 * definition, edit a definition or set a value instance. load fills the widgets from a
 * PreferenceObject. setPanelState and enableValueField then decide what is editable from the panel
 * mode, the value location and the logged-in user's admin rights. Listeners on the inputs call
 * validateValueFields, which enables Save only when every required field is filled and each value
 * parses for the selected type. Save and delete queue operations on the session that call the
 * preference service, update its cache and then, on the event thread, reselect the preference in
 * the list panel and reset the form.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceProtectionScope;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceType;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * PreferenceBasePanel class represents the primary panel for presenting and
 * entering preference definition and value data when creating or editing
 * preferences.
 */

@SuppressWarnings({ "static-access", "serial", "restriction" })
public class PreferenceBasePanel extends AbstractPreferenceOperationsPanel
{

    // Top inset in pixels that the shared label constraint places above each label row of the data
    // grid, so rows 1, 3, 5 and 7 start 15 pixels below the widgets above them.
    private static final int VERTICAL_SPACING_BETWEEN_ROWS = 15;
    // Right inset in pixels after each widget in a row. It is also the first argument to the
    // panel's VerticalLayout.
    private static final int HORIZONTAL_SPACING_BETWEEN_WIDGETS = 10;
    
    // Horizontal padding of the env and type combo boxes
    private static final int ENVIRONMENT_AND_TYPE_COMBOBOX_RESIZE = -70;
    // Negative ipadx shrinks the width GridBagLayout gives the protection scope and multiple-value
    // combos by 70 pixels below their own size, so the weighted columns share out the space
    // instead.
    private static final int PROTECTIONSCOPE_AND_MULTIPLE_COMBOBOX_RESIZE = -70;
    
    // Horizontal padding of the Name text field
    private static final int NAMETEXTFIELD_RESIZE = 00;
    
    // Number of characters after which a description tooltip line is wrapped
    private static final int DESCRIPTION_TOOLTIP_MAX_WIDTH = 140; 
    
    // Details text field
    protected iTextArea m_detailsTextArea;
    // Name text field
    protected iTextField m_nameTextField;
    // Values text field
    protected iTextField m_valuesTextField;
    // Values Date button
    protected DateComponent m_valueDateButton;
    // Description text area
    protected iTextArea m_descriptionTextArea;
    // Category text field
    protected iComboBox m_categoriesComboBox;
    // Type ComboBox
    protected iComboBox m_typeComboBox;
    // Multi value ComboBox
    protected iComboBox m_multipleValueComboBox;
    // Save Pushbutton
    protected iButton m_saveButton;
    // Edit Pushbutton
    private iButton m_editButton;
    // Value location
    protected JLabel m_ValLocationText;
    // Protection scope combo box
    protected iComboBox m_protectionScopeCombo;
    // Environment variable combo box
    protected iComboBox m_envCombo;
    // Preference Value renderer component
    protected PreferenceValueRendererComponent m_prefValueRendererComponent;
    // Currently loaded PreferenceObject
    protected PreferenceObject m_prefObject;
    // Flag to control opacity and view appearance
    private boolean m_opacity = true;
    // Determines if this instance of the base panel is for creating/editing
    // template or instance preference details
    private boolean m_definitionPanel = false;

    // Logger for this panel. The delete and save operations report failures through it before
    // showing them to the user.
    private static final Logger logger = Logger
            .getLogger(PreferenceBasePanel.class);
    // Label above the value widgets. validateValueFields and isValidValue switch its text between
    // the single and plural forms, or set an error icon with a message naming the expected type.
    private JLabel m_valueLabel;
    // Editing flag for the multiple-value renderer. Only setMultiValuesEnabled changes it, and
    // that method also keeps the renderer's opacity in step.
    private boolean m_multiValuesEnabled = false;
        
  
    /**
     * States if the multiple value renderer is in editing mode or not
     * 
     * @return boolean Returns true if in create/edit mode.
     */
    public boolean isMultiValuesEnabled() {
        // Reports the last value passed to setMultiValuesEnabled, not the renderer's own enabled
        // state.
        return m_multiValuesEnabled;
    }

    /**
     * States if the multiple value renderer is in editing mode or not
     * 
     * @param multiValuesEnabled
     *            true then in create/edit mode. If false then in viewing mode.
     */
    public void setMultiValuesEnabled(boolean multiValuesEnabled) {
        // The renderer is transparent while editing and opaque while viewing, the inverse of the
        // flag. The repaint makes the change show at once.
        this.m_multiValuesEnabled = multiValuesEnabled;
        m_prefValueRendererComponent.setOpaque(!multiValuesEnabled);
        m_prefValueRendererComponent.repaint();
    }


	// Result of the last deleteDefinition or deleteInstance call. It becomes true as soon as a
	// delete is queued, before the background operation has run.
	private boolean m_isDeleteTrue = false;

	// Set by multiToSingleError once the user has agreed to switch to a single value, so later
	// focus and action events on the multiple combo do not ask again. It is cleared when Multiple
	// is chosen again or the switch is declined.
	private boolean m_showError = false;


	// Pattern in which date values are stored. load parses stored text with it and re-renders it
	// in the date widget's own formatter, and savePreferenceOperation does the reverse before
	// writing.
	protected SimpleDateFormat defaultDateFormat;



    /**
     * PreferenceBasePanel constructor -
     * 
     * Creates an instance of PreferenceBasePanel
     * 
     */
    public PreferenceBasePanel(
            AbstractPreferenceListPanel preferenceListPanel,
            boolean definitionPanel)
    {

        // The parent must receive the list panel first, because initializePanel below reads
        // inherited state such as registry, session and preferenceListPanel.
        super(preferenceListPanel);
        defaultDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        // Opacity and mode are set before initializePanel because every widget built there copies
        // m_opacity, and the listeners added there read m_definitionPanel later.
        this.m_opacity = preferenceListPanel.isOpaqueMode();
        this.m_definitionPanel = definitionPanel;
        this.initializePanel(definitionPanel);
    }

    /** The list panel hands every page the selected preference in this form. */
    @Override
    public void load(PreferenceObject prefObject, int selectionCount)
    {
        // Uses the mode fixed at construction, so a panel built for definitions always loads in
        // definition mode.
        load(prefObject, m_definitionPanel, selectionCount);
    }

    /**
     * load -
     * 
     * Load the PreferenceObject into the base panel widgets.
     *
     * @param prefObject
     *            The preference object for which to populate the panel widgets.
     * @param definitionPanel
     *            the boolean indicating panel mode: Template definition or
     *            instance Value
     * @param selectionCount
     *            the number of selected preferences
     */
    public void load(PreferenceObject prefObject, boolean definitionPanel,
            int selectionCount)
    {

        // Clear out the base panel widget values to avoid any display
        // anomalies with any attributes which may be considered optional in
        // the preference definition.
        if (m_prefValueRendererComponent != null)
        {
            // Every widget is reset before a new object is shown, so a field the new preference
            // leaves unset never keeps the previous preference's text.
            m_prefValueRendererComponent.loadPreferenceObject(null);
        }
        if (m_valueDateButton != null)
        {
            // The date model is cleared here with an empty string. clearAll clears it with a null
            // Date instead.
            m_valueDateButton.getDateViewModel().setDate("");
        }
        if (m_valuesTextField != null)
        {
            m_valuesTextField.setText("");
        }
        if (m_descriptionTextArea != null)
        {
            m_descriptionTextArea.setText("");
        }
        if (m_nameTextField != null)
        {
            m_nameTextField.setText("");
        }
        if (m_saveButton != null)
        {
            // Save starts disabled on every load. validateValueFields enables it again only after
            // edits leave every field valid.
            m_saveButton.setEnabled(false);
        }
        if (m_categoriesComboBox != null)
        {
            m_categoriesComboBox.setText("");
        }
        if (m_ValLocationText != null)
        {
            m_ValLocationText.setText("");
        }
        if (m_protectionScopeCombo != null)
        {
            m_protectionScopeCombo.setText("");
        }
        if (m_envCombo != null)
        {
            m_envCombo.setText("");
        }
        if (m_typeComboBox != null)
        {
            m_typeComboBox.setText("");
        }
        if (m_descriptionTextArea != null)
        {
            m_descriptionTextArea.setToolTipText("");
        }

        // With a null object only the reset above and the final validate and repaint run, and
        // m_prefObject keeps whatever object it held before.
        if (prefObject != null)
        {
            
            // Save the newly loaded PreferenceObject for use by other base panel
            // methods.
            this.m_prefObject = prefObject;
            String prefDescription = "";
            // Internal preferences get a description telling users they can
            // only delete the category through the category link
            if (this.m_prefObject.getPreferenceName().contains("_NOTREALPREF"))
            {
                // The category name is the text before the first "_NOTREALPREF"; for example
                // "Foo_NOTREALPREF" yields the category "Foo" in the generated description.
                String temp[] = this.m_prefObject.getPreferenceName().split(
                        "_NOTREALPREF");
                prefDescription = "An internal preference to manage the "
                        + temp[0] + " category. ";
                prefDescription += "To delete this category use the category link.";
                if (m_descriptionTextArea != null)
                {
                    m_descriptionTextArea.setText(prefDescription);
                    // The internal message is used as the tooltip as is, while real descriptions
                    // below go through getTooltipReadyText so long text is broken into HTML lines
                    // of about 140 characters.
                    m_descriptionTextArea.setToolTipText(prefDescription);
                }
                
            } else
            {
                // Use the preference description
                String protectionScope = this.m_prefObject
                        .getPreferenceDescription();
                prefDescription = protectionScope;

                if (m_descriptionTextArea != null)
                {
                    m_descriptionTextArea.setText(prefDescription);
                    // Wraps the description at the first space after each 140-character stretch
                    // and encloses it in html/body tags so Swing renders it as several tooltip
                    // lines.
                    String toolTipText = getTooltipReadyText(prefDescription);
                    m_descriptionTextArea.setToolTipText(toolTipText);
                }
            }

            // Scroll back to top.
            Assert.isNotNull(m_descriptionTextArea);
            // setText can leave the caret at the end of the inserted text, which scrolls a long
            // description to its bottom; position 0 shows the first line. The assertion throws if
            // the description widget is missing.
            m_descriptionTextArea.setCaretPosition(0);
            
            // Update base panel preference details description based on the
            // panel mode.
            if (definitionPanel)
            {
                // Definition mode shows a fixed edit message. Instance mode shows the list panel's
                // current message and scrolls it to the start.
                this.m_detailsTextArea.setText(registry
                        .getString("editDefinition.MESSAGE"));
                if (m_valuesTextField != null)
                {
                    m_valuesTextField.setForeground(Color.BLACK);
                }

            } else
            // Instance panel mode
            {
                // Set the detail text area to the message of the list panel
                m_detailsTextArea.setText(preferenceListPanel
                        .getDetailMessageText());
                m_detailsTextArea.setCaretPosition(0);
            }

            // Set category attribute if the widget is visible
            if (m_categoriesComboBox != null)
            {
                this.m_categoriesComboBox.getTextField().setText(
                        this.m_prefObject.getPreferenceCategory());
            }
            // Set name attribute
            if (m_nameTextField != null)
            {
                this.m_nameTextField.setText(this.m_prefObject
                        .getPreferenceName());
                this.m_nameTextField.setToolTipText(this.m_prefObject
                        .getPreferenceName());
            }
            // Set location attribute
            String[] contexts = this.m_prefObject.getContextValues("Teamcenter");
            if (contexts == null)
            {
                // Change to "None" (localized) value location
                if (m_ValLocationText != null)
                {
                    m_ValLocationText.setText(registry
                            .getString("none.LABEL"));
                    m_ValLocationText.setToolTipText(registry
                            .getString("noneLocation.TOOLTIP"));
                }
            } else
            {
                String value = "";
                // For a non-system scope the location comes from the object's own value location
                // when nonSessionPreferenceInstancesLocation is -1, otherwise from the list
                // panel's location combo. The "all of logged in user" entry names no single
                // location, so it is replaced by the object's own location. System scope always
                // shows the site label.
                if (this.m_prefObject.getPreferenceProtectionScope() != TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE)
                {
                    // Get the localized displayed name of the location
                    if (nonSessionPreferenceInstancesLocation == -1)
                    {
                        value = TCPreferenceLocation.convertToDisplayedLabel(session, this.m_prefObject.getValueLocation());
                    }
                    else
                    {
                        value = preferenceListPanel.getLocationComboBoxSelection();                     
                        // if "All of logged in User" is selected then show the preference's own location
                        if(value.equalsIgnoreCase(registry
                                .getString("allOfLoggedInUser.NAME"))){
                            value = TCPreferenceLocation.convertToDisplayedLabel(session, this.m_prefObject.getValueLocation());
                        }
                    }
                    if (m_ValLocationText != null)
                    {
                        m_ValLocationText.setText(value);
                        m_ValLocationText.setToolTipText(value);
                    }
                }
                else
                {
                    // System protection scope is displayed as Site
                    value = registry.getString("siteLocation.TEXT");
                    if (m_ValLocationText != null)
                    {
                        m_ValLocationText.setText(value);
                        m_ValLocationText.setToolTipText(value);
                    }
                }
            }
            // Set protectionscope attribute
            if (m_protectionScopeCombo != null)
            {
                m_protectionScopeCombo.getTextField().setText(
                        this.m_prefObject.getPreferenceProtectionScope()
                                .displayName());
            }

            // The env widget shows the localized enabled or disabled label. isEnvEnabled accepts
            // those labels as well as "true".
            if (this.m_prefObject.isEnvEnabled())
            {
                if (m_envCombo != null)
                {
                    m_envCombo.getTextField().setText(registry.getString("enabled.NAME"));
                }
            } else
            {
                if (m_envCombo != null)
                {
                    m_envCombo.getTextField().setText(registry.getString("disabled.NAME"));

                }
            }
            // set type attribute
            if (m_typeComboBox != null)
            {
                m_typeComboBox.getTextField().setText(
                        this.m_prefObject.getPreferenceType().displayName());
            }
            // Determine if the preference definition is defined as multiple
            // value or not.
            if (this.m_prefObject.isArray())
            {
                // Set to multiple value attribute
                this.m_multipleValueComboBox.getTextField().setText(
                        registry.getString("multiple.NAME"));
                if (m_valuesTextField != null)
                {
                    m_valuesTextField.setVisible(false);
                }

                if (this.m_valueDateButton != null)
                {
                    this.m_valueDateButton.setVisible(false);
                }
                if (m_prefValueRendererComponent != null)
                {
                    this.m_prefValueRendererComponent.setVisible(true);
                    this.m_prefValueRendererComponent
                            .loadPreferenceObject(this.m_prefObject);
                }
                m_valueLabel.setIcon(null);
                m_valueLabel.setText(registry.getString("values.NAME"));
            } else
            {
                this.m_multipleValueComboBox.getTextField().setText(
                        registry.getString("single.NAME"));
                if (m_prefValueRendererComponent != null)
                {
                    m_prefValueRendererComponent.setVisible(false);
                }
                // Single-valued path: only the first context value is displayed, and any further
                // values are not shown.
                String values[] = this.m_prefObject.getContextValues("Teamcenter");
                if (this.m_prefObject.getPreferenceType() == TCPreferenceType.DATE_TYPE)
                {

                    if (this.m_valueDateButton != null)
                    {
                        this.m_valueDateButton.setVisible(true);
                    }
                    this.m_valuesTextField.setVisible(false);
                    m_valueLabel.setText(registry.getString("value.NAME"));
                    if (values != null && values.length > 0)
                    {
                        // If the stored text does not match defaultDateFormat the parse error is
                        // logged and date keeps its initial value, the current time, which is what
                        // the widget then shows.
                        Date date = new Date();
                        SimpleDateFormat format = m_valueDateButton
                                .getDateViewModel().getFormatter();
                        try
                        {
                            date = this.defaultDateFormat
                                    .parse(values[0]);
                          
                        } catch (ParseException e)
                        {
                            Logger.getLogger(PreferenceBasePanel.class).error(
                                    e.getLocalizedMessage(), e);
                        }
                        // Converts the value from the storage pattern dd-MMM-yyyy HH:mm into the
                        // text form the DateViewModel's own formatter produces, so the widget can
                        // accept it.
                        values[0] = format.format(date);
                        m_valueDateButton.getDateViewModel().setDate(values[0]);
                    } else
                    {
                        Assert.isNotNull(this.m_valueDateButton);
                        m_valueDateButton.getDateViewModel().setDate("");
                    }
                } else
                {
                    if (this.m_valueDateButton != null)
                    {
                        this.m_valueDateButton.setVisible(false);
                    }
                    // Non-date single values use the text field, which shows the first value or
                    // stays empty when there is none.
                    this.m_valuesTextField.setVisible(true);
                    m_valueLabel.setIcon(null);
                    m_valueLabel.setText(registry.getString("value.NAME"));
                    if (values != null && values.length > 0)
                    {
                        this.m_valuesTextField.setText(values[0]);
                    } else
                    {
                        this.m_valuesTextField.setText("");
                    }

                }
                this.m_multipleValueComboBox.getTextField().setText(
                        registry.getString("single.NAME"));
            }

            // With coloronly false, setPanelState always takes its read-only branch, so every load
            // first greys the whole form. Editability is given back afterwards by enableValueField
            // or by the Edit button.
            setPanelState(definitionPanel, false);
            // A selectionCount of 0 or 1 enables Edit and the value field. With two or more
            // selected preferences both are disabled and the details area explains why, so one
            // panel's edits are never applied to a multiple selection.
            if (selectionCount <= 1)
            {
                this.m_editButton.setEnabled(true);
                this.m_valuesTextField.setEnabled(true);
            } else
            {
                this.m_editButton.setEnabled(false);
                this.m_valuesTextField.setEnabled(false);
                this.m_detailsTextArea.setText(registry
                        .getString("multiplePreferenceSelection.MESSAGE"));
            }
            this.preferenceListPanel.setEditEnable(true);
            // Restores the Edit label, tooltip and icon. The edit listener, enableArrayRenderer
            // and multiToSingleError read this label to tell whether a definition edit is in
            // progress.
            this.m_editButton.setText(registry
                    .getString("editPreference.NAME"));
            this.m_editButton.setToolTipText(registry
                    .getString("editPreference.TOOLTIP"));
            this.m_editButton
                    .setIcon(registry.getImageIcon("editor.ICON"));
            
            // Set the enable mode of the value widgets based on the panel mode
            if (!definitionPanel)
            {
              // Instance mode: whether the value can be edited depends on the value location and
              // the user's rights.
              this.enableValueField();
            } else
            {
              // Definition mode: an interdependent preference is reset to read-only with an
              // explanatory message and Edit disabled. The renderer is put into its editing
              // appearance in either case.
              if (this.isInterdependentPreference(this.m_prefObject.getPreferenceName()))
              {
                  setPanelState(true, false);
                  m_detailsTextArea.setText(registry.getStringWithSubstitution("noEditAllowedForInterDependent.MESSAGE", m_prefObject.getPreferenceName()));
                  this.m_editButton.setEnabled(false);
              }  
              this.setMultiValuesEnabled(true);
            }
        }
        // Make certain all of the updates are reflected
        validate();
        repaint();

    }

/**
     * enableValueField -
     * 
     * Enable or disable editing of the value field based on the panel mode,
     * the value location of the preference and the administrator rights of
     * the logged in user.
     */
    private void enableValueField() {
        // Only manage the widget if it exists
        if (this.m_valuesTextField == null) 
        {
            // Returns at once when the value text field was never created, before any other check.
            return;
        }
        
        // Don't enable value field if no object is present
        if (m_prefObject == null) 
        {
            // With nothing loaded the value field stays read-only.
            setReadOnlyComponents(this.m_valuesTextField, false);
            return;
        }
        
        // Interdependent preferences are never editable here
        if (this.isInterdependentPreference(this.m_prefObject
                .getPreferenceName()))
        {
            // Interdependent preferences keep a read-only value field in every panel.
            setReadOnlyComponents(this.m_valuesTextField, false);
            return;
        }
        
        // Manage the value text field widget based on the panel mode
        if (!( this.preferenceListPanel instanceof PreferenceTreePanel))
        {
            // Any user may edit a value stored at the user location.
            if(this.m_prefObject.getValueLocation() == TCPreferenceService.TCPreferenceLocation.USER_LOCATION)
			{
            	// Values at user location are always editable
				setValueFieldVisibility(true);
				if(m_valuesTextField != null)
				{
					m_valuesTextField.setForeground(Color.BLACK);
				}
			}else if(isSystemAdministrator())
			{
				// Editable only if the preference has values
				String[] values = this.m_prefObject.getContextValues("Teamcenter");
				if (values != null && values.length > 0)
				{
					setValueFieldVisibility(true);
				} else
				{
				 setValueFieldVisibility(false);
				}
				if(m_valuesTextField != null)
				{
					m_valuesTextField.setForeground(Color.BLACK);
				}
				
			}
			else if(isGroupAdministrator())
			{
				// Cannot edit values at cots and overlay locations
				if((m_prefObject.getValueLocation() == TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION ||
						m_prefObject.getValueLocation() == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION))
				{
				    setValueFieldVisibility(false);
				} 
				else {
					setValueFieldVisibility(true);
					if(m_valuesTextField != null)
					{
						m_valuesTextField.setForeground(Color.BLACK);
					}
				}
			}
			else{
				// normal user
                if (this.m_prefObject.getValueLocation() == TCPreferenceService.TCPreferenceLocation.USER_LOCATION)
                {	
                	// If original selected node is at user location then allow editing
					setValueFieldVisibility(true);
                }
				else{
					// Otherwise the value is read only
					setValueFieldVisibility(false);
				}
			}
			
        } else
        { 
            // The location label is turned back into a component and compared by reference. The
            // field becomes editable only when that component is the very object in
            // nonSessionPreferenceFor.
            TCComponent location = TCPreferenceService.TCPreferenceLocation
                    .convertToTCComponentFromDisplayLabel(session, this.m_ValLocationText.getText());          
            // Default state is disabled value instance field
            boolean defaultValueFilteField = false;
            
            // Check if the displayed location matches the non session
            // preference location
            if (location == nonSessionPreferenceFor)
            {
            	// A user target is editable by anyone. A role or group target needs a system or
            	// group administrator. Any other component type stays read-only.
            	if (nonSessionPreferenceFor instanceof TCComponentUser)
                {
                    defaultValueFilteField = true;
                } else if ((nonSessionPreferenceFor instanceof TCComponentRole || nonSessionPreferenceFor instanceof TCComponentGroup)){
                	if((isSystemAdministrator()) || (isGroupAdministrator()))
                	{
                		defaultValueFilteField = true;
                	}
                }
                
            }
            // Enable (disable) value field
			setValueFieldVisibility(defaultValueFilteField);
        }
    }

	
/**
     * setValueFieldVisibility
     * 
     * Show the value widget matching the preference type and set whether it
     * is editable.
     */
private void setValueFieldVisibility(boolean defaultValueFilteField) {
	// Chooses the widget from the multiple combo, not from the loaded object. The renderer is
	// reloaded from m_prefObject each time and its list is enabled or disabled along with the
	// flag.
	if(isMultiValued())
	{
		m_prefValueRendererComponent.setVisible(true);
	    m_prefValueRendererComponent.loadPreferenceObject(m_prefObject);
	    
	    setReadOnlyComponents(this.m_prefValueRendererComponent,
	    		defaultValueFilteField);
		m_prefValueRendererComponent.list.setEnabled(defaultValueFilteField);
        setMultiValuesEnabled(defaultValueFilteField);
	}
	else
	{
		// Single values hide the renderer. Date types show the date component and apply the
		// editable flag to it; other types apply the flag to the value text field.
		m_prefValueRendererComponent.setVisible(false);
		if(getPreferenceType() == TCPreferenceType.DATE_TYPE)
		{
			m_valueDateButton.setVisible(true);
			setReadOnlyComponents(m_valueDateButton, defaultValueFilteField); 
		}
		else
		{
			setReadOnlyComponents(this.m_valuesTextField, defaultValueFilteField);
		}
	
	}
}


/**
     * getPreferenceName -
     * 
     * Return the preference name attribute from the base panel.
     *
     * @return the String preference name 
     */
    public String getPreferenceName()
    {
        // Trimmed, so surrounding spaces never reach the preference service or the duplicate-name
        // checks.
        return this.m_nameTextField.getText().trim();
    }

    /**
     * getPreferenceProtectionScope -
     * 
     * Return the preference protection scope attribute from the base panel.
     *
     * @return the preference protection scope
     */
    public TCPreferenceProtectionScope getPreferenceProtectionScope()
    {
        TCPreferenceProtectionScope scope = TCPreferenceProtectionScope.INVALID_PROTECTION_SCOPE;
        // Falls back to INVALID_PROTECTION_SCOPE when there is no combo or no selection. With no
        // selected object, the first selected item is treated as a display name and mapped back
        // with fromDisplayName; otherwise it is cast to the scope stored with addItem.
        if (this.m_protectionScopeCombo != null && this.m_protectionScopeCombo.getSelectedItems() != null) 
        {
            if (this.m_protectionScopeCombo.getSelectedObject() == null)
            {
                scope = TCPreferenceProtectionScope
                        .fromDisplayName(this.m_protectionScopeCombo
                                .getSelectedItems()[0].toString());
            } else
            {    
                scope = (TCPreferenceProtectionScope) 
                        (this.m_protectionScopeCombo.getSelectedItems()[0]);
            }
        }
    
        return scope;
    }
    
    /**
     * getPreferenceValueLocation -
     * 
     * Return the preference value location attribute from the base panel.
     *
     * @return the preference value location
     */
    public TCPreferenceLocation getPreferenceValueLocation()
    {
        // Expects the label to resolve to at least one location and uses the first. For this
        // reason every method that sets m_ValLocationText writes a location display label.
        return TCPreferenceLocation.convertToLocationFromDisplayLabel(session, this.m_ValLocationText.getText().toString())[0];
    }

    /**
     * getPreferenceDescription -
     * 
     * Return the preference description attribute from the base panel.
     *
     * @return the String preference description
     *            
     */
    public String getPreferenceDescription()
    {
        return this.m_descriptionTextArea.getText().trim();
    }

    /**
     * getPreferenceCategory -
     * 
     * Return the preference category attribute from the base panel.
     *
     * @return the String preference category
     *            
     */
    public String getPreferenceCategory()
    {
        if (this.m_categoriesComboBox != null)
        {
            // Returns the raw text, which may be the localized search-category placeholder.
            // validateValueFields treats that placeholder as an empty category.
            return this.m_categoriesComboBox.getTextField().getText();
        }
        return null;
    }
    
    /**
     * getSelectedEnv -
     * 
     * Return the preference env var attribute from the base panel environment
     * variable widget.
     *
     * @return the String preference env var value
     *            
     */
    public String getSelectedEnv()
    {
        // The env combo pairs each localized label with the registry value "true" or "false". When
        // nothing is selected, the text that load wrote into the combo's text field is returned
        // instead.
        String enval = null;
        if (this.m_envCombo != null)
        {
            // Return the selected items value(String)
            enval = (String)this.m_envCombo.getSelectedItem();
            if (enval == null || enval.isEmpty())
            {
                enval = this.m_envCombo.getTextField().getText();
            }
        }
        return enval;
    }

    /**
     * isMultiValued -
     * 
     * Return whether the multiple value widget is set to multiple.
     *
     * @return the Boolean preference for multi-value
     *            
     */
    public boolean isMultiValued()
    {
        // True only when the first selected item equals the localized multiple label or "true".
        // Absent combo, no selection, the single label or "false" all give false.
        String multiVal = "";
        if (this.m_multipleValueComboBox != null && this.m_multipleValueComboBox.getSelectedItems() != null)
        {
            multiVal = this.m_multipleValueComboBox.getSelectedItems()[0]
                    .toString();
            if (multiVal.equals(registry.getString("multiple.NAME"))||multiVal.equals("true"))
            {
                return true;
            }
        }
        return false;
    }
    
    // Same rule as isMultiValued, applied to the env combo: the localized enabled label or "true"
    // counts as enabled, and anything else as disabled.
    public boolean isEnvEnabled()
    {
        String envVal = "";
        if (this.m_envCombo != null&&this.m_envCombo.getSelectedItems() != null)
        {
            envVal = this.m_envCombo.getSelectedItems()[0]
                   .toString();
            if (envVal.equals(registry.getString("enabled.NAME"))||envVal.equals("true"))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * getPreferenceType -
     * 
     * Return the preference type attribute from the base panel.
     *
     * @return the preference type
     */
    @SuppressWarnings("unused")
    public TCPreferenceType getPreferenceType()
    {
        // Resolved the same way as the protection scope: INVALID_TYPE when nothing is selected, a
        // display-name lookup when the selection has no object, otherwise a cast of the stored
        // type.
        TCPreferenceType prefType = TCPreferenceType.INVALID_TYPE;
        if (this.m_typeComboBox != null && this.m_typeComboBox.getSelectedItems() != null)
        {
            if (this.m_typeComboBox.getSelectedObject() == null)
            {
                prefType = TCPreferenceType
                        .fromDisplayName(this.m_typeComboBox.getSelectedItems()[0].toString());
            } else
            {
                prefType = (TCPreferenceType) (this.m_typeComboBox
                        .getSelectedItems()[0]);
            }
        }
        return prefType;
    }

    /**
     * getPreferenceValue -
     * 
     * Return the preference value attribute from the base panel.
     *
     * @return the String preference value.
     *            
     */
    public String[] getPreferenceValues()
    {
        String values[] = null;
        String doubleValue = null;
        // The visible widget decides the source. The renderer gives every entry, each of which
        // must be a String. Otherwise a one-element array holds the text field's or the date
        // widget's text, and the slot stays null if neither is visible.
        if (this.m_prefValueRendererComponent.isVisible())
        {
            Object valueobjects[] = this.m_prefValueRendererComponent
                    .getValues();
            values = new String[valueobjects.length];
            for (int loop = 0; loop < valueobjects.length; loop++)
            {
                values[loop] = (String) valueobjects[loop];
            }
        } else
        {
            values = new String[1];
            if (this.m_valuesTextField.isVisible())
            {
                doubleValue = this.m_valuesTextField.getText();
                values[0] = doubleValue;
                // Surrounding spaces are removed, so "  12 " is returned as "12".
                if (!doubleValue.isEmpty())
                {
                    values[0] = this.m_valuesTextField.getText().trim();
                }
            }

            else if (this.m_valueDateButton.isVisible())
            {
                values = new String[1];
                String datevalue = this.m_valueDateButton.getDateViewModel()
                        .getDateString();
                // A missing date string becomes "" rather than null.
                values[0] = (datevalue != null) ? datevalue.trim() : "";

            }
        }
        return values;
    }

    /**
     * initializePanel -
     * 
     * The initializePanel method initializes the widgets and listeners on the
     * preference base panel.
     */
    protected void initializePanel(boolean definition)
    {
        this.refreshAllCategories();
        // Grid rows: 0 details, 1 labels for name, location and scope, 2 their widgets, 3 labels
        // for category, env, type and multiple, 4 their widgets, 5 and 6 description, 7 and 8
        // value, 9 renderer and glue.
        JPanel dataPanel = new JPanel(new GridBagLayout());
        
        
        // One constraint object is reused for every label, with only gridx and gridy changed, so
        // all labels share the left anchor and the row spacing inset.
        PrefGBC gbc = new PrefGBC(0, 0);
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(VERTICAL_SPACING_BETWEEN_ROWS,0,0,0);
 
        // Right-hand spacing given to the input widgets so that neighbouring columns do not touch.
        Insets insets = new Insets(0, 0, 0, HORIZONTAL_SPACING_BETWEEN_WIDGETS);

        // The detailsTextArea widget
        // Set the text to help instructs on how these widgets are organized
        // and rules on what needs to be entered.
        m_detailsTextArea = new iTextArea(3, 1);
        m_detailsTextArea.setLineWrap(true);
        m_detailsTextArea.setWrapStyleWord(true);
        if (definition)
        {
            m_detailsTextArea.setText(registry
                    .getString("createDefinition.MESSAGE"));
        } else
        {
            m_detailsTextArea
                    .setText(registry
                            .getString("details_genericInformation.MESSAGE"));
        }
        // The details text area is read only.
        m_detailsTextArea.setEditable(false);
        // Kept disabled with grey text so it reads as information; no listener ever makes it
        // editable.
        m_detailsTextArea.setEnabled(false);
        m_detailsTextArea.setDisabledTextColor(Color.GRAY);
        JScrollPane jscrollPane4 = new JScrollPane(m_detailsTextArea);
        jscrollPane4.setOpaque(m_opacity);
        jscrollPane4.getViewport().setOpaque(m_opacity);
        // Fills both directions and spans all columns, so the guidance text uses the full width
        // above the fields.
        PrefGBC gbc2 = new PrefGBC(0, 0);
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.gridheight = 1;
        dataPanel.add(jscrollPane4, gbc2);

        // Panel Label widget - Name
        JLabel nameLabel = new JLabel(registry
                .getString("preferenceName.NAME"));
        nameLabel.setToolTipText(registry
                .getString("preferenceName.TOOLTIP"));
        nameLabel.setVerticalAlignment(SwingConstants.CENTER);
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nameLabel.setOpaque(m_opacity);
        nameLabel.setVisible(true);
        gbc.gridx = 0;
        gbc.gridy = 1;
        dataPanel.add(nameLabel, gbc);
        // Name TextField widget - the maximum number of characters is set to 800.
        FilterDocument localFilterDocument2 = new FilterDocument(800);
        m_nameTextField = new iTextField(localFilterDocument2, "", 20, 800,
                false, null);
        m_nameTextField.setToolTipText(registry
                .getString("preferenceName.NAME"));
        m_nameTextField.setLabel(nameLabel);
        m_nameTextField.setOpaque(true);
        PrefGBC gbc1 = new PrefGBC(0, 2);
        gbc1.anchor = GridBagConstraints.LINE_START;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = insets;
        gbc1.ipadx = NAMETEXTFIELD_RESIZE;
        dataPanel.add(m_nameTextField, gbc1);

        // Panel Label widget - Value Location
        JLabel valLocationLabel = new JLabel(registry.getString("valueLocation.NAME"));
        valLocationLabel.setToolTipText(registry.getString("valueLocation.TOOLTIP"));
        gbc.gridx = 1;
        gbc.gridy = 1;
        dataPanel.add(valLocationLabel, gbc);
        // Value Location label widget - shows the value location
        m_ValLocationText = new JLabel("");
        m_ValLocationText.setToolTipText(registry
                .getString("valueLocation.NAME"));
        m_ValLocationText.setOpaque(false);
        gbc1 = new PrefGBC(1, 2);
        gbc1.insets = insets;
        gbc1.anchor = GridBagConstraints.LINE_START;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        // Spans two columns, 1 and 2, leaving column 3 to the protection scope.
        gbc1.gridwidth = 2;
        dataPanel.add(m_ValLocationText, gbc1);	

        // Panel Label widget - Protection Scope
        JLabel protectionScopeLabel = new JLabel(registry
                .getString("protectionScope.NAME"));
        protectionScopeLabel.setToolTipText(registry
                .getString("protectionScope.TOOLTIP"));
        gbc.gridx = 3;
        gbc.gridy = 1;
        dataPanel.add(protectionScopeLabel, gbc);
        // Protection Scope ComboBox widget - List the defined preference
        // protection scopes
        TCPreferenceProtectionScope[] protectionScopes = TCPreferenceProtectionScope
                .getOrderedSupportedProtectionScopes();
        // Each item pairs the scope's display name with the enum value, which lets
        // getPreferenceProtectionScope cast the selection back to a scope.
        m_protectionScopeCombo = new iComboBox();
        for (int loop = 0; loop < protectionScopes.length; loop++)
        {
            m_protectionScopeCombo.addItem(protectionScopes[loop]
                    .displayName(), protectionScopes[loop]);
        }
        m_protectionScopeCombo.setMultipleSelect(false);
        m_protectionScopeCombo.setOpaque(m_opacity);
        // Protection Scope combo box is disabled by default.
        m_protectionScopeCombo.setEnabled(false);
        m_protectionScopeCombo.setEditable(false);  
        m_protectionScopeCombo.getTextField().setDisabledTextColor(Color.GRAY);
        PrefGBC gbc10 = new PrefGBC(3, 2);
        gbc10.setFill(GridBagConstraints.HORIZONTAL);
        gbc10.anchor = GridBagConstraints.LINE_START;
        gbc10.ipadx = PROTECTIONSCOPE_AND_MULTIPLE_COMBOBOX_RESIZE;
        dataPanel.add(m_protectionScopeCombo, gbc10);

        // Panel Label widget - Category
        JLabel categoryLabel = new JLabel(registry.getString("category.NAME"));
        categoryLabel.setToolTipText(registry.getString("category.TOOLTIP"));
        gbc.gridx = 0;
        gbc.gridy = 3;
        dataPanel.add(categoryLabel, gbc);
        // Category ComboBox widget - List the defined preference categories
        m_categoriesComboBox = new iComboBox()
        {
           
            // Rebuilds the list from the preference service each time and restores the earlier
            // selection. With nothing selected it shows the search placeholder and enables Save.
            // It relies on m_saveButton, which is assigned further down in this method.
            @Override
            public void loadSelectionItems() 
            {
                Object tempSelectedItem = null;
                tempSelectedItem = m_categoriesComboBox.getSelectedItem();               
                m_categoriesComboBox.removeAllItems();
                m_categoriesComboBox.addItems(preferenceService
                        .askAllCategories());
                if (tempSelectedItem != null) {
                    m_categoriesComboBox.setSelectedItem(tempSelectedItem);
                } else {
                    m_saveButton.setEnabled(true);
                    m_categoriesComboBox.getTextField().setText(registry.getString("searchCategory.MESSAGE"));
                    
                }
            }
        };
        m_categoriesComboBox.setMultipleSelect(false);
        
        m_categoriesComboBox.setOpaque(m_opacity);
        // Set the combo box to disabled until later
        m_categoriesComboBox.setEnabled(false);
        m_categoriesComboBox.getTextField().setDisabledTextColor(Color.GRAY);
        // Add a category change listener
        this.m_categoryChangeService = this.addCategoryChangeListener(this.m_categoriesComboBox);
        
        PrefGBC gbc6 = new PrefGBC(0, 4);
        gbc6.insets = insets;
        gbc6.anchor = GridBagConstraints.LINE_START;
        gbc6.fill = GridBagConstraints.HORIZONTAL;
        // Extra width is shared 0.7 : 0.3 : 0.3 : 0.3 between category, env, type and multiple, so
        // category takes 0.7/1.6, about 44 percent, and each of the others about 19 percent.
        gbc6.weightx = 0.7D;
        dataPanel.add(m_categoriesComboBox, gbc6);


        // Panel Label widget - Environment Variable
        JLabel envVarLabel = new JLabel(
                registry.getString("envVar.NAME"));
        envVarLabel.setToolTipText(registry.getString("envVar.TOOLTIP"));
        gbc.gridx = 1;
        gbc.gridy = 3;
        dataPanel.add(envVarLabel, gbc);
        // Each registry value "true" is shown as the enabled label and any other value as
        // disabled; for example {"true", "false"} gives enabled and disabled.
        String[] envVar = registry.getStringArray("supportedEnvValues");
        String[] envValDispName =  new String[envVar.length];
        for (int i = 0; i < envVar.length; i++)
		{
        	if(envVar[i].equals("true"))
        	{
        		envValDispName[i] = registry.getString("enabled.NAME");
        	}
        	else
        	{
        		envValDispName[i] = registry.getString("disabled.NAME");
        	}	
		}
        // Env Var combo Box widget - List the defined preference
        // environment variables
        m_envCombo = new iComboBox();
        for (int i = 0; i < envVar.length; i++)
		{
			// Adds each display label paired with its registry value, in registry order.
			m_envCombo.addItem((Object) envValDispName[i], (Object) envVar[i]);
		}
        
        m_envCombo.setMultipleSelect(false);
        m_envCombo.setOpaque(m_opacity);
        m_envCombo.setEnabled(false);
        m_envCombo.getTextField().setDisabledTextColor(Color.GRAY);
        PrefGBC gbc7 = new PrefGBC(1, 4);
        gbc7.anchor = GridBagConstraints.LINE_START;
        gbc7.insets = insets;
        gbc7.fill = GridBagConstraints.HORIZONTAL;
        gbc7.ipadx = ENVIRONMENT_AND_TYPE_COMBOBOX_RESIZE;
        gbc7.weightx = 0.3D;
        dataPanel.add(m_envCombo, gbc7);
        
        // Panel Label widget - Type
        JLabel typeLabel = new JLabel(registry.getString("type.NAME"));
        typeLabel.setToolTipText(registry.getString("type.TOOLTIP"));
        gbc.gridx = 2;
        gbc.gridy = 3;
        dataPanel.add(typeLabel, gbc);
        // Type widget value
        TCPreferenceType[] preferenceTypes = TCPreferenceType.getOrderedSupportedTypes();
        // Types are listed in the order getOrderedSupportedTypes gives, each display name paired
        // with its enum value.
        m_typeComboBox = new iComboBox();
        for (int loop = 0; loop < preferenceTypes.length; loop++)
        {
            m_typeComboBox.addItem(preferenceTypes[loop].displayName(),
                    preferenceTypes[loop]);
        }
        m_typeComboBox.setMultipleSelect(false);
        m_typeComboBox.setOpaque(m_opacity);
        m_typeComboBox.setEnabled(false);
        m_typeComboBox.getTextField().setDisabledTextColor(Color.GRAY);
        PrefGBC gbc3 = new PrefGBC(2, 4);
        gbc3.setFill(GridBagConstraints.HORIZONTAL);
        gbc3.insets = insets;
        gbc3.anchor = GridBagConstraints.LINE_START;
        gbc3.ipadx = ENVIRONMENT_AND_TYPE_COMBOBOX_RESIZE;
        gbc3.weightx = 0.3D;
        dataPanel.add(m_typeComboBox, gbc3);
        
        // Panel Label widget - Multi value
        JLabel multiValLabel = new JLabel(registry.getString("multiVal.NAME"));
        multiValLabel.setToolTipText(registry.getString("multiVal.TOOLTIP"));
        gbc.gridx = 3;
        gbc.gridy = 3;
        dataPanel.add(multiValLabel, gbc);
        // Here the test is reversed: "false" becomes the single label and any other value becomes
        // the multiple label.
        String[] multiVal = registry.getStringArray("supportedMultiValues");;
        String[] multiValDispName =  new String[multiVal.length];
        for (int i = 0; i < multiVal.length; i++)
		{
        	if(multiVal[i].equals("false"))
        	{
        		multiValDispName[i] = registry.getString("single.NAME");
        	}
        	else
        	{
        		multiValDispName[i] = registry.getString("multiple.NAME");
        	}	
		}
        // Multiple combo Box widget - list the single and multiple values
        m_multipleValueComboBox = new iComboBox();
        for (int i = 0; i < multiVal.length; i++)
		{
        	m_multipleValueComboBox.addItem((Object) multiValDispName[i], (Object) multiVal[i]);
		}
        
        m_multipleValueComboBox.setMultipleSelect(false);
        m_multipleValueComboBox.setOpaque(m_opacity);
        // A small preferred size leaves this combo's width to the grid's fill and weight.
        Dimension comboboxPreferredDimensions = new Dimension(10, 20);
        m_multipleValueComboBox.setPreferredSize(comboboxPreferredDimensions);
        m_multipleValueComboBox.setEnabled(false);
        m_multipleValueComboBox.getTextField().setDisabledTextColor(Color.GRAY);
        PrefGBC gbc5 = new PrefGBC(3, 4);
        gbc5.setFill(GridBagConstraints.HORIZONTAL);
        gbc5.anchor = GridBagConstraints.LINE_START;
        gbc5.ipadx = PROTECTIONSCOPE_AND_MULTIPLE_COMBOBOX_RESIZE;
        gbc5.weightx = 0.3D;
        dataPanel.add(m_multipleValueComboBox, gbc5);

        // Panel Label widget - Description
        JLabel descriptionLabel = new JLabel(
                registry.getString("description.NAME"));
        gbc.gridx = 0;
        gbc.gridy = 5;
        dataPanel.add(descriptionLabel, gbc);
        // Description TextArea widget
        this.m_descriptionTextArea = new iTextArea(3, 1);
        m_descriptionTextArea.setLineWrap(true);
        m_descriptionTextArea.setWrapStyleWord(true);
        m_descriptionTextArea.setToolTipText(registry.getString("description.NAME"));
        JScrollPane jscrollPane =  new JScrollPane(m_descriptionTextArea);
        jscrollPane.setOpaque(m_opacity);
        jscrollPane.getViewport().setOpaque(m_opacity);
        PrefGBC gbc8 = new PrefGBC(0, 6);
        gbc8.setFill(GridBagConstraints.BOTH);
        gbc8.anchor = GridBagConstraints.LINE_START;
        gbc8.gridwidth = GridBagConstraints.REMAINDER;
        dataPanel.add(jscrollPane, gbc8);

        // Panel Label widget - Value instance value
        m_valueLabel = new JLabel(registry.getString("value.NAME"));
        gbc.gridx = 0;
        gbc.gridy = 7;
        dataPanel.add(m_valueLabel, gbc);
        // Value widget - The maximum number of characters is set to 4096
        FilterDocument localFilterDocument = new FilterDocument(4096);
        m_valuesTextField = new iTextField(localFilterDocument, "", 32, null);
        m_valuesTextField.setOpaque(true);
        m_valuesTextField.setToolTipText(registry
                .getString("preferenceValue.TOOLTIP"));
        m_valuesTextField.setVisible(true);
        // The text field and date component share the cell in row 8, and only one is shown at a
        // time. The renderer sits in row 9. The panel starts with the text field visible.
        m_valueDateButton = new DateComponent(new DateViewModel());
        m_valueDateButton.setOpaque(m_opacity);
        m_valueDateButton.setVisible(false); 
        m_prefValueRendererComponent = new PreferenceValueRendererComponent(
                session, this);
        m_prefValueRendererComponent.setVisible(false);
        PrefGBC gbc4 = new PrefGBC(0, 8);
        gbc4.setFill(GridBagConstraints.HORIZONTAL);
        gbc4.anchor = GridBagConstraints.LINE_START;
        gbc4.gridwidth = GridBagConstraints.REMAINDER;
        dataPanel.add(m_valuesTextField, gbc4);
        dataPanel.add(m_valueDateButton, gbc4);
        // New gbc so that the renderer component can take space if needed      
        PrefGBC gbcRendererComponent = new PrefGBC(0, 9);
        // Full weight in both directions lets the renderer take any spare space when it is shown.
        gbcRendererComponent.setWeight(1.0D, 1.0D);
        gbcRendererComponent.setSpan(0, 0);
        gbcRendererComponent.anchor = GridBagConstraints.LINE_START;
        gbcRendererComponent.fill = GridBagConstraints.BOTH;               
        dataPanel.add(m_prefValueRendererComponent, gbcRendererComponent);

        // The Save/Edit PreferenceObject buttons
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.setOpaque(m_opacity);
        m_saveButton = new iButton(registry
                .getString("savePreference.NAME"), registry
                .getImageIcon("save.ICON"));
        m_saveButton.setToolTipText(registry.getString("savePreference.TOOLTIP"));
        m_saveButton.setOpaque(m_opacity);
        m_saveButton.setMargin(new Insets(0, 0, 0, 0));
        m_saveButton.setEnabled(false);
        // Edit preference definition button
        m_editButton = new iButton(registry
                .getString("editPreference.NAME"), registry
                .getImageIcon("editor.ICON"));
        m_editButton.setToolTipText(registry.getString("editPreference.TOOLTIP"));
        m_editButton.setOpaque(m_opacity);
        m_editButton.setMargin(new Insets(0, 0, 0, 0));
        m_editButton.setEnabled(false);
        // The list panel's edit action stays off until a preference is loaded.
        preferenceListPanel.setEditEnable(false);

        // Only definition panels get an Edit button. Instance panels still create it, because the
        // listeners read its text and enabled state.
        if (definition)
        {
            buttonPanel.add(m_editButton);
        }
        buttonPanel.add(m_saveButton);
        
        // Listeners are added only after every widget exists, because each one refers to several
        // of them.
        this.addActionListeners();

        // Base Panel initialization
        setLayout(new VerticalLayout(HORIZONTAL_SPACING_BETWEEN_WIDGETS, 5, 5, 5,
                0));
        setOpaque(m_opacity);
 
        // Add buttons panel to the preference base faceplate
        add("bottom.bind", buttonPanel);

        // Vertical glue added to the data panel so that the remaining
        // vertical space is taken up.
        PrefGBC glueGBC = new PrefGBC(0, 9);
        // The glue shares cell (0, 9) with the renderer and takes the leftover vertical space.
        glueGBC.setWeight(1.0, 1.0);
        glueGBC.setSpan(0, 0);
        glueGBC.anchor = GridBagConstraints.WEST;
        glueGBC.fill = GridBagConstraints.BOTH;
        // add the glue into the data panel
        dataPanel.add((Box.createVerticalGlue()), glueGBC);  
        dataPanel.setOpaque(m_opacity);
        
     

        // The data grid is wrapped in a borderless scroll pane so the form scrolls when the panel
        // is shorter than the fields.
        JScrollPane container = new JScrollPane(dataPanel);
        container.setOpaque(m_opacity);
        container.getViewport().setOpaque(m_opacity);
    	container.setBorder(BorderFactory.createEmptyBorder());
        add("unbound.bind.top.left", container);
        // Set the panel state
        setPanelState(definition, false);
    }

	private void addActionListeners()
	{
		// On a type change both single-value widgets are hidden first, then the renderer (given a
		// component for the new type), the date component or the text field is shown, depending on
		// the multiple and type combos.
		this.m_typeComboBox.addActionListener(new ActionListener()
    	{
           public void actionPerformed(ActionEvent actionEvent)
          {
        	   m_valueDateButton.setVisible(false);        	   
        	   m_valuesTextField.setVisible(false);
               if (isMultiValued())
               {      
                   m_prefValueRendererComponent.setVisible(true);
                   m_prefValueRendererComponent.addPreferenceTypeComponent(getPreferenceType());
                   m_valueLabel.setText(registry.getString("values.NAME"));
               }
               else
               { 
                   m_prefValueRendererComponent.setVisible(false);
                   boolean isDateType = (getPreferenceType() == TCPreferenceType.DATE_TYPE);
                   if(isDateType){
                       m_valueDateButton.setVisible(true); 
                       m_valueLabel.setText(registry.getString("value.NAME"));
                       
                   }
                   else{
                	   m_valuesTextField.setVisible(true);
                       m_valueLabel.setText(registry.getString("value.NAME"));
                   }
               }
              // Values that were valid for the old type may not parse for the new one, so Save is
              // re-checked.
              validateValueFields();               
          }
	
    });
    
     // Listens to changes in the environment variable combo box
    m_envCombo.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
          // A change of env value only re-checks whether Save may be enabled.
          validateValueFields();
        }
      });
    
    // Losing focus is handled like a selection, so a choice typed or left in the field is also
    // acted on.
    this.m_multipleValueComboBox.getTextField().addFocusListener(new FocusAdapter()
    {
        public void focusLost(FocusEvent e) 
        {
            // Compares with the stored value "true", not the localized label. Any other selection
            // goes through multiToSingleError, which may ask for confirmation.
            if(m_multipleValueComboBox.getSelectedItem().equals("true"))
            {
                enableArrayRenderer();
                m_showError=false;
            } else
            {
                multiToSingleError();
            }
        }
    });
    //Listens to changes in the Multiple Combo Box
    m_multipleValueComboBox.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            if(m_multipleValueComboBox.getSelectedItem().equals("true"))
            {
                enableArrayRenderer();
                m_showError=false;
            } else
            {
               multiToSingleError();
            }
        }
    });
    
    // Listen to changes in the description text area
    m_descriptionTextArea.addKeyListener(new KeyAdapter()
    {
        public void keyReleased(KeyEvent notification)
        {
            // Key presses re-check Save only while the description is editable, so typing into a
            // read-only form changes nothing.
            if (m_descriptionTextArea.isEditable())
            {
                validateValueFields();
            }
        }
    });
    
    // Listen to changes in the values text field
    m_valuesTextField.addKeyListener(new KeyAdapter()
    {
        public void keyReleased(KeyEvent notification)
        {
            if (m_valuesTextField.isEditable())
            {
                // Resets the text colour to black because the read-only state may have left the
                // field grey.
                validateValueFields();
                m_valuesTextField.setForeground(Color.BLACK);
            }
        }
    });
    
    // Listen to changes in the date value widget
    m_valueDateButton.getDateViewModel().addPropertyChangeListener(new PropertyChangeListener()
    {               
        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getSource() == m_valueDateButton.getDateViewModel())
            {
               // Date and time changes are ignored when the old or new value is null or empty, so
               // setting or clearing the widget does not trigger validation. "textEnabled" passes
               // this step, and every other property is dropped.
               if(event.getPropertyName().equals("selectedDateOnly") || event.getPropertyName().equals("selectedTimeOnly"))
               {                   
                   // The old and new values of these events must be Strings.
                   String oldValue = (String)event.getOldValue();                  
                   String newValue = (String)event.getNewValue();    
                   if(newValue == null || oldValue == null)
                   {
                       return;
                   }
                   
                   if(((String.valueOf(newValue)).isEmpty()) || ((String.valueOf(oldValue)).isEmpty()))
                   {
                       return;
                   } 
               }
               else if(!event.getPropertyName().equals("textEnabled"))
               {
                   return;
               }
               // Only date or time changes revalidate, and only while the widget is on screen and
               // its model is enabled. A "textEnabled" event therefore never reaches
               // validateValueFields.
               if(m_valueDateButton.isShowing() && m_valueDateButton.getDateViewModel().isEnabled()
                       && (event.getPropertyName().equals("selectedTimeOnly") || event.getPropertyName().equals("selectedDateOnly")))
               {
            	   validateValueFields();
               }
            }
        }
    });
    // Saves the preference when the save button is pressed.
    m_saveButton.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {              
            String preferencename = getPreferenceName();
            // When Edit is disabled the form is creating a new definition, so an existing name
            // blocks the save, disables Save and returns focus to the name. When Edit is enabled
            // the existing definition is being updated.
            if(preferenceService.isDefinitionExistForPreference(preferencename)){ 
                if ( ! m_editButton.isEnabled()) {                                        
                    // The preference already exists - stop the creation
                    String message = registry.getStringWithSubstitution("prefAlreadyExist.MESSAGE",preferencename);
                    String title =  registry.getString("prefAlreadyExist.TITLE");
                    m_saveButton.setEnabled(false);                             
                    MessageBox.post(message, title, 1);   
                    m_nameTextField.requestFocus();                                                          
               } else { 
                   if(m_definitionPanel){
                    savePreferenceOperation(true);
                  }else{
                    savePreferenceOperation(false);
                  }
               }
            }else{                       
                if (m_definitionPanel){
                    savePreferenceOperation(true);
                } else {
                    savePreferenceOperation(false);
                }
            }                         
        }
    });
    
    // Toggles between editing and cancelling the edit of a definition.
    m_editButton.addActionListener(new ActionListener()
    {              
        public void actionPerformed(ActionEvent e)
        {  
            // The button text is the edit state. The Edit label starts editing and switches to the
            // Cancel label; the Cancel label reloads the object. The button does nothing in
            // instance panels.
            if(m_definitionPanel){
            String button = m_editButton.getText();
            if(button.equals(registry.getString("editPreference.NAME")))
              {               
                m_editButton.setText(registry
                        .getString("cancelPreference.NAME"));
                m_editButton.setToolTipText(registry
                        .getString("cancelPreference.TOOLTIP"));
                m_editButton.setIcon(registry.getImageIcon("eraser.ICON"));  
                enableEditDefinitionOperation();
                } 
                else if(button.equals(registry.getString("cancelPreference.NAME"))){
                    cancelEditDefinition();
                }
             }         
            }         
    });
    
    // Listens to changes in the category combo box.
    m_categoriesComboBox.addActionListener(new ActionListener()
    {               
        public void actionPerformed(ActionEvent e)
        {              
            // Picking a category only re-checks whether Save may be enabled.
            validateValueFields();               
        }
    });   

    // Listens to changes in the category text field once there is a focus lost event.
    m_categoriesComboBox.getTextField().addFocusListener(new FocusListener()
    {              
        public void focusLost(FocusEvent e)
        {              
           
            // The entered text must equal one of the service's categories exactly, including case.
            // An unknown or empty entry is replaced by the grey placeholder and Save is disabled.
            // The validation that follows then also counts the category as empty.
            boolean containsCategory = false;
            String currentCategory = getPreferenceCategory();
            
            // Get all the current categories
            String[] categoryList = preferenceService.askAllCategories();
            
            if(categoryList != null){
                   // Check whether the entered category exists
                for(String category : categoryList)
                  {
                      if(category.equals(currentCategory)){
                          containsCategory = true;
                          break;
                      }
                  }
            }
            
            if (( ! containsCategory) || (currentCategory == null) || (currentCategory.isEmpty())){
                // The category doesn't already exist disable the save button
                m_categoriesComboBox.getTextField().setText(registry.getString("searchCategory.MESSAGE"));
                m_categoriesComboBox.getTextField().setForeground(Color.GRAY);
                m_saveButton.setEnabled(false);
            } else {
                m_categoriesComboBox.getTextField().setForeground(Color.BLACK);               
            }
               validateValueFields();               
        }

        @Override
        public void focusGained(FocusEvent e)
        {        
           // Entering a field that shows the placeholder clears it, so the user types into an
           // empty black field.
           String category = getPreferenceCategory();
            if(category != null && category.equals(registry.getString("searchCategory.MESSAGE")))
            {
                m_categoriesComboBox.getTextField().setText("");
                m_categoriesComboBox.getTextField().setForeground(Color.BLACK);
            }
              
           validateValueFields();
            
        }
    });    
    
    m_categoriesComboBox.getTextField().addKeyListener(new KeyAdapter()
    {
		public void keyReleased(KeyEvent event) {
			// Clearing the field by typing restores the grey placeholder.
			if(getPreferenceCategory().isEmpty())
			{
				 m_categoriesComboBox.getTextField().setText(registry.getString("searchCategory.MESSAGE"));
                 m_categoriesComboBox.getTextField().setForeground(Color.GRAY);
			}
		}
		
		public void keyPressed(KeyEvent event) {
			
			// keyPressed fires before the character is inserted, so the placeholder is removed
			// first and the typed character becomes the first character of the category.
			String category = getPreferenceCategory();
			if(category != null && category.equals(registry.getString("searchCategory.MESSAGE")))
            {
                m_categoriesComboBox.getTextField().setText("");
                m_categoriesComboBox.getTextField().setForeground(Color.BLACK);
            }			
		}
   });

    
    //Listens to changes in the Protection Scope Combo box
    m_protectionScopeCombo.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent actionEvent)
        {
            // A scope change only re-checks whether Save may be enabled.
            validateValueFields();
        }
    });
    
    // Listen to changes in the name text field
    m_nameTextField.addKeyListener(new KeyAdapter()
    {
        public void keyReleased(KeyEvent notification)
        {
            // Name edits revalidate only while the name is editable; during a definition edit the
            // name stays fixed.
            if (m_nameTextField.isEditable())
            {
                validateValueFields();
            }
        }
    });
    // Listen to changes in the name text field
    m_nameTextField.addFocusListener(new FocusListener()
    {
        @Override
        public void focusGained(FocusEvent e) {                       
        }      
     
        @Override
        public void focusLost(FocusEvent e) {
            // The duplicate check runs only while creating, that is with Edit disabled, and only
            // when the name is not empty. The service reference is fetched lazily if it has not
            // been set.
            boolean editpref = m_editButton.isEnabled();
            boolean isNameTextFieldEmpty = m_nameTextField.getText().isEmpty();
            String prefname = getPreferenceName();
            if (!editpref && ! isNameTextFieldEmpty) {
                if(preferenceService == null)
                {
                    preferenceService = session.getPreferenceService();
                }
                if(preferenceService.isDefinitionExistForPreference(prefname))
                {
                    int userOption = getDuplicateDefinitionOption (prefname);                 
                    // 1: the user chose to change the name
                    if(userOption == 1)
                    {
                        m_saveButton.setEnabled(false);
                        m_nameTextField.requestFocus();
                    } else{
                        preferenceListPanel.setSelectionForPreference(prefname);
                    }
                }
            }
        } 
        
        /**
         * Show a dialog to ask if the user wants to switch to the definition
         * or change the name of the preference
         * 
         * @param prefName
         * @return the answer of the dialog
         */
        private int getDuplicateDefinitionOption (String prefName) {
            
            // Yes is relabelled switch and No is relabelled change. The caller treats an answer of
            // 1 as change and anything else as switch.
            String message = registry.getStringWithSubstitution(
                    "prefAlreadyExist.MESSAGE", prefName);
            String title = registry.getString("prefAlreadyExist.TITLE");      
           
            // The active desktop frame is the dialog's parent, so the dialog opens over the main
            // window.
            final Frame objFrame = com.teamcenter.rac.aifrcp.AIFUtility.getActiveDesktop().getFrame();
            ConfirmationDialog dialog = new ConfirmationDialog(objFrame,
                    title, message, false, null, null, null);
            dialog.setYesButtonText(registry.getString("switch.NAME"));
            dialog.setNoButtonText(registry.getString("change.NAME"));
            dialog.setVisible(true);
            return dialog.getAnswer();
        }            
    });
}
   
// Save is enabled on both this panel and the list panel only when scope, category, env, type,
// multiplicity, name, description and values all pass; otherwise both are disabled. Listeners call
// it after nearly every edit.
public void validateValueFields() {
    boolean isProtestionScopeEmpty=true;
    if((getPreferenceProtectionScope()!= TCPreferenceProtectionScope.INVALID_PROTECTION_SCOPE))
    {
        isProtestionScopeEmpty=false;
    }
    boolean isCategoryEmpty=true;
    // The category counts as present unless it is null or equals the localized search placeholder.
    if((getPreferenceCategory()!=null && !getPreferenceCategory().equals(registry.getString("searchCategory.MESSAGE"))))
    {
        isCategoryEmpty=false;
    }
    boolean isEnviromentVarEmpty=true;
    if(!(getSelectedEnv()== null))
    {
        isEnviromentVarEmpty=false;
    }
    boolean isTypeEmpty=true;
    if(!(getPreferenceType()== null))
    {
        isTypeEmpty=false;
    }
    boolean isMultiValEmpty=true;
    if(!(getSelectedMultiVal()== null))
    {
        isMultiValEmpty=false;
    }
    boolean isNameTextFieldEmpty=true;
    String nameFieldContent = "";
    if(m_nameTextField != null && m_nameTextField.getText() != null)
    {
        nameFieldContent = m_nameTextField.getText();
    }
    if(!(nameFieldContent.isEmpty()))
    {
        isNameTextFieldEmpty=false;
    }
    boolean isDescriptionTextFieldEmpty=true;
    String descriptionFieldContent = "";
    if(m_descriptionTextArea != null && m_descriptionTextArea.getText() != null)
    {
        descriptionFieldContent = m_descriptionTextArea.getText();
    }
    // Because of the final clause the description must contain text after trimming. For example "
    // " trims to length 0 and counts as empty whatever the required flag says.
    if((!(descriptionFieldContent.isEmpty())||(m_descriptionTextArea != null && !m_descriptionTextArea.isRequired()))&&(descriptionFieldContent.trim().length()>0))
    {
        isDescriptionTextFieldEmpty=false;
    }
    
    
    // An empty value array, such as an empty multi-value list, counts as valid and resets the
    // label. Otherwise every value is trimmed and checked, and the first failure stops the loop.
    String[] values = getPreferenceValues();
    boolean isVaildValue = false;
    if(values.length == 0)
    {
        m_valueLabel.setIcon(null);
        if(m_multipleValueComboBox.getTextField().getText().equals(registry.getString("multiple.NAME")))
        {
            m_valueLabel.setText(registry.getString("values.NAME"));
        }
        else{
            m_valueLabel.setText(registry.getString("value.NAME"));
        }
        isVaildValue = true;
    }
    
    for (int i = 0; i < values.length; i++)
   {
       values[i] = values[i].trim();
       // isValidValue also rewrites the value label, so the label reflects the last value checked.
       // For an integer type with values {"3", "x"}, "3" passes, "x" fails and the label shows the
       // error.
       if(isValidValue(values[i]))
       {
           isVaildValue = true;
       }
       else
       {
           isVaildValue=false;
           break;
       }   
   }
    if((isProtestionScopeEmpty==false)&&(isCategoryEmpty==false)&&(isEnviromentVarEmpty==false)&&(isTypeEmpty==false)&&(isMultiValEmpty==false)&&(isNameTextFieldEmpty==false)&&(isDescriptionTextFieldEmpty==false)&&(isVaildValue==true))
    {
        preferenceListPanel.setSaveEnable(true);
        m_saveButton.setEnabled(true);  
    }
    else
    {
        preferenceListPanel.setSaveEnable(false);
        m_saveButton.setEnabled(false);
    }
    
}

// Mirrors getSelectedEnv: the selected item, or the combo's text when nothing is selected.
private String getSelectedMultiVal()
{
    String multiValSelected = null;
    if (this.m_multipleValueComboBox != null)
    {
        multiValSelected =(String) this.m_multipleValueComboBox.getSelectedItem();
        if (multiValSelected == null || multiValSelected.isEmpty())
        {
            multiValSelected = this.m_multipleValueComboBox.getTextField().getText();
        }
    }
    return multiValSelected;
}
    
    /**
     * setPanelState - This method disable/enable widgets and set 
     * foregound/background colors of widgets in the base panel.
     * 
     * @param defnPanel
     *          - Template definition mode panel mode indicator
     * @param coloronly
     *          - Together with defnPanel, puts the panel into definition
     *            edit mode; otherwise the panel is made read only
     *          
     */
    private void setPanelState(boolean defnPanel, boolean coloronly) 
    {
       
        // Initialize mandatory property on required text components
        m_nameTextField.setRequired(false);
        // Required and mandatory flags are cleared first, so only the edit branch below turns them
        // back on.
        m_categoriesComboBox.setMandatory(false);
        m_descriptionTextArea.setRequired(false);
        
        if (m_prefObject != null) { 
            // Internal and interdependent preferences are made read-only with Save off first. The
            // branch below still runs afterwards and can change that state.
            if(this.m_prefObject.getPreferenceName().contains("_NOTREALPREF")){
                setReadOnlyComponents(this, false);
                this.setButtonState(false);
            } else if (this.isInterdependentPreference(this.m_prefObject.getPreferenceName())){
                setReadOnlyComponents(this, false);
                this.setButtonState(false);       
              } 
            // Edit mode opens the whole form for editing, resets the location label to overlay and
            // keeps Save off until validation passes. The name cannot change. Scope, env and
            // description open for every definition; category, type and multiple open only for
            // definitions that are not OOTB.
            if (defnPanel && coloronly)
            {
                // Template definition edit mode.
                setReadOnlyComponents(this, true);
                m_ValLocationText.setText(TCPreferenceLocation.OVERLAY_LOCATION.displayName());
                this.setButtonState(false);
                // Reset the widget foreground colors
                this.m_descriptionTextArea.setForeground(Color.BLACK);
                this.m_valuesTextField.setForeground(Color.BLACK);
                this.m_ValLocationText.setForeground(Color.BLACK);
                
                this.m_nameTextField.setEditable(false);
                this.m_nameTextField.setEnabled(false);
                this.m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
                this.m_protectionScopeCombo.setEnabled(true);
                
                if(!m_prefObject.isOOTBPreference())
                {
                    //Category, Type, Multiple are enabled for user defined preference definition
                    this.m_categoriesComboBox.setAutoCompleteSuggestive(true);
                    this.m_categoriesComboBox.setMandatory(true);
                    this.m_categoriesComboBox.setEditable(true);
                    this.m_categoriesComboBox.getTextField().setEditable(true);
                    this.m_categoriesComboBox.setEnabled(true);
                    
                    this.m_typeComboBox.setEnabled(true);
                    this.m_typeComboBox.getTextField().setForeground(Color.BLACK);
                    
                    //Enable "Multiple" combo box
                    this.m_multipleValueComboBox.setEnabled(true);
                    this.m_multipleValueComboBox.getTextField().setForeground(Color.BLACK);
                }
                
                this.m_envCombo.getTextField().setForeground(Color.BLACK);
                this.m_envCombo.setEnabled(true);                             
                
                this.m_descriptionTextArea.setRequired(true);            
                this.m_descriptionTextArea.setEnabled(true);
                this.setMultiValuesEnabled(true);               


            } else
            {
                // Read only mode: disable the base panel widgets.
                setReadOnlyComponents(this, false);
                // Set the widget foreground colors to gray
                this.m_descriptionTextArea.setForeground(Color.GRAY);
                this.m_valuesTextField.setForeground(Color.GRAY);
                this.m_nameTextField.setForeground(Color.GRAY);
                this.m_ValLocationText.setForeground(Color.GRAY);
                
                this.m_protectionScopeCombo.getTextField().setForeground(Color.GRAY);
                this.m_categoriesComboBox.getTextField().setForeground(Color.GRAY);
                this.m_envCombo.getTextField().setForeground(Color.GRAY);
                this.m_typeComboBox.getTextField().setForeground(Color.GRAY);
                this.m_multipleValueComboBox.getTextField().setForeground(Color.GRAY);
                
                this.m_protectionScopeCombo.setAutoCompleteSuggestive(false);
                this.m_protectionScopeCombo.setEditable(false);
                this.m_protectionScopeCombo.getTextField().setEditable(false);
                this.m_protectionScopeCombo.setEnabled(false);
                this.m_protectionScopeCombo.getTextField().setDisabledTextColor(Color.GRAY);
                
                this.m_categoriesComboBox.setAutoCompleteSuggestive(false);
                this.m_categoriesComboBox.setEditable(false);
                this.m_categoriesComboBox.getTextField().setEditable(false);
                this.m_categoriesComboBox.setEnabled(false);
                this.m_categoriesComboBox.getTextField().setDisabledTextColor(Color.GRAY);
                
                this.m_envCombo.setAutoCompleteSuggestive(false);
                this.m_envCombo.setEditable(false);
                this.m_envCombo.getTextField().setEditable(false);
                this.m_envCombo.setEnabled(false);
                this.m_envCombo.getTextField().setDisabledTextColor(Color.GRAY);
                
                this.m_typeComboBox.setAutoCompleteSuggestive(false);
                this.m_typeComboBox.setEditable(false);
                this.m_typeComboBox.getTextField().setEditable(false);
                this.m_typeComboBox.setEnabled(false);
                this.m_typeComboBox.getTextField().setDisabledTextColor(Color.GRAY);
                
                this.m_multipleValueComboBox.setAutoCompleteSuggestive(false);
                this.m_multipleValueComboBox.setEditable(false);
                this.m_multipleValueComboBox.getTextField().setEditable(false);
                this.m_multipleValueComboBox.setEnabled(false);
                this.m_multipleValueComboBox.getTextField().setDisabledTextColor(Color.GRAY);
                
                // The method is private, and every call in this class that reaches this branch
                // passes coloronly false, so the renderer's list, sort and add controls end up
                // disabled here.
                this.m_prefValueRendererComponent.list.setEnabled(coloronly);
                this.m_prefValueRendererComponent.ascSortButton.setEnabled(coloronly);
                this.m_prefValueRendererComponent.addButton.setEnabled(coloronly);
            }
        }else
        {
            // With no object loaded the whole form is read-only and Save is off.
            setReadOnlyComponents(this, false);
            this.setButtonState(false);
        }
    }

    
    /**
     * deletePreferenceOperation
     * 
     * Operation for deleting the selected preference definitions or the
     * selected preference value instances.
     */
    protected void deletePreferenceOperation(final boolean cascade) {

        // Runs as a queued session operation, off the caller's thread. It does nothing unless an
        // object is loaded. Failures are logged and shown in a message box, and the later form
        // reset is posted back to the event thread.
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            public void executeOperation() {

                try {
                    // Initialize the local reference based on the mode of this
                    // delete method
                    if (preferenceService == null) {
                        preferenceService = session.getPreferenceService();
                    }
                    
                    if (m_prefObject != null) {
                        // Cascade deletes the definitions of every selected preference by name in
                        // a single service call, then reloads the list.
                        if (cascade) {

                            // Remove the selected definitions
                            PreferenceObject[] prefdelobjlist = preferenceListPanel.getSelectedPreferences();
                            if (prefdelobjlist != null && prefdelobjlist.length > 0) {
                                String[] deletedprefList = new String[prefdelobjlist.length];

                                for (int i = 0; i < prefdelobjlist.length; i++) {
                                    deletedprefList[i] = prefdelobjlist[i].getPreferenceName();
                                }
                                preferenceService.deletePreferenceDefinition(deletedprefList);
                                preferenceListPanel.reloadPreferences();
                            }
                        }
                        
                        else
                        
                        {
                            // Delete instance
                            PreferenceObject[] prefdelobjlist = preferenceListPanel.getSelectedPreferences();
                            
                            if (prefdelobjlist != null && prefdelobjlist.length > 0) {
                                for (int i = 0; i < prefdelobjlist.length; i++) {
                                    // Each value instance is removed at the preference's own
                                    // location when nonSessionPreferenceInstancesLocation is -1,
                                    // otherwise at the nonSessionPreferenceFor component.
                                    TCPreferenceLocation location = prefdelobjlist[i].getValueLocation();
                                    if (nonSessionPreferenceInstancesLocation == -1) {
                                        preferenceService.removePreferenceInstanceAtLocation(location,
                                                prefdelobjlist[i].getPreferenceName());

                                    } else {
                                        preferenceService.removePreferenceInstancesAtLocations(new TCComponent[] { nonSessionPreferenceFor },
                                                new String[] { prefdelobjlist[i].getPreferenceName() });
                                    }
                                    boolean overlay        = false;
                                    
                                    // An overlay value without a cots value only clears the cached values
                                    if ((location == TCPreferenceLocation.OVERLAY_LOCATION) &&
                                            ( ! preferenceService.isInstanceAtLocation(prefdelobjlist[i].getPreferenceName(), 
                                                    TCPreferenceLocation.COTS_LOCATION))) {
                                            overlay = true;
                                        preferenceService.updateCacheValues(prefdelobjlist[i].getPreferenceName(), location, null);                                    
                                    }
                                    
                                    if (overlay == false) {
                                        TCPreferenceLocation[] locationref = new TCPreferenceLocation[]
                                                { location };
                                        String[] values = new String[] { prefdelobjlist[i].getPreferenceName() };
                                        preferenceService.removePreferencesFromCache(locationref, values);
                                    }
                                    
                                    clearAll();
                                }
                            } 
                            // Afterwards the list selection is cleared for session preferences, or
                            // the non-session target's preferences are reloaded.
                            if (nonSessionPreferenceInstancesLocation == -1) {                                
                              preferenceListPanel.setSelectedPreference("", TCPreferenceLocation.INVALID_LOCATION);
                            } else{
                                preferenceListPanel.setNonSessionPreferences(nonSessionPreferenceFor);  
                            }
                        } 
                        
                        
                        Utilities.invokeLater(new Runnable()
                        {                               
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // disableDefinitionCreation resets the widgets, so it runs
                                    // through Utilities.invokeLater; a TCException from it is only
                                    // logged.
                                    disableDefinitionCreation();
                                    
                                } catch (TCException e)
                                {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                    com.teamcenter.rac.util.MessageBox.post(e);
                }
            }
        };

        this.session.queueOperation(operation);
    }

    private void setButtonState(boolean  defnPanel) {
        // Changes only Save; the edit button is left as it is.
        this.m_saveButton.setEnabled(defnPanel);
    }
    
        
    /**
     * isInterdependentPreference - This preference tests to see if the
     * preference is a preference which depends on another preference.
     * 
     * @param prefname - The preference name
     * 
     * @return Boolean True - If the preference is an interdependent preference
     *                         Edits are not allowed
     *         Boolean False - If the preference is not an interdependent preferences
     *                         and all edits/creations are allowed.
     */
    public boolean isInterdependentPreference (String prefname) {

        boolean excludedpreference = false;
        boolean interdependent = false;
        
        // Exclusions are checked first and are case-sensitive substring matches. Any hit returns
        // false without looking at the interdependent list.
        String[] excludedPrefSequence = registry.getStringArray("excludedInterdependentPrefs");
        
        for (int i = 0; excludedPrefSequence != null && i < excludedPrefSequence.length; i++) {            
            if(prefname.equals(excludedPrefSequence[i])||(prefname.indexOf((excludedPrefSequence[i]))>=0))
            {   
                excludedpreference = true;
                break;
            }
        }
        
        if ( ! excludedpreference) {           
            String[] interDependentPreferenceNames = registry.getStringArray("interdependentPrefs");       
            for (int i = 0; interDependentPreferenceNames != null && i < interDependentPreferenceNames.length; i++) {
                // Case-insensitive substring match. For example, an entry "foo" marks "X_FOO_Y" as
                // interdependent unless an exclusion entry such as "X_FOO" also occurs in it.
                // Missing registry arrays skip their loop, giving false. prefname must not be
                // null.
                if (prefname.toLowerCase().indexOf(interDependentPreferenceNames[i].toLowerCase())>=0) {
                    interdependent = true;
                }
            }
        }
        
        return interdependent;
    }
    
/**
     * enableInstanceCreation - 
     * 
     * Set location to be the thresholds location and set the value field to be editable.
     * 
     */
    public void enableInstanceCreation() 
    {
        String value = "";
        // New instances go to the user location when nonSessionPreferenceInstancesLocation is -1,
        // otherwise to the nonSessionPreferenceFor component. The label is written as a display
        // label because getPreferenceValueLocation converts it back when saving.
        if (nonSessionPreferenceInstancesLocation == -1) {
         value = TCPreferenceLocation.convertToDisplayedLabel(session, TCPreferenceLocation.USER_LOCATION);
        } else {
          value = TCPreferenceLocation.convertToDisplayedLabel(session, nonSessionPreferenceFor);
        }
        
        this.m_ValLocationText.setText(value);
        this.m_ValLocationText.setToolTipText(value);

        // Initialize the value field
        this.m_valuesTextField.setForeground(Color.BLACK);
        // Shows the widget that matches the current multiple and type settings and makes it
        // editable.
        setValueFieldVisibility(true);
    }


   /**
     * enableDefinitionCreation - 
     * 
     * Set location to be overlay and set the value field to be editable.
     * 
     */
    public void enableDefinitionCreation() 
    {
        // Release the originally loaded PreferenceObject
        this.m_prefObject = null;
      
        // Initialize the location to the default overlay location and 
        // disable editing on this location value field.
        this.m_ValLocationText.setText(TCPreferenceLocation.OVERLAY_LOCATION.displayName());
        this.m_ValLocationText.setEnabled(false);
        setReadOnlyComponents(this, true);    
        // clearAll, called last, ends by disabling Save again, so Save stays off until
        // validateValueFields passes.
        this.m_saveButton.setEnabled(true);
        this.m_editButton.setEnabled(false);
        this.preferenceListPanel.setEditEnable(false);
        this.m_detailsTextArea.setEditable(false);
        this.m_detailsTextArea.setEnabled(false);
        this.m_detailsTextArea.setDisabledTextColor(Color.GRAY);
        this.m_detailsTextArea.setBackground( new Color(218, 215, 207)) ;        
        this.m_detailsTextArea.setText(registry
                .getString("saveDefinition.MESSAGE"));

        this.m_descriptionTextArea.setForeground(Color.BLACK);
        this.m_valuesTextField.setForeground(Color.BLACK);
        this.m_nameTextField.setForeground(Color.BLACK);
        this.m_ValLocationText.setForeground(Color.BLACK);  
        this.m_multipleValueComboBox.getTextField().setForeground(Color.BLACK);
        
        // Enable the multiple value renderer
        this.setMultiValuesEnabled(true);   
        this.m_prefValueRendererComponent.list.setEnabled(true);
        this.m_prefValueRendererComponent.ascSortButton.setEnabled(true);
        this.m_prefValueRendererComponent.addButton.setEnabled(true);
        
        // Clear all panel fields when starting an operation of this type
        this.clearAll();
        
        
    }

    /**
     * disableDefinitionCreation - 
     * 
     * Clear the panel fields and return the panel to its read only state.
     * 
     * @throws TCException
     * 
     */
    public void disableDefinitionCreation() throws TCException
    {
        // Clears the fields, then makes the whole form read-only. setPanelState sees a null object
        // and leaves Save off.
        this.clearAll();
        
        this.m_ValLocationText.setText("");
        this.m_ValLocationText.setEnabled(false);
        setReadOnlyComponents(this, false);              
        this.m_saveButton.setEnabled(false);
        this.m_editButton.setEnabled(false);
        this.preferenceListPanel.setEditEnable(false);
        this.m_detailsTextArea.setEditable(false);
        this.m_detailsTextArea.setEnabled(false);
        this.m_detailsTextArea.setBackground( new Color(218, 215, 207)) ;
        this.m_detailsTextArea.setDisabledTextColor(Color.GRAY);
        this.m_detailsTextArea.setText(registry
                .getString("createDefinition.MESSAGE"));       
        // Set the panel state for definition editing m_valuesTextField 
        this.setPanelState(true, false);

        // Clear the selection of the combo boxes
        this.m_categoriesComboBox.setSelectedIndex(-1);
        // clearAll had selected the first entry of each combo; index -1 removes those selections
        // so the form shows nothing.
        this.m_envCombo.setSelectedIndex(-1);
        this.m_typeComboBox.setSelectedIndex(-1);
        this.m_protectionScopeCombo.setSelectedIndex(-1);
        this.m_multipleValueComboBox.setSelectedIndex(-1);
    }
    /**
     * deleteDefinition - 
     * 
     * Delete the preferences definition and values deletes all value instances, 
     * as well as the definition.
     * 
     */
    public boolean deleteDefinition()
    {
       
    	String message = registry.getString("okToDeleteDefn.NAME");
    	String title = registry.getString("deletePreference.TITLE");
        // Only an answer of 2 queues the cascade delete. A true return means the delete was
        // queued, not that it has finished.
        int userOption = ConfirmationDialog.post(title, message);
        if (userOption == 2)
        {
        	deletePreferenceOperation(true);  
        	m_isDeleteTrue = true;
        }
        else
        {
        	m_isDeleteTrue = false;
        }
        return m_isDeleteTrue;
    }
    
    /**
     * deleteInstance - 
     * 
     * 
     * Deletes only value instances, and retains the definition.
     * 
     */    
    public boolean deleteInstance()
    {
        String message = registry.getString("okToDelete.NAME");
    	String title = registry.getString("deletePreference.TITLE");
        // Same confirmation as deleteDefinition, but the queued delete removes value instances and
        // keeps the definition.
        int userOption = ConfirmationDialog.post(title, message);
        if (userOption == 2)
        {
        	deletePreferenceOperation(false);   
        	m_isDeleteTrue = true;
        }
        else
        {
        	m_isDeleteTrue = false;
        }
        return m_isDeleteTrue;
    }
 
    /**
     * cancelEditDefinition - 
     * 
     * Cancel the Edit operation without changes and reload the preference.
     * 
     */
    protected void cancelEditDefinition()
    {       
        // Returns to read-only, restores the Edit label that marks editing as finished, then
        // reloads the object with a selection count of 1 so unsaved widget values are discarded.
        setPanelState(true, false);
        m_editButton.setText(registry
                .getString("editPreference.NAME"));
        m_editButton.setToolTipText(registry
                .getString("editPreference.TOOLTIP"));
        m_editButton
                .setIcon(registry.getImageIcon("editor.ICON"));
        m_editButton.setEnabled(true);
        preferenceListPanel.setEditEnable(true);
        preferenceListPanel.setSaveEnable(false);
        load(this.m_prefObject, 1);
        this.setMultiValuesEnabled(true);
       
    }
    
    /**
     * enableEditDefinitionOperation
     * 
     * Enable the panel to a state allowed for saving changes to the
     * preference template definition. To allow editing the widget control color
     * text and background of the widgets must be set. 
     * 
     */
    protected void enableEditDefinitionOperation()
    {
    	if(m_prefObject != null)
    	{
    		 // Interdependent preferences are kept read-only and the details area explains why;
    		 // the Edit label is left unchanged here.
    		 if (this.isInterdependentPreference(this.m_prefObject.getPreferenceName()))
             {
                 setPanelState(true, false);
                 m_detailsTextArea.setText(registry.getStringWithSubstitution("noEditAllowedForInterDependent.MESSAGE", m_prefObject.getPreferenceName()));
             } else
              {
                  // Opens the form for editing, then locks the name and details again.
                  setPanelState(true, true);
                  setReadOnlyComponents(m_nameTextField, false);
                  setReadOnlyComponents(m_detailsTextArea, false);

                  //Keep them read only for OOTB pref
                  if(m_prefObject.isOOTBPreference())
                  {
                      setReadOnlyComponents(m_categoriesComboBox, false);
                      setReadOnlyComponents(m_typeComboBox, false);
                      setReadOnlyComponents(m_multipleValueComboBox, false);
                  }
                
                  //Disable Protection Scope combo if the preference's protection scope is system
                  if(m_prefObject.getPreferenceProtectionScope() == TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE)
                  {
                      setReadOnlyComponents(m_protectionScopeCombo, false);

                      this.m_protectionScopeCombo.setAutoCompleteSuggestive(false);
                      this.m_protectionScopeCombo.setEditable(false);
                      this.m_protectionScopeCombo.getTextField().setEditable(false);
                      this.m_protectionScopeCombo.setEnabled(false);
                      this.m_protectionScopeCombo.getTextField().setDisabledTextColor(Color.GRAY);
                      
                      //Get Location
                      String location = TCPreferenceLocation.convertToDisplayedLabel(session,m_prefObject.getValueLocation());
                      m_ValLocationText.setText(location);
                      m_ValLocationText.setToolTipText(location);
                      
                  }else{
                      //Set Protection Scope to editable
                      setReadOnlyComponents(m_protectionScopeCombo, true);

                      this.m_protectionScopeCombo.setAutoCompleteSuggestive(true);
                      this.m_protectionScopeCombo.setEditable(true);
                      this.m_protectionScopeCombo.getTextField().setEditable(true);
                      this.m_protectionScopeCombo.setEnabled(true);
                      
                      //Determine the location
                      String location = "";
                      // Other scopes become editable, and the location is chosen as in load: the
                      // object's own location when nonSessionPreferenceInstancesLocation is -1,
                      // otherwise the list panel's selection, with the "all of logged in user"
                      // entry replaced by the object's location.
                      if(nonSessionPreferenceInstancesLocation == -1)
                      {
                          location = TCPreferenceLocation.convertToDisplayedLabel(session, m_prefObject.getValueLocation());
                      }
                      else {
                          location = this.preferenceListPanel.getLocationComboBoxSelection();
                          if(location.equalsIgnoreCase(registry
                                  .getString("allOfLoggedInUser.NAME"))){
                              location = TCPreferenceLocation.convertToDisplayedLabel(session, m_prefObject.getValueLocation());
                          }
                      }
                      //Set location
                      m_ValLocationText.setText(location);
                      m_ValLocationText.setToolTipText(location);
                     
                   }
                  // For multi-valued preferences the list and sort controls are enabled, and Save
                  // stays off until a change passes validation.
                  if(isMultiValued())
                  {
                      this.setMultiValuesEnabled(true);
                      m_prefValueRendererComponent.ascSortButton.setEnabled(true);
                      m_prefValueRendererComponent.list.setEnabled(true);
                      m_saveButton.setEnabled(false);
                  }
                  
              } 
    	}
    	else
    	{
    		 // Disable the operations.
            m_editButton.setEnabled(false);
            preferenceListPanel.setEditEnable(false);
            m_saveButton.setEnabled(false);
    	}
    	 		
    }
    
    /**
     * savePreferenceOperation
     * 
     * Operation method for completing TCPreferenceService create, update or save
     * method.
     */
    protected void savePreferenceOperation(final boolean definition) 
    {        
        
        // Runs as a queued session operation. Any exception is kept in error, logged and then
        // shown to the user.
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            public void executeOperation()
            {
                // Resources for each operation
                Exception error = null;
                
                // The String array object that maps with the value.
                String values[] = null;
                try {        
                    // Initialize the local reference based on the mode of this
                    // operation.
                    String prefName = getPreferenceName();
                    if (preferenceService == null)
                    {
                        preferenceService = session.getPreferenceService();
                    }
                  
                    // Get the panel values
                    values = getPreferenceValues();
                    
                    // Reverses the conversion done in load: the widget's display text is parsed
                    // with its own formatter and re-rendered in the dd-MMM-yyyy HH:mm storage
                    // pattern.
                    if(m_valueDateButton.isVisible())
                    {
                        Date curDate = new Date();
                        curDate = m_valueDateButton.getDateViewModel().getFormatter().parse(values[0]);
                        values[0] = defaultDateFormat.format(curDate);
                    }
                  
                    preferenceListPanel.setSaveEnable(false);
                    TCPreferenceLocation currentLocation = getPreferenceValueLocation();
                    // If Protection scope of the preference is Admin save the preference at COTS level
                    if(getPreferenceProtectionScope() == TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE){
                    	currentLocation = TCPreferenceLocation.COTS_LOCATION;
                    }
                    // A non-session target gets its values written directly at the
                    // nonSessionPreferenceFor component. Otherwise an instance save writes at
                    // currentLocation, and a definition save creates the definition at the overlay
                    // location.
                    if (nonSessionPreferenceInstancesLocation != -1)
                    {
                    	preferenceListPanel.setSaveEnable(false);
                        preferenceService.setStringValuesAtLocation( prefName, 
                        		values,
                                nonSessionPreferenceFor);
                    } else {
                        if ( ! definition )
                        {
                            preferenceService.setStringValuesAtLocation(prefName,
                            		values,
                                   currentLocation);
                            // After a COTS write the cache update below uses the overlay location
                            // instead.
                            if(currentLocation == TCPreferenceLocation.COTS_LOCATION){
                            	currentLocation = TCPreferenceLocation.OVERLAY_LOCATION;
                            }                                                
                        }
                        else
                        {
                            preferenceService.create(prefName,
                                    getPreferenceProtectionScope(),
                            		getPreferenceDescription(), 
                                    getPreferenceCategory(),
                                    getPreferenceType(),
                                    isMultiValued(),
                                    isEnvEnabled(),
                                    TCPreferenceLocation.OVERLAY_LOCATION,
                                    "Teamcenter",
                                    values);
                            if(currentLocation == TCPreferenceLocation.COTS_LOCATION){
                            	currentLocation = TCPreferenceLocation.OVERLAY_LOCATION;
                            }
                        }
                    }
                    // Names containing "iman" in any case are replaced by getDeimanizedPreference,
                    // and the user is told the old and new names.
                    if (prefName.toLowerCase().contains("iman")) {
                        String oldName = prefName;
                        prefName = preferenceService.getDeimanizedPreference(prefName);

                        MessageBox.post(registry.getStringWithSubstitution(
                                "nameDeImanization.MESSAGE", oldName, prefName),
                                registry.getString("preferenceName.TITLE"),
                                2);
                    }
                    // Session saves always update the cache, either updating an existing
                    // definition or adding a new one.
                    if (nonSessionPreferenceInstancesLocation == -1)
                    {
                        if (preferenceService.isDefinitionExistForPreference(prefName))
                        {
                            preferenceService
                                    .updateCacheDefinitionAndValues(prefName, 
                                            getPreferenceProtectionScope(), 
                                            getPreferenceDescription(), 
                                            getPreferenceCategory(),
                                            getPreferenceType(), 
                                            isMultiValued(), 
                                            isEnvEnabled(),                                                                                       
                                            currentLocation, 
                                            values);
                        }
                        else
                        {
                            preferenceService
                            .updateCacheForNewDefinition(prefName, 
                                        getPreferenceProtectionScope(), 
                                        getPreferenceDescription(), 
                                        getPreferenceCategory(),
                                        getPreferenceType(), 
                                        isMultiValued(), 
                                        isEnvEnabled(),                                                                                       
                                        currentLocation,
                                        values);
                        }
                    } else
                    {
                        // Only update the cache if the location belongs to the session
                        boolean loggeduser = false;
                        
                        // Non-session saves update the cache only when the target belongs to the
                        // logged-in session: a group member or user with the same user id, the
                        // current role or the current group. Any other component type skips the
                        // update.
                        if (nonSessionPreferenceFor instanceof TCComponentGroupMember)
                        {
                            TCComponentUser user = ((TCComponentGroupMember)nonSessionPreferenceFor).getUser();
                            
                            if (user.getUserId().equals(session.getUser().getUserId()))
                            {
                            	loggeduser = true;
                            }
                            
                        } else if (nonSessionPreferenceFor instanceof TCComponentUser)
                        {
                            if (((TCComponentUser)nonSessionPreferenceFor).getUserId().equals(session.getUser().getUserId()))
                            {
                            	loggeduser = true;
                            }
                        } else if (nonSessionPreferenceFor instanceof TCComponentRole)
                        
                        {
                            if (session.getRole().equals(nonSessionPreferenceFor))
                            {
                            	loggeduser = true;
                            }
                        }  
                        else if(nonSessionPreferenceFor instanceof TCComponentGroup)
                        {
                        	if(session.getGroup().equals(nonSessionPreferenceFor))
                        	{
                        		loggeduser = true;
                        	}
                        }
                        if (loggeduser)
                        {
                            if (preferenceService
                                    .isDefinitionExistForPreference(prefName))
                            {
                                preferenceService
                                        .updateCacheDefinitionAndValues(prefName,
                                        		getPreferenceProtectionScope(), 
                                        		getPreferenceDescription(), 
                                                getPreferenceCategory(),
                                                getPreferenceType(), 
                                                isMultiValued(), 
                                                isEnvEnabled(), 
                                                currentLocation, 
                                                values);
                            }
                            else
                            {
                                preferenceService
                                        .updateCacheForNewDefinition(prefName,
                                        		getPreferenceProtectionScope(), 
                                        		getPreferenceDescription(), 
                                                getPreferenceCategory(),
                                                getPreferenceType(), 
                                                isMultiValued(), 
                                                isEnvEnabled(), 
                                                currentLocation, 
                                                values);
                            }
                        }
                    
                       
                        
                    }
                } catch (Exception e) {
                    error = e;
                    logger.error(e.getLocalizedMessage(), e);
                
                }
                
                if (error != null )
                {
                    // Display an error in the pop up
                    MessageBox.post(error);
                        // A failed definition save stops here. A failed instance save still
                        // continues to the reselect below.
                        if (definition) return;
                }
                // UI follow-up runs on the event thread. The name is resolved again for "iman" so
                // the list selects the renamed preference, then the form returns to read-only with
                // an editable value field and Edit on.
                Utilities.invokeLater(new Runnable()
                {
                    public void run()
                    {                             
                        // Perform post saving definition and select the node in the table
                        // and tree.
                        String prefName = getPreferenceName();
                        if (prefName.toLowerCase().contains("iman")) {
                            prefName = preferenceService.getDeimanizedPreference(prefName);
                        }
                     if (nonSessionPreferenceInstancesLocation == -1)
                      {                      
                        preferenceListPanel.setSelectedPreference(prefName, getPreferenceValueLocation());                         
                      } else{                        
                        preferenceListPanel.setNonSessionPreferences(nonSessionPreferenceFor);
                        preferenceListPanel.makeSelectionFromPreferencesListTable(prefName);
                      }
                        // Set the panel state after selecting the preference
                        setPanelState(true, false);
                        setReadOnlyComponents(m_valuesTextField, true);
                        m_editButton.setEnabled(true);
                        preferenceListPanel.setEditEnable(true);
                        preferenceListPanel.setSaveEnable(false);
                        m_saveButton.setEnabled(false);
                        performPostCreate();
                    }
                });
            }
        };

        this.session.queueOperation(operation);
    }
    
    /**
     * clearAll - 
     * 
     * Clears all of the features that the creator had entered or selected. 
     * 
     */
    protected void clearAll()
    {
        // Resets the form to a blank new definition. The name is required and editable, scope,
        // env, type and multiple select their first entry, category shows the placeholder and is
        // mandatory, and the description is required.
        this.m_nameTextField.setRequired(true);
        this.m_nameTextField.setText("");
        this.m_nameTextField.setEditable(true);
        this.m_nameTextField.setEnabled(true);
        
        this.m_protectionScopeCombo.setSelectedIndex(0);
        this.m_protectionScopeCombo.setAutoCompleteSuggestive(false);
        this.m_protectionScopeCombo.setEditable(false);
        this.m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
        this.m_protectionScopeCombo.setEnabled(true);
        
        this.m_categoriesComboBox.getTextField().setText(registry.getString("searchCategory.MESSAGE"));
        this.m_categoriesComboBox.setAutoCompleteSuggestive(true);
        this.m_categoriesComboBox.setMandatory(true);
        this.m_categoriesComboBox.setEditable(true);
        this.m_categoriesComboBox.getTextField().setEditable(true);
        this.m_categoriesComboBox.setEnabled(true);
        
        this.m_envCombo.setSelectedIndex(0);
        this.m_envCombo.setAutoCompleteSuggestive(false);
        this.m_envCombo.setEditable(false);
        this.m_envCombo.getTextField().setForeground(Color.BLACK);
        this.m_envCombo.setEnabled(true);
        
        this.m_typeComboBox.setSelectedIndex(0);
        this.m_typeComboBox.setAutoCompleteSuggestive(false);
        this.m_typeComboBox.setEditable(false);
        this.m_typeComboBox.setEnabled(true);
        this.m_typeComboBox.getTextField().setForeground(Color.BLACK);
        
        this.m_multipleValueComboBox.setSelectedIndex(0);
        this.m_multipleValueComboBox.getTextField().setEditable(false);
        this.m_multipleValueComboBox.setAutoCompleteSuggestive(false);
        this.m_multipleValueComboBox.setEditable(false);
        this.m_multipleValueComboBox.setEnabled(true);
        this.m_multipleValueComboBox.getTextField().setForeground(Color.BLACK);
        
        this.m_descriptionTextArea.setText("");
        this.m_descriptionTextArea.setRequired(true);            
        this.m_descriptionTextArea.setEnabled(true);
        
        // Only the value widget currently visible is cleared.
        if(m_valuesTextField.isVisible())
        {
            this.m_valuesTextField.setText("");
            this.m_valuesTextField.setForeground(Color.BLACK);
        }
        else if (m_valueDateButton.isVisible())
        {
            this.m_valueDateButton.getDateViewModel().setDate((Date)null);
        }
        else if(this.m_prefValueRendererComponent.isVisible())
        {
            this.m_prefValueRendererComponent.loadPreferenceObject(null);
        }
        // Save always ends disabled so a blank form cannot be saved.
        this.m_saveButton.setEnabled(false);
    }
    
    // Clears the fields, then makes the form read-only again.
    public void cancelCreateDefinition(){
        clearAll();        
        setPanelState(true, false);
    }
    
    public PreferenceObject getCurrentlyLoadedPreference(){
        // Returns a new PreferenceObject built with the constructor from the loaded one, rather
        // than the field itself; null when nothing is loaded.
        return (m_prefObject == null) ? null : new PreferenceObject(m_prefObject);
    }

    @Override
    protected void savePreference(boolean definition)
    {
        // The inherited save hook uses the same queued operation as the Save button.
        this.savePreferenceOperation(definition);
        
    }
    
    /**
     * setValueFieldSelection
     * 
     * Move the caret of the value field to the start.
     */
    public void setValueFieldSelection()
    {   
        // Moves the caret to the start so the beginning of a long value is visible.
        this.m_valuesTextField.setCaretPosition(0);
    }
    
    /*
     * Checks whether the value matches the selected preference type and
     * updates the value label accordingly.
     */
    public boolean isValidValue(String value)
    {
    	boolean isValid = false;
    	isValid = true;
    	TCPreferenceType preferenceType = getPreferenceType();
    	// Null or empty values count as valid. Types other than integer, double, logical and date
    	// are never rejected.
    	if(value != null)
    	{
    		if(!(value.isEmpty()))
    		{
    			value = value.trim();
    			if(preferenceType == TCPreferenceType.INTEGER_TYPE)
    			{
    				isValid = true;
    				try {
    				// Integer.parseInt accepts "12" but rejects "1.5" and "3000000000", which is
    				// above the int range.
    				Integer.parseInt(value);
    				}catch (NumberFormatException localNumberFormatException)
    				{
    					isValid = false;
    				}
    			}
    			else if(preferenceType == TCPreferenceType.DOUBLE_TYPE)
    			{
    				 isValid = true;
    				 try{
    					// Double.parseDouble accepts forms such as "1.5" and "1e3".
    					Double.parseDouble(value);
    				 }catch(NumberFormatException localNumberFormatException)
    				 {
    					 isValid = false;
    				 }
    			}
    			else if(preferenceType == TCPreferenceType.LOGICAL_TYPE)
    			{
    				isValid = true;
    			    try
                    {
                        // Logical values are valid unless isTrueOrFalse throws
                        // IllegalArgumentException.
                        preferenceService.isTrueOrFalse(value);
                    }
                    catch (IllegalArgumentException localIllegalArgumentException)
                    {
                        isValid = false;
                    }
    			}
    			else if(preferenceType == TCPreferenceType.DATE_TYPE)    			
    			{
    			    isValid = true;  			         			   
    			    try 
    			    {
    			        SimpleDateFormat formatter = m_valueDateButton.getDateViewModel().getFormatter();  			       
    			        // Dates are checked with the widget's own formatter.
    			        // SimpleDateFormat.parse reads from the start of the text, so extra text
    			        // after a valid date is still accepted.
    			        formatter.parse(value);
    			    }
    			    catch (ParseException localParseException)
    			    {
    			        isValid = false;                       
                    }
    			}
    		}
    		
    	}
    	// Side effect: a valid value resets the label to its single or plural form, matching the
    	// multiple combo's text. An invalid one shows the error icon and a message naming the
    	// expected type.
    	if(isValid)
    	{
    	    m_valueLabel.setIcon(null);
    	    if(m_multipleValueComboBox.getTextField().getText().equals(registry.getString("multiple.NAME")))
    	    {
    	        m_valueLabel.setText(registry.getString("values.NAME"));
    	    }
    	    else{
    	        m_valueLabel.setText(registry.getString("value.NAME"));
    	    }
    	}
    	else
    	{
    	    m_valueLabel.setIcon(registry.getImageIcon("error.ICON"));
    		m_valueLabel.setText(registry.getStringWithSubstitution("enterValidValue.MESSAGE", TCPreferenceType.convertType(preferenceType)));   		
    	}
        return isValid;
    }

    /**
     * Makes the string suitable for setting a Tooltip. Splits the string at the
     * nearest space after DESCRIPTION_TOOLTIP_MAX_WIDTH characters
     * 
     * @param text
     * @return the text wrapped in html with line breaks
     */
    public static String getTooltipReadyText(String text) {
        // Each pass looks for the next "<br/>" after index. If the text from index to that tag, or
        // to the end, is longer than 140 characters, the first space at or after index + 140
        // becomes "<br/>" and the search continues from there. The text must not be null.
        String retString = text;
        final String brTag = "<br/>";
        int spaceSeparator = 0;
        int nextBreakTag = 0;
        int index = 0;
        while (index < text.length()) {
            nextBreakTag = retString.indexOf(brTag, index + 1);
            // After DESCRIPTION_TOOLTIP_MAX_WIDTH characters look for the first space/line break
            if ((nextBreakTag == -1 && retString.length() - index > DESCRIPTION_TOOLTIP_MAX_WIDTH)
                    || nextBreakTag - index > DESCRIPTION_TOOLTIP_MAX_WIDTH) {

                // For example, a 200-character text whose only space is at 150 becomes 150
                // characters, "<br/>" and the remaining 49. A run with no space after the
                // 140-character mark, or with a space only as its last character, is left whole.
                spaceSeparator = retString.indexOf(" ", index
                        + DESCRIPTION_TOOLTIP_MAX_WIDTH);
                // If there is a space and there's at least anything to replace
                // the space with.
                if (spaceSeparator > 0
                        && (spaceSeparator < nextBreakTag || spaceSeparator < retString
                                .length() - 1)) {
                    retString = retString.substring(0, spaceSeparator) + brTag
                            + retString.substring(spaceSeparator + 1);
                    index = spaceSeparator;
                    continue;
                }
            }
            // Continue at the next break tag or stop if there is none
            if (nextBreakTag == -1) {
                index = retString.length();
            } else {
                index = nextBreakTag;
            }
        }
        // The html/body wrapper makes Swing render the tooltip as HTML so the inserted tags break
        // lines.
        retString = "<html><body>" + retString + "</body></html>";
        return retString;
    }
    
    public void enableArrayRenderer()
    {
        // Shows the renderer loaded from the current object with a component for the current type,
        // and puts it into its editing appearance.
        m_prefValueRendererComponent.setVisible(true);
        m_prefValueRendererComponent.loadPreferenceObject(m_prefObject);
        m_prefValueRendererComponent.addPreferenceTypeComponent(getPreferenceType());
        setMultiValuesEnabled(true);
        
        // The list and add controls are enabled only while a definition edit is in progress, shown
        // by the Cancel label on the edit button.
        if(m_editButton.getText().equals(registry.getString("cancelPreference.NAME")))
        {
            this.m_prefValueRendererComponent.list.setEnabled(true);
            this.m_prefValueRendererComponent.addButton.setEnabled(true);
        }
            
        m_valuesTextField.setVisible(false);
        m_valueDateButton.setVisible(false); 
        m_valueLabel.setText(registry.getString("values.NAME"));
        // Hides both single-value widgets and re-checks Save for the new set of values.
        validateValueFields();
    }

    public void multiToSingleError()
    {
        // 2: switch to single value
        int result = 2;
        if(m_editButton.getText().equals(registry.getString("cancelPreference.NAME"))&&(m_showError==false))
        {
            final java.awt.Frame parentFrame = AIFUtility.getActiveDesktop().getFrame();
            ConfirmationDialog dialog = new ConfirmationDialog(parentFrame, registry.getString("multiToSingleValue.TITLE"), registry.getString("multiToSingleValue.MESSAGE"), false, null, null, null);
            dialog.setVisible(true);
            result = dialog.getAnswer();
        }
        
        // Switching moves only the renderer's first value into the date or text widget, and
        // validation runs only when such a value exists.
        if(result == 2)
        {   
            m_showError = true;
            m_valueLabel.setText(registry.getString("value.NAME"));
            m_prefValueRendererComponent.setVisible(false);
            
            Object[] values = m_prefValueRendererComponent.getValues();
            if(getPreferenceType() == TCPreferenceType.DATE_TYPE)
            {
                m_valueDateButton.setVisible(true);
                if(values != null && values.length > 0)
                {
                    m_valueDateButton.getDateViewModel().setDate((String)(values[0]));
                    validateValueFields();
                }
                else
                {
                    m_valueDateButton.getDateViewModel().setDate("");
                }
            } 
            else
            {
                m_valuesTextField.setVisible(true);
                if(values != null && values.length > 0)
                {
                   m_valuesTextField.setText((String)(values[0]));
                   validateValueFields();
                }
                else
                {
                    m_valuesTextField.setText("");
                }
            }               
            
        }
        else
        {
            // Declining puts only the combo's text back to the multiple label and clears
            // m_showError, so the next single choice asks again.
            m_multipleValueComboBox.getTextField().setText(registry.getString("multiple.NAME"));
            m_showError=false;
        }
    }
}
