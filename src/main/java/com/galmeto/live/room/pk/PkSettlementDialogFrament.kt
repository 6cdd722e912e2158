/*
 * Shows the end-of-PK result dialog, centred on screen, for one PkRankFinal passed through the
 * fragment arguments. newInstance stores the result under "pkSettlement" and init reads it back
 * under the same key. init then finds which of the two participants belongs to the current room,
 * fills the left (blue) half with that one and the right (red) half with the other. Each half gets
 * a level icon and name, avatar, nickname, score change, a protect badge and up to three supporter
 * avatars. The OK view dismisses the dialog.
 */
package com.galmeto.live.room.pk

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.example.basebean.bean.PkRankFinal
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity

public class PkSettlementDialogFrament : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {

        /**
         * The key here must match the one read in init; otherwise settlement stays null and only
         * the OK button gets wired.
         */
        fun newInstance(pkSettlement: PkRankFinal): PkSettlementDialogFrament {
            val fragment = PkSettlementDialogFrament()
            val args = Bundle()
            args.putParcelable("pkSettlement", pkSettlement)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pk_settlement
    }

    /**
     * Maps levels 1 to 6 to a tier name; any other value, such as 0 or 7, falls back to the
     * level-1 name, matching the fallback in getLevelIconRes.
     */
    private fun getLevelName(level: Int): String{
        return when(level){
            1-> "青铜"
            2-> "白银"
            3-> "黄金"
            4-> "铂金"
            5-> "钻石"
            6-> "王者"
            else ->"青铜"
        }
    }

    /**
     * Uses the same 1 to 6 scale as getLevelName and returns the level-1 icon for any value
     * outside it.
     */
    private fun getLevelIconRes(level: Int): Int{
        return when(level){
            1-> R.drawable.pk_pop_st_icon_bronze
            2-> R.drawable.pk_pop_st_icon_silver
            3-> R.drawable.pk_pop_st_icon_gold
            4 -> R.drawable.pk_pop_st_icon_pt
            5-> R.drawable.pk_pop_st_icon_diamond
            6-> R.drawable.pk_pop_st_icon_king
            else ->R.drawable.pk_pop_st_icon_bronze
        }
    }


    private var settlement: PkRankFinal? = null
    /**
     * Needs the fragment's view to exist already, since every requireView call here throws
     * otherwise.
     */
    override fun init() {
        val args = arguments
        if (args != null) {
            settlement = args.getParcelable<PkRankFinal>("pkSettlement")
        }

        settlement?.also {
            // Both lines test the same uid equality, so exactly one of sInfo and rInfo becomes
            // blue and the other red; e.g. with sInfo.uid 100 and currentLiverId "100", blue is
            // sInfo and red is rInfo, and otherwise the two swap.
            val blue = if (it.getsInfo().uid.toString() == ViewerLiveRoomActivity.currentLiverId) it.getsInfo() else it.getrInfo()
            val red = if (it.getsInfo().uid.toString() != ViewerLiveRoomActivity.currentLiverId) it.getsInfo() else it.getrInfo()

            // The animation file depends only on blue's is_win flag: 1 loads red_win.zip, and any
            // other value loads blue_win.zip.
            if(blue.is_win == 1){
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("red_win.zip")
            }else{
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("blue_win.zip")
            }
            requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()

            requireView().findViewById<ImageView>(R.id.tvLeftDuanawImg).setImageResource(getLevelIconRes(blue.level))
            ImageLoader.with(requireContext()).load(blue.avatar).into(requireView().findViewById(R.id.ivLeftAvatar))
            requireView().findViewById<TextView>(R.id.tvLeftName).text = blue.nickname
            requireView().findViewById<TextView>(R.id.tvLeftDuanawei).text = getLevelName(blue.level)+"段位"
            requireView().findViewById<TextView>(R.id.tvLeftAddFen).text = blue.scoreChange

            // Only the first three supporters are shown, and slots without a supporter keep what
            // the layout already shows; the left side fills Atrbute1 to Atrbute3 in list order.
            if(blue.uidOfData.isNotEmpty()) ImageLoader.with(requireContext()).load(blue.uidOfData[0].avatar).into(requireView().findViewById(R.id.tvLeftAtrbute1))
            if(blue.uidOfData.size > 1 ) ImageLoader.with(requireContext()).load(blue.uidOfData[1].avatar).into(requireView().findViewById(R.id.tvLeftAtrbute2))
            if(blue.uidOfData.size > 2 ) ImageLoader.with(requireContext()).load(blue.uidOfData[2].avatar).into(requireView().findViewById(R.id.tvLeftAtrbute3))

            // The protect badge is visible only when is_protect is exactly 1, and is removed from
            // the layout for any other value.
            if(blue.is_protect == 1){
                requireView().findViewById<ImageView>(R.id.ivProtectLeft).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ImageView>(R.id.ivProtectLeft).visibility = View.GONE
            }

            if(red.is_protect == 1){
                requireView().findViewById<ImageView>(R.id.ivProtectRight).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ImageView>(R.id.ivProtectRight).visibility = View.GONE
            }

            requireView().findViewById<ImageView>(R.id.tvRightDuanawImg).setImageResource(getLevelIconRes(red.level))
            ImageLoader.with(requireContext()).load(red.avatar).into(requireView().findViewById(R.id.ivRightAvatar))
            requireView().findViewById<TextView>(R.id.tvRightName).text = red.nickname
            requireView().findViewById<TextView>(R.id.tvRightDuanawei).text = getLevelName(red.level)+"段位"
            requireView().findViewById<TextView>(R.id.tvRightAddFen).text = red.scoreChange

            // The right side fills its slots in reverse, putting the first supporter in Atrbute3
            // and the third in Atrbute1.
            if(red.uidOfData.isNotEmpty()) ImageLoader.with(requireContext()).load(red.uidOfData[0].avatar).into(requireView().findViewById(R.id.tvRightAtrbute3))
            if(red.uidOfData.size > 1 ) ImageLoader.with(requireContext()).load(red.uidOfData[1].avatar).into(requireView().findViewById(R.id.tvRightAtrbute2))
            if(red.uidOfData.size > 2 ) ImageLoader.with(requireContext()).load(red.uidOfData[2].avatar).into(requireView().findViewById(R.id.tvRightAtrbute1))
        }

        // The OK view is wired even when no settlement was passed, so the dialog can always be
        // closed.
        requireView().findViewById<View>(R.id.viewOk).setOnClickListener {
            dismiss()
        }
    }

}
