/*
 * Describes one page of a paged query: the page's Item records in list, plus counts and navigation
 * values such as total, pages, pageNum, pageSize and flags for a next or previous page. Each field
 * has a getter and setter. The first and last page values each have an int and a boolean overload
 * that write different fields.
 */
package com.jalvania.tollinspection.function.pending.model;

import java.io.Serializable;
import java.util.List;

public class List_Result implements Serializable {
    int navigatePages;
    int nextPage;
    boolean hasNextPage;
    int startRow;
    int size;
    int pageSize;
    boolean hasPreviousPage;
    int lastPageNum;
    int pages;
    /**
     * A String, unlike the int paging fields around it.
     */
    String navigatepageNums;
    /**
     * The records for this page, in the same List of Item type that PendingItemAdapter.setData
     * takes.
     */
    List<Item> list;
    int total;
    boolean lastPage;
    int firstPageNum;
    int endRow;
    int pageNum;
    int prePage;
    boolean firstPage;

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

    /**
     * Reads lastPageNum, not lastPage; the boolean flag is read through isLastPage.
     */
    public int getLastPage() {
        return lastPageNum;
    }

    /**
     * Overloaded by parameter type: this int form writes lastPageNum, while setLastPage(boolean)
     * writes the lastPage flag, so setLastPage(5) stores a page number and setLastPage(true) sets
     * the flag.
     */
    public void setLastPage(int LastPageNum) {
        this.lastPageNum = LastPageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getNavigatepageNums() {
        return navigatepageNums;
    }

    public void setNavigatepageNums(String navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Reads firstPageNum; the boolean firstPage flag is read through isFirstPage.
     */
    public int getFirstPage() {
        return firstPageNum;
    }

    /**
     * The int form writes firstPageNum and setFirstPage(boolean) writes firstPage, so
     * setFirstPage(1) and setFirstPage(true) change different fields.
     */
    public void setFirstPage(int FirstPageNum) {
        this.firstPageNum = FirstPageNum;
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

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean FirstPage) {
        this.firstPage = FirstPage;
    }
}
