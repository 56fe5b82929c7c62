package com.sap.mw.jco.util;

import com.sap.mw.jco.JCO;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Base class for writing XML documents into an internal buffer or an output stream.
 */
public class XMLWriterBase {

	public static final String NAMESPACE_URN_SOAP_UC = "urn:sap-com:document:sap:soap:functions:uc-style";
	
	public static final String NAMESPACE_URN_SAP_RFC = "urn:sap-com:document:sap:rfc:functions";
	
	/**
	 * Escape modes for element names in escape() and for content in content().
	 */
	public static final byte ESCAPE_NONE = 0x00;
	
	public static final byte ESCAPE_DEFAULT = 0x01;
	
	public static final byte ESCAPE_IDOC46 = 0x02;
	
	public static final byte ESCAPE_IDOC610 = 0x03;

	/**
	 * Initial size of the document and scratch buffers, and the block size used when the document
	 * buffer grows.
	 */
	protected static final int DOCUMENT_BUFFER_SIZE = 1024;

	private static final char hex[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	/**
	 * Numeric character references for '<', '>' and '&', each five chars long.
	 */
	private static final char LESSTHAN[] = {'&','#','6','0',';'};
	
	private static final char GREATERTHAN[] = {'&','#','6','2',';'};
	
	private static final char AMPERSAND[] = {'&','#','3','8',';'};
	
	private static final char CDATASTART[] = {'<','!','[','C','D','A','T','A','['};
	
	private static final char CDATAEND[] = {']',']','>'};
	
	private static final char COMMENTSTART[] = {'<','!','-','-',' '};
	
	private static final char COMMENTEND[] = {' ','-','-','>'};

	protected XMLWriterBase	m_parent = null;
	
	/**
	 * The xml document.
	 */
	private char[] 		m_xmldoc = null;
	
	/**
	 * The current write position within the xml document buffer.
	 */
	private int 			m_offset = 0;
	
	/**
	 * The number of characters already written out to the stream.
	 */
	private int 			m_length = 0;

	/**
	 * Scratch buffer for escaping and content conversion.
	 */
	private char[] 		m_buffer = new char[0];
	
	private Writer 		m_out = null;
	
	private String 		m_encoding = "UTF-8";
	
	protected byte 		m_escape_mode = ESCAPE_DEFAULT;
	
	protected boolean 	m_trim_spaces = true;
	
	protected boolean 	m_with_end_of_line = false;

	/**
	 * Instantiates a new XML writer base.
	 */
	public XMLWriterBase() {
		// No stream, so the document is built in memory only. The scratch buffer starts empty and
		// grows on demand.
		m_xmldoc = new char[DOCUMENT_BUFFER_SIZE];
	}

	/**
	 * Instantiates a new XML writer base.
	 *
	 * @param out the out
	 * @param encoding the encoding
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public XMLWriterBase(OutputStream out, String encoding) throws UnsupportedEncodingException {
		this(null, out, encoding);
	}

	/**
	 * Instantiates a new XML writer base.
	 *
	 * @param parent the parent
	 * @param out the out
	 * @param encoding the encoding
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public XMLWriterBase(XMLWriterBase parent, OutputStream out, String encoding) throws UnsupportedEncodingException {
		// A null encoding falls back to UTF-8 both for the stream writer and for the prolog.
		this(parent, new OutputStreamWriter(out, encoding != null ? encoding : "UTF-8"));
		if (encoding != null) {
			m_encoding = encoding;
		}
	}

	/**
	 * Instantiates a new XML writer base.
	 *
	 * @param parent the parent
	 * @param out the out
	 */
	public XMLWriterBase(XMLWriterBase parent, Writer out) {
		// A child continues in the parent's buffers and copies its settings. The parent's offset
		// is stale until the child flushes, grows the buffer, resets or closes, so the parent must
		// not write while a child is open.
		m_parent = parent;
		if (m_parent == null) {
			m_buffer = new char[DOCUMENT_BUFFER_SIZE];
			m_xmldoc = new char[DOCUMENT_BUFFER_SIZE];
			m_offset = 0;
			// A null writer also means the document is kept in memory only.
			m_out = out;
		} else {
			m_buffer = m_parent.m_buffer;
			m_xmldoc = m_parent.m_xmldoc;
			m_offset = m_parent.m_offset;
			m_length = m_parent.m_length;
			m_out = m_parent.m_out;
			m_encoding = m_parent.m_encoding;
			m_escape_mode = m_parent.m_escape_mode;
			m_trim_spaces = m_parent.m_trim_spaces;			
			m_with_end_of_line = m_parent.m_with_end_of_line;
		}
	}

	/**
	 * Propagate the document buffer state to all parents.
	 */
	private final void propagateToParent() {
		XMLWriterBase parent = m_parent;
		while (parent != null) {
			parent.m_xmldoc = m_xmldoc;
			parent.m_offset = m_offset;
			parent.m_length = m_length;
			parent = parent.m_parent;
		}
	}
	
	/**
	 * Ensure buffer capacity.
	 *
	 * @param size the size
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected final void ensureBufferCapacity(int size) throws IOException {
		// Uses >= so at least one slot stays free after the write. With a stream, pending text is
		// flushed first, and a new array is made only if the request still does not fit.
		if (m_offset + size >= m_xmldoc.length) {
			if (m_out != null && m_offset > 0) {
				flush();
			}
			if (m_offset + size >= m_xmldoc.length) {
				char[] old = m_xmldoc;
				size += m_offset;
				// Grows to at least twice the needed size, rounded to whole blocks: m_offset 1000
				// plus size 100 gives (1100/1024 + 1) * 2 * 1024 = 4096 chars.
				size  = ((size/DOCUMENT_BUFFER_SIZE) + 1) * 2 * DOCUMENT_BUFFER_SIZE;
				m_xmldoc = new char[size];
				System.arraycopy(old,0,m_xmldoc,0,m_offset);
			}
			// A child shares the parent's array, so every parent must see the new array and
			// offset. Otherwise its next write would go to the old array or overwrite text.
			propagateToParent();
		}
	}

	/**
	 * Returns the current encoding used by the writer.
	 * @return String Returns the current encoding used by the writer.
	 */
	public final String getEncoding() {
		return m_encoding;
	}

	/**
	 * Returns the current escape mode used by the writer. 
	 * The following modes of operation are supported:
	 * <UL>
	 * <LI>ESCAPE_NONE: no escaping is performed.
	 * <LI>ESCAPE_DEFAULT: escaping according to the XML escape rules.
	 * <LI>ESCAPE_IDOC46: escaping according to the IDOC ver 4.6 rules.
	 * <LI>ESCAPE_IDOC610: escaping according to the IDOC ver 6.10 rules.
	 * </UL> 
	 * @return Returns the current escape mode used by the writer.
	 */
	public final byte getEscapeMode() {
		return m_escape_mode;
	}

	/**
	 * Sets the escape mode that is used by the writer.
	 * The following modes of operation are supported:
	 * <UL>
	 * <LI>ESCAPE_NONE: no escaping is performed.
	 * <LI>ESCAPE_DEFAULT: escaping according to the XML escape rules.
	 * <LI>ESCAPE_IDOC46: escaping according to the IDOC ver 4.6 rules.
	 * <LI>ESCAPE_IDOC610: escaping according to the IDOC ver 6.10 rules.
	 * </UL> 
	 * @param escape_mode Escape mode of the writer.
	 */
	public final void setEscapeMode(byte escape_mode) {
		m_escape_mode = escape_mode;
	}
	
	/**
	 * Returns the current trim spaces mode used by the writer.
	 * @return boolean Returns the current trim spaces mode used by the writer.
	 */
	public final boolean getTrimTrailingSpaces() {
		return m_trim_spaces;
	}

	/**
	 * Sets the "trim spaces" mode, which determines whether trailing spaces are
	 * stripped from fields or not that is used by the writer.
     * @param trim_spaces indicates the mode of trimming trailing spaces.
	 */
	public final void setTrimTrailingSpaces(boolean trim_spaces) {
		m_trim_spaces = trim_spaces;
	}

	/**
	 * Returns the current end-of-line mode used by the writer.
	 * @return boolean Returns the current end-of-line mode used by the writer.
	 */
	public final boolean getEndOfLineMode() {
		return m_with_end_of_line;
	}

	/**
	 * Sets the end-of-line mode that is used by the writer.
     * @param with_end_of_line indicates the mode (end of line vs. no end of line).
	 */
	public final void setEndOfLineMode(boolean with_end_of_line) {
		m_with_end_of_line = with_end_of_line;
	}

	/**
	 * Returns the length of the xml document. If the writer has a stream associated
	 * to its output this includes the number of characters that have already been 
	 * written out.
	 * @return the length of the xml document.
	 */
	public final int length() {
		// With a stream, m_length counts chars already flushed and m_offset those still pending.
		return m_out == null ? m_offset : m_length + m_offset;
	}
	
	/**
	 * Returns the internal buffer as a character array. If the writer has a
	 * stream associated to its output this function returns a null reference.
     * (Note that the current contents of this XMLWriterBase is in the range
	 * [0,length()).)
	 * @return char[] the XML document as character array.
	 */
	protected final char[] getBuffer() {
		// With a stream the array holds only the unflushed tail, so it is not handed out.
		return m_out == null ? m_xmldoc : null;
	}
	
	/**
	 * Returns a copy of the XML document as a character array. If the writer has
	 * a stream associated to its output this function returns an empty array.
	 * @return char[] the XML document as character array.
	 */
	public final char[] toCharArray() {
		if (m_out != null) {
			return new char[0];
		} else {
			char[] xmldoc = new char[m_offset];
			System.arraycopy(m_xmldoc,0,xmldoc,0,m_offset);
			return xmldoc;
		}
	}
	
	/**
	 * Returns a String representation of the XML document.
     * This function returns a valid string only if the writer has no non null
     * stream associated to its output.
	 * @return String the XML document as a String
	 */
	public final String toString() {
		// With a stream, most of the text may already be written out, so an empty string is
		// returned.
		return m_out == null ? new String(m_xmldoc,0,m_offset) : "";
	}

	/**
	 * Reset the writer. The XML document is replaced by a new, empty buffer.
	 */
	public void reset() {
		if(JCO.getTraceLevel() > 9)
			JCO.fireTrace(10,"[JAV-LAYER] XMLWriterBase.reset()");
		// Pending text is dropped, not flushed. With a stream, only chars already written stay
		// written.
		m_xmldoc = new char[DOCUMENT_BUFFER_SIZE];
		m_offset = 0;
		m_length = 0;
		propagateToParent();
	}

	/**
	 * Flush the writer. If the writer has a none null stream associated to the output
	 * then the current contents are written out to the stream.
	 * @throws IOException IOException
	 */
	public void flush() throws IOException {
		if (m_out != null && m_offset > 0) {
			m_out.write(m_xmldoc,0,m_offset);
			m_out.flush();
			// After the write the buffer is reused from position 0, and m_length keeps the total
			// for length().
			m_length += m_offset;
			m_offset = 0;
			propagateToParent();
		}
	}
	
	/**
	 * Close the writer. If the writer has no parent then flush() is invoked,
	 * otherwise the state is handed back to the parent.
	 * @throws IOException IOException
	 */
	public void close() throws IOException {
		// Only the root writer writes to the stream. A child just hands its state back.
		if (m_parent == null) {
			flush();
		} else {
			// escape() and content(String) may replace the scratch buffer. Only the direct parent
			// gets it back here, because propagateToParent() does not carry m_buffer.
			m_parent.m_buffer = m_buffer;
			propagateToParent();
		}
	}

	/**
	 * Escape the string.
	 *
	 * @param tag the tag
	 * @return the escaped string
	 * @throws CharConversionException the char conversion exception
	 */
	public String escape(String tag) throws CharConversionException {
		if (m_escape_mode == ESCAPE_NONE) {
			return tag;
		} else {
			int ioffset = 0;
			int length  = tag.length();
			// Worst case is five chars per input char ("_--" plus two hex digits), so length*5
			// always fits.
			if (length*5 > m_buffer.length) {
				m_buffer = new char[length*5];
			}
			// In IDOC 4.6 mode, letters are kept anywhere, and digits and '_' are kept except at
			// position 0. '/' becomes '_' at the start and '-' elsewhere, and any other char is
			// rejected.
			if (m_escape_mode == ESCAPE_IDOC46) {
				for (int i=0; i<length; i++) {
					char c = tag.charAt(i);
					if (('A'<=c && c<='Z') || ('a'<=c && c<='z')) {
						m_buffer[ioffset++] = c;
					} else if (i > 0 && (('0'<=c && c<='9') || (c=='_'))) {
						m_buffer[ioffset++] = c;
					} else if (c == '/') {
						m_buffer[ioffset++] = (i == 0 ? '_' : '-');
					} else {
						throw new CharConversionException("Field name '" + tag + "' cannot be converted to an XML compliant element tag");
					}
				}
			} else {
				for (int i=0; i<length; i++) {
					char c = tag.charAt(i);
					if (('A'<=c && c<='Z') || ('a'<=c && c<='z') || c=='_') {
						m_buffer[ioffset++] = c;
					} else if (i > 0 && (('0'<=c && c<='9') || (c=='.'))) {
						m_buffer[ioffset++] = c;
					} else if (c == '/') {
						// '/' becomes the two chars "_-".
						m_buffer[ioffset++] = '_';
						m_buffer[ioffset++] = '-';
					} else {
						m_buffer[ioffset++] = '_';
						m_buffer[ioffset++] = '-';
						m_buffer[ioffset++] = '-';
						// Only the low eight bits of c are written: '#' (0x23) becomes "_--23".
						m_buffer[ioffset++] = hex[(c>>4) & 0x0F];
						m_buffer[ioffset++] = hex[(c>>0) & 0x0F];
					}
				}
			}
			// The result is copied out of m_buffer, so the scratch buffer can be reused at once.
			return new String(m_buffer,0,ioffset);
		}
	}
	
	/**
	 * Writes out the byte value as a base64 encoded string.
	 * @param value the byte value.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase content(byte value[]) throws IOException {
		if (value == null) {
			return this;
		} else {
			return content(value,0,value.length);
		}
	}
	
	/**
	 * Writes out the byte value as a base64 encoded string.
	 * @param value the byte value.
	 * @param offset Starting position of the bytes.
	 * @param length Number of bytes.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase content(byte value[], int offset, int length) throws IOException {
		if (value == null) {
			return this;
		} else {
			// The Base64 text is copied without escaping, and the trim setting is not applied.
			char svalue[] = Codecs.Base64.encode(value,offset,length);
			length = svalue.length;
			ensureBufferCapacity(length);
			System.arraycopy(svalue,0,m_xmldoc,m_offset,length);
			m_offset = m_offset + length;
			return this;
		}
	}

	/**
	 * Writes out the character sequence value to the XML document as element contents.
	 * If necessary the contents is embedded into CDATA.
	 * @param value a character sequence of length length starting at offset.
	 * @param offset starting pointer to the string that is to be written out.
	 * @param length the length of the string that is to be written out.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase content(char value[], int offset, int length) throws IOException {
		if (value == null) {
			return this;
		}
		
		// Only trailing ' ' chars are removed. A value of spaces only writes nothing.
		if (m_trim_spaces && length > 0) {
			while (length > 0 && value[offset+length-1] == ' ') {
				length--;
			}
		}
		
		if (length <= 0) {
			return this;
		}

		int i,end;
		int required_length = length;

		if (m_escape_mode == ESCAPE_NONE) {
			ensureBufferCapacity(required_length);
			System.arraycopy(value,offset,m_xmldoc,m_offset,length);
			m_offset = m_offset + length;
		} else if (m_escape_mode == ESCAPE_DEFAULT || m_escape_mode == ESCAPE_IDOC610) {
			// Count the number of characters that need to be escaped, i.e.
			// count <,>,& and compute the number of characters that are needed
			// for the escape sequences.
			end = offset + length;
			required_length = length;
			for (i=offset; i<end; i++) {
				char c = value[i];
				if (c=='<' || c=='>' || c=='&') {
					// Each '<', '>' or '&' becomes a five-char reference that replaces one char,
					// so it adds 4: "a<b" needs 3 + 4 = 7.
					required_length += 4;
				}
			}
			// Ensure that there is sufficient capacity in the output buffer for
			// the result.
			ensureBufferCapacity(required_length);
			// No extra length means none of the three chars occurs, so a plain copy is enough.
			if (required_length > length) {
				// The string must be escaped: replace <,>,& by their escape sequences.
				end = offset + length;
				for (i=offset; i<end; i++) {
					char c = value[i];
					switch (c) {
						case '<': 
							System.arraycopy(LESSTHAN,0,m_xmldoc,m_offset,LESSTHAN.length);
							m_offset = m_offset + LESSTHAN.length;
							break;
						case '>': 
							System.arraycopy(GREATERTHAN,0,m_xmldoc,m_offset,GREATERTHAN.length);
							m_offset = m_offset + GREATERTHAN.length;
							break;
						case '&': 
							System.arraycopy(AMPERSAND,0,m_xmldoc,m_offset,AMPERSAND.length);
							m_offset = m_offset + AMPERSAND.length;
							break;
						default: 
							m_xmldoc[m_offset++] = c;
							break;
					}
				}
			} else {
				// Escaping not necessary.  
				System.arraycopy(value,offset,m_xmldoc,m_offset,length);
				m_offset = m_offset + length;
			}
		} else {
			// Determine whether escaping is necessary or not ...
			boolean must_escape = false;
			end = offset + length;
			required_length = length;
			for (i=offset; i<end && !must_escape; i++) {
				char c = value[i];
				if (c=='<' || c=='>' || c=='&') {
					must_escape = true;
				}
			}
			// If escaping is necessary then (CDATA) parse the content to find occurences
			// of CDATAEND within the content and determine the total length needed for the
			// escaped string.
			if (must_escape) {
				// Stops two before the end, so value[i+2] stays inside the range.
				end = offset + length - 2;
				for (i=offset; i<end; i++) {
					if (value[i]==']' && value[i+1]==']' && value[i+2]=='>') {
						// Adds the full reference length per occurrence. This is one more than the
						// net growth, which only overestimates the capacity.
						required_length += GREATERTHAN.length;
					}
				}
				// Ensure that there is sufficient capacity in the output buffer for
				// the result.
				ensureBufferCapacity(required_length+CDATASTART.length+CDATAEND.length);
				System.arraycopy(CDATASTART,0,m_xmldoc,m_offset,CDATASTART.length);
				m_offset = m_offset + CDATASTART.length;
				if (required_length > length) {
					// A ']]>' sequence within the content would terminate the CDATA section,
					// so its '>' is replaced by the escape sequence.
					i   = offset;
					end = offset + length - 2;
					while (i <end) {
						char c = value[i];
						if (c==']' && value[i+1]==']' && value[i+2]=='>') {
							m_xmldoc[m_offset++] = ']';
							m_xmldoc[m_offset++] = ']';
							System.arraycopy(GREATERTHAN,0,m_xmldoc,m_offset,GREATERTHAN.length);
							m_offset = m_offset +  GREATERTHAN.length;
							i += 3; // skip the two ]'s and the > of the sequence	
						} else {
							m_xmldoc[m_offset++] = c;
							i++;
						}
					}
					// Copy the remaining characters that were not consumed by the loop above.
					for (; i<end+2; i++) {
						m_xmldoc[m_offset++] = value[i];
					}
				} else {
					System.arraycopy(value,offset,m_xmldoc,m_offset,length);
					m_offset = m_offset + length;
				}
				System.arraycopy(CDATAEND,0,m_xmldoc,m_offset,CDATAEND.length);
				m_offset = m_offset + CDATAEND.length;
			} else {
				// Escaping not necessary.
				ensureBufferCapacity(required_length);
				System.arraycopy(value,offset,m_xmldoc,m_offset,length);
				m_offset = m_offset + length;
			}
		}
		return this;
	}

	/**
	 * Writes out the character sequence value to the XML document as element contents.
	 * If necessary the contents is embedded into CDATA.
	 * @param value a character sequence which is written out to the XML document.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase content(String value) throws IOException {
		if (value == null) {
			return this;
		} else {
			int length = value.length();
			if (length > m_buffer.length) {
				m_buffer = new char[length];
			}
			// Copies into the scratch buffer to avoid a new array per call. content(char[],...)
			// never touches m_buffer, so the source stays intact during the write.
			value.getChars(0, length, m_buffer, 0);
			return content(m_buffer,0,length);
		}
	}

	/**
	 * Writes out a start tag <tag> to the XML document.
	 * @param name The tag name.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase stag(String name) throws IOException {
		return name==null ? this : stag(name, null, m_with_end_of_line);
	}

	/**
	 * Writes out a start tag <tag> to the XML document.
	 * @param name The tag name.
	 * @param attributes attribute/values pairs for the start tag.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase stag(String name, String[] attributes) throws IOException {
		return name==null ? this : stag(name, attributes, m_with_end_of_line);
	}

	/**
	 * Stag.
	 *
	 * @param name the name
	 * @param attributes the attributes
	 * @param eol the eol
	 * @return the XML writer base
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected final XMLWriterBase stag(String name, String[] attributes, boolean eol) throws IOException {
		if (name==null || name.length()==0) return this;

		int range_length = name.length();
		// The name plus '<' and '>', plus one for the optional newline.
		int required_length = range_length + 2 + (eol ? 1 : 0);

		if (attributes != null && attributes.length != 0) {
			int i;
			for (i=0; i<attributes.length; i++) {
				// Each attribute is written verbatim after one space, so it must already be a
				// complete pair such as name="value". A null entry throws a NullPointerException.
				required_length += attributes[i].length() + 1;			
			}
			ensureBufferCapacity(required_length);
			m_xmldoc[m_offset++] = '<';
			// Return the name of the tag.
			name.getChars(0,range_length,m_xmldoc,m_offset);
			m_offset = m_offset + range_length;
			// Return the attributes of the tag.
			for (i=0; i<attributes.length; i++) {
				range_length = attributes[i].length();
				m_xmldoc[m_offset++] = ' ';
				attributes[i].getChars(0,range_length,m_xmldoc,m_offset);
				m_offset = m_offset + range_length;
			}
			m_xmldoc[m_offset++] = '>';
		} else {
			ensureBufferCapacity(required_length);
			m_xmldoc[m_offset++] = '<';
			// Return the name of the tag.
			name.getChars(0,range_length,m_xmldoc,m_offset);
			m_offset = m_offset + range_length;
			m_xmldoc[m_offset++] = '>';
		}		
		if (eol) {
			m_xmldoc[m_offset++] = '\n';
		}
		return this;
	}

	/**
	 * Writes out an end tag </tag> to the XML document.
	 * @param name The tag name.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase etag(String name) throws IOException {
		if (name==null || name.length()==0) return this;
		
		int range_length = name.length();
		// The name plus "</" and ">", plus one for the optional newline.
		int required_length = range_length + 3 + (m_with_end_of_line ? 1 : 0);

		ensureBufferCapacity(required_length);
		m_xmldoc[m_offset++] = '<';
		m_xmldoc[m_offset++] = '/';
		name.getChars(0,range_length,m_xmldoc,m_offset);
		m_offset = m_offset + range_length;
		m_xmldoc[m_offset++] = '>';
		if (m_with_end_of_line) {
			m_xmldoc[m_offset++] = '\n';
		}
		return this;
	}

	/**
	 * Writes out an empty tag <tag/> to the XML document.
	 * @param name The tag name.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase empty(String name) throws IOException {
		return this.empty(name, null);
	}

	/**
	 * Writes out an empty tag <tag/> to the XML document.
	 * @param name The tag name.
	 * @param attributes attribute/values pairs for the empty tag.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase empty(String name,String[] attributes) throws IOException {
		if (name==null || name.length()==0) return this;
		
		int range_length = name.length();
		// The name plus '<' and "/>", plus one for the optional newline.
		int required_length = range_length + 3 + (m_with_end_of_line ? 1 : 0);

		if (attributes != null && attributes.length != 0) {
			int i;
			for (i=0; i<attributes.length; i++) {
				required_length += attributes[i].length() + 1;			
			}
			ensureBufferCapacity(required_length);
			m_xmldoc[m_offset++] = '<';
			// Return the name of the tag.
			name.getChars(0,range_length,m_xmldoc,m_offset);
			m_offset = m_offset + range_length;
			// Return the attributes of the tag.
			for (i=0; i<attributes.length; i++) {
				range_length = attributes[i].length();
				m_xmldoc[m_offset++] = ' ';
				attributes[i].getChars(0,range_length,m_xmldoc,m_offset);
				m_offset = m_offset + range_length;
			}
			m_xmldoc[m_offset++] = '/';
			m_xmldoc[m_offset++] = '>';
		} else {
			ensureBufferCapacity(required_length);
			m_xmldoc[m_offset++] = '<';
			// Return the name of the tag.
			name.getChars(0,range_length,m_xmldoc,m_offset);
			m_offset = m_offset + range_length;
			m_xmldoc[m_offset++] = '/';
			m_xmldoc[m_offset++] = '>';
		}		
		if (m_with_end_of_line) {
			m_xmldoc[m_offset++] = '\n';
		}
		return this;
	}

	/**
	 * Writes out the XML prolog declaration, i.e.
	 * <?xml version="1.0" encoding="..."?>
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase prolog() throws IOException {
		// m_encoding is the name passed to the constructor, or UTF-8, so the declaration matches
		// the stream's encoding.
		String prolog = "<?xml version=\"1.0\" encoding=\"" + m_encoding + "\"?>";
		int    length = prolog.length();
		
		ensureBufferCapacity(length + (m_with_end_of_line ? 1 : 0));
		prolog.getChars(0,length,m_xmldoc,m_offset);
		m_offset = m_offset + length;
		if (m_with_end_of_line) {
			m_xmldoc[m_offset++] = '\n';
		}
		return this;
	}

	/**
	 * Writes out a comment.
	 * @param comment A comment.
	 * @return the writer itself.
	 * @throws IOException IOException
	 */
	public final XMLWriterBase comment(String comment) throws IOException {
		// A null comment throws a NullPointerException. The text is written without escaping or
		// any check.
		int    length = comment.length();
		
		ensureBufferCapacity(length + COMMENTSTART.length + COMMENTEND.length + (m_with_end_of_line ? 1 : 0));
		System.arraycopy(COMMENTSTART,0,m_xmldoc,m_offset,COMMENTSTART.length);
		m_offset = m_offset + COMMENTSTART.length;
		comment.getChars(0,length,m_xmldoc,m_offset);
		m_offset = m_offset + length;
		System.arraycopy(COMMENTEND,0,m_xmldoc,m_offset,COMMENTEND.length);
		m_offset = m_offset + COMMENTEND.length;
		if (m_with_end_of_line) {
			m_xmldoc[m_offset++] = '\n';
		}
		return this;
	}

	/**
	 * Element.
	 *
	 * @param name the name
	 * @param value the value
	 * @return the XML writer base
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public XMLWriterBase element(String name, String value) throws IOException {
		// The start tag never gets a newline, so the value directly follows it. Only the end tag
		// honours the end-of-line mode.
		stag(name,null,false);
		// With a null or empty name no tags are written, but the value still is.
		content(value);
		return etag(name);
	}

	/**
	 * Element.
	 *
	 * @param name the name
	 * @param attributes the attributes
	 * @param value the value
	 * @return the XML writer base
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public XMLWriterBase element(String name, String attributes[], String value) throws IOException {
		stag(name,attributes,false);
		content(value);
		return etag(name);
	}

	/**
	 * Element.
	 *
	 * @param name the name
	 * @param value the value
	 * @return the XML writer base
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public XMLWriterBase element(String name, byte value[]) throws IOException {
		return element(name,null,value);
	}

	/**
	 * Element.
	 *
	 * @param name the name
	 * @param attributes the attributes
	 * @param value the value
	 * @return the XML writer base
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public XMLWriterBase element(String name, String attributes[], byte value[]) throws IOException {
		stag(name,attributes,false);
		if (value != null) {
			content(value,0,value.length);
		}
		return etag(name);
	}
}
