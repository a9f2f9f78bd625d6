/*
 * Factory the banner calls for every page it instantiates; each returned holder serves that one
 * page.
 */
package cn.calrivel.app.widget.cardbanner.holder;

/**
 * 为轮播图的每一页新建一个 MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
