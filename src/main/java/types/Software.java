package types;

/**
 * A firmware version; one found on the update server also has its file.
 */
public class Software {

    public String name;
    public String version;
    public String fileName;

    public Software(String name, String version, String fileName) {
        this.name = name;
        this.version = version;
        this.fileName = fileName;
    }

    //  "V4.10" is 410
    public int getVersion() {
        return Integer.parseInt(version.replace("V", "").replace(".", ""));
    }

    public String getVersionString() {
        return version;
    }
}
