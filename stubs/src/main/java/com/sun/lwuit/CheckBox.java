// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import com.sun.lwuit.plaf.DefaultLookAndFeel;
import com.sun.lwuit.plaf.LookAndFeel;
import com.sun.lwuit.plaf.UIManager;

/**
 * A label with a check mark before its text: the look and feel's check box image for the state
 * (DefaultLookAndFeel.setCheckBoxImages), or a drawn box when there is none.
 */
public class CheckBox extends Label {
    private boolean selected;

    public CheckBox() {
        focusable = true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private Image markImage() {
        LookAndFeel laf = UIManager.getInstance().getLookAndFeel();
        if (laf instanceof DefaultLookAndFeel) {
            return ((DefaultLookAndFeel) laf).getCheckBoxImage(selected);
        }
        return null;
    }

    private int boxSize() {
        return Math.max(8, font().height() * 2 / 3);
    }

    int markWidth() {
        Image img = markImage();
        return img != null ? img.getWidth() : boxSize();
    }

    int markHeight() {
        Image img = markImage();
        return img != null ? img.getHeight() : boxSize();
    }

    void paintMark(javax.microedition.lcdui.Graphics g, int x, int y) {
        Image img = markImage();
        if (img != null) {
            g.drawImage(img.lcdImage(), x, y, javax.microedition.lcdui.Graphics.TOP
                    | javax.microedition.lcdui.Graphics.LEFT);
            return;
        }
        int size = boxSize();
        g.setColor(getStyle().getFgColor());
        g.drawRect(x, y, size - 1, size - 1);
        if (selected) {
            g.fillRect(x + 2, y + 2, size - 4, size - 4);
        }
    }
}
