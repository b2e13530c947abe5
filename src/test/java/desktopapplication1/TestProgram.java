package desktopapplication1;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;

import updateserver.UpdateServer;

/**
 * Starts the program as main does, against the stand-in update server on a test folder.
 */
public class TestProgram {

    static FtpServer server;

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    static void start(File home, File site) throws Exception {
        System.setProperty("user.home", home.getPath());
        server = UpdateServer.start(site);
        DesktopApplication1.main(new String[0]);
        //  startup() has ended once the event queue has run this
        SwingUtilities.invokeAndWait(() -> { });
    }

    static JOptionPane question() {
        for(Window window : Window.getWindows()) {
            if(window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    //  waits until the update check of the start has ended; false if it is still running
    static boolean updateCheckEnded() throws Exception {
        for(Thread thread : Thread.getAllStackTraces().keySet()) {
            if(thread instanceof ApplicationUpdateThread) {
                thread.join(20000);
                return !thread.isAlive();
            }
        }
        return true;
    }
}
