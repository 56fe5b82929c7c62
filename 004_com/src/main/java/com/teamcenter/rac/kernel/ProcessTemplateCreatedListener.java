package com.teamcenter.rac.kernel;

import java.util.EventListener;

  /**
   *
   * Listener notified when a process template is created.
   *
   */

public interface ProcessTemplateCreatedListener extends EventListener
{

	/**
	 * Called with an event whose source is the object that raised it.
	 */
	void processTemplateCreated(ProcessTemplateCreatedEvent evt);
	
	
}
