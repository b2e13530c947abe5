/*
 * Holds a module value as an int and an optional string, along with the int last saved and a flag
 * for loaded default values. The value counts as changed while intValue differs from
 * savedIntValue; save makes the two equal again and clears the flag.
 */
package types;

/**
 * A value of a module, with the value it was last saved with.
 */
public class SingleValue {

    public int type;
    int intValue;
    int savedIntValue;
    String stringValue;
    boolean defaultValuesLoaded;

    public SingleValue(int type, int intValue) {
        this.type = type;
        this.intValue = intValue;
        this.savedIntValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public boolean getIntValueChanged() {
        return intValue != savedIntValue;
    }

    public boolean getDefaultValuesLoaded() {
        return defaultValuesLoaded;
    }

    public boolean orDefaultValuesLoaded(boolean defaultValuesLoaded) {
        // Once the flag is set, it stays true until save, whatever is passed later; for example,
        // passing true and then false returns true both times.
        this.defaultValuesLoaded |= defaultValuesLoaded;
        return this.defaultValuesLoaded;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void save() {
        savedIntValue = intValue;
        defaultValuesLoaded = false;
    }
}
