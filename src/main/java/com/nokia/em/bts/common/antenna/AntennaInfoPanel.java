/*
 * Builds an antenna information view: a white header row holding an icon, a 32-pixel gap and a
 * read-only, word-wrapping text label, placed above a padded content panel in a BorderLayout. The
 * constructor takes the MVC container as its AntennaBase controller, loads the message bundle and
 * then builds the layout. An exception during the build is logged rather than thrown, so the panel
 * can end up partly built. The icon key, the content panel's client property key and the log
 * message all come from a static strings table that is filled when the class loads.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.ui.SpacerBorder;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.labels.MultiLineLabel;
import com.nokiasiemens.widgets.layout.SpacedGridLayout;

public class AntennaInfoPanel extends AntennaBasePanel
{
  // Main content panel
  protected final ContentPanel mainPanel = new ContentPanel();

  // Header panel and components
  protected ContentPanel headerPanel = new ContentPanel();
  protected MultiLineLabel textArea;

  protected MessageBundle messages;

  protected AntennaBase controller;

  public AntennaInfoPanel(MvcContainer mvcContainer, AntennaModel antennaModel)
  {
    super(mvcContainer, antennaModel);
    
    // The container must be an AntennaBase, or this cast throws ClassCastException before any
    // layout is built.
    this.controller = (AntennaBase)mvcContainer;
    // The bundle is looked up with the runtime class, so a subclass passes its own class rather
    // than AntennaInfoPanel; it must be loaded before buildLayout, which reads the header icon
    // from it.
    messages = BundleFactory.getInstance().getBundle(getClass());

    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      // The constructor still returns normally after logging, with only the components added
      // before the failure in place.
      Logger.getLogger(AntennaInfoPanel.class).error(strings[4], e);
    }
  }

  public void onShow()
  {
  }

  // Build the GUI
  private void buildLayout() throws Exception
  {
    // textArea stays null until this line runs, so it is unset if the constructor's build fails
    // earlier.
    textArea = new NonFocusableTextArea(this);
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    // Panel that holds the header info
    headerPanel.setPanelType(LabelStyles.HEADER_PANEL);
    headerPanel.setBackground(Color.WHITE);

    // lay out the header components in a single row
    BoxLayout boxLayout = new BoxLayout(headerPanel, BoxLayout.X_AXIS);
    headerPanel.setLayout(boxLayout);

    // The outer SpacerBorder wraps an inner padding of 4 pixels above and below and 6 pixels left
    // and right.
    CompoundBorder cb = new CompoundBorder(
        new SpacerBorder(), BorderFactory.createEmptyBorder(4, 6, 4, 6));
    headerPanel.setBorder(cb);

    // Left Column

    ImageIcon icon = messages.getIcon(strings[0]);

    headerPanel.add(new JLabel(icon));

    // Intermediate Column
    headerPanel.add(Box.createHorizontalStrut(32));

    // Right column
    headerPanel.add(textArea);


    // Main content panel
    setLayout(new BorderLayout(12, 12));
    mainPanel.setLayout(new SpacedGridLayout(0, 0, 0, 0));

    // The content-panel style is set as a client property keyed by a table string, alongside the
    // 12-pixel empty border set next.
    mainPanel.putClientProperty(strings[2], LabelStyles.CONTENT_PANEL);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

    // The outer panel copies the content panel's background so the 12-pixel BorderLayout gaps
    // match it.
    setBackground(mainPanel.getBackground());

    add(headerPanel, BorderLayout.NORTH);
    add(mainPanel, BorderLayout.CENTER);
  }
  
  private static final String[] strings;

  // decode the obfuscated string table
  static
  {
    // Each character is XORed with a mask picked by its position mod 5 (117, 83, 41, 41, 3), so
    // the masks repeat every five characters; for example, position 7 gives 7 % 5 = 2 and mask 41.
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[5];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      while (pos < chars.length)
      {
        char mask;
        switch (pos % 5)
        {
          case 0:
            mask = 117;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 41;
            break;
          case 3:
            mask = 41;
            break;
          default:
            mask = 3;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      }
      // Interned results are shared with any equal string constant elsewhere in the program.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }

  protected static final int LAYOUT_ZERO_M = 0;
  protected static final int PAD_SMALL_N = 6;
  protected static final int PAD_LARGE_O = 12;
  protected static final int LAYOUT_ZERO_P = 0;
  protected static final int PAD_SMALL_Q = 6;
  protected static final int PAD_LARGE_R = 12;
  protected static final int LAYOUT_ZERO_S = 0;
  protected static final int PAD_SMALL_T = 6;
  protected static final int PAD_LARGE_U = 12;
  protected static final int LAYOUT_ZERO_V = 0;
  protected static final int LEVEL_TWO_W = 2;
  protected static final int LEVEL_ONE_X = 1;
  protected static final int LAYOUT_ZERO_Y = 0;
  protected static final int LEVEL_ONE_Z = 1;
  
  protected static final int LEVEL_THREE_A = 3;
  protected static final int LEVEL_FOUR_B = 4;
  protected static final int LEVEL_FIVE_C = 5;
  protected static final int LAYOUT_ZERO_D = 0;
  protected static final int LEVEL_TWO_E = 2;
  protected static final int LEVEL_ONE_F = 1;
  protected static final int LEVEL_THREE_G = 3;
  protected static final int LAYOUT_ZERO_H = 0;
  protected static final int LEVEL_TWO_I = 2;
  protected static final int LEVEL_ONE_J = 1;
  protected static final int LEVEL_THREE_K = 3;

}
