/*
 * Moves file contents and file tickets between the client and the server for file objects.
 * Downloads go one of two ways: getFile checks a local directory, takes a ticket from the caller
 * or from the secured file lookup, and hands it to an IFileManager; the getFmsFile variants
 * request read tickets, register them with the file cache proxy and download to the path it
 * returns. Every download path first requires the file cache proxy to be enabled. The static
 * ticket and commit methods fetch the ImanFile type component from the session, call its stub with
 * holder objects for outputs, and turn any non-zero return code into a TCException, with private
 * converters copying client info objects into stub structs first.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.filetransfer.IFileManager;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.ICCTTcFile;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.commitDatasetFileInfo_s;
import com.teamcenter.soaictstubs.commitFileInfo_s;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.transientTicketInfo_s;
import com.teamcenter.soaictstubs.writeTicketInfo_s;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

/**
 * Type component for <tt>ImanFile</tt> objects. Downloads file contents through the
 * FMS file cache and obtains and commits file tickets on the server.
 *
 * @see        TCComponentTcFile
 * @see        TCComponentType
 */
@SuppressWarnings("serial")
public class TCComponentTcFileType extends TCComponentType
{

	/**
	 * Delegates with no ticket, so the full method fetches one from the secured file lookup.
	 */
	File getFile(TCComponentTcFile tccomponenttcfile, String s, IFileManager ifilemanager) throws TCException
	{
		return getFile(tccomponenttcfile, s, null, ifilemanager);
	}

	/**
	 * Passes a null dataset; s1 may be null, which makes the full method fetch a ticket itself.
	 */
	File getFile(TCComponentTcFile tccomponenttcfile, String s, String s1, IFileManager ifilemanager) throws TCException
	{
		return getFile(null, tccomponenttcfile, s, s1, ifilemanager);
	}

	/**
	 * Downloads one file into directory s, using read ticket s1 if given. The path check runs
	 * first, so a path with bad characters fails before the directory test and before any server
	 * call. With s1 null, the ticket comes from the first output of getSecuredFile, and the other
	 * two outputs are not used. The file manager gets single-element uid and ticket arrays and
	 * returns an array, of which only the first element is returned.
	 */
	File getFile(TCComponentDataset tccomponentdataset, TCComponentTcFile tccomponenttcfile, String s, String s1, IFileManager ifilemanager)
			throws TCException
	{
		if (!FileUtility.isValidPathString(s))
		{
			// Builds a two-line message: the general invalid-path text, then the character message
			// with the offending part of the path filled in through MessageFormat.
			String s4 = Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathMessage());
			String s5 = FileUtility.getInvalidPathString(s);
			String s6 = MessageFormat.format(
					Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathCharacterMessage()), s5);
			s4 = s4 + System.getProperty("line.separator") + s6;
			throw new TCException(s4);
		}
		File file = new File(s);
		// A path that is not an existing directory, such as a regular file, is rejected here,
		// outside the try block, so this exception is not passed through handleException again.
		if (!file.isDirectory())
			throw TCComponent.handleException(getSession().getRegistry().getString("invalidDirectory") + ": " + s);
		ICCTTcFile icctcfile = (ICCTTcFile) getStub();
		StringHolder stringholder = new StringHolder();
		StringHolder stringholder1 = new StringHolder();
		StringHolder stringholder2 = new StringHolder();
		String s2 = s1;
		try
		{
			// This check is inside the try, so its exception is caught below and passed through
			// handleException a second time.
			if (!FmsFileCacheProxy.isFccEnabled())
			{
				throw TCComponent.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			// Without a given ticket, the secured file lookup supplies one
			if (s1 == null)
			{
				icctcfile.getSecuredFile(tccomponenttcfile.getUid(), stringholder, stringholder1, stringholder2);
				s2 = stringholder.value;
			}
			String as1[] = new String[1];
			as1[0] = tccomponenttcfile.getUid();
			String as2[] = new String[1];
			as2[0] = s2;
			// The uid and ticket arrays are index-aligned, one entry each, so element 0 of the
			// result belongs to this file.
			return ifilemanager.DownloadFile(tccomponentdataset, as1, as2, s, getSession())[0];
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Obtains a fresh read ticket for this file, registers it and downloads through the cache
	 * proxy; unlike getFile, it takes no target directory and uses the path the proxy returns.
	 */
	File getFmsFile(TCComponentTcFile tccomponenttcfile) throws TCException
	{
		String s = null;
		File file;
		try
		{
			if (!FmsFileCacheProxy.isFccEnabled())
			{
				throw TCComponent.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String as[] = new String[1];
			as[0] = tccomponenttcfile.getUid();
			String as1[] = getReadFileTickets(getSession(), as);
			// The value returned by registration, not the raw ticket, is what the download call
			// takes.
			s = FmsFileCacheProxy.RegisterTicket(as1[0]);
			String s1 = FmsFileCacheProxy.DownLoadFileFromPLM("IMD", null, null, s);
			file = new File(s1);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return file;
	}

	/**
	 * Same register-and-download sequence as the instance variant, but the caller already holds
	 * the read ticket, so no ticket request goes to the server.
	 */
	static File getFmsFile(String s) throws TCException
	{
		try
		{
			if (!FmsFileCacheProxy.isFccEnabled())
			{
				throw TCComponent.handleException(Registry.getRegistry(TCComponentTcFileType.class).getString("noFCC"));
			}
			String s1 = FmsFileCacheProxy.RegisterTicket(s);
			String s2 = FmsFileCacheProxy.DownLoadFileFromPLM("IMD", null, null, s1);
			return new File(s2);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Batch form of getFmsFile: one ticket request, one register call and one download call cover
	 * all files. The session of the first element is used for the whole batch, and an empty list
	 * makes get(0) throw, which handleException rewraps. The result has as many entries as the
	 * proxy returns paths, each turned into a File in the same order.
	 */
	public static File[] getFmsFiles(List<TCComponentTcFile> list) throws TCException
	{
		File afile[];
		try
		{
			TCSession tcsession = list.get(0).getSession();
			int i = list.size();
			if (!FmsFileCacheProxy.isFccEnabled())
			{
				throw TCComponent.handleException(Registry.getRegistry(TCComponentTcFileType.class).getString("noFCC"));
			}
			String as3[] = new String[i];
			int k = 0;
			for (TCComponentTcFile tccomponenttcfile : list)
			{
				as3[k++] = tccomponenttcfile.getUid();
			}

			// Ticket order follows uid order, which follows list order.
			String as4[] = getReadFileTickets(tcsession, as3);
			String as5[] = FmsFileCacheProxy.RegisterTickets(as4);
			String as[] = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, as5);
			int l = as.length;
			afile = new File[l];
			for (int j = 0; j < l; j++)
			{
				afile[j] = new File(as[j]);
			}
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return afile;
	}

	/**
	 * Sets the original file name on the server first; the cached property is updated and
	 * listeners notified only if that call succeeds, because a failure throws before those lines.
	 */
	public void setOriginalFileName(TCComponentTcFile tccomponenttcfile, TCComponentDataset tccomponentdataset, String s)
			throws TCException
	{
		ICCTTcFile icctcfile = (ICCTTcFile) getStub();
		try
		{
			icctcfile.setOriginalFileName(tccomponenttcfile.getUid(), tccomponentdataset.getUid(), s);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		tccomponenttcfile.updateProperty("original_file_name", s);
		tccomponenttcfile.firePropertyChangeEvent("original_file_name");
	}

	/**
	 * A null file is rejected with IllegalArgumentException before any server call; the stub
	 * writes the path into the holder.
	 */
	public String getPath(TCComponentTcFile tccomponenttcfile) throws TCException
	{
		String s = null;
		if (tccomponenttcfile == null)
			throw new IllegalArgumentException(getSession().getRegistry().getString("nullTcFileParameter"));
		try
		{
			StringHolder stringholder = new StringHolder();
			((ICCTTcFile) getStub()).getPath(tccomponenttcfile.getUid(), stringholder);
			s = stringholder.value;
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return s;
	}

	/**
	 * Returns the server's value unchanged as a string; unlike getPath, there is no null check on
	 * the file before getUid is called.
	 */
	public String getOSLastModifiedDate(TCComponentTcFile tccomponenttcfile) throws TCException
	{
		String s = null;
		try
		{
			StringHolder stringholder = new StringHolder();
			((ICCTTcFile) getStub()).getOSLastModifiedDate(tccomponenttcfile.getUid(), stringholder);
			s = stringholder.value;
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return s;
	}

	/**
	 * Static, so it needs only a session: the ImanFile type component is fetched from it, and its
	 * stub reports which file uid the write ticket belongs to.
	 */
	public static String getFileUidFromWriteTicket(TCSession tcsession, String s) throws TCException
	{
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		StringHolder stringholder = new StringHolder();
		String s1 = null;
		try
		{
			icctcfile.getFileUidFromWriteTicket(s, stringholder);
			s1 = stringholder.value;
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return s1;
	}

	public static String getVolumeTagAsString(TCSession tcsession, TCComponentVolume tccomponentvolume) throws TCException
	{
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		StringHolder stringholder = new StringHolder();
		String s = null;
		try
		{
			icctcfile.getVolumeTagAsString(tccomponentvolume.getUid(), stringholder);
			s = stringholder.value;
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return s;
	}

	/**
	 * Asks the server for one read ticket per uid in as. The call fills three outputs: return
	 * codes, error messages and tickets. Tickets are read before the codes are checked, but are
	 * discarded if any code is non-zero; for example, codes {0, 0, 5} throw with the message
	 * sequence, while {0, 0, 0} return the tickets.
	 */
	public static String[] getReadFileTickets(TCSession tcsession, String as[]) throws TCException
	{
		longSeq_tHolder longseq_tholder = new longSeq_tHolder();
		stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder stringseqvalue_uholder1 = new stringSeqValue_uHolder();
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		String as1[] = null;
		boolean flag = true;
		// This fixed string is passed as the first argument of the ticket request.
		String s = "Rich Client Application";
		try
		{
			// The second-to-last holder receives the messages and the last one receives the
			// tickets.
			icctcfile.getReadFileTickets(s, as, longseq_tholder, stringseqvalue_uholder1, stringseqvalue_uholder);
			as1 = stringseqvalue_uholder.value.seqValue();
			int ai[] = longseq_tholder.value;
			int ai1[] = ai;
			int j = ai1.length;
			// Any non-zero return code fails the whole request
			for (int i = 0; i < j; i++)
			{
				int k = ai1[i];
				if (k != 0)
					flag = false;
			}
			if (!flag)
			{
				// The TCException thrown here is caught by the catch below and handled again.
				throw TCComponent.handleException(stringseqvalue_uholder1.value.seqValue());
			}
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return as1;
	}


	/**
	 * A null list gives null and an empty list gives an empty array, both without a server call;
	 * otherwise the session of the first element is used for the whole batch.
	 */
	public static String[] getReadFileTickets(List<TCComponentTcFile> list) throws TCException
	{
		String as1[] = null;
		TCSession tcsession = null;
		try
		{
			if (list == null)
			{
				return as1;
			}
			int i = list.size();
			if (i == 0)
			{
				return new String[0];
			}
			String as2[] = new String[i];
			for (int j = 0; j < i; j++)
			{
				TCComponentTcFile tccomponenttcfile = list.get(j);
				if (tcsession == null)
				{
					tcsession = tccomponenttcfile.getSession();
				}
				as2[j] = tccomponenttcfile.getUid();
			}

			as1 = getReadFileTickets(tcsession, as2);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return as1;
	}

	/**
	 * Requests write tickets described by WriteTicketInfo entries, passing s and i through
	 * unchanged. A null or empty array returns null without contacting the server, unlike the
	 * list-based read variant, which returns an empty array. Error handling matches
	 * getReadFileTickets: any non-zero code throws with the server messages.
	 */
	public static String[] getWriteFileTickets(TCSession tcsession, String s, int i, WriteTicketInfo atcwriteticketinfo[])
			throws TCException
	{
		longSeq_tHolder longseq_tholder = new longSeq_tHolder();
		stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder stringseqvalue_uholder1 = new stringSeqValue_uHolder();
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		int j = 0;
		if (atcwriteticketinfo != null)
		{
			j = atcwriteticketinfo.length;
		}
		if (j == 0)
		{
			return null;
		}
		writeTicketInfo_s awriteticketinfo_s[] = convertWriteTickets(atcwriteticketinfo);
		String as[] = null;
		boolean flag = true;
		try
		{
			icctcfile.getWriteFileTickets(s, i, awriteticketinfo_s, longseq_tholder, stringseqvalue_uholder1, stringseqvalue_uholder);
			as = stringseqvalue_uholder.value.seqValue();
			int ai[] = longseq_tholder.value;
			int ai1[] = ai;
			int l = ai1.length;
			for (int k = 0; k < l; k++)
			{
				int i1 = ai1[k];
				if (i1 != 0)
					flag = false;
			}
			if (!flag)
			{
				throw TCComponent.handleException(stringseqvalue_uholder1.value.seqValue());
			}
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return as;
	}

	/**
	 * Commits uploaded files to the dataset. A failure throws a TCException built from both the
	 * return codes and the messages, unlike the other calls, which keep only the messages.
	 */
	public static void commitDatasetFiles(TCSession tcsession, TCComponentDataset tccomponentdataset, boolean flag,
			CommitDatasetFileInfo atccommitdatasetfileinfo[]) throws TCException
	{
		longSeq_tHolder longseq_tholder = new longSeq_tHolder();
		stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		// The info array must be non-null: the converter reads its length outside any try block,
		// so a null array throws without going through handleException.
		commitDatasetFileInfo_s acommitdatasetfileinfo_s[] = convertDatasetFileInfos(atccommitdatasetfileinfo);
		boolean flag1 = true;
		try
		{
			icctcfile.commitDatasetFiles(tccomponentdataset.getUid(), flag, acommitdatasetfileinfo_s, longseq_tholder, stringseqvalue_uholder);
			int ai[] = longseq_tholder.value;
			int ai1[] = ai;
			int j = ai1.length;
			for (int i = 0; i < j; i++)
			{
				int k = ai1[i];
				if (k != 0)
					flag1 = false;
			}
			if (!flag1)
			{
				throw TCComponent.handleException(new TCException(ai, stringseqvalue_uholder.value.seqValue()));
			}
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Copies each client info into a new stub struct field by field; the file uid getter fills
	 * ticket_info.
	 */
	private static commitDatasetFileInfo_s[] convertDatasetFileInfos(CommitDatasetFileInfo atccommitdatasetfileinfo[])
			throws TCException
	{
		int i = atccommitdatasetfileinfo.length;
		commitDatasetFileInfo_s acommitdatasetfileinfo_s[] = new commitDatasetFileInfo_s[i];
		try
		{
			for (int j = 0; j < i; j++)
			{
				acommitdatasetfileinfo_s[j] = new commitDatasetFileInfo_s();
				acommitdatasetfileinfo_s[j].referenceTypeName = atccommitdatasetfileinfo[j].getInfoReferenceTypeName();
				acommitdatasetfileinfo_s[j].fileName = atccommitdatasetfileinfo[j].getInfoFileName();
				acommitdatasetfileinfo_s[j].replace_allowed = atccommitdatasetfileinfo[j].getInfoReplaceAllowed();
				acommitdatasetfileinfo_s[j].ticket_info = atccommitdatasetfileinfo[j].getInfoFileUid();
			}

		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return acommitdatasetfileinfo_s;
	}

	/**
	 * Commits files without a dataset; any non-zero code throws with the messages only, not the
	 * codes.
	 */
	public static void commitFiles(TCSession tcsession, CommitFileInfo atccommitfileinfo[]) throws TCException
	{
		longSeq_tHolder longseq_tholder = new longSeq_tHolder();
		stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		commitFileInfo_s acommitfileinfo_s[] = convertFileInfos(atccommitfileinfo);
		boolean flag = true;
		try
		{
			icctcfile.commitFiles(acommitfileinfo_s, longseq_tholder, stringseqvalue_uholder);
			int ai[] = longseq_tholder.value;
			int ai1[] = ai;
			int j = ai1.length;
			for (int i = 0; i < j; i++)
			{
				int k = ai1[i];
				if (k != 0)
					flag = false;
			}
			if (!flag)
			{
				throw TCComponent.handleException(stringseqvalue_uholder.value.seqValue());
			}
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * Copies only the file name and the uid-backed ticket_info; the array must be non-null because
	 * its length is read before the try.
	 */
	private static commitFileInfo_s[] convertFileInfos(CommitFileInfo atccommitfileinfo[]) throws TCException
	{
		int i = atccommitfileinfo.length;
		commitFileInfo_s acommitfileinfo_s[] = new commitFileInfo_s[i];
		try
		{
			for (int j = 0; j < i; j++)
			{
				acommitfileinfo_s[j] = new commitFileInfo_s();
				acommitfileinfo_s[j].fileName = atccommitfileinfo[j].getInfoFileName();
				acommitfileinfo_s[j].ticket_info = atccommitfileinfo[j].getInfoFileUid();
			}

		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return acommitfileinfo_s;
	}

	/**
	 * Reached only after getWriteFileTickets has returned early for null or empty input.
	 */
	private static writeTicketInfo_s[] convertWriteTickets(WriteTicketInfo atcwriteticketinfo[]) throws TCException
	{
		int i = atcwriteticketinfo.length;
		writeTicketInfo_s awriteticketinfo_s[] = new writeTicketInfo_s[i];
		try
		{
			for (int j = 0; j < i; j++)
			{
				awriteticketinfo_s[j] = new writeTicketInfo_s();
				awriteticketinfo_s[j].fileType = atcwriteticketinfo[j].getTicketFileType();
				awriteticketinfo_s[j].fileName = atcwriteticketinfo[j].getTicketFileName();
				awriteticketinfo_s[j].baseName = atcwriteticketinfo[j].getTicketBaseName();
				awriteticketinfo_s[j].referenceTypeName = atcwriteticketinfo[j].getTicketReferenceTypeName();
				awriteticketinfo_s[j].extension = atcwriteticketinfo[j].getTicketFileExtension();
			}

		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return awriteticketinfo_s;
	}

	/**
	 * Requests transient tickets for files described by path and access details. Null or empty
	 * input returns null before the server is called, and non-zero codes throw with the messages
	 * from the second-to-last holder.
	 */
	public static String[] getTransientFileTickets(TCSession tcsession, TransientTicketInfo atctransientticketinfo[])
			throws TCException
	{
		longSeq_tHolder longseq_tholder = new longSeq_tHolder();
		stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder stringseqvalue_uholder1 = new stringSeqValue_uHolder();
		TCComponentTcFileType tccomponenttcfiletype = (TCComponentTcFileType) tcsession.getTypeComponent("ImanFile");
		ICCTTcFile icctcfile = (ICCTTcFile) tccomponenttcfiletype.getStub();
		int j = 0;
		if (atctransientticketinfo != null)
		{
			j = atctransientticketinfo.length;
		}
		if (j == 0)
		{
			return null;
		}
		transientTicketInfo_s atransientticketinfo_s[] = convertTransientTickets(atctransientticketinfo);
		String as[] = null;
		boolean flag = true;
		String s = "Rich Client Application";
		try
		{
			icctcfile.getTransientFileTickets(s, atransientticketinfo_s, longseq_tholder, stringseqvalue_uholder1, stringseqvalue_uholder);
			as = stringseqvalue_uholder.value.seqValue();
			int ai[] = longseq_tholder.value;
			int ai1[] = ai;
			int l = ai1.length;
			for (int k = 0; k < l; k++)
			{
				int i1 = ai1[k];
				if (i1 != 0)
					flag = false;
			}
			if (!flag)
			{
				throw TCComponent.handleException(stringseqvalue_uholder1.value.seqValue());
			}
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return as;
	}

	/**
	 * Copies each entry into a stub struct; a null URL becomes an empty string, so each struct's
	 * url is set to a non-null value.
	 */
	private static transientTicketInfo_s[] convertTransientTickets(TransientTicketInfo atctransientticketinfo[])
			throws TCException
	{
		int i = atctransientticketinfo.length;
		transientTicketInfo_s atransientticketinfo_s[] = new transientTicketInfo_s[i];
		try
		{
			for (int j = 0; j < i; j++)
			{
				atransientticketinfo_s[j] = new transientTicketInfo_s();
				atransientticketinfo_s[j].access_method = atctransientticketinfo[j].getTicketAccessMethod();
				atransientticketinfo_s[j].file_type = atctransientticketinfo[j].getTicketFileType();
				atransientticketinfo_s[j].server_mode = atctransientticketinfo[j].getTicketServerMode();
				atransientticketinfo_s[j].server_mode = atctransientticketinfo[j].getTicketServerMode();
				atransientticketinfo_s[j].deleteSW = atctransientticketinfo[j].getTicketDeleteSW();
				atransientticketinfo_s[j].absolute_file_path = atctransientticketinfo[j].getTicketAbsoluteFilePath();
				if (atctransientticketinfo[j].getTicketURL() == null)
				{
					atransientticketinfo_s[j].url = "";
				}
				else
				{
					atransientticketinfo_s[j].url = atctransientticketinfo[j].getTicketURL();
				}
			}

		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return atransientticketinfo_s;
	}
}
