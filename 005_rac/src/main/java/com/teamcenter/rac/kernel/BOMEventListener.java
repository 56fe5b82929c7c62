package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;

import java.util.EventListener;

/**
 * The listener interface for receiving BOM events. The class that is interested in processing a BOM event implements
 * this interface. When BOM events occur, that object's processBOMEvents method is invoked.
 */
public interface BOMEventListener extends EventListener
{
    /**
     * Events arrive as an array, so one call can carry a whole batch.
     */
    public abstract void processBOMEvents(AIFComponentEvent[] paramArrayOfAIFComponentEvent);
}
