/*
 * Builds a search-and-browse panel for change objects, with a search form and result table above
 * and two trees below. The type list is filled from the extent of the ChangeTypeData type.
 * Pressing search asks the EngineeringChange type to find revisions by type, id and name, and
 * appends each one to the table. The left tree lists the components of the row contexts given at
 * construction, and clicking a result roots the right tree at it. The panel listens to session
 * component events, refreshing the right tree, until closeSignaled removes the listener.
 */
package com.teamcenter.rac.commands.processselector;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentChangeTypeType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

class AddToChangePanel extends JPanel
  implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
  private JLabel typeLabel = null;
  private JLabel idLabel = null;
  private JLabel nameLabel = null;
  public JPanel searchPanel = null;
  private JComboBox typeCombo = null;
  private JTextField idField = null;
  private JTextField nameField = null;
  private JButton searchButton = null;
  private TCTable searchTable = null;
  public JSplitPane topPane = null;
  public JSplitPane bottomPane = null;
  public JScrollPane tableScrollPane = null;
  public JScrollPane leftScrollPane = null;
  public JScrollPane rightScrollPane = null;
  public JSplitPane mainPanel = null;
  private TCTree leftTree = null;
  private TCTree rightTree = null;
  /**
   * These contexts supply the left tree's top level, and each one must hold a TCComponent.
   */
  private AIFComponentContext[] selectedRowContexts = null;
  private TCSession session;
  protected Registry r = null;

  AddToChangePanel(TCSession session, InterfaceAIFComponent component, AIFComponentContext[] selectedRowContexts)
  {
    this.r = Registry.getRegistry(this);

    this.selectedRowContexts = selectedRowContexts;

    this.searchPanel = new JPanel();
    this.session = session;
    this.searchPanel.setLayout(null);
    this.typeLabel = new JLabel(this.r.getString("Type"));
    this.idLabel = new JLabel(this.r.getString("Id"));
    this.nameLabel = new JLabel(this.r.getString("Name"));
    this.typeCombo = new JComboBox();
    // A failure while loading change types is posted to the user and leaves the type list with
    // whatever items were added before it.
    try {
      TCComponentChangeTypeType changeTypeType = (TCComponentChangeTypeType)session.getTypeComponent("ChangeTypeData");

      TCComponent[] components = changeTypeType.extent();
      for (int i = 0; i < components.length; i++) {
        this.typeCombo.addItem(components[i]);
      }
    }
    catch (Exception e) {
      MessageBox.post(e);
    }
    this.idField = new JTextField(10);
    this.nameField = new JTextField(10);
    this.searchButton = new JButton(this.r.getString("SearchButton"));

    // The search form uses absolute bounds. Labels sit at x 30 and fields at x 80, 150 wide, on
    // rows 30 pixels apart at y 10, 40 and 70. The button sits lower, at y 130.
    this.typeLabel.setBounds(30, 10, 50, 20);
    this.typeCombo.setBounds(80, 10, 150, 20);
    this.idLabel.setBounds(30, 40, 50, 20);
    this.idField.setBounds(80, 40, 150, 20);
    this.nameLabel.setBounds(30, 70, 50, 20);
    this.nameField.setBounds(80, 70, 150, 20);
    this.searchButton.setBounds(85, 130, 70, 20);
    this.searchPanel.add(this.typeLabel);
    this.searchPanel.add(this.typeCombo);
    this.searchPanel.add(this.idLabel);
    this.searchPanel.add(this.idField);
    this.searchPanel.add(this.nameLabel);
    this.searchPanel.add(this.nameField);
    this.searchPanel.add(this.searchButton);

    // Property names used as the result table's columns.
    String[] columnNames = { "object_string", "object_type", "object_desc", "owning_user", "owning_group", "checked_out", "last_mod_date", "release_status_list", "protection" };

    this.searchTable = new TCTable(columnNames);
    this.searchTable.setAutoResizeMode(0);

    // The listener is registered here and removed only in closeSignaled, so the owner must call
    // that on close or the session keeps notifying this panel.
    session.addAIFComponentEventListener(this);

    // Both scroll bars are always shown: vertical 22, horizontal 32.
    this.tableScrollPane = new JScrollPane(this.searchTable, 22, 32);

    // A horizontal split (1) places the search form left of the results, with the divider 250
    // pixels in. The main split below uses 0 to stack the top and bottom panes.
    this.topPane = new JSplitPane(1, true, this.searchPanel, this.tableScrollPane);
    this.topPane.setDividerLocation(250);

    this.leftTree = new TCTree(this.r.getString("LeftTree"), session, true, true)
    {
      // The root level shows the components of the selected rows
      public Object[] getChildren(AIFTreeNode node) {
        // Only level 0 is overridden. It returns one component per selected row, in the given
        // order, or null when there are none. Deeper nodes expand normally.
        if (node.getLevel() == 0) {
          if ((AddToChangePanel.this.selectedRowContexts != null) && (AddToChangePanel.this.selectedRowContexts.length > 0)) {
            TCComponent[] components = new TCComponent[AddToChangePanel.this.selectedRowContexts.length];

            for (int i = 0; i < AddToChangePanel.this.selectedRowContexts.length; i++) {
              // A context holding anything but a TCComponent throws ClassCastException here.
              components[i] = ((TCComponent)AddToChangePanel.this.selectedRowContexts[i].getComponent());
            }
            return components;
          }
          return null;
        }
        return super.getChildren(node);
      }
    };
    TCTreeCellRenderer renderer = new TCTreeCellRenderer()
    {
      protected String getNodeText(TreeNode node)
      {
        String text = super.getNodeText(node);
        return text;
      }
    };
    this.leftTree.setCellRenderer(renderer);

    this.rightTree = new TCTree()
    {
      public Object[] getChildren(AIFTreeNode node) {
        Object[] children = super.getChildren(node);
        return children;
      }
    };
    this.leftScrollPane = new JScrollPane(this.leftTree);
    this.rightScrollPane = new JScrollPane(this.rightTree);
    this.bottomPane = new JSplitPane(1, true, this.leftScrollPane, this.rightScrollPane);

    this.bottomPane.setDividerLocation(250);

    this.mainPanel = new JSplitPane(0, true, this.topPane, this.bottomPane);

    this.mainPanel.setDividerLocation(200);

    setLayout(new BorderLayout());
    add(this.mainPanel, "Center");

    TCComponentEngineeringChangeType engChangeType = null;
    try {
      engChangeType = (TCComponentEngineeringChangeType)session.getTypeComponent("EngineeringChange");
    }
    catch (TCException e) {
      MessageBox.post(e);
    }
    // The value is copied into a final local so the anonymous listener can capture it.
    final TCComponentEngineeringChangeType searchType = engChangeType;
    this.searchButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // The wait cursor (3) is shown during the search and reset to the default (0) afterwards.
        // The reset still happens when the search fails, because it follows the catch.
        AddToChangePanel.this.searchButton.setCursor(new Cursor(3));
        TCComponentItemRevision[] revisions = null;
        try {
          // Results are added after any rows already in the table, and the id and name text are
          // passed exactly as typed.
          revisions = searchType.findByType(AddToChangePanel.this.typeCombo.getSelectedItem().toString(), AddToChangePanel.this.idField.getText(), AddToChangePanel.this.nameField.getText());

          for (int i = 0; i < revisions.length; i++)
            AddToChangePanel.this.searchTable.addRow(revisions[i]);
        }
        catch (Exception e) {
          // Any exception from the search or from adding rows is shown in a message box rather
          // than propagated.
          MessageBox.post(e);
        }
        AddToChangePanel.this.searchButton.setCursor(new Cursor(0));
      }
    });
    this.searchTable.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent event) {
        // A click roots the right tree at the first selected result, when a row is selected.
        InterfaceAIFComponent[] selectedComponents = AddToChangePanel.this.searchTable.getSelectedComponents();
        if ((selectedComponents == null) || (selectedComponents.length == 0)) {
          return;
        }
        TCComponent selected = (TCComponent)selectedComponents[0];
        // Each click replaces the right tree's root, so the tree shows one result at a time.
        AddToChangePanel.this.rightTree.setRoot(new AIFTreeNode(selected));
        AddToChangePanel.this.rightTree.setPopupMenuEnabled(true);
      }
    });
  }

  public void processComponentEvents(AIFComponentEvent[] events)
  {
    // Any batch of component events refreshes only the right tree; the left tree and the table are
    // left unchanged.
    this.rightTree.refresh();
  }

  public void closeSignaled() {
    if (this.session != null)
      this.session.removeAIFComponentEventListener(this);
  }
}
