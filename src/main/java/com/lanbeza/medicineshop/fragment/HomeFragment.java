/*
 * Shows the home screen: a three-image banner that cycles automatically, buttons that open the
 * text or video consultation, QR code and pharmacist screens, and a test row that starts a video
 * call for a typed user id. onCreateView inflates the layout, binds the views with ButterKnife and
 * builds the banner. onStart and onStop then start and stop the banner's autoplay, and
 * onDestroyView releases the bindings. The fragment subscribes to the shared event handler but
 * does nothing with the events it receives.
 */
package com.lanbeza.medicineshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.activity.AuthenticationActivity;
import com.lanbeza.medicineshop.activity.PharmacistManagementActivity;
import com.lanbeza.medicineshop.activity.QRCodeActivity;
import com.lanbeza.medicineshop.activity.TRTCActivity;
import com.lanbeza.medicineshop.constant.GenerateTestUserSig;
import com.lanbeza.medicineshop.event.Event;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    @BindView(R.id.home_banner)
    Banner mHomeBanner;

    private Unbinder unbinder;
    private EditText editText;

    /**
     * Both consultation buttons open AuthenticationActivity and differ only in the
     * interrogationMode extra: 0 for the text consultation, 1 for the video one.
     */
    @OnClick({R.id.word_consultation, R.id.video_consultation, R.id.pharmacist_management,
            R.id.code_consultation})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_consultation: {
                // 查看鉴权
                Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                intent.putExtra("interrogationMode", 0);
                startActivity(intent);
                break;
            }
            case R.id.video_consultation: {
                // 查看鉴权
                Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                intent.putExtra("interrogationMode", 1);
                startActivity(intent);
                break;
            }
            case R.id.code_consultation:
                // 展示二维码
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.pharmacist_management:
                // 药师管理
                Intent pharmacistManagementIntent = new Intent(getActivity(), PharmacistManagementActivity.class);
                startActivity(pharmacistManagementIntent);
                break;
        }
    }

    /**
     * Reads the id from the test field and opens TRTCActivity in the fixed room 987654 with that
     * id and a signature generated for it; an empty field starts nothing.
     */
    private void testVideo() {
        String userId = editText.getText().toString();
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(getActivity(), TRTCActivity.class);
            intent.putExtra("room_id", "987654");
            intent.putExtra("user_id", userId);
            intent.putExtra("user_sig", GenerateTestUserSig.genTestUserSig(userId));
            startActivity(intent);
        }
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mHomeBanner is bound in onCreateView, which the fragment lifecycle runs before onStart,
        // so the banner exists here.
        mHomeBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        // Autoplay is stopped before super.onStop, pairing with onStart, so the banner does not
        // keep cycling while the fragment is not visible.
        mHomeBanner.stopAutoPlay();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // These two test views are looked up by hand rather than through ButterKnife, so their
        // click listener is attached here.
        editText = view.findViewById(R.id.test_userId);
        view.findViewById(R.id.test_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testVideo();
            }
        });
        // init uses mHomeBanner, so it must run after ButterKnife.bind.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbinder is only set in onCreateView, hence the null check.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    private void init() {
        startBanner();
    }

    private void startBanner() {
        // The images are resource ids held as Object, which the loader below passes straight to
        // Glide.
        List<Object> list = new ArrayList<>();
        list.add(R.mipmap.banner1);
        list.add(R.mipmap.banner2);
        list.add(R.mipmap.banner3);

        mHomeBanner.setImages(list);
        mHomeBanner.isAutoPlay(true);
        // Each image stays 3000 ms before the banner moves on.
        mHomeBanner.setDelayTime(3000);
        mHomeBanner.setIndicatorGravity(6);
        mHomeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        mHomeBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // FIT_CENTER scales the whole image into the view without cropping.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(context).load(path).into(imageView);
            }
        });
        // start comes last, after images, timing, listener and loader are all set.
        mHomeBanner.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Event event) {

    }
}
