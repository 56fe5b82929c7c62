/*
 * Static helpers that build and wire the L button that sits beside a localizable property.
 * createLButton makes an icon button that frees its image when the button is disposed. setLButton
 * shows and enables it when a logical preference is on, or otherwise when the user holds the
 * TRANSLATION privilege on the component. addLButtonAction makes a click open a
 * LocalizePopupDialog for the given property and component. The helpers share no state, so callers
 * apply them one after another to the same button.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This abstract class load up some reusable methods for localization value display.
 * 
 * 
 */
public abstract class AbstractLocalizedPropertyBean extends AbstractPropertyBean {

    protected String        m_id;
    protected Button        lButton;

    private static final Logger      logger = Logger.getLogger(AbstractLocalizedPropertyBean.class);

    /**
     * Every concrete subclass must supply the property bean it works with; nothing in this class
     * calls it.
     */
    protected abstract AbstractPropertyBean getPropertyBean();

    /**
     * This method creates a button on given composite
     * 
     * @param composite
     *            composite
     * @return Button button
     */
    public static Button createLButton(Composite composite) {
        final Button lButton = new Button(composite, SWT.NONE);

        // Each call creates a new native Image, so the dispose listener below is what frees it
        // when the button goes away.
        final Image image = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.viewer", "icons/localization_values_16.png")
                .createImage();
        lButton.setImage(image);
        lButton.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                image.dispose();
            }
        });

        // calculate the minimum size to be able to display the button image
        // properly
        int width = SWTUIUtilities.computeImageButtonWidth(image);
        int height = SWTUIUtilities.computeImgButtonHeight(image);
        // The initial bounds come from the icon size, so the image is not clipped before a layout
        // runs.
        lButton.setBounds(0, 0, width, height);

        // End alignment pushes the button to the right edge of its grid cell.
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gridData.horizontalAlignment = GridData.END;
        lButton.setLayoutData(gridData);
        return lButton;
    }

    /**
     * Hide or show given button based on teamcenter preferences
     * TC_language_localization_display
     * 
     * @param button
     * @param tcComponent
     */
    public static void setLButton(Button button, TCComponent tcComponent) {
        TCSession session = tcComponent.getSession();
        // The preference can come back as null when it is not set; the check below treats null the
        // same as false.
        Boolean pref = session.getPreferenceService().getLogicalValue("TC_language_localization_display");
        boolean visible = false;
        // The null test must come first, because comparing a null Boolean with true would unbox it
        // and throw.
        if (pref != null && pref == true) {
            visible = true;
        } else {
            // check for localization privilege
            try {
                // The privilege check runs only when the preference is off or missing; on a
                // TCException the error is logged and the button stays hidden.
                visible = session.getTCAccessControlService().checkPrivilege(tcComponent, "TRANSLATION");
            } catch (TCException x) {
                logger.error(x.getLocalizedMessage(), x);
            }
        }
        button.setVisible(visible);
        // Visibility and enablement are set together, so a hidden button can never be clicked.
        button.setEnabled(visible);
    }

    /**
     * set an action to a button (L button in this case)
     * 
     * @param button
     * @param property
     */
    public static void addLButtonAction(Button button, final TCProperty property,
            final TCComponent component) {

        button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // asyncExec defers opening the dialog until the selection event has finished being
                // handled on the UI thread.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {

                        // Inside the runnable the current display is the UI thread's, so the
                        // active shell at click time becomes the dialog's parent.
                        Shell activeShell = Display.getCurrent().getActiveShell();
                        LocalizePopupDialog localizeDialog = new LocalizePopupDialog(activeShell, property, component);

                        if (localizeDialog != null)
                            localizeDialog.open();

                    }
                });
            }
        });

    }

}
