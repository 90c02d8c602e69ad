package com.nokia.em.bts.common.save;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.dialog.DialogComponent;
import com.nokia.em.bts.common.util.CommonConstants;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;
import com.nokia.em.poseidon.gui.common.MessageDialogs;
import com.nokiasiemens.widgets.text.DateFormats;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Utility to render table models to a file or a string in a tabular text format.
 * The print out will be formatted so that each column record contents line up
 * vertically, assuming fixed-spaced font is present for reading the file.
 */
public class TableSaver extends DialogComponent
{
    /** Logger */
    private static Logger         logger                    = Logger
                                                              .getLogger(TableSaver.class);

    /** Internationalization support */
    protected static final MessageBundle    messages                  = BundleFactory
                                                                      .getInstance()
                                                                      .getBundle(
                                                                              TableSaver.class);

    /** Collection of the models to be saved with this TableSaver object */
    protected List<TableModel>    models                    = null;

    /** The headings to be used for the table of each model */
    protected List<String>        headers                   = null;

    /** The table title */
    protected String              title;

    /** The destination filename for the table saver */
    protected String              fileName;

    /** The stream to write to */
    protected PrintStream         output;

    /** True if we should append rather than create a new file */
    protected boolean             append                    = false;

    /** True if we receive rendered report back in the form of a string */
    protected boolean             inMemory;

    /** Used to hold the rendered report in memory */
    private StringWriter          buffer;

    /** The parent frame for reporting complaints */
    private JFrame                frame;

    /** True to print lines on top and bottom of title heading */
    protected boolean             printLines;

    /**
     * Constructor.
     *
     * @param container Container within which this component resides
     * @param frame Parent frame for this text component
     * @param model Table model containing the table's data
     * @param title Title of the table
     * @param fileName Name of the file or null if results are to be returned as a string
     */
    public TableSaver(MvcContainer container, JFrame frame, TableModel model,
    		String title, String fileName)
    {
    	this(container, frame, model, title, fileName, false);
    }

    /**
     * Constructor.
     *
     * @param container Container within which this component resides
     * @param frame Parent frame for this text component
     * @param model Table model containing the table's data
     * @param title Title of the table
     */
    public TableSaver(MvcContainer container, JFrame frame, TableModel model,
    		String title)
    {
    	this(container, frame, model, title, null, false);
    }


    /**
     * Constructor.
     *
     * @param container Container within which this component resides
     * @param frame Parent frame for this text component
     * @param title Title of the table
     * @param fileName Name of the file or null if results are to be returned as a string
     */
    public TableSaver(MvcContainer container, JFrame frame, 
    		String title, String fileName)
    {
    	this(container, frame, null, title, fileName, false);
    }

    /**
     * Constructor.
     *
     * @param container Container within which this component resides
     * @param frame Parent frame for this text component
     * @param model Table model containing the table's data
     * @param title Title of the table
     * @param fileName Name of the file or null if results are to be returned as a string
     * @param append
     *            True if we are to append a new table, false if a file is being
     *            created
     */
    public TableSaver(MvcContainer container, JFrame frame, TableModel model,
    		String title, String fileName, boolean append)
    {
    	super(container, frame);

    	this.frame = frame;
    	this.title = title;
    	this.fileName = fileName;
    	this.append = append;

    	models = new ArrayList<TableModel>();
    	headers = new ArrayList<String>();

    	if (model != null) {
    		models.add(model);
    	}
    	
    }

    /**
     * Constructor.
     *
     * @param container Container within which this component resides
     * @param frame Parent frame for this text component
     * @param title Title of the section
     * @param fileName File to write or null if to render to buffer
     * @param models
     *            List containing the table models with the data for each
     *            table
     * @param headers
     *            List containing the headers to be used for each corresponding
     *            model in models
     * @param append
     *            True if we are to append a new table, false if a file is being
     *            created
     */
    public TableSaver(MvcContainer container, JFrame frame, List models,
    		List headers, String title, String fileName, boolean append)
    {
    	super(container, frame);

    	this.frame = frame;
    	this.title = title;
    	this.fileName = fileName;
    	this.append = append;
    	this.models = models;
    	this.headers = headers;

    	this.append = append;
    }

    /**
     * Invoke thread to launch the operation
     */
    public final void saveInBackground()
    {
    	inMemory = false;

    	SaveWorker worker = new SaveWorker(this, strings[3]);
    	worker.start();
    }

    /**
     * Invokes writing table content to buffer.
     *
     * @return The rendered text report.
     */
    public final String renderToString()
    {
    	buffer = new StringWriter();
    	inMemory = true;

    	runReport();

    	return buffer.toString();
    }

    public void addModel(TableModel model)
    {
        models.add(model);    	
    }

    public void addHeader(String header)
    {
        headers.add(header);
    }

    /**
     * Renders the table model to output.
     */
    protected void writeReport() throws java.io.IOException
    {
        int len = 79;
        if (inMemory)
        {
            // Store output in memory
        }
        else
        {
            // Store output in file
            output = new PrintStream(new BufferedOutputStream(
                    new java.io.FileOutputStream(fileName, append)));
        }
        if (printLines)
        {
            // Print a line to demarcate new table
            writeLine(strings[1]);
        }
        
        writeText(title);      
        writeText(strings[2]);

        writeLine(DateFormats.formatDate(new Date()));
        if (printLines)
        {
            // Print a line to demarcate new table
            writeLine(strings[0]);
        }
        writeLine(""); //$NON-NLS-1$

        for (int j = 0; j < models.size(); j++)
        {
            TableModel model = models.get(j);

            int cols = model.getColumnCount();

            int[] lens = new int[cols];

            if (cols > 1)
            {
                len = computeColumnWidths(lens, model);
            }

            if (headers.size() > 0)
            {
                String heading = ""; //$NON-NLS-1$
                if (headers.size() > j)
                {
                    heading = headers.get(j);
                }
                writeLine(heading);
                writeLine(""); //$NON-NLS-1$
            }

            for (int i = 0; i < (cols - 1); i++)
            {
                final String colName = model.getColumnName(i);

                if (colName.length() > 0)
                {
                    writeText(colName);                  
                }

                for (int p = 0; p < lens[i] - colName.length(); p++)
                {
                    writeText(" "); //$NON-NLS-1$
                }
            }

            // Print last column name manually
            final String colName = model.getColumnName(Math.max(cols - 1, 0));

            if (colName.length() > 0)
            {
                writeLine(colName);
            }

            for (int m = 0; m < len; m++)
            {
                writeText("-"); //$NON-NLS-1$
            }

            writeLine(""); //$NON-NLS-1$

            // Write out the records
            writeRows(model, lens);
            writeLine(""); //$NON-NLS-1$
            writeLine(""); //$NON-NLS-1$
        }

        closeOutput();
        if (!inMemory && output.checkError())
        {
            throw new IOException(fileName);
        }
    }

    /**
     * Writes text to the output without a line break.
     *
     * @param txt
     *            Text to write without line-breaks
     */
    protected final void writeText(String txt)
    {
        if (inMemory)
        {
            buffer.write(txt);
            return;
        }

        output.print(txt);
    }

    /**
     * Writes a line of text to the output stream.
     *
     * @param txt
     *            Text line to write. A line separator is appended automatically.
     */
    protected final void writeLine(String txt)
    {
    	writeText(txt + CommonConstants.LINE_SEPARATOR);
    }

    /**
     * Close output stream, if it is not a string buffer.
     */
    protected final void closeOutput()
    {
        if (!inMemory)
        {
            output.close();
        }
    }

    /**
     * Iterates and outputs the table's row's field values.
     *
     * @param model
     *            Table model containing the list of elements to add
     * @param widths
     *            Array of the widths for each of the column fields
     */
    protected void writeRows(TableModel model, int[] widths)
    {
        final int rowCount = model.getRowCount();
        final int columnCount = model.getColumnCount();
        String value = ""; //$NON-NLS-1$

        // Loop through rows
        for (int i = 0; i < rowCount; i++)
        {
            // Loop through columns
            for (int j = 0; j < columnCount; j++)
            {
                final Object valueObject = model.getValueAt(i, j);
                if (valueObject instanceof java.sql.Date)
                {
                    try
                    {
                        // Get localized field
                        final java.sql.Date d = (java.sql.Date) valueObject;

                        value = DateFormats.getDisplayDateFormat()
                                .format(d);
                    }
                    catch (final Exception e)
                    {
                        logger.debug(strings[17],
                                e);
                    }
                }
                // Boolean objects
                else if (valueObject instanceof Boolean)
                {
                    if (strings[16]
                            .equalsIgnoreCase(valueObject.toString()))
                    {
                        value = messages
                                .getString(strings[15]);
                    }
                    else
                    {
                        value = messages
                                .getString(strings[14]);
                    }
                }
                else
                {
                    value = String.valueOf(valueObject);
                }

                // Is this column of the number class?
                boolean isNumber = false;
                final Class colClass = model.getColumnClass(j);

                if (colClass == null)
                {
                    isNumber = false;
                }
                else if (colClass.getSuperclass() == Number.class)
                {
                    isNumber = true;
                }

                // If numbers, right justify
                if (isNumber)
                {
                	int margin = widths[j];
                	for (int k = 2; k < (margin - value.length()); k++)
                    {
                        writeText(" "); //$NON-NLS-1$
                    }

                    // Writes field value
                    writeText(value);

                    writeText(" "); //$NON-NLS-1$
                    writeText(" "); //$NON-NLS-1$
                }
                else
                {
                    // Writes field value
                    writeText(value);

                    for (int k = 0; k < (widths[j] - value.length()); k++)
                    {
                        writeText(" "); //$NON-NLS-1$
                    }
                }

                // New line if last column
                if ((j + 1) == columnCount)
                {
                    writeText(CommonConstants.LINE_SEPARATOR);
                }
            }
        }
    }

    /**
     * Determines the field widths
     *
     * @param lens
     *            Array to hold the column widths
     * @param model
     *            Table model containing the table's data
     *
     * @return The total of all column widths less 3, but at least 79
     */
    protected int computeColumnWidths(int[] lens, TableModel model)
    {
        int totalWidth = -3;
        String value = ""; //$NON-NLS-1$
        final int nCols = model.getColumnCount();
        final int nRows = model.getRowCount();

        for (int i = 0; i < nCols; i++)
        {
            // Gets widest piece of column element
            int maxColLen = model.getColumnName(i).length();

            maxColLen += 2;

            for (int j = 0; j < nRows; j++)
            {
                final Object valueObject = model.getValueAt(j, i);
                if (valueObject instanceof java.sql.Date)
                {
                    try
                    {
                        final java.sql.Date d = (java.sql.Date) valueObject;

                        // Get localized format
                        value = DateFormats.getDateFormat()
                                .format(d);
                    }
                    catch (final Exception e)
                    {
                        logger.debug(strings[13],
                                e);
                    }
                }
                else
                {
                    value = String.valueOf(valueObject);
                }

                int valueLen = value.length();
                valueLen += 2;

                if (valueLen > maxColLen)
                {
                    maxColLen = valueLen;
                }
            }

            lens[i] = maxColLen;
            totalWidth += maxColLen;
        }

        return Math.max(totalWidth, 79);
    }

    /**
     * Writes the report and shows an error dialog if writing fails.
     */
    final void runReport()
    {
        try
        {
            writeReport();
        }
        catch (final java.io.IOException ioe)
        {

            logger
            .debug(strings[7],
                    ioe);

            if (AppFlags.getInstance().isSilentMode())
            {

                // Don't show the dialog in silent mode
                return;
            }

            final String errorCaption = messages
            .getString(strings[6])
            + strings[9]
              + fileName
              + strings[11]
                             + messages
                             .getString(strings[5])
                             + strings[4];

            // Show error message
            final String fullError = messages
            .getString(strings[12]) + strings[10]
                                       + messages
                                       .getString(strings[8]);

            MessageDialogs.showError(frame, errorCaption,
                    errorCaption, fullError, null);
        }
    }

    /**
     * Sets whether lines are printed on top and bottom of the title heading.
     *
     * @param enable
     *            True if lines are to be printed on top and bottom of title
     *            heading
     */
    public void setPrintLines(boolean enable)
    {
    	printLines = enable;
    }

    private static final String[] strings = {
    decode("~k1/ Tqr:3/Ha\\3E676\u007f"),
    decode("_2^,JD\u007f]\\8\\-,gIl\u007fDlv@w\u007f^rrCaxe\u007f"),
    decode("\u0010s^1Vs]d4,\u007f\u007f"),
    decode("JG/8P\u007fey^t"),
    decode("y*DZbwKal"),
    decode("&]^a~i>{7L%7PV|@ /u{ #1p\u0010do2gv|\u0019x}\u007f\u007frm~|7^\u007f]csw PS{\u0007w\u007fpo/{DE>oU,Y"),
    decode("JG/8P\u007fey^t"),
    decode("8\u00075\u0011<_UA^\u00074M\u00030\u0011<_]\u007f@|v&Uz\u0019alIZ95\u0010y]}ur{L\n\u0019BC|\u007fxq6\u0019%s&}bi&\"m"),
    decode("*\\Zn\u007fhJV"),
    decode("JG/8P\u007fey^t"),
    decode("0(\u0016-7POQX\u001576"),
    decode("$ 9X d{4#Y#\u001dY(($Y$*@A9M<0<\u0001\u0006\u00076W'L)N* Y4&[\u0017;#Q9\u001d^(2E@ 1??\u001c\u0010`o{\"Z |#z~\u007fw\u007f5v;8w\u007fz\u007fz&\u007f76moz\u007fak\tcxtz`rep\u0007lw\u007fF~9O8r)g"),
    decode("JG/8P\u007fey^t"),
    decode("'S:t\u001dssj,"),
    decode("9_e%\u0010Jmky"),
    decode("*K\\rajU"),
    decode("$Td\"S:v\u0001bpncW!Z+\"d z?;\u001a:;pu>{boVZ J*?9]}+D{Qq["),
    decode("7JzpzYWdq")
    };

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
