/*
 * Sums a weight classification value over the direct BOM children of a tool assembly and writes
 * the total into this button's form element. A click in edit or create mode runs
 * getWeightFromComponents. It opens a BOM window on the tool's classified revision and loads each
 * child's classification into a helper context. It adds each child's weight, times its packed
 * quantity, to m_weightSum, then lists children without a weight, writes the sum and closes the
 * window. The steps share fields and depend on running in that order.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * This class represents a property-button which adds this button to each property, which contains looping 
 * over the component weight values and summing up them
 *
 */
public class MRMUserWeightButton extends JButton implements InterfaceG4MFormUserButton, ActionListener {
	private AbstractG4MFormElement m_formElement;
	private AbstractG4MContext m_toolAssemblyContext;
	private AbstractG4MContext m_helperContext;
	private TCComponentBOMWindowType m_bomWindowType;
	private TCComponentRevisionRule m_revisionRule;
	private TCComponentBOMWindow m_bomWindow;
	private G4MForm m_form;
	private Registry m_reg;
	/**
	 * Running total, reset to 0 for each calculation.
	 */
	private double m_weightSum;
	/**
	 * Display names by BOM child index, used by countOccurrences; null for children without an
	 * item revision.
	 */
	private String[] m_componentNames;
	/**
	 * Unique names of children whose weight came out as 0; emptied after every run.
	 */
	private Vector<String> m_vectorComponentNamesWithoutWeights = new Vector<String>();
	private ICSApplicationObject m_helpIcsAO;
	
	private static final Logger m_log = Logger.getLogger(MRMUserWeightButton.class);
	
	public MRMUserWeightButton(AbstractG4MFormElement p_formElement,Integer p_propertyID){
		
		m_formElement = p_formElement;
		
		m_form = m_formElement.getForm();
	
		m_reg = Registry.getRegistry("com.teamcenter.rac.cme.mrm.mrm");
		
		m_toolAssemblyContext = m_form.getContext();

		try
		{
			// On failure m_helperContext stays null, and the first click ends in the error message
			// of getWeightFromComponents.
			m_helperContext = new G4MUserAppContext(m_toolAssemblyContext.getApplication(),"ICM");
		} catch (Exception ex) {

			m_log.error("Could not create helper context!\n",ex);
		}
		
		configure();
		addActionListener(this);
		
	}
	
	private void configure()
	{
		// define button appearance

		ImageIcon icon = m_reg.getImageIcon("mrm.weightuserbutton.ICON");

		if (icon != null)
		{

			setIcon(icon);
		}

		setMargin(new Insets(0, 0, 0, 0));
		
		setFocusPainted(false);

		// This text is not passed through MessageFormat, so a single apostrophe is shown as
		// written.
		setToolTipText(m_reg.getString("mrm.weightuserbutton.TOOLTIP", "Sum up weight values of this tool\'s components."));
		
	}
	
	@Override
	public AbstractG4MFormElement getFormElement() {
		
		return m_formElement;
		
	}

	@Override
	public JComponent getJComponent() {
		
		return this;
		
	}

	@Override
	public void setMode(int arg0) {
		
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		// The mode is read at click time; modes other than 1, 2, 4 and 8 do nothing.
		int l_mode = m_formElement.getForm().getMode();
		m_log.debug("Mode is "+l_mode+"\n");

		// show or search mode
		if (l_mode == 1 || l_mode == 2)
		{
			MessageBox.post(m_reg.getString("mrm.ShowOrSearchMode.MSG",
					"You are in Search or Show mode.\nSwitch to Edit mode to calculate this tool\'s weight."), 
					"Information", 
					2
					);
		}

		// edit or creation mode
		else if (l_mode == 4 || l_mode == 8)
		{
			m_log.debug("Mode is "+l_mode+"\n");

			m_log.debug("Value :"+m_formElement.getProperty().getValue()+"\n");

			getWeightFromComponents();
		}
		
	}

	private void getWeightFromComponents(){

		m_weightSum = 0;
		String l_toolInstanceId = m_toolAssemblyContext.getInstanceId();

		m_log.debug("Tool Assembly Instance ID :"+l_toolInstanceId);

		// This lookup sits outside the try, so an exception here leaves the method before any
		// window exists and without the error message.
		TCComponent l_itemRevision = m_toolAssemblyContext.getICSApplicationObject().getClassifiedComponent();

		try 
		{

			m_helpIcsAO = m_helperContext.getICSApplicationObject();   
			createBOMWindow();
			loopOverChildren(l_itemRevision);
			displayInfoForCompsWithoutWeight();
			// The sum is written even when no child had a weight, in which case 0.0 is stored.
			writeSumIntoFormElement(m_weightSum);

		} catch (Exception ex) {

			m_log.error("Could not go through  BOMLine \n",ex);
			// Cleared here because displayInfoForCompsWithoutWeight, which normally empties the
			// list, may not have run.
			m_vectorComponentNamesWithoutWeights.clear();
			MessageBox.post(m_reg.getString("mrm.WeightCalculationError.MSG",
					"Could not sum up the weight values of this tool\'s components."), "Error", 1);
		} finally {

			// Setting the field to null makes createBOMWindow create a fresh window on the next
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

	private void displayInfoForCompsWithoutWeight(){

		int l_countOccurrences;
		StringBuilder l_sbComponentsWithoutWeight = new StringBuilder();

		if(m_vectorComponentNamesWithoutWeights.size() > 0){

			for(int i=0;i< m_vectorComponentNamesWithoutWeights.size();i++){

				// Counts BOM children with this name, not packed quantities, so a packed line
				// still counts once.
				l_countOccurrences = countOccurrences(m_vectorComponentNamesWithoutWeights.get(i));
				l_sbComponentsWithoutWeight.append("\n"+m_vectorComponentNamesWithoutWeights.get(i));

				if(l_countOccurrences>1){

					l_sbComponentsWithoutWeight.append("(");
					l_sbComponentsWithoutWeight.append(l_countOccurrences);
					l_sbComponentsWithoutWeight.append("x)");
				}

			}

			// Each listed name starts with a newline, so a blank line separates heading and names,
			// for example "heading\n\nA(2x)\nB".
			MessageBox.post(
					m_reg.getString("mrm.ComponentsWithoutWeight.MSG","The following components do not contain weight values:")+"\n"+
							l_sbComponentsWithoutWeight.toString(),"Information",2);
		}

		// Emptied on this path too, so names do not carry over into the next click.
		m_vectorComponentNamesWithoutWeights.clear();
	}

	/**
	 * 
	 * 
	 * Loops over components of passed tool-item revision and sums up the weight-properties of every component
	 * 
	 * @param p_itemRevision - Top-Tool-Item revision object
	 * @throws TCException
	 */
	private void loopOverChildren(TCComponent p_itemRevision) throws TCException{


		// The classified component must be an item revision; a ClassCastException reaches the
		// catch in getWeightFromComponents.
		m_bomWindow.setWindowTopLine(null, (TCComponentItemRevision) p_itemRevision, null, null);

		// Only the direct children of the top line are summed; deeper levels are not read.
		AIFComponentContext[] l_children = m_bomWindow.getTopBOMLine().getChildren();

		m_componentNames = new String[l_children.length];

		// variable for quantity
		int l_multiplier = 1;

		m_weightSum = 0;

		for (int i = 0; i < l_children.length; i++)
		{

			//multiplier for quantity attribute
			TCComponentBOMLine l_bomLine = ((TCComponentBOMLine) (l_children[i].getComponent()));

			// get number of occurrences
			l_multiplier = 1;

			// A packed line stands for several occurrences; with two packed lines under it the
			// multiplier is 3.
			if (l_bomLine.isPacked())
			{    			
				l_multiplier = l_bomLine.getPackedLines().length + 1;
			}

			TCComponentItemRevision l_currentComponentRevision = l_bomLine.getItemRevision();


			if(l_currentComponentRevision != null){

				m_log.debug("Comp Number : "+i+" Current Comp: "+ l_currentComponentRevision.toDisplayString());

				m_componentNames[i] = l_currentComponentRevision.toDisplayString();

				// The helper object must be loaded for this child before getComponentWeight reads
				// its properties.
				m_helpIcsAO.searchById("*", l_currentComponentRevision.getUid());
				m_helpIcsAO.read(1);

				// Add up the values
				if(getComponentWeight(l_currentComponentRevision) == 0.0){

					// A weight of 0 cannot be told apart from a missing or unparsable one, so such
					// children are listed too; they add nothing to the sum.
					if(!isComponentInVector(m_vectorComponentNamesWithoutWeights,l_currentComponentRevision.toDisplayString())){
						m_vectorComponentNamesWithoutWeights.add(l_currentComponentRevision.toDisplayString());
					}

				}

				// A weight of 1.5 with multiplier 3 adds 4.5; after another line adds 2.0, the
				// total is 6.5.
				m_weightSum = m_weightSum + l_multiplier * getComponentWeight(l_currentComponentRevision);

				m_log.debug("Weight sum is : "+m_weightSum+"\n");
			}

		}

	}

	/**
	 * Linear membership test; a null vector or a null entry never matches.
	 */
	private boolean isComponentInVector(Vector<String> p_vectorWithoutWeights,String p_componentName){

		if(p_vectorWithoutWeights != null){

			for(int i=0;i< p_vectorWithoutWeights.size();i++){

				if(p_vectorWithoutWeights.get(i) != null){

					if(p_vectorWithoutWeights.get(i).equals(p_componentName)){

						return true;
					}
				}

			}

			return false;
		}else{
			return false;
		}
	}

	private double getComponentWeight(TCComponentItemRevision p_currentComponentRevision){

		// Returned as 0 when the property with id -40195 is absent or its text does not parse.
		double l_weightValue = 0;
		String l_weightString;

		ICSProperty[] l_properties = m_helpIcsAO.getICSBaseObject().getProperties();

		for(int i=0;i<l_properties.length;i++){

			ICSProperty l_property= l_properties[i];
			// Only the first property with this id is used.
			if(l_property.getId() == -40195){
				l_weightString = l_property.getValue();

				try {
					// Double.parseDouble throws on empty or null text; the catch then keeps 0.
					l_weightValue = Double.parseDouble(l_weightString);

				} catch (Exception e) {

					m_log.debug("Component: "+p_currentComponentRevision.toDisplayString()+" - Value couldnt be parsed : ",e);
				}


				m_log.debug("Component: "+p_currentComponentRevision.toDisplayString()+" - WEIGHT: "+l_weightString);
				break;
			}
		}
		return l_weightValue;

	}

	/**
	 * A BOM window is created for each calculation and closed after it. The default rule is used
	 * when the application supplies none.
	 */
	private void createBOMWindow() throws TCException, Exception {

		m_bomWindowType = (TCComponentBOMWindowType) m_toolAssemblyContext.getSession().getTypeComponent("BOMWindow");

        // Outside the classification application, the host is cast to a BOM line viewer so its
        // revision rule can be used; a failure is only logged.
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

        // getWeightFromComponents sets the field to null after each run, so a new window is
        // created every time.
        if (m_bomWindow == null) {

        	m_bomWindow = m_bomWindowType.create(m_revisionRule);
        	
        }

	}

	private void writeSumIntoFormElement(double p_toolWeight){

		// Double.toString turns 6.5 into "6.5"; the id comes from the form element's property
		// description.
		ICSProperty prop = new ICSProperty(m_formElement.getPropertyDescription().getId(), Double.toString(p_toolWeight));

		ICSApplicationObject l_gmProperties = m_toolAssemblyContext.getICSApplicationObject();
		
		// The sum goes to the form element and to the tool's classification object, the latter
		// through a one-element array.
		m_formElement.setProperty(prop);

        ICSProperty[] properties = new ICSProperty[1];
        properties[0] = prop;
        l_gmProperties.getICSBaseObject().setProperties(properties);
	}

	private int countOccurrences(String p_componentName)
	{

		int count = 0;
		// Relies on m_componentNames from the same run; null entries for children without a
		// revision do not match.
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
