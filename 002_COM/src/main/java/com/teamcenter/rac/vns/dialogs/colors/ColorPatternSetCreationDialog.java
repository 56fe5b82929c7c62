/*
 * Builds a fixed-size dialog with a "Color" group and a "Pattern" group side by side, each holding
 * a white bordered preview label and a "..." button. The color button opens the SWT color picker
 * and paints the picked color into its label. The pattern button opens a PatternChooserDialog and
 * shows the chosen image as the background of the pattern label. The button bar offers only OK and
 * Cancel.
 */
package com.teamcenter.rac.vns.dialogs.colors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Dialog for choosing a color and a pattern.
 */
public class ColorPatternSetCreationDialog extends Dialog {
	
	/**
	 * Constructor.
	 * 
	 * @param shell the parent shell
	 * @param style unused
	 */
	public ColorPatternSetCreationDialog(final Shell shell, final int style) {
		super(shell);
	}

	@Override
	protected Point getInitialSize() {		
		// The size is fixed in pixels and is not computed from the content; the container's
		// 434-pixel width hint is chosen to fit inside this 443-pixel width.
		return new Point(443, 150);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		getShell().setText("Color / Pattern Selection");
		// The superclass supplies a composite with the standard dialog margins; every control
		// below is added to it, and it is returned as the dialog area.
		final Composite container = (Composite) super.createDialogArea(parent);
		GridData gd_controlContainer;
		Group grpColor;
		GridData gd_grpColor;

		final Composite controlContainer = new Composite(container, SWT.NONE);
		// Two columns that need not be equal in width, so the Color group and the Pattern group
		// share one row.
		controlContainer.setLayout(new GridLayout(2, false));
		gd_controlContainer = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
		gd_controlContainer.widthHint = 434;
		gd_controlContainer.heightHint = 67;

		controlContainer.setLayoutData(gd_controlContainer);

		grpColor = new Group(controlContainer, SWT.NONE);
						
		gd_grpColor = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		
		grpColor.setLayoutData(gd_grpColor);
		// The two columns hold the preview label on the left and its browse button on the right.
		grpColor.setLayout(new GridLayout(2, false));
		grpColor.setText("Color");

		final Label label = new Label(grpColor, SWT.BORDER);
		label.setAlignment(SWT.CENTER);
		final GridData gd_label = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
	
		gd_label.widthHint = 167;
		gd_label.heightHint = 25;
		label.setLayoutData(gd_label);
		// Both previews start white until the user makes a choice.
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		final Button btnBrowseOutlineLabelColor = new Button(grpColor, SWT.NONE);

		btnBrowseOutlineLabelColor.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				final ColorDialog colorDialog = new ColorDialog(getShell());
				// The picker opens with blue preselected; open returns null on cancel, which
				// leaves the label unchanged.
				colorDialog.setRGB(new RGB(0, 0, 255));
				final RGB rgb = colorDialog.open();
				if (rgb != null) {
					final Color color = new Color(getShell().getDisplay(), rgb);
					System.out.println(color.getRGB());
					label.setBackground(color);
					color.dispose();
				}
			}
		});
		
		btnBrowseOutlineLabelColor.setText("...");

		final Group grpPattern = new Group(controlContainer, SWT.NONE);
		final GridData gd_grpPattern = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);

		grpPattern.setLayoutData(gd_grpPattern);
		grpPattern.setLayout(new GridLayout(2, false));
		grpPattern.setText("Pattern");

		final Label labelPatternEditColor = new Label(grpPattern, SWT.BORDER);
				
		final GridData gd_largeValueModePatternEditColorLabel = new GridData(SWT.LEFT, SWT.CENTER,
		             true, false, 1, 1);

			gd_largeValueModePatternEditColorLabel.heightHint = 25;
			gd_largeValueModePatternEditColorLabel.widthHint = 167;

		labelPatternEditColor.setLayoutData(gd_largeValueModePatternEditColorLabel);
		labelPatternEditColor.setAlignment(SWT.CENTER);

		labelPatternEditColor.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		final Button btnBrowsePatternEditColor = new Button(grpPattern, SWT.NONE);

		final Label patterFileImageDisplay = labelPatternEditColor;
		
		btnBrowsePatternEditColor.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				// The chooser is parented to the display's active shell, not to this dialog's
				// shell. Only OK combined with a non-null image updates the preview, so cancelling
				// keeps the previous image.
				final PatternChooserDialog patternFileDialog = new PatternChooserDialog(Display.getCurrent().getActiveShell());
				if (patternFileDialog.open() == Window.OK) {
					final Image selectedImage = patternFileDialog.getSelectedImage();
					if (selectedImage != null) {
						patterFileImageDisplay.setBackgroundImage(selectedImage);
					}
				}
			}
		});
		btnBrowsePatternEditColor.setText("...");

		return container;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// Passing true makes OK the default button, so pressing Enter confirms the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	public boolean close() {
		return super.close();
	}
}
