/*
 * Keeps the application's event log, both on screen and on disk, through one shared view instance.
 * The constructor builds an EventModel and an EventPanel. It then fills the model from a log file,
 * either once when offline or again on each session state event. New events arrive through the
 * EventLogService methods, which drop them in offline mode. For snapshots, save and cancel each
 * start a thread with a repeating timeout timer, and loop writeSnapshot or finish until the saving
 * or cancelling flag clears; stopProcess clears those flags from outside. Formats, keys and
 * messages come from the static strings table built at the end of the class, which the
 * constructors already need.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.CalendarUtils;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProvider;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.AbstractView;
import com.nokia.em.poseidon.gui.print.PrintDialog;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.nokia.em.sitemgr.services.event.EventLogListener;
import com.nokia.em.sitemgr.services.event.EventLogService;
import com.nokia.em.sitemgr.services.state.SessionStateEvent;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The view implementation for the event log.
 */
public class EventView extends AbstractView implements EventCallback,
    EventLogService, SnapshotProvider
{
    /**
     * Table panel that shows the events; it is null after dispose and in instances built by the
     * no-argument constructor.
     */
    private EventPanel       panel      = null;
    private EventModel       eventModel = null;
    /**
     * Created on the first showPopup call and reused after that, so only one presenter window
     * exists per view.
     */
    private EventPresenter  popup      = null;
    private JFrame            frame;
    private MessageBundle     localizer;
    /**
     * Display name of the current time zone, set by setCalendar.
     */
    private String          zoneName   = null;
    private EventLogListener listener   = null;
    /**
     * Registered with the current session only when not in offline mode; dispose removes it again.
     */
    private Observer         sessionObserver = null;
    /**
     * Shared by every instance; maps a TimeZone to the name recorded by setCalendar, and
     * getZoneName reads it. It is created at the end of the static block that fills strings.
     */
    private static final Map zoneNames;
    protected StateService     state             = null;
    /**
     * Period of the save and cancel timers: every 20000 ms, that is 20 s, they send a timeout
     * progress report until stopped.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    /**
     * Never null after setCalendar, because a null argument falls back to Calendar.getInstance().
     */
    private Calendar calendar;
    /**
     * Holds one localized entry, added in the constructor and returned by getSavingTasks.
     */
    private List savingTasks = null;
    private Timer cancelTimer = null;
    private Timer saveTimer = null;
    private Thread saveThread = null;
    private Thread cancelThread = null;
    /**
     * Set true only after writeSnapshot has written the events; cancel does nothing once it is
     * set.
     */
    private boolean saved = false;
    /**
     * Loop conditions for the save and cancel threads; writeSnapshot, finish and stopProcess clear
     * them.
     */
    private boolean saving = false;
    private boolean cancelling = false;
    private Logger logger;
    /**
     * Uses US date format symbols, so month and day names in the log parse the same whatever the
     * default locale is. The two constructors take their patterns from different table entries.
     */
    private final SimpleDateFormat dateFormat;


    /**
     * Gets event view instance.
     * @return EventView instance
     */
    public static synchronized EventView getInstance()
    {
        // Created lazily with no window listener, the main frame from the UserInterface service,
        // and the settings, calendar and zone name from the shared utilities. The method is
        // synchronized, so two first calls made at the same time still produce one instance.
        if( instance == null )
        {
            instance = new EventView(null,
                ((UserInterface)PoseidonRuntime.getInstance().getService( UserInterface.class )).getFrame(),
                ViewRegistry.getSettings(),
                CalendarUtils.getCalendar(),
                CalendarUtils.getZoneName() );
        }
        return instance;
    }


    /**
     * Class constructor.
     *
     */
    public EventView()
    {
        // This constructor sets up only the formatter and the localizer; the model, panel,
        // calendar and logger stay null.
        this.dateFormat = new SimpleDateFormat( strings[25], new DateFormatSymbols( Locale.US ) );
        this.localizer = BundleFactory.getInstance().getBundle();
    }
    

    /**
     * Class constructor.
     *
     * @param l listener notified about event log windows
     * @param frame BTS common main window
     * @param settings BTS common configuration data store
     * @param calendar calendar giving the time zone, or <code>null</code>
     * @param zoneName name of the time zone, or <code>null</code>
     */
    public EventView(
            EventLogListener  l,
            JFrame            frame,
            SettingsStore     settings,
            Calendar  calendar,
            String zoneName)
    {
    	this.dateFormat = new SimpleDateFormat( strings[23], new DateFormatSymbols( Locale.US ) );
        this.localizer = BundleFactory.getInstance().getBundle();
        if ( instance == null )
        {
            // the events loaded below ask the instance for its time zone
            instance = this;
        }
        // Any exception during setup is logged and swallowed, which can leave the view only partly
        // built.
        try
        {
            this.logger = Logger.getLogger( this.getClass() );

            listener = l;
            this.frame = frame;

            eventModel = new EventModel( this );
            // The panel must exist before setCalendar runs, because setCalendar calls
            // panel.updateTimeZone.
            panel = new EventPanel(this, eventModel, settings);
            append(panel);
            
            this.setCalendar(calendar, zoneName);

            savingTasks = new ArrayList();
        	savingTasks.add(localizer.getString( strings[22] ));
            AppFlags.getInstance().register(this);
            // Online, the model is cleared and reloaded each time the current session reports a
            // SessionStateEvent; clearing first keeps a reload from duplicating rows. Offline
            // there is no session to observe, so the events are loaded once, right here.
            if ( !AppFlags.getInstance().isOfflineMode() )
            {
                sessionObserver = new Observer()
                {
                    @Override
                    public void update( Observable o, Object arg )
                    {
                        if ( arg instanceof SessionStateEvent )
                        {
                            eventModel.clear();
                            /* Initialize event model. */
                            loadEvents();
                        }
                    }
                };
                ViewRegistry.getSessionService().getCurrentSession().addObserver( sessionObserver );
            }
            else
            {
                eventModel.clear();
                /* Initialize event model. */
                loadEvents();
            }
        }
        catch ( Exception e )
        {
            String err = strings[20];
            logger.error( strings[21], e );
        }
    }


    /**
     * Reads the events stored in the event log file and adds them to the
     * event model.
     */
    private void loadEvents()
    {
        // The file URL is the application base URL followed by a directory entry, the platform
        // separator and a file name entry. The file is read one line per event.
        BufferedReader reader = null;
        // the message logged when closing fails depends on how reading ended
        String closeError = strings[18];
        try
        {
            URL eventFileUrl = new URL( AppFlags.getInstance().getBaseUrl().toString() + strings[16]
                    + File.separator + strings[10] );
            
            logger.debug(strings[17] + eventFileUrl.toURI());
            
            // The URL must convert to a URI for a local file; a failure here ends up in the
            // general catch below, as does a missing file.
            reader = new BufferedReader( new FileReader( new File(eventFileUrl.toURI() ) ) );

            String line = null;

            while ( (line = reader.readLine()) != null )
            {
                logger.debug( strings[19] + line );
                // Drops the first character of the line, and also drops the marker found by
                // indexOf together with the character just before it. For a line whose marker sits
                // at index 15, the text kept is the characters from index 1 to 13. A line with no
                // marker gives an end index of -2; substring then throws, and the outer catch
                // stops the whole load.
                String lineinfo = line.substring( 1, line.indexOf( strings[12] ) - 1 );
                String[] lineItems = lineinfo.split( strings[8] );
                Event event = null;
                
                EventDetails details = null;
                // An odd item count means item 2 is a time zone id, so the detail pairs start at
                // 3; an even count means they start at 2. With 5 items, the zone is item 2 and
                // items 3 and 4 form one pair. With 4 items, items 2 and 3 form the pair. With 2
                // or 3 items there are no details.
                int i = 2 + lineItems.length % 2;
                
                if ( i<lineItems.length )
                {                   
                    try {
						// The first pair builds the details and each further pair is added to it.
						// An error while building leaves details null. An error on a later pair is
						// logged, and the pairs added before it are kept.
						details = new EventDetails(
								lineItems[i++], lineItems[i++]);
						for ( ; i < lineItems.length; ) {
							details.addDetail(lineItems[i++],
									lineItems[i++]);
						}
					} catch (Exception e) {
						logger.error(
								strings[13],
								e);
					}
                }

                // A date that fails to parse is logged and left null, and the event is still
                // created and added.
                Date date = null;
                try
                {
                    date = this.dateFormat.parse( lineItems[ 0 ] );
                }
                catch ( Exception e )
                {
                    logger.error( strings[9] + lineItems[ 0 ] + "", e );
                }

                if( details == null )
                {
                    // Item 1 is the event text; a line that splits into only one item throws here
                    // and ends the load through the outer catch.
                    event = new Event( date, lineItems[ 1 ] );
                }
                else
                {
                    event = new Event( date, lineItems[ 1 ], details, 0, 0 );
                }
                
                try {
					// The time zone is applied only when the item count is odd, which matches the
					// layout used above to place the details.
					if (lineItems.length % 2 == 1)
						event.setTimeZone(TimeZone.getTimeZone(lineItems[2]));
				} catch (Exception e) {
					throw e;
				}

                eventModel.addEvent( event );
            }
            // Records how reading ended (normal end, malformed URL or other error), so that a
            // failing close in the finally block is logged with the matching message.
            closeError = strings[11];
        }
        catch ( MalformedURLException e )
        {
            logger.error( strings[7], e );
            closeError = strings[6];
        }
        catch ( Exception e )
        {
            logger.error( strings[14], e );
            closeError = strings[15];
        }
        finally
        {
            // The reader is closed whether reading succeeded or not; a failing close is logged at
            // debug level only.
            if ( reader != null )
            {
                try
                {
                    reader.close();
                }
                catch ( IOException e )
                {
                    logger.debug( closeError, e );
                }
            }
        }
    }


    /**
     * Passes window events on to the listener; it does nothing while no listener is set, as with
     * the instance built by getInstance.
     */
    protected final void notifyWindow(Window window, int event)
    {
        if ( listener != null )
        {
            listener.onWindowEvent(window, event);
        }
    }


    /**
     * Returns the name stored by setCalendar for this zone, or an empty string when none was
     * stored.
     */
    protected final String getZoneName( TimeZone tz)
    {
        Object obj = zoneNames.get( tz );
        if ( obj != null )
        {
            return obj.toString();
        }
        return "";
    }


    /**
     * @return event model
     */
    protected final EventModel getEventModel()
    {
        return eventModel;
    }


    /**
     * @param e event having information
     *      to popup that is shown on gui.
     */
    protected final void showPopup( Event e, Component c )
    {
        // Shows the given event in the shared popup, placed relative to component c.
        if ( popup == null )
        {
            popup = new EventPresenter( this, frame );
        }
        popup.onEvent( e );
        popup.show( c );
    }


    /**
     * Gets the value of now.
     *
     * @return the current time.
     */
    protected static Date now()
    {
            // A Date holds an absolute instant, so the default zone of Calendar.getInstance does
            // not affect the result.
            return new Date( Calendar.getInstance().getTimeInMillis() );
    }
    

    /**
     * Gets the value of time zone.
     *
     * @return the value.
     */
    protected java.util.TimeZone getTimeZone()
    {
    	// Reads the calendar set by setCalendar; it is null before that call and after dispose.
    	return calendar.getTimeZone();
    }


    protected void setSaving( boolean saving ) {
    	this.saving = saving;
    }

    protected void setCancelling( boolean cancelling ) {
    	this.cancelling = cancelling;
    }

    protected boolean isSaving() {
    	return saving;
    }

    protected boolean isCancelling() {
    	return cancelling;
    }



    /**
     * Null is ignored, so this method can replace a listener but never clear one.
     */
    public void setListener( EventLogListener l )
    {
        if ( l != null )
        {
            this.listener = l;
        }
    }

    @Override
    public final void setCalendar( Calendar calendar, String zone)
    {
        // A null zone name falls back to the display name of the calendar's zone in the default
        // locale. The pair is then recorded in the shared zoneNames map and the panel is
        // refreshed, so the panel must already exist.
        this.calendar = calendar == null ? Calendar.getInstance() : calendar;
        this.zoneName = zone == null ? this.calendar.getTimeZone().getDisplayName()
                                     : zone;
        zoneNames.put( this.calendar.getTimeZone(), this.zoneName );
        panel.updateTimeZone();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void addEventWithDetails(String string, EventDetails eventDetails )
    {
    	// The string is a bundle key; it is localized first and then passed down the direct path,
    	// which applies the offline check.
    	this.addEventDirectWithDetails( this.localizer.getString( string ), eventDetails);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addEvent( String string )
    {
    	this.addEventDirect( this.localizer.getString( string ) );
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void addEventDirect( String string )
    {
        // In offline mode the event is thrown away, so only the log file loaded at startup fills
        // the model.
        if ( !AppFlags.getInstance().isOfflineMode() )
        {
            eventModel.addEvent( new Event( string ) );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addEventDirectWithDetails( String string, EventDetails eventDetails )
    {
        if ( !AppFlags.getInstance().isOfflineMode() )
        {
            eventModel.addEvent( new Event( string, eventDetails ) );
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final Component getPanel()
    {
        return panel;
    }


    public final void applyConfig( SettingsStore s )
    {
        panel.applySettings( s );
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispose()
    {
        // Detaches the session observer and drops references so they can be collected. The static
        // instance still refers to this object afterwards.
        ViewRegistry.getSessionService().getCurrentSession().deleteObserver( sessionObserver );
        panel = null;
        eventModel = null;
        if ( popup != null )
        {
            popup.dispose();
        }
        popup = null;
        frame = null;
        localizer = null;
        calendar = null;
        zoneName = null;
        listener   = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onValue(int row)
    {
        // A single row is shown as a range that starts and ends at that row.
        panel.setRange( row,  row );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRange(int start, int finish)
    {
        panel.setRange( start, finish );
    }

    public void printEvents( List events )
    {
        // The rows are given to the printer both at construction and through setRows, and the
        // document is laid out before the print dialog opens with a localized title.
        EventLogPrinter printer = new EventLogPrinter( localizer, events );
        printer.setRows( events );
        printer.printDocument();
        PrintDialog.show( printer, localizer.getString( strings[28] ), strings[27] );
    }

    public void printPanelEvents()
    {
        // Prints the events currently held by the panel.
        printEvents( panel.getEvents() );
    }

    public void exportEvents( List events ) {
    	// Both export methods hand the list to the exporter singleton.
    	EventLogExporter.getInstance().export( events );
    }

    public void writeEventsTo( String dir, List events ) throws FileNotFoundException {
    	EventLogExporter.getInstance().exportToFile( dir , events );
    }
    
    @Override
    public Collection getSavingTasks(SnapshotService.StorageType storageType) {
        // The same one-entry list is returned for every storage type.
        return savingTasks;
    }

    public boolean isSaved() {
    	return saved;
    }

    /**
     * Creates an event subdirectory whose name comes from a localized key; if mkdir fails, for
     * example because the directory exists, the failure is only logged and writing goes on.
     */
    public void writeSnapshot( String dir, SnapshotListener snapshotListener ) {

    	try {
            List events = ((EventPanel) this.getPanel()).getEvents();
        	String separator = dir.endsWith("") ||
        	dir.endsWith("") ? "" : File.separator;
        	String eventDir = dir + separator + this.localizer.getString( strings[3] );
			if( !(new File( eventDir ).mkdir()) ) {
				logger.error( strings[4] + eventDir );
			}
            try {
	            // Writes only while the saving flag is set. On success it marks the view saved,
	            // stops the timeout timer, and reports progress code 3 and then onSaved.
	            if( isSaving() ) {
	            	this.writeEventsTo( dir , events );
	            	saved = true;
	            	saveTimer.stop();
	            	snapshotListener.onProgress( this.localizer.getString(
	            			strings[5] ),
	        	 			3,
	        				this.isLocalisationRequired() );
	        		
        			logger.debug(strings[2]);
	        		
	        		snapshotListener.onSaved(this);
	            }
            } catch (FileNotFoundException e) {
            	throw e;
            }
        } catch (FileNotFoundException e) {
    		// A missing target file is reported with progress code 4, and onSaved is still called,
    		// so the listener hears back either way. saveTimer has to exist here, which holds when
    		// this runs from save.
    		logger.error( strings[1] );
    		saveTimer.stop();
        	snapshotListener.onProgress( this.localizer.getString(
        			strings[0] ),
        			4,
        			this.isLocalisationRequired() );

        	snapshotListener.onSaved(this);
		}
        
        // Clears the flag in both outcomes, so the save thread's loop normally calls writeSnapshot
        // exactly once.
        setSaving( false );
    }
    
    public void finish( SnapshotListener snapshotListener ) {
    	// Clears both flags and stops whichever timers exist before telling the listener the work
    	// was cancelled; this ends the loop in the cancel thread after one pass.
    	setSaving( false );
		setCancelling( false );
    	if( saveTimer != null ) saveTimer.stop();
    	if( cancelTimer != null ) cancelTimer.stop();
		snapshotListener.onCancelled(this);
    }

    @Override
    public void save(final String destinationDir,
    		SnapshotService.StorageType storageType,
    		final SnapshotListener snapshotListener) {

    	// The start notice goes out on the caller's thread, before the worker thread starts.
    	snapshotListener.onStart( this.localizer.getString( strings[26] ),
    			7, 15000, false );
    	
    	saveThread = new Thread() {
    		@Override
    		public void run() {
    	    	// Setting the flag inside the thread means the loop below sees it set. A Swing
    	    	// Timer repeats by default, so the timeout report is sent every 20 s on the event
    	    	// thread until writeSnapshot, finish or stopProcess stops it.
    	    	setSaving( true );
    	    	saved = false;
				saveTimer = new Timer( TIMEOUT_MILLIS, new ActionListener() {

					private static final String SAVE_TIMEOUT_KEY;

					// Computed once, when this listener class is first initialized, by XORing each
					// character with a key chosen by its position mod 5.
					static
					{
						char[] chars = "".toCharArray();
						int length = chars.length;
						int index = 0;
						boolean decodeNext = length == 1;
						while ( true )
						{
							if ( decodeNext )
							{
								int key;
								switch ( index % 5 )
								{
								case 0:
									key = 47;
									break;
								case 1:
									key = 120;
									break;
								case 2:
									key = 13;
									break;
								case 3:
									key = 50;
									break;
								default:
									key = 105;
									break;
								}
								chars[ index ] = (char) ( chars[ index ] ^ key );
								index++;
								decodeNext = false;
								continue;
							}
							if ( length <= index )
							{
								SAVE_TIMEOUT_KEY = new String( chars ).intern();
								break;
							}
							decodeNext = true;
						}
					}

					@Override
					public void actionPerformed( ActionEvent evt ) {
						snapshotListener.onProgress( localizer
								.getString( SAVE_TIMEOUT_KEY ),
										5,
								isLocalisationRequired() );
					}
				});
				
				saveTimer.start();
				
				while( isSaving() ) {
					writeSnapshot( destinationDir, snapshotListener );
				}
    		}
    	};
    	
    	saveThread.start();
    }
    
    @Override
    public void cancel( final SnapshotListener snapshotListener ) {
    	// Once a snapshot has been saved there is nothing to cancel, so no thread is started.
    	if ( !isSaved() ) {
        	cancelThread = new Thread() {
        		@Override
        		public void run() {
		    		// Follows the same pattern as save: set the flag, start a repeating 20 s timer
		    		// that reports progress code 5, then call finish until the flag clears.
		    		setCancelling( true );
		
					cancelTimer = new Timer( TIMEOUT_MILLIS, new ActionListener() {
		
						private static final String CANCEL_TIMEOUT_KEY;

						// Built the same way as the save timer's key, with a different cycle of
						// five XOR keys.
						static
						{
							char[] chars = "".toCharArray();
							int length = chars.length;
							int index = 0;
							boolean decodeNext = length == 1;
							while ( true )
							{
								if ( decodeNext )
								{
									int key;
									switch ( index % 5 )
									{
									case 0:
										key = 68;
										break;
									case 1:
										key = 15;
										break;
									case 2:
										key = 1;
										break;
									case 3:
										key = 110;
										break;
									default:
										key = 121;
										break;
									}
									chars[ index ] = (char) ( chars[ index ] ^ key );
									index++;
									decodeNext = false;
									continue;
								}
								if ( length <= index )
								{
									CANCEL_TIMEOUT_KEY = new String( chars ).intern();
									break;
								}
								decodeNext = true;
							}
						}
		
						@Override
						public void actionPerformed( ActionEvent evt ) {
							snapshotListener.onProgress( localizer
									.getString( CANCEL_TIMEOUT_KEY ),
											5,
									isLocalisationRequired() );
						}
					});
					
					cancelTimer.start();
					
					while( isCancelling() ) {
						finish( snapshotListener );
					}
        			
        		}
        	};

        	cancelThread.start();
    	}
    	
    }

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void stopProcess( int code ) {
		// Code 13 stops a save in progress. Code 14 stops a cancel and also ends any save whose
		// thread is still alive and stops its timer. Any other code is only logged.
		if( code == 13 ) {
			if( saveTimer != null ) saveTimer.stop();
			setSaving( false );
		} else if( code == 14 ) {
			if( cancelTimer != null ) cancelTimer.stop();
			setCancelling( false );
			if( saveThread != null && saveThread.isAlive() ) {
				setSaving( false );
			}
			if( saveTimer != null && saveTimer.isRunning() ) {
				saveTimer.stop();
			}
		} else {
			logger.debug( strings[24] + code );
		}
	}
	
	/**
     * Singleton instance.
     */
    private static EventView instance    = null;
    
    public static boolean debugMode = false;

	/**
	 * Table of 29 formats, keys and messages, indexed throughout the class.
	 */
	private static final String[] strings;
	/**
	 * Each pass transforms currentString by XORing every character with a key chosen by its index
	 * mod 5, then stores the result at the current table slot and moves on to the next slot.
	 */
	static
	{
		String[] decryptedStrings = new String[ 29 ];
		String[] currentStringArray = decryptedStrings;
		int currentStringArrayIndex = 0;
		String currentString = "";
		// The phase starts at -1, which the default case handles: it stores slot 0 and moves to
		// slot 1 with phase 0. Each phase k then stores slot k+1, so there are 29 passes in all.
		int phase = -1;
		decode:
		do
		{
			char[] charArray = currentString.toCharArray();
			int length = charArray.length;
			int index = 0;
			// A character is decoded only when decodeNext is set, so the loop handles index 0, 1,
			// 2 and so on in order, then stops once index reaches the length.
			boolean decodeNext = length == 1;
			while ( true )
			{
				if ( decodeNext )
				{
					int key;
					switch ( index % 5 )
					{
					case 0:
						key = 116;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 78;
						break;
					case 3:
						key = 115;
						break;
					default:
						key = 26;
						break;
					}
					charArray[ index ] = (char) ( charArray[ index ] ^ key );
					index++;
					decodeNext = false;
					continue;
				}
				if ( length <= index )
				{
					break;
				}
				decodeNext = true;
			}
			String result = new String( charArray ).intern();
			switch ( phase )
			{
			case 0:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 2;
				currentString = "";
				phase = 1;
				break;
			case 1:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 3;
				currentString = "";
				phase = 2;
				break;
			case 2:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 4;
				currentString = "";
				phase = 3;
				break;
			case 3:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 5;
				currentString = "";
				phase = 4;
				break;
			case 4:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 6;
				currentString = "";
				phase = 5;
				break;
			case 5:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 7;
				currentString = "";
				phase = 6;
				break;
			case 6:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 8;
				currentString = "";
				phase = 7;
				break;
			case 7:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 9;
				currentString = "";
				phase = 8;
				break;
			case 8:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 10;
				currentString = "";
				phase = 9;
				break;
			case 9:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 11;
				currentString = "";
				phase = 10;
				break;
			case 10:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 12;
				currentString = "";
				phase = 11;
				break;
			case 11:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 13;
				currentString = "";
				phase = 12;
				break;
			case 12:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 14;
				currentString = "";
				phase = 13;
				break;
			case 13:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 15;
				currentString = "";
				phase = 14;
				break;
			case 14:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 16;
				currentString = "";
				phase = 15;
				break;
			case 15:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 17;
				currentString = "";
				phase = 16;
				break;
			case 16:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 18;
				currentString = "";
				phase = 17;
				break;
			case 17:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 19;
				currentString = "";
				phase = 18;
				break;
			case 18:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 20;
				currentString = "";
				phase = 19;
				break;
			case 19:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 21;
				currentString = "";
				phase = 20;
				break;
			case 20:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 22;
				currentString = "";
				phase = 21;
				break;
			case 21:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 23;
				currentString = "";
				phase = 22;
				break;
			case 22:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 24;
				currentString = "";
				phase = 23;
				break;
			case 23:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 25;
				currentString = "";
				phase = 24;
				break;
			case 24:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 26;
				currentString = "";
				phase = 25;
				break;
			case 25:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 27;
				currentString = "";
				phase = 26;
				break;
			case 26:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 28;
				currentString = "";
				phase = 27;
				break;
			// The last pass stores slot 28, publishes the table and creates zoneNames before
			// leaving the labelled loop, so both are ready before any constructor runs.
			case 27:
				currentStringArray[ currentStringArrayIndex ] = result;
				strings = decryptedStrings;
				zoneNames = new Hashtable();
				break decode;
			default:
				currentStringArray[ currentStringArrayIndex ] = result;
				currentStringArray = decryptedStrings;
				currentStringArrayIndex = 1;
				currentString = "";
				phase = 0;
				break;
			}
		}
		while ( true );
	}

}
