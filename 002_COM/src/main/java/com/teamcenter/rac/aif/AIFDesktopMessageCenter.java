package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.ColorUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 *
 * This class is the default <code>MessageCenter</code> for the AIFDesktop.
 * It provides a location where messages from applications can be posted
 * inside the Desktop. It is a panel holding a server status icon
 * and a text label.
 * <br>
 *
 * Messages are also shown with the busy/idle image in the status lines of the
 * views and editors of the active workbench page.
 *
 * @see com.teamcenter.rac.aif.AIFDesktop
 */

public class AIFDesktopMessageCenter extends JPanel {
    private JLabel cue;
    private boolean busyState;
    private JLabel serverStatusLabel;
    private Color start;
    private Color end;
    private AIFDesktop desktop;
    private Image busyImage;
    private Image idleImage;
    private volatile String currentMessage;

    /**
     * Creates the message center for the given desktop.
     *
     * <pre>
     * AIFDesktopMessageCenter m = new AIFDesktopMessageCenter(aifDesktop);
     * </pre>
     */

    public AIFDesktopMessageCenter(final AIFDesktop desktop) {
        // JPanel(true) requests double buffering.
        super(true);
        this.desktop = desktop;
        Registry r = desktop.getRegistry();
        org.eclipse.swt.graphics.Color bg = AppThemeHelper.getGeneralBackground();

        // The SWT theme background is converted to an AWT Color.
        Color background = new Color(bg.getRed(), bg.getGreen(), bg.getBlue());
        end = ColorUtilities.contrast(background, 0.1);
        start = ColorUtilities.lighten(end, 0.45);
        start = ColorUtilities.contrast (start, -0.5);
        end = ColorUtilities.contrast(end, -0.3);
        start = ColorUtilities.lighten (start, 0.1);
        end = ColorUtilities.lighten (end, 0.05);
        start = background;
        end = Color.white;
        this.setLayout(new HorizontalLayout(7, 0, 0, 0, 0));

        // The busy icon is the label's normal icon and the idle icon its disabled icon, so
        // toggling enabled switches the displayed state. The label starts disabled, showing idle.
        ImageIcon icon = r.getImageIcon("serverState.BUSY");
        serverStatusLabel = new JLabel(icon);
        ImageIcon idleIcon = r.getImageIcon("serverState.IDLE"); //$NON-NLS-1$
        serverStatusLabel.setDisabledIcon(idleIcon);
        serverStatusLabel.setEnabled(false);
        ImageDescriptor imageDescriptor;

        // SWT copies of the icons for the status lines; each stays null when no descriptor is
        // available.
        imageDescriptor = ImageUtilities.getImageDescriptor(icon);
        if (imageDescriptor != null) {
            busyImage = imageDescriptor.createImage();
        }
        imageDescriptor = ImageUtilities.getImageDescriptor(idleIcon);
        if (imageDescriptor != null) {
            idleImage = imageDescriptor.createImage();
        }

        cue = new JLabel(r.getString("welcome"), JLabel.LEFT);

        cue = new JLabel(r.getString("welcome"), JLabel.LEFT) {
            // Text changes revalidate only this label
            @Override
            public boolean isValidateRoot() {
                return true;
            }
        };
        cue.setBackground(background);
        cue.setToolTipText(r.getString("messageCenter.TIP", null));
        currentMessage = cue.getText();
        add("left.bind.right.center", serverStatusLabel);
        add("unbound", cue);
        // Starts idle, matching the disabled status label.
        this.busyState = false;

    }

    private Image getImage() {
        if (busyState) {
            return busyImage;
            
        } else {
            return idleImage;
        }
    }

    /**
     *  Sets the message center to display a busy status icon.
     * The current message is posted again with the busy image.
     *
     * @see com.teamcenter.rac.aif.AIFDesktopMessageCenter#setMessage(java.lang.String)
     */

    public void setBusy() {
        // The label is enabled before reposting so both label and status lines show busy.
        busyState = true;
        serverStatusLabel.setEnabled(true);
        setMessage(currentMessage);
    }

    /**
     *  Sets the message center to idle.
     * The current message is posted again with the idle image.
     *
     * @see com.teamcenter.rac.aif.AIFDesktopMessageCenter#setMessage(java.lang.String)
     */

    public void setIdle() {
        busyState = false;
        serverStatusLabel.setEnabled(false);
        String string = currentMessage;
        setMessage(string);
    }

    /**
     *
     * This updates the description field of an <code>AIFDesktopMessageCenter</code>.
     * <br>
     * The message is shown with the current busy/idle image in the status lines of the
     * views and editors of the active page, and in the text label.
     *
     * @param message The text to display.
     *
     */
    public void setMessage(final String message) {
        // Runs on the SWT display thread. The image is chosen when the runnable executes, so it
        // reflects busyState at that moment. With no active page the status lines are left
        // untouched, but the Swing label is still updated.
        currentMessage = message;
        Runnable runner = new Runnable() {
            public void run() {
                IWorkbenchWindow current = desktop.getDesktopWindow();
                // Falls back to the active workbench window when the desktop has none.
                if (current == null) {
                    current = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                }
                IWorkbenchPage page = current == null ? null : current.getActivePage();
                if (page == null) {
                    return;
                }
                IStatusLineManager slm;
                Image image = getImage();
                IViewPart view;
                IEditorPart editor;
                IEditorReference[] refs;
                for (IViewReference ref : page.getViewReferences()) {
                    // getView(false) does not restore parts, so only views already created receive
                    // the message.
                    view = ref.getView(false);
                    if (view != null) {
                        IViewSite site = view.getViewSite();
                        if (site == null) {
                            continue;
                        }
                        slm = site.getActionBars().getStatusLineManager();
                        if (slm != null) {
                            slm.setMessage(image, message);
                        }
                    }
                }
                refs = page.getEditorReferences();
                for (IEditorReference ref : refs) {
                    // getEditor(false) likewise updates only editors already created.
                    editor = ref.getEditor(false);
                    if (editor != null) {
                        slm = editor.getEditorSite().getActionBars().getStatusLineManager();
                        if (slm != null) {
                            slm.setMessage(image, message);
                        }
                    }
                }
                
            }
        };
        Display.getDefault().asyncExec(runner);
        // The Swing label is updated separately on the event dispatch thread. Its ordering
        // relative to the SWT update is not fixed.
        SwingUtilities.invokeLater(new SetTextRunnable(message));
        
    }

    /**
     *  Gets the current message in the panel.
     * 
     * @return the message
     */

    public String getMessage() {
        return cue.getText();
    }

    /**
     * If the state is not busy then this returns <b>true</b>.
     * 
     * @return true if the state is not busy.
     */
    public boolean isIdle() {
        return !busyState;
    }
    
    /**
     * Captures the message so the label text is set on the Swing thread.
     */
    private class SetTextRunnable implements Runnable {
        private String message;
        
        public SetTextRunnable(String message) {
            this.message = message;
        }
        
        @Override
        public void run() {
            cue.setText(message);
        }
        
    }

}
