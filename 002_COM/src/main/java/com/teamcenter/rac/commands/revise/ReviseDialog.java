/*
 * A revise dialog built on the new-item dialog, with two ways in. The first is from ReviseCommand,
 * where the command's target is the base object. The second is from another dialog (the VI-update
 * case), where the selected BOM line, VI revision and GI revision are read by calling that
 * dialog's methods by name through reflection. initUI works out the previous item, its type and
 * icon before building the base UI, then writes a "based on" header. Most accessors delegate to
 * dialogPanel, which must be a RevisePanel. checkLocMasterValue collects warnings into
 * warningProps, which initUI empties.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This dialog displays a set of panels and components. It is used to revise items.
 */

public class ReviseDialog extends NewItemDialog {
    private static Logger logger = Logger.getLogger(ReviseDialog.class);
    public TCComponentBOMLine bomLineComp = null;
	public String selectedItemType = null;
    public AbstractAIFDialog viUpdateDialog = null;
    /**
     * True only when the command's target was an item rather than a revision.
     */
    private boolean itemContext = false;
    /**
     * Keyed by property name, with "object_name" and "object_desc" as the only keys read. Each
     * value is compared with the dialog's current field value in checkLocMasterValue.
     */
    protected HashMap<String, String> localValuePresv = new HashMap<String, String>();
    protected Set<String>warningProps = new HashSet<String>();

	/**
	 * Constructor for the dialog.
	 * 
	 * @param command
	 *            Command spawning the dialog.
	 */
	public ReviseDialog(ReviseCommand command)
	{
		super(command.parentFrame, command.session, true);
		// pasteTargets has to be set before initUI, which reads its first element.
		pasteTargets = command.targetArray;
		bomLineComp = command.bomLineComp;
		closeOnFinish = true;
		initUI();	
	}
	
    public ReviseDialog(AbstractAIFDialog dialog)
	{
		super((Frame)dialog.getParent(), true);
		// viUpdateDialog has to be assigned before getSelectedComponents runs below, because that
		// method reflects on it.
		viUpdateDialog = dialog;
        try {
        	// If the reflective call fails, the error is logged and bomLineComp stays null.
        	bomLineComp = (TCComponentBOMLine)Utilities.invokeMethod(dialog, "getSelectedBOMLine", new Object[0]);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		closeOnFinish = new Boolean(true);
		// This can be null, or hold a single null, when the other dialog's method fails or returns
		// nothing.
		pasteTargets = getSelectedComponents();
		initUI();
	}
    
	/**
	 * Initialize the dialog's panel and components.
	 */
	public void initUI() {
		
		TCComponentItem prevItem = null;
        TCComponentItemRevision prevRev = null;
		ImageIcon icon = null;
		try {
			if(viUpdateDialog == null){
				// In command mode the target is an item or a revision, because ReviseCommand has
				// already replaced a BOM line with its revision.
				if (pasteTargets[0] instanceof TCComponentItem) {
					prevItem = (TCComponentItem) pasteTargets[0];
					itemContext = true;
				} else {
					prevItem = ((TCComponentItemRevision)pasteTargets[0]).getItem();
				}
			}else{
				try {
					// In the VI-update case the previous item comes from the GI revision of the
					// other dialog. If that revision is null, the call below throws, the error is
					// shown, and prevItem stays null.
					prevRev = (TCComponentItemRevision)Utilities.invokeMethod(viUpdateDialog, "getSelectedGIRevision", new Object[0]);
					prevItem = prevRev.getItem();
				} catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
					MessageBox.post(getParent(), e);
				}
				// Stops before the base UI is built when either lookup failed.
				if (prevItem == null || pasteTargets == null) {
					return;
				}
			}
			
			selectedItemType = prevItem.getType();
			icon = TCTypeRenderer.getIcon(prevItem);
		} catch (TCException e) {
			MessageBox.post(getParent(), e);
			return;
		}
		// The type and icon are resolved first, so that any failure returns before the base UI
		// exists.
		super.initUI();
		Registry reg = getRegistry();
		String text;

		// For example, the header reads "basedOn <target> (itemType: <display type>)". Command
		// mode names the selected target, and the VI-update case names the item.
		if(viUpdateDialog == null){
			text = reg.getString("basedOn") + " "
					+ pasteTargets[0].toString()
					+ " ("
					+ reg.getString("itemType")
					+ ": "
					+ prevItem.getDisplayType() + ")";
			
		}else{
			text = reg.getString("basedOn") + " "
					+ prevItem.toString()
					+ " ("
					+ reg.getString("itemType")
					+ ": "
					+ prevItem.getDisplayType() + ")";
		}
		dialogIcon.setText(text);
		if (icon != null) {
			dialogIcon.setIcon(icon);
		}
		// Clears warnings from an earlier check each time the UI is built.
		warningProps.clear();
	}

	public InterfaceAIFComponent[] getSelectedComponents(){
		InterfaceAIFComponent[] localViRev = null;
		try {
			
			// Wraps whatever the other dialog returns as a single element, even when that value is
			// null. The array itself is null only if the call throws.
			localViRev = new InterfaceAIFComponent[] {  (InterfaceAIFComponent)Utilities.invokeMethod(viUpdateDialog, "getSelectedVIRevisionForUpdate", new Object[0]) };
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		
		return localViRev;
	}
    public InterfaceAIFComponent[] getSelectedGIRevision(){
    	
    	InterfaceAIFComponent[] giRev = null;
		try {
			TCComponentItemRevision component = (TCComponentItemRevision)Utilities.invokeMethod(viUpdateDialog, "getSelectedGIRevision", new Object[0]);
			giRev = new InterfaceAIFComponent[] {  component };
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return giRev;
    }
	/**
	 * Get the type of the selected item.
	 * 
	 * @return Item type.
	 */
	public String getItemType() {
		return selectedItemType;
	}

    public TCComponent getUOMComp()
    {
        return null;
    }

	/**
	 * Check if the selected item is a configuration type.
	 * 
	 * @return True if the item is of a configuration type.
	 */
	public boolean isConfigurationItem(){
		return false;
	}

	/**
	 * Get the result of the to tree operation.
	 * 
	 * @return Result of the operation.
	 */
	public DeepCopyInfo[] getToTreeResult(){
		// This and the next three accessors cast dialogPanel to RevisePanel and return what the
		// panel reports.
		return ((RevisePanel)dialogPanel).getToTreeResult();
	}
	

	/**
	 * Get the projects selected for the item.
	 * 
	 * @return List of projects.
	 */
	public TCComponentProject[] getSelectedProjects() {
		return ((RevisePanel)dialogPanel).getSelectedProjects();

	}

	/**
	 * Check if the item/item revision is being re-identified.
	 * 
	 * @return True if re-identification.
	 */
	public boolean getIsReviseIdFlag() {

		return ((RevisePanel)dialogPanel).getIsReviseIdFlag();

	}

	/**
	 * Get the identifier to revise.
	 * 
	 * @return Identifier to revise.
	 */
	public TCComponentIdentifier getIdToRevise() {

		return ((RevisePanel)dialogPanel).getIdToRevise();

	}
	
	  public boolean isReviseInViUpdateContext()
	    {
	        // True when the dialog was built from another dialog rather than from a command.
	        return viUpdateDialog != null;
	    }
	  
	  public boolean isReviseInItemContext()
	    {
	        return itemContext;
	    }
	
	  /**
	   * Checks whether name or description has drifted from the preserved value. A property counts
	   * only if it is present in localValuePresv and differs from the current field. For example,
	   * a stored name "A" with the field showing "B" adds the name's display label and returns
	   * true. An exception is logged, and the flag then reflects only the checks that finished.
	   * Labels build up until initUI clears them.
	   */
	  public boolean checkLocMasterValue()
	    {
	        boolean checkFlag = false;
	        try
	        {
	            TCComponentItemType itemType = (TCComponentItemType)getSession().getTypeComponent(selectedItemType);
	            if(localValuePresv.containsKey("object_name") && !localValuePresv.get("object_name").toString().equals(getItemName()))
	            {
	                checkFlag = true;
	                String displayName = itemType.getPropertyDescriptor("object_name").getDisplayName();
	                warningProps.add(displayName);
	            }
	            if(localValuePresv.containsKey("object_desc") && !localValuePresv.get("object_desc").toString().equals(getItemDescription()))
	            {
	                checkFlag = true;
	                String displayName = itemType.getPropertyDescriptor("object_desc").getDisplayName();
	                warningProps.add(displayName);
	            }
	        }
	        catch(Exception e)
	        {
	            logger.error(e.getLocalizedMessage(), e);
	        }
	        return checkFlag;
	    }

	    public Set<String> listWarningProps()
	    {
	            // Returns the live set, so callers see later additions and clears.
	            return warningProps;
	    }
}
