package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <pre>
 * The VariantItemUpdateDialog class implements GUI to show the
 * variant item update wizard dialog.
 * </pre> 
 */
public class VariantItemUpdateDialog extends AbstractAIFDialog {
	
	private static final Logger logger = Logger.getLogger(VariantItemUpdateDialog.class);
	
	/** parent frame */
	private Frame parentFrame;

	private TCSession session;

	private JPanel parentPanel;

	private JLabel dialogIcon;
	
	private VariantItemUpdatePanel dialogPanel;
	
	/** Indicating to close the frame on pressing the finish or not */  
	protected Boolean closeOnFinish;
	
	private TCComponentBOMLine selectedLine;
	
	private TCComponentItemRevision selectedVIRevision;
		
	/**
	 * Constructor
	 * 
	 * @param parentFrame Parent frame of this dialog.
	 * @param bomLine TCComponentBOMLine  
	 *        The selected BOMLine For which Quick Variant Modification to be done.
	 */
	public VariantItemUpdateDialog(Frame parentFrame, TCComponentBOMLine bomLine)
	{
		super(parentFrame);
		this.parentFrame = parentFrame;
		// Must be assigned before initUI, because the panel built there reads it back through
		// getSelectedBOMLine.
		this.selectedLine = bomLine;
		closeOnFinish = new Boolean(true);
		// The line must not be null; its session is handed to the panel.
		this.session = bomLine.getSession();
		initUI();
	}
	
	/** Returns the parent for this dialog */
	public Frame getFrame()
	{
		return parentFrame;
	}
	
	/** Returns the session for this dialog */
	public TCSession getSession()
	{
		return session;
	}
	
	/** Create and initialize GUI elements of this dialog*/
	public void initUI() 
	{
		setPersistentDisplay(true);
		
		Registry reg = Registry.getRegistry(this);
		
		String viCompUpdateTitle = reg.getString("dialog.vi.TITLE");
		try 
		{
			// If the revision cannot be read, the error is shown and the title keeps only the
			// registry text.
			viCompUpdateTitle += " " + selectedLine.getItemRevision().toString();
		}
		catch (TCException tce) 
		{
			MessageBox.post(tce, true);
		}
		setTitle(viCompUpdateTitle);
		
		TCComponent compRev = null;
		ImageIcon icon = null;
		
		try {
			compRev = selectedLine.getItemRevision();
			icon = TCTypeRenderer.getIcon(compRev);
		}
		catch (TCException exp) {
			MessageBox.post(parentFrame, exp);
			// On this failure the dialog is left with no content, and getDialogPanel returns null.
			return;
		}

		dialogIcon = new JLabel(reg.getImageIcon("viUpadte.ICON"));
		String basedOnLabel = reg.getString("basedOn");
		String itemTypeLabel = reg.getString("itemType");
		String desc = basedOnLabel + " " + compRev.toString() + " (" + itemTypeLabel + " " + compRev.getType() + ")";
		dialogIcon.setText(desc);
		if(icon != null) {
			dialogIcon.setIcon(icon);
		}
		
		
		parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(parentPanel);

		dialogPanel = new VariantItemUpdatePanel(parentFrame, session, this);
		
		if (dialogPanel != null)
		{
			// Overrides the false that the panel's three-argument constructor sets.
			dialogPanel.setCloseOnFinish(closeOnFinish);
		}
		
		parentPanel.add("top.nobind.left.top", dialogIcon);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("unbound.bind", dialogPanel);
        
        // Set before pack, which sizes the dialog from this preferred size.
        parentPanel.setPreferredSize(new Dimension(650,450));
        pack();
        
	}
		
	public TCComponentBOMLine getSelectedBOMLine() {
		return selectedLine;
	}
	
	/**
	 * Returns null when the revision cannot be read; the error is only logged.
	 */
	public TCComponentItemRevision getSelectedGIRevision() {
		TCComponentItemRevision gIRevision = null; 
		try {
			gIRevision = selectedLine.getItemRevision();
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		return gIRevision;
	}
	
	/**
	 * No check is made here; passing null clears the stored revision.
	 */
	public void setSelectedVIRevisionForUpdate(TCComponentItemRevision givenVIRevision) {
		selectedVIRevision = givenVIRevision;
	}
	
	public TCComponentItemRevision getSelectedVIRevisionForUpdate() {
		return selectedVIRevision;
	}
	
	/**
     * Set the location of the dialog to the center of the screen, and set the dialog size
     */
	@Override
    protected void centerToScreen()
    {          
        centerToScreen(1.0, 0.75);
    }
	
	/** Returns the dialog panel. */
	public VariantItemUpdatePanel getDialogPanel()
	{
		return dialogPanel;
	}
	
		

}
