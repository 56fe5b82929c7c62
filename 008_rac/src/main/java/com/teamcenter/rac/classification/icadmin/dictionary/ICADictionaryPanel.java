/*
 * Builds and drives a Swing editor for one classification dictionary attribute: a split pane whose
 * left side holds ID, name, two format and unit blocks with default and min/max sub-panels,
 * descriptive text, configuration, encryption, shared-site, reference and optimization controls,
 * and whose right side holds a table pane. Loading runs through setForm, which loads the attribute
 * by ID into m_attr and then copies its values into the widgets with setValuesInUI. Saving runs
 * the other way in saveAttributeValues, which validates and writes widget values back into m_attr
 * and returns true when the save must stop. The dictionary context's mode drives what is editable:
 * modeChanged, enableUnit2 and the format buttons open editing in modes 4 and 8, and setForm
 * refuses to load in those modes. Localized text is gathered from the localize elements into
 * service structs, and the loaded attribute component is published as the panel's selection.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.HorizontalSplitPane;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.common.commands.G4MExportTranslationsHandler;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubPanel;
import com.teamcenter.rac.classification.icadmin.ICAConfigLevelCombo;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.classification.icadmin.ICAdminReferenceAttributePanel;
import com.teamcenter.rac.classification.icadmin.InterfaceICAdminUI;
import com.teamcenter.rac.classification.icadmin.hierarchy.commands.ICAListAttributeValuesCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Admin panel for displaying and editing classification dictionary attributes.
 * 
 */
public class ICADictionaryPanel extends AbstractICAdminSubPanel 
	implements InterfaceG4MModeListener, InterfaceG4MTextFieldUser, FocusListener, InterfaceICAdminUI, ActionListener, ItemListener,
	ISelectionProvider, com.teamcenter.rac.classification.common.InterfaceG4MTabbedChild
{
	/**
	 * Holds the JFace selection listeners for this Swing panel; add and remove delegate to it, and
	 * getSelection builds its own selection rather than asking the helper.
	 */
	private SwingRCPSelectionHelper m_selectionHelper = new SwingRCPSelectionHelper(this);
	/** The admin application's tabbed pane holding this panel, set when the tab is added. */
	private com.teamcenter.rac.classification.common.G4MTabbedPane m_tabbedContainer;
	/**
	 * Stays -1 until setTabbedContainerInfo is called; nothing else in this class writes it.
	 */
	private int m_tabbedContainerIndex = -1;

	/**
	 * Both values are stored together so getTabbedContainer and getTabbedContainerIndex always
	 * describe the same placement.
	 */
	public void setTabbedContainerInfo(com.teamcenter.rac.classification.common.G4MTabbedPane tabPane, int indexInContainer)
	{
		m_tabbedContainer = tabPane;
		m_tabbedContainerIndex = indexInContainer;
	}

	/**
	 * The tabbed pane of the admin application holding this panel, or null while the panel is not
	 * in one.
	 */
	public com.teamcenter.rac.classification.common.G4MTabbedPane getTabbedContainer()
	{
		return m_tabbedContainer;
	}

	/** This panel's tab index in {@link #getTabbedContainer()}, -1 if not in one. */
	public int getTabbedContainerIndex()
	{
		return m_tabbedContainerIndex;
	}
	/**
	 * Supplies the attribute, the mode and the new-attribute ID; the constructor registers this
	 * panel with it as both its dictionary panel and a mode listener.
	 */
	private ICADictionaryContext    m_dictionaryContext;
	private ICAdminContext          m_adminContext;
	private Registry                m_registry;
	private JSplitPane				m_mainSplitPane;
	/**
	 * The one attribute object this panel edits, taken from the dictionary context at
	 * construction. setForm reloads it in place by ID, setTextFieldProperty and
	 * saveAttributeValues write into it, and clear only blanks the widgets, not this object.
	 */
	private ICSAdminAttribute		m_attr;
	private ICAdminGSPanel 			m_gsPanel;
	
	private JTextField 				m_idField;
	private JLabel                  m_usageIndicator;
	private G4MButton               m_listAttrValues;
	/**
	 * One vector instance is kept for the panel's life: the shared-site panel is built around it,
	 * askSharedSites fills it on load, clear empties it, and save hands it back to the attribute.
	 */
	private Vector 					m_sharedSites;
	private G4MLocalizeTextElement	m_nameField;
	private G4MLocalizeTextElement	m_shortField;
	private G4MLocalizeTextElement	m_annotField;
	
	private G4MLocalizeTextElement m_descriptionArea;
	private G4MLocalizeTextElement	m_comArea;
	private G4MLocalizeTextElement 	m_user1Field;
	private G4MLocalizeTextElement 	m_user2Field;
	private G4MTextField 			m_unit1Field;
	/**
	 * The two format buttons are sister buttons that keep equal widths; the first one paints the
	 * required marker.
	 */
	private SisterButton           m_format1Button;
	/**
	 * Working copy of the first format. Load, clear and assignFormat replace it, the button gets
	 * the same object, and m_attr only receives it on save.
	 */
	private ICSFormat 				m_format1;
	private G4MTextField 			m_unit2Field;
	private SisterButton           m_format2Button;
	private ICSFormat 				m_format2;
	private JCheckBox				m_encrypted;
	private JLabel                  m_select1Label;
	private JLabel                  m_select2Label;
	/**
	 * Registry text shown, underlined, in a unit label whenever no unit is set.
	 */
	private String                  m_selectText;
	private String                  m_noDefText;
	private JCheckBox               m_optimizationAttributeCheckBox;
	/**
	 * Unit menus for the metric and non-metric blocks; each holds the unit definition selected for
	 * its block, which getUnitValue turns into a unit ID.
	 */
	private ICADictionaryUnitSystemMenu m_panelMenuStuff1;
	private ICADictionaryUnitSystemMenu m_panelMenuStuff2;
	/**
	 * Holds the message for the step that failed while parsing or loading an ID, so the shared
	 * catch block can report it.
	 */
	private String                  m_idFieldErrorMsg;
	/**
	 * Created on first use of the list-values button and then reused.
	 */
	private ICAListAttributeValuesCommand m_listValuesCommand;
	private ICAdminReferenceAttributePanel m_referenceAttributePanel;
	private ICADefaultValuePanel	m_defaultValue1;
	private ICADefaultValuePanel	m_defaultValue2;
	private ICAMinMaxValuePanel	    m_minmaxValue1; 
	private ICAMinMaxValuePanel     m_minmaxValue2; 
	private ICADictionaryTablePane  m_icaDictionaryTablePane;

	private ICAttributeMetadataPanel m_extendedMetadata;
	/**
	 * A non-empty array switches the layout to a header plus two tabs and creates the extended
	 * metadata panel; null or empty keeps the single scrolled form and m_extendedMetadata stays
	 * null.
	 */
	private String[] m_extendedMetadataProperties;
	public static boolean m_isLocalizationEnabled  = true;
	/**
	 * Component looked up by the attribute's POM UID on load; it is the object that localized
	 * values are loaded from and reported against, and the selection this panel provides. It is
	 * set back to null when that lookup fails.
	 */
	private TCComponent m_adminAttrComponent = null;
	private ICAConfigLevelCombo m_configOptions;
	//locale values of the dictionary attribute properties
	public static HashMap<String,NameValueLocaleStruct[]> m_dictionaryAttrLocaleValues = new HashMap<String,NameValueLocaleStruct[]>();
	// Used for debugging
	private static final Logger logger = Logger.getLogger(ICADictionaryPanel.class);
    /**
     * Turns on debug logging for this class when the debug switch with this class name is on and
     * the logger is not already at debug level.
     */
    static
    {
        if (Debug.isOn("ICADictionaryPanel") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    
	/**
	 * The order matters: the shared-site vector must exist before initializeDisplay hands it to
	 * the shared-site panel, and the attribute is cleared only after all widgets exist.
	 */
	public ICADictionaryPanel( ICAdminContext adminContext)
	{
		super(adminContext, 1, "Dictionary");
		m_adminContext = adminContext;
		m_dictionaryContext = m_adminContext.getDictionaryContext();
		m_registry = m_adminContext.getRegistry();
		m_attr = m_dictionaryContext.getICSAdminAttribute();

		try
		{
			// Sizes the vector to the number of available sites; if that lookup fails, a capacity
			// of 10 is used instead, which only affects the initial capacity.
			m_sharedSites = new Vector(AbstractICSAdminObject.getAvailableSites(m_attr.getStub()).size());
		}
		catch (TCException e)
		{
			m_sharedSites = new Vector(10);
		}
		// After the widgets exist, m_attr.clear(false) resets the attribute object without
		// touching the widgets.
		initializeDisplay();
		m_attr.clear(false);
	}
	
	/**
	 * This method initializes the display elements. The method is invoked at
	 * the constructor.
	 * 
	 */
	private void initializeDisplay()
	{
	    // Any exception while building is only logged, so a failure part way leaves a partly built
	    // panel whose later fields may be null.
	    try
        {
            setLayout(new BorderLayout());
            m_mainSplitPane = new HorizontalSplitPane();
            // When the split pane leaves the component hierarchy, any open format popup is taken
            // down through updatePopupWindow(false), so no popup is left floating over a hidden
            // panel.
            m_mainSplitPane.addAncestorListener(new AncestorListener()
            {  // Clear popup window if needed...
                public void ancestorRemoved(AncestorEvent event)
                {
                    updatePopupWindow(false);
                }

                public void ancestorAdded(AncestorEvent event) {}
                public void ancestorMoved(AncestorEvent event) {}
            }
            );
            
            // A 10-pixel divider with one-touch arrows lets the user collapse either side.
            m_mainSplitPane.setDividerSize(10);
            m_mainSplitPane.setOneTouchExpandable(true);

            JTabbedPane tabbedPane = new JTabbedPane();
            // PropertyLayout places children by constraint strings of the form
            // row.column.horizontal-align.vertical-align.width.height, so each add below names its
            // row through topRow or counter.
            JPanel leftDisplayPanel = new JPanel(new PropertyLayout(10, 10, 10, 10, 10, 10));


            final String labelSuffix = ":";

            Font f = getFont();
            // DialogInput is Java's monospaced logical font; the size follows the panel's own
            // font, and all one-line entry fields share it.
            Font boldFont= new Font("DialogInput", Font.PLAIN, f.getSize());
            
            // The ID field's width and text limit are 11, while checkInput rejects IDs longer than
            // 7 characters.
            m_idField = new G4MTextField("ID", boldFont, 11,
                    /* max text */ 11, /* multi-line */false, /*required*/true,
                    this, true, false);
            // The 63-character limit matches the length check in checkInput; the visible width is
            // only 20 columns.
            m_nameField = new G4MLocalizeTextElement("NAME", boldFont, 63, 20, // OK to enter on small display
                    /* multi-line */ false, /*required*/true, this, m_context, G4MLocalizePopupDialog.DICT_ATTR);
            m_shortField = new G4MLocalizeTextElement("SHORTNAME", boldFont, 15,
                    /* max text */ 15, /* multi-line */false, /*required*/false,
                    this, m_context, G4MLocalizePopupDialog.DICT_ATTR);
            m_annotField = new G4MLocalizeTextElement("ANNOTATION", boldFont, 7,
                    /* max text */ 7, /* multi-line */false, /*required*/false,
                    this, m_context, G4MLocalizePopupDialog.DICT_ATTR);

            m_unit1Field = new G4MTextField("UNIT1", boldFont, 30, 15,
                    /* multi-line */false, /*required*/false, this);
            m_unit2Field = new G4MTextField("UNIT2", boldFont, 30, 15,
                    /* multi-line */false, /*required*/false, this);
            // The second unit field starts read-only; enableUnit2 opens it only in mode 4 when a
            // unit or non-zero second format is present.
            m_unit2Field.setEditable(false);
            
            m_user1Field = new G4MLocalizeTextElement("USER1", boldFont, 80, 20,
                    /* multi-line */ false, /*required*/false, this, m_context, G4MLocalizePopupDialog.DICT_ATTR);
            m_user2Field = new G4MLocalizeTextElement("USER2", boldFont, 80, 20,
                    /* multi-line */ false, /*required*/false, this, m_context, G4MLocalizePopupDialog.DICT_ATTR);

            // The three-exclamation-mark defaults are used only when the registry lacks the key.
            m_selectText = m_registry.getString("icaDictionaryUnitSelectLabel.NAME", "!!!Select Unit");
            m_select1Label = new JLabel("<html><u>" + m_selectText + "</u></html>");
            m_select1Label.setOpaque(true);
            m_select1Label.setFont(RACFonts.DEFAULT_TEXT);
            m_select2Label = new JLabel("<html><u>" + m_selectText + "</u></html>");
            m_select2Label.setOpaque(true);
            m_select2Label.setFont(RACFonts.DEFAULT_TEXT);
            m_noDefText = m_registry.getString("icaDictionaryUnitNoDefinitionLabel.NAME", "!!!No Definition");
            // The prototype value fixes the combo's width from the registry label plus " 10", so
            // the width does not change with its content.
            m_configOptions = new ICAConfigLevelCombo();
            m_configOptions.setPrototypeDisplayValue(m_registry.getString("icaConfigLevel.Name") + " 10");

            // Starts disabled; modeChanged sets its enabled state from the mode.
            m_encrypted = new JCheckBox();
            m_encrypted.setEnabled(false); // sensi will change in correct Mode
            m_encrypted.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Only checking the box is validated; unchecking needs no test.
                    if (!m_encrypted.isSelected())
                        return;
                    boolean ok = false;

                    // Encryption is accepted when the first format is a string and the second is a
                    // string or has format code 0; for example a string first format with an
                    // integer second format is refused.
                    if (getFormat1().isString() &&
                    (getFormat2().isString() || (getFormat2().getFormat() == 0)))
                        ok = true;
                    if (!ok)
                    {
                        MessageBox.post(m_registry.getString("icaDictionaryEncNotSupported.NAME", 
                                "!!!Encryption is supported for String attributes only!"),
                                m_registry.getString("icaDictionaryEncNotSupported.TITLE", "!!!Encryption not supported"), 
                                MessageBox.INFORMATION);
                        // Unchecks the box after the message so a refused state is never kept.
                        m_encrypted.setSelected(false);
                    }
                }
            });

            String verticalBuffer = "";
            BorderLayout bl = new BorderLayout();
            bl.setVgap(10);
            JPanel topPanel = new JPanel(bl); // border
            JComponent panelForReferenceAttribute;
            // Row counter for the left form; each block below increments it before adding, so rows
            // stay consecutive whichever branch placed ID and name.
            int topRow = 0;
            JPanel subPanelForLabels = new JPanel(new PropertyLayout());
            // The property names fetched here are sorted in place by updateDictionaryLabelsID and
            // later shown on the extended metadata tab.
            m_extendedMetadataProperties = m_attr.getExtendedMetadataPropertyNames();
            
            // With extended metadata, ID and name go into a header above the tabs so they stay
            // visible on both tabs; without it they are the first two rows of the left form.
            if(m_extendedMetadataProperties != null && m_extendedMetadataProperties.length > 0)
            {
                // Registers display names for the extended properties before any widgets are
                // built.
                updateDictionaryLabelsID();
                
                topPanel.setMinimumSize( new Dimension(0,0));
                //Dictionary ID label above Name and Shortname label
                int counter =1;
                // The header starts with an empty label row as spacing, then puts ID, list button
                // and usage text in row 2 and the name in row 3.
                subPanelForLabels.add(counter+".1.RIGHT.CENTER.PREFERRED.PREFERRED",new JLabel(verticalBuffer));
                counter++;
                JLabel idTitle = new JLabel(m_registry.getString("icaDictionaryIdLabel.NAME")+labelSuffix);
                m_usageIndicator = new JLabel(verticalBuffer);
                m_listAttrValues = new G4MButton(m_adminContext, "ica.dictionary.listAttributeValues", false, this);

                subPanelForLabels.add(counter+".1.RIGHT.CENTER.PREFERRED.PREFERRED", idTitle);
                subPanelForLabels.add(counter+".2.LEFT.CENTER.PREFERRED.PREFERRED", m_idField);
                subPanelForLabels.add(counter+".3.LEFT.CENTER.PREFERRED.PREFERRED", m_listAttrValues.getButton());
                subPanelForLabels.add(counter+".4.LEFT.CENTER.PREFERRED.PREFERRED", m_usageIndicator);
                counter++;
                JLabel nameTitle = new JLabel(m_registry.getString("icaDictionaryNameLabel.NAME") + labelSuffix);
                subPanelForLabels.add(counter+".1.RIGHT.CENTER.PREFERRED.PREFERRED", nameTitle);
                subPanelForLabels.add(counter+".2.LEFT.CENTER.PREFERRED.PREFERRED", m_nameField);
                counter++;
                JLabel dummyBuffer = new JLabel();
                subPanelForLabels.add(counter+".1.RIGHT.CENTER.PREFERRED.PREFERRED", dummyBuffer);
                
            }
            else
            {
                // In this branch ID takes row 1 and name row 2, so the rows that follow start at
                // 3.
                topRow++;

                JLabel idTitle = new JLabel(m_registry.getString("icaDictionaryIdLabel.NAME") + labelSuffix);
                m_usageIndicator = new JLabel(verticalBuffer);
                m_listAttrValues = new G4MButton(m_adminContext,
                        "ica.dictionary.listAttributeValues",
                        false,
                        this);

                leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", idTitle);
                leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_idField);
                leftDisplayPanel.add(topRow + ".3.LEFT.CENTER.PREFERRED.PREFERRED", m_listAttrValues.getButton());
                leftDisplayPanel.add(topRow + ".4.LEFT.CENTER.PREFERRED.PREFERRED", m_usageIndicator);
                
                topRow++;
                JLabel nameTitle = new JLabel(m_registry.getString("icaDictionaryNameLabel.NAME") + labelSuffix);
                leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", nameTitle);
                leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_nameField);
            }

            // Short name and annotation rows appear in both layouts.
            topRow++;
            JLabel shortTitle = new JLabel(m_registry.getString("icaDictionaryShortLabel.NAME") + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", shortTitle);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_shortField);
            
            topRow++;
            JLabel annotTitle = new JLabel(m_registry.getString("icaDictionaryAnnotLabel.NAME") + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", annotTitle);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_annotField);
            
            topRow++;
            
            // An empty label fills the first column so the titled format block sits in the second
            // column.
            JLabel format1Spacer = new JLabel("");
            
            // set up engineering format
            JPanel format1CenterPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
            // Created with no sister yet; it is linked to the second button after that one exists.
            m_format1Button = new SisterButton(m_adminContext, null, /*is mandatory*/true);
            
            format1CenterPanel.add("left.bind.center.center", m_format1Button);
            
            JPanel format1CenterBottomPanel = new JPanel( new VerticalLayout());
            
            JPanel format1BottomPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
            
            // The format block's own grid: row 1 format button, row 2 unit menu, row 3 default
            // value, with min/max stacked below it.
            format1BottomPanel.add("1.1.LEFT.TOP.PREFERRED.PREFERRED",
                    new JLabel(m_registry.getString("icaDictionaryFormatLabel.NAME")));
            format1BottomPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", format1CenterPanel);
            // The metric menu gets the metric unit field first and the non-metric field second;
            // the non-metric menu gets them in the reverse order.
            m_panelMenuStuff1 = new ICADictionaryUnitSystemMenu( m_adminContext, m_unit1Field, m_unit2Field, m_select1Label,"metric");
            format1BottomPanel.add("2.1.LEFT.TOP.PREFERRED.PREFERRED",
                    new JLabel(m_registry.getString("icaDictionaryUnitLabel.NAME", "!!!Unit")));
            format1BottomPanel.add("2.2.LEFT.BOTTOM.PREFERRED.PREFERRED", m_panelMenuStuff1);
        
            // Index 0 ties this default-value panel to the first format, matching getFormat(0).
            m_defaultValue1 = new ICADefaultValuePanel( m_adminContext, this, 0);
            format1BottomPanel.add("3.1.LEFT.TOP.PREFERRED.PREFERRED",new JLabel(m_registry.getString("icaDictionaryDefaultValLabel.NAME")+ labelSuffix));
            format1BottomPanel.add("3.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_defaultValue1);
            
            format1CenterBottomPanel.add( "top", format1BottomPanel);
            // Index 0 ties this min/max panel to the first format; the one at index 1 serves the
            // second format.
            m_minmaxValue1 = new ICAMinMaxValuePanel(m_context, this,0);
            format1CenterBottomPanel.add( "top", m_minmaxValue1);
            format1CenterBottomPanel.setBorder(new TitledBorder(m_registry.getString("icaDictionaryFormat1Label.NAME", "!!!Metric Unit")));
            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED", format1Spacer);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", format1CenterBottomPanel);
            
            topRow++;
            JLabel format2Spacer = new JLabel("");
            
            JPanel format2CenterPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
            // The second button gets the first as its sister at once and is not mandatory, so it
            // paints no required marker.
            m_format2Button = new SisterButton(m_adminContext, m_format1Button, false);
            format2CenterPanel.add("left.bind.center.center", m_format2Button);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", format2Spacer);
            leftDisplayPanel.add(topRow + ".2.CENTER.TOP.PREFERRED.PREFERRED", format2CenterPanel);
            // Closes the link both ways; from here on a setText on either button resizes both.
            m_format1Button.setSister( m_format2Button);
        
            // set up non engineering format
            JPanel format2CenterBottomPanel = new JPanel( new VerticalLayout());
            JPanel format2BottomPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
            format2BottomPanel.add("1.1.LEFT.TOP.PREFERRED.PREFERRED",
                    new JLabel(m_registry.getString("icaDictionaryFormatLabel.NAME")));
            format2BottomPanel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", format2CenterPanel);
            // The non-metric menu writes into the second unit field and reads the first one as its
            // counterpart.
            m_panelMenuStuff2 = new ICADictionaryUnitSystemMenu( m_adminContext, m_unit2Field, m_unit1Field, m_select2Label,"nonmetric");
            format2BottomPanel.add("2.1.LEFT.TOP.PREFERRED.PREFERRED",
                    new JLabel(m_registry.getString("icaDictionaryUnitLabel.NAME", "!!!Unit")));
            format2BottomPanel.add("2.2.LEFT.BOTTOM.PREFERRED.PREFERRED", m_panelMenuStuff2);
            
            // Index 1 ties this panel to the second format.
            m_defaultValue2 = new ICADefaultValuePanel( m_adminContext, this, 1);
            format2BottomPanel.add("3.1.LEFT.TOP.PREFERRED.PREFERRED",new JLabel(m_registry.getString("icaDictionaryDefaultValLabel.NAME")+ labelSuffix));
            format2BottomPanel.add("3.2.LEFT.CENTER.PREFERRED.PREFERRED", m_defaultValue2);
            
            format2CenterBottomPanel.add( "top", format2BottomPanel);
            
            m_minmaxValue2 = new ICAMinMaxValuePanel(m_context, this,1);
            format2CenterBottomPanel.add( "top", m_minmaxValue2);
            format2CenterBottomPanel.setBorder(new TitledBorder(m_registry.getString("icaDictionaryFormat2Label.NAME", "!!!Non-Metric Unit")));
            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED", format2Spacer);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", format2CenterBottomPanel);

            topRow++;
            JLabel descriptionTitle = new JLabel(m_registry
                    .getString("icaDictionaryDescriptionLabel.NAME")
                    + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED", descriptionTitle);
            // Description and comment are three-row, 30-column text areas; checkInput casts them
            // to JTextArea on focus loss.
            m_descriptionArea = new G4MLocalizeTextElement("DESCRIPTION", 3, 30, this, m_context, G4MLocalizePopupDialog.DICT_ATTR);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_descriptionArea);
            
            topRow++;
            JLabel comTitle = new JLabel(m_registry
                    .getString("icaDictionaryComLabel.NAME")
                    + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED", comTitle);
            m_comArea = new G4MLocalizeTextElement("COMMENT", 3, 30, this, m_context, G4MLocalizePopupDialog.DICT_ATTR);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_comArea);
            
            topRow++;
            JLabel user1Title = new JLabel(m_registry.getString("icaDictionaryUser1Label.NAME") + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", user1Title);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_user1Field);
            
            topRow++;
            JLabel user2Title = new JLabel(m_registry.getString("icaDictionaryUser2Label.NAME") + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", user2Title);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_user2Field);

            topRow++;
            JLabel configTitle = new JLabel(m_registry.getString("icaDictionaryConfigOptionsLabel.NAME") + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", configTitle);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_configOptions);

            topRow++;
            JLabel encrytedTitle = new JLabel(m_registry.getString("icaDictionaryEncryptedLabel.NAME") + labelSuffix);
            leftDisplayPanel.add(topRow + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", encrytedTitle);
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_encrypted);

            topRow++;
            // Built around m_sharedSites, so site changes it makes land in the same vector that
            // save passes to the attribute.
            m_gsPanel = new ICAdminGSPanel(m_registry, m_sharedSites, this, /*hierarchy*/true, /*clfnType*/false);
            m_gsPanel.setBorder(new TitledBorder(""));

            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED",
                    new JLabel(m_registry.getString("globalTc.NAME")
                    + labelSuffix));
            leftDisplayPanel.add(topRow + ".2.LEFT.CENTER.PREFERRED.PREFERRED", m_gsPanel);
            
            topRow++;
            JLabel referenceAttributeTitle = new JLabel(
                    m_registry.getString("referenceAttributePanelLabel.NAME", "!!!Reference Attribute") + labelSuffix);
            // Reference attribute controls; save refuses to proceed when its box is checked but
            // the attribute has no reference type.
            m_referenceAttributePanel = new ICAdminReferenceAttributePanel( m_adminContext, this);
            panelForReferenceAttribute = m_referenceAttributePanel;
            
            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED", referenceAttributeTitle);
            leftDisplayPanel.add(topRow + ".2.LEFT.TOP.PREFERRED.PREFERRED", panelForReferenceAttribute);

            topRow++;
            JLabel optimizationAttributeTitle = new JLabel(m_registry.getString(
                    "icaDictionaryOptimizationLabel.NAME",
                    "!!!Optimization Flag") + labelSuffix);
            m_optimizationAttributeCheckBox = new JCheckBox("");
            
            // Starts unchecked and disabled; changes reach the attribute through itemStateChanged,
            // and modeChanged or updateOptimizedDisplay enable it only for integer or real
            // formats.
            m_optimizationAttributeCheckBox.setSelected(false);
            m_optimizationAttributeCheckBox.setEnabled(false);
            m_optimizationAttributeCheckBox.addItemListener(this);
            leftDisplayPanel.add(topRow + ".1.RIGHT.TOP.PREFERRED.PREFERRED", optimizationAttributeTitle);
            leftDisplayPanel.add(topRow + ".2.LEFT.TOP.PREFERRED.PREFERRED", m_optimizationAttributeCheckBox);

            // Two tabs, each with its own scroll pane and a 20-pixel scroll step, sit below the
            // header; otherwise the single form is scrolled directly.
            if(m_extendedMetadataProperties != null && m_extendedMetadataProperties.length > 0)
            {
                m_extendedMetadata = new ICAttributeMetadataPanel(m_adminContext, this);
                m_extendedMetadata.clearValues();
                JScrollPane dictionaryPropertiesScrollPane = new JScrollPane(leftDisplayPanel);
                dictionaryPropertiesScrollPane.getVerticalScrollBar().setUnitIncrement(20);
                JScrollPane metadataPropertiesScrollPane = new JScrollPane(m_extendedMetadata);
                metadataPropertiesScrollPane.getVerticalScrollBar().setUnitIncrement(20);
                tabbedPane.addTab(m_registry.getString("icaDictionaryPropertiesTab.NAME"), dictionaryPropertiesScrollPane);
                tabbedPane.addTab( m_registry.getString("icaDictionaryExtendendPropertiesTab.NAME"), metadataPropertiesScrollPane);
                topPanel.add("North", subPanelForLabels);
                topPanel.add("Center",tabbedPane);
                m_mainSplitPane.setLeftComponent(topPanel);
            }
            else
            {
                // Single-form layout with the same 20-pixel scroll step.
                JScrollPane leftDisplayPanelScrollPane = new JScrollPane(leftDisplayPanel);
                leftDisplayPanelScrollPane.getVerticalScrollBar().setUnitIncrement(20);
                m_mainSplitPane.setLeftComponent(leftDisplayPanelScrollPane);
            }

            // A zero minimum size lets the divider push the table pane fully aside.
            m_icaDictionaryTablePane = new ICADictionaryTablePane( m_adminContext, 1);
            m_icaDictionaryTablePane.setMinimumSize( new Dimension(0,0));
            m_mainSplitPane.setRightComponent( m_icaDictionaryTablePane);
            // Registered only after every widget exists, because mode changes touch nearly all of
            // them.
            m_dictionaryContext.setDictionaryPanel( this);
            m_dictionaryContext.addG4MModeListener( this);
            add("Center", m_mainSplitPane);
        }
        
        catch (Exception ex)
        {
            // Errors are logged, not shown, so the panel still appears even when building failed
            // part way.
            Logger dialogLogger;
            dialogLogger=Logger.getLogger(ICADictionaryPanel.class);
            dialogLogger.error(ex.getLocalizedMessage(),ex);
        }
	}

	/**
	 * 
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e)
	{
		// Every field built with this panel as listener checks itself on focus loss; the boolean
		// result is dropped here.
		checkInput(e.getComponent(), e);
	}

    /**
     * Dispatches on the component's name; it returns false when a check fails, after posting an
     * error box. Fields with other names pass with no check.
     */
    protected boolean checkInput(Component szComponent, FocusEvent e )
    {
        boolean bResult=true;
        
        // the ID check is skipped if the field hasn't been touched, e.g.
        // new attribute being added
        if ( szComponent.getName().equals("ID") && m_idField.getText().length() > 0)
        {
            // An empty ID is skipped by the condition above; otherwise both checks run, so a bad
            // ID can raise two messages.
            try
            {
                // Only whether the text parses matters; the value is not used. For example "12a"
                // fails here.
                Integer.parseInt(m_idField.getText());
            }
            catch ( Exception ex)
            {
                m_idFieldErrorMsg = "Not An Integer";
                MessageBox.post(m_idFieldErrorMsg, String.valueOf(ex),
                m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
                bResult=false;
            }
            // Length limit of 7: "12345678" parses but has 8 characters and fails.
            if (m_idField.getText().length() > 7)
            {
                MessageBox
                .post(m_registry.getString("icaDictionaryFieldLength.MSG") + " " + 7,
                m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
                bResult=false;
            }
        }
        else if (szComponent.getName().equals("NAME"))
        {
            // Name, short name and both unit fields are checked only for length: 63 for the name,
            // 15 for the others.
            if (m_nameField.getText().length() > 63)
            {
                MessageBox
                .post(m_registry.getString("icaDictionaryFieldLength.MSG") + " " + 63,
                m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
                bResult=false;
            }
        }
        else if (szComponent.getName().equals("SHORTNAME"))
        {
            if (m_shortField.getText().length() > 15)
            {
                MessageBox
                .post(m_registry.getString("icaDictionaryFieldLength.MSG") + " " + 15,
                m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
                bResult=false;
            }
        }
        else if (szComponent.getName().equals("UNIT1"))
        {
            if (m_unit1Field.getText().length() > 15)
            {
                MessageBox
                .post(m_registry.getString("icaDictionaryFieldLength.MSG") + " " + 15,
                m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
                bResult=false;
            }
        }
        else if (szComponent.getName().equals("UNIT2"))
        {
            if (m_unit2Field.getText().length() > 15)
            {
                MessageBox
                .post(m_registry.getString("icaDictionaryFieldLength.MSG") + " " + 15,
                m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);                
                bResult=false;
            }
        }
        else if (szComponent.getName().equals("DESCRIPTION"))
        {
            // Read-only text areas are skipped, and a temporary focus loss such as opening a menu
            // does not push the text.
            if (((JTextArea) szComponent).isEditable())
            {
                // don't do anything if this is temporary focus
                if (!(e.isTemporary()))
                    setTextFieldProperty ( "DESCRIPTION", /*value*/((JTextArea)szComponent).getText() );
            }
        }
        else if (szComponent.getName().equals("COMMENT"))
        {
            if (((JTextArea) szComponent).isEditable())
            {
                // don't do anything if this is temporary focus
                if (!(e.isTemporary()))
                    setTextFieldProperty( "COMMENT", ((JTextArea)szComponent).getText());
            }            
        }

        // True when no check failed or the field has no check.
        return bResult;
    }

	/**
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Returned as the base popup-button type so callers do not depend on the inner class.
	 */
	public ICADictionaryPopupButton getFormat1Button()
	{
		return m_format1Button;
	}

	public ICSFormat getFormat1()
	{
		return m_format1;
	}

    /**
     * @param refObj 0 means get format 1, 1 means get format 2.
     * @return the requested format
     */
    public ICSFormat getFormat(int refObj)
    {
        // Only 1 selects the second format; 0 and any other value give the first.
        return (refObj == 1) ? m_format2 : m_format1;
    }

	public ICADictionaryPopupButton getFormat2Button()
	{
		return m_format2Button;
	}

	public ICSFormat getFormat2()
	{
		return m_format2;
	}

	/**
	 * Reads the check box, so it reflects unsaved edits.
	 */
	public boolean isEncrypted()
	{
		return m_encrypted.isSelected();
	}

	/**
	 * Loads the attribute with the given ID and shows it; the list-values button stays hidden
	 * unless the attribute is referenced.
	 */
	public void setForm( int formID)
	{
	    // Hidden first so a failed or skipped load leaves no button from the previous attribute.
	    m_listAttrValues.getButton().setVisible(false);
	    
	    // reset mode on selection
	    if (m_dictionaryContext.getMode() == 1)
	        m_dictionaryContext.setMode(2);

	    // In modes 4 and 8 nothing is loaded, so edits in progress are not overwritten; mode 1 has
	    // already been switched to 2 above, so it loads.
	    if (m_dictionaryContext.getMode() == 4 || m_dictionaryContext.getMode() == 8)
	       return;
	        
		try
		{
			// A load failure jumps to the catch, which clears the panel and drops the toggles back
			// to search state.
			m_attr.load(formID);
			m_idField.setText(Integer.toString(formID));
            // A single space marks "not referenced"; modeChanged treats "" or " " as unreferenced
            // and only then lets the assign button follow the mode.
            StringBuffer buffer = new StringBuffer(" ");
		    // For a referenced attribute the button is shown, and it is enabled unless the
		    // attribute is a reference attribute.
		    if ( m_attr.getRefCount() > 0)
		    {
		    	if(!m_attr.isReferenceAttribute())
		    	{
		    		 m_listAttrValues.getButton().setEnabled(true);
	                 m_listAttrValues.getButton().setToolTipText(m_registry.getString("ica.dictionary.listAttributeValues.TIP"));
		    	}
		    	else
		    	{
		    		 m_listAttrValues.getButton().setEnabled(false);
	                 m_listAttrValues.getButton().setToolTipText(m_registry.getString("ica.dictionary.listAttributeValues.DISABLED.REFATTR.TIP", "Attribute values cannot be shown for reference attributes"));
		    	}
		    	
                m_listAttrValues.getButton().setVisible(true);
                // The usage text shows the reference count, for example "(3)"; when the format can
                // no longer be changed an extra "used" text is appended.
                if (m_attr.isFormatChangeable())
                    buffer = new StringBuffer(m_registry.getString("icaDictionaryReferenced.TITLE") + " (")
		            .append(m_attr.getRefCount()).append(")");
                else
                    buffer = new StringBuffer(m_registry.getString("icaDictionaryReferenced.TITLE") + " (")
                    .append(m_attr.getRefCount()).append(") ").append(m_registry.getString("icaDictionaryReferencedUsed.TITLE"));
		    }
		            
		    // The usage indicator is set before setValuesInUI so the later mode handling sees the
		    // new text.
		    m_usageIndicator.setText(buffer.toString());
			setValuesInUI();                        
		}
		catch (Exception e)
		{
			// Any failure in loading or displaying lands here.
			MessageBox.post(m_registry.getString("icaExistingAttributeID.MESSAGE", "Not An Existing Attribute ID"),
            m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
            
            clear(false, false);
			// clear blanks the ID, so the typed ID is put back for the user to correct.
			m_idField.setText( formID + ""); // clear() has blanked it, need to re-set to valid value
            // Resets the shared toggles so commands bound to them treat nothing as selected and
            // editing as unavailable.
            ITogglePropertiesService itps = OSGIUtil.getService(TcappsPlugin.getDefault(),
            ITogglePropertiesService.class);
            itps.setToggleProperty("ICAADMIN_MODE", "SEARCH", new Object());
            itps.setToggleProperty("ICAADMIN_SELECTED", "UNSELECTED", new Object());
            itps.setToggleProperty("ICAADMIN_EDITMODEENABLED", "DISABLED", new Object());
	    }
	}
	//Set unit label depending on whether deleted or not
	private void setUnitInUI (String unitLabel, JLabel labelWidget, String which)
	{
	    // Sets the unit label and the stored unit definition for one block; "m" selects the metric
	    // menu and "nm" the non-metric one. Empty or null text shows the select text and clears
	    // the stored definition.
	    if (unitLabel == null || (unitLabel != null && unitLabel.equals("")))
	    {
            labelWidget.setText("<html><u>" + m_selectText + "</u></html>");
            
            if (which.equals("m"))
                m_panelMenuStuff1.setSelectedUnitDefinition("m", null);     // clear the stored definition
            if (which.equals("nm"))
                m_panelMenuStuff2.setSelectedUnitDefinition("nm", null);     // clear the stored definition
	    }
	    else
	    {
	        // support for label OR id referencing
	        Vector defs = m_adminContext.getClassificationService().getUnitDefinitions().getUnitDefinitions("id", unitLabel, which);
	        // The text is looked up as a unit ID first; only if that finds nothing is it looked up
	        // as a label, and then only when no two units share that label.
	        if ( defs.size() <= 0 )
	        {
	            // A label shared by several units is not looked up, so the result stays empty and
	            // the label shows "no definition".
	            if (!m_adminContext.getClassificationService().getUnitDefinitions().isDuplicateLabel(unitLabel))
	            {
	                defs = m_adminContext.getClassificationService().getUnitDefinitions().getUnitDefinitions("label", unitLabel, which);
	            }
	        }
	        
	        // Exactly one match is required; zero or several matches fall to the no-definition
	        // branch.
	        if (defs.size() == 1)
	        {
	            String measureLabel = ((ICSUnitDefinition) defs.get(0)).getMeasure();
	            String label = ((ICSUnitDefinition) defs.get(0)).getLabel();
	            
	            labelWidget.setText("<html><u>" + measureLabel + " (" +
                label + ")</u></html>");
	            // The unit field is rewritten with the unit's label, so an ID typed or stored
	            // there is shown as its label, and the menu keeps the definition for getUnitValue.
	            if (which.equals("m"))
	            {
                    m_unit1Field.setText(label);
	                m_panelMenuStuff1.setSelectedUnitDefinition("m", (ICSUnitDefinition) defs.get(0));
	            }
                    if (which.equals("nm"))
                    {
                        m_unit2Field.setText(label);
                        m_panelMenuStuff2.setSelectedUnitDefinition("nm", (ICSUnitDefinition) defs.get(0));
                    }
	        }
	        else
	        {
	            // An unknown unit shows the no-definition text but leaves the unit field text as
	            // it was.
	            labelWidget.setText("<html><u>" + m_noDefText + "</u></html>");

	            if (which.equals("m"))
	                m_panelMenuStuff1.setSelectedUnitDefinition("m", null);     // clear the stored definition
	            if (which.equals("nm"))
	                m_panelMenuStuff2.setSelectedUnitDefinition("nm", null);     // clear the stored definition
	        }
	    }
	}
	
	/**
	 * Set values in UI (owned by this class)
	 */
	private void setValuesInUI()
	{
		// Copies every value of m_attr into the widgets, then marks the attribute as shown and
		// selected. A TCException anywhere stops the copy part way and drops the component.
		String stringBuffer = "";

		try
		{
		    // clear the cached locale values before loading the attribute
		    m_adminAttrComponent=m_adminContext.getClassificationService().getTCComponent(m_attr.getPomUID());
		    // The static locale cache is emptied before a new attribute is shown; keys are copied
		    // to an array first so removal does not run into the live key set.
		    Set<String> localeAttrsKeys = m_dictionaryAttrLocaleValues.keySet();
		    Object[] localeAttrsKeyObjects = localeAttrsKeys.toArray();
            for (Object key : localeAttrsKeyObjects)
            {
		    	m_dictionaryAttrLocaleValues.remove(key);
            }
			
			
		    // Each localize element gets the plain value first and then loads its per-locale
		    // values for the named property of the component.
		    m_nameField.setText(m_attr.getName());
		    m_nameField.load(m_adminAttrComponent, "name");
		    
			m_shortField.setText(m_attr.getShortName());
			m_shortField.load(m_adminAttrComponent, "sname");
			m_annotField.setText(m_attr.getDefAnnotation());
			m_annotField.load(m_adminAttrComponent, "ref");
			
			// Refills the shared-site vector the shared-site panel already holds, then lets that
			// panel set its enabled state for the mode.
			m_attr.askSharedSites(m_sharedSites);
			m_gsPanel.setCorrectSensitivity(m_context.getMode());
			
			// Unit fields show the stored text, which setUnitInUI below may replace with the
			// unit's label.
			m_unit1Field.setText(m_attr.getUnit1());
			m_unit2Field.setText(m_attr.getUnit2());

			// Deal with unit definitions and showing the correct labels 
            String unitLabel = m_attr.getUnit1();
            // A first label text is set from an ID lookup, but setUnitInUI just below sets the
            // same label again in all its branches, so its text is the one that remains.
            if (unitLabel == null || (unitLabel != null && unitLabel.equals("")))
            {
                m_select1Label.setText("<html><u>" + m_selectText + "</u></html>");
            }
            else
            {
                Vector defs = m_adminContext.getClassificationService().getUnitDefinitions().getUnitDefinitions("id", unitLabel, "m");
                if ( defs.size() > 0 && defs.get(0) != null)
                {
                    String measureLabel = ((ICSUnitDefinition) defs.get(0)).getMeasure();
                    String label = ((ICSUnitDefinition) defs.get(0)).getLabel();
                    
                    m_select1Label.setText("<html><u>" + measureLabel + " (" +
                                    label + ")" + "</u></html>");
                }
                else
                {
                    m_select1Label.setText("<html><u>" + unitLabel + "</u></html>");
                }
            }

		    // Resolves the metric unit by ID, then by label, and stores the definition in the
		    // metric menu.
		    setUnitInUI(m_attr.getUnit1(), m_select1Label, "m");

            // A missing first format is replaced by new ICSFormat(8); if even that fails the
            // button shows an empty text.
            m_format1 = m_attr.getFormat(0);
            if ( m_format1 == null)
            {
                try
                {
                    // Unlike the second format, the defaulted first format also gets its display
                    // text on the button.
                    m_format1 = new ICSFormat(8);
                    m_format1Button.setText(m_format1.getDisplayString());
                }
                catch (Exception ex)
                {
                    m_format1Button.setText("");
                }
            }
            else
            	m_format1Button.setText(m_format1.getDisplayString());         
            m_format1Button.setFormat1( m_format1);                
            
            unitLabel = m_attr.getUnit2();
            if (unitLabel == null || (unitLabel != null && unitLabel.equals("")))
            {
                m_select2Label.setText("<html><u>" + m_selectText + "</u></html>");
            }
            else
            {
                Vector defs = m_adminContext.getClassificationService().getUnitDefinitions().getUnitDefinitions("id", unitLabel, "nm");
                if ( defs.size() > 0 && defs.get(0) != null)
                {
                    String measureLabel = ((ICSUnitDefinition) defs.get(0)).getMeasure();
                    String label = ((ICSUnitDefinition) defs.get(0)).getLabel();
                    
                    m_select2Label.setText("<html><u>" + measureLabel + " (" +
                                    label + ")" + "</u></html>");
                }
                else
                {
                    m_select2Label.setText("<html><u>" + unitLabel + "</u></html>");
                }
            }

		    setUnitInUI(m_attr.getUnit2(), m_select2Label, "nm");

		    // A missing second format becomes new ICSFormat(0) with an empty button text.
		    m_format2 = m_attr.getFormat(1);
			if (m_format2 == null)
			{
				try
				{
					m_format2 = new ICSFormat(0);
					stringBuffer = "";
				}
				catch (Exception e)
				{
				}
			}
			else
				stringBuffer = m_format2.getDisplayString();
            
			m_format2Button.setText(stringBuffer); 
            m_format2Button.setFormat2(m_format2);
            
			m_descriptionArea.setText(m_attr.getDescription());
			m_descriptionArea.load(m_adminAttrComponent, "descr");
			m_comArea.setText(m_attr.getComment());
			m_comArea.load(m_adminAttrComponent, "comment");
			m_user1Field.setText(m_attr.getUser1());
			m_user1Field.load(m_adminAttrComponent, "ext_1");
			m_user2Field.setText(m_attr.getUser2());
			m_user2Field.load(m_adminAttrComponent, "ext_2");
			// The first format's code selects the config combo's list before the stored dependency
			// configuration is applied to it.
			m_configOptions.updateKeyLOVID(m_format1.getFormat());
            m_configOptions.setConfigurationOptions(m_attr.getDependencyConfiguration());
			// Bit 0x8000 of the flags drives the encrypted box; save writes the same bit as 32768.
			m_encrypted.setSelected((m_attr.getFlags() & 0x8000) != 0);
            m_referenceAttributePanel.updateReferenceAttributeState(true);
		    m_defaultValue1.setDefaultValueDefinitionInUI( m_attr.getDefaultValue1(), m_format1, m_attr.getFlags());
		    m_defaultValue1.getDefaultValueLocaleButton().load(m_adminAttrComponent, "defaultValue");
		    m_defaultValue2.setDefaultValueDefinitionInUI( m_attr.getDefaultValue2(), m_format2, m_attr.getFlags());
		    m_defaultValue2.getDefaultValueLocaleButton().load(m_adminAttrComponent, "defaultValue2");
		    m_minmaxValue1.setMinMaxValueDefinitionInUI( m_attr.getMin(), m_attr.getMax(), m_format1);
		    m_minmaxValue2.setMinMaxValueDefinitionInUI( m_attr.getMin2(), m_attr.getMax2(), m_format2);
		    // The optimized flag is read from the attribute held by the dictionary context.
		    m_optimizationAttributeCheckBox.setSelected(m_context.getDictionaryContext().
		    		getICSAdminAttribute().getOptimizedFlag());
		    if(m_extendedMetadata != null)
		    {
		    	m_extendedMetadata.setValuesinUI(m_attr);
		    }
		    // Re-posts any format popup that is open so it shows the newly loaded formats.
		    updatePopupWindow(true);
		    // These toggles mark the panel as showing a selected attribute with editing available.
		    ITogglePropertiesService itps = OSGIUtil.getService(TcappsPlugin.getDefault(),
			        ITogglePropertiesService.class);
			    itps.setToggleProperty("ICAADMIN_MODE", "SHOW", new Object());
	            itps.setToggleProperty("ICAADMIN_EDITMODEENABLED", "ENABLED", new Object());
	            itps.setToggleProperty("ICAADMIN_SELECTED", "SELECTED", new Object());
	            updateSelection();
	            // Listeners are told last, once every widget holds the new values.
	            m_context.fireInstanceChanged(false);
		}
		catch (TCException e)
		{
			// A failed lookup clears the component, so selection and localized info report null.
			m_adminAttrComponent=null;
			logger.error(e.getClass().getName(),e);
		}		
	}

	/**
	 * Redisplays the current m_attr without loading it again.
	 */
	public void update()
    {
        setValuesInUI();
    }
	
	public AbstractICAdminSubContext getSubContext()
	{
		return m_dictionaryContext;
	}

	/**
	 * Left empty; shared-site state is handled by the shared-site panel and
	 * promoteSharedSitesChange.
	 */
	public void checkShared()
	{

	}

	/**
	 * This method returns the ICSAdminAttribute associated with this Attr Panel
	 * 
	 */
	public AbstractICSAdminObject getICSAdminObject()
	{
		return m_attr;
	}

	/**
	 * Pushes the vector the shared-site panel edits into the attribute.
	 */
	public void promoteSharedSitesChange()
	{
		getICSAdminObject().setSharedSites(m_sharedSites);
	}

	/**
	 * Checks whether either of the format popup menus is posted up and
	 * either re-posts it enabled or takes it down.
	 * @param state true means enable it, false means disable / popdown
	 */
	public void updatePopupWindow( boolean state)
	{
		// Acts only on a popup that is currently visible: it is re-posted enabled when state is
		// true and its format exists, otherwise taken down.
		JPopupMenu optionsPopup;
       
		optionsPopup = m_format2Button.getPopupWindow();
		if (optionsPopup != null && optionsPopup.isVisible())
		{
		    if ( state == true && m_format2 != null)
		        m_format2Button.postUpAndEnable();
		    else
		        m_format2Button.postDown();
		}

		optionsPopup = m_format1Button.getPopupWindow();
		if (optionsPopup != null && optionsPopup.isVisible())
		{
            if ( state == true && m_format1 != null)
                m_format1Button.postUpAndEnable();
            else
                m_format1Button.postDown();
        }
	}

	/**
	 * @see com.teamcenter.rac.classification.common.InterfaceG4MModeListener#modeChanged()
	 */
	public void modeChanged()
	{
	    // make sure we are the active subContext
	    if (!(m_adminContext.getActiveSubContext() instanceof ICADictionaryContext))
	    	return;

	    // Modes 1 and 2 give read-only widgets, modes 4 and 8 editable ones; any other mode keeps
	    // the initial true.
	    boolean bSensitive = true;
	    int mode = m_dictionaryContext.getMode();
	    
		switch ( mode)
		{
			case 1:
			case 2:
				bSensitive = false;
				break;
			case 4:
			case 8:
				bSensitive = true;
				break;
		}

        // sensitize all
        m_idField.setEditable(!bSensitive);// we can never edit the id field
        m_nameField.setEditable(bSensitive);
        m_nameField.setMode( mode);
        m_shortField.setEditable(bSensitive);
        m_shortField.setMode( mode);
        m_annotField.setEditable( bSensitive);
        m_annotField.setMode( mode);
        m_unit1Field.setEditable( bSensitive);
		m_select1Label.setEnabled( bSensitive);
        // The second unit has its own rules, so it is not simply set from bSensitive.
        enableUnit2( bSensitive);
        m_defaultValue1.modeChanged(bSensitive);
        m_defaultValue2.modeChanged(bSensitive);
        m_minmaxValue1.modeChanged(bSensitive);
        m_minmaxValue2.modeChanged(bSensitive);
        if (m_extendedMetadata != null)
        	m_extendedMetadata.modeChanged(m_attr, mode);
        m_descriptionArea.setEditable( bSensitive);
        m_descriptionArea.setMode( mode);
        m_comArea.setEditable( bSensitive);
        m_comArea.setMode( mode);
        m_user1Field.setEditable( bSensitive);
        m_user1Field.setMode( mode);
        m_user2Field.setEditable( bSensitive);

        // In modes 4 and 8 the optimization box opens only for integer or real first formats; in
        // modes 1 and 2 it is disabled.
        if (mode == 4 || mode == 8)
        {
        	if(m_context.getDictionaryContext().getDictionaryPanel().getFormat1().isInteger() ||
					m_context.getDictionaryContext().getDictionaryPanel().getFormat1().isReal())
        			m_optimizationAttributeCheckBox.setEnabled(bSensitive);
        	else
        			m_optimizationAttributeCheckBox.setEnabled(!bSensitive);
        }
        else if (mode == 1 ||  mode == 2)
            m_optimizationAttributeCheckBox.setEnabled(bSensitive);

        m_user2Field.setMode( mode);
        // updateconfigLevel may install a new model in the combo, so the current selection is read
        // first and applied again afterwards.
        String configOpt = m_configOptions.getDependencyConfiguration();
        updateconfigLevel(m_context.getDictionaryContext().getDictionaryPanel().getFormat1(), bSensitive, m_attr.isFormatChangeable());
        m_configOptions.setConfigurationOptions(configOpt);
        m_encrypted.setEnabled( bSensitive);
        m_referenceAttributePanel.getReferenceAttributeCheckBox().setEnabled( bSensitive);
        m_referenceAttributePanel.getReferenceAttributeLabel().setEnabled(bSensitive);
        // The reference button is usable only while its check box is both enabled and checked.
        if ( m_referenceAttributePanel.getReferenceAttributeCheckBox().isEnabled() && m_referenceAttributePanel.getReferenceAttributeCheckBox().isSelected())
            m_referenceAttributePanel.getReferenceAttributeButton().setEnabled(true);
        else
            m_referenceAttributePanel.getReferenceAttributeButton().setEnabled(false);
        m_defaultValue1.modeChanged(bSensitive);
        m_defaultValue2.modeChanged(bSensitive);
        // An attribute whose usage text shows references keeps the assign button disabled in every
        // mode.
        if ( m_usageIndicator.getText().equals("") || m_usageIndicator.getText().equals(" "))
            m_icaDictionaryTablePane.getAssignButton().setEnabled( bSensitive);
        else
			m_icaDictionaryTablePane.getAssignButton().setEnabled(false);
        m_gsPanel.setCorrectSensitivity(mode);
        // used to load values of locale properties
        if(m_context.islocalizationDisplayEnabled())
        {
        	// Reloads locale values so the localize elements show them when localization display
        	// is on.
        	loadLButtonPropertyNames();
        }
        // Re-posts any open format popup after the sensitivity change.
        updatePopupWindow(true);
	}

	/**
	 * Called with false, both unit-2 controls are locked. With true, mode 8 locks them with an
	 * explanatory tip, and mode 4 opens them unless the second unit, the first unit and the second
	 * format are all empty (format code 0).
	 */
	private void enableUnit2( boolean bSensitive)
	{
		if ( bSensitive == false)
		{
			m_select2Label.setToolTipText(null);
			m_select2Label.setEnabled(false);
			m_unit2Field.setToolTipText(null);
			m_unit2Field.setEditable(false);
			return;
		}
		else
		{ 
			// In other modes with bSensitive true, neither branch runs and the controls keep their
			// state.
			if ( bSensitive == true && m_dictionaryContext.getMode() == 8)
			{
				m_select2Label.setToolTipText(m_registry.getString(
				"ica.dictionary.disabledSelectUnit.TIP",
				"!To enable specify metric unit or non-metric format"));
				m_unit2Field.setToolTipText(m_registry.getString(
				"ica.dictionary.disabledSelectUnit.TIP",
				"!To enable specify metric unit or non-metric format"));
				m_select2Label.setEnabled(false);
				m_unit2Field.setEditable( false);
				return;
			}
			else if ( bSensitive == true && m_dictionaryContext.getMode() == 4)
			{
				// For example an empty metric unit, empty non-metric unit and format 0 keep the
				// non-metric unit locked; typing a metric unit opens it on the next mode change.
				if ((m_unit2Field.getText().equals("") &&
				(m_format2.getFormat() == 0) &&
				(m_unit1Field.getText().equals(""))))
				{
					m_select2Label.setToolTipText(m_registry.getString(
					"ica.dictionary.disabledSelectUnit.TIP",
					"!To enable specify metric unit or non-metric format"));
					m_unit2Field.setToolTipText(m_registry.getString(
					"ica.dictionary.disabledSelectUnit.TIP",
					"!To enable specify metric unit or non-metric format"));
					m_select2Label.setEnabled(false);
					m_unit2Field.setEditable( false);
					return;
				}
				else
				{
					m_select2Label.setToolTipText(null);
					m_select2Label.setEnabled(true);
					m_unit2Field.setToolTipText(null);
					m_unit2Field.setEditable( true);					
				}
			}	
		}
	}
	
	//used to load values of locale properties
	private void loadLButtonPropertyNames(){
		 // Looks up the component again and reloads the locale values of every localized field;
		 // the property names match those used in setValuesInUI.
		 try {
			m_adminAttrComponent=m_adminContext.getClassificationService().getTCComponent(m_attr.getPomUID());		
			m_nameField.load(m_adminAttrComponent, "name");
			m_shortField.load(m_adminAttrComponent, "sname");
			m_annotField.load(m_adminAttrComponent, "ref");
			m_descriptionArea.load(m_adminAttrComponent, "descr");
			m_comArea.load(m_adminAttrComponent, "comment");
			m_user1Field.load(m_adminAttrComponent, "ext_1");
			m_user2Field.load(m_adminAttrComponent, "ext_2");
			m_defaultValue1.getDefaultValueLocaleButton().load(m_adminAttrComponent, "defaultValue");
			m_defaultValue2.getDefaultValueLocaleButton().load(m_adminAttrComponent, "defaultValue2");
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
            
	}
	
	/**
	 * Plain clear, neither for adding nor for save-as.
	 */
	public void clear()
	{
	    clear( false, false);
	}
            
	/**
	 * Blanks every widget and resets both formats; fromAdd makes the first format new ICSFormat(8)
	 * instead of ICSFormat(0), and fromSaveAs or mode 8 clears the extended metadata values
	 * instead of resetting them.
	 */
	public void clear(boolean fromAdd, boolean fromSaveAs)
	{
		String blankStr;
		blankStr = "";
		m_sharedSites.removeAllElements();
        m_gsPanel.clear(fromAdd);
		m_idField.setText(blankStr);
		m_usageIndicator.setText(blankStr);
        m_listAttrValues.getButton().setVisible(false);
		m_nameField.setText(blankStr);
		m_shortField.setText(blankStr);
		m_annotField.setText(blankStr);
		m_unit1Field.setText(blankStr);
		m_descriptionArea.setText(blankStr);
		m_comArea.setText(blankStr);
		
		try
		{
			// If the format cannot be built, the old m_format1 stays and only the button text is
			// blanked.
			if(fromAdd)
				m_format1 = new ICSFormat(8);
			else
				m_format1 = new ICSFormat(0);
			m_format1Button.setText(m_format1.getDisplayString());
		}
		catch (Exception e)
		{
			Debug.println("ICA",
			"Error in ICADictionaryPanel: new ICSFormat 1");
			m_format1Button.setText(blankStr);
		}
        // The button always gets the current m_format1, new or old.
        m_format1Button.setFormat1( m_format1);                

		m_unit2Field.setText(blankStr);
		try
		{
            // If building fails, m_format2 keeps its previous value.
            m_format2 = new ICSFormat(0);
		}
		catch (Exception e)
		{
			Debug.println("ICA",
			"Error in ICADictionaryPanel: new ICSFormat 2");
		}
        m_format2Button.setFormat2( m_format2);                

		// The second button shows no text after a clear, whatever its format holds.
		m_format2Button.setText(blankStr);

        m_defaultValue1.resetDefaultValuePanel();
        m_defaultValue2.resetDefaultValuePanel();
        m_minmaxValue1.resetMinMaxValuePanel();
        m_minmaxValue2.resetMinMaxValuePanel();
        if(m_extendedMetadata != null)
        {
        	// Mode 8 or save-as clears the extended values; other cases reset the metadata panel
        	// instead.
        	if(m_dictionaryContext.getMode() == 8 || fromSaveAs)
        	{
        		m_extendedMetadata.clearValues();
        	}
        	else
        	{
        		m_extendedMetadata.resetMetadataPanel();
        	}
        }
        
		m_user1Field.setText(blankStr);
		m_user2Field.setText(blankStr);
        // An empty model removes the config options until a format is loaded or chosen.
        m_configOptions.setModel(new DefaultComboBoxModel());
		m_encrypted.setSelected(false);
        m_optimizationAttributeCheckBox.setSelected(false);
        m_select1Label.setText("<html><u>" + m_selectText + "</u></html>");
        m_select2Label.setText("<html><u>" + m_selectText + "</u></html>");
        m_referenceAttributePanel.updateReferenceAttributeState(true);
	}

	/**
	 * Clears for a new attribute, then shows the ID the dictionary context prepared.
	 */
	public void setNewAttributeID( boolean fromAdd)
	{
		int idValue = -1;
		clear( fromAdd, false);
		
        // The prepared ID must be numeric text; otherwise NumberFormatException leaves this method
        // after the clear.
        idValue = Integer.parseInt(m_dictionaryContext.m_newAttributeId);
		m_idField.setText(Integer.toString(idValue));
		if(m_extendedMetadata != null)
		{
			m_extendedMetadata.setValuesinUI(m_attr);
		}
	}

	/**
	 * Returns what save stores as the unit: the selected unit definition's ID when the field text
	 * is non-empty and a definition is selected, otherwise the raw text. "nm" picks the non-metric
	 * block and anything else the metric one.
	 */
	private String getUnitValue(String which)
	{
	    String val = "";

	    if (which == "nm")
        {
	        val = m_unit2Field.getText();
            // When the typed text differs from the menu's current label, the menu first tries to
            // select a unit matching the text.
            if ( isUnitValidationNeeded( "nm") == true)
            	m_panelMenuStuff2.selectUnitInPopup( m_unit2Field);
			// For example text "mm" with a selected definition stores that definition's ID, not
			// "mm".
			if ( !val.equals("") && m_panelMenuStuff2.getSelectedUnitDefinition("nm") != null)
	    	    val = m_panelMenuStuff2.getSelectedUnitDefinition("nm").getId(); // use the unit ID
		}
		else
		{
		    val = m_unit1Field.getText();
		    if ( isUnitValidationNeeded( "m") == true)
		    	m_panelMenuStuff1.selectUnitInPopup( m_unit1Field);
        	if ( !val.equals("") && m_panelMenuStuff1.getSelectedUnitDefinition("m") != null)
    	        val = m_panelMenuStuff1.getSelectedUnitDefinition("m").getId(); // use the unit ID
	    }
 	            	
		return val;
	}

	/**
	 * True when the field has text that differs from the label last chosen in the popup, such as
	 * "inch" typed while the popup still holds "mm"; an empty field never needs it.
	 */
	private boolean isUnitValidationNeeded(String which)
	{
		String labelFromMenu = "";
		String nameFromTextField = "";
		boolean needToValidate = false;
		
		if (which == "nm")
		{
			labelFromMenu = m_panelMenuStuff2.getUnitLabelFromSelectedPopup();
			nameFromTextField = m_unit2Field.getText();
		}
		else
		{
			labelFromMenu = m_panelMenuStuff1.getUnitLabelFromSelectedPopup();
			nameFromTextField = m_unit1Field.getText();
		}
		
		// Equal text and label mean the selected definition already matches the field.
		if (!nameFromTextField.equals("") && !(labelFromMenu.equals(nameFromTextField)))
			needToValidate = true;
		
		return needToValidate;
	}
	
	/**
	 * Validates the form and copies it into m_attr; returns true when saving must stop and false
	 * when the attribute is ready to be stored. Checks run in order, and earlier steps have
	 * already written into m_attr when a later one stops.
	 */
	public boolean saveAttributeValues()
	{
		String unitValue2 = null;
		String unitValue1 = null;
		boolean unableToSave = false;
	    // A name and a first format are the minimum for saving.
	    if ((m_nameField.getText().length() == 0) || (m_format1 == null))
		{
            MessageBox.post(m_registry.getString("icaDictionarySave.MSG"),
            m_registry.getString("icaDictionarySave.TITLE"), MessageBox.ERROR);
            
		    return true;
		}

		
		// Perform validation for Multi-Unit Dictionary attributes
		boolean bProblemFound = validatePropertiesForMultiUnit(false); 
		// A mixed numeric/non-numeric unit setup only warns; answering 1 in the confirmation
		// dialog stops the save.
		if ( bProblemFound == true)
		{
			String title = m_registry.getString("icaDictionaryValidation.MultiUnit.Dialog.TITLE", 
					"Potential problem found");
			String msg = m_registry.getString("icaDictionaryValidation.MultiUnit.SAVE.MSG", 
					"If you want to convert between metric and non-metric units,\nchoose integer and/or real in both unit formats. \n\nDo you want to continue saving the attribute?");
			// Any other answer continues the save despite the warning.
			if (ConfirmationDialog.post(m_context.getApplication().getDesktop().getFrame(), title, msg)	== 1)
			{
				return true;
			}
		}
		
		// Name, short name and annotation go in before the units.
		m_attr.setSharedSites(m_sharedSites);
		m_attr.setName( m_nameField.getText());
        m_attr.setShortName( m_shortField.getText());
        m_attr.setDefAnnotation(m_annotField.getText());
        // The unit is resolved to an ID first, the label is refreshed from it, and then the ID is
        // stored.
        unitValue1 = getUnitValue("m");
        setUnitInUI( unitValue1, m_select1Label, "m");
        m_attr.setUnit1(unitValue1);
        
        m_attr.setFormat1(m_format1);
        unitValue2 = getUnitValue("nm");
        setUnitInUI( unitValue2, m_select2Label, "nm");
        m_attr.setUnit2(unitValue2);
        
		m_attr.setFormat2(m_format2);

        // Both default panels must format their values; if either fails, the save stops with
        // formats and units already set.
        if (m_defaultValue1.formatDefaultValues() && m_defaultValue2.formatDefaultValues())
        	m_attr.setFormat2(m_format2);
        else
            return true;
        
        m_attr.setDefaultValue1( m_defaultValue1.getDefaultValue());
        m_attr.setDefaultValue2( m_defaultValue2.getDefaultValue());
        
        //Format Min and Max Values of both metric and non metric units
        if (enforceMinMaxConstraints())
        {
            // Min/max are written only when enforceMinMaxConstraints passes; otherwise the save
            // stops.
            m_attr.setMin(m_minmaxValue1.getMinValue() );
            m_attr.setMax(m_minmaxValue1.getMaxValue() );
            m_attr.setMin2(m_minmaxValue2.getMinValue() );
            m_attr.setMax2(m_minmaxValue2.getMaxValue() );
        }
        else
            return true;
        
        // Flag bit 1024 follows the default panel and 32768 the encrypted box.
        m_attr.setFlag(1024, m_defaultValue1.isDefaultValueOfDictionary());
        m_attr.setFlag( 32768, m_encrypted.isSelected());
        m_attr.setDescription(m_descriptionArea.getText());
        m_attr.setComment(m_comArea.getText());
        m_attr.setUser1(m_user1Field.getText());
        m_attr.setUser2(m_user2Field.getText());
        m_attr.setDependencyConfiguration(m_configOptions.getDependencyConfiguration());

        // A list default that is deprecated stops the save; the check itself may already have
        // shown its own box.
        if((m_defaultValue1.isDefaultValueList() == true) && (m_defaultValue1.checkDeprecatedValue(/*showMsgBox*/true) == false))
		{
			MessageBox.post( m_registry.getString("DefaultValueDeprecated.MSG"),
			m_registry.getString("DefaultValue.NAME"), MessageBox.ERROR);
			return true;
		}

        if((m_defaultValue2.isDefaultValueList() == true) && (m_defaultValue2.checkDeprecatedValue(/*showMsgBox*/true) == false))
        {
            MessageBox.post( m_registry.getString("DefaultValueDeprecated.MSG"),
                    m_registry.getString("DefaultValue.NAME"), MessageBox.ERROR);					
            return true;
        }
        // Look for changes made in Extended Metadata tab
		if(m_extendedMetadata != null)
		{
			try
			{
				// Only modified extended properties are written; a TCException shows its details
				// and stops, and any other exception stops without a message.
				m_attr.setExtendedMetadataValues(m_extendedMetadata.getModifiedProperties ());
			}
			catch(TCException e)
			{
				MessageBox.post(e.getDetailsMessage(), 
						m_registry.getString("ExtendedMetadata.NAME") , MessageBox.ERROR);
				return true;
			}
			catch(Exception e)
			{
				return true;
			}	
		}
		
		// validate the reference type. if reference type is not valid do not save the record.
        String reftype = ((ICSAdminAttribute)getICSAdminObject()).getRefType();
        // A checked reference box needs a non-empty reference type; this is the last check, so all
        // other values are already in m_attr.
        if(m_referenceAttributePanel.getReferenceAttributeCheckBox().isSelected() &&
        		(reftype == null || "".equals(reftype)))
        {
            MessageBox.post(m_registry.getString(
            "referenceAttributeDialog.invalidReferenceAttributeDefinition"),
            m_registry.getString("referenceAttributeDialog.TITLE"), MessageBox.ERROR);
            unableToSave = true;
        }
		// False here means every check passed.
		return unableToSave;
	}
	
	/** 
	 * Check min max values 
	 * @return true if these values satisfy the minmax constraint, 
	 * false otherwise 
	 */
	private boolean enforceMinMaxConstraints()
	{
	    // Formats both min/max panels, then checks min not above max and the default within range,
	    // collecting errors into one HTML message per block; returns true only when both blocks
	    // pass.
	    StringBuffer note = new StringBuffer("<html>");
	    boolean metricMinMaxNoError = true;
	    String strNoteMetricMinMaxFormat = m_registry.getString("MinimumMaximumMetricError.NAME");
		StringBuffer metricmessage = new StringBuffer(strNoteMetricMinMaxFormat + "<ul>");
		boolean nonmetricMinMaxNoError = true;
		String strNoteNonMetricMinMaxFormat = m_registry.getString("MinimumMaximumNonMetricError.NAME");
		StringBuffer nonmetricmessage = new StringBuffer(strNoteNonMetricMinMaxFormat + "<ul>");

        try
        {
            // A formatting error marks the metric block failed and skips its later range checks.
            m_minmaxValue1.formatMinMaxValues( false);
        }
        catch ( TCException e )
        {
        	metricMinMaxNoError = false;
	        metricmessage.append("<li>" + e.getDetailsMessage() + "</li>");
        }

        try
        {
            m_minmaxValue2.formatMinMaxValues( false);
        }
        catch ( TCException e )
        {
        	nonmetricMinMaxNoError = false;
        	nonmetricmessage.append("<li>" + e.getDetailsMessage() + "</li>");
        }
        
        // Values are read after formatting, so the comparisons use the formatted text.
        String minValue1 = m_minmaxValue1.getMinValue();
        String maxValue1 = m_minmaxValue1.getMaxValue();
        String minValue2 = m_minmaxValue2.getMinValue();
        String maxValue2 = m_minmaxValue2.getMaxValue();

        // Check integer range values of metric min max interval.
        if (minValue1 != null && minValue1.length() > 0 && maxValue1 != null && maxValue1.length() > 0 && metricMinMaxNoError)
        {
            // A leading plus is removed because Integer.parseInt and Double.parseDouble are given
            // the raw text; "+5" becomes "5".
            if( minValue1.charAt(0) == '+' )
            	minValue1 = minValue1.substring(1);
            if( maxValue1.charAt(0) == '+' )
            	maxValue1 = maxValue1.substring(1);
            
            if (m_format1.isInteger())
            {
                // For example min "5" and max "3" in an integer format fail here; non-numeric
                // formats are not compared.
                if (Integer.parseInt(minValue1) > Integer.parseInt(maxValue1))
                {
                	metricMinMaxNoError = false;
                	metricmessage.append("<li>" + m_registry.getString("icaDictionaryMinimumValueGreater.MSG") + "</li>");
                }
            }
            else if (m_format1.isReal())
            {
                if (Double.parseDouble(minValue1) > Double.parseDouble(maxValue1))
                {
                	metricMinMaxNoError = false;
                	metricmessage.append("<li>" + m_registry.getString("icaDictionaryMinimumValueGreater.MSG") + "</li>");
                }
            }
        }
        
        //Check that default value is within Min Max Values.
        if (metricMinMaxNoError && m_defaultValue1.getDefaultValue().length() > 0 && 
        		(m_format1.isInteger() || m_format1.isReal()))
        {
        	// The metric default is range-checked only for integer or real formats; the check may
        	// show its own message box as well.
        	if(!m_minmaxValue1.checkDefaultValueInputDictAttribute( /* show msgbox */ true))
        	{
        		metricMinMaxNoError = false;
        		metricmessage.append("<li>" + m_registry.getString("DefaultValueOutofMinMaxRange.MSG") + "</li>");
        	}
        }
        
        // Check integer range values of nonmetric min max interval.
        if (minValue2 != null && minValue2.length() > 0 && maxValue2 != null && maxValue2.length() > 0 &&  nonmetricMinMaxNoError)
        {
            if( minValue2.charAt(0) == '+' )
            	minValue2 = minValue2.substring(1);
            if( maxValue2.charAt(0) == '+' )
            	maxValue2 = maxValue2.substring(1);

            if (m_format2.isInteger())
            {
                if (Integer.parseInt(minValue2) > Integer.parseInt(maxValue2))
                {
                	nonmetricMinMaxNoError = false;
                	nonmetricmessage.append("<li>" + m_registry.getString("icaDictionaryMinimumValueGreater.MSG") + "</li>");
                }
            }
            else if (m_format2.isReal())
            {
                if (Double.parseDouble(minValue2) > Double.parseDouble(maxValue2))
                {
                	nonmetricMinMaxNoError = false;
                	nonmetricmessage.append("<li>" + m_registry.getString("icaDictionaryMinimumValueGreater.MSG") + "</li>");
                }
            }
        }
        
        // Check that default value is within Min Max Values.
        if (nonmetricMinMaxNoError && m_defaultValue2.getDefaultValue().length() > 0 )
        {
        	// Unlike the metric block, the non-metric default is range-checked whatever the
        	// format.
        	if(!m_minmaxValue2.checkDefaultValueInputDictAttribute( /* show msgbox */ true))
        	{
        		nonmetricMinMaxNoError = false;
        		nonmetricmessage.append("<li>" + m_registry.getString("DefaultValueOutofMinMaxRange.MSG") + "</li>");
        	}
        }
        
        // output
        if ( metricMinMaxNoError == false)
        	note.append("<p>" + metricmessage + "</ul></p>");
        // Each failed block adds a paragraph with its title and its list of errors.
        if ( nonmetricMinMaxNoError == false)
           	note.append("<p>" + nonmetricmessage + "</ul></p>");
        
        note.append("</html>");
        // The combined message is shown once in a single dialog.
        if ( metricMinMaxNoError == false ||  nonmetricMinMaxNoError == false)
        {
            // Set TCException message...
            TCException e1 = new TCException(note.toString());
            
            JOptionPane.showMessageDialog(null, e1.getDetailsMessage(), m_registry
            .getString("MininumMaximum.TITLE"),
            JOptionPane.ERROR_MESSAGE);
        }
        
        // Both blocks must be free of errors.
        if ( metricMinMaxNoError == true && nonmetricMinMaxNoError == true)
        	return true;
        
	    return false;	
	}
	
	/**
	 * Copies format, unit and min/max/default info from the given attribute into our UI.
	 * 
	 * @param attr
	 */
	public void assignFormat(ICSAdminAttribute attr)
	{
        // Only in modes 4 and 8; other modes ignore the call. Formats and units are always copied,
        // while min/max and default values are copied only when the source has them.
        if(m_dictionaryContext.getMode() == 4||m_dictionaryContext.getMode() == 8)
        {
    		m_unit1Field.setText(attr.getUnit1());
    		m_format1 = attr.getFormat(0);
    		String stringBuffer = m_format1.getDisplayString();
    		m_format1Button.setText(stringBuffer);
    		m_format1Button.setFormat1(m_format1);
    		
    		m_unit2Field.setText(attr.getUnit2());
    		m_format2 = attr.getFormat(1);
    		String stringBuffer2 = m_format2.getDisplayString();
    		m_format2Button.setText(stringBuffer2);
    		m_format2Button.setFormat2(m_format2);
    		// A block is copied when either bound is non-empty, so a min-only source still fills
    		// both fields.
    		if(!"".equals(attr.getMin()) || !"".equals(attr.getMax()))
    		{
    			m_minmaxValue1.setMinMaxValueDefinitionInUI( attr.getMin(), attr.getMax(), m_format1);
    			m_minmaxValue1.setEnableStatusMinValue(true);
    			m_minmaxValue1.setEnableStatusMaxValue(true);
    		}
    		if(!"".equals(attr.getMin2()) || !"".equals(attr.getMax2()))
    		{
    			m_minmaxValue2.setMinMaxValueDefinitionInUI( attr.getMin2(), attr.getMax2(), m_format2);
    			m_minmaxValue2.setEnableStatusMinValue(true);
    			m_minmaxValue2.setEnableStatusMaxValue(true);
    		}
    		if(!"".equals(attr.getDefaultValue1()))
    		{
				m_defaultValue1.setDefaultValueDefinitionInUI( attr.getDefaultValue1(), m_format1, attr.getFlags());
    			m_defaultValue1.setEnableStatus(true);
    		}
    		if(!"".equals(attr.getDefaultValue2()))
    		{
    			m_defaultValue2.setDefaultValueDefinitionInUI( attr.getDefaultValue2(), m_format2, attr.getFlags());
    			m_defaultValue2.setEnableStatus(true);
    		}        		
        }
	}
	
	/**
	 * Mode 8 clears; every other mode reloads the stored attribute values.
	 */
	public void reset()
	{
		if (m_dictionaryContext.getMode() == 8)
			clear();
		else
			setValuesInUI();
	}

	/*
	 * @see com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser#
	 * setTextFieldProperty(java.lang.String, java.lang.String)
	 */
	public boolean setTextFieldProperty( String fieldName, /*value*/String textField)
	{
	    // Applies a finished field edit by name; ID loads another attribute through setForm, while
	    // the other names write straight into m_attr. Names not listed return true with no effect.
	    boolean result = true;
		if ( fieldName.equals("ID"))
        {
		    String str = textField.trim();
		    if ( !str.equals(""))
            {
                try
                {
                    // The message is switched once parsing succeeds, so a failure reports the step
                    // it reached.
                    m_idFieldErrorMsg = m_registry.getString("icaDictionaryNotAnInteger.MSG");
                    int idVal = Integer.parseInt(str);
					m_idFieldErrorMsg = m_registry
							.getString("icaDictionaryNotExistingAttribute.MSG");
                    setForm( idVal);
                }
                catch ( Exception ex)
                {
                    MessageBox.post(m_idFieldErrorMsg, String.valueOf(ex),
                    m_registry.getString("icaICADictionaryPanel.TITLE", "ICADictionaryPanel"), MessageBox.ERROR);
                    result = false;
                }
            }
        }
		else if(fieldName.equals("NAME"))
		{
			m_attr.setName(textField);
		}
        else if ( fieldName.equals("SHORTNAME"))
        {
        	m_attr.setShortName(textField);
        }
        else if ( fieldName.equals("ANNOTATION"))
        {
        	m_attr.setDefAnnotation(textField);
        }		
		else if(fieldName.equals("UNIT1"))
		{
			m_attr.setUnit1(textField);
		}
		else if(fieldName.equals("UNIT2"))
		{
			m_attr.setUnit2(textField);
		}
		else if(fieldName.equals("USER1"))
		{
			m_attr.setUser1(textField);
		}
		else if(fieldName.equals("USER2"))
		{
			m_attr.setUser2(textField);
		}
        return result;
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser#removeDeletedObject()
	 */
	public void removeDeletedObject()
	{
		// Clears the widgets after the attribute is deleted.
		clear();
	}

	/** Get the "Delete impossible" error message with the reference count
     * @return the formatted message
     */
    public String getRemoveImpossibleMessage()
	{
        // Replaces the first "%1$" with the reference count; with count 4, "in use %1$ times"
        // becomes "in use 4 times". If the marker is missing the text is returned unchanged.
        StringBuffer refCountMsg = new StringBuffer(m_registry.getString("icaDictionaryRemoveImpossible.MESSAGE", "!!!icaDictionaryRemoveImpossible.MESSAGE"));
        
        // Format the "Delete impossible" error message with the reference count
        int i = refCountMsg.indexOf("%1$");
        if ( -1 != i)
            refCountMsg.replace(i, i+3, Integer.toString(m_attr.getRefCount()));
        
        return refCountMsg.toString();
	}
    
    

    /**
     * Only the list-values button reacts, and only for an attribute that already exists.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
        // List values menu item was chosen
        if (event.getSource() == m_listAttrValues.getButton() && !m_attr.isNew())
        {
            try
            {
                if ( m_listValuesCommand == null)
                    m_listValuesCommand = new ICAListAttributeValuesCommand(m_adminContext, true);
                // Use engineering format info from the panel
                int fmt = this.m_format1.getFormat();
                // The panel's first format is used unless the stored second format differs and is
                // non-zero; for example codes 3 and 5 send 0, while 3 and 0 send 3.
                int fmt2 = this.m_attr.getFormat2().getFormat();
                if ( fmt != fmt2 && fmt2 != 0)
                	fmt = 0;
                m_listValuesCommand.setOptions(
                		null,  
                		this.m_attr.getId(),
                		fmt,
                		getCurrentDependencyConfiguration());
                m_listValuesCommand.executeModal();
            }
            catch (Exception ex)
            {
                MessageBox.post(PlatformHelper.getCurrentShell(), ex.toString(),
                m_registry.getString("ica.listAttributeValues.NAME", "!!!List Values"), MessageBox.ERROR);
            }
        }
    }
    
    /**
     * Updates the optimized flag of the attribute when the optimization check box changes.
     */
    public void itemStateChanged( java.awt.event.ItemEvent event)
    {
        // Any exception is printed to the debug output, not shown.
        try
        {
            // Logs every item event, then applies only the optimization box's state to the
            // attribute.
            boolean state = (event.getStateChange() == ItemEvent.SELECTED);
            Debug.println("ICA", "itemStateChanged(" + ((AbstractButton)event.getItem()).getText() + ") new state= " + state);
            // The flag is set on the attribute the dictionary context holds.
            if ( event.getItem() == m_optimizationAttributeCheckBox)
            	m_context.getDictionaryContext().getICSAdminAttribute().setOptimizedFlag(state);
        }
        catch (Exception e)
        {
            Debug.println("ICA", ": ICADictionaryPanel::InstallListeners, itemStateChanged" + e);
        }
    }
    
    /**
     * @return Returns the currently active ICADefaultValuePanel for Format 1 metric/implicit unit values
     */
    public ICADefaultValuePanel getDefaultValue1()
    {
        return m_defaultValue1;
    }

    /**
     * @return Returns the currently active ICADefaultValuePanel for Format 2 non-metric units
     */
    public ICADefaultValuePanel getDefaultValue2()
    {
        return m_defaultValue2;
    }

    /**
     * @return Returns the currently active ICADictionaryUnitSystemMenu for Format 2 non-metric units
     */
    public ICADictionaryUnitSystemMenu getUnitPanel2()
    {
        return m_panelMenuStuff2;
    }

    /**
     * @return Returns the currently active ICAMinMaxValuePanel for Format 1 metric units
     */
    public ICAMinMaxValuePanel getMinMaxValue1()
    {
        return m_minmaxValue1;
    }

    /**
     * @return Returns the currently active ICAMinMaxValuePanel for Format 2 non-metric units
     */
    public ICAMinMaxValuePanel getMinMaxValue2()
    {
        return m_minmaxValue2;
    }

	/**
	 * @return Returns the m_attr.
	 */
	public ICSAdminAttribute getCurrentAttribute() {
		return m_attr;
	}

	/**
	 * Sorts the extended metadata property names and appends their display
	 * names and IDs to the dictionary label registry strings.
	 */
	private void updateDictionaryLabelsID()
	{
        // Sorts the extended property names in place, then appends each display name that is not
        // yet in the registry label list, with ID 1979 plus its sorted position, and writes both
        // lists back as registry strings.
        StringBuffer m_labelString = new StringBuffer(m_registry.getString("icaDictionaryLabels")); // get existing reserved labels 
        StringBuffer m_labelIDString = new StringBuffer(m_registry.getString("icaDictionaryLabelsID")); // get existing reserved label IDs
        String sep = ","; 
        
        int i, j;
		String temp;
		// Pairwise exchange sort into ascending String order; the sorted order fixes the ID given
		// to each name.
		for(i=0; i<m_extendedMetadataProperties.length; i++)
    	{
    		for(j=i+1; j<m_extendedMetadataProperties.length; j++)
    		{
    			if( m_extendedMetadataProperties[i].compareTo(m_extendedMetadataProperties[j]) > 0)
    			{
    				temp = m_extendedMetadataProperties[i];
    				m_extendedMetadataProperties[i] = m_extendedMetadataProperties[j];
    				m_extendedMetadataProperties[j] = temp;
    			}
    		}
    	}
		
    	// Without a POM UID or component, names are not looked up and nothing is appended.
    	String objectPomUID =  m_attr.getPomUID();
    	TCComponent componentObject = null;
    	if(objectPomUID != null && !objectPomUID.equals(""))
    	{
    		try
    		{
    			componentObject =  m_dictionaryContext
  	        		.getClassificationService().getTCComponent(objectPomUID);
    		}
    		catch (TCException e)
    		{
    			logger.error(e.getClass().getName(), e);
    		}
    	}
    	
    	// The display name falls back to the raw property name when the property or its lookup is
    	// missing.
    	for( i=0; i<m_extendedMetadataProperties.length; i++)
    	{
    		String propertyDisplayName = m_extendedMetadataProperties[i];
    		if(componentObject != null)
    		{
    			try 
    			{
    				TCProperty property = componentObject
    						.getTCProperty(m_extendedMetadataProperties[i]);
    				if(property != null)
    				{
    					propertyDisplayName = property.getPropertyDescriptor()
    					.getDisplayName();
    				}
    			} 
    			catch (TCException e)
    			{
    				logger.error(e.getClass().getName(), e);
    			}
    		}
    		
    		// The test is a substring search, so a name that already occurs inside the label list,
    		// even as part of another label, is not added.
    		if(m_labelString.indexOf(propertyDisplayName) == -1 && componentObject != null)
    		{
    			m_labelString.append( sep + propertyDisplayName);
    			m_labelIDString.append( sep + (1979 + i));
    		}
    	}
    	
    	// Registry.setString is static, so the extended lists are visible to every reader of these
    	// keys.
    	Registry.setString("icaDictionaryLabels", m_labelString.toString());
        Registry.setString("icaDictionaryLabelsID", m_labelIDString.toString());
	}
	/*
	 * returns the extended metadata panel, or null if there is none
	 */
	public ICAttributeMetadataPanel getAttributeMetadataPanel()
	{
		return m_extendedMetadata;
	}
	
	/**
	 * Reads the admin context's mode, which need not be the dictionary context mode used elsewhere
	 * in this class.
	 */
	public int getMode()
	{
		return m_adminContext.getMode();
	}
	
	 /**
	  * Packs every non-empty localized field's values into one array for one info entry on the
	  * current component; returns an empty array when no values exist.
	  */
	 public LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo()
	 {		
		 //This Method gets all the locale property values.
		 LocalizedPropertyValuesInfo propertyValueInfo = new LocalizedPropertyValuesInfo();
		 LocalizedPropertyValuesInfo[] propertyValueInfoArray = null;
		 NameValueLocaleStruct[] dAttrStructArray = null;
		 Vector<NameValueLocaleStruct []> vectorPropertiesStructs = new Vector<NameValueLocaleStruct []>();
		 NameValueLocaleStruct[] nameLocaleValueStruct;
		 int count = 0;  
		 // All entries point at the component from the last load, which may be null after a failed
		 // lookup.
		 propertyValueInfo.object = m_adminAttrComponent;
		 //Array of all the properties structure
		 nameLocaleValueStruct = m_nameField.getNameValueLocaleStruct();
		 // The order is name, short name, annotation, comment, both defaults, description, user
		 // fields, then extended metadata; the flat array keeps this order.
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_shortField.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_annotField.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_comArea.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_defaultValue1.getDefaultValueLocaleButton().getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_defaultValue2.getDefaultValueLocaleButton().getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_descriptionArea.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_user1Field.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 nameLocaleValueStruct = m_user2Field.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 vectorPropertiesStructs.add(nameLocaleValueStruct);
			 count += nameLocaleValueStruct.length;
		 }
		 // Extended metadata is added when non-null even if empty; the copy loop skips empty
		 // arrays.
		 if (m_extendedMetadata != null)
		 {
			 nameLocaleValueStruct = m_extendedMetadata.getNameValueLocaleStruct();
			 if(nameLocaleValueStruct != null)
			 {
				 vectorPropertiesStructs.add(nameLocaleValueStruct);
				 count += nameLocaleValueStruct.length;
			 }
		 }
		 // count sums all lengths, so the array fits every copied entry exactly.
		 dAttrStructArray = new NameValueLocaleStruct[count];
		 count = 0;
		 for(int index=0; index < vectorPropertiesStructs.size(); index++)
		 {
			 nameLocaleValueStruct = vectorPropertiesStructs.get(index);
			 if(nameLocaleValueStruct.length > 0)
			 {
				 System.arraycopy(nameLocaleValueStruct, 0, dAttrStructArray, count,
						 nameLocaleValueStruct.length);
				 count += nameLocaleValueStruct.length;
			 }
		 }
		 propertyValueInfo.propertyValues = dAttrStructArray;		 		 
		 // One info entry holds all values; no values gives a zero-length array, never null.
		 if((propertyValueInfo.propertyValues != null) && (propertyValueInfo.propertyValues.length > 0))
		 {
			 propertyValueInfoArray = new LocalizedPropertyValuesInfo[1];
			 propertyValueInfoArray[0] = propertyValueInfo;
		 }
		 else
		 {
			 propertyValueInfoArray = new LocalizedPropertyValuesInfo[0];
		 }
		 return propertyValueInfoArray;
	 }
	 /**
	  * @param l
	  * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	  */
	 public void addSelectionChangedListener(ISelectionChangedListener l)
	 {
		 // Listeners are held by the helper; this panel itself never fires selection events.
		 m_selectionHelper.addSelectionChangedListener(l);
	 }

	 /**
	  * @return the selection of the current attribute component
	  * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	  */
	 public ISelection getSelection()
	 {
		 // The selection wraps the component from the last load.
		 return SwingRCPSelectionHelper.createSelection(m_adminAttrComponent);
	 }

	 /**
	  * @param l
	  * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	  */
	 public void removeSelectionChangedListener(ISelectionChangedListener l)
	 {
		 // The listener is removed only when the dictionary context is not the active sub-context;
		 // otherwise the request is ignored.
		 if (!(m_dictionaryContext.getAdminContext().getActiveSubContext() instanceof ICADictionaryContext))
			 m_selectionHelper.removeSelectionChangedListener(l);
	 }

	 /**
	  * @param s
	  * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	  */
	 public void setSelection(ISelection s)
	 {
		 // do nothing
	 }
	 
	 /**
	  * Looks up the current attribute's component and hands it to the export-translations handler
	  * as the current classification selection.
	  */
	 public void updateSelection()
	 {
		 TCComponent compFrm = null;
		 if(getCurrentAttribute() != null )
		 {
			 try
			 {
				 if(m_dictionaryContext != null)
				 {
					 compFrm = m_dictionaryContext
							 .getClassificationService().getTCComponent(getCurrentAttribute().getPomUID());
				 }
				 // Runs even if the dictionary context is null, in which case a null component is
				 // passed.
				 G4MExportTranslationsHandler.setClassificationSelection(SwingRCPSelectionHelper.createSelection(compFrm));
			 }
			 catch (TCException e1)
			 {
				 compFrm = null;
				 e1.printStackTrace();
			 }
		 }
	 }
	 /**
	  * Like getLocalizePropertyValueInfo, but produces one info entry per property name instead of
	  * one combined entry.
	  */
	 public LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array()
	 {
		 //This Method gets all the locale property values, one entry per property.
		 LocalizedPropertyValuesInfo[] propertyValueInfoArray = null;
		 NameValueLocaleStruct[] nameLocaleValueStruct;
		 HashMap<String, NameValueLocaleStruct[]> mapPropertiesLocaleValues = new HashMap<String, NameValueLocaleStruct[]>();
		 int index = 0;
		 //Array of all the properties structure
		 nameLocaleValueStruct = m_nameField.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 // Keys are property names, so a later put with the same name replaces an earlier one.
			 mapPropertiesLocaleValues.put(m_nameField.getPropertyName(), nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_shortField.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_shortField.getPropertyName(), nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_annotField.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_annotField.getPropertyName(), nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_comArea.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_comArea.getPropertyName(), nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_defaultValue1.getDefaultValueLocaleButton().getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_defaultValue1.getDefaultValueLocaleButton().getPropertyName(),
					 nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_defaultValue2.getDefaultValueLocaleButton().getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_defaultValue2.getDefaultValueLocaleButton().getPropertyName(),
					 nameLocaleValueStruct);	
		 }
		 nameLocaleValueStruct = m_descriptionArea.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_descriptionArea.getPropertyName(), nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_user1Field.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_user1Field.getPropertyName(), nameLocaleValueStruct);
		 }
		 nameLocaleValueStruct = m_user2Field.getNameValueLocaleStruct();
		 if(nameLocaleValueStruct != null && nameLocaleValueStruct.length > 0)
		 {
			 mapPropertiesLocaleValues.put(m_user2Field.getPropertyName(), nameLocaleValueStruct);
		 }
		 // Extended metadata entries are added last and overwrite any standard field of the same
		 // name.
		 if (m_extendedMetadata != null)
		 {
			 if(m_extendedMetadata.getNameValueLocaleStructMap() != null)
			 {
				 Set<String> nameStructKeys = m_extendedMetadata.getNameValueLocaleStructMap().keySet();
				 for(String key : nameStructKeys)
				 {
					 mapPropertiesLocaleValues.put(key, m_extendedMetadata.getNameValueLocaleStructMap().get(key));
				 }
			 }
		 }
		 // Sized to the map, so no localized values give a zero-length array.
		 propertyValueInfoArray = new LocalizedPropertyValuesInfo[mapPropertiesLocaleValues.size()];
		 
		 if(mapPropertiesLocaleValues.size() > 0)
		 {
			 Set<Map.Entry<String, NameValueLocaleStruct[]>> mapLocaleStructsEntrySet = mapPropertiesLocaleValues.entrySet();
			 Iterator<Map.Entry<String, NameValueLocaleStruct[]>> iterMapLocaleStructs = mapLocaleStructsEntrySet.iterator();
			 Map.Entry<String, NameValueLocaleStruct[]> mapEntry = null;
			 // HashMap iteration order is unspecified, so the order of entries is not fixed.
			 while(iterMapLocaleStructs.hasNext())
			 {
				 mapEntry = iterMapLocaleStructs.next();
				 propertyValueInfoArray[index] = new LocalizedPropertyValuesInfo();
				 propertyValueInfoArray[index].object = m_adminAttrComponent;
				 propertyValueInfoArray[index].propertyValues = mapEntry.getValue();
				 index++;
			 }
		 }
		 return propertyValueInfoArray;
	 }
	 
	 /**
	  * Disables optimization feature check box if flag is not integer and real. 
	  */
	 public void updateOptimizedDisplay(ICSFormat atrrFormat)
	 {
		 // Integer and real formats enable the box; any other format disables and unchecks it, so
		 // an unchecking item event reaches the attribute.
		 boolean enable = false;
		 
		 if(atrrFormat.isInteger() || atrrFormat.isReal())
			 enable = true;
		 else
		 {
			 enable = false;
			 if(m_optimizationAttributeCheckBox.isSelected())
			 {
				 m_optimizationAttributeCheckBox.setSelected(false);
			 }
		 }
		 m_optimizationAttributeCheckBox.setEnabled(enable);
	 }
	 
     /**
      * Sets config level combo text
      */
     public void updateconfigLevel(ICSFormat attrFormat, boolean bSensitive, boolean attrFormatChangeable)
     {
         // Only list formats get config options; when the format cannot be changed the combo stays
         // disabled even in edit modes.
         if(attrFormat!= null && attrFormat.isList())
         {
        	 m_configOptions.updateKeyLOVID(attrFormat.getFormat());
        	 if(!attrFormatChangeable)
        	 {
                 m_configOptions.setEnabled(false);        		 
        	 }
        	 else
        	 {
        		 m_configOptions.setEnabled(bSensitive);
        	 }
        	 
         }
         else
         {
        	 // Non-list or null formats get an empty model and a disabled combo.
        	 m_configOptions.setModel(new DefaultComboBoxModel());
             m_configOptions.setEnabled(false); 
         }
     }
     
	 /**
	  * Removes this panel and both format buttons as mode listeners, drops the item listener,
	  * closes the metadata panel and removes all children; returns true.
	  */
	 public boolean close() throws Exception
		{
			if (m_dictionaryContext != null)
			{
				m_dictionaryContext.removeG4MModeListener(this);
			}
			
			if (m_adminContext != null)
			{
				// The format buttons registered themselves with the admin context in their
				// constructor.
				m_adminContext.removeG4MModeListener(m_format1Button);
				m_adminContext.removeG4MModeListener(m_format2Button);
			}
			
			if (m_optimizationAttributeCheckBox != null)
	            m_optimizationAttributeCheckBox.removeItemListener(this);

			if (m_extendedMetadata != null )
			{
				m_extendedMetadata.close();
				m_extendedMetadata = null;
			}
			if (m_icaDictionaryTablePane != null)
			{
				this.remove(m_icaDictionaryTablePane);
				m_icaDictionaryTablePane = null;
			}
			// After this the panel has no children and needs a new instance to show again.
			this.removeAll();
			return true;
		}
	 
     /**
      * Checks format and unit of both metric and non-metric attributes when converting between metric and non-metric units.
      * @return true in case any problem or conflict is found between both attribute units. 
      */
     public boolean validatePropertiesForMultiUnit(boolean showDialog)
     {
         // Reports a conflict when exactly one of the two formats is integer or real and at least
         // one unit definition is selected; the warning is posted later on the UI queue only when
         // showDialog is true.
         boolean problemFound = false;
		 final String title = m_registry.getString("icaDictionaryValidation.MultiUnit.Dialog.TITLE", 
		 "Potential problem found");
		 final String msg = m_registry.getString("icaDictionaryValidation.MultiUnit.Dialog.MSG", 
		 "If you want to convert between metric and non-metric units,\nchoose integer and/or real in both unit formats.");
	 
         // Check if metric format is not integer or real and non metric unit is configured as integer or real.
         // or
         // Check if non-metric format is not integer or real and metric unit is configured as integer or real.
         if(!m_format1.isInteger() && !m_format1.isReal() && (m_format2.isInteger() || m_format2.isReal() ))
         {
        	 // For example a string first format, a real second format and a selected metric unit
        	 // give true.
        	 if((m_panelMenuStuff1.getSelectedUnitDefinition("m") != null) || (m_panelMenuStuff2.getSelectedUnitDefinition("nm") != null))
        	 {
	             problemFound = true;
	             // Posted with invokeLater so the caller can finish before the dialog appears.
	             if (showDialog)
		        	 Utilities.invokeLater(new Runnable()
		        	 {
		        		 public void run()
		        		 {
		        			 MessageBox.post(m_context.getApplication().getDesktop(),
	     						msg,
	     						title, 4, "icaDictionaryValidation.MultiUnit");  
		        		 }
		        	 }
		        	 );	 
        	 }
         }
         else if(!m_format2.isInteger() && !m_format2.isReal() && (m_format1.isInteger() || m_format1.isReal() ))
         {
        	 // Mirror case: numeric first format and non-numeric second format.
        	 if((m_panelMenuStuff1.getSelectedUnitDefinition("m") != null) || (m_panelMenuStuff2.getSelectedUnitDefinition("nm") != null))
        	 {
	             problemFound = true;
	             if (showDialog)
		        	 Utilities.invokeLater(new Runnable()
		        	 {
		        		 public void run()
		        		 {
		        			 MessageBox.post(m_context.getApplication().getDesktop(),
	     						msg,
	     						title, 4, "icaDictionaryValidation.MultiUnit");	        	 		 
		        		 }
		        	 }
		        	 );
	             
        	 }
         }

         // When both formats are numeric or both non-numeric, the result is false.
         return problemFound;
     }
     
     /**
      * Refreshes the loaded component; a failure is logged and the old data is kept.
      */
     public void refreshAttrTCComponent()
     {
    	 try
    	 {
    		 if(m_adminAttrComponent != null)
    		 {
    			 m_adminAttrComponent.refresh();
    		 }
    	 }
    	 catch (TCException e)
    	 {
    		 Logger dialogLogger;
             dialogLogger=Logger.getLogger(ICADictionaryPanel.class);
             dialogLogger.error(e.getLocalizedMessage(),e);
    	 }
    	
     }
     
	/**
	 * Reads the combo's current configuration, including unsaved edits.
	 */
	public String getCurrentDependencyConfiguration()
	{
		String config = m_configOptions.getDependencyConfiguration();
		return config;
	}
        
    /**
     * A format popup button that keeps its preferred width equal to its linked partner's and
     * follows the admin context's mode.
     */
    private class SisterButton extends ICADictionaryPopupButton implements InterfaceG4MModeListener
    {
        private SisterButton m_otherButton;
        private boolean m_isMandatory;
        private ICAdminContext m_adminContext;

        public SisterButton( ICAdminContext adminContext, SisterButton otherButton, boolean isMandatory)
        {
            super(adminContext);
            m_otherButton = otherButton;
            m_isMandatory = isMandatory;
            m_adminContext = adminContext;
            // Each button registers itself, so close must deregister both.
            m_adminContext.addG4MModeListener(this);
        }
        
        /**
         * Lets the first button be linked after the second exists, since neither can be built with
         * the other in place.
         */
        public void setSister( SisterButton otherButton)
        {
            m_otherButton = otherButton;
        }

        /**
         * The required marker is painted over the normal button after it is drawn.
         */
        public void paint(Graphics g)
        {
            super.paint(g);
            if ( m_isMandatory ) 
                Painter.paintIsRequired(this, g);
        }

        /**
         * Width matching runs only once a sister is linked; before that the text is just set.
         */
        public void setText(/*line*/String text)
        {    
            super.setText(text);
            
            if ( m_otherButton != null)
            {
            	// Both preferred sizes are reset first so each is measured from its own text
            	// rather than an earlier forced width.
            	setPreferredSize(null);
            	m_otherButton.setPreferredSize(null);

                Dimension visRect = getPreferredSize();
                Dimension otherDim = m_otherButton.getPreferredSize();

                int w1 = visRect.width;
                int w2 = otherDim.width;
                // The narrower button is widened to the wider one's width and keeps its own
                // height; for example widths 120 and 90 both become 120.
                if ( w1 != w2)
                {
                    if ( w1 > w2)// this is longer, force other to be same width
                    {
                        Dimension newDim = new Dimension(otherDim);
                        newDim.width = w1;
                        m_otherButton.setPreferredSize( newDim);
                    }
                    else
                    {
                        Dimension newDim = new Dimension(visRect);
                        newDim.width = w2;
                        setPreferredSize( newDim);
                    }
                }

                // Layout and repaint run on the event dispatch thread, directly or queued.
                if (SwingUtilities.isEventDispatchThread())
                    showChanges();
                else
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            showChanges();
                        }
                    });
            }
        }
        
        
        /**
         * Invalidates both buttons and, while visible, repaints the strip of the left component
         * spanning both format rows.
         */
        protected void showChanges()
        {
            this.invalidate();
            m_otherButton.invalidate();

            if ( isVisible() == true)
            {
                Component leftPanel = m_mainSplitPane.getLeftComponent();
                Container topPanel = m_format1Button.getParent();
                int topPanelY = topPanel.getY();
                int topPanelX = topPanel.getX();
                    
                Container bottomPanel = m_format2Button.getParent();
                int bottomPanelY = bottomPanel.getY();
                
                // Height runs from the top row's y to the bottom of the second row: top at 200,
                // second at 260 with height 40 gives 100.
                int h = bottomPanelY - topPanelY + bottomPanel.getHeight();
                // The first argument is the repaint delay in milliseconds, so 0 means as soon as
                // possible.
                leftPanel.repaint(0, topPanelX, topPanelY, leftPanel.getWidth(), h);
            }
        }    
        
        /**
         * @see com.teamcenter.rac.classification.common.InterfaceG4MModeListener#modeChanged()
         */
        public void modeChanged()
        {
        	// Editable only in modes 4 and 8; every other mode disables the button.
        	int mode = m_adminContext.getMode();
        	switch ( mode)
        	{
	        	    case 4:
	        	    case 8:
	                    setEnabled( true);
	                    break;

	                default:
	                    setEnabled( false);
        	 }
        }
    }
}
