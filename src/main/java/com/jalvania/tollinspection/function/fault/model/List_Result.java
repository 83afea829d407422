/*
 * Holds one page of paged-list metadata (page number and size, row range, totals, neighbouring
 * page numbers, first and last markers) together with the rows and the navigation page numbers,
 * both kept as raw strings. Every value is a plain field behind accessors with no computation, so
 * the fields agree with one another only as far as whoever fills them makes them.
 */
package com.jalvania.tollinspection.function.fault.model;

import java.io.Serializable;

public class List_Result implements Serializable {

    int navigatePages;
    int nextPage;
    boolean hasNextPage;
    int startRow;
    int size;
    int pageSize;
    boolean hasPreviousPage;
    /**
     * Holds a page number; the boolean "is last" marker lives separately in lastPageFlag and is
     * reached through different accessors.
     */
    int lastPage;
    int pages;

    public int getNavigatePages() {
        return navigatePages;
    }

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * Overloaded with setLastPage(boolean): the argument type picks the field, so setLastPage(3)
     * writes lastPage while setLastPage(true) writes lastPageFlag.
     */
    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }


    /**
     * Both are kept as unparsed strings, not collections, so a caller must decode the rows and
     * page numbers itself.
     */
    String navigatepageNums;
    String list;

    public String getNavigatepageNums() {
        return navigatepageNums;
    }

    public void setNavigatepageNums(String navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    int total;
    /**
     * Separate from the int lastPage and firstPage fields; the flags are read through isLastPage
     * and isFirstPage.
     */
    boolean lastPageFlag;
    int firstPage;


    int endRow;
    int pageNum;
    int prePage;
    boolean firstPageFlag;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Returns the boolean flag, not the page number that getLastPage returns.
     */
    public boolean isLastPage() {
        return lastPageFlag;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPageFlag = lastPage;
    }

    public int getFirstPage() {
        return firstPage;
    }

    /**
     * The int overload writes firstPage; setFirstPage(true) instead writes firstPageFlag, so which
     * field changes depends only on the argument type.
     */
    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    /**
     * Reads firstPageFlag, independent of the int returned by getFirstPage.
     */
    public boolean isFirstPage() {
        return firstPageFlag;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPageFlag = firstPage;
    }
}
