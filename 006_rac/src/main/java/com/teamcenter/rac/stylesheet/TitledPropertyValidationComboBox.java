/*
 * Shows one property as a name label paired with a validation combo box, or with the name as the
 * title of a border around the panel. Settings for the property name, the mandatory and modifiable
 * flags, and the value go to the combo box; display options for the name go to the label. Loading
 * fills the label, then the combo box, and in bordered mode copies only the label text, not its
 * font, into the border title. Saving and modified checks use the combo box alone. Fields are
 * private, and the border and label can be swapped through setters.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.VerticalLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TitledPropertyValidationComboBox extends JPanel implements InterfaceTitledPropertyComponent,
InterfaceBufferedPropertyComponent {
	
	/**
	 * Read by the load methods to choose between a border title and a visible label.
	 */
	private boolean bordered = false;
	private TitledBorder titleBorder;
	private PropertyNameLabel nameLabel;
	/**
	 * Assigned in createValidationComboBox. Being private, it can be set only by this class's own
	 * code.
	 */
	private PropertyValidationComboBox validationCombobox;	
		
	/**
	* Constructor
	*/      
	public TitledPropertyValidationComboBox() {
		super(new VerticalLayout(0, 0, 0, 0, 0));				
		setOpaque(false);
		nameLabel = new PropertyNameLabel();
		// Runs before the combo box is added below, so the field is set when add uses it. Because
		// the method is public, a subclass override would run here before the subclass's own
		// fields are initialized.
		createValidationComboBox();
		titleBorder = BorderFactory.createTitledBorder("");
		add("top.nobind.left.top", nameLabel);
		add("top.bind.left.top", validationCombobox);
	}
	
	/**
	* Sub-Components creation
	*/   
	public void createValidationComboBox() {
		// A later call replaces the field but not the component already added. After that, the
		// panel shows the old combo box while the forwarding methods use the new one.
		validationCombobox = new PropertyValidationComboBox();
	}

	/**
	* Main properties
	*/      
   
    public void setProperty(String propertyName) {
    	nameLabel.setProperty(propertyName);
    	validationCombobox.setProperty(propertyName);
    }
    
    public String getProperty() {
    	return validationCombobox.getProperty();	
    }
     
     /**
	* Advanced properties
	*/      

    public boolean getMandatory() {
    	// Returns the combo box's isMandatory value, so this getter and isMandatory below give the
    	// same result.
    	return validationCombobox.isMandatory();
    }
  
    public void setMandatory(boolean isMandatory) {
    	validationCombobox.setMandatory(isMandatory);
    }

    /**
	* isMandatory
	*
	* @return true if the component style can be mandatory
	*/   
    public boolean isMandatory() {
    	return validationCombobox.isMandatory();
    }
    
    public void setModifiable(boolean isModifiable) {
    	validationCombobox.setModifiable(isModifiable);
    }
    
    public boolean getModifiable() {
    	return validationCombobox.getModifiable();
    }

	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
	}
	
	/**
	* Advanced properties
	*/        
	public void setDisplayableName(boolean isDisplayableName) {
    	nameLabel.setDisplayableName(isDisplayableName);
    }
    
    public boolean getDisplayableName() {
    	return nameLabel.getDisplayableName();
    }
    
    public void setColon(boolean isColon) {
    	nameLabel.setColon(isColon);
    }
    
    public boolean getColon() {
    	return nameLabel.getColon();
    }
    
    /**
     * Bordered installs whatever titleBorder holds at the time and hides the label. The title text
     * comes from the next load.
     */
    public void setBordered(boolean isBordered) {
    	bordered = isBordered;
    	if(bordered) {
    		setBorder(titleBorder);
    		nameLabel.setVisible(false);
        }
    	else {
    		setBorder(null);
    		nameLabel.setVisible(true);
    	}
    }
    
    public TitledBorder getTitleBorder() {
		return titleBorder;
	}

	/**
	 * Replaces the field only. If the panel is already bordered it keeps showing the previous
	 * border until setBordered(true) runs again, and a new border gets its title on the next
	 * bordered load.
	 */
	public void setTitleBorder(TitledBorder titleBorder) {
		this.titleBorder = titleBorder;
	}
	
	public void setNameLabel(PropertyNameLabel nameLabel) {
		// Only the field changes. The label added in the constructor stays in the panel, while
		// setProperty, load and setBordered act on the new one.
		this.nameLabel = nameLabel;
	}
    
    public boolean getBordered() {
    	return bordered;
    }
    
    /**
	* Sub-Components
	*/   
    
 	public PropertyValidationComboBox getCombobox() {
 		return validationCombobox;
 	}

 	public PropertyNameLabel getNameLabel() {
 		return nameLabel;
 	}
    
	/**
	* Specific methods
	*
	* These methods are useful if you expect a specific datatype
	* other than String.
	*
	*/ 		
	public Object getEditableValue() {
		return validationCombobox.getEditableValue();
	}
	
	public void setUIFValue(Object value) {
		// The value object is forwarded unchanged. getEditableValue reads it back from the same
		// combo box.
		validationCombobox.setUIFValue(value);
	}

	/**
	* Load/Save - Load methods
	*
	* Loading is performed through a common layer which
	* initializes the edition-environment. The descriptors are
	* loaded to display labels, combobox items, look and other
	* features. All these methods must be declared in an
	* interface to be useful.
	*
	*/      
    public void load(TCComponent component) throws Exception {
		nameLabel.load(component);
		validationCombobox.load(component);
		if(getBordered()) {
			// Only the text is copied into the title, so the border keeps its default title font.
			titleBorder.setTitle(nameLabel.getText());			
			// The displayable check uses the descriptor obtained from the combo box after its
			// load. The panel is hidden only in bordered mode, and no later load shows it again.
			if(validationCombobox.getDescriptor().isDisplayable() == false)
				setVisible(false);
		}
	}
	
	public void load(TCProperty property) throws Exception {
		nameLabel.load(property);
		validationCombobox.load(property);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());			
			if(validationCombobox.getDescriptor().isDisplayable() == false)
				setVisible(false);
		}
	}       
       
    public void load(TCComponentType type) throws Exception {
		// A null type is ignored. The lookup uses the combo box's property name, so setProperty
		// should come first.
		if(type != null) {
			load(type.getPropertyDescriptor(getProperty()));
		}
	}
	
	public void load(TCPropertyDescriptor descriptor) throws Exception {
		nameLabel.load(descriptor);
		validationCombobox.load(descriptor);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());			
			// This overload checks the descriptor passed in directly.
			if(descriptor.isDisplayable() == false)
				setVisible(false);
		}
	}
	
	/**
	* Load/Save - Save methods
	*
	* Saving is performed through a common layer
	* All these methods must be declared in an interface to
	* be useful.
	*
	*/     
    
	public void save(TCComponent component) throws Exception {
		// Saves and modified checks go to the combo box only. The label carries no value.
		validationCombobox.save(component);				
	}
	
	public void save(TCProperty property) throws Exception {
		validationCombobox.save(property);			
	}
	
	public TCProperty saveProperty(TCComponent component) throws Exception{  
		return validationCombobox.saveProperty(component);
	}
	
	public TCProperty saveProperty(TCProperty property) throws Exception{  
		return validationCombobox.saveProperty(property);
	}
		
    public TCProperty getPropertyToSave(TCComponent component) throws Exception {
    	return validationCombobox.getPropertyToSave(component);
      }
	public TCProperty getPropertyToSave(TCProperty property) throws Exception{
		return validationCombobox.getPropertyToSave(property);
	}
	public boolean isPropertyModified(TCComponent component) throws Exception {
		return validationCombobox.isPropertyModified(component);
	}
	public boolean isPropertyModified(TCProperty property) throws Exception {
		return validationCombobox.isPropertyModified(property);
	}  
	
}
