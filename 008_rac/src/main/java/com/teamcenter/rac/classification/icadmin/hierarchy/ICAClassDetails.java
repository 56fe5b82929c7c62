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

public class ICAClassDetails extends ICAHierarchyDetails
  implements ListSelectionListener, InterfaceG4MTextFieldUser, ActionListener, ItemListener, DocumentListener
{
  private static final Logger logger = Logger.getLogger(ICAClassDetails.class);
  private boolean m_isActive;
  private JList m_inheritedAttrList;
  private JList m_localAttrList;
  private ICSAdminClassAttribute m_currentAttr;
  private G4MLocalizeTextElement m_displayName;
  private G4MTextField m_parent;
  private JTabbedPane m_tabbedPane;
  private JTabbedPane m_propertiesTabbedPane;
  private ButtonGroup m_unitButtonGroup;
  private JRadioButton m_metricRadioButton;
  private JRadioButton m_nonmetricRadioButton;
  private JRadioButton m_bothRadioButton;
  private String m_currentUnit;
  private int m_system;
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
  private ICAListAttributeValuesCommand m_listValuesCommand;
  private ICSSearchResult[] m_searchesult = null;

  private ICAdminReferenceAttributePanel m_referenceAttributePanel;
  private ICADefaultValuePanel m_defaultValuePanel;
  private ICADefaultValuePanel m_defaultValuePanel2;
  private ICAMinMaxValuePanel m_minmaxValuePanel;
  private ICAMinMaxValuePanel m_minmaxValuePanel2;
  private JPanel m_metricPanel = null;
  private JPanel m_nonmetricPanel = null;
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
  private boolean m_doItemStateChanged = true;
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
  private int m_aliasNameSelectedLanguageIndex;
  private Vector m_aliasNamesLanguageVector;
  private JList m_libraryList;
  private SortedListModel m_libraryListModel;
  private JButton m_addLibraryButton;
  private JButton m_removeLibraryButton;
  private JComboBox m_librarytypeComboBox;
  private JTextField m_libraryTextField;
  private List<String> m_libraryArray;
  private int m_librarySelectedIndex;
  private JButton m_modifyLibraryButton;
  private G4MModeListenerButton m_removeImageButton;
  private G4MModeListenerButton m_removeIconButton;
  private boolean m_doListStateChanged = true;

  private TCComponent adminClassComponent = null;
  private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;
  private ICAAttributeTitleBar m_titleBar;

  /**
   * These maps are static, so every instance of this panel shares the same locale values.
   */
  public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_classAttributesLocaleValues = new HashMap();
  public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_classDetailsLocaleValues = new HashMap();
  private static HashMap<String, Object> m_libraryValues = new HashMap();
  private ICAGenericObjectsPanel m_genericObjectsPanel = null;

  public ICAClassDetails(ICAHierarchyContext paramICAHierarchyContext)
  {
    super(paramICAHierarchyContext);
    this.m_metric_cmd = "metric";
    this.m_nonmetric_cmd = "non-metric";
    this.m_both_cmd = "both";

    // The display is built before the mode listener is registered, so any mode callback sees the
    // widgets already created.
    initialiseDisplay();
    this.m_isActive = false;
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

  public void adjustHeaderFormatDisplay(boolean paramBoolean, String paramString)
  {
    this.m_titleBar.adjustFormatPanel(paramBoolean, paramString);
  }

  public void resetDBIndex()
  {
    // Shows the SM index and the DB index joined by " / ". For example, SM index 4 and DB index 12
    // show as "4 / 12". The label is empty when no attribute is current.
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
   * Returns the position of the first element whose toString equals the given text. When nothing
   * matches, or the list is empty, it returns 0, which cannot be told apart from a match on the
   * first element.
   */
  private int getModifiedAliasIndex(String paramString)
  {
    int i = 0;
    for (int j = 0; j < this.m_aliasNamesListModel.getSize(); j++) {
      if (this.m_aliasNamesListModel.getElementAt(j).toString().equals(paramString)) {
        i = j;
        break;
      }
    }
    return i;
  }

  @Override
  protected boolean itsMe()
  {
    // Holds only when the hierarchy sub-context is active and the active object is a class that is
    // not a group.
    boolean bool1 = this.m_context.getAdminContext().getActiveSubContext() instanceof ICAHierarchyContext;
    AbstractICSAdminObject localAbstractICSAdminObject = this.m_context.getActiveObject();
    boolean bool2 = ((localAbstractICSAdminObject instanceof ICSAdminClass)) && (!((ICSAdminClass)localAbstractICSAdminObject).isaGroup());

    return (bool1) && (bool2);
  }

  public void initialiseDisplay()
  {
    Font localFont = getFont();
    // Plain DialogInput font at the same size as this panel's font, used for the input fields.
    this.m_inputFieldsFont = new Font("DialogInput", 0, localFont.getSize());

    setLayout(new BorderLayout());

    this.m_displayName = new G4MLocalizeTextElement("name", this.m_inputFieldsFont, 80, 30, false, true, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);

    this.m_parent = new G4MTextField("parent", this.m_inputFieldsFont, 32, 20, false, false, this, true, false);

    JPanel localJPanel1 = new JPanel(new HorizontalLayout(5));
    localJPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    localJPanel1.add("left.nobind.top.center", new JLabel(this.m_registry.getString("icaClassDetailsNameField.LABEL")));
    localJPanel1.add("left.nobind.top.center", this.m_displayName);

    localJPanel1.add("left.nobind.top.center", new JLabel(this.m_registry.getString("icaClassDetailsParentField.LABEL")));
    localJPanel1.add("left.nobind.top.center", this.m_parent);

    this.m_tabbedPane = new JTabbedPane();
    JPanel localJPanel2 = createClassPanel();
    // The registry lookups fall back to the given "!!!" text when a key is missing. Tab order is
    // Details, Attributes, optional Access, Graphics Builder, then GCS CPDs.
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB1", "!!!Class Details"), this.m_registry.getImageIcon("g4mTree.StorageClassNode.ICON"), localJPanel2);

    JPanel localJPanel3 = createAttributePanel();
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB2", "!!!Class Attributes"), this.m_registry.getImageIcon("g4mTableToggle.ICON"), localJPanel3);

    if (this.m_context.getClassificationService().useAccessControl())
    {
      initializeAMRulePanelHolder();
      this.m_tabbedPane.addTab(this.m_registry.getString("icaHierarchyDetails.AccessTab", "!!!Access control"), Registry.getRegistry(AbstractAMRulePanel.class).getImageIcon("accessAction.ICON"), this.m_AMPanelHolder);
    }

    this.m_attrMappingPanel = new ICATemplateTabsPanel(this.m_context.getAdminContext().getApplication());
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB4", "!!!Graphics Builder"), this.m_registry.getImageIcon("g4mCreatePFMember.ICON"), this.m_attrMappingPanel);

    ImageIcon localImageIcon = this.m_registry.getImageIcon("icaTabbedPane.gcs.ICON");
    this.m_GCSCPDPanel = new GCSCPDPanel(this.m_context.getAdminContext());
    this.m_tabbedPane.addTab(this.m_registry.getString("icaClassDetails.TAB5", "!!!GCS CPDs"), localImageIcon, this.m_GCSCPDPanel);
    // The GCS CPD panel is registered for tab change events so it learns when tabs are switched.
    this.m_tabbedPane.addChangeListener(this.m_GCSCPDPanel);

    this.m_tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    add("North", localJPanel1);
    add("Center", this.m_tabbedPane);
  }

  @Override
  protected void enableAccessControlPanel(boolean paramBoolean)
  {
    int i = this.m_tabbedPane.indexOfComponent(this.m_AMPanelHolder);
    // The access tab is added only when access control is in use, so the index can be -1 and
    // nothing is done then.
    if (i >= 0) {
      // If the tab being disabled is the selected one, the selection moves away first so it does
      // not stay on a disabled tab. It moves to the tab on the left, or to tab 1 when the access
      // tab is first and another tab exists.
      if ((!paramBoolean) && (i == this.m_tabbedPane.getSelectedIndex()))
      {
        if (i > 0) {
          this.m_tabbedPane.setSelectedIndex(i - 1);
        }
        else if (this.m_tabbedPane.getTabCount() > 1) {
          this.m_tabbedPane.setSelectedIndex(1);
        }
      }
      this.m_tabbedPane.setEnabledAt(i, paramBoolean);
    }
  }

  private JPanel createClassPanel()
  {
    JPanel localJPanel1 = createClassDetailsPanel();
    JPanel localJPanel2 = createClassDetailsButtonPanel();

    JPanel localJPanel3 = new JPanel(new BorderLayout());
    JScrollPane localJScrollPane = new JScrollPane(localJPanel1);
    // Each scroll step moves the class details by 20 pixels.
    localJScrollPane.getVerticalScrollBar().setUnitIncrement(20);

    localJPanel3.add("Center", localJScrollPane);
    localJPanel3.add("South", localJPanel2);
    return localJPanel3;
  }

  /**
   * Text field for the current attribute's annotation. Its default is the dictionary annotation,
   * and both are empty text when no attribute is selected.
   */
  private class AnnotationField extends DefaultableTextField
  {
    public AnnotationField(String paramString, Font paramFont, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2, InterfaceG4MTextFieldUser paramUser)
    {
      super(paramString, paramFont, paramInt1, paramInt2, paramBoolean1, paramBoolean2, paramUser);
    }

    @Override
    public String getValue()
    {
      return ICAClassDetails.this.m_currentAttr == null ? "" : ICAClassDetails.this.m_currentAttr.getAnnotation();
    }

    @Override
    public String getDefaultValue()
    {
      return ICAClassDetails.this.m_currentAttr == null ? "" : ICAClassDetails.this.m_currentAttr.getDictAnnotation();
    }
  }

  /**
   * List model backed by a TreeSet, so entries stay in natural order and duplicates are dropped.
   * Every element must be comparable with the others, or adding it fails.
   */
  private static class SortedListModel extends AbstractListModel
  {
    SortedSet<Object> model = new TreeSet();

    public SortedListModel()
    {
    }

    @Override
    public int getSize()
    {
      return this.model.size();
    }

    @Override
    public Object getElementAt(int paramInt)
    {
      // Copies the whole set into an array on every call, so each lookup costs time in proportion
      // to the list size.
      return this.model.toArray()[paramInt];
    }

    public void addElement(Object paramObject)
    {
      // Listeners are told only when the set actually changed, so adding a duplicate fires no
      // event.
      if (this.model.add(paramObject))
        fireContentsChanged(this, 0, getSize());
    }

    public void clear()
    {
      this.model.clear();
      // Fires even when the model was already empty.
      fireContentsChanged(this, 0, getSize());
    }

    public boolean removeElement(Object paramObject)
    {
      // Returns false and fires nothing when the element was not present.
      boolean bool = this.model.remove(paramObject);
      if (bool)
        fireContentsChanged(this, 0, getSize());
      return bool;
    }
  }
}
