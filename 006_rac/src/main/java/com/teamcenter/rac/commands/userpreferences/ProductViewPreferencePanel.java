/*
 * Builds a Swing preferences panel for product-view settings and keeps it in step with the
 * session's preference service. The constructor first creates every control, then readPreferences
 * loads the stored values into them and records each one in initialPreferences. savePreferences
 * later reads the controls back and queues a name/value pair in vectorToSave whenever
 * validateSavePreferences accepts it. Choice-type preferences have their allowed values taken from
 * the text service as DisplayTypeInfo entries. Those entries are mapped to and from stored values
 * by stripping the preference-name prefix from each type name.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.commands.userpreferences.commonControls.TCPreferenceSpinner;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Panel for product-view creation and apply preferences; the resource bundle r,
 * initialPreferences, vectorToSave and the link and validate helpers come from
 * AbstractPreferencesPanel.
 */
public class ProductViewPreferencePanel extends AbstractPreferencesPanel
{
  private static final Logger             logger                         = Logger.getLogger(ProductViewPreferencePanel.class);
  
  private static final String             PREF_VIS_PV_CONFIGURE_BOM      = "Vis_PV_HowTo_Configure_BOM";
  private static final String             PREF_VIS_SHOW_NAME_DLG         = "Vis_PV_Show_Name_Dialog";
  private static final String             PREF_VIS_PV_PLAY_MOTION        = "Vis_PV_Play_Motion";
  
  private static final String             PREF_VIS_PV_THUMBNAIL_HT       = "Vis_PV_ThumbnailHeight";
  private static final String             PREF_VIS_PV_THUMBNAIL_WD       = "Vis_PV_ThumbnailWidth";
  private static final String             PREF_VIS_PV_THUMBNAIL_QLTY     = "Vis_PV_ThumbnailQuality";
  
  private static final String             PREF_VIS_PV_IMGCAP             = "Vis_PV_ImageCapture";
  private static final String             PREF_VIS_PV_IMGCAP_TYPE        = "Vis_PV_ImageCaptureType";
  private static final String             PREF_VIS_PV_IMGCAP_HT          = "Vis_PV_ImageCaptureHeight";
  private static final String             PREF_VIS_PV_IMGCAP_WD          = "Vis_PV_ImageCaptureWidth";
  private static final String             PREF_VIS_PV_IMGCAP_RESOLUTION  = "Vis_PV_ImageCaptureResolution";
  
  private static final String             PREF_VIS_PV_GEOM_ASSET         = "Vis_PV_Geometry_Asset";
  private static final String             PREF_VIS_PV_CONFIG_WARN_LEVEL  = "Vis_PV_InvalidConfigWarnLevel";
  private static final String             PREF_VIS_PV_BLOCKINGVIEW_TOGGLE= "Vis_PV_BlockingViewToggles";
  
  /**
   * Suffix of the image-capture type name that turns on the format, resolution, width and height
   * controls.
   */
  private static final String             PREF_VIS_PV_IMGCAP_USE_PREFS_OPT = "CaptureUsingPrefs";
  /**
   * Separator between entries in a "<preference>_valid_values" text value.
   */
  private static final String             VALUES_DELIM                   = ";";
  
  /**
   * Client-property key under which each view-toggle checkbox keeps the stored value it stands
   * for, apart from its localized label.
   */
  private static final String             CLIENTPROP_INTERNAL_NAME       = "clientproperty_internalValue";
  
  @SuppressWarnings("serial")
  public ProductViewPreferencePanel(TCSession session)
  {
    // Order matters: setPropertyPanel creates the fields that readPreferences fills. If either
    // throws, the error is only logged and the panel is left partly built or partly loaded.
    super(session);
    try
    {
      setPropertyPanel();
      readPreferences();
    }
    catch (Exception exception)
    {
      logger.error(exception.getLocalizedMessage(), exception);
    }
  }
  
  /**
   * The combo boxes start empty; readPreferences adds their items, so they only have content after
   * loading.
   */
  private JComboBox m_configurationRuleComboBox;
  private JComboBox m_imageFormatComboBox;
  private JComboBox m_imageCaptureComboBox;
  private JComboBox m_viewToggleWarnLevelComboBox;
  private JComboBox m_geomAssetComboBox;
  
  private JCheckBox m_showPVName;
  private JCheckBox m_playMotion;
  /**
   * One checkbox per valid view-toggle value. It stays null when the value list is empty or could
   * not be read.
   */
  private JCheckBox[] m_viewToggleCheckboxes;
  
  /**
   * Spinners are TCPreferenceSpinner instances bounded 1 to 1040; the quality slider runs 0 to
   * 100.
   */
  private JSpinner       m_thumbnailHeightSpinner;
  private JSpinner       m_thumbnailWidthSpinner;
  private JSlider        m_thumbnailQualitySlider;
  private JSpinner       m_imageWidthSpinner;
  private JSpinner       m_imageHeightSpinner;
  private JSpinner       m_imageResolutionSpinner;
  
  /**
   * Stacks two titled sections vertically, creation settings above apply settings. Every field
   * used by readPreferences and savePreferences is created inside the helper calls made here.
   */
  protected void setPropertyPanel()
  {
    setLayout(new VerticalLayout(20, 10, 10, 10, 10));
    JPanel creationPanel = new JPanel(new VerticalLayout(10, 2,2,2,5));
    creationPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("productViewCreationPreference.TITLE")));
    addComponentsToCreationPereferencePanel(creationPanel);
    
    JPanel applyPanel = new JPanel(new VerticalLayout(2, 2, 2, 5, 5));
    applyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("productViewApplyPreference.TITLE")));
    addComponentsToApplyPreferencePanel(applyPanel);
    
    add("top.bind.left.top", creationPanel);
    add("top.bind.left.top", applyPanel);
  }

  /**
   * Loads each preference into its control and records the value the control ends up showing as
   * the initial value. Recording the shown value, not the raw stored value, lets later comparisons
   * work against what the user actually saw. Any exception stops loading at that point and is
   * logged, so preferences after the failing one keep their defaults and get no initial entry.
   */
  public void readPreferences()
  {
    try
    {
      // configuration rule
      List<DisplayTypeInfo> displayTypes = getDisplayTypeValues(PREF_VIS_PV_CONFIGURE_BOM, false);
      // Each choice preference is matched by suffix, for example a stored "On" selects an entry
      // whose type name is "<pref>_On". When several entries match, the last one wins because
      // setSelectedItem is called for each.
      String prefValue = getPreferenceService().getString(0, PREF_VIS_PV_CONFIGURE_BOM);
      for(DisplayTypeInfo displayTypeInfo : displayTypes)
      {
        m_configurationRuleComboBox.addItem(displayTypeInfo);
        if (prefValue != null && displayTypeInfo.getTypeName().endsWith(prefValue))
          m_configurationRuleComboBox.setSelectedItem(displayTypeInfo);
      }
      // If nothing matched, a non-editable JComboBox keeps the first added item selected, so that
      // item becomes the recorded initial value. An empty list records null.
      setIntialPreferences(PREF_VIS_PV_CONFIGURE_BOM, m_configurationRuleComboBox.getSelectedItem());
      
      // show product view name dialog
      boolean isTrue = getPreferenceService().isTrue(0, PREF_VIS_SHOW_NAME_DLG);
      m_showPVName.setSelected(isTrue);
      setIntialPreferences(PREF_VIS_SHOW_NAME_DLG, Boolean.toString(isTrue));
      
      // play motion
      isTrue = getPreferenceService().isTrue(0, PREF_VIS_PV_PLAY_MOTION);
      m_playMotion.setSelected(isTrue);
      setIntialPreferences(PREF_VIS_PV_PLAY_MOTION, Boolean.toString(isTrue));
      
      // thumbnail height
      int value = getPreferenceService().getInt(0, PREF_VIS_PV_THUMBNAIL_HT, 1);
      m_thumbnailHeightSpinner.setValue(value);
      setIntialPreferences(PREF_VIS_PV_THUMBNAIL_HT, m_thumbnailHeightSpinner.getValue());
      
      // thumbnail width
      value = getPreferenceService().getInt(0, PREF_VIS_PV_THUMBNAIL_WD, 1);
      m_thumbnailWidthSpinner.setValue(value);
      setIntialPreferences(PREF_VIS_PV_THUMBNAIL_WD, m_thumbnailWidthSpinner.getValue());
      
      // thumbnail quality
      value = getPreferenceService().getInt(0, PREF_VIS_PV_THUMBNAIL_QLTY, 1);
      // JSlider clamps into its 0 to 100 range, so the recorded initial value is the clamped one;
      // a stored 150 is recorded as 100.
      m_thumbnailQualitySlider.setValue(value);
      setIntialPreferences(PREF_VIS_PV_THUMBNAIL_QLTY, m_thumbnailQualitySlider.getValue());
      
      // image capture
      displayTypes = getDisplayTypeValues(PREF_VIS_PV_IMGCAP, false);
      prefValue = getPreferenceService().getString(0, PREF_VIS_PV_IMGCAP);
      for(DisplayTypeInfo displayTypeInfo : displayTypes)
      {
        m_imageCaptureComboBox.addItem(displayTypeInfo);
        if (prefValue != null && displayTypeInfo.getTypeName().endsWith(prefValue))
          m_imageCaptureComboBox.setSelectedItem(displayTypeInfo);
      }
      setIntialPreferences(PREF_VIS_PV_IMGCAP, m_imageCaptureComboBox.getSelectedItem());
    
      // image format
      displayTypes = getDisplayTypeValues(PREF_VIS_PV_IMGCAP_TYPE, true);
      prefValue = getPreferenceService().getString(0, PREF_VIS_PV_IMGCAP_TYPE);
      for(DisplayTypeInfo displayTypeInfo : displayTypes)
      {
        m_imageFormatComboBox.addItem(displayTypeInfo);
        if (prefValue != null && displayTypeInfo.getTypeName().endsWith(prefValue))
          m_imageFormatComboBox.setSelectedItem(displayTypeInfo);
      }
      setIntialPreferences(PREF_VIS_PV_IMGCAP_TYPE, m_imageFormatComboBox.getSelectedItem());
      
      // image height
      value = getPreferenceService().getInt(0, PREF_VIS_PV_IMGCAP_HT, 1);
      m_imageHeightSpinner.setValue(value);
      setIntialPreferences(PREF_VIS_PV_IMGCAP_HT, m_imageHeightSpinner.getValue());
      
      // image width
      value = getPreferenceService().getInt(0, PREF_VIS_PV_IMGCAP_WD, 1);
      m_imageWidthSpinner.setValue(value);
      setIntialPreferences(PREF_VIS_PV_IMGCAP_WD, m_imageWidthSpinner.getValue());
      
      // image resolution
      value = getPreferenceService().getInt(0, PREF_VIS_PV_IMGCAP_RESOLUTION, 1);
      m_imageResolutionSpinner.setValue(value);
      setIntialPreferences(PREF_VIS_PV_IMGCAP_RESOLUTION, m_imageResolutionSpinner.getValue());
      
      // geometry asset
      displayTypes = getDisplayTypeValues(PREF_VIS_PV_GEOM_ASSET, false);
      prefValue = getPreferenceService().getString(0, PREF_VIS_PV_GEOM_ASSET);
      for(DisplayTypeInfo displayTypeInfo : displayTypes)
      {
        m_geomAssetComboBox.addItem(displayTypeInfo);
        if (prefValue != null && displayTypeInfo.getTypeName().endsWith(prefValue))
          m_geomAssetComboBox.setSelectedItem(displayTypeInfo);
      }
      setIntialPreferences(PREF_VIS_PV_GEOM_ASSET, m_geomAssetComboBox.getSelectedItem());
    
      // view toggle warning level
      displayTypes = getDisplayTypeValues(PREF_VIS_PV_CONFIG_WARN_LEVEL, false);
      prefValue = getPreferenceService().getString(0, PREF_VIS_PV_CONFIG_WARN_LEVEL);
      for(DisplayTypeInfo displayTypeInfo : displayTypes)
      {
        m_viewToggleWarnLevelComboBox.addItem(displayTypeInfo);
        if (prefValue != null && displayTypeInfo.getTypeName().endsWith(prefValue))
          m_viewToggleWarnLevelComboBox.setSelectedItem(displayTypeInfo);
      }
      setIntialPreferences(PREF_VIS_PV_CONFIG_WARN_LEVEL, m_viewToggleWarnLevelComboBox.getSelectedItem());
      
      // view toggles to consider
      String[] prefValues = getPreferenceService().getStringArray(0, PREF_VIS_PV_BLOCKINGVIEW_TOGGLE);
      // With no stored toggles, every checkbox keeps its unselected default. A checkbox is ticked
      // when its internal value appears in the stored list.
      if (m_viewToggleCheckboxes.length > 0 && prefValues.length > 0)
      {
        for (int index = 0; index < m_viewToggleCheckboxes.length; index++)
        {
          m_viewToggleCheckboxes[index].setSelected( Utilities.contains(m_viewToggleCheckboxes[index].getClientProperty(CLIENTPROP_INTERNAL_NAME), prefValues));
        }
      }
      // The raw stored array is recorded here, not the checkbox state, and it is recorded even
      // when no checkboxes exist.
      setIntialPreferences(PREF_VIS_PV_BLOCKINGVIEW_TOGGLE, prefValues);
    }
    catch (Exception exception)
    {
      logger.error(exception.getLocalizedMessage(), exception);
    }
  }
  
  /**
   * Reads every control and passes each value to preferencesToSave, which queues only the pairs
   * that validateSavePreferences accepts. Choice values go in as DisplayTypeInfo and are reduced
   * to their stored suffix there. Numeric values are sent as strings. The returned list is the
   * inherited vectorToSave.
   */
  public List savePreferences()
  {
    preferencesToSave(PREF_VIS_PV_GEOM_ASSET, m_geomAssetComboBox.getSelectedItem());
    preferencesToSave(PREF_VIS_PV_PLAY_MOTION, Boolean.toString(m_playMotion.isSelected()));
    preferencesToSave(PREF_VIS_SHOW_NAME_DLG, Boolean.toString(m_showPVName.isSelected()));
    
    preferencesToSave(PREF_VIS_PV_THUMBNAIL_HT, m_thumbnailHeightSpinner.getValue().toString());
    preferencesToSave(PREF_VIS_PV_THUMBNAIL_WD, m_thumbnailWidthSpinner.getValue().toString());
    preferencesToSave(PREF_VIS_PV_THUMBNAIL_QLTY, Integer.toString(m_thumbnailQualitySlider.getValue()));
    
    preferencesToSave(PREF_VIS_PV_IMGCAP, m_imageCaptureComboBox.getSelectedItem());
    preferencesToSave(PREF_VIS_PV_IMGCAP_TYPE, m_imageFormatComboBox.getSelectedItem());
    preferencesToSave(PREF_VIS_PV_IMGCAP_WD, m_imageWidthSpinner.getValue().toString());
    preferencesToSave(PREF_VIS_PV_IMGCAP_HT, m_imageHeightSpinner.getValue().toString());
    preferencesToSave(PREF_VIS_PV_IMGCAP_RESOLUTION, m_imageResolutionSpinner.getValue().toString());
    
    preferencesToSave(PREF_VIS_PV_CONFIGURE_BOM, m_configurationRuleComboBox.getSelectedItem());
    
    preferencesToSave(PREF_VIS_PV_CONFIG_WARN_LEVEL, m_viewToggleWarnLevelComboBox.getSelectedItem());
    
    // The toggles preference is considered only when checkboxes were created; otherwise nothing is
    // queued for it.
    if (m_viewToggleCheckboxes != null && m_viewToggleCheckboxes.length > 0)
    {
      List toggleList = new ArrayList();
      for (JCheckBox checkBox : m_viewToggleCheckboxes)
      {
        // The client property, not the label, is saved, so a stored value does not depend on the
        // display language.
        if (checkBox.isSelected())
          toggleList.add((String) checkBox.getClientProperty(CLIENTPROP_INTERNAL_NAME));
      }
      
      if (!toggleList.isEmpty())
      {
        preferencesToSave(PREF_VIS_PV_BLOCKINGVIEW_TOGGLE,  toggleList.toArray(new String[toggleList.size()]));
      }
      else
      {
        // With no box ticked, a one-element array holding an empty string is queued in place of an
        // empty array.
        preferencesToSave(PREF_VIS_PV_BLOCKINGVIEW_TOGGLE,  new String[]{ "" } );
      }
    }
    
    return vectorToSave;
  }
  
  /**
   * Builds the apply section: the play-motion checkbox above a label and combo for the
   * configuration rule. linkComponentToPref is given the whole row panel, so label and combo are
   * handled together.
   */
  private void addComponentsToApplyPreferencePanel(JPanel panel)
  {
    // play motion
    m_playMotion = new JCheckBox(r.getString("playMotionCheckBox.LABEL"));
    linkComponentToPref(m_playMotion, PREF_VIS_PV_PLAY_MOTION);
    
    // configuration rule
    JPanel configRulePanel = new JPanel(new HorizontalLayout());
    JLabel label = new JLabel(r.getString("configurationRule.LABEL"));
    m_configurationRuleComboBox = new JComboBox();
    m_configurationRuleComboBox.setEditable(false);
    configRulePanel.add("left.bind.left.top", label);
    configRulePanel.add("left.bind.left.top", m_configurationRuleComboBox);
    linkComponentToPref(configRulePanel, PREF_VIS_PV_CONFIGURE_BOM);
    
    panel.add("left.bind.left.top", m_playMotion);
    panel.add("left.bind.left.top", configRulePanel);
  }
  
  /**
   * Builds the creation section from three stacked blocks. The first holds geometry asset, the
   * name-dialog checkbox, warning level and view toggles. The second is the titled image-capture
   * block and the third the titled thumbnail block. The view-toggle checkboxes are created here
   * from the valid-value list, because how many there are is known only from the text service.
   */
  @SuppressWarnings("serial")
  private void addComponentsToCreationPereferencePanel(JPanel panel)
  {
    /*
     * Pref panel 1
     */
    JPanel itemsPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
    
    // geometry asset
    JPanel geomAssetPanel = new JPanel(new HorizontalLayout());
    JLabel label = new JLabel(r.getString("createGeometryAsset.LABEL"));
    m_geomAssetComboBox = new JComboBox();
    m_geomAssetComboBox.setEditable(false);
    geomAssetPanel.add("left.bind.left.top", label);
    geomAssetPanel.add("left.bind.left.top", m_geomAssetComboBox);
    linkComponentToPref(geomAssetPanel, PREF_VIS_PV_GEOM_ASSET);
    
    // show pv name
    m_showPVName = new JCheckBox(r.getString("showPVNameCheckBox.LABEL"));
    linkComponentToPref(m_showPVName, PREF_VIS_SHOW_NAME_DLG);
    
    // toggle warning level
    JPanel warnLevelPanel = new JPanel(new HorizontalLayout());
    JLabel label1 = new JLabel(r.getString("viewToggleWarnLevel.LABEL"));
    m_viewToggleWarnLevelComboBox = new JComboBox();
    m_viewToggleWarnLevelComboBox.setEditable(false);
    warnLevelPanel.add("left.bind.left.top", label1);
    warnLevelPanel.add("left.bind.left.top", m_viewToggleWarnLevelComboBox);
    linkComponentToPref(warnLevelPanel, PREF_VIS_PV_CONFIG_WARN_LEVEL);
    
    // view toggles
    JPanel togglesPanel = new JPanel(new VerticalLayout(2, 2, 2, 5, 5));
    try
    {
      // A TCException here skips the whole toggles block and its link call. The empty togglesPanel
      // is still added below.
      List<DisplayTypeInfo> displayTypes = getDisplayTypeValues(PREF_VIS_PV_BLOCKINGVIEW_TOGGLE, false);
      
      JLabel togglesLabel = new JLabel(r.getString("viewTogglesConsider.LABEL"));
      JPanel togglegridInnerPanel = new JPanel(new HorizontalLayout(0, 30, 0, 0, 0));
      // Zero rows with two columns lays the checkboxes out two per row, using as many rows as
      // needed; GridLayout ignores the constraint string passed to add.
      JPanel togglesListPanel = new JPanel(new GridLayout(0, 2));
      if (displayTypes.size() > 0)
      {
        m_viewToggleCheckboxes = new JCheckBox[displayTypes.size()];
        for (int index= 0; index < displayTypes.size(); index++)
        {
          DisplayTypeInfo displayType = displayTypes.get(index);
          m_viewToggleCheckboxes[index] = new JCheckBox(displayType.getDisplayTypeName());
          // Index 1 of extractKeyValue is the part after the preference-name prefix, the same form
          // used for stored values and for the saved list.
          m_viewToggleCheckboxes[index].putClientProperty(CLIENTPROP_INTERNAL_NAME, extractKeyValue(PREF_VIS_PV_BLOCKINGVIEW_TOGGLE, displayType)[1]);
          togglesListPanel.add("left.bind.left.top", m_viewToggleCheckboxes[index]);
        }
      }
      togglegridInnerPanel.add("left.bind.left.top", togglesListPanel);
      togglesPanel.add("left.bind.left.top", togglesLabel);
      togglesPanel.add("left.bind.left.top", togglegridInnerPanel);
      
      linkComponentToPref(togglesPanel, PREF_VIS_PV_BLOCKINGVIEW_TOGGLE);
    }
    catch (TCException exception)
    {
      logger.error(exception.getLocalizedMessage(), exception);
    }
    
    itemsPanel.add("left.bind.left.top", geomAssetPanel);
    itemsPanel.add("left.bind.left.top", m_showPVName);
    itemsPanel.add("left.bind.left.top", warnLevelPanel);
    itemsPanel.add("left.bind.left.top", togglesPanel);
    
    /*
     * Pref panel 2
     */
    JPanel imageCapturePanel = new JPanel(new VerticalLayout(2, 2, 2, 5, 5));
    imageCapturePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("imageCapturePanel.TITLE")));
    addComponentToImageCapturePanel(imageCapturePanel);
    
    /*
     * Pref panel 3
     */
    JPanel thumbnailPanel = new JPanel(new HorizontalLayout(50));
    thumbnailPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("thumbnailPanel.TITLE")));
    addComponentToThumbnailPanel(thumbnailPanel);
    
    
    panel.add("left.bind.left.top", itemsPanel);
    panel.add("left.bind.left.top", imageCapturePanel);
    panel.add("left.bind.left.top", thumbnailPanel);
  }
  
  /**
   * Places a width/height column beside a quality slider. Each spinner is bound to its preference
   * name and the preference service, and each row is linked to its preference.
   */
  private void addComponentToThumbnailPanel( JPanel panel)
  {
    // width/height
    JPanel sizePanel = new JPanel(new VerticalLayout(2, 2, 2, 5, 5));
    
    JPanel widthPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel label = new JLabel(r.getString("thumbnailWidth.LABEL"));
    // Model with initial 1, minimum 1, maximum 1040, step 1; the same bounds are used for every
    // spinner in this panel.
    m_thumbnailWidthSpinner = new TCPreferenceSpinner(PREF_VIS_PV_THUMBNAIL_WD, this.getPreferenceService(),
                                                      new SpinnerNumberModel(1, 1, 1040, 1));
    m_thumbnailWidthSpinner.setPreferredSize(new Dimension(75, 20));
    widthPanel.add("left.bind.left.top", label);
    widthPanel.add("left.bind.left.top", m_thumbnailWidthSpinner);
    linkComponentToPref(widthPanel, PREF_VIS_PV_THUMBNAIL_WD);
    
    JPanel heightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel label1 = new JLabel(r.getString("thumbnailHeight.LABEL"));
    m_thumbnailHeightSpinner = new TCPreferenceSpinner(PREF_VIS_PV_THUMBNAIL_HT, this.getPreferenceService(),
                                                       new SpinnerNumberModel(1, 1, 1040, 1));
    m_thumbnailHeightSpinner.setPreferredSize(new Dimension(75, 20));
    heightPanel.add("left.bind.left.top", label1);
    heightPanel.add("left.bind.left.top", m_thumbnailHeightSpinner);
    linkComponentToPref(heightPanel, PREF_VIS_PV_THUMBNAIL_HT);
    
    sizePanel.add("left.bind.left.top", widthPanel);
    sizePanel.add("left.bind.left.top", heightPanel);
    
    // quality
    JPanel qualityPanel = new JPanel(new HorizontalLayout());
    JLabel label2 = new JLabel(r.getString("thumbnailQuantity.LABEL"));
    // Range 0 to 100 starting at 0; readPreferences replaces the start value.
    m_thumbnailQualitySlider = new JSlider(0, 100, 0);
    // Anonymous Hashtable subclass filled in an initializer block, which is why serial warnings
    // are suppressed on the method. Only the two ends of the slider get text labels.
    @SuppressWarnings({ "unchecked", "rawtypes" })
    Hashtable labelTable = new Hashtable<Integer, JLabel>()
    {
      {
        put(0, new JLabel(r.getString("thumbnailQuantity.LOW.LABEL")));
        put(100, new JLabel(r.getString("thumbnailQuantity.HIGH.LABEL")));
      }
    };
    m_thumbnailQualitySlider.setLabelTable(labelTable);
    m_thumbnailQualitySlider.setPaintLabels(true);
    qualityPanel.add("left.bind.left.top", label2);
    qualityPanel.add("left.bind.left.top", m_thumbnailQualitySlider);
    linkComponentToPref(qualityPanel, PREF_VIS_PV_THUMBNAIL_QLTY);
    
    panel.add("left.bind.left.top", sizePanel);
    panel.add("left.bind.left.top", qualityPanel);
  }
  
  /**
   * Puts the capture-mode combo above a two-column block: format and resolution on the left, width
   * and height on the right. That block is enabled or disabled as a unit depending on the chosen
   * capture mode.
   */
  @SuppressWarnings("serial")
  private void addComponentToImageCapturePanel(JPanel panel)
  {
    // Image capture combo box
    JPanel captureComboPanel = new JPanel(new GridBagLayout());
    m_imageCaptureComboBox = new JComboBox();
    m_imageCaptureComboBox.setEditable(false);
    // Grid position 0,0 spanning two columns, weight 1.0 both ways, anchored east, filling
    // horizontally, with 3-pixel insets on every side.
    captureComboPanel.add(m_imageCaptureComboBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    // The boolean result of linking the capture combo decides below whether the dependent block
    // starts disabled.
    boolean linked = linkComponentToPref(captureComboPanel, PREF_VIS_PV_IMGCAP);
    
    JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel label = new JLabel(r.getString("imageFormat.LABEL"));
    m_imageFormatComboBox = new JComboBox();
    m_imageFormatComboBox.setEditable(false);
    formatPanel.add("left.bind.left.top", label);
    formatPanel.add("left.bind.left.top", m_imageFormatComboBox);
    linkComponentToPref(formatPanel, PREF_VIS_PV_IMGCAP_TYPE);
    
    JPanel resolutionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel label1 = new JLabel(r.getString("imageResolution.LABEL"));
    m_imageResolutionSpinner = new TCPreferenceSpinner(PREF_VIS_PV_IMGCAP_RESOLUTION, this.getPreferenceService(),
                                                       new SpinnerNumberModel(1, 1, 1040, 1));
    m_imageResolutionSpinner.setPreferredSize(new Dimension(75, 20));
    resolutionPanel.add("left.bind.left.top", label1);
    resolutionPanel.add("left.bind.left.top", m_imageResolutionSpinner);
    linkComponentToPref(resolutionPanel, PREF_VIS_PV_IMGCAP_RESOLUTION);
    
    JPanel fmtResPanel = new JPanel(new VerticalLayout(2, 2, 2, 5, 5));
    fmtResPanel.add("left.bind.left.top",  formatPanel);
    fmtResPanel.add("left.bind.left.top",  resolutionPanel);
    
    JPanel widthPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel label2 = new JLabel(r.getString("imageWidth.LABEL"));
    m_imageWidthSpinner = new TCPreferenceSpinner(PREF_VIS_PV_IMGCAP_WD, this.getPreferenceService(),
                                                  new SpinnerNumberModel(1, 1, 1040, 1));
    m_imageWidthSpinner.setPreferredSize(new Dimension(75, 20));
    widthPanel.add("left.bind.left.top", label2);
    widthPanel.add("left.bind.left.top", m_imageWidthSpinner);
    linkComponentToPref(widthPanel, PREF_VIS_PV_IMGCAP_WD);
    
    JPanel heightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel label3 = new JLabel(r.getString("imageHeight.LABEL"));
    m_imageHeightSpinner = new TCPreferenceSpinner(PREF_VIS_PV_IMGCAP_HT, this.getPreferenceService(),
                                                   new SpinnerNumberModel(1, 1, 1040, 1));
    m_imageHeightSpinner.setPreferredSize(new Dimension(75, 20));
    heightPanel.add("left.bind.left.top", label3);
    heightPanel.add("left.bind.left.top", m_imageHeightSpinner);
    linkComponentToPref(heightPanel, PREF_VIS_PV_IMGCAP_HT);
    
    JPanel whPanel = new JPanel(new VerticalLayout(2, 2, 2, 5, 5));
    whPanel.add("left.bind.left.top",  widthPanel);
    whPanel.add("left.bind.left.top",  heightPanel);
    
    JPanel imageCaptureFRHWPanel = new JPanel(new HorizontalLayout(50));
    imageCaptureFRHWPanel.add("left.bind.left.top", fmtResPanel);
    imageCaptureFRHWPanel.add("left.bind.left.top", whPanel);
    
    
    panel.add("left.bind.left.top", captureComboPanel);
    panel.add("left.bind.left.top", imageCaptureFRHWPanel );
    
    // The block starts disabled when the link call returned false.
    if (!linked)
      Utilities.setEnabled(imageCaptureFRHWPanel, false);
    
      // The listener is registered before readPreferences fills the combo, so the selections made
      // while loading also pass through it and set the block's enabled state.
      m_imageCaptureComboBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          // Only SELECTED events are handled; the DESELECTED event for the previous item is
          // ignored so the state is set once per change.
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            DisplayTypeInfo selectedItem = (DisplayTypeInfo) e.getItem();
            // Suffix test on the internal type name, so a change to the localized display text
            // does not affect it.
            boolean isUsingPrefs = selectedItem.getTypeName().endsWith(PREF_VIS_PV_IMGCAP_USE_PREFS_OPT);
            Utilities.setEnabled(imageCaptureFRHWPanel, isUsingPrefs);
          }
        }
      });
  }
  
  /**
   * Appends a two-element array of preference name and value to initialPreferences. A
   * DisplayTypeInfo is reduced to its stored suffix so it can be compared with the same form in
   * preferencesToSave; other values are kept as given.
   */
  private void setIntialPreferences(String prefName, Object objectValue)
  {
    Object[] initialValue = new Object[2];
    initialValue[0] = prefName;
    
    if( objectValue instanceof DisplayTypeInfo )
      objectValue = extractKeyValue(prefName, (DisplayTypeInfo) objectValue)[1];
    
    initialValue[1] = objectValue;
    initialPreferences.add(initialValue);
  }
  
  /**
   * Builds a name/value pair the same way as setIntialPreferences. It queues the pair in
   * vectorToSave only when validateSavePreferences, given the initial list, returns true.
   */
  private void preferencesToSave(String prefName, Object objectValue)
  {
    Object[] valuesToSave = new Object[2];
    valuesToSave[0] = prefName;
    
    if( objectValue instanceof DisplayTypeInfo )
      objectValue = extractKeyValue(prefName, (DisplayTypeInfo) objectValue)[1];
    
    valuesToSave[1] = objectValue;
    
    if (validateSavePreferences(initialPreferences, valuesToSave))
      vectorToSave.add(valuesToSave);
  }
  
  /**
   * Splits a type name into prefix and stored value. When the name contains prefName, index 0 is
   * the first prefName.length() characters and index 1 is everything after one further separator
   * character. For example prefName "Pref" with "Pref_On" gives {"Pref", "On"}. Otherwise both
   * entries are the whole type name, so "Other" gives {"Other", "Other"}.
   */
  private String[] extractKeyValue(String prefName, DisplayTypeInfo displayTypeInfo)
  {
    String[] values= new String[] {"", ""};
    
    String typeName = displayTypeInfo.getTypeName();
    // contains, not startsWith, is tested, yet the cut is always made at the start, so the type
    // name is expected to begin with prefName followed by one separator character.
    values[0] = (typeName.contains(prefName) ? typeName.substring(0, prefName.length()) : typeName);
    values[1] = (typeName.contains(prefName) ? typeName.substring(prefName.length()+1) : typeName);
    
    return values;
  }
  
  /**
   * Builds the choice list for one preference from the text service. Each DisplayTypeInfo holds an
   * internal key and a display name, in the order they appear in the valid-values text.
   */
  private List<DisplayTypeInfo> getDisplayTypeValues( String prefName, boolean isLocalized) throws TCException
  {
    TCTextService service = getSession().getTextService();
    // For example a value of "A;B;C" gives three keys. String.split drops trailing empty entries,
    // and an empty value gives a single empty key.
    String[] keys = (service.getTextValue(prefName + "_valid_values")).split(VALUES_DELIM);
    
    List<DisplayTypeInfo> displayTypes = new ArrayList<DisplayTypeInfo>();
    
    String[] values = null;
    // Non-localized lists look up a display text for each key. Localized lists, which here is only
    // the image format list, show the raw keys as their labels.
    if ( !isLocalized)
      values = service.getTextValues(keys);
    else
      values = Arrays.copyOf(keys,keys.length);
    
    for (int index=0; index < keys.length; index++)
    {
      // The loop indexes values with the key indices, so the looked-up array must be at least as
      // long as keys.
      displayTypes.add(new DisplayTypeInfo( keys[index], values[index], null));
    }
    
    return displayTypes;
  }
}
