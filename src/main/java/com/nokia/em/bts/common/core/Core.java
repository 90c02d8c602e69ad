package com.nokia.em.bts.common.core;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;

import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * The site core: the view that a component factory made, shown in the main frame.
 */
public class Core {
    private final BaseView view;
    private Component shown;

    public Core(BaseView view) {
        this.view = view;
        StateService states = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        if (states != null) {
            states.addStateListener(view);
        }
    }

    public BaseView getView() {
        return view;
    }

    /** Shows the HW view in the main frame. */
    public void open() {
        show(BaseView.ViewType.HW_VIEW);
        frame().setVisible(true);
    }

    /** Shows the given view of the core in the main frame. */
    public void show(BaseView.ViewType type) {
        JFrame frame = frame();
        if (shown != null) {
            frame.getContentPane().remove(shown);
        }
        shown = view.showView(type);
        frame.getContentPane().add(shown, BorderLayout.CENTER);
        frame.revalidate();
        frame.repaint();
    }

    /** Takes the view off the main frame. */
    public void stop() {
        view.detachListener();
        StateService states = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        if (states != null) {
            states.removeStateListener(view);
        }
        if (shown != null) {
            frame().getContentPane().remove(shown);
            shown = null;
        }
    }

    private static JFrame frame() {
        return ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame();
    }
}
