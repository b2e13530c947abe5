package types;

import desktopapplication1.Properties;

import java.awt.Dimension;

/**
 * The size of the start screen, the given step times its base size.
 */
public class StartScreenDimension extends Dimension {

    public StartScreenDimension(int step) {
        super(step * Properties.startScreenDimension.width, step * Properties.startScreenDimension.height);
    }
}
