/*
 * Callback reporting a MyScrollView's new and previous horizontal and vertical scroll offsets.
 */
package cn.lornelor.broadcast.personview;

public interface ScrollViewListener   {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
