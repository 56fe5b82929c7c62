/*
 * Fills in and checks the item-information step of a wizard that creates a new revision of an
 * existing item, taking the item from the first paste target of the dialog, which may be an item
 * or one of its revisions. The constructor calls itemTypeSelected to copy the id, name,
 * description and unit of measure into the fields and lock the id and unit fields, then asks
 * RevisionNamingRuleHelper whether a revision naming rule applies. When one does, the plain
 * revision text field is swapped for an editable combo box of suggested next ids and automatic id
 * assignment is turned off. Otherwise getAssignedIds asks the item type for the next revision id.
 * validateId, isPerformable and paint then guard the wizard's Next button and close the wizard
 * when id generation has aborted.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.ui.PlatformUI;

public class ReviseItemInfoPanel extends ItemInfoPanel
{
	/**
	 * Owning wizard panel; its dialog's paste targets decide which item or revision is being
	 * revised.
	 */
	public RevisePanel revisePanel;
	/**
	 * Becomes true when getAssignedIds fails with an error it treats as fatal; paint then closes
	 * the wizard and no further ids are requested.
	 */
	private boolean reviseAborting = false;
	/**
	 * Item being revised: the paste target itself, or the item that owns the pasted revision.
	 * Several methods reassign it from the same paste target.
	 */
	public TCComponentItem oldItemComp = null;
	/**
	 * True when the paste target is an item rather than a revision. New ids are then generated
	 * without an existing item, and validateId skips the duplicate check.
	 */
	private boolean itemContext=false;
	
	// Set when a revision naming rule is attached; automatic id assignment is then skipped
	private boolean isRevNameRuleAttached = false;
	
	/**
	 * The Assign button starts disabled and is only re-enabled while the revision field is blank.
	 * Any TCException while loading naming-rule options is swallowed, leaving the panel with
	 * whatever itemTypeSelected put there.
	 */
	public ReviseItemInfoPanel(Frame frame, TCSession session, RevisePanel revisePanel)
	{
		super(frame, session, revisePanel);
		this.revisePanel = revisePanel;
		assignButton.setEnabled(false);
	    
		// Lets the user request a generated id again only after clearing the revision field.
		revTextField.addKeyListener(new KeyAdapter(){

			public void keyReleased(KeyEvent keyEvent){
				if(getItemRev().trim().length() == 0)
					assignButton.setEnabled(true);
				else
					assignButton.setEnabled(false);
			}

		});
		// Runs before the naming rule is loaded, so isRevNameRuleAttached is still false here and
		// autoAssign may fill the revision id. A rule found afterwards then replaces the revision
		// field.
		itemTypeSelected();
		try
		{
			TCComponentItemType itemtype = null; 
			itemtype =(TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
			// Only the first paste target is used.
			if(this.revisePanel.dialog.pasteTargets[0] instanceof TCComponentItem)
				oldItemComp=(TCComponentItem)this.revisePanel.dialog.pasteTargets[0];
			else
				oldItemComp=((TCComponentItemRevision)this.revisePanel.dialog.pasteTargets[0]).getItem();

			// Without a naming rule, or if loading failed, the plain revision text field is put
			// back in place of any combo box.
			if(!loadComboWithAvailableRevOptions(itemtype,oldItemComp))
			{
				revIdPanel.removeAll();
				revIdPanel.add("left.nobind", revTextField);
			}
		}
		catch(TCException TE)
		{
		}
	}
	
	/**
	 * Resolves the revision type rather than the item type. A revision type name already present
	 * in the item panel's response wins over the one derived from the selected item type. Returns
	 * null if the lookup throws.
	 */
	protected TCComponentType getTypeComponent()
	{
		try
		{
			TCComponentType typeComponent1 = null;
			TCComponentItemType itemtype = (TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
			String type = null;
			if(itemPanel.response != null)
				type = itemPanel.response.revTypeName;
			else
				type = itemtype.getRevisionTypeName(itemPanel.selectedItemType);
			typeComponent1 = (TCComponentItemRevisionType)session.getTypeComponent(type);
			return typeComponent1;
		}
		catch(TCException tcexception)
		{
			return null;
		}
	}
	
	/**
	 * Builds the unit-of-measure LOV from the uom_tag property descriptor of the revised item's
	 * type. On failure the error is logged and null is returned.
	 */
	protected LOVDisplayer createUomLovField()
	{
		LOVDisplayer uomLov = null;
		try
		{
			if(itemPanel.dialog.pasteTargets[0] instanceof TCComponentItem)
				oldItemComp=(TCComponentItem)itemPanel.dialog.pasteTargets[0];
			else
				oldItemComp=((TCComponentItemRevision)itemPanel.dialog.pasteTargets[0]).getItem();
	
			TCPropertyDescriptor tcProDesc = oldItemComp.getTypeComponent().getPropertyDescriptor("uom_tag");
			uomLov = new LOVDisplayer(tcProDesc);
		}
		catch(TCException you)
		{
			Logger.getLogger(ReviseItemInfoPanel.class).error(you.getLocalizedMessage(),you);
		}
		return uomLov;
	}

	public void itemTypeSelected()
	{
		// Repeating the same type selection does nothing, so fields the user has already edited
		// are not overwritten.
		if(!itemPanel.selectedItemType.equals(m_previousSelectedItemType)){
			super.itemTypeSelected();
			try{
				// The inherited setup may mark the description as required; it stays optional
				// unless revDescRequired is set.
				if(!revDescRequired){
					descTextArea.setRequired(false);
				}
				String itemName = "";
				String objDesc = "";
				String revNextType = "";
				// When set, the revision name defaults to the selected revision's name instead of the item's
				boolean boolPreference = session.getPreferenceService().isTrue(0,
						"Revision_Name_Based_On_ItemRevision");
				String strProperty;String strdefault;String uomtag;
				
				// Item context: name from the item, no description, revision type from the
				// selected item type. Revision context: revision type and description come from
				// the pasted revision.
				if(this.revisePanel.dialog.pasteTargets[0] instanceof TCComponentItem){
					
					oldItemComp=(TCComponentItem)this.revisePanel.dialog.pasteTargets[0];
					itemName= oldItemComp.getProperty("object_name");	
					revNextType = ((TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType)).getRevisionTypeName(itemPanel.selectedItemType);
					itemContext=true;
				}
				else{
					oldItemComp=((TCComponentItemRevision)this.revisePanel.dialog.pasteTargets[0]).getItem();
					TCComponentItemRevision revOldComp =((TCComponentItemRevision)this.revisePanel.dialog.pasteTargets[0]);
					revNextType = revOldComp.getType();
					objDesc = revOldComp.getProperty("object_desc");
					if(boolPreference){
						itemName = revOldComp.getProperty("object_name");
					}else{
						itemName = oldItemComp.getProperty("object_name");
					}
				}
				
				strProperty = oldItemComp.getProperty("item_id");
				strdefault = strProperty;
				uomtag = oldItemComp.getProperty("uom_tag");
				JComponent field = getNameField();
				
				/**
				 * To validate the maximum Object Name Length for the new Name
				 */
				int itemNameMaxLength = TCConstants.getDefaultMaxNameSize(session);
				// Length is measured in bytes in the platform default charset, so multibyte names
				// can exceed the limit with fewer characters. The warning does not stop the name
				// from being filled in.
				if(itemName.getBytes().length > itemNameMaxLength)
				{
					Object[] args = { itemName, itemNameMaxLength };
					MessageBox.post(MessageFormat.format(packageReg.getString("InvalidNameLength.MSG"), args), packageReg.getString("InvalidNameLength.TITLE"),
							1);
				}
					
				// The name control is either a text field or a LOV, depending on what getNameField
				// returns.
				if(field instanceof iTextField){
					nameTextField.setText(itemName);
				}else{
					nameLOVUI.setSelectedValue(itemName);
				}
				descTextArea.setText(objDesc);
				
				// Empty name and description take the initial values defined for the revision type
				String values[]=null;
				String nameDescConr[]=null;
				nameDescConr=new String[]{"object_name","object_desc"};
				values = PropertyConstantHelper.getInitialValueOnProperties(session, revNextType, nameDescConr);
				// values[0] and values[1] line up with object_name and object_desc in
				// nameDescConr.
				if(itemName.equals("") && (values[0]!=null) )
				{
					if(field instanceof iTextField){
						nameTextField.setText(values[0]);
					}else{
						nameLOVUI.setDefaultValue(values[0]);
					}				
				}
				if(objDesc.equals("") && (values[1]!=null) )
				{
					descTextArea.setText(values[1]);
				}	
				
				// Unit of measure and item id are copied from the existing item and locked,
				// because a revision keeps its item's identity.
				uomLovComboBox.setSelectedValue(uomtag);
				uomLovComboBox.setEnabled(false);
				idTextField.setText(strdefault);
				idTextField.setEditable(false);
				idTextField.setEnabled(false);
				itemIdCombobox.setEnabled(false);
			}
			catch(Exception e){
				if(Debug.isOn("NewItem")){
					e.printStackTrace();
				}
				MessageBox.post(parentFrame, e);
			}
		
			// Runs even if the setup above failed. With more than one revision id option the user
			// picks via Assign; otherwise an id is generated at once.
			if(revisionIdCombobox.getItemCount() > 1){
				assignButton.setEnabled(true);
			}else{
				autoAssign();
			}
		}
	}
	
	public void setOptions()
	{
		classifyCheckBox.setVisible(false);
	}
	
	/**
	 * Does nothing once a naming rule supplies the options or after a fatal failure. Without an
	 * item (item context) the type generates a fresh id and modifiability is not checked, so the
	 * field stays editable.
	 */
	public void getAssignedIds()
	{
		if(!this.isRevNameRuleAttached){
			if(!reviseAborting)
			{
				String uid = null;
				boolean NewRevModifiable=true;
				try
				{
					TCComponentItemType itemtype = (TCComponentItemType)session.getTypeComponent(revisePanel.selectedItemType);
					// For an existing item the type also says whether the generated id may be
					// edited by hand.
					if(!itemContext)
					{
						uid = itemtype.getNewRev(oldItemComp);
						NewRevModifiable = itemtype.isNewRevModifiable(oldItemComp,uid);
					}
					else
						uid = itemtype.getNewRev(null);
					revTextField.setText(uid);
					if(uid != null && uid.length() > 0){
						assignButton.setEnabled(false);
					}                
					// Locks both the text field and the id combo box so the generated id is used
					// as is.
					if(NewRevModifiable == false)
					{
						revTextField.setEditable(false);
						revisionIdCombobox.setEnabled(false);
					}
					nameTextField.requestFocusInWindow();
				}
				catch (TCException e){
				
					// Every failure is treated as fatal unless one of its error codes equals
					// 74007. In that case the user may type an id manually.
					reviseAborting = true;
					for (int errorcount : e.getErrorCodes() ) 
					{
						if (errorcount==74007 ) {
							reviseAborting = false;
							break;            			
						}
					}
					
					if(Debug.isOn("NewItem")){
						e.printStackTrace();
					}            	
					MessageBox.post(parentFrame, e);		
					
					// In both cases Assign is disabled. Only the editability of the revision field
					// differs.
					if (reviseAborting) {
						assignButton.setEnabled(false);
						revTextField.setEditable(false);
					} else {
						assignButton.setEnabled(false);
						revTextField.setEditable(true);
					}
				}
			}
		}
	}
	
	/**
	 * Focus is requested later on the event thread so it lands after the current event and any
	 * dialog posted by getAssignedIds.
	 */
	public void autoAssign(){
		getAssignedIds();
		assignButton.setEnabled(false);
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				nameTextField.requestFocusInWindow();
			}
		});
	}
	
	/**
	 * An empty revision id passes here; isPerformable is what blocks it.
	 */
	public boolean validateId()
	{
		if(Debug.isOn("NewItem")){
			System.out.println("ReviseItemInfoPanel::validateId()");
		}
		
		String itemRev = null;
		itemRev = getItemRev();
		
		if (itemRev.length() > 0) {
        	// In item context there is no existing revision to compare against, so any id is
        	// accepted.
        	if (this.itemContext == true) {
        		return true;
        	} else {
        		TCComponentItemRevision findRevision = null;
        		// Looks the id up among the revisions reachable from the pasted revision. A lookup
        		// failure accepts the id rather than blocking.
        		try {
        			 findRevision = (((TCComponentItemRevision) this.revisePanel.dialog.pasteTargets[0]).findRevision(itemRev));
        		} catch (TCException e) {
                	return true;
                }
        		// An id that matches an existing revision is rejected. Focus returns to the
        		// revision field after the message box.
        		if(findRevision != null) {
					Registry r = Registry.getRegistry(this);
					MessageBox.post(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), r.getString("sameAsOldRev"), r.getString("error.TITLE"), 4);
        			SwingUtilities.invokeLater(new Runnable(){
        				public void run(){
        					revTextField.requestFocusInWindow();
        				}
        			});
        			return false;
        		}
        	}//else
		}//if(itemRev)
		return true;
	}
	
	/**
	 * Back and Home stay disabled on this step.
	 */
	public void setButtons()
	{
		controlWizardPanel.getBackButton().setEnabled(false);
		controlWizardPanel.getHomeButton().setEnabled(false);
	}
	
    public TCComponent getUOMComp() {
    	return null;
    }
	
	public boolean isReviseInItemContext(){
		return itemContext;
	}
	/**
	 * Valid when id, revision and name are non-blank after trimming, plus description when
	 * revDescRequired is set. Example: id "100", revision " ", name "Bolt" gives revLength 0, so
	 * the result is false.
	 */
	public boolean isPerformable()
	{
		int idLength = getItemID().trim().length();
		int revLength = getItemRev().trim().length();
		int nameLength = getItemName().trim().length();
		int descLength = getItemDescription().trim().length();
		boolean valid = false;
		if(idLength > 0  && revLength > 0  && nameLength > 0){
			valid = true;
		}
		if(valid && revDescRequired){
			valid = descLength > 0? true : false;
		}
		if(valid)
		{
			// The Next button is only touched while the wizard is on this panel's step, though the
			// result is returned in every case.
			if(controlWizardPanel.step == revisePanel.getItemInfoStep()){
				controlWizardPanel.getNextButton().setEnabled(true);
			}
			return true;
		} else
		{
			if(controlWizardPanel.step == revisePanel.getItemInfoStep()){
				controlWizardPanel.getNextButton().setEnabled(false);
			}
			return false;
		}
	}
	/**
	 * Every repaint after an abort schedules another close, so closing depends on revisePanel
	 * tolerating repeated calls; the null check covers a missing panel.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		if(reviseAborting)
			SwingUtilities.invokeLater(new Runnable(){
					
					public void run(){
							if(revisePanel != null){
								revisePanel.close();
								}
					}
			});
	}
	
	/**
	 * Returns false as soon as a digit is directly followed by a letter. Example: "A1" gives true,
	 * "1A" gives false, "A1B" gives false because '1' precedes 'B'. An empty string gives true.
	 */
	public boolean validateMixedFormat(String nextRev)
	{
		boolean condition = true;
		for(int ii=0;ii<nextRev.length();ii++)
		{
		   // The (ii+1) bound check keeps the look-ahead inside the string on the last character.
		   if( (Character.isDigit(nextRev.charAt(ii)) ) &&  (((ii+1)<nextRev.length()) && (Character.isLetter(nextRev.charAt(ii+1)))))
		   {
			   condition = false;
			   break;
		   }
		}
		return condition;
	}
	/**
	 * Returns 1, 2 or 3 when the id fits the first, second or third configured format, where 1
	 * means all digits, 2 all letters and 3 letters then digits. Returns 0 when nothing fits or an
	 * exception occurs, for example an empty id failing at charAt(0).
	 */
	public int checkRevisionFormat(String oldRev,String itemType,TCComponentItem oldItemRev)
	{
		int character_value = 0;
		int digit_value = 0;
		int revId_Format = 0;
		try
		{
			int[] arrRevRuleFormat = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats();
			// A leading "-" is counted with the letters
			if(String.valueOf(oldRev.charAt(0)).equals("-")){
				character_value++;
			}
			// Any character that is neither letter nor digit leaves the counts short of the
			// length, which forces 0 below. The counted "-" is the exception.
			for(int i=0;i< oldRev.length();i++)
			{
				if(Character.isLetter(oldRev.charAt(i)))
					character_value++;
				else if(Character.isDigit(oldRev.charAt(i)))
					digit_value++;
			}//end for
			// Example "-1": the leading dash and no letters give character_value 1, plus
			// digit_value 1, so the sum equals the length 2 and it counts as mixed.
			if(validateMixedFormat(oldRev) &&(digit_value+character_value==oldRev.length()) )
			{
				// Example "AB" with formats {1,2,0}: not all digits and the first format is not 2,
				// so this fails. The next branch matches letters-only against the second format
				// and returns 2.
				if(((digit_value==oldRev.length()) &&(arrRevRuleFormat[0]==1))
						|| ((character_value==oldRev.length())&&(arrRevRuleFormat[0]==2) )
						|| ((digit_value!=0&& character_value!=0)&& ((digit_value+character_value)==oldRev.length() ) && arrRevRuleFormat[0]==3 ))
				{
					return 1;
				}

				else if((((arrRevRuleFormat[1]!=0)&&(digit_value==oldRev.length()) &&(arrRevRuleFormat[1]==1))
						|| ((character_value==oldRev.length())&&(arrRevRuleFormat[1]==2) )
						|| ((digit_value!=0&& character_value!=0)&& ((digit_value+character_value)==oldRev.length() ) && arrRevRuleFormat[1]==3 )))
				{
					return 2;
				}
				else if( (arrRevRuleFormat[2]!=0)){ 
					return 3;
				}
			}
				

		}
		catch(Exception e)
		{
			if(Debug.isOn("NewItem"))
				e.printStackTrace();
		}
		return revId_Format;
	}
	/**
	 * Returns true and sets isRevNameRuleAttached when a rule's first format is configured, or
	 * when the helper reports an error, in which case the combo box is left with one empty entry.
	 * Any exception, including one from tokenising an empty first option, leaves the result false.
	 */
	public boolean loadComboWithAvailableRevOptions(TCComponentItemType itemtype,TCComponentItem oldItemRev)
	{
		boolean revisionNamingRuleAttached = false;
		try
		{
			String revOption_1 = "";
			String revOption_2 = "";
			String revOption_3 = "";

			// Loads rule details into the shared helper singleton; the format and option getters
			// below read from that state, so this call must come first.
			RevisionNamingRuleHelper.getInstance().loadRevNamingRuleDetails(session,itemtype.getTypeName(), oldItemRev);
			int[] arrRevRuleFormat = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats();
			List<String> newList = new ArrayList<String>();

			// A first format of 0 means no usable rule; the id combo is only built when it is
			// non-zero.
			if(arrRevRuleFormat[0]!=0)
			{
				String[] arrAvailableRevOptions = RevisionNamingRuleHelper.getInstance().getAvailableNextRevOtions();
				revOption_1 = arrAvailableRevOptions[0];
				revOption_2 = arrAvailableRevOptions[1];
				revOption_3 = arrAvailableRevOptions[2];
				revisionIdCombobox.setEnabled(false);
				
				// The combo box is reused across calls and only created once.
				if (revisionvalueCombobox==null){
					revisionvalueCombobox = new iComboBox(true);
					revisionvalueCombobox.setEditable(true);
					revisionvalueCombobox.setTextFieldLength(5);
				}
				
				revIdPanel.removeAll();
				revIdPanel.add("left.nobind", revisionvalueCombobox);
				
				// Strips existing key listeners from the text field inside the combo and empties
				// the list before it is refilled.
				iTextField textField = revisionvalueCombobox.getTextField();
				KeyListener[] kList = textField.getKeyListeners();
		        for (int i = 0; i < kList.length; i++) 
		        {
		        	textField.removeKeyListener(kList[i]);
		        }
		        
		        revisionvalueCombobox.setItems(new List[] {});
		        
		 	 	String actualType = itemPanel.selectedItemType;
		 	 	
		 	 	revisionvalueCombobox.setSelectedItem("");

                // The format is judged from the base revision of the latest revision, falling back
                // to the latest one itself.
                TCComponentItemRevision lastItemRev = oldItemRev.getLatestItemRevision();
 	 	 	           
	             TCComponentItemRevision baseRevision = lastItemRev.findBaseRev();
	             if(baseRevision == null)
	            	 baseRevision = lastItemRev;
		         
		         String latestRevisionId = baseRevision.getProperty("item_revision_id");	        	
		        	
	        	int revIdFormat = checkRevisionFormat(latestRevisionId,actualType,oldItemRev);
				// Keeps the selection equal to the typed text. setSelectedItem can move the caret,
				// so the position recorded on key press is restored afterwards.
				revisionvalueCombobox.addKeyListener(new KeyListener(){
					int currentcaretpos = 0;
					public void keyPressed(KeyEvent keyEvent)
					{
						currentcaretpos = revisionvalueCombobox.getTextField().getCaretPosition();
					
					}
					public void keyTyped(KeyEvent e) { }

					public void keyReleased(KeyEvent keyEvent)
					{
						iTextField textField = revisionvalueCombobox.getTextField();
						int i=0;
						i=textField.getCaretPosition();
						String str = textField.getText();
						if(str != null  && (str.trim().length() > 0))
						{
							revisionvalueCombobox.setSelectedItem(str);
							// Left and right arrows already placed the caret. Backspace moves it
							// back one, Delete keeps it, and other keys advance it one, clamped to
							// the text length.
							if(!(keyEvent.getKeyCode() == KeyEvent.VK_LEFT ||  keyEvent.getKeyCode()  ==  keyEvent.VK_RIGHT))
							{
								if(keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE)
									textField.setCaretPosition(Math.max(0, currentcaretpos-1));
								else if(keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
									textField.setCaretPosition(currentcaretpos);
								else
									textField.setCaretPosition(Math.min(textField.getText().length(), currentcaretpos+1));
							}
							if(keyEvent.getKeyCode() == keyEvent.VK_UP || keyEvent.getKeyCode() == keyEvent.VK_DOWN)
							{
								revisionvalueCombobox.setSelectedItem(revisionvalueCombobox.getSelectedItem());
							}
						}	
						else
							revisionvalueCombobox.setSelectedItem("");
					}
				});	
				// Chooses which suggested options to show from the current id's format and which
				// rule formats are set. Example: format 2 with formats {1,2,0} fails here and the
				// following branch, then the format-2 branch with no third format adds only option
				// 2.
				if( (revIdFormat==1) && ( (arrRevRuleFormat[1]==0) || (arrAvailableRevOptions[1]=="") ) && ((arrRevRuleFormat[2]==0) || (arrAvailableRevOptions[2]=="") ))
				{
					newList.add(revOption_1);
				}
				else if((revIdFormat==1) && (arrRevRuleFormat[1]!=0) )
				{
					newList.add(0,revOption_1);
					newList.add(1,revOption_2);
				}
				else if( (revIdFormat==1) && (arrRevRuleFormat[1]==0) && (arrRevRuleFormat[2]!=0) )
				{
					newList.add(0,revOption_1);
					newList.add(1,revOption_3);
				}
				else if( (revIdFormat==2) &&   (arrRevRuleFormat[2]==0) )
				{
					newList.add(revOption_2);
				}
				else if( (revIdFormat==2) &&   (arrRevRuleFormat[1]!=0) )
				{
					newList.add(0,revOption_2);
					newList.add(1,revOption_3);
				}
				else if( (revIdFormat==3) &&   (arrRevRuleFormat[1]!=0) )
				{
					newList.add(0,revOption_2);
					newList.add(1,revOption_3);
				}
				else if( (revIdFormat==3) &&   (arrRevRuleFormat[1]==0) )
				{
					newList.add(0,revOption_1);
					newList.add(1,revOption_3);
				}
				else
				{
					newList.add(0,revOption_1);
					newList.add(1,revOption_2);
				}
				for(int i=0;i<newList.size();i++)
				{
					revisionvalueCombobox.addItem(newList.get(i));
				}
				// Options may carry extra comma-separated text; only the first token is shown as the value
                StringTokenizer defaultToken = new StringTokenizer((String) revisionvalueCombobox.getItemAt(0), ",");
           	 	// The first option's leading token becomes the initial selection.
           	 	String defaultval = defaultToken.nextToken();
           	 	revisionvalueCombobox.setSelectedItem(defaultval);
           	// Any choice from the list is cut back to its first comma-separated token; tokenising
           	// failures are ignored.
           	revisionvalueCombobox.addActionListener(new ActionListener()
           	{
           	    public void actionPerformed(ActionEvent ae) 
           	    {            	    	
           	    	try
           	    	{
	           	    	String selected_value = (String)revisionvalueCombobox.getSelectedItem();
	           	    	StringTokenizer st = new StringTokenizer(selected_value, ",");
	           	    	String defaultval = st.nextToken();   

	           	    	if(!(revisionvalueCombobox.getSelectedItem().toString()).equals(defaultval))
	           	    		revisionvalueCombobox.setSelectedItem(defaultval);
           	    	}
           	    	catch(Exception e)
           	    	{           	    		
           	    	}
           	    }
           	});           	
				revisionNamingRuleAttached = true;
			}
		else if( RevisionNamingRuleHelper.getInstance().isError(parentFrame))
		{
			// On a helper error the revision combo is still shown, but empty and without
			// listeners, and automatic assignment stays off.
			revisionIdCombobox.setEnabled(false);
			
			if (revisionvalueCombobox==null){
				revisionvalueCombobox = new iComboBox(true);
				revisionvalueCombobox.setEditable(true);
				revisionvalueCombobox.setTextFieldLength(5);
			}
			
			revIdPanel.removeAll();
			revIdPanel.add("left.nobind", revisionvalueCombobox);
			
			iTextField textField = revisionvalueCombobox.getTextField();
			KeyListener[] kList = textField.getKeyListeners();
	        for (int i = 0; i < kList.length; i++) 
	        {
	        	textField.removeKeyListener(kList[i]);
	       	}
	        
	        revisionvalueCombobox.setItems(new List[] {});
	        revisionvalueCombobox.addItem("");
			revisionNamingRuleAttached = true;
		}
	}
		catch(Exception e)
		{
			if(Debug.isOn("NewItem"))
		        e.printStackTrace();		    
		}
		
		// Read by getAssignedIds to suppress generated ids while a naming rule supplies them.
		isRevNameRuleAttached = revisionNamingRuleAttached;
		return revisionNamingRuleAttached;
	}
}
