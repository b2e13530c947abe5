/*
 * Base for value panels that hold a SingleValue and a popup menu with a save item and a save-all
 * item. Saving copies the value's current state into its saved state, then lets the subclass
 * redraw its border. Save-all repeats this for every panel registered in ActionController's
 * switched functions.
 */
package types;

import Control.ActionController;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The base of the controls that show and change a value.
 */
public abstract class BasePanel extends JPanel {

    protected SingleValue origValue;
    protected boolean showAnimatedBorder;
    protected JPopupMenu jPopupMenu1;

    public void createPopupMenu() {
        jPopupMenu1 = new JPopupMenu();
        JMenuItem jMenuItemSave = new JMenuItem();
        jMenuItemSave.setText("Speichern");
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                save(evt);
            }
        });
        jPopupMenu1.add(jMenuItemSave);
        JMenuItem jMenuItemSaveAll = new JMenuItem();
        jMenuItemSaveAll.setText("Alle speichern");
        jMenuItemSaveAll.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAll(evt);
            }
        });
        jPopupMenu1.add(jMenuItemSaveAll);
    }

    public abstract void handleChangedBorder();

    public void save(java.awt.event.ActionEvent evt) {
        // A subclass must set origValue before save runs; otherwise this line throws
        // NullPointerException.
        origValue.save();
        handleChangedBorder();
    }

    public void saveAll(java.awt.event.ActionEvent evt) {
        // Only panels added through registerSwitchedFunctions are saved, so this panel itself is
        // saved only if it was registered.
        for(BasePanel panel : ActionController.getInstance().getSwitchedFunctions()) {
            panel.save(evt);
        }
    }
}
