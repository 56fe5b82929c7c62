/*
 * Creates rules on task templates through the ICCTRule stub, and also lists a rule's handlers and
 * attaches existing handlers to a rule. After each write it fires a component change event on the
 * template or rule.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTRule;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRuleType extends TCComponentType
{
  /**
   * When epm debugging is on, arguments must be non-null, because its length goes into the log
   * message. The stub also fills handlerHolder, but only the rule's uid and type are resolved and
   * returned.
   */
  public TCComponent create(TCComponentTaskTemplate template, int action, String handlerName, String[] arguments)
    throws TCException
  {
    if (Debug.isOn("epm"))
      Debug.println("epm", "Creating a new rule and a new rule ahndler [" + handlerName + "] with " + 
        arguments.length + " arguments \n      for action #" + action + " in task definition [" + 
        template.toString() + "]");
    StringHolder handlerHolder = new StringHolder();
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    ICCTRule stub = (ICCTRule)getStub();
    try {
      stub.create(template.getUid(), action, handlerName, arguments, handlerHolder, 
        uidHolder, typeHolder);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
    getComponentManager().fireAIFComponentChangeEvent(template);
    return getTCComponent(uidHolder, typeHolder);
  }

  /**
   * Casts each resolved component to TCComponentRuleHandler; a rule without handlers gives an
   * empty array.
   */
  TCComponentRuleHandler[] getRuleHandlers(TCComponentRule rule) throws TCException {
    uidSeq_tHolder uidHolder = new uidSeq_tHolder();
    uidSeq_tHolder typeHolder = new uidSeq_tHolder();
    ICCTRule stub = (ICCTRule)getStub();
    try {
      stub.getRuleHandlers(rule.getUid(), uidHolder, typeHolder);
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
    TCComponent[] components = componentArray(uidHolder, typeHolder);
    TCComponentRuleHandler[] handlers = new TCComponentRuleHandler[components.length];
    for (int i = 0; i < components.length; i++)
      handlers[i] = ((TCComponentRuleHandler)components[i]);
    return handlers;
  }

  /**
   * Attaches an existing handler to the rule and then fires the change event on the rule, not on
   * the handler.
   */
  void addRuleHandler(TCComponentRule rule, TCComponentRuleHandler handler)
    throws TCException
  {
    if (Debug.isOn("epm"))
      Debug.println("epm", "Adding a rule handler [" + handler.toString() + "] to rule [" + 
        rule.toString() + "]");
    ICCTRule stub = (ICCTRule)getStub();
    try {
      stub.addRuleHandler(rule.getUid(), handler.getUid());
    }
    catch (Exception ex)
    {
      throw TCComponent.handleException(ex);
    }
    getComponentManager().fireAIFComponentChangeEvent(rule);
  }

  /**
   * Empty override, so refresh does nothing for this type.
   */
  @Override
  protected void refresh(TCComponent component, int i) throws TCException {
  }
}
