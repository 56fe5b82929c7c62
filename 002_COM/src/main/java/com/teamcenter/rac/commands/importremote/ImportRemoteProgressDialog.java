/*
 * Shows a three-column table of remote import progress (name, status, progress) in a frame and
 * keeps it current by polling. run splits a comma-separated list of progress record UIDs and
 * starts a Swing timer whose ticks fetch each record's progress data from the session's
 * import/export service and pass it to the table model's update. When the last record reaches
 * operation 4, 5 or 7, the tick hands the first record's compound report to the import dialog and
 * signals completion, once per timer listener. fireImportProgressEvent pushes progress into the
 * same model directly. run must come before either close path, since both stop progressTimer and
 * the close button also reads progRecToken.
 */
package com.teamcenter.rac.commands.importremote;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

/**
 * A JFrame rather than a modal dialog, so it stays open while the import continues in the
 * background; both close paths set ImportRemoteOperation.impRemPrgDlg to null.
 */
public class ImportRemoteProgressDialog extends JFrame
{
    protected Registry reg = null;
    protected TCSession session = null;
    protected Frame frame = null;
    /**
     * Created and started only in run; both close handlers call stop on it.
     */
    private Timer progressTimer;
    private JTable progressTable;
    private JScrollPane scrollPane;
    private ImportRemoteProgressTableModel progressTableModel;
    private ImportRemoteDialog importRemoteDialog;
    /**
     * Progress record UIDs split from the string given to run; each timer tick reassigns it, and
     * the close button deletes the progress data for every entry.
     */
    private String[] progRecToken;
    /**
     * Counts timer ticks that finish without an exception; its value modulo 35 sets how many dots
     * a preprocessing row shows.
     */
    int pcount = 0;

    /**
     * Static, so it is shared by every instance of this window; it rises by one for each new table
     * row, so the first row added sees 0, and addLine passes it to
     * ImportRemoteDialog.getCurrentImportingName.
     */
    private static int counter = -1;

    private final String ProgressRecordUidDelimiter = ",";
    
    public ImportRemoteProgressDialog(TCSession session)
    {
        this.session = session;
        JButton closeButton = null;
        frame = Utilities.getCurrentFrame();
        reg = Registry.getRegistry(this);
        setTitle(reg.getString("IRProgress.DialogTitle"));
        this.progressTableModel = new ImportRemoteProgressTableModel();
        this.progressTable = new JTable(this.progressTableModel);
        // A 450 by 50 pixel viewport; mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, which spreads
        // width changes over every column.
        this.progressTable.setPreferredScrollableViewportSize( new Dimension(450, 50));
        this.progressTable.setAutoResizeMode(4);
        this.scrollPane = new JScrollPane();
        this.scrollPane.getViewport().setView(this.progressTable);
        // "Center" and "South" are BorderLayout positions in the frame's content pane.
        getContentPane().add(scrollPane, "Center");
        this.scrollPane.setVisible(true);

        closeButton = new JButton(reg.getString("close"));
        closeButton.setToolTipText(reg.getString("IRProgress.CloseTooltip"));
        closeButton.setMargin(new Insets(1, 1, 1, 1));
        // The registry value for the mnemonic must be non-empty, since its first character is
        // taken.
        closeButton.setMnemonic( (reg.getString("close.MNEMONIC")).charAt(0));
        JPanel buttPanel = new JPanel();
        buttPanel.add(closeButton);
        getContentPane().add(buttPanel, "South");

        closeButton.addActionListener(new ActionListener()
        {
            // This method is called when the close button is pushed.
            public void actionPerformed(ActionEvent event)
            {
                // Deleting the progress records is wrapped in an operation and queued on the
                // session, not done inside the listener itself.
                AbstractAIFOperation deleteProgressData = new AbstractAIFOperation()
                {
                    public void executeOperation()
                    {
                        try
                        {
                            TCImportExportService ieService = session.getImportExportService();
                            // One try block wraps the whole loop, so an exception on one token
                            // skips the remaining deletions; a null service stops the loop without
                            // deleting anything.
                            for (int j = 0; j < progRecToken.length; j++)
                            {
                                if (ieService != null)
                                {
                                    ieService.deleteProgressData(progRecToken[j]);
                                }
                                else break;
                            }
                        }
                        catch (Exception e)
                        {
                            System.out.println(e);
                        }
                    }
                };
                // The deletion is queued before the window is disposed and the timer stopped, so
                // polling may still run until stop takes effect.
                session.queueOperation(deleteProgressData);
                dispose();
                progressTimer.stop();
                ImportRemoteOperation.impRemPrgDlg = null;
            }
        });     
        addWindowListener(new WindowAdapter()
        {
            // Closing from the title bar only stops polling and clears the shared reference; it
            // does not queue deletion of the progress records.
            public void windowClosing(WindowEvent e)
            {
                progressTimer.stop();
                ImportRemoteOperation.impRemPrgDlg = null;
            }
        }); 
    }

    public void run(final String progRecUid, ImportRemoteDialog inRemDialog)
    {
        this.importRemoteDialog = inRemDialog;
        // For example "a,b,c" gives three tokens, and each becomes its own table row.
        this.progRecToken = progRecUid.split(ProgressRecordUidDelimiter);
        String pullingTimerStr = this.reg.getString("progressData.pullingInterval");
        // The registry value must parse as an integer; this parse is outside the try, so a
        // NumberFormatException reaches the caller before any timer exists.
        int pullingInterval = (new Integer(pullingTimerStr)).intValue();
        // The value is in milliseconds, as the Timer constructor uses it; a configured 500 is
        // raised to 2000, so the service is queried at most every two seconds.
        if (pullingInterval < 2000)
        {
            pullingInterval = 2000;  // enforce a minimum polling interval
        }
        try
        {
            // Fetched once and captured by the timer listener, so every tick queries the same
            // service object.
            final TCImportExportService ieService = this.session.getImportExportService();
            this.progressTimer = new Timer(pullingInterval, new java.awt.event.ActionListener()
            {
                // Belongs to this listener instance; once set, later ticks never call
                // setReportString or completeBackgroundOperation again.
                boolean report_shown = false;
                
                public void actionPerformed(ActionEvent actionevent)
                {
                    try
                    {
                        // progRecUid is final, so the split gives the same tokens on every tick.
                        progRecToken =  progRecUid.split(ProgressRecordUidDelimiter);
                        TCImportExportService.ReturnedProgressData prgRecData[] = new TCImportExportService.ReturnedProgressData[progRecToken.length];
                        for (int j = 0; j < progRecToken.length; j++)
                        {
                            prgRecData[j] = ieService.getProgressData(progRecToken[j]);
                            // A record with empty userData adds or updates no row and cannot
                            // trigger the completion block on this tick.
                            if (prgRecData[j].userData.length() > 0)
                            {
                                String[] uData= new String[1];
                                uData[0] = prgRecData[j].userData;
                                if (prgRecData[j].oper == 0)
                                {
                                        // The row key is pid times the number of records plus the
                                        // record's position in the list, so each record gets its
                                        // own row. For example, pid 10 at positions 0 and 1 of two
                                        // records gives rows 20 and 21.
                                        progressTableModel.update(prgRecData[j].pid * progRecToken.length + j, prgRecData[j].oper, pcount % 35, uData);
                                        // Scrolls to the table's full height so the newest rows
                                        // stay in view while records are registering.
                                        scrollPane.getViewport().setViewPosition(new Point(0, progressTable.getHeight()));
                                }
                                else
                                {
                                        // In every state except registration, the server-supplied
                                        // counter becomes the row's progress value.
                                        progressTableModel.update(prgRecData[j].pid * progRecToken.length + j, prgRecData[j].oper, prgRecData[j].counter, uData);
                                }            
                            // get compound report String and odr count if any operation is complete
                            if (!report_shown && (j == (progRecToken.length - 1)) && ((prgRecData[j].oper == 4) || (prgRecData[j].oper == 5) || (prgRecData[j].oper == 7)))
                            {
                                // The completion block runs only while handling the last record,
                                // when every entry of prgRecData has been fetched this tick, so
                                // the loop below can read the states of earlier records.
                                boolean fail = false;
                                if (progRecToken.length > 0)
                                {
                                    // Only the first record's compound report is passed on,
                                    // together with the number of records.
                                    importRemoteDialog.setReportString(prgRecData[0].compReport, progRecToken.length);
                                }
                                // For example, three records in states 4, 5 and 7 call
                                // completeBackgroundOperation() twice, then
                                // completeBackgroundOperation(true) once because one record
                                // failed.
                                for (int k = 0; k < progRecToken.length; k++)
                                {
                                    if (prgRecData[k].oper == 5)
                                    {
                                        fail = true;
                                    }
                                    if((prgRecData[k].oper == 4) || (prgRecData[k].oper == 7))
                                    {
                                        importRemoteDialog. completeBackgroundOperation();
                                    }
                                }
                                if (fail)
                                {                                
                                    importRemoteDialog.completeBackgroundOperation(true);    
                                }
                                report_shown = true;
                            }
                            }
                        }
                        // An exception anywhere in the tick is swallowed before this line, so
                        // pcount does not advance, and the timer keeps running to retry on its
                        // next tick.
                        pcount++;
                    }
                    catch (Exception exception) {}
                }
            });
            // The timer's first tick comes after one full interval, because Timer uses the
            // interval as its initial delay.
            this.progressTimer.start();
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Unlike the timer path, the caller's progressID is used as the row key unchanged.
     */
    public void fireImportProgressEvent(int progressID, int operation, int counter, String[] userData)
    {
        this.progressTableModel.update(progressID, operation, counter, userData);
        if (operation == Op.REGISTER)
        {          
            this.scrollPane.getViewport().setViewPosition(new Point(0, this.progressTable.getHeight()));
        }
    }

    /**
     * Rows are kept in dataVector in the order they were added and are found by a linear search on
     * their ID; the first row with a matching ID is the one updated.
     */
    class ImportRemoteProgressTableModel extends AbstractTableModel
    {
        private Vector dataVector = new Vector();
        final String exportStr;
        protected String[] colNames;
        private Vector columnNames;

        public ImportRemoteProgressTableModel()
        {
            // The export status label is read once here; the other labels are read on each update.
            this.exportStr = reg.getString("progressStat.EXPORT");

            columnNames = new Vector();
            // Internal column names; the header text comes from the registry key
            // "progressTableCol." plus the name, falling back to the name itself.
            this.colNames = 
                new String[] {
                    "Name", "Status", "Progress"
            };
            setColumnNames();

        }

        public void setColumnNames()
        {
            this.columnNames.clear();
            for (int colcnt = 0; colcnt < this.colNames.length; colcnt++)
            {
                this.columnNames.add(reg.getString("progressTableCol." + this.colNames[colcnt], this.colNames[colcnt]));
            }

        }

        public int getColumnCount()
        {
            return this.columnNames.size();
        }

        public int getRowCount()
        {
            return this.dataVector.size();
        }

        public String getColumnName(int columnindex)
        {
            return (String) this.columnNames.get(columnindex);
        }

        public Object getValueAt(int r, int c)
        {
            return ((ProgressLine) this.dataVector.get(r)).getData(c);
        }
        
        /**
         * An unseen progressID first gets a new row, and then the operation code sets that row's
         * status and progress.
         */
        public void update(int progressID, int operation, int counter, String[] userData) {
            Integer toInt = new Integer(counter);
            boolean anyloop = false;
            for (Enumeration e = this.dataVector.elements(); e.hasMoreElements(); ) {
                ProgressLine pLine = (ProgressLine)e.nextElement();
                if (pLine.getID() == progressID) {
                    anyloop = true;
                    break;
                }
            }
            if(!anyloop)
            {
                // The shared counter rises before addLine runs, so addLine sees the new value.
                ImportRemoteProgressDialog.counter = ImportRemoteProgressDialog.counter + 1;
                addLine(progressID, userData);
            }
            switch (operation) {
            case 0: 
                // The counter gives the dot count: from the timer, pcount 37 gives 37 % 35 = 2
                // dots; a negative counter would make the array allocation throw.
                char[] report = new char[counter];
                Arrays.fill(report, '.');
                this.updateLine(progressID, reg.getString("progressStat.PREPROCESSING"), new String(report), userData, false, false);
                // Preprocessing refires a structure change, while the other states fire only a
                // data change through updateLine.
                this.fireTableStructureChanged();
                break;
            case 1: 
                // Export, import, complete, error and third-site states reset the row's file count
                // to zero; preprocessing and transfer keep it.
                this.updateLine(progressID, this.exportStr, toInt, userData, false, true);
                break;
            case 2: 
                this.updateLine(progressID, reg.getString("progressStat.TRANSFER"), toInt, userData, false, false);
                break;
            case 3: 
                this.updateLine(progressID, reg.getString("progressStat.IMPORT"), toInt, userData, false, true);
                break;
            case 4: 
                this.updateLine(progressID, reg.getString("progressStat.COMPLETE"), reg.getString("progress.Success"), userData, true, true);
                break;
            case 5: 
                this.updateLine(progressID, reg.getString("progressStat.ERROR"), reg.getString("progress.Failure"), userData, true, true);
                break;
            case 6: 
                // Only the row's file count changes here, with no status update and no table
                // event.
                this.setLineNumFilesToTransfer(progressID, counter);
                break;
            // Any code outside 0 to 7 matches no case, so a new row keeps its name with empty
            // status and progress.
            case 7:
            this.updateLine(progressID, reg.getString("progressStat.THIRD_SITE"), reg.getString("progress.InProgress"), userData, true, true); 
            }
        }
        
        public void addLine(int progressID, String[] userData)
        {
            ProgressLine pLine;        
            // With empty userData the name comes from the registry's unknown-name text; a "???"
            // name is replaced by the name ImportRemoteDialog gives for the current counter.
            if (userData.length > 0 )
            {
                if(userData[ColumnID.NAME].equalsIgnoreCase("???")) 
                {
                    pLine = new ProgressLine(progressID, ImportRemoteDialog.getCurrentImportingName(counter));
                }
                else 
                {
                    pLine = new ProgressLine(progressID, userData[ColumnID.NAME]);
                }
            }
            else
            {
                pLine = new ProgressLine(progressID, reg.getString("progress.NAME_UNKNOWN"));                
            }
            this.dataVector.add(pLine);
            // A structure change also makes the JTable rebuild its columns from getColumnCount and
            // getColumnName.
            this.fireTableStructureChanged();
        }
        
        public void updateLine(int progressID, String statusString, Object progressObject, String[] userData, boolean finished, boolean clearExportCount) {
            for (Enumeration e = this.dataVector.elements(); e.hasMoreElements();) {
                ProgressLine pLine = (ProgressLine)e.nextElement();
                if (pLine.getID() == progressID) {
                    pLine.setProgressStatus(statusString, progressObject);
                    // Empty userData keeps the row's previous final output instead of clearing it.
                    if (userData.length > 0)
                    {
                        pLine.setFinalOutput(userData);
                    }
                    if (finished) {
                        pLine.invalidateLine();
                    }
                    if (clearExportCount) {
                        pLine.setNumberFilesToTransfer(0);
                    }
                    this.fireTableDataChanged();
                    break;
                }
            }
        }
        /**
         * Fires no table event, so the view changes only on the next update that fires one.
         */
        public void setLineNumFilesToTransfer(int progressID, int numberFilesToImport)
        {
           
            for (Enumeration e = this.dataVector.elements(); e.hasMoreElements();)
            {
                ProgressLine pLine = (ProgressLine) e.nextElement();
                if (pLine.getID() == progressID)
                {
                    pLine.setNumberFilesToTransfer(numberFilesToImport);
                    break;
                }
            }
        }
    }
    /**
     * One table row: its ID key, displayed name, status and progress, plus the last userData and a
     * file count.
     */
    class ProgressLine
    {
        private String status;
        private String name;
        private Object progress = null;
        private int progressUID;
        private String[] finalOutput;
        private int numberFilesToTransfer;

        public ProgressLine(int uid, String name2)
        {
            this.progressUID = uid;
            this.name = name2;
            this.numberFilesToTransfer = 0;               
        }

        /**
         * Column indexes follow ColumnID; column 2 returns the progress value whatever the file
         * count, and any other index gives null.
         */
        public Object getData(int colname)
        {
            switch (colname)
            {
            case 0: 
                return getName();
            case 1: 
                return getStatus();
            case 2: 
                if (this.numberFilesToTransfer > 0)
                {
                    return getProgress();
                }
                else
                {
                    return getProgress();
                }
            }
            return null;
        }

        public void setProgressStatus(String statString, Object pro)
        {
            this.status = statString;
            this.progress = pro;
        }

        public void setFinalOutput(String[] output)
        {
            this.finalOutput = output;
        }

        public String[] getFinalOutput()
        {
            return this.finalOutput;
        }

        public String getStatus()
        {
            return this.status;
        }

        public void setStatus(String status2)
        {
            this.status = status2;
        }

        public String getName()
        {
            return this.name;
        }

        public void setName(String name2)
        {
            this.name = name2;
        }

        public Object getProgress()
        {
            return this.progress;
        }

        public void setProgress(Object progress2)
        {
            this.progress = progress2;
        }

        public int getID()
        {
            return this.progressUID;
        }
        public void invalidateLine()
        {
        
        }
        public void setNumberFilesToTransfer(int numberFilesToTransfer2)
        {
            this.numberFilesToTransfer = numberFilesToTransfer2;
        }
    }
    /**
     * NAME is also the index into userData that holds a row's display name.
     */
    private interface ColumnID
    {
        public static final int NAME = 0;
        public static final int STATUS = 1;
        public static final int PROGRESS = 2;
    }
    /**
     * These values match the case labels in the model's update switch; only REGISTER is referred
     * to by name in this class.
     */
    private interface Op
    {
        public static final int REGISTER = 0;
        public static final int EXPORT = 1;
        public static final int TRANSFER = 2;
        public static final int IMPORT = 3;
        public static final int COMPLETE = 4;
        public static final int ERROR = 5;
        public static final int N_FILES_TO_TRANSFER = 6;
        public static final int THIRD_SITE = 7;
    }
}
