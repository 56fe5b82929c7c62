package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of an AWT/Swing mouse adapter to show a SWT pop-up menu if the right
 * mouse button is clicked or released.
 * 
 */
public class SWTLegacyPopupListener extends MouseAdapter
{
	private static final TcLogger logger = TcLogger.getLogger(SWTLegacyPopupListener.class);
	/**
	 * One listener is shared by every component it is added to.
	 */
	private static MouseListener instance;
	private GTKAWTPopupFixer gtkFixer;
	
	/**
	 * This is singleton class so prevent direct instantiation.
	 */
	private SWTLegacyPopupListener()
	{
		// Provide a GTK-specific utility class to make showing of popup menu associated 
		// with a parent JFrame more consistent.
		gtkFixer = new GTKAWTPopupFixer();
	}
	
	/**
	 * @return The instance of this singleton.
	 */
	public static MouseListener getInstance()
	{
		if (instance == null)
		{
			instance = new SWTLegacyPopupListener();
		}
		
		return instance;
	}

	/**
	 * Show popup menu on mouse released event if right mouse button. Ignore if the source 
	 * is contained in a JDialog or JPopupMenu
	 */
	@Override
	public void mouseReleased(final MouseEvent event)
	{
		// Both press and release are checked because AWT reports the popup trigger on press on
		// some platforms and on release on others.
		if(event.isPopupTrigger() && !isDialog(event.getSource()))
		{
			Point p = event.getPoint();
			// Event points are relative to the component. Adding its screen origin gives the
			// screen coordinates Menu.setLocation needs: point (10,20) in a component at (300,400)
			// becomes (310,420).
			Point fixedOrigin = event.getComponent().getLocationOnScreen();
			p.setLocation(p.x + fixedOrigin.x, p.y + fixedOrigin.y);
			
			performPopup(p.x, p.y);			
		}
	}

	/**
	 * Show popup menu on mouse pressed event if right mouse button. Ignore if the source 
	 * is contained in a JDialog or JPopupMenu
	 */
	@Override
	public void mousePressed(final MouseEvent event)
	{
		if(event.isPopupTrigger() && !isDialog(event.getSource()))
		{
			Point p = event.getPoint();
			Point fixedOrigin = event.getComponent().getLocationOnScreen();
			p.setLocation(p.x + fixedOrigin.x, p.y + fixedOrigin.y);
			
			performPopup(p.x, p.y);
		}
	}
	
	/**
	 * Do the actual work of performing popup menu event.
	 */
	private void performPopup(final int x, final int y)
	{
		// Sometimes we can be to early
		if (Display.getDefault() == null)
		{
			return;
		}

		// Need to run the code in the UI thread
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window == null || window.getActivePage() == null)
				{
					return;
				}
				IWorkbenchPart workbenchPart = window.getActivePage().getActivePart();
				if (workbenchPart == null)
				{
					return;
				}

				// Get the menu from SWT control
				Menu menu = workbenchPart.getAdapter(Menu.class);

				// If no menu do nothing...
				if (menu == null || menu.isDisposed())
				{
					return;
				}

				menu.setLocation(x, y);
				// In GTK pop up menus of the AWT window are shown through the GTK fixer.
				if (Platform.getWS().equals("gtk"))
				{
					gtkFixer.showMenu(menu);
				}
				else
				{
					// Make the menu visible.
					menu.setVisible(true);					
				}
				
				if (menu.isVisible())
				{
					logger.debug("VISIBLE");
				}
			}
		});
		return;	
	}
	
	/**
	 * Check if source is parented by a JDialog or JPopupMenu.
	 * @param source - to check!
	 */
	protected boolean isDialog(Object source)
	{
		Component comp = AdapterUtil.getAdapter(source, Component.class);
		
		while (comp != null)
		{
			// The walk starts at the parent, so a source that is itself a JDialog or JPopupMenu is
			// not counted.
			comp = comp.getParent();
			
			if (comp instanceof JDialog || comp instanceof JPopupMenu)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Under GTK, opens a tiny shell at the cursor, then makes the menu visible asynchronously. The
	 * show listener re-requests visibility until the menu shows or the attempt limit is passed.
	 * The hide listener removes both listeners, disposes the shell and reactivates the menu's
	 * shell.
	 */
	@SuppressWarnings("unused")
	private class GTKAWTPopupFixer{
	    private static final int MAX_ATTEMPTS = 200;
	    private static final int MAX_RETRIES = 5;

	    private Listener hideListener;
	    private Listener showListener;
	    private Display display;
	    private Shell activeShell;
	    private Shell shellForPopups;
	    private Menu currentMenu;
	    private int[] count = new int[1];

	    public void showMenu(Menu menu){
	        showMenu(menu, MAX_RETRIES);
	    }
	    
	    public void showMenu(Menu menu, int retries){
	        currentMenu = menu;
	        
	        // A non-positive count shows nothing, although currentMenu has already been replaced.
	        if(retries<= 0 )
	        {
	        	return;
	        }
	        logger.debug("GTKAWTBridgePopupFix.showMenu()");

	            display = currentMenu.getDisplay();
	            activeShell = currentMenu.getShell();

	            // remember to dispose the shell after the listeners are removed!!!!
	            shellForPopups = new Shell(display, SWT.NO_FOCUS | SWT.ON_TOP | SWT.NO_TRIM);
	            // make the shell nearly invisible
	            org.eclipse.swt.graphics.Point offscreenLocation = display.getCursorLocation();
	            // The 4x4 shell sits 2 px up and left of the cursor so it covers the cursor: a
	            // cursor at (500,300) gives a shell spanning (498,298) to (502,302).
	            offscreenLocation.x -= 2;
	            offscreenLocation.y -= 2;
	            shellForPopups.setLocation(offscreenLocation);
	            shellForPopups.setSize(4, 4);
	            shellForPopups.open();
	            logger.debug("GTKAWTBridgePopupFix.createRunnable");

	            display.asyncExec(new Runnable() {
	                @Override
	                public void run() 
	                {
	                    // Listeners go on before setVisible so the first Show and Hide events are
	                    // caught.
	                    addHideListener(menu);
	                    addShowListener(menu);
	                    menu.setVisible(true);
	                }
	            });

	    }

	    private void addShowListener(Menu menu) {
	        if (showListener == null) {
	            showListener = new IC_ShowListener();
	        }
	        menu.addListener(SWT.Show, showListener);
	    }

	    private void addHideListener(Menu menu){
	        if (hideListener == null) {
	            hideListener = new Listener() {
	                @Override
	                public void handleEvent(Event event) {
	                    resetListeners();
	                    if (logger.isDebugEnabled()) {
							logger.debug(this.toString() + ": menu hidden");
						}
	                }

	            };
	        }
	        menu.addListener(SWT.Hide, hideListener);
	    }
	    
	    private void resetListeners() {
	        if (showListener != null && currentMenu != null) {
	            currentMenu.removeListener(SWT.Show, showListener);
	        }
	        if (hideListener != null && currentMenu != null) {
	            currentMenu.removeListener(SWT.Hide, hideListener);
	        }
	        if (shellForPopups != null) {
	            shellForPopups.dispose();
	        }
	        if (activeShell != null)
	    	{
	        	activeShell.setActive();
	    	}
	    }  
	    
	    /**
	     * This listener will force a menu to be made visible upon the "visible" event from
	     * the SWT pop-up menu
	     */
	    private class IC_ShowListener implements Listener {
	        @Override
	        public void handleEvent(Event event) {
	            // An array so the inner runnable can read the shared counter. It is reset only
	            // when the limit is passed.
	            count[0]++;
	            // Gives up only when the menu is still hidden after more than MAX_ATTEMPTS Show
	            // events.
	            if (!currentMenu.isVisible() && count[0] > MAX_ATTEMPTS) {
	                resetListeners();
	                count[0]=0;
	                return;
	            }
	            
	            Runnable runnable = new Runnable() {
	                @Override
	                public void run() {
	                    if (!currentMenu.isVisible()) {
	                        currentMenu.setVisible(true);
	                        if (logger.isDebugEnabled()) {
	        					logger.debug("menu NOT shown "+count[0]+" "+currentMenu.isVisible());
	        				}
	                    } else if (logger.isDebugEnabled()) {
	                    	logger.debug("menu shown "+count[0]+" "+currentMenu.isVisible());
	                    }
	                }
	            };
	            
	            display.asyncExec(runnable);

	        }
	    }
	}
}
