package com.teamcenter.rac.imm.wiam;

import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class WIAMTableEditor extends TableEditor
{
  Table table;
  Control editor;
  Runnable timer;
  
  public WIAMTableEditor(Table table) 
  {
	  super(table);
      this.table = table;
      
      // One Runnable is kept for the editor's life so timerExec(-1, timer) can find and cancel the
      // pending run.
      timer = new Runnable() {public void run() {layout();}};
   
   }
  
  public Control getEditor() 
   {
		  return super.getEditor();
   }
  
  @Override
  public void dispose() 
  {
	  super.dispose();
	  
	  table = null;
      editor = null;
      timer = null;
   }
    
   @Override
   public int getColumn() 
   {
	   return super.getColumn();
      
   }
   @Override
   public TableItem getItem() 
   {      
	   return super.getItem();
   }
   @Override
   public void setColumn(int column) 
   {
	   super.setColumn(column);
	   
   }
   @Override
   public void setItem(TableItem item) 
   { 
	   super.setItem(item);
   }
   /**
    * Passes the control to the base class and keeps it in this class's field; getEditor returns the
    * base class value. A null control skips layout and showing.
    */
   public void setEditor(Control editor) 
   {
      super.setEditor(editor);
      if (editor == null) {
         this.editor = null;
         return;
      }      

      this.editor = editor;
      layout();

      if (this.editor != null && !this.editor.isDisposed()) 
      {
         editor.setVisible(true);
         resize();
      }
   }
   
   void resize() 
   {
	   layout();
	   // After dispose the table is null, so no timer is scheduled.
	   if (table != null)  
	   {
			      // the delayed layout gives the table a last chance to repaint completely
		      Display display = table.getDisplay();
		      display.timerExec(-1, timer);  // cancel any pending layout before rescheduling
		      display.timerExec(1500, timer);
	   }
   }

   @Override
   public void setEditor(Control editor, TableItem item, int column) 
   {
	   super.setEditor(editor, item, column);
   }

   @Override
   public void layout() 
   {
	   super.layout();
   }
}
