package com.nokia.em.bts.common.antenna;

import com.nokiasiemens.widgets.labels.MultiLineLabel;

// text area that never takes the keyboard focus
class NonFocusableTextArea extends MultiLineLabel
{
  NonFocusableTextArea(AntennaInfoPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final boolean isFocusable()
  {
    return false;
  }

  private final AntennaInfoPanel panel;
}
