/*
 * Static lookups for the current Eclipse display, workbench window, page, perspective, shell and
 * active view, which fall back step by step and return null when nothing is available.
 * getCurrentPage, getCurrentPerspective and getCurrentShell build on getCurrentWorkbenchWindow,
 * and getCurrentViewPart builds on getCurrentPage. isCommandLineArg checks the launch arguments,
 * and ensureWorkbenchPartActive focuses a view that is already open.
 */
package com.teamcenter.rac.util;

import org.eclipse.osgi.service.environment.EnvironmentInfo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class PlatformHelper
{
   public static Display getCurrentDisplay()
   {
      // Tries the workbench display, then the display bound to the calling thread, then
      // Display.getDefault; a disposed result is reported as null.
      Display curDisplay = null;
      if ( PlatformUI.isWorkbenchRunning() )
      {
         curDisplay = PlatformUI.getWorkbench().getDisplay();
      }
      if ( curDisplay == null )
      {
         curDisplay = Display.getCurrent();
      }
      if ( curDisplay == null )
      {
         curDisplay = Display.getDefault();
      }
      if ( ( curDisplay != null ) && curDisplay.isDisposed() )
      {
         curDisplay = null;
      }
      return curDisplay;
   }

   public static IWorkbenchPage getCurrentPage()
   {
      IWorkbenchPage page = null;
      
      IWorkbenchWindow window = getCurrentWorkbenchWindow();
      if ( window != null )
      {
         page = window.getActivePage();
      }
      
      return page;
   }

   public static IPerspectiveDescriptor getCurrentPerspective()
   {
      IPerspectiveDescriptor perspective = null;
      
      IWorkbenchWindow window = getCurrentWorkbenchWindow();
      if ( window != null )
      {
    	  IWorkbenchPage page = window.getActivePage();
    	  if ( page != null )
    	  {
    		  perspective = page.getPerspective();
    	  }
      }
      
      return perspective;
   }

   public static Shell getCurrentShell()
   {
      Shell curShell = null;
      // Display.getCurrent is null off the SWT UI thread, and getActiveShell is null when no shell
      // of this display has focus; in either case the shell of the current workbench window is
      // used.
      Display curDisplay = Display.getCurrent();
      if ( curDisplay != null )
      {
         curShell = curDisplay.getActiveShell();

         if ( curShell != null )
         {
            return curShell;
         }
      }
      IWorkbenchWindow win = getCurrentWorkbenchWindow();
      if ( win != null )
      {
         curShell = win.getShell();
      }
      return curShell;
   }

   public static IWorkbenchWindow getCurrentWorkbenchWindow()
   {
      IWorkbenchWindow currentWin = null;
	  if ( PlatformUI.isWorkbenchRunning() )
      {
    	  IWorkbench workBench = PlatformUI.getWorkbench();
    	  if ( workBench != null )
    	  {
    		// getActiveWorkbenchWindow returns null when called off the UI thread or when no
    		// window is active, so the first open window serves instead.
    		currentWin = workBench.getActiveWorkbenchWindow();
    		if ( currentWin == null )
    		{
    			// No active workbench window, pick up
    	   		// the first one available 
    			IWorkbenchWindow[] wins = workBench.getWorkbenchWindows();
    			if ( wins != null && wins.length > 0 )
    			{
    			    currentWin = wins[0];
    			}
    		}
    	  }
      }
      return currentWin;
   }

   public static IViewPart getCurrentViewPart()
   {
      IViewPart activePart = null;
      IWorkbenchPage page = getCurrentPage();
      if ( page != null )
      {
         IWorkbenchPart part = page.getActivePart();
         // Editors and other non-view parts yield null.
         if ( part instanceof IViewPart )
         {
        	 activePart = (IViewPart) part;
         }
      }
      return activePart;
   }
   
   public static boolean isCommandLineArg( String defOrOsName )
   {
      boolean found = false;
      // Exact, case-sensitive match against each launch argument; defOrOsName must not be null.
      String args[] = ((EnvironmentInfo)OSGIUtil.getService( UtilPlugin.getDefault(), EnvironmentInfo.class )).getCommandLineArgs();
      for( String arg : args )
      {
          if( defOrOsName.equals(arg) )
          {
              found = true;
              break;
          }
      }

      return found;
   }

   public static void ensureWorkbenchPartActive( final IWorkbenchPart wbPart )
   {
	   // First test we want to prevent useless cycles if already active...
	   IViewPart activePart = PlatformHelper.getCurrentViewPart();
	   // An identity check against the active view skips scheduling when the part is already
	   // active.
	   if ( activePart == wbPart )
		   return;

	   // The page is fetched again inside the Runnable, so it reflects the state when the Runnable
	   // runs.
	   SWTUIUtilities.asyncExec( new Runnable() { 
		   @Override
		public void run()
		   {	   
			   IWorkbenchPage page = PlatformHelper.getCurrentPage();
			   if ( page == null )
				   return;
			   // First look if our view already open 
			   boolean partOpen = false;
			   IViewReference [] refs = page.getViewReferences();
			   for ( IViewReference ref : refs )
			   {
				   // getPart(false) does not restore a view that has not been created yet, so only
				   // instantiated views match.
				   if ( ref.getPart( false ) == wbPart )
				   {
					   partOpen = true;
					   break;
				   }
			   }		   
			   // The part is focused only when it is open in the page and not already active; a
			   // closed view is not opened.
			   if ( partOpen && wbPart != page.getActivePart() )
				   wbPart.setFocus();
           }   
		} );  
   }
   
   private PlatformHelper()
   {
      // Cannot construct PlatformHelper, use static methods
   }
}
