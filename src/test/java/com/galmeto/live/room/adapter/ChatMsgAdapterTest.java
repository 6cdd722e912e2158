package com.galmeto.live.room.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.ChatLineModel;
import com.galmeto.live.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room chat line as the chat and welcome lists show it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgAdapterTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void guardNameIsShownAsTheSenderWroteIt() {
        Activity main = AppRun.signIn("13800000001");
        String shown = shownLine(new ChatMsgAdapter(main, R.layout.item_chat_line, guardLine(), null), main);
        assertTrue(shown, shown.contains("<b>x</b>"));
    }

    @Test
    public void guardNameIsShownInTheWelcomeLineAsTheSenderWroteIt() {
        Activity main = AppRun.signIn("13800000001");
        String shown = shownLine(new ChatMsgWelcomeAdapter(main, R.layout.item_chat_welcome_line, guardLine(), null), main);
        assertTrue(shown, shown.contains("<b>x</b>"));
    }

    private static List<ChatLineModel> guardLine() {
        ChatLineModel line = new ChatLineModel();
        line.userAction = 260;
        line.userId = "10002";
        line.nickName = "Amy";
        line.msg = "{\"guardName\":\"<b>x</b>\",\"normal_Msg\":\"hi\",\"vipLevel\":\"0\"}";
        List<ChatLineModel> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

    private static String shownLine(CommonAdapter<ChatLineModel> adapter, Activity main) {
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.getView(R.id.tv_content_msg_img)).getText().toString();
    }
}
