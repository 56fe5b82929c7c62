/*
 * Hosts an AWT panel inside a JFace dialog by embedding an AWT frame in an SWT composite.
 * Subclasses fill the lazily created main panel in addDialogContents, and createDialogArea adds
 * that panel to the frame. Open, close and show/hide requests run directly on a display thread or
 * are posted to the display, and registered listeners hear of opening, creation, title change and
 * closing. When persistent display is enabled, the shell bounds are written to a Cookie on close
 * and read back for the initial size and location. Size and location remembered by
 * setVisible(false) take precedence over the Cookie.
 */
package com.teamcenter.rac.publish.common;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SignalOnClose;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract window. For display on Eclipse component dialog windows is needed.
 * 
 */
public abstract class AbstractAIFBridgeDialog extends Dialog implements Runnable {
    private static final Logger logger = Logger.getLogger(AbstractAIFBridgeDialog.class);
    /**
     * Gates both reading the Cookie in getDisplayParamsCookie and writing it in
     * saveDisplayParameters; while false, the size and location come only from the remembered
     * values or the defaults.
     */
    protected boolean persistentDisplayEnabled = false;
    protected String persistentDisplayCookieFileName;
    protected String persistendDisplayCookiePrefix;
    /**
     * Only read by getInitialLocation: when true, the saved x/y is used only if the shell's
     * current size fits within the initial size.
     */
    protected boolean optimalDisplay  = false;

    protected Container mainPanel;

    /**
     * Cached after the first lookup that finds an existing file; while the file is missing it
     * stays null and the lookup is repeated on each call.
     */
    Cookie displayParamsCookie;

    /**
     * Guards the open and close paths so that a repeated request does nothing. It is set before
     * the shell really opens when the open is posted to the display.
     */
    boolean windowOpen;

    // Saved location used for re-opening the window in the same location.
    Point savedSize;
    /**
     * Filled by setVisible(false) and never cleared here, so every later reopen uses these values
     * instead of the Cookie.
     */
    Point savedLocation;
    /**
     * Raw Vector of InterfaceBridgeDialogListener, created on the first addDialogListener; each
     * notification loop iterates over a copy so that a listener may add or remove listeners during
     * its callback.
     */
    Vector windowListeners;
    protected String title;
    static public final String DIALOG_PARAMETERS = "DialogParameters";

    public AbstractAIFBridgeDialog(Shell parent) {
        this(parent, false);
    }

    public AbstractAIFBridgeDialog(Shell parent, boolean resizable) {
        this(parent, null, resizable);
    }

    public AbstractAIFBridgeDialog(Shell parent, String title, boolean resizable) {
        super(parent);
        // SWT.CLOSE is always set, the title bar only when a title is given. For example, title
        // "X" with resizable true gives CLOSE|TITLE|RESIZE, while a null title without resize
        // gives CLOSE alone.
        int head = SWT.CLOSE;
        if (title != null) {
            head |= SWT.TITLE;
        }
        if (resizable) {
            head |= SWT.RESIZE;
        }
        setShellStyle(head);
        this.title = title;
    }

    public AbstractAIFBridgeDialog(Shell parent, String title) {
        this(parent, title, false);
    }

    // This is required for subclasses.
    protected abstract void addDialogContents();

    /**
     * Hook run every time the dialog area is built, even on reopen when addDialogContents is
     * skipped.
     */
    protected void contentsAdded() {
    }

    /**
     * The same panel instance is returned on each reopen, so components added once stay in it
     * across close and open.
     */
    public Container getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new Panel(new BorderLayout());
        }
        return mainPanel;
    }

    protected Control createDialogArea(Composite parent) {

        // SWT_AWT.new_Frame needs a composite with the SWT.EMBEDDED style; the FillLayout and the
        // fill GridData let the AWT frame take the whole dialog area.
        Composite createmainComp = new Composite(parent, SWT.EMBEDDED);
        createmainComp.setLayout(new FillLayout());
        createmainComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        if (title != null) {
            this.getShell().setText(title);
            if (windowListeners != null) {
                Vector tmpVect = new Vector(windowListeners);
                for (int i = 0; i < tmpVect.size(); i++) {
                    ((InterfaceBridgeDialogListener) tmpVect.elementAt(i)).bridgeDialogTitleChanged(this);
                }
            }
        }

        Frame dialogFrame = SWT_AWT.new_Frame(createmainComp);
        // Contents are added only while the panel is empty, so reopening after a close reuses the
        // existing components instead of adding them a second time.
        if(getMainPanel().getComponentCount() ==0) {
        addDialogContents();
        }
        contentsAdded();

        dialogFrame.add(getMainPanel());

        if (windowListeners != null) {
            Vector tmpVect = new Vector(windowListeners);
            for (int i = 0; i < tmpVect.size(); i++) {
                ((InterfaceBridgeDialogListener) tmpVect.elementAt(i)).bridgeDialogCreated(this);
            }
        }

        return createmainComp;
    }

    /**
     * With no button bar, any buttons the dialog has are part of the AWT panel.
     */
    @Override
    protected Control createButtonBar(Composite parent) {
        return null;
    }

    /**
     * Precedence: the remembered location, then the Cookie entry if its stored width is above
     * zero, then the JFace default.
     */
    protected Point getInitialLocation(Point initialSize) {
        if (savedLocation != null) {
            return savedLocation;
        }

        Cookie dcookie = getDisplayParamsCookie();
        if (dcookie != null) {
            String displayParametersKey = getDisplayParametersKey();
            int dialogWith = dcookie.getNumber(displayParametersKey + ".w"); //$NON-NLS-1$
            if (dialogWith > 0) {
                int x = dcookie.getNumber(displayParametersKey + ".x"); //$NON-NLS-1$
                int y = dcookie.getNumber(displayParametersKey + ".y"); //$NON-NLS-1$

                Point mySize = this.getShell().getSize();
                int defaultWidth = initialSize.x;
                int defaultHeight = initialSize.y;
                // Example: with an initial size of 500x350, a shell of 400x300 gets the saved x/y,
                // but a shell of 600x400 falls through to the default location.
                if(optimalDisplay ==false) {
                	return new Point(x, y);
                }else if(mySize.x <=defaultWidth && mySize.y <=defaultHeight ){
                	return new Point(x, y);
                }
            }
        }
        return super.getInitialLocation(initialSize);
    }

    /**
     * Precedence: the remembered size, then the Cookie values, then a fixed 500x350 when there is
     * no Cookie.
     */
    protected Point getInitialSize() {
        // special case if this window was at least one closed. Same place with
        // same size.
        if (savedSize != null) {
            return savedSize;
        }

        Cookie dcookie = getDisplayParamsCookie();
        if (dcookie != null) {
            int dialogWith, dialogHeight;
            String displayParametersKey = getDisplayParametersKey();

            dialogWith = dcookie.getNumber(displayParametersKey + ".w"); //$NON-NLS-1$
            dialogHeight = dcookie.getNumber(displayParametersKey + ".h"); //$NON-NLS-1$
            // Only when both stored values are zero is the panel's preferred size tried, and it is
            // used only if both sides exceed 100. For example, a preferred size of 80x400 yields
            // 500x350. If just one stored value is zero, the pair is returned as read.
            if ((dialogWith == 0) && (dialogHeight == 0)) {
                Dimension size = getMainPanel().getPreferredSize();
                if (size == null || size.height <= 100 || size.width <= 100) {
                    dialogWith = 500;
                    dialogHeight = 350;
                } else {
                    dialogWith = size.width;
                    dialogHeight = size.height;
                }
            }

            return new Point(dialogWith, dialogHeight);
        }

        return new Point(500, 350);
    }

    /**
     * The flag is set before listeners are called, so they already see isShowing() as true.
     */
    public int open() {
        windowOpen = true;
        if (windowListeners != null) {
            Vector tmpVect = new Vector(windowListeners);
            for (int i = 0; i < tmpVect.size(); i++) {
                ((InterfaceBridgeDialogListener) tmpVect.elementAt(i)).bridgeDialogOpened(this);
            }
        }
        return super.open();
    }

    /**
     * preDispose runs first, while the shell still exists, so listeners are notified and the
     * bounds can still be read for saving.
     */
    public boolean close() {
        preDispose();
        windowOpen = false;
        return super.close();
    }

    /**
     * Does nothing once the flag is false, so calling close or dispose a second time neither
     * notifies listeners nor saves the bounds again.
     */
    private void preDispose() {
        if (windowOpen) {
            if (windowListeners != null) {
                Vector tmpVect = new Vector(windowListeners);
                for (int i = 0; i < tmpVect.size(); i++) {
                    ((InterfaceBridgeDialogListener) tmpVect.elementAt(i)).bridgeDialogClosing(this);
                }
            }
            SignalOnClose.close(getMainPanel());
            saveDisplayParameters();
        }
    }

    /**
     * The Runnable implementation has an empty body.
     */
    public void run() {

    }

    /**
     * Unlike close(), the actual closing goes through closeInProperThread, so it also works when
     * called from a non-display thread.
     */
    public void dispose() {
        preDispose();
        closeInProperThread();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hiding remembers the bounds for the next open but does not run preDispose, so no closing
     * notification is sent and nothing is written to the Cookie.
     */
    public void setVisible(boolean myVis) {
        if (myVis) {
            openInProperThread();
        } else {
            if (windowOpen) {
                if (Display.findDisplay(Thread.currentThread()) != null) {
                    savedSize = getShell().getSize();
                    savedLocation = getShell().getLocation();
                } else {
                    // Off the display thread the bounds are read in a runnable posted to the same
                    // display that closeInProperThread posts to. Because asyncExec runnables run
                    // in posting order, the bounds are read before the close runs.
                    PlatformHelper.getCurrentShell().getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            try {
                                savedSize = getShell().getSize();
                                savedLocation = getShell().getLocation();
                            } catch (Throwable t) {
                                logger.error(t.getClass().getName(), t);
                            }
                        }
                    });
                }

                closeInProperThread();
            }
        }
    }

    /**
     * Reports the flag, not the real shell state, so it can be true before an asynchronously
     * posted open has run.
     */
    public boolean isShowing() {
        return windowOpen;
    }

    public void addDialogListener(InterfaceBridgeDialogListener aListener) {
        if (windowListeners == null) {
            windowListeners = new Vector();
        }
        // Duplicates, judged by equals via contains, are ignored, so each listener is notified
        // once per event.
        if (!windowListeners.contains(aListener)) {
            windowListeners.addElement(aListener);
        }
    }

    public void removeDialogListener(InterfaceBridgeDialogListener aListener) {
        if (windowListeners == null) {
            return;
        }
        windowListeners.removeElement(aListener);
    }

    /**
     * Calls Dialog.open directly and so skips this class's open(), meaning listeners get no opened
     * notification. From another thread the call returns before the shell exists.
     */
    protected void openInProperThread() {
        if (windowOpen == false) {
            windowOpen = true;
            if (Display.findDisplay(Thread.currentThread()) != null) {
                super.open();
            } else {
                PlatformHelper.getCurrentShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        try {
                            AbstractAIFBridgeDialog.super.open();
                        } catch (Throwable t) {
                            logger.error(t.getClass().getName(), t);
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls Dialog.close directly and so skips preDispose; callers such as dispose run it
     * themselves first.
     */
    protected void closeInProperThread() {
        if (windowOpen) {
            windowOpen = false;
            if (Display.findDisplay(Thread.currentThread()) != null) {
                super.close();
            } else {
                PlatformHelper.getCurrentShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        try {
                            AbstractAIFBridgeDialog.super.close();
                        } catch (Throwable t) {
                            logger.error(t.getClass().getName(), t);
                        }
                    }
                });
            }
        }
    }

    /**
     * On a display thread, showing opens only a ComponentDisplayWindow and then activates the
     * shell, and hiding closes the shell without changing the flag. From another thread, syncExec
     * blocks the caller until the runnable finishes, and hiding only makes the shell invisible.
     */
    protected void setVisibleInProperThread(final boolean myVis) {
        if (Display.findDisplay(Thread.currentThread()) != null) {
            if (myVis) {
                if (this instanceof ComponentDisplayWindow) {
                    ((ComponentDisplayWindow) this).open();
                }
                getShell().setActive();
            } else {
                super.close();
            }
        } else {
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    try {
                        if (myVis) {
                            if (AbstractAIFBridgeDialog.this instanceof ComponentDisplayWindow) {
                                AbstractAIFBridgeDialog.this.open();
                                ((ComponentDisplayWindow) AbstractAIFBridgeDialog.this).refreshDisplayedComponent();
                            } else {
                                AbstractAIFBridgeDialog.this.open();
                            }
                            getShell().forceActive();
                        } else {
                            getShell().setVisible(myVis);
                        }
                    } catch (Throwable t) {
                        logger.error(t.getClass().getName(), t);
                    }
                }
            });
        }
    }

    /**
     * Routing OK through dispose notifies listeners and saves the bounds before closing.
     */
    protected void okPressed() {
        dispose();
    }

    /**
     * This must be called before open. During open() restored size/location.
     */
    public void setPersistentDisplay(boolean isEnabled) {
        persistentDisplayEnabled = isEnabled;
    }

    public String getPersistentDisplayCookieFileName() {
        return persistentDisplayCookieFileName;
    }

    public void setPersistentDisplayCookieFileName(String persistentDisplayCookieFileName) {
        this.persistentDisplayCookieFileName = persistentDisplayCookieFileName;
    }

    public String getPersistendDisplayCookiePrefix() {
        return persistendDisplayCookiePrefix;
    }

    public void setPersistendDisplayCookiePrefix(String persistendDisplayCookiePrefix) {
        this.persistendDisplayCookiePrefix = persistendDisplayCookiePrefix;
    }

    public void setOptimalDisplay(boolean optimalDisplay) {
        this.optimalDisplay = optimalDisplay;
    }
    
    public boolean getOptimalDisplay() {
        return optimalDisplay ;
    }

    /**
     * Writes four entries under the key, for example prefix "P" gives P.x, P.y, P.w and P.h, in
     * the named file or in DialogParameters when no name is set. It runs at once on a display
     * thread, otherwise later on the shell's display; exceptions are only logged.
     */
    protected void saveDisplayParameters() {
        if (!persistentDisplayEnabled) {
            return;
        }
        final String fn;
        if (persistentDisplayCookieFileName != null && persistentDisplayCookieFileName.length() != 0) {
            fn = persistentDisplayCookieFileName;
        } else {
            fn = DIALOG_PARAMETERS;
        }
        
        final String key = getDisplayParametersKey();
        final Runnable run = new Runnable() {
            public void run() {
                try {
                    Cookie cookie = Cookie.getCookie(fn, true);
                    Rectangle r = getShell().getBounds();
                    cookie.setString(key + ".x", r.x); //$NON-NLS-1$
                    cookie.setString(key + ".y", r.y); //$NON-NLS-1$
                    cookie.setString(key + ".w", r.width); //$NON-NLS-1$
                    cookie.setString(key + ".h", r.height); //$NON-NLS-1$
                    cookie.close();
                } catch (Exception e) {
                    logger.error("Exception", e); //$NON-NLS-1$
                }
            }
        };
        if (Display.findDisplay(Thread.currentThread()) != null) {
            run.run();
        } else {
            Display appDisp = getShell().getDisplay();
            appDisp.asyncExec(run);
        }
    }

    /**
     * Reads only an existing file, the same one that saveDisplayParameters writes to, so the first
     * open with no saved file falls back to the default size and location.
     */
    protected Cookie getDisplayParamsCookie() {
        if (!persistentDisplayEnabled) {
            return null;
        }

        if (displayParamsCookie != null) {
            return displayParamsCookie;
        }
        String newfileName = "";
        if (persistentDisplayCookieFileName != null && persistentDisplayCookieFileName.length() != 0) {
            newfileName = persistentDisplayCookieFileName;
        } else {
            newfileName = DIALOG_PARAMETERS;
        }
        if(Cookie.exists(newfileName,true)) {
        displayParamsCookie = Cookie.getCookie(newfileName, true);
        }
        return displayParamsCookie;
    }

    /**
     * Without a prefix, each dialog class keeps its own entries under its fully qualified class
     * name.
     */
    protected String getDisplayParametersKey() {
        if (persistendDisplayCookiePrefix != null && persistendDisplayCookiePrefix.length() != 0) {
            return persistendDisplayCookiePrefix;
        } else {
            return getClass().getName();
        }
    }
}
