/*
 * Wraps a JavaMail MimeMessage to build MHTML-style multipart/related documents or to read parts
 * of an existing MIME document. The no-argument constructor starts an empty related multipart; the
 * stream, string and file constructors parse a message and set parts only when its content is
 * multipart. Per-part getters index into parts when it exists and otherwise answer for the whole
 * message, ignoring the index. Most methods catch every exception and return null, zero or
 * nothing, so callers must check results. createMhtml combines these to pack an HTML file and its
 * resource folder into one .mhtml file.
 */
package com.teamcenter.rac.officeliveservices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Session;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

@SuppressWarnings("restriction")
public class MimeProcessor 
{
	private MimeMessage message = null;
	/**
	 * Null when the parsed content is not multipart; the getters then fall back to message, while
	 * the adders throw internally and add nothing.
	 */
	private MimeMultipart parts = null;
	/**
	 * Reported by isMultiPart; set only once parts has been assigned.
	 */
	private boolean multiPart = false;
	
	public MimeProcessor()
	{
		try
		{
			message = new MimeMessage((Session)null);
			parts = new MimeMultipart("related");//MIME type;Related
			message.setContent(parts);
			multiPart = true;
		}
		catch(Exception e)
        {
        	
        }
	}
	
	public MimeProcessor(InputStream document)
	{
		try
        {
			message = new MimeMessage(null, document);
			
			if(message.getContent() instanceof MimeMultipart)
			{
				parts = (MimeMultipart)message.getContent();
				multiPart = true;
			}
			
			// The caller's stream is closed here once it has been parsed.
			document.close();
			document = null;			
        }
		catch(Exception e)
        {
        	
        }
	}

	public MimeProcessor(String document)
	{
		InputStream mimedoc = null;
		
		try
        {
			// getBytes uses the platform default charset, so non-ASCII text depends on it.
			mimedoc = new ByteArrayInputStream(document.getBytes());
			message = new MimeMessage(null, mimedoc);
			
			if(message.getContent() instanceof MimeMultipart)
			{
				parts = (MimeMultipart)message.getContent();
				multiPart = true;
			}
			
			mimedoc.close();
			mimedoc = null;			
			document = null;
        }
		catch(Exception e)
        {
        	
        }
	}
	
	public MimeProcessor(File document)
	{
		FileInputStream mime = null;
		try
        {
			mime = new FileInputStream(document);
			message = new MimeMessage(null, mime);
			
			if(message.getContent() instanceof MimeMultipart)
			{
				parts = (MimeMultipart)message.getContent();
				multiPart = true;
			}
			
			mime.close();
			mime = null;
			document = null;
        }
		catch(Exception e)
        {
			try
			{
				if(mime != null)
					mime.close();
			}
			catch(Exception ex)
			{
			}
        }
	}
	
	/**
	 * Replaces the subtype of Content-Type and keeps the main type and parameters. For example,
	 * multipart/related; boundary=x with "alternative" gives multipart/alternative; boundary=x.
	 * saveChanges runs first so the header exists. A header without ';' has no parameters to keep.
	 */
	public void setMimeContentType(String ContentType)
	{
		try
        {			
			message.saveChanges();
			
			String headerStr = "";
			String type = "";
	        String header = "Content-Type";
	        String[] hArr = message.getHeader(header);
	        
	        if(hArr != null && hArr.length > 0)
	        {
	        	headerStr = hArr[0];
	        	// If the header has no '/', the prefix is empty and the result starts with the new
	        	// subtype.
	        	type = headerStr.substring(0, headerStr.indexOf('/') + 1) + ContentType + (headerStr.indexOf(';') >= 0 ? headerStr.substring(headerStr.indexOf(';')) : "");
	        	message.removeHeader(header);
	            message.addHeaderLine(header + ": " + type);
	        }
        }
		catch(Exception e)
        {
        	
        }
	}
	
	public int getPartCount()
	{
		int count = 0;
		
		try
        {
			// A message that is not multipart counts as one part; a failure gives 0.
			if(parts == null)
				count = 1;
			else
				count = parts.getCount();
        }
		catch(Exception e)
        {
			count = 0;
        }
		
		return count;
	}
	
	public MimeBodyPart getBodyPart(int partIndex)
	{
		MimeBodyPart body = null;
		
		try
        {
			// Any failure, such as an index out of range, leaves the result null.
			if(parts != null)
				body = (MimeBodyPart) parts.getBodyPart(partIndex);
        }
		catch(Exception e)
        {
        	
        }
		
		return body;
	}
	
	public String getPartType(int partIndex)
	{
		String type = null;
		
		try
        {
			// For single-part messages the index is ignored and the message's own type is
			// returned.
			if(parts != null)
				type = getBodyPart(partIndex).getContentType();			
			else
				type = message.getContentType();
        }
		catch(Exception e)
        {
			
        }
		
		return type;
	}
	
	public String getPartEncoding(int partIndex)
	{
		String encoding = null;
		
		try
        {
			if(parts != null)
				encoding = getBodyPart(partIndex).getEncoding();
			else
				encoding = message.getEncoding();	
        }
		catch(Exception e)
        {
			
        }
		
		return encoding;
	}
	
	public String getPartLocation(int partIndex)
	{
		String location = null;
		
		try
        {
			// A missing header makes getHeader return null, so indexing it throws and the result
			// is null.
			if(parts != null)
				location = getBodyPart(partIndex).getHeader("Content-Location")[0];	
			else
				location = message.getHeader("Content-Location")[0];
        }
		catch(Exception e)
        {
			
        }
		
		return location;
	}
	
	public Object getPartContent(int partIndex)
	{
		Object content = null;
		
		try
        {
			if(parts != null)
				content = getBodyPart(partIndex).getContent();	
			else
				content = message.getContent();
        }
		catch(Exception e)
        {
			
        }
		
		return content;
	}
	
	/**
	 * Raw means still in its transfer encoding; the buffer is sized from available() and filled by
	 * one read.
	 */
	public byte[] getPartRawData(int partIndex)
	{
		byte[] buffer = null;
		InputStream data = null;
		
		try
        {
			if(parts != null)
				data = getBodyPart(partIndex).getRawInputStream();
			else
				data = message.getRawInputStream();
			
			buffer = new byte[data.available()];
			data.read(buffer);
        }
		catch(Exception e)
        {
			
        }
		
		return buffer;
	}
	
	public InputStream getPartInputStreamData(int partIndex)
	{
		InputStream data = null;
		
		try
        {
			if(parts != null)
				data = getBodyPart(partIndex).getInputStream();
			else
				data = message.getInputStream();
        }
		catch(Exception e)
        {
			
        }
		
		return data;
	}
	
	/**
	 * Same result as getPartRawData.
	 */
	public byte[] getPartRawDataByte(int partIndex)
	{
		byte[] buffer = null;
		
		try
        {
			buffer = getPartRawData(partIndex);
        }
		catch(Exception e)
        {
			
        }
		
		return buffer;
	}
	
	public String getPartRawDataString(int partIndex)
	{
		String str = null;
		byte[] buffer = null;
		
		try
        {
			buffer = getPartRawData(partIndex);
			// Decoded with the platform default charset; a null buffer makes this throw and return
			// null.
			str = new String(buffer);
        }
		catch(Exception e)
        {
			
        }
		
		return str;
	}
	
	/**
	 * The bytes become the part body as given, so they should already be in the named transfer
	 * encoding; first puts the part at index 0, otherwise it is appended.
	 */
	public void addPart(byte[] content, String location, String encoding, String type, boolean first)
	{
		try
        {
			InternetHeaders header = new InternetHeaders();
			header.addHeader("Content-Location", location);
			header.addHeader("Content-Transfer-Encoding", encoding);
			header.addHeader("Content-Type", type);
			
			MimeBodyPart body = new MimeBodyPart(header, content);	
			
			if(first)				
				parts.addBodyPart(body, 0);
			else
				parts.addBodyPart(body);
        }
		catch(Exception e)
        {
			
        }
	}
	
	public void addPart(String content, String location, String encoding, String type, boolean first)
	{
		MimeBodyPart body = new MimeBodyPart();
		
		try
        {
			// The DataHandler turns the string into a body of the given MIME type.
			body.setDataHandler(new DataHandler(content, type));
			body.addHeader("Content-Location", location);
			body.addHeader("Content-Transfer-Encoding", encoding);
			body.addHeader("Content-Type", type);
			
			if(first)				
				parts.addBodyPart(body, 0);
			else
				parts.addBodyPart(body);
        }
		catch(Exception e)
        {
			
        }
	}
	
	public void addPart(String filename, String location, String encoding, boolean first)
	{
		MimeBodyPart body = new MimeBodyPart();
		
		try
        {
			FileDataSource fds = new FileDataSource(filename);
			body.setDataHandler(new DataHandler(fds));
			body.addHeader("Content-Location", location);
			body.addHeader("Content-Transfer-Encoding", encoding);
			// The Content-Type is guessed by the data source from the file name.
			body.addHeader("Content-Type", fds.getContentType());
			
			if(first)				
				parts.addBodyPart(body, 0);
			else
				parts.addBodyPart(body);	
        }
		catch(Exception e)
        {
			
        }
	}
	
	public void writeMimeDocumentTo(OutputStream output)
	{
		try
        {
			// Message-ID is left out of the output; the stream is not closed here.
			message.writeTo(output, new String[] {"Message-ID"});
        }
		catch(Exception e)
        {
			
        }
	}
	
	public String saveTempMimeDocument()
	{
		String path = null;
		
		try
        {
			for(int i = 0; i < this.getPartCount(); ++i)
			{
				String filename = getPartLocation(i);
				String type = getPartType(i);
				if(type.startsWith("text/html") || type.startsWith("text/htm"))
				{
					String tempDir = System.getProperty("java.io.tmpdir");
					
					File mimeFile = new File(tempDir + filename.substring(filename.lastIndexOf("/"), filename.lastIndexOf('.')) + ".mhtml");
					// Removed when the JVM exits.
					mimeFile.deleteOnExit();
					
					FileOutputStream outputStream = new FileOutputStream(mimeFile);
		
					writeMimeDocumentTo(outputStream);
					
		            outputStream.close();
		            
		            outputStream = null;
					
		            path = mimeFile.getPath();
		            
		            mimeFile = null;
					
		            break;
				}
			}
        }
		catch(Exception e)
        {
			
        }
		
		return path;
	}
	
	/**
	 * Decodes the part's transfer encoding and copies it in 4 KB chunks, then closes both streams,
	 * the output included. Works only on multipart messages, since getBodyPart is null otherwise.
	 */
	public void writePartContentTo(int partIndex, OutputStream output)
	{
		try
        {
			byte[] buffer = null;
			MimeBodyPart body =  getBodyPart(partIndex);
			InputStream data = MimeUtility.decode(body.getRawInputStream(), body.getEncoding());			
			buffer = new byte[4096];
			int len;
			while((len = data.read(buffer)) != -1)
				output.write(buffer, 0, len);
			data.close();
			output.close();
			buffer = null;
			body = null;
			data = null;
        }
		catch(Exception e)
        {
			
        }
	}
	
	/**
	 * Serializes the message without Message-ID into a string using the platform default charset.
	 */
	public String getMimeDocument()
	{
		String mimedoc = null;
		
		try
        {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			message.writeTo(baos,new String[] {"Message-ID"});
			byte[] b = baos.toByteArray();
			mimedoc = new String(b);
			baos.close();
			b = null;
			baos = null;
        }
		catch(Exception e)
        {
			
        }
		
		return mimedoc;
	}
	
	public MimeMessage getMimeMessage()
	{
		return message;
	}
	
	public boolean isMultiPart()
	{
		return multiPart;
	}
	
	/**
	 * Builds the .mhtml next to the given file. Example: C:\docs\report.htm gives dirPath
	 * C:\docs\, docName report, output C:\docs\report.mhtml and resource folder
	 * C:\docs\report_files. Returns null on any failure.
	 */
	public static File createMhtml(File fileDocument)
	{
		MimeProcessor mime = new MimeProcessor();
		File mhtmlFile = null;		
		FileOutputStream fos = null;
		// Every part's Content-Location starts with this base, varied by the current time in hex.
		String content_Location = "file:///C:/"+Long.toHexString(System.currentTimeMillis())+"/";
		String dirPath = fileDocument.getPath().substring(0, fileDocument.getPath().lastIndexOf(File.separator)+1);
		String docName = fileDocument.getName().lastIndexOf(".") >= 0 ? fileDocument.getName().substring(0,fileDocument.getName().lastIndexOf(".")) : fileDocument.getName();
		try
		{
			mhtmlFile = new File(dirPath+docName+".mhtml");
			File docResources = new File(dirPath+docName+"_files");
			mhtmlFile.deleteOnExit();
			// The document itself goes first, quoted-printable.
			mime.addPart(fileDocument.getPath(), content_Location+fileDocument.getName(),  "quoted-printable", true);
			File[] list = docResources.listFiles(); 
			String encoding = "";
			if(list != null)
			{
				for(int iCount=0; iCount< list.length; iCount++)
				{
					encoding = "";
					String fName = list[iCount].getName();
					// With no dot, lastIndexOf gives -1, so the whole name is taken as the
					// extension and the file is base64.
					String fExt = fName.substring(fName.lastIndexOf(".") + 1); 
					if(fExt.toLowerCase().equals("htm") || fExt.toLowerCase().equals("html") || 
							fExt.toLowerCase().equals("xml") || fExt.toLowerCase().equals("txt"))
						encoding = "quoted-printable";
					else
						encoding = "base64";
			        // Resources are located under the base plus report_files/ plus their name,
			        // matching the folder name.
			        mime.addPart(list[iCount].getPath(), content_Location+docResources.getName()+"/"+fName,  encoding , false);					
				}
			}
			
			fos = new FileOutputStream(mhtmlFile);
			
			if(mime.isMultiPart())
			{
				// saveChanges creates the Content-Type header with its boundary; it is then
				// rewritten as multipart/related plus the text from the last ';'. Example:
				// multipart/related; boundary=b stays multipart/related; boundary=b. A header with
				// no ';' throws and the method returns null.
				mime.getMimeMessage().saveChanges();
				String[] contentTypeHeader = mime.getMimeMessage().getHeader("Content-Type");
				String contentType = contentTypeHeader[0];
				mime.getMimeMessage().removeHeader("Content-Type");
				contentType = contentType.substring(contentType.lastIndexOf(";"));
				contentType = "multipart/related"+contentType;
				mime.getMimeMessage().addHeader("Content-Type", contentType);
			}
	        
			mime.writeMimeDocumentTo(fos);
			fos.close();			
		}
		catch(Exception e)
		{
			mhtmlFile = null;
		}
		return mhtmlFile;
	}
	
	/**
	 * Deletes a file, or a directory depth-first after its contents, returning false at the first
	 * child that cannot be deleted.
	 */
	public static boolean deleteDir(File dir)
	{
	    if(dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        for(int i=0; i<children.length; i++)
	        {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) 
	            {
	                return false;
	            }
	        }
	    }

	    // The directory is now empty so delete it
	    return dir.delete();
	}
}
