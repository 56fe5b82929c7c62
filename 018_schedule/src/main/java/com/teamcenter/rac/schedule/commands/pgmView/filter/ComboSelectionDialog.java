/*
 * Shows a dialog where the user picks one string from a combo box, with a read-only text field
 * echoing the choice. The constructor builds the layout, preselects the given value or the first
 * entry, and wires the handlers. The combo handler only updates the echo field. The OK handler
 * also stores the choice in selectedValue and disposes the dialog. Cancel and the close box leave
 * selectedValue as passed in, so getSelectedValue returns a new choice only after OK.
 */
package com.teamcenter.rac.schedule.commands.pgmView.filter;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ComboSelectionDialog extends AbstractAIFDialog {

    private JLabel            selectionLable;
    private JLabel            selectedLabel;
    private JPanel            mainPanel;
    private JPanel            buttonPanel;
    JButton                   okButton;
    JButton                   cancelButton;
    private iComboBox         selectionLableComboBox;
    private JTextField        iSelectedText;
    /**
     * Holds the constructor's argument until OK overwrites it with the combo's current item;
     * picking in the combo alone never changes it.
     */
    private String            selectedValue = "";
    Registry                  r             = Registry.getRegistry(this);
    /**
     * One GridBagLayout instance serves the content pane, mainPanel and topPanel, so each
     * setConstraints call below applies to whichever of those containers holds the component.
     */
    GridBagLayout             gridBag;

    /**
     * Acts only for a button source: copies the selected item into selectedValue and the echo
     * field, then disposes the dialog.
     */
    private ActionListener    okButtonHandler            = new ActionListener() {
                                                             public void actionPerformed(ActionEvent event) {
                                                                 if (event.getSource() instanceof JButton) {
                                                                     selectedValue = (String) selectionLableComboBox.getSelectedItem();
                                                                     iSelectedText.setText(selectedValue);
                                                                     dispose();
                                                                 }
                                                             }


                                                         };
    /**
     * Mirrors each combo selection into the echo field without touching selectedValue, so a choice
     * followed by Cancel is discarded.
     */
    private ActionListener    comboBoxSelectionHandler   = new ActionListener() {
                                                             public void actionPerformed(ActionEvent event) {
                                                                 if (event.getSource() instanceof iComboBox) {
                                                                     iSelectedText.setText((String) selectionLableComboBox.getSelectedItem());
                                                                 }
                                                             }


                                                         };


    /**
     * Constructs a dialog which displays a list of values to select from.
     * 
     * @param parent
     * @param modal
     * @param values
     * @param selectedValue
     */
    public ComboSelectionDialog(Frame parent, Boolean modal, String[] values, String selectedValue) {

        super(parent, modal);
        gridBag = new GridBagLayout();
        mainPanel = new JPanel(gridBag);
        this.getContentPane().setLayout(gridBag);
        setTitle(r.getString("comboSelection_TITLE"));
        setOptimalDisplay(true);
        this.selectedValue = selectedValue;
        JPanel topPanel = new JPanel(gridBag);

        selectionLable = new JLabel(r.getString("comboSelection_LABLE"));
        selectionLableComboBox = new iComboBox(values);
        selectionLableComboBox.setTextFieldLength(15);
        selectedLabel = new JLabel(r.getString("comboSelected_LABLE"));
        // With no preset value the first entry is shown, yet the echo field starts blank, since it
        // is built from the null or empty selectedValue; it fills only when the selection changes
        // or OK is pressed.
        if (this.selectedValue == null || this.selectedValue.equals("")) {
            selectionLableComboBox.setSelectedIndex(0);
        } else
            selectionLableComboBox.setSelectedItem(this.selectedValue);
        selectionLableComboBox.setEnabled(true);
        // Attached after the initial selection, so that programmatic selection never reaches the
        // handler while iSelectedText is still unassigned.
        selectionLableComboBox.addActionListener(comboBoxSelectionHandler);
        iSelectedText = new JTextField(this.selectedValue);
        // The HORIZONTAL fill in the field's constraints stretches it past the width of 1; 18 sets
        // its preferred height.
        Dimension dim = new Dimension(1, 18);
        iSelectedText.setPreferredSize(dim);
        // Disabled so it cannot be edited; only the two handlers write to it.
        iSelectedText.setEnabled(false);

        topPanel.add(selectionLable);
        topPanel.add(selectionLableComboBox);
        topPanel.add(selectedLabel);
        topPanel.add(iSelectedText);

        gridBag.setConstraints(selectedLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        gridBag.setConstraints(iSelectedText, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        gridBag.setConstraints(selectionLable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        gridBag.setConstraints(selectionLableComboBox, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        mainPanel.add(topPanel);
        mainPanel.setVisible(true);
        topPanel.setVisible(true);
        pack();

        // Closing the window only hides it, leaving selectedValue unchanged as with Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                setVisible(false);
            }
        });

        buttonPanel = new JPanel(new ButtonLayout());
        this.okButton = new JButton(r.getString("okButton"));
        this.okButton.addActionListener(okButtonHandler);

        this.cancelButton = new JButton(r.getString("cancelButton"));
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });
        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);

        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        mainPanel.add(buttonPanel);

        // The second pack resizes the dialog to include the button panel added after the first
        // pack.
        getContentPane().add(mainPanel);
        centerToScreen();
        pack();
    }


    /**
     * Returns the constructor's value, possibly null, unless OK was pressed, in which case it is
     * the combo item selected at that moment.
     */
    public String getSelectedValue() {
        return selectedValue;
    }

}
