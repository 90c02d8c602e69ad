/*
 * Lays out an event list as a printable document with a bold title, a two-column table of time
 * stamps and messages, and a footer. The constructor and setRows copy the caller's events into an
 * internal Vector. printDocument then builds the header, the table and the footer in that order.
 * The table is built while the Vector's lock is held, so a concurrent setRows cannot change the
 * rows while they are read.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CalendarUtils;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.print.PrintBuffer;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokiasiemens.widgets.table.TextTable;
import com.nokiasiemens.widgets.text.DateTimeFormats;

import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class EventLogPrinter extends PrintDocument {
   /**
    * The Vector is also the lock used by printReport, and setRows swaps its contents in place
    * rather than replacing the list.
    */
   private List             rows = new Vector();
   protected PrintBuffer    header;
   protected PrintBuffer    footer;
   @SuppressWarnings("rawtypes")
   protected MessageBundle  messages;
   private final DateFormat dateFormat = DateTimeFormats.createDateFormat();

	@SuppressWarnings("rawtypes")
	public EventLogPrinter(MessageBundle messages, List rows) {
		this.messages = messages;
		// Copies the elements, so later changes to the caller's list do not reach the printout.
		this.rows.addAll(rows);
	}
   /**
    * clear and addAll are two separate calls, each taking the Vector's own lock.
    */
   public void setRows(List rows) {
       this.rows.clear();
       this.rows.addAll(rows);
   }
   public void printDocument() {
       printReport();
   }
   
   /**
    * The title is the bundle text, a fixed separator, the service name and today's date, set bold
    * through the attribute key strings[2], with one spacer above and one below.
    */
   public PrintBuffer buildHeader() {
	   String header = messages.getString(strings[1]);
	   header += strings[0];
	   header += ViewRegistry.getServiceName() + " " + DateTimeFormats.formatDate(new Date(System.currentTimeMillis()));
	   PrintSpacer space = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
	   PrintText title = new PrintText(header, this);
	   title.setAttribute(strings[2], TextAttribute.WEIGHT_BOLD);
	   PrintBuffer buffer = new PrintBuffer(this);
	   buffer.addSpacer(space);
	   buffer.addText(title);
	   buffer.addSpacer(space);
	   return buffer;
   }

	private void printReport() {
		setHeader(buildHeader());
		// Holding the lock keeps rows.size() and rows.get(i) consistent while createTable runs.
		synchronized (rows) {
			buildTable();
			addParagraph(new PrintText(" ", this));
		}
		setFooter(buildFooter());
	}
   private void buildTable() {
       JTable table = createTable();
       // Column 0 holds time stamps and column 1 holds messages, matching the order in which
       // createTable fills them.
       table.getColumnModel().getColumn(0).setHeaderValue(messages.getString(strings[4]));
       table.getColumnModel().getColumn(1).setHeaderValue(messages.getString(strings[3]));
       PrintTable tablePrinter = new PrintTable(table, this);
       tablePrinter.setHeaderVisible(true);
       tablePrinter.setGridVisible(true);
       // No scale-to-fit, so wide content is printed at its natural size inside these small
       // margins.
       tablePrinter.setScaleToFit(false);
       tablePrinter.setLeftMargin(2);
       tablePrinter.setRightMargin(2);
       tablePrinter.setTopMargin(0);
       tablePrinter.setBottomMargin(2);
       addTable(tablePrinter);
   }
   private JTable createTable() {
	   boolean debug = EventView.debugMode;
	   // The table has one row per event; in debugMode only the first row is filled.
	   JTable table = new TextTable(rows.size(), 2);
       Event event;
       Date timestamp;
       String description;
       for (int i = 0; i < rows.size(); i++) {
    	   event = (Event) rows.get(i);
    	   timestamp = event.getDate();
    	   description = event.getMessage();
    	   // The shared format's zone is reset for each row, because events may come from
    	   // different time zones.
    	   dateFormat.setTimeZone(event.getTimeZone());
    	   table.setValueAt(dateFormat.format(timestamp) + " " + CalendarUtils.formatTimeZone(event.getTimeZone()), i, 0);
    	   table.setValueAt(description, i, 1);
	       if(debug) {break;}
       }
       return table;
   }
   private PrintBuffer buildFooter() {
	   // The footer text sits between two one-unit spacers.
	   PrintText footer = new PrintText(messages.getString(strings[5]), this);
	   PrintSpacer topSpace = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
	   PrintSpacer bottomSpace = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
	   PrintBuffer buffer = new PrintBuffer(this);
	   buffer.addSpacer(topSpace);
	   buffer.addText(footer);
	   buffer.addSpacer(bottomSpace);
	   return buffer;
   }

   private static final String[] strings;
   // decodes the string table
   static {
   	// Decoded like the exporter's table, XORing each char with one of five keys chosen by position
   	// modulo 5, but with a different key set.
   	String[] encoded = { "", "", "", "", "", "" };
   	for (int n = 0; n < encoded.length; n++) {
   		char[] cArray = encoded[n].toCharArray();
   		int index = 0;
   		while (index < cArray.length) {
   			int key;
   			switch (index % 5) {
   			case 0: {
   				key = 14;
   				break;
   			}
   			case 1: {
   				key = 126;
   				break;
   			}
   			case 2: {
   				key = 48;
   				break;
   			}
   			case 3: {
   		  		key = 44;
   		  		break;
            }
   			default: {
   				key = 8;
   			}
   			}
   			cArray[index] = (char)(cArray[index] ^ key);
   			index++;
   		}
   		encoded[n] = new String(cArray).intern();
   	}
   	strings = encoded;
   }
}
