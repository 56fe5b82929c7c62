/*
 * Builds a dialog with three GridBagLayout rows: a scrollable list, a description panel and
 * next/cancel buttons. The constructor sets the title, then calls initUI() to create and add every
 * component. It then sets the display flags, packs and centers, so initUI() must finish before
 * pack(). The next button posts a message box and then opens a SkillsetMemberDialog on the same
 * parent frame.
 */
package com.teamcenter.rac.schedule.commands.designateskillset;

import com.teamcenter.rac.aif.AbstractAIFCommand;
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DesignateSkillsetDialog extends AbstractAIFDialog
{
	Registry      r                          = Registry.getRegistry (this);
	JPanel        mainPanel;
	JPanel        designateSkillsetPanel;
	JPanel        descPanel;
	JPanel        buttonPanel;	
	JScrollPane   designateSkillsetPane;
	JList         designateSkillsetList;
	JLabel        descLabel;
	JButton       nextButton;
	JButton       cancelButton;  
	GridBagLayout gridBag;
	Frame         theParent;	
	
	public DesignateSkillsetDialog(Frame theParent,  AbstractAIFCommand designateskillsetcommand)
	{
		super(theParent);
		this.theParent = theParent;		
		setTitle(r.getString("dialog.TITLE"));
		initUI();
		setOptimalDisplay(true);
		setPersistentDisplay(true); 
		pack();
		centerToScreen(); 
	}
	
	 /**
	  * Creates every component and adds it to mainPanel, then adds mainPanel to the content pane;
	  * the constructor calls it once, before pack().
	  */
	 public void initUI()
	 {      
		gridBag    = new GridBagLayout();
		mainPanel  = new JPanel(gridBag);
      
		designateSkillsetPanel = new JPanel();
		designateSkillsetPanel.setBorder(BorderFactory.createTitledBorder(r.getString("dialog.TITLE")));
      
		// Created without a model or items, so the list starts empty.
		designateSkillsetList = new JList();
      
		// Both scrollbars always show; the fixed 270 by 150 preferred size sets the list area when
		// the dialog is packed.
		designateSkillsetPane = new JScrollPane(designateSkillsetList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		designateSkillsetPane.setPreferredSize(new Dimension(270, 150));
		designateSkillsetPanel.add(designateSkillsetPane);
		// Row 0 of mainPanel; the description panel takes row 1 and the buttons row 2.
		gridBag.setConstraints(designateSkillsetPanel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		mainPanel.add(designateSkillsetPanel);           	
     
		descLabel = new JLabel(r.getString("descTF"));
		descPanel = new JPanel();
		descPanel.add(descLabel);
		descPanel.setBorder(BorderFactory.createTitledBorder(r.getString("descPanel")));
		mainPanel.add(descPanel);
		// The constraints are set after add(), which still works: add() without constraints
		// records nothing, and GridBagLayout looks constraints up by component at layout time.
		gridBag.setConstraints(descPanel, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));     	                
     
		// The ButtonLayout panel created below replaces this panel before any button is added.
		buttonPanel = new JPanel();     
		nextButton = new JButton(r.getString("nextButton"));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The message is posted first, then a new SkillsetMemberDialog is built with true
				// as its flag and shown.
				MessageBox.post(r.getString("skillset.NothingCurrentlySelected"),r.getString("NothingCurrentlySelected.TITLE"), 2);		
				new SkillsetMemberDialog(theParent, true).setVisible(true);
			}
		});

		cancelButton = new JButton(r.getString("cancelButton"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Closes only this dialog; member dialogs opened from the next button are separate
				// windows.
				setVisible(false);
		        dispose();
			}
		});		
      
		buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		gridBag.setConstraints(buttonPanel, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		mainPanel.add(buttonPanel);     
		getContentPane().add(mainPanel);

   }
}
