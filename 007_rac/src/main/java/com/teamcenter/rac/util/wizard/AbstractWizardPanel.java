/*
 * Shows one step panel at a time from stepPanels, which a subclass fills in loadPanels, above a
 * bar of Back, Next, Home, Finish and optional Close buttons. Construction calls loadPanels first,
 * then builds the buttons and shows the first step panel. Each navigation method works out a
 * target index and hands it to setPanel. setPanel swaps the shown panel, tells the old and new
 * panels of the change through setPanelDisplay, calls validateEntries on the new one and records
 * the index in step, the state all these methods share.
 */
package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>
 * This is to create a generic Wizard interface. It creates a panel with buttons
 * for Back, Next, Home and Finish. Clicking on the respective buttons loads the
 * associated panels. The user can proceed with the same by extending this
 * abstract class and implementing <code>loadPanels()</code>.
 */
public abstract class AbstractWizardPanel extends JPanel
{

    /**
     * Sets the layouts of the wizard and the buttons. The Close button is
     * shown only when <code>controlRequired</code> is true.
     */
    public AbstractWizardPanel(Boolean controlRequired)
    {
        initialPanel(controlRequired.booleanValue());
    }

    public AbstractWizardPanel()
    {
        initialPanel(false);
    }

    /**
     * Called from both constructors, so loadPanels runs while the superclass is still being built:
     * a subclass's own field initializers have not run yet, though stepPanels is already an empty
     * list because its initializer runs before any constructor body here.
     */
    protected void initialPanel(boolean controlRequired)
    {

        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        final Registry registry = Registry.getRegistry(AbstractWizardPanel.class);
        step = 0;
        // The buttons are created after this call, so every button field is still null inside
        // loadPanels.
        loadPanels();

        backButton = new JButton(registry.getString("back"), registry.getImageIcon("previous.ICON"));
        backButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                back();
            }
        });

        nextButton = new JButton(registry.getString("next"), registry.getImageIcon("next.ICON"));
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                next();
            }
        });

        finishButton = new JButton(registry.getString("finish"), registry.getImageIcon("finish.ICON"));
        finishButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                finish();
            }
        });

        homeButton = new JButton(registry.getString("home"), registry.getImageIcon("home.ICON"));
        homeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                home();
            }
        });

        closeButton = new JButton(registry.getString("close"), registry.getImageIcon("close.ICON"));
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                close();
            }
        });
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);

        JPanel navigationPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        navigationPanel.add("unbound", buttonPanel);
        // Close appears only when the constructor was given true; the no-argument constructor
        // leaves it out, though the button is still created and returned by getCloseButton.
        if (controlRequired)
            navigationPanel.add("right.nobind", closeButton);
        navigationPanel.add("right.nobind", homeButton);
        navigationPanel.add("right.nobind", finishButton);

        if (!stepPanels.isEmpty())
        {
            // The first panel is added directly rather than through setPanel, so its
            // validateEntries is not called until the wizard navigates back to it.
            AbstractWizardStepPanel stepPanel = (AbstractWizardStepPanel) stepPanels.get(0);
            add("unbound", stepPanel);
            stepPanel.setPanelDisplay(true);
            step = 0;

            validateContainer(this);

            // Runs later on the event thread, after the constructor has returned and the panel may
            // already sit inside a parent, so its ancestors get validated too.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    Utilities.validateAncestors(AbstractWizardPanel.this);
                }
            });
        }

        add("bottom", navigationPanel);
        add("bottom", new Separator());
    }

    /**
     * Walks the tree depth first: nested containers are handled before their parent, which is laid
     * out, validated and repainted last. Recursion stops at a JDialog, whose subtree is left
     * alone.
     */
    private void validateContainer(Container container)
    {

        if ((container == null) || (container instanceof JDialog))
        {
            return;
        }

        int count = container.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Component comp = container.getComponent(i);

            if (comp instanceof Container)
            {
                validateContainer((Container) comp);
            }
            else if (comp instanceof JComponent)
            {
                JComponent jcomp = (JComponent) comp;
                jcomp.revalidate();
                jcomp.repaint();
            }
        }

        container.doLayout();
        container.validate();
        container.repaint();
    }

    /**
     * Any sub class should overide this method and add the step panels to the
     * <code>ArrayList</code> stepPanels. There is no restriction on the number
     * of panels to be added and the references of the panels should be
     * stepPanels.get(index).
     */
    public abstract void loadPanels();

    /**
     * Swaps the shown step panel for the one at index value, which must lie between 0 and
     * stepPanels.size() - 1, or List.get throws IndexOutOfBoundsException. A step of -1 means no
     * panel is current, so nothing is removed. step is updated before validateEntries, so the new
     * panel can read it through its wizardPanel to enable or disable buttons.
     */
    public void setPanel(int value)
    {
        if (step != -1)
        {
            AbstractWizardStepPanel oldPanel = (AbstractWizardStepPanel) stepPanels.get(step);
            remove(oldPanel);
            validate();
            repaint();
            oldPanel.setPanelDisplay(false);
        }

        AbstractWizardStepPanel newPanel = (AbstractWizardStepPanel) stepPanels.get(value);
        add("unbound", newPanel);
        newPanel.setPanelDisplay(true);
        step = value;
        newPanel.validateEntries();
        validate();
        repaint();
    }

    public void home()
    {
        if (stepPanels.size() > 0)
        {
            setPanel(0);
        }
    }

    /**
     * Wraps around: with three panels, Next from step 2 gives 3, which equals the size, so the
     * wizard returns to step 0.
     */
    public void next()
    {
        int number = step + 1;
        if (number == stepPanels.size())
            number = 0;
        setPanel(number);
    }

    public void back()
    {
        // Back at the first step gives -1 and does nothing, so Back never wraps.
        int number = step - 1;
        if (number < 0)
            return;
        setPanel(number);
    }

    public void finish()
    {
        // Jumps to the last panel; with four panels this is setPanel(3). Even when already there,
        // the panel is removed and re-added, and validateEntries runs again.
        setPanel(stepPanels.size() - 1);
    }

    /**
     * Does nothing here; a subclass can override it to react to the Close button.
     */
    public void close()
    {

    }

    public JButton getBackButton()
    {
        return backButton;
    }

    public JButton getNextButton()
    {
        return nextButton;
    }

    public JButton getHomeButton()
    {
        return homeButton;
    }

    public JButton getFinishButton()
    {
        return finishButton;
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }

    /**
     * Returns the <code>JPanel</code> created at the specified index. The
     * default index starts 0.
     * 
     * @param format
     *            The index of the panel to be returned.
     * 
     */
    public final JPanel getPanel(short format)
    {
        // The short index is widened to int for List.get, and the element is returned as a plain
        // JPanel.
        return (JPanel) stepPanels.get(format);
    }

    /** Contains the references for the created panels. */
    protected final List stepPanels = new ArrayList();
    /** Contains the current step values in the wizard. */
    protected int step;
    protected JButton backButton;
    protected JButton nextButton;
    protected JButton finishButton;
    protected JButton homeButton;
    protected JButton closeButton;

}
