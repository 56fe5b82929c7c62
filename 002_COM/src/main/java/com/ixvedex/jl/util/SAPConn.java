package com.ixvedex.jl.util;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The SAP connection of the BOM and material transfers. The logon settings (jco.client.ashost,
 * jco.client.sysnr, jco.client.client, jco.client.user, jco.client.passwd, jco.client.lang) come
 * from sapconn.properties in this class's package, as DbPool's come from sqlconn.properties; they
 * are written to the destination file that the connector reads.
 */
public class SAPConn {
	public static final String DESTINATION_NAME = "JLCS_SAP";

	/**
	 * Returns the SAP destination, or null when the settings are missing or the connector refuses
	 * them; the cause is printed.
	 */
	public static synchronized JCoDestination connect() {
		try {
			Properties p = new Properties();
			InputStream is = SAPConn.class.getResourceAsStream("sapconn.properties");
			if (is == null) {
				System.out.println("SAP连接失败：找不到 sapconn.properties");
				return null;
			}
			try {
				p.load(is);
			} finally {
				is.close();
			}
			File file = new File(DESTINATION_NAME + ".jcoDestination");
			OutputStream os = new FileOutputStream(file);
			try {
				p.store(os, "SAP destination of the BOM transfer");
			} finally {
				os.close();
			}
			return JCoDestinationManager.getDestination(DESTINATION_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
