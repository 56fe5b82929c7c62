/*
 * Serializes a DOM tree as XML text to a file through a PrintWriter. In canonical form it escapes
 * everything; otherwise it adds an XML declaration and keeps CDATA sections and entity references.
 * The constructor opens the file with the given character encoding and stores the mode. print then
 * walks the tree recursively from any node, and close must be called to release the file.
 * sortAttributes makes attribute order deterministic, normalize escapes text and attribute values,
 * and the encoding named in the declaration comes from a static field that every instance shares.
 */
package com.teamcenter.rac.util.xml;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLWriter
{
  private static final Logger logger = Logger.getLogger(XMLWriter.class);
  protected PrintWriter out;
  protected boolean canonical;
  /**
   * Shared by all instances. setWriterEncoding changes it, and the two shorter constructors use
   * whatever value it holds when they are called.
   */
  private static String PRINTWRITER_ENCODING = "ISO-8859-1";

  public XMLWriter(String fileName, String encoding, boolean canonical)
  {
    try
    {
      // Updates the shared declaration encoding before the stream is opened; the writer itself
      // still uses the encoding argument unchanged.
      setWriterEncoding(encoding);
      logger.debug("XMLWriter Opened: " + fileName);
      // Fails with an assertion message taken from the registry when the path string is rejected,
      // before any file is created.
      Assert.isTrue(FileUtility.isValidPathString(fileName), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + fileName);
      FileOutputStream stream = new FileOutputStream(new File(fileName));
      try
      {
        this.out = new PrintWriter(new OutputStreamWriter(stream, encoding));
      }
      catch (Exception e)
      {
        // Closes the file already opened if the writer cannot be built, for example with an
        // unsupported encoding name, before the exception reaches the outer handler.
        stream.close();
        throw e;
      }
      this.canonical = canonical;
    }
    catch (Exception e)
    {
      // Any failure is only logged at debug level and is not rethrown to the caller.
      logger.debug(e);
    }
  }

  public XMLWriter(String fileName)
  {
    this(fileName, getWriterEncoding(), true);
  }

  public XMLWriter(String fileName, boolean canonical)
  {
    this(fileName, getWriterEncoding(), canonical);
  }

  public static String getWriterEncoding()
  {
    return PRINTWRITER_ENCODING;
  }

  public static void setWriterEncoding(String encoding)
  {
    // The stored name changes only when containsJava accepts the argument; otherwise the earlier
    // value is kept.
    if (XML2JavaCharacterEncoding.containsJava(encoding))
      PRINTWRITER_ENCODING = XML2JavaCharacterEncoding.javaToXml(encoding);
  }

  public void print(Node node)
  {
    if (node == null)
      return;
    logger.debug(node.toString());
    short nodeType = node.getNodeType();
    // The cases are DOM node type codes: 9 document, 1 element, 4 CDATA section, 5 entity
    // reference, 3 text and 7 processing instruction. Codes 2 attribute, 8 comment and 10 document
    // type produce no output.
    switch (nodeType)
    {
    case 9:
      if (!this.canonical)
      {
        this.out.print("<?xml version=\"1.0\" encoding=\"");
        this.out.print(getWriterEncoding());
        this.out.println("\"?>");
      }
      // Only the root element is written, so comments or processing instructions at document level
      // are not printed.
      print(((Document)node).getDocumentElement());
      this.out.flush();
      break;
    case 1:
      this.out.print('<');
      this.out.print(node.getNodeName());
      NamedNodeMap attributes = node.getAttributes();
      int attributeCount = attributes != null ? attributes.getLength() : 0;
      // Example: the attributes c="1" a="2" are written as a="2" c="1".
      Attr[] sortedAttributes = sortAttributes(attributes);
      for (int i = 0; i < attributeCount; i++)
      {
        Attr attr = sortedAttributes[i];
        this.out.print(' ');
        this.out.print(attr.getNodeName());
        this.out.print("=\"");
        this.out.print(normalize(attr.getNodeValue()));
        this.out.print('"');
      }
      this.out.print('>');
      NodeList children = node.getChildNodes();
      if (children != null)
      {
        int childCount = children.getLength();
        for (int i = 0; i < childCount; i++)
          print(children.item(i));
      }
      break;
    case 4:
      if (this.canonical)
      {
        this.out.print(normalize(node.getNodeValue()));
      }
      else
      {
        this.out.print("<![CDATA[");
        this.out.print(node.getNodeValue());
        this.out.print("]]>");
      }
      break;
    case 5:
      // In canonical mode the reference is replaced by its expanded children; otherwise it is
      // written back as "&name;".
      if (this.canonical)
      {
        children = node.getChildNodes();
        if (children != null)
        {
          int childCount = children.getLength();
          for (int i = 0; i < childCount; i++)
            print(children.item(i));
        }
      }
      else
      {
        this.out.print('&');
        this.out.print(node.getNodeName());
        this.out.print(';');
      }
      break;
    case 3:
      this.out.print(normalize(node.getNodeValue()));
      break;
    case 7:
      this.out.print("<?");
      this.out.print(node.getNodeName());
      String value = node.getNodeValue();
      if ((value != null) && (value.length() > 0))
      {
        this.out.print(' ');
        this.out.print(value);
      }
      this.out.print("?>");
    // The processing instruction case falls through into these empty cases, so it ends the switch
    // the same way they do.
    case 2:
    case 8:
    case 10:
    }
    // The end tag is written here, after the children that were printed inside the switch, and is
    // followed by a line break.
    if (nodeType == 1)
    {
      this.out.print("</");
      this.out.print(node.getNodeName());
      this.out.println('>');
    }
    this.out.flush();
  }

  public void close()
  {
    logger.debug("XMLWriter Closed");
    this.out.close();
  }

  protected Attr[] sortAttributes(NamedNodeMap attributes)
  {
    int count = attributes != null ? attributes.getLength() : 0;
    Attr[] sorted = new Attr[count];
    for (int i = 0; i < count; i++)
      sorted[i] = ((Attr)attributes.item(i));
    // Selection sort by name with String.compareTo, so the order follows UTF-16 code units and
    // uppercase names come before lowercase ones. With null or zero attributes, an empty array is
    // returned.
    for (int i = 0; i < count - 1; i++)
    {
      String minName = sorted[i].getNodeName();
      int minIndex = i;
      for (int j = i + 1; j < count; j++)
      {
        String name = sorted[j].getNodeName();
        if (name.compareTo(minName) < 0)
        {
          minName = name;
          minIndex = j;
        }
      }
      if (minIndex != i)
      {
        Attr temp = sorted[i];
        sorted[i] = sorted[minIndex];
        sorted[minIndex] = temp;
      }
    }
    return sorted;
  }

  /**
   * Escapes &, <, > and " in text and attribute values, and null gives "". In canonical mode
   * "a\r\nb" becomes "a&#13;&#10;b".
   */
  protected String normalize(String text)
  {
    StringBuffer buffer = new StringBuffer();
    int length = text != null ? text.length() : 0;
    for (int i = 0; i < length; i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
      case '&':
        buffer.append("&amp;");
        break;
      case '<':
        buffer.append("&lt;");
        break;
      case '>':
        buffer.append("&gt;");
        break;
      case '"':
        buffer.append("&quot;");
        break;
      case '\r':
        if (this.canonical)
        {
          buffer.append("&#");
          // The char widens to int, so '\r' is written as its code 13.
          buffer.append(Integer.toString(c));
          buffer.append(';');
        }
        else
        {
          buffer.append(c);
        }
        break;
      case '\n':
        if (this.canonical)
        {
          buffer.append("&#");
          buffer.append(Integer.toString(c));
          buffer.append(';');
        }
        else
        {
          buffer.append(c);
        }
        break;
      default:
        buffer.append(c);
      }
    }
    return buffer.toString();
  }

  static
  {
    if (Debug.isOn("XMLWriter"))
      if (!logger.isDebugEnabled())
        logger.setLevel(Level.DEBUG);
  }
}
