/*
 * Static AWT helpers that size and place windows relative to the screen or to another component.
 * centreOnScreen first shrinks the component to fit the screen, so the centred position is never
 * negative. centreOverComponent uses the screen instead when the other component is not showing.
 * expandToPreferredSize only ever grows a window.
 */
package uk.co.alverel.gidds.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Static utility routines for AWT components.
 *
 */

public final class UIUtils
{
    
    public static final Font DEFAULT_FONT = new Font ("SansSerif", Font.PLAIN, 15);

    public static void centreOnScreen (Component comp)
    {
        reduceToScreenSize (comp);
        
        Dimension size = comp.getSize ();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize ();
        
        // For example, an 800x600 component on a 1920x1080 screen is placed at (560, 240).
        comp.setLocation ((screen.width - size.width) / 2,
                          (screen.height - size.height) / 2);
    }

    public static void centreOverComponent (Component comp,
                                            Component overComp)
    {
        // getLocationOnScreen throws if the component is not showing, hence the fallback.
        if (overComp.isShowing())
        {
            Dimension size = comp.getSize ();
            Point compLoc = overComp.getLocationOnScreen ();
            Dimension compSize = overComp.getSize ();
        
            comp.setLocation
                (compLoc.x + (compSize.width - size.width) / 2,
                 compLoc.y + (compSize.height - size.height) / 2);
        }
        else
            centreOnScreen (comp);
        
    }

    public static void reduceToScreenSize (Component comp)
    {
        Dimension size = comp.getSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        // Each dimension is clamped on its own, so a window that is only too wide keeps its
        // height.
        if ((size.width > screen.width)
            || (size.height > screen.height))
            comp.setSize (size.width > screen.width ? screen.width : size.width,
                          size.height > screen.height ? screen.height : size.height);
    }

    // Grow the window to its padded preferred size, keeping it centred where it was.
    public static void expandToPreferredSize (Window win, int padX, int padY)
    {
        Rectangle rect = win.getBounds();
        Dimension size = win.getPreferredSize();
        // For example, bounds of 300x200 at (100, 100), a preferred size of 320x190 and padding of
        // 50 and 20 give 370x210. The window is then moved to (65, 95).
        size.width = Math.max (size.width + padX, rect.width);
        size.height = Math.max (size.height + padY, rect.height);

        if ((size.width > rect.width)
            || (size.height > rect.height))
        {
            rect.x -= (size.width - rect.width) / 2;
            rect.y -= (size.height - rect.height) / 2;
            rect.width = size.width;
            rect.height = size.height;
            win.setBounds (rect);
            win.validate();
        }
    }
    
}
