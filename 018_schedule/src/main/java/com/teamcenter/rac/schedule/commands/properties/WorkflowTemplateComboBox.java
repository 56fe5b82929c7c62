/*
 * A combo box bound to a schedule task's workflow template reference. It lists the session's
 * workflow templates and preselects the stored one. isPropertyModified compares the selection with
 * the stored reference. saveProperty(TCProperty) writes the selection back only when it differs,
 * and getWorkflowTemplateUID gives the selected template's UID. The remaining interface methods do
 * nothing.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.combobox.iComboBox;

public class WorkflowTemplateComboBox extends iComboBox implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    
    public Object getEditableValue()
    {
        return null;
    }
    
    public String getProperty()
    {
        return "workflow_template";
    }
    
    public boolean isMandatory()
    {
        return false;
    }
    
    public boolean isPropertyModified(TCComponent source) throws Exception
    {
        // Reads the property named by the field, which is set by load(TCProperty) or setProperty.
        return isPropertyModified(source.getTCProperty(property));
    }
    
    public boolean isPropertyModified(TCProperty tc_prop) throws Exception
    {
        
        // Because && binds before ||, the comparison runs when the selection is non-empty and not
        // the first entry, or when a stored reference exists. Example: with no stored reference
        // and index 0 selected, the result is false; with stored template T and selection U, it is
        // true.
        if (!getSelectedItem().equals("") && getSelectedIndex() != 0 || tc_prop.getReferenceValue() != null)
        {
            
            if (!getSelectedItem().equals(tc_prop.getReferenceValue()))
            {
                return true;
            }
            else
            {
                return false;
            }
            
        }
        else
        {
            return false;
        }
        
    }
    
    public void load(TCComponent source) throws Exception
    {
        // Fills the list from the session, then, when a property name is set, hands over to
        // load(TCProperty).
        addItems(TaskHelper.getWFTemplatesList(source.getSession()));
        if (property != null)
        {
            load(source.getTCProperty(property));
        }
    }
    
    public void load(TCComponentType arg0) throws Exception
    {
    }
    
    public void load(TCPropertyDescriptor arg0) throws Exception
    {
    }
    
    public void load(TCProperty tc_prop) throws Exception
    {
        
        TCComponent source = tc_prop.getTCComponent();
        // Remembers the property name so that the component-based calls can find the same property
        // later.
        property = tc_prop.getPropertyName();
        TCComponent tc_component = null;
        
        // For a schedule task's workflow_template, the reference is read through ComponentHelper.
        // Otherwise the property's own reference value and the owner's session are used.
        if (source instanceof TCComponentScheduleTask && property.equals("workflow_template"))
        {
            tc_component = ComponentHelper.getReferenceProperty(source, "ScheduleTask", "workflow_template");
        }
        if (tc_component != null)
        {
            addItems(TaskHelper.getWFTemplatesList(tc_component.getSession()));
            setSelectedItem(tc_component);
        }
        else
        {
            addItems(TaskHelper.getWFTemplatesList(tc_prop.getTCComponent().getSession()));
            setSelectedItem(tc_prop.getReferenceValue());
        }
        
    }
    
    public void save(TCComponent arg0) throws Exception
    {
    }
    
    public void save(TCProperty arg0) throws Exception
    {
    }
    
    public void setMandatory(boolean arg0)
    {
    }
    
    public void setModifiable(boolean arg0)
    {
    }
    
    public void setProperty(String prop)
    {
        property = prop;
    }
    
    public void setUIFValue(Object arg0)
    {
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }
    
    private String        property = new String();
   
	@Override
	public TCProperty saveProperty(TCComponent source) throws Exception {
		 return null;
	}

	@Override
	public TCProperty saveProperty(TCProperty tc_prop) throws Exception {
		return getPropertyToSave(tc_prop);
	}
	  
	  public TCProperty getPropertyToSave(TCProperty tc_prop) throws Exception
	  {
	     // update this only when the selection differs from the stored reference
	      if (isPropertyModified(tc_prop))
	      {
	    	  // The selection is cast to TCComponent. The updated property is returned for the
	    	  // caller to save; null means there is nothing to write.
	    	  tc_prop.setReferenceValue((TCComponent) getSelectedItem());
	    	  return tc_prop;
	      }
	    return null;
	    }
	  
	    public String getWorkflowTemplateUID() {
	        // Returns a UID only for a TCComponent selection, and an empty string otherwise.
	        if (getSelectedItem() != null) {
	            if (getSelectedItem() instanceof TCComponent) 
	                return ((TCComponent) getSelectedItem()).getUid();
	            else
	            	return "";
	        } else
	            return "";
	    }
	  
}
