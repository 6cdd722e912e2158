/*
 * Drives a makeup selection page: it loads eight categories of makeup items, shows them as option
 * lists per category, and forwards the user's choices and strengths to the shared camera display.
 * Each category has two identities that must stay paired. A string key names its item list and
 * adapter. A numeric type index from 1 to 8 is used in the display calls and in the selection and
 * strength maps. onViewCreated builds the data once, then wires option clicks, group clicks, a
 * back action on the group header and a strength slider. Opening a group sets
 * currentMakeupGroupIndex, which the option listener and the slider both read. setGroupSelected
 * and updateSeekBarState keep icons and the slider in line with the maps, and initPage resets
 * everything to no makeup at strength 80.
 */
package com.quararen.beautyui.page.adj

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import com.quararen.beautyui.page.adj.adapt.MakeupAdapter

import kotlinx.android.synthetic.main.make_up.*
import kotlinx.android.synthetic.main.make_up.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.MakeupItem

/**
 * Page whose data lives in fields that outlive its view: loaded items, adapters, selections and
 * strengths are kept when the view is recreated, while views are reached through findView's cache.
 */
class MakeUpBeauty : BeautyPage() {

    /**
     * Shared camera display taken from BeautifyManager in onCreateView; every makeup change is a
     * call on it, so it must be set before any listener or initPage runs.
     */
    private var display: CameraDisplayDoubleInputMultithread? = null
    /**
     * Option list adapters keyed by the same category keys as makeupItems; filled once by the
     * loading coroutine in onViewCreated.
     */
    private val adapters = hashMapOf<String, MakeupAdapter>()
    /**
     * Items per category key. A clicked position indexes this list, and position 0 is treated as
     * the none option, so entry 0 is never applied to the display.
     */
    private val makeupItems = hashMapOf<String, ArrayList<MakeupItem>>()
    /**
     * Pairs each category key with its type index (lip 3, blush 2, highlight 4, brow 5, eye 1,
     * eyeliner 6, eyelash 7, eyeball 8). The same pairing is written out again in getGroupName,
     * setGroupSelected and the group click handlers, so all of them must change together.
     */
    private val makeupOptionIndex = hashMapOf<String, Int>()
    /**
     * Selected list position per type index, where 0 means nothing is chosen for that type;
     * hasAnySelection, the icon repaint and slider visibility all read it.
     */
    private val makeupOptionSelectedIndex = hashMapOf<Int, Int>()
    /**
     * Type index of the group currently open; -1 until a group is clicked. The option listener and
     * the slider apply changes to this type rather than to the adapter's own key.
     */
    private var currentMakeupGroupIndex = -1
    /**
     * Strength per type index as a percentage, divided by 100 before it reaches the display; for
     * example the default 80 becomes 0.8f.
     */
    private val makeupStrength = hashMapOf<Int, Int>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Taken before inflating so the display is ready when onViewCreated wires listeners.
        display = BeautifyManager.cameraDisplay
        return inflater.inflate(R.layout.make_up, container, false)
    }

    /**
     * Resets the page to no makeup. It clears each type on the display, zeroes selections,
     * restores strength 80, paints every group icon unselected with a white label, moves each
     * adapter back to position 0 and hides the slider. All eight adapters are dereferenced with
     * !!, so this has to run after the loading in onViewCreated has filled them.
     */
    override fun initPage() {
        // Covers types 0 to 8, one more than the eight groups use, so type 0 is cleared as well.
        for (i in 0..8) {
            //关闭所有美妆效果
            display!!.removeMakeupByType(i)
            // Position 0 is the none option, so the maps here agree with the removal just made on
            // the display.
            makeupOptionSelectedIndex[i] = 0

            // Same default strength as the loading step, so a reset item starts at 0.8 when
            // reapplied.
            makeupStrength[i] = 80
        }

        // 口红唇彩
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_lip)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_lip)
            .setTextColor(Color.parseColor("#ffffff"))

        // 腮红
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_cheeks)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_cheeks)
            .setTextColor(Color.parseColor("#ffffff"))

        // 高光修容
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_face)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_face_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_face)
            .setTextColor(Color.parseColor("#ffffff"))

        // 眉毛
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_brow)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_brow)
            .setTextColor(Color.parseColor("#ffffff"))

        // 眼影
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_eye)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_eye)
            .setTextColor(Color.parseColor("#ffffff"))

        // 眼线
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeline_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_eyeliner)
            .setTextColor(Color.parseColor("#ffffff"))

        // 睫毛
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyelash)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_eyelash)
            .setTextColor(Color.parseColor("#ffffff"))

        // 美瞳
        view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyeball)
            .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_unselected))
        view!!.findViewById<TextView>(R.id.tv_makeup_group_eyeball)
            .setTextColor(Color.parseColor("#ffffff"))

        // Position 0 marks the none entry in each list; notifyDataSetChanged makes a visible list
        // redraw with it.
        adapters["makeup_lip"]!!.setSelectedPosition(0)
        adapters["makeup_lip"]!!.notifyDataSetChanged()
        adapters["makeup_highlight"]!!.setSelectedPosition(0)
        adapters["makeup_highlight"]!!.notifyDataSetChanged()
        adapters["makeup_blush"]!!.setSelectedPosition(0)
        adapters["makeup_blush"]!!.notifyDataSetChanged()
        adapters["makeup_brow"]!!.setSelectedPosition(0)
        adapters["makeup_brow"]!!.notifyDataSetChanged()
        adapters["makeup_eye"]!!.setSelectedPosition(0)
        adapters["makeup_eye"]!!.notifyDataSetChanged()
        adapters["makeup_eyeliner"]!!.setSelectedPosition(0)
        adapters["makeup_eyeliner"]!!.notifyDataSetChanged()
        adapters["makeup_eyelash"]!!.setSelectedPosition(0)
        adapters["makeup_eyelash"]!!.notifyDataSetChanged()
        adapters["makeup_eyeball"]!!.setSelectedPosition(0)
        adapters["makeup_eyeball"]!!.notifyDataSetChanged()
        //隐藏滑块
        view!!.beauty_item_seekbar.visibility = View.GONE
    }

    /**
     * Builds the data on first use, then installs every listener. The coroutine below finishes
     * after this method has returned. The group, header and slider listeners and the icon restore
     * further down are set up synchronously before that.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Launched on the main dispatcher so adapters and views changed after loading are touched
        // on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            // Loading happens only while makeupItems is empty, so a recreated view reuses the
            // items, adapters and maps held in fields and only re-attaches listeners.
            if (makeupItems.isEmpty()) {
                // async inherits Dispatchers.Main from the launch; awaiting it makes the listener
                // loop wait until all eight lists and adapters exist.
                val job = async {
                    // Each category key is also the name passed to FileUtils.getMakeupFiles and
                    // the key used later by adapters and getGroupName.
                    val makeups = FileUtils.getMakeupFiles(context, "makeup_lip")
                    makeupItems["makeup_lip"] = makeups
                    val highlights = FileUtils.getMakeupFiles(context, "makeup_highlight")
                    makeupItems["makeup_highlight"] = highlights
                    val blushes = FileUtils.getMakeupFiles(context, "makeup_blush")
                    makeupItems["makeup_blush"] = blushes
                    val brows = FileUtils.getMakeupFiles(context, "makeup_brow")
                    makeupItems["makeup_brow"] = brows
                    val eyes = FileUtils.getMakeupFiles(context, "makeup_eye")
                    makeupItems["makeup_eye"] = eyes
                    val eyeliners = FileUtils.getMakeupFiles(context, "makeup_eyeliner")
                    makeupItems["makeup_eyeliner"] = eyeliners
                    val eyelashes = FileUtils.getMakeupFiles(context, "makeup_eyelash")
                    makeupItems["makeup_eyelash"] = eyelashes
                    val eyeballs = FileUtils.getMakeupFiles(context, "makeup_eyeball")
                    makeupItems["makeup_eyeball"] = eyeballs
                    //组合数据显示
                    adapters["makeup_lip"] = MakeupAdapter(makeupItems["makeup_lip"], context)
                    adapters["makeup_highlight"] =
                        MakeupAdapter(makeupItems["makeup_highlight"], context)
                    adapters["makeup_blush"] = MakeupAdapter(makeupItems["makeup_blush"], context)
                    adapters["makeup_brow"] = MakeupAdapter(makeupItems["makeup_brow"], context)
                    adapters["makeup_eye"] = MakeupAdapter(makeupItems["makeup_eye"], context)
                    adapters["makeup_eyeliner"] =
                        MakeupAdapter(makeupItems["makeup_eyeliner"], context)
                    adapters["makeup_eyelash"] =
                        MakeupAdapter(makeupItems["makeup_eyelash"], context)
                    adapters["makeup_eyeball"] =
                        MakeupAdapter(makeupItems["makeup_eyeball"], context)
                    // Type indices used for the display calls; see the field for the full pairing.
                    makeupOptionIndex["makeup_lip"] = 3
                    makeupOptionIndex["makeup_highlight"] = 4
                    makeupOptionIndex["makeup_blush"] = 2
                    makeupOptionIndex["makeup_brow"] = 5
                    makeupOptionIndex["makeup_eye"] = 1
                    makeupOptionIndex["makeup_eyeliner"] = 6
                    makeupOptionIndex["makeup_eyelash"] = 7
                    makeupOptionIndex["makeup_eyeball"] = 8

                    // Fills types 0 to 8 so later lookups by type index find 0 and 80 instead of
                    // null.
                    for (i in 0 until 9) {
                        makeupOptionSelectedIndex[i] =
                            0
                        makeupStrength[i] = 80
                    }
                }
                job.await()
            }

            // One listener per adapter; key is captured so the listener records the selection
            // under that category's type index.
            for (entry in adapters.entries) {
                val key = entry.key
                val adapter = entry.value

                adapter.setClickListener { view ->
                    val index = view.tag.toString().toInt()
                    // Position 0 is none: clear the selection and the open type's makeup, hide the
                    // slider and show the group unselected.
                    if (index == 0) {
                        adapter.setSelectedPosition(index)
                        // Stored under the adapter's key, which matches the open group because
                        // only the open group's adapter is attached to the list.
                        makeupOptionSelectedIndex[makeupOptionIndex[key]!!] =
                            index
                        beauty_item_seekbar.visibility = View.INVISIBLE
                        // Removal targets the open type rather than the adapter's key; the two
                        // agree as long as the list shown belongs to the open group.
                        display!!.removeMakeupByType(currentMakeupGroupIndex)
                        setGroupSelected(currentMakeupGroupIndex, false)
                    } else if (index == makeupOptionSelectedIndex[makeupOptionIndex[key]]) {
                        adapter.setSelectedPosition(0)
                        makeupOptionSelectedIndex[makeupOptionIndex[key]!!] =
                            0
                        beauty_item_seekbar.visibility = View.INVISIBLE
                        display!!.removeMakeupByType(currentMakeupGroupIndex)

                        setGroupSelected(currentMakeupGroupIndex, false)
                    } else {
                        // Any other position applies that item's file path to the open type,
                        // re-sends its saved strength, then shows the slider at that strength and
                        // highlights the group.
                        adapter.setSelectedPosition(index)
                        makeupOptionSelectedIndex[makeupOptionIndex[key]!!] =
                            index
                        display!!.setMakeupForType(
                            currentMakeupGroupIndex,
                            makeupItems[getGroupName(currentMakeupGroupIndex)]!![index].path
                        )
                        // A missing strength falls back to 1, giving 0.01; with the default 80 the
                        // display receives 0.8.
                        display!!.setStrengthForType(
                            currentMakeupGroupIndex,
                            (makeupStrength[currentMakeupGroupIndex] ?: 1).toFloat() / 100
                        )
                        beauty_item_seekbar.visibility = View.VISIBLE
                        // The slider starts from the same saved value that was just sent to the
                        // display.
                        beauty_item_seekbar.seekBar.progress =
                            makeupStrength[currentMakeupGroupIndex]!!
                        setGroupSelected(currentMakeupGroupIndex, true)
                    }
                    // Makeup as a whole stays enabled only while some type has a non-zero
                    // selection, so clearing the last one turns it off.
                    if (hasAnySelection()) {
                        display!!.enableMakeUp(true)
                    } else {
                        display!!.enableMakeUp(false)
                    }
                    // Redraws the list so the new selected position is shown.
                    adapter.notifyDataSetChanged()

                }
            }
            // Runs once loading and wiring are done, syncing the slider with the current
            // selections.
            updateSeekBarState()
        }


        // Lip group click: swaps the group panel for the options panel, makes type 3 the open type
        // and attaches its adapter. The seven handlers below repeat these steps, each with its own
        // type index, adapter key, drawables and title.
        view!!.ll_makeup_group_lip.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 3
            // The slider is only made visible here, never hidden; hiding is left to the header
            // click and to deselection in the option listener.
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_unselected))
            }
            // Moves the slider to this type's saved strength; after loading, types 0 to 8 all have
            // an entry.
            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }
            // One-row horizontal layout; a fresh manager is set on every group click.
            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            // The adapter attached here must belong to the same category as
            // currentMakeupGroupIndex, because the option listener stores the selection by the
            // adapter's key but applies makeup to the open type.
            view!!.rv_makeup_icons.adapter = adapters["makeup_lip"]
            // Title shown in the options panel header.
            view!!.tv_makeup_group.text = "口红"
        }

        // Blush group: type 2 with the makeup_blush list.
        view!!.ll_makeup_group_cheeks.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 2
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_unselected))
            }

            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_blush"]
            view!!.tv_makeup_group.text = "腮红"
        }

        // Face group: type 4 with the makeup_highlight list.
        view!!.ll_makeup_group_face.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 4
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_face_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_face_unselected))
            }
            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_highlight"]
            view!!.tv_makeup_group.text = "修容"
        }

        // Brow group: type 5 with the makeup_brow list.
        view!!.ll_makeup_group_brow.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 5
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_unselected))
            }
            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_brow"]
            view!!.tv_makeup_group.text = "眉毛"
        }

        // Eye group: type 1 with the makeup_eye list.
        view!!.ll_makeup_group_eye.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 1
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_unselected))
            }
            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_eye"]
            view!!.tv_makeup_group.text = "眼影"
        }

        // Eyeliner group: type 6; its unselected drawable is named makeup_eyeline_unselected.
        view!!.ll_makeup_group_eyeliner.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 6
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeliner_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeline_unselected))
            }
            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_eyeliner"]
            view!!.tv_makeup_group.text = "眼线"
        }

        // Eyelash group: type 7 with the makeup_eyelash list.
        view!!.ll_makeup_group_eyelash.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 7
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_unselected))
            }

            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_eyelash"]
            view!!.tv_makeup_group.text = "眼睫毛"
        }

        // Eyeball group: type 8 with the makeup_eyeball list.
        view!!.ll_makeup_group_eyeball.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.INVISIBLE
            view!!.rl_makeup_icons.visibility = View.VISIBLE

            currentMakeupGroupIndex = 8
            if (makeupOptionSelectedIndex[currentMakeupGroupIndex] != 0) {
                beauty_item_seekbar.visibility = View.VISIBLE
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_selected))
            } else {
                iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_unselected))
            }
            if (makeupStrength.containsKey(currentMakeupGroupIndex)) {
                beauty_item_seekbar.seekBar
                    .progress = makeupStrength[currentMakeupGroupIndex]!!
            }

            view!!.rv_makeup_icons.layoutManager =
                StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.HORIZONTAL
                )
            view!!.rv_makeup_icons.adapter = adapters["makeup_eyeball"]
            view!!.tv_makeup_group.text = "美瞳"
        }

        // Header click returns to the group panel, hides the options and the slider, then repaints
        // every group from makeupOptionSelectedIndex. A type with a non-zero selection gets the
        // selected drawable and highlight colour; any other type gets the unselected drawable and
        // white.
        view!!.iv_makeup_group.setOnClickListener {
            view!!.rl_makeup_groups.visibility = View.VISIBLE
            view!!.rl_makeup_icons.visibility = View.INVISIBLE
            view!!.beauty_item_seekbar.visibility = View.INVISIBLE

            // Type 3 is lip; each block below checks one type index the same way.
            if (makeupOptionSelectedIndex[3] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_lip)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_lip)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_lip)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_lip)
                    .setTextColor(Color.parseColor("#ffffff"))
            }

            if (makeupOptionSelectedIndex[2] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_cheeks)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_cheeks)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_cheeks)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_cheeks)
                    .setTextColor(Color.parseColor("#ffffff"))
            }


            if (makeupOptionSelectedIndex[4] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_face)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_face_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_face)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_face)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_face_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_face)
                    .setTextColor(Color.parseColor("#ffffff"))
            }

            if (makeupOptionSelectedIndex[5] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_brow)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_brow)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_brow)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_brow)
                    .setTextColor(Color.parseColor("#ffffff"))
            }

            if (makeupOptionSelectedIndex[1] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eye)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eye)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eye)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eye)
                    .setTextColor(Color.parseColor("#ffffff"))
            }

            if (makeupOptionSelectedIndex[6] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeliner_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eyeliner)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeline_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eyeliner)
                    .setTextColor(Color.parseColor("#ffffff"))
            }

            if (makeupOptionSelectedIndex[7] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eyelash)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eyelash)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eyelash)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eyelash)
                    .setTextColor(Color.parseColor("#ffffff"))
            }

            if (makeupOptionSelectedIndex[8] != 0) {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eyeball)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_selected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eyeball)
                    .setTextColor(Color.parseColor("#c460e1"))
            } else {
                view.findViewById<ImageView>(R.id.iv_makeup_group_eyeball)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_unselected))
                view.findViewById<TextView>(R.id.tv_makeup_group_eyeball)
                    .setTextColor(Color.parseColor("#ffffff"))
            }


        }
        // Restores highlights for types already chosen. On first creation the map is still empty
        // at this point, because the coroutine fills it later; on a recreated view this repaints
        // earlier choices.
        for (entry in makeupOptionSelectedIndex.entries) {
            if (entry.value > 0) {
                val groupIndex = entry.key
                setGroupSelected(groupIndex, true)
            }
        }
        // Slider changes go to whichever type is open. Example: progress 45 sends 0.45 to the
        // display and stores 45 for that type.
        view!!.beauty_item_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                display!!.setStrengthForType(
                    currentMakeupGroupIndex,
                    progress.toFloat() / 100
                )
                // Saved per type so reopening the group or re-picking an item reuses this
                // strength.
                makeupStrength[currentMakeupGroupIndex] = progress
                // Updates the slider's indicator with the same value.
                view!!.beauty_item_seekbar.updateIndicator(progress)
            }

            // Drag start and end need no work; everything happens in onProgressChanged.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    /**
     * True when any type has a non-zero selected position; an empty map gives false.
     */
    private fun hasAnySelection(): Boolean {
        for (entry in makeupOptionSelectedIndex.entries) {
            if (entry.value != 0) {
                return true
            }
        }
        return false
    }

    /**
     * Paints the options panel header icon, plus the group's own icon and label, for type i as
     * selected or not. Only 1 to 8 match a branch, so -1 or 0 change nothing.
     */
    private fun setGroupSelected(i: Int, isSelected: Boolean) {
        if (isSelected) {
            if (i == 3) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_lip)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_lip)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 2) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_cheeks)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_cheeks)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 4) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_face_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_face)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_face_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_face)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 5) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_brow)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_brow)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 1) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eye)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eye)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 6) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeliner_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeliner_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eyeliner)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 7) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyelash)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eyelash)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 8) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_selected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyeball)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_selected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eyeball)
                    .setTextColor(Color.parseColor("#c460e1"))
            }
        } else {
            if (i == 3) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_lip)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_lip_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_lip)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 2) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_cheeks)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_cheeks_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_cheeks)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 4) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_face_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_face)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_face_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_face)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 5) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_brow)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_brow_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_brow)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 1) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eye)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eye_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eye)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 6) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeline_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeline_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eyeliner)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 7) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyelash)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyelash_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eyelash)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 8) {
                view!!.iv_makeup_group.setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_unselected))
                view!!.findViewById<ImageView>(R.id.iv_makeup_group_eyeball)
                    .setImageDrawable(resources.getDrawable(R.drawable.makeup_eyeball_unselected))
                view!!.findViewById<TextView>(R.id.tv_makeup_group_eyeball)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

    /**
     * 更新滑块状态
     */
    private fun updateSeekBarState() {
        // Visible only while some type is selected. The value shown is the open type's strength,
        // or 0 when that type has no entry, for example type -1 before any group is opened.
        if (hasAnySelection()) {
            view!!.beauty_item_seekbar.visibility = View.VISIBLE
            val strength =
                makeupStrength[currentMakeupGroupIndex] ?: 0
            view!!.beauty_item_seekbar.updateIndicator(strength)
            view!!.beauty_item_seekbar.seekBar.progress = strength
        } else {
            view!!.beauty_item_seekbar.visibility = View.GONE
        }

    }

    /**
     * Maps a type index to its category key, mirroring makeupOptionIndex; any unmatched index,
     * including -1 and 0, yields makeup_blush.
     */
    private fun getGroupName(i: Int): String {
        var name = "makeup_blush"
        if (i == 5) {
            name = "makeup_brow"
        } else if (i == 1) {
            name = "makeup_eye"
        } else if (i == 2) {
            name = "makeup_blush"
        } else if (i == 3) {
            name = "makeup_lip"
        } else if (i == 4) {
            name = "makeup_highlight"
        } else if (i == 6) {
            name = "makeup_eyeliner"
        } else if (i == 7) {
            name = "makeup_eyelash"
        } else if (i == 8) {
            name = "makeup_eyeball"
        }
        return name
    }

    /**
     * Lookup cache from resource id to view, created by findView on first use and emptied when the
     * view is destroyed.
     */
    private var viewCache11: HashMap<Int, View>? = null

    /**
     * Returns the cached view for resId, or looks it up in the page's root view and stores the
     * result; returns null when there is no root view. A null lookup result is stored too, but it
     * reads as a miss, so it is looked up again next time.
     */
    override fun findView(resId: Int): View? {
        if (viewCache11 == null) viewCache11 = HashMap()
        var view = viewCache11!![resId]
        if (view == null) {
            val v = getView() ?: return null
            view = v.findViewById(resId)
            viewCache11!![resId] = view
        }
        return view
    }

    /**
     * Drops every cached view, so lookups after a new view is created search the new hierarchy.
     */
    override fun clearViews() {
        viewCache11?.clear()
    }

    /**
     * Clears the cache after the base teardown so no view from the destroyed hierarchy is handed
     * out later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
