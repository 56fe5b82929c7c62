/*
 * Modal Swing dialog that lets the user pick a revision rule for an appearance context. The
 * objects-and-details panel drives it through getObjects, getDetails, setDetails and
 * objectListChanged. The rule list offers every revision rule in the session that the appearance
 * context type accepts, minus any rule already held by the ContextData entries passed in. OK
 * queues an operation that stores the panel selection in selectedRule, sets OK to true and
 * disposes the dialog; Cancel clears OK and disposes. Callers read the public OK and selectedRule
 * fields after the dialog closes.
 */
package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceConfigContextType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.EntryListModel;
import com.teamcenter.rac.pse.common.ObjectsAndDetailsListener;
import com.teamcenter.rac.pse.common.ObjectsAndDetailsPanel;
import com.teamcenter.rac.pse.revisionrules.GetEntriesOperation;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * This class allows selection of a context
 *
 */
class ContextDialog extends AbstractAIFDialog implements ObjectsAndDetailsListener
{
	private TCSession session;
	private Registry reg;
	private ObjectsAndDetailsPanel objectsAndDetailsPanel;
	private JButton okButt;
	private JButton cancelButt;
	private GetEntriesOperation   getEntriesOperation;
	private RuleEntryListModel    dataModel;
	private JList                 detailsList;
	
	private TCComponentRevisionRuleType contextType;
	private TCComponentAppearanceConfigContextType contextDefType;
	/**
	 * ContextData entries of the existing context; a rule equal to the rule of any of them is left
	 * out of the list.
	 */
	private Vector oldContext;
	
	/**
	 * Reset to false on every selection change and on Cancel; set to true by a successful OK or by
	 * getSelectedObject once a rule is stored.
	 */
	public boolean OK = false;
	public TCComponentRevisionRule selectedRule;
	
	/**
	 * Constructor
	 *
	 * @param owner Frame
	 * @param oldContext Vector
	 */
	ContextDialog(Frame owner, Vector oldContext)
	{
		super(owner, true);
		// Must be set before createDialog, which looks up the type components through this
		// session.
		session = this.getSession();
		this.oldContext = oldContext;
		createDialog();
	}

	/**
	 * Returns null when the session service is absent or the lookup throws.
	 */
	private TCSession getSession()
	{
		TCSession session = null;

		ISessionService service = (ISessionService) OSGIUtil.getService(TcappsPlugin.getDefault(),
		        ISessionService.class.getName());
		if (service != null) {
			try {
				session = (TCSession) service.getSession(TCSession.class.getName());
			} catch (Exception e) {
				// session stays null
			}
		}

		return session;
	}

	private void createDialog()
	{
		reg = Registry.getRegistry(this);
		
		// Find the type components.
		try
		{
			// The rule type supplies every rule to choose from, and the appearance context type
			// decides which of them are suitable.
			contextType = (TCComponentRevisionRuleType)session.getTypeComponent("RevisionRule");
			contextDefType = (TCComponentAppearanceConfigContextType)session.getTypeComponent("AppearanceConfigContext");
		}
		catch(TCException e)
		{
			MessageBox.post(AIFDesktop.getActiveDesktop(), e);
			disposeDialog();
		}

		setTitle(reg.getString("ApprContext.TITLE"));

	  okButt = new JButton(reg.getString("ok"));
	  
	  // Data model grabbed from Details columns on ObjAndDetails Panel.
		dataModel = new RuleEntryListModel();
	  
    // Initialize the details list.
    detailsList = new JList(dataModel);
    // Gives the list a fixed cell size measured from this sample text, so long rule entries have
    // room without measuring every entry.
    detailsList.setPrototypeCellValue("Working ( User = a veryveryveryverylong user. group =  averyveryvery long group ) ");
    // Initialize the objects & details panel.
    objectsAndDetailsPanel = new ObjectsAndDetailsPanel(this,
    																										reg.getString("ApprContext.rules"),
    																										reg.getString("ApprContext.details"),
    																										detailsList);
    objectsAndDetailsPanel.addObjectsAndDetailsListener(this);
    // This dialog is both the data source handed to the panel's constructor and the listener for
    // its selection changes.
    objectsAndDetailsPanel.initialize();
		objectsAndDetailsPanel.setObjectListWidth("revision rule objects length");
	  
	  
	  getContentPane().setLayout (new VerticalLayout (4,4,4,4,4));

	  // add icon
	  getContentPane().add ("top.nobind.left", new JLabel(reg.getImageIcon("RevisionRule.ICON")));
		getContentPane().add ("top.bind", new Separator());
    getContentPane().add("top", objectsAndDetailsPanel);

    // create button panel
	  JPanel buttonPanel = new JPanel(new ButtonLayout());

	  // add ok
	  okButt.setEnabled (false);
	  // OK starts disabled and is enabled only by objectListChanged once a rule is selected.
	  okButt.addActionListener(
	  			new ActionListener() {
	  					public void actionPerformed(ActionEvent evt)
	  					{
	  							ContextDialog.this.doOK();
	  					}
	  			});
	  buttonPanel.add("horizontal.left", okButt);

	  // add cancel
	  cancelButt = new JButton(reg.getString("cancel"));
	  cancelButt.addActionListener(
	  		new ActionListener() {
	  				public void actionPerformed(ActionEvent evt)
	  				{
	  						OK = false;
	  				    disposeDialog();
	  				}
	  		});
	  buttonPanel.add("horizontal.right", cancelButt);
	  
	  // add buttonPanel to bottom
	  getContentPane().add ("bottom.bind.center.center", buttonPanel);
		getContentPane().add ("bottom.bind.center.center", new Separator());
	}
	
	private void setRevisionRule()
	{
        // get selection
	    selectedRule = (TCComponentRevisionRule)objectsAndDetailsPanel.getSelectedValue();
	}

	/**
	 * Gets the list of objects user may choose from.
	 *
	 * @return the list of objects
	 */
	public Object[] getObjects()
	{
		// Returns null if loading fails; the error is shown and the dialog is disposed.
		Object[] rule_list = null;
		
		try
		{
			rule_list = listRules();
		}
		catch (Exception e)
		{
			MessageBox.post(AIFDesktop.getActiveDesktop(), e);
			disposeDialog();
		}
		
		return rule_list;
	}
	
	/**
	 * Gets the object that the user selected.
	 *
	 * @return object that user selected.
	 */
	public Object getSelectedObject()
	{
		// Marks the dialog accepted whenever a rule has been stored, so a caller reading the
		// selection also finds OK set.
		if (selectedRule != null)
			OK = true;
		return selectedRule;
	}
	
	/**
	 * Gets the details for the selected object.
	 *
	 * @param object Selected object.
	 *
	 * @return the details for the selected object.
	 */
	public Vector[] getDetails(Object object)
  {
  	// kick off the initialization.
    getEntriesOperation = new GetEntriesOperation ((TCComponentRevisionRule)object);
    // Loads the entries synchronously on the calling thread. On failure the error is posted and
    // whatever the operation holds is still returned.
    try
    {
        getEntriesOperation.executeOperation();
    }
    catch (Exception e)
    {
    		MessageBox.post(e);
    }
    
    Vector entries = getEntriesOperation.getAllEntries();

    // One-element array; setDetails reads only index 0.
    return new Vector[] {entries};
  }

  public void setDetails(Vector[] details)
  {
  	// Null details clear the list instead of leaving the previous rule's entries.
  	if (details != null)
  		dataModel.setEntries(details[0]);
  	else
  		dataModel.removeAllEntries();
  }
  
	/**
	 * Invoked when the objects selection list changes.
	 */
	public void objectListChanged()
	{
		// Both buttons follow the selection: they are enabled when a rule is selected and disabled
		// otherwise. OK is reset in either case, so an earlier acceptance does not carry over to a
		// new selection.
		if (objectsAndDetailsPanel.getSelectedValue() != null)
		{
			OK = false;
			okButt.setEnabled(true);
			cancelButt.setEnabled(true);
		}
		else
		{
			OK = false;
			okButt.setEnabled(false);
			cancelButt.setEnabled(false);
		}
	}
	
	
	/**
	 * Deletes the object given.
	 *
	 * @param obj Object to delete.
	 *
	 * @exception Exception When there is an error deleting the object.
	 */
	public void deleteObject(Object obj) throws Exception
    {
        // Deletes the rule component and then empties the details list, since the entries shown
        // belong to that rule.
        TCComponentRevisionRule rule = (TCComponentRevisionRule)obj;
        rule.delete();
        ((EntryListModel)detailsList.getModel()).removeAllEntries();
    }
	
	/**
	 * Loads the rules through the session and then filters them in extent order. A rule is kept
	 * only if the appearance context type accepts it and no ContextData in oldContext holds an
	 * equal rule. Example: with suitable rules A, B and C and oldContext holding an entry for B,
	 * the result is [A, C].
	 */
	public TCComponentRevisionRule[] listRules() throws Exception
	{
		LoadRevRulesOperation revRuleOperation = new LoadRevRulesOperation();
		try
		{
			session.performOperation(revRuleOperation);
		}
		catch (Exception e)
		{
			throw e;
		}
		
		Vector remove = new Vector(Arrays.asList(revRuleOperation.revRules));
		Vector sorted = new Vector();
			
		for (int i = 0; i < remove.size(); i++)
		{
			TCComponentRevisionRule rule = (TCComponentRevisionRule)remove.elementAt(i);

			// if it is a good rev rule and does not exist in the current context
			if (contextDefType.isSuitableRevisionRule(rule))
			{
				if (!contains(oldContext, rule))
				{
					sorted.add(rule);
				}
			}
		}
		
		return (TCComponentRevisionRule[])sorted.toArray(new TCComponentRevisionRule[sorted.size()]);
	}
	
  /**
   * Matches on each entry's rule field; entries without a rule, such as those built from a plain
   * string, never match.
   */
  private boolean contains(Vector contexts, TCComponentRevisionRule rule)
  {
      ContextData cd;

      for (Iterator i = contexts.iterator(); i.hasNext(); )
      {
   			cd = (ContextData)i.next();
	     	if (cd.rule != null && cd.rule.equals(rule))
        {
   				return true;
        }
      }

      return false;
  }
	
	/**
	 * Copies every instance of the revision rule type into revRules, which listRules reads after
	 * performOperation returns.
	 */
	private class LoadRevRulesOperation extends AbstractAIFOperation
	{
		private TCComponentRevisionRule[] revRules;
		
		/**
		 * Constructor
		 */
		LoadRevRulesOperation()
		{
		}

		
		/**
		 * Performs the operation.
		 *
		 * @exception TCException When there is an error loading the rules.
		 */
		public void executeOperation() throws TCException
		{
			TCComponent[] objects = contextType.extent();

			revRules = new TCComponentRevisionRule[objects.length];
			for (int i = 0; i < objects.length; i++)
			{
				revRules[i] = (TCComponentRevisionRule)objects[i];
			}
		}

	}
	
	/**
	 * Both buttons are disabled while the queued operation runs, so OK cannot be pressed twice and
	 * Cancel cannot interleave; the finally block enables Cancel again afterwards.
	 */
	private void doOK()
	{
			okButt.setEnabled(false);
		  cancelButt.setEnabled(false);
  		session.queueOperation (new AbstractAIFOperation ()
																		  {
																		  		public void executeOperation ()
																		  		{
																		  				try
																		  				{	
						  	  													setRevisionRule();
	 		  	  													// Set after the selection is stored and before
	 		  	  													// dispose, so selectedRule and OK agree when the
	 		  	  													// dialog closes.
	 		  	  													OK = true;
						  	  													disposeDialog();						  	  													
	  		    													}
																		  			catch (Exception ex)
																		  			{
									  	  											MessageBox.post (ex);
																		  			}
																		  			finally
																		  			{
									  	  											okButt.setEnabled(false);
										  	  										cancelButt.setEnabled(true);
																		  			}
															  			}
																		  });
	}

	/**
	 * Turns each revision rule entry into display text, adding the registry's group start, end and
	 * suffix strings around grouped entries.
	 */
	private class RuleEntryListModel extends EntryListModel
	{
		private String start, end, suffix;
		
		public RuleEntryListModel()
		{
			super();
			start = reg.getString("ApprContext.groupStart");
			end =  reg.getString("ApprContext.groupEnd");
			suffix = reg.getString("ApprContext.groupSuffix");
		}
		
		/**
		 * Example: an entry that starts a group gets the start text and a space before it. An
		 * entry that ends a group gets a space and the end text after it. Any other entry inside a
		 * group gets the suffix instead; the end check is tested first, so an ending entry never
		 * gets the suffix.
		 */
		public Object getElementAt(int index)
		{
			RevisionRuleEntry entry = (RevisionRuleEntry)getEntryAt(index);
			StringBuffer buffer = new StringBuffer();
			
			if (entry.startGroup()) {
				buffer.append(start).append(' ');
			}
			
			buffer.append(entry.toString());
			
			if (entry.endGroup()) 
			{
				buffer.append(' ').append(end);
			} 
			else if (entry.getGroup() != null) 
			{
				buffer.append(' ').append(suffix);
			}
			
			return buffer.toString();
		}
	}

}
