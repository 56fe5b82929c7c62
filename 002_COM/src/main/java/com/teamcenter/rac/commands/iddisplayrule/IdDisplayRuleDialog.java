/*
 * Shows a modal dialog that lists the user's ID display rules, shows the contexts and default flag
 * of the selected rule, and sets the session's current rule; in "CreateAction" mode it also offers
 * create, modify, remove and add. The rule list holds rule components followed by one trailing
 * string entry, and a selected string entry means "no rule". Loading the rules and the refresh
 * that follows a new current rule run as operations queued on the session, not on the event
 * thread. The constructor registers an "Edit" statefulness handle, and the close, cancel,
 * window-closing and view-mode OK paths unregister it before disposing.
 */
package com.teamcenter.rac.commands.iddisplayrule;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRule;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRuleType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as an operation listener: startOperation posts the "current rule set" message, and
 * endOperation detaches the dialog from op.
 */
public class IdDisplayRuleDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener {
   private Frame parentFrame;
   private TCSession session;
   private String actionName;
   private JPanel parentPanel;
   private JSplitPane splitPane;
   private JPanel listPanel;
   private JPanel contentPanel;
   private JPanel buttonPanel;
   private JPanel dialogIconPanel;
   private JLabel dialogIcon;
   /**
    * Holds either the current rule's toString text or the "noCurrentRule" text; setCurrentClicked
    * compares the selection's text against it to skip a redundant server call.
    */
   JLabel currentRuleLabel;
   private JButton createButton;
   private JButton modifyButton;
   private JButton removeButton;
   private JButton setCurrentButton;
   private JButton addButton;
   private JButton closeButton;
   private JButton cancelButton;
   private JLabel ruleListLabel;
   private JList ruleListBox;
   private JScrollPane ruleListScrollPane;
   private DefaultListModel ruleListModel;
   private JLabel contentLabel;
   private JList contextListBox;
   private JScrollPane contextListScrollPane;
   private DefaultListModel contextListModel;
   private JCheckBox defaultCheckBox;
   /**
    * Most recent refresh operation queued by setCurrentRule; each call to setCurrentRule
    * overwrites it.
    */
   private IdDisplayRuleOperation op;
   /**
    * Handle returned by TcStatefulnessUtil.registerState; 0 means not registered. It is read and
    * written only inside synchronized(this) in setStateful.
    */
   private int statefulnessReg;

   /**
    * actName picks the mode: "CreateAction" shows the editing buttons and a Close button, while
    * any other value shows only OK and Cancel. initUI also queues the first rule load, and the
    * statefulness handle is registered after the UI is built.
    */
   public IdDisplayRuleDialog(IdDisplayRuleCommand cmd, String actName) {
      super(cmd.parentFrame, true);
      this.parentFrame = cmd.parentFrame;
      this.session = cmd.session;
      this.actionName = actName;
      this.initUI();
      this.setStateful(true);
   }

   private void initUI() {
      Registry reg = Registry.getRegistry(this);
      this.setTitle(reg.getString("idDisplayRule.TITLE"));
      this.dialogIcon = new JLabel(reg.getString("currentDisplayRule"), reg.getImageIcon("iddisplayrule.ICON"), 2);
      this.currentRuleLabel = new JLabel(reg.getString("noCurrentRule"));
      this.parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
      this.getContentPane().add(this.parentPanel);
      this.ruleListLabel = new JLabel(reg.getString("ruleList"));
      this.ruleListModel = new DefaultListModel();
      this.ruleListBox = new JList(this.ruleListModel);
      this.ruleListScrollPane = new JScrollPane(this.ruleListBox);
      // Mode 0 is single selection, so only "ViewAction" limits the list to one entry; other modes
      // allow several entries to be selected for removal.
      if(this.actionName.equals("ViewAction")) {
         this.ruleListBox.setSelectionMode(0);
      }

      this.contentLabel = new JLabel(reg.getString("ruleContent"));
      this.contextListModel = new DefaultListModel();
      this.contextListBox = new JList(this.contextListModel);
      this.contextListScrollPane = new JScrollPane(this.contextListBox);
      this.defaultCheckBox = new JCheckBox(reg.getString("asDefault"));
      // Display only; displaySelectedRule sets it from the rule's use_default property.
      this.defaultCheckBox.setEnabled(false);
      this.createButton = new JButton(reg.getString("create"));
      this.createButton.setMnemonic(reg.getString("create.MNEMONIC").charAt(0));
      this.createButton.setToolTipText(reg.getString("create.TIP"));
      this.modifyButton = new JButton(reg.getString("modify"));
      this.modifyButton.setMnemonic(reg.getString("modify.MNEMONIC").charAt(0));
      this.modifyButton.setEnabled(false);
      this.modifyButton.setToolTipText(reg.getString("modify.TIP"));
      this.removeButton = new JButton(reg.getString("remove"));
      this.removeButton.setMnemonic(reg.getString("remove.MNEMONIC").charAt(0));
      this.removeButton.setEnabled(false);
      this.removeButton.setToolTipText(reg.getString("remove.TIP"));
      // Only the label and mnemonic depend on the mode; the tooltip and the action are the same in
      // both modes.
      if(this.actionName.equals("CreateAction")) {
         this.setCurrentButton = new JButton(reg.getString("setCurrent"));
         this.setCurrentButton.setMnemonic(reg.getString("setCurrent.MNEMONIC").charAt(0));
      } else {
         this.setCurrentButton = new JButton(reg.getString("ok"));
         this.setCurrentButton.setMnemonic(reg.getString("ok.MNEMONIC").charAt(0));
      }

      this.setCurrentButton.setToolTipText(reg.getString("setCurrent.TIP"));
      // Stays disabled until the selection listener sees exactly one selected entry.
      this.setCurrentButton.setEnabled(false);
      this.addButton = new JButton(reg.getString("add"));
      this.addButton.setMnemonic(reg.getString("add.MNEMONIC").charAt(0));
      this.addButton.setToolTipText(reg.getString("add.TIP"));
      this.closeButton = new JButton(reg.getString("close"));
      this.closeButton.setMnemonic(reg.getString("close.MNEMONIC").charAt(0));
      this.cancelButton = new JButton(reg.getString("cancel"));
      this.cancelButton.setMnemonic(reg.getString("cancel.MNEMONIC").charAt(0));
      this.dialogIconPanel = new JPanel(new HorizontalLayout());
      this.dialogIconPanel.add("left.nobind.left.top", this.dialogIcon);
      this.dialogIconPanel.add("left.nobind.left.top", this.currentRuleLabel);
      this.listPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
      this.listPanel.add("top.nobind.left", this.ruleListLabel);
      this.listPanel.add("unbound.bind", this.ruleListScrollPane);
      this.contentPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
      this.contentPanel.add("top.nobind.left", this.contentLabel);
      this.contentPanel.add("unbound.bind", this.contextListScrollPane);
      this.contentPanel.add("bottom.nobind.right.top", this.defaultCheckBox);
      this.splitPane = new JSplitPane();
      this.splitPane.setDividerSize(4);
      this.splitPane.setLeftComponent(this.listPanel);
      this.splitPane.setRightComponent(this.contentPanel);
      this.buttonPanel = new JPanel(new ButtonLayout());
      // In other modes the editing buttons are still built and wired but never added, so the user
      // cannot reach them.
      if(this.actionName.equals("CreateAction")) {
         this.buttonPanel.add(this.createButton);
         this.buttonPanel.add(this.modifyButton);
         this.buttonPanel.add(this.removeButton);
         this.buttonPanel.add(this.addButton);
      }

      this.buttonPanel.add(this.setCurrentButton);
      if(this.actionName.equals("CreateAction")) {
         this.buttonPanel.add(this.closeButton);
      } else {
         this.buttonPanel.add(this.cancelButton);
      }

      this.parentPanel.add("top.nobind.left.top", this.dialogIconPanel);
      this.parentPanel.add("top.bind", new Separator());
      this.parentPanel.add("unbound.bind", this.splitPane);
      this.parentPanel.add("bottom.bind", this.buttonPanel);
      this.parentPanel.add("bottom.bind", new Separator());
      this.pack();
      this.centerToScreen(1.0D, 0.5D);
      this.ruleListBox.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent event) {
            // Modify and set-current need exactly one selected entry, while remove needs at least
            // one. For example, two selected rules enable only Remove, and selecting just the
            // trailing string entry enables set-current, which then clears the current rule.
            int[] indexes = IdDisplayRuleDialog.this.ruleListBox.getSelectedIndices();
            boolean selected = indexes != null && indexes.length > 0;
            boolean singleSelected = indexes != null && indexes.length == 1;
            IdDisplayRuleDialog.this.modifyButton.setEnabled(singleSelected);
            IdDisplayRuleDialog.this.removeButton.setEnabled(selected);
            IdDisplayRuleDialog.this.setCurrentButton.setEnabled(singleSelected);
            IdDisplayRuleDialog.this.displaySelectedRule();
         }
      });
      if(this.actionName.equals("CreateAction")) {
         // A double-click on the list acts like pressing Modify.
         this.ruleListBox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
               if(e.getClickCount() == 2) {
                  IdDisplayRuleDialog.this.modifyButton.doClick();
               }

            }
         });
      }

      this.closeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Releases the statefulness handle before the dialog goes away; cancel does the same.
            IdDisplayRuleDialog.this.setStateful(false);
            IdDisplayRuleDialog.this.disposeDialog();
         }
      });
      this.cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            IdDisplayRuleDialog.this.setStateful(false);
            IdDisplayRuleDialog.this.disposeDialog();
         }
      });
      this.createButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            (new CreateModifyRuleDialog(IdDisplayRuleDialog.this.parentFrame, IdDisplayRuleDialog.this.session, null, IdDisplayRuleDialog.this)).setVisible(true);
         }
      });
      this.modifyButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            IdDisplayRuleDialog.this.modifyClicked();
         }
      });
      this.removeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            IdDisplayRuleDialog.this.removeClicked();
         }
      });
      this.addButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            (new AddRuleDialog(IdDisplayRuleDialog.this.parentFrame, IdDisplayRuleDialog.this.session, IdDisplayRuleDialog.this)).setVisible(true);
         }
      });
      this.setCurrentButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            IdDisplayRuleDialog.this.setCurrentClicked();
         }
      });
      // Mode 0 is do-nothing-on-close, so the title-bar close goes through closeButton and
      // releases the handle. This works in every mode because closeButton's listener is attached
      // even when the button is not shown.
      this.setDefaultCloseOperation(0);
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            IdDisplayRuleDialog.this.closeButton.doClick();
         }
      });
      // The divider ratio and the current-rule label are applied later on the event queue. A
      // proportional divider location only takes effect once the pane has a size.
      this.loadRules();
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            IdDisplayRuleDialog.this.splitPane.setDividerLocation(0.3D);
            TCComponentIdDisplayRule rule = IdDisplayRuleDialog.this.getCurrentRule();
            if(rule != null) {
               IdDisplayRuleDialog.this.currentRuleLabel.setText(rule.toString());
            }

         }
      });
   }

   /**
    * Shows the modal dialog; the call returns only after the dialog is hidden or disposed.
    */
   public void run() {
      this.setVisible(true);
   }

   /**
    * Queues a session operation that fetches the user's rules, caches their properties in one
    * batch, and then rebuilds the list with the "anyRule" string appended last. If myRules or the
    * caching throws, the models are not yet cleared and the old list stays visible under the error
    * message.
    */
   void loadRules() {
      Registry reg = Registry.getRegistry(this);
      this.session.queueOperation(new AbstractAIFOperation(reg.getString("loadingRules")) {
         public void executeOperation() {
            try {
               TCComponentIdDisplayRuleType ruleType = (TCComponentIdDisplayRuleType)IdDisplayRuleDialog.this.session.getTypeComponent("IdDispRule");
               TCComponentIdDisplayRule[] rules = ruleType.myRules();
               TCComponentType.cachePropertiesSet(rules);
               IdDisplayRuleDialog.this.ruleListModel.removeAllElements();
               IdDisplayRuleDialog.this.contextListModel.removeAllElements();
               if(rules != null) {
                  TCComponentIdDisplayRule[] ruleArray = rules;
                  int length = rules.length;

                  for(int i = 0; i < length; ++i) {
                     TCComponentIdDisplayRule r = ruleArray[i];
                     // A rule with an empty display string is refreshed so that the list shows a
                     // readable entry.
                     if(r.toString().isEmpty()) {
                        r.refresh();
                     }

                     IdDisplayRuleDialog.this.ruleListModel.addElement(r);
                  }
               }

               Registry registry = Registry.getRegistry(this);
               // The trailing string entry is not a rule. displaySelectedRule only clears the
               // context list for it, setCurrentClicked maps it to a null rule, and removeClicked
               // skips it.
               IdDisplayRuleDialog.this.ruleListModel.addElement(registry.getString("anyRule"));
               IdDisplayRuleDialog.this.ruleListBox.revalidate();
               IdDisplayRuleDialog.this.ruleListBox.repaint();
            } catch (TCException e) {
               Registry registry = Registry.getRegistry(this);
               MessageBox.post(IdDisplayRuleDialog.this.parentFrame, registry.getString("cannotGetRuleList"), e.getDetailsMessage(), registry.getString("error.TITLE"), 1);
            }

         }
      });
   }

   /**
    * Uses the first selected entry only. A rule is refreshed from the server before use_default
    * and idcontext_list are read, so the contents shown are current. The string entry clears the
    * contexts but leaves the checkbox as it was.
    */
   private void displaySelectedRule() {
      Object selectedValue = this.ruleListBox.getSelectedValue();
      if(selectedValue != null) {
         if(selectedValue instanceof String) {
            this.contextListModel.removeAllElements();
         } else {
            TCComponentIdDisplayRule rule = (TCComponentIdDisplayRule)selectedValue;

            try {
               rule.refresh();
               boolean useDefault = rule.getLogicalProperty("use_default");
               this.defaultCheckBox.setSelected(useDefault);
               this.contextListModel.removeAllElements();
               TCComponent[] contexts = rule.getTCProperty("idcontext_list").getReferenceValueArray();
               // A null or empty context list leaves the model cleared, so nothing is listed.
               if(contexts != null && contexts.length > 0) {
                  TCComponent[] contextArray = contexts;
                  int length = contexts.length;

                  for(int i = 0; i < length; ++i) {
                     TCComponent c = contextArray[i];
                     this.contextListModel.addElement(c);
                  }

                  this.contextListBox.revalidate();
                  this.contextListBox.repaint();
               }
            } catch (TCException e) {
               Registry reg = Registry.getRegistry(this);
               MessageBox.post(this.parentFrame, reg.getString("cannotDisplayRule"), e.getDetailsMessage(), reg.getString("error.TITLE"), 1);
            }
         }
      }

   }

   /**
    * Opens the edit dialog only when okToModify returns true; an exception from that check is
    * treated as "not allowed". No selection, or the string entry, gets a prompt message instead.
    */
   private void modifyClicked() {
      Registry reg = Registry.getRegistry(this);
      Object selectedValue = this.ruleListBox.getSelectedValue();
      if(selectedValue != null && !(selectedValue instanceof String)) {
         TCComponentIdDisplayRule rule = (TCComponentIdDisplayRule)selectedValue;
         boolean okModify = false;

         try {
            okModify = rule.okToModify();
         } catch (TCException e) {
         }

         if(okModify) {
            (new CreateModifyRuleDialog(this.parentFrame, this.session, rule, this)).setVisible(true);
         } else {
            MessageBox.post(this.parentFrame, reg.getString("cannotModify.MSG"), reg.getString("error.TITLE"), 4);
         }
      } else {
         MessageBox.post(this.parentFrame, reg.getString("modify.MSG"), reg.getString("modify.TITLE"), 4);
      }

   }

   private void setCurrentClicked() {
      Registry reg = Registry.getRegistry(this);
      Object selectedValue = this.ruleListBox.getSelectedValue();
      // With nothing selected the user is asked to confirm unsetting; a result of 1 returns
      // without any change.
      if(selectedValue == null && ConfirmationDialog.post(this.parentFrame, reg.getString("setCurrent.TITLE"), reg.getString("unsetCurrentConfirm.MSG")) == 1) {
         return;
      }

      TCComponentIdDisplayRule rule = null;
      if(selectedValue != null) {
         if(selectedValue instanceof String) {
            rule = null;
         } else {
            rule = (TCComponentIdDisplayRule)selectedValue;
         }
      }

      // The server call is skipped when the selection's text already matches the label. For
      // example, label "R1" with R1 selected makes no call and queues no refresh. With nothing
      // selected the call always goes through with null.
      if(selectedValue == null || !selectedValue.toString().equals(this.currentRuleLabel.getText())) {
         this.setCurrentRule(rule);
      }

      // In view mode, OK closes the dialog after setting the rule.
      if(this.actionName.equals("ViewAction")) {
         this.setStateful(false);
         this.disposeDialog();
      }

   }

   /**
    * Collects only rule components from the selection, so selecting just the string entry ends in
    * the "remove" message. Removal proceeds only when the confirmation returns 2.
    */
   private void removeClicked() {
      Registry reg = Registry.getRegistry(this);
      Object[] selectedValues = this.ruleListBox.getSelectedValues();
      if(selectedValues != null && selectedValues.length != 0) {
         ArrayList removeList = new ArrayList();
         Object[] valueArray = selectedValues;
         int length = selectedValues.length;

         for(int i = 0; i < length; ++i) {
            Object selectedValue = valueArray[i];
            if(selectedValue instanceof TCComponentIdDisplayRule) {
               removeList.add(selectedValue);
            }
         }

         if(removeList.size() == 0) {
            MessageBox.post(this.parentFrame, reg.getString("remove.MSG"), reg.getString("remove.TITLE"), 4);
         } else if(ConfirmationDialog.post(this.parentFrame, reg.getString("remove.TITLE"), reg.getString("removeConfirm.MSG")) == 2) {
            this.removeRules((TCComponentIdDisplayRule[])removeList.toArray(new TCComponentIdDisplayRule[removeList.size()]));
         }
      } else {
         MessageBox.post(this.parentFrame, reg.getString("remove.MSG"), reg.getString("remove.TITLE"), 4);
      }

   }

   /**
    * Removes all the given rules in one server call. The list is reloaded even after a failure, so
    * it shows what the server now holds.
    */
   private void removeRules(TCComponentIdDisplayRule[] rules) {
      if(rules != null && rules.length != 0) {
         try {
            TCComponentIdDisplayRuleType ruleType = (TCComponentIdDisplayRuleType)this.session.getTypeComponent("IdDispRule");
            ruleType.ruleRemove(rules);
         } catch (TCException e) {
            Registry reg = Registry.getRegistry(this);
            MessageBox.post(this.parentFrame, reg.getString("cannotRemoveRules"), e.getDetailsMessage(), reg.getString("error.TITLE"), 1);
         }

         this.loadRules();
      }
   }

   /**
    * Returns null when the lookup fails, after posting an error; the caller also treats a null
    * result as "no current rule".
    */
   private TCComponentIdDisplayRule getCurrentRule() {
      TCComponentIdDisplayRule rule = null;

      try {
         TCComponentIdDisplayRuleType ruleType = (TCComponentIdDisplayRuleType)this.session.getTypeComponent("IdDispRule");
         rule = ruleType.ruleAskCurrent();
      } catch (TCException e) {
         Registry reg = Registry.getRegistry(this);
         MessageBox.post(this.parentFrame, reg.getString("cannotGetCurrentRule"), e.getDetailsMessage(), reg.getString("error.TITLE"), 1);
      }

      return rule;
   }

   /**
    * Sets the rule on the server and updates the label, with null meaning no current rule. The
    * refresh operation for Item and ItemRevision is queued whether or not the server call
    * succeeded.
    */
   private void setCurrentRule(TCComponentIdDisplayRule rule) {
      try {
         TCComponentIdDisplayRuleType ruleType = (TCComponentIdDisplayRuleType)this.session.getTypeComponent("IdDispRule");
         ruleType.ruleSetCurrent(rule);
         if(rule == null) {
            Registry r = Registry.getRegistry(this);
            this.currentRuleLabel.setText(r.getString("noCurrentRule"));
         } else {
            this.currentRuleLabel.setText(rule.toString());
         }
      } catch (TCException e) {
         Registry reg = Registry.getRegistry(this);
         MessageBox.post(this.parentFrame, reg.getString("cannotSetCurrentRule"), e.getDetailsMessage(), reg.getString("error.TITLE"), 1);
      }

      // Each call replaces op. Each operation's own listener detaches itself from that operation
      // when it ends.
      final IdDisplayRuleOperation refreshOp = new IdDisplayRuleOperation(this.session, new String[]{"Item", "ItemRevision"});
      this.op = refreshOp;
      // Forwards only the start notification to the dialog, so the "current rule set" message
      // appears when the refresh begins.
      this.op.addOperationListener(new InterfaceAIFOperationListener() {
         public void startOperation(String message) {
            IdDisplayRuleDialog.this.startOperation(message);
         }

         public void endOperation() {
            refreshOp.removeOperationListener(this);
         }
      });
      this.session.queueOperation(this.op);
   }

   /**
    * The incoming message is not used; a fixed registry message is posted instead. invokeAndWait
    * runs the post on the event thread and blocks the caller until it returns, and interruption or
    * invocation errors are ignored.
    */
   public void startOperation(String message) {
      final Registry r = Registry.getRegistry(this);

      try {
         SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
               MessageBox.post(IdDisplayRuleDialog.this.parentFrame, r.getString("curretRuleSet.MSG"), r.getString("setCurrent.TITLE"), 2, "SetCurrentDisplayRule");
            }
         });
      } catch (Exception e) {
      }

   }

   /**
    * Idempotent in both directions: it registers only while the handle is 0 and unregisters only a
    * positive handle, resetting it to 0. A second close therefore does not unregister twice.
    */
   private void setStateful(boolean enabled) {
      if(enabled) {
         synchronized(this) {
            if(this.statefulnessReg == 0) {
               this.statefulnessReg = TcStatefulnessUtil.registerState(this.session, "Edit");
            }
         }
      } else {
         synchronized(this) {
            if(this.statefulnessReg > 0) {
               TcStatefulnessUtil.unregister(this.session, this.statefulnessReg);
               this.statefulnessReg = 0;
            }
         }
      }

   }

   /**
    * Detaches this dialog from the operation currently held in op, the last one queued by
    * setCurrentRule.
    */
   public void endOperation() {
      this.op.removeOperationListener(this);
   }
}
