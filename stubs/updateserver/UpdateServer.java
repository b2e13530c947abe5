/*
 * Stand-in for the update server: starts Apache FtpServer on this machine, serving a folder
 * (stubs/ftp unless another is given) read-only to anonymous users. Not part of the application.
 */
package updateserver;

import desktopapplication1.Properties;

import java.io.File;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class UpdateServer {

    public static FtpServer start(File folder) throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(Properties.ftpServer);
        listenerFactory.setPort(Properties.ftpPort);
        serverFactory.addListener("default", listenerFactory.createListener());
        //  no write permission is given, so the folder is read-only
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(folder.getAbsolutePath());
        serverFactory.getUserManager().save(anonymous);
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws FtpException {
        start(new File(args.length > 0 ? args[0] : "stubs/ftp"));
    }
}
