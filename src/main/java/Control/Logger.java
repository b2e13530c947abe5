package Control;

import java.util.HashMap;

/**
 * Writes the messages of the application to the console.
 */
public class Logger {

    static HashMap<String, Logger> loggers = new HashMap<>();
    String name;

    Logger(String name) {
        this.name = name;
    }

    public static synchronized Logger getLogger(String name) {
        if(!loggers.containsKey(name)) {
            loggers.put(name, new Logger(name));
        }
        return loggers.get(name);
    }

    public void info(String text) {
        System.out.println(name + " INFO: " + text);
    }

    public void exception(String text) {
        System.err.println(name + " EXCEPTION: " + text);
    }

    //  writes the text as it is; a text ending in "<<" is continued by the next one on the same line
    public void direct(String text) {
        if(text.endsWith("<<")) {
            System.out.print(text.substring(0, text.length() - 2));
        } else {
            System.out.println(text);
        }
    }
}
