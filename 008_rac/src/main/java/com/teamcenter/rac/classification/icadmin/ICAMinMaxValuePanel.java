/*
 * Edits the minimum and maximum bounds of one classification attribute, for one of its two value
 * slots, in a dictionary, class or view context fixed by which constructor ran. Entered text is
 * formatted through the attribute's ICSFormat and checked so that min does not exceed max and the
 * default value stays inside the range. In class or view mode it is also checked against the
 * inherited range, then written into the owner's current attribute together with its existence
 * flags. Required and inherit checkboxes drive itemStateChanged, while
 * setMinMaxValueDefinitionInUI loads an attribute with that listener suppressed; modeChanged then
 * sets what is editable.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyPanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDualList;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Exactly one of m_dictionaryPanel, m_classDetails and m_viewDetails is non-null, set by the
 * constructor used, and many methods branch on which one it is. The four checkboxes are created
 * only in class and view mode. Methods that read them, such as getMinFlag, getMaxFlag and the
 * override checks, therefore expect one of those two modes.
 */
public class ICAMinMaxValuePanel extends JPanel implements ItemListener, ActionListener {
	/**
	 * Ticking a required box marks that bound as present; in class and view mode its state is what
	 * getMinFlag and getMaxFlag report as flag bits.
	 */
	private JCheckBox m_cbMinValueRequired = null;
	private JCheckBox m_cbMaxValueRequired = null;
	/**
	 * Selected when the bound takes the inherited value passed to the loader. While it is selected
	 * the text field is disabled and shows that value, and getMinValue/getMaxValue report an empty
	 * own value.
	 */
	private JCheckBox m_cbInheritedMinValue = null;
	private JCheckBox m_cbInheritedMaxValue = null;
	private JTextField m_minValueText = null;
	private JTextField m_maxValueText = null;
	private JLabel m_minValueLabel = null;
	private JLabel m_maxValueLabel = null;
	private Font m_font = null;
	private ICADictionaryPanel m_dictionaryPanel;
	private ICAClassDetails m_classDetails;
	private ICAViewDualList m_viewDetails;
	private ICAdminContext m_adminContext;
	private Registry m_registry;
	/**
	 * Set only by the class and view constructors and refreshed by getMinMaxValueFormat; it stays
	 * 0 in dictionary mode. Value 2 makes format and dictionary lookups follow
	 * m_metricNonMetricFlag, 1 forces the second slot and 0 the first.
	 */
	private int m_system; // system of measurement of the class: 0, 1 or 2
	/**
	 * Selects which of the attribute's two value slots this panel edits. 0 uses setMin, getFormat1
	 * and the 0x10000/0x20000 flags, and 1 uses setMin2, getFormat2 and the 0x40000/0x80000 flags;
	 * any other value leaves those branches untaken.
	 */
	private int m_metricNonMetricFlag; // 0 -> metric, 1 -> non-metric
	/**
	 * Cached format used for formatting and numeric comparison. setMinMaxValueDefinitionInUI
	 * replaces it and getMinMaxValueFormat recomputes it in class and view mode, but in dictionary
	 * mode it is only filled while it is null.
	 */
	private ICSFormat m_minMaxValueFormat;
	/**
	 * Results of the last ICSFormat.apply in the validators and formatMinMaxValues; these are what
	 * gets displayed and stored in the attribute.
	 */
	private String m_formattedMinValue;
	private String m_formattedMaxValue;
	/**
	 * Values the attribute would inherit, captured at load time. A null or empty value keeps the
	 * inherit checkbox disabled when the required box is ticked.
	 */
	private String m_inheritedMinValue;
	private String m_inheritedMaxValue;
	/**
	 * Own values passed at load time. itemStateChanged auto-selects the inherit checkbox only when
	 * this is null or empty, so ticking required does not hide an existing own value.
	 */
	private String m_overwrittenMinValue;
	private String m_overwrittenMaxValue;
	/**
	 * Both loading methods set it on entry and clear it at exit. While it is set, programmatic
	 * setSelected calls fire item events that return at once instead of writing flags and values
	 * into the attribute.
	 */
	private boolean m_doNotItemStateChanged = false; // this flag is used to prevent any use of itemStateChanged logic while the UI is set programmatically.

	private static final Logger logger = Logger.getLogger(ICAMinMaxValuePanel.class);

	public static final String ICS_OVERRIDE_PREFERENCE = "ICS_allow_min_max_range_override";
	/**
	 * Compared with ICAHierarchyPanel.overridePreference in checkOverrideMinInput and
	 * checkOverrideMaxInput; when they are equal the checks against the inherited range are
	 * skipped and any value passes.
	 */
	public static final boolean OVERRIDE_ON = true;
	static {
		// Lowers the logger threshold to DEBUG once per class load, when the ICA debug switch is
		// on and debug is not already enabled.
		if (Debug.isOn("ICA") && !logger.isDebugEnabled()) {
			logger.setLevel(Level.DEBUG);
		}
	}

	/**
	 * Instance field; the override checks in this class read the static
	 * ICAHierarchyPanel.overridePreference instead.
	 */
	public boolean overridePreference = true;

	/**
	 * Dictionary mode: no checkboxes are built and m_system keeps its default 0.
	 */
	public ICAMinMaxValuePanel(ICAdminContext adminContext, ICADictionaryPanel dictionaryPanel, int metricNonMetricFlag) {
		m_adminContext = adminContext;
		m_registry = m_adminContext.getRegistry();
		m_dictionaryPanel = dictionaryPanel;
		m_metricNonMetricFlag = metricNonMetricFlag;
		initializeDisplayDictionaryPanel();
	}

	/**
	 * Class mode: the system of measurement is read here from the hierarchy context's current
	 * admin class; getMinMaxValueFormat reads it again on every validation.
	 */
	public ICAMinMaxValuePanel(ICAdminContext adminContext, ICAClassDetails classDetails, int metricNonMetricFlag) {
		m_adminContext = adminContext;
		m_registry = m_adminContext.getRegistry();
		m_classDetails = classDetails;
		m_system = adminContext.getHierarchyContext().getICSAdminClass().getSystemOfMeasurement();
		m_metricNonMetricFlag = metricNonMetricFlag;
		initializeDisplayClassDetails();
	}

	/**
	 * View mode: the system of measurement comes from the admin class behind the hierarchy
	 * context's current view.
	 */
	public ICAMinMaxValuePanel(ICAdminContext adminContext, ICAViewDualList viewDetails, int metricNonMetricFlag) {
		m_adminContext = adminContext;
		m_registry = m_adminContext.getRegistry();
		m_viewDetails = viewDetails;
		m_metricNonMetricFlag = metricNonMetricFlag;
		m_system = adminContext.getHierarchyContext().getICSAdminView().getICSAdminClass().getSystemOfMeasurement();
		initializeDisplayViewDetails();
	}

	/**
	 * Builds two rows of label and text field only. Both fields start disabled until modeChanged
	 * enables them.
	 */
	private void initializeDisplayDictionaryPanel() {
		// This label is replaced further down by the dictionary label text plus a colon, so only
		// the later label is added to the panel.
		m_minValueLabel = new JLabel(m_registry.getString("MinimumValue.NAME", "Minimum Value"));

		m_maxValueLabel = new JLabel(m_registry.getString("MaximumValue.NAME", "Maximum Value"));

		// A DialogInput font at the panel's current font size, applied to both fields.
		m_font = new Font("DialogInput", Font.PLAIN, getFont().getSize());

		String colon = ":";

		m_minValueText = new JTextField(20);
		m_minValueText.setEnabled(false);
		// The verifier runs validateMinValue only while the field is enabled and editable, so a
		// disabled field always verifies and focus can move away. When validation returns false,
		// Swing keeps focus in the field.
		m_minValueText.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent component) {
				return (component.isEnabled() && ((JTextField) component).isEditable() ? validateMinValue() : true);
			}
		});

		// Enter in the field triggers actionPerformed, so validation runs on Enter as well as on
		// focus change.
		m_minValueText.addActionListener(this);

		m_maxValueText = new JTextField(20);
		m_maxValueText.setEnabled(false);
		m_maxValueText.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent component) {
				return (component.isEnabled() && ((JTextField) component).isEditable() ? validateMaxValue() : true);
			}
		});

		m_maxValueText.addActionListener(this);

		m_minValueText.setFont(m_font);
		// Two-pixel left and right margins around the text.
		m_minValueText.setMargin(new Insets(0, 2, 0, 2));
		m_maxValueText.setFont(m_font);
		m_maxValueText.setMargin(new Insets(0, 2, 0, 2));

		m_minValueLabel = new JLabel(m_registry.getString("icaDictionaryMinimumLabel.NAME") + colon);
		m_maxValueLabel = new JLabel(m_registry.getString("icaDictionaryMaximumLabel.NAME") + colon);

		setLayout(new PropertyLayout(2, 6, 3, 3, 3, 3));
		add("1.1.LEFT.TOP.PREFERRED.PREFERRED", m_minValueLabel);
		add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_minValueText);
		add("2.1.LEFT.BOTTOM.PREFERRED.PREFERRED", m_maxValueLabel);
		add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_maxValueText);
	}

	/**
	 * Builds the class-mode layout: in each row a label, the required checkbox, the text field and
	 * an inherit checkbox. All controls start disabled until modeChanged.
	 */
	private void initializeDisplayClassDetails() {
		m_minValueLabel = new JLabel(m_registry.getString("MinimumValue.NAME", "Minimum Value"));

		m_maxValueLabel = new JLabel(m_registry.getString("MaximumValue.NAME", "Maximum Value"));

		m_font = new Font("DialogInput", Font.PLAIN, getFont().getSize());

		m_cbMinValueRequired = new JCheckBox();
		m_cbMinValueRequired.setToolTipText(m_registry.getString("MinimumValueEnable.TIP", "Enable Minimum value"));
		m_cbMinValueRequired.setEnabled(false);
		// The panel listens to its own checkboxes, so both required and inherit changes land in
		// itemStateChanged.
		m_cbMinValueRequired.addItemListener(this);

		m_cbMaxValueRequired = new JCheckBox();
		m_cbMaxValueRequired.setToolTipText(m_registry.getString("MaximumValueEnable.TIP", "Enable Maximum value"));
		m_cbMaxValueRequired.setEnabled(false);
		m_cbMaxValueRequired.addItemListener(this);

		// In class mode the inherit checkboxes are labelled as inheriting from the dictionary
		// definition.
		m_cbInheritedMinValue = new JCheckBox(m_registry.getString("MinimumValueInheritedFromDict.NAME", "From dictionary"));
		m_cbInheritedMinValue.setToolTipText(m_registry.getString("MinimumValueInheritedFromDict.TIP", "Inherited from the dictionary definition"));
		m_cbInheritedMinValue.setEnabled(false);
		m_cbInheritedMinValue.addItemListener(this);

		m_cbInheritedMaxValue = new JCheckBox(m_registry.getString("MaximumValueInheritedFromDict.NAME", "From dictionary"));
		m_cbInheritedMaxValue.setToolTipText(m_registry.getString("MaximumValueInheritedFromDict.TIP", "Inherited from the dictionary definition"));
		m_cbInheritedMaxValue.setEnabled(false);
		m_cbInheritedMaxValue.addItemListener(this);

		m_minValueText = new JTextField(20);
		m_minValueText.setEnabled(false);
		// Same verifier as in dictionary mode, guarding the class-mode field.
		m_minValueText.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent component) {
				return (component.isEnabled() && ((JTextField) component).isEditable() ? validateMinValue() : true);
			}
		});

		m_minValueText.addActionListener(this);

		m_maxValueText = new JTextField(20);
		m_maxValueText.setEnabled(false);
		m_maxValueText.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent component) {
				return (component.isEnabled() && ((JTextField) component).isEditable() ? validateMaxValue() : true);
			}
		});

		m_maxValueText.addActionListener(this);

		setLayout(new PropertyLayout(2, 2, 2, 2, 2, 2));
		m_minValueText.setFont(m_font);
		m_minValueText.setMargin(new Insets(0, 2, 0, 2));
		m_maxValueText.setFont(m_font);
		m_maxValueText.setMargin(new Insets(0, 2, 0, 2));
		add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", m_minValueLabel);
		add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", m_cbMinValueRequired);
		add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", m_minValueText);
		add("1.4.LEFT.CENTER.PREFERRED.PREFERRED", m_cbInheritedMinValue);
		add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", m_maxValueLabel);
		add("2.2.LEFT.CENTER.PREFERRED.PREFERRED", m_cbMaxValueRequired);
		add("2.3.LEFT.CENTER.PREFERRED.PREFERRED", m_maxValueText);
		add("2.4.LEFT.CENTER.PREFERRED.PREFERRED", m_cbInheritedMaxValue);
	}

	/**
	 * Same layout as class mode, but the inherit checkboxes name the class definition as the
	 * source.
	 */
	private void initializeDisplayViewDetails() {
		m_minValueLabel = new JLabel(m_registry.getString("MinimumValue.NAME", "Minimum Value"));

		m_maxValueLabel = new JLabel(m_registry.getString("MaximumValue.NAME", "Maximum Value"));

		m_font = new Font("DialogInput", Font.PLAIN, getFont().getSize());

		m_cbMinValueRequired = new JCheckBox();
		m_cbMinValueRequired.setToolTipText(m_registry.getString("MinimumValueEnable.TIP", "Enable Minimum value"));
		m_cbMinValueRequired.setEnabled(false);
		m_cbMinValueRequired.addItemListener(this);

		m_cbMaxValueRequired = new JCheckBox();
		m_cbMaxValueRequired.setToolTipText(m_registry.getString("MaximumValueEnable.TIP", "Enable Maximum value"));
		m_cbMaxValueRequired.setEnabled(false);
		m_cbMaxValueRequired.addItemListener(this);

		// Registry keys for the class-source labels and tooltips, each with a fallback text.
		m_cbInheritedMinValue = new JCheckBox(m_registry.getString("MinimumValueInheritedFromClass.NAME", "From Class"));
		m_cbInheritedMinValue.setToolTipText(m_registry.getString("MinimumValueInheritedFromClass.TIP", "Inherited from the class definition"));
		m_cbInheritedMinValue.setEnabled(false);
		m_cbInheritedMinValue.addItemListener(this);

		m_cbInheritedMaxValue = new JCheckBox(m_registry.getString("MaximumValueInheritedFromClass.NAME", "From Class"));
		m_cbInheritedMaxValue.setToolTipText(m_registry.getString("MaximumValueInheritedFromClass.TIP", "Inherited from the class definition"));
		m_cbInheritedMaxValue.setEnabled(false);
		m_cbInheritedMaxValue.addItemListener(this);

		m_minValueText = new JTextField(20);
		m_minValueText.setEnabled(false);
		m_minValueText.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent component) {
				return (component.isEnabled() && ((JTextField) component).isEditable() ? validateMinValue() : true);
			}
		});

		m_minValueText.addActionListener(this);

		m_maxValueText = new JTextField(20);
		m_maxValueText.setEnabled(false);
		m_maxValueText.setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent component) {
				return (component.isEnabled() && ((JTextField) component).isEditable() ? validateMaxValue() : true);
			}
		});

		m_maxValueText.addActionListener(this);

		setLayout(new PropertyLayout(2, 2, 2, 2, 2, 2));
		m_minValueText.setFont(m_font);
		m_minValueText.setMargin(new Insets(0, 2, 0, 2));
		m_maxValueText.setFont(m_font);
		m_maxValueText.setMargin(new Insets(0, 2, 0, 2));
		add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", m_minValueLabel);
		add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", m_cbMinValueRequired);
		add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", m_minValueText);
		add("1.4.LEFT.CENTER.PREFERRED.PREFERRED", m_cbInheritedMinValue);
		add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", m_maxValueLabel);
		add("2.2.LEFT.CENTER.PREFERRED.PREFERRED", m_cbMaxValueRequired);
		add("2.3.LEFT.CENTER.PREFERRED.PREFERRED", m_maxValueText);
		add("2.4.LEFT.CENTER.PREFERRED.PREFERRED", m_cbInheritedMaxValue);
	}

	/**
	 * Reacts to the required and inherit checkboxes. setSelected fires an ItemEvent whenever the
	 * selection actually changes, so the setSelected calls below re-enter this method for the
	 * other checkbox before the current branch finishes; the order of steps relies on that.
	 */
	@Override
	public void itemStateChanged(ItemEvent al) {
		// Skipped while a loader or reset sets checkbox states, so those calls do not rewrite the
		// attribute.
		if (!m_doNotItemStateChanged) {
			// In dictionary mode any item event disables both text fields.
			if (m_dictionaryPanel != null) {
				setEnableStatusMinValue(false);
				setEnableStatusMaxValue(false);
			}

			// check if the event is on minValueRequired check box
			if (al.getItem() == m_cbMinValueRequired) {
				// if the check box is selected enable the inherited minValue check
				// box, else disable it
				if (m_cbMinValueRequired.isSelected()) {
					// Ticking required: inherit can be enabled only when an inherited value
					// exists, and it is auto-selected only when there is no own value. Example:
					// inherited '5' and own '' selects inherit; its nested event shows 5 and
					// clears the attribute's own min, so the check below disables the field.
					m_cbMinValueRequired.setToolTipText(m_registry.getString("MinimumValueDisable.TIP", "Disable Minimum value"));
					// enable the inherit element
					if (m_inheritedMinValue != null && !m_inheritedMinValue.equals("")) {
						m_cbInheritedMinValue.setEnabled(true);
						if (m_overwrittenMinValue == null || m_overwrittenMinValue.equals("")) {
							// This setSelected fires the nested inherit event handled further down
							// in this method.
							m_cbInheritedMinValue.setSelected(true);
						}
					} else {
						m_cbInheritedMinValue.setEnabled(false);
					}

					// Read after the possible auto-selection, so the field is enabled only for an
					// own value.
					if (m_cbInheritedMinValue.isSelected()) {
						setEnableStatusMinValue(false);
					} else {
						setEnableStatusMinValue(true);
					}

					// Records on the current attribute that the min bound is present, whether it
					// is inherited or not.
					setMinValueFlag(1);
				} else {
					// Unticking required resets the inherit box, clears the text and the
					// attribute's own min, and writes flag 0, so the bound is absent.
					m_cbMinValueRequired.setToolTipText(m_registry.getString("MinimumValueEnable.TIP", "Enable Minimum value"));
					// If inherit was selected this fires the nested inherit event, which clears
					// the text again. The required box is already unticked, so the field ends
					// disabled.
					m_cbInheritedMinValue.setSelected(false);
					m_cbInheritedMinValue.setEnabled(false);
					setMinValueText("");
					setMinValueFlag(0);
					setMinValueForAttribute("");
					setEnableStatusMinValue(false);
				}
			}

			// check if the event is on maxValueRequired check box
			if (al.getItem() == m_cbMaxValueRequired) {
				// if the check box is selected enable the inherited maxValue check
				// box, else disable it
				if (m_cbMaxValueRequired.isSelected()) {
					// Same sequence as for the min bound, using the max fields and flags.
					m_cbMaxValueRequired.setToolTipText(m_registry.getString("MaximumValueDisable.TIP", "Disable Maximum value"));
					// enable the inherit element
					if (m_inheritedMaxValue != null && !m_inheritedMaxValue.equals("")) {
						m_cbInheritedMaxValue.setEnabled(true);
						if (m_overwrittenMaxValue == null || m_overwrittenMaxValue.equals("")) {
							m_cbInheritedMaxValue.setSelected(true);
						}
					} else {
						m_cbInheritedMaxValue.setEnabled(false);
					}

					if (m_cbInheritedMaxValue.isSelected()) {
						setEnableStatusMaxValue(false);
					} else {
						setEnableStatusMaxValue(true);
					}

					setMaxValueFlag(1);
				} else {
					m_cbMaxValueRequired.setToolTipText(m_registry.getString("MaximumValueEnable.TIP", "Enable Maximum value"));
					// No explicit flag reset here: setMaxValueText("") below writes max flag 0 in
					// class and view mode.
					setEnableStatusMaxValue(false);
					m_cbInheritedMaxValue.setSelected(false);
					m_cbInheritedMaxValue.setEnabled(false);
					setMaxValueText("");
					setMaxValueForAttribute("");
				}
			}

			// check for the inherited min value check box
			if (al.getItem() == m_cbInheritedMinValue) {
				// Selecting inherit shows the inherited value in a disabled field and clears the
				// attribute's own min, so only the inherited bound remains. setMinValueText also
				// sets the min flag to 1 when the inherited value is non-empty.
				if (m_cbInheritedMinValue.isSelected()) {
					setEnableStatusMinValue(false);
					setMinValueText(m_inheritedMinValue);
					setMinValueForAttribute("");
				} else {
					// Deselecting inherit gives the field back to the user only if the bound is
					// still required, then empties it for new input. The empty text also writes
					// min flag 0 through setMinValueText.
					if (m_cbMinValueRequired.isSelected()) {
						setEnableStatusMinValue(true);
					} else {
						setEnableStatusMinValue(false);
					}
					setMinValueText("");
				}
			}

			// check for the inherited max value check box
			if (al.getItem() == m_cbInheritedMaxValue) {
				// Mirror of the min inherit handling for the max bound.
				if (m_cbInheritedMaxValue.isSelected()) {
					setEnableStatusMaxValue(false);
					setMaxValueText(m_inheritedMaxValue);
					setMaxValueForAttribute("");
				} else {
					if (m_cbMaxValueRequired.isSelected()) {
						setEnableStatusMaxValue(true);
					} else {
						setEnableStatusMaxValue(false);
					}
					setMaxValueText("");
				}
			}
		}

	}

	/**
	 * Applies the edit mode: change true makes controls editable where the current state allows
	 * it. In dictionary mode, formats that are neither integer nor real keep the fields disabled;
	 * with no cached format yet, the fields simply follow change.
	 */
	public void modeChanged(boolean change) {
		if (m_dictionaryPanel != null) {
			if (m_minMaxValueFormat != null) {
				if (!m_minMaxValueFormat.isInteger() && !m_minMaxValueFormat.isReal()) {
					setEnableStatusMinValue(false);
					setEnableStatusMaxValue(false);
				} else {
					setEnableStatusMinValue(change);
					setEnableStatusMaxValue(change);
				}
			} else {
				setEnableStatusMinValue(change);
				setEnableStatusMaxValue(change);
			}

		} else {
			// Class and view mode: the required boxes follow change first, then are forced off
			// when the cached format is non-numeric.
			m_cbMinValueRequired.setEnabled(change);
			m_cbMaxValueRequired.setEnabled(change);

			if (m_minMaxValueFormat != null) {
				if (!m_minMaxValueFormat.isInteger() && !m_minMaxValueFormat.isReal()) {
					m_cbMinValueRequired.setEnabled(false);
					m_cbMaxValueRequired.setEnabled(false);
					setEnableStatusMinValue(false);
					setEnableStatusMaxValue(false);
				}
			}

			// checking for the minValueRequired check box
			if (m_cbMinValueRequired.isSelected()) {
				// Per bound, the inherit box is enabled only when an inherited value is present,
				// and the text field only when not inheriting. Example: required ticked, inherited
				// '3', inherit selected and change true give an enabled inherit box and a disabled
				// field.
				if (m_inheritedMinValue != null && !m_inheritedMinValue.equals("")) {
					m_cbInheritedMinValue.setEnabled(change);
				} else {
					m_cbInheritedMinValue.setEnabled(false);
				}
				if (m_cbInheritedMinValue.isSelected()) {
					setEnableStatusMinValue(false);
				} else {
					setEnableStatusMinValue(change);
				}

			} else {
				// A bound that is not required never keeps an inherit selection or an editable
				// field.
				m_cbInheritedMinValue.setSelected(false);
				m_cbInheritedMinValue.setEnabled(false);
				setEnableStatusMinValue(false);
			}

			// checking for the maxValueRequired check box
			if (m_cbMaxValueRequired.isSelected()) {
				if (m_inheritedMaxValue != null && !m_inheritedMaxValue.equals("")) {
					m_cbInheritedMaxValue.setEnabled(change);
				} else {
					m_cbInheritedMaxValue.setEnabled(false);
				}
				if (m_cbInheritedMaxValue.isSelected()) {
					setEnableStatusMaxValue(false);
				} else {
					setEnableStatusMaxValue(change);
				}

			} else {
				m_cbInheritedMaxValue.setSelected(false);
				m_cbInheritedMaxValue.setEnabled(false);
				setEnableStatusMaxValue(false);
			}
		}
	}

	/* set enabled status of the minvalue text box */
	public void setEnableStatusMinValue(boolean bEnable) {
		m_minValueText.setEnabled(bEnable);
	}

	/* set enabled status of the max value text box */
	public void setEnableStatusMaxValue(boolean bEnable) {
		m_maxValueText.setEnabled(bEnable);
	}

	/* Return the value in 'minValueText' field */
	public String getMinValue() {
		String returnValue = "";
		// Dictionary mode returns the field text as is. Class and view mode return '' while
		// inheriting, because the displayed value then belongs to the parent and is not the
		// attribute's own.
		if (m_classDetails == null && m_viewDetails == null) {
			returnValue = m_minValueText.getText();
		} else {
			if (m_cbInheritedMinValue.isSelected()) {
				returnValue = "";
			} else {
				returnValue = m_minValueText.getText();
			}
		}

		return returnValue;
	}

	/* Return the min value flag according to the min value check box */
	public int getMinFlag() {
		// Turns the required box into the flag bit of the active slot. Example: non-metric and
		// ticked gives 0x40000; unticked, or a slot flag other than 0 or 1, gives 0.
		int returnValue = 0;

		if (m_cbMinValueRequired.isSelected()) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				returnValue = 0x10000; // min value exists
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				returnValue = 0x40000; // min value 2 exists
			}
		}

		return returnValue;
	}

	/* Return the value in 'maxValueText' field */
	public String getMaxValue() {
		String returnValue = "";
		// Same rule as getMinValue, applied to the max field.
		if (m_classDetails == null && m_viewDetails == null) {
			returnValue = m_maxValueText.getText();
		} else {
			if (m_cbInheritedMaxValue.isSelected()) {
				returnValue = "";
			} else {
				returnValue = m_maxValueText.getText();
			}
		}
		return returnValue;
	}

	/* Return the max value flag according to the max value check box */
	public int getMaxFlag() {
		// Same mapping for the max bound: 0x20000 for the metric slot, 0x80000 for the non-metric
		// one.
		int returnValue = 0;

		if (m_cbMaxValueRequired.isSelected()) // if maxValue is enabled.
		{
			if (m_metricNonMetricFlag == 0) // metric
			{
				returnValue = 0x20000; // max value exists
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				returnValue = 0x80000; // max value 2 exists
			}
		}

		return returnValue;
	}

	/* private method to set the min value flag for the attribute */
	private void setMinValueFlag(int flag) {
		// Writes the min existence flag of the active slot onto the owner's current attribute. 1
		// turns it on and any other argument stores 0; dictionary mode writes nothing here.
		if (m_classDetails != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				if (flag == 1) { // flag on
					m_classDetails.getCurrentAttribute().setMinValueFlag(0x10000);
				} else {
					m_classDetails.getCurrentAttribute().setMinValueFlag(0);
				}
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				if (flag == 1) { // flag on
					m_classDetails.getCurrentAttribute().setMinValueFlag2(0x40000);
				} else {
					m_classDetails.getCurrentAttribute().setMinValueFlag2(0);
				}
			}
		} else if (m_viewDetails != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				if (flag == 1) { // flag on
					m_viewDetails.getCurrentViewAttribute().setMinValueFlag(0x10000);
				} else {
					m_viewDetails.getCurrentViewAttribute().setMinValueFlag(0);
				}
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				if (flag == 1) { // flag on
					m_viewDetails.getCurrentViewAttribute().setMinValueFlag2(0x40000);
				} else {
					m_viewDetails.getCurrentViewAttribute().setMinValueFlag2(0);
				}
			}
		}
	}

	/* private method to set the maxvalue flag for the attribute */
	private void setMaxValueFlag(int flag) {
		// Max counterpart: the metric slot uses setMaxValueFlag with 0x20000, the non-metric slot
		// setMaxValueFlag2 with 0x80000.
		if (m_classDetails != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				if (flag == 1) { // flag on
					m_classDetails.getCurrentAttribute().setMaxValueFlag(0x20000);
				} else {
					m_classDetails.getCurrentAttribute().setMaxValueFlag(0);
				}
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				if (flag == 1) { // flag on
					m_classDetails.getCurrentAttribute().setMaxValueFlag2(0x80000);
				} else {
					m_classDetails.getCurrentAttribute().setMaxValueFlag2(0);
				}
			}
		} else if (m_viewDetails != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				if (flag == 1) { // flag on
					m_viewDetails.getCurrentViewAttribute().setMaxValueFlag(0x20000);
				} else {
					m_viewDetails.getCurrentViewAttribute().setMaxValueFlag(0);
				}
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				if (flag == 1) { // flag on
					m_viewDetails.getCurrentViewAttribute().setMaxValueFlag2(0x80000);
				} else {
					m_viewDetails.getCurrentViewAttribute().setMaxValueFlag2(0);
				}
			}
		}
	}

	/*
	 * this method is called to reset the min max value details. this method should be called when the attribute is not valid
	 * attribute. (Text attribute)
	 */
	public void resetMinMaxValuePanel() {
		// Suppression matters here: unselecting a ticked required box would otherwise clear the
		// attribute's own value and flag through itemStateChanged.
		m_doNotItemStateChanged = true;// to bypass & leave itemStateChanged logic during setting min max information
		// The panel itself is re-enabled; only the individual controls are disabled.
		setEnabled(true);
		if (m_dictionaryPanel != null) {
			// setText is called directly rather than setMinValueText, so the attribute's flags are
			// left untouched.
			m_minValueText.setText("");
			m_minValueText.setEnabled(false);
			m_maxValueText.setText("");
			m_maxValueText.setEnabled(false);
		} else {
			m_cbMinValueRequired.setSelected(false);
			m_cbMinValueRequired.setEnabled(false);
			m_cbInheritedMinValue.setSelected(false);
			m_cbInheritedMinValue.setEnabled(false);
			m_cbMaxValueRequired.setSelected(false);
			m_cbMaxValueRequired.setEnabled(false);
			m_cbInheritedMaxValue.setSelected(false);
			m_cbInheritedMaxValue.setEnabled(false);
			m_minValueText.setText("");
			m_minValueText.setEnabled(false);
			m_maxValueText.setText("");
			m_maxValueText.setEnabled(false);
		}
		m_doNotItemStateChanged = false;// to allow itemStateChanged logic for user changes
	}

	/* Method to initialize the UI according to the settings in the attribute */
	public void setMinMaxValueDefinitionInUI(int minFlag, String minValue, String inheritMinValue, int maxFlag, String maxValue,
			String inheritMaxValue, ICSFormat minMaxValueFormat) {
		m_doNotItemStateChanged = true;// to bypass & leave itemStateChanged logic during setting min max information
		m_minMaxValueFormat = minMaxValueFormat;
		// Stored before anything else, because itemStateChanged later reads these inherited and
		// own values when the user ticks a box.
		m_inheritedMinValue = inheritMinValue;
		m_inheritedMaxValue = inheritMaxValue;
		m_overwrittenMinValue = minValue;
		m_overwrittenMaxValue = maxValue;

		boolean minFlagSet = false;

		// Extracts the min existence bit of the active slot. Example: metric slot and minFlag
		// 0x10010 give 0x10010 & 0x10000 = 0x10000, so the bound is present; in the non-metric
		// slot the same value yields 0.
		if (m_metricNonMetricFlag == 0) // metric
		{
			minFlagSet = (minFlag & 0x10000) != 0;
		} else if (m_metricNonMetricFlag == 1) // non-metric
		{
			minFlagSet = (minFlag & 0x40000) != 0;
		}

		// For a present bound an own value wins, and the literal string 'null' counts as no own
		// value in this test. With no own value and an inherited one, required and inherit are
		// both ticked and the inherited value is shown. If both are empty, the bound is shown as
		// absent even though its flag is set.
		if (minFlagSet) {
			// an overwritten min value exists, or there is no inherited min value
			if (((minValue != null) && !minValue.equals("null") && !minValue.equals("")) ||
					inheritMinValue == null || inheritMinValue.equals("")) {
				if (minValue != null && !minValue.equals("")) {
					m_cbMinValueRequired.setSelected(true);
					m_cbInheritedMinValue.setSelected(false);
					// setMinValueText also writes the min flag for the displayed text onto the
					// current attribute in class and view mode, even during loading.
					setMinValueText(minValue);
				} else if ((minValue == null || minValue.equals("")) && (inheritMinValue == null || inheritMinValue.equals(""))) {
					m_cbMinValueRequired.setSelected(false);
					setMinValueText("");
					m_cbInheritedMinValue.setSelected(false);
				}
			} else {
				// no overwritten min value, use the inherited one
				m_cbMinValueRequired.setSelected(true);
				m_cbInheritedMinValue.setSelected(true);
				setMinValueText(m_inheritedMinValue);
			}

		} else {
			// Flag bit off: the bound is shown as absent whatever values were passed, and the
			// empty text writes flag 0.
			m_cbMinValueRequired.setSelected(false);
			m_cbInheritedMinValue.setSelected(false);
			setMinValueText("");
		}

		boolean maxFlagSet = false;
		if (m_metricNonMetricFlag == 0) // metric
		{
			maxFlagSet = (maxFlag & 0x20000) != 0;
		} else if (m_metricNonMetricFlag == 1) // non-metric
		{
			maxFlagSet = (maxFlag & 0x80000) != 0;
		}

		// Same decision as for min, tested in the opposite order: the inherited branch runs when
		// there is no own max (null, empty or the literal 'null') and an inherited one exists.
		if (maxFlagSet) {
			// no overwritten max value, but an inherited one exists
			if (((maxValue == null || maxValue.equals("null") || maxValue.equals("")) && inheritMaxValue != null && !inheritMaxValue.equals(""))) {
				m_cbMaxValueRequired.setSelected(true);
				m_cbInheritedMaxValue.setSelected(true);
				setMaxValueText(m_inheritedMaxValue);
			} else {
				if (maxValue != null && !maxValue.equals("")) {
					m_cbMaxValueRequired.setSelected(true);
					m_cbInheritedMaxValue.setSelected(false);
					setMaxValueText(maxValue);
				} else if ((maxValue == null || maxValue.equals("")) && (m_inheritedMaxValue == null || m_inheritedMaxValue.equals(""))) {
					m_cbMaxValueRequired.setSelected(false);
					m_cbInheritedMaxValue.setSelected(false);
					setMaxValueText("");
				}
			}

		} else {
			m_cbMaxValueRequired.setSelected(false);
			m_cbInheritedMaxValue.setSelected(false);
			setMaxValueText("");
		}

		// if the attributes format is other than int or real, disable the panel
		if (minMaxValueFormat.isInteger() == false && minMaxValueFormat.isReal() == false) {
			setEnabled(false);
			resetMinMaxValuePanel();
		} else {
			setEnabled(true);
		}

		m_doNotItemStateChanged = false;// To allow itemStateChanged logic for user changes.

	}

	/* Method to initialize the UI with the given minimum and maximum values, without any inheritance checks */
	public void setMinMaxValueDefinitionInUI(String minValue, String maxValue, ICSFormat minMaxValueFormat) {
		// Lighter loader that fills only the two text fields and the cached format; checkboxes are
		// not set and the listener is not suppressed. A null, empty or literal 'null' value clears
		// the field.
		m_minMaxValueFormat = minMaxValueFormat;
		if ((minValue != null) && !minValue.equals("null") && !minValue.equals("")) {
			if (minValue != null && !minValue.equals("")) {
				setMinValueText(minValue);
			}
		} else {
			setMinValueText("");
		}

		if ((maxValue != null) && !maxValue.equals("null") && !maxValue.equals("")) {
			if (maxValue != null && !maxValue.equals("")) {
				setMaxValueText(maxValue);
			}
		} else {
			setMaxValueText("");
		}

		// if the attributes format is other than int or real, disable the panel
		if (minMaxValueFormat.isInteger() == false && minMaxValueFormat.isReal() == false) {
			// Non-numeric formats disable the panel and blank both fields. In class and view mode
			// the blanking also writes both flags as 0 through the text setters.
			setEnabled(false);
			setMinValueText("");
			setMaxValueText("");
		} else {
			setEnabled(true);
		}
	}

	/* Method to set the text of the min value text box */
	private void setMinValueText(String value) {
		// Null becomes '', so both the text field and the flag logic below receive a string.
		if (value == null) {
			value = "";
		}
		m_minValueText.setText(value);
		// Class and view mode keep the existence flag in step with the text: '' stores flag 0 and
		// anything else flag 1. Example: setting '12' in the metric class slot stores 0x10000 as
		// the min flag.
		if (m_dictionaryPanel == null) {
			if (value.equals("")) {
				setMinValueFlag(0);
			} else {
				setMinValueFlag(1);
			}
		}
	}

	/* Method to set the text of the max value text box */
	private void setMaxValueText(String value) {
		if (value == null) {
			value = "";
		}
		m_maxValueText.setText(value);
		if (m_dictionaryPanel == null) {
			if (value.equals("")) {
				setMaxValueFlag(0);
			} else {
				setMaxValueFlag(1);
			}
		}
	}

	/* Method to set the min value in the attribute definition */
	private void setMinValueForAttribute(String value) {
		// Routes the value to the owner's current attribute, through setMin for the metric slot
		// and setMin2 for the non-metric one. '' is passed to drop an own value, which leaves the
		// inherited one in effect.
		if (m_dictionaryPanel != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				m_dictionaryPanel.getCurrentAttribute().setMin(value);
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				m_dictionaryPanel.getCurrentAttribute().setMin2(value);
			}
		} else if (m_classDetails != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				m_classDetails.getCurrentAttribute().setMin(value);
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				m_classDetails.getCurrentAttribute().setMin2(value);
			}
		} else if (m_viewDetails != null) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				m_viewDetails.getCurrentViewAttribute().setMin(value);
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				m_viewDetails.getCurrentViewAttribute().setMin2(value);
			}
		}
	}

	/* Method to set the max value in the attribute definition */
	private void setMaxValueForAttribute(String value) {
		// Unlike the min setter, each branch also requires a non-null current attribute; when it
		// is null that branch is skipped and the next owner is tried.
		if ((m_dictionaryPanel != null) && (m_dictionaryPanel.getCurrentAttribute() != null)) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				m_dictionaryPanel.getCurrentAttribute().setMax(value);
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				m_dictionaryPanel.getCurrentAttribute().setMax2(value);
			}
		} 
		else if ((m_classDetails != null) && (m_classDetails.getCurrentAttribute() != null)) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				m_classDetails.getCurrentAttribute().setMax(value);
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				m_classDetails.getCurrentAttribute().setMax2(value);
			}
		} 
		else if ((m_viewDetails != null) && (m_viewDetails.getCurrentViewAttribute() != null)) {
			if (m_metricNonMetricFlag == 0) // metric
			{
				m_viewDetails.getCurrentViewAttribute().setMax(value);
			} else if (m_metricNonMetricFlag == 1) // non-metric
			{
				m_viewDetails.getCurrentViewAttribute().setMax2(value);
			}
		}
	}

	/**
	 * Focus and Enter validation of the min field. It resolves the format, formats the text, runs
	 * the checks that fit the mode, writes the formatted value back to field and attribute, and
	 * posts one message listing every failed check. The boolean result drives the input verifier:
	 * false keeps focus in the field.
	 */
	private boolean validateMinValue() {
		boolean bValidInput = true;
		boolean bMinExists = true;
		boolean bValidRange = true;
		boolean bOverride = true;
		boolean bError = false;
		int nMessageStyle = 4;
		StringBuffer errorMessage = new StringBuffer("");
		try {
			getMinMaxValueFormat();

			// List formats are accepted without formatting or checks.
			if (m_minMaxValueFormat.isList()) // return true if the format is list
				return true;

			m_minValueText.setToolTipText(m_minMaxValueFormat.getDisplayString());
			// apply may throw TCException for text it cannot format; that skips every check below
			// and goes to the outer catch.
			m_formattedMinValue = m_minMaxValueFormat.apply(m_minValueText.getText());

			String oldValue = "";
			if (m_dictionaryPanel != null) {
				// Dictionary mode checks only non-empty text whose formatted form differs from the
				// stored min of the active slot, so an unchanged value is not checked again. The
				// default-value check runs only when min does not exceed max.
				boolean isTextEmpty = (m_minValueText.getText().length() == 0) || (m_minValueText.getText().equals(""));
				if (!isTextEmpty) {
					if (m_metricNonMetricFlag == 0) {
						oldValue = m_dictionaryPanel.getCurrentAttribute().getMin();
					} else if (m_metricNonMetricFlag == 1) {
						oldValue = m_dictionaryPanel.getCurrentAttribute().getMin2();
					}
					if ((oldValue != null) && !oldValue.equals(m_formattedMinValue)) {
						bValidRange = validateMinMaxValues();
						if (bValidRange) {
							bValidInput = checkDefaultValueInputDictAttribute(false);// to check Min
						}
					}
				}
			} else if (m_cbMinValueRequired.isSelected() && m_minValueText.getText().length() == 0) {
				// In class and view mode a required min with no text is an error. The other checks
				// are skipped then, because the branches are chained.
				bMinExists = false;
			} 
			else if (m_classDetails != null) {
				// The stored min includes the dictionary fallback, so comparing against it detects
				// a real change. The override check runs even when the range check fails.
				if (m_metricNonMetricFlag == 0) {
					oldValue = getMinValueForClassAttribute(true);
				}
				else if (m_metricNonMetricFlag == 1) {
					oldValue = getMinValueForClassAttribute(false);
				}

				if ((oldValue != null) && !oldValue.equals(m_formattedMinValue)) {
					bValidRange = validateMinMaxValues();
					if (bValidRange) {
						bValidInput = checkDefaultValueInputClassAttribute(false);// check for Min domain
					}
					bOverride = checkOverrideMinInput();
				}
			} 
			else if (m_viewDetails != null) {
				// Same as class mode, with the stored min taken from the view attribute, then its
				// class attribute, then the dictionary.
				if (m_metricNonMetricFlag == 0) {
					oldValue = getMinValueForViewAttribute(true);
				} 
				else if (m_metricNonMetricFlag == 1) {
					oldValue = getMinValueForViewAttribute(false);
				}

				if ((oldValue != null) && !oldValue.equals(m_formattedMinValue)) {
					bValidRange = validateMinMaxValues();
					if (bValidRange) {
						bValidInput = checkDefaultValueInputViewAttribute(false);
					}
					bOverride = checkOverrideMinInput();
				}
			}

			// The formatted value is written back even when checks fail; only the return value
			// reflects the errors. While inheriting in class or view mode, the attribute's own min
			// is stored as ''.
			setMinValueText(m_formattedMinValue);

			if ((m_dictionaryPanel == null) && (m_cbInheritedMinValue.isSelected())) {
				setMinValueForAttribute("");
			} else {
				setMinValueForAttribute(m_formattedMinValue);
			}

			// collect the errors in the user input
			if (!bMinExists) {
				// All errors are gathered into one message. Style 4 remains only when the
				// empty-value error is the sole problem; any range, default or override error
				// switches it to 1.
				bError = true;
				errorMessage.append(m_registry.getString("MinimumValueEmpty.MSG", "!!!Empty Minimum value.") + "\n");
			}

			if (!bValidRange) {
				bError = true;
				errorMessage.append(m_registry.getString("MinimumValueGreater.MSG", "!!!Minimum Value is greater than Maximum value") + "\n");
				nMessageStyle = 1;
			}

			if (bValidInput == false) {
				bError = true;
				errorMessage.append(m_registry.getString("DefaultValueOutofMinMaxRange.MSG", "!!!Default Value speified is out of Min-Max range") + "\n");
				nMessageStyle = 1;
			}

			if (bOverride == false) {
				bError = true;
				errorMessage.append(m_registry.getString("MinimumOverriden.MSG", "!!!Min value specified is out of Dictionary's Range") + "\n");
				nMessageStyle = 1;

			}

			if (bError) {
				try {
					// Throwing and catching at once turns the collected text into a TCException,
					// whose details message is what the message box shows.
					throw new TCException(errorMessage.toString());
				} catch (TCException e) {
					MessageBox.post(e.getDetailsMessage(), m_registry.getString("MininumMaximum.TITLE"), nMessageStyle);
				}
			}

		} catch (TCException e) {
			MessageBox.post(e.getDetailsMessage(), m_registry.getString("MinimumMaximumError.MSG", "!!!Error"), 1);
			m_minValueText.setText("");
			setMinValueForAttribute("");
		}

		return !bError;
	}

	/**
	 * Max counterpart of validateMinValue with the same order of steps; the differences lie in how
	 * empty text is judged.
	 */
	private boolean validateMaxValue() {
		boolean bValidInput = true;
		boolean bMaxExists = true;
		boolean bOverride = true;
		boolean bValidRange = true;
		boolean bError = false;
		int nMessageStyle = 4;
		StringBuffer errorMessage = new StringBuffer("");
		String oldValue = "";

		try {
			getMinMaxValueFormat();

			if (m_minMaxValueFormat.isList()) {
				return true;
			}
			m_maxValueText.setToolTipText(m_minMaxValueFormat.getDisplayString());
			m_formattedMaxValue = m_minMaxValueFormat.apply(m_maxValueText.getText());

			if (m_dictionaryPanel != null) {
				// Dictionary mode skips the checks only when max is empty while min has text. With
				// both empty, or with max filled, the changed-value comparison runs.
				boolean isTextEmpty = (m_maxValueText.getText().length() == 0) && !(m_minValueText.getText().length() == 0);
				if (!isTextEmpty) {
					if (m_metricNonMetricFlag == 0) {
						oldValue = m_dictionaryPanel.getCurrentAttribute().getMax();
					} else if (m_metricNonMetricFlag == 1) {
						oldValue = m_dictionaryPanel.getCurrentAttribute().getMax2();
					}
					if ((oldValue != null) && !oldValue.equals(m_formattedMaxValue)) {
						bValidRange = validateMinMaxValues();
						if (bValidRange) {
							bValidInput = checkDefaultValueInputDictAttribute(false);
						}
					}
				}
			} else if (m_cbMaxValueRequired.isSelected() && m_maxValueText.getText().length() == 0 && !(m_minValueText.getText().length() == 0)) {
				// A required but empty max is an error only when min has text. Example: both
				// fields empty with required ticked give no message here.
				bMaxExists = false;
			} else if (m_classDetails != null) {
				if (m_metricNonMetricFlag == 0) {
					oldValue = getMaxValueForClassAttribute(true);
				} else if (m_metricNonMetricFlag == 1) {
					oldValue = getMaxValueForClassAttribute(false);
				}

				if ((oldValue != null) && !oldValue.equals(m_formattedMaxValue)) {
					bValidRange = validateMinMaxValues();
					if (bValidRange) {
						bValidInput = checkDefaultValueInputClassAttribute(false);
					}
					bOverride = checkOverrideMaxInput();
				}
			} else if (m_viewDetails != null) {
				if (m_metricNonMetricFlag == 0) {
					oldValue = getMaxValueForViewAttribute(true);
				} else if (m_metricNonMetricFlag == 1) {
					oldValue = getMaxValueForViewAttribute(false);
				}

				if ((oldValue != null) && !oldValue.equals(m_formattedMaxValue)) {
					bValidRange = validateMinMaxValues();
					if (bValidRange) {
						bValidInput = checkDefaultValueInputViewAttribute(false);
					}
					bOverride = checkOverrideMaxInput();
				}
			}

			// As for min, the value is stored whatever the checks found, and an inheriting max
			// stores '' as the own value.
			setMaxValueText(m_formattedMaxValue);

			if ((m_dictionaryPanel == null) && (m_cbInheritedMaxValue.isSelected())) {
				setMaxValueForAttribute("");
			} else {
				setMaxValueForAttribute(m_formattedMaxValue);
			}

			// collect the errors in the user input
			if (!bMaxExists) {
				bError = true;
				errorMessage.append(m_registry.getString("MaximumValueEmpty.MSG", "!!!Empty Maximum value.") + "\n");
			}

			if (!bValidRange) {
				bError = true;
				errorMessage.append(m_registry.getString("MinimumValueGreater.MSG", "!!!Minimum Value is greater than Maximum value") + "\n");
				nMessageStyle = 1;
			}

			if (bValidInput == false) {
				bError = true;
				errorMessage.append(m_registry.getString("DefaultValueOutofMinMaxRange.MSG", "!!!Default Value speified is out of Min-Max range") + "\n");
				nMessageStyle = 1;
			}

			if (bOverride == false) {
				bError = true;
				errorMessage.append(m_registry.getString("MaximumOverriden.MSG", "!!!Max value specified is out of Dictionary's Range") + "\n");
				nMessageStyle = 1;
			}

			if (bError) {
				try {
					throw new TCException(errorMessage.toString());
				} catch (TCException e) {
					MessageBox.post(e.getDetailsMessage(), m_registry.getString("MininumMaximum.TITLE"), nMessageStyle);
				}
			}

		} catch (TCException e) {
			// Format failure clears the max field and the attribute's max, and the method still
			// returns true.
			MessageBox.post(e.getDetailsMessage(), m_registry.getString("MinimumMaximumError.MSG", "!!!Error"), 1);
			m_maxValueText.setText("");
			setMaxValueForAttribute("");
		}

		return !bError;
	}

	/* this method finds the minimum maximum format for the attribute */
	private void getMinMaxValueFormat() {

		// Resolves m_minMaxValueFormat for the active mode and slot. Dictionary mode keeps a
		// cached format and asks the dictionary panel only while it is null. Class and view mode
		// recompute it from the current attribute on each call, refreshing m_system first; with no
		// current attribute the previous format stays.
		if (m_dictionaryPanel != null) {
			if (m_minMaxValueFormat == null) {
				if (m_metricNonMetricFlag == 0) // metric
				{
					m_minMaxValueFormat = m_dictionaryPanel.getFormat1();
				}
			}

			if (m_minMaxValueFormat == null) {
				if (m_metricNonMetricFlag == 1) // non metric
				{
					m_minMaxValueFormat = m_dictionaryPanel.getFormat2();
				}
			}
		} else if (m_classDetails != null) {
			if (m_classDetails.getCurrentAttribute() != null) {
				m_system = m_adminContext.getHierarchyContext().getICSAdminClass().getSystemOfMeasurement();
				// System 2 follows the slot flag, system 1 always uses format2, and any other
				// value, including 0, uses format1.
				if (m_system == 2) {
					if (m_metricNonMetricFlag == 0) // metric
					{
						m_minMaxValueFormat = m_classDetails.getCurrentAttribute().getFormat1();
					} else if (m_metricNonMetricFlag == 1) // non metric
					{
						m_minMaxValueFormat = m_classDetails.getCurrentAttribute().getFormat2();
					}
				} else if (m_system == 1) {
					m_minMaxValueFormat = m_classDetails.getCurrentAttribute().getFormat2();
				} else {
					m_minMaxValueFormat = m_classDetails.getCurrentAttribute().getFormat1();
				}
			}
		} else if (m_viewDetails != null) {
			if (m_viewDetails.getCurrentViewAttribute() != null) {
				m_system = m_adminContext.getHierarchyContext().getICSAdminView().getICSAdminClass().getSystemOfMeasurement();
				if (m_system == 2) {
					if (m_metricNonMetricFlag == 0) // metric
					{
						m_minMaxValueFormat = m_viewDetails.getCurrentViewAttribute().getFormat1();
					} else if (m_metricNonMetricFlag == 1) // non metric
					{
						m_minMaxValueFormat = m_viewDetails.getCurrentViewAttribute().getFormat2();
					}
				} else if (m_system == 1) {
					m_minMaxValueFormat = m_viewDetails.getCurrentViewAttribute().getFormat2();
				} else {
					m_minMaxValueFormat = m_viewDetails.getCurrentViewAttribute().getFormat1();
				}
			}
		}

		// fall back to the dictionary panel format if no format was found
		if (m_minMaxValueFormat == null) {
			if (m_dictionaryPanel != null) {
				if (m_metricNonMetricFlag == 0) {
					m_minMaxValueFormat = m_dictionaryPanel.getFormat1();
				} else if (m_metricNonMetricFlag == 1) {
					m_minMaxValueFormat = m_dictionaryPanel.getFormat2();
				}
			}
		}

	}

	/* method to check that the minimum value is not greater than the maximum value */
	private boolean validateMinMaxValues() {
		// Returns false when both fields hold text and min exceeds max as integers or reals. It
		// reads the fields directly, so inherited values shown in them take part. Example: integer
		// format, min '+10' and max '5' give 10 > 5, so false; a blank side, or a format that is
		// neither integer nor real, gives true.
		boolean bValidInput = true;

		if ((m_minValueText != null) && (m_maxValueText != null)) {
			String min = m_minValueText.getText();
			String max = m_maxValueText.getText();

			if (!(min.trim().equals("")) && !(max.trim().equals(""))) {
				// A single leading plus sign is removed before parsing; the fields are non-blank
				// here, so charAt(0) exists.
				if (min.charAt(0) == '+') {
					min = min.substring(1);
				}

				if (max.charAt(0) == '+') {
					max = max.substring(1);
				}

				if (m_minMaxValueFormat.isInteger()) {
					if (Integer.parseInt(min) > Integer.parseInt(max)) {
						bValidInput = false;
					}
				} else if (m_minMaxValueFormat.isReal()) {
					if (Double.parseDouble(min) > Double.parseDouble(max)) {
						bValidInput = false;
					}
				}
			}
		}
		return bValidInput;
	}

	/* public method to check the validity of the minimum value input */
	public boolean checkMinInput(boolean messageRequired1) {
		// Returns false, despite the variable name, when a required min has no text in class or
		// view mode; dictionary mode always yields true. In class or view mode the message box is
		// posted whenever the argument is false.
		boolean bError = true;

		if ((m_classDetails != null) || (m_viewDetails != null)) {
			// the check box is selected but no text was entered
			if (m_cbMinValueRequired.isSelected() && (m_minValueText.getText().length() == 0))
			{
				bError = false;
			}

			if (messageRequired1 == false) {
				MessageBox.post(m_registry.getString("MinimumValueEmpty.MSG", "!!!Empty Minimum value."),
						m_registry.getString("MinimumValue.NAME", "!!!Minimum Value"), 4);
			}

		}

		return bError;
	}

	/* public method to check the validity of the maximum value input */
	public boolean checkMaxInput(boolean messageRequired0) {
		// Max counterpart of checkMinInput: false only for a required max with empty text in class
		// or view mode.
		boolean bError = true;

		if (m_classDetails != null || m_viewDetails != null) {
			// the check box is selected but no text was entered
			if (m_cbMaxValueRequired.isSelected() && (m_maxValueText.getText().length() == 0))
			{
				bError = false;
			}

			if (messageRequired0 == false) {
				MessageBox.post(m_registry.getString("MaximumValueEmpty.MSG", "!!!Empty Maximum value."),
						m_registry.getString("MaximumValue.NAME", "!!!Maximum Value"), 4);
			}
		}

		return bError;
	}

	/**
	 * Returns false when min exceeds max in class or view mode, and checks nothing until a format
	 * has been cached. The integer branch strips a leading '+' before Integer.parseInt, while the
	 * real branch passes text straight to Double.parseDouble, which accepts a leading sign. The
	 * message is posted whenever a format exists and the argument is false.
	 */
	public boolean checkMinMaxInput(boolean messageRequired2) {
		boolean bError = true;

		if ((m_classDetails != null || m_viewDetails != null)  && (m_minValueText != null) && (m_maxValueText != null)) {
			String min = m_minValueText.getText();
			String max = m_maxValueText.getText();

			if (m_minMaxValueFormat != null) {
				if (m_minMaxValueFormat.isInteger()) {
					if ((min != null) && (max != null) && !(min.trim().equals("")) && !(max.trim().equals(""))) {
						if (min.charAt(0) == '+') {
							min = min.substring(1);
						}
						if (max.charAt(0) == '+') {
							max = max.substring(1);
						}
						if (Integer.parseInt(min) > Integer.parseInt(max)) {
							bError = false;
						}

					}
				}

				else if (m_minMaxValueFormat.isReal()) {
					if ((min != null) && (max != null) && !(min.trim().equals("")) && !(max.trim().equals(""))) {
						if (Double.parseDouble(min) > Double.parseDouble(max)) {
							bError = false;
						}
					}
				}

				if (messageRequired2 == false) {
					MessageBox.post(m_registry.getString("MinimumValueGreater.MSG"), m_registry.getString("MininumMaximum.TITLE"),
							4);
				}
			}
		}

		return bError;
	}

	// method to check if the default value is within the user input range or not.
	// useStored :: if true - use minimum and maximum value string from dictionary attribute
	// : else use minimum and maximum values from text field.
	public boolean checkDefaultValueInputDictAttribute(boolean useStored) {

		// Dictionary mode only: reads the default value of the active slot from the dictionary
		// panel. useStored true takes the bounds from the dictionary panel's min/max value for
		// that slot; false takes them from this panel's fields.
		String minValue = null;
		String maxValue = null;
		String defaultValue = null;

		boolean bValidInput = true;

		if (m_metricNonMetricFlag == 0) // metric
		{
			defaultValue = m_dictionaryPanel.getDefaultValue1().getDefaultValue();
		} else if (m_metricNonMetricFlag == 1)// non -metric
		{
			defaultValue = m_dictionaryPanel.getDefaultValue2().getDefaultValue();
		}

		if (!useStored) {
			minValue = getMinValue();
			maxValue = getMaxValue();
		} else {
			if (m_metricNonMetricFlag == 0) {
				minValue = m_dictionaryPanel.getMinMaxValue1().getMinValue();
				maxValue = m_dictionaryPanel.getMinMaxValue1().getMaxValue();
			} else if (m_metricNonMetricFlag == 1) {
				minValue = m_dictionaryPanel.getMinMaxValue2().getMinValue();
				maxValue = m_dictionaryPanel.getMinMaxValue2().getMaxValue();
			}
		}

		// The range test is shared with the class and view variants; an empty default passes.
		bValidInput = validateMinMaxRange(defaultValue, minValue, maxValue, useStored);

		return bValidInput;
	}

	// method to check if the default value is within the user input range or not.
	// useStored :: if true - use minimum and maximum value string from class attribute
	// : else use minimum and maximum values from text field.
	public boolean checkDefaultValueInputClassAttribute(boolean useStored) {

		// Bounds come from this panel or, with useStored, from the class attribute including the
		// dictionary fallback. The default is looked up only in class mode, so in view mode it
		// stays null and the check passes.
		String minValue = null;
		String maxValue = null;
		String defaultValue = null;

		boolean bValidInput = true;

		if (!useStored) {
			minValue = getMinValue();
			maxValue = getMaxValue();
		} else {
			if (m_metricNonMetricFlag == 0) {
				minValue = getMinValueForClassAttribute(true);
				maxValue = getMaxValueForClassAttribute(true);
			} else if (m_metricNonMetricFlag == 1) {
				minValue = getMinValueForClassAttribute(false);
				maxValue = getMaxValueForClassAttribute(false);
			}
		}

		if (m_classDetails != null) {
			if (m_metricNonMetricFlag == 0) {
				defaultValue = getDefaultValueForClassAttribute(true);
			} else if (m_metricNonMetricFlag == 1) {
				defaultValue = getDefaultValueForClassAttribute(false);
			}
		}

		bValidInput = validateMinMaxRange(defaultValue, minValue, maxValue, useStored);

		return bValidInput;
	}

	/**
	 * Default for the class attribute: its own default when bit 0x400 of its default flags is set,
	 * else the dictionary default when that bit is set in the dictionary flags, else null. The
	 * non-metric branch reads getDefaultValueFlag2 but tests the same getDictFlags.
	 */
	private String getDefaultValueForClassAttribute(boolean bMetric) {
		String value = null;
		int flags = 0;
		int dicFlags = 0;

		if (bMetric) {
			flags = m_classDetails.getCurrentAttribute().getDefaultValueFlag();
			dicFlags = m_classDetails.getCurrentAttribute().getDictFlags();
			if ((flags & 0x400) != 0) { // default value exists
				value = m_classDetails.getCurrentAttribute().getDefaultValue();
			} else if ((dicFlags & 0x400) != 0) {
				value = m_classDetails.getCurrentAttribute().getDictDefaultValue();
			}
		} else {
			flags = m_classDetails.getCurrentAttribute().getDefaultValueFlag2();
			dicFlags = m_classDetails.getCurrentAttribute().getDictFlags();
			if ((flags & 0x400) != 0) { // default value exists
				value = m_classDetails.getCurrentAttribute().getDefaultValue2();
			} else if ((dicFlags & 0x400) != 0) {
				value = m_classDetails.getCurrentAttribute().getDictDefaultValue2();
			}
		}

		return value;
	}

	/**
	 * Stored min of the class attribute: the own min, or the dictionary min when the own one is
	 * empty, but only when the min flag equals exactly 0x10000 (0x40000 in the second slot);
	 * otherwise ''. Example: flag 0x10000, own '' and dictionary '2' return '2'.
	 */
	private String getMinValueForClassAttribute(boolean bMetric) {
		String value = "";

		if (bMetric) {
			if ((m_classDetails.getCurrentAttribute().getMinValueFlag() == 0x10000)) {
				value = m_classDetails.getCurrentAttribute().getMin();
				if (value == null || value.equals("")) {
					value = m_classDetails.getCurrentAttribute().getDictMinValue();
				}
			} else {
				value = "";
			}
		} else {
			// flag2 holds the min value flag for the non-metric system.
			if ((m_classDetails.getCurrentAttribute().getMinValueFlag2() == 0x40000)) {
				value = m_classDetails.getCurrentAttribute().getMin2();
				if (value == null || value.equals("")) {
					value = m_classDetails.getCurrentAttribute().getDictMinValue2();
				}
			} else {
				value = "";
			}
		}

		return value;
	}

	/**
	 * Max counterpart, using flags 0x20000 and 0x80000.
	 */
	private String getMaxValueForClassAttribute(boolean bMetric) {
		String value = "";

		if (bMetric) {
			if ((m_classDetails.getCurrentAttribute().getMaxValueFlag() == 0x20000)) {
				value = m_classDetails.getCurrentAttribute().getMax();
				if (value == null || value.equals("")) {
					value = m_classDetails.getCurrentAttribute().getDictMaxValue();
				}
			} else {
				value = "";
			}
		} else {
			// flag2 holds the max value flag for the non-metric system.
			if ((m_classDetails.getCurrentAttribute().getMaxValueFlag2() == 0x80000)) {
				value = m_classDetails.getCurrentAttribute().getMax2();
				if (value == null || value.equals("")) {
					value = m_classDetails.getCurrentAttribute().getDictMaxValue2();
				}
			} else {
				value = "";
			}
		}

		return value;
	}

	// method to check if the default value is within the user input range or not.
	// useStored :: if true - use minimum and maximum value string from view attribute
	// : else use minimum and maximum values from text field.
	public boolean checkDefaultValueInputViewAttribute(boolean useStored) {
		// View-mode variant: the default comes from the view attribute or its class attribute, and
		// with useStored the bounds come from the view attribute chain.
		String minValue = null;
		String maxValue = null;
		String defaultValue = null;

		boolean bValidInput = true;

		if (!useStored) {
			minValue = getMinValue();
			maxValue = getMaxValue();
		} else {
			if (m_metricNonMetricFlag == 0) {
				minValue = getMinValueForViewAttribute(true);
				maxValue = getMaxValueForViewAttribute(true);
			} else if (m_metricNonMetricFlag == 1) {
				minValue = getMinValueForViewAttribute(false);
				maxValue = getMaxValueForViewAttribute(false);
			}
		}

		if (m_viewDetails != null) {
			if (m_metricNonMetricFlag == 0) {
				defaultValue = getDefaultValueForViewAttribute(true);
			} else if (m_metricNonMetricFlag == 1) {
				defaultValue = getDefaultValueForViewAttribute(false);
			}
		}

		bValidInput = validateMinMaxRange(defaultValue, minValue, maxValue, useStored);

		return bValidInput;
	}

	/**
	 * Default for the view attribute: its own default when bit 0x400 of its flags is set,
	 * otherwise the class attribute's default, then that attribute's dictionary default. A lookup
	 * error is logged and yields ''.
	 */
	private String getDefaultValueForViewAttribute(boolean bMetric) {
		String defValue = "";
		if (bMetric) {
			if ((m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag() & 0x400) != 0) {
				defValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue();
			} else {
				ICSAdminClassAttribute adminClassAttriute = null;
				try {
					adminClassAttriute = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
				if (adminClassAttriute != null) {
					defValue = adminClassAttriute.getDefaultValue();
					if (defValue == null || defValue.equals("")) {
						defValue = adminClassAttriute.getDictDefaultValue();
					}
				} else {
					defValue = "";
				}
			}
		} else {
			if ((m_viewDetails.getCurrentViewAttribute().getDefaultValueFlag2() & 0x400) != 0) {
				defValue = m_viewDetails.getCurrentViewAttribute().getDefaultValue2();
			} else {
				ICSAdminClassAttribute adminClassAttribute = null;
				try {
					adminClassAttribute = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
				if (adminClassAttribute != null) {
					defValue = adminClassAttribute.getDefaultValue2();
					if (defValue == null || defValue.equals("")) {
						defValue = adminClassAttribute.getDictDefaultValue2();
					}
				} else {
					defValue = "";
				}
			}
		}
		return defValue;
	}

	/**
	 * Stored min for the view attribute, only when its min flag equals 0x10000 (0x40000 in the
	 * second slot): the view's own min, else the class attribute's min, else its dictionary min. A
	 * failed class lookup is logged and returns ''.
	 */
	private String getMinValueForViewAttribute(boolean bMetric) {
		String value = "";

		if (bMetric) {
			if ((m_viewDetails.getCurrentViewAttribute().getMinValueFlag() == 0x10000)) {
				value = m_viewDetails.getCurrentViewAttribute().getMin();
				if (value == null || value.equals("")) {
					ICSAdminClassAttribute adminClassAttriute = null;
					try {
						adminClassAttriute = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
					if (adminClassAttriute != null) {
						value = adminClassAttriute.getMin();
						if (value == null || value.equals("")) {
							value = adminClassAttriute.getDictMinValue();
						}
					} else {
						value = "";
					}
				}
			} else {
				value = "";
			}
		} else {
			// flag2 holds the min value flag for the non-metric system.
			if ((m_viewDetails.getCurrentViewAttribute().getMinValueFlag2() == 0x40000)) {
				value = m_viewDetails.getCurrentViewAttribute().getMin2();
				if (value == null || value.equals("")) {
					ICSAdminClassAttribute adminClassAttriute = null;
					try {
						adminClassAttriute = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
					if (adminClassAttriute != null) {
						value = adminClassAttriute.getMin2();
						if (value == null || value.equals("")) {
							value = adminClassAttriute.getDictMinValue2();
						}
					} else {
						value = "";
					}
				}
			} else {
				value = "";
			}
		}
		return value;
	}

	/**
	 * Max counterpart, using 0x20000 and 0x80000 and the max getters.
	 */
	private String getMaxValueForViewAttribute(boolean bMetric) {
		String value = "";

		if (bMetric) {
			if ((m_viewDetails.getCurrentViewAttribute().getMaxValueFlag() == 0x20000)) {
				value = m_viewDetails.getCurrentViewAttribute().getMax();
				if (value == null || value.equals("")) {
					ICSAdminClassAttribute adminClassAttriute = null;
					try {
						adminClassAttriute = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
					if (adminClassAttriute != null) {
						value = adminClassAttriute.getMax();
						if (value == null || value.equals("")) {
							value = adminClassAttriute.getDictMaxValue();
						}
					} else {
						value = "";
					}
				}
			} else {
				value = "";
			}
		} else {
			// flag2 holds the max value flag for the non-metric system.
			if ((m_viewDetails.getCurrentViewAttribute().getMaxValueFlag2() == 0x80000)) {
				value = m_viewDetails.getCurrentViewAttribute().getMax2();
				if (value == null || value.equals("")) {
					ICSAdminClassAttribute adminClassAttriute = null;
					try {
						adminClassAttriute = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute());
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
					if (adminClassAttriute != null) {
						value = adminClassAttriute.getMax2();
						if (value == null || value.equals("")) {
							value = adminClassAttriute.getDictMaxValue2();
						}
					} else {
						value = "";
					}
				}
			} else {
				value = "";
			}
		}
		return value;
	}

	/* checks that the default value lies within the minimum and maximum values */
	private boolean validateMinMaxRange(String defaultValue, String minValue, String maxValue, boolean useStored) {
		// Returns false if a non-empty default lies below a non-empty min or above a non-empty
		// max, compared as integers or reals according to the cached format. Example: integer
		// format, default '+7' and min '10' give 7 < 10, so false; min '' and max '20' with
		// default '7' give true.
		boolean bValidInput = true;

		if (defaultValue == null || defaultValue.equals("")) {
			return true;
		}

		// One leading '+' is stripped from each operand; the default is known to be non-empty
		// here.
		if (defaultValue.charAt(0) == '+') {
			defaultValue = defaultValue.substring(1);
		}

		if ((minValue != null && !minValue.equals(""))) {

			if (!minValue.equals("") && minValue.charAt(0) == '+') {
				minValue = minValue.substring(1);
			}

			if (m_minMaxValueFormat.isInteger()) {
				if (Integer.parseInt(defaultValue) < Integer.parseInt(minValue)) {
					bValidInput = false;
				}
			} else if (m_minMaxValueFormat.isReal()) {
				if (Double.parseDouble(defaultValue) < Double.parseDouble(minValue)) {
					bValidInput = false;
				}
			}
		}

		if ((maxValue != null && !maxValue.equals(""))) {

			if (!maxValue.equals("") && maxValue.charAt(0) == '+') {
				maxValue = maxValue.substring(1);
			}

			if (m_minMaxValueFormat.isInteger()) {
				if (Integer.parseInt(defaultValue) > Integer.parseInt(maxValue)) {
					bValidInput = false;
				}
			} else if (m_minMaxValueFormat.isReal()) {
				if (Double.parseDouble(defaultValue) > Double.parseDouble(maxValue)) {
					bValidInput = false;
				}
			}
		}
		return bValidInput;
	}

	/**
	 * Runs only when the global preference differs from OVERRIDE_ON and the required min box is
	 * ticked. In class mode the own min must lie inside the dictionary range, in view mode inside
	 * the class range. Example: dictionary range 0 to 100 with min '-5' gives 0 > -5, so false. An
	 * inheriting min reads as '' and is skipped.
	 */
	public boolean checkOverrideMinInput() {
		boolean bValidMinInput = true;
		if (ICAHierarchyPanel.overridePreference != OVERRIDE_ON) {
			if (m_cbMinValueRequired.isSelected()) {
				if (m_classDetails != null) {
					if (getDictMin() != null && !getDictMin().equals("") && getMinValue() != null && !(getMinValue().trim()).equals("")) {
						String min = getMinValue();
						if (min.charAt(0) == '+') {
							min = min.substring(1);
						}
						if (m_minMaxValueFormat.isInteger()) {
							if (Integer.parseInt(getDictMin()) > Integer.parseInt(min)) {
								bValidMinInput = false;
							}
							if ((getDictMax() != null && !getDictMax().equals(""))) {
								if (Integer.parseInt(getDictMax()) < Integer.parseInt(min)) {
									bValidMinInput = false;
								}
							}
						}
						else if (m_minMaxValueFormat.isReal()) {
							if (Double.parseDouble(getDictMin()) > Double.parseDouble(min)) {
								bValidMinInput = false;
							}
							if ((getDictMax() != null && !getDictMax().equals(""))) {
								if (Double.parseDouble(getDictMax()) < Double.parseDouble(min)) {
									bValidMinInput = false;
								}
							}
						}
					}

				}
				else if (m_viewDetails != null) {
					// View mode uses getClassMinValue/getClassMaxValue, whose ' ' result for a
					// missing class value counts as blank in this trim test.
					if (getClassMinValue() != null && !(getClassMinValue().trim().equals(""))
							&& getMinValue() != null && !(getMinValue().trim()).equals("")) {
						String min = getMinValue();
						if (min.charAt(0) == '+') {
							min = min.substring(1);
						}
						if (m_minMaxValueFormat.isInteger()) {
							if (Integer.parseInt(getClassMinValue()) > Integer.parseInt(min)) {
								bValidMinInput = false;
							}
							if ((getClassMaxValue() != null && !getClassMaxValue().equals("")))
								if (Integer.parseInt(getClassMaxValue()) < Integer.parseInt(min)) {
									bValidMinInput = false;
								}
						}
						else if (m_minMaxValueFormat.isReal()) {
							if (Double.parseDouble(getClassMinValue()) > Double.parseDouble(min)) {
								bValidMinInput = false;
							}
							if ((getClassMaxValue() != null && !getClassMaxValue().equals(""))) {
								if (Double.parseDouble(getClassMaxValue()) < Double.parseDouble(min)) {
									bValidMinInput = false;
								}
							}
						}
					}
				}
			}
		} // checking for user override preference.
		return bValidMinInput;

	}

	/**
	 * Max counterpart: the own max must not exceed the parent max or fall below the parent min.
	 * Example: class range 1 to 10 with max '12' gives 10 < 12, so false.
	 */
	public boolean checkOverrideMaxInput() {
		boolean bValidMaxInput = true;
		if (ICAHierarchyPanel.overridePreference != OVERRIDE_ON) {
			if (m_cbMaxValueRequired.isSelected()) {
				if (m_classDetails != null) {
					if (getDictMax() != null && !(getDictMax().equals("")) && getMaxValue() != null && !(getMaxValue().trim()).equals("")) {
						String max = getMaxValue();
						if ((max).charAt(0) == '+') {
							max = max.substring(1);
						}
						if (m_minMaxValueFormat.isInteger()) {
							if (Integer.parseInt(getDictMax()) < Integer.parseInt(max)) {
								bValidMaxInput = false;
							}
							if ((getDictMin() != null && !(getDictMin().equals("")))) {
								if (Integer.parseInt(getDictMin()) > Integer.parseInt(max)) {
									bValidMaxInput = false;
								}
							}
						}
						if (m_minMaxValueFormat.isReal()) {
							if (Double.parseDouble(getDictMax()) < Double.parseDouble(max)) {
								bValidMaxInput = false;
							}
							if ((getDictMin() != null && !(getDictMin().equals("")))) {
								if (Double.parseDouble(getDictMin()) > Double.parseDouble(max)) {
									bValidMaxInput = false;
								}
							}
						}
					}

				}

				else if (m_viewDetails != null) {
					if (getClassMaxValue() != null && (!getClassMaxValue().equals("")) && getMaxValue() != null
							&& !(getMaxValue().trim()).equals("")) {
						String max = getMaxValue();
						if (max.charAt(0) == '+') {
							max = max.substring(1);
						}
						if (m_minMaxValueFormat.isInteger()) {
							if (Integer.parseInt(getClassMaxValue()) < Integer.parseInt(max)) {
								bValidMaxInput = false;
							}
							if ((getClassMinValue() != null && !getClassMinValue().equals(""))) {
								if (Integer.parseInt(getClassMinValue()) > Integer.parseInt(max)) {
									bValidMaxInput = false;
								}
							}
						}
						else if (m_minMaxValueFormat.isReal()) {
							if (Double.parseDouble(getClassMaxValue()) < Double.parseDouble(max)) {
								bValidMaxInput = false;
							}
							if ((getClassMinValue() != null && !getClassMinValue().equals(""))) {
								if (Double.parseDouble(getClassMinValue()) > Double.parseDouble(max)) {
									bValidMaxInput = false;
								}
							}
						}
					}
				}
			}
		} // checking for user override preference.

		return bValidMaxInput;
	}

	// get the minimum value of the dictionary if defined for the class attribute
	private String getDictMin() {
		// Dictionary min of the class attribute: system 0 reads the first slot, system 1 the
		// second, and otherwise the slot flag decides. A leading '+' is removed; null or blank
		// results are returned as they are.
		String strDictMin = "";
		if (m_system == 0) {
			strDictMin = m_classDetails.getCurrentAttribute().getDictMinValue();
		}
		else if (m_system == 1) {
			strDictMin = m_classDetails.getCurrentAttribute().getDictMinValue2();
		}
		else if (m_metricNonMetricFlag == 0) {
			strDictMin = m_classDetails.getCurrentAttribute().getDictMinValue();
		}
		else if (m_metricNonMetricFlag == 1) {
			strDictMin = m_classDetails.getCurrentAttribute().getDictMinValue2();
		}

		if (!(strDictMin == null || strDictMin.trim().equals("")) && strDictMin.charAt(0) == '+') {
			if (strDictMin.charAt(0) == '+') {
				strDictMin = strDictMin.substring(1);
			}
		}

		return strDictMin;
	}

	// get the maximum value of the dictionary if defined for the class attribute
	private String getDictMax() {
		// Dictionary max, with the same slot choice and '+' handling.
		String strDictMax = "";
		if (m_system == 0) {
			strDictMax = m_classDetails.getCurrentAttribute().getDictMaxValue();
		}
		else if (m_system == 1) {
			strDictMax = m_classDetails.getCurrentAttribute().getDictMaxValue2();
		}
		else if (m_metricNonMetricFlag == 0) {
			strDictMax = m_classDetails.getCurrentAttribute().getDictMaxValue();
		}
		else if (m_metricNonMetricFlag == 1) {
			strDictMax = m_classDetails.getCurrentAttribute().getDictMaxValue2();
		}

		if (!(strDictMax == null || strDictMax.equals("")) && strDictMax.charAt(0) == '+') {
			if (strDictMax.charAt(0) == '+') {
				strDictMax = strDictMax.substring(1);
			}
		}
		return strDictMax;
	}

	// get the minimum value of the class, if defined for the view attribute
	private String getClassMinValue() {
		// Class min behind the view attribute: its own min, or its dictionary min when the own one
		// is blank, chosen by m_system and, for system 2, by the slot flag. It starts as a single
		// space, so an unmatched system or a logged lookup error yields a blank result.
		String strClassMin = " ";

		try {
			if (m_system == 0) {
				strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
						.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMin();
				if (strClassMin.trim().equals("")) {
					strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMinValue();
				}
			}
			else if (m_system == 1) {
				strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
						.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMin2();
				if (strClassMin.trim().equals("")) {
					strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMinValue2();
				}
			}
			else if (m_system == 2) {
				if (m_metricNonMetricFlag == 0) {
					strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMin();
					if (strClassMin.trim().equals("")) {
						strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMinValue();
					}
				}
				else if (m_metricNonMetricFlag == 1) {
					strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMin2();
					if (strClassMin.trim().equals("")) {
						strClassMin = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMinValue2();
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}

		if (!(strClassMin == null || strClassMin.trim().equals(""))) {
			if (strClassMin.charAt(0) == '+') {
				strClassMin = strClassMin.substring(1);
			}
		}

		return strClassMin;
	}

	// get the maximum value of the class if defined for the view attribute
	private String getClassMaxValue() {
		// Class max, with the same lookup order and blank default.
		String strClassMax = " ";
		try {
			if (m_system == 0) {
				strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
						.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMax();
				if (strClassMax.trim().equals("")) {
					strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMaxValue();
				}
			}
			else if (m_system == 1) {
				strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
						.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMax2();
				if (strClassMax.trim().equals("")) {
					strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMaxValue2();
				}
			}
			else if (m_system == 2) {
				if (m_metricNonMetricFlag == 0) {
					strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMax();
					if (strClassMax.trim().equals("")) {
						strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMaxValue();
					}
				}
				else if (m_metricNonMetricFlag == 1) {
					strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
							.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getMax2();
					if (strClassMax.trim().equals("")) {
						strClassMax = m_adminContext.getHierarchyContext().getICSAdminView()
								.getICSAdminClassAttribute(m_viewDetails.getCurrentViewAttribute()).getDictMaxValue2();
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}

		if (!(strClassMax == null || strClassMax.trim().equals(""))) {
			if (strClassMax.charAt(0) == '+') {
				strClassMax = strClassMax.substring(1);
			}
		}

		return strClassMax;
	}
	
	/**
	 * Enter in a field runs that field's validation. The result is not used here; focus control is
	 * left to the input verifiers.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getSource() == m_minValueText) {
			validateMinValue();
		}
		if (actionEvent.getSource() == m_maxValueText) {
			validateMaxValue();
		}
	}

	/*
	 * Formats the "Minimum" and "Maximum" values using the attribute's format.
	 * Param validationRequired - if true, a failed format is reported in a message box and false is returned;
	 * otherwise a TCException is thrown so that the calling method can handle it.
	 */
	public boolean formatMinMaxValues(boolean validationRequired) throws TCException {
		boolean bValidInput = true;

		// Nothing is formatted when no format resolves or the format is a list, and both cases
		// count as valid.
		getMinMaxValueFormat();
		if (m_minMaxValueFormat == null)
			return bValidInput;

		if (m_minMaxValueFormat.isList()) // return true if the format is list
			return bValidInput;

		m_minValueText.setToolTipText(m_minMaxValueFormat.getDisplayString());
		m_maxValueText.setToolTipText(m_minMaxValueFormat.getDisplayString());

		// Min is formatted and stored first, and a failure there returns or throws before max is
		// touched. An inheriting bound stores '' as the own value, as in the validators.
		try {
			m_formattedMinValue = m_minMaxValueFormat.apply(m_minValueText.getText());
			setMinValueText(m_formattedMinValue);

			if ((m_dictionaryPanel == null) && (m_cbInheritedMinValue.isSelected())) {
				setMinValueForAttribute("");
			} else {
				setMinValueForAttribute(m_formattedMinValue);
			}

		} catch (TCException e) {
			// On failure the field and the attribute's min are cleared before reporting. Example:
			// validationRequired false turns a min failure into a TCException whose message starts
			// with the MinimumValueFormatFailed.MSG text.
			bValidInput = false;
			m_minValueText.setText("");
			setMinValueForAttribute("");
			if (validationRequired) {
				MessageBox.post(e.getDetailsMessage(), m_registry.getString("MinimumMaximumError.MSG", "!!!Error"), 1);
				return bValidInput;
			} else {
				throw new TCException(m_registry.getString("MinimumValueFormatFailed.MSG", "!!Minimum Value:") + e.getDetailsMessage());
			}
		}
		// Max follows the same steps, with its own message prefix.
		try {
			m_formattedMaxValue = m_minMaxValueFormat.apply(m_maxValueText.getText());
			setMaxValueText(m_formattedMaxValue);

			if ((m_dictionaryPanel == null) && (m_cbInheritedMaxValue.isSelected())) {
				setMaxValueForAttribute("");
			} else {
				setMaxValueForAttribute(m_formattedMaxValue);
			}
		} catch (TCException e) {
			bValidInput = false;
			m_maxValueText.setText("");
			setMaxValueForAttribute("");
			if (validationRequired) {
				MessageBox.post(e.getDetailsMessage(), m_registry.getString("MinimumMaximumError.MSG", "!!!Error"), 1);
				return bValidInput;
			} else {
				throw new TCException(m_registry.getString("MaximumValueFormatFailed.MSG", "!!Maximum Value:") + e.getDetailsMessage());
			}
		}

		return bValidInput;
	}

}
