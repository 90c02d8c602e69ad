package com.nokia.em.bts.common.btslog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Open the help screen on F1.
 */
class HelpKeyListener extends KeyAdapter {
	final LogSaveDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param logSaveDialog parent
	 */
	HelpKeyListener(LogSaveDialog logSaveDialog) {
		super();
		this.dialog = logSaveDialog;
	}

	/**
	 * Accept the key released event.
	 * 
	 * @param event that occurred
	 */
	public final void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_F1) {
			dialog.helpService = (PHelp) PoseidonRuntime
					.getInstance().getService(PHelp.class);

			dialog.helpService.showHelp(dialog.resources
					.getString(helpTopic));
		}
	}

	private static final String helpTopic;

	static {
		// XOR key cycles over five values
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		helpTopic = new String(chars).intern();
	}
}
