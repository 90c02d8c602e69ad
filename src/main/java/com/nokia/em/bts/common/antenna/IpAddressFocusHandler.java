package com.nokia.em.bts.common.antenna;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

// focus lost handler for addressField
class IpAddressFocusHandler extends FocusAdapter
{
  IpAddressFocusHandler(AntennaFieldChecker outerThis)
  {
    this.self = outerThis;
  }

  @Override
  public void focusLost(FocusEvent fe)
  {
    String[] elements = self.split(self.getAddressText(), 4, ".");
    self.addressField.setText(self.mergeFrom(elements));
  }

  private final AntennaFieldChecker self;
}
