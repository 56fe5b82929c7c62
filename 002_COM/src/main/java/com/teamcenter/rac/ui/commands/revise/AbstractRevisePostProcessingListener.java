package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.apache.log4j.Logger;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Subclasses implement the
 * {@link AbstractRevisePostProcessingListener#handleReviseEvent} method to
 * perform any post-processing
 * 
 *
 */
public abstract class AbstractRevisePostProcessingListener implements EventHandler
{

  private TCComponentItemRevision m_revisedItemRevision;

  private ServiceRegistration     m_eventServiceRegistration;

  /**
   * Adds itself to the event dispatcher
   */
  public AbstractRevisePostProcessingListener()
  {
    super();
    // Each instance registers itself for the new-revision topic as soon as it is constructed.
    m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
            new String[] { "com/teamcenter/rac/newRevisionCreated" });
  }
  /**
   * @return the revisedItemRevision
   */
  public TCComponentItemRevision getRevisedItemRevision()
  {
    return m_revisedItemRevision;
  }

  /**
   * @param revisedItemRevision
   *          the revisedItemRevision to set
   */
  void setRevisedItemRevision(TCComponentItemRevision revisedItemRevision)
  {
    m_revisedItemRevision = revisedItemRevision;
  }

  /**
   * The event handler method for the dispatch service
   */
  @Override
  public void handleEvent(Event event)
  {
    // Acts only on the new-revision topic, and only once. After the first matching event it
    // unregisters, even if handleReviseEvent threw, because that exception is only logged.
    if ("com/teamcenter/rac/newRevisionCreated".equals(event.getTopic()))
    {
      try
      {
        // Handle the event
        handleReviseEvent(event);
      }
      catch (TCException e)
      {
        Logger.getLogger(AbstractRevisePostProcessingListener.class).error(e.getLocalizedMessage(), e);
      }

      // remove itself from event service :) after work is finished
      if (m_eventServiceRegistration != null)
      {
        ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
        m_eventServiceRegistration = null;
      }
    }
  }

  /**
   * A TCException thrown here is logged and still ends the listening.
   */
  public abstract void handleReviseEvent(Event event) throws TCException;

}
