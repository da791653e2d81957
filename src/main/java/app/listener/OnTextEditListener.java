package app.listener;

import app.image.TextSticker;

/**
 * Told which text sticker is to be edited.
 */
public interface OnTextEditListener {
    void onTextEdit(TextSticker textSticker);
}
