package com.syronix.india.ui.publish.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syronix.india.model.entity.AlbumEntry;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.publish.adapter.AlbumAdapter;
import com.syronix.india.ui.publish.adapter.GalleryAdapter;
import com.syronix.india.ui.publish.contract.PhotoPickContract;
import com.syronix.india.ui.publish.upload.GalleryPresenter;
import com.syronix.india.ui.widgets.GridSpacingDecoration;
import com.syronix.india.util.PermissionHelper;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.adapter.listener.OnItemClickListener;
import com.live.hola.chat.R;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In-app photo picker: the photos of one album in a 4-column grid behind a camera tile, and a
 * list of albums to switch between. It opens with the photos in {@link GalleryHolder} selected;
 * confirm leaves the selection there and finishes with RESULT_OK.
 */
public class GalleryActivity extends BaseTitleActivity implements PhotoPickContract.PhotoPickView {

    /**
     * The most photos a post takes, as in PublishActivity.
     */
    private static final int MAX_PHOTOS = 9;

    /**
     * The camera request that GalleryPresenter reads the shot from.
     */
    private static final int REQUEST_CAMERA = 10001;

    private PhotoPickContract.PhotoPickPresenter presenter;
    private final ArrayList<PhotoEntry> selectedPhotos = new ArrayList<>();
    private GalleryAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private AlbumEntry currentAlbum;
    private RecyclerView albumList;
    private TextView albumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.choose_photos));

        ArrayList<PhotoEntry> held = GalleryHolder.getInstance().getPhotos();
        if (held != null) {
            selectedPhotos.addAll(held);
        }
        updateConfirmText();
        findViewById(R.id.toolbar_tv_more).setOnClickListener(v -> confirm());

        int itemSize = getResources().getDimensionPixelSize(R.dimen.x249);
        int spacing = getResources().getDimensionPixelSize(R.dimen.x8);
        ImageView cameraImage = new ImageView(this);
        cameraImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cameraImage.setImageResource(R.drawable.gallery_camera);
        cameraImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cameraImage.setOnClickListener(v -> takePhoto());

        photoAdapter = new GalleryAdapter(new ArrayList<>(), itemSize);
        // The camera tile is the header and takes one of the 4 columns like a photo.
        photoAdapter.addHeaderView(cameraImage);
        photoAdapter.setHeaderAndEmpty(true);
        photoAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        photoAdapter.setSpanSizeLookupEffectFooterHeader(true);
        RecyclerView photoGrid = (RecyclerView) findViewById(R.id.rv);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        photoGrid.setItemAnimator(null);
        photoGrid.addItemDecoration(new GridSpacingDecoration(spacing, spacing, false, false, false));
        photoGrid.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.gallery_cb) {
                    togglePhoto(position);
                } else if (view.getId() == R.id.gallery_sdv_photo) {
                    previewPhotos(position);
                }
            }
        });
        photoGrid.setAdapter(photoAdapter);

        albumAdapter = new AlbumAdapter(new ArrayList<>(), itemSize / 2);
        albumList = (RecyclerView) findViewById(R.id.gallery_rv_album);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                showAlbum(albumAdapter.getItem(position));
            }
        });
        albumList.setAdapter(albumAdapter);
        albumName = (TextView) findViewById(R.id.gallery_tv_album);
        albumName.setOnClickListener(v -> albumList.setVisibility(
                albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // The presenter hands itself over through setPresenter().
        new GalleryPresenter(this, this, null, true);
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        presenter.start();
                    } else {
                        PermissionHelper.showPermissionDialog(this, getString(R.string.permission_storage));
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void setPresenter(PhotoPickContract.PhotoPickPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ArrayList<PhotoEntry> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public void showAlbums(List<AlbumEntry> albums) {
        albumAdapter.setNewData(albums);
        if (!albums.isEmpty()) {
            showAlbum(albums.get(0));
        }
    }

    /**
     * The presenter has already added the shot to the selection; it goes first in "all photos".
     */
    @Override
    public void showNewPhoto(PhotoEntry photo) {
        if (albumAdapter.getData().isEmpty()) {
            albumAdapter.addDatas(new AlbumEntry(0, getString(R.string.all_photos), photo));
            showAlbum(albumAdapter.getItem(0));
        }
        AlbumEntry allPhotos = albumAdapter.getItem(0);
        if (allPhotos == currentAlbum) {
            photoAdapter.add(0, photo);
        } else {
            allPhotos.photos.add(0, photo);
        }
        albumAdapter.notifyItemChanged(0);
        updateConfirmText();
    }

    @Override
    public void showMessage(String string, int length) {
        showToastWithDuration(string, length);
    }

    private void showAlbum(AlbumEntry album) {
        currentAlbum = album;
        // The grid shows the album's own list, so the check marks stay on its entries.
        photoAdapter.setNewData(album.photos);
        albumName.setText(album.bucketName);
        albumList.setVisibility(View.GONE);
    }

    private void togglePhoto(int position) {
        PhotoEntry photo = photoAdapter.getItem(position);
        if (!photo.isChecked && selectedPhotos.size() >= MAX_PHOTOS) {
            showToast(getString(R.string.gallery_max_photos, MAX_PHOTOS));
            return;
        }
        photo.toggle();
        if (photo.isChecked) {
            selectedPhotos.add(photo);
        } else {
            // Photos handed in through the holder are other objects, so they are matched by path.
            Iterator<PhotoEntry> iterator = selectedPhotos.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().path, photo.path)) {
                    iterator.remove();
                }
            }
        }
        photoAdapter.notifyItemChanged(position + photoAdapter.getHeaderLayoutCount());
        updateConfirmText();
    }

    /**
     * Shows the album full screen from the tapped photo, without the delete button.
     */
    private void previewPhotos(int position) {
        GalleryHolder.getInstance().setPhotos(new ArrayList<>(currentAlbum.photos));
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("page_id", 0);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    private void takePhoto() {
        if (selectedPhotos.size() >= MAX_PHOTOS) {
            showToast(getString(R.string.gallery_max_photos, MAX_PHOTOS));
            return;
        }
        new RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (!granted) {
                        showToast(getString(R.string.picture_camera));
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        return;
                    }
                    File file = presenter.createCameraFile();
                    // From Android 7 a file: uri may not leave the app; the app's FileProvider
                    // (authority package name + ".provider") serves the file instead.
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file)
                            : Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }, Throwable::printStackTrace);
    }

    private void updateConfirmText() {
        setMoreText(getString(R.string.gallery_confirm_count, selectedPhotos.size(), MAX_PHOTOS));
    }

    private void confirm() {
        GalleryHolder.getInstance().setPhotos(new ArrayList<>(selectedPhotos));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter's view and its pending album scan.
        presenter.detach();
        super.onDestroy();
    }

    /**
     * The photo list shared with PhotoPreviewActivity, which reads it on start and clears it when
     * it closes; screens set it right before they start the preview or this picker.
     */
    public static class GalleryHolder {

        private static final GalleryHolder INSTANCE = new GalleryHolder();

        private ArrayList<PhotoEntry> photos;

        private GalleryHolder() {
        }

        public static GalleryHolder getInstance() {
            return INSTANCE;
        }

        /**
         * Keeps the list itself, so a preview's deletions show in the caller's list; null clears
         * it.
         */
        public void setPhotos(ArrayList<PhotoEntry> photos) {
            this.photos = photos;
        }

        public ArrayList<PhotoEntry> getPhotos() {
            return photos;
        }
    }
}
