/*
 * Dialog for picking a number of work hours, held as minutes. It wraps a HoursChooserPanel above a
 * row of OK and Cancel buttons, laid out in two grid rows. OK copies the panel's minutes into
 * totalMinutes and disposes the dialog. Cancel disposes without copying, so getTotalMinutes then
 * returns the panel's initial work minutes or the value last passed to setTotalMinutes.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This dialog allows you to set the number of work hours.
 */

public class HoursChooserDialog extends AbstractAIFDialog
{
    JPanel mainPanel;
    JPanel buttonPanel;
    HoursChooserPanel hoursChooserPanel;
    JButton okButton;
    JButton cancelButton;
    /**
     * Result field. It changes only in the constructor, on OK, and through setTotalMinutes.
     */
    public int totalMinutes;
    Registry r = Registry.getRegistry(this);
    GridBagLayout gridBag = new GridBagLayout();

    public HoursChooserDialog(Frame frame, Boolean flag)
    {
        super(frame, flag.booleanValue());
        mainPanel = new JPanel(gridBag);
        getContentPane().setLayout(gridBag);
        setTitle(r.getString("hrChooserdialog.TITLE"));
        hoursChooserPanel = new HoursChooserPanel();
        // Seeds the result from the panel's work minutes, so a dialog closed by Cancel still has a
        // value.
        totalMinutes = hoursChooserPanel.getTotalWorkMinutes();
        // The single gridBag instance lays out both the content pane and mainPanel.
        gridBag.setConstraints(hoursChooserPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(hoursChooserPanel);
        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new JButton(r.getString("okButton"));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                totalMinutes = hoursChooserPanel.getTotalMinutes();
                dispose();
            }

        });
        cancelButton = new JButton(r.getString("cancelButton"));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                dispose();
            }

        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // Row 1 sits beneath the chooser in row 0. Both cells stretch with weight 1.0 and keep
        // 10-pixel insets.
        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(buttonPanel);
        getContentPane().add(mainPanel);
        centerToScreen();
        pack();
    }

    public int getTotalMinutes()
    {
        return totalMinutes;
    }

    /**
     * Updates both the field and the panel, so a Cancel afterwards returns this value.
     */
    public void setTotalMinutes(int minutes)
    {
        totalMinutes = minutes;
        hoursChooserPanel.setTotalWorkMinutes(totalMinutes);
    }

}
