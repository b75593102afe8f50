/*
 * Presenter for the script list screen. It supplies the layout, then in onCreate looks up the back
 * button, list and import button on the host activity, attaches the list adapter and wires click
 * handlers. Back and import clicks go to ScriptListClickListener with codes 0 and 1. Clicks and
 * long clicks on each item's R.id.k8 child go to handlers from other packages, which receive this
 * presenter.
 */
package app.script.list;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.folder.ItemClickHandler;

import app.mvp.base.ActivityPresenter;

import app.adblock.subscription.SubscriptionItemLongClickListener;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterScriptList;

/**
 * 脚本列表页面的Presenter，用于显示和管理用户脚本列表
 * 该类负责初始化UI组件、设置点击事件处理和管理脚本列表的显示
 */
public final class ScriptListFragment extends ActivityPresenter implements ScriptListPage {

    /** 返回按钮视图 */
    public RelativeLayout backButton;
    
    /** 脚本列表RecyclerView */
    public RecyclerView recyclerView;
    
    /** 导入按钮视图 */
    public RelativeLayout importButton;
    
    /** 脚本列表适配器 */
    public ActivityAdapterScriptList adapter;

    /**
     * 返回页面的布局资源ID
     *
     * @return 脚本列表布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.bm;
    }

    /**
     * 创建时的回调方法
     * 初始化UI组件和事件处理器
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lookups below read views from activity, so they depend on a layout containing these
        // IDs being set by then.
        super.onCreate(savedInstanceState);

        // 查找UI组件
        backButton = activity.findViewById(R.id.md);
        recyclerView = activity.findViewById(R.id.op);
        importButton = activity.findViewById(R.id.m_);

        // 初始化适配器（如果尚未初始化）
        if (this.adapter == null) {
            // The adapter is created only once, so a repeated onCreate reuses the same adapter and
            // its items.
            this.adapter = new ActivityAdapterScriptList();
        }

        // 设置RecyclerView的适配器
        ActivityAdapterScriptList adapter = this.adapter;
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // 设置RecyclerView的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        // A LinearLayoutManager built with only a context lays items out in one vertical column;
        // the null item animator below shows list changes without animation.
        recyclerView.setLayoutManager(layoutManager);

        // 禁用RecyclerView的动画
        recyclerView.setItemAnimator(null);

        // 设置按钮点击事件
        backButton.setOnClickListener(new ScriptListClickListener(this, 0));
        importButton.setOnClickListener(new ScriptListClickListener(this, 1));
        this.adapter.addOnItemChildClickListener(R.id.k8, new ItemClickHandler(this, 6));
        this.adapter.addOnItemChildLongClickListener(R.id.k8, new SubscriptionItemLongClickListener(this, 3));
    }
}
