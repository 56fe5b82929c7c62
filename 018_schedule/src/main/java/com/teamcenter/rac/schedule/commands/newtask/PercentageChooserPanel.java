/*
 * Shows a titled spinner for a percentage from 0 to 100 in steps of 0.5 and mirrors each change
 * into totalPercentages. getPercentage returns that cached value, which starts at 0. setPercentage
 * updates both the field and the spinner. The spinner's listener calls changePercentage, which
 * calls setPercentage with the same value; SpinnerNumberModel fires only when the value differs,
 * so the loop stops. For example, setPercentage(25.0) moves the spinner from 0.0 to 25.0, which
 * fires once and then settles.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PercentageChooserPanel extends JPanel 
{

	private JPanel topPanel;
	private JPanel totalPercenteagePanel;
	private JLabel totalPercentageLabel;
	private JSpinner totalPercentageSpinner;
	private SpinnerNumberModel totalPercentageSpinnerModel;
	private Registry r = Registry.getRegistry(this);
	private GridBagLayout gridBag;
	private double totalPercentages = 0;
	
	
	public PercentageChooserPanel() 
	{
		initPanel();
	}
	//end constructor PercentageChooserPanel
	
	private void initPanel() 
	{
		gridBag = new GridBagLayout();
		topPanel = new JPanel(gridBag);
		
		// One GridBagLayout serves both panels; it stores constraints per component, so each child
		// keeps its own constraints.
		totalPercenteagePanel = new JPanel(gridBag);		
		totalPercenteagePanel.setBorder(BorderFactory.createTitledBorder(r.getString("totalPercentage")));
		totalPercentageLabel = new JLabel( r.getString("totalPercentage")+"  : ");		
		// Anchor 17 is WEST with no fill. The spinner below uses WEST with HORIZONTAL fill (2) and
		// spans two columns.
		gridBag.setConstraints(totalPercentageLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 17, 0, new Insets(10, 10, 10, 0), 0,0));
		totalPercenteagePanel.add(totalPercentageLabel);
		
		// Built with double arguments, so the model holds Double values, which is what the cast in
		// changePercentage relies on.
		totalPercentageSpinnerModel = new SpinnerNumberModel(0.0, 0.0, 100.0, 0.5);    
		totalPercentageSpinner = new JSpinner(totalPercentageSpinnerModel);
		totalPercentageSpinner.setEnabled( true );
		JFormattedTextField tf = ( (JSpinner.NumberEditor)totalPercentageSpinner.getEditor()).getTextField();	
		tf.setColumns(10);
		tf.setPreferredSize(new Dimension(50,13));
		totalPercentageSpinner.addChangeListener(new ChangeListener(){
	
			@Override
			public void stateChanged(ChangeEvent e) {
				changePercentage();
			}
			
		});

		gridBag.setConstraints(totalPercentageSpinner, new GridBagConstraints(1, 0, 2, 1, 1.0D, 1.0D, 17, 2, new Insets(10, 0, 10, 10), 0,0));
		totalPercenteagePanel.add(totalPercentageSpinner);
		
		gridBag.setConstraints(totalPercenteagePanel, new GridBagConstraints(0, 0, 5, 1, 1.0D, 1.0D, 10, 1, new Insets(10, 10, 10, 10), 0,0));
		topPanel.add(totalPercenteagePanel);
		add(topPanel);
	}
	//end initPanel()
	
	public double getPercentage() 
	{
		return totalPercentages;
	}
	// end getPercentage
	
	public void setPercentage(double percentage) 
	{
		totalPercentages = percentage;
		// The double is boxed to a Double to match the model's values.
		totalPercentageSpinner.setValue(totalPercentages);
	}
	// end setPercentage()

	public void changePercentage() 
	{
		// Guards against being called before initPanel has created the spinner.
		if( null != totalPercentageSpinner )
		{
			setPercentage((Double)totalPercentageSpinner.getValue());
		}
	}
	// end changePercentage
}
