/*
 * Shows four check boxes bound to string form properties that hold "true" or "false". initializeUI
 * creates the boxes. loadForm then sets each box from the property with the matching name and
 * records the property-to-box pair in indices. saveForm writes the box states back as "true" or
 * "false" and sends only the paired properties to the form in one call. initializeUI must run
 * before loadForm, which uses the boxes.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

/**
 * Class for an Example Checklist Form
 */
@Deprecated
public class ChecklistSampleForm extends AbstractTCForm  {
	
	private JCheckBox eco_prep;
	private JCheckBox cost_calc;
	private JCheckBox weight_calc;
	private JCheckBox eng_esti;
	private TCFormProperty [] formProperties;
	/**
	 * Pairs each loaded property with its box; only properties placed here are saved, so
	 * properties with other names are never written.
	 */
	private final Map<TCFormProperty,JCheckBox> indices = new HashMap();

    /**
     * Creates a new ChecklistSampleForm object
     *
     * @throws Exception
     *
     */
    public ChecklistSampleForm() throws Exception {
        // Builds the boxes without a form, so indices stays empty and a save would send an empty
        // array.
        initializeUI();
    }

    
    /**
     * Creates a new ChecklistSampleForm object
     *
     * @param form
     *
     * @throws Exception
     *
     */
    public ChecklistSampleForm(TCComponentForm form) throws Exception {
    	super(form);
    	initializeUI();
    	loadForm();
    }

    /**
     * @throws TCException
     *
     */
    public void loadForm() throws TCException {
    	
    	try {  
    		
    		formProperties = getFormComponent().getAllFormProperties();
    		
            if (formProperties == null) {
            	Registry registry = Registry.getRegistry(this);
                throw new TCException(registry.getString("failedLoadingFormProperties"));
            }
            
            int size = formProperties.length;
            
            for(int i = 0; i < size; i++) {            	
            	String prname = formProperties[i].getPropertyName();
            	// Only the exact string "true" checks a box; any other stored value leaves it
            	// unchecked.
            	if(prname.equals("eco_prepare")) {
            		eco_prep.setSelected((formProperties[i].getStringValue().equals("true"))?true:false);
            		indices.put(formProperties[i],eco_prep);
            	}else if(prname.equals("cost_calc")) {
 
            		cost_calc.setSelected((formProperties[i].getStringValue().equals("true"))?true:false);
            		indices.put(formProperties[i],cost_calc);
            	}else if(prname.equals("weight_calc")) {         	
            		weight_calc.setSelected((formProperties[i].getStringValue().equals("true"))?true:false);
            		indices.put(formProperties[i],weight_calc);
            	}else if(prname.equals("eng_estimate")) {
            		eng_esti.setSelected((formProperties[i].getStringValue().equals("true"))?true:false);
            		indices.put(formProperties[i],eng_esti);
            	}
            }            
        } catch (TCException ex) {           
            throw ex;            
        }

    }    
    /**
     * @see com.teamcenter.rac.form.AbstractTCForm#saveForm()
     */
    @Override
    public void saveForm() {
    	// The array is sized from the map so that each paired property fills one slot; HashMap
    	// order is not fixed, so the order of properties in the array can vary.
    	TCFormProperty [] formEditedProperties = new TCFormProperty[indices.size()];
    	int i = 0;
        for(Map.Entry<TCFormProperty,JCheckBox> entry:indices.entrySet()) {
        	TCFormProperty fp = entry.getKey();
        	if(entry.getValue().isSelected() ) {
        		setStringToPropertyValue(fp,"true");
        	}else {
        		setStringToPropertyValue(fp,"false");
        	}
        	formEditedProperties[i] = fp;            	
        	i++;
        }
        try {
        	// A failed save is shown to the user.
        	getFormComponent().setTCProperties(formEditedProperties);
        }catch(Exception ex){
        	ex.printStackTrace();
        	MessageBox.post(ex);
        }
    }

    /**
     * Create the basic user interface for the checklist.
     *
     */
    private void initializeUI() {
        Registry registry = Registry.getRegistry(this);
        // Stacks the boxes vertically in the order they are added below.
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        
        // Labels come from the registry; every box starts unchecked until loadForm sets it.
        eco_prep = new JCheckBox(registry.getString("eco_prep"), false);        
        cost_calc = new JCheckBox(registry.getString("cost_calc"), false);
        weight_calc = new JCheckBox(registry.getString("weight_calc"), false);
        eng_esti = new JCheckBox(registry.getString("eng_esti"), false);
        
        add(eco_prep);
        add(cost_calc);
        add(weight_calc);
        add(eng_esti);
        
    }

}
