/*
 * Turns a GD&T markup string into HTML on a worker thread and gives up after a configured timeout.
 * generate or generatePage builds one instance, starts it, waits on a lock object until run
 * signals completion or the timeout passes, and cancels the worker when the wait fails. run calls
 * the private generate, which rewrites the text in a fixed chain of passes: spaces, frames,
 * stacked tolerances, textareas, separator lines, symbol codes, italics, underline, superscript,
 * subscript, bold, then styles copied into textareas. Every loop after the space pass checks
 * isCanceled and returns early, leaving the html field at its default, and getHtml then answers
 * with the timeout message.
 */
package com.teamcenter.rac.stylesheet.gdt;

import com.teamcenter.rac.util.Registry;

import java.util.TreeMap;
import java.util.Vector;

/**
 * Each instance converts one code string once; it is a Thread so the caller can stop waiting for
 * it, and the completed, canceled and html fields carry the outcome back to the caller.
 */
public class GenerateGDTHTML
  extends Thread
{
  /**
   * When true, the stages print their marker positions and intermediate text to standard error or
   * output; being static, it applies to every instance.
   */
  private static boolean DEBUG = false;
  /**
   * Milliseconds that generate waits for a worker, read from the registry with 300 as the default;
   * a value of 0 makes Object.wait block until the worker notifies.
   */
  private static long generationTimeout;
  /**
   * Returned by getHtml instead of the generated text whenever the instance is canceled.
   */
  private static String generationTimeoutMessage;
  /**
   * Document head and opening body used by generatePage; its style block defines the gdt_frame,
   * gdt_line_right, gdt_line_left_right, left_td, right_td, top_td and gdt_sub_sup classes that
   * generate writes into the markup.
   */
  private static String pagePrefix;
  private static String pagePostfix;
  /**
   * Symbol codes mapped to character references, filled once in the static block and shared by all
   * instances; the TreeMap returns keys in sorted string order, which is the order the
   * replacements run in.
   */
  private static TreeMap singleMap = new TreeMap();
  /**
   * Lock used only for the handshake between waitCompletion, which waits on it, and run, which
   * notifies on it.
   */
  private Object completionNotify = new Object();
  private String code;
  /**
   * Overwritten only by the last statement of generate, so a worker that returned early on
   * cancellation leaves this default in place.
   */
  private String html = "<H1>Not Generated!</H1>";
  /**
   * Set when the object is built, not when the thread starts, so getElapsedTime includes any delay
   * before start.
   */
  private long startTime = System.currentTimeMillis();
  /**
   * Set by run after generation ends, for a finished pass and a canceled one alike.
   */
  private boolean completed = false;
  /**
   * Set by cancel, or by isCanceled when it finds the calling thread's interrupt flag raised;
   * nothing clears it again.
   */
  private boolean canceled = false;
  
  /**
   * Runs one conversion with a time limit: the worker starts, the caller blocks up to
   * generationTimeout milliseconds, and a worker that has not finished, or a wait that is
   * interrupted, is canceled. A canceled worker keeps running until its next isCanceled check, but
   * getHtml already returns the message for it.
   */
  public static String generate(String code1)
  {
    GenerateGDTHTML generator = new GenerateGDTHTML(code1);
    generator.start();
    if (DEBUG) {
      System.err.println("Generator " + System.identityHashCode(generator) + " started.");
    }
    try
    {
      if (!generator.waitCompletion(generationTimeout)) {
        generator.cancel();
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      // The exception has already cleared the caller's interrupt flag, so this cancel call is what
      // marks the instance canceled.
      generator.cancel();
    }
    if (DEBUG) {
      System.err.println("Generator " + System.identityHashCode(generator) + " ended.");
    }
    // Runs on the caller's thread; after a timeout the instance is already canceled and this
    // yields generationTimeoutMessage.
    return generator.getHtml();
  }
  
  /**
   * Wraps the fragment from generate in pagePrefix and pagePostfix, giving a complete HTML
   * document whose style block defines the classes the fragment uses.
   */
  public static String generatePage(String code1)
  {
    return pagePrefix + generate(code1) + pagePostfix;
  }
  
  /**
   * Only stores the code; the conversion runs once start is called, because run is where generate
   * is invoked.
   */
  public GenerateGDTHTML(String code1)
  {
    super("GD&T HTML Generator Thread");
    code = code1;
  }
  
  /**
   * Milliseconds since construction; used only in a debug trace in run.
   */
  public long getElapsedTime()
  {
    return System.currentTimeMillis() - startTime;
  }
  
  /**
   * Waits at most timeout milliseconds for run to finish and returns whether it did. The flag is
   * tested while holding completionNotify, and run must take the same lock to notify, so the
   * notify cannot land between the test and the wait and be missed.
   */
  public boolean waitCompletion(long timeout)
    throws InterruptedException
  {
    synchronized (completionNotify)
    {
      if (!completed) {
        completionNotify.wait(timeout);
      }
    }
    // Read after the lock is released; false means run had not yet set completed when the wait
    // ended.
    return completed;
  }
  
  public boolean isCompleted()
  {
    return completed;
  }
  
  /**
   * Marks the instance canceled and interrupts the worker, so both the field and the worker's
   * interrupt flag report cancellation to the checks inside generate.
   */
  public void cancel()
  {
    canceled = true;
    interrupt();
  }
  
  public boolean isCanceled()
  {
    // Thread.interrupted tests and clears the flag of whichever thread calls: inside run that is
    // the worker interrupted by cancel, while from getHtml it is the caller's thread.
    if (Thread.interrupted()) {
      canceled = true;
    }
    return canceled;
  }
  
  /**
   * Synchronized on the instance, as are the two completion hooks; once canceled it returns the
   * message rather than the html field, even if the worker finished afterwards.
   */
  public synchronized String getHtml()
  {
    if (isCanceled()) {
      return generationTimeoutMessage;
    }
    return html;
  }
  
  /**
   * Called by run when generation ended without cancellation; it only writes a debug trace.
   */
  protected synchronized void generationCompleted()
  {
    if (DEBUG) {
      System.err.println("Generator " + System.identityHashCode(this) + " completted successfully.");
    }
  }
  
  /**
   * Called by run when isCanceled is true after generate returns; it only writes a debug trace.
   */
  protected synchronized void generationFailed()
  {
    if (DEBUG) {
      System.err.println("Generator " + 
        System.identityHashCode(this) + " canceled due to timeout (maybe infinite loop).");
    }
  }
  
  /**
   * Worker body: converts, reports through one of the two hooks, then sets completed and wakes
   * every waiter.
   */
  public void run()
  {
    if (DEBUG) {
      System.err.println("Generator " + System.identityHashCode(this) + " started to run.");
    }
    generate();
    if (DEBUG) {
      System.err.println("Generator " + System.identityHashCode(this) + " took " + 
        getElapsedTime() + " milliseconds to finish generation.");
    }
    if (isCanceled()) {
      generationFailed();
    } else {
      generationCompleted();
    }
    // completed is set before notifyAll, so a waiter woken by it sees true; a waiter that arrives
    // later finds the flag already set and does not wait at all.
    completed = true;
    synchronized (completionNotify)
    {
      completionNotify.notifyAll();
    }
  }
  
  /**
   * Rewrites code into HTML through a fixed chain of passes, each working on the previous result
   * held in the local html, which shadows the field. Order matters: newlines become <br/> before
   * textareas add their own newline, the <&60> and <&70> passes need <+> markers still present,
   * <+><+> must go before single <+>, and the <D> pass must create <b> tags before the style pass
   * looks for them.
   */
  private void generate()
  {
    // Plain newlines and the two-character sequence backslash n both become <br/>, since the
    // pattern matches a literal backslash followed by n. Existing &nbsp; entities become the
    // numeric space reference, which holds no literal space, so the space pass leaves them alone.
    // Each <align ...> marker opens a one-cell borderless table with that alignment, and </align>
    // closes it.
    String html = code.replaceAll("\n", "<br/>").replaceAll("\\\\n", "<br/>").replaceAll("&nbsp;", 
      "&#x0020;").replaceAll("<align left>", 
      "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"left\" class=\"right_td\">").replaceAll("<align center>", 
      "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"center\" class=\"right_td\">").replaceAll("<align right>", 
      "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"right\" class=\"right_td\">").replaceAll("</align>", "</td></tr></table>");
    
    int firstIndex = -1;
    
    int lastIndex = -1;
    
    // Start of the text not yet copied into slices; -1 means no marker was seen, which the tail
    // check after a slice loop uses to leave html untouched when a pass found nothing.
    int lastSlicedIndex = -1;
    // Reused by several passes, so it is emptied after each; leftover pieces would be prepended to
    // the next pass's output.
    Vector slices = new Vector();
    
    // Repeated spaces outside of tags become non-breaking spaces
    String spaceModifiedString = "";
    int len = html.length();
    int start = 0;
    int zz = 0;
    // Example: "a   b" (three spaces) becomes "a&nbsp; &nbsp;b". The first two spaces turn into
    // "&nbsp; ", and the third, preceded by a space in the input, into "&nbsp;". zz counts open
    // angle brackets, so spaces inside tags are kept. s is always one input character, since start
    // equals i on every pass.
    for (int i = 0; i < len; i++)
    {
      String s = html.substring(start, i + 1);
      if (s.equals("<"))
      {
        zz++;
      }
      else if (s.equals(">"))
      {
        zz--;
      }
      else if ((s.equals(" ")) && (zz <= 0))
      {
        if (i + 1 < len)
        {
          if (html.substring(start + 1, i + 2).equals(" "))
          {
            s = "&nbsp; ";
            // Skips the second space of the pair, which the replacement above already covers;
            // start then moves past it.
            i++;
          }
          else
          {
            // A space followed by a non-space becomes &nbsp; only when the previous input
            // character was a space, so a lone space between words stays plain.
            String lastOne = "";
            if (i - 1 >= 0) {
              lastOne = html.substring(i - 1, i);
            }
            if (lastOne.equals(" ")) {
              s = "&nbsp;";
            }
          }
        }
        else
        {
          String lastOne = "";
          if (i - 1 >= 0) {
            lastOne = html.substring(i - 1, i);
          }
          if (lastOne.equals(" ")) {
            s = "&nbsp;";
          }
        }
      }
      // The result is built by repeated concatenation, one piece per input character or space
      // pair.
      spaceModifiedString = spaceModifiedString + s;
      start = i + 1;
    }
    html = spaceModifiedString;
    // Frame pass: text between <&70><+> and the next <+><&90> is wrapped in a gdt_frame span and
    // both markers are dropped, so x<&70><+>A<+><&90>y becomes x<SPAN class="gdt_frame">A</SPAN>y.
    // The first search starts at -1, which indexOf treats as 0, and the pieces are joined only at
    // the end, so new tags are never rescanned.
    while ((firstIndex = html.indexOf("<&70><+>", firstIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      if (DEBUG) {
        System.err.println("<&70><+>\t" + firstIndex);
      }
      if (lastSlicedIndex == -1) {
        lastSlicedIndex = 0;
      }
      // Copies the plain text between the previous closing marker and this opening marker.
      if ((firstIndex > 0) && (lastSlicedIndex < firstIndex)) {
        slices.addElement(html.substring(lastSlicedIndex, firstIndex));
      }
      slices.addElement("<SPAN class=\"gdt_frame\">");
      
      int start2 = html.indexOf("<+><&90>", firstIndex + 
        "<&70><+>".length());
      // No closing marker: everything after the opening marker is framed and the scan ends at the
      // end of the text.
      if (start2 < 0)
      {
        if (firstIndex + "<&70><+>".length() > 0) {
          slices.addElement(
            html.substring(firstIndex + "<&70><+>".length()));
        }
        slices.addElement("</SPAN>");
        
        firstIndex = lastSlicedIndex = html.length();
      }
      else
      {
        if (firstIndex + "<&70><+>".length() < start2) {
          slices.addElement(html.substring(firstIndex + 
            "<&70><+>".length(), start2));
        }
        slices.addElement("</SPAN>");
        
        // Resumes after the closing marker, which also becomes the start of the next uncopied
        // stretch.
        firstIndex = lastSlicedIndex = start2 + "<+><&90>".length();
      }
    }
    // Copies whatever follows the last processed marker.
    if ((lastSlicedIndex != -1) && (lastSlicedIndex < html.length())) {
      slices.addElement(html.substring(lastSlicedIndex));
    }
    if (slices.size() > 0)
    {
      String outStr = "";
      for (int i = 0; i < slices.size(); i++)
      {
        if (DEBUG) {
          System.err.println(i + ":\t" + slices.elementAt(i));
        }
        outStr = outStr + slices.elementAt(i);
      }
      html = outStr;
    }
    slices.removeAllElements();
    if (DEBUG) {
      System.out.println(html);
    }
    firstIndex = -1;
    lastIndex = -1;
    // Tolerance pass: each <&60><+> ... <+><&90> block is replaced in place, and the search
    // resumes from the same index because the consumed marker is gone. Without <+><&80> inside,
    // the block becomes a gdt_frame span; with it, a two-row table.
    while ((firstIndex = html.indexOf("<&60><+>", firstIndex)) >= 0)
    {
      int end;
      if (isCanceled()) {
        return;
      }
      end = html.indexOf("<+><&90>", firstIndex);
      if (DEBUG)
      {
        System.err.println("<&60><+>\t" + firstIndex);
        System.err.println("<+><&90>\t" + end);
      }
      // end is either -1 or past firstIndex, since it is searched from firstIndex and the two
      // markers differ in their second character.
      if (end > firstIndex)
      {
        String front = "";
        if (firstIndex > 0) {
          front = html.substring(0, firstIndex);
        }
        String middle = "";
        if (firstIndex + "<&60><+>".length() < end) {
          middle = html.substring(firstIndex + 
            "<&60><+>".length(), end);
        }
        String back = "";
        if (end + "<+><&90>".length() < html.length()) {
          back = html.substring(end + "<+><&90>".length(), 
            html.length());
        }
        // Position of the split marker within middle, not within html.
        int start2 = middle.indexOf("<+><&80>");
        String spStr;
        String nospStr;
        String spStrBelow2sp;
        if (start2 < 0)
        {
          html = front + "<SPAN class=\"gdt_frame\">" + middle + 
            "</SPAN>" + back;
        }
        else
        {
          // Two-row table: symbol on the left, upper and lower values on the right
          String gifStr = 
            "<table border=\"0\" cellspacing=\"0\" cellpadding=\"1\" class=\"right_td\">";
          gifStr = gifStr + "<tr><td width=\"1\" rowspan=\"2\" class=\"left_td\">";
          // The symbol is the text from the first < in middle up to the next <+>. For
          // <&5><+>0.1<+><&80>0.2 it is <&5>, the upper value 0.1 and the lower value 0.2; the
          // symbol code becomes a character later, in the singleMap pass.
          int start3 = middle.indexOf("<");
          int end2 = middle.indexOf("<+>", start3 + 1);
          if ((start3 >= 0) && (end2 > start3))
          {
            spStr = middle.substring(start3, end2);
            if (spStr.equals("")) {
              spStr = "&nbsp;";
            }
            nospStr = "";
            if (middle.indexOf("<+>", end2) == 
              end2)
            {
              if (end2 + "<+>".length() < start2) {
                nospStr = middle.substring(end2 + 
                  "<+>".length(), start2);
              }
            }
            else if (end2 + 1 < start2) {
              nospStr = middle.substring(end2 + 1, 
                start2);
            }
            // An empty upper or lower value is padded with two &nbsp; so its cell still holds
            // content.
            if (nospStr.equals("")) {
              nospStr = "&nbsp;&nbsp;";
            }
            spStrBelow2sp = "";
            if (start2 + "<+><&80>".length() < middle.length()) {
              spStrBelow2sp = middle.substring(start2 + 
                "<+><&80>".length(), middle.length());
            }
            if (spStrBelow2sp.equals("")) {
              spStrBelow2sp = "&nbsp;&nbsp;";
            }
            gifStr = gifStr + spStr + "</td>";
            gifStr = gifStr + 
              "<td class=\"right_td\"><span class=\"top_td\">" + 
              nospStr + "</span></td></tr>";
            gifStr = gifStr + 
              "<tr><td class=\"right_td\"><span class=\"top_td\">" + 
              spStrBelow2sp + "</span></td></tr></table>";
            
            html = front + gifStr + back;
          }
          else
          {
            // No symbol followed by <+> in the block: it falls back to a plain frame.
            html = front + "<SPAN class=\"gdt_frame\">" + middle + 
              "</SPAN>" + back;
          }
        }
      }
      // An unclosed <&60><+> ends the pass, since searching again from the same index would find
      // it every time.
      if (end < 0) {
        break;
      }
    }
    if (DEBUG) {
      System.out.println("<&60>\t" + html);
    }
    firstIndex = -1;
    lastIndex = -1;
    // <Tupper!lower> becomes a two-line read-only textarea
    for (firstIndex = 
          html.indexOf("<T", firstIndex); firstIndex >= 0; firstIndex = 
    
      html.indexOf("<T", firstIndex + "<T".length()))
    {
      if (isCanceled()) {
        return;
      }
      // Textarea pass: <Tupper!lower> needs a ! before the next >; otherwise the text is left as
      // is and the search moves on two characters. <T+0.1!-0.2> becomes a textarea with cols 4
      // holding +0.1, a newline, -0.2. The inserted tag starts with lower-case <textarea, which
      // the case-sensitive search for <T does not match.
      lastIndex = html.indexOf("!", firstIndex + "<T".length());
      int lastIndex1 = html.indexOf(">", firstIndex + "<T".length());
      if (DEBUG)
      {
        System.err.println("<T\t" + firstIndex);
        System.err.println("!\t" + lastIndex);
        System.err.println(">\t" + lastIndex1);
      }
      if ((lastIndex >= 0) && (lastIndex1 >= 0) && (lastIndex < lastIndex1))
      {
        String front = "";
        if (firstIndex + "<T".length() < lastIndex) {
          front = html.substring(firstIndex + "<T".length(), 
            lastIndex);
        }
        String back = "";
        if (lastIndex + 1 < lastIndex1) {
          back = html.substring(lastIndex + 1, lastIndex1);
        }
        String top = "";
        if (firstIndex > 0) {
          top = html.substring(0, firstIndex);
        }
        String last = "";
        if (lastIndex1 + 1 < html.length()) {
          last = html.substring(lastIndex1 + 1, html.length());
        }
        // cols is the length of the longer part counted in markup characters, so entities or
        // symbol codes inside it widen the box.
        int inputSize = front.length();
        int inputSize2 = back.length();
        if (inputSize < inputSize2) {
          inputSize = inputSize2;
        }
        String st = 
          "<textarea name=\"textarea\" cols=\"" + inputSize + "\" rows=\"2\" ";
        st = st + "readonly=\"readonly\" class=\"gdt_sub_sup\" >";
        // A real newline, added after the first pass turned input newlines into <br/>, so it
        // survives as the break between the two rows.
        st = st + front + "\n" + back;
        st = st + "</textarea>";
        html = top + st + last;
      }
    }
    if (DEBUG) {
      System.out.println("<T\t" + html);
    }
    // Double separators go first; replacing single <+> first would split every pair into two
    // single separators. One replaceString call replaces every occurrence.
    while (html.indexOf("<+><+>") >= 0)
    {
      if (isCanceled()) {
        return;
      }
      html = replaceString(html, "<+><+>", 
        "<SPAN style=\"font-family: gdtex;\"><SPAN class=\"gdt_line_left_right\">&#x0020;</SPAN></SPAN>");
    }
    if (DEBUG) {
      System.out.println("<+><+>\t" + html);
    }
    while (html.indexOf("<+>") >= 0)
    {
      if (isCanceled()) {
        return;
      }
      // Replaces the first remaining <+> per iteration, checking for cancellation between
      // replacements.
      html = replaceStringOnce(html, "<+>", 
        "<SPAN style=\"font-family: gdtex;\"><SPAN class=\"gdt_line_right\">&nbsp;</SPAN>&nbsp;</SPAN>");
    }
    if (DEBUG) {
      System.out.println("<+>\t" + html);
    }
    // Replaces every symbol code with its character reference inside a gdtex font span. Each key
    // that starts with < also ends with >, so <&1> cannot match inside <&13>.
    Object[] okeys = singleMap.keySet().toArray();
    if (okeys != null) {
      for (int i = 0; i < okeys.length; i++)
      {
        if (isCanceled()) {
          return;
        }
        Object oo = singleMap.get(okeys[i]);
        html = replaceString(html, okeys[i] + "", 
          "<SPAN style=\"font-family: gdtex;\">" + oo + "</SPAN>");
      }
    }
    if (DEBUG) {
      System.out.println("keys\t" + html);
    }
    firstIndex = -1;
    lastIndex = -1;
    String front;
    String back;
    // Italic pass: <I0> becomes </I>, then every tag starting with <I, up to its >, becomes the
    // placeholder <_Italic>, later turned into <I>. The placeholder keeps the loop from finding
    // its own output, and </I> is skipped because its second character is /. <I1>abc<I0> ends as
    // <I>abc</I>.
    for (html = replaceString(html, "<I0>", "</I>"); (firstIndex = html.indexOf("<I", firstIndex)) >= 0; html = front + "<_Italic>" + back)
    {
      if (isCanceled()) {
        return;
      }
      int firstLast = html.indexOf(">", firstIndex + "<I".length());
      
      front = "";back = "";
      if (firstIndex > 0) {
        front = html.substring(0, firstIndex);
      }
      if ((firstLast > 0) && (firstLast + ">".length() < html.length())) {
        back = html.substring(firstLast + ">".length());
      }
    }
    html = replaceString(html, "<_Italic>", "<I>");
    
    lastIndex = -1;
    
    // Reset so the tail check after this pass reflects only <U> markers; a stale index from the
    // frame pass would copy a tail at a position taken from the earlier string.
    lastSlicedIndex = -1;
    
    firstIndex = -1;
    // Underline pass: <U> markers pair up, the first of each pair opening and the second closing,
    // so a<U>b<U>c becomes a<U>b</U>c; an unpaired last <U> underlines to the end of the text.
    while ((firstIndex = html.indexOf("<U>", firstIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      if (DEBUG) {
        System.err.println("<U>\t" + firstIndex);
      }
      if (lastSlicedIndex == -1) {
        lastSlicedIndex = 0;
      }
      if ((firstIndex > 0) && (lastSlicedIndex < firstIndex)) {
        slices.addElement(html.substring(lastSlicedIndex, firstIndex));
      }
      slices.addElement("<U>");
      
      // The next <U> is searched after this one, so the marker that closes a pair is never taken
      // as an opener.
      int last = html.indexOf("<U>", firstIndex + "<U>".length());
      if (last < 0)
      {
        if (firstIndex + "<U>".length() > 0) {
          slices.addElement(html.substring(firstIndex + 
            "<U>".length()));
        }
        slices.addElement("</U>");
        
        firstIndex = lastSlicedIndex = html.length();
      }
      else
      {
        if (firstIndex + "<U>".length() < last) {
          slices.addElement(html.substring(firstIndex + "<U>".length(), 
            last));
        }
        slices.addElement("</U>");
        firstIndex = lastSlicedIndex = last + "<U>".length();
      }
    }
    if ((lastSlicedIndex != -1) && (lastSlicedIndex < html.length())) {
      slices.addElement(html.substring(lastSlicedIndex));
    }
    if (slices.size() > 0)
    {
      String outStr = "";
      for (int i = 0; i < slices.size(); i++) {
        outStr = outStr + slices.elementAt(i);
      }
      html = outStr;
    }
    if (DEBUG) {
      System.out.println("<U>\t" + html);
    }
    firstIndex = -1;
    lastIndex = -1;
    slices.removeAllElements();
    
    lastSlicedIndex = -1;
    
    firstIndex = -1;
    // Superscript pass: same pairing as <U>, with each <H> pair turned into <sup> and </sup>, so
    // x<H>2<H> becomes x<sup>2</sup>.
    while ((firstIndex = html.indexOf("<H>", firstIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      if (DEBUG) {
        System.err.println("<H>\t" + firstIndex);
      }
      if (lastSlicedIndex == -1) {
        lastSlicedIndex = 0;
      }
      if ((firstIndex > 0) && (lastSlicedIndex < firstIndex)) {
        slices.addElement(html.substring(lastSlicedIndex, firstIndex));
      }
      slices.addElement("<sup>");
      
      int last = html.indexOf("<H>", firstIndex + "<H>".length());
      if (last < 0)
      {
        if (firstIndex + "<H>".length() < html.length()) {
          slices.addElement(html.substring(firstIndex + 
            "<H>".length()));
        }
        slices.addElement("</sup>");
        
        firstIndex = lastSlicedIndex = html.length();
      }
      else
      {
        if (firstIndex + "<H>".length() < last) {
          slices.addElement(html.substring(firstIndex + "<H>".length(), 
            last));
        }
        slices.addElement("</sup>");
        firstIndex = lastSlicedIndex = last + "<H>".length();
      }
    }
    if ((lastSlicedIndex != -1) && (lastSlicedIndex < html.length())) {
      slices.addElement(html.substring(lastSlicedIndex));
    }
    if (slices.size() > 0)
    {
      String outStr = "";
      for (int i = 0; i < slices.size(); i++) {
        outStr = outStr + slices.elementAt(i);
      }
      html = outStr;
    }
    if (DEBUG) {
      System.out.println("<H>\t" + html);
    }
    firstIndex = -1;
    lastIndex = -1;
    slices.removeAllElements();
    
    lastSlicedIndex = -1;
    
    firstIndex = -1;
    // Subscript pass: <L> pairs become <sub> and </sub>, paired as in the <U> pass.
    while ((firstIndex = html.indexOf("<L>", firstIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      if (DEBUG) {
        System.err.println("<L>\t" + firstIndex);
      }
      if (lastSlicedIndex == -1) {
        lastSlicedIndex = 0;
      }
      if ((firstIndex > 0) && (lastSlicedIndex < firstIndex)) {
        slices.addElement(html.substring(lastSlicedIndex, firstIndex));
      }
      slices.addElement("<sub>");
      
      int last = html.indexOf("<L>", firstIndex + "<L>".length());
      if (last < 0)
      {
        if (firstIndex + "<L>".length() < html.length()) {
          slices.addElement(html.substring(firstIndex + 
            "<L>".length()));
        }
        slices.addElement("</sub>");
        
        firstIndex = lastSlicedIndex = html.length();
      }
      else
      {
        if (firstIndex + "<L>".length() < last) {
          slices.addElement(html.substring(firstIndex + "<L>".length(), 
            last));
        }
        slices.addElement("</sub>");
        firstIndex = lastSlicedIndex = last + "<L>".length();
      }
    }
    if ((lastSlicedIndex != -1) && (lastSlicedIndex < html.length())) {
      slices.addElement(html.substring(lastSlicedIndex));
    }
    if (slices.size() > 0)
    {
      String outStr = "";
      for (int i = 0; i < slices.size(); i++) {
        outStr = outStr + slices.elementAt(i);
      }
      html = outStr;
    }
    if (DEBUG) {
      System.out.println("<L>\t" + html);
    }
    firstIndex = -1;
    lastIndex = -1;
    slices.removeAllElements();
    
    lastSlicedIndex = -1;
    // Bold pass on <D...> markers: text from a marker's > to the next <D> is wrapped, so
    // <D2>bold<D>rest gives <b>bold</b>rest because 2 parses as a number. The search resumes after
    // the closing <D>.
    while ((firstIndex = html.indexOf("<D", firstIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      if (DEBUG) {
        System.err.println("<D\t" + firstIndex);
      }
      if (lastSlicedIndex == -1) {
        lastSlicedIndex = 0;
      }
      if ((firstIndex > 0) && (lastSlicedIndex < firstIndex)) {
        slices.addElement(html.substring(lastSlicedIndex, firstIndex));
      }
      int fontnum = html.indexOf(">", firstIndex);
      if (DEBUG)
      {
        System.err.println("<D\t" + firstIndex);
        System.err.println(">\t" + fontnum);
      }
      if (fontnum > 0)
      {
        // A numeric <Dn> opens bold, anything else closes it
        int isFirst = 1;
        try
        {
          Integer
            .valueOf(html.substring(firstIndex + "<D".length(), 
            fontnum)).intValue();
        }
        catch (Exception e)
        {
          isFirst = 0;
        }
        if (isFirst != 0) {
          slices.addElement("<b>");
        } else {
          slices.addElement("</b>");
        }
        // Searched three characters after the marker start, which skips a bare <D> itself so it is
        // not taken as its own close.
        int last = html.indexOf("<D>", firstIndex + "<D>".length());
        if (last < 0)
        {
          if (fontnum + ">".length() < html.length()) {
            slices.addElement(html.substring(fontnum + ">".length()));
          }
          slices.addElement("</b>");
          firstIndex = lastSlicedIndex = html.length();
        }
        else
        {
          if (fontnum + ">".length() < last) {
            slices.addElement(html.substring(fontnum + ">".length(), 
              last));
          }
          slices.addElement("</b>");
          firstIndex = lastSlicedIndex = last + "<D>".length();
        }
      }
      else
      {
        // No > anywhere after <D: the rest of the text from <D is kept verbatim and the pass ends.
        lastSlicedIndex = firstIndex;
        firstIndex = html.length();
      }
    }
    if ((lastSlicedIndex != -1) && (lastSlicedIndex < html.length())) {
      slices.addElement(html.substring(lastSlicedIndex));
    }
    if (slices.size() > 0)
    {
      String outStr = "";
      for (int i = 0; i < slices.size(); i++) {
        outStr = outStr + slices.elementAt(i);
      }
      html = outStr;
    }
    slices.removeAllElements();
    if (DEBUG) {
      System.out.println("<D>\t" + html);
    }
    // Textareas don't inherit enclosing font settings, so copy them into their style
    lastIndex = -1;
    // For each <font color=...>, the first textarea after the tag and before the next </font>, or
    // the end of text, gets the color added to its style, so <font color=red> before a textarea
    // without a style gives it style="color:red;".
    while ((lastIndex = html.indexOf("<font color=", lastIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      String colorStr = "";
      int last = html.indexOf(">", lastIndex);
      if (lastIndex + "<font color=".length() < last) {
        colorStr = html.substring(lastIndex + "<font color=".length(), 
          last);
      }
      // Moves past this tag so the next search does not find it again; text inserted further on
      // does not shift this position.
      lastIndex += "<font color=".length();
      
      int last2 = html.indexOf("</font>", last);
      if (last2 < 0) {
        last2 = html.length();
      }
      int firstIndex2 = html.indexOf("<textarea name=\"textarea\" ", 
        last);
      if ((firstIndex2 > 0) && (firstIndex2 < last2))
      {
        int firstIndex3 = firstIndex2 + 
          "<textarea name=\"textarea\" ".length();
        int last3 = html.indexOf(">", firstIndex3);
        if (last3 > 0)
        {
          // If a style=" follows the name attribute, the property goes right after its opening
          // quote; otherwise a new style attribute is inserted after name="textarea". Textareas
          // start without one, so the first of the four style passes creates it and later ones
          // prepend, giving e.g. style="font-weight:bold; color:red;".
          int lastIndex2 = html.indexOf("style=\"", firstIndex3);
          if (lastIndex2 > firstIndex3)
          {
            String html1 = html.substring(0, lastIndex2 + 
              "style=\"".length());
            String html2 = html.substring(lastIndex2 + 
              "style=\"".length());
            html = html1 + "color:" + colorStr + "; " + html2;
          }
          else
          {
            String html1 = html.substring(0, firstIndex3);
            String html2 = html.substring(firstIndex3);
            html = html1 + "style=\"color:" + colorStr + ";\" " + html2;
          }
        }
      }
    }
    lastIndex = -1;
    // Same as the color pass, for font size.
    while ((lastIndex = html.indexOf("<font size=", lastIndex)) >= 0)
    {
      String sizeStr;
      if (isCanceled()) {
        return;
      }
      sizeStr = "";
      int last = html.indexOf(">", lastIndex);
      if (lastIndex + "<font size=".length() < last) {
        sizeStr = html.substring(lastIndex + "<font size=".length(), 
          last);
      }
      // Relative HTML font sizes from -3 to +5 map to CSS keywords, e.g. +2 to large; any other
      // value is copied into font-size unchanged.
      if (sizeStr.equals("+2")) {
        sizeStr = "large";
      } else if (sizeStr.equals("+3")) {
        sizeStr = "x-large";
      } else if (sizeStr.equals("+4")) {
        sizeStr = "xx-large";
      } else if (sizeStr.equals("+5")) {
        sizeStr = "larger";
      } else if (sizeStr.equals("+1")) {
        sizeStr = "medium";
      } else if (sizeStr.equals("+0")) {
        sizeStr = "small";
      } else if (sizeStr.equals("-1")) {
        sizeStr = "x-small";
      } else if (sizeStr.equals("-2")) {
        sizeStr = "xx-small";
      } else if (sizeStr.equals("-3")) {
        sizeStr = "smaller";
      }
      lastIndex += "<font size=".length();
      
      int last2 = html.indexOf("</font>", last);
      if (last2 < 0) {
        last2 = html.length();
      }
      int firstIndex2 = html.indexOf("<textarea name=\"textarea\" ", 
        last);
      if ((firstIndex2 > 0) && (firstIndex2 < last2))
      {
        int firstIndex3 = firstIndex2 + 
          "<textarea name=\"textarea\" ".length();
        int last3 = html.indexOf(">", firstIndex3);
        if (last3 > 0)
        {
          int lastIndex2 = html.indexOf("style=\"", firstIndex3);
          if (lastIndex2 > firstIndex3)
          {
            String html1 = html.substring(0, lastIndex2 + 
              "style=\"".length());
            String html2 = html.substring(lastIndex2 + 
              "style=\"".length());
            html = html1 + "font-size:" + sizeStr + "; " + html2;
          }
          else
          {
            String html1 = html.substring(0, firstIndex3);
            String html2 = html.substring(firstIndex3);
            html = html1 + "style=\"font-size:" + sizeStr + ";\" " + 
              html2;
          }
        }
      }
    }
    // Italic for textareas: only the first textarea between an <I> and the next </I>, or the end
    // of text, is styled.
    lastIndex = -1;
    while ((lastIndex = html.indexOf("<I>", lastIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      lastIndex += "<I>".length();
      int last2 = html.indexOf("</I>", lastIndex);
      if (last2 < 0) {
        last2 = html.length();
      }
      int firstIndex2 = html.indexOf("<textarea name=\"textarea\" ", 
        lastIndex);
      if ((firstIndex2 > 0) && (firstIndex2 < last2))
      {
        int firstIndex3 = firstIndex2 + 
          "<textarea name=\"textarea\" ".length();
        int last3 = html.indexOf(">", firstIndex3);
        if (last3 > 0)
        {
          int lastIndex2 = html.indexOf("style=\"", firstIndex3);
          if (lastIndex2 > firstIndex3)
          {
            String html1 = html.substring(0, lastIndex2 + 
              "style=\"".length());
            String html2 = html.substring(lastIndex2 + 
              "style=\"".length());
            html = html1 + "font-style:italic; " + html2;
          }
          else
          {
            String html1 = html.substring(0, firstIndex3);
            String html2 = html.substring(firstIndex3);
            html = html1 + "style=\"font-style:italic;\" " + html2;
          }
        }
      }
    }
    lastIndex = -1;
    // Same for the <b> tags made by the bold pass, up to the next </b>.
    while ((lastIndex = html.indexOf("<b>", lastIndex)) >= 0)
    {
      if (isCanceled()) {
        return;
      }
      lastIndex += "<b>".length();
      int last2 = html.indexOf("</b>", lastIndex);
      if (last2 < 0) {
        last2 = html.length();
      }
      int firstIndex2 = html.indexOf("<textarea name=\"textarea\" ", 
        lastIndex);
      if ((firstIndex2 > 0) && (firstIndex2 < last2))
      {
        int firstIndex3 = firstIndex2 + 
          "<textarea name=\"textarea\" ".length();
        int last3 = html.indexOf(">", firstIndex3);
        if (last3 > 0)
        {
          int lastIndex2 = html.indexOf("style=\"", firstIndex3);
          if (lastIndex2 > firstIndex3)
          {
            String html1 = html.substring(0, lastIndex2 + 
              "style=\"".length());
            String html2 = html.substring(lastIndex2 + 
              "style=\"".length());
            html = html1 + "font-weight:bold; " + html2;
          }
          else
          {
            String html1 = html.substring(0, firstIndex3);
            String html2 = html.substring(firstIndex3);
            html = html1 + "style=\"font-weight:bold;\" " + html2;
          }
        }
      }
    }
    // The field is written only here, after all passes; an early return on cancellation skips it.
    this.html = html;
    if (DEBUG) {
      System.out.println(html);
    }
    if (DEBUG) {
      System.out.println("===============\n===============\n===============\n");
    }
  }
  
  /**
   * Replaces only the first occurrence; the text comes back as given when orValue is absent.
   */
  private static String replaceStringOnce(String html, String orValue, String replValue)
  {
    String newhtml = html;int i = 0;
    i = newhtml.indexOf(orValue, i);
    if (i > -1) {
      newhtml = 
        newhtml.substring(0, i) + replValue + newhtml.substring(i + orValue.length(), newhtml.length());
    }
    return newhtml;
  }
  
  /**
   * Replaces every occurrence. Each new search starts where the replacement was inserted, not
   * after it, so replValue must not contain orValue or the loop keeps finding its own output.
   */
  private static String replaceString(String html, String orValue, String replValue)
  {
    String newhtml = html;int i = 0;
    for (i = newhtml.indexOf(orValue, 
          i); i > -1; i = newhtml.indexOf(orValue, i)) {
      newhtml = 
        newhtml.substring(0, i) + replValue + newhtml.substring(i + orValue.length(), newhtml.length());
    }
    return newhtml;
  }
  
  /**
   * Runs once when the class loads: reads the timeout and its message from the class's Registry,
   * builds the page wrapper and fills singleMap.
   */
  static
  {
    Registry registry = Registry.getRegistry(GenerateGDTHTML.class);
    generationTimeout = registry.getLong("HTML_GENERATION_TIMEOUT", 300L);
    
    generationTimeoutMessage = registry
      .getString(
      "HTML_GENERATION_TIMEOUT_MESSAGE", 
      "<img src='error.gif' />&nbsp;&nbsp;Expression too complex to be rendered...");
    
    pagePrefix = 
      "<html><head>\n<title></title>\n<style type=\"text/css\">\n<!--\n.gdt_frame {\nborder-bottom-width: 1px;\nborder-bottom-style: solid;\nborder-top-width: 1px;\nborder-top-style: solid;\nborder-left-width: 1px;\nborder-left-style: solid;\nborder-right-width: 1px;\nborder-right-style: solid;\npadding: 0px;\nfloat: none;\n}\n.gdt_line_right {\nborder-right-width: 1px;\nborder-right-style: solid;\n\n}\n.gdt_line_left_right {\nborder-left-width: 1px;\nborder-left-style: solid;\nborder-right-width: 1px;\nborder-right-style: solid;\n\n}\n.left_td {\nborder: 1px solid;\nborder-color:#000000;\n}\n.right_td {\nborder: none;\n}\n.top_td {\nborder-top-width: 1px;\nborder-right-width: 1px;\nborder-bottom-width: 1px;\nborder-top-style: solid;\nborder-right-style: solid;\nborder-bottom-style: solid;\n\n}\n.gdt_sub_sup {\nborder: none;\noverflow:hidden;\nmargin: 0px;\npadding: 0px;\nfont-size: small;\nvertical-align: middle;\n}\n-->\n</style>\n\n</head>\n<body>\n";
    pagePostfix = "\n</body></html>";
    
    // Keys are matched as literal text; several codes share one reference, such as the upper and
    // lower case forms of the <#..> codes.
    singleMap.put("<&7>", "&#x007F;");
    singleMap.put("<&8>", "&#x00A1;");
    singleMap.put("<&2>", "&#x0081;");
    singleMap.put("<&6>", "&#x00A2;");
    singleMap.put("<&3>", "&#x00A3;");
    singleMap.put("<&9>", "&#x00A4;");
    singleMap.put("<&4>", "&#x00A5;");
    singleMap.put("<&13>", "&#x00A6;");
    singleMap.put("<&12>", "&#x00A7;");
    singleMap.put("<&10>", "&#x00AF;");
    singleMap.put("<&5>", "&#x00A8;");
    
    singleMap.put("<E>", "&#x00B0;");
    singleMap.put("<M>", "&#x00FD;");
    singleMap.put("<O>", "&#x00EB;");
    
    singleMap.put("<&f>", "&#x00B1;");
    singleMap.put("<&F>", "&#x00B1;");
    singleMap.put("<&T>", "&#x00B3;");
    singleMap.put("<&S>", "&#x00EF;");
    singleMap.put("<&E>", "&#x00B5;");
    singleMap.put("<P>", "&#x00B2;");
    // The only key without angle brackets, so any $u in the text, inside or outside a tag, becomes
    // q in the gdtex font.
    singleMap.put("$u", "q");
    singleMap.put("<&11>", "&#x00A9;");
    singleMap.put("<S>", "&#x00B4;");
    singleMap.put("<&15>", "&#x00AB;");
    singleMap.put("<&1>", "&#x00B6;");
    
    singleMap.put("<#b>", "&#x00FC;");
    singleMap.put("<#B>", "&#x00FC;");
    
    singleMap.put("<#c>", "&#x00C7;");
    singleMap.put("<#C>", "&#x00C7;");
    
    singleMap.put("<#d>", "&#x00E9;");
    singleMap.put("<#D>", "&#x00E9;");
    
    singleMap.put("<#e>", "&#x00E2;");
    singleMap.put("<#E>", "&#x00E2;");
    
    singleMap.put("<#g>", "&#x00E4;");
    singleMap.put("<#G>", "&#x00E4;");
    
    singleMap.put("<#F>", "&#x00E0;");
    singleMap.put("<#h>", "&#x00E5;");
    
    singleMap.put("<(>", "&#x00B7;");
    
    singleMap.put("<)>", "&#x00B8;");
    
    singleMap.put("<$t>", "&#x00E7;");
    
    singleMap.put("<$S>", "&#x00EA;");
    
    singleMap.put("<J>", "&#x00A8;");
    
    singleMap.put("<&SF>", "&#x00B9;");
  }
}
