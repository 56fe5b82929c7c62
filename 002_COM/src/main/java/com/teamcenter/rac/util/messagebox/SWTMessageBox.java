package com.teamcenter.rac.util.messagebox;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.IMessageBoxDetailsFactory;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TextMessageBoxFactory;
import com.teamcenter.rac.util.UIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * JFace message dialog with one OK button, optional expandable details and an optional "don't show
 * again" check box. Type and title are resolved once in the constructor.
 */
final class SWTMessageBox extends MessageDialog implements IMessageBox
{
	/**
	 * The application registry in which to find any localized strings that are defined.
	 */
	private final Registry m_appReg = Registry.getRegistry(MessageBox.class);

	/**
	 * The parent shell.
	 */
	private final Shell m_shell;

	/**
	 * Factory for message details.
	 */
	private IMessageBoxDetailsFactory m_detailsFactory;

	/**
	 * Whether or not the message box is modal.
	 */
	private boolean m_modal;

	/**
	 * Whether or not to show the details by default.
	 */
	private final boolean m_showDetailsInitially;

	/**
	 * The cookie for this message box, if present.
	 */
	private final String m_cookieName;

	/**
	 * The details control, if present.
	 */
	private Control m_detailControl;

	public static final int DEFAULTDETAIL_SIZE_WIDTH = 500;
	public static final int DEFAULTDETAIL_SIZE_HEIGHT = 400;

	private static final int MAXIMUM_CHARS_PER_LINE = 150;
	
	/**
	 * The type of message box.
	 */
	private final int m_type;

	/**
	 * The title of the message box.
	 */
	private final String m_title;
	
	/**
	 * SWT.DEFAULT is -1, so until getInitialSize stores a width, collapsing the details lets the
	 * shell pick its preferred width.
	 */
	private int m_collapsedWidth = -1;

	/**
	 * Full constructor.
	 * 
	 * @param parent the owner shell that is the parent.
	 * @param title the title of the message box, may be <code>null</code> and will be determined by
	 * the <tt>type</tt> parameter
	 * @param message the text displayed in the message box.
	 * @param type one of the high-level states.  Should be one of <tt>MessageDialog.ERROR</tt>,
	 * <tt>MessageDialog.WARNING</tt>, or <tt>MessageDialog.INFORMATION</tt>.
	 * @param detailsFactory the factory responsible for details, may be <code>null</code>.
	 * @param throwable underlying throwable associated with this message box, may be <code>null</code>
	 * @param modal whether or not the dialog is modal.
	 * @param showDetailsInitially whether or not the details is to be shown initially.
	 * @param cookieName the cookie name, may be <code>null</code>.
	 */
	SWTMessageBox(final Shell parent, final String title, final String message, final int type,
			final IMessageBoxDetailsFactory detailsFactory, final Throwable throwable,
			final boolean modal, final boolean showDetailsInitially, final String cookieName)
	{
		// The title here is empty; the resolved title is applied in configureShell. OK is button 0
		// and the default button.
		super(parent, "", null, message, type, new String[]
		{ IDialogConstants.OK_LABEL }, 0);
		m_shell = parent;
		// Must be set before determineTitle, which may replace the factory with the exception
		// stack text through setDetails.
		m_detailsFactory = detailsFactory;
		m_modal = modal;
		m_showDetailsInitially = showDetailsInitially;
		m_cookieName = cookieName;
		// The type is resolved first because determineTitle picks its log level from it.
		m_type = MessageBoxFactory.determineType(type, title, throwable);
		// determineTitle works on a partly built object and may also change the message.
		m_title = MessageBoxFactory.determineTitle(this, throwable, m_type, title);


		int flags = SWT.RESIZE | SWT.CLOSE | SWT.BORDER | SWT.TITLE;
		if (m_modal)
		{
			flags = flags | SWT.APPLICATION_MODAL;
		}
		else
		{
			flags |= SWT.MODELESS;
		}
		// Takes effect only for a shell created after this call, that is on open.
		setShellStyle(flags);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.MessageDialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) 
	{
        super.configureShell(newShell);
        
        if (m_title != null)
        {
        	newShell.setText(m_title);
        }
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.MessageDialog#getImage()
	 */
	@Override
	public Image getImage()
	{
		switch (m_type)
		{
			case MessageDialog.ERROR:
			return getErrorImage();

			case MessageDialog.INFORMATION:
			return getInfoImage();

			case MessageDialog.WARNING:
			return getWarningImage();

			case MessageDialog.QUESTION:
			case MessageDialog.CONFIRM:
			case MessageDialog.QUESTION_WITH_CANCEL:
			return getQuestionImage();
		}
		
		// Unknown types fall back to the error icon.
		return getErrorImage();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createButtonBar(final Composite parent)
	{
		final Control buttonBar = super.createButtonBar(parent);

		for (final Control c : ((Composite) buttonBar).getChildren())
		{
			if (c instanceof Button)
			{
				Button button = (Button) c;
				Integer id = (Integer) button.getData();
				// MessageDialog stores each button's index as its data, so 0 is the OK button,
				// which takes the focus.
				if (id == 0)
				{
					button.setFocus();
					break;
				}
			}
		}

		return buttonBar;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createCustomArea(Composite parent)
	{
		if (m_detailsFactory != null)
		{
			final ExpandableComposite expandable = new ExpandableComposite(parent, SWT.NONE,
					ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
			expandable.setText(m_appReg.getString("Details.ExpandableComposite"));
			
			m_detailControl = m_detailsFactory.createDetailsComposite(expandable);
			if (m_detailControl != null)
			{
				expandable.setClient(m_detailControl);
			}
			expandable.clientVerticalSpacing = 5;
			expandable.setExpanded(m_showDetailsInitially);
			expandable.setLayoutData(new GridData(GridData.FILL_BOTH));
			expandable.addExpansionListener(new ExpansionAdapter()
			{
				@Override
				public void expansionStateChanged(final ExpansionEvent e)
				{
					// Collapsing shrinks the height and reuses the width from getInitialSize.
					// Expanding restores the initial size, or a fixed 500 by 400 for a browser.
					if (!e.getState())
					{
						getShell().setSize(getShell().computeSize(m_collapsedWidth, SWT.DEFAULT));
					}
					else
					{
						if (m_detailControl instanceof Browser)
						{
							getShell().setSize(DEFAULTDETAIL_SIZE_WIDTH, DEFAULTDETAIL_SIZE_HEIGHT);
						}
						else
						{
							getShell().setSize(getInitialSize());
						}
					}
					getShell().redraw();
				}
			});
			
			// A browser details control sets the shell to 500 by 400 at once, expanded or not.
			if (m_detailControl instanceof Browser)
			{
				getShell().setSize(DEFAULTDETAIL_SIZE_WIDTH, DEFAULTDETAIL_SIZE_HEIGHT);
			}
		}
		
		if (m_cookieName != null)
		{
			Button checkBox = new Button(parent, SWT.CHECK);
			checkBox.setText(m_appReg.getString("dontShowAgain.MESSAGE"));
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			gd.horizontalSpan = 2;
			gd.verticalIndent = 10;
			checkBox.setLayoutData(gd);
			
			checkBox.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(final SelectionEvent se)
				{
					// Checked means the cookie is created and this box is suppressed next time.
					MessageBoxFactory.setMessageBoxCookie(m_cookieName, ((Button) se.getSource()).getSelection());
				}
			});
		}

		if (m_detailControl != null)
		{
			return m_detailControl;
		}

		return super.createCustomArea(parent);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IconAndMessageDialog#createMessageArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createMessageArea(final Composite composite)
	{
		super.createMessageArea(composite);
		
		if (this.message != null)
		{
			// replace the label with a read-only text so the message can be selected
			Object o = this.messageLabel.getLayoutData();
			// The JFace label stays but is excluded from layout, so only the text below takes
			// space.
			if (o instanceof GridData)
			{
				((GridData)o).exclude = true;
			}
			
			Text messageLabel = new Text(composite, getMessageLabelStyle());
			
			messageLabel.setText(this.message);
			messageLabel.setEditable(false);
			// Matching the composite background keeps the text looking like a label.
			messageLabel.setBackground(composite.getBackground());
			
			// Width hint of 300 dialog units; the height follows the text.
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).hint(
					convertHorizontalDLUsToPixels(300), SWT.DEFAULT).applyTo(messageLabel);
		}
		
		return composite;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.teamcenter.rac.util.messagebox.IMessageBox#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible)
	{
		try
		{
			final Display display = m_shell != null ? m_shell.getDisplay() : null;
			// Without a parent shell or display, showing and hiding do nothing.
			if (display == null)
			{
				return;
			}

			if (visible)
			{
				// A box whose cookie exists is never opened.
				if (!MessageBoxFactory.showMessageBox(m_cookieName))
				{
					return;
				}

				// getShell() is null until the dialog has been opened, so this branch only covers
				// an existing shell.
				if ((getShell() != null) && (UIUtilities.isDisplayThread(getShell())))
				{
					open();
				}
				else if (m_modal)
				{
					// Already on the parent's display thread, so open directly. Otherwise syncExec
					// holds the caller until open returns.
					if (Display.getCurrent() == display)
					{
						open();
					}
					else
					{
						display.syncExec(new ShowDialog());
					}
				}
				else
				{
					// Non-modal boxes open later on the display thread, and the caller returns at
					// once.
					display.asyncExec(new ShowDialog());
				}
			}
			else
			{
				if ((getShell() != null) && (UIUtilities.isDisplayThread(getShell())))
				{
					getShell().close();
				}
				else
				{
					// Closing from another thread is queued. Failures are logged, not thrown.
					display.asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								getShell().close();
							}
							catch (final Exception e)
							{
								Logger.getLogger(SWTMessageBox.class).error(e.getLocalizedMessage(), e);
							}
						}
					});
				}
			}
		}
		catch (final Exception e)
		{
			// Any failure while showing or hiding is logged and never thrown to the caller.
			Logger.getLogger(SWTMessageBox.class).error(e.getLocalizedMessage(), e);
		}
	}

	// -----------------------------------------------------------------
	// J2SE METHODS
	// -----------------------------------------------------------------

	@Override
	public void setModal(boolean modal)
	{
		m_modal = modal;
		setShellStyle(modal ? getShellStyle() | SWT.APPLICATION_MODAL : getShellStyle() & ~SWT.APPLICATION_MODAL);
	}

	@Override
	public boolean isShowing()
	{
		// Before the dialog is created, or after it closes, getShell() returns null.
		final Shell shell = getShell();
		return shell != null && shell.isVisible();
	}

	@Override
	public boolean isVisible()
	{
		return isShowing();
	}

	@Override
	public void setLocation(int x, int y)
	{
		getShell().setLocation(x, y);
	}

	@Override
	public String getMessage()
	{
		return message;
	}

	@Override
	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	public void setDetails(String details)
	{
		// Replaces any previous details. It is only seen if called before the custom area is
		// created.
		m_detailsFactory = new TextMessageBoxFactory(details, true);
	}
	
	@Override
	protected Point getInitialSize()
	{
		int charWidth = 0;
		
		// Check the width of the message
		if (this.messageLabel != null && this.message != null)
		{
			GC gc = new GC(this.messageLabel);
			// Example: an average character width of 7 pixels gives a cap of 1050 pixels.
			charWidth = MAXIMUM_CHARS_PER_LINE * gc.getFontMetrics().getAverageCharWidth();
			int textWidth = gc.textExtent(this.message).x;
			gc.dispose();
			if (textWidth > charWidth)
			{
				// A message wider than the cap fixes the shell width at the cap and remembers that
				// width for collapsing.
				m_collapsedWidth = charWidth;
				return getShell().computeSize(charWidth, SWT.DEFAULT);
			}
		}
		
		// Check the width of the details
		if(this.m_detailControl != null && this.m_detailsFactory != null)
		{
			TextMessageBoxFactory detailsFactory = AdapterUtil.getAdapter(this.m_detailsFactory, TextMessageBoxFactory.class);
			GC gc = new GC(this.m_detailControl);
			charWidth = MAXIMUM_CHARS_PER_LINE * gc.getFontMetrics().getAverageCharWidth();
			int textWidth = detailsFactory != null ? gc.textExtent(detailsFactory.getMessageDetails()).x : 0;
			gc.dispose();
			if (textWidth > charWidth)
			{
				// Long details keep the dialog at the cap width, but collapse back to the icon
				// plus the minimum message width.
				m_collapsedWidth = imageLabel.getSize().x + this.getMinimumMessageWidth();
				return getShell().computeSize(charWidth, SWT.DEFAULT);
			}
		}
		
		// Short text keeps the standard JFace size and leaves m_collapsedWidth unchanged.
		return super.getInitialSize();
	}
	
	// -------------------------------------------------------------------
	// INNER CLASSES
	// -------------------------------------------------------------------

	/**
	 * Show the dialog when invoked via the {@link Display#syncExec(Runnable)} or
	 * {@link Display#asyncExec(Runnable)} method.
	 */
	private final class ShowDialog implements Runnable
	{
		/*
		 * Run method defined in Runnable interface.
		 */
		@Override
		public void run()
		{
			// Exceptions from open are logged because no caller is waiting on this runnable's
			// result.
			try
			{
				open();
			}
			catch (final Exception e)
			{
				Logger.getLogger(SWTMessageBox.class).error(e.getLocalizedMessage(), e);
			}
		}
	}
}
