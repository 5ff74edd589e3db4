/*
 * Reads a ColumnBean from the launch intent and picks one content fragment for it, which is placed
 * in R.id.container. The choice depends on the column's parent id, its own id and its type.
 * Back-key presses and resume/pause calls are forwarded by hand to whichever fragment field was
 * filled in, and the fragments' back callbacks end the activity. Category clicks from a body
 * fragment swap in a details fragment on the back stack, and that fragment's back callback pops it
 * again.
 */
package com.quabera.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.base.application.ActivityBase;
import com.base.application.MyApplication;
import com.base.player.BackListener;
import com.base.util.BarUtils;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.recommend.RcmBaseMoreClickBean;
import com.umeng.analytics.MobclickAgent;
import com.privenor.fram.CategoryActivity;
import com.privenor.fram.FirstCategoryDetailsFragment;
import com.privenor.fram.FragmentScience;
import com.privenor.fram.FragmentVOD;
import com.privenor.fram.FragmentVODforFM;
import com.privenor.fram.FragmentVODforZJ;
import com.privenor.fram.FragmentVodSimple;
import com.privenor.fram.VODBodyFragment;
import com.privenor.niceplay.FragmentMediaDetail;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.PlayerNeedClose;
import com.privenor.niceplay.uhd.R;

public class VodActivity extends ActivityBase implements VODBodyFragment.OnFragmentClickListenner,
        FirstCategoryDetailsFragment.OnCategoryFragmentBackListenner {
    /**
     * Extra keys: COLUMNBEAN must hold a serializable ColumnBean, and MOREBEAN may hold a
     * RcmBaseMoreClickBean.
     */
    public static final String COLUMNBEAN = "columnbean";
    public static final String MOREBEAN = "morebean";
    private static final String TAG = "VodActivity";
    /**
     * moreType value that sends the default branch of onCreate off to CategoryActivity instead of
     * showing the VOD home.
     */
    private static final int TYPE_RCM = 3;
    /**
     * The column being shown. Its pid is overwritten in onCreate, and it is later passed again to
     * each category details fragment.
     */
    private ColumnBean bean;
    private FragmentVOD mFragmentVod = null;
    private FragmentScience mFragmentScience = null;
    private RcmBaseMoreClickBean moreBean;

    private FragmentMediaDetail mFragmentMediaDetail = null;
    private FragmentVodSimple mFragmentVodSimple = null;
    /**
     * Ignores the fragment it is given and acts on the mFragmentMediaDetail field. It removes that
     * fragment, clears the field and finishes. It does nothing once the field is already null, so
     * a second call has no effect.
     */
    private PlayerNeedClose mPlayerNeedClose = new PlayerNeedClose() {
        @Override
        public void close(FragmentMediaDetail mediaDetail) {
            if (null != mFragmentMediaDetail) {
                MainActivity.removeFragment(mFragmentMediaDetail, VodActivity.this);
                mFragmentMediaDetail = null;
                finish();
            }
        }
    };

    /**
     * Shared by FragmentVOD, FragmentScience and FirstCategoryDetailsFragment. Any of them
     * reporting back closes the whole activity.
     */
    private FragmentVOD.OnBackLisener mOnBackLisener = new FragmentVOD.OnBackLisener() {

        @Override
        public void OnBackClicked() {
            VodActivity.this.finish();
        }
    };

    /**
     * Assigned only in the onCreate branches that build their own support transaction.
     * onFragmentBack uses this field rather than fetching the manager again.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FragmentVODforFM fmVoDforFM;
    private FragmentVODforZJ fmVoDforzj;
    private FirstCategoryDetailsFragment categoryDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhd_mediaplayer_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // The intent must carry extras. If the column extra is absent, bean stays null and only
        // the empty layout is shown.
        bean = (ColumnBean) intent.getExtras().getSerializable(COLUMNBEAN);
        if (bean != null) {

            // The pid in the extra is replaced with the one ColumnManager reports for this id, so
            // later code does not depend on what the caller put in the bean.
            bean.setPid(ColumnManager.getPid(bean.getId()));

            moreBean = (RcmBaseMoreClickBean) intent.getExtras().getSerializable(MOREBEAN);
            Log.v(TAG, "id:" + bean.getId());
            //根据column的pid来判断是什么类型，pid 为 1 时显示媒资详情
            if (ColumnManager.getPid(bean.getId()) == MyApplication.COLUMN_LIVE || bean.getId() == MyApplication.COLUMN_LIVE) {
                // Both the end-of-content callback and the back callback close the activity.
                // mPlayerNeedClose lets the player close it as well.
                mFragmentMediaDetail = new FragmentMediaDetail(mPlayerNeedClose, bean, new BackListener() {
                    @Override
                    public void reachEnd() {
                        VodActivity.this.finish();
                    }

                    @Override
                    public void back() {
                        VodActivity.this.finish();
                    }
                });
                MainActivity.addFragment(R.id.container, mFragmentMediaDetail, this);

            } else if (bean.getId() == 15) {
                if (null != bean) {
                    mFragmentVodSimple = new FragmentVodSimple(bean, new FragmentVodSimple.OnBackLisener() {

                        @Override
                        public void OnBackClicked() {
                            VodActivity.this.finish();
                        }
                    });
                    MainActivity.addFragment(R.id.container, mFragmentVodSimple, this);
                }

                // Every branch except the live-detail one recolours the status bar with the main
                // colour.
                BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.uhd_maincolor));
            } else if ("H".equals(bean.getType())) {
                Log.i(TAG, "H type");
                fmVoDforFM = new FragmentVODforFM(bean, new FragmentVODforFM.OnBackLisener() {
                    @Override
                    public void OnBackClicked() {
                        finish();
                    }
                });
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container, fmVoDforFM);
                fragmentTransaction.commit();
                BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.uhd_maincolor));
            } else if ("I".equals(bean.getType())) {
                Log.i(TAG, "I type");
                fmVoDforzj = new FragmentVODforZJ(bean, new FragmentVODforZJ.OnBackLisener() {
                    @Override
                    public void OnBackClicked() {
                        finish();
                    }
                });
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container, fmVoDforzj);
                fragmentTransaction.commit();
                BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.uhd_maincolor));
            } else if (bean.getId() == MyApplication.COLUMNID_TECHNOLOGY) {
                mFragmentScience = new FragmentScience(bean, mOnBackLisener);
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container, mFragmentScience);
                fragmentTransaction.commit();
                BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.uhd_maincolor));
            } else { //点播首页
                Log.i(TAG, "initFragmentVOD type");
                // finish() does not return from onCreate, so execution still reaches
                // initFragmentVOD after CategoryActivity has been started.
                if (moreBean != null && moreBean.getMoreType() == TYPE_RCM) {
                    Intent mIntent = new Intent(VodActivity.this, CategoryActivity.class);
                    mIntent.putExtra(CategoryActivity.COLUMN_ID_KEY, bean.getId());
                    mIntent.putExtra(CategoryActivity.KEY_MORE_BEAN, moreBean);
                    startActivity(mIntent);
                    finish();
                }
                initFragmentVOD(bean);
                BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.uhd_maincolor));
            }
            Log.i(TAG, "onCreate, end");
        }
    }

    /**
     * Creates the VOD home fragment with the shared finishing back listener and adds it to the
     * container in its own committed transaction.
     */
    private void initFragmentVOD(ColumnBean bean) {
        mFragmentVod = new FragmentVOD(bean, mOnBackLisener);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, mFragmentVod);
        fragmentTransaction.commit();
    }

    /**
     * Starts true so the first back press is handled. onKeyDown clears it and onKeyUp sets it
     * again.
     */
    private boolean keyUp = true;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyUp = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        Log.i(TAG, "onKeyDown, " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first back key-down after a key-up is processed. Repeated key-downs
                // while the key is held return true without reaching any fragment or the default
                // handling.
                if (keyUp) keyUp = false;
                else return result = true;
                // Fragments are asked in a fixed order and the first one that returns true
                // consumes the key. onCreate creates at most one of them, so in practice at most
                // one is asked.
                if (null != mFragmentMediaDetail) {
                    result = mFragmentMediaDetail.onKeyDown(keyCode);
                    if (result) {
                        return result = true;
                    }
                }
                if (null != mFragmentVodSimple) {
                    result = mFragmentVodSimple.onKeyDown(keyCode);
                    if (result) {
                        return result = true;
                    }
                }
                if (null != mFragmentVod) {
                    result = mFragmentVod.onKeyDown(keyCode);
                    if (result) {
                        return result = true;
                    }
                }
                if (null != mFragmentScience) {
                    result = mFragmentScience.onKeyDown(keyCode);
                    if (result) {
                        return result = true;
                    }
                }
                if (null != fmVoDforFM) {
                    result = fmVoDforFM.onKeyDown(keyCode);
                    if (result) {
                        return result = true;
                    }
                }
                break;
            }
            default:
                break;
        }
        // When no fragment consumed the back key, or for any other key, the platform's default
        // handling runs.
        return result = result || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        // Fragments are resumed here by hand before super.onResume. The detail, VOD and science
        // fragments are also flagged as being on top again.
        MobclickAgent.onResume(this);
        if (null != mFragmentMediaDetail) {
            mFragmentMediaDetail.setIsTop(true);
            mFragmentMediaDetail.onResume();
        }
        if (null != mFragmentVod) {
            mFragmentVod.setIsTop(true);
            mFragmentVod.onResume();
        }
        if (null != mFragmentScience) {
            mFragmentScience.setIsTop(true);
            mFragmentScience.onResume();
        }
        if (null != mFragmentVodSimple) {
            mFragmentVodSimple.onResume();
        }
        if (null != fmVoDforFM) {
            fmVoDforFM.onResume();
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // Only the media detail fragment has its on-top flag cleared. The others are just paused
        // before super.onPause.
        if (null != mFragmentMediaDetail) {
            mFragmentMediaDetail.setIsTop(false);
            mFragmentMediaDetail.onPause();
        }
        if (null != mFragmentVod) {
            mFragmentVod.onPause();
        }
        if (null != mFragmentScience) {
            mFragmentScience.onPause();
        }
        if (null != mFragmentVodSimple) {
            mFragmentVodSimple.onPause();
        }
        if (null != fmVoDforFM) {
            fmVoDforFM.onPause();
        }
        super.onPause();
    }

    @Override
    public void onCategoryItemClick(CategoryBean category, MyApplication.CaseEnum caseEnum) {
        // A new details fragment is built on every click, using the clicked category, the
        // activity's column and the case value.
        if(null != categoryDetailsFragment){
            categoryDetailsFragment = null ;
        }
        categoryDetailsFragment = new FirstCategoryDetailsFragment(category, bean,mOnBackLisener,caseEnum);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container,categoryDetailsFragment);
        // Placing the replace on the back stack lets onFragmentBack's pop bring back the fragment
        // that was replaced.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onFragmentBack() {
        // Undoes the most recent onCategoryItemClick transaction. The back stack entry must exist
        // for this to restore anything.
        fragmentManager.popBackStack();
    }
}
