/*
 * Creates closure rules and adds or removes rule text on them through the closure rule stub. Any
 * stub exception is converted into a TCException by TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTClosureRule;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentClosureRuleType extends TCComponentType
{
  protected ICCTClosureRule getStub()
  {
    return (ICCTClosureRule)super.getStub();
  }
  
  public TCComponentClosureRule create(String name, String description, String ruleText)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder stateHolder = new StringHolder();
    try
    {
      ICCTClosureRule stub = getStub();
      // The stub fills the two holders with the new object's uid and state data, and
      // getTCComponent turns them into the returned component.
      stub.create(name, description, ruleText, uidHolder, stateHolder);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentClosureRule rule = (TCComponentClosureRule)getTCComponent(uidHolder, stateHolder);
    return rule;
  }
  
  public void removeRule(TCComponentClosureRule rule, String ruleText)
    throws TCException
  {
    try
    {
      ICCTClosureRule stub = getStub();
      // Only the rule's uid is sent to the stub. This method does not touch the rule's cached
      // clauses.
      stub.removeRule(rule.getUid(), ruleText);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
  
  public void addRule(TCComponentClosureRule rule, String ruleText)
    throws TCException
  {
    try
    {
      ICCTClosureRule stub = getStub();
      stub.addRule(rule.getUid(), ruleText);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
}
