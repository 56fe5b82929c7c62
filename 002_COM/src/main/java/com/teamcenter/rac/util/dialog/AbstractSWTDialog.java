/*
 * Builds a JFace dialog whose window size and position can be restored from a named Cookie store
 * and written back to it. createDialogArea builds subclass content through createDialogWindow and
 * then calls readFromCookies, which turns persistence on and may fill shellSize and shellLocation.
 * getInitialSize and getInitialLocation then use those cached values or compute their own. On
 * close, by the window's close button or by OK or Cancel, handleShellCloseEvent writes the current
 * location and size back under a key prefix. Subclasses can store extra values through the two
 * additional-params hooks, which receive the same open cookie and prefix.
 */
package com.teamcenter.rac.util.dialog;

import com.teamcenter.rac.util.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Base SWT dialog that can remember its size and location in a cookie.
 */
public class AbstractSWTDialog extends Dialog {

    private static final Logger logger = Logger.getLogger(AbstractSWTDialog.class);

    public static final String  DIALOG_PARAMETERS      = "DialogParameters";

    /**
     * Starts false, but readFromCookies sets it to true during createDialogArea; both reading and
     * saving do nothing while it is false.
     */
    protected boolean           persistentDisplayEnabled = false;
    protected String            persistentDisplayCookieFileName;
    protected String            persistentDisplayCookiePrefix;

    /**
     * When true, a stored size is applied only if it is at least as large as the shell's current
     * size in both directions.
     */
    protected boolean           optimalDisplay         = false;

    /**
     * Null until it is read from the cookie or computed in getInitialSize; once set, it is reused
     * as is.
     */
    protected Point             shellSize;
    /**
     * Preset from the cookie or computed on the first call to getInitialLocation, so the centering
     * math runs at most once per instance.
     */
    private Point               shellLocation;

    /**
     * Creates a dialog with the specified parent shell and the default shell
     * style bits.
     *
     * @param parentShell
     *            the parent shell
     */
    public AbstractSWTDialog(Shell parentShell) {
        this(parentShell, 67696);
    }

    public AbstractSWTDialog(Shell parentShell, int style) {
        super(parentShell);
        setShellStyle(getShellStyle() | style);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        createDialogWindow(composite);
        // Runs after the subclass content exists and before the window asks for its initial size
        // and location, so restored values take effect on first display.
        readFromCookies();
        return composite;
    }

    protected void createDialogWindow(Composite parent) {
        // nothing
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createButtonBar(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // create a layout with spacing and margins appropriate for the font
        // size.
        GridLayout layout = new GridLayout();
        layout.numColumns = 0; // this is incremented by createButton
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = 5;
        layout.marginHeight = 0;
        layout.marginTop = 5;
        layout.marginBottom = 5;
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
        layout.verticalSpacing = convertVerticalDLUsToPixels(4);
        composite.setLayout(layout);
        GridData data = new GridData(128);
        composite.setLayoutData(data);
        createButtonsForButtonBar(composite);
        return composite;
    }

    @Override
    protected void handleShellCloseEvent() {
        // Saving happens only while the UtilPlugin instance exists; the close itself always
        // proceeds.
        if (UtilPlugin.getDefault() != null) {
            saveDisplayParameters();
        }
        super.handleShellCloseEvent();
    }

    @Override
    protected void okPressed() {
        // Closing the shell first goes through the window's close handling, which saves the
        // display parameters while the shell still has its final size and location.
        getShell().close();
        super.okPressed();
    }

    @Override
    protected void cancelPressed() {
        getShell().close();
        super.cancelPressed();
    }

    @Override
    protected Point getInitialSize() {
        if (shellSize == null) {
            // With no restored size, the shell's preferred size is used, with cached layout data
            // flushed.
            shellSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        }
        return shellSize;
    }

    /** Returns the initial location of the dialog, centered horizontally on
     * the parent (or the monitor) and kept within the monitor's client area
     * vertically.
     */
    @Override
    protected Point getInitialLocation(Point initialSize) {
        if (shellLocation == null) {
            Composite parent = getShell().getParent();

            Monitor monitor = getShell().getDisplay().getPrimaryMonitor();
            if (parent != null) {
                // The parent's monitor wins; the primary monitor is used only when there is no
                // parent shell.
                monitor = parent.getMonitor();
            }

            Rectangle monitorBounds = monitor.getClientArea();
            Point centerPoint;

            if (parent != null) {
                centerPoint = Geometry.centerPoint(parent.getBounds());
            } else {
                centerPoint = Geometry.centerPoint(monitorBounds);
            }

            // Centers horizontally and places the top a third of the height above the center,
            // clamped to the monitor. Example: center (800,500), size 400x300, client area y=0,
            // height 1000 gives x=600, y=max(0, min(300, 700))=300.
            shellLocation = new Point(centerPoint.x - (initialSize.x / 2),
                    Math.max(monitorBounds.y,
                            Math.min(centerPoint.y - (initialSize.y * 2 / 3),
                                    monitorBounds.y + monitorBounds.height - initialSize.y)));
        }

        return shellLocation;
    }

    protected void readFromCookies() {
        // Turns persistence on for every dialog, overriding an earlier
        // setPersistentDisplay(false).
        setPersistentDisplay(true);
        readDisplayParameters();
    }

    protected void saveDisplayParameters() {
        if (!persistentDisplayEnabled) {
            return;
        }

        String cookieFileName;
        // A null or empty file name falls back to the shared DIALOG_PARAMETERS store.
        if (persistentDisplayCookieFileName != null && persistentDisplayCookieFileName.length() != 0) {
            cookieFileName = persistentDisplayCookieFileName;
        } else {
            cookieFileName = DIALOG_PARAMETERS;
        }

        String cookiePrefix;
        if (persistentDisplayCookiePrefix != null && persistentDisplayCookiePrefix.length() != 0) {
            cookiePrefix = persistentDisplayCookiePrefix;
        } else {
            // The default prefix is the class name, so each subclass has its own keys, such as the
            // class name followed by ".w".
            cookiePrefix = getDisplayParametersKey();
        }

        try {
            // Any failure while opening or writing the cookie is only logged, so closing the
            // dialog never fails because of it.
            com.teamcenter.rac.util.Cookie dialogCookie = com.teamcenter.rac.util.Cookie.getCookie(cookieFileName,
                    true);
            Shell shell = getShell();
            Point size = shell.getSize();
            Point loc = shell.getLocation();
            dialogCookie.setString(cookiePrefix + ".x", loc.x);
            dialogCookie.setString(cookiePrefix + ".y", loc.y);
            dialogCookie.setString(cookiePrefix + ".w", size.x);
            dialogCookie.setString(cookiePrefix + ".h", size.y);
            // The hook runs before the cookie is closed, so subclass values land in the same store
            // under the same prefix.
            saveAdditionalCookieParams(dialogCookie, cookiePrefix);
            dialogCookie.close();
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    protected void saveAdditionalCookieParams(com.teamcenter.rac.util.Cookie dialogCookie, String cookiePrefix) {
        // nothing here
    }

    protected void readDisplayParameters() {
        if (!persistentDisplayEnabled) {
            return;
        }
        String cookieFileName;
        if (persistentDisplayCookieFileName != null && persistentDisplayCookieFileName.length() != 0) {
            cookieFileName = persistentDisplayCookieFileName;
        } else {
            cookieFileName = DIALOG_PARAMETERS;
        }
        String cookiePrefix;
        if (persistentDisplayCookiePrefix != null && persistentDisplayCookiePrefix.length() != 0) {
            cookiePrefix = persistentDisplayCookiePrefix;
        } else {
            cookiePrefix = getDisplayParametersKey();
        }
        // Skipped when the plugin is absent or the cookie file does not exist, leaving size and
        // location to the computed defaults.
        if (UtilPlugin.getDefault() != null && com.teamcenter.rac.util.Cookie.exists(cookieFileName, true)) {
            try {
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                com.teamcenter.rac.util.Cookie dialogCookie = com.teamcenter.rac.util.Cookie.getCookie(cookieFileName,
                        true);

                x = dialogCookie.getNumber(cookiePrefix + ".x");
                y = dialogCookie.getNumber(cookiePrefix + ".y");
                w = dialogCookie.getNumber(cookiePrefix + ".w");
                h = dialogCookie.getNumber(cookiePrefix + ".h");
                // Stored values are applied only when both width and height are positive; the
                // location is never restored on its own.
                if (w > 0 && h > 0) {
                    Shell shell = getShell();
                    Point size = shell.getSize();

                    if (!optimalDisplay) {
                        shellSize = new Point(w, h);
                        shellLocation = new Point(x, y);
                    } else {
                        // Example: current size 400x300 with stored 500x350 restores both; stored
                        // 350x350 is ignored because its width is smaller.
                        if (size.x <= w && size.y <= h) {
                            shellSize = new Point(w, h);
                            shellLocation = new Point(x, y);
                        }
                    }
                }
                // Called even when the stored size was rejected, so subclass values load
                // independently of the geometry.
                loadAdditionalCookieParams(dialogCookie, cookiePrefix);
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        }
    }

    protected void loadAdditionalCookieParams(com.teamcenter.rac.util.Cookie dialogCookie, String cookiePrefix) {
        // nothing here.
    }

    public void setPersistentDisplay(boolean persistentDisplay) {
        persistentDisplayEnabled = persistentDisplay;
    }

    public String getPersistentDisplayCookieFileName() {
        return persistentDisplayCookieFileName;
    }

    public void setPersistentDisplayCookieFileName(String persistentDisplayCookieFileName) {
        this.persistentDisplayCookieFileName = persistentDisplayCookieFileName;
    }

    public String getPersistentDisplayCookiePrefix() {
        return persistentDisplayCookiePrefix;
    }

    public void setPersistentDisplayCookiePrefix(String persistentDisplayCookiePrefix) {
        this.persistentDisplayCookiePrefix = persistentDisplayCookiePrefix;
    }

    /**
     * Used as the key prefix whenever no explicit prefix is set.
     */
    protected String getDisplayParametersKey() {
        return getClass().getName();
    }

    public boolean getOptimalDisplay() {
        return this.optimalDisplay;
    }

    public void setOptimalDisplay(boolean optimalDisplay) {
        this.optimalDisplay = optimalDisplay;
    }
}
