package uk.co.alverel.gidds.ui;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * This subclass of Dialog centres itself over its parent before display.
 */

public class CentredDialog
    extends Dialog
{
    protected Frame parent;

    /**
     *  Construct a new <code>CentredDialog</code> with the specified properties.
     * @param parent <bold>parent</bold> of the dialog
     */
    public CentredDialog (Frame parent)
    {
        super (parent) ;
        this.parent = parent ;
        setFont (UIUtils.DEFAULT_FONT) ;
    }

    /**
     *  Construct a new <code>CentredDialog</code> with the specified properties.
     * @param parent <bold>parent</bold> of the dialog
     * @param modality modal (<code>true</code>) or not (<code>false</code>)
     */
    public CentredDialog (Frame parent, boolean modality)
    {
        super (parent, modality) ;
        this.parent = parent ;
        setFont (UIUtils.DEFAULT_FONT) ;
    }

    /**
     *  Construct a new <code>CentredDialog</code> with the specified properties.
     * @param parent <bold>parent</bold> of the dialog
     * @param title <bold>title</bold> of the dialog
     */
    public CentredDialog (Frame parent, String title)
    {
        super (parent, title) ;
        this.parent = parent ;
        setFont (UIUtils.DEFAULT_FONT) ;
    }

    /**
     *  Construct a new <code>CentredDialog</code> with the specified properties.
     * @param parent <bold>parent</bold> of the dialog
     * @param title <bold>title</bold> of the dialog
     * @param modality modal (<code>true</code>) or not (<code>false</code>)
     */
    public CentredDialog (Frame parent, String title, boolean modality)
    {
        super (parent, title, modality) ;
        this.parent = parent ;
        setFont (UIUtils.DEFAULT_FONT) ;
    }

    /**
     * Set this dialog's visibility.
     * @param visibility <code>true</code> or <code>false</code>
     */
    public void setVisible (boolean visibility)
    {
        if (visibility)
            UIUtils.centreOverComponent (this, parent) ;
        
        super.setVisible (visibility) ;
    }

}
