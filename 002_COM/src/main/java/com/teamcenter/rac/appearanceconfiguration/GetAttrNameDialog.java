/*
 * Modal dialog that asks for one name in a text field and stores it in retName when the user
 * confirms. OK stays disabled until a key release leaves the field non-empty, and pressing Enter
 * confirms only when the field holds text. Either path copies the text into retName and disposes
 * the dialog. Cancel disposes through IC_DisposeActionListener without touching retName, so
 * retName stays null in that case.
 */
package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.PSETextField;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class gets the name of an appearance attribute
 */
class GetAttrNameDialog extends AbstractAIFDialog
{
	private JButton    okButt;
	private JButton    cancelButt;
	private JTextField nameField;
	
	protected TCSession session;

	private Registry registry;	
	
	public String retName;	
		
	// Constructor
	GetAttrNameDialog(TCSession inSession, Frame frame)
	{
		super(frame, true);
		session = inSession;
	    registry = Registry.getRegistry(this);
		createDialog();
	}
	
	/*
	   create the dialog components 
	*/
	private void createDialog()
	{
		getContentPane().setLayout (new VerticalLayout (4,4,4,4,4));
		setTitle(registry.getString("ApprAttrName.TITLE"));			   					

	  	JPanel buttonPanel = new JPanel(new ButtonLayout());

		// add ok
		okButt = new JButton(registry.getString("ok"));
		// Enabled only by the key listener once the field holds text.
		okButt.setEnabled (false);
		okButt.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt)
					{
							okPressed();
					}
				});
		// add cancel
		cancelButt = new JButton(registry.getString("cancel"));
		cancelButt.addActionListener(new IC_DisposeActionListener());
		
		// lay them out
		buttonPanel.add("horizontal.left", okButt);
		buttonPanel.add("horizontal.right", cancelButt);
		buttonPanel.setMinimumSize(new Dimension(150,50));
	  
		getContentPane().add("bottom", buttonPanel);		
		getContentPane().add("bottom", new Separator());
		
	  	JPanel queryPanel = new JPanel();
		queryPanel.setLayout(new PropertyLayout(5, 5, 5, 5, 5, 5));

		queryPanel.add("1.1.left", new JLabel(registry.getString("ApprAttrName.TEXT")));
			  	
		nameField = new PSETextField(20, 128);
		nameField.setMinimumSize(new Dimension(150,100));
		// Checked on key release, so the text already includes the character just typed or
		// deleted.
		nameField.addKeyListener(new KeyAdapter() {
	        @Override
	        public void keyReleased(KeyEvent evt) 
	        {
	        	JTextField txtField = (JTextField)evt.getSource();
	        	if (txtField.getText().length() > 0)
	        	{
	        		okButt.setEnabled(true);
	        	}
	        	else
	        	{
	        		okButt.setEnabled(false);
	        	}
	    	}
	    });

	    // Enter on an empty field does nothing, matching the disabled OK button.
	    nameField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
	        	JTextField txtField = (JTextField)e.getSource();
	        	if (txtField.getText().length() > 0)
	        	{
	        		okPressed();
	        	}
	        }
	    });
	    
		nameField.setEnabled (true);
		queryPanel.add("1.2.left", nameField);

		getContentPane().add("bottom", queryPanel);		
	}
	
	private void okPressed()
	{
		// Taken exactly as typed, without trimming, so a name made only of spaces passes the
		// length checks and is returned.
		retName = nameField.getText();
		disposeDialog();
	}
}
