package db;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import types.Software;

/**
 * The firmware versions the application knows: those of the last release and those found on the
 * update server.
 */
public class SoftwareVersions {

    static ArrayList<Software> knownVersions = new ArrayList<>();
    static ArrayList<Software> serverUpdates = new ArrayList<>();
    static {
        for(String sw : VersionLog.lastSwVersions.split(";")) {
            knownVersions.add(new Software(sw.split(",")[0], sw.split(",")[1], null));
        }
    }

    //  the known versions of exactly that name, newest first
    public static List<Software> getLatestSoftwareVersion(String name) {
        ArrayList<Software> versions = new ArrayList<>();
        for(Software sw : knownVersions) {
            if(sw.name.equals(name)) {
                versions.add(sw);
            }
        }
        versions.sort((a, b) -> b.getVersion() - a.getVersion());
        return versions;
    }

    public static List<Software> getServerUpdates() {
        return serverUpdates;
    }

    /**
     * Takes the server's firmwareVersions ("<software name>,<version>,<ssc file name>" entries
     * separated by ';'): each entry whose file is listed and whose version is newer than the
     * newest known one becomes known as a server update. Returns whether there is any.
     */
    public static boolean setServerUpdates(List<String> sscFiles, byte[] firmwareVersions) {
        serverUpdates.clear();
        if(firmwareVersions == null) {
            return false;
        }
        for(String entry : new String(firmwareVersions, StandardCharsets.UTF_8).split(";")) {
            String[] sw = entry.trim().split(",");
            if(sw.length == 3 && sscFiles.contains(sw[2])) {
                Software update = new Software(sw[0], sw[1], sw[2]);
                List<Software> known = getLatestSoftwareVersion(update.name);
                if(known.isEmpty() || update.getVersion() > known.get(0).getVersion()) {
                    knownVersions.add(update);
                    serverUpdates.add(update);
                }
            }
        }
        return !serverUpdates.isEmpty();
    }
}
