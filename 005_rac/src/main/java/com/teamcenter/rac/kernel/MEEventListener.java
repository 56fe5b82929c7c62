package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;

import java.util.EventListener;

/**
 * The listener interface for receiving ME events. The class that is interested in processing a ME event implements this
 * interface. When ME events occur, that object's processMEEvents method is invoked.
 */
public interface MEEventListener extends EventListener
{
    /**
     * Events arrive as an array, so one call can carry a whole batch.
     */
    public abstract void processMEEvents(AIFComponentEvent[] paramArrayOfAIFComponentEvent);
}
