/*
 * The constructor reads the dataset's named references once and keeps only the file references,
 * adding each one to files and its name to the list in the same order. The export button calls
 * exportFiles, which maps the selected rows back to file objects, asks for a target directory and
 * queues an ExportFilesOperation on the dataset's session. The dialog itself downloads nothing.
 * Close disposes the dialog.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Named References dialog of a dataset: lists the dataset's files (its ref_list) and exports the
 * selected ones into a directory the user picks (ExportFilesOperation downloads them).
 */
public class NamedReferencesDialog extends AbstractAIFDialog
{
    private final TCComponentDataset dataset;

    private final Frame parent;

    /**
     * This list runs parallel to the list's rows: entry i is the file shown at row i, and
     * exportFiles relies on that to turn selected indices into files.
     */
    private final List<TCComponentTcFile> files = new ArrayList<TCComponentTcFile>();

    private final JList<String> fileList;

    public NamedReferencesDialog(TCComponentDataset dataset, Frame parent) throws TCException
    {
        // The dialog is modal over the given frame.
        super(parent, true);
        this.dataset = dataset;
        this.parent = parent;
        Registry r = Registry.getRegistry(this);
        setTitle(r.getString("namedReferences.TITLE") + " - " + dataset);

        List<String> names = new ArrayList<String>();
        // References that are not files are skipped, so they are neither shown nor exported. Each
        // shown name is the file's original_file_name property, and a TCException from reading it
        // fails the constructor.
        for (TCComponent reference : dataset.getNamedReferences())
        {
            if (reference instanceof TCComponentTcFile)
            {
                files.add((TCComponentTcFile) reference);
                names.add(reference.getProperty("original_file_name"));
            }
        }
        fileList = new JList<String>(names.toArray(new String[names.size()]));
        fileList.setVisibleRowCount(8);

        JButton exportButton = new JButton(r.getString("exportButton"));
        exportButton.addActionListener(e -> exportFiles());
        JButton closeButton = new JButton(r.getString("close"));
        closeButton.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add(exportButton);
        buttons.add(closeButton);
        JPanel main = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        main.add("top.bind.left", new JLabel(r.getString("files")));
        main.add("unbound.bind", new JScrollPane(fileList));
        main.add("bottom.bind.center.top", buttons);
        getContentPane().add(main);
    }

    /**
     * Asks for a directory and queues the export of the selected files (all files when none is
     * selected) into it.
     */
    private void exportFiles()
    {
        List<TCComponentTcFile> selected = new ArrayList<TCComponentTcFile>();
        for (int index : fileList.getSelectedIndices())
        {
            selected.add(files.get(index));
        }
        // Having nothing selected means every listed file is exported.
        if (selected.isEmpty())
        {
            selected.addAll(files);
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // If the dataset has no file references, selected stays empty and the chooser never opens;
        // cancelling the chooser also exports nothing.
        if (selected.isEmpty() || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        // The download is queued on the session rather than run here, using the path of the chosen
        // directory and the frame the dialog was opened from.
        dataset.getSession().queueOperation(new ExportFilesOperation(dataset,
                selected.toArray(new TCComponentTcFile[selected.size()]), chooser.getSelectedFile().getPath(), parent));
    }
}
