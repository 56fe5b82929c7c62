/*
 * Imports a saved program view from an XML file the user picks and applies it to the open schedule
 * view. execute parses only the file's first line into a ProgramMetaDataContainer and refuses it
 * when it has no dataset UID. After the user confirms, the container takes the current panel's
 * dataset UID, replaces the panel's container, and data is reloaded. loadDataUIRenderer then
 * applies the container's column order to the schedule tree table on the Swing event thread.
 * Failures are logged and shown, and an opened reader is closed on every path.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.FileDialog;

public class ImportProgramViewHandler extends AbstractHandler
{
    /**
     * Resolves the filter labels, dialog titles and messages used by execute by key.
     */
    private Registry registry = Registry.getRegistry(this);
    
    private final static Logger logger = Logger.getLogger(ImportProgramViewHandler.class);
    
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        BufferedReader bufferedReader = null;
        FileDialog fileDialog = null;
        File file = null;
        String line = null;
        ProgramMetaDataContainer programContainer = null;
        ScheduleViewApplication application = null;
        String[] shownColumns = null;
        
        try {
            fileDialog = new FileDialog(AIFUtility.getActiveDesktop().getShell(), 4352);
            fileDialog.setFilterNames(new String[]
            {
                registry.getString("xmlFiles")
            });
            fileDialog.setFilterExtensions(new String[]
            {
                registry.getString("xmlFileExt")
            });
            fileDialog.setText(registry.getString("importProgramviewDialog.TITLE"));
            
            // A null result means the dialog was cancelled; this return happens before any reader
            // exists, so the finally block has nothing to close.
            final String selectedFile = fileDialog.open();
            if (selectedFile == null)
            {
                return null;
            }
            
            
            file = new File(selectedFile);
            // The file is decoded with the encoding name the current session reports for the
            // server.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file.toString()),
                    TCSession.getServerEncodingName(ScheduleViewApplication.getApplication().getSession())));
            line = "";
            // Only the first line is parsed; any later lines in the file are ignored.
            programContainer  = ProgramPreferencesUtil.createProgramMetaData(bufferedReader.readLine());
            // A null or empty dataset UID is refused with a message and the panel is left
            // unchanged; the finally block still closes the reader.
            if (null == programContainer.getDataSetUID() || programContainer.getDataSetUID().isEmpty()) {
                MessageBox.post(registry.getString("importXMLNotSupport.MSG"), registry.getString("importXMLNotSupport.TITLE"), 1);
                return null;
            }
            

            if (MessageDialog.openConfirm(AIFUtility.getActiveDesktop().getShell(),
                    registry.getString("importProgramviewConfirm.TITLE"),
                    registry.getString("importProgramviewConfirm.MSG"))) {
                
                ScheduleViewApplicationPanel appPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
                        .getApplication().getApplicationPanel();
            
                application = ScheduleViewApplication.getApplication();
                TCSession session = application.getSession();
                // The UID read from the file only serves the check above; the container is given
                // the panel's current UID before it is installed.
                programContainer.setDataSetUID(appPanel.getProgramContainer().getDataSetUID());
                appPanel.setProgramContainer(programContainer);
                
                ProgramUtil.loadData(session, application);
                // The column changes touch the Swing tree table, so they run directly on the event
                // thread and are otherwise queued with invokeLater, using final copies the
                // Runnable can capture.
                if (SwingUtilities.isEventDispatchThread()) {
                    loadDataUIRenderer(programContainer, shownColumns, application);
                } else {
                    final ProgramMetaDataContainer tmpDataContainer = programContainer;
                    final String[] tmpShownColumns = shownColumns;
                    final ScheduleViewApplication tmpApp = application;
                        
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadDataUIRenderer(tmpDataContainer, tmpShownColumns, tmpApp);
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            // Any exception, such as an unreadable file or a parse failure, is logged and shown
            // rather than rethrown, so execute always returns null.
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
        finally
        {
            if(null != bufferedReader)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException eio)
                {
                    logger.error(eio.getLocalizedMessage(), eio);
                }
            }
        }
        
        return null;
    }

    /**
     * Inserts the container's column order into the schedule tree table
     * and refreshes the column renderers.
     */
    private void loadDataUIRenderer(ProgramMetaDataContainer programContainer,
            String[] shownColumns, ScheduleViewApplication application)
    {
        // A null or empty column order becomes a zero-length array, so insertColumnAction never
        // gets null. Otherwise the collection is copied in iteration order: order [A, B, C] gives
        // an array of length 3 with A at index 0. The incoming shownColumns argument is
        // overwritten, never read.
        Collection<String> colOrder = programContainer.getColumnOrder();
        if(null == colOrder || colOrder.isEmpty()) {
            shownColumns = new String[0];
        } else {
        	shownColumns = new String[colOrder.size()];
            Object[] colOrderArray = new ArrayList<String>(colOrder).toArray();
            for(int idx = 0; idx < colOrderArray.length; idx++) {
                shownColumns[idx] = (String)colOrderArray[idx];
            }
        }
        
        application.getScheduleTreeTable().insertColumnAction(1, shownColumns);
        // Renderers are reset only after the column set has changed.
        application.getScheduleTreeTable().setColumnRenderers();
    }

}
