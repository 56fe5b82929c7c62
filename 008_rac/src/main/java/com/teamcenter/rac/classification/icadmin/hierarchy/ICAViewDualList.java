/*
 * Runs a Swing panel that edits which class attributes and layout tags make up an admin view, and
 * the settings of each view attribute. Class attributes or a layout tag are picked on the left,
 * then added to, removed from or moved within the view list. Each change to a real attribute is
 * mirrored into the context's ICSAdminView at a position counted without layout tags. Layout tags
 * stay only in the list until checkLayoutTagsAndSetInView turns them into text1/text2 strings on
 * neighbouring attributes. Selecting one view entry loads m_currentViewAttribute and
 * m_currentClassAttribute, and the form's listeners write through them.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.G4MConstants;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The panel is its own listener for button clicks, list selection, checkbox and combo changes, and
 * text-field callbacks, so each handler below works out what to do from the event source.
 */
public class ICAViewDualList extends JPanel
	implements ActionListener,
	ListSelectionListener,
	InterfaceG4MTextFieldUser,
	ItemListener
{
	/**
	 * Supplies the registry, the mode, the session and the ICSAdminView being edited. Handlers
	 * read the mode from it each time an event arrives rather than keeping a copy.
	 */
	private ICAHierarchyContext m_context;
	private Registry m_registry;
	private JList m_classAttList;
	private JList m_layoutTagList;
	private JList m_viewAttList;
	private DefaultListModel m_classAttModel;
	private DefaultListModel m_layoutTagModel;
	private DefaultListModel m_viewAttModel;
	private JLabel m_classAttLabel;
	private JLabel m_layoutTagLabel;
	private JLabel m_viewAttLabel;
	private JButton m_add;
	private JButton m_remove;
	private JButton m_moveUp;
	private JButton m_moveDown;
	private JButton m_preview;
	/**
	 * The view attribute whose details are on screen, or null when the details are cleared. Every
	 * write from the checkboxes, combo and text fields goes to this object.
	 */
	private ICSAdminViewAttribute m_currentViewAttribute;
	/**
	 * Class-level counterpart of m_currentViewAttribute and always set together with it. A
	 * property that is already true here is shown checked and disabled, and the view attribute is
	 * not written for it.
	 */
	private ICSAdminClassAttribute m_currentClassAttribute;
	private ICAViewAttributeMappingPanel m_mappingAttributePanel;
	private JSplitPane m_normalAttributePanel;
	private JPanel m_detailsPanel;
	private TitledBorder m_titleBorder;
	private JCheckBox m_mandatoryCheckBox;
	private JCheckBox m_uniqueCheckBox;
	private JCheckBox m_protectedCheckBox;
	private JCheckBox m_userButtonCheckBox;
	private JCheckBox m_keepWidthCheckBox;
	private JCheckBox m_vlaCheckBox;
	private JLabel m_lengthLabel;
	private G4MTextField m_vlaLength;
	private JLabel m_fieldLayoutLabel;
	private JComboBox m_fieldLayoutComboBox;
	private JLabel m_fieldLayoutPreviewLabel;
	private JLabel m_fieldLayoutImage;
	private JCheckBox m_autocomputeCheckBox;
	private JCheckBox m_hiddenCheckBox;
	private JCheckBox m_searchFilterCheckBox;
	/**
	 * Filled in createClassViewAttrSection. It is static, so each newly built instance replaces
	 * the array that all instances share.
	 */
	static ImageIcon[] m_AFLIcons;
	/**
	 * Display names in the same order as G4MConstants.AFL_OBJECTS, read by index in
	 * ComboBoxRenderer. It is static and rebuilt by every constructed instance from that
	 * instance's registry.
	 */
	static String[] m_AFLStrings;
	private JCheckBox m_application1CheckBox;
	private JCheckBox m_application2CheckBox;
	private JCheckBox m_application3CheckBox;
	private JCheckBox m_application4CheckBox;
	private JCheckBox m_application5CheckBox;
	private G4MLocalizeTextElement m_userData1;
	private G4MLocalizeTextElement m_userData2;
	/**
	 * Chooses which unit panel set is filled and checked: 0 the first set, 1 the second, 2 both.
	 * setMinMaxDefaultValueInUI and modeChanged store it, and the check methods read it, so it
	 * stays 0 until one of those two has run.
	 */
	private int m_system;
	private ICADefaultValuePanel m_defaultValuePanel;
	private ICADefaultValuePanel m_defaultValuePanel2;
	private JPanel m_metricPanel;
	private JPanel m_nonmetricPanel;
	private ICAMinMaxValuePanel m_metricMinMaxValuePanel;
	private ICAMinMaxValuePanel m_nonmetricMinMaxValuePanel;
	private JTabbedPane m_propertiesTabbedPane;
	private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;
	private static final Logger logger = Logger.getLogger(ICAViewDualList.class);
	/**
	 * Localized values keyed as viewId_attributeId_property, for example V_1001_ext_1 for view V
	 * and attribute 1001. Both getLocalizePropertyValueInfo methods read it to build save
	 * requests. It is public and static, so all instances share one map.
	 */
	public static HashMap<String , DataManagement.NameValueLocaleStruct[]> m_viewAttributesLocaleValues = new HashMap();

	static
	{
		// Turns on debug logging for this class when the ICA debug switch is on, and leaves alone
		// a logger that already logs at debug level.
		if ((Debug.isOn("ICA")) &&
				(!logger.isDebugEnabled())) {
			logger.setLevel(Level.DEBUG);
		}
	}

	/**
	 * The mapping panel is created here but only becomes visible when updateMappingPanel swaps it
	 * in for a mapping view type.
	 */
	public ICAViewDualList(ICAHierarchyContext context)
	{
		m_context = context;
		m_registry = m_context.getRegistry();

		m_mappingAttributePanel = new ICAViewAttributeMappingPanel(m_context);

		initialiseDisplay();
	}

	private void initialiseDisplay() {
		// The size follows this panel's font.
		Font font = new Font("DialogInput", Font.PLAIN, getFont().getSize());
		// Must run before createListLayout, which places the lists, labels and buttons created in
		// this call.
		createClassViewAttrSection(font);
		JPanel listPanel = createListLayout();

		// Builds three tabs: attribute flags and field layout, default and min/max values, and
		// applicability with user data. Each tab is wrapped in a scroll pane that scrolls 20
		// pixels per unit.
		m_propertiesTabbedPane = new JTabbedPane();
		JPanel attributePropertiesPanel = new JPanel(new BorderLayout());
		JScrollPane attributePropertiesScrollPane = new JScrollPane(createAttributePropertiesPanel(font));
		attributePropertiesScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		attributePropertiesPanel.add("Center", attributePropertiesScrollPane);

		m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB1"), attributePropertiesPanel);
		JPanel propertiesPanel = new JPanel(new BorderLayout());
		JScrollPane defaultMinMaxPanel = new JScrollPane(createMinMaxDefaultPanel());
		defaultMinMaxPanel.getVerticalScrollBar().setUnitIncrement(20);
		propertiesPanel.add("Center", defaultMinMaxPanel);

		m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB2"), propertiesPanel);
		JPanel applicabilityPanel = new JPanel(new BorderLayout());
		JScrollPane userPanel = new JScrollPane(createApplicabilityUserPanel(font));
		userPanel.getVerticalScrollBar().setUnitIncrement(20);
		applicabilityPanel.add("Center", userPanel);

		m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB3"), applicabilityPanel);

		// Split orientation 0 is JSplitPane.VERTICAL_SPLIT, so the list area sits above the
		// property tabs.
		m_normalAttributePanel = new JSplitPane(0);
		m_normalAttributePanel.add(listPanel);
		m_normalAttributePanel.add(m_propertiesTabbedPane);

		setLayout(new BorderLayout());
		add(m_normalAttributePanel, "Center");
	}

	/**
	 * Builds the flag checkboxes, the array length field, the field layout chooser and the
	 * interdependency panel, all with this panel as listener. Every widget starts unchecked, empty
	 * or disabled until updateAttrDisplay fills it.
	 */
	private JPanel createAttributePropertiesPanel(Font font)
	{
		m_mandatoryCheckBox = new JCheckBox(m_registry.getString("icaViewDualListMandatory.LABEL", "!!!Mandatory"), false);
		m_mandatoryCheckBox.addItemListener(this);
		m_uniqueCheckBox = new JCheckBox(m_registry.getString("icaViewDualListUnique.LABEL", "!!!Unique"), false);
		m_uniqueCheckBox.addItemListener(this);
		m_protectedCheckBox = new JCheckBox(m_registry.getString("icaViewDualListProtected.LABEL", "!!!Protected"), false);
		m_protectedCheckBox.addItemListener(this);
		m_userButtonCheckBox = new JCheckBox(m_registry.getString("icaViewDualListUserButton.LABEL", "!!!User Defined Button"), false);
		m_userButtonCheckBox.addItemListener(this);
		m_keepWidthCheckBox = new JCheckBox(m_registry.getString("icaViewDualListWidth.LABEL", "!!!Keep Width"), false);
		m_keepWidthCheckBox.setToolTipText(m_registry.getString("icaViewDualListWidth.TIP", "<html>!!!Keep same field width in search and edit mode.<br>(If disabled the field width will be doubled in search mode.)</html>"));
		m_keepWidthCheckBox.addItemListener(this);
		m_autocomputeCheckBox = new JCheckBox(m_registry.getString("icaViewDualListAutoCompute.LABEL", "!!!Auto Compute"), false);
		m_autocomputeCheckBox.addItemListener(this);
		m_hiddenCheckBox = new JCheckBox(m_registry.getString("icaViewDualListHidden.LABEL", "!!!Hidden"), false);
		m_hiddenCheckBox.addItemListener(this);
		m_searchFilterCheckBox = new JCheckBox(m_registry.getString("icaViewDualListSearchFilter.LABEL", "!!!Search Filter"), false);
		m_searchFilterCheckBox.addItemListener(this);

		m_vlaCheckBox = new JCheckBox(m_registry.getString("icaViewDualListArray.LABEL", "!!!Array"), false);
		m_vlaCheckBox.setToolTipText(m_registry.getString("icaClassDetailsArray.TIP", "<html>!!!Attributes designated as array can be used to store <br> multiple values in the database. </html>"));
		m_vlaCheckBox.addItemListener(this);
		m_lengthLabel = new JLabel(new StringBuilder().append(m_registry.getString("icaViewDualListLength.LABEL", "!!!Length")).append(":").toString());
		m_lengthLabel.setEnabled(false);
		// The name vlaLength makes edits in this field come back through setTextFieldProperty
		// under that name.
		m_vlaLength = new G4MTextField("vlaLength", font, 2, 4, true, false, this);

		// IntegerDocument becomes the field's document. setTextFieldProperty and updateContext
		// pass the field's text straight to new Integer, which needs a decimal integer.
		m_vlaLength.setDocument(new IntegerDocument());
		JPanel vlaPanel = new JPanel(new HorizontalLayout(5));
		vlaPanel.add("left.nobind", m_vlaCheckBox);
		vlaPanel.add("left.nobind", m_lengthLabel);
		vlaPanel.add("left.nobind", m_vlaLength);

		JPanel checkBoxRootPanel = new JPanel(new HorizontalLayout(10));
		JPanel leftLayoutPanel = new JPanel(new VerticalLayout(1));
		JPanel rightLayoutPanel = new JPanel(new VerticalLayout(1));

		leftLayoutPanel.add("top.nobind.left.center", vlaPanel);
		leftLayoutPanel.add("top.nobind.left.center", m_mandatoryCheckBox);
		leftLayoutPanel.add("top.nobind.left.center", m_protectedCheckBox);
		leftLayoutPanel.add("top.nobind.left.center", m_autocomputeCheckBox);
		leftLayoutPanel.add("top.nobind.left.center", m_keepWidthCheckBox);
		rightLayoutPanel.add("top.nobind.left.center", m_uniqueCheckBox);
		rightLayoutPanel.add("top.nobind.left.center", m_userButtonCheckBox);
		rightLayoutPanel.add("top.nobind.left.center", m_hiddenCheckBox);

		// The search filter box is always created, because other methods enable, reset and read
		// it. It is only placed on screen when the session preference is true.
		if (isSearchCheckBoxVisible()) {
			rightLayoutPanel.add("top.nobind.left.center", m_searchFilterCheckBox);
		}
		checkBoxRootPanel.add("LEFT.TOP.PREFERRED.PREFERRED", leftLayoutPanel);
		checkBoxRootPanel.add("LEFT.TOP.PREFERRED.PREFERRED", rightLayoutPanel);

		m_interdepAttributePanel = new ICAdminInterdependencyAttributePanel(m_context.getAdminContext(), this);

		m_fieldLayoutLabel = new JLabel(m_registry.getString("icaViewDualListFieldLayout.LABEL", "!!!Field Layout:"));

		ComboBoxRenderer renderer = new ComboBoxRenderer();

		// The items are the raw AFL_OBJECTS keys. ComboBoxRenderer shows their display names, and
		// itemStateChanged compares the selected raw key against the three known styles.
		m_fieldLayoutComboBox = new JComboBox(G4MConstants.AFL_OBJECTS);
		m_fieldLayoutComboBox.setRenderer(renderer);
		m_fieldLayoutComboBox.setEnabled(false);
		m_fieldLayoutComboBox.setEditable(false);
		m_fieldLayoutComboBox.addItemListener(this);

		m_fieldLayoutImage = new JLabel(m_registry.getImageIcon("AFL_OPTION_NotDefined.ICON"));
		m_fieldLayoutPreviewLabel = new JLabel(m_registry.getString("icaViewDualListPreview.LABEL", "!!!Preview:"));
		// 2 is SwingConstants.LEFT.
		m_fieldLayoutImage.setHorizontalTextPosition(2);

		JPanel textRootPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
		textRootPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", m_fieldLayoutLabel);
		textRootPanel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", m_fieldLayoutComboBox);
		textRootPanel.add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", m_fieldLayoutPreviewLabel);
		textRootPanel.add("2.2.LEFT.CENTER.PREFERRED.PREFERRED", m_fieldLayoutImage);

		m_detailsPanel = new JPanel(new BorderLayout());

		m_titleBorder = new TitledBorder(m_registry.getString("icaViewDualListAttrDetails.TITLE", "!!!View Attribute Details"));
		m_detailsPanel.setBorder(m_titleBorder);
		m_detailsPanel.add(checkBoxRootPanel, "West");
		m_detailsPanel.add(textRootPanel, "East");
		// "Last" is BorderLayout.PAGE_END, which puts the interdependency panel below the two
		// checkbox columns and the layout chooser.
		m_detailsPanel.add(m_interdepAttributePanel, "Last");

		return m_detailsPanel;
	}

	/**
	 * The trailing 0 and 1 tie each panel to the first or second value set. updateContext copies
	 * the 0 panels into setDefaultValue, setMin and setMax, and the 1 panels into the matching
	 * setters ending in 2. Both sets are always built; m_system decides which are filled and
	 * checked.
	 */
	private JPanel createMinMaxDefaultPanel()
	{
		m_defaultValuePanel = new ICADefaultValuePanel(m_context.getAdminContext(), this, 0);

		m_metricMinMaxValuePanel = new ICAMinMaxValuePanel(m_context.getAdminContext(), this, 0);

		m_metricPanel = new JPanel(new VerticalLayout());
		m_metricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")));
		m_metricPanel.add("top.nonbind.left.center", m_defaultValuePanel);
		m_metricPanel.add("top.nonbind.left.center", m_metricMinMaxValuePanel);

		m_nonmetricPanel = new JPanel(new VerticalLayout());
		m_nonmetricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!! NonMetric Unit")));
		m_defaultValuePanel2 = new ICADefaultValuePanel(m_context.getAdminContext(), this, 1);

		m_nonmetricMinMaxValuePanel = new ICAMinMaxValuePanel(m_context.getAdminContext(), this, 1);

		m_nonmetricPanel.add("top.nonbind.left.center", m_defaultValuePanel2);
		m_nonmetricPanel.add("top.nonbind.left.center", m_nonmetricMinMaxValuePanel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		panel.add(m_metricPanel, "North");
		panel.add(m_nonmetricPanel, "Center");
		return panel;
	}

	/**
	 * The user data fields send their edits to setTextFieldProperty as userdata1 and userdata2.
	 * Each of the five application checkboxes is tied to one applicability flag constant.
	 * itemStateChanged and setApplicability use the same constant for that box, so the pairs must
	 * stay aligned.
	 */
	private JPanel createApplicabilityUserPanel(Font font) {
		JPanel firstPanel = new JPanel(new FlowLayout(0));

		firstPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data")));
		m_userData1 = new G4MLocalizeTextElement("userdata1", font, 80, 20, false, false, this, m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_VIEWATTR);
		m_userData2 = new G4MLocalizeTextElement("userdata2", font, 80, 20, false, false, this, m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_VIEWATTR);
		firstPanel.add(new JLabel("1:"));
		firstPanel.add(m_userData1);
		firstPanel.add(new JLabel("2:"));
		firstPanel.add(m_userData2);

		m_application1CheckBox = new JCheckBox("", false);
		m_application1CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability1.TIP", "<html>!!! Marks the attribute as important for Application 1</html>"));
		m_application1CheckBox.addItemListener(this);
		m_application2CheckBox = new JCheckBox("", false);
		m_application2CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability2.TIP", "<html>!!! Marks the attribute as important for Application 2</html>"));
		m_application2CheckBox.addItemListener(this);
		m_application3CheckBox = new JCheckBox("", false);
		m_application3CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability3.TIP", "<html>!!! Marks the attribute as important for Application 3</html>"));
		m_application3CheckBox.addItemListener(this);
		m_application4CheckBox = new JCheckBox("", false);
		m_application4CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability4.TIP", "<html>!!! Marks the attribute as important for Application 4</html>"));
		m_application4CheckBox.addItemListener(this);
		m_application5CheckBox = new JCheckBox("", false);
		m_application5CheckBox.setToolTipText(m_registry.getString("icaClassDetailsApplicability5.TIP", "<html>!!! Marks the attribute as important for Application 5</html>"));
		m_application5CheckBox.addItemListener(this);

		JPanel panelApplicability = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
		JPanel panelApplicability1 = new JPanel();
		panelApplicability1.add(m_application1CheckBox);
		// The icon and label come from the context for the same flag constant that this row's
		// checkbox writes.
		panelApplicability1.add(new JLabel(m_context.getContext().getApplicabilityIcon(33554432)));
		panelApplicability1.add(new JLabel(m_context.getContext().getApplicabilityLabel(33554432)));
		JPanel panelApplicability2 = new JPanel();
		panelApplicability2.add(m_application2CheckBox);
		panelApplicability2.add(new JLabel(m_context.getContext().getApplicabilityIcon(67108864)));
		panelApplicability2.add(new JLabel(m_context.getContext().getApplicabilityLabel(67108864)));
		JPanel panelApplicability3 = new JPanel();
		panelApplicability3.add(m_application3CheckBox);
		panelApplicability3.add(new JLabel(m_context.getContext().getApplicabilityIcon(134217728)));
		panelApplicability3.add(new JLabel(m_context.getContext().getApplicabilityLabel(134217728)));
		JPanel panelApplicability4 = new JPanel();
		panelApplicability4.add(m_application4CheckBox);
		panelApplicability4.add(new JLabel(m_context.getContext().getApplicabilityIcon(268435456)));
		panelApplicability4.add(new JLabel(m_context.getContext().getApplicabilityLabel(268435456)));
		JPanel panelApplicability5 = new JPanel();
		panelApplicability5.add(m_application5CheckBox);
		panelApplicability5.add(new JLabel(m_context.getContext().getApplicabilityIcon(536870912)));
		panelApplicability5.add(new JLabel(m_context.getContext().getApplicabilityLabel(536870912)));

		panelApplicability.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", panelApplicability1);
		panelApplicability.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", panelApplicability2);
		panelApplicability.add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", panelApplicability3);
		panelApplicability.add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", panelApplicability4);
		panelApplicability.add("2.2.LEFT.CENTER.PREFERRED.PREFERRED", panelApplicability5);
		panelApplicability.setBorder(BorderFactory.createTitledBorder(m_registry.getString("icaClassDetailsApplicability.LABEL", "!!!Applicability")));

		JPanel panel = new JPanel(new VerticalLayout(2));

		panel.add("LEFT.TOP.PREFERRED.PREFERRED", panelApplicability);
		panel.add("LEFT.TOP.PREFERRED.PREFERRED", firstPanel);

		return panel;
	}

	/**
	 * Reads a logical preference from the session's preference service each time it is called; the
	 * result is not stored.
	 */
	private boolean isSearchCheckBoxVisible()
	{
		return m_context.getAdminContext().getSession().getPreferenceService().getLogicalValue("ICS_searchindex_view_visible");
	}

	/**
	 * Creates the three lists, their models and renderers, the shared double-click handler and the
	 * buttons. In the view list both real attributes and layout tags are ListData entries, and
	 * isLayoutTag tells them apart everywhere below.
	 */
	private void createClassViewAttrSection(Font font)
	{
		// Each AFL_OBJECTS key gets a registry icon and name by appending .ICON and .NAME, in the
		// same order as the combo items.
		m_AFLIcons = new ImageIcon[G4MConstants.AFL_OBJECTS.length];
		m_AFLStrings = new String[G4MConstants.AFL_OBJECTS.length];

		for (int i = 0; i < G4MConstants.AFL_OBJECTS.length; i++) {
			m_AFLIcons[i] = m_registry.getImageIcon(new StringBuilder().append(G4MConstants.AFL_OBJECTS[i]).append(".ICON").toString());
			m_AFLStrings[i] = m_registry.getString(new StringBuilder().append(G4MConstants.AFL_OBJECTS[i]).append(".NAME").toString());
		}

		m_classAttLabel = new JLabel(m_registry.getString("icaViewDualListClassAttr.LABEL", "!!!Class Attributes"), SwingConstants.CENTER);

		m_layoutTagLabel = new JLabel(m_registry.getString("icaViewDualListLayoutTags.LABEL", "!!!Layout Tags"), SwingConstants.CENTER);

		m_viewAttLabel = new JLabel(m_registry.getString("icaViewDualListViewAttr.LABEL", "!!!View Attributes"), SwingConstants.CENTER);

		m_classAttModel = new DefaultListModel();
		m_layoutTagModel = new DefaultListModel();
		m_viewAttModel = new DefaultListModel();

		m_classAttList = new JList(m_classAttModel);
		m_layoutTagList = new JList(m_layoutTagModel);
		m_viewAttList = new JList(m_viewAttModel);

		// A double-click with button 1 acts only when the context mode has a bit of 0xC set, the
		// same test isInCreateOrEditMode applies. It runs the Add button's logic, preferring
		// selected class attributes over a selected layout tag.
		MouseAdapter ml = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (((m_context.getMode() & 0xC) != 0) && 
					(e.getButton() == 1))
				{
					if (e.getClickCount() == 2) {
						List classAtts = m_classAttList.getSelectedValuesList();
						int[] classAttIndex = m_classAttList.getSelectedIndices();
						List viewAtts = m_viewAttList.getSelectedValuesList();
						int[] viewAttIndex = m_viewAttList.getSelectedIndices();
						ListData layoutTag = (ListData)m_layoutTagList.getSelectedValue();
						if (classAtts.size() > 0)
							ICAViewDualList.this.addClassAtts(classAtts, classAttIndex, viewAtts, viewAttIndex);
						else if (layoutTag != null)
							ICAViewDualList.this.addLayoutTag(layoutTag, viewAtts, viewAttIndex);
					}
				}
			}
		};
		m_layoutTagList.addMouseListener(ml);
		m_classAttList.addMouseListener(ml);

		// Single selection, because addLayoutTag inserts one tag at a time.
		m_layoutTagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_layoutTagModel.clear();
		// Creates one ListData per LT_ELEMENTS key, named by the registry's .NAME string.
		// addLayoutTag and checkLayoutTagsAndSetInView recognise tags by these display names.
		ListData[] ltContents = new ListData[G4MConstants.LT_ELEMENTS.length];
		for (int i = 0; i < G4MConstants.LT_ELEMENTS.length; i++) {
			ltContents[i] = new ListData(m_registry.getString(new StringBuilder().append(G4MConstants.LT_ELEMENTS[i]).append(".NAME").toString()));
			m_layoutTagModel.addElement(ltContents[i]);
		}

		ViewAttCellRenderer viewAttCellRenderer = new ViewAttCellRenderer();
		m_viewAttList.setCellRenderer(viewAttCellRenderer);

		// The check mark on each class row shows ListData.isSelected. addClassAtts and remove keep
		// that flag in step with whether the attribute is in the view list.
		CheckButtonCellRenderer cellRenderer = new CheckButtonCellRenderer();
		m_classAttList.setCellRenderer(cellRenderer);

		m_layoutTagList.addListSelectionListener(this);
		m_classAttList.addListSelectionListener(this);
		m_viewAttList.addListSelectionListener(this);

		m_add = new JButton(m_registry.getImageIcon("view.addAttr.ICON"));
		m_remove = new JButton(m_registry.getImageIcon("view.removeAttr.ICON"));
		m_moveUp = new JButton(m_registry.getImageIcon("view.moveUpAttr.ICON"));
		m_moveDown = new JButton(m_registry.getImageIcon("view.moveDownAttr.ICON"));
		m_add.setToolTipText(m_registry.getString("icaViewDualListAdd.NAME", "!!!Add"));
		m_remove.setToolTipText(m_registry.getString("icaViewDualListRemove.NAME", "!!!Remove"));
		m_moveUp.setToolTipText(m_registry.getString("icaViewDualListMoveUp.NAME", "!!!Move Up"));
		m_moveDown.setToolTipText(m_registry.getString("icaViewDualListMoveDown.NAME", "!!!Move Down"));

		m_add.addActionListener(this);
		m_remove.addActionListener(this);
		m_moveUp.addActionListener(this);
		m_moveDown.addActionListener(this);

		// The buttons stay disabled until modeChanged enables them.
		m_add.setEnabled(false);
		m_remove.setEnabled(false);
		m_moveUp.setEnabled(false);
		m_moveDown.setEnabled(false);

		m_preview = new JButton(m_registry.getString("icaViewDualListPreviewButton.LABEL", "!!!Preview"));
		m_preview.setMargin(new Insets(2, 2, 2, 2));
		m_preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Layout tags are folded into the view attributes before the preview opens, so the
				// preview follows the current list order. If folding fails, an error message is
				// posted instead and no preview opens.
				if (ICAViewDualList.this.checkLayoutTagsAndSetInView()) {
					ICAPreviewAttrPane previewPane = new ICAPreviewAttrPane(m_context);
					previewPane.setLocationRelativeTo(m_preview);
					previewPane.loadView();
				} else {
					MessageBox.post(m_registry.getString("icaViewDualListInvalidAttrFormat.MESSAGE", "!!!Invalid Formatters assignments for Attributes"), "", m_registry.getString("ICAViewDualList.ACTION.MSG", "ICAViewDualList::m_preview.addActionListener"), MessageBox.ERROR);
				}
			}
		});
	}

	/**
	 * Builds the grid. Column 0 holds the class list (rows 1-6), the layout tag label (row 7,
	 * anchored to the bottom) and the tag list (rows 8-12). Column 2 holds the view list across
	 * rows 1-12. Column 1 holds Add, Remove, Preview, Move Up and Move Down at rows 1, 2, 7, 8 and
	 * 9. Fill 1 is BOTH, anchor 10 is CENTER and anchor 15 is SOUTH.
	 */
	private JPanel createListLayout()
	{
		JPanel viewPanel = new JPanel();
		viewPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		viewPanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = 1;
		c.anchor = 10;
		c.weightx = 0.0D;
		c.weighty = 0.0D;
		viewPanel.add(m_classAttLabel, c);

		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = 1;
		c.anchor = 10;
		c.weightx = 0.0D;
		c.weighty = 0.0D;
		viewPanel.add(m_viewAttLabel, c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 6;
		c.fill = 1;
		c.anchor = 10;
		c.weightx = 1.0D;
		c.weighty = 1.0D;
		viewPanel.add(new JScrollPane(m_classAttList), c);

		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = 1;
		c.anchor = 15;
		c.weightx = 0.0D;
		c.weighty = 0.0D;
		viewPanel.add(m_layoutTagLabel, c);

		c.gridx = 0;
		c.gridy = 8;
		c.gridwidth = 1;
		c.gridheight = 5;
		c.fill = 1;
		c.anchor = 10;
		c.weightx = 1.0D;
		c.weighty = 1.0D;
		viewPanel.add(new JScrollPane(m_layoutTagList), c);

		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 12;
		c.fill = 1;
		c.anchor = 10;
		c.weightx = 1.0D;
		c.weighty = 1.0D;
		viewPanel.add(new JScrollPane(m_viewAttList), c);

		// From here on, fill 0 (NONE) and zero weights keep the buttons at their preferred size in
		// the middle column.
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = 0;
		c.anchor = 10;
		c.weightx = 0.0D;
		c.weighty = 0.0D;
		c.insets = new Insets(0, 2, 0, 2);

		c.gridx = 1;
		c.gridy = 1;
		viewPanel.add(m_add, c);

		c.gridx = 1;
		c.gridy = 2;
		viewPanel.add(m_remove, c);

		c.gridx = 1;
		c.gridy = 7;
		viewPanel.add(m_preview, c);

		c.gridx = 1;
		c.gridy = 8;
		viewPanel.add(m_moveUp, c);

		c.gridx = 1;
		c.gridy = 9;
		viewPanel.add(m_moveDown, c);

		return viewPanel;
	}

	/**
	 * Callback from the text fields, keyed by the names they were built with. It always returns
	 * true, and needs m_currentViewAttribute and m_currentClassAttribute to be set.
	 */
	public boolean setTextFieldProperty(String fieldName, String value)
	{
		boolean result = true;

		if (fieldName.equals("vlaLength")) {
			// The array length is only stored when the class attribute is an array, and the value
			// must parse as a decimal integer.
			if (m_currentClassAttribute.isVLA()) {
				Integer length = new Integer(value);
				m_currentViewAttribute.setVlaLength(length.intValue());
			}
		}
		else if (fieldName.equals("userdata1"))
			m_currentViewAttribute.setUser1(value);
		else if (fieldName.equals("userdata2"))
			m_currentViewAttribute.setUser2(value);
		return result;
	}

	/**
	 * Copies the whole details form into m_currentViewAttribute: array length, user data, both
	 * default value sets, both min/max sets and the interdependency settings. Both unit sets are
	 * written whatever m_system is. A current attribute is required, and the result is always
	 * true.
	 */
	public boolean updateContext()
	{
		boolean result = true;

		// A length equal to the class length is not written, so the view keeps any override it
		// already had. For example, with class length 10 a field value of 10 leaves the view
		// alone, while 12 stores 12.
		if (m_currentClassAttribute.isVLA()) {
			Integer length = new Integer(m_vlaLength.getText());
			if (m_currentClassAttribute.getVLALength() != length.intValue()) {
				m_currentViewAttribute.setVlaLength(length.intValue());
			}

		}

		m_currentViewAttribute.setUser1(m_userData1.getText());
		m_currentViewAttribute.setUser2(m_userData2.getText());

		m_currentViewAttribute.setDefaultValue(m_defaultValuePanel.getDefaultValue());
		m_currentViewAttribute.setDefaultValueFlag(m_defaultValuePanel.getDefaultValueFlag());
		m_currentViewAttribute.setDefaultValue2(m_defaultValuePanel2.getDefaultValue());
		m_currentViewAttribute.setDefaultValueFlag2(m_defaultValuePanel2.getDefaultValueFlag());

		m_currentViewAttribute.setMin(m_metricMinMaxValuePanel.getMinValue());
		m_currentViewAttribute.setMinValueFlag(m_metricMinMaxValuePanel.getMinFlag());
		m_currentViewAttribute.setMax(m_metricMinMaxValuePanel.getMaxValue());
		m_currentViewAttribute.setMaxValueFlag(m_metricMinMaxValuePanel.getMaxFlag());

		m_currentViewAttribute.setMin2(m_nonmetricMinMaxValuePanel.getMinValue());
		m_currentViewAttribute.setMinValueFlag2(m_nonmetricMinMaxValuePanel.getMinFlag());
		m_currentViewAttribute.setMax2(m_nonmetricMinMaxValuePanel.getMaxValue());
		m_currentViewAttribute.setMaxValueFlag2(m_nonmetricMinMaxValuePanel.getMaxFlag());

		m_currentViewAttribute.setDependencyAttribute(m_interdepAttributePanel.getDependencyAttribute());
		m_currentViewAttribute.setDependencyConfiguration(m_interdepAttributePanel.getDependencyConfiguration());
		return result;
	}

	/**
	 * Writes each checkbox or combo change into m_currentViewAttribute. The null check means
	 * nothing is written while no attribute is shown; clearAttrDisplay relies on this by nulling
	 * the attribute before it unchecks the boxes. The setSelected calls in updateAttrDisplay also
	 * arrive here and write back the value just read. Exceptions are logged and not rethrown.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (m_currentViewAttribute != null)
		{
			boolean newState;
			try
			{
				newState = e.getStateChange() == ItemEvent.SELECTED;

				if (e.getItem() == m_mandatoryCheckBox) {
					// A property that the class already sets cannot be changed per view. The same
					// guard protects every flag below except keep width and search filter.
					if (!m_currentClassAttribute.isMandatory()) {
						if (!newState) {
							m_currentViewAttribute.setMandatory(newState);
						} else {
							m_currentViewAttribute.setMandatory(newState);

							// Turning mandatory on for a hidden attribute shows the rule message
							// and clears hidden. The setSelected(false) call re-enters this method
							// as a deselect event for the hidden box.
							if (m_currentViewAttribute.isHidden()) {
								JOptionPane.showMessageDialog(null, m_registry.getString("icaClassDetailisHiddenInformation.MSG", "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property).\nAdditionally if the attribute is marked as 'Mandatory' it also must have a 'Default value' defined."), m_registry.getString("icaClassDetailisHiddenInformation.TITLE", "!!!Hidden property cannot be changed"), JOptionPane.ERROR_MESSAGE);
								m_hiddenCheckBox.setSelected(false);
								m_currentViewAttribute.setHidden(false);
							}
						}
					}
				} else if (e.getItem() == m_uniqueCheckBox) {
					if (!m_currentClassAttribute.isUnique()) {
						m_currentViewAttribute.setUnique(newState);
					}
				} else if (e.getItem() == m_protectedCheckBox) {
					if (!m_currentClassAttribute.isProtected()) {
						m_currentViewAttribute.setProtected(newState);
					}
				} else if (e.getItem() == m_searchFilterCheckBox) {
					m_currentViewAttribute.setSearchFilter(newState);
				} else if (e.getItem() == m_userButtonCheckBox) {
					if (!m_currentClassAttribute.hasUserButton())
						m_currentViewAttribute.setUserButton(newState);
				} else if (e.getItem() == m_keepWidthCheckBox) {
					m_currentViewAttribute.setKeepWidth(newState);
				} else if (e.getSource() == m_fieldLayoutComboBox) {
					String layoutStyle = m_fieldLayoutComboBox.getSelectedItem().toString();

					// Only the three named styles are stored as they are. Any other item,
					// including the one at index 0, is stored as AFL_OPTION_NotDefined with its
					// matching icon.
					if ((layoutStyle.equals("AFL_OPTION_Horizontal")) || (layoutStyle.equals("AFL_OPTION_VerticalNarrow")) || (layoutStyle.equals("AFL_OPTION_VerticalWide")))
					{
						m_currentViewAttribute.setLayoutStyle(layoutStyle);
						m_fieldLayoutImage.setIcon(m_registry.getImageIcon(new StringBuilder().append(layoutStyle).append(".ICON").toString()));
					}
					else {
						m_currentViewAttribute.setLayoutStyle("AFL_OPTION_NotDefined");
						m_fieldLayoutImage.setIcon(m_registry.getImageIcon("AFL_OPTION_NotDefined.ICON"));
					}
				} else if (e.getItem() == m_autocomputeCheckBox) {
					if (!m_currentClassAttribute.isAutoCompute())
					{
						m_currentViewAttribute.setAutoCompute(newState);

						// Hidden depends on auto compute, so switching auto compute off also
						// clears hidden in both the form and the attribute.
						if (!newState) {
							m_hiddenCheckBox.setSelected(false);
							m_currentViewAttribute.setHidden(false);
						}
					}
				} else if (e.getItem() == m_hiddenCheckBox) {
					if (!m_currentClassAttribute.isHidden()) {
						if (!newState) {
							m_currentViewAttribute.setHidden(newState);
						} else {
							// A default counts as set when either unit set's default value flag is
							// nonzero.
							boolean bDefaultSet = false;

							if (m_currentViewAttribute.getDefaultValueFlag() != 0)
								bDefaultSet = true;
							else if (m_currentViewAttribute.getDefaultValueFlag2() != 0)
								bDefaultSet = true;
							// Two rules control hiding: the view attribute must be auto computed,
							// and a mandatory attribute also needs a default. For example, with
							// auto compute on, mandatory on and both default flags 0, the second
							// message appears, newState becomes false and the box is unchecked
							// again.
							if (!m_currentViewAttribute.isAutoCompute()) {
								MessageBox.post(m_registry.getString("icaClassDetailisHiddenInformation.MSG2", "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property)"), m_registry.getString("icaClassDetailisHiddenInformation.TITLE", "!!!Hidden property cannot be changed"), MessageBox.ERROR);

								newState = false;
							}

							if ((newState) && (m_currentViewAttribute.isMandatory()) && (!bDefaultSet)) {
								JOptionPane.showMessageDialog(null, m_registry.getString("icaClassDetailisHiddenInformation.MSG", "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property).\nAdditionally if the attribute is marked as 'Mandatory' it also must have a 'Default value' defined."), m_registry.getString("icaClassDetailisHiddenInformation.TITLE", "!!!Hidden property cannot be changed"), JOptionPane.ERROR_MESSAGE);

								newState = false;
							}
							// Brings the box back in line with the decision. When newState was
							// forced to false, this fires a deselect event that stores false.
							m_hiddenCheckBox.setSelected(newState);
							m_currentViewAttribute.setHidden(newState);
						}
					}
				} else if (e.getItem() == m_application1CheckBox) {
					// Each application box uses its own flag constant. A flag the class already
					// sets is left unchanged on the view attribute.
					if (!m_currentClassAttribute.getApplicationApplicability(33554432))
						m_currentViewAttribute.setApplicationApplicability(33554432, newState);
				}
				else if (e.getItem() == m_application2CheckBox) {
					if (!m_currentClassAttribute.getApplicationApplicability(67108864))
						m_currentViewAttribute.setApplicationApplicability(67108864, newState);
				}
				else if (e.getItem() == m_application3CheckBox) {
					if (!m_currentClassAttribute.getApplicationApplicability(134217728))
						m_currentViewAttribute.setApplicationApplicability(134217728, newState);
				}
				else if (e.getItem() == m_application4CheckBox) {
					if (!m_currentClassAttribute.getApplicationApplicability(268435456))
						m_currentViewAttribute.setApplicationApplicability(268435456, newState);
				}
				else if ((e.getItem() == m_application5CheckBox) && 
					(!m_currentClassAttribute.getApplicationApplicability(536870912)))
				{
					m_currentViewAttribute.setApplicationApplicability(536870912, newState);
				}

			}
			catch (Exception ex)
			{
				logger.error(ex.getClass().getName(), ex);
			}
		}
	}

	/**
	 * Ignores events while a selection is still being adjusted. Class and layout tag selections
	 * exclude each other, so Add always knows its source; any other source must be the view list.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting()) {
			if (e.getSource() == m_classAttList) {
				int[] selectedClassAtts = m_classAttList.getSelectedIndices();
				if (selectedClassAtts.length >= 1)
				{
					// Clearing the tag selection fires a tag list event, which changes nothing
					// because no tag is then selected.
					m_layoutTagList.removeSelectionInterval(0, m_layoutTagModel.getSize() - 1);
					// In mode 4, validateOnSelectionofAttribute returns true when a check on the
					// shown attribute failed. In that case the view selection goes back to that
					// attribute, the class selection is dropped, and the clicked class attribute
					// is not shown.
					if (m_context.getMode() == 4) {
						if ((m_currentViewAttribute != null) && (validateOnSelectionofAttribute())) {
							selectCurrentViewAttribute();
							m_classAttList.clearSelection();
							return;
						}
					}
					// Only the first selected class attribute is shown. A TCException while
					// loading it is ignored.
					Object classElement = m_classAttModel.getElementAt(selectedClassAtts[0]);
					try {
						updateAttrDisplay((ListData)classElement);
					}
					catch (TCException localTCException)
					{
					}
				}
			} else if (e.getSource() == m_layoutTagList) {
				int[] selectedIndices = m_layoutTagList.getSelectedIndices();
				if (selectedIndices.length >= 1)
				{
					m_classAttList.removeSelectionInterval(0, m_classAttModel.getSize() - 1);
				}
			} else {
				valueChangedOnViewAttributesList();
			}
		}
	}

	/**
	 * Shows the details of one selected real attribute. It clears them when zero or several
	 * entries are selected or when the entry is a layout tag.
	 */
	private void valueChangedOnViewAttributesList()
	{
		int[] selectedViewAtts = m_viewAttList.getSelectedIndices();
		try {
			if (selectedViewAtts.length != 1) {
				clearAttrDisplay();
				return;
			}

			Object viewElement = m_viewAttModel.getElementAt(selectedViewAtts[0]);
			// In mode 4, moving to a different attribute while the current one fails validation
			// puts the old selection back. Selecting the same attribute again skips the check.
			if (m_context.getMode() == 4) {
				ListData clickedLD = (ListData)m_viewAttList.getSelectedValue();
				int id = clickedLD.getId();
				if ((m_currentViewAttribute != null) && (id != m_currentViewAttribute.getAttributeId())) {
					if (validateOnSelectionofAttribute()) {
						selectCurrentViewAttribute();
						return;
					}
				}
			}

			if ((viewElement instanceof ListData) && 
				(!((ListData)viewElement).isLayoutTag()))
				updateAttrDisplay((ListData)viewElement);
			else
				clearAttrDisplay();
		} catch (TCException tcex) {
			logger.error(tcex.getClass().getName(), tcex);
		}
	}

	/**
	 * Reads all three selections once and acts according to the button pressed. Add prefers
	 * selected class attributes and falls back to the selected layout tag.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		List classAtts = m_classAttList.getSelectedValuesList();
		int[] classAttIndex = m_classAttList.getSelectedIndices();

		List viewAtts = m_viewAttList.getSelectedValuesList();
		int[] viewAttIndex = m_viewAttList.getSelectedIndices();

		ListData layoutTag = (ListData)m_layoutTagList.getSelectedValue();

		if (source == m_add) {
			if (classAtts.size() > 0)
				addClassAtts(classAtts, classAttIndex, viewAtts, viewAttIndex);
			else if (layoutTag != null)
				addLayoutTag(layoutTag, viewAtts, viewAttIndex);
		}
		else if (source == m_remove) {
			remove(classAtts, classAttIndex, viewAtts, viewAttIndex);
		} else if (source == m_moveUp)
			moveUp(viewAtts, viewAttIndex);
		else if (source == m_moveDown) {
			moveDown(viewAtts, viewAttIndex);
		}
	}

	/**
	 * Inserts the chosen class attributes into the view list after the first selected view entry,
	 * or at the end when nothing is selected. Each is also inserted into the ICSAdminView at the
	 * matching real-attribute position. For example, with 5 entries and entry 2 selected, the
	 * inserts go to positions 3, 4 and so on; with nothing selected they go to 5, 6 and so on.
	 */
	private void addClassAtts(List classAtts, int[] classAttIndex, List viewAtts, int[] viewAttIndex)
	{
		if (classAtts == null) return;
		int viewAttListSize = m_viewAttModel.size();
		if ((viewAtts != null) && (m_viewAttList.getMinSelectionIndex() >= 0))
		{
			viewAttListSize = m_viewAttList.getMinSelectionIndex() + 1;
		}

		m_viewAttList.clearSelection();
		int addCount = 0;

		for (int i = 0; i < classAtts.size(); i++)
		{
			if ((classAtts.get(i) instanceof ListData))
			{
				// isSelected marks an attribute that is already in the view, so duplicates are
				// skipped without a message.
				if (!((ListData)classAtts.get(i)).isSelected())
				{
					// For view type 7, a reference attribute stops the method with an error.
					// Attributes added earlier in this call stay added and later ones are skipped.
					if (m_context.getICSAdminView().getType() == 7)
					{
						try
						{
							if (m_context.getICSAdminView().getICSAdminClass().getAttribute(((ListData)classAtts.get(i)).getId()).isReferenceAttribute())
							{
								MessageBox.post(m_registry.getString("refAttrNotAllowedInView.NAME", "!!!Reference attributes cannot be added to this view"), m_registry.getString("refAttrNotAllowedInView.TITLE", "!!!Invalid View Attribute"), MessageBox.ERROR);

								return;
							}
						}
						catch (TCException tcex)
						{
							logger.error(tcex.getClass().getName(), tcex);
						}
					}

					((ListData)classAtts.get(i)).setSelected(true);
					// The entry is marked as in the view, then set back into the class model so
					// the model fires a change and its check mark repaints.
					m_classAttModel.setElementAt(classAtts.get(i), classAttIndex[i]);
					m_viewAttModel.insertElementAt(classAtts.get(i), viewAttListSize + addCount);
					addCount++;

					// Computed after the model insert, so it is the new entry's position counted
					// over real attributes only, which is the index the ICSAdminView uses.
					int indexToAdd = indexOfAttributeInTargetModel((ListData)classAtts.get(i));

					if (indexToAdd >= 0) {
						try
						{
							ICSAdminViewAttribute iCSAdminViewAttribute = m_context.getICSAdminView().insertAttributeAt(((ListData)classAtts.get(i)).getId(), indexToAdd);
							// A new view attribute gets its min/max flags set wherever the class
							// or the dictionary already defines that bound.
							checkAndSetMinMaxFlags(iCSAdminViewAttribute);
						}
						catch (TCException tcex)
						{
							logger.error(tcex.getClass().getName(), tcex);
						}

					}

				}

			}
			else
			{
				m_viewAttModel.insertElementAt(classAtts.get(i), viewAttListSize + addCount);
				addCount++;
			}
		}

		// Selects each added attribute in the view list by matching its id, because layout tags
		// make model positions differ from the order of the selection.
		for (int i = 0; i < classAtts.size(); i++)
		{
			if ((classAtts.get(i) instanceof ListData))
			{
				if (!((ListData)classAtts.get(i)).isLayoutTag())
				{
					Enumeration enumeration = m_viewAttModel.elements();
					boolean selectionDone = false;

					int viewIndex = -1;

					while ((!selectionDone) && 
						(enumeration.hasMoreElements()))
					{
						Object viewElement = enumeration.nextElement();
						viewIndex++;
						if ((viewElement instanceof ListData) && 
							(((ListData)classAtts.get(i)).getId() == ((ListData)viewElement).getId()))
						{
							selectionDone = true;
							m_viewAttList.addSelectionInterval(viewIndex, viewIndex);
						}
					}
				}
			}
			else {
				// Entries that are not ListData are selected at position viewAttListSize + i.
				m_viewAttList.addSelectionInterval(viewAttListSize + i, viewAttListSize + i);
			}
		}

		// Details are shown only when exactly one attribute was chosen and actually added. A
		// skipped duplicate or a multiple selection clears them.
		if (classAtts.size() == 1) {
			if ((addCount > 0) && ((classAtts.get(0) instanceof ListData)))
				try {
					updateAttrDisplay((ListData)m_viewAttModel.getElementAt(viewAttListSize));
				} catch (TCException tcex) {
					logger.error(tcex.getClass().getName(), tcex);
				}
			else
				clearAttrDisplay();
		}
		else {
			clearAttrDisplay();
		}

		m_classAttList.clearSelection();
	}

	/**
	 * Handles each of the four bounds (min, min2, max, max2) the same way. It takes the class
	 * value, falls back to the dictionary value when that is null or empty, and sets the view
	 * attribute's matching flag when a value results. If the class attribute cannot be loaded, no
	 * flag is set.
	 */
	private void checkAndSetMinMaxFlags(ICSAdminViewAttribute iCSAdminViewAttribute) {
		ICSAdminClassAttribute iCSAdminClassAttribute = null;
		try
		{
			iCSAdminClassAttribute = m_context.getICSAdminView().getICSAdminClassAttribute(iCSAdminViewAttribute);
		} catch (TCException tcex) {
			logger.error(tcex.getClass().getName(), tcex);
		}
		String minValue = null;
		String minValue2 = null;
		if (iCSAdminClassAttribute != null) {
			minValue = iCSAdminClassAttribute.getMin();
			minValue2 = iCSAdminClassAttribute.getMin2();

			if ((minValue == null) || (minValue.isEmpty())) {
				minValue = iCSAdminClassAttribute.getDictMinValue();
			}
			if ((minValue2 == null) || (minValue2.isEmpty())) {
				minValue2 = iCSAdminClassAttribute.getDictMinValue2();
			}
		}
		if ((minValue != null) && (!minValue.isEmpty())) {
			iCSAdminViewAttribute.setMinValueFlag(65536);
		}
		if ((minValue2 != null) && (!minValue2.isEmpty())) {
			iCSAdminViewAttribute.setMinValueFlag2(262144);
		}

		String maxValue = null;
		String maxValue2 = null;

		if (iCSAdminClassAttribute != null) {
			maxValue = iCSAdminClassAttribute.getMax();
			maxValue2 = iCSAdminClassAttribute.getMax2();

			if ((maxValue == null) || (maxValue.isEmpty())) {
				maxValue = iCSAdminClassAttribute.getDictMaxValue();
			}
			if ((maxValue2 == null) || (maxValue2.isEmpty())) {
				maxValue2 = iCSAdminClassAttribute.getDictMaxValue2();
			}

		}

		if ((maxValue != null) && (!maxValue.isEmpty())) {
			iCSAdminViewAttribute.setMaxValueFlag(131072);
		}

		if ((maxValue2 != null) && (!maxValue2.isEmpty())) {
			iCSAdminViewAttribute.setMaxValueFlag2(524288);
		}
	}

	/**
	 * Inserts one layout tag after the first selected view entry, or at the end. Frame start asks
	 * for an optional title and column layout start asks for a column count; cancelling either
	 * dialog adds nothing. The entered text is stored on the new entry, and
	 * checkLayoutTagsAndSetInView later writes it into the attribute texts.
	 */
	private void addLayoutTag(ListData layoutTag, List viewAtts, int[] viewAttIndex)
	{
		String text = "";
		if (layoutTag != null)
		{
			// Tags are recognised by comparing their registry display names.
			if (layoutTag.getName().equals(m_registry.getString("LT_FrameStart.NAME")))
			{
				text = JOptionPane.showInputDialog(this, m_registry.getString("icaViewDualListFrameTitle.NAME", "!!!Enter the title of the frame (optional)"), m_registry.getString("icaViewDualListLayoutTagParamter.TITLE", "!!!Layout Tag Parameter"), JOptionPane.QUESTION_MESSAGE);

				if (text == null) return;
			}
			else if (layoutTag.getName().equals(m_registry.getString("LT_ColumnLayoutStart.NAME")))
			{
				boolean repeat;
				// Repeats until the input is non-empty and parses as an Integer. For example, abc
				// shows the non-numeric error and asks again, while 3 is accepted and stored as
				// the text 3.
				do
				{
					repeat = false;
					text = JOptionPane.showInputDialog(this, m_registry.getString("icaViewDualListColumnNumber.NAME", "!!!Enter the number of columns"), m_registry.getString("icaViewDualListLayoutTagParamter.TITLE", "!!!Layout Tag Parameter"), JOptionPane.QUESTION_MESSAGE);

					if (text == null)
						return;
					if (text.length() == 0) {
						MessageBox.post(m_registry.getString("icaViewDualListNoValue.ERROR", "!!!No Value Entered"), m_registry.getString("icaViewDualListLayoutTagParamter.TITLE", "!!!Layout Tag Parameter"), MessageBox.ERROR);

						repeat = true;
					} else {
						try {
							// parsed only to check that the input is numeric
							Integer.valueOf(text);
						}
						catch (NumberFormatException nfe) {
							MessageBox.post(m_registry.getString("icaViewDualListNoNumericValue.ERROR", "!!!No Numeric Value Entered"), m_registry.getString("icaViewDualListLayoutTagParamter.TITLE", "!!!Layout Tag Parameter"), MessageBox.ERROR);

							repeat = true;
						}
					}
				}while (repeat == true);
			}

			// Same insertion rule as in addClassAtts: after the first selected view entry,
			// otherwise at the end.
			int viewAttListSize = m_viewAttModel.size();
			if ((viewAtts != null) && (m_viewAttList.getMinSelectionIndex() >= 0))
			{
				viewAttListSize = m_viewAttList.getMinSelectionIndex() + 1;
			}

			m_viewAttList.clearSelection();

			// A new ListData is inserted rather than the tag list's own entry, so the same tag can
			// be added any number of times.
			ListData ld = new ListData(layoutTag.getName());
			ld.setLayoutTagInfo(text);
			m_viewAttModel.insertElementAt(ld, viewAttListSize);

			// When the source reports isLayoutTag, the inserted position is selected directly.
			// Otherwise the first view entry with the same id is selected.
			if (!layoutTag.isLayoutTag())
			{
				Enumeration enumeration = m_viewAttModel.elements();
				boolean selectionDone = false;

				int viewIndex = -1;

				while ((!selectionDone) && (enumeration.hasMoreElements()))
				{
					Object viewElement = enumeration.nextElement();
					viewIndex++;
					if ((viewElement instanceof ListData) && 
						(layoutTag.getId() == ((ListData)viewElement).getId()))
					{
						selectionDone = true;
						m_viewAttList.addSelectionInterval(viewIndex, viewIndex);
					}

				}

			}
			else
			{
				m_viewAttList.addSelectionInterval(viewAttListSize, viewAttListSize);
			}

			// A layout tag has no details, so the form is cleared and the class selection dropped.
			clearAttrDisplay();
			m_classAttList.clearSelection();
		}
	}

	/**
	 * Removes the selected view entries, working from the last selected one backwards so the
	 * stored indices of earlier entries stay valid. For each real attribute, the matching class
	 * entry is unmarked and selected. The attribute is removed from the ICSAdminView at its
	 * real-attribute index, computed while the entry is still in the model.
	 */
	private void remove(List classAtts, int[] classAttIndex, List viewAtts, int[] viewAttIndex)
	{
		if (viewAtts == null) return;

		m_classAttList.clearSelection();

		Object classElement = null;
		for (int i = viewAtts.size() - 1; i >= 0; i--)
		{
			boolean itemFound = false;

			if ((viewAtts.get(i) instanceof ListData))
			{
				int classIndex = -1;

				Enumeration enumeration = m_classAttModel.elements();
				while ((!itemFound) && 
					(enumeration.hasMoreElements()))
				{
					classElement = enumeration.nextElement();
					classIndex++;
					if ((classElement instanceof ListData) && 
						(((ListData)viewAtts.get(i)).getId() == ((ListData)classElement).getId()))
					{
						((ListData)classElement).setSelected(false);
						itemFound = true;
						// getIndexWithoutLayoutTags counts the real attributes before the entry;
						// for example, entries [A, tag, B] give index 1 for B.
						m_context.getICSAdminView().removeAttributeAt(((ListData)classElement).getId(), getIndexWithoutLayoutTags(viewAttIndex[i]));

						m_classAttList.addSelectionInterval(classIndex, classIndex);
					}
				}

			}
			else
			{
				// Entries that are not ListData are compared as strings with LT_ELEMENTS, and the
				// class list row with the same index is selected.
				for (int j = 0; 
					(!itemFound) && (j < G4MConstants.LT_ELEMENTS.length); j++) {
					if (((String)viewAtts.get(i)).equals(G4MConstants.LT_ELEMENTS[j]))
					{
						m_classAttList.addSelectionInterval(j, j);
						itemFound = true;
					}
				}
			}
			m_viewAttModel.removeElementAt(viewAttIndex[i]);
		}

		// Sets the last class element visited back in place, so the model fires a change and its
		// check mark repaints.
		if (classElement != null) {
			m_classAttModel.setElementAt(classElement, m_classAttModel.indexOf(classElement));
		}

		if ((viewAtts.size() == 1) && 
			((viewAtts.get(0) instanceof ListData)))
		{
			clearAttrDisplay();
		}
		m_viewAttList.clearSelection();
	}

	/**
	 * Moves the single selected entry up one row; a multiple selection is refused with a message,
	 * so listSize is 0 or 1 past that check. The entry is first inserted one row higher, then the
	 * old row, now one further down, is removed.
	 */
	private void moveUp(List viewAtts, int[] viewAttIndex)
	{
		int minIndex = m_viewAttList.getMinSelectionIndex();

		int listSize = 0;
		if (viewAtts != null) {
			listSize = viewAtts.size();
		}

		if (listSize > 1)
		{
			MessageBox.post(m_registry.getString("icaViewAttMovNotSupported.NAME", "!!!Moving of multiple elements is not supported.\nPlease select only one element."), m_registry.getString("icaViewAttMovNotSupported.TITLE", "!!!Move Up/Down"), MessageBox.INFORMATION);

			return;
		}
		ICSAdminView iCSAdminView = m_context.getICSAdminView();

		// Nothing happens when minIndex is 0, meaning the entry is already at the top, or when
		// nothing is selected.
		if ((viewAtts != null) && (minIndex > 0))
		{
			if (minIndex > 0)
			{
				for (int i = 0; i < listSize; i++)
				{
					m_viewAttModel.insertElementAt(viewAtts.get(i), minIndex - 1 + i);

					if (((viewAtts.get(i) instanceof ListData)) && 
						(!((ListData)viewAtts.get(i)).isLayoutTag()))
					{
						// Searched after the insert, so it finds the new copy's real-attribute
						// position. For example, moving B in [A, tag, B] gives [A, B, tag, B] and
						// a target of 1.
						int targetIndex = indexOfAttributeInTargetModel((ListData)viewAtts.get(i));

						if (targetIndex >= 0)
						{
							try
							{
								// Every setting listed here is read before insertAttributeAt and
								// written onto the attribute at targetIndex afterwards, so the
								// moved attribute keeps these settings.
								int id = ((ListData)viewAtts.get(i)).getId();
								ICSAdminViewAttribute iCSAdminViewAttribute = iCSAdminView.getAttribute(id);
								boolean mandatoryFlag = iCSAdminViewAttribute.isMandatory();
								boolean uniqueFlag = iCSAdminViewAttribute.isUnique();
								boolean protectedFlag = iCSAdminViewAttribute.isProtected();
								boolean userButtonFlag = iCSAdminViewAttribute.hasUserButton();
								boolean keepWidthFlag = iCSAdminViewAttribute.isKeepWidth();
								boolean autoComputeFlag = iCSAdminViewAttribute.isAutoCompute();
								boolean hiddenFlag = iCSAdminViewAttribute.isHidden();
								boolean searchFilterFlag = iCSAdminViewAttribute.isSearchFilter();

								int vlaLength = iCSAdminViewAttribute.getVlaLength();
								String layoutStyle = iCSAdminViewAttribute.getLayoutStyle();
								String user1 = iCSAdminViewAttribute.getUser1();
								String user2 = iCSAdminViewAttribute.getUser2();

								String defaultValue = iCSAdminViewAttribute.getDefaultValue();
								int defaultValueFlag = iCSAdminViewAttribute.getDefaultValueFlag();
								String minValue = iCSAdminViewAttribute.getMin();
								int minValueFlag = iCSAdminViewAttribute.getMinValueFlag();
								String maxValue = iCSAdminViewAttribute.getMax();
								int maxValueFlag = iCSAdminViewAttribute.getMaxValueFlag();

								boolean applicability1 = iCSAdminViewAttribute.getApplicationApplicability(33554432);

								boolean applicability2 = iCSAdminViewAttribute.getApplicationApplicability(67108864);

								boolean applicability3 = iCSAdminViewAttribute.getApplicationApplicability(134217728);

								boolean applicability4 = iCSAdminViewAttribute.getApplicationApplicability(268435456);

								boolean applicability5 = iCSAdminViewAttribute.getApplicationApplicability(536870912);

								String depAttribute = iCSAdminViewAttribute.getDependencyAttribute();
								String depConfiguration = iCSAdminViewAttribute.getDependencyConfiguration();

								iCSAdminViewAttribute = iCSAdminView.insertAttributeAt(id, targetIndex, false);
								iCSAdminViewAttribute = iCSAdminView.getAttributeByIndex(targetIndex);
								iCSAdminViewAttribute.setMandatory(mandatoryFlag);
								iCSAdminViewAttribute.setUnique(uniqueFlag);
								iCSAdminViewAttribute.setProtected(protectedFlag);
								iCSAdminViewAttribute.setUserButton(userButtonFlag);
								iCSAdminViewAttribute.setKeepWidth(keepWidthFlag);
								iCSAdminViewAttribute.setVlaLength(vlaLength);
								iCSAdminViewAttribute.setLayoutStyle(layoutStyle);
								iCSAdminViewAttribute.setUser1(user1);
								iCSAdminViewAttribute.setUser2(user2);
								iCSAdminViewAttribute.setDefaultValue(defaultValue);
								iCSAdminViewAttribute.setDefaultValueFlag(defaultValueFlag);
								iCSAdminViewAttribute.setAutoCompute(autoComputeFlag);
								iCSAdminViewAttribute.setHidden(hiddenFlag);
								iCSAdminViewAttribute.setSearchFilter(searchFilterFlag);
								iCSAdminViewAttribute.setMin(minValue);
								iCSAdminViewAttribute.setMinValueFlag(minValueFlag);
								iCSAdminViewAttribute.setMax(maxValue);
								iCSAdminViewAttribute.setMaxValueFlag(maxValueFlag);
								iCSAdminViewAttribute.setApplicationApplicability(33554432, applicability1);

								iCSAdminViewAttribute.setApplicationApplicability(67108864, applicability2);

								iCSAdminViewAttribute.setApplicationApplicability(134217728, applicability3);

								iCSAdminViewAttribute.setApplicationApplicability(268435456, applicability4);

								iCSAdminViewAttribute.setApplicationApplicability(536870912, applicability5);

								iCSAdminViewAttribute.setDependencyAttribute(depAttribute);
								iCSAdminViewAttribute.setDependencyConfiguration(depConfiguration);
								updateAttrDisplay((ListData)viewAtts.get(i));
							} catch (TCException localTCException) {
							}
						}
					}
				}
				// Removes the old row, which is now at its original index plus one. In the [A,
				// tag, B] example this removes model row 3 and, from the ICSAdminView, real index
				// 2 (A and the new B come before it), leaving [A, B, tag].
				for (int i = listSize - 1; i >= 0; i--)
				{
					m_viewAttModel.removeElementAt(viewAttIndex[i] + listSize);

					if (((viewAtts.get(i) instanceof ListData)) && 
						(!((ListData)viewAtts.get(i)).isLayoutTag()))
						iCSAdminView.removeAttributeAt(((ListData)viewAtts.get(i)).getId(), getIndexWithoutLayoutTags(viewAttIndex[i] + listSize));
				}
			}
			// With one entry moved, the selection follows it to minIndex - 1, and the selection
			// listener then reloads its details.
			if (listSize != 1) {
				m_viewAttList.clearSelection();
				for (int i = minIndex - 1; i < minIndex + listSize - 1; i++)
					m_viewAttList.addSelectionInterval(i, i);
			}
			else
			{
				m_viewAttList.setSelectedIndex(minIndex - 1);
			}
		}
	}

	/**
	 * Moves the single selected entry down one row; a multiple selection is refused. Layout tags
	 * exist only in the list, so the ICSAdminView is reordered only when both this entry and the
	 * one below are real attributes. Swapping with a tag changes only the list.
	 */
	private void moveDown(List viewAtts, int[] viewAttIndex)
	{
		int maxIndex = m_viewAttList.getMaxSelectionIndex();

		int listSize = 0;
		if (viewAtts != null) {
			listSize = viewAtts.size();
		}

		if (listSize > 1)
		{
			MessageBox.post(m_registry.getString("icaViewAttMovNotSupported.NAME", "!!!Moving of multiple elements is not supported.\nPlease select only one element."), m_registry.getString("icaViewAttMovNotSupported.TITLE", "!!!Move Up/Down"), MessageBox.INFORMATION);

			return;
		}

		// Nothing happens when the entry is already the last one or nothing is selected.
		if ((viewAtts != null) && (maxIndex >= 0) && (maxIndex < m_viewAttModel.size() - 1)) {
			boolean copyOptions = false;

			// viewAttIndex[0] + 1 is the row below. Settings are copied only when both rows are
			// real attributes and the entry is found among the view's real attributes.
			if ((isElementARealAtt(viewAttIndex[0] + 1)) && (isElementARealAtt(viewAttIndex[0])) && (indexOfAttributeInTargetModel((ListData)viewAtts.get(0)) >= 0))
			{
				copyOptions = true;
			}

			if (copyOptions)
			{
				try
				{
					int id = ((ListData)viewAtts.get(0)).getId();

					ICSAdminViewAttribute iCSAdminViewAttribute = null;

					ICSAdminView iCSAdminView = m_context.getICSAdminView();
					iCSAdminViewAttribute = iCSAdminView.getAttribute(id);

					// An index in the ICSAdminView, not in the list model.
					int targetIndex = iCSAdminView.getAttributeIndex(id);

					boolean mandatoryFlag = iCSAdminViewAttribute.isMandatory();
					boolean uniqueFlag = iCSAdminViewAttribute.isUnique();
					boolean protectedFlag = iCSAdminViewAttribute.isProtected();
					boolean userButtonFlag = iCSAdminViewAttribute.hasUserButton();
					boolean keepWidthFlag = iCSAdminViewAttribute.isKeepWidth();
					boolean autoComputeFlag = iCSAdminViewAttribute.isAutoCompute();
					boolean hiddenFlag = iCSAdminViewAttribute.isHidden();
					boolean searchFilterFlag = iCSAdminViewAttribute.isSearchFilter();

					int vlaLength = iCSAdminViewAttribute.getVlaLength();
					String layoutStyle = iCSAdminViewAttribute.getLayoutStyle();
					String user1 = iCSAdminViewAttribute.getUser1();
					String user2 = iCSAdminViewAttribute.getUser2();
					String defaultValue = iCSAdminViewAttribute.getDefaultValue();
					int defaultValueFlag = iCSAdminViewAttribute.getDefaultValueFlag();
					String minValue = iCSAdminViewAttribute.getMin();
					int minValueFlag = iCSAdminViewAttribute.getMinValueFlag();
					String maxValue = iCSAdminViewAttribute.getMax();
					int maxValueFlag = iCSAdminViewAttribute.getMaxValueFlag();

					boolean applicability1 = iCSAdminViewAttribute.getApplicationApplicability(33554432);

					boolean applicability2 = iCSAdminViewAttribute.getApplicationApplicability(67108864);

					boolean applicability3 = iCSAdminViewAttribute.getApplicationApplicability(134217728);

					boolean applicability4 = iCSAdminViewAttribute.getApplicationApplicability(268435456);

					boolean applicability5 = iCSAdminViewAttribute.getApplicationApplicability(536870912);

					String depAttribute = iCSAdminViewAttribute.getDependencyAttribute();
					String depConfiguration = iCSAdminViewAttribute.getDependencyConfiguration();

					// Inserting at targetIndex + 2 puts the copy after the next attribute. For
					// example, moving A in view [A, B, C] inserts at 2, giving [A, B, A', C];
					// removing real index 0 later leaves [B, A', C].
					iCSAdminViewAttribute = iCSAdminView.insertAttributeAt(id, targetIndex + 2, false);

					iCSAdminViewAttribute = iCSAdminView.getAttributeByIndex(targetIndex + 2 + 0);
					iCSAdminViewAttribute.setMandatory(mandatoryFlag);
					iCSAdminViewAttribute.setUnique(uniqueFlag);
					iCSAdminViewAttribute.setProtected(protectedFlag);
					iCSAdminViewAttribute.setUserButton(userButtonFlag);
					iCSAdminViewAttribute.setKeepWidth(keepWidthFlag);
					iCSAdminViewAttribute.setVlaLength(vlaLength);
					iCSAdminViewAttribute.setLayoutStyle(layoutStyle);
					iCSAdminViewAttribute.setUser1(user1);
					iCSAdminViewAttribute.setUser2(user2);
					iCSAdminViewAttribute.setDefaultValue(defaultValue);
					iCSAdminViewAttribute.setDefaultValueFlag(defaultValueFlag);
					iCSAdminViewAttribute.setAutoCompute(autoComputeFlag);
					iCSAdminViewAttribute.setHidden(hiddenFlag);
					iCSAdminViewAttribute.setSearchFilter(searchFilterFlag);

					iCSAdminViewAttribute.setMin(minValue);
					iCSAdminViewAttribute.setMinValueFlag(minValueFlag);
					iCSAdminViewAttribute.setMax(maxValue);
					iCSAdminViewAttribute.setMaxValueFlag(maxValueFlag);

					iCSAdminViewAttribute.setApplicationApplicability(33554432, applicability1);

					iCSAdminViewAttribute.setApplicationApplicability(67108864, applicability2);

					iCSAdminViewAttribute.setApplicationApplicability(134217728, applicability3);

					iCSAdminViewAttribute.setApplicationApplicability(268435456, applicability4);

					iCSAdminViewAttribute.setApplicationApplicability(536870912, applicability5);

					iCSAdminViewAttribute.setDependencyAttribute(depAttribute);
					iCSAdminViewAttribute.setDependencyConfiguration(depConfiguration);
					updateAttrDisplay((ListData)viewAtts.get(0));
				}
				catch (TCException localTCException)
				{
				}
			}

			// The list copy also goes two rows down. The old row above it is removed afterwards,
			// and the selection moves to maxIndex + 1.
			m_viewAttModel.insertElementAt(viewAtts.get(0), maxIndex + 2 + 0);

			// The old attribute is removed at its original real index, which the copy inserted
			// further down does not shift.
			if ((isElementARealAtt(viewAttIndex[0] + 1)) && (isElementARealAtt(viewAttIndex[0])))
			{
				m_context.getICSAdminView().removeAttributeAt(((ListData)viewAtts.get(0)).getId(), getIndexWithoutLayoutTags(viewAttIndex[0]));
			}

			m_viewAttModel.removeElementAt(viewAttIndex[0]);
			m_viewAttList.setSelectedIndex(maxIndex + 1);
		}
	}

	/**
	 * True only for an in-range ListData that is not a layout tag. An index past the end counts as
	 * not real.
	 */
	private boolean isElementARealAtt(int i)
	{
		if (i >= m_viewAttModel.getSize()) {
			return false;
		}
		Object viewElement = m_viewAttModel.getElementAt(i);
		if ((viewElement instanceof ListData)) {
			if (!((ListData)viewElement).isLayoutTag()) {
				return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * Replaces the class attribute list, skipping null entries; a null array leaves the list
	 * empty.
	 */
	public void setSourceModel(ListData[] classAttributes)
	{
		m_classAttModel.clear();
		if (classAttributes == null) return;

		for (int i = 0; i < classAttributes.length; i++) {
			if (classAttributes[i] != null)
				m_classAttModel.addElement(classAttributes[i]);
		}
	}

	/**
	 * Replaces the view list, skipping null entries, and clears the details because the shown
	 * attribute may no longer be listed.
	 */
	public void setTargetModel(ListData[] viewAttributes)
	{
		m_viewAttModel.clear();
		if (viewAttributes != null) {
			for (int i = 0; i < viewAttributes.length; i++) {
				if (viewAttributes[i] != null)
					m_viewAttModel.addElement(viewAttributes[i]);
			}
		}

		clearAttrDisplay();
	}

	/**
	 * Returns the zero-based position, among real attributes only, of the first entry for which
	 * attribute.equals(its id) holds. Layout tags are not counted. Counting goes on through
	 * unmatched entries, so with no match the result is the number of real attributes minus one;
	 * it is -1 only when there are no real attributes.
	 */
	public int indexOfAttributeInTargetModel(ListData attribute)
	{
		Enumeration e = m_viewAttModel.elements();

		int foundIndex = -1;
		boolean found = false;

		while ((!found) && 
			(e.hasMoreElements()))
		{
			Object listObj = e.nextElement();
			if ((listObj instanceof ListData))
			{
				if (!((ListData)listObj).isLayoutTag())
				{
					if (attribute.equals(((ListData)listObj).getId()))
						found = true;
					foundIndex++;
				}
			}
		}

		return foundIndex;
	}

	/**
	 * Folds the layout tags in the view list into a prefix (text1) and a suffix (text2) string for
	 * each real attribute, and writes them onto the ICSAdminView attributes. If anything throws,
	 * it logs the error and returns false. That happens, for example, when a start tag follows the
	 * last real attribute, because the arrays are then indexed past their end.
	 */
	public boolean checkLayoutTagsAndSetInView()
	{
		ICSAdminViewAttribute attribute = null;

		// Open-tag counters for blocks, frames, horizontal layouts and column layouts. An end tag
		// only closes something when its counter is positive, and tags still open at the end are
		// closed on the last attribute.
		int layoutTagDepth = 0;
		int layoutTagFS_Depth = 0;
		String layoutTagFS_Info = "";
		int layoutTagFC_Depth = 0;
		int layoutTagCLS_Depth = 0;
		String layoutTagCLS_Info = "";
		int attrInsertIndex = -1;
		int attrListIndex = -1;

		ICSAdminView iCSAdminView = m_context.getICSAdminView();

		int arySize = 0;

		// A first pass counts the real attributes to size the arrays.
		Enumeration e2 = m_viewAttModel.elements();
		while (e2.hasMoreElements()) {
			Object viewElement = e2.nextElement();

			if ((viewElement instanceof ListData))
			{
				if (!((ListData)viewElement).isLayoutTag())
				{
					arySize++;
				}
			}
		}

		logger.debug(new StringBuilder().append("(real attributes) arySize=").append(arySize).toString());

		// layout tags are stored as prefixes (text1) and suffixes (text2) of the neighbouring real attributes
		String[] text1 = new String[arySize];
		String[] text2 = new String[arySize];
		int[] attId = new int[arySize];

		for (int i = 0; i < arySize; i++) {
			text1[i] = "";
			text2[i] = "";
		}

		try
		{
			Enumeration e = m_viewAttModel.elements();

			while (e.hasMoreElements()) {
				Object viewElement = e.nextElement();
				// Worked example: [BlockStart, A, Separator, B, BlockEnd] gives text1 = [b:,
				// empty] and text2 = [s:, b:].
				if ((!(viewElement instanceof ListData)) || 
					(((ListData)viewElement).isLayoutTag()))
				{
					if (((ListData)viewElement).equals(m_registry.getString("LT_Separator.NAME")))
					{
						// A separator before any attribute prefixes the first attribute. After
						// that, it prefixes the next attribute only if that attribute already has
						// prefix text, and otherwise becomes a suffix of the previous one.
						if (attrListIndex == -1) {
							text1[0] = new StringBuilder().append(text1[0]).append("s:").toString();
						}
						else if ((attrListIndex + 1 < text1.length) && 
							(!text1[(attrListIndex + 1)].equals("")))
						{
							text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("s:").toString();
						}
						else
						{
							text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("s:").toString();
						}
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_BlockStart.NAME")))
					{
						// Start tags prefix the next real attribute, at attrListIndex + 1.
						text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("b:").toString();

						layoutTagDepth++;
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_BlockEnd.NAME")))
					{
						// End tags become a suffix of the last real attribute seen. An end tag
						// with no open start is dropped.
						if (layoutTagDepth > 0)
						{
							text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("b:").toString();

							layoutTagDepth--;
						}
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_FrameStart.NAME")))
					{
						String info = ((ListData)viewElement).getLayoutTagInfo();
						text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("f:").toString();
						// Frame and column starts carry their dialog text in parentheses; for
						// example, a column start with 3 gives c:(3).
						if (!info.equals(""))
							text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("(").append(info).append(")").toString();
						layoutTagFS_Depth++;
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_FrameEnd.NAME")))
					{
						if (layoutTagFS_Depth > 0)
						{
							text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("f:").toString();

							layoutTagFS_Depth--;
						}
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_HorizontalLayoutStart.NAME")))
					{
						text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("h:").toString();

						layoutTagFC_Depth++;
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_HorizontalLayoutEnd.NAME")))
					{
						if (layoutTagFC_Depth > 0)
						{
							text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("h:").toString();

							layoutTagFC_Depth--;
						}
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_ColumnLayoutStart.NAME")))
					{
						String info = ((ListData)viewElement).getLayoutTagInfo();
						text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("c:").toString();
						if (!info.equals(""))
							text1[(attrListIndex + 1)] = new StringBuilder().append(text1[(attrListIndex + 1)]).append("(").append(info).append(")").toString();
						layoutTagCLS_Depth++;
					} else if (((ListData)viewElement).equals(m_registry.getString("LT_ColumnLayoutEnd.NAME")))
					{
						if (layoutTagCLS_Depth > 0)
						{
							text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("c:").toString();

							layoutTagCLS_Depth--;
						}
					}
				}
				else {
					// A real attribute: advance the index and keep its id for the write-back.
					attrListIndex++;
					attId[attrListIndex] = ((ListData)viewElement).getId();
				}
			}

			// Tags still open are closed on the last attribute's suffix: blocks first, then
			// frames, horizontal layouts and column layouts. For example, one open block and one
			// open frame append b:f:.
			for (int i = 0; i < layoutTagDepth; i++) {
				text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("b:").toString();
			}

			for (int i = 0; i < layoutTagFS_Depth; i++) {
				text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("f:").toString();
			}
			for (int i = 0; i < layoutTagFC_Depth; i++) {
				text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("h:").toString();
			}
			for (int i = 0; i < layoutTagCLS_Depth; i++) {
				text2[attrListIndex] = new StringBuilder().append(text2[attrListIndex]).append("c:").toString();
			}
			logger.debug("Index | Attribute ID | Text1 | Text | Text2 ");
			// A failure for one attribute is logged, and the other attributes are still written.
			for (int i = 0; i < arySize; i++) {
				try {
					ICSAdminViewAttribute iCSAdminViewAttribute = iCSAdminView.getAttribute(attId[i]);
					iCSAdminViewAttribute.setText1(text1[i]);
					iCSAdminViewAttribute.setText2(text2[i]);
					logger.debug(new StringBuilder().append(i).append("     | ").append(attId[i]).append("        | ").append(text1[i]).append(" | ").append(iCSAdminViewAttribute.getText()).append(" | ").append(text2[i]).toString());
				}
				catch (TCException tcex)
				{
					logger.error(tcex.getClass().getName(), tcex);
				}
			}

			return true;
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);
		}return false;
	}

	/**
	 * Resets the details form to empty and disabled. The current attributes are nulled first, so
	 * the checkbox resets below do not write into an attribute. The add, remove and move buttons
	 * are not changed.
	 */
	public void clearAttrDisplay()
	{
		m_currentViewAttribute = null;
		m_currentClassAttribute = null;

		m_titleBorder.setTitle(m_registry.getString("icaViewDualListAttrDetails.TITLE", "!!!View Attribute Details"));
		m_metricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")));

		m_nonmetricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!! NonMetric Unit")));

		m_mandatoryCheckBox.setSelected(false);
		m_mandatoryCheckBox.setEnabled(false);
		m_uniqueCheckBox.setSelected(false);
		m_uniqueCheckBox.setEnabled(false);
		m_protectedCheckBox.setSelected(false);
		m_protectedCheckBox.setEnabled(false);
		m_searchFilterCheckBox.setSelected(false);
		m_searchFilterCheckBox.setEnabled(false);
		m_userButtonCheckBox.setSelected(false);
		m_userButtonCheckBox.setEnabled(false);
		m_keepWidthCheckBox.setSelected(false);
		m_keepWidthCheckBox.setEnabled(false);
		m_vlaCheckBox.setSelected(false);
		m_vlaCheckBox.setEnabled(false);

		m_lengthLabel.setEnabled(false);

		m_vlaLength.setProtected(true);
		m_vlaLength.setEnabled(false);
		m_vlaLength.setText("");
		// Setting index 0 fires the combo listener, which writes nothing because no attribute is
		// current.
		m_fieldLayoutComboBox.setSelectedIndex(0);
		m_fieldLayoutLabel.setEnabled(false);
		m_fieldLayoutComboBox.setEnabled(false);
		m_fieldLayoutPreviewLabel.setEnabled(false);
		m_fieldLayoutImage.setEnabled(false);
		m_fieldLayoutImage.setIcon(m_registry.getImageIcon("AFL_OPTION_NotDefined.ICON"));
		m_userData1.setText("");
		m_userData1.setEditable(false);
		m_userData2.setText("");
		m_userData2.setEditable(false);

		m_defaultValuePanel.resetDefaultValuePanel();

		m_defaultValuePanel2.resetDefaultValuePanel();

		m_metricMinMaxValuePanel.resetMinMaxValuePanel();

		m_nonmetricMinMaxValuePanel.resetMinMaxValuePanel();

		m_autocomputeCheckBox.setSelected(false);
		m_autocomputeCheckBox.setEnabled(false);
		m_hiddenCheckBox.setSelected(false);
		m_hiddenCheckBox.setEnabled(false);

		m_interdepAttributePanel.clear();
		m_interdepAttributePanel.setDependencyAttributeEnabled(false, false, false, false);

		m_interdepAttributePanel.setDependencyConfigurationEnabled(false, false, false, false, false);

		// With no current attribute, setApplicability unchecks and disables each box.
		setApplicability(33554432, m_application1CheckBox);

		setApplicability(67108864, m_application2CheckBox);

		setApplicability(134217728, m_application3CheckBox);

		setApplicability(268435456, m_application4CheckBox);

		setApplicability(536870912, m_application5CheckBox);

		m_detailsPanel.repaint();
	}

	/**
	 * Reloads the localized user data and default value widgets from the component of the first
	 * selected view entry. Nothing happens when the list or the selection is empty or no component
	 * is found; a TCException is printed.
	 */
	public void updateViewAttrComponent()
	{
		if ((m_viewAttModel.size() > 0) && (m_viewAttList.getSelectedValuesList().size() > 0)) {
			TCComponent tcViewAttrComp = null;

			try {
				ListData selectedData = (ListData)m_viewAttList.getSelectedValuesList().get(0);
				ICSAdminViewAttribute iCSAdminViewAttribute = m_context.getICSAdminView().getAttribute(selectedData.getId());
				tcViewAttrComp = m_context.getClassificationService().getTCComponent(iCSAdminViewAttribute.getPOMUID());

				if (tcViewAttrComp == null) {
					return;
				}

				m_userData1.load(tcViewAttrComp, "ext_1");
				m_userData2.load(tcViewAttrComp, "ext_2");
				m_defaultValuePanel.getDefaultValueLocaleButton().load(tcViewAttrComp, "defaultValue");
				m_defaultValuePanel2.getDefaultValueLocaleButton().load(tcViewAttrComp, "defaultValue2");
				return;
			}
			catch (TCException ex) {
				ex.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Loads the view attribute with the entry's id and its class attribute, then fills every
	 * widget. Editing is allowed only when the view is locally owned and the mode has a bit of 0xC
	 * set. Because the current pair is set first, each setSelected below fires itemStateChanged,
	 * which writes the same value back.
	 */
	private void updateAttrDisplay(ListData attribute)
		throws TCException
	{
		boolean canModify = true;

		if (!m_context.getICSAdminView().isLocallyOwned()) {
			canModify = false;
		} else {
			canModify = (m_context.getMode() & 0xC) != 0;
		}
		try
		{
			m_currentViewAttribute = m_context.getICSAdminView().getAttribute(attribute.getId());
			m_currentClassAttribute = m_context.getICSAdminView().getICSAdminClassAttribute(m_currentViewAttribute);
		}
		catch (TCException tcex)
		{
			// The rethrown message starts with the method name, followed by the original
			// exception.
			throw new TCException(new StringBuilder().append("ICAViewDualList::updateAttrDisplay\n---\n").append(tcex).toString());
		}

		m_titleBorder.setTitle(new StringBuilder().append(m_registry.getString("icaViewDualListAttrDetails.TITLE", "!!!View Attribute Details")).append(" ( ").append(m_currentClassAttribute.getName()).append(" )").toString());

		setUnitInBorder();

		m_detailsPanel.repaint();

		TCComponent component = null;
		try
		{
			// Localized values are loaded from the view attribute's own component, or from the
			// view's component when the attribute has none. A failed lookup leaves component null.
			component = m_context.getClassificationService().getTCComponent(m_currentViewAttribute.getPOMUID());
			if (component == null)
				component = m_context.getClassificationService().getTCComponent(m_context.getICSAdminView().getPomUID());
		}
		catch (TCException e) {
			e.printStackTrace();
		}
		if (m_currentClassAttribute.isMandatory())
		{
			m_mandatoryCheckBox.setSelected(true);
			m_mandatoryCheckBox.setEnabled(false);
		} else {
			m_mandatoryCheckBox.setSelected(m_currentViewAttribute.isMandatory());
			m_mandatoryCheckBox.setEnabled(canModify);
		}
		if (m_currentClassAttribute.isUnique())
		{
			m_uniqueCheckBox.setSelected(true);
			m_uniqueCheckBox.setEnabled(false);
		} else {
			m_uniqueCheckBox.setSelected(m_currentViewAttribute.isUnique());
			m_uniqueCheckBox.setEnabled(canModify);
		}

		if (m_currentClassAttribute.isProtected())
		{
			m_protectedCheckBox.setSelected(true);
			m_protectedCheckBox.setEnabled(false);
		} else {
			m_protectedCheckBox.setSelected(m_currentViewAttribute.isProtected());
			m_protectedCheckBox.setEnabled(canModify);
		}

		if (m_currentClassAttribute.hasUserButton())
		{
			m_userButtonCheckBox.setSelected(true);
			m_userButtonCheckBox.setEnabled(false);
		} else {
			m_userButtonCheckBox.setSelected(m_currentViewAttribute.hasUserButton());
			m_userButtonCheckBox.setEnabled(canModify);
		}

		m_keepWidthCheckBox.setSelected(m_currentViewAttribute.isKeepWidth());
		m_keepWidthCheckBox.setEnabled(canModify);

		if (m_currentClassAttribute.isVLA()) {
			m_vlaCheckBox.setSelected(true);
			// A view length of 0 means no override, so the class length is shown. For example,
			// class 10 with view 0 shows 10, and view 12 shows 12.
			if (m_currentViewAttribute.getVlaLength() == 0)
				m_vlaLength.setText(new StringBuilder().append(m_currentClassAttribute.getVLALength()).toString());
			else
				m_vlaLength.setText(new StringBuilder().append(m_currentViewAttribute.getVlaLength()).toString());
		}
		else {
			m_vlaCheckBox.setSelected(false);
			m_vlaLength.setText("");
		}

		// An inherited dependency configuration locks the array controls; otherwise
		// updateVLAStatus decides their state.
		if (m_currentViewAttribute.isDependencyConfigurationInherited())
			enableVLAButtons(false);
		else {
			updateVLAStatus(canModify);
		}

		if (m_currentClassAttribute.isAutoCompute())
		{
			m_autocomputeCheckBox.setSelected(true);
			m_autocomputeCheckBox.setEnabled(false);
		} else {
			m_autocomputeCheckBox.setSelected(m_currentViewAttribute.isAutoCompute());
			m_autocomputeCheckBox.setEnabled(canModify);
		}

		if (m_currentClassAttribute.isHidden())
		{
			m_hiddenCheckBox.setSelected(true);
			m_hiddenCheckBox.setEnabled(false);
		} else {
			m_hiddenCheckBox.setSelected(m_currentViewAttribute.isHidden());
			m_hiddenCheckBox.setEnabled(canModify);
		}

		// Indices 1 to 3 select the three named styles and index 0 covers every other style. These
		// indices must match the order of G4MConstants.AFL_OBJECTS. The selection change re-enters
		// itemStateChanged, which stores the style again.
		if (m_currentViewAttribute.getLayoutStyle().equals("AFL_OPTION_Horizontal")) {
			m_fieldLayoutComboBox.setSelectedIndex(1);
		} else if (m_currentViewAttribute.getLayoutStyle().equals("AFL_OPTION_VerticalNarrow"))
			m_fieldLayoutComboBox.setSelectedIndex(2);
		else if (m_currentViewAttribute.getLayoutStyle().equals("AFL_OPTION_VerticalWide"))
			m_fieldLayoutComboBox.setSelectedIndex(3);
		else {
			m_fieldLayoutComboBox.setSelectedIndex(0);
		}
		m_fieldLayoutComboBox.setEnabled(canModify);
		m_fieldLayoutLabel.setEnabled(canModify);
		m_fieldLayoutImage.setEnabled(canModify);
		m_fieldLayoutPreviewLabel.setEnabled(canModify);

		boolean isList = m_currentViewAttribute.getFormat1().isList();
		boolean isVLA = m_currentClassAttribute.isVLA();
		m_interdepAttributePanel.setDependencyAttributeEnabled(canModify, m_currentViewAttribute.isDependencyAttributeInherited(), isList, isVLA);

		// checkForAttributeValues is only asked when editing is possible; otherwise false is
		// passed.
		boolean bCheckValues = false;
		if (canModify)
			bCheckValues = m_currentClassAttribute.checkForAttributeValues();
		m_interdepAttributePanel.setDependencyConfigurationEnabled(canModify, m_currentViewAttribute.isDependencyConfigurationInherited(), isList, bCheckValues, isVLA);

		m_interdepAttributePanel.updateAttributeListForView(m_currentViewAttribute);

		m_userData1.setInheritedPropertyValue(m_currentClassAttribute.getUser1());
		m_userData1.setEditable(canModify);
		m_userData1.setMode(m_context.getMode());
		m_userData1.setText(m_currentViewAttribute.getUser1());
		m_userData1.load(component, "ext_1");

		m_userData2.setInheritedPropertyValue(m_currentClassAttribute.getUser2());
		m_userData2.setEditable(canModify);
		m_userData2.setMode(m_context.getMode());
		m_userData2.setText(m_currentViewAttribute.getUser2());
		m_userData2.load(component, "ext_2");

		// Also stores m_system, which the later validation methods depend on.
		setMinMaxDefaultValueInUI(canModify, component);

		setApplicability(33554432, m_application1CheckBox);

		setApplicability(67108864, m_application2CheckBox);

		setApplicability(134217728, m_application3CheckBox);

		setApplicability(268435456, m_application4CheckBox);

		setApplicability(536870912, m_application5CheckBox);

		// For view type 7 only the search filter stays editable; setSearchIndexViewData then
		// disables and resets the rest.
		if (m_context.getICSAdminView().getType() == 7)
		{
			m_searchFilterCheckBox.setEnabled(canModify);
			m_searchFilterCheckBox.setSelected(m_currentViewAttribute.isSearchFilter());
			setSearchIndexViewData();
		}
	}

	/**
	 * Works out the inherited values shown next to the view's own. These are the class default (or
	 * the effective default when that is empty), the class min/max (or the dictionary values when
	 * empty) and the inherited default flag. It then fills the panels of the unit set named by the
	 * class's system of measurement: 0 the first set, 1 the second, 2 both.
	 */
	private void setMinMaxDefaultValueInUI(boolean canModify, TCComponent tcViewAttrComp) {
		String defaultValue = m_currentClassAttribute.getDefaultValue();
		String defaultValue2 = m_currentClassAttribute.getDefaultValue2();

		int cAttrFlags = m_currentClassAttribute.getFlags();
		int thisDefaultValueFlag = m_currentClassAttribute.getDefaultValueFlag();
		int thisDefaultValueFlag2 = m_currentClassAttribute.getDefaultValueFlag2();

		// With an empty class default, the effective default is shown, and when the class flags
		// have bit 0x800 the dictionary flags are merged in too. With a non-empty default only
		// 0x800 is added. For example, class flags 0x800 with an empty default give
		// thisDefaultValueFlag | 0x800 | dictFlags.
		if (defaultValue.equals("")) {
			defaultValue = m_currentClassAttribute.getEffectiveDefaultValue(0);
			if ((cAttrFlags & 0x800) != 0)
			{
				thisDefaultValueFlag = thisDefaultValueFlag | 0x800 | m_currentClassAttribute.getDictFlags();
			}
		}
		else if ((cAttrFlags & 0x800) != 0)
		{
			thisDefaultValueFlag = thisDefaultValueFlag | 0x800;
		}

		// The same rule for the second set, keyed on bit 0x2000.
		if (defaultValue2.equals("")) {
			defaultValue2 = m_currentClassAttribute.getEffectiveDefaultValue(1);
			if ((cAttrFlags & 0x2000) != 0)
			{
				thisDefaultValueFlag2 = thisDefaultValueFlag2 | 0x2000 | m_currentClassAttribute.getDictFlags();
			}
		}
		else if ((cAttrFlags & 0x2000) != 0)
		{
			thisDefaultValueFlag2 = thisDefaultValueFlag2 | 0x2000;
		}

		String minValue = m_currentClassAttribute.getMin();
		String minValue2 = m_currentClassAttribute.getMin2();

		// Only the first min is checked for null. The other three bounds call equals directly, so
		// their getters must not return null.
		if ((minValue == null) || (minValue.equals(""))) {
			minValue = m_currentClassAttribute.getDictMinValue();
		}
		if (minValue2.equals("")) {
			minValue2 = m_currentClassAttribute.getDictMinValue2();
		}

		String maxValue = m_currentClassAttribute.getMax();
		String maxValue2 = m_currentClassAttribute.getMax2();
		if (maxValue.equals("")) {
			maxValue = m_currentClassAttribute.getDictMaxValue();
		}
		if (maxValue2.equals("")) {
			maxValue2 = m_currentClassAttribute.getDictMaxValue2();
		}
		// Stored in the field for later use by the check methods.
		m_system = m_context.getICSAdminView().getICSAdminClass().getSystemOfMeasurement();

		if (m_system == 0) {
			m_defaultValuePanel.setDefaultValueDefinitionInUI(m_currentViewAttribute.getDefaultValueFlag(), m_currentViewAttribute.getDefaultValue(), thisDefaultValueFlag, defaultValue, m_currentViewAttribute.getFormat1());

			m_defaultValuePanel.getDefaultValueLocaleButton().load(tcViewAttrComp, "defaultValue");
			m_defaultValuePanel.setDefaultValueUOM(m_currentClassAttribute.getUnit1());

			modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag(), m_defaultValuePanel, canModify);

			m_metricMinMaxValuePanel.setMinMaxValueDefinitionInUI(m_currentViewAttribute.getMinValueFlag(), m_currentViewAttribute.getMin(), minValue, m_currentViewAttribute.getMaxValueFlag(), m_currentViewAttribute.getMax(), maxValue, m_currentViewAttribute.getFormat1());

			m_metricMinMaxValuePanel.modeChanged(canModify);
		} else if (m_system == 1) {
			m_defaultValuePanel2.setDefaultValueDefinitionInUI(m_currentViewAttribute.getDefaultValueFlag2(), m_currentViewAttribute.getDefaultValue2(), thisDefaultValueFlag2, defaultValue2, m_currentViewAttribute.getFormat1());

			m_defaultValuePanel2.getDefaultValueLocaleButton().load(tcViewAttrComp, "defaultValue2");
			m_defaultValuePanel2.setDefaultValueUOM(m_currentClassAttribute.getUnit2());

			modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag2(), m_defaultValuePanel2, canModify);

			m_nonmetricMinMaxValuePanel.setMinMaxValueDefinitionInUI(m_currentViewAttribute.getMinValueFlag2(), m_currentViewAttribute.getMin2(), minValue2, m_currentViewAttribute.getMaxValueFlag2(), m_currentViewAttribute.getMax2(), maxValue2, m_currentViewAttribute.getFormat1());

			m_nonmetricMinMaxValuePanel.modeChanged(canModify);
		} else if (m_system == 2) {
			m_defaultValuePanel.setDefaultValueDefinitionInUI(m_currentViewAttribute.getDefaultValueFlag(), m_currentViewAttribute.getDefaultValue(), thisDefaultValueFlag, defaultValue, m_currentViewAttribute.getFormat1());

			m_defaultValuePanel.getDefaultValueLocaleButton().load(tcViewAttrComp, "defaultValue");
			m_defaultValuePanel.setDefaultValueUOM(m_currentClassAttribute.getUnit1());

			modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag(), m_defaultValuePanel, canModify);

			m_defaultValuePanel2.setDefaultValueDefinitionInUI(m_currentViewAttribute.getDefaultValueFlag2(), m_currentViewAttribute.getDefaultValue2(), thisDefaultValueFlag2, defaultValue2, m_currentViewAttribute.getFormat2());

			m_defaultValuePanel2.getDefaultValueLocaleButton().load(tcViewAttrComp, "defaultValue2");

			m_defaultValuePanel2.setDefaultValueUOM(m_currentClassAttribute.getUnit2());

			modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag2(), m_defaultValuePanel2, canModify);

			m_metricMinMaxValuePanel.setMinMaxValueDefinitionInUI(m_currentViewAttribute.getMinValueFlag(), m_currentViewAttribute.getMin(), minValue, m_currentViewAttribute.getMaxValueFlag(), m_currentViewAttribute.getMax(), maxValue, m_currentViewAttribute.getFormat1());

			m_nonmetricMinMaxValuePanel.setMinMaxValueDefinitionInUI(m_currentViewAttribute.getMinValueFlag2(), m_currentViewAttribute.getMin2(), minValue2, m_currentViewAttribute.getMaxValueFlag2(), m_currentViewAttribute.getMax2(), maxValue2, m_currentViewAttribute.getFormat2());

			m_metricMinMaxValuePanel.modeChanged(canModify);
			m_nonmetricMinMaxValuePanel.modeChanged(canModify);
		}
	}

	/**
	 * Used for view type 7. Disables every editing control except the search filter, resets the
	 * default and min/max panels and unchecks auto compute in the form.
	 */
	private void setSearchIndexViewData()
	{
		m_mandatoryCheckBox.setEnabled(false);
		m_uniqueCheckBox.setEnabled(false);
		m_protectedCheckBox.setEnabled(false);
		m_userButtonCheckBox.setEnabled(false);
		m_fieldLayoutComboBox.setEnabled(false);
		m_keepWidthCheckBox.setEnabled(false);
		m_hiddenCheckBox.setEnabled(false);
		m_autocomputeCheckBox.setEnabled(false);
		m_userData1.setEditable(false);
		m_userData2.setEditable(false);
		m_vlaLength.setEnabled(false);
		m_application1CheckBox.setEnabled(false);

		m_application2CheckBox.setEnabled(false);

		m_application3CheckBox.setEnabled(false);

		m_application4CheckBox.setEnabled(false);

		m_application5CheckBox.setEnabled(false);

		m_defaultValuePanel.resetDefaultValuePanel();

		m_defaultValuePanel2.resetDefaultValuePanel();

		m_metricMinMaxValuePanel.resetMinMaxValuePanel();

		m_nonmetricMinMaxValuePanel.resetMinMaxValuePanel();

		m_autocomputeCheckBox.setSelected(false);
		m_autocomputeCheckBox.setEnabled(false);
		m_interdepAttributePanel.setDependencyAttributeEnabled(false, false, false, false);

		m_interdepAttributePanel.setDependencyConfigurationEnabled(false, false, false, false, false);
	}

	/**
	 * A class default flag with bit 0x800 makes the default panel read-only in any mode; otherwise
	 * the panel follows canModify.
	 */
	private void modeChangedHelper(int defFlag, ICADefaultValuePanel theDefValuePanel, boolean canModify)
	{
		if (theDefValuePanel != null)
		{
			if ((defFlag & 0x800) != 0)
			{
				theDefValuePanel.modeChanged(false);
			}
			else
				theDefValuePanel.modeChanged(canModify);
		}
		else
		{
			logger.debug("modeChangedHelper() - theDefValuePanel is null.");
		}
	}

	/**
	 * Outside mode 4 the array controls simply follow canModify. In mode 4 the decision goes to an
	 * ICAVlaStatusHandler queued on the session, which is given the checkbox, the length field and
	 * the label to set.
	 */
	private void updateVLAStatus(boolean canModify)
	{
		if (m_context.getMode() != 4) {
			enableVLAButtons(canModify);
			m_vlaCheckBox.setToolTipText(m_registry.getString("icaClassDetailsArray.TIP", "<html>!!!Attributes designated as array can be used to store <br> multiple values in the database. </html>"));
		}
		else
		{
			ICAVlaStatusHandler checkVla = new ICAVlaStatusHandler(m_context, m_currentClassAttribute, m_vlaCheckBox, m_vlaLength, m_lengthLabel);

			m_context.getContext().getSession().queueOperation(checkVla);
		}
	}

	/**
	 * Protected is set to the opposite of enabled, so a disabled length field is also marked
	 * protected.
	 */
	private void enableVLAButtons(boolean status)
	{
		m_vlaCheckBox.setEnabled(status);

		m_vlaLength.setProtected(!status);
		m_vlaLength.setEnabled(status);
		m_vlaLength.setEditable(status);
	}

	/**
	 * A flag the class already sets shows checked and disabled. Otherwise the box shows the view's
	 * flag and is editable in the modes isInCreateOrEditMode accepts. With no current view
	 * attribute the box is unchecked and disabled.
	 */
	private void setApplicability(int applicabilityFlag, JCheckBox thisCheckBox)
	{
		if (m_currentViewAttribute != null)
		{
			if ((m_currentClassAttribute != null) && (m_currentClassAttribute.getApplicationApplicability(applicabilityFlag)))
			{
				thisCheckBox.setEnabled(false);
				thisCheckBox.setSelected(true);
			} else {
				thisCheckBox.setEnabled(isInCreateOrEditMode());
				thisCheckBox.setSelected(m_currentViewAttribute.getApplicationApplicability(applicabilityFlag));
			}
		}
		else
		{
			thisCheckBox.setEnabled(false);
			thisCheckBox.setSelected(false);
		}
	}

	/**
	 * True when the context mode has either bit of 0xC set. The same test controls the
	 * double-click add and canModify in updateAttrDisplay.
	 */
	private boolean isInCreateOrEditMode()
	{
		return (m_context.getMode() & 0xC) != 0;
	}

	/**
	 * Re-applies enablement after a mode change: list buttons, flags the class does not force,
	 * array controls (only when the array box is checked), user data, the unit panels for the
	 * recomputed m_system, field layout, keep width and interdependency settings. It also swaps in
	 * the mapping or normal panel, and for view type 7 limits editing to the search filter.
	 */
	public void modeChanged()
	{
		boolean canModify = isInCreateOrEditMode();

		m_add.setEnabled(canModify);
		m_remove.setEnabled(canModify);
		m_moveUp.setEnabled(canModify);
		m_moveDown.setEnabled(canModify);

		if (m_currentClassAttribute != null)
		{
			if (!m_currentClassAttribute.isMandatory()) {
				m_mandatoryCheckBox.setEnabled(canModify);
			}
			if (!m_currentClassAttribute.isUnique()) {
				m_uniqueCheckBox.setEnabled(canModify);
			}
			if (!m_currentClassAttribute.isProtected()) {
				m_protectedCheckBox.setEnabled(canModify);
			}

			if (!m_currentClassAttribute.isAutoCompute()) {
				m_autocomputeCheckBox.setEnabled(canModify);
			}
			// An attribute the class marks hidden is forced checked here as well.
			if (m_currentClassAttribute.isHidden())
			{
				m_hiddenCheckBox.setSelected(true);
				m_hiddenCheckBox.setEnabled(false);
			} else {
				m_hiddenCheckBox.setEnabled(canModify);
			}

		}

		if (m_vlaCheckBox.isSelected()) {
			m_vlaLength.setEnabled(canModify);

			m_vlaCheckBox.setEnabled(canModify);

			m_vlaLength.setEditable(canModify);
		}

		m_userData1.setEditable(canModify);
		m_userData1.setMode(m_context.getMode());
		m_userData2.setEditable(canModify);
		m_userData2.setMode(m_context.getMode());

		m_system = m_context.getICSAdminView().getICSAdminClass().getSystemOfMeasurement();

		if (m_system == 0) {
			if (m_currentClassAttribute != null) {
				modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag(), m_defaultValuePanel, canModify);
			}

			m_metricMinMaxValuePanel.modeChanged(canModify);
		} else if (m_system == 1) {
			if (m_currentClassAttribute != null) {
				modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag2(), m_defaultValuePanel2, canModify);
			}

			m_nonmetricMinMaxValuePanel.modeChanged(canModify);
		} else if (m_system == 2) {
			if (m_currentClassAttribute != null) {
				modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag(), m_defaultValuePanel, canModify);

				modeChangedHelper(m_currentClassAttribute.getDefaultValueFlag2(), m_defaultValuePanel2, canModify);
			}

			m_metricMinMaxValuePanel.modeChanged(canModify);

			m_nonmetricMinMaxValuePanel.modeChanged(canModify);
		}

		m_fieldLayoutComboBox.setEnabled(canModify);
		m_fieldLayoutImage.setEnabled(canModify);
		m_fieldLayoutPreviewLabel.setEnabled(canModify);
		m_keepWidthCheckBox.setEnabled(canModify);

		if (m_currentViewAttribute != null) {
			boolean isList = m_currentViewAttribute.getFormat1().isList();
			boolean isVLA = m_currentClassAttribute.isVLA();
			m_interdepAttributePanel.setDependencyAttributeEnabled(canModify, m_currentViewAttribute.isDependencyAttributeInherited(), isList, isVLA);

			boolean bCheckValues = false;
			if (canModify)
				bCheckValues = m_currentClassAttribute.checkForAttributeValues();
			m_interdepAttributePanel.setDependencyConfigurationEnabled(canModify, m_currentViewAttribute.isDependencyConfigurationInherited(), isList, bCheckValues, isVLA);
		}

		// May replace the whole content of this panel with the mapping panel.
		updateMappingPanel();

		// With nothing shown, clearAttrDisplay disables again the controls that were just enabled
		// above.
		if (m_currentViewAttribute == null) {
			clearAttrDisplay();
		} else {
			setApplicability(33554432, m_application1CheckBox);

			setApplicability(67108864, m_application2CheckBox);

			setApplicability(134217728, m_application3CheckBox);

			setApplicability(268435456, m_application4CheckBox);

			setApplicability(536870912, m_application5CheckBox);
		}

		if (m_context.getICSAdminView().getType() == 7) {
			m_searchFilterCheckBox.setEnabled(canModify);
			setSearchIndexViewData();
		}
		else
		{
			m_searchFilterCheckBox.setEnabled(false);
		}
	}

	/**
	 * Counts the real attributes among the entries before index, giving the position the
	 * ICSAdminView uses. For example, [tag, A, tag, B, C] gives 1 for index 3 and 2 for index 4.
	 */
	private int getIndexWithoutLayoutTags(int index)
	{
		Enumeration e = m_viewAttModel.elements();

		int realIndex = 0;
		for (int i = 0; (e.hasMoreElements()) && (i < index); i++) {
			Object viewElement = e.nextElement();
			if ((viewElement instanceof ListData)) {
				if (!((ListData)viewElement).isLayoutTag()) {
					realIndex++;
				}
			}
		}
		return realIndex;
	}

	public ICSAdminViewAttribute getCurrentViewAttribute() {
		return m_currentViewAttribute;
	}

	public ICAViewAttributeMappingPanel getMappingAttributePanel() {
		return m_mappingAttributePanel;
	}

	public JSplitPane getNormalAttributePanel() {
		return m_normalAttributePanel;
	}

	/**
	 * Removes every child and adds the given one with the layout's default constraint, which for
	 * this BorderLayout is the center.
	 */
	public void setAttributePanel(JComponent attributePanel) {
		logger.debug(attributePanel.toString());
		removeAll();
		add(attributePanel);
	}

	/**
	 * View types 200, 201 and 204 use the mapping panel; all other types use the normal one.
	 */
	private boolean mappingViewActive()
	{
		int viewType = m_context.getICSAdminView().getType();

		if ((viewType == 200) || (viewType == 204) || (viewType == 201))
		{
			logger.debug("return TRUE");
			return true;
		}
		logger.debug("return FALSE");
		return false;
	}

	public void updateMappingPanel()
	{
		logger.debug("");
		if (mappingViewActive()) {
			logger.debug("Mapping Attribute Panel");
			setAttributePanel(getMappingAttributePanel());
			getMappingAttributePanel().updateMappingPanel();
		}
		else {
			logger.debug("Normal Attribute Panel");
			setAttributePanel(getNormalAttributePanel());
		}
	}

	/**
	 * Checks the default value against min/max for the unit set chosen by m_system. For sets 0 and
	 * 1 only integer or real formats are checked and other formats pass. For set 2 both panels are
	 * checked whatever the format. Returns true when no attribute is current.
	 */
	public boolean enforceMinMaxOnDefaultValue()
	{
		boolean isSuccess = true;

		if (m_currentViewAttribute != null)
		{
			if (m_system == 0) {
				if ((m_currentViewAttribute.getFormat1().isInteger()) || (m_currentViewAttribute.getFormat1().isReal()))
				{
					if (m_metricMinMaxValuePanel.checkDefaultValueInputViewAttribute(true))
						isSuccess = true;
					else
						isSuccess = false;
				}
			}
			else if (m_system == 1) {
				if ((m_currentViewAttribute.getFormat1().isInteger()) || (m_currentViewAttribute.getFormat1().isReal()))
				{
					if (m_nonmetricMinMaxValuePanel.checkDefaultValueInputViewAttribute(true))
						isSuccess = true;
					else
						isSuccess = false;
				}
			}
			else if (m_system == 2)
			{
				if ((m_metricMinMaxValuePanel.checkDefaultValueInputViewAttribute(true)) && (m_nonmetricMinMaxValuePanel.checkDefaultValueInputViewAttribute(true)))
					isSuccess = true;
				else {
					isSuccess = false;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Like the two methods that follow, it checks the panel for m_system's set, or both panels for
	 * set 2; any other m_system value passes.
	 */
	public boolean checkMinValueInput() {
		boolean isSuccess = true;

		if (m_system == 0)
		{
			isSuccess = m_metricMinMaxValuePanel.checkMinInput(true);
		}
		else if (m_system == 1)
		{
			isSuccess = m_nonmetricMinMaxValuePanel.checkMinInput(true);
		}
		else if (m_system == 2) {
			if ((!m_metricMinMaxValuePanel.checkMinInput(true)) || (!m_nonmetricMinMaxValuePanel.checkMinInput(true)))
			{
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	public boolean checkMaxValueInput()
	{
		boolean isSuccess = true;

		if (m_system == 0)
		{
			isSuccess = m_metricMinMaxValuePanel.checkMaxInput(true);
		}
		else if (m_system == 1)
		{
			isSuccess = m_nonmetricMinMaxValuePanel.checkMaxInput(true);
		}
		else if (m_system == 2) {
			if ((!m_metricMinMaxValuePanel.checkMaxInput(true)) || (!m_nonmetricMinMaxValuePanel.checkMaxInput(true)))
			{
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	public boolean checkMinMaxValueInput()
	{
		boolean isSuccess = true;

		if (m_system == 0)
		{
			isSuccess = m_metricMinMaxValuePanel.checkMinMaxInput(true);
		}
		else if (m_system == 1)
		{
			isSuccess = m_nonmetricMinMaxValuePanel.checkMinMaxInput(true);
		}
		else if (m_system == 2) {
			if ((!m_metricMinMaxValuePanel.checkMinMaxInput(true)) || (!m_nonmetricMinMaxValuePanel.checkMinMaxInput(true)))
			{
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	/**
	 * Runs all seven checks first, so every failure appears in one message. Returns true when at
	 * least one check failed; the selection handlers then keep the current attribute selected.
	 */
	private boolean validateOnSelectionofAttribute()
	{
		boolean hasErrors = false;

		// status starts at 4 and becomes 1 for any failure other than the two empty-bound ones. It
		// is passed to MessageBox as the message type.
		int status = 4;
		StringBuffer messageText = new StringBuffer("");

		boolean minValid = checkMinValueInput();
		boolean maxValid = checkMaxValueInput();
		boolean minMaxValid = checkMinMaxValueInput();
		boolean defaultInRange = enforceMinMaxOnDefaultValue();
		boolean notDeprecated = checkDeprecatevalueInput();
		boolean overridenMinValid = checkOverridenMinInput();
		boolean overridenMaxValid = checkOverridenMaxInput();

		if (!minValid)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("MinimumValueEmpty.MSG", "!!!Empty Minimum value.")).append("\n").toString());

			hasErrors = true;
		}

		if (!maxValid)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("MaximumValueEmpty.MSG", "!!!Empty Maximum value.")).append("\n").toString());

			hasErrors = true;
		}

		if (!minMaxValid)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("MinimumValueGreater.MSG", "!!!Minimum Value is greater than Maximum")).append("\n").toString());

			hasErrors = true;
			status = 1;
		}

		if (!defaultInRange)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("DefaultValueOutofMinMaxRange.MSG", "Minimum-Maximum Constraints On Default Value")).append("\n").toString());

			hasErrors = true;
			status = 1;
		}

		if (!overridenMinValid)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("MinimumOverriden.MSG", "!!!The Minimum value should be within the range specified by inherited minimum and inherited maximum values")).append("\n").toString());

			hasErrors = true;
			status = 1;
		}

		if (!overridenMaxValid)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("MaximumOverriden.MSG", "!!!The Maximum value should be within the range specified by inherited minimum and inherited maximum values")).append("\n").toString());

			hasErrors = true;
			status = 1;
		}

		if (!notDeprecated)
		{
			messageText.append(new StringBuilder().append(m_registry.getString("DefaultValueDeprecated.MSG", "!!!KeyLOV is Value deprecated")).append("\n").toString());

			hasErrors = true;
			status = 1;
		}

		// The message is wrapped in a TCException and caught at once, so getDetailsMessage
		// supplies the text that is shown.
		if (hasErrors)
			try {
				throw new TCException(messageText.toString());
			}
			catch (TCException tcex) {
				MessageBox.post(new StringBuilder().append(m_registry.getString("icaClassDetailsAddAttribute.MSG", "Attribute :")).append(m_currentViewAttribute.getAttributeId()).append("\n").append(tcex.getDetailsMessage()).toString(), m_registry.getString("ICAViewDualList.TITLE", "ICAViewDualList"), status);
			}

		return hasErrors;
	}

	/**
	 * Save-time min/max check that returns a two-element Vector: element 0 is a Boolean success
	 * flag, element 1 is HTML starting with <html>. The HTML has one paragraph per failing unit
	 * set, made of a heading and a list of <li> items. Formatting is tried first; if it throws,
	 * its message is the only item for that set and the other checks are skipped. With no current
	 * attribute the result is true and <html>.
	 */
	public Vector validateMinMaxOnSaveAction()
	{
		Vector result = new Vector();

		boolean isSuccess = true;
		StringBuffer valid = new StringBuffer("<html>");

		boolean isSuccess1 = true;
		StringBuffer error1 = new StringBuffer(new StringBuilder().append(m_registry.getString("MinimumMaximumMetricError.NAME")).append("<ul>").toString());

		boolean isSuccess2 = true;
		StringBuffer error2 = new StringBuffer(new StringBuilder().append(m_registry.getString("MinimumMaximumNonMetricError.NAME")).append("<ul>").toString());

		if (getCurrentViewAttribute() != null)
		{
			// Sets 0 and 2 check the first panel, and sets 1 and 2 the second, so both blocks run
			// for set 2.
			if ((m_system == 0) || (m_system == 2))
			{
				try {
					m_metricMinMaxValuePanel.formatMinMaxValues(false);
				} catch (TCException tcex) {
					isSuccess1 = false;
					error1.append(new StringBuilder().append("<li>").append(tcex.getDetailsMessage()).append("</li>").toString());
				}

				if (isSuccess1)
				{
					if (!m_metricMinMaxValuePanel.checkMinMaxInput(true))
					{
						isSuccess1 = false;
						error1.append(new StringBuilder().append("<li>").append(m_registry.getString("MinimumValueGreater.MSG")).append("</li>").toString());
					}

					if (!m_metricMinMaxValuePanel.checkDefaultValueInputViewAttribute(true))
					{
						isSuccess1 = false;
						error1.append(new StringBuilder().append("<li>").append(m_registry.getString("DefaultValueOutofMinMaxRange.MSG")).append("</li>").toString());
					}

					if (!m_metricMinMaxValuePanel.checkOverrideMinInput())
					{
						isSuccess1 = false;
						error1.append(new StringBuilder().append("<li>").append(m_registry.getString("MinimumOverriden.MSG")).append("</li>").toString());
					}

					if (!m_metricMinMaxValuePanel.checkOverrideMaxInput())
					{
						isSuccess1 = false;
						error1.append(new StringBuilder().append("<li>").append(m_registry.getString("MaximumOverriden.MSG")).append("</li>").toString());
					}

				}

			}

			if ((m_system == 1) || (m_system == 2))
			{
				try {
					m_nonmetricMinMaxValuePanel.formatMinMaxValues(false);
				} catch (TCException tcex) {
					isSuccess2 = false;
					error2.append(new StringBuilder().append("<li>").append(tcex.getDetailsMessage()).append("</li>").toString());
				}

				if (isSuccess2)
				{
					if (!m_nonmetricMinMaxValuePanel.checkMinMaxInput(true))
					{
						isSuccess2 = false;
						error2.append(new StringBuilder().append("<li>").append(m_registry.getString("MinimumValueGreater.MSG")).append("</li>").toString());
					}

					if (!m_nonmetricMinMaxValuePanel.checkDefaultValueInputViewAttribute(true))
					{
						isSuccess2 = false;
						error2.append(new StringBuilder().append("<li>").append(m_registry.getString("DefaultValueOutofMinMaxRange.MSG")).append("</li>").toString());
					}

					if (!m_nonmetricMinMaxValuePanel.checkOverrideMinInput())
					{
						isSuccess2 = false;
						error2.append(new StringBuilder().append("<li>").append(m_registry.getString("MinimumOverriden.MSG")).append("</li>").toString());
					}

					if (!m_nonmetricMinMaxValuePanel.checkOverrideMaxInput())
					{
						isSuccess2 = false;
						error2.append(new StringBuilder().append("<li>").append(m_registry.getString("MaximumOverriden.MSG")).append("</li>").toString());
					}

				}

			}

			if (!isSuccess1) valid.append(new StringBuilder().append("<p>").append(error1).append("</ul></p>").toString());
			if (!isSuccess2) valid.append(new StringBuilder().append("<p>").append(error2).append("</ul></p>").toString());
		}
		isSuccess = (isSuccess1) && (isSuccess2);

		result.add(0, Boolean.valueOf(isSuccess));
		result.add(1, valid.toString());

		return result;
	}

	/**
	 * For each unit set in use, a default that cannot be formatted or is empty brings up a
	 * question whether to go on without a default. Yes clears that panel's value and checkbox and
	 * counts as success; No returns false. For set 2 the second panel is only checked when the
	 * first passed.
	 */
	public boolean checkDefaultValueInput()
	{
		boolean isSuccess = true;

		if (getCurrentViewAttribute() != null)
		{
			if (m_system == 0)
			{
				if ((!m_defaultValuePanel.formatDefaultValues()) || (!m_defaultValuePanel.checkEmptyInput(true)))
				{
					isSuccess = popUpConfirMsgOnEmptyDefaultValue(m_registry.getString("DefaultValueEmptyForMetricUnit.MSG"));

					if (isSuccess)
						m_defaultValuePanel.clearDefaultValueInputAndCheckBox();
					else {
						isSuccess = false;
					}
				}
			}
			else if (m_system == 1)
			{
				if ((!m_defaultValuePanel2.formatDefaultValues()) || (!m_defaultValuePanel2.checkEmptyInput(true)))
				{
					isSuccess = popUpConfirMsgOnEmptyDefaultValue(m_registry.getString("DefaultValueEmptyForNonmetricUnit.MSG"));

					if (isSuccess)
						m_defaultValuePanel2.clearDefaultValueInputAndCheckBox();
					else {
						isSuccess = false;
					}
				}
			}
			else if (m_system == 2)
			{
				if ((!m_defaultValuePanel.formatDefaultValues()) || (!m_defaultValuePanel.checkEmptyInput(true)))
				{
					isSuccess = popUpConfirMsgOnEmptyDefaultValue(m_registry.getString("DefaultValueEmptyForMetricUnit.MSG"));

					if (isSuccess)
						m_defaultValuePanel.clearDefaultValueInputAndCheckBox();
					else {
						isSuccess = false;
					}
				}

				if ((isSuccess) && (
					(!m_defaultValuePanel2.formatDefaultValues()) || (!m_defaultValuePanel2.checkEmptyInput(true)))) {
					isSuccess = popUpConfirMsgOnEmptyDefaultValue(m_registry.getString("DefaultValueEmptyForNonmetricUnit.MSG"));

					if (isSuccess)
						m_defaultValuePanel2.clearDefaultValueInputAndCheckBox();
					else {
						isSuccess = false;
					}
				}
			}

		}

		return isSuccess;
	}

	/**
	 * JOptionPane returns 0 (YES_OPTION) for Yes; No or closing the dialog gives false.
	 */
	private boolean popUpConfirMsgOnEmptyDefaultValue(String invalidString)
	{
		boolean confirmed = false;
		int status = 0;

		status = JOptionPane.showConfirmDialog(getRootPane(), new StringBuilder().append(invalidString).append("\n").append(m_registry.getString("DefaultValueEmptyConfirmation.MSG")).toString(), m_registry.getString("DefaultValueEmptyConfirmation.TITLE"), JOptionPane.YES_NO_OPTION);

		if (status == 0) {
			confirmed = true;
		}

		return confirmed;
	}

	/**
	 * Finds the first list entry whose id equals the current attribute's id and selects it,
	 * scrolling it into view. This fires valueChanged, which reloads the same attribute without
	 * validating again because the id matches.
	 */
	private void selectCurrentViewAttribute()
	{
		ListData data = null;
		Enumeration e = m_viewAttModel.elements();

		boolean selectionDone = false;

		while ((!selectionDone) && 
			(e.hasMoreElements()))
		{
			Object viewElement = e.nextElement();

			if ((viewElement instanceof ListData))
			{
				data = (ListData)viewElement;
				int id = data.getId();

				if (m_currentViewAttribute.getAttributeId() == id)
				{
					data.setSelected(true);
					m_viewAttList.setSelectedValue(viewElement, true);
					selectionDone = true;
				}
			}
		}
	}

	/**
	 * Checks the default value panel for m_system's set against deprecated values, or both panels
	 * for set 2.
	 */
	public boolean checkDeprecatevalueInput()
	{
		boolean isSuccess = true;

		if (m_system == 0)
		{
			isSuccess = m_defaultValuePanel.checkDeprecatedValue(true);
		}
		else if (m_system == 1)
		{
			isSuccess = m_defaultValuePanel2.checkDeprecatedValue(true);
		}
		else if (m_system == 2) {
			if ((!m_defaultValuePanel.checkDeprecatedValue(true)) || (!m_defaultValuePanel2.checkDeprecatedValue(true)))
			{
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	/**
	 * Checks the overridden min against the inherited range, on the panel for m_system's set or on
	 * both panels for set 2.
	 */
	private boolean checkOverridenMinInput()
	{
		boolean isSuccess = true;

		if (m_system == 0)
		{
			isSuccess = m_metricMinMaxValuePanel.checkOverrideMinInput();
		}
		else if (m_system == 1)
		{
			isSuccess = m_nonmetricMinMaxValuePanel.checkOverrideMinInput();
		}
		else if (m_system == 2) {
			if ((!m_metricMinMaxValuePanel.checkOverrideMinInput()) || (!m_nonmetricMinMaxValuePanel.checkOverrideMinInput()))
			{
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	private boolean checkOverridenMaxInput()
	{
		boolean isSuccess = true;

		if (m_system == 0)
		{
			isSuccess = m_metricMinMaxValuePanel.checkOverrideMaxInput();
		}
		else if (m_system == 1)
		{
			isSuccess = m_nonmetricMinMaxValuePanel.checkOverrideMaxInput();
		}
		else if (m_system == 2) {
			if ((!m_metricMinMaxValuePanel.checkOverrideMaxInput()) || (!m_nonmetricMinMaxValuePanel.checkOverrideMaxInput()))
			{
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * Appends the unit label to a panel's title when the class attribute's unit resolves. When a
	 * unit does not resolve, that panel's current title is left unchanged.
	 */
	private void setUnitInBorder()
	{
		ICSUnitDefinition unitDef = null;
		unitDef = m_context.getClassificationService().getUnitDefinitions().getUnitByIdOrLabel(m_currentClassAttribute.getUnit1());
		if (unitDef != null) {
			m_metricPanel.setBorder(new TitledBorder(new StringBuilder().append(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")).append(" (").append(unitDef.getLabel()).append(")").toString()));

			m_metricPanel.repaint();
		}

		unitDef = m_context.getClassificationService().getUnitDefinitions().getUnitByIdOrLabel(m_currentClassAttribute.getUnit2());

		if (unitDef != null) {
			m_nonmetricPanel.setBorder(new TitledBorder(new StringBuilder().append(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!!NonMetric Unit")).append(" (").append(unitDef.getLabel()).append(")").toString()));

			m_nonmetricPanel.repaint();
		}
	}
	/**
	 * Builds one LocalizedPropertyValuesInfo for each cached property of every view attribute,
	 * covering up to four properties: defaultValue, defaultValue2, ext_1 and ext_2. Values are
	 * looked up in m_viewAttributesLocaleValues under viewId_attributeId_property, and null or
	 * empty arrays are skipped. The per-attribute arrays are kept in a map keyed by attribute id
	 * and then flattened, so the result follows the map's order.
	 */
	public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array() {
		HashMap localPropertyVal = null;
		DataManagement.NameValueLocaleStruct[] tempPropertyVals = null;
		Vector viewAttrs = m_context.getICSAdminView().getAttributes();

		String defValProp = "defaultValue";
		String defValProp2 = "defaultValue2";
		String extProp_1 = "ext_1";
		String extProp_2 = "ext_2";

		HashMap localInfoMap = new HashMap();
		// Counts every info created, which sizes the flat result.
		int newPropArrCount = 0;

		if (viewAttrs != null) {
			for (int i = 0; i < viewAttrs.size(); i++) {
				ICSAdminViewAttribute iCSAdminViewAttribute = (ICSAdminViewAttribute)viewAttrs.get(i);
				localPropertyVal = new HashMap();
				TCComponent tcViewAttrComp = null;
				try {
					tcViewAttrComp = m_context.getClassificationService().getTCComponent(iCSAdminViewAttribute.getPOMUID());
				}
				catch (TCException e) {
					e.printStackTrace();
				}

				String uidKey = new StringBuilder().append(m_context.getICSAdminView().getViewId()).append("_").append(iCSAdminViewAttribute.getAttributeId()).append("_").toString();

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(defValProp).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(defValProp).toString());
					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						localPropertyVal.put(defValProp, tempPropertyVals);
					}
				}

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(defValProp2).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(defValProp2).toString());

					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						localPropertyVal.put(defValProp2, tempPropertyVals);
					}

				}

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(extProp_1).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(extProp_1).toString());

					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						localPropertyVal.put(extProp_1, tempPropertyVals);
					}

				}

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(extProp_2).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(extProp_2).toString());

					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						localPropertyVal.put(extProp_2, tempPropertyVals);
					}

				}

				// Sized to the properties found for this attribute. For example, defaultValue and
				// ext_1 give two infos, both pointing at the attribute's component.
				DataManagement.LocalizedPropertyValuesInfo[] infoArr = new DataManagement.LocalizedPropertyValuesInfo[localPropertyVal.size()];
				int count = 0;
				if (localPropertyVal.size() > 0) {
					Iterator it = localPropertyVal.entrySet().iterator();

					while (it.hasNext()) {
						Map.Entry pairs = (Map.Entry)it.next();

						infoArr[count] = new DataManagement.LocalizedPropertyValuesInfo();
						infoArr[count].object = tcViewAttrComp;
						infoArr[count].propertyValues = ((DataManagement.NameValueLocaleStruct[])pairs.getValue());

						count++;
						newPropArrCount++;
					}

					localInfoMap.put(Integer.valueOf(iCSAdminViewAttribute.getAttributeId()), infoArr);
				}

			}

		}

		DataManagement.LocalizedPropertyValuesInfo[] localInfoArr = new DataManagement.LocalizedPropertyValuesInfo[newPropArrCount];
		int count = 0;
		if (localInfoMap.size() > 0) {
			Iterator it = localInfoMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();

				DataManagement.LocalizedPropertyValuesInfo[] tmpArr = (DataManagement.LocalizedPropertyValuesInfo[])pairs.getValue();
				for (DataManagement.LocalizedPropertyValuesInfo tmp : tmpArr) {
					localInfoArr[count] = tmp;
					count++;
				}
			}
		}

		return localInfoArr;
	}

	/**
	 * Like the method above, but merges all cached values of one attribute into a single info. For
	 * example, 2 defaultValue entries and 3 ext_1 entries give one info with a 5-element
	 * propertyValues array. Attributes with no cached values are left out, and the result follows
	 * the view's attribute order.
	 */
	public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array1()
	{
		DataManagement.NameValueLocaleStruct[] tempPropertyVals = null;
		Vector viewAttrs = m_context.getICSAdminView().getAttributes();

		String defValProp = "defaultValue";
		String defValProp2 = "defaultValue2";
		String extProp_1 = "ext_1";
		String extProp_2 = "ext_2";

		Vector dataVector = new Vector();
		if (viewAttrs != null) {
			for (int i = 0; i < viewAttrs.size(); i++) {
				ICSAdminViewAttribute iCSAdminViewAttribute = (ICSAdminViewAttribute)viewAttrs.get(i);

				HashMap localPropertyVal = new HashMap();
				int valCount = 0;
				TCComponent tcViewAttrComp = null;
				try {
					tcViewAttrComp = m_context.getClassificationService().getTCComponent(iCSAdminViewAttribute.getPOMUID());
				}
				catch (TCException e) {
					e.printStackTrace();
				}

				String uidKey = new StringBuilder().append(m_context.getICSAdminView().getViewId()).append("_").append(iCSAdminViewAttribute.getAttributeId()).append("_").toString();

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(defValProp).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(defValProp).toString());
					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						valCount += tempPropertyVals.length;

						localPropertyVal.put(defValProp, tempPropertyVals);
					}

				}

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(defValProp2).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(defValProp2).toString());

					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						valCount += tempPropertyVals.length;

						localPropertyVal.put(defValProp2, tempPropertyVals);
					}

				}

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(extProp_1).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(extProp_1).toString());

					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						valCount += tempPropertyVals.length;

						localPropertyVal.put(extProp_1, tempPropertyVals);
					}

				}

				if (m_viewAttributesLocaleValues.containsKey(new StringBuilder().append(uidKey).append(extProp_2).toString())) {
					tempPropertyVals = m_viewAttributesLocaleValues.get(new StringBuilder().append(uidKey).append(extProp_2).toString());

					if ((tempPropertyVals != null) && (tempPropertyVals.length > 0)) {
						valCount += tempPropertyVals.length;

						localPropertyVal.put(extProp_2, tempPropertyVals);
					}

				}

				// valCount was summed while collecting, so the copies below fill this array
				// exactly.
				DataManagement.NameValueLocaleStruct[] nameValArr = new DataManagement.NameValueLocaleStruct[valCount];
				int copyIndex = 0;

				if (valCount > 0) {
					if (localPropertyVal.size() > 0) {
						Iterator it = localPropertyVal.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry pairs = (Map.Entry)it.next();

							DataManagement.NameValueLocaleStruct[] tmpArr = (DataManagement.NameValueLocaleStruct[])pairs.getValue();

							System.arraycopy(tmpArr, 0, nameValArr, copyIndex, tmpArr.length);

							copyIndex += tmpArr.length;
						}
					}

					DataManagement.LocalizedPropertyValuesInfo info = new DataManagement.LocalizedPropertyValuesInfo();

					info.object = tcViewAttrComp;
					info.propertyValues = nameValArr;

					dataVector.add(info);
				}
			}
		}
		DataManagement.LocalizedPropertyValuesInfo[] returnArr = new DataManagement.LocalizedPropertyValuesInfo[dataVector.size()];

		if (dataVector.size() > 0) {
			for (int i = 0; i < dataVector.size(); i++) {
				returnArr[i] = ((DataManagement.LocalizedPropertyValuesInfo)dataVector.get(i));
			}
		}

		return returnArr;
	}

	/**
	 * Draws class list rows as checkboxes ticked by ListData.isSelected. A row whose class name
	 * does not end in ListData is drawn by a new default renderer instead.
	 */
	static class CheckButtonCellRenderer extends JCheckBox
		implements ListCellRenderer
	{
		public CheckButtonCellRenderer()
		{
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value.getClass().getName().endsWith("ListData")) {
				setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
				setFont(list.getFont());
				setText(((ListData)value).toString());
				setSelected(((ListData)value).isSelected());

				return this;
			}
			return new DefaultListCellRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

	/**
	 * Draws view list rows in the list's font, bold for layout tags and plain for attributes.
	 * Every row must be a ListData, because the value is cast without a check.
	 */
	static class ViewAttCellRenderer extends JLabel
		implements ListCellRenderer
	{
		public ViewAttCellRenderer()
		{
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

			Font baseFont = list.getFont();
			String fontName = baseFont.getName();
			int fontSize = baseFont.getSize();

			if (((ListData)value).isLayoutTag())
				setFont(new Font(fontName, Font.BOLD, fontSize));
			else {
				setFont(new Font(fontName, Font.PLAIN, fontSize));
			}
			setText(((ListData)value).toString());

			return this;
		}
	}

	/**
	 * Shows the registry display name for each AFL_OBJECTS key by finding its index and reading
	 * the static m_AFLStrings. The value must be one of those keys, otherwise the index stays -1.
	 */
	static class ComboBoxRenderer extends JLabel
		implements ListCellRenderer
	{
		public ComboBoxRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.LEFT);
			// 0 is SwingConstants.CENTER.
			setVerticalAlignment(0);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			int selectedIndex = -1;

			for (int i = 0; i < G4MConstants.AFL_OBJECTS.length; i++) {
				if (((String)value).equals(G4MConstants.AFL_OBJECTS[i])) {
					selectedIndex = i;
					break;
				}

			}

			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setText(ICAViewDualList.m_AFLStrings[selectedIndex]);
			setFont(list.getFont());
			// 1 is SwingConstants.TOP and 0 is SwingConstants.CENTER.
			setVerticalTextPosition(1);
			setHorizontalTextPosition(0);

			return this;
		}
	}
}
