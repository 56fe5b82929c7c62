/*
 * Keeps one shared helper that holds a set of MyMarkupComponent objects and forwards markup
 * viewing and digital signing to the IDocumentManagementService obtained through OSGIUtil for the
 * plug-in's Activator. Failures in either call are logged and shown in a MessageBox rather than
 * thrown, so callers receive a null status instead.
 */
package com.teamcenter.rac.common.services.util;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.markup.MyMarkupComponent;
import com.teamcenter.rac.services.IDocumentManagementService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class AppLauncherServiceHelper
{
  
  private static final Logger m_logger = Logger.getLogger(AppLauncherServiceHelper.class);
  /**
   * Public and replaceable through setMarkupComponentSet, which stores the caller's set itself, so
   * later changes through either reference are seen by both.
   */
  public Set<MyMarkupComponent> m_markupSet = new HashSet<MyMarkupComponent>();
  private static AppLauncherServiceHelper instance;
  
  /**
   * Creates the helper on the first call and returns that same instance afterwards.
   */
  public static AppLauncherServiceHelper getInstance()
  {
    if(instance == null)
      instance = new AppLauncherServiceHelper();
    return instance;
  }
  
  public Set<MyMarkupComponent> getMarkupComponentSet()
  {
    return m_markupSet;
  }
  
  public void setMarkupComponentSet(Set<MyMarkupComponent> markupSet)
  {
    m_markupSet = markupSet;
  }
  
  /**
   * Ignores any object that is not a MyMarkupComponent; a component not present in the set leaves
   * it unchanged.
   */
  public void remove(Object object)
  {
    if(object instanceof MyMarkupComponent)
    {
      MyMarkupComponent comp = (MyMarkupComponent)object;
      if(m_markupSet.contains(comp))
        m_markupSet.remove(comp);
    }
  }
  
  /**
   * Returns the service's status string, or null when the lookup or call throws, because the
   * exception is caught and posted rather than rethrown.
   */
  public String viewMarkupWithAppLauncher(Object[] inputData) throws Exception
  {
    String status = null;
    m_logger.debug("Begin viewMarkupWithAppLauncher");
    
    try
    {
      Activator activator = Activator.getDefault();
      IDocumentManagementService service = OSGIUtil.getService(activator,IDocumentManagementService.class);
      status = service.viewMarkupWithAppLauncher(inputData);
    }
    catch (Exception e)
    {
      m_logger.error("Exception error: " + e.getMessage());
      MessageBox.post(e);
    }
    m_logger.debug("Exit viewMarkupWithAppLauncher");
    return status;
  }

  /**
   * Behaves like viewMarkupWithAppLauncher but calls digitalSignWithAppLauncher on the service; a
   * failure yields null after the message box.
   */
  public String digitalSignWithAppLauncher(Object[] inputData) throws Exception
  {
    String status = null;
    m_logger.debug("Begin digitalSignWithAppLauncher");
    try{
      Activator activator = Activator.getDefault();
      IDocumentManagementService service = OSGIUtil.getService(activator,IDocumentManagementService.class);
      status = service.digitalSignWithAppLauncher(inputData);
      
    }catch(Exception e)
    {
      m_logger.error("Exception error: " + e.getMessage());
      MessageBox.post(e);
    }    
    m_logger.debug("Exit digitalSignWithAppLauncher");
    return status;
  }
}
