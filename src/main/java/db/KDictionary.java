/*
 * Maps German texts to English. German users get the German text back, and so does any text with
 * no English entry.
 */
package db;

import java.util.HashMap;
import java.util.Locale;

/**
 * Gives the German texts of the application in the language of the user.
 */
public class KDictionary {

    static HashMap<String, String> english = new HashMap<>();
    static {
        english.put("Starte Installation...", "Starting installation...");
        english.put("Verbindung zum Server", "Connection to the server");
        english.put("Bitte warten, der Server ist beschäftigt...", "Please wait, the server is busy...");
        english.put("Neue Firmware geladen: ", "New firmware downloaded: ");
    }

    public static String getTranslation(String text) {
        // The default locale is read on every call, so changing it takes effect on the next
        // lookup.
        if(Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()) || !english.containsKey(text)) {
            return text;
        }
        return english.get(text);
    }
}
