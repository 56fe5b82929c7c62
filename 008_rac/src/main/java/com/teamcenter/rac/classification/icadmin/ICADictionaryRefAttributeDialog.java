/*
 * Lets the user pick what a classification reference attribute points at: a POM attribute or type
 * property of the classified object, a master form or related form attribute, an attribute of an
 * object reached through a relation, or an attribute of an ICS class. Radio buttons on the left
 * switch the cards of a CardLayout. The classified object card is built in the constructors, and
 * each other card is built the first time its button fires, guarded by the m_boolean...Loaded
 * flags. Preselection takes two steps: showSelectedReferenceAttr splits an '@'-joined string into
 * the m_refAttr fields and stores the pending m_referenceObjectType and m_referenceOptions, and
 * the tree selection listeners apply those values and set them to null once a node gets selected.
 * On OK, validateSelection reads the visible card, builds a new string with
 * createConcatenatedString and passes string, class and attribute to the owning
 * ICAdminReferenceAttributePanel.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.classification.common.UIOperation;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.pomclasstree.POMTree;
import com.teamcenter.rac.common.usertypetree.UserTypesTree;
import com.teamcenter.rac.common.usertypetree.UserTypesTreeNode;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCPropertyService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.util.AbstractDialog;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * One set of widgets is kept per card. Each combo box stays index-aligned with the list or array
 * it was filled from (m_wsoTCClassAttr, m_wsoTypePropertyDescriptor,
 * m_relatedObjectTypePropertyDescriptor, tcRelationcomponents, m_ICSAdminClassAttribute).
 * validateSelection and the combo listeners read those arrays at the combo's selected index, so
 * any change to how a combo is filled must keep the same order in both.
 */
public class ICADictionaryRefAttributeDialog extends AbstractDialog
{
	/**
	 * These names serve three roles at once: the action command of a radio button, the name of its
	 * card in cardPanel, and the first '@'-separated token of the reference attribute string.
	 * showSelectedReferenceAttr matches the parsed main type against the action commands, so the
	 * three must stay equal.
	 */
	public static final String CLASSIFIED_OBJECT_INTERN = "ClassifiedObject";
	public static final String MASTERFORM_OBJECT_INTERN = "MasterformObject";
	public static final String RELATEDFORM_OBJECT_INTERN = "RelatedFormObject";
	public static final String RELATED_OBJECT_INTERN = "RelatedObject";
	public static final String ICO_OBJECT_INTERN = "IcoObject";
	/**
	 * Second token of the string. TYPE_PROP_INTERN selects tab 1 of the classified object or
	 * related object card, and any other value selects tab 0.
	 */
	public static final String POM_ATTRIBUTE_INTERN = "Attribute";
	public static final String TYPE_PROP_INTERN = "Property";

	/**
	 * Labels for radio buttons and tabs, read from the registry in initialize before any component
	 * that shows them is created.
	 */
	private String m_classifiedObjectDisplayName;
	private String m_classifiedObjectPropertyDisplayName;
	private String m_classifiedObjectAttributeDisplayName;
	private String m_masterformObjectDisplayName;
	private String m_relatedformObjectDisplayName;
	private String m_relatedObjectDisplayName;
	private String m_relatedObjectPropertyDisplayName;
	private String m_relatedObjectAttributeDisplayName;
	private String m_icoObjectDisplayName;

	private JPanel panelTypesOfReferenceAttribute;
	private ButtonGroup radioButtonGroupKindOfReferenceAttr;
	private JRadioButton rbClassifiedObjectAttr;
	private JRadioButton rbWSOMasterformAttr;
	private JRadioButton rbWSORelatedFormAttr;
	private JRadioButton rbRelatedObjectAttr;
	private JRadioButton rbICOAttr;

	private JPanel panelClassifiedObjectAttr;
	private JPanel panelClassifiedObjectProperty;
	private MasterFormPanel panelWSOMasterformAttr;
	private RelatedFormPanel panelWSORelatedFormAttr;
	private JPanel panelRelatedObjectAttr;
	private JPanel panelRelatedObjectProperty;
	private JPanel panelICOAttr;
	private JPanel cardPanel;

	/**
	 * State of the classified object POM tab: m_wsoPOMClass is the class last selected in
	 * m_wsoPOMTree, and m_wsoTCClassAttr holds that class's displayable attributes, sorted, in the
	 * same order as the items of m_cbWSOPOMAttr.
	 */
	private JTabbedPane m_tabbedPanelClassifiedObject;
	private POMTree m_wsoPOMTree;
	private TCClass m_wsoPOMClass;
	private List<TCAttribute> m_wsoTCClassAttr;
	private JComboBox m_cbWSOPOMAttr;
	private JCheckBox m_cboxSetPOMClassDisabled;
	private JCheckBox m_checkboxUseItem;

	/**
	 * State of the classified object type tab: m_wsoTypeComponent is the type last selected in
	 * m_wsoTypeTree, and m_wsoTypePropertyDescriptor holds its displayable descriptors in the
	 * order of the items of m_cbWSOTypeProperties.
	 */
	private UserTypesTree m_wsoTypeTree;
	private TCComponent m_wsoTypeComponent;
	private TCPropertyDescriptor[] m_wsoTypePropertyDescriptor;
	private JComboBox m_cbWSOTypeProperties;
	private JCheckBox m_cboxSetTypeDisabled;
	private JCheckBox m_cboxUseItemType;

	/**
	 * Relation types fetched once in initializeRelatedObjectComponents. Both relation combo boxes
	 * are filled from this array in order, so item i of either combo is element i here.
	 */
	private com.teamcenter.rac.kernel.TCComponentType[] tcRelationcomponents;

	/**
	 * Widgets and state of the related object POM tab; m_pomClassAttr follows the item order of
	 * m_cbPOMClassAttr.
	 */
	private JComboBox m_cbTcRelationsForPOM;
	private JCheckBox m_cboxDisableRelation;
	private POMTree m_pomTreeRelatedObject;
	private TCClass m_pomClass;
	private List<TCAttribute> m_pomClassAttr;
	private JComboBox m_cbPOMClassAttr;
	private JCheckBox m_cboxUseRelatedAttributePOMClassItem;

	/**
	 * Widgets and state of the related object type tab; m_relatedObjectTypePropertyDescriptor
	 * follows the item order of m_cbRelatedObjectTypeProperties.
	 */
	private JComboBox m_cbRelatedObjectTypeProperties;
	private JComboBox m_cbTcRelationsForTypes;
	private JCheckBox m_cboxUseRelatedObjectItemType;
	private JCheckBox m_cboxDisableRelationForTypes;
	private UserTypesTree m_relatedObjectTypeTree;
	private TCComponent m_relatedObjectTypeComponent;
	private TCPropertyDescriptor[] m_relatedObjectTypePropertyDescriptor;
	private JTabbedPane m_tabbedPanelRelatedObject;

	/**
	 * ICO card: m_ICSAdminClass is the class last passed to
	 * setComboBoxAttributesForAnICOAttribute, and m_ICSAdminClassAttribute holds its attributes in
	 * the order of the items of m_cbAttributesOfTheSelectedNode.
	 */
	private G4MTree m_g4mTree;
	private ICSAdminClass m_ICSAdminClass;
	private com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute[] m_ICSAdminClassAttribute;
	private JComboBox m_cbAttributesOfTheSelectedNode;
	private JLabel m_labelAttributeIdValue;
	private JLabel m_labelAttributeTypeValue;
	private JCheckBox m_checkBoxDisplayIcoID;

	private JButton m_buttonApply;
	private JButton m_buttonClose;
	private JPanel m_buttonPanel;
	private JPanel mainPanel;
	private JTextField m_statusTextField;

	/**
	 * Receives the chosen reference through setReferenceAttribute, and its label and checkbox are
	 * read by the Cancel button.
	 */
	private ICAdminReferenceAttributePanel m_adminRefAttrPanel;
	private Container m_container;
	private ICAdminContext m_adminContext;
 	private Registry m_registry;
	/**
	 * Glass pane saved by lockUI and put back by unlockUI.
	 */
	private Component m_oldGlassPane;

	/**
	 * Each flag becomes true once its card has been built and added to cardPanel, so a radio
	 * button fired again only switches cards instead of creating the widgets a second time.
	 */
	private boolean m_booleanClassifiedObjectPanelLoaded = false;
	private boolean m_booleanMasterformPanelLoaded = false;
	private boolean m_booleanRelatedFormPanelLoaded = false;
	private boolean m_booleanRelatedObjectPanelLoaded = false;
	private boolean m_booleanIcoAttrPanelLoaded = false;

	/**
	 * Parts of the attribute string set by splitConcatenatedString. For an options token "r:Name",
	 * m_refAttrOptionParameter is "r" and m_refAttrOptionValue is "Name"; both are reset to "" on
	 * each split.
	 */
	private String m_refAttrMainType;
	private String m_refAttrSubType;
	private String m_refAttrItem;
	private String m_refAttrOptionParameter;
	private String m_refAttrOptionValue;
	/**
	 * Pending preselection. While non-null, the next node selected in the matching tree is matched
	 * against these values, and the listener then sets them to null so that later choices by the
	 * user are not overridden.
	 */
	private String m_referenceObjectType;
	private String m_referenceOptions;
	private ImageIcon m_typeIcon;
	private ImageIcon m_pomClassIcon;

	/**
	 * Opens with the classified object card shown and nothing preselected. The dialog is created
	 * modal, because true is passed to the super constructor.
	 */
	public ICADictionaryRefAttributeDialog(ICAdminReferenceAttributePanel adminDlg, ICAdminContext adminContext)
	{
		super(adminDlg.getFrame(), true);

		UIUtilities.enableSwingDialogForSWTModality( this );
		this.m_adminRefAttrPanel = adminDlg;
		this.m_adminContext = adminContext;
		this.m_registry = this.m_adminContext.getRegistry();

		// initialize must run first: it creates the radio button panel and cardPanel, which
		// createMainPanel places into the layout. createMainPanel in turn creates m_buttonApply
		// and m_statusTextField, which every listener touches.
		this.initialize();
		this.createMainPanel();

		// The widgets must exist before createClassifiedObjectCardPanel places them.
		this.initializeClassifiedObjectComponents();
		this.createClassifiedObjectCardPanel();
		this.m_booleanClassifiedObjectPanelLoaded = true;
		// The card is registered under the same name as the radio button's action command, so
		// cl.show(cardPanel, e.getActionCommand()) in the listener finds it.
		this.cardPanel.add(this.m_tabbedPanelClassifiedObject, CLASSIFIED_OBJECT_INTERN);

		UIUtilities.setTeamcenterIcon(this);
	}

	/**
	 * Constructor showing a preselected reference attribute
	 *
	 * @param attrString
	 *            main type, sub type, item flag and options separated by '@'
	 * @param referenceObjectType
	 *            name of POM Class, Type, attribute ...
	 * @param referenceOptions
	 *            internal name of POM or Type property, property type ...
	 */
	public ICADictionaryRefAttributeDialog(ICAdminReferenceAttributePanel adminDlg, ICAdminContext adminContext, String attrString,
			String referenceObjectType, String referenceOptions)
	{
		// Uses the single-argument super constructor, unlike the first constructor, which passes
		// true.
		super(adminDlg.getFrame());

		this.m_adminRefAttrPanel = adminDlg;
		this.m_adminContext = adminContext;
		this.m_registry = this.m_adminContext.getRegistry();

		this.initialize();
		this.createMainPanel();

		// The classified object card is built at once, because its radio button is selected at
		// start. The flag keeps its radio button listener from building it again.
		this.initializeClassifiedObjectComponents();
		this.createClassifiedObjectCardPanel();
		this.m_booleanClassifiedObjectPanelLoaded = true;
		this.cardPanel.add(this.m_tabbedPanelClassifiedObject, CLASSIFIED_OBJECT_INTERN);

		// With an empty or null string no preselection happens. The other cards are built only
		// through the radio button listeners that showSelectedReferenceAttr triggers.
		if (attrString != null && attrString.length() > 0)
		    showSelectedReferenceAttr(attrString, referenceObjectType, referenceOptions);

		UIUtilities.setTeamcenterIcon(this);
	}

	public Registry getRegistry(){
		return this.m_registry;
	}

	public ImageIcon getPOMClassIcon() {
		return this.m_pomClassIcon;
	}

	public ImageIcon getTypeIcon() {
		return this.m_typeIcon;
	}

	/**
	 * Returns the pending class or type name, which is null once a tree listener or a show method
	 * has applied it.
	 */
	public String getReferenceObjectType(){
		return this.m_referenceObjectType;
	}

	public void setReferenceObjectType(String referenceObjectType){
		this. m_referenceObjectType = referenceObjectType;
	}

	/**
	 * Returns the pending attribute or property name, which is null once it has been applied.
	 */
	public String getReferenceOptions(){
		return this. m_referenceOptions;
	}

	public void setReferenceOptions(String referenceOptions){
		this. m_referenceOptions = referenceOptions;
	}

	public String getRefAttrSubType(){
		return this.m_refAttrSubType;
	}

	public void setRefAttrSubType(String refAttrSubType){
		this. m_refAttrSubType = refAttrSubType;
	}

	/**
	 * Holds "Item" when the preselected string carried the item flag; the show methods and
	 * listeners tick the matching use-item checkbox and then set this to null.
	 */
	public String getRefAttrItem(){
		return this. m_refAttrItem;
	}

	public void setRefAttrItem(String refAttrItem){
		this. m_refAttrItem = refAttrItem;
	}


	/**
	 * Enables or disables the OK button
	 */
	public void setApplyButtonEnabled(boolean bEnable)
	{
		// Lets other code switch OK on or off; validateSelection still decides whether the dialog
		// closes.
		this.m_buttonApply.setEnabled(bEnable);
	}

	// initialize panels and dialog components
	private void initialize()
	{
		// Each getString call carries a second argument with a "!!!"-prefixed text that is used
		// for the label when the key yields nothing.
		this.setTitle(this.m_registry.getString("referenceAttributeDialog.TITLE", "!!!Reference Attribute"));

		this.m_classifiedObjectAttributeDisplayName = this.m_registry.getString("referenceAttributeDialogClassifiedObjecTab1.NAME", "!!!POM Attribute");
		this.m_classifiedObjectPropertyDisplayName  = this.m_registry.getString("referenceAttributeDialogClassifiedObjecTab2.NAME", "!!!Type Property");
		this.m_classifiedObjectDisplayName = this.m_registry.getString("referenceAttributeDialogClassifiedObject.NAME", "!!!Classified Object");
		this.m_masterformObjectDisplayName = this.m_registry.getString("referenceAttributeDialogMasterformAttribute.NAME", "!!!Masterform Attribute");
		this.m_relatedformObjectDisplayName = this.m_registry.getString("referenceAttributeDialogRelatedFormAttribute.NAME", "!!!Related Form Attribute");
		this.m_relatedObjectAttributeDisplayName = this.m_registry.getString("referenceAttributeDialogRelatedObjectTab1.NAME", "!!!POM Attribute");
		this.m_relatedObjectPropertyDisplayName  = this.m_registry.getString("referenceAttributeDialogRelatedObjectTab2.NAME", "!!!Type Property");
		this.m_relatedObjectDisplayName = this.m_registry.getString("referenceAttributeDialogRelatedObject.NAME", "!!!Related Object Attribute");
		this.m_icoObjectDisplayName = this.m_registry.getString("referenceAttributeDialogICO.NAME", "!!!ICO Attribute");

		// Tab icons for the POM attribute tabs and the type property tabs of both tabbed panes,
		// also handed out through getPOMClassIcon and getTypeIcon.
		this.m_pomClassIcon = TCTypeRenderer.getDefaultClassIcon();
		this.m_typeIcon = Registry.getRegistry("com.teamcenter.rac.aif.aif").getImageIcon("types.ICON");

		// Selection of reference attribute type (radio buttons)
		this.createSelectionOfReferenceAttributeRadioButtonPanel();

		// card panel with all reference attribute options
		this.cardPanel = new JPanel(new CardLayout());

		// no ICS class selected yet
		this.m_ICSAdminClass          = null;
		this.m_ICSAdminClassAttribute = null;
	}

	/**
	 * Builds the five radio buttons. Every listener follows the same steps: build its card if the
	 * load flag is still false, show the card by action command, clear the status line, set OK,
	 * and pack.
	 */
	private void createSelectionOfReferenceAttributeRadioButtonPanel()
	{
		// ClassifiedObject
		this.rbClassifiedObjectAttr = new JRadioButton(this.m_classifiedObjectDisplayName, true);
		this.rbClassifiedObjectAttr.setActionCommand(CLASSIFIED_OBJECT_INTERN);
		this.rbClassifiedObjectAttr.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				JRadioButton src     = (JRadioButton) e.getSource();
				// The work happens only while the source is selected, which is always the case
				// after a click or after doClick in showSelectedReferenceAttr.
				if (src.isSelected())
				{
					if (!m_booleanClassifiedObjectPanelLoaded)
					{
						initializeClassifiedObjectComponents();
						createClassifiedObjectCardPanel();
						cardPanel.add(m_tabbedPanelClassifiedObject, CLASSIFIED_OBJECT_INTERN);
						m_booleanClassifiedObjectPanelLoaded = true;
					}

					// show selected components
					CardLayout cl = (CardLayout) (cardPanel.getLayout());
					cl.show(cardPanel, e.getActionCommand());

					m_statusTextField.setText("");
					// Here OK is not enabled blindly: ckeck2LockOKButton checks whether the class
					// or type selected in the visible tab is classifiable and disables OK if not.
					ckeck2LockOKButton();
			    	// Packing is deferred to a later event so that it runs after the card switch
			    	// has been processed and measures the newly shown card.
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
			    			pack();
			    		}
			    	} ) ;
				}
			}
		});

		// RelatedObject
		this.rbRelatedObjectAttr = new JRadioButton(this.m_relatedObjectDisplayName);
		this.rbRelatedObjectAttr.setActionCommand(RELATED_OBJECT_INTERN);
		this.rbRelatedObjectAttr.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				JRadioButton src     = (JRadioButton) e.getSource();
				if (src.isSelected())
				{
					if (!m_booleanRelatedObjectPanelLoaded)
					{
						// The glass pane blocks input while the card is built, since building it
						// fetches the relation types and creates two trees. The matching unlockUI
						// runs in the deferred runnable, after pack, so input stays blocked until
						// the layout is done.
						lockUI();
						initializeRelatedObjectComponents();
						createRelatedObjectCardPanel();
						cardPanel.add(m_tabbedPanelRelatedObject, RELATED_OBJECT_INTERN);

						m_booleanRelatedObjectPanelLoaded = true;
					}

					// display selected components
					CardLayout cl = (CardLayout) (cardPanel.getLayout());
					cl.show(cardPanel, e.getActionCommand());

					// OK is enabled even before a class or type is chosen; validateSelection later
					// reports an empty attribute combo with a message box.
					m_buttonApply.setEnabled(true);
					m_statusTextField.setText("");
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
							pack();
							unlockUI();
			    		}
			    	} ) ;
				}
			}
		});

		// ICO Class Attribute
		this.rbICOAttr = new JRadioButton(this.m_icoObjectDisplayName);
		// Starts disabled. showSelectedReferenceAttr enables it just long enough to call doClick
		// on it when the preselected string names an ICO attribute.
		this.rbICOAttr.setEnabled(false);
		this.rbICOAttr.setActionCommand(ICO_OBJECT_INTERN);
		this.rbICOAttr.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				JRadioButton src     = (JRadioButton) e.getSource();
				if (src.isSelected())
				{
					if (!m_booleanIcoAttrPanelLoaded)
					{
						initializeICOAttributeComponents();
						createICOAttributeCardPanel();
						cardPanel.add(panelICOAttr, ICO_OBJECT_INTERN);

						m_booleanIcoAttrPanelLoaded = true;
					}

					// display selected components
					CardLayout cl = (CardLayout) (cardPanel.getLayout());
					cl.show(cardPanel, e.getActionCommand());

					m_buttonApply.setEnabled(true);
					m_statusTextField.setText("");
					// Unlike the other listeners, this one packs immediately instead of deferring.
					pack();
				}
			}
		});

		// MasterFormObject
		this.rbWSOMasterformAttr = new JRadioButton(this.m_masterformObjectDisplayName);
		this.rbWSOMasterformAttr.setActionCommand(MASTERFORM_OBJECT_INTERN);
		this.rbWSOMasterformAttr.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				JRadioButton src     = (JRadioButton) e.getSource();
				if (src.isSelected())
				{
					if (!m_booleanMasterformPanelLoaded)
					{
						// The master form card is a MasterFormPanel that receives this dialog;
						// this dialog reaches it only through show and validateSelection.
						panelWSOMasterformAttr = getNewMasterFormPanel();
						cardPanel.add(panelWSOMasterformAttr, MASTERFORM_OBJECT_INTERN);
						m_booleanMasterformPanelLoaded = true;
					}

					// display selected components
					CardLayout cl = (CardLayout) (cardPanel.getLayout());
					cl.show(cardPanel, e.getActionCommand());

					m_buttonApply.setEnabled(true);
					m_statusTextField.setText("");
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
			    			pack();
			    		}
			    	} ) ;
				}
			}
		});

		// RelatedFormObject
		this.rbWSORelatedFormAttr = new JRadioButton(this.m_relatedformObjectDisplayName);
		this.rbWSORelatedFormAttr.setActionCommand(RELATEDFORM_OBJECT_INTERN);
		this.rbWSORelatedFormAttr.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				JRadioButton src     = (JRadioButton) e.getSource();
				if (src.isSelected())
				{
					if (!m_booleanRelatedFormPanelLoaded)
					{
						panelWSORelatedFormAttr = getNewRelatedFormPanel();
						cardPanel.add(panelWSORelatedFormAttr, RELATEDFORM_OBJECT_INTERN);
						m_booleanRelatedFormPanelLoaded = true;
					}

					// display selected components
					CardLayout cl = (CardLayout) (cardPanel.getLayout());
					cl.show(cardPanel, e.getActionCommand());

					m_buttonApply.setEnabled(true);
					m_statusTextField.setText("");
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
			    			pack();
			    		}
			    	} ) ;
				}
			}
		});

		// Grouping the buttons keeps at most one selected, which validateSelection relies on,
		// since it tests each isSelected in turn and the last matching branch sets the result.
		this.radioButtonGroupKindOfReferenceAttr = new ButtonGroup();
		this.radioButtonGroupKindOfReferenceAttr.add(this.rbClassifiedObjectAttr);
		this.radioButtonGroupKindOfReferenceAttr.add(this.rbWSOMasterformAttr);
		this.radioButtonGroupKindOfReferenceAttr.add(this.rbWSORelatedFormAttr);
		this.radioButtonGroupKindOfReferenceAttr.add(this.rbRelatedObjectAttr);
		this.radioButtonGroupKindOfReferenceAttr.add(this.rbICOAttr);

		// panel with radiobuttons
		JPanel typesOfReferenceAttributePanel = new JPanel(new PropertyLayout(10,10,10,10,10,10));
    	// Only four buttons are placed, one per row. rbICOAttr belongs to the group but not to
    	// this panel, so the ICO card is reached only through showSelectedReferenceAttr.
    	typesOfReferenceAttributePanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", this.rbClassifiedObjectAttr);
    	typesOfReferenceAttributePanel.add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", this.rbWSOMasterformAttr);
    	typesOfReferenceAttributePanel.add("3.1.LEFT.CENTER.PREFERRED.PREFERRED", this.rbWSORelatedFormAttr);
    	typesOfReferenceAttributePanel.add("4.1.LEFT.CENTER.PREFERRED.PREFERRED", this.rbRelatedObjectAttr);
    	typesOfReferenceAttributePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    			this.m_registry.getString("referenceAttributeDialogSelectionGroupTitledBorder.NAME", "!!!Type of Reference Attribute"),
    			TitledBorder.LEFT,
    			TitledBorder.CENTER));

		this.panelTypesOfReferenceAttribute = new JPanel();
		this.panelTypesOfReferenceAttribute.add(typesOfReferenceAttributePanel);
	}

	private MasterFormPanel getNewMasterFormPanel(){
		return new MasterFormPanel(this);
	}

	private RelatedFormPanel getNewRelatedFormPanel(){
		return new RelatedFormPanel(this);
	}

	// create main panel with card panel for reference options
	private void createMainPanel()
	{
		// create a panel with "OK" and "Cancel" buttons
		this.createButtonPanel();

		// create card panel (card panel contains several panel, but only one is visible)
		JPanel tmpCardPanel = new JPanel(new BorderLayout());
		tmpCardPanel.add(this.cardPanel,"Center");
		tmpCardPanel.add(this.m_buttonPanel,"South");

		// create a status bar
		this.m_statusTextField = new JTextField();
		this.m_statusTextField.setBorder(BorderFactory.createEtchedBorder());
		this.m_statusTextField.setEditable(false);

		// create a panel
		JPanel buttonPanelPlus = new JPanel(new BorderLayout());
		buttonPanelPlus.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		buttonPanelPlus.add(new Separator(),"North");

		buttonPanelPlus.add(this.m_buttonPanel,"Center");
		buttonPanelPlus.add(this.m_statusTextField,"South");

		// create main panel with one card panel for reference attribute options
		this.mainPanel = new JPanel(new BorderLayout());
		this.mainPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		this.mainPanel.add(this.panelTypesOfReferenceAttribute,"West");
		this.mainPanel.add(this.cardPanel, BorderLayout.CENTER);
		this.mainPanel.add(buttonPanelPlus,"South");

		// add main panel to the dialog's container
		this.m_container = getContentPane();
		this.m_container.add(this.mainPanel);

		this.centerToScreen();
		this.pack() ;
	}

	/**
	 * OK closes the dialog only when validateSelection returns true, so an invalid choice keeps it
	 * open after its message box.
	 */
	private void createButtonPanel()
	{
		this.m_buttonApply = new JButton(this.m_registry.getString("referenceAttributeOKButton.NAME", "!!!OK"));
		this.m_buttonApply.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
    			if (validateSelection())
    				dispose();
			}
		});

		this.m_buttonClose = new JButton(this.m_registry.getString("referenceAttributeCancelButtton", "!!!Cancel"));
		this.m_buttonClose.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
			    // Cancel unticks the owner's reference checkbox when the owner's label is empty,
			    // meaning no reference was ever stored there. An existing reference stays
			    // untouched.
			    if (m_adminRefAttrPanel.getReferenceAttributeLabel().getText().length() == 0)
			        m_adminRefAttrPanel.getReferenceAttributeCheckBox().setSelected(false);
			    dispose();
			}
		});

		JPanel tmpPanel = new JPanel(new ButtonLayout());
		tmpPanel.add(this.m_buttonApply);
		tmpPanel.add(this.m_buttonClose);

		this.m_buttonPanel = new JPanel(new BorderLayout());
		this.m_buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
		this.m_buttonPanel.add(tmpPanel,"Center");
	}

	/**
	 * Builds the widgets of both classified object tabs. The combo boxes start disabled at a fixed
	 * preferred size of 140 by 20. After they are filled, setPreferredSize(null) lets them size to
	 * their content, and each reset restores 140 by 20, so an empty combo does not collapse.
	 */
	private void initializeClassifiedObjectComponents()
	{
		this.m_cbWSOPOMAttr = new JComboBox();
		this.m_cbWSOPOMAttr.setPreferredSize(new Dimension(140, 20));
		this.m_cbWSOPOMAttr.setEnabled(false);

		this.m_cboxSetPOMClassDisabled = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectIgnorePOMClass.NAME", "!!!ignore the selected POM Class"));
		this.m_cboxSetPOMClassDisabled.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectIgnorePOMClass.TIP", ""));
		this.m_cboxSetPOMClassDisabled.setEnabled(false);

		this.m_checkboxUseItem = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectUseItemClass.NAME", "!!!use Item"));
		this.m_checkboxUseItem.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectUseItemClass.TIP", ""));
		this.m_checkboxUseItem.setEnabled(false);
		// Toggling "use Item" changes the attribute list only for an ItemRevision class, where
		// updatePOMAttributeComboBox then reads the attributes of the matching Item class. For
		// other classes the list stays as it is.
		this.m_checkboxUseItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				if (isClassTypeOf(m_adminContext.getSession(),m_wsoPOMClass,"ItemRevision"))
					updatePOMAttributeComboBox();
			}
		});

		try
		{
			// get the WorkspaceObject class
			TCClass workspaceObjectClass =  m_adminContext.getSession().getClassService().find("WorkspaceObject");
			if (workspaceObjectClass != null)
			{
				//register listener for selecting a POM Class
				this.m_wsoPOMTree = new POMTree(this.m_adminContext.getSession(), workspaceObjectClass);
		    	this.m_wsoPOMTree.addTreeSelectionListener(new TreeSelectionListener()
		    	{
		    		@Override
		            public void valueChanged(TreeSelectionEvent evt)
		    		{
		    			try
		    			{
			    			// clear text field => no error for the selected Class
			    			m_statusTextField.setText("");

		    				// remove all items from the combo box
			    			m_cbWSOPOMAttr.removeAllItems();
			    			m_cbWSOPOMAttr.setPreferredSize(new Dimension(140, 20));
			    			m_cboxSetPOMClassDisabled.setEnabled(false);
			    			m_cboxSetPOMClassDisabled.setSelected(false);

			    			m_checkboxUseItem.setEnabled(false);
			    			m_checkboxUseItem.setSelected(false);

			            	m_wsoPOMClass = m_wsoPOMTree.getSelectedClass();
				        	if (m_wsoPOMClass != null)
				        	{
			    				// Classifiability is decided by the primary type of the class,
			    				// through isPOMClassClassifiable. A class that is not classifiable
			    				// disables OK and shows a message instead of attributes.
			    				if (isPOMClassClassifiable(m_wsoPOMClass.getClassName()))
			    				{
			    					m_buttonApply.setEnabled(true);
			    					m_statusTextField.setText("");
			    					if (m_referenceOptions == null)
			    						updatePOMAttributeComboBox();
			    					else
			    					{
			    						// With a pending preselection that carries the item flag,
			    						// the checkbox is ticked before updatePOMAttributeComboBox
			    						// runs, so the list comes from the Item class and the
			    						// stored attribute name can match one of its entries.
			    						if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
			    						{
			        						m_checkboxUseItem.setSelected(true);
			        						m_refAttrItem = null;
			        						updatePOMAttributeComboBox();
			    						}
			    						else
			    							updatePOMAttributeComboBox();

		    							// Selects the stored attribute name among the loaded
		    							// names, then clears both pending fields so the next tree
		    							// click behaves like a normal selection.
		    							m_cbWSOPOMAttr.setSelectedItem(m_referenceOptions);
				    					m_cbWSOPOMAttr.setPreferredSize(null) ;
		    							m_referenceOptions = null;
		    							m_referenceObjectType = null;
			    					}

			    					m_cbWSOPOMAttr.setEnabled(true);
			    	            	m_cboxSetPOMClassDisabled.setEnabled(true);

			    	            	// "use Item" is offered only for classes that isClassTypeOf
			    	            	// relates to Item or ItemRevision.
			    	            	if (isClassTypeOf(m_adminContext.getSession(), m_wsoPOMClass, "Item") ||
			    	            		isClassTypeOf(m_adminContext.getSession(), m_wsoPOMClass, "ItemRevision") )
			    	            		m_checkboxUseItem.setEnabled(true);
			    				}
			    				else
			    				{
			    					m_cbWSOPOMAttr.setEnabled(false);
			    					m_buttonApply.setEnabled(false);
			    					m_statusTextField.setText( m_registry.getString("referenceAttributeNotClassifiableClassMessage.MSG", "!!!The selected class is not classifiable!") );
			    				}
				        	}
		    			}
		    			catch(Exception e)
		    			{
		    				// Exceptions are logged, leaving the widgets in the reset state
		    				// applied at the start of the listener.
		    				Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		    			}
		            }
		        });
			}
			else
				this.m_wsoPOMTree = new POMTree(m_adminContext.getSession());
		}
		catch(Exception e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		}

		this.m_cboxSetTypeDisabled = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectIgnoreType.NAME", "!!!ignore the selected Type"));
		this.m_cboxSetTypeDisabled.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectIgnoreType.TIP", ""));
		this.m_cboxSetTypeDisabled.setEnabled(false);

		this.m_cboxUseItemType = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectUseItemType.NAME", "!!!useItem"));
		this.m_cboxUseItemType.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxClassifiedObjectUseItemType.TIP", ""));
		this.m_cboxUseItemType.setEnabled(false);
		// The type counterpart of the POM use-item listener: the property list is rebuilt only
		// when the selected type is an item revision type.
		this.m_cboxUseItemType.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				if ((Object) m_wsoTypeComponent instanceof  TCComponentItemRevisionType)
					updateTypeAttributeComboBox();
			}
		});

		this.m_cbWSOTypeProperties = new JComboBox();
		this.m_cbWSOTypeProperties.setPreferredSize(new Dimension(140, 20));
		// Shows the kind of the chosen property in the status line. The combo index maps directly
		// into m_wsoTypePropertyDescriptor, because the items were added from that array in order
		// after sorting.
		this.m_cbWSOTypeProperties.addActionListener(new ActionListener()
		 {
		 	@Override
		 	public void actionPerformed(ActionEvent e)
		 	{
				JComboBox dest     = (JComboBox) e.getSource();
				int selectedIndex = dest.getSelectedIndex();
				if(selectedIndex >= 0 )
				{
					if (m_wsoTypePropertyDescriptor != null)
					{
						int propType       = m_wsoTypePropertyDescriptor[selectedIndex].getType2();
						String propertyType = getTypeOfMasterformProperty(propType);
						m_statusTextField.setText( m_registry.getString("referenceAttributeTypeProperty.TEXT", "!!!Kind of selected property :") + " " + propertyType );
					}
				}
		 	}
		 });
		this.m_cbWSOTypeProperties.setEnabled(false);

		// Type tree listener. OK is enabled first and then disabled again below if the chosen type
		// is not classifiable.
		this.m_wsoTypeTree = new UserTypesTree(this.m_adminContext.getSession());
		this.m_wsoTypeTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
            public void valueChanged(TreeSelectionEvent evt)
			{
				m_buttonApply.setEnabled(true);

    			m_statusTextField.setText("");

                // remove all items from the combo box
    			m_cbWSOTypeProperties.removeAllItems();
    			m_cbWSOTypeProperties.setPreferredSize(new Dimension(140, 20));
    			m_cbWSOTypeProperties.setEnabled(false);

    			m_cboxSetTypeDisabled.setSelected(false);
    			m_cboxSetTypeDisabled.setEnabled(false);

    			m_cboxUseItemType.setSelected(false);
    			m_cboxUseItemType.setEnabled(false);

                // get the currently selected node
                TreePath tp = evt.getNewLeadSelectionPath();
                try
                {
        	        Object lastPathComponent = tp.getLastPathComponent();
        	        if (lastPathComponent instanceof UserTypesTreeNode)
        	        {
        	        	UserTypesTreeNode node = (UserTypesTreeNode) lastPathComponent;
        	            // get the corresponding TCComponent
        	            m_wsoTypeComponent = node.getComponent();
        	            // Only nodes whose component is a TCComponentType are handled; other nodes
        	            // leave the widgets in their reset state.
        	            if (m_wsoTypeComponent != null && m_wsoTypeComponent instanceof com.teamcenter.rac.kernel.TCComponentType)
        	            {
        	                // get the description string
        	                String typeName = node.getUserObject().toString();
        	                // This check uses the type's own isClassifiable. ckeck2LockOKButton,
        	                // on a tab change, checks the ICS_classifiable_types preference
        	                // instead.
        	                if (m_wsoTypeComponent.isClassifiable())
        	                {
        	                	m_buttonApply.setEnabled(true);
        	                	m_statusTextField.setText("");

        	                	if (m_referenceOptions == null)
        	                		updateTypeAttributeComboBox();
        	                	else
        	                	{
            						// As in the POM listener, the item flag is applied before the
            						// list is built, so the properties come from the item type.
            						if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
            						{
            							m_cboxUseItemType.setSelected(true);
            							m_refAttrItem = null;
            						}

        							updateTypeAttributeComboBox();

        							// The stored value is an internal property name, while the
        							// combo shows display names, so the matching descriptor is
        							// found by getName and its display name is selected.
        							for (TCPropertyDescriptor propertyDescriptor : m_wsoTypePropertyDescriptor)
        							{
        								if (propertyDescriptor.getName().equals(m_referenceOptions))
        								{
                							m_cbWSOTypeProperties.setSelectedItem(propertyDescriptor.getDisplayName());
                        					m_cbWSOTypeProperties.setPreferredSize(null) ;
           									break;
        								}
        							}

        							m_referenceObjectType = null;
        							m_referenceOptions = null;
        	                	}

        	                	// The combo and the ignore checkbox are enabled only for a
        	                	// classifiable type; "use Item" additionally needs an item or item
        	                	// revision type.
        	                	m_cbWSOTypeProperties.setEnabled(true);
        	                	m_cboxSetTypeDisabled.setEnabled(true);

        	                	if (m_wsoTypeComponent instanceof TCComponentItemType ||
        	                			(Object) m_wsoTypeComponent instanceof TCComponentItemRevisionType)
        	                		m_cboxUseItemType.setEnabled(true);
        	                }
        	                else
        	                {
        	                	m_buttonApply.setEnabled(false);
        	                	m_statusTextField.setText( m_registry.getString("referenceAttributeNotClassifiableTypeMessage.MSG", "!!!The selected type is not classifiable!") );
        	                }
        	            }
        	        }
                }
                catch (Exception e)
                {
                	Logger.getLogger(ICADictionaryRefAttributeDialog.class).error("Exception in ICADictionaryRefAttributePanel:valueChanged!\n" + e.getLocalizedMessage(), e);
                }
    	    	// Packs after every selection, whatever branch ran, so the dialog fits the new
    	    	// combo width.
    	    	pack();
            }
        });
	}

	/**
	 * Builds the widgets of both related object tabs. Both relation combos are filled from the
	 * same tcRelationcomponents array, and both trees apply the pending preselection, including
	 * the relation taken from the "r:Name" option.
	 */
	private void initializeRelatedObjectComponents()
	{
		this.m_cboxUseRelatedAttributePOMClassItem = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectUseItemClass.NAME", "!!!use Item"));
		this.m_cboxUseRelatedAttributePOMClassItem.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectUseItemClass.TIP", ""));
		this.m_cboxUseRelatedAttributePOMClassItem.setEnabled(false);

		try
		{
			this.m_cbTcRelationsForPOM = new JComboBox();
			this.m_cbTcRelationsForPOM.setPreferredSize(new Dimension(140, 20));

			this.m_cboxDisableRelation = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectPOMClassAnyRelation.NAME", "!!!any Relation"));
			this.m_cboxDisableRelation.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectPOMClassAnyRelation.TIP", ""));
			// Ticking "any Relation" disables the relation combo; validateSelection then leaves
			// the relation name empty.
			this.m_cboxDisableRelation.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
						m_cbTcRelationsForPOM.setEnabled(false);
					else
						m_cbTcRelationsForPOM.setEnabled(true);
				}
			});
			// Relation types are fetched once and shared with the type tab below. When the result
			// is null, both relation combos stay empty, and validateSelection checks getItemCount
			// before indexing the array.
			this.tcRelationcomponents = m_adminContext.getSession().getTypeService().getTypes("ImanRelation");
			if (tcRelationcomponents != null)
			{
				for (com.teamcenter.rac.kernel.TCComponentType type : this.tcRelationcomponents)
					m_cbTcRelationsForPOM.addItem(type.getTypeName());

				// Once filled, the combo sizes to its longest relation name.
				m_cbTcRelationsForPOM.setPreferredSize(null) ;
				this.pack();
			}

			this.m_cbPOMClassAttr = new JComboBox();
			this.m_cbPOMClassAttr.setPreferredSize(new Dimension(140, 20));
			this.m_cbPOMClassAttr.setEnabled(false);
			this.m_cbPOMClassAttr.setEditable(false);

			this.m_pomTreeRelatedObject   = new POMTree(this.m_adminContext.getSession());
	    	this.m_pomTreeRelatedObject.addTreeSelectionListener(new TreeSelectionListener()
	    	{
	    		@Override
	            public void valueChanged(TreeSelectionEvent evt)
	    		{
					// Each new class resets the use-item box, the any-relation box and the
					// attribute list before loading.
					m_buttonApply.setEnabled(true);
	    			m_statusTextField.setText("");

	    			m_cboxUseRelatedAttributePOMClassItem.setSelected(false);
	    			m_cboxUseRelatedAttributePOMClassItem.setEnabled(false);
	    			m_cboxDisableRelation.setSelected(false);

	    			// remove all items from the combo box
	            	m_cbPOMClassAttr.removeAllItems();
	            	m_cbPOMClassAttr.setPreferredSize(new Dimension(140, 20));

					try
					{
		            	m_pomClass = m_pomTreeRelatedObject.getSelectedClass();

	            		if (m_pomClass != null)
						{
	            			// all attributes for POM_object, only the displayable ones otherwise
		            		if (m_pomClass.getClassName().equals("POM_object"))
		            			m_pomClassAttr = m_pomClass.getTCAttributes();
		            		else
		            			m_pomClassAttr = m_pomClass.getTCDisplayableAttributes();

							// An empty or null attribute list leaves the combo disabled and the
							// use-item box unticked.
							if (m_pomClassAttr != null && !m_pomClassAttr.isEmpty())
							{
								for (TCAttribute tcAttr : m_pomClassAttr)
								{
									m_cbPOMClassAttr.addItem(tcAttr.getAttributeName());
								}

								m_cbPOMClassAttr.setPreferredSize(null) ;

		            			// Preselection: the stored attribute name is selected first and
		            			// the pending option is cleared at once. m_refAttrOptionParameter
		            			// and m_refAttrOptionValue are set whenever m_referenceOptions is,
		            			// since both come from showSelectedReferenceAttr.
		            			if (m_referenceOptions != null)
		            			{
		            				m_cbPOMClassAttr.setSelectedItem(m_referenceOptions);
		            				m_referenceOptions = null;

		            				if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
			    					{
		            					m_cboxUseRelatedAttributePOMClassItem.setSelected(true);
		            					m_refAttrItem = null;
			    					}

		        					// A stored "r:Name" selects that relation. Any other option,
		        					// or "r:" with an empty name, ticks "any Relation" instead.
		        					// For example, "r:" yields parameter "r" and value "", which
		        					// takes the else branch.
		        					if (m_refAttrOptionParameter.equals("r") && m_refAttrOptionValue.length() > 0)
		        					{
		        						// select relation
		        						m_cboxDisableRelation.setSelected(false);
		        						ComboBoxModel cbm = m_cbTcRelationsForPOM.getModel();
		        						cbm.setSelectedItem(m_refAttrOptionValue);
		        						m_cbTcRelationsForPOM.setModel(cbm);
		        					}
		        					else
		        					{
		        						m_cboxDisableRelation.setSelected(true);
		        						m_cbTcRelationsForPOM.setEnabled(false);
		        					}
		            			}

								m_cbPOMClassAttr.setEnabled(true);
		    	            	m_cboxUseRelatedAttributePOMClassItem.setEnabled(true);
							}
						}
					}
					catch(TCException e)
					{
						Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
					}
    		    	pack();
	            }
	        });
		}
		catch(TCException e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		}

		// Widgets of the related object type tab follow, built in the same way as the POM tab
		// above.
		this.m_cboxUseRelatedObjectItemType = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectUseItemType.NAME", "!!!use Item"));
		this.m_cboxUseRelatedObjectItemType.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectUseItemType.TIP", ""));
		this.m_cboxUseRelatedObjectItemType.setEnabled(false);

		this.m_cbRelatedObjectTypeProperties = new JComboBox();
		this.m_cbRelatedObjectTypeProperties.setPreferredSize(new Dimension(140, 20));
		this.m_cbRelatedObjectTypeProperties.setEnabled(false);
		// Shows the kind of the chosen type property; the index maps into
		// m_relatedObjectTypePropertyDescriptor because items were added from it in order.
		this.m_cbRelatedObjectTypeProperties.addActionListener(new ActionListener()
		 {
		 	@Override
		 	public void actionPerformed(ActionEvent e)
		 	{
				JComboBox dest     = (JComboBox) e.getSource();
				int selectedIndex = dest.getSelectedIndex();
				if(selectedIndex >= 0 )
				{
					if (m_relatedObjectTypePropertyDescriptor != null)
					{
						int propType       = m_relatedObjectTypePropertyDescriptor[selectedIndex].getType2();
						String propertyType = getTypeOfMasterformProperty(propType);
						m_statusTextField.setText( m_registry.getString("referenceAttributeTypeProperty.TEXT", "!!!Selected property: ") + propertyType );
					}
				}
		 	}
		 });

		try
		{
			this.m_cbTcRelationsForTypes = new JComboBox();
			this.m_cbTcRelationsForTypes.setPreferredSize(new Dimension(140, 20));

			this.m_cboxDisableRelationForTypes = new JCheckBox(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectTypeAnyRelation.NAME", "!!!any Relation"));
			this.m_cboxDisableRelationForTypes.setToolTipText(this.m_registry.getString("referenceAttributeDialogCheckBoxRelatedObjectTypeAnyRelation.TIP", "!!!any Relation"));
			// Same rule as the POM tab: "any Relation" disables the relation combo of the type
			// tab.
			this.m_cboxDisableRelationForTypes.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
						m_cbTcRelationsForTypes.setEnabled(false);
					else
						m_cbTcRelationsForTypes.setEnabled(true);
				}
			});

			if (this.tcRelationcomponents != null)
			{
				for (com.teamcenter.rac.kernel.TCComponentType type : this.tcRelationcomponents)
					m_cbTcRelationsForTypes.addItem(type.getTypeName());

				m_cbTcRelationsForTypes.setPreferredSize(null) ;
				this.pack();
			}

			this.m_relatedObjectTypeTree = new UserTypesTree(this.m_adminContext.getSession());
			this.m_relatedObjectTypeTree.addTreeSelectionListener(new TreeSelectionListener()
			{
				@Override
	            public void valueChanged(TreeSelectionEvent evt)
				{
					m_statusTextField.setText("");

	                // remove all items from the combo box
	    			m_cbRelatedObjectTypeProperties.removeAllItems();
	    			m_cbRelatedObjectTypeProperties.setPreferredSize(new Dimension(140, 20));
	    			m_cbRelatedObjectTypeProperties.setEnabled(false);

	    			m_cboxUseRelatedObjectItemType.setSelected(false);
	    			m_cboxUseRelatedObjectItemType.setEnabled(false);

	    			m_cboxDisableRelationForTypes.setSelected(false);

	                // get the currently selected node
	                TreePath tp = evt.getNewLeadSelectionPath();
	                try
	                {
	        	        Object lastPathComponent = tp.getLastPathComponent();
	        	        if (lastPathComponent instanceof UserTypesTreeNode)
	        	        {
	        	        	UserTypesTreeNode node = (UserTypesTreeNode) lastPathComponent;
	        	            // get the corresponding TCComponent
	        	            m_relatedObjectTypeComponent = node.getComponent();
	        	            // A node that carries an object instead of a type is mapped to that
	        	            // object's type component, so properties can be listed for either kind
	        	            // of node.
	        	            if (m_relatedObjectTypeComponent != null && !(m_relatedObjectTypeComponent instanceof com.teamcenter.rac.kernel.TCComponentType))
	        	            	m_relatedObjectTypeComponent = m_relatedObjectTypeComponent.getTypeComponent();

	        	            if (m_relatedObjectTypeComponent != null && m_relatedObjectTypeComponent instanceof com.teamcenter.rac.kernel.TCComponentType)
	        	            {
    							// All property descriptions of the type are fetched and reduced to
    							// the displayable ones; the combo and the array then share one
    							// order. No sort is applied here, unlike
    							// updateTypeAttributeComboBox.
    							TCPropertyDescriptor[] propertyDescriptors = m_adminContext.getSession().getPropertyService().getAllPropertyDescriptions(m_relatedObjectTypeComponent);
	        					m_relatedObjectTypePropertyDescriptor	= getDisplayablePropertyDescriptors(propertyDescriptors);

		        				if (m_relatedObjectTypePropertyDescriptor != null && m_relatedObjectTypePropertyDescriptor.length > 0)
		        				{
		        					for (TCPropertyDescriptor propertyDescriptor : m_relatedObjectTypePropertyDescriptor)
		        						m_cbRelatedObjectTypeProperties.addItem(propertyDescriptor.getDisplayName());

		        					m_cbRelatedObjectTypeProperties.setPreferredSize(null) ;

				                	// Preselection matches the stored internal name to a
				                	// descriptor and selects its display name. It then clears the
				                	// pending fields and applies the item flag and the relation
				                	// the same way as the POM tab.
				                	if (m_referenceOptions != null)
				                	{
	        							for (TCPropertyDescriptor propertyDescriptor : m_relatedObjectTypePropertyDescriptor)
	        							{
	        								if (propertyDescriptor.getName().equals(m_referenceOptions)){

	        									m_cbRelatedObjectTypeProperties.setSelectedItem(propertyDescriptor.getDisplayName());
	        									break;
	        								}
	        							}

	        							m_referenceOptions = null;
	        							m_referenceObjectType = null;

		            					if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
				    					{
		            						m_cboxUseRelatedObjectItemType.setSelected(true);
		            						m_refAttrItem = null;
				    					}

	        					    	// The same relation rule as the POM tab: "r" with a
	        					    	// non-empty value selects that relation, and anything else
	        					    	// ticks "any Relation".
	        					    	if (m_refAttrOptionParameter.equals("r") && m_refAttrOptionValue.length() > 0)
	        					    	{
	        					    		// select relation
	        					    		m_cboxDisableRelationForTypes.setSelected(false);
	        					    		ComboBoxModel cbm = m_cbTcRelationsForTypes.getModel();
	        					    		cbm.setSelectedItem(m_refAttrOptionValue);
	        					    		m_cbTcRelationsForTypes.setModel(cbm);
	        					    	}
	        					    	else // disable relation options
	        					    	{
	        					    		m_cboxDisableRelationForTypes.setSelected(true);
	        					    		m_cbTcRelationsForTypes.setEnabled(false);
	        					    	}
				                	}

				                	m_cbRelatedObjectTypeProperties.setEnabled(true);
				                	m_cboxUseRelatedObjectItemType.setEnabled(true);

				        	    	pack();
		        				}
	        	            }
	        	        }
	                }
	                catch (Exception e)
	                {
	                	Logger.getLogger(ICADictionaryRefAttributeDialog.class).error("Exception in ICADictionaryRefAttributePanel:valueChanged!\n" + e.getLocalizedMessage(), e);
	                }
	        	    pack();
	            }
	        });
		}
		catch(Exception e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		}
	}

	/**
	 * Builds the ICO card widgets. The G4M tree gets a context that holds this dialog, and its
	 * popup menu is switched off. The attribute combo, ID and format labels stay empty until
	 * setComboBoxAttributesForAnICOAttribute fills them.
	 */
	private void initializeICOAttributeComponents()
	{
		this.m_buttonApply.setEnabled( true );

		// context for the ICS class chooser
		ICADictionaryRefAttributeContext g4mContext = new ICADictionaryRefAttributeContext(this, this.m_adminContext);
		// Create the class chooser panel
		this.m_g4mTree = new G4MTree( g4mContext );

		// remove popupMenu
		this.m_g4mTree.setShowPopupMenu(false);

		this.m_checkBoxDisplayIcoID = new JCheckBox(this.m_registry.getString("referenceAttributeICOCheckBoxDisplayICOId.NAME","!!!display ICO id") );
		this.m_checkBoxDisplayIcoID.setToolTipText( this.m_registry.getString("referenceAttributeICOCheckBoxDisplayICOId.TIP","!!!") );
		this.m_checkBoxDisplayIcoID.setEnabled(false);
		// When "display ICO id" is ticked, the attribute choice is greyed out, because
		// validateSelection then stores the fixed id -599 instead of the attribute's id. Unticking
		// re-enables the combo only when it has items.
		this.m_checkBoxDisplayIcoID.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					m_cbAttributesOfTheSelectedNode.setEnabled(false);
					m_labelAttributeIdValue.setEnabled(false);
					m_labelAttributeTypeValue.setEnabled(false);
				}
				else
				{
					if(m_cbAttributesOfTheSelectedNode.getItemCount() > 0)
						m_cbAttributesOfTheSelectedNode.setEnabled(true);
					m_labelAttributeIdValue.setEnabled(true);
					m_labelAttributeTypeValue.setEnabled(true);
				}
			}
		});

		// combo box for the attributes of the selected class
		this.m_cbAttributesOfTheSelectedNode = new JComboBox();
		this.m_cbAttributesOfTheSelectedNode.setPreferredSize(new Dimension(140, 20));
		this.m_cbAttributesOfTheSelectedNode.setEnabled(false);
		// Shows the id and format of the chosen attribute. The combo index maps into
		// m_ICSAdminClassAttribute, because setComboBoxAttributesForAnICOAttribute adds the names
		// in array order.
		this.m_cbAttributesOfTheSelectedNode.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int selectedIndex = m_cbAttributesOfTheSelectedNode.getSelectedIndex();
				if(selectedIndex >= 0 )
				{
					try
					{
						m_labelAttributeIdValue.setText( Integer.toString(m_ICSAdminClassAttribute[selectedIndex].getAttributeId()) );
						m_labelAttributeTypeValue.setText( m_ICSAdminClassAttribute[selectedIndex].getFormat1().getDisplayString() );
					}
					catch(Exception ee)
					{
						Debug.println(ee.getClass().getName(), ee);
					}
				}
			}
		});
	}

	/**
	 * Lays out the classified object card as two tabs: POM attribute at index 0 and type property
	 * at index 1. validateSelection, ckeck2LockOKButton and showClassifiedObject all select by
	 * these indexes, so the tab order must not change.
	 */
	private void createClassifiedObjectCardPanel()
	{
    	// components for POM Attribute
		JPanel pomClassAttributePanel = new JPanel();
		pomClassAttributePanel.add(this.m_cbWSOPOMAttr);
    	pomClassAttributePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    			this.m_registry.getString("referenceAttributeDialogClassifiedObjectPOMAttrTitledBorder.NAME"),
    			TitledBorder.LEFT,
    			TitledBorder.CENTER));

    	// advanced options
		JPanel advancedOptionsPanel = new JPanel(new VerticalLayout(5));
		advancedOptionsPanel.add("left", this.m_cboxSetPOMClassDisabled);
		advancedOptionsPanel.add("left", this.m_checkboxUseItem);

		advancedOptionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeTitledBorderAdvancedOptions.NAME"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

		JPanel treeOptionsPanel = new JPanel(new VerticalLayout(5,10,10,10,10));
		// The tree sits in a scroll pane above the advanced options, and the attribute combo is
		// placed to their right.
		treeOptionsPanel.add("left", new JScrollPane(this.m_wsoPOMTree));
		treeOptionsPanel.add("left", advancedOptionsPanel);

		JPanel treeAndRefAttributePanel = new JPanel(new HorizontalLayout());
		treeAndRefAttributePanel.add("left.nobind.center.top", treeOptionsPanel);
		treeAndRefAttributePanel.add("left.nobind.center.top", pomClassAttributePanel);

		// Panel with all options
		this.panelClassifiedObjectAttr = new JPanel(new BorderLayout());
		this.panelClassifiedObjectAttr.add(treeAndRefAttributePanel, BorderLayout.CENTER);

    	// components for Type Properties
		JPanel typePropertyPanel = new JPanel();
		typePropertyPanel.add(this.m_cbWSOTypeProperties);
		typePropertyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeDialogClassifiedObjectTypePropTitledBorder.NAME"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

    	// advanced options
		JPanel advancedOptionsPanelType = new JPanel(new VerticalLayout(5));
		advancedOptionsPanelType.add("left", this.m_cboxSetTypeDisabled);
		advancedOptionsPanelType.add("left", this.m_cboxUseItemType);
		advancedOptionsPanelType.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeTitledBorderAdvancedOptions.NAME"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

		JPanel treeOptionsPanelType = new JPanel(new VerticalLayout(5,10,10,10,10));
		treeOptionsPanelType.add("left", new JScrollPane(this.m_wsoTypeTree));
		treeOptionsPanelType.add("left", advancedOptionsPanelType);

		JPanel treeAndTypePropertyPanel = new JPanel(new HorizontalLayout());
		treeAndTypePropertyPanel.add("left.nobind.center.top", treeOptionsPanelType);
		treeAndTypePropertyPanel.add("left.nobind.center.top", typePropertyPanel);

		// Panel with all options
		this.panelClassifiedObjectProperty = new JPanel(new BorderLayout());
		this.panelClassifiedObjectProperty.add(treeAndTypePropertyPanel, BorderLayout.CENTER);

    	// add panels as tabs
		this.m_tabbedPanelClassifiedObject = new JTabbedPane();
		// On a tab switch, the status line is cleared and OK is re-evaluated for the selection in
		// the newly shown tab.
		this.m_tabbedPanelClassifiedObject.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				m_statusTextField.setText("");
	            ckeck2LockOKButton();
	            pack();
			}
		});
		this.m_tabbedPanelClassifiedObject.addTab(this.m_classifiedObjectAttributeDisplayName, this.m_pomClassIcon, this.panelClassifiedObjectAttr);
		this.m_tabbedPanelClassifiedObject.addTab(this.m_classifiedObjectPropertyDisplayName, this.m_typeIcon, this.panelClassifiedObjectProperty);
	}

	/**
	 * Lays out the related object card as two tabs: POM attribute at index 0 and type property at
	 * index 1, each with its own relation combo and "any Relation" box.
	 */
	private void createRelatedObjectCardPanel()
	{
		// components for POM Attribute
		JPanel pomClassAttributePanel = new JPanel(new VerticalLayout(5));
		pomClassAttributePanel.add("left", this.m_cbPOMClassAttr);
    	pomClassAttributePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    			this.m_registry.getString("referenceAttributeDialogRelatedObjectPOMAttrTitledBorder.NAME"),
    			TitledBorder.LEFT,
    			TitledBorder.CENTER));

    	// TcRelation for Reference Attribute
		JPanel typeRelationsForReferenceAttributePanel = new JPanel(new VerticalLayout(10));
		typeRelationsForReferenceAttributePanel.add("left", this.m_cbTcRelationsForPOM);
		typeRelationsForReferenceAttributePanel.add("left", this.m_cboxDisableRelation);
    	typeRelationsForReferenceAttributePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    			this.m_registry.getString("referenceAttributeDialogTitledBorderRelatedObjectRelation.NAME", "!!!Relation"),
    			TitledBorder.LEFT,
    			TitledBorder.CENTER));

    	// POM Attribute AND TC Relation
		JPanel refAttributeAndRelationPanel = new JPanel(new VerticalLayout(5,10,10,10,10));
		refAttributeAndRelationPanel.add("left", pomClassAttributePanel);
		refAttributeAndRelationPanel.add("left", typeRelationsForReferenceAttributePanel);

    	// advanced options and tree
		JPanel advancedOptionsPanelRelatedObject = new JPanel(new VerticalLayout(5));
		advancedOptionsPanelRelatedObject.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeTitledBorderAdvancedOptions.NAME", "!!!Advanced options"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));
		advancedOptionsPanelRelatedObject.add("left", this.m_cboxUseRelatedAttributePOMClassItem);

		JPanel treeOptionsPanel = new JPanel(new VerticalLayout(5,10,10,10,10));
		treeOptionsPanel.add("left", new JScrollPane(this.m_pomTreeRelatedObject));
		treeOptionsPanel.add("left", advancedOptionsPanelRelatedObject);

		// Tree with related POM objects AND POM Attributes
		JPanel treeAndRefAttributePanel = new JPanel(new HorizontalLayout());
		treeAndRefAttributePanel.add("left.nobind.center.top", treeOptionsPanel);
		treeAndRefAttributePanel.add("left.nobind.center.top", refAttributeAndRelationPanel);

		// Panel with all options
		this.panelRelatedObjectAttr = new JPanel(new BorderLayout());
		this.panelRelatedObjectAttr.add(treeAndRefAttributePanel, BorderLayout.CENTER);

    	// components for Type Properties AND TcRelations
		JPanel typePropertyPanel = new JPanel(new VerticalLayout(5));
		typePropertyPanel.add("left", this.m_cbRelatedObjectTypeProperties);
		typePropertyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeDialogRelatedObjectTypePropTitledBorder.NAME", "!!!Property"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

    	// TcRelation for Types
		JPanel typeRelationsForReferenceAttributePanelTypes = new JPanel(new VerticalLayout(10));
		typeRelationsForReferenceAttributePanelTypes.add("left", this.m_cbTcRelationsForTypes);
		typeRelationsForReferenceAttributePanelTypes.add("left", this.m_cboxDisableRelationForTypes);
		typeRelationsForReferenceAttributePanelTypes.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeDialogTitledBorderRelatedObjectRelation.NAME", "!!!Relation"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

    	// advanced options
		JPanel advancedOptionsPanelRelatedObjectType = new JPanel(new VerticalLayout(5));
		advancedOptionsPanelRelatedObjectType.add("left", this.m_cboxUseRelatedObjectItemType);
		advancedOptionsPanelRelatedObjectType.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeTitledBorderAdvancedOptions.NAME", "!!!Advanced options"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

		JPanel refAttributeAndRelationPanelTypes = new JPanel(new VerticalLayout(5,10,10,10,10));
		refAttributeAndRelationPanelTypes.add("left", typePropertyPanel);
		refAttributeAndRelationPanelTypes.add("left", typeRelationsForReferenceAttributePanelTypes);

		JPanel treeOptionsPanelTypeTree = new JPanel(new VerticalLayout(5,10,10,10,10));
		treeOptionsPanelTypeTree.add("left", new JScrollPane(this.m_relatedObjectTypeTree));
		treeOptionsPanelTypeTree.add("left", advancedOptionsPanelRelatedObjectType);

    	// add related object components
		JPanel treeAndTypePropertyPanel = new JPanel(new HorizontalLayout());
		treeAndTypePropertyPanel.add("left.nobind.center.top", treeOptionsPanelTypeTree);
		treeAndTypePropertyPanel.add("left.nobind.center.top", refAttributeAndRelationPanelTypes);

		// Panel with all options
		this.panelRelatedObjectProperty = new JPanel(new BorderLayout());
		this.panelRelatedObjectProperty.add(treeAndTypePropertyPanel, BorderLayout.CENTER);

    	// add panels as tabs
		this.m_tabbedPanelRelatedObject = new JTabbedPane();
		// The status line is cleared only when switching to tab 0; tab 1 keeps the property kind
		// text its combo listener wrote.
		this.m_tabbedPanelRelatedObject.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				JTabbedPane pane = (JTabbedPane) e.getSource();
				if (pane.getSelectedIndex() == 0)
					m_statusTextField.setText("");

		    	pack();
			}
		});
		this.m_tabbedPanelRelatedObject.addTab(this.m_relatedObjectAttributeDisplayName, this.m_pomClassIcon, panelRelatedObjectAttr);
		this.m_tabbedPanelRelatedObject.addTab(this.m_relatedObjectPropertyDisplayName, this.m_typeIcon, panelRelatedObjectProperty);
	}

	/**
	 * Places the ICS class tree in the center and the ID checkbox, attribute combo and ID/format
	 * info on the east.
	 */
	private void createICOAttributeCardPanel()
	{
		JPanel icsClassComboBoxPanel = new JPanel();
		icsClassComboBoxPanel.add(this.m_cbAttributesOfTheSelectedNode);
    	icsClassComboBoxPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    			this.m_registry.getString("referenceAttributeTitledBorderICOClassAttributes.NAME", "!!!Attribute"),
    			TitledBorder.LEFT,
    			TitledBorder.CENTER));

		JLabel labelAttributeId = new JLabel( this.m_registry.getString("referenceAttributeICOClassAttributeID.NAME","!!!ID") );
		JLabel labelAttributeType = new JLabel( this.m_registry.getString("referenceAttributeICOClassAttributeFORMAT.NAME","!!!Format") );
		// filled when an attribute is selected
		this.m_labelAttributeIdValue   = new JLabel();
		this.m_labelAttributeTypeValue = new JLabel();

		JPanel labelAttributePanel = new JPanel(new PropertyLayout());
		labelAttributePanel.add("1.1.LEFT.TOP.PREFERRED.PREFERRED", labelAttributeId);
		labelAttributePanel.add("1.2.LEFT.TOP.PREFERRED.PREFERRED", this.m_labelAttributeIdValue);
		labelAttributePanel.add("2.1.LEFT.TOP.PREFERRED.PREFERRED", labelAttributeType);
		labelAttributePanel.add("2.2.LEFT.TOP.PREFERRED.PREFERRED", this.m_labelAttributeTypeValue);

		labelAttributePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				this.m_registry.getString("referenceAttributeTitledBorderICOInfo.NAME", "!!!Info"),
				TitledBorder.LEFT,
				TitledBorder.CENTER));

		JPanel labelAttributeNameCheckBox = new JPanel(new VerticalLayout(10,10,10,10,10));
		labelAttributeNameCheckBox.add("left", this.m_checkBoxDisplayIcoID);
		labelAttributeNameCheckBox.add("left", icsClassComboBoxPanel);
		labelAttributeNameCheckBox.add("left", labelAttributePanel);

		// Tree with all ICS-Classes
		this.panelICOAttr = new JPanel(new BorderLayout());
		this.panelICOAttr.add(new JScrollPane(this.m_g4mTree), BorderLayout.CENTER);
		this.panelICOAttr.add(labelAttributeNameCheckBox, BorderLayout.EAST);
	}

	/**
	 * Show selected attribute in the dialog
	 *
	 * @param attrString
	 *            main type, sub type, item flag and options separated by '@'
	 */
	public void showSelectedReferenceAttr(String attrString, String referenceObjectType, String referenceOptions)
	{
		Debug.println("ICA", "ICADictionaryRefAttributeDialog:showSelectedReferenceAttr()");
		Debug.println("ICA", attrString + " " + referenceObjectType + " " + referenceOptions);

		// Must run before the loop, because the loop compares each action command with
		// m_refAttrMainType set by the split.
		this.splitConcatenatedString(attrString);
		this.m_referenceObjectType = referenceObjectType;
		this.m_referenceOptions = referenceOptions;

		for (Enumeration e = this.radioButtonGroupKindOfReferenceAttr.getElements(); e.hasMoreElements(); )
		{
			JRadioButton rb = (JRadioButton) e.nextElement();
			String refAttrType = rb.getActionCommand();
			if (refAttrType.equals(m_refAttrMainType))
			{
				// The button is enabled just for doClick, so the action listener also runs for the
				// disabled ICO button. Its former enabled state is then restored, and setSelected
				// keeps it selected.
				boolean wasEnabled = rb.isEnabled();
				rb.setEnabled(true);
				rb.doClick();
				rb.setEnabled(wasEnabled);
				rb.setSelected(true);
				break;
			}
		}

		// show components
		CardLayout cl = (CardLayout) (this.cardPanel.getLayout());
		// If the main type matches no card name, CardLayout shows nothing new and none of the
		// branches below runs.
		cl.show(this.cardPanel, this.m_refAttrMainType);

		if (this.m_refAttrMainType.equals(CLASSIFIED_OBJECT_INTERN))
			this.showClassifiedObject(this.m_refAttrSubType, referenceObjectType, referenceOptions);
		else
		if (this.m_refAttrMainType.equals(MASTERFORM_OBJECT_INTERN))
			this.panelWSOMasterformAttr.show(this.m_refAttrSubType, referenceObjectType, referenceOptions);
		else
			if (this.m_refAttrMainType.equals(RELATEDFORM_OBJECT_INTERN))
				this.panelWSORelatedFormAttr.show(this.m_refAttrSubType, referenceObjectType, referenceOptions);
			else
				if (this.m_refAttrMainType.equals(RELATED_OBJECT_INTERN))
					this.showRelatedObject(this.m_refAttrSubType, referenceObjectType, referenceOptions);
				else
					if (this.m_refAttrMainType.equals(ICO_OBJECT_INTERN))
					{
						// For an ICO reference, the G4M tree is expanded to the stored class id.
						// The pending fields are then cleared.
						if (referenceOptions != null && referenceOptions.length() > 0)
						{
							if (referenceObjectType != null && referenceObjectType.length() > 0)
							{
								this.m_g4mTree.expandToClass(m_referenceObjectType, false);
								m_referenceObjectType = null;
								m_referenceOptions = null;
							}
						}
					}
	}

	/**
	 * Show selected classified object attribute in the dialog
	 *
	 * @param attrString
	 *            sub type: Property or Attribute
	 */
	public void showClassifiedObject(String attrString, String referenceObjectType, String referenceOptions)
	{
		if (attrString.equals(TYPE_PROP_INTERN))
		{
			this.m_tabbedPanelClassifiedObject.setSelectedIndex(1);
			if (referenceOptions != null && referenceOptions.length() > 0)
			{
				if (referenceObjectType != null && referenceObjectType.length() > 0)
				{
			    	// Deferred so the card shown by doClick is processed first. loadAllNodes
			    	// expands the whole type tree, so a nested type name can be found by
			    	// setSelectedNode, whose selection then triggers the type listener.
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {

					         // get the root node
						        AIFTreeNode rootNode = m_wsoTypeTree.getRootNode();

						        m_wsoTypeTree.loadAllNodes(rootNode);

						        m_wsoTypeTree.setSelectedNode(m_referenceObjectType);
			    		}
			    	} ) ;
				}
				else
				{
					// Ignored-type case. For example, the class "" with the option "attr_x" leaves
					// one disabled item "attr_x". validateSelection then falls back to the combo
					// text when no descriptor array was ever loaded.
					this.m_cboxSetTypeDisabled.setSelected(true);
					this.m_cboxSetTypeDisabled.setSelected(true);

					this.m_cbWSOTypeProperties.removeAllItems();
					this.m_cbWSOTypeProperties.setPreferredSize(null) ;
					this.m_cbWSOTypeProperties.addItem(referenceOptions);
					this.m_cbWSOTypeProperties.setEnabled(false);

					if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
					{
						this.m_cboxUseItemType.setSelected(true);
						m_refAttrItem = null;
					}

					m_referenceObjectType = null;
					m_referenceOptions = null;
					this.pack();
				}
			}
		}
		else
		{
			this.m_tabbedPanelClassifiedObject.setSelectedIndex(0);
			if (referenceOptions != null && referenceOptions.length() > 0)
			{
				if (referenceObjectType != null && referenceObjectType.length() > 0)
				{
			    	// Selecting the class node fires the POM listener, which reads the
			    	// still-pending m_referenceOptions and m_refAttrItem.
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
							m_wsoPOMTree.setSelectedNode(m_referenceObjectType);
			    		}
			    	} ) ;
				}
				else
				{
					// Ignored-class case: the stored attribute is shown as the only combo entry,
					// and the pending fields are cleared at once since no tree listener will
					// consume them.
					this.m_cboxSetPOMClassDisabled.setSelected(true);

					this.m_cbWSOPOMAttr.removeAllItems();
					this.m_cbWSOPOMAttr.setPreferredSize(null) ;
					this.m_cbWSOPOMAttr.addItem(referenceOptions);
					this.m_cbWSOPOMAttr.setEnabled(false);

					if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
					{
						m_checkboxUseItem.setSelected(true);
						m_refAttrItem = null;
					}

					m_referenceObjectType = null;
					m_referenceOptions = null;

					this.pack();
				}
			}
		}
	}

	/**
	 * Show selected related object attribute in the dialog
	 *
	 * @param attrString
	 *            sub type: Property or Attribute
	 */
	public void showRelatedObject(String attrString, String referenceObjectType, String referenceOptions)
	{
		if (attrString.equals(TYPE_PROP_INTERN))
		{
			this.m_tabbedPanelRelatedObject.setSelectedIndex(1);
			if (referenceOptions != null && referenceOptions.length() > 0)
			{
				if (referenceObjectType != null && referenceObjectType.length() > 0)
				{
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
					        // get the root node
					        AIFTreeNode rootNode = m_relatedObjectTypeTree.getRootNode();

							m_relatedObjectTypeTree.loadAllNodes(rootNode);

							TreeNode node = m_relatedObjectTypeTree.findNode(m_referenceObjectType);
							if (node != null)
								m_relatedObjectTypeTree.setSelectedNode(node);
			    		}
			    	} ) ;
				}
				else
				{
					// Type ignored: the stored property is shown alone in a disabled combo, and
					// the item flag and relation option are applied here, because no tree listener
					// will do it.
					this.m_cbRelatedObjectTypeProperties.removeAllItems();
					this.m_cbRelatedObjectTypeProperties.addItem(referenceOptions);
					this.m_cbRelatedObjectTypeProperties.setEnabled(false);
					this.m_cbRelatedObjectTypeProperties.setPreferredSize(null);

					if (m_refAttrItem != null && m_refAttrItem.equals("Item"))
					{
						m_cboxUseRelatedObjectItemType.setSelected(true);
						m_refAttrItem = null;
					}

	                if (m_refAttrOptionParameter.equals("r") && m_refAttrOptionValue.length() > 0)
	                {
	                	// select relation
	                	this.m_cboxDisableRelationForTypes.setSelected(false);
	                	ComboBoxModel cbm = this.m_cbTcRelationsForTypes.getModel();
	                	cbm.setSelectedItem(m_refAttrOptionValue);
	                	this.m_cbTcRelationsForTypes.setModel(cbm);
	                }
	                else // disable relation options
	                {
	                	this.m_cboxDisableRelationForTypes.setSelected(true);
	                	this.m_cbTcRelationsForTypes.setEnabled(false);
	                }

					this.pack();
				}
			}
		}
		else
		{
			this.m_tabbedPanelRelatedObject.setSelectedIndex(0);
			if (referenceOptions != null && referenceOptions.length() > 0)
			{
				if (referenceObjectType != null && referenceObjectType.length() > 0)
				{
			    	SwingUtilities.invokeLater( new Runnable() {
			    		@Override
			    		public void run() {
							m_pomTreeRelatedObject.setSelectedNode(m_referenceObjectType);
			    		}
			    	} ) ;
				}
		   }
		}
	}

	/**
	 * Stores the selected reference attribute; called by the OK button
	 */
	public boolean validateSelection()
	{
		boolean succeeded = false;

		// temp variables
		String theClass = "";
		int tabIndex;
		int selectedIndex;
		String tmpAttrString;
		// Defaults: isItem "NONE" and an empty relation, which createConcatenatedString drops from
		// the string.
		String isItem = "NONE";
		String relName = "";
		String relOption = "";

		// ------------------
		// ClassifiedObjects
		// ------------------
		if (this.rbClassifiedObjectAttr.isSelected())
		{
			tabIndex = this.m_tabbedPanelClassifiedObject.getSelectedIndex();
			if(tabIndex == 0)
			{
				if(this.isClassifiedObjectAttributeSelectionValid())
				{
			    	try
					{
			    		// A ticked ignore box stores an empty class name, so only the attribute
			    		// name identifies the reference.
			    		if ( !this.m_cboxSetPOMClassDisabled.isSelected() ) theClass = this.m_wsoPOMClass.getClassName();
			    		if (this.m_checkboxUseItem.isSelected()) isItem = "Item";
						selectedIndex = this.m_cbWSOPOMAttr.getSelectedIndex();
						if(selectedIndex >= 0)
						{
							tmpAttrString = this.createConcatenatedString(CLASSIFIED_OBJECT_INTERN, POM_ATTRIBUTE_INTERN, isItem, relOption, relName);
							// The attribute name comes from the sorted attribute list at the
							// combo's index. When that list was never loaded, as in the
							// ignored-class preselection, the combo text is used instead.
							this.m_adminRefAttrPanel.setReferenceAttribute(tmpAttrString,theClass,this.m_wsoTCClassAttr != null ? this.m_wsoTCClassAttr.get(selectedIndex).getAttributeName() : this.m_cbWSOPOMAttr.getSelectedItem().toString());
							succeeded = true;
						}
					}
					catch(TCException e)
					{
						Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
					}
				}
			}
			else if (tabIndex == 1 && this.isClassifiedObjectPropertySelectionValid())
			{
				// The type's string form is stored as the class, and the descriptor's internal
				// name is stored, not the display name shown in the combo.
				if ( !this.m_cboxSetTypeDisabled.isSelected() ) theClass = this.m_wsoTypeComponent.toString();
				if (this.m_cboxUseItemType.isSelected()) isItem = "Item";
				tmpAttrString = this.createConcatenatedString(CLASSIFIED_OBJECT_INTERN, TYPE_PROP_INTERN, isItem, relOption, relName);
				selectedIndex = this.m_cbWSOTypeProperties.getSelectedIndex();
				this.m_adminRefAttrPanel.setReferenceAttribute(tmpAttrString, theClass, this.m_wsoTypePropertyDescriptor != null ? this.m_wsoTypePropertyDescriptor[selectedIndex].getName() : this.m_cbWSOTypeProperties.getSelectedItem().toString());
				succeeded = true;
			}
		}

		// ------------------
		// MasterFormObjects
		// ------------------
		if (this.rbWSOMasterformAttr.isSelected())
		{
			succeeded = this.panelWSOMasterformAttr.validateSelection();
		}

		// --------------------
		// RelatedFormObjects
		// --------------------
		if(this.rbWSORelatedFormAttr.isSelected())
		{
			succeeded = this.panelWSORelatedFormAttr.validateSelection();
		}

		// -----------------
		// RelatedObjects
		// -----------------
		if(this.rbRelatedObjectAttr.isSelected())
		{
			try
			{
				tabIndex = this.m_tabbedPanelRelatedObject.getSelectedIndex();
				if ( tabIndex == 0 && this.isRelationObjectPOMAttrValidly())
				{
					theClass = this.m_pomClass.getClassName();
					if (this.m_cboxUseRelatedAttributePOMClassItem.isSelected()) isItem = "Item";
					// The relation prefix is always "r:" here, but createConcatenatedString writes
					// it only when relName is not empty, so with "any Relation" ticked no option
					// token appears.
					relOption = "r:";
					if (this.m_cbTcRelationsForPOM.getItemCount() > 0 && ! this.m_cboxDisableRelation.isSelected())
						relName = tcRelationcomponents[m_cbTcRelationsForPOM.getSelectedIndex()].getTypeName();

					Object object = this.m_cbPOMClassAttr.getSelectedItem();
					tmpAttrString = this.createConcatenatedString(RELATED_OBJECT_INTERN, POM_ATTRIBUTE_INTERN, isItem, relOption, relName);
					this.m_adminRefAttrPanel.setReferenceAttribute(tmpAttrString, theClass, object.toString());
					succeeded = true;
				}
				else if ( tabIndex == 1 && this.isRelatedObjectTypePropertySelectionValid())
				{
					theClass = this.m_relatedObjectTypeComponent.toString();
					if (this.m_cboxUseRelatedObjectItemType.isSelected()) isItem = "Item";
					relOption = "r:";
					if (this.m_cbTcRelationsForTypes.getItemCount() > 0 && ! this.m_cboxDisableRelationForTypes.isSelected())
						relName = tcRelationcomponents[m_cbTcRelationsForTypes.getSelectedIndex()].getTypeName();

					tmpAttrString = this.createConcatenatedString(RELATED_OBJECT_INTERN, TYPE_PROP_INTERN, isItem, relOption, relName);
					selectedIndex = this.m_cbRelatedObjectTypeProperties.getSelectedIndex();
					// The stored value is the internal property name found at the combo's index in
					// m_relatedObjectTypePropertyDescriptor.
					this.m_adminRefAttrPanel.setReferenceAttribute(tmpAttrString,theClass,this.m_relatedObjectTypePropertyDescriptor[selectedIndex].getName());
					succeeded = true;
				}
			}
			catch(TCException e)
			{
				Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
			}
		}

		// ------------------------
		// IcoAttributeReference
		// ------------------------
		if(this.rbICOAttr.isSelected())
		{
			if(this.isICORefAttrValidly())
			{
				// contains ICS class id
				theClass = this.m_ICSAdminClass.getId();
				String attrId;
				selectedIndex = this.m_cbAttributesOfTheSelectedNode.getSelectedIndex();
				if(this.m_checkBoxDisplayIcoID.isSelected())
				{
					// special id: display the ICO id
					attrId = String.valueOf(-599);
				}
				else
				{

					// contains ICS attribute id of the selected class
					attrId = String.valueOf(this.m_ICSAdminClassAttribute[selectedIndex].getAttributeId());

				}

				// For ICO_OBJECT_INTERN, createConcatenatedString ignores the other arguments, so
				// the string is just "IcoObject".
				tmpAttrString = this.createConcatenatedString(ICO_OBJECT_INTERN, POM_ATTRIBUTE_INTERN, isItem, relOption, relName);

				this.m_adminRefAttrPanel.setReferenceAttribute(tmpAttrString, theClass, attrId);
				succeeded = true;
			}
		}

		return succeeded;
	}

	/**
	 * Check if the dialog contains a valid selection
	 */
	public boolean isClassifiedObjectAttributeSelectionValid()
	{
		boolean succeeded = true;

		if (this.m_cbWSOPOMAttr == null || this.m_cbWSOPOMAttr.getItemCount() <= 0)
		{
			this.showNoneAttributeSelectedMessageBox();
			succeeded = false;
		}

		return succeeded;
	}

	/**
	 * Check if the dialog contains a valid selection
	 */
	public boolean isClassifiedObjectPropertySelectionValid()
	{
		boolean succeeded = true;

		if (this.m_cbWSOTypeProperties == null || this.m_cbWSOTypeProperties.getItemCount() <= 0)
		{
			this.showNoneAttributeSelectedMessageBox();
			succeeded = false;
		}

		return succeeded;
	}

	/**
	 * Check if the dialog contains a valid selection
	 */
	public boolean isRelationObjectPOMAttrValidly()
	{
		boolean succeeded = true;

		if (this.m_cbPOMClassAttr == null || this.m_cbPOMClassAttr.getItemCount() <= 0)
		{
			this.showNoneAttributeSelectedMessageBox();
			succeeded = false;
		}

		return succeeded;
	}

	/**
	 * Check if the dialog contains a valid selection
	 */
	public boolean isRelatedObjectTypePropertySelectionValid()
	{
		boolean succeeded = true;

		if (this.m_cbRelatedObjectTypeProperties == null || this.m_cbRelatedObjectTypeProperties.getItemCount() <= 0)
		{
			this.showNoneAttributeSelectedMessageBox();
			succeeded = false;
		}

		return succeeded;
	}

	/**
	 * Check if the dialog contains a valid selection
	 */
	public boolean isICORefAttrValidly()
	{
		boolean succeeded = true;

		if (this.m_cbAttributesOfTheSelectedNode == null || this.m_cbAttributesOfTheSelectedNode.getItemCount() <= 0)
		{
			this.showNoneAttributeSelectedMessageBox();
			succeeded = false;
		}

		return succeeded;
	}

	/**
	 * Checks whether the primary type of the given class is classifiable
	 */
	public boolean isPOMClassClassifiable(String classType)
	{
		boolean isClassifiable = false;

		try
		{
			TCComponentType pomObjectType = this.m_adminContext.getSession().getTypeService().findPrimaryTypeByClass(classType);
			if (pomObjectType == null) return isClassifiable;

			isClassifiable = pomObjectType.isClassifiable();
		}
		catch(Exception e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		}
		return isClassifiable;
	}

	/**
	 * Checks whether the type is listed in the ICS_classifiable_types preference
	 */
	public boolean isTypePropertyClassifiable(String typeProperty)
	{
        boolean isClassifiable = false;

        String[] classifiableTypes = this.m_adminContext.getSession().getPreferenceService().getStringArray(4, "ICS_classifiable_types", null);
        if (classifiableTypes != null && classifiableTypes.length > 0)
        {
            for (String type : classifiableTypes)
                if (type.equals(typeProperty))
                {
                	isClassifiable = true;
                	break;
                }
        }

		return isClassifiable;
	}

	/**
	 * Posted to the dialog's owner window with the registry message, or its fallback text.
	 */
	public void showNoneAttributeSelectedMessageBox()
	{
		MessageBox.post(this.getOwner()
				,this.m_registry.getString("referenceAttributeSelectionErrorMessage.MSG", "!!!None Attribute selected!")
				,"Error"
				,MessageBox.ERROR);
	}

	/**
	 * Shows the attributes of the given ICS class. It resets the combo, labels and ID checkbox,
	 * then fills the combo in array order. With a pending option, it selects the attribute with
	 * that id or ticks the ID box for -599. Otherwise the labels show the first attribute. A null
	 * class or no attributes leave everything disabled.
	 */
	public void setComboBoxAttributesForAnICOAttribute(com.teamcenter.rac.kernel.ics.ICSAdminClass icsAdminClass)
	{
		try
		{
			this.m_cbAttributesOfTheSelectedNode.removeAllItems();
			this.m_cbAttributesOfTheSelectedNode.setPreferredSize(new Dimension(140, 20));
			this.m_cbAttributesOfTheSelectedNode.setEnabled(false);

			this.m_checkBoxDisplayIcoID.setSelected(false);
			this.m_checkBoxDisplayIcoID.setEnabled(false);

			this.m_labelAttributeIdValue.setText("");
			this.m_labelAttributeTypeValue.setText("");

			this.m_ICSAdminClass = icsAdminClass;
			if (this.m_ICSAdminClass != null)
			{
				this.m_ICSAdminClassAttribute = this.m_ICSAdminClass.getAttributes();
				if (this.m_ICSAdminClassAttribute != null && this.m_ICSAdminClassAttribute.length > 0)
				{
					this.m_cbAttributesOfTheSelectedNode.setEnabled(true);
					for (com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute attr : m_ICSAdminClassAttribute)
						this.m_cbAttributesOfTheSelectedNode.addItem(attr.getName());
					this.m_cbAttributesOfTheSelectedNode.setPreferredSize(null) ;

					if (this.m_referenceOptions != null)
					{
						// The pending option must be a decimal id. Text that fails to parse
						// throws, and the outer catch logs it, which skips the pack and leaves the
						// pending fields set.
						int mReferenceOptions = Integer.parseInt(m_referenceOptions);
	    	            for(int o = 0; o < this.m_ICSAdminClassAttribute.length; ++o)
	    	            {
	    	            	// This check sits inside the loop but does not depend on o, so -599
	    	            	// matches on the first pass, which the length check above guarantees
	    	            	// to exist.
	    	            	if (mReferenceOptions == -599)
	    	            	{
	    	            		this.m_checkBoxDisplayIcoID.setSelected(true);
		    	            	break;
	    	            	}
	    	            	else
	    	            		if (mReferenceOptions == this.m_ICSAdminClassAttribute[o].getAttributeId())
		    	            	{
		    	            		this.m_cbAttributesOfTheSelectedNode.setSelectedIndex(o);
		    	            		break;
		    	            	}
	    	            }

						m_referenceOptions = null;
	                	m_referenceObjectType = null;
					}
					else
					{
						// Without a pending id the combo's first item is shown, so the labels are
						// filled from entry 0 to match it.
						this.m_labelAttributeIdValue.setText( Integer.toString(this.m_ICSAdminClassAttribute[0].getAttributeId()) );
						this.m_labelAttributeTypeValue.setText( this.m_ICSAdminClassAttribute[0].getFormat1().getDisplayString() );
					}

					// The ID checkbox becomes available only when the class has at least one
					// attribute.
					this.m_checkBoxDisplayIcoID.setEnabled(true);
				}
			}

			this.pack();
		}
		catch(Exception e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		}
	}

	/**
	 * get String of a type property
     *
     *  Unknown = 0;
     *  POMAttr = 1;
     *  POMRef = 2;
     *  TCRel = 3;
     *  CompoundProp = 4;
     *  RuntimeProp = 5;
	 */
	public String getTypeOfMasterformProperty(int propType)
	{
		String typeProperty = null;

    	switch(propType)
    	{
	    	case 0: typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfUnknown.NAME", "!!!Unknown");
	    	        break;
	    	case 1:
	    		typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfPOMAttr.NAME", "!!!POM Attribute");
	    	        break;
	    	case 2:
	    		typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfPOMRef.NAME", "!!!POM Reference");
	    	        break;
	    	case 3:
	    		typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfTCRel.NAME", "!!!Tc Relation");
	    	        break;
	    	case 4:
	    		typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfCompoundProp.NAME", "!!!Compound Property");
	    	        break;
	    	case 5:
	    		// Runtime properties get a second registry text appended to their name, with no
	    		// space added between the two.
	    		typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfRuntimeProp.NAME", "!!!Runtime Property") +
	    			this.m_registry.getString("referenceAttributeTypePropertyfRuntimeProp.TXT", "!!!-> not searchable!");
	    	        break;
	    	default:
	    		typeProperty = this.m_registry.getString("referenceAttributeTypePropertyfUnknown.NAME", "!!!Unknown");;
    	}

    	return typeProperty;
	}

	/**
	 * Returns only the displayable property descriptors
	 */
	public TCPropertyDescriptor[] getDisplayablePropertyDescriptors(TCPropertyDescriptor[] tcPropertyDescriptors)
	{
		TCPropertyDescriptor[] tcPropertyDescriptorsDisplayable = null;
		if (tcPropertyDescriptors != null && tcPropertyDescriptors.length > 0)
		{
			int displayableProps = 0;
			for (TCPropertyDescriptor descriptor : tcPropertyDescriptors)
				if (descriptor.isDisplayable()) displayableProps++;

			tcPropertyDescriptorsDisplayable = new TCPropertyDescriptor[displayableProps];
			int tmp = 0;

			for (TCPropertyDescriptor descriptor : tcPropertyDescriptors)
			{
				if (descriptor.isDisplayable())
				{
					tcPropertyDescriptorsDisplayable[tmp] = descriptor;
					tmp += 1;
				}
			}
		}
		return tcPropertyDescriptorsDisplayable;
	}

	/**
	 * Creates a String which contains all information about an reference attribute
	 */
	public String createConcatenatedString(String refAttrType, String theClassificationStructure, String isItem, String relOption, String relName)
	{
		String p1 = "@";
		String tempString[] = new String[4];
		String attrString = "";

		// Empty slots add nothing to the joined result, which is how unused tokens are left out.
		for (int i = 0; i < tempString.length; tempString[i] = "", i++);
		if (!refAttrType.equals(ICO_OBJECT_INTERN))
		{
			// A relation name forces all four tokens, so the item slot appears even as "NONE" to
			// keep the relation in the fourth position.
			if (!relName.equals(""))
			{
				tempString[3] = p1 + relOption + relName;
				tempString[2] = p1 + isItem;
				tempString[1] = p1 + theClassificationStructure;
			}
			else
			{
				// With no relation and no item flag, only the Property sub type is written;
				// Attribute is left out because splitConcatenatedString reads a missing sub type
				// as "" and the show methods treat anything but Property as tab 0.
				if (isItem.equals("NONE"))
				{
					if (theClassificationStructure.equals("Property"))
						tempString[1] = p1 + theClassificationStructure;
				}
				else
				{
					tempString[2] = p1 + isItem;
					tempString[1] = p1 + theClassificationStructure;
				}
			}
		}
		tempString[0] = refAttrType;

		// get complete string
		for (int i = 0; i < tempString.length; i++)
			attrString = attrString + tempString[i];

		return attrString;
	}

	// split concatenated String to get single informations
	public void splitConcatenatedString(String attrString)
	{
		this.m_refAttrOptionParameter = "";
		this.m_refAttrOptionValue = "";

		Tokenizer tok = new Tokenizer(attrString,'@',false);
		try
		{
			this.m_refAttrMainType = tok.nextToken();
			if (this.m_refAttrMainType != null)
				this. m_refAttrMainType = this. m_refAttrMainType.trim();
			else
				this. m_refAttrMainType = "";

			// get sub_type
			this.m_refAttrSubType = tok.nextToken();
			if (this.m_refAttrSubType != null)
				this. m_refAttrSubType = this. m_refAttrSubType.trim();
			else
				this. m_refAttrSubType = "";

			// Item
			this.m_refAttrItem = tok.nextToken();
			if (this.m_refAttrItem != null)
				this. m_refAttrItem = this. m_refAttrItem.trim();
			else
				this. m_refAttrItem = "";

			String options = tok.nextToken();
			if (options != null)
			{
				options = options.trim();

				int index;
				// The colon must have at least one character before it. For example, "r:" gives
				// "r" and "", while ":x" or an option with no colon leaves both option fields
				// empty.
				if ((index = options.indexOf(":")) > 0)
				{
					this.m_refAttrOptionParameter = options.substring(0,index);
					this. m_refAttrOptionValue = options.substring(index+1,options.length());
				}
			}
		}
		catch(Exception e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
		}
	}

	/**
	 * Gives package code the status line of this dialog.
	 */
	JTextField getStatusTextField()
	{
        return	this.m_statusTextField;
	}

	/**
	 * Re-evaluates OK for the visible classified object tab. Tab 0 asks isPOMClassClassifiable for
	 * the selected POM class. Tab 1 checks the selected type's label against the
	 * ICS_classifiable_types preference. With no selection in the active tab, OK keeps its current
	 * state.
	 */
	public void ckeck2LockOKButton()
	{
    	try
    	{
        	TCClass pomClass = null;
             if (this.m_tabbedPanelClassifiedObject.getSelectedIndex() == 0)
             {
                 // get the currently selected node
                 pomClass = this.m_wsoPOMTree.getSelectedClass();
                 if (pomClass != null)
                 {
                	 if (! isPOMClassClassifiable(pomClass.getClassName()))
                	 {
    					m_cbWSOPOMAttr.setEnabled(false);
    					m_buttonApply.setEnabled(false);
    					m_statusTextField.setText( m_registry.getString("referenceAttributeNotClassifiableClassMessage.MSG", "!!!The selected class is not classifiable!") );
                	 }
                	 else
                	 {
                		 m_buttonApply.setEnabled(true);
                	 }
                 }
             }

             else
             {

                 // get the currently selected node
     	        AIFTreeNode rootNode = m_wsoTypeTree.getSelectedNode();
     	        if (rootNode != null)
     	        {
     	        	String typeName = rootNode.getUserObject().toString();
     	        	if (! isTypePropertyClassifiable(typeName))
	               	 {
	    				 m_cbWSOTypeProperties.setEnabled(false);
	    				 m_buttonApply.setEnabled(false);
	    				 m_statusTextField.setText( m_registry.getString("referenceAttributeNotClassifiableTypeMessage.MSG", "!!!The selected type is not classifiable!") );
	               	 }
     	        	else
     	        	{
                		 m_buttonApply.setEnabled(true);
                 	}
     	        }
             }
    	}
    	catch(TCException e)
    	{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
    	}
	}

	/**
	 * Swaps in a locking glass pane and remembers the previous one, so unlockUI can restore it.
	 * Calls must be paired, because a second lockUI would save the locking pane as the one to
	 * restore.
	 */
	public void lockUI()
	{
		m_oldGlassPane = this.getGlassPane();
		JPanel glassPane = UIOperation.createLockingGlassPane();
        m_oldGlassPane.setVisible(false);
        this.setGlassPane(glassPane);
        glassPane.setVisible(true);
	}

	/**
	 * Hides the current glass pane and puts back the saved one; it does nothing if lockUI was
	 * never called.
	 */
	public void unlockUI()
	{
		if (m_oldGlassPane != null)
		{
			this.getGlassPane().setVisible(false);
			this.setGlassPane(m_oldGlassPane);
		}
	}

	public void setStatusText(String strStatus)
	{
		m_statusTextField.setText(strStatus);
	}

	public TCSession getSession()
	{
		return this.m_adminContext.getSession();
	}

	/**
	 * Forwards the three values unchanged to the owning panel, in the same form validateSelection
	 * uses.
	 */
	public void setReferenceAttribute(String referenceString,String referenceProperty,String referenceAttribute){
		this.m_adminRefAttrPanel.setReferenceAttribute(referenceString,referenceProperty,referenceAttribute);
	}

	/**
	 * Rebuilds the classified object POM attribute list. When the "use Item" box is ticked and the
	 * selected class is an ItemRevision class, it loads the displayable attributes of the matching
	 * item class instead. The attributes are sorted before they are added, so the combo index
	 * stays aligned with m_wsoTCClassAttr. A TCException unticks and disables "use Item".
	 */
	protected void updatePOMAttributeComboBox()
	{
		this.m_cbWSOPOMAttr.removeAllItems();
		try
		{
			if (isClassTypeOf(this.getSession(),this.m_wsoPOMClass,"ItemRevision") && this.m_checkboxUseItem.isSelected())
			{
				// The item class name is the revision class name up to its last "Revision". For
				// example, "ItemRevision" gives "Item" and "PartRevision" gives "Part".
				String className = this.m_wsoPOMClass.getClassName().substring(0, this.m_wsoPOMClass.getClassName().lastIndexOf("Revision"));
				TCClass tcc = null;
				if (className != null)
				{
					tcc = this.getSession().getClassService().find(className);
					if (tcc != null)
						m_wsoTCClassAttr = tcc.getTCDisplayableAttributes();
				}
			}
			else
				m_wsoTCClassAttr = this.m_wsoPOMClass.getTCDisplayableAttributes();

			if (m_wsoTCClassAttr != null && (!m_wsoTCClassAttr.isEmpty()))
			{
				// Sorting happens before the combo is filled, and validateSelection indexes this
				// same sorted list.
				Collections.sort(m_wsoTCClassAttr);
				for (TCAttribute tcAttribute : m_wsoTCClassAttr)
					this.m_cbWSOPOMAttr.addItem(tcAttribute.getAttributeName());
				this.m_cbWSOPOMAttr.setPreferredSize(null) ;
				this.pack();
			}
			else
			{
				// With nothing to list, the combo goes back to its fixed empty size and is
				// disabled.
				this.m_cbWSOPOMAttr.setPreferredSize(new Dimension(140, 20));
				this.m_cbWSOPOMAttr.setEnabled(false);
				this.pack();
			}
		}
		catch(TCException e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
			this.m_checkboxUseItem.setSelected(false);
			this.m_checkboxUseItem.setEnabled(false);
		}

	}

	/**
	 * Rebuilds the classified object type property list. When the "use Item" box is ticked and the
	 * type is an item revision type, it lists the displayable properties of its item type. The
	 * array is sorted before filling, so the combo index matches m_wsoTypePropertyDescriptor. Any
	 * exception unticks and disables "use Item".
	 */
	private void updateTypeAttributeComboBox()
	{
		this.m_cbWSOTypeProperties.removeAllItems();
		try
		{
			TCPropertyService tps = this.m_adminContext.getSession().getPropertyService();

			if ( (Object) m_wsoTypeComponent instanceof TCComponentItemRevisionType && this.m_cboxUseItemType.isSelected() )
			{
				TCComponentItemType tcItemType = ((TCComponentItemRevisionType) (Object) m_wsoTypeComponent).getItemType();
				if (tcItemType != null)
				{
					TCPropertyDescriptor[] tcPropertyDescriptors = tps.getAllPropertyDescriptions(tcItemType);
					m_wsoTypePropertyDescriptor	= getDisplayablePropertyDescriptors(tcPropertyDescriptors);
				}
			}
			else
			{
				TCPropertyDescriptor[] tcPropertyDescriptors = tps.getAllPropertyDescriptions(m_wsoTypeComponent);
				m_wsoTypePropertyDescriptor	= getDisplayablePropertyDescriptors(tcPropertyDescriptors);
			}

			if (m_wsoTypePropertyDescriptor != null && m_wsoTypePropertyDescriptor.length > 0)
			{
				// ArraySorter.sort reorders the array in place before the names are added, so the
				// item order and the array order match.
				ArraySorter.sort(m_wsoTypePropertyDescriptor);

				for (TCPropertyDescriptor descriptor : m_wsoTypePropertyDescriptor)
					this.m_cbWSOTypeProperties.addItem(descriptor.getDisplayName());

				this.m_cbWSOTypeProperties.setPreferredSize(null) ;
				this.pack();
			}
			else
			{
				this.m_cbWSOTypeProperties.setPreferredSize(new Dimension(140, 20));
				this.m_cbWSOTypeProperties.setEnabled(false);
				this.pack();
			}
		}
		catch(Exception e)
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
			this.m_cboxUseItemType.setSelected(false);
			this.m_cboxUseItemType.setEnabled(false);
		}

	}

	/**
	 * Checks whether or not a source class is of type target class or a flavor of that class.
	 *
	 */
	public boolean isClassTypeOf( TCSession session , TCClass classToCheck , String className )
	{
		try
		{
			TCClassService classService  = session.getClassService();
			if ( classService == null )
				return false;

			TCClass classObject = classService.find( className );
			if ( classObject == null )
				return false;

			TCClass superclass = classObject.getSuperClass();

			if( !classObject.isSubclass( classToCheck ) && !classToCheck.isEquals( superclass ) && !classToCheck.isEquals( classObject ) )
					return false;
			else
				return true;
		}
		catch ( TCException e )
		{
			Logger.getLogger(ICADictionaryRefAttributeDialog.class).error(e.getLocalizedMessage(),e);
			return false;
		}
	}

}
