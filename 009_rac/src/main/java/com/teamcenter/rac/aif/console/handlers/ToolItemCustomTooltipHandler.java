package com.teamcenter.rac.aif.console.handlers;

import com.teamcenter.rac.util.SWTUIUtilities;

import javax.swing.RootPaneContainer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

/**
 * Handler to show an in-line swing tooltip for Swt widgets
 */
public class ToolItemCustomTooltipHandler {

    /**
     * Used to return help text for a given tooltip widget
     */
    protected static interface ToolTipHelpTextHandler {
        /**
         * Implementations are read from a widget's "TIP_HELPTEXTHANDLER" data. Returning null
         * means no help window is opened.
         */
        String getHelpText(Widget p_tipWidget);
    }

    /** Shell of the parent control */
    private final Shell m_parentShell;

    /**
     * A single tip shell is reused for every hover. Its children are disposed and rebuilt each
     * time.
     */
    private final Shell m_tipShell;

    /** The current Swt widget that we are hovering over */
    private Widget m_tipWidget;

    /** Position of the tip */
    private Point m_tipPosition;

    /** Whether a hover tip is currently being prepared */
    private boolean m_hovering;

    /**
     * Constructor
     * 
     * @param p_shell
     *            Shell of the control with tooltips
     */
    public ToolItemCustomTooltipHandler(Shell p_shell) {
        m_parentShell = p_shell;
        m_tipShell = new Shell(m_parentShell, SWT.ON_TOP | SWT.TOOL);
        m_tipShell.setBackground(p_shell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 2;
        gridLayout.marginHeight = 2;
        m_tipShell.setLayout(gridLayout);
        // This flag blocks overlapping hover builds. It is cleared only when no item is under the
        // cursor, or once the tip has been shown from done.
        m_hovering = false;
    }

    /**
     * Adds swing tooltips and help text to the provided control
     * 
     * @param p_control
     *            The control that will have tooltips enabled
     */
    public void activateHoverHelp(final Control p_control) {
        p_control.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDown(MouseEvent p_event) {
                // A click hides the tip so it does not cover the clicked item.
                if (m_tipShell.isVisible()) {
                    m_tipShell.setVisible(false);
                }
            }
        });
        p_control.addMouseTrackListener(new MouseTrackAdapter() {

            @Override
            public void mouseExit(MouseEvent p_event) {
                if (m_tipShell.isVisible()) {
                    m_tipShell.setVisible(false);
                }
                // Clearing the widget also disables F1 help until the next hover finds an item.
                m_tipWidget = null;
            }

            @Override
            public void mouseHover(MouseEvent p_event) {

                // Hovers that arrive while a tip is still being built are dropped, so only one
                // embedded composite is built at a time.
                if (m_hovering) {
                    return;
                }
                m_hovering = true;

                // Earlier embedded composites are disposed first, so the shell holds only the
                // newest tip.
                if (m_tipShell.getChildren() != null) {
                    Control[] children = m_tipShell.getChildren();
                    for (Control child : children) {
                        child.dispose();
                    }
                }

                Point pt = new Point(p_event.x, p_event.y);
                Widget widget = p_event.widget;
                // For toolbars, tables and trees, the item under the cursor supplies the tip, so
                // "TIP_TEXT" must be set on the item, not on the container. Other controls use
                // their own data.
                if (widget instanceof ToolBar) {
                    widget = ((ToolBar) widget).getItem(pt);
                }
                else if (widget instanceof Table) {
                    widget = ((Table) widget).getItem(pt);
                }
                else if (widget instanceof Tree) {
                    widget = ((Tree) widget).getItem(pt);
                }

                // Empty space hides the tip and releases the guard here, since no asynchronous
                // work follows on this path.
                if (widget == null) {
                    m_tipShell.setVisible(false);
                    m_tipWidget = null;
                    m_hovering = false;
                    return;
                }
                m_tipWidget = widget;

                final String tipText = (String) m_tipWidget.getData("TIP_TEXT");

                // Stored in display coordinates so setHoverLocation can place shells on screen.
                // The help window reuses this position.
                m_tipPosition = p_control.toDisplay(pt);
                final Composite composite = new Composite(m_tipShell, SWT.EMBEDDED);

                // The JLabel is created on the Swing EDT, then embedding and layout are handed
                // back to the SWT UI thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {

                        final JLabel mylabel = new JLabel(tipText);
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {

                                SWTUIUtilities.embed(new IC_EmbedFacade(composite, mylabel, m_tipPosition), composite);
                                m_tipShell.layout();
                            }

                        });
                    }
                });

            }
        });

        p_control.addHelpListener(new HelpListener() {

            // Show help text
            @Override
            public void helpRequested(HelpEvent p_e) {
                // Help is offered only for the widget last found under the cursor.
                if (m_tipWidget == null) {
                    return;
                }

                ToolTipHelpTextHandler helpTextExtractor = (ToolTipHelpTextHandler) m_tipWidget.getData("TIP_HELPTEXTHANDLER");
                if (helpTextExtractor == null) {
                    return;
                }

                String helpText = helpTextExtractor.getHelpText(m_tipWidget);
                if (helpText == null) {
                    return;
                }

                // Close the hover tip before creating the help text
                if (m_tipShell.isVisible()) {
                    // The help window opens only while the hover tip is showing. With the tip
                    // hidden, a help request does nothing.
                    m_tipShell.setVisible(false);

                    Shell helpTextShell = new Shell(m_parentShell, SWT.SHELL_TRIM);
                    helpTextShell.setLayout(new FillLayout());
                    Label l = new Label(helpTextShell, SWT.NONE);
                    l.setText(helpText);
                    helpTextShell.pack();
                    // The help window is placed like the tip, 16 px below the cursor and clamped
                    // to the display.
                    setHoverLocation(helpTextShell, m_tipPosition);
                    helpTextShell.open();
                }

            }
        });

    }

    /**
     * Sets the hover tip location
     * 
     * @param p_hoverShell
     *            the tip window
     * @param p_location
     *            position of the cursor
     */
    private void setHoverLocation(Shell p_hoverShell, Point p_location) {
        // Keeps the whole shell on the display and never below 0. E.g. on a display 1920 wide with
        // a 400-wide shell, cursor x 1800 gives x = min(1800, 1520) = 1520.
        Rectangle bounds = p_hoverShell.getDisplay().getBounds();
        Rectangle consoleBounds = p_hoverShell.getBounds();
        consoleBounds.x = Math.max(Math.min(p_location.x, bounds.width - consoleBounds.width), 0);
        // The tip sits 16 px below the cursor unless that would run past the bottom edge.
        consoleBounds.y = Math.max(Math.min(p_location.y + 16, bounds.height - consoleBounds.height), 0);
        p_hoverShell.setBounds(consoleBounds);
    }

    private class IC_EmbedFacade implements SWTUIUtilities.IEmbedFacade {

        // The SWT parent control of the tooltip
        Composite parent;

        // the color of the tooltip
        RGB color;

        // The internal JLabel displaying the text in the tooltip
        JLabel label;

        // The position of the tooltip
        Point location;

        /**
         * Constructor
         * 
         * @param p_parent
         *            The SWT parent control for the tooltip
         */
        public IC_EmbedFacade(Composite p_parent, final JLabel p_label, final Point p_location) {
            parent = p_parent;
            label = p_label;
            location = p_location;

            // get the SWT color we need to use for the background color of the tooltip
            color = parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB();
        }

        /**
         * @return the swt parent for the tooltip
         */
        @Override
        public Composite getParent() {
            return parent;
        }

        /**
         * @return the layout to use for the tooltip
         */
        @Override
        public Layout getLayout() {
            return new IC_FillLayout(label);
        }

        /**
         * @return the control to use for the tooltip
         */
        @Override
        public JComponent getComponent() {
            // Falls back to an empty label when none was passed in.
            if (label == null) {
                label = new JLabel();
            }
            return label;
        }

        /**
         * Set the background color of the tooltip applet to the background color
         */
        @Override
        public void done(RootPaneContainer p_tooltipApplet) {
            java.awt.Color awtColor = new java.awt.Color(color.red, color.green, color.blue);
            p_tooltipApplet.getContentPane().setBackground(awtColor);
            // Display.getCurrent() is null only off the SWT UI thread. Only then are sizing,
            // placing and showing queued to the UI thread. On the UI thread this method just sets
            // the colour, and m_hovering stays set.
            if (Display.getCurrent() == null) {
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        // pack(true) recomputes the size through IC_FillLayout before placement,
                        // because setHoverLocation reads the shell's bounds.
                        m_tipShell.pack(true);
                        m_tipShell.layout();
                        setHoverLocation(m_tipShell, location);
                        m_tipShell.setVisible(true);
                        // Releasing the guard here lets the next hover build a new tip.
                        m_hovering = false;
                    }
                });
            }
        }

    }

    /**
     * Layout for tooltips
     */
    private static class IC_FillLayout extends Layout {

        /** The label to show on the tooltip */
        private JLabel m_tipLabel;

        /**
         * Constructor
         * 
         * @param p_label
         *            The label to fill out on the tooltip
         */
        public IC_FillLayout(JLabel p_label) {
            m_tipLabel = p_label;
        }

        /**
         * Override of Layout method; computed the preferred size of the tooltip
         * 
         * @param p_composite
         *            the composite
         * @param p_widthHint
         *            the current width of the tooltip
         * @param p_heightHint
         *            the current height of the tooltip
         * @param p_flushCache
         *            whether this is a forced computation
         */
        @Override
        protected Point computeSize(Composite p_composite, int p_widthHint, int p_heightHint, boolean p_flushCache) {

            if (m_tipLabel != null) {
                // A "html" View exists only for HTML label text. Other labels fall through to the
                // 300 x 64 default.
                View lblObj = (View) m_tipLabel.getClientProperty("html");
                if (lblObj != null) {
                    int width = Math.round(lblObj.getPreferredSpan(View.X_AXIS));
                    int height = Math.round(lblObj.getPreferredSpan(View.Y_AXIS));
                    // Views wider than 300 px are reflowed at 300 px with room for three one-line
                    // heights, then measured again. Narrower views get 10 px of padding.
                    if (width > 300) {
                        lblObj.setSize(300, height * 3);
                        width = Math.round(lblObj.getPreferredSpan(View.X_AXIS));
                        height = Math.round(lblObj.getPreferredSpan(View.Y_AXIS));
                    }
                    else {
                        width += 10;
                    }

                    // add some bottom space to the label if it is one line
                    if (height <= 13) {
                        height += 5;
                    }
                    return new Point(width, height);
                }
            }

            // default size when no html view is available
            return new Point(300, 64);
        }

        /**
         * Override of Layout method; no layout required because we have only one control
         */
        @Override
        protected void layout(Composite p_composite, boolean p_flushCache) {
            // nothing to do
        }
    }

}
