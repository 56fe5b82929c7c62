/*
 * Menu action that adds nothing to the inherited new-item flow; its only job is choosing the
 * constructor arguments.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.actions.NewItemAction;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class NewADSVMPartAction extends NewItemAction
{
  public NewADSVMPartAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
  }

  /**
   * Ignores both arguments. It binds instead to the active desktop's current application, the
   * vendor-management actions registry and the fixed action name "newADSVMPartAction".
   */
  public NewADSVMPartAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(AIFDesktop.getActiveDesktop().getCurrentApplication(), Registry.getRegistry("com.teamcenter.rac.vendormanagement.common.actions.actions"), "newADSVMPartAction");
  }
}
