// Stand-in for androidx.customview's ViewDragHelper (not served here): only the members this app calls.
package androidx.customview.widget;

public class ViewDragHelper {
    private int dragState;

    /**
     * This only stores the state. The library's setDragState also calls its Callback's
     * onViewDragStateChanged when the state changes, and clears the captured view on idle.
     */
    public void setDragState(int state) { dragState = state; }

    public int getViewDragState() { return dragState; }
}
