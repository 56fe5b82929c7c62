/*
 * Edits the default value of one classification attribute, for exactly one of three owners chosen
 * by the constructor: a dictionary panel, a class-details panel or a view dual list. The value
 * input is a card panel that switches between a text field, a key-LOV combo box and a date
 * component to match the current ICSFormat. In-use, inherited and fixed check boxes set flag bits
 * on the owner's current attribute. Owners load state through setDefaultValueDefinitionInUI, with
 * item events suppressed, and read results back with getDefaultValue followed by
 * getDefaultValueFlag. User edits flow through the item, action and document listeners into
 * validateDefaultValue, which formats the text, range-checks it and writes it into the owner's
 * attribute.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDualList;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class represents a Default Value Panel for Default Value related data in both
 * Classification Dictionary and Local Hierarchy window.
 */
public class ICADefaultValuePanel extends JPanel implements ItemListener, ActionListener, DocumentListener
{
	/**
	 * Constructor to initialize panel with defaults.
	 */
	public ICADefaultValuePanel()
	{
		// No owner, context or registry is set here, so initializePanel takes none of its
		// owner-specific branches and creates no localize button.
		initializePanel();
	}

	/**
	 * Constructor to initialize panel with dictionary details.
	 * 
	 * @param adminContext
	 * @param dictionaryPanel
	 * @param system
	 */
	public ICADefaultValuePanel(ICAdminContext adminContext, ICADictionaryPanel dictionaryPanel, int system)
	{
		// Each owner constructor sets one owner field before calling initializePanel, because
		// initializePanel chooses the localize-button kind, the inherited-box label and the whole
		// layout from whichever owner is non-null. The system index chosen here later decides
		// whether reads and writes use the first or the second value, flag and min/max set of the
		// attribute.
		m_adminContext = adminContext;
		m_registry = m_adminContext.getRegistry();
		m_dictionaryPanel = dictionaryPanel;
		m_system = system;
		initializePanel();
	}

	/**
	 * Constructor to initialize panel with Local Hierarchy class details.
	 * 
	 * @param adminContext
	 * @param classDetails
	 * @param system
	 */
	public ICADefaultValuePanel(ICAdminContext adminContext, ICAClassDetails classDetails, int system)
	{
		// Same order as the dictionary constructor: the owner must be stored before
		// initializePanel, or the class branch of the layout and the class localize-button kind
		// would not be chosen.
		m_adminContext = adminContext;
		m_registry = m_adminContext.getRegistry();
		m_classDetails = classDetails;
		m_system = system;
		initializePanel();
	}

	/**
	 * Constructor to initialize panel with Local Hierarchy view details.
	 * 
	 * @param adminContext
	 * @param viewDetails
	 * @param system
	 */
	public ICADefaultValuePanel(ICAdminContext adminContext, ICAViewDualList viewDetails, int system)
	{
		// The view owner also switches the inherited check box label to the class-inheritance
		// wording inside initializePanel, so it has to be set before that call.
		m_adminContext = adminContext;
		m_registry = m_adminContext.getRegistry();
		m_viewDetails = viewDetails;
		m_system = system;
		initializePanel();
	}

	/**
	 * Initialize UI components and layout for this panel.
	 */
	private void initializePanel()
	{
		// Initialize format for default value.
		m_defaultValueFormat = new ICSFormat(8);

		// Prepare default value check box.
		m_cbDefaultValueInUse = new JCheckBox();
		m_cbDefaultValueInUse.setToolTipText(m_registry.getString("DefaultValueEnable.TIP", "!!!Enable default value"));
		// Every value control starts disabled. It becomes active only through modeChanged,
		// setDefaultValueFormat or the in-use item handler once an attribute is loaded.
		m_cbDefaultValueInUse.setEnabled(false);
		m_cbDefaultValueInUse.addItemListener(this);

		// Prepare default value label.
		m_defaultValueLabel = new JLabel(m_registry.getString("DefaultValue.NAME", "!!!Default Value"));

		// Prepare default value UI component for string and number data.
		m_defaultValueText = new JTextField(20);
		m_defaultValueText.setText("");
		m_defaultValueText.setEnabled(false);
		m_defaultValueText.addActionListener(this);
		// The verifier runs when focus tries to leave the text field and blocks the move if it
		// returns false. It checks only while the field is enabled and editable, so disabled or
		// read-only states always pass. Because checkEmptyInput is called with false, an empty
		// text field never blocks focus; only a format or range failure from validateDefaultValue
		// does.
		m_defaultValueText.setInputVerifier(new InputVerifier()
		{
			public boolean verify(JComponent input)
			{
				return (input.isEnabled() && ((JTextField) input).isEditable()) ? validateDefaultValue()
						&& checkEmptyInput(false) : true;
			}
		});
		// Document events keep the localize button in step with the text as the user types (see
		// insertUpdate and removeUpdate). validateDefaultValue detaches this listener while it
		// rewrites the text.
		m_defaultValueText.getDocument().addDocumentListener(this);

		// Prepare localize button for default value.
		if (m_dictionaryPanel != null)
			m_defaultValueLButton = new G4MLocalizeButton(m_adminContext, G4MLocalizePopupDialog.DICT_ATTR,
					m_defaultValueText);
		else if (m_classDetails != null)
			m_defaultValueLButton = new G4MLocalizeButton(m_adminContext, G4MLocalizePopupDialog.ADMIN_CLASSATTR,
					m_defaultValueText);
		else if (m_viewDetails != null)
			m_defaultValueLButton = new G4MLocalizeButton(m_adminContext, G4MLocalizePopupDialog.ADMIN_VIEWATTR,
					m_defaultValueText);

		m_defaultValueUnitLabel = new JLabel("");
		// The text field and unit label share the logical DialogInput font at the panel's current
		// font size. The small side margins keep formatted values from touching the field border.
		Font font = new Font("DialogInput", Font.PLAIN, getFont().getSize());
		m_defaultValueText.setFont(font);
		m_defaultValueText.setMargin(new Insets(0, 2, 0, 2));
		m_defaultValueUnitLabel.setFont(font);

		// Prepare default value UI component to select key in case of list data-type.
		m_defaultValueCombobox = new HScrollJComboBox();
		m_defaultValueCombobox.setEnabled(false);
		final KeyLOVCellRenderer keyLovCellRenderer = new KeyLOVCellRenderer();
		m_defaultValueCombobox.setRenderer(keyLovCellRenderer);
		// Selecting an entry stores its key through validateDefaultValue. The
		// m_doNotItemStateChanged guard stops this while setDefaultValueDefinitionInUI or
		// resetDefaultValuePanel change the selection in code.
		m_defaultValueCombobox.addItemListener(new ItemListener()
		{
			// For list data-type we need to execute validation on the item selection by
			// user.
			public void itemStateChanged(ItemEvent e)
			{
				if (!m_doNotItemStateChanged)
					validateDefaultValue();
			}
		});

		// Prepare default value UI component for date data-type.
		m_defaultValueDateButton = new DateComponent(new DateViewModel());
		// The date input starts empty and disabled. setDefaultValue later installs the formatter
		// that belongs to the attribute's date format.
		m_defaultValueDateButton.getDateViewModel().setDate("");
		m_defaultValueDateButton.getDateViewModel().setEnabled(false);

		// Prepare a panel with card layout in which we would be keeping Default Value
		// UI components.
		m_cardLayout = new CardLayout();
		// The three value inputs share one slot, and the card names "text", "keylov" and "date"
		// are the keys adjustCardLayout and resetDefaultValuePanel use to switch between them.
		m_cardLayoutPanel = new JPanel();
		m_cardLayoutPanel.setLayout(m_cardLayout);
		m_cardLayoutPanel.add("text", m_defaultValueText);
		m_cardLayoutPanel.add("keylov", m_defaultValueCombobox);
		m_cardLayoutPanel.add("date", m_defaultValueDateButton);
		// Pinning the panel to the text field's preferred size keeps the row from resizing when
		// the combo box or date card is shown.
		m_cardLayoutPanel.setPreferredSize(m_defaultValueText.getPreferredSize());

		// Prepare flags for inherited and Override default value.
		if (m_viewDetails != null)
		{
			m_cbInheritedDefaultValue = new JCheckBox(m_registry.getString("DefaultValueInheritedFromClass.NAME",
					"!!!From class"));
			m_cbInheritedDefaultValue.setToolTipText(m_registry.getString("DefaultValueInheritedFromClass.TIP",
					"!!!Inherited from the class definition."));
		}
		else
		{
			m_cbInheritedDefaultValue = new JCheckBox(m_registry.getString("DefaultValueInheritedFromDict.NAME",
					"!!!From dictionary"));
			m_cbInheritedDefaultValue.setToolTipText(m_registry.getString("DefaultValueInheritedFromDict.TIP",
					"!!!Inherited from the dictionary definition."));
		}
		m_cbInheritedDefaultValue.setEnabled(false);
		m_cbInheritedDefaultValue.addItemListener(this);

		// The fixed box adds bit 2048 to the attribute flag when selected (see itemStateChanged).
		// It is created for every owner but placed only in the class/view layout.
		m_cbDefaultValuePreventOverwrite = new JCheckBox(m_registry.getString("DefaultValueFixed.NAME", "!!!Fixed"));
		m_cbDefaultValuePreventOverwrite.setToolTipText(m_registry.getString("DefaultValueFixed.TIP",
				"!!!Prevent the overwriting of the defined default value."));
		m_cbDefaultValuePreventOverwrite.setEnabled(false);
		m_cbDefaultValuePreventOverwrite.addItemListener(this);

		// Process of placing elements in this panel.
		if (m_dictionaryPanel == null)
		{
			// Class and view panels lay everything out on row 1, and the column counter i advances
			// with each added component. Because the localize button is added only when
			// localization display is on, the columns of the inherited and fixed boxes shift by
			// one depending on that setting.
			setLayout(new PropertyLayout(2, 0, 2, 2, 2, 0));

			int i = 1;
			add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", m_defaultValueLabel);
			add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
			add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", m_cbDefaultValueInUse);
			add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", m_cardLayoutPanel);
			// When localization display is off, the localize button exists but is never added to
			// the panel.
			if (m_adminContext.getContext().islocalizationDisplayEnabled())
			{
				add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", m_defaultValueLButton);
				m_defaultValueLButton.setEnabled(false);
			}
			add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", m_cbInheritedDefaultValue);
			add("1." + (i++) + ".LEFT.CENTER.PREFERRED.PREFERRED", m_cbDefaultValuePreventOverwrite);
		}
		else
		{
			// The dictionary layout holds only the value card and, when localization display is
			// on, the localize button. The in-use, inherited and fixed boxes are created but never
			// shown, so dictionary state is derived from whether a value is present (see
			// getDefaultValueFlagOfDictionary).
			JPanel defaultValuePanel = new JPanel(new HorizontalLayout(5));
			defaultValuePanel.add("left.nobind", m_cardLayoutPanel);

			if (m_adminContext.getContext().islocalizationDisplayEnabled())
			{
				defaultValuePanel.add("left.nobind", m_defaultValueLButton);
				m_defaultValueLButton.setEnabled(false);
			}

			setLayout(new VerticalLayout(5));
			add("top.bind.left.center", defaultValuePanel);
		}
	}

	/**
	 * Manage the enablity of panel based on dependent context.
	 */
	public void modeChanged(boolean enable)
	{
		// For the dictionary, the inputs simply follow the requested mode. For system 1 they are
		// forced off again when no second format exists or its format code is 0.
		if (m_dictionaryPanel != null)
		{
			setEnableStatus(enable);

			if (m_system == 1)
			{
				if (m_dictionaryPanel.getFormat2() == null || m_dictionaryPanel.getFormat2().getFormat() == 0)
					setEnableStatus(false);
			}
		}
		else
		{
			// For class and view panels the in-use box follows the mode, and the other controls
			// are enabled only while that box is checked.
			m_cbDefaultValueInUse.setEnabled(enable);

			if (m_cbDefaultValueInUse.isSelected())
			{
				setEnableStatus(enable);
				// The inherited box stays disabled in edit mode when the inherited value is the
				// empty string, because there is nothing to inherit. A selected inherited box then
				// keeps the value inputs disabled even in edit mode, since the shown value belongs
				// to the parent.
				if (enable && m_inheritedDefaultValue.equals(""))
					m_cbInheritedDefaultValue.setEnabled(false);
				else
					m_cbInheritedDefaultValue.setEnabled(enable);

				if (m_cbInheritedDefaultValue.isSelected())
					setEnableStatus(false);
				m_cbDefaultValuePreventOverwrite.setEnabled(enable);
			}
			else
			{
				setEnableStatus(false);
				if (m_cbInheritedDefaultValue != null)
					m_cbInheritedDefaultValue.setEnabled(false);
				m_cbDefaultValuePreventOverwrite.setEnabled(false);
			}
		}

		// Check default value localize button should be enabled or not.
		if (m_defaultValueLButton != null)
		{
			// The localize button is enabled only when the text is not blank, the value is not
			// inherited and the format is a string format. Example: a numeric format with text
			// "12" leaves it disabled.
			m_defaultValueLButton.setMode(m_adminContext.getContext().getMode());

			if (m_defaultValueText.getText() == null || m_defaultValueText.getText().trim().equals(""))
			{
				m_defaultValueLButton.setEnabled(false);
			}
			else
			{
				if (m_cbInheritedDefaultValue != null && m_cbInheritedDefaultValue.isSelected())
					m_defaultValueLButton.setEnabled(false);
				else
				{
					if (m_defaultValueFormat.isString())
						m_defaultValueLButton.setEnabled(true);
					else
						m_defaultValueLButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Method implementation for ItemListener interface.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// If during set of default value by code block, then not proceed with this
		// method.
		if (m_doNotItemStateChanged)
			return;

		// Clicking the in-use box lands here. The m_doNotItemStateChanged guard above keeps this
		// handler from running while state is being loaded in code.
		if (e.getItem() == m_cbDefaultValueInUse)
		{			
			if (ItemEvent.SELECTED == e.getStateChange())
			{
				// Set Default Value of attribute Override or inherit.
				m_cbDefaultValueInUse.setToolTipText(m_registry.getString("DefaultValueDisable.TIP",
						"!!!Disable default value"));
				m_cbDefaultValuePreventOverwrite.setEnabled(true);
				// With no inherited value (the empty string), turning the default on sets bit 1024
				// on the attribute flag and the inherited box stays unavailable. Otherwise the
				// flag is cleared by ANDing it with 0, and the value is marked inherited.
				// Selecting the inherited box inside updateInheritanceStatus re-enters this method
				// through its item listener, which shows the inherited value.
				if (m_inheritedDefaultValue != null && m_inheritedDefaultValue.equals(""))
				{
					setDefaultValueFlag(1024, true);
					m_cbInheritedDefaultValue.setEnabled(false);
				}
				else
				{
					setDefaultValueFlag(0, false);
					updateInheritanceStatus(true);
					m_cbInheritedDefaultValue.setEnabled(true);
				}				

				// Inherited values are shown read-only, so the inputs stay disabled while the
				// inherited box is selected.
				if (m_cbInheritedDefaultValue.isSelected())
				{
					setEnableStatus(false);
				}
				else
				{
					setEnableStatus(true);
				}
			}
			else
			{
				// Turning the default off disables every control and empties both the stored
				// attribute value and the shown value.
				m_cbDefaultValueInUse.setToolTipText(m_registry.getString("DefaultValueEnable.TIP",
						"!!!Enable default value"));
				m_cbInheritedDefaultValue.setEnabled(false);
				setEnableStatus(false);
				m_cbDefaultValuePreventOverwrite.setEnabled(false);
				
				// The two branches differ only in the flag. With an inherited value present, bit
				// 1024 is ORed in; with none, the flag is ANDed with 0 and becomes 0. Deselecting
				// the inherited box in updateInheritanceStatus re-enters the inherited-box branch
				// below, which re-enables the inputs, so setEnableStatus(false) is repeated
				// afterwards.
				if (m_inheritedDefaultValue != null && !m_inheritedDefaultValue.equals(""))
				{
					m_defaultValue = "";
					setDefaultValueFlag(1024, true);
					setDefaultValueForAttribute("");
					setDefaultValue("");
					updateInheritanceStatus(false);
					setEnableStatus(false);
					m_cbDefaultValuePreventOverwrite.setSelected(false);
				}
				else
				{
					m_defaultValue = "";
					setDefaultValueFlag(0, false);
					setDefaultValueForAttribute("");
					setDefaultValue("");
					updateInheritanceStatus(false);
					setEnableStatus(false);
					m_cbDefaultValuePreventOverwrite.setSelected(false);					
				}
			}
		}
		else if (e.getItem() == m_cbDefaultValuePreventOverwrite)
		{
			// Fixed on ORs in 2048. Fixed off ANDs the flag with 1024, keeping only that bit.
			// Example: 3072 (1024 + 2048) becomes 1024, and 2048 alone becomes 0.
			if (ItemEvent.SELECTED == e.getStateChange())
			{
				setDefaultValueFlag(2048, true);
			}
			else
			{
				setDefaultValueFlag(1024, false);
			}
		}
		else if (e.getItem() == m_cbInheritedDefaultValue)
		{
			// Selecting inheritance locks the inputs and shows the parent's value. For class and
			// view owners the flag is ANDed with 2048, so only the fixed bit survives. Example:
			// 3072 becomes 2048, and 1024 becomes 0.
			if (ItemEvent.SELECTED == e.getStateChange())
			{
				setEnableStatus(false);
				updateInheritanceStatus(true);
				setDefaultValue(m_inheritedDefaultValue);

				if (m_classDetails != null)
					setDefaultValueFlag(2048, false);
				else if (m_viewDetails != null)
					setDefaultValueFlag(2048, false);
			}
			else
			{
				// Leaving inheritance restores the panel's own value kept in m_defaultValue; null
				// or the literal text "null" both count as no value. Bit 1024 is then ORed in.
				setEnableStatus(true);
				updateInheritanceStatus(false);

				if ((m_defaultValue != null) && (!m_defaultValue.equals("null")))
				{
					if (m_defaultValue.equals(""))
						setDefaultValue("");
					else
						setDefaultValue(m_defaultValue);
				}
				else
					setDefaultValue("");
				setDefaultValueFlag(1024, true);
			}
		}
	}

	/**
	 * Validate the user input value. In case of success, return true otherwise
	 * false.
	 * 
	 * @return
	 */
	public boolean validateDefaultValue()
	{
		// The method returns false only when the range check fails. A TCException from formatting
		// is reported and clears the stored value, but it leaves validFlag true.
		boolean validFlag = true;

		try
		{
			// The format is re-read from the owner on every call, because the owner's current
			// attribute or format selection may have changed since the panel was loaded. Code 8 is
			// the fallback when no owner is set.
			m_defaultValueFormat = new ICSFormat(8);
			if (m_dictionaryPanel != null)
			{
				m_defaultValueFormat = m_dictionaryPanel.getFormat(m_system);
			}
			else if (m_classDetails != null)
			{
				m_defaultValueFormat = m_classDetails.getCurrentAttribute().getFormat(m_system);
			}
			else if (m_viewDetails != null)
			{
				m_defaultValueFormat = m_viewDetails.getCurrentViewAttribute().getFormat(m_system);
			}

			// This is for non list values.
			if (!m_defaultValueFormat.isList())
			{
				m_defaultValueText.setToolTipText(m_defaultValueFormat.getDisplayString());

				// apply normalises the typed text to the format's syntax and throws TCException
				// when the text does not fit.
				m_formattedDefaultValue = m_defaultValueFormat.apply(m_defaultValueText.getText()); // Returns
																									// formatted default
																									// value
				m_defaultValueText.getDocument().removeDocumentListener(this);
				m_defaultValueText.setText(m_formattedDefaultValue);
				m_defaultValueText.getDocument().addDocumentListener(this);

				// Check for min-max range validation.
				if (m_defaultValueFormat.isInteger() || m_defaultValueFormat.isReal())
					validFlag = enforceMinMaxConstraints();

				// The attribute receives the formatted text only when the range check passed.
				if (validFlag)
					setDefaultValueForAttribute(m_formattedDefaultValue);
			}
			// This is for list values.
			else
			{
				// List formats store the key of the selected entry, not its display text. The
				// blank first entry stores the empty string.
				setDefaultValueForAttribute(getKeyOfKeyLov());
			}
		}
		catch (TCException e)
		{
			// A format error shows the details in a message box and blanks the attribute's stored
			// default for the current system.
			MessageBox.post(e.getDetailsMessage(), m_registry.getString("DefaultValue.NAME", "!!!Default value"),
					1);
			setDefaultValueForAttribute("");
		}

		return validFlag;
	}

	/**
	 * Switch for the default value panel format and refill format card panel.
	 */
	private void adjustCardLayout()
	{
		// shows list for list format
		if (m_defaultValueFormat.isList())
		{
			// List formats need the dependency configuration of the current attribute to build
			// their key-LOV. When neither a dictionary nor a class owner is set, a view owner is
			// assumed.
			m_cardLayout.show(m_cardLayoutPanel, "keylov");
			String parent_dependencyConfig = "";

			if (m_dictionaryPanel != null)
			{
				parent_dependencyConfig = m_dictionaryPanel.getCurrentDependencyConfiguration();
			}
			else if (m_classDetails != null)
			{
				parent_dependencyConfig = m_classDetails.getCurrentAttribute().getDependencyConfiguration();
			}
			else
			{
				parent_dependencyConfig = m_viewDetails.getCurrentViewAttribute().getDependencyConfiguration();
			}

			// This rebuilds the combo entries and m_keyLov. setDefaultValue and getDefaultValue
			// depend on m_keyLov for list formats, so this must run before them.
			loadKeyLovEntries(m_defaultValueFormat.getFormat(), parent_dependencyConfig);
		}
		// calendar format
		else if (m_defaultValueFormat.isDate())
		{
			m_cardLayout.show(m_cardLayoutPanel, "date");
		}
		// default format string
		else
		{
			m_cardLayout.show(m_cardLayoutPanel, "text");
		}

		// The localize button is offered only for string formats that are not inherited, and only
		// when localization display is on.
		if (m_adminContext.getContext().islocalizationDisplayEnabled() && m_defaultValueFormat.isString()
				&& !m_cbInheritedDefaultValue.isSelected())
			m_defaultValueLButton.setEnabled(true);
		else
			m_defaultValueLButton.setEnabled(false);
	}

	/**
	 * Set default value format and adjust UI components for the new format.
	 * 
	 * @param format
	 */
	public void setDefaultValueFormat(ICSFormat format)
	{
		// A format code of 0 disables the inputs; any other code enables them. The card switch
		// that follows also reloads list entries.
		if (format.getFormat() != 0)
			setEnableStatus(true);
		else
			setEnableStatus(false);
		m_defaultValueFormat = format;
		m_defaultValueText.setToolTipText(m_defaultValueFormat.getDisplayString());

		adjustCardLayout(); // Card layout panel is adjusted.
	}

	/**
	 * Set default value definition for the format of dictionary.
	 * 
	 * @param defaultValue
	 * @param defaultValueFormat
	 * @param defaultValueFlag
	 */
	public void setDefaultValueDefinitionInUI(String defaultValue, ICSFormat defaultValueFormat, int defaultValueFlag)
	{
		// Item events are suppressed for the whole load, so setting the check boxes does not run
		// itemStateChanged and change the attribute's flags. The flag must be reset at the end, or
		// later user clicks would be ignored.
		m_doNotItemStateChanged = true;

		m_defaultValueFormat = defaultValueFormat;
		// Bit 0x400 (1024) of the given flag checks the in-use box. Example: a flag of 0xC00
		// checks both the in-use box and, for non-dictionary owners, the fixed box.
		m_cbDefaultValueInUse.setSelected((defaultValueFlag & 0x400) != 0);
		adjustCardLayout(); // This is must call so that default value input UI component should show for proper
							// format value data type.
		m_defaultValueLButton.setPropertyValue(defaultValue);
		setDefaultValue(defaultValue); // Default value is set such that default value should be shown in proper format
										// for UI component.

		// In case dictionary we don't have 'Inherit from' choice.
		if (m_dictionaryPanel == null)
			m_cbDefaultValuePreventOverwrite.setSelected((defaultValueFlag & 0x800) != 0);
		// Item events resume here. Any handler calls skipped during the load are not replayed.
		m_doNotItemStateChanged = false;
	}

	/**
	 * Set default value definition for view details.
	 * 
	 * @param dictDefaultValueFlag
	 * @param viewDefaultValue
	 * @param viewDefaultValueFlag
	 * @param inheritedDefaultValue
	 * @param defaultValueFormat
	 */
	public void setDefaultValueDefinitionInUI(int dictDefaultValueFlag, String viewDefaultValue,
			int viewDefaultValueFlag, String inheritedDefaultValue, ICSFormat defaultValueFormat)
	{
		// This overload is used for view attributes. It records both the view's own value and the
		// inherited one, which the item handlers later use to restore or switch values.
		m_doNotItemStateChanged = true;

		m_defaultValueFormat = defaultValueFormat;

		m_inheritedDefaultValue = inheritedDefaultValue;
		m_defaultValue = viewDefaultValue;
		adjustCardLayout();
		
		// When the dictionary flag has bit 0x400 set, the view's own value decides the state. When
		// the view value is null, the text "null", or empty while an inherited value exists, the
		// in-use box is cleared and the fixed box follows dictionary bit 0x800; no value is
		// written to the inputs in that case.
		if ((dictDefaultValueFlag & 0x400) != 0)
		{
			// If default value for view is null.
			if (viewDefaultValue == null || viewDefaultValue.equals("null") || (viewDefaultValue.equals("") && !inheritedDefaultValue.equals("")))
			{
				m_cbDefaultValueInUse.setSelected(false);
				m_cbDefaultValuePreventOverwrite.setSelected((dictDefaultValueFlag & 0x800) != 0);
			}
			else
			{
				// A non-empty own value is shown as a non-inherited default. When both the own and
				// inherited values are empty, the default is shown as off.
				if (!viewDefaultValue.equals(""))
				{
					m_cbDefaultValueInUse.setSelected(true);
					updateInheritanceStatus(false);
					m_cbDefaultValuePreventOverwrite.setSelected((dictDefaultValueFlag & 0x800) != 0);
					m_defaultValueLButton.setPropertyValue(viewDefaultValue);
					setDefaultValue(viewDefaultValue);
				}
				else if (viewDefaultValue.equals("") && inheritedDefaultValue.equals(""))
				{
					m_cbDefaultValueInUse.setSelected(false);
					updateInheritanceStatus(false);
					setDefaultValue(viewDefaultValue);
					m_cbDefaultValuePreventOverwrite.setSelected(false);
				}				
			}
		}
		else
		{
			// Default is disabled; check whether an inherited default is available.
			if (inheritedDefaultValue == null || inheritedDefaultValue.equals(""))
			{
				m_cbDefaultValueInUse.setSelected(false);
				updateInheritanceStatus(false);
				m_cbDefaultValuePreventOverwrite.setSelected(false);
				m_defaultValueText.setText("");
				clearDefaultValueUOM();
				setDefaultValue("");
			}
			else
			{
				// Default value for view is available or not.
				if (inheritedDefaultValue == null || inheritedDefaultValue.equals("null"))
				{
					m_cbDefaultValueInUse.setSelected(false);
					updateInheritanceStatus(false);
					m_cbDefaultValuePreventOverwrite.setSelected(false);
					setDefaultValue("");
				}
				else
				{
					// A real inherited value is shown as an in-use, inherited default.
					m_cbDefaultValueInUse.setSelected(true);
					updateInheritanceStatus(true);

					// The fixed box is checked if bit 0x800 or 0x2000 is set in either the
					// dictionary flag or the view flag. Example: a dictionary flag of 0 with a
					// view flag of 0x2000 checks it.
					boolean lockDefaultCheck = false;
					if ((dictDefaultValueFlag & 0x800) != 0)
						lockDefaultCheck = true;
					else if ((dictDefaultValueFlag & 0x2000) != 0)
						lockDefaultCheck = true;
					else if ((viewDefaultValueFlag & 0x800) != 0)
						lockDefaultCheck = true;
					else if ((viewDefaultValueFlag & 0x2000) != 0)
						lockDefaultCheck = true;

					m_cbDefaultValuePreventOverwrite.setSelected(lockDefaultCheck);
					setDefaultValue(inheritedDefaultValue);
				}
			}
		}

		m_doNotItemStateChanged = false;
	}

	/**
	 * Reset default value panel.
	 */
	public void resetDefaultValuePanel()
	{
		// Every control is cleared and disabled with item events suppressed, so the attribute
		// flags are left untouched. The panel returns to the text card and format code 8, as after
		// construction.
		m_doNotItemStateChanged = true;
		m_cbDefaultValueInUse.setSelected(false);
		m_cbDefaultValueInUse.setEnabled(false);
		m_cbDefaultValuePreventOverwrite.setSelected(false);
		m_cbDefaultValuePreventOverwrite.setEnabled(false);
		updateInheritanceStatus(false);
		m_cbInheritedDefaultValue.setEnabled(false);
		m_defaultValueText.setText("");
		m_defaultValueText.setEnabled(false);
		m_defaultValueCombobox.removeAllItems();
		m_defaultValueCombobox.setEnabled(false);
		m_defaultValueDateButton.getDateViewModel().setDate("");
		m_defaultValueDateButton.getDateViewModel().setEnabled(false);
		m_cardLayout.show(m_cardLayoutPanel, "text");
		m_defaultValueFormat.setFormat(8);
		m_defaultValueUnitLabel.setText("");
		m_doNotItemStateChanged = false;
	}

	/**
	 * Load the keyLov entries into default combo box.
	 * 
	 * @param format
	 * @param dependencyConfig
	 */
	private void loadKeyLovEntries(int format, String dependencyConfig)
	{
		// Clearing first avoids duplicate entries when the format or dependency configuration
		// changes.
		m_defaultValueCombobox.removeAllItems();
		m_keyLov = ICSKeyLov.getICSKeyLov(format, dependencyConfig);

		String[] displayValues = m_keyLov.getDisplayValues();
		String[] keys = m_keyLov.getKeys();
		// The blank first entry means no selection. Index 0 is why getKeyOfKeyLov, getDefaultValue
		// and checkDeprecatedValue accept only indices greater than 0 as real choices.
		m_defaultValueCombobox.addItem("");
		for (int i = 0; i < displayValues.length; ++i)
		{
			// Deprecated keys are hidden, except one that equals the attribute's current or
			// fallback default key, so an existing deprecated default can still be displayed and
			// selected. The lookup in getDeprecatedDefaultValue runs once for each deprecated key.
			if (!m_keyLov.isDeprecated(keys[i]))
			{
				m_defaultValueCombobox.addItem(displayValues[i]);
			}
			else
			{
				String deprecatedDefaultValue = getDeprecatedDefaultValue(format);
				if (deprecatedDefaultValue != null && deprecatedDefaultValue.equals(keys[i]))
					m_defaultValueCombobox.addItem(displayValues[i]);
			}
		}
	}

	/**
	 * Get the deprecated default value of the attribute.
	 * 
	 * @return
	 */
	private String getDeprecatedDefaultValue(int format)
	{
		String deprecatedDefaultValue = null;

		// In dictionary mode 8 the value is a single space. Otherwise the value belonging to
		// whichever of the two formats matches the requested format code is used.
		if (m_dictionaryPanel != null)
		{
			if (m_dictionaryPanel.getMode() == 8)
				deprecatedDefaultValue = " ";
			else
			{
				if (m_dictionaryPanel.getCurrentAttribute().getFormat1().getFormat() == format)
					deprecatedDefaultValue = m_dictionaryPanel.getCurrentAttribute().getDefaultValue1();
				else
					deprecatedDefaultValue = m_dictionaryPanel.getCurrentAttribute().getDefaultValue2();
			}
		}

		if (m_classDetails != null)
		{
			// For class attributes, system 0 reads the first value and system 1 the second. An
			// empty own value falls back to the dictionary value.
			if (m_system == 0)
			{
				if (m_classDetails.getCurrentAttribute().getDefaultValue().equals(""))
					deprecatedDefaultValue = m_classDetails.getCurrentAttribute().getDictDefaultValue();
				else
					deprecatedDefaultValue = m_classDetails.getCurrentAttribute().getDefaultValue();
			}
			else if (m_system == 1)
			{
				if (m_classDetails.getCurrentAttribute().getDefaultValue2().equals(""))
					deprecatedDefaultValue = m_classDetails.getCurrentAttribute().getDictDefaultValue2();
				else
					deprecatedDefaultValue = m_classDetails.getCurrentAttribute().getDefaultValue2();
			}
		}

		if (m_viewDetails != null)
		{
			if (m_system == 0)
			{
				// A view attribute with no own value (null) is resolved through its class
				// attribute: first the class value, then the dictionary value. A lookup failure is
				// reported and gives the empty string.
				if (m_viewDetails.getCurrentViewAttribute().getDefaultValue() == null)
				{
					ICSAdminClassAttribute adminClassAttribute = null;
					try
					{
						adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
					}
					catch (TCException e)
					{
						MessageBox.post(e.getDetailsMessage(),
								m_registry.getString("MinimumMaximumError.MSG", "Error"), 1);
					}
					if (adminClassAttribute != null)
					{
						deprecatedDefaultValue = adminClassAttribute.getDefaultValue();
						if (deprecatedDefaultValue == null || deprecatedDefaultValue.equals(""))
							deprecatedDefaultValue = adminClassAttribute.getDictDefaultValue();
					}
					else
						deprecatedDefaultValue = "";
				}
				else
					deprecatedDefaultValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue();
			}
			else if (m_system == 1)
			{
				if (m_viewDetails.getCurrentViewAttribute().getDefaultValue2() == null)
				{
					ICSAdminClassAttribute adminClassAttribute = null;
					try
					{
						adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
					}
					catch (TCException e)
					{
						MessageBox.post(e.getDetailsMessage(),
								m_registry.getString("MinimumMaximumError.MSG", "Error"), 1);
					}
					if (adminClassAttribute != null)
					{
						deprecatedDefaultValue = adminClassAttribute.getDefaultValue2();
						if (deprecatedDefaultValue == null || deprecatedDefaultValue.equals(""))
							deprecatedDefaultValue = adminClassAttribute.getDictDefaultValue2();
					}
					else
						deprecatedDefaultValue = "";
				}
				else
					deprecatedDefaultValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue2();
			}
		}
		return deprecatedDefaultValue;
	}

	/**
	 * Get the default value as per combo box or date button or text field value.
	 * 
	 * @return
	 */
	public String getDefaultValue()
	{
		// The value comes from whichever input matches the format: the key of the selected list
		// entry, the date formatted with the format's formatter (empty when none exists), or the
		// raw text. Nothing is reformatted here.
		String defaultValue = "";
		if (m_defaultValueFormat.isList())
		{
			if (m_defaultValueCombobox.getSelectedIndex() > 0)
			{
				String selectedValue = (String) m_defaultValueCombobox.getSelectedItem();
				defaultValue = m_keyLov.getKeyofLOV(selectedValue);
			}
		}
		else if (m_defaultValueFormat.isDate())
		{
			Date date = m_defaultValueDateButton.getDateViewModel().getDate();
			if (date != null)
			{
				SimpleDateFormat f = ICSFormat.getDateFormatter(m_defaultValueFormat.getFormat());
				if (f != null)
					defaultValue = f.format(date);
				else
					defaultValue = "";
				m_defaultValue = defaultValue;
			}
		}
		else
			defaultValue = m_defaultValueText.getText();

		// For class and view owners this method also recomputes m_defaultValue and
		// m_defaultValueFlag from the check boxes, so getDefaultValueFlag is only current after
		// this call.
		if (m_classDetails != null || m_viewDetails != null)
		{
			if (m_cbDefaultValueInUse.isSelected())
			{
				// In use and inherited gives an empty value with flag 0. In use with an own value
				// gives flag 1024. The fixed box then adds 2048. Example: own value, fixed → 3072;
				// inherited, fixed → 2048.
				if (!m_inheritedDefaultValue.equals(""))
				{
					if (m_cbInheritedDefaultValue.isSelected())
					{
						defaultValue = "";
						m_defaultValue = "";
						m_defaultValueFlag = 0;
					}
					else
					{
						m_defaultValue = defaultValue;
						m_defaultValueFlag = 1024;
					}
				}
				else
				{
					// For attribute default value etc.
					m_defaultValue = defaultValue;
					m_defaultValueFlag = 1024;
				}

				if (m_cbDefaultValuePreventOverwrite.isSelected())
				{
					m_defaultValueFlag = m_defaultValueFlag + 2048;
				}
			}
			else
			{
				// When not in use, the returned value is always empty. The flag is 1024 if a
				// non-empty inherited value exists, otherwise 0.
				if (m_inheritedDefaultValue != null && !m_inheritedDefaultValue.equals(""))
				{
					defaultValue = "";
					m_defaultValue = "";
					m_defaultValueFlag = 1024;
				}				
				else
				{
					defaultValue = "";
					m_defaultValue = "";
					m_defaultValueFlag = 0;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Return the flag that indicate whether the default value of UI is inherited or
	 * owned by view.
	 * 
	 * @return
	 */
	public int getDefaultValueFlag()
	{
		// Only meaningful after getDefaultValue has run for a class or view owner. Before that it
		// keeps its previous or initial value of 0.
		return m_defaultValueFlag;
	}

	/**
	 * Set the default value flag in case of Default value locked, Default value
	 * proposed, Default value not in use.
	 * 
	 * @param flag
	 * @param add
	 */
	private void setDefaultValueFlag(int flag, boolean add)
	{
		// The flag is written straight into the owner's current attribute. With add true the given
		// bits are ORed in; with add false the stored flag is ANDed with the given value, keeping
		// only the bits they share. Dictionary owners are not affected.
		int defaultValueFlag = 0;

		// set flags for class
		if (m_classDetails != null)
		{
			int systemOfMeasurement = m_adminContext.getHierarchyContext().getICSAdminClass().getSystemOfMeasurement();
			// When the class's system of measurement is 0 or 1, the first flag is always used
			// regardless of m_system. For any other value, system 0 uses the first flag and every
			// other system the second.
			if (systemOfMeasurement == 0 || systemOfMeasurement == 1)
			{
				defaultValueFlag = m_classDetails.getCurrentAttribute().getDefaultValueFlag();
				if (add)
					m_classDetails.getCurrentAttribute().setDefaultValueFlag(defaultValueFlag | flag);
				else
					m_classDetails.getCurrentAttribute().setDefaultValueFlag(defaultValueFlag & flag);
			}
			else if (m_system == 0)
			{
				defaultValueFlag = m_classDetails.getCurrentAttribute().getDefaultValueFlag();
				if (add)
					m_classDetails.getCurrentAttribute().setDefaultValueFlag(defaultValueFlag | flag);
				else
					m_classDetails.getCurrentAttribute().setDefaultValueFlag(defaultValueFlag & flag);
			}
			else
			{
				defaultValueFlag = m_classDetails.getCurrentAttribute().getDefaultValueFlag2();
				if (add)
					m_classDetails.getCurrentAttribute().setDefaultValueFlag2(defaultValueFlag | flag);
				else
					m_classDetails.getCurrentAttribute().setDefaultValueFlag2(defaultValueFlag & flag);
			}
		}
		else if (m_viewDetails != null && m_viewDetails.getCurrentViewAttribute() != null)
		{
			// The view path mirrors the class path, using the class behind the admin view for the
			// system-of-measurement check. It is skipped when no view attribute is current.
			int systemOfMeasurement = m_adminContext.getHierarchyContext().getICSAdminView().getICSAdminClass()
					.getSystemOfMeasurement();
			if (systemOfMeasurement == 0 || systemOfMeasurement == 1)
			{
				defaultValueFlag = m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag();
				if (add)
					m_viewDetails.getCurrentViewAttribute().setDefaultValueFlag(defaultValueFlag | flag);
				else
					m_viewDetails.getCurrentViewAttribute().setDefaultValueFlag(defaultValueFlag & flag);
			}
			else if (m_system == 0)
			{
				defaultValueFlag = m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag();
				if (add)
					m_viewDetails.getCurrentViewAttribute().setDefaultValueFlag(defaultValueFlag | flag);
				else
					m_viewDetails.getCurrentViewAttribute().setDefaultValueFlag(defaultValueFlag & flag);
			}
			else
			{
				defaultValueFlag = m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag2();
				if (add)
					m_viewDetails.getCurrentViewAttribute().setDefaultValueFlag2(defaultValueFlag | flag);
				else
					m_viewDetails.getCurrentViewAttribute().setDefaultValueFlag2(defaultValueFlag & flag);
			}
		}
	}

	/**
	 * Set default value in each type of attribute.
	 * 
	 * @param defaultValue
	 */
	private void setDefaultValueForAttribute(String defaultValue)
	{
		// System 1 writes the second value. System 0 and any other value write the first. Nothing
		// is written when the owner has no current attribute.
		if (m_dictionaryPanel != null && m_dictionaryPanel.getCurrentAttribute() != null)
		{
			if (m_system == 0)
				m_dictionaryPanel.getCurrentAttribute().setDefaultValue1(defaultValue);
			else if (m_system == 1)
				m_dictionaryPanel.getCurrentAttribute().setDefaultValue2(defaultValue);
			else
				m_dictionaryPanel.getCurrentAttribute().setDefaultValue1(defaultValue);
		}
		else if (m_classDetails != null && m_classDetails.getCurrentAttribute() != null)
		{
			if (m_system == 0)
				m_classDetails.getCurrentAttribute().setDefaultValue(defaultValue);
			else if (m_system == 1)
				m_classDetails.getCurrentAttribute().setDefaultValue2(defaultValue);
			else
				m_classDetails.getCurrentAttribute().setDefaultValue(defaultValue);
		}
		else if (m_viewDetails != null && m_viewDetails.getCurrentViewAttribute() != null)
		{
			if (m_system == 0)
				m_viewDetails.getCurrentViewAttribute().setDefaultValue(defaultValue);
			else if (m_system == 1)
				m_viewDetails.getCurrentViewAttribute().setDefaultValue2(defaultValue);
			else
				m_viewDetails.getCurrentViewAttribute().setDefaultValue(defaultValue);
		}
	}

	/**
	 * Returns the default value flag, in case defined for dictionary.
	 * 
	 * @return
	 */
	public int getDefaultValueFlagOfDictionary()
	{
		// Returns 0x400 when the dictionary input for the current format holds a value: a
		// non-blank list entry, a date, or non-empty text. Otherwise, and for non-dictionary
		// owners, it returns 0.
		int defaultValueFlag = 0;
		if (m_dictionaryPanel != null)
		{
			if (m_defaultValueFormat.isList())
			{
				if (!m_defaultValueCombobox.getSelectedItem().toString().equals(""))
					defaultValueFlag |= 0x400;
			}
			else if (m_defaultValueFormat.isDate())
			{
				if (m_defaultValueDateButton.getDateViewModel().getDate() != null)
				{
					defaultValueFlag |= 0x400;
				}
			}
			else
			{
				if (m_defaultValueText.getText() != null && !m_defaultValueText.getText().isEmpty())
					defaultValueFlag |= 0x400;
			}
		}
		return defaultValueFlag;
	}

	/**
	 * Function to tell about the default value defined for dictionary attribute.
	 * 
	 * @return
	 */
	public boolean isDefaultValueOfDictionary()
	{
		// Uses the same presence test as getDefaultValueFlagOfDictionary; it is true exactly when
		// that method would return 0x400.
		if (m_dictionaryPanel != null)
		{
			if (m_defaultValueFormat.isList())
			{
				if (!m_defaultValueCombobox.getSelectedItem().toString().equals(""))
					return true;
			}
			else if (m_defaultValueFormat.isDate())
			{
				if (m_defaultValueDateButton.getDateViewModel().getDate() != null)
				{
					return true;
				}
			}
			else
			{
				if (m_defaultValueText.getText() != null && !m_defaultValueText.getText().isEmpty())
					return true;
			}
		}
		return false;
	}

	/**
	 * Get the internal key of selected value in Default value combo box.
	 * 
	 * @return
	 */
	private String getKeyOfKeyLov()
	{
		String currentValue = "";

		// No selection (-1) and the blank first entry (0) both give the empty string.
		if (m_defaultValueCombobox.getSelectedIndex() > 0)
		{
			String selectedValue = (String) m_defaultValueCombobox.getSelectedItem();
			currentValue = m_keyLov.getKeyofLOV(selectedValue);
		}

		return currentValue;
	}

	/**
	 * Set default value against attribute/view attribute based on mode and the
	 * default value.
	 * 
	 * @param defaultValue
	 */
	public void setDefaultValue(String defaultValue)
	{
		// Default value in case of list.
		if (m_defaultValueFormat.isList())
		{
			// The full entry list is searched, deprecated entries included, so a value can be
			// matched even when its entry was hidden from the combo box.
			ICSKeyLov.KeyLov[] keyLOV = m_keyLov.getEntries(true);
			int i = 0;

			int keySize = keyLOV.length;
			// (for attribute or view)
			if (m_cbInheritedDefaultValue.isSelected())
			{
				// For an inherited value, each entry whose key or value equals the text is added
				// to the combo box if missing, then selected. This lets an inherited deprecated
				// key appear even though loadKeyLovEntries left it out.
				boolean exist = false;
				for (int j = 0; j < keySize; j++)
				{
					if (defaultValue.equals(keyLOV[j].getKey()) || defaultValue.equals(keyLOV[j].getValue()))
					{
						// checking if the value exists in the combobox
						for (int count = 0; count < m_defaultValueCombobox.getItemCount(); count++)
						{
							if (m_defaultValueCombobox.getItemAt(count).equals(keyLOV[j].getDisplayValue()))
								exist = true;
						}
						if (!exist)
							m_defaultValueCombobox.addItem(keyLOV[j].getDisplayValue());
						m_defaultValueCombobox.setSelectedItem(keyLOV[j].getDisplayValue());
					}
				}
			}
			else
			{
				// For attribute
				if (!defaultValue.equals(""))
				{
					// Keep on parsing until match found.
					while (i < keySize && !defaultValue.equals(keyLOV[i].getKey())
							&& !defaultValue.equals(keyLOV[i].getValue()))
						i++;
					// The search stops at the first entry matching by key or by value. With no
					// match the current selection stays as it was.
					if (i < keySize)
					{
						try
						{
							m_defaultValueCombobox.setSelectedItem(keyLOV[i].getDisplayValue());
						}
						catch (Exception e)
						{
							MessageBox.post(e.getMessage(),
									m_registry.getString("MinimumMaximumError.MSG", "Error"), 1);
						}
					}
				}
				else if (defaultValue.equals(""))
				{
					m_defaultValueCombobox.setSelectedItem("");
				}
			}
		}
		else if (m_defaultValueFormat.isDate())
		{
			// Without a formatter for the format code, the fixed pattern yyyyMMddHHmmss is used
			// for parsing only, and the date component keeps its own formatter.
			int format1 = m_defaultValueFormat.getFormat();
			SimpleDateFormat formatter = ICSFormat.getDateFormatter(format1);
			if (formatter == null)
			{
				formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			}
			else
			{
				m_defaultValueDateButton.getDateViewModel().setFormatter(ICSFormat.getDateFormatter(format1), true);
			}
			// Parsing with a ParsePosition returns null instead of throwing when the text does not
			// fit, so an empty or malformed value clears the date.
			Date defaultDateValue = formatter.parse(defaultValue, new ParsePosition(0));
			m_defaultValueDateButton.getDateViewModel().setDate(defaultDateValue);
		}
		else
		{
			m_defaultValueText.setText(defaultValue);

			if (m_defaultValueLButton != null)
			{
				// The localize button goes active only for a non-blank, non-inherited string
				// value, matching the rule in modeChanged.
				if (defaultValue == null || (defaultValue != null && defaultValue.trim().equals("")))
				{
					m_defaultValueLButton.setEnabled(false);
				}
				else
				{
					if (m_defaultValueFormat.isString() && !m_cbInheritedDefaultValue.isSelected())
						m_defaultValueLButton.setEnabled(true);
					else
						m_defaultValueLButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Set unit of measure from attribute class details.
	 * 
	 * @param uomTag
	 */
	public void setDefaultValueUOM(String uomTag)
	{
		// Only class and view owners with a context load a unit, and an empty tag is ignored. The
		// label is filled later, when the queued operation ends.
		if (!uomTag.isEmpty() && (m_classDetails != null || m_viewDetails != null) && m_adminContext != null)
			new LoadUnitDefListener(uomTag);
	}

	/**
	 * Clears the unit of measure value associated with the default value field.
	 */
	public void clearDefaultValueUOM()
	{
		m_defaultValueUnitLabel.setText("");
	}

	/**
	 * Set the default value panel enable/disable.
	 * 
	 * @param enable
	 */
	public void setEnableStatus(boolean enable)
	{
		// Only the value inputs and the unit label change here; the check boxes and the localize
		// button keep their own enable state.
		m_defaultValueText.setEnabled(enable);
		m_defaultValueCombobox.setEnabled(enable);
		m_defaultValueDateButton.getDateViewModel().setEnabled(enable);
		m_defaultValueUnitLabel.setEnabled(enable);
	}

	/**
	 * Implementation of ActionListener interface.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Pressing Enter in the text field formats, range-checks and stores the value without
		// waiting for focus to leave.
		validateDefaultValue();
	}

	/**
	 * Checks for the input in the Default Value fields.
	 * 
	 * @param showWarning
	 * @return
	 */
	public boolean checkEmptyInput(boolean showWarning)
	{
		// The name aside, true means the input is acceptable. It is false only for class or view
		// owners whose default is in use but has no value: no list entry or no date always fails,
		// while empty text fails only when showWarning is true.
		boolean isEmpty = true;

		if (m_classDetails != null || m_viewDetails != null)
		{
			if (m_defaultValueFormat.isList())
			{
				if (m_cbDefaultValueInUse.isSelected() && m_defaultValueCombobox.getSelectedItem().equals(""))
				{
					isEmpty = false;
				}
			}
			else if (m_defaultValueFormat.isDate())
			{
				Date date = m_defaultValueDateButton.getDateViewModel().getDate();
				if (m_cbDefaultValueInUse.isSelected() && (date == null))
					isEmpty = false;
			}
			else
			{
				if (m_cbDefaultValueInUse.isSelected() && (m_defaultValueText.getText().length() == 0))
				{
					if (!showWarning)
						isEmpty = true;
					else
						isEmpty = false;
				}
			}
		}

		return isEmpty;
	}

	/**
	 * Checks for deprecated entries for combo boxes.
	 * 
	 * @param fromUIChange
	 * @return
	 */
	public boolean checkDeprecatedValue(boolean fromUIChange)
	{
		// Returns false when the selected list entry maps to a deprecated key. Dictionary owners
		// are checked whether or not a default is in use; class and view owners only while the
		// in-use box is checked.
		boolean validFlag = true;
		if (m_dictionaryPanel != null)
		{
			if (m_defaultValueFormat.isList())
			{
				int selIndex = m_defaultValueCombobox.getSelectedIndex();
				String selectedValue = (String) m_defaultValueCombobox.getSelectedItem();
				if (selIndex > 0 && m_keyLov.isDeprecated(m_keyLov.getKeyofLOV(selectedValue)))
				{
					validFlag = false;
				}
			}
		}

		if (m_classDetails != null)
		{
			if (m_defaultValueFormat.isList() && m_cbDefaultValueInUse.isSelected())
			{
				int selIndex = m_defaultValueCombobox.getSelectedIndex();
				String selectedValue = (String) m_defaultValueCombobox.getSelectedItem();
				if (selIndex > 0 && m_keyLov.isDeprecated(m_keyLov.getKeyofLOV(selectedValue)))
				{
					validFlag = false;
				}
			}
		}

		if (m_viewDetails != null)
		{
			if (m_defaultValueFormat.isList() && m_cbDefaultValueInUse.isSelected())
			{
				int selIndex = m_defaultValueCombobox.getSelectedIndex();
				String selectedValue = (String) m_defaultValueCombobox.getSelectedItem();
				if (selIndex > 0 && m_keyLov.isDeprecated(m_keyLov.getKeyofLOV(selectedValue)))
				{
					validFlag = false;
				}
			}
		}

		return validFlag;
	}

	/**
	 * This method returns true if the default value is of type LIST.
	 * 
	 * @return
	 */
	public boolean isDefaultValueList()
	{
		// Reflects the format last set by setDefaultValueFormat, the definition loaders or the two
		// validation methods.
		return m_defaultValueFormat.isList();
	}

	/**
	 * Enforces min-max constraints based on whether the default value should be
	 * taken from the text field or the store in native value.
	 * 
	 * @param bStoreDefaultValue
	 * @return
	 */
	public boolean enforceMinMaxConstraints(boolean bStoreDefaultValue)
	{
		String minValue = null;
		String maxValue = null;
		String defaultValue = null;
		boolean valid = true;

		// With bStoreDefaultValue false, the text last formatted by validateDefaultValue or
		// formatDefaultValues is checked. With true, the stored default is fetched from the owner
		// instead.
		if (!bStoreDefaultValue)
			defaultValue = m_formattedDefaultValue;

		// Picks up appropriate min-max values for the system.
		if (m_dictionaryPanel != null)
		{
			// For the dictionary, systems 0 and 2 use the first min/max set. The else branch is
			// reached only for system 1.
			if (m_system == 0 || m_system == 2)
			{
				minValue = m_dictionaryPanel.getMinMaxValue1().getMinValue();
				maxValue = m_dictionaryPanel.getMinMaxValue1().getMaxValue();
				if (bStoreDefaultValue)
					defaultValue = m_dictionaryPanel.getDefaultValue1().getDefaultValue();
			}
			else if (m_system == 1 || m_system == 2)
			{
				minValue = m_dictionaryPanel.getMinMaxValue2().getMinValue();
				maxValue = m_dictionaryPanel.getMinMaxValue2().getMaxValue();
				if (bStoreDefaultValue)
					defaultValue = m_dictionaryPanel.getDefaultValue2().getDefaultValue();
			}
			valid = validateMinMaxRange(defaultValue, minValue, maxValue, bStoreDefaultValue);
		}
		else if (m_classDetails != null)
		{
			// For class attributes both blocks can run. With system 2 the second set overwrites
			// the first, so the second set is the one checked. When storing, a first or second
			// flag of 0 means the dictionary default is checked.
			if (m_system == 0 || m_system == 2)
			{
				minValue = m_classDetails.getCurrentAttribute().getMin();
				maxValue = m_classDetails.getCurrentAttribute().getMax();
				if (bStoreDefaultValue)
				{
					if (m_classDetails.getCurrentAttribute().getDefaultValueFlag() == 0)
						defaultValue = m_classDetails.getCurrentAttribute().getDictDefaultValue();
					else
						defaultValue = m_classDetails.getCurrentAttribute().getDefaultValue();
				}
			}
			if (m_system == 1 || m_system == 2)
			{
				minValue = m_classDetails.getCurrentAttribute().getMin2();
				maxValue = m_classDetails.getCurrentAttribute().getMax2();
				if (bStoreDefaultValue)
				{
					if (m_classDetails.getCurrentAttribute().getDefaultValueFlag2() == 0)
						defaultValue = m_classDetails.getCurrentAttribute().getDictDefaultValue2();
					else
						defaultValue = m_classDetails.getCurrentAttribute().getDefaultValue2();
				}
			}
			valid = validateMinMaxRange(defaultValue, minValue, maxValue, bStoreDefaultValue);
		}
		else if (m_viewDetails != null)
		{
			if (m_system == 0 || m_system == 2)
			{
				minValue = m_viewDetails.getCurrentViewAttribute().getMin();
				maxValue = m_viewDetails.getCurrentViewAttribute().getMax();
				if (bStoreDefaultValue)
				{
					// A view attribute with a non-zero flag checks its own value. Otherwise the
					// class value, then the dictionary value, is used, and a failed lookup gives
					// the empty string, which passes the range check.
					if (m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag() != 0)
						defaultValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue();
					else
					{
						ICSAdminClassAttribute adminClassAttribute = null;
						try
						{
							adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
									.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
						}
						catch (TCException e)
						{
							MessageBox.post(e.getDetailsMessage(),
									m_registry.getString("MinimumMaximumError.MSG"), 1);
						}
						if (adminClassAttribute != null)
						{
							defaultValue = adminClassAttribute.getDefaultValue();
							if (defaultValue == null || defaultValue.equals(""))
								defaultValue = adminClassAttribute.getDictDefaultValue();
						}
						else
							defaultValue = "";
					}
				}
			}
			if (m_system == 1 || m_system == 2)
			{
				minValue = m_viewDetails.getCurrentViewAttribute().getMin2();
				maxValue = m_viewDetails.getCurrentViewAttribute().getMax2();
				if (bStoreDefaultValue)
				{
					if (m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag2() != 0)
						defaultValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue2();
					else
					{
						ICSAdminClassAttribute adminClassAttribute = null;
						try
						{
							adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
									.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
						}
						catch (TCException e)
						{
							MessageBox.post(e.getDetailsMessage(),
									m_registry.getString("MinimumMaximumError.MSG"), 1);
						}
						if (adminClassAttribute != null)
						{
							defaultValue = adminClassAttribute.getDefaultValue2();
							if (defaultValue == null || defaultValue.equals(""))
								defaultValue = adminClassAttribute.getDictDefaultValue2();
						}
						else
							defaultValue = "";
					}
				}
			}
			valid = validateMinMaxRange(defaultValue, minValue, maxValue, bStoreDefaultValue);
		}
		return valid;
	}

	/**
	 * Enforce min-max constraints on default value, if min or max exist.
	 */
	public boolean enforceMinMaxConstraints()
	{
		// Unlike the overload above, min and max are taken from the class or view attribute only
		// when their min/max flags equal the specific bit values below. An empty or null bound
		// skips that side of the check.
		boolean valid = true;
		int iMessageType = 4;
		String minValue = null;
		String maxValue = null;
		String defaultValue = null;
		int iMetricMinValueFlag = 0;
		int iImperialMinValueFlag = 0;

		StringBuffer errorMsg = new StringBuffer("");

		// Picks up minMaxValue according to system
		if (m_dictionaryPanel != null)
		{
			// Dictionary owners always take both bounds from the first or second min/max set, with
			// no flag test.
			if (m_system == 0)
			{
				minValue = m_dictionaryPanel.getMinMaxValue1().getMinValue();
				maxValue = m_dictionaryPanel.getMinMaxValue1().getMaxValue();
				defaultValue = m_dictionaryPanel.getCurrentAttribute().getDefaultValue1();
			}
			else if (m_system == 1)
			{
				minValue = m_dictionaryPanel.getMinMaxValue2().getMinValue();
				maxValue = m_dictionaryPanel.getMinMaxValue2().getMaxValue();
				defaultValue = m_dictionaryPanel.getCurrentAttribute().getDefaultValue2();
			}
		}
		else if (m_classDetails != null)
		{
			if (m_system == 0)
			{
				defaultValue = m_classDetails.getCurrentAttribute().getDefaultValue();
				iMetricMinValueFlag = m_classDetails.getCurrentAttribute().getMinValueFlag();
				int iMetricMaxValueFlag = m_classDetails.getCurrentAttribute().getMaxValueFlag();
				// The own min is used when set; an empty own min falls back to the dictionary min.
				// The max follows the same rule under its own flag value.
				if (iMetricMinValueFlag == 65536)
				{
					minValue = m_classDetails.getCurrentAttribute().getMin();
					if (minValue == null || minValue.equals(""))
						minValue = m_classDetails.getCurrentAttribute().getDictMinValue();
				}
				if (iMetricMaxValueFlag == 131072)
				{
					maxValue = m_classDetails.getCurrentAttribute().getMax();
					if (maxValue == null || maxValue.equals(""))
						maxValue = m_classDetails.getCurrentAttribute().getDictMaxValue();
				}
			}

			// For system 1, the second min and max are preloaded and then replaced by the
			// flag-gated values below. When a flag does not match, the preloaded bound is still
			// used.
			if (m_system == 1)
			{
				minValue = m_classDetails.getCurrentAttribute().getMin2();
				maxValue = m_classDetails.getCurrentAttribute().getMax2();
				defaultValue = m_classDetails.getCurrentAttribute().getDefaultValue2();
				iImperialMinValueFlag = m_classDetails.getCurrentAttribute().getMinValueFlag2();
				int iImperialMaxValueFlag = m_classDetails.getCurrentAttribute().getMaxValueFlag2();
				if (iImperialMinValueFlag == 262144)
				{
					minValue = m_classDetails.getCurrentAttribute().getMin2();
					if (minValue == null || minValue.equals(""))
						minValue = m_classDetails.getCurrentAttribute().getDictMinValue2();
				}
				if (iImperialMaxValueFlag == 524288)
				{
					maxValue = m_classDetails.getCurrentAttribute().getMax2();
					if (maxValue == null || maxValue.equals(""))
						maxValue = m_classDetails.getCurrentAttribute().getDictMaxValue2();
				}
			}
		}
		else if (m_viewDetails != null)
		{
			if (m_system == 0)
			{
				defaultValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue();
				iMetricMinValueFlag = m_viewDetails.getCurrentViewAttribute().getMinValueFlag();
				int iMetricMaxValueFlag = m_viewDetails.getCurrentViewAttribute().getMaxValueFlag();
				// A view with no own bound looks it up on its class attribute, falling back to the
				// dictionary bound. Lookup errors are only logged, which leaves the bound empty or
				// null, and that skips that side of the check.
				if (iMetricMinValueFlag == 65536)
				{
					minValue = m_viewDetails.getCurrentViewAttribute().getMin();
					if (minValue == null || minValue.equals(""))
					{
						ICSAdminClassAttribute adminClassAttribute = null;
						try
						{
							adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
									.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
						}
						catch (TCException e)
						{
							logger.error(e.getClass().getName(), e);
						}
						if (adminClassAttribute != null)
						{
							minValue = adminClassAttribute.getMin();
							if (minValue == null || minValue.equals(""))
								minValue = adminClassAttribute.getDictMinValue();
						}
					}
				}
				if (iMetricMaxValueFlag == 131072)
				{
						maxValue = m_viewDetails.getCurrentViewAttribute().getMax();
						if (maxValue == null || maxValue.equals(""))
						{
							ICSAdminClassAttribute adminClassAttribute = null;
							try
							{
								adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
										.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
							}
							catch (TCException e)
							{
								logger.error(e.getClass().getName(), e);
							}
							if (adminClassAttribute != null)
							{
								maxValue = adminClassAttribute.getMax();
								if (maxValue == null || maxValue.equals(""))
									maxValue = adminClassAttribute.getDictMaxValue();
							}
							else
								maxValue = "";
						}
				}
			}

			if (m_system == 1)
			{
				iImperialMinValueFlag = m_viewDetails.getCurrentViewAttribute().getMinValueFlag2();
				int iImperialMaxValueFlag = m_viewDetails.getCurrentViewAttribute().getMaxValueFlag2();
				defaultValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue2();
				if (iImperialMinValueFlag == 262144)
				{
					minValue = m_viewDetails.getCurrentViewAttribute().getMin2();
					if (minValue == null || minValue.equals(""))
					{
						ICSAdminClassAttribute adminClassAttribute = null;
						try
						{
							adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
									.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
						}
						catch (TCException e)
						{
							logger.error(e.getClass().getName(), e);
						}
						if (adminClassAttribute != null)
						{
							minValue = adminClassAttribute.getMin2();
							if (minValue == null || minValue.equals(""))
								minValue = adminClassAttribute.getDictMinValue2();
						}
					}
				}
				if (iImperialMaxValueFlag == 524288)
				{
					maxValue = m_viewDetails.getCurrentViewAttribute().getMax2();
					if (maxValue == null || maxValue.equals(""))
					{
						ICSAdminClassAttribute adminClassAttribute = null;
						try
						{
							adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
									.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
						}
						catch (TCException e)
						{
							logger.error(e.getClass().getName(), e);
						}
						if (adminClassAttribute != null)
						{
							maxValue = adminClassAttribute.getMax2();
							if (maxValue == null || maxValue.equals(""))
								maxValue = adminClassAttribute.getDictMaxValue2();
						}
					}
				}
			}
		}

		// Validate only if the formatted value differs from the stored default value.
		if (defaultValue == null || !defaultValue.equals(m_formattedDefaultValue))
			valid = validateMinMaxRange(m_formattedDefaultValue, minValue, maxValue, false);
		
		// The stored default for the system is read before validateDefaultValue stores the new
		// text. If the newly formatted text equals that stored value, the check is skipped and the
		// method returns true. Example: re-confirming an unchanged "5" raises no range message,
		// even if the bounds have since moved.
		if (!valid)
		{
			errorMsg.append(m_registry.getString("DefaultValueOutofMinMaxRange.MSG",
					"!!!Default Value speified is out of Min-Max range") + "\n");
			iMessageType = 1;
			try
			{
				// The exception is thrown and caught at once so the message text goes through
				// getDetailsMessage before the error box is posted.
				throw new TCException(errorMsg.toString());
			}
			catch (TCException tce)
			{
				MessageBox.post(tce.getDetailsMessage(),
						m_registry.getString("MininumMaximum.TITLE"), iMessageType);
			}

		}
		return valid;
	}

	/**
	 * Validates given default value against min-max range.
	 * 
	 * @param defaultValue
	 * @param minValue
	 * @param maxValue
	 * @param bStoreDefaultValue
	 * @return
	 */
	private boolean validateMinMaxRange(String defaultValue, String minValue, String maxValue, boolean bStoreDefaultValue)
	{
		// Validate whether default value is in range of min-max.
		boolean valid = true;
		// An empty or null value always passes. A leading plus sign is removed from the value, the
		// min and the max so the numeric parsers accept them.
		if (defaultValue != null && !defaultValue.equals(""))
		{
			if (defaultValue.charAt(0) == 0x002B)
				defaultValue = defaultValue.substring(1);
			if (minValue != null && !minValue.equals(""))
			{
				if (!minValue.equals(""))
				{
					if (minValue.charAt(0) == 0x002B)
						minValue = minValue.substring(1);
				}
				// Integer formats compare as int, real formats as double, and other formats are
				// not compared. Example: integer value "+15" with min "10" and max "20" → 15 is in
				// range → true; value "25" → 25 > 20 → false.
				if (m_defaultValueFormat.isInteger())
				{
					if (Integer.parseInt(defaultValue) < Integer.parseInt(minValue))
						valid = false;
				}
				else if (m_defaultValueFormat.isReal())
				{
					if (Double.parseDouble(defaultValue) < Double.parseDouble(minValue))
						valid = false;
				}
			}
			if (maxValue != null && !maxValue.equals(""))
			{
				if (!maxValue.equals(""))
				{
					if (maxValue.charAt(0) == 0x002B)
						maxValue = maxValue.substring(1);
				}
				if (m_defaultValueFormat.isInteger())
				{
					if (Integer.parseInt(defaultValue) > Integer.parseInt(maxValue))
						valid = false;
				}
				else if (m_defaultValueFormat.isReal())
				{
					if (Double.parseDouble(defaultValue) > Double.parseDouble(maxValue))
						valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * Implementation of LoadUnitDefOperation class.
	 */
	private class LoadUnitDefOperation extends AbstractAIFOperation
	{
		/**
		 * Holds the unit tag to resolve and the definition found, which the listener reads once
		 * the operation has finished.
		 */
		private String m_unitId;
		private ICSUnitDefinition m_unitDef;

		public LoadUnitDefOperation(String uomTag)
		{
			m_unitId = uomTag;
		}

		/**
		 * Overridden implementation of executeOperation() class from abstract operation
		 * class.
		 */
		public void executeOperation() throws Exception
		{
			// Runs on the session's operation queue, not on the calling thread; the result is read
			// back only in endOperation.
			m_unitDef = m_adminContext.getClassificationService().getUnitDefinitions().getUnitDefinition(m_unitId);
		}

		public ICSUnitDefinition getUnitDef()
		{
			return m_unitDef;
		}
	}

	/**
	 * Implementation of LoadUnitDefListener class.
	 */
	private class LoadUnitDefListener implements InterfaceAIFOperationExecutionListener
	{
		private LoadUnitDefOperation m_operation;

		/**
		 * Constructor of LoadUnitDefListener.
		 */
		public LoadUnitDefListener(String uomTag)
		{
			// Constructing the listener is the whole trigger: it creates the operation, registers
			// itself, and queues the operation on the session.
			m_operation = new LoadUnitDefOperation(uomTag);
			m_operation.addOperationListener(this);
			m_adminContext.getSession().queueOperation(m_operation);
		}

		/**
		 * Exceptions are ignored, so a load that fails leaves the unit label as it was.
		 */
		public void exceptionThrown(Exception exception)
		{
		}

		public void startOperation(String s)
		{
		}
		
		public void endOperation()
		{
			// The label is set only when a definition was found; otherwise the previous text
			// stays.
			if (m_operation.getUnitDef() != null)
				m_defaultValueUnitLabel.setText(m_operation.getUnitDef().getLabel());
		}
	}

	/**
	 * Class KeyLov render for combo box.
	 */
	class KeyLOVCellRenderer implements ListCellRenderer
	{
		/**
		 * Delegates normal drawing to a default renderer and then changes only the enabled state,
		 * the text of the blank entry, and the disabled icon for deprecated keys.
		 */
		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		public KeyLOVCellRenderer()
		{
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			JLabel renderer = null;
			renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null)
			{
				// The blank first entry is drawn as a single space and kept enabled.
				if (value.toString().equals("")) // Keep empty Parent value as enabled
				{
					renderer.setEnabled(true);
					renderer.setText(" ");
				}

				if (value.toString() != null)
				{
					// Entries whose key is deprecated are drawn disabled with the deprecated icon,
					// so a deprecated default kept by loadKeyLovEntries stays visible but marked.
					// This uses m_keyLov, so it follows the most recently loaded list.
					if (m_keyLov.isDeprecated(m_keyLov.getKeyofLOV(value.toString())))
					{
						renderer.setEnabled(false);
						renderer.setDisabledIcon(m_adminContext.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON"));
					}
					else
					{
						renderer.setEnabled(true);
					}
				}
			}
			return renderer;
		}
	}

	public G4MLocalizeButton getDefaultValueLocaleButton()
	{
		return m_defaultValueLButton;
	}

	public void changedUpdate(DocumentEvent e)
	{
		// Attribute changes to the text re-link the localize button to the field. The button is
		// offered only for non-inherited string formats.
		m_defaultValueLButton.setTextField(m_defaultValueText);
		if (m_defaultValueFormat.isString() && !m_cbInheritedDefaultValue.isSelected())
			m_defaultValueLButton.setLButtonEnabled(true);
		else
			m_defaultValueLButton.setEnabled(false);
	}

	public void insertUpdate(DocumentEvent e)
	{		
		// Typing re-links the button and tells it whether the value is a string. Typed text is
		// never blank for a string format, so the button is enabled.
		m_defaultValueLButton.setTextField(m_defaultValueText);
		if (m_defaultValueFormat.isString() && !m_cbInheritedDefaultValue.isSelected())
		{
			m_defaultValueLButton.setIsString(true);
			m_defaultValueLButton.setLButtonEnabled(true);
		}
		else
		{
			m_defaultValueLButton.setIsString(false);
			m_defaultValueLButton.setEnabled(false);
		}
	}

	public void removeUpdate(DocumentEvent e)
	{		
		// Deleting text disables the localize button once the field is blank or whitespace, and
		// keeps it enabled otherwise, for non-inherited string formats.
		if (m_defaultValueFormat.isString() && !m_cbInheritedDefaultValue.isSelected())
		{
			if (m_defaultValueText.getText() == null || (m_defaultValueText.getText() != null && m_defaultValueText.getText().trim().equals("")))
			{
				m_defaultValueLButton.setLButtonEnabled(false);
			}
			else
			{
				m_defaultValueLButton.setLButtonEnabled(true);
			}
		}
		else
		{
			m_defaultValueLButton.setEnabled(false);
		}
	}

	/**
	 * Call formatDefaultValues() with default parameter value = true, for error
	 * notification
	 * 
	 * @return
	 */
	public boolean formatDefaultValues()
	{
		// The no-argument form reports format errors in a message box.
		return formatDefaultValues(true);
	}

	/**
	 * Format default values for correct syntax.
	 * 
	 * @param showError
	 * @return
	 */
	public boolean formatDefaultValues(boolean showError)
	{
		// The name aside, true means formatting succeeded. A TCException sets it to false; the
		// stored value is blanked only when showError is true.
		boolean isError = true;
		try
		{
			// The format is re-read from the owner, as in validateDefaultValue, but only when the
			// owner has a current attribute. Unlike validateDefaultValue, this handles dates,
			// skips the range check, and rewrites the text with the document listener attached.
			m_defaultValueFormat = new ICSFormat(8);
			if (m_dictionaryPanel != null)
			{
				m_defaultValueFormat = m_dictionaryPanel.getFormat(m_system);
			}
			else if (m_classDetails != null && m_classDetails.getCurrentAttribute() != null)
			{
				m_defaultValueFormat = m_classDetails.getCurrentAttribute().getFormat(m_system);
			}
			else if (m_viewDetails != null && m_viewDetails.getCurrentViewAttribute() != null)
			{
				m_defaultValueFormat = m_viewDetails.getCurrentViewAttribute().getFormat(m_system);
			}

			if (m_defaultValueFormat.isList())
				setDefaultValueForAttribute(getKeyOfKeyLov());
			else if (m_defaultValueFormat.isDate())
			{
				String defaultValue = "";
				// The date is formatted with the format's own formatter. With no formatter or no
				// date, the empty string is stored.
				Date date = m_defaultValueDateButton.getDate();
				SimpleDateFormat f = ICSFormat.getDateFormatter(m_defaultValueFormat.getFormat());
				if (f != null && date != null)
					defaultValue = f.format(date);
				else
					defaultValue = "";

				setDefaultValueForAttribute(defaultValue); // Ready to store.
			}
			else
			{
				m_defaultValueText.setToolTipText(m_defaultValueFormat.getDisplayString());
				m_formattedDefaultValue = m_defaultValueFormat.apply(m_defaultValueText.getText()); // Returns formatted
																									// default value
				m_defaultValueText.setText(m_formattedDefaultValue);
				setDefaultValueForAttribute(m_formattedDefaultValue);
			}
		}
		catch (TCException e)
		{
			if (showError)
			{
				MessageBox.post(PlatformHelper.getCurrentShell(), e.getDetailsMessage(),
						m_registry.getString("DefaultValue.NAME", "!!!Default value"), 4);
				setDefaultValueForAttribute("");
			}

			isError = false;
		}

		return isError;
	}

	/**
	 * Clears the default value check box and text field.
	 */
	public void clearDefaultValueInputAndCheckBox()
	{
		// Item events are not suppressed here, so if the in-use box was checked, clearing it runs
		// the in-use branch of itemStateChanged, which also resets the flags and the stored value.
		m_cbDefaultValueInUse.setSelected(false);
		m_defaultValueText.setText("");
	}

	/**
	 * Returns true/ false depending upon whether default value is inherited or not
	 * for current view attribute.
	 * 
	 * @return
	 */
	public boolean isInheritedDefaultValue()
	{
		// True whenever the inherited box is checked, even if it is disabled.
		return m_cbInheritedDefaultValue.isSelected();
	}
	
	private void updateInheritanceStatus(boolean inherited)
	{
		// Selecting or clearing the inherited box fires its item listener unless
		// m_doNotItemStateChanged is set, so callers outside a load also get the value and flag
		// changes from itemStateChanged.
		m_defaultValueLButton.setValueIsInherited(inherited);
		m_cbInheritedDefaultValue.setSelected(inherited);
		
		if (inherited)
			m_defaultValueLButton.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
		else
			m_defaultValueLButton.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
	}

	// Components for default value panel.
	private JCheckBox m_cbDefaultValueInUse = null;
	/**
	 * Selected means the shown default comes from the class (views) or the dictionary (class
	 * attributes).
	 */
	private JCheckBox m_cbInheritedDefaultValue = null;
	/**
	 * Selected adds bit 2048 to the attribute flag, and getDefaultValue includes it in the flag it
	 * computes.
	 */
	private JCheckBox m_cbDefaultValuePreventOverwrite = null;
	private JTextField m_defaultValueText = null;
	private G4MLocalizeButton m_defaultValueLButton;
	/**
	 * Raw JComboBox. Items are display strings, with index 0 always the blank entry when filled by
	 * loadKeyLovEntries.
	 */
	private JComboBox m_defaultValueCombobox = null;
	/**
	 * Built by loadKeyLovEntries for the current list format and dependency configuration; list
	 * methods read it without a null check.
	 */
	private ICSKeyLov m_keyLov = null;
	private DateComponent m_defaultValueDateButton = null;
	private JLabel m_defaultValueUnitLabel = null;
	private JLabel m_defaultValueLabel = null;
	/**
	 * Set true while state is changed in code, so itemStateChanged and the combo box listener do
	 * nothing. It must be reset afterwards or user clicks are ignored.
	 */
	private boolean m_doNotItemStateChanged = false;

	// Panels needed for drawing this panel content.
	private ICAdminContext m_adminContext;
	/**
	 * Only one of these three owners is set, by the constructor used. Most methods branch on which
	 * one is non-null.
	 */
	private ICADictionaryPanel m_dictionaryPanel;
	private ICAClassDetails m_classDetails;
	private ICAViewDualList m_viewDetails;

	private Registry m_registry;

	private JPanel m_cardLayoutPanel;
	private CardLayout m_cardLayout;

	/**
	 * The current format. Card switching, list/date/text branching and range checks all depend on
	 * it, and the validation methods replace it from the owner.
	 */
	private ICSFormat m_defaultValueFormat = null;
	/**
	 * Output of the last format.apply call. enforceMinMaxConstraints reads it, so validation must
	 * format the text before the range check.
	 */
	private String m_formattedDefaultValue = null;

	/**
	 * The panel's own value, as opposed to the inherited one. It is restored when the inherited
	 * box is cleared and recomputed by getDefaultValue.
	 */
	private String m_defaultValue;
	/**
	 * Computed only by getDefaultValue for class and view owners, and returned by
	 * getDefaultValueFlag.
	 */
	private int m_defaultValueFlag;
	/**
	 * Set only by the view overload of setDefaultValueDefinitionInUI. The empty string means
	 * nothing to inherit in most checks.
	 */
	private String m_inheritedDefaultValue;
	/**
	 * Selects the value/flag/min-max set: 1 uses the second set, 0 the first, and 2 is handled
	 * explicitly only in the boolean overload of enforceMinMaxConstraints.
	 */
	private int m_system;

	// Logger instance for logging
	private static final Logger logger = Logger.getLogger(ICADefaultValuePanel.class);

	// Used by Logger.
	static
	{
		// When debug tracing is on for "ICA", the class logger is raised to DEBUG once, at class
		// load.
		if (Debug.isOn("ICA") && !logger.isDebugEnabled())
		{
			logger.setLevel(Level.DEBUG);
		}
	}
}
