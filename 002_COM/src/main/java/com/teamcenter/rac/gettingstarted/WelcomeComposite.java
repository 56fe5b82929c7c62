/*
 * Builds the native Getting Started page: a scrolled form in three columns holding stacked
 * sections for the title, a welcome line, registry-listed messages, a footer, a part search box
 * and links that open perspectives. All text comes from one registry, and the fonts, toolkit and
 * title image made here are released by dispose. The constructor's order matters: the display must
 * be set before fonts are made, fonts and the toolkit must exist before any section is built, and
 * the section calls fix the top-to-bottom order. Clicking a link logs in for its perspective and
 * then shows it.
 */
package com.teamcenter.rac.gettingstarted;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.common.search.SearchComposite;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AbstractWelcomeComposite;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class WelcomeComposite extends AbstractWelcomeComposite
{
	static final Logger logger = Logger.getLogger(WelcomeComposite.class);
	private FormToolkit toolkit;
	private ScrolledForm form;
	/**
	 * Source of every label text and key list on the page.
	 */
	private final Registry r = Registry.getRegistry("com.teamcenter.rac.aif.aif");
	private Font m_labelFont;
	private Font m_hyperlinkFont;
	private Font m_titleFont;
	private Image m_titleImage;

	public WelcomeComposite(Composite parent)
	{
		// Set first because initializeFonts and setupForm read getDisplay().
		setDisplay(parent.getDisplay());
		initializeFonts();
		Composite body = setupForm(parent);
		createTitleLabel(body);
		createWelcomeLabel(body);
		createMessageLabels(body);
		createFooterLabel(body);
		createFindAPartLabel(body);
		createLinks(body);
	}

	private Composite setupForm(Composite parent)
	{
		// This toolkit is used by every later section builder and disposed in dispose.
		this.toolkit = AifrcpPlugin.getDefault().getColorService().getFormToolkit(getDisplay());
		this.form = this.toolkit.createScrolledForm(parent);
		TableWrapLayout layout = new TableWrapLayout();
		layout.bottomMargin = 40;
		layout.topMargin = 40;
		layout.leftMargin = 40;
		layout.rightMargin = 20;
		this.form.getBody().setLayout(layout);
		// Each section below sets colspan 3, so each takes one full row of this grid.
		layout.numColumns = 3;
		return this.form.getBody();
	}

	private void createMessageLabels(Composite parent)
	{
		String[] messageKeys = this.r.getStringArray("messages");
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		ScrolledForm scrolledForm = this.toolkit.createScrolledForm(parent);
		scrolledForm.getBody().setLayout(layout);
		TableWrapData formData = new TableWrapData();
		formData.colspan = 3;
		scrolledForm.setLayoutData(formData);

		// One wrapped label per key in the messages array, its text read from key plus .TEXT; an
		// empty array leaves the section blank. With a section text size of 9, heightHint is 2 *
		// (9 + 5) = 28.
		for (String messageKey : messageKeys)
		{
			String text = "  -  " + this.r.getString(new StringBuilder(String.valueOf(messageKey)).append(".TEXT").toString());
			Label label = this.toolkit.createLabel(scrolledForm.getBody(), text, 64);
			label.setFont(this.m_labelFont);
			TableWrapData labelData = new TableWrapData();
			labelData.indent = 8;
			labelData.colspan = 2;
			labelData.heightHint = (2 * (RACFonts.SECTION_COMPONENT_TEXT.getSize() + 5));
			label.setLayoutData(labelData);
		}
	}

	private void createWelcomeLabel(Composite parent)
	{
		String welcomeMessage = this.r.getString("header.TEXT");
		// The registry text is a MessageFormat pattern; {0} becomes the product name.
		String text = MessageFormat.format(welcomeMessage, new Object[]
		{ getRACTitle() });
		Label label = this.toolkit.createLabel(parent, text, 64);
		label.setFont(this.m_labelFont);
		TableWrapData layoutData = new TableWrapData(2, 32);
		layoutData.colspan = 3;
		// With a text size of 9 this gives (9 + 10) * 3 = 57.
		layoutData.heightHint = ((RACFonts.SECTION_COMPONENT_TEXT.getSize() + 10) * 3);
		label.setLayoutData(layoutData);
	}

	private void createFooterLabel(Composite parent)
	{
		String text = this.r.getString("footer.TEXT");
		Label label = this.toolkit.createLabel(parent, text, 64);
		label.setFont(this.m_labelFont);
		TableWrapData layoutData = new TableWrapData();
		layoutData.colspan = 3;
		layoutData.indent = 4;
		// With a text size of 9 this gives (9 + 10) * 2 = 38.
		layoutData.heightHint = ((RACFonts.SECTION_COMPONENT_TEXT.getSize() + 10) * 2);
		layoutData.valign = 64;
		label.setLayoutData(layoutData);
	}

	private void createFindAPartLabel(Composite parent)
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		ScrolledForm scrolledForm = this.toolkit.createScrolledForm(parent);
		scrolledForm.getBody().setLayout(layout);
		TableWrapData formData = new TableWrapData(2, 32);
		formData.colspan = 3;
		scrolledForm.setLayoutData(formData);
		String text = this.r.getString("findAPart");
		Label label = this.toolkit.createLabel(scrolledForm.getBody(), text, 64);
		label.setFont(this.m_labelFont);
		GridData labelData = new GridData();
		labelData.horizontalAlignment = 1;
		labelData.verticalAlignment = 4;
		label.setLayoutData(labelData);
		// The label takes the first cell of the 4-column grid and the search composite is created
		// after it.
		new SearchComposite(scrolledForm.getBody(), this.toolkit, 3, true);
	}

	private void createTitleLabel(Composite parent)
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		ScrolledForm scrolledForm = this.toolkit.createScrolledForm(parent);
		scrolledForm.getBody().setLayout(layout);
		TableWrapData formData = new TableWrapData(2, 32);
		formData.colspan = 3;
		formData.heightHint = ((RACFonts.APP_HEADER_TEXT.getSize() + 10) * 3);
		scrolledForm.setLayoutData(formData);
		Label imageLabel = this.toolkit.createLabel(scrolledForm.getBody(), "", 64);
		// Kept in a field so dispose can release it; SWT images are not freed by the label that
		// shows them.
		this.m_titleImage = AifrcpPlugin.getDefault().getImageDescriptor("icons/defaultapplication_32.png").createImage();
		imageLabel.setImage(this.m_titleImage);
		Label titleLabel = this.toolkit.createLabel(scrolledForm.getBody(), getRACTitle(), 64);
		titleLabel.setFont(this.m_titleFont);
	}

	private void createLinks(Composite parent)
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		ScrolledForm scrolledForm = this.toolkit.createScrolledForm(parent);
		scrolledForm.getBody().setLayout(layout);
		TableWrapData formData = new TableWrapData(2, 32);
		formData.colspan = 3;
		scrolledForm.setLayoutData(formData);
		IPortalService portalService = (IPortalService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);

		// In restricted mode the section has already been created but stays empty.
		boolean restrictedMode = portalService.getAuthenticator().isRestrictedMode();
		if (restrictedMode)
			return;
		String[] linkKeys = this.r.getStringArray("appHyperlinks");
		IPerspectiveDefService perspectiveDefService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

		for (String linkKey : linkKeys)
		{
			// Each link key names a legacy application id under key plus .LINK; null or empty ids
			// are skipped.
			String appId = this.r.getString(new StringBuilder(String.valueOf(linkKey)).append(".LINK").toString());

			if (appId != null)
			{

				if (!appId.isEmpty())
				{
					String perspectiveId = null;
					Image image32 = null;
					// The id is mapped to a perspective; when none matches, only a warning is
					// logged and no link appears.
					IPerspectiveDef perspectiveDef = perspectiveDefService.findByLegacyAppId(appId);
					if (perspectiveDef != null)
					{
						perspectiveId = perspectiveDef.getId();
						image32 = perspectiveDef.getImage32();
						String linkText = this.r.getString(new StringBuilder(String.valueOf(linkKey)).append(".TEXT").toString());
						// Each link fills both grid columns: an icon label, left blank when
						// getImage32 returns null, then the hyperlink.
						Label label = this.toolkit.createLabel(scrolledForm.getBody(), "", 64);
						if (image32 != null)
							label.setImage(image32);
						Hyperlink hyperlink = this.toolkit.createHyperlink(scrolledForm.getBody(), linkText, 64);
						hyperlink.setFont(this.m_hyperlinkFont);
						hyperlink.addMouseListener(new IC_LinkListener(perspectiveId));
					} else
					{
						Logger.getLogger(WelcomeComposite.class).warn(new StringBuilder("Unable to locate GettingStarted application id: ").append(appId).toString());
					}
				}
			}
		}
	}

	public void dispose()
	{
		// Releases what this class created; the isDisposed checks let dispose run more than once
		// without disposing a resource twice.
		this.toolkit.dispose();
		disposeFonts();
		if ((this.m_titleImage != null) && (!this.m_titleImage.isDisposed()))
			this.m_titleImage.dispose();
	}

	private String getRACTitle()
	{
		// Product name of the running Eclipse product, used for both the title and the welcome
		// text.
		return Platform.getProduct().getName();
	}

	@Override
	public void setFocus()
	{
		this.form.setFocus();
	}

	private void initializeFonts()
	{
		// Label text is 2 points below the section text size, hyperlinks 3 points below the header
		// size and the title at the header size; style 0 is SWT's normal style.
		this.m_labelFont = new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, 0);

		this.m_hyperlinkFont = new Font(getDisplay(), RACFonts.APP_HEADER_TEXT.getName(), RACFonts.APP_HEADER_TEXT.getSize() - 3, 0);

		this.m_titleFont = new Font(getDisplay(), RACFonts.APP_HEADER_TEXT.getName(), RACFonts.APP_HEADER_TEXT.getSize(), 0);
	}

	private void disposeFonts()
	{
		if ((this.m_labelFont != null) && (!this.m_labelFont.isDisposed()))
			this.m_labelFont.dispose();
		if ((this.m_hyperlinkFont != null) && (!this.m_hyperlinkFont.isDisposed()))
			this.m_hyperlinkFont.dispose();
		if ((this.m_titleFont == null) || (this.m_titleFont.isDisposed()))
			return;
		this.m_titleFont.dispose();
	}

	/**
	 * Mouse listener bound to the one perspective id captured when its link is built.
	 */
	static class IC_LinkListener extends MouseAdapter
	{
		String perspectiveID;

		public IC_LinkListener(String perspectiveID)
		{
			this.perspectiveID = perspectiveID;
		}

		@Override
		public void mouseUp(MouseEvent event)
		{
			// Deferred with asyncExec so the login and perspective switch run after the current
			// mouse event has been handled.
			Display.getCurrent().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					IWorkbench workbench = PlatformUI.getWorkbench();
					// The active page's input, if a page is active, is passed on to the new
					// perspective; otherwise null is passed.
					IAdaptable input = null;
					IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow().getActivePage();
					if (activePage != null)
						input = activePage.getInput();
					try
					{
						// The perspective is shown only when login for it returns true; a
						// WorkbenchException is logged, not rethrown.
						boolean loggedIn = AIFUtility.login(WelcomeComposite.IC_LinkListener.this.perspectiveID);
						if (loggedIn)
							workbench.showPerspective(WelcomeComposite.IC_LinkListener.this.perspectiveID, workbench.getActiveWorkbenchWindow(), input);
					} catch (WorkbenchException e)
					{
						WelcomeComposite.logger.error(e.getClass().getName(), e);
					}
				}
			});
		}
	}
}
