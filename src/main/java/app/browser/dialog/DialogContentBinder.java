/*
 * Binds the content views of several DialogX custom dialogs, one kind per constructor. Each
 * constructor passes a layout id to the OnBindView superclass and stores a type code with the
 * object it was given. When onBind runs with the dialog and its root view, it switches on that
 * code. Each branch looks views up by id and fills in current values from MMKV, resources or the
 * target. It then attaches listener objects that receive this binder, the dialog and a small
 * integer that picks their action. Both fields are final, so one binder always serves the same
 * dialog kind.
 */
package app.browser.dialog;

import app.browser.dialog.ui.ActionClickListener;

import app.dialog2.DismissClickListener;
import app.dialog2.DialogActionListener;

import android.content.res.ColorStateList;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

import app.core.AppContextHolder;
import app.site.SiteSettingsStore;
import app.browser.main2.ActionDelegate;
import app.browser4.ActivityHost;
import app.browser4.BrowserSettingsFragment;
import app.browser5.BlockingWebViewClient;
import app.bookmark.BookMarkMenuClickListener;
import app.bookmark.BookmarkManageFragment;
import app.adblock.filter.AdBlockFilterFragment;
import app.adblock.subscription.SubscriptionFragment;
import app.adblock.whitelist.AdBlockWhitelistFragment;
import app.playback.DialogDismissListener;
import app.player.overlay.OverlaySettingsClickListener;
import app.reader.ui.DialogClickListener;
import app.reader.ui.ReaderActivity;
import browser.download.actions.DialogButtonClickListener;
import browser.download.actions.DownloadListFragment;
import ui.search.SearchChoiceListener;
import ui.search.SearchFragment;

import java.util.ArrayList;
import java.util.Set;

// 弹窗内容绑定器，按类型为不同弹窗绑定视图
public final class DialogContentBinder extends OnBindView<CustomDialog> {
    
    // 绑定弹窗组件 
    @Override
    public final void onBind(CustomDialog dialog, View root) {

        // The branch is chosen by the type set in the constructor, and each branch casts target
        // and dialog to the classes that constructor pairs with that type. A new constructor needs
        // a matching case here. Otherwise it falls into default, which expects a String target.
        switch(type) {
            // Voice settings: each view reference is stored on the panel, because syncVoiceSpinner
            // and syncSelectors below read those fields, so the lookups must come before those
            // calls.
            case 0:
            {
                // 解析布局的控件引用
                VoiceSettingsPanel panel = (VoiceSettingsPanel) target;
                panel.contentLayout = root.findViewById(R.id.ki);
                panel.speedSelector = root.findViewById(R.id.pd);
                panel.pitchSelector = root.findViewById(R.id.pb);
                panel.voiceSpinner = root.findViewById(R.id.pt);
                panel.speedLabel = (TextView) root.findViewById(R.id.sg);
                panel.titleText = (TextView) root.findViewById(R.id.uc);
                panel.pitchLabel = (TextView) root.findViewById(R.id.tq);
                panel.voiceText = (TextView) root.findViewById(R.id.uu);
                panel.subtitleText = (TextView) root.findViewById(R.id.sm);
                panel.divider = root.findViewById(R.id.mw);
                panel.playButton = (ImageView) root.findViewById(R.id.hl);
                panel.speedIcon = (ImageView) root.findViewById(R.id.i_);
                panel.nextButton = (ImageView) root.findViewById(R.id.i8);
                panel.pitchIcon = (ImageView) root.findViewById(R.id.i5);
                // 初始化语速和音调选择器的选项
                panel.speedSelector.setTextAndValueArray(VoiceSettingsPanel.SPEED_LABELS,
                        VoiceSettingsPanel.SPEED_VALUES);
                panel.pitchSelector.setTextAndValueArray(VoiceSettingsPanel.SPEED_LABELS,
                        VoiceSettingsPanel.SPEED_VALUES);
                // 注册监听器
                panel.speedSelector.setOnItemSelectedListener(new SettingsListener(panel, 1));
                // The trailing 1 and 2 tell the shared SettingsListener class whether the speed or
                // the pitch selector changed.
                panel.pitchSelector.setOnItemSelectedListener(new SettingsListener(panel, 2));
                panel.voiceSpinner.setOnItemSelectedListener(new VoiceSelectionListener(panel));
                // Codes 0 to 4 give each of the five clickable views its own action inside one
                // ReaderControlListener class, and all of them share the same panel.
                panel.divider.setOnClickListener(new ReaderControlListener(panel, 0));
                panel.nextButton.setOnClickListener(new ReaderControlListener(panel, 1));
                panel.speedIcon.setOnClickListener(new ReaderControlListener(panel, 2));
                panel.pitchIcon.setOnClickListener(new ReaderControlListener(panel, 3));
                panel.subtitleText.setOnClickListener(new ReaderControlListener(panel, 4));
                // 填充语音选择器
                final ArrayList<Voice> localVoices = panel.localVoices;
                final ArrayList<String> voiceList = panel.voiceList;
                final ArrayList<Voice> extraVoices = panel.extraVoices;
                final ArrayList<String> networkVoices = panel.networkVoices;
                TtsManager session = (TtsManager) panel.tts.engine;
                // The session is the manager's engine wrapper (speaking = the engine is ready).
                // Voices are read only when a session exists, is speaking and has an engine;
                // otherwise ready stays null. A null or empty set leaves the four lists and the
                // spinner untouched, keeping whatever an earlier bind filled in.
                Set<Voice> ready = session != null && session.speaking
                        && session.engine != null
                        ? ((TextToSpeech) session.engine).getVoices()
                        : null;
                if (ready != null && !ready.isEmpty()) {
                    localVoices.clear();
                    voiceList.clear();
                    extraVoices.clear();
                    networkVoices.clear();
                    // Each voice goes into extraVoices and networkVoices, and only "zh" voices
                    // also go into localVoices and voiceList, with the Voice and its label added
                    // in pairs so positions line up. For example, zh-CN, en-US and zh-TW give two
                    // local entries and three entries in total.
                    for (Voice voice : ready) {
                        if ("zh".equals(voice.getLocale().getLanguage())) {
                            localVoices.add(voice);
                            voiceList.add(VoiceSettingsPanel.voiceLabel(voice));
                        }
                        extraVoices.add(voice);
                        networkVoices.add(VoiceSettingsPanel.voiceLabel(voice));
                    }
                    // Chinese voices are shown when there is at least one; otherwise all labels
                    // are shown. For example, only en-US and fr-FR leave localVoices empty, so
                    // networkVoices feeds the spinner.
                    ArrayList<String> items = localVoices.isEmpty() ? networkVoices : voiceList;
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(panel.context,
                            android.R.layout.simple_spinner_item, items);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    panel.voiceSpinner.setAdapter(adapter);
                    // Runs after setAdapter so that any selection it makes applies to the new
                    // items.
                    panel.syncVoiceSpinner();
                }
                // Runs on every bind, even when the voice lists were left unchanged.
                panel.syncSelectors();
                break;
            }
            // Overlay player settings: each row's OverlaySettingsClickListener gets its own code
            // from 0 to 4, and the two DismissClickListener views use codes 5 and 6.
            case 1:
            {
                final CustomDialog dlg = (CustomDialog) dialog;
                root.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(dlg, 5));
                ((RelativeLayout) root.findViewById(R.id.mp)).setOnClickListener(new DismissClickListener(dlg, 6));
                ((RelativeLayout) root.findViewById(R.id.n_)).setOnClickListener(new OverlaySettingsClickListener(this, dlg, 0));
                // 将各设置项的当前值显示到右侧
                TextView playSpeed = root.findViewById(R.id.t7);
                OverlayPlayerActionHostActivity host = (OverlayPlayerActionHostActivity) this.target;
                String[] playSpeedArray = host.getResources().getStringArray(R.array.m);
                // The index from findSpeedIndex is used directly on string array m, so it must be
                // within that array's length or the lookup throws.
                int speedIndex = host.findSpeedIndex();
                playSpeed.setText(playSpeedArray[speedIndex]);
                ((RelativeLayout) root.findViewById(R.id.n8)).setOnClickListener(new OverlaySettingsClickListener(this, dlg, 1));
                // 双击设置
                TextView doubleTapRight = (TextView) root.findViewById(R.id.t5);
                String[] doubleTapRightArray = host.getResources().getStringArray(R.array.h);
                // decodeInt returns 2 when the key has never been written, so array h needs at
                // least three entries for a fresh install.
                int rightActionIndex = MMKV.defaultMMKV().decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2);
                doubleTapRight.setText(doubleTapRightArray[rightActionIndex]);
                ((RelativeLayout) root.findViewById(R.id.n7)).setOnClickListener(new OverlaySettingsClickListener(this, dlg, 2));
                // 长按设置
                TextView longPressRight = root.findViewById(R.id.t4);
                String[] longPressRightArray = host.getResources().getStringArray(R.array.j);
                // With no stored value the index is 5, so array j must hold at least six labels.
                int longPressRightActionIndex = MMKV.defaultMMKV().decodeInt("SETTINGS_LONG_PRESS_NEXT_INDEX", 5);
                longPressRight.setText(longPressRightArray[longPressRightActionIndex]);
                ((RelativeLayout) root.findViewById(R.id.n9)).setOnClickListener(new OverlaySettingsClickListener(this, dlg, 3));
                // 屏幕尺寸设置
                TextView videoSize = root.findViewById(R.id.t6);
                String[] videoSizeArray = host.getResources().getStringArray(R.array.l);
                // Defaults to 0, the first label in array l, when nothing is stored.
                int videoSizeIndex = MMKV.defaultMMKV().decodeInt("SETTINGS_SCREEN_SIZE_INDEX", 0);
                videoSize.setText(videoSizeArray[videoSizeIndex]);
                TextView seekBar = root.findViewById(R.id.t3);
                String[] seekBarArray = host.getResources().getStringArray(R.array.c);
                // The value from a000OOo000OOo_2.getAutoFloatingPlayMode() indexes array c
                // unchecked. No row listener is attached to t6; the n5 listener is set after t3 is
                // filled.
                int seekBarIndex = a000OOo000OOo_2.getAutoFloatingPlayMode();
                seekBar.setText(seekBarArray[seekBarIndex]);
                ((RelativeLayout) root.findViewById(R.id.n5)).setOnClickListener(new OverlaySettingsClickListener(this, dlg, 4));
                break;
            }
            // Cases 2, 3 and 4 bind the same single-input layout. They differ only in the
            // DismissClickListener code (9, 10, 11) and in the DialogActionListener code, which
            // equals the type.
            case 2:
            {
                final CustomDialog dialog1 = (CustomDialog) dialog;
                final EditText input = root.findViewById(R.id.dp);
                TextView cancel = root.findViewById(R.id.ry);
                cancel.setOnClickListener(new DismissClickListener(dialog1, 9));
                TextView confirm = root.findViewById(R.id.tf);
                confirm.setOnClickListener(new DialogActionListener(this, dialog1, input, 2));
                break;
            }
            case 3:
            {
                final CustomDialog dialog1 = (CustomDialog) dialog;
                final EditText input = root.findViewById(R.id.dp);
                TextView cancel = root.findViewById(R.id.ry);
                cancel.setOnClickListener(new DismissClickListener(dialog1, 10));
                TextView confirm = root.findViewById(R.id.tf);
                confirm.setOnClickListener(new DialogActionListener(this, dialog1, input, 3));
                break;
            }
            case 4:
            {
                final CustomDialog dialog1 = (CustomDialog) dialog;
                final EditText input = root.findViewById(R.id.dp);
                TextView cancel = root.findViewById(R.id.ry);
                cancel.setOnClickListener(new DismissClickListener(dialog1, 11));
                TextView confirm = root.findViewById(R.id.tf);
                confirm.setOnClickListener(new DialogActionListener(this, dialog1, input, 4));
                break;
            }
            // Bookmark menu: codes 0, 1 and 2 on one BookMarkMenuClickListener class select the
            // action for each of the three buttons.
            case 5:
            {
                // 解析书签操作菜单 
                final CustomDialog menuDialog = (CustomDialog) dialog;
                TextView editButton = root.findViewById(R.id.ta);
                editButton.setOnClickListener(new BookMarkMenuClickListener(this, menuDialog, 0));
                TextView removeButton = root.findViewById(R.id.su);
                removeButton.setOnClickListener(new BookMarkMenuClickListener(this, menuDialog, 1));
                TextView addButton = root.findViewById(R.id.ru);
                addButton.setOnClickListener(new BookMarkMenuClickListener(this, menuDialog, 2));
                break;
            }
            // Two-field form: dp holds the title here and dn holds the URL, and the listener takes
            // the URL field before the title field.
            case 6:
            {
                final CustomDialog dialog1 = (CustomDialog) dialog;
                final EditText titleInput = root.findViewById(R.id.dp);
                final EditText urlInput = root.findViewById(R.id.dn);
                TextView cancel = root.findViewById(R.id.ry);
                cancel.setOnClickListener(new DismissClickListener(dialog1, 13));
                TextView confirm = root.findViewById(R.id.tf);
                confirm.setOnClickListener(new DialogButtonClickListener(this, dialog1, urlInput, titleInput, 0));
                break;
            }
            // Search engine choice: one inflated row is added per entry of array w, in array
            // order.
            case 7:
            {
                // 搜索引擎选择对话框
                final CustomDialog dlg = (CustomDialog) dialog;
                LinearLayout container = root.findViewById(R.id.k2);
                SearchFragment searchFragment = (SearchFragment) target;
                String[] engines = searchFragment.activity.getResources().getStringArray(R.array.w);
                int checkedIndex = a000OOo000OOo_2.getSearchChoice();
                // A row's checkbox is ticked only when its position equals the stored choice. A
                // stored value outside 0 to length-1 leaves every row unticked.
                for (int idx = 0; idx < engines.length; idx++) {
                    final String engineName = engines[idx];
                    // Inflating with a null parent leaves the row without layout params from the
                    // container until addView applies the container's defaults.
                    View item = LayoutInflater.from(searchFragment.activity).inflate(R.layout.dg, null);
                    // 选中状态
                    if (checkedIndex == idx)
                        ((CheckBox) item.findViewById(R.id.cd)).setChecked(true);
                    ((TextView) item.findViewById(R.id.ui)).setText(engineName);
                    container.addView(item);
                    final int finalIdx = idx;
                    // Each row's listener gets the row position and engine name directly, so a
                    // click needs no lookup back into the array.
                    item.setOnClickListener(new SearchChoiceListener(this, dlg, finalIdx, engineName));
                }
                break;
            }
            case 8:
            {
                final CustomDialog dlg = (CustomDialog) dialog;
                final EditText input = root.findViewById(R.id.dp);
                // target must be a BrowserSettingsFragment whose view field is a
                // MainWebsiteEditActivity, or these casts throw. The domain from that activity is
                // the key used to read the stored text that prefills the input.
                String domain = SiteSettingsStore.settingsStore().getText(((MainWebsiteEditActivity) ((ActivityHost) ((BrowserSettingsFragment) target).view)).getDomain());
                input.setText(domain);
                TextView cancel = root.findViewById(R.id.ry);
                // This cancel button uses DialogDismissListener with code 6, not the
                // DismissClickListener used in the other input dialogs. Confirm uses action code
                // 12.
                cancel.setOnClickListener(new DialogDismissListener(dlg, 6));
                TextView confirm = root.findViewById(R.id.tf);
                confirm.setOnClickListener(new DialogActionListener(this, dlg, input, 12));
                break;
            }
            // Reader chapter menu: its colors follow the reader background and its first button's
            // label follows whether the current URL is stored.
            case 9:
            {
                final CustomDialog dlg = (CustomDialog) dialog;
                final ReaderActivity panel = (ReaderActivity) target;
                LinearLayout container = root.findViewById(R.id.k2);
                TextView prevBtn = root.findViewById(R.id.rk);
                TextView tocBtn = root.findViewById(R.id.s_);
                TextView nextBtn = root.findViewById(R.id.u6);
                ActionDelegate service = ActionDelegate.getInstance();
                // Themes 1 to 4 set text color d7, and 5 and 6 set d8, each with its own tint from
                // b7 to bb. Any other value leaves the layout's own colors.
                int theme = service.getReadBackground();
                // 按阅读背景设置弹窗背景和文字颜色
                if (theme == 1) {
                    container.setBackgroundTintList(ColorStateList.valueOf(panel.getHostContext().getResources().getColor(R.color.b7)));
                    prevBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    tocBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    nextBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                } else if (theme == 2) {
                    container.setBackgroundTintList(ColorStateList.valueOf(panel.getHostContext().getResources().getColor(R.color.b8)));
                    prevBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    tocBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    nextBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                } else if (theme == 3) {
                    container.setBackgroundTintList(ColorStateList.valueOf(panel.getHostContext().getResources().getColor(R.color.b9)));
                    prevBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    tocBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    nextBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                } else if (theme == 4) {
                    container.setBackgroundTintList(ColorStateList.valueOf(panel.getHostContext().getResources().getColor(R.color.b_)));
                    prevBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    tocBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                    nextBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d7));
                } else if (theme == 5) {
                    container.setBackgroundTintList(ColorStateList.valueOf(panel.getHostContext().getResources().getColor(R.color.ba)));
                    prevBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d8));
                    tocBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d8));
                    nextBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d8));
                } else if (theme == 6) {
                    container.setBackgroundTintList(ColorStateList.valueOf(panel.getHostContext().getResources().getColor(R.color.bb)));
                    prevBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d8));
                    tocBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d8));
                    nextBtn.setTextColor(panel.getHostContext().getResources().getColor(R.color.d8));
                }
                // Both strings are read from the reader's TextViews at bind time, so later changes
                // to those views do not reach the listeners.
                String catalogUrl = panel.shareText.getText().toString();
                String currentUrl = panel.prevChapterText.getText().toString();
                // An index above zero selects string h0 and any other result selects gz.
                if (SiteSettingsStore.settingsStore().indexOfKey(currentUrl) > 0) {
                    prevBtn.setText(panel.getHostContext().getResources().getString(R.string.h0));
                } else {
                    prevBtn.setText(panel.getHostContext().getResources().getString(R.string.gz));
                }
                // The first button receives currentUrl before catalogUrl, while the other two
                // receive catalogUrl first. Codes 0, 1 and 2 choose the action.
                prevBtn.setOnClickListener(new DialogClickListener(this, dlg, currentUrl, catalogUrl, 0));
                tocBtn.setOnClickListener(new DialogClickListener(this, dlg, catalogUrl, currentUrl, 1));
                nextBtn.setOnClickListener(new DialogClickListener(this, dlg, catalogUrl, currentUrl, 2));
                break;
            }
            default:
            {
                // Only the String constructor leads here: a page shown in the dialog.
                final CustomDialog pageDialog = dialog;
                // Page dialog: the target string is loaded as a URL into the embedded WebView.
                TextView backBtn = (TextView) root.findViewById(R.id.c2);
                WebView webView = (WebView) root.findViewById(R.id.vu);
                String url = (String) target;
                // ActionClickListener code 6 is bound to the back button with this dialog.
                backBtn.setOnClickListener(new ActionClickListener(6, pageDialog));
                // 网页基础配置
                WebSettings settings = webView.getSettings();
                // JavaScript is on and may open windows by itself, and file access is allowed for
                // this WebView.
                settings.setJavaScriptEnabled(true);
                // Overview mode together with the wide viewport makes the page lay out at full
                // width and fit the dialog, and zoom is turned off.
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setSupportZoom(false);
                settings.setAllowFileAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setLoadsImagesAutomatically(true);
                // Used to decode pages that declare no charset of their own.
                settings.setDefaultTextEncodingName("utf-8");
                // The client is set before loadUrl so that it also handles the first navigation.
                webView.setWebViewClient(new BlockingWebViewClient());
                // 载入指定的网页
                webView.loadUrl(url);
            }
        }

    }

    /**
     * The object from the constructor. Its runtime class is the one that the case for type casts
     * to in onBind.
     */
    public final Object target;
    /**
     * Codes 0 to 9 select a case in onBind, and 10 falls to default.
     */
    public final int type;

    /**
     * Only binder built from a String, and the only one whose type reaches the default branch.
     */
    public DialogContentBinder(String value) {
        super(R.layout.cq);
        this.type = 10;
        this.target = value;
    }

    /**
     * Type 2 with layout cf; case 2 reads nothing from the fragment inside onBind.
     */
    public DialogContentBinder(AdBlockFilterFragment fragment) {
        super(R.layout.cf);
        this.type = 2;
        this.target = fragment;
    }

    /**
     * Type 4 with layout ci, sharing case 2's single-input binding apart from listener codes.
     */
    public DialogContentBinder(SubscriptionFragment fragment) {
        super(R.layout.ci);
        this.type = 4;
        this.target = fragment;
    }

    /**
     * Type 0 with layout di; case 0 writes view references into this panel's fields.
     */
    public DialogContentBinder(VoiceSettingsPanel panel) {
        super(R.layout.di);
        this.type = 0;
        this.target = panel;
    }

    /**
     * Type 1 with layout d8; case 1 reads the speed index and resources from this activity.
     */
    public DialogContentBinder(OverlayPlayerActionHostActivity activity) {
        super(R.layout.d8);
        this.type = 1;
        this.target = activity;
    }

    /**
     * Type 3 with layout ch, bound like types 2 and 4.
     */
    public DialogContentBinder(AdBlockWhitelistFragment fragment) {
        super(R.layout.ch);
        this.type = 3;
        this.target = fragment;
    }

    /**
     * Type 6 with layout ck, the two-input form.
     */
    public DialogContentBinder(DownloadListFragment fragment) {
        super(R.layout.ck);
        this.type = 6;
        this.target = fragment;
    }

    /**
     * Type 7 with layout df; case 7 uses the fragment's activity for resources and inflation.
     */
    public DialogContentBinder(SearchFragment fragment) {
        super(R.layout.df);
        this.type = 7;
        this.target = fragment;
    }

    /**
     * Type 8 with layout ds; the fragment's view field must hold the website edit activity.
     */
    public DialogContentBinder(BrowserSettingsFragment fragment) {
        super(R.layout.ds);
        this.type = 8;
        this.target = fragment;
    }

    /**
     * Type 5 with layout cj, the three-button bookmark menu.
     */
    public DialogContentBinder(BookmarkManageFragment fragment) {
        super(R.layout.cj);
        this.type = 5;
        this.target = fragment;
    }

    /**
     * Type 9 with layout da; case 9 reads colors and URLs through this activity.
     */
    public DialogContentBinder(ReaderActivity panel) {
        super(R.layout.da);
        this.type = 9;
        this.target = panel;
    }
}
