package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;

import sun.awt.SunToolkit;

/**
 * A root pane container built on java.awt.Panel that hosts a
 * javax.swing.JRootPane.
 */
public final class RACRootPaneContainer extends Panel implements RootPaneContainer
{
    /**
     * The JRootPane instance that manages the content pane
     * and optional menu bar for this container.
     *
     * @see JRootPane
     */
    protected JRootPane rootPane;

    /**
     * 	If true then adds to this container will go into the rootPane's contentPane.
     * 	If false, adds get put directly into RACRootPaneContainer.
     */
    protected boolean rootPaneCheckingEnabled = false;

    /**
     * Creates a <code>RACRootPaneContainer</code>.
     */
    public RACRootPaneContainer()
    {
        // Root pane checking is still false here, so this layout goes on the panel itself. The
        // root pane does not exist yet, so forwarding would fail.
        setLayout(new BorderLayout());
        setRootPane(createRootPane());
        setRootPaneCheckingEnabled(true);
        // The root pane is created and added before checking is turned on, so it becomes a direct
        // child of the panel.
        SunToolkit.checkAndSetPolicy(this);
    }

    /**
     * Called by the constructor methods to create the default rootPane.
     *
     * @return a new {@link JRootPane}
     * @see JRootPane
     */
    protected JRootPane createRootPane()
    {
        JRootPane rp = new JRootPane();
        rp.setOpaque(true);
        return rp;
    }

    /**
     * The panel paints straight away without the background clear that AWT normally does first.
     */
    @Override
    public void update(Graphics g)
    {
        paint(g);
    }

    protected boolean isRootPaneCheckingEnabled()
    {
        return rootPaneCheckingEnabled;
    }

    /**
     * Enables/disables root pane checking for this container. <p>
     *
     * When enabled, calls to <code>add</code> and
     * <code>setLayout</code> are forwarded to the content pane.
     *
     * @param enabled whether or not to enable root pane checking for this
     *                container
     *
     * @see javax.swing.RootPaneContainer
     * @see #setRootPane
     */
    protected void setRootPaneCheckingEnabled(boolean enabled)
    {
        this.rootPaneCheckingEnabled = enabled;
    }

    /**
     * Adds to the content pane when root pane checking is enabled;
     * otherwise uses the default java.awt.Container behavior.
     */
    @Override
    protected void addImpl(final Component comp, final Object constraints, final int index)
    {
        if (isRootPaneCheckingEnabled())
        {
            // Constraints and index are passed on unchanged to the content pane's add.
            getContentPane().add(comp, constraints, index);
        }
        else
        {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public void remove(final Component comp)
    {
        // Only the root pane is removed from the panel itself. Every other component is removed
        // from the content pane, whatever the checking flag says.
        if (comp == rootPane)
        {
            super.remove(comp);
        }
        else
        {
            getContentPane().remove(comp);
        }
    }

    @Override
    public void setLayout(final LayoutManager manager)
    {
        // With checking enabled, the panel keeps its BorderLayout and the content pane gets the
        // new manager.
        if (isRootPaneCheckingEnabled())
        {
            getContentPane().setLayout(manager);
        }
        else
        {
            super.setLayout(manager);
        }
    }

    /**
     * The "rootPane" property.
     *
     * @see #setRootPane
     * @see RootPaneContainer#getRootPane
     */
    @Override
    public JRootPane getRootPane()
    {
        return rootPane;
    }

    /**
     * Sets the "rootPane" property.
     * This method is called by the constructor.
     *
     * @param root the rootPane object for this container
     *
     * @see RootPaneContainer#getRootPane
     * @see #createRootPane
     */
    protected void setRootPane(JRootPane root)
    {
        if (rootPane != null)
        {
            remove(rootPane);
        }

        rootPane = root;

        if (rootPane != null)
        {
            boolean checkingEnabled = isRootPaneCheckingEnabled();

            try
            {
                // Checking is turned off so that the root pane is added to the panel, not to its
                // own content pane. The finally block restores the previous flag even if add
                // throws.
                setRootPaneCheckingEnabled(false);
                add(rootPane, BorderLayout.CENTER);
            }
            finally
            {
                setRootPaneCheckingEnabled(checkingEnabled);
            }
        }
    }

    /**
     * Returns the contentPane object for this container.
     *
     * @see RootPaneContainer#getContentPane
     * @see JRootPane#getContentPane
     */
    @Override
    public Container getContentPane()
    {
        // This throws NullPointerException if setRootPane(null) was called.
        return getRootPane().getContentPane();
    }

    /**
     * The current RepaintManager must be a RACRepaintManager, or this cast throws
     * ClassCastException. The tm argument is not used.
     */
    @Override
    public void repaint(long tm, int x, int y, int width, int height)
    {
        ((RACRepaintManager) RepaintManager.currentManager(this)).addDirtyRegion(this, x, y, width, height);
    }

    /**
     * Sets the contentPane property.
     *
     * @param contentPane the contentPane object for this container
     *
     * @see RootPaneContainer#getContentPane
     * @exception IllegalComponentStateException (a runtime
     *      exception) if the content pane parameter is <code>null</code>
     * @see RootPaneContainer#setContentPane
     */
    @Override
    public void setContentPane(Container contentPane)
    {
        getRootPane().setContentPane(contentPane);
    }

    /**
     * Returns the layeredPane object for this container.
     *
     * @see RootPaneContainer#getLayeredPane
     */
    @Override
    public JLayeredPane getLayeredPane()
    {
        return getRootPane().getLayeredPane();
    }

    /**
     * Sets the layeredPane property.
     *
     * @param layeredPane the layeredPane object for this container
     *
     * @see RootPaneContainer#getLayeredPane
     */
    @Override
    public void setLayeredPane(JLayeredPane layeredPane)
    {
        getRootPane().setLayeredPane(layeredPane);
    }

    /**
     * Returns the glassPane object for this container.
     *
     * @see RootPaneContainer#getGlassPane
     */
    @Override
    public Component getGlassPane()
    {
        return getRootPane().getGlassPane();
    }

    /**
     * Sets the glassPane property.
     *
     * @param glassPane the glassPane object for this container
     *
     * @see RootPaneContainer#getGlassPane
     */
    @Override
    public void setGlassPane(Component glassPane)
    {
        getRootPane().setGlassPane(glassPane);
    }

    /**
      * Returns the graphics object for this container.
      *
      * @see JComponent#getGraphics
      */
     @Override
    public java.awt.Graphics getGraphics()
     {
         return super.getGraphics();
     }

     /**
      * Returns <code>true</code> so that invalidate() doesn't
      * kick RACRootPaneContainer out of the loop.
      *
      * @see Component#invalidate
      * @see Component#isValidateRoot
      */
     @Override
    public boolean isValidateRoot()
     {
         // revalidate calls from descendants stop at this panel.
         return true;
     }
}
