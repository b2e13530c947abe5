/*
 * Starts the whole program once against a local FTP server serving a temporary folder. The folder
 * holds two installers, a firmware version list and two firmware files. The tests check the start
 * screen, the offer of the newer installer, the firmware download and a background download. All
 * tests share the running program and its single ActionController, and the program starts the
 * first update check in its own thread.
 */
package desktopapplication1;

import Control.ActionController;

import db.KDictionary;
import db.SoftwareVersions;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import types.StartScreenDimension;

import static org.junit.Assert.*;

public class DesktopApplication1Test {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        // The site folder is what the server serves; it gets two installers so that the check has
        // a newer one to offer.
        File site = folder.newFolder("site");
        TestProgram.write(new File(site, "ControlPanel_2020.2.exe"), "2020.2");
        TestProgram.write(new File(site, "ControlPanel_2020.4.exe"), "2020.4");
        // Both firmware files are listed here, yet the test below expects light.ssc to be fetched
        // into the temp folder and sc.ssc not to be.
        TestProgram.write(new File(site, "updates/software/firmwareVersions"), "BCS - LIGHT,V4.11,light.ssc;BCS - SC,V1.13,sc.ssc\n");
        TestProgram.write(new File(site, "updates/software/light.ssc"), "light");
        TestProgram.write(new File(site, "updates/software/sc.ssc"), "sc");
        TestProgram.start(folder.newFolder("home"), site);
    }

    @AfterClass
    public static void stopServer() {
        TestProgram.server.stop();
    }

    @Test
    public void startScreenIsShownWithItsSize() {
        JFrame frame = ActionController.getInstance().getFocusedFrame();
        assertTrue(frame.isShowing());
        assertEquals("ControlPanel", frame.getTitle());
        // StartScreenDimension(2) is twice the base 400 by 300, which makes 800 by 600.
        assertEquals(new StartScreenDimension(2), frame.getSize());
    }

    static JOptionPane awaitQuestion() throws Exception {
        JOptionPane question = null;
        // Polls up to 200 times at 100 ms, about 20 seconds in all, and returns null if no
        // question appeared.
        for(int i = 0; i < 200 && question == null; i++) {
            Thread.sleep(100);
            question = TestProgram.question();
        }
        return question;
    }

    @Test
    public void newerVersionIsOfferedAndNewerFirmwareFetched() throws Exception {
        JOptionPane question = awaitQuestion();
        assertEquals("Es ist eine neue Version verfügbar. Wollen Sie diese installieren?", question.getMessage());
        // Answering no must end the check without writing the installer into the document path.
        question.setValue(JOptionPane.NO_OPTION);
        assertTrue(TestProgram.updateCheckEnded());
        assertFalse(new File(DesktopApplication1.getDocPath() + "\\ControlPanel_2020.4.exe").exists());

        File temp = new File(DesktopApplication1.getDocPath() + "\\temp");
        assertEquals("light", new String(Files.readAllBytes(new File(temp, "light.ssc").toPath())));
        assertFalse(new File(temp, "sc.ssc").exists());
        assertEquals("V4.11", SoftwareVersions.getLatestSoftwareVersion("BCS - LIGHT").get(0).getVersionString());

        //  closing the question declines the update as well
        Thread check = new ApplicationUpdateThread();
        check.start();
        Window dialog = SwingUtilities.getWindowAncestor(awaitQuestion());
        // The closing event is dispatched on the event thread through invokeAndWait, since the
        // dialog belongs to Swing.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        // join waits 20 seconds at most, so isAlive below tells a finished check from one that is
        // still waiting.
        check.join(20000);
        assertFalse(check.isAlive());
        assertFalse(new File(DesktopApplication1.getDocPath() + "\\ControlPanel_2020.4.exe").exists());
    }

    static boolean connectBoxShowing() {
        for(Window window : Window.getWindows()) {
            // The expected title goes through getTranslation, so the match holds under any default
            // locale.
            if(window.isShowing() && window instanceof Dialog && ((Dialog) window).getTitle().equals(KDictionary.getTranslation("Verbindung zum Server"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadWritesTheFileAndClosesTheConnectBox() throws Exception {
        File dest = folder.newFile("download.exe");
        // The box is shown on the event thread, while the download runs in its own thread and must
        // close the box when it ends.
        SwingUtilities.invokeAndWait(() -> ActionController.getInstance().connectBoxShow());
        assertTrue(connectBoxShowing());
        // DownloadFTPFileBackground is an inner class, so an outer ApplicationUpdateThread is
        // created just to build it.
        Thread download = new ApplicationUpdateThread().new DownloadFTPFileBackground(dest.getPath(), "ControlPanel_2020.4.exe");
        download.start();
        download.join(20000);
        assertEquals("2020.4", new String(Files.readAllBytes(dest.toPath())));
        assertFalse(connectBoxShowing());
    }
}
