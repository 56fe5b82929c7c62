/*
 * A Swing field for entering a semicolon-separated list of recipients, each drawn as an icon
 * followed by its text, with a blinking caret and horizontal scrolling. Key events edit the
 * recipient at cursorTextIndex at character offset cursorPosition. After each change, measure
 * rebuilds the parallel position lists that paint, caret placement and hit testing read. On focus
 * loss, validateRecipients splits edited text into separate recipients and performSearch queues a
 * SearchOperation per edited recipient, which looks up a user, group and alias list by that name.
 * A right-click menu switches a recipient's component or removes it.
 */
package com.teamcenter.rac.common.recipiententry;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentAliasListType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.eclipse.core.runtime.Assert;

/**
 * The field is its own key and focus listener, registered in the no-argument constructor.
 */
public class RecipientEntryField extends JComponent implements KeyListener, FocusListener	{

	/**
	 * The recipients shown, in display order; setRecipientList stores the caller's list itself, so
	 * edits change that list.
	 */
	private LinkedList recipientList;
	/**
	 * Index in recipientList of the recipient that holds the caret.
	 */
	private int cursorTextIndex;
	/**
	 * Caret offset within that recipient's text, from 0 up to the text's length.
	 */
	private int cursorPosition;
	/**
	 * Caret line height in pixels, set by measure to the font ascent minus 2.
	 */
	private int cursorHeight ;
	/**
	 * Horizontal shift added to every drawn x; 0, or negative when the caret lies beyond the right
	 * edge.
	 */
	private int scrollX;
	/**
	 * Text baseline points, one per recipient by index, in unscrolled coordinates; rebuilt by
	 * measure.
	 */
	private LinkedList textPosition;
	private LinkedList imagePosition;
	/**
	 * Rectangles covering icon, text and trailing gap of each recipient, unscrolled; used for
	 * highlight and hit testing.
	 */
	private LinkedList recipientBounds;
	/**
	 * Caret baseline point in unscrolled coordinates, computed by updateCursorLocation.
	 */
	private Point cursorLocation;
	/**
	 * Recipient last picked by a right-click; paint highlights it and the menu actions act on it.
	 * A left press clears it.
	 */
	private Recipient selectedRecipient;
	/**
	 * Null while the caret is disabled; replaced each time enableCursor(true) runs.
	 */
	private BlinkCursorThread cursorThread;
	/**
	 * When null, performSearch queues nothing, so names are never resolved.
	 */
	private TCSession session;
	private boolean editable;
	
	public RecipientEntryField()	{
		super();
		this.setFocusable(true);
		recipientList = new LinkedList();
		recipientBounds = new LinkedList();
		cursorPosition = 0;
		cursorHeight = 0;
		scrollX = 0;
		editable=true;
		cursorThread= null;
		editable=true;
		session = null;
		this.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		cursorLocation = new Point(0,0);
		addKeyListener(this);
		addFocusListener(this);		
		addMouseListener(new MouseAdapter() {
			   public void mousePressed(final MouseEvent e) {
			       // The modifier test is an equality, so the menu opens only for the right button
			       // with no modifier keys held.
			       if(e.getModifiers() == InputEvent.BUTTON3_MASK && isEnabled()) {
			           // Nearest recipient by bounds centre; null when the list is empty.
			           Recipient recipient = getRecipient(e.getX(), e.getY());
					   selectRecipient(recipient);
					   iPopupMenu menu = new iPopupMenu();
					   Registry reg = Registry.getRegistry(this);
			           JMenuItem item = new JMenuItem("User", reg.getImageIcon("user.ICON"));
					   item.addActionListener( new ActionListener() {    	
						   public void actionPerformed(ActionEvent e) {
				         	    // The field re-measures after the switch because the drawn icon
				         	    // and text come from the recipient.
				         	    selectedRecipient.setComponent(selectedRecipient.getUser());
				            	measure();
				            	repaint();
				            }
				        });
					   // Each kind is offered only when a recipient was hit and the search found a
					   // component of that kind for it.
					   if(recipient == null || recipient.getUser() == null) item.setEnabled(false);
					   menu.add(item);
			           item = new JMenuItem("Group", reg.getImageIcon("group.ICON"));
			           item.addActionListener( new ActionListener() {    	
			               public void actionPerformed(ActionEvent e) {
			            	    selectedRecipient.setComponent(selectedRecipient.getGroup());
			            		measure();
			                	repaint();
			                }
			            });
			           if(recipient == null || recipient.getGroup() == null) item.setEnabled(false);
			           menu.add(item);       			           
			           item = new JMenuItem("Address List", reg.getImageIcon("TcAliasList.ICON"));
			           item.addActionListener( new ActionListener() {    	
			               public void actionPerformed(ActionEvent e) {
			            	    selectedRecipient.setComponent(selectedRecipient.getAliasList());
			                	measure();
			                	repaint();
			                }
			            });
			           if(recipient == null || recipient.getAliasList() == null) item.setEnabled(false);
			           menu.add(item);		         
					   item = new JMenuItem("EMail", reg.getImageIcon("external.ICON"));
					   item.addActionListener( new ActionListener() {    	
							   public void actionPerformed(ActionEvent e) {
					         	    // A null component leaves the recipient with no user, group or
					         	    // alias list attached.
					         	    selectedRecipient.setComponent(null);
					            	measure();
					            	repaint();
					            }
					        });
					   if(recipient == null) item.setEnabled(false);
					   menu.add(item);
					   menu.addSeparator();
					   item = new JMenuItem("Remove");
					   item.addActionListener( new ActionListener() {    	
			               public void actionPerformed(ActionEvent e) {
			            	    if(recipientList.size() >= 1) recipientList.remove(selectedRecipient);
			            	    // focusLost afterwards revalidates, re-measures and sends the
			            	    // caret home, so the caret index stays inside the shortened list.
			            	    focusLost(null);
			                }
			            });
					   menu.add(item);
			           menu.show(RecipientEntryField.this, e.getX(), e.getY());
			       } else {
			           requestFocus();
					   selectedRecipient = null;
					   repaint();
			       }
			   }
			});    	
	}
	
	/**
	 * Only a field built with a session can queue name searches.
	 */
	public RecipientEntryField(TCSession session)	{
		this();
		this.session = session;
	}
	
	public void setRecipientList(LinkedList recipientList)	{		
		this.recipientList = recipientList;
		// Any exception from measure is swallowed so the list is still stored and searched.
		try	{ measure(); } catch(Exception ex)	{}
		performSearch();					
		// A read-only field gets its splitting and tooltip right away, without waiting for a focus
		// change.
		if(editable == false) validateRecipients();
	}
	
	public LinkedList getRecipientList()	{
		return this.recipientList;
	}
	
	
	/************************************************************************************************
	 *
	 *			key listener
	 */	
	public void keyTyped(KeyEvent e) 	{		
		// Backspace, Enter, Delete and Escape are dealt with, or ignored, in keyPressed, so only
		// other characters are inserted. Characters typed with Ctrl held are skipped, which leaves
		// Ctrl+V to keyPressed.
		switch(e.getKeyChar())	{
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_DELETE:	
			case KeyEvent.VK_ESCAPE:break;
			default: {
				if(editable && e.isControlDown() == false) insertCharacter(e.getKeyChar());
			}
		}
		updateCursorLocation();
	}
	
	public void keyPressed(KeyEvent e) 	{
		// Any key but Tab puts the blink thread in edit mode, so the caret is drawn solid instead
		// of blinking.
		if(e.getKeyCode()!= KeyEvent.VK_TAB) enableEditCursor();
		
		switch(e.getKeyCode())	{
			case KeyEvent.VK_LEFT: moveCaretLeft();break;
			case KeyEvent.VK_RIGHT: moveCaretRight();break;
			case KeyEvent.VK_BACK_SPACE:if(editable)	backspace();break;
			case KeyEvent.VK_DELETE: 	if(editable)	delete();break;
			case KeyEvent.VK_HOME: home();break;
			case KeyEvent.VK_END: end();break;
			case KeyEvent.VK_UP:break;
			case KeyEvent.VK_DOWN: break;	
			case KeyEvent.VK_TAB: transferFocus();break;
			default:{			
				if(e.isControlDown()){					
					if(e.getKeyCode() == KeyEvent.VK_V)	{						
						insertClipboardContent();
					}
				}
			}
		}
		updateCursorLocation();
	}
	
	 public void keyReleased(KeyEvent e) {}	
	
	/********************************************************************************************************
	 * focus listener
	 */	
	 public void focusGained(FocusEvent e)	{
		// Gaining focus starts the blink thread and puts the caret after the last recipient.
		enableCursor(true);		 
		end();
		updateCursorLocation();
	 }

	public void focusLost(FocusEvent e)	{
		// Order matters: stop the caret, split and search edited names, re-measure because the
		// list may have grown, then move home.
		enableCursor(false);
		cursorPosition = 0;	
		validateRecipients();
		measure();
		home();		
		validate();
		repaint();
	}
	
	public void setVisible(boolean visible)	{
		super.setVisible(visible);
		enableCursor(visible);
	}
	
	public void setEnabled(boolean enable)	{
		super.setEnabled(enable) ;
		if(enable && hasFocus()) {enableCursor(enable);}
		else if(enable == false)	enableCursor(enable);
		// Disabling also clears editable; enabling again does not restore it.
		if(enable == false)	editable = false;
	}
	
	public void setEditable(boolean editable)	{
		if(editable && hasFocus()) {enableCursor(editable);}
		else if(editable == false)	enableCursor(editable);
		this.editable = editable;
	}
	
	/**
	 * Relies on measure having built one position entry per recipient. Every recipient except the
	 * last gets a trailing ';', as in measure, so drawn widths match the measured ones.
	 */
	public void paint(Graphics g)	{
		Insets insets = this.getInsets();
		super.paint(g);
		Color oldColor = g.getColor();		
		Dimension dimension = this.getSize();
		g.setColor(Color.white);
		// The white background is filled only while enabled, so a disabled field shows the
		// inherited background.
		if(this.isEnabled()) g.fillRect(insets.left, insets.top, dimension.width - (insets.left+insets.right),dimension.height- (insets.top+insets.bottom));		
		g.setColor(oldColor);				
		ListIterator iterator = recipientList.listIterator();
		int index = 0;
		while(iterator.hasNext()){
			Recipient recipient = (Recipient)iterator.next();			
			String line = null;
			if(iterator.hasNext()) line = recipient.toString() + ";";
			else line = recipient.toString();
			ImageIcon icon = recipient.getIcon();
			Point imagePos = (Point)imagePosition.get(index);
			if(recipient == selectedRecipient){
				g.setColor(SystemColor.activeCaption);
				int i = recipientList.indexOf(selectedRecipient);
				Rectangle bounds = (Rectangle)recipientBounds.get(i);
				g.fillRect(bounds.x +  scrollX, bounds.y, bounds.width,bounds.height);
				g.setColor(SystemColor.activeCaptionText);				
			}else g.setColor(oldColor);
			g.drawImage(icon.getImage(), imagePos.x + scrollX, imagePos.y, this);
			Point linePos = (Point)textPosition.get(index);
			g.drawString(line, linePos.x + scrollX, linePos.y);			
			index++;
		}
		g.setColor(oldColor);
		
		// The solid caret is drawn here only in edit mode; otherwise the blink thread draws it in
		// XOR mode.
		if(cursorThread != null && cursorThread.isEdit())	drawCursor(true,g );				
	}
	
	public void addNotify()	{
		super.addNotify();
		// Positions are measured when the field joins a hierarchy, before the first paint reads
		// them.
		measure();
	}

	public Dimension getPreferredSize()	{
		// A fixed 400 by 20 size, also returned as the minimum.
		return new Dimension(400, 20);
	}
	
	public Dimension getMinimumSize()	{
		return getPreferredSize();
	}

	/**
	 * With an empty list the character starts a new recipient. Otherwise it goes into the current
	 * recipient's text at the caret. For example, "abc" with the caret at 1 and key 'x' gives
	 * "axbc" and moves the caret to 2.
	 */
	public void insertCharacter(char key)	{		
		if(recipientList.size() > 0)	{
			Recipient recipient = (Recipient)recipientList.get(cursorTextIndex);
			String line = recipient.toString();			
			StringBuffer buffer = new StringBuffer();
			if(cursorPosition == 0)	{	
				buffer.append(key);
				if(line.length() > 0) buffer.append(line);
				recipient.setName(buffer.toString());
			}
			else if(cursorPosition == line.length()) {	
				if(line.length() > 0)	buffer.append(line);
				buffer.append(key);
				recipient.setName(buffer.toString());
			}
			else{
				buffer.append(line.substring(0, cursorPosition )); 
				buffer.append(key);
				buffer.append(line.substring(cursorPosition ,line.length()));
				recipient.setName(buffer.toString());
			}
		}else {
			Recipient recipient = new Recipient(String.valueOf(key));
			recipientList.add(recipient);
		}
		cursorPosition ++;		
		measure();
		repaint();
	}

	/**
	 * Works like insertCharacter, but with the whole clipboard string. For example, "ab" at offset
	 * 1 with "XY" pasted gives "aXYb" and the caret at 3. A clipboard without string data throws,
	 * and the exception is swallowed, leaving the text unchanged.
	 */
	public void insertClipboardContent()	{	    	
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable transferable = clipboard.getContents(this);
		try {
			Object result = null;
			String clipboardContent = null;
			result = transferable.getTransferData(DataFlavor.stringFlavor);
			if (result != null) clipboardContent = (String) result;
		
			if(clipboardContent != null)	{
				if(recipientList.size() > 0)	{
					Recipient recipient = (Recipient)recipientList.get(cursorTextIndex);
					String line = recipient.toString();			
					StringBuffer buffer = new StringBuffer();
					if(cursorPosition == 0)	{	
						buffer.append(clipboardContent); 
						if(line.length() > 0)	buffer.append(line);						
						recipient.setName(buffer.toString());
					}
					else if(cursorPosition == line.length()) {	
						if(line.length() > 0) buffer.append(line);
						buffer.append(clipboardContent);
						recipient.setName(buffer.toString());
					}
					else{
						buffer.append(line.substring(0, cursorPosition )); 
						buffer.append(clipboardContent);
						buffer.append(line.substring(cursorPosition ,line.length()));
						recipient.setName(buffer.toString());
					}
				}
				else {
					Recipient recipient = new Recipient(clipboardContent);
					recipientList.add(recipient);
				}				
				cursorPosition += clipboardContent.length();
			}	
			measure();
			repaint();
		}catch(Exception ex)	{}
			
	}
	
	/**
	 * The caret moves back one and the character at the new offset is deleted. For example, "abc"
	 * with the caret at 2 becomes "ac" with the caret at 1.
	 */
	public void backspace()	{
		if(recipientList.size() > 0)	{
			Recipient recipient = (Recipient)recipientList.get(cursorTextIndex);
			if(cursorPosition > 0)	{
				StringBuffer buffer = new StringBuffer(recipient.toString());
				cursorPosition --;
				if(cursorPosition > 0) recipient.setName(buffer.deleteCharAt(cursorPosition).toString());
				else if(recipientList.size() > 0) recipientList.remove(recipient);
				else recipient.setName("");
			}
			else if(recipientList.size() > 1)	recipientList.remove(recipient);
			// At offset 0 the caret jumps to the end of the previous recipient, if any.
			if(cursorPosition == 0)	{
				if(cursorTextIndex  > 0)	{
					cursorTextIndex --;
					cursorPosition = ((Recipient)recipientList.get(cursorTextIndex)).toString().length();
				}
			}
			measure();
			repaint();
		}
	}
	
	/**
	 * Removes the character after the caret and leaves the caret in place. At the end of the text
	 * nothing changes, and the recipient is not joined with the next one.
	 */
	public void delete()	{
		if(recipientList.size() > 0)	{
			Recipient recipient = (Recipient)recipientList.get(cursorTextIndex);
			if(recipient.toString().length() > 0)	{
				StringBuffer buffer = new StringBuffer(recipient.toString());				
				if(cursorPosition >= 0 && cursorPosition <buffer.length())
					recipient.setName(buffer.deleteCharAt(cursorPosition).toString());
				measure();
				repaint();
			}
		}		
	}
	
	public void home()	{
		cursorTextIndex = 0;
		cursorPosition = 0;
		updateCursorLocation();
		repaint();
	}
	
	public void end()	{
		if(recipientList.size() > 0)	{
			// On an empty list the caret indices are left as they were.
			cursorTextIndex = recipientList.size() -1;
			cursorPosition = ((Recipient)recipientList.get(cursorTextIndex)).toString().length();
		}
		updateCursorLocation();
		repaint();
	}
	
	public void setBounds(int x, int y, int width, int height)	{
		// A new height changes the vertical centring, so positions and caret are recomputed.
		super.setBounds( x,  y,  width,  height);
		measure();			
		updateCursorLocation();
	}
	
	protected void finalize() throws Exception {
		 cursorThread.stopThread();
	}
	
	/**
	 * Returns the recipient whose bounds centre lies nearest to the given point.
	 */	
	private Recipient getRecipient(int x, int y)	{
		Recipient recipient = null;
		int hit = -1;
		double distance = 100000;
		double px = x ;
		double py = y;
		int index = 0;
		ListIterator iterator = recipientBounds.listIterator();
		while(iterator.hasNext()){
			Rectangle rect = (Rectangle)iterator.next();
			// Bounds are stored unscrolled, so scrollX is added before the distance is taken. For
			// example, bounds at x 0, y 2, 40 by 16 have their centre at (20, 10).
			double x1 = rect.x + scrollX  + rect.width / 2 -px;
			double y1 = rect.y + ( rect.height / 2 ) -py;
			double h = Math.sqrt(x1 * x1 +  y1 * y1);
			if(distance > h)	{
				distance = h;
				hit = index;
			}
			index++;
		}
		if(hit >= 0){
			recipient = (Recipient)recipientList.get(hit);
		}
		return recipient;
	}
	
	private void selectRecipient(Recipient recipient)	{
		selectedRecipient = recipient;
		repaint();
	}
	
	private void validateRecipients()	{
		// The loop works on a copy because it removes from and inserts into recipientList while
		// iterating.
		LinkedList l = new LinkedList();
		ListIterator iterator = recipientList.listIterator();
		while(iterator.hasNext()){
			Recipient r = (Recipient)iterator.next();
			l.add(r);
		}
		iterator = l.listIterator();
		while(iterator.hasNext()){
			Recipient recipient = (Recipient)iterator.next();
			// An empty recipient is dropped unless it is the only one.
			if(recipient.toString().length() == 0 && recipientList.size() > 1) 
					recipientList.remove(recipient);
			if(recipient.isEdited() == true)	{
				LinkedList splittedNames = parseString(recipient.toString());
				int index = recipientList.indexOf(recipient);
				// Parts are inserted in reverse, each at index + 1, so they end up in order. For
				// example, "a;b;c" keeps "a", inserts "c", then "b" before it, giving a, b, c.
				for(int i = splittedNames.size() - 1; i >= 0; i--)	{					
					String name = (String)splittedNames.get(i);
					if(i == 0) recipient.setName(name);
					else	{
						if( name.length() > 0)	recipientList.add(index + 1, new Recipient(name));
					}
				}
			}
		}
		performSearch();
		Registry registry = Registry.getRegistry("com.teamcenter.rac.common.recipiententry.recipiententry");
		// The tooltip is HTML: a bold heading from the registry, then one paragraph per recipient.
		// The colon is added only when there are recipients.
		StringBuffer tooltipText = new StringBuffer("<html><body><p><b>" + registry.getString("recipientEntryField.TOOLTIP"));
		
		if(recipientList != null && recipientList.size() > 0) 	tooltipText.append(":");
		tooltipText.append("</b></p>");
		iterator = recipientList.listIterator();
		while(iterator.hasNext()){
			Recipient recipient = (Recipient)iterator.next();
			tooltipText.append("<p>" + "   " + recipient.toString()  +"</p>");
		}
		tooltipText.append("</body></html>");
		this.setToolTipText(tooltipText.toString()); 
	}
	
	/**
	 * Splits the text at ';' and drops the parts before and around brackets.
	 */	
	private LinkedList parseString(String buffer)	{
		LinkedList list = new LinkedList();
		String eMailPattern = "[()]";
		// Each semicolon-separated part is handled in turn until the tokenizer returns null. A
		// part containing "(" keeps only what follows the first "(". What is left is split at
		// brackets, and the non-empty pieces are added trimmed. For example, "Name (abc)" yields
		// "abc". Text without brackets is kept whole.
		Tokenizer tokenizer = new Tokenizer(buffer, ';', false);		
		String result = tokenizer.nextToken();
		while(result != null)	{
			int idx = result.indexOf("(");
			if(idx >= 0) result = result.substring(idx + 1).trim();
			String[] s = result.split(eMailPattern);						
			for(int i = 0; i < s.length; i++){
				if(s[i] != null)	{
					s[i] = s[i].trim();
					if(s[i].length() > 0) list.add(s[i].trim());					
				}
			}
			result = tokenizer.nextToken();
		}
		return list;
	}
	
	/**
	 * At offset 0 the caret moves to the end of the previous recipient. Any exception resets the
	 * caret home. The method synchronizes on the field, as drawCursor does.
	 */
	private synchronized void moveCaretLeft()	{
		try{
			if(cursorPosition > 0) cursorPosition --;
			else if(cursorTextIndex > 0) {
				cursorTextIndex --;
				cursorPosition = ((Recipient)recipientList.get(cursorTextIndex)).toString().length();
			}			
		}catch(Exception ex) {home();}
  	}
  	
	/**
	 * At the end of the text the caret moves to the start of the next recipient. An exception,
	 * such as an empty list, moves the caret to the end.
	 */
	private synchronized void moveCaretRight()	{
  		try{
  			Recipient recipient = (Recipient)(recipientList.get(cursorTextIndex));
			int length = recipient.toString().length();
  			if( cursorPosition < length  ) cursorPosition ++;
            else if( cursorTextIndex < recipientList.size() -1)  {            	
            		cursorTextIndex ++;
            		cursorPosition = 0;
            }
  		}catch(Exception ex) {end();}
  	}
  	
	/**
	 * Lays recipients out left to right: icon at xOffset, text 2 px after the icon, then a 5 px
	 * gap. With a 16 px icon and "ab;" 14 px wide, the text starts at 18 and the next recipient at
	 * 16+2+14+5 = 37. With height 20, a 16 px icon and ascent 12, the icon sits at y 2 and the
	 * baseline at (20-12)/2+12 = 16.
	 */
	private void measure()	{
		Dimension dimension = getSize();
		int xOffset = 0;
		int yOffset = 0;		
		FontMetrics fontMetrics = getFontMetrics(getFont());
		// Without font metrics the old position lists are kept.
		if(fontMetrics == null) return;
		textPosition = new LinkedList();
		imagePosition = new LinkedList();
		recipientBounds = new LinkedList();						
		int boxHeight = fontMetrics.getAscent();
		cursorHeight = fontMetrics.getAscent() - 2;
		ListIterator iterator = recipientList.listIterator();
		while(iterator.hasNext()){
			Recipient recipient = (Recipient)iterator.next();			
			ImageIcon icon = recipient.getIcon();
			int imageX = xOffset;
			int imageY = (dimension.height - icon.getIconHeight())/ 2 + yOffset;
			imagePosition.add(new Point(imageX, imageY));
			String line = null;
			if(iterator.hasNext()) line = recipient.toString() + ";";
			else line = recipient.toString();
			int stringWidth = fontMetrics.stringWidth(line);
			
			int lineX = imageX + icon.getIconWidth() + 2;
			int lineY = (dimension.height - boxHeight) / 2 + yOffset + boxHeight;						
			textPosition.add(new Point(lineX, lineY));
			
			xOffset += icon.getIconWidth() + 2 +  stringWidth + 5;
			int max = Math.max(icon.getIconHeight(),boxHeight);
			recipientBounds.add(new Rectangle(imageX, imageY, xOffset - imageX, max));
		}	
	}
  	
	private void updateCursorLocation()	{
		Dimension dimension = this.getSize();
		if(textPosition.size() > 0){
			// Assumes cursorTextIndex is within the lists built by measure.
			Point linePos = (Point)textPosition.get(cursorTextIndex);				
			FontMetrics fontMetrics = getFontMetrics(getFont());
			if(fontMetrics == null) return;		
			cursorLocation = new Point(linePos);
			// The caret x is the text start plus the width of the name's prefix up to the caret.
			if(cursorPosition > 0)	{
				String name = ((Recipient)recipientList.get(cursorTextIndex)).toString();
				// When the caret is at the end of the name, the width of the whole name is
				// used.
				if(cursorPosition < name.length())
					name = name.substring(0, cursorPosition);
				cursorLocation.x = linePos.x + fontMetrics.stringWidth(name);
			}				
		}
		else cursorLocation = new Point(4, dimension.height - 4);

		// The view scrolls so the caret lands 10 px inside the right edge. For example, width 400
		// and caret x 450 give scrollX -60, and the caret is drawn at 390.
		if(cursorLocation.x > dimension.width)	{
			scrollX = dimension.width -  cursorLocation.x - 10;
			repaint();
		}
		else	scrollX = 0;	
	}
  	
	private void enableCursor(boolean enable)	{		
		// Any running thread is told to stop before a new one starts, so only the newest thread is
		// kept.
		if(cursorThread != null) cursorThread.stopThread();
		if(enable){
			cursorThread = new BlinkCursorThread();			
			cursorThread.start();
		}
		else{
			cursorThread = null;				
		}		
	}
  	
	private void performSearch()	{		
		ListIterator iterator = recipientList.listIterator();
		while(iterator.hasNext()){
			Recipient recipient = (Recipient)iterator.next();
			// Only edited recipients are searched, and only with a session. Queueing failures are
			// ignored. Searches run through the session's operation queue.
			if(recipient.isEdited() == true && session != null)	{								
				SearchOperation searchOperation = new SearchOperation(recipient);
				try{
					session.queueOperation(searchOperation);										
				} catch (Exception ex)	{}
			}
		}
	}
	
	private void enableEditCursor()	{		
		// Edit mode makes the thread skip its XOR toggle for one cycle, and makes paint draw the
		// caret solid.
		if(cursorThread != null)  cursorThread.startEdit();		
		repaint();
	}
  	
	/**
	 * XOR mode with white lets the blink thread draw the same line twice to erase it. Paint mode
	 * draws the steady caret. The line rises cursorHeight from the baseline, shifted by scrollX.
	 */
	private synchronized void drawCursor(boolean paintMode, Graphics graphics)	{
		Point linePos = new Point(cursorLocation);
		if(graphics == null) return;
		if(paintMode == false) graphics.setXORMode(Color.white);
		else graphics.setPaintMode(); 	
		graphics.drawLine(linePos.x + scrollX, linePos.y, linePos.x + scrollX, linePos.y - cursorHeight);
	}	
	//---------------------------------------------------------------------------------------------------------------------------------------------
	//
	//                                                    BlinkCursorThread   class
	//
	//---------------------------------------------------------------------------------------------------------------------------------------------
	
	private class BlinkCursorThread extends Thread{
	
		/**
		 * Checked on every loop pass; the thread ends after its current wait.
		 */
		private boolean stop;
		/**
		 * Set by startEdit on key presses and cleared by the loop after one pass.
		 */
		private boolean edit = false;
		
		public BlinkCursorThread()	{
			setPriority(Thread.MIN_PRIORITY);
			stop = false;
		}
		
		public void stopThread()	{
			stop = true;
		}
		
		public void startEdit()	{
			edit = true;
		}
		
		public boolean isEdit()	{
			return edit;
		}
		
		/**
		 * The thread holds its own monitor so that wait() is allowed. When not editing, it
		 * XOR-toggles the caret on the event thread and waits 600 ms, so the caret flips about
		 * every 600 ms. After a key press it clears edit and waits twice, holding the caret still
		 * for about 1200 ms. Exceptions are swallowed and the loop goes on.
		 */
		public void run()	{
			synchronized(this)	{
				while(stop == false)	{
					try	{											
						if(edit == false)	{
							SwingUtilities.invokeAndWait(new Runnable()	{
								public void run()	{
									// This is the field's Graphics, disposed after each toggle;
									// the caret is toggled only while editable.
									Graphics graphics = getGraphics();
									if(editable)	{
										drawCursor(false, graphics);									
									}
									if(graphics != null) graphics.dispose();
								}
							});
							stopProcessing();		
						}else{
							edit = false;
							stopProcessing();
							stopProcessing();
						}
					}catch(Exception ex){}
				}
			}
		}
		
		private void stopProcessing() throws Exception	{			
				this.wait(600);
		}
	}
	
	//---------------------------------------------------------------------------------------------------------------------------------------------
	//
	//                                                    SearchOperation   class
	//
	//---------------------------------------------------------------------------------------------------------------------------------------------
	
	private class SearchOperation extends AbstractAIFOperation{
		
		/**
		 * The recipient whose text is resolved to components.
		 */
		private Recipient recipient;
		
		public SearchOperation(Recipient recipient)	{
			this.recipient = recipient;
		}
		
		/**
		 * Shows a wait cursor and a status message, then loads the User, Group and alias list
		 * types. Each find runs in its own try, so a failed lookup leaves only that component
		 * null.
		 */
		public void executeOperation() 	{			
			RecipientEntryField.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Registry registry = Registry.getRegistry(this);
			String name = recipient.toString();
			RecipientEntryField.this.session.setStatus(registry.getString("searching") + " "  + name);
			
			TCComponentUserType typeComponentUser = null;
			TCComponentGroupType typeComponentGroup = null;
			TCComponentAliasListType typeComponentAlias = null;
			
			TCComponentUser user = null;
			TCComponentGroup group = null;
			TCComponentAliasList aliasList = null;
			
			try	{
				typeComponentUser = (TCComponentUserType)RecipientEntryField.this.session.getTypeComponent("User");
				typeComponentGroup = (TCComponentGroupType)RecipientEntryField.this.session.getTypeComponent("Group");
				typeComponentAlias = (TCComponentAliasListType)RecipientEntryField.this.session.getTypeComponent("ImanAliasList");
			}catch(Exception e){}	
			
			try{
				// Assert throws when the User type could not be loaded; the catch then clears the
				// recipient's user.
				Assert.isNotNull(typeComponentUser);
				user = typeComponentUser.find(name);
				
				recipient.setUserComponent(user);
			}catch(Exception e)	{recipient.setUserComponent(null);}
			
			try	{
				group = typeComponentGroup.find(name);
				recipient.setGroupComponent(group);
			}catch(Exception e)	{recipient.setGroupComponent(null);}
			
			try	{
				aliasList = typeComponentAlias.find(name);
				recipient.setAliasListComponent(aliasList);
			}catch(Exception e)	{recipient.setAliasListComponent(null);}
			
			// A user wins over a group, and a group over an alias list. A name that finds both a
			// user and a group gets the user.
			if(user != null) recipient.setComponent(user);
			else if(group != null) recipient.setComponent(group);
			else if(aliasList != null) recipient.setComponent(aliasList);
			else recipient.setComponent(null);
			// Clearing the edited flag keeps later performSearch passes from searching this
			// recipient again.
			recipient.setEdited(false);
			RecipientEntryField.this.session.setReadyStatus();
			RecipientEntryField.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The field re-measures and repaints so the resolved component is shown.
			RecipientEntryField.this.measure();
			RecipientEntryField.this.repaint();
			RecipientEntryField.this.validate();
		}	
	}
	
}
