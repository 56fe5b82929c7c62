/*
 * Wraps a JavaMail MimeMessage to build, read and write MIME documents, chiefly MHTML web
 * archives. The no-argument constructor starts an empty multipart/related message that the addPart
 * overloads fill. The other constructors parse an existing message from a stream, string or file.
 * When parsed content is multipart, parts and multiPart are set; otherwise the index-based getters
 * fall back to the whole message. Most methods catch and discard exceptions, so a failure shows up
 * as null, 0 or unchanged state. createMhtml builds and writes an archive from an HTML file and
 * its "_files" folder, and saveTempMimeDocument writes the current message into the temp
 * directory.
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

public class MimeProcessor
{
    /**
     * The message is the whole document, and parts is its multipart body. Parts stays null when
     * parsed content is not multipart, and multiPart is set true only where parts is assigned.
     */
    private MimeMessage message = null;
    private MimeMultipart parts = null;
    private boolean multiPart = false;
    
    public MimeProcessor()
    {
        try
        {
            // A null Session is enough here because the message is only built, parsed and
            // serialized in this class.
            message = new MimeMessage((Session)null);
            parts =  new MimeMultipart("related");
            message.setContent(parts);
            multiPart = true;
        } catch (Exception e) {
        }
    }
    
    /**
     * The stream is read to the end of the message and closed only after a successful parse.
     */
    public MimeProcessor(InputStream inputStream) {
        try
        {
            message = new MimeMessage((Session)null, inputStream);
            if (message.getContent() instanceof MimeMultipart) {
            	parts = (MimeMultipart)message.getContent();
            	multiPart = true;
            }
            
            inputStream.close();
        } catch (Exception e) {
        }
    }
    
    public MimeProcessor(String mimeContent) {
    	try
    	{
    		// getBytes uses the platform default charset, so non-ASCII content depends on that
    		// charset.
    		InputStream inputStream = new ByteArrayInputStream(mimeContent.getBytes());
            message = new MimeMessage((Session)null, inputStream);
            if (message.getContent() instanceof MimeMultipart) {
            	parts = (MimeMultipart)message.getContent();
            	multiPart = true;
            }
            inputStream.close();
    	} catch (Exception e) {
    	}
    }
    
    public MimeProcessor(File file) {
    	FileInputStream in = null;
    	try {
    		in = new FileInputStream(file);
            message = new MimeMessage((Session)null, in);
            if (message.getContent() instanceof MimeMultipart) {
            	parts = (MimeMultipart)message.getContent();
            	multiPart = true;
            }
            in.close();
    	} catch (Exception e) {
    	} finally {
    		// This closes the stream again after the close in the try block; closing a
    		// FileInputStream twice does nothing harmful.
    		if (in != null) {
    			try {
    				in.close();
    			} catch (Exception e) {
    			}
    		}
    	}
    }
    
    /**
     * Replaces only the subtype of the message Content-Type, keeping the primary type and any
     * parameters. saveChanges runs first so that a built message has a generated Content-Type
     * header to edit.
     */
    public void setMimeContentType(String mimeType) {
    	try
    	{
    		message.saveChanges();
            String[] contentType = message.getHeader("Content-Type");
            if (contentType != null && contentType.length > 0) {
                String newType = "Content-Type: ";
                String oldType = contentType[0];
                int semicolonIndex = oldType.indexOf(';');
                int slashIndex = oldType.indexOf('/');
                // For example, "multipart/related; boundary=X" with mimeType "mixed" becomes
                // "Content-Type: multipart/mixed; boundary=X". A value with no ';' just has its
                // subtype swapped.
                newType = newType + oldType.substring(0, slashIndex + 1) + mimeType + (semicolonIndex >= 0 ? oldType.substring(semicolonIndex) : "");
                message.removeHeader("Content-Type");
                message.addHeaderLine(newType);
            }
    	} catch (Exception e) {
    	}
    }
    
    /**
     * A non-multipart message counts as one part. The result is 0 only when getCount throws.
     */
    public int getPartCount() {
    	try {
            if(parts == null)
                return 1;
            else
                return(parts.getCount());
        } catch (Exception exception) {
            return(0);
        }
    }
    
    /**
     * Returns null when the message is not multipart or the index is out of range.
     */
    public MimeBodyPart getBodyPart(int index) {
        MimeBodyPart returnPart = null;
        try
        {
            if(parts != null)
                returnPart = (MimeBodyPart)parts.getBodyPart(index);
        } catch (Exception e) {
        }
        return returnPart;
    }
    
    public String getPartType(int index) {
        String returnType = null;
        try
        {
            // When the message is not multipart, the index is ignored and the whole message
            // answers. The encoding, location, content, raw-data and input-stream getters follow
            // the same pattern.
            if(parts != null)
                returnType = getBodyPart(index).getContentType();
            else
                returnType = message.getContentType();
        } catch (Exception e) {
        }
        return returnType;
    }
    
    public String getPartEncoding(int index) {
        String returnEncoding = null;
        try
        {
            if(parts != null)
                returnEncoding = getBodyPart(index).getEncoding();
            else
                returnEncoding = message.getEncoding();
        } catch (Exception e) {
        }
        return returnEncoding;
    }
    
    public String getPartLocation(int index) {
    	String returnLocation = null;
    	try
    	{
    		// Takes the first Content-Location value. A missing header makes getHeader return
    		// null, and the resulting exception is caught, so the method returns null.
    		if(parts != null)
    			returnLocation = getBodyPart(index).getHeader("Content-Location")[0];
    		else
    			returnLocation = message.getHeader("Content-Location")[0];
    	} catch (Exception e) {
    	}
        return returnLocation;
    }
    
    public Object getPartContent(int index) {
        Object returnContent = null;
        try
        {
            if(parts != null)
                returnContent = getBodyPart(index).getContent();
            else
                returnContent = message.getContent();
        } catch (Exception e) {
        }
        return returnContent;
    }
    
    /**
     * Raw data is the content still in its transfer encoding, such as base64 text. The buffer is
     * sized by available() and filled by a single read.
     */
    public byte[] getPartRawData(int index) {
    	byte[] output = null;
    	InputStream rawStream = null;
        try{
            if(parts != null)
                rawStream = getBodyPart(index).getRawInputStream();
            else
                rawStream = message.getRawInputStream();
         
            output = new byte[rawStream.available()];
            rawStream.read(output);
        } catch (Exception e) {
        }
        return output;
    }
    
    public InputStream getPartInputStreamData(int index) {
    	InputStream inStream = null;
        try
        {
            // getInputStream yields the content with its transfer encoding already decoded, unlike
            // the raw getters.
            if(parts != null)
                inStream  = getBodyPart(index).getInputStream();
            else
                inStream = message.getInputStream();
        } catch (Exception e) {
        }
        return inStream;
    }
    
    public byte[] getPartRawDataByte(int index) {
    	byte[] returnByte = null;
    	try {
    		returnByte = getPartRawData(index);
    	} catch (Exception e) {
    	}
    	return returnByte;
    }
    
    public String getPartRawDataString(int index) {
    	String returnString = null;
    	try {
    		byte[] returnByte = getPartRawData(index);
            // Decodes with the platform default charset.
            returnString = new String(returnByte);
    	} catch (Exception e) {
    	}
    	return returnString;
    }
    
    /**
     * fileData becomes the part's raw content, so it must already be in the form the encoding
     * argument names. Every addPart overload needs parts to be non-null. With first set, the part
     * is inserted at index 0, which in multipart/related is the root part by default.
     */
    public void addPart(byte[] fileData, String location, String encoding, String type, boolean first) {
        try {
            InternetHeaders headers = new InternetHeaders();
            headers.addHeader("Content-Location", location);
            headers.addHeader("Content-Transfer-Encoding", encoding);
            headers.addHeader("Content-Type", type);
            MimeBodyPart aPart = new MimeBodyPart(headers, fileData);
            if (first) {
            	parts.addBodyPart(aPart, 0);
            } else {
            	parts.addBodyPart(aPart);
            }
        } catch (Exception e) {
        }
    }
    
    public void addPart(String fileData, String location, String encoding, String type, boolean first) {
    	MimeBodyPart aPart = new MimeBodyPart();
        try {
        // The DataHandler holds the string under the given type, and the transfer encoding is
        // applied when the message is written.
        aPart.setDataHandler(new DataHandler(fileData, type));
        aPart.addHeader("Content-Location", location);
        aPart.addHeader("Content-Transfer-Encoding", encoding);
        aPart.addHeader("Content-Type", type);
        if (first) {
        	parts.addBodyPart(aPart, 0);
        } else {
        	parts.addBodyPart(aPart);
        }
        } catch (Exception e) {
        }
    }
   
    /**
     * location is a file path read through FileDataSource, whose Content-Type is guessed from the
     * file name. cLocation is the URL written into Content-Location.
     */
    public void addPart(String location, String cLocation, String encoding, boolean first) {
    	MimeBodyPart aPart = new MimeBodyPart();
    	try {
    		FileDataSource fds  = new FileDataSource(location);
            aPart.setDataHandler(new DataHandler(fds));
            aPart.addHeader("Content-Location", cLocation);
            aPart.addHeader("Content-Transfer-Encoding", encoding);
            aPart.addHeader("Content-Type", fds.getContentType());
            if (first) {
            	parts.addBodyPart(aPart, 0);
            } else {
            	parts.addBodyPart(aPart);
            }
        } catch (Exception e) {
        }
    }
    
    public void writeMimeDocumentTo(OutputStream out) {
    	try{
	        // Serializes headers and all parts but leaves out the Message-ID header.
	        message.writeTo(out, new String[] {"Message-ID"});
        } catch (Exception e) {
        }
    }
    
    /**
     * Writes the whole message, not one part, to a file named after the first HTML part's
     * Content-Location. Returns null if there is no such part or anything fails.
     */
    public String saveTempMimeDocument() {
        String mhtmFileName = null;
        try {
        	for (int i = 0; i < getPartCount(); i++) {
        		String partLocation = getPartLocation(i);
        		if (getPartType(i).startsWith("text/html") || getPartType(i).startsWith("text/htm")) {
        			String tempFileLocation = System.getProperty("java.io.tmpdir");
        			File mhtmTempFile = new File(tempFileLocation + partLocation.substring(partLocation.lastIndexOf("/"), partLocation.lastIndexOf('.')) + ".mhtml");
                    mhtmTempFile.deleteOnExit();
                    FileOutputStream out = new FileOutputStream(mhtmTempFile);
                    this.writeMimeDocumentTo(out);
                    out.close();
                    mhtmFileName = mhtmTempFile.getPath();
                    break;
        		}
        	}
        } catch (Exception e) {
        }
        return mhtmFileName;
	}
    
    public void writePartContentTo(int index, OutputStream out) {
        try{
            MimeBodyPart aPart = getBodyPart(index);
            // Decodes the raw bytes by the part's transfer encoding, then copies them in 4096-byte
            // chunks.
            InputStream iStream = MimeUtility.decode(aPart.getRawInputStream(), aPart.getEncoding());
            byte[] data = new byte[4096];
            int len;
            while ((len = iStream.read(data)) != -1) {
                out.write(data, 0, len);
            }
            iStream.close();
            // The caller's stream is closed here, so it cannot be written to afterwards.
            out.close();
        } catch (Exception e) {
        }
    }
    
    public String getMimeDocument() {
        String mimeDoc = null;
        try{
        	ByteArrayOutputStream out =  new ByteArrayOutputStream();
        	message.writeTo(out, new String[] {"Message-ID"});
        	byte[] docByte = out.toByteArray();
        	// Same serialization as writeMimeDocumentTo, turned into a string with the default
        	// charset.
        	mimeDoc = new String(docByte);
        	out.close();
        } catch (Exception e) {
        }
        return mimeDoc;
    }
    
    public MimeMessage getMimeMessage() {
        return message;
    }
    
    public boolean isMultiPart() {
    	return multiPart;
    }

    /**
     * Given "/docs/report.htm", the root part comes from that file, one part is added per file in
     * "/docs/report_files", and the result is written to "/docs/report.mhtml". Returns null on any
     * failure.
     */
    public static File createMhtml(File aFile) {
    	MimeProcessor mimeProcessor = new MimeProcessor();
    	File mhtmFile = null;
    	
    	String webLocation = "file:///C:/";
    	String hexTime = Long.toHexString(System.currentTimeMillis());
    	webLocation += hexTime + "/";
    	// Keeps the trailing separator, or yields "" when the path has none.
    	String parentDir = aFile.getPath().substring(0, (aFile.getPath().lastIndexOf(File.separator) + 1));
    	String fileName = aFile.getName().lastIndexOf(".") >= 0 ? aFile.getName().substring(0, aFile.getName().lastIndexOf(".")) : aFile.getName();
    	try {
    		mhtmFile = new File(parentDir + fileName + ".mhtml");
    		File indexDir = new File(parentDir + fileName + "_files");
    		mhtmFile.deleteOnExit();
    		mimeProcessor.addPart(aFile.getPath(), webLocation + aFile.getName(), "quoted-printable", true);
    		File[] listOfFiles = indexDir.listFiles();
    		if(listOfFiles != null) {
    			for (int i = 0; i < listOfFiles.length; i++) {
    				String name = listOfFiles[i].getName();
    				// A name without a dot gives lastIndexOf -1, so the whole name is taken as the
    				// extension.
    				String extension = name.substring(name.lastIndexOf(".")+1);
    				String encode = null;
    				// Text-like extensions are sent quoted-printable; everything else is sent as
    				// base64.
    				if (extension.toLowerCase().equals("htm") || extension.toLowerCase().equals("html") || extension.toLowerCase().equals("xml") || extension.toLowerCase().equals("txt")) {
    					encode = "quoted-printable";
    				} else {
    					encode = "base64";
    				}
    				mimeProcessor.addPart(listOfFiles[i].getPath(), webLocation + indexDir.getName() + "/" + name, encode, false);
    			}
    		}
    		FileOutputStream out = new FileOutputStream(mhtmFile);
    		if (mimeProcessor.isMultiPart()) {
    			mimeProcessor.getMimeMessage().saveChanges();
    			// After saveChanges the header looks like "multipart/related; boundary=...". Only
    			// the text from the last ';' on is kept and re-prefixed with multipart/related, so
    			// with several parameters only the last survives.
    			String originalHeader = mimeProcessor.getMimeMessage().getHeader("Content-Type")[0];
    			mimeProcessor.getMimeMessage().removeHeader("Content-Type");
    			String newHeader = originalHeader.substring(originalHeader.lastIndexOf(";"));
    			newHeader = "multipart/related" + newHeader;
    			mimeProcessor.getMimeMessage().addHeader("Content-Type", newHeader);
    		}
    		mimeProcessor.writeMimeDocumentTo(out);
    		out.close();
    	} catch (Exception e) {
    		mhtmFile = null;
    	}
    	
    	return mhtmFile;
    }
    
    /**
     * Deletes children depth-first before the directory itself. It returns false at the first
     * child that cannot be deleted, leaving any later children in place.
     */
    public static boolean deleteDir(File dir) {
    	if (dir.isDirectory()) {
    		String[] children = dir.list();
    		for (int i = 0; i < children.length; i++) {
    			boolean success = deleteDir(new File(dir, children[i]));
    			if (!success) {
    				return false;
    			}
    		}
    	}
    	return dir.delete();
    }
}
