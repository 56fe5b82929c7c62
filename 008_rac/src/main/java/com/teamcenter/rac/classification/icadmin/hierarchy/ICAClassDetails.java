/*
 * Builds the Swing editor for one classification class in the admin hierarchy. The editor has a
 * header with name and parent, and tabs for class details, class attributes, optional access
 * control, graphics builder mappings and GCS CPDs. setActive copies the active ICSAdminClass from
 * the shared hierarchy context into the widgets. Item, document and action listeners write edits
 * straight back into that class or into the attribute selected in one of the two attribute lists,
 * held in m_currentAttr, and updateContext pushes the remaining text fields on demand. Three
 * boolean flags mute listener side effects while the code fills widgets itself, and m_system (0
 * metric, 1 non-metric, 2 both) chooses which of two default/min/max panel pairs are shown,
 * written and validated. ICO searches, library-type lookup, VLA status and attribute removal run
 * as operations queued on the session, several of which hand their UI work back through
 * invokeLater.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.accessmanager.AbstractAMRulePanel;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminReferenceAttributePanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.commands.ICAListAttributeValuesCommand;
import com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd.GCSCPDPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import java.awt.Toolkit;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import java.text.MessageFormat;
import javax.swing.AbstractButton;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import java.util.Map;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;
import javax.swing.event.DocumentEvent;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.util.FontHelper;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

/**
 * The single instance is registered as list selection, text field, action, item and document
 * listener on many widgets, so each handler first tells the widgets apart by comparing the event
 * source or item with the fields below. Its superclass supplies m_context, m_registry, the
 * shared-site arrays and the access-control panel holder used here.
 */
public class ICAClassDetails extends ICAHierarchyDetails
  implements ListSelectionListener, InterfaceG4MTextFieldUser, ActionListener, ItemListener, DocumentListener
{
  /**
   * Used by the two attribute-removal operations to record exceptions their queued execution
   * reports.
   */
  private static final Logger logger = Logger.getLogger(ICAClassDetails.class);
  /**
   * Set to true only at the end of a successful setActive and false in the constructor;
   * setEditable does nothing while it is false, so mode changes that arrive before the first class
   * load leave every widget in its initial disabled state.
   */
  private boolean m_isActive;
  /**
   * Entries have the form "id  name  ( cid )" with two spaces after the id. valueChanged parses
   * the id from the text before the first space, so the format must keep the id first.
   */
  private JList m_inheritedAttrList;
  /**
   * Entries have the form "id  name" with two spaces. Several handlers restore a selection with
   * setSelectedValue on exactly this string, so any change to the format must be made in every
   * place that builds it.
   */
  private JList m_localAttrList;
  /**
   * The attribute whose details fill the right-hand panel, or null when none is selected.
   * displayAttributeDetails sets it and clearAttributeDetailsDisplay resets it. itemStateChanged
   * and the text-field branch of actionPerformed check it for null before writing to it.
   */
  private ICSAdminClassAttribute m_currentAttr;
  private G4MLocalizeTextElement m_displayName;
  private G4MTextField m_parent;
  private JTabbedPane m_tabbedPane;
  private JTabbedPane m_propertiesTabbedPane;
  private ButtonGroup m_unitButtonGroup;
  private JRadioButton m_metricRadioButton;
  private JRadioButton m_nonmetricRadioButton;
  private JRadioButton m_bothRadioButton;
  /**
   * Holds the action command ("metric", "non-metric" or "both") that matches the class's saved
   * system of measurement. The radio-button handlers compare against it to decide which checks
   * apply and which button to reselect when a change is refused, and they update it only when a
   * change is accepted.
   */
  private String m_currentUnit;
  /**
   * 0 is metric, 1 is non-metric and 2 is both, as the comments in updateContext mark. It selects
   * which default and min/max panels are loaded, saved and validated. It is read from the class in
   * setActive and rewritten by the radio-button handlers.
   */
  private int m_system;
  /**
   * These three strings become the radio buttons' action commands and are what m_currentUnit is
   * compared against; setActive writes the same literals into m_currentUnit.
   */
  private String m_metric_cmd;
  private String m_nonmetric_cmd;
  private String m_both_cmd;
  private G4MLocalizeTextElement m_user1;
  private G4MLocalizeTextElement m_user2;
  private G4MTextField m_dependsOnConfig;
  private G4MLocalizeTextElement m_annotation;
  private JCheckBox m_isAbstractCheckBox;
  private JCheckBox m_multiInstCheckBox;
  private JCheckBox m_assemblyCheckBox;
  private JCheckBox m_remoteICOCheckBox;
  /**
   * True when the prevent-remote-ICOs flag comes from a parent class. setActive then keeps the
   * check box selected, and setEditable keeps it disabled even in an editable mode.
   */
  private boolean m_isPreventRemoteICOsInherited = false;
  private JLabel m_smDBIndex;
  private JLabel m_attrId;
  private JLabel m_attrName;
  private JLabel m_metricformatLabel;
  private JLabel m_nonMetricformatLabel;
  private AnnotationField m_attrAnnotation;
  private UserData1Field m_attrUser1;
  private UserData2Field m_attrUser2;
  private G4MLocalizeButton m_attrUser1Locale;
  private G4MLocalizeButton m_attrUser2Locale;
  private G4MLocalizeButton m_attrAnnotationLocale;
  private G4MButton m_addAttr;
  private G4MButton m_removeAttr;
  private G4MButton m_listAttrValues;
  /**
   * Created on first use in actionPerformed and reused for later list-values requests; setOptions
   * is called again before each run.
   */
  private ICAListAttributeValuesCommand m_listValuesCommand;
  /**
   * Result of the latest findICOs search; findICOs reports true when it holds at least one entry.
   */
  private ICSSearchResult[] m_searchesult = null;

  private ICAdminReferenceAttributePanel m_referenceAttributePanel;
  private ICADefaultValuePanel m_defaultValuePanel;
  private ICADefaultValuePanel m_defaultValuePanel2;
  private ICAMinMaxValuePanel m_minmaxValuePanel;
  private ICAMinMaxValuePanel m_minmaxValuePanel2;
  private JPanel m_metricPanel = null;
  private JPanel m_nonmetricPanel = null;
  /**
   * While false, every mode-4 add, remove, list-values or selection action first runs
   * validateOnSelectionofAttribute and is refused if the current attribute's inputs are invalid.
   */
  private boolean m_newAttributeAdded = false;
  private JCheckBox m_mandatoryCheckBox;
  private JCheckBox m_uniqueCheckBox;
  private JCheckBox m_protectedCheckBox;
  private JCheckBox m_userButtonCheckBox;
  private JCheckBox m_vlaCheckBox;
  private JLabel m_vlaLabel;
  private G4MTextField m_vlaLength;
  private JCheckBox m_propagatedCheckBox;
  private JCheckBox m_localValueCheckBox;
  private JCheckBox m_autofilterCheckBox;
  private JCheckBox m_optimizationCheckBox;
  private JCheckBox m_autocomputeCheckBox;
  private JCheckBox m_hiddenCheckBox;
  private JCheckBox m_localizedCheckBox;
  private Font m_inputFieldsFont;
  private JCheckBox m_application1CheckBox;
  private JCheckBox m_application2CheckBox;
  private JCheckBox m_application3CheckBox;
  private JCheckBox m_application4CheckBox;
  private JCheckBox m_application5CheckBox;
  /**
   * When false, itemStateChanged returns at once. Code that fills check boxes from a model sets it
   * to false so that loading values does not write them back or trigger the cross-field rules. The
   * combo boxes' own item listeners do not read it.
   */
  private boolean m_doItemStateChanged = true;
  /**
   * When false, setVLACheckboxStatus returns at once, so loading the array length into its field
   * does not toggle the array check box. The localisation-button updates in the document handlers
   * do not read this flag.
   */
  private boolean m_doDocumentEvents = true;
  private ICATemplateTabsPanel m_attrMappingPanel;
  private GCSCPDPanel m_GCSCPDPanel;
  private JList m_aliasNamesList;
  private SortedListModel m_aliasNamesListModel;
  private JTextField m_aliasNameTextField;
  private JButton m_addAliasNameButton;
  private JButton m_removeAliasNameButton;
  private JButton m_modifyAliasNameButton;
  private JComboBox m_aliasNameLanguage;
  /**
   * Index last selected in the alias language combo, recorded by the combo's item listener and
   * read by the add and modify buttons. Index 0 is the empty entry.
   */
  private int m_aliasNameSelectedLanguageIndex;
  /**
   * Parallel to m_aliasNamesListModel: entry i holds the language of the i-th alias in sorted
   * order. Every add, modify and remove of an alias must insert or delete here at the same sorted
   * index, and updateContext saves both lists together.
   */
  private Vector m_aliasNamesLanguageVector;
  private JList m_libraryList;
  private SortedListModel m_libraryListModel;
  private JButton m_addLibraryButton;
  private JButton m_removeLibraryButton;
  private JComboBox m_librarytypeComboBox;
  private JTextField m_libraryTextField;
  /**
   * The library values saved through setLibrary. A type picked from the combo is stored as its
   * list-of-values value, while m_libraryListModel shows its display name; free text is stored as
   * typed. The selection listener reads this list by the list index.
   */
  private List<String> m_libraryArray;
  /**
   * Combo index recorded by the library-type item listener on selection; the modify button
   * restores the combo to it.
   */
  private int m_librarySelectedIndex;
  private JButton m_modifyLibraryButton;
  private G4MModeListenerButton m_removeImageButton;
  private G4MModeListenerButton m_removeIconButton;
  /**
   * When false, the alias and library list selection listeners do nothing. setActive clears it
   * while it rebuilds both list models so their selection events do not overwrite the text fields
   * or enable buttons.
   */
  private boolean m_doListStateChanged = true;

  /**
   * The server component for the active class, fetched in setActive from the class's POM uid.
   * Localisation loading for the header fields and the class-level entries of both
   * getLocalizePropertyValueInfo methods use it.
   */
  private TCComponent adminClassComponent = null;
  private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;
  private ICAAttributeTitleBar m_titleBar;

  /**
   * Static, so shared by every instance. The getLocalizePropertyValueInfo methods read it with
   * keys of the form "<class uid>_<attribute id>_<property>", the property being defaultValue,
   * defaultValue2, attr_id, ext_1 or ext_2. setActive empties it on each class load.
   */
  public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_classAttributesLocaleValues = new HashMap();
  /**
   * Static and shared like the map above; setActive empties it on each class load.
   */
  public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_classDetailsLocaleValues = new HashMap();
  /**
   * Static map from library-type display name to its list-of-values value, filled by the lookup
   * queued in createLibraryPanel. Until that lookup finishes, it may be empty, and library entries
   * are then handled as free text.
   */
  private static HashMap<String, Object> m_libraryValues = new HashMap();
  /**
   * Created only when the generic-object preference is on; every use checks it for null.
   */
  private ICAGenericObjectsPanel m_genericObjectsPanel = null;

  /**
   * Builds the whole widget tree once and registers as a mode listener; class data arrives later
   * through setActive.
   */
  public ICAClassDetails(ICAHierarchyContext context)
  {
    super(context);
    // The command strings must be set before initialiseDisplay, because createClassDetailsPanel
    // copies them into the radio buttons' action commands; set afterwards, the buttons would carry
    // null commands and the unit comparisons would never match.
    this.m_metric_cmd = "metric";
    this.m_nonmetric_cmd = "non-metric";
    this.m_both_cmd = "both";

    initialiseDisplay();
    this.m_isActive = false;
    // Mode changes reach this panel through the superclass, which ends in setEditable; m_isActive
    // is false until setActive has run.
    this.m_context.addG4MModeListener(this);
  }

  @Override
  public AbstractICSAdminObject getICSAdminObject()
  {
    return this.m_context.getICSAdminClass();
  }

  public Component getActiveTab()
  {
    return this.m_tabbedPane.getSelectedComponent();
  }

  /**
   * Switches the title bar between the format labels and the reference-attribute card, showing
   * refAttrDef in the latter.
   */
  public void adjustHeaderFormatDisplay(boolean showRefAttr, String refAttrDef)
  {
    this.m_titleBar.adjustFormatPanel(showRefAttr, refAttrDef);
  }

  /**
   * Shows "SM index / DB index" of the current attribute, for example "12 / 3", or clears the
   * label when no attribute is selected.
   */
  public void resetDBIndex()
  {
    this.m_smDBIndex.setText(this.m_currentAttr != null ? this.m_currentAttr.getSMIndex() + " / " + this.m_currentAttr.getDBIndex() : "");
  }

  public Component getGCSCPDPanel() {
    return this.m_GCSCPDPanel;
  }

  public ICATemplateTabsPanel getICAPFTMappingsPanel()
  {
    return this.m_attrMappingPanel;
  }

  public JTabbedPane getTabbedPane()
  {
    return this.m_tabbedPane;
  }

  @Override
  public G4MModeListenerButton getRemoveImageButton() {
    return this.m_removeImageButton;
  }

  @Override
  public G4MModeListenerButton getRemoveIconButton() {
    return this.m_removeIconButton;
  }

  /**
   * Returns the sorted position of aliasName by a linear scan with exact string comparison.
   * Because the model is a TreeSet, the position of a name changes as other names are added or
   * removed, so callers ask again after each change. Example: for {"Bolt", "Nut", "Screw"}, "Nut"
   * gives 1. A name that is not present also yields 0.
   */
  private int getModifiedAliasIndex(String aliasName)
  {
    int index = 0;
    for (int j = 0; j < this.m_aliasNamesListModel.getSize(); j++) {
      if (this.m_aliasNamesListModel.getElementAt(j).toString().equals(aliasName)) {
        index = j;
        break;
      }
    }
    return index;
  }

  /**
   * True only when the hierarchy sub-context is active and the active object is a class that is
   * not a group, so this panel is not used for groups.
   */
  @Override
  protected boolean itsMe()
  {
    // Both conditions are read fresh from the context on each call, so the answer follows context
    // switches without any cached state.
    boolean hierarchyActive = this.m_context.getAdminContext().getActiveSubContext() instanceof ICAHierarchyContext;
    AbstractICSAdminObject activeObject = this.m_context.getActiveObject();
    boolean classNotGroup = ((activeObject instanceof ICSAdminClass)) && (!((ICSAdminClass)activeObject).isaGroup());

    return (hierarchyActive) && (classNotGroup);
  }

  /**
   * Builds the header and the tab set. Tabs are added in this order: class details, class
   * attributes, access control when enabled, graphics builder, GCS CPDs. With access control on,
   * its tab therefore sits at index 2.
   */
  public void initialiseDisplay()
  {
    Font panelFont = getFont();
    // "DialogInput" is one of Java's logical font names; it keeps the panel's point size so the
    // input fields match the surrounding text.
    this.m_inputFieldsFont = new Font("DialogInput", Font.PLAIN, panelFont.getSize());

    setLayout(new BorderLayout());

    this.m_displayName = new G4MLocalizeTextElement("name", this.m_inputFieldsFont, 80, 30, false, true, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);

    this.m_parent = new G4MTextField("parent", this.m_inputFieldsFont, 32, 20, false, false, this, true, false);

    JPanel headerPanel = new JPanel(new HorizontalLayout(5));
    headerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    headerPanel.add("left.nobind.top.center", new JLabel(this.m_registry.getString("icaClassDetailsNameField.LABEL")));
    headerPanel.add("left.nobind.top.center", this.m_displayName);

    headerPanel.add("left.nobind.top.center", new JLabel(this.m_registry.getString("icaClassDetailsParentField.LABEL")));
    headerPanel.add("left.nobind.top.center", this.m_parent);

    this.m_tabbedPane = new JTabbedPane();
    JPanel classPanel = createClassPanel();
    // The registry lookups pass "!!!"-prefixed fallbacks that are shown only when a key is missing
    // from the registry.
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB1", "!!!Class Details"), this.m_registry.getImageIcon("g4mTree.StorageClassNode.ICON"), classPanel);

    JPanel attributePanel = createAttributePanel();
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB2", "!!!Class Attributes"), this.m_registry.getImageIcon("g4mTableToggle.ICON"), attributePanel);

    // The access tab and its holder exist only when the classification service reports access
    // control as used; enableAccessControlPanel copes with the tab being absent.
    if (this.m_context.getClassificationService().useAccessControl())
    {
      initializeAMRulePanelHolder();
      this.m_tabbedPane.addTab(this.m_registry.getString("icaHierarchyDetails.AccessTab", "!!!Access control"), Registry.getRegistry(AbstractAMRulePanel.class).getImageIcon("accessAction.ICON"), this.m_AMPanelHolder);
    }

    this.m_attrMappingPanel = new ICATemplateTabsPanel(this.m_context.getAdminContext().getApplication());
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB4", "!!!Graphics Builder"), this.m_registry.getImageIcon("g4mCreatePFMember.ICON"), this.m_attrMappingPanel);

    ImageIcon gcsIcon = this.m_registry.getImageIcon("icaTabbedPane.gcs.ICON");
    this.m_GCSCPDPanel = new GCSCPDPanel(this.m_context.getAdminContext());
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB5", "!!!GCS CPDs"), gcsIcon, this.m_GCSCPDPanel);
    // Registering the GCS panel as a change listener lets it react whenever the selected tab
    // changes.
    this.m_tabbedPane.addChangeListener(this.m_GCSCPDPanel);

    this.m_tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    add("North", headerPanel);
    add("Center", this.m_tabbedPane);
  }

  /**
   * Enables or disables the access-control tab. When that tab is being disabled while selected,
   * the selection moves away first so no disabled tab stays selected. A missing tab (index -1) is
   * ignored.
   */
  @Override
  protected void enableAccessControlPanel(boolean enable)
  {
    int tabIndex = this.m_tabbedPane.indexOfComponent(this.m_AMPanelHolder);
    if (tabIndex >= 0) {
      if ((!enable) && (tabIndex == this.m_tabbedPane.getSelectedIndex()))
      {
        // With the tab order built in initialiseDisplay, the access tab is at index 2, so
        // disabling it while selected moves the selection to index 1, the class attributes tab.
        if (tabIndex > 0) {
          this.m_tabbedPane.setSelectedIndex(tabIndex - 1);
        }
        else if (this.m_tabbedPane.getTabCount() > 1) {
          this.m_tabbedPane.setSelectedIndex(1);
        }
      }
      this.m_tabbedPane.setEnabledAt(tabIndex, enable);
    }
  }

  /**
   * Wraps the class details in a scroll pane above the class button row.
   */
  private JPanel createClassPanel()
  {
    JPanel detailsPanel = createClassDetailsPanel();
    JPanel buttonPanel = createClassDetailsButtonPanel();

    JPanel classPanel = new JPanel(new BorderLayout());
    JScrollPane scrollPane = new JScrollPane(detailsPanel);
    // A wheel or arrow step scrolls 20 pixels instead of the default small increment.
    scrollPane.getVerticalScrollBar().setUnitIncrement(20);

    classPanel.add("Center", scrollPane);
    classPanel.add("South", buttonPanel);
    return classPanel;
  }

  /**
   * A text field for the current attribute's own annotation whose blank value falls back to the
   * dictionary annotation; the inherited setText() picks between the two.
   */
  private class AnnotationField extends DefaultableTextField
  {
    public AnnotationField(String paramString, Font paramFont, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2, InterfaceG4MTextFieldUser paramUser)
    {
      super(paramString, paramFont, paramInt1, paramInt2, paramBoolean1, paramBoolean2, paramUser);
    }

    /**
     * The attribute's own annotation, or "" when no attribute is selected.
     */
    @Override
    public String getValue()
    {
      return ICAClassDetails.this.m_currentAttr == null ? "" : ICAClassDetails.this.m_currentAttr.getAnnotation();
    }

    /**
     * The dictionary annotation shown when the attribute has none of its own, or "" when no
     * attribute is selected.
     */
    @Override
    public String getDefaultValue()
    {
      return ICAClassDetails.this.m_currentAttr == null ? "" : ICAClassDetails.this.m_currentAttr.getDictAnnotation();
    }
  }

  /**
   * A list model kept in sorted order with duplicates dropped, backed by a TreeSet. Indexes are
   * positions in that sorted order, so adding or removing an element can shift the index of every
   * later element. Each change fires contentsChanged over the whole range.
   */
  private static class SortedListModel extends AbstractListModel
  {
    /**
     * Elements must be mutually comparable; the lists here hold only Strings.
     */
    SortedSet<Object> model = new TreeSet();

    public SortedListModel()
    {
    }

    @Override
    public int getSize()
    {
      return this.model.size();
    }

    /**
     * Copies the set into an array on every call, so index i is the i-th element in sorted order
     * and lookups cost time proportional to the size. An index outside 0..size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Object getElementAt(int index)
    {
      return this.model.toArray()[index];
    }

    /**
     * A duplicate is ignored without firing an event; callers cannot see from the return type
     * whether anything was added.
     */
    public void addElement(Object element)
    {
      if (this.model.add(element))
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * Fires over 0..0 because the size is already zero when the event is built.
     */
    public void clear()
    {
      this.model.clear();
      fireContentsChanged(this, 0, getSize());
    }

    /**
     * Returns false, firing nothing, when the element is not present.
     */
    public boolean removeElement(Object element)
    {
      boolean removed = this.model.remove(element);
      if (removed)
        fireContentsChanged(this, 0, getSize());
      return removed;
    }
  }

    /**
     * Creates the class-level widgets: the system-of-measurement radios, option check boxes, alias
     * and library panels, user data, dependency configuration, multisite and optional
     * generic-object panels. Every option check box and radio starts disabled; setEditable enables
     * them when the mode allows editing.
     */
    private JPanel createClassDetailsPanel() {

        this.m_user1 = new G4MLocalizeTextElement("user1", this.m_inputFieldsFont, 80, 25, false,
                false, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);
        this.m_user2 = new G4MLocalizeTextElement("user2", this.m_inputFieldsFont, 80, 25, false,
                false, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);
        this.m_dependsOnConfig = new G4MTextField("dependsOnConfig", this.m_inputFieldsFont, 238, 60,
                false, false, this, true, false);
        this.m_annotation = new G4MLocalizeTextElement("annotation", this.m_inputFieldsFont, 11, 11,
                false, false, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);
        // Abstract and multi-instance exclude each other; itemStateChanged enforces this when
        // events are active.
        this.m_isAbstractCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsAbstract.LABEL"), false);
        this.m_isAbstractCheckBox.setEnabled(false);
        this.m_isAbstractCheckBox.setToolTipText(this.m_registry.getString("icaClassDetailsAbstract.TIP",
                "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
        this.m_isAbstractCheckBox.addItemListener(this);
        // Runs on a user click in addition to itemStateChanged, which already records the flag;
        // re-selecting the class by its uid in the hierarchy panel refreshes the hierarchy view
        // for the changed flag.
        this.m_isAbstractCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ICAClassDetails.this.m_context.getICSAdminClass().setAbstract(
                        ICAClassDetails.this.m_isAbstractCheckBox.isSelected());
                ICAClassDetails.this.m_context.getHierarchyPanel().setActiveObject("Class",
                        ICAClassDetails.this.m_context.getActiveObject().getUid());
            }
        });
        // Like the abstract box, it is listened to by itemStateChanged, which clears and disables
        // the abstract box when this one is checked.
        this.m_multiInstCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsMultiInst.LABEL"), false);
        this.m_multiInstCheckBox.setEnabled(false);
        this.m_multiInstCheckBox.setToolTipText(this.m_registry.getString("icaClassDetailsMultiInst.TIP",
                "!!!<html> Allows you to create multiple instances of a single <br> workspace object within this class.</html>"));
        this.m_multiInstCheckBox.addItemListener(this);
        this.m_assemblyCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsAssembly.LABEL", "!!!Assembly"),
                false);
        this.m_assemblyCheckBox.setEnabled(false);
        this.m_assemblyCheckBox.setToolTipText(this.m_registry.getString("icaClassDetailsAssembly.TIP",
                "!!!Defines the class as an assembly class."));
        this.m_assemblyCheckBox.addItemListener(this);
        // setActive may select and lock this box when the flag is inherited; see
        // m_isPreventRemoteICOsInherited.
        this.m_remoteICOCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsRemoteICO.LABEL",
                "!!!RemoteICO"), false);
        this.m_remoteICOCheckBox.setEnabled(false);
        this.m_remoteICOCheckBox.addItemListener(this);
        // Action listeners fire only on user clicks, not on the setSelected calls in setActive, so
        // loading a class never runs the checks below.
        this.m_metricRadioButton = new JRadioButton(this.m_registry.getString("icaClassDetailMetric.NAME", "!!!metric"),
                false);
        this.m_metricRadioButton.setActionCommand(this.m_metric_cmd);
        this.m_metricRadioButton.setMargin(new Insets(0, 2, 0, 2));
        this.m_metricRadioButton.setEnabled(false);
        // In mode 8 the metric system is set without any checks. In mode 4 it acts only when this
        // button became selected, and the branch depends on the class: a shared class refuses and
        // reselects the previous button. From non-metric, the change is refused if findICOs(1)
        // finds ICOs. From both, findICOs is called with 1, a hit shows a warning and reselects
        // "both", and no hit applies the change. When m_currentUnit is already "metric" nothing
        // happens.
        this.m_metricRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // After each accepted change m_system is reread from the class rather than
                // assumed, and the local attribute selection is cleared so no attribute stays
                // shown with panels for the old system.
                if (ICAClassDetails.this.m_context.getMode() == 8) {
                    ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(0);
                    ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                            .getSystemOfMeasurement();
                    ICAClassDetails.this.m_localAttrList.clearSelection();
                } else if (ICAClassDetails.this.m_context.getMode() == 4 && ((JRadioButton) evt.getSource()).isSelected()) {
                    // Reselecting the previous button inside the ButtonGroup deselects this one,
                    // so the display reverts while the class stays unchanged.
                    if (ICAClassDetails.this.m_context.getICSAdminClass().isShared()) {
                        MessageBox.post(
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.MSG",
                                        "!!!It is not allowed to change the system of measurement of shared class"),
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.TITLE",
                                        "!!!Shared Class"), MessageBox.INFORMATION);

                        // m_currentUnit still holds the command of the button that was selected
                        // before the click, so it names the button to restore.
                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_bothRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetric_cmd)) {
                        // findICOs(1) searches this class's ICOs with property -630 set to "1";
                        // any hit blocks the switch.
                        if (ICAClassDetails.this.findICOs(1)) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailisNonmetrictoMetricinformation.MSG",
                                                            "!!!It is not allowed to change the system of measurement from non-metric class to metric class"),
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.TITLE",
                                                            "!!!Setting system of measurement"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            // Reselecting non-metric returns the radio group to the saved system.
                            ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                        } else {
                            // Only here does the switch go through; m_currentUnit moves to
                            // "metric" so later clicks compare against the new state.
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(0);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_metricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_both_cmd)) {
                        // m_system is set to 1 before the search; findICOs itself takes the value
                        // as its argument.
                        ICAClassDetails.this.m_system = 1;
                        if (ICAClassDetails.this.findICOs(ICAClassDetails.this.m_system)) {
                            MessageBox.post(
                                    ICAClassDetails.this.m_registry.getString(
                                            "icaClassDetailsMultiUnitOptionsWarning.NonMetric.MSG",
                                            "!!!This class contains nonmetric ICOs.\nUse the Classification application to convert the nonmetric attribute values to metric attribute values."),
                                    ICAClassDetails.this.m_registry
                                            .getString("icaClassDetailsMultiUnitOptionsWarning.TITLE"), MessageBox.WARNING);

                            // A hit reselects "both", leaving the class's system unchanged.
                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(0);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_metricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    }
                }
            }
        });

        this.m_nonmetricRadioButton = new JRadioButton(this.m_registry.getString("icaClassDetailNonMetric.NAME",
                "!!!non-metric"), false);
        this.m_nonmetricRadioButton.setActionCommand(this.m_nonmetric_cmd);
        this.m_nonmetricRadioButton.setMargin(new Insets(0, 2, 0, 2));
        this.m_nonmetricRadioButton.setEnabled(false);
        // Mirror of the metric handler with the roles swapped. Mode 8 sets non-metric directly. In
        // mode 4 a shared class refuses and restores the previous button. From metric, a hit from
        // findICOs(0) refuses. From both, m_system is set to 0 and findICOs(0) decides: a hit
        // warns and reselects "both", no hit applies non-metric.
        this.m_nonmetricRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Mode 8 writes system 1 without a search.
                if (ICAClassDetails.this.m_context.getMode() == 8) {
                    ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(1);
                    ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                            .getSystemOfMeasurement();
                    ICAClassDetails.this.m_localAttrList.clearSelection();
                } else if (ICAClassDetails.this.m_context.getMode() == 4 && ((JRadioButton) evt.getSource()).isSelected()) {
                    if (ICAClassDetails.this.m_context.getICSAdminClass().isShared()) {
                        MessageBox.post(
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.MSG",
                                        "!!!It is not allowed to change the system of measurement of shared class"),
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.TITLE",
                                        "!!!Shared Class"), MessageBox.INFORMATION);

                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_bothRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                        if (ICAClassDetails.this.findICOs(0)) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailisMetrictoNonmetricinformation.MSG",
                                                            "!!!It is not allowed to change the system of measurement from metric class to non-metric class"),
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.TITLE",
                                                            "!!!Setting system of measurement"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(1);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_nonmetricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_both_cmd)) {
                        // The same value is passed to findICOs on the next line.
                        ICAClassDetails.this.m_system = 0;
                        if (ICAClassDetails.this.findICOs(ICAClassDetails.this.m_system)) {
                            MessageBox.post(
                                    ICAClassDetails.this.m_registry.getString(
                                            "icaClassDetailsMultiUnitOptionsWarning.Metric.MSG",
                                            "!!!This class contains metric ICOs.\nUse the Classification application to convert the metric attribute values to nonmetric attribute values."),
                                    ICAClassDetails.this.m_registry
                                            .getString("icaClassDetailsMultiUnitOptionsWarning.TITLE"), MessageBox.WARNING);

                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(1);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_nonmetricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    }
                }
            }
        });

        this.m_bothRadioButton = new JRadioButton(this.m_registry.getString("icaClassDetailBoth.NAME",
                "!!!both(metric and non-metric)"), false);
        this.m_bothRadioButton.setActionCommand(this.m_both_cmd);
        this.m_bothRadioButton.setMargin(new Insets(0, 2, 0, 2));
        this.m_bothRadioButton.setEnabled(false);
        // Switches to "both" (system 2). In mode 8 it is set directly. In mode 4 a shared class
        // refuses as in the other handlers; otherwise m_system is first set to the current single
        // system, and findICOs(2) searches for ICOs with property -630 set to "99". Any hit shows
        // the information dialog and reselects the previous button.
        this.m_bothRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Mode 8 writes system 2 without a search.
                if (ICAClassDetails.this.m_context.getMode() == 8) {
                    ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(2);
                    ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                            .getSystemOfMeasurement();
                    ICAClassDetails.this.m_localAttrList.clearSelection();
                } else if (ICAClassDetails.this.m_context.getMode() == 4 && ((JRadioButton) evt.getSource()).isSelected()) {
                    if (ICAClassDetails.this.m_context.getICSAdminClass().isShared()) {
                        MessageBox.post(
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.MSG",
                                        "!!!It is not allowed to change the system of measurement of shared class"),
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.TITLE",
                                        "!!!Shared Class"), MessageBox.INFORMATION);

                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                        }
                    } else {
                        // m_system is aligned with the current single system before the search;
                        // the search itself uses the literal 2.
                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_system = 1;
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_system = 0;
                        }
                        // The argument is the literal 2, not m_system, so the search value is "99"
                        // whatever the current system.
                        if (ICAClassDetails.this.findICOs(2)) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.MSG",
                                                            "!!!Legacy ICOs still exist in this class.\nPlease ensure that no legacy ICOs exist. You can update this by using the following command.\nsmlutility -migrate -cid=<this_class_id>."),
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.TITLE",
                                                            "!!!Setting system of measurement"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            // Reverting selects the button that matches m_currentUnit, the system
                            // saved before the click.
                            if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                                ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                            } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                                ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                            }
                        } else {
                            // Only when no such ICOs are found is system 2 stored and
                            // m_currentUnit moved to "both".
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(2);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_bothRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    }
                }
            }
        });

        // The group keeps exactly one unit button selected, which is what lets the handlers revert
        // a refused click by selecting another button.
        this.m_unitButtonGroup = new ButtonGroup();
        this.m_unitButtonGroup.add(this.m_metricRadioButton);
        this.m_unitButtonGroup.add(this.m_nonmetricRadioButton);
        this.m_unitButtonGroup.add(this.m_bothRadioButton);
        // Check Box Group...
        JPanel checkBoxPanel = new JPanel(new VerticalLayout(0));
        checkBoxPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsOptions.LABEL", "!!!Options")));

        JPanel metricUnitOptionsPanel = new JPanel(new HorizontalLayout(0));
        metricUnitOptionsPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsMultiUnitOptions.LABEL", "!!!System of measurement")));
        metricUnitOptionsPanel.add("left.bind.top.center", this.m_metricRadioButton);
        metricUnitOptionsPanel.add("left.bind.top.center", this.m_nonmetricRadioButton);
        metricUnitOptionsPanel.add("left.bind.top.center", this.m_bothRadioButton);

        checkBoxPanel.add("top.bind.left.center", this.m_isAbstractCheckBox);
        checkBoxPanel.add("top.bind.left.center", this.m_multiInstCheckBox);
        checkBoxPanel.add("top.bind.left.center", this.m_assemblyCheckBox);
        checkBoxPanel.add("top.bind.left.center", this.m_remoteICOCheckBox);
        // User Data Text Fields...
        JPanel dataPanel = new JPanel(new PropertyLayout(5, 2, 0, 0, 0, 0));
        dataPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data")));
        dataPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel("1:"));
        dataPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_user1);
        dataPanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel("2:"));
        dataPanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_user2);

        JPanel configurationPanel = new JPanel(new PropertyLayout(5, 2, 0, 0, 0, 0));
        configurationPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsDependsOnConfig.Label", "!!!Depends on configuration")));
        configurationPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel("   "));
        configurationPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_dependsOnConfig);

        // The multisite panel shares the superclass's m_sharedSites array, which setActive fills
        // from the class.
        this.m_multisitePanel = new ICAdminGSPanel(this.m_registry, this.m_sharedSites, this, true, true);
        // The preference is read once at construction with default false; without it no
        // generic-objects panel is built and row 8 below is never added.
        boolean isSupportingGenericObjects = this.m_context.getContext().getSession().getPreferenceService()
                .getLogicalValueAtLocation("ICS_support_generic_and_need", null, false);
        // The panel is constructed only when the preference is on; all later uses check it for
        // null.
        if (isSupportingGenericObjects)
            this.m_genericObjectsPanel = new ICAGenericObjectsPanel(this.m_context);

        // Aggregate all the panels into the main class details panel...
        JPanel classDetailsPanel = new JPanel(new PropertyLayout(8, 20, 2, 2, 2, 2));
        classDetailsPanel.add("1.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", metricUnitOptionsPanel);
        classDetailsPanel.add("2.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", checkBoxPanel);
        classDetailsPanel.add("3.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("3.2.RIGHT.CENTER.PREFERRED.PREFERRED", createAliasNamesPanel());
        classDetailsPanel.add("4.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("4.2.RIGHT.CENTER.PREFERRED.PREFERRED", createLibraryPanel());
        classDetailsPanel.add("5.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("5.2.RIGHT.CENTER.PREFERRED.PREFERRED", dataPanel);
        classDetailsPanel.add("6.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("6.2.RIGHT.CENTER.PREFERRED.PREFERRED", configurationPanel);
        classDetailsPanel.add("7.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("7.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_multisitePanel);
        // Row 8 exists only when the generic-object panel was created.
        if (null != this.m_genericObjectsPanel) {
            classDetailsPanel.add("8.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
            classDetailsPanel.add("8.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_genericObjectsPanel);
        }
        return classDetailsPanel;
    }
	
	/**
	 * Builds the add class, add view, add/remove image and add/remove icon buttons. They are
	 * created with a null listener, so what they do is left to G4MModeListenerButton. Only the two
	 * remove buttons are kept in fields, for getRemoveImageButton and getRemoveIconButton.
	 */
	private JPanel createClassDetailsButtonPanel()
	{
		JPanel buttonPanel =  new JPanel();
		
		//Add Class
		G4MModeListenerButton addClassButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddClass" ,false,null);
		buttonPanel.add(addClassButton.getButton());
		
		//Add View
		G4MModeListenerButton addViewButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddView" ,false,null);
		buttonPanel.add(addViewButton.getButton());
		
		//Create add image button
		G4MModeListenerButton addImageButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddImage" ,false,null);
		buttonPanel.add(addImageButton.getButton());

		// Kept in a field so the superclass side can reach it through getRemoveImageButton.
		m_removeImageButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveImage" ,false,null);
		buttonPanel.add(m_removeImageButton.getButton());
		
		//Create add icon button
		G4MModeListenerButton addIconButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddIcon" ,false,null);
		buttonPanel.add(addIconButton.getButton());

		m_removeIconButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveIcon" ,false,null);
		buttonPanel.add(m_removeIconButton.getButton());

		return buttonPanel;
	}
	
	// Class: Aliasnames in Special members with Language Combobox in ICAClassDetails
	private JPanel createAliasNamesPanel()
	{
		JPanel aliasNamesPanel = new JPanel(new VerticalLayout());
		aliasNamesPanel.setBorder(BorderFactory.createTitledBorder(m_registry.getString("AliasName.NAME", "!!!Alias names")));

		// Sorted model, so each insertion can move existing aliases to higher indexes.
		m_aliasNamesListModel = new SortedListModel();
		m_aliasNamesList = new JList(m_aliasNamesListModel);
		m_aliasNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_aliasNamesList.setEnabled(false);
		// On a selection, copies the alias into the text field and selects its language in the
		// combo; modify and remove are enabled only while a non-empty alias is selected.
		m_aliasNamesList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Muted by setActive while it rebuilds the model, so reloading does not overwrite
				// the text field or enable buttons.
				if (m_doListStateChanged)
				{
					int selectedIndex = m_aliasNamesList.getSelectedIndex();
					if (m_aliasNamesListModel.getSize() > 0 && selectedIndex >= 0)
					{
						String selectedName = m_aliasNamesList.getSelectedValue().toString();
						if (selectedName != null && !selectedName.equals(""))
						{
							m_aliasNameTextField.setText(selectedName);

							// This flag only mutes this class's itemStateChanged; the combo's own
							// item listener still records the new index, so a following modify
							// keeps this alias's language unless the user picks another.
							m_doItemStateChanged = false;
							String selectedLanguage;
							// Reads the language at the same sorted index, which relies on the
							// vector being aligned with the model.
							selectedLanguage = m_aliasNamesLanguageVector.get(selectedIndex).toString();
							m_aliasNameLanguage.setSelectedItem(selectedLanguage);
							m_doItemStateChanged = true;

							//set the enable status of the button
							m_modifyAliasNameButton.setEnabled(true);
							m_removeAliasNameButton.setEnabled(true);
						}
						else
						{
							//set the enable status of the button
							m_modifyAliasNameButton.setEnabled(false);
							m_removeAliasNameButton.setEnabled(false);
						}
					}
					else
					{
						//set the enable status of the button
						m_modifyAliasNameButton.setEnabled(false);
						m_removeAliasNameButton.setEnabled(false);
					}
				}
			}
		});
		JScrollPane aliasNamesListPane = new JScrollPane(m_aliasNamesList);
		aliasNamesListPane.setPreferredSize(new Dimension(250, 60));

		m_aliasNameTextField = new JTextField(20);
		m_aliasNameTextField.setMargin(new Insets(0, 0, 0, 0));
		m_aliasNameTextField.setEnabled(false);
		m_addAliasNameButton = new JButton(m_registry.getImageIcon("addButton.ICON"));
		m_addAliasNameButton.setMargin(new Insets(0, 0, 0, 0));
		m_addAliasNameButton.setEnabled(false);
		m_addAliasNameButton.setToolTipText(m_registry.getString("AliasNameAddButton.TIP", "!!!Add alias name to the list"));

		// action for add button
		m_addAliasNameButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// add alias name
				String apname = m_aliasNameTextField.getText().trim();
				if (apname != null && !apname.equals(""))
				{
					// The TreeSet drops an alias that is already present.
					m_aliasNamesListModel.addElement(apname);
					// The name's sorted position after insertion decides where its language goes.
					// Example: with {"Bolt", "Screw"}, adding "Nut" lands at index 1, so its
					// language is inserted at 1 and the language of "Screw" moves to index 2.
					int indexAfterAdd = getModifiedAliasIndex(apname);
					// The language is read by the index the combo listener recorded; index 0 is
					// the empty entry, meaning no language.
					m_aliasNamesLanguageVector.add(indexAfterAdd, m_aliasNameLanguage.getItemAt(m_aliasNameSelectedLanguageIndex).toString());
					// Selecting the new entry runs the selection listener, which refills the text
					// field and enables modify and remove.
					m_aliasNamesList.setSelectedIndex(indexAfterAdd);
				}
			}
		});

		m_modifyAliasNameButton = new JButton(m_registry.getImageIcon("modifyButton.ICON"));
		m_modifyAliasNameButton.setMargin(new Insets(0, 0, 0, 0));
		m_modifyAliasNameButton.setEnabled(false);
		m_modifyAliasNameButton.setToolTipText(m_registry.getString("AliasNameModifyButton.TIP", "!!!Modify selected alias name"));
		// action for modify button
		m_modifyAliasNameButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Blank text after trimming leaves the list unchanged.
				String modifiedAliasName = m_aliasNameTextField.getText();
				// delete extra chars
				if (modifiedAliasName != null)
				{
					modifiedAliasName = modifiedAliasName.trim();
				}
				// get index of selection
				int indexOfSelection = m_aliasNamesList.getSelectedIndex();
				if (modifiedAliasName != null && !modifiedAliasName.equals(""))
				{
					// The old entry goes first so that getModifiedAliasIndex below sees the list
					// without it.
					m_aliasNamesListModel.removeElement(m_aliasNamesListModel.getElementAt(indexOfSelection));
					m_aliasNamesListModel.addElement(modifiedAliasName);
					// Example: {"Bolt", "Nut", "Screw"} with "Bolt" (0) renamed to "Washer"
					// becomes {"Nut", "Screw", "Washer"}; the new index is 2.
					int indexAfterAdd = getModifiedAliasIndex(modifiedAliasName);
					// Removing at the old index before inserting at the new one keeps both indexes
					// in the same post-removal numbering: in the example, language 0 is removed,
					// then the new language is inserted at 2.
					m_aliasNamesLanguageVector.remove(indexOfSelection);
					m_aliasNamesLanguageVector.add(indexAfterAdd, m_aliasNameLanguage.getItemAt(m_aliasNameSelectedLanguageIndex).toString());
					m_aliasNameLanguage.setSelectedIndex(m_aliasNameSelectedLanguageIndex);
					m_aliasNamesList.setSelectedIndex(indexAfterAdd);
				}
			}

		});

		m_removeAliasNameButton = new JButton(m_registry.getImageIcon("removeButton.ICON"));
		m_removeAliasNameButton.setMargin(new Insets(0, 0, 0, 0));
		m_removeAliasNameButton.setEnabled(false);
		m_removeAliasNameButton.setToolTipText(m_registry.getString("AliasNameRemoveButton.TIP", "!!!Remove selected alias name"));

		// action for remove button
		m_removeAliasNameButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// get index of selection
				int indexOfSelection = m_aliasNamesList.getSelectedIndex();
				// remove index
				boolean removeElement = m_aliasNamesListModel.removeElement(m_aliasNamesListModel.getElementAt(indexOfSelection));
				if (removeElement)
				{
					m_aliasNamesLanguageVector.remove(indexOfSelection);
					// if no entry is left at the selected position, disable buttons
					if (m_aliasNamesListModel.getSize() <= indexOfSelection)
					{
						// set the enable status of the button
						m_modifyAliasNameButton.setEnabled(false);
						m_removeAliasNameButton.setEnabled(false);
					}
				}
			}
		});

		// The first item is an empty entry so that index 0 means no language; the languages from
		// the preference follow in their stored order.
		m_aliasNameLanguage = new JComboBox();
		m_aliasNameLanguage.setEnabled(false);
		m_aliasNameLanguage.setToolTipText(m_registry.getString("AliasNameLanguage.TIP", "!!!Select language for the alias name"));
		m_aliasNameLanguage.setSize(m_modifyAliasNameButton.getSize());
		// A missing preference is replaced by an empty array, leaving only the empty entry in the
		// combo.
		String[] aliasNameAvailableLanguages = m_context.getAdminContext().getSession().getPreferenceService().getStringValues("ICS_available_languages");
		if (aliasNameAvailableLanguages == null)
		{
			aliasNameAvailableLanguages = new String[0];
		}
		// setActive resets the combo to index 0, this empty entry, on every class load.
		m_aliasNameLanguage.addItem("");
		for (int i = 0; i < aliasNameAvailableLanguages.length; i++)
		{
			m_aliasNameLanguage.addItem(aliasNameAvailableLanguages[i]);
		}
		// Only SELECTED events are recorded, because a selection change also produces a DESELECTED
		// event for the old item and that index should not be stored.
		m_aliasNameLanguage.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					JComboBox cb = (JComboBox) e.getSource();
					m_aliasNameSelectedLanguageIndex = cb.getSelectedIndex();
				}
			}
		});
		// Created only after the listeners above, but before any of them can run, since the list
		// and buttons start disabled.
		m_aliasNamesLanguageVector = new Vector();
		JPanel horizontalPanel = new JPanel(new HorizontalLayout());
		horizontalPanel.add("unbound.bind.left.top", m_aliasNameTextField);
		horizontalPanel.add("right.nobind.left.top", m_removeAliasNameButton);
		horizontalPanel.add("right.nobind.left.top", m_modifyAliasNameButton);
		horizontalPanel.add("right.nobind.left.top", m_addAliasNameButton);
		horizontalPanel.add("left.nobind.left.top", m_aliasNameLanguage);

		//Glue together
		aliasNamesPanel.add("unbound.bind.left.top", aliasNamesListPane);
		aliasNamesPanel.add("bottom.bind.left.top", horizontalPanel);
		return aliasNamesPanel;
	}

    /**
     * A remove-attribute button that follows the mode like its base class but stays disabled while
     * no attribute is selected. It registers itself with the context so modeChanged runs on every
     * mode change.
     */
    class RemoveAttributeButton extends G4MModeListenerButton {
        public RemoveAttributeButton() {
            super(ICAClassDetails.this.m_context.getAdminContext(), "ica.classDetails.removeAttribute", false, ICAClassDetails.this);
            ICAClassDetails.this.m_context.addG4MModeListener(this);
        }

        /**
         * The base decides first; this only narrows the result: an enabled button is disabled when
         * m_currentAttr is null, and a button the base disabled is never re-enabled here.
         */
        public void modeChanged() {
            super.modeChanged();
            if (m_button.isEnabled()) {
                if (m_currentAttr != null)
                    m_button.setEnabled(true);
                else
                    m_button.setEnabled(false);
            }
        }
    }

    /**
     * Builds the inherited and local attribute lists one above the other in a vertical split. Both
     * lists use single selection and share this class's valueChanged; a selection in one clears
     * the other there.
     */
    private JComponent createListsPanel() {
        // inherited properties
        JLabel label = new JLabel(m_registry.getString("icaClassDetailsInheritedProp.TITLE"), SwingConstants.CENTER);
        m_inheritedAttrList = new JList();
        m_inheritedAttrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        DefaultListModel dlm = new DefaultListModel();
        // Until setActive clears the model, the inherited list shows this placeholder message as
        // its only entry.
        dlm.addElement(m_registry.getString("icaClassDetailsNOInheritedProps.MESSAGE"));
        m_inheritedAttrList.setModel(dlm);
        m_inheritedAttrList.setVisibleRowCount(10);
        JScrollPane sp1 = new JScrollPane(m_inheritedAttrList);
        sp1.getVerticalScrollBar().setUnitIncrement(20);
        JPanel p1 = new JPanel(new BorderLayout());
        p1.setBorder(new BevelBorder(BevelBorder.RAISED));
        p1.add("North", label);
        p1.add("Center", sp1);
        // The same listener serves both lists, so valueChanged tells them apart by comparing the
        // event source.
        m_inheritedAttrList.addListSelectionListener(this);

        // class properties
        JLabel label1 = new JLabel(m_registry.getString("icaClassDetailsClassProp.TITLE"), SwingConstants.CENTER);
        m_localAttrList = new JList();
        m_localAttrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        DefaultListModel dlm1 = new DefaultListModel();
        m_localAttrList.setModel(dlm1);
        // Registered on the local list like the inherited one; unlike it, this list gets no
        // placeholder entry.
        m_localAttrList.addListSelectionListener(this);
        JScrollPane sp2 = new JScrollPane(m_localAttrList);
        JPanel p2 = new JPanel(new BorderLayout());
        p2.setBorder(new BevelBorder(BevelBorder.RAISED));
        p2.add("North", label1);
        p2.add("Center", sp2);

        // split pane
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerSize(2);
        splitPane.setTopComponent(p1);
        splitPane.setBottomComponent(p2);
        return splitPane;
    }

    /**
     * Builds the right-hand attribute view: the title bar with id, name and formats over three
     * tabs for properties, min/max/default values, and applicability plus user data. The title bar
     * is built first because its constructor creates the id, index, name and format labels that
     * the rest of the class writes to.
     */
    private JPanel createAttributeDetailsPanel() {
        m_titleBar = new ICAAttributeTitleBar();
        m_propertiesTabbedPane = new JTabbedPane();

        JPanel p1 = new JPanel(new BorderLayout());
        JScrollPane sp1 = new JScrollPane(createAttributePropertiesPanel());
        sp1.getVerticalScrollBar().setUnitIncrement(20);
        p1.add("Center", sp1);
        m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB1"), p1);

        JPanel p2 = new JPanel(new BorderLayout());
        JScrollPane sp2 = new JScrollPane(createMinMaxDefaultPanel());
        sp2.getVerticalScrollBar().setUnitIncrement(20);
        p2.add("Center", sp2);
        m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB2"), p2);

        JPanel p3 = new JPanel(new BorderLayout());
        JScrollPane sp3 = new JScrollPane(createApplicabilityUserPanel());
        sp3.getVerticalScrollBar().setUnitIncrement(20);
        p3.add("Center", sp3);
        m_propertiesTabbedPane.addTab(m_registry.getString("icaClassDetailsAttr.TAB3"), p3);

        // create a new panel for the title panel and tabs
        JPanel p = new JPanel(new BorderLayout());
        p.add("North", m_titleBar);
        p.add("Center", m_propertiesTabbedPane);
        // A 1x1 minimum size lets the horizontal split divider move all the way over this panel.
        p.setMinimumSize(new Dimension(1, 1));
        return p;
    }

    /**
     * Places the attribute lists and the details side by side in a split pane, with the add,
     * remove and list-values buttons below.
     */
    private JPanel createAttributePanel() {
        JComponent listsPanel = createListsPanel();
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add("Center", listsPanel);
        JPanel p2 = createAttributeDetailsPanel();

        // buttons
        JPanel p5 = new JPanel();
        // The add button gets a null listener here; the remove and list-values buttons report to
        // this class's actionPerformed.
        m_addAttr = new G4MModeListenerButton(m_context.getAdminContext(), "ica.classDetails.addAttribute", false, null);
        // RemoveAttributeButton registers this class as its listener and itself as a mode
        // listener.
        m_removeAttr = new RemoveAttributeButton();
        m_listAttrValues = new G4MButton(m_context.getAdminContext(), "ica.classDetails.listAttributeValues", false, this);
        p5.add(m_addAttr.getButton());
        p5.add(m_removeAttr.getButton());
        p5.add(m_listAttrValues.getButton());

        // split pane
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(2);
        splitPane.setLeftComponent(p1);
        splitPane.setMinimumSize(new Dimension(1, 1));
        splitPane.setRightComponent(p2);

        JPanel p3 = new JPanel(new BorderLayout());
        p3.add("Center", splitPane);
        p3.add("South", p5);

        return p3;
    }

    /**
     * Builds the library panel. The list and its control row are added to libPanel only after the
     * queued library-type lookup finishes, so the panel stays empty until then. The list shows
     * display names while m_libraryArray holds the values to save; the listeners below keep the
     * two in step.
     */
    private JPanel createLibraryPanel() {
        JPanel libPanel = new JPanel(new VerticalLayout(5, 2, 0, 0, 0));
        libPanel.setBorder(BorderFactory.createTitledBorder(m_registry.getString("icaClassDetailsLibrary.LABEL", "!!!Library")));

        m_libraryTextField = new JTextField(16);
        m_libraryTextField.setMargin(new Insets(0, 0, 0, 0));
        m_libraryTextField.setEnabled(false);

        // Sorted set model, so library names are unique and shown in order.
        m_libraryListModel = new SortedListModel();
        m_libraryList = new JList(m_libraryListModel);
        m_libraryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_libraryList.setEnabled(false);

        m_librarytypeComboBox = new JComboBox();
        m_librarytypeComboBox.setSize(30, 20);
        m_librarytypeComboBox.setEnabled(false);

        m_librarytypeComboBox.setToolTipText(m_registry.getString("library.TIP", "!!!Select library types"));
        // An empty first entry lets the combo show no library type; setActive and the add button
        // return it to this entry.
        m_librarytypeComboBox.addItem("");
        m_modifyLibraryButton = new JButton(m_registry.getImageIcon("modifyButton.ICON"));
        m_modifyLibraryButton.setMargin(new Insets(0, 0, 0, 0));
        m_modifyLibraryButton.setEnabled(false);
        m_modifyLibraryButton.setToolTipText(m_registry.getString("libraryModifyButton.TIP", "!!!Modify selected library "));

        m_removeLibraryButton = new JButton(m_registry.getImageIcon("removeButton.ICON"));
        m_removeLibraryButton.setMargin(new Insets(0, 0, 0, 0));
        m_removeLibraryButton.setEnabled(false);
        m_removeLibraryButton.setToolTipText(m_registry.getString("libraryRemoveButton.TIP", "!!!Remove selected library"));

        // Class level listener on library List
        m_libraryList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listselectionevent) {

                if (m_doListStateChanged) {
                    int i = m_libraryList.getSelectedIndex();
                    if (m_libraryListModel.getSize() > 0 && i >= 0) {
                        String selectedLibrary = m_libraryList.getSelectedValue().toString();

                        if (selectedLibrary != null && !selectedLibrary.equals("")) {
                            m_libraryTextField.setText(selectedLibrary);
                            m_doItemStateChanged = false;
                            // Reads the stored value at the same index as the selected row. A
                            // value that is not among the combo's items leaves the combo
                            // unchanged, since a non-editable JComboBox ignores unknown items.
                            String libraryValue = m_libraryArray.get(i).toString();
                            m_librarytypeComboBox.setSelectedItem(libraryValue);
                            m_doItemStateChanged = true;
                            m_modifyLibraryButton.setEnabled(true);
                            m_removeLibraryButton.setEnabled(true);
                        } else {
                            m_modifyLibraryButton.setEnabled(false);
                            m_removeLibraryButton.setEnabled(false);
                        }
                    } else {
                        m_modifyLibraryButton.setEnabled(false);
                        m_removeLibraryButton.setEnabled(false);
                    }
                }
            }
        });

        JScrollPane libraryListPane = new JScrollPane(m_libraryList);
        libraryListPane.setPreferredSize(new Dimension(150, 50));

        m_addLibraryButton = new JButton(m_registry.getImageIcon("addButton.ICON"));
        m_addLibraryButton.setMargin(new Insets(0, 0, 0, 0));
        m_addLibraryButton.setToolTipText(m_registry.getString("libraryAddButton.TIP", "!!!Add library to the list"));
        m_addLibraryButton.setEnabled(false);

        m_librarytypeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemevent) {
                // Deselection events do not touch the stored index.
                if (itemevent.getStateChange() == ItemEvent.SELECTED) {
                    JComboBox jcombobox = (JComboBox) itemevent.getSource();
                    m_librarySelectedIndex = jcombobox.getSelectedIndex();
                }
            }
        });

        // One click can add two entries: the chosen library type, stored as its list-of-values
        // value, and any text typed in the field, stored as typed. Both are ignored when empty or
        // unknown.
        m_addLibraryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                String abstractObject = null; // look up
                // The selected combo entry is a display name; m_libraryValues turns it into the
                // value that is saved.
                if (m_libraryValues.containsKey(m_librarytypeComboBox.getSelectedItem().toString())) {
                    abstractObject = m_libraryValues.get(m_librarytypeComboBox.getSelectedItem().toString()).toString();
                }
                String libraryText = m_libraryTextField.getText().trim();

                // Only a known display name with a non-empty value is added; the empty first entry
                // normally has no mapping.
                if (abstractObject != null && !abstractObject.equals("")) {
                    m_libraryListModel.addElement(m_librarytypeComboBox.getSelectedItem().toString());
                    if (!m_libraryArray.contains(abstractObject)) {
                        m_libraryArray.add(abstractObject);
                    }

                    // Resets the combo to its empty entry so the same type is not added again on
                    // the next click.
                    m_librarytypeComboBox.setSelectedItem("");
                }
                // Free text is added as both the display entry and the saved value.
                if (libraryText != null && !libraryText.equals("")) {
                    m_libraryListModel.addElement(libraryText);
                    if (!m_libraryArray.contains(libraryText)) {
                        m_libraryArray.add(libraryText);
                    }
                }
            }
        });

        // Modify Library Button
        m_modifyLibraryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                String libraryText = m_libraryTextField.getText().trim();
                int index = m_libraryList.getSelectedIndex();
                if (libraryText != null && !libraryText.equals("")) {
                    Object abstractobject = null;
                    // The button is enabled only with a selection, so index refers to an existing
                    // row.
                    if (m_libraryValues.containsKey(m_libraryListModel.getElementAt(index).toString())) {
                        String libraryValue = m_libraryValues.get(m_libraryListModel.getElementAt(index)).toString();
                        m_libraryArray.remove(libraryValue);
                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(index));
                    } else {
                        m_libraryArray.remove(m_libraryListModel.getElementAt(index));

                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(index));
                    }
                    // The replacement is always stored as free text, even when it matches a type
                    // display name.
                    m_libraryListModel.addElement(libraryText);
                    m_libraryArray.add(libraryText);

                    // Restores the combo to the index last recorded by its item listener.
                    m_librarytypeComboBox.setSelectedIndex(m_librarySelectedIndex);
                }
            }
        });

        // Removes the selected library entry and its saved value, but only when the active class
        // is not referenced by a project; otherwise an error is posted and nothing changes.
        m_removeLibraryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // The check is made on the class, not on the selected library, and it queries the
                // server on the Swing thread.
                if (isActiveObjectReferenced(m_context.getActiveObject())) {
                    MessageBox.post(m_registry.getString("icaHierarchyRemoveInstanceReferencedToProject.MESSAGE", "!!!This library is referenced. First remove the association."),
                            m_registry.getString("icaHierarchyRemoveLibrary.TITLE", "!!!Remove library"), MessageBox.ERROR);
                } else {

                    int index = m_libraryList.getSelectedIndex();
                    Object abstractobject1 = null;
                    // As in modify, a type display name is removed from m_libraryArray through its
                    // mapped value, and free text by its own text.
                    if (m_libraryValues.containsKey(m_libraryListModel.getElementAt(index).toString())) {
                        String libraryValue = m_libraryValues.get(m_libraryListModel.getElementAt(index)).toString();
                        m_libraryArray.remove(libraryValue);
                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(index));
                    } else {
                        m_libraryArray.remove(m_libraryListModel.getElementAt(index));
                        m_libraryListModel.removeElement(m_libraryListModel.getElementAt(index));
                    }
                    // When the removed row was the last one, nothing stays at its index, so modify
                    // and remove are disabled.
                    if (m_libraryListModel.getSize() <= index) {
                        m_modifyLibraryButton.setEnabled(false);
                        m_removeLibraryButton.setEnabled(false);
                    }
                }
            }
        });
        // Created after the listeners that use it but before any of them can run, because every
        // control starts disabled.
        m_libraryArray = new ArrayList();

        // Looks up the list of values named "Fnd0LibraryType" on the session's operation queue.
        // Each value's displayable text is added to the combo and mapped to the value in the
        // static m_libraryValues. A missing list of values leaves only the empty combo entry; any
        // exception is posted in a message box.
        AbstractAIFOperation op = new AbstractAIFOperation() {
            public void executeOperation() throws TCException {
                try {
                    // A null result means the list of values was not found; the loop below is then
                    // skipped.
                    TCComponentListOfValues tclov = TCComponentListOfValuesType.findLOVByName("Fnd0LibraryType");
                    Object obj = null, obj1 = null;
                    if (tclov != null) {
                        ListOfValuesInfo listofvaluesinfo = tclov.getListOfValues();
                        Object lovValues[] = listofvaluesinfo.getListOfValues();

                        for (int i = 0; i < lovValues.length; i++) {
                            // Combo item and map key use the same displayable text, which is what
                            // lets the add, modify and remove listeners translate a shown name
                            // back into its value.
                            m_librarytypeComboBox.addItem(listofvaluesinfo.getDisplayableValue(lovValues[i]));
                            m_libraryValues.put(listofvaluesinfo.getDisplayableValue(lovValues[i]), lovValues[i]);
                        }
                    }
                } catch (Exception e) {
                    MessageBox.post(e);
                }
            }
        };
        // This listener only lays out the panel once the lookup ends.
        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
            public void startOperation(String s) {
            }

            // The layout is added on the Swing thread through invokeLater, since endOperation is
            // called by the operation framework.
            public void endOperation() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JPanel jpanel = new JPanel(new HorizontalLayout());
                        jpanel.add("unbound.bind.left.top", m_libraryTextField);
                        jpanel.add("right.nobind.left.top", m_removeLibraryButton);
                        jpanel.add("right.nobind.left.top", m_modifyLibraryButton);
                        jpanel.add("right.nobind.left.top", m_addLibraryButton);
                        jpanel.add("left.nobind.left.top", m_librarytypeComboBox);

                        libPanel.add("unbound.bind.left.top", libraryListPane);
                        libPanel.add("bottom.bind.left.top", jpanel);
                    }
                });

            }

            // Failures are already reported inside executeOperation, so nothing is done here.
            public void exceptionThrown(Exception exception) {
            }
        });
        // Queued rather than run inline, so building the panel does not wait for the server.
        m_context.getAdminContext().getSession().queueOperation(op);
        return libPanel;
    }

    /**
     * Returns true when any primary relation of the object's server component is a project. It
     * returns false when there are none, when none is a project, or when fetching them throws a
     * TCException.
     */
    private boolean isActiveObjectReferenced(AbstractICSAdminObject abstractobject) {

        boolean referenced = true;
        TCComponent tccomponent = null;

        try {
            tccomponent = m_context.getClassificationService().getTCComponent(abstractobject.getPomUID());
            // getPrimary returns the objects that relate to this component as their secondary.
            AIFComponentContext[] aaifcomponentcontext = tccomponent.getPrimary();
            if (aaifcomponentcontext.length > 0) {
                for (int i = 0; i < aaifcomponentcontext.length; i++) {
                    // The first project found ends the search.
                    if (aaifcomponentcontext[i].getComponent() instanceof TCComponentProject) {
                        return true;
                    }
                }

                referenced = false;
            } else {

                referenced = false;
            }
        } catch (TCException tcexception) {
            tcexception.printStackTrace();
            // A failed lookup is treated as not referenced, which lets the library removal go
            // ahead.
            referenced = false;
        }
        return referenced;
    }

    /**
     * A document for the array-length field that accepts an insertion only when the inserted text
     * parses as an int.
     */
    static class IntegerDocument extends PlainDocument
    {

        /**
         * Only the inserted chunk is checked, never the whole resulting text. A pasted "-3" or
         * "+3" parses and is accepted, a lone "-" is refused, and a chunk whose number exceeds
         * Integer.MAX_VALUE, such as "99999999999", is refused because parseInt throws.
         */
        @Override
        public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException
        {
            // Using the parseInt works as a test if the String is only consists of digits.
            try
            {
                Integer.parseInt(str);
            }
            catch(Exception e)
            {
                // If it is not, we do not allow to insert the string and beep.
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // Accepted input goes through the normal PlainDocument insertion, so document
            // listeners are notified as usual.
            super.insertString(offset, str, a);
        }
    }

    /**
     * Builds the applicability check boxes above the attribute's two user-data fields. The fields'
     * document listeners keep their localisation buttons up to date.
     */
    private JPanel createApplicabilityUserPanel()
    {
        m_attrUser1 = new UserData1Field("attrUser1", m_inputFieldsFont, 80, 30, false, false, this);
        m_attrUser1Locale = new G4MLocalizeButton(m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASSATTR, m_attrUser1, 80);
        // insertUpdate and removeUpdate enable the localisation button only while the text differs
        // from the dictionary value.
        m_attrUser1.getDocument().addDocumentListener(this);
        m_attrUser2 = new UserData2Field("attrUser2", m_inputFieldsFont, 80, 30, false, false, this);
        m_attrUser2Locale = new G4MLocalizeButton(m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASSATTR, m_attrUser2, 80);
        m_attrUser2.getDocument().addDocumentListener(this);
        JPanel privatePanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));

        privatePanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data") + " 1:"));

        privatePanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser1);

        // The localisation buttons are placed only when localisation display is on; they are
        // created either way, since other methods call them unconditionally.
        if(m_context.getContext().islocalizationDisplayEnabled())
            privatePanel.add("1.3.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser1Locale);
        privatePanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data") + " 2:"));

        privatePanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser2);
        if(m_context.getContext().islocalizationDisplayEnabled())
            privatePanel.add("2.3.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrUser2Locale);

        JPanel applicabilityPanel = createApplicabilityPanel();

        JPanel panel = new JPanel(new VerticalLayout(2));
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", applicabilityPanel);        
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", privatePanel);
        return panel;
    }

    /**
     * Builds two default-value and min/max panel pairs: the pair created with 0 sits under the
     * metric border and the pair created with 1 under the non-metric border. setDefaultMinMax
     * enables the pair or pairs that m_system uses.
     */
    private JPanel createMinMaxDefaultPanel()
    {
        // The metric pair is read and written when m_system is 0 or 2.
        m_defaultValuePanel = new ICADefaultValuePanel(m_context.getAdminContext(), this, 0);
        m_minmaxValuePanel = new ICAMinMaxValuePanel(m_context.getAdminContext(), this, 0);
        
        m_metricPanel = new JPanel(new VerticalLayout());        
        m_metricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")));
        m_metricPanel.add("top.nonbind.left.center", m_defaultValuePanel);
        m_metricPanel.add("top.nonbind.left.center", m_minmaxValuePanel);

        // The non-metric pair is read and written when m_system is 1 or 2.
        m_defaultValuePanel2 = new ICADefaultValuePanel(m_context.getAdminContext(), this, 1);
        m_minmaxValuePanel2 = new ICAMinMaxValuePanel(m_context.getAdminContext(), this, 1);
        
        m_nonmetricPanel = new JPanel(new VerticalLayout());        
        m_nonmetricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!! NonMetric Unit")));
        m_nonmetricPanel.add("top.nonbind.left.center", m_defaultValuePanel2);
        m_nonmetricPanel.add("top.nonbind.left.center", m_minmaxValuePanel2);

        // With the metric panel in NORTH and the non-metric one in CENTER, the non-metric panel
        // takes any extra height.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(m_metricPanel, BorderLayout.NORTH);
        panel.add(m_nonmetricPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the attribute property view: annotation, reference attribute and array length first,
     * then the interdependency panel, then the option check boxes. Every option box reports to
     * itemStateChanged, which writes the new state into m_currentAttr and applies the cross-field
     * rules.
     */
    private JPanel createAttributePropertiesPanel()
    {
        // Option CheckBoxes
        m_mandatoryCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsMandatory.LABEL"), false);
        m_mandatoryCheckBox.setToolTipText(m_registry.getString("icaClassDetailsMandatory.TIP", "<html>!!!Specifies that a value must be entered for the <br> attribute in the Classification form. </html>"));
        m_mandatoryCheckBox.addItemListener(this);

        m_protectedCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsProtected.LABEL"), false);
        m_protectedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsProtected.TIP" , " <html> Attributes designated as protected cannot be <br> edited in the Classification form. </html>"));
        m_protectedCheckBox.addItemListener(this);

        m_uniqueCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsUnique.LABEL"), false);
        m_uniqueCheckBox.setToolTipText(m_registry.getString("icaClassDetailsUnique.TIP" , "!!!Specifies that the value entered for the attribute must be unique."));
        m_uniqueCheckBox.addItemListener(this);

        m_userButtonCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsUserButton.LABEL", "!!!User Defined Button"), false);
        m_userButtonCheckBox.addItemListener(this);

        // Starts selected, but clearAttributeDetailsDisplay unchecks it before any attribute is
        // shown.
        m_hiddenCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsHidden.LABEL"), true);
        m_hiddenCheckBox.setToolTipText(m_registry.getString("icaClassDetailsHidden.TIP" , "<html>!!!Specifies that the attribute in the Classification form is made hidden. </html>"));
        m_hiddenCheckBox.addItemListener(this);

        m_autocomputeCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsAutoCompute.LABEL"), false);
        m_autocomputeCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAutoCompute.TIP" , "<html>!!!Specifies that the value is auto computed for the <br> attribute in the Classification form. </html>"));
        m_autocomputeCheckBox.addItemListener(this);

        m_optimizationCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsDisplayOptimization.LABEL"), false);
        m_optimizationCheckBox.setToolTipText(m_registry.getString("icaClassDisplayOptimization.TIP" , "<html>!!!Specifies that a value must be entered for the <br> attribute in the Classification form. </html>"));
        m_optimizationCheckBox.addItemListener(this);

        m_localizedCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsLocalized.LABEL"), false);
        m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.TIP" , "<html>!!!Specifies that the attribute can be localized. </html>"));
        m_localizedCheckBox.addItemListener(this);
        
        // The label comes from the "Array" row label added to scalarPanel, so the box itself has
        // none.
        m_vlaCheckBox = new JCheckBox("", false);
        m_vlaCheckBox.setToolTipText(m_registry.getString("icaClassDetailsArray.TIP" , "<html>!!!Attributes designated as array can be used to store <br> multiple values in the database. </html>"));
        m_vlaCheckBox.addItemListener(this);
        
        // Enabled only while the array option is on, as decided by setVLAState and
        // enableVLAButtons.
        m_vlaLabel = new JLabel(m_registry.getString("icaViewDualListLength.LABEL", "!!!Length") + ":");            
        m_vlaLabel.setEnabled(false);            
        // setTextFieldProperty receives this field's value under the tag "vlaLength".
        m_vlaLength = new G4MTextField("vlaLength", m_inputFieldsFont, 2, 4, true, false, this);
        // Only digits may be entered as array length
        m_vlaLength.setDocument(new IntegerDocument());
        // The listener belongs to a document object, so it must be added after setDocument; one
        // added earlier would stay on the replaced document and never fire.
        m_vlaLength.getDocument().addDocumentListener(this);
        
        
        // Create the check box panel for checking if the attribute is an array.
        JPanel vlaPanel = new JPanel(new HorizontalLayout(5));
    	vlaPanel.add("left.nobind", m_vlaCheckBox);
    	vlaPanel.add("left.nobind", m_vlaLabel);
    	vlaPanel.add("left.nobind", m_vlaLength);
    	vlaPanel.setBorder(new TitledBorder(""));
    	
        
        
        m_propagatedCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsPropagated.LABEL", "!!!Propagated"), false);
        m_propagatedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsPropagated.TIP", "<html> !!!Available only when the <b>Assembly</b> option is selected. <br> Specifies that the value for this attribute is propagated <br> from a component within the resource assembly structure. </html>"));
        m_propagatedCheckBox.addItemListener(this);

        m_localValueCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsLocalValue.LABEL", "!!!Local Value"), false);
        m_localValueCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalValue.TIP", "<html>                           !!!Designates that values for this attribute will not <br> be synchronized when a single workspace object is <br> classified multiple times. </html>"));
        m_localValueCheckBox.addItemListener(this);

        m_autofilterCheckBox = new JCheckBox(m_registry.getString("icaClassDetailsAutoFilter.LABEL"), false);
        m_autofilterCheckBox.addItemListener(this);
                

        JPanel optionsPanel = new JPanel(new HorizontalLayout(2));
        JPanel p1 = new JPanel(new VerticalLayout(1));
        JPanel p2 = new JPanel(new VerticalLayout(1));
        JPanel p3 = new JPanel(new VerticalLayout(3));
        p1.add("top.nobind.left.center", m_mandatoryCheckBox);
        p1.add("top.nobind.left.center", m_protectedCheckBox);
        p1.add("top.nobind.left.center", m_autocomputeCheckBox);
        p1.add("top.nobind.left.center", m_optimizationCheckBox);
        
        p2.add("top.nobind.left.center", m_localValueCheckBox);
        p2.add("top.nobind.left.center", m_autofilterCheckBox);
        p2.add("top.nobind.left.center", m_propagatedCheckBox);
        // The localized box joins the layout only when localisation display is on, but it is
        // created and listened to regardless.
        if(m_context.getContext().islocalizationDisplayEnabled())            
        p2.add("top.nobind.left.center", m_localizedCheckBox);
        p3.add("top.nobind.left.center", m_uniqueCheckBox);
        p3.add("top.nobind.left.center", m_userButtonCheckBox);
        p3.add("top.nobind.left.center", m_hiddenCheckBox);
        optionsPanel.add("LEFT.TOP.PREFERRED.PREFERRED", p1);
        optionsPanel.add("LEFT.TOP.PREFERRED.PREFERRED", p2);
        optionsPanel.add("LEFT.TOP.PREFERRED.PREFERRED", p3);
        optionsPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsOptions.LABEL", "!!!Options")));
        // End Option CheckBoxes

        // Reference and interdependency attribute panels
        m_referenceAttributePanel = new ICAdminReferenceAttributePanel(m_context.getAdminContext(), this);
        m_interdepAttributePanel = new ICAdminInterdependencyAttributePanel(m_context.getAdminContext(), this);
        
        JPanel scalarPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        // The document listener added below keeps the annotation's localisation button in step
        // with the text.
        m_attrAnnotation = new AnnotationField("attrAnnotation", m_inputFieldsFont, 7, 8 , false, false , this);
        m_attrAnnotationLocale = new G4MLocalizeButton(m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASSATTR,  m_attrAnnotation, 80);
		m_attrAnnotation.getDocument().addDocumentListener(this);
        // Disabled until an attribute is shown; updateAnnotationL10NButton then sets its state.
        m_attrAnnotationLocale.setEnabled(false);
        scalarPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrAnotation.LABEL")));
        scalarPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrAnnotation);
        if(m_context.getContext().islocalizationDisplayEnabled())
        	scalarPanel.add("1.3.RIGHT.CENTER.PREFERRED.PREFERRED", m_attrAnnotationLocale);
        scalarPanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("referenceAttributePanelTitledBorder.NAME", "!!!Reference Attribute") + ":"));
        scalarPanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_referenceAttributePanel);
        
        scalarPanel.add("3.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsArray.LABEL", "!!!Array") + " :"));
        scalarPanel.add("3.2.RIGHT.CENTER.PREFERRED.PREFERRED", vlaPanel);

        JPanel panel = new JPanel(new VerticalLayout(2));
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", scalarPanel);
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", m_interdepAttributePanel);
        panel.add("LEFT.TOP.PREFERRED.PREFERRED", optionsPanel);

        return panel;
    }

    /**
     * Five unlabelled check boxes, each paired with an icon and label that the context supplies
     * for one applicability bit; itemStateChanged writes the same bit into the attribute.
     */
    private JPanel createApplicabilityPanel()
    {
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

        JPanel applicabilityPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));        

        // Applicability flags are the bits 0x02000000 to 0x20000000
        JPanel p1 = new JPanel();
        p1.add(m_application1CheckBox);
        // 33554432 is 0x02000000; the following boxes use 67108864, 134217728, 268435456 and
        // 536870912, each the next higher bit, up to 0x20000000.
        p1.add(new JLabel(m_context.getContext().getApplicabilityIcon(33554432)));
        p1.add(new JLabel(m_context.getContext().getApplicabilityLabel(33554432)));
 
        JPanel p2 = new JPanel();
        p2.add(m_application2CheckBox);
        p2.add(new JLabel(m_context.getContext().getApplicabilityIcon(67108864)));        
        p2.add(new JLabel(m_context.getContext().getApplicabilityLabel(67108864)));
           
        JPanel p3 = new JPanel();
        p3.add(m_application3CheckBox);
        p3.add(new JLabel(m_context.getContext().getApplicabilityIcon(134217728)));
        p3.add(new JLabel(m_context.getContext().getApplicabilityLabel(134217728)));

        JPanel p41 = new JPanel();
        p41.add(m_application4CheckBox);
        p41.add(new JLabel(m_context.getContext().getApplicabilityIcon(268435456)));
        p41.add(new JLabel(m_context.getContext().getApplicabilityLabel(268435456)));
       
        JPanel p42 = new JPanel();
        p42.add(m_application5CheckBox);
        p42.add(new JLabel(m_context.getContext().getApplicabilityIcon(536870912)));
        p42.add(new JLabel(m_context.getContext().getApplicabilityLabel(536870912)));
       
        applicabilityPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", p1);
        applicabilityPanel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", p2);
        applicabilityPanel.add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", p3);
        applicabilityPanel.add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", p41);
        applicabilityPanel.add("2.2.LEFT.CENTER.PREFERRED.PREFERRED", p42);
        applicabilityPanel.setBorder(BorderFactory.createTitledBorder(m_registry.getString("icaClassDetailsApplicability.LABEL", "!!!Applicability")));

        return applicabilityPanel;
    }

	/**
	 * Routes this class's button and text-field actions. Remove and list-values first run
	 * validateOnSelectionofAttribute in mode 4, then queue the removal or open the values dialog.
	 * Add attribute also validates first. Enter in the annotation or a user-data field writes its
	 * text into the current attribute.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Debug.println("ICA", "ICAClassDetails.actionPerformed() " + evt);
		
		// Compared by identity with the underlying buttons, since the events come from them and
		// not from the wrapper objects.
		if (evt.getSource() == m_removeAttr.getButton())
		{
			if (m_context.getMode() == 4 && !m_newAttributeAdded
					&& this.validateOnSelectionofAttribute())
			{
				// Restoring the selection runs valueChanged again, where the same validation
				// refuses the change; the restored string must match the local list's "id  name"
				// format exactly.
				m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//don't allow change
				return;
			}
			
			// The operation is its own listener, so its endOperation can ask for confirmation once
			// the checks are done.
			RemoveAttributeOperation op = new RemoveAttributeOperation();
			op.addOperationListener(op);
			m_context.getAdminContext().getSession().queueOperation(op);
		}
		else if (evt.getSource() == m_listAttrValues.getButton())
		{
			// popup a dialog which lists the attribute values
			if (!m_attrId.getText().equals(""))
			{
				try
				{
					if (m_context.getMode() == 4 && !m_newAttributeAdded
							&& this.validateOnSelectionofAttribute())
					{
						m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//don't allow change
						return;
					}// end else if
					// Created on first use only.
					if (m_listValuesCommand == null)
						m_listValuesCommand = new ICAListAttributeValuesCommand(m_context.getAdminContext(), false);
					int isLovChanged = 0;
					// The class id, the id shown in the title bar, the format of the first unit
					// and the current dependency configuration are passed to the command.
					int format = m_currentAttr.getFormat1().getFormat();
					
					m_listValuesCommand.setOptions(m_context.getICSAdminClass().getClassId(), 
							Integer.parseInt(m_attrId.getText()),format,getCurrentDependencyConfiguration());
					
					// Opens modally; any exception on the way is posted in an error box.
					m_listValuesCommand.executeModal();
				}
				catch (Exception e)
				{
					MessageBox.post(PlatformHelper.getCurrentShell(), e.toString(), m_registry.getString(
							"ica.classDetails.listAttributeValues.NAME", "!!!List Values"), MessageBox.ERROR);
				}
			}// end if
		}
		else if (evt.getSource() == m_addAttr.getButton())// Add Attribute
		{
			if (m_context.getMode() == 4 && !m_newAttributeAdded
					&& this.validateOnSelectionofAttribute())
			{
				m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//don't allow change
				return;
			}// end else if
			MessageBox.post("TODO", m_registry.getString("ica.classDetails.addAttribute.NAME", "Add Attribute"),
					MessageBox.INFORMATION);
		}
		else
		{
			// An action from one of the three text fields writes its value into the selected
			// attribute; nothing happens when no attribute is selected.
			if (m_currentAttr != null)
			{
				try
				{
					if (evt.getSource() == m_attrAnnotation)
					{
						m_currentAttr.setAnnotation(m_attrAnnotation.getText());
						// Calling setText() with no argument reloads the field from the attribute,
						// falling back to the dictionary text when the stored value is empty.
						m_attrAnnotation.setText(); // reset Annotation field
					}
					else if (evt.getSource() == m_attrUser1)
					{
						m_currentAttr.setUser1(m_attrUser1.getText());
						m_attrUser1.setText(); // reset field
					}
					else if (evt.getSource() == m_attrUser2)
					{
						m_currentAttr.setUser2(m_attrUser2.getText());
						m_attrUser2.setText(); // reset field
					}
				}
				catch (Exception e)
				{
					Debug.println("SAM", ": ICAClassDetails::InstallListeners, actionPerformed" + e);
				}
			}
		}
	}

	/**
	 * Writes check-box changes into the class or into m_currentAttr. Class options come first;
	 * everything else is an attribute option and needs a selected attribute. Calling setSelected
	 * on another box in this listener re-enters this method for that box while events are on.
	 * Exceptions are only logged.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Off while displayAttributeDetails, clearAttributeDetailsDisplay or setActive fill
		// widgets, so loading values never writes them back.
		if (m_doItemStateChanged == false)
			return;
		try
		{
			boolean newState = e.getStateChange() == ItemEvent.SELECTED;
			// Every source registered with this listener is an AbstractButton, so the cast holds.
			Debug.println("ICA", "itemStateChanged(" + ((AbstractButton) e.getItem()).getText() + ") new state= "
					+ newState);
			// The radio buttons are wired only to action listeners in createClassDetailsPanel, so
			// this branch depends on the radio being registered elsewhere as an item listener.
			if (e.getItem() == m_nonmetricRadioButton)
				m_context.getICSAdminClass().setEnglish(newState);
			else if (e.getItem() == m_isAbstractCheckBox)
			{
				m_context.getICSAdminClass().setAbstract(newState);
				if (newState)
				{
					m_context.getICSAdminClass().setMultiInst(false);
					m_multiInstCheckBox.setSelected(false);
				}
				// The other box is enabled only while this one is unchecked.
				m_multiInstCheckBox.setEnabled(newState == false);
			}
			else if (e.getItem() == m_multiInstCheckBox)
			{
				// Mirror of the abstract branch.
				m_context.getICSAdminClass().setMultiInst(newState);
				if (newState)
				{
					m_context.getICSAdminClass().setAbstract(false);
					m_isAbstractCheckBox.setSelected(false);
				}
				m_isAbstractCheckBox.setEnabled(newState == false);
			}
			else if (e.getItem() == m_assemblyCheckBox)
				m_context.getICSAdminClass().setAssembly(newState);
			else if (e.getItem() == m_remoteICOCheckBox)
			{
				// The flag is stored first; the warning only informs and does not undo it.
				m_context.getICSAdminClass().setPreventRemoteICOs(newState);
				
				// warn about remote ICOs for shared classes
				if(newState && (m_context.getICSAdminClass().isShared()) 
						&& (m_context.getMode() & 0xc) != 0)
				{
					MessageBox.post(m_context.getAdminContext().getApplication().getDesktop(),
							m_registry.getString("icaClassDetailsRemoteICO.WARNING", "To avoid data corruption, please ensure that no ICOs exist at remote sites.\nYou can check this by using the following command at each remote site.\n smlutlity -list_local_icos -cid=<this_class_id>.\nDo not activate this option if any remote ICOs exist."), 
							m_registry.getString("g4mWarning.NAME", "Warning"), MessageBox.WARNING);
							
				}			
			}
			
			else
			// Attribute
			{
				// Attribute options need a selected attribute.
				if (m_currentAttr == null)
					return;
				if (e.getItem() == m_mandatoryCheckBox)
				{
					// Turning mandatory on for a hidden attribute shows an error and turns hidden
					// off, since a hidden attribute must not be mandatory here.
					if (!newState)
						m_currentAttr.setMandatory(newState);
					else
					{
					    m_currentAttr.setMandatory(newState);
					    if(m_currentAttr.isHidden())
					    {
					        JOptionPane.showMessageDialog(
					                null,
					                m_registry
					                        .getString("icaClassDetailisHiddenInformation.MSG",
					                                        "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property).\nAdditionally if the attribute is marked as 'Mandatory' it also must have a 'Default value' defined."),
					                m_registry.getString("icaClassDetailisHiddenInformation.TITLE",
	                                       "!!!Hidden property cannot be changed"), JOptionPane.ERROR_MESSAGE);
					        // Re-enters this method for the hidden box with the new state false,
					        // which also stores setHidden(false).
					        m_hiddenCheckBox.setSelected(false);
					        m_currentAttr.setHidden(false);
					    }						    
					}					
				}
				else if (e.getItem() == m_protectedCheckBox)
					m_currentAttr.setProtected(newState);
				else if (e.getItem() == m_uniqueCheckBox)
					m_currentAttr.setUnique(newState);
				else if (e.getItem() == m_vlaCheckBox)
					setVLAState(newState);
				else if (e.getItem() == m_userButtonCheckBox)
					m_currentAttr.setUserButton(newState);
				else if (e.getItem() == m_propagatedCheckBox)
					m_currentAttr.setPropagated(newState);
				else if (e.getItem() == m_localValueCheckBox)
					m_currentAttr.setLocalValue(newState);
				else if (e.getItem() == m_autofilterCheckBox)
					m_currentAttr.setAutofilterOff(newState);
				else if (e.getItem() == m_autocomputeCheckBox)
				{ 
				    // Turning auto compute off also turns hidden off, since hidden needs auto
				    // compute.
				    if(newState == false)
				    {
				            m_hiddenCheckBox.setSelected(false);
				            m_currentAttr.setHidden(newState);
				    }
				    m_currentAttr.setAutoCompute(newState);
				}
				else if(e.getItem() == m_hiddenCheckBox)
				{
				    if(newState == false)
                            m_currentAttr.setHidden(newState);
                    else
                    {
                        
                        // True when either unit's default-value flag is non-zero. Example: flags 0
                        // and 0 give false, and a mandatory attribute then cannot be hidden.
                        boolean defaultValueFlags =  m_currentAttr.getDefaultValueFlag() == 0 && m_currentAttr.getDefaultValueFlag2() == 0 ? false : true ;
                        //Attribute needs to be autocompute if you want it to be hidden
                        if(!m_currentAttr.isAutoCompute())
                        {
                                MessageBox.post(
                                        m_registry.getString("icaClassDetailisHiddenInformation.MSG2",
                                                    "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property)"),
                                        m_registry.getString("icaClassDetailisHiddenInformation.TITLE",
                                                        "!!!Hidden property cannot be changed"), MessageBox.ERROR);
                                    newState = false;
                        }
                           
                        
                            //If attribute is mandatory, then it needs a default value
                            if(newState == true && m_currentAttr.isMandatory() && !defaultValueFlags)
                            {
                                JOptionPane.showMessageDialog(
                                                null,
                                                m_registry
                                                        .getString("icaClassDetailisHiddenInformation.MSG",
                                                                        "Attributes can only be defined as hidden if they are used in association with custom logic ('Auto Computed' property).\nAdditionally if the attribute is marked as 'Mandatory' it also must have a 'Default value' defined."),
                                                m_registry.getString("icaClassDetailisHiddenInformation.TITLE",
                                                                "!!!Hidden property cannot be changed"), JOptionPane.ERROR_MESSAGE);
                                newState = false;
                            }
                                
                                // The box is set to the decided state, which unchecks it when a
                                // rule refused the change.
                                m_hiddenCheckBox.setSelected(newState);
                                m_currentAttr.setHidden(newState);
                        
                    }
                }
				else if (e.getItem() == m_optimizationCheckBox)
					m_currentAttr.setOptimizedFlag(newState);
				else if (e.getItem() == m_localizedCheckBox)
				{
				    
				    boolean localizedState = newState;
					// Turning localized off is refused when flag bit 0x400000 is set and
					// findICOonAttribute finds ICO values for the attribute; the box is checked
					// again and true is stored.
					if(newState == false && (m_currentAttr.getFlags() & 0x400000) != 0 && findICOonAttribute())
					{					    
					        JOptionPane.showMessageDialog(this,
	                                    m_registry.getString("icaClassDetailsLocalized.MSG", "<html>!!! The attribute cannot be marked as non-localizable as it is referenced by a<br>" +
	                                    																		 "classification ICO object(s) property. Marking an attribute as non-localizable <br>" +
	                                    																		 "requires the deletion of translations of the referenced classification ICO <br>" +
	                                    																		 "object(s) property. <br>" +
	                                    																		 "Please log off from Teamcenter and use the ics_localize_class_attributes <br>" +
	                                    																		 "utility with the -localizable=false command line option. </html>"),
	                                     m_registry.getString("icaClassDetailsLocalized.TITLE","!!!Localization Constraints"),JOptionPane.ERROR_MESSAGE);
					    // Re-selecting re-enters this method for the same box with newState true,
					    // which stores setLocalized(true).
					    m_localizedCheckBox.setSelected(true);
					    localizedState = true;					    
					}
					
					m_currentAttr.setLocalized(localizedState);
				}
				else if (e.getItem() == m_application1CheckBox)
					m_currentAttr.setApplicationApplicability(33554432, newState);
				else if (e.getItem() == m_application2CheckBox)
					m_currentAttr.setApplicationApplicability(67108864, newState);
				else if (e.getItem() == m_application3CheckBox)
					m_currentAttr.setApplicationApplicability(134217728, newState);
				else if (e.getItem() == m_application4CheckBox)
					m_currentAttr.setApplicationApplicability(268435456, newState);
				else if (e.getItem() == m_application5CheckBox)
					m_currentAttr.setApplicationApplicability(536870912, newState);
			}
		}
		catch (Exception exp)
		{
			// A failure is only logged; the widget keeps whatever state it already had.
			Debug.println("SAM", ": ICAClassDetails::InstallListeners, itemStateChanged" + exp);
		}
	}

	/**
	 * Applies the array option to the current attribute. Turning it on removes any dependency
	 * attribute or configuration, enables the length field and disables localisation. Turning it
	 * off stores length 0, locks the field, recomputes the localized box's enabled state and
	 * re-enables the dependency panel for the attribute's format.
	 */
	private void setVLAState(boolean newState)
	{
		m_currentAttr.setVLA(newState);
		if (newState)
		{
			// make sure attr is not being used as dependency
			
			m_interdepAttributePanel.setDependencyAttributeEnabled(false, false, false, false);
			m_interdepAttributePanel.setDependencyConfigurationEnabled(false, false, false,false, false);
			m_interdepAttributePanel.clear();
			m_currentAttr.setDependencyAttribute("");
			m_currentAttr.setDependencyConfiguration("");			
			
			// The stored length is copied in only when the field is empty, so a length the user
			// just typed is kept.
			if (m_vlaLength.getText().length() == 0)
				m_vlaLength.setText("" + m_currentAttr.getVLALength());
			m_vlaLength.setProtected(false);
			m_vlaLength.setEditable(true);
			m_vlaLength.setEnabled(true);
			m_vlaLabel.setEnabled(true);
			// Disabling the localized option as the attribute is defined as an array
			m_localizedCheckBox.setSelected(false);
			m_localizedCheckBox.setEnabled(false);
			m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.DISABLEDVLA.TIP", "<html> Attribute cannot be marked as localizable as it is already defined as array. </html>"));
			
		}
		else
		{
			// The length is stored as 0 before the field shows it, so field and attribute agree.
			m_currentAttr.setVLALength(0);
			m_vlaLength.setText("" + m_currentAttr.getVLALength());
			m_vlaLength.setProtected(true);
			m_vlaLength.setEditable(false);
			m_vlaLength.setEnabled(false);

			m_vlaLabel.setEnabled(false);
			
			// Enabling the localized option if the attribute is not an array
			m_localizedCheckBox.setEnabled((m_context.getContext().islocalizationDisplayEnabled()) && 
					(m_currentAttr.getFormat1().isString() || m_currentAttr.getFormat2().isString()) && 
					!m_currentAttr.isVLA());
			m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.TIP", "<html>!!!Specifies that the attribute in the Classification form is made Localized. </html>"));
			
			//Whether the format is a list and whether VLA has been checked
			boolean bStringAtt = m_currentAttr.getFormat1().isList();
			boolean bVLA = m_currentAttr.isVLA();
			
			//Updates Attribute List box
			m_interdepAttributePanel.updateAttributeListForClass(m_currentAttr);
			m_interdepAttributePanel.setDependencyAttributeEnabled(true, false, bStringAtt, bVLA);
			m_interdepAttributePanel.setDependencyConfigurationEnabled(true, m_currentAttr.isDependencyConfigurationInherited(), bStringAtt, m_currentAttr.checkForAttributeValues(), bVLA);					
		}
	}

	/**
	 * Warns when the array length times the field size, plus two separator characters per entry,
	 * reaches 256 characters in either unit. Example: length 10 with a format size of 24 gives
	 * 10*24 + 10*2 = 260 and warns, and size 20 gives 220 and does not. The check is skipped for
	 * an empty or zero length and in modes other than 4 and 8.
	 */
	private void checkForMaxVLAInputLegthWarning()
	{
		// An empty field returns before parseInt, so parseInt never sees "".
		if (m_vlaLength.getText().isEmpty() || Integer.parseInt(m_vlaLength.getText()) == 0
				|| (m_context.getMode() != 4 && m_context.getMode() != 8))
			return;

		int vlaSize = Integer.parseInt(m_vlaLength.getText());
		// considering 2 seperators for each entry
		int format1MaxSize = (vlaSize * m_currentAttr.getFormat1().getSize()) + (vlaSize * 2);
		int format2MaxSize = (vlaSize * m_currentAttr.getFormat2().getSize()) + (vlaSize * 2);

		if (format1MaxSize >= 256 || format2MaxSize >= 256)
		{
			Object[] objParameters = null;
			// When both units exceed the limit, the message names the second unit's format.
			if (format2MaxSize >= 256)
				objParameters = new Object[]
				{ m_currentAttr.getFormat2().getDisplayString(), m_vlaLength.getText() };
			else
				objParameters = new Object[]
				{ m_currentAttr.getFormat1().getDisplayString(), m_vlaLength.getText() };

			final String msg = MessageFormat
					.format(
							m_registry
									.getString("icaClassDetailsArray.WARNING",
											"The maximal amount of characters to enter for an attribute value is 256. With your current format \"{0}\" and VLA size \"{1}\" setting, you will exceed that limit."),
							objParameters);
			final String title = m_registry.getString("icaClassDetailsArray.WARNING.TITLE",
					"Possible problem detected");

			
			  // Called from a document listener, so the dialog is posted later through invokeLater
			  // and the current edit can finish first.
			  Utilities.invokeLater(new Runnable(){	
			  public void run(){											  
					MessageBox.post(m_context.getAdminContext().getApplication().getDesktop(),msg, title,
							MessageBox.WARNING, "icaClassDetailsArray.WARNING"); }});
			 
		}
	}

	/**
	 * Shows the attribute selected in either list, keeping the other list unselected. In mode 4 a
	 * change of selection is refused while the current attribute's inputs are invalid. When a list
	 * loses its selection, the details are cleared and the remove and list-values buttons are
	 * disabled.
	 */
	public void valueChanged(ListSelectionEvent evt)
	{
		// Each mouse drag yields several adjusting events; only the final one is handled.
		if (!evt.getValueIsAdjusting())
		{
			JList list = (JList) evt.getSource();
			int[] rows = list.getSelectedIndices();
			
							
			if (rows.length > 0)
			{
				
				// In mode 4, validateOnSelectionofAttribute returns true when the current inputs
				// are invalid, and the selection then goes back to the current attribute.
				if (list == m_inheritedAttrList)
				{
					
					if (m_context.getMode() == 4 && !m_newAttributeAdded
							&& this.validateOnSelectionofAttribute())
					{
						// Marking both lists as adjusting makes the events caused by the restore
						// fail the guard above, so they are not handled again.
						m_localAttrList.setValueIsAdjusting(true);
						m_inheritedAttrList.setValueIsAdjusting(true);
						m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//no change allowed
						m_inheritedAttrList.clearSelection();
						return;
					}
					// Clearing the other list fires this method for it with no rows, which clears
					// the details and disables both buttons; the new attribute is displayed
					// afterwards below.
					m_localAttrList.clearSelection();
				}
				else // local attribute selection
				{
					if (m_context.getMode() == 4 && !m_newAttributeAdded
							&& this.validateOnSelectionofAttribute())
					{
						m_localAttrList.setValueIsAdjusting(true);
						m_localAttrList.setSelectedValue(m_currentAttr.getAttributeId() + "  " + m_currentAttr.getName(), true);//no change allowed
						return;
					}
					// Same as for the inherited list: this clears the details before the new
					// attribute is shown.
					m_inheritedAttrList.clearSelection();
				}
				
								
				// The id is the text before the first space. Example: "12  Length" and "12  Length
				// ( C1 )" both give 12.
				String rowstring = (String) list.getModel().getElementAt(rows[0]);
				int index = rowstring.indexOf(' ');
				int attrId = Integer.parseInt(rowstring.substring(0, index));
				ICSAdminClassAttribute attrInfo = null;
				try
				{
					// A TCException leaves attrInfo null, and the details then stay cleared.
					attrInfo = m_context.getICSAdminClass().getAttribute(attrId);
				}
				catch (TCException exp)
				{
					Debug.println("SAM", ": ICAClassDetails::valueChanged" + exp);
				}
				if (attrInfo != null)
				{
					displayAttributeDetails(attrInfo);
					// Reference attributes cannot list their values, so the button is disabled for
					// them.
					if (attrInfo.isReference())
						m_listAttrValues.getButton().setEnabled(false);
					else
						m_listAttrValues.getButton().setEnabled(true);
				}// end if
				// Only local attributes can be removed, and only in modes 4 and 8.
				if (list == m_localAttrList
						&& (m_context.getMode() == 4 || m_context.getMode() == 8))
					m_removeAttr.getButton().setEnabled(true);
			}// end if
			else
			{
				// Reached when the list now has no selection, including when the other list's
				// selection was cleared above.
				clearAttributeDetailsDisplay();
				m_removeAttr.getButton().setEnabled(false);
				m_listAttrValues.getButton().setEnabled(false);
			}// end else
		}// end if
	}// end valueChanged


    /**
     * This method is invoked when user selects an attribute in the attribute list.
     * 
     */
    private void displayAttributeDetails(ICSAdminClassAttribute attr) {
        // Clearing first resets every field and sets m_currentAttr to null; it also turns the
        // event flags back on, which is why they are turned off again below.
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
        m_doDocumentEvents    = false;

        // Set before any widget is filled, because the text fields' getValue and getDefaultValue
        // read it.
        m_currentAttr = attr;

        m_attrId.setText(String.valueOf(m_currentAttr.getAttributeId()));

        m_smDBIndex.setText(m_currentAttr.getSMIndex() + " / " + m_currentAttr.getDBIndex());

        m_attrName.setText(m_currentAttr.getName());

        m_metricformatLabel.setText(m_currentAttr.getFormat1().getDisplayString());

        m_nonMetricformatLabel.setText(m_currentAttr.getFormat2().getDisplayString());

        try {
            // If neither the attribute nor the class has a POM uid, or the lookup throws, target
            // stays null and the localisation buttons below are loaded with null.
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
            e.printStackTrace();
        }

        int x = 1;

        // Editing needs a locally owned class, a mode in which mode & 0xc is non-zero, and an
        // attribute that is not inherited. Example: mode 4 gives 4 & 12 = 4 and allows editing,
        // while mode 2 gives 0 and does not.
        boolean setEnabled = true;

        // Enable the controls if this is a locally owned class and if the
        // mode is maintenance/create mode.
        if (m_context.getICSAdminClass().isLocallyOwned() != true) {
            setEnabled = false;
        } else {
            setEnabled = (m_context.getMode() & 0xc ) == 0 ? false : true;
        }

        // If the attribute is inherited (from super class)
        // then disable the fields.
        if (m_currentAttr.isInherited()) {
            // Inherited attributes are shown read-only whatever the mode.
            setEnabled = false;
        }

        // Update the input areas.
        m_attrAnnotation.setEnabled(setEnabled);
        m_attrAnnotation.setEditable(setEnabled);
        // The localisation buttons get the mode rather than setEnabled, so their enabled state is
        // decided from the mode.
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

        // Done after the box and label are enabled, so the reference panel works from the new
        // enabled state.
        m_referenceAttributePanel.updateReferenceAttributeState(true);

        // Update the interdependency attribute Panel
        boolean isReadOnly = m_currentAttr.getFormat1().isList();
        boolean isVLA      = m_currentAttr.isVLA();
        // Set the dependency list.
        m_interdepAttributePanel.updateAttributeListForClass(m_currentAttr);
        m_interdepAttributePanel.setDependencyAttributeEnabled(setEnabled, false, isReadOnly, isVLA);

        // Check if this is a class with attribute values.
        boolean attribValuesExists = false;
        // The attribute-values lookup runs only when editing is allowed, since it affects only
        // editable controls.
        if (setEnabled == true) {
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
        // The annotation is localised under the property name "attr_id", the same key the
        // getLocalizePropertyValueInfo methods use for it.
        m_attrAnnotationLocale.load( target, "attr_id" );
        m_attrAnnotationLocale.setPropertyValue(m_attrAnnotation.getText());
        // setText() has already fired insertUpdate, which enables the button when the text differs
        // from the dictionary annotation. This check then disables it when the own annotation is
        // empty or equals the dictionary text, and enables it in every other case.
        if ((m_currentAttr.getAnnotation() != null) && (m_currentAttr.getDictAnnotation() != null ) && 
        		(m_currentAttr.getAnnotation().equals("") || (m_currentAttr.getAnnotation().equals(m_currentAttr.getDictAnnotation())))){
        	updateAnnotationL10NButton(false);
        }else{
        updateAnnotationL10NButton(true);
        }
        
        // Display the user1 value.
        m_attrUser1.setText();
        // User data 1 is localised under "ext_1", matching the key read by the
        // getLocalizePropertyValueInfo methods.
        m_attrUser1Locale.load( target, "ext_1" );
        m_attrUser1Locale.setPropertyValue(m_attrUser1.getText());
        // Only disables; when the values differ, the state set by insertUpdate during setText()
        // stays.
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
        	// Optimisation is offered only when both unit formats are integer or real; for any
        	// other format it stays disabled.
        	m_optimizationCheckBox.setEnabled(setEnabled);
        } else {
        	m_optimizationCheckBox.setEnabled(false);
        }
        // The box is set to the stored flag whether enabled or not, so a disabled box still shows
        // the value.
        m_optimizationCheckBox.setSelected(m_currentAttr.isOptimized());

        // Display the autocompute flag
        m_autocomputeCheckBox.setSelected(m_currentAttr.isAutoCompute());

        // Display the hidden flag
        m_hiddenCheckBox.setSelected(m_currentAttr.isHidden());

        // Each box shows the bit with the same value that itemStateChanged writes.
        m_application1CheckBox.setSelected(m_currentAttr.getApplicationApplicability(33554432));
        m_application2CheckBox.setSelected(m_currentAttr.getApplicationApplicability(67108864));
        m_application3CheckBox.setSelected(m_currentAttr.getApplicationApplicability(134217728));
        m_application4CheckBox.setSelected(m_currentAttr.getApplicationApplicability(268435456));
        m_application5CheckBox.setSelected(m_currentAttr.getApplicationApplicability(536870912));

        // Display if the attribute can be localized if L10N is enabled
        configureL10NCheckbox(setEnabled);
        // configureL10NCheckbox runs first because it may clear the selection of a reference
        // attribute; the stored flag is then shown.
        m_localizedCheckBox.setSelected(m_currentAttr.isLocalized());

        // resume handling of events
        m_doItemStateChanged  = true;
        // From here on, user edits are written back to m_currentAttr again.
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
    		// A reference attribute in an editable mode is forced off and locked, even if it was
    		// stored as localized; in a read-only mode the else branch decides the state.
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
    			// The box is enabled only in an editable mode; when it is not, it shows the stored
    			// value read-only.
    			m_localizedCheckBox.setEnabled( isModeEditable );
    			m_localizedCheckBox.setToolTipText( m_registry.getString("icaClassDetailsLocalized.TIP ", "<html>Specifies that the attribute can be localized. </html>" ) );
    		}			
    		else{				// In other cases, the checkbox is disabled 
    			// Disabled whenever localisation display is off, neither format is a string, or
    			// the attribute is an array.
    			m_localizedCheckBox.setEnabled( false );
        		m_localizedCheckBox.setToolTipText(m_registry.getString("icaClassDetailsLocalized.TIP ","<html>Specifies that the attribute can be localized. </html>" ) );
    		}
    	}
    }

    /**
     * Sets the array controls from the mode: in modes other than 4 they simply follow setEnabled;
     * in mode 4 the decision is left to a queued ICAVlaStatusHandler.
     */
    private void updateVLAStatus(boolean setEnabled){
    	// Only in mode 4 the VLA status is queried from the server;
    	// otherwise the controls are simply enabled.
    	if( m_context.getMode() != 4 ) {
    		// The tooltip is reset here because other paths, such as the localized box handling,
    		// change tooltips.
    		enableVLAButtons( setEnabled );
    		m_vlaCheckBox.setToolTipText( m_registry.getString("icaClassDetailsArray.TIP", "<html>!!!Attributes designated as array can be used to store <br> " +
    				"multiple values in the database. </html>" ) );
    	}
    	else {
	    	// The handler gets the context, the attribute and the three array widgets; their state
	    	// is left to it, after displayAttributeDetails has returned.
	    	ICAVlaStatusHandler t = new ICAVlaStatusHandler(
	    			m_context,
	    			m_currentAttr,
	    			m_vlaCheckBox, 
	    			m_vlaLength, 
	    			m_vlaLabel 
	    	);
	    	// Queued on the session, so displayAttributeDetails does not wait for the server.
	    	m_context.getContext().getSession().queueOperation(t);
    	}
    }

    /**
     * Locking the field through setProtected is the inverse of enabling it, so a disabled length
     * field is also protected.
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
    	
		// m_system chooses the panels. 0 loads the metric pair and disables the non-metric pair, 1
		// does the opposite, and 2 loads and enables both. The default-value localisation buttons
		// are loaded under "defaultValue" for the metric panel and "defaultValue2" for the
		// non-metric panel, the keys the getLocalizePropertyValueInfo methods read.
		if (m_system == 0)
		{
			// The panel gets the attribute's flag and value together with the dictionary flags and
			// value, so it can tell an own value from an inherited one.
			m_defaultValuePanel.setDefaultValueDefinitionInUI(m_currentAttr.getDefaultValueFlag(), 
					                                           m_currentAttr.getDefaultValue(), 
					                                           m_currentAttr.getDictFlags(), 
					                                           m_currentAttr.getDictDefaultValue(), 
					                                           m_currentAttr.getFormat1());

			// The inherited state is read back from the panel after it has been filled, so it must
			// come after setDefaultValueDefinitionInUI.
			m_defaultValuePanel.getDefaultValueLocaleButton().load(target, "defaultValue");
			m_defaultValuePanel.getDefaultValueLocaleButton().setIsString(m_currentAttr.getFormat1().isString());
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
			// Only the metric pair follows the edit state in system 0; the non-metric pair is
			// always disabled.
			m_minmaxValuePanel.modeChanged(setEnabled);
			m_minmaxValuePanel2.modeChanged(false);
			m_defaultValuePanel2.modeChanged(false);
		}
		else if (m_system == 1)
		{
			// The non-metric pair receives the second-unit values, defaults and dictionary bounds.
			m_defaultValuePanel2.setDefaultValueDefinitionInUI(m_currentAttr.getDefaultValueFlag2(), 
					                                            m_currentAttr.getDefaultValue2(), 
					                                            m_currentAttr.getDictFlags(),
					                                            m_currentAttr.getDictDefaultValue2(),
					                                            m_currentAttr.getFormat1());
			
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
			// In system 2 both pairs are filled and follow the edit state; neither is forced off.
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
			m_defaultValuePanel2.getDefaultValueLocaleButton().setIsString(m_currentAttr.getFormat2().isString());
			m_defaultValuePanel2.getDefaultValueLocaleButton().setValueIsInherited( m_defaultValuePanel2.isInheritedDefaultValue() );
			m_defaultValuePanel2.setDefaultValueUOM(m_currentAttr.getUnit2());
			m_defaultValuePanel2.modeChanged(setEnabled);

			// Metric bounds use the first unit's format, and the non-metric bounds below use the
			// second unit's format.
			m_minmaxValuePanel.setMinMaxValueDefinitionInUI(m_currentAttr.getMinValueFlag(),
					                                         m_currentAttr.getMin(), 
					                                         m_currentAttr.getDictMinValue(),
					                                         m_currentAttr.getMaxValueFlag(),
					                                         m_currentAttr.getMax(),
					                                         m_currentAttr.getDictMaxValue(),
					                                         m_currentAttr.getFormat1());
			// Both min/max panels are enabled together with the default panels in system 2.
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

        // Events are muted so that resetting check boxes and fields does not write into any
        // attribute; they are turned back on at the end.
        m_doItemStateChanged = false;
        m_doDocumentEvents   = false;

        // Set to null before the fields are emptied, so the text fields' value lookups see no
        // attribute.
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

        // The reference panel has its own event flag; it is turned off while its box is reset and
        // restored afterwards to its earlier value rather than forced on.
        boolean itemStateChangeEventActive = m_referenceAttributePanel.isItemStateChangeEventActive();
        m_referenceAttributePanel.setItemStateChangeEventActive(false);
        m_referenceAttributePanel.getReferenceAttributeCheckBox().setEnabled(false);
        m_referenceAttributePanel.getReferenceAttributeCheckBox().setSelected(false);
        m_referenceAttributePanel.setReferenceAttributeLabel("", "", "");
        m_referenceAttributePanel.setItemStateChangeEventActive(itemStateChangeEventActive);

        // Update attributes engineering unit
        m_titleBar.adjustFormatPanel(false, "");
        
        m_interdepAttributePanel.setDependencyAttributeEnabled(false, false, false, false);
        m_interdepAttributePanel.setDependencyConfigurationEnabled(false, false, false, false, false);
        
        m_interdepAttributePanel.clear();
       
        // Each value panel is reset and disabled; setDefaultMinMax re-enables the relevant ones
        // for the next attribute.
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
        // Borders lose any unit suffix; setUnitInBorder adds the suffix again for the next
        // attribute.
        m_metricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsMetricUnit.NAME", "!!! Metric Unit")));
        m_nonmetricPanel.setBorder(new TitledBorder(m_registry.getString("icaClassDetailsNonMetricUnit.NAME", "!!! NonMetric Unit")));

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
    
    /**
     * Loads the active class into every class-level widget and rebuilds both attribute lists, the
     * alias list and the library list. It then clears the attribute details, hands the attributes
     * to the mapping panel, marks the panel active, registers it with the context and notifies the
     * admin context. Item and list events are off while the lists and boxes are filled. A
     * TCException is only printed, leaving the panel partly loaded and m_isActive unchanged.
     */
    @Override
    public void setActive()
    {
        // The superclass part runs first, before any widget is filled.
        super.setActive();
        
        // List events are off so that rebuilding the alias and library models does not refill
        // their text fields or enable buttons.
        m_doItemStateChanged        = false;
        m_doListStateChanged        = false;
        
        final ICSAdminClass adminClass = m_context.getICSAdminClass();
        
        // The localisation maps are static, so these loops empty them for every instance;
        // iterating over a copied key array avoids changing a map while iterating over it.
        for(Object key : m_classAttributesLocaleValues.keySet().toArray())
        	m_classAttributesLocaleValues.remove(key);
        
        for(Object key1: m_classDetailsLocaleValues.keySet().toArray())
        	m_classDetailsLocaleValues.remove(key1);        
        
        try
        {
            this.adminClassComponent = m_context.getClassificationService().getTCComponent(adminClass.getPomUID());
            // The same shared sites are read twice: once into the working array edited by the
            // multisite panel and once into the backup copy.
            adminClass.askSharedSites(m_sharedSites);
            adminClass.askSharedSites(m_sharedSitesBackup); // save a backup

            m_multisitePanel.setCorrectSensitivity(m_context.getMode());

            m_displayName.setText(adminClass.getName());
            m_displayName.load(adminClassComponent, "name");

            m_parent.setText(adminClass.getParent());
            // The parent field is editable only when the parent is not a class, and updateContext
            // saves the parent only while the field is enabled.
            m_parent.setEnabled(! adminClass.isParentAClass());

            //System of Measure
            m_system = adminClass.getSystemOfMeasurement();
            // setSelected does not fire the radios' action listeners, so loading never runs the
            // system-change checks; m_currentUnit is set to the matching command for later
            // comparisons.
            if(m_system == 0)
            {
            	m_metricRadioButton.setSelected(true);
            	m_currentUnit = "metric";
            }
            else if(m_system == 1)
            {
            	m_nonmetricRadioButton.setSelected(true);
            	m_currentUnit = "non-metric";
            }
            else if(m_system == 2)
            {
            	m_bothRadioButton.setSelected(true);
            	m_currentUnit  = "both";
            }

            // These calls fire item events, but itemStateChanged is muted, so the abstract and
            // multi-instance rule is not applied while loading.
            m_isAbstractCheckBox.setSelected(adminClass.isAbstract());
            m_multiInstCheckBox.setSelected(adminClass.isMultiInst());
            m_assemblyCheckBox.setSelected(adminClass.isAssembly());
            m_remoteICOCheckBox.setSelected(adminClass.isPreventRemoteICOs());
            // Reset first, so an inherited flag from a previously shown class does not stick.
            m_isPreventRemoteICOsInherited = false;
            if(adminClass.isPreventRemoteICOsInherited())
            {
                m_remoteICOCheckBox.setSelected(true);
                m_remoteICOCheckBox.setEnabled(false);
                m_isPreventRemoteICOsInherited = true;
            }

            m_user1.setText(adminClass.getUser1());
            m_user1.load(adminClassComponent, "ext_1");
            m_user2.setText(adminClass.getUser2());
            m_user2.load(adminClassComponent, "ext_2");


            m_dependsOnConfig.setText(adminClass.getDependsOnConfig());
            
            // Clears the model, the field, the language choice and the parallel vector together,
            // so they start aligned.
            m_aliasNamesListModel.clear();
            m_aliasNameTextField.setText("");
            m_aliasNameLanguage.setSelectedIndex(0);
            m_aliasNamesLanguageVector.clear();
            m_aliasNamesList.clearSelection();
            
            // Both arrays must be present for any alias to load; the language at index j belongs
            // to alias j.
            String[] aliasNames = adminClass.getAliasNames();
            String[] languagesForAliasNames = adminClass.getLanguagesForAliasNames();
            
            // Each alias is inserted in sorted order, and its language goes to the index it landed
            // on. Example: aliases ["Nut", "Bolt"] with languages ["de", "en"] give model [Nut]
            // and vector [de], then model [Bolt, Nut] with "en" inserted at 0, giving [en, de].
            if(aliasNames != null && languagesForAliasNames != null)
            {
                for(int j = 0; j < aliasNames.length; j++)
                {
                    m_aliasNamesListModel.addElement(aliasNames[j]);
                    String listName = null;
                    int index = 0;
                    
                    //checking for Alias names corresponding to language
                    for (int m = 0; m < m_aliasNamesListModel.getSize(); m++)
                    {
                    	// The model is a set, so at most one entry equals the alias and its
                    	// language is inserted once per pass.
                    	listName = m_aliasNamesListModel.getElementAt(m).toString();
                    	if (listName.equals(aliasNames[j]))
                    	{
                    		index = getModifiedAliasIndex(listName);
                    		
                    		m_aliasNamesLanguageVector.add(index,languagesForAliasNames[j]);
                    	}
                    }
                }
            }

            // The inherited model is cleared here, which also removes the placeholder message.
            final DefaultListModel inheritedAttrListModel = (DefaultListModel)m_inheritedAttrList.getModel();
            inheritedAttrListModel.clear();

            final DefaultListModel localAttrListModel = (DefaultListModel)m_localAttrList.getModel();
            localAttrListModel.clear();

            
            // Inherited entries get the defining class id in brackets; local ones have only id and
            // name.
            final ICSAdminClassAttribute[] attributeList = adminClass.getAttributes();
            for(int i=0; i<attributeList.length; i++)
            {
                if(attributeList[i].isInherited())
                {
                    inheritedAttrListModel.addElement(attributeList[i].getAttributeId()+ "  " + attributeList[i].getName()+
                            "  ( " + attributeList[i].getCid() + " )");
                }
                else
                {
                    localAttrListModel.addElement(attributeList[i].getAttributeId() + "  " + attributeList[i].getName());
                }
            }
            
            // Events resume before the library model is rebuilt; the library combo's own listener
            // is not muted by this flag in any case.
            m_doItemStateChanged = true;
            m_doListStateChanged = true;
            
            // Library Values
            m_librarytypeComboBox.setSelectedIndex(0);
            m_libraryListModel.clear();
            m_libraryArray.clear();
            m_libraryTextField.setText("");

            // Stored values whose list-of-values value is known are shown as their display names;
            // others appear as raw text. If the library-type lookup has not finished yet,
            // m_libraryValues is empty and every value appears as raw text.
            String[] libraryAttribute = adminClass.getLibrary();
            if (libraryAttribute != null) 
            {	            	    
            	
                for(int i=0 ; i< libraryAttribute.length; i++) 
                {
                	// containsValue and the scan below walk the whole map for each stored value.
                	if(m_libraryValues.containsValue(libraryAttribute[i]))
                	{ 
                		for (Map.Entry<String, Object> entry : m_libraryValues.entrySet()) 
                		{
                			if (entry.getValue().equals(libraryAttribute[i])) 
                			{
                				m_libraryListModel.addElement(entry.getKey());
                			}
                		}                	
                	}
                	else
                	{
                		m_libraryListModel.addElement(libraryAttribute[i]);
                	}

                	// m_libraryArray keeps the stored value itself, not the display name, so
                	// saving returns the same values.
                	if(!m_libraryArray.contains(libraryAttribute[i])) 
                	{
                		m_libraryArray.add(libraryAttribute[i]);
                	}
                }
            }    	            		    
            
            // Clears any attribute shown for the previously active class.
            clearAttributeDetailsDisplay();
            
            // The double cast is needed because the context declares the active object as
            // AbstractICSAdminObject.
            final ICSAdminHierarchyObject activeObject = (ICSAdminHierarchyObject) (Object) m_context.getActiveObject();
            final ICSAdminHierarchyObject.InterfaceICSAttribute[] availableAttributes = activeObject.getICSAttributes();
            
            m_attrMappingPanel.setAttributes(availableAttributes);
            m_attrMappingPanel.setOwner(adminClass.getICSPFTSettings());
            
            if (m_genericObjectsPanel != null)
            {
                m_genericObjectsPanel.updateGenericObjects();
            }
            
            // Only now does setEditable start acting; a mode change earlier would have done
            // nothing.
            m_isActive = true;
            m_context.setClassDetails(this);
            
            // Fired last, after the panel is fully loaded and registered with the context.
            m_context.getAdminContext().fireInstanceChanged(false);
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds an attribute's "id  name" entry to the inherited or local list, sets the
     * dictionary-based min/max flags, displays the attribute and selects its entry in the local
     * list. The replace parameter is not read.
     */
    public void addAttribute2List(ICSAdminClassAttribute attr, boolean replace)
    {
    	DefaultListModel attrListModel = null;

    	if ( attr.isInherited() )
    	{
    		attrListModel = (DefaultListModel)m_inheritedAttrList.getModel();
    	}
    	else
    	{
    		attrListModel = (DefaultListModel)m_localAttrList.getModel();
    	}

    	// Set minvalue_flag and maxvalue_flag attributes
    	checkAndSetMinMaxDictFlags(attr);

    	// Unlike setActive, no class id is appended, even for an inherited attribute.
    	attrListModel.addElement(attr.getAttributeId()+ "  " + attr.getName());

    	// The details are shown directly, independent of the selection event that follows.
    	displayAttributeDetails(attr);

    	// Selecting fires valueChanged, which in mode 4 also runs validateOnSelectionofAttribute.
    	m_localAttrList.setSelectedValue( attr.getAttributeId()+ "  " + attr.getName(), true );
    }

    /**
     * Applies the current mode to all class-level widgets once the panel is active. A mode with a
     * bit in mask 3 is read-only; otherwise a bit in mask 0xc makes it editable; any other mode
     * stays read-only. Example: mode 4 gives 4 & 3 = 0 and 4 & 12 = 4, so it is editable; mode 2
     * gives 2 & 3 = 2, so it is read-only.
     */
    @Override
    protected void setEditable()
    {
        boolean editable = false;

        // Before the first setActive there is no class to show, so mode changes are ignored.
        if(m_isActive)
        {
            if( (m_context.getMode() & 3) != 0 )
            {
                editable = false;
            }
            else if( (m_context.getMode() & 0xc) != 0 )
            {
                editable = true;
            }

            m_displayName.setEditable(editable);
            m_displayName.setMode(m_context.getMode());
            m_parent.setEditable(editable);

            m_aliasNamesList.setEnabled(editable);
            m_aliasNameLanguage.setEnabled(editable);
            
            m_aliasNameTextField.setEnabled(editable);
            m_addAliasNameButton.setEnabled(editable);
            // Remove and modify need a selection as well as an editable mode; their selection
            // listeners enable them later.
            int indices = m_aliasNamesList.getSelectedIndex();
            
            if ( (m_aliasNamesListModel.getSize() > 0) && (indices>=0) && editable)
            {
                m_removeAliasNameButton.setEnabled(editable);
                m_modifyAliasNameButton.setEnabled(editable);
            }
            else
            {
                m_removeAliasNameButton.setEnabled(false);
                m_modifyAliasNameButton.setEnabled(false);
            }
            
            //library
            m_libraryList.setEnabled(editable);
            m_librarytypeComboBox.setEnabled(editable);
            m_libraryTextField.setEnabled(editable);
            m_addLibraryButton.setEnabled(editable);
            indices = m_libraryList.getSelectedIndex();
            
            if ( (m_libraryListModel.getSize() > 0) && (indices>=0) && editable) 
            {
                m_removeLibraryButton.setEnabled(editable);
                m_modifyLibraryButton.setEnabled(editable);
            }
            else
            {
                m_removeLibraryButton.setEnabled(false);
                m_modifyLibraryButton.setEnabled(false);
            }

            m_annotation.setEditable(editable);
            m_annotation.setMode(m_context.getMode());
            
            m_user1.setEditable(editable);
            m_user1.setMode(m_context.getMode());
            m_user2.setEditable(editable);
            m_user2.setMode(m_context.getMode());

            m_dependsOnConfig.setEditable(editable);

            m_multisitePanel.setCorrectSensitivity(m_context.getMode());
            m_multisitePanel.setSharedSitesDialogEditable(editable);
            
            // The abstract box's enabled state depends on an ICO search, so it is queued and set
            // later on the Swing thread by the operation's endOperation.
            G4MAbstractCheckBoxUpdaterOperation updateJob = new G4MAbstractCheckBoxUpdaterOperation();
            m_context.getAdminContext().getSession().queueOperation(updateJob);

            m_multiInstCheckBox.setEnabled(editable);
            m_assemblyCheckBox.setEnabled(editable);
            m_remoteICOCheckBox.setEnabled(editable);
            // In an editable mode, an inherited prevent-remote-ICOs flag keeps the box disabled.
            if(editable)
            {
                m_remoteICOCheckBox.setEnabled(!m_isPreventRemoteICOsInherited);
            }
            m_metricRadioButton.setEnabled(editable);
            m_nonmetricRadioButton.setEnabled(editable);
            m_bothRadioButton.setEnabled(editable);
            
            // Update the current attribute display
            if(m_currentAttr != null)
            {
                // Redisplaying the current attribute applies the new mode to all attribute
                // controls.
                displayAttributeDetails(m_currentAttr);
            }

            m_attrMappingPanel.setEditable(editable);
            
            //Update button status in Generic Objects Panel Dialog
            if (m_genericObjectsPanel != null)
            {
                m_genericObjectsPanel.updateButtonsStatus();
            }
        }
    }
    
    /**
     * Asks the graphics-builder mapping panel to refresh its data.
     */
    public void updatePFTMappings()
    {
        m_attrMappingPanel.updateData(true);
    }

    /**
     * Receives committed text from the G4MTextFields by their tag. Unknown tags are ignored and
     * return true. A TCException is posted and returns false. For the attribute fields, the
     * document listener is removed around the reload so that the reload does not update the
     * localisation buttons.
     */
    @Override
    public boolean setTextFieldProperty( String tagName, String text )
    {
        boolean result = true;

        try
        {
            Debug.println("G4M", "setTextFieldProperty( "+tagName+", "+text+" )");
            // Class-level tags write into the active class; the attr... tags and vlaLength write
            // into m_currentAttr.
            if( tagName.equals("name") )
            {
                m_context.getICSAdminClass().setName(text);
            }
            else if( tagName.equals("parent") )
            {
                m_context.getICSAdminClass().setParent(text);
            }
            else if( tagName.equals("user1") )
            {
                m_context.getICSAdminClass().setUser1(text);
            }
            else if( tagName.equals("user2") )
            {
                m_context.getICSAdminClass().setUser2(text);
            }
            else if( tagName.equals("attrAnnotation") )
            {
                m_currentAttr.setAnnotation(text);
                // setText() reloads from the attribute, falling back to the dictionary text when
                // the new value is empty.
                m_attrAnnotation.getDocument().removeDocumentListener(this);
                m_attrAnnotation.setText();
                m_attrAnnotation.getDocument().addDocumentListener(this);
            }
            else if( tagName.equals("attrUser1") )
            {
                m_currentAttr.setUser1(text);
                m_attrUser1.getDocument().removeDocumentListener(this);
                m_attrUser1.setText();
                m_attrUser1.getDocument().addDocumentListener(this);
            }
            else if( tagName.equals("attrUser2") )
            {
                m_currentAttr.setUser2(text);
                m_attrUser2.getDocument().removeDocumentListener(this);
                m_attrUser2.setText();
                m_attrUser2.getDocument().addDocumentListener(this);
            }
            else if( tagName.equals("vlaLength") )
            {
                // The IntegerDocument on the field means the text is made of chunks that each
                // parsed as an int.
                m_currentAttr.setVLALength(Integer.parseInt(text));
            }
        }
        catch(TCException e)
        {
            MessageBox.post(e+"", m_registry.getString("icaClassDetailsSetProperty.TITLE", "Set Property"), MessageBox.ERROR );
            result = false;
        }

        return result;
    }

    /**
     * Copies the text fields and lists into the class, and, when an attribute is selected, its
     * text fields, array length, dependencies and the values of the panels that m_system uses.
     * Returns false only on a TCException, after posting it. With no selected attribute it returns
     * true after the class-level part.
     */
    @Override
    public boolean updateContext()
    {
        boolean result = true;

        try
        {
            m_context.getICSAdminClass().setName(m_displayName.getText());
            // The parent is saved only when its field is enabled, which setActive allows only when
            // the parent is not a class.
            if ( m_parent.isEnabled() )
            {
                m_context.getICSAdminClass().setParent(m_parent.getText());
            }
            m_context.getICSAdminClass().setUser1(m_user1.getText());
            m_context.getICSAdminClass().setUser2(m_user2.getText());
            m_context.getICSAdminClass().setDependsOnConfig(m_dependsOnConfig.getText());

            // Aliases and their languages go in together; the two lists must still be aligned at
            // this point.
            m_context.getICSAdminClass().setAliasNames(m_aliasNamesListModel);
            m_context.getICSAdminClass().setLanguagesForAliasNames(m_aliasNamesLanguageVector);
            m_context.getICSAdminClass().setLibrary(m_libraryArray);
            // The attribute part needs a selected attribute.
            if(m_currentAttr == null)
            {
                return true;
            }
            m_currentAttr.setAnnotation(m_attrAnnotation.getText());
            m_currentAttr.setUser1(m_attrUser1.getText());
            m_currentAttr.setUser2(m_attrUser2.getText());
            // parseInt of the length field; the field normally holds at least "0" after display or
            // clearing.
            m_currentAttr.setVLALength(Integer.parseInt(m_vlaLength.getText()));
            //Set Attribute Dependency

            m_currentAttr.setDependencyAttribute(m_interdepAttributePanel.getDependencyAttribute());
            m_currentAttr.setDependencyConfiguration(m_interdepAttributePanel.getDependencyConfiguration());
          

            // Only the panels for the active system are saved; the values of an inactive system
            // keep what the attribute already had.
            if(m_system == 0)// metric
            {
                m_currentAttr.setDefaultValue(m_defaultValuePanel.getDefaultValue());
                m_currentAttr.setDefaultValueFlag(m_defaultValuePanel.getDefaultValueFlag());
                m_currentAttr.setMin(m_minmaxValuePanel.getMinValue());
                m_currentAttr.setMax(m_minmaxValuePanel.getMaxValue());
                m_currentAttr.setMinValueFlag(m_minmaxValuePanel.getMinFlag());
                m_currentAttr.setMaxValueFlag(m_minmaxValuePanel.getMaxFlag());
            }
            else if(m_system == 1)//nonmetric
            {
                m_currentAttr.setDefaultValue2(m_defaultValuePanel2.getDefaultValue());
                m_currentAttr.setDefaultValueFlag2(m_defaultValuePanel2.getDefaultValueFlag());
                m_currentAttr.setMin2(m_minmaxValuePanel2.getMinValue());
                m_currentAttr.setMax2(m_minmaxValuePanel2.getMaxValue());
                m_currentAttr.setMinValueFlag2(m_minmaxValuePanel2.getMinFlag());
                m_currentAttr.setMaxValueFlag2(m_minmaxValuePanel2.getMaxFlag());
            }
            else if(m_system == 2)//both
            {
                m_currentAttr.setDefaultValue(m_defaultValuePanel.getDefaultValue());
                m_currentAttr.setDefaultValueFlag(m_defaultValuePanel.getDefaultValueFlag());
                m_currentAttr.setDefaultValue2(m_defaultValuePanel2.getDefaultValue());
                m_currentAttr.setDefaultValueFlag2(m_defaultValuePanel2.getDefaultValueFlag());
                m_currentAttr.setMin(m_minmaxValuePanel.getMinValue());
                m_currentAttr.setMax(m_minmaxValuePanel.getMaxValue());
                m_currentAttr.setMin2(m_minmaxValuePanel2.getMinValue());
                m_currentAttr.setMax2(m_minmaxValuePanel2.getMaxValue());
                
                m_currentAttr.setMinValueFlag(m_minmaxValuePanel.getMinFlag());
                m_currentAttr.setMaxValueFlag(m_minmaxValuePanel.getMaxFlag());
                m_currentAttr.setMinValueFlag2(m_minmaxValuePanel2.getMinFlag());
                m_currentAttr.setMaxValueFlag2(m_minmaxValuePanel2.getMaxFlag());
            }
        }
        catch(TCException e)
        {
            MessageBox.post(e+"", m_registry.getString("icaClassDetailsUpdateContext.MSG", "UpdateContext"), MessageBox.ERROR );
            result = false;
        }

        return result;
    }

    public ICSAdminClassAttribute getCurrentAttribute()
    {
        return m_currentAttr;
    }

    /**
     * Includes the placeholder message when setActive has not yet cleared the list.
     */
    public int getInheritedAttributesCount()
    {
        return m_inheritedAttrList.getModel().getSize();
    }

    /**
     * Builds a new JList on the same model, so it follows later changes to the inherited list.
     */
    public JScrollPane getInheritedAttributesPanel()
    {
        JPanel inhPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane(inhPanel);

        JList attrList = new JList(m_inheritedAttrList.getModel());
        inhPanel.add(attrList);

        return scrollPane;
    }
    
    //Searches for ICOs of this class with the given class flag (1, 2 -> "99", otherwise "0")
    public boolean findICOs(int ncheckclass)
    {
    	// Searches this class's ICOs for property -630 with "1" when ncheckclass is 1, "99" when
    	// it is 2, and "0" for any other value. It returns true when the search returns at least
    	// one result.
    	boolean bsuccess = false;
    	
		String classId = m_context.getICSAdminClass().getClassId();
		String icoId = "";
		ICSProperty []icsProperties     = new ICSProperty[1];
		// Only 1 and 2 get their own values; 0 and every other number search for "0".
		if(ncheckclass == 1)
		{
			icsProperties[0] = new ICSProperty(-630,"1");
		}
		else if(ncheckclass == 2)
		{
			icsProperties[0] = new ICSProperty(-630,"99");
		}
		else
		{
			icsProperties[0] = new ICSProperty(-630,"0");
		}
		try
		{
			// The class id and one property criterion are passed with a last argument of 1.
			m_searchesult = m_context.getClassificationService().searchICOs(classId, icsProperties, 1);
			
		} 
		catch (TCException e) 
		{
			e.printStackTrace();
		}
    		
		// The inner check repeats the outer one, so true means at least one result.
		if(m_searchesult != null && m_searchesult.length!=0)
		{
	    	if(m_searchesult != null && m_searchesult.length > 0)
	    		bsuccess = true;
		}
		else
			bsuccess = false;
		
    	return bsuccess;
    }
    
    //Check Default value,if not, show message
    public boolean checkDefaultValueInput() 
	{
		// Checks the default-value panels for the active system. When one fails checkEmptyInput,
		// the user is asked to confirm; yes clears that panel's default value and check box, no
		// returns false. In system 2 the non-metric panel is checked only after the metric one
		// passed.
		boolean val = true;
		String currentUnit = null;
		 
		// For any m_system other than 0, 1 or 2 the result stays true.
		if(m_system==0){
			if(!(m_defaultValuePanel.checkEmptyInput(true))){
				currentUnit = m_registry.getString("DefaultValueEmptyForMetricUnit.MSG");
				val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
				if(val){
					m_defaultValuePanel.clearDefaultValueInputAndCheckBox();
				}else{
					val = false;
				}
			}
    	}else if(m_system==1){
    		if(!(m_defaultValuePanel2.checkEmptyInput(true))){
    			currentUnit = m_registry.getString("DefaultValueEmptyForNonmetricUnit.MSG");
    			  val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
				  if(val){
					  m_defaultValuePanel2.clearDefaultValueInputAndCheckBox();
				  }else{
					  val = false;
				  }
    		}
    	}else if(m_system==2)
    	{
    		// In system 2 a "no" on the metric panel skips the non-metric check.
    		if(!(m_defaultValuePanel.checkEmptyInput(true))){
    			currentUnit = m_registry.getString("DefaultValueEmptyForMetricUnit.MSG");
	    		 val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
				  if(val){
					  m_defaultValuePanel.clearDefaultValueInputAndCheckBox();
				  }else{
					  val = false;
				  }
    		}
    		// Reached only when the metric check passed or was confirmed.
    		if(val){
    			if(!(m_defaultValuePanel2.checkEmptyInput(true))){
	    			currentUnit = m_registry.getString("DefaultValueEmptyForNonmetricUnit.MSG");
	    			val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
					  if(val){
						  m_defaultValuePanel2.clearDefaultValueInputAndCheckBox();
					  }else{
						  val = false;
					  }
				}
    		}
    	}
		return val;
	
	}


    /**
     * Returns whether the default values of the active system's panels pass formatDefaultValues.
     * It is true when no attribute is selected, and in system 2 it is true only if both pass, the
     * second one being checked only after the first passed.
     */
    public boolean checkDefaultValueFormat()
    {
        boolean list = true;
        // With no attribute, nothing is checked and true is returned.
        if( getCurrentAttribute() != null )
        {
            if( m_system == 0 )
            {
                if( true == m_defaultValuePanel.formatDefaultValues( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
            }
            else if( m_system == 1 )
            {
                if( true == m_defaultValuePanel2.formatDefaultValues( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
            }
            else if( m_system == 2 )
            {
                // Short-circuit: a failed metric format skips the non-metric check.
                if( true == m_defaultValuePanel.formatDefaultValues( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
                if( true == list )
                {
                    if( true == m_defaultValuePanel2.formatDefaultValues( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }
            }
        }

        return list;
    }

    /**
     * Asks the user to confirm that an empty default value is acceptable. Only "Yes" returns true;
     * "No" and closing the dialog return false.
     */
    private boolean popUpConfirMsgOnEmptyDefaultValue( String msgType )
    {
        int confirmVar = JOptionPane.showConfirmDialog( getRootPane(),
                msgType + "\n" + m_registry.getString( "DefaultValueEmptyConfirmation.MSG" ),
                "Confirmation Dialog", JOptionPane.YES_NO_OPTION );
        // Closing the dialog returns CLOSED_OPTION, which is treated like "No".
        if( confirmVar == JOptionPane.YES_OPTION )
        {
            return true;
        }
        return false;
    }

    /**
     * Checks that the default value respects the min/max bounds for the active system, combining
     * the default panel's check with the min/max panel's check. In systems 0 and 1 a non-numeric
     * first format leaves the result true. Without a selected attribute the result is true.
     */
    public boolean enforceMinMaxOnDefaultValue()
    {
        boolean list = true;

        if( m_currentAttr != null )
        {
            if( m_system == 0 )
            {
                // Only integer and real formats are checked in system 0.
                if( m_currentAttr.getFormat1().isInteger() || m_currentAttr.getFormat1().isReal() )
                {
                    if( m_defaultValuePanel.enforceMinMaxConstraints( true )
                            && m_minmaxValuePanel.checkDefaultValueInputClassAttribute( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }
            }
            else if( m_system == 1 )
            {
                if( m_currentAttr.getFormat1().isInteger() || m_currentAttr.getFormat1().isReal() )
                {
                    if( m_defaultValuePanel2.enforceMinMaxConstraints( true )
                            && m_minmaxValuePanel2.checkDefaultValueInputClassAttribute( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }
            }
            else if( m_system == 2 )
            {

                // In system 2 the metric pair is checked first, and the non-metric pair only when
                // the metric one passed.
                if( true == m_defaultValuePanel.enforceMinMaxConstraints( true )
                        && m_minmaxValuePanel.checkDefaultValueInputClassAttribute( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
                if( true == list )
                {
                    if( true == m_defaultValuePanel2.enforceMinMaxConstraints( true )
                            && m_minmaxValuePanel2.checkDefaultValueInputClassAttribute( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }

            }
        }
        return list;
    }

    /**
     * Returns true when the current attribute's inputs are invalid, so callers treat true as
     * "refuse the action". It runs all seven checks, joins the message of each failing one into
     * one text, and posts that text in a single message box.
     */
    public boolean validateOnSelectionofAttribute()
    {
        boolean checkMinValue = true;
        boolean checkMaxValue = true;
        boolean checkMinMaxValue = true;
        boolean checkDefaultValue = true;
        boolean checkDeprecateValue = true;
        boolean checkOverrideMinValue = true;
        boolean checkOverrideMaxValue = true;

        // Set by any failing check; it is also the method's result.
        boolean isInvalideOnSelection = false;
        // Stays 4 when only an empty minimum or maximum is reported and becomes 1 for any other
        // failure; it is passed as the MessageBox type.
        int msgType = 4;
        StringBuffer msgBuffer = new StringBuffer( "" );

        // Every check runs, even after one has failed, so the message lists all problems at once.
        checkMinValue = checkMinValueInput();
        checkMaxValue = checkMaxValueInput();
        checkMinMaxValue = checkMinMaxValueInput();
        checkDefaultValue = enforceMinMaxOnDefaultValue();
        checkDeprecateValue = checkDeprecateValueInput();
        checkOverrideMinValue = checkOverrideMinInput();
        checkOverrideMaxValue = checkOverrideMaxInput();


        if( checkMinValue == false )
        {
            msgBuffer.append( m_registry.getString( "MinimumValueEmpty.MSG", "!!!Empty Minimum value." ) + "\n" );
            isInvalideOnSelection = true;
        }
        if( checkMaxValue == false )
        {
            msgBuffer.append( m_registry.getString( "MaximumValueEmpty.MSG", "!!!Empty Maximum value." ) + "\n" );
            isInvalideOnSelection = true;
        }
        if( checkMinMaxValue == false )
        {
            msgBuffer.append( m_registry.getString( "MinimumValueGreater.MSG", "!!!Minimum Value is greater than Maximum" )
                    + "\n" );
            isInvalideOnSelection = true;
            // From here on any failure switches msgType to 1.
            msgType = 1;
        }
        if( checkDefaultValue == false )
        {
            msgBuffer.append( m_registry.getString( "DefaultValueOutofMinMaxRange.MSG",
                    "Minimum-Maximum Constraints On Default Value" ) + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }

        if( !checkOverrideMinValue )
        {
            msgBuffer.append( m_registry
                    .getString(
                            "MinimumOverriden.MSG",
                            "!!!The Minimum value should be within the range specified by inherited minimum and inherited maximum values" )
                    + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }

        if( !checkOverrideMaxValue )
        {
            msgBuffer.append( m_registry
                    .getString(
                            "MaximumOverriden.MSG",
                            "!!!The Maximum value should be within the range specified by inherited minimum and inherited maximum values" )
                    + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }

        if( !checkDeprecateValue )
        {
            msgBuffer.append( m_registry.getString( "DefaultValueDeprecated.MSG", "!!!KeyLOV is Value deprecated" ) + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }
        // The collected text goes into a TCException that is caught at once; its details message
        // then forms the body of the message box, together with the attribute id.
        if( isInvalideOnSelection )
        {
            try
            {
                throw new TCException( msgBuffer.toString() );
            }
            catch( TCException icsexcp )
            {
                MessageBox.post( m_registry.getString( "icaClassDetailsAddAttribute.MSG", "Attribute :" )
                        + m_currentAttr.getAttributeId() + "\n" + icsexcp.getDetailsMessage(), "ICAClassDetails", msgType );
            }
        }
        // true means invalid; see the callers' mode-4 guards.
        return isInvalideOnSelection;
    }

    /**
     * Validates the min/max panels of the active system for saving and returns a Vector: element 0
     * is a Boolean that is true only when every checked panel passed, and element 1 is an HTML
     * string that starts with "<html>" and holds a titled list of messages for each panel that
     * failed.
     */
    public Vector validateMinMaxOnSaveAction()
    {
        boolean metricValid = true;
        boolean nonMetricValid = true;
        // With no attribute selected, the result is [true, "<html>"].
        Vector validateVec = new Vector();
        StringBuffer allMsgs = new StringBuffer( "<html>" );
        StringBuffer combinedMetricMessages = new StringBuffer( m_registry.getString( "MinimumMaximumMetricError.NAME" )
                + "<ul>" );
        StringBuffer combinedNonMetricMessages = new StringBuffer( m_registry.getString( "MinimumMaximumNonMetricError.NAME" )
                + "<ul>" );

        if( getCurrentAttribute() != null )
        {
            if( m_system == 0 || m_system == 2 )
            {
                try
                {
                    // A formatting error makes the other checks on this panel pointless, so they
                    // are skipped and the exception text becomes the only entry for it.
                    m_minmaxValuePanel.formatMinMaxValues( false );
                }
                catch( TCException tcExcp )
                {
                    metricValid = false;

                    combinedMetricMessages.append( "<li>" + tcExcp.getDetailsMessage() + "</li>" );
                }

                // All four checks run, so every problem is listed. Example: a metric minimum above
                // its maximum adds one "<li>" entry to the metric list.
                if( metricValid )
                {
                    if( true != m_minmaxValuePanel.checkMinMaxInput( true ) )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "MinimumValueGreater.MSG" ) + "</li>" );
                    }

                    if( true != m_minmaxValuePanel.checkDefaultValueInputClassAttribute( true ) )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "DefaultValueOutofMinMaxRange.MSG" )
                                + "</li>" );
                    }

                    if( !m_minmaxValuePanel.checkOverrideMinInput() )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "MinimumOverriden.MSG" ) + "</li>" );
                    }

                    if( !m_minmaxValuePanel.checkOverrideMaxInput() )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "MaximumOverriden.MSG" ) + "</li>" );
                    }
                }
            }

            // System 2 reaches both blocks, so the two panels are validated independently.
            if( m_system == 1 || m_system == 2 )
            {
                try
                {
                    m_minmaxValuePanel2.formatMinMaxValues( false );
                }
                catch( TCException tcExcp )
                {
                    nonMetricValid = false;
                    combinedNonMetricMessages.append( "<li>" + tcExcp.getDetailsMessage() + "</li>" );
                }
                if( nonMetricValid )
                {
                    if( true != m_minmaxValuePanel2.checkMinMaxInput( true ) )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "MinimumValueGreater.MSG" )
                                + "</li>" );
                    }

                    if( true != m_minmaxValuePanel2.checkDefaultValueInputClassAttribute( true ) )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "DefaultValueOutofMinMaxRange.MSG" )
                                + "</li>" );
                    }

                    if( !m_minmaxValuePanel2.checkOverrideMinInput() )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "MinimumOverriden.MSG" ) + "</li>" );
                    }

                    if( !m_minmaxValuePanel2.checkOverrideMaxInput() )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "MaximumOverriden.MSG" ) + "</li>" );
                    }
                }
            }

            // Each failing unit becomes its own paragraph with its title and a list of messages.
            if( !metricValid )
            {
                allMsgs.append( "<p>" + combinedMetricMessages + "</ul></p>" );
            }

            if( !nonMetricValid )
            {
                allMsgs.append( "<p>" + combinedNonMetricMessages + "</ul></p>" );
            }
        }
        // Index 0 is the overall result and index 1 the HTML text; callers read them by position.
        validateVec.add( 0, Boolean.valueOf( metricValid && nonMetricValid ) );
        validateVec.add( 1, allMsgs.toString() );

        return validateVec;
    }

    /**
     * Checks the minimum input of the active system's min/max panel or panels; any other m_system
     * value gives true. In system 2 both panels must pass, and the second is checked only after
     * the first passed.
     */
    public boolean checkMinValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkMinInput( true );
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkMinInput( true );
        }
        else if( m_system == 2 )
        {
            // Short-circuit ||: when the metric panel fails, the non-metric one is not checked.
            if( !m_minmaxValuePanel.checkMinInput( true ) || !m_minmaxValuePanel2.checkMinInput( true ) )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Same scheme as checkMinValueInput, for the maximum input.
     */
    public boolean checkMaxValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkMaxInput( true );
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkMaxInput( true );
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkMaxInput( true ) || !m_minmaxValuePanel2.checkMaxInput( true ) )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Same scheme, checking that the minimum does not exceed the maximum.
     */
    public boolean checkMinMaxValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkMinMaxInput( true );
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkMinMaxInput( true );
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkMinMaxInput( true ) || !m_minmaxValuePanel2.checkMinMaxInput( true ) )
            {
                isData = false;
            }
        }
        return isData;
    }

    /**
     * Same scheme, checking the default-value panels for deprecated values.
     */
    public boolean checkDeprecateValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_defaultValuePanel.checkDeprecatedValue( true );
        }
        else if( m_system == 1 )
        {
            isData = m_defaultValuePanel2.checkDeprecatedValue( true );
        }
        else if( m_system == 2 )
        {
            if( !m_defaultValuePanel.checkDeprecatedValue( true ) || !m_defaultValuePanel2.checkDeprecatedValue( true ) )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * For each of the four bounds whose dictionary value is non-empty, sets the matching flag to a
     * fixed constant: 65536 for minimum, 262144 for minimum 2, 131072 for maximum, 524288 for
     * maximum 2. An existing flag value is replaced, and a flag is never cleared here.
     */
    private void checkAndSetMinMaxDictFlags( ICSAdminClassAttribute classAttr )
    {
        if( classAttr.getDictMinValue() != null && !classAttr.getDictMinValue().equals( "" ) )
        {
            // Only non-null, non-empty dictionary values count.
            classAttr.setMinValueFlag( 65536 );
        }
        if( classAttr.getDictMinValue2() != null && !classAttr.getDictMinValue2().equals( "" ) )
        {
            classAttr.setMinValueFlag2( 262144 );
        }
        if( classAttr.getDictMaxValue() != null && !classAttr.getDictMaxValue().equals( "" ) )
        {
            classAttr.setMaxValueFlag( 131072 );
        }
        if( classAttr.getDictMaxValue2() != null && !classAttr.getDictMaxValue2().equals( "" ) )
        {
            classAttr.setMaxValueFlag2( 524288 );
        }
    }

    /**
     * Same scheme as checkMinValueInput, checking the minimum against inherited bounds.
     */
    public boolean checkOverrideMinInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkOverrideMinInput();
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkOverrideMinInput();
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkOverrideMinInput() || !m_minmaxValuePanel2.checkOverrideMinInput() )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Same scheme, checking the maximum against inherited bounds.
     */
    public boolean checkOverrideMaxInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkOverrideMaxInput();
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkOverrideMaxInput();
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkOverrideMaxInput() || !m_minmaxValuePanel2.checkOverrideMaxInput() )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Returns true when the classification service finds ICO values for the current attribute in
     * this class, searching the first unit in system 0, the second in system 1 and both in system
     * 2. It returns false at once when the attribute's POM uid is "". Any exception, including one
     * from looking up the attribute, is logged and the value found so far is returned.
     */
    public boolean findICOonAttribute()
    {
        boolean findICO = false;

        int type[] = new int[1];
        String classID[];
        ICSKeyLov lov = null;
        // -600 selects classification objects (ICOs)
        type[0] = -600;
        classID = new String[1];

        int adminAttributeID = m_currentAttr.getAttributeId();
        List icoValues;
        List icoValuesNonMetric;

        classID[0] = m_context.getICSAdminClass().getClassId();
        try
        {
            // The attribute is looked up again by id in the class; an attribute with an empty POM
            // uid skips the search.
            if( "".equals( this.m_context.getICSAdminClass().getAttribute( adminAttributeID ).getPOMUID() ) )
                return findICO;

            // unit system 0 is metric, 1 is non-metric
            if( m_system == 0 )
            {
                // The third argument is 0 for the first unit system and 1 for the second, matching
                // the comment above.
                icoValues = m_context.getClassificationService().findValues( type, classID,
                        0, 0, adminAttributeID, lov );
                if( icoValues.size() > 0 )
                {
                    findICO = true;
                }
            }
            if( m_system == 1 )
            {
                icoValues = m_context.getClassificationService().findValues( type, classID,
                        1, 0, adminAttributeID, lov );
                if( icoValues.size() > 0 )
                {
                    findICO = true;
                }
            }
            // In system 2 both units are searched, and a hit in either one is enough.
            if( m_system == 2 )
            {
                icoValues = m_context.getClassificationService().findValues( type, classID,
                        0, 0, adminAttributeID, lov );
                icoValuesNonMetric = m_context.getClassificationService().findValues( type, classID,
                        1, 0, adminAttributeID, lov );
                if( icoValues.size() > 0 || icoValuesNonMetric.size() > 0 )
                {
                    findICO = true;
                }

            }
        }
        catch( Exception tcExcp )
        {
            // A failure is only logged; the caller then sees false unless a search had already
            // succeeded.
            Debug.println( "ICAClassDetails" + tcExcp );
        }
        return findICO;
    }

    /**
     * Adds the units of the current attribute to the two value-panel borders. A unit id or label
     * known to the unit definitions is shown by its label, an unknown non-empty unit as its raw
     * text, and an empty unit leaves the border as clearAttributeDetailsDisplay set it.
     */
    private void setUnitInBorder()
    {
        ICSUnitDefinition icaUnitDef;
        String metricUnit = "";
        // getUnitByIdOrLabel accepts either form of the stored unit.
        icaUnitDef = m_context.getClassificationService().getUnitDefinitions()
                .getUnitByIdOrLabel( m_currentAttr.getUnit1() );
        if( icaUnitDef != null )
        {
            metricUnit = icaUnitDef.getLabel();
        }
        else if( !m_currentAttr.getUnit1().equals( "" ) )
        {
            metricUnit = m_currentAttr.getUnit1();
        }
        // The new border text is the registry title followed by " (unit)".
        if( metricUnit != "" )
        {
            m_metricPanel.setBorder( new TitledBorder( m_registry.getString( "icaClassDetailsMetricUnit.NAME",
                    "!!! Metric Unit" )
                    +
                    " (" + metricUnit + ")" ) );
            m_metricPanel.repaint();
            // Reset so the non-metric unit is looked up starting from an empty value.
            metricUnit = "";
        }

        // Same steps for the second unit and the non-metric border.
        icaUnitDef = m_context.getClassificationService().getUnitDefinitions()
                .getUnitByIdOrLabel( m_currentAttr.getUnit2() );
        if( icaUnitDef != null )
        {
            metricUnit = icaUnitDef.getLabel();
        }
        else if( !m_currentAttr.getUnit2().equals( "" ) )
        {
            metricUnit = m_currentAttr.getUnit2();
        }
        if( metricUnit != "" )
        {
            m_nonmetricPanel.setBorder( new TitledBorder( m_registry.getString( "icaClassDetailsNonMetricUnit.NAME",
                    "!!!NonMetric Unit" )
                    +
                    " (" + metricUnit + ")" ) );
            m_nonmetricPanel.repaint();
        }
    }

    /**
     * Collects the localised values to save as an array with one LocalizedPropertyValuesInfo per
     * localised property. The class-level name, annotation and user fields come first, each tied
     * to adminClassComponent. Then come each attribute's defaultValue, defaultValue2, attr_id,
     * ext_1 and ext_2 entries from m_classAttributesLocaleValues, tied to that attribute's
     * component. Example: a localised class name plus an attribute with defaultValue and ext_1
     * values gives three entries. Order within each group follows HashMap iteration.
     */
    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array() {
        DataManagement.LocalizedPropertyValuesInfo[] localizedPropertyValues = null;
        ICSAdminClassAttribute[] adminClassAttributesArray = m_context.getICSAdminClass().getAttributes();

        // Property name to locale structs for the class-level fields; only non-empty arrays are
        // kept.
        HashMap<String, DataManagement.NameValueLocaleStruct[]> cdLocalizedValues = new HashMap();

        NameValueLocaleStruct[] cdPropertyNameValueStruct = null;
        cdPropertyNameValueStruct = m_displayName.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_displayName.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_annotation.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_annotation.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user1.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_user1.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user2.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            cdLocalizedValues.put(m_user2.getPropertyName(), cdPropertyNameValueStruct);
        }

        String defaultValue = "defaultValue";
        String defaultValue2 = "defaultValue2";
        String ext1 = "ext_1";
        String ext2 = "ext_2";
        String attrId = "attr_id";

        // Per attribute id, the entries built for that attribute, copied into the result after the
        // class-level entries.
        HashMap<Object, DataManagement.LocalizedPropertyValuesInfo[]> localizedproperyvaluesFromUid = new HashMap();
        int totalCount = 0;
        // Attributes are indexed from 1, so element i - 1 is read throughout the loop.
        for (int i = 1; i <= adminClassAttributesArray.length; i++) {
            HashMap<String, DataManagement.NameValueLocaleStruct[]> localizedproperyvalues = new HashMap();

            TCComponent tcAttributeComp = null;
            try {
                tcAttributeComp = m_context.getClassificationService().getTCComponent(adminClassAttributesArray[(i - 1)].getPOMUID());
            } catch (TCException e1) {

                e1.printStackTrace();
            }

            // The lookup key is "<class uid>_<attribute id>_" followed by the property name, the
            // scheme used for m_classAttributesLocaleValues.
            String addrNameWithUID = m_context.getICSAdminClass().getUid() + "_" + adminClassAttributesArray[(i - 1)].getAttributeId() + "_";

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(defaultValue, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(defaultValue2, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + attrId)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + attrId);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(attrId, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext1)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext1);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(ext1, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    localizedproperyvalues.put(ext2, localizedPropertyValuesInfosArray);
                }
            }

            // One slot per localised property of this attribute; totalCount counts them across
            // attributes to size the final array.
            DataManagement.LocalizedPropertyValuesInfo[] localizedproperyvaluesFromName = new DataManagement.LocalizedPropertyValuesInfo[localizedproperyvalues
                    .size()];
            int attrlocaleValueSize = 0;
            if (localizedproperyvalues.size() > 0) {
                for (Map.Entry<String, NameValueLocaleStruct[]> entry : localizedproperyvalues.entrySet()) {
                    localizedproperyvaluesFromName[attrlocaleValueSize] = new DataManagement.LocalizedPropertyValuesInfo();
                    localizedproperyvaluesFromName[attrlocaleValueSize].object = tcAttributeComp;
                    localizedproperyvaluesFromName[attrlocaleValueSize].propertyValues = entry
                            .getValue();
                    attrlocaleValueSize++;
                    totalCount++;
                }
                localizedproperyvaluesFromUid.put(adminClassAttributesArray[(i - 1)].getAttributeId(), localizedproperyvaluesFromName);
            }

        }

        // Sized as class-level entries plus all attribute entries, so every slot is filled by the
        // two loops below.
        localizedPropertyValues = new DataManagement.LocalizedPropertyValuesInfo[cdLocalizedValues.size() + totalCount];
        int locSize = 0;
        if (cdLocalizedValues.size() > 0) {
            for (Map.Entry<String, DataManagement.NameValueLocaleStruct[]> entry : cdLocalizedValues.entrySet()) {
                localizedPropertyValues[locSize] = new DataManagement.LocalizedPropertyValuesInfo();

                // All class-level entries refer to the class component loaded in setActive.
                localizedPropertyValues[locSize].object = adminClassComponent;
                localizedPropertyValues[locSize].propertyValues = entry.getValue();

                locSize++;
            }
        }
        // Both return paths give the same array.
        if (localizedproperyvaluesFromUid.size() > 0) {
            for (Map.Entry<Object, DataManagement.LocalizedPropertyValuesInfo[]> entry : localizedproperyvaluesFromUid
                    .entrySet()) {
                DataManagement.LocalizedPropertyValuesInfo[] localizedpropertyvalue = entry
                        .getValue();
                for (DataManagement.LocalizedPropertyValuesInfo structArray : localizedpropertyvalue) {
                    localizedPropertyValues[locSize] = structArray;
                    locSize++;
                }

            }
            return localizedPropertyValues;
        }
        return localizedPropertyValues;
    }

    /**
     * Like getLocalizePropertyValueInfo_Array, but merges values per object: all class-level
     * locale structs go into one entry for adminClassComponent, and all of an attribute's structs
     * go into one entry for that attribute's component. Example: a name with 2 locales and user
     * data 1 with 1 locale give one class entry holding 3 structs. Objects without any value get
     * no entry.
     */
    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array1() {
        LocalizedPropertyValuesInfo[] finalLocValArray = null;
        ICSAdminClassAttribute[] adminClassAttributesArray = m_context.getICSAdminClass().getAttributes();

        HashMap<String, NameValueLocaleStruct[]> cdLocalizedValues = new HashMap();
        Vector<LocalizedPropertyValuesInfo> vcNameValueLocalStruct1 = new Vector<LocalizedPropertyValuesInfo>();

        NameValueLocaleStruct[] cdPropertyNameValueStruct = null;

        // Counts the structs themselves, not the properties, so the merged array can be sized
        // exactly.
        int locValSize = 0;
        cdPropertyNameValueStruct = m_displayName.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_displayName.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_annotation.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_annotation.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user1.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_user1.getPropertyName(), cdPropertyNameValueStruct);
        }
        cdPropertyNameValueStruct = m_user2.getNameValueLocaleStruct();
        if ((cdPropertyNameValueStruct != null) && (cdPropertyNameValueStruct.length > 0)) {
            locValSize += cdPropertyNameValueStruct.length;
            cdLocalizedValues.put(m_user2.getPropertyName(), cdPropertyNameValueStruct);
        }

        // Filled by System.arraycopy in HashMap iteration order; slNamVal is the next free slot.
        NameValueLocaleStruct[] cdNameValueLocalStruct = new NameValueLocaleStruct[locValSize];
        int slNamVal = 0;

        if (locValSize > 0) {
            if (cdLocalizedValues.size() > 0) {
                for (Map.Entry<String, DataManagement.NameValueLocaleStruct[]> entry : cdLocalizedValues.entrySet()) {
                    DataManagement.NameValueLocaleStruct[] localeStruct = entry.getValue();
                    System.arraycopy(localeStruct, 0, cdNameValueLocalStruct, slNamVal, localeStruct.length);
                    slNamVal += localeStruct.length;
                }
            }
            // The class entry is created only when at least one class-level struct exists.
            LocalizedPropertyValuesInfo cdLocalizedPopertyValueInfo = new LocalizedPropertyValuesInfo();
            cdLocalizedPopertyValueInfo.object = adminClassComponent;
            cdLocalizedPopertyValueInfo.propertyValues = cdNameValueLocalStruct;

            vcNameValueLocalStruct1.add(cdLocalizedPopertyValueInfo);
        }

        String defaultValue = "defaultValue";
        String defaultValue2 = "defaultValue2";
        String ext1 = "ext_1";
        String ext2 = "ext_2";
        String attrId = "attr_id";

        for (int i = 1; i <= adminClassAttributesArray.length; i++) {
            HashMap<String, NameValueLocaleStruct[]> localizedproperyvalues = new HashMap();

            TCComponent tcAttributeComp = null;
            // Reset for each attribute, so each attribute's merged array holds only its own
            // structs.
            locValSize = 0;
            try {
                tcAttributeComp = m_context.getClassificationService().getTCComponent(adminClassAttributesArray[(i - 1)].getPOMUID());
            } catch (TCException e1) {

                e1.printStackTrace();
            }

            String addrNameWithUID = m_context.getICSAdminClass().getUid() + "_" + adminClassAttributesArray[(i - 1)].getAttributeId() + "_";

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(defaultValue, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + defaultValue2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + defaultValue2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(defaultValue2, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + attrId)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + attrId);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(attrId, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext1)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext1);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(ext1, localizedPropertyValuesInfosArray);
                }
            }

            if (m_classAttributesLocaleValues.containsKey(addrNameWithUID + ext2)) {
                NameValueLocaleStruct[] localizedPropertyValuesInfosArray = m_classAttributesLocaleValues
                        .get(addrNameWithUID + ext2);
                if ((localizedPropertyValuesInfosArray != null) && (localizedPropertyValuesInfosArray.length > 0)) {
                    locValSize += localizedPropertyValuesInfosArray.length;
                    localizedproperyvalues.put(ext2, localizedPropertyValuesInfosArray);
                }
            }

            // Example: defaultValue with 2 structs and ext_1 with 1 gives a 3-slot array filled in
            // map order.
            NameValueLocaleStruct[] nameValueLocalStruct = new NameValueLocaleStruct[locValSize];
            slNamVal = 0;
            if (locValSize > 0) {
                if (localizedproperyvalues.size() > 0) {
                    for (Map.Entry<String, NameValueLocaleStruct[]> entry : localizedproperyvalues.entrySet()) {
                        NameValueLocaleStruct[] localeStruct = entry.getValue();
                        System.arraycopy(localeStruct, 0, nameValueLocalStruct, slNamVal, localeStruct.length);
                        slNamVal += localeStruct.length;
                    }

                }

                // Each attribute with values gets one entry pointing to its component, which is
                // null if the component lookup failed.
                LocalizedPropertyValuesInfo cdLocalizedPopertyValueInfo = new LocalizedPropertyValuesInfo();
                cdLocalizedPopertyValueInfo.object = tcAttributeComp;
                cdLocalizedPopertyValueInfo.propertyValues = nameValueLocalStruct;
                vcNameValueLocalStruct1.add(cdLocalizedPopertyValueInfo);
            }
        }

        // Copied from the Vector in insertion order: class entry first, then attributes in
        // attribute order.
        finalLocValArray = new LocalizedPropertyValuesInfo[vcNameValueLocalStruct1.size()];

        for (int i = 0; i < vcNameValueLocalStruct1.size(); i++) {
            finalLocValArray[i] = vcNameValueLocalStruct1.get(i);
        }
        return finalLocValArray;
    }

    /**
     * For the three attribute text fields, the localisation button is enabled unless the text
     * equals the dictionary value; for the length field, the array check box is updated. The
     * text-field branches do not read m_doDocumentEvents, so they run while fields are loaded too.
     */
    public void changedUpdate(DocumentEvent event) {
        if (event.getDocument() == m_attrUser1.getDocument()) {
            if ((m_attrUser1.getText() != null) && (m_currentAttr.getDictUser1() != null)
                    && (m_attrUser1.getText().equals(m_currentAttr.getDictUser1()))) {
                updateUser1L10NButton(false);
            } else {
                updateUser1L10NButton(true);
            }
        } else if (event.getDocument() == m_attrUser2.getDocument()) {
            if ((m_attrUser2.getText() != null) && (m_currentAttr.getDictUser2() != null)
                    && (m_attrUser2.getText().equals(m_currentAttr.getDictUser2()))) {
                updateUser2L10NButton(false);
            } else {
                updateUser2L10NButton(true);
            }
        } else if (event.getDocument() == m_attrAnnotation.getDocument()) {
            if ((m_attrAnnotation.getText() != null) && (m_currentAttr.getDictAnnotation() != null)
                    && (m_attrAnnotation.getText().equals(m_currentAttr.getDictAnnotation()))) {
                updateAnnotationL10NButton(false);
            } else {
                updateAnnotationL10NButton(true);
            }
        } else if (event.getDocument() == m_vlaLength.getDocument()) {
            setVLACheckboxStatus();
        }
    }

    /**
     * Same rules as changedUpdate; this is what updates the buttons when setText() loads a field.
     */
    public void insertUpdate(DocumentEvent event) {
        if (event.getDocument() == m_attrUser1.getDocument()) {
            if ((m_attrUser1.getText() != null) && (m_currentAttr.getDictUser1() != null)
                    && (m_attrUser1.getText().equals(m_currentAttr.getDictUser1()))) {
                updateUser1L10NButton(false);
            } else {
                updateUser1L10NButton(true);
            }
        } else if (event.getDocument() == m_attrUser2.getDocument()) {
            if ((m_attrUser2.getText() != null) && (m_currentAttr.getDictUser2() != null)
                    && (m_attrUser2.getText().equals(m_currentAttr.getDictUser2()))) {
                updateUser2L10NButton(false);
            } else {
                updateUser2L10NButton(true);
            }
        } else if (event.getDocument() == m_attrAnnotation.getDocument()) {
            if ((m_attrAnnotation.getText() != null) && (m_currentAttr.getDictAnnotation() != null)
                    && (m_attrAnnotation.getText().equals(m_currentAttr.getDictAnnotation()))) {
                updateAnnotationL10NButton(false);
            } else {
                updateAnnotationL10NButton(true);
            }
        } else if (event.getDocument() == m_vlaLength.getDocument()) {
            setVLACheckboxStatus();
        }
    }

    /**
     * After a deletion, an empty or blank field disables the localisation button; otherwise the
     * button is enabled unless the text equals the dictionary value. The length field again goes
     * to setVLACheckboxStatus.
     */
    public void removeUpdate(DocumentEvent event) {
        if (event.getDocument() == m_attrUser1.getDocument()) {
            // The condition reduces to "text is non-null and not blank", since the inner null test
            // cannot be true.
            if ((m_attrUser1.getText() != null)
                    && ((m_attrUser1.getText() == null) || (!(m_attrUser1.getText().trim().equals(""))))) {
                updateUser1L10NButton(true);
                if ((m_attrUser1.getText() != null) && (m_currentAttr.getDictUser1() != null)
                        && (m_attrUser1.getText().equals(m_currentAttr.getDictUser1()))) {
                    updateUser1L10NButton(false);
                }
            } else {
                updateUser1L10NButton(false);
            }
        } else if (event.getDocument() == m_attrUser2.getDocument()) {
            if ((m_attrUser2.getText() != null)
                    && ((m_attrUser2.getText() == null) || (!(m_attrUser2.getText().trim().equals(""))))) {
                if ((m_attrUser2.getText() != null) && (m_currentAttr.getDictUser2() != null)
                        && (m_attrUser2.getText().equals(m_currentAttr.getDictUser2()))) {
                    updateUser2L10NButton(false);
                } else {
                    updateUser2L10NButton(true);
                }
            } else {
                updateUser2L10NButton(false);
            }
        } else if (event.getDocument() == m_attrAnnotation.getDocument()) {
            if ((m_attrAnnotation.getText() != null)
                    && ((m_attrAnnotation.getText() == null) || (!(m_attrAnnotation.getText().trim().equals(""))))) {
                if ((m_attrAnnotation.getText() != null) && (m_currentAttr.getDictAnnotation() != null)
                        && (m_attrAnnotation.getText().equals(m_currentAttr.getDictAnnotation()))) {
                    updateAnnotationL10NButton(false);
                } else {
                    updateAnnotationL10NButton(true);
                }
            } else {
                updateAnnotationL10NButton(false);
            }
        } else if (event.getDocument() == m_vlaLength.getDocument()) {
            setVLACheckboxStatus();
        }
    }

    /**
     * Makes the array check box follow the typed length: empty or 0 unchecks it, any other number
     * checks it. The change reaches itemStateChanged, which calls setVLAState while item events
     * are on. It is muted while fields are being loaded.
     */
    private void setVLACheckboxStatus() {
        if (!m_doDocumentEvents) {
            return;
        }

        checkForMaxVLAInputLegthWarning();

        // parseInt runs only on non-empty text; the IntegerDocument keeps the text to accepted int
        // chunks.
        if ((m_vlaLength.getText().isEmpty()) || (Integer.parseInt(m_vlaLength.getText()) == 0)) {
            if (m_vlaCheckBox.isSelected()) {
                m_vlaCheckBox.setSelected(false);
            }
        } else if (!m_vlaCheckBox.isSelected()) {
            m_vlaCheckBox.setSelected(true);
        }
    }

    /**
     * Detaches the listeners this panel registered on itself and its widgets, removes the
     * default-value panels and then all children. Removing the mode listener twice is harmless.
     */
    public void close() throws Exception {
        if (m_defaultValuePanel != null) {
            m_defaultValuePanel.removeAll();
            remove(m_defaultValuePanel);
        }
        if (m_defaultValuePanel2 != null) {
            m_defaultValuePanel2.removeAll();
            remove(m_defaultValuePanel2);
        }
        // Removes the mode listener added in the constructor.
        if (m_context != null) {
            m_context.removeG4MModeListener(this);
        }
        if (m_isAbstractCheckBox != null) {
            m_isAbstractCheckBox.removeItemListener(this);
        }
        if (m_inheritedAttrList != null) {
            m_inheritedAttrList.removeListSelectionListener(this);
        }
        if (m_localAttrList != null) {
            m_localAttrList.removeListSelectionListener(this);
        }
        if (m_attrAnnotation.getDocument() != null) {
            m_attrAnnotation.getDocument().removeDocumentListener(this);
        }
        if (m_attrUser1.getDocument() != null) {
            m_attrUser1.getDocument().removeDocumentListener(this);
        }
        if (m_attrUser2.getDocument() != null) {
            m_attrUser2.getDocument().removeDocumentListener(this);
        }
        if (m_mandatoryCheckBox != null) {
            m_mandatoryCheckBox.removeItemListener(this);
        }
        if (m_protectedCheckBox != null) {
            m_protectedCheckBox.removeItemListener(this);
        }
        if (m_uniqueCheckBox != null) {
            m_uniqueCheckBox.removeItemListener(this);
        }
        if (m_vlaCheckBox != null) {
            m_vlaCheckBox.removeItemListener(this);
        }
        if (m_userButtonCheckBox != null) {
            m_userButtonCheckBox.removeItemListener(this);
        }
        if (m_hiddenCheckBox != null) {
            m_hiddenCheckBox.removeItemListener(this);
        }
        if (m_autocomputeCheckBox != null) {
            m_autocomputeCheckBox.removeItemListener(this);
        }
        if (m_optimizationCheckBox != null) {
            m_optimizationCheckBox.removeItemListener(this);
        }
        if (m_localizedCheckBox != null) {
            m_localizedCheckBox.removeItemListener(this);
        }
        if (m_propagatedCheckBox != null) {
            m_propagatedCheckBox.removeItemListener(this);
        }
        if (m_localValueCheckBox != null) {
            m_localValueCheckBox.removeItemListener(this);
        }
        if (m_autofilterCheckBox != null) {
            m_autofilterCheckBox.removeItemListener(this);
        }
        if (m_context != null) {
            m_context.removeG4MModeListener(this);
        }
        // Runs last, after the listeners are detached.
        removeAll();
    }

    // ownValue true means the value is edited locally: the button is enabled and marked as not
    // inherited. false means the value is inherited, and the tooltip explains why the button is
    // disabled.
    private void updateAnnotationL10NButton(boolean ownValue) {
        m_attrAnnotationLocale.setValueIsInherited(!ownValue);
        m_attrAnnotationLocale.setLButtonEnabled(ownValue);
        if (!ownValue) {
            m_attrAnnotationLocale.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
        } else {
            m_attrAnnotationLocale.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
        }
    }

    /**
     * Same contract as updateAnnotationL10NButton, for the user data 1 localisation button.
     */
    private void updateUser1L10NButton(boolean ownValue)
    {
        m_attrUser1Locale.setValueIsInherited(!ownValue);
        m_attrUser1Locale.setLButtonEnabled(ownValue);
        if (!ownValue)
        {
            m_attrUser1Locale.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
            return;
        } else
        {
            m_attrUser1Locale.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
            return;
        }
    }

    /**
     * Same contract as updateAnnotationL10NButton, for the user data 2 localisation button.
     */
    private void updateUser2L10NButton(boolean ownValue)
    {
        m_attrUser2Locale.setValueIsInherited(!ownValue);
        m_attrUser2Locale.setLButtonEnabled(ownValue);
        if (!ownValue)
        {
            m_attrUser2Locale.setToolTipText(m_registry.getString("L10NButtonDisableOnInheritance.TOOLTIP"));
            return;
        } else
        {
            m_attrUser2Locale.setToolTipText(m_registry.getString("L10NButton.TOOLTIP"));
            return;
        }
    }

    /**
     * Read from the interdependency panel, so it reflects unsaved edits.
     */
    public String getCurrentDependencyConfiguration()
    {
        return m_interdepAttributePanel.getDependencyConfiguration();
    }

    /**
     * A text field that shows its own value, or a default value when the own value is empty, and
     * renders the text in italics while it equals the default. Subclasses supply the two values.
     */
    private abstract class DefaultableTextField extends G4MTextField
    {

        /**
         * The base check compares with the dictionary annotation; the user-data fields override it
         * to compare with their own default. Fonts are swapped only when the italic state actually
         * changes.
         */
        protected void updateFont(String text)
        {
            boolean italic = false;
            // An empty field is never italic.
            if (m_currentAttr != null && !getText().equals("")
                    && getText().equals(m_currentAttr.getDictAnnotation()))
            {
                italic = true;
            }
            if (italic != getFont().isItalic())
            {
                if (italic)
                {
                    setFont(FontHelper.getItalicFont(getFont(), 0));
                } else
                {
                    setFont(getFont().deriveFont(Font.PLAIN));
                }
            }
        }

        public abstract String getValue();

        public abstract String getDefaultValue();

        public String getText()
        {
            return super.getText();
        }

        /**
         * Every text change goes through updateFont, so the italic state follows the text.
         */
        public void setText(String text)
        {
            super.setText(text);
            updateFont(text);
        }

        /**
         * Example: with an empty own annotation and dictionary annotation "D", the field shows
         * "D", and updateFont renders it in italics.
         */
        public void setText()
        {
            String text = getValue();
            if ("".equals(text))
            {
                text = getDefaultValue();
            }
            setText(text);
        }

        public DefaultableTextField(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }



    /**
     * Decides whether the class's abstract box may be enabled. executeOperation runs on the
     * operation queue and may search for ICOs, and endOperation applies the result on the Swing
     * thread. When ICOs exist, the box is disabled with a tooltip that explains why.
     */
    private class G4MAbstractCheckBoxUpdaterOperation extends AbstractAIFOperation
            implements InterfaceAIFOperationListener
    {

        public void startOperation(String s)
        {
        }

        /**
         * Mode 2 disables the box, mode 8 enables it without a search, and every other mode
         * enables it unless findICOs(m_system) finds ICOs.
         */
        public void executeOperation() throws Exception
        {
            // No search is made in mode 2 or mode 8.
            if (m_context.getMode() == 2)
            {
                m_buttonEnabledState = false;
            } else if (m_context.getMode() == 8)
            {
                m_buttonEnabledState = true;
            } else
            {
                m_buttonEnabledState = true;
                // m_system is passed straight to findICOs, so system 2 searches for the "99"
                // value.
                if (findICOs(m_system))
                {
                    m_icosFoundState = true;
                } else
                {
                    m_icosFoundState = false;
                }
            }
        }

        /**
         * Called by the operation framework; the widget work is posted with invokeLater.
         */
        public void endOperation()
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    // Found ICOs win over every other state.
                    if (m_icosFoundState)
                    {
                        m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstractWithICOs.TIP", "!!!<html> Currently the class cannot be changed to be abstract.<br>There are currently instances stored in this class.</html>"));
                        m_isAbstractCheckBox.setEnabled(false);
                    } else if (m_buttonEnabledState)
                    {
                        // Both branches enable the box when m_buttonEnabledState is true; only the
                        // tooltip call is shared.
                        if (!m_context.getICSAdminClass().isAbstract())
                        {
                            m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstract.TIP", "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
                            m_isAbstractCheckBox.setEnabled(true);
                        } else
                        {
                            m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstract.TIP", "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
                            m_isAbstractCheckBox.setEnabled(m_buttonEnabledState);
                        }
                    } else
                    {
                        m_isAbstractCheckBox.setToolTipText(m_registry.getString("icaClassDetailsAbstract.TIP", "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
                        m_isAbstractCheckBox.setEnabled(m_buttonEnabledState);
                    }
                }
            });
        }

        /**
         * Written on the operation thread and read later on the Swing thread.
         */
        boolean m_buttonEnabledState;
        boolean m_icosFoundState;

        private G4MAbstractCheckBoxUpdaterOperation()
        {
            m_buttonEnabledState = false;
            m_icosFoundState = false;
            // Registering itself as the listener makes endOperation run when the operation ends.
            addOperationListener(this);
        }
    }

    /**
     * The attribute header with id, SM/DB index, name and a card that shows either the two format
     * labels or a reference-attribute label. It paints a vertical gradient behind its children.
     */
    class ICAAttributeTitleBar extends JPanel
    {

        /**
         * Switches between the "standard" card with the format labels and the "refAttr" card.
         */
        private CardLayout m_cardLayout;
        private JPanel m_cardLayoutPanel;
        private JLabel m_refAttrDef;

        /**
         * Sets the reference text even when the standard card is chosen, so the refAttr card is up
         * to date when it is shown later.
         */
        public void adjustFormatPanel(boolean showRefAttr, String refAttrDef)
        {
            m_refAttrDef.setText(refAttrDef);
            if (showRefAttr)
            {
                m_cardLayout.show(m_cardLayoutPanel, "refAttr");
            } else
            {
                m_cardLayout.show(m_cardLayoutPanel, "standard");
            }
        }

        /**
         * Paints from a darker shade of the outer panel's background at the top to that background
         * at the bottom, over the whole bar after the default painting.
         */
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            // Gradient follows the background of the enclosing details panel
            Color color = ICAClassDetails.this.getBackground().darker();
            Color color2 = ICAClassDetails.this.getBackground();
            int barWidth = getWidth();
            int barHeight = getHeight();
            GradientPaint gradientpaint = new GradientPaint(0.0F, 0.0F, color, 0.0F, barHeight, color2);
            g2d.setPaint(gradientpaint);
            g2d.fillRect(0, 0, barWidth, barHeight);
        }

        /**
         * Creates the outer class's id, index, name and format labels, so it must be built before
         * any attribute is displayed.
         */
        public ICAAttributeTitleBar()
        {
            setLayout(new PropertyLayout(5, 5, 5, 5, 5, 5));
            Font font = new Font(getFont().getFontName(), Font.BOLD, getFont().getSize());
            // Each format label carries the icon of its unit system, and displayAttributeDetails
            // fills in the format text.
            m_metricformatLabel = new JLabel("", m_registry.getImageIcon("g4mActiveUnitMenuMetric.ICON"), SwingConstants.CENTER);
            m_metricformatLabel.setFont(font);
            m_nonMetricformatLabel = new JLabel("", m_registry.getImageIcon("g4mActiveUnitMenuNonmetric.ICON"), SwingConstants.CENTER);
            m_nonMetricformatLabel.setFont(font);
            m_attrId = new JLabel();
            m_attrId.setFont(font);
            m_smDBIndex = new JLabel(" / ");
            m_smDBIndex.setFont(font);
            m_attrName = new JLabel();
            m_attrName.setFont(font);
            add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrID.LABEL")));
            add("1.2.LEFT.CENTER.RESIZABEL.PREFERRED", m_attrId);
            add("1.3.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.4.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.5.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.6.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel("  "));
            add("1.7.LEFT.CENTER.PREFERRED.PREFERRED", m_smDBIndex);
            add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrName.LABEL")));
            add("2.2.LEFT.CENTER.PREFFERED.PREFERRED", m_attrName);
            JPanel panel1 = new JPanel(new HorizontalLayout());
            panel1.setOpaque(false);
            panel1.add("left.bind.left.top", m_metricformatLabel);
            panel1.add("left.nobind.center.center", m_nonMetricformatLabel);
            JPanel panel = new JPanel(new HorizontalLayout());
            panel.setOpaque(false);
            m_refAttrDef = new JLabel(TCTypeRenderer.getDefaultClassIcon(), SwingConstants.CENTER);
            panel.add("left.bind.left.top", m_refAttrDef);
            // The "standard" card is added first, so CardLayout shows it until adjustFormatPanel
            // switches.
            m_cardLayout = new CardLayout();
            m_cardLayoutPanel = new JPanel();
            m_cardLayoutPanel.setOpaque(false);
            m_cardLayoutPanel.setLayout(m_cardLayout);
            m_cardLayoutPanel.add("standard", panel1);
            m_cardLayoutPanel.add("refAttr", panel);
            add("3.1.LEFT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaClassDetailsAttrFormat.LABEL")));
            add("3.2.LEFT.CENTER.PREFERRED.PREFERRED", m_cardLayoutPanel);
            // The colours are set, but paintComponent paints over the background with the
            // gradient.
            setForeground(SystemColor.activeCaptionText);
            setBackground(SystemColor.controlShadow);
        }
    }

    /**
     * Removes the current attribute. executeOperation first checks a saved class for ICOs linked
     * to the attribute, subclasses and views. With no finding, the attribute is removed from the
     * class right away and the local list refreshed. With any finding, endOperation shows a
     * confirmation dialog, and only "Yes" queues RemoveAttributeFinalOperation.
     */
    private class RemoveAttributeOperation extends AbstractAIFOperation
            implements InterfaceAIFOperationExecutionListener
    {

        public void startOperation(String s)
        {
        }

        /**
         * Failures of the queued run are logged.
         */
        public void exceptionThrown(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }

        /**
         * Runs after executeOperation; it does nothing when no warning was needed.
         */
        public void endOperation()
        {
            showWarningAndRemove();
        }

        /**
         * Runs on the operation queue and reads m_currentAttr at that time.
         */
        public void executeOperation() throws Exception
        {
            m_class = m_context.getICSAdminClass();
            // A new class skips every check and its attribute is removed at once.
            if (!m_class.isNew())
            {
                // Only saved classes with instances count, and only for an attribute that is
                // neither a reference nor newly created.
                if (m_class.getInstanceCount() > 0 && !m_currentAttr.isReference() && !m_currentAttr.isNewCreated())
                {
                    // The search combines a criterion on the attribute's own id with one on -735
                    // set to "-1"; any result sets the ICO warning.
                    ICSProperty icsproperty[] = new ICSProperty[2];
                    icsproperty[0] = new ICSProperty(m_currentAttr.getAttributeId(), "!=");
                    icsproperty[1] = new ICSProperty(-735, "-1");
                    ICSSearchResult icssearchresult[] = m_context.getClassificationService().searchICOs(m_class.getClassId(), icsproperty, 0);
                    if (icssearchresult != null && icssearchresult.length > 0)
                    {
                        m_showICOWarning = true;
                        m_showDialog = true;
                    }
                }
                // Subclasses or views also lead to a warning before removal.
                if (m_class.getSubclassCount() > 0 || m_class.getViewCount() > 0)
                {
                    m_showViewWarning = true;
                    m_showDialog = true;
                }
            }
            // Without any warning the attribute is removed from the class here, without saving,
            // and the list refresh is posted to the Swing thread.
            if (!m_showDialog)
            {
                m_class.removeAttribute(m_currentAttr.getAttributeId());
                updateUIAfterRemove();
            }
        }

        /**
         * Builds the message from the general warning, the view and ICO warnings that apply, and
         * the closing question, then asks on the Swing thread.
         */
        private void showWarningAndRemove()
        {
            if (m_showDialog)
            {
                Utilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        StringBuilder stringbuilder = new StringBuilder(m_registry.getString("ica.classDetails.removeAttributeWarning.MSG") + "\n");
                        if (m_showViewWarning)
                        {
                            stringbuilder.append(m_registry.getString("ica.classDetails.removeAttributeViewWarning.MSG") + "\n");
                        }
                        if (m_showICOWarning)
                        {
                            stringbuilder.append(m_registry.getString("ica.classDetails.removeAttributeICOWarning.MSG") + "\n");
                        }
                        stringbuilder.append(m_registry.getString("ica.classDetails.removeAttributeContinue.MSG"));
                        Object options[] =
                        {
                            m_registry.getString("icaHierarchyYes.LABEL", "!!!Yes"), m_registry.getString("icaHierarchyNo.LABEL", "!!!No")
                        };
                        // The option type is YES_NO_OPTION and the message type is
                        // QUESTION_MESSAGE. "No" (options[1]) is preselected. Only index 0 ("Yes")
                        // queues the final removal; "No" or closing the dialog (-1) leaves the
                        // attribute in place.
                        int choice = JOptionPane.showOptionDialog(ICAClassDetails.this.getRootPane(), stringbuilder.toString(), m_registry.getString("ica.classDetails.removeAttributeWarning.TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                        if (choice == 0)
                        {
                            // The final removal is its own operation, registered as its own
                            // listener so it refreshes the list when it ends.
                            RemoveAttributeFinalOperation removeattributefinaloperation = new RemoveAttributeFinalOperation();
                            removeattributefinaloperation.addOperationListener(removeattributefinaloperation);
                            m_context.getAdminContext().getSession().queueOperation(removeattributefinaloperation);
                        }
                    }
                });
            }
        }

        /**
         * Rebuilds the local attribute list from the class on the Swing thread, after the removal.
         */
        private void updateUIAfterRemove()
        {
            Utilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    // Only the local list is rebuilt; the inherited list is left as it is.
                    DefaultListModel defaultlistmodel = (DefaultListModel) m_localAttrList.getModel();
                    defaultlistmodel.clear();
                    ICSAdminClassAttribute aicsadminclassattribute[] = m_class.getAttributes();
                    for (int i = 0; i < aicsadminclassattribute.length; i++)
                    {
                        if (!aicsadminclassattribute[i].isInherited())
                        {
                            defaultlistmodel.addElement(aicsadminclassattribute[i].getAttributeId() + "  " + aicsadminclassattribute[i].getName());
                        }
                    }

                }
            });
        }
        /**
         * Set on the operation thread and read later when the dialog is built.
         */
        private boolean m_showICOWarning = false;
        private boolean m_showViewWarning = false;
        /**
         * The class captured when executeOperation runs; the final operation uses the same
         * instance.
         */
        private ICSAdminClass m_class = null;
        /**
         * True when either warning applies; it then defers the removal to the dialog.
         */
        private boolean m_showDialog = false;

        /**
         * Carries out a confirmed removal, after which endOperation refreshes the local list.
         */
        private class RemoveAttributeFinalOperation extends AbstractAIFOperation
                implements InterfaceAIFOperationExecutionListener
        {

            public void startOperation(String s)
            {
            }

            public void exceptionThrown(Exception exception)
            {
                logger.error(exception.getClass().getName(), exception);
            }

            public void endOperation()
            {
                updateUIAfterRemove();
            }

            /**
             * Removes the attribute, saves the class, reloads it by its id, puts it back into edit
             * and marks it as modified, in that order.
             */
            public void executeOperation() throws TCException
            {
                // m_currentAttr is read when this runs, after the dialog was answered.
                m_class.removeAttribute(m_currentAttr.getAttributeId());
                m_class.save();
                m_class.load(m_class.getClassId());
                m_class.edit();
                m_class.setisModified(true);
            }
        }
    }

    /**
     * Same behaviour as RemoveAttributeButton under the replace-attribute command key.
     */
    class ReplaceAttributeButton extends G4MModeListenerButton
    {

        /**
         * Narrows the base state only: an enabled button is disabled while no attribute is
         * selected.
         */
        public void modeChanged()
        {
            super.modeChanged();
            if (m_button.isEnabled())
            {
                if (m_currentAttr != null)
                {
                    m_button.setEnabled(true);
                } else
                {
                    m_button.setEnabled(false);
                }
            }
        }

        public ReplaceAttributeButton()
        {
            super(ICAClassDetails.this.m_context.getAdminContext(), "ica.classDetails.replaceAttribute", false, ICAClassDetails.this);
            ICAClassDetails.this.m_context.addG4MModeListener(this);
        }
    }

    /**
     * A default-aware field for the current attribute's user data 1. Its default is the dictionary
     * value, and a blank value disables its localisation button.
     */
    private class UserData1Field extends DefaultableTextField
    {

        /**
         * "" when no attribute is selected, which makes setText() fall back to the default.
         */
        public String getValue()
        {
            if (m_currentAttr == null)
            {
                return "";
            } else
            {
                return m_currentAttr.getUser1();
            }
        }

        /**
         * Reads the dictionary user data 1 of m_currentAttr.
         */
        public String getDefaultValue()
        {
            return m_currentAttr.getDictUser1();
        }

        /**
         * The base setText already calls updateFont, which resolves to the override below; it is
         * called again after the button update.
         */
        public void setText(String text)
        {
            super.setText(text);
            // The condition is true for null or blank text; the button is only disabled here,
            // never enabled.
            if (text == null || text != null && text.trim().equals(""))
            {
                m_attrUser1Locale.setEnabled(false);
            }
            updateFont(text);
        }

        /**
         * Italic when the non-empty text equals this field's default, the dictionary user data 1.
         */
        protected void updateFont(String text)
        {
            boolean italic = false;
            if (m_currentAttr != null && !getText().equals(""))
            {
                String defaultValue = getDefaultValue();
                if (getText().equals(defaultValue))
                {
                    italic = true;
                }
            }
            if (italic != getFont().isItalic())
            {
                if (italic)
                {
                    setFont(FontHelper.getItalicFont(getFont(), 0));
                } else
                {
                    setFont(getFont().deriveFont(Font.PLAIN));
                }
            }
        }

        public UserData1Field(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }

    /**
     * Same as UserData1Field, for user data 2 and its localisation button.
     */
    private class UserData2Field extends DefaultableTextField
    {

        public String getValue()
        {
            if (m_currentAttr == null)
            {
                return "";
            } else
            {
                return m_currentAttr.getUser2();
            }
        }

        public String getDefaultValue()
        {
            return m_currentAttr.getDictUser2();
        }

        public void setText(String text)
        {
            super.setText(text);
            if (text == null || text != null && text.trim().equals(""))
            {
                m_attrUser2Locale.setEnabled(false);
            }
            updateFont(text);
        }

        protected void updateFont(String text)
        {
            boolean italic = false;
            if (m_currentAttr != null && !getText().equals(""))
            {
                String defaultValue = getDefaultValue();
                if (getText().equals(defaultValue))
                {
                    italic = true;
                }
            }
            if (italic != getFont().isItalic())
            {
                if (italic)
                {
                    setFont(FontHelper.getItalicFont(getFont(), 0));
                } else
                {
                    setFont(getFont().deriveFont(Font.PLAIN));
                }
            }
        }

        public UserData2Field(String s, Font font, int i, int j, boolean flag,
                boolean flag1, InterfaceG4MTextFieldUser interfaceg4mtextfielduser)
        {
            super(s, font, i, j, flag, flag1, interfaceg4mtextfielduser);
        }
    }
}
