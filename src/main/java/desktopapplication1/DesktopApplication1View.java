package desktopapplication1;

import java.awt.Dimension;

import javax.swing.JToolBar;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 */
public class DesktopApplication1View extends FrameView {

    public enum ScreenType { STARTSCREEN }

    public ScreenType screenType;

    public DesktopApplication1View(SingleFrameApplication app, boolean resizable, JToolBar toolBar) {
        super(app);
        initComponents();
        setComponent(mainPanel);
        setToolBar(toolBar);
        getFrame().setResizable(resizable);
    }

    //  the size that the window's structure, its main panel and tool bar, needs
    public Dimension getWindowStructureInfo() {
        return getRootPane().getPreferredSize();
    }

    private void initComponents() {

        mainPanel = new javax.swing.JPanel();

        mainPanel.setName("mainPanel"); // NOI18N
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel mainPanel;
    // End of variables declaration
}
