package desktopapplication1;

import db.VersionLog;

import java.awt.Dimension;

/**
 * The settings of the application.
 */
public class Properties {

    public static String applicationVersion = VersionLog.getCurrentVersion();

    //  the update server, each setting can be given as a Java system property of the same name
    public static String ftpServer = System.getProperty("ftpServer", "localhost");
    public static int ftpPort = Integer.getInteger("ftpPort", 2121);
    public static String ftpUser = System.getProperty("ftpUser", "anonymous");
    public static String ftpPassword = System.getProperty("ftpPassword", "anonymous");

    public static Dimension startScreenDimension = new Dimension(400, 300);
    public static Dimension comboBoxDimension = new Dimension(150, 20);
    public static Dimension textFieldDimensionSmall = new Dimension(60, 20);
    public static Dimension textFieldDimensionBig = new Dimension(150, 20);
}
