/*
 * Client-side type object for subscription action handlers. It forwards each create, read and
 * update to the server stub from getStub, and names the target handler by its uid. Setters pass
 * the new value straight through. Ask and get methods hand an empty holder to the stub and return
 * whatever the stub wrote into it. A failure in any stub call is converted by
 * TCComponent.handleException and thrown. Dates cross the stub as strings made by TCDateEncoder,
 * and created or found handlers come back as a uid and class name pair that getTCComponent
 * resolves.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTSubscriptionActionHandler;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;

import java.util.Date;

public  class TCComponentSubscriptionActionHandlerType extends TCComponentType
{
  /**
   * Two separate 0/1 code pairs are defined here. Their numbers repeat across the pairs, so only
   * the constant name tells which setting a value is meant for.
   */
  public static final int HANDLER_is_library_function = 0;
  public static final int HANDLER_is_standalone_executable = 1;
  public static final int HANDLER_execute_in_process = 0;
  public static final int HANDLER_execute_in_separate_process = 1;

  /**
   * Creates a handler on the server from all of its settings in one stub call and returns the
   * resolved component. The stub reports the new object through the uid and classname holders. The
   * executionTime and retryInterval values are sent unchanged, with no range check here.
   */
  public TCComponent create(String handlerId, String description, int functionType, int executionType, String functionName, String[] staticArgs, int executionTime, boolean overridable, Date runAt, int retryInterval)
    throws TCException
  {
    StringHolder uid = new StringHolder();
    StringHolder classname = new StringHolder();
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      // runAt is encoded into the stub's date string inside the try, so a failure while encoding
      // is also rethrown through handleException.
      handler.create(handlerId, description, functionType, executionType, functionName, staticArgs, executionTime, overridable, TCDateEncoder.getDateString(runAt), retryInterval, uid, classname);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    // A uid identical to the NULLUID constant is taken to mean no object was created, so null is
    // returned instead of resolving a component.
    if (uid.value == TCComponent.NULLUID) {
      return null;
    }
    return getTCComponent(uid, classname);
  }

  /**
   * Only the server call is made, and no field of the passed component is changed here. The
   * component serves only to supply the uid of the handler to update.
   */
  public void setHandlerId(TCComponentSubscriptionActionHandler component, String id) throws TCException
  {
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.setHandlerId(component.getUid(), id);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The id is read through an output holder that the stub fills, and the holder's value is
   * returned as is.
   */
  public String askHandlerId(TCComponentSubscriptionActionHandler component)
    throws TCException
  {
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      StringHolder id = new StringHolder();
      handler.askHandlerId(component.getUid(), id);
      return id.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The whole argument array is handed to the stub as given, with no copying or checking of its
   * elements here.
   */
  public void setHandlerStaticArgs(TCComponentSubscriptionActionHandler component, String[] args)
    throws TCException
  {
    try {
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.setHandlerStaticArgs(component.getUid(), args);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The stub fills a string sequence holder, and its array is returned directly to the caller.
   */
  public String[] askHandlerStaticArgs(TCComponentSubscriptionActionHandler component) throws TCException
  {
    try {
      stringValueSeq_tHolder args = new stringValueSeq_tHolder();
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.askHandlerStaticArgs(component.getUid(), args);
      return args.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The description is sent unchanged. askHandlerDescription reads it back through a StringHolder
   * in the same way.
   */
  public void setHandlerDescription(TCComponentSubscriptionActionHandler component, String description) throws TCException
  {
    try {
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.setHandlerDescription(component.getUid(), description);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  public String askHandlerDescription(TCComponentSubscriptionActionHandler component) throws TCException
  {
    try {
      StringHolder description = new StringHolder();
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.askHandlerDescription(component.getUid(), description);
      return description.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * This method and the other retry count, function type and execution mode accessors below have
   * no access modifier, so only code in this package can call them.
   */
  void setRetryCount(TCComponentSubscriptionActionHandler component, int count) throws TCException {
    try {
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.setRetryCount(component.getUid(), count);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The int is sent to the stub unchecked, and this class does not validate it against its own
   * constants.
   */
  void setFunctionType(TCComponentSubscriptionActionHandler component, int type) throws TCException {
    try {
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.setFunctionType(component.getUid(), type);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  void setHandlerExecutionMode(TCComponentSubscriptionActionHandler component, int type) throws TCException {
    try {
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.setHandlerExecutionMode(component.getUid(), type);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  int askRetryCount(TCComponentSubscriptionActionHandler component) throws TCException {
    try {
      IntHolder count = new IntHolder();
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.askRetryCount(component.getUid(), count);
      return count.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * This method is named get but calls the stub's askFunctionType. The holder is created before
   * the try and read after it, which is sound because a stub failure leaves the method through the
   * throw.
   */
  int getFunctionType(TCComponentSubscriptionActionHandler component)
    throws TCException
  {
    IntHolder type = new IntHolder();
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.askFunctionType(component.getUid(), type);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    return type.value;
  }

  /**
   * This follows the same shape as getFunctionType. It reads the mode through the stub's
   * askHandlerExecutionMode.
   */
  int getHandlerExecutionMode(TCComponentSubscriptionActionHandler component) throws TCException
  {
    IntHolder type = new IntHolder();
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.askHandlerExecutionMode(component.getUid(), type);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    return type.value;
  }

  /**
   * The Date goes through TCDateEncoder.getDateString, the same encoding create uses for runAt, so
   * askExecutionTime can turn it back into a Date with getDate.
   */
  public void setExecutionTime(TCComponentSubscriptionActionHandler component, Date executionTime) throws TCException
  {
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.setExecutionTime(component.getUid(), TCDateEncoder.getDateString(executionTime));
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  public void setRetryInterval(TCComponentSubscriptionActionHandler component, int retryInterval) throws TCException
  {
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.setRetryInterval(component.getUid(), retryInterval);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The stub's date string is decoded with TCDateEncoder.getDate inside the try, so a failed
   * decode is also rethrown through handleException.
   */
  public Date askExecutionTime(TCComponentSubscriptionActionHandler component) throws TCException {
    try {
      StringHolder executionTime = new StringHolder();
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.askExecutionTime(component.getUid(), executionTime);

      return TCDateEncoder.getDate(executionTime.value);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The interval is returned exactly as the stub wrote it into the IntHolder.
   */
  public int askRetryInterval(TCComponentSubscriptionActionHandler component) throws TCException {
    try {
      IntHolder retryInterval = new IntHolder();
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.askRetryInterval(component.getUid(), retryInterval);
      return retryInterval.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  public void setFunctionName(TCComponentSubscriptionActionHandler component, String functionName) throws TCException
  {
    try {
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.setFunctionName(component.getUid(), functionName);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  public String askFunctionName(TCComponentSubscriptionActionHandler component) throws TCException
  {
    try {
      StringHolder functionName = new StringHolder();
      ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
      handler.askFunctionName(component.getUid(), functionName);
      return functionName.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * The boolean flag is sent to the stub directly. askOverrideFlag reads it back through a
   * BooleanHolder.
   */
  public void setOverrideFlag(TCComponentSubscriptionActionHandler component, boolean value) throws TCException
  {
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.setOverrideFlag(component.getUid(), value);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  public boolean askOverrideFlag(TCComponentSubscriptionActionHandler component) throws TCException
  {
    int result = 0;
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      BooleanHolder res = new BooleanHolder();
      handler.askOverrideFlag(component.getUid(), res);
      return res.value;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Looks up a handler by name. Unlike create, this method makes no NULLUID check, so whatever uid
   * and class name the stub writes are handed straight to getTCComponent.
   */
  public TCComponent find(String handlerName) throws TCException {
    StringHolder uid = new StringHolder();
    StringHolder classname = new StringHolder();
    ICCTSubscriptionActionHandler handler = (ICCTSubscriptionActionHandler)getStub();
    try {
      handler.find(handlerName, uid, classname);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    return getTCComponent(uid, classname);
  }
}
