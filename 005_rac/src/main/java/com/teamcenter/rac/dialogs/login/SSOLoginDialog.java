/*
 * Shows a borderless-looking login splash with a progress bar while a queued single sign-on
 * operation runs against a Teamcenter session, then reports the outcome in message dialogs. A
 * caller starts it through initiateLogin or initiateTCCSLogin, which queue the operation on the
 * session and open the dialog. The operation reports back either through loginPerformed, with a
 * status built from the session's login exceptions, or through progressEvent and addMsg. Both
 * paths hop onto the UI thread before touching widgets, and both end by closing the dialog. Logger
 * buffering starts when a login is initiated and ends in loginPerformed.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCJobStatus;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SSOLoginDialog extends Dialog implements ILoginAuthenticator,
		ISSOLoginListener {

	/**
	 * Created in createDialogArea and advanced from progressEvent; it exists only after the dialog
	 * contents have been built.
	 */
	private ProgressIndicator progressIndicator;
	private FormData prorgessLData = new FormData();

	/**
	 * Taken from the background image's bounds in initializeShell, so the shell always matches the
	 * splash picture; createDialogArea depends on it having been set first.
	 */
	private Point shellSize;
	/**
	 * Window icons created from the product bundle; the dialog owns them and disposes them in
	 * close.
	 */
	private Image[] images;

	/**
	 * Messages collected through addMsg and shown when progressEvent reports status 5 or 6; null
	 * until the first message arrives and never cleared.
	 */
	private List<String> msgs;

	/**
	 * A null parent makes the dialog a top-level shell.
	 */
	public SSOLoginDialog() {
		this(null);
	}
	public SSOLoginDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * JFace calls this before createDialogArea, so the background image and shellSize are ready
	 * when contents are laid out.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		IProduct product= Platform.getProduct();
        if (product != null) {
            // The product's windowImages property is a comma-separated list of image paths inside
            // the defining bundle.
            String[] imageNames = parseCSL(product.getProperty("windowImages"));
            if (imageNames != null && imageNames.length > 0)
            {
                images = new Image[imageNames.length];
                for(int i = 0; i < imageNames.length; i++)
                {
                    String imgPath = imageNames[i];
                    ImageDescriptor descriptor = AbstractUIPlugin
                            .imageDescriptorFromPlugin(product.getDefiningBundle().getSymbolicName(), imgPath);
                    images[i] = descriptor.createImage(true);
                }
                newShell.setImages(images);
            }
        }
        // Runs whether or not the product defines window images, so the title, background and size
        // are always applied.
        initializeShell(newShell);
	}
	/**
	 * Builds only the progress bar on a form layout, then forces the shell to the background
	 * image's size and centers it.
	 */
	protected Control createDialogArea(Composite parent){
		Composite group = new Composite(parent, SWT.NONE);
		 group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		 group.setLayout(new FormLayout());
		 
		 setupProgressBar(group);
		 
		 Logger.getLogger(SSOLoginDialog.class).info("w: " + shellSize.x + " h: " + shellSize.y);
		 
		 getShell().setSize(shellSize);
		 getShell().layout();
		 
		 centerDialogOnScreen();
		 // Five units in total: progress statuses 1 to 4 each add one, and status 5 or 6 completes
		 // the bar.
		 progressIndicator.beginTask(5);
		return group;		
	}
	/**
	 * SWTResourceManager supplies the shared background image, so it is not disposed by this
	 * dialog's close.
	 */
	private void initializeShell(Shell shell) {
		SWTResourceManager.registerResourceUser(shell);
		shell.setText(Messages.getString("RACLoginDialog.TITLE"));
		// INHERIT_FORCE lets child widgets show the background image instead of painting their own
		// background.
		shell.setBackgroundMode(SWT.INHERIT_FORCE);
		Image shellBackgroundImg = SWTResourceManager
				.getImage("icons/ssobackground.png");
		shellSize = new Point(shellBackgroundImg.getBounds().width, shellBackgroundImg.getBounds().height);
		shell.setBackgroundImage(shellBackgroundImg);
		
		// Disposing the shell, for example from the window's close box, goes through buttonPressed
		// with the cancel id 1, so the dialog's return code becomes CANCEL.
		shell.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				SSOLoginDialog.this.buttonPressed(1);
			}
		});
	}

	/**
	 * Left empty so the dialog has no OK or Cancel buttons; it closes only from code or when the
	 * shell is disposed.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
	}
	/**
	 * Attachments are in thousandths of the parent: for a 600 pixel wide shell the bar runs from x
	 * = 15 to x = 585, 17 pixels high, with its bottom at 92.5% of the height.
	 */
	private void setupProgressBar(Composite parent) {

		prorgessLData.height = 17;
		prorgessLData.left = new FormAttachment(25, 1000, 0);
		prorgessLData.right = new FormAttachment(975, 1000, 0);
		prorgessLData.bottom = new FormAttachment(925, 1000, 0);
		progressIndicator = new ProgressIndicator(parent);
		progressIndicator.setLayoutData(prorgessLData);				
	}

	/**
	 * Uses the first monitor's client area: a 1920 by 1040 area with a 600 by 400 shell gives a
	 * location of (660, 320).
	 */
	private void centerDialogOnScreen() {
		Monitor[] monitors = Display.getDefault().getMonitors();
		Point shellPoint = getShell().getSize();
		if (monitors != null) {
			int x = (monitors[0].getClientArea().width -shellPoint.x) / 2;
			int y = (monitors[0].getClientArea().height - shellPoint.y) / 2;
			getShell().setLocation(x, y);
		}
	}
	private void closingDialog() {
		closeDialog();
	}
	/**
	 * Disposes the product window images before JFace closes the shell.
	 */
	@Override
	public boolean close() {
		if(images!=null){
			for (Image image : images) {
				image.dispose();
			}
		}
		closingDialog();
		return super.close();
	}
	private void closeDialog() {
		
	}
	/**
	 * Called when the login operation ends; the work is posted with asyncExec because the caller
	 * may be off the UI thread.
	 */
	public void loginPerformed(final IStatus status) {
		TcLogger.endLoggerBuffering();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {				
				// On failure the dialog stays open after the message, with the progress bar marked
				// done.
				if (!status.isOK()) {
					MessageDialog.openInformation(getShell(),
							Messages.getString("RACLoginDialog.GROUP.TITLE"),
							status.getMessage());
					progressIndicator.done();
				} else {
					// Joins the details of every TCException child with a blank line between
					// entries after the first, and tracks the highest severity among them.
					if (status.isMultiStatus()) {
						StringBuilder result = new StringBuilder();
						int maxSeverity = 0;
						int severity = 0;
						
						IStatus statuses[] = status.getChildren();
						TCException ex;
						for (int ii = 0; ii < statuses.length; ++ii) {
							if (statuses[ii].getException() instanceof TCException) {
								ex = (TCException) statuses[ii].getException();
								if (ii > 0) result.append("\n\n");
								
								result.append(ex.getDetailsMessage());
								
								severity = ex.getSeverity();
								
								if (maxSeverity < severity) maxSeverity = severity;
							}
						}
						
						// IStatus.WARNING is 2, so warnings and errors go to the degraded-login
						// box and lower severities to an information box.
						if (maxSeverity >= IStatus.WARNING) {
							String message1 = Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE");
							// The default locale string, such as en_US, is inserted into the
							// degradation text.
							String language = Locale.getDefault().toString();
							Object	msgArgs[] = { language };
							String  message2 = MessageFormat.format(Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), msgArgs);
							
							 MessageBox.post(
									 	getShell(), 
									 	message2,
							            result.toString(),
							            (Throwable) null,
							            false, 
							            message1,
							            4,
							            true,
							            "");
						} else {
							String message3 = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE");
							MessageBox.post(
									 	getShell(), 
										result.toString(),
							            message3,
							            2);
						}
					} else {
						Throwable th = status.getException();

						if (th instanceof TCException) {
							if (((TCException) th).getErrorCode() == 128003 ||
								((TCException) th).getErrorCode() == 128004)
							{
								TCException ex = (TCException) th;
								String titleString = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE");
  
								 MessageBox.post(
								 	getShell(), 
								 	ex.errorStrings[0],
								 	titleString,
								 	2);
							}
							else if (((TCException) th).getErrorCode() == 128002 ||
									 ((TCException) th).getErrorCode() == 128001)
							{
								TCException ex = (TCException) th;
								String message1 = Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE");
								String language = Locale.getDefault().toString();
								Object	msgArgs[] = { language };
								String  message2 = MessageFormat.format(Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), msgArgs);

								 MessageBox.post(
								 	getShell(), 
								 	message2,
								 	ex.errorStrings[0],
								 	(Throwable)null, 
								 	false, 
								 	message1, 
								 	4, 
								 	true,
								 	" ");
							}
							// severity 24: hard license usage warning, 25: soft license usage warning
							else if (((TCException) th).getSeverity() == 24 || 
									((TCException) th).getSeverity() == 25) {
								Object msgArgs[] = { ((TCException) th).errorStrings[0] };
								String message = ((TCException) th).getSeverity() == 24 ? Messages.getString("licenceUsageHardWarning") : Messages.getString("licenceUsageSoftWarning");
								MessageBox.post(
										getShell(), 
										message,
								        msgArgs[0].toString(),
								        (Throwable) null,
												false, 
								        Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"),
								        4, 
								        true,
								        null);
							}
							else if (((TCException) th).getSeverity() >= IStatus.WARNING) {
								Object msgArgs[] = { ((TCException) th).errorStrings[0] };
								String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"),msgArgs);
								
								MessageDialog.openWarning(
										getShell(),
												Messages.getString("RACLoginDialog.LOGIN.TITLE"),
												message);
							} else if (((TCException) th).getSeverity() == IStatus.INFO) {
								Object msgArgs[] = { ((TCException) th).errorStrings[0] };
								String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), msgArgs);
								
								MessageDialog.openInformation(
										getShell(),
										Messages.getString("RACLoginDialog.LOGIN.TITLE"),
										message);
							}
						} else {
							if (!status.getMessage().equals(Status.OK_STATUS.getMessage())) {
								MessageDialog
										.openWarning(
												getShell(),
												Messages.getString("RACLoginDialog.ROLE.LABEL"),
												Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS") +
												": " + status.getMessage());
							}
						}
					}
					// Every non-failing outcome, after any message, closes the dialog with the OK
					// return code.
					buttonPressed(Window.OK);
				}
			}
		});
	}
	
	/**
	 * doLogin must run on the UI thread because it opens the dialog; from another thread syncExec
	 * makes the caller wait until it has run.
	 */
	@Override
	public void initiateLogin(final ILoginListener lc) {
		TcLogger.startLoggerBuffering();
		if (Display.getCurrent() != null) {
			doLogin(lc);
		} else {
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					doLogin(lc);
				}
			});
		}		
	}
	
	/**
	 * Unlike doLogin, no operation listener is attached here, so loginPerformed is not called from
	 * this method's setup.
	 */
	public void initiateTCCSLogin(ILoginListener listener, String username, String password, String textToken, String tokenType) {
		TcLogger.startLoggerBuffering();
		
		TCSession session = (TCSession) listener;
		if(session != null)
		{
			session.queueOperation(new SSOLoginOperation(this, session, username, password, textToken, tokenType));
		}
	
		open();
	}

	/**
	 * Only a TCSession listener gets an operation queued; any other listener still opens the
	 * dialog with nothing running.
	 */
	public void doLogin(final ILoginListener listener) {
		if(listener instanceof TCSession)
		{
			final TCSession session = (TCSession) listener;
			AbstractAIFOperation saop = new SSOLoginOperation(this, session);
			saop.addOperationListener(new InterfaceAIFOperationListener()
			{
	
				@Override
				public void startOperation(String operationName) {					
				}
	
				@Override
				public void endOperation() {
					// Nothing is reported when the session is not logged in after the operation
					// ends.
					if (session.isLoggedIn())
                    {
                        List listExcep = session.isLoggedInWithExceptions();
                        if(listExcep.size() != 0)
                        {
                            // The first exception becomes the status's own exception and each
                            // later one a child status, all with severity 0 and an empty message.
                            TCJobStatus status = new TCJobStatus(0, KernelPlugin.getDefault().getBundleSymbolicName(), "", (Throwable)listExcep.get(0));
                            for(int index = 1; index < listExcep.size(); index++)
                                status.addChild(new Status(0, KernelPlugin.getDefault().getBundleSymbolicName(), "", (Throwable)listExcep.get(index)));

                            loginPerformed(status);
                            return;
                        } else
                        {
                            loginPerformed(Status.OK_STATUS);
                        }						
                    }
				}
				
			});
	
			session.queueOperation(saop);
		}
		
		open();
	}
	/**
	 * Splits on commas and trims each part; StringTokenizer skips empty tokens, so " a.png,,b.png
	 * " gives ["a.png", "b.png"], an empty string gives an empty array, and null gives null.
	 */
	public static String[] parseCSL(String csl)
    {
        if(csl == null)
            return null;
        StringTokenizer st = new StringTokenizer(csl, ",");
        List list = new ArrayList(st.countTokens());
        while(st.hasMoreTokens()) 
            list.add(st.nextToken().trim());
        return (String[])list.toArray(new String[list.size()]);
    }
	/**
	 * Statuses 1 to 4 each advance the bar one unit; 5 and 6 finish it, show any collected
	 * messages as a warning or an error, and close the dialog. Other values do nothing.
	 */
	@Override
	public void progressEvent(final int status) {
		Display.getDefault().asyncExec(new Runnable(){

			@Override
			public void run() {
				if(status==1){
					progressIndicator.worked(1);
				} else if(status==2){
					progressIndicator.worked(1);
				} else if(status==3){
					progressIndicator.worked(1);
				} else if(status==4){
					progressIndicator.worked(1);
				} else if(status==5){
					// The check guards against the bar having been disposed already when the final
					// status arrives.
					if(!progressIndicator.isDisposed()){
						progressIndicator.done();
					}
					if(msgs!=null){
						showMsgDialog(status,msgs);
					}
					close();
				} else if(status==6){
					if(!progressIndicator.isDisposed()){
						progressIndicator.done();
					}
					if(msgs!=null){
						showMsgDialog(status,msgs);
					}
					close();
				}
			}
			
		});
		
	}
	@Override
	public void addMsg(String msg) {
		if(msgs==null){
			msgs = new ArrayList<String>();
		}
		msgs.add(msg);
	}
	/**
	 * Status 5 passes the whole list as one format argument, so it appears in its list form such
	 * as "[a, b]"; status 6 puts each message on its own line after the unsuccessful-login text.
	 */
	public void showMsgDialog(int status,List<String> msgList){		
		if(status==5){
			Object msgArgs[] = { msgList };
			String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"),msgArgs);
			
			MessageDialog.openWarning(
					getShell(),
							Messages.getString("RACLoginDialog.LOGIN.TITLE"),
							message);
		} else if(status==6){
			StringBuilder sb = new StringBuilder();
			for(String s : msgList){
				sb.append(s+"\n");
			}
			MessageDialog.openError(
					getShell(),
					Messages.getString("RACLoginDialog.GROUP.TITLE"),
					Messages.getString("RACLoginDialog.LOGIN.UNSUCCESSFUL")+": \n"+sb.toString()
				);
		}
	}
}
