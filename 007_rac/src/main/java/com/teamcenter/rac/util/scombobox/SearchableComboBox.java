/*
 * A JComboBox that selects items as the user types. Typed characters build up in a shared buffer
 * that a popup shows beside the combo. The first item whose toString starts with the buffer,
 * ignoring case, is selected. A TimerThread clears the buffer and hides the popup 2 seconds after
 * the last key. The combo can also draw a required marker, mirror its enabled state onto an
 * attached label, and sort itself. It can load items either later on the event thread or at once,
 * and it caps an oversized preferred height.
 */
package com.teamcenter.rac.util.scombobox;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SearchableComboBox extends JComboBox {

	private final static Logger logger = Logger.getLogger(SearchableComboBox.class);

	/**
	 * When true, paint draws the required marker and every mouse event on the arrow button
	 * triggers a repaint.
	 */
	protected boolean required;

    	/**
    	 * Each key press aborts the previous timer and starts a new one, so only the most recent
    	 * timer clears the buffer. The sleep runs off the event thread; clearing the buffer and
    	 * hiding the popup run on the event thread, and any exception is ignored.
    	 */
    	private class TimerThread extends Thread {

        	/**
        	 * The flag is set from key handling and read inside an invokeLater task, both on the
        	 * event thread.
        	 */
        	private boolean abort = false;

        	public TimerThread() {
        		super();
        	}

        	public void triggerAbort() {
        		abort = true;
        	}

        	public void run() {
        		try {
        			// A delay of 2000 ms is how long the typed text lasts after the last
        			// keystroke.
        			Thread.sleep(2000);
        			SwingUtilities.invokeLater(new Runnable() {
        				public void run() {
        					if (!abort) {
        						buffer = new StringBuilder();
        						searchWindow.setVisible(false);
        					}
        				}
        			});
        		} catch (Exception ex) {}
        	}
	}

	private class SearchWindow extends JPopupMenu {

        	private JLabel text;

		public SearchWindow() {
			super();
			setLayout(new HorizontalLayout(2,2,2,2,2));
			text = new JLabel("");
			add("Center", text);
			// Making the combo the invoker ties the popup to it.
			setInvoker(SearchableComboBox.this);
			setBackground(new Color(128,128,128));
			text.setBackground(getBackground());
			text.setForeground(Color.white);
			pack();
			validate();
		}

		public void setText(StringBuilder buffer) {
			Point p = SearchableComboBox.this.getLocationOnScreen();
			Dimension s = SearchableComboBox.this.getSize();
			// The x offset uses the combo's height, not its width. A combo at (100,200) sized
			// 150x24 puts the popup at (124,176), one combo-height up and to the right.
			p.x += s.height;
			p.y -= s.height;
			text.setText(buffer.toString());
			pack();
			setLocation(p.x, p.y);
			validate();
			repaint();
			setVisible(true);
		}

		/**
		 * Each dimension is at least the combo's preferred size. A 40x18 label popup beside a
		 * 150x24 combo is sized 150x24.
		 */
		public Dimension getPreferredSize() {
			Dimension a = SearchableComboBox.this.getPreferredSize();
			Dimension b = super.getPreferredSize();
			if (b.width < a.width) {
				b.width = a.width;
			}
			if (b.height < a.height) {
				b.height = a.height;
			}
			return b;
		}
	}

	/**
	 * Created on the first key press; the timer replaces it with an empty builder.
	 */
	private StringBuilder buffer;
	private SearchWindow searchWindow;
	/**
	 * Only the newest timer is kept here; older ones have already been told to abort.
	 */
	private TimerThread currentTimerThread;

	public SearchableComboBox() {
		super();
		initialize();
	}

	public SearchableComboBox(boolean required) {
		super();
    	this.required = required;
		initialize();
	}

    public SearchableComboBox(ComboBoxModel model) {

        super(model);
        initialize();
    }

    public SearchableComboBox(Object items[]) {

        super(items);
        initialize();
    }

	public SearchableComboBox(Vector items) {
		super(items);
		initialize();
	}

	/**
     * @see JComboBox#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabledState)
	{
		// The attached label, if any, is enabled and disabled together with the combo.
		super.setEnabled(enabledState);
		if(fieldLabel != null)
		    fieldLabel.setEnabled(enabledState);
	}

	protected JLabel fieldLabel;
	
	public JLabel getLabel(){
	    return fieldLabel;
	}
	
	public void setLabel(JLabel label){
	    this.fieldLabel = label;
	}
	
	/**
	 * Replaces any previously set label.
	 */
	public JLabel createLabel(String aString){
	    fieldLabel = new JLabel(aString);
	    return fieldLabel;
	}
	
	public boolean isEquals(String labelName){
	    if(fieldLabel != null && fieldLabel.getText() != null && labelName != null){
	        return labelName.equals(fieldLabel.getText());
	    }else
	        return false;
	}
	
	/**
	 * Non-empty label text is used as the combo's string form; otherwise JComboBox's default is
	 * used.
	 */
	public String toString(){
	    if(fieldLabel != null && fieldLabel.getText() != null && fieldLabel.getText().length() > 0){
	        return fieldLabel.getText();
	    }else
	        return super.toString();
	}

	/**
	 * Copies the items and sorts them with ArraySorter. A null result leaves the combo unchanged.
	 * A DefaultComboBoxModel is replaced by a new one; any other model is refilled with addItem.
	 * The previous selection is then reselected.
	 */
	public void sort() {
		int cnt = getItemCount();
		List items = new ArrayList(cnt);
		for (int i=0; i<cnt; i++) {
			items.add(getItemAt(i));
		}
		Object selectedItem = getSelectedItem(); 
		Object sortedItems[] = ArraySorter.sort(items);
		if (sortedItems != null) {
			removeAllItems();
			if (getModel() instanceof DefaultComboBoxModel) {
				setModel(new DefaultComboBoxModel(sortedItems));
			}
			else {
				for (Object item : sortedItems) addItem(item);
			}
			if (selectedItem != null) {
				setSelectedItem(selectedItem);
			}
		}
	}

	public void setRequired(boolean isRequired) {
		required = isRequired;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * Returns the first JTextField child, or null when there is none.
	 */
	public JTextField getTextField() {
		int cnt = getComponentCount();
		JTextField ref = null;
		for (int i=0; i<cnt; i++) {
			if (getComponent(i) instanceof JTextField) {
				ref = (JTextField)getComponent(i);
				break;
			}
		}
		return ref;
	}

	/**
	 * Returns the first JButton child; initialize attaches its repaint listener only when one
	 * exists.
	 */
	public JButton getButton() {
		int cnt = getComponentCount();
		JButton ref = null;
		for (int i=0; i<cnt; i++) {
			if (getComponent(i) instanceof JButton) {
				ref = (JButton)getComponent(i);
				break;
			}
		}
		return ref;
	}

	/**
	 * Listeners are attached to the editor text field when one exists. Otherwise they are
	 * attached to the combo itself.
	 */
	public synchronized void addKeyListener(KeyListener l) {
		JTextField tf = getTextField();
		if (tf != null) {
			tf.addKeyListener(l);
		} else {
			super.addKeyListener(l);
		}
	}

	/**
	 * Mirrors addKeyListener, so removal targets the same component as long as the editor field is
	 * still present or still absent.
	 */
	public synchronized void removeKeyListener(KeyListener l) {
		JTextField tf = getTextField();
		if (tf != null) {
			tf.removeKeyListener(l);
		} else {
			super.removeKeyListener(l);
		}
	}

	public void addItems(final Object[] objs){		
		addItems(objs, true);
	}
	
	/**
	 * A null array is ignored. Batches under 20 items are added one at a time inside a task; with
	 * invokeLater false, that task goes to Utilities.invokeNow, and failures are logged, not
	 * thrown.
	 */
	public void addItems(final Object[] objs, boolean invokeLater){		
		if (objs == null) {
			return;
		}
		// Large batches replace the model at once instead of adding items one by one
		if (objs.length >= 20) {
			// For example, 25 new items added to 3 existing ones give a list of 28, installed
			// through setItems with the current selection kept. The existing items are read on the
			// calling thread.
			List v = new ArrayList(objs.length + getItemCount());
			int cnt = getItemCount();
			for (int i=0; i<cnt; i++) {
				v.add(getItemAt(i));
			}
			for (Object item : objs) v.add(item);
			setItems(v, null, getSelectedItem(), invokeLater);
			return;
		}
		Runnable runnable = new Runnable(){
			public void run(){
				for(Object obj : objs){
					addItem(obj);
				}
			}
		};
		
		if(invokeLater){
			SwingUtilities.invokeLater(runnable);
		}
		else{
			try {
				Utilities.invokeNow(runnable);
			} catch (Exception e) {
				logger.error("Exception", e);
			}
		}		
	}
	
	/**
	 * The order matters: the model is replaced first, then objectInBegining is inserted at index
	 * 0, then the selection is applied. A Vector is used by the new DefaultComboBoxModel directly,
	 * so later changes to that Vector show in the combo; a List is copied. A single non-collection
	 * object becomes a one-item model, and null clears the current model.
	 */
	public void setItems(final Object items, final Object objectInBegining, final Object selection, boolean invokeLater){		
		Runnable runnable = new Runnable(){
			public void run(){
				DefaultComboBoxModel model = null;
				if(items instanceof Vector){
					model = new DefaultComboBoxModel((Vector)items);
				}
				else if(items instanceof Object[]){
					model = new DefaultComboBoxModel((Object[])items);				
				}
				else if(items instanceof List) {
					model = new DefaultComboBoxModel(((List)items).toArray() );
				}
				else if(items != null) {
					model = new DefaultComboBoxModel(new Object[]{ items });
				}
				else removeAllItems();
				
				// A new non-empty DefaultComboBoxModel already has its first element selected, so
				// with a null selection the first item stays selected.
				if(model  != null)
					setModel(model);
				
				if(objectInBegining != null)
					insertItemAt(objectInBegining, 0);
				
	            if (selection != null) {				
					setSelectedItem(selection);
				}				
			}
			
		};
		
		if(invokeLater){
			SwingUtilities.invokeLater(runnable);
		}
		else{
			try {
				Utilities.invokeNow(runnable);
			} catch (InterruptedException e) {
				logger.error("Exception", e);
			} catch (InvocationTargetException e) {
				logger.error("Exception", e);
			}
		}		
	}
	

	public void setItems(final Object items, Object selection,boolean invokeLater) {
		setItems(items, null, selection, invokeLater);
	}

	public void setItems(final Object items, boolean invokeLater) {
		setItems(items, null, invokeLater);
	}


	/**
	 * Called by every constructor after the JComboBox constructor has run, so the popup and key
	 * handling exist before the combo is used.
	 */
	private void initialize() {
		searchWindow = new SearchWindow();
		currentTimerThread = null;
		KeySelectionManager keyS = new KeySelectionManager() {

			public int selectionForKey(char aKey, ComboBoxModel aModel) {

				int ret = -1;
				if (buffer == null) buffer = new StringBuilder();

				// Delete and Backspace drop the last character, Enter leaves the buffer as it is,
				// and Escape is not added; any other defined character is appended.
				if (Character.isDefined(aKey)) {
					if (aKey == KeyEvent.VK_DELETE || aKey == KeyEvent.VK_BACK_SPACE || aKey == KeyEvent.VK_ENTER) {
						if (aKey != KeyEvent.VK_ENTER && buffer.length() > 0) {
							buffer.deleteCharAt(buffer.length()-1);
						}
					} else if (aKey != KeyEvent.VK_ESCAPE) {
						buffer.append(aKey);
					}
				}

				// Enter and Escape hide the popup and return -1 without starting a new timer. A
				// timer started by an earlier key is not aborted, so it still clears the buffer.
				if (aKey == KeyEvent.VK_ENTER || aKey == KeyEvent.VK_ESCAPE) {
					searchWindow.setVisible(false);
				} else {
					searchWindow.setText(buffer);

					if (currentTimerThread != null) {
						currentTimerThread.triggerAbort();
					}

					currentTimerThread = new TimerThread();
					currentTimerThread.start();

					// Items are compared by lowercased toString prefix, and setting i to the item
					// count stops at the first match. With items Abc and Acc, typing "a" selects
					// index 0 and then "ac" selects index 1. An empty buffer matches nothing and
					// returns -1.
					String target = buffer.toString().toLowerCase();
					for (int i=0; i<getItemCount(); i++) {
						String itemText = getItemAt(i).toString().toLowerCase();
						if (itemText.startsWith(target) && target.length() > 0) {
							ret = i;
							i = getItemCount();
						}
					}
				}
				return ret;
			}
		};

		setKeySelectionManager(keyS);
		JButton button = getButton();
		if (button != null) {
			// The combo is repainted on every button mouse event when required, so paint draws the
			// marker again.
			button.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (required) repaint();
				}
				public void mousePressed(MouseEvent e) {
					if (required) repaint();
				}
				public void mouseReleased(MouseEvent e) {
					if (required) repaint();
				}
				public void mouseEntered(MouseEvent e) {
					if (required) repaint();
				}
				public void mouseExited(MouseEvent e) {
					if (required) repaint();
				}
			});
		}
	}

    /**
     * Demo: a sorted combo inside a dialog that opens from a button in a frame.
     */
    public static void main(String args[]) {

        final JFrame   f = new JFrame();
        final JDialog  g = new JDialog(f);
        final SearchableComboBox b = new SearchableComboBox();
        b.addItem("Abc");
        b.addItem("THYG");
        b.addItem("were");
        b.addItem("kere");
        b.addItem("rere");
        b.addItem("Acc");
        b.sort();
        g.getContentPane().add("Center", b);
        g.getContentPane().add("South", new JButton("HI"));
        JButton pb = new JButton("P");
        pb.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            g.pack();
                            g.setVisible(true);
                        }

                    }
);
        f.getContentPane().add("Center", pb);
        f.pack();
        f.setVisible(true);
	}
    

    
    public void paint(Graphics g) {
        super.paint(g);
        Graphics aSC = g;
        if (required) {
            // The marker is drawn after normal painting, so it sits on top.
            Painter.paintIsRequired(this, aSC);
        }
    }

    public void setSelectedIndex(final int anIndex, boolean invokeLater) {
        Runnable runnable = new Runnable(){
            public void run() {
                // Calls JComboBox's own method, bypassing overrides. With invokeLater false it
                // runs on the caller's thread, unlike setItems, which uses Utilities.invokeNow.
                SearchableComboBox.super.setSelectedIndex(anIndex);
            }
        };
        if(invokeLater){
            SwingUtilities.invokeLater(runnable);
        }
        else{
            runnable.run();
        }
    }
     
     public void setSelectedItem(final Object anObject, boolean  invokeLater) {
         Runnable runnable = new Runnable(){
             public void run() {
                 SearchableComboBox.super.setSelectedItem(anObject);
             }
         };
         if(invokeLater){
             SwingUtilities.invokeLater(runnable);
         }
         else{
             runnable.run();
         }
     }
     /**
      * Works around an unreasonably large preferred height by measuring
      * with a small placeholder model instead.
      */
     public Dimension getPreferredSize(){
	 	Dimension ret = super.getPreferredSize();
	 	// The threshold is 5000 pixels of preferred height.
	 	if(ret.getHeight() > 5000)
	 	{
	 	    String[]  strings = {"for PR5967159", "It is not reasonable that height bigger than 5000", "Only to get a reasonable size for combobox ", "This is a work around solution"};
	 	    DefaultComboBoxModel boxModel = new DefaultComboBoxModel(strings);
	 	    ComboBoxModel oldModel = this.getModel();	    
	 	    // The model is swapped in only to measure and is then put back. Each setModel fires a
	 	    // model property change.
	 	    this.setModel(boxModel);
	 	    ret = super.getPreferredSize();	    
	 	    this.setModel(oldModel);
	 	}
	 	 
	    return ret;
	}
}
