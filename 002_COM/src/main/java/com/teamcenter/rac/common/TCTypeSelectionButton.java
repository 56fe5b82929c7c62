/*
 * Shows the chosen Teamcenter type or ICS class as the button label and lets the user pick one
 * from a popup tree. The popup is built in a queued session operation, which adds the type tree, a
 * find field with find and clear buttons, and a status label. Tree selection, double-clicks and
 * find results all go through setSelectedType, which keeps the label and the selectedType field in
 * step. Finding collects the matching nodes into the shared nodes vector once for each new search
 * text, then steps through one match for each find request.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TCTypeSelectionButton extends AbstractPopupButton
{
	/**
	 * the selected type, null or either a TCComponentType or a TCICSClass object
	 */
	private Object selectedType;
	private final TCSession session;
	private TCTypesTree typeTree;
	private AbstractAIFUIApplication application;
	/**
	 * Pending search matches in tree pre-order, followed by one Integer holding the total match
	 * count; each find step removes the head match, so once every match has been visited only the
	 * count is left.
	 */
	private Vector nodes;
	private JTextField findTextField;
	/**
	 * True when the next find must rebuild the match list; it starts true, is set again by typing
	 * any key other than Enter and by clear, and is cleared after each rebuild.
	 */
	private boolean bNewFind;
	private JLabel msgLabel;
	private final Registry r;
	private final int addICSClass;
	
	/**
	 * @param session a valid TCSession object
	 */
	public TCTypeSelectionButton(TCSession session)
	{
		// A null application resolves to the AbstractAIFUIApplication overload, since null cannot
		// bind to the int parameter.
		this(session, null);
	}
	
	/**
	 * @param session a valid TCSession object
	 * @param addicsclass how ICS classes are added to the type tree
	 */
	public TCTypeSelectionButton(TCSession session, int addicsclass)
	{
		this(session, null, addicsclass);
	}
		
	/**
	 * @param session a valid TCSession object
	 * @param application an representation the Application object to which this component belongs, null is allowed.
	 */
	public TCTypeSelectionButton(TCSession session, AbstractAIFUIApplication application)
	{
		this(session, application, 0);
	}
	
	/**
	 * @param session a valid TCSession object
	 * @param application an representation the Application object to which this component belongs, null is allowed.
	 * @param addicsclass how ICS classes are added to the type tree
	 */
	public TCTypeSelectionButton(TCSession session, AbstractAIFUIApplication application, int addicsclass)
	{
		nodes = new Vector();
		bNewFind = true;
		msgLabel = new JLabel(" ");
		r = Registry.getRegistry("com.teamcenter.rac.common.pomclasstree.pomclasstree");
		this.session = session;
		this.application = application;
		addICSClass = addicsclass;
		init();
	}
	
	private void init()
	{
		setIcon(TCTypeRenderer.getDefaultClassIcon());
		setMargin(new Insets(0, 0, 0, 0));
		setSize(200, 150);
		setToolTipText(r.getString("POMClassSelectionButton.TIP"));
		// The padded question mark is the placeholder label for no selection; clear, selecting the
		// root and a null setSelectedType restore it.
		setText("    ?    ");
		setHorizontalTextPosition(SwingConstants.LEFT);
	}
	
	public void initPopupWindow()
	{
		// Building the popup is queued as a session operation rather than run inline, so
		// loadPopupWindow runs when the session processes its queue.
		session.queueOperation(new AbstractAIFOperation(r.getString("loadingPopupWindow"))
		{

			public void executeOperation()
			{
				loadPopupWindow();
			}		
		});
	}

	public void asPopupWindowComesUp()
	{
		// Guarded because the find field exists only after loadPopupWindow has run.
		if(findTextField != null)
			findTextField.requestFocusInWindow();
	}

	public void postUp()
	{
		super.postUp();
		if(findTextField != null)
			findTextField.requestFocusInWindow();
	}
	private void loadPopupWindow()
	{
		JPanel panel = getPanel();
		// Predefined cursor 3 is the AWT wait cursor; the default cursor 0 is restored once the
		// panel is assembled.
		setCursor(Cursor.getPredefinedCursor(3));
		setPopupTitle(r.getString("POMClassSelectionButton.TITLE"));
		JPanel typePanel = new JPanel(new VerticalLayout());
		typeTree = new TCTypesTree(session, false, addICSClass);
		addTCTypesTreeListeners();
		JPanel findPanel = new JPanel(new HorizontalLayout(5, 2, 10, 7, 3));
		findTextField = new JTextField(32);
		findTextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e)
			{
				// Enter fires the action listener instead and must not reset bNewFind, so repeated
				// Enter presses advance through the matches rather than restart at the first one.
				if(e.getKeyChar() == '\n')
					return;
				bNewFind = true;
			}			
		});
		findTextField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				String text = findTextField.getText();
				// Blank text starts no search from Enter; the find button skips this check, and
				// the search itself matches the text untrimmed.
				if(text == null || text.trim().length() <= 0)
				{
					return;
				} else
				{
					startSearchOperation();
					return;
				}
			}		
		});
		JButton findButton = new JButton(r.getImageIcon("findInDisplay.ICON"));
		findButton.setToolTipText(r.getString("findInDisplayButton.TIP"));
		findButton.setMargin(new Insets(0, 0, 0, 0));
		findButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				startSearchOperation();
			}
		});
		JButton clearButton = new JButton(r.getImageIcon("clearButton.ICON"));
		clearButton.setToolTipText(r.getString("clearButton.TIP"));
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		clearButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				// Resets the label, the tree selection and the stored type, and forces the next
				// find to rebuild its match list.
				setText("    ?    ");
				typeTree.clearSelection();
				selectedType = null;
				bNewFind = true;
				if(findTextField != null)
					findTextField.requestFocusInWindow();
			}		
		});
		findPanel.add("left", findTextField);
		findPanel.add("left", findButton);
		findPanel.add("left", clearButton);
		JScrollPane treeScrollPane = new JScrollPane(typeTree);
		typePanel.add("top", findPanel);
		typePanel.add("top", treeScrollPane);
		typePanel.add("bottom.bind", msgLabel);
		panel.add("Center", typePanel);
		setCursor(Cursor.getPredefinedCursor(0));
		doClick();
		doClick();
		findTextField.requestFocusInWindow();
	}
	
	public Object getSelectedType()
	{
		return selectedType;
	}
	
	public void setSelectedType(Object selectedtype)
	{
		if(selectedtype != null)
			setText(selectedtype.toString());
		else
		{
			setText("    ?    ");
			if(typeTree != null)
			{
				typeTree.clearSelection();
			}
		}
		// getParent() must be non-null, so the button has to be in a container before this runs;
		// the field is assigned only after the repaint.
		getParent().validate();
		getParent().repaint();
		selectedType = selectedtype;
	}
	
	public AbstractAIFUIApplication getApplication()
	{
		return application;
	}
	
	private void setFoundMessage(Integer count, int j)
	{
		StringBuilder builder = new StringBuilder();
		// Builds the position as current/total; for example, j 2 and count 5 give 2/5, which is
		// substituted into the registry's findMsg pattern.
		builder.append(j);
		builder.append("/");
		builder.append(count);
		msgLabel.setText(MessageFormat.format(r.getString("findMsg"), builder.toString()));
		msgLabel.validate();
		msgLabel.repaint();
	}
	
	private void setNoFoundMessage()
	{		
		msgLabel.setText(MessageFormat.format(r.getString("findMsg"), "0"));
		msgLabel.validate();
		msgLabel.repaint();
	}
	
	public void setReadyMessage()
	{
		msgLabel.setText(r.getString("ready"));
		msgLabel.validate();
		msgLabel.repaint();
	}
	
	public void setStatus(String status)
	{		
		msgLabel.setText(status);
		msgLabel.validate();
		msgLabel.repaint();
	}
	
	public void setFindTextField(String name)
	{
		findTextField.setText(name);		
	}
	
	public String getFindTextField()
	{
		return findTextField.getText();
	}
	
	public TCTypesTree getTCTypesTree()
	{
		return typeTree;
	}
	
	private void addTCTypesTreeListeners()
	{
		typeTree.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent event)
			{   				
				// Only double-clicks commit a choice here; single clicks reach the selection
				// listener below.
				if(event.getClickCount() > 1)
				{
					TCTypesTree myTree = (TCTypesTree)event.getSource();
					TreePath treepath = myTree.getSelectionPath();
					if(treepath == null)
					{
						return;
					}
					
					DefaultMutableTreeNode selectednode = (DefaultMutableTreeNode)treepath.getLastPathComponent();
					Object itemObj = selectednode.getUserObject();
					
					// Commits and closes the popup only for a leaf or an ICS class that can be
					// queried; other inner nodes are ignored here.
					if(selectednode.isLeaf() ||  (itemObj!= null && itemObj instanceof TCICSClass && ((TCICSClass)itemObj).canBeQueried()) )
					{									
						try
						{
							if (itemObj != null && itemObj instanceof TCICSClass) 
							{
    				        	TCICSClass cls = (TCICSClass)itemObj;
    							setSelectedType(cls);
    						}
    				        else
    				        {
								// Non-ICS nodes are resolved by looking up the node text as a type
								// name in the session.
								TCComponentType type = session.getTypeComponent(selectednode.toString());
								setSelectedType(type);
    				        }    				        	
						}
						catch(Exception e)
						{
							MessageBox.post(e);
						}					
						// Runs even after an error is posted, so the popup closes whenever a
						// qualifying node was double-clicked.
						postDown();
					}
				}				
			}			
		});
		typeTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent treeselectionevent)
			{
				try 
				{
					TreePath treePath = treeselectionevent.getNewLeadSelectionPath();
	                DefaultMutableTreeNode defaultNode = null;
	                if (treePath != null) 
	                {                
	                    defaultNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
	                }
	                
	                // An empty selection or the root clears the choice directly, without going
	                // through setSelectedType.
	                if (defaultNode == null || defaultNode.isRoot())
	                {
	    				selectedType = null;
	    				setText("    ?    ");
	    				getParent().validate();
	    				getParent().repaint();
	                }
	                else
	                {	                
	    				Object itemObject = defaultNode.getUserObject();
	    				if (itemObject != null && itemObject instanceof TCICSClass) 
	    				{
	    					TCICSClass cls = (TCICSClass)itemObject;
	    					setSelectedType(cls);
	    				}
	    				else
	    				{
							TCComponentType type = session.getTypeComponent(defaultNode.toString());
							setSelectedType(type);
	    				}
	                }
	            } catch(Exception e) {
	                MessageBox.post(e);
	            }					
			}			
		});
	}
	
	private void createSearchList(DefaultMutableTreeNode dmtn, String s)
	{
		// Case-insensitive prefix match: the caller lowercases the search text and the node text
		// is lowercased here; the walk is depth-first, parent before children, and starts with the
		// root itself.
		if(dmtn.toString().toLowerCase().startsWith(s))
		{
			nodes.addElement(dmtn);
		}
		
		Enumeration enumeration = dmtn.children();
		while(enumeration.hasMoreElements())
		{
			createSearchList((DefaultMutableTreeNode)enumeration.nextElement(), s);
		}
	}
	
	private void startSearchOperation()
	{
		AbstractAIFOperation op = new AbstractAIFOperation(MessageFormat.format(r.getString("findStatus"), new Object[] {
            (new StringBuilder()).append(findTextField.getText()).append("...").toString()
        }))
        {

            public void executeOperation()
                    throws Exception
            {
                String typeName = findTextField.getText();
                // Rebuilds only for new search text; otherwise the existing list is reused to
                // advance to the next match.
                if(bNewFind)
                {
                    if(typeName == null || typeName.length() == 0)
                        return;
                    typeTree.setCursor(Cursor.getPredefinedCursor(3));
                    nodes.removeAllElements();
                    createSearchList((DefaultMutableTreeNode)typeTree.getModel().getRoot(), typeName.toLowerCase());
                    // the last element holds the total number of matches
                    nodes.addElement(Integer.valueOf(nodes.size()));
                    bNewFind = false;
                    typeTree.setCursor(Cursor.getPredefinedCursor(0));
                }
                
                // A list holding only the count means either no matches or that every match has
                // been shown; the zero message then repeats until the text changes or clear is
                // pressed.
                if(nodes.size() <= 1)
                {
                    setNoFoundMessage();
                    session.setReadyStatus();
                    return;
                }
                
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)nodes.firstElement();
                TreePath path = new TreePath(dmtn.getPath());
                typeTree.expandPath(path);
				typeTree.setSelectionPath(path);
				// Scrolling is deferred to the event queue so that it runs after the expansion and
				// selection are processed.
				SwingUtilities.invokeLater(new Runnable() {
					
					public void run()
					{
						TreePath path = typeTree.getSelectionPath();
						typeTree.scrollPathToVisible(path);
					}
				});
				
				Object itemObject = dmtn.getUserObject();
				if (itemObject != null && itemObject instanceof TCICSClass) 
				{
					TCICSClass cls = (TCICSClass)itemObject;
					setSelectedType(cls);
				}
				else
				{
					TCComponentType type = session.getTypeComponent(dmtn.toString());
					setSelectedType(type);
				}
				
                nodes.removeElementAt(0);
                Integer integer = (Integer)nodes.lastElement();
                // Position of the match just shown: 3 matches give [a, b, c, 3]; after a is shown
                // the list is [b, c, 3], so j = 3 - 3 + 1 = 1, then 2 after b and 3 after c.
                int j = (integer.intValue() - nodes.size()) + 1;
                setFoundMessage(integer, j);
                session.setReadyStatus();
            }
        };
        session.queueOperation(op);
	}
}
