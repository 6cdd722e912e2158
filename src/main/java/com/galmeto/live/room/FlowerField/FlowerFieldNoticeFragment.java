/*
 * Shows a full-height notice dialog whose text is fetched from RoomReposity.hanadaNotice for the
 * current user's id, with a confirm button that closes it. The request starts in init and its
 * Disposable is kept so onDestroyView can stop it once the view is gone.
 */
package com.galmeto.live.room.FlowerField;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basebean.bean.FlowerFieldNoticeBean;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;

import io.reactivex.disposables.Disposable;

public class FlowerFieldNoticeFragment extends BaseDialogFragment implements View.OnClickListener {

    ImageView sureIcon;
    TextView noticeText;
    private Disposable noticeDisposable;

    @Override
    public int getViewLayoutId() {
        return R.layout.flower_notice_layout;
    }

    /**
     * The dialog is cancelable and uses the base class's full-height placement.
     */
    public FlowerFieldNoticeFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);

    }

    /**
     * Left empty: this dialog uses no view model and reads its data straight from the repository.
     */
    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        // Relies on the fragment view already existing for the lookups and the subscription below.
        View containerView = getView();
        noticeText = containerView.findViewById(R.id.tvNotice);
        sureIcon = containerView.findViewById(R.id.ivSure);
        sureIcon.setOnClickListener(this);

        // The subscription is tied to the view and disposed when the view is destroyed.
        noticeDisposable = ReposityManager.getInstance().getReposity(RoomReposity.class)
                .hanadaNotice(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(flowerFieldNoticeBean -> showNotice(flowerFieldNoticeBean), throwable -> logError(throwable));
    }

    /**
     * Runs on success and copies the bean's message into the notice text.
     */
    private void showNotice(FlowerFieldNoticeBean flowerFieldNoticeBean) throws Exception {
        noticeText.setText(flowerFieldNoticeBean.getMessage());
    }
    /**
     * Errors are only printed, so on failure the notice keeps whatever text the layout holds.
     */
    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @Override
    public void onClick(View v) {
        if (v == sureIcon) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // The null check covers a destroy when no subscription was made; clearing the field stops
        // a second destroy from disposing it again.
        if (noticeDisposable != null) {
            noticeDisposable.dispose();
            noticeDisposable = null;
        }
        super.onDestroyView();
    }
}
