/*
 * Shows a bottom-anchored dialog that embeds the conversation-list fragment for one room. The
 * fragment is obtained from a service looked up through PRouter. On dismiss, the same service is
 * asked to refresh unread messages before the dialog closes.
 */
package com.galmeto.live.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quararen.prouter.PRouter;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

public class RoomPrivateChatFragment extends BaseDialogFragment implements View.OnClickListener {

    View rootView;

    /**
     * Read from the arguments in init, then passed to the conversation provider.
     */
    String roomId;
    private FrameLayout chatRoot;

    @Override
    public void onClick(View view) {

    }

    /**
     * Gravity is applied in the no-argument constructor, so instances recreated by the system keep
     * the bottom placement too.
     */
    public RoomPrivateChatFragment() {
        applyGravityStyle(GravityEnum.Bottom);
    }

    /**
     * Putting roomId in the arguments Bundle, rather than a field, lets it survive fragment
     * recreation; init expects these arguments to be present.
     */
    public static RoomPrivateChatFragment newInstance(String roomId) {
        RoomPrivateChatFragment privateChatFragment = new RoomPrivateChatFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        privateChatFragment.setArguments(args);
        return privateChatFragment;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_room_private;
    }

    @Override
    public void init() {
        roomId = getArguments().getString("roomId");
        rootView = getView();
        chatRoot = rootView.findViewById(R.id.fmChatRoot);
        // The service at this route is cast to IConversationProvider, so whatever is registered
        // there must implement it.
        IConversationProvider conversationFragmentProvider = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
        Fragment fragment = conversationFragmentProvider.requestConverListFragment(roomId);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Added on the child manager's back stack with an empty name.
        transaction.addToBackStack("");
        transaction.add(R.id.fmChatRoot, fragment).show(fragment);
        // Allows the commit even if the dialog's state has already been saved.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //刷新未读消息
        ((IConversationProvider) PRouter.getService("/message/conversation_fragment")).refreshMessage();
        super.onDismiss(dialog);
    }
}
