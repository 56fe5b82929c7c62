/*
 * Shows a PercentageChooserPanel with OK and Cancel buttons and keeps the chosen value in
 * totalPercentage. OK copies the panel's value; a value above 100 shows a message, resets the
 * value to 0 and keeps the dialog open, and any other value closes the dialog. Cancel closes the
 * dialog without reading the panel again, so totalPercentage keeps its earlier value. Callers seed
 * the value with setTotalPercentage and read getTotalPercentage after the dialog closes.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PercentageChooserDialog extends AbstractAIFDialog
{

	JPanel mainPanel ;
	JPanel buttonPanel ;
	PercentageChooserPanel percentageChooserPanel;
	JButton okButton;
	JButton cancelButton;
	public double totalPercentage ;
	Registry r = Registry.getRegistry(this);
	GridBagLayout gridBag = new GridBagLayout();

	public PercentageChooserDialog(Frame parent, Boolean modal)
	{
		super(parent, modal.booleanValue());
		mainPanel = new JPanel(gridBag);
		getContentPane().setLayout(gridBag);
		setTitle(r.getString("percentageChooserdialog.TITLE"));
		percentageChooserPanel = new PercentageChooserPanel();
		// Starts from the panel's initial value, which is 0.
		totalPercentage = percentageChooserPanel.getPercentage();
		// Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH, with 10-pixel insets on every
		// side.
		gridBag.setConstraints(percentageChooserPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(10, 10, 10, 10), 0, 0));
		mainPanel.add(percentageChooserPanel);
		buttonPanel = new JPanel(new ButtonLayout());
		okButton = new JButton(r.getString("okButton"));
		okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            { 
                totalPercentage = percentageChooserPanel.getPercentage();
        		// For example, 120 shows the message and resets the value to 0, while 75.5 is kept
        		// and the dialog closes.
        		if(totalPercentage > 100)
        		{
        			MessageBox.post(r.getString("INVALID_SYNTAX_FOR_PERCENTAGE"), r.getString("percentageChooserdialog.TITLE"), 1);  
        			totalPercentage = 0;
        			return;
        		}
        		else 
        		{
        			dispose();
        		}
            }
        });
		cancelButton = new JButton(r.getString("cancelButton"));
		cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {    
                // totalPercentage is not reread, so edits made before Cancel are not copied.
                dispose();
            }
        });
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(10, 10, 10, 10), 0, 0));
		mainPanel.add(buttonPanel);
		getContentPane().add(mainPanel);
        centerToScreen();
        pack();
	}
	// end constructor PercentageChooserDialog 
	
	public double getTotalPercentage() 
	{
		return totalPercentage;
	}
	// end getTotalPercentage
	
	public void setTotalPercentage(double totalPercentage) 
	{
		this.totalPercentage = totalPercentage;
		// Also moves the spinner, so the dialog opens showing the seeded value.
		percentageChooserPanel.setPercentage(totalPercentage);
	}
	// end setTotalPercentage
}
