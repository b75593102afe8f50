/*
 * Drives the reader-mode screen. It inflates and wires the settings panels, applies the stored
 * text size, brightness, margin, line spacing and theme, and reads the current page aloud
 * paragraph by paragraph through a shared TtsManager. Read-aloud state lives in the flags and
 * indices on this object. startTtsSpeaking waits for the engine, startAutoRead resets state and
 * calls seekToParagraph, speakCurrentParagraph queues one paragraph, and advanceAutoRead moves on
 * to the next paragraph, page or chapter, stopping when none is left. Delayed work runs through
 * three ReaderTask instances posted on one main-thread Handler, and onPageReady must come last
 * because it nulls the loader, speech manager and fragment references.
 */
package app.reader.ui;

import app.mvp.view.ActivityView;

import app.mvp.base.FragmentPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.CustomSeekBar;
import com.pelratia.common_lib.Widget.SegmentedSelector;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;
import com.xm.plugin_browser.parse_mode.reader_mode.v2.PageView;
import com.xm.plugin_browser.ui.fragment.page_reader_mode.MainPageReaderModeFragment;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import app.util2.AppUtils;

import app.browser.main2.AppSettings;

import app.browser.BrowserUiBroadcast;

import app.browser.dialog.SettingsListener;
import app.browser.dialog.DialogContentBinder;
import app.browser.dialog.VoiceSettingsPanel;
import app.browser.dialog.TtsManager;

import app.reader.text.PageMode;
import app.reader.text.ReaderPageController;
import app.reader.text.PageData;

import app.browser2.BrowserEventHandler;

import app.browser.host.ActionDispatcher;

import app.callback.CallbackDispatcher;

public final class ReaderActivity extends FragmentPresenter implements ReaderSettingsCallback {

    /**
     * Only checked for non-null by startTtsSpeaking; the paragraphs that are spoken come from the
     * page loader, not from this model.
     */
    public ParseResultReaderModel.ReaderTextModel readerText;
    /**
     * Set from getActivity() in createView and used for toasts, string lookups, and as the context
     * for TtsManager and the voice panel.
     */
    public BaseMvpActivity activity;
    public View rootView;
    public LinearLayout contentLayout;
    public LinearLayout fontSizeLayout;
    public LinearLayout brightnessLayout;
    public LinearLayout marginLayout;
    public LinearLayout themeLayout;
    public LinearLayout backgroundLayout;
    public TextView titleText;
    public CustomSeekBar fontSizeSeekBar;
    public SegmentedSelector lineSpacingSelector;
    public View themeMarkOne;
    public View themeMarkThree;
    public ImageView nightIcon;
    public ImageView moreIcon;
    public TextView settingsText;
    public TextView pageTurnText;
    public TextView prevChapterText;
    public TextView ttsText;
    public PageView pageView;
    public View autoReadIndicator;
    public TextView speedText;
    public TextView playText;
    public CustomSeekBar brightnessSeekBar;
    public SegmentedSelector marginSelector;
    public View themeMarkTwo;
    public View themeMarkFour;
    public View themeMarkFive;
    public FrameLayout bottomFrameOne;
    public FrameLayout bottomFrameTwo;
    public FrameLayout bottomFrameThree;
    public FrameLayout bottomFrameFour;
    public ImageView brightnessIconOne;
    public ImageView brightnessIconTwo;
    public ImageView brightnessIconThree;
    public ImageView brightnessIconFour;
    public TextView backgroundText;
    public TextView brightnessText;
    public TextView marginText;
    public TextView lineSpacingText;
    public TextView fontText;
    public TextView themeText;
    public RelativeLayout leftNavRow;
    public RelativeLayout rightNavRow;
    public RelativeLayout centerNavRow;
    public TextView menuText;
    public TextView shareText;
    public TextView bookmarkText;
    public LinearLayout leftTabLayout;
    public LinearLayout centerTabLayout;
    public LinearLayout rightTabLayout;
    public LinearLayout bottomTabLayout;
    /**
     * The subscription cast to ReaderCallback in createView; onPageReady casts subscription again
     * itself rather than reading this field.
     */
    public ReaderCallback host;
    /**
     * Both colours are overwritten by applyThemeColors and applyStatusBarColors, which give them
     * the same value for themes 1 to 6 and leave them unchanged for any other theme value.
     */
    public int primaryTextColor;
    public int secondaryTextColor;
    /**
     * Obtained from TtsManager.getInstance; this reader only changes the manager's speaking state
     * while isCurrentKey or currentKey matches utteranceOwner. Set to null in onPageReady.
     */
    public TtsManager speechManager;
    /**
     * Created lazily by showReaderMenu on first open and kept for later opens; its CustomDialog is
     * also built once and then reused.
     */
    public VoiceSettingsPanel menuDialog;
    public FrameLayout bottomFrameFive;
    /**
     * Taken from pageView in createView; holds the current page, its paragraph list and the
     * paragraph-to-line list that the read-aloud methods index into.
     */
    public ReaderPageController pageLoader;
    public View themeMarkSix;
    public FrameLayout pageTurnFrameOne;
    /**
     * Cleared together with settingsVisible by hideAutoReadViews whenever both panels are hidden.
     */
    public boolean menuVisible = false;
    public boolean settingsVisible = false;
    /**
     * All delayed read-aloud work is posted here, so removeCallbacksAndMessages(null) in
     * onPageReady cancels every pending task at once.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Unique per instance, reader_mode_ followed by a random UUID, and passed to TtsManager so
     * that speech requests and cancellations only act while this reader owns the engine.
     */
    public final String utteranceOwner = "reader_mode_" + UUID.randomUUID();
    /**
     * True from startAutoRead until stopAutoRead or onPageReady; updateAutoReadVisibility shows
     * the indicator from it, and resumeAfterDialog reapplies the theme colours only while it is
     * set.
     */
    public boolean autoReadActive = false;
    /**
     * updatePlayIcon picks drawable fd when this is true and fe otherwise; the pause, stop,
     * chapter-request and teardown paths set it to false.
     */
    public boolean speechPending = false;
    /**
     * Set by startAutoRead; speakCurrentParagraph and advanceAutoRead do nothing while it is
     * false.
     */
    public boolean speechRunning = false;
    /**
     * Set to true by pauseAutoRead and acts as a pause gate: speakCurrentParagraph and
     * advanceAutoRead both return early while it is true, which keeps paragraphIndex in place.
     * startAutoRead, stopAutoRead and onPageReady clear it.
     */
    public boolean chapterLoading = false;
    /**
     * retryPending and retryCount drive the wait for the engine: startTtsSpeaking sets the flag,
     * autoReadTick counts one retry, and every stop path resets both.
     */
    public boolean retryPending = false;
    public int retryCount = 0;
    /**
     * True only while the page loader is turning a page in advanceToNextPage or opening the next
     * chapter in loadNextChapter.
     */
    public boolean pageMoving = false;
    /** Whether the settings panel shows the brightness row instead of the font size row (ReaderMenuClickListener 0). */
    public boolean brightnessShown = false;
    public long lastTickTime = 0L;
    /**
     * Holds pageLoader.getCurrentPageIndex() as of the last seekToParagraph and is passed back as
     * the first argument of setSelectedPosition; -1 means there is no read position.
     */
    public int chapterIndex = -1;
    /**
     * Index into getReadableTexts() of the paragraph being spoken; -1 when reading is not in
     * progress.
     */
    public int paragraphIndex = -1;
    /**
     * The Integer from the loader's lines list at paragraphIndex, or paragraphIndex itself when
     * that list is shorter; advanceToNextPage maps it through indexOfLine after a page turn.
     */
    public int pageIndex = -1;
    /**
     * nextUrl and nextRetryCount remember which next-chapter URL was requested last. The count
     * restarts at 0 whenever the current chapter's nextUrl differs, and resetSpeechState clears
     * both.
     */
    public int nextRetryCount = 0;
    public String nextUrl = "";
    /**
     * Posted 5000 ms after loadNextChapter requests a chapter, and cancelled by resetSpeechState.
     */
    public final ReaderTask pageRunnableTwo = new ReaderTask(this, 0);
    /**
     * Posted 3000 ms after a wait for the engine starts or is retried.
     */
    public final ReaderTask retryRunnable = new ReaderTask(this, 1);
    /**
     * Posted 400 ms after a retry in autoReadTick, and removed before any retry is scheduled so
     * that only one copy is ever pending.
     */
    public final ReaderTask autoReadRunnable = new ReaderTask(this, 2);

    // Retries once while the speech engine is still initialising, then gives up.
    public static void autoReadTick(ReaderActivity reader) {
        // Does nothing unless a wait is pending. Trace: a first call with retryCount 0 sets it to
        // 1, posts autoReadRunnable again at 400 ms and this retry at 3000 ms; a second call with
        // retryCount 1 clears retryPending and shows the j1 toast instead.
        ReaderTask autoReadRunnable = reader.autoReadRunnable;
        ReaderTask retryRunnable = reader.retryRunnable;
        Handler uiHandler = reader.uiHandler;
        if (!reader.retryPending) {
            return;
        }
        // Removing the retry first keeps at most one copy queued before it is posted again below.
        uiHandler.removeCallbacks(retryRunnable);
        int retryCount = reader.retryCount;
        if (retryCount < 1) {
            reader.retryCount = retryCount + 1;
            AppUtils.showToast(reader.activity.getString(R.string.iv));
            uiHandler.removeCallbacks(autoReadRunnable);
            uiHandler.postDelayed(autoReadRunnable, 400L);
            uiHandler.postDelayed(retryRunnable, 3000L);
            return;
        }
        reader.retryPending = false;
        AppUtils.showToast(reader.activity.getString(R.string.j1));
    }

    /**
     * Tears the reader down. It notifies the host fragment, cancels the timers, resets all
     * read-aloud state, releases the speech engine if this reader owns it, dismisses the voice
     * panel, restores the brightness and empties the page loader's lists. Afterwards subscription,
     * fragment, speechManager and the loader's pageView are null, so no other method here may run
     * after it.
     */
    @Override
    public final void onPageReady() {
        ((MainPageReaderModeFragment) (ReaderCallback) (ActivityView) this.subscription).onReaderViewDestroyed();
        this.retryPending = false;
        this.retryCount = 0;
        this.uiHandler.removeCallbacks(this.autoReadRunnable);
        this.uiHandler.removeCallbacks(this.retryRunnable);
        this.resetSpeechState();
        this.autoReadActive = false;
        this.updateAutoReadVisibility();
        this.speechRunning = false;
        this.chapterLoading = false;
        this.speechPending = false;
        this.lastTickTime = 0L;
        this.pageMoving = false;
        this.chapterIndex = -1;
        this.paragraphIndex = -1;
        this.pageIndex = -1;
        TtsManager speechManager = this.speechManager;
        if (speechManager != null) {
            String owner = this.utteranceOwner;
            // The ownership check and the reset happen under the manager's lock, and the engine is
            // only stopped while currentKey still equals this reader's owner string.
            synchronized (speechManager) {
                if (TextUtils.equals(speechManager.currentKey, owner)) {
                    speechManager.stopSpeech();
                    speechManager.speaking = false;
                    speechManager.currentUtterance = null;
                    speechManager.pendingUtterance = null;
                    speechManager.currentKey = null;
                    speechManager.listener = null;
                }
            }
            // The reference is dropped even when another owner holds the engine.
            this.speechManager = null;
        }
        VoiceSettingsPanel panel = this.menuDialog;
        if (panel != null) {
            CustomDialog dialog = panel.dialog;
            if (dialog != null && dialog.isShow()) {
                // updatingSelectors is raised before dismiss, the same order resumeAfterDialog
                // uses.
                panel.updatingSelectors = true;
                dialog.dismiss();
            }
            this.menuDialog = null;
        }
        // Clears every ReaderTask and any other message on uiHandler, including any that the
        // specific removeCallbacks calls above do not cover.
        this.uiHandler.removeCallbacksAndMessages(null);
        if (this.getActivity() != null) {
            Window window = this.getActivity().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which hands brightness
            // back to the system in place of the value createView applied.
            params.screenBrightness = -1.0F;
            window.setAttributes(params);
        }
        ReaderPageController pageLoader = this.pageLoader;
        if (pageLoader != null) {
            // Each list is emptied through clearIfNotNull before its field is set to null.
            ReaderPageController.clearIfNotNull(pageLoader.cachedPrevPages);
            ReaderPageController.clearIfNotNull(pageLoader.pages);
            ReaderPageController.clearIfNotNull(pageLoader.nextPagesCache);
            ReaderPageController.clearIfNotNull(pageLoader.cachedPrevLines);
            ReaderPageController.clearIfNotNull(pageLoader.nextLinesCache);
            ReaderPageController.clearIfNotNull(pageLoader.lines);
            pageLoader.cachedPrevPages = null;
            pageLoader.pages = null;
            pageLoader.nextPagesCache = null;
            pageLoader.cachedPrevLines = null;
            pageLoader.nextLinesCache = null;
            pageLoader.lines = null;
            pageLoader.prevChapter = null;
            pageLoader.currentChapter = null;
            pageLoader.nextChapter = null;
            pageLoader.chapterSource = null;
            // -1 in both selection indices means no paragraph is highlighted.
            pageLoader.selectedPageIndex = -1;
            pageLoader.selectedLineIndex = -1;
            pageLoader.pageView = null;
            pageLoader.currentPage = null;
        }
        this.disposable = null;
        this.subscription = null;
        this.fragment = null;
    }

    /**
     * Closes both menu panels and reapplies the closed-menu colours. createView calls it last so
     * the screen starts with the panels hidden, and startAutoRead calls it so reading starts on an
     * uncovered page.
     */
    public final void hideAutoReadViews() {
        this.menuVisible = false;
        this.settingsVisible = false;
        this.contentLayout.setVisibility(View.GONE);
        this.themeLayout.setVisibility(View.GONE);
        this.applyThemeColors();
    }

    /**
     * Resolves colorRes again for each view. It applies the colour as text colour to the labels
     * and as background tint to the four brightness icons and moreIcon, then restyles the voice
     * panel if one exists. createView passes d7 for themes 1 to 4 and d8 for themes 5 and 6.
     */
    public final void setTextColorForAll(int colorRes) {
        this.titleText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.speedText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.playText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.brightnessText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.shareText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.menuText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.bookmarkText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.brightnessIconOne.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(colorRes)));
        this.brightnessIconTwo.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(colorRes)));
        this.brightnessIconThree.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(colorRes)));
        this.moreIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(colorRes)));
        this.brightnessIconFour.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(colorRes)));
        this.settingsText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.marginText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.lineSpacingText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.fontText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.ttsText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.backgroundText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.pageTurnText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.themeText.setTextColor(this.getActivity().getResources().getColor(colorRes));
        this.applyDialogColors();
    }

    /**
     * Restarts reading from the first paragraph of the current page. It dereferences
     * speechManager, so it relies on startTtsSpeaking having found a non-null manager. The
     * previous utterance for this owner is cancelled first so the new session begins from a
     * cleared state.
     */
    public final void startAutoRead() {
        this.speechManager.cancelUtterance(this.utteranceOwner);
        this.resetSpeechState();
        this.chapterLoading = false;
        this.speechPending = false;
        this.pageMoving = false;
        this.lastTickTime = 0L;
        this.chapterIndex = -1;
        this.paragraphIndex = -1;
        this.pageIndex = -1;
        this.updatePlayIcon();
        // autoReadActive is set before updateAutoReadVisibility so the indicator shows, and
        // speechRunning is set only after the panels are hidden, right before seekToParagraph
        // speaks.
        this.autoReadActive = true;
        this.updateAutoReadVisibility();
        this.hideAutoReadViews();
        this.speechRunning = true;
        this.seekToParagraph(0);
    }

    /**
     * Acts only while speech is running and a manager exists. It sets chapterLoading so the speak
     * and advance paths stay idle, and it leaves paragraphIndex, pageIndex and speechRunning
     * untouched so the same paragraph can be spoken again. The engine is only stopped when this
     * reader owns it.
     */
    public final void pauseAutoRead() {
        if (this.speechRunning && this.speechManager != null) {
            this.resetSpeechState();
            this.chapterLoading = true;
            this.speechPending = false;
            TtsManager speechManager = this.speechManager;
            if (speechManager.isCurrentKey(this.utteranceOwner)) {
                if ((TtsManager) speechManager.engine != null) {
                    String currentId = speechManager.currentUtterance;
                    // The interrupted utterance id is added to stoppedIds before the engine is
                    // stopped; when there is no current id, nothing is added.
                    if (currentId != null) {
                        ((HashSet) speechManager.stoppedIds).add(currentId);
                    }
                    TextToSpeech textToSpeech = (TextToSpeech) ((TtsManager) speechManager.engine).engine;
                    if (textToSpeech != null) {
                        textToSpeech.stop();
                    }
                }
                speechManager.speaking = false;
                speechManager.currentUtterance = null;
                speechManager.pendingUtterance = null;
            }
            this.updatePlayIcon();
        }
    }

    // The voice panel's play/stop toggle and the back key stop pending speech as a pause: the
    // position is kept, so speaking resumes at the same paragraph.
    public final void stopSpeaking() {
        pauseAutoRead();
    }

    public final Context getHostContext() {
        return getActivity();
    }

    /**
     * Toggles the voice panel. When the panel is showing, resumeAfterDialog dismisses it and the
     * method returns. Otherwise it creates the panel on first use, restyles it, builds the
     * bottom-aligned CustomDialog once, syncs the selectors and shows it, then switches to the
     * open-menu colours through applyStatusBarColors.
     */
    public final void showReaderMenu() {
        VoiceSettingsPanel panel = this.menuDialog;
        if (panel != null) {
            BaseDialog dialog = panel.dialog;
            if (dialog != null && dialog.isShow()) {
                this.resumeAfterDialog();
                return;
            }
        }

        if (panel == null) {
            Object speedLabels = VoiceSettingsPanel.SPEED_LABELS;
            BaseMvpActivity hostActivity = this.activity;
            // The panel gets a CallbackDispatcher with code 9 bound to this reader, plus the same
            // owner string used for every TtsManager call here.
            CallbackDispatcher callback = new CallbackDispatcher(9, this);
            String owner = this.utteranceOwner;
            this.menuDialog = new VoiceSettingsPanel(hostActivity, owner, callback);
        }

        this.applyDialogColors();
        this.updatePlayIcon();
        VoiceSettingsPanel menuPanel = this.menuDialog;
        BaseDialog shownDialog = menuPanel.dialog;
        // The build and show are skipped when the dialog is already visible, but the colours below
        // are still applied.
        if (shownDialog == null || !shownDialog.isShow()) {
            Context context = menuPanel.context;
            Activity dialogActivity;
            if (context instanceof Activity) {
                dialogActivity = (Activity) context;
            } else {
                dialogActivity = null;
            }
            // The dialog is only shown when the panel's context is an Activity; otherwise nothing
            // is displayed, and only the colours and icon are refreshed.
            if (dialogActivity != null) {
                if (shownDialog == null) {
                    // Built only on the first open; later opens reuse this dialog together with
                    // its SettingsListener lifecycle callback, code 0.
                    CustomDialog dialog = CustomDialog.build(new DialogContentBinder(menuPanel));
                    dialog.setAlign(CustomDialog.ALIGN.BOTTOM);
                    dialog.refreshUI();
                    dialog.setMaskColor(context.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.n);
                    dialog.setExitAnimResId(R.anim.o);
                    dialog.setDialogLifecycleCallback((com.kongzue.dialogx.interfaces.DialogLifecycleCallback) new SettingsListener(menuPanel, 0));
                    menuPanel.dialog = dialog;
                }
                // updatingSelectors is cleared before syncSelectors, the reverse of the order used
                // on the a0Oo000Oo00 path.
                menuPanel.updatingSelectors = false;
                menuPanel.syncSelectors();
                menuPanel.dialog.show(dialogActivity);
            }
            this.applyDialogColors();
            this.updatePlayIcon();
        }
        this.applyStatusBarColors();
    }

    /**
     * Entry point for read-aloud; without a page loader or reader text it only shows the j0 toast.
     * It makes sure speechManager exists and carries this reader's callback. It then starts at
     * once when the manager's engine reports speaking as true; otherwise it shows the iv toast and
     * schedules retryRunnable after 3000 ms with retryPending set.
     */
    public final void startTtsSpeaking() {
        if (this.pageLoader != null && this.readerText != null) {
            TtsManager speechManager = this.speechManager;
            if (speechManager == null) {
                this.speechManager = TtsManager.getInstance(this.activity);
                this.registerSpeechCallback();
            } else {
                // An existing manager is first given this owner with a null listener, then
                // registerSpeechCallback passes a fresh ActionDispatcher, so the listener always
                // refers to this reader.
                speechManager.speak(this.utteranceOwner, null);
                this.registerSpeechCallback();
            }

            TtsManager manager = this.speechManager;
            // When no manager is available, reading is abandoned with the j1 toast and no retry is
            // scheduled.
            if (manager == null) {
                this.retryPending = false;
                this.retryCount = 0;
                AppUtils.showToast(this.activity.getString(R.string.j1));
                return;
            }
            this.retryPending = false;
            this.retryCount = 0;
            TtsManager engine = (TtsManager) manager.engine;
            // The speaking flag on the manager's engine object decides between starting now and
            // the timed retry below.
            if (engine != null && engine.speaking) {
                this.startAutoRead();
                return;
            }
            // Engine not ready yet: wait for it and retry.
            this.retryPending = true;
            AppUtils.showToast(this.activity.getString(R.string.iv));
            ReaderTask autoReadRunnable = this.autoReadRunnable;
            Handler uiHandler = this.uiHandler;
            uiHandler.removeCallbacks(autoReadRunnable);
            ReaderTask retryRunnable = this.retryRunnable;
            // Both runnables are removed before posting, so repeated requests leave a single
            // pending retry.
            uiHandler.removeCallbacks(retryRunnable);
            uiHandler.postDelayed(retryRunnable, 3000L);
            return;
        }
        AppUtils.showToast(this.activity.getString(R.string.j0));
    }

    /**
     * Ends a read-aloud session completely. It cancels both retry timers and the chapter timer,
     * clears every flag and index, cancels this owner's utterance, and removes the highlight by
     * resetting the loader's selection and redrawing. dismissDialog true closes the voice panel
     * through resumeAfterDialog, while false keeps it open and only refreshes its icon; either way
     * the closed-menu colours are reapplied.
     */
    public final void stopAutoRead(boolean dismissDialog) {
        this.retryPending = false;
        this.retryCount = 0;
        ReaderTask autoReadRunnable = this.autoReadRunnable;
        Handler uiHandler = this.uiHandler;
        uiHandler.removeCallbacks(autoReadRunnable);
        uiHandler.removeCallbacks(this.retryRunnable);
        this.resetSpeechState();
        this.autoReadActive = false;
        this.updateAutoReadVisibility();
        this.speechRunning = false;
        this.chapterLoading = false;
        this.speechPending = false;
        this.lastTickTime = 0L;
        this.pageMoving = false;
        this.chapterIndex = -1;
        this.paragraphIndex = -1;
        this.pageIndex = -1;
        TtsManager speechManager = this.speechManager;
        if (speechManager != null) {
            speechManager.cancelUtterance(this.utteranceOwner);
        }

        ReaderPageController pageLoader = this.pageLoader;
        if (pageLoader != null) {
            pageLoader.selectedPageIndex = -1;
            pageLoader.selectedLineIndex = -1;
            PageView loaderPageView = pageLoader.pageView;
            if (loaderPageView != null) {
                // drawCurPage(false) repaints the page now that selectedPageIndex and
                // selectedLineIndex are -1.
                loaderPageView.drawCurPage(false);
            }
        }

        if (dismissDialog) {
            this.resumeAfterDialog();
        } else {
            this.updatePlayIcon();
        }

        this.applyThemeColors();
    }

    /**
     * Moves on after the current paragraph. Nothing happens while reading is paused or stopped;
     * when there is no next paragraph, page or chapter, the session ends and the panel is
     * dismissed.
     */
    public final void advanceAutoRead() {
        if (this.speechRunning && !this.chapterLoading && !this.advanceToNextPage()) {
            this.stopAutoRead(true);
        }
    }

    /**
     * Tries, in order, the next paragraph on this page, the next page and then the next chapter,
     * and returns false only when loadNextChapter does. Example: on a page with 3 paragraphs,
     * paragraphIndex 1 moves to paragraph 2; with paragraphIndex 2, 3 is not below 3, so the page
     * turns.
     */
    public final boolean advanceToNextPage() {
        ArrayList texts = this.getReadableTexts();
        ArrayList lines = this.pageLoader.getLinesCopy();
        if (this.paragraphIndex + 1 < texts.size()) {
            // paragraphIndex advances even when the lines list is too short, and in that case
            // pageIndex keeps its previous value.
            if (++this.paragraphIndex < lines.size()) {
                this.pageIndex = (Integer) lines.get(this.paragraphIndex);
            }
            ReaderPageController pageLoader = this.pageLoader;
            pageLoader.setSelectedPosition(pageLoader.getCurrentPageIndex(), this.paragraphIndex);
            this.speakCurrentParagraph();
            return true;
        }

        ReaderPageController pageLoader = this.pageLoader;
        int startIndex = 0;
        boolean turned;
        if (pageLoader == null) {
            turned = false;
        } else {
            this.pageMoving = true;
            // The next page is found from the current page's own pageIndex plus one; an index
            // outside pages gives null, which means the chapter has no more pages.
            int nextIndex = pageLoader.currentPage.pageIndex + 1;
            PageData nextPage;
            if (nextIndex < pageLoader.pages.size() && nextIndex >= 0) {
                nextPage = (PageData) pageLoader.pages.get(nextIndex);
            } else {
                nextPage = null;
            }
            if (nextPage == null) {
                turned = false;
            } else {
                pageLoader.currentPage = nextPage;
                pageLoader.pageView.drawCurPage(false);
                turned = true;
            }
            // pageMoving is cleared right after the turn, whether or not a page was found.
            this.pageMoving = false;
        }

        if (turned) {
            int pageIndex = this.pageIndex;
            // After a turn, the previous line value in pageIndex is looked up on the new page with
            // indexOfLine; when it is not found, or pageIndex is -1, reading starts at paragraph
            // 0.
            if (pageIndex >= 0) {
                int lineIndex = this.pageLoader.indexOfLine(pageIndex);
                if (lineIndex >= 0) {
                    startIndex = lineIndex;
                }
            }
            this.seekToParagraph(startIndex);
            return true;
        }
        // The page did not turn, so the chapter boundary decides the result.
        return this.loadNextChapter();
    }

    /**
     * Returns true when reading can continue in a following chapter, either because the chapter
     * was opened now or because a load was requested. Returns false when there is no next chapter
     * or opening it fails.
     */
    public final boolean loadNextChapter() {
        ReaderPageController pageLoader = this.pageLoader;
        if (pageLoader != null && pageLoader.hasNextChapter()) {
            ReaderPageController loader = this.pageLoader;
            // When cachedPrevPages or prevChapter is null, the method asks the loader to load the
            // chapter, shows the iz toast, arms pageRunnableTwo for 5000 ms and returns true, so
            // advanceAutoRead does not stop the session.
            if (loader.cachedPrevPages == null || loader.prevChapter == null) {
                // Next chapter isn't loaded yet: request it and wait.
                if (loader == null) {
                    return true;
                }
                ParseResultReaderModel.ReaderTextModel currentChapter = loader.currentChapter;
                String chapterNextUrl;
                // With no current chapter, the next URL counts as an empty string.
                if (currentChapter != null) {
                    chapterNextUrl = currentChapter.nextUrl;
                } else {
                    chapterNextUrl = "";
                }
                // A changed URL restarts the count at 0; a repeat request for the same URL leaves
                // nextRetryCount as it was.
                if (!TextUtils.equals(this.nextUrl, chapterNextUrl)) {
                    this.nextUrl = chapterNextUrl;
                    this.nextRetryCount = 0;
                }
                this.speechPending = false;
                this.pageLoader.loadNextChapter();
                this.updatePlayIcon();
                Handler uiHandler = this.uiHandler;
                ReaderTask pageRunnableTwo = this.pageRunnableTwo;
                // Removing before posting keeps a single timer, so each request restarts the full
                // 5000 ms wait.
                uiHandler.removeCallbacks(pageRunnableTwo);
                uiHandler.postDelayed(pageRunnableTwo, 5000L);
                AppUtils.showToast(this.activity.getString(R.string.iz));
                return true;
            }

            boolean opened;
            if (loader == null) {
                opened = false;
            } else {
                this.pageMoving = true;
                // openNextChapter switches chapters within this call; on success, reading starts
                // at paragraph 0 of the page the loader then holds as current.
                opened = loader.openNextChapter();
                this.pageMoving = false;
            }
            if (opened) {
                this.seekToParagraph(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the read cursor to paragraph indexWithinLine of the current page and speaks it,
     * clamping the index: with 5 paragraphs, 7 becomes 4 and -2 becomes 0. A page with no
     * paragraphs is skipped by turning to the next page and recursing with 0, so several empty
     * pages in a row are passed in one call. At the end of the chapter it falls back to
     * loadNextChapter, and when that fails it stops the session and dismisses the panel.
     */
    public final void seekToParagraph(int indexWithinLine) {
        if (this.pageLoader == null) {
            return;
        }

        ArrayList texts = this.getReadableTexts();
        if (texts.isEmpty()) {
            ReaderPageController pageLoader = this.pageLoader;
            int nextIndex = pageLoader.currentPage.pageIndex + 1;
            PageData nextPage;
            if (nextIndex < pageLoader.pages.size() && nextIndex >= 0) {
                nextPage = (PageData) pageLoader.pages.get(nextIndex);
            } else {
                nextPage = null;
            }
            if (nextPage == null) {
                if (!this.loadNextChapter()) {
                    this.stopAutoRead(true);
                }
                return;
            }
            pageLoader.currentPage = nextPage;
            pageLoader.pageView.drawCurPage(false);
            this.seekToParagraph(0);
            return;
        }

        // chapterIndex is read before the clamp and is reused as the page argument of
        // setSelectedPosition.
        this.chapterIndex = this.pageLoader.getCurrentPageIndex();
        if (indexWithinLine < 0) {
            indexWithinLine = 0;
        } else if (indexWithinLine >= texts.size()) {
            indexWithinLine = texts.size() - 1;
        }

        this.paragraphIndex = indexWithinLine;
        ArrayList lines = this.pageLoader.getLinesCopy();
        // Example: with lines [0, 0, 1] and index 2, pageIndex becomes 1; with an empty lines list
        // it becomes 2.
        this.pageIndex = indexWithinLine < lines.size() ? ((Integer) lines.get(indexWithinLine)).intValue() : indexWithinLine;
        this.pageLoader.setSelectedPosition(this.chapterIndex, this.paragraphIndex);
        this.speakCurrentParagraph();
    }

    /**
     * Speaks paragraphIndex on the current page while reading is running and not paused. An empty
     * paragraph, or an index outside the list, moves on through advanceAutoRead, which can recurse
     * back here for the next paragraph. The highlight moves before speech is requested and the
     * play icon is refreshed afterwards, even when this reader does not own the engine and nothing
     * is spoken.
     */
    public final void speakCurrentParagraph() {
        if (this.speechRunning && !this.chapterLoading && this.pageLoader != null) {
            ArrayList texts = this.getReadableTexts();
            if (!texts.isEmpty()) {
                int paragraphIndex = this.paragraphIndex;
                if (paragraphIndex >= 0 && paragraphIndex < texts.size()) {
                    String text = (String) texts.get(this.paragraphIndex);
                    if (TextUtils.isEmpty(text)) {
                        this.advanceAutoRead();
                        return;
                    }
                    ReaderPageController pageLoader = this.pageLoader;
                    pageLoader.setSelectedPosition(pageLoader.getCurrentPageIndex(), this.paragraphIndex);
                    TtsManager speechManager = this.speechManager;
                    String owner = this.utteranceOwner;
                    // Speech is only queued while this reader owns the manager; otherwise the
                    // paragraph is highlighted but no utterance is created.
                    if (speechManager.isCurrentKey(owner)) {
                        TtsManager engine = (TtsManager) speechManager.engine;
                        if (engine != null && engine.speaking && text != null && !text.isEmpty()) {
                            // The id is utterance_ followed by the millisecond clock;
                            // currentUtterance records that id and pendingUtterance records this
                            // owner.
                            String utteranceId = "utterance_" + System.currentTimeMillis();
                            speechManager.currentUtterance = utteranceId;
                            speechManager.pendingUtterance = owner;
                            TtsManager ttsEngine = (TtsManager) speechManager.engine;
                            if (!text.isEmpty()) {
                                String defaultEngine;
                                try {
                                    // tts_default_synth is the secure setting that names the
                                    // system default text-to-speech engine; any failure to read it
                                    // counts as no value, so no rebuild happens.
                                    defaultEngine = Settings.Secure.getString(((Context) ttsEngine.settings)
                                            .getContentResolver(), "tts_default_synth");
                                } catch (Throwable e) {
                                    e.getMessage();
                                    defaultEngine = null;
                                }
                                // The system default engine changed: rebuild the engine and speak once it is ready.
                                if (!TextUtils.isEmpty(defaultEngine)
                                        && !TextUtils.equals(defaultEngine, ttsEngine.currentUtterance)) {
                                    // The text and id are stored on the engine object before the
                                    // old TextToSpeech is stopped, shut down and replaced through
                                    // initEngine.
                                    ttsEngine.pendingUtterance = text;
                                    ttsEngine.currentKey = utteranceId;
                                    TextToSpeech textToSpeech = (TextToSpeech) ttsEngine.engine;
                                    if (textToSpeech != null) {
                                        textToSpeech.stop();
                                        ((TextToSpeech) ttsEngine.engine).shutdown();
                                        ttsEngine.engine = null;
                                    }
                                    ttsEngine.initEngine();
                                } else if (ttsEngine.speaking) {
                                    TextToSpeech textToSpeech = (TextToSpeech) ttsEngine.engine;
                                    if (textToSpeech != null) {
                                        // Queue mode 1 is TextToSpeech.QUEUE_ADD, which appends to
                                        // anything already queued; the id tags this paragraph's
                                        // utterance.
                                        textToSpeech.speak(text, 1, null, utteranceId);
                                    } else {
                                        ttsEngine.pendingUtterance = text;
                                        ttsEngine.currentKey = utteranceId;
                                    }
                                } else {
                                    // When the engine object is not marked as speaking, the text
                                    // and id are only stored and nothing is spoken here.
                                    ttsEngine.pendingUtterance = text;
                                    ttsEngine.currentKey = utteranceId;
                                }
                            }
                        }
                    }
                    this.updatePlayIcon();
                    return;
                }
            }
            this.advanceAutoRead();
        }
    }

    /**
     * Returns a new list holding the current page's paragraphs, so callers can index it while the
     * loader changes pages. It is never null, and it is empty when there is no loader, no current
     * page or no paragraph list.
     */
    public final ArrayList getReadableTexts() {
        ReaderPageController pageLoader = this.pageLoader;
        if (pageLoader == null) {
            return new ArrayList<>();
        }
        PageData currentPage = pageLoader.currentPage;
        if (currentPage != null && currentPage.paragraphs != null) {
            return new ArrayList<>(pageLoader.currentPage.paragraphs);
        }
        return new ArrayList<>();
    }

    /**
     * Forgets the last requested next-chapter URL and cancels the pending 5000 ms chapter timer;
     * every start, pause and stop path calls it.
     */
    public final void resetSpeechState() {
        this.nextUrl = "";
        this.nextRetryCount = 0;
        this.uiHandler.removeCallbacks(this.pageRunnableTwo);
    }

    /**
     * Does nothing without a voice panel; otherwise it restyles the panel and sets nextButton's
     * drawable from speechPending, fd when true and fe when false.
     */
    public final void updatePlayIcon() {
        VoiceSettingsPanel panel = this.menuDialog;
        if (panel != null) {
            applyDialogColors();

            ImageView nextButton = panel.nextButton;
            if (nextButton != null) {
                int res;

                if (speechPending) {
                    res = R.drawable.fd;

                } else {
                    res = R.drawable.fe;
                }

                nextButton.setImageResource(res);
            }
        }
    }

    /**
     * Makes this reader the manager's current owner, with an ActionDispatcher of code 11 as
     * listener, and does nothing without a manager. createView and startTtsSpeaking call it right
     * after obtaining the manager.
     */
    public final void registerSpeechCallback() {
        TtsManager manager = this.speechManager;
        if (manager == null) {
            return;
        }

        ActionDispatcher dispatcher = new ActionDispatcher(11, this);
        manager.speak(utteranceOwner, dispatcher);
    }

    /**
     * Dismisses the voice panel if it is showing, raising updatingSelectors first, then restores
     * the closed-menu colours only while read-aloud is active.
     */
    public final void resumeAfterDialog() {
        VoiceSettingsPanel panel = this.menuDialog;
        if (panel != null) {
            CustomDialog dialog = panel.dialog;
            if (dialog != null && dialog.isShow()) {
                panel.updatingSelectors = true;
                dialog.dismiss();
            }
        }

        if (this.autoReadActive) {
            this.applyThemeColors();
        }
    }

    /**
     * Shows the indicator while autoReadActive is set and removes it from layout otherwise; a null
     * indicator is ignored.
     */
    public final void updateAutoReadVisibility() {
        View indicator = this.autoReadIndicator;
        if (indicator != null) {
            indicator.setVisibility(this.autoReadActive ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops reading and keeps the voice panel open when any part of read-aloud is still active or
     * pending. It returns at once when all five flags are false, so calling it on a reader that is
     * not reading changes nothing.
     */
    public final void stopAutoReadIfIdle() {
        if (!this.retryPending && !this.autoReadActive && !this.speechRunning && !this.speechPending && !this.chapterLoading) {
            return;
        }
        this.stopAutoRead(false);
    }

    /**
     * Picks the page colour for the stored theme from the c-series resources, cw for theme 1
     * through d0 for theme 5 and cv for theme 6. It passes the secondary colour to
     * BrowserUiBroadcast.setFontSize and the primary to setZoomLevel. This is the closed-menu
     * colour set; a theme outside 1 to 6 sends the previous colours again.
     */
    public final void applyThemeColors() {
        int themeMode = AppSettings.getInstance().getThemeMode();
        if (themeMode == 1) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cw);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cw);
        } else if (themeMode == 2) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cx);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cx);
        } else if (themeMode == 3) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cy);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cy);
        } else if (themeMode == 4) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cz);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cz);
        } else if (themeMode == 5) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d0);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d0);
        } else if (themeMode == 6) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cv);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.cv);
        }

        BrowserUiBroadcast.setFontSize(this.secondaryTextColor);
        BrowserUiBroadcast.setZoomLevel(this.primaryTextColor);
    }

    /**
     * Works like applyThemeColors but uses the b-series colours, b7 for theme 1 through bb for
     * theme 6, which are also the voice panel backgrounds in applyDialogColors. showReaderMenu
     * calls it after showing the panel.
     */
    public final void applyStatusBarColors() {
        int themeMode = AppSettings.getInstance().getThemeMode();
        if (themeMode == 1) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b7);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b7);
        } else if (themeMode == 2) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b8);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b8);
        } else if (themeMode == 3) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b9);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b9);
        } else if (themeMode == 4) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b_);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b_);
        } else if (themeMode == 5) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.ba);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.ba);
        } else if (themeMode == 6) {
            this.primaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.bb);
            this.secondaryTextColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.bb);
        }

        BrowserUiBroadcast.setFontSize(this.secondaryTextColor);
        BrowserUiBroadcast.setZoomLevel(this.primaryTextColor);
    }

    /**
     * Restyles the voice panel to match the theme and needs both a panel and an attached activity.
     * Themes 1 to 4 use text colour d7 and themes 5 and 6 use d8; any other theme value falls into
     * the last branch, bb with d8.
     */
    public final void applyDialogColors() {
        if (this.menuDialog != null && this.getActivity() != null) {
            int themeMode = AppSettings.getInstance().getThemeMode();
            int backgroundColor;
            int textColor;
            if (themeMode == 1) {
                backgroundColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b7);
                textColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d7);
            } else if (themeMode == 2) {
                backgroundColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b8);
                textColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d7);
            } else if (themeMode == 3) {
                backgroundColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b9);
                textColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d7);
            } else if (themeMode == 4) {
                backgroundColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.b_);
                textColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d7);
            } else if (themeMode == 5) {
                backgroundColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.ba);
                textColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d8);
            } else {
                backgroundColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.bb);
                textColor = androidx.media3.common.a00000o00000o_2.a0000o00000o0(this, R.color.d8);
            }

            VoiceSettingsPanel panel = this.menuDialog;
            View panelView = panel.contentLayout;
            // Nothing is restyled until contentLayout exists; once it does, every other panel view
            // here is dereferenced without a null check.
            if (panelView != null) {
                panelView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                panel.titleText.setTextColor(textColor);
                panel.speedLabel.setTextColor(textColor);
                panel.pitchLabel.setTextColor(textColor);
                panel.voiceText.setTextColor(textColor);
                panel.subtitleText.setTextColor(textColor);
                ColorStateList tint = ColorStateList.valueOf(textColor);
                panel.speedIcon.setImageTintList(tint);
                panel.nextButton.setImageTintList(tint);
                panel.playButton.setImageTintList(tint);
                // Selector colours are the text colour with alpha factors of 0.14 for the
                // container, 0.28 for the selected segment and 0.72 for unselected text.
                panel.speedSelector.setContainerBackgroundColor(VoiceSettingsPanel.applyAlpha(textColor, 0.14F));
                panel.pitchSelector.setContainerBackgroundColor(VoiceSettingsPanel.applyAlpha(textColor, 0.14F));
                panel.speedSelector.setSelectedBackgroundColor(VoiceSettingsPanel.applyAlpha(textColor, 0.28F));
                panel.pitchSelector.setSelectedBackgroundColor(VoiceSettingsPanel.applyAlpha(textColor, 0.28F));
                panel.speedSelector.setSelectedTextColor(textColor);
                panel.pitchSelector.setSelectedTextColor(textColor);
                panel.speedSelector.setUnselectedTextColor(VoiceSettingsPanel.applyAlpha(textColor, 0.72F));
                panel.pitchSelector.setUnselectedTextColor(VoiceSettingsPanel.applyAlpha(textColor, 0.72F));
            }
        }
    }

    // Highlights the button of the stored page-turn mode with the current theme's drawables.
    public final void applyPageTurnIcons() {
        // The stored value, default 1, is used directly as a PageMode ordinal, so only values
        // within the enum's range are valid. In each mode, that mode's button (speedText for
        // COVER, playText for SCROLL, titleText for SIMULATION) gets ef in themes 1 to 4 or eg in
        // themes 5 and 6. The other two buttons get the theme's background drawable, the same one
        // createView puts on backgroundLayout.
        int modeIndex = ((MMKV) AppSettings.getInstance().mmkv).decodeInt("shared_read_mode", 1);
        PageMode mode = PageMode.values()[modeIndex];
        if (mode == PageMode.COVER) {
            int themeMode = AppSettings.getInstance().getThemeMode();
            if (themeMode == 1) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.e_, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.e_, this.titleText);
            }
            if (themeMode == 2) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ea, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ea, this.titleText);
            }
            if (themeMode == 3) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eb, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eb, this.titleText);
                return;
            }
            if (themeMode == 4) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ec, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ec, this.titleText);
                return;
            }
            if (themeMode == 5) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ee, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eg, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ee, this.titleText);
                return;
            }
            if (themeMode == 6) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ed, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eg, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ed, this.titleText);
                return;
            }
        } else if (mode == PageMode.SCROLL) {
            int themeMode = AppSettings.getInstance().getThemeMode();
            if (themeMode == 1) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.e_, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.e_, this.titleText);
            }
            if (themeMode == 2) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ea, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ea, this.titleText);
            }
            if (themeMode == 3) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eb, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eb, this.titleText);
                return;
            }
            if (themeMode == 4) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ec, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ec, this.titleText);
                return;
            }
            if (themeMode == 5) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eg, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ee, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ee, this.titleText);
                return;
            }
            if (themeMode == 6) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eg, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ed, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ed, this.titleText);
                return;
            }
        } else if (mode == PageMode.SIMULATION) {
            int themeMode = AppSettings.getInstance().getThemeMode();
            if (themeMode == 1) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.e_, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.e_, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.titleText);
            }
            if (themeMode == 2) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ea, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ea, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.titleText);
            }
            if (themeMode == 3) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eb, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eb, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.titleText);
                return;
            }
            if (themeMode == 4) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ec, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ec, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ef, this.titleText);
                return;
            }
            if (themeMode == 5) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ee, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ee, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eg, this.titleText);
                return;
            }
            if (themeMode == 6) {
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ed, this.playText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.ed, this.speedText);
                androidx.media3.common.a00000o00000o_2.a00o0O00o0O(this, R.drawable.eg, this.titleText);
            }
        }
    }

    /**
     * Builds the reader screen, and the order matters. The activity and speech manager are set up
     * before any view work, and pageView must be found before pageLoader is read from it. Stored
     * settings and the theme are applied before any listener is attached, so restoring those
     * values triggers none of them.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        View view = inflater.inflate(R.layout.du, group, false);
        this.disposable = view;
        this.rootView = view;
        // activity is assigned inside the getInstance argument, so the field is set before the
        // manager receives it.
        this.speechManager = TtsManager.getInstance(this.activity = this.getActivity());
        this.registerSpeechCallback();
        // The subscription must implement ReaderCallback, or this cast throws ClassCastException.
        this.host = (ReaderCallback) ((ActivityView) this.subscription);
        FrameLayout layout = (FrameLayout) this.rootView.findViewById(R.id.fp);
        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.kh);
        this.themeLayout = (LinearLayout) this.rootView.findViewById(R.id.j_);
        this.pageView = (PageView) this.rootView.findViewById(R.id.ln);
        this.autoReadIndicator = this.rootView.findViewById(R.id.vp);
        this.pageLoader = this.pageView.getPageLoader();
        this.fontSizeLayout = (LinearLayout) this.rootView.findViewById(R.id.jd);
        this.brightnessLayout = (LinearLayout) this.rootView.findViewById(R.id.k6);
        this.marginLayout = (LinearLayout) this.rootView.findViewById(R.id.ke);
        this.nightIcon = (ImageView) this.rootView.findViewById(R.id.ik);
        this.backgroundLayout = (LinearLayout) this.rootView.findViewById(R.id.jv);
        this.rightNavRow = (RelativeLayout) this.rootView.findViewById(R.id.mf);
        this.backgroundText = (TextView) this.rootView.findViewById(R.id.u9);
        this.titleText = (TextView) this.rootView.findViewById(R.id.to);
        this.speedText = (TextView) this.rootView.findViewById(R.id.tm);
        this.playText = (TextView) this.rootView.findViewById(R.id.tn);
        this.fontSizeSeekBar = (CustomSeekBar) this.rootView.findViewById(R.id.p9);
        this.brightnessSeekBar = (CustomSeekBar) this.rootView.findViewById(R.id.p8);
        this.lineSpacingSelector = (SegmentedSelector) this.rootView.findViewById(R.id.pc);
        this.marginSelector = (SegmentedSelector) this.rootView.findViewById(R.id.pa);
        this.themeMarkOne = this.rootView.findViewById(R.id.vj);
        this.themeMarkTwo = this.rootView.findViewById(R.id.ve);
        this.themeMarkThree = this.rootView.findViewById(R.id.vi);
        this.themeMarkFour = this.rootView.findViewById(R.id.vg);
        this.themeMarkFive = this.rootView.findViewById(R.id.vh);
        this.themeMarkSix = this.rootView.findViewById(R.id.vf);
        this.pageTurnFrameOne = (FrameLayout) this.rootView.findViewById(R.id.fv);
        this.bottomFrameOne = (FrameLayout) this.rootView.findViewById(R.id.fq);
        this.bottomFrameTwo = (FrameLayout) this.rootView.findViewById(R.id.fu);
        this.bottomFrameThree = (FrameLayout) this.rootView.findViewById(R.id.fs);
        this.bottomFrameFive = (FrameLayout) this.rootView.findViewById(R.id.ft);
        this.bottomFrameFour = (FrameLayout) this.rootView.findViewById(R.id.fr);
        this.brightnessText = (TextView) this.rootView.findViewById(R.id.sw);
        this.brightnessIconOne = (ImageView) this.rootView.findViewById(R.id.h5);
        this.brightnessIconTwo = (ImageView) this.rootView.findViewById(R.id.in);
        this.brightnessIconThree = (ImageView) this.rootView.findViewById(R.id.iq);
        this.brightnessIconFour = (ImageView) this.rootView.findViewById(R.id.h0);
        this.settingsText = (TextView) this.rootView.findViewById(R.id.rz);
        this.marginText = (TextView) this.rootView.findViewById(R.id.ug);
        this.lineSpacingText = (TextView) this.rootView.findViewById(R.id.un);
        this.fontText = (TextView) this.rootView.findViewById(R.id.u3);
        this.pageTurnText = (TextView) this.rootView.findViewById(R.id.u_);
        this.themeText = (TextView) this.rootView.findViewById(R.id.ua);
        this.centerNavRow = (RelativeLayout) this.rootView.findViewById(R.id.my);
        this.leftNavRow = (RelativeLayout) this.rootView.findViewById(R.id.md);
        this.prevChapterText = (TextView) this.rootView.findViewById(R.id.sb);
        this.ttsText = (TextView) this.rootView.findViewById(R.id.tl);
        this.moreIcon = (ImageView) this.rootView.findViewById(R.id.hw);
        this.menuText = (TextView) this.rootView.findViewById(R.id.ts);
        this.shareText = (TextView) this.rootView.findViewById(R.id.s0);
        this.bookmarkText = (TextView) this.rootView.findViewById(R.id.tc);
        this.leftTabLayout = (LinearLayout) this.rootView.findViewById(R.id.jc);
        this.centerTabLayout = (LinearLayout) this.rootView.findViewById(R.id.kf);
        this.rightTabLayout = (LinearLayout) this.rootView.findViewById(R.id.kj);
        this.bottomTabLayout = (LinearLayout) this.rootView.findViewById(R.id.kc);
        this.applyPageTurnIcons();
        // Stored settings and their defaults: text size 18, brightness 60, margin index 2 and line
        // spacing index 2.
        int textSize = ((MMKV) AppSettings.getInstance().mmkv).decodeInt("shared_read_text_size", 18);
        this.fontSizeSeekBar.setProgress(textSize);
        int brightness = ((MMKV) AppSettings.getInstance().mmkv)
                .decodeInt("shared_read_brightness", 60);
        this.brightnessSeekBar.setProgress(brightness);
        if (this.getActivity() != null) {
            Window window = this.getActivity().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The stored percentage becomes the window's brightness fraction, so 60 gives 0.6;
            // onPageReady later sets it back to -1.
            params.screenBrightness = brightness / 100.0F;
            window.setAttributes(params);
        }

        int marginIndex = ((MMKV) AppSettings.getInstance().mmkv)
                .decodeInt("shared_read_margin_index", 2);
        this.marginSelector.setSelectedIndex(marginIndex);
        int lineSpacingIndex = ((MMKV) AppSettings.getInstance().mmkv)
                .decodeInt("shared_read_line_spacing_index", 2);
        this.lineSpacingSelector.setSelectedIndex(lineSpacingIndex);
        // Exactly one of the six theme marks is shown for themes 1 to 6; any other value leaves
        // the marks, backgrounds and text colours as inflated.
        int themeMode = AppSettings.getInstance().getThemeMode();
        if (themeMode == 1) {
            this.themeMarkOne.setVisibility(View.VISIBLE);
            this.themeMarkTwo.setVisibility(View.GONE);
            this.themeMarkThree.setVisibility(View.GONE);
            this.themeMarkFour.setVisibility(View.GONE);
            this.themeMarkFive.setVisibility(View.GONE);
            this.themeMarkSix.setVisibility(View.GONE);
            this.contentLayout.setBackgroundResource(R.color.b7);
            this.themeLayout.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.b7)));
            this.nightIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.d7)));
            this.backgroundLayout.setBackground(this.getActivity().getResources().getDrawable(R.drawable.e_));
            this.setTextColorForAll(R.color.d7);
        } else if (themeMode == 2) {
            this.themeMarkOne.setVisibility(View.GONE);
            this.themeMarkTwo.setVisibility(View.VISIBLE);
            this.themeMarkThree.setVisibility(View.GONE);
            this.themeMarkFour.setVisibility(View.GONE);
            this.themeMarkFive.setVisibility(View.GONE);
            this.themeMarkSix.setVisibility(View.GONE);
            this.contentLayout.setBackgroundResource(R.color.b8);
            this.themeLayout.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.b8)));
            this.nightIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.d7)));
            this.backgroundLayout.setBackground(this.getActivity().getResources().getDrawable(R.drawable.ea));
            this.setTextColorForAll(R.color.d7);
        } else if (themeMode == 3) {
            this.themeMarkOne.setVisibility(View.GONE);
            this.themeMarkTwo.setVisibility(View.GONE);
            this.themeMarkThree.setVisibility(View.VISIBLE);
            this.themeMarkFour.setVisibility(View.GONE);
            this.themeMarkFive.setVisibility(View.GONE);
            this.themeMarkSix.setVisibility(View.GONE);
            this.contentLayout.setBackgroundResource(R.color.b9);
            this.themeLayout.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.b9)));
            this.nightIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.d7)));
            this.backgroundLayout.setBackground(this.getActivity().getResources().getDrawable(R.drawable.eb));
            this.setTextColorForAll(R.color.d7);
        } else if (themeMode == 4) {
            this.themeMarkOne.setVisibility(View.GONE);
            this.themeMarkTwo.setVisibility(View.GONE);
            this.themeMarkThree.setVisibility(View.GONE);
            this.themeMarkFour.setVisibility(View.VISIBLE);
            this.themeMarkFive.setVisibility(View.GONE);
            this.themeMarkSix.setVisibility(View.GONE);
            this.contentLayout.setBackgroundResource(R.color.b_);
            this.themeLayout.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.b_)));
            this.nightIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.d7)));
            this.backgroundLayout.setBackground(this.getActivity().getResources().getDrawable(R.drawable.ec));
            this.setTextColorForAll(R.color.d7);
        } else if (themeMode == 5) {
            this.themeMarkOne.setVisibility(View.GONE);
            this.themeMarkTwo.setVisibility(View.GONE);
            this.themeMarkThree.setVisibility(View.GONE);
            this.themeMarkFour.setVisibility(View.GONE);
            this.themeMarkFive.setVisibility(View.VISIBLE);
            this.themeMarkSix.setVisibility(View.GONE);
            this.contentLayout.setBackgroundResource(R.color.ba);
            this.themeLayout.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.ba)));
            this.nightIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.d8)));
            this.backgroundLayout.setBackground(this.getActivity().getResources().getDrawable(R.drawable.ee));
            this.setTextColorForAll(R.color.d8);
        } else if (themeMode == 6) {
            this.themeMarkOne.setVisibility(View.GONE);
            this.themeMarkTwo.setVisibility(View.GONE);
            this.themeMarkThree.setVisibility(View.GONE);
            this.themeMarkFour.setVisibility(View.GONE);
            this.themeMarkFive.setVisibility(View.GONE);
            this.themeMarkSix.setVisibility(View.VISIBLE);
            this.contentLayout.setBackgroundResource(R.color.bb);
            this.themeLayout.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.bb)));
            this.nightIcon.setBackgroundTintList(ColorStateList.valueOf(this.getActivity().getResources().getColor(R.color.d8)));
            this.backgroundLayout.setBackground(this.getActivity().getResources().getDrawable(R.drawable.ed));
            this.setTextColorForAll(R.color.d8);
        }

        // Each view gets its own code: 0 to 8 for ReaderMenuClickListener, with 1 on the
        // indicator, and 0 to 11 for ReaderThemeClickListener. Moving a listener to another view
        // means moving its code with it.
        this.leftNavRow.setOnClickListener(new ReaderMenuClickListener(this, 2));
        this.ttsText.setOnClickListener(new ReaderMenuClickListener(this, 3));
        this.centerNavRow.setOnClickListener(new ReaderMenuClickListener(this, 4));
        this.menuText.setOnClickListener(new ReaderMenuClickListener(this, 5));
        this.bookmarkText.setOnClickListener(new ReaderMenuClickListener(this, 6));
        this.leftTabLayout.setOnClickListener(new ReaderMenuClickListener(this, 7));
        this.centerTabLayout.setOnClickListener(new ReaderShareClickListener());
        this.rightTabLayout.setOnClickListener(new ReaderMenuClickListener(this, 8));
        this.bottomTabLayout.setOnClickListener(new ReaderMenuClickListener(this, 0));
        this.backgroundLayout.setOnClickListener(new ReaderThemeClickListener(this, 9));
        this.rightNavRow.setOnClickListener(new ReaderThemeClickListener(this, 10));
        this.backgroundText.setOnClickListener(new ReaderThemeClickListener(this, 11));
        // Touches on the page go to a BrowserEventHandler with code 14.
        this.pageView.setTouchListener(new BrowserEventHandler(14, this));
        View indicator = this.autoReadIndicator;
        if (indicator != null) {
            indicator.setOnClickListener(new ReaderMenuClickListener(this, 1));
        }

        // The loader's chapterSource is a ReaderHolder bound to this reader, and onPageReady sets
        // it back to null.
        this.pageLoader.chapterSource = new ReaderHolder(this);
        this.playText.setOnClickListener(new ReaderThemeClickListener(this, 0));
        this.speedText.setOnClickListener(new ReaderThemeClickListener(this, 1));
        this.titleText.setOnClickListener(new ReaderThemeClickListener(this, 2));
        this.fontSizeSeekBar.setOnProgressChangeListener(new ReaderTextSizeListener(this));
        this.brightnessSeekBar.setOnProgressChangeListener(new BrightnessChangeListener(this));
        this.marginSelector.setOnItemSelectedListener(new MarginSelectListener(this));
        this.lineSpacingSelector.setOnItemSelectedListener(new LineSpacingSelectListener(this));
        this.pageTurnFrameOne.setOnClickListener(new ReaderThemeClickListener(this, 3));
        this.bottomFrameOne.setOnClickListener(new ReaderThemeClickListener(this, 4));
        this.bottomFrameTwo.setOnClickListener(new ReaderThemeClickListener(this, 5));
        this.bottomFrameThree.setOnClickListener(new ReaderThemeClickListener(this, 6));
        this.bottomFrameFive.setOnClickListener(new ReaderThemeClickListener(this, 7));
        this.bottomFrameFour.setOnClickListener(new ReaderThemeClickListener(this, 8));
        // Leaves the screen with the menu panels hidden and the closed-menu colours applied before
        // the view is returned.
        this.hideAutoReadViews();
        return this.rootView;
    }
}
