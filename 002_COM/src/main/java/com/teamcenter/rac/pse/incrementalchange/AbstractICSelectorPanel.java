package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.properties.PropertiesCommand;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * The selector of the active incremental change, as shown in the tool bar of the structure
 * applications: a label naming the field ("Change ID"), a label showing the active change revision,
 * a button that makes the selected Item or ItemRevision of the application the active change (and,
 * pressed again, clears it) and a button that shows the properties of the active change.
 * <p>
 * Subclasses (common.ic.EffectivityChangeControl) hold the model of the active change; this panel
 * reads and writes it only through {@link #getActiveChangeComponent()} and
 * {@link #setActiveChangeComponent(TCComponent)}, and shows it again through
 * {@link #showActiveChange(TCComponent)}. The registry is set by the subclass; until then the
 * registry of this panel's class chain is used, with plain English texts as fallbacks.
 */
public abstract class AbstractICSelectorPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected Registry reg;

    protected final AbstractAIFUIApplication application;

    /** Names the field; subclasses set its text and tool tip. */
    protected JLabel changeIDLabel;

    /** Shows the active change revision (icon and name), or the no-change text. */
    protected ICRevisionLabel icRevLabel;

    /** Makes the application's selected Item/ItemRevision the active change; selected while a change is active. */
    protected JToggleButton newChangeButton;

    /** Shows the properties of the active change. */
    protected JToggleButton infoChangeButton;

    public AbstractICSelectorPanel(AbstractAIFUIApplication app)
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        application = app;
        reg = lookupRegistry();
        buildPanel();
    }

    private Registry lookupRegistry()
    {
        try
        {
            return Registry.getRegistry(this);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** A registry text, or the fallback when there is no registry or no such key. */
    protected String text(String key, String fallback)
    {
        if (reg == null)
            return fallback;
        String s = reg.getString(key, null);
        return s == null ? fallback : s;
    }

    private void buildPanel()
    {
        changeIDLabel = new JLabel(text("ChangeID", "Change ID:"));
        icRevLabel = new ICRevisionLabel();
        icRevLabel.setBorder(BorderFactory.createEtchedBorder());

        newChangeButton = new JToggleButton(text("newChange.LABEL", "Set Change"));
        newChangeButton.setToolTipText(text("newChange.TOOLTIP",
                "Makes the selected change revision the active incremental change; press again to clear it"));
        newChangeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                newChangePressed();
            }
        });

        infoChangeButton = new JToggleButton(text("infoChange.LABEL", "Change Info"));
        infoChangeButton.setToolTipText(text("infoChange.TOOLTIP", "Shows the properties of the active incremental change"));
        infoChangeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                infoChangePressed();
            }
        });

        add(changeIDLabel);
        add(icRevLabel);
        add(newChangeButton);
        add(infoChangeButton);
        setEnabled(false);
    }

    /**
     * With no active change, the application's selected Item or ItemRevision becomes the active
     * change; with an active change, the change is cleared. The button's selected state follows the
     * outcome.
     */
    protected void newChangePressed()
    {
        TCComponent active = getActiveChangeComponent();
        if (active != null)
        {
            setActiveChangeComponent(null);
        }
        else
        {
            TCComponent candidate = getSelectedChangeCandidate();
            if (candidate == null)
            {
                MessageBox.post(SwingUtilities.getWindowAncestor(this),
                        text("selectChange.MESSAGE", "Select a change Item or ItemRevision first."),
                        text("selectChange.TITLE", "Incremental Change"), MessageBox.INFORMATION);
            }
            else
            {
                setActiveChangeComponent(candidate);
            }
        }
        showActiveChange(getActiveChangeComponent());
    }

    /** The selected component of the application if it can be a change: an Item or an ItemRevision. */
    protected TCComponent getSelectedChangeCandidate()
    {
        if (application == null)
            return null;
        InterfaceAIFComponent target = application.getTargetComponent();
        if (target instanceof TCComponentItemRevision || target instanceof TCComponentItem)
            return (TCComponent) target;
        return null;
    }

    /** Opens the properties of the active change; without one, tells the user so. */
    protected void infoChangePressed()
    {
        infoChangeButton.setSelected(false);
        TCComponent active = getActiveChangeComponent();
        Window owner = SwingUtilities.getWindowAncestor(this);
        if (active == null)
        {
            MessageBox.post(owner, text("NoChangeText", "No active change"),
                    text("selectChange.TITLE", "Incremental Change"), MessageBox.INFORMATION);
            return;
        }
        new PropertiesCommand(new TCComponent[] { active }, owner).executeModeless();
    }

    /** Shows the given change in the revision label and sets the buttons' selected states from it. */
    public void showActiveChange(TCComponent activeChange)
    {
        icRevLabel.setComponent(activeChange);
        newChangeButton.setSelected(activeChange != null);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (newChangeButton != null)
            newChangeButton.setEnabled(enabled);
        if (infoChangeButton != null)
            infoChangeButton.setEnabled(enabled);
        if (icRevLabel != null)
            icRevLabel.setEnabled(enabled);
    }

    public abstract TCComponent getActiveChangeComponent();

    public abstract void setActiveChangeComponent(TCComponent activeChange);

    /**
     * A label showing one component: its type icon and its name, or the no-change text when there
     * is none.
     */
    protected class ICRevisionLabel extends JLabel
    {
        private static final long serialVersionUID = 1L;

        private TCComponent component;

        public ICRevisionLabel()
        {
            setComponent(null);
        }

        public void setComponent(TCComponent comp)
        {
            component = comp;
            if (comp == null)
            {
                setIcon(null);
                setText(text("NoChangeText", "No active change"));
                setToolTipText(null);
            }
            else
            {
                setIcon(TCTypeRenderer.getIcon(comp));
                setText(comp.toString());
                setToolTipText(comp.toString());
            }
        }

        public TCComponent getComponent()
        {
            return component;
        }
    }
}
