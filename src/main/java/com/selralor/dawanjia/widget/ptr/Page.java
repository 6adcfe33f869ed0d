/*
 * Zero-based paging counter that derives the page count from a total row count and a page size.
 * Moves between pages go through setCurrentPage, which clamps the page into range; the
 * constructors store the current page unchecked. PageListView reads isLastPage to decide whether
 * more data can load.
 */
package com.selralor.dawanjia.widget.ptr;

public class Page {
    private static int START_PAGE = 0;

    /**
     * 每页条数
     */
    private int pageSize = 1;
    /**
     * 当前页 (最小0)
     */
    private int currentPage = START_PAGE;
    /**
     * 总条数
     */
    private int totalRow = 0;


    /**
     * 每页条数
     * @param pageSize
     */
    public Page(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 每页条数， 当前页
     * @param pageSize
     * @param currentPage
     */
    public Page(int pageSize, int currentPage) {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
    }

    public Page(int pageSize, int currentPage, int totalRow) {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.totalRow = totalRow;
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        // With 25 rows of 10 there are 3 pages, so 5 clamps to 2 and -1 to 0. With no rows the
        // upper bound is -1, and the outer max still gives 0.
        this.currentPage = Math.max(Math.min(currentPage, getTotalPage() - 1), START_PAGE);
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    /**
     *
     * @return 每页多少条
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @return 当前页 (最小0)
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @return 总页数
     */
    public int getTotalPage() {
        // Rounds up: 25 rows of 10 give 2 full pages plus 1 for the remainder, so 3. pageSize must
        // be non-zero because it is the divisor.
        int totalPage = totalRow / pageSize + ((totalRow % pageSize == 0) ? 0 : 1);
        return totalPage;
    }

    /**
     * 当前条数
     */
    public int getCurrentRow() {
        // Counts the rows up to the end of the current page, capped at the total; page 2 of size
        // 10 with 25 rows gives min(30, 25) = 25.
        return Math.min((currentPage + 1) * pageSize, getTotalRow());
    }

    /**
     *
     * @return 总条数
     */
    public int getTotalRow() {
        return totalRow;
    }


    public void firstPage() {
        setCurrentPage(START_PAGE);
    }

    public void lastPage() {
        setCurrentPage(getTotalPage() - 1);
    }

    public void previousPage() {
        setCurrentPage(currentPage - 1);
    }

    public void nextPage() {
        setCurrentPage(currentPage + 1);
    }

    /**
     * 第一页 currentPage 为0
     * @param currentPage
     */
    public void gotoPage(int currentPage) {
        setCurrentPage(currentPage);
    }


    public boolean isFirstPage() {
        return currentPage == START_PAGE;
    }

    public boolean isLastPage() {
        // With no rows there are no pages, and that counts as the last page, so no further load is
        // offered.
        return getTotalPage() == 0 || currentPage == getTotalPage() - 1;
    }
}
