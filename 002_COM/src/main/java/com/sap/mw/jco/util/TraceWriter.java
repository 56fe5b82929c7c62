package com.sap.mw.jco.util;

import com.sap.mw.jco.About;
import com.sap.mw.jco.JCO;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/*****************************************************************************
* TraceWriter class.
*****************************************************************************/
public class TraceWriter implements JCO.TraceListener {

	private static final String CRLF = System.getProperty("line.separator");
	
	/**
	 * There is one trace instance registered with JCO. Access to it is guarded by mutex.
	 */
	private static TraceWriter self = null;
	private static TraceWriter defaultTraceWriter = null;
	private static String baseTraceFileName = null;
	/**
	 * Rollover files are numbered from this counter, which is shared and never reset.
	 */
	private static int files_count = 0;
	private static final int MAX_TRACE_FILE_LENGTH = 20971520;   // 20,971,520 = 20 * 1024 * 1024
	
	private File traceFile = null;
	private Writer traceWriter = null;
	private DateFormat fTime = new SimpleDateFormat("HH':'mm':'ss':'SSS");

	private TraceWriter() {
	};

	/**
	 * When a writer already exists, it is swapped under the instance lock so that a trace call in
	 * progress finishes first. A null path then leaves it unchanged. Only the first call registers
	 * the listener.
	 */
	private void setPath(String path) {
		if (traceWriter != null && path != null) {
			synchronized(this) {	
				Writer oldWriter = traceWriter;
				boolean toFile = (traceFile != null);
				traceWriter = createTraceWriter(path);
				try {
					if (toFile) oldWriter.close(); else oldWriter.flush();
				} catch (IOException ex) {
					// will not handle any exception during trace closing
				}
			}
			writeInfo();
		}
		else if (traceWriter == null) {
			traceWriter = createTraceWriter(path);
			writeInfo();
			JCO.addTraceListener(this);
		}
	}
	
	/**
	 * Writes a UTF-8 byte order mark straight to the stream before any text. The flush makes the
	 * mark precede whatever the writer buffers. If UTF8 is unsupported, the platform encoding is
	 * used without a mark.
	 */
	private Writer createNewFile(File file) {
		Writer writer = null;
		try {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				writer = new OutputStreamWriter(fos, "UTF8");
				DataOutputStream dis = new DataOutputStream(fos);
				dis.write(new byte[] {(byte)0xEF,(byte)0xBB,(byte)0xBF}, 0, 3);
				fos.flush();
			}
			catch(UnsupportedEncodingException ex) {
				writer = new OutputStreamWriter(new FileOutputStream(file));
			}
		}
		catch(IOException ex) {
			throw new RuntimeException("JCO-TraceWriter: cannot open trace file [" + file.getAbsolutePath() + "]");
		}		
		return writer;
	}

	/**
	 * "stdout", "stderr" or null selects a console stream, and traceFile stays null so that
	 * size-based rollover never happens.
	 */
	private Writer createTraceWriter(String path) {
		Writer traceWriter = null;
		traceFile = null;
		if (path == null) path = "stdout";
		if (path.equals("stdout")) {
			traceWriter = new OutputStreamWriter(System.out);
		}
		else if (path.equals("stderr")) {
			traceWriter = new OutputStreamWriter(System.err);
		}
		else {
			// we assume, that this is a path to directory where 
			// trace is supposed to be stored. If it is not a directory,
			// we use current working directory.
			if (!(new File(path)).isDirectory()) path = ".";
			
			DateFormat fName = new SimpleDateFormat("'JCO'yyMMdd'_'HHmmssSSS");
			StringBuffer traceFileName = new StringBuffer(path);
			traceFileName.append(File.separator);
			traceFileName.append(fName.format(new Date()));
			// The base name is kept so that rollover files can be named base.1.trc, base.2.trc and
			// so on.
			baseTraceFileName = traceFileName.toString(); // without extension
			traceFileName.append(".trc");
			traceFile = new File(traceFileName.toString());
			traceWriter = createNewFile(traceFile);
		}
		return traceWriter;
	}
	
	/**
	 * Returns default trace writer, which writes to STDOUT
	 */
	public static TraceWriter getDefaultTraceWriter(){
		synchronized(mutex) {
			if (defaultTraceWriter == null) {
				// This instance writes to stdout and is never added as a JCO trace listener.
				defaultTraceWriter = new TraceWriter();
				defaultTraceWriter.traceWriter = defaultTraceWriter.createTraceWriter("stdout");
				defaultTraceWriter.writeInfo();
			}
		}
		return defaultTraceWriter;
	}
	
	
	  
	  private static final char HEX[] = {
		'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
	  };
    
	  private static final String LF = System.getProperty("line.separator");
  
	  /**
		* Create dump of the given array as a text, 20 characters per line
		* The form of a line is:
		* |offset|hex values, a space after every 20 hex digits|characters|
		* 
		* @param chars the content that should be dumped
		*********************************************************/
	  public static String dumpContent(char chars[])
	  {
		return dumpContent(chars, true, chars == null ? 0 : chars.length);
	  }

	  /**
	   * Each line covers 20 chars. There is an 8-digit zero-padded decimal offset (offset 40
	   * prints 00000040), 4 hex digits per char, and a space every 20 digits, which is every 5
	   * chars.
	   */
	  public static String dumpContent(char chars[], boolean withHex, int lengthToDump)
	  {
		if (chars == null) chars = new char[0];
		if (lengthToDump < 0 || lengthToDump > chars.length) lengthToDump = chars.length;
		StringBuffer buf = new StringBuffer();
		int offsets[] = new int[8];
		int d;
		// The buffer is reused for every line, and all 80 slots are rewritten each time.
		char hexs[] = new char[80];
		for (int i=0;i<(lengthToDump);i+=20) {
			buf.append("|");
			for (int k = 0; k < 8; k++) {
				d = i;
				offsets[k] = (d / (int)Math.pow(10.0, k)) % 10;
			}
			for (int k = 7; k >=0; k--) {
				buf.append(offsets[k]);
			}
			buf.append("|");
			
			if (withHex) {
				for (int k = 0; k < 20; k++) {
					if ((i + k) < lengthToDump) {
						hexs[(k*4)+0] = HEX[((chars[i+k] >> 12) & 0xf)];
						hexs[(k*4)+1] = HEX[((chars[i+k] >> 8) & 0xf)];
						hexs[(k*4)+2] = HEX[((chars[i+k] >> 4) & 0xf)];
						hexs[(k*4)+3] = HEX[(chars[i+k] & 0xf)];
					} else {
						hexs[(k*4)+3] = ' ';
						hexs[(k*4)+2] = ' ';
						hexs[(k*4)+1] = ' ';
						hexs[(k*4)+0] = ' ';
					}
				}
	            
				for(int k = 0; k < hexs.length; ++k) {
					if(k != 0 && ((0 == (k % 20)))) {
						buf.append(' ');
					}
					buf.append(hexs[k]);
				}
				buf.append('|');
			}
	            
			for (int k =0; k < 20; k++) {
				char curChar = ((i + k) < lengthToDump)?chars[i + k]:' ';
				// Control characters and unassigned characters are shown as '.'.
				boolean show = (!Character.isISOControl(curChar) && Character.isDefined(curChar));
				buf.append((show)?curChar:'.');
			}
			buf.append('|');
			buf.append(LF);
		}
		return buf.toString();
	  }
		
	  /**
		* Create dump of the given array as a text, 40 bytes per line
		* The form of a line is:
		* |offset|hex values, a space after every 20 hex digits|
		* 
		* @param bytes the content that should be dumped
		*********************************************************/
	  public static String dumpContent(byte bytes[])
	  {
		return dumpContent(bytes, bytes == null ? 0 : bytes.length);
	  }

	  /**
	   * Each line covers 40 bytes with 2 hex digits each, and a space every 20 digits, which is
	   * every 10 bytes. A negative or too-large length dumps the whole array.
	   */
	  public static String dumpContent(byte bytes[], int lengthToDump)
	  {
		if (bytes == null) bytes = new byte[0];
		if (lengthToDump < 0 || lengthToDump > bytes.length) lengthToDump = bytes.length;
		StringBuffer buf = new StringBuffer();
		int offsets[] = new int[8];
		char hexs[] = new char[80];
		for (int i=0;i<(lengthToDump);i+=40) {
			buf.append("|");
			for (int k = 0; k < 8; k++) {
				offsets[k] = (i / (int)Math.pow(10.0, k)) % 10;
			}
			for (int k = 7; k >=0; k--) {
				buf.append(offsets[k]);
			}
			buf.append("|");
			
			for (int k = 0; k < 40; k++) {
				if ((i + k) < lengthToDump) {
					hexs[(k*2)+0] = HEX[((bytes[i+k] >> 4) & 0xf)];
					hexs[(k*2)+1] = HEX[(bytes[i+k] & 0xf)];
				} else {
					hexs[(k*2)+1] = ' ';
					hexs[(k*2)+0] = ' ';
				}
			}
		    
			for(int k = 0; k < hexs.length; ++k) {
				if(k != 0 && ((0 == (k % 20)))) {
					buf.append(' ');
				}
				buf.append(hexs[k]);
			}
			buf.append('|');
			buf.append(LF);
		}
		return buf.toString();
	  }
		
	private static Object mutex = new Object();
	
    /**
     * Starts JCO tracing process. All trace messages will be sent to the
     * specified path, which could be "stdout", "stderr", or a path to a
     * directory, in which case a trace file with the naming convention
     * "JCOyyMMdd_HHmmssSSS.trc" is created inside this directory. Any other
     * path makes the trace file be created in the current folder.
     */
    public static void start(String path) {
		// Calling start again redirects the running trace instead of creating a second listener.
		synchronized(mutex) {
			if (self == null) {
				self = new TraceWriter();
			}
			self.setPath(path);
		}
    }
    
    /**
    * Forces JCO to finish tracing and closes the trace file.
    */
    public static void stop() {
		synchronized(mutex) {
			if (self == null) return;
			// Closing an OutputStreamWriter also closes the stream beneath it, so console streams
			// are only flushed. Errors during close are ignored so that stop always clears the instance.
			JCO.removeTraceListener(self);
			if (self.traceWriter != null) {
				try{
				if (self.traceFile != null) self.traceWriter.close(); else self.traceWriter.flush();
				} catch (Exception ex) {
					// will not handle any exception during trace closing
				}
			}
			self = null;
		}
    }

	/**
	 * @see com.sap.mw.jco.JCO.TraceListener#trace(int, java.lang.String)
	 */
	public void trace(int message_level, String message) {
		try {
			synchronized(this) {
				// The size is checked before each write, so a file can go past 20 MiB by one
				// message before a new file starts.
				if ((traceFile != null) && (traceFile.length() > MAX_TRACE_FILE_LENGTH)) {
					traceWriter.close();
					StringBuffer traceFileName = new StringBuffer(baseTraceFileName).append('.').append(++files_count).append(".trc");
					traceFile = new File(traceFileName.toString());
					traceWriter = createNewFile(traceFile);
				}
				traceWriter.write(Thread.currentThread().getName()); 
				traceWriter.write(" ["); 
				traceWriter.write(fTime.format(new Date()));
				traceWriter.write("]");
				traceWriter.write(": ");
				traceWriter.write(message);
				traceWriter.write(CRLF); 
				// Each message is flushed so that it reaches the file or stream right away.
				traceWriter.flush();
			}
		}
		catch(IOException ex) {
			throw new RuntimeException("TraceWriter.trace(): " + ex.toString());
		}
	}
	
	/**
	 * Writes the version information and a time stamp header.
	 */
	private void writeInfo() {
		if (traceWriter == null) return;
		new About().printTo(new PrintWriter(traceWriter));
		trace(0,
		  "********************  " + new Date() +
		  "   ***************************");
	}
    
	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		// Unregisters the listener and closes a file writer (a console one is only flushed) if an instance is collected without stop.
		JCO.removeTraceListener(this);
		if (traceWriter != null) {
			try{
				if (traceFile != null) traceWriter.close(); else traceWriter.flush();
			} catch (Exception ex) {
				// will not handle any exception during trace closing
			}
		};
		super.finalize();
	}
	

	public static void main(String [] arg) {
	}
	
}
