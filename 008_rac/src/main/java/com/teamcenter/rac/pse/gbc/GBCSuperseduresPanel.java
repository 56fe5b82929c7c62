/*
 * Shows the supersedures found for a BOM view revision in a single-selection list and passes
 * selection changes on to the application panel, which draws the links of the selected supersedure
 * or deletes them when nothing is selected. setRootSupersedures refills the list from the server
 * through the session, and getLoadedSupersedures hands out a copy of what is listed.
 */
package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCComponentSupercedureType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The supersedures of the compared structure (of a BOM view revision), listed under the change.
 * Selecting one draws its links between the cancelled and the added parts in the compare view;
 * clearing the selection removes them.
 */
public class GBCSuperseduresPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(GBCSuperseduresPanel.class);

    private final TCSession session;

    private final GBCApplicationPanel applicationPanel;

    private final DefaultListModel<TCComponentSupercedure> supersedures = new DefaultListModel<TCComponentSupercedure>();

    private final JList<TCComponentSupercedure> list = new JList<TCComponentSupercedure>(supersedures);

    public GBCSuperseduresPanel(TCSession session, GBCApplicationPanel applicationPanel)
    {
        super(new BorderLayout());
        this.session = session;
        this.applicationPanel = applicationPanel;
        setBorder(BorderFactory.createTitledBorder(Registry.getRegistry(GBCApplicationPanel.class).getString("supersedures.LABEL", "Supersedures")));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Skips the events fired while a selection is still being made, so the links are
                // drawn or deleted only once, for the final selection.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                TCComponentSupercedure selected = list.getSelectedValue();
                // The selection is empty after the user clears it and also when
                // setRootSupersedures clears the list, so the old links go away in both cases.
                if (selected == null)
                {
                    GBCSuperseduresPanel.this.applicationPanel.deleteSupLinks();
                }
                else
                {
                    GBCSuperseduresPanel.this.applicationPanel.createSupLink(selected);
                }
            }
        });
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(200, 90));
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * Lists the supersedures of the given BOM view revision; returns how many there are (0 for
     * none, or when they cannot be read).
     */
    public int setRootSupersedures(TCComponentBOMViewRevision bvr)
    {
        // Clearing the selection before emptying the model fires the listener with no selection,
        // which deletes the links of a supersedure selected before.
        list.clearSelection();
        supersedures.clear();
        if (bvr == null)
        {
            return 0;
        }
        try
        {
            // The type is looked up by its server name, and the cast relies on the session
            // returning a supersedure type for it.
            TCComponentSupercedureType type = (TCComponentSupercedureType) session.getTypeComponent("Supercedure");
            TCComponentSupercedure[] found = type.findAll(bvr);
            if (found != null)
            {
                for (TCComponentSupercedure supersedure : found)
                {
                    supersedures.addElement(supersedure);
                }
            }
        }
        catch (TCException e)
        {
            // Only the lookup and findAll can fail here, before anything is added, so the list
            // stays empty and the method returns 0.
            logger.error("Cannot read the supersedures of " + bvr, e);
        }
        return supersedures.size();
    }

    /** The supersedures listed. */
    public List<TCComponentSupercedure> getLoadedSupersedures()
    {
        // Copies the model element by element, so a caller changing the returned list does not
        // change what is shown.
        List<TCComponentSupercedure> loaded = new ArrayList<TCComponentSupercedure>();
        for (int i = 0; i < supersedures.size(); i++)
        {
            loaded.add(supersedures.get(i));
        }
        return loaded;
    }
}
