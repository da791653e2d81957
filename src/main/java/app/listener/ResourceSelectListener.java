package app.listener;

/**
 * Told the resource id (or colour) of the item a picker's user tapped.
 */
public interface ResourceSelectListener {
    void onResourceSelected(int resourceId);
}
