package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class SWTComboBox extends Composite
{
    protected boolean allowMultipleKeyboardEntry;
    protected Label icon;
    protected StringBuilder keyedText;
    protected Table table;
    protected TableViewer tableViewer;
    protected Text textField;
    protected Button arrow;
    protected Shell popup;
    protected boolean allowMultipleSelect;
    protected boolean required;
    private boolean initDone;
    private boolean hasFocus;
    protected boolean resized;
    protected Listener listener;
    private int tableStyle;
    protected boolean autoCompleteActivated;
    protected boolean autoCompleteSuggestive;
    private int maxTextLength;
    protected String multipleDelimeter;
    protected boolean initialized;
    protected boolean initializationInProgress;
    private List<IPropertyChangeListener> propertyListeners;
    private List<ListenerContainer> actionListeners;
    protected boolean popupWasHidden;
    protected boolean dropDownButtonClicked;
    private List<Object> selectedItems;
    private static final int DEFAULT_COMBOBOX_STRING_LENGTH = 20;
    protected boolean upOrDownKeysPressed;
    protected static final int DEFAULT_TOOL_TIP_POSITION = 80;
    protected int wrapToolTipPosition;
    private static final String LOADING_OPTIONS = "Loading Options...";
    protected Label loadingWindow;
    public static final int VISIBLE_ITEM_COUNT = 15;
    public static final int MIN_VISIBLE_ITEM_COUNT = 5;
    private boolean m_FixedHeight;
    private int suggMaxLength;
    protected boolean fixedWidth;
    
    {
        this.propertyListeners = new ArrayList<IPropertyChangeListener>();
    }
    
    public static void main(final String[] args) {
        final Display display = new Display();
        final Shell shell = new Shell(display, 2032);
        final SWTComboBox comboBox = new SWTComboBox(shell, SWT.BORDER) {
            @Override
            public void loadSelectionItems() {
                try {
                    Thread.sleep(4000L);
                }
                catch (Exception ex) {}
                this.addItem((Object)"gcccbggggggggg");
                this.addItem((Object)"hcccbhhhhhhhh");
                this.addItem((Object)"icccbnnnnnnnn");
                this.addItem((Object)"jcccbmmmmmmmm");
                this.addItem((Object)"kcccbdddddddddd");
                this.addItem((Object)"lcccbvvvvvvvvvv");
                this.addItem((Object)"mcccbkkkkkkkkkk");
                this.addItem((Object)"nccclllllllllllllllllb");
                this.addItem((Object)"occcbggggggggg");
                this.addItem((Object)"pcccbhhhhhhhh");
                this.addItem((Object)"aaaa");
                this.addItem((Object)"bbbb");
                this.addItem((Object)"bbbbdsad");
                this.addItem((Object)"bbbbesad");
                this.addItem((Object)"ccccasdssadsa");
                this.addItem((Object)"dcccasds");
                this.addItem((Object)"ecccbfgfg");
                this.addItem((Object)"fcccbgfhgfh");
                this.addItem((Object)"qcccbnnnnnnnn");
                this.addItem((Object)"rcccbmmmmmmmm");
                this.addItem((Object)"sampleitem");
                this.addItem((Object)"tcccbvvvvvvvvvv");
                this.addItem((Object)"xcccbkkkkkkkkkk");
                this.addItem((Object)"yccclllllllllllllllllb");
                this.addItem((Object)"pdddgfggggggggggggggggggggggggggggggggggggggggggggggggggggggggggg");
            }
        };
        comboBox.setAutoCompleteSuggestive(true);
        comboBox.setMultipleSelect(true);
        comboBox.setMaxTextLength(80);
        comboBox.customizeSize(250, 20);
        shell.setSize(400, 400);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
    
    protected void addListeners() {
        this.arrow.addMouseListener(new MouseAdapter() {
            public void mouseDown(final MouseEvent event) {
                if (!SWTComboBox.this.isEnabled()) {
                    return;
                }
                SWTComboBox.this.popupWasHidden = false;
                if (SWTComboBox.this.isDropped()) {
                    SWTComboBox.this.hideSelections();
                    SWTComboBox.this.popupWasHidden = true;
                }
            }
            
            public void mouseUp(final MouseEvent event) {
                if (!SWTComboBox.this.isEnabled()) {
                    return;
                }
                if (!SWTComboBox.this.isDropped() && !SWTComboBox.this.popupWasHidden && !SWTComboBox.this.initialized) {
                    SWTComboBox.this.initializeData(true);
                    if (SWTComboBox.this.dropDownButtonClicked) {
                        SWTComboBox.this.dropDown(false);
                    }
                }
                SWTComboBox.this.popupWasHidden = false;
                SWTComboBox.this.dropDownButtonClicked = true;
            }
        });
        this.popup.addFocusListener(new FocusAdapter() {
            public void focusGained(final FocusEvent event) {
                SWTComboBox.this.resetAutoComplete();
                SWTComboBox.this.autoCompleteActivated = true;
                SWTComboBox.this.keyedText = new StringBuilder();
            }
        });
    }
    
    public void addPropertyChangeListener(final IPropertyChangeListener listener) {
        if (!this.propertyListeners.contains(listener)) {
            this.propertyListeners.add(listener);
        }
    }
    
    public void removePropertyChangeListener(final IPropertyChangeListener listener) {
        if (this.propertyListeners.contains(listener)) {
            this.propertyListeners.remove(listener);
        }
    }
    
    public List getPropertyListener() {
        return this.propertyListeners;
    }
    
    public void addActionListener(final int type, final Listener listener) {
        final ListenerContainer container = new ListenerContainer(type, listener);
        if (!this.actionListeners.contains(container)) {
            this.actionListeners.add(container);
        }
    }
    
    public void removeActionListener(final int type, final Listener listener) {
        final ListenerContainer container = new ListenerContainer(type, listener);
        if (this.actionListeners.contains(container)) {
            this.actionListeners.remove(container);
        }
    }
    
    private SWTComboBoxRenderer renderSingleItem(final Object saveValue, final Object displayValue) {
        return new SWTComboBoxRenderer(saveValue, displayValue);
    }
    
    public boolean isMultipleSelectEnabled() {
        return this.allowMultipleSelect;
    }
    
    public void addItem(final Object item) {
        this.addItem(item, item);
    }
    
    public void addItem(final Object saveValue, final Object displayValue) {
        this.addRenderer(this.renderSingleItem(saveValue, displayValue));
    }
    
    public void addItems(final Object[] saveValues, final Object[] displayValues) {
        if (displayValues != null) {
            final int listSize = displayValues.length;
            final SWTComboBoxRenderer[] renderers = new SWTComboBoxRenderer[listSize];
            for (int i = 0; i < listSize; ++i) {
                renderers[i] = this.renderSingleItem((saveValues != null && i < saveValues.length) ? saveValues[i] : displayValues[i], displayValues[i]);
            }
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < renderers.length; ++i) {
                        final TableItem item = new TableItem(SWTComboBox.this.table, SWT.NONE);
                        item.setData((Object)renderers[i]);
                        item.setText(renderers[i].getText());
                    }
                }
            });
        }
    }
    
    private void addRenderer(final SWTComboBoxRenderer renderer) {
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run() {
                final TableItem item = new TableItem(SWTComboBox.this.table, SWT.NONE);
                item.setData((Object)renderer);
                item.setText(renderer.getText());
            }
        });
    }
    
    protected void arrowEvent(final Event event) {
        switch (event.type) {
            case SWT.MouseDown: {
                final Event mouseEvent = new Event();
                mouseEvent.button = event.button;
                mouseEvent.count = event.count;
                mouseEvent.stateMask = event.stateMask;
                mouseEvent.time = event.time;
                mouseEvent.x = event.x;
                mouseEvent.y = event.y;
                this.notifyListeners(SWT.MouseDown, mouseEvent);
                event.doit = mouseEvent.doit;
                break;
            }
            case SWT.MouseUp: {
                final Event mouseEvent = new Event();
                mouseEvent.button = event.button;
                mouseEvent.count = event.count;
                mouseEvent.stateMask = event.stateMask;
                mouseEvent.time = event.time;
                mouseEvent.x = event.x;
                mouseEvent.y = event.y;
                this.notifyListeners(SWT.MouseUp, mouseEvent);
                event.doit = mouseEvent.doit;
                break;
            }
            case SWT.Selection: {
                this.textField.setFocus();
                boolean drop = this.isDropped();
                if (this.fixedWidth) {
                    if (this.resized) {
                        drop = !drop;
                    }
                }
                else {
                    drop = !drop;
                }
                this.dropDown(drop);
                break;
            }
            case SWT.FocusIn: {
                this.handleFocus(SWT.FocusIn);
                break;
            }
        }
    }
    
    private void buildComponent(final boolean flush) {
        if (this.isDropped()) {
            this.dropDown(false);
        }
        final Rectangle clientArea = this.getClientArea();
        final int width = clientArea.width;
        final int height = clientArea.height;
        final Point arrowSize = this.arrow.computeSize(SWT.DEFAULT, height, flush);
        this.textField.setBounds(0, 0, width - arrowSize.x, height);
        this.arrow.setBounds(width - arrowSize.x, 0, arrowSize.x, arrowSize.y);
    }
    
    private void comboBoxEvent(final Event event) {
        switch (event.type) {
            case SWT.Move: {
                this.dropDown(false);
                break;
            }
            case SWT.Resize: {
                this.buildComponent(false);
                break;
            }
            case SWT.Dispose: {
                if (this.popup != null && !this.popup.isDisposed()) {
                    this.table.removeListener(SWT.Dispose, this.listener);
                    this.popup.dispose();
                }
                this.getShell().removeListener(SWT.Deactivate, this.listener);
                this.popup = null;
                this.textField = null;
                this.arrow = null;
                if (this.loadingWindow != null && !this.loadingWindow.isDisposed()) {
                    this.loadingWindow.dispose();
                }
                this.loadingWindow = null;
                break;
            }
        }
    }
    
    public void setSuggMaxLength(final int suggMaxLength) {
        this.suggMaxLength = suggMaxLength;
    }
    
    protected void createPopup() {
        this.popup = new Shell(this.getShell(), SWT.NO_TRIM | SWT.ON_TOP | SWT.RESIZE);
        final int[] popupEvents = { SWT.Paint, SWT.Close, SWT.Deactivate };
        for (int i = 0; i < popupEvents.length; ++i) {
            this.popup.addListener(popupEvents[i], this.listener);
        }
        this.table = new Table((Composite)this.popup, this.tableStyle);
        final int[] listenerEvents = { SWT.PaintItem, SWT.Selection, SWT.MouseDoubleClick, SWT.MouseMove, SWT.KeyDown };
        for (int j = 0; j < listenerEvents.length; ++j) {
            this.table.addListener(listenerEvents[j], this.listener);
        }
        new TableColumn(this.table, SWT.NONE);
        this.table.setLayoutData((Object)new FillLayout());
        (this.tableViewer = new TableViewer(this.table)).setSorter(new ViewerSorter() {
            public int compare(final Viewer viewer, final Object e1, final Object e2) {
                final Object obj1 = ((TableItem)e1).getData();
                final Object obj2 = ((TableItem)e2).getData();
                return ((SWTComboBoxRenderer)obj1).getDisplayObject().toString().compareTo(((SWTComboBoxRenderer)obj2).getDisplayObject().toString());
            }
        });
    }
    
    public void customizeSize(final int width, final int height) {
        this.setSize(width, height);
        this.buildComponent(true);
        Composite scrolledForm = null;
        for (Composite form = this.getParent(); form != null; form = form.getParent()) {
            if (form instanceof ScrolledForm) {
                scrolledForm = form;
                break;
            }
        }
        if (scrolledForm != null) {
            this.getParent().pack();
            ((ScrolledForm)scrolledForm).reflow(true);
        }
        else {
            this.getParent().layout();
        }
    }
    
    public void deHighlightAllItems() {
        for (int i = 0; i < this.table.getItemCount(); ++i) {
            final TableItem item = this.table.getItem(i);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                ((SWTComboBoxRenderer)itemData).setHighlighted(false);
            }
        }
    }
    
    private void deSelectAllItems() {
        for (final TableItem item : (List<TableItem>)(List)this.getAllItems()) {
            final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)item.getData();
            if (renderer.isSelected()) {
                renderer.setSelected(false);
            }
        }
    }
    
    protected void dropDown(final boolean drop) {
        if (drop == this.isDropped()) {
            return;
        }
        if (!drop) {
            this.popup.setVisible(false);
            if (!this.isDisposed() && this.isFocusControl()) {
                this.textField.setFocus();
            }
            return;
        }
        Shell shell = null;
        if (!this.isDisposed()) {
            shell = this.getShell();
        }
        Composite comboShell = null;
        if (this.popup != null && !this.isDisposed()) {
            comboShell = this.popup.getParent();
        }
        if (shell != null && comboShell != null && shell != comboShell) {
            this.table.removeListener(SWT.Dispose, this.listener);
            this.popup.dispose();
            this.popup = null;
            this.createPopup();
        }
        if (this.initialized) {
            final Point comboSize = this.getSize();
            int height = 0;
            final int count = this.getItemCount();
            int w = 0;
            if (count >= VISIBLE_ITEM_COUNT) {
                height = this.table.getItemHeight() * VISIBLE_ITEM_COUNT;
            }
            else if (this.isFixedHeight()) {
                height = this.table.getItemHeight() * count;
            }
            else {
                height = this.table.getItemHeight() * MIN_VISIBLE_ITEM_COUNT;
            }
            final Point listSize = this.table.computeSize(200, height, false);
            this.table.setBounds(1, 1, Math.max(comboSize.x - 2, listSize.x), listSize.y);
            final int index = this.table.getSelectionIndex();
            if (index != -1) {
                this.table.setTopIndex(index);
            }
            final Display display = this.getDisplay();
            final Rectangle listRect = this.table.getBounds();
            final Rectangle comboRect = display.map((Control)this.getParent(), (Control)null, this.getBounds());
            final Point popupSize = this.getSize();
            if (this.resized) {
                listSize.x = popupSize.x;
            }
            final Rectangle displayRect = this.getMonitor().getClientArea();
            w = Math.max(popupSize.x, listRect.width + 2);
            if (this.fixedWidth) {
                if (this.resized) {
                    w = popupSize.x;
                }
                this.table.setBounds(1, 1, w - 5, listSize.y);
            }
            final int h = listRect.height + 2;
            int x = comboRect.x;
            int y = comboRect.y + popupSize.y;
            if (y + h > displayRect.y + displayRect.height) {
                y = comboRect.y - h;
            }
            if (x + w > displayRect.x + displayRect.width && !this.fixedWidth) {
                x = displayRect.x + displayRect.width - listRect.width;
            }
            this.popup.setBounds(x, y, w, h);
            this.table.getColumns()[0].setWidth(this.popup.getClientArea().width - 25);
            this.popup.setVisible(true);
            if (this.isFocusControl()) {
                this.table.setFocus();
            }
        }
    }
    
    private void fireHandleEvent() {
        final Event event = new Event();
        event.widget = this;
        event.index = this.table.getSelectionIndex();
        if (this.table.getSelectionIndex() > -1) {
            event.data = this.table.getSelection()[0].getData();
        }
        if (this.actionListeners != null && this.actionListeners.size() > 0) {
            for (int i = 0; i < this.actionListeners.size(); ++i) {
                final ListenerContainer container = this.actionListeners.get(i);
                if (container.getEventType() == SWT.Selection) {
                    container.getListener().handleEvent(event);
                }
            }
        }
    }
    
    protected void firePropertyChangeEvent() {
        if (this.propertyListeners != null && this.propertyListeners.size() > 0) {
            for (int i = 0; i < this.propertyListeners.size(); ++i) {
                final IPropertyChangeListener listener = this.propertyListeners.get(i);
                listener.propertyChange(null);
            }
        }
    }
    
    public List<Object> getAllItems() {
        final List<Object> list = new ArrayList<Object>();
        for (int count = this.getItemCount(), i = 0; i < count; ++i) {
            list.add(this.table.getItem(i));
        }
        return list;
    }
    
    public Object[] getDisplayItems() {
        final TableItem[] tableItems = this.table.getItems();
        final Object[] displayItems = new Object[tableItems.length];
        for (int i = 0; i < tableItems.length; ++i) {
            final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)tableItems[i].getData();
            displayItems[i] = renderer.getDisplayTextObject();
        }
        return displayItems;
    }
    
    private int getFirstItemPosition(final Object[] objArray) {
        int position = -1;
        for (int i = 0; i < objArray.length; ++i) {
            final String temp = objArray[i].toString().trim();
            if (temp.length() != 0 && !temp.equals(",")) {
                position = i;
                break;
            }
        }
        return position;
    }
    
    private int getItemPosition(final Object[] objArray, final String itemName) {
        int position = -1;
        for (int i = 0; i < objArray.length; ++i) {
            if (objArray[i].toString().equals(itemName)) {
                position = i;
                break;
            }
        }
        return position;
    }
    
    public Object getItemAt(final int position) {
        int req = 0;
        Object dataObj = null;
        for (int i = 0; i < this.table.getItemCount(); ++i) {
            final TableItem item = this.table.getItem(i);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                if (req == position) {
                    dataObj = ((SWTComboBoxRenderer)itemData).getDataObject();
                    i = this.table.getItemCount();
                }
                ++req;
            }
        }
        return dataObj;
    }
    
    public int getItemCount() {
        if (this.popup instanceof InterfaceComboPopup) {
            final Object[] items = ((InterfaceComboPopup)this.popup).getItems();
            return (items == null) ? 0 : items.length;
        }
        int count = 0;
        if (this.popupWasHidden) {
            return count;
        }
        count = this.table.getItemCount();
        return count;
    }
    
    public int getMaxTextLength() {
        return this.maxTextLength;
    }
    
    public String getMultipleDelimeter() {
        return this.multipleDelimeter;
    }
    
    public String getMultiSelectionString() {
        final Object[] items = this.getSelectedItems();
        if (items == null) {
            return null;
        }
        return Utilities.getStringForArray(items, this.getMultipleDelimeter());
    }
    
    public String getRealString(final String displayName) {
        return displayName;
    }
    
    public SWTComboBoxRenderer getRenderer(final Object saveObj, final boolean match_dataObject) {
        SWTComboBoxRenderer renderer = null;
        final int numOfItems = this.table.getItems().length;
        if (saveObj != null) {
            final String requestedStr = saveObj.toString();
            for (int i = 0; renderer == null && i < numOfItems; ++i) {
                final TableItem item = this.table.getItem(i);
                final Object itemData = item.getData();
                if (itemData instanceof SWTComboBoxRenderer) {
                    final SWTComboBoxRenderer tmpRenderer = (SWTComboBoxRenderer)itemData;
                    if (match_dataObject && tmpRenderer.getDataObject().equals(saveObj)) {
                        renderer = tmpRenderer;
                    }
                    else if (!match_dataObject) {
                        if (tmpRenderer.getDisplayObject().toString().equalsIgnoreCase(requestedStr)) {
                            renderer = tmpRenderer;
                        }
                        else if (tmpRenderer.getDisplayObject().toString().equalsIgnoreCase(requestedStr)) {
                            renderer = tmpRenderer;
                        }
                    }
                }
            }
        }
        return renderer;
    }
    
    public Object getSelectedItem() {
        return this.getSelectedObject(true);
    }
    
    public int getSelectedItemCount() {
        return this.table.getSelectionCount();
    }
    
    public Object[] getSelectedItems() {
        Object[] objArray = null;
        final List<Object> selectedList = new ArrayList<Object>();
        if (this.popup instanceof InterfaceComboPopup) {
            objArray = ((InterfaceComboPopup)this.popup).getSelectedItems();
        }
        else if (this.table.getItemCount() == 0) {
            if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
                for (int i = 0; i < this.selectedItems.size(); ++i) {
                    if (this.selectedItems.get(i) != null) {
                        selectedList.add(this.selectedItems.get(i));
                    }
                }
            }
        }
        else {
            for (int i = 0; i < this.table.getItemCount(); ++i) {
                final TableItem item = this.table.getItem(i);
                final Object itemData = item.getData();
                if (itemData instanceof SWTComboBoxRenderer) {
                    final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)itemData;
                    if (renderer.isSelected()) {
                        selectedList.add(renderer);
                    }
                }
            }
        }
        if (!selectedList.isEmpty()) {
            objArray = new Object[selectedList.size()];
            for (int i = 0; i < selectedList.size(); ++i) {
                if (selectedList.get(i) instanceof SWTComboBoxRenderer) {
                    objArray[i] = ((SWTComboBoxRenderer)selectedList.get(i)).getDataObject();
                }
                else {
                    objArray[i] = selectedList.get(i);
                }
            }
        }
        if (objArray == null) {
            final String selections = this.textField.getText();
            if (selections != null && selections.length() > 0) {
                if (this.isMultipleSelectEnabled()) {
                    final StringTokenizer st = new StringTokenizer(selections, this.getMultipleDelimeter());
                    final int n = st.countTokens();
                    objArray = new String[n];
                    for (int i = 0; i < n; ++i) {
                        objArray[i] = st.nextToken();
                        final SWTComboBoxRenderer renderer2 = this.getRenderer(objArray[i], false);
                        if (renderer2 != null) {
                            objArray[i] = renderer2.getDataObject().toString();
                        }
                    }
                }
                else {
                    objArray = new String[] { selections };
                }
            }
        }
        return objArray;
    }
    
    private Object getSelectedObject(final boolean check_text) {
        Object result = null;
        SWTComboBoxRenderer renderer = null;
        if (this.popup instanceof InterfaceComboPopup) {
            result = ((InterfaceComboPopup)this.popup).getSelectedItem();
        }
        else if (this.table.getItemCount() == 0) {
            if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
                result = this.selectedItems.get(0);
            }
        }
        else {
            for (int count = this.table.getItemCount(), i = 0; i < count; ++i) {
                final TableItem item = this.table.getItem(i);
                final Object itemData = item.getData();
                if (itemData instanceof SWTComboBoxRenderer) {
                    renderer = (SWTComboBoxRenderer)itemData;
                    if (renderer.isSelected()) {
                        i = count;
                        result = renderer.getDataObject();
                    }
                }
            }
        }
        if (result == null && check_text && this.autoCompleteSuggestive) {
            result = this.textField.getText();
        }
        return result;
    }
    
    public SWTComboBoxRenderer[] getSelectedRenderers() {
        SWTComboBoxRenderer renderer = null;
        final List<SWTComboBoxRenderer> list = new ArrayList<SWTComboBoxRenderer>();
        SWTComboBoxRenderer[] objArray = null;
        for (int i = 0; i < this.table.getItemCount(); ++i) {
            final TableItem item = this.table.getItem(i);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                renderer = (SWTComboBoxRenderer)itemData;
                if (renderer.isSelected()) {
                    list.add(renderer);
                }
            }
        }
        if (!list.isEmpty()) {
            objArray = new SWTComboBoxRenderer[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                objArray[i] = list.get(i);
            }
        }
        return objArray;
    }
    
    public Text getTextField() {
        return this.textField;
    }
    
    private String getWrappedToolTipText(final String srcText) {
        String wrappedTtipTxt = null;
        if (srcText != null && !srcText.isEmpty()) {
            if (srcText.length() > this.wrapToolTipPosition) {
                final StringBuilder builder = new StringBuilder();
                for (int j = 0; j < srcText.length(); j += this.wrapToolTipPosition) {
                    if (j + this.wrapToolTipPosition < srcText.length()) {
                        builder.append(srcText.substring(j, j + this.wrapToolTipPosition)).append('\n');
                    }
                    else {
                        builder.append(srcText.substring(j));
                    }
                }
                wrappedTtipTxt = builder.toString();
            }
            else {
                wrappedTtipTxt = srcText;
            }
        }
        return wrappedTtipTxt;
    }
    
    protected void handleFocus(final int type) {
        if (this.isDisposed()) {
            return;
        }
        switch (type) {
            case SWT.FocusOut: {
                if (!this.hasFocus) {
                    return;
                }
                final Control focusControl = this.getDisplay().getFocusControl();
                if (focusControl == this.arrow || focusControl == this.table || focusControl == this.textField) {
                    return;
                }
                this.hasFocus = false;
                this.dropDown(false);
                final Shell shell = this.getShell();
                shell.removeListener(SWT.Deactivate, this.listener);
                break;
            }
            case SWT.FocusIn: {
                if (this.hasFocus) {
                    return;
                }
                this.hasFocus = true;
                final Shell shell = this.getShell();
                shell.removeListener(SWT.Deactivate, this.listener);
                shell.addListener(SWT.Deactivate, this.listener);
                break;
            }
        }
    }
    
    public void hideSelections() {
        if (!this.isEnabled()) {
            return;
        }
        if (this.popup != null) {
            this.popup.setVisible(false);
            this.deHighlightAllItems();
            this.textField.setFocus();
            this.fireHandleEvent();
        }
        this.redraw();
    }
    
    protected void initialize() {
        this.initializeVars();
        this.textField.addKeyListener(new KeyPressHandler());
        this.addListeners();
    }
    
    public void initializeData(final boolean openSelections) {
        if (this.initializationInProgress || !this.isEnabled()) {
            return;
        }
        if (this.loadingWindow == null) {
            this.loadingWindow = new Label((Composite)this.popup, SWT.NONE);
        }
        if (!this.initialized) {
            this.initializationInProgress = true;
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    SWTComboBox.this.loadWindow();
                }
            });
            new Job("") {
                @Override
                protected IStatus run(final IProgressMonitor monitor) {
                    try {
                        SWTComboBox.this.loadSelectionItems();
                        SWTComboBox.this.initialized = true;
                        if (SWTComboBox.this.upOrDownKeysPressed) {
                            SWTComboBox.this.setInitialItem(SWTComboBox.this.textField);
                        }
                    }
                    catch (Exception e) {
                        Logger.getLogger((Class)SWTComboBox.class).error((Object)e.getLocalizedMessage(), (Throwable)e);
                    }
                    SWTComboBox.this.initializationInProgress = false;
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            if (SWTComboBox.this.isDisposed()) {
                                return;
                            }
                            SWTComboBox.this.loadingWindow.setVisible(false);
                            SWTComboBox.this.loadingWindow.setText("");
                            SWTComboBox.this.layout();
                            SWTComboBox.this.redraw();
                            SWTComboBox.this.setSelectedItems(SWTComboBox.this.getSelectedItems(), false);
                            SWTComboBox.this.dropDown(openSelections);
                        }
                    });
                    if (openSelections) {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                if (SWTComboBox.this.isDisposed()) {
                                    return;
                                }
                                if (SWTComboBox.this.popup instanceof InterfaceComboPopup) {
                                    final Object item = ((InterfaceComboPopup)SWTComboBox.this.popup).getSelectedItem();
                                    if (item != null) {
                                        ((InterfaceComboPopup)SWTComboBox.this.popup).scrollToVisible(item);
                                    }
                                }
                                else {
                                    final SWTComboBoxRenderer[] selRenderers = SWTComboBox.this.getSelectedRenderers();
                                    if (selRenderers != null && selRenderers.length > 0) {
                                        SWTComboBox.this.scrollSelectionsToVisible(selRenderers[0]);
                                    }
                                }
                            }
                        });
                    }
                    if (SWTComboBox.this.autoCompleteActivated) {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                if (!SWTComboBox.this.isDisposed()) {
                                    SWTComboBox.this.performMatch();
                                }
                            }
                        });
                    }
                    return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
                }
            }.schedule();
        }
    }
    
    protected void initializeVars() {
        this.icon = new Label(this.table.getParent(), SWT.NONE);
        this.multipleDelimeter = ",";
        int wrapPoint = -1;
        final String wrapPointStr = Messages.getString("wrapToolTipPosition");
        try {
            wrapPoint = Integer.parseInt(wrapPointStr);
        }
        catch (NumberFormatException e) {
            wrapPoint = DEFAULT_TOOL_TIP_POSITION;
        }
        this.wrapToolTipPosition = wrapPoint;
        this.autoCompleteActivated = false;
        this.keyedText = null;
        this.autoCompleteSuggestive = true;
        this.allowMultipleKeyboardEntry = true;
        this.initialized = false;
        this.dropDownButtonClicked = false;
        this.upOrDownKeysPressed = false;
        this.initializationInProgress = false;
        this.fixedWidth = false;
    }
    
    private void initSize() {
        final GC gc = new GC((Control)this.getTextField());
        final FontMetrics fm = gc.getFontMetrics();
        final int charHeight = fm.getHeight();
        final int charWidth = fm.getAverageCharWidth();
        gc.dispose();
        this.setSize(DEFAULT_COMBOBOX_STRING_LENGTH * charWidth, charHeight + 5);
        this.buildComponent(true);
    }
    
    public boolean isAutoCompleteSuggestive() {
        return this.autoCompleteSuggestive;
    }
    
    public boolean isDropped() {
        return this.popup.getVisible();
    }
    
    @Override
    public boolean isFocusControl() {
        this.checkWidget();
        return this.textField.isFocusControl() || this.arrow.isFocusControl() || this.table.isFocusControl() || this.popup.isFocusControl() || super.isFocusControl();
    }
    
    public boolean isMandatory() {
        return this.required;
    }
    
    public void loadSelectionItems() {
    }
    
    private void loadWindow() {
        if (this.loadingWindow == null) {
            return;
        }
        this.loadingWindow.setText(LOADING_OPTIONS);
        this.loadingWindow.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_GRAY));
        this.loadingWindow.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        final Rectangle loc = this.getBounds();
        this.loadingWindow.setBounds(loc.x, loc.y + this.textField.getSize().y, this.textField.getSize().x + this.arrow.getSize().x, this.textField.getSize().y);
        this.loadingWindow.moveAbove((Control)this);
    }
    
    private String matchText(final StringBuilder text) {
        String match = null;
        String temp = null;
        boolean matched = false;
        match = text.toString();
        match = match.toLowerCase();
        if (this.popup instanceof InterfaceComboPopup) {
            final Object selectedItem = ((InterfaceComboPopup)this.popup).matchText(text);
            matched = (selectedItem != null && selectedItem.toString() != null && selectedItem.toString().length() > 0);
            if (matched) {
                match = selectedItem.toString();
            }
        }
        else {
            for (int count = this.table.getItemCount(), i = 0; !matched && i < count; ++i) {
                final TableItem item = this.table.getItem(i);
                final Object itemData = item.getData();
                if (itemData instanceof SWTComboBoxRenderer) {
                    final Object displayObject = ((SWTComboBoxRenderer)itemData).getDisplayObject();
                    temp = displayObject.toString().toLowerCase();
                    if (temp.indexOf(match) == 0) {
                        matched = true;
                        match = displayObject.toString();
                        i = count;
                        this.table.deselectAll();
                        ((SWTComboBoxRenderer)itemData).setSelected(true);
                    }
                }
            }
            if (!matched) {
                for (int count = this.table.getItemCount(), i = 0; i < count; ++i) {
                    final TableItem item = this.table.getItem(i);
                    final Object itemData = item.getData();
                    if (itemData instanceof SWTComboBoxRenderer) {
                        final Object dataObject = ((SWTComboBoxRenderer)itemData).getDataObject();
                        if (dataObject.toString().toLowerCase().equals(match)) {
                            matched = true;
                            match = ((SWTComboBoxRenderer)itemData).getDisplayObject().toString();
                            i = count;
                            this.table.deselectAll();
                            ((SWTComboBoxRenderer)itemData).setSelected(true);
                        }
                    }
                }
            }
        }
        return matched ? match : null;
    }
    
    private void performMatch() {
        if (this.keyedText == null) {
            return;
        }
        if (this.keyedText.length() == 0) {
            this.textField.setText("");
            return;
        }
        String match = this.matchText(this.keyedText);
        if (match == null && !this.autoCompleteSuggestive && this.initialized) {
            this.getDisplay().beep();
            // drop trailing characters until the typed text matches an item again
            while (match == null && this.keyedText.length() > 0) {
                this.keyedText.deleteCharAt(this.keyedText.length() - 1);
                match = this.matchText(this.keyedText);
            }
        }
        if (match != null) {
            if (!this.textField.getText().equalsIgnoreCase(match)) {
                this.textField.setText(match);
                this.textField.setSelection(this.keyedText.length(), match.length());
            }
            else {
                this.textField.setText(match);
                this.textField.setSelection(this.keyedText.length(), match.length());
            }
            this.table.deselectAll();
            final int index = this.getItemPosition(this.getDisplayItems(), match);
            final TableItem item = this.table.getItem(index);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                ((SWTComboBoxRenderer)itemData).setHighlighted(true);
                ((SWTComboBoxRenderer)itemData).setSelected(true);
                this.scrollSelectionsToVisible((SWTComboBoxRenderer)itemData);
            }
        }
        else {
            this.textField.setText(this.keyedText.toString());
            this.textField.setSelection(this.keyedText.toString().length());
            this.table.deselectAll();
        }
    }
    
    private void popupEvent(final Event event) {
        switch (event.type) {
            case SWT.Deactivate: {
                if (!"carbon".equals(Platform.getWS())) {
                    final Point point = this.arrow.toControl(this.getDisplay().getCursorLocation());
                    final Point size = this.arrow.getSize();
                    final Rectangle rect = new Rectangle(0, 0, size.x, size.y);
                    if (!rect.contains(point)) {
                        this.dropDown(false);
                    }
                    break;
                }
                this.dropDown(false);
                break;
            }
            case SWT.Close: {
                event.doit = false;
                this.dropDown(false);
                break;
            }
            case SWT.Paint: {
                final Rectangle rect2 = this.table.getBounds();
                final Color color = this.getDisplay().getSystemColor(SWT.COLOR_BLACK);
                event.gc.setForeground(color);
                event.gc.drawRectangle(0, 0, rect2.width + 1, rect2.height + 1);
                break;
            }
        }
    }
    
    private void tableEvent(final Event event) {
        switch (event.type) {
            case SWT.Selection: {
                final int[] arr = this.table.getSelectionIndices();
                final List<TableItem> selections = new ArrayList<TableItem>();
                for (final int idx : arr) {
                    selections.add(this.table.getItem(idx));
                }
                final StringBuilder text = new StringBuilder("");
                int j = 0;
                this.deSelectAllItems();
                this.selectedItems = new ArrayList<Object>();
                for (final TableItem item : selections) {
                    final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)item.getData();
                    renderer.setSelected(true);
                    this.selectedItems.add(renderer.getDataObject());
                    if (this.allowMultipleSelect && j > 0) {
                        text.append(this.getMultipleDelimeter());
                    }
                    text.append(new StringBuilder(renderer.getDisplayObject().toString()));
                    this.textField.setData(renderer.getDisplayObject());
                    ++j;
                }
                this.textField.setText(text.toString());
                this.keyedText = text;
                if (this.initialized) {
                    if ("linux".equals(Platform.getOS()) && this.initDone) {
                        this.initDone = false;
                    }
                    else if (!this.allowMultipleSelect) {
                        this.popup.setVisible(false);
                    }
                }
                this.firePropertyChangeEvent();
                this.fireHandleEvent();
                break;
            }
            case SWT.MouseDoubleClick: {
                this.dropDown(false);
                break;
            }
            case SWT.MouseMove: {
                if (this.allowMultipleSelect) {
                    break;
                }
                final Point pt = new Point(event.x, event.y);
                final TableItem tableItem = this.table.getItem(pt);
                if (tableItem != null) {
                    this.table.deselectAll();
                    final int index = this.table.indexOf(tableItem);
                    this.table.select(index);
                    break;
                }
                break;
            }
            case SWT.KeyDown: {
                if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) {
                    this.dropDown(false);
                    break;
                }
                break;
            }
            case SWT.PaintItem: {
                final TableItem item = (TableItem)event.item;
                if (item.getData() != null) {
                    final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)item.getData();
                    if (renderer.getDisplayObject() instanceof SWTPaintableComboBoxItem) {
                        final SWTPaintableComboBoxItem paintableItem = (SWTPaintableComboBoxItem)renderer.getDisplayObject();
                        final Rectangle rect = new Rectangle(item.getBounds().x, item.getBounds().y, item.getParent().getClientArea().width, item.getBounds().height);
                        paintableItem.onPaintItem(event.gc, rect);
                    }
                    break;
                }
                break;
            }
        }
    }
    
    public void removeAllItems() {
        this.table.removeAll();
    }
    
    protected void resetAutoComplete() {
        this.autoCompleteActivated = false;
        this.keyedText = null;
        final int pos = this.textField.getCaretPosition();
        this.textField.setSelection(pos + 1, pos + 1);
    }
    
    public void scrollSelectionsToVisible(final SWTComboBoxRenderer renderer) {
        final int uIPosition = this.getItemPosition(this.getDisplayItems(), renderer.getDisplayObject().toString());
        this.table.setSelection(uIPosition);
        this.table.showSelection();
    }
    
    private void selectHighlightedItem() {
        SWTComboBoxRenderer selection_renderer = null;
        for (int i = 0; i < this.table.getItemCount(); ++i) {
            final TableItem item = this.table.getItem(i);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)itemData;
                if (renderer.isHighlighted()) {
                    selection_renderer = renderer;
                }
            }
        }
        this.table.deselectAll();
        if (selection_renderer != null) {
            selection_renderer.setSelected(!selection_renderer.isSelected());
            selection_renderer.setHighlighted(false);
            this.hideSelections();
            this.updateSelections();
        }
    }
    
    public void setAutoCompleteSuggestive(final boolean autoComplete) {
        this.autoCompleteSuggestive = autoComplete;
    }
    
    public void setButtonIcon(final Image image) {
        if (this.icon != null) {
            this.arrow.setImage(image);
        }
    }
    
    public void setIcon(final Image image) {
        if (image == null) {
            this.icon.setVisible(false);
        }
        else {
            this.icon.setImage(image);
            this.icon.setVisible(true);
        }
        this.layout();
        this.redraw();
    }
    
    protected void setInitialItem(final Text inputField) {
        if (!this.initialized) {
            return;
        }
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                final String data = inputField.getText();
                Object[] array;
                array = SWTComboBox.this.getDisplayItems();
                if (array == null || array.length == 0) {
                    SWTComboBox.this.loadSelectionItems();
                    return;
                }
                if (data.length() == 0) {
                    final int firstPos = SWTComboBox.this.getFirstItemPosition(array);
                    final String firstStr = array[firstPos].toString();
                    inputField.setText(firstStr);
                    inputField.setSelection(0, inputField.getText().length());
                    SWTComboBox.this.keyedText = new StringBuilder(inputField.getText());
                    SWTComboBox.this.table.deselectAll();
                    final int index = SWTComboBox.this.getItemPosition(SWTComboBox.this.getDisplayItems(), inputField.getText());
                    final TableItem item = SWTComboBox.this.table.getItem(index);
                    final Object itemData = item.getData();
                    if (itemData instanceof SWTComboBoxRenderer) {
                        ((SWTComboBoxRenderer)itemData).setHighlighted(true);
                        ((SWTComboBoxRenderer)itemData).setSelected(true);
                        SWTComboBox.this.scrollSelectionsToVisible((SWTComboBoxRenderer)itemData);
                    }
                }
            }
        });
    }
    
    public void setInitialized(final boolean initialized) {
        this.initialized = initialized;
    }
    
    public void setMandatory(final boolean required) {
        this.required = required;
    }
    
    public void setMaxTextLength(final int maxLength) {
        this.maxTextLength = maxLength;
    }
    
    public void setMultipleDelimeter(final String multipleDelimeter) {
        this.multipleDelimeter = multipleDelimeter;
        this.setMultipleSelect(multipleDelimeter != null && multipleDelimeter.length() > 0);
    }
    
    public void setMultipleSelect(final boolean multiselect) {
        this.allowMultipleSelect = multiselect;
    }
    
    public void setMultiSelection(final String selections) {
        if (selections != null && selections.length() > 0 && this.isMultipleSelectEnabled()) {
            int j = 0;
            final StringTokenizer st = new StringTokenizer(selections, this.getMultipleDelimeter());
            final int maxLength = st.countTokens();
            final String[] strArr = new String[maxLength];
            while (j < maxLength) {
                strArr[j] = st.nextToken();
                ++j;
            }
            this.setSelectedItems(strArr);
        }
        else {
            this.setSelectedItem(selections);
        }
    }
    
    private String setNewItem(final Text text, final boolean increase, final boolean replaceText) {
        Object newItem = null;
        String tempString = text.getText();
        int index = -1;
        final int configIndex = tempString.indexOf("(");
        final int endPosition = tempString.indexOf(")");
        final int endLength = tempString.length();
        if (configIndex != -1 && endPosition == endLength - 1) {
            tempString = tempString.substring(0, configIndex).trim();
        }
        final Object[] objArray = this.getDisplayItems();
        final int numItems = objArray.length;
        final int firstPos = this.getFirstItemPosition(objArray);
        for (int i = 0; i < objArray.length; ++i) {
            if (objArray[i].toString().equals(tempString) || tempString == null || tempString.length() == 0) {
                if (increase) {
                    if (i == numItems - 1) {
                        newItem = objArray[firstPos];
                    }
                    else {
                        newItem = objArray[i + 1];
                    }
                    break;
                }
                if (i == 0 || i == firstPos) {
                    newItem = objArray[numItems - 1];
                }
                else {
                    newItem = objArray[i - 1];
                }
                break;
            }
        }
        if (newItem != null && replaceText) {
            text.setText(newItem.toString());
            text.selectAll();
            this.keyedText = new StringBuilder();
            this.table.deselectAll();
            index = this.getItemPosition(this.getDisplayItems(), newItem.toString());
            final TableItem item = this.table.getItem(index);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                ((SWTComboBoxRenderer)itemData).setHighlighted(true);
                ((SWTComboBoxRenderer)itemData).setSelected(true);
                this.scrollSelectionsToVisible((SWTComboBoxRenderer)itemData);
            }
        }
        return (newItem != null) ? newItem.toString() : "";
    }
    
    public void setSelectedIndex(final int index) {
        if (index == -1) {
            if (this.popup instanceof InterfaceComboPopup) {
                ((InterfaceComboPopup)this.popup).clearSelections();
            }
            else {
                this.table.deselectAll();
                final SWTComboBoxRenderer[] renderers = this.getSelectedRenderers();
                if (renderers != null) {
                    for (int i = 0; i < this.table.getItemCount(); ++i) {
                        final TableItem item = this.table.getItem(i);
                        final Object itemData = item.getData();
                        if (itemData instanceof SWTComboBoxRenderer) {
                            final SWTComboBoxRenderer renderer2 = (SWTComboBoxRenderer)itemData;
                            if (renderer2.isSelected()) {
                                renderer2.setSelected(false);
                            }
                        }
                    }
                }
            }
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList<Object>();
            }
            else {
                this.selectedItems.clear();
            }
            this.textField.setText("");
        }
        else if (this.popup instanceof InterfaceComboPopup) {
            ((InterfaceComboPopup)this.popup).setSelected(index);
        }
        else {
            if (!this.isMultipleSelectEnabled()) {
                this.deSelectAllItems();
            }
            final Object obj2 = this.getItemAt(index);
            if (obj2 != null) {
                this.setSelectedItem(obj2);
            }
        }
    }
    
    public void setSelectedItem(final Object selection) {
        this.setSelectedObject(selection, true);
    }
    
    public void setSelectedItems(final Object selection) {
        this.setSelectedItems(selection, true);
    }
    
    public void setSelectedItems(final Object selections, final boolean fireModifyEvent) {
        int count = 0;
        this.table.deselectAll();
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<Object>();
        }
        else {
            this.selectedItems.clear();
        }
        Object[] arrObj = null;
        final StringBuilder selectionTxt = new StringBuilder();
        if (selections instanceof Object[]) {
            arrObj = (Object[])selections;
        }
        else if (selections != null) {
            arrObj = new Object[] { selections };
        }
        if (arrObj != null && arrObj.length > 0) {
            if (!this.isMultipleSelectEnabled()) {
                arrObj = new Object[] { arrObj[0] };
            }
            if (this.popup instanceof InterfaceComboPopup) {
                ((InterfaceComboPopup)this.popup).setSelected(arrObj);
                selectionTxt.append(Utilities.getStringForArray(((InterfaceComboPopup)this.popup).getSelectedNames(), this.getMultipleDelimeter()));
            }
            else {
                for (final Object obj : arrObj) {
                    final Object sel = obj;
                    SWTComboBoxRenderer renderer = this.getRenderer(sel, true);
                    if (renderer == null) {
                        renderer = this.getRenderer(sel, false);
                    }
                    if (count > 0) {
                        selectionTxt.append(this.getMultipleDelimeter());
                    }
                    if (renderer != null) {
                        renderer.setSelected(true);
                        selectionTxt.append(renderer.getDisplayTextObject());
                    }
                    else {
                        selectionTxt.append(sel);
                    }
                    if (renderer != null) {
                        this.selectedItems.add(renderer.getDataObject());
                    }
                    ++count;
                }
            }
        }
        this.textField.setText(selectionTxt.toString());
        if (fireModifyEvent) {
            this.fireHandleEvent();
        }
    }
    
    public void setSelectedObject(final Object selection) {
        if (selection == null) {
            this.setSelectedIndex(-1);
        }
        else {
            this.setSelectedObject(selection, false);
        }
    }
    
    private void setSelectedObject(final Object selection, final boolean strict) {
        SWTComboBoxRenderer selectedRenderer = null;
        String displayTxt = "";
        Object iconObj = null;
        if (this.popup instanceof InterfaceComboPopup) {
            ((InterfaceComboPopup)this.popup).setSelected(new Object[] { selection });
            displayTxt = ((InterfaceComboPopup)this.popup).getSelectedName();
        }
        else {
            this.table.deselectAll();
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList<Object>();
            }
            else {
                this.selectedItems.clear();
            }
            if (selection != null) {
                selectedRenderer = this.getRenderer(selection, true);
                if (selectedRenderer == null) {
                    selectedRenderer = this.getRenderer(selection, false);
                }
                if (selectedRenderer != null) {
                    displayTxt = selectedRenderer.getDisplayTextObject().toString();
                    iconObj = selectedRenderer.getDisplayObject();
                }
                else if (strict) {
                    displayTxt = selection.toString();
                }
                if (selectedRenderer != null) {
                    this.selectedItems.add(selectedRenderer.getDataObject());
                }
            }
        }
        if (displayTxt != null && !displayTxt.equals("")) {
            this.textField.setText(displayTxt);
        }
        else {
            this.textField.setText("");
        }
        this.textField.setData(iconObj);
        if (selectedRenderer != null) {
            selectedRenderer.setSelected(true);
        }
        this.updateSelections();
        this.resetAutoComplete();
        this.fireHandleEvent();
    }
    
    public void setText(final String text) {
        this.textField.setText(text);
    }
    
    public void setToolTipText(final String text) {
        this.textField.setToolTipText(text);
        this.arrow.setToolTipText(text);
    }
    
    protected void textFieldEvent(final Event event) {
        switch (event.type) {
            case SWT.PaintItem: {}
            case SWT.Paint: {
                if (event.widget.isDisposed()) {
                    return;
                }
                final Text subject = (Text)event.widget;
                if (subject.getData() != null && subject.getData() instanceof SWTPaintableComboBoxItem) {
                    final SWTPaintableComboBoxItem paintableItem = (SWTPaintableComboBoxItem)subject.getData();
                    paintableItem.onPaintItem(event.gc, subject.getClientArea());
                    break;
                }
                break;
            }
            case SWT.Resize: {
                this.resized = true;
                break;
            }
        }
    }
    
    public void updateSelectionAction() {
    }
    
    public void updateSelections() {
        if (this.popup instanceof InterfaceComboPopup) {
            final String[] selNames = ((InterfaceComboPopup)this.popup).getSelectedNames();
            this.textField.setText(Utilities.getStringForArray(selNames, this.multipleDelimeter));
            final Object selObj = ((InterfaceComboPopup)this.popup).getSelectedItem();
            this.setIcon(((InterfaceComboPopup)this.popup).getObjectIcon(selObj));
        }
        else {
            final SWTComboBoxRenderer[] selectedRenderers = this.getSelectedRenderers();
            final StringBuilder displayTxt = new StringBuilder();
            if (selectedRenderers != null) {
                if (this.selectedItems == null) {
                    this.selectedItems = new ArrayList<Object>();
                }
                else {
                    this.selectedItems.clear();
                }
                for (int i = 0; i < selectedRenderers.length; ++i) {
                    if (i == 0) {
                        displayTxt.append(selectedRenderers[i].getDisplayObject().toString());
                    }
                    else {
                        displayTxt.append(this.multipleDelimeter + selectedRenderers[i].getDisplayObject().toString());
                    }
                    this.selectedItems.add(selectedRenderers[i].getDataObject());
                }
                this.textField.setText(displayTxt.toString());
                this.setIcon(selectedRenderers[0].getRenderingIcon());
            }
        }
        this.updateSelectionAction();
    }
    
    public boolean validateSelectedValue(final SWTComboBoxRenderer renderer, final String items) {
        boolean status = true;
        if (!renderer.getDisplayObject().toString().equals(items)) {
            status = false;
        }
        return status;
    }
    
    private void validateSelections() {
        final String selectionString = this.textField.getText();
        boolean sync_ok = true;
        final int selection_count = this.getSelectedItemCount();
        if (this.allowMultipleSelect && selection_count > 1) {
            return;
        }
        for (int i = 0; i < this.table.getItemCount(); ++i) {
            final TableItem item = this.table.getItem(i);
            final Object itemData = item.getData();
            if (itemData instanceof SWTComboBoxRenderer) {
                final SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)itemData;
                if (renderer.isSelected()) {
                    i = this.table.getItemCount();
                    sync_ok = this.validateSelectedValue(renderer, selectionString);
                }
            }
        }
        if (!sync_ok) {
            this.table.deselectAll();
        }
    }
    
    public boolean isFixedHeight() {
        return this.m_FixedHeight;
    }
    
    public void setFixedHeight(final boolean mFixedHeight) {
        this.m_FixedHeight = mFixedHeight;
    }
    
    @Override
    public boolean setFocus() {
        if (this.popup.isVisible() && !this.popup.isFocusControl()) {
            return this.popup.setFocus();
        }
        return super.setFocus();
    }
    
    public SWTComboBox(final Composite parent, final boolean fixedWidth, final int style) {
        this(parent, style);
        this.fixedWidth = fixedWidth;
    }
    
    public SWTComboBox(final Composite parent, final boolean fixedWidth, final boolean fixedHeight, final int style) {
        this(parent, fixedWidth, style);
        this.m_FixedHeight = fixedHeight;
    }
    
    public SWTComboBox(final Composite parent, final int style) {
        super(parent, style);
        this.initDone = true;
        this.allowMultipleSelect = false;
        this.tableStyle = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION;
        this.maxTextLength = -1;
        this.actionListeners = new ArrayList<ListenerContainer>();
        this.suggMaxLength = -1;
        int textFieldStyle = SWT.SINGLE | SWT.FLAT;
        if ((style & SWT.READ_ONLY) != 0x0) {
            textFieldStyle |= SWT.READ_ONLY;
        }
        if ((style & SWT.MULTI) != 0x0) {
            this.tableStyle = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION;
            this.allowMultipleSelect = true;
        }
        this.textField = new Text((Composite)this, textFieldStyle) {
            protected void checkSubclass() {
            }
            
            public String getToolTipText() {
                return SWTComboBox.this.getWrappedToolTipText(SWTComboBox.this.getTextField().getText());
            }
        };
        this.arrow = new Button((Composite)this, SWT.ARROW | SWT.DOWN);
        this.listener = new Listener() {
            @Override
            public void handleEvent(final Event event) {
                if (SWTComboBox.this.popup == event.widget) {
                    SWTComboBox.this.popupEvent(event);
                }
                else if (SWTComboBox.this.table == event.widget) {
                    SWTComboBox.this.tableEvent(event);
                }
                else if (SWTComboBox.this.arrow == event.widget) {
                    SWTComboBox.this.arrowEvent(event);
                }
                else if (SWTComboBox.this == event.widget) {
                    SWTComboBox.this.comboBoxEvent(event);
                }
                else if (SWTComboBox.this.textField == event.widget && !event.widget.isDisposed()) {
                    SWTComboBox.this.textFieldEvent(event);
                }
            }
        };
        final int[] comboEvents = { SWT.Dispose, SWT.Move, SWT.Resize };
        for (int i = 0; i < comboEvents.length; ++i) {
            this.addListener(comboEvents[i], this.listener);
        }
        final int[] textFieldEvents = { SWT.FocusIn, SWT.Resize, SWT.Paint, SWT.PaintItem };
        for (int j = 0; j < textFieldEvents.length; ++j) {
            this.textField.addListener(textFieldEvents[j], this.listener);
        }
        final int[] arrowEvents = { SWT.MouseDown, SWT.MouseUp, SWT.Selection, SWT.FocusIn };
        for (int k = 0; k < arrowEvents.length; ++k) {
            this.arrow.addListener(arrowEvents[k], this.listener);
        }
        this.createPopup();
        this.initSize();
        this.initialize();
    }
    
    public SWTComboBox(final Composite parent, final int style, final boolean isMandatory) {
        this(parent, style);
        this.required = isMandatory;
    }
    
    private class KeyPressHandler extends KeyAdapter
    {
        private boolean isControlA;
        
        @Override
        public void keyPressed(final KeyEvent event) {
            final char key = event.character;
            final int keyCode = event.keyCode;
            SWTComboBox.this.deSelectAllItems();
            if (Character.isDefined(key)) {
                if (keyCode == SWT.DEL || keyCode == SWT.BS || keyCode == SWT.CR || keyCode == SWT.KEYPAD_CR || keyCode == SWT.END || keyCode == SWT.ESC || keyCode == SWT.CTRL || keyCode == SWT.ARROW_DOWN || keyCode == SWT.ARROW_UP || keyCode == SWT.ARROW_LEFT || keyCode == SWT.ARROW_RIGHT || keyCode == SWT.CTRL || keyCode == 16384 || keyCode == SWT.SHIFT) {
                    if (keyCode == SWT.CR || keyCode == SWT.KEYPAD_CR) {
                        SWTComboBox.this.traverse(SWT.TRAVERSE_TAB_NEXT);
                        if (SWTComboBox.this.autoCompleteActivated) {
                            SWTComboBox.this.resetAutoComplete();
                            SWTComboBox.this.textField.setSelection(SWTComboBox.this.textField.getText().length());
                            SWTComboBox.this.fireHandleEvent();
                            event.doit = false;
                        }
                        if (SWTComboBox.this.isDropped()) {
                            SWTComboBox.this.selectHighlightedItem();
                            SWTComboBox.this.hideSelections();
                            SWTComboBox.this.updateSelections();
                        }
                        else if (!event.doit) {
                            SWTComboBox.this.fireHandleEvent();
                        }
                    }
                    else if (keyCode == SWT.DEL) {
                        final int pos = SWTComboBox.this.textField.getCaretPosition();
                        if (SWTComboBox.this.autoCompleteActivated) {
                            SWTComboBox.this.resetAutoComplete();
                        }
                        else if (pos <= SWTComboBox.this.textField.getText().length()) {
                            SWTComboBox.this.table.deselectAll();
                        }
                    }
                    else if (keyCode == SWT.END) {
                        if (SWTComboBox.this.autoCompleteActivated) {
                            SWTComboBox.this.resetAutoComplete();
                        }
                    }
                    else if (keyCode == SWT.ARROW_DOWN) {
                        if (!SWTComboBox.this.isDropped()) {
                            if (SWTComboBox.this.initialized) {
                                SWTComboBox.this.setNewItem(SWTComboBox.this.textField, true, true);
                            }
                            else {
                                SWTComboBox.this.upOrDownKeysPressed = true;
                                SWTComboBox.this.initializeData(false);
                            }
                        }
                        event.doit = false;
                    }
                    else if (keyCode == SWT.ARROW_UP) {
                        if (!SWTComboBox.this.isDropped()) {
                            if (SWTComboBox.this.initialized) {
                                SWTComboBox.this.setNewItem(SWTComboBox.this.textField, false, true);
                            }
                            else {
                                SWTComboBox.this.upOrDownKeysPressed = true;
                                SWTComboBox.this.initializeData(false);
                            }
                        }
                        event.doit = false;
                    }
                    else if (keyCode == SWT.BS) {
                        final int pos = SWTComboBox.this.textField.getCaretPosition();
                        if (SWTComboBox.this.autoCompleteActivated) {
                            if (pos > 0 && SWTComboBox.this.keyedText != null && pos <= SWTComboBox.this.keyedText.length()) {
                                SWTComboBox.this.keyedText.deleteCharAt(pos - 1);
                                SWTComboBox.this.performMatch();
                                event.doit = false;
                            }
                        }
                        else if (pos > 0) {
                            SWTComboBox.this.table.deselectAll();
                        }
                    }
                    else if (keyCode == SWT.ESC && SWTComboBox.this.popup.isVisible()) {
                        SWTComboBox.this.hideSelections();
                    }
                }
                else {
                    if (!SWTComboBox.this.initialized) {
                        SWTComboBox.this.initializeData(false);
                        if (SWTComboBox.this.dropDownButtonClicked) {
                            SWTComboBox.this.dropDown(false);
                        }
                    }
                    if (SWTComboBox.this.textField.getText().length() == 0) {
                        SWTComboBox.this.autoCompleteActivated = true;
                        SWTComboBox.this.keyedText = new StringBuilder();
                    }
                    else if (!SWTComboBox.this.autoCompleteActivated) {
                        SWTComboBox.this.autoCompleteActivated = true;
                        SWTComboBox.this.keyedText = new StringBuilder();
                    }
                    if (SWTComboBox.this.loadingWindow != null && SWTComboBox.this.loadingWindow.isVisible()) {
                        SWTComboBox.this.loadingWindow.getShell().forceActive();
                    }
                    if (SWTComboBox.this.getSelectedItemCount() > 1 && !SWTComboBox.this.allowMultipleKeyboardEntry) {
                        event.doit = false;
                    }
                    else if (SWTComboBox.this.autoCompleteActivated) {
                        final String currentText = SWTComboBox.this.textField.getText();
                        final String previousKeyed = SWTComboBox.this.keyedText.toString();
                        boolean textChanged = !previousKeyed.equals(currentText);
                        SWTComboBox.this.keyedText.insert(SWTComboBox.this.keyedText.length(), key);
                        if (SWTComboBox.this.autoCompleteSuggestive) {
                            final Object[] displayItems = SWTComboBox.this.getDisplayItems();
                            boolean noItems = false;
                            if (displayItems != null && displayItems.length == 1) {
                                final String onlyItem = displayItems[0].toString();
                                if (onlyItem == null || onlyItem.length() == 0) {
                                    noItems = true;
                                }
                            }
                            else if (displayItems != null && displayItems.length > 1) {
                                noItems = false;
                            }
                            else if (displayItems == null) {
                                noItems = true;
                            }
                            final String newMatch = SWTComboBox.this.matchText(SWTComboBox.this.keyedText);
                            if (newMatch != null && newMatch.indexOf(previousKeyed) != -1) {
                                textChanged = true;
                            }
                            final String previousMatch = SWTComboBox.this.matchText(new StringBuilder(previousKeyed));
                            if (!noItems && !textChanged) {
                                if (previousMatch != null && newMatch != null) {
                                    SWTComboBox.this.keyedText = new StringBuilder("");
                                    SWTComboBox.this.keyedText.insert(0, key);
                                }
                                else {
                                    final String selectionText = SWTComboBox.this.textField.getSelectionText();
                                    if (!Character.isISOControl(key)) {
                                        if (selectionText != null && !selectionText.equalsIgnoreCase(SWTComboBox.this.textField.getText())) {
                                            SWTComboBox.this.keyedText = SWTComboBox.this.keyedText.delete(SWTComboBox.this.keyedText.length() - 1 - selectionText.length(), SWTComboBox.this.keyedText.length() - 1);
                                            SWTComboBox.this.textField.setSelection(SWTComboBox.this.keyedText.length() + 1);
                                        }
                                        else if (selectionText != null && selectionText.equalsIgnoreCase(SWTComboBox.this.textField.getText())) {
                                            SWTComboBox.this.keyedText = new StringBuilder(Character.toString(key));
                                        }
                                    }
                                    final int suggestionLimit = SWTComboBox.this.suggMaxLength;
                                    final int keyedLength = SWTComboBox.this.keyedText.length();
                                    if (suggestionLimit > 0 && keyedLength > suggestionLimit) {
                                        SWTComboBox.this.getDisplay().beep();
                                        SWTComboBox.this.keyedText = new StringBuilder(previousKeyed);
                                    }
                                    if (SWTComboBox.this.getMaxTextLength() != -1 && SWTComboBox.this.textField.getText().length() == SWTComboBox.this.getMaxTextLength()) {
                                        SWTComboBox.this.keyedText = new StringBuilder(currentText);
                                    }
                                }
                            }
                        }
                        else if (SWTComboBox.this.matchText(SWTComboBox.this.keyedText) == null) {
                            final StringBuilder keyOnly = new StringBuilder().append(key);
                            final String keyMatch = SWTComboBox.this.matchText(keyOnly);
                            final String keyedMatch = SWTComboBox.this.matchText(SWTComboBox.this.keyedText);
                            if (!textChanged && keyedMatch == null) {
                                if (keyMatch == null) {
                                    SWTComboBox.this.getDisplay().beep();
                                    SWTComboBox.this.keyedText = new StringBuilder(previousKeyed);
                                }
                                else {
                                    SWTComboBox.this.keyedText = new StringBuilder("");
                                    SWTComboBox.this.keyedText.insert(0, key);
                                }
                            }
                            else if (textChanged) {
                                if (keyedMatch == null) {
                                    SWTComboBox.this.getDisplay().beep();
                                    SWTComboBox.this.keyedText = new StringBuilder(previousKeyed);
                                }
                            }
                            else {
                                SWTComboBox.this.keyedText = new StringBuilder("");
                                SWTComboBox.this.keyedText.insert(0, key);
                            }
                        }
                        SWTComboBox.this.performMatch();
                        event.doit = false;
                    }
                    else {
                        SWTComboBox.this.validateSelections();
                    }
                }
                if (!event.doit && keyCode != SWT.DEL) {
                    super.keyPressed(event);
                }
            }
            if (SWTComboBox.this.keyedText != null && SWTComboBox.this.keyedText.length() > 0) {
                SWTComboBox.this.firePropertyChangeEvent();
            }
            SWTComboBox.this.fireHandleEvent();
        }
        
        @Override
        public void keyReleased(final KeyEvent event) {
            final char key = event.character;
            final int keyCode = event.keyCode;
            if (Character.isDefined(key)) {
                if (keyCode == SWT.BS) {
                    event.doit = false;
                }
                else if (keyCode == SWT.ESC && SWTComboBox.this.autoCompleteActivated) {
                    SWTComboBox.this.resetAutoComplete();
                    event.doit = false;
                }
                else if (keyCode == SWT.CTRL) {
                    if (SWTComboBox.this.keyedText != null) {
                        SWTComboBox.this.keyedText = new StringBuilder(SWTComboBox.this.keyedText.toString().replaceAll("[\u0000-\u001F]", ""));
                        final String text = SWTComboBox.this.textField.getText().replaceAll("[\u0000-\u001F]", "");
                        SWTComboBox.this.textField.setText(text);
                        if (this.isControlA) {
                            SWTComboBox.this.textField.selectAll();
                            this.isControlA = false;
                        }
                    }
                    event.doit = false;
                }
                if (key == '\u0001') {
                    this.isControlA = true;
                }
            }
            if (!event.doit) {
                super.keyReleased(event);
            }
            if (SWTComboBox.this.textField.getText().length() == 0) {
                SWTComboBox.this.tableViewer.getTable().deselectAll();
            }
        }
    }
}
