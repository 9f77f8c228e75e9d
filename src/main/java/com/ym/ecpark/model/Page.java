/*
 * Mutable holder of paging state: a load-more index, an end position, a page size defaulting to
 * 10, a loading flag, a last flag, a visible count and a total, with resetPageInfo restoring the
 * start values.
 */
package com.ym.ecpark.model;

/**
 * <动态加载支持类>
 */
public class Page {

    // 底部加载更多索引
    private int visibleLastIndex = 0;
    // 获取条目范围
    private int endPos = 1;
    // 每页条数
    private int pageSize = 10;
    // 当前正在加载标志
    private boolean loaderFlag = false;
    private boolean lastFlag = false;
    private int visibleCount;
    /**
     * Not touched by resetPageInfo, so a total set earlier survives a reset.
     */
    private int total;

    /**
     * Writes back the same values as the field initializers, with visibleCount at 0 like an unset
     * int; if an initializer changes, change it here too, or a reset object will differ from a new
     * one.
     */
    public void resetPageInfo() {
        visibleCount = 0;
        visibleLastIndex = 0;
        endPos = 1;
        pageSize = 10;
        loaderFlag = false;
        lastFlag = false;
    } 
    
    public int getVisibleLastIndex() {
        return visibleLastIndex;
    }

    public void setVisibleLastIndex(int visibleLastIndex) {
        this.visibleLastIndex = visibleLastIndex;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLoaderFlag() {
        return loaderFlag;
    }

    public void setLoaderFlag(boolean loaderFlag) {
        this.loaderFlag = loaderFlag;
    }

    public boolean isLastFlag() {
        return lastFlag;
    }

    public void setLastFlag(boolean lastFlag) {
        this.lastFlag = lastFlag;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
