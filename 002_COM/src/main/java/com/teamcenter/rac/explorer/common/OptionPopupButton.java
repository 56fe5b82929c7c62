/*
 * Shows a pinnable popup button whose window holds four tabbed option panels (favorites, query,
 * remote, sort), all built for one session, and keeps those panels in step with that session. The
 * constructors register the button as a preference listener, and the session constructor also
 * registers it for component events. The panels exist only after initPopupWindow runs, so the
 * listener callbacks check for them first. When the popup goes down, beforePopupWindowGoesDown
 * saves each panel's preferences, and closeSignaled unregisters the listeners.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OptionPopupButton extends AbstractPopupButton implements PropertyChangeListener, InterfaceSignalOnClose, InterfaceAIFComponentEventListener {

	protected TCComponentQuery query;
	protected AbstractOptionPanel favoritePanel;
	protected AbstractOptionPanel queryPanel;
	protected AbstractOptionPanel  remotePanel;
	protected SortOptionPanel sortPanel;
	protected TCSession session;
	protected Registry r;

	/**
	 * The session is taken from the query, so a null query leaves session null and nothing is
	 * registered. Only the session constructor subscribes to component events here.
	 */
	public OptionPopupButton(TCComponentQuery query) {
		super();
		this.query = query;
		if(query!=null)
			session = query.getSession();
		try{
			if(session!=null)
				session.getPreferenceService().addPropertyChangeListener(this);
		}catch(Exception e){
			MessageBox.post(AbstractAIFDialog.getParentFrame(this),e);
		}
		// The registry supplies the button text and, later, the OK label. initPopupWindow loads it
		// again if it is still null.
		r	 = Registry.getRegistry(this); 
		setText(r.getString("option.TITLE")); 
	}

	public OptionPopupButton(TCSession session) {
		super();
		this.session = session;
		try{
			if(session!=null){
				session.addAIFComponentEventListener(this);
				session.getPreferenceService().addPropertyChangeListener(this);
			}
		}catch(Exception e){
			MessageBox.post(AbstractAIFDialog.getParentFrame(this),e);
		}
		r	 = Registry.getRegistry(this); 
		setText(r.getString("option.TITLE")); 
	}

	@Override
	public void initPopupWindow()
	{
		if(r==null) r	 = Registry.getRegistry(this);
		JPanel popupPanel = getPanel();
		JPanel jpCenterPanel = new JPanel(new VerticalLayout(2,2,2,2,2));

		JTabbedPane tabPane = new JTabbedPane();
		// Each call creates new panels and replaces any earlier ones in these fields, which the
		// listener callbacks and savePreferences read.
		favoritePanel = new FavoriteOptionPanel(session);
		queryPanel = new QueryOptionPanel(session);
		remotePanel = new RemoteOptionPanel(session);
		sortPanel = new  SortOptionPanel(session);

		tabPane.addTab(favoritePanel.toString(),  favoritePanel.getPanelIcon(), favoritePanel);
		tabPane.addTab(queryPanel.toString(),queryPanel.getPanelIcon(),queryPanel);
		tabPane.addTab(remotePanel.toString(),remotePanel.getPanelIcon(),remotePanel);
		tabPane.addTab(sortPanel.toString(),sortPanel.getPanelIcon(),sortPanel);
		// A query set before the popup was built is applied here, because setQuery can only
		// forward it once sortPanel exists.
		if(query!=null) sortPanel.setQuery(query);				
		Dimension dTabbedPane = AbstractOptionPanel.getSizeRelatedToScreen(0.35, 0.26); 
		jpCenterPanel.setPreferredSize(dTabbedPane);
		jpCenterPanel.add("unbound", tabPane); 			
		popupPanel.add(jpCenterPanel, BorderLayout.CENTER);
		JButton okButton =new JButton(r.getString("ok")); 
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0) {
				postDown();
			} 

		});
		JPanel btnPane = new JPanel(new ButtonLayout());
		btnPane.add(okButton);
		popupPanel.add(btnPane, BorderLayout.SOUTH);
		setPopupTitle(getText());
	}

	public void postUp()
	{
		super.postUp();
		setPinnedUp(true);
	}

	public void setQuery(TCComponentQuery query) {
		this.query = query;
		if(sortPanel!=null)
			sortPanel.setQuery(query);
	}

	/**
	 * Relies on initPopupWindow having created all four panels. Each panel writes its own
	 * preferences.
	 */
	private void savePreferences(){
		favoritePanel.savingPreferences();
		queryPanel.savingPreferences();
		remotePanel.savingPreferences();
		sortPanel.savingPreferences();
	}

	@Override
	public void beforePopupWindowGoesDown(){
		savePreferences();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// An outside change to the search limit is pushed into the static NavigatorPanel limit and
		// the query panel's field, then written back through setString with scope argument 1, and
		// any write error is ignored. Example: a new value "500" while the field shows "200" sets
		// loadLimitPreference to 500, while a value equal to the field text is skipped.
		if (propName.equals(AbstractOptionPanel.SEARCH_LIMIT_PREF)) 
		{
			if(queryPanel!=null){
				String value =  (String)evt.getNewValue();
				String currentLimit = ((QueryOptionPanel)queryPanel).loadLimitTextField.getText();
				if(value!=null && (currentLimit==null || !value.equals(currentLimit))){
					NavigatorPanel.loadLimitPreference = Integer.parseInt(value); 
					((QueryOptionPanel)queryPanel).setLoadingLimit(value);
					try{
						session.getPreferenceService().setString(1, AbstractOptionPanel.SEARCH_LIMIT_PREF, value);
					} catch(Exception e){
					}
				}
			}
		} else if (propName.equals("QRY_dataset_display_option")) 
		{
			if(queryPanel!=null){
				if(evt.getNewValue()!=null){
					boolean b = false;
					// Only the string "2" turns the latest-dataset option on. Any other non-null
					// value turns it off.
					if(	((String)evt.getNewValue()).equals("2"))
						b = true;
					
					((QueryOptionPanel)queryPanel).setLatestDataset(b);

				}

			}

		} else if (propName.equals("QRYColumnsShownPref")) 
		{
			if(favoritePanel!=null){  
				favoritePanel.reload();
			}

		}
	}

	@Override
	public void processComponentEvents(AIFComponentEvent[] ae) {
		TCComponent comp = null;
		boolean needUpdate = false;
		// Events that arrive before the popup is built are ignored, since there is no favorites
		// panel to refresh.
		if(favoritePanel==null )
			return;
		// Scanning stops at the first creation or deletion of a query component, so a batch causes
		// at most one reload. Other events and other component types cause none.
		for (int i = 0; i < ae.length; i++)
		{
			comp = (TCComponent)(ae[i].getComponent());
			if(comp!=null && comp instanceof TCComponentQuery){		    	 
				if(ae[i] instanceof AIFComponentDeleteEvent || ae[i] instanceof AIFComponentCreateEvent ){
					needUpdate = true;
					break;
				}
			}
		}

		if(needUpdate){
			favoritePanel.reload(); 
		}

	}

	@Override
	public void closeSignaled() {
		try{
			// Listeners are removed only when no logout is under way. Failures are shown in a
			// message box.
			if(session!=null && !session.isLogoutStarted())
			{
				session.removeAIFComponentEventListener(this);
				session.getPreferenceService().removePropertyChangeListener(this);
			}
		} catch(Exception e){
			MessageBox.post(AbstractAIFDialog.getParentFrame(this),e);
		}
	}
}
