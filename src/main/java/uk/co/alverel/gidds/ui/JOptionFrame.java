package uk.co.alverel.gidds.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Swing-based equivalent of {@link StdDialog}. A frame with a
 * component, and a row of buttons.
 * <p>
 * Responds to key presses until one of the buttons is activated, either
 * by clicking on them or pressing their mnemonic keys.
 * <p>
 * Like <code>JOptionPane.showOptionDialog</code>, but with a frame
 * (so can be a taskbar entry).
 * <p>
 * When a response is selected, the mnemonic code (<code>int</code>) for that
 * button is returned by {@link #getResponse}, which waits until the user
 * responds.  Closing the window (or pressing Escape) returns
 * {@link #WINDOW_CLOSED} and disposes of the frame.
 */

public class JOptionFrame
{
    public static final int WINDOW_CLOSED = 0;
    private static final int NO_RESPONSE_YET = -9999;
    private final JFrame frame;
    final JButton[] buttons;
    final int[] mnemonics;
    private volatile int response = NO_RESPONSE_YET;

    private boolean disposed = false;

    public JOptionFrame
        (String title,
         JComponent component,
         String[] labels,
         int[] keys,
         int defaultButton)
    {
        if (labels.length != keys.length)
            throw new IllegalArgumentException (labels.length + " buttons != "
                                               + keys.length + " mnemonics!");

        // Set up a frame to hold the component.

        frame = new JFrame (title);
        frame.getContentPane().setLayout (new BorderLayout());
        frame.getContentPane().add (component, BorderLayout.CENTER);

        Container panel = new JPanel (new FlowLayout (FlowLayout.TRAILING, 10, 10));
        frame.getContentPane().add (panel, BorderLayout.SOUTH);

        buttons = new JButton[labels.length];
        mnemonics = keys;

        // Typing a mnemonic clicks its button; Escape closes the window.

        KeyAdapter keyListener = new KeyAdapter()
        {
            public void keyTyped (KeyEvent e)
            {
                for (int i = 0; i < mnemonics.length; i++)
                    if (e.getKeyChar() == mnemonics[i])
                        buttons[i].doClick();
            }

            public void keyPressed (KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                    userResponded (WINDOW_CLOSED);
            }
        };

        // Create the response buttons (with mnemonics and actions)
        // at the bottom of the window.

        for (int b = 0; b < labels.length; b++)
        {
            buttons[b] = new JButton (labels[b]);
            final int mnemonic = mnemonics[b];
            buttons[b].setMnemonic (mnemonic);
            buttons[b].addActionListener (new ActionListener()
            {
                public void actionPerformed (ActionEvent e)
                {
                    userResponded (mnemonic);
                }
            });
            buttons[b].addKeyListener (keyListener);
            panel.add (buttons[b]);
        }

        // Set the frame's default button.
        frame.getRootPane().setDefaultButton (buttons[defaultButton]);

        // Process window closes, not performing the requested action.

        frame.setDefaultCloseOperation (frame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener (new WindowAdapter()
        {
            public void windowClosing (WindowEvent event)
            {
                userResponded (WINDOW_CLOSED);
            }
        });

        // Position the frame, blocking input until a response is requested.

        frame.pack();
        UIUtils.centreOnScreen (frame);
        JUIUtils.initHourglass (frame);
        JUIUtils.setHourglass (frame, true);
    }

    final synchronized void userResponded (int response)
    {
        this.response = response;
        notify();

        if (response == WINDOW_CLOSED)
            dispose();
    }

    /**
     * Show the frame if it isn't already showing, and wait for a response.
     *
     * @return The response code (one of the supplied mnemonics), or
     *         {@link #WINDOW_CLOSED} if the frame was closed or disposed.
     */

    public synchronized int getResponse()
    {
        if (disposed)
            return WINDOW_CLOSED;

        UIUtils.expandToPreferredSize (frame, 50, 20);
        JUIUtils.setHourglass (frame, false);
        if (!frame.isShowing())
            frame.show();

        while (response == NO_RESPONSE_YET)
            try
            {
                wait();
            } catch (InterruptedException e)
            {
                /* NOP */
            }

        JUIUtils.setHourglass (frame, true);

        int r = response;
        response = NO_RESPONSE_YET;
        return r;
    }

    /**
     * Make the frame disappear, and release its resources.
     */

    public void dispose()
    {
        frame.hide();
        frame.dispose();
        disposed = true;

        // Wake a caller waiting in getResponse.
        synchronized (this)
        {
            if (response == NO_RESPONSE_YET)
                response = WINDOW_CLOSED;
            notify();
        }
    }

    public void setTitle (String title)
    {
        frame.setTitle (title);
    }
}
