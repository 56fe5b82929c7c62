/*
 * Shows a JFace dialog with the BOM line's name and a text field filled with its current quantity.
 * On OK the trimmed text is checked, written to the line's quantity property, and the line's BOM
 * window is saved. The dialog closes only when all of that succeeds; otherwise an error box is
 * shown and the dialog stays open.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the quantity (bl_quantity) of one BOM line. An empty value clears the quantity; any other
 * value must be a positive number. The change is made on the line and saved with its BOM window.
 */
public class EditQuantityDialog extends Dialog
{
    private static final String QUANTITY_PROPERTY = "bl_quantity";

    private final TCComponentBOMLine bomLine;
    private final Registry registry = Registry.getRegistry(EditQuantityDialog.class);
    private Text quantityText;

    public EditQuantityDialog(Shell parentShell, TCComponentBOMLine bomLine)
    {
        super(parentShell);
        this.bomLine = bomLine;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(registry.getString("editQuantity.TITLE", "Edit Quantity"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(area, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        new Label(composite, SWT.NONE).setText(registry.getString("line.LABEL", "Line:"));
        new Label(composite, SWT.NONE).setText(bomLine.toString());
        new Label(composite, SWT.NONE).setText(registry.getString("quantity.LABEL", "Quantity:"));
        quantityText = new Text(composite, SWT.BORDER);
        quantityText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        try
        {
            quantityText.setText(bomLine.getProperty(QUANTITY_PROPERTY));
        }
        catch (TCException e)
        {
            // If the quantity cannot be read, the error is shown and the field stays empty, but
            // the dialog still opens.
            MessageBox.post(e);
        }
        // Selecting the old value lets the user replace it by typing.
        quantityText.selectAll();
        return area;
    }

    @Override
    protected void okPressed()
    {
        String quantity = quantityText.getText().trim();
        // Empty text skips the check and is passed to setProperty as the empty string.
        if (quantity.length() > 0)
        {
            boolean valid;
            try
            {
                // Any text Double.parseDouble accepts and that is above zero passes: "2.5" and
                // "1e3" pass, while "0", "-1" and "abc" fail. "NaN" also fails, because it never
                // compares greater than zero.
                valid = Double.parseDouble(quantity) > 0;
            }
            catch (NumberFormatException e)
            {
                valid = false;
            }
            if (!valid)
            {
                MessageBox.post(getShell(), registry.getString("invalidQuantity.TITLE", "Edit Quantity"),
                        registry.getString("invalidQuantity.MSG", "The quantity must be a positive number."), MessageBox.ERROR);
                // Returning before super.okPressed keeps the dialog open so the value can be
                // corrected.
                return;
            }
        }
        try
        {
            bomLine.setProperty(QUANTITY_PROPERTY, quantity);
            // The property is set before the save, so if only the save throws, the line already
            // holds the new value while the dialog stays open.
            bomLine.window().save();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        // Reached only after a successful save; it closes the dialog with the OK return code.
        super.okPressed();
    }
}
