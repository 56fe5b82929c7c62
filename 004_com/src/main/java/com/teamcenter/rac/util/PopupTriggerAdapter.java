package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter that forwards popup trigger events to {@link #processPopupEvent(MouseEvent)}.
 */
public abstract class PopupTriggerAdapter extends MouseAdapter
{
   // -----------------------------------------------------------------
   // STATIC VARIABLES
   // -----------------------------------------------------------------
   /** Logger */
    private static final TcLogger logger = TcLogger.getLogger(PopupTriggerAdapter.class);

   // -----------------------------------------------------------------
   // PUBLIC METHODS
   // -----------------------------------------------------------------
   public final void mousePressed(MouseEvent e)
   {
      // Process all mouse pressed popup triggers
      if(e.isPopupTrigger())
      {
         // Within this block we catch all occurring exceptions
         try
         {
            // Process the popup event
            this.processPopupEvent(e);
         }
         catch(Throwable th)
         {
            // Handle the exception
            logger.error("Exception", th);
         }
      }
   }

   /**
    * Release is checked as well because platforms differ in which event carries the popup trigger.
    * These methods are final, so subclasses handle popups only through processPopupEvent. Any
    * Throwable is logged and swallowed so a failing handler does not propagate into event
    * dispatch.
    */
   public final void mouseReleased(MouseEvent e)
   {
      // Process all mouse released popup triggers
      if(e.isPopupTrigger())
      {
         // Within this block we catch all occurring exceptions
         try
         {
            // Process the popup event
            this.processPopupEvent(e);
         }
         catch(Throwable th)
         {
            // Handle the exception
            logger.error("Exception", th);
         }
      }
   }

   /**
    * Clicks are checked too, so a trigger reported on click still reaches processPopupEvent.
    */
   public final void mouseClicked(MouseEvent e)
   {
      // Process all mouse clicked popup triggers
      if(e.isPopupTrigger())
      {
         // Within this block we catch all occurring exceptions
         try
         {
            // Process the popup event
            this.processPopupEvent(e);
         }
         catch(Throwable th)
         {
            // Handle the exception
            logger.error("Exception", th);
         }
      }
   }

   // -----------------------------------------------------------------
   // PROTECTED METHODS
   // -----------------------------------------------------------------
   protected abstract void processPopupEvent(MouseEvent e);
}
