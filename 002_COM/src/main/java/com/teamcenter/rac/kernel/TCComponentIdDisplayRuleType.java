/*
 * Wraps the ICCTIdDisplayRule stub for ID display rules: creating one, adding or removing several,
 * reading or setting the current rule, and listing the caller's rules or a named user's rules.
 * Each method turns component arguments into UIDs and calls the stub. Any exception from that call
 * is rethrown as the TCException from TCComponent.handleException. Results come back in paired
 * holders, which getTCComponent or getAccessibleComponents turn into client components.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIdDisplayRule;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

public class TCComponentIdDisplayRuleType extends TCComponentType
{
  public TCComponentIdDisplayRule ruleCreate(String ruleName)
    throws TCException
  {
    // Both holders are filled by the stub call, and getTCComponent reads them together as one pair
    // to build the new rule.
    StringHolder outHolder1 = new StringHolder();
    StringHolder outHolder2 = new StringHolder();
    ICCTIdDisplayRule stub = (ICCTIdDisplayRule)getStub();
    try
    {
      stub.ruleCreate(ruleName, outHolder1, outHolder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentIdDisplayRule rule = (TCComponentIdDisplayRule)getTCComponent(outHolder1, outHolder2);
    // The create event fires only after the rule component exists, so listeners receive a usable
    // object.
    rule.fireComponentCreateEvent();
    return rule;
  }

  public void ruleAdd(TCComponentIdDisplayRule[] rules)
    throws TCException
  {
    // A null array skips the server call entirely and returns quietly.
    if (rules != null)
      try
      {
        ((ICCTIdDisplayRule)getStub()).ruleAdd(componentToUids(rules));
      }
      catch (Exception e)
      {
        throw TCComponent.handleException(e);
      }
  }

  public void ruleRemove(TCComponentIdDisplayRule[] rules)
    throws TCException
  {
    // As in ruleAdd, a null array means no server call.
    if (rules != null)
      try
      {
        ((ICCTIdDisplayRule)getStub()).ruleRemove(componentToUids(rules));
      }
      catch (Exception e)
      {
        throw TCComponent.handleException(e);
      }
  }

  public TCComponentIdDisplayRule ruleAskCurrent()
    throws TCException
  {
    StringHolder outHolder1 = new StringHolder();
    StringHolder outHolder2 = new StringHolder();
    ICCTIdDisplayRule stub = (ICCTIdDisplayRule)getStub();
    try
    {
      stub.ruleAskCurrent(outHolder1, outHolder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    return (TCComponentIdDisplayRule)getTCComponent(outHolder1, outHolder2);
  }

  public void ruleSetCurrent(TCComponentIdDisplayRule rule)
    throws TCException
  {
    try
    {
      // A null rule sends a null UID to the server instead of failing on the client.
      String uid = rule == null ? null : rule.getUid();
      ((ICCTIdDisplayRule)getStub()).ruleSetCurrent(uid);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    // Listeners are told only after the stub call succeeds, because an exception leaves the method
    // before this line.
    firePropertyChangeEvent("alternateID");
  }

  public TCComponentIdDisplayRule[] myRules()
    throws TCException
  {
    uidValueSeq_tHolder seqHolder1 = new uidValueSeq_tHolder();
    uidValueSeq_tHolder seqHolder2 = new uidValueSeq_tHolder();
    ICCTIdDisplayRule stub = (ICCTIdDisplayRule)getStub();
    try
    {
      stub.myRules(seqHolder1, seqHolder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    // The server's two sequences become components, and they are copied into a typed array because
    // getAccessibleComponents returns TCComponent[].
    TCComponent[] components = getAccessibleComponents(seqHolder1, seqHolder2);
    TCComponentIdDisplayRule[] rules = new TCComponentIdDisplayRule[components.length];
    System.arraycopy(components, 0, rules, 0, components.length);
    return rules;
  }

  public TCComponentIdDisplayRule[] getRules(String userName)
    throws TCException
  {
    uidValueSeq_tHolder seqHolder1 = new uidValueSeq_tHolder();
    uidValueSeq_tHolder seqHolder2 = new uidValueSeq_tHolder();
    ICCTIdDisplayRule stub = (ICCTIdDisplayRule)getStub();
    try
    {
      TCComponentUserType userType = (TCComponentUserType)getSession().getTypeComponent("User");
      TCComponentUser user = userType.find(userName);
      // If find returns null for the name, getRules is called with a null UID.
      String uid = user == null ? null : user.getUid();
      stub.getRules(uid, seqHolder1, seqHolder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponent[] components = getAccessibleComponents(seqHolder1, seqHolder2);
    TCComponentIdDisplayRule[] rules = new TCComponentIdDisplayRule[components.length];
    System.arraycopy(components, 0, rules, 0, components.length);
    return rules;
  }
}
