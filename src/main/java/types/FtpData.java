package types;

import java.util.ArrayList;

/**
 * What the update check has found on the update server.
 */
public class FtpData {

    public ArrayList<String> fileNames;
    public int currVersion;
    public int highestVersion;
    public String highestVersionFileName;
    public boolean applUpdateAvailable;
}
