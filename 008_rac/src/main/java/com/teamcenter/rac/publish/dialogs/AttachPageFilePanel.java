/*
 * Builds the radio-button choices for where a new page's content comes from: the current view, a
 * file picked on disk, or a copy of an existing dataset. The dialog queries this panel for the
 * choice and for the file to import. The template row appears only when templates are offered and
 * the dialog's page panel is a line page panel. The dialog calls startOperation and endOperation
 * around its work to freeze and restore the choices.
 */
package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.AbstractLinePublishingPagePanel;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The file part of the new page dialog: the new page gets the sheet of the current view, a page file
 * chosen on disk, or (when templates are offered) is a copy of one of the pages the line already holds by
 * its role relation.
 */
public class AttachPageFilePanel extends JPanel
{
    /**
     * The owner of the file chooser that the Browse button opens.
     */
    private final Frame parentFrame;
    private final NewPageDatasetDialog dialog;
    private final JRadioButton currentViewButton;
    private final JRadioButton importFileButton;
    private final JRadioButton templateButton;
    /**
     * The path typed or browsed for the import choice. It is trimmed before use.
     */
    private final JTextField fileField = new JTextField(30);
    private final JButton browseButton;
    /**
     * Holds the datasets offered as templates. It stays empty when the template row is not shown.
     */
    private final JComboBox templateCombo = new JComboBox();

    public AttachPageFilePanel(Frame parentFrame, TCSession session, NewPageDatasetDialog dialog, boolean templatesOffered,
            String roleRelation, JButton okButton, JButton cancelButton)
    {
        super(new VerticalLayout(5, 2, 2, 2, 2));
        this.parentFrame = parentFrame;
        this.dialog = dialog;
        Registry reg = Registry.getRegistry(dialog);
        currentViewButton = new JRadioButton(reg.getString("attachCurrentView", "Current view"), true);
        importFileButton = new JRadioButton(reg.getString("attachImportFile", "Import a page file"));
        String templateLabel = reg.getString("attachTemplate", "Copy a page");
        // The role relation, when given, is added to the label, as in "Copy a page (role)".
        templateButton = new JRadioButton(roleRelation == null ? templateLabel : templateLabel + " (" + roleRelation + ")");
        ButtonGroup group = new ButtonGroup();
        group.add(currentViewButton);
        group.add(importFileButton);
        group.add(templateButton);

        browseButton = new JButton(reg.getString("browse", "Browse..."));
        // Picking a file also selects the import choice, so the browsed path is the one used.
        browseButton.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this.parentFrame) == JFileChooser.APPROVE_OPTION)
            {
                fileField.setText(chooser.getSelectedFile().getPath());
                importFileButton.setSelected(true);
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout(5, 0));
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);

        add("top.bind", currentViewButton);
        add("top.bind", importFileButton);
        add("top.bind", filePanel);
        PublishingPagePanel pagePanel = dialog.getPagePanel();
        // Only a line page panel can list the datasets it holds, so otherwise no template row is
        // added at all.
        if (templatesOffered && pagePanel instanceof AbstractLinePublishingPagePanel)
        {
            Vector pages = ((AbstractLinePublishingPagePanel) pagePanel).getDatasets();
            if (pages != null)
                for (Object page : pages)
                    templateCombo.addItem(page);
            add("top.bind", templateButton);
            add("top.bind", templateCombo);
        }
        // With no datasets to copy, the template choice cannot be chosen. The same rule is applied
        // again in setChoicesEnabled.
        templateButton.setEnabled(templateCombo.getItemCount() > 0);
    }

    public boolean useTemplateSelected()
    {
        return templateButton.isSelected();
    }

    public boolean isViewBeingSaved()
    {
        return currentViewButton.isSelected();
    }

    /** The template page to copy. */
    public TCComponentDataset getTemplateDataset()
    {
        // Items come from getDatasets and are cast back to TCComponentDataset.
        return useTemplateSelected() ? (TCComponentDataset) templateCombo.getSelectedItem() : null;
    }

    /** A chosen file must exist; a template must be picked. */
    public boolean isPerformable()
    {
        if (importFileButton.isSelected())
            return new File(fileField.getText().trim()).isFile();
        if (templateButton.isSelected())
            return templateCombo.getSelectedItem() != null;
        // The current-view choice is only valid when the dialog has a page panel to take the sheet
        // from.
        return dialog.getPagePanel() != null;
    }

    /**
     * The file the new page imports: the chosen file, or the current view's sheet saved as
     * "<cache>/<dataset name>.vsd"; none for a copy of a template.
     */
    public String getImportFileName(String datasetName, PublishingPagePanel pagePanel)
    {
        // The import choice returns the typed path without checking it. isPerformable is where the
        // file is checked.
        if (importFileButton.isSelected())
            return fileField.getText().trim();
        if (templateButton.isSelected() || pagePanel == null)
            return null;
        String folder = Registry.getRegistry(dialog).getString("PortalViewer_Cache", System.getProperty("java.io.tmpdir"));
        // An empty or missing dataset name falls back to "save".
        String name = datasetName == null || datasetName.length() == 0 ? "save" : datasetName;
        // Backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe and
        // control characters become "_". For example "A/B:C" gives "A_B_C" plus EXTENSION_NAME.
        name = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        String path = new File(folder, name + PublishingPagePanel.EXTENSION_NAME).getPath();
        // This call writes the sheet file each time it is called, so it should be called only once
        // the dialog has decided to proceed.
        pagePanel.saveSheetToDBFile(path);
        return path;
    }

    public String getImportFileType()
    {
        // The dataset file type and named reference used for every import choice.
        return "Binary";
    }

    public String getImportReferenceType()
    {
        return "PAGE";
    }

    /** The choices are frozen while the dialog's operation runs. */
    public void startOperation()
    {
        setChoicesEnabled(false);
    }

    public void endOperation()
    {
        setChoicesEnabled(true);
    }

    private void setChoicesEnabled(boolean enabled)
    {
        currentViewButton.setEnabled(enabled);
        importFileButton.setEnabled(enabled);
        fileField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
        // Re-enabling keeps the template choice off when there is nothing to copy.
        templateButton.setEnabled(enabled && templateCombo.getItemCount() > 0);
        templateCombo.setEnabled(enabled);
    }
}
