// Stand-in for the framework's print document: header sections and content (sections, texts, tables) that it
// lays out as plain text lines for the print dialog.
package com.nokia.em.poseidon.frameworks.print;

import java.util.ArrayList;
import java.util.List;

public class PrintDocument {
    private final List<Object> headers = new ArrayList<Object>();
    private final List<Object> content = new ArrayList<Object>();
    private PrintBuffer header;
    private PrintBuffer footer;

    public void addHeader(PrintSection section) {
        headers.add(section);
    }

    public void add(PrintSection section) {
        content.add(section);
    }

    public void add(PrintText text) {
        content.add(text);
    }

    public void add(PrintTable table) {
        content.add(table);
    }

    /** Sets the block printed above the content. */
    public void setHeader(PrintBuffer buffer) {
        header = buffer;
    }

    /** Sets the block printed below the content. */
    public void setFooter(PrintBuffer buffer) {
        footer = buffer;
    }

    public void addParagraph(PrintText text) {
        add(text);
    }

    public void addTable(PrintTable table) {
        add(table);
    }

    /** The document as text: the header block and headers, then the content, then the footer block. */
    public String getText() {
        StringBuilder out = new StringBuilder();
        if (header != null) {
            render(header, out);
        }
        for (Object o : headers) {
            render(o, out);
        }
        for (Object o : content) {
            render(o, out);
        }
        if (footer != null) {
            render(footer, out);
        }
        return out.toString();
    }

    static void render(Object element, StringBuilder out) {
        if (element instanceof PrintSection) {
            for (Object o : ((PrintSection) element).getElements()) {
                render(o, out);
            }
        } else if (element instanceof PrintText) {
            out.append(((PrintText) element).getText()).append('\n');
        } else if (element instanceof PrintSpacer) {
            for (int i = 0; i < ((PrintSpacer) element).getLines(); i++) {
                out.append('\n');
            }
        } else if (element instanceof PrintTable) {
            ((PrintTable) element).render(out);
        }
    }
}
