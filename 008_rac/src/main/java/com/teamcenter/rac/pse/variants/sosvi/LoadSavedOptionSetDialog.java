/*
 * A modal dialog over the option set dialog that lists the module's saved option sets in their
 * light-weight form and applies the chosen one to that dialog's selected option set. Selecting an
 * entry shows its description, enables Load, and reads the full saved configuration to decide
 * whether Overlay is possible. Load, a double click, or Overlay reads the full configuration
 * again, replaces or overlays the values, marks the set modified, refreshes the table and closes.
 * A server error is shown and the dialog stays open.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Loads a saved option set of the module into the option set dialog: Load replaces the current
 * values with the saved ones; Overlay sets the saved values over the current ones (when the saved
 * set does not cover all set options).
 */
public class LoadSavedOptionSetDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Labels come from this class's registry, with the English text as fallback.
     */
    private final Registry reg = Registry.getRegistry(LoadSavedOptionSetDialog.class);

    private final SelectedOptionSetDialog sosDialog;

    private final JList<SavedConfiguration> list;

    private final JButton loadButton;

    private final JButton overlayButton;

    /**
     * A single space keeps the label's height while nothing is selected.
     */
    private final JLabel descriptionLabel = new JLabel(" ");

    public LoadSavedOptionSetDialog(SelectedOptionSetDialog sosDialog) throws TCException
    {
        // Modal: the option set dialog takes no input until this one closes.
        super(sosDialog, true);
        this.sosDialog = sosDialog;
        setTitle(reg.getString("loadSos.TITLE", "Load Saved Option Set"));
        // Only the light-weight entries are read here; the full configuration is fetched per
        // selection and again on load.
        SavedConfiguration[] saved = sosDialog.getSOS().getLightWtSavedConfigurationsInModule();
        list = new JList<SavedConfiguration>(saved);
        // Single selection, since each action works on one saved set.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignores the intermediate events of a drag so the full configuration is not
                // fetched for each of them.
                if (!e.getValueIsAdjusting())
                {
                    selectionChanged();
                }
            }
        });
        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A double click on an entry acts like Load, never Overlay.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null)
                {
                    load(false);
                }
            }
        });

        getContentPane().setLayout(new BorderLayout(5, 5));
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(new JLabel(reg.getString("loadSos.list", "Saved option sets of the module:")), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(300, 200));
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(scroll, BorderLayout.CENTER);
        center.add(descriptionLabel, BorderLayout.SOUTH);
        getContentPane().add(center, BorderLayout.CENTER);

        loadButton = new JButton(reg.getString("loadSos.Load", "Load"));
        loadButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                load(false);
            }
        });
        overlayButton = new JButton(reg.getString("loadSos.Overlay", "Overlay"));
        overlayButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                load(true);
            }
        });
        JButton cancelButton = new JButton(reg.getString("loadSos.Cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(loadButton);
        buttons.add(overlayButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sets the initial button states: with nothing selected, both Load and Overlay start
        // disabled.
        selectionChanged();
    }

    private void selectionChanged()
    {
        SavedConfiguration selected = list.getSelectedValue();
        loadButton.setEnabled(selected != null);
        boolean overlay = false;
        if (selected != null)
        {
            descriptionLabel.setText(selected.getDescription());
            try
            {
                // Overlay needs the full configuration; the light-weight entry only names the
                // component to fetch.
                overlay = sosDialog.getSOS().isOverlayPossible(sosDialog.getSOS().getSavedConfigurationInModule(selected.getComponent()));
            }
            catch (TCException e)
            {
                // A failed lookup only disables Overlay; Load stays available.
                overlay = false;
            }
        }
        else
        {
            descriptionLabel.setText(" ");
        }
        overlayButton.setEnabled(overlay);
    }

    private void load(boolean overlay)
    {
        SavedConfiguration selected = list.getSelectedValue();
        if (selected == null)
        {
            // Guards against a call with no selection.
            return;
        }
        try
        {
            SelectedOptionSet sos = sosDialog.getSOS();
            // Fetched again rather than kept from selectionChanged, so the values applied are read
            // at load time.
            SavedConfiguration full = sos.getSavedConfigurationInModule(selected.getComponent());
            if (overlay)
            {
                sos.overlayWithSavedValues(full);
            }
            else
            {
                sos.clearAndApplySavedValues(full);
            }
            // Marked modified and redrawn before the dialog closes, so the option set dialog shows
            // the loaded values at once.
            sos.setModified(true);
            sosDialog.refreshTable();
            disposeDialog();
        }
        catch (TCException e)
        {
            // On failure the dialog stays open for another try.
            MessageBox.post(this, e);
        }
    }
}
