package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The class TextPrinter is a class for printing text on a printer.
 * It takes a text string in the constructor and the text is printed in the paper
 * including the page numbers<br/>
 * <b>Note:</b> The String passed to the constructor here should be using the "\n" as delimiter
 * for lines. 
 *
 */
public class TextPrinter implements Printable
{
    // Constants
    public static final String wordSepartor = ",.;:?/|\\+-!=\t \n";
    /**
     * Tabs in each line are replaced with these four spaces before the line is measured and
     * wrapped.
     */
    protected final String tabString = "    ";
    
    // Font for printing the text
    private final Font					fnt;

    /**
     * The tokenizer is a single cursor over the text: print(Graphics, ...) and getPrintFile both
     * consume it, so an instance can output its text only once. Consecutive "\n" yield no empty
     * token, so blank lines are dropped.
     */
    private final StringTokenizer token;
    private String title;
    /**
     * Index of the page last announced to the print system; -1 before the first call.
     */
    private int pageNumber = -1;
    /**
     * Rows of text laid out for the page pageNumber, drawn again on each call for that page.
     */
    private final List<String> pageLines = new ArrayList<String>();
    private final Registry r = Registry.getRegistry(this);

    /**
     * Tail of a line that did not fit the width; when non-null, the next row prints it before a
     * new line is taken.
     */
    protected String remainingLine;
    
    /**
     * Constructor to create a TextPrinter object with class default font parameters
     * @param textIn
     */
    public TextPrinter(String textIn)
    {
        fnt = new Font("Monospaced", Font.PLAIN, 10);
        token = new StringTokenizer(textIn,"\n");
    }
    
    /**
     * Constructor to create a TextPrinter object with the assigned font 
     * @param textIn
     * @param fontIn
     */
    public TextPrinter(String textIn, Font fontIn)
    {
        fnt = fontIn;
        token = new StringTokenizer(textIn,"\n");
    }
    
    /**
     * Constructor to create a TextPrinter object with class default font parameters
     * @param fileForPrint
     */
    public TextPrinter(File fileForPrint)
    {
        fnt = new Font("Monospaced", Font.PLAIN, 10);
        String text = getStringFromFile(fileForPrint);
        token = new StringTokenizer(text != null ? text : "","\n");//$NON-NLS-1$
    }

    /**
     * Sets the title of the print job
     * @param titleIn
     */
    public void setTitle(String titleIn)
    {
        title = titleIn;        
    }
    
    /**
     * Writes the title, if not blank, and every line not yet printed to a new temporary ".html"
     * file. This drains the tokenizer, so printing afterwards finds no text. The File is returned
     * even when writing failed.
     */
    public File getPrintFile()
    {
        File file = null;
        BufferedWriter output = null;
        try
        {
            file = new File(FileUtility.getTempDir(), GuidUtil.generateGUID() + ".html");
            output = new BufferedWriter(new FileWriter(file));
            StringBuilder writeOut = new StringBuilder();
            if(title != null && title.trim().length()>0)
            {
                writeOut.append(title + "\n");
            }
            if(token!=null)
            {
                while(token.hasMoreTokens())
                {
                    writeOut.append(token.nextToken() + "\n");
                }
            }
            output.write(writeOut.toString());
            output.flush();
        }
        catch (IOException e)
        {
            MessageBox.post(e);
        }
        finally
        {
            if(output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    Logger.getLogger(TextPrinter.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return file;
    }
    
    /**
     * Static method to call the print method with String as input
     * @param textToPrint
     */
    public static void print(String textToPrint)
    {
        print(new TextPrinter(textToPrint));
    }

    /**
     * Static method to call the print method with the String as input and set the title
     * @param textToPrint
     * @param title
     */
    public static void print(String textToPrint, String title)
    {
        TextPrinter tp = new TextPrinter(textToPrint);
        tp.setTitle(title);
        print(tp);
    }
    
    /**
     * Static method to call the print method with the File as input
     * @param fileToPrint
     */
    public static void print(File fileToPrint)
    {
        print(new TextPrinter(fileToPrint));
    }

    /**
     * Static method to call the print method with the File as input and set the title
     * @param fileToPrint
     * @param title
     */
    public static void print(File fileToPrint, String title)
    {
        TextPrinter tp = new TextPrinter(fileToPrint);
        tp.setTitle(title);
        print(tp);
    }
    
    /**
     * Creates a Printer job and prints the object that implements the <code>Printable</code>
     * interface. 
     * @param p
     */
    public static void print(final TextPrinter p)
    {
        // The dialog and printing run later on the Swing event thread, so the caller returns
        // before anything is printed.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PrinterJob pj = PrinterJob.getPrinterJob();
                pj.setPrintable(p);
                if (pj.printDialog())
                {
                    try
                    {
                        pj.print();
                    }
                    catch (Exception ex)
                    {
                        Logger.getLogger(TextPrinter.class).error(ex.getLocalizedMessage(), ex);
                        MessageBox.post(ex);
                    }
                }                
            }
        });
    }

    /**
     * Prints the text to the printer
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex)
    {
        Graphics2D g2d = (Graphics2D) g;     // create a 2D g
        g2d.setColor(Color.black);      // set color to print the text
        g2d.setFont(fnt);               // set font to print the text
        // Check if we already went to the next page
        boolean newPage = pageIndex != pageNumber;
        if (newPage && !token.hasMoreTokens() && remainingLine == null)
        {
            return NO_SUCH_PAGE;
        }

        if(newPage)
        {
            // Mark the new page. The first call for a new page index lays out its rows and
            // advances the tokenizer; every call for that index draws the same rows.
            pageNumber = pageIndex;
            pageLines.clear();
        }

        // Calculates line height for the current font
        int fontHeight = g2d.getFontMetrics().getHeight();
        // Line pitch is the font height plus a sixth, e.g. 13 + 2 = 15.
        int rowHeight =fontHeight+fontHeight/6;

        // Calculations for paper height and width
        double paperHeight = pf.getImageableHeight(); 
        double paperWidth = pf.getImageableWidth(); 

        // Number of rows that fit on the page
        int maxRows = (int)(paperHeight/rowHeight);
        int startX = (int)pf.getImageableX(); 
        // drawString takes the baseline, so the first row sits one row below the imageable top.
        // With 15 point rows, 648 points of height give maxRows 43.
        int startY = (int)pf.getImageableY()+rowHeight; 
        // Variable for calculating the title height
        int templateYStart = 0;

        // Variable for showing the page number plus leader and follower
        String removeString = r.getString("pagePrefix", "");
        String addString = r.getString("pagePostfix", "");
        // With both registry strings empty the third page reads " 3 ". The page number takes the
        // last row, maxRows - 1.
        String pageString = removeString + " " + (pageIndex + 1) + " " + addString;

        // page number at the bottom of the page
        g2d.drawString(pageString, startX + (int)paperWidth/2 - 3, startY + rowHeight*(maxRows-1)-2);

        
        // Check if we have a title
        if (title != null)
        {
            Font fo = g2d.getFont();
            Font font = new Font(fo.getName(), Font.BOLD, fo.getSize()+1);
            g2d.setFont(font);

            FontMetrics fm = g2d.getFontMetrics(font);
            
            StringTokenizer st = new StringTokenizer(title, "\n");
            while (st.hasMoreElements())
            {
                String strTitle = st.nextToken();
                int wStr = fm.stringWidth(strTitle);
                int x = 0;
                // check if this title string is narrower than the paper
                if ((int) paperWidth > wStr)
                {
                    // calculate new x to center this title string
                    x = (int) ((paperWidth - wStr) / 2D);
                }
                // Each title line takes one row from the top, so templateYStart ends as the first
                // row left for text.
                g2d.drawString(strTitle, startX + x, startY
                        + rowHeight * templateYStart);
                templateYStart++;
            }
            g2d.setFont(fo);
        }

        // Rows from templateYStart to maxRows - 2 hold text; the last row holds the page number.
        FontMetrics fontMetrics = g2d.getFontMetrics(g2d.getFont());
        // we can take 1 less row, the page number
        for (int i = templateYStart; i < maxRows-1; i++)
        {
            if (newPage)
            {
                if (!token.hasMoreTokens() && remainingLine == null)
                {
                    break;
                }
                // A pending tail is printed before the next line is read; getWholeLineString sets
                // remainingLine for the following row.
                pageLines.add(getWholeLineString(
                        fontMetrics, remainingLine != null ? remainingLine : replaceString(token.nextToken(), "\t", tabString), paperWidth));
            }
            if (i - templateYStart >= pageLines.size())
            {
                break;
            }
            
            g2d.drawString(pageLines.get(i - templateYStart),
                    startX,
                    startY + rowHeight * i
                    );
        }
        return PAGE_EXISTS;
    }

    /**
     * Returns the longest prefix of testString narrower than paperWidth, breaking after word
     * delimiters, and stores the rest in remainingLine, or null when nothing is left. A first word
     * that alone is too wide is cut between characters instead.
     */
    protected String getWholeLineString(FontMetrics fontMetrics, String testString, double paperWidth)
    {
        if(testString==null)
        {
            return null;
        }
        
        //current index in the testString
        int index = 0;
        // Width of the line built so far
        int totalSpan = 0;

        String word = getWordFromBeginningIndex(testString, index);
        
        StringBuilder l = new StringBuilder();
        
        if(word!=null)
        {
            // Check if we cannot parse on words, then we will not parse it.
            if(fontMetrics.stringWidth(word) >= paperWidth)
            {
                int lengthWord = word.length();
                
                while ( index < lengthWord)
                {   
                    char next = word.charAt(index);
                    totalSpan = fontMetrics.stringWidth(l.toString()+next);

                    if(totalSpan < paperWidth)
                    {
                        l.append(next);
                    }
                    else
                    {
                        // We have printed out of the paperwidth, so we are done here
                        break;
                    }
                    index++;
                }
                
                // We couldn't fit the whole word in on the line. So we will
                // store the rest of the line here and come back for it.
                remainingLine = testString.substring(l.length());
            }
            else
            {
                while (word != null)
                {   
                    totalSpan = fontMetrics.stringWidth(l.toString()+word);

                    if(totalSpan < paperWidth)
                    {
                        
                        l.append(word);
                    }
                    else
                    {
                        // We have printed out of the paperwidth, so we are done here
                        break;
                    }
                    // Words include their closing delimiter, so index moves past it too and l
                    // stays a prefix of testString; the substring taken for remainingLine relies
                    // on that.
                    index += word.length();
    
                    word = getWordFromBeginningIndex(testString, index);
                }
                
                // word is null only when the whole string fitted.
                if(word == null)
                {
                    // Indicate that this line does not need to be preserved
                    // for another round.
                    remainingLine = null;
                }
                else
                {               
                    // We couldn't fit the whole word in on the line. So we will
                    // store the rest of the line here and come back for it.
                    remainingLine = testString.substring(l.length());
                }
            }
        }

        return l.toString();
    }
    
    
    /**
     * @param testString
     * @param index
     * @return the word parsed based on the index and the current custom 
     *          delimiters for the word 
     */
    public static String getWordFromBeginningIndex(String testString, int index)
    {
        // A word runs from index up to and including the first character found in wordSepartor, or
        // to the end; e.g. "ab, cd" gives "ab," at 0, " " at 3 and "cd" at 4. Null input or an
        // index past the end gives null.
        if(testString==null || index >= testString.length())
        {
            return null;
        }
        else
        {

            StringBuilder word = new StringBuilder();
            int length = testString.length();
            // Collect characters from index up to and including the next delimiter
            for (int i = index; i < length ; i++)
            {
                char newChar = testString.charAt(i);
                word.append(newChar);

                if(wordSepartor.indexOf(newChar)>=0)
                {
                    //If this sign is an end of a word break
                    break;
                }
            }
            return word.toString();
        }
    }
    
    /**
     * Replaces every occurrence, one per recursive call, rescanning from the start; e.g. "a\tb"
     * with tabString gives "a    b". Equal search and replace strings return at once, since they
     * would recurse forever.
     */
    public static String replaceString(String originalString, String searchString, String replaceString)
    {
        if(replaceString==null || searchString==null || originalString==null || searchString.equals(replaceString))
        {
            return originalString;
        }
        
        int index = originalString.indexOf(searchString);
        
        if(index < 0)
        {
            return originalString;
        }
        
        return replaceString(
                new StringBuilder()
                .append(originalString.substring(0, index))
                .append(replaceString)
                .append(originalString.substring(index+searchString.length()))
                .toString(),
                searchString,
                replaceString
                );
    }
    
    /**
     * Getting the text String from a File
     * @param file
     * @return String of the File
     */
    private String getStringFromFile(File file)
    {
        // Reading through a JTextArea turns "\r\n" and "\r" line ends into "\n", the only
        // separator the tokenizer splits on. On failure the error is shown and null is returned.
        String result = null;
        FileReader fileReader = null;
        try
        {
            JTextArea jta = new JTextArea();
            fileReader = new FileReader(file);
            jta.read(fileReader,null);
            result = jta.getText();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        finally
        {
            if(fileReader != null)
            {
                try
                {
                    fileReader.close();
                }
                catch (IOException e)
                {
                    Logger.getLogger(TextPrinter.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return result;
    }
}
