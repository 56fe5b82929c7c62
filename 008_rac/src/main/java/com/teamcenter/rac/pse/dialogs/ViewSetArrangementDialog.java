/*
 * Lets the user pick one of the assembly arrangements attached to the top line's BOM view revision
 * and make it the active arrangement of a BOM window. Either constructor runs createDialog, which
 * collects candidates through findArrangements; if there is no window or no candidate it posts a
 * message, sets noArrangements and stops. Otherwise it builds a label showing the active
 * arrangement, a sorted combo box and OK, Apply and Cancel buttons, and run() shows the dialog
 * only when noArrangements is false. okApply queues a session operation that sets the chosen
 * arrangement and refreshes the top line. It then re-reads the active arrangement and updates the
 * label and Apply state on the Swing thread.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class allows the user to select from existing arrangements associated
 * with the current revision.  It will not allow the user to create arrangements from 
 * this dialog. If there are no arrangements which were created for the current revision then
 * the user will see a Message Box telling him or her this.
 * 
 */
public class ViewSetArrangementDialog extends AbstractAIFDialog {

	/**
	 * Stays null when the window-only constructor is used.
	 */
	private AbstractBOMLineViewerApplication app;
    private TCComponentBOMWindow bomWindow;
    /**
     * Null with the window-only constructor, and okApply then sets the arrangement directly on the
     * window.
     */
    private BOMPanel bomPanel;
    private Registry reg;
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;
    private JComboBox comboBox;
    /**
     * Rewritten after a successful Apply to show the new active arrangement.
     */
    JLabel activeNameLabel;
    /**
     * Written by the queued operation off the Swing thread and read by the combo listener and
     * okApply.
     */
    private TCComponentAssemblyArrangement activeArrangement;
    /**
     * Set by createDialog and read by run() to decide whether to show the dialog.
     */
    private boolean noArrangements;
    private static final Logger logger = Logger.getLogger(ViewSetArrangementDialog.class);
    private AIFDesktop desktop;

    /**
     * Uses the application's desktop both as dialog owner and as parent for messages; a
     * TCException from building the dialog propagates out of the constructor.
     */
    public ViewSetArrangementDialog(AbstractBOMLineViewerApplication bomApp, BOMPanel panel) throws TCException {
        super(bomApp.getDesktop(), false);
        this.app = bomApp;
        bomPanel = panel;
        bomWindow = app.getBOMWindow();
        desktop = app.getDesktop();
        createDialog();
    }

    /**
     * Without a BOM panel the arrangement is set directly on the window; a null window leads
     * createDialog to post the no-window message.
     */
    public ViewSetArrangementDialog(TCComponentBOMWindow window) throws TCException {
        super(AIFDesktop.getActiveDesktop(), false);
        bomWindow = window;
        desktop = AIFDesktop.getActiveDesktop();
        createDialog();
    }    
    
    private void createDialog() throws TCException {
        reg = Registry.getRegistry(this);
        setTitle(reg.getString("viewSetArrangementTitle"));
        TCComponent[] candidates = findArrangements();
        
        //Return if no Window, or no arrangements exist on the current top BOMLine to close the dialog.
        noArrangements = false;
        // The window check comes before the empty check, so a missing window gets its own message
        // rather than the no-arrangements one.
        if(bomWindow == null)
        {
        	MessageBox.post(desktop, reg.getString("noBomWindow.MESSAGE"), reg.getString("noBomWindow.TITLE"), 1);
        	noArrangements = true;
        	return;
        }
        // Null comes back when no BOM view revision is found or the lookup failed.
        if((candidates == null) || (candidates.length == 0))
        {
        	MessageBox.post(desktop, reg.getString("noArrangements.MESSAGE"), reg.getString("noArrangements.TITLE"), 2);
        	noArrangements = true;
        	return;
        }
        
        // Read once here and re-read only after a successful set in okApply.
        activeArrangement = findActiveArrangement();
        
        //Create the panel to hold the top label panels
        JPanel topLabelsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,5,5));
        
        JLabel revisionLabel = new JLabel(reg.getImageIcon("AssemblyArrangement.ICON"));
        TCComponentBOMLine topLine = bomWindow.getTopBOMLine();
        // A window without a top line shows an empty name.
        String name  = (topLine != null) ? topLine.toString() : "";            
        JLabel nameLabel = new JLabel(name);
        topLabelsPanel.add(revisionLabel);
        topLabelsPanel.add(nameLabel);

        JPanel activePanel = new JPanel(new VerticalLayout(4, 0, 0, 0, 5));
        JPanel activeNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        JLabel colon = new JLabel(reg.getString("currentArrangement"));
                    
        if (activeArrangement != null)
        {
            activeNameLabel = new JLabel(activeArrangement.toString()); //$NON-NLS-1$
        }
        else
        {
            activeNameLabel = new JLabel(""); //$NON-NLS-1$
        }
        
        activeNamePanel.add(colon);
        activeNamePanel.add(activeNameLabel);
        
        activePanel.add("left.bind.left.center", topLabelsPanel);
        activePanel.add("left.bind.left.center", new Separator());
        activePanel.add("left.bind.left.center", activeNamePanel); 
        
        Container dialogArea = getContentPane();
        dialogArea.setLayout(new BorderLayout());
        
        dialogArea.add(activePanel, BorderLayout.NORTH);

        JPanel comboPanel = new JPanel(new BorderLayout());

        okButton = new JButton(reg.getString("OK"));
        okButton.setEnabled(true);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                okApply(true);
            }
        });

        applyButton = new JButton(reg.getString("apply"));
        // Apply starts disabled and is enabled only by the combo listener when the selected item
        // is not the active arrangement.
        applyButton.setEnabled(false);
        applyButton.setMnemonic(reg.getString("apply.MNEMONIC").charAt(0));
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                okApply(false);
            }
        });

        cancelButton = new JButton(reg.getString("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                closeDialog();
            }
        });

        // Make the combo
        Arrays.sort(candidates);

        // The candidates were sorted in place just above, so both the combo order and the fallback
        // candidates[0] come from the sorted array.
        comboBox = new JComboBox(candidates);

        // Get the arrangement and select it
        JPanel selectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Switching from the active arrangement A to B fires DESELECTED for A, which is
                // ignored, then SELECTED for B, which enables Apply.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    if (event.getItem().equals(activeArrangement)) {
                        arrangementSelected(true);
                    } else {
                        arrangementSelected(false);
                    }
                }

            }
        });
        // The listener is registered before this call so a change of the initial selection can
        // update Apply.
        if (activeArrangement != null) {
            comboBox.setSelectedItem(activeArrangement);
        } else {
            comboBox.setSelectedItem(candidates[0]);
        }
        selectPanel.add(new JLabel(reg.getString("selectArrangement")));
        selectPanel.add(comboBox);
        comboPanel.add(selectPanel, BorderLayout.CENTER);

        dialogArea.add(comboPanel, BorderLayout.CENTER);

        JPanel southPanel = new JPanel(new BorderLayout(5, 8));
        JPanel buttonPanel = new JPanel(new ButtonLayout(1, 3, 10));

        buttonPanel.add("horizontal.left", okButton);
        // Both cases that set noArrangements return early, so at this point it is false and Cancel
        // and Apply are added.
        if (!noArrangements)
        {
            buttonPanel.add("horizontal.right", cancelButton);
            buttonPanel.add("horizontal.left", applyButton);
        }

        southPanel.add(new Separator(), BorderLayout.NORTH);
        southPanel.add(buttonPanel);

        dialogArea.add(southPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Posted with invokeLater so both the combo listener and the worker operation can call it;
     * Apply is enabled only when the selection is not the active arrangement.
     */
    private void arrangementSelected(final boolean active) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applyButton.setEnabled(!active);
            }
        });
    }

    /**
     * OK passes true to close the dialog afterwards, Apply passes false to keep it open but
     * disabled while the work runs; a null or already active selection queues nothing, and OK then
     * just closes.
     */
    private void okApply(final boolean dispose) {
        final TCComponentAssemblyArrangement selectedArrangement;
        if (comboBox != null) {
            selectedArrangement = (TCComponentAssemblyArrangement) comboBox.getSelectedItem();
        } else {
            selectedArrangement = null;
        }
        if (selectedArrangement == null){
            if (dispose)
            {
                closeDialog();
            }            
            return;
        }
        if (selectedArrangement.equals(activeArrangement)) {
            if (dispose)
            {
                closeDialog();
            }            
            return;
        }
        // The work runs as a queued session operation off the Swing thread, so every UI change
        // inside it goes through invokeLater.
        bomWindow.getSession().queueOperation(new AbstractAIFOperation(reg.getString("settingArrangement")) {
            @Override
            public void executeOperation() throws TCException {
                // The close or disable is posted first so the dialog reacts before the arrangement
                // is set.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (dispose) {
                            closeDialog();
                        } else {
                            setEnabled(false);
                        }
                    }
                });

                try {                    
                    // The panel path is taken only when the dialog was built from the application
                    // constructor.
                    if ( bomPanel != null )
                    {
                        bomPanel.setActiveArrangementNotify(selectedArrangement);
                    }
                    else
                    {
                    	bomWindow.setActiveArrangement(selectedArrangement);
                    }                   
                    bomWindow.getTopBOMLine().refresh();
                } catch (Exception e) {
                    // On failure the dialog closes even for Apply, and the wrapped exception marks
                    // the operation as failed; activeArrangement is not re-read.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                        }
                    });
                    throw new TCException(e);
                }
                
                // Re-read from the window rather than assumed to equal the selection.
                activeArrangement = findActiveArrangement();

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (!dispose) {
                            setEnabled(true);
                            // Apply is re-enabled only if the re-read arrangement is not the same
                            // object as the selection.
                            arrangementSelected(activeArrangement == selectedArrangement);
                            activeNameLabel.setText(activeArrangement.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Search for all arrangements of this revision. Do this by getting
     * the arrangements related to the BOM view revision of the top line.
     */
    private TCComponent[] findArrangements() {
        // An empty array, not null, is returned for a missing window.
        if (bomWindow == null) {
            return new TCComponent[0];
        }
        TCComponentBOMViewRevision bomViewRev = null;
        TCComponent[] result = null;
        try {
            // The cached top line's BOM view revision is tried first.
            bomViewRev = bomWindow.getCachedTopBOMLine().getBOMViewRevision();
            if (bomViewRev == null) {
                // Fall back to the BOM view revision of the window
                bomViewRev = bomWindow.askBvr();
            }
            if (bomViewRev != null){
                // Arrangements from all three relations are gathered into one list.
                result = bomViewRev.getRelatedList(new String[] { "TC_Arrangement",
                                                                 "TC_DefaultArrangement", "Fnd0AsSavedArrangement" }).toTCComponentArray();
                        TCComponentType.refreshThese(result);
            }
        } catch (TCException ex) {
            // After logging, the dialog is closed and null is returned, which createDialog treats
            // as having no arrangements.
            logger.error(ex.getClass().getName(), ex);
            closeDialog();
        }
        return result;
    }

    /**
     * Shared by Cancel, OK and the failure paths.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * May return null, which createDialog handles by showing an empty active name.
     */
    private TCComponentAssemblyArrangement findActiveArrangement() throws TCException {
        return bomWindow.askActiveArrangement();
    }
    
    @Override
    public void run() {
        // When createDialog already posted a message, nothing is shown; pack and validate run
        // before centering so the final size is known.
        if (!noArrangements)
        {
            pack();
            validate();
            centerToScreen();
            setVisible(true);
        }
    }
}
