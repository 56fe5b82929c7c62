/*
 * Shows a modal, fixed-size dialog with a titled panel that holds an empty five-row, two-column
 * table in a scroll pane, and a row of help and close buttons below it. All labels are looked up
 * by key in the Registry bound to this class. The close button hides and disposes the dialog.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

@SuppressWarnings("all")
public class ViewResourceLoadDialog extends AbstractAIFDialog
{

  private JPanel buttonPanel;
  private JButton helpBT;
  private JButton closeBT;
  private Registry r = Registry.getRegistry(this);

  Frame theParent;
  GridBagLayout gridBag;
  GridBagConstraints c;

  public ViewResourceLoadDialog(Frame parent)
  {
    super(parent, true);
    this.theParent = parent;

	centerToScreen();
	// The pack call at the end of initgui recomputes the size from preferred sizes, so the final
	// window size comes from the 200 by 200 table viewport plus borders and buttons rather than
	// from this call.
	setSize(200,200);
    setTitle(this.r.getString("viewResourceLoadDialog")); 
    initgui();
    setResizable(false);
  }

  public void initgui()
  {
    this.gridBag = new GridBagLayout();
    JPanel contentPane = new JPanel();
    // The one GridBagLayout serves both contentPane and buttonPanel; constraints are stored per
    // component, so each setConstraints call applies to whichever container holds that component.
    contentPane.setLayout(this.gridBag);

    JPanel determinationPane = new JPanel(new BorderLayout());
    determinationPane.setBorder(BorderFactory.createTitledBorder(this.r.getString("title")));
    JTable table = new JTable(5, 2);
    determinationPane.add(table);
    // Passing the table to the scroll pane makes it the viewport's view and moves it out of
    // determinationPane, which ends up showing the scroll pane added below. The policies are
    // Swing's vertical-as-needed and horizontal-always.
    JScrollPane determScroll = new JScrollPane(table, 20, 
      32);
    // One unit step of the vertical scroll bar moves by exactly one table row.
    determScroll.getVerticalScrollBar().setUnitIncrement(table.getRowHeight());
    table.setPreferredScrollableViewportSize(new Dimension(200, 200));
    table.setCellSelectionEnabled(false);
    table.setRowSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);

    this.gridBag.setConstraints(determScroll, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 1, 
      18,new Insets(10, 0, 0, 5),0, 0));

    // determinationPane sits in row 0 of contentPane, anchored west and stretched horizontally;
    // buttonPanel goes in row 1 below it.
    this.gridBag.setConstraints(determinationPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 
      17, 2, new Insets(2, 2, 1, 1), 0, 0));

    determinationPane.add(determScroll);
    contentPane.add(determinationPane);

    this.buttonPanel = new JPanel(this.gridBag);

    this.helpBT = new JButton(this.r.getString("helpBT"));
    this.helpBT.setMaximumSize(new Dimension(5, 20));
    this.helpBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      }
    });
    // Help occupies column 0 anchored west and close column 1 anchored east, neither of them
    // stretched.
    this.gridBag.setConstraints(this.helpBT, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 17, 
      0, new Insets(10, 10, 10, 10),0, 0));
    this.buttonPanel.add(this.helpBT);

    this.closeBT = new JButton(this.r.getString("closeBT"));
    this.closeBT.setMaximumSize(new Dimension(5, 20));
    this.closeBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ViewResourceLoadDialog.this.setVisible(false);
        ViewResourceLoadDialog.this.dispose();
      }
    });
    this.gridBag.setConstraints(this.closeBT, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 13, 
      0, new Insets(10, 10, 0, 10),0, 0));
    this.buttonPanel.add(this.closeBT);

    this.gridBag.setConstraints(this.buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 13, 
      2, new Insets(1, 1, 1, 1), 0, 0));

    contentPane.add(this.buttonPanel);
    getContentPane().add(contentPane);

    pack();
  }
}
