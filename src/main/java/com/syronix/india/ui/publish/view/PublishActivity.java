/*
 * Publishing screen that collects photos, optional text and one voice recording, and passes the
 * trimmed text to a presenter when the publish label is tapped. The presenter, created in
 * onCreate, owns the photo list shown in a four-column grid with an add-photo footer. Previewing a
 * photo shares that list with PhotoPreviewActivity through GalleryActivity.GalleryHolder, and
 * deletions made there come back as a PhotoDeletedEvent on the event bus. Audio state lives in
 * mAudioBean, which is set by the record button's finish callback, cleared on delete and exposed
 * through getAudio. Leaving with any content asks for confirmation first.
 */
package com.syronix.india.ui.publish.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.model.entity.AudioBean;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.event.PhotoDeletedEvent;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.publish.adapter.PublishAdapter;
import com.syronix.india.ui.publish.contract.PublishContract;
import com.syronix.india.ui.publish.upload.PublishPresenterImpl;
import com.syronix.india.ui.widgets.GridSpacingDecoration;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.ui.widgets.audio.AudioPlayer;
import com.syronix.india.ui.widgets.audio.AudioRecordButton;
import com.syronix.india.util.PermissionHelper;
import com.syronix.india.util.PictureHelper;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.live.hola.chat.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 发布页
 */
public class PublishActivity extends BaseTitleActivity implements PublishContract.PublishView {
	@BindView(R.id.audioRecordButton)
	AudioRecordButton mAudioRecordButton;
	@BindView(R.id.iv_audio)
	ImageView iv_audio;
	@BindView(R.id.tv_audio_duration)
	TextView tv_audio_duration;
	@BindView(R.id.iv_audio_anim)
	ImageView iv_audio_anim;
	@BindView(R.id.ll_audio_player)
	LinearLayout ll_audio_player;
	@BindView(R.id.et_content)
	EditText mEtContent;
	@BindView(R.id.toolbar_tv_more)
	TextView toolbar_tv_more;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindDimen(R.dimen.publish_grid_spacing)
	int mGridSpacing;
	@BindDimen(R.dimen.publish_photo_size)
	int mItemSize;
	@BindView(R.id.tv_platform_feeds)
	TextView mTvPlay;
	@BindView(R.id.tv_price_hint)
	TextView mTvPriceHint;

	PublishContract.PublishPresenter mPresenter;
	private PublishAdapter mAdapter;
	private int mPublishType;
	private String mDescription;
	private boolean mPermissionGranted;
	private int mRequestCode = 1001;
	private boolean mCanRecord = true;
	private AudioPlayer mAudioPlayer;
	AudioBean mAudioBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		ButterKnife.bind(this);
		EventBus.getInstance().register(this);
		setTitleText(getString(R.string.photo));
		setMoreText(getString(R.string.publish));
		mAudioPlayer = new AudioPlayer();
		mAudioPlayer.setErrorListener(e -> showToast(getString(R.string.play_error)));
		mPublishType = getIntent().getIntExtra("publish_type", 1);
		mDescription = getIntent().getStringExtra("description");
		// the presenter hands itself back through setPresenter()
		new PublishPresenterImpl(this, this, mPublishType);
		ImageView add = new ImageView(this);
		add.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		add.setImageResource(R.drawable.publish_add_pic);
		add.setOnClickListener(PublishClickListener.create(this));
		// Depends on mPresenter already being set by the constructor call above; the grid shows
		// the presenter's photo list.
		mAdapter = new PublishAdapter(mPresenter.getPhotos(), mItemSize);
		mAdapter.addFooterView(add);
		// Every position takes one of the four columns, and the next flag applies this to the
		// footer too, so the add button sits in the grid after the last photo.
		mAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
		mAdapter.setSpanSizeLookupEffectFooterHeader(true);
		// The publish type defaults to 1. Any other type turns on item selection and shows the
		// hint, using the description extra when it is non-empty.
		if (mPublishType != 1) {
			setTitleText(getString(R.string.posts_publish));
			mAdapter.setSelectable(true);
			if (!TextUtils.isEmpty(mDescription)) {
				mTvPriceHint.setText(mDescription);
			} else {
				mTvPriceHint.setText(R.string.publish_hint);
			}
			mTvPriceHint.setVisibility(View.VISIBLE);
		}

		mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
			@Override
			public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.publish_iv_del:
						// Once the adapter holds no photos, the publish label is given the
						// inactive colour.
						mAdapter.remove(position);
						if (mAdapter.getData().size() == 0) {
							toolbar_tv_more.setTextColor(Color.parseColor("#9b9b9b"));
						}
						break;
					case R.id.publish_sdv_photo:
						Intent intent = new Intent(PublishActivity.this, PhotoPreviewActivity.class);
						intent.putExtra("page_id", 3);
						// The preview reads its list from the holder, and page_id 3 makes its
						// delete button visible; deletions made there arrive in onPhotoDeleted.
						GalleryActivity.GalleryHolder.getInstance().setPhotos(mPresenter.getPhotos());
						intent.putExtra("index", position);
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		});

		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		mRecyclerView.addItemDecoration(new GridSpacingDecoration(mGridSpacing, mGridSpacing, true, true, true));
		mRecyclerView.setAdapter(mAdapter);
		mAudioRecordButton.setFinishedListener((path, duration) -> {
			mAudioRecordButton.setVisibility(View.VISIBLE);
			ll_audio_player.setVisibility(View.VISIBLE);
			mAudioBean = null;
			mAudioBean = new AudioBean(duration, path);
			// Rounds the duration up to whole seconds, treating it as milliseconds, with a floor
			// of 1. For example, 2300 gives 3, and 0 gives 0, which is raised to 1.
			int seconds = (int) Math.ceil(mAudioBean.duration / 1000d);
			if (seconds == 0) {
				seconds = 1;
			}
			// A null path drops the recording and hides the player row, though the duration label
			// below is still set.
			if (path == null) {
				mAudioRecordButton.setVisibility(View.VISIBLE);
				ll_audio_player.setVisibility(View.GONE);
				mAudioBean = null;
			}
			tv_audio_duration.setText(seconds + "\u2033");
		});
		mAudioRecordButton.setPlayListener(new AudioRecordButton.PlaybackCallback() {
			@Override
			public void onPlaybackStopped() {
				mTvPlay.setText(R.string.click_to_play);
				mAudioRecordButton.setText("Hold to Re-record");
				mTvPlay.setVisibility(View.GONE);
				mAudioPlayer.stopAnimation();
				// Here playing is set true once playback stops and false once it starts;
				// onClickAudio reads true as meaning a tap should start playback.
				mAudioPlayer.playing = true;
				iv_audio.setImageResource(R.drawable.yuyin);
			}

			@Override
			public void onPlaybackStarted() {
				mTvPlay.setText(R.string.click_to_stop);
				mAudioRecordButton.setText("Hold to Re-record");
				mTvPlay.setVisibility(View.GONE);
				mAudioPlayer.startAnimation(iv_audio_anim);
				mAudioPlayer.playing = false;
				iv_audio.setImageResource(R.drawable.ic_stop);
			}
		});
		RxTextView.textChanges(mEtContent)
		    .debounce(300L, TimeUnit.MILLISECONDS)
		    .observeOn(AndroidSchedulers.mainThread())
		    .subscribe(text -> {
		    }, Throwable::printStackTrace);
		toolbar_tv_more.setTextColor(Color.parseColor("#CCCCCC"));

		RxPermissions rxPermissions = new RxPermissions(this);
		// Each emitted result goes to onPermissionResult. If the stream completes without a grant
		// on API 23 or later and storage writing is still denied, a dialog explains why the
		// permission is needed.
		rxPermissions
		    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
		    .subscribe(new Observer<Boolean>() {
			    @Override
			    public void onSubscribe(Disposable d) {

			    }

			    @Override
			    public void onNext(Boolean aBoolean) {
				    onPermissionResult(aBoolean);
			    }

			    @Override
			    public void onError(Throwable e) {

			    }

			    @Override
			    public void onComplete() {
				    if (!mPermissionGranted && Build.VERSION.SDK_INT >= 23) {
					    int checkCallPhonePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
						    PermissionHelper.showPermissionDialog(PublishActivity.this, getResources().getString(R.string.permission_storage));
					    }
				    }
			    }
		    });
	}

	@OnClick(R.id.tv_platform_feeds)
	public void onClickPlay() {
		mAudioRecordButton.togglePlayback();
	}

	@OnClick(R.id.iv_del)
	public void onClickDelAudio() {
		mAudioRecordButton.deleteRecording();
		mAudioRecordButton.setVisibility(View.VISIBLE);
		ll_audio_player.setVisibility(View.GONE);
		mAudioBean = null;
	}

	@OnClick(R.id.ll_audio_player)
	public void onClickAudio() {
		// Ignores taps when there is no recording or its path is empty; otherwise the playing flag
		// decides whether the tap starts or stops playback.
		if (mAudioBean != null && !TextUtils.isEmpty(mAudioBean.audio_url)) {
			if (mAudioPlayer.playing) {
				mAudioRecordButton.togglePlayback();
				mAudioPlayer.playing = false;
				mAudioPlayer.startAnimation(iv_audio_anim);
				mTvPlay.setText(R.string.click_to_stop);
				iv_audio.setImageResource(R.drawable.ic_stop);
			} else {
				mAudioRecordButton.stopPlayback();
				mTvPlay.setText(R.string.click_to_play);
				mAudioPlayer.playing = true;
				mAudioPlayer.stopAnimation();
				iv_audio.setImageResource(R.drawable.yuyin);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mAudioPlayer != null) {
			// The player is released every time the screen stops, not only when it is destroyed.
			mAudioPlayer.release();
		}
	}

	@Override
	public void showLoading(boolean show, String message) {
		if (show) {
			// Each call creates a new dialog, and cancelling it calls the presenter's onDialogCancel.
			loadingDialog = LoadingDialog.create(this, message);
			loadingDialog.setOwnerActivity(this);
			loadingDialog.setOnCancelListener(mPresenter::onDialogCancel);
			loadingDialog.show();
		} else {
			// Hiding when no dialog is open does nothing.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	@OnClick(R.id.toolbar_tv_more)
	public void onClickPublish() {
		// Only the trimmed text is passed here; the audio is available to the presenter through
		// getAudio.
		mPresenter.publish(mEtContent.getText().toString().trim());
	}

	@Override
	public void onClickBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Leaves at once only when there are no photos, the trimmed text is empty and no recording
		// is held; otherwise it asks first.
		if (mPresenter.getPhotos().size() == 0 && mEtContent.getText().toString().trim().length() == 0 && mAudioBean == null) {
			super.onBackPressed();
		} else {
			showExitDialog();
		}
	}

	private void showExitDialog() {
		// The leave button calls finish directly, so it skips the content check in onBackPressed.
		LoadingDialog.showConfirmDialog(this, getString(R.string.exit), getString(R.string.exit_publish_prompt),
		        getString(R.string.leave), view -> finish(), true);
	}

	@Override
	public void showPhotos(ArrayList<PhotoEntry> photos) {
		// The publish label colour shows whether any photos are present.
		if (photos.size() > 0) {
			toolbar_tv_more.setTextColor(Color.parseColor("#BD10E0"));
		} else {
			toolbar_tv_more.setTextColor(Color.parseColor("#CCCCCC"));
		}
		mAdapter.setNewData(photos);
		// Load-more is turned off after each data swap, since the grid shows one fixed list.
		mAdapter.setEnableLoadMore(false);
	}

	@Override
	public void finishPublish() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public AudioBean getAudio() {
		return mAudioBean;
	}

	@Override
	public void setPresenter(PublishContract.PublishPresenter presenter) {
		mPresenter = presenter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach the presenter; cancelled or failed results stop here.
		if (resultCode == RESULT_OK) {
			mPresenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.detach();
		mAudioRecordButton.stopPlayback();
		EventBus.getInstance().unregister(this);
	}

	@Subscribe(thread = EventThread.MAIN_THREAD)
	public void onPhotoDeleted(PhotoDeletedEvent event) {
		// Adapter positions count header views before the photos, so the list index from the event
		// is shifted by the header count.
		mAdapter.notifyItemRemoved(event.position + mAdapter.getHeaderLayoutCount());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked; a grant re-enables the record button and its
		// click handling.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mCanRecord = true;
			mAudioRecordButton.setEnabled(true);
			mAudioRecordButton.setClick(true);
		} else {
			mCanRecord = false;
			mAudioRecordButton.setEnabled(false);
		}
	}

	private void onPermissionResult(Boolean aBoolean) {
		// A denied request switches off the record button's click handling through setClick(false)
		// until a later grant in onRequestPermissionsResult turns it back on.
		mPermissionGranted = aBoolean;
		if (!mPermissionGranted) {
			mAudioRecordButton.setClick(false);
		}
	}
}
