/*
 * Opens the SWT context menu of the active workbench part when a popup gesture happens on an AWT
 * component. One shared listener checks the gesture on both press and release, and ignores
 * components inside a JDialog or JPopupMenu. It converts the point to screen coordinates and
 * passes it to the SWT UI thread. There the menu is shown directly, or on GTK through a helper
 * that opens a tiny shell under the cursor and keeps asking for visibility until the menu appears
 * or a Hide event cleans up.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.AdapterUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Listener that can be added to AWT Components in order to trigger the showing
 * of the SWT popup menu of the active part at the mouse location. On GTK the
 * menu is shown through a helper that retries showing it.
 * 
 * 
 */
public class SWTLegacyPopupListener extends MouseAdapter {
	private static final Logger logger = Logger.getLogger(SWTLegacyPopupListener.class);

	private static MouseListener instance;

	private GTKAWTPopupFixer gtkFixer = new GTKAWTPopupFixer();

	private SWTLegacyPopupListener() {
	}

	/**
	 * Lazily creates the single shared instance on the first call and returns it afterward.
	 */
	public static MouseListener getInstance() {
		if (instance == null) {
			instance = new SWTLegacyPopupListener();
		}
		return instance;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// Both press and release are checked because AWT reports the popup trigger on press on
		// some platforms and on release on others.
		if (e.isPopupTrigger() && !isDialog(e.getSource())) {
			Point screenPoint = e.getPoint();
			Point location = e.getComponent().getLocationOnScreen();
			// Adds the component's screen origin to the event point; a click at (10, 20) in a
			// component at (100, 200) becomes (110, 220).
			screenPoint.setLocation(screenPoint.x + location.x, screenPoint.y + location.y);
			performPopup(screenPoint.x, screenPoint.y);
		}
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (e.isPopupTrigger() && !isDialog(e.getSource())) {
			Point screenPoint = e.getPoint();
			Point location = e.getComponent().getLocationOnScreen();
			screenPoint.setLocation(screenPoint.x + location.x, screenPoint.y + location.y);
			performPopup(screenPoint.x, screenPoint.y);
		}
	}

	private void performPopup(final int x, final int y) {
		if (Display.getDefault() == null) {
			return;
		}
		// Runs on the SWT UI thread, since SWT widgets cannot be touched from the AWT event
		// thread.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
            public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// The menu comes from the active part's adapter; a part that offers none, or a
				// disposed menu, means nothing is shown.
				Menu menu = (Menu) window.getActivePage().getActivePart().getAdapter(Menu.class);
				if (menu == null || menu.isDisposed()) {
					return;
				}
	            menu.setLocation(x, y);
				if (Platform.getWS().equals(Platform.WS_GTK)) {
					gtkFixer.showMenu(menu);
				} else {
					menu.setVisible(true);
				}
				if (menu.isVisible()) {
					if (logger.isDebugEnabled()) {
						logger.debug("VISIBLE");
					}
				}
			}
		});
	}

	/**
	 * When a mouse event occurs on a dialog, the popup should be ignored. This
	 * method checks if a component is contained in a dialog or popup menu.
	 * 
	 * @param source
	 * @return true if an ancestor of the source is a dialog or popup menu
	 */
	protected boolean isDialog(final Object source) {
		Component children = (Component) AdapterUtil.getAdapter(source, Component.class);
		while (children != null) {
			// The walk starts at the parent, so the source itself is never tested, and it ends at
			// the top of the hierarchy.
			children = children.getParent();
			if (children instanceof JDialog || children instanceof JPopupMenu) {
				return true;
			}
		}

		return false;
	}

	private class GTKAWTPopupFixer {
		private static final int MAX_ATTEMPTS = 200;
		private static final int MAX_RETRIES = 5;

		private Listener m_hideListener = null;
		private Listener m_showListener = null;
		private Display m_display = null;
		private Shell m_activeShell = null;
		private Shell m_menuShell = null;
		private Menu m_menu = null;

		/**
		 * Counts Show events across attempts; it goes back to zero only when the limit is
		 * exceeded.
		 */
		private int[] count = new int[1];

		/**
		 * Show the given menu with retries performed in case AWT blocks it.
		 * 
		 * @param m
		 */
		public void showMenu(Menu m) {
			showMenu(m, MAX_RETRIES);
		}

		public void showMenu(Menu m, final int numRetries) {
			m_menu = m;
			// The menu is stored before this check, so a non-positive count still records it but
			// shows nothing.
			if (numRetries <= 0) {
				return;
			}

			if (logger.isDebugEnabled()) {
				logger.debug("GTKAWTBridgePopupFix.showMenu()");
			}
			m_display = m_menu.getDisplay();
			m_activeShell = m_menu.getShell();
			m_menuShell = new Shell(m_display, SWT.NO_TRIM | SWT.ON_TOP | SWT.NO_FOCUS);

			// Centres the 4x4 helper shell on the cursor: a cursor at (300, 400) gives a shell
			// spanning (298, 398) to (302, 402).
			org.eclipse.swt.graphics.Point pt = m_display.getCursorLocation();
			pt.x -= 2;
			pt.y -= 2;
			m_menuShell.setLocation(pt);
			m_menuShell.setSize(4, 4);
			m_menuShell.open();

			final Menu menu = m_menu;

			if (logger.isDebugEnabled()) {
				logger.debug("GTKAWTBridgePopupFix.createRunnable");
			}
			Runnable loadRunnable = new Runnable() {
				@Override
                public void run() {
					addHideListener(menu);
					addShowListener(menu);
					menu.setVisible(true);
				}
			};

			// Listeners are attached and the menu is shown on a later event-loop pass, after the
			// helper shell has opened.
			m_display.asyncExec(loadRunnable);
		}

		private void addShowListener(final Menu menu) {
			// Each listener is created once and reused; every showMenu call adds it to the current
			// menu again.
			if (m_showListener == null) {
				m_showListener = new IC_ShowListener();
			}
			menu.addListener(SWT.Show, m_showListener);

		}

		private void addHideListener(final Menu menu) {
			if (m_hideListener == null) {
				m_hideListener = new Listener() {
					@Override
					public void handleEvent(Event event) {
						resetListeners();
						if (logger.isDebugEnabled()) {
							logger.debug(toString() + ": menu hidden");
						}
					}
				};
			}
			menu.addListener(SWT.Hide, m_hideListener);
		}

		/**
		 * Removes the menu listeners, disposes the helper shell and
		 * reactivates the previously active shell.
		 */
		private void resetListeners() {
			if (m_showListener != null && m_menu != null) {
				m_menu.removeListener(SWT.Show, m_showListener);
			}
			if (m_hideListener != null && m_menu != null) {
				m_menu.removeListener(SWT.Hide, m_hideListener);
			}

			if (m_menuShell != null) {
				m_menuShell.dispose();
			}

			if (m_activeShell != null) {
				m_activeShell.setActive();
			}
		}

		private class IC_ShowListener implements Listener {
			@Override
			public void handleEvent(Event event) {
				count[0]++;

				if (!m_menu.isVisible()) {
					// Gives up after more than 200 Show events without a visible menu: the
					// listeners are removed, the helper shell is disposed and the counter
					// restarts.
					if (count[0] > MAX_ATTEMPTS) {
						resetListeners();
						count[0] = 0;
						return;
					}
				}

				Runnable refresh = new Runnable() {
					@Override
					public void run() {
						// Asks for visibility again on the next event-loop pass while the menu is
						// still hidden; otherwise it only logs.
						if (!m_menu.isVisible()) {
							m_menu.setVisible(true);
							if (logger.isDebugEnabled()) {
								logger.debug("menu NOT shown " + count[0] + " " + m_menu.isVisible());
							}
						} else {
							if (logger.isDebugEnabled()) {
								logger.debug("menu shown " + count[0] + " " + m_menu.isVisible());
							}
						}
					}
				};

				m_display.asyncExec(refresh);
			}
		}
	}
}
