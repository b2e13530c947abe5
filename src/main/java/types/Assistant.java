package types;

import javax.swing.JDialog;

/**
 * The base of the assistants; the controls bound to an assistant report their changes to it.
 */
public class Assistant extends JDialog {
}
