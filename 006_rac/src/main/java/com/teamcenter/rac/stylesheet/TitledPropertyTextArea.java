/*
 * Shows one property as a name label above a multi-line text area inside a scroll pane, or with
 * the name moved into a titled border. Name, mandatory and modifiable settings, and the row and
 * column counts, go to the text area; colon, style and displayable-name settings go to the label.
 * Each load fills the label, then the text area, and in bordered mode copies the label's text and
 * font into the border. Save, saveProperty, getPropertyToSave and isPropertyModified use the text
 * area alone. The property name and the bordered flag need to be set before loading.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class TitledPropertyTextArea extends JPanel implements InterfaceTitledPropertyComponent, 
InterfaceBufferedPropertyComponent, InterfaceStylePropertyComponent {
	
	protected boolean bordered = false;
	/**
	 * Starts with an empty title. It gets text only from a load that runs while bordered is true.
	 */
	protected TitledBorder titleBorder;
	protected PropertyNameLabel nameLabel;
	protected PropertyTextArea textarea;
	/**
	 * Holds the text area. The scroll pane, not the text area itself, is the child added to this
	 * panel.
	 */
	protected JScrollPane scrollPane;	
		
	/**
	* Constructor
	*/     
	public TitledPropertyTextArea() {
		super(new VerticalLayout(0, 0, 0, 0, 0));		
		setOpaque(false);
		nameLabel = new PropertyNameLabel();
		textarea = new PropertyTextArea();
		scrollPane = new JScrollPane(textarea);
		titleBorder = BorderFactory.createTitledBorder("");
		// Paints the area behind the text white, while the panel itself stays transparent because
		// of setOpaque(false).
		scrollPane.getViewport().setBackground(Color.white);
		add("top.nobind.left.top", nameLabel);
		// The scroll pane is added after the label. Sizing settings such as setRows and setColumns
		// still go to the inner text area, not to the scroll pane.
		add("unbound.bind.left.top", scrollPane);		
	}

	/**
	* Main properties
	*/   
	  
    public void setProperty(String propertyName) {
    	nameLabel.setProperty(propertyName);
    	// Label and text area share the name. getProperty returns the text area's copy, and
    	// load(TCComponentType) looks up the descriptor with it.
    	textarea.setProperty(propertyName);
    }
    
    public String getProperty() {
    	return textarea.getProperty();	
    }
    
    /**
	* Advanced properties
	*/   
    
    public boolean getMandatory() {
    	return textarea.getMandatory();
    }
  
    public void setMandatory(boolean isMandatory) {
    	textarea.setMandatory(isMandatory);
    }
    
    public void setModifiable(boolean isModifiable) {
    	textarea.setModifiable(isModifiable);
    }
    
    public boolean getModifiable() {
    	return textarea.getModifiable();
    }  

    /**
     * In bordered mode the label is hidden and its text is expected in titleBorder. That text
     * arrives only on the next load, so call this before loading.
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
     * Forwarded unchanged to the text area. The scroll pane is sized from what the text area
     * reports.
     */
    public void setColumns(int columns) {
    	textarea.setColumns(columns);
    }
    
    public int getColumns() {
    	return textarea.getColumns();
    }
    
    public void setRows(int rows) {
    	textarea.setRows(rows);
    }
    
    public int getRows() {
    	return textarea.getRows();
    } 
    
    
    /**
	* Sub-Components
	*/   
 
 	public PropertyTextArea getTextarea() {
 		return textarea;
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
    	return textarea.isMandatory();
  	}
 	
	/**
	 * Plain pass-through to JPanel. Loads use it to hide the whole panel, scroll pane included.
	 */
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);		
	}   	
	   	
    /**
	* Get UIFValue datatype object
	*/
    public Object getEditableValue() {
    	return textarea.getEditableValue();
    } 
    
	/**
	* Set UIFValue datatype object
	*/	
    public void setUIFValue(Object value) {
		// The value object goes to the text area unchanged. getEditableValue reads it back from
		// the same child.
		textarea.setUIFValue(value);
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
		textarea.load(component);
		// The title copies the label's text and font, so the label has to load first. If the panel
		// is not bordered, the label shows the name and nothing here changes visibility.
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// The displayable flag comes from the text area's descriptor field, which is read only
			// after textarea.load has run. Hiding applies only in bordered mode and is never
			// undone by a later load.
			if(textarea.descriptor.isDisplayable() == false)
				setVisible(false);
		}
		
	}
	
	public void load(TCProperty property) throws Exception {
		nameLabel.load(property);
		textarea.load(property);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			if(textarea.descriptor.isDisplayable() == false)
				setVisible(false);
		}		
	}   
    
	public void load(TCComponentType type) throws Exception {
		// A null type skips loading entirely. The lookup uses the text area's property name, so an
		// unset name reaches getPropertyDescriptor as is.
		if(type != null) {
			load(type.getPropertyDescriptor(getProperty()));
		}
	}
    
	public void load(TCPropertyDescriptor descriptor) throws Exception {
		nameLabel.load(descriptor);
		textarea.load(descriptor);
		if(getBordered()) {
			titleBorder.setTitle(nameLabel.getText());
			titleBorder.setTitleFont(nameLabel.getFont());
			// Here the flag is read from the passed descriptor rather than from the text area's
			// field.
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
		// Only the text area takes part in saving and in the modified checks. The label is
		// display-only.
		textarea.save(component);				
	}
	
	public void save(TCProperty property) throws Exception {
		textarea.save(property);			
	}
	
	public TCProperty saveProperty(TCComponent component) throws Exception {
		return textarea.saveProperty(component);		
	}
	
	public TCProperty saveProperty(TCProperty property) throws Exception {
		return textarea.saveProperty(property);		
	}  	
    
	public TCProperty getPropertyToSave(TCComponent component) throws Exception {
		return textarea.getPropertyToSave(component);		
	}
	
	public TCProperty getPropertyToSave(TCProperty property) throws Exception {
		return textarea.getPropertyToSave(property);		
	} 	

	public boolean isPropertyModified(TCComponent component) throws Exception {
		return textarea.isPropertyModified(component);		
	}

	public boolean isPropertyModified(TCProperty property) throws Exception {
		return textarea.isPropertyModified(property);		
	}	
    
}
