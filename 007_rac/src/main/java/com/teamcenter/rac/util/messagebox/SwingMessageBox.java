package com.teamcenter.rac.util.messagebox;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.IFrameProvider;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class should not be instantiated directly.  Instead, {@link MessageBox} should be used only.
 * @see MessageBox
 */
@SuppressWarnings("serial")
class SwingMessageBox extends JDialog implements IMessageBox
{
    private String                      m_message;
    private final boolean               m_showDetailsInitially;
    private final String                m_cookieName;
    private JComponent                  m_detailsPanel;
    private JScrollPane                 m_detailScroll;
    private JTextArea                   m_messageArea;

    /**
     * Creates a message box.
     * @param frameContext The frame that will parent this dialog.
     * @param title The title to apply to this dialog.
     * @param message The text for message for the main part of the dialog.
     * @param messageType The type of message.
     * @param details This is non-null to describe potentially more specific information.
     *        A Throwable, a component, or any other object whose text is shown in a scrolled
     *        presentation.
     * @param modal This is true to make this dialog modal.
     * @param showDetailsInitially True to show details by default.
     * @param cookieName The name of a cookie that will be used to determine if this message should
     *        show itself or be suppressed.  If this value is non-null, a <em>Don't show again</em>
     *        check box is added as a footer.
     */
    SwingMessageBox(final Frame frameContext, final String title, final String message,
                       final int messageType, final Object details, final boolean modal,
                       final boolean showDetailsInitially, final String cookieName)
    {
        // A null frame falls back to the current frame. An IFrameProvider is replaced by the frame
        // it provides.
        super((frameContext == null)? Utilities.getCurrentFrame() : getFrame(frameContext), modal);
        m_message               = message;
        m_cookieName            = cookieName;
        m_showDetailsInitially  = showDetailsInitially;
        initializeDialog(title, details, messageType);
        return;
    }

    /**
     * Creates a message box, parented by a dialog.
     * @param modalDialog The dialog that will parent this message box.
     * @param title The title to apply to this dialog.
     * @param message The text for message for the main part of the dialog.
     * @param messageType The type of message.
     * @param details This is non-null to describe potentially more specific information.
     *        A Throwable, a component, or any other object whose text is shown in a scrolled
     *        presentation.
     * @param modal This is true to make this dialog modal.
     * @param showDetailsInitially True to show details by default.
     * @param cookieName The name of a cookie that will be used to determine if this message should
     *        show itself or be suppressed.  If this value is non-null, a <em>Don't show again</em>
     *        check box is added as a footer.
     */
    SwingMessageBox(final Dialog modalDialog, final String title, final String message, final int messageType,
                        final Object details, final boolean modal, final boolean showDetailsInitially,
                        final String cookieName)
    {
        super(modalDialog, modal);
        m_message               = message;
        m_cookieName            = cookieName;
        m_showDetailsInitially  = showDetailsInitially;
        initializeDialog(title, details, messageType);
        return;
    }

    private static Frame getFrame(final Frame frame)
    {
        if (frame instanceof IFrameProvider)
            return ((IFrameProvider)frame).getFrame();
        else
            return frame;
    }

    // Initializes this dialog once all the data members are in place.
    private void initializeDialog(final String title, final Object details, final int messageType)
    {
        // The details are stored before determineTitle runs, because determineTitle may call
        // setDetails and replace them with text from an exception stack.
        Throwable exception                         = null;
        if (details instanceof Throwable)
            exception                               = (Throwable)details;
        else if (details instanceof JComponent)
            m_detailsPanel                          = (JComponent)details;
        else if (details != null)
            setDetails(details.toString());
        final int type                              = MessageBoxFactory.determineType(messageType, title, exception);
        setTitle(MessageBoxFactory.determineTitle(this, exception, type, title));
        UIUtilities.setTeamcenterIcon(this);
        final Registry registry                     = Registry.getRegistry(MessageBox.class);
        final JPanel buttonPanel                    = new JPanel(new ButtonLayout());
        final JPanel messagePanel                   = new JPanel(new HorizontalLayout(10, 10, 10, 5, 5));

        // Count the number of lines in the message.
        int lineCount                               = 1;
        // The search starts at fromIndex + 1, so each newline after the first character adds a
        // row: "a\nb\nc" gives 3 rows.
        for (int fromIndex = 0; m_message != null && fromIndex >= 0;)
        {
            fromIndex = m_message.indexOf('\n', fromIndex + 1);
            if (fromIndex >= 0)
                ++lineCount;
        }
        // Rows come from the count above, with 5 columns; word wrapping sets the real width.
        final JTextArea messageArea                 = new JTextArea(m_message, lineCount, 5);
        m_messageArea                               = messageArea;
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        // Same background and font as a label, so the read-only area looks like plain text.
        messageArea.setBackground(messagePanel.getBackground());
        final JLabel messageLabel                   = new JLabel();
        messageArea.setFont(messageLabel.getFont());
        final JButton btnOk                         = new JButton(registry.getString("ok"));
        // Add mnemonic
        String mnemString                           = registry.getString("ok.MNEMONIC", null);
        // A missing mnemonic key leaves the button without one.
        if (mnemString != null)
            btnOk.setMnemonic(mnemString.charAt(0));
        buttonPanel.add(btnOk);
        // Type 2 gets the information icon, 4 the warning icon, and every other type the error
        // icon.
        if (type == 2)
        {
            messageLabel.setIcon(registry.getImageIcon("information.ICON"));
        }
        else if (type == 4)
        {
            messageLabel.setIcon(registry.getImageIcon("warning.ICON"));
        }
        else
        {
            messageLabel.setIcon(registry.getImageIcon("error.ICON"));
        }

        if (m_detailsPanel != null)
        {
            m_detailScroll      = new JScrollPane(m_detailsPanel);
            if (m_detailsPanel instanceof Scrollable)
            {
                final Scrollable sp                         = (Scrollable)m_detailsPanel;
                final Dimension preferredViewportSize       = sp.getPreferredScrollableViewportSize();
                final Dimension spSize                      = m_detailsPanel.getPreferredSize();
                // Applies only when the content fits its preferred viewport. The size is the
                // content plus insets, both scroll bar thicknesses, and 2 extra pixels of height.
                // For 300x100 content, 1-pixel insets and 17-pixel bars, that gives 319x121.
                if (!(spSize.width > preferredViewportSize.width || spSize.height > preferredViewportSize.height))
                {
                    // The content fits without scrolling: size the scroll pane to show it whole.
                    final Insets anInsets                   = m_detailScroll.getInsets();
                    int wdelta                              = anInsets.left + anInsets.right + m_detailScroll.getVerticalScrollBar().getPreferredSize().width;
                    int hdelta                              = anInsets.top + anInsets.bottom + m_detailScroll.getHorizontalScrollBar().getPreferredSize().height + 2;
                    m_detailScroll.setPreferredSize(new Dimension(spSize.width + wdelta, spSize.height + hdelta));
                }
            }
        }
        if (null != m_detailScroll)
        {
            // Details start hidden unless asked otherwise, and the toggle's label and mnemonic
            // follow the same state.
            m_detailScroll.setVisible(m_showDetailsInitially);
            final JToggleButton btnDetails = new JToggleButton( registry.getString(m_showDetailsInitially ? "detailsExpanded" : "detailsCollapsed"), m_showDetailsInitially);
            mnemString                              = registry.getString(m_showDetailsInitially ? "expanded.MNEMONIC" : "collapsed.MNEMONIC", null);
            if (mnemString != null)
                btnDetails.setMnemonic(mnemString.charAt(0));
            btnDetails.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae)
                {
                    final JToggleButton btn = (JToggleButton)ae.getSource();
                    final boolean showIt    = btn.isSelected();
                    m_detailScroll.setVisible(showIt);
                    btn.setText(showIt? registry.getString("detailsExpanded") : registry.getString("detailsCollapsed"));
                    final String mnemonic   = registry.getString(showIt? "expanded.MNEMONIC" : "collapsed.MNEMONIC", null);
                    if (mnemonic != null)
                        btn.setMnemonic(mnemonic.charAt(0));
                    // Resizing after each toggle lets the dialog grow and shrink with the details.
                    resizeDialog();
                    repaint();
                }
                });
                buttonPanel.add(btnDetails);
        }
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                // dispose releases the box once it is hidden.
                setVisible(false);
                dispose();
            }
            });

        messagePanel.add("left.bind.center.center", messageLabel);
        messagePanel.add("unbound.bind.left.center", messageArea);
        final Container contentPane = getContentPane();
        contentPane.setLayout(new VerticalLayout(2, 5, 5, 2, 2));
        contentPane.add("top.bind.center.center", messagePanel);
        contentPane.add("bottom.bind.center.center", buttonPanel);
        contentPane.add("bottom.bind.center.center", new Separator());
        if (m_cookieName != null)
        {
            JCheckBox c                     = new JCheckBox(registry.getString("dontShowAgain.MESSAGE"));
            // A ChangeListener fires on every button model change, such as rollover and press. The
            // cookie may therefore be written several times with the same value.
            c.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    MessageBoxFactory.setMessageBoxCookie(m_cookieName, c.isSelected());
                }
                });
            contentPane.add("bottom.nobind.right.center", c);
        }
        if (null != m_detailScroll)
            contentPane.add("unbound.bind.center.center", m_detailScroll);
        // Sizing and centering happen before the box is shown, so it opens centered at its capped
        // size.
        resizeDialog();
        UIUtilities.centerToScreen(this);
        btnOk.requestFocus();
        return;
    }

    // Creates a details panel, given the incoming details.
    private JComponent createDetailPanel(final String details)
    {
        final JTextArea area    = new JTextArea(details);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFont(new JLabel().getFont());
        area.setEditable(false);
        // Prefers at least two rows.
        area.setRows(2);
        // The wrap width is 2 * sqrt(width * height) of the unwrapped text. For example, 400x16
        // gives 160, which wraps the text to about three lines.
        final Rectangle2D bounds        = area.getFontMetrics(area.getFont()).getStringBounds(area.getText(), area.getGraphics());
        // Constrain the root view's width so the text wraps into a roughly square area.
        area.getUI().getRootView(area).getView(0).setSize((float)Math.sqrt(4.0 * bounds.getWidth() * bounds.getHeight()), 1.0f);                
        // Wrapped in its own scroll pane; initializeDialog wraps this again in m_detailScroll.
        return new JScrollPane(area);
    }

    private void resizeDialog()
    {
        // pack() computes the preferred size first, then setSize applies the caps from
        // calculateSize.
        pack();
        setSize(calculateSize());
        validate();
    }

    private Dimension calculateSize()
    {
        final Dimension pref    = getPreferredSize();
        final Dimension ss      = Toolkit.getDefaultToolkit().getScreenSize();

        // Width is capped at 80% of the screen and height at 50%, then width is raised to 1.5
        // times the height. Preferred 300x700 on a 1920x1080 screen gives height 540, and width
        // 300 is raised to 810.
        int width               = (int)Math.min(pref.width, ss.width * 0.80);
        int height              = (int)Math.min(pref.height, ss.height * 0.50);
        if ((int)(height * 1.5) > width)
            width               = (int)(height * 1.5);

        return new Dimension(width, height);
    }

    /**
     * Returns the message *without* any tags describing this particular kind of message.
     * @return Returns the message currently being displayed in this dialog, without any special tags or markers.
     *         If no message is currently displayed, returns null.
     * @see com.teamcenter.rac.util.messagebox.IMessageBox#getMessage()
     */
    public String getMessage()
    {
        return m_message;
    }

    /**
     * Sets the message to be displayed (in the main body) of the dialog.  Please see the interface
     * method {@link IMessageBox#setMessage(java.lang.String)} for details.
     * @param message The message to be displayed.  This message should not contain any
     *                special prefixes or tags, such as "Error: " or "Warning: ".
     * @see com.teamcenter.rac.util.messagebox.IMessageBox#setMessage(java.lang.String)
     */
    public void setMessage( final String message )
    {
        m_message   = message;
        // determineTitle sets the message while the box is built, before the area exists.
        if (m_messageArea != null)
            m_messageArea.setText(message);
    }

    /**
     * Sets the details for the current message, providing an additional stream of data relevant to
     * the issue at hand.  This method says "set", not "append", so it's up to the calling
     * application to 1) track the details thusfar and 2) append its additional details to the
     * details provided by the message being displayed.
     * @param details The fully formed details, issue of which is to be displayed by this dialog.
     * @see com.teamcenter.rac.util.messagebox.IMessageBox#setDetails(java.lang.String)
     */
    public void setDetails( final String details )
    {
        m_detailsPanel  = createDetailPanel(details);
    }

    public void setVisible(final boolean visible)
    {
        // A cookie blocks showing only; hiding always proceeds.
        if (visible && !MessageBoxFactory.showMessageBox(m_cookieName))
            // Suppressed by a "don't show again" cookie.
            return;

        // Off the event dispatch thread, the change is queued and this returns before the box
        // appears, even when it is modal. On that thread, a modal box blocks here until it is
        // closed.
        if (SwingUtilities.isEventDispatchThread())
        {
            super.setVisible(visible);
        }
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    SwingMessageBox.super.setVisible(visible);
                }});
    }
}
