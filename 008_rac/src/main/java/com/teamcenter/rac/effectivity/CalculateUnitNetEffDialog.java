/*
 * A modal dialog shows a two-column property/value table for BOM lines, with three rows:
 * occurrence effectivity, unit net effectivity and the net EOC flag. The constructor loads the row
 * and column labels from the registry and then builds UnitNetPanel. The panel's createModel sends
 * every given BOM line to the structure-management effectivity service and copies the first output
 * entry into a three-element string array. UnitNetEffTableModel reads that array and also reads
 * the dialog's ROW_NAMES and COL_NAMES, so those labels must be filled before the panel is
 * created. Service partial errors are shown in a message box and then leave the constructor as a
 * TCException.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.loose.structuremanagement.EffectivityService;
import com.teamcenter.services.internal.loose.structuremanagement._2016_10.Effectivity.NetEffectivityResponse;
import com.teamcenter.soa.client.model.ModelObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CalculateUnitNetEffDialog extends AbstractAIFDialog{
	private static final int TABLE_WIDTH = 500;
	private static final int TABLE_HEIGHT = 50;

	/**
	 * Row indexes into both the value array built by createModel and ROW_NAMES, so they must stay
	 * within 0 to 2 to match those three-element arrays.
	 */
	final static int Occ_Eff_INX = 0;
	final static int Unit_Net_Eff_INX = 1;
	final static int Unit_Net_EOC_INX = 2;
	private String[] ROW_NAMES;
	private TCComponentBOMLine [] m_bomLine = null;
	private Frame m_frame;
	private AbstractAIFApplication m_app = null;
	private String []COL_NAMES;
    
	
	public CalculateUnitNetEffDialog(TCComponentBOMLine[] bomLine, Frame parentFrame, AbstractAIFApplication app) throws TCException
	{
		super(parentFrame, true);
		setModal(true);
		m_frame = parentFrame;
		m_app = app;
		m_bomLine = bomLine;		
		TCSession session = (TCSession) m_app.getSession();
		Registry registry = Registry.getRegistry(this);
		Object[] objs = new Object[1];
		// Only the first BOM line names the dialog, so bomLine must hold at least one element.
		objs[0] = m_bomLine[0].toString();
		// The labels are filled here, before the panel is added at the end of the constructor,
		// because the table model reads them while rendering.
		ROW_NAMES = new String[3];
		ROW_NAMES[0] = registry.getString("efftable.occ");
		ROW_NAMES[1] = registry.getString("efftable.netEff");
		ROW_NAMES[2] = registry.getString("efftable.netEOC");
		COL_NAMES = new String[2];
		COL_NAMES[0] = registry.getString("efftable.propName").trim();
		COL_NAMES[1] = registry.getString("efftable.propValue").trim();		
		// MessageFormat puts the first line's text wherever the registry pattern has {0}.
		setTitle(MessageFormat.format(registry.getString("unitNet.title"), objs));
		getContentPane().add(new UnitNetPanel(session));
	} 
	
	 private class  UnitNetEffTableModel  extends         
     AbstractTableModel
     {	
			 protected String [] m_effs;

			 
			 public UnitNetEffTableModel(String[] effs)
			 {
				 m_effs = effs;
			 }
			 
			 public int getRowCount()
			 {	 
				 // createModel always passes three values, so the table always has three rows.
				 return m_effs.length;
			 }

			 public int getColumnCount()
			 {
				 return 2;
			 }

			 public void setValueAt(Object value, int row, int column)
			 {
		         super.setValueAt(value, row, column);
			 }

			 public Object getValueAt(int row, int column)
			 {  
				 // The value is read before the column is checked, so a row outside the array
				 // throws even when only a label is wanted.
				 String value = m_effs[row];
				 String eff = "";
			
				 // Column 0 returns the row label and column 1 returns the value, while any other
				 // column returns the empty string.
				 if (column == 0)
				 {
					 switch (row)
					 {
					 case Occ_Eff_INX:
						   eff = ROW_NAMES[row];
						   break;
					 case Unit_Net_Eff_INX:
						   eff = ROW_NAMES[row];
						   break;
					 case Unit_Net_EOC_INX:
						   eff = ROW_NAMES[row];
						   break;
					 default:
							eff = "???";
					 }
				 } else if (column == 1)
				 {
					 switch (row)
					 {
					 	case Occ_Eff_INX:
							eff = value;
							break;							
						case Unit_Net_Eff_INX:
							eff = value;
							break;
						case Unit_Net_EOC_INX:
							eff = value;
							break;
						default:
							eff = "???";
					 }
				 }
				 return eff;
			 }
			 
			 

			 public Class getColumnClass(int column)
			 {	  
				 try
				 {
					 if (column == 3 || column == 4) //check box column
					 {
						 return Boolean.class;					 
					 }				 
				 }catch(Exception ex){ex.printStackTrace();}			    
				 return(super.getColumnClass(column));
			 }

			 public String getColumnName(int column)
			 {	 
                 //check column count is within range
				 if (column >= 0 && column <= getColumnCount() - 1)
				 {
					 return getColumnNames()[column];
				 }
 
				 return "???";
			 }

	         protected String[] getColumnNames()
	         {
             	 return COL_NAMES;
	         }
	}
	 
     private class UnitNetPanel extends JPanel
     {
         //Component values
         private JTable m_EffTable = null;   
         private static final int MARGIN = 5;
         private UnitNetEffTableModel m_tablemodel = null;
         private TCSession m_session  = null;
         
         
        /**
         * Column 0 takes the larger of 150 and its widest cell plus MARGIN. If the widest label is
         * 180, column 0 gets 185, and column 1 starts from 500 - 185 = 315 and grows only if a
         * value is wider. The two columns therefore fill TABLE_WIDTH unless the content is wider.
         */
        public  void resizeColumnWidth(JTable table)
         {
        	 TableColumnModel columnModel = table.getColumnModel();
             int width = 150;
             for (int i = 0; i < table.getColumnCount(); i++)
             {
                  for (int row = 0; row < table.getRowCount(); row++)
                  {
                    TableCellRenderer renderer = table.getCellRenderer(row, i);
                    Component comp = table.prepareRenderer(renderer, row, i);
                    width = Math.max (comp.getPreferredSize().width +MARGIN, width);
                  }              
                  columnModel.getColumn(i).setPreferredWidth(width);
                  
                  if (i == 0)
                  {
                	  width = TABLE_WIDTH - width;
                  }else
                  {
                	  width = 150;  
                  }
             }
         } 
         
         public UnitNetPanel(TCSession session) throws TCException
         {
             super(new BorderLayout(MARGIN, MARGIN));
             // Any failure while building the table is rethrown as a TCException that carries only
             // the original message.
             try
             {
            	 m_session = session;
            	 m_tablemodel = createModel();
            	 m_EffTable = new JTable(m_tablemodel);
                 // The viewport asks for 500 by 50 pixels, and the scroll pane covers anything
                 // larger.
                 m_EffTable.setPreferredScrollableViewportSize(getPreferredTableSize());   		 
                 resizeColumnWidth(m_EffTable);
                 // Turning auto-resize off keeps the preferred widths just set, instead of letting
                 // JTable spread the columns across the viewport.
                 m_EffTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);   		 
    		     JScrollPane scrollPane = new JScrollPane(m_EffTable);           
                 // This replaces the gapped BorderLayout from the super call with one that has no
                 // gaps.
                 setLayout(new BorderLayout());
                 add(scrollPane, BorderLayout.CENTER);
             }catch(Exception ex){throw new TCException(ex.getMessage());}
         }
          
         protected Dimension getPreferredTableSize()
         {
             return new Dimension(TABLE_WIDTH, TABLE_HEIGHT);
         }       
         
         private UnitNetEffTableModel createModel() throws TCException
         {
        	 // These defaults reach the table when the service is null or returns no output,
        	 // giving two empty strings and "false".
        	 String occEff = "";
        	 String netEff = "";
        	 boolean netEOC = false;
        	 
        	 try
        	 {
        		 EffectivityService service = EffectivityService.getService(m_session.getSoaConnection());
        		 if (service != null)
        		 {
        			 // Every BOM line is sent, but only the first output entry is read below.
        			 NetEffectivityResponse  response = service.getUnitNetOccurrenceEffectivity((ModelObject[]) m_bomLine);
        			 ServiceData serviceData = (ServiceData) response.serviceData;
        			 if(serviceData.sizeOfPartialErrors() > 0)
        			 {
        				Registry registry = Registry.getRegistry(this);
        		         StringBuilder message = new StringBuilder();
        		         StringBuilder error = new StringBuilder();
        		         String[] strArr =  serviceData.getPartialError(0).getMessages();
        		         // The box shows only the last message of the first partial error. The
        		         // thrown detail joins every message of every error, each after a newline;
        		         // for example, errors [a, b] and [c] give "b" and "\na\nb\nc".
        		         String mainMsg = strArr[strArr.length - 1];
        		         message.append(mainMsg);
        		          for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++) 
                          {

                        	  String[] msgList = serviceData.getPartialError(i).getMessages();
        					  for (String msg : msgList) 
                              {
                        		 error.append('\n').append(msg);
                              }

                          }
        		          new MessageBox(message.toString(),registry.getString("ErrMsg.TITLE"),1).setVisible(true);                       
                          // The outer catch wraps this exception again, keeping the joined
                          // messages as its message.
                          throw new TCException(error.toString());
        			 }
        			 
        			 
        			if (response.netEffectivityOutputVector.length > 0)
        			{
        				occEff = response.netEffectivityOutputVector[0].occEffectivity;
        				netEff = response.netEffectivityOutputVector[0].netEffectivity;
        				netEOC = response.netEffectivityOutputVector[0].netEOC;
        			}
        			
        		 }
        		 
        		 String[] effs = new String[3];
        		 effs[Occ_Eff_INX] = occEff.trim();
        		 effs[Unit_Net_Eff_INX] = netEff.trim();
        		 // The boolean becomes the text "true" or "false" so that all three rows share the
        		 // String array.
        		 effs[Unit_Net_EOC_INX] = (String.valueOf(netEOC)).trim();
        		 
        		 UnitNetEffTableModel tableModel = new UnitNetEffTableModel(effs);
        		 
        		 return tableModel;
        	 }catch(Exception ex){throw new TCException(ex.getMessage());}
         }
     }
     
    
}
