/*
 * Checks that setServerUpdates accepts only entries whose file is listed and whose version is
 * newer than the known one, and that it reports no update for empty or null version data.
 */
package db;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.*;

public class SoftwareVersionsTest {

    @Test
    public void onlyListedNewerFirmwareIsAServerUpdate() {
        byte[] firmwareVersions = "IR - Sender,V4.05,sender.ssc;IR - Receiver    <UPDATE>,V3.10,receiver.ssc".getBytes();
        // Only receiver.ssc is listed, so the sender entry is skipped even though it has all three
        // fields.
        assertTrue(SoftwareVersions.setServerUpdates(Arrays.asList("receiver.ssc"), firmwareVersions));
        assertEquals(1, SoftwareVersions.getServerUpdates().size());
        assertEquals("V3.10", SoftwareVersions.getLatestSoftwareVersion("IR - Receiver    <UPDATE>").get(0).getVersionString());
        assertEquals("V4.01", SoftwareVersions.getLatestSoftwareVersion("IR - Sender").get(0).getVersionString());
    }

    @Test
    public void noFirmwareVersionsNoServerUpdate() {
        // An empty array splits into one empty entry, which has fewer than three fields and is
        // therefore skipped.
        assertFalse(SoftwareVersions.setServerUpdates(Collections.<String>emptyList(), new byte[0]));
        assertFalse(SoftwareVersions.setServerUpdates(Collections.<String>emptyList(), null));
    }
}
