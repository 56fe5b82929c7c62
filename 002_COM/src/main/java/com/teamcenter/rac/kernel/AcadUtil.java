/*
 * Prepares and launches an external desktop program for a dataset. launchAcadManager drives the
 * flow: getUIDs gathers the dataset, owning item revision and item UIDs, the session credentials
 * and a server URL into a map. buildDataInfoXml then writes these into an XML file in an export
 * directory read from the Windows registry and stores that path in the static xmlLocation, and an
 * AIFShell is started with it. The registry lookups run reg query as a child process, drain its
 * output on a StreamReader thread and release the process through closeProcess in a finally block.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.util.CipherUtil;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.xml.XMLWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Class AcadUtil.
 */
public class AcadUtil {

	/** The logger. */
	private static final Logger logger = Logger.getLogger(AcadUtil.class);

	/** The xml location. */
	static String xmlLocation;

	/** The Constant REGQUERY_UTIL. */
	private static final String REGQUERY_UTIL = "reg query ";

	/** The Constant REGSTR_TOKEN. */
	private static final String REGSTR_TOKEN = "REG_SZ";

	/** The Constant AM_VERSION. */
	private static final String AM_VERSION = REGQUERY_UTIL
			+ "\"HKLM\\Software\\Autocad Manager\\Client\\4.0\"";

	/** The Constant AM_EXPORT_DIR. */
	private static final String AM_EXPORT_DIR = REGQUERY_UTIL
			+ "\"HKLM\\Software\\Autocad Manager\\Client\\AMExportDir\"";

	/**
	 * Gets the AIE primary file.
	 *
	 * @param dataset
	 *            the dataset
	 * @param localTool
	 *            the local tool
	 * @param localInt
	 *            the local int
	 * @param s
	 *            the primary file name, or null to use the first one
	 * @return the AIE primary file
	 * @throws TCException
	 *             the TC exception
	 */
	public static TCComponentTcFile getAIEPrimaryFile(TCComponentDataset dataset, TCComponentTool localTool,
			int localInt, String s) throws TCException {
		TCComponentTcFile tcComponenttcfile = null;
		// When no name is given, the first primary file name for this tool and int is used; either
		// way the name is then matched against each attached file's original_file_name.
		if (s == null) {

			String as[] = dataset.getPrimaryFileNames(localTool, localInt);

			if (as == null || as.length == 0) {
				throw new TCException(Registry.getRegistry(dataset).getString("noPrimaryNamedRef"));
			}
			s = as[0];
		}
		// Linear scan: the first file whose original name equals s wins, and later files with the
		// same name are ignored.
		TCComponentTcFile atcomponenttcfile[] = dataset.getTcFiles();
		for (int i = 0; i < atcomponenttcfile.length; i++) {
			if (!atcomponenttcfile[i].getStringProperty("original_file_name").equals(s)) {
				continue;
			}
			tcComponenttcfile = atcomponenttcfile[i];
			break;
		}

		// Reached both when no name matches and after the empty-name case above, with the same
		// registry message.
		if (tcComponenttcfile == null) {
			throw new TCException(Registry.getRegistry(dataset).getString("noPrimaryNamedRef"));
		}
		return tcComponenttcfile;
	}

	/**
	 * Encrypt.
	 *
	 * @param passwd
	 *            the passwd
	 * @return the byte[]
	 * @throws Exception
	 *             the exception
	 */
	public static byte[] encrypt(String passwd) throws Exception {

		return CipherUtil.encoding(passwd);
	}

	/**
	 * Byte array to hex string.
	 *
	 * @param ba
	 *            the bytes
	 * @return the string
	 */
	static String byteArrayToHexString(byte ba[]) {
		// Two hex characters per byte, hence the buffer capacity.
		StringBuffer stringbuffer = new StringBuffer(2 * ba.length);
		byte abyte0[] = ba;
		int i = abyte0.length;
		for (int j = 0; j < i; j++) {
			// Masking with 0xff maps negative bytes to 0..255. Values under 16 get a leading zero
			// so each byte always takes two digits; for example, bytes 0x0A and 0xFF give 0AFF
			// after upper-casing.
			int k = abyte0[j] & 0xff;
			if (k < 16) {
				stringbuffer.append('0');
			}
			stringbuffer.append(Integer.toHexString(k));
		}

		return stringbuffer.toString().toUpperCase();
	}

	/**
	 * Builds the data info xml.
	 *
	 * @param map
	 *            the map
	 * @throws Exception
	 *             the exception
	 */
	static void buildDataInfoXml(HashMap map) throws Exception {
		String s = getAMExportDir();
		// Falls back to a fixed directory when the registry has no value or only whitespace.
		if (s == null || s.trim().length() == 0) {
			s = "c:\\tmp";
		}

		// Assert.isTrue throws an unchecked assertion failure for an invalid path, so the method
		// stops before any directory is created.
		Assert.isTrue(FileUtility.isValidPathString(s),
				Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s);
		File file = new File(s);
		if (!file.exists()) {
			// A failed mkdirs is only logged at debug level and does not stop the method.
			boolean flag = file.mkdirs();
			if (!flag) {
				logger.debug("Failed to make directory " + file.getAbsolutePath());
			}
		}
		// The trailing backslash lets the file name be appended directly.
		if (!s.endsWith("\\"))
			s = s + "\\";
		xmlLocation = s + "datainfo.enc";

		// The writer is opened before the document is built and closed in the finally block, so it
		// is released even if building the document or running the child process fails.
		XMLWriter xmlwriter = new XMLWriter(xmlLocation);
		try {
		Process process = null;
		Object obj = null;
		Object obj1 = null;

		DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
		Document document = documentbuilder.newDocument();
		Element element = document.createElement("Info");
		document.appendChild(element);
		Element element1 = document.createElement("DatasetInfo");
		element.appendChild(element1);
		Element element2 = document.createElement("ItemUID");
		// Every map key read in this method (ItemUID, ItemRevUID, DatasetUID, UserName, Password,
		// Group, Role, Url) must be present with a non-null value, because toString is called on
		// each. getUIDs leaves out Url when the connection host is null.
		element2.appendChild(document.createTextNode(map.get("ItemUID").toString()));
		element1.appendChild(element2);
		element2 = document.createElement("ItemRevUID");
		element2.appendChild(document.createTextNode(map.get("ItemRevUID").toString()));
		element1.appendChild(element2);
		element2 = document.createElement("DatasetUID");
		element2.appendChild(document.createTextNode(map.get("DatasetUID").toString()));
		element1.appendChild(element2);
		element2 = document.createElement("UserName");
		element2.appendChild(document.createTextNode(map.get("UserName").toString()));
		element1.appendChild(element2);
		element2 = document.createElement("Password");
		// The helper executable's path comes from the export directory: the part before the last
		// occurrence of temp, then bin\Crypt.exe. For C:\x\temp\ this gives C:\x\bin\Crypt.exe.
		int i = s.lastIndexOf("temp");
		String s1 = s.substring(0, i);
		if (!s1.endsWith("\\")) {
			s1 = s1 + "\\";
		}
		s1 = s1 + "bin";
		String s2 = s1 + "\\";
		String s3 = s2 + "Crypt.exe";

		ArrayList arraylist = new ArrayList();
		arraylist.add(s3);
		arraylist.add("/e");
		arraylist.add(map.get("Password").toString());
		String as[] = (String[]) arraylist.toArray(new String[0]);
		// The argument array is validated before exec; an invalid array stops the method with an
		// assertion failure.
		Assert.isTrue(Utilities.isValidCommandString(as),
				Registry.getRegistry(AcadUtil.class).getString(Utilities.getInvalidArgumentMessage()) + " - " + s);
		process = Runtime.getRuntime().exec(as);
		BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String s4 = null;

		// Each line the helper prints becomes its own text node under Password; document.normalize
		// below merges adjacent text nodes into one.
		while ((s4 = bufferedreader.readLine()) != null) {
			element2.appendChild(document.createTextNode(s4));
		}
		element1.appendChild(element2);
		element2 = document.createElement("Group");
		element2.appendChild(document.createTextNode(map.get("Group").toString()));
		element1.appendChild(element2);
		element2 = document.createElement("Role");
		element2.appendChild(document.createTextNode(map.get("Role").toString()));
		element1.appendChild(element2);
		element2 = document.createElement("Url");
		element2.appendChild(document.createTextNode(map.get("Url").toString()));
		element1.appendChild(element2);

		document.normalize();
		xmlwriter.print(document);
		bufferedreader.close();
		} finally {
			xmlwriter.close();
		}
	}

	/**
	 * Gets the UIDs.
	 *
	 * @param tccomponentdataset
	 *            the tccomponentdataset
	 * @return the UIDs
	 * @throws Exception
	 *             the exception
	 */
	public static HashMap getUIDs(TCComponentDataset tccomponentdataset) throws Exception {
		TCComponentItemRevision tccomponentitemrevision = null;
		HashMap map = null;
		map = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList arraylist1 = new ArrayList();
		Object obj = null;
		try {
			// Fills arraylist with the dataset's owning contexts. Only the first is used, and it
			// is cast to an item revision, so any other component type there raises
			// ClassCastException.
			TCComponentEncapsulation.getOwningContexts(tccomponentdataset, arraylist, arraylist1);
		} catch (TCException tcexception) {
			throw tcexception;
		}
		// Zero contexts leave the revision null, which is rejected below; one or more contexts all
		// take the first entry.
		switch (arraylist.size()) {
		case 0:
			tccomponentitemrevision = null;
			break;

		case 1:
			tccomponentitemrevision = (TCComponentItemRevision) arraylist.get(0);
			break;

		default:
			tccomponentitemrevision = (TCComponentItemRevision) arraylist.get(0);
			break;
		}
		arraylist.clear();
		arraylist1.clear();
		if (tccomponentitemrevision == null) {
			throw new TCException(Registry.getRegistry(tccomponentdataset).getString("noParentItemRev"));
		}
		map.put("DatasetUID", tccomponentdataset.getUid());
		map.put("ItemRevUID", tccomponentitemrevision.getUid());
		map.put("ItemUID", tccomponentitemrevision.getItem().getUid());
		TCSession tcsession = tccomponentdataset.getSession();
		// The map carries the session's plain credentials, including the password, which
		// buildDataInfoXml passes to the helper executable.
		TCCredentials tccredentials = tcsession.getCredentials();
		map.put("UserName", tccredentials.getUserName());
		map.put("Password", tccredentials.getPassword());
		map.put("Role", tccredentials.getRoleName());
		map.put("Group", tccredentials.getGroupName());

		InterfaceServerConnection iserverconnection = tcsession.getServerConnection();
		// URL derivation: if the host contains /tc/ after index 0, it is cut just after that slash
		// and tc is appended, which drops anything past that segment. Otherwise the connection is
		// treated as a CORBA gateway and corbaloc:iiop:host:port/name is built.
		String s = iserverconnection.getHost();
		if (s != null) {
			String url = "";
			int i;
			if ((i = s.indexOf("/tc/")) > 0) {
				url = s.substring(0, i + 1);
				url = url + "tc";
			} else {
				try {
					// A failed cast or any error in this branch is swallowed, leaving Url as an
					// empty string.
					TcServiceGatewayCorbaConnection tcservicegatewaycorbaconnection = (TcServiceGatewayCorbaConnection) iserverconnection;
					String s2 = Integer.toString(tcservicegatewaycorbaconnection.getPort());
					url = url + "corbaloc:iiop:" + s + ":" + s2 + "/"
							+ tcservicegatewaycorbaconnection.getMarkerServerName();
				} catch (Exception exception1) {
				}
			}
			map.put("Url", url);
		}
		return map;
	}

	/**
	 * Launch acad manager.
	 *
	 * @param tccomponentdataset
	 *            the tccomponentdataset
	 * @param tccomponenttool
	 *            the tccomponenttool
	 * @throws TCException
	 *             the TC exception
	 */
	public static void launchAcadManager(TCComponentDataset tccomponentdataset, TCComponentTool tccomponenttool)
			throws TCException {
		TCComponentDatasetType tccomponentdatasettype = (TCComponentDatasetType) tccomponentdataset.getTypeComponent();
		// Mime type of the primary named reference, looked up with the argument 3, used below to
		// pick what the shell opens.
		String s = tccomponentdatasettype.getPrimaryNamedRefInfo(tccomponentdataset, tccomponenttool, 3)
				.getMimeType();
		AIFShell aifshell = null;
		try {
			// Must run before xmlLocation is read below, because buildDataInfoXml is what sets
			// that static field. A TCException passes through; any other failure becomes a
			// TCException carrying a registry message.
			HashMap map = getUIDs(tccomponentdataset);
			if (map != null) {
				buildDataInfoXml(map);
			}
		} catch (TCException tcexception) {
			throw tcexception;
		} catch (Exception exception) {
			throw new TCException(
					Registry.getRegistry(tccomponentdataset).getString("failedWritingDatasetInfo"));
		}

		ArrayList arraylist = new ArrayList();
		arraylist.add(xmlLocation);
		arraylist.add("EM");
		String as[] = (String[]) arraylist.toArray(new String[0]);

		// The command arguments are the XML path and then EM. The mime type is set only when
		// non-empty, and the shell is told to search by MIME with action O before start launches
		// it.
		aifshell = new AIFShell("");
		aifshell.setCommand(as);
		if (s != null && s.length() > 0) {
			aifshell.setMimeType(s);
		}
		aifshell.setAction("O");
		aifshell.setSearchBy("MIME");
		aifshell.start();

	}

	/**
	 * Gets the AM version.
	 *
	 * @return the AM version
	 */
	public static String getAMVersion() {
		// Returns the trimmed text after REG_SZ in the reg query output, or null if the token is
		// absent or the query cannot run or is interrupted.
		Process process = null;
		try {
			Runtime runtime = Runtime.getRuntime();
			process = runtime.exec(AM_VERSION);
			// Output is drained on a separate thread while waitFor blocks, so a full output pipe
			// cannot stall the child; join then ensures all output is buffered before getResult
			// reads it.
			StreamReader streamreader = new StreamReader(process.getInputStream());
			streamreader.start();
			process.waitFor();
			streamreader.join();
			String s = streamreader.getResult();
			int i = s.indexOf(REGSTR_TOKEN);
			if (i == -1)
				return null;
			return s.substring(i + REGSTR_TOKEN.length()).trim();
		} catch (IOException exception) {
			return null;
		} catch (InterruptedException interruptedexception) {
			return null;
		} finally {
			closeProcess(process);
		}
	}

	/**
	 * Gets the AM export dir.
	 *
	 * @return the AM export dir
	 */
	public static String getAMExportDir() {
		// Same query pattern as getAMVersion, against the export-directory key; buildDataInfoXml
		// treats a null or blank result as missing.
		Process process = null;
		try {
			Runtime runtime = Runtime.getRuntime();
			process = runtime.exec(AM_EXPORT_DIR);
			StreamReader streamreader = new StreamReader(process.getInputStream());
			streamreader.start();
			process.waitFor();
			streamreader.join();
			String s = streamreader.getResult();
			int i = s.indexOf(REGSTR_TOKEN);
			if (i == -1)
				return null;
			return s.substring(i + REGSTR_TOKEN.length()).trim();
		} catch (IOException exception) {
			return null;
		} catch (InterruptedException interruptedexception) {
			return null;
		} finally {
			closeProcess(process);
		}
	}

	/**
	 * Closes all three pipes, ignoring each IOException so every close is still attempted, then
	 * destroys the process; a null process, left by a failed exec, is a no-op.
	 */
	private static void closeProcess(Process process) {
		if (process == null)
			return;
		try {
			process.getOutputStream().close();
		} catch (IOException exception) {
		}
		try {
			process.getInputStream().close();
		} catch (IOException exception) {
		}
		try {
			process.getErrorStream().close();
		} catch (IOException exception) {
		}
		process.destroy();
	}

	/**
	 * Copies a stream into a string until end of stream; an IOException ends reading silently and
	 * keeps whatever was read so far.
	 */
	static class StreamReader extends Thread {

		private InputStream ipstream;

		private StringWriter strstream;

		StreamReader(InputStream inputstream) {
			ipstream = inputstream;
			strstream = new StringWriter();
		}

		@Override
		public void run() {
			try {
				int i;
				// Each byte value read is written as one char.
				while ((i = ipstream.read()) != -1)
					strstream.write(i);
			} catch (IOException exception) {
			}
		}

		/**
		 * Only complete after the thread has finished, which is why callers join before calling
		 * this.
		 */
		String getResult() {
			return strstream.toString();
		}
	}
}
