/*
 * Modal dialog that asks for an expansion depth and a collapse flag, then queues an expand-below
 * operation on a tree table. Both inputs start from a persistent cookie and are written back only
 * when they change. One constructor receives the session and tree table directly. The other
 * receives an application, from which the session and table are fetched when first needed.
 * Pressing Enter in the depth field and pressing OK both run expandBelow and then close the
 * dialog. A TCException, including a rejected depth, is posted in a message box and the dialog
 * stays open.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.operations.ExpandBelowOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExpandBelowDialog extends AbstractAIFDialog {

  private Registry reg = null;
  private Cookie cookie = null;
  /**
   * Default depth, matching the cookie's fallback of 2.
   */
  private int expansionDepth = 2;
  private boolean collapseToDepth = false;

  private JTextField depthField = null;
  private JCheckBox collapseToggle = null;

  private JButton okButton = null;
  private JButton cancelButton = null;

  private AbstractAIFSession m_session = null; // the app may be null
  private AbstractViewableTreeTable m_treeTable = null;
  protected AbstractBOMLineViewerApplication app = null;

  public ExpandBelowDialog(AbstractAIFSession session, AbstractViewableTreeTable pTreeTable) {
    super(Utilities.getCurrentFrame(), true);
    reg = Registry.getRegistry(this);
    m_session = session;
    m_treeTable = pTreeTable;
    initDialog();
  }

  public ExpandBelowDialog(AbstractBOMLineViewerApplication abapp) {
    super(Utilities.getCurrentFrame(), true);
    reg = Registry.getRegistry(this);
    app = abapp;
    initDialog();
  }

  private void initDialog() {
    // Persistent settings store named "ExpandBelowDialogSetting", read here and written back by
    // expandBelow.
    cookie = Cookie.getCookie("ExpandBelowDialogSetting", true);
    expansionDepth = cookie.getNumber("depth", 2);
    collapseToDepth = cookie.getBooleanTrue("collapseToDepth");
    setTitle(reg.getString("expandBelow.title"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The text field starts with the remembered depth and is fully selected after layout, so
    // typing replaces it.
    depthField = new JTextField(new FilterDocument("0123456789"), "" + expansionDepth, 10);
    depthField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          expandBelow();
          dispose();
        } catch (TCException te) {
          MessageBox.post(te);
        }
      }
    });
    collapseToggle = new JCheckBox(reg.getString("expandBelow.collapse"), collapseToDepth);
    okButton = new JButton(reg.getString("ok"));
    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          expandBelow();
          dispose();
        } catch (TCException te) {
          MessageBox.post(te);
        }
      }
    });
    cancelButton = new JButton(reg.getString("cancel"));
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    JPanel bP = new JPanel(new ButtonLayout());
    bP.add(okButton);
    bP.add(cancelButton);
    getContentPane().setLayout(new VerticalLayout(4, 4, 4, 4, 1));
    getContentPane().add(depthField, "top.bind.center.center");
    getContentPane().add(collapseToggle, "top.bind.center.center");
    getContentPane().add(bP, "bottom.nobind.center.center");
    pack();
    centerToScreen();
    depthField.selectAll();
  }

  private void expandBelow() throws TCException {
    // The previous values are kept so the cookie is written only when the depth or the collapse
    // flag changed.
    int depth = expansionDepth;
    try {
      expansionDepth = Integer.parseInt(depthField.getText());
    } catch (NumberFormatException nfe) {
      // empty or out of range input is rejected by validateDepth
      expansionDepth = 0;
    }
    boolean collapse = collapseToDepth;
    collapseToDepth = collapseToggle.isSelected();
    // Validation runs before the cookie write, so a depth below 1 is never persisted. The field,
    // however, keeps the rejected value, so a later valid entry counts as a change and is saved.
    validateDepth(expansionDepth);
    if ((expansionDepth != depth) || (collapseToDepth != collapse)) {
      // A failure while saving settings is ignored, and the expansion still proceeds.
      try {
        cookie.setString("depth", "" + expansionDepth);
        cookie.setString("collapseToDepth", collapseToDepth ? "true" : "false");
        cookie.close();
      } catch (Exception ex) {
      }
    }

    // With the application constructor the session is taken from the application on first use and
    // then kept.
    if (m_session == null) {
      if (app != null)
        m_session = app.getSession();
    }

    AbstractAIFOperation op = null;
    // Goes through the two protected hooks so a subclass can supply a different operation or tree
    // table.
    op = createExpandBelowOperation(getTreeTableNeededForExpansion(), expansionDepth, collapseToDepth);
    m_session.queueOperation(op);
  }

  protected AbstractAIFOperation createExpandBelowOperation(AbstractViewableTreeTable treeTable, int depth,
      boolean collapseToDepth) {
    AbstractAIFOperation op = null;
    op = new ExpandBelowOperation(treeTable, depth, collapseToDepth);
    return op;
  }

  protected AbstractViewableTreeTable getTreeTableNeededForExpansion() {
    // Fetched from the application only once, then cached in m_treeTable.
    if ((m_treeTable == null) && (app != null))
      m_treeTable = app.getViewableTreeTable();
    return m_treeTable;
  }

  /**
   * Any depth below 1, including 0 from empty or unparsable input, raises a TCException with the
   * registry's message.
   */
  private void validateDepth(int depth) throws TCException {
    if (depth < 1)
      throw new TCException(reg.getString("expandBelow.invalidDepth"));
  }

}
