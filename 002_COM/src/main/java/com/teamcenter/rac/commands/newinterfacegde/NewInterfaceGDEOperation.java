/*
 * An operation that creates a GeneralDesignElement from the given name, description and type,
 * pastes it onto the given targets, and opens it if asked. If creation fails, it reports the
 * failure, clears the success flag and rethrows, so neither paste nor open runs. The abort request
 * is checked only after the modal paste, and an abort skips the open step.
 */
package com.teamcenter.rac.commands.newinterfacegde;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDEType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NewInterfaceGDEOperation extends AbstractAIFOperation
{
  private String gdeName;
  private String gdeDescription;
  private String gdeType;
  private boolean openOnCreateFlag = false;

  private InterfaceAIFComponent[] pasteTargets;
  private AIFDesktop desktop;
  private Registry registry;
  /**
   * Starts true and is cleared only when creation throws a TCException; a paste or open problem
   * leaves it unchanged.
   */
  private boolean successFlag = true;
  private TCComponentGDE newGDE;

  public NewInterfaceGDEOperation(TCSession session, AIFDesktop desktop, String name, String description, String type, boolean openOnCreateFlag, InterfaceAIFComponent[] pasteTargets)
  {
    this.desktop = desktop;
    this.gdeName = name;
    this.gdeDescription = description;
    this.gdeType = type;
    this.openOnCreateFlag = openOnCreateFlag;
    this.pasteTargets = pasteTargets;
  }

  public TCComponentGDE getNewInterfaceGDE()
  {
    return this.newGDE;
  }

  public boolean getSuccessFlag() {
    return this.successFlag;
  }
  public void executeOperation() throws Exception {
    this.registry = Registry.getRegistry(this);
    getSession().setStatus(this.registry.getString("creatingNewInterfaceGDE") + " " + this.gdeName + "  ...");

    try {
      TCComponentGDEType gdeType = (TCComponentGDEType)((TCSession)getSession()).getTypeComponent("GeneralDesignElement");
      this.newGDE = gdeType.createGDE(this.gdeName, this.gdeDescription, this.gdeType);
    } catch (TCException e) {
      String msgString = this.registry.getString("failToCreate") + " " + this.gdeName + " - " + e.toString();

      // Without a desktop there is no window to own a message box, so the text goes to standard
      // output.
      if (this.desktop != null)
      {
        new MessageBox(this.desktop, msgString, null, this.registry.getString("error.TITLE"), 1, true).setVisible(true);
      }
      else {
        System.out.println(msgString);
      }
      this.successFlag = false;
      // Rethrowing ends the operation here, so the paste and open steps are skipped.
      throw e;
    }

    TCComponent[] pasteSources = { this.newGDE };

    // The paste command is built through the registry with the new element as its only source,
    // plus the targets and the desktop.
    PasteCommand pasteCmd = (PasteCommand)this.registry.newInstanceForEx("pasteCommand", new Object[] { pasteSources, this.pasteTargets, this.desktop });

    pasteCmd.setFailBackFlag(true);
    pasteCmd.addPropertyChangeListener(this);
    // The command runs modally, so the paste finishes before the abort check below.
    pasteCmd.executeModal();

    if (isAbortRequested())
    {
      getSession().setStatus(this.registry.getString("abort"));
    } else {
      if (this.openOnCreateFlag)
      {
        OpenCommand openCmd = (OpenCommand)this.registry.newInstanceForEx("openCommand", new Object[] { this.desktop, this.newGDE });

        openCmd.executeModeless();
      }
    }

    // Reached only when creation succeeded; the ready status replaces the "creating" message set
    // at the start.
    getSession().setReadyStatus();
  }
}
