package types;

/**
 * One choice of a combo box: the value and the text shown for it.
 */
public class ComboBoxEntity {

    public int value;
    public String text;

    public ComboBoxEntity(int value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
