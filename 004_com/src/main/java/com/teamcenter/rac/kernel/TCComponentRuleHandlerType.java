/*
 * Creates and removes rule handlers on the server through the ICCTRuleHandler stub. On a stub
 * failure it logs a line on the EPM debug channel and then throws handleException's result. After
 * each successful write it fires a component change event through the component manager.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTRuleHandler;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentRuleHandlerType extends TCComponentType
{
  /**
   * Returns null without firing any event when the server answers with TCComponent.NULLUID or an
   * empty uid; otherwise the change event is fired on the rule, not on the new handler.
   */
  public TCComponent create(TCComponentRule rule, int action, String handlerName, String[] arguments)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    ICCTRuleHandler stub = 
      (ICCTRuleHandler)getStub();
    try {
      stub.create(rule.getUid(), action, handlerName, arguments, uidHolder, 
        typeHolder);
    }
    catch (Exception ex) {
      Debug.println("EPM", "Corba system exception in TCComponentRuleHandlerType.createRuleHandlerDefinition()");

      throw TCComponent.handleException(ex);
    }
    String uid = uidHolder.value;
    if (uid.equals(TCComponent.NULLUID) || (uid.length() == 0)) {
      return null;
    }
    getComponentManager().fireAIFComponentChangeEvent(rule);
    return getTCComponent(uidHolder, typeHolder);
  }

  public void removeRuleHandler(TCComponentRuleHandler handler) throws TCException {
    ICCTRuleHandler stub = 
      (ICCTRuleHandler)getStub();
    try {
      stub.removeRuleHandler(handler.getUid());
    }
    catch (Exception ex) {
      Debug.println("EPM", "Corba system exception in TCComponentRuleHandlerType.removeRuleHandler()");

      throw TCComponent.handleException(ex);
    }
    // The event names the removed handler, and it fires only when the stub call did not throw.
    getComponentManager().fireAIFComponentChangeEvent(handler);
  }

  /**
   * Empty override, so refresh requests reaching this type change nothing.
   */
  @Override
  protected void refresh(TCComponent component, int i) throws TCException {
  }
}
