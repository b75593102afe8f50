/*
 * Reacts to Media3 player callbacks by writing directly to the owning PlayerActivity's views and
 * fields. Buffering shows the spinner; ready hides it, shows the duration and sizes the seek bar;
 * ended restarts playback from zero. Errors and size changes go to PlayerUiTask on the UI thread,
 * and an error also offers a chooser of other installed video players. The activity's isInPip flag
 * is shared state: idle, end and error clear it, and while it is set, ready and nonzero size
 * changes post a PipEnterTask.
 */
package app.playback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import app.executor.PlayerUiTask;
import app.util2.AppUtils;

import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器状态监听器。
 * 实现 {@link Player.Listener}，将播放状态、播放错误与视频尺寸变化分发到 {@link PlayerActivity} 的界面。
 */
public final class PlayerListener implements Player.Listener {
    public PlayerListener(PlayerActivity activity) {
        this.activity = activity;
    }

    public final PlayerActivity activity;

    @Override
    public final void onPlaybackStateChanged(final int state) {
        switch (state) {
            case Player.STATE_BUFFERING: {
                this.activity.loadingSpinner.setVisibility(View.VISIBLE);
                return;
            }
            case Player.STATE_READY: {
                this.activity.loadingSpinner.setVisibility(View.GONE);
                // 获取总时长
                final long duration = this.activity.player.getDuration();
                this.activity.durationText.setText(this.activity.formatTime(duration));
                // 设置 SeekBar 最大值
                this.activity.seekBar.setMax((int) duration);
                // 如果是 PiP 模式恢复，重新进入 PiP
                if (this.activity.isInPip) {
                    // Posting to touchArea runs the re-entry later on that view's message queue,
                    // after this callback has returned.
                    this.activity.touchArea.post(new PipEnterTask(this, 0));
                }
                return;
            }
            case Player.STATE_IDLE: {
                // 空闲状态：清除 PiP 标记
                this.activity.isInPip = false;
                return;
            }
            case Player.STATE_ENDED: {
                // 播放结束：自动重播并同步状态
                this.activity.player.seekTo(0L);
                this.activity.player.setPlayWhenReady(true);
                this.activity.syncSessionPlayState();
                this.activity.isInPip = false;
                return;
            }
            default: {
                // 其他状态：不额外处理
                break;
            }
        }
    }

    @Override
    public final void onPlayerError(final PlaybackException error) {
        // 在 UI 线程处理播放错误
        this.activity.runOnUiThread(new PlayerUiTask(27, this, error));
        // 在系统应用选择器中打开
        this.activity.isInPip = false;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(this.activity.videoUrl), "video/*");
            intent.putExtra(Intent.EXTRA_TITLE, this.activity.videoTitle);
            final PackageManager packageManager = this.activity.getPackageManager();
            final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            final List<Intent> chooserIntents = new ArrayList<Intent>();
            final String currentPackage = this.activity.getPackageName();
            for (final ResolveInfo activityInfo : activities) {
                final String packageName = activityInfo.activityInfo.packageName;
                if (!packageName.equals(currentPackage)) {
                    final Intent targetIntent = new Intent(Intent.ACTION_VIEW);
                    targetIntent.setDataAndType(Uri.parse(this.activity.videoUrl), "video/*");
                    targetIntent.putExtra(Intent.EXTRA_TITLE, this.activity.videoTitle);
                    targetIntent.setPackage(packageName);
                    // setClassName pins each intent to one activity, so each chooser entry opens
                    // that exact component.
                    targetIntent.setClassName(packageName, activityInfo.activityInfo.name);
                    chooserIntents.add(targetIntent);
                }
            }
            // If no other app matches, only the toast is shown and no chooser opens.
            if (chooserIntents.isEmpty()) {
                AppUtils.showToast("未找到其他可用的视频播放器");
                return;
            }
            // createChooser needs one target, so the first intent is removed for it and the rest
            // go in EXTRA_INITIAL_INTENTS; with three matching players, one becomes the target and
            // two are added as extra entries.
            final Intent mainIntent = chooserIntents.remove(0);
            final Intent chooser = Intent.createChooser(mainIntent, "选择播放器");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) chooserIntents.toArray(new Parcelable[0]));
            this.activity.startActivity(chooser);
            return;
        }
        catch (final Exception e) {
            // Any exception in building or starting the chooser ends in a toast with its message.
            AppUtils.showToast("打开播放器失败: " + e.getMessage());
        }
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize videoSize) {
        // 在 UI 线程处理视频尺寸变化
        this.activity.runOnUiThread(new PlayerUiTask(26, this, videoSize));
        // 如果在 PiP 模式，尝试重新进入 PiP
        if (this.activity.isInPip && videoSize.width > 0 && videoSize.height > 0) {
            this.activity.touchArea.post(new PipEnterTask(this, 1));
        }
    }
}
