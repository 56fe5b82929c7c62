/*
 * Shows the extended metadata properties of one classification dictionary attribute as a property
 * panel, and collects the user's edits and localized values for saving. The current
 * ICSAdminAttribute supplies the property names and stored values. updateDisplay resolves the
 * attribute's TCComponent, builds TCProperty objects and a PropertyPanelRenderer, and the renderer
 * array it produces is the shared state that every later step reads. Localize buttons sit beside
 * localizable renderers and are kept in two maps, one keyed by property name and one keyed by
 * renderer; the DocumentListener methods use the renderer map to enable or disable a button as
 * text changes. Callers drive the panel through modeChanged, setValuesinUI, getModifiedProperties
 * and the localized-value getters, and end it with close.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.common.lov.MultiColumnLOVPopupButton;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.propertyrenderer.ArrayPropertyRendererComponent;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent.ReferenceLink;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This Class provides the functionality of showing Custom Properties(Extended Metadata) of
 * Attribute/Characteristic Node on UI.
 */
public class ICAttributeMetadataPanel extends JPanel implements DocumentListener
{

  /**
   * Rebuilt by updateDisplay and set to null by resetMetadataPanel; every method that walks the
   * renderers depends on it having been built first.
   */
  private PropertyPanelRenderer              m_propertyPanel;
  /**
   * Parallel to m_customPropertyNames: entry i is the TCProperty fetched for name i, and it is
   * sized from that array in updateDisplay.
   */
  private TCProperty[]                       m_tcProperties;
  /**
   * The server object behind the attribute, looked up from its POM UID. The localize buttons load
   * their values from it.
   */
  private TCComponent                        m_attrTCComponent;
  private ICADictionaryContext               m_dictionaryContext;

  /**
   * Array containing the property renderer components.
   */
  private PropertyRendererComponent[]        m_propRendererArray                           = null;
  /**
   * Object containing the ICSAdminAttribute
   */
  private ICSAdminAttribute                  m_attribute;
  /**
   * Package-private, unlike the other fields. It supplies the current attribute at construction
   * and is dropped in close.
   */
  ICADictionaryPanel                         m_dictionaryPanel;
  /**
   * Map containing extended metadata attributes
   */
  private Map<String, String[]>              m_extendedMetadataValues                      = null;


  /**
   * Array containing edited property names.
   */
  private String[]                           m_editedPropertyNames;
  /**
   * Map containing the localize buttons of localizable properties, keyed by property name
   */
  private HashMap<String, G4MLocalizeButton> m_localizeButtons                             = null;
  /**
   * Map containing LocalizePropertyRendererComponents
   */
  private HashMap<JComponent, G4MLocalizeButton> m_localizePropertyRendererComponents      = null;

  /**
   * Raised to DEBUG level by the static block below when the ICA debug flag is on.
   */
  private static final Logger                logger                                        = Logger
                                                                                               .getLogger(ICAttributeMetadataPanel.class);
  /**
   * Used to look up the user-facing message raised when a string value contains a comma.
   */
  private Registry                           m_registry;
  /**
   * Starts as an empty array so that the loops over it in modeChanged and the localized-value
   * getters run zero times when no attribute is loaded.
   */
  private String[]                           m_customPropertyNames                         = new String[]
                                                                                           {};
  private ICAdminContext                     m_adminContext;


  /**
   * Runs once, when the class loads. The logger level is changed only if debug output is not
   * already enabled, so a configuration that already allows DEBUG is left alone.
   */
  static
  {
    if ((Debug.isOn("ICA")) && (!logger.isDebugEnabled()))
    {
      logger.setLevel(Level.DEBUG);
    }
  }


  /**
   * Constructor
   *
   * @param context
   * @param dicionaryPanel
   */
  ICAttributeMetadataPanel(ICAdminContext context, ICADictionaryPanel dicionaryPanel)
  {
    super();
    // The registry is reached through the dictionary context's own admin context, not through the
    // context passed in.
    m_adminContext = context;
    m_dictionaryContext = context.getDictionaryContext();
    m_registry = m_dictionaryContext.getAdminContext().getRegistry();

    m_dictionaryPanel = dicionaryPanel;
    // Can be null when no attribute is selected. In that case no properties are built and the
    // panel stays empty.
    m_attribute = m_dictionaryPanel.getCurrentAttribute();
    m_localizeButtons = new HashMap<String, G4MLocalizeButton>();
    m_localizePropertyRendererComponents = new HashMap<JComponent, G4MLocalizeButton>();

    if (m_attribute != null)
    {
      m_extendedMetadataValues = m_attribute.getExtendedMetadataValues();

      // Only a non-empty UID is looked up. A TCException is logged and construction continues, so
      // the panel still opens, showing whatever could be built.
      String objUid = m_attribute.getPomUID();
      if (objUid != null && !objUid.equals(""))
      {
        try
        {
          m_attrTCComponent = m_dictionaryContext.getClassificationService().getTCComponent(objUid);
          m_customPropertyNames = m_attribute.getExtendedMetadataPropertyNames();

        } catch (TCException e)
        {
          logger.error(e.getClass().getName(), e);
        }
      }

    }

    // The order matters: the panel and renderers must exist before buttons can be attached to
    // them, and the panel is made read-only only after both steps.
    updateDisplay();
    displayL10NButtonsOnNewMode();
    setEditable(false);
  }


  /**
   * Updates the UI after every load operation
   *
   */

  private void updateDisplay()
  {

    // The component is cleared first, so if the UID is empty or the lookup fails, the localize
    // buttons created later receive null rather than a previous attribute's component.
    m_attrTCComponent = null;
    TCComponent tcCpt = null;
    if (m_attribute != null)
    {
      // The names are re-read from the attribute on each call, so a changed set of extended
      // properties yields a new property array.
      m_customPropertyNames = m_attribute.getExtendedMetadataPropertyNames();
      if (m_customPropertyNames != null)
      {
        m_tcProperties = new TCProperty[m_customPropertyNames.length];

        String objUid = m_attribute.getPomUID();
        if (objUid != null && !objUid.equals(""))
        {
          try
          {
            m_attrTCComponent = m_dictionaryContext.getClassificationService().getTCComponent(
                objUid);

            // Any exception in this loop leaves the remaining entries of m_tcProperties null and
            // skips building the panel. The error is only logged.
            for (int i = 0; i < m_customPropertyNames.length; i++)
            {

              m_tcProperties[i] = m_attrTCComponent.getTCProperty(m_customPropertyNames[i]);
              // Register the names of date typed properties once in the shared date attribute list
              if ((m_tcProperties[i].getPropertyDescriptor().getType() == TCProperty.PROP_date)
                  && (ICSAdminAttribute.m_dateAttributeNames.indexOf(m_tcProperties[i]
                      .getPropertyName()) == -1))
              {
                ICSAdminAttribute.m_dateAttributeNames.add(m_tcProperties[i].getPropertyName());
              }

            }
            // The renderer array taken from the new panel is what getModifiedProperties,
            // setEditable and the other loops read, so it has to be refreshed together with the
            // panel.
            m_propertyPanel = new PropertyPanelRenderer(m_tcProperties, true);
            m_propRendererArray = m_propertyPanel.getPropertyRendererArray();


          } catch (TCException e)
          {
            logger.error(e.getClass().getName(), e);
          } catch (Exception e)
          {
            logger.error(e.getClass().getName(), e);
          }
        }
      }

    }

    // Earlier children are removed before the panel is re-added. m_propertyPanel is not reset in
    // this method, so when no new panel is built, the one already held is shown again; callers
    // that need an empty view call resetMetadataPanel first.
    removeAll();
    setLayout(new BorderLayout());
    if (m_propertyPanel != null)
      add(BorderLayout.CENTER, m_propertyPanel);
  }


  /**
   * Gets all the modifications done for displayed attribute on UI
   *
   * @return HashMap
   * @throws Exception
   */

  public HashMap getModifiedProperties() throws Exception
  {

    // The result maps each saved property name to the SOA form produced by
    // SoaUtil.marshallTCProperty. Only renderers whose property is modifiable contribute.
    HashMap modifiedProperties = new HashMap();
    Vector propertyVector = new Vector();
    if (m_propRendererArray != null)
    {
      for (int i = 0; i < m_propRendererArray.length; i++)
      {

        if (m_propRendererArray[i] != null)
        {
          if (m_propRendererArray[i].isPropertyModifiable())
          {
            // A null editable value is saved as an empty string, and that property is still
            // reported as modified.
            Object value = m_propRendererArray[i].getEditableValue(false);
            if (value != null)
            {
              // String values may not contain a comma. For example, "a,b" throws a TCException
              // carrying the registry message. Renderers processed before it have already saved
              // their values, and m_editedPropertyNames keeps its previous contents because it is
              // only rebuilt after the loop.
              if (m_propRendererArray[i].getTCProperty().getPropertyType() == TCProperty.PROP_string
                  && value.toString().indexOf(",") != -1)
                throw new TCException(m_registry.getString("ExtendedMetadataInvalidCharacter.MSG"));
              else
                m_propRendererArray[i].saveValueData(value);
              propertyVector.addElement(m_propRendererArray[i].getTCProperty());

            }

            else
            {
              m_propRendererArray[i].saveValueData("");
              propertyVector.addElement(m_propRendererArray[i].getTCProperty());
            }
          }

        }
      }

      int nModProperties_S = propertyVector.size();
      // Rebuilt on each successful call, in renderer order, so getEditedPropertyNames matches the
      // keys of the map just returned.
      m_editedPropertyNames = new String[nModProperties_S];
      for (int i = 0; i < nModProperties_S; i++)
      {
        TCProperty tcProp = (TCProperty) propertyVector.elementAt(i);
        String propName = tcProp.getPropertyName();
        m_editedPropertyNames[i] = propName;
        modifiedProperties.put(propName, SoaUtil.marshallTCProperty(tcProp));
      }
    }
    return modifiedProperties;

  }

  /**
   * Gets array containing edited property names.
   *
   * @return String []
   */
  public String[] getEditedPropertyNames()
  {
    // Null until getModifiedProperties has run over a built renderer array, and again after close.
    return m_editedPropertyNames;
  }


  /**
   * Sets all the modifications done on Attribute/Characteristic Node to UI.
   *
   * @param attribute
   */

  public void setValuesinUI(ICSAdminAttribute attribute)
  {
    // The reset clears the old panel and both button maps before the new attribute is read, so
    // buttons from the previous attribute are not reused. setLatestUIFValues must follow
    // updateDisplay because it needs the rebuilt renderers; the panel always ends up read-only.
    resetMetadataPanel();
    m_attribute = attribute;
    m_extendedMetadataValues = m_attribute.getExtendedMetadataValues();
    updateDisplay();
    setLatestUIFValues();
    setEditable(false);
  }


  /**
   * Displays the L10N Buttons on New operation
   *
   */

  private void displayL10NButtonsOnNewMode()
  {
    // Used right after a rebuild, here and in modeChanged's branch for mode 8. Each button is
    // enabled from the text already in its renderer, not from the stored metadata values.
    if (m_propRendererArray != null)
    {
      for (int i = 0; i < m_propRendererArray.length; i++)
      {
        TCProperty tcProp = m_propRendererArray[i].getTCProperty();

        if (tcProp.isLocalizable())
        {
          JComponent propertyRenderer = m_propRendererArray[i].getPropertyRenderer();
          G4MLocalizeButton lButton = null;
          if (propertyRenderer instanceof JTextField)
          {
            lButton = new G4MLocalizeButton(m_adminContext,
                G4MLocalizePopupDialog.DICT_ATTR, (JTextField) propertyRenderer);
            // The layout constraint is built from the renderer index. For example, the first
            // property (i = 0) gets "1.3.left.top.preferred.preferred", which ties the button to
            // that property's entry in the panel.
            m_propertyPanel.getPropertyPanel().add((i + 1) + ".3.left.top.preferred.preferred",
                lButton);
            lButton.load(m_attrTCComponent, tcProp.getPropertyName());
            lButton.setPropertyValue(tcProp.getDisplayableValue());

            ((JTextField) propertyRenderer).getDocument().addDocumentListener(this);
            // The listener is registered before this check. Text that is empty or only whitespace
            // starts the button disabled, and the listener enables it once text is typed.
            if ((((JTextField) propertyRenderer).getText() == null)
                || ((((JTextField) propertyRenderer).getText() != null) && ((JTextField) propertyRenderer)
                    .getText().trim().equals("")))
              lButton.setEnabled(false);
          }

          else if (propertyRenderer instanceof JTextArea)
          {
            lButton = new G4MLocalizeButton(m_adminContext,
                G4MLocalizePopupDialog.DICT_ATTR, (JTextArea) propertyRenderer);
            m_propertyPanel.getPropertyPanel().add((i + 1) + ".3.left.top.preferred.preferred",
                lButton);
            lButton.load(m_attrTCComponent, tcProp.getPropertyName());
            lButton.setPropertyValue(tcProp.getDisplayableValue());
            ((JTextArea) propertyRenderer).getDocument().addDocumentListener(this);
            if ((((JTextArea) propertyRenderer).getText() == null)
                || ((((JTextArea) propertyRenderer).getText() != null) && ((JTextArea) propertyRenderer)
                    .getText().trim().equals("")))
              lButton.setEnabled(false);

          }

          // Renderers of other types get no button and are left out of both maps, so the document
          // listeners and the localized-value getters ignore them.
          if (lButton != null)
          {
            m_localizePropertyRendererComponents.put(propertyRenderer, lButton);
            m_localizeButtons.put(tcProp.getPropertyName(), lButton);

          }
        }
      }
      m_propertyPanel.revalidate();
      m_propertyPanel.repaint();
    }

  }


  /**
   * Updates the display according to UI mode(Loaded,Edit,New,Save)
   *
   * @param dictObject
   * @param mode
   */

  public void modeChanged(ICSAdminAttribute dictObject, int mode)
  {

    // Modes 1 and 2 make the panel read-only. Mode 4 adopts the passed attribute without
    // rebuilding. Mode 8 rebuilds the panel and its buttons. Any other value leaves editable set
    // to true.
    boolean editable = true;
    switch (mode)
    {

      case 1:

        editable = false;
        break;
      case 2:

        editable = false;
        break;
      case 4:

        this.m_attribute = dictObject;
        editable = true;
        break;
      case 8:

        updateDisplay();
        displayL10NButtonsOnNewMode();
        editable = true;
        break;
    }

    // Each existing localize button is told the same mode. Properties without a button are
    // skipped, and after close this loop cannot run because the name array is null.
    for (int i = 0; i < m_customPropertyNames.length; i++)
    {
      if (m_localizeButtons.containsKey(m_customPropertyNames[i]))
      {
        G4MLocalizeButton localizebtn = m_localizeButtons.get(m_customPropertyNames[i]);
        if (localizebtn != null)
          localizebtn.setMode(mode);
      }
    }

    setEditable(editable);
  }


  /**
   * Make the UI Editable
   *
   * @param editable
   *          indicates if to make editable or not
   */
  private void setEditable(boolean editable)
  {
    // Only modifiable properties are touched, so read-only ones keep their initial state. The
    // instanceof checks run in order, and the first matching renderer type decides which call is
    // used.
    if (m_propRendererArray != null)
    {
      for (int i = 0; i < m_propRendererArray.length; i++)
      {
        TCProperty tcProp = m_propRendererArray[i].getTCProperty();
        JComponent propertyRenderer = m_propRendererArray[i].getPropertyRenderer();
        if (tcProp.isModifiable())
        {

          // Text components are switched with setEditable rather than setEnabled, so their text
          // can still be selected while the panel is read-only.
          if (propertyRenderer instanceof JTextField)
            ((JTextField) propertyRenderer).setEditable(editable);
          else if (propertyRenderer instanceof JTextArea)
            ((JTextArea) propertyRenderer).setEditable(editable);
          else if (propertyRenderer instanceof DateComponent)
            ((DateComponent) propertyRenderer).setEnabled(editable);
          else if (propertyRenderer instanceof LOVDisplayer)
            ((LOVDisplayer) propertyRenderer).setEnabled(editable);
          else if (propertyRenderer instanceof ArrayPropertyRendererComponent)
          {
            ((ArrayPropertyRendererComponent) propertyRenderer).setModifiable(editable);
            ((ArrayPropertyRendererComponent) propertyRenderer).loadArrayValue();
          }
          else if (propertyRenderer instanceof ReferenceLink)
            ((ReferenceLink) propertyRenderer).setEnabled(editable);

          else if (propertyRenderer instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton) propertyRenderer).setEnabled(editable);
          else if (propertyRenderer instanceof JPanel)
          {
            // A panel renderer is switched by enabling or disabling each of its direct children,
            // not the panel itself.
            Component components[] = ((JPanel) propertyRenderer).getComponents();
            for (Component component : components)
            {
              if (component != null)
                component.setEnabled(editable);
            }
          }
          else
            propertyRenderer.setEnabled(editable);
        }
      }
    }


  }


  /**
   * Set the latest added UIF values on the UI
   *
   */
  private void setLatestUIFValues()
  {
    // Fills the rebuilt renderers with the values cached from the attribute, then attaches the
    // localize buttons, which are enabled only when the applied value is non-empty.
    if (m_propRendererArray != null)
    {
      for (int i = 0; i < m_propRendererArray.length; i++)
      {
        TCProperty tcProp = m_propRendererArray[i].getTCProperty();
        String uifValue = null;

        if (m_extendedMetadataValues != null
            && m_extendedMetadataValues.get(tcProp.getPropertyName()) != null)
        {
          // Stored values are applied only when the stored array has exactly one element. An array
          // property receives the whole array; a scalar property receives element 0.
          if (m_extendedMetadataValues.get(tcProp.getPropertyName()).length == 1)
          {
            if (tcProp.getPropertyDescriptor().isArray())
            {
              m_propRendererArray[i].setUIFValue(m_extendedMetadataValues.get(tcProp
                  .getPropertyName()));
            }

            else
            {
              uifValue = m_extendedMetadataValues.get(tcProp.getPropertyName())[0];
              m_propRendererArray[i].setUIFValue(uifValue);
            }

          }
        }

        if (tcProp.isLocalizable())
        {
          JComponent propertyRenderer = m_propRendererArray[i].getPropertyRenderer();
          G4MLocalizeButton lButton = null;
          // The limit stays 0 when the property has no descriptor. It is passed only to the
          // text-field button.
          int maxLength = 0;
          if (tcProp.getPropertyDescriptor() != null)
          {
            maxLength = tcProp.getPropertyDescriptor().getMaxStringLength();

          }
          if (propertyRenderer instanceof JTextField)
          {
            lButton = new G4MLocalizeButton(m_adminContext,
                G4MLocalizePopupDialog.DICT_ATTR, (JTextField) propertyRenderer, maxLength);
            m_propertyPanel.getPropertyPanel().add((i + 1) + ".3.left.top.preferred.preferred",
                lButton);
            lButton.load(m_attrTCComponent, tcProp.getPropertyName());
            lButton.setPropertyValue(tcProp.getDisplayableValue());


            ((JTextField) propertyRenderer).getDocument().addDocumentListener(this);
            // uifValue stays null for array properties and for properties with no stored value, so
            // their buttons start disabled even if the renderer shows text.
            if ((uifValue == null) || (uifValue != null && uifValue.equals("")))
              lButton.setEnabled(false);
            else
              lButton.setEnabled(true);
          }

          else if (propertyRenderer instanceof JTextArea)
          {
            lButton = new G4MLocalizeButton(m_adminContext,
                G4MLocalizePopupDialog.DICT_ATTR, (JTextArea) propertyRenderer);
            m_propertyPanel.getPropertyPanel().add((i + 1) + ".3.left.top.preferred.preferred",
                lButton);
            lButton.load(m_attrTCComponent, tcProp.getPropertyName());
            lButton.setPropertyValue(tcProp.getDisplayableValue());

            ((JTextArea) propertyRenderer).getDocument().addDocumentListener(this);
            if ((uifValue == null) || (uifValue != null && uifValue.equals("")))
              lButton.setEnabled(false);
            else
              lButton.setEnabled(true);

          }


          else if (propertyRenderer instanceof JLabel)
          {
            // A label renderer gets a button but no document listener, so its button state is
            // fixed by the stored value alone.
            lButton = new G4MLocalizeButton(m_adminContext,
                G4MLocalizePopupDialog.DICT_ATTR, (JLabel) propertyRenderer);
            m_propertyPanel.getPropertyPanel().add((i + 1) + ".3.left.top.preferred.preferred",
                lButton);
            lButton.load(m_attrTCComponent, tcProp.getPropertyName());
            lButton.setPropertyValue(tcProp.getDisplayableValue());

            if ((uifValue == null) || (uifValue != null && uifValue.equals("")))
              lButton.setEnabled(false);
            else
              lButton.setEnabled(true);
          }


          // Both maps are filled so that the getters can find a button by property name and the
          // document listeners can find it by renderer.
          if (lButton != null)
          {
            m_localizePropertyRendererComponents.put(propertyRenderer, lButton);
            m_localizeButtons.put(tcProp.getPropertyName(), lButton);
          }

          // updateUI runs once for each localizable property, after its button has been added.
          this.updateUI();

        }
      }
      m_propertyPanel.revalidate();
      m_propertyPanel.repaint();
    }
  }


  /**
   * Reset panel after dictionary deletion
   *
   */
  public void resetMetadataPanel()
  {
    // The TCComponent, the TCProperty array and any document listeners on the old renderers are
    // not touched here; close removes those listeners before calling this method.
    removeAll();
    m_propertyPanel = null;
    m_propRendererArray = null;
    // Both the name-keyed map and the renderer-keyed map are cleared.
    m_localizeButtons.clear();
    m_localizePropertyRendererComponents.clear();
  }

  /**
   * Free the resources so that the garbage collector can reclaim the memory
   */
  public void close()
  {

    // Listeners must be removed before resetMetadataPanel nulls the renderer array. The renderer
    // array and the metadata map may be unset when nothing was loaded.
    if (m_propRendererArray != null)
    for (int i = 0; i < m_propRendererArray.length; i++)
    {
      TCProperty tcProp = m_propRendererArray[i].getTCProperty();
      if (tcProp.isLocalizable())
      {
        JComponent propertyRenderer = m_propRendererArray[i].getPropertyRenderer();

        if (propertyRenderer instanceof JTextField)
          ((JTextField) propertyRenderer).getDocument().removeDocumentListener(this);
        else if (propertyRenderer instanceof JTextArea)
          ((JTextArea) propertyRenderer).getDocument().removeDocumentListener(this);
      }

    }
    // The renderer map is already cleared inside resetMetadataPanel, so clearing it again has no
    // further effect.
    resetMetadataPanel();
    m_localizePropertyRendererComponents.clear();
    // This clears the map obtained from the attribute, not a map this panel created itself.
    if (m_extendedMetadataValues != null)
      m_extendedMetadataValues.clear();
    m_editedPropertyNames = null;
    // After this, modeChanged, getNameValueLocaleStruct and getNameValueLocaleStructMap must not
    // be called, because each of them loops over this array.
    m_customPropertyNames = null;

    m_dictionaryContext = null;
    m_dictionaryPanel = null;
    m_attribute = null;
    m_adminContext = null;
    removeAll();
  }


  /**
   * Clear all UI values of Attribute Node
   */

  public void clearValues()
  {
    // Only modifiable properties are cleared, and only renderers of the listed types. Clearing a
    // text renderer fires removeUpdate, which disables its localize button.
    if (m_propRendererArray != null)
    {
      for (int i = 0; i < m_propRendererArray.length; i++)
      {
        TCProperty tcProp = m_propRendererArray[i].getTCProperty();
        JComponent propertyRenderer = m_propRendererArray[i].getPropertyRenderer();
        if (tcProp.isModifiable())
        {
          if (propertyRenderer instanceof JTextField)
            ((JTextField) propertyRenderer).setText("");
          else if (propertyRenderer instanceof JTextArea)
            ((JTextArea) propertyRenderer).setText("");
          else if (propertyRenderer instanceof DateComponent)
            ((DateComponent) propertyRenderer).getDateViewModel().setDate("");
          else if (propertyRenderer instanceof LOVDisplayer)
            ((LOVDisplayer) propertyRenderer).clearSelection();
          else if (propertyRenderer instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton) propertyRenderer).setText("");
        }
      }
    }
  }


  /**
   * Update the UI when Attribute is deleted
   */
  public void updateUIOnAttributeDeletion()
  {
    // Rebuilds from the current attribute and then blanks the modifiable fields, so the layout
    // remains while the values disappear.
    updateDisplay();
    clearValues();
  }


  /**
   * This method retrieves the localized values for the extended metadata attributes and their
   * future potential child nodes if any.
   *
   * @return NameValueLocaleStruct[] containing the Name-Value-Locale triplets.
   */
  public NameValueLocaleStruct[] getNameValueLocaleStruct()
  {
    // Works in two passes. The first gathers each property's non-empty struct array and sums their
    // lengths; the second copies them into one flat array in property-name order. For example,
    // with 2 structs for the first property and 3 for the second, the result has 5 entries, at
    // indexes 0 to 1 and 2 to 4.
    NameValueLocaleStruct[] localizePairs = null;
    ArrayList<Object> nameValueLocaleStructVec = new ArrayList<Object>();
    int totalSize = 0;
    for (int i = 0; i < m_customPropertyNames.length; i++)
    {
      if (m_localizeButtons.containsKey(m_customPropertyNames[i]))
      {
        localizePairs = m_localizeButtons.get(m_customPropertyNames[i]).getNameValueLocaleStruct();
        if (localizePairs != null && localizePairs.length > 0)
        {
          nameValueLocaleStructVec.add(localizePairs);
          totalSize = totalSize + localizePairs.length;
        }
      }
    }

    // When no button returns any struct, totalSize is 0 and an empty array is returned rather than
    // null.
    NameValueLocaleStruct[] totalNVLStructArray = new NameValueLocaleStruct[totalSize];
    int index = 0;
    for (int i = 0; i < nameValueLocaleStructVec.size(); i++)
    {
      NameValueLocaleStruct[] nvlStructArray = (NameValueLocaleStruct[]) nameValueLocaleStructVec
          .get(i);
      if (nvlStructArray.length > 0)
      {
        System.arraycopy(nvlStructArray, 0, totalNVLStructArray, index, nvlStructArray.length);
        index = index + nvlStructArray.length;
      }
    }
    return totalNVLStructArray;
  }


  /**
   * This method retrieves the localized values for the extended metadata attributes and their
   * future potential child nodes if any.
   *
   * @return HashMap containing the property name as key and the corresponding
   *         NameValueLocaleStruct[] as value.
   */
  public HashMap<String, NameValueLocaleStruct[]> getNameValueLocaleStructMap()
  {
    // Holds the same filtered data as getNameValueLocaleStruct, keyed by property name. Properties
    // whose button returns null or an empty array have no key at all.
    HashMap<String, NameValueLocaleStruct[]> nameValueLocaleStructMap = new HashMap<String, NameValueLocaleStruct[]>();
    for (int i = 0; i < m_customPropertyNames.length; i++)
    {
      if (m_localizeButtons.containsKey(m_customPropertyNames[i]))
      {

        NameValueLocaleStruct[] localizePairs = m_localizeButtons.get(m_customPropertyNames[i])
            .getNameValueLocaleStruct();

        if (localizePairs != null && localizePairs.length > 0)
        {
          nameValueLocaleStructMap.put(m_customPropertyNames[i], localizePairs);
        }

      }
    }

    return nameValueLocaleStructMap;
  }

  /**
   * Swing calls this for attribute changes to a document rather than text edits. Like
   * insertUpdate, it enables the button of whichever localizable renderer owns the changed
   * document.
   */
  public void changedUpdate(DocumentEvent event)
  {
    JComponent propRenderer;
    if (m_localizePropertyRendererComponents != null)
    {
      // Renderers are found by comparing documents by identity. The loop stops at the first match,
      // since each renderer has its own document.
      for (Iterator<JComponent> itr = m_localizePropertyRendererComponents.keySet().iterator(); itr
          .hasNext();)
      {
        propRenderer = itr.next();
        if (propRenderer instanceof JTextField)
        {
          if (((JTextField) propRenderer).getDocument() == event.getDocument())
          {
            if (m_localizePropertyRendererComponents.get(propRenderer) != null)
            {
              m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(true);

            }

            break;
          }
        }

        else if (propRenderer instanceof JTextArea)
        {
          if (((JTextArea) propRenderer).getDocument() == event.getDocument())
          {
            if (m_localizePropertyRendererComponents.get(propRenderer) != null)
            {
              m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(true);

            }

            break;
          }
        }
      }
    }

  }


  /**
   * Any insertion means the text is now non-empty, so the matching button is always enabled
   * without reading the text.
   */
  public void insertUpdate(DocumentEvent event)
  {
    JComponent propRenderer;

    if (m_localizePropertyRendererComponents != null)
    {
      for (Iterator<JComponent> itr = m_localizePropertyRendererComponents.keySet().iterator(); itr
          .hasNext();)
      {
        propRenderer = itr.next();
        if (propRenderer instanceof JTextField)
        {
          if (((JTextField) propRenderer).getDocument() == event.getDocument())
          {
            if (m_localizePropertyRendererComponents.get(propRenderer) != null)
            {
              m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(true);

            }

            break;
          }
        }

        else if (propRenderer instanceof JTextArea)
        {
          if (((JTextArea) propRenderer).getDocument() == event.getDocument())
          {
            if (m_localizePropertyRendererComponents.get(propRenderer) != null)
            {
              m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(true);

            }

            break;
          }
        }
      }
    }

  }


  /**
   * After a removal the remaining text decides the state. For example, deleting the last character
   * of "x" leaves "", which disables the button, while deleting one character of "xy" keeps it
   * enabled.
   */
  public void removeUpdate(DocumentEvent event)
  {
    JComponent propRenderer;
    String value = null;
    if (m_localizePropertyRendererComponents != null)
    {
      for (Iterator<JComponent> itr = m_localizePropertyRendererComponents.keySet().iterator(); itr
          .hasNext();)
      {
        propRenderer = itr.next();

        if (propRenderer instanceof JTextField)
        {
          if (((JTextField) propRenderer).getDocument() == event.getDocument())
          {
            if (m_localizePropertyRendererComponents.get(propRenderer) != null)
            {
              // Whitespace-only text counts as non-empty here, unlike the trimmed check used when
              // buttons are first created for a new attribute.
              value = ((JTextField) propRenderer).getText();
              if ((value == null) || (value != null && value.equals("")))
                m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(false);

              else
                m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(true);
            }

            break;
          }
        }

        else if (propRenderer instanceof JTextArea)
        {
          if (((JTextArea) propRenderer).getDocument() == event.getDocument())
          {
            if (m_localizePropertyRendererComponents.get(propRenderer) != null)
            {
              value = ((JTextArea) propRenderer).getText();
              if ((value == null) || (value != null && value.equals("")))
                m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(false);
              else
                m_localizePropertyRendererComponents.get(propRenderer).setLButtonEnabled(true);
            }

            break;
          }
        }
      }

    }

  }


}
