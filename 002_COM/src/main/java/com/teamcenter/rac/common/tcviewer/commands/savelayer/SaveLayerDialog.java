package com.teamcenter.rac.common.tcviewer.commands.savelayer;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.eclipse.core.runtime.Assert;

/**
 * The <code>SaveLayerDialog<code> class is 
 * a dialog that asks the user to save Layer.
 *  	
 */
public class SaveLayerDialog extends AbstractAIFDialog implements
		PropertyChangeListener {

	/**
	 * To make SaveLayerDialog an observable and observer. This string literal 
	 * should be used when firing an observable event informing update notification.
	 */
	protected static final String TC_SAVE_LAYER_OK = "TC SAVE LAYER OK OPERATION";
	
	/**
	 * Status values returned by open()
	 */
	public static final int OK = 1;
	public static final int Cancel = 2;

	// The open method's return status can be modified by the helper thread
	private volatile int status = Cancel;

	private int layerIndex=0;
	private String defaultLayerName = "";
	private JTextField layerName;
	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
	private Registry appReg;

	/**
	 * Create a dialog object for the given layer index
	 */
	public SaveLayerDialog(int layerIndex) {
		super(true);
		initializeDialog(layerIndex);		
	}
	
	public SaveLayerDialog(int layerIndex,String originalName)
	{
		super(true); 
		// The default name has to be set before initializeDialog, because createTextField copies
		// it into the field. In the other order the field would start empty.
		this.defaultLayerName = originalName;											
		initializeDialog(layerIndex);
	}

	private void initializeDialog(int layerIndex) 
	{
		this.layerIndex = layerIndex;
		appReg = Registry.getRegistry(this);
						
		JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(mainPanel);

		// dialog components
		JPanel propertiesPanel = new JPanel(new PropertyLayout());
		JPanel buttonPanel = new JPanel(new ButtonLayout());

		// The title is the localized title followed by the index. For layer 3 it reads "<title>
		// 3".
		setTitle(appReg.getString("SaveLayerDialog.TITLE")+" "+layerIndex);
		JLabel identifierLabel = new JLabel(appReg.getString("name"));
		layerName = createTextField("", 20, 128, true);
		layerName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// This re-checks after every key release, so OK and Apply stay enabled only while
				// the field holds text.
				validateEntries();
			}
		});
		
		okButton = new JButton(appReg.getString("ok"));
		okButton.setMnemonic((appReg.getString("ok.MNEMONIC")).charAt(0));
		okButton.setEnabled(true);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Status is set before the check. firePropertyChangeEvent puts it back to Cancel
				// when the name is rejected.
				status = OK;
				firePropertyChangeEvent();
			}
		});
		
		applyButton = new JButton(appReg.getString("apply"));
		applyButton.setMnemonic((appReg.getString("apply.MNEMONIC")).charAt(0));
		applyButton.setEnabled(true);
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				status = OK;
				firePropertyChangeEvent();
			}
		});
		cancelButton = new JButton(appReg.getString("cancel"));
		cancelButton.setMnemonic((appReg.getString("cancel.MNEMONIC")).charAt(0));
		cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

		mainPanel.add("top.bind", new Separator());
		propertiesPanel.add("1.1.right.top.preferred.preferred", identifierLabel);
		propertiesPanel.add("1.2.center.center.preferred.preferred", layerName);
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		mainPanel.add("bottom.bind.center.top", buttonPanel);
		mainPanel.add("bottom.bind", new Separator());
		mainPanel.add("unbound.bind.center.top", propertiesPanel);

		pack();
		centerToScreen(1.5, 1.0);
		UIUtilities.enableSwingDialogForSWTModality(SaveLayerDialog.this);
		layerName.requestFocus();
	}	

	public void firePropertyChangeEvent()
	{
		try
		{
			// Assert.isTrue throws an Eclipse runtime exception when the name is not a valid path
			// string. The catch below then rejects the name.
			Assert.isTrue(FileUtility.isValidPathString(layerName.getText()),
					appReg.getString(FileUtility.getInvalidPathMessage()) + " - "
					+layerName.getText());
			// The name always counts as unique here; subclasses override isUniqueLayerName.
			if(isUniqueLayerName())
				firePropertyChange(TC_SAVE_LAYER_OK,null, null);
			else
			{
				status = Cancel;
				Registry reg = Registry.getRegistry(SaveLayerDialog.this);
				MessageBox.post(reg.getString("SaveLayerDialog.layer_name_inuse"),
						reg.getString("warning.TITLE"), 4);							
				// A duplicate name puts the field back to the original name.
				layerName.setText(defaultLayerName);																
			}
		}
		catch (Exception e)
		{
			status = Cancel;
			MessageBox.post(appReg.getString(FileUtility.getInvalidPathMessage()) + " - "
					+layerName.getText(),
					appReg.getString("warning.TITLE"), 4);							
		// An invalid path also puts the field back to the original name.
		layerName.setText(defaultLayerName);								
		}
	}

	
	/**
	 * Property change handler; does nothing.
	 * @param event the property change event
	 */
	public void propertyChange(final PropertyChangeEvent event) 
	{
	}
	

	/**
	 * Returns the value of layer name
	 * 
	 * @return String identifier name
	 */
	public String getLayerName() 
	{
		return layerName.getText();
	}
	
	/**
	 * Returns the layer index
	 * 
	 * @return int layer index
	 */
	public int getLayerIndex() 
	{
		return layerIndex;
	}

	protected void validateEntries() {
		boolean enabled = false;
		// An empty name disables both OK and Apply.
		if (layerName.getText().length() > 0) {
			enabled = true;
		}

		okButton.setEnabled(enabled);
		applyButton.setEnabled(enabled);
	}

	/**
	 * Open the dialog
	 */

	public void run() {
		setVisible(true);
	}
		
	/**
	 * Create a text field.
	 * 
	 * @param value the value
	 * @param width the width
	 * @param length the length
	 * @return the text field
	 */
	public JTextField createTextField(String value, int width, int length, boolean requiredField) 
	{
		// A non-positive width falls back to 10 columns, and a null value becomes an empty string.
		int w = width <= 0 ? 10 : width;
		String val = value == null ? "" : value;

		FilterDocument doc = new FilterDocument(length);
		JTextField textField = null;
		if (requiredField) 
		{
			textField = new JTextField(doc, val, w) {
				public void paint(Graphics g) {
					// The required marker is painted after the normal paint, so it is drawn over
					// the field.
					super.paint(g);
					Painter.paintIsRequired(this, g);
				}
			};
		} 
		else 
		{
			textField = new JTextField(doc, val, w);
			
		}
		// The field's text is taken from defaultLayerName. The value argument is replaced, not
		// kept.
		textField.setText(defaultLayerName);
		
		return textField;
	}
	
	public String getOriginalLayerName() 
	{
		return defaultLayerName;
	}
	
	protected boolean isUniqueLayerName()
	{
		return true;
	}
	

	/**
	 * Set parent and visibility of the dialog and wait until user presses OK or
	 * Cancel button
	 * 
	 * @return status of OK (<code>1</code>) or Cancel (<code>2</code>) button
	 */
	public int open() 
	{
		super.addPropertyChangeListener(this);
		super.pack();
		super.validate();
		super.setVisible(true);
		// Status is read once setVisible returns. It stays Cancel unless OK or Apply was pressed
		// and the name passed the checks.
		return status;
	}
}
