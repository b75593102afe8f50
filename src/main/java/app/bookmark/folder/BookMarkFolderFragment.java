/*
 * Sets up the bookmark folder layout when it is created. onCreate looks up every view from the
 * host activity and binds the folder RecyclerView to an ActivityAdapterBookMarkFolder with a
 * vertical LinearLayoutManager. It attaches ItemClickHandler to list rows and a
 * BookMarkEditClickListener with a distinct type to each of three rows. The PARAM_BOOK_MARK_TYPE
 * intent extra chooses which rows stay visible. The view fields are public so other classes can
 * read them; BookMarkEditAction reads titleEdit, for example.
 */
package app.bookmark.folder;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder;

public final class BookMarkFolderFragment
        extends
        ActivityPresenter implements BookMarkEditCallback {
    
    /**
     * Created in onCreate only when still null.
     */
    public ActivityAdapterBookMarkFolder folderAdapter;

    @Override
    public final int getLayoutId() { return R.layout.bg; }

    public RelativeLayout parentFolderLayout;

    public RelativeLayout newFolderLayout;

    public EditText titleEdit;

    public EditText urlEdit;

    public LinearLayout saveLayout;

    public TextView confirmText;

    public CheckBox defaultCheckBox;


    public RecyclerView folderList;

    public TextView headerText;

    public View folderView;

    public View urlLayoutView;
    public View titleLayoutView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentFolderLayout = activity.findViewById(R.id.md);
        newFolderLayout = activity.findViewById(R.id.mt);
        titleEdit = activity.findViewById(R.id.dn);
        urlEdit = activity.findViewById(R.id.dp);
        saveLayout = activity.findViewById(R.id.j8);
        defaultCheckBox = activity.findViewById(R.id.ce);
        LinearLayout backLayout = activity.findViewById(R.id.jp);
        headerText = activity.findViewById(R.id.sq);
        confirmText = activity.findViewById(R.id.ul);
        folderList = activity.findViewById(R.id.op);        // 获取文件夹列表组件
        // 初始化控件
        urlLayoutView = activity.findViewById(R.id.vq);
        titleLayoutView = activity.findViewById(R.id.vb);
        folderView = activity.findViewById(R.id.vk);
        // An adapter assigned before onCreate is kept rather than replaced.
        if(folderAdapter == null){
            folderAdapter = new ActivityAdapterBookMarkFolder();
        }
        folderList.setAdapter(folderAdapter);                                                         // 设置适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity); // 设置布局管理器
        folderList.setLayoutManager(layoutManager);
        // A null animator means rows change without change animations.
        folderList.setItemAnimator(null); // 关闭动画
        // Only clicks on the child view R.id.k8 inside each row reach ItemClickHandler type 0.
        folderAdapter.addOnItemChildClickListener(R.id.k8,new ItemClickHandler(this,0));
        // The listener type tells the three rows apart: 0 parent folder, 1 new folder, 2 save.
        parentFolderLayout.setOnClickListener(new BookMarkEditClickListener(this,0));
        newFolderLayout.setOnClickListener(new BookMarkEditClickListener(this,1));
        saveLayout.setOnClickListener(new BookMarkEditClickListener(this,2));
        // A missing extra reads as 0, which matches no branch below, so every view keeps its
        // layout visibility.
        int intExtra = activity.getIntent().getIntExtra("PARAM_BOOK_MARK_TYPE", 0);
        // Modes 3 and 4 hide the same rows and set the same title hint; they differ only in the
        // string resource passed along with confirmText.
        if (intExtra == 3) {
            saveLayout.setVisibility(View.GONE);
            titleLayoutView.setVisibility(View.GONE);
            urlEdit.setVisibility(View.GONE);
            urlLayoutView.setVisibility(View.GONE);
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity,R.string.na, confirmText);
            titleEdit.setHint(activity.getResources().getString(R.string.n7));
        } else if (intExtra == 4) {
            saveLayout.setVisibility(View.GONE);
            titleLayoutView.setVisibility(View.GONE);
            urlEdit.setVisibility(View.GONE);
            urlLayoutView.setVisibility(View.GONE);
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity,R.string.n9, confirmText);
            titleEdit.setHint(activity.getResources().getString(R.string.n7));
        } else if (intExtra == 5) {
            saveLayout.setVisibility(View.GONE);
            titleLayoutView.setVisibility(View.GONE);
            urlEdit.setVisibility(View.GONE);
            urlLayoutView.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            folderView.setVisibility(View.GONE);
            androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity,R.string.n_, confirmText);
        }
    }
}
