package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This component can take several forms depending on the object it is constructed
 * from: a combobox, a popupbutton, a hierarchical or a multi column LOV control.
 * 
 * @deprecated
 */
@Deprecated()
public class LOVUIComponent extends JPanel {

  private static final Logger logger = Logger.getLogger(LOVUIComponent.class);
  
  static {
    // The "lov" debug switch turns on debug output for this class when the logger would not
    // already log it.
    if (!logger.isDebugEnabled() && Debug.isOn("lov")) {
      logger.setLevel(Level.DEBUG);
    }
  }

  protected final Registry reg = Registry.getRegistry(this);
  private boolean m_useComboBox = false;
  private boolean m_usePopupButton = false;
  protected int m_threshold = -1;
  private JComponent m_lovUIComp;
  private TCComponentListOfValues m_lov;
  private int m_keyLOVId = 0;
  private String m_configLevel = "";
  private boolean m_isRequired = false;
  private TCSession session;
  private JLabel m_fieldLabel;
  private Object[] m_dependProps;
  private Object m_attachedProp;
  protected boolean m_useText = false;
  public static final String PREF_LOVCONTROL_SIZING_POLICY = "TC_UI_LOVComboBox_SizingPolicy";
  public static final String PREF_LOVCONTROL_SIZING_BASEDON = "TC_UI_LOVComboBox_SizingBasedOn"; 
  public static final String PREF_LOVCONTROL_SIZING_PERCENTAGE = "TC_UI_LOVControl_SizingPercentage";
  /**
   * We support 'FitToLength' and 'Default' values to sizing the control.
   */
  public static final String VALUE_SIZING_POLICY_FITTOLENGTH = "FitToLength";
  public static final String VALUE_SIZING_POLICY_DEFAULT = "Default";
  
  /**
   * We support base the sizing on the UI size or the screen size. Supports 'ScreenSize' and 'ParentSize' values only for this preference.
   */
  public static final String VALUE_SIZING_BASEDON_PARENTSIZE = "ParentSize";
  public static final String VALUE_SIZING_BASEDON_SCREENSIZE = "ScreenSize";
  
  public interface ILOVPopup {
    public String getSelectedString();
    public void setSelectedString(String selectedString);
    public Object getSelectedObject();
    public void setSelectedObject(Object selectedObject);
    public boolean isListOfValuesLoaded();
    public void setOptimalWidth(String inputs);
    public void setAttachedProp(Object attachedProp);
  }
  
  public enum LOVControlSizingPolicy {
    DEFAULT, FIT_TO_LENGTH
  }
  
  public enum LOVControlSizingBasedOn {
    SCREEN_SIZE, PARENT_SIZE
  }
  
  /**
   * Creates a blank LOVUIComponent
   */
  public LOVUIComponent() {
    // A null LOV builds an empty popup button.
    this(null);
  }

  /**
   * Constructs a lov component based on the lov and default configuration
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   * @param def
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   */
  public LOVUIComponent(TCComponentListOfValues lov, String def, int limit) {
    this(lov, def, limit, null, null);
  }

  /**
   * Constructs a lov component based on the lov on specified limit and default
   * configuration
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   * @param def
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param attachedProp
   *            Gets the dependent property for the combo box.
   * @param dependentProps
   *            Gets the dependent property values for the combo box.
   */
  public LOVUIComponent(TCComponentListOfValues lov, String def, int limit, Object attachedProp,
      Object[] dependentProps) {
    this(lov, def, limit, false, attachedProp, dependentProps);
  }

  /**
   * Construct a classification lov component on specified limit
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lov
   *            Gets the list of values for the combo box.
   * @param keyLOVID
   *            Gets the keyLOVID value.
   * @param configLevel
   *            Gets the configLevel value.
   * @param limit
   *            Gets the limit value for the combo box.
   */
  public LOVUIComponent(TCSession session, TCComponentListOfValues lov, int keyLOVID, String configLevel, int limit) {
    this(session, lov, keyLOVID, configLevel, limit, null, null);
  }

  /**
   * Construct a classification lov component based on specified limit and
   * default configuration
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lov
   *            Gets the list of values for the combo box.
   * @param keyLOVID
   *            Gets the keyLOVID value.
   * @param configLevel
   *            Gets the configLevel value.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param attachedProp
   *            Gets the dependent property for the combo box.
   * @param dependentProps
   *            Gets the dependent property values for the combo box.
   */
  public LOVUIComponent(TCSession session, TCComponentListOfValues lov, int keyLOVID, String configLevel, int limit,
      Object attachedProp, Object[] dependentProps) {
    this.session = session;
    setThreshold(limit);
    this.m_keyLOVId = keyLOVID;
    this.m_configLevel = configLevel;
    // A key LOV id forces the combo-box path before the first build. setComboBox and
    // setPopupButton cannot undo this afterwards.
    if (m_keyLOVId != 0) {
      m_usePopupButton = false;
      m_useComboBox = true;
    }
    this.m_attachedProp = attachedProp;
    this.m_dependProps = dependentProps;
    setLovComponent(lov, null);
  }

  /**
   * Construct a classification lov component based on specified limit and
   * default configuration
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lov
   *            Gets the list of values for the combo box.
   * @param keyLOVID
   *            Gets the keyLOVID value.
   * @param configLevel
   *            Gets the configLevel value.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param attachedProp
   *            Gets the dependent property for the combo box.
   * @param dependentProps
   *            Gets the dependent property values for the combo box.
   * @param defaultValue
   *            Gets the default value for the combo box.
   */
  public LOVUIComponent(TCSession session, TCComponentListOfValues lov, String defaultValue, int keyLOVID,
      String configLevel, int limit, Object attachedProp, Object[] dependentProps) {
    // The delegated constructor has already built a control with no default value. This second
    // call replaces it so the default is applied.
    this(session, lov, keyLOVID, configLevel, limit, attachedProp, dependentProps);
    setLovComponent(lov, defaultValue);
  }

  /**
   * Construct a lov component based on lov, default and specified limit
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   * @param defaultValue
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param required
   *            Gets the required value for the combo box.
   */
  public LOVUIComponent(TCComponentListOfValues lov, String defaultValue, int limit, boolean required) {
    this(lov, defaultValue, limit, required, null, null);
  }

  /**
   * Construct a LOVUIComponent based on lov and default
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   * @param defaultValue
   *            Gets the default value for the combo box.
   */
  public LOVUIComponent(TCComponentListOfValues lov, String defaultValue) {
    this(lov, defaultValue, -1);
  }

  /**
   * Construct a LOVUIComponent based on lov
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   */
  public LOVUIComponent(TCComponentListOfValues lov) {
    this(lov, null);
  }

  /**
   * Construct a lov component based on session, name and default
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the lov.
   * @param defaultValue
   *            Gets the default value for the combo box.
   */
  public LOVUIComponent(final TCSession session, final String lovName, final String defaultValue) {
    this(session, lovName, defaultValue, -1);
  }

  /**
   * Construct a lov component based on session and name
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the lov.
   */
  public LOVUIComponent(final TCSession session, final String lovName) {
    this(session, lovName, -1);
  }

  /**
   * Construct a lov component based on session, name and limit
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the lov.
   * @param limit
   *            Gets the limit value for the combo box.
   */
  public LOVUIComponent(final TCSession session, final String lovName, int limit) {
    this(session, lovName, null, limit);
  }

  /**
   * Construct a lov component based on session, lovName, default and limit
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the lov.
   * @param def
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   */
  public LOVUIComponent(final TCSession session, final String lovName, final String def, int limit) {
    this(session, lovName, def, limit, false);
  }

  /**
   * Construct a lov component based on session, lovName, default, limit and
   * required
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the lov.
   * @param defaultValue
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param required
   *            Gets the required value for the combo box.
   */
  public LOVUIComponent(final TCSession session, final String lovName, String defaultValue, int limit,
      boolean required) {
    this(session, lovName, defaultValue, limit, required, null, null);
  }

  /**
   * Construct a lov component based on lov, default, limit, required,
   * dependentAttachedProperty and dependentProperties
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   * @param defaultValue
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param required
   *            Gets the required value for the combo box.
   * @param dependentAttachedProp
   *            Gets the attach required value for the combo box.
   * @param dependentProperties
   *            Gets the dependent required value for the combo box.
   */
  public LOVUIComponent(TCComponentListOfValues lov, String defaultValue, int limit, boolean required,
      Object dependentAttachedProp, Object[] dependentProperties) {
    m_attachedProp = dependentAttachedProp;
    m_dependProps = dependentProperties;
    m_isRequired = required;
    setThreshold(limit);
    setLovComponent(lov, defaultValue);
  }

  /**
   * Construct a lov component based on session, lovName, limit and required
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the lov.
   * @param def
   *            Gets the default value for the combo box.
   * @param limit
   *            Gets the limit value for the combo box.
   * @param required
   *            Gets the required value for the combo box.
   * @param dependentAttachedProp
   *            Gets the attached property for the combo box.
   * @param dependentProperties
   *            Gets the dependent properties for the combo box.
   */
  public LOVUIComponent(TCSession session, String lovName, String def, int limit, boolean required,
      Object dependentAttachedProp, Object[] dependentProperties) {
    // The session argument is not passed on; the LOV is looked up by name before the control is
    // built.
    this(findLOVByName(lovName), def, limit, required, dependentAttachedProp, dependentProperties);
  }

  /**
   * Get the current label from the field.
   * 
   * @return the field label
   */
  public JLabel getLabel() {
    return m_fieldLabel;
  }

  /**
   * Set the given label.
   * 
   * @param label
   *            Gets the label.
   */
  public void setLabel(JLabel label) {
    this.m_fieldLabel = label;
  }

  /**
   * Create a new label based upon the given text.
   * 
   * @param text
   *            Gets the text of lable.
   * @return m_fieldLabel
   */
  public JLabel createLabel(String text) {
    m_fieldLabel = new JLabel(text);
    return m_fieldLabel;
  }

  /**
   * Is the label text the same as the given text?
   * 
   * @param text
   *            Gets the text for the label.
   * @return Boolean
   */
  public boolean isEquals(String text) {
    // A null label, null label text or null argument compares as not equal.
    if (m_fieldLabel == null || m_fieldLabel.getText() == null || text == null) {
      return false;
    }
    return text.equals(m_fieldLabel.getText());
  }

  /**
   * toString.
   * 
   * @return the Field Label
   */
  public String toString() {
    // Uses the label text when it is not empty, so lists of fields show readable names.
    if (m_fieldLabel != null && m_fieldLabel.getText() != null && m_fieldLabel.getText().length() > 0) {
      return m_fieldLabel.getText();
    }
    return super.toString();
  }

  /**
   * Sets the threshold for the combo box.
   * 
   * @param limit
   *            Gets the limit value for the combo box.
   */
  private void setThreshold(int limit) {
    // A limit of zero or below means "use the registry default", normally 500.
    m_threshold = limit <= 0 ? getDefaultComboLimit() : limit;
  }

  /**
   * Sets the lov ui component into combo box.
   * 
   * @param useComboBox
   *            Gets the useComboBox value for the combo box.
   */
  public void setComboBox(boolean useComboBox) {
    // The flags only decide the control on the next setLovComponent call; the current control is
    // not rebuilt. With a key LOV id the combo box is forced regardless of the argument.
    if (m_keyLOVId == 0) {
      m_useComboBox = useComboBox;
      if (m_useComboBox)
        m_usePopupButton = false;
    } else {
      m_usePopupButton = false;
      m_useComboBox = true;
    }
  }

  /**
   * Sets the lov ui component into popup button.
   * 
   * @param usePopupButton
   *            Gets the usePopupButton flag value.
   */
  public void setPopupButton(boolean usePopupButton) {
    // Turning this on clears the combo flag, but turning it off leaves the combo flag as it was. A
    // key LOV id forces the combo box.
    if (m_keyLOVId == 0) {
      m_usePopupButton = usePopupButton;
      if (m_usePopupButton)
        m_useComboBox = false;
    } else {
      m_usePopupButton = false;
      m_useComboBox = true;
    }
  }

  /**
   * Sets the text on UI component.
   * 
   * @param text
   *            Gets the text for the UI component.
   */
  public void setText(String text) {
    // Controls of any other type ignore the text.
    if (m_lovUIComp instanceof LOVPopupButton)
      ((LOVPopupButton) m_lovUIComp).setSelectedText(text);
    else if (m_lovUIComp instanceof ILOVPopup) 
      ((ILOVPopup) m_lovUIComp).setSelectedString(text);
    else if (m_lovUIComp instanceof MultiColumnLOVPopupButton) 
      ((MultiColumnLOVPopupButton) m_lovUIComp).setText(text);
  }

  /**
   * Gets the text on the current UI component.
   * 
   * @return retStr
   */
  public String getText() {
    String retStr = null;
    // Controls of types not listed here return null.
    if (m_lovUIComp instanceof JToggleButton) {
      retStr = ((JToggleButton) m_lovUIComp).getText();
    } else if (m_lovUIComp instanceof LOVComboBox) {
      retStr = ((LOVComboBox) m_lovUIComp).getSelectedDisplayString();
      // An empty display string falls back to whatever was typed into the text field.
      if ((retStr == null) || retStr.equals("")) {
        retStr = ((LOVComboBox) m_lovUIComp).getTextField().getText();
      }
    } else if (m_lovUIComp instanceof HierarchicalLOVComponent) {
      retStr = ((HierarchicalLOVComponent) m_lovUIComp).getTextField().getText();
    } else if (m_lovUIComp instanceof ILOVPopup) {
      return ((ILOVPopup) m_lovUIComp).getSelectedString();
    } else if (m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      return ((MultiColumnLOVPopupButton) m_lovUIComp).getText();
    }
    return retStr;
  }

  /**
   * @return the java Object.
   */
  public Object getValue() {
    // m_useText is reset on every call and is set only when the result came from getText. Callers
    // can read it to tell a display string from a real value.
    m_useText = false;
    // Lookup order: the combo box's getSelectedObject2, then getSelectedObject, then the displayed
    // text.
    Object obj = getSelectedObject2();
    // if object returned by LOV combobox is empty/not selected,
    // try with getSelectedObject()
    if(logger.isDebugEnabled()) {
      logger.debug("getValue object=" + (obj != null? obj.toString(): "selected object is null"));
    }
    // A TCComponent is kept even if its string form is empty. Only a null result or an empty
    // non-component triggers the fallback.
    if (obj == null                             // if TCComponent is null
        || (!(obj instanceof TCComponent)       // or String type is empty
               && obj.toString().equals(""))) {
        obj = getSelectedObject();  
        // if returned obj is null OR it'same as display value then try with
        // getText. getText will return the string value of obj.
        if(obj == null || obj.toString().equals(getText().toString())) {  
            obj = getText();
            m_useText = true;
        }
    }
    return obj;
  }

  /**
   * Sets the LOV ui component on current TCSession according to the given lovName.
   * 
   * @param session
   *            Object represents a Teamcenter session.
   * @param lovName
   *            Gets the name of the LOV.
   */
  public void setLovComponent(TCSession session, String lovName) {
    setLovComponent(findLOVByName(lovName), null);
  }

  /**
   * set multiple value delimeter
   * 
   * @param previewStr
   *            Gets the previews string for the delimeter.
   */
  public void setMultipleDelimeter(String previewStr) {
    if (this.m_lovUIComp instanceof LOVComboBox) {
      ((LOVComboBox) this.m_lovUIComp).setMultipleDelimeter(previewStr);
    } else if (this.m_lovUIComp instanceof LOVPopupButton) {
      ((LOVPopupButton) this.m_lovUIComp).setMultipleDelimeter(previewStr);
    }
  }

  /**
   * check whether multiple select is enabled
   * 
   * @return true if multi select is enabled otherwise false.
   */
  public boolean isMultipleSelectEnabled() {
    if (this.m_lovUIComp instanceof LOVComboBox) {
      return ((LOVComboBox) this.m_lovUIComp).isMultipleSelectEnabled();
    } else if (this.m_lovUIComp instanceof LOVPopupButton) {
      return ((LOVPopupButton) this.m_lovUIComp).isMultipleSelectEnabled();
    }
    return false;
  }

  /**
   * Sets the LOV ui component on default value according to the given lov and
   * default value.
   * 
   * @param lov
   *            Gets the list of values for the combo box.
   * @param defaultValue
   *            Gets the default value for the combo box.
   */
  public void setLovComponent(TCComponentListOfValues lov, String defaultValue) {
    m_lov = lov;
    int length = -1;
    boolean popup = false;
    boolean mcPopup = false;
    // Layout is reset on each call. The control always fills the panel centre.
    setLayout(new BorderLayout());

    int lovUsage = -1;
    try {
      lovUsage = m_lov == null ? -1 : m_lov.getIntProperty("lov_usage");
    } catch (TCException e) {
      Logger.getLogger(LOVUIComponent.class).error(e.getLocalizedMessage(), e);
    }

    // Choice of control, in precedence order: an explicit popup-button flag, an explicit combo-box
    // flag, a null LOV (always a popup button), and otherwise the LOV length measured against
    // m_threshold.
    if (m_usePopupButton) {
      popup = true;
    } else if (m_useComboBox) {
      popup = false;
    } else if (lov == null) {
      popup = true;
    } else {

      try {
        mcPopup = (m_lov == null) ? false : m_lov.isMultiColumnLOVType();
        if (m_lov != null && !mcPopup && lovUsage != 3) {
          // Multi-column LOVs and usage 3 are not measured. length stays -1, which is below any
          // positive threshold and so picks the combo box unless an override below applies.
          length = m_lov.askLovLength();
        }
      } catch (Exception e) {
        logger.error(e.getLocalizedMessage(), e);
      }
      // A list shorter than the threshold gets a combo box; one at or above it gets a popup
      // button. With the default threshold of 500, 499 values give a combo box and 500 give a
      // popup button.
      if (length < m_threshold) {
        popup = false;
      } else {
        popup = true;
      }
    }
    // lov usage 3 always uses the popup control
    if (lovUsage == 3) {
      popup = true;
    }
    boolean filterExists = false;
    try {
      if (lov != null) {
        TCProperty tcp = lov.getTCProperty("value_filters_indexes");
        if (tcp != null) {
          int[] ar = tcp.getIntValueArray();
          filterExists = (ar != null && ar.length > 0);
        }
      }
    } catch (Exception e) {
      logger.error(e.getLocalizedMessage(), e);
    }

    // Replaces any earlier control, so calling this again rebuilds instead of stacking controls in
    // the panel.
    if (m_lovUIComp != null) {
      remove(m_lovUIComp);
    }
    boolean msLogic = false;
    // Handle multi column LOV
    if (mcPopup) {
      // A multi-column LOV gets its own button only when the attached property is a TCProperty,
      // whose display name it needs. Otherwise it falls back to a popup button.
      msLogic = (m_attachedProp instanceof TCProperty);
      if (!msLogic) {
        popup = true;
      }
    }
    // Branch order matters. Multi-column beats value filters and dependent properties, and those
    // in turn beat the plain popup/combo choice.
    if (msLogic) {
      String displayName = ((TCProperty) m_attachedProp).getPropertyDisplayName();
      m_lovUIComp = new MultiColumnLOVPopupButton(m_lov, displayName);
    } else if (filterExists || (m_dependProps != null && m_dependProps.length > 0)) {
      m_lovUIComp =
          new SwingHierarchicalLOVComponent(m_lov, m_attachedProp, m_dependProps, m_isRequired);
      // setText works here because m_lovUIComp is already the new hierarchical control.
      setText(defaultValue);
      ((HierarchicalLOVComponent) m_lovUIComp).updateTextFieldStatus();
    } else if (popup) {
      if (lov == null) {
        if (m_isRequired) {
          // A required popup button also paints the required marker over itself.
          m_lovUIComp = new LOVPopupButton() {
            public void paint(Graphics g) {
              super.paint(g);
              Painter.paintIsRequired(this, g);
            }
          };
        } else {
          m_lovUIComp = new LOVPopupButton();
        }
      } else {
        if (m_isRequired) {
          m_lovUIComp = new LOVPopupButton(lov, defaultValue) {
            public void paint(Graphics g) {
              super.paint(g);
              Painter.paintIsRequired(this, g);
            }
          };
        } else {
          m_lovUIComp = new LOVPopupButton(lov, defaultValue);
        }
      }
      ((LOVPopupButton) m_lovUIComp).setMandatory(m_isRequired);
    } else {
      // A non-zero key LOV id builds the classification popup button by class name through
      // Instancer, with the session, id and config level as arguments.
      if (m_keyLOVId == 0) {
        m_lovUIComp = new LOVComboBox(lov, defaultValue);
        ((LOVComboBox) m_lovUIComp).setMandatory(m_isRequired);
      } else {
        m_lovUIComp = (JComponent) Instancer.newInstance("com.teamcenter.rac.classification.common.KeyLOVPopupButton",
            new Object[] { session, Integer.valueOf(m_keyLOVId), m_configLevel });
      }
    }
    add(m_lovUIComp, BorderLayout.CENTER);
  }

  /**
   * Gets the list of values of current LOV UI Component.
   * 
   * @return m_lov
   */
  public TCComponentListOfValues getLovComponent() {
    return m_lov;
  }

  /**
   * Returns true only if UI is created for classification LOV.
   */
  public boolean isClassificationLOV() {
    return m_keyLOVId != 0;
  }

  /**
   * Sets the text on default value according to the given newDefault.
   * 
   * @param newDefault
   *            Gets the text.
   */
  public void setDefaultValue(String newDefault) {
    // Only popup buttons keep a default value. For any other control the setter does nothing and
    // the getter returns null.
    if (m_lovUIComp instanceof LOVPopupButton) {
      ((LOVPopupButton) m_lovUIComp).setDefaultValue(newDefault);
    }
  }

  /**
   * Gets the text on default value.
   * 
   * @return defaultText
   */
  public String getDefaultValue() {
    String defaultText = null;
    if (m_lovUIComp instanceof LOVPopupButton) {
      defaultText = ((LOVPopupButton) m_lovUIComp).getDefaultValue();
    }
    return defaultText;
  }

  /**
   * Gets the Object on selected value.
   * 
   * @return selected
   */
  public Object getSelectedObject() {
    Object selected = null;
    if (m_lovUIComp instanceof LOVPopupButton) {
      selected = ((LOVPopupButton) m_lovUIComp).getSelectedObject();
    } else if (m_lovUIComp instanceof LOVComboBox) {
      LOVComboBox comboBox = (LOVComboBox) m_lovUIComp;
      // Multi-select combo boxes return their selection string instead of an item object.
      if(comboBox.isMultipleSelectEnabled()) {
        selected = comboBox.getMultiSelectionString();
      } else
          selected = comboBox.getSelectedObject();
    } else if (m_lovUIComp instanceof ILOVPopup) {
      selected = ((ILOVPopup) m_lovUIComp).getSelectedObject();
    } else if (m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      selected = ((MultiColumnLOVPopupButton) m_lovUIComp).getSelectedObject();
    }
    return selected;
  }

  /**
   * Gets the Object on currently selected value.
   * 
   * @return selected
   */
  protected Object getSelectedObject2() {
    // Only a single-select combo box uses getSelectedObject2. Multi-select falls through so the
    // joined selection string is returned.
    if (this.m_lovUIComp instanceof LOVComboBox) {
      LOVComboBox comboBox = (LOVComboBox) this.m_lovUIComp;
      if(!comboBox.isMultipleSelectEnabled())
        return ((LOVComboBox) this.m_lovUIComp).getSelectedObject2();
    }
    return getSelectedObject();
  }

  /**
   * Gets the Object on property's display value.
   * 
   * @return result
   */
  private Object getDisplayValueFromProperty(Object value) {
    // Only Strings are mapped. Other values, such as TCComponents, pass through unchanged, and
    // null stays null.
    if (value == null) {
      return null;
    }
    if (!(value instanceof String)) {
      return value;
    }

    Object result = value;
    if (m_attachedProp instanceof TCProperty) {
      TCProperty tcp = (TCProperty) m_attachedProp;
      // check property type
      if (tcp.isType(8) || tcp.isType(12)) {
        String tcpVal = "";
        if (tcp.isType(8)) {
          tcpVal = tcp.getStringValue();
        } else
        {
          tcpVal = tcp.getNoteValue();
        }
        // The display value is used only when the given string equals the property's current
        // stored value. Any other string is returned as is, and a null display value keeps the
        // input.
        if (value.equals(tcpVal)) {
          result = ((TCProperty) m_attachedProp).getUIFValue();
          if (result == null) {
            result = value;
          }
        }
      }
    }
    return result;
  }

  /**
   * Sets the Object on the given value.
   * 
   * @param value
   *            a Object
   */
  public void setSelectedValue(Object value) {
    if (this.m_lovUIComp instanceof LOVPopupButton) {
      LOVPopupButton popupButton = (LOVPopupButton) this.m_lovUIComp;
      // The real value is set first. If the button still has no selected object, it shows the
      // mapped display text instead.
      popupButton.setRealValue(value);
      if (getSelectedObject() == null && value != null && value instanceof String) {
        // map DB value to UI value if ListOfValueValues is not
        // yet loaded
        popupButton.setSelectedText((String) getDisplayValueFromProperty(value));
      }
    } else if (this.m_lovUIComp instanceof LOVComboBox) {
      LOVComboBox comboBox = (LOVComboBox) this.m_lovUIComp;
      Object set = value;
      if (!comboBox.isListOfValuesLoaded()) {
        // map DB value to UI value if ListOfValueValues is not
        // yet loaded
        set = getDisplayValueFromProperty(value);
      }

      // Every String goes through setMultiSelection, even for a single-select combo box.
      // Non-strings go through setSelectedItem.
      if (value instanceof String) {
        comboBox.setMultiSelection((String) set);
      } else {
        comboBox.setSelectedItem(set);
        // Combo box without items: show the display value of the attached property.
        if (value instanceof TCComponent && m_attachedProp instanceof TCProperty) {
          // An empty combo box cannot show a selected component, so the attached property's
          // display value is written into its text.
          if (comboBox.getItemCount() == 0) {
            comboBox.setText(((TCProperty) m_attachedProp).getUIFValue());
          }
        }
      }
    } else if (this.m_lovUIComp instanceof ILOVPopup) {
      Object set = value;
      if (!((ILOVPopup) this.m_lovUIComp).isListOfValuesLoaded()) {
        // map DB value to UI value if ListOfValueValues is not
        // yet loaded
        set = getDisplayValueFromProperty(value);
      }
      // Only the first element of a list is applied; an empty list clears the selection.
      if (set instanceof ArrayList) {
        // For a list only its first value is set.
        ArrayList<Object> obj = (ArrayList<Object>) set;
        if (obj.size() > 0)
          ((ILOVPopup) this.m_lovUIComp).setSelectedObject(((ArrayList<Object>) set).get(0));
        else
          ((ILOVPopup) this.m_lovUIComp).setSelectedObject(null);
      } else
        ((ILOVPopup) this.m_lovUIComp).setSelectedObject(set);
    } else if (this.m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      // A null value leaves the multi-column button's text unchanged.
      if (value != null) {
        ((MultiColumnLOVPopupButton) this.m_lovUIComp).setText(value.toString());
      }
    }

    // For value string, try to fit the control size if the preference enabled
    if (this.m_lovUIComp instanceof ILOVPopup && value instanceof String && isLOVControlSizingPolicyEnabled(session)) {
      ((ILOVPopup) this.m_lovUIComp).setOptimalWidth(this.getText());
    }
  }

  /**
   * Finds the TCComponentListOfValues by the given name.
   * 
   * @param name
   *            Gets the name
   * @return return the LOV
   */
  public static TCComponentListOfValues findLOVByName(String name) {
    TCComponentListOfValues lov = null;
    TCComponentListOfValues tccomponentlistofvalues[] = null;
    try {
      TCTypeService typeService =OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(),
              TCTypeService.class);
      TCComponentListOfValuesType lovType =
          (TCComponentListOfValuesType) typeService.
              getTypeComponent("ListOfValues");
      // Only the first match is used. No match, or a TCException, gives null, which then builds an
      // empty popup button.
      tccomponentlistofvalues = lovType.find(name);
      if (tccomponentlistofvalues != null && tccomponentlistofvalues.length > 0)
        lov = tccomponentlistofvalues[0];
    } catch (TCException tcexception) {
      logger.error(tcexception.getLocalizedMessage(), tcexception);
    }
    return lov;
  }

  /**
   * Adds an ActionListener to the LOVUIComponent.
   * 
   * @param l
   *            the ActionListener to be added
   */
  public void addActionListener(ActionListener l) {
    if (m_lovUIComp instanceof iComboBox) {
      ((iComboBox) m_lovUIComp).addActionListener(l);
    } else if (m_lovUIComp instanceof AbstractButton) {
      ((AbstractButton) m_lovUIComp).addActionListener(l);
    } else if (m_lovUIComp instanceof JComboBox) {
      ((JComboBox) m_lovUIComp).addActionListener(l);
    } else if (m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      ((MultiColumnLOVPopupButton) m_lovUIComp).addActionListener(l);
    }
  }

  /**
   * Removes an ActionListener from the LOVUIComponent.
   * 
   * @param l
   *            the ActionListener to be removed
   */
  public void removeActionListener(ActionListener l) {
    if (m_lovUIComp instanceof iComboBox) {
      ((iComboBox) m_lovUIComp).removeActionListener(l);
    } else if (m_lovUIComp instanceof AbstractButton) {
      ((AbstractButton) m_lovUIComp).removeActionListener(l);
    } else if (m_lovUIComp instanceof JComboBox) {
      ((JComboBox) m_lovUIComp).removeActionListener(l);
    } else if (m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      ((MultiColumnLOVPopupButton) m_lovUIComp).removeActionListener(l);
    }
  }

  /**
   * Registers the given KeyListener to LOVUI component.
   * 
   * @param keylistener
   *            KeyListener to add
   */
  public void addKeyListener(KeyListener keylistener) {
    // Listeners are registered on the inner control, not on this panel. Registrations are lost
    // when setLovComponent replaces the control.
    m_lovUIComp.addKeyListener(keylistener);
  }

  /**
   * Removes the given KeyListener from the LOVUI component.
   * 
   * @param l
   *            KeyListener to remove
   */
  public void removeKeyListener(KeyListener l) {
    m_lovUIComp.removeKeyListener(l);
  }

  /**
   * Sets the given tool tip text.
   * 
   * @param s
   *            Gets the given text.
   */
  public void setToolTipText(String s) {
    m_lovUIComp.setToolTipText(s);
  }

  /**
   * Sets the current select editable.
   * 
   * @param flag
   *            Gets the flag.
   */
  public void setEditable(boolean flag) {
    if (m_lovUIComp instanceof iComboBox) {
      ((iComboBox) m_lovUIComp).setEditable(flag);
    } else if (m_lovUIComp instanceof JComboBox) {
      ((JComboBox) m_lovUIComp).setEditable(flag);
    }
  }

  /**
   * Set enable according to the given flag.
   * 
   * @param flag
   *            Gets the given flag.
   */
  public void setEnabled(boolean flag) {
    // The label is enabled or disabled together with the control.
    super.setEnabled(flag);
    if (m_fieldLabel != null) {
      m_fieldLabel.setEnabled(flag);
    }
    m_lovUIComp.setEnabled(flag);
  }

  /**
   * Judge whether current component is enabled.
   * 
   * @return boolean
   */
  public boolean isEnabled() {
    // Reports the inner control's state. It is false before any control exists.
    if (m_lovUIComp != null) {
      return m_lovUIComp.isEnabled();
    }
    return false;
  }

  /**
   * Request current component get focus.
   */
  public void requestInputFocus() {
    // A combo box focuses its text field so typing goes straight into it. Other controls focus
    // this panel.
    if (m_lovUIComp instanceof LOVComboBox) {
      ((LOVComboBox) m_lovUIComp).getTextField().requestFocus();
    } else {
      requestFocus();
    }
  }

  /**
   * Set the maximum row of the combo box.
   * 
   * @param count
   *            Gets the specials amount of lines.
   */
  public void setMaximumRowCount(int count) {
    if (m_lovUIComp instanceof iComboBox) {
      ((iComboBox) m_lovUIComp).setMaximumRowCount(count);
    } else if (m_lovUIComp instanceof JComboBox) {
      ((JComboBox) m_lovUIComp).setMaximumRowCount(count);
    }
  }

  /**
   * Sets the mandatory flag on the LOV UI component.
   * 
   * @param isMandatory
   *            Gets the given mandatory flag.
   */
  public void setMandatory(boolean isMandatory) {
    if (m_lovUIComp instanceof iComboBox) {
      ((iComboBox) m_lovUIComp).setMandatory(isMandatory);
    } else if (m_lovUIComp instanceof LOVPopupButton) {
      ((LOVPopupButton) m_lovUIComp).setMandatory(isMandatory);
    } else if (m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      ((MultiColumnLOVPopupButton) m_lovUIComp).setMandatory(isMandatory);
    }
  }

  /**
   * is Mandatory.
   * 
   * @return boolean
   */
  public boolean isMandatory() {
    if (m_lovUIComp instanceof iComboBox) {
      return ((iComboBox) m_lovUIComp).isMandatory();
    }
    if (m_lovUIComp instanceof LOVPopupButton) {
      return ((LOVPopupButton) m_lovUIComp).isMandatory();
    }
    if (m_lovUIComp instanceof MultiColumnLOVPopupButton) {
      return ((MultiColumnLOVPopupButton) m_lovUIComp).isMandatory();
    }
    return false;
  }

  /**
   * return DefaultCombolimit.
   * 
   * @return int
   */
  private int getDefaultComboLimit() {
    // Registry key lovComboLimit. Its value must parse as an int, otherwise 500 is kept.
    String limitStr = reg.getString("lovComboLimit", "500");
    int limit = 500;
    try {
      limit = Integer.parseInt(limitStr);
    } catch (Exception e) {
      // keep the default limit if the registry value cannot be parsed
      logger.debug(e.getLocalizedMessage(), e);
    }
    return limit;
  }

  /**
   * Set the string length limit.
   * 
   * @param lengthLimit
   *            Gets the given string length limit.
   */
  public void setLengthLimit(int lengthLimit) {
    // Popup buttons take this as a length limit, combo boxes as a suggestion max length. Other
    // controls ignore it.
    if (m_lovUIComp instanceof LOVPopupButton) {
      ((LOVPopupButton) m_lovUIComp).setLengthLimit(lengthLimit);
    } else if (m_lovUIComp instanceof LOVComboBox) {
      ((LOVComboBox) m_lovUIComp).setSuggMaxLength(lengthLimit);
    }
  }

  /**
   * Judge whether required is set.
   * 
   * @return boolean
   */
  public boolean isRequired() {
    return m_isRequired;
  }

  /**
   * Set required.
   * 
   * @param isRequired
   *            Gets the given required flag.
   */
  public void setRequired(boolean isRequired) {
    m_isRequired = isRequired;
  }

  /**
   * Set property dependency . Property on which LOV depends.
   * 
   * @param dependentProps
   *            Gets the value of dependent properties.
   */
  public void setDependencyProps(Object[] dependentProps) {
    m_dependProps = dependentProps;
  }

  /**
   * Get property dependency . Property on which LOV depends
   * 
   * @return Object[]
   */
  public Object[] getDependencyProps() {
    return m_dependProps;
  }

  /**
   * Set attached property.
   * 
   * @param attachedProp
   *            Gets the given attached property.
   */
  public void setAttachedProp(Object attachedProp) {
    m_attachedProp = attachedProp;
    // The property is stored here for the next build, and it is also pushed into a current
    // ILOVPopup.
    if (m_lovUIComp instanceof ILOVPopup) {
      ((ILOVPopup) m_lovUIComp).setAttachedProp(attachedProp);
    }
  }

  /**
   * Get attached property.
   * 
   * @return attachedProp
   */
  public Object getAttachedProp() {
    return m_attachedProp;
  }

  /**
   * Changes the the component paint way.
   * 
   * @param g
   *            The painted Graphics.
   */
  public void paint(Graphics g) {
    super.paint(g);
    // The required marker is painted after the children so it stays on top. It follows
    // m_isRequired, which setRequired changes without rebuilding the control.
    if (m_isRequired) {
      Painter.paintIsRequired(this, g);
    }
  }

  /**
   * Checks whether LOV Control Sizing Policy value is FitToLength or not.
   * 
   * @return true if LOV Control Sizing Policy value is "FitToLength" else false
   */
  public static boolean isLOVControlSizingPolicyEnabled(TCSession session) {
    // True for FIT_TO_LENGTH. This includes an unset preference, which getLOVControlSizingPolicy
    // treats as FitToLength.
    if (getLOVControlSizingPolicy() != LOVControlSizingPolicy.DEFAULT)
      return true;
    return false;
  }
  
  /**
   * Calculates the best-fit pixels based on the input text.
   * @param text              Text input
   * @param lovComponent      LOV component
   * @param borderExtraWidth  Extra width added to the text width
   * @return the best-fit pixels
   */
  public static int getBestFitWidth(String text, JComponent lovComponent, int borderExtraWidth) {
    int length = text.length();
    int maxPixels = length;
    int comboBoxWidth = 325;
    int calculatedPixels = 0;
    // Under FIT_TO_LENGTH, the measured width is capped at a percentage of the threshold width.
    // For example, a 1920 px screen at 70% caps at 1344, so a 1500 px text gets 1344.
    if (getLOVControlSizingPolicy() == LOVControlSizingPolicy.FIT_TO_LENGTH) {
      calculatedPixels = getStringWidthBasedOnFontMetrics(text, lovComponent, borderExtraWidth);
      maxPixels = (int) (getThresholdDimension(getTCSession()).width * getLOVControlSizingPercentage(getTCSession()));
      calculatedPixels = calculatedPixels > maxPixels ? maxPixels : calculatedPixels;
    } else {
      // Under DEFAULT, text longer than 325 characters gets a fixed 325. Shorter text gets its
      // measured width plus the border.
      calculatedPixels = length > comboBoxWidth ? comboBoxWidth : getStringWidthBasedOnFontMetrics(text, lovComponent,
          borderExtraWidth);
    }
    return calculatedPixels;
  }

  // get string width based on text/component/padSize,Note: it's only used for fit to length logic at this moment 
  private static int getStringWidthBasedOnFontMetrics(String text, JComponent lovComponent, int padSize) {
    // The width comes from the component's current font, so it changes if the font changes after
    // measuring.
    return lovComponent.getFontMetrics(lovComponent.getFont()).stringWidth(text) + padSize;
  }
  
  // get threshold width based on the preference TC_UI_LOVComboBox_SizingBasedOn, values are ParentSize and ScreenSize 
  private static Dimension getThresholdDimension(TCSession session) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension thresholdDimension = null;
    // Falls back to the session service's session when none is passed. With no session at all, the
    // screen size is used.
    final TCSession tSession = session == null ? getTCSession() : session;
    if (tSession != null) {
      LOVControlSizingBasedOn controlSizingBasedOn =
          mapStringToSizingBasedOn(tSession.getPreferenceService().getStringValue(PREF_LOVCONTROL_SIZING_BASEDON));
      if (controlSizingBasedOn == LOVControlSizingBasedOn.PARENT_SIZE) {
        AIFDesktop desktop = AIFUtility.getActiveDesktop();
        if (desktop != null) {
          thresholdDimension = desktop.getSize();
          // ParentSize uses the active desktop's size. A zero width, or a width wider than the
          // screen, falls back to the screen size.
          if (thresholdDimension.width <= 0 || thresholdDimension.width > screenSize.width)
            thresholdDimension = screenSize;
        }
      } else if (controlSizingBasedOn == LOVControlSizingBasedOn.SCREEN_SIZE)
        thresholdDimension = screenSize;
    }
    // No active desktop, no session or an unmatched setting all end up on the screen size.
    if (thresholdDimension == null)
      thresholdDimension = screenSize;
    
    return thresholdDimension;
  }
  
  private static LOVControlSizingPolicy getLOVControlSizingPolicy() {
    TCPreferenceService preferenceService = OSGIUtil.getService(
            Activator.getDefault(), TCPreferenceService.class);
    String policy = preferenceService.getStringValue(PREF_LOVCONTROL_SIZING_POLICY);
    // An unset preference means FitToLength. An empty or unrecognised value maps to DEFAULT
    // instead.
    if (policy == null)
      policy = VALUE_SIZING_POLICY_FITTOLENGTH;
    return mapStringToSizingPolicy(policy);
  }

  // LOV control sizing percentage, allows values from 30 to 100
  private static double getLOVControlSizingPercentage(TCSession session) {
    // The fraction is 0.7 unless the preference gives a value from 30 to 100. An unset value
    // counts as 70, an out-of-range value becomes 70, and a blank value keeps 0.7. For example,
    // "50" gives 0.5 and "120" gives 0.7.
    double percentage = 0.7;

    final TCSession tSession = session == null ? getTCSession() : session;
    if (tSession != null) {
      String percentageStr = tSession.getPreferenceService().getStringValue(PREF_LOVCONTROL_SIZING_PERCENTAGE);
      if (percentageStr == null)
        percentageStr = "70";
      if (!percentageStr.trim().isEmpty()) {
        double percentageDouble = Double.parseDouble(percentageStr);
        if (percentageDouble < 30 || percentageDouble > 100)
          percentageDouble = 70;
        percentage = percentageDouble / 100.0;
      }
    }
    return percentage;
  }
  
  private static LOVControlSizingPolicy mapStringToSizingPolicy(String policy) {
    // Matching ignores case. Anything other than the two known values gives DEFAULT.
    if (policy != null && policy.length() > 0) {
      if (policy.equalsIgnoreCase(VALUE_SIZING_POLICY_FITTOLENGTH))
        return LOVControlSizingPolicy.FIT_TO_LENGTH;
      else if (policy.equalsIgnoreCase(VALUE_SIZING_POLICY_DEFAULT))
        return LOVControlSizingPolicy.DEFAULT;
    }
    return LOVControlSizingPolicy.DEFAULT;
  }

  private static LOVControlSizingBasedOn mapStringToSizingBasedOn(String policy) {
    // Matching ignores case. Unset, empty or unknown values give SCREEN_SIZE.
    if (policy != null && policy.length() > 0) {
      if (policy.equalsIgnoreCase(VALUE_SIZING_BASEDON_PARENTSIZE))
        return LOVControlSizingBasedOn.PARENT_SIZE;
      else if (policy.equalsIgnoreCase(VALUE_SIZING_BASEDON_SCREENSIZE))
        return LOVControlSizingBasedOn.SCREEN_SIZE;
    }
    return LOVControlSizingBasedOn.SCREEN_SIZE;
  }
  
  private static TCSession getTCSession() {
    TCSession tcSession = null;
    // Returns null when there is no session service or the lookup throws; the exception is logged.
    ISessionService sessionService = Activator.getDefault().getSessionService();
    if (sessionService != null) {
      try {
        tcSession = (TCSession) sessionService.getSession(TCSession.class.getName());
      } catch (Exception exp) {
        logger.error(exp.getLocalizedMessage(), exp);
      }
    }
    return tcSession;
  }
  
  /**
   * Returns the Lov UI component object
   * 
   * @method getActualComponent
   * @return JComponent
   */
  public JComponent getActualComponent() {
    return m_lovUIComp;
  }

  public void setBackground(Color bg) {
    // This can run from the JPanel constructor while the look and feel installs colours, before
    // any inner control exists.
    if (m_lovUIComp == null)
      return;
    // Combo boxes and hierarchical controls colour their text field. Popup buttons are left alone,
    // and any other control is coloured directly.
    if (m_lovUIComp instanceof LOVComboBox) {
      ((LOVComboBox) m_lovUIComp).getTextField().setBackground(bg);
    } else if (m_lovUIComp instanceof LOVPopupButton) {
      // popup buttons keep their own background
    } else if (m_lovUIComp instanceof HierarchicalLOVComponent) {
      ((HierarchicalLOVComponent) m_lovUIComp).getTextField().setBackground(bg);
    } else {
      m_lovUIComp.setBackground(bg);
    }
  }

  public void setForceSuggestive() {
    if (m_lovUIComp == null)
      return;
    // Besides turning on suggestive auto-complete, this re-enables the text field so the user can
    // type.
    if (m_lovUIComp instanceof LOVComboBox) {
      ((LOVComboBox) m_lovUIComp).setAutoCompleteSuggestive(true);
      ((LOVComboBox) m_lovUIComp).getTextField().setEnabled(true);
    } else if (m_lovUIComp instanceof HierarchicalLOVComponent) {
      ((HierarchicalLOVComponent) m_lovUIComp).setAutoCompleteSuggestive(true);
      ((HierarchicalLOVComponent) m_lovUIComp).getTextField().setEnabled(true);
    }
  }

  public void setReadonlyForeground(Color fg) {
    if (m_lovUIComp == null)
      return;
    // Applies only while disabled. Text fields take it as their disabled text colour.
    if(!isEnabled()){
      if (m_lovUIComp instanceof LOVComboBox) {
        ((LOVComboBox) m_lovUIComp).getTextField().setDisabledTextColor(fg);
      } else if (m_lovUIComp instanceof LOVPopupButton) {
        // popup buttons keep their own foreground
      } else if (m_lovUIComp instanceof HierarchicalLOVComponent) {
        ((HierarchicalLOVComponent) m_lovUIComp).getTextField().setDisabledTextColor(fg);
      } else {
        m_lovUIComp.setForeground(fg);
      }
    }
  }
  
  private static class SwingHierarchicalLOVComponent extends HierarchicalLOVComponent {
  
    public SwingHierarchicalLOVComponent(TCComponentListOfValues lov, Object attachedProp, Object dependProps[],
        boolean required) {
      super(lov, attachedProp, dependProps, required);
    }
  
    protected void initialize() {
      super.initialize();
    }
  
    protected JPopupMenu createSelectionPopup() {
      // Lays out the selection popup on every layout pass. A flat list sizes itself from the text
      // field and the item count. A hierarchy sizes itself from the tree view, the toolbar and the
      // widest combo entry.
      selectionPopup = new JPopupMenu(){
        public void doLayout() {
          setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
          int maxWidth;
          Dimension size;
          Dimension treeviewDimension;
          Dimension scrollpaneDimension;
          if (! isHierarchy()) {
            // Height is one text-field row per item. For example, a 20 px row and 8 items gives
            // 160 px, at the text field's current width.
            setPreferredSize(new Dimension(getTextField().getWidth(), (int)getTextField().getPreferredSize().getHeight() * getLOVItemCount()));
            // maxWidth holds a scroll bar policy in this branch and a pixel width in the other.
            maxWidth = getScrollPane().getVerticalScrollBarPolicy();
            // More than 12 items always shows a vertical scroll bar; 12 or fewer never does.
            if (getLOVItemCount() > 12) {
              maxWidth = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
            } else {
              maxWidth = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
            }
            // The policy is only set when it differs, so an unchanged list does not set it again
            // on each layout.
            if (maxWidth != getScrollPane().getVerticalScrollBarPolicy()) {
              getScrollPane().setVerticalScrollBarPolicy(maxWidth);
            }
            getScrollPane().setPreferredSize(null);
            // Adding a child that is already in this popup moves it rather than duplicating it, so
            // repeated layouts keep one copy of each.
            add(getScrollPane());
          }
          else {
            scrollpaneDimension = new Dimension();
            treeviewDimension = new Dimension();
            treeviewDimension.width = (int)getTextField().getPreferredSize().getWidth();
            // Tree height is 1.25 times the measured tree height plus the toolbar plus 30. For
            // example, a 100 px tree and a 20 px toolbar give 125 + 20 + 30 = 175, which the
            // minimum below raises to 180.
            treeviewDimension.height = (int)(Math.round(1.25D * getTreeViewHeight(getRootNode(),true)) + getTreeViewToolbar().getHeight() + 30);
            // The tree view is never smaller than 300 x 180.
            if (treeviewDimension.getWidth() < 300.00D) {
              treeviewDimension.width = 300;
            }
            if (treeviewDimension.getHeight() < 180.00D) {
              treeviewDimension.height = 180;
            }
            treeview.setPreferredSize(treeviewDimension);
            // The scroll pane is 5 px wider than the tree, and taller than it by the toolbar
            // height plus 5. With the numbers above: 180 + 20 + 5 = 205.
            scrollpaneDimension.height = (int)(treeviewDimension.getHeight() + getTreeViewToolbar().getHeight()) + 5;
            scrollpaneDimension.width = (int)treeviewDimension.getWidth() + 5;
            maxWidth = 0;
            for (int i = 0; i < treeComboBox.getItemCount(); i++) {
              maxWidth = Math.max(maxWidth, treeComboBox.getFontMetrics(treeComboBox.getFont()).stringWidth(treeComboBox.getItemAt(i).toString()));
            }
            // The width also fits the longest combo entry plus 35 px, so entries are not clipped.
            scrollpaneDimension.width = Math.max(scrollpaneDimension.width, maxWidth + 35);
            getScrollPane().setPreferredSize(scrollpaneDimension);
            
            // The toolbar takes the scroll pane's width so both line up in the vertical box
            // layout.
            getTreeViewToolbar().setPreferredSize(new Dimension(scrollpaneDimension.width, getTreeViewToolbar().getHeight()));
            getTreeViewToolbar().revalidate();
            getTreeViewToolbar().repaint();
            add(getTreeViewToolbar());
            add(getScrollPane());
          }
        }
      };
      return selectionPopup;
    }
  }
}
