/*
 * A JFace dialog base that builds its content through a subclass hook, restores the shell's last
 * size and location from a Cookie store, and writes them back when the shell closes.
 * createDialogArea calls createDialogWindow and then readFromCookies, which reads x, y, w and h
 * keys under a prefix into shellSize and shellLocation. getInitialSize and getInitialLocation
 * return those cached points and compute them only when nothing was restored.
 * handleShellCloseEvent calls saveDisplayParameters, and subclasses can store more keys through
 * the save and load hooks, which get the same cookie and prefix.
 */
package com.teamcenter.rac.util.dialog;

import com.teamcenter.rac.util.Cookie;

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
 * This class provides basic functionality to create DialogBox based 
 * on JFace API. The specific methods allow for call backs where dialogs can 
 * create their widgets either under the dialog area or under the button bar. 
 */
public class AbstractSWTDialog extends Dialog {

	private static final Logger logger = Logger.getLogger(AbstractSWTDialog.class);

	public static final String DIALOG_PARAMETERS="DialogParameters";
	protected boolean persistentDisplayEnabled = false;
	protected String persistentDisplayCookieFileName;
	protected String persistentDisplayCookiePrefix;
	protected boolean optimalDisplay = false;
	protected Point shellSize;
	private Point shellLocation;

	public AbstractSWTDialog(Shell parentShell) {
		this(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	public AbstractSWTDialog(Shell parentShell, int style){
		super(parentShell);
		// The style is OR'ed onto the JFace default, so flags can be added here but never removed.
		setShellStyle(getShellStyle() | style);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		createDialogWindow(container);
		// Runs after the widgets exist but before JFace asks for the initial bounds, so restored
		// values reach getInitialSize and getInitialLocation.
		readFromCookies();
		return container;
	}

	protected void createDialogWindow(Composite parent) {
	}

	protected Control createButtonBar(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Starts at zero because JFace's createButton adds one column for each button, so the grid
		// ends with one column per button.
		layout.numColumns = 0;
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 5;
		layout.marginHeight = 0;
		layout.marginTop = 5;
		layout.marginBottom = 5;
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		createButtonsForButtonBar(composite); 
		return composite;
	}

	@Override
	protected void handleShellCloseEvent() {
		saveDisplayParameters();
		super.handleShellCloseEvent();
	}

	@Override
	protected void okPressed() {
		// Closing the shell first goes through handleShellCloseEvent, so the display parameters
		// are saved on OK as well as on a window close.
		getShell().close();
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		getShell().close();
		super.cancelPressed();
	}

	protected Point getInitialSize() {
		// Cached after the first call, so a restored size or the first computed size is reused.
		if (shellSize == null)
		{
			shellSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		}
		return shellSize;
	}

	protected Point getInitialLocation(Point initialSize) {
		if (shellLocation == null)
		{
			Composite parent = getShell().getParent();
			Monitor monitor = getShell().getDisplay().getPrimaryMonitor();       
			if (parent != null) {       
				monitor = parent.getMonitor();       
			}       

			Rectangle monitorBounds = monitor.getClientArea();       
			Point centerPoint;       
			if (parent != null) {       
				centerPoint = Geometry.centerPoint(parent.getBounds());       
			} else {       
				centerPoint = Geometry.centerPoint(monitorBounds);       
			}       

			// Centered horizontally without clamping. The top sits two thirds of the height above
			// center, clamped into the client area: center y 500, height 300 and area 0..1000 give
			// 300, but height 900 gives -100, raised to 0.
			shellLocation = new Point (centerPoint.x - (initialSize.x / 2),       
					Math.max(monitorBounds.y, Math.min(centerPoint.y -       
							(initialSize.y * 2 / 3), monitorBounds.y + monitorBounds.height - initialSize.y)));       
		}
		return shellLocation;
	}

	//  Persistent Display
	//	
	//	After the window is created attempt to read the display data from 
	//	a cookie.
	//
	protected void readFromCookies() {
		//
		// Enable the cookies to display the window at the location
		// of the last dialog.
		//
		setPersistentDisplay (true);
		// Persistence was switched on unconditionally just above, so an earlier
		// setPersistentDisplay(false) has no effect unless this method is overridden.
		readDisplayParameters();
	}

	protected void saveDisplayParameters () {
		if (persistentDisplayEnabled == false)
			return;    
		String cookieFileName;
		// A null or empty file name falls back to DIALOG_PARAMETERS; the prefix falls back to the
		// class name, so each subclass keeps separate keys in a shared file.
		if (persistentDisplayCookieFileName == null || persistentDisplayCookieFileName.length() == 0) {
			cookieFileName = DIALOG_PARAMETERS;
		} else {
			cookieFileName = persistentDisplayCookieFileName;
		}
		String displayPrefix;
		if (persistentDisplayCookiePrefix == null || persistentDisplayCookiePrefix.length() == 0) {
			displayPrefix = getDisplayParametersKey();
		}
		else {
			displayPrefix = persistentDisplayCookiePrefix;
		}
		try {
			Cookie cookie = Cookie.getCookie(cookieFileName, true);
			Shell shell = getShell();
			Point size = shell.getSize();
			Point location = shell.getLocation();
			// For a subclass named p.MyDialog the keys are p.MyDialog.x, .y, .w and .h.
			cookie.setString(displayPrefix + ".x", location.x);
			cookie.setString(displayPrefix + ".y", location.y);
			cookie.setString(displayPrefix + ".w", size.x);
			cookie.setString(displayPrefix + ".h", size.y);
			// The hook runs before close so it works on the still open cookie with the same
			// prefix.
			saveAdditionalCookieParams(cookie, displayPrefix);
			cookie.close();
		} catch (Exception e) {
			// Failures are only logged; the close proceeds.
			logger.error(e.getClass().getName(), e);
		}
	}

	protected void saveAdditionalCookieParams(Cookie cookie, String keyPrefix){

	}

	protected void readDisplayParameters(){
		if (persistentDisplayEnabled == false)
			return;    

		String cookieFileName;
		if (persistentDisplayCookieFileName == null || persistentDisplayCookieFileName.length() == 0) {
			cookieFileName = DIALOG_PARAMETERS;	
		} else {
			cookieFileName = persistentDisplayCookieFileName;
		}		

		String displayPrefix;	
		if (persistentDisplayCookiePrefix == null || persistentDisplayCookiePrefix.length() == 0) {
			displayPrefix = getDisplayParametersKey();
		}
		else {
			displayPrefix = persistentDisplayCookiePrefix;
		}		

		// Without a cookie file the cached size and location stay null and the computed defaults
		// apply.
		if (Cookie.exists (cookieFileName, true)) {
			try {
				int x = 0, y = 0, w = 0, h = 0;
				Cookie displayCookie = Cookie.getCookie(cookieFileName, true);
				x = displayCookie.getNumber(displayPrefix + ".x");
				y = displayCookie.getNumber(displayPrefix + ".y");
				w = displayCookie.getNumber(displayPrefix + ".w");
				h = displayCookie.getNumber(displayPrefix + ".h");
				// A stored width or height of zero or less leaves the defaults, but the additional
				// parameters are still loaded.
				if (w > 0 && h > 0) {
					Point size = getShell().getSize();

					if (optimalDisplay == false) {
						shellSize = new Point(w, h);
						shellLocation = new Point(x, y);
					}
					else if ((size.x > w || size.y > h) == false) {
						shellSize = new Point(w, h);
						shellLocation = new Point(x, y);
					}
				}  
				loadAdditionalCookieParams(displayCookie, displayPrefix);                     
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
		}
	}

	protected void loadAdditionalCookieParams(Cookie cookie, String keyPrefix){

	}

	public void setPersistentDisplay (boolean enable) {
		persistentDisplayEnabled = enable;
	}

	public String getPersistentDisplayCookieFileName() {
		return persistentDisplayCookieFileName;
	}

	public void setPersistentDisplayCookieFileName(String cookieFileName) {
		persistentDisplayCookieFileName = cookieFileName;
	}

	public String getPersistentDisplayCookiePrefix() {
		return persistentDisplayCookiePrefix;
	}

	public void setPersistentDisplayCookiePrefix(String cookiePrefix) {
		persistentDisplayCookiePrefix = cookiePrefix;
	}

	protected String getDisplayParametersKey () {
		return getClass().getName();
	}

	public boolean getOptimalDisplay() {
		return optimalDisplay;
	}

	public void setOptimalDisplay(boolean optimalDisplay) {
		this.optimalDisplay = optimalDisplay;
	}

}
