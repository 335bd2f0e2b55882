// Stand-in for androidx.customview's ViewDragHelper (not served here): only the members this app calls.
package androidx.customview.widget;

public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private int dragState = STATE_IDLE;

    public void setDragState(int state) { dragState = state; }

    public int getViewDragState() { return dragState; }
}
