/*
 * Keeps a portfolio as an in-memory list of string triples (type, name, page ID), paints one row
 * per page, and maps mouse rows back to list indexes. It reads and writes the list as a
 * tab-separated text file and tracks a modified flag. It can also write the list as an HTML index,
 * a one-page PDF or a printout. Launch and open-document callbacks update openDocs, which drives
 * the " *" marker beside a row. Launches run on their own thread. Each listener list is copied
 * before dispatch, so a listener may register or unregister while it is being called.
 */
package com.teamcenter.rac.publish.viscomponents;

import com.ugs.plmvis.components.EmbeddedPageLaunchEvent;
import com.ugs.plmvis.components.EmbeddedPageLaunchListener;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.PageLaunchEvent;
import com.ugs.plmvis.components.PageLaunchListener;
import com.ugs.plmvis.components.PutFileEvent;
import com.ugs.plmvis.components.PutFileListener;
import com.ugs.plmvis.components.ViewerBaseBean;
import com.ugs.plmvis.components.ViewerFocusEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The portfolio viewer of a publishing portfolio panel: an ordered list of pages (type, name, page ID) kept
 * in a portfolio file, one page a line. It reports its focus to the VisFocusManager, tells its ready
 * listeners once shown, and on a double click launches a page: a page of type 0 by its ID, any other as an
 * embedded page whose file it first asks for (put file).
 */
public abstract class FocusManagingPortfolioViewer extends ViewerBaseBean implements InterfaceFocusableVisViewer
{
    /**
     * The row height in pixels, used both to find the clicked row (y / ROW) and to place each
     * row's text.
     */
    private static final int ROW = 20;

    /**
     * Each entry is {type, name, id} as strings, and its index is its row on screen.
     */
    private final List<String[]> pages = new ArrayList<>();
    /**
     * Holds page IDs from docOpened and file paths from embedded edits. A row gets " *" when its
     * ID is in this set.
     */
    private final Set<String> openDocs = new LinkedHashSet<>();
    /**
     * The operation codes currently pressed, toggled by invokeOperation.
     */
    private final Set<Integer> pressedOperations = new LinkedHashSet<>();
    private final List<InterfaceVisViewerReadyListener> readyListeners = new ArrayList<>();
    private final List<FileLoadListener> portfolioLoadListeners = new ArrayList<>();
    private final List<PageLaunchListener> pageLaunchListeners = new ArrayList<>();
    private final List<EmbeddedPageLaunchListener> embeddedLaunchListeners = new ArrayList<>();
    private final List<PutFileListener> putFileListeners = new ArrayList<>();
    private String portfolioFile;
    private boolean modified;
    /**
     * -1 means no row is selected.
     */
    private int selectedPage = -1;
    /**
     * Volatile, so a value set on one thread is seen when read on another.
     */
    private volatile boolean viewerInitialized;

    public FocusManagingPortfolioViewer()
    {
        setBackground(Color.white);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                // Focus is reported on every press, even one below the last row.
                VisFocusManager.getInstance().viewerFocus(new ViewerFocusEvent(FocusManagingPortfolioViewer.this, FocusManagingPortfolioViewer.this));
                // For example y = 47 gives 47 / 20 = 2, the third page. A press past the last row
                // clears the selection.
                int index = e.getY() / ROW;
                selectedPage = index < pages.size() ? index : -1;
                repaint();
                if (selectedPage >= 0 && e.getClickCount() == 2)
                {
                    final String[] page = pages.get(selectedPage);
                    // The page array is taken before the thread starts, so a later click does not
                    // change which page is launched. Launch listeners run off the event thread.
                    new Thread(() -> launchPage(page), "Launch portfolio page").start();
                }
            }
        });
    }

    private void launchPage(String[] page)
    {
        // Type "0" pages are launched by ID alone. Any other type is fetched into a new temp
        // ".vsd" file by the put-file listeners, and only then launched from that path, so the
        // file is filled before the embedded-launch listeners open it.
        if ("0".equals(page[0]))
        {
            PageLaunchEvent event = new PageLaunchEvent(this, page[2]);
            for (PageLaunchListener l : copy(pageLaunchListeners))
                l.pageLaunched(event);
            return;
        }
        try
        {
            File file = File.createTempFile("page", ".vsd");
            PutFileEvent put = new PutFileEvent(this, page[2], "vsd", file.getPath(), "PAGE");
            for (PutFileListener l : copy(putFileListeners))
                l.PutFile(put);
            EmbeddedPageLaunchEvent event = new EmbeddedPageLaunchEvent(this, file.getPath());
            for (EmbeddedPageLaunchListener l : copy(embeddedLaunchListeners))
                l.embeddedPageLaunched(event);
        }
        catch (IOException e)
        {
            // A temp file that cannot be created ends the launch thread with this exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a snapshot, so a listener that registers or unregisters during dispatch does not
     * disturb the loop.
     */
    private static synchronized <T> List<T> copy(List<T> list)
    {
        return new ArrayList<>(list);
    }

    // ---- life cycle

    public void addNotify()
    {
        super.addNotify();
        // Ready listeners fire once per initialization. shutdown clears the flag, so a later
        // addNotify fires them again.
        if (viewerInitialized)
            return;
        viewerInitialized = true;
        // Deferred, so listeners run after addNotify and the rest of the current event have
        // finished.
        SwingUtilities.invokeLater(() -> {
            for (InterfaceVisViewerReadyListener l : copy(readyListeners))
                l.visViewerReady(this);
        });
    }

    public boolean isViewerInitialized()
    {
        return viewerInitialized;
    }

    public void shutdown()
    {
        VisFocusManager.getInstance().viewerClosed(this);
        super.shutdown();
        viewerInitialized = false;
    }

    public void addViewerReadyListener(InterfaceVisViewerReadyListener l)
    {
        readyListeners.add(l);
    }

    public void removeViewerReadyListener(InterfaceVisViewerReadyListener l)
    {
        readyListeners.remove(l);
    }

    public void addFileLoadListener(FileLoadListener l)
    {
        // The listener is kept by the base bean and in this list; openPortfolio notifies only this
        // list.
        super.addFileLoadListener(l);
        portfolioLoadListeners.add(l);
    }

    public void removeFileLoadListener(FileLoadListener l)
    {
        super.removeFileLoadListener(l);
        portfolioLoadListeners.remove(l);
    }

    public void registerPageLaunchListener(PageLaunchListener l)
    {
        // Duplicates are ignored here and in the other register methods. The ready and file-load
        // lists accept duplicates.
        if (!pageLaunchListeners.contains(l))
            pageLaunchListeners.add(l);
    }

    public void unregisterPageLaunchListener(PageLaunchListener l)
    {
        pageLaunchListeners.remove(l);
    }

    public void registerEmbeddedPageLaunchListener(EmbeddedPageLaunchListener l)
    {
        if (!embeddedLaunchListeners.contains(l))
            embeddedLaunchListeners.add(l);
    }

    public void unregisterEmbeddedPageLaunchListener(EmbeddedPageLaunchListener l)
    {
        embeddedLaunchListeners.remove(l);
    }

    public void registerPutFile(PutFileListener l)
    {
        if (!putFileListeners.contains(l))
            putFileListeners.add(l);
    }

    public void unregisterPutFile(PutFileListener l)
    {
        putFileListeners.remove(l);
    }

    // ---- the portfolio

    public void createNewPortfolio()
    {
        // Forgets the file too, so savePortfolio(null) throws until a file is given.
        pages.clear();
        openDocs.clear();
        portfolioFile = null;
        modified = false;
        repaint();
    }

    /** Reads the pages, "type<TAB>name<TAB>ID" a line, and tells the file load listeners. */
    public void openPortfolio(String file)
    {
        List<String[]> read = new ArrayList<>();
        try
        {
            File f = new File(file);
            // A missing or empty file has length 0 and yields an empty portfolio, yet that path
            // still becomes the portfolio's file.
            if (f.length() > 0)
                for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
                {
                    // The limit of 3 keeps any further tabs inside the ID. For example
                    // "0\tCover\tA1" gives {"0", "Cover", "A1"}, while a line with fewer than two
                    // tabs is skipped.
                    String[] page = line.split("\t", 3);
                    if (page.length == 3)
                        read.add(page);
                }
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("cannot read the portfolio " + file, e);
        }
        // Current pages are replaced only after the whole file was read, so a read failure leaves
        // them intact.
        pages.clear();
        pages.addAll(read);
        openDocs.clear();
        portfolioFile = file;
        modified = false;
        repaint();
        FileLoadEvent event = new FileLoadEvent(this, file);
        for (FileLoadListener l : copy(portfolioLoadListeners))
            l.fileLoaded(event);
    }

    /** Saves to the file (null: to the file that was opened or saved last). */
    public void savePortfolio(String file)
    {
        String target = file != null ? file : portfolioFile;
        if (target == null)
            throw new IllegalStateException("the portfolio has no file yet");
        try (PrintWriter w = new PrintWriter(target, "UTF-8"))
        {
            for (String[] page : pages)
                w.println(page[0] + "\t" + page[1] + "\t" + page[2]);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot save the portfolio to " + target, e);
        }
        // The file becomes the default target only after a successful write.
        portfolioFile = target;
        modified = false;
    }

    public void closeDoc()
    {
        createNewPortfolio();
    }

    public boolean isModified()
    {
        return modified;
    }

    public void addPage(int type, String name, String id)
    {
        pages.add(new String[] { String.valueOf(type), name, id });
        modified = true;
        repaint();
    }

    public void deletePage(String id)
    {
        // Removes every page with that ID. The portfolio is marked modified only if something was
        // removed.
        if (pages.removeIf(p -> p[2].equals(id)))
        {
            modified = true;
            repaint();
        }
    }

    /** The IDs of the pages, in order. */
    public String[] getPages()
    {
        String[] ids = new String[pages.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = pages.get(i)[2];
        return ids;
    }

    /** A launched page (0: embedded file, 1: page by ID) is open for editing until it is closed. */
    public void docOpened(String id, int kind)
    {
        // The kind argument is not used.
        openDocs.add(id);
        repaint();
    }

    public void AppIDRefClose(String id)
    {
        openDocs.remove(id);
        repaint();
    }

    public void embeddedPageEditSave(String file)
    {
        modified = true;
    }

    public void embeddedPageEditDone(String file, boolean keepChanges)
    {
        // Removes the entry by file path, the same way openDocs holds IDs.
        openDocs.remove(file);
        if (keepChanges)
            modified = true;
        repaint();
    }

    /** Writes an HTML index of the pages to the URL (a file path or a file: URL). */
    public void publishPortfolio(String url)
    {
        File out = toFile(url, ".html");
        try (PrintWriter w = new PrintWriter(out, "UTF-8"))
        {
            w.println("<html><body><ol>");
            for (String[] page : pages)
                w.println("<li>" + page[1].replace("&", "&amp;").replace("<", "&lt;") + "</li>");
            w.println("</ol></body></html>");
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot publish to " + url, e);
        }
    }

    /** Writes a one-page PDF that lists the pages. */
    public void publishPortfolioToPDF(String url)
    {
        // The text block uses font F1 at 12 points, starts at (50, 800) with 14-point leading, and
        // shows each name after moving to the next line with the ' operator. Backslashes and
        // parentheses are escaped so each name stays a PDF string.
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 14 TL");
        for (String[] page : pages)
            text.append(" (").append(page[1].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        // Objects are numbered 1 to 5 by their place in this array, and the "n 0 R" references
        // depend on that order.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
            // Byte offsets equal character counts because the file is written as ISO-8859-1, one
            // byte per character. Unmappable characters become '?', which also keeps lengths
            // unchanged.
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        // Entry 0 is the free-list head. Each entry is exactly 20 bytes, as the xref table needs:
        // 10 digits, a space, 5 digits, a space, "n", a space and a newline.
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        try
        {
            Files.write(toFile(url, ".pdf").toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot publish to " + url, e);
        }
    }

    private static File toFile(String url, String extension)
    {
        // A file: URL goes through URI; anything else is a plain path. A directory gets
        // "portfolio" plus the extension inside it, as in "out" giving "out/portfolio.pdf".
        File f = url.startsWith("file:") ? new File(URI.create(url)) : new File(url);
        return f.isDirectory() ? new File(f, "portfolio" + extension) : f;
    }

    // ---- commands, drawing, printing

    public void invokeOperation(int op)
    {
        // Set.remove returns true when the code was present, so one call presses an operation and
        // the next releases it.
        if (!pressedOperations.remove(op))
            pressedOperations.add(op);
    }

    public boolean isOperationEnabled(int op)
    {
        // Every operation counts as enabled once the viewer is initialized, whatever the code.
        return viewerInitialized;
    }

    public boolean isOperationPressed(int op)
    {
        return pressedOperations.contains(op);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        for (int i = 0; i < pages.size(); i++)
        {
            String[] page = pages.get(i);
            g.setColor(i == selectedPage ? Color.blue : Color.darkGray);
            // The baseline i * ROW + 15 draws each row's text in the same 20-pixel band that the
            // mouse hit test uses.
            g.drawString((i + 1) + ". " + page[1] + (openDocs.contains(page[2]) ? " *" : ""), 8, i * ROW + 15);
        }
    }

    public void print()
    {
        java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
        // Prints a single page, drawn from the imageable origin. Any page index above 0 is
        // reported as absent.
        job.setPrintable((g, format, index) -> {
            if (index > 0)
                return java.awt.print.Printable.NO_SUCH_PAGE;
            g.translate((int) format.getImageableX(), (int) format.getImageableY());
            paintComponent(g);
            return java.awt.print.Printable.PAGE_EXISTS;
        });
        try
        {
            // Nothing is printed when the user cancels the print dialog.
            if (job.printDialog())
                job.print();
        }
        catch (java.awt.print.PrinterException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void printPreview()
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pages.size(); i++)
            b.append(i + 1).append(". ").append(pages.get(i)[1]).append('\n');
        // A single space stands in for an empty list. The title is the portfolio file's name, or
        // empty when there is no file.
        JOptionPane.showMessageDialog(this, b.length() == 0 ? " " : b.toString(),
                portfolioFile == null ? "" : new File(portfolioFile).getName(), JOptionPane.PLAIN_MESSAGE);
    }
}
