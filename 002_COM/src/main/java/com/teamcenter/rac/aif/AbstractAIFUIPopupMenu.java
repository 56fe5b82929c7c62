/*
 * Base for popup menus built from registry entries. The constructor stores the current application
 * and the registry, then calls the subclass initialize, which adds items by id. An item is added
 * only when "<id>.POPUP" is true, and its name, icon, mnemonic and accelerator come from keys
 * built from the id. Choosing the item runs the application's action for that id.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.AIFUIUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

public abstract class AbstractAIFUIPopupMenu extends iPopupMenu {
	protected final AbstractAIFUIApplication application;
	protected final Registry registry;
	
	public AbstractAIFUIPopupMenu( final JPanel invoker, final Registry registry ) {
		// The invoker is passed along, but getCurrentApplication ignores it and returns the
		// current application.
		application = AbstractAIFUIApplication.getCurrentApplication(invoker);
		this.registry = registry;
		
		// Runs inside this constructor, after application and registry are set but before any
		// subclass field initializers run.
		initialize();
	}
	
	protected abstract void initialize(); 
	
	
	/**
	 * This method creates menu item.
	 * 
	 */
	public JMenuItem addMenuItem( final String id ) {
		// Returns null for ids not marked popup-able, so callers must check the result.
		if ( !isActionPopupAble( id ) ) {
			return null;
		}

		final JMenuItem newMenuItem = new JMenuItem();

		// A null menu means the item is added directly to this popup.
		initializeMenuItem( id, null, newMenuItem );
	
		return newMenuItem;
	}

	/**
	 * This method creates menu item.
	 * 
	 */
	public JMenuItem addMenuItem( final JMenu menu, final String id ) 
	{
		if ( !isActionPopupAble( id ) ) 
		{
			return null;
		}

		final JMenuItem newMenuItem = new JMenuItem();

		initializeMenuItem( id, menu, newMenuItem );
		
		return newMenuItem;
	}
	
	/**
	 * This method creates menu item.
	 * 
	 */
	public JRadioButtonMenuItem addRadioButtonMenuItem( final JMenu menu, final String id )
	{
		if ( !isActionPopupAble( id ) ) 
		{
			return null;
		}

		final JRadioButtonMenuItem newRadioButtonMenuItem = new JRadioButtonMenuItem();

		initializeMenuItem( id, menu, newRadioButtonMenuItem );
			
		return newRadioButtonMenuItem;
	}

	/**
	 * This method initializes menu item.
	 * 
	 */
	private void initializeMenuItem( final String id, final JMenu menu, final JMenuItem menuItem)
	{
		final String menuName = registry.getString( id + "." + "NAME" );

		// The icon comes from "<id>.ICON" and is sized 16 by 16.
		menuItem.setIcon( registry.getImageIcon( id + "." + "ICON", 16, 16 ) );
		menuItem.setText( menuName );

		if ( menu == null ) 
		{
			add( menuItem );
		} 
		else 
		{
			menu.add( menuItem );
		}

		menuItem.setHorizontalTextPosition( SwingConstants.RIGHT );
		menuItem.setVerticalTextPosition( SwingConstants.CENTER );

		// A space is the "none" sentinel; if "save.MNEMONIC" is missing, no mnemonic is set.
		final char value = registry.getChar( id + "." + "MNEMONIC", ' ' );

		if ( value != ' ' ) 
		{
			menuItem.setMnemonic( value );
		}
		
		// The action command carries the id, so the shared listener can resolve the action when
		// the item is chosen.
		menuItem.setActionCommand( id );
		AIFUIUtility.setAccelerator(menuItem, registry, id);
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed( final ActionEvent curEvent ) 
			{
	            final JMenuItem source = (JMenuItem) curEvent.getSource();
	            final String id = source.getActionCommand();
	            // Resolving here also caches the listener in the application, before either branch
	            // runs.
	            final ActionListener listener = application.getAction( id, registry );
	            
	            // On the first branch, performAction finds the listener just cached; on the
	            // second, it is called directly. Both pass a null event.
	            if (!(application instanceof LegacyHandlerMediator)){
	            	  application.performAction( id );
	            }
	            else
	            {
	            	if( listener != null ) 
	            	{
		                listener.actionPerformed( null );
		            }
	            }
			}
		});
	}
	
	/**
	 * This method checks whether action is popup-able or not..
	 * 
	 */
	protected boolean isActionPopupAble( final String id ) 
	{
		// Same key rule as the application's actionPopupAble, but read from this menu's registry.
		return registry.getBoolean( id + "." + "POPUP", false );
	}
}
