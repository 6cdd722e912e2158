/*
 * Binds one ranking row for entries below the top three: a rank number, an avatar, a nickname, a
 * subtitle with the formatted numval, and one of three level badges. The posi string given at
 * construction picks both the subtitle label and which badge view is shown, using the FAMILY,
 * SPEND and CONSUME keys from RankListFragment. The fragment hands this adapter the list after it
 * has removed the first three entries, so the row numbers start at 4.
 */
package com.talbevia.live.activity.ranklist

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.talbevia.live.activity.ranklist.RankListFragment.Companion.CONSUME
import com.talbevia.live.activity.ranklist.RankListFragment.Companion.FAMILY
import com.talbevia.live.activity.ranklist.RankListFragment.Companion.SPEND
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.RankingListModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.ext.coinNumformat
import com.galmeto.base.widget.SmallUserLevelView
import de.hdodenhof.circleimageview.CircleImageView

class RankListAdapter(val posi: String) :
    BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_rank_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: RankingListModel) {
        // The rank is found by searching data for an equal item, so when two entries are equal,
        // both rows get the number of the first one.
        val indexOf = data.indexOf(item)
        val fromAsset = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvPosition).typeface =
            fromAsset
        // Data index 0 holds the fourth-ranked entry because the fragment puts ranks 1 to 3 in the
        // header, so index 0 shows "4" and index 5 shows "9".
        helper.itemView.findViewById<TextView>(R.id.tvPosition).text = (indexOf + 4).toString()
        ImageLoader.with(mContext)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .load(item.avatar)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.tvAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        // The if/else gives a default label. The when below replaces it for the three known posi
        // values, so only an unknown posi keeps the charm_value title. For example, posi "spend"
        // ends with an empty subtitle, and "family" ends with a fixed label plus the formatted
        // numval.
        var title: String
        if (posi == FAMILY) {
            title = mContext.getString(R.string.coin_value) + item.numval.coinNumformat()
        }else{
            title = mContext.getString(R.string.charm_value) + item.numval.coinNumformat()
        }
        when (posi) {
            "spend" -> title = ""
            "consume" -> {
                title = "魅力值"+item.numval.coinNumformat()
            }
            "family" -> {
                title = "财富值"+item.numval.coinNumformat()
            }
        }
        when (posi) {
            FAMILY -> {
                // The icon is made visible first, then hidden again below if the family level has
                // no matching icon.
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.VISIBLE

                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel2).visibility = View.GONE

                // The familyLevel letters A, B, C and S map to small icons 1 to 4. Any other
                // letter, or a null level, gives 0, which hides the icon.
                val levelIcon = item.familyLevel?.run {
                    when (this){
                        "A" -> R.drawable.flag_icon_level_family_small_1
                        "B" -> R.drawable.flag_icon_level_family_small_2
                        "C" -> R.drawable.flag_icon_level_family_small_3
                        "S" -> R.drawable.flag_icon_level_family_small_4
                        else -> 0
                    }
                }?:0

                if (levelIcon != 0) {
                    helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.VISIBLE
                    helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).setImageResource(levelIcon)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                }
            }

            // Only ivUserLevel2 is shown for this board, and the numeric level is passed to it as
            // text.
            SPEND -> {
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.GONE

                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel2).visibility = View.VISIBLE
                val userLevel2 = helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel2)
                userLevel2.setLevel("${item.level}")
            }

            // The consume board uses ivUserLevel instead of ivUserLevel2. For a posi outside these
            // three branches, the badge visibilities stay as the recycled view had them.
            CONSUME -> {
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel2).visibility = View.GONE

                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel("${item.level}")
            }
        }

        // This is set after the badge step, from whichever label the earlier when chose.
        helper.itemView.findViewById<TextView>(R.id.tvSubTitle).text = title
    }

}
