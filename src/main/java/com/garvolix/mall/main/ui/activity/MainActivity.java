/*
 * Hosts the four bottom tabs and the photo flows used by the My page. selectTab keeps one fragment
 * per tab in mFragments, creating it on first visit and afterwards only hiding and showing it, and
 * recolours the tab labels. openAlbum, openShoot and gotoClipActivity start activities for a
 * result, and onActivityResult forwards every result to the My fragment if it exists. tabIntent
 * together with onNewIntent lets other pages return to a running MainActivity on a chosen tab.
 */
package com.garvolix.mall.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garvolix.mall.R;
import com.garvolix.mall.home.ui.fragment.HomeFragment;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.my.ui.fragment.MyFragment;
import com.garvolix.mall.shopping.ui.fragment.ShoppingFragment;
import com.garvolix.mall.sort.ui.fragment.SortFragment;

import java.io.File;

/**
 * 主页面：首页、分类、购物车、我的 四个 Tab
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_TAB = "tab";
    public static final int TAB_HOME = 0;
    public static final int TAB_SORT = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_MY = 3;

    private static final int REQUEST_CAPTURE = 10;
    private static final int REQUEST_PICK = 11;
    /**
     * These are request codes, and the My fragment handles the results for all three, not this
     * activity.
     */
    private static final int CROP_PHOTO = 20;

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_sort, R.id.main_tab_cart, R.id.main_tab_my};

    /**
     * Indexed by tab constant, and an entry stays null until that tab is first selected.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is selected yet, so the first selectTab hides nothing.
     */
    private int mCurrentTab = -1;
    // 拍照保存的位置
    public Uri mShootImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(tab));
        }
        // 审核状态先于各页面的数据请求发出：页面按它隐藏入口
        VersionCheckModel.check();
        // If the intent has no tab extra, Home opens.
        selectTab(getIntent().getIntExtra(EXTRA_TAB, TAB_HOME));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Falling back to mCurrentTab makes an intent without a tab extra a no-op, since selectTab
        // returns early for the current tab.
        selectTab(intent.getIntExtra(EXTRA_TAB, mCurrentTab));
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return new HomeFragment();

            case TAB_SORT:
                return new SortFragment();

            case TAB_CART:
                return new ShoppingFragment();

            case TAB_MY:
                return new MyFragment();

            default:
                return new Fragment();
        }
    }

    /**
     * 切换 Tab：已创建的页面只隐藏不销毁
     */
    public void selectTab(int tab) {
        // tab must be 0 to 3, because mFragments[tab] throws for any other value before
        // createFragment is reached.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            // Only the current fragment needs hiding, because each other fragment was hidden when
            // it was left, so at most one is visible.
            transaction.hide(mFragments[mCurrentTab]);
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = createFragment(tab);
            transaction.add(R.id.main_container, mFragments[tab]);
        } else {
            transaction.show(mFragments[tab]);
        }
        // Commits synchronously and tolerates saved instance state, so the fragment manager
        // matches mFragments and mCurrentTab as soon as this returns.
        transaction.commitNowAllowingStateLoss();
        mCurrentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tv = findViewById(TAB_IDS[i]);
            tv.setSelected(i == tab);
            tv.setTextColor(ResourceUtils.hcColor(i == tab ? R.color.main_tab_sel : R.color.main_tab_nor));
        }
    }

    /**
     * 打开相册选图，结果交给“我的”页面
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 拍照，照片存到 mShootImageUri，结果交给“我的”页面
     */
    public void openShoot() {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "shoot");
        dir.mkdirs();
        File file = new File(dir, "shoot_" + System.currentTimeMillis() + ".jpg");
        // The camera app writes through a FileProvider content Uri whose authority is the package
        // name plus .fileprovider, which must match the app's declared provider. Write permission
        // is granted to the camera below.
        mShootImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mShootImageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 裁剪图片，结果（CROP_PHOTO）交给“我的”页面
     */
    public void gotoClipActivity(Uri uri) {
        Intent intent = new Intent(this, ClipImageActivity.class).setData(uri);
        // Grants ClipImageActivity read access to the picked or shot Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment my = mFragments[TAB_MY];
        if (my != null) {
            // Results are forwarded only once the My tab has been created, and are otherwise
            // dropped.
            my.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 回到主页面的某个 Tab（已有的主页面复用，不再新开）
     */
    public static Intent tabIntent(Context context, int tab) {
        return new Intent(context, MainActivity.class).putExtra(EXTRA_TAB, tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
