/*
 * Action with no behaviour of its own: both constructors pass their arguments straight to
 * NewItemAction, so the whole new-item flow comes from that class.
 */
package com.teamcenter.rac.vendormanagement.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.actions.NewItemAction;

import java.awt.Frame;

public class VMSNewVendorAction extends NewItemAction
{
  public VMSNewVendorAction(AbstractAIFApplication paramAbstractAIFApplication, Frame paramFrame, String paramString)
  {
    super(paramAbstractAIFApplication, paramFrame, paramString);
  }

  public VMSNewVendorAction(AbstractAIFUIApplication paramAbstractAIFUIApplication, String paramString)
  {
    super(paramAbstractAIFUIApplication, paramString);
  }
}
