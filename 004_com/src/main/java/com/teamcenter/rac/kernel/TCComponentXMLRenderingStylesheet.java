package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringHelper;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTDataset;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Instances of this class provide access to the contents of the named reference
 * of an <b>Dataset</b> dataset. TCComponentXMLRenderingStylesheet component
 * stores references to the XML rendering stylesheet corresponding to the file
 * type.<br>
 */

/**
 * This object represents an TCComponentXMLRenderingStylesheet installed in the
 * database.
 * 
 * @see com.teamcenter.rac.kernel.TCComponent
 */

public class TCComponentXMLRenderingStylesheet extends TCComponentDataset
{

	private static final TcLogger m_tcLogger = TcLogger
			.getLogger(TCComponentXMLRenderingStylesheet.class);

	/** Array for storing FMS Tickets of stylesheets */
	private String m_fmsReadTickets[];

	/** Array for storing file names of stylesheets */
	private String m_remoteFileNames[];

	/** fileType for which stylesheet is referenced */
	private String m_fileType;

	/**
	 * Returns all the XMLRenderingStylesheet files contained in the dataset
	 * with specified file type using FCC.
	 * 
	 * @param fileType
	 *            the file type of the file. If @code{fileType} is
	 *            {@code null} or empty, all named referenced files attached with
	 *            the dataset are returned.
	 * @param directory
	 *            directory to which the files are transferred.
	 * 
	 * @return the XML Rendering stylesheet files stored in an array
	 *         {@code java.io.File}.
	 * 
	 * @exception com.teamcenter.rac.kernel.TCException
	 *                thrown when a server-based operation fails
	 */
	@Override
	public File[] getFiles(String fileType, String directory)
			throws TCException
	{
		// Cached read tickets are reused only when the requested file type equals the type that
		// produced them. On a cache hit the files are copied again to the paths recorded by the
		// last download, and the directory argument is not consulted.
		boolean forceDownload = true;
		File[] files = null;

		// m_fileType holds "" for a null request, so a null fileType never matches and always goes
		// to the server. An explicit "" can match.
		if (m_fmsReadTickets != null && m_fmsReadTickets.length > 0
				&& m_fileType != null && m_fileType.equals(fileType))
		{
			// A missing or unreadable cached file falls back to a full server lookup. A
			// TCException from downloadFiles is not caught and propagates.
			try
			{
				files = downloadFiles(m_fmsReadTickets, m_remoteFileNames);
				forceDownload = false;
			}
			catch (FileNotFoundException fnfe)
			{
				m_tcLogger.info("Stylesheet for FileType - " + fileType
						+ " is not found in FCC. File will be redownloaded",
						fnfe);
			}
			catch (IOException ioe)
			{
				m_tcLogger.info("Stylesheet for FileType - " + fileType
						+ " could not be accessed. File will be redownloaded",
						ioe);
			}
		}
		if (forceDownload)
		{
			files = getReferredFiles(fileType, directory);
		}

		return files;
	}

	@Override
	public File[] getFiles(String fileType) throws TCException
	{
		return getFiles(fileType, null);
	}

	@Override
	public void replaceFiles(File[] files, String[] datasetFileTags,
			String[] namedReferences, String[] fileExtensions)
			throws TCException
	{
		// Every override that changes named references or files clears the cached tickets first,
		// so the next getFiles asks the server again.
		m_fmsReadTickets = null;
		super.replaceFiles(files, datasetFileTags, namedReferences,
				fileExtensions);
	}

	@Override
	public void removeNamedReference(String namedReference) throws TCException
	{
		m_fmsReadTickets = null;
		super.removeNamedReference(namedReference);
	}

	@Override
	public void removeFiles(String[] namedReferences, String[] fileLocations)
			throws TCException
	{
		m_fmsReadTickets = null;
		super.removeFiles(namedReferences, fileLocations);
	}

	@Override
	public void removeFiles(String fileLocation) throws TCException
	{
		m_fmsReadTickets = null;
		super.removeFiles(fileLocation);
	}

	@Override
	public void addNamedReference(TCComponent comp1, String fileName)
			throws TCException
	{
		m_fmsReadTickets = null;
		super.addNamedReference(comp1, fileName);
	}

	/**
	 * Compares two Tc Component XMLRenderingStylesheet for equality by 
	 * comparing stylesheets (Datasets) those are referenced.
	 * 
	 * @param obj 
	 *            comparison object.
	 * 
	 * @return true if the object is an equal XMLRenderingStylesheet
	 */

	@Override
	public boolean equals(Object obj)
	{
		boolean equal = false;
		if (obj instanceof TCComponentXMLRenderingStylesheet)
		{
			// Only another stylesheet can be equal. hashCode stays the dataset's because this only
			// narrows the superclass equality.
			equal = super.equals(obj);
		}
		return equal;
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Returns all the XMLRenderingStylesheet files contained in the dataset
	 * with specified file type. FCC must be enabled.
	 * 
	 * @param fileType
	 *            the file type of the file. If @code{fileType} is
	 *            {@code null} or empty, all named referenced files attached with
	 *            the dataset are returned.
	 * @param directory
	 *            directory to which the files are transferred.
	 * 
	 * @return the XML Rendering stylesheet files stored in an array
	 *         {@code java.io.File}.
	 * 
	 * @exception TCException
	 *                if the Teamcenter returns an error.
	 */

	private File[] getReferredFiles(String fileType, String directory)
			throws TCException
	{

		File[] files = null;
		ICCTDataset serverStub = (ICCTDataset) getTypeComponent().getStub();

		String directoryLoc = null;
		// A null file type is sent as "", which per the contract above returns every named
		// reference.
		String[] fileTypes = { StringHelper.swap(fileType, null, "") };

		// The directory is validated before any server call, and a path that is not a directory
		// throws. A null directory is allowed and resolved later.
		if (directory != null)
		{
			File f = new File(directory);
			if (!f.isDirectory())
			{
				throw TCComponent.handleException(getSession().getRegistry()
						.getString("invalidDirectory")
						+ ": " + directory);
			}
			else
			{
				directoryLoc = directory;
			}
		}

		stringSeqValue_uHolder topLinesHolder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder fileExtsHolder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder originNamesHolder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder commFilesHolder = new stringSeqValue_uHolder();
		uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
		String[] names = null;
		String[] uids = null;

		try
		{
			serverStub.getSecuredFiles(getUid(), fileTypes, originNamesHolder,
					topLinesHolder, uidsHolder, commFilesHolder, fileExtsHolder);
			names = originNamesHolder.value.seqValue();

			// uids stays null when the holder carries no sequence, and the method then returns
			// null.
			if (uidsHolder.value.is_seqValue())
			{
				uids = uidsHolder.value.seqValue();
			}
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}

		// This check runs after the server query, so without FCC the call throws even when files
		// exist.
		if (!FmsFileCacheProxy.isFccEnabled())
		{
			throw TCComponent.handleException(Registry.getRegistry(this).getString("noFCC"));
		}

		// Download happens only when the first uid is non-empty. Otherwise the result is null, not
		// an empty array, so getFiles can return null.
		if (uids != null && uids.length > 0 && !uids[0].isEmpty()) // secured
		{
			files = readSecuredFiles(uids, names, directoryLoc);
			// Recorded only with the tickets it belongs to; a type without files clears them.
			m_fileType = fileTypes[0];
		}
		else
		{
			m_fmsReadTickets = null;
		}

		return files;
	}

	/**
	 * Downloads specified files to the directory specified via FCC.
	 * 
	 * @param uids
	 *            uids of stylesheet files those are attached to XMLRenderingStylesheet dataset object.
	 * @param originNames
	 *            default names of stylesheet files those are attached to XMLRenderingStylesheet dataset object.
	 * @param directory
	 *            directory to which the files are transferred.
	 * 
	 * @return the XML Rendering stylesheet files stored in an array
	 *         {@code java.io.File}.
	 * 
	 * @exception TCException
	 *                if the Teamcenter returns an error.
	 */
	private File[] readSecuredFiles(String[] uids, String[] originNames,
			String directory) throws TCException
	{
		File[] files = null;
		String tempDir = null;
		// A null or empty directory falls back to the export directory.
		if (directory == null || directory.isEmpty())
		{
			tempDir = FileUtility.getExportDir();
		}
		else
		{
			tempDir = directory;
		}

		String[] remoteFile = null;
		int noOfFiles = uids.length;
		remoteFile = new String[noOfFiles];
		Date d = null;

		try
		{
			for (int i = 0; i < noOfFiles; i++)
			{
				// originNames must be at least as long as uids.
				String fileName = originNames[i];
				if (fileName == null || fileName.isEmpty())
				{
					// An unnamed file gets the name client_<user>_<millis>.
					d = new Date();
					fileName = "client_" + getSession().getUserName() + "_"
							+ d.getTime();
				}
				remoteFile[i] = tempDir.concat(File.separator).concat(fileName);
			}

			// Read tickets for all uids are requested in one call, in uid order, and they line up
			// index by index with remoteFile.
			String fmsReadTickets[] = TCComponentTcFileType
					.getReadFileTickets(getSession(), uids);
			files = downloadFiles(fmsReadTickets, remoteFile);
			// The cache is set only after a successful download. Copies are stored, so later
			// changes to these arrays do not touch the cache.
			m_fmsReadTickets = (fmsReadTickets == null) ? null : fmsReadTickets.clone();
			m_remoteFileNames = (remoteFile == null) ? null : remoteFile.clone();
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}

		return files;
	}

	/**
	 * Downloads specified files to the directory specified via FCC by using fms ticket.
	 * 
	 * @param fmsReadTickets
	 *            fms tickets of stylesheet files those are attached to XMLRenderingStylesheet dataset object.
	 * @param remoteFile
	 *            default names of stylesheet files those are attached to XML Rendering Stylesheet dataset object.
	 *            
	 * @return the XML Rendering stylesheet files stored in an array
	 *         {@code java.io.File}.
	 * 
	 * @exception TCException
	 *                if the Teamcenter returns an error.
	 * 
	 * @exception IOException
	 *                if any error occurs while downloading file.            
	 * 
	 */
	private File[] downloadFiles(String fmsReadTickets[], String[] remoteFile)
			throws TCException, FileNotFoundException, IOException
	{
		// Tickets are registered with the file cache before downloading. The returned paths point
		// into the cache and are copied out to the requested locations.
		String[] fmsArray = FmsFileCacheProxy.RegisterTickets(fmsReadTickets);
		String[] fileTransfer_download = FmsFileCacheProxy
				.DownLoadFilesFromPLM("IMD", null, null, fmsArray);

		File[] localFile;
		if (fileTransfer_download != null)
		{

			localFile = new File[fileTransfer_download.length];

			for (int idx = 0; idx < fileTransfer_download.length; ++idx)
			{
				// Download results pair with remoteFile by index, so the result must not be longer
				// than remoteFile.
				copyFile(fileTransfer_download[idx], remoteFile[idx]);
				localFile[idx] = new File(remoteFile[idx]);
			}

		}
		else
		{
			// A null download result yields an empty array, not null.
			localFile = new File[0];
		}
		return localFile;
	}

	/**
	 * Copies the file content from source to destination location
	 * 
	 * @param source
	 *            Source location of the file
	 * @param dest
	 *            Destination location of the file.
	 * 
	 * @exception FileNotFoundException
	 *                if any error occurs while accessing files.
	 * 
	 * @exception IOException
	 *                if any error occurs while accessing files.
	 * 
	 */

	private void copyFile(String source, String dest)
			throws FileNotFoundException, IOException
	{
		FileInputStream in = null;
		FileOutputStream out = null;

		try
		{
			in = new FileInputStream(source);
			out = new FileOutputStream(dest);

			// The copy runs in 4096-byte chunks and overwrites any existing file at dest.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			// Close failures are only logged, so a finished copy is not reported as failed. Each
			// stream is closed on its own, even if the other fails.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException ioe)
				{
					m_tcLogger.info("FileStream for " + source
							+ " could not be closed", ioe);
				}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException ioe)
				{
					m_tcLogger.info("FileStream for " + dest
							+ " could not be closed", ioe);
				}

			}
		}

	}
}
