/*
 * Shows effectivities in a table with Create, Edit, Copy, Delete, OK and Close buttons, leaving
 * the data source and the actions to subclasses. Button clicks and a double-click on a row go
 * through run, which maps an action code to the subclass's abstract action with the current
 * selection and posts any TCException in a message box. effectivityUpdated and updateEffectivity
 * ask the subclass for a fresh table model and install it through show, which also keeps m_model
 * so selected rows can be turned back into effectivities. A selection listener enables Edit, Copy
 * and OK only for exactly one selected row and Delete for one or more.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A table of effectivities with the buttons to create, edit, copy and delete them, to take the
 * selected one and to close. Subclasses say where the effectivities come from and what the buttons
 * do; after a change they call effectivityUpdated, which reads the effectivities again.
 */
public abstract class EffectivitySummaryPanel extends JPanel implements EffectivityUpdateListener
{
    private static final long serialVersionUID = 1L;

    protected final TCSession m_session;
    protected final JTable m_effTable = new JTable();
    /**
     * Null until show installs the first model; before that the table holds an empty default
     * model, so there are no rows to select.
     */
    private EffectivityTableModel m_model;
    private final JButton createButton;
    private final JButton editButton;
    private final JButton copyButton;
    private final JButton deleteButton;
    private final JButton applyButton;

    public EffectivitySummaryPanel(TCSession session)
    {
        super(new BorderLayout(5, 5));
        m_session = session;
        Registry registry = Registry.getRegistry(EffectivitySummaryPanel.class);
        createButton = new JButton(registry.getString("createEffectivity", "Create"));
        editButton = new JButton(registry.getString("editEffectivity", "Edit"));
        copyButton = new JButton(registry.getString("copyEffectivity", "Copy"));
        deleteButton = new JButton(registry.getString("deleteEffectivity", "Delete"));
        applyButton = new JButton(registry.getString("ok", "OK"));
        JButton closeButton = new JButton(registry.getString("close", "Close"));
        // Multiple selection lets Delete take several rows at once; actions that take one
        // effectivity use the first selected row.
        m_effTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Every selection change re-evaluates which buttons are enabled.
        m_effTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        });
        m_effTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A double-click takes the same path as the Edit button, but only when a row is
                // selected.
                if (e.getClickCount() == 2 && getSelectedEffectivity() != null)
                    run(ACTION_EDIT);
            }
        });
        createButton.addActionListener(action(ACTION_CREATE));
        editButton.addActionListener(action(ACTION_EDIT));
        copyButton.addActionListener(action(ACTION_COPY));
        deleteButton.addActionListener(action(ACTION_DELETE));
        applyButton.addActionListener(action(ACTION_APPLY));
        // Close does not go through run because closeAction declares no TCException; Close is
        // never disabled.
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeAction();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(createButton);
        buttons.add(editButton);
        buttons.add(copyButton);
        buttons.add(deleteButton);
        buttons.add(applyButton);
        buttons.add(closeButton);
        add(new JScrollPane(m_effTable), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Nothing is selected yet, so Edit, Copy, Delete and OK start disabled.
        updateButtons();
    }

    /** For the effectivities of several selected objects. */
    public EffectivitySummaryPanel(TCComponent[] components, TCSession session)
    {
        this(session);
    }

    /**
     * Action codes carried from the listeners to run; ACTION_APPLY is handled by run's default
     * branch.
     */
    private static final int ACTION_CREATE = 0;
    private static final int ACTION_EDIT = 1;
    private static final int ACTION_COPY = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_APPLY = 4;

    /**
     * Each button gets its own listener holding its code, so every button action shares run's
     * error handling.
     */
    private ActionListener action(final int which)
    {
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                run(which);
            }
        };
    }

    private void run(int which)
    {
        try
        {
            // Edit, Copy and OK pass the first selected row's effectivity, which is null if none
            // is selected; Delete passes every selected one in view order.
            switch (which)
            {
                case ACTION_CREATE:
                    createAction();
                    break;
                case ACTION_EDIT:
                    editAction(getSelectedEffectivity());
                    break;
                case ACTION_COPY:
                    copyAction(getSelectedEffectivity());
                    break;
                case ACTION_DELETE:
                    deleteAction(getSelectedEffectivities());
                    break;
                default:
                    applyAction(getSelectedEffectivity());
            }
        }
        catch (TCException e)
        {
            // A failing action is shown to the user instead of escaping into the Swing event
            // thread.
            MessageBox.post(e);
        }
    }

    /**
     * Example: with two rows selected, Delete is enabled while Edit, Copy and OK are disabled;
     * with none, all four are disabled.
     */
    private void updateButtons()
    {
        int selected = m_effTable.getSelectedRowCount();
        editButton.setEnabled(selected == 1);
        copyButton.setEnabled(selected == 1);
        deleteButton.setEnabled(selected > 0);
        applyButton.setEnabled(selected == 1);
    }

    /** Reads the effectivities again and shows them. */
    public void effectivityUpdated()
    {
        try
        {
            // The no-argument factory lets the subclass reread from the objects it already holds.
            show(createEffectivityTableModel());
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /** Shows the effectivities of the objects. */
    public void updateEffectivity(TCComponent[] components)
    {
        try
        {
            show(createEffectivityTableModel(components));
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    private void show(EffectivityTableModel model)
    {
        // A null model from the subclass leaves the current table and m_model unchanged.
        if (model == null)
            return;
        // m_model is kept in step with the table's model so getEffectivity reads the same rows the
        // table shows.
        m_model = model;
        m_effTable.setModel(model);
        // A null size keeps the viewport size the table already has.
        Dimension size = getPreferredTableSize();
        if (size != null)
            m_effTable.setPreferredScrollableViewportSize(size);
        // Runs after setModel because setModel rebuilds the table's columns, which would discard
        // column widths set earlier.
        postRefreshAction();
        // The buttons are brought in line with whatever selection remains after the model change.
        updateButtons();
    }

    /** The effectivity of the selected row (the first when several are selected), or null. */
    public Effectivity getSelectedEffectivity()
    {
        int row = m_effTable.getSelectedRow();
        // The view row is converted to a model row so the lookup stays correct when the table is
        // sorted or filtered; a negative row means no selection and gives null.
        return row < 0 || m_model == null ? null : m_model.getEffectivity(m_effTable.convertRowIndexToModel(row));
    }

    public Effectivity[] getSelectedEffectivities()
    {
        // Gives an empty array when nothing is selected; selected rows imply a model was
        // installed, so m_model is set whenever this loop runs.
        int[] rows = m_effTable.getSelectedRows();
        Effectivity[] effs = new Effectivity[rows.length];
        for (int i = 0; i < rows.length; i++)
            effs[i] = m_model.getEffectivity(m_effTable.convertRowIndexToModel(rows[i]));
        return effs;
    }

    protected abstract EffectivityTableModel createEffectivityTableModel() throws TCException;

    protected abstract EffectivityTableModel createEffectivityTableModel(TCComponent[] components) throws TCException;

    protected abstract void createAction() throws TCException;

    protected abstract void editAction(Effectivity eff) throws TCException;

    protected abstract void copyAction(Effectivity eff) throws TCException;

    protected abstract void deleteAction(Effectivity[] effs) throws TCException;

    protected abstract void applyAction(Effectivity selectedEff);

    protected abstract void closeAction();

    /**
     * Returning null keeps the table's current viewport size.
     */
    protected abstract Dimension getPreferredTableSize();

    /** Adjusts the table (column widths) after it shows new effectivities. */
    protected abstract void postRefreshAction();

    /** The message for an action that takes one effectivity when several are selected. */
    protected String getTooManySelectedErrorMessage()
    {
        // The text comes from this panel's registry, with the given English text as the default.
        return Registry.getRegistry(EffectivitySummaryPanel.class).getString("tooManySelected.MSG", "Select only one effectivity.");
    }

    /** The message for an action that needs an effectivity when none is selected. */
    protected String getNoneSelectedErrorMessage()
    {
        return Registry.getRegistry(EffectivitySummaryPanel.class).getString("noneSelected.MSG", "Select an effectivity.");
    }
}
