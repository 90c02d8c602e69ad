/*
 * Requests keyboard focus for whatever view sits in the owner's left scroll viewport, doing
 * nothing when that viewport is empty.
 */
package com.nokia.em.bts.common.view;

class FocusRunnable implements Runnable
{
    final DividerViewPanel owner;

    FocusRunnable(final DividerViewPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if (null != owner.leftScroll.getViewport().getView())
            owner.leftScroll.getViewport().getView().requestFocusInWindow();
    }
}
