package app.listener;

/**
 * Told each new position of a slider.
 */
public interface PositionChangeListener {
    void onPositionChanged(float position);
}
