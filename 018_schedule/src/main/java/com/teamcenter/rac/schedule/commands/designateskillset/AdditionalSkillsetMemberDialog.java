/*
 * Builds a dialog with one titled panel holding a label above a scrollable five-column table of
 * people, plus a row of help, OK and cancel buttons. All construction happens in the constructor.
 * Text comes from the class's resource registry, and one GridBagLayout places components in both
 * the outer and inner panels. The dialog is packed and centered only after every component is
 * added. SkillsetMemberDialog opens it from its expand button.
 */
package com.teamcenter.rac.schedule.commands.designateskillset;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AdditionalSkillsetMemberDialog extends AbstractAIFDialog 
{
	/**
	 * Field initializers run before the rest of the constructor body, so every registry lookup
	 * below can use this.
	 */
	Registry                  r                              = Registry.getRegistry(this);
	JPanel                    mainPanel; 
	JPanel                    peopleOutsideWorkPlacePanel;
	JPanel                    buttonPanel;
	JButton                   helpButton;
	JButton                   okButton;
	JButton                   cancelButton;
	JLabel                    workAssignLabel;
	JTable                    peopleOutsideWorkPlaceTable;
	JScrollPane               peopleOutsideWorkPlacePane;
	/**
	 * Shared by mainPanel and the inner panel; GridBagLayout stores constraints per component, so
	 * one instance can serve both containers.
	 */
	GridBagLayout             gridBag;
	Frame                     theParent; 
	

	/**
	 * Both arguments go straight to the superclass constructor; SkillsetMemberDialog passes true
	 * for the flag.
	 */
	public AdditionalSkillsetMemberDialog(Frame theParent, boolean b)
	{
		super(theParent, b);		
		this.theParent = theParent;
		setTitle(r.getString("skillsetMemberDialog.TITLE"));
		gridBag    = new GridBagLayout();
		mainPanel  = new JPanel(gridBag);
		peopleOutsideWorkPlacePanel = new JPanel(gridBag);
		peopleOutsideWorkPlacePanel.setBorder(BorderFactory.createTitledBorder(r.getString("peopleOutsideWorkPlacePanel")));
		
		workAssignLabel = new JLabel(r.getString("workAssignLabel"));
		// Label in row 0 of the inner panel; the scroll pane sits in row 1 below it, spanning two
		// columns.
		gridBag.setConstraints(workAssignLabel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		peopleOutsideWorkPlacePanel.add(workAssignLabel);
		
		peopleOutsideWorkPlaceTable = new JTable();
		String columnNames[] = { "Persion", "Level", "Hours Available", "% Allocated", " Rate " };
		// The data array has no rows, so the table is built with zero rows and shows only its
		// column headers.
		Object[][] data = {
				
		};		
		// This replaces the JTable created a few lines above; only this instance, backed by data
		// and columnNames, goes into the scroll pane.
		peopleOutsideWorkPlaceTable = new JTable(data, columnNames);
		// 500 by 200 pixels becomes the scroll pane's preferred view size, which pack() uses to
		// size the dialog.
		peopleOutsideWorkPlaceTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		
		peopleOutsideWorkPlacePane = new JScrollPane(peopleOutsideWorkPlaceTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		gridBag.setConstraints(peopleOutsideWorkPlacePane, new GridBagConstraints(0,1,2,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));	
		peopleOutsideWorkPlacePanel.add(peopleOutsideWorkPlacePane);
		// The inner panel is placed in row 0 of mainPanel, and the button panel in row 1 beneath
		// it.
		gridBag.setConstraints(peopleOutsideWorkPlacePanel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		mainPanel.add(peopleOutsideWorkPlacePanel);

		buttonPanel = new JPanel(new ButtonLayout());
		
		// HelpButton ActionListener
		helpButton = new JButton(r.getString("helpButton"));
		helpButton.setMargin(new Insets(3, 10, 3, 10));
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			}
		});		

		// okButton Actionlistener
		okButton = new JButton(r.getString("okButton"));
		okButton.setMargin(new Insets(3, 10, 3, 10));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Clicking OK posts a registry-driven message; the dialog itself stays open.
				MessageBox.post(r.getString("okButton.MSG"), r.getString("msgbox.TITLE"), 1);		
			}
		});		
		
		cancelButton = new JButton(r.getString("cancelButton"));
		cancelButton.setMargin(new Insets(3, 10, 3, 10));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
		        dispose();
			}
		});		

		buttonPanel.add(helpButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);		
		gridBag.setConstraints(buttonPanel, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		mainPanel.add(buttonPanel);		
		getContentPane().add(mainPanel);
		// pack() must run after all components are added so their preferred sizes set the dialog
		// size; centering follows because it depends on that size.
		pack();
        centerToScreen();	


	}
	
	
}
