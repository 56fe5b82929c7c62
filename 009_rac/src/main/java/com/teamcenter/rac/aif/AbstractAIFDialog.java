package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * <p>
 * The AbstractAIFDialog is a dialog that, when run, packs itself to its
 * contents, centers itself on the screen and shows itself.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractAIFDialog extends JDialog implements Runnable
{
    private static final Logger logger = Logger.getLogger(AbstractAIFDialog.class);

    public static final int ID_OK     = 0;
    public static final int ID_CANCEL = 1;
    public static final int ID_CLOSE  = 2;

    protected boolean persistentDisplayEnabled          = false;
    protected String  persistentDisplayCookieFileName;
    protected String  persistedDisplayCookiePrefix;
    protected boolean optimalDisplay                    = false;


    /**
     * Default cookie file name for the dialog display parameters.
     */
    public static final String      DIALOG_PARAMETERS   = "DialogParameters";

    /**
     * Dialog control dispose by what button.
     */
    protected int                   dialogResultId;
    public AbstractAIFUIApplication m_app               = null;

    /**
     * This constructor only sets the icon. The close operation keeps the JDialog default, no debug
     * listener is added, and m_app stays null.
     */
    public AbstractAIFDialog()
    {
        UIUtilities.setTeamcenterIcon(this);
    }

    public AbstractAIFDialog(Frame parent)
    {
        this(parent, false);
    }

    public AbstractAIFDialog(Dialog parent)
    {
        this(parent, false);
    }

    public AbstractAIFDialog(Frame parent, boolean modal)
    {
        this(parent, null, modal);
    }

    public AbstractAIFDialog(Dialog parent, boolean modal)
    {
        this(parent, null, modal);
    }

    public AbstractAIFDialog(Frame parent, String title, boolean modal)
    {
       // An AIFDesktop owner is swapped for its underlying frame, so the JDialog is never owned by
       // the desktop object itself.
       super(((parent instanceof AIFDesktop) ? ((AIFDesktop) parent).getFrame() : parent),
             title,
             modal);
        UIUtilities.setTeamcenterIcon(this);
        dialogResultId = ID_OK;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addDebugMouseListener();
        // With an AIFDesktop owner the application comes from that desktop; otherwise it comes
        // from the active desktop, and m_app stays null when there is none.
        if ((parent != null) && (parent instanceof AIFDesktop))
        {
            m_app = ((AIFDesktop) parent).getCurrentApplication();
        }
        else
        {
            AIFDesktop den = AIFUtility.getActiveDesktop();
            if (null != den)
            {
                m_app = (den).getCurrentApplication();
            }
        }
    }

    /**
     * With a Dialog owner the application always comes from the active desktop.
     */
    public AbstractAIFDialog(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
        UIUtilities.setTeamcenterIcon(this);
        dialogResultId = ID_OK;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addDebugMouseListener();

        AIFDesktop den = AIFUtility.getActiveDesktop();
        if (null != den)
        {
            m_app = (den).getCurrentApplication();
        }
    }

    public AbstractAIFDialog(Frame parent, String title)
    {
        this(parent, title, false);
    }

    public AbstractAIFDialog(Dialog parent, String title)
    {
        this(parent, title, false);
    }

    /**
     * Constructs a modal or modeless dialog owned by the current frame.
     * @param modal true for a modal dialog
     */
    public AbstractAIFDialog(boolean modal)
    {
        // The owner is whatever frame Utilities reports as current when the dialog is built.
        this(Utilities.getCurrentFrame(), modal);
    }

    protected void centerToScreen(double xposition, double yposition, double xsize, double ysize)
    {
        UIUtilities.centerToScreen(this, xposition, yposition, xsize, ysize);
    }

    /**
     * Centers the component to the screen.
     *
     * @param xposition position of the x as a percentage of the screen width(0..1)
     * @param yposition position of the y as a percentage of the screen height(0..1)
     * @param xsize     width of the component as a percentage of the screen width(0..1)
     */
    protected void centerToScreen(double xposition, double yposition, double xsize)
    {
        UIUtilities.centerToScreen(this, xposition, yposition, xsize);
    }

    /**
     * Centers the component to the screen.
     *
     * @param xposition position of the x as a percentage of the screen width(0..1)
     * @param yposition position of the y as a percentage of the screen height(0..1)
     */
    protected void centerToScreen(double xposition, double yposition)
    {
        UIUtilities.centerToScreen(this, xposition, yposition);
    }

    /**
     * Centers the component to the screen.
     */
    protected void centerToScreen()
    {
        UIUtilities.centerToScreen(this);
    }

    protected void centerToScreen(double xposition,
            double yposition,
            double xsize,
            double ysize,
            boolean optimalDisplay,
            boolean usePreviousSizePosition)
    {
        UIUtilities.centerToScreen(this,
                xposition,
                yposition,
                xsize,
                ysize,
                optimalDisplay,
                usePreviousSizePosition);
    }

    /**
     * Packs, validates, centers and shows the dialog.
     */
    @Override
    public void run()
    {
        // Packing comes before centering, so centering works from the packed size. setVisible then
        // applies any saved bounds, which override the centered placement.
        pack();
        validate();

        centerToScreen();
        setVisible(true);
    }

    /**
     * Override dispose to record last display position and call signal on close.
     */
    @Override
    public void dispose()
    {
        // Every dispose path passes here, including the Close/Cancel button and the window close
        // box (DISPOSE_ON_CLOSE). The bounds are saved before super.dispose() releases the window.
        SignalOnClose.close(this);
        saveDisplayParameters();
        super.dispose();
    }

    @Override
    public void setVisible(boolean x)
    {
        if (x)
        {
            // Saved bounds are applied before the window appears, so it never flashes at its
            // packed, centered position first. This happens only for setVisible(true).
            readDisplayParameters();
        }
        super.setVisible(x);

    }

    /**
     * A simple add mouse listener for debugging pop up. This is used to get a
     * tree of you dialog on debug mode. Shift + Ctrl + Alt (or Meta) + Click to view tree.
     */
    private void addDebugMouseListener()
    {
        // The check runs once, at construction. Turning on debug logging later does not add the
        // listener to dialogs that already exist.
        if (logger.isDebugEnabled())
        {
            addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent me)
                {
                    if (me.isShiftDown() && me.isControlDown() && (me.isAltDown() || me.isMetaDown()))
                    {
                        int dm = 0;
                        int dmf = me.getModifiers();

                        // Masks are tested in the order 1, 3, 2, so only one mode is reported. dm
                        // stays 0 when no button mask is set.
                        if ((dmf & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
                        {
                            // button1 click
                            dm = 1;
                        }
                        else if ((dmf & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
                        {
                            // button3 click
                            dm = 3;
                        }
                        else if ((dmf & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
                        {
                            // button2 click
                            dm = 2;
                        }
                        doMouseDebug(dm);
                    }
                }
            });
        }
    }

    /**
     * A hook on mouse click to dump tree of components. The content pane children
     * are always dumped; mode 3 also dumps the whole tree from the top-level ancestor.
     *
     * @param dm Debug mode: 1 = button1, 2 = button2, 3 = button3 (whole tree)
     */
    protected void doMouseDebug(final int dm)
    {
        // The dialog itself is printed first, then every descendant of the content pane.
        StringBuilder buf = new StringBuilder();
        printComponent(buf, this);
        Component[] components = this.getContentPane().getComponents();
        printKids(buf, new StringBuilder("  "), components);

        if(dm == 3)
        {
            // Climbs from the content pane to the topmost ancestor, so mode 3 also prints the root
            // pane, layered pane and glass pane.
            Component c = this.getContentPane();
            Container p = c.getParent();
            while (p != null)
            {
                c = p;
                p = c.getParent();
            }
            buf.append("\n\n======== whole tree ========\n\n\n");
            printKids(buf, new StringBuilder("  "), new Component[]{c});
        }

        logger.debug(buf);
    }

    private void printComponent(StringBuilder buf, Component c)
    {
        buf.append(c.getClass().getName());
        buf.append(" [");
        buf.append(Integer.toString(c.getWidth()));
        buf.append(',');
        buf.append(Integer.toString(c.getHeight()));
        buf.append(']');
        buf.append(" (\"");
        if (c instanceof JLabel)
        {
            buf.append(((JLabel) c).getText());
        } else if (c instanceof AbstractButton)
        {
            buf.append(((AbstractButton) c).getText());
        }
        buf.append("\")");
        if (c.isVisible() == false)
        {
            buf.append(" (invisible)");
        }
        buf.append('\n');
    }

    private void printKids(StringBuilder buf, StringBuilder psp, Component[] list)
    {
        // Each call adds two spaces at the front of the shared builder. Starting from "  ", the
        // first level is indented by four spaces.
        psp.insert(0, "  ");
        for (int i = 0; i < list.length; i++)
        {
            buf.append(psp);
            printComponent(buf, list[i]);
            if (list[i] instanceof Container)
            {
                Component[] parts = ((Container) list[i]).getComponents();
                printKids(buf, psp, parts);
            }
        }
    }

    /**
     * Gets a dimension based on the screen attributes.
     *
     * @param wp 0..1 where .5 would be half the screen width
     * @param hp 0..1 where .5 would be half the screen height
     * @return the dimension to size the dialog
     */
    public static Dimension getSizeRelatedToScreen(final double wp, final double hp)
    {
        Dimension sd;
        sd = Toolkit.getDefaultToolkit().getScreenSize();

        double twp = wp;
        // Both fractions are clamped to 0.01..0.99 before scaling, and the result is truncated.
        // Example: on a 1920x1080 screen, (0.5, 1.2) gives 960x1069, since 1080 * 0.99 = 1069.2.
        if (twp >= .99)
        {
            twp = .99;
        }
        if (twp <= 0.01)
        {
            twp = 0.01;
        }
        double thp = hp;
        if (thp >= .99)
        {
            thp = .99;
        }
        if (thp <= 0.01)
        {
            thp = 0.01;
        }

        int dw = (int) (sd.width * twp);
        int dh = (int) (sd.height * thp);
        return (new Dimension(dw, dh));
    }

    /**
     * Returns the parent frame of the component.
     *
     * @param c the input component
     * @return the parent Frame
     */
    public static Frame getComponentParentFrame(final Component c)
    {
        return getParentFrame(c);
    }

    /**
     * Return the nearest ancestor (or the component itself) that is a JFrame.
     *
     * @param c the input component
     * @return the parent JFrame
     */
    public static JFrame getParentJFrame(final Component c)
    {
        JFrame jf = null;
        Component p = c;

        // The component itself is checked first. The result is null when no JFrame is found up the
        // chain, and also when c is null.
        while ((p != null) && (jf == null))
        {
            if (p instanceof JFrame)
            {
                jf = (JFrame) p;
            }
            else
            {
                p = p.getParent();
            }
        }

        return (jf);
    }


    /**
     * Return the nearest ancestor (or the component itself) that is a Frame,
     * or the current frame if there is none.
     *
     * @param c the parent component
     * @return the parent Frame
     */
    public static Frame getParentFrame(final Component c)
    {
        Frame jf = null;
        Component p = c;

        while ((p != null) && (jf == null))
        {
            if (p instanceof Frame)
            {
                jf = (Frame) p;
            }
            else
            {
                p = p.getParent();
            }
        }

        // Unlike getParentJFrame, this never returns null just because no Frame ancestor exists;
        // it falls back to the current frame.
        if (jf == null)
        {
            jf = Utilities.getCurrentFrame();
        }

        return (jf);
    }

    /**
     * Sets the cursor against all the heirachy.
     *
     * @param c   the component with the cursor
     * @param cur the cursor
     */
    public static void setAncestorCursor(final Component c, final Cursor cur)
    {
        // A null component or cursor is a no-op. Otherwise the cursor is set on c and on every
        // ancestor up to the root.
        if ((c == null) || (cur == null))
        {
            return;
        }

        Container p;
        p = c.getParent();
        c.setCursor(cur);

        while (p != null)
        {
            p.setCursor(cur);
            p = p.getParent();
        }
    }

    /**
     * Call validate on all ancestors.
     *
     * @param c the component to start validating
     */
    public static void validateAncestors(final Component c)
    {
        if (c == null)
        {
            return;
        }

        Container p;

        c.validate();
        c.repaint();

        p = c.getParent();

        while (p != null)
        {
            p.validate();
            p.repaint();
            p = p.getParent();
        }

    }

    /**
     * Call validate and pack on all ancestors up to the desktop.
     *
     * @param c the component to start validating
     */
    public static void validateAndPackAncestors(final Component c)
    {
        if (c == null)
        {
            return;
        }

        Container p;

        c.validate();
        c.repaint();

        // The walk starts at c when c is a Container, so it is validated twice; otherwise it
        // starts at the parent. It stops before any AIFDesktop, which is neither packed nor
        // validated.
        Container cc = c.getParent();

        if (c instanceof Container)
        {
            cc = (Container) c;
        }

        p = cc;
        // Only JFrame and JPopupMenu ancestors are packed. A JDialog on the way is only validated
        // and repainted.
        while ((p != null) && (!(p instanceof AIFDesktop)))
        {
            if (p instanceof JFrame)
            {
                ((JFrame) p).pack();
            }
            else if (p instanceof JPopupMenu)
            {
                ((JPopupMenu) p).pack();
            }
            p.validate();
            p.repaint();
            p = p.getParent();
        }
    }

    /**
     * Set components to the same size.
     *
     * @param comps the components to set the sizes
     * @param dim   the size to use, or null to use the largest preferred size
     */
    public static void setSameSize(final JComponent[] comps, Dimension dim)
    {
        if (comps == null)
        {
            return;
        }

        // Width and height are maximized independently. Example: 80x20 and 60x30 give 80x30. A
        // single Dimension instance is then set on every component.
        if (dim == null)
        {
            // find the largest dimmension
            dim = new Dimension(0, 0);
            for (JComponent comp : comps)
            {
                Dimension compd = comp.getPreferredSize();
                if (dim.width < compd.width)
                {
                    dim.width = compd.width;
                }
                if (dim.height < compd.height)
                {
                    dim.height = compd.height;
                }
            }
        }

        for (JComponent c1 : comps)
        {
            c1.setPreferredSize(dim);
            c1.revalidate();
        }
    }


    /**
     * Toggles display persistence on and off. If set to true the display parameters
     * (Size and location) are saved on dispose and restored when the dialog is shown.
     *
     * @param enable true to do display persistance
     */
    public void setPersistentDisplay(boolean enable)
    {
        persistentDisplayEnabled = enable;
    }

    /**
     * Gets the cookie file name.
     *
     * @return cookie file name
     */
    public String getPersistentDisplayCookieFileName()
    {
        return persistentDisplayCookieFileName;
    }

    /**
     * Sets the cookie file name.
     *
     * @param s cookie file name
     */
    public void setPersistentDisplayCookieFileName(final String s)
    {
        persistentDisplayCookieFileName = s;
    }

    /**
     * Get cookie prefix.
     *
     * @return prefix
     */
    public String getPersistendDisplayCookiePrefix()
    {
        return persistedDisplayCookiePrefix;
    }

    /**
     * Sets cookie prefix.
     *
     * @param s cookie key prefix name
     */
    public void setPersistendDisplayCookiePrefix(final String s)
    {
        this.persistedDisplayCookiePrefix = s;
    }

    /**
     * When optimal display is chosen, the saved placement is only used if it is
     * not smaller than the current size.
     *
     * @param optimal <code>true</code> to use optimal display
     * otherwise <code>false</code>.
     */
    public void setOptimalDisplay(boolean optimal)
    {
        optimalDisplay = optimal;
    }

    /**
     * Gets the optimal display setting.
     *
     * @return <code>true</code> if optimal display is used otherwise <code>false</code>.
     */
    public boolean getOptimalDisplay()
    {
        return optimalDisplay;
    }

    /**
     * Take the current dialog display parameters and store it for future use.
     */
    protected void saveDisplayParameters()
    {
        if (!persistentDisplayEnabled)
        {
            return;
        }

        String cookieFileName;

        // An unset or empty file name falls back to DIALOG_PARAMETERS. readDisplayParameters
        // resolves the name the same way, so the two must stay in step.
        if ((persistentDisplayCookieFileName == null) || (persistentDisplayCookieFileName.length() == 0))
        {
            cookieFileName = DIALOG_PARAMETERS;
        }
        else
        {
            cookieFileName = persistentDisplayCookieFileName;
        }

        String cookiePrefix;

        // The default prefix is the class name, so dialog classes sharing one file keep separate
        // keys: prefix.x, prefix.y, prefix.w and prefix.h.
        if ((persistedDisplayCookiePrefix == null) || (persistedDisplayCookiePrefix.length() == 0))
        {
            cookiePrefix = getDisplayParametersKey();
        }
        else
        {
            cookiePrefix = persistedDisplayCookiePrefix;
        }

        // the location of the display
        try
        {
            Cookie c = Cookie.getCookie(cookieFileName, true);

            Rectangle bounds = getBounds();

            c.setString(cookiePrefix + ".x", bounds.x);
            c.setString(cookiePrefix + ".y", bounds.y);
            c.setString(cookiePrefix + ".w", bounds.width);
            c.setString(cookiePrefix + ".h", bounds.height);

            c.close();
        }
        catch (Exception e)
        {
            // Failures are only logged, so dispose always goes on to super.dispose().
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Take the previous dialog display parameter and make it current.
     */
    protected void readDisplayParameters()
    {

        if (!persistentDisplayEnabled)
        {
            return;
        }

        String cookieFileName;

        if ((persistentDisplayCookieFileName == null) || (persistentDisplayCookieFileName.length() == 0))
        {
            cookieFileName = DIALOG_PARAMETERS;
        }
        else
        {
            cookieFileName = persistentDisplayCookieFileName;
        }

        String cookiePrefix;
        if ((persistedDisplayCookiePrefix == null) || (persistedDisplayCookiePrefix.length() == 0))
        {
            cookiePrefix = getDisplayParametersKey();
        }
        else
        {
            cookiePrefix = persistedDisplayCookiePrefix;
        }

        // With no cookie file, the packed and centered bounds are kept.
        if (Cookie.exists(cookieFileName, true) == true)
        {
            // the location of the display
            try
            {
                int rectX = 0;
                int rectY = 0;
                int rectW = 0;
                int rectH = 0;

                Cookie c = Cookie.getCookie(cookieFileName, true);

                rectX = c.getNumber(cookiePrefix + ".x");
                rectY = c.getNumber(cookiePrefix + ".y");
                rectW = c.getNumber(cookiePrefix + ".w");
                rectH = c.getNumber(cookiePrefix + ".h");

                // A saved width or height of zero or less is ignored, and the current bounds are
                // kept.
                if (rectW > 0 && rectH > 0)
                {
                    Dimension previousSize = getSize();

                    // In optimal mode the saved bounds are used only if both saved width and
                    // height are at least the current size. Example: current 400x300 with saved
                    // 500x280 is rejected.
                    if (!optimalDisplay)
                    {
                        setBounds(rectX, rectY, rectW, rectH);
                    }
                    else if ((previousSize.getWidth() <= rectW) && (previousSize.getHeight() <= rectH))
                    {
                        setBounds(rectX, rectY, rectW, rectH);
                    }
                }
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }
        }
    }

    /**
     * The OK/Apply timer polls this every 300 ms on the event thread, so overrides must be quick
     * and must not block.
     */
    protected boolean isReady()
    {
        return true;
    }

    protected void okApplyAction()
    {
    }

    protected void okAction()
    {
    }

    protected void applyAction()
    {
    }

    /**
     * This overload always includes an Apply button unless closeOnly is set.
     */
    protected JPanel getButtonPanel(boolean closeOnly)
    {
        return (getButtonPanel(true, closeOnly));
    }

    protected JPanel getButtonPanel(final boolean includeApplyButton, boolean closeOnly)
    {
        Registry r = Registry.getRegistry(this);

        JPanel buttonPanel;

        buttonPanel = new JPanel(new ButtonLayout());

        JButton okButton = new JButton(r.getString("ok"));
        JButton applyButton = new JButton(r.getString("apply"));
        JButton closeButton;

        // When closeOnly is set, only a Close button is added and the timer is never started.
        // Otherwise the third button reads Cancel.
        if (closeOnly)
        {
            closeButton = new JButton(r.getString("close"));

        } else
        {
            closeButton = new JButton(r.getString("cancel"));
        }

        if (!closeOnly)
        {
            buttonPanel.add(okButton);
            if (includeApplyButton)
            {
                buttonPanel.add(applyButton);

            }
        }
        buttonPanel.add(closeButton);

        // periodically enables the ok/apply buttons according to isReady()
        final Timer validateTimer = new Timer(300, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                boolean iready = isReady();
                okButton.setEnabled(iready);
                if (includeApplyButton)
                {
                    applyButton.setEnabled(iready);
                }
            }
        });

        // The timer stops first so it cannot re-enable OK while the actions run. okAction runs
        // before okApplyAction, and disposal comes last.
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                validateTimer.stop();
                okAction();
                okApplyAction();
                disposeDialog();
            }
        });

        if (includeApplyButton)
        {
            // Apply keeps the dialog open. applyAction runs before okApplyAction, matching the OK
            // order.
            applyButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    applyAction();
                    okApplyAction();
                }
            });
        }

        // Neither this button nor OK changes dialogResultId.
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                validateTimer.stop();
                setVisible(false);
                dispose();
            }
        });

        // Each call to getButtonPanel adds another such listener, one per timer.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent we)
            {
                validateTimer.stop();
            }
        });

        if (!closeOnly)
        {
            validateTimer.start();
        }

        return (buttonPanel);
    }

    /**
     * Displays the dialog after packing, and centering it on the screen.
     */
    public void showDialog()
    {
        // Same sequence as run(): pack, validate, center, then show with any saved bounds applied.
        pack();
        validate();

        centerToScreen();
        setVisible(true);
    }

    /**
     * The key to store display parameters under.
     *
     * @return the key to store parameters under
     */
    protected String getDisplayParametersKey()
    {
        // Distinct per concrete subclass, so every dialog class persists under its own key by
        // default.
        return getClass().getName();
    }

    /**
     * Disposes the dialog.
     */
    public void disposeDialog()
    {
        dispose();
    }

    /**
     * Gets the value as to what button to dispose as.
     *
     * @return <code>ID_OK</code> or <code>ID_CANCEL</code> or <code>ID_CLOSE</code>.
     */
    public int dialogResult()
    {
        return dialogResultId;
    }

    /**
     * Fire stop property change event.
     */
    public final void fireStopOperation()
    {
        // The name equals AbstractAIFOperation.STOP_OPERATION. An operation that receives this
        // event cancels its job.
        firePropertyChange("Tc Stop Operation", null, null);
    }

    /**
     * <P>
     * A dispose action listener
     */
    public class IC_DisposeActionListener implements ActionListener
    {
        /**
         * What to close: a window, or a component whose window is closed; null for this dialog.
         */
        private final Object target;

        public IC_DisposeActionListener()
        {
            this(null);
        }

        /**
         * Closes the given dialog (or the window of the given component) instead of the
         * enclosing one; callers pass the dialog or panel they build the button in.
         *
         * @param target the dialog, window or component to close
         */
        public IC_DisposeActionListener(Object target)
        {
            this.target = target;
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // Goes through disposeDialog() so any subclass override of it applies.
            Object closing = target;
            if (closing instanceof java.awt.Component && !(closing instanceof java.awt.Window))
            {
                closing = javax.swing.SwingUtilities.getWindowAncestor((java.awt.Component) closing);
            }
            if (closing == null || closing == AbstractAIFDialog.this)
            {
                disposeDialog();
            }
            else if (closing instanceof AbstractAIFDialog)
            {
                ((AbstractAIFDialog) closing).disposeDialog();
            }
            else if (closing instanceof java.awt.Window)
            {
                ((java.awt.Window) closing).dispose();
            }
            else
            {
                disposeDialog();
            }
        }
    }
}
