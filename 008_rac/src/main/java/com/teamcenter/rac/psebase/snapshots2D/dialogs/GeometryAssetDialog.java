/*
 * A JFace dialog holds one quality percentage. The constructor clamps the starting value,
 * createDialogArea shows it in a spinner limited to 1–100, and buttonPressed copies the spinner
 * back only on OK. Callers open the dialog and then read getQuality(), which gives a value in
 * range after either button.
 */
package com.teamcenter.rac.psebase.snapshots2D.dialogs;

import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * The quality (1 to 100 percent) at which the image of a snapshot (its geometry asset) is
 * captured. getQuality() answers the value confirmed with OK, else the value it opened with.
 */
public class GeometryAssetDialog extends Dialog
{
    private int quality;

    private Spinner spinner;

    public GeometryAssetDialog(Shell shell, int quality)
    {
        super(shell);
        // Clamped so the spinner accepts it as its selection, e.g. 0 becomes 1 and 150 becomes
        // 100.
        this.quality = Math.max(1, Math.min(100, quality));
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Registry.getRegistry(SnapshotDialogManager.class).getString("snapshot_asset_title", "Geometry Asset Settings"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        Label label = new Label(area, SWT.NONE);
        label.setText(Registry.getRegistry(SnapshotDialogManager.class).getString("snapshot_asset_quality", "Quality (%):"));
        spinner = new Spinner(area, SWT.BORDER);
        spinner.setMinimum(1);
        spinner.setMaximum(100);
        // Shows the clamped value, so Cancel leaves quality exactly as it was displayed.
        spinner.setSelection(quality);
        spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return area;
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        if (buttonId == IDialogConstants.OK_ID)
        {
            // Read before super.buttonPressed, whose OK handling closes the dialog and disposes
            // the spinner.
            quality = spinner.getSelection();
        }
        super.buttonPressed(buttonId);
    }

    public int getQuality()
    {
        return quality;
    }
}
