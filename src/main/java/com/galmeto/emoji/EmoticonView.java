/*
 * Pages a list of emoji faces through a ViewPager, where each page is a 7-column GridView of up to
 * 20 faces plus a final delete cell. A row of dot indicators follows the selected page. A tap on a
 * cell either inserts that face into the attached EditText as an ImageSpan over the face's name,
 * or sends a delete key event. pageCount is computed once in the constructor, and refresh rebuilds
 * the pages and jumps back to the first one; setEditText has to be called before any cell is
 * tapped.
 */
package com.galmeto.emoji;

import com.calrovel.world.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quararen.ut.ViewUtil;
import com.galmeto.emoji.bean.FaceModel;

import java.util.List;

class EmoticonView {
    private int pageCount;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Context context;
    private EmoticonViewPaperAdapter pagerAdapter = null;
    private List<FaceModel> faces = null;

    private EditText editText;

    private int emojiWidth;
    private int emojiHeight;

    private static int rowCount = 3; //emoji 行数
    private static int columnCount = 7;
    /**
     * 3 * 7 gives 21 cells per page. The last cell of each page is the delete button, which is why
     * page math uses ITEMS_PER_PAGE - 1.
     */
    public final static int ITEMS_PER_PAGE = rowCount * columnCount;


    public EmoticonView(Context context, List<FaceModel> faces, ViewPager emoticonViewPager, LinearLayout indicatorLayout ) {
        // Inserted emoji are drawn 30 dp square.
        this.emojiWidth =  ViewUtil.dp2px(30);
        this.emojiHeight = ViewUtil.dp2px(30);
        this.context = context;
        this.faces = faces;
        this.viewPager = emoticonViewPager;
        this.indicatorLayout = indicatorLayout;

        // Counts 20-face pages, as each page holds only 20 faces: 40 faces give 2
        // pages (0-19, 20-39) and 41 faces give 3.
        pageCount =( int ) Math.ceil( (float)faces.size() / ( ITEMS_PER_PAGE - 1 ) );
        // Keeps the indicator dots in step with swipes.
        emoticonViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected( int position ) {
                updateIndicators( position );
            }

            @Override public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

            }

            @Override public void onPageScrollStateChanged( int state ) {

            }
        } );
        pagerAdapter = new EmoticonViewPaperAdapter();
        emoticonViewPager.setAdapter( pagerAdapter );
        // Keeps one page on either side of the current one alive.
        emoticonViewPager.setOffscreenPageLimit( 1 );
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    void refresh(){
        refreshAdapter();
    }

    private int getFaceCount(){
        return faces.size();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this notify forces every page's grid to be
     * rebuilt.
     */
    private void refreshAdapter(){
        pagerAdapter.notifyDataSetChanged();
        resetToFirstPage();
    }

    private void resetToFirstPage() {
        updateIndicators( 0 );
        viewPager.setCurrentItem( 0, false );
    }

    /**
     * Reuses existing dot views, hides surplus ones, and adds new ones only when pageCount exceeds
     * the current child count; then it selects the dot at index. For example, with 5 old dots and
     * 3 pages, dots 3 and 4 are hidden; with 2 old dots and 3 pages, a third dot is created.
     */
    private void updateIndicators( int index ){
        int oldChildCount = indicatorLayout.getChildCount();
        int newChildCount = pageCount;
        for( int i = 0, count = Math.max( oldChildCount, newChildCount ); i < count; i++ ){
            ImageView child;
            if( newChildCount <= oldChildCount ){// new child count <= old child count, just update
                if( i >= newChildCount ){// new child does not have these items that old child has, make them all hidden.
                    indicatorLayout.getChildAt( i ).setVisibility( View.GONE );
                    continue;
                } else {
                    child = (ImageView) indicatorLayout.getChildAt( i );
                }
            }else{//add new child
                if( i < oldChildCount ){//for exist items, get views and update there state
                    child = (ImageView) indicatorLayout.getChildAt( i );
                }else{// for new items, new view and add them
                    child = new ImageView( context );
                    child.setBackgroundResource( R.drawable.emoji_view_pager_indicator_selector );
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams( ViewUtil.dp2px(8), ViewUtil.dp2px(8) );
                    itemLayoutParams.leftMargin = ViewUtil.dp2px(5);
                    itemLayoutParams.rightMargin = ViewUtil.dp2px(5);
                    this.indicatorLayout.addView( child, itemLayoutParams );
                }
            }
            child.setId( i );
            child.setSelected( i == index );
            child.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Maps a grid position back to the face list using page start = current page * 20, so position
     * 4 on page 1 is face 24. Position 20, or any index past the end of the list, is a delete: on
     * a last page holding one of 41 faces, position 1 gives index 41 and deletes.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
            int startIndex = viewPager.getCurrentItem() * ( ITEMS_PER_PAGE - 1 );
            int faceIndex = startIndex + position;
            int faceCount = getFaceCount();
            if( position == ITEMS_PER_PAGE - 1 || faceIndex >= faceCount ){ // click on delete button
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }else{
                FaceModel face = faces.get(faceIndex);
                // Inserts at the selection start without replacing any selected text.
                int index = editText.getSelectionStart();
                int id1 = EmotionHelper.getInstance().getResId(face.getName());
                try {
                    Drawable drawable = context.getResources().getDrawable(id1);
                    drawable.setBounds(0, 0, emojiWidth, emojiHeight);
                    SpannableString spannableString = new SpannableString( face.getName() );
                    // The span covers the face's name, so the EditText's text holds the name while
                    // the image is shown in its place.
                    ImageSpan imageSpan = new ImageSpan( drawable, ImageSpan.ALIGN_BOTTOM );
                    spannableString.setSpan( imageSpan, 0, face.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    editText.getText().insert( index, spannableString );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private class EmoticonViewPaperAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There is always at least one page, so an empty list still shows a page with only the
            // delete cell.
            return pageCount == 0? 1: pageCount;
        }

        @Override
        public Object instantiateItem( ViewGroup viewGroup, int i ) {
            // Slices this page's faces: with 41 faces, page 2 gets from = 40 and to = min(1, 20) =
            // 1, so it holds only face 40.
            int from = i * ( EmoticonView.ITEMS_PER_PAGE - 1 );
            int to = Math.min( getFaceCount() - from, EmoticonView.ITEMS_PER_PAGE - 1 );
            indicatorLayout.setVisibility( View.VISIBLE );
            GridView gridView = new GridView( context );
            gridView.setOnItemClickListener( itemClickListener );
            EmotionAdapter adapter = new EmotionAdapter( context, faces.subList( from, from + to ) );
            gridView.setAdapter( adapter );
            // Seven columns, the same as columnCount.
            gridView.setNumColumns( 7 );
            gridView.setHorizontalSpacing( 5 );
            gridView.setVerticalSpacing( 5 );
            gridView.setGravity( Gravity.CENTER );
            gridView.setSelector( R.drawable.emoji_item_selector );
            viewGroup.addView( gridView );
            return gridView;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object ) {
            container.removeView( (View)object );
        }

        @Override
        public int getItemPosition( Object object ) {
            return POSITION_NONE;
        }
        @Override public boolean isViewFromObject( View view, Object o ) {
            return view == o;
        }

    }
}
