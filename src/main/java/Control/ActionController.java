/*
 * Keeps the application's windows and carries out its actions through one shared instance. The
 * focused frame is used for sizing, the waiting dialog and other callers, and a list of value
 * panels lets them all be saved at once. Each FTP call opens its own connection through
 * ftpConnect, logs in, works in passive binary mode and disconnects. Failures are only logged and
 * come back as an empty list, false or null rather than an exception. updateHandler uses these
 * transfers to fetch each server update listed in SoftwareVersions into the temp folder under the
 * document path.
 */
package Control;

import db.KDictionary;
import db.SoftwareVersions;

import desktopapplication1.ApplicationUpdateThread;
import desktopapplication1.DesktopApplication1;
import desktopapplication1.Properties;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.jdesktop.application.FrameView;

import types.BasePanel;
import types.Software;
import types.StartScreenDimension;

/**
 * Holds the windows of the application and carries out its actions.
 */
public class ActionController {

    static Logger logger = Logger.getLogger(ActionController.class.getName());
    private static ActionController instance;
    private FrameView startScreenWindow;
    private FrameView focusedWindow;
    private JDialog connectBox;
    private ArrayList<BasePanel> switchedFunctions = new ArrayList<>();

    /**
     * Creates the single instance on first use; synchronized so that two threads calling at once
     * cannot each create one.
     */
    public static synchronized ActionController getInstance() {
        if(instance == null) {
            instance = new ActionController();
        }
        return instance;
    }

    public void setStartScreenWindow(FrameView startScreenWindow) {
        this.startScreenWindow = startScreenWindow;
    }

    public void setFocusedWindow(FrameView focusedWindow) {
        this.focusedWindow = focusedWindow;
    }

    /**
     * Throws NullPointerException if setFocusedWindow has not been called yet.
     */
    public JFrame getFocusedFrame() {
        return focusedWindow.getFrame();
    }

    /**
     * Sizes the focused frame to the given dimension, but not smaller than its structure needs.
     */
    public void setFrameSize(boolean maximize, java.awt.Dimension structureInfo, StartScreenDimension dimension, boolean center) {
        JFrame frame = getFocusedFrame();
        // Each side takes the larger of the two sizes, so a dimension of 800 by 600 with a
        // structure needing 900 by 500 gives a frame of 900 by 600.
        frame.setSize(Math.max(dimension.width, structureInfo.width), Math.max(dimension.height, structureInfo.height));
        if(maximize) {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        if(center) {
            // A null reference centers the frame on the screen.
            frame.setLocationRelativeTo(null);
        }
    }

    public void registerSwitchedFunctions(BasePanel panel) {
        switchedFunctions.add(panel);
    }

    public ArrayList<BasePanel> getSwitchedFunctions() {
        return switchedFunctions;
    }

    public void connectBoxShow() {
        // The dialog is modeless, so showing it does not block the caller. Each call makes a new
        // dialog and replaces the field, so connectBoxDispose only closes the last one shown.
        connectBox = new JDialog(getFocusedFrame(), KDictionary.getTranslation("Verbindung zum Server"), false);
        connectBox.add(new JLabel(KDictionary.getTranslation("Bitte warten, der Server ist beschäftigt...")));
        connectBox.pack();
        connectBox.setLocationRelativeTo(getFocusedFrame());
        connectBox.setVisible(true);
    }

    public void connectBoxDispose() {
        // Does nothing when no dialog was ever shown.
        if(connectBox != null) {
            connectBox.dispose();
        }
    }

    private FTPClient ftpConnect() throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.connect(Properties.ftpServer, Properties.ftpPort);
        // A refused login disconnects before throwing, so the caller's catch is not left with an
        // open connection; the server's reply text becomes the exception message.
        if(!ftp.login(Properties.ftpUser, Properties.ftpPassword)) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException(reply);
        }
        // Every connection is set to passive mode and binary type, so file bytes arrive without
        // line-ending conversion.
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        return ftp;
    }

    public ArrayList<String> getFtpFileList(String dir) {
        // Lists every name in the folder, since endsWith("") is true for any string.
        return getFtpFileList(dir, "");
    }

    //  the names in that folder of the update server that end in the extension
    public ArrayList<String> getFtpFileList(String dir, String extension) {
        ArrayList<String> fileNames = new ArrayList<>();
        try {
            FTPClient ftp = ftpConnect();
            // A failed connection or listing leaves the list empty, and the error is only logged.
            for(FTPFile file : ftp.listFiles(dir)) {
                if(file.getName().endsWith(extension)) {
                    fileNames.add(file.getName());
                }
            }
            ftp.disconnect();
        } catch(IOException e) {
            logger.exception("FTP " + dir + ": " + e.getLocalizedMessage());
        }
        return fileNames;
    }

    private boolean retrieveFTPFile(String src, OutputStream out) {
        try {
            FTPClient ftp = ftpConnect();
            // The reply is read before disconnecting so that the log line can show why a transfer
            // failed.
            boolean retrieved = ftp.retrieveFile(src, out);
            String reply = ftp.getReplyString();
            ftp.disconnect();
            if(!retrieved) {
                logger.exception("FTP " + src + ": " + reply);
            }
            return retrieved;
        } catch(IOException e) {
            logger.exception("FTP " + src + ": " + e.getLocalizedMessage());
        }
        return false;
    }

    public void downloadFTPFile(String dest, String src) {
        // Opening the stream creates or empties dest before the transfer starts, so a failed
        // transfer leaves an empty or partial file there; try-with-resources still closes it.
        try(FileOutputStream out = new FileOutputStream(dest)) {
            retrieveFTPFile(src, out);
        } catch(IOException e) {
            logger.exception(dest + ": " + e.getLocalizedMessage());
        }
    }

    public byte[] downloadFTPFileToBuffer(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Returns null rather than an empty array when the transfer fails, so callers can tell a
        // failed transfer from an empty file.
        return retrieveFTPFile(path, out) ? out.toByteArray() : null;
    }

    public void updateHandler(ActionEvent evt, int mode) {
        // Any other mode does nothing here.
        if(mode == ApplicationUpdateThread.MODE_UPDATE) {
            for(Software sw : SoftwareVersions.getServerUpdates()) {
                // Each file goes from /updates/software/<fileName> to the temp folder.
                // downloadFTPFile reports no result, so the info line below is written after every
                // attempt.
                downloadFTPFile(new File(DesktopApplication1.getDocPath() + "\\temp", sw.fileName).getPath(), "/updates/software/" + sw.fileName);
                logger.info(KDictionary.getTranslation("Neue Firmware geladen: ") + sw.name + " " + sw.getVersionString());
            }
        }
    }
}
