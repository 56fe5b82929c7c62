/*
 * Lets the user narrow the revision's snapshot view by name. executeOperation asks for a wildcard
 * pattern in a dialog run through the view's runInUI and turns it into a regular expression with
 * toPattern. It then tests each snapshot dataset of the revision against it, clears the view and
 * hands the matches to ShowAllSnapshotsOperation.show, which downloads their images and adds them.
 * A missing revision or a cancelled dialog leaves the view as it was.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Searches the snapshots of the revision by name: the user enters a name pattern ('*' any text,
 * '?' one character, case ignored) and the view then shows the snapshots whose name matches.
 */
public class PostSearchSnapshotsUIOperation extends AbstractAIFOperation
{
    private final TCComponentItemRevision itemRevision;

    private final String imageDirectory;

    private final SnapshotView snapshotView;

    public PostSearchSnapshotsUIOperation(TCComponentItemRevision itemRevision, String imageDirectory, SnapshotView snapshotView)
    {
        this.itemRevision = itemRevision;
        this.imageDirectory = imageDirectory;
        this.snapshotView = snapshotView;
    }

    @Override
    public void executeOperation() throws Exception
    {
        if (itemRevision == null)
        {
            return;
        }
        // A one-element array lets the anonymous Runnable hand the entered text back, since
        // captured locals must be effectively final; it stays null when the dialog is cancelled.
        final String[] pattern = new String[1];
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                Registry registry = Registry.getRegistry(SnapshotDialogManager.class);
                InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(),
                        registry.getString("snapshot_menu_search", "Search..."), registry.getString("snapshot_search_label", "Name:"), "*",
                        null);
                if (dialog.open() == Window.OK)
                {
                    pattern[0] = dialog.getValue();
                }
            }
        });
        if (pattern[0] == null)
        {
            return;
        }
        Pattern matcher = toPattern(pattern[0]);
        List<TCComponentDataset> matching = new ArrayList<TCComponentDataset>();
        for (TCComponentDataset dataset : SnapshotDatasetHelper.listSnapshots(itemRevision))
        {
            // matches() needs the whole name to fit, so "ab" finds only a snapshot named ab in any
            // case, while "ab*" also finds "Abc"; the name tested is dataset.toString(), the same
            // text show() displays.
            if (matcher.matcher(dataset.toString()).matches())
            {
                matching.add(dataset);
            }
        }
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                // The view is cleared only once the matches are known, so an exception while
                // listing leaves the previous entries; show then adds the matches in a later UI
                // run.
                snapshotView.clear();
            }
        });
        ShowAllSnapshotsOperation.show(snapshotView, matching, imageDirectory);
    }

    /** The name pattern as a regular expression ('*' and '?' as wildcards, the rest literal). */
    static Pattern toPattern(String wildcard)
    {
        // Worked example: " a*b? " is trimmed to "a*b?" and becomes \Qa\E.*\Qb\E. which matches
        // "AXYZb1" but not "ab"; blank input yields ".*", which matches every name.
        StringBuilder regex = new StringBuilder();
        for (char c : wildcard.trim().toCharArray())
        {
            if (c == '*')
            {
                regex.append(".*");
            }
            else if (c == '?')
            {
                regex.append('.');
            }
            else
            {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.length() == 0 ? ".*" : regex.toString(), Pattern.CASE_INSENSITIVE);
    }
}
