/*
 * Fills a numeric classification property of a tool assembly with the smallest value that property
 * has among the tool's direct BOM children. A click in edit or create mode runs
 * calculateSmallestValue. It opens a BOM window on the tool's classified revision and loads each
 * child's classification into a helper context. It then keeps the minimum in a field, reports
 * children without a usable value, writes the minimum into both the form element and the tool's
 * classification object, and closes the window. The steps pass their state through fields, so they
 * depend on running in that order.
 */
package com.teamcenter.rac.cme.mrm;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.form.AbstractG4MFormElement;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.form.InterfaceG4MFormUserButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * This class represents a button which adds this button to each property, which contains looping 
 * over the component attributes and finding the smallest value of the analyzed property
 *
 */

public class MRMFindSmallestComponentValueButton extends JButton implements InterfaceG4MFormUserButton, ActionListener {
	
	private AbstractG4MFormElement m_formElement;
	private AbstractG4MContext m_toolAssemblyContext;
	private AbstractG4MContext m_helperContext;
	private TCComponentBOMWindowType m_bomWindowType;
	private TCComponentRevisionRule m_revisionRule;
	private TCComponentBOMWindow m_bomWindow;
	private G4MForm m_form;
	private Registry m_reg;
	/**
	 * Negative infinity means no child value has been found yet; loopOverChildren resets it at the
	 * start of each run.
	 */
	private double m_minComponentsValue;
	/**
	 * Display names indexed like the BOM children of the current run; entries stay null for
	 * children without an item revision.
	 */
	private String[] m_componentNames;
	/**
	 * Unique names of children whose value is missing or unparsable; emptied after each run,
	 * whether it succeeds or fails.
	 */
	private Vector<String> m_vectorComponentNamesWithoutAttribute = new Vector<String>();
	/**
	 * The helper context's classification object, pointed at each child in turn before that
	 * child's properties are read.
	 */
	private ICSApplicationObject m_helpIcsAO;
	private int m_attributeID;
	private String m_attributeAnnotation;
	private String m_attributeName;
	private String m_attributeText;
	
	private static final Logger m_log = Logger.getLogger(MRMFindSmallestComponentValueButton.class);
	
	public MRMFindSmallestComponentValueButton(AbstractG4MFormElement p_formElement,Integer p_propertyID){
		
		m_formElement = p_formElement;
		
		m_form = m_formElement.getForm();
		
		m_reg = Registry.getRegistry("com.teamcenter.rac.cme.mrm.mrm");
		
		m_toolAssemblyContext = m_form.getContext();
		
		// This id is the classification attribute looked up on every child, and it also selects
		// the per-attribute icon and message keys.
		m_attributeID = m_formElement.getProperty().getId();
		
		m_attributeAnnotation = getFormElement().getAnnotationLabel().getText();
		m_attributeName = getFormElement().getAttributeLabel().getText();
		
		// Text used in tooltips and messages: the annotation label, or the attribute label when
		// the annotation is empty.
		m_attributeText = m_attributeAnnotation;
		if("".equals(m_attributeText)){
			m_attributeText = m_attributeName;
		}

		try
		{
			// A second context whose classification object is moved from child to child, while
			// m_toolAssemblyContext is used for the tool itself.
			m_helperContext = new G4MUserAppContext(m_toolAssemblyContext.getApplication(),"ICM");
			
		} catch (Exception ex) {

			// On failure m_helperContext stays null, so the first use of it in
			// calculateSmallestValue throws inside that method's try and ends in the error
			// message.
			m_log.error("Could not create helper context!\n",ex);
		}
		
		configure();
		addActionListener(this);
		
	}
	
	private void configure()
	{
		// define button appearance

		ImageIcon icon = m_reg.getImageIcon("mrm.smallestcompvalue."+m_attributeID+".ICON");

		if(icon == null){
			
			icon = m_reg.getImageIcon("mrm.smallestcompvalue.fallback.ICON");
		}

		if (icon != null)
		{

			setIcon(icon);
		}

		setMargin(new Insets(0, 0, 0, 0));
		
		setFocusPainted(false);

		// The doubled apostrophe is MessageFormat escaping; a single quote would start quoted text
		// and leave {0} unreplaced.
		setToolTipText(MessageFormat.format(m_reg.getString("mrm.SmallestCompValue.Generic.TOOLTIP", 
				"Calculate this tool\'\'s maximum allowable {0} value."),m_attributeText));
		
	}
	
	@Override
	public AbstractG4MFormElement getFormElement() {
		
		return m_formElement;
		
	}

	@Override
	public JComponent getJComponent() {
		
		return this;
		
	}

	public int getAttributeID() {
		
		return m_attributeID;
	}

	public String getAttributeName(){
		
		return m_attributeAnnotation;
	}

	/**
	 * Nothing to do here, because actionPerformed reads the form's mode on each click.
	 */
	@Override
	public void setMode(int arg0) {
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		// The mode is read at click time; values other than 1, 2, 4 and 8 match neither check, and
		// the click does nothing.
		int l_mode = m_formElement.getForm().getMode();
		m_log.debug("Mode is "+l_mode+"\n");

		// show or search mode
		if (l_mode == 1 || l_mode == 2)
		{
			MessageBox.post(MessageFormat.format(m_reg.getString("mrm.ShowOrSearchMode.Generic.MSG",
					"You are in Search or Show mode.\n Switch to Edit mode to calculate the maximum allowable {0} value of this tool."),m_attributeText), 
					"Information", 
					2
					);
		}

		// edit or creation mode
		if (l_mode == 4 || l_mode == 8)
		{
			m_log.debug("Mode is "+l_mode+"\n");

			m_log.debug("Value :"+m_formElement.getProperty().getValue()+"\n");

			calculateSmallestValue();
		}
	}

	private void calculateSmallestValue(){

		// Used only for the debug log.
		String l_toolInstanceId = m_toolAssemblyContext.getInstanceId();

		m_log.debug("Tool Assembly Instance ID :"+l_toolInstanceId);

		try 
		{

			// Any exception from here on, including a null helper context, is handled by the catch
			// below.
			m_helpIcsAO = m_helperContext.getICSApplicationObject();   
			TCComponent l_itemRevision = m_toolAssemblyContext.getICSApplicationObject().getClassifiedComponent();

			createBOMWindow();
			loopOverChildren(l_itemRevision);
			displayInfoForCompsWithoutAttribute();

			// Negative infinity means no child had a usable value, and the tool's value is left
			// unchanged.
			if(m_minComponentsValue != Double.NEGATIVE_INFINITY){

				writeSmallestValueIntoFormElement(m_minComponentsValue);

			}

		} catch (Exception ex) {

			m_log.error("Could not calculate the smallest "+m_attributeText+" value."+"\n",ex);
			// Cleared here because displayInfoForCompsWithoutAttribute, which normally empties the
			// list, may not have run.
			m_vectorComponentNamesWithoutAttribute.clear();
			MessageBox.post(MessageFormat.format(m_reg.getString("mrm.SmallestValueCalculationError.MSG",
					"Could not calculate the smallest {0} value."), m_attributeText), "Error", MessageBox.ERROR);
		} finally {

			// Setting the field to null makes createBOMWindow build a fresh window on the next
			// click.
			if (m_bomWindow != null) {
				try {
					m_bomWindow.close();
				} catch (Exception ex) {
					m_log.error("Could not close the BOM window \n", ex);
				}
				m_bomWindow = null;
			}
		}


	}

	/**
	 * Function which gives a special warning in case that a component does not have the inspected attribute
	 */
	private void displayInfoForCompsWithoutAttribute(){

		int l_countOccurrences;
		StringBuilder l_sbComponentsWithoutValue = new StringBuilder();

		// Nothing is shown when every child had a value or when no child had an item revision.
		if(m_vectorComponentNamesWithoutAttribute.size() > 0){

			for(int i=0; i< m_vectorComponentNamesWithoutAttribute.size();i++){

				// The list holds each name once, and the count tells how many BOM children carry
				// that name; children A, B, A with A lacking a value give the line "A(2x)".
				l_countOccurrences = countOccurrences(m_vectorComponentNamesWithoutAttribute.get(i));
				l_sbComponentsWithoutValue.append("\n"+m_vectorComponentNamesWithoutAttribute.get(i));

				if(l_countOccurrences>1){

					l_sbComponentsWithoutValue.append("(");
					l_sbComponentsWithoutValue.append(l_countOccurrences);
					l_sbComponentsWithoutValue.append("x)");

				}

			}

			if(m_minComponentsValue != Double.NEGATIVE_INFINITY){
				// A per-attribute message, looked up with an empty default, takes the place of the
				// generic one and is posted without the component list.
				if(m_reg.getString("mrm.ComponentsWithout."+m_attributeID+".MSG","") != ""){
					MessageBox.post(m_reg.getString("mrm.ComponentsWithout."+m_attributeID+".MSG"),"Information",2);
				}else{
					// {0} is the attribute text and {1} is the newline-separated list built above.
					MessageBox.post(
							MessageFormat.format(				
									m_reg.getString("mrm.ComponentsWithout.Generic.MSG","The following components do not contain {0} values:\n"
											+ "{1}"+
											"\n\n"+
											"They are ignored when calculating the smallest value."),m_attributeText,
											l_sbComponentsWithoutValue.toString()),
											"Information",
											2
							);
				}
			}else{
				// No child had a usable value, so the tool keeps its current value.
				if(m_reg.getString("mrm.NoComponentsWith."+m_attributeID+".MSG","") != ""){
					MessageBox.post(m_reg.getString("mrm.NoComponentsWith."+m_attributeID+".MSG"),"Information",2);
				}else{
					MessageBox.post(
							MessageFormat.format(				
									m_reg.getString("mrm.NoComponentsWith.Generic.MSG","None of the tool\'\'s components contain {0} values.\n"
											+ "This tool\'\'s {0} value will not be changed."),m_attributeText),
											"Information",
											2
							);
				}
			}

		}

		// Emptied on this path too, so that names do not carry over into the next click.
		m_vectorComponentNamesWithoutAttribute.clear();

	}

	/**
	 * 
	 * 
	 * Loops over components of passed tool-item revision and collects the properties and their values of every component.
	 * The smallest value is stored.
	 * 
	 * @param p_itemRevision - Top-Tool-Item revision object
	 * @throws TCException
	 */
	private void loopOverChildren(TCComponent p_itemRevision) throws TCException{

		// The cast requires the tool's classified component to be an item revision; otherwise a
		// ClassCastException reaches the catch in calculateSmallestValue.
		m_bomWindow.setWindowTopLine(null, (TCComponentItemRevision) p_itemRevision, null, null);

		// Only the direct children of the top line are visited; deeper levels are not read.
		AIFComponentContext[] l_children = m_bomWindow.getTopBOMLine().getChildren();

		m_componentNames = new String[l_children.length];

		m_minComponentsValue = Double.NEGATIVE_INFINITY;

		for (int i = 0; i < l_children.length; i++)
		{

			// Each child is cast to a BOM line; children without an item revision are skipped and
			// leave a null name.
			TCComponentItemRevision l_currentComponentRevision = ((TCComponentBOMLine) (l_children[i].getComponent())).getItemRevision();

			if(l_currentComponentRevision != null){

				m_log.debug("Comp Number : "+i+" Current Comp: "+ l_currentComponentRevision.toDisplayString());

				m_componentNames[i] = l_currentComponentRevision.toDisplayString();

				// searchById and read must come before getComponentAttributeValue, which reads
				// whatever the helper object holds at that moment.
				m_helpIcsAO.searchById("*", l_currentComponentRevision.getUid());
				m_helpIcsAO.read(1);

				// Keep the smallest value
				if(getComponentAttributeValue(l_currentComponentRevision) == Double.NEGATIVE_INFINITY){

					
					// Names are added once, so a name repeated in the BOM shows up later through
					// countOccurrences instead.
					if(!isComponentInVector(m_vectorComponentNamesWithoutAttribute,l_currentComponentRevision.toDisplayString())){
						m_vectorComponentNamesWithoutAttribute.add(l_currentComponentRevision.toDisplayString());
					}

				}else{

					// The sentinel test lets the first value in, because negative infinity is
					// never greater than any value; values 5, 3, 7 give 5, then 3, and 7 is
					// ignored.
					if(m_minComponentsValue > getComponentAttributeValue(l_currentComponentRevision) 
							|| m_minComponentsValue == Double.NEGATIVE_INFINITY)  {
						
						m_minComponentsValue = getComponentAttributeValue(l_currentComponentRevision);
						
					}
					m_log.debug("The tool's smallest "+m_attributeText+" value which was found is: "+m_minComponentsValue+"\n");

				}

			}

		}

	}

	/**
	 * Linear membership test; a null vector or a null entry never matches.
	 */
	private boolean isComponentInVector(Vector<String> p_vectorWithoutWeights,String p_componentName){

		if(p_vectorWithoutWeights!= null){

			for(int i=0; i<p_vectorWithoutWeights.size();i++){

				if(p_vectorWithoutWeights.get(i) != null){

					if(p_vectorWithoutWeights.get(i).equals(p_componentName)){

						return true;
					}
				}
			}

			return false;

		}

		return false;

	}

	/**
	 * The revision is used only in log lines; the value comes from the helper object's current
	 * properties.
	 */
	private double getComponentAttributeValue(TCComponentItemRevision p_currentComponentRevision){
		
		String l_attributeValue;
		// Returned when the attribute is absent or its text does not parse, which loopOverChildren
		// treats as missing.
		double l_attributeDoubleValue = Double.NEGATIVE_INFINITY;
		
		ICSProperty[] l_properties = m_helpIcsAO.getICSBaseObject().getProperties();

		for(int i=0;i<l_properties.length;i++){

			ICSProperty prop= l_properties[i];
			// Only the first property with the matching id is used.
			if(prop.getId() == (m_attributeID)){
				
				l_attributeValue = prop.getValue();
				
				try {
					
					// Double.parseDouble accepts text such as " 12.5 " but throws on empty or null
					// text; the catch then leaves negative infinity.
					l_attributeDoubleValue = Double.parseDouble(l_attributeValue);
							
				} catch (Exception e) {
				
					m_log.debug("Component: "+p_currentComponentRevision.toDisplayString()+" value could not be parsed : ",e);
					
				}

				m_log.debug("Component: "+p_currentComponentRevision.toDisplayString()+" - "+m_attributeText+l_attributeValue);

				break;
			}
		}
		
		return l_attributeDoubleValue;
		
	}

	/**
	 * A BOM window is created for each calculation and closed after it. If no rule comes from a
	 * BOM line viewer, the manager's default rule is used.
	 */
	private void createBOMWindow() throws TCException, Exception {

		m_bomWindowType = (TCComponentBOMWindowType) m_toolAssemblyContext.getSession().getTypeComponent("BOMWindow");

        // Outside the classification application, the host is cast to a BOM line viewer so its
        // current revision rule can be used; a failed cast or lookup is only logged.
        if (!(m_toolAssemblyContext.getApplication() instanceof AbstractG4MApplication)) {

            try {

                m_revisionRule = ((AbstractBOMLineViewerApplication) m_toolAssemblyContext.getApplication()).getCurrentConfigurable().getRevisionRule();

            } catch (Exception e) {

                m_log.error("Could not get the revision rule \n", e);

            }
            
        }

        // The rule stays in a field, so once it is set it is reused on later clicks unless the
        // viewer branch replaces it.
        if (m_revisionRule == null) {

            m_revisionRule = RevisionRuleManager.instance(m_toolAssemblyContext.getApplication()).getDefault();

        }

        // calculateSmallestValue sets the field to null after closing the window, so a new window
        // is created for each run.
        if (m_bomWindow == null) {

        	m_bomWindow = m_bomWindowType.create(m_revisionRule);
        	
        }

	}

	private void writeSmallestValueIntoFormElement(double p_toolWeight){

		// Double.toString gives "3.0" for 3 and "1.0E-4" for 0.0001; the property id comes from
		// the form element's description.
		ICSProperty prop = new ICSProperty(m_formElement.getPropertyDescription().getId(), Double.toString(p_toolWeight));

		ICSApplicationObject l_gmProperties = m_toolAssemblyContext.getICSApplicationObject();
		
		// The value goes to the form element and to the tool's classification object, the latter
		// through a one-element array.
		m_formElement.setProperty(prop);

        ICSProperty[] properties = new ICSProperty[1];
        properties[0] = prop;
        l_gmProperties.getICSBaseObject().setProperties(properties);

	}

	private int countOccurrences(String p_componentName)
	{

		int count = 0;
		// Relies on m_componentNames from the same run; p_componentName is never null here, so
		// null entries do not match.
		for (int i=0; i < m_componentNames.length; i++)
		{

			if (p_componentName.equals(m_componentNames[i]))
			{

				count++;

			}

		}

		return count;

	}	


}
