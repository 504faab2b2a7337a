/*
 * Holds the paging state of a list response: whether another page exists and the current page
 * number.
 */
package com.cyvitec.store.bean;

/**
 * 分页信息（列表接口的morePage）
 */
public class More {

    private boolean hasNextPage;
    private int currentPage;

    /**
     * When false, the caller stops asking for more pages.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * The page number is stored as the response gives it, with no check on whether it starts at 0
     * or 1.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
