package com.teamcenter.rac.imm.export.ansys.modules;

import com.teamcenter.rac.kernel.TCComponent;

import java.nio.charset.Charset;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Adds the materials to an existing MatML library file: start(false) reads the file, puts the new
 * Material elements in front and their property details into its Metadata, and writes the whole
 * document back to the same file.
 */
public class AddToFile extends MatmMlExportHelper
{
  public AddToFile(TCComponent[] paComponent, String paPath)
  {
    super(paComponent, paPath);
  }

  /**
   * The whole document of the given element as a String. The declaration names the charset that
   * writeResultOfDb writes the file in.
   * 
   * @param paElement in xml format
   * @return the xml as a String, or an empty String on error
   */
  @Override
  protected String getStringFromXML(Element paElement)
  {
    try
    {
      Document loDocument = paElement.getOwnerDocument();
      DOMImplementationLS loDomImplLS = (DOMImplementationLS) loDocument.getImplementation();
      LSSerializer loSerializer = loDomImplLS.createLSSerializer();

      String loReturn = loSerializer.writeToString(loDocument);

      return loReturn.replace("<?xml version=\"1.0\" encoding=\"UTF-16\"?>",
          "<?xml version=\"1.0\" encoding=\"" + Charset.defaultCharset().name() + "\"?>");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return "";
  }
}
