package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The class <code>ICADictionaryPopupButton</code> is used for previewing the
 * two different formats of class view. These formats are updated in the
 * dictionary panel and then can be viewed by the user.
 * <p>
 * Note: Each button keeps its own two format instance variables; the format
 * matching the button is passed to the popup panel when it is posted up.
 * </p>
 */
public class ICADictionaryPopupButton extends AbstractPopupButton {
	private ICAdminContext m_adminContext;
	private ICADictionaryContext m_dictionaryContext;
	private Registry m_registry;
	private ICADictionaryPopupPanel m_dictionaryPopupPanel;
	private ICSFormat m_format1;
	private ICSFormat m_format2;

	/**
	 * Construct an editor popup button for the given ICAdminContext.
	 * 
	 * @param adminContext
	 *            an <code>ICAdminContext</code> for the dialog.
	 */
	public ICADictionaryPopupButton(ICAdminContext adminContext) {
		this.m_adminContext = adminContext;
		// Get some useful context objects from the admin context
		this.m_dictionaryContext = m_adminContext.getDictionaryContext();
		this.m_registry = m_dictionaryContext.getRegistry();
		// Setup the icon.
		setHorizontalTextPosition(SwingConstants.LEFT);
		setHorizontalAlignment(SwingConstants.RIGHT);
		setIcon(m_registry
				.getImageIcon("icaDictionaryPopupButton.ICON"));
		setMargin(new Insets(0, 0, 0, 0));
		setBorder(BorderFactory.createEtchedBorder());
		setText("");
		setToolTipText(m_registry
				.getString("icaDictionaryPopupButton.TIP"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.util.AbstractPopupButton#initPopupWindow()
	 */
	public void initPopupWindow() {
		// Add the popup panel to the window.
		getPanel().add(m_dictionaryPopupPanel);
		// Set the title for the window.
		setPopupTitle(m_registry
				.getString("icaDictionaryPopupPanel.TITLE"));
		// Link the popup button with the panel.
		m_dictionaryPopupPanel.setDictionaryPopupButton(this);
		if (this == m_dictionaryContext.getDictionaryPanel().getFormat2Button())
			this.m_format1 = m_dictionaryContext.getDictionaryPanel()
					.getFormat1();
		else if (this == m_dictionaryContext.getDictionaryPanel()
				.getFormat1Button())
			this.m_format2 = m_dictionaryContext.getDictionaryPanel()
					.getFormat2();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		Icon icon = getIcon();
		if (icon != null) {
			int iconWidth = icon.getIconWidth();
			// A zero-width icon falls back to 50. Otherwise the width is at least five icon
			// widths, so a 16-pixel icon gives at least 80.
			if (iconWidth == 0)
				preferredSize.width = 50;
			else if (preferredSize.width < iconWidth * 5)
				preferredSize.width = (iconWidth * 5);
		} else {
			// With no icon, the width is fixed at 50 regardless of text.
			preferredSize.width = 50;
		}
		return preferredSize;
	}

	public void postUpAndEnable() {
		// Enable the single panel and post up the dialog.
		m_dictionaryPopupPanel.enablePanel(true);
		postUp();
	}

	/**
	 * Get a handle to the frame that contains the editor popup button.
	 */
	protected Frame getFrame() {
		// Returns null when the button is not inside a Frame.
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.util.AbstractPopupButton#postUp()
	 */
	public void postUp() {
		// With no attribute, nothing is posted and the panel is never built.
		// beforePopupWindowGoesDown and constructTearoffDialog dereference the panel, so they rely
		// on a postUp having got past this check.
		if (m_dictionaryContext.getICSAdminAttribute() == null)
			return; // No attribute, no postup.
		// May have to create the dialog now.
		if (m_dictionaryPopupPanel == null) {
			// The panel is created lazily and before constructPopupWindow, because initPopupWindow
			// adds it to the window and links it to this button.
			m_dictionaryPopupPanel = new ICADictionaryPopupPanel(
					m_adminContext);
			constructPopupWindow();
		}
		int icaMode = m_adminContext.getMode();
		// Only in modes 8 and 4 is the attribute's changeable flag passed on. In other modes the
		// panel keeps whatever setting it last had.
		if (8 == icaMode || 4 == icaMode)
			m_dictionaryPopupPanel.setFormatChangeable(m_dictionaryContext
					.getICSAdminAttribute().isFormatChangeable());
		// Each button shows its own stored format, tagged with slot 1 or 2. Updating happens
		// before super.postUp so the window opens with the current format.
		if (this == m_dictionaryContext.getDictionaryPanel().getFormat1Button())
			m_dictionaryPopupPanel.updatePanel(m_format1 , 1);
		else if (this == m_dictionaryContext.getDictionaryPanel()
				.getFormat2Button())
			m_dictionaryPopupPanel.updatePanel(m_format2,2);
		super.postUp();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.util.AbstractPopupButton#beforePopupWindowGoesDown()
	 */
	public void beforePopupWindowGoesDown() {
		// Re-enable all controls of the popup panel.
		m_dictionaryPopupPanel.setAllEnabled(true);
	}

	public JDialog constructTearoffDialog() {
		JDialog jDlg = super.constructTearoffDialog();
		// The panel is refreshed after the tear-off dialog is built, so the torn-off copy shows
		// current data.
		m_dictionaryPopupPanel.updatePanel();
		return jDlg;
	}

	public void setFormat1(ICSFormat format1) {
		m_format1 = format1;
	}

	public void setFormat2(ICSFormat format2) {
		m_format2 = format2;
	}
	
}
