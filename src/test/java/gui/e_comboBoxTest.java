/*
 * Checks e_comboBox through its first child, the JComboBox. Choosing an entry writes the entry's
 * value into the SingleValue and fires a property change up to the enclosing panels. The border
 * shows a changed or inverted state. The popup items save the value or invert it.
 */
package gui;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.Test;

import types.Assistant;
import types.ComboBoxEntity;
import types.SingleValue;

import static org.junit.Assert.*;

public class e_comboBoxTest {

    ArrayList<ComboBoxEntity> entries = new ArrayList<>(Arrays.asList(new ComboBoxEntity(1, "eins"), new ComboBoxEntity(2, "zwei"), new ComboBoxEntity(3, "drei")));
    ArrayList<PropertyChangeEvent> events = new ArrayList<>();

    /**
     * The box sits two panels deep and the listeners are on the outer panel, so events must travel
     * past the direct parent to be recorded.
     */
    e_comboBox inPanels(e_comboBox box) {
        JPanel inner = new JPanel();
        inner.add(box);
        JPanel outer = new JPanel();
        outer.add(inner);
        outer.addPropertyChangeListener("comboBoxChanged", events::add);
        outer.addPropertyChangeListener("functionChanged", events::add);
        return box;
    }

    /**
     * Relies on the JComboBox being the box's first child.
     */
    static JComboBox combo(e_comboBox box) {
        return (JComboBox) box.getComponent(0);
    }

    static void click(e_comboBox box, String text) {
        // Items are found by their visible text; doClick runs their action listeners.
        for(Component item : combo(box).getComponentPopupMenu().getComponents()) {
            if(((JMenuItem) item).getText().equals(text)) {
                ((JMenuItem) item).doClick();
            }
        }
    }

    @Test
    public void choiceWritesTheValueUntilSaved() {
        SingleValue value = new SingleValue(0, 2);
        // The first argument is the start value 2, so the second entry, zwei, is selected.
        e_comboBox box = inPanels(new e_comboBox(2, entries, value, false, 1));
        assertEquals("zwei", box.getSelectedItem().text);
        assertEquals(box.defaultBorder, combo(box).getBorder());

        box.setSelectedIndex(2);
        assertEquals(3, value.getIntValue());
        assertEquals("comboBoxChanged", events.get(0).getPropertyName());
        // The old and new values arrive as Long, hence 2L and 3L.
        assertEquals(2L, events.get(0).getOldValue());
        assertEquals(3L, events.get(0).getNewValue());
        // The red border marks an unsaved change, and saving through the popup brings back the
        // default border.
        assertEquals(box.borderRed, combo(box).getBorder());

        click(box, "Speichern");
        assertFalse(value.getIntValueChanged());
        assertEquals(box.defaultBorder, combo(box).getBorder());
    }

    @Test
    public void functionChangeIsReportedAsSuch() {
        // A SingleValue of type 16 makes the change report as functionChanged instead of
        // comboBoxChanged.
        e_comboBox box = inPanels(new e_comboBox(1, entries, new SingleValue(16, 1), false, 1));
        box.setSelectedIndex(1);
        assertEquals("functionChanged", events.get(0).getPropertyName());
    }

    @Test
    public void boxOfAnAssistantReportsToIt() {
        Assistant assistant = new Assistant();
        ArrayList<PropertyChangeEvent> reported = new ArrayList<>();
        assistant.addPropertyChangeListener("comboBoxChanged", reported::add);
        // With an Assistant passed in, the event goes to the assistant and not to the enclosing
        // panels.
        e_comboBox box = inPanels(new e_comboBox(1, entries, new SingleValue(0, 1), false, assistant, 1));
        box.setSelectedIndex(1);
        assertEquals(1, reported.size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void invertTogglesBit7AndTheBlackBorder() {
        // 0x82 is bit 7 set on value 2, so the box shows zwei and a black border marks the
        // inverted state.
        SingleValue value = new SingleValue(0, 0x82);
        e_comboBox box = inPanels(new e_comboBox(0x82, entries, value, false, true, true, 1));
        assertEquals("zwei", box.getSelectedItem().text);
        assertEquals(box.borderBlack, combo(box).getBorder());

        box.setSelectedIndex(2);
        // The new choice keeps bit 7: 0x80 | 3 = 0x83.
        assertEquals(0x83, value.getIntValue());

        // Invert clears bit 7, turning 0x83 into 0x03; the value now differs from its saved 0x82,
        // so the border turns red.
        click(box, "Invertieren");
        assertEquals(0x03, value.getIntValue());
        assertEquals(box.borderRed, combo(box).getBorder());
    }
}
