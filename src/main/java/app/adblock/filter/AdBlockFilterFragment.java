/*
 * Sets up the ad-block filter screen. onCreate looks up views in the host activity, attaches an
 * ActivityAdapterAdBlockFilter to a vertical RecyclerView and wires the click handlers.
 * FilterItemClickListener gets index 0 for the back row and 1 for the dialog row, and an
 * ItemClickHandler handles clicks on a child view of the list items.
 */
package app.adblock.filter;

import app.mvp.base.ActivityPresenter;

import app.bookmark.folder.ItemClickHandler;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterAdBlockFilter;

public final class AdBlockFilterFragment extends ActivityPresenter implements FilterPresenterView{
    public RelativeLayout backLayout,dialogLayout;
    public RecyclerView recyclerView;
    public ActivityAdapterAdBlockFilter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backLayout=activity.findViewById(R.id.md);
        recyclerView=activity.findViewById(R.id.op);
        dialogLayout=activity.findViewById(R.id.m_);
        // The adapter is created only when the field is still null, so an adapter set earlier is
        // reused rather than replaced.
        if(adapter==null){
            adapter=new ActivityAdapterAdBlockFilter();
        }
        if(adapter!=null){
            recyclerView.setAdapter(adapter);
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing null turns off RecyclerView item animations, so list changes appear without
        // animation.
        recyclerView.setItemAnimator(null);

        // The index picks the branch in FilterItemClickListener.onClick: 0 finishes the screen,
        // and 1 falls into the default branch that shows the dialog.
        backLayout.setOnClickListener(new FilterItemClickListener(this,0));
        dialogLayout.setOnClickListener(new FilterItemClickListener(this,1));

        // Clicks on child view R.id.h_ inside any list item go to ItemClickHandler with index 1.
        adapter.addOnItemChildClickListener(R.id.h_,new ItemClickHandler(this,1));
    }

    @Override
    public final int getLayoutId() {
        // onCreate looks up its views by id from this layout resource.
        return R.layout.bb;
    }
}
