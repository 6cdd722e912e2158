// Stand-in for MarqueeView (com.sunfusheng.marqueeview.IMarqueeItem): an item that supplies its text.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
