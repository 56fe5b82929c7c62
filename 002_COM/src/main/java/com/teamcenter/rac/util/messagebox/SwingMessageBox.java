/*
 * Builds and shows a Swing dialog with a message, an icon, an OK button, an optional details area
 * and an optional "don't show again" check box. Each constructor stores the message and cookie
 * name and then calls initializeDialog. That method turns the details argument into a throwable or
 * a details component and asks MessageBoxFactory for the type and title. It then lays out the
 * panels and sizes the dialog through resizeDialog, calculateSize and positionWindow. The cookie
 * name is shared by the check box listener, which records the user's choice, and by setVisible,
 * which asks MessageBoxFactory whether to act at all.
 */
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
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SwingMessageBox extends JDialog implements IMessageBox {

    /**
     * Key passed to MessageBoxFactory both to decide whether the box may be shown and to store the
     * check box state; when null no check box is added.
     */
    private final String m_cookieName;
    private String m_message;
    /**
     * Set directly from a JComponent details argument or built from text by setDetails; a
     * Throwable argument leaves it null.
     */
    private JComponent m_detailsPanel;
    /**
     * Created only when m_detailsPanel is non-null; calculateSize reads its vertical scroll bar
     * width.
     */
    private JScrollPane m_detailScroll;

    @Deprecated
    SwingMessageBox(Frame parent, String title, String message, int defaultType, Object details,
            boolean doModal, boolean detailScrolled, String cookieName) {
        // A null parent falls back to Utilities.getCurrentFrame(), and a parent implementing
        // IFrameProvider is replaced by the frame it provides.
        super(parent == null ? Utilities.getCurrentFrame() : getFrame(parent), doModal);

        m_message = message;
        m_cookieName = cookieName;
        // Both fields must be set before this call, because initializeDialog reads m_message and
        // m_cookieName.
        initializeDialog(title, details, defaultType);
    }

    SwingMessageBox(Frame parent, String title, String message, int defaultType, Object details,
            boolean doModal, String cookieName) {
        super(parent == null ? Utilities.getCurrentFrame() : getFrame(parent), doModal);

        m_message = message;
        m_cookieName = cookieName;
        initializeDialog(title, details, defaultType);
    }

    @Deprecated
    SwingMessageBox(Dialog parent, String title, String message, int defaultType, Object details,
            boolean doModal, boolean detailScrolled, String cookieName) {
        // Dialog parents are used exactly as given, with no fallback for null.
        super(parent, doModal);

        m_message = message;
        m_cookieName = cookieName;
        initializeDialog(title, details, defaultType);
    }

    SwingMessageBox(Dialog parent, String title, String message, int defaultType, Object details,
            boolean doModal, String cookieName) {
        super(parent, doModal);

        m_message = message;
        m_cookieName = cookieName;
        initializeDialog(title, details, defaultType);
    }

    private static Frame getFrame(Frame parent) {
        if (parent instanceof IFrameProvider) {
            return ((IFrameProvider) parent).getFrame();
        }
        return parent;
    }

    private void initializeDialog(String title, Object details, int defaultType) {
        Throwable t = null;
        // A Throwable is not turned into details text; it only feeds the type and title decisions
        // below. Any other non-null object that is not a JComponent is shown through its
        // toString() text.
        if (details instanceof Throwable) {
            t = (Throwable) details;
        } else if (details instanceof JComponent) {
            m_detailsPanel = (JComponent) details;
        } else if (details != null) {
            setDetails(details.toString());
        }

        int messageType = MessageBoxFactory.determineType(defaultType, title, t);

        setTitle(MessageBoxFactory.determineTitle(this, t, messageType, title));
        UIUtilities.setTeamcenterIcon(this);

        Registry registry = Registry.getRegistry(MessageBox.class);

        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JPanel messagePanel = new JPanel(new HorizontalLayout(10, 10, 10, 5, 5));

        // Counts lines as one plus the number of newlines so the text area starts tall enough. For
        // "a\nb\nc" the search finds index 1 and then 3, giving 3 lines.
        int lines = 1;
        for (int pos = 0; m_message != null && pos >= 0;) {
            pos = m_message.indexOf('\n', pos + 1);
            if (pos >= 0) {
                ++lines;
            }
        }

        // A read-only, word-wrapping text area, 30 columns wide, with the panel's background and a
        // label's font is used for the message; labelTemp supplies that font and later carries the
        // icon.
        JTextArea label = new JTextArea(m_message, lines, 30);
        label.setEditable(false);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setBackground(messagePanel.getBackground());

        JLabel labelTemp = new JLabel();
        label.setFont(labelTemp.getFont());

        JButton okButton = new JButton(registry.getString("ok"));

        // The mnemonic entry is optional, and only its first character is used.
        String mnemonic = registry.getString("ok.MNEMONIC", null);
        if (mnemonic != null) {
            okButton.setMnemonic(mnemonic.charAt(0));
        }

        buttonPanel.add(okButton);

        // 2 = information, 4 = warning, anything else is shown as an error
        if (messageType == 2) {
            labelTemp.setIcon(registry.getImageIcon("information32.ICON"));
        } else if (messageType == 4) {
            labelTemp.setIcon(registry.getImageIcon("warning32.ICON"));
        } else {
            labelTemp.setIcon(registry.getImageIcon("error32.ICON"));
        }

        if (m_detailsPanel != null) {
            m_detailScroll = new JScrollPane(m_detailsPanel);
            // Only a Scrollable whose whole preferred size fits inside its preferred viewport gets
            // an explicit scroll pane size. That size adds the insets, a vertical scroll bar width
            // and a horizontal scroll bar height plus 2 pixels, so the content is not clipped by
            // scroll bar space. Larger components keep the size the scroll pane computes itself.
            if (m_detailsPanel instanceof Scrollable) {
                Dimension viewSize = ((Scrollable) m_detailsPanel).getPreferredScrollableViewportSize();
                Dimension prefSize = m_detailsPanel.getPreferredSize();
                if (prefSize.width <= viewSize.width && prefSize.height <= viewSize.height) {
                    // Add room for the scroll pane insets and scrollbars
                    Insets inset = m_detailScroll.getInsets();
                    int width = inset.left + inset.right
                            + m_detailScroll.getVerticalScrollBar().getPreferredSize().width;
                    int height = inset.top + inset.bottom
                            + m_detailScroll.getHorizontalScrollBar().getPreferredSize().height + 2;
                    m_detailScroll.setPreferredSize(new Dimension(prefSize.width + width, prefSize.height + height));
                }
            }
            m_detailScroll.setVisible(true);
        }

        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This goes through the overridden setVisible, so hiding is subject to the same
                // cookie check as showing.
                SwingMessageBox.this.setVisible(false);
                SwingMessageBox.this.dispose();
            }
        });

        messagePanel.add("left.bind.center.center", labelTemp);
        messagePanel.add("unbound.bind.left.center", label);

        Container container = getContentPane();
        container.setLayout(new VerticalLayout(2, 5, 5, 2, 2));
        container.add("top.bind.center.center", messagePanel);
        container.add("bottom.bind.center.center", buttonPanel);
        container.add("bottom.bind.center.center", new Separator());

        if (m_cookieName != null) {
            final JCheckBox dontShowCheckbox = new JCheckBox(registry.getString("dontShowAgain.MESSAGE"));
            dontShowCheckbox.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    // The choice is written under m_cookieName on every change of the check box,
                    // not when OK is pressed.
                    MessageBoxFactory.setMessageBoxCookie(m_cookieName, dontShowCheckbox.isSelected());
                }
            });
            container.add("bottom.nobind.right.center", dontShowCheckbox);
        }

        if (m_detailsPanel != null) {
            container.add("unbound.bind.center.center", m_detailScroll);
            container.add("top.bind.center.center", Box.createVerticalStrut(5));
            container.add("top.bind.center.center", new Separator());
        }

        // Sizing must come after every component is added, because it packs and reads the
        // preferred size.
        resizeDialog();
        UIUtilities.centerToScreen(this);
        okButton.requestFocus();
    }

    /**
     * Text containing "<html>" anywhere, in any letter case, is shown as read-only HTML in an
     * editor pane. Any other text goes into a wrapping 50-column text area with label font and
     * margins, inside its own scroll pane.
     */
    private JComponent createDetailPanel(String details) {
        if (details != null && details.toUpperCase().indexOf("<HTML>") >= 0) {
            JEditorPane pane = new JEditorPane();
            pane.setEditable(false);
            pane.setContentType("text/html");
            pane.setText(details);
            return pane;
        } else {
            JTextArea area = new JTextArea(details);
            area.setFont(new JLabel().getFont());
            area.setEditable(false);
            area.setMargin(new Insets(5, 10, 5, 10));
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setColumns(50);
            return new JScrollPane(area);
        }
    }

    /**
     * pack() lays out the components first, so the preferred size read in calculateSize reflects
     * them. The computed size is then applied and validated before positioning, which needs the
     * final width and height.
     */
    private void resizeDialog() {
        pack();

        Dimension preferredSize = calculateSize();
        setSize(preferredSize);
        validate();

        positionWindow();
    }

    /**
     * Without details, the size is capped at 80% of the screen width and 50% of its height, and
     * the width is raised to at least 1.5 times the height. Example: preferred 250x200 on a
     * 1920x1080 screen keeps 250x200, and then the width is raised to 300.
     */
    private Dimension calculateSize() {
        Dimension actualSize = getPreferredSize();

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        if (m_detailsPanel == null) {
            int width = Math.min(actualSize.width, (int) (screen.width * 0.8));
            int height = Math.min(actualSize.height, (int) (screen.height * 0.5));

            if ((int) (height * 1.5) > width) {
                width = (int) (height * 1.5);
            }

            return new Dimension(width, height);
        }

        // With a details panel the height is limited to 40% of the screen
        int realWidth = 0;
        // With details, only the height is capped, at 40% of the screen, which is 432 on a
        // 1080-pixel screen. When the height is cut, the scroll bar width is added to the width; a
        // 600x700 preferred size with a 15-pixel bar becomes 615x432.
        float realHeight = screen.height * 0.4F;

        int width = actualSize.width;
        int height = actualSize.height;

        if (actualSize.height > (int) realHeight) {
            // scrollbars will be displayed. adjust width accordingly
            realWidth = (int) m_detailScroll.getVerticalScrollBar().getPreferredSize().getWidth();
            height = (int) realHeight;
        }

        Dimension dimension = new Dimension(width + realWidth, height);
        // The result is also stored as the preferred size, so later getPreferredSize calls return
        // the capped value.
        setPreferredSize(dimension);
        return dimension;
    }

    /**
     * Centers the dialog on its parent's center, moving it left or up only as far as needed to
     * keep its right or bottom edge inside the bound from getScreenSize. It does nothing when the
     * parent is not showing. Example: a parent at (100,100) of size 800x600 has its center at
     * (500,400), so a 300x200 dialog goes to (350,300).
     */
    private void positionWindow() {
        if (getParent().isShowing()) {
            Dimension screenSize = getScreenSize();
            int xPosition = 0;
            int yPosition = 0;
            int dialogHeight = getHeight();
            int dialogWidth = getWidth();

            Dimension dimension = getParent().getSize();
            if (dimension.width == 0 || dimension.height == 0) {
                // A parent with zero width or height gives no usable center, so the dialog is
                // centered on the screen instead.
                UIUtilities.centerToScreen(this);
                return;
            }
            Point screenPosition = new Point(getParent().getLocation().x + (dimension.width / 2),
                    getParent().getLocation().y + (dimension.height / 2));

            if ((screenPosition.y + (dialogHeight / 2)) > screenSize.height) {
                yPosition = (int) (screenSize.getHeight() - dialogHeight);
            } else {
                yPosition = screenPosition.y - (dialogHeight / 2);
            }
            if ((screenPosition.x + (dialogWidth / 2)) > screenSize.width) {
                xPosition = screenSize.width - dialogWidth;
            } else {
                xPosition = screenPosition.x - (dialogWidth / 2);
            }

            setLocation(xPosition, yPosition);
        }
    }

    /**
     * Returns the far right and bottom coordinates of the screen that holds the parent, not that
     * screen's size, so positionWindow can compare them with absolute positions. Example: a screen
     * at x=1920 sized 1280x1024 yields 3200x1024.
     */
    private Dimension getScreenSize() {
        GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] screenDevices = localGraphicsEnvironment.getScreenDevices();
        Rectangle[] rectangles = new Rectangle[screenDevices.length];
        int height = 0;
        int width = 0;
        boolean nonZeroCornerPoint = false;
        for (int i = 0; i < screenDevices.length; i++) {
            GraphicsDevice screenDevice = screenDevices[i];
            int type = screenDevice.getType();
            if (type == GraphicsDevice.TYPE_RASTER_SCREEN) {
                rectangles[i] = screenDevice.getDefaultConfiguration().getBounds();
                if ((rectangles[i].x != 0) || (rectangles[i].y != 0)) {
                    nonZeroCornerPoint = true;
                }
            }
        }
        // Screen bounds are searched only when some raster screen has a non-zero origin. In every
        // other case, and when no screen holds the parent's location, the default toolkit screen
        // size is used.
        if (nonZeroCornerPoint == true) {
            if (getParent().isShowing()) {
                for (Rectangle rectangle : rectangles) {
                    if (rectangle.contains(getParent().getLocationOnScreen())) {
                        height = rectangle.height + rectangle.y;
                        width = rectangle.width + rectangle.x;
                        break;
                    }
                }
            }
        }
        if (width == 0 && height == 0) {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            height = screen.height;
            width = screen.width;
        }
        return new Dimension(width, height);
    }

    /**
     * Only returns the stored string.
     */
    @Override
    public String getMessage() {
        return m_message;
    }

    /**
     * Only replaces the stored string; the text area built in initializeDialog keeps the text it
     * was created with.
     */
    @Override
    public void setMessage(String message) {
        m_message = message;
    }

    /**
     * Replaces the details component only; a dialog that is already built does not add it to its
     * layout.
     */
    @Override
    public void setDetails(String details) {
        m_detailsPanel = createDetailPanel(details);
    }

    @Override
    public void setVisible(final boolean b) {
        // When MessageBoxFactory.showMessageBox returns false for the cookie name, the call is
        // ignored for both showing and hiding.
        if (!MessageBoxFactory.showMessageBox(m_cookieName)) {
            return;
        }
        // Off the event dispatch thread the call is queued with invokeLater and returns at once.
        // On the dispatch thread, showing a modal dialog blocks here until it is closed.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(b);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SwingMessageBox.super.setVisible(b);
                }
            });
        }
    }

}
