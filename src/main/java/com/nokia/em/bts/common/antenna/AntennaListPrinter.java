package com.nokia.em.bts.common.antenna;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintDialog;
import com.nokiasiemens.widgets.table.DataTable;
import com.nokiasiemens.widgets.text.DateFormats;

/**
 * This class is used for printing the antenna lists
 * with the printing framework.
 */
public class AntennaListPrinter extends PrintDocument {

	static final String heading;

	private List antennas;
	private List rows = new Vector();
	private MessageBundle messages;

	private boolean detailed;
	
	private String printTitle = "";

	protected PrintSection headerSection;
	protected PrintSection footerSection;

	static final int fontSize = 10;
	static final Font titleFont;

	private static final String[] labels;

	static {
		heading = decode("");
		labels = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
		};
		titleFont = new Font(labels[12], Font.PLAIN, fontSize);
	}

	/**
	 * Decodes a stored string: each character is XORed with a
	 * five-value key cycled over its position.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 46;
					break;
				default:
					mask = 89;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor for the <code>AntennaListPrinter</code> class.
	 * 
	 * @param antennaList the antennas to print
	 * @param detailedInfo whether the detailed columns are printed
	 * @param printTitle the title passed to the print dialog
	 */
	public AntennaListPrinter(final List antennaList,
				final boolean detailedInfo,
				final String printTitle) {
		this.messages = MessageBundleFactory.getInstance().getBundle(getClass());
		this.detailed = detailedInfo;
		this.antennas = antennaList;
		this.rows.addAll(this.antennas);
		this.printTitle = printTitle;
	}

	/**
	 * This method sets the data to be printed and then
	 * builds the document to be printed and calls the
	 * print method.
	 */
	public void print() {
		setAntennas(antennas);
		refresh();
		PrintDialog.show(this, printTitle, labels[4]);
	}

	/**
	 * Sets the list of antennas to display.
	 * 
	 * @param antennaList The antennae to set
	 */
	public void setAntennas(final List antennaList) {
		rows.clear();
		rows.addAll(antennaList);
	}

	/**
	 * This methods builds the document content to be printed.
	 */
	public void refresh() {
		buildContent();
	}

	/**
	 * This method is used for building the header of 
	 * the document.
	 * <br>The header is added with the
	 * PrintDocument.addHeader(PrintSection) method.
	 */
	public PrintSection buildDocument() {
		Date now = new Date(); // The current date of the system
		final String currentDate =
			DateFormats.getDateTimeFormat().format(now);
		String typeOfList =
		    detailed ? messages.getString(labels[2]) : messages.getString(labels[1]);
		if (detailed && AntennaConnectController.extendedMode != 0) {
			typeOfList = messages.getString(labels[1]);
		}
		final String typeFullOfList = typeOfList + labels[3] + currentDate;
		final PrintSpacer emptyRow = new PrintSpacer(0, 0, 0, 0, this);
		final PrintSpacer gap1 = new PrintSpacer(0, 1, 0, 0, this);
		final PrintText titleText = new PrintText(typeFullOfList, this);
		final PrintText heading = new PrintText(" ", this);
		titleText.setAttribute(labels[0], TextAttribute.WEIGHT_BOLD);
		final PrintSection header = new PrintSection(this);
		header.add(emptyRow);
		header.add(titleText);
		header.add(gap1);
		header.add(heading);
		return header;
	}

	private void buildContent() {
		addHeader(buildDocument());
		synchronized (rows) {
			// This is using the table
			this.addTable((Vector) rows);
			add(new PrintText(" ", this));
		}
		add(buildFooter());
	}
	
	private void addTable(final Vector rows) {
		final JTable tab = createTable(rows);
		final PrintTable table =
			new PrintTable(tab.getModel(),
					this);

		table.setBorderVisible(false);
		table.setCellSpacing(2);
		table.setCellPadding(5);
		table.setRowHeight(25);
		table.setColumnMargin(5);

		add(table);
	}

	private JTable createTable(final Vector data) {
		Vector columnNames = new Vector();
		if (detailed) {
			columnNames.add(messages.getString(labels[10]));
			columnNames.add(messages.getString(labels[11]));
			columnNames.add(messages.getString(labels[7]));
			if (AntennaConnectController.extendedMode != 0) {
				columnNames.add(messages.getString(labels[9]));
				columnNames.add(messages.getString(labels[6]));
				columnNames.add(messages.getString(labels[8]));
			}
		} else {
            columnNames.add(messages.getString(labels[9]));
            columnNames.add(messages.getString(labels[6]));
            columnNames.add(messages.getString(labels[8]));
        }
		return new DataTable(data, columnNames);
	}

	private PrintSection buildFooter() {
		final PrintText result =
			new PrintText(messages.getString(labels[5]), this);
		final PrintSpacer gap1 = new PrintSpacer(0, 1, 0, 0, this);
		final PrintSpacer gap2 = new PrintSpacer(0, 1, 0, 0, this);
		final PrintSection footer = new PrintSection(this);
		footer.add(gap1);
		footer.add(result);
		footer.add(gap2);
		return footer;
	}
}
