/*
 * Shows and edits one boolean property as a pair of radio buttons, where neither button selected
 * stands for a null value. Loading goes through the descriptor first, for enablement, the required
 * flag and visibility, and then through the property itself, which fills the buttons and, for
 * logical properties, records originalValue. Saving compares the current selection with
 * originalValue and sets the shared savable flag. save and saveProperty read that flag right after
 * their own getPropertyToSave call, and isPropertyModified sets the same flag by the same rule.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PropertyLogicalPanel
  extends JPanel
  implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
  private static final Logger logger = Logger.getLogger(PropertyLogicalPanel.class);
  /**
   * trueButton and falseButton together encode the value: TRUE, FALSE, or null when neither is
   * selected.
   */
  protected JRadioButton trueButton;
  protected JRadioButton falseButton;
  /**
   * Set by load(TCPropertyDescriptor); load(TCProperty) fetches a descriptor only while this is
   * still null, so once loaded it is reused.
   */
  protected TCPropertyDescriptor descriptor;
  
  static
  {
    // Turns on DEBUG for this class's logger when Debug reports the listed keys as on, unless
    // debug is already enabled.
    if ((!logger.isDebugEnabled()) && (Debug.isOn("stylesheet,form,property,properties"))) {
      logger.setLevel(Level.DEBUG);
    }
  }
  


  /**
   * Name used to look the property up on a component; while null, the component-based load,
   * getPropertyToSave and isPropertyModified do nothing.
   */
  protected String property = null;
  protected boolean mandatory = false;
  protected boolean modifiable = true;
  
  /**
   * Result of the latest getPropertyToSave or isPropertyModified call; each of them resets it to
   * false before deciding.
   */
  private boolean savable;
  /**
   * Logical value as last loaded; set only by the null-verdict and logical branches of
   * load(TCProperty), and compared against on save.
   */
  private Object originalValue;
  
  public PropertyLogicalPanel()
  {
    setLayout(new HorizontalLayout(0, 0, 0, 0, 0));
    
    setOpaque(false);
    
    Registry registry = Registry.getRegistry(this);
    

    trueButton = new JRadioButton(registry.getString("true.LABEL"), false);
    falseButton = new JRadioButton(registry.getString("false.LABEL"), false);
    
    trueButton.setOpaque(false);
    falseButton.setOpaque(false);
    add("left.nobind.left.top", trueButton);
    add("left.nobind.left.top", falseButton);
    
    // The buttons share a ButtonGroup only for required properties, so these listeners keep the
    // pair exclusive otherwise; without a group a selected radio button can be clicked off, which
    // lets the user clear the value to null.
    trueButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (trueButton.isSelected()) {
          falseButton.setSelected(false);
        }
      }
    });
    falseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (falseButton.isSelected()) {
          trueButton.setSelected(false);
        }
      }
    });
  }
  
  public void setProperty(String propName)
  {
    property = propName;
  }
  
  public String getProperty()
  {
    return property;
  }
  
  public boolean getMandatory()
  {
    return mandatory;
  }
  
  public void setMandatory(boolean flag)
  {
    mandatory = flag;
  }
  
  public boolean isMandatory()
  {
    return mandatory;
  }
  
  /**
   * A later load(TCPropertyDescriptor) recomputes enablement and can still disable the buttons
   * even when this flag is true.
   */
  public void setModifiable(boolean modifiable)
  {
    this.modifiable = modifiable;
    setEnabled(this.modifiable);
    trueButton.setEnabled(this.modifiable);
    falseButton.setEnabled(this.modifiable);
  }
  
  public boolean getModifiable()
  {
    return modifiable;
  }
  
  /**
   * Non-Boolean values go through isStringTrue, so any string outside the registry's yes list
   * selects the false button, never neither.
   */
  public void setValue(Object value)
  {
    if (value == null)
    {
      trueButton.setSelected(false);
      falseButton.setSelected(false);
    }
    else
    {
      boolean boolValue;
      if ((value instanceof Boolean)) {
        boolValue = ((Boolean)value).booleanValue();
      } else {
        boolValue = isStringTrue(value.toString());
      }
      trueButton.setSelected(boolValue);
      falseButton.setSelected(!boolValue);
    }
  }
  
  /**
   * Always selects exactly one button, so it cannot express null.
   */
  public void setValue(boolean value)
  {
    trueButton.setSelected(value);
    falseButton.setSelected(!value);
  }
  
  public Object getValue2()
  {
    if (trueButton.isSelected()) {
      return Boolean.valueOf(true);
    }
    if (falseButton.isSelected()) {
      return Boolean.valueOf(false);
    }
    return null;
  }
  
  /**
   * Returns false both when false is selected and when nothing is; use getValue2 to tell the two
   * apart.
   */
  public boolean getValue()
  {
    return trueButton.isSelected();
  }
  
  public void setVisible(boolean showFlag)
  {
    super.setVisible(showFlag);
  }
  
  public Object getEditableValue()
  {
    if (trueButton.isSelected()) {
      return Boolean.valueOf(true);
    }
    if (falseButton.isSelected()) {
      return Boolean.valueOf(false);
    }
    return null;
  }
  
  /**
   * Unlike setValue(Object), a null value here leaves the current selection unchanged.
   */
  public void setUIFValue(Object value)
  {
    if (value == null) {
      return;
    }
    if ((value instanceof Boolean))
    {
      setValue(((Boolean)value).booleanValue());
    }
    else
    {
      boolean bResult = isStringTrue(value.toString());
      setValue(bResult);
    }
  }
  
  public void load(TCComponentType type)
    throws Exception
  {
    if (type != null) {
      load(type.getPropertyDescriptor(property));
    }
  }
  
  public void load(TCPropertyDescriptor descriptor)
    throws Exception
  {
    this.descriptor = descriptor;
    
    // Enabled only when the descriptor is enabled and the panel is modifiable.
    boolean enabled = descriptor.isEnabled() ? modifiable : false;
    setEnabled(enabled);
    trueButton.setEnabled(enabled);
    falseButton.setEnabled(enabled);
    // A required property gets the mandatory marker in paint and a ButtonGroup, so once a button
    // is selected it cannot be clicked back to null.
    if (descriptor.isRequired())
    {
      setMandatory(true);
      ButtonGroup group = new ButtonGroup();
      group.add(trueButton);
      group.add(falseButton);
    }
    // Only hides; nothing in this method shows the panel again.
    if (!descriptor.isDisplayable()) {
      setVisible(false);
    }
  }
  
  public void load(TCComponent component)
    throws Exception
  {
    if (property != null)
    {
      TCProperty tcProperty = component.getTCProperty(property);
      if (tcProperty != null) {
        load(tcProperty);
      } else {
        logger.debug("Unable to get property! comp=" + component + " property=" + property);
      }
    }
  }
  
  public void load(TCProperty tcProperty)
    throws Exception
  {
    // The name is taken from the property itself, replacing any name set earlier.
    property = tcProperty.getPropertyName();
    if (property == null) {
      return;
    }
    TCComponent tcComponent = tcProperty.getTCComponent();
    if (descriptor == null) {
      load(tcComponent.getTypeComponent().getPropertyDescriptor(property));
    }
    // Hidden properties return here before any value is loaded, so the buttons keep their previous
    // state.
    if (!descriptor.isDisplayable()) {
      return;
    }
    // Can only disable; a property that is enabled never re-enables a panel already disabled.
    if ((isEnabled()) && (!tcProperty.isEnabled()))
    {
      setEnabled(false);
      trueButton.setEnabled(false);
      falseButton.setEnabled(false);
    }
    int propertyType = tcProperty.getPropertyType();
    if (logger.isDebugEnabled()) {
      logger.debug("PropertyLogicalPanel:load propName=" + property + " propValue=" + tcProperty
        .toString() + " type=" + propertyType);
    }
    // A null verdict clears both buttons and originalValue, so a later save with nothing selected
    // finds no change.
    if (tcProperty.getNullVerdict()) {
      setValue(null);
      originalValue = null;
      return;
    }
    // Each branch reads the value with the matching getter: string, note or logical. Only the
    // logical branch records originalValue, and getPropertyToSave writes only that type, so string
    // and note values are shown but not saved here.
    switch (propertyType)
    {
    case 8: 
      String strVal = tcProperty.getStringValue();
      setValue(isStringTrue(strVal));
      break;
    case 12: 
      String strVal2 = tcProperty.getNoteValue();
      setValue(isStringTrue(strVal2));
      break;
    case 6: 
      Object logicalVal = tcProperty.getLogicalValue2();
      originalValue = logicalVal;
      setValue(logicalVal);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Writes only when getPropertyToSave found a change and set savable.
   */
  public void save(TCComponent tcComponent)
    throws Exception
  {
    TCProperty tProp = getPropertyToSave(tcComponent);
    if (savable) {
      tcComponent.setTCProperty(tProp);
    }
  }
  
  public void save(TCProperty tProp)
    throws Exception
  {
    TCProperty tcProp = getPropertyToSave(tProp);
    if ((savable) && (tcProp != null)) {
      tcProp.getTCComponent().setTCProperty(tProp);
    }
  }
  
  /**
   * Returns the modified property for the caller to store, or null when nothing needs saving.
   */
  public TCProperty saveProperty(TCComponent tcComponent)
    throws Exception
  {
    TCProperty tProp = getPropertyToSave(tcComponent);
    if (savable) {
      return tProp;
    }
    return null;
  }
  
  public TCProperty saveProperty(TCProperty tProp)
    throws Exception
  {
    TCProperty tcProp = getPropertyToSave(tProp);
    if (savable) {
      return tcProp;
    }
    return null;
  }
  
  public TCProperty getPropertyToSave(TCComponent tcComponent)
    throws Exception
  {
    TCProperty tProp = null;
    if (property != null)
    {
      tProp = tcComponent.getTCProperty(property);
      tProp = getPropertyToSave(tProp);
    }
    else
    {
      // Without a property name nothing can be saved, so the flag is cleared and null is returned.
      savable = false;
    }
    return tProp;
  }
  
  public TCProperty getPropertyToSave(TCProperty tcProperty)
    throws Exception
  {
    // Cleared first so a true left by an earlier call is never taken as this call's result.
    savable = false;
    if (tcProperty == null) {
      return null;
    }
    Registry registry = Registry.getRegistry(this);
    String strTemp = registry.getString("cannotSaveUserInput");
    String propName = getProperty();
    // The exception is built but never thrown.
    TCException excep = new TCException(propName + " " + strTemp);
    int[] severity = { 2 };
    excep.errorSeverities = severity;
    // Disabled or non-modifiable properties return null with savable false.
    if ((!tcProperty.isEnabled()) || (!modifiable))
    {
      if (logger.isDebugEnabled()) {
        logger.debug("PropertyLogicalPanel: save propName=" + property + " not modifiable, skip.");
      }
      return null;
    }
    Object newLogicalValue = getValue2();
    int propertyType = tcProperty.getPropertyType();
    switch (propertyType)
    {
    case 6: 
      // Example: loaded TRUE, then the user clears both buttons, so a null verdict is set and the
      // save goes ahead; loaded null and still nothing selected, so no write is made.
      if (newLogicalValue == null)
      {
        if (originalValue != null)
        {
          tcProperty.setNullVerdict(true);
          savable = true;
          if (logger.isDebugEnabled()) {
            logger.debug("PropertyLogicalPanel:save propName=" + property + ", newValue is null, originalValue is null (changed), save needed.");
          }
        }
        else if (logger.isDebugEnabled())
        {
          logger.debug("PropertyLogicalPanel:save propName=" + property + ", newValue is null, originalValue is also null (no changes), no save needed.");
        }
        
      }
      else if (!newLogicalValue.equals(originalValue))
      {
        tcProperty.setLogicalValueData(((Boolean)newLogicalValue).booleanValue());
        savable = true;
        if (logger.isDebugEnabled()) {
          logger.debug("PropertyLogicalPanel: save propName=" + property + ",set logical = " + newLogicalValue);
        }
      }
      
      break;
    default: 
      break;
    }
    // The property is returned even when unchanged; callers must check savable to know whether it
    // was modified.
    return tcProperty;
  }
  
  public boolean isPropertyModified(TCComponent component)
    throws Exception
  {
    TCProperty tProp = null;
    if (property != null)
    {
      tProp = component.getTCProperty(property);
      return isPropertyModified(tProp);
    }
    return false;
  }
  
  /**
   * Sets savable for logical properties that differ from originalValue, without changing the
   * property's value.
   */
  public boolean isPropertyModified(TCProperty tProp)
    throws Exception
  {
    savable = false;
    if ((tProp.isEnabled()) && (modifiable))
    {
      Object newLogicalValue = getValue2();
      int type = tProp.getPropertyType();
      switch (type)
      {
      case 6: 
        if (originalValue != newLogicalValue) {
          savable = true;
        }
        break;
      default: 
        break;
      }
      return savable;
    }
    return false;
  }
  
  /**
   * Matches case-insensitively against the registry's booleanCharacter.YES list; a missing or
   * empty list makes every string false.
   */
  protected boolean isStringTrue(String str)
  {
    Registry registry = Registry.getRegistry(this);
    String[] strTrue = registry.getStringArray("booleanCharacter.YES");
    if ((strTrue == null) || (strTrue.length <= 0)) {
      return false;
    }
    for (int i = 0; i < strTrue.length; i++) {
      if (str.equalsIgnoreCase(strTrue[i])) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Draws the required-field marker over the normal painting when the property is mandatory.
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    if (mandatory) {
      Painter.paintIsRequired(this, g);
    }
  }
}
