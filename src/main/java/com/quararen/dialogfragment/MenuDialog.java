/*
 * Builds a plain Dialog that lists menu entries, taken either from a menu resource or added one by
 * one, as tappable rows. MenuBuilder holds the entries as MenuI values, the inflated menu view and
 * the display settings; create fills the view with one MenuItem row per entry and wraps it in a
 * new Dialog, and show2 shows it and sizes and places its window by gravity. A tapped row calls
 * back into its MenuBuilder, which notifies the click listener and dismisses the dialog.
 */
package com.quararen.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quararen.dialog.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog {


    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Creating a MenuBuilder from a resource reads the menu at once, so the returned builder
         * already holds its entries.
         */
        public MenuBuilder createMenu(int menuRes) {
            return new MenuBuilder(context, menuRes);
        }

    }


    public static class MenuBuilder {
        /* package */ View view;
        private Context context;
        private int theme = R.style.BottomViewWhite;
        /* package */ Dialog dialog;
        private int itemTextColor = 0xff434343;
        private int gravity = Gravity.BOTTOM;
        private List<MenuI> items;
        private OnClickListener clickListener;

        /**
         * Starts with an empty entry list to be filled through addItem.
         */
        public MenuBuilder(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        public MenuBuilder(Context context, int menuRes) {
            this.context = context;
            // This inflated view is reused by every create call and by setTitle.
            this.view = LayoutInflater.from(context).inflate(R.layout.lib_dialog_bottom_menu, null);
            // The PopupMenu serves only to supply a Menu object the resource can be inflated into;
            // it is never shown.
            PopupMenu popupMenu = new PopupMenu(context, null);
            Menu menu = popupMenu.getMenu();
            MenuInflater menuInflater = new MenuInflater(context);
            menuInflater.inflate(menuRes, menu);

            int N = menu.size();
            this.items = new ArrayList<>(N);
            for (int i = 0; i < N; i++) {
                android.view.MenuItem menuItem = menu.getItem(i);
                // Each entry is copied into an immutable MenuI with id, title and icon, so later
                // changes to the Menu do not affect the builder.
                this.items.add(new MenuI(menuItem.getItemId(), menuItem.getTitle(), menuItem.getIcon()));
            }
        }

        /**
         * Entries added after create appear only in the dialog from the next create call.
         */
        public void addItem(int id, CharSequence title){
            items.add(new MenuI(id, title));
        }
        public void addItem(MenuI menuI) {
            items.add(menuI);
        }

        public MenuBuilder setItemTextColor(int color) {
            itemTextColor = color;
            return this;
        }

        public MenuBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public MenuBuilder setTitle(int textRes) {
            // Any value of zero or below hides the title instead of being used as a resource id.
            if (textRes <= 0) {
                view.findViewById(R.id.menu_title).setVisibility(View.GONE);
                return this;
            }
            TextView tv = view.findViewById(R.id.menu_title);
            if (tv != null) {
                tv.setText(textRes);
                tv.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public MenuBuilder setTitle(CharSequence title) {
            if (title == null) {
                view.findViewById(R.id.menu_title).setVisibility(View.GONE);
                return this;
            }
            TextView tv = view.findViewById(R.id.menu_title);
            if (tv != null) {
                tv.setText(title);
                tv.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public MenuBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public MenuBuilder setOnClickListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Each call builds a new Dialog and adds the items again to the same inflated view.
         * The view is detached from any earlier dialog and earlier item views are removed first.
         */
        public Dialog create() {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            dialog = new Dialog(context, theme);
            dialog.setContentView(view);
            ViewGroup container = view.findViewById(R.id.menu_root);
            // Walks from the last child down so removing one does not shift the indices still to
            // be checked; only rows tagged by MenuItem.attachTo are removed, so other children
            // such as the title stay.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i).getTag(R.id.menu_item_title) instanceof MenuItem) {
                    container.removeViewAt(i);
                }
            }

            // Rows follow the order of the entry list, and every row gets the same text colour.
            for (MenuI mi : items) {
                MenuItem item = new MenuItem(LayoutInflater.from(context), container);
                item.setItemId(mi.id);
                item.setTitle(mi.title);
                item.setTitleColor(itemTextColor);
                item.setIcon(mi.icon);
                item.attachTo(container);
                item.bind(this);
            }


            return dialog;
        }

        /**
         * The window is sized after show using the same equality rules as CommonDialogFragment, so
         * for the default BOTTOM gravity the menu spans the full width with content height.
         */
        public void show2() {
            create().show();

            Window window = dialog.getWindow();
            if (gravity == Gravity.CENTER) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = this.gravity;
            window.setAttributes(params);
            window.setWindowAnimations(getAnimationStyle());
        }

        private int getAnimationStyle() {
            switch (this.gravity) {
                case Gravity.TOP:
                    return R.style.AnimTopIn;
                case Gravity.LEFT:
                    return R.style.AnimLeftIn;
                case Gravity.RIGHT:
                    return R.style.AnimRightIn;
                case Gravity.BOTTOM:
                    return R.style.AnimBottomIn;
            }
            return R.style.AnimBottomIn;
        }


        /**
         * The listener is told before the dialog closes, then cleared, so a later dialog from this
         * builder reports no clicks until a listener is set again.
         */
        private void handleItemClick(int itemId) {
            if (clickListener != null) {
                clickListener.onItemClick(itemId);
            }
            dialog.dismiss();
            setOnClickListener((OnClickListener) null);
        }

        public interface OnClickListener {
            void onItemClick(int itemId);
        }

        /**
         * Wraps one inflated row; the row's view carries the MenuItem itself as its tag, which is
         * how create recognises rows to remove.
         */
        private static class MenuItem implements View.OnClickListener {
            private final View root;
            private TextView titleView;
            private ImageView iconView;
            private MenuBuilder owner;
            private int itemId;

            public MenuItem(LayoutInflater lif, ViewGroup container) {
                root = lif.inflate(R.layout.lib_dialog_bottom_menu_item, container, false);
                titleView = root.findViewById(R.id.menu_item_title);
                iconView = root.findViewById(R.id.menu_item_icon);
            }


            /**
             * Click handling starts only here, so a row that is never bound ignores taps.
             */
            public void bind(MenuBuilder owner) {
                root.setOnClickListener(this);
                this.owner = owner;
            }


            public void setTitleColor(int color) {
                titleView.setTextColor(color);
            }

            public void setTitle(CharSequence title) {
                titleView.setText(title);

            }

            /**
             * A null icon leaves the icon view as the layout defines it.
             */
            public void setIcon(Drawable icon) {
                if(icon == null){
                    return;
                }
                iconView.setImageDrawable(icon);
                iconView.setVisibility(View.VISIBLE);
            }

            public void attachTo(ViewGroup container) {
                root.setTag(R.id.menu_item_title, this);
                container.addView(root);
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            @Override
            public void onClick(View v) {
                if (owner != null) {
                    owner.handleItemClick(itemId);
                }
            }
        }

        /**
         * Immutable entry data; the two-argument form has no icon.
         */
        private static class MenuI {
            public final int id;
            public final CharSequence title;
            public final Drawable icon;

            public MenuI(int id, CharSequence title) {
                this(id, title, null);
            }

            public MenuI(int id, CharSequence title, Drawable icon) {
                this.id = id;
                this.title = title;
                this.icon = icon;
            }
        }
    }
}
