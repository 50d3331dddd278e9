package unnamed;

import com.sonyericsson.panini.CardAlbum;
import com.sonyericsson.panini.DecisionCallback;
import com.sonyericsson.panini.GameScreen;
import com.sonyericsson.panini.Localization;
import com.sonyericsson.panini.MenuItem;
import com.sonyericsson.panini.Panini;
import com.sonyericsson.panini.Popup;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// List of owned stickers with a full-size preview and a detail view of the selected one.
public final class StickerListCanvas implements GameScreen, DecisionCallback {
    // Returned by getSoftKeys(); entries 0 and 1 follow the current view.
    private int[] softKeys = new int[] {
      -2, 143, 131
    };

    private int[] options = new int[] {
      148, 3, 1
    };

    // Selected row and first visible row.
    private int selectedIndex = 0;
    /**
     * The list code keeps scrollTop <= selectedIndex < scrollTop+7, because seven rows fit on the
     * screen.
     */
    private int scrollTop = 0;

    // Image of the selected sticker; null while the list is shown.
    private Image previewImage = null;

    // true while the detail view replaces the preview image.
    private boolean detailMode = false;

    // Host used for page switches and popups.
    protected Panini panini;

    // Images used only by this screen; released in leave().
    private Image catForeground;
    private Image stickersIcon;
    private Image scrollUpIcon;
    private Image scrollDownIcon;
    private Image albumLeftIcon;
    private Image albumRightIcon;
    private Image arrowLeftIcon;

    // Key-press highlight for the row arrow.
    private boolean nextPressed = false;

    // Selects the title text and the first entry of softKeys.
    private boolean listMode = true;
    // Key-press highlights for the preview arrows.
    private boolean leftArrowPressed = false;
    private boolean rightArrowPressed = false;

    // Keeps the animation thread running.
    protected boolean animating = false;

    // Marquee state for the selected row's name.
    protected int marqueeTick = 0;
    /**
     * 60 is also what resetScroll sets when there is no shift.
     */
    protected int marqueeBase = 60;
    protected int marqueeOffset = 0;
    protected int marqueeShift = 0;

    // Width kept free for the "(n)" copy count at the end of each row.
    private int countLabelWidth;

    // Body of the animation thread.
    private Runnable animator = new AnimationLoop(this);
    public StickerListCanvas(Panini pMidlet) {
        super();
        this.panini = pMidlet;
    }

    public final void languageChanged() {}

    public final void resume() {
        // Checking the flag first prevents a second thread from being started while one is
        // running.
        if(!this.animating) {
            this.animating = true;
            new Thread(this.animator).start();
        }
    }

    /**
     * Clearing the flag lets a later resume() start a new thread.
     */
    public final void pause() {this.animating = false;}
    // Releases the screen's images and stops the animation.
    public final void leave() {
        this.previewImage = null;
        this.catForeground = null;
        this.stickersIcon = null;
        this.scrollUpIcon = null;
        this.scrollDownIcon = null;
        this.albumLeftIcon = null;
        this.albumRightIcon = null;
        this.arrowLeftIcon = null;
        this.animating = false;
    }

    public final int[] getOptions() {return this.options;}
    public final int getOptionCount() {return CardAlbum.isTradable() ? 3 : 2;}

    public final int[] getSoftKeys() {return this.softKeys;}
    // Opens the screen. With a sticker code the preview of that sticker is
    // shown directly; with -1 the list is shown.
    public final boolean enter(int pStickerCode, int pUnused, int pMode) {
        // Start at the first sticker, in the list view.
        this.selectedIndex = 0;
        this.scrollTop = 0;
        this.detailMode = false;
        this.softKeys[1] = 143;
        // The third argument selects the title shown above the list.
        if(pMode == 0) {
            this.listMode = true;
        } else {
            // Values other than 0 and 3 leave listMode as it was from the previous opening.
            if(pMode == 3) {this.listMode = false;}
        }
        // With no stickers, nothing is loaded and no animation thread is started. The message text
        // depends on how the screen was opened.
        if(CardAlbum.ownedCards.isEmpty()) {
            this.panini.setDialog(new Popup(pMode == 0 ? 96 : 98, null, false));
            return false;
        }
        // A sticker code opens that sticker's preview directly.
        if(pStickerCode != -1) {
            // Opening on a given sticker always uses the list title, whatever the third argument.
            this.listMode = true;
            for(int i = 0; i < CardAlbum.ownedCards.size(); i++) {
                if(((MenuItem)CardAlbum.ownedCards.elementAt(i)).code == pStickerCode) {
                    this.selectedIndex = i;
                    // Keeps the selected row inside the seven visible rows. For selectedIndex 10,
                    // scrollTop becomes 4, so the selected sticker is the seventh visible row. If
                    // the code is not found, the selection stays on row 0.
                    this.scrollTop = Math.max(0, this.selectedIndex-7+1);
                    break;
                }
            }
            this.previewImage = CardAlbum.loadCardImage(((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, 4);
            // softKeys[1] is 143 for the list, 141 for the preview and 134 for the detail
            // view. Every path that changes the view updates it to match.
            this.softKeys[1] = 141;
        }
        if(this.listMode) {
            this.softKeys[0] = -2;
        } else {this.softKeys[0] = 169;}
        // An IOException is only printed. Any image not yet loaded keeps its previous value, which
        // is null after leave().
        try { // load resources for sticker list
            this.catForeground = Image.createImage("/cat_fg.png");
            this.stickersIcon = Image.createImage("/stickers_icon.png");
            this.scrollUpIcon = Image.createImage("/dt_up.png");
            this.scrollDownIcon = Image.createImage("/dt_down.png");
            this.albumLeftIcon = Image.createImage("/album_left.png");
            this.albumRightIcon = Image.createImage("/album_right.png");
            this.arrowLeftIcon = Image.createImage("/arrow_left.png");
        } catch (IOException e) {e.printStackTrace();}
        // One-time hint the first time the list is opened.
        if(!CardAlbum.hasProfileFlag(1) && pStickerCode == -1 && this.listMode) {
             // The flag is saved before the popup is shown, so the hint appears only once per
             // profile.
             CardAlbum.saveProfile(1);
                this.panini.setDialog(new Popup(181, null, false));
            }
        // Space is reserved for a three-character count plus one pixel, and the row clip uses it.
        this.countLabelWidth = CardAlbum.mediumFont.stringWidth("(3)")+1;
        // Reset the marquee for the selected row.
        this.resetScroll();
        // Start the animation thread.
        this.animating = true;
        new Thread(this.animator).start();
        return true;
    }

    // Key presses move the list selection or mark the pressed arrow; the
    // preview itself changes on release.
    public final boolean onKeyPressed(int pKeyCode) {
        switch(pKeyCode) {
            case -5:
                break;
            case -4:
                if(this.previewImage != null) {
                    if(!this.rightArrowPressed && this.selectedIndex < CardAlbum.ownedCards.size()-1) {
                        this.rightArrowPressed = true;
                        return true;
                    }
                    return false;
                }
                break;
            case -3:
                if(this.previewImage != null && !this.leftArrowPressed && this.selectedIndex > 0) {
                    this.leftArrowPressed = true;
                    return true;
                }
                return false;
            case -2:
                // Up/down keys do nothing while a preview is shown.
                if(this.previewImage != null) {
                    return false;
                }
                // Move to the next sticker; no wrap-around.
                if(this.selectedIndex < CardAlbum.ownedCards.size()-1) {
                        this.selectedIndex++;
                        // The selection has moved just past the window. For example, with
                        // scrollTop 0 and a move from row 6 to row 7, the window moves to rows
                        // 1-7.
                        if(this.selectedIndex - this.scrollTop == 7) {
                            this.scrollTop++;
                        }
                        // Restart the marquee for the new row.
                        this.resetScroll();
                        return true;
                    } else {
                        return false;
                    }
            case -1:
                if(this.previewImage != null) {
                    return false;
                }
                // Move to the previous sticker; no wrap-around.
                if(this.selectedIndex > 0) {
                    this.selectedIndex--;
                    // The selection has moved above the window, so the window follows it up by one
                    // row.
                    if(this.scrollTop > this.selectedIndex) {
                        this.scrollTop--;
                    }
                    this.resetScroll();
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
        // Reached by fire, and by right while the list is shown. The row arrow stays highlighted
        // until the release.
        this.nextPressed = true;
        return true;
    }

    public final boolean onKeyReleased(int pKeyCode) {
        switch(pKeyCode) {
            // Back: close the preview, or leave the list.
            case -7:
                // From the list, back leaves the screen. From the preview or the detail view, it
                // returns to the list.
                if(this.previewImage == null) {
                    this.panini.switchPage(0, -1, -1, 2);
                } else {
                    // Return to list mode from the preview
                    this.previewImage = null;
                    this.detailMode = false;
                    this.softKeys[1] = 143;
                    this.resetScroll();
                }
                return true;
            // Opens page 3 for the selected sticker.
            case -6:
                // Opens page 3 with 0 as the last argument, where the option menu in selectOption
                // passes 2.
                this.panini.switchPage(3, ((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, -1, 0);
                return true;
            case -5:
                break;
            case -4:
                // Right: show the next sticker in the preview.
                if(this.previewImage != null) {
                    if(this.selectedIndex < CardAlbum.ownedCards.size()-1) {
                        this.rightArrowPressed = false;
                        this.selectedIndex++;
                        // Moving the window along with the preview means the selected row is still
                        // visible when the list comes back.
                        if(this.selectedIndex - this.scrollTop == 7) {
                            this.scrollTop++;
                        }
                        this.previewImage = CardAlbum.loadCardImage(((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, 4);
                        return true;
                    } else {
                        return false;
                    }
                }
                break;
            case -3: // Left: show the previous sticker in the preview.
                if(this.previewImage != null) {
                    if(this.selectedIndex > 0) {
                        this.leftArrowPressed = false;
                        this.selectedIndex--;
                        if(this.scrollTop > this.selectedIndex) {
                            this.scrollTop--;
                        }
                        this.previewImage = CardAlbum.loadCardImage(((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, 4);
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            default:
                return false;
        }
        // Reached by fire, and by right when no preview is shown. Each release steps through list,
        // preview, detail and back to preview.
        this.nextPressed = false;
        if(this.previewImage == null) {
            // Open the selected sticker's preview.
            this.previewImage = CardAlbum.loadCardImage(((MenuItem) CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, 4);
            this.softKeys[1] = 141;
        } else if(this.detailMode) {
            // Leave the detail view.
            this.detailMode = false;
            this.softKeys[1] = 141;
        } else {
            // Show the detail view, with a one-time hint.
            this.detailMode = true;
            this.softKeys[1] = 134;
            // The hint is shown only the first time the detail view opens. The flag is saved
            // before the popup.
            if (CardAlbum.hasProfileFlag(32)) {
                return true;
            }
            CardAlbum.saveProfile(32);
            this.panini.setDialog(new Popup(205, null, false));
        }
        return true;
    }

    // Handles the chosen option for the selected sticker.
    public final boolean selectOption(int pOption) {
        // Option 0: a message if the sticker is stuck, else a drop
        // confirmation answered in onConfirm.
        if(pOption == 0) {
            if(((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).stuck) {
                this.panini.setDialog(new Popup(152, null, false));
            } else {
                // Passing this screen as the callback is what routes the answer to onConfirm.
                this.panini.setDialog(new Popup(109, this, false));
            }
        } else if(pOption == 1) {
            // Option 1 opens the detail view.
            if(this.previewImage == null) {
                this.previewImage = CardAlbum.loadCardImage(((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, 4);
            }
            this.detailMode = true;
            this.softKeys[1] = 134;
            if (CardAlbum.hasProfileFlag(32)) {
                return true;
            }
            CardAlbum.saveProfile(32);
            this.panini.setDialog(new Popup(205, null, false));
        } else {this.panini.switchPage(3, ((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).code, -1, 2);}
        return true;
    }

    // Paint from top to bottom: background, optional preview image, detail
    // overlays, then arrow hints/buttons.
    public final void paint(Graphics pGraphics) {
        pGraphics.drawImage(CardAlbum.getUiImage(0), 0, 0, Graphics.TOP|Graphics.LEFT);
        if(this.previewImage != null) {
            if(this.detailMode) {
                // Detail view: a framed panel with the sticker's data.
                pGraphics.setFont(CardAlbum.mediumBoldFont);
                pGraphics.setColor(0xFFFFFF);
                pGraphics.drawRect(8, 0, 222, 295);
                pGraphics.drawRect(9, 1, 220, 293);
                pGraphics.drawImage(CardAlbum.getUiImage(12), 10, 2, Graphics.TOP|Graphics.LEFT);
                pGraphics.setColor(0x7D1101);
                pGraphics.fillRect(10, 217, 219, 77);
                pGraphics.drawImage(CardAlbum.getUiImage(10), 25, 158, Graphics.TOP|Graphics.LEFT);
                MenuItem currentItem = (MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex);
                // The sticker's three values, drawn outlined.
                int ty = 2-(CardAlbum.mediumFont.getHeight()>>1);
                drawOutlinedString(pGraphics, 47, ty+182, Integer.toString(currentItem.rank), Graphics.TOP|Graphics.HCENTER, false);
                drawOutlinedString(pGraphics, 120, ty+182, Integer.toString(currentItem.level), Graphics.TOP|Graphics.HCENTER, false);
                drawOutlinedString(pGraphics, 193, ty+182, Integer.toString(currentItem.weight), Graphics.TOP|Graphics.HCENTER, false);
                // Stickers 5 and 29 split their name at the last space instead of the first.
                int split;
                if(currentItem.code == 5 || currentItem.code == 29) {
                    split = currentItem.label.lastIndexOf(' ');
                } else {split = currentItem.label.indexOf(' ');}
                int lineHeight;
                String label1;
                String label2;
                // The name is split at the space over two lines, followed by the
                // country line; without a space the name takes one line.
                String countryName = (String)CardAlbum.countryNames.elementAt(currentItem.country);
                if(split == -1) {
                    label1 = null;
                    label2 = currentItem.label;
                } else {
                    label1 = currentItem.label.substring(0, split);
                    label2 = currentItem.label.substring(split+1);
                }
                // Use the first font in which every row fits in 203 pixels.
                Font currentFont = CardAlbum.largeBoldFont;
                // The assignments inside the condition run in order: large bold, then medium bold,
                // then small bold. currentFont is left at the first of these in which both name
                // lines and the country fit. If none fits, the plain small font is used without a
                // check.
                if((currentFont.stringWidth(label2) <= 203 && (label1 == null || currentFont.stringWidth(label1) <= 203)) && currentFont.stringWidth(countryName) <= 203 || (((currentFont = CardAlbum.mediumBoldFont).stringWidth(label2) <= 203 && (label1 == null || currentFont.stringWidth(label1) <= 203)) && currentFont.stringWidth(countryName) <= 203 || ((currentFont = CardAlbum.smallBoldFont).stringWidth(label2) <= 203 && (label1 == null || currentFont.stringWidth(label1) <= 203)) && currentFont.stringWidth(countryName) <= 203)) {
                    lineHeight = currentFont.getHeight();
                } else {lineHeight = (currentFont = CardAlbum.smallFont).getHeight();}
                pGraphics.setFont(currentFont);
                if(label1 == null) {
                    drawOutlinedString(pGraphics, 18, 16, label2, Graphics.TOP|Graphics.LEFT, true);
                    drawOutlinedString(pGraphics, 18, 16+lineHeight, countryName, Graphics.TOP|Graphics.LEFT, true);
                } else {
                    drawOutlinedString(pGraphics, 18, 16, label1, Graphics.TOP|Graphics.LEFT, true);
                    drawOutlinedString(pGraphics, 18, 16+lineHeight, label2, Graphics.TOP|Graphics.LEFT, true);
                    drawOutlinedString(pGraphics, 18, 16+(lineHeight<<1), countryName, Graphics.TOP|Graphics.LEFT, true);
                }
                // Position icon and text in the lower panel.
                pGraphics.drawImage(CardAlbum.getPositionIcon(currentItem.position), 27, 231, Graphics.TOP|Graphics.LEFT);
                pGraphics.setColor(0xFFFFFF);
                pGraphics.setFont(CardAlbum.smallFont);
                // The first two values are padded to two digits and the third is not: 3, 7 and 12
                // give "03-07-12".
                String acquiredDate = (currentItem.date[0] < 10 ? ("0"+currentItem.date[0]) : Integer.toString(currentItem.date[0]))+"-"+(currentItem.date[1] < 10 ? ("0"+currentItem.date[1]) : Integer.toString(currentItem.date[1]))+"-"+currentItem.date[2];
                pGraphics.drawString(Localization.getString(54)+" "+acquiredDate, 27+CardAlbum.getPositionIcon(currentItem.position).getWidth()+10, 226, Graphics.TOP|Graphics.LEFT);
                // Fill the $NBR placeholder of the first text with the minimum value.
                int positionIndex = Localization.getString(36).indexOf("$NBR");
                String remainingText;
                if(positionIndex == 0) {
                    // Prepend $NBR
                    remainingText = Integer.toString(currentItem.minimum)+Localization.getString(36).substring(positionIndex+4);
                } else if(positionIndex+4 == Localization.getString(36).length()) {
                    // Append $NBR
                    remainingText = Localization.getString(36).substring(0, positionIndex)+Integer.toString(currentItem.minimum);
                } else {
                    // Insert $NBR
                    remainingText = Localization.getString(36).substring(0, positionIndex)+Integer.toString(currentItem.minimum)+Localization.getString(36).substring(positionIndex+4);
                }
                // Append the second text and fill its $NBR placeholder with the maximum value.
                remainingText = remainingText+", "+Localization.getString(72);
                // The first text's token has already been replaced, so this search finds the one
                // from the second text.
                positionIndex = remainingText.indexOf("$NBR");
                if(positionIndex == 0) {
                    // Prepend $NBR
                    remainingText = Integer.toString(currentItem.maximum)+remainingText.substring(positionIndex+4);
                } else if(positionIndex+4 == remainingText.length()) {
                    // Append $NBR
                    remainingText = remainingText.substring(0, positionIndex)+Integer.toString(currentItem.maximum);
                } else {
                    // insert $NBR
                    remainingText = remainingText.substring(0, positionIndex)+Integer.toString(currentItem.maximum)+remainingText.substring(positionIndex+4);
                }
                pGraphics.drawString(remainingText, 27+CardAlbum.getPositionIcon(currentItem.position).getWidth()+10, 226+CardAlbum.smallFont.getHeight(), Graphics.TOP|Graphics.LEFT);
                // Hint text
                pGraphics.drawString(currentItem.club, 27+CardAlbum.getPositionIcon(currentItem.position).getWidth()+10, 226+(CardAlbum.smallFont.getHeight()<<1), Graphics.TOP|Graphics.LEFT);
            } else {
                // Draw card without detail panel
                pGraphics.drawImage(this.previewImage, 8, 0, Graphics.TOP|Graphics.LEFT);
            }
            // Left arrow
            if(this.selectedIndex > 0) {
                pGraphics.drawImage(this.albumLeftIcon, 0, 125, Graphics.TOP|Graphics.LEFT);
                // When pressed, the arrows shift outward: the left arrow from x 1 to -2, the right
                // arrow from x 224 to 228.
                pGraphics.drawImage(this.arrowLeftIcon, this.leftArrowPressed ? -2 : 1, 141, Graphics.TOP|Graphics.LEFT);
            }
            // Right arrow
            if(this.selectedIndex < CardAlbum.ownedCards.size()-1) {
                pGraphics.drawImage(this.albumRightIcon, 240, 125, Graphics.TOP|Graphics.RIGHT);
                pGraphics.drawImage(CardAlbum.getUiImage(8), this.rightArrowPressed ? 228 : 224, 141, Graphics.TOP|Graphics.LEFT);
            }
            // Returning here keeps the list from being drawn under the preview.
            return;
        }
        // == LIST MODE ==
        pGraphics.setFont(CardAlbum.largeFont);
        pGraphics.setColor(0xAF2919);
        pGraphics.drawImage(this.catForeground, 4, 10, Graphics.TOP|Graphics.LEFT);
        pGraphics.drawImage(this.stickersIcon, 176, 8, Graphics.TOP|Graphics.LEFT);
        // Selection bar and arrow at the selected row.
        pGraphics.drawImage(CardAlbum.getUiImage(2), 0, 54+((this.selectedIndex-this.scrollTop)*29), Graphics.TOP|Graphics.LEFT);
        pGraphics.drawImage(CardAlbum.getUiImage(8), this.nextPressed ? 220 : 215, 63+((this.selectedIndex-this.scrollTop)*29), Graphics.TOP|Graphics.LEFT);
        // The title depends on how the screen was opened.
        pGraphics.drawString(Localization.getString(this.listMode ? 156 : 169), 22, 22, Graphics.LEFT|Graphics.TOP);
        pGraphics.setFont(CardAlbum.mediumFont);
        pGraphics.setColor(0xBD2C17);
        // At most seven rows are visible; arrows show when rows are hidden above or below.
        int showCount = Math.min(7, CardAlbum.ownedCards.size());
        if(this.scrollTop > 0) {pGraphics.drawImage(this.scrollUpIcon, 120, 45, Graphics.HCENTER|Graphics.TOP);}
        if(this.scrollTop + 7 < CardAlbum.ownedCards.size()) {pGraphics.drawImage(this.scrollDownIcon, 120, 269, Graphics.HCENTER|Graphics.TOP);}
        // Names are clipped to end before the count column. With countLabelWidth 20, the clip runs
        // from x 7 to 190.
        pGraphics.setClip(7, 0, 203-this.countLabelWidth, 320);
        for(int i = 0; i < showCount; i++) {
            MenuItem currentItem = (MenuItem)CardAlbum.ownedCards.elementAt(i+this.scrollTop);
            if(i+this.scrollTop == this.selectedIndex) { // The selected row is white and scrolls when its name is too long.
                pGraphics.setColor(0xFFFFFF);
                if(this.marqueeOffset > 0) {
                    // The selected row starts 10 px left of the other rows, which start at x 17,
                    // and moves 2 px per marqueeOffset step.
                    pGraphics.drawString(currentItem.label, 7-(this.marqueeOffset<<1), 62+(i*29), Graphics.LEFT|Graphics.TOP);
                } else {
                    pGraphics.drawString(currentItem.label, 7, 62+(i*29), Graphics.LEFT|Graphics.TOP);
                }
                // Copy count, drawn outside the row's clip.
                if(currentItem.copies > 1) {
                    // The count is right-aligned at x 210, past the name clip, so the clip is
                    // widened for it and then narrowed again.
                    pGraphics.setClip(0, 0, 240, 320);
                    pGraphics.drawString("("+currentItem.copies+")", 210, 62+(i*29), Graphics.TOP|Graphics.RIGHT);	
                    pGraphics.setClip(7, 0, 203-this.countLabelWidth, 320);
                }
                // Reset to this screen's default text color.
                pGraphics.setColor(0xBD2C17);
            } else {
                pGraphics.drawString(currentItem.label, 17, 62+(i*29), Graphics.LEFT|Graphics.TOP);
                if(currentItem.copies > 1) {
                    pGraphics.setClip(0, 0, 240, 320);
                    pGraphics.drawString("("+currentItem.copies+")", 210, 62+(i*29), Graphics.TOP|Graphics.RIGHT);	
                    pGraphics.setClip(7, 0, 203-this.countLabelWidth, 320);
                }
            }
        }
        // Restores the full 240x320 clip so that later drawing is not cut off.
        pGraphics.setClip(0, 0, 240, 320);
    }

    // Answer to the drop confirmation: the selected sticker is passed to
    // CardAlbum.stickCard and leaves the list once no copies remain.
    public final boolean onConfirm(boolean pState) {
        if(pState) {
            MenuItem currentItem = (MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex);
            CardAlbum.stickCard(currentItem);
            // No copies left: remove the row and fix the selection.
            if(currentItem.copies == 0) {
                this.previewImage = null;
                this.detailMode = false;
                this.softKeys[1] = 143;
                CardAlbum.ownedCards.removeElementAt(this.selectedIndex);
                if(CardAlbum.ownedCards.isEmpty()) {
                    // No stickers left: leave the screen.
                    this.panini.switchPage(0, -1, -1, 2);
                } else if (this.selectedIndex == CardAlbum.ownedCards.size()){
                    // The last row was removed: select the new last row.
                    this.selectedIndex--;
                    if(this.scrollTop > 0) {
                        this.scrollTop--;
                    }
                    this.resetScroll();
                } else if(this.scrollTop+7 > CardAlbum.ownedCards.size() && this.scrollTop > 0) {
                    // Scroll up so the visible rows stay filled.
                    this.scrollTop--;
                    this.resetScroll();
                } else {
                    // The next sticker moved up into the selected row.
                    this.resetScroll();
                }
            }
        }
        return false;
    }

    // Draws text in 0x7D1101; unless the flag is set, that colour only
    // outlines the text, which is then drawn in white.
    private static void drawOutlinedString(Graphics pGraphics, int pX, int pY, String pString, int pFlags, boolean pPlain) {
        pGraphics.setColor(0x7D1101);
        if(!pPlain) {
            // Four offset copies form the outline.
            pGraphics.drawString(pString, pX+1, pY+1, pFlags);
            pGraphics.drawString(pString, pX+1, pY-1, pFlags);
            pGraphics.drawString(pString, pX-1, pY+1, pFlags);
            pGraphics.drawString(pString, pX-1, pY-1, pFlags);
            pGraphics.setColor(0xFFFFFF);
        }
        pGraphics.drawString(pString, pX, pY, pFlags);
    }

    private void resetScroll() {
        // Restart the marquee for the selected row from half the name's overflow.
        this.marqueeTick = 0;
        // Worked example: a name 250 px wide with countLabelWidth 20 leaves 183 px, an overflow of
        // 67; halving gives a shift of 33 (integer division) and a marqueeBase of 93.
        this.marqueeShift = Math.max(0, CardAlbum.mediumFont.stringWidth(((MenuItem)CardAlbum.ownedCards.elementAt(this.selectedIndex)).label)-(203-this.countLabelWidth));
        this.marqueeShift /= 2;
        this.marqueeBase = 60+this.marqueeShift;
        this.marqueeOffset = 0;
    }
}
