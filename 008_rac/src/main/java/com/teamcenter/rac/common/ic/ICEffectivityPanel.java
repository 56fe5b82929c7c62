package com.teamcenter.rac.common.ic;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.teamcenter.rac.effectivity.UnitDateRangePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.EndItemSelectComponent;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The effectivity of a new incremental change: an end item (chosen from the most recently used
 * end items or typed) and a unit or date range. A unit range needs an end item; a range may be
 * left empty, the change then has no effectivity. The panel can be filled from an existing
 * effectivity component.
 */
public class ICEffectivityPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final TCSession session;
    private final JDialog parentDialog;
    private final Registry registry;
    private final EndItemSelectComponent endItemComponent;
    private final JPanel rangeHolder;
    private UnitDateRangePanel rangePanel;

    /**
     * @param effectivity an effectivity component whose range and end item are shown, or null for
     *            an empty panel
     */
    public ICEffectivityPanel(TCSession session, JDialog parentDialog, TCComponent effectivity)
    {
        super(new BorderLayout(0, 6));
        this.session = session;
        this.parentDialog = parentDialog;
        this.registry = Registry.getRegistry(this);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JPanel endItemPanel = new JPanel(new HorizontalLayout(4));
        endItemPanel.add("left.nobind", new JLabel(registry.getString("endItem.LABEL", "End Item:")));
        endItemComponent = new EndItemSelectComponent(session);
        endItemPanel.add("unbound.bind", endItemComponent);
        add(endItemPanel, BorderLayout.NORTH);

        rangeHolder = new JPanel(new BorderLayout());
        add(rangeHolder, BorderLayout.CENTER);
        buildRangePanel(effectivity);
    }

    private void buildRangePanel(TCComponent effectivity)
    {
        rangeHolder.removeAll();
        try
        {
            rangePanel = new UnitDateRangePanel(parentDialog, session.getTextService());
            if (effectivity != null)
            {
                rangePanel.populateFromEffectivityComponent(effectivity);
                TCComponent endItem = effectivity.getReferenceProperty("end_item");
                if (endItem != null)
                    endItemComponent.setEndItem(endItem);
            }
            rangeHolder.add(rangePanel, BorderLayout.CENTER);
        }
        catch (TCException e)
        {
            rangePanel = null;
            MessageBox.post(parentDialog, e);
        }
        rangeHolder.revalidate();
        rangeHolder.repaint();
    }

    /** The unit or date range the user entered (null if the range panel could not be built). */
    public UnitDateRangePanel getRangePanel()
    {
        return rangePanel;
    }

    public EndItemSelectComponent getEndItemComponent()
    {
        return endItemComponent;
    }

    /** The chosen end item (the item of a chosen revision), or null. */
    public TCComponentItem getSelectedEndItem()
    {
        TCComponent component = endItemComponent.getComponent();
        if (component instanceof TCComponentItem)
            return (TCComponentItem) component;
        if (component instanceof TCComponentItemRevision)
        {
            try
            {
                return ((TCComponentItemRevision) component).getItem();
            }
            catch (TCException e)
            {
                MessageBox.post(parentDialog, e);
            }
        }
        return null;
    }

    /** Puts the end item at the top of the most recently used end items. */
    public void addEndItemToMRUList(TCComponentItem endItem)
    {
        endItemComponent.addItemToMRUList(endItem);
    }

    /** Clears the end item and the range. */
    public void resetData()
    {
        endItemComponent.resetData();
        buildRangePanel(null);
    }

    /**
     * Checks the input before the change is created: a typed end item must have been found, a
     * unit range needs an end item and the range must be readable. Tells the user what is wrong
     * and returns false; true when the input can be used (also when nothing was entered).
     */
    public boolean validateData()
    {
        String typed = endItemComponent.getText();
        if (typed != null && typed.trim().length() > 0 && endItemComponent.getComponent() == null)
        {
            MessageBox.post(parentDialog, registry.getString("endItemNotFound.MESSAGE",
                    "The end item could not be found:") + " " + typed.trim(),
                    registry.getString("effectivity.TITLE", "Effectivity"), MessageBox.ERROR);
            return false;
        }
        if (rangePanel == null)
            return true;
        try
        {
            boolean hasRange = rangePanel.dataHasBeenInputted();
            if (hasRange && rangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.UNIT
                    && getSelectedEndItem() == null)
            {
                MessageBox.post(parentDialog, registry.getString("endItemRequired.MESSAGE",
                        "A unit effectivity needs an end item."),
                        registry.getString("effectivity.TITLE", "Effectivity"), MessageBox.ERROR);
                return false;
            }
            if (hasRange && rangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.DATE)
                rangePanel.getDates();
            return true;
        }
        catch (TCException e)
        {
            MessageBox.post(parentDialog, e);
            return false;
        }
    }

    /** Whether the user entered a range. */
    public boolean hasEffectivity()
    {
        try
        {
            return rangePanel != null && rangePanel.dataHasBeenInputted();
        }
        catch (TCException e)
        {
            return false;
        }
    }
}
