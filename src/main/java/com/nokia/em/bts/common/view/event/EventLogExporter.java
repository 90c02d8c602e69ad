/*
 * Lets the user export a list of events as a fixed-width text report, and separately writes a
 * delimited event file into a given directory. export builds a suggested file name from the
 * service name and the current time, shows a save dialog and hands the chosen file to writeReport.
 * writeReport and its helpers all print through the shared writer field, so writeHeader,
 * writeEntry, writeFooter and writeRule only work after writeReport has set it. The single
 * instance also listens for connection interruptions, which close the open dialog. Fixed text and
 * bundle keys come from the strings table built in the static block.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CalendarUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.sitemgr.services.commission.ChooserAccessory;
import com.nokia.em.sitemgr.services.event.EventInfo;
import com.nokiasiemens.widgets.text.DateTimeFormats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public final class EventLogExporter extends Controller implements ConnectionListener {
   /**
    * Bundle resolved for this class; most keys passed to it are taken from the strings table.
    */
   private MessageBundle  messages;
   /**
    * Repeat count for writeRule, and the width within which header and footer text is centred.
    */
   private static final int lineWidth = 72;
   /**
    * Replaced by each export call and closed when that call ends, so a new export never reuses a
    * closed writer.
    */
   private PrintWriter    writer;
   private static EventLogExporter instance;
   /**
    * Shared by every entry; writeEntry sets its time zone before each format call.
    */
   private final DateFormat                 dateFormat = DateTimeFormats.createDateFormat();
   private SaveChooser saveChooser;

   private EventLogExporter() {
      messages = BundleFactory.getInstance().getBundle(getClass());
   }

   /**
    * Creates the instance on the first call and returns that same object on every later call.
    */
   public static EventLogExporter getInstance() {
      if(instance == null) {
         instance = new EventLogExporter();
      }
      return instance;
   }

	public void export(List events) {
		
		// Registered before the dialog opens so that connectionInterrupted can hide it.
		ConnectionRegistry.addListener(this);
		
		SimpleDateFormat formatDate = new SimpleDateFormat(
				strings[11]);
		
		String servicename = ViewRegistry.getServiceName();
		
		if (servicename == null) {
			servicename = strings[7];
		}
		servicename = servicename.trim();
		
		ApplicationManager apps = (ApplicationManager) PoseidonRuntime
				.getRuntime().getService(
						ApplicationManager.class);
		List selectedApplications = apps.getSelectedApplications();

		// A service name that matches this table entry, or is empty after trimming, is replaced by
		// bundle text: with more than one selected application the strings[5] key is used
		// (strings[10] in debugMode), otherwise strings[10].
		if (strings[14].equalsIgnoreCase(servicename) || servicename.isEmpty()) {
			if (selectedApplications.size() > 1) {

				servicename = messages
						.getString(strings[5]);
				if (EventView.debugMode)
					servicename = messages
							.getString(strings[10]);
			} else {
				servicename = messages
						.getString(strings[10]);
			}
		}
		
		// Suggested name is the bundle prefix, the service name, the current time in the
		// formatDate pattern and a fixed suffix, joined in that order.
		String saveFileString = messages
				.getString(strings[6])
				+ "" + servicename + ""
				+ formatDate.format(new Date()) + strings[9];

		this.saveChooser = SaveChooserFactory
				.create(new SaveChooserModel());
		SaveChooserModel chooser = this.saveChooser
				.getModel();

		chooser.setFileName(saveFileString);
		chooser.setTitle(messages.getString(strings[16]));
		chooser.setDirectory(ViewRegistry.getDefaultDirectory());
		chooser.setExtension(strings[8]);
		chooser.setParentFrame(PoseidonRuntime.getRuntime()
				.getMainFrame());
		ExtensionFileFilter fileFilter = new ExtensionFileFilter(strings[13],
				messages.getString(strings[15]));
		chooser.addFileFilter(fileFilter);
		ChooserAccessory eventLogAccessory = new ChooserAccessory(
				chooser);
		chooser.setAccessory(eventLogAccessory);
		saveChooser.showDialog(true);

		// A null selection means the user chose no file, and nothing is written.
		File saveFile = this.saveChooser.getSelectedFile();

		if (saveFile != null) {
			try {
				// writeReport closes the writer and with it the stream; any failure, including an
				// unopenable file, is logged, not rethrown.
				writeReport(new FileOutputStream(saveFile), events);
			} catch (Exception e) {
				Logger.getLogger(getClass()).error(strings[12], e);
			} 
		}
	}

   
   /**
    * The target is pathName/<bundle name>/<bundle file name>, and the middle directory must
    * already exist, otherwise FileOutputStream throws FileNotFoundException to the caller. Each
    * event prints its date, message and time-zone id. It then prints every token of every
    * event-info row and ends with the strings[3] line, or with the strings[4] line when there is
    * no info.
    */
   public void exportToFile(String pathName, List events) throws FileNotFoundException {
	   boolean debug = EventView.debugMode;
	   String path = strings[1];
	   String fileName = messages.getString(path);
	   path = pathName + File.separator + fileName;
	   File csvfile = new File(path + File.separator + messages.getString(strings[2]));		
	   FileOutputStream fileOutputStream = new FileOutputStream(csvfile);
	   writer = new PrintWriter(fileOutputStream);
	   // Unchecked copy: a non-Event element fails with ClassCastException when the loop reaches
	   // it.
	   List<Event> eventList = new ArrayList<Event>(events);
      for (Event event : eventList) {
    	  writer.print("" + event.getDate() + "");
    	  writer.print("" + event.getMessage() + "");
    	  writer.print("" + event.getTimeZone().getID() + "");
    	  if (event.hasEventInfo()) {
    		  EventInfo eventInfo = event.getEventInfo();
    		  for(int j = 0; j < eventInfo.getRowCount(); ++j) {
    			  String[] tokens = eventInfo.getRow(j);
    			  for(int i = 0; i < tokens.length; ++i) {
    				  writer.print("" + tokens[i] + "");
    		          if(debug) {break;}
    			  }
      	          if(debug) {break;}
    		  }
    		  writer.println(strings[3]);
    	  }
    	  else {
    		  writer.println(strings[4]);
    	  }
          // In debugMode only the first event, row and token are written.
          if(debug) {break;}
      }
      writer.flush();
      writer.close();
   }
   
   /**
    * The output order is rule, centred title, column headings, one line per event, then the
    * footer. Closing the writer here also closes the stream passed in.
    */
   private void writeReport(OutputStream out, List events) {
	   boolean debug = EventView.debugMode;
	   writer = new PrintWriter(out);
       String rule = "";
       writeRule(rule);
       writeHeader();
       Iterator iterator = events.iterator();
       while (iterator.hasNext()) {
           Event event = (Event) iterator.next();
           writeEntry(event);
	       if(debug) {break;}
       }
       writeFooter();
       writer.flush();
       writer.close();
   }
   private void writeEntry(Event event) {
	   TimeZone timeZone = event.getTimeZone();
	   dateFormat.setTimeZone(timeZone);
	   // Each line is the date in the event's own time zone, that zone's formatted name, then the
	   // message.
	   writer.print(dateFormat.format(event.getDate()) + " " + CalendarUtils.formatTimeZone(timeZone));
	   writer.print(" ");
	   writer.println(event.getMessage());
   }
   private void writeHeader() {
	   boolean debug = EventView.debugMode;
	   String header = messages.getString(strings[19]);
	   header += strings[18];
	   header += ViewRegistry.getServiceName() + " " + DateTimeFormats.formatDate(new Date(System.currentTimeMillis()));
	   // Padding is half the unused width: a 40-character header gets (72 - 40) / 2 = 16 spaces,
	   // and one of 72 or more gets none.
	   int length = header.length();
	   // center the title within the line width
	   if (length < lineWidth) {
		   length = (lineWidth - length) / 2;
		   while (length > 0) {
			   writer.print(" ");
			   length--;
		       if(debug) {break;}
		   }
	   }
	   writer.println(header);
	   String rule = "";
	   writeRule(rule);
	   // A blank line separates the title block from the column headings.
	   writer.println();
	   String firstColumn = messages.getString(strings[17]);
	   String secondColumn = messages.getString(strings[21]);
	   writer.print(firstColumn);
	   writer.print(strings[20]);
	   writer.println(secondColumn);
	   writeRule(rule);
   }
   private void writeFooter() {
	   boolean debug = EventView.debugMode;
	   String rule = "";
	   writeRule(rule);
	   String footer = messages.getString(strings[0]);
	   int length = footer.length();
	   // Centred the same way as the header, and framed by a rule above and below.
	   if (length < lineWidth) {
		   length = (lineWidth - length) / 2;
		   while (length > 0) {
			   writer.print(" ");
			   length--;
		       if(debug) {break;}
		   }
	   }
	   writer.println(footer);
	   writeRule("");
   }
   /**
    * Prints sign lineWidth times followed by a newline; in debugMode it prints it once.
    */
   private void writeRule(String sign) {
	   boolean debug = EventView.debugMode;
	   for (int i = 0; i < lineWidth; i++) {
		   writer.print(sign);
	       if(debug) {break;}
	   }
	   writer.println();
   }	
   @Override
   public void connectionAborted() throws Exception {
   }
   @Override
   public boolean connectionInterrupted(ConnectionEvent event)
           throws Exception {
       // Hides the save dialog, drops this listener and reports the interruption as handled by
       // returning true.
       saveChooser.getView().setVisible(false);
       ConnectionRegistry.removeListener(this);
       return true;
   }
   @Override
   public void connectionResumed() throws Exception {
   }

   private static final String[] strings;
   // decodes the string table
   static {
   	// Each entry is XORed char by char with a key that cycles through five fixed values according
   	// to position modulo 5.
   	String[] encoded = {
   		"", "", "", "", "", "", "", "", "", "", "",
   		"", "", "", "", "", "", "", "", "", "", ""
   	};
   	for (int n = 0; n < encoded.length; n++) {
   		char[] cArray = encoded[n].toCharArray();
   		int index = 0;
   		while (index < cArray.length) {
   			int key;
   			switch (index % 5) {
   			case 0: {
   				key = 94;
   				break;
   			}
   			case 1: {
   				key = 84;
   				break;
   			}
   			case 2: {
   				key = 126;
   				break;
   			}
   			case 3: {
   				key = 25;
   		  		break;
            }
   			default: {
   				key = 65;
   			}
   			}
   			// For example, the char at index 7 has 7 % 5 = 2 and is XORed with 126.
   			cArray[index] = (char)(cArray[index] ^ key);
   			index++;
   		}
   		// Interned so that equal table strings share one instance.
   		encoded[n] = new String(cArray).intern();
   	}
   	strings = encoded;
   }
}
