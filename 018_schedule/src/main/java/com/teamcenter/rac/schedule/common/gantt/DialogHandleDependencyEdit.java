/*
 * Dialog for editing the dependency between two tasks. It shows both task names, a combo of
 * dependency types, and a lag spinner counted in days. OK, Cancel and closing the window each set
 * cancelState and hide the dialog. After the dialog is hidden, the caller reads getCancelState,
 * then getDependencyType and getLagTime. Both panels share one GridBagLayout and are stacked by a
 * VerticalLayout.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class DialogHandleDependencyEdit extends JDialog
{
  Frame owner = null;
  private JPanel editDependencyPanel;
  private JPanel buttonPanel;
  GridBagLayout gridBag = new GridBagLayout();
  private JButton cancelBT;
  private JButton okBT;
  private JLabel fromTaskLabel;
  private JLabel fromTaskName;
  private JLabel toTaskLabel;
  private JLabel toTaskName;
  private JLabel typeLabel;
  private JLabel lagTimeLabel;
  private JLabel daysLabel;
  private JComboBox typeCombo;
  private JSpinner dateField = null;
  /**
   * Starts true, so any dismissal other than OK reports a cancel.
   */
  private boolean cancelState = true;
  /**
   * getPreferredSize always returns this fixed size, whatever the content.
   */
  private static final Dimension DIMENSION = new Dimension(250, 220);

  private static final int MIN_LAG_DAY = -1000000;
  private static final int MAX_LAG_DAY = 1000000;
  /**
   * These are the combo positions of the type names built in the constructor; position 0 is None.
   */
  private static final int FS_INDEX = 1;
  private static final int FF_INDEX = 2;
  private static final int SS_INDEX = 3;
  private static final int SF_INDEX = 4;
  private static final int PG_INDEX = 5;

  public Dimension getPreferredSize()
  {
    return DIMENSION;
  }

  /**
   * The spinner's model holds Integers between -1000000 and 1000000, so the int conversion never
   * loses a value.
   */
  public int getLagTime()
  {
    return ((Number)this.dateField.getValue()).intValue();
  }
  /**
   * Each real type maps to its combo position minus one; for example FinishToStart (1) gives 0 and
   * PhaseGate (5) gives 4. None (0), and no selection at all (-1), both fall through to 301.
   */
  public int getDependencyType() {
    switch (this.typeCombo.getSelectedIndex()) { case 1:
      return 0;
    case 2:
      return 1;
    case 3:
      return 2;
    case 4:
      return 3;
    case 5:
      return 4; }
    return 301;
  }

  public boolean getCancelState()
  {
    return this.cancelState;
  }

  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
  }

  public DialogHandleDependencyEdit(TCComponent fromTask, TCComponent toTask)
  {
    Registry registry = Registry.getRegistry(this);

    this.editDependencyPanel = new JPanel(this.gridBag);
    this.editDependencyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("editDependency")));

    this.fromTaskLabel = new JLabel(registry.getString("fromTaskLabel"));
    this.gridBag.setConstraints(this.fromTaskLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.fromTaskLabel);
    // If the name lookup fails, the error is printed and the name label is never added. That row
    // then shows only its caption.
    try
    {
      this.fromTaskName = new JLabel(TaskHelper.getName(fromTask));
      this.gridBag.setConstraints(this.fromTaskName, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
      this.editDependencyPanel.add(this.fromTaskName);
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.toTaskLabel = new JLabel(registry.getString("toTaskLabel"));
    this.gridBag.setConstraints(this.toTaskLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.toTaskLabel);
    try
    {
      this.toTaskName = new JLabel(TaskHelper.getName(toTask));
      this.gridBag.setConstraints(this.toTaskName, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
      this.editDependencyPanel.add(this.toTaskName);
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.typeLabel = new JLabel(registry.getString("typeLabel"));
    this.gridBag.setConstraints(this.typeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.typeLabel);

    // The order of this array fixes the positions getDependencyType translates, so reordering it
    // changes the returned codes.
    String[] typeNames = { registry.getString("None"), registry.getString("FinishToStart"), registry.getString("FinishToFinish"), registry.getString("StartToStart"), registry.getString("StartToFinish"), registry.getString("PhaseGate") };

    // A JComboBox built from an array selects its first item, so getDependencyType returns 301
    // until the user picks a type.
    this.typeCombo = new JComboBox(typeNames);
    this.gridBag.setConstraints(this.typeCombo, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.typeCombo);

    this.lagTimeLabel = new JLabel(registry.getString("lagTimeLabel"));
    this.gridBag.setConstraints(this.lagTimeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.lagTimeLabel);

    // Lag starts at 0 days and moves in steps of 1. The bounds match MIN_LAG_DAY and MAX_LAG_DAY.
    this.dateField = new JSpinner(new SpinnerNumberModel(0, -1000000, 1000000, 1));

    this.gridBag.setConstraints(this.dateField, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.dateField);
    this.daysLabel = new JLabel(registry.getString("daysLabel"));
    // Columns 1, 3 and 4 hold nothing in this panel, so GridBagLayout gives them no width and the
    // unit label sits just right of the spinner.
    this.gridBag.setConstraints(this.daysLabel, new GridBagConstraints(5, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.editDependencyPanel.add(this.daysLabel);

    this.buttonPanel = new JPanel(this.gridBag);
    this.okBT = new JButton("OK");
    this.gridBag.setConstraints(this.okBT, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.buttonPanel.add(this.okBT);
    this.okBT.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // cancelState is cleared before the dialog hides, so a caller that resumes once the dialog
        // is hidden already sees the acceptance.
        DialogHandleDependencyEdit.this.cancelState = false;
        DialogHandleDependencyEdit.this.setVisible(false);
      }

    });
    this.cancelBT = new JButton("Cancel");
    this.gridBag.setConstraints(this.cancelBT, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 10, 10), 0, 0));
    this.buttonPanel.add(this.cancelBT);
    this.cancelBT.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        DialogHandleDependencyEdit.this.cancelState = true;
        DialogHandleDependencyEdit.this.setVisible(false);
      }

    });
    setLayout(new VerticalLayout(10, 10, 10, 10, 10));
    add("top.bind.left.top", this.editDependencyPanel);

    add("top.bind.left.top", this.buttonPanel);
    addWindowListener(new WindowAdapter()
    {
      // Closing the window counts as Cancel.
      public void windowClosing(WindowEvent event) {
        DialogHandleDependencyEdit.this.cancelState = true;
        DialogHandleDependencyEdit.this.setVisible(false);
      }
    });
  }
}
