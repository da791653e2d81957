package app.listener;

/**
 * Told when a photo view asks for an image (a double tap, at its position in the parent) and when
 * it is tapped once.
 */
public interface ImagePickListener {
    void onPickRequested(float x, float y);

    void onImageSelected();
}
