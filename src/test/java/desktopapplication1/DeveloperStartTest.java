/*
 * Starts the program with the user name set to a developer's and the console captured, against a
 * server folder that holds only the 2020.2 installer. It checks the HTML release notes printed at
 * start, then the firmware section printed after a server update is added. The property and
 * System.out are set before start so that the program sees them from its first step.
 */
package desktopapplication1;

import db.SoftwareVersions;
import db.VersionLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class DeveloperStartTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    static ByteArrayOutputStream console = new ByteArrayOutputStream();

    @BeforeClass
    public static void startProgramAsDeveloper() throws Exception {
        File site = folder.newFolder("site");
        TestProgram.write(new File(site, "ControlPanel_2020.2.exe"), "2020.2");
        System.setProperty("user.name", "devuser");
        // Autoflush is on, so each println reaches the buffer at once and console.toString sees
        // it.
        System.setOut(new PrintStream(console, true));
        TestProgram.start(folder.newFolder("home"), site);
    }

    @AfterClass
    public static void stopServer() {
        TestProgram.server.stop();
    }

    @Test
    public void releaseNotesAreWritten() {
        String notes = console.toString();
        // The heading carries today's date in dd.MM.yyyy form, so the test builds the expected
        // text the same way.
        assertTrue(notes.contains("<h1>" + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + ": ControlPanel 2020.2 </h1>\n"));
        assertTrue(notes.contains("<h2>Verbesserungen und Entwicklungen</h2>\n<ul>\n"));
        assertTrue(notes.contains("<li>Mehrsprachigkeit implementiert</li>\n"));
        assertTrue(notes.contains("ControlPanel_jre_20202.exe\">ControlPanel ("));
        assertFalse(notes.contains("<li>BCS - LIGHT ("));

        // The buffer is emptied so the checks below see only what checkLastSwVersions prints.
        console.reset();
        // Adding a newer LIGHT version as a server update gives checkLastSwVersions a new firmware
        // entry to print, which the start did not print.
        SoftwareVersions.setServerUpdates(Arrays.asList("light.ssc"), "BCS - LIGHT,V4.11,light.ssc".getBytes());
        VersionLog.checkLastSwVersions();
        assertTrue(console.toString().startsWith("<h2>Neue Firmware-Versionen</h2>\n<ul>\n"));
        assertTrue(console.toString().contains("<li>BCS - LIGHT (V4.11): </li>\n"));
    }

    @Test
    public void noQuestionWithoutNewerVersion() throws Exception {
        // With only 2020.2 on the server, no question may be showing once the check has ended.
        assertTrue(TestProgram.updateCheckEnded());
        assertNull(TestProgram.question());
    }
}
