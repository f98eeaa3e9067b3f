package uk.co.alverel.gidds.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This util class displays a modal dialog using a specified set
 * of labels and shortcuts (as widgets that call the key-handling
 * function).
 */

public class StdDialog
    extends CentredDialog
    implements KeyListener
{
    /** The "key chosen" return value. */
    private int key ;

    /** The list of allowable keys. */
    private int [] keys ;

    /** The font used for the buttons, by default (11pt bold sans). */
    private static final Font BUTTON_FONT = new Font ("SansSerif", Font.BOLD, 11) ;

    /** A frame used as a dialog-parent when none is given. */
    private static Frame dummyFrame ;

    public static Frame getDummyFrame (String title)
    {
        if (dummyFrame == null)
        {
            dummyFrame = new Frame (title) ;
            dummyFrame.show () ;
            dummyFrame.hide () ;
        }
        else
            dummyFrame.setTitle (title) ;

        return (dummyFrame) ;
    }
    

    /**
     *  Construct a new <code>StdDialog</code> with the specified properties.
     *  Each button's label is paired with the key code it returns.
     */
    public StdDialog (Frame parent, String title, String [] labels,
                      final int [] keys)
    {
        super (parent == null ? getDummyFrame (title) : parent, title, true) ;

        this.keys = keys ;
        addKeyListener (this) ;

        if (labels.length != keys.length)
        {
            dispose () ;
            throw (new RuntimeException ("Label/key mismatch")) ;
        }

        Container keyPanel = new Panel (new FlowLayout (FlowLayout.CENTER, 10, 5)) ;
        add (keyPanel, BorderLayout.SOUTH) ;

        for (int i = 0 ; i < labels.length ; i++)
        {
            Button keyButton = new Button (labels [i])
            {
                public boolean isFocusTraversable ()
                {
                    // Keep the buttons out of focus traversal.
                    return (false) ;
                }
            } ;
            keyButton.setFont (BUTTON_FONT) ;
            keyButton.setActionCommand (String.valueOf (keys [i])) ;
            keyPanel.add (keyButton) ;

            keyButton.addActionListener (new ActionListener ()
            {
                public void actionPerformed (ActionEvent ev)
                {
                    // Read the code from the command string.
                    key = Integer.parseInt (((Button) ev.getSource()).getActionCommand());
                    setVisible (false) ;
                }
            }) ;
        }
    }


    /**
     * Display the modal dialog.
     */

    public void setVisible (boolean shown)
    {
        if (shown)
        {
            addListeners (this) ;
        }
        super.setVisible (shown) ;
    }


    /**
     * Add the key-handling routines to all the contained widgets.
     */

    private void addListeners (Container cont)
    {
        Component [] components = cont.getComponents () ;

        for (int i = 0 ; i < components.length ; i++)
        {
            if (components [i] instanceof Container)
            {
                addListeners ((Container) components [i]) ;
            }
            else
            {
                components [i].addKeyListener (this) ;

                if (components[i] instanceof TextField)
                    ((TextField) components[i]).selectAll();
            }
        }
    }

    /**
     * Return the value of the key that was pressed to dismiss the dialog.
     */

    public int getKey ()
    {
        return (key) ;
    }


    private void handleKey (KeyEvent event, int keyCode)
    {
        for (int i = keys.length - 1 ; i >= 0 ; i--)
        {
            if (keyCode == keys [i] || keyCode == KeyEvent.VK_ESCAPE)
            {
                event.consume () ;
                key = keyCode ;
                setVisible (false) ;
                break ;
            }
        }
    }


    public void keyPressed (KeyEvent event)
    {
        int keyCode = event.getKeyCode () ;


        // Turn Down into Tab and Up into Shift+Tab unless it's in a TextArea.

        if (keyCode == KeyEvent.VK_DOWN && !(event.getSource () instanceof TextArea))
        {
            event.setKeyCode (KeyEvent.VK_TAB) ;
            event.setModifiers (0) ;
        }

        else if (keyCode == KeyEvent.VK_UP && !(event.getSource () instanceof TextArea))
        {
            event.setKeyCode (KeyEvent.VK_TAB) ;
            event.setModifiers (KeyEvent.SHIFT_MASK) ;
        }

        // Turn Tab into Ctrl+Tab when it's in a Choice.

        else if (keyCode == KeyEvent.VK_TAB
                 && event.getSource () instanceof Choice)
        {
            event.setModifiers (KeyEvent.CTRL_MASK) ;
        }
        
        else
        {
            handleKey (event, keyCode) ;
        }
    }


    public void keyReleased (KeyEvent ev) {}
    public void keyTyped (KeyEvent ev) {}

    /*
     * And now some static functions to call it with different sets of options.
     */


    private static final String [] OK_LABELS = { "OK" } ;
    private static final String [] CANCEL_LABELS = { "Cancel" } ;
    private static final String [] OK_CANCEL_LABELS = { "Cancel", "OK" } ;

    private static final int [] OK_KEYS = { KeyEvent.VK_ENTER } ;
    private static final int [] CANCEL_KEYS = { KeyEvent.VK_ESCAPE } ;
    private static final int [] OK_CANCEL_KEYS = { KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER } ;


    /**
     * Display an 'OK'-only modal dialog with a single message.
     */

    public static void okDialog (Frame frame, String title, String message)
    {
        standardDialog (frame, title,
                        new String [] { message },
                        OK_LABELS, OK_KEYS) ;
    }


    /**
     * Display an 'OK'-only modal dialog with an array of messages.
     */

    public static void okDialog (Frame frame, String title, String [] messages)
    {
        standardDialog (frame, title,
                        messages,
                        OK_LABELS, OK_KEYS) ;
    }


    /**
     * Display a 'Cancel'-only modal dialog with a single message.
     */

    public static void cancelDialog (Frame frame, String title, String message)
    {
        standardDialog (frame, title,
                        new String [] { message },
                        CANCEL_LABELS, CANCEL_KEYS) ;
    }


    /**
     * Display a 'Cancel'-only modal dialog with an array of messages.
     */

    public static void cancelDialog (Frame frame, String title, String [] messages)
    {
        standardDialog (frame, title,
                        messages,
                        CANCEL_LABELS, CANCEL_KEYS) ;
    }


    /**
     * Display an OK/Cancel modal dialog with a single message.
     * Returns <code>true</code> if OK was pressed, or <code>false</code> otherwise.
     */

    public static boolean okCancelDialog (Frame frame, String title, String message)
    {
        return (standardDialog (frame, title,
                                new String [] { message },
                                OK_CANCEL_LABELS, OK_CANCEL_KEYS) == KeyEvent.VK_ENTER) ;
    }


    /**
     * Display an OK/Cancel modal dialog with an array of messages.
     * Returns <code>true</code> if OK was pressed, or <code>false</code> otherwise.
     *
     */

    public static boolean okCancelDialog (Frame frame, String title, String [] messages)
    {
        return (standardDialog (frame, title,
                                messages,
                                OK_CANCEL_LABELS, OK_CANCEL_KEYS) == KeyEvent.VK_ENTER) ;
    }


    /**
     * Display a Cancel/OtherButton modal dialog with a single message
     * Useful for Exit/Ok or Cancel/Retry dialogs.
     * Returns <code>true</code> if the other button (label last, keycode VK_ENTER)
     * was pressed, or <code>false</code> otherwise.
     */

    public static boolean doCancelDialog (Frame frame, String title, String message, String okLabel)
    {
        return (standardDialog (frame, title,
                                new String [] { message },
                                new String [] { "Cancel", okLabel }, OK_CANCEL_KEYS) == KeyEvent.VK_ENTER) ;
    }


    /**
     * Display a Cancel/OtherButton modal dialog with an array of messages.
     * See doCancelDialog(Frame, String, String, String).
     *
     */

    public static boolean doCancelDialog (Frame frame, String title, String [] messages, String okLabel)
    {
        return (standardDialog (frame, title,
                                messages,
                                new String [] { "Cancel", okLabel }, OK_CANCEL_KEYS) == KeyEvent.VK_ENTER) ;
    }



    /**
     * Display a generic modal dialog with an array of text messages, and arrays
     * of labels/key codes.  Returns the key code that dismissed the dialog.
     *
     */

    public static int standardDialog (Frame frame, String title, String [] messages, String [] labels, int [] keys)
    {
        Component[] labelElements = new Component[messages.length];
        for (int i = 0; i < messages.length; i++)
            labelElements[i] = new Label(messages[i], Label.CENTER);

        return (standardDialog (frame, title, labelElements, labels, keys)) ;
    }


    /**
     * Display a generic modal dialog with an array of Component objects,
     * and arrays of labels/key codes.
     * Returns the key code that dismissed the dialog.
     *
     */

    public static int standardDialog (Frame frame, String title, Component [] comp, String [] labels, int [] keys)
    {
        StdDialog dialog = new StdDialog (frame, title, labels, keys) ;

        Container panel = new Panel (new GridLayout (0, 1, 4, 4)) ;

        for (int i = 0 ; i < comp.length ; i++)
        {
            panel.add (comp [i]) ;
        }

        dialog.add (panel, BorderLayout.CENTER, 0) ;
        dialog.pack () ;

        // Add on a bit of extra space to allow for insets.

        Dimension size = dialog.getSize () ;
        size.width += 16 ;
        size.height += 16 ;
        dialog.setSize (size) ;

        // Show and wait for the dialog.  Return the user's response.

        dialog.setVisible (true) ;
        dialog.dispose () ;
        return (dialog.getKey ()) ;
    }
}
