/*
 * Turns off the host fragment's sidebar while an edge-attached container is being dragged. On
 * release it turns the sidebar back on only when a000OOo000OOo_2.isSlideEnabled() returns true;
 * otherwise the sidebar stays off.
 */
package app.dialog2;

import com.bumptech.glide.a000OOo000OOo_2;
import com.pelratia.common_lib.Widget.EdgeAttachContainer;

final public class SidebarDragListener implements EdgeAttachContainer.DragListener {
    public final WebPageFragment host;

    public SidebarDragListener(WebPageFragment host) {
        this.host = host;
    }

    @Override
    public final void onDragEnd() {
        if(a000OOo000OOo_2.isSlideEnabled()){
            host.setSidebarEnabled(true);
        }
    }

    @Override
    public final void onDragStart() {
        host.setSidebarEnabled(false);
    }
}
