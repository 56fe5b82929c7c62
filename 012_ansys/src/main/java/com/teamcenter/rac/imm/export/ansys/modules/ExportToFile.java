package com.teamcenter.rac.imm.export.ansys.modules;

import com.teamcenter.rac.kernel.TCComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

public class ExportToFile extends MatmMlExportHelper
{
  /**
   * static int for number of alternating stress values
   */
  public static int numberOfAlternatingStressValues = 0;

  /**
   * The count is static, so it is shared by all instances and kept between exports until it is set
   * again.
   */
  public static int getNumberOfAlternatingStressValues()
  {
    return numberOfAlternatingStressValues;
  }

  public static void setNumberOfAlternatingStressValues(int numberOfAlternatingStressValues)
  {
    ExportToFile.numberOfAlternatingStressValues = numberOfAlternatingStressValues;
  }

  public ExportToFile(TCComponent[] paComponent, String paPath)
  {
    super(paComponent, paPath);
  }

  /**
   * Override start method to set newFile to true always
   */
  @Override
  public String start(boolean newExportFile)
  {
    // The argument is ignored, so every export starts a new file.
    return super.start(true);
  }

  /**
   * Convert the given Matml to a String
   * 
   * Override to return - xml coding in ISO-8859-1 format instead of UTF-16
   * 
   * @param paElement in xml format
   * @return the xml as a String, or an empty String on error
   */
  @Override
  protected String getStringFromXML(Element paElement)
  {
    try
    {
      Document loOuputString = paElement.getOwnerDocument();
      DOMImplementationLS loDomImplLS = (DOMImplementationLS) loOuputString.getImplementation();
      LSSerializer loSerializer = loDomImplLS.createLSSerializer();

      // writeToString returns a Java String, so its declaration names UTF-16.
      String loReturn = loSerializer.writeToString(paElement);

      // Print what is written out

      System.out.print(loReturn);

      // Only the declaration text changes; the characters are not re-encoded.
      loReturn = loReturn.replace("<?xml version=\"1.0\" encoding=\"UTF-16\"?>",
          "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");

      return loReturn;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return "";
  }
}
