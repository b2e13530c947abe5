/*
 * Checks three cases: texts stay German under a German default locale, are translated under
 * English, and a text with no English entry comes back unchanged. The test leaves the default
 * locale set to English.
 */
package db;

import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.*;

public class KDictionaryTest {

    @Test
    public void textsInTheUsersLanguage() {
        Locale.setDefault(Locale.GERMAN);
        assertEquals("Starte Installation...", KDictionary.getTranslation("Starte Installation..."));
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Starting installation...", KDictionary.getTranslation("Starte Installation..."));
        assertEquals("Unbekannter Text", KDictionary.getTranslation("Unbekannter Text"));
    }
}
