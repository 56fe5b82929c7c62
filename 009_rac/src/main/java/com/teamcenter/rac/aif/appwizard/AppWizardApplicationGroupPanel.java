/*
 * Wizard step where the user picks the group for the new application and enters its tooltip and
 * rollover icon path. An AppDispatcher on the left lists the registry groups, and expanding one
 * calls setSelectedGroup, which fills the read-only group field. When the step is shown,
 * requestFocusInWindow seeds the fields and sets the traversal buttons. setData copies the three
 * fields into the main panel's shared state when the main panel leaves the step.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AppWizardApplicationGroupPanel extends JPanel implements InterfaceAppWizardStep 
{
	//Main panel
	private AppWizardApplicationMainPanel mainPanel;
	
	//App dispatcher
	private AppDispatcher dispatcher;
	
	//Group name
	private JTextField appGroupTextField;
	
	//Group tool tip
	private JTextField appToolTipTextField;
	
	//Group rollover icon
	private JTextField appRolloverIconTextField;
	
	public AppWizardApplicationGroupPanel(AppWizardApplicationMainPanel mainPanel){
		
		//Invoke super
		super(new HorizontalLayout(30,20,20,5,5));
		
		//Create a registry to be used for internationalization
		Registry appreg = Registry.getRegistry(this);
		
		//Store reference to main panel
		this.mainPanel = mainPanel;
		
		//Create horizontal panel
		JPanel dispatcherPanel = new JPanel(new HorizontalLayout(10,0,0,5,5));
		
		//Create text field
		appGroupTextField = new JTextField(20){
			
			public void paint(Graphics g){
				super.paint(g);
				
				//Marks the field as required
				Painter.paintIsRequired(this, g);
			}
		};
		
		// Disabled so that the group is set only through setSelectedGroup. The field must exist
		// before the dispatcher below is built, because the dispatcher's constructor already
		// selects the first group.
		appGroupTextField.setEnabled(false);
		
		
		//AppDispatcher
		dispatcher = new AppDispatcher(this);
				
		//Add dispatcher
		dispatcherPanel.add("left",dispatcher);
		
		JPanel jpanel = new JPanel(new VerticalLayout());
        JButton jbutton = new JButton(appreg.getImageIcon("moveUp.ICON"));
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.setToolTipText(appreg.getString("moveup.TIP"));

        JButton jbutton1 = new JButton(appreg.getImageIcon("moveDown.ICON"));
        jbutton1.setMargin(new Insets(0, 0, 0, 0));
        jbutton1.setToolTipText(appreg.getString("movedown.TIP"));
        //Add to panel
        dispatcherPanel.add("right.nobind", jpanel);
		
		JPanel fields = new JPanel(new VerticalLayout(30,10,10,5,5));
		JPanel jpanel2 = new JPanel(new VerticalLayout());
		jpanel2.add("top.bind.left", new JLabel(appreg.getString("SelectGroup.LABEL")));
		jpanel2.add("top.nobind.left", appGroupTextField);
		
		//Add to panel
		fields.add("top",jpanel2);
		
		JPanel jpanel3 = new JPanel(new VerticalLayout());
		
		//Create text field
		appToolTipTextField = new JTextField(30);
		
		// Pressing Enter in this field calls the traversal panel's doNext.
		appToolTipTextField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                mainPanel.traversalPanel.doNext();
            }

        }
);
		jpanel3.add("bottom.nobind.left", appToolTipTextField);
		jpanel3.add("bottom.bind.left", new JLabel(appreg.getString("ToolTip.LABEL")));
		
		//Add panel
		fields.add("top",jpanel3);
		
		JPanel jpanel4 = new JPanel(new VerticalLayout());
		jpanel4.add("unbound.bind.left", new JLabel(appreg.getString("RolloverIcon.LABEL")));
		
		// This starting text is replaced by requestFocusInWindow for as long as
		// appRolloverIconName is still null.
		appRolloverIconTextField = new JTextField("images/.gif", 30); 
		
		appRolloverIconTextField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                mainPanel.traversalPanel.doNext();
            }

        }
);
		jpanel4.add("unbound.nobind.left", appRolloverIconTextField);
		
		//Add panel
		fields.add("bottom",jpanel4);
		
		add("left",dispatcherPanel);
		add("unbound.nobind.left", fields);
		
	}
	
	public void setSelectedGroup(String s)
    {
        appGroupTextField.setText(s);
    }

	/**
	 * The main panel's setPanel calls this when it leaves this step. getText does not return null
	 * here, so once this has run the rollover field is no longer seeded.
	 */
	public void setData(){
		
		//Store the information
		mainPanel.appToolTip = appToolTipTextField.getText();
		mainPanel.appRolloverIconName = appRolloverIconTextField.getText();
		mainPanel.appGroupName = appGroupTextField.getText();
		
	}

	/**
	 * Sends the old focus call through the same setup as requestFocusInWindow.
	 */
	@Deprecated
	public void requestFocus(){
		requestFocusInWindow();
	}

	public boolean requestFocusInWindow(){
		// Fills the rollover path with the application's icon name, but only until this step's
		// data has been stored once.
		if(mainPanel.appRolloverIconName == null)
            appRolloverIconTextField.setText(mainPanel.appIconName);
        mainPanel.traversalPanel.enableBack(true);
        mainPanel.traversalPanel.enableHome(true);
        // Finish stays disabled on this step, while Back, Home and Next are enabled.
        mainPanel.traversalPanel.enableFinish(false);
        mainPanel.traversalPanel.enableNext(true);
		return appToolTipTextField.requestFocusInWindow();
	}
	
	/**
	 * Prepares the step once it is attached to a displayable parent. It then fixes the
	 * dispatcher's preferred size at its current value, so expanding or collapsing groups later
	 * does not change it.
	 */
	public void addNotify()
    {
        super.addNotify();
        requestFocusInWindow();
        dispatcher.setPreferredSize(dispatcher.getPreferredSize());
    }	

}
