/*
 * A small dialog that asks for one number and parses it with a locale-aware NumberFormat. OK
 * parses the text and closes the dialog; Cancel only closes it. Callers can preset a value with
 * setNumber and read the result with getNumber.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumberChooserDialog extends AbstractAIFDialog{


    Registry reg = Registry.getRegistry(this);
    private JPanel mainPanel;
    private JPanel numberChooserPanel;
    private JLabel numberLabel;
    private JTextField numberTextField;
    protected JPanel buttonPanel = null;
    private JButton okButton;
    private JButton cancelButton;
    GridBagLayout gridBag;
    /**
     * The result value. It keeps its previous value on Cancel and becomes 0 when parsing fails.
     */
    double number = 0;
    private NumberFormat numberFormatter;

    public NumberChooserDialog(Frame frame, Boolean flag)
    {
    	super(frame, flag.booleanValue());
    	// The same locale formatter parses the input and formats setNumber's value, so a preset
    	// value reads back identically. In a US locale, "1,234.5" parses to 1234.5.
    	numberFormatter = NumberFormat.getNumberInstance(getLocale());
        initUI();
        
    }

    private void initUI()
    {
        gridBag = new GridBagLayout();
        mainPanel = new JPanel(gridBag);
        setTitle(reg.getString("numberChooserdialog.TITLE"));

        numberChooserPanel = new JPanel(new PropertyLayout());
        numberChooserPanel.setBorder(BorderFactory.createTitledBorder(""));

        numberLabel = new JLabel(reg.getString("InputNumber")+ " : ");
        numberTextField = new JTextField(26);


        numberChooserPanel.add("1.1.left.top.preferred.preferred", numberLabel);
        numberChooserPanel.add("1.2.center.center.preferred.preferred", numberTextField);
        gridBag.setConstraints(numberChooserPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(numberChooserPanel);

        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new JButton(reg.getString("ok"));
        okButton.setEnabled(true);
        okButton.setMnemonic(reg.getString("ok.MNEMONIC").charAt(0));
        
        okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                startOperation();
            }

        });
        cancelButton = new JButton(reg.getString("cancel"));
        cancelButton.setMnemonic((reg.getString("cancel.MNEMONIC")).charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,
                                        10, 10, 10), 0, 0));
        mainPanel.add(buttonPanel);
        getContentPane().add(mainPanel);
        mainPanel.setPreferredSize(new Dimension(400, 200));
        pack();
        centerToScreen(1.0D, 0.5D, 0.0D, 0.5D);
    }

   
  /**
   * NumberFormat.parse accepts a leading numeric prefix, so "12abc" yields 12. Empty or
   * non-numeric text throws ParseException, which sets the number to 0 and shows an error. The
   * dialog is disposed in both cases.
   */
  private void startOperation()
    {

		String numStr = numberTextField.getText();
		try {
		number = (numberFormatter.parse(numStr)).doubleValue();

		}catch (ParseException pe) {
		number = 0;
		MessageBox.post(MessageFormat.format(reg.getString("Invalid_value"), numStr),
						reg.getString("Invalid_value.TITLE"), 1);
		}
		dispose();
        }
        
    public double getNumber()
    {
    	return number;
    }
    
    /**
     * Updates both the stored value and the text field, so calling it before showing the dialog
     * pre-fills the input.
     */
    public void setNumber(double d)
    {
    	number = d;
    	String numberStr = numberFormatter.format(d);
    	numberTextField.setText(numberStr);
    } 
      
   
}
