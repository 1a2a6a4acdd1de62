/*
 * A compact audio player panel wraps one MediaPlayer with a seek bar, a play/pause button, a close
 * button and a horizontal row of speed choices. play(url) resets the player, prepares it
 * asynchronously and starts a one-second ticker that refreshes the position text, and onPrepared
 * then sizes the seek bar and starts playback. The listener callbacks and click handlers share
 * isPrepared, playStatus, speed and isTrackingTouch to decide what each tap or tick does.
 * release() must be the last call, because every other method uses the player it nulls.
 */
package com.dalvedor.android.biz.widget.recording;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.hjq.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class RecordingMediaView extends ConstraintLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
   /**
    * Of these status codes, setPlayerStatus only tells START apart from the rest for the icon, and
    * updateDuration only tells COMPLETION apart.
    */
   private static final int PLAY_STATUS_START = 17;
   private static final int PLAY_STATUS_PAUSE = 18;
   private static final int PLAY_STATUS_ERROR = 19;
   private static final int PLAY_STATUS_COMPLETION = 20;
   public static final RecordingMediaView.Companion companion = new RecordingMediaView.Companion();
   private MediaPlayer mPlayer;
   private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
   /**
    * True from onPrepared until completion, error, a new play() or release(); it guards start,
    * seeking and the position readout.
    */
   private boolean isPrepared;
   /**
    * While the user drags the thumb, updateDuration leaves the seek bar alone so the ticker does
    * not pull it back.
    */
   private boolean isTrackingTouch;
   /**
    * Kept so the play button can reload the last file after completion has cleared isPrepared.
    */
   private String fileUrl = "";
   private int playStatus;
   private float speed;
   /**
    * Both formatters get the GMT+0 zone in init so a millisecond count prints as elapsed time and
    * not as a clock time shifted by the local offset.
    */
   private final SimpleDateFormat defaultHmsZone;
   private final SimpleDateFormat defaultMsZone;

   public RecordingMediaView(Context context) {
      super(context);
      this.playStatus = PLAY_STATUS_PAUSE;
      this.speed = 1.0F;
      // Every constructor sets these fields before init(), because init and updateDuration read
      // them.
      this.defaultHmsZone = new SimpleDateFormat("HH:mm:ss", Locale.US);
      this.defaultMsZone = new SimpleDateFormat("mm:ss", Locale.US);
      this.init();
   }

   public RecordingMediaView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.playStatus = PLAY_STATUS_PAUSE;
      this.speed = 1.0F;
      this.defaultHmsZone = new SimpleDateFormat("HH:mm:ss", Locale.US);
      this.defaultMsZone = new SimpleDateFormat("mm:ss", Locale.US);
      this.init();
   }

   public RecordingMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.playStatus = PLAY_STATUS_PAUSE;
      this.speed = 1.0F;
      this.defaultHmsZone = new SimpleDateFormat("HH:mm:ss", Locale.US);
      this.defaultMsZone = new SimpleDateFormat("mm:ss", Locale.US);
      this.init();
   }

   private final void init() {
      // Inflating with this view as the root attaches the layout's children here, which the
      // findViewById calls below depend on.
      LayoutInflater.from(this.getContext()).inflate(R.layout.biz_layout_recording_media, this);
      this.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.biz_shape_recording_media_bg));
      // An alpha of 102 out of 255 leaves the background at about 40% opacity.
      this.getBackground().setAlpha(102);
      this.mPlayer = new MediaPlayer();
      this.mPlayer.setOnPreparedListener(this);
      this.mPlayer.setOnErrorListener(this);
      this.mPlayer.setOnCompletionListener(this);
      ((SeekBar)this.findViewById(R.id.mSeekBar)).setOnSeekBarChangeListener(this);
      final PlaySpeedAdapter adapter = new PlaySpeedAdapter();
      RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvPlaySpeed);
      LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter);
      ((AppCompatImageView)this.findViewById(R.id.mIvPlayStatus)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            // The checks run in order: a playing file pauses, a prepared but paused file resumes,
            // an unprepared file with a saved URL is loaded again from its start, and with no URL
            // a toast asks the user to choose a file.
            if (RecordingMediaView.this.mPlayer.isPlaying()) {
               RecordingMediaView.this.mPlayer.pause();
               RecordingMediaView.this.setPlayerStatus(PLAY_STATUS_PAUSE);
            } else if (RecordingMediaView.this.isPrepared) {
               RecordingMediaView.this.start();
            } else if (!TextUtils.isEmpty(RecordingMediaView.this.fileUrl)) {
               RecordingMediaView.this.play(RecordingMediaView.this.fileUrl);
            } else {
               ToastUtils.show("请选择播放文件");
            }

         }
      });
      ((AppCompatImageView)this.findViewById(R.id.mIvClose)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            RecordingMediaView.this.mPlayer.pause();
            // The player is only paused, so the file stays prepared.
            RecordingMediaView.this.setVisibility(View.GONE);
         }
      });
      // The tapped speed is applied first, then every item's flag is cleared and only the tapped
      // one set, so exactly one chip shows as selected.
      adapter.setOnItemClickListener((OnItemClickListener)(baseQuickAdapter, clickView, position) -> {
         PlaySpeed speed = (PlaySpeed)adapter.getItem(position);
         RecordingMediaView.this.speed = speed.getSpeed();
         RecordingMediaView.this.changePlayerSpeed();
         Iterator iterator = adapter.getData().iterator();

         while(iterator.hasNext()) {
            PlaySpeed it = (PlaySpeed)iterator.next();
            it.setSelect(false);
         }

         speed.setSelect(true);
         adapter.notifyDataSetChanged();
      });
      this.defaultHmsZone.setTimeZone(TimeZone.getTimeZone("GMT+0"));
      this.defaultMsZone.setTimeZone(TimeZone.getTimeZone("GMT+0"));
      ((SeekBar)this.findViewById(R.id.mSeekBar)).setProgress(0);
      this.updateDuration();
      ArrayList data = new ArrayList();
      data.add(new PlaySpeed("0.5X", 0.5F, false));
      data.add(new PlaySpeed("1.0X", 1.0F, true));
      data.add(new PlaySpeed("1.25X", 1.25F, false));
      data.add(new PlaySpeed("1.5X", 1.5F, false));
      data.add(new PlaySpeed("2.0X", 2.0F, false));
      adapter.addData((Collection)data);
   }

   private final void setPlayerStatus(int status) {
      this.playStatus = status;
      if (status == PLAY_STATUS_START) {
         ((AppCompatImageView)this.findViewById(R.id.mIvPlayStatus)).setImageResource(R.drawable.biz_ic_recording_pause);
      } else {
         ((AppCompatImageView)this.findViewById(R.id.mIvPlayStatus)).setImageResource(R.drawable.biz_ic_recording_start);
      }

   }

   /**
    * The icon switches to pause before the call, since a non-zero speed passed through
    * setPlaybackParams makes a paused MediaPlayer play. If the player's current state rejects the
    * call, the exception is only printed.
    */
   private final void changePlayerSpeed() {
      try {
         if (!this.mPlayer.isPlaying()) {
            this.setPlayerStatus(PLAY_STATUS_START);
         }

         this.mPlayer.setPlaybackParams(this.mPlayer.getPlaybackParams().setSpeed(this.speed));
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * The seek bar max is the duration in milliseconds, so progress values map one to one onto
    * player positions.
    */
   public void onPrepared(MediaPlayer mp) {
      this.isPrepared = true;
      ((SeekBar)this.findViewById(R.id.mSeekBar)).setMax(mp.getDuration());
      this.start();
   }

   /**
    * Returning false lets MediaPlayer go on to call onCompletion, which then replaces the ERROR
    * status with COMPLETION.
    */
   public boolean onError(MediaPlayer mp, int what, int extra) {
      this.isPrepared = false;
      this.setPlayerStatus(PLAY_STATUS_ERROR);
      return false;
   }

   /**
    * updateDuration runs while isPrepared is still true and the status is already COMPLETION, so
    * the text reads "00:00/" plus the duration. The progress is reset after that call because the
    * call moves the thumb to the final position. isPrepared is cleared last, so the next tap goes
    * through play(fileUrl).
    */
   public void onCompletion(MediaPlayer mp) {
      this.setPlayerStatus(PLAY_STATUS_COMPLETION);
      this.updateDuration();
      ((SeekBar)this.findViewById(R.id.mSeekBar)).setProgress(0);
      this.isPrepared = false;
   }

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   public void onStartTrackingTouch(SeekBar seekBar) {
      this.isTrackingTouch = true;
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
      this.isTrackingTouch = false;
      // Seeking is skipped before preparation. On API 26 and later SEEK_CLOSEST lands on the exact
      // position rather than a nearby sync point.
      if (this.isPrepared) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.mPlayer.seekTo(seekBar.getProgress(), MediaPlayer.SEEK_CLOSEST);
         } else {
            this.mPlayer.seekTo(seekBar.getProgress());
         }

         // The readout is refreshed at once instead of on the next tick.
         this.updateDuration();
      }

   }

   public final void play(String url) {
      this.fileUrl = url;

      try {
         // isPrepared is cleared before reset so that taps and ticks during the asynchronous
         // prepare do not treat the old file as ready.
         this.isPrepared = false;
         this.mPlayer.reset();
         this.mPlayer.setDataSource(url);
         this.mPlayer.prepareAsync();
         this.changePlayerSpeed();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // The panel is shown even when setting the data source failed.
      this.setVisibility(View.VISIBLE);
      // clear() disposes any earlier ticker so that only one runs, and it keeps the container
      // usable for the add below, unlike dispose().
      this.mCompositeDisposable.clear();
      // Refresh the shown position once a second while playing
      this.mCompositeDisposable.add((Disposable)Observable.interval(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)(new DisposableObserver() {
         public void onNext(Object t) {
            this.onTick(((Number)t).longValue());
         }

         public void onTick(long t) {
            // Ticks while paused or stopped change nothing, so a paused readout stays as it was.
            if (RecordingMediaView.this.mPlayer.isPlaying()) {
               RecordingMediaView.this.updateDuration();
            }

         }

         public void onComplete() {
         }

         public void onError(Throwable e) {
         }
      })));
   }

   private final void updateDuration() {
      SimpleDateFormat mDateFormat;
      if (this.isPrepared) {
         // Past one hour (3,600,000 ms) the format gains an hour field. For example, 5,400,000 ms
         // prints as 01:30:00, while 90,000 ms prints as 01:30 with mm:ss. The position uses the
         // duration's format so both halves match.
         if (this.mPlayer.getDuration() > 3600000L) {
            mDateFormat = this.defaultHmsZone;
         } else {
            mDateFormat = this.defaultMsZone;
         }

         String position = DateUtils.formatTime(this.mPlayer.getCurrentPosition(), mDateFormat);
         String duration = DateUtils.formatTime(this.mPlayer.getDuration(), mDateFormat);
         if (!this.isTrackingTouch) {
            SeekBar seekBar = (SeekBar)this.findViewById(R.id.mSeekBar);
            seekBar.setProgress(this.mPlayer.getCurrentPosition());
         }

         // After completion the position half reads 00:00 instead of the player's final position.
         if (this.playStatus == PLAY_STATUS_COMPLETION) {
            AppCompatTextView durationView = (AppCompatTextView)this.findViewById(R.id.mTvDuration);
            String text = String.format("%s/%s", Arrays.copyOf(new Object[]{"00:00", duration}, 2));
            durationView.setText(text);
         } else {
            AppCompatTextView durationView = (AppCompatTextView)this.findViewById(R.id.mTvDuration);
            String text = String.format("%s/%s", Arrays.copyOf(new Object[]{position, duration}, 2));
            durationView.setText(text);
         }
      } else {
         // With no prepared file both halves show 00:00.
         AppCompatTextView durationView = (AppCompatTextView)this.findViewById(R.id.mTvDuration);
         String text = String.format("%s/%s", Arrays.copyOf(new Object[]{"00:00", "00:00"}, 2));
         durationView.setText(text);
      }

   }

   private final void start() {
      // Ignored until prepared, so an early tap cannot start a player that is still preparing.
      if (this.isPrepared) {
         this.setPlayerStatus(PLAY_STATUS_START);
         this.mPlayer.start();
      }

   }

   public final void pause() {
      // Does nothing when not playing, so callers may call it in any state.
      if (this.mPlayer.isPlaying()) {
         this.mPlayer.pause();
         this.setPlayerStatus(PLAY_STATUS_PAUSE);
      }

   }

   public void onDetach() {
   }

   public final void release() {
      this.isPrepared = false;
      // The ticker is disposed first so that no tick reaches the player after it is nulled. Once
      // disposed, the container drops any later add, so play() cannot restart the ticker.
      this.mCompositeDisposable.dispose();
      this.mPlayer.stop();
      this.mPlayer.release();
      this.mPlayer = null;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
