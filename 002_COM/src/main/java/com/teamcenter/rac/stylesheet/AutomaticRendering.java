/*
 * Builds a Swing panel that shows and edits the properties of a Teamcenter component or component
 * type, picking a widget for each property automatically. Construction, or a later loadPage, runs
 * initRendering, which settles whether the object is shown as a form, after which loadRendering
 * gathers and orders the property descriptors, fetches values, fills the required and enabled
 * tables and lays widgets out through buildAutoRendering. The finished panel is wrapped in a
 * PropertyBeanContainer that handles saving, modification checks and read-only state, and most
 * public methods forward to it and do nothing while it is null. Forms whose data is not stored as
 * POM properties skip saving and modification checks. With conditional-field customization on,
 * widgets are also registered in formMap and reverseFormMap for the controller.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.IEditableSwingComp;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.conditionalproperties.ConditionalPropertiesFocusListener;
import com.teamcenter.rac.conditionalproperties.FormBehaviorImplementation;
import com.teamcenter.rac.conditionalproperties.FormFieldManager;
import com.teamcenter.rac.conditionalproperties.WidgetTypeAdapter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOPLineType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVariantOptionRevisionType;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.InterfacePagePanel;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AutomaticRendering
  extends AbstractRendering
  implements InterfacePagePanel
{
  /**
   * Values fetched for the rendered properties; when the form branch of loadRendering fills it,
   * the later call to getProperties is skipped.
   */
  protected TCProperty[] properties;
  protected PropertyPanelRenderer panelRenderer;
  protected PropertyBeanContainer beanContainer;
  protected JPanel formPanel;
  /**
   * True only while the object is a form type being rendered as a form; initRendering forces it to
   * false for any other type.
   */
  protected boolean showFormFlag = true;
  /**
   * False for a form type whose definition has a display file but no definition class; together
   * with showFormFlag it turns saving, savability and modification checks into no-ops.
   */
  protected boolean pomStoreForm = true;
  /**
   * Controls whether the constructors render right away and whether loadRendering creates the bean
   * container and page bar; when false, loadPage does that work later.
   */
  protected boolean addToPageBarFlag = true;
  /**
   * Set at the end of loadRendering to the inverse of the error flag and reported by isPageLoaded;
   * the early return for a form with no descriptors leaves it unchanged.
   */
  protected boolean m_isLoaded = false;
  /**
   * Property name to mandatory flag, filled from the viewer preference; loadRendering may replace
   * it with null when it ends up empty.
   */
  protected Map<String, Boolean> requiredTable = new HashMap();
  /**
   * Property name to editable flag; loadRendering may null it and then rebuild it from the fetched
   * properties, and buildAutoRendering forces some names to false.
   */
  protected Map<String, Boolean> enabledTable = new HashMap();
  protected Map<String, TCProperty> propTable;
  public static final String TC_DISPLAY_REAL_PROP_NAME = "TC_display_real_prop_names";
  public static final String DISPLAY_REAL_PROP_NAME = "1";
  public static final String DISPLAY_DISPLAYABLE_PROP_NAME = "0";
  public static final String PRIMARY_OBJECT = "primary_object";
  public static final String SECONDARY_OBJECT = "secondary_object";
  public static final String RELATION_TYPE = "relation_type";
  public static final String CREATE_CONTEXT = "Create_Context";
  private FormBehaviorImplementation controller;
  /**
   * Property name to adapter for conditional-field behaviour; cleared and refilled whenever
   * widgets are rebuilt.
   */
  private final HashMap<String, WidgetTypeAdapter> formMap = new HashMap();
  /**
   * Inverse of formMap, from widget back to property name, kept in step with it during
   * registration.
   */
  private final HashMap<InterfacePropertyComponent, String> reverseFormMap = new HashMap();
  private ConditionalPropertiesFocusListener focusListener;
  /**
   * Render option passed unchanged to XMLRendering when default rendering hints are resolved; the
   * constructors without the argument keep 1.
   */
  private int lButtonRender = 1;
  
  /**
   * Renders the component at once, shown as a form when it is one.
   */
  public AutomaticRendering(TCComponent component)
    throws Exception
  {
    this(component, Boolean.valueOf(true));
  }
  
  public AutomaticRendering(TCComponent component, Boolean showForm)
    throws Exception
  {
    this(component, showForm, Boolean.valueOf(true));
  }
  
  /**
   * Same as the two-flag form but with a render option for XMLRendering; always adds the page bar.
   */
  public AutomaticRendering(TCComponent component, Boolean showForm, int lButtonRender)
    throws Exception
  {
    this(component, showForm, Boolean.valueOf(true), lButtonRender);
  }
  
  /**
   * Stores the flags before initRendering, because loadRendering reads both; with addToPageBar
   * false the panel stays empty until loadPage is called.
   */
  public AutomaticRendering(TCComponent component, Boolean showForm, Boolean addToPageBar)
    throws Exception
  {
    super(component);
    this.showFormFlag = showForm.booleanValue();
    this.addToPageBarFlag = addToPageBar.booleanValue();
    if (this.addToPageBarFlag) {
      initRendering();
    }
  }
  
  public AutomaticRendering(TCComponent component, Boolean showForm, Boolean addToPageBar, int lButtonRender)
    throws Exception
  {
    super(component);
    this.showFormFlag = showForm.booleanValue();
    this.addToPageBarFlag = addToPageBar.booleanValue();
    this.lButtonRender = lButtonRender;
    if (this.addToPageBarFlag) {
      initRendering();
    }
  }
  
  /**
   * Type-only constructors render a blank rendering of the type; no component means no property
   * values are fetched and the bean container is built from the type.
   */
  public AutomaticRendering(TCComponentType type)
    throws Exception
  {
    this(type, Boolean.valueOf(true));
  }
  
  public AutomaticRendering(TCComponentType type, Boolean showForm, int lButtonRender)
    throws Exception
  {
    this(type, showForm, Boolean.valueOf(true), lButtonRender);
  }
  
  public AutomaticRendering(TCComponentType type, Boolean showForm, Boolean addToPageBar, int lButtonRender)
    throws Exception
  {
    super(type);
    this.showFormFlag = showForm.booleanValue();
    this.addToPageBarFlag = addToPageBar.booleanValue();
    this.lButtonRender = lButtonRender;
    if (this.addToPageBarFlag) {
      initRendering();
    }
  }
  
  public AutomaticRendering(TCComponentType type, Boolean showForm)
    throws Exception
  {
    this(type, showForm, Boolean.valueOf(true));
  }
  
  public AutomaticRendering(TCComponentType type, Boolean showForm, Boolean addToPageBar)
    throws Exception
  {
    super(type);
    this.showFormFlag = showForm.booleanValue();
    this.addToPageBarFlag = addToPageBar.booleanValue();
    if (this.addToPageBarFlag) {
      initRendering();
    }
  }
  
  /**
   * Sets a transparent vertical layout, resolves the form decision and then loads; called by the
   * constructors and again by loadPage.
   */
  public void initRendering()
    throws Exception
  {
    setLayout(new VerticalLayout(5, 5, 5, 5, 5));
    setOpaque(false);
    // checkPomStoreForm must run before loadRendering, since the later save and modification paths
    // depend on pomStoreForm.
    if ((this.showFormFlag) && ((getTypeComponent() instanceof TCComponentFormType))) {
      checkPomStoreForm();
    } else {
      this.showFormFlag = false;
    }
    loadRendering();
  }
  
  /**
   * Separate path for forms that uses a PropertyPanelRenderer with per-property primary and
   * required arrays; no bean container is created, so forwarding methods do nothing here.
   */
  public AutomaticRendering(TCComponentForm form, boolean[] primary, boolean[] required)
    throws Exception
  {
    super(form);
    setLayout(new VerticalLayout());
    checkPomStoreForm();
    loadForm(primary, required);
  }
  
  /**
   * Takes effect only on the next initRendering or loadRendering call.
   */
  public void setShowFormFlag(boolean showFormFlag)
  {
    this.showFormFlag = showFormFlag;
  }
  
  /**
   * Resolves the descriptor list, fetches values, builds tables and widgets, and then wraps them;
   * failures after the descriptor step are logged and set the error flag instead of being thrown.
   */
  public void loadRendering()
    throws TCException
  {
    setErrorFlag(false);
    TCComponent component = getComponent();
    TCComponentType typeComponent = getTypeComponent();
    // Without both a component and a type nothing is loaded and m_isLoaded stays unchanged.
    if ((component != null) && (typeComponent != null))
    {
      List<TCPropertyDescriptor> descList = null;
      if (Debug.isOn("stylesheet,form,property,properties")) {
        Debug.println("AutomaticRendering: comp=" + component + " type=" + typeComponent + " showForm=" + this.showFormFlag + " pomStoreForm=" + this.pomStoreForm);
      }
      final Registry registry = Registry.getRegistry(this);
      // Read once here and used both to sort by real or display name and to pick label text
      // further on.
      String pref = getDisplayPref(typeComponent.getSession());
      List<TCPropertyDescriptor> orderedDescList = new ArrayList();
      if ((this.showFormFlag) && ((typeComponent instanceof TCComponentFormType)))
      {
        TCComponentForm form = (TCComponentForm)component;
        Object clientObject = form.getClientObject();
        // A form in create context is empty, so its descriptors come from the form type instead of
        // from stored properties.
        if ((clientObject != null) && (clientObject.toString().equals("Create_Context")))
        {
          descList = ((TCComponentFormType)typeComponent).getFormPropertyDescriptors();
        }
        else
        {
          // Sets this.properties too, so the fetch near the end of this method is skipped for
          // ordinary forms.
          this.properties = form.getFormTCProperties();
          if ((this.properties != null) && (this.properties.length > 0))
          {
            descList = new ArrayList(this.properties.length);
            for (int i = 0; i < this.properties.length; i++) {
              descList.add(this.properties[i].getPropertyDescriptor());
            }
          }
        }
        // With no descriptors, an explanatory label is shown instead of widgets; the message
        // depends on whether the form definition names a display file, a class, or both are
        // missing.
        if ((descList == null) || (descList.isEmpty()))
        {
          String msg = "";
          try
          {
            TCComponentFormType formType = (TCComponentFormType)typeComponent;
            TCComponentFormType.FormDefinitionInfo info = formType.getFormDefinitionInfo(formType);
            String definitionClassName = info.getDefinitionClassName();
            String displayFileName = info.getDisplayFileName();
            if (((definitionClassName == null) || (definitionClassName.length() <= 0)) && (displayFileName != null) && (displayFileName.length() > 0)) {
              msg = registry.getString("noFileFormPropInfo.LABEL");
            } else if (((definitionClassName == null) || (definitionClassName.length() <= 0)) && ((displayFileName == null) || (displayFileName.length() <= 0))) {
              msg = registry.getString("noClassFormPropInfo.LABEL");
            } else {
              msg = registry.getString("noPropInfo.LABEL");
            }
          }
          catch (TCException e)
          {
            MessageBox.post(e);
            msg = registry.getString("noPropInfo.LABEL");
          }
          final String msg2 = msg;
          // The label is added on the event thread after this method has returned, which marks the
          // rendering as failed.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              JLabel label = new JLabel(msg2, registry.getImageIcon("info.ICON"), 2);
              
              label.setForeground(Color.BLUE);
              AutomaticRendering.this.add("unbound.bind.left.top", label);
            }
          });
          this.errorFlag = true;
          return;
        }
        // Reorders descList in place by the viewer preference and fills requiredTable and
        // enabledTable from its flags.
        askRequiredEnabled(typeComponent.getSession(), typeComponent.getTypeName(), descList, this.requiredTable);
        // Emptied tables become null, which the bean container constructors receive as is, unless
        // the block below rebuilds enabledTable.
        if ((this.requiredTable == null) || (this.requiredTable.isEmpty())) {
          this.requiredTable = null;
        }
        if ((this.enabledTable == null) || (this.enabledTable.isEmpty())) {
          this.enabledTable = null;
        }
        orderedDescList = descList;
      }
      else
      {
        // Non-form path: relation properties first in their original order, then all others sorted
        // by the display preference.
        List<TCPropertyDescriptor> list = getDisplayablePropDesc(typeComponent);
        int idx;
        for (idx = 0; idx < list.size(); idx++)
        {
          String name = list.get(idx).getName();
          if ((name.equals("primary_object")) || (name.equals("secondary_object")) || (name.equals("relation_type"))) {
            orderedDescList.add(list.get(idx));
          }
        }
        // sortByName sorts the same list in place and returns it, so list and sortedList are one
        // object; the relation names were copied out before the sort changed their order.
        List<TCPropertyDescriptor> sortedList = sortByName(list, pref);
        for (idx = 0; idx < sortedList.size(); idx++)
        {
          String name = sortedList.get(idx).getName();
          if ((!name.equals("primary_object")) && (!name.equals("secondary_object")) && (!name.equals("relation_type"))) {
            orderedDescList.add(sortedList.get(idx));
          }
        }
        // BOP line types drop the loop-predecessor property from the rendering.
        if ((typeComponent instanceof TCComponentBOPLineType))
        {
          List<TCPropertyDescriptor> descListClean = new ArrayList();
          for (TCPropertyDescriptor desc : orderedDescList) {
            if (!"bl_me_has_loop_predecessor".equals(desc.getName())) {
              descListClean.add(desc);
            }
          }
          orderedDescList = descListClean;
        }
        // A deleted object still renders, but the user is warned; the message is shown
        // synchronously, running directly on the event thread or through invokeAndWait otherwise.
        if (((component instanceof TCComponentWolfObject)) && 
          (((TCComponentWolfObject)component).isDeleteStatus()))
        {
          Runnable messageRunnable = new Runnable()
          {
            public void run()
            {
              MessageBox.post(registry.getString("wolfObjectDelete.MSG"), registry.getString("message.TITLE"), 2);
            }
          };
          if (SwingUtilities.isEventDispatchThread()) {
            messageRunnable.run();
          } else {
            try
            {
              SwingUtilities.invokeAndWait(messageRunnable);
            }
            catch (Exception e)
            {
              Logger.getLogger(AutomaticRendering.class).error(e.getLocalizedMessage(), e);
            }
          }
        }
      }
      List<TCPropertyDescriptor> preferredDescList = orderedDescList;
      try
      {
        if (component != null)
        {
          if (this.properties == null) {
            this.properties = getProperties(component, preferredDescList);
          }
          // propTable maps each fetched property by name; null entries in the fetched array are
          // skipped.
          if ((this.properties != null) && (this.properties.length > 0))
          {
            this.propTable = new HashMap();
            if (this.enabledTable == null) {
              this.enabledTable = new HashMap();
            }
            // A property is editable only when it is modifiable, enabled and the rendering itself
            // is modifiable; these puts replace any value askRequiredEnabled stored under the same
            // name.
            for (TCProperty tcProp : this.properties) {
              if (tcProp != null)
              {
                this.propTable.put(tcProp.getPropertyName(), tcProp);
                if (!tcProp.isModifiable()) {
                  this.enabledTable.put(tcProp.getPropertyName(), Boolean.valueOf(false));
                } else {
                  this.enabledTable.put(tcProp.getPropertyName(), Boolean.valueOf((tcProp.isEnabled()) && (isModifiable())));
                }
              }
            }
          }
        }
        // Preference value 1 means show real property names, so labels get displayableName false;
        // any other value, including the default 0, shows display names.
        boolean displayName = true;
        if (pref.equals("1")) {
          displayName = false;
        }
        this.formPanel = buildAutoRendering(preferredDescList, displayName);
        // Scrolls the enclosing view to keep focused child widgets visible.
        new AutomaticScroller().autoScrollToChildren(this.formPanel);
        // The bean container is only built here when the page bar is wanted; the container gets
        // the component when one exists and the type otherwise.
        if ((component != null) && (this.addToPageBarFlag))
        {
          if (this.propTable != null) {
            this.beanContainer = new PropertyBeanContainer(this.formPanel, component, this.propTable, this.requiredTable, this.enabledTable);
          } else {
            this.beanContainer = new PropertyBeanContainer(this.formPanel, component, this.requiredTable, this.enabledTable);
          }
        }
        else if (this.addToPageBarFlag) {
          this.beanContainer = new PropertyBeanContainer(this.formPanel, typeComponent, this.requiredTable, this.enabledTable);
        }
        if (this.beanContainer != null)
        {
          add("unbound.bind.left.center", this.beanContainer);
          handleCustomizations();
        }
        else if (FormFieldManager.isCustomizationEnabled())
        {
          registerStatus();
        }
      }
      catch (Exception ex)
      {
        setErrorFlag(true);
        Logger.getLogger(AutomaticRendering.class).error(ex.getLocalizedMessage(), ex);
        if (Debug.isOn("stylesheet,form,property,properties")) {
          Debug.printStackTrace(ex);
        }
      }
      // Applied after any failure too, so a non-modifiable rendering is read-only even when
      // loading broke part way.
      if (!isModifiable()) {
        setRenderingReadOnly();
      }
      // Conditional behaviour is switched on only when buildAutoRendering registered at least one
      // widget.
      if ((FormFieldManager.isCustomizationEnabled()) && (!this.formMap.isEmpty()))
      {
        this.controller.formInitiated();
        setConditionalFieldBehaviorEnabled(true);
        if (this.beanContainer != null) {
          this.beanContainer.setConditionalFieldBehaviorEnabled(true);
        }
      }
      this.m_isLoaded = !getErrorFlag();
    }
  }
  
  /**
   * Overridable source of descriptors for non-form rendering; by default every displayable
   * descriptor of the type.
   */
  protected List<TCPropertyDescriptor> getDisplayablePropDesc(TCComponentType typeComponent)
  {
    return typeComponent.getDisplayablePropertyDescriptors();
  }
  
  /**
   * Copies the starting mandatory and enabled flags of each name in enabledTable onto its adapter,
   * skipping names without an adapter or without a flag.
   */
  private void registerStatus()
  {
    Set<String> keys = this.enabledTable.keySet();
    for (String key : keys)
    {
      Boolean mandatory = this.requiredTable.get(key);
      Boolean enabled = this.enabledTable.get(key);
      if ((mandatory != null) && (this.formMap.get(key) != null)) {
        this.formMap.get(key).setOriginallyMandatory(mandatory);
      }
      if ((enabled != null) && (this.formMap.get(key) != null)) {
        this.formMap.get(key).setOriginallyEnabled(enabled);
      }
    }
  }
  
  /**
   * Returns early unless customization is on, a controller and focus listener are set and the
   * container has widgets; otherwise rebuilds both maps from the container's widgets.
   */
  private final void handleCustomizations()
  {
    if ((!FormFieldManager.isCustomizationEnabled()) || (this.controller == null) || (this.beanContainer.getPropertyWidgets().isEmpty()) || (this.focusListener == null)) {
      return;
    }
    this.formMap.clear();
    this.reverseFormMap.clear();
    FormFieldManager.configureConditionalPropertyFields(this.controller, this.beanContainer, getTypeComponent(), this.reverseFormMap, this.formMap, this.focusListener);
    
    setConditionalFieldBehaviorEnabled(true);
  }
  
  /**
   * Fetches the values for every descriptor in one call, in descriptor order; returns null for a
   * null component, an empty list or a failed fetch, which is logged only when debugging.
   */
  protected TCProperty[] getProperties(TCComponent component, List<TCPropertyDescriptor> preferredDescList)
  {
    if ((component != null) && (preferredDescList != null) && (!preferredDescList.isEmpty()))
    {
      List<String> propNames = new ArrayList();
      for (TCPropertyDescriptor desc : preferredDescList) {
        propNames.add(desc.getName());
      }
      TCProperty[] props = null;
      try
      {
        props = component.getTCProperties(propNames.toArray(new String[propNames.size()]));
      }
      catch (TCException tce)
      {
        if (Debug.isOn("stylesheet,form,property,properties")) {
          Debug.printStackTrace(tce);
        }
      }
      return props;
    }
    return null;
  }
  
  public void saveRendering()
  {
    saveRendering(null);
  }
  
  public void saveRendering(InterfaceAIFOperationListener listener)
  {
    saveRenderingConditional(listener, false);
  }
  
  /**
   * Clears any earlier error first, then copies the container's error flag and exception back so
   * callers read the outcome from this rendering.
   */
  private void saveRenderingConditional(InterfaceAIFOperationListener listener, boolean conditionallyEvaluateMandatory)
  {
    if (getErrorFlag()) {
      setErrorFlag(false);
    }
    // A form that is not stored as POM properties is never saved from here.
    if ((this.showFormFlag) && (!this.pomStoreForm)) {
      return;
    }
    if (this.beanContainer != null)
    {
      // The flag chooses saveRenderingAll, which gets no listener, over saveRendering with the
      // listener.
      if (conditionallyEvaluateMandatory) {
        this.beanContainer.saveRenderingAll();
      } else {
        this.beanContainer.saveRendering(listener);
      }
      setErrorFlag(this.beanContainer.getErrorFlag());
      this.m_tcEx = this.beanContainer.getTcEx();
    }
  }
  
  public void saveRenderingAll()
  {
    saveRenderingConditional(null, true);
  }
  
  public boolean isObjectSavable()
  {
    return isObjectSavable(false);
  }
  
  /**
   * False when there is no container or the form is not POM-stored; otherwise the container's
   * required-field check decides, optionally reporting the error.
   */
  public boolean isObjectSavable(boolean raiseError)
  {
    if (((this.showFormFlag) && (!this.pomStoreForm)) || (this.beanContainer == null)) {
      return false;
    }
    return checkRequiredRaiseError(raiseError, this.beanContainer);
  }
  
  public boolean isObjectPerformable()
  {
    return isObjectPerformable(false);
  }
  
  /**
   * Differs from isObjectSavable only when there is nothing to save: a missing container or
   * non-POM form counts as performable and returns true.
   */
  public boolean isObjectPerformable(boolean raiseError)
  {
    boolean superCheck = isObjectSavable(raiseError);
    if ((!superCheck) && (((this.showFormFlag) && (!this.pomStoreForm)) || (this.beanContainer == null))) {
      return true;
    }
    return superCheck;
  }
  
  public void setValues(String[] props, Object[] values)
  {
    if (this.beanContainer != null) {
      this.beanContainer.setValues(props, values);
    }
  }
  
  /**
   * Falls back to 0, meaning display names, when the preference is not set.
   */
  private String getDisplayPref(TCSession tcSession)
  {
    TCPreferenceService prefService = tcSession.getPreferenceService();
    String displayRealPropNames = prefService.getStringValue("TC_display_real_prop_names");
    if (displayRealPropNames != null) {
      return displayRealPropNames;
    }
    return "0";
  }
  
  /**
   * Reads the preference named from the type name plus _viewerprops, whose entries take the form
   * name, M-flag, E-flag; M marks the property mandatory and anything other than E marks it not
   * editable.
   */
  private void askRequiredEnabled(TCSession tcSession, String className, List<TCPropertyDescriptor> propDescs, Map<String, Boolean> mandatoryPropsTable)
  {
    if ((propDescs == null) || (propDescs.isEmpty())) {
      return;
    }
    // Properties listed in the preference are moved to the front, in preference order
    int index = 0;
    try
    {
      String prefName = className + "_" + "viewerprops";
      TCPreferenceService prefService = tcSession.getPreferenceService();
      String[] values = prefService.getStringValues(prefName);
      if (Debug.isOn("stylesheet,form,property,properties")) {
        Debug.println("askRequiredEnabled: " + prefName + " values = " + (values != null ? values.length : 0));
      }
      if ((values != null) && (values.length > 0))
      {
        // Example: descriptors a, b, c, d with entries c,M,E then a,O,R: c swaps into slot 0
        // giving c, b, a, d and is marked mandatory; a then swaps from slot 2 into slot 1 giving
        // c, a, b, d and is marked not editable.
        for (String value : values)
        {
          String propName = null;
          boolean mandatoryProp = false;
          boolean editProp = true;
          try
          {
            // An entry with fewer than three comma-separated tokens throws, and the catch resets
            // propName so the entry is skipped; only the flags are trimmed, not the name.
            StringTokenizer st = new StringTokenizer(value, ",");
            propName = st.nextToken();
            mandatoryProp = st.nextToken().trim().equals("M");
            editProp = st.nextToken().trim().equals("E");
          }
          catch (Exception ex)
          {
            propName = null;
            mandatoryProp = false;
            editProp = true;
          }
          if (propName != null)
          {
            // Names absent from the descriptor list are ignored and do not advance the placement
            // index.
            for (int k = 0; k < propDescs.size(); k++) {
              if (propName.equals(propDescs.get(k).getName()))
              {
                TCPropertyDescriptor temp = propDescs.get(index);
                
                propDescs.set(index, propDescs.get(k));
                
                propDescs.set(k, temp);
                if (mandatoryProp) {
                  mandatoryPropsTable.put(propName, Boolean.valueOf(mandatoryProp));
                }
                if (!editProp) {
                  this.enabledTable.put(propName, Boolean.valueOf(editProp));
                }
                index++;
                break;
              }
            }
          }
        }
      }
      else
      {
        sortByName(propDescs, getDisplayPref(tcSession));
      }
      if (Debug.isOn("stylesheet,form,property,properties"))
      {
        Set<Map.Entry<String, Boolean>> entries = null;
        if (!mandatoryPropsTable.isEmpty())
        {
          Debug.println("askRequiredEnabled - required: ");
          entries = mandatoryPropsTable.entrySet();
          for (Map.Entry<String, Boolean> entry : entries) {
            Debug.println("    " + entry.getKey() + " " + entry.getValue().booleanValue());
          }
        }
        if (!this.enabledTable.isEmpty())
        {
          Debug.println("askRequiredEnabled - enabled: ");
          entries = this.enabledTable.entrySet();
          for (Map.Entry<String, Boolean> entry : entries) {
            Debug.println("    " + entry.getKey() + " " + entry.getValue().booleanValue());
          }
        }
      }
    }
    catch (Exception ex) {}
  }
  
  /**
   * Sorts the list in place and returns the same list; preference 1 compares real names, anything
   * else compares display names, using String ordering, so for example Zeta sorts before alpha.
   */
  private List<TCPropertyDescriptor> sortByName(List<TCPropertyDescriptor> list, final String pref)
  {
    Collections.sort(list, new Comparator<TCPropertyDescriptor>()
    {
      public int compare(TCPropertyDescriptor o1, TCPropertyDescriptor o2)
      {
        String nameOne = null;
        String nameTwo = null;
        if (pref.equals("1"))
        {
          nameOne = o1.getName();
          nameTwo = o2.getName();
        }
        else
        {
          nameOne = o1.getDisplayName();
          nameTwo = o2.getDisplayName();
        }
        return nameOne.compareTo(nameTwo);
      }
    });
    return list;
  }
  
  /**
   * For a form instance the form itself answers; for a form type a definition with a display file
   * but no class means not POM-stored, and a lookup failure assumes POM-stored.
   */
  private void checkPomStoreForm()
  {
    TCComponentType compType = getTypeComponent();
    TCComponent comp = getComponent();
    if ((comp != null) && ((comp instanceof TCComponentForm))) {
      this.pomStoreForm = ((TCComponentForm)comp).checkPomStoreForm();
    } else if ((compType instanceof TCComponentFormType)) {
      try
      {
        TCComponentFormType formType = (TCComponentFormType)compType;
        TCComponentFormType.FormDefinitionInfo info = formType.getFormDefinitionInfo(formType);
        String definitionClassName = info.getDefinitionClassName();
        String displayFileName = info.getDisplayFileName();
        if (((definitionClassName == null) || (definitionClassName.length() <= 0)) && (displayFileName != null) && (displayFileName.length() > 0)) {
          this.pomStoreForm = false;
        } else {
          this.pomStoreForm = true;
        }
      }
      catch (TCException e)
      {
        this.pomStoreForm = true;
      }
    }
  }
  
  /**
   * False when there is no container or the form is not POM-stored; otherwise the container
   * decides.
   */
  public boolean isRenderingModified()
  {
    if (((this.showFormFlag) && (!this.pomStoreForm)) || (this.beanContainer == null)) {
      return false;
    }
    return this.beanContainer.isRenderingModified();
  }
  
  /**
   * Returns null when nothing is modified; otherwise the container's map of modified values.
   */
  public Map getRenderingModified()
  {
    Map returnMap = null;
    if (isRenderingModified()) {
      returnMap = this.beanContainer.getRenderingModified();
    }
    return returnMap;
  }
  
  public Map getRenderingModifiedNoSave()
  {
    Map returnMap = null;
    if (isRenderingModified()) {
      returnMap = this.beanContainer.getRenderingModifiedNoSave();
    }
    return returnMap;
  }
  
  public void setExploreComponentContexts(AIFComponentContext[] contexts)
  {
    if (this.beanContainer != null) {
      this.beanContainer.setExploreComponentContexts(contexts);
    }
  }
  
  /**
   * Falls back to the contexts held by the base class when there is no container.
   */
  public AIFComponentContext[] getExploreComponentContexts()
  {
    if (this.beanContainer != null) {
      return this.beanContainer.getExploreComponentContexts();
    }
    return this.exploreContexts;
  }
  
  public JPanel getFormPanel()
  {
    return this.formPanel;
  }
  
  public PropertyBeanContainer getBeanContainer()
  {
    return this.beanContainer;
  }
  
  /**
   * Keeps the base flag and the container in step; a container created later does not receive this
   * value from here.
   */
  public void setModifiable(boolean modifiable)
  {
    super.setModifiable(modifiable);
    if (this.beanContainer != null) {
      this.beanContainer.setModifiable(modifiable);
    }
  }
  
  public void setPagePanelVisible(boolean barsVisible)
  {
    setPagePanelVisible(this, barsVisible);
  }
  
  /**
   * Walks the component tree depth first, toggling every PageBar found; it does not look inside a
   * PageBar.
   */
  private void setPagePanelVisible(Container c, boolean barsVisible)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      Component component = c.getComponent(i);
      if ((component instanceof PageBar)) {
        ((PageBar)component).setVisible(barsVisible);
      } else if ((component instanceof Container)) {
        setPagePanelVisible((Container)component, barsVisible);
      }
    }
  }
  
  public void setRefreshAfterSaveFlag(boolean refreshAfterSaveEnabled)
  {
    super.setRefreshAfterSaveFlag(refreshAfterSaveEnabled);
    if (this.beanContainer != null) {
      this.beanContainer.setRefreshAfterSaveFlag(refreshAfterSaveEnabled);
    }
  }
  
  /**
   * Used by the primary and required constructor; a POM-stored form renders its properties with
   * those arrays, any other form falls back to all its file form properties.
   */
  public void loadForm(boolean[] primary, boolean[] required)
    throws TCException
  {
    TCComponentForm form = (TCComponentForm)getComponent();
    if (this.pomStoreForm)
    {
      try
      {
        this.properties = form.getFormTCProperties();
      }
      catch (TCException ex)
      {
        throw ex;
      }
      this.panelRenderer = new PropertyPanelRenderer(this.properties, primary, required, form);
      
      this.errorFlag = this.panelRenderer.getErrorFlag();
      add("Center", this.panelRenderer);
    }
    else
    {
      loadFileForm(form);
    }
  }
  
  /**
   * Copies the form properties into a TCProperty array for the renderer; primary and required
   * flags are not applied on this path.
   */
  private void loadFileForm(TCComponentForm form)
    throws TCException
  {
    TCFormProperty[] formProps = null;
    try
    {
      formProps = form.getAllFormProperties();
    }
    catch (TCException ex)
    {
      throw ex;
    }
    TCProperty[] props = null;
    if (formProps != null)
    {
      int len = formProps.length;
      props = new TCProperty[len];
      for (int i = 0; i < len; i++) {
        props[i] = formProps[i];
      }
    }
    this.panelRenderer = new PropertyPanelRenderer(props, null, null, form);
    
    this.errorFlag = this.panelRenderer.getErrorFlag();
    add("Center", this.panelRenderer);
  }
  
  public PropertyPanelRenderer getPropertyPanelRenderer()
  {
    return this.panelRenderer;
  }
  
  /**
   * Lists descriptor names straight from the type, without the preference ordering used for
   * rendering; a failed form lookup or an empty list gives null.
   */
  public String[] getPropertyNames()
  {
    TCComponent comp = getComponent();
    TCComponentType type = getTypeComponent();
    if ((comp == null) && (type == null)) {
      return null;
    }
    List<TCPropertyDescriptor> descriptors = null;
    if ((this.showFormFlag) && ((type instanceof TCComponentFormType))) {
      try
      {
        descriptors = ((TCComponentFormType)type).getFormPropertyDescriptors();
      }
      catch (TCException ex) {}
    } else {
      descriptors = type.getDisplayablePropertyDescriptors();
    }
    if ((descriptors != null) && (!descriptors.isEmpty()))
    {
      String[] names = new String[descriptors.size()];
      for (int i = 0; i < names.length; i++) {
        names[i] = descriptors.get(i).getName();
      }
      return names;
    }
    return null;
  }
  
  public boolean isPageLoaded()
  {
    return this.m_isLoaded;
  }
  
  /**
   * Runs the full load, then builds a fresh bean container around formPanel and applies checkout
   * state; errors are logged and the error flag set, and formPanel is returned either way.
   */
  public JPanel loadPage()
  {
    try
    {
      initRendering();
      TCComponent compo = getComponent();
      TCComponentType type = getTypeComponent();
      TCSession session = type.getSession();
      if (compo != null)
      {
        if (this.propTable != null) {
          this.beanContainer = new PropertyBeanContainer(this.formPanel, compo, this.propTable, this.requiredTable, this.enabledTable, false);
        } else {
          this.beanContainer = new PropertyBeanContainer(this.formPanel, compo, this.requiredTable, this.enabledTable);
        }
      }
      else {
        this.beanContainer = new PropertyBeanContainer(this.formPanel, type, this.requiredTable, this.enabledTable);
      }
      // Create-context forms are new objects, so the checkout state check is skipped for them.
      boolean rows = true;
      if ((this.component instanceof TCComponentForm))
      {
        Object clientObject = ((TCComponentForm)this.component).getClientObject();
        if ((clientObject != null) && (clientObject.toString().equals("Create_Context"))) {
          rows = false;
        }
      }
      if (rows)
      {
        ViewEditHelper helper = new ViewEditHelper(session);
        ViewEditHelper.CKO state = helper.getObjectState(this.component);
        // A checked-in object is always made read-only, while one that cannot be checked out is
        // made read-only only when the component refuses modification.
        switch (state)
        {
        case NOT_CHECKOUTABLE: 
          if (!this.component.okToModify())
          {
            this.beanContainer.setModifiable(false);
            this.beanContainer.setRenderingReadOnly();
          }
          break;
        case CHECKED_IN: 
          this.beanContainer.setModifiable(false);
          this.beanContainer.setRenderingReadOnly();
          break;
        default:
          break;
        }
      }
      // Conditional behaviour starts only when customization is on, a controller is set and the
      // container has widgets.
      if ((FormFieldManager.isCustomizationEnabled()) && (this.controller != null) && (!this.beanContainer.getPropertyWidgets().isEmpty()))
      {
        this.controller.formInitiated();
        setConditionalFieldBehaviorEnabled(true);
        
        this.beanContainer.setConditionalFieldBehaviorEnabled(true);
      }
    }
    catch (Exception e)
    {
      setErrorFlag(true);
      Logger.getLogger(AutomaticRendering.class).error(e.getLocalizedMessage(), e);
      if (Debug.isOn("stylesheet,form,property,properties")) {
        Debug.printStackTrace(e);
      }
    }
    return this.formPanel;
  }
  
  /**
   * Lays out one row per descriptor, label in column 1 and widget in column 2; returns null for a
   * null or empty list, and wraps the panel in a page bar when addToPageBarFlag is set.
   */
  public JPanel buildAutoRendering(List<TCPropertyDescriptor> propDescList, boolean displayableName)
  {
    if ((propDescList == null) || (propDescList.isEmpty())) {
      return null;
    }
    if ((FormFieldManager.isCustomizationEnabled()) && (this.controller != null))
    {
      this.formMap.clear();
      this.reverseFormMap.clear();
    }
    BarPanel panel = new BarPanel();
    panel.setOpaque(false);
    String renderingHint = "";
    String accHint = "";
    String newRow = "headed";
    String m_detailsFlag = "false";
    Map map = null;
    
    boolean displayNamePref = displayableName;
    // Rows are 1-based, so the third descriptor's label goes at 3.1.right.top.preferred.preferred
    // and its widget at 3.2.left.top.preferred.preferred.
    int propnameCol = 1;
    int propCol = 2;
    int row = 1;
    
    panel.setLayout(new PropertyLayout(5, 5, 15, 5, 5, 5));
    
    TCComponent comp = getComponent();
    TCComponentType type = getTypeComponent();
    
    Iterator iterator = propDescList.iterator();
    while (iterator.hasNext())
    {
      map = null;
      TCPropertyDescriptor propDesc = (TCPropertyDescriptor)iterator.next();
      String propName = propDesc.getName();
      renderingHint = "";
      accHint = "";
      
      PropertyNameLabel propLabel = new PropertyNameLabel();
      propLabel.setProperty(propName);
      propLabel.setDisplayableName(displayableName);
      
      panel.add(row + "." + propnameCol + ".right.top.preferred.preferred", propLabel);
      // Owning group and user render as read-only object links; their enabled entry is forced to
      // false only when the table already holds the name.
      if ((propName.equals("owning_group")) || (propName.equals("owning_user")))
      {
        renderingHint = "objectlink";
        map = new HashMap();
        map.put("modifiable", "false");
        if ((this.enabledTable != null) && (this.enabledTable.containsKey(propName))) {
          this.enabledTable.put(propName, Boolean.valueOf(false));
        }
      }
      // Later matches override earlier ones, and an empty hint after all checks falls back to
      // XMLRendering's default for the type, component and name.
      if (((propDesc.getTypeComponent() instanceof TCComponentReleaseStatusType)) && 
        (!propDesc.isArray())) {
        renderingHint = "label";
      }
      if (((propDesc.getTypeComponent() instanceof TCComponentVariantOptionRevisionType)) && 
        ("enums".equals(propName))) {
        renderingHint = "textarea";
      }
      if (propName.equals("bl_occ_effectivity")) {
        renderingHint = "textarea";
      }
      if (propName.equals("verificationRules")) {
        renderingHint = "condvaldatapanel";
      }
      if (renderingHint.equals("")) {
        renderingHint = XMLRendering.getDefaultRenderingHint(type, comp, propName, this.lButtonRender);
      }
      // A second hint that takes localizability into account; when it starts with localizable, an
      // alternate widget is built and may take the main widget's cell.
      accHint = XMLRendering.getDefaultRenderingHint(type, comp, propName, propDesc.isLocalizable(), this.lButtonRender);
      
      JComponent widgetComp = XMLRendering.getRenderingComponent(renderingHint, newRow, m_detailsFlag, propName, displayNamePref, map, type, this.enabledTable);
      
      JComponent accWidgetComp = null;
      if (accHint.startsWith("localizable")) {
        accWidgetComp = XMLRendering.getRenderingComponent(accHint, newRow, m_detailsFlag, propName, displayNamePref, map, type, this.formPanel);
      }
      // Only property widgets are registered for conditional behaviour, each gaining the shared
      // focus listener so the controller sees focus changes.
      if ((FormFieldManager.isCustomizationEnabled()) && (this.controller != null) && (widgetComp != null) && (this.focusListener != null) && ((widgetComp instanceof InterfacePropertyComponent)))
      {
        this.formMap.put(propName, new WidgetTypeAdapter((InterfacePropertyComponent)widgetComp, propName, propDesc.getType()));
        this.reverseFormMap.put((InterfacePropertyComponent)widgetComp, propName);
        widgetComp.addFocusListener(this.focusListener);
      }
      // Text areas are placed inside a transparent scroll pane unless the localizable widget
      // replaces them.
      if ((widgetComp instanceof JTextArea))
      {
        if ((accWidgetComp instanceof AbstractPropertyComponent))
        {
          panel.add(row + "." + propCol + ".left.top.preferred.preferred", accWidgetComp);
        }
        else
        {
          JScrollPane scrollPane = new JScrollPane(widgetComp);
          scrollPane.setOpaque(false);
          scrollPane.getViewport().setOpaque(false);
          panel.add(row + "." + propCol + ".left.top.preferred.preferred", scrollPane);
        }
      }
      else
      {
        if ((accWidgetComp instanceof AbstractPropertyComponent)) {
          panel.add(row + "." + propCol + ".left.top.preferred.preferred", accWidgetComp);
        } else {
          panel.add(row + "." + propCol + ".left.top.preferred.preferred", widgetComp);
        }
        // The subtask template property is disabled after its widget is built; the entry is
        // changed only when the name is already in the table.
        if ((propName.equals("subtask_template")) && 
          (this.enabledTable != null) && (this.enabledTable.containsKey(propName))) {
          this.enabledTable.put(propName, Boolean.FALSE.booleanValue());
        }
      }
      row++;
    }
    final Registry registry = Registry.getRegistry(this);
    String moreTxt = registry.getString("detailsCollapsed");
    String lessTxt = registry.getString("detailsExpanded");
    
    final HyperLink moreLessLabel = new HyperLink(moreTxt);
    moreLessLabel.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent event)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // expand is true when the link currently reads collapsed, so the click expands the
            // details. The text then flips to the other label.
            boolean expand = moreLessLabel.getText().equals(moreTxt);
            String txt = lessTxt;
            if (!moreLessLabel.getText().equals(moreTxt)) {
              txt = moreTxt;
            }
            moreLessLabel.setText(txt);
            XMLRendering.buildPanelByMoreLessFlag(comp, AutomaticRendering.this.propTable, expand, panel);
            
            panel.repaint();
            panel.revalidate();
          }
        });
      }
    });
    // Non-form renderings get a more/less link in the row after the last property and start
    // collapsed.
    if (!this.showFormFlag)
    {
      panel.add(row + "." + propnameCol + ".left.top.preferred.preferred", moreLessLabel);
      XMLRendering.buildPanelByMoreLessFlag(comp, this.propTable, false, panel);
    }
    // Hands the widget map to the controller under the type name so conditional rules can address
    // fields by property name.
    if ((FormFieldManager.isCustomizationEnabled()) && (this.controller != null) && (!this.formMap.isEmpty()))
    {
      this.controller.setFormData(getTypeComponent().getTypeName(), this.formMap);
      setConditionalFieldBehaviorEnabled(true);
    }
    if (this.addToPageBarFlag)
    {
      // The property panel becomes the single General page of a PageBar below a borderless
      // transparent scroll pane.
      JPanel realPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
      realPanel.setOpaque(false);
      JScrollPane pagePanel = new JScrollPane(realPanel);
      pagePanel.getViewport().setOpaque(false);
      pagePanel.setOpaque(false);
      pagePanel.setBorder(null);
      pagePanel.getVerticalScrollBar().setUnitIncrement(15);
      pagePanel.getHorizontalScrollBar().setUnitIncrement(15);
      
      PageBar pageBar = new PageBar();
      realPanel.add("unbound", panel);
      pageBar.addPage(Registry.getRegistry(this).getString("General", "General"), panel);
      
      JPanel completePanel = new JPanel(new BorderLayout());
      completePanel.setOpaque(false);
      completePanel.add("Center", pagePanel);
      completePanel.add("South", pageBar);
      return completePanel;
    }
    return panel;
  }
  
  /**
   * The container is updated first, with false, before the base class handles the page refresh.
   */
  public void setComponent(TCComponent component, boolean pageRefresh)
    throws TCException
  {
    if (this.beanContainer != null) {
      this.beanContainer.setComponent(component, false);
    }
    super.setComponent(component, pageRefresh);
  }
  
  /**
   * Removes the container's event listener before the base class rebuilds the panel.
   */
  public IEditableSwingComp refreshPanel(JPanel renderingPanel, TCComponent comp)
    throws Exception
  {
    PropertyBeanContainer beanContainer = getBeanContainer();
    if (beanContainer != null) {
      beanContainer.removeEventListener();
    }
    return super.refreshPanel(renderingPanel, comp);
  }
  
  public boolean isDataIntegritySupported()
  {
    return getBeanContainer() != null ? getBeanContainer().isDataIntegritySupported() : false;
  }
  
  /**
   * Panel holding the property rows; on close it tells the bean container and any other child bean
   * containers.
   */
  public class BarPanel
    extends JPanel
    implements InterfaceSignalOnClose
  {
    public boolean m_paintFlag = true;
    
    public BarPanel() {}
    
    public void setPaintBarFlag(boolean m_flag)
    {
      this.m_paintFlag = m_flag;
    }
    
    /**
     * The current container is signalled directly, and the loop closes only other containers, so
     * none is signalled twice; nothing happens without a container.
     */
    public void closeSignaled()
    {
      PropertyBeanContainer addBeanContainer = AutomaticRendering.this.beanContainer;
      if (addBeanContainer != null)
      {
        addBeanContainer.closeSignaled();
        Component[] comps = getComponents();
        if (comps.length == 0) {
          return;
        }
        Component[] components;
        int count = (components = comps).length;
        for (int i = 0; i < count; i++)
        {
          Component comp = components[i];
          if (((comp instanceof PropertyBeanContainer)) && 
            (!comp.equals(addBeanContainer))) {
            SignalOnClose.close((PropertyBeanContainer)comp);
          }
        }
      }
    }
  }
}
