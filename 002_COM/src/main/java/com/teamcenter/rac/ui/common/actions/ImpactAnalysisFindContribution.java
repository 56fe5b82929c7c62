/*
 * Puts a search field in a toolbar to find nodes by text in a referencers graph panel. A search
 * walks the nodes from the panel's root inward, keeps wildcard matches in a FindingList, and
 * scrolls to and selects the first one. Arrow, page, Home, End and F3 keys then step through that
 * list. The first createControl call builds the primary field and later calls build a second field
 * that mirrors it, with handleEvent copying text between them. Find and clear buttons appear only
 * where the platform's search field lacks a built-in cancel icon.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.common.referencers.ReferencersGraphPanel;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.WildcardStringMatcher;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ImpactAnalysisFindContribution extends ControlContribution implements Listener {

	/**
	 * Width hint, in pixels, for each search field.
	 */
	private static final int TEXT_WIDTH = 100;

	private enum TRAVERSE {HOME, NEXT, PREVIOUS, END}

	private ReferencersGraphPanel m_graphPanel;
	private Text searchTextField;
	/**
	 * Built by later createControl calls; it starts with the primary field's text and tooltip and
	 * is kept in sync with it.
	 */
	private Text m_searchTextField2;	
	private ToolItem clearButton;
	private ToolItem findButton;

	/**
	 * Null until the first non-blank search, then replaced by each new search; select and the
	 * tooltip count read its cursor.
	 */
	private FindingList foundList;

	/**
	 * Static and created on first need, then reused by every field and instance.
	 */
	private static Image clearImage;
	private static Image findImage;


	public ImpactAnalysisFindContribution(String id, ReferencersGraphPanel graphPanel) {
		super(id);
		m_graphPanel = graphPanel;
	}

	protected Control createControl(Composite parent) {
            Composite search = new Composite(parent, SWT.NONE);//used an empty composite here for custom layout
            GridLayout gl = new GridLayout( 2, false); 
            gl.marginTop = 0;
            gl.marginBottom = 0;
            gl.marginHeight = 0;
            gl.marginRight = 0;
            gl.marginLeft = 2;
            gl.marginWidth = 0;
            gl.horizontalSpacing = 2;
            search.setLayout(gl);
            if (searchTextField == null) {
                searchTextField = constructTextField(search);
            }
            else{
                m_searchTextField2 = constructTextField(search);
            }
            
            return search;
	}

	private Text constructTextField( Composite parentComposite )
	{
		final Text searchTF = new Text(parentComposite,SWT.SEARCH | SWT.ICON_CANCEL);
		searchTF.setBackground(AppThemeHelper.getGeneralBackground());
		UIUtilities.addControlFocusTracker(searchTF, "rac.textControlId");
		searchTF.setMessage(Messages.getString("SEARCHTEXT_MESSAGE"));
		// SWT drops the ICON_CANCEL bit on platforms whose search field cannot show it, so
		// explicit find and clear buttons are added only there.
		if ((searchTF.getStyle() & SWT.ICON_CANCEL) == 0) {
			ToolBar toolBar = new ToolBar(parentComposite, SWT.FLAT);

			if (findImage == null) {
				ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
					"icons/find_16.png");
				if (id != null)
					findImage = id.createImage();
			}

			findButton = new ToolItem(toolBar, SWT.PUSH);
			findButton.setToolTipText(Messages.getString("FIND_TOOLTIP"));
			findButton.setImage(findImage);
			findButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					startSearch(searchTF.getText());
				}
			});

			if (clearImage == null) {
				ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
					"icons/clear_16.png");
				if (id != null) {
					clearImage = id.createImage();
				}
			}

			clearButton = new ToolItem(toolBar,  SWT.PUSH);
			clearButton.setToolTipText(Messages.getString("CLEAR_TOOLTIP"));
			clearButton.setImage(clearImage);
			clearButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					searchTF.setText("");
					searchTF.setToolTipText(Messages.getString("SEARCHTEXT_TOOLTIP"));
				}
			});

			// These run in addition to the anonymous listeners above, so handleEvent also
			// refreshes the tooltip after a find and clears the primary field on clear.
			findButton.addListener(SWT.Selection, this);
			clearButton.addListener(SWT.Selection, this);
		}

			
		// Enter and key releases go to handleEvent, which copies the text into the other field.
		searchTF.addListener(SWT.DefaultSelection, this);
		searchTF.addListener(SWT.KeyUp, this);

		searchTF.addListener( SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e ) {
				String itemToFind = ((Text)e.widget).getText();
				startSearch(itemToFind);
			}
		});
		searchTF.addKeyListener( new KeyAdapter() {
			public void keyReleased( KeyEvent ke ) {
				// Up and Page Up step back; Down, Page Down and F3 step forward; Home and End jump
				// to the first and last match.
				switch (ke.keyCode) {
					case SWT.ARROW_UP:
					case SWT.PAGE_UP:
						select(TRAVERSE.PREVIOUS);
						break;
					case SWT.ARROW_DOWN:
					case SWT.PAGE_DOWN:
					case SWT.F3:
						select(TRAVERSE.NEXT);
						break;
					case SWT.HOME:
						select(TRAVERSE.HOME);
						break;
					case SWT.END:
						select(TRAVERSE.END);
						break;
				}
			}
		});

		searchTF.setToolTipText(Messages.getString("SEARCHTEXT_TOOLTIP"));

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.verticalIndent = 2;
		gd.widthHint = TEXT_WIDTH;
		searchTF.setLayoutData(gd);
		
		// Only true for the second field, because the primary one already exists when it is built.
		if(searchTextField != null){
			searchTF.setText(searchTextField.getText());
			searchTF.setToolTipText(searchTextField.getToolTipText());
		}
		return searchTF;
	}

	private void startSearch(String itemToFind) {
		// A null, empty or all-blank pattern returns early and leaves the previous results and
		// tooltip unchanged.
		if ((itemToFind == null) || (itemToFind.trim().length() <= 0)) {
			return;
		}

		// The pattern is trimmed, and both it and the node text are lowercased, so matching
		// ignores case.
		WildcardStringMatcher wcsm = new WildcardStringMatcher(itemToFind.trim().toLowerCase());
		ReferencerUINode root = m_graphPanel.getRootNode();

		foundList = new FindingList();

		for (AbstractUINode currentNode = root;
			 currentNode != null;
			 currentNode = root.traverse(currentNode, AbstractUINode.INWARD))  {
			String nodeText = currentNode.getText();
			if ((nodeText != null) && wcsm.match(nodeText.toLowerCase())) {
				foundList.add(currentNode);
			}
		}

		if (!foundList.isEmpty()) {
			AbstractUINode currentNode = (AbstractUINode)foundList.firstElement();

			m_graphPanel.scrollToNode(currentNode);
			m_graphPanel.setNodeSelected(currentNode, true);
		}
		// The count always goes to the primary field's tooltip, even when the search came from the
		// second field.
		searchTextField.setToolTipText(getNewToolTipText());
	}

	private void select( TRAVERSE op )
	{
		AbstractUINode selection = null;
		// HOME moves only if there is a match before the cursor, and END only if there is one
		// after it. A step that cannot move falls back to the current match, which is scrolled to
		// again.
		if (foundList != null) {
			if (op == TRAVERSE.HOME) {
				if (foundList.hasPrevious()) {
					selection = (AbstractUINode)foundList.first();
				}
			} else if (op == TRAVERSE.NEXT) {
				if (foundList.hasNext()) {
					selection = (AbstractUINode)foundList.next();
				}
			} else if (op == TRAVERSE.PREVIOUS) {
				if (foundList.hasPrevious()) {
					selection = (AbstractUINode)foundList.previous();
				}
			} else if (op == TRAVERSE.END) {
				if (foundList.hasNext()) {
					selection = (AbstractUINode)foundList.last();
				}
			}

			if (selection == null) {
				selection = (AbstractUINode)foundList.current();
			}
		}
		if (selection != null) {
			m_graphPanel.scrollToNode(selection);
			m_graphPanel.setNodeSelected(selection, true);
		}
		searchTextField.setToolTipText(getNewToolTipText());
	}

	public void dispose()
	{
		// Do not dispose of the shared images
		super.dispose();
	}

	/**
	 * The cursor is shown one-based: with the cursor on the first of three matches the message
	 * gets 1 and 3, and before any search both are 0.
	 */
	private String getNewToolTipText()
	{
		int current = 0;
		int size = 0;

		if ( foundList != null ) {
			current = foundList.getCurrentIndex() + 1;
			size = foundList.size();
		}
		String message = Messages.getFormattedString(
			"SEARCHNAVIGATION_MESSAGE", new Object[] {current, size});
		return message + "\n" + Messages.getString("SEARCHTEXT_TOOLTIP");
	}

	public void handleEvent( Event e )
	{
		// Clearing here always targets the primary field; the anonymous listener on the button
		// clears the field it was built with.
		if (e.widget == clearButton) {
			searchTextField.setText("");
			searchTextField.setToolTipText(Messages.getString("SEARCHTEXT_TOOLTIP"));
		}

		if (e.widget == findButton) {
			searchTextField.setToolTipText(getNewToolTipText());
		}
		
		// Keep both search fields in sync
		if(e.widget == searchTextField && m_searchTextField2 != null){
			// Text.setText raises no KeyUp or DefaultSelection event, so the copy does not echo
			// back.
			m_searchTextField2.setText(searchTextField.getText());
		}
		
		if( e.widget == m_searchTextField2)
		{
			searchTextField.setText(m_searchTextField2.getText());
		}
	}
}
