/*
 * Shows a read-only preview image for a Teamcenter object inside a style-sheet panel. The public
 * load(TCComponent) resolves the object to a list of candidate datasets, picks the first file
 * whose named reference appears in a configured view order, and hands it to loadPictureFromFile.
 * That method downloads and reads the file, scales it to fit a 250-pixel box, and installs it as
 * the panel's only child. When the standard ImageIO read fails, readImage and createJPEG4 convert
 * four-channel Adobe JPEGs to RGB. The save and modification methods do nothing, so the panel
 * never writes a value back.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Picture;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.w3c.dom.NodeList;

public class PropertyImage extends JPanel
  implements InterfacePropertyComponent
{
  /**
   * Fixed preview size; when null, the picture keeps its own aspect ratio and is scaled down to
   * fit 250 pixels.
   */
  private Dimension imageSize;
  
  /**
   * Non-opaque so the surrounding form background shows around the picture.
   */
  public PropertyImage()
  {
    setOpaque(false);
  }
  
  public void setImageSize(Dimension size)
  {
    imageSize = size;
  }
  
  public Dimension getImageSize()
  {
    return imageSize;
  }
  
  /**
   * The panel holds no editable value, so it is never mandatory and returns no value to save.
   */
  public boolean isMandatory()
  {
    return false;
  }
  
  public Object getEditableValue()
  {
    return null;
  }
  
  public void setMandatory(boolean mandatory) {}
  
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
  }
  
  public void setUIFValue(Object value) {}
  
  public void load(TCComponentType componentType)
    throws Exception
  {}
  
  public void load(TCPropertyDescriptor descriptor)
    throws Exception
  {}
  
  /**
   * Uses the component that owns the property, so the preview depends on the owning object and not
   * on the property's value.
   */
  public void load(TCProperty property)
    throws Exception
  {
    load(property.getTCComponent());
  }
  
  public void load(TCComponent component)
    throws Exception
  {
    String type = component.getType();
    // Other component types leave the panel unchanged, including any earlier preview.
    boolean supported = (((component instanceof TCComponentDataset)) || ((component instanceof TCComponentItem)) || ((component instanceof TCComponentItemRevision)) || (type.equals("BOMView Revision")));
    if (!supported) {
      return;
    }
    Registry registry = getRegistry();
    String fileName = null;
    String namedReference = null;
    TCComponentDataset dataset = null;
    // Collects datasets in preference order: either the dataset itself, or the datasets related to
    // the chosen revision in relation-search order.
    List datasets = new ArrayList();
    try
    {
      TCComponentItemRevision revision = null;
      if ((component instanceof TCComponentDataset))
      {
        datasets.add((TCComponentDataset)component);
      }
      else if ((component instanceof TCComponentItem))
      {
        // An item is previewed through its latest revision.
        revision = ((TCComponentItem)component).getLatestItemRevision();
      }
      else if ((component instanceof TCComponentItemRevision))
      {
        revision = (TCComponentItemRevision)component;
      }
      else if (type.equals("BOMView Revision"))
      {
        // A BOM view revision uses the first item revision that references it; with none, no
        // datasets are found.
        AIFComponentContext[] references = component.whereReferenced();
        for (int i = 0; i < references.length; i++) {
          if ((references[i].getComponent() instanceof TCComponentItemRevision))
          {
            revision = (TCComponentItemRevision)references[i].getComponent();
            break;
          }
        }
      }
      if (revision != null)
      {
        String[] relations = registry.getStringArray("DatasetViewer.RELATIONSEARCHORDER");
        // Relation names come from the registry, so their order decides which related dataset is
        // tried first.
        AIFComponentContext[] related = revision.getRelated(relations);
        if ((related != null) && (related.length > 0))
        {
          for (int i = 0; i < related.length; i++)
          {
            TCComponent relatedComponent = (TCComponent)related[i].getComponent();
            if ((relatedComponent instanceof TCComponentDataset)) {
              datasets.add((TCComponentDataset)relatedComponent);
            }
          }
        }
      }
    }
    catch (Exception ignored) {}
    if ((datasets != null) && (!datasets.isEmpty()))
    {
      // Pick the first dataset file whose named reference matches the configured preview order
      String[] viewOrder = registry.getStringArray("ImagePreview.VIEWSEARCHORDER");
      Iterator iterator = datasets.iterator();
      while (iterator.hasNext())
      {
        dataset = (TCComponentDataset)iterator.next();
        String[] namedReferences = dataset.getDatasetDefinitionComponent().getNamedReferences();
        // View order is the outer loop, so within one dataset an earlier configured reference wins
        // over the dataset's own order; the first dataset with any match ends the search.
        for (int j = 0; j < viewOrder.length; j++)
        {
          for (int i = 0; i < namedReferences.length; i++) {
            if (viewOrder[j].equals(namedReferences[i]))
            {
              String[] fileNames = dataset.getFileNames(namedReferences[i]);
              // A matching reference with no files does not count, and the search goes on to the
              // next configured name.
              if (fileNames.length > 0)
              {
                fileName = fileNames[0];
                namedReference = namedReferences[i];
                break;
              }
            }
          }
          if (fileName != null) {
            break;
          }
        }
        if (fileName != null) {
          break;
        }
        // Cleared so that when no dataset matches, loadPictureFromFile gets a null dataset and
        // returns without changing the panel.
        dataset = null;
      }
    }
    loadPictureFromFile(dataset, fileName, namedReference);
  }
  
  protected void loadPictureFromFile(TCComponentDataset dataset, String fileName, String namedReference)
    throws TCException, IOException
  {
    // Nothing to show leaves the current contents untouched, since removeAll below is not reached.
    if ((fileName == null) || (dataset == null)) {
      return;
    }
    File file = dataset.getFile(namedReference, fileName, null);
    // Rename the downloaded file to a unique name before reading it
    File renamedFile = new File(file.getParent() + File.separator + System.currentTimeMillis() + fileName);
    Picture picture = null;
    int renamed = 0;
    FileImageInputStream imageStream = null;
    try
    {
      // If the rename fails, the file is read under its downloaded name instead.
      if (file.renameTo(renamedFile))
      {
        renamed = 1;
        try
        {
          imageStream = new FileImageInputStream(renamedFile);
          BufferedImage image = ImageIO.read(imageStream);
          // ImageIO.read returns null when no reader handles the format; picture stays null and
          // the panel ends up empty.
          if (image != null)
          {
            ImageIcon icon = new ImageIcon(image);
            picture = new Picture(icon);
          }
          renamedFile.delete();
        }
        catch (IOException readException)
        {
          // A read error from the standard reader falls back to readImage, which handles Adobe
          // JPEGs with four channels.
          try
          {
            BufferedImage image = readImage(renamedFile);
            if (image != null)
            {
              ImageIcon icon = new ImageIcon(image);
              picture = new Picture(icon);
            }
            // The fallback path marks the file for deletion at JVM exit instead of deleting it
            // immediately.
            renamedFile.deleteOnExit();
          }
          catch (Exception fallbackException)
          {
            fallbackException.printStackTrace();
            renamedFile.deleteOnExit();
          }
        }
      }
      else
      {
        imageStream = new FileImageInputStream(file);
        BufferedImage image = ImageIO.read(file);
        imageStream.close();
        if (image != null)
        {
          ImageIcon icon = new ImageIcon(image);
          picture = new Picture(icon);
        }
        file.delete();
      }
    }
    catch (Exception exception)
    {
      try
      {
        if (imageStream != null) {
          imageStream.close();
        }
      }
      catch (IOException closeException)
      {
        throw closeException;
      }
      // Deletes whichever name the file has at this point.
      if (renamed != 0) {
        renamedFile.delete();
      } else {
        file.delete();
      }
    }
    // Runs on every call that got this far, so a failed read clears the earlier preview.
    removeAll();
    if (picture != null)
    {
      Dimension preferredSize = picture.getPreferredSize();
      double width = preferredSize.getWidth();
      double height = preferredSize.getHeight();
      if ((width < 0.0D) || (height < 0.0D)) {
        return;
      }
      // Scale down so that the longer side is at most 250
      double longest = width > height ? width : height;
      // Only shrinks: a 500 by 300 image gives scale 0.5 and a 250 by 150 preview, while 200 by
      // 100 keeps scale 1.
      double scale = longest < 250.0D ? 1.0D : 250.0D / longest;
      if (imageSize == null) {
        picture.setPreferredSize(new Dimension((int)(width * scale), (int)(height * scale)));
      } else {
        // An explicit size replaces the scaled size and may change the aspect ratio.
        picture.setPreferredSize(imageSize);
      }
      add("Center", picture);
      // The border title is looked up in this class's own registry, not the viewer registry used
      // for the search orders.
      setBorder(BorderFactory.createTitledBorder(Registry.getRegistry(this).getString("preview")));
      validate();
      repaint();
    }
  }
  
  /**
   * The preview is never saved, so the save methods are empty and the modified checks always
   * report false.
   */
  public void save(TCComponent component)
    throws Exception
  {}
  
  public void save(TCProperty property)
    throws Exception
  {}
  
  public String getProperty()
  {
    return "";
  }
  
  public void setProperty(String property) {}
  
  public void setModifiable(boolean modifiable) {}
  
  public boolean isPropertyModified(TCComponent component)
    throws Exception
  {
    return false;
  }
  
  public boolean isPropertyModified(TCProperty property)
    throws Exception
  {
    return false;
  }
  
  /**
   * Returns an image only for a JPEG whose first reader finds an Adobe APP14 marker with a
   * transform attribute; every other case throws a RuntimeException after closing the stream.
   */
  public BufferedImage readImage(File file)
    throws IOException
  {
    ImageInputStream imageStream = ImageIO.createImageInputStream(file);
    Object readers = ImageIO.getImageReaders(imageStream);
    Iterator unusedIterator = null;
    if ((readers != null) && (((Iterator)readers).hasNext()))
    {
      // Only the first available reader is tried.
      ImageReader reader = (ImageReader)((Iterator)readers).next();
      reader.setInput(imageStream);
      String formatName = reader.getFormatName();
      if (("JPEG".equalsIgnoreCase(formatName)) || ("JPG".equalsIgnoreCase(formatName)))
      {
        IIOMetadata metadata = reader.getImageMetadata(0);
        IIOMetadataNode root = (IIOMetadataNode)metadata.getAsTree(metadata.getNativeMetadataFormatName());
        NodeList adobeNodes = root.getElementsByTagName("app14Adobe");
        if (adobeNodes.getLength() > 0)
        {
          IIOMetadataNode adobeNode = (IIOMetadataNode)adobeNodes.item(0);
          String transform = adobeNode.getAttribute("transform");
          if (transform != null)
          {
            int transformValue = Integer.parseInt(transform);
            // Reads the raw raster, not a BufferedImage, so the four channels reach createJPEG4
            // without colour conversion.
            Raster raster = reader.readRaster(0, reader.getDefaultReadParam());
            if (imageStream != null) {
              imageStream.close();
            }
            reader.dispose();
            // The stream and reader are released before the conversion, since only the raster is
            // needed.
            return createJPEG4(raster, transformValue);
          }
        }
      }
      reader.dispose();
    }
    if (imageStream != null) {
      imageStream.close();
    }
    throw new RuntimeException("No Image Readers found");
  }
  
  // Converts a four-channel (YCCK or CMYK) raster into an RGB image
  private BufferedImage createJPEG4(Raster raster, int transform)
  {
    int width = raster.getWidth();
    int height = raster.getHeight();
    byte[] rgb = new byte[width * height * 3];
    int pixel;
    int count;
    // Transform 2 treats the bands as luma, two colour differences and black; any other value
    // takes the inverted CMYK branch below.
    if (transform == 2)
    {
      float[] luma = raster.getSamples(0, 0, width, height, 0, (float[])null);
      float[] blueDiff = raster.getSamples(0, 0, width, height, 1, (float[])null);
      float[] redDiff = raster.getSamples(0, 0, width, height, 2, (float[])null);
      float[] black = raster.getSamples(0, 0, width, height, 3, (float[])null);
      pixel = 0;count = luma.length;
      for (int offset = 0; pixel < count; pixel++)
      {
        // Each channel is inverted first, and black is subtracted from 220 instead of 255.
        float y = 255.0F - luma[pixel];
        float cb = 255.0F - blueDiff[pixel];
        float cr = 255.0F - redDiff[pixel];
        float k = 220.0F - black[pixel];
        // Standard YCbCr-to-RGB coefficients, then black is removed, the result is scaled by 0.65
        // about the midpoint 128, and it is clamped to 0 to 255 with rounding.
        double red = (y + 1.402D * (cr - 128.0F) - k - 128.0D) * 0.65F + 128.0D;
        rgb[offset] = (red < 0.0D ? (byte)0 : red > 255.0D ? (byte)255 : (byte)(int)(red + 0.5D));
        double green = (y - 0.34414D * (cb - 128.0F) - 0.71414D * (cr - 128.0F) - k - 128.0D) * 0.65F + 128.0D;
        rgb[(offset + 1)] = (green < 0.0D ? (byte)0 : green > 255.0D ? (byte)255 : (byte)(int)(green + 0.5D));
        double blue = (y + 1.772D * (cb - 128.0F) - k - 128.0D) * 0.65F + 128.0D;
        rgb[(offset + 2)] = (blue < 0.0D ? (byte)0 : blue > 255.0D ? (byte)255 : (byte)(int)(blue + 0.5D));
        offset += 3;
      }
    }
    else
    {
      int[] cyan = raster.getSamples(0, 0, width, height, 0, (int[])null);
      int[] magenta = raster.getSamples(0, 0, width, height, 1, (int[])null);
      int[] yellow = raster.getSamples(0, 0, width, height, 2, (int[])null);
      int[] black = raster.getSamples(0, 0, width, height, 3, (int[])null);
      pixel = 0;count = cyan.length;
      for (int offset = 0; pixel < count; pixel++)
      {
        // Inverted samples: a raw 255 becomes 0, so a pixel with every band at 255 gives factor 0
        // and RGB 255,255,255, while every band at 0 gives 255 times 1 plus 255, capped at 255, so
        // RGB 0,0,0.
        int c = 255 - cyan[pixel];
        int m = 255 - magenta[pixel];
        int y = 255 - yellow[pixel];
        int k = 255 - black[pixel];
        float factor = k / 255.0F;
        rgb[offset] = ((byte)(int)(255.0F - Math.min(255.0F, c * factor + k)));
        rgb[(offset + 1)] = ((byte)(int)(255.0F - Math.min(255.0F, m * factor + k)));
        rgb[(offset + 2)] = ((byte)(int)(255.0F - Math.min(255.0F, y * factor + k)));
        offset += 3;
      }
    }
    DataBufferByte dataBuffer = new DataBufferByte(rgb, rgb.length);
    int[] bandOffsets = new int[3];
    bandOffsets[1] = 1;
    bandOffsets[2] = 2;
    // Scanline stride is width times three and pixel stride three, with band offsets 0, 1 and 2
    // for red, green and blue.
    WritableRaster rgbRaster = Raster.createInterleavedRaster(dataBuffer, width, height, width * 3, 3, bandOffsets, null);
    // 1000 is the sRGB constant of ColorSpace; the colour model has no alpha, is opaque and uses
    // byte samples.
    ColorSpace colorSpace = ColorSpace.getInstance(1000);
    ComponentColorModel colorModel = new ComponentColorModel(colorSpace, false, true, 1, 0);
    return new BufferedImage(colorModel, rgbRaster, true, null);
  }
  
  /**
   * Viewer registry that supplies the relation and view search orders used by load.
   */
  public Registry getRegistry()
  {
    return Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
  }
}
