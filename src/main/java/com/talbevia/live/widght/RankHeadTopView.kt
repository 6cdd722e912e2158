/*
 * Shows the top three entries of a ranking list as a header with avatars, names, levels and
 * values, plus a row of period tabs and a hide-rank toggle. The rankType string, set by
 * setRankType, picks the background image, the avatar ring drawable, the tab colors and whether
 * family-level icons or user levels show. setRankData then reads the same rankType to fill each of
 * the three slots, and hides a slot's views when its model is null. Avatar clicks, tab changes and
 * hide-rank toggles are passed on to the public callback properties. Call setRankType before
 * setRankData, because setRankType makes every user-level view visible again, including those of
 * empty slots.
 */
package com.talbevia.live.widght

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.talbevia.live.R
import com.example.basebean.bean.RankingListModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.ext.coinNumformat
import com.galmeto.base.widget.HideRankView
import com.galmeto.base.widget.SmallUserLevelView

import de.hdodenhof.circleimageview.CircleImageView

class RankHeadTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Models for first, second and third place. They are kept so the avatar click handlers can
     * pass the clicked entry to onRankingClick; while a slot is null, a click on that avatar does
     * nothing.
     */
    private var topOneModel: RankingListModel? = null
    private var topTwoModel: RankingListModel? = null
    private var topThreeModel: RankingListModel? = null
    /**
     * Receives the model of the tapped avatar. When it is unset, clicks are ignored.
     */
    var onRankingClick: ((RankingListModel) -> Unit)? = null
    /**
     * Gets every checked change of the period tab group, before the tab colors are updated.
     */
    var checkedChangeListener: RadioGroup.OnCheckedChangeListener? = null
    /**
     * Called when the hide-rank toggle changes. Its Boolean answer is returned to HideRankView,
     * and false is returned when no listener is set.
     */
    var hideRankChangeListener: HideRankChangeListener? = null
    /**
     * Selects the colors, images and labels. Only "consume", "family" and "spend" have branches,
     * and "consume" applies until setRankType is called.
     */
    private var rankType = "consume"
    /**
     * Inflation must happen here, because every later method finds its views with findViewById on
     * the inflated layout.
     */
    init {
        initViews()
    }

    // Colors the period tabs according to the current ranking type, highlighting the checked one
    private fun updateTabColors(checkedId: Int) {
        // The four period tabs are looked up again on each call. If rankType matches none of the
        // three branches, the tab colors stay as they were. Example: with rankType "family" and
        // checkedId rbWeek, rbWeek gets the first family color and rbDay, rbMonth and rbAll get
        // the second.
        val tabs = listOf(
            findViewById<RadioButton>(R.id.rbDay),
            findViewById<RadioButton>(R.id.rbWeek),
            findViewById<RadioButton>(R.id.rbMonth),
            findViewById<RadioButton>(R.id.rbAll)
        )
        tabs.forEach { tab ->
            when (rankType){
                "consume" -> {
                    if (tab.id == checkedId) {
                        tab.setTextColor(Color.parseColor("#ED85CE"))
                    } else {
                        tab.setTextColor(Color.parseColor("#FFC4EE"))
                    }
                }
                "family" -> {
                    if (tab.id == checkedId) {
                        tab.setTextColor(Color.parseColor("#FF9A34"))
                    } else {
                        tab.setTextColor(Color.parseColor("#FFDBB9"))
                    }
                }
                "spend" -> {
                    if (tab.id == checkedId) {
                        tab.setTextColor(Color.parseColor("#FF4444"))
                    } else {
                        tab.setTextColor(Color.parseColor("#FFC8C5"))
                    }
                }
            }


        }

    }

    private fun initViews() {
        // attachToRoot is true, so the inflated header content becomes a child of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_rank_header, this, true)
        (findViewById<View>(R.id.rgRank) as RadioGroup).check(com.calrovel.world.R.id.rbDay)
        findViewById<CircleImageView>(R.id.ivTopOne)
            .setOnClickListener { topOneModel?.let { onRankingClick?.invoke(it) } }
        findViewById<CircleImageView>(R.id.ivTopTwo)
            .setOnClickListener { topTwoModel?.let { onRankingClick?.invoke(it) } }
        findViewById<CircleImageView>(R.id.ivTopThree)
            .setOnClickListener { topThreeModel?.let { onRankingClick?.invoke(it) } }
        (findViewById<View>(R.id.rgRank) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            checkedChangeListener?.onCheckedChanged(group, checkedId)
            // The outside listener is told first. The tabs are then recolored with whatever
            // rankType is current at that moment.
            updateTabColors(checkedId)
        }
        // Passes toggle changes to hideRankChangeListener and returns its answer, or false when
        // none is set.
        findViewById<HideRankView>(R.id.hideRankView).setHideRankChange {
            return@setHideRankChange (hideRankChangeListener?.onHideRankChange(it)
                ?: false)
        }
    }

    /**
     * Switches the header to a ranking type and resets the period selection to the day tab.
     * Example: "family" sets the family background and ring drawable, shows all three family-level
     * icons and hides the three user-level views. "consume" and "spend" leave the family icons
     * hidden and the user levels shown. An unknown string keeps the current ivBg image and uses
     * the default ring drawable.
     */
    fun setRankType(posi: String) {
        rankType = posi
        // Start from the non-family layout, so each call undoes anything an earlier "family" call
        // showed.
        findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility=GONE
        findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility=GONE
        findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility=GONE
        findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility=VISIBLE
        findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility=VISIBLE
        findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility=VISIBLE

        // The default ring drawable, also used when posi matches no branch.
        var tempBgCircle = R.drawable.shape_oval_e8a9d5
        when (posi) {
            "consume" -> {
                findViewById<ImageView>(R.id.ivBg)
                    .setImageResource(R.drawable.ranking_bg_star_list)
                tempBgCircle = R.drawable.shape_oval_e8a9d5
            }

            "family" -> {
                findViewById<ImageView>(R.id.ivBg)
                    .setImageResource(R.drawable.ranking_bg_family_list)
                tempBgCircle = R.drawable.shape_oval_ffc791
                findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility=View.VISIBLE
                findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility=GONE
                findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility=GONE
                findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility=GONE
            }

            "spend" -> {
                findViewById<ImageView>(R.id.ivBg)
                    .setImageResource(R.drawable.ranking_bg_consumption_list)
                tempBgCircle = R.drawable.shape_oval_ffa09f
            }
        }
        // All three avatar frames share the ring drawable chosen above.
        findViewById<FrameLayout>(R.id.flTopOneWrap).setBackgroundResource(tempBgCircle)
        findViewById<FrameLayout>(R.id.flTopTwoWrap).setBackgroundResource(tempBgCircle)
        findViewById<FrameLayout>(R.id.flTopThreeWrap).setBackgroundResource(tempBgCircle)
        // If the day tab is already checked, RadioGroup reports no change, so the listener would
        // not recolor the tabs. updateTabColors is therefore also called directly to apply the new
        // rankType's colors. When another tab was checked, this line also notifies
        // checkedChangeListener.
        findViewById<RadioGroup>(R.id.rgRank).check(com.calrovel.world.R.id.rbDay)
        updateTabColors(com.calrovel.world.R.id.rbDay)
    }

    /**
     * Fills the three podium slots from the given models, any of which may be null, and reads
     * rankType for the labels, level views and values. isHideRank is passed to the hide-rank view,
     * which is shown only for "spend".
     */
    fun setRankData(
        topOne: RankingListModel?,
        topTwo: RankingListModel?,
        topThree: RankingListModel?,
        isHideRank: Boolean
    ) {
        // Stored so the avatar click handlers created in initViews send the current entries.
        topOneModel = topOne
        topTwoModel = topTwo
        topThreeModel = topThree

        // Hidden first, so any type other than "spend" leaves it hidden, even after an earlier
        // "spend" call showed it.
        findViewById<HideRankView>(R.id.hideRankView).visibility = GONE
        findViewById<HideRankView>(R.id.hideRankView).setHideRank(isHideRank)

        // Sets the label above each value. "spend" empties them, and an unknown rankType leaves
        // the previous labels in place.
        when (rankType){
            "spend" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = ""
                findViewById<TextView>(R.id.tvCharmTipTwo).text = ""
                findViewById<TextView>(R.id.tvCharmTipThree).text = ""
                findViewById<HideRankView>(R.id.hideRankView).visibility = VISIBLE
            }
            "consume" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "魅力值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "魅力值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "魅力值"
            }
            "family" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "财富值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "财富值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "财富值"
            }
        }
        // When first place is non-null, all its views are made visible again, since an earlier
        // call with a null model may have hidden them.
        if (!(topOne == null)) {
            findViewById<CircleImageView>(R.id.ivTopOne).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopOneName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopOneCharm).visibility = VISIBLE

            // Family rankings show the family-level icon in place of the user level.
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility =
                if (rankType == "family") View.GONE else View.VISIBLE

            ImageLoader.with(context)
                .load(topOne.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivTopOne))
            findViewById<TextView>(R.id.tvTopOneName).text = topOne.nickname
            // Maps familyLevel to a small icon: S gives icon 4, A gives icon 1, B gives icon 2 and
            // C gives icon 3. Any other value, including null, gives resource id 0.
            val iconLevel = when (topOne.familyLevel) {
                "S" -> R.drawable.flag_icon_level_family_small_4
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).setImageResource(iconLevel)
            // Visible only for family rankings with a non-empty familyLevel. TextUtils.isEmpty
            // treats null as empty.
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = if(rankType == "family" && !TextUtils.isEmpty(topOne.familyLevel))View.VISIBLE else View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).setLevel("${topOne.level}")
            findViewById<TextView>(R.id.tvTopOneName).text = topOne.nickname
            // Spend rankings show no value text, matching the empty labels set above.
            if (rankType == "spend"){
                findViewById<TextView>(R.id.tvTopOneCharm).text = ""
            }else {
                // numval is formatted by the coinNumformat extension before it is shown.
                findViewById<TextView>(R.id.tvTopOneCharm).text = topOne.numval.coinNumformat()
            }
        }
        // When first place is null, the avatar, name, both level views and the value are hidden,
        // so the slot stays blank.
        if (topOne == null) {
            findViewById<CircleImageView>(R.id.ivTopOne).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneName).text = ""
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneCharm).visibility = View.GONE
        }

        // Second place goes through the same steps as first place, using its own views.
        if (topTwo != null) {
            findViewById<CircleImageView>(R.id.ivTopTwo).visibility = VISIBLE
            
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility =
                if (rankType == "family") View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvTopTwoName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopTwoCharm).visibility = VISIBLE
            ImageLoader.with(context)
                .load(topTwo.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivTopTwo))
            findViewById<TextView>(R.id.tvTopTwoName).text = topTwo.nickname
            val iconLevel = when (topTwo.familyLevel) {
                "S" -> R.drawable.flag_icon_level_family_small_4
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).setImageResource(iconLevel)
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = if(rankType == "family" && !TextUtils.isEmpty(topTwo.familyLevel))View.VISIBLE else View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).setLevel("${topTwo.level}")
            findViewById<TextView>(R.id.tvTopTwoName).text = topTwo.nickname
            if (rankType == "spend"){
                findViewById<TextView>(R.id.tvTopTwoCharm).text = ""
            }else {
                findViewById<TextView>(R.id.tvTopTwoCharm).text = topTwo.numval.coinNumformat()
            }

        }
        if (topTwo == null) {
            findViewById<CircleImageView>(R.id.ivTopTwo).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoName).text = ""
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoCharm).visibility = View.GONE
        }

        // Third place repeats the same steps, using its own views.
        if (topThree != null) {
            findViewById<CircleImageView>(R.id.ivTopThree).visibility = View.VISIBLE
            
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility =
                if (rankType == "family") View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvTopThreeName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopThreeCharm).visibility = VISIBLE
            ImageLoader.with(context)
                .load(topThree.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivTopThree))
            findViewById<TextView>(R.id.tvTopThreeName).text = topThree.nickname
            val iconLevel = when (topThree.familyLevel) {
                "S" -> R.drawable.flag_icon_level_family_small_4
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).setImageResource(iconLevel)
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = if(rankType == "family" && !TextUtils.isEmpty(topThree.familyLevel))View.VISIBLE else View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).setLevel("${topThree.level}")
            findViewById<TextView>(R.id.tvTopThreeName).text = topThree.nickname
            if (rankType == "spend"){
                findViewById<TextView>(R.id.tvTopThreeCharm).text = ""
            }else {
                findViewById<TextView>(R.id.tvTopThreeCharm).text = topThree.numval.coinNumformat()
            }

        }
        if (topThree == null) {
            findViewById<CircleImageView>(R.id.ivTopThree).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeName).text = ""
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeCharm).visibility = View.GONE
        }
    }

    /**
     * The host implements this to react to hide-rank toggles. The returned Boolean is handed back
     * to HideRankView as the result of the change.
     */
    interface HideRankChangeListener {
        fun onHideRankChange(isHideRank: Boolean): Boolean
    }
}
