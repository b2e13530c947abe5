/*
 * Runs in the background at startup to check for a newer application installer and then for
 * server-side software updates. It reads the file names in the FTP root and compares the running
 * version against the version in each installer name, with both reduced to integers. If a newer
 * installer exists and the user agrees, it downloads that installer on a second thread, waits for
 * it, launches it and exits. Otherwise it hands the server's software file list and version file
 * to SoftwareVersions and, if that returns true, calls ActionController.updateHandler in update
 * mode.
 */
package desktopapplication1;

import Control.ActionController;
import Control.Logger;

import db.KDictionary;
import db.SoftwareVersions;

import javax.swing.JOptionPane;

import types.FtpData;

public class ApplicationUpdateThread extends Thread {
    /**
     * Mode codes for ActionController.updateHandler; run passes MODE_UPDATE.
     */
    public static int MODE_CHECK = 0;
    public static int MODE_UPDATE = 1;
    static Logger logger = Logger.getLogger(ActionController.class.getName());
    ActionController actionController = ActionController.getInstance();
    @Override
    public void run() {
        // Stays true only if a newer installer is found and the user confirms; every other path,
        // including any exception, clears it.
        boolean updateApplication = true; 

        FtpData ftpData = new FtpData(); 

        try {
            ftpData.fileNames = actionController.getFtpFileList("/");
            String currentVersion = Properties.applicationVersion.replace(".", "");
            if(currentVersion.startsWith("V")) currentVersion = currentVersion.substring(1);
            // Dots and a leading "V" are removed before decoding, and a value below 100000 is
            // multiplied by ten once, e.g. "V1.2.3.4.5" becomes "12345" and then 123450, which
            // puts five-digit versions on the same scale as six-digit ones.
            ftpData.currVersion = Integer.decode(currentVersion);
            if(ftpData.currVersion < 100000) ftpData.currVersion *= 10;
            // Starting the highest value at the current version means only strictly newer files
            // are recorded; if none is newer, highestVersionFileName is never set.
            ftpData.highestVersion = ftpData.currVersion;
            for(String fileName : ftpData.fileNames) {
                // This branch must come before the plain "ControlPanel_" branch, which would also
                // match and leave the "V" in the string, making Integer.decode throw; e.g.
                // "ControlPanel_V1.2.3.4.5.exe" gives 123450.
                if(fileName.startsWith("ControlPanel_V")) {
                    String temp = fileName.replace("ControlPanel_V", "").replace(".exe", "").replace(".", "");
                    // A name whose remainder is not numeric throws here, which ends the scan for
                    // all files through the catch below.
                    int tempFileVersion = Integer.decode(temp);
                    if(tempFileVersion < 100000) tempFileVersion *= 10;
                    if(tempFileVersion > ftpData.highestVersion) {
                        ftpData.highestVersion = tempFileVersion;
                        ftpData.highestVersionFileName = fileName;
                    }
                } else if(fileName.startsWith("ControlPanel_")) {
                    String temp = fileName.replace("ControlPanel_", "").replace(".exe", "").replace(".", "");
                    int tempFileVersion = Integer.decode(temp);
                    if(tempFileVersion < 100000) tempFileVersion *= 10;
                    if(tempFileVersion > ftpData.highestVersion) {
                        ftpData.highestVersion = tempFileVersion;
                        ftpData.highestVersionFileName = fileName;
                    }
                }
            }
            if(ftpData.highestVersion > ftpData.currVersion) {
                ftpData.applUpdateAvailable = true;
                int answer = JOptionPane.showConfirmDialog(actionController.getFocusedFrame(), "Es ist eine neue Version verfügbar. Wollen Sie diese installieren?", "Es ist eine neue Version verfügbar.", JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the dialog, cancels the
                // installation.
                if(answer != JOptionPane.YES_OPTION) updateApplication = false;
            } else {
                updateApplication = false;
            }
        } catch (Exception e) {
            // A failure while listing or parsing only skips the application update; run still goes
            // on to the server-updates step.
            logger.exception(e.getLocalizedMessage());
            updateApplication = false;
        }
        if(updateApplication) {
            logger.info("Downloading Software ...\n");
            try  {
                // The installer is saved under the document path with the same name it has on the
                // server, and the same path is used to launch it below.
                DownloadFTPFileBackground thread = new DownloadFTPFileBackground(DesktopApplication1.getDocPath() + "\\" + ftpData.highestVersionFileName, ftpData.highestVersionFileName);
                thread.start();  

                //  show the connection box while downloading
                actionController.connectBoxShow();

                //  wait until the download has finished
                try {thread.join();} catch (InterruptedException e) {}

                logger.info(KDictionary.getTranslation("Starte Installation..."));

                //  start the downloaded installer
                Runtime.getRuntime().exec(new String[] { DesktopApplication1.getDocPath() + "\\" + ftpData.highestVersionFileName });  
                // Exits without waiting for the installer process.
                System.exit(0);

            } catch(Exception e) {
                // Any exception while starting the download or launching the installer ends the
                // process with status -1.
                JOptionPane.showMessageDialog(actionController.getFocusedFrame(), "Fehler beim Download!", "Fehler", JOptionPane.ERROR_MESSAGE);
                System.exit(-1);
            }  


        }
        // Reached only when no installer was launched, since that path always exits; the FTP
        // listing is filtered with "ssc" and the version file is read into memory.
        if(SoftwareVersions.setServerUpdates(actionController.getFtpFileList("/updates/software", "ssc"), actionController.downloadFTPFileToBuffer("/updates/software/firmwareVersions"))) {
            actionController.updateHandler(null, MODE_UPDATE);
        }
    }

    /**
     * An inner class, so it uses the enclosing thread's ActionController; run starts it and then
     * joins it.
     */
    public class DownloadFTPFileBackground extends Thread {

        String dest;
        String src; 
        public DownloadFTPFileBackground(String dest, String src) {
            this.dest = dest;
            this.src = src;
        }
        @Override
        public void run() {
            actionController.downloadFTPFile(dest, src);
            // Closes the connection box that run shows once downloadFTPFile returns.
            actionController.connectBoxDispose();
        }
    }
}
