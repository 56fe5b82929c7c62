/*
 * Hosts a ProcessAndChangeConfiguratorPanel for one component in a dialog that the panel's close
 * button disposes. Calling run sizes, centers and shows the dialog.
 */
package com.teamcenter.rac.commands.processselector;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ProcessAndChangeConfiguratorDialog extends AbstractAIFDialog
{
  protected Frame parent = null;
  protected AIFDesktop desktop;
  protected TCSession session = null;
  protected InterfaceAIFComponent target = null;
  protected Registry r = null;

  public ProcessAndChangeConfiguratorDialog(Frame frame, InterfaceAIFComponent component) {
    super(frame, true);
    this.r = Registry.getRegistry(this);
    setTitle(this.r.getString("ProcessChangeSelectorDialog.TITLE"));
    ProcessAndChangeConfiguratorPanel panel = new ProcessAndChangeConfiguratorPanel(frame, component);
    // The super call creates the dialog modal, and this switches it to non-modal, so setVisible in
    // run returns without waiting for the dialog to close.
    setModal(false);
    getContentPane().add(panel);
    panel.getCloseButton().addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
  }

  public void run()
  {
    pack();
    validate();
    centerToScreen();
    setVisible(true);
  }
}
