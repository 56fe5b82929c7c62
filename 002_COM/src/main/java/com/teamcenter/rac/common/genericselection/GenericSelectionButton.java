/*
 * Puts an AbstractGenericSelectionPanel into a popup button and registers the button as the
 * panel's listener. Double-clicking a result then opens that component in the application, if one
 * was given, and closes the popup. Listener registration and table column settings go straight to
 * the panel. When tear-off is allowed, the popup becomes a separate dialog right after it is shown
 * and can be kept on top.
 */
package com.teamcenter.rac.common.genericselection;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class GenericSelectionButton extends AbstractPopupButton implements SelectComponentListener
{
    private AbstractAIFUIApplication app;
    private AbstractGenericSelectionPanel selectionPanel;

    /**
     * Every constructor rejects null arguments and calls initialize. Only the application
     * constructors keep the application, and none keeps the session. Constructors without a panel
     * leave it to setSelectionPanel.
     */
    public GenericSelectionButton(AbstractAIFUIApplication abstractaifuiapplication, AbstractGenericSelectionPanel abstractgenericselectionpanel)
    {
        if(abstractaifuiapplication == null || abstractgenericselectionpanel == null)
            throw new IllegalArgumentException("ERROR: GenericSelectionButton() Does Not Accept Null Arguments");
        app = abstractaifuiapplication;
        selectionPanel = abstractgenericselectionpanel;
        initialize();
    }

    public GenericSelectionButton(AbstractAIFUIApplication abstractaifuiapplication)
    {
        if(abstractaifuiapplication == null)
        {
            throw new IllegalArgumentException("ERROR: GenericSelectionButton() Does Not Accept Null Arguments");
        } else
        {
            app = abstractaifuiapplication;
            initialize();
            return;
        }
    }

    public GenericSelectionButton(TCSession tcsession, AbstractGenericSelectionPanel abstractgenericselectionpanel)
    {
        if(tcsession == null || abstractgenericselectionpanel == null)
        {
            throw new IllegalArgumentException("ERROR: GenericSelectionButton() Does Not Accept Null Arguments");
        } else
        {
            selectionPanel = abstractgenericselectionpanel;
            initialize();
            return;
        }
    }

    public GenericSelectionButton(TCSession tcsession)
    {
        if(tcsession == null)
        {
            throw new IllegalArgumentException("ERROR: GenericSelectionButton() Does Not Accept Null Arguments");
        } else
        {
            initialize();
            return;
        }
    }

    /**
     * Only the panel present during initialize gets this button as a listener; a panel set here is
     * not registered with it.
     */
    public void setSelectionPanel(AbstractGenericSelectionPanel abstractgenericselectionpanel)
    {
        selectionPanel = abstractgenericselectionpanel;
    }

    /**
     * Needs a panel to be set, since the call is passed straight to it.
     */
    public synchronized void addSelectComponentListener(SelectComponentListener selectcomponentlistener)
    {
        selectionPanel.addSelectComponentListener(selectcomponentlistener);
    }

    public synchronized void removeSelectComponentListener(SelectComponentListener selectcomponentlistener)
    {
        selectionPanel.removeSelectComponentListener(selectcomponentlistener);
    }

    public void postUp()
    {
        super.postUp();
        tearoffIfAllowed();
    }

    /**
     * With tear-off allowed, the popup becomes a dialog of its own as soon as it comes up, so it
     * stays open while the user works elsewhere.
     */
    public void allowTearoff(boolean doTearoff)
    {
        m_doTearoff = doTearoff;
    }

    /**
     * Keeps the torn-off dialog above the other windows.
     */
    public void forceTearoffToTop()
    {
        m_tearoffOnTop = true;
    }

    @Override
    public JDialog constructTearoffDialog()
    {
        // The dialog from the superclass is changed only when forceTearoffToTop was called.
        JDialog tearoffDialog = super.constructTearoffDialog();
        if (m_tearoffOnTop)
        {
            tearoffDialog.setAlwaysOnTop(true);
        }
        return tearoffDialog;
    }

    /** Tears the popup off after it came up, when tear-off is allowed. */
    private void tearoffIfAllowed()
    {
        if (m_doTearoff)
        {
            // Runs later on the event queue so the popup has finished coming up; the visibility
            // check skips tear-off if the popup was closed in the meantime.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (getPopupWindow() != null && getPopupWindow().isVisible())
                    {
                        tearoff();
                    }
                }
            });
        }
    }


    public void initPopupWindow()
    {
        // Uses this button's registry, which initialize sets, so initialize must have run before
        // the popup is built.
        getPanel().add("Center", selectionPanel);
        setPopupTitle(registry.getString("genericSelectionButton.TITLE"));
    }

    public void setTableColumn(String as[], String s)
    {
        selectionPanel.setTableColumn(as, s);
    }

    public void setTableColumnWidths(String as[])
    {
        selectionPanel.setTableColumnWidths(as);
    }

    public AbstractGenericSelectionPanel getSelectionPanel()
    {
        return selectionPanel;
    }

    public void processSelectComponent(SelectComponentEvent selectcomponentevent)
    {
        // The cast requires the event's component to be a TCComponent; with no application the
        // component is not opened, but the popup still closes.
        TCComponent selectedComponent = (TCComponent)selectcomponentevent.getComponent();
        if(selectedComponent != null)
        {
            if(app != null)
                app.open(selectedComponent);
            postDown();
        }
    }

    private void initialize()
    {
        // The button reads its icon, tip and title from its own registry, separate from the
        // panel's.
        registry = Registry.getRegistry(this);
        setIcon(registry.getImageIcon("genericSelectionButton.ICON"));
        setToolTipText(registry.getString("genericSelectionButton.TIP"));
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
        setSuggestedVerticalAlignment(1);
        // the single-argument constructors build the button without a panel
        if(selectionPanel != null)
            selectionPanel.addSelectComponentListener(this);
    }

    private Registry registry;

    /**
     * Both flags start false, so tear-off stays off until allowTearoff(true) is called.
     */
    private boolean m_doTearoff;

    private boolean m_tearoffOnTop;
}
