// Stand-in for the site manager's commissioning view: a plain panel whose Done button asks to navigate back.
package com.nokia.em.sitemgr.services.commission;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.CommissionView;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.state.NavigationRequestState;

public class CommissionPanel extends JPanel implements CommissionView {
    private static final long serialVersionUID = 1L;

    public CommissionPanel() {
        super(new BorderLayout());
        add(new JLabel("Commissioning"), BorderLayout.NORTH);
        JButton done = new JButton("Done");
        done.addActionListener(e -> ((StateService) PoseidonRuntime.getInstance().getService(StateService.class))
                .fireStateEvent(new StateEvent(new NavigationRequestState())));
        add(done, BorderLayout.SOUTH);
    }
}
