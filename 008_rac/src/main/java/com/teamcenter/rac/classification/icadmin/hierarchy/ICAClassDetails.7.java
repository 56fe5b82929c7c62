package com.teamcenter.rac.classification.icadmin.hierarchy;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminReferenceAttributePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Detail panel for one attribute of the class being administered. It listens to its own
 * checkboxes, text fields and the attribute list, so code that fills the controls turns
 * m_doItemStateChanged and m_doDocumentEvents off first, so that programmatic updates are not
 * handled as user edits.
 */
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser, ActionListener, ItemListener, DocumentListener
{

    /**
     * Currently selected attribute.
     */
    private ICSAdminClassAttribute m_currentAttr;

    /**
     * Holds the configured type.
     */
    private int            m_system;

    /**
     * Labels
     */
    private JLabel        m_smDBIndex;                       // Shows SMx / DBy
    private JLabel        m_attrId;                          // Shows the attribute id
    private JLabel        m_attrName;                        // Shows the attribute name
    private JLabel        m_metricformatLabel;               // Shows Data type as in SM
    private JLabel        m_nonMetricformatLabel;            // Shows Data type as in SM

    /**
     * Text fields to display/edit description of the current attribute for annotation
     */
    private AnnotationField      m_attrAnnotation;         // Show/Edit the annotation
    private UserData1Field       m_attrUser1;                // Show/Edit user1
    private UserData2Field       m_attrUser2;                // Show/Edit user2

    /**
     * Localization buttons to localize the attribute's annotation/user1/user2 field.
     */
    private G4MLocalizeButton m_attrUser1Locale;
    private G4MLocalizeButton m_attrUser2Locale;
    private G4MLocalizeButton m_attrAnnotationLocale;

    /**
     * Reference attribute, default value and min/max value panels.
     */

    private ICAdminReferenceAttributePanel    m_referenceAttributePanel;
    private ICADefaultValuePanel              m_defaultValuePanel;
    private ICADefaultValuePanel              m_defaultValuePanel2;
    private ICAMinMaxValuePanel               m_minmaxValuePanel;
    private ICAMinMaxValuePanel               m_minmaxValuePanel2;

    private JPanel            m_metricPanel      = null;
    private JPanel            m_nonmetricPanel   = null;

    /**
     * Checkboxes in the panel.
     */

    private JCheckBox        m_mandatoryCheckBox;             // Shows/Edit mandatory attribute
    private JCheckBox        m_uniqueCheckBox;                // Shows/Edit unique attribute
    private JCheckBox        m_protectedCheckBox;             // Shows/Edit protected attribute

    private JCheckBox        m_userButtonCheckBox;            // Shows/Edit user button attribute
    private JCheckBox        m_vlaCheckBox;                   // Show VLA attributes
    private JLabel           m_vlaLabel;                      // Show VLA attributes CheckBox label
    private G4MTextField        m_vlaLength;         // Shows the VLA attribute length
    private JCheckBox        m_propagatedCheckBox;            // Shows/Edit propagated attribute
    private JCheckBox        m_localValueCheckBox;            // Shows/Edit local value
    private JCheckBox        m_autofilterCheckBox;            // Shows/Edit autofilter state
    private JCheckBox        m_optimizationCheckBox;          // Shows/Edit optimization state
    private JCheckBox        m_autocomputeCheckBox;           // Shows Autocompute state
    private JCheckBox        m_hiddenCheckBox;                // Shows/Edit Hidden state
    private JCheckBox        m_localizedCheckBox;             // Shows/Edit localized state
    private JCheckBox        m_application1CheckBox;
    private JCheckBox        m_application2CheckBox;
    private JCheckBox        m_application3CheckBox;
    private JCheckBox        m_application4CheckBox;
    private JCheckBox        m_application5CheckBox;

    /**
     * Flag which can be set to 'false' to stop handling of itemStateChanged() events.
     */
    private boolean         m_doItemStateChanged  = true;

    /**
     * Flag which can be set to 'false' to stop handling of documentEvents().
     */
    private boolean         m_doDocumentEvents    = true;

    private ICAdminInterdependencyAttributePanel 		m_interdepAttributePanel;

    /**
     * Data that is to be shown depends on the selected attribute. We define
     * special titlebar simply for pointing what the presented data is.
     */
    private ICAAttributeTitleBar  m_titleBar;


    /**
     * This method is invoked when user selects an attribute in the attribute list.
     * 
     */
    private void displayAttributeDetails(ICSAdminClassAttribute attr) {
        // Starts from a fully cleared, disabled panel, so every control this method does not set
        // keeps its cleared state.
        clearAttributeDetailsDisplay();

        int y = 0;

        TCComponent target = null;

        // The following checks must be made (in this order).
        // 1. If the POMUID attribute is set then match the POM object.
        // 2. If the POMUID attribute is not set then the class must have
        // a POMUID set. Note the POM object.
        // 3. If the POMUID attribute is not set and the class does not
        // have the POMUID set then there is no POM object to match.

        // stop handling events while initializing the UI
        m_doItemStateChanged  = false;
        // Both flags are cleared again here because clearAttributeDetailsDisplay, called just
        // above, always sets them back to true before it returns.
        m_doDocumentEvents    = false;

        m_currentAttr = attr;

        m_attrId.setText(String.valueOf(m_currentAttr.getAttributeId()));

        // Joins the two indexes with " / ", e.g. SM index 3 and DB index 7 show as "3 / 7".
        m_smDBIndex.setText(m_currentAttr.getSMIndex() + " / " + m_currentAttr.getDBIndex());

        m_attrName.setText(m_currentAttr.getName());

        m_metricformatLabel.setText(m_currentAttr.getFormat1().getDisplayString());

        m_nonMetricformatLabel.setText(m_currentAttr.getFormat2().getDisplayString());

        try {
            // A null or empty POMUID on the attribute counts as unset and falls back to the class
            // POMUID. If both are unset, target stays null and the locale buttons below are loaded
            // with a null target.
            if ((m_currentAttr.getPOMUID() != null) && (m_currentAttr.getPOMUID().equals("") != true)) {
                // If the POMUID attribute is set then match the POM object.
                target = m_context.getClassificationService().getTCComponent(m_currentAttr.getPOMUID());
            } else {
                // If the POMUID attribute is not set then the class must have
                // a POMUID set. Note the POM object.
                if ((m_context.getICSAdminClass().getPomUID() != null) && (m_context.getICSAdminClass().getPomUID().equals("") != true)) {
                    target = m_context.getClassificationService().getTCComponent(m_context.getICSAdminClass().getPomUID());
                }
            }
        } catch (TCException e) {
            // The failure is only printed. Target stays null and the rest of the panel is still
            // filled in.
            e.printStackTrace();
        }

        int x = 1;

        boolean setEnabled = true;

        // Enable the controls if this is a locally owned class and if the
        // mode is maintenance/create mode.
        if (m_context.getICSAdminClass().isLocallyOwned() != true) {
            setEnabled = false;
        } else {
            // The mode is editable only if bit 0x4 or bit 0x8 is set. For example, modes 4, 8 and
            // 12 give true, and modes 1, 2 and 3 give false.
            setEnabled = (m_context.getMode() & 0xc ) == 0 ? false : true;
        }

        // If the attribute is inherited (from super class)
        // then disable the fields.
        if (m_currentAttr.isInherited()) {
            // Inheritance overrides the ownership and mode checks, so an inherited attribute is
            // read-only even in an editable mode.
            setEnabled = false;
        }

        // Update the input areas.
        m_attrAnnotation.setEnabled(setEnabled);
        m_attrAnnotation.setEditable(setEnabled);
        // The localize buttons receive the raw mode rather than setEnabled, so ownership and
        // inheritance do not reach them here.
        m_attrAnnotationLocale.setMode(m_context.getMode());
        m_attrUser1.setEnabled(setEnabled);
        m_attrUser1.setEditable(setEnabled);
        m_attrUser1Locale.setMode(m_context.getMode());
        m_attrUser2.setEnabled(setEnabled);
        m_attrUser2.setEditable(setEnabled);
        m_attrUser2Locale.setMode(m_context.getMode());

        // Update the check boxes.
        m_mandatoryCheckBox.setEnabled(setEnabled);
        m_protectedCheckBox.setEnabled(setEnabled);
        m_uniqueCheckBox.setEnabled(setEnabled);
        m_autocomputeCheckBox.setEnabled(setEnabled);
        m_hiddenCheckBox.setEnabled(setEnabled);
        m_userButtonCheckBox.setEnabled(setEnabled);
        m_propagatedCheckBox.setEnabled(setEnabled);
        m_localValueCheckBox.setEnabled(setEnabled);
        m_autofilterCheckBox.setEnabled(setEnabled);
        m_optimizationCheckBox.setEnabled(setEnabled);
        m_application1CheckBox.setEnabled(setEnabled);
        m_application2CheckBox.setEnabled(setEnabled);
        m_application3CheckBox.setEnabled(setEnabled);
        m_application4CheckBox.setEnabled(setEnabled);
        m_application5CheckBox.setEnabled(setEnabled);

        // Update reference attribute panel
        m_referenceAttributePanel.getReferenceAttributeCheckBox().setEnabled(setEnabled);
        m_referenceAttributePanel.getReferenceAttributeLabel().setEnabled(setEnabled);

        // Update attributes engineering unit
        m_titleBar.adjustFormatPanel(setEnabled, "");

        m_referenceAttributePanel.updateReferenceAttributeState(true);

        // Update the interdependency attribute Panel
        boolean isReadOnly = m_currentAttr.getFormat1().isList();
        boolean isVLA      = m_currentAttr.isVLA();
        // Set the dependency list.
        m_interdepAttributePanel.updateAttributeListForClass(m_currentAttr);
        m_interdepAttributePanel.setDependencyAttributeEnabled(setEnabled, false, isReadOnly, isVLA);

        // Check if this is a class with attribute values.
        boolean attribValuesExists = false;
        if (setEnabled == true) {
           // Looked up only when the attribute is editable. Otherwise it stays false without
           // asking checkForAttributeValues.
           attribValuesExists = m_currentAttr.checkForAttributeValues();
        }

        // Update the dependency configuration panel.
        m_interdepAttributePanel.setDependencyConfigurationEnabled(setEnabled, m_currentAttr.isDependencyConfigurationInherited(), isReadOnly, attribValuesExists, isVLA);

        // Display the engineering unit.
        setUnitInBorder();

        // Update the default and min/max values.
        setDefaultMinMax(target, setEnabled);

        // Display the annotation value.
        m_attrAnnotation.setText();
        // The text is set before load, so setPropertyValue on the next line hands over the value
        // just displayed.
        m_attrAnnotationLocale.load( target, "attr_id" );
        m_attrAnnotationLocale.setPropertyValue(m_attrAnnotation.getText());
        // The button is turned off when the annotation is empty or equal to the dictionary
        // annotation. It stays on when either value is null.
        if ((m_currentAttr.getAnnotation() != null) && (m_currentAttr.getDictAnnotation() != null ) && 
        		(m_currentAttr.getAnnotation().equals("") || (m_currentAttr.getAnnotation().equals(m_currentAttr.getDictAnnotation())))){
        	updateAnnotationL10NButton(false);
        }else{
        updateAnnotationL10NButton(true);
        }
        
        // Display the user1 value.
        m_attrUser1.setText();
        m_attrUser1Locale.load( target, "ext_1" );
        m_attrUser1Locale.setPropertyValue(m_attrUser1.getText());
        // Same rule as for the annotation, but this branch only ever turns the user1 button off.
        if ((m_currentAttr.getUser1() != null) && (m_currentAttr.getDictUser1() != null ) && 
        		(m_currentAttr.getUser1().equals("") || (m_currentAttr.getUser1().equals(m_currentAttr.getDictUser1())))){
        	updateUser1L10NButton(false);
        }
        
        // Display the user2 value.
        m_attrUser2.setText();
        m_attrUser2Locale.load( target, "ext_2" );
        m_attrUser2Locale.setPropertyValue( m_attrUser2.getText() );
        if ((m_currentAttr.getUser2() != null) && (m_currentAttr.getDictUser2() != null ) && 
        		(m_currentAttr.getUser2().equals("") || (m_currentAttr.getUser2().equals(m_currentAttr.getDictUser2())))){
        	updateUser2L10NButton(false);
        }
        // Display the mandatory value.
        m_mandatoryCheckBox.setSelected(m_currentAttr.isMandatory());

        // Display the protected value.
        m_protectedCheckBox.setSelected(m_currentAttr.isProtected());

        // Display the unique value.
        m_uniqueCheckBox.setSelected(m_currentAttr.isUnique());

        // Display if it has a User Button
        m_userButtonCheckBox.setSelected(m_currentAttr.hasUserButton());

        // Display the propagated flag
        m_propagatedCheckBox.setSelected(m_currentAttr.isPropagated());

        // Display the Local Value flag
        m_localValueCheckBox.setSelected(m_currentAttr.isLocalValue());

        // Display the VLA flag
        m_vlaCheckBox.setSelected(m_currentAttr.isVLA());

        // Display the VLA length
        m_vlaLength.setText( "" + m_currentAttr.getVLALength());

        // Update enabled flags for VLA Checkbox
        if (m_currentAttr.isDependencyConfigurationInherited() == true)
        	// The dependency configuration is inherited from super class.
        	// Disable VLA.
        	enableVLAButtons(false);
        else
        	updateVLAStatus(setEnabled);

        // Display the autofilter off flag
        m_autofilterCheckBox.setSelected(m_currentAttr.isAutofilterOff());

        // Display the optimization flag
        if ((m_currentAttr.getFormat1().isInteger() || m_currentAttr.getFormat1().isReal()) &&
        	(m_currentAttr.getFormat2().isInteger() || m_currentAttr.getFormat2().isReal())) {
        	// Optimization can be edited only when both formats are integer or real. Any other mix
        	// keeps it disabled even in an editable mode, but the stored flag is still shown
        	// below.
        	m_optimizationCheckBox.setEnabled(setEnabled);
        } else {
        	m_optimizationCheckBox.setEnabled(false);
        }
        m_optimizationCheckBox.setSelected(m_currentAttr.isOptimized());

        // Display the autocompute flag
        m_autocomputeCheckBox.setSelected(m_currentAttr.isAutoCompute());

        // Display the hidden flag
        m_hiddenCheckBox.setSelected(m_currentAttr.isHidden());

        // Each check reads one single-bit mask, 1<<25 through 1<<29 in order (33554432, 67108864,
        // 134217728, 268435456, 536870912). Each checkbox must stay paired with its bit.
        m_application1CheckBox.setSelected(m_currentAttr.getApplicationApplicability(33554432));
        m_application2CheckBox.setSelected(m_currentAttr.getApplicationApplicability(67108864));
        m_application3CheckBox.setSelected(m_currentAttr.getApplicationApplicability(134217728));
        m_application4CheckBox.setSelected(m_currentAttr.getApplicationApplicability(268435456));
        m_application5CheckBox.setSelected(m_currentAttr.getApplicationApplicability(536870912));

        // Display if the attribute can be localized if L10N is enabled
        configureL10NCheckbox(setEnabled);
        // configureL10NCheckbox runs first so its enabled state and tooltip are in place. The
        // selection shown afterwards comes from the attribute.
        m_localizedCheckBox.setSelected(m_currentAttr.isLocalized());

        // resume handling of events
        m_doItemStateChanged  = true;
        // Events resume only after every control holds the new attribute's values.
        m_doDocumentEvents    = true;
    }

    /**
     * Configure the localized checkbox.
     * The checkbox is enabled only if the following conditions are met:
     *    - The user is inside the L10N mode
     *    - The attribute is a string attribute
     *    - The attribute isn't a reference or an array
     *    - The mode allow the editing
     * 
     * @param isModeEditable true is the mode allow editing
     */
    public void configureL10NCheckbox( boolean isModeEditable ) {
    	
    	// If a reference is set and the mode allows editing, the checkbox is
    	// disabled and set to False.
    	// It is mandatory to avoid localized reference attributes.    	
    	if( isModeEditable && m_currentAttr.isReferenceAttribute() ) {
    		// This applies only when the mode is editable. A reference attribute in a read-only
    		// mode falls through to the general rule below.
    		m_localizedCheckBox.setEnabled( false );
    		m_localizedCheckBox.setSelected( false );
    		m_localizedCheckBox.setToolTipText( m_registry.getString("icaClassDetailsLocalizedReference.TIP", "<html>The attribute cannot be marked as localizable as it is already a reference attribute." +
    				"<br> If you want to localize this property, you have to localize the referenced property itself.</html>" ) );    	 
    	}
    	else {
    		// If the user is inside the L10N mode and if the other conditions are met,
    		// the checkbox should be enabled
    		if( m_context.getContext().islocalizationDisplayEnabled() && 
    				( m_currentAttr.getFormat1().isString() || m_currentAttr.getFormat2().isString() ) && 
    				!m_currentAttr.isVLA() ) {				
    			// A string in either format is enough, but arrays (VLA) are excluded. Even when
    			// all conditions hold, the checkbox is enabled only if the mode allows editing.
    			m_localizedCheckBox.setEnabled( isModeEditable );
    			m_localizedCheckBox.setToolTipText( m_registry.getString("icaClassDetailsLocalized.TIP ", "<html>Specifies that the attribute can be localized. </html>" ) );
    		}			
    		else{				// In other cases, the checkbox is disabled 
    			m_localizedCheckBox.setEnabled( false );
        		m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.TIP ","<html>Specifies that the attribute can be localized. </html>" ) );
    		}
    	}
    }

    /**
     * When the mode is anything other than exactly 4, the VLA controls simply follow setEnabled.
     * In mode 4 they are not set here; the controls are handed to ICAVlaStatusHandler instead.
     */
    private void updateVLAStatus(boolean setEnabled){
    	// Only in mode 4 the VLA status is queried from the server;
    	// otherwise the controls are simply enabled.
    	if( m_context.getMode() != 4 ) {
    		enableVLAButtons( setEnabled );
    		m_vlaCheckBox.setToolTipText( m_registry.getString("icaClassDetailsArray.TIP", "<html>!!!Attributes designated as array can be used to store <br> " +
    				"multiple values in the database. </html>" ) );
    	}
    	else {
	    	ICAVlaStatusHandler t = new ICAVlaStatusHandler(
	    			m_context,
	    			m_currentAttr,
	    			m_vlaCheckBox, 
	    			m_vlaLength, 
	    			m_vlaLabel 
	    	);
	    	// The handler is queued on the session, and from here on it is responsible for the VLA
	    	// checkbox, length field and label.
	    	m_context.getContext().getSession().queueOperation(t);
    	}
    }

    /**
     * The length field is protected whenever it is disabled, so protected is always the inverse of
     * enabled.
     */
    private void enableVLAButtons( boolean _enabled ) {
    	m_vlaCheckBox.setEnabled(_enabled);
        m_vlaLength.setProtected(!_enabled);
        m_vlaLength.setEnabled(_enabled);
        m_vlaLength.setEditable( _enabled );
        m_vlaLabel.setEnabled(_enabled);
    }

    /**
     * Sets the Default and Min/Max Value display properly
     * @param target
     *  The source necessary for setting the right locale
     * @param setEnabled
     *  Whether the value panels are editable
     */
    private void setDefaultMinMax(TCComponent target, boolean setEnabled)
	{
    	
		// m_system picks which value panels are filled. With 0, only the first-unit panels are
		// filled and the second-unit panels are locked. With 1, the reverse. With 2, both are
		// filled and editable. With any other value, no panel is touched and all keep the reset,
		// disabled state from clearAttributeDetailsDisplay.
		if (m_system == 0)
		{
			m_defaultValuePanel.setDefaultValueDefinitionInUI(m_currentAttr.getDefaultValueFlag(), 
					                                           m_currentAttr.getDefaultValue(), 
					                                           m_currentAttr.getDictFlags(), 
					                                           m_currentAttr.getDictDefaultValue(), 
					                                           m_currentAttr.getFormat1());

			m_defaultValuePanel.getDefaultValueLocaleButton().load(target, "defaultValue");
			m_defaultValuePanel.getDefaultValueLocaleButton().setIsString(m_currentAttr.getFormat1().isString());
			// isInheritedDefaultValue is read only after setDefaultValueDefinitionInUI has loaded
			// the new definition, so it reflects the current attribute.
			m_defaultValuePanel.getDefaultValueLocaleButton().setValueIsInherited( m_defaultValuePanel.isInheritedDefaultValue() );
			m_defaultValuePanel.setDefaultValueUOM(m_currentAttr.getUnit1());
			m_defaultValuePanel.modeChanged(setEnabled);

			m_minmaxValuePanel.setMinMaxValueDefinitionInUI(m_currentAttr.getMinValueFlag(),
									                         m_currentAttr.getMin(), 
									                         m_currentAttr.getDictMinValue(),
								                             m_currentAttr.getMaxValueFlag(),
								                             m_currentAttr.getMax(),
								                             m_currentAttr.getDictMaxValue(),
								                             m_currentAttr.getFormat1());
			m_minmaxValuePanel.modeChanged(setEnabled);
			// The panels of the other unit system are forced read-only so that only the configured
			// system can be edited.
			m_minmaxValuePanel2.modeChanged(false);
			m_defaultValuePanel2.modeChanged(false);
		}
		else if (m_system == 1)
		{
			m_defaultValuePanel2.setDefaultValueDefinitionInUI(m_currentAttr.getDefaultValueFlag2(), 
					                                            m_currentAttr.getDefaultValue2(), 
					                                            m_currentAttr.getDictFlags(),
					                                            m_currentAttr.getDictDefaultValue2(),
					                                            m_currentAttr.getFormat1());
			
			// The second default value uses its own locale property, "defaultValue2", which is
			// separate from "defaultValue".
			m_defaultValuePanel2.getDefaultValueLocaleButton().load(target, "defaultValue2");
			m_defaultValuePanel2.getDefaultValueLocaleButton().setIsString(m_currentAttr.getFormat1().isString());
			m_defaultValuePanel2.getDefaultValueLocaleButton().setValueIsInherited( m_defaultValuePanel2.isInheritedDefaultValue() );
			m_defaultValuePanel2.setDefaultValueUOM(m_currentAttr.getUnit2());
			m_defaultValuePanel2.modeChanged(setEnabled);

			m_minmaxValuePanel2.setMinMaxValueDefinitionInUI(m_currentAttr.getMinValueFlag2(),
									                          m_currentAttr.getMin2(),
									                          m_currentAttr.getDictMinValue2(),
								                              m_currentAttr.getMaxValueFlag2(),
									                          m_currentAttr.getMax2(),
									                          m_currentAttr.getDictMaxValue2(),
									                          m_currentAttr.getFormat1());
			m_minmaxValuePanel2.modeChanged(setEnabled);
			m_minmaxValuePanel.modeChanged(false);
			m_defaultValuePanel.modeChanged(false);
		}
		else if (m_system == 2)
		{      
			// Display the default value.
			m_defaultValuePanel.setDefaultValueDefinitionInUI(m_currentAttr.getDefaultValueFlag(), 
					                                           m_currentAttr.getDefaultValue(), 
					                                           m_currentAttr.getDictFlags(),
					                                           m_currentAttr.getDictDefaultValue(),
					                                           m_currentAttr.getFormat1());
			m_defaultValuePanel.getDefaultValueLocaleButton().load( target, "defaultValue");
			m_defaultValuePanel.getDefaultValueLocaleButton().setIsString(m_currentAttr.getFormat1().isString());
			m_defaultValuePanel.getDefaultValueLocaleButton().setValueIsInherited( m_defaultValuePanel.isInheritedDefaultValue() );
			m_defaultValuePanel.setDefaultValueUOM(m_currentAttr.getUnit1());
			m_defaultValuePanel.modeChanged(setEnabled);

			// Display the second unit's default value (unit2).
			m_defaultValuePanel2.setDefaultValueDefinitionInUI(m_currentAttr.getDefaultValueFlag2(), 
					                                            m_currentAttr.getDefaultValue2(), 
					                                            m_currentAttr.getDictFlags(),
					                                            m_currentAttr.getDictDefaultValue2(),
					                                            m_currentAttr.getFormat2());
			m_defaultValuePanel2.getDefaultValueLocaleButton().load( target, "defaultValue2");
			// Only in this branch does the second unit's panel use the second format for the
			// string check and the min/max definition.
			m_defaultValuePanel2.getDefaultValueLocaleButton().setIsString(m_currentAttr.getFormat2().isString());
			m_defaultValuePanel2.getDefaultValueLocaleButton().setValueIsInherited( m_defaultValuePanel2.isInheritedDefaultValue() );
			m_defaultValuePanel2.setDefaultValueUOM(m_currentAttr.getUnit2());
			m_defaultValuePanel2.modeChanged(setEnabled);

			m_minmaxValuePanel.setMinMaxValueDefinitionInUI(m_currentAttr.getMinValueFlag(),
					                                         m_currentAttr.getMin(), 
					                                         m_currentAttr.getDictMinValue(),
					                                         m_currentAttr.getMaxValueFlag(),
					                                         m_currentAttr.getMax(),
					                                         m_currentAttr.getDictMaxValue(),
					                                         m_currentAttr.getFormat1());
			m_minmaxValuePanel.modeChanged(setEnabled);

			m_minmaxValuePanel2.setMinMaxValueDefinitionInUI(m_currentAttr.getMinValueFlag2(), 
					                                          m_currentAttr.getMin2(), 
					                                          m_currentAttr.getDictMinValue2(),
					                                          m_currentAttr.getMaxValueFlag2(),
					                                          m_currentAttr.getMax2(),
					                                          m_currentAttr.getDictMaxValue2(),
					                                          m_currentAttr.getFormat2());
			m_minmaxValuePanel2.modeChanged(setEnabled);
		}
	}

    /**
     * This method is intended to be invoked when user selects a class in the class
     * tree, all selected attributes must be cleared.
     *
     */
    public void clearAttributeDetailsDisplay() {

        // Also used as the first step of displayAttributeDetails. The flags are restored to true
        // at the end, not to their earlier values.
        m_doItemStateChanged = false;
        m_doDocumentEvents   = false;

        m_currentAttr = null;

        m_attrId.setText("");
        m_smDBIndex.setText("");
        m_attrName.setText("");

        m_nonMetricformatLabel.setText("");
        m_metricformatLabel.setText("");

        m_attrAnnotation.setText("");
        m_attrAnnotation.setEnabled(false);
        m_attrUser1.setText("");
        m_attrUser1.setEnabled(false);
        m_attrUser2.setText("");
        m_attrUser2.setEnabled(false);

        // The reference panel's own event flag is saved and put back, so clearing its checkbox
        // does not fire its handler and its earlier setting survives.
        boolean itemStateChangeEventActive = m_referenceAttributePanel.isItemStateChangeEventActive();
        m_referenceAttributePanel.setItemStateChangeEventActive(false);
        m_referenceAttributePanel.getReferenceAttributeCheckBox().setEnabled(false);
        m_referenceAttributePanel.getReferenceAttributeCheckBox().setSelected(false);
        m_referenceAttributePanel.setReferenceAttributeLabel("", "", "");
        m_referenceAttributePanel.setItemStateChangeEventActive(itemStateChangeEventActive);

        // Update attributes engineering unit
        m_titleBar.adjustFormatPanel(false, "");
        
        // Every option flag is passed as false, so both interdependency sections end up disabled
        // before their content is cleared.
        m_interdepAttributePanel.setDependencyAttributeEnabled(false, false, false, false);
        m_interdepAttributePanel.setDependencyConfigurationEnabled(false, false, false, false, false);
        
        m_interdepAttributePanel.clear();
       
        m_defaultValuePanel.resetDefaultValuePanel();
        m_defaultValuePanel.modeChanged(false);
        
        m_defaultValuePanel2.resetDefaultValuePanel();
        m_defaultValuePanel2.modeChanged(false);

        m_minmaxValuePanel.resetMinMaxValuePanel();
        m_minmaxValuePanel.modeChanged(false);
        
        m_minmaxValuePanel2.resetMinMaxValuePanel();
        m_minmaxValuePanel2.modeChanged(false);
        
        m_mandatoryCheckBox.setSelected(false);
        m_mandatoryCheckBox.setEnabled(false);
        m_uniqueCheckBox.setSelected(false);
        m_uniqueCheckBox.setEnabled(false);
        m_protectedCheckBox.setSelected(false);
        m_protectedCheckBox.setEnabled(false);
        m_vlaCheckBox.setSelected(false);
        m_vlaCheckBox.setEnabled(false);
        // The length resets to "0" rather than empty text. Like enableVLAButtons, it is marked
        // protected while disabled.
        m_vlaLength.setText("0");
        m_vlaLength.setProtected(true);
        m_vlaLength.setEnabled(false);
        m_vlaLabel.setEnabled(false);
        m_userButtonCheckBox.setSelected(false);
        m_userButtonCheckBox.setEnabled(false);
        m_propagatedCheckBox.setSelected(false);
        m_propagatedCheckBox.setEnabled(false);
        m_localValueCheckBox.setSelected(false);
        m_localValueCheckBox.setEnabled(false);
        m_autofilterCheckBox.setSelected(false);
        m_autofilterCheckBox.setEnabled(false);
        m_autocomputeCheckBox.setSelected(false);
        m_autocomputeCheckBox.setEnabled(false);
        m_hiddenCheckBox.setSelected(false);
        m_hiddenCheckBox.setEnabled(false);
        m_optimizationCheckBox.setSelected(false);
        m_optimizationCheckBox.setEnabled(false);
        m_localizedCheckBox.setSelected(false);
        m_localizedCheckBox.setEnabled(false);
        // m_metricPanel and m_nonmetricPanel start as null and must be created before this runs.
        // Here their borders are reset to the default titles without any unit.
        m_metricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")));
        m_nonmetricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!! NonMetric Unit")));

        // These five checkboxes map one-to-one to the application bits read in
        // displayAttributeDetails.
        m_application1CheckBox.setSelected(false);
        m_application1CheckBox.setEnabled(false);
        m_application2CheckBox.setSelected(false);
        m_application2CheckBox.setEnabled(false);
        m_application3CheckBox.setSelected(false);
        m_application3CheckBox.setEnabled(false);
        m_application4CheckBox.setSelected(false);
        m_application4CheckBox.setEnabled(false);
        m_application5CheckBox.setSelected(false);
        m_application5CheckBox.setEnabled(false);

        m_doItemStateChanged = true;
        m_doDocumentEvents   = true;
    }
}
