/*
 * Shows one property as a name label paired with a radio-button LOV editor, and can show the name
 * either as that label or as the title of a border around the panel. Setters and getters for the
 * property name, mandatory and modifiable flags go to the editor, while the text options go to the
 * label. Each load fills the label first and then the editor; in bordered mode it then copies the
 * label's text and font into the border title. Saving and change checks use the editor alone.
 * setProperty and setBordered have to be called before a load, because the descriptor lookup and
 * the border title depend on them.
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

public class TitledPropertyRadioButtonOptionLov extends JPanel implements InterfaceTitledPropertyComponent, 
InterfaceBufferedPropertyComponent, InterfaceStylePropertyComponent {
	
	/**
	 * Set only by setBordered. The load methods read it to decide whether to fill the border title
	 * and whether to hide the panel.
	 */
	protected boolean bordered = false;
	/**
	 * Created with an empty title. The title is filled only by a load that runs while bordered, so
	 * calling setBordered(true) after loading hides the label and shows a border with no title.
	 */
	protected TitledBorder titleBorder;
	protected PropertyNameLabel nameLabel;
	protected PropertyRadioButtonOptionLov rbOptionLov;	
	
	/**
	* Constructor
	*/      
	public TitledPropertyRadioButtonOptionLov() {
		super(new VerticalLayout(0, 0, 0, 0, 0));		
		setOpaque(false);
		nameLabel = new PropertyNameLabel();
		rbOptionLov = new PropertyRadioButtonOptionLov();
		titleBorder = BorderFactory.createTitledBorder("");
		// The label is added before the editor, each with its own layout constraint string. The
		// editor stays a separate child, so its own API remains reachable through
		// getRadioButtonOptionLov.
		add("top.nobind.left.top", nameLabel);
		add("unbound.bind.left.top", rbOptionLov);
		
	}

	/**
	* Main properties
	*/      
    
    public void setProperty(String propertyName) {
    	// Both children get the same name, but getProperty reads it back from the editor only.
    	// That editor name is what load(TCComponentType) uses for the descriptor lookup.
    	nameLabel.setProperty(propertyName);
    	rbOptionLov.setProperty(propertyName);
    }
    
    public String getProperty() {
    	return rbOptionLov.getProperty();	
    }
    
    /**
	* Advanced properties
	*/  
    
    public boolean getMandatory() {
    	return rbOptionLov.getMandatory();
    }
  
    public void setMandatory(boolean isMandatory) {
    	rbOptionLov.setMandatory(isMandatory);
    }
    
    /**
	* isMandatory
	*
	* @return true if the component style can be mandatory
	*/   
    public boolean isMandatory() {
    	return rbOptionLov.isMandatory();
    }
	
	public void setModifiable(boolean isModifiable) {
    	rbOptionLov.setModifiable(isModifiable);
    }
    
    public boolean getModifiable() {
    	return rbOptionLov.getModifiable();
    }  
    
    /**
     * Picks one of two ways to show the name. Bordered hides the label and installs titleBorder;
     * unbordered removes the border and shows the label again. The border title is not set here
     * but by the next load.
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
    
    public void setColon(boolean isColon) {
    	nameLabel.setColon(isColon);
    }
    
    public boolean getColon() {
    	return nameLabel.getColon();
    }
    
    
    public void setStyle(String propertyStyle) {
    	nameLabel.setStyle(propertyStyle);
    }
    
   /**
	* Sub-Components
	*/   
 
 	public PropertyRadioButtonOptionLov getRadioButtonOptionLov() {
 		return rbOptionLov;
 	}
 	
 	public PropertyNameLabel getNameLabel() {
 		return nameLabel;
 	}   
 	
 	/**
 	 * Only forwards to JPanel. The load methods call it to hide the label and the editor together.
 	 */
 	public void setVisible(boolean aFlag) {
 		super.setVisible(aFlag);
 	}

	 	/**
	* Specific methods
	*
	* These methods are useful if you expect a specific datatype
	* other than String.
	*
	*/ 		
	public Object getEditableValue() {
		// Both value methods pass the object straight through to the editor, with no conversion in
		// this class.
		return rbOptionLov.getEditableValue();
	}
	
	public void setUIFValue(Object value) {
		 rbOptionLov.setUIFValue(value);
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
	
    public void load(TCComponentType type) throws Exception {
		// A null type is ignored. Otherwise the descriptor is found by the editor's property name,
		// so setProperty must have run first.
		if(type != null) {
			load(type.getPropertyDescriptor(getProperty()));
		}
	}
    
	public void load(TCPropertyDescriptor descriptor) throws Exception {
		// The label loads before the border is touched, because the title copies the label's text
		// and font as they stand after this call.
		nameLabel.load(descriptor);
		rbOptionLov.load(descriptor);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// The panel is hidden only in bordered mode. No load method sets it visible again, so
			// once hidden it stays hidden across later loads.
			if(descriptor.isDisplayable() == false)
				setVisible(false);
		}
	}
    
	public void load(TCComponent component) throws Exception {
		nameLabel.load(component);
		rbOptionLov.load(component);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// Unlike the descriptor overload, this one reads the displayable flag from the
			// editor's descriptor field. That field is read only after the editor's own load has
			// run.
			if(rbOptionLov.descriptor.isDisplayable() == false)
				setVisible(false);
		}
	}  

	public void load(TCProperty property) throws Exception {
		nameLabel.load(property);
		rbOptionLov.load(property);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// Same order as the component overload: label, editor, border, then the displayable
			// check on the editor's descriptor.
			if(rbOptionLov.descriptor.isDisplayable() == false)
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
		// Saving and all the modified checks below go to the editor only. The label holds no value
		// to write.
		rbOptionLov.save(component);
	}    
	    
	public void save(TCProperty property) throws Exception {
		rbOptionLov.save(property);	
	}	
	
	public TCProperty saveProperty(TCComponent component) throws Exception {
		return rbOptionLov.saveProperty(component);		
	}
	
	public TCProperty saveProperty(TCProperty property) throws Exception {
		return rbOptionLov.saveProperty(property);		
	}
	
	public TCProperty getPropertyToSave(TCComponent component) throws Exception {
		return rbOptionLov.getPropertyToSave(component);		
	}

	public TCProperty getPropertyToSave(TCProperty property) throws Exception {
		return rbOptionLov.getPropertyToSave(property);		
	}

	public boolean isPropertyModified(TCComponent component) throws Exception {
		return rbOptionLov.isPropertyModified(component);		
	}

	public boolean isPropertyModified(TCProperty property) throws Exception {
		return rbOptionLov.isPropertyModified(property);		
	}
    
}
