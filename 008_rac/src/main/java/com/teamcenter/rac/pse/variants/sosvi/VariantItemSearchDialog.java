/*
 * Lets the user find a variant item for a generic BOM line: a VariantItemRequirement built from
 * this dialog is edited in the table panel, and Search fills the result list from
 * findSuitableVariantItems. Selecting a result loads that item's values into the requirement so
 * the table's third column can show them. Use replaces the line by the chosen item; New writes the
 * required values into the option set and opens the new item dialog; Auto sets the auto flag and
 * runs the auto-create dialog. After each search the Search button stays disabled until
 * enableSearch is called, and refreshButtons recomputes the other buttons from the selection,
 * isVi() and the result count.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Searches the variant items of a generic line: the user states the required value of each
 * public option (initialised from the option set dialog's values), searches, looks at the values
 * of a found variant item, and uses it in place of the generic line - or creates a new variant
 * item (one at a time, or automatically for the structure below) when none fits.
 */
public class VariantItemSearchDialog extends DialogForBOMLine
{
    private static final long serialVersionUID = 1L;

    private final Registry reg = Registry.getRegistry(VariantItemSearchDialog.class);

    /**
     * Supplies the frame, application and BOM line passed to the superclass constructor.
     */
    private final SelectedOptionSetDialog sosDialog;

    /**
     * Replaced on each new BOM line; the table panel must be handed the new instance, as
     * refreshForNewBOMLine does.
     */
    private VariantItemRequirement requirement;

    private VariantItemRequirementTablePanel tablePanel;

    private final DefaultListModel<TCComponentItem> resultModel = new DefaultListModel<TCComponentItem>();

    private JList<TCComponentItem> resultList;

    private JLabel resultLabel;

    private JButton searchButton;

    private JButton useButton;

    private JButton newViButton;

    private JButton autoCreateButton;

    /** True while the automatic creation of variant items runs from this dialog. */
    private boolean autoVIOn;

    public VariantItemSearchDialog(SelectedOptionSetDialog sosDialog) throws TCException
    {
        super(sosDialog.getFrame(), sosDialog, sosDialog.getApplication(), sosDialog.getBOMLine(), true);
        this.sosDialog = sosDialog;
        // Built before buildDialog because the table panel is constructed around this instance.
        requirement = new VariantItemRequirement(this);
        buildDialog();
    }

    private void buildDialog()
    {
        setTitle(reg.getString("viSearch.TITLE", "Variant Item Search") + " - " + getBOMLine());
        getContentPane().setLayout(new BorderLayout(5, 5));
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        tablePanel = new VariantItemRequirementTablePanel(reg.getString("viSearch.requirements", "Required option values:"),
                requirement, true);

        resultList = new JList<TCComponentItem>(resultModel);
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate events while the selection is still changing are skipped, so the
                // variant item is loaded once per settled selection.
                if (!e.getValueIsAdjusting())
                {
                    showSelectedVariantItem();
                }
            }
        });
        JPanel resultPanel = new JPanel(new BorderLayout(5, 5));
        resultLabel = new JLabel(reg.getString("viSearch.results", "Variant items found:"));
        resultPanel.add(resultLabel, BorderLayout.NORTH);
        JScrollPane resultScroll = new JScrollPane(resultList);
        resultScroll.setPreferredSize(new Dimension(250, 200));
        resultPanel.add(resultScroll, BorderLayout.CENTER);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, resultPanel);
        // The table panel gets 60% of any extra width, the result list the rest.
        split.setResizeWeight(0.6);
        getContentPane().add(split, BorderLayout.CENTER);

        searchButton = new JButton(reg.getString("viSearch.Search", "Search"));
        searchButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                search();
            }
        });
        useButton = new JButton(reg.getString("viSearch.Use", "Use Variant Item"));
        useButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                useSelectedVariantItem();
            }
        });
        newViButton = new JButton(reg.getString("viSearch.NewVI", "New Variant Item..."));
        newViButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                createNewVariantItem();
            }
        });
        autoCreateButton = new JButton(reg.getString("viSearch.AutoVI", "Auto Create Variant Items..."));
        autoCreateButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Set before the auto-create dialog runs, so code checking isAutoVIOn during that
                // run sees true.
                setAutoVIOn(true);
                new AutoCreateVIsDialog(VariantItemSearchDialog.this).run();
            }
        });
        JButton closeButton = new JButton(reg.getString("viSearch.Close", "Close"));
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        // One row with as many equal-width columns as buttons; the FlowLayout around it keeps the
        // row at its preferred size and centred.
        JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));
        buttons.add(searchButton);
        buttons.add(useButton);
        buttons.add(newViButton);
        buttons.add(autoCreateButton);
        buttons.add(closeButton);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.CENTER));
        south.add(buttons);
        getContentPane().add(south, BorderLayout.SOUTH);
        // Called last because it reads the result list and all four buttons, which must exist by
        // then.
        refreshButtons();
    }

    /** The requirements the dialog edits. */
    public VariantItemRequirement getVIRequirement()
    {
        return requirement;
    }

    /** The option set dialog the search was started from. */
    public SelectedOptionSetDialog getSelectedOptionSetDialog()
    {
        return sosDialog;
    }

    public boolean isAutoVIOn()
    {
        return autoVIOn;
    }

    public void setAutoVIOn(boolean on)
    {
        autoVIOn = on;
    }

    /** The requirements changed: a search can be run again. */
    public void enableSearch()
    {
        searchButton.setEnabled(true);
    }

    /** Runs the search as if the user pressed Search. */
    public void clickSearch()
    {
        // Goes through the button's listener; with the default button model a disabled button
        // ignores doClick, so call enableSearch first to force a new search.
        searchButton.doClick();
    }

    /** Shows the requirements again. */
    public void refreshTable()
    {
        tablePanel.refresh();
    }

    /** Enables the buttons that apply to the requirements and the selection. */
    public void refreshButtons()
    {
        // Use needs a selection; New also needs an empty result list and a requirement able to
        // create an item, so two found items keep New disabled; Auto depends only on isVi().
        boolean selected = resultList.getSelectedValue() != null;
        useButton.setEnabled(selected && !isVi());
        boolean creatable = !isVi() && requirement.canBeUsedToCreateNewVariantItem() && resultModel.isEmpty();
        newViButton.setEnabled(creatable);
        autoCreateButton.setEnabled(!isVi());
    }

    private void search()
    {
        // Clearing the list also clears its selection, which fires showSelectedVariantItem with a
        // null selection.
        resultModel.clear();
        // Drops the values of a previously loaded item so the third column does not show them
        // against new results.
        requirement.clearVariantItemValues();
        try
        {
            for (TCComponentItem item : requirement.findSuitableVariantItems())
            {
                resultModel.addElement(item);
            }
        }
        catch (TCException e)
        {
            // On failure the list keeps any items added before the exception, and the label below
            // counts them.
            MessageBox.post(this, e);
        }
        resultLabel.setText(reg.getString("viSearch.results", "Variant items found:") + " " + resultModel.size());
        // Stays disabled until the requirements change and enableSearch is called.
        searchButton.setEnabled(false);
        tablePanel.refresh();
        refreshButtons();
    }

    private void showSelectedVariantItem()
    {
        try
        {
            // Also runs when the selection is cleared, in which case null is passed.
            requirement.loadVariantItem(resultList.getSelectedValue());
        }
        catch (TCException e)
        {
            MessageBox.post(this, e);
        }
        tablePanel.refresh();
        refreshButtons();
    }

    /** Replaces the generic line's item by the selected variant item (its latest revision). */
    private void useSelectedVariantItem()
    {
        TCComponentItem item = resultList.getSelectedValue();
        TCComponentBOMLine line = getBOMLine();
        if (item == null || line == null)
        {
            return;
        }
        try
        {
            line.replace(item, item.getLatestItemRevision(), null);
            // The dialog closes only after replace and the window's change event succeed; a
            // TCException leaves it open with a message.
            line.window().fireComponentChangeEvent();
            disposeDialog();
        }
        catch (TCException e)
        {
            MessageBox.post(this, e);
        }
    }

    /** Writes the required values into the line's option set and opens the new item dialog. */
    private void createNewVariantItem()
    {
        try
        {
            // If the values cannot be written into the option set, the new item dialog is not
            // opened.
            requirement.setSingleValueRequirementsInOve();
        }
        catch (TCException e)
        {
            MessageBox.post(this, e);
            return;
        }
        new NewItemDialog(this).run();
    }

    @Override
    protected void refreshForNewBOMLine() throws TCException
    {
        // A fresh requirement for the new line; the results of the old line are cleared and Search
        // is enabled again.
        requirement = new VariantItemRequirement(this);
        tablePanel.setVariantItemRequirement(requirement);
        resultModel.clear();
        setTitle(reg.getString("viSearch.TITLE", "Variant Item Search") + " - " + getBOMLine());
        enableSearch();
        refreshButtons();
    }

    @Override
    public void refreshForGivenBOMLine(TCComponentBOMLine line) throws TCException
    {
        // The line is set first so the requirement built in refreshForNewBOMLine is made with the
        // new line in place.
        setBOMLine(line);
        refreshForNewBOMLine();
    }
}
