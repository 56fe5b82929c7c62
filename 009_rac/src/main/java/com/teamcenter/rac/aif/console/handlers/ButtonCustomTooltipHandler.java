package com.teamcenter.rac.aif.console.handlers;

import com.teamcenter.rac.util.SWTUIUtilities;

import javax.swing.RootPaneContainer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

/**
 * An SWT adapter which allows specification of a custom layout control to handle the tooltip.
 */
public class ButtonCustomTooltipHandler extends ToolTip {

    private final String m_toolTipText;

    /**
     * Constructor
     * 
     * @param p_control
     *            The control that the tooltip should be added to
     * @param p_toolTipText
     *            The text that should be displayed
     */
    public ButtonCustomTooltipHandler(Control p_control, String p_toolTipText) {
        super(p_control);
        m_toolTipText = p_toolTipText;
    }

    /**
     * Override of ToolTip method
     * 
     * @param p_event
     *            The event
     * @param p_composite
     *            The composite
     */
    @Override
    protected Composite createToolTipContentArea(Event p_event, Composite p_composite) {
        // The outer tooltip composite uses the same info background that done later gives the
        // embedded Swing applet, so any margin around the embedded area matches it.
        p_composite.setBackground(p_composite.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        // SWT.EMBEDDED lets SWTUIUtilities.embed host Swing content in this composite. The
        // returned composite becomes the tooltip's content area.
        Composite localEmbedComposite = new Composite(p_composite, SWT.EMBEDDED);
        SWTUIUtilities.embed(new IC_EmbedFacade(localEmbedComposite, m_toolTipText), localEmbedComposite);
        return localEmbedComposite;
    }

    /**
     * The facade shows a custom tooltip which is resized to show all of the text on the task label. The tooltip will have a maximum width of 300
     * pixels
     */
    private class IC_EmbedFacade implements SWTUIUtilities.IEmbedFacade {

        /** The SWT parent control of the tooltip */
        Composite parent;

        /** The color of the tooltip */
        RGB color;

        /** The internal JLabel displaying the text in the tooltip */
        JLabel label;

        /**
         * Constructor
         * 
         * @param p_parent
         *            The SWT parent control for the tooltip
         * @param p_toolTipText
         *            The text to be shown
         */
        public IC_EmbedFacade(Composite p_parent, final String p_toolTipText) {
            parent = p_parent;

            // always work on the EDT!
            if (!SwingUtilities.isEventDispatchThread()) {
                try {
                    // Off the EDT the label is built later by the queued task, so label stays null
                    // until that task runs. getLayout and getComponent both allow for that.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            label = new JLabel(p_toolTipText);
                        }
                    });
                }
                catch (Exception ex) {
                    // nothing to do here...
                }
            }
            else {
                // On the EDT the label is built at once and is never null afterwards.
                label = new JLabel(p_toolTipText);
            }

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

            // NB: label may be 'null' if we call from a different thread and the one
            // that created it is not done yet
            // so wait at most 100ms...
            int count = 100;
            // Polls in 1 ms steps, so at most about 100 ms pass before the layout is built. If
            // label is still null then, IC_FillLayout falls back to its 300 x 64 default.
            while ((label == null) && (count > 0)) {
                try {
                    Thread.sleep(1);
                    count--;
                }
                catch (InterruptedException exception) {
                    // An interrupt ends the wait at once instead of retrying.
                    count = 0;
                }
            }
            return new IC_FillLayout(label);
        }

        /**
         * @return the control to use for the tooltip
         */
        @Override
        public JComponent getComponent() {
            // Fallback for when the queued EDT task has not run yet. It builds the label from the
            // outer field, which holds the same text passed to the constructor.
            if (label == null) {
                label = new JLabel(m_toolTipText);
            }
            return label;
        }

        /**
         * Set the background color of the tooltip applet to the background color
         */
        @Override
        public void done(RootPaneContainer p_tooltipApplet) {
            // SWT RGB components are ints in 0-255, the range the AWT Color(int, int, int)
            // constructor takes.
            java.awt.Color awtColor = new java.awt.Color(color.red, color.green, color.blue);
            p_tooltipApplet.getContentPane().setBackground(awtColor);
        }

    }

    /**
     * Layout for tooltips
     */
    private static class IC_FillLayout extends Layout {

        /** The label to show on the tooltip */
        private JLabel m_hostLabel;

        /**
         * Constructor
         * 
         * @param p_label
         *            The label to fill out on the tooltip
         */
        public IC_FillLayout(JLabel p_label) {
            m_hostLabel = p_label;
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

            if (m_hostLabel != null) {
                // Swing stores a rendered View under the "html" client property only for HTML
                // label text. Plain-text labels therefore get the 300 x 64 default below.
                View lblObj = (View) m_hostLabel.getClientProperty("html");
                if (lblObj != null) {
                    int width = Math.round(lblObj.getPreferredSpan(View.X_AXIS));
                    int height = Math.round(lblObj.getPreferredSpan(View.Y_AXIS));
                    // Views wider than 300 px are constrained to 300 px wide, with room for three
                    // times the one-line height, and the spans are read again after reflow.
                    // Narrower views keep their width plus 10 px, e.g. 180 becomes 190.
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
