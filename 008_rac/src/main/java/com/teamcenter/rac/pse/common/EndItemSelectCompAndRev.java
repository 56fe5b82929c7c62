/*
 * Adds a revision combo box beside an end-item text field: once the typed text resolves to an
 * item, the combo lists that item's revision ids, and picking one stores the matching revision
 * object. Enter, focus loss, popup choice, button selection and actionPerformed all lead to
 * newItem. newItem clears the combo when the field is empty and otherwise calls validateAndFill,
 * which finds the item and hands it to fillItem. fillItem and fillItemRev rebuild irs and the
 * combo together with a blank first entry, so combo index i+1 always matches irs[i], which
 * getChosenRevision relies on.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.revisionrules.SetMiscFieldsDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class EndItemSelectCompAndRev extends EndItemSelectComponent implements java.awt.event.ActionListener, SelectComponentListener, PopupListener {

	private final static Logger logger = Logger.getLogger (EndItemSelectCompAndRev.class);
	/**
	 * Read once from the class registry and used as the combo's tooltip.
	 */
	private static String CHOOSE_REV = Registry.getRegistry(EndItemSelectCompAndRev.class).getString("endItemRevSelection.chooseRev");
	
	public EndItemSelectCompAndRev() {
		// With this constructor isEffectivityGroupTab stays false, so validateAndFill accepts any
		// item type and clears the field when a lookup fails.
		myInitializeUI();
	}

	public EndItemSelectCompAndRev(String type, SetMiscFieldsDialog dlg) {
		super(type);
		// Effectivity-group mode: validateAndFill rejects items that are not of returnType() and
		// keeps the typed text after a failure.
		isEffectivityGroupTab = true;
		setMiscDialog = dlg;
		myInitializeUI();
	}

	/*
	 * Process 'setEnabled' for this class
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// revID is null until myInitializeUI runs, so a call made before that affects only the
		// superclass.
		if (revID != null)
		  revID.setEnabled(enable);
	}

	/*
	 * Construct the UI for this class
	 */
	private void myInitializeUI() {
		
		revID = new JComboBox();
		revID.setToolTipText(CHOOSE_REV);
		// The combo cannot be typed into and stays disabled until fillItem or fillItemRev fills
		// it.
		revID.setEditable(false);
		revID.setEnabled(false);
		revID.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The blank entry, or an id not found in irs, gives null, which clears endItemRev;
				// selections made in code, such as setSelectedIndex in fillItem, also reach this
				// listener.
				endItemRev = getChosenRevision((String) revID.getSelectedItem());
			}
		});

		java.awt.Dimension rPanelPreferredSize = revID.getPreferredSize();
		// Keeps the preferred height but fixes the width at 50 pixels so the text field gets most
		// of the space.
		rPanelPreferredSize.width = 50;
		revID.setPreferredSize(rPanelPreferredSize);
		((BorderLayout)getLayout()).setHgap(3);
		add(revID, BorderLayout.EAST);
		
		// Replace the inherited text field handlers with ones that also refresh the revision list
		endItemStr.removeActionListener(endItemStr.getActionListeners()[0]);
		FocusListener[] focusListeners = endItemStr.getFocusListeners();
		// Assumes the inherited focus handler is the last one registered; any earlier focus
		// listeners are kept.
		endItemStr.removeFocusListener(endItemStr.getFocusListeners()[focusListeners.length-1]);
		
		endItemStr.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// This flag stops a focus loss while Enter's search runs from searching a second
				// time. It also lets the search open the resolution dialog when several items
				// match. It is cleared after the search, so text edited later is searched when the
				// field loses focus.
				endItemActionHandled = true;
				newItem();
				endItemActionHandled = false;
			}
		});
		
		endItemStr.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				try {
				  // Enter's handler is already searching, so a focus loss caused by its dialog
				  // must not start a second search.
				  if (endItemActionHandled) 
					  return;

				  // Searches only when nothing is resolved yet or the text no longer equals the
				  // resolved component's object_string, so leaving an unchanged field does not
				  // search again.
				  if (
					  !((endItemComp != null) &&
						(endItemComp.getStringProperty("object_string").equals(endItemStr.getText()))
					  )
					 ) 
					  newItem();
				}
				catch (TCException ex) {
					// A failure reading object_string is logged and no search is made.
					logger.error (ex.getClass().getName(), ex);
				}
			}

			public void focusGained(FocusEvent e) {
				// Entering the field again clears any leftover flag so the next focus loss can
				// search.
				endItemActionHandled = false;
			}

		}
				);
		
	}

	/*
	 * If text field has text then try to find component
	 * Otherwise set state
	 */
	public void newItem()
    {
        // Empty text resets the picker: the combo is emptied and disabled and the resolved
        // component is forgotten.
        if(getText().length() == 0)
        {
            revID.removeAllItems();
            revID.setEnabled(false);
            endItemComp = null;
        } else
        {
            validateAndFill();
        }
    }

	/*
	 * Return chosen revision object
	 */
	TCComponent getChosenRevision(String str)
	{
		TCComponent component = null;
		// Returns null for a null or empty id or when no revisions are loaded, which is how the
		// blank first combo entry maps to no revision.
		if (str != null && str.length() > 0 && irs != null && irs.length > 0)
		{
			TCComponent components[] = irs;
			int i = 0;
			for (int j = components.length; i < j; i++)
			{
				TCComponent c = components[i];
				try
				{
					// The first revision whose item_revision_id equals the id wins; revisions
					// whose property cannot be read are logged at debug level and skipped.
					if (c.getProperty("item_revision_id").equals(str))
					{
						component = c;
						break;
					}
				} catch (TCException tcexception)
				{
					logger.debug(tcexception.getClass().getName(), tcexception);
				}
			}

		}
		return component;
	}

	/*
	 * Try to find Revisions for chosen Item
	 */
	void validateAndFill()
    {
		
        try {
        	
            String endItemId = getText();   
            String itemType = returnType();
            // Falls back to the "Item" type when no type is configured.
            if (itemType == null || itemType.length() == 0)
            	itemType = new String("Item");
            TCComponentItemType itemTypeComp = (TCComponentItemType) session.getTypeComponent(itemType);
            TCComponentItem items[] = itemTypeComp.findItems(endItemId);
            m_EndItem = null;
    		// When the text matches no item id but a component is already resolved, that component
    		// is reused as the only result.
    		if (
    			(endItemComp != null) && 
    			(items.length == 0)
    		   )
    	    {
    	      items = new TCComponentItem[1];
    	      items[0] = (TCComponentItem) endItemComp;
    	    }            	

    		// With no match, the superclass component is cleared and the id is trimmed with myTrim
    		// and searched again until a search finds items or myTrim returns its input unchanged.
    		if (items.length < 1) 
    		{
		      super.setComponent(null);
              while (true) 
              {
            	String str = myTrim(endItemId);
        		if (
        			(str != null) &&
        			(str.equals(endItemId))
        		   )
        		  break;
        		endItemId = str;
        		items = itemTypeComp.findItems(endItemId);
        		if( items.length > 0) break;
              }

            }

            // One match is used directly. Several matches open the resolution dialog only when
            // Enter started the search; otherwise the resolved component is preferred, and failing
            // that the first match.
            if (items.length == 1)
                m_EndItem = items[0];
            else
            if (items.length > 1)
                if (endItemActionHandled)
                {
                    processNonUniqueItem(items);
                    // The dialog closed without a choice, so the field is cleared; the finally
                    // block still runs.
                    if (m_EndItem == null)
                    {
                        invalidateEndItem();
                        return;
                    }
                } else
                if (endItemComp != null)
                	m_EndItem = (TCComponentItem) endItemComp;
                else
                    m_EndItem = items[0];
            // Reached when trimming found nothing; the throw sends control to the catch below.
            if (m_EndItem == null)
                throw new TCException("Null Item");
            if (m_EndItem != null)
            {
                if (isEffectivityGroupTab)
                {
                    if (m_EndItem.isTypeOf(returnType()))
                        fillItem(m_EndItem);
                    else
                        throw new TCException("Invalid Item");
                } else
                {
                    fillItem(m_EndItem);
                }
                return;
            }
        }
        catch(TCException tce)
        {
            // Only outside effectivity-group mode is the field cleared; in that mode the typed
            // text stays so it can be corrected.
            if(!isEffectivityGroupTab)
                invalidateEndItem();
            return;
        }
        finally
        {
            // Runs on every exit, including the early returns, so the field is re-enabled and its
            // tooltip shows the full text.
            endItemStr.setEnabled(true);
            endItemStr.setToolTipText(endItemStr.getText());
            repaint();
        }
        return;
    }

	/*
	 * Fill revID combo box
	 */
	void fillItem(TCComponentItem item) {
		try {
			// irs and the combo are rebuilt together; index 0 holds the blank entry, so irs[i]
			// sits at combo index i+1.
			irs = item.getRelatedComponents("revision_list");
			revID.removeAllItems();
			revID.addItem("");
			TCComponent components[] = irs;
			int i = 0;
			for (int j = components.length; i < j; i++) {
				TCComponent c = components[i];
				
				revID.addItem(c.getProperty("item_revision_id"));
			}
			// Selecting the blank entry means no revision is chosen until the user picks one.
			revID.setSelectedIndex(0);
			revID.setEnabled(true);
			
			// The superclass learns the item only after the combo is filled; a failure above skips
			// it.
			super.setEndItem(item);
			return;
		} catch (TCException tce) {
			// Error code 7007 only clears the combo and selects the text; any other error also
			// posts a registry-worded message box.
			if (tce.getErrorCode() == 7007) {
				endItemStr.selectAll();
				revID.removeAllItems();
				revID.setEnabled(false);
				return;
			}
			MessageBox.post(reg.getString("listSubstitutes.noItemInfo.MSG"), reg.getString("listSubstitutes.noItemInfo.TITLE"), 2);
			endItemStr.selectAll();
			revID.removeAllItems();
			revID.setEnabled(false);
			return;
		} finally {
			endItemStr.setEnabled(true);
			endItemStr.setToolTipText(endItemStr.getText());
			repaint();
		}
	}

	/*
	 * Fill revID combo box
	 */
	void fillItemRev(TCComponentItemRevision itemRev) {
		try {
			irs = itemRev.getItem().getRelatedComponents("revision_list");
			revID.removeAllItems();
			revID.addItem("");
			// Stays 0, the blank entry, if itemRev is not in the list. Example: irs = [A, B, C]
			// with itemRev equal to B at i = 1 gives index 2, and the combo ["", A, B, C] shows B.
			int index = 0;
			
			for (int i = 0; i < irs.length; i++) {
				TCComponent c = irs[i];
				
				revID.addItem(c.getProperty("item_revision_id"));
				if (c.equals (itemRev)) {
					index = i + 1;
				}
			}
			revID.setSelectedIndex(index);
			revID.setEnabled(true);
			
			super.setEndItem(itemRev.getItem());
			// Set after the combo selection so the given revision is kept whatever the combo
			// listener stored.
			this.endItemRev = itemRev;
			return;
		} catch (TCException tce) {
			if (tce.getErrorCode() == 7007) {
				endItemStr.selectAll();
				revID.removeAllItems();
				revID.setEnabled(false);
				return;
			}
			MessageBox.post(reg.getString("listSubstitutes.noItemInfo.MSG"), reg.getString("listSubstitutes.noItemInfo.TITLE"), 2);
			endItemStr.selectAll();
			revID.removeAllItems();
			revID.setEnabled(false);
			return;
		} finally {
			endItemStr.setEnabled(true);
			endItemStr.setToolTipText(endItemStr.getText());
			repaint();
		}
	}

	/**
	 * New item chosen from popup.
	 * 
	 * @see com.teamcenter.rac.pse.common.PopupListener
	 */
	public void itemSelected(PopupEvent pe)	{
		// After the superclass applies the popup choice, the resulting text is searched.
		super.itemSelected(pe);
		newItem();
	}

	/**
	 * Return the source revision
	 */
	public TCComponent getRevision()
	{
		return endItemRev;
	}

	/**
	 * java.awt.event.ActionListener.
	 * 
	 * @see java.awt.event.ActionListener
	 */
	public void actionPerformed(ActionEvent e)
    {
        // After the superclass handles the event, the field text is searched again.
        super.actionPerformed(e);
        newItem();
    }

	/**
	 * Part 'chosen' from selectComp button via popup.
	 */
	public void processSelectComponent(SelectComponentEvent event)
    {
        // After the superclass applies the chosen part, the text is searched so the combo follows
        // it.
        super.processSelectComponent(event);
        newItem();
    }

	/**
	 * Set the source. When called the GUI will auto-set to the supplied values.
	 */
	public void setEndItem(TCComponent sourcePart) throws TCException
    {
        // sourcePart must be an item, because of the cast; the item is filled directly with no
        // text search.
        fillItem((TCComponentItem)sourcePart);
    }

    /**
     * Set the source revision. When called the GUI will auto-set to the supplied values.
     */
    public void setEndItemRev(TCComponentItemRevision sourceRev)
    {
        // A null revision leaves the current state unchanged.
        if(sourceRev != null)
            fillItemRev(sourceRev);
    }

    public JTextField returnEndItemField()
    {
        return endItemStr;
    }

    /*
     * Invalidate Item Id field from PopUp selection
     */
    private void invalidateEndItem()
    {
        // Clears the text and the combo, but leaves endItemComp as it was.
        endItemStr.setText("");
        revID.removeAllItems();
        revID.setEnabled(false);
    }

    private void processNonUniqueItem(TCComponent searchedItems[])
    {
        // validateAndFill reads m_EndItem as soon as showDialog returns, so a choice made here
        // must set it before that.
        final ItemResolutionDialog itemDialog = new ItemResolutionDialog(session, null, searchedItems, Utilities.getCurrentFrame());
        itemDialog.getListPanel().addSelectComponentListener(new SelectComponentListener() {

            public void processSelectComponent(SelectComponentEvent event)
            {
                try
                {
                    // A choice sets the item and closes the dialog; a failure, such as a failed
                    // cast, is shown in a message box.
                    m_EndItem = (TCComponentItem)event.getComponent();
                    itemDialog.dispose();
                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
            }

        }
);
        itemDialog.showDialog();
    }
        

	/**
	 * The revision chosen in the combo or given to fillItemRev; getRevision returns it.
	 */
	private TCComponent endItemRev;
	/**
	 * Revisions of the current item, in combo order offset by the blank first entry.
	 */
	protected TCComponent irs[];
	private boolean isEffectivityGroupTab = false;
	private JComboBox revID;
	private SetMiscFieldsDialog setMiscDialog;
	/**
	 * Reset to null at the start of each validateAndFill and set by the match rules or by the
	 * resolution dialog.
	 */
	private TCComponentItem m_EndItem;

	
}
