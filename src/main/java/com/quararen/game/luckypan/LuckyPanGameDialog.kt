/*
 * Hosts the lucky-pan game as a bottom-anchored dialog. It shows a pager of two or three pan pages
 * kept in step with a radio group of tabs, plus a coin balance, music and speed toggles, and a
 * scrolling broadcast ticker. init() reads the arguments, builds the page fragments and wires
 * every listener, so it must run once the view hierarchy exists. Broadcast text arrives through
 * the GameImManager listener, and a Handler loop cycles GameImManager.msgList; onDismiss removes
 * both. EventBus "GAME_RUNNING"/"GAME_END" events lock and unlock the tabs, and dismiss() shuts
 * down every game manager's executors before the dialog closes.
 */
package com.quararen.game.luckypan

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.basebean.bean.GiftAnimationModel
import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.addiction.PreventAddictionView
import com.quararen.game.GameBrodacstAdapter
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.fortified.FortifiedFurnaceDialogFragment
import com.quararen.game.luckypan.page.GoldPageFragment
import com.quararen.game.luckypan.page.LuckyPageFragment
import com.quararen.game.luckypan.page.SliverPageFragment
import com.quararen.game.luckypan.page.subpage.GameRankDialog
import com.quararen.game.luckypan.page.subpage.GameRecordDialog
import com.quararen.game.luckypan.page.subpage.PlayInstructionDialog
import com.quararen.game.luckypan.view.ScrollSpeedLinearLayoutManger
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.GameImManager
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.widget.NoScrollViewPager
import com.galmeto.base.widget.SimpleWebpView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebActivity

class LuckyPanGameDialog : BaseDialogFragment(), GameImManager.GameImMsgListener {

    /**
     * Views found by id are cached here so the many repeated getView calls below skip
     * findViewById; the cache is cleared in onDestroyView so views from a destroyed hierarchy are
     * not handed out again.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Checks the cache first, then searches the fragment's root view; only non-null results are
     * stored, so a lookup before the view exists returns null and is retried on the next call. The
     * cast to T is unchecked, so asking for the wrong view type fails at the caller.
     */
    fun <T : View> getView(@IdRes viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T?
    }

    init {
        // Runs at construction, so the dialog is bottom-anchored before any view is created.
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * auid and currentItem are filled from the arguments in init(); amount is passed on to the
     * pages, the furnace dialog and the recharge flow, but this class never assigns it.
     */
    var auid: Int = 0
    var amount = 0
    var currentItem = 0

    /**
     * A value of 2 selects the two-page layout (silver, gold); any other value gives the
     * three-page layout (lucky, silver, gold).
     */
    var roomType = 0
        private set


    companion object {


        /**
         * auid arrives as a String and is converted with toInt(), so a non-numeric value throws
         * NumberFormatException here rather than later in init().
         */
        fun newInstance(
            auid: String,
            currentItem: Int,
            orderNum: Int,
            roomType: Int
        ): LuckyPanGameDialog {
            val args = Bundle()
            args.putInt("auid", auid.toInt())
            args.putInt("currentItem", currentItem)
            args.putInt("order_num", orderNum)
            args.putInt("roomType", roomType)
            val fragment = LuckyPanGameDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_luckypan
    }

    private lateinit var panList: List<Fragment>

    /**
     * Shows only the integer part of the balance, e.g. "123.45" is split on the literal dot to
     * give "123"; a missing user or coin value shows "0".
     */
    private fun refreshCoins() {
        var s = UserInfoManager.userInfo?.coin ?: "0"
        if (s.contains(".")) {
            s =
                s.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        }
        getView<TextView>(R.id.tvMyCoins)!!.text = s
    }

    override fun onStart() {
        super.onStart()
        // The game is un-paused each time the dialog becomes visible again.
        GameManager.setPaused(false)
        val window = dialog!!.window!!
        val params = window.attributes
        //设置背景透明度
        params.dimAmount = 0f
        window.attributes = params
        //开启硬件加速
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // Runs in lifecycleScope, so the one-second delayed animation check is cancelled if the
        // fragment is destroyed before it fires.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            getView<PreventAddictionView>(R.id.addictionView)!!.checkStartAnimal()

        }
    }


    override fun onResume() {
        super.onResume()
        refreshCoins()
    }


    /**
     * Shutdown and dismissal are posted to the main thread through GlobalScope, so super.dismiss()
     * runs after the current frame and is not cancelled with the fragment. Every manager in
     * GameManager.managerMap has its executors stopped first.
     */
    override fun dismiss() {
        GlobalScope.launch(Dispatchers.Main) {
            for (it in GameManager.managerMap) {
                it.value.shutdownExecutors()
            }
            super.dismiss()
        }



    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Back is routed through the overridden dismiss() so the executors are shut down too;
        // returning true consumes the key so the default cancel path is not taken.
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the subscription survives view
        // recreation but not the fragment itself.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. "GAME_RUNNING" disables all three tabs so the page cannot be
     * switched mid-spin, "GAME_END" re-enables them, and any other message is ignored. Safe calls
     * keep this from throwing when the view is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disableTab(messageEvent: MessageEvent
    ) {
        if (messageEvent.message == "GAME_RUNNING") {
            LogUtil.error("ACTION_DOWN")
            getView<RadioButton>(R.id.rbLucky)?.isEnabled = false
            getView<RadioButton>(R.id.rbSliver)?.isEnabled = false
            getView<RadioButton>(R.id.rbGold)?.isEnabled = false
        }else if (messageEvent.message == "GAME_END"){
            LogUtil.error("ACTION_UP")
            getView<RadioButton>(R.id.rbLucky)?.isEnabled = true
            getView<RadioButton>(R.id.rbSliver)?.isEnabled = true
            getView<RadioButton>(R.id.rbGold)?.isEnabled = true
        }
    }


    /**
     * Cancels the pending delayed music start, drops closeCallback, stops the music and
     * unsubscribes from IM messages. Removing the ticker message matters because mHandler re-posts
     * itself and would otherwise keep running after the dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.removeCallbacks(musicTask)
        closeCallback = null
        GameManager.pauseBgMusic()
        GameImManager.gameImMsgListener.remove(this)
        mHandler.removeMessages(messageWhat)
    }

    /**
     * Starting music is gated on the user's stored preference, so the delayed musicTask does
     * nothing when sound is off.
     */
    private fun playMusicIfEnabled() {
        if (!GameManager.isNeedBgMusic()) return
        GameManager.playBgMusic()
    }

    /**
     * Appends the live message and scrolls to it, then restarts the ticker delay so a cycled
     * message does not replace it sooner than msgOutDelay.
     */
    override fun onNewMsg(msg: String) {
        if (getView<RecyclerView>(R.id.recyBroadcast) != null) {
            gameBrodacstAdapter.addData(msg.toString())
            getView<RecyclerView>(R.id.recyBroadcast)!!.smoothScrollToPosition(gameBrodacstAdapter.data.size - 1)
            mHandler.removeMessages(messageWhat)
            mHandler.sendEmptyMessageDelayed(messageWhat, GameImManager.msgOutDelay)
        }
    }

    /**
     * Every getView!! here throws if the view hierarchy is absent, so this must run after the
     * layout is inflated.
     */
    public override fun init() {
        lifecycle.addObserver(getView<PreventAddictionView>(R.id.addictionView)!!)
        getView<PreventAddictionView>(R.id.addictionView)!!.setUid(UserInfoManager.userId.toString())

        val list: MutableList<String> = ArrayList()
        list.add(EnvironmentConfig.IMSDK_BIGGROUDID)
        // Paired with the removal in onDismiss; from here on onNewMsg feeds the ticker.
        GameImManager.gameImMsgListener.add(this)

        arguments?.let {
            auid = it.getInt("auid")
            currentItem = it.getInt("currentItem")
            roomType = it.getInt("roomType")
        }

        getView<View>(R.id.vTemp)!!.setOnClickListener {
            dismiss()
        }

        // Background music starts 1.2 seconds later; onDismiss cancels musicTask if the dialog
        // closes first.
        handler.postDelayed(musicTask, 1200L)



        // All pages get the same gift callback and refresh the coin display when a spin starts.
        // giftListener is passed by value here, so it must be set before init() for the pages to
        // receive it.
        val luckyPageFragment = LuckyPageFragment.newInstance(auid, amount)
        val sliverPageFragment = SliverPageFragment.newInstance(auid, amount)
        val goldPageFragment = GoldPageFragment.newInstance(auid, amount)
        luckyPageFragment.setGiftAnimationCallback(giftListener)
        sliverPageFragment.setGiftAnimationCallback(giftListener)
        goldPageFragment.setGiftAnimationCallback(giftListener)

        luckyPageFragment.setOnSpinStart {
            refreshCoins()
        }

        sliverPageFragment.setOnSpinStart {
            refreshCoins()
        }

        goldPageFragment.setOnSpinStart {
            refreshCoins()
        }

        // Page indices: with roomType 2 silver is 0 and gold is 1; otherwise lucky is 0, silver 1
        // and gold 2. The key mapping, onPageSelected and the radio listener below all repeat this
        // mapping and must stay consistent with it.
        panList = if (roomType == 2) {
            listOf(sliverPageFragment, goldPageFragment)
        } else {
            listOf(luckyPageFragment, sliverPageFragment, goldPageFragment)
        }




        // The lucky tab is hidden in the two-page layout, so the first visible tab, silver, is
        // checked instead.
        if (roomType == 2) {
            getView<RadioButton>(R.id.rbLucky)!!.visibility = View.GONE
            getView<RadioButton>(R.id.rbSliver)!!.isChecked = true
        } else {
            getView<RadioButton>(R.id.rbLucky)!!.visibility = View.VISIBLE
            getView<RadioButton>(R.id.rbLucky)!!.isChecked = true
        }


        getView<NoScrollViewPager>(R.id.vpLuckyPan)!!.adapter =
            CommonPagerAdapter(panList, childFragmentManager)
        // The limit equals the page count, so every pan page stays alive while the user switches
        // tabs and a page with a running game keeps its state.
        getView<NoScrollViewPager>(R.id.vpLuckyPan)!!.offscreenPageLimit = panList.size



        // Button states and labels come from the stored settings; a selected music button shows
        // "声音关" and a selected speed button shows "加速中".
        getView<ImageButton>(R.id.btnMusic)!!.isSelected = GameManager.isNeedBgMusic()
        getView<ImageButton>(R.id.btnSpeed)!!.isSelected = GameManager.isUseAccelerate()

        getView<TextView>(R.id.tvSpeed)!!.text =
            if (getView<ImageButton>(R.id.btnSpeed)!!.isSelected) "加速中" else "加速"
        getView<TextView>(R.id.tvMusic)!!.text =
            if (getView<ImageButton>(R.id.btnMusic)!!.isSelected) "声音关" else "声音开"

        // Acceleration is switched on after the speed button and its label were set from the
        // earlier setting.
        GameManager.setUseAccelerate(true)


        // Flips the stored music preference, plays or pauses immediately to match, and updates the
        // label.
        getView<ImageButton>(R.id.btnMusic)!!.setOnClickListener { v ->
            val isSelected = !GameManager.isNeedBgMusic()
            GameManager.setNeedBgMusic(isSelected)
            getView<ImageButton>(R.id.btnMusic)!!.isSelected = isSelected
            if (isSelected) {
                GameManager.playBgMusic()
            } else {
                GameManager.pauseBgMusic()
            }
            getView<TextView>(R.id.tvMusic)!!.text =
                if (getView<ImageButton>(R.id.btnMusic)!!.isSelected) "声音关" else "声音开"
        }

        // Picks the tab of a game that is already running. Manager keys "1", "2" and "3" map to
        // lucky, silver and gold, and the page index drops by one for roomType 2; e.g. key "3"
        // with roomType 2 gives rbGold and page 1. If several games run, the last one iterated
        // wins, and an unknown key falls back to rbLucky on page 0. The pager assignment at the
        // end of init() then overrides the page chosen here.
        for (it in GameManager.managerMap) {
            if (it.value.isRunning()) {
                var rbIdKey = R.id.rbLucky
                var viewpageKey = 0
                when (it.key) {
                    "1" -> {
                        rbIdKey = R.id.rbLucky
                        viewpageKey = 0
                    }
                    "2" -> {
                        rbIdKey = R.id.rbSliver
                        viewpageKey = if (roomType == 2) 0 else 1
                    }
                    "3" -> {
                        rbIdKey = R.id.rbGold
                        viewpageKey = if (roomType == 2) 1 else 2
                    }
                }
                getView<RadioGroup>(R.id.rgPanModel)!!.check(rbIdKey)
                getView<NoScrollViewPager>(R.id.vpLuckyPan)!!.currentItem = viewpageKey
            }
        }





        // Keeps the tabs in step with the pager. Checking only when the id differs avoids a
        // pointless re-check that would run the radio listener, which sets the page again.
        getView<NoScrollViewPager>(R.id.vpLuckyPan)!!
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    val mRadio = getView<RadioGroup>(R.id.rgPanModel)

                    if (roomType == 2) {
                        when (position) {
                            0 -> {
                                if (mRadio!!.checkedRadioButtonId != R.id.rbSliver) {
                                    mRadio.check(R.id.rbSliver)
                                }
                            }
                            1 -> {
                                if (mRadio!!.checkedRadioButtonId != R.id.rbGold) {
                                    mRadio.check(R.id.rbGold)
                                }
                            }
                        }
                    } else {
                        when (position) {
                            0 -> {
                                if (mRadio!!.checkedRadioButtonId != R.id.rbLucky) {
                                    mRadio.check(R.id.rbLucky)
                                }
                            }
                            1 -> {
                                if (mRadio!!.checkedRadioButtonId != R.id.rbSliver) {
                                    mRadio.check(R.id.rbSliver)
                                }
                            }
                            2 -> {
                                if (mRadio!!.checkedRadioButtonId != R.id.rbGold) {
                                    mRadio.check(R.id.rbGold)
                                }
                            }
                        }
                    }
                }

                override fun onPageScrollStateChanged(position: Int) {

                }
            })

        // The inverse mapping from tab to page, e.g. rbGold gives page 1 with roomType 2 and page
        // 2 otherwise; any other id leaves the page unchanged.
        getView<RadioGroup>(R.id.rgPanModel)!!.setOnCheckedChangeListener { group, checkId ->
            val currentItem = getView<NoScrollViewPager>(R.id.vpLuckyPan)
            if (roomType == 2) {
                if (checkId == R.id.rbSliver) {
                    currentItem!!.currentItem = 0
                } else if (checkId == R.id.rbGold) {
                    currentItem!!.currentItem = 1
                }
            } else {
                if (checkId == R.id.rbLucky) {
                    currentItem!!.currentItem = 0
                } else if (checkId == R.id.rbSliver) {
                    currentItem!!.currentItem = 1
                } else if (checkId == R.id.rbGold) {
                    currentItem!!.currentItem = 2
                }
            }
        }
        // The furnace dialog's dismissCallback closes this dialog as well and runs closeCallback;
        // when the furnace dialog is dismissed through its listener, only the coin display is
        // refreshed.
        getView<ImageView>(R.id.ivMeltingFurnace)!!.setOnClickListener {

            val mFortifiedFurnaceDialogFragment =
                FortifiedFurnaceDialogFragment.newInstance(auid.toString(), amount)
            mFortifiedFurnaceDialogFragment.dismissCallback = {
                dismiss()
                closeCallback?.invoke()
            }
            mFortifiedFurnaceDialogFragment.setDefaultListener(object :
                BaseDialogFragment.BaseDialogListener {
                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    super.onDismiss(dialog, any)
                    refreshCoins()
                }
            })

            mFortifiedFurnaceDialogFragment.show(childFragmentManager)
        }

        // Opens the mall page in WebActivity, using the configured WEB_MALL address.
        getView<ImageView>(R.id.ivMall)!!.setOnClickListener {
            //跳转到web界面


            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.WEB_MALL
            webTransportModel.title = "商城"
            WebActivity.start(context, webTransportModel)
        }

        // The "isFirst" flag is cleared before the guide plays, so the guide appears once even if
        // the dialog closes mid-animation; the guide view is hidden when the animation stops.
        if (SpUtil.getInstance("GameManager").getBoolean("isFirst", true)) {
            SpUtil.getInstance("GameManager").putBoolean("isFirst", false)
            getView<SimpleWebpView>(R.id.wenpGuide)!!.visibility=View.VISIBLE
            getView<SimpleWebpView>(R.id.wenpGuide)!!.loadRes(R.drawable.game_pan_guide)
            getView<SimpleWebpView>(R.id.wenpGuide)!!.setPlayControRepeat(
                true,
                object : AnimationListener {
                    override fun onAnimationStart(drawable: AnimatedDrawable2) {

                    }

                    override fun onAnimationStop(drawable: AnimatedDrawable2) {
                        getView<SimpleWebpView>(R.id.wenpGuide)!!.visibility = View.GONE
                    }

                    override fun onAnimationReset(drawable: AnimatedDrawable2) {

                    }

                    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {

                    }

                    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {

                    }

                }

            )
        }
        // The ticker is set up after the pages and tabs, since it starts its own delayed loop.
        initBroadcast()


        // Applied last, so the page requested through the arguments wins over the running-game
        // choice above. The page listener is already attached by now, so the tabs follow this
        // page.
        getView<NoScrollViewPager>(R.id.vpLuckyPan)!!.currentItem = currentItem
    }

    /**
     * Constructed with the fragment, so it binds to the Looper of the thread that creates the
     * fragment; it only runs musicTask.
     */
    private val handler = Handler()


    /**
     * Seeds the ticker with GameImManager.lastBrodcastStr. The rank dialog is created once and
     * reused, while the record and instruction dialogs are created fresh on each click. The pack
     * buttons close this dialog and run closeCallback only when the game is not muted.
     */
    private fun initBroadcast() {
        //初始化广播
        val mRecyBroadcast = getView<RecyclerView>(R.id.recyBroadcast)
        mRecyBroadcast!!.layoutManager = ScrollSpeedLinearLayoutManger(context)
        mRecyBroadcast.adapter = gameBrodacstAdapter
        gameBrodacstAdapter.addData(GameImManager.lastBrodcastStr)

        if (rankDialog == null) rankDialog = GameRankDialog()

        //点击玩法说明
        getView<TextView>(R.id.tvMore)!!.setOnClickListener { showPlayInstruction() }
        //点击玩法说明
        getView<ImageView>(R.id.ivMore)!!.setOnClickListener { showPlayInstruction() }
        //点击我的记录
        getView<TextView>(R.id.tvRecord)!!.setOnClickListener { GameRecordDialog().show(childFragmentManager) }
        //点击我的记录
        getView<ImageView>(R.id.ivRecord)!!.setOnClickListener { GameRecordDialog().show(childFragmentManager) }
        //点击排行榜
        getView<TextView>(R.id.tvRank)!!.setOnClickListener { rankDialog!!.show(childFragmentManager) }
        //点击排行榜
        getView<ImageView>(R.id.ivRank)!!.setOnClickListener { rankDialog!!.show(childFragmentManager) }
        //点击背包按钮
        getView<ImageView>(R.id.ivPack)!!.setOnClickListener {
            dismiss()
            if (!GameManager.isMuted()) {
                closeCallback?.invoke()
            }
        }
        getView<TextView>(R.id.tvPack)!!.setOnClickListener {
            dismiss()
            if (!GameManager.isMuted()) {
                closeCallback?.invoke()
            }
        }

        getView<TextView>(R.id.tvMyCoins)!!.setOnClickListener { openRecharge() }
        getView<TextView>(R.id.tvMyCoinsTip)!!.setOnClickListener { openRecharge() }
        getView<ImageView>(R.id.ivGoCharge)!!.setOnClickListener { openRecharge() }
        // Starts the ticker loop handled by mHandler.
        mHandler.sendEmptyMessageDelayed(messageWhat, GameImManager.msgOutDelay)
    }

    /**
     * Records a statistic event, then opens the game recharge flow in the child fragment manager
     * with the current auid and amount.
     */
    fun openRecharge() {
        BuryPointHelper.buryStatistic(76)
        RechargeHelper.pay(
            auid.toString(),
            amount,
            RechargeType.Game,
            AppConstant.LiveRoomType.inLiveRoom,
            77,
            childFragmentManager
        )
    }

    private fun showPlayInstruction() {
        val mPlayInstructionDialog = PlayInstructionDialog()
        mPlayInstructionDialog.show(childFragmentManager)
    }

    /**
     * Views cached from this hierarchy would be stale after it is destroyed, so the cache is
     * emptied here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Does nothing if the rank dialog was never created.
     */
    fun dismissRankDialog() {
        rankDialog?.dismiss()
    }

    /**
     * Run when the user leaves through the pack buttons or the furnace dialog; onDismiss nulls it,
     * so calls after dismissal find nothing to run.
     */
    var closeCallback: (() -> Unit)? = null

    //背景音乐
    private val musicTask = Runnable { playMusicIfEnabled() }

    /**
     * Read once in init(), when it is handed to each page; assigning a new listener afterwards
     * does not reach the pages.
     */
    var giftListener: ((GiftAnimationModel) -> Unit)? = null

    /**
     * Index into GameImManager.msgList of the last cycled message. It is incremented before use,
     * so with three messages the ticker shows indices 1, 2, 0, 1, and so on.
     */
    var msgIndex = 0
    var rankDialog: GameRankDialog? = null

    /**
     * Shared id used both to post and to remove the ticker message.
     */
    val messageWhat = 102


    /**
     * Created lazily, so onNewMsg, initBroadcast and mHandler all share one adapter instance.
     */
    private val gameBrodacstAdapter: GameBrodacstAdapter by lazy {
        GameBrodacstAdapter()
    }
    /**
     * Cycles GameImManager.msgList into the ticker only when it holds at least two entries. In
     * that case it advances msgIndex, appends and scrolls, then re-posts itself after msgOutDelay.
     * With zero or one entry it does not re-post, so the loop stops until onNewMsg or
     * initBroadcast posts the message again.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                messageWhat -> {
                    if (GameImManager.msgList.isNotEmpty() && GameImManager.msgList.size != 1) {
                        if (msg.what == messageWhat) {
                            msgIndex++
                            if (msgIndex > GameImManager.msgList.size - 1) msgIndex = 0
                            if (GameImManager.msgList.isNotEmpty()) {
                                gameBrodacstAdapter.addData(GameImManager.msgList[msgIndex])
                                getView<RecyclerView>(R.id.recyBroadcast)!!.smoothScrollToPosition(gameBrodacstAdapter.data.size - 1)
                            }
                            sendEmptyMessageDelayed(messageWhat, GameImManager.msgOutDelay)
                        }
                    }
                }
            }
        }
    }
}
