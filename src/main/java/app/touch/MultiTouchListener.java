/*
 * Routes touch events for several unrelated screens through one listener, where the type value
 * picks a branch and target is cast to the class that branch expects. Branches 0 and 1 forward
 * events to an originating activity or to the topmost matching dialog. Branch 2 records a press
 * point, branches 4 and 5 dismiss a search keyboard, and the default branch detects a tap on a
 * page-edit screen. Branch 3 drives drag, seek and speed gestures over a floating video overlay,
 * and branch 6 feeds a player activity's scale and gesture detectors and resets its gesture state.
 * All gesture state lives in fields of target, so this listener keeps nothing between events
 * except type and target.
 */
package app.touch;

import android.app.Activity;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.PlaybackParameters;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.NoTouchInterface;
import com.kongzue.dialogx.util.DialogXFloatingWindowActivity;
import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;
import com.xm.plugin_browser.player.FloatingVideoOverlayService;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

import app.player.overlay.VideoPlayerManager;

import app.bookmark.BookmarkManageFragment;

import app.homepage.PageEditFragment;

import app.browser2.BrowserHistoryFragment;

/**
 * A type and target that do not match raise ClassCastException when the branch first reaches its
 * cast. For types 4 and 5 that happens only on ACTION_DOWN.
 */
public final class MultiTouchListener implements View.OnTouchListener {

    /**
     * Values 0 to 6 select their own branches. Any other value falls to the default branch.
     */
    public final int type;

    /**
     * Every branch reads and writes fields on this object, so its state is shared with the code
     * that owns it.
     */
    public final Object target;

    public MultiTouchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        switch (type) {
            case 0:
                DialogXFloatingWindowActivity activity = (DialogXFloatingWindowActivity) target;
                // Returning false from onTouch lets the view's own onTouchEvent handle the event.
                // Here that is what happens for CANCEL and for every case where no origin activity
                // can take the event.
                boolean needDispatchToActivity = event.getAction() != MotionEvent.ACTION_CANCEL;
                if (!needDispatchToActivity) {
                    return false;
                }
                if (activity.getFromActivity() == null) {
                    return false;
                }
                if (activity.getFromActivity() == null) {
                    return false;
                }
                // Forwarding stops when the origin is itself a floating window activity of the
                // same class.
                if (activity.getFromActivity() instanceof DialogXFloatingWindowActivity) {
                    return false;
                }
                // The origin activity's dispatch result becomes this listener's consumed flag.
                return activity.getFromActivity().dispatchTouchEvent(event);

            case 1:
                Activity activityPwa = (Activity) target;
                // Touch events are delivered up to top dialog.
                for (int i = BaseDialog.getRunningDialogList().size() - 1; i >= 0; i--) {
                    // The list is fetched again on each pass. When it is empty the loop is skipped
                    // and the activity gets the event.
                    BaseDialog baseDialog = BaseDialog.getRunningDialogList().get(i);
                    // Dialogs of type NoTouchInterface are skipped, as are dialogs whose
                    // getOwnActivity() is not this exact activity instance.
                    if (baseDialog instanceof NoTouchInterface || baseDialog.getOwnActivity() != activityPwa) {
                        continue;
                    }

                    // Only the first matching dialog from the top receives the event, because both
                    // paths below return at once.
                    if (baseDialog.getDialogView() == null) {
                        if (baseDialog.getOwnActivity() == null) {
                            return false;
                        }
                        return ((Activity) baseDialog.getOwnActivity()).dispatchTouchEvent(event);
                    } else {
                        return baseDialog.getDialogView().dispatchTouchEvent(event);
                    }
                }
                // If no dialog exists, its events are delivered to Activity.
                return activityPwa.dispatchTouchEvent(event);
            case 2:
                NestedScrollAdblockMonkeyWebView webView = (NestedScrollAdblockMonkeyWebView) target;
                // Only the raw screen position of the press is kept. Returning false on every
                // action leaves scrolling and clicks to the web view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    webView.pressX = event.getRawX();
                    webView.pressY = event.getRawY();
                }
                return false;
            case 3:
                FloatingVideoOverlayService dragService = (FloatingVideoOverlayService) target;
                // Without layout params or a window manager, the overlay cannot be moved, so the
                // event is dropped before gestureDetector.
                if (dragService.layoutParams == null || dragService.windowManager == null) return false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch that starts on a control sets isLongPressing. Every event of
                        // that gesture then returns false before reaching gestureDetector, until
                        // UP or CANCEL clears the flag.
                        dragService.isLongPressing = dragService.isTouchOnControl(event.getRawX(), event.getRawY());
                        dragService.touchDownX = event.getRawX();
                        dragService.touchDownY = event.getRawY();
                        // pendingIndex keeps the overlay window's y at touch down. Drags add the
                        // raw vertical movement to it instead of accumulating per-event deltas.
                        dragService.pendingIndex = dragService.layoutParams.y;
                        // 记录按下时的播放进度
                        {
                            androidx.media3.common.Player player = VideoPlayerManager.getInstance(dragService).getPlayer();
                            // This is the playback position at touch down, or 0 with no player.
                            // lastTouchY starts equal to it, so releasing without a horizontal
                            // move seeks to the same position.
                            dragService.lastSeekTime = player != null ? player.getCurrentPosition() : 0;
                        }
                        dragService.lastTouchY = dragService.lastSeekTime;
                        // Each gesture starts with drag, seek, speed-hint and hold flags cleared,
                        // so a previous gesture cannot leak into this one.
                        dragService.isDragging = false;
                        dragService.seekPending = false;
                        dragService.speedHintPending = false;
                        dragService.isHolding = false;
                        // Removing the hide runnable before it may be posted again keeps at most
                        // one queued at a time.
                        dragService.mainHandler.removeCallbacks(dragService.hideSpeedBoostRunnable);
                        if (dragService.isLongPressing) {
                            return false;
                        }
                        // Outside audio-only mode, the speed hint is hidden 2000 ms after touch
                        // down unless a seek, drag or vertical swipe calls cancelSpeedBoostHide
                        // first.
                        if (!dragService.audioOnly) {
                            dragService.speedHintPending = true;
                            dragService.mainHandler.postDelayed(dragService.hideSpeedBoostRunnable, 2000L);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 根据当前状态决定是否进入拖拽判定
                        if (dragService.isLongPressing) {
                            return false;
                        }
                        // Audio-only mode supports dragging the window and nothing else: no seek,
                        // no speed handling.
                        if (dragService.audioOnly) {
                            if (!dragService.isDragging && dragService.shouldStartDrag(event)) {
                                dragService.isDragging = true;
                                dragService.mainHandler.removeCallbacks(dragService.hideControlsRunnable);
                            }
                            if (dragService.isDragging) {
                                // For example, pendingIndex 300, press at raw y 500 and current
                                // raw y 620 give newY 420. With a screen 1920 tall and a window
                                // 1600 tall the upper bound is 320, so y becomes 320. The outer
                                // max(0, …) keeps the bound at 0 when the window is taller than
                                // the screen.
                                int newY = dragService.pendingIndex + (int) (event.getRawY() - dragService.touchDownY);
                                dragService.layoutParams.y = Math.max(0, Math.min(newY, Math.max(0,
                                        dragService.getResources().getDisplayMetrics().heightPixels -
                                                (dragService.layoutParams != null ? dragService.layoutParams.height : 0))));
                                dragService.windowManager.updateViewLayout(dragService.overlayRoot, dragService.layoutParams);
                                VideoPlayerManager playerManager = VideoPlayerManager.getInstance(dragService);
                                int y = dragService.layoutParams.y;
                                // currentIndex is written while holding the manager's monitor, so
                                // any code that also locks on the manager sees a consistent value.
                                synchronized (playerManager) {
                                    playerManager.currentIndex = y;
                                }
                                // Returning true keeps drag moves away from gestureDetector.
                                return true;
                            }
                            break;
                        }
                        boolean horizontalSwipe;
                        // A swipe can count as horizontal only before a drag has started and while
                        // no speed boost is active.
                        if (!dragService.isDragging && !dragService.speedBoostActive) {
                            float moveX = event.getRawX() - dragService.touchDownX;
                            float moveY = event.getRawY() - dragService.touchDownY;
                            // Once seekPending is true, a small or mostly vertical move keeps the
                            // seek going instead of ending it.
                            if (Math.abs(moveX) <= dragService.touchSlop || Math.abs(moveX) <= Math.abs(moveY)) {
                                horizontalSwipe = dragService.seekPending;
                            } else {
                                // 滑动方向与水平方向的夹角（度）
                                float angle;
                                if (moveX == 0f) {
                                    angle = 90f;
                                } else {
                                    // For example, moveX 100 and moveY 40 give atan(0.4), about
                                    // 21.8 degrees, so the swipe counts as horizontal. moveY 80
                                    // gives about 38.7 degrees, so it does not.
                                    angle = (float) Math.toDegrees(Math.atan(Math.abs(moveY / moveX)));
                                    if (!(moveY > 0f)) {
                                        angle = -angle;
                                    }
                                }
                                horizontalSwipe = Math.abs(angle) <= 30f;
                            }
                        } else {
                            horizontalSwipe = false;
                        }
                        if (horizontalSwipe) {
                            dragService.cancelSpeedBoostHide();
                            dragService.mainHandler.removeCallbacks(dragService.hideControlsRunnable);
                            androidx.media3.common.Player player = VideoPlayerManager.getInstance(dragService).getPlayer();
                            if (player == null) {
                                return true;
                            }
                            if (dragService.overlayRoot == null) {
                                return true;
                            }
                            // Before the overlay is laid out its width is 0, so the screen width
                            // is used instead.
                            float width = dragService.overlayRoot.getWidth();
                            if (width <= 0) {
                                width = dragService.getResources().getDisplayMetrics().widthPixels;
                            }
                            float deltaX = event.getRawX() - dragService.touchDownX;
                            // Moving half the width or more gives the full 60 000 ms. For example,
                            // width 1000 and deltaX -250 give ratio 0.5 and delta -30 000 ms.
                            float ratio = Math.min(1f, Math.max(0f, Math.abs(deltaX) / (width * 0.5f)));
                            float delta = (deltaX > 0 ? 1 : -1) * (ratio * 60000f);
                            float duration = player.getDuration();
                            // The target is measured from the position at touch down, not from the
                            // previous move, so moving back toward the start point shrinks the
                            // seek. For example, a start of 10 000 ms and a delta of -30 000 ms
                            // give -20 000, which is clamped to 0.
                            dragService.lastTouchY = dragService.lastSeekTime + delta;
                            // Media3 reports a negative duration when it is unknown. Then only the
                            // lower bound of 0 applies.
                            if (duration > 0) {
                                dragService.lastTouchY = Math.max(0, Math.min(duration, dragService.lastTouchY));
                            } else {
                                dragService.lastTouchY = Math.max(0, dragService.lastTouchY);
                            }
                            // The boolean tells showSeekHint the direction, true for forward. When
                            // the target equals the start position no hint is shown.
                            if (dragService.lastTouchY > dragService.lastSeekTime) {
                                String totalTime = dragService.formatTime((long) duration);
                                String seekTime = dragService.formatTime((long) dragService.lastTouchY);
                                dragService.showSeekHint(seekTime + "/" + totalTime, true);
                            } else if (dragService.lastTouchY < dragService.lastSeekTime) {
                                String totalTime = dragService.formatTime((long) duration);
                                String seekTime = dragService.formatTime((long) dragService.lastTouchY);
                                dragService.showSeekHint(seekTime + "/" + totalTime, false);
                            }
                            // Only the target is stored here. The actual seekTo waits for UP or
                            // CANCEL.
                            dragService.seekPending = true;
                            return true;
                        }
                        if (dragService.speedHintPending && dragService.isVerticalSwipe(event)) {
                            dragService.cancelSpeedBoostHide();
                        }
                        // A vertical swipe during a speed boost ends the boost. The press point
                        // and pendingIndex are reset to the current position so the drag that may
                        // follow starts without a jump.
                        if (dragService.speedBoostActive && dragService.isVerticalSwipe(event)) {
                            dragService.restoreSpeed();
                            dragService.isHolding = true;
                            dragService.touchDownX = event.getRawX();
                            dragService.touchDownY = event.getRawY();
                            dragService.pendingIndex = dragService.layoutParams.y;
                        }
                        // shouldStartDrag decides when movement is large enough. Once isDragging
                        // is set it stays set until release.
                        if (!dragService.isDragging && dragService.shouldStartDrag(event)) {
                            dragService.isDragging = true;
                            dragService.cancelSpeedBoostHide();
                            dragService.mainHandler.removeCallbacks(dragService.hideControlsRunnable);
                        }
                        if (dragService.isDragging) {
                            int newY = dragService.pendingIndex + (int) (event.getRawY() - dragService.touchDownY);
                            dragService.layoutParams.y = Math.max(0, Math.min(newY, Math.max(0,
                                    dragService.getResources().getDisplayMetrics().heightPixels -
                                            (dragService.layoutParams != null ? dragService.layoutParams.height : 0))));
                            dragService.windowManager.updateViewLayout(dragService.overlayRoot, dragService.layoutParams);
                            VideoPlayerManager playerManager = VideoPlayerManager.getInstance(dragService);
                            int y = dragService.layoutParams.y;
                            synchronized (playerManager) {
                                playerManager.currentIndex = y;
                            }
                            return true;
                        }
                        break;
                    // CANCEL is treated like UP, so a cancelled seek gesture still seeks to its
                    // target.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Clearing the flag here ends the control-touch gesture. Returning false
                        // keeps this release away from gestureDetector as well.
                        if (dragService.isLongPressing) {
                            dragService.isLongPressing = false;
                            return false;
                        }
                        if (dragService.audioOnly) {
                            if (dragService.isDragging) {
                                dragService.isDragging = false;
                                return true;
                            }
                            break;
                        }
                        // Outside audio-only mode, every release restores normal speed and ends
                        // holding, whether or not a seek or drag took place.
                        dragService.cancelSpeedBoostHide();
                        dragService.restoreSpeed();
                        dragService.isHolding = false;
                        // The pending seek runs once, to lastTouchY, and is cleared before seeking
                        // so the next gesture starts clean.
                        if (dragService.seekPending) {
                            androidx.media3.common.Player player = VideoPlayerManager.getInstance(dragService).getPlayer();
                            dragService.seekPending = false;
                            if (dragService.doubleTapOverlay != null) {
                                dragService.doubleTapOverlay.setVisibility(View.GONE);
                            }
                            if (player != null) {
                                player.seekTo((long) dragService.lastTouchY);
                                dragService.updateProgress();
                            }
                            dragService.showControlsTemporarily();
                            return true;
                        }
                        // A drag release only shows the controls briefly. The window position was
                        // already applied during the moves.
                        if (dragService.isDragging) {
                            dragService.isDragging = false;
                            dragService.showControlsTemporarily();
                            return true;
                        }

                        break;
                }
                // gestureDetector sees only events that reach the end of the switch. Events
                // consumed by drag or seek returns, and those skipped by isLongPressing, never get
                // here.
                dragService.gestureDetector.onTouchEvent(event);
                // Even when gestureDetector handles the event, false is returned, so the overlay
                // view's own touch handling still runs.
                return false;

            // Only a press while the search field has focus clears that focus and hides the
            // keyboard. The event is never consumed.
            case 4:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BookmarkManageFragment bookmarkManageFragment =
                            (BookmarkManageFragment) target;
                    // 隐藏键盘
                    if (bookmarkManageFragment.searchEditText.hasFocus()) {
                        bookmarkManageFragment.searchEditText.clearFocus();
                        bookmarkManageFragment.hideKeyboard();
                        return false;
                    }
                }
                return false;

            // Unlike branch 4, focus is not cleared here; only hideKeyboard is called.
            case 5:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BrowserHistoryFragment browserHistoryFragment =
                            (BrowserHistoryFragment) target;
                    // 隐藏键盘
                    if (browserHistoryFragment.searchInput.hasFocus()) {
                        browserHistoryFragment.hideKeyboard();
                        return false;
                    }
                }
                return false;

            case 6:
                // scaleEnabled is read once per event, so a change during the event takes effect
                // on the next one.
                PlayerActivity playerActivity = (PlayerActivity) target;
                boolean scaleEnabled = playerActivity.scaleEnabled;
                if(scaleEnabled) {
                    // The scale detector sees each event before gestureDetector when scaling is
                    // enabled. Both see every event, including those handled below.
                    playerActivity.scaleDetector.onTouchEvent(event);
                }

                playerActivity.gestureDetector.onTouchEvent(event);

                // getAction is not masked, so pointer down and up events for extra fingers match
                // none of these cases.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时记录初始状态
                        playerActivity.seekStartIndex = playerActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        playerActivity.gestureStartY = playerActivity.getWindow().getAttributes().screenBrightness;
                        // A negative screenBrightness means the window uses the system default. In
                        // that case 0.3 is taken as the starting level.
                        if (playerActivity.gestureStartY < 0) {
                            playerActivity.gestureStartY = 0.3f;
                        }
                        playerActivity.lastUpdateTime = playerActivity.player.getCurrentPosition();
                        // 按下时同样执行下面的状态复位
                    case MotionEvent.ACTION_UP:
                        // When scaling was active, the player seeks to gestureStartX, cast to a
                        // long.
                        if (playerActivity.isScaling) {
                            playerActivity.isScaling = false;
                            playerActivity.seekIndicatorLayout.setVisibility(View.GONE);
                            playerActivity.player.seekTo((long) playerActivity.gestureStartX);
                        }

                        if (playerActivity.isDoubleTapPending) {
                            playerActivity.isDoubleTapPending = false;
                            playerActivity.seekIndicatorLayout.setVisibility(View.GONE);
                        }

                        if (playerActivity.isPausedByUser) {
                            playerActivity.isPausedByUser = false;
                            playerActivity.seekIndicatorLayout.setVisibility(View.GONE);
                        }

                        // 恢复播放倍速
                        if (playerActivity.isDragging) {

                            // The stored playbackSpeed is restored with pitch 1.0, and the
                            // indicator is hidden.
                            PlaybackParameters param = new PlaybackParameters(playerActivity.playbackSpeed, 1.0f);
                            playerActivity.player.setPlaybackParameters(param);
                            playerActivity.isDragging = false;
                            playerActivity.seekIndicatorLayout.setVisibility(View.GONE);
                        }

                        // ---- 重置缩放并校正 translate，越界回弹 ----
                        if(scaleEnabled) {
                            // A zoom below 1 snaps back to 1 with no offset, animated over 200 ms.
                            if (playerActivity.videoScale < 1.0f) {
                                playerActivity.videoScale = 1.0f;
                                playerActivity.translateX = 0f;
                                playerActivity.translateY = 0f;

                                // 平滑回弹动画
                                playerActivity.surfaceView.animate()
                                        .scaleX(1.0f).scaleY(1.0f)
                                        .translationX(0f).translationY(0f)
                                        .setDuration(200)
                                        .start();
                            }
                        }

                        // 边界修正
                        if ( playerActivity.videoScale > 1.0f) {
                            float newTransX = 0, newTransY = 0;

                            // 越界校正
                            if (Math.abs(playerActivity.translateX) > playerActivity.pinchStartScale) {
                                newTransX = playerActivity.translateX > 0 ? playerActivity.pinchStartScale : -playerActivity.pinchStartScale;
                            }
                            if (Math.abs(playerActivity.translateY) > playerActivity.pinchStartDistance) {
                                newTransY = playerActivity.translateY > 0 ? playerActivity.pinchStartDistance: -playerActivity.pinchStartDistance;
                            }
                            if (newTransX != 0 || newTransY != 0) {
                                // 平滑回弹动画
                                playerActivity.surfaceView.animate()
                                        .translationX(newTransX)
                                        .translationY(newTransY)
                                        .setDuration(200)
                                        .start();
                                playerActivity.translateX = newTransX;
                                playerActivity.translateY = newTransY;
                            }
                        }

                        // DOWN and UP both reach this point, so long-press state is cleared at the
                        // start and at the end of each gesture.
                        playerActivity.isLongPressing = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        playerActivity.isLongPressing = false;
                        break;
                }
                // Every event is consumed, so the surface's own onTouchEvent never runs.
                return true;

            default:
                // The cast runs for every event, so this branch fails on any non-matching target
                // even for moves.
                PageEditFragment pageEditFragment = (PageEditFragment) target;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // startY holds the touch-down x, in view coordinates.
                    pageEditFragment.startY = event.getX();
                    pageEditFragment.lastY = event.getY();
                }
                // Views with id 0 never trigger the tap check.
                if (event.getAction() == MotionEvent.ACTION_UP && view.getId() != 0) {
                    // A release within 5 px of the press on both axes counts as a tap. For
                    // example, a press at (100, 200) and a release at (103, 196) differ by 3 and
                    // 4, so handleBackPress runs. Either way the event is not consumed.
                    if (Math.abs(pageEditFragment.startY - event.getX()) <= 5 && Math.abs(pageEditFragment.lastY - event.getY()) <= 5) {
                        pageEditFragment.handleBackPress();
                    }
                    return false;
                }
                return false;
        }
    }

}
