package com.teamcenter.rac.gettingstarted;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.common.search.SearchComposite;
import com.teamcenter.rac.aifrcp.AbstractWelcomeComposite;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Welcome page built with SWT Forms. The body uses a three-column TableWrapLayout, and every band
 * spans all three columns, so the bands stack in the order they are created.
 */
public class WelcomeComposite extends AbstractWelcomeComposite {
	final private Registry registry;

	private FormToolkit toolkit;
	private ScrolledForm form;

	private Font m_labelFont;
	private Font m_hyperlinkFont;
	private Font m_titleFont;
	private Image m_titleImage;

	public WelcomeComposite(Composite parent) {
		// Get the registry for the welcome page
		registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");

		// The display must be set before initializeFonts, which builds the fonts on it. The fonts
		// must exist before the labels that use them.
		setDisplay(parent.getDisplay());
		initializeFonts();
		Composite body = setupForm(parent);

		// Let the children inherit the background
		body.setBackgroundMode(SWT.INHERIT_DEFAULT);

		// Create labels
		createTitleLabel(body);
		// The order of these calls is the top-to-bottom order of the bands.
		createWelcomeLabel(body);
		createMessageLabels(body);
		createFooterLabel(body);

		// Create a findAPart label and part number form
		createFindAPartLabel(body);

		// Create the forwarding hyper links
		createLinks(body);
	}

	private Composite setupForm(Composite parent) {
		toolkit = AifrcpPlugin.getDefault().getColorService().getFormToolkit(getDisplay());
		form = toolkit.createScrolledForm(parent);
		form.setBackgroundMode(SWT.INHERIT_DEFAULT);

		// Tablewrap layout for the main form
		TableWrapLayout layout = new TableWrapLayout();
		layout.bottomMargin = 40;
		layout.topMargin = 40;
		layout.leftMargin = 40;
		layout.rightMargin = 20;
		form.getBody().setLayout(layout);
		// numColumns is read when the layout runs, so setting it after setLayout still gives three
		// columns.
		layout.numColumns = 3;

		return form.getBody();
	}

	// Create the Body band of the page
	private void createMessageLabels(Composite parent) {
		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setBackgroundMode(SWT.INHERIT_DEFAULT);
		Composite body = form.getBody();

		// Tablewrap layout for the description blurb
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		body.setLayout(layout);

		// Span the description blurb across all columns
		TableWrapData td = new TableWrapData();
		// colspan 3 refers to the outer three-column body. The inner body of this band has two
		// columns.
		td.colspan = 3;
		form.setLayoutData(td);

		// Each entry in "messages" is a key prefix. Its text is read from "<entry>.TEXT" and shown
		// as one bulleted row. An empty array leaves this band empty.
		String[] messages = registry.getStringArray("messages");
		for (String m : messages) {
			// Get the labels
			String text = "  -  " + registry.getString(m + ".TEXT");
			Label messageLabel = toolkit.createLabel(body, text, SWT.WRAP);
			messageLabel.setFont(m_labelFont);

			// Create the description blurb
			td = new TableWrapData();
			td.indent = 8;
			td.colspan = 2;

			// Give each row enough height to show up to two lines of text
			td.heightHint = (RACFonts.SECTION_COMPONENT_TEXT.getSize() + 5) * 2;
			// For a font size of 9, each row gets (9 + 5) * 2 = 28 pixels.
			messageLabel.setLayoutData(td);
		}
	}

	// Create the header blurb for the welcome page
	private void createWelcomeLabel(Composite parent) {
		// "header.TEXT" is a MessageFormat pattern. {0} receives the product name, and single
		// quotes in the pattern act as quoting.
		String text = MessageFormat.format(registry.getString("header.TEXT"), getRACTitle());
		Label welcomeLabel = toolkit.createLabel(parent, text, SWT.WRAP);
		welcomeLabel.setFont(m_labelFont);

		// Wrap the data to extend to the number of columns
		TableWrapData td = new TableWrapData(TableWrapData.LEFT, TableWrapData.TOP);
		td.colspan = 3;
		// Room for three lines. For example, a font size of 9 gives (9 + 10) * 3 = 57 pixels.
		td.heightHint = (RACFonts.SECTION_COMPONENT_TEXT.getSize() + 10) * 3;
		welcomeLabel.setLayoutData(td);
	}

	// Create the Footer band of the page
	private void createFooterLabel(Composite parent) {
		String footerText = registry.getString("footer.TEXT");
		Label footerLabel = toolkit.createLabel(parent, footerText, SWT.WRAP);
		footerLabel.setFont(m_labelFont);

		// Wrap the data to extend to the number of columns and indent it
		TableWrapData td = new TableWrapData();
		td.colspan = 3;
		td.indent = 4;

		// Give each row enough height to show up to 2 lines of text
		td.heightHint = (RACFonts.SECTION_COMPONENT_TEXT.getSize() + 10) * 2;

		// Align its vertical alignment to the bottom
		td.valign = TableWrapData.BOTTOM;

		// With a size of 9 the footer is (9 + 10) * 2 = 38 pixels tall, and the text sits at its
		// bottom.
		footerLabel.setLayoutData(td);
	}

	// Create the findAPart band for the welcome page
	private void createFindAPartLabel(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		// Four-column grid. The label takes the first cell, and the search composite follows it in
		// the same grid.
		gridLayout.numColumns = 4;

		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setBackgroundMode(SWT.INHERIT_DEFAULT);
		Composite body = form.getBody();
		body.setLayout(gridLayout);

		TableWrapData td = new TableWrapData(TableWrapData.LEFT, TableWrapData.TOP);
		td.colspan = 3;
		form.setLayoutData(td);

		// Create the find a part label
		String findaPartText = registry.getString("findAPart");
		Label findPartLabel = toolkit.createLabel(body, findaPartText, SWT.WRAP);
		findPartLabel.setFont(m_labelFont);

		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.verticalAlignment = SWT.FILL;

		findPartLabel.setLayoutData(gd);
		new SearchComposite(body, toolkit, 3, true);
	}

	// Create the RAC header band for the welcome page
	private void createTitleLabel(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;

		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setBackgroundMode(SWT.INHERIT_DEFAULT);
		Composite body = form.getBody();
		body.setLayout(gridLayout);

		// Tablewrap the layout to extend to the number of columns and give it a minimum
		// height of the header text times 3
		TableWrapData td = new TableWrapData(TableWrapData.LEFT, TableWrapData.TOP);
		td.colspan = 3;
		// Sized from the header font. For example, a size of 14 gives (14 + 10) * 3 = 72 pixels.
		td.heightHint = (RACFonts.APP_HEADER_TEXT.getSize() + 10) * 3;
		form.setLayoutData(td);

		// Create the image logo and title of the label
		Label subLabel = toolkit.createLabel(body, "", SWT.WRAP);
		m_titleImage = AifrcpPlugin.getDefault().getImageDescriptor("icons/defaultapplication_32.png").createImage();
		subLabel.setImage(m_titleImage);

		// Two-column grid: the icon label above fills the first cell and the product title fills
		// the second.
		subLabel = toolkit.createLabel(body, getRACTitle(), SWT.WRAP);
		subLabel.setFont(m_titleFont);
	}

	// Create the hyperlinks for the welcome page
	private void createLinks(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;

		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setBackgroundMode(SWT.INHERIT_DEFAULT);
		Composite body = form.getBody();
		body.setLayout(gridLayout);

		// Wrap the data to extend to the number of columns
		TableWrapData td = new TableWrapData(TableWrapData.LEFT, TableWrapData.TOP);
		td.colspan = 3;
		form.setLayoutData(td);

		// If we're running in restricted mode then don't create any of the links
		IPortalService portalService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
				IPortalService.class);
		// In restricted mode the empty links form is still added, so only the hyperlinks
		// themselves are left out.
		if (portalService.getAuthenticator().isRestrictedMode()) {
			return;
		}

		String[] appHyperlinks = registry.getStringArray("appHyperlinks");
		IPerspectiveDefService service = OSGIUtil.getService(AifrcpPlugin.getDefault(),
				IPerspectiveDefService.class);
		for (String app : appHyperlinks) {
			// Entries with no "<entry>.LINK" value are skipped. The value is a legacy application
			// id that is mapped to a perspective id below. Unknown ids are logged and skipped.
			String id = registry.getString(app + ".LINK");
			if (id == null || id.isEmpty()) {
				continue;
			}

			String label = null;
			Image image = null;
			IPerspectiveDef appDef = service.findByLegacyAppId(id);
			if (appDef != null) {
				// From here on, id is the perspective id that the click listener opens.
				id = appDef.getId();
				image = appDef.getImage32();
				label = registry.getString(app + ".TEXT");
			} else {
				TcLogger.getLogger(WelcomeComposite.class)
						.warn("Unable to locate GettingStarted application id: " + id);
				continue;
			}

			// Create the app image
			Label subLabel = toolkit.createLabel(body, "", SWT.WRAP);
			// The image label is created even when there is no image, so each row keeps its
			// image-and-link pair in the two-column grid.
			if (image != null) {
				subLabel.setImage(image);
			}

			// Create the app hyperlink
			Hyperlink hyperlink = toolkit.createHyperlink(body, label, SWT.WRAP);

			// Apply the rendering hints
			hyperlink.setData("org.eclipse.e4.ui.css.id", "HyperLinkDefault");
			hyperlink.setFont(m_hyperlinkFont);

			// Attach the listeners and modify the styles.
			hyperlink.addMouseListener(new IC_LinkListener(id));
			AppThemeHelper.addLinkMouseTrackAdapter(hyperlink);
		}
	}

	public void dispose() {
		// The fonts were created by this class, so they are released here. disposeFonts skips any
		// font that is null or already disposed.
		toolkit.dispose();
		disposeFonts();
		if (m_titleImage != null && !m_titleImage.isDisposed()) {
			m_titleImage.dispose();
		}
	}

	// Get the RAC title to display
	private String getRACTitle() {
		// Name of the running Eclipse product, shown in the title band and in the header text.
		return Platform.getProduct().getName();
	}

	/**
	 * form is the outer form from setupForm. The band forms are local variables that shadow it.
	 */
	@Override
	public void setFocus() {
		// Put the focus on the form
		form.setFocus();
	}

	@SuppressWarnings("deprecation")
	private void initializeFonts() {
		// Label text is two points smaller than the section font and links are three points
		// smaller than the header font. The title uses the header size unchanged.
		m_labelFont = new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(),
				RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, SWT.NORMAL);
		m_hyperlinkFont = new Font(getDisplay(), RACFonts.APP_HEADER_TEXT.getName(),
				RACFonts.APP_HEADER_TEXT.getSize() - 3, SWT.NORMAL);
		m_titleFont = new Font(getDisplay(), RACFonts.APP_HEADER_TEXT.getName(), RACFonts.APP_HEADER_TEXT.getSize(),
				SWT.NORMAL);
	}

	private void disposeFonts() {
		if (m_labelFont != null && !m_labelFont.isDisposed()) {
			m_labelFont.dispose();
		}
		if (m_hyperlinkFont != null && !m_hyperlinkFont.isDisposed()) {
			m_hyperlinkFont.dispose();
		}
		if (m_titleFont != null && !m_titleFont.isDisposed()) {
			m_titleFont.dispose();
		}
	}

	// Open the corresponding perspective if the hyperlink for the welcome page is clicked
	static class IC_LinkListener extends MouseAdapter {
		String perspectiveID;

		private IC_LinkListener(String id) {
			perspectiveID = id;
		}

		@Override
		public void mouseUp(MouseEvent e) {
			// The perspective switch is queued through asyncExec rather than run inside the
			// mouse-up handler.
			SWTUIUtilities.asyncExec(new Runnable() {
				@Override
				public void run() {
					PlatformHelper.showPerspective(perspectiveID);
				}
			});
		}
	}
}
