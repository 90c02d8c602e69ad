/*
 * On focus loss, the address text is split on "." with a count of 4 through the form's split,
 * rebuilt with mergeFrom and written back into addressField.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

// focus lost handler for addressField
class IpAddressFocusHandler extends FocusAdapter
{
  IpAddressFocusHandler(AntennaFieldChecker form)
  {
    this.form = form;
  }

  @Override
  public void focusLost(FocusEvent fe)
  {
    String[] elements = form.split(form.getAddressText(), 4, ".");
    form.addressField.setText(form.mergeFrom(elements));
  }

  private final AntennaFieldChecker form;
}
