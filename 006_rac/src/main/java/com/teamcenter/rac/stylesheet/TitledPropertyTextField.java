/*
 * Shows one property as a name label paired with a single-line text field, or with the name moved
 * into a titled border around the panel. Property name, mandatory, modifiable and column settings
 * go to the text field; the display options for the name go to the label. Every load fills the
 * label, then the field, and when bordered copies the label's text and font into the border title.
 * The save and modified-check methods use the field alone. Set the property name and the bordered
 * flag before the first load.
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

public class TitledPropertyTextField extends JPanel implements InterfaceTitledPropertyComponent, 
InterfaceBufferedPropertyComponent, InterfaceStylePropertyComponent {
	
	/**
	 * Written only by setBordered. The load methods read it to decide whether to fill the border
	 * title and hide the panel.
	 */
	protected boolean bordered = false;
	/**
	 * Created untitled. Its title and font come from the label during a bordered load.
	 */
	protected TitledBorder titleBorder;
	protected PropertyNameLabel nameLabel;
	protected PropertyTextField textfield;
	
	/**
	* Constructor
	*/     
	public TitledPropertyTextField() {
		super(new VerticalLayout(0, 0, 0, 0, 0));		
		setOpaque(false);
		nameLabel = new PropertyNameLabel();
		textfield = new PropertyTextField();
		titleBorder = BorderFactory.createTitledBorder("");
		add("top.nobind.left.top", nameLabel);
		// The field gets a "top.bind" constraint, while the text area and radio variants use
		// "unbound.bind". The label is added first.
		add("top.bind.left.top", textfield);		
	}

	/**
	* Main properties
	*/   
	  
    public void setProperty(String propertyName) {
    	// The field's copy of the name is the one returned by getProperty and used for descriptor
    	// lookup.
    	nameLabel.setProperty(propertyName);
    	textfield.setProperty(propertyName);
    }
    
    public String getProperty() {
    	return textfield.getProperty();	
    }
    
    /**
	* Advanced properties
	*/   
    
    public boolean getMandatory() {
    	return textfield.getMandatory();
    }
  
    public void setMandatory(boolean isMandatory) {
    	textfield.setMandatory(isMandatory);
    }
    
    public void setModifiable(boolean isModifiable) {
    	textfield.setModifiable(isModifiable);
    }
    
    public boolean getModifiable() {
    	return textfield.getModifiable();
    }  
    
    /**
     * Turning the border on hides the label. The title stays as it was until the next load copies
     * the label text into it.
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
    
    public boolean getBordered() {
    	return bordered;
    }  
    
    /**
	* Text properties
	*/   
	
	public void setDisplayableName(boolean isDisplayableName) {
    	nameLabel.setDisplayableName(isDisplayableName);
    }
    
    public boolean getDisplayableName() {
    	return nameLabel.getDisplayableName();
    }

    public void setStyle(String propertyStyle) {
    	nameLabel.setStyle(propertyStyle);
    }

    public void setColon(boolean isColon) {
    	nameLabel.setColon(isColon);
    }
    
    public boolean getColon() {
    	return nameLabel.getColon();
    }    

    /**
     * Only columns are forwarded, to the field. There is no row setting for a single-line field.
     */
    public void setColumns(int columns) {
    	textfield.setColumns(columns);
    }
    
    public int getColumns() {
    	return textfield.getColumns();
    } 
    
    
    /**
	* Sub-Components
	*/   
 
 	public PropertyTextField getTextfield() {
 		return textfield;
 	}
 	
 	public PropertyNameLabel getNameLabel() {
 		return nameLabel;
 	}

 
	/**
	* isMandatory
	*
	* @return true if the component style can be mandatory
	*/   	
 	public boolean isMandatory() {
    	return textfield.isMandatory();
  	}
 	
	/**
	 * Only calls JPanel's version. It is the call the bordered loads use to hide the whole panel.
	 */
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);		
	}   	
	   	
    /**
	* Get UIFValue datatype object
	*/
    public Object getEditableValue() {
    	return textfield.getEditableValue();
    } 
    
	/**
	* Set UIFValue datatype object
	*/	
    public void setUIFValue(Object value) {
		// Passed through to the field untouched. It pairs with getEditableValue.
		textfield.setUIFValue(value);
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
		textfield.load(component);
		// The label must load before the title copies its text and font. In unbordered mode
		// neither the border nor visibility is changed.
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// Reads the field's descriptor field after the field has loaded. Once set false,
			// visibility is not restored by any later load.
			if(textfield.descriptor.isDisplayable() == false)
				setVisible(false);
		}
		
	}
	
	public void load(TCProperty property) throws Exception {
		nameLabel.load(property);
		textfield.load(property);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			if(textfield.descriptor.isDisplayable() == false)
				setVisible(false);
		}		
	}   
    
	public void load(TCComponentType type) throws Exception {
		// Skips loading for a null type. The descriptor is looked up by the field's property name,
		// set earlier by setProperty.
		if(type != null) {
			load(type.getPropertyDescriptor(getProperty()));
		}
	}
    
	public void load(TCPropertyDescriptor descriptor) throws Exception {
		nameLabel.load(descriptor);
		textfield.load(descriptor);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// The visibility check uses the descriptor passed in, not the field's stored one.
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
		// Saving and the modified checks go only to the text field. The label holds nothing to
		// persist.
		textfield.save(component);				
	}
	
	public void save(TCProperty property) throws Exception {
		textfield.save(property);			
	}
	
	public TCProperty saveProperty(TCComponent component) throws Exception {
		return textfield.saveProperty(component);		
	}
	
	public TCProperty saveProperty(TCProperty property) throws Exception {
		return textfield.saveProperty(property);		
	}  	
    
	public TCProperty getPropertyToSave(TCComponent component) throws Exception {
		return textfield.getPropertyToSave(component);		
	}
	
	public TCProperty getPropertyToSave(TCProperty property) throws Exception {
		return textfield.getPropertyToSave(property);		
	} 	

	public boolean isPropertyModified(TCComponent component) throws Exception {
		return textfield.isPropertyModified(component);		
	}

	public boolean isPropertyModified(TCProperty property) throws Exception {
		return textfield.isPropertyModified(property);		
	}	
	    
   
}
