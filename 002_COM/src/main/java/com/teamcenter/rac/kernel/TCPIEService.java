/*
 * Wraps the ICCTPIEService remote stub for PLM XML and JT transfer sessions. Most methods make one
 * stub call, read the out-holders it fills, and turn the result into client types such as
 * TCComponent arrays, PIESession or TransferMode. Any failure is routed through handleException so
 * callers see a TCException. The file-based export and import methods also use the import/export
 * service in m_ies and FmsFileCacheProxy: create a server temp directory, run the job, register
 * transient tickets, download or upload through the file cache, optionally poll and fetch extra
 * files, then remove the temp directory. m_typeSvc and m_ies must be set through their setters
 * before methods that look up types or move files are called.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTPIEService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.pieRulesInfoSeq_tHolder;
import com.teamcenter.soaictstubs.pieRulesInfo_s;
import com.teamcenter.soaictstubs.pieTransferModeInfoSeq_tHolder;
import com.teamcenter.soaictstubs.pieTransferModeInfo_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Session access, the component manager, handleException, componentToUids and getTCComponents are
 * inherited rather than defined here. Every remote operation goes through getStub().
 */
public class TCPIEService extends AbstractTCService
{

    /**
     * Builds a new stub bound to the current session's SOA connection. The base class supplies
     * this stub back through getStub.
     */
    @Override
    protected ICCTPIEService fetchStub()
    {
        return new ICCTPIEService(this.getSession().getSoaConnection());
    }


    /**
     * Narrows the base class stub to ICCTPIEService so the methods below can call PIE operations
     * directly; a stub of another type would fail here with a ClassCastException.
     */
    @Override
    protected ICCTPIEService getStub()
    {
        return (ICCTPIEService)super.getStub();
    }


    /**
     * Required before exportToPLMXML, which casts the results of getTypeComponent for
     * "ItemRevision", "Item", "BOMWindow" and "RevisionRule". Without it those lookups throw
     * NullPointerException, which is then converted by handleException.
     */
    public void setTypeService(TCTypeService service)
    {
        m_typeSvc = service;
    }


    /**
     * Required before any method that makes or removes a server temp directory, lists job files or
     * uploads a file, since all of those go through m_ies.getStub().
     */
    public void setImportExportService(TCImportExportService service)
    {
        m_ies = service;
    }


    /**
     * Returns null, not an empty array, when the server reports no rules for the scope. Each
     * returned rule is built from one server record: its name, description, scope, clause strings
     * and rule object reference.
     */
    @Deprecated
    public ClosureRule[] getClosureRuleByScope(int scope) throws TCException
    {
        ClosureRule[] closurerules = null;
        try
        {
            pieRulesInfoSeq_tHolder holder = new pieRulesInfoSeq_tHolder();
            getStub().getClosureRuleByScope(scope, holder);
            pieRulesInfo_s rulesInfo[] = holder.value;
            // A null and an empty sequence are treated alike, so closurerules stays null in both
            // cases.
            if (rulesInfo != null && rulesInfo.length != 0)
            {

             closurerules = new ClosureRule[rulesInfo.length];
             for( int i = 0; i < rulesInfo.length; i++)
             {
                 // ruleClauses is a sequence union, so seqValue() unwraps it into a plain String
                 // array for the ClosureRule constructor.
                 closurerules[i] = new ClosureRule(this.getSession(), rulesInfo[i].name, rulesInfo[i].desc,
                                   rulesInfo[i].scope, rulesInfo[i].ruleClauses.seqValue(),
                                   rulesInfo[i].ruleObj);
             }



            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        return closurerules;
    }


    /**
     * Returns the string the server writes into the holder. If the call fails, nothing is returned
     * and the error surfaces as a TCException.
     */
    public String createPIESession(String sessionName, String transferMode, String context) throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            getStub().createPIESession(sessionName, transferMode, context, holder);
            return holder.value;
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * A null component array is a silent no-op: no server call and no exception. A non-null array
     * is converted to UIDs before being sent.
     */
    public void exportObjectsInSession(String sessionName, TCComponent components[]) throws TCException
    {
        // The early return means callers cannot tell an ignored null array from a successful
        // export.
        if(components == null)
        {
            return;
        }
        try
        {
            getStub().exportObjectsInSession(sessionName, componentToUids(components));
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * The boolean is passed through unchanged to the server import. The UIDs it returns are
     * resolved into components by getTCComponents.
     */
    public TCComponent[] importObjectsInSession(String sessionName, boolean flag) throws TCException
    {
        try
        {
            uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
            getStub().importObjectsInSession(sessionName, flag, holder);
            // getTCComponents turns the UID sequence in the holder into loaded components.
            return getTCComponents(holder);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Unlike exportObjectsInSession, components are not null-checked here; componentToUids
     * receives them as given. The returned PIESession pairs the caller's name, mode and context
     * with the string the server returns.
     */
    public PIESession exportObjects(String sessionName, String transferMode, String context, TCComponent components[]) throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            getStub().exportObjects(sessionName, transferMode, context, componentToUids(components), holder);
            return new PIESession(getSession(), sessionName, transferMode, context, holder.value);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Converts the components to UIDs and delegates to the UID-based PLM XML export, so all temp
     * directory, ticket and download behaviour is the same as there.
     */
    @Deprecated
    public File exportObjectsToPLMXML(String mode, String dirPath, String fileName, String context, TCComponent components[]) throws TCException
    {
        return exportObjectsToPLMXML(mode, dirPath, fileName, context, componentToUids(components));
    }


    /**
     * Converts both component arrays to UIDs and delegates to the UID-based JT export.
     */
    public File exportObjectsToJT(String mode, String dirPath, String fileName, String context, TCComponent components[], TCComponent components2[]) throws TCException
    {
        return exportObjectsToJT(mode, dirPath, fileName, context, componentToUids(components), componentToUids(components2));
    }


    /**
     * Runs in three stages: make a server temp dir, export into it and download the main file and
     * its log, then wait for any follow-up job and download the extra files it lists. Files land
     * under dirPath, for example dirPath "/out" and fileName "asm.jt" give "/out/asm.jt" and
     * "/out/asm.jt.log". The File returned is the downloaded log. fileName must contain a dot when
     * the job produces extra files.
     */
    public File exportObjectsToJT(String mode, String dirPath, String fileName, String context, String uids[], String secondaryUids[]) throws TCException
    {
        File file = null;
        StringHolder tempDir = new StringHolder();
        try
        {
            // The temp directory path is kept in tempDir.value and used for both the export target
            // and the final removal. A failure here is reported with the registry text plus the
            // cause message.
            m_ies.getStub().stepMakeTempDir(tempDir);
        } catch(Exception e)
        {
            Registry registry = Registry.getRegistry(this);
            throw handleException(registry.getString("createTransientDirException") + e.getMessage());
        }
        String listFile = null;
        StringHolder jobId = new StringHolder();
        stringSeqValue_uHolder fileNames = new stringSeqValue_uHolder();
        BooleanHolder fDone = new BooleanHolder();
        try
        {
            StringHolder fileNameHolder = new StringHolder();
            StringHolder logFile = new StringHolder();
            // Fills four out-holders: the server-side names of the main file and the log, a job id
            // that may be null, and a flag that the polling loop below reads. The PDI server IOR
            // from the session is passed along with the request.
            getStub().exportObjectsToJT(mode, uids, secondaryUids, tempDir.value, fileName, context, getSession().getPDIServerIOR(), fileNameHolder, logFile,jobId, fDone);
            String actualFileName = fileNameHolder.value;
            String actualLogFile = logFile.value;
            logFile = null;
            // Downloads need the file cache client. When it is disabled the method stops here,
            // after the export has already run on the server.
            if(!FmsFileCacheProxy.isFccEnabled())
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            try
            {
                // Two tickets are requested in one call, index 0 for the main file and index 1 for
                // the log. The ticket array returned is read in that same order.
                TransientTicketInfo pTickInfo[] = new TransientTicketInfo[2];
                String LogExt = ".log";
                pTickInfo[0] = new TransientTicketInfo(4, TicketFileType.BINARY, FmsFileCacheProxy.getTransientServerMode(), true, actualFileName, null);
                pTickInfo[1] = new TransientTicketInfo(4, TicketFileType.BINARY, FmsFileCacheProxy.getTransientServerMode(), true, actualLogFile, null);
                // Tickets from the session are registered with the file cache before any download
                // can use them.
                String transientFileTickets[] = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));
                // Output paths are built by plain concatenation with the platform separator, so
                // dirPath should not end with a separator.
                String targetFileName = dirPath + File.separator + fileName;
                FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, transientFileTickets[0], targetFileName);
                String logFileName = dirPath + File.separator + fileName + LogExt;
                // Only this second download, the log, is kept as the method's result. The main
                // file is written to targetFileName but its File handle is discarded.
                file = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, transientFileTickets[1], logFileName);
            } catch(Exception e)
            {
                Registry registry = Registry.getRegistry(this);
                throw handleException(registry.getString("downloadTransientFileException") + e.getMessage());
            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        try
        {
            listFile = jobId.value;
            // A null job id means no follow-up job, so no polling and no extra files.
            if(listFile != null)
            {
                // wait for the server-side job
                int ms = 20000;
                // Sleeps 20 seconds before each isDone call and loops for as long as the server
                // leaves the flag true. If the flag is already false after the export call, there
                // is no wait at all.
                while(fDone.value)
                {
                    Thread.sleep(ms);
                    getStub().isDone(listFile, fDone);
                }

                stringSeqValue_uHolder fileNames2 = new stringSeqValue_uHolder();
                // stepGetFiles fills two sequences for the job; only fileNames2 is used for the
                // extra downloads.
                m_ies.getStub().stepGetFiles(listFile, fileNames2, fileNames);
                String transientFiles[] = fileNames2.value.seqValue();
                int len = transientFiles.length;
                String[] pFileTickets = null;
                TransientTicketInfo pTickInfo[] = new TransientTicketInfo[len];
                TicketFileType ticketType = TicketFileType.BINARY;
                for(int i = 0; i < len; i++)
                    pTickInfo[i] = new TransientTicketInfo(4, ticketType, FmsFileCacheProxy.getTransientServerMode(), true, transientFiles[i], null);

                // Tickets are requested only when there is at least one file. With zero files the
                // download loop below does not run, so pFileTickets stays null without being read.
                if(len > 0)
                    pFileTickets = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));

                File files[] = new File[transientFiles.length];
                for(int i = 0; i < transientFiles.length; i++)
                    try
                    {
                        File file2 = null;
                        String transientFileTmpName;
                        try
                        {
                            file2 = new File(transientFiles[i]);
                            transientFileTmpName = file2.getName();
                        } catch(Exception e)
                        {
                            throw handleException(e);
                        }
                        // The subdirectory is named after fileName up to its first dot. For
                        // example, "asm.v1.jt" gives "asm". A name with no dot makes indexOf
                        // return -1, and substring then throws, which aborts the loop.
                        String sFileName = fileName.substring(0, fileName.indexOf("."));
                        String sDirPath = dirPath.concat(File.separator).concat(sFileName);
                        File dirFile = new File(sDirPath);
                        // mkdir also returns false when the directory already exists, as it does
                        // from the second file on, so a false result is only logged at debug level
                        // and the download is still attempted.
                        if(!dirFile.mkdir())
                            logger.debug((new StringBuilder()).append("Unable to create directory: ").append(dirFile.getAbsolutePath()).toString());
                        // Each extra file goes to dirPath/prefix/name. For example, "/out",
                        // "asm.jt" and a server file "part1.jt" give "/out/asm/part1.jt". The
                        // files array keeps the downloaded handles, but only the log File is
                        // returned.
                        String targetFileName = dirPath.concat(File.separator).concat(sFileName).concat(File.separator).concat(transientFileTmpName);
                        files[i] = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, pFileTickets[i], targetFileName);
                    } catch(Exception e)
                    {
                        Registry registry = Registry.getRegistry(this);
                        throw handleException(registry.getString("downloadTransientFileException") + e.getMessage());
                    }
            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        try
        {
            // Any error from removing the temp directory is swallowed, so the log File is still
            // returned.
            m_ies.getStub().stepRemoveTempDir(tempDir.value);
        } catch(Exception ex) { }
        return file;
    }


    /**
     * Follows the same stages as the UID-based JT export, but the main file and log are fetched as
     * TEXT tickets and the server path of each extra file is trimmed at either separator. Example:
     * dirPath "/out" and fileName "asm.xml" give "/out/asm.xml", "/out/asm.xml.log" and extra
     * files under "/out/asm/". The returned File is the downloaded log.
     */
    public File exportObjectsToPLMXML(String mode, String dirPath, String fileName, String context, String uids[]) throws TCException
    {
        File file = null;
        StringHolder tempDir = new StringHolder();
        try
        {
            m_ies.getStub().stepMakeTempDir(tempDir);
        } catch(Exception e)
        {
            Registry registry = Registry.getRegistry(this);
            throw handleException(registry.getString("createTransientDirException") + e.getMessage());
        }
        String listFile = null;
        StringHolder jobId = new StringHolder();
        stringSeqValue_uHolder fileNames = new stringSeqValue_uHolder();
        BooleanHolder fDone = new BooleanHolder();
        try
        {
            StringHolder fileNameHolder = new StringHolder();
            StringHolder logFile = new StringHolder();
            // Same out-holders as the JT call (file name, log name, job id, done flag), without
            // secondary UIDs.
            getStub().exportObjectsToPLMXML(mode, uids, tempDir.value, fileName, context, getSession().getPDIServerIOR(), fileNameHolder, logFile, jobId, fDone);
            String actualFileName = fileNameHolder.value;
            String actualLogFile = logFile.value;
            if(!FmsFileCacheProxy.isFccEnabled())
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            try
            {
                TransientTicketInfo pTickInfo[] = new TransientTicketInfo[2];
                String LogExt = ".log";
                // The PLM XML document and its log are requested as TEXT tickets, while the extra
                // job files below use BINARY.
                pTickInfo[0] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualFileName, null);
                pTickInfo[1] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualLogFile, null);
                String transientFileTickets[] = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));
                String targetFileName = dirPath + File.separator + fileName;
                FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, transientFileTickets[0], targetFileName);
                String logFileName = dirPath + File.separator + fileName + LogExt;
                // As in the JT export, the log download supplies the return value.
                file = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, transientFileTickets[1], logFileName);
            } catch(Exception e)
            {
                Registry registry = Registry.getRegistry(this);
                throw handleException(registry.getString("downloadTransientFileException") + e.getMessage());
            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        try
        {
            listFile = jobId.value;
            if(listFile != null)
            {
                // wait for the server-side job
                int ms = 20000;
                // Polls every 20 seconds for as long as the server keeps the flag true, passing
                // the job id each time.
                while(fDone.value)
                {
                    Thread.sleep(ms);
                    getStub().isDone(listFile, fDone);
                }

                stringSeqValue_uHolder fileNames2 = new stringSeqValue_uHolder();
                m_ies.getStub().stepGetFiles(listFile, fileNames2, fileNames);
                String transientFiles[] = fileNames2.value.seqValue();
                int len = transientFiles.length;
                TransientTicketInfo pTickInfo[] = new TransientTicketInfo[len];
                // Extra files from the job, such as external references, are fetched as BINARY
                // whatever their content.
                TicketFileType ticketType = TicketFileType.BINARY;
                for(int i = 0; i < len; i++)
                    pTickInfo[i] = new TransientTicketInfo(4, ticketType, FmsFileCacheProxy.getTransientServerMode(), true, transientFiles[i], null);

                String pFileTickets[] = null;
                if(len > 0)
                    pFileTickets = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));
                File files[] = new File[transientFiles.length];
                for(int i = 0; i < transientFiles.length; i++)
                    try
                    {
                        File file2 = null;
                        String transientFileTmpName;
                        try
                        {
                            file2 = new File(transientFiles[i]);
                            transientFileTmpName = file2.getName();
                            // File.getName splits only on the client platform's separator, so a
                            // server path that uses the other separator would keep its
                            // directories. Cutting after whichever separator occurs last handles
                            // both. Example on a client where "/" is the separator:
                            // "C:\tmp\j\a.jt" gives n1 = 8 and n2 = -1, so the name becomes
                            // "a.jt". When neither separator occurs the name is left as is.
                            int n1 = transientFileTmpName.lastIndexOf("\\");
                            int n2 = transientFileTmpName.lastIndexOf("/");
                            if(n1 != -1 || n2 != -1)
                                if(n1 > n2)
                                    transientFileTmpName = transientFileTmpName.substring(n1 + 1);
                                else
                                    transientFileTmpName = transientFileTmpName.substring(n2 + 1);
                        } catch(Exception e)
                        {
                            throw handleException(e);
                        }
                        // The prefix before the first dot of fileName names the local
                        // subdirectory. A fileName without a dot throws here, inside the per-file
                        // try, and the error is reported with the download failure message.
                        String sFileName = fileName.substring(0, fileName.indexOf("."));
                        String sDirPath = dirPath.concat(File.separator).concat(sFileName);
                        File dirFile = new File(sDirPath);
                        if(!dirFile.mkdir())
                            logger.debug((new StringBuilder()).append("Unable to create directory: ").append(dirFile.getAbsolutePath()).toString());
                        String targetFileName = dirPath.concat(File.separator).concat(sFileName).concat(File.separator).concat(transientFileTmpName);
                        files[i] = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, pFileTickets[i], targetFileName);
                    } catch(Exception e)
                    {
                        Registry registry = Registry.getRegistry(this);
                        throw handleException(registry.getString("downloadTransientFileException") + e.getMessage());
                    }
            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        try
        {
            // Clean-up errors are ignored; the caller still receives the log File.
            m_ies.getStub().stepRemoveTempDir(tempDir.value);
        } catch(Exception e) { }
        return file;
    }


    /**
     * Sends the UIDs of the line, variant rule and user-parameter object, using null for any
     * argument that is null. The server writes the export to fileName. The root line type code is
     * derived from userParams, not from ccLine.
     */
    public void exportProductViewStructure(String mode, TCComponent ccLine, TCComponent variantRule, TCComponent userParams, String fileName) throws TCException
    {
        try
        {
            BooleanHolder fExportDatasets = new BooleanHolder();
            // getRootContextLineType gives -1 when userParams is null or of an unlisted type. For
            // example, a TCComponentStructureContext gives 1.
            int expLineType = getRootContextLineType(userParams);
            String cCLineUid = ccLine == null ? null : ccLine.getUid();
            String variantRuleUid = variantRule == null ? null : variantRule.getUid();
            String userParamsUid = userParams == null ? null : userParams.getUid();
            // The BooleanHolder is filled by the server, but its value is not read afterwards.
            getStub().exportProductViewStructure(mode, cCLineUid, variantRuleUid, userParamsUid, fileName, getSession().getPDIServerIOR(), expLineType, fExportDatasets);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Makes a temp dir, exports the UIDs under sessionName into it, and downloads only the main
     * file to dirPath/fileName. That File is returned. If the server returns a job id, its listed
     * files are then fetched into dirPath/prefix/ without polling first. components must be
     * non-null with non-null elements, because the UID loop runs outside any try and a null throws
     * NullPointerException directly.
     */
    public File exportObjectsInSessionToPLMXML(String sessionName, String dirPath, String fileName, TCComponent components[]) throws TCException
    {
        File file = null;
        StringHolder tempDirHolder = new StringHolder();
        try
        {
            m_ies.getStub().stepMakeTempDir(tempDirHolder);
        } catch(Exception e)
        {
            throw handleException(e);
        }
        // UIDs are read straight from each component here rather than through componentToUids.
        String uids[] = new String[components.length];
        for(int i = 0; i < components.length; i++)
            uids[i] = components[i].getUid();

        StringHolder jobID = null;
        String listFile = null;
        String pFileTickets[] = null;
        jobID = new StringHolder();
        stringSeqValue_uHolder logFileNames2 = new stringSeqValue_uHolder();
        try
        {
            StringHolder logFileNameHolder2 = new StringHolder();
            StringHolder logFile = new StringHolder();
            // The out-holders receive the server-side file name, the log name and a job id.
            getStub().exportObjectsInSessionToPLMXML(sessionName, uids, tempDirHolder.value, fileName, logFileNameHolder2, logFile, jobID);
            String actualFileName = logFileNameHolder2.value;
            String actualLogFile = logFile.value;
            logFile = null;
            if(!FmsFileCacheProxy.isFccEnabled())
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            TransientTicketInfo pTickInfo[] = new TransientTicketInfo[2];
            pTickInfo[0] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualFileName, null);
            pTickInfo[1] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualLogFile, null);
            String astrTickets[] = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));
            String targetFileName = dirPath + File.separator + fileName;
            // Two tickets are registered, but only index 0 (the main file) is downloaded. The log
            // ticket is not used.
            file = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, astrTickets[0], targetFileName);
        } catch(Exception e)
        {
            throw handleException(e);
        }
        try
        {
            listFile = jobID.value;
            // stepGetFiles is called right after the export, without the isDone wait the other
            // exports use.
            if(listFile != null)
            {
                stringSeqValue_uHolder fileNames2 = new stringSeqValue_uHolder();
                m_ies.getStub().stepGetFiles(jobID.value, fileNames2, logFileNames2);
                String transientFiles[] = fileNames2.value.seqValue();
                int len = transientFiles.length;
                pFileTickets = null;
                TransientTicketInfo pTickInfo[] = new TransientTicketInfo[len];
                TicketFileType ticketType = TicketFileType.BINARY;
                for(int i = 0; i < len; i++)
                    pTickInfo[i] = new TransientTicketInfo(4, ticketType, FmsFileCacheProxy.getTransientServerMode(), true, transientFiles[i], null);

                if(len > 0)
                    pFileTickets = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));
                File files[] = new File[transientFiles.length];
                for(int i = 0; i < transientFiles.length; i++)
                    try
                    {
                        File file2 = null;
                        String transientFileTmpName;
                        try
                        {
                            file2 = new File(transientFiles[i]);
                            transientFileTmpName = file2.getName();
                        } catch(Exception e)
                        {
                            throw handleException(e);
                        }
                        // Extra files go to dirPath/prefix/name, with the prefix taken up to the
                        // first dot of fileName. Errors here are passed to handleException without
                        // a registry message.
                        String sFileName = fileName.substring(0, fileName.indexOf("."));
                        String sDirPath = dirPath.concat(File.separator).concat(sFileName);
                        File dirFile = new File(sDirPath);
                        if(!dirFile.mkdir())
                            logger.debug((new StringBuilder()).append("Unable to create directory: ").append(dirFile.getAbsolutePath()).toString());
                        String targetFileName = dirPath.concat(File.separator).concat(sFileName).concat(File.separator).concat(transientFileTmpName);
                        files[i] = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, pFileTickets[i], targetFileName);
                    } catch(Exception e)
                    {
                        throw handleException(e);
                    }
            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        try
        {
            m_ies.getStub().stepRemoveTempDir(tempDirHolder.value);
        } catch(Exception e) { }
        return file;
    }


    /**
     * Resolves an item or item revision from objectID and revID, wraps its first structure
     * revision in a BOM window when one exists, and exports that to the file named by dir. The BOM
     * window is closed afterwards. The mode argument is passed to exportObjectsInSessionToPLMXML
     * as its session name.
     */
    public void exportToPLMXML(String mode, String objectID, String revID, String revrulestr, String dir) throws TCException
    {
        try
        {
            TCComponentItem item = null;
            TCComponentItemRevision itemRev = null;
            TCComponent components[] = new TCComponent[1];
            // When both ids are non-null, only a revision lookup is made, and only if both are
            // non-blank. A blank revID with a non-null revID therefore finds nothing. An item
            // lookup happens only when revID is null and objectID is non-blank. In both lookups
            // the first match is taken.
            if(objectID != null && revID != null)
            {
                if(objectID.trim().length() > 0 && revID.trim().length() > 0)
                {
                    TCComponentItemRevision revs[] = null;
                    TCComponentItemRevisionType itemRevType = (TCComponentItemRevisionType)m_typeSvc.getTypeComponent("ItemRevision");
                    revs = itemRevType.findRevisions(objectID, revID);
                    if(revs != null && revs.length > 0)
                        itemRev = revs[0];
                }
            } else
            if(objectID != null && objectID.trim().length() > 0)
            {
                TCComponentItem item2[] = null;
                TCComponentItemType itemType = (TCComponentItemType)m_typeSvc.getTypeComponent("Item");
                item2 = itemType.findItems(objectID);
                if(item2 != null && item2.length > 0)
                    item = item2[0];
            }
            // Structure revisions come from the found revision, or from the item's latest revision
            // when only an item was found. With neither, structureRevisions stays null.
            AIFComponentContext structureRevisions[] = null;
            if(itemRev != null)
                structureRevisions = itemRev.getRelated("structure_revisions");
            else
            if(item != null)
                structureRevisions = item.getLatestItemRevision().getRelated("structure_revisions");
            TCComponentBOMWindow bomWindow = null;
            boolean fBomWinCreated = false;
            // fBomWinCreated becomes true as soon as a structure exists, even if no rule is found
            // and no window is made. The close in the finally block also checks bomWindow for
            // null.
            if(structureRevisions != null && structureRevisions.length > 0)
            {
                fBomWinCreated = true;
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)m_typeSvc.getTypeComponent("BOMWindow");
                TCComponentRevisionRule revRule = null;
                // A non-blank rule name is matched against every rule the session lists. A blank
                // or null name falls back to the type's default rule.
                if(revrulestr != null && revrulestr.trim().length() != 0)
                {
                    TCComponentRevisionRule revRules[] = TCComponentRevisionRule.listAllRules(getSession());
                    TCComponentRevisionRule allRules[] = revRules;
                    int ruleCount = allRules.length;
                    for(int j = 0; j < ruleCount; j++)
                    {
                        TCComponentRevisionRule revRule2 = allRules[j];
                        // Rules are matched by exact, case-sensitive equality with toString(), and
                        // the first match wins.
                        if(!revrulestr.equals(revRule2.toString()))
                            continue;
                        revRule = revRule2;
                        break;
                    }

                } else
                {
                    TCComponentRevisionRuleType revRuleType = (TCComponentRevisionRuleType)m_typeSvc.getTypeComponent("RevisionRule");
                    revRule = revRuleType.getDefaultRule();
                }
                // With a rule, the window's top line for the first structure revision becomes the
                // exported object. Without one, the revision itself, or the item's latest
                // revision, is exported instead.
                if(revRule != null)
                {
                    bomWindow = bomWinType.create(revRule);
                    components[0] = bomWindow.setWindowTopLine(null, null, null, (TCComponent)structureRevisions[0].getComponent());
                } else
                {
                    // One of itemRev or item is non-null here, because structureRevisions could
                    // only be filled from one of them.
                    components[0] = itemRev != null ? itemRev : item.getLatestItemRevision();
                }
            } else
            if(itemRev != null)
                components[0] = itemRev;
            else
            if(item != null)
                components[0] = item;
            String path = null;
            String fileName = null;
            // dir is split into parent and name. For example, "/exports/asm.xml" gives path
            // "/exports" and fileName "asm.xml". A bare "asm.xml" has no parent, so the working
            // directory is used instead.
            File pieSessionDir = new File(dir);
            path = pieSessionDir.getParent();
            fileName = pieSessionDir.getName();
            if(path == null)
                path = System.getProperty("user.dir");
            try
            {
                // components is never null, but components[0] may be, when nothing was found or no
                // object was chosen; it is still passed on.
                if(components != null && fileName != null)
                    exportObjectsInSessionToPLMXML(mode, path, fileName, components);
            } finally
            {
                // The window is closed once the export call has returned or thrown.
                if(fBomWinCreated && bomWindow != null)
                    bomWindow.close();
            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }

    /**
     * Uploads a PLM XML file and the files in its sibling reference directory to a server temp
     * dir, starts the import, downloads the import log, then waits for the job and removes the
     * temp dir. Returns null without any server call when fileName is not an existing, readable
     * regular file.
     */
    @Deprecated
    public File importObjectsFromPLMXML(String fileName, String mode, TCComponentItemRevision itemRev)
        throws Exception
    {
        File pieSessionDir = new File(fileName);
        // All three checks must pass; for example a directory path returns null.
        if(!pieSessionDir.exists() || !pieSessionDir.isFile() || !pieSessionDir.canRead())
            return null;
        String sFileNameTmp = pieSessionDir.getName();
        String fileDirPath = pieSessionDir.getAbsoluteFile().getParent();
        boolean fResRelative = true;
        File fileDir = new File(fileDirPath);
        // When the input's directory is not writable, the log goes to FileUtility.getExportDir()
        // instead of beside the input file.
        if(!fileDir.canWrite())
            fResRelative = false;
        String actualLogFile = null;
        File actualLogFileObj = null;
        StringHolder tempDirHolder = new StringHolder();
        int ms = 0;
        String jsessionID = null;
        try
        {
            m_ies.getStub().stepMakeTempDir(tempDirHolder);
        } catch(Exception e)
        {
            throw handleException(e);
        }
        putFiles(pieSessionDir, fileDirPath, sFileNameTmp, tempDirHolder.value);
        BooleanHolder doneHolder = null;
        doneHolder = new BooleanHolder();
        try
        {
            // With no revision the server receives an empty id string rather than null.
            String sItemId = itemRev == null ? "" : itemRev.getUid();
            StringHolder logFileNameHolder = new StringHolder();
            getStub().importObjectsFromPLMXML(mode, sFileNameTmp, tempDirHolder.value, sItemId, getSession().getPDIServerIOR(), doneHolder, logFileNameHolder);
            actualLogFile = logFileNameHolder.value;
            logFileNameHolder = null;
            // Upload has already happened through the file cache in putFiles, and this check
            // guards the log download that follows.
            if(!FmsFileCacheProxy.isFccEnabled())
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            TransientTicketInfo pTickInfo[] = new TransientTicketInfo[1];
            pTickInfo[0] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualLogFile, null);
            String sTransientFileTicket = FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo)[0]);
            String LogExt = ".log";
            // For example, a writable "/data" with input "/data/asm.xml" puts the log at
            // "/data/asm.xml.log". Otherwise it goes to the export directory, as
            // "<exportDir>/asm.xml.log".
            String Logfilename = "";
            if(fResRelative)
                Logfilename = fileName + LogExt;
            else
                Logfilename = FileUtility.getExportDir() + File.separator + sFileNameTmp + LogExt;
            actualLogFileObj = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, sTransientFileTicket, Logfilename);
        } catch(Exception e)
        {
            throw handleException(e);
        }
        try
        {
            // The job id polled below is the temp dir plus the file prefix, joined with "/" when
            // the temp dir starts with "/" and with a backslash otherwise. For example, "/var/t1"
            // and "asm.xml" give "/var/t1/asm". A fileName without a dot throws here and, like
            // every error in this block, is silently swallowed.
            String pathPrefix = (sFileNameTmp.substring(0, sFileNameTmp.indexOf(".")));
            String tempDir = (tempDirHolder.value);
            if(tempDir.substring(0, 1).equals("/"))
                tempDir += "/" + pathPrefix;
            else
                tempDir += "\\" + pathPrefix;
            // Polling checks the flag first, so a false value from the import call skips the wait
            // entirely.
            jsessionID = tempDir;
            // wait for the server-side job
            while(doneHolder.value)
            {
                ms = 20 * 1000;
                Thread.sleep(ms);
                getStub().isDone(jsessionID, doneHolder);
            }
            // The temp dir is removed only after polling ends, and any failure here is ignored.
            m_ies.getStub().stepRemoveTempDir(tempDirHolder.value);
        } catch(Exception e) { }
        return actualLogFileObj;
    }


    /**
     * Looks for a session info title equal to "-bulkXmlFile=", ignoring case. When it has a
     * non-empty value, the given file and its reference directory are uploaded and the session is
     * imported from them. Otherwise the method falls back to a plain session import and returns
     * null. It also returns null for an unreadable or non-file path.
     */
    public File importObjectsInSessionFromPLMXML(String sessionName, String fileName) throws Exception
    {
        String transferMode = null;
        PIESessionInfo info = getPIESessionInfo(sessionName);
        String tmpProperties[] = info.getTitles();
        String values[] = info.getValues();
        if(tmpProperties != null && values != null)
        {
            // Titles and values are paired by index, so values must be at least as long as titles.
            // If the title occurs more than once, the last non-null value wins.
            for(int i = 0; i < tmpProperties.length; i++)
                if(tmpProperties[i].compareToIgnoreCase("-bulkXmlFile=") == 0 && values[i] != null)
                    transferMode = values[i];

        }
        // With no bulk file value, the plain import runs with its flag false and no files are
        // uploaded.
        if(transferMode == null || transferMode.length() == 0)
        {
            importObjectsInSession(sessionName, false);
            return null;
        }
        File pieSessionDir = new File(fileName);
        if(!pieSessionDir.exists() || !pieSessionDir.isFile() || !pieSessionDir.canRead())
            return null;
        String sFileNameTmp = pieSessionDir.getName();
        String fileDirPath = pieSessionDir.getAbsoluteFile().getParent();
        StringHolder tempDirHolder = new StringHolder();
        try
        {
            m_ies.getStub().stepMakeTempDir(tempDirHolder);
        } catch(Exception e)
        {
            throw handleException(e);
        }
        putFiles(pieSessionDir, fileDirPath, sFileNameTmp, tempDirHolder.value);
        File actualLogFileObj = null;
        String actualLogFile = null;
        // The mode sent to the server is only the last path component of the stored value. For
        // example, "/cfg/modes/m1" sends "m1".
        String mode = (new File(transferMode)).getName();
        try
        {
            StringHolder xmlFile = new StringHolder();
            StringHolder logFileNameHolder = new StringHolder();
            // The server returns two names: an XML file name and a log file name.
            getStub().importObjectsInSessionFromPLMXML(sessionName, sFileNameTmp, tempDirHolder.value, mode, xmlFile, logFileNameHolder);
            String actualTransientFile = xmlFile.value;
            actualLogFile = logFileNameHolder.value;
            logFileNameHolder = null;
            if(!FmsFileCacheProxy.isFccEnabled())
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            
            // Index 0 is the log and index 1 the XML file. Both tickets are registered, but only
            // index 0 is downloaded below.
            TransientTicketInfo pTickInfo[] = new TransientTicketInfo[2];
            pTickInfo[0] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualLogFile, null);
            pTickInfo[1] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, actualTransientFile, null);
            String sTransientFileTickets[] = FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo));
            // The first ticket is downloaded to the path stored under the bulk XML title.
            FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, sTransientFileTickets[0], transferMode);
        } catch(Exception e)
        {
            throw handleException(e);
        }
        try
        {
            m_ies.getStub().stepRemoveTempDir(tempDirHolder.value);
        } catch(Exception e) { }
        return actualLogFileObj;
    }


    /**
     * Uploads the main file, then each entry of the sibling directory named after the file's
     * prefix, into tempDirPath/prefix. The main file goes first, and a failure there propagates
     * from putFile before any reference file is tried.
     */
    private void putFiles(File pieSessionDir, String fileDirPath, String sFileNameTmp, String tempDirPath) throws Exception
    {
        putFile(fileDirPath, sFileNameTmp, tempDirPath);
        try
        {
            // A null or empty listing means there are no reference files, and the method returns
            // after uploading only the main file.
            File extRefFiles[] = getExternalRefFilePaths(pieSessionDir, fileDirPath, sFileNameTmp);
            if(extRefFiles == null || extRefFiles.length == 0)
                return;
            // Mirrors the local layout on the server. For example, "/data/asm.xml" and temp dir
            // "/t" map "/data/asm/a.jt" to "/t/asm".
            String extRefsDirName = sFileNameTmp.substring(0, sFileNameTmp.indexOf("."));
            String extRefsDirPath = (new StringBuilder()).append(fileDirPath).append(File.separator).append(extRefsDirName).toString();
            String extRefsPathPrefix = (new StringBuilder()).append(tempDirPath).append(File.separator).append(extRefsDirName).toString();
            File refFiles[] = extRefFiles;
            int fileCount = refFiles.length;
            for(int j = 0; j < fileCount; j++)
            {
                File extRefFile = refFiles[j];
                putFile(extRefsDirPath, extRefFile.getName(), extRefsPathPrefix);
            }

        } catch(Exception e)
        {
            throw handleException(e);
        }
    }


    /**
     * Returns the entries of fileDirPath/prefix, where prefix is the name up to its first dot.
     * Returns null when that directory does not exist or any step throws; the exception is logged
     * rather than rethrown. A name without a dot therefore gives null, and putFiles uploads no
     * reference files.
     */
    private File[] getExternalRefFilePaths(File pieSessionDir, String fileDirPath, String sFileNameTmp)
    {
        File extRefFiles[] = null;
        try
        {
            // indexOf gives -1 for a name without a dot, and substring then throws into the catch
            // below.
            String extRefsDirName = sFileNameTmp.substring(0, sFileNameTmp.indexOf("."));
            String extRefsDirPath = (new StringBuilder()).append(fileDirPath).append(File.separator).append(extRefsDirName).toString();
            File dir = new File(extRefsDirPath);
            // listFiles returns every entry, including subdirectories.
            if(dir.exists() && dir.isDirectory())
                extRefFiles = dir.listFiles();
        } catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return extRefFiles;
    }


    /**
     * Asks the server for a new transient file of the same name in tempDirPath, then uploads the
     * local file extRefsDirPath/sFileNameTmp to it through a registered ticket. Each stage reports
     * failure with its own registry message plus the cause.
     */
    private void putFile(String extRefsDirPath, String sFileNameTmp, String tempDirPath) throws Exception
    {
        File file = new File(extRefsDirPath, sFileNameTmp);
        StringHolder _transientFile = new StringHolder();
        
        try
        {
            // Only the bare file name is sent; the server returns the transient path to upload
            // into.
            m_ies.getStub().stepGetNewFile(file.getName(), tempDirPath, _transientFile);
        } catch(Exception e)
        {
            Registry registry = Registry.getRegistry(this);
            throw handleException((new StringBuilder()).append(registry.getString("getNewFileException")).append(file.getName()).append("   ").append(e.getMessage()).toString());
        }
        String actualFileName = _transientFile.value;
        if(!FmsFileCacheProxy.isFccEnabled())
            throw handleException(Registry.getRegistry(this).getString("noFCC"));
        
        try
        {
            TransientTicketInfo pTickInfo[] = new TransientTicketInfo[1];
            // Unlike the download tickets in this class, this one is built with 2 and false as its
            // first and fourth arguments.
            pTickInfo[0] = new TransientTicketInfo(2, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), false, actualFileName, null);
            String sTicketInfo = FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getTransientFileTickets(getSession(), pTickInfo)[0]);
            FmsFileCacheProxy.uploadFileToPlm(sTicketInfo, null, null, file.getPath());
        } catch(Exception e)
        {
            Registry registry = Registry.getRegistry(this);
            throw handleException(registry.getString("upLoadTransientFileException") + e.getMessage());
        }
    }


    /**
     * Starts a server import for the named session. The UID sequence in holder2 is not read, and
     * the result is a PIESession built from the caller's arguments plus the server string.
     */
    public PIESession importObjects(String sessionName, String transferMode, String context) throws TCException
    {
        try
        {
            StringHolder holder1 = new StringHolder();
            uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
            // Both holders are filled, but only holder1's string reaches the returned PIESession.
            getStub().importObjects(sessionName, transferMode, context, holder1, holder2);
            return new PIESession(getSession(), sessionName, transferMode, context, holder1.value);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns the server's list of object detail strings for the session, mode and context,
     * unwrapped from its sequence union.
     */
    public String[] getObjectDetailsForImport(String sessionName, String transferMode, String context) throws TCException
    {
        try
        {
            stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
            getStub().getObjectDetailsForImport(sessionName, transferMode, context, holder);
            return holder.value.seqValue();
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Runs the import with caller-supplied values and resolves the returned UIDs into components.
     */
    public TCComponent[] importObjectsInSession(String sessionName, String transferMode, String context, String specifiedValues[]) throws TCException
    {
        try
        {
            uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
            getStub().importObjectsWithSpecifiedValues(sessionName, transferMode, context, specifiedValues, holder);
            return getTCComponents(holder);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * A null revision clears the context by sending an empty id string.
     */
    public void setPIESessionICContext(String sessionName, TCComponentItemRevision itemrevision) throws TCException
    {
        try
        {
            String itemRevId = itemrevision == null ? "" : itemrevision.getUid();
            getStub().setPIESessionICContext(sessionName, itemRevId);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Fetches the stored UID and resolves it through the component manager. A component that is
     * not an item revision makes the cast fail, and the error surfaces through handleException.
     */
    public TCComponentItemRevision getPIESessionICContext(String sessionName) throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            getStub().getPIESessionICContext(sessionName, holder);
            return (TCComponentItemRevision)getComponentManager().getTCComponent(holder.value);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Asks the server to delete the named session; failures are converted by handleException.
     */
    public void deletePIESession(String sessionName) throws TCException
    {
        try
        {
            getStub().deletePIESession(sessionName);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns the session's log lines as sent by the server, unwrapped from the sequence union.
     */
    public String[] getPIESessionLogLines(String sessionName) throws TCException
    {
        try
        {
            stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
            getStub().getPIESessionLogLines(sessionName, holder);
            return holder.value.seqValue();
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns null, not an empty array, when the server reports no modes. Each mode copies every
     * field of its server record, unwrapping the three sequence unions into String arrays.
     */
    @Deprecated
    public TransferMode[] extentTransferModes() throws TCException
    {
        TransferMode transfermodes[] = null;
        try
        {
            pieTransferModeInfoSeq_tHolder holder = new pieTransferModeInfoSeq_tHolder();
            getStub().extentTransferModes(holder);
            pieTransferModeInfo_s modeInfo[] = holder.value;
            // Null and empty sequences give the same null result.
            if(modeInfo != null && modeInfo.length != 0)
            {
                transfermodes = new TransferMode[modeInfo.length];
                for(int i = 0; i < modeInfo.length; i++)
                {
                    String contextStr = (modeInfo[i]).contextStr;
                    String desc = (modeInfo[i]).desc;
                    String name = (modeInfo[i]).name;
                    String closureRuleStr = (modeInfo[i]).closureRuleStr;
                    String filterRuleStr = (modeInfo[i]).filterRuleStr;
                    String propertySetStr = (modeInfo[i]).propertySetStr;
                    int direction = (modeInfo[i]).direction;
                    boolean incremental = (modeInfo[i]).incremental;
                    String configObjs[] = (modeInfo[i]).configObjs.seqValue();
                    String xsltFileObjs[] = (modeInfo[i]).xsltFileObjs.seqValue();
                    String actionList[] = (modeInfo[i]).actionList.seqValue();
                    String modeObj = (modeInfo[i]).tmObj;
                    transfermodes[i] = new TransferMode(getSession(), name, desc, contextStr, closureRuleStr,
                                       filterRuleStr, propertySetStr, direction, incremental, configObjs,
                                       xsltFileObjs, actionList, modeObj);
                }

            }
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
        return transfermodes;
    }


    /**
     * Titles travel as a sequence union, while values are sent as a plain array. getPIESessionInfo
     * returns them in the same two parts.
     */
    public void addPIESessionInfo(String sessionName, String titles[], String values[]) throws TCException
    {
        try
        {
            stringSeqValue_u titleSeq = new stringSeqValue_u();
            titleSeq.seqValue(titles);
            getStub().addPIESessionInfo(sessionName, titleSeq, values);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns the UIDs from holder1 together with the codes from holder2, plus the session name.
     */
    public PIESessionErrorsInfo getPIESessionErrors(String sessionName) throws TCException
    {
        try
        {
            uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
            longSeqValue_uHolder holder2 = new longSeqValue_uHolder();
            getStub().getPIESessionErrors(sessionName, holder1, holder2);
            // The server's code sequence is unwrapped into an int array for PIESessionErrorsInfo.
            int codes[] = (holder2.value).seqValue();
            return new PIESessionErrorsInfo(holder1.value.seqValue(), codes, sessionName);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns titles and values as two arrays in one PIESessionInfo.
     * importObjectsInSessionFromPLMXML reads them by matching index.
     */
    public PIESessionInfo getPIESessionInfo(String sessionName) throws TCException
    {
        try
        {
            stringSeqValue_uHolder holder1 = new stringSeqValue_uHolder();
            stringValueSeq_tHolder holder2 = new stringValueSeq_tHolder();
            getStub().askPIESessionInfo(sessionName, holder1, holder2);
            return new PIESessionInfo(holder1.value.seqValue(), holder2.value, sessionName);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns the action handler names exactly as the server sends them.
     */
    public String[] getActionHandleNames() throws TCException
    {
        try
        {
            stringValueSeq_tHolder holder = new stringValueSeq_tHolder();
            getStub().getActionHandleNames(holder);
            return holder.value;
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Same as the overload above, but limited by the schema number passed to the server.
     */
    public String[] getActionHandleNames(int schema) throws TCException
    {
        try
        {
            stringValueSeq_tHolder holder = new stringValueSeq_tHolder();
            getStub().getActionHandleNamesBySchema(schema, holder);
            return holder.value;
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Returns the filter handler names exactly as the server sends them.
     */
    public String[] getFilterHandlerNames() throws TCException
    {
        try
        {
            stringValueSeq_tHolder holder = new stringValueSeq_tHolder();
            getStub().getFilterHandlerNames(holder);
            return holder.value;
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Same as the overload above, but limited by the schema number passed to the server.
     */
    public String[] getFilterHandlerNames(int schema) throws TCException
    {
        try
        {
            stringValueSeq_tHolder holder = new stringValueSeq_tHolder();
            getStub().getFilterHandlerNamesBySchema(schema, holder);
            return holder.value;
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Wraps the single component in a one-element array and returns the first result. The array is
     * never empty, so the null-for-empty path of getPersistentObjects is not reached from here.
     */
    public TCComponent getPersistentObject(TCComponent component) throws TCException
    {
        return getPersistentObjects(new TCComponent[] {
            component
        })[0];
    }


    /**
     * Returns null for a null or empty input without calling the server. Otherwise it sends the
     * UIDs and resolves the returned UIDs into components.
     */
    public TCComponent[] getPersistentObjects(TCComponent components[]) throws TCException
    {
        if(components == null || components.length == 0)
        {
            return null;
        }
        try
        {
            uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
            getStub().getPersistentObjects(componentToUids(components), holder);
            return getTCComponents(holder);
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    /**
     * Only the string values are returned. The integer the server writes into holder2 is not read.
     */
    public String[] getAttributesValues(TCComponentBOMWindow bomwindow) throws TCException
    {
        IntHolder holder2 = new IntHolder();
        stringValueSeq_tHolder holder3 = new stringValueSeq_tHolder();
        try
        {
            // bomwindow must be non-null; a null makes getUid throw, and that error is converted
            // by handleException.
            getStub().getAttributesValues(bomwindow.getUid(), holder2, holder3);
            return holder3.value;
        } catch(Exception _ex)
        {
            throw handleException(_ex);
        }
    }


    public static int getRootContextLineType(TCComponent tccomponent)
    {
        if(tccomponent instanceof TCComponentBOMLine)
            return 0;
        if(tccomponent instanceof TCComponentStructureContext)
            return 1;
        if(tccomponent instanceof TCComponentCCObject)
            return 2;
        return tccomponent instanceof TCComponentConfigurationContext ? 3 : -1;
    }

    /**
     * Used for debug messages about directories that could not be created and for errors while
     * listing reference files.
     */
    private static final Logger logger = Logger.getLogger(TCPIEService.class);
    /**
     * Public int constants 0 and 1; they are not referenced by the code in this class.
     */
    public static final int TC2PLMXML = 0;
    public static final int PLMXML2TC = 1;
    /**
     * Set through setTypeService; only exportToPLMXML reads it.
     */
    private TCTypeService m_typeSvc;
    /**
     * Set through setImportExportService; used for temp directory creation and removal, job file
     * listing and transient file creation before uploads.
     */
    private TCImportExportService m_ies;

}
