/*
 * A modal Swing dialog edits the name and description of the dataset held by a
 * ProductViewDatasetInfo. run() builds the widgets once through init_AWT() and shows the dialog.
 * OK, or Enter, calls rename(), which writes both values to the dataset and then updates the
 * shared datasetInfo, the tabbed pane's thumbnails and, if there is one, the viewer's markup, in
 * that order. The caller supplies the datasetInfo, tabbed pane and viewer, and this dialog changes
 * them in place.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Renames a product view and changes its description. OK writes both to the product view dataset,
 * refreshes the thumbnails of the product view dialog and the name of the product view's markup
 * in the viewer.
 */
public class ProductViewRenameDatasetDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final ProductViewDatasetInfo datasetInfo;

    private final ProductViewTabbedDialog.snappyTabbedPane tabbedPane;

    private final BOMLineViewer viewer;

    /**
     * Looked up for ProductViewTabbedDialog, so every string here comes from that class's
     * registry, with the second argument as fallback text.
     */
    private final Registry registry = Registry.getRegistry(ProductViewTabbedDialog.class);

    private JTextField nameField;

    private JTextField descriptionField;

    public ProductViewRenameDatasetDialog(AbstractBOMLineViewerApplication application, ProductViewDatasetInfo datasetInfo,
            ProductViewTabbedDialog.snappyTabbedPane tabbedPane, BOMLineViewer viewer)
    {
        super(application.getDesktop(), true);
        this.datasetInfo = datasetInfo;
        this.tabbedPane = tabbedPane;
        this.viewer = viewer;
        setTitle(registry.getString("RenameProductView.TITLE", "Rename Product View"));
    }

    /** Builds the fields, filled with the product view's name and description. */
    public void init_AWT()
    {
        // Clearing first keeps a second call from adding another set of panels beside the first.
        getContentPane().removeAll();
        nameField = new JTextField(datasetInfo.getPVDatasetName(), 30);
        String description = datasetInfo.getPVDatasetDescription();
        // A null description is shown as empty text, so confirming writes "" back as the
        // description.
        descriptionField = new JTextField(description == null ? "" : description, 30);

        // Two rows of label and field, with 4 px gaps and a 10 px margin.
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(registry.getString("ProductViewName.LABEL", "Name:")));
        fields.add(nameField);
        fields.add(new JLabel(registry.getString("ProductViewDescription.LABEL", "Description:")));
        fields.add(descriptionField);

        JButton ok = new JButton(registry.getString("ok", "OK"));
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                rename();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        // Enter in either field runs rename() through the OK button.
        getRootPane().setDefaultButton(ok);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void rename()
    {
        // Only the name is trimmed, so "  " is rejected below while the description is saved
        // exactly as typed.
        String name = nameField.getText().trim();
        if (name.length() == 0)
        {
            MessageBox.post(registry.getString("ProductViewName.Missing", "Enter a name."), registry.getString("ProductViewErrorTitle"), 1);
            // The dialog stays open so the user can correct the name.
            return;
        }
        TCComponentDataset dataset = datasetInfo.getPvDs();
        try
        {
            // The name is written before the description. If the second call throws, the dataset
            // already has the new name, but datasetInfo keeps the old values and the dialog stays
            // open.
            dataset.setProperty("object_name", name);
            dataset.setProperty("object_desc", descriptionField.getText());
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        // datasetInfo is updated only after both writes succeed, so the refreshes below read the
        // new name and description.
        datasetInfo.setDatasetName(name);
        datasetInfo.setPVDatasetDescription(descriptionField.getText());
        // The dialog closes before the refreshes, so an error from refreshIcons is reported after
        // it is gone and the markup rename still runs.
        disposeDialog();
        try
        {
            tabbedPane.refreshIcons(true);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        // With no viewer, only the dataset, datasetInfo and thumbnails change.
        if (viewer != null)
        {
            viewer.renameSnapshotViewMarkup_AWT(datasetInfo);
        }
    }

    @Override
    public void run()
    {
        // The widgets are built on the first run only. Later runs reuse them, along with whatever
        // text they still hold.
        if (nameField == null)
        {
            init_AWT();
        }
        setModal(true);
        setVisible(true);
    }
}
