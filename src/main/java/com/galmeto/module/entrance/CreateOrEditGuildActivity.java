/*
 * Lets the user create a guild or edit an existing one's cover, name and statement, with the case
 * chosen by the injected mode. In "modify" mode the view model loads the guild info, and its
 * observer fills the inputs. A picked photo is uploaded and the returned address stored in cover,
 * and the button is enabled once both cover and name exist. Clicking sends name, cover and
 * statement to editGuild. Its result either posts a rename event (modify) or records the user as
 * guild president and closes (create). The cover and guildName fields are shared by the text
 * watcher, the upload callback and the click handler.
 */
package com.galmeto.module.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.basebean.UserType;
import com.example.basebean.bean.GuildInfoModel;
import com.example.basebean.bean.OrganizeUserTypeBean;
import com.example.basebean.bean.common.CommonParseModel;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.imageloader.ImageLoader;
import com.quararen.json.JsonUtil;
import com.quararen.renovace2.RenovaceCode;
import com.quararen.renovace2.request.upload.UploadListener;
import com.quararen.renovace2.request.upload.UploadRequest;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.CreateGuildModel;
import com.galmeto.base.config.UploadHttpConfig;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.PhotoUtil;
import com.galmeto.base.widget.PickPhotoDialog;
import com.galmeto.module.R;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CreateOrEditGuildActivity extends BaseActivity<CreatGuildViewModel> {

    /**
     * Set from the "from" extra. "modify" edits an existing guild. Any other value takes the
     * create path in initViews and the observer, but only "create" gets the text-watcher button
     * gating.
     */
    String mode;

    /**
     * Set from the "organize_id" extra and only used in modify mode to load the guild's info.
     */
    String organizeId;

    ImageView coverImage;
    EditText guildNameInput;
    EditText statementInput;
    Button createButton;
    TextView tipsText;
    /**
     * Address returned by the upload endpoint or loaded from the guild info. It stays null until
     * one of those sets it, which makes onCreateClick show the tip instead of submitting.
     */
    String cover;
    String guildName;
    String statement;

    @Override
    protected void observeLiveData() {
        viewModel.getCreateLiveData().observe(this, new Observer<CreateGuildModel>() {
            @Override
            public void onChanged(CreateGuildModel model) {
                // Modify mode stays on screen: it clears focus and posts a "modify_guild_name"
                // EventBus event carrying the current name text.
                if (mode.equals("modify")){
                    statementInput.clearFocus();
                    guildNameInput.clearFocus();
                    ToastUtil.show(CreateOrEditGuildActivity.this,"修改成功");
                    MessageEvent event = new MessageEvent("modify_guild_name");
                    event.setModel(guildNameInput.getText().toString());
                    EventBus.getDefault().post(event);
                }else {
                    // Create mode stores a bean marking the current user as president of the
                    // returned group, with organize_id set to the user's own id as a string, and
                    // then closes the screen.
                    OrganizeUserTypeBean bean = new OrganizeUserTypeBean();
                    bean.group_id = model.getGroup_id();
                    bean.organize_id = String.valueOf(UserInfoManager.INSTANCE.getUserId());
                    bean.uid = UserInfoManager.INSTANCE.getUserId();
                    bean.organize_user_type = UserType.GuildPresident.getLevel();
                    GuildInfoManager.INSTANCE.updateOrganizeUserType(bean);
                    finish();
                }
            }
        });

        viewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.show(CreateOrEditGuildActivity.this,s);
            }
        });

        viewModel.getGuildInfoLiveData().observe(this, new Observer<GuildInfoModel>() {
            @Override
            public void onChanged(GuildInfoModel guildInfoModel) {
                cover = guildInfoModel.getCover();
                guildName = guildInfoModel.getName();
                statement = guildInfoModel.getStatement();

                ImageLoader.with(CreateOrEditGuildActivity.this).load(cover).placeholder(R.drawable.defult_cover).into( coverImage);
                guildNameInput.setText(guildName);
                statementInput.setText(statement);
                // Puts the cursor after the loaded name. The setText calls above also fire the
                // text watcher, which copies the name into guildName.
                guildNameInput.setSelection(guildName.length());
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_create_edit_guild;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initViews();
    }

    void initViews() {
        // Injection must run before anything else, because mode and organizeId are read just below
        // and mode.equals needs a non-null value.
        ARouter.getInstance().inject(CreateOrEditGuildActivity.this);

        coverImage = findViewById(R.id.upload_guild_image);
        guildNameInput = findViewById(R.id.et_guild_name);
        statementInput = findViewById(R.id.et_statement);
        createButton = findViewById(R.id.btn_create_guild);
        tipsText = findViewById(R.id.tv_tips);

        if (mode.equals("modify")){
            setTitle(R.string.guild_modify);
            viewModel.loadGuildInfo(organizeId);

            // In modify mode the button is enabled at once, before the guild info has arrived.
            createButton.setEnabled(true);
            createButton.setBackgroundResource(R.drawable.guild_chat_back);
        }else {
            setTitle(R.string.guild_create);

            createButton.setEnabled(false);
            createButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        }

        coverImage.setOnClickListener((view) -> {
            showPickPhotoDialog();

        });

        guildNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button changes only once a cover exists. For example, with cover set, typing
                // "A" enables it and deleting back to "" disables it. With no cover the state is
                // left alone, and loadCover enables it later if a name is present.
                if (mode.equals("create")){
                    if (!TextUtils.isEmpty((CharSequence) cover)){
                        if (s.length() > 0 ){
                            createButton.setEnabled(true);
                            createButton.setBackgroundResource(R.drawable.guild_chat_back);
                        } else if (s.length() == 0){
                            createButton.setEnabled(false);
                            createButton.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
                        }
                    }
                }

                // Runs on every change, including programmatic setText, so onCreateClick always
                // sends the current text. An emptied field gives "", which is not null.
                guildName = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        createButton.setOnClickListener((view) -> onCreateClick(view));
    }
    
    private void onCreateClick(View view) {
        // Only null is checked, so a name of "" still submits. A cover that was never uploaded or
        // loaded shows the tip instead.
        if (cover != null && guildName != null){
            viewModel.editGuild(guildName, cover, statementInput.getText().toString());
            
        }else{
            tipsText.setText("请设置公会头像和名字");
        }
            
    }
    
    private void showPickPhotoDialog() {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog();
        pickPhotoDialog.setonItemCkickListener(new PickPhotoDialog.onItemCkickListener() {
            @Override
            public void onTakePhoto() {
                // Both choices hand off to PhotoUtil with a request key from SPConstant, and the
                // dialog is dismissed right after. The resulting image is read back through
                // PhotoUtil in onActivityResult.
                PhotoUtil.INSTANCE.requestPermissionCamera(CreateOrEditGuildActivity.this, false, "打开相机修改工会头像，需要获取您的手机摄像头权限和存储权限", SPConstant.Config.INSTANCE.getGUILD_CAM());
                pickPhotoDialog.dismiss();
            }

            @Override
            public void onPickPhoto() {
                PhotoUtil.INSTANCE.getPhotoLib(CreateOrEditGuildActivity.this, true,"打开相册修改工会头像，需要获取您的手机储存权限", SPConstant.Config.INSTANCE.getGUILD_PIC());
                pickPhotoDialog.dismiss();
            }
        });
        pickPhotoDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtil turns the activity result into a file, and a null return skips the upload.
        File file = PhotoUtil.INSTANCE.onActivityResult(requestCode, resultCode, data, CreateOrEditGuildActivity.this, "");
        if (file !=  null){
            // Sends the image as the multipart field "cover", along with the user id. Start,
            // progress and error callbacks do nothing.
            new UploadRequest(UploadHttpConfig.class).setUrl(EnvironmentConfig.HOST_URL+"/q100/uploadimg")
                    .addFile(new UploadRequest.FileInput(file, "cover", MediaType.parse("image/jpeg; charset=utf-8")))
                    .addParam("uid",String.valueOf(UserInfoManager.INSTANCE.getUserId()))
                    .enqueue3(new UploadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long progress, long max, boolean done) {
                        }

                        @Override
                        public void onSuccess(Response response) {
                            try {
                                // The reply body is parsed into CommonParseModel, and on the
                                // success code its message is taken as the cover address. A failed
                                // parse or any other code leaves cover unchanged.
                                CommonParseModel m = JsonUtil.fromJson(response.body().string(), CommonParseModel.class);
                                if (m != null && m.code == RenovaceCode.SUCCESS) {
                                    cover = m.message;
                                    // View updates are posted through MainThreadHelper rather than
                                    // made directly in the upload callback.
                                    MainThreadHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadCover();
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                // A failure reading the body is only printed, so cover and the
                                // button stay as they were.
                                e.printStackTrace();
                            }

                        }

                        private void loadCover(){
                            Glide.with(CreateOrEditGuildActivity.this).load(cover).apply(new RequestOptions().centerCrop()).into(coverImage);

                            // This is the counterpart of the text watcher, so whichever of cover
                            // or name arrives second enables the button. It applies in every mode.
                            if (!TextUtils.isEmpty((CharSequence) guildName)){
                                createButton.setEnabled(true);
                                createButton.setBackgroundResource(R.drawable.guild_chat_back);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                        });
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the default EventBus before the base class's teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isSupportDark() {
        return true;
    }
}
