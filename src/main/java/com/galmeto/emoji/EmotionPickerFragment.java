package com.galmeto.emoji;

import com.calrovel.world.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Picker page for one emoticon kind; the kind comes from the arguments bundle and is read only
 * once the activity exists.
 */
public class EmotionPickerFragment extends Fragment {

    private EmoticonView emoticonView;
    private String emotionKind;
    private ViewPager viewPager;
    private LinearLayout faceImageLayout;
    private boolean initialized = false;
    private Runnable pendingAction;

    /**
     * The kind travels in arguments, not a field, so it survives the fragment being recreated by
     * the system.
     */
    public static EmotionPickerFragment newInstance(String kind) {

        Bundle args = new Bundle();
        args.putString("emotion_kind", kind);
        EmotionPickerFragment fragment = new EmotionPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_emotion_viewpager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emotionKind = getArguments().getString("emotion_kind");
        viewPager = getView().findViewById(R.id.viewPage);
        faceImageLayout = getView().findViewById(R.id.layout_face_image);
        // Built again after onDestroyView has released the previous picker, so it always uses the
        // current pager and layout.
        if (emoticonView == null) {
            emoticonView = new EmoticonView(getContext(), EmotionHelper.getInstance().getFaces(emotionKind), viewPager, faceImageLayout);
        }
        // Runs the latest edit-text binding; it is not cleared, so it runs again on every later
        // onActivityCreated.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emoticonView = null;
    }

    /**
     * Binds immediately when the picker view exists, and keeps only the latest request for when the
     * view is created again; a second call replaces the first.
     */
    public void bindEditText(final EditText editText) {
        if (emoticonView != null) {
            emoticonView.setEditText(editText);
            emoticonView.refresh();
        }
        // Kept so that onActivityCreated binds again once the view is created or recreated
        pendingAction = new Runnable() {
            @Override
            public void run() {
                if (emoticonView != null) {
                    emoticonView.setEditText(editText);
                    emoticonView.refresh();
                }
            }
        };
    }

}
